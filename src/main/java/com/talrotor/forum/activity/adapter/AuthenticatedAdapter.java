/*
 * Lists identity verifications the user already holds, using the same layout as the pending list:
 * row 0 holds tips, the last row is the empty state, and entries sit between them offset by one.
 * Each entry shows its name, optional tag badges, a VIP icon and a show/hide toggle whose label
 * and color follow is_show. A tap on the toggle is passed to the OnVisibilityToggleListener with
 * the entry's index in the list. getAuthItems returns the backing list itself, so a listener can
 * edit an entry in place before triggering a refresh.
 */
package com.talrotor.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.my.AuthListEntity;
import com.talrotor.forum.entity.my.UserTagEntity;
import com.talrotor.forum.util.ForumTextLinker;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.wedgit.UserLevelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * ------------Description-------------
 * 已经身份认证列表
 * ------------------------------------
 */
public class AuthenticatedAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<AuthListEntity> authItems;
    /**
     * Must be set through setToggleListener before any toggle is tapped, because the click handler
     * calls it directly.
     */
    private OnVisibilityToggleListener toggleListener;
    private String tipsText;
    private Context context;

    public AuthenticatedAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        authItems = new ArrayList<>();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new AuthenticatedHolder(inflater.inflate(R.layout.item_authenticated, parent, false));
        }
        if (viewType == 0) {
            return new AuthTipsHolder(inflater.inflate(R.layout.item_auth_tips, parent, false));
        }
        if (viewType == 2) {
            return new AuthEmptyHolder(inflater.inflate(R.layout.item_auth_empty, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AuthenticatedHolder) {
            // Entries start at adapter position 1 because row 0 is the tips header.
            int realPosition = position - 1;
            AuthenticatedHolder authenticatedHolder = (AuthenticatedHolder) holder;
            AuthListEntity authListEntity = authItems.get(realPosition);
            authenticatedHolder.nameView.setText(authListEntity.getName());
            // Tags are wrapped in a new UserTagEntity because UserLevelLayout takes that type; a
            // null or empty tag list hides the tag area.
            List<UserTagEntity.GroupsBean> tagList = authListEntity.getTag();
            if (tagList != null && tagList.size() > 0) {
                authenticatedHolder.tagLayout.setVisibility(View.VISIBLE);
                UserTagEntity tagEntity = new UserTagEntity();
                tagEntity.setGroups(tagList);
                authenticatedHolder.tagLayout.setUserTag(tagEntity);
            } else {
                authenticatedHolder.tagLayout.setVisibility(View.GONE);
            }
            // An is_show of 1 gets the first label in color_999999; any other value gets the
            // second label in color_4c9ee8.
            if (authListEntity.getIs_show() == 1) {
                authenticatedHolder.toggleView.setText("去隐藏");
                authenticatedHolder.toggleView.setTextColor(context.getResources().getColor(R.color.color_999999));
            } else {
                authenticatedHolder.toggleView.setText("去展示");
                authenticatedHolder.toggleView.setTextColor(context.getResources().getColor(R.color.color_4c9ee8));
            }
            // Only entries with allow_change of 1 show the toggle; the click listener below is
            // attached either way.
            if (authListEntity.getAllow_change() == 1) {
                authenticatedHolder.toggleView.setVisibility(View.VISIBLE);
            } else {
                authenticatedHolder.toggleView.setVisibility(View.GONE);
            }
            if (authListEntity.getIs_vip() == 1) {
                authenticatedHolder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                authenticatedHolder.vipIcon.setVisibility(View.GONE);
            }
            // The last entry gets the long divider and all others the short one.
            if (realPosition == authItems.size() - 1) {
                authenticatedHolder.longLine.setVisibility(View.VISIBLE);
                authenticatedHolder.shortLine.setVisibility(View.GONE);
            } else {
                authenticatedHolder.longLine.setVisibility(View.GONE);
                authenticatedHolder.shortLine.setVisibility(View.VISIBLE);
            }
            authenticatedHolder.toggleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the list index, not the adapter position, e.g. adapter position 3
                    // reports index 2; the value is fixed when the row is bound.
                    toggleListener.onVisibilityToggle(position - 1);
                }
            });
        } else if (holder instanceof AuthTipsHolder) {
            AuthTipsHolder tipsHolder = (AuthTipsHolder) holder;
            if (!StringUtils.isEmpty(tipsText)) {
                ViewGroup.LayoutParams params =
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                tipsHolder.itemLayout.setLayoutParams(params);
                tipsHolder.tipsView.setText(ForumTextLinker.linkify(context, tipsHolder.tipsView, tipsText));
            } else {
                ViewGroup.LayoutParams params =
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                tipsHolder.itemLayout.setLayoutParams(params);
            }
        } else if (holder instanceof AuthEmptyHolder) {
            AuthEmptyHolder emptyHolder = (AuthEmptyHolder) holder;
            // Only the visibility changes here; the empty row keeps its inflated height.
            if (authItems.size() == 0 && !StringUtils.isEmpty(tipsText)) {
                emptyHolder.emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyHolder.emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always two extra rows, tips and empty, so an empty list still reports a count of 2.
        return authItems.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        // With 2 entries, position 3 is the empty row and positions 1 and 2 are entries.
        if (position == (authItems.size() + 1)) return 2;
        return 1;
    }

    public void setAuthItems(List<AuthListEntity> authItems) {
        this.authItems.clear();
        this.authItems.addAll(authItems);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list, not a copy; changes made through it show after the next notify
     * call.
     */
    public List<AuthListEntity> getAuthItems() {
        return authItems;
    }

    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
        notifyDataSetChanged();
    }

    public void setToggleListener(OnVisibilityToggleListener listener) {
        this.toggleListener = listener;
    }

    /**
     * Receives the zero-based index into authItems of the row whose toggle was tapped.
     */
    public interface OnVisibilityToggleListener {
        void onVisibilityToggle(int position);
    }

    public static class AuthenticatedHolder extends RecyclerView.ViewHolder {
        private ImageView vipIcon;
        private TextView toggleView;
        private TextView nameView;
        private UserLevelLayout tagLayout;
        private View longLine;
        private View shortLine;

        public AuthenticatedHolder(View itemView) {
            super(itemView);
            toggleView = (TextView) itemView.findViewById(R.id.tv_go_auth);
            nameView = (TextView) itemView.findViewById(R.id.tv_auth_name);
            longLine = itemView.findViewById(R.id.long_line);
            shortLine = itemView.findViewById(R.id.short_line);
            tagLayout = (UserLevelLayout) itemView.findViewById(R.id.ull_tag);
            vipIcon = (ImageView) itemView.findViewById(R.id.iv_vip);
        }
    }

    public static class AuthTipsHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private TextView tipsView;

        public AuthTipsHolder(View itemView) {
            super(itemView);
            tipsView = (TextView) itemView.findViewById(R.id.tv_content);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.rl_item);
        }
    }

    public static class AuthEmptyHolder extends RecyclerView.ViewHolder {
        private LinearLayout emptyLayout;
        private TextView emptyTextView;

        /**
         * The empty text is set once at creation, and every later bind reuses it.
         */
        public AuthEmptyHolder(View itemView) {
            super(itemView);
            emptyLayout = (LinearLayout) itemView.findViewById(R.id.ll_empty);
            emptyTextView = (TextView) itemView.findViewById(R.id.text_loadingview_empty);
            emptyTextView.setText("空空如也");
        }
    }
}
