/*
 * Fills a RecyclerView with one round icon and label per built-in recorder filter, in array order.
 * The "0_none" entry shows a fixed no-filter icon and label, while every other entry loads its
 * preview image from assets and maps its name through CameraConfig. A tap reports the adapter
 * position to the listener, if one has been set. Holders are created and bound through the base
 * adapter's hooks, which this class routes to createItemView and bindItemView.
 */
package com.talrotor.forum.activity.publish.camera.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.publish.camera.CameraConfig;
import com.talrotor.forum.base.adapter.BaseViewHolder;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.wedgit.camera.filter.BaseFilterAdapter;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

import de.hdodenhof.circleimageview.CircleImageView;

public class FilterAdapter extends BaseFilterAdapter {
    public interface OnFilterClickListener{
        void onClick(int position);
    }
    private OnFilterClickListener clickListener;

    /**
     * The cast holds because onCreateViewHolder always returns the BaseViewHolder built by
     * createItemView.
     */
    @Override
    public void onBindItem(RecyclerView.ViewHolder h, int pos, int itemType) {
        bindItemView((BaseViewHolder) h, pos, itemType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    private Context context;
    private PLBuiltinFilter[] filters;

    public FilterAdapter(Context context, PLBuiltinFilter[] filters) {
        this.context = context;
        this.filters = filters;
    }

    public BaseViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_display_filter, parent, false);
        return new BaseViewHolder(view);
    }

    public void bindItemView(BaseViewHolder holder, final int position, int viewType) {
        CircleImageView icon = (CircleImageView) holder.getView(R.id.imv_filter);
        TextView filterName = (TextView) holder.getView(R.id.tv_filter);
        // "0_none" is the no-filter entry, so it gets a bundled icon instead of an asset path.
        if ("0_none".equals(filters[position].getName())){
            icon.setImageResource(R.mipmap.icon_camera_no_filter);
            filterName.setText("滤镜");
        }else {
            icon.setImageBitmap(ImageUtils.getAssetBitmap(context, filters[position].getAssetFilePath()));
            filterName.setText(CameraConfig.getFilterName(filters[position].getName()));
        }
        // position is captured when the row is bound, and the listener is read at click time, so
        // it can be set after binding.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){//有点击事件再被调用
                    clickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getRealItemCount() {
        // One row per filter; the array is kept by reference as passed to the constructor.
        return filters.length;
    }

    public void setOnFilterClickListener(OnFilterClickListener listener){
        this.clickListener = listener;
    }
}
