/*
 * Renders one header row for a special-topic entity inside a vlayout delegate list, using a plain
 * linear layout helper. The entity is fixed at construction, so every bind shows the same title,
 * optional tag image and click target. A click hands the entity's direct, need_login and id to
 * DensityUtil.openDirect. The tag drawable is kept in a field so repeated binds of the single row
 * reuse one instance.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.base.adapter.BaseViewHolder;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.wedgit.badge.FilledBadge;

public class SpecialHeadAdapter extends BaseDelegateAdapter<InfoFlowSpecialEntity, BaseViewHolder> {


    private Context context;

    private InfoFlowSpecialEntity entity;
    /**
     * Null until the first bind whose tag text is non-empty; it stays null if the entity never has
     * tag text.
     */
    private FilledBadge tagDrawable;


    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();

    }

    public SpecialHeadAdapter(Context context, InfoFlowSpecialEntity entity){
        this.context = context;
        this.entity = entity;
    }


    @Override
    public int getItemCount() {
        // Always exactly one row, since the adapter holds a single entity rather than a list.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports 1007, so the host recycler keeps this header's holders apart from
        // other row types.
        return 1007;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_info_flow_special_head,parent,false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position, final int offsetTotal) {
        ((TextView) holder.getView(R.id.tv_title)).setText(entity.getTitle());
        ImageView imvTag = (ImageView) holder.getView(R.id.imv_tag);
        // With empty tag text the image is set to GONE, so the title gets the freed space.
        if(!StringUtils.isEmpty(entity.getTitle_tag_text())){
            imvTag.setVisibility(View.VISIBLE);
            // reuse the tag drawable, only updating its text and color
            if(tagDrawable == null){
                tagDrawable = new FilledBadge(context,entity.getTitle_tag_text(),entity.getTitle_tag_color());
            }else {
                tagDrawable.setColorText(entity.getTitle_tag_text(),entity.getTitle_tag_color());
            }
            imvTag.setImageDrawable(tagDrawable);
        }else {
            imvTag.setVisibility(View.GONE);
        }
        // The listener is rebuilt on each bind and reads the adapter's entity field, not the
        // position.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtil.openDirect(context, entity.getDirect(),  entity.getNeed_login(),entity.getId());
            }
        });
    }

    @Override
    public InfoFlowSpecialEntity isLoadMore() {
        // Returns the same entity as getEntity.
        return getEntity();
    }

    public InfoFlowSpecialEntity getEntity() {
        return entity;
    }
}
