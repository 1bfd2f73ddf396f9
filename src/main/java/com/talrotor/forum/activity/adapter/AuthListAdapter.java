/*
 * Shows a list of identity-verification entries in a RecyclerView, with a tips row at position 0
 * and an empty-state row at the end, so the adapter always reports two more rows than it has
 * entries. Callers feed it through setAuthItems and setTipsText, and each of these refreshes the
 * whole list. Binding picks a holder by view type and, for entry rows, shifts the position back by
 * one to reach the backing list. Entry rows hand their direct value to DensityUtil.openDirect when
 * tapped. The empty row appears only when there are no entries but tip text is set.
 */
package com.talrotor.forum.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.my.AuthListEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ForumTextLinker;
import com.talrotor.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ------------Description-------------
 * 身份认证列表
 * ------------------------------------
 */
public class AuthListAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    /**
     * Owned by the adapter; setAuthItems copies elements into this list instead of swapping the
     * reference, so the caller's list is never aliased.
     */
    private List<AuthListEntity> authItems;
    /**
     * Null until setTipsText is called; null or empty text collapses the tips row and keeps the
     * empty row hidden.
     */
    private String tipsText;
    private Context context;

    public AuthListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        authItems = new ArrayList<>();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types match getItemViewType: 0 for tips, 1 for an entry, 2 for the empty row; any
        // other type returns null.
        if (viewType == 1) {
            return new AuthHolder(inflater.inflate(R.layout.item_auth_list, parent, false));
        }
        if (viewType == 0) {
            return new TipsHolder(inflater.inflate(R.layout.item_auth_tips, parent, false));
        }
        if (viewType == 2) {
            return new EmptyHolder(inflater.inflate(R.layout.item_auth_empty, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AuthListAdapter.AuthHolder) {
            // Row 0 is the tips header, so entries start at adapter position 1; with 3 entries,
            // positions 1, 2 and 3 map to indices 0, 1 and 2.
            int realPosition = position - 1;
            AuthHolder authHolder = (AuthHolder) holder;
            AuthListEntity authEntity = authItems.get(realPosition);
            if (authEntity != null) {
                authHolder.authNameView.setText(authEntity.getName());
                // Captured as final for the click listener below; each bind replaces the listener,
                // so a recycled holder always opens the target of the row it now shows.
                final String direct = authEntity.getDirect();
                // Text and color are only set when present, so a recycled holder keeps the
                // previous row's label or color when the entity leaves these fields empty.
                if (!StringUtils.isEmpty(authEntity.getText())) {
                    authHolder.goAuthView.setText(authEntity.getText());
                }
                if (!StringUtils.isEmpty(authEntity.getColor())) {
                    // The color is stored without '#', so one is prepended, e.g. "4c9ee8" becomes
                    // "#4c9ee8"; Color.parseColor throws IllegalArgumentException for a malformed
                    // value.
                    authHolder.goAuthView.setTextColor(Color.parseColor("#" + authEntity.getColor()));
                }
                // The last entry gets the long divider and all others the short one.
                if (realPosition == authItems.size() - 1) {
                    authHolder.longLine.setVisibility(View.VISIBLE);
                    authHolder.shortLine.setVisibility(View.GONE);
                } else {
                    authHolder.longLine.setVisibility(View.GONE);
                    authHolder.shortLine.setVisibility(View.VISIBLE);
                }
                authHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DensityUtil.openDirect(context, direct);
                    }
                });
            }
        } else if (holder instanceof AuthListAdapter.TipsHolder) {
            TipsHolder tipsHolder = (TipsHolder) holder;
            // With tips the header wraps its content; without them it is shrunk to a 1-pixel
            // height instead of being removed, so position 0 stays the header.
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
        } else if (holder instanceof AuthListAdapter.EmptyHolder) {
            EmptyHolder emptyHolder = (EmptyHolder) holder;
            // Edits the existing params so the rest of the inflated layout's attributes are kept
            // and only the height changes.
            ViewGroup.LayoutParams emptyLayoutParams = emptyHolder.emptyLayout.getLayoutParams();
            // The empty state shows only when the list is empty and tips are set, and it then
            // takes the full height; otherwise the row is hidden and wraps its content.
            if (authItems.size() == 0 && !StringUtils.isEmpty(tipsText)) {
                emptyLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                emptyHolder.emptyLayout.setLayoutParams(emptyLayoutParams);
                emptyHolder.emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                emptyHolder.emptyLayout.setLayoutParams(emptyLayoutParams);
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
        // With 3 entries, position 4 is the empty row and positions 1 to 3 are entries.
        if (position == (authItems.size() + 1)) return 2;
        return 1;
    }

    public void setAuthItems(List<AuthListEntity> authItems) {
        this.authItems.clear();
        this.authItems.addAll(authItems);
        notifyDataSetChanged();
    }

    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
        notifyDataSetChanged();
    }

    /**
     * Caches the views of one entry row; the private fields are still read directly by the
     * enclosing adapter.
     */
    public static class AuthHolder extends RecyclerView.ViewHolder {
        private View longLine;
        private View shortLine;
        private TextView authNameView;
        private TextView goAuthView;

        public AuthHolder(View itemView) {
            super(itemView);
            goAuthView = (TextView) itemView.findViewById(R.id.tv_go_auth);
            authNameView = (TextView) itemView.findViewById(R.id.tv_auth_name);
            longLine = itemView.findViewById(R.id.long_line);
            shortLine = itemView.findViewById(R.id.short_line);
        }
    }

    public static class TipsHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private TextView tipsView;

        public TipsHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.rl_item);
            tipsView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    public static class EmptyHolder extends RecyclerView.ViewHolder {
        private LinearLayout emptyLayout;

        public EmptyHolder(View itemView) {
            super(itemView);
            emptyLayout = (LinearLayout) itemView.findViewById(R.id.ll_empty);
        }
    }
}
