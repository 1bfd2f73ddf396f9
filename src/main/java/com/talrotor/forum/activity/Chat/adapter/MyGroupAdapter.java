/*
 * Lists the user's groups above one load-state footer, marking each row with its membership status
 * and routing taps by that status. Status 1 opens a group chat, while statuses 2 and 3 add a
 * coloured badge to the row and open the pending screen for that group. Other status values get no
 * badge and no tap action. replaceGroups and addGroups load pages into the shared list with a full
 * refresh, getGroups exposes that list, and setFooterState redraws only the footer. The footer's
 * retry row sends a message to the Handler passed in.
 */
package com.talrotor.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.ChatActivity;
import com.talrotor.forum.activity.Chat.GroupsPendActivity;
import com.talrotor.forum.entity.chat.MyGroupEntity;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MyGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "r";

    private Context context;
    private LayoutInflater inflater;
    /**
     * Footer display code read by bindFooter. It starts at 1103, which shows the progress bar, and
     * changes only through setFooterState.
     */
    private int footerState = 1103;
    private Handler handler;
    private List<MyGroupEntity.MyGroupList.MyGroupData> groups;

    public MyGroupAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        groups = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer, e.g. with 2 groups position 2 gives 1203 and
        // positions 0 and 1 give 1204.
        if (position + 1 == getItemCount()) {
            return 1203;
        } else {
            return 1204;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1203:
                return new MyGroupFooterHolder(inflater.inflate(R.layout.item_footer, parent, false));
            case 1204:
                return new MyGroupHolder(inflater.inflate(R.layout.item_my_group, parent, false));
        }
        LogUtils.logFormattedWithTag(TAG, "onCreateViewHolder,no such type");
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyGroupHolder) {
            final MyGroupHolder myHolder = (MyGroupHolder) holder;
            // Positions map straight onto the list because no header precedes the group rows.
            final MyGroupEntity.MyGroupList.MyGroupData groupData = groups.get(position);
            myHolder.nameText.setText(groupData.getName());
            ImageUtils.loadImage(myHolder.avatarView, Uri.parse(groupData.getCover()));
            // Statuses 2 and 3 each set the badge's text, colour, outline and 10sp size in full.
            // Every other status hides the badge, so a recycled row loses an old one.
            if (groupData.getStatus() == 2) {
                myHolder.statusText.setVisibility(View.VISIBLE);
                myHolder.statusText.setText("\u5df2\u88ab\u62d2");
                myHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_d33c3c));
                myHolder.statusText.setBackgroundResource(R.drawable.corner_d33c3c_hollow);
                myHolder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            } else if (groupData.getStatus() == 3) {
                myHolder.statusText.setVisibility(View.VISIBLE);
                myHolder.statusText.setText("\u5ba1\u6838\u4e2d");
                myHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_ffb627));
                myHolder.statusText.setBackgroundResource(R.drawable.corner_ffb627_hollow);
                myHolder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            } else {
                myHolder.statusText.setVisibility(View.GONE);
            }
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For statuses other than 1, 2 and 3, the tap does nothing.
                    switch (groupData.getStatus()) {
                        case 1:
                            Intent intent = new Intent(context, ChatActivity.class);
                            // The chat opens with chatType 2 and the group's eid passed under the
                            // uid key, with the group's name and cover as the nickname and head
                            // image.
                            intent.putExtra("chatType", 2);
                            intent.putExtra("uid", groupData.getEid());
                            intent.putExtra("nickname", groupData.getName());
                            intent.putExtra("headimagename", groupData.getCover());
                            context.startActivity(intent);
                            break;
                        case 2:
                        case 3:
                            // The tempGroupAvatar preference is overwritten before the pending
                            // screen opens.
                            AppPrefs.getInstance().setString("tempGroupAvatar", "");
                            Intent statusIntent = new Intent(context, GroupsPendActivity.class);
                            // The pending screen receives the gid, not the eid used to open the
                            // chat.
                            statusIntent.putExtra("groupId", groupData.getGid());
                            context.startActivity(statusIntent);
                            break;
                    }
                }
            });
        } else if (holder instanceof MyGroupFooterHolder) {
            bindFooter(holder);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row holds the footer, so an empty list still shows it.
        return groups.size() + 1;
    }

    class MyGroupHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        SimpleDraweeView avatarView;
        TextView statusText;
        View itemView;

        public MyGroupHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.name);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.smv_avater);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }

    class MyGroupFooterHolder extends RecyclerView.ViewHolder {
        TextView loadMoreText;
        TextView retryText;
        TextView noMoreText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public MyGroupFooterHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);

        }
    }

    /**
     * 初始化footer信息
     *
     * @param holder
     */
    private void bindFooter(RecyclerView.ViewHolder holder) {
        MyGroupFooterHolder footerHolder = (MyGroupFooterHolder) holder;
        // Each listed state sets all four views; a state code not listed, including 1107, leaves
        // the footer as last drawn.
        switch (footerState) {
            case 1103:
                footerHolder.progressBar.setVisibility(View.VISIBLE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.retryText.setVisibility(View.GONE);
                break;
            case 1104:
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.VISIBLE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.retryText.setVisibility(View.GONE);
                break;
            case 1105:
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.VISIBLE);
                footerHolder.retryText.setVisibility(View.GONE);
                break;
            case 1106:
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.retryText.setVisibility(View.VISIBLE);
                footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends handler message 1103, the same code as the loading state, and
                        // leaves reloading to the handler's owner.
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
        }
    }

    public void setFooterState(int state) {
        footerState = state;
        // Only the footer, always the last row, is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 替换新的群列表
     *
     * @param newGroups
     */
    public void replaceGroups(List<MyGroupEntity.MyGroupList.MyGroupData> newGroups) {
        // A null list leaves the current groups in place instead of clearing them.
        if (newGroups != null) {
            groups.clear();
            groups.addAll(newGroups);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加新的群列表
     *
     * @param newGroups
     */
    public void addGroups(List<MyGroupEntity.MyGroupList.MyGroupData> newGroups) {
        // A null page is ignored, while an empty one still triggers a refresh.
        if (newGroups != null) {
            groups.addAll(newGroups);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, so callers that modify it must notify the adapter
     * themselves.
     */
    public List<MyGroupEntity.MyGroupList.MyGroupData> getGroups() {
        return groups;
    }
}
