/*
 * Binds a list of icon entrances, each showing a title, an image and at most one badge chosen by
 * the item's subscript value. Draft counts are read once in the constructor, and only for a
 * logged-in user; they feed the count badge of subscript-10 items. Clicking a subscript-10 item
 * opens MyDraftActivity; any other item goes through DensityUtil.openDirect. Clicking a "new" item
 * records it as clicked, clears its subscript and rebinds that row so the badge disappears. Every
 * click is also passed to StatisticsCollector by item id.
 */
package com.talrotor.forum.activity.infoflow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.MyDraftActivity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.talrotor.forum.entity.my.MyDraftEntity;
import com.talrotor.forum.service.LocalDataStore;
import com.talrotor.forum.util.StatisticsCollector;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.wedgit.MsgView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class InfoFlowEntranceAdapter extends RecyclerView.Adapter {

    private boolean useRounding;
    private LayoutInflater inflater;
    private List<InfoFlowIconEntranceEntity.Item> items;
    private Context context;
    private ColorDrawable placeholderDrawable;
    /**
     * Both counts are filled only in the constructor and are never refreshed on later binds, so a
     * fresh adapter is needed to show changed draft totals.
     */
    private int redCount = 0;
    private int grayCount = 0;

    public InfoFlowEntranceAdapter(Context context, List<InfoFlowIconEntranceEntity.Item> items,boolean useRounding) {
        this.context = context;
        this.items = items;
        this.useRounding = useRounding;
        inflater = LayoutInflater.from(context);
        // A logged-out user leaves both counts at 0, so a subscript-10 entry shows an invisible
        // count badge.
        if(UserManager.getInstance().isLogin()){
            List<MyDraftEntity> pendingDrafts = LocalDataStore.getPendingDrafts();
            // A null or empty list leaves the count at 0. With 3 pending and 2 submitted drafts,
            // redCount becomes 3 and grayCount becomes 2.
            if(pendingDrafts != null && pendingDrafts.size() != 0){
                redCount += pendingDrafts.size();
            }
            List<MyDraftEntity> submittedDrafts = LocalDataStore.getSubmittedDrafts();
            if(submittedDrafts != null && submittedDrafts.size() != 0){
                grayCount += submittedDrafts.size();
            }
        }
    }

    @Override
    public EntranceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createEntranceHolder(parent, viewType);

    }

    /**
     * The viewType argument is ignored; every row uses the same entrance layout.
     */
    public EntranceViewHolder createEntranceHolder(ViewGroup parent, int viewType) {
        return new EntranceViewHolder(inflater.inflate(R.layout.item_user_entrance_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns EntranceViewHolder.
        bindEntrance((EntranceViewHolder) holder,position);

    }

    public void bindEntrance(final EntranceViewHolder holder, final int position) {
        final InfoFlowIconEntranceEntity.Item item = items.get(position);
        holder.title.setText(item.getTitle());
        if(useRounding){
            // The placeholder is created on the first rounded bind and then shared by every later
            // bind.
            if(placeholderDrawable == null){
                placeholderDrawable =  new ColorDrawable(
                        context.getResources().getColor(R.color.grey_image_default_bg)
                );
            }
            // A fresh hierarchy is built on each rounded bind, with circular rounding and the grey
            // drawable as both placeholder and failure image.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setRoundingParams(RoundingParams.asCircle())
                    .setFailureImage(placeholderDrawable)
                    .setPlaceholderImage(placeholderDrawable)
                    .build();
            holder.icon.setHierarchy(hierarchy);
        }
        // Appending "" turns the icon value into a String for the loader, which is asked for a 50
        // by 50 size.
        ImageLoader.loadResizedImage(holder.icon,item.getIcon()+"",50,50);
        // subscript 1: "new" badge until clicked, 2: "hot" badge, 10: draft entry showing the draft count
        if(item.getSubscript() == 1){
            holder.msgTip.setVisibility(View.GONE);
            // The clicked state is looked up by item id in DensityUtil, so it does not depend on
            // this adapter instance.
            if(DensityUtil.isEntranceClicked(item.getId())){
                holder.newBadge.setVisibility(View.GONE);
                holder.hotBadge.setVisibility(View.GONE);
            }else{
                holder.newBadge.setVisibility(View.VISIBLE);
                holder.hotBadge.setVisibility(View.GONE);
            }

        }else if(item.getSubscript() == 2){
            holder.msgTip.setVisibility(View.GONE);
            holder.newBadge.setVisibility(View.GONE);
            holder.hotBadge.setVisibility(View.VISIBLE);
        }else  if(item.getSubscript() == 10){
            holder.newBadge.setVisibility(View.GONE);
            holder.hotBadge.setVisibility(View.GONE);
            // Red takes precedence over gray. With redCount 3 and grayCount 2, the tip is red and
            // shows 3; gray is shown only when redCount is 0.
            if(redCount > 0){
                holder.msgTip.setVisibility(View.VISIBLE);
                holder.msgTip.setBackgroundColor(context.getResources().getColor(R.color.color_ff0000));
                holder.msgTip.setMsgCount(redCount);
            }else if(grayCount > 0){
                holder.msgTip.setVisibility(View.VISIBLE);
                holder.msgTip.setBackgroundColor(context.getResources().getColor(R.color.color_999999));
                holder.msgTip.setMsgCount(grayCount);
            }else {
                // INVISIBLE rather than GONE keeps the tip's space reserved, so the layout stays
                // stable when there are no drafts.
                holder.msgTip.setVisibility(View.INVISIBLE);
            }
        }
        else {
            // Any subscript other than 1, 2 or 10, including the 0 set after a click, hides all
            // three badges.
            holder.newBadge.setVisibility(View.GONE);
            holder.hotBadge.setVisibility(View.GONE);
            holder.msgTip.setVisibility(View.GONE);
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.getSubscript() == 10){
                    context.startActivity(new Intent(context, MyDraftActivity.class));
                }else {
                    DensityUtil.openDirect(context, item.getDirect(), item.getNeed_login());
                }
                // The position captured at bind time is the one rebound. The subscript becomes 0,
                // so the rebind takes the final branch and hides the new badge.
                if(item.getSubscript() == 1){
                    DensityUtil.markEntranceClicked(item.getId());
                    item.setSubscript(0);
                    notifyItemChanged(position);
                }
                // Recorded for every click, whatever the subscript.
                StatisticsCollector.getInstance().recordItem(item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, 1000, for every row.
        return 1000;
    }


    /**
     * Caches the row's child views once so binds skip repeated findViewById lookups.
     */
    class EntranceViewHolder extends RecyclerView.ViewHolder{

        TextView title;
        SimpleDraweeView icon;
        ImageView newBadge;
        ImageView hotBadge;
        MsgView msgTip;
        View rootView;

        public EntranceViewHolder(View view) {
            super(view);
            rootView = view;
            title = (TextView) view.findViewById(R.id.tv_name);
            icon = (SimpleDraweeView) view.findViewById(R.id.sdv_icon);
            newBadge = (ImageView) view.findViewById(R.id.imv_new);
            hotBadge = (ImageView) view.findViewById(R.id.imv_hot);
            msgTip = (MsgView) view.findViewById(R.id.msg_tip);
        }

    }

}
