/*
 * Shows one entity as a single three-image row inside a virtual layout. bindItem forwards to
 * bindViewHolder, which lets the holder draw the entity with the current clicked flag and installs
 * a tap handler. The tap navigates, sets clicked and rebinds the row so the holder redraws with
 * the flag set. It then records an ad click when the entity carries a non-zero advert id.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.ForumPlateActivity;
import com.talrotor.forum.activity.infoflow.holder.InfoFlowCardHolder;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.talrotor.forum.util.AdStatistics;
import com.talrotor.forum.util.DensityUtil;

public class InfoFlowListAdapter extends BaseDelegateAdapter {
    private Context context;
    private InfoFlowListEntity entity;
    /**
     * Shared by every bind: once any tap sets it, each later bind passes true to the holder, and
     * nothing in this class resets it.
     */
    private boolean clicked = false;

    public InfoFlowListAdapter(Context context, InfoFlowListEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public Object isLoadMore() {
        return getEntity();
    }



    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public InfoFlowCardHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_three_image, parent, false);
        return new InfoFlowCardHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int wrappedPosition, int realPosition){
        bindViewHolder((InfoFlowCardHolder)viewHolder, wrappedPosition, realPosition);
    }


    public void bindViewHolder(final InfoFlowCardHolder holder, final int position, int offsetTotal) {
        if (entity != null) {
            holder.bindMultiImageItem(context, clicked, entity);
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DensityUtil.jumpByDirectWithId(context, entity.getDirect(), entity.getNeed_login(), entity.getId()); //跳转
                    clicked = true;
                    notifyItemChanged(position);
                    int advert_id = entity.getAdvert_id();
                    // An advert id of 0 skips the ad statistics call. The source code is 4_2
                    // unless the context's class has the same simple name as ForumPlateActivity,
                    // which gives 8_2; a null context keeps 4_2.
                    if (advert_id != 0) {
                        String source = "4_2";
                        if (context != null && context.getClass().getSimpleName().equals(ForumPlateActivity.class.getSimpleName())) {
                            source = "8_2";
                        }
                        String param = String.valueOf(entity.getId());
                        AdStatistics.recordAdClick(context, 0, source, param);
                    }
                }
            });

        }
    }

    public InfoFlowListEntity getEntity() {
        return entity;
    }

    @Override
    public int getItemViewType(int position) {
        return 113;
    }
}
