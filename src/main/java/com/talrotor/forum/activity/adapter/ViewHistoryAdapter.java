/*
 * Shows the viewing-history entries in a RecyclerView and keeps the stored history in step when
 * entries are removed. setItems replaces the list and redraws it; clearHistory and removeItem
 * change both the in-memory list and the database through DatabaseManager before notifying the
 * RecyclerView. A tap on a row opens one of two detail screens, chosen by the entry's type.
 */
package com.talrotor.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.PostActivity;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.ViewHistoryItemEntity;
import com.talrotor.forum.util.ForumTextLinker;
import com.greendao.ViewHistoryItemEntityDao;

import java.util.ArrayList;
import java.util.List;

public class ViewHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty so the adapter can be attached before setItems; setItems keeps the caller's
     * list by reference, so clearHistory and removeItem change that same list.
     */
    List<ViewHistoryItemEntity> items = new ArrayList<>();
    Context context;

    public ViewHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row layout, so viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_history, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final ViewHistoryItemEntity item = items.get(position);
        itemHolder.content.setText(ForumTextLinker.linkify(context, itemHolder.content, item.getContent()));
        itemHolder.numComment.setText(item.getNum_replay() + "");
        // A like count of -1 hides the like view, and every other value, including 0, is shown;
        // both branches set visibility, so a recycled row never keeps the previous state.
        if (item.getNum_like() != -1) {
            itemHolder.numLike.setVisibility(View.VISIBLE);
            itemHolder.numLike.setText(item.getNum_like() + "");
        } else {
            itemHolder.numLike.setVisibility(View.GONE);
        }
        itemHolder.time.setText(item.getTime());
        itemHolder.userName.setText(item.getUser_name());
        itemHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0: 拍详情, 1: 论坛帖子
                switch (item.getType()) {
                    // The detail screen receives the side id under "id" and the post screen under
                    // "tid"; any other type makes the tap do nothing.
                    case 0:
                        Intent intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", item.getSide_id() + "");
                        context.startActivity(intent);
                        break;
                    case 1:
                        Intent i = new Intent(context, PostActivity.class);
                        i.putExtra("tid", item.getSide_id() + "");
                        context.startActivity(i);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<ViewHistoryItemEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void clearHistory(){
        items.clear();
        DatabaseManager.getInstance().clearViewHistory();
        notifyDataSetChanged();
    }

    public void removeItem(int position){
        // The delete matches on side id, so every stored entry with this item's side id is
        // removed; the entity is read before items.remove so position still points at it.
        DatabaseManager.getInstance().getViewHistoryQueryBuilder().where(ViewHistoryItemEntityDao.Properties.Side_id.eq(items.get(position).getSide_id())).buildDelete().executeDeleteWithoutDetachingEntities();
        items.remove(position);
        // Later positions shift down by one; for example, removing position 2 from 5 items turns
        // the old positions 3 and 4 into 2 and 3.
        notifyItemRemoved(position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.num_like)
        TextView numLike;
        @BindView(R.id.num_comment)
        TextView numComment;
        @BindView(R.id.container)
        LinearLayout container;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
