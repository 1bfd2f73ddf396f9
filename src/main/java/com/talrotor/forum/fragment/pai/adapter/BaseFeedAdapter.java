/*
 * Maps positions below data.size() to the subclass through getDataItemViewType,
 * onCreateDataViewHolder and onBindDataViewHolder. Positions after the data belong to the adapter:
 * first an optional loading row, then one footer row that wraps every view passed to
 * addFooterView. Callers set up paging with openLoadMore and setOnLoadMoreListener, add pages with
 * notifyDataChangedAfterLoadMore and replace everything with setNewData.
 */
package com.talrotor.forum.fragment.pai.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrotor.forum.R;
import com.talrotor.forum.base.adapter.ListContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表适配器基类：数据行之后是“加载中”行（开启加载更多时）和底部自定义View行。
 * 加载中行被绑定时回调 onLoadMore，一次只回调一次，直到数据追加或 setLoading(false)。
 */
public abstract class BaseFeedAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved types for the extra rows. Subclasses must return other values from
     * getDataItemViewType, or data rows would be built as loading or footer rows.
     */
    protected static final int TYPE_LOADING = 0x111;
    protected static final int TYPE_FOOTER = 0x222;

    protected List<T> data;
    private LinearLayout footerLayout;
    /**
     * -1 until openLoadMore sets it, so before that any non-empty list passes the size check.
     */
    private int pageSize = -1;
    private boolean loadMoreEnabled = false;
    private boolean loading = false;
    private ListContract.ListPageCallbacks loadMoreListener;
    private ListContract.ItemClickListener itemClickListener;

    public BaseFeedAdapter(List<T> data) {
        // A null list is replaced by a new empty one. A non-null list is kept by reference, and
        // addAll and clear change the caller's list as well.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** 数据行的类型 */
    protected abstract int getDataItemViewType(int position);

    protected abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position);

    public List<T> getData() {
        return data;
    }

    public void setOnItemClickListener(ListContract.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnLoadMoreListener(ListContract.ListPageCallbacks listener) {
        this.loadMoreListener = listener;
    }

    /**
     * 开启/关闭加载更多；数据不足一页时不显示加载中行
     */
    public void openLoadMore(int pageSize, boolean enable) {
        // Only stores the values; unlike setLoadMoreEnabled it does not redraw the list.
        this.pageSize = pageSize;
        this.loadMoreEnabled = enable;
    }

    public void setLoadMoreEnabled(boolean enable) {
        this.loadMoreEnabled = enable;
        notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * 替换全部数据，去掉之前加的底部View
     */
    public void setNewData(List<T> newData) {
        this.data = newData == null ? new ArrayList<T>() : newData;
        // Resetting loading lets the loading row call onLoadMore again for the new data.
        loading = false;
        if (footerLayout != null) {
            // The footer views are removed but the container stays, so showFooterRow is false
            // until addFooterView adds another view.
            footerLayout.removeAllViews();
        }
        notifyDataSetChanged();
    }

    /**
     * 追加一页数据；isNextLoad 为 false 时不再加载更多
     */
    public void notifyDataChangedAfterLoadMore(List<T> moreData, boolean isNextLoad) {
        // moreData must not be null, since addAll throws on null.
        data.addAll(moreData);
        loadMoreEnabled = isNextLoad;
        loading = false;
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) {
            // Created once, using the first footer's context; later footers stack vertically in
            // the same container.
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footerLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    private boolean showLoadingRow() {
        // e.g. with pageSize 10, nine items show no loading row, while ten items show it at
        // position 10, provided a listener is set.
        return loadMoreEnabled && loadMoreListener != null && data.size() >= pageSize && data.size() > 0;
    }

    private boolean showFooterRow() {
        return footerLayout != null && footerLayout.getChildCount() > 0;
    }

    @Override
    public int getItemCount() {
        return data.size() + (showLoadingRow() ? 1 : 0) + (showFooterRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Row order is fixed: data, then the loading row only at exactly data.size(), then the
        // footer.
        if (position < data.size()) {
            return getDataItemViewType(position);
        }
        if (position == data.size() && showLoadingRow()) {
            return TYPE_LOADING;
        }
        return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer, parent, false);
            view.findViewById(R.id.tv_footer_nomore).setVisibility(View.GONE);
            view.findViewById(R.id.tv_footer_again).setVisibility(View.GONE);
            view.findViewById(R.id.pro_footer).setVisibility(View.VISIBLE);
            return new SimpleHolder(view);
        }
        if (viewType == TYPE_FOOTER) {
            // The single footerLayout is detached from any earlier parent before it goes into a
            // new holder, because a view can have only one parent.
            if (footerLayout.getParent() != null) {
                ((ViewGroup) footerLayout.getParent()).removeView(footerLayout);
            }
            return new SimpleHolder(footerLayout);
        }
        return onCreateDataViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_LOADING) {
            // onLoadMore fires when the loading row is bound and loading is still false; further
            // binds are ignored until the flag is reset.
            if (!loading) {
                loading = true;
                loadMoreListener.onLoadMore();
            }
            return;
        }
        if (viewType == TYPE_FOOTER) {
            return;
        }
        onBindDataViewHolder(holder, position);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time so it stays correct after inserts; clicks
                    // on non-data positions are ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && pos < data.size()) {
                        itemClickListener.onItemClick(v, pos);
                    }
                }
            });
        }
    }

    static class SimpleHolder extends RecyclerView.ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }
}
