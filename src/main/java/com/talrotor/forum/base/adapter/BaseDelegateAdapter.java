/*
 * Base adapter for vLayout sections that funnels every bind through bindItem, passing along the
 * offset that onBindViewHolderWithOffset supplies, while the plain onBindViewHolder is
 * deliberately left empty.
 */
package com.talrotor.forum.base.adapter;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;

/*
 * <pre>
 *     desc   : vLayout中item复用适配器
 * </pre>
 */
public abstract class BaseDelegateAdapter<T,VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> {

    public abstract T isLoadMore();

    @Override
    protected void onBindViewHolderWithOffset(VH holder, int position, int offset) {

        bindItem(holder,position,offset);
    }

    public abstract void bindItem(VH holder, int position, int offset);

    @Override
    public void onBindViewHolder(VH holder, int position) {
    }
}
