/*
 * Renders one block holding a nested list of pinned entries, which folds to the first previewCount
 * items and unfolds to all of them. The outer adapter always reports a single row. Each
 * StickTopViewHolder owns a VirtualLayoutManager and a StickTopInnerAdapter and shares the
 * caller's RecycledViewPool. Fold state lives in the adapter fields expanded, foldState and
 * expandedCount: bindViewHolder reads them to choose what the inner adapter shows, and the header
 * tap listener rewrites them. Collapsing also posts a ScrollToTopEvent carrying topicId on the
 * application bus.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.infoflow2.StickTopInnerAdapter;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowStickTopEntity;
import com.talrotor.forum.event.CommentUserEvent;
import com.talrotor.forum.wedgit.CustomRecyclerView;

public class InfoFlowStickTopAdapter extends DelegateAdapter.Adapter {
    private LayoutHelper layoutHelper;
    private LayoutInflater inflater;
    private InfoFlowStickTopEntity entity;
    private Context context;

    private int foldState = 1;//1查看更多，0收起全部
    /**
     * The number of entries the last expand or collapse left visible. It starts at previewCount,
     * becomes the full size on expand and drops back to previewCount on collapse.
     */
    private int expandedCount;
    private int previewCount;
    /**
     * Stays false until the first header tap and true after it; before then a bind decides only
     * from size versus previewCount.
     */
    private boolean expanded;
    private RecyclerView.RecycledViewPool viewPool;
    private int topicId;

    public InfoFlowStickTopAdapter(Context context, InfoFlowStickTopEntity entity,
                                   RecyclerView.RecycledViewPool viewPool, int previewCount, int topicId) {
        this.context = context;
        this.layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.entity = entity;
        this.previewCount = previewCount;
        this.expandedCount = previewCount;
        this.topicId = topicId;
        this.viewPool = viewPool;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((StickTopViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public StickTopViewHolder createHolder(ViewGroup parent, int viewType) {
        return new StickTopViewHolder(inflater.inflate(R.layout.item_info_flow_stick_top, parent, false),
                context, viewPool);
    }

    public void bindViewHolder(final StickTopViewHolder viewHolder, final int position) {
        // The inner adapter is cleared on every bind because holders are reused and setData
        // appends.
        viewHolder.innerAdapter.clearModules();
        // Trace with 8 entries and previewCount 3: the first bind shows 3 with the read-more label
        // and foldState 1. A tap shows all 8 and sets expandedCount to 8, and a later bind sees 8
        // not greater than 8 and keeps all 8. A second tap returns to 3 and sets expandedCount to
        // 3.
        final int size = entity.getItems().size();
        if (!expanded) {
            if (size > previewCount) {
                viewHolder.innerAdapter.setData(entity.getItems().subList(0, previewCount));
                viewHolder.topLayout.setVisibility(View.VISIBLE);
                viewHolder.viewMore.setText(context.getString(R.string.read_more));
                viewHolder.arrowIcon.setImageResource(R.mipmap.icon_more_down);
                foldState = 1;
            } else {
                viewHolder.innerAdapter.setData(entity.getItems());
                // When everything already fits, the header is hidden, so no tap can reach the
                // collapse branch that cuts the list with subList(0, previewCount).
                viewHolder.topLayout.setVisibility(View.GONE);
                viewHolder.viewMore.setText(context.getString(R.string.take_up_all));
                viewHolder.arrowIcon.setImageResource(R.mipmap.icon_more_up);
                foldState = 0;
            }
        } else {
            // After the first tap the header stays visible whatever the size, and expandedCount
            // rather than previewCount decides between the preview and the full list.
            viewHolder.topLayout.setVisibility(View.VISIBLE);
            if (size > expandedCount) {
                viewHolder.innerAdapter.setData(entity.getItems().subList(0, previewCount));
                viewHolder.viewMore.setText(context.getString(R.string.read_more));
                viewHolder.arrowIcon.setImageResource(R.mipmap.icon_more_down);
                foldState = 1;
            } else {
                foldState = 0;
                viewHolder.viewMore.setText(context.getString(R.string.take_up_all));
                viewHolder.arrowIcon.setImageResource(R.mipmap.icon_more_up);
                viewHolder.innerAdapter.setData(entity.getItems());
            }
        }
        viewHolder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = true;
                // foldState 0 means the full list is showing, so this tap collapses; any other
                // value expands. Both paths clear the inner adapter before setData, as the bind
                // does.
                if (foldState == 0) {
                    viewHolder.viewMore.setText(context.getString(R.string.read_more));
                    viewHolder.arrowIcon.setImageResource(R.mipmap.icon_more_down);
                    foldState = 1;
                    viewHolder.innerAdapter.clearModules();
                    viewHolder.innerAdapter.setData(entity.getItems().subList(0, previewCount));
                    expandedCount = previewCount;
                    // Only the collapse path posts this event; the expand path posts nothing.
                    MyApplication.getBus().post(new CommentUserEvent.ScrollToTopEvent(topicId));
                } else {
                    viewHolder.viewMore.setText(context.getString(R.string.take_up_all));
                    viewHolder.arrowIcon.setImageResource(R.mipmap.icon_more_up);
                    foldState = 0;
                    expandedCount = entity.getItems().size();
                    viewHolder.innerAdapter.clearModules();
                    viewHolder.innerAdapter.setData(entity.getItems());
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 116;
    }

    static class StickTopViewHolder extends RecyclerView.ViewHolder {
        CustomRecyclerView contentList;
        LinearLayout topLayout;
        private StickTopInnerAdapter innerAdapter;
        ImageView arrowIcon;
        TextView viewMore;
        private VirtualLayoutManager layoutManager;

        public StickTopViewHolder(View view, Context context, RecyclerView.RecycledViewPool viewPool) {
            super(view);
            topLayout = (LinearLayout) view.findViewById(R.id.ll_top);
            contentList = (CustomRecyclerView) view.findViewById(R.id.rv_content);
            viewMore = (TextView) view.findViewById(R.id.tv_view_more);
            arrowIcon = (ImageView) view.findViewById(R.id.img_down);
            // Each holder gets its own layout manager and inner adapter, while the inner list
            // takes the RecycledViewPool passed to the outer adapter.
            layoutManager = new VirtualLayoutManager(context);
            contentList.setLayoutManager(layoutManager);
            innerAdapter = new StickTopInnerAdapter(context, viewPool, layoutManager, true);
            contentList.setAdapter(innerAdapter);
            contentList.setRecycledViewPool(viewPool);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

}
