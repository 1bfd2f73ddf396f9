/*
 * A drop-down panel that holds one filter row per sort field, with a confirm bar below.
 * setSortList flattens the given entities into fields, the list the adapter shows, and inserts a
 * leading "全部" option into each field; the adapter records choices in the options' select flags.
 * confirm() gathers every selected option except that leading one, posts a FilterEvent on the app
 * bus with the tab index, and closes the popup. Call setCurrentTab or setCurrentPage before
 * showing so the event carries the right tab.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.adapter.ClassifyFilterAdapter;
import com.talrotor.forum.entity.forum.ForumPlateFilterEntity;
import com.talrotor.forum.entity.forum.SortData;
import com.talrotor.forum.event.forum.FilterEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块列表的筛选面板，在标题栏下弹出：每个分类信息项一行（ClassifyFilterAdapter），点"确定"发出
 * FilterEvent "fliter_confirm"，带当前所在的列表页（tab）、分类信息的 sortid 和选中的选项。
 */
public class FilterPopup extends PopupWindow {
    private final LinearLayout container;
    /**
     * Shared with the adapter by reference, so clearing and refilling it, then notifying, is
     * enough to refresh the rows.
     */
    private final List<SortData> fields = new ArrayList<>();
    private final ClassifyFilterAdapter adapter;
    private int currentTab;

    public FilterPopup(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ClassifyFilterAdapter(context, fields);
        list.setAdapter(adapter);
        container.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setGravity(Gravity.CENTER);
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        confirm.setTextColor(Color.WHITE);
        confirm.setBackgroundColor(ContextCompat.getColor(context, R.color.color_main));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // The confirm bar has a fixed height of 44 dp.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, context.getResources().getDisplayMetrics());
        container.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Outside touches dismiss the popup, which works together with the background drawable set
        // above.
        setOutsideTouchable(true);
    }

    /** 各分类信息的可选项，每项前加"全部"（选它即这一项不筛选）。 */
    public void setSortList(List<ForumPlateFilterEntity> list) {
        fields.clear();
        for (int i = 0; list != null && i < list.size(); i++) {
            // A null list leaves fields empty.
            for (SortData field : list.get(i).getData()) {
                SortData.DataEntity all = new SortData.DataEntity();
                all.setContent("全部");
                // The option goes into the entity's own select list, so index 0 of every field is
                // "全部"; confirm skips it by starting at 1.
                field.getSelect().add(0, all);
                fields.add(field);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** 当前所在的列表页，筛选结果作用于这一页。 */
    public void setCurrentTab(int position) {
        currentTab = position;
    }

    public void setCurrentPage(int position) {
        // Same effect as setCurrentTab.
        currentTab = position;
    }

    /** filterType 为分类信息的 sortid（不筛选时为 0），filterValue 为选中选项（"全部"除外）的 JSON。 */
    private void confirm() {
        // Stays 0 when nothing is chosen; otherwise it ends as the sortid of the last field, in
        // list order, that has a selected option. Example: picks in fields with sortid 3 and 7
        // give 7.
        int sortId = 0;
        List<SortData.DataEntity> chosen = new ArrayList<>();
        for (SortData field : fields) {
            for (int i = 1; i < field.getSelect().size(); i++) {
                if (field.getSelect().get(i).isSelect()) {
                    chosen.add(field.getSelect().get(i));
                    sortId = field.getSortid();
                }
            }
        }
        FilterEvent event = new FilterEvent();
        event.setType("fliter_confirm");
        event.setTabIndex(currentTab);
        event.setFilterType(sortId);
        // Null, not an empty array, when nothing is selected.
        event.setFilterValue(chosen.isEmpty() ? null : JSON.toJSONString(chosen));
        MyApplication.getBus().post(event);
        dismiss();
    }

    public void show(View anchor) {
        // show and showBelow both place the panel below the given view; close and dismissPopup
        // both just dismiss it.
        showAsDropDown(anchor);
    }

    public void showBelow(View anchor) {
        showAsDropDown(anchor);
    }

    public void close() {
        dismiss();
    }

    public void dismissPopup() {
        dismiss();
    }
}
