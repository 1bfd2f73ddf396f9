/*
 * Builds the top of a forum's detail screen as a short RecyclerView. Row 0 shows the forum's logo,
 * name, favor count, description and a favorite toggle. Row 1 exists only when the forum has
 * masters and holds a horizontal list of them, shown by a nested ModeratorAdapter. Both the row
 * count and the view types follow from whether masters is non-empty, so any change to that list
 * needs a full refresh, which addMasters and clearAll do. The favorite button sends the toggled
 * state through FeedLoader and shows a progress dialog while it runs. On a reply of 0 it updates
 * both the forum entity and the button image.
 */
package com.talrotor.forum.activity.Forum.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.forum.ForumResultEntity;
import com.talrotor.forum.loader.FeedLoader;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ForumDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private LayoutInflater inflater;
    /**
     * Forum shown in row 0. It may be null, in which case the head row is left unbound.
     */
    private ForumResultEntity.ForumThreadEntity.ForumEntity forum;
    /**
     * The constructor replaces these empty lists with the caller's lists, so later addUsers,
     * addMasters and clearAll change the caller's lists too.
     */
    private List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> users = new ArrayList<>();
    private List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters = new ArrayList<>();
    private int page = 1;
    private FeedLoader<SimpleReplyEntity> favorRequester;
    private ProgressDialog progressDialog;

    /**
     * Keeps the given lists and forum as they are, without copying. masters may be null, which the
     * count, type and bind checks treat as empty.
     */
    public ForumDetailAdapter(Context context, List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> actives, List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters, ForumResultEntity.ForumThreadEntity.ForumEntity forum) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.users = actives;
        this.masters = masters;
        this.forum = forum;
        favorRequester = new FeedLoader<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is the forum head and 1 the moderator strip; getItemViewType returns no
        // other value.
        if (viewType == 0) {
            View headView = inflater.inflate(R.layout.item_forumdetail_activity_head, parent, false);
            return new HeadViewHolder(headView);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_forumdetail_activity, parent, false);
            ModeratorListViewHolder holder = new ModeratorListViewHolder(view);
            // Each strip gets its own horizontal layout manager, since a LayoutManager can serve
            // only one RecyclerView.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.moderatorList.setLayoutManager(manager);
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder viewHolder = (HeadViewHolder) holder;
            if (forum != null) {
                // The final local lets the click listener and callbacks below use the forum bound
                // here; setForum rebinds the row with a new listener.
                final ForumResultEntity.ForumThreadEntity.ForumEntity forum = this.forum;
                // The logo is requested at 100 by 100, and "" + turns a null logo into the text
                // "null".
                ImageLoader.loadResizedImage(viewHolder.topIcon, "" + forum.getLogo(), 100, 100);
                viewHolder.titleText.setText(forum.getName());
                // The favor count is appended directly after the localized title string.
                viewHolder.focusNumText.setText(context.getString(R.string.plat_collect_title) + forum.getFavors());
                viewHolder.contentText.setText(forum.getDescrip() + "");
                // 设置置顶的图标
                if (masters != null && !masters.isEmpty()) {
                    viewHolder.pinnedBadge.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.pinnedBadge.setVisibility(View.GONE);
                }

                // 根据用户是否已经收藏设置收藏按钮的图标
                if (forum.getIsfavor() == 0) {
                    viewHolder.collectButton.setBackgroundResource(R.drawable.selector_plat_collect);
                } else {
                    viewHolder.collectButton.setBackgroundResource(R.mipmap.icon_plat_has_collected);
                }
                viewHolder.collectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (UserManager.getInstance().isLogin()) {
                            // The request asks for the opposite of the current state, read at tap
                            // time: isfavor 0 becomes 1, and any other value becomes 0.
                            final int newState = forum.getIsfavor() == 0 ? 1 : 0;
                            favorRequester.favorForum(forum.getFid() + "", newState, new ResponseCallback<SimpleReplyEntity>() {
                                @Override
                                public void onSuccess(SimpleReplyEntity response) {
                                    onFavorSuccess(response);
                                }

                                @Override
                                public void onBefore(Request request) {
                                    super.onBefore(request);
                                    // The dialog text follows the direction: canceling when
                                    // newState is 0, favoriting otherwise.
                                    if (newState == 0) {
                                        progressDialog.setMessage("正在取消收藏...");
                                    } else {
                                        progressDialog.setMessage("正在收藏...");
                                    }
                                    progressDialog.show();
                                }

                                @Override
                                public void onAfter() {
                                    super.onAfter();
                                    progressDialog.dismiss();
                                }

                                public void onFavorSuccess(SimpleReplyEntity response) {
                                    super.onSuccess(response);
                                    // Only ret 0 changes anything. The entity and the button image
                                    // are updated in place, without notifyItemChanged, so the next
                                    // tap reads the new isfavor and asks for the opposite.
                                    // Example: isfavor is 0, so a tap sends newState 1. On ret 0,
                                    // isfavor becomes 1 and the collected icon is shown.
                                    if (response.getRet() == 0) {
                                        if (newState == 0) {
                                            forum.setIsfavor(0);
                                            viewHolder.collectButton.setBackgroundResource(R.drawable.selector_plat_collect);
                                        } else {
                                            forum.setIsfavor(1);
                                            viewHolder.collectButton.setBackgroundResource(R.mipmap.icon_plat_has_collected);
                                        }
                                    }
                                }
                            });
                        } else {
                            // Without a login the tap opens the login screen and sends no request.
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        } else if (holder instanceof ModeratorListViewHolder) {
            ModeratorListViewHolder viewHolder = (ModeratorListViewHolder) holder;
            // This row exists only when masters is non-empty, matching getItemCount.
            // updateModerators copies the list into the nested adapter.
            if (masters != null && !masters.isEmpty()) {
                viewHolder.moderatorAdapter.updateModerators(masters);
            }
        } else if (holder instanceof ActiveUsersViewHolder) {
            ActiveUsersViewHolder viewHolder = (ActiveUsersViewHolder) holder;
            // With no users, both the container and the list are hidden instead of showing an
            // empty block. Otherwise the nested adapter's rows are replaced by users.
            if (users == null || users.isEmpty()) {
                viewHolder.container.setVisibility(View.GONE);
                viewHolder.list.setVisibility(View.GONE);
            } else {
                viewHolder.container.setVisibility(View.VISIBLE);
                viewHolder.list.setVisibility(View.VISIBLE);
                viewHolder.userAdapter.updateUsers(users);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row for the head, plus one for the moderator strip when there are masters: 3 masters
        // give 2 rows, while none or null give 1.
        return masters != null && !masters.isEmpty() ? 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the head. Position 1 is the strip only when masters exist; any
        // other case falls back to the head type.
        if (position == 0) {
            return 0;
        } else if (position == 1 && masters != null && !masters.isEmpty()) {
            return 1;
        }
        return 0;
    }

    /**
     * Caches the views of the head row, looked up once when it is inflated.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {
        LinearLayout headLayout;
        SimpleDraweeView topIcon;
        TextView titleText;
        TextView focusNumText;
        ImageButton collectButton;
        TextView contentText;
        View divider;
        View hardDivider;
        LinearLayout pinnedBadge;

        public HeadViewHolder(View itemView) {
            super(itemView);
            headLayout = (LinearLayout) itemView.findViewById(R.id.forumdetail_head);
            topIcon = (SimpleDraweeView) itemView.findViewById(R.id.forumdetail_top_icon);
            titleText = (TextView) itemView.findViewById(R.id.forumdetail_title);
            focusNumText = (TextView) itemView.findViewById(R.id.forumdetail_focusnum);
            divider = itemView.findViewById(R.id.grayline);
            contentText = (TextView) itemView.findViewById(R.id.forumdetail_tv_content);
            hardDivider = itemView.findViewById(R.id.hardgrayline);
            pinnedBadge = (LinearLayout) itemView.findViewById(R.id.forum_zhiding);
            collectButton = (ImageButton) itemView.findViewById(R.id.btn_collect_plat);
        }
    }

    class ActiveUsersViewHolder extends RecyclerView.ViewHolder {
        RecyclerView list;
        ActiveUserAdapter userAdapter;
        LinearLayout container;

        protected ActiveUsersViewHolder() {
            super(null);
        }
    }

    /**
     * Non-static so it can reach the adapter's context. Each strip holder builds and attaches its
     * own ModeratorAdapter, and onCreateViewHolder adds the layout manager afterward.
     */
    class ModeratorListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView moderatorList;
        ModeratorAdapter moderatorAdapter;

        public ModeratorListViewHolder(View itemView) {
            super(itemView);
            moderatorList = (RecyclerView) itemView.findViewById(R.id.recyclerview_moderator);
            moderatorAdapter = new ModeratorAdapter(context);
            moderatorList.setAdapter(moderatorAdapter);
        }
    }

    /**
     * Empties the shared masters and users lists and refreshes. With no masters the row count
     * drops to 1, leaving only the head.
     */
    public void clearAll() {
        masters.clear();
        users.clear();
        notifyDataSetChanged();
    }

    public void addUsers(List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> users) {
        // Appends to the users list held since construction; passing null makes addAll throw a
        // NullPointerException.
        this.users.addAll(users);
        // Users add no row, so the rows are refreshed rather than reported as inserted.
        notifyDataSetChanged();
    }

    /**
     * Replaces the forum and rebinds only row 0, the only row that reads it.
     */
    public void setForum(ForumResultEntity.ForumThreadEntity.ForumEntity forum) {
        this.forum = forum;
        notifyItemChanged(0);
    }

    public void addMasters(List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters) {
        // Appends to the list given at construction, so that list has to be non-null here.
        this.masters.addAll(masters);
        // The first masters add the strip at position 1, while later masters only change it, so
        // the rows are refreshed as a whole.
        notifyDataSetChanged();
    }

    public void setPage(int page) {
        this.page = page;
        notifyItemChanged(getItemCount());
    }
}
