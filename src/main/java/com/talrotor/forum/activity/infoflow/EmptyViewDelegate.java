/*
 * Supplies one full-height placeholder row for a vlayout list. The row is a LoadingView showing an
 * empty-state image and text, and tapping it opens LoginActivity. onCreateViewHolder hands off to
 * createItemViewHolder, which builds the view in code instead of inflating a layout. bindItem
 * casts the holder back to BaseViewHolder so that bindViewHolder can size and configure it. The
 * row count is fixed at one, and isLoadMore reports no data.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.base.adapter.BaseViewHolder;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.wedgit.LoadingView;

public class EmptyViewDelegate extends BaseDelegateAdapter {

    /**
     * Used to construct the LoadingView, convert dp to pixels, read the string resource and start
     * LoginActivity from the empty-view click.
     */
    private Context context;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int viewType) {
        bindViewHolder((BaseViewHolder) holder, position, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public EmptyViewDelegate(Context context) {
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
        // The row height is the screen height minus 95dp in pixels. For example, with a
        // screenHeight of 1920 and a density of 3, the row is 1920 - 285 = 1635 px tall.
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConstants.screenHeight - DensityUtil.dp2px(context, 95.0f)));
        loadingView.showEmpty(R.mipmap.draft_empty, context.getResources().getString(R.string.pai_friend_dynamic_not_loading) , false);
        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent(context, LoginActivity.class);
                context.startActivity(loginIntent);
            }
        });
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
