/*
 * Single-row adapter that hosts a module ad inside a FrameLayout. The first bind hands the current
 * activity, the module items, the container and the page tag to AdManager.showModuleAd, then
 * clears needsLoad. Later binds, including rebinds of a recycled holder, return without requesting
 * the ad again. The items list is kept as given and returned through getItems and isLoadMore.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.base.adapter.BaseDelegateAdapter;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talrotor.forum.util.AdManager;

import java.util.List;

public class GdtBannerAdapter extends BaseDelegateAdapter {
    private Context context;
    /**
     * Built once in the constructor, so onCreateLayoutHelper returns the same instance each time.
     */
    private LayoutHelper layoutHelper;
    /**
     * True from construction until the first bind and never set back, so the ad is requested at
     * most once per adapter instance.
     */
    private boolean needsLoad;
    private List<ModuleItemEntity> items;
    private String pageTag;

    public GdtBannerAdapter(Context context, List<ModuleItemEntity> items, String pageTag) {
        this.context = context;
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.items = items;
        this.pageTag = pageTag;
        needsLoad = true;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return 5021;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBannerHolder(parent, viewType);
    }

    public GdtViewHolder createBannerHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_gdt_banner, parent, false);
        return new GdtViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offset) {
        bindBanner((GdtViewHolder) holder, position, offset);
    }

    public void bindBanner(final GdtViewHolder holder, final int position, int offset) {
        // position and offset are not used; only the first bind of the one row has any effect.
        if (!needsLoad) {
            return;
        }
        needsLoad = false;
        // Uses the activity currently in front rather than the context given at construction.
        AdManager.showModuleAd(MyApplication.getInstance().getCurrentActivity(), items, holder.container, pageTag);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Object isLoadMore() {
        return getItems();
    }

    public List<ModuleItemEntity> getItems() {
        return items;
    }

    private LayoutInflater inflater;

    static class GdtViewHolder extends RecyclerView.ViewHolder {

        public GdtViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.fl_container);
        }

        /**
         * Target frame handed to AdManager.showModuleAd on the first bind.
         */
        FrameLayout container;

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
