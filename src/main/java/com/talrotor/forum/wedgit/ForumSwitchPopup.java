/*
 * A drop-down, scrollable list of forum types. setTypes builds one 44 dp text row per type and
 * highlights the row of the type marked as selected. Tapping a row posts a TypeSelectEvent with
 * that type's id on the app bus and dismisses the popup; the popup does no filtering itself.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.entity.forum.TypesBean;
import com.talrotor.forum.event.forum.TypeSelectEvent;

import java.util.List;

/**
 * 版块标题下弹出的分类列表，当前分类高亮；点一个分类发出 TypeSelectEvent（带分类 id）。
 */
public class ForumSwitchPopup extends PopupWindow {
    /**
     * Kept so setTypes can create rows and read display metrics later.
     */
    private final Context context;
    private final LinearLayout list;

    public ForumSwitchPopup(Context context) {
        super(context);
        this.context = context;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(list);
        setContentView(scrollView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // Focusable so the popup takes key focus and the back key dismisses it; with the
        // background and outside-touch settings it also closes on taps outside.
        setFocusable(true);
    }

    public void setTypes(List<TypesBean> types) {
        // Rows are rebuilt from scratch on each call, so repeated calls replace rows instead of
        // adding to them.
        list.removeAllViews();
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, context.getResources().getDisplayMetrics());
        // Declared final so the click listener can read the type later.
        for (final TypesBean type : types) {
            TextView item = new TextView(context);
            item.setText(type.getTypename());
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // The highlight comes from each item's isSelect flag as given; tapping does not move
            // it.
            item.setTextColor(type.isSelect() ? Color.parseColor("#ff6633") : Color.parseColor("#333333"));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeSelectEvent event = new TypeSelectEvent();
                    event.setTypeId(type.getTypeid());
                    MyApplication.getBus().post(event);
                    dismiss();
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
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
