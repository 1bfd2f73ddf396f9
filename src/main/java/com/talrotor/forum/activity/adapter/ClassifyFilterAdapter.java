/*
 * Shows one row per SortData category, each holding its name and a nested four-column grid of
 * options run by a FilterSelectAdapter. Binding copies the category's sort and kind ids onto every
 * option. If no option is marked selected, binding marks the first one. Tapping an option marks it
 * as the only selected entry in its category, recolors the tapped view at once, refreshes the
 * nested grid and posts a FilterEvent of type "fliter_select" carrying that option on the
 * application bus.
 */
package com.talrotor.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.entity.forum.SortData;
import com.talrotor.forum.event.forum.FilterEvent;

import java.util.List;

public class ClassifyFilterAdapter extends RecyclerView.Adapter {

    private List<SortData> sorts;
    private Context context;

    public ClassifyFilterAdapter(Context context, List<SortData> sorts) {
        this.context = context;
        this.sorts = sorts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassifyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClassifyViewHolder classifyViewHolder = (ClassifyViewHolder) holder;
        // The options list is the category's own list, so selection flags written here and in the
        // click listener persist in the SortData across rebinds.
        final List<SortData.DataEntity> select = sorts.get(position).getSelect();
        SortData sort = sorts.get(position);
        int sortId = sort.getSortid();
        int kindId = sort.getKindid();
        boolean has = false;
        // Stamping each option with its parent's sort and kind ids lets the event posted on tap
        // carry the option alone and still identify its category.
        for (int i = 0; i < select.size(); i++) {
            SortData.DataEntity entity =  select.get(i);
            entity.setSortid(sortId);
            entity.setKindid(kindId);
            if (entity.isSelect()) has = true;
        }

        // Defaults the category to its first option when none is flagged; this needs at least one
        // option, since get(0) on an empty list throws.
        if (!has) {
            select.get(0).setSelect(true);
        }

        // A fresh nested adapter and grid manager are built on every bind, so selection state
        // lives only in the entities and never in a previous nested adapter.
        final FilterSelectAdapter selectAdapter = new FilterSelectAdapter(context, select);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);

        classifyViewHolder.selectList.setLayoutManager(layoutManager);
        classifyViewHolder.selectList.setAdapter(selectAdapter);

        // Without an item animator, the whole-grid refresh after a tap redraws cells without
        // change animations.
        classifyViewHolder.selectList.setItemAnimator(null);

        selectAdapter.setOnItemClickListener(new FilterSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TextView itemView = (TextView) view;
                // Walks every option once: the tapped index is set selected and every other index
                // is cleared. Example: options A, B, C with A selected, tap C: A and B become
                // false, C becomes true, one event is posted, then the grid is refreshed. Tapping
                // an already selected option returns inside the loop, so no event is posted and no
                // refresh happens.
                for (int i = 0; i < select.size(); i++) {
                    SortData.DataEntity entity = select.get(i);
                    if (i == position) {
                        if (entity.isSelect()) return;
                        // Recolors the tapped view directly so feedback is immediate; the
                        // notifyDataSetChanged below then rebinds every cell from the entities'
                        // flags.
                        itemView.setTextColor(context.getResources().getColor(R.color.color_vice));
                        itemView.setBackgroundResource(R.drawable.single_select_selected);
                        entity.setSelect(true);

                        Log.e("LUYS", "选择" + entity.getContent());
                        FilterEvent event = new FilterEvent();
                        event.setType("fliter_select");
                        event.setEntity(entity);
                        MyApplication.getBus().post(event);
                    } else {
                        entity.setSelect(false);
                    }
                }
                selectAdapter.notifyDataSetChanged();
            }
        });

        // The category title is set last; it depends only on the SortData and not on the option
        // handling above.
        classifyViewHolder.nameView.setText(sorts.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return sorts.size();
    }

    private class ClassifyViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private RecyclerView selectList;

        public ClassifyViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_classify_name);
            selectList = (RecyclerView) itemView.findViewById(R.id.rv_select);
        }
    }


}
