/*
 * Shows a single search bar row that displays the entity's text and starts ForumSearchActivity
 * when tapped. It extends the vlayout DelegateAdapter.Adapter directly instead of the app's base
 * adapter. So onBindViewHolder is overridden here and forwards to the typed bindItem. With a null
 * entity, bind leaves the holder's text and click listener untouched.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.ForumSearchActivity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowSearchEntity;

/**
 * 论坛的搜索栏
 *
 */

public class SearchAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private LayoutInflater inflater;

    private LayoutHelper layoutHelper;

    /**
     * Set to 1 in the constructor, so the bar is always one row.
     */
    private int itemCount = 0;

    private InfoFlowSearchEntity entity;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place holders for this adapter are made.
        bindItem((SearchViewHolder) holder, position );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SearchAdapter(Context context, InfoFlowSearchEntity entity) {
        this.context = context;
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        itemCount = 1;
        this.entity = entity;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // The same fixed view type is returned for every position.
        return 131;
    }

    public SearchViewHolder createHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(inflater.inflate(R.layout.item_forum_search, parent, false));
    }

    public void bindItem(final SearchViewHolder holder, final int position) {
        // The null check guards both the text and the listener, so a null entity leaves whatever a
        // recycled holder showed before.
        if(entity != null) {
            holder.text.setText(entity.getText());

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is started from the context passed to the constructor, with no
                    // extras.
                    Intent i = new Intent(context, ForumSearchActivity.class);
                    context.startActivity(i);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    static class SearchViewHolder extends RecyclerView.ViewHolder {

        TextView text;
        FrameLayout root;

        public SearchViewHolder(View itemView) {
            super(itemView);

            this.text = itemView.findViewById(R.id.tv_text);
            // The listener is attached to this frame, so the whole bar is the tap target, not only
            // the text.
            this.root = itemView.findViewById(R.id.fl_root);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

}
