/*
 * Fills one full-height row with a LoadingView that starts in its loading state and switches to a
 * failure view after showError is called. The state, error resource and retry listener live on the
 * delegate and are applied on every bind, so the view shows the latest showError call once the
 * data-set change rebinds it. No shown code sets the state back to loading.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.base.adapter.BaseViewHolder;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.wedgit.LoadingView;

public class LoadingDelegate extends BaseDelegateAdapter {

    private Context context;
    // 1: loading, 2: failed
    private int state = 1;
    /**
     * Read only when the state is not 1; until showError runs it stays at the default 0.
     */
    private int errorResId;
    private View.OnClickListener clickListener;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int viewType) {
        bindViewHolder((BaseViewHolder) holder, position, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public LoadingDelegate(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(new LoadingView(context));
    }

    public void bindViewHolder(BaseViewHolder holder, int position, int viewType) {
        LoadingView loadingView = (LoadingView) holder.getConvertView();
        // The height is the screen height minus 95dp in pixels, so the row fills most of the
        // screen below the area that 95dp leaves.
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConstants.screenHeight - DensityUtil.dp2px(context, 95.0f)));
        // Only state 1 shows the spinner; any other value, including 2 set by showError, shows the
        // failure view.
        if (state == 1) {
            loadingView.showLoading(false);
        } else {
            loadingView.showFailed(false, errorResId);
            // The listener is attached again on each bind, so the view always carries the one from
            // the most recent showError call.
            loadingView.setOnFailedClickListener(clickListener);
        }
    }

    /**
     * The click listener is stored and attached to the error view, so tapping it can retry.
     */
    public void showError(int errorResId, View.OnClickListener clickListener) {
        // All three fields are set before notifyDataSetChanged so that the rebind reads the new
        // values together.
        this.state = 2;
        this.errorResId = errorResId;
        this.clickListener = clickListener;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1014;
    }

    @Override
    public Object isLoadMore() {
        return null;
    }
}
