/*
 * Shows a fixed empty-state row inside a delegate-adapter list. It has no data: the constructor
 * fixes the row count at one, bindItem does nothing and the entity it exposes is null, so only the
 * inflated item_participate_list_empty layout appears.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;

public class EmptyAdapter extends BaseDelegateAdapter<Object, EmptyAdapter.EmptyViewHolder>{
    /**
     * Starts at 0, but the constructor sets it to 1 and nothing else changes it, so this section
     * reports exactly one row.
     */
    private int itemCount = 0;
    private Context context;
    private LayoutHelper layoutHelper;
    private LayoutInflater inflater;

    public EmptyAdapter(Context context) {
        this.context = context;
        layoutHelper = new LinearLayoutHelper();
        itemCount = 1;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // The same view type is returned for every position, so this adapter's holders are
        // recycled only among rows reporting this type.
        return 1012;
    }

    @Override
    public EmptyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmptyViewHolder(inflater.inflate(R.layout.item_participate_list_empty,parent,false));
    }

    @Override
    public Object isLoadMore() {
        // Hands back getEntity(), which here is always null.
        return getEntity();
    }

    public Object getEntity() {
        return null;
    }

    @Override
    public void bindItem(EmptyViewHolder holder, int position, int itemPosition) {

    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
