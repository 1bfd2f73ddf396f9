/*
 * Shows a list of setting-style entrances as one row of the outer list, with an optional section
 * title. The holder builds its nested CustomRecyclerView once. It gives that list a vertical
 * LinearLayoutManager, the shared RecycledViewPool and a single UserSettingAdapter. Each bind only
 * toggles the title and passes the entity's items to that adapter.
 */
package com.talrotor.forum.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.infoflow.adapter.UserSettingAdapter;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowUserSettingEntity;
import com.talrotor.forum.wedgit.CustomRecyclerView;

/**
 * The adapter which handles the list style entrances
 */
public class UserEntranceAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private LayoutHelper layoutHelper;
    private int itemCount = 1;

    private InfoFlowUserSettingEntity entity;
    private LayoutInflater inflater;

    /**
     * Shared with the nested list, so its item views can be reused by any other list given the
     * same pool.
     */
    private RecyclerView.RecycledViewPool pool;

    public UserEntranceAdapter(Context context, InfoFlowUserSettingEntity entity,
                               RecyclerView.RecycledViewPool pool) {
        this.context = context;
        layoutHelper = new LinearLayoutHelper();
        this.pool = pool;
        this.entity = entity;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserEntranceViewHolder(inflater.inflate(R.layout.item_info_flow_user_entrance,
                parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserEntranceViewHolder theHolder = (UserEntranceViewHolder) holder;

        // The title section is shown only when show_title is exactly 1; any other value hides it.
        if (entity.getShow_title() == 1) {
            theHolder.sectionLayout.setVisibility(View.VISIBLE);
            theHolder.titleText.setText(entity.getTitle());
        } else {
            theHolder.sectionLayout.setVisibility(View.GONE);
        }

        // The nested adapter built in the holder's constructor is reused across binds; only its
        // item list is replaced.
        theHolder.adapter.setItems(
                entity.getItems()
        );
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Fixed view type for this entrance row.
     */
    public int getItemViewType(int position) {
        return 208;
    }

    /**
     * Non-static because the constructor reads the outer adapter's context and pool while setting
     * up the nested list.
     */
    class UserEntranceViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout sectionLayout;
        TextView titleText;

        CustomRecyclerView recyclerView;
        UserSettingAdapter adapter;

        public UserEntranceViewHolder(View itemView) {
            super(itemView);

            sectionLayout = (ConstraintLayout) itemView.findViewById(R.id.top);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);

            // The nested list is set up here rather than in onBindViewHolder, so a reused holder
            // keeps the same layout manager and adapter.
            recyclerView = (CustomRecyclerView) itemView.findViewById(R.id.recyclerView);
            recyclerView.setRecycledViewPool(pool);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new UserSettingAdapter(context);
            recyclerView.setAdapter(adapter);
        }
    }
}
