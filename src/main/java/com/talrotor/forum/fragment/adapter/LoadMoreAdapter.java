/*
 * Base for ListView adapters whose last row is a load-more footer. Subclasses build the footer
 * through getFooterView and change footerState with setFooterState, which redraws the whole list.
 * The retry label puts the footer back into loading and calls the registered LoadMoreListener.
 */
package com.talrotor.forum.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.R;

/**
 * 带底部加载更多footer的ListView适配器。footer是最后一项，状态：1 加载中，2 没有更多，3 加载失败（点击重试）
 */
public abstract class LoadMoreAdapter extends BaseAdapter {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    protected LoadMoreListener loadMoreListener;
    /**
     * 1 shows the spinner, 2 the no-more text and 3 the retry label; any other value hides all
     * three.
     */
    protected int footerState = 1;

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyDataSetChanged();
    }

    /** 提示文字显示在"没有更多"的位置，为空时显示默认文字 */
    protected View getFooterView(View convertView, ViewGroup parent, String noMoreText) {
        View view = convertView;
        // A non-null convertView is assumed to be a footer layout, so subclasses must only pass
        // views that were first created by this method.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer, parent, false);
        }
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
        TextView noMore = (TextView) view.findViewById(R.id.tv_footer_nomore);
        TextView again = (TextView) view.findViewById(R.id.tv_footer_again);
        progressBar.setVisibility(footerState == 1 ? View.VISIBLE : View.GONE);
        noMore.setVisibility(footerState == 2 ? View.VISIBLE : View.GONE);
        // A null or empty text leaves the label as it is, which on a reused view may be text set
        // by an earlier call.
        if (noMoreText != null && noMoreText.length() > 0) {
            noMore.setText(noMoreText);
        }
        again.setVisibility(footerState == 3 ? View.VISIBLE : View.GONE);
        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered the tap does nothing and the footer stays in the
                // failed state.
                if (loadMoreListener != null) {
                    setFooterState(1);
                    loadMoreListener.onLoadMore();
                }
            }
        });
        return view;
    }
}
