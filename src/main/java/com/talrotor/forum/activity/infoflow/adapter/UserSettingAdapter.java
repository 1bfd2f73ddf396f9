/*
 * Binds a vertical list of user-setting entries, each with an icon, a title, an optional "new" or
 * "hot" badge and a divider. The adapter owns its item list, which setItems replaces before
 * refreshing every row. A click passes the item's direct and need_login to DensityUtil.openDirect.
 * If the item had the "new" subscript, the click also marks it clicked, resets the subscript to 0
 * and rebinds that row so the badge goes away.
 */
package com.talrotor.forum.activity.infoflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowUserSettingEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class UserSettingAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Clears and refills the adapter's own list rather than keeping the caller's list, then
     * rebinds all rows so the divider on the old last row is restored.
     */
    public void setItems(List<InfoFlowUserSettingEntity.ItemsBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    private List<InfoFlowUserSettingEntity.ItemsBean> items;

    public UserSettingAdapter(Context context){
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }




    @Override
    public UserSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemHolder(parent, viewType);

    }

    /**
     * The viewType argument is unused; every row inflates the same setting layout.
     */
    public UserSettingViewHolder createItemHolder(ViewGroup parent, int viewType) {

       return new UserSettingViewHolder(inflater.inflate
                (R.layout.item_user_setting_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe to cast because onCreateViewHolder only creates UserSettingViewHolder.
        bindItem((UserSettingViewHolder) holder,position);

    }

    public void bindItem(final UserSettingViewHolder holder, final int position) {
        final InfoFlowUserSettingEntity.ItemsBean item = items.get(position);

        // The icon is requested at 50 by 50; appending "" converts the value to a String.
        ImageLoader.loadResizedImage(holder.icon,item.getIcon()+"",50,50);
        holder.title.setText(item.getTitle());
        // subscript 1: "new" badge until clicked, 2: "hot" badge
        if(item.getSubscript() == 1){
            holder.hotBadge.setVisibility(View.GONE);
            // Whether a "new" item was already clicked is looked up by item id in DensityUtil, so
            // it survives a recreated adapter.
            if(DensityUtil.isEntranceClicked(item.getId())){
                holder.newBadge.setVisibility(View.GONE);
            }else{
                holder.newBadge.setVisibility(View.VISIBLE);
            }

        }else if(item.getSubscript() == 2){
            holder.newBadge.setVisibility(View.GONE);
            holder.hotBadge.setVisibility(View.VISIBLE);

        }else {
            holder.newBadge.setVisibility(View.GONE);
            holder.hotBadge.setVisibility(View.GONE);
        }
        // Only the last row hides its divider. With 4 items, position 3 hides it and positions 0
        // to 2 show it.
        if(position == items.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtil.openDirect(context, item.getDirect(), item.getNeed_login());
                // The bind-time position is the one rebound. With the subscript now 0, that rebind
                // takes the final branch and hides both badges.
                if(item.getSubscript() == 1){
                    DensityUtil.markEntranceClicked(item.getId());
                    item.setSubscript(0);
                    notifyItemChanged(position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports view type 1018.
        return 1018;
    }

    /**
     * Static, so holders keep no reference to the adapter; it caches the row's child views for
     * binding.
     */
    static class UserSettingViewHolder extends RecyclerView.ViewHolder{

        TextView title;
        ImageView newBadge;
        ImageView hotBadge;
        SimpleDraweeView icon;
        RelativeLayout root;
        View divider;


        public UserSettingViewHolder(View view) {
            super(view);
            icon = (SimpleDraweeView) view.findViewById(R.id.smv_icon);
            title = (TextView) view.findViewById(R.id.tv_title);
            newBadge = (ImageView) view.findViewById(R.id.imv_new);
            hotBadge = (ImageView) view.findViewById(R.id.imv_hot);
            root = (RelativeLayout) view.findViewById(R.id.rl_root);
            divider = view.findViewById(R.id.line);
        }

    }

}
