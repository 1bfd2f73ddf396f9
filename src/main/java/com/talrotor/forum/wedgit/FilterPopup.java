package com.talrotor.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talrotor.forum.entity.forum.ForumPlateFilterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块列表的筛选面板，在标题栏下弹出；记录当前所在的列表页（tab）和筛选项。
 */
public class FilterPopup extends PopupWindow {
    private final LinearLayout container;
    private final List<ForumPlateFilterEntity> sortList = new ArrayList<>();
    private int currentTab;

    public FilterPopup(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    public void setSortList(List<ForumPlateFilterEntity> list) {
        sortList.clear();
        if (list != null) {
            sortList.addAll(list);
        }
    }

    /** 当前所在的列表页，筛选结果作用于这一页。 */
    public void setCurrentTab(int position) {
        currentTab = position;
    }

    public void setCurrentPage(int position) {
        currentTab = position;
    }

    public void show(View anchor) {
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
