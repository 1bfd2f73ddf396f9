/*
 * A RecyclerView holder that finds child views by id once and keeps them in a SparseArray, so
 * later binds skip the tree search. The setter methods return the holder, so binding code can
 * chain them. Images go through ImageLoader into a SimpleDraweeView.
 */
package com.talrotor.forum.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talrotor.forum.util.ImageLoader;

/**
 * 通用 ViewHolder：按 id 缓存子控件
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Id to child view cache; it lives as long as the holder, which is reused across positions, so
     * lookups happen once per holder.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.convertView = itemView;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A missing id is cached as null, and since get returns null again, findViewById is
        // repeated on every call for that id.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result, not here.
        return (T) view;
    }

    public <T extends View> T findView(int viewId) {
        return getView(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        // Throws NullPointerException if the id is not in this item's layout.
        textView.setText(text);
        return this;
    }

    public BaseViewHolder hideView(int viewId) {
        getView(viewId).setVisibility(View.GONE);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        // false gives GONE, not INVISIBLE, so the view also gives up its space in the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setImageUrl(int viewId, String url) {
        SimpleDraweeView view = getView(viewId);
        ImageLoader.loadImage(view, url);
        return this;
    }

    /**
     * The context is ignored; this is the same as the two-argument form.
     */
    public BaseViewHolder setImageUrl(Context context, int viewId, String url) {
        return setImageUrl(viewId, url);
    }
}
