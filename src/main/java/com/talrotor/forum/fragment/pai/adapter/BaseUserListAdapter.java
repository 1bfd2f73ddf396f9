/*
 * Owns its user list and adds one footer row after it. Subclasses only map an item onto the shared
 * row layout in bindUser, using the helpers showUser and openPersonHome. The fragment adds pages
 * with addData, empties the list with clear and moves the footer with setFooterState. Clicks on
 * the footer go back to the fragment as handler message 1204.
 */
package com.talrotor.forum.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍里的用户列表（活跃榜、推荐关注）公共部分：用户行之后总有一个 footer 行。
 * footer 状态：5 加载中，6 点击加载更多，7 没有更多，8 加载失败；6、8 点击后向 handler 发 1204
 */
abstract class BaseUserListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    protected Context context;
    /**
     * Created here and never replaced by this class, so callers change it only through addData and
     * clear.
     */
    protected List<T> items = new ArrayList<>();
    private Handler handler;
    /**
     * Starts at 5, so the footer first shows the progress bar.
     */
    private int footerState = 5;

    BaseUserListAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /** 绑定一行用户：头像、名字、VIP 标志、签名，点击打开个人主页 */
    protected abstract void bindUser(UserViewHolder holder, T item, int position);

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer, e.g. 2 users put the footer at position 2.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return new UserViewHolder(inflater.inflate(R.layout.item_pai_participate, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
        } else {
            try {
                // Non-footer rows are always UserViewHolder, so the cast holds; a failing bind is
                // printed and skipped so one bad item does not stop the list.
                bindUser((UserViewHolder) holder, items.get(position), position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(data);
        // From an empty list the whole adapter is refreshed; otherwise only the new range is
        // inserted, e.g. 10 users plus 5 new ones insert positions 10 to 14 and move the footer to
        // 15.
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, data.size());
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyItemChanged(getItemCount() - 1);
    }

    protected void showUser(UserViewHolder holder, String avatar, String name, boolean vip, String signature) {
        // The empty-string prefix turns a null avatar or name into text, so Uri.parse and setText
        // never receive null.
        ImageUtils.loadImage(holder.avatarView, Uri.parse("" + avatar));
        holder.nameText.setText("" + name);
        // INVISIBLE rather than GONE keeps the icon's space in the row.
        holder.vipIcon.setVisibility(vip ? View.VISIBLE : View.INVISIBLE);
        if (TextUtils.isEmpty(signature)) {
            // A null or empty signature shows fixed placeholder text.
            holder.signText.setText("这人很懒，什么都没有留下...");
        } else {
            holder.signText.setText(signature);
        }
    }

    /**
     * 打开个人主页；position 和来源标记让个人主页关注/取消关注后能回传到这一行
     */
    protected void openPersonHome(String uid, int position, String enterFromExtra) {
        Intent intent = new Intent(context, PersonHomeActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("active_position", position);
        // When given, enterFromExtra is the name of a boolean extra set to true, not a value.
        if (enterFromExtra != null) {
            intent.putExtra(enterFromExtra, true);
        }
        context.startActivity(intent);
    }

    private void bindFooter(FooterViewHolder holder) {
        // At most one footer part is visible for a state, and a state outside 5 to 8 hides all
        // four.
        holder.progressBar.setVisibility(footerState == 5 ? View.VISIBLE : View.GONE);
        holder.loadMoreText.setVisibility(footerState == 6 ? View.VISIBLE : View.GONE);
        holder.noMoreText.setVisibility(footerState == 7 ? View.VISIBLE : View.GONE);
        holder.retryText.setVisibility(footerState == 8 ? View.VISIBLE : View.GONE);
        // Load-more and retry share one listener, so the message looks the same to the fragment
        // for both.
        View.OnClickListener reload = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(1204);
            }
        };
        holder.loadMoreText.setOnClickListener(reload);
        holder.retryText.setOnClickListener(reload);
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        ImageView vipIcon;
        TextView nameText;
        TextView signText;

        UserViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_head_nearby);
            vipIcon = (ImageView) itemView.findViewById(R.id.icon_vip_nearby);
            nameText = (TextView) itemView.findViewById(R.id.name_nearby);
            signText = (TextView) itemView.findViewById(R.id.sign_message);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadMoreText;
        TextView noMoreText;
        TextView retryText;

        FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
