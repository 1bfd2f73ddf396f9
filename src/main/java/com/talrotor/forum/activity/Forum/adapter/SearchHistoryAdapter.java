/*
 * Shows saved search keywords, newest first, followed by one footer row that either says there is
 * no history or clears it all when tapped. The entity list is the caller's own list, used in
 * place, so additions and removals here change it too. Removals delete matching rows from the
 * search history table through DatabaseManager before updating the list and notifying the
 * RecyclerView. A tap on a keyword row is passed to the listener set by setListener.
 */
package com.talrotor.forum.activity.Forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.forum.SearchHistoryItemEntity;
import com.greendao.SearchHistoryItemEntityDao;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {
    private Context context;

    /**
     * Held by reference from the constructor. Row i shows entities.get(i), and the footer sits at
     * index entities.size().
     */
    private List<SearchHistoryItemEntity> entities;

    private OnItemClickListener listener;

    public SearchHistoryAdapter(Context context, List<SearchHistoryItemEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    /**
     * item监听管理
     */
    public interface OnItemClickListener {
        void OnClick(SearchHistoryItemEntity entity);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position before the last is a keyword row (110), and the last is the footer (120).
        // The footer always exists because the count is size + 1.
        if (position < this.getItemCount() - 1) {
            return 110;
        } else {
            return 120;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 110:
                return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_history, null));
            case 120:
                return new FootHolder(LayoutInflater.from(context).inflate(R.layout.search_history_foot,null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.tx_keyword.setText(entities.get(position).getKeyword());
            myViewHolder.btn_del.setOnClickListener(new DeleteClickListener(entities.get(position)));
            myViewHolder.container.setOnClickListener(new ContainerClickListener(entities.get(position)));
        }else if (holder instanceof FootHolder){
            FootHolder footHolder = (FootHolder)holder;
            // A count of 1 means only the footer, so the empty message is shown; with any keyword
            // the footer becomes the clear-all action.
            if (getItemCount() <= 1){
                footHolder.tx_foot.setText("暂时没有搜索历史");
            }else{
                footHolder.tx_foot.setText("清除搜索记录");
                footHolder.tx_foot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearEntities();
                    }
                });
            }
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.search_history_tx)
        TextView tx_keyword;

        @BindView(R.id.search_history_img_del)
        ImageView btn_del;

        @BindView(R.id.container)
        RelativeLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class FootHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.search_history_tx_foot)
        TextView tx_foot;

        public FootHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    @Override
    public int getItemCount() {
        return entities.size()+1;
    }

    public void addEntity(SearchHistoryItemEntity entity) {
        boolean isSame = false;
        // Duplicates are matched by keyword text, so an existing keyword is neither added again
        // nor moved to the top.
        for (SearchHistoryItemEntity entity_old : entities) {
            if (entity_old.getKeyword().equals(entity.getKeyword()))
                isSame = true;
        }

        if (!isSame) {
            entities.add(0, entity);
            notifyItemInserted(0);
            // For example, adding to an empty list takes the count from 1 to 2, and
            // notifyItemInserted alone would leave the footer bound with the empty message.
            if (getItemCount() == 2)//防止往空list里加元素而底部不刷新
                notifyDataSetChanged();
        }
    }

    public void removeEntity(SearchHistoryItemEntity entity) {
        // Deletes every stored row with this keyword, then removes the entity from the list and
        // animates the removal at its former index.
        DatabaseManager.getInstance().getSearchHistoryQuery().where(SearchHistoryItemEntityDao.Properties.Keyword.eq(""+entity.getKeyword())).buildDelete().executeDeleteWithoutDetachingEntities();
        int index = entities.indexOf(entity);
        entities.remove(entity);
        notifyItemRemoved(index);
    }

    public void removeEntityAt(int pos){
        DatabaseManager.getInstance().getSearchHistoryQuery().where(SearchHistoryItemEntityDao.Properties.Keyword.eq(""+entities.get(pos).getKeyword())).buildDelete().executeDeleteWithoutDetachingEntities();
        entities.remove(entities.get(pos));
        notifyItemRemoved(pos);
        // When the last keyword goes the count falls to 1, and the full refresh rebinds the footer
        // with the empty message.
        if (getItemCount() == 1)
            notifyDataSetChanged();
    }

    public void clearEntities() {
        // The in-memory list is cleared and redrawn first, then the whole stored history is
        // cleared.
        entities.clear();
        notifyDataSetChanged();
        DatabaseManager.getInstance().clearSearchHistory();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Captures the entity rather than its position, so the click stays correct after rows above it
     * are inserted or removed without a rebind.
     */
    class ContainerClickListener implements View.OnClickListener {
        SearchHistoryItemEntity entity;

        public ContainerClickListener(SearchHistoryItemEntity entity) {
            this.entity = entity;
        }


        @Override
        public void onClick(View v) {
            // setListener must be called before a row is tapped, since this calls listener without
            // a null check.
            listener.OnClick(entity);
        }
    }

    /**
     * Also captures the entity; removeEntity finds its current index at click time.
     */
    class DeleteClickListener implements View.OnClickListener {
        SearchHistoryItemEntity entity;

        public DeleteClickListener(SearchHistoryItemEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            removeEntity(entity);
        }
    }

}
