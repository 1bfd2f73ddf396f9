/*
 * Shows a paged list of joinable groups followed by one load-state footer, and lets a signed-in
 * user join a group from its row. addGroups appends pages, replaceGroups swaps in a fresh list and
 * clearGroups empties it, each followed by a full refresh, while setFooterState redraws only the
 * footer. Binding a group row sets its name, description, cover and join button, and a full group
 * gets a greyed, disabled button. A join tap sends users who are not logged in to the login screen
 * and otherwise hands the group to GroupJoinHelper, whose rejection callback greys the button and
 * shows a toast. A tap elsewhere on the row opens the confirmation screen for that group.
 */
package com.talrotor.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.JoinGroupConfirmActivity;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.entity.chat.GroupsEntity;
import com.talrotor.forum.util.DrawableUtil;
import com.talrotor.forum.util.GroupJoinHelper;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class JoinGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "q";
    private Context context;
    private LayoutInflater inflater;
    private List<GroupsEntity.GroupsList.GroupsData> groups;
    private Handler handler;
    /**
     * Footer display code read by bindFooter. It starts at 1103, which shows the progress bar, and
     * changes only through setFooterState.
     */
    private int footerState = 1103;
    /**
     * Tint colours for the same join icon: this one for an open group, disabledColor for a full or
     * rejected one.
     */
    private int joinColor;
    private int disabledColor;
    /**
     * This single drawable is tinted on every bind through DrawableUtil.tintDrawable.
     */
    private Drawable joinDrawable;

    public JoinGroupAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        joinColor = Color.parseColor("#15BFFF");
        disabledColor = Color.parseColor("#FFDCD7D7");
        groups = new ArrayList<>();
        inflater = LayoutInflater.from(this.context);
        joinDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_join_group);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position before the last is a group row, so with 4 groups positions 0 to 3 are
        // rows and position 4 is the footer.
        if (position < getItemCount() - 1) {
            return 1204;
        } else {
            return 1203;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1203:
                return new JoinFooterHolder(inflater.inflate(R.layout.item_footer, parent, false));
            case 1204:
                return new JoinGroupHolder(inflater.inflate(R.layout.item_row_group, parent, false));
        }
        LogUtils.logFormattedWithTag(TAG, "onCreateViewHolder,no such type");
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof JoinGroupHolder) {
            final JoinGroupHolder joinHolder = (JoinGroupHolder) holder;
            // Group rows map one-to-one onto the list because no header precedes them.
            final GroupsEntity.GroupsList.GroupsData groupData = groups.get(position);
            joinHolder.nameText.setText(groupData.getName());
            joinHolder.descText.setText(groupData.getDesc());
            // is_max equal to 1 disables and greys the join button. Every other value re-enables
            // and recolours it, which also undoes a state left on a recycled holder.
            if (groupData.getIs_max() == 1) {
                joinHolder.fillText.setVisibility(View.VISIBLE);
                joinHolder.joinButton.setImageDrawable(DrawableUtil.tintDrawable(joinDrawable, disabledColor));
                joinHolder.joinButton.setEnabled(false);
            } else {
                joinHolder.fillText.setVisibility(View.GONE);
                joinHolder.joinButton.setImageDrawable(DrawableUtil.tintDrawable(joinDrawable, joinColor));
                joinHolder.joinButton.setEnabled(true);
            }
            // The listener is replaced on each bind and captures this row's groupData and holder.
            joinHolder.joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users only get the login screen; the join request is not sent.
                    if (!UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }
                    // The group's gid, eid, name and cover go to GroupJoinHelper, and only a
                    // rejection calls back into this adapter.
                    GroupJoinHelper.joinGroup(context, groupData.getGid(), groupData.getEid(),
                            groupData.getName(), groupData.getCover(), new GroupJoinHelper.JoinRejectedListener() {
                                @Override
                                public void onJoinRejected() {
                                    // On rejection, the button is disabled and greyed as for a
                                    // full group, but only on this holder. The list data is
                                    // unchanged, so a later bind sets the button again from
                                    // is_max.
                                    joinHolder.joinButton.setEnabled(false);
                                    joinHolder.joinButton.setImageDrawable(
                                            DrawableUtil.tintDrawable(joinDrawable,
                                                    disabledColor));
                                    // A short toast reports the rejection.
                                    Toast.makeText(context, "\u554a\u54e6~\u4f60\u6765\u665a\u4e86\u4e00\u6b65\uff0c\u770b\u770b\u522b\u7684\u7fa4\u5427\uff01", Toast
                                            .LENGTH_SHORT).show();
                                }
                            });
                }
            });
            // Tapping anywhere else on the row opens JoinGroupConfirmActivity with the group's
            // gid.
            joinHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent detailIntent = new Intent(context, JoinGroupConfirmActivity.class);
                    detailIntent.putExtra("gid", groupData.getGid());
                    context.startActivity(detailIntent);
                }
            });
            ImageUtils.loadImage(joinHolder.avatarView, Uri.parse(groupData.getCover()));
        } else if (holder instanceof JoinFooterHolder) {
            bindFooter(holder);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row holds the footer, so an empty list still shows it.
        return groups.size() + 1;
    }


    class JoinFooterHolder extends RecyclerView.ViewHolder {
        TextView loadMoreText;
        TextView retryText;
        TextView noMoreText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public JoinFooterHolder(View itemView) {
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
        JoinFooterHolder footerHolder = (JoinFooterHolder) holder;
        // The footer background is set to white on every bind, before the state is applied.
        footerHolder.footerLayout.setBackgroundColor(Color.WHITE);
        // Each listed state sets all four views, and 1107 hides every one, leaving only the white
        // layout. A state code not listed leaves the views as last drawn.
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
            case 1107:
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.retryText.setVisibility(View.GONE);
                break;
        }
    }

    public void setFooterState(int state) {
        footerState = state;
        // Only the footer, always the last row, is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 添加新的群列表
     *
     * @param newGroups
     */
    public void addGroups(List<GroupsEntity.GroupsList.GroupsData> newGroups) {
        // A null page is ignored, while an empty one still triggers a refresh.
        if (newGroups != null) {
            groups.addAll(newGroups);
            notifyDataSetChanged();
        }
    }

    /**
     * 替换新的群列表
     *
     * @param newGroups
     */
    public void replaceGroups(List<GroupsEntity.GroupsList.GroupsData> newGroups) {
        // A null list leaves the current groups in place instead of clearing them.
        if (newGroups != null) {
            groups.clear();
            groups.addAll(newGroups);
            notifyDataSetChanged();
        }
    }

    public void clearGroups() {
        // Empties the list and refreshes, leaving only the footer row.
        if (groups != null) {
            groups.clear();
            notifyDataSetChanged();
        }
    }

    public class JoinGroupHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        SimpleDraweeView avatarView;
        TextView fillText;
        TextView descText;
        ImageView joinButton;
        /**
         * Holds the same row view as the inherited itemView and is assigned in the constructor.
         */
        View itemView;

        public JoinGroupHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            fillText = (TextView) itemView.findViewById(R.id.tv_fill);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            joinButton = (ImageView) itemView.findViewById(R.id.imv_join_group);
            this.itemView = itemView;
        }
    }
}
