/*
 * Shows user rows (avatar, name, age, height, distance and a like count) followed by one footer
 * row for the paging state. The adapter reads straight from the list given to its constructor. It
 * never adds or removes entries itself, so the owner edits that list and then notifies. Tapping a
 * row starts PersonHomeActivity for that user. The footer is switched with setFooterState, and
 * tapping its retry text sends message 1103 to the given Handler.
 */
package com.talrotor.forum.activity.My.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.entity.my.MyLikeEntity;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LikeEachOtherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * The caller's list object itself, not a copy. Changes made to it show up once the adapter is
     * notified.
     */
    private List<MyLikeEntity.MyLikeData> dataList;
    private LayoutInflater inflater;
    private static final String TAG="f";
    /**
     * Footer display state read by bindFooter. It starts at 1103, the progress-bar display.
     */
    private int footerState=1103;
    private Handler handler;



    public LikeEachOtherAdapter(Context context, List<MyLikeEntity.MyLikeData> dataList, Handler handler) {
        this.context=context;
        this.dataList=dataList;
        this.handler=handler;
        inflater=LayoutInflater.from(this.context);
    }

    @Override
    public int getItemViewType(int position) {

        // Every position before the last is a user row (1204) and the last is the footer (1203).
        // With 5 entries, positions 0 to 4 are rows and position 5 is the footer.
        if (position < getItemCount() - 1) return 1204;
        return 1203;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 1203: {
                view = inflater.inflate(R.layout.item_footer, parent, false);
                holder = new FooterViewHolder(view);
                break;
            }
            case 1204: {
                view = inflater.inflate(R.layout.item_my_like, parent, false);
                holder = new LikeViewHolder(view);
                break;
            }
            // An unknown type only logs and yields a null holder. getItemViewType returns only
            // 1203 or 1204.
            default:
                LogUtils.logFormattedWithTag(TAG, "onCreateViewHolder,no such type");

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof LikeViewHolder){
            LikeViewHolder likeHolder=(LikeViewHolder)holder;
            // The position indexes dataList directly. The instanceof check above keeps the footer
            // position, which equals dataList.size(), from reaching this line.
            final MyLikeEntity.MyLikeData like=dataList.get(position);


            ImageUtils.displayImage(context,likeHolder.avatar,like.getAvatar());
            likeHolder.name.setText(like.getUser_name());
            likeHolder.age.setText(like.getAge());
            likeHolder.height.setText(like.getHeight());
            likeHolder.distance.setText(like.getDistance());
            likeHolder.likeCount.setText(like.getLike_person_num());

            // line2 is hidden when distance is empty, and line1 when height is empty. Both
            // branches set visibility because holders are recycled between rows.
            if(TextUtils.isEmpty(like.getDistance())){
                likeHolder.line2.setVisibility(View.GONE);
            }else{
                likeHolder.line2.setVisibility(View.VISIBLE);
            }


            if(TextUtils.isEmpty(like.getHeight())){
                likeHolder.line1.setVisibility(View.GONE);
            }else{
                likeHolder.line1.setVisibility(View.VISIBLE);
            }

            // The listener is replaced on each bind so it captures this row's entry rather than
            // one left on a recycled holder.
            likeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intentCheck=new Intent(context, PersonHomeActivity.class);

                        // The user id is sent as a String under "uid", together with a fixed
                        // "enter_type" value. Any exception while building or starting the Intent
                        // is caught and only its stack trace printed, so a failed launch leaves
                        // the list as it was.
                        intentCheck.putExtra("uid",  String.valueOf(like.getUser_id()));
                        intentCheck.putExtra("enter_type","enter_jiayou");

                        context.startActivity(intentCheck);

                    }catch(Exception e){

                        e.printStackTrace();

                    }
                }
            });

        }else if (holder instanceof FooterViewHolder) {
            bindFooter(holder);
        }
    }

    @Override
    public int getItemCount() {
        // One slot more than the data for the footer. An empty list still gives 1, so the footer
        // is always present.
        return dataList.size() + 1;
    }
    private void bindFooter(RecyclerView.ViewHolder holder) {
        FooterViewHolder footerHolder = (FooterViewHolder) holder;

        // Each known state makes one of progress, loadMore, noMore or again visible. Other values
        // change nothing.
        switch (footerState) {
            case 1103:
                footerHolder.progress.setVisibility(View.VISIBLE);
                footerHolder.loadMore.setVisibility(View.GONE);
                footerHolder.noMore.setVisibility(View.GONE);
                footerHolder.again.setVisibility(View.GONE);

                break;
            case 1104:
                footerHolder.progress.setVisibility(View.GONE);
                footerHolder.loadMore.setVisibility(View.VISIBLE);
                footerHolder.noMore.setVisibility(View.GONE);
                footerHolder.again.setVisibility(View.GONE);


                break;

            case 1105:
                footerHolder.loadMore.setVisibility(View.GONE);
                footerHolder.progress.setVisibility(View.GONE);
                footerHolder.noMore.setVisibility(View.VISIBLE);
                footerHolder.again.setVisibility(View.GONE);

                break;
            // Retry display. This is the only state that gives the again text a click listener.
            case 1106:
                footerHolder.loadMore.setVisibility(View.GONE);
                footerHolder.progress.setVisibility(View.GONE);
                footerHolder.noMore.setVisibility(View.GONE);
                footerHolder.again.setVisibility(View.VISIBLE);
                footerHolder.again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only a message goes to the owner's Handler. footerState stays at 1106
                        // until setFooterState is called.
                        handler.sendEmptyMessage(1103);

                    }
                });

        }
    }

    /**
     * Rebinds only the last position, which is the footer at dataList.size().
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Looks up the item_my_like views once, so each bind only sets text, image and visibility.
     */
    class LikeViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        SimpleDraweeView avatar;
        TextView name,age,height,distance,likeCount;
        UserLevelLayout levelLayout;
        View line2,line1;
        public LikeViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            avatar=(SimpleDraweeView)itemView.findViewById(R.id.smv_head);
            name=(TextView)itemView.findViewById(R.id.tv_name);
            age=(TextView)itemView.findViewById(R.id.tv_age);
            height=(TextView)itemView.findViewById(R.id.tv_height);
            distance=(TextView)itemView.findViewById(R.id.tv_distance);
            likeCount=(TextView)itemView.findViewById(R.id.tv_heart);
            levelLayout=(UserLevelLayout)itemView.findViewById(R.id.userLayout);
            line2=itemView.findViewById(R.id.line2);
            line1=itemView.findViewById(R.id.line1);
        }
    }
    /**
     * Holds the footer views toggled by bindFooter.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progress;
        TextView noMore;
        TextView again;
        TextView loadMore;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progress = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            again = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMore = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);

        }
    }
}
