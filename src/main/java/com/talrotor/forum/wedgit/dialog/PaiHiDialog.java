/*
 * Bottom sheet holding a three-column grid of greetings backed by GreetAdapter, which also gets
 * the source string given at construction. The adapter starts empty. showGreetList hands it the
 * target user and the greetings, then shows the dialog.
 */
package com.talrotor.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.talrotor.forum.entity.pai.PaiHiEntity;
import com.talrotor.forum.wedgit.adapter.GreetAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 打招呼：底部弹出可选的招呼语，点中一条由 GreetAdapter 发出 GreetEvent（带对方 uid 和来源 tag）。
 */
public class PaiHiDialog extends Dialog {
    private GreetAdapter adapter;

    public PaiHiDialog(Context context, String source) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setBackgroundColor(Color.WHITE);
        // 15dp converted to pixels by hand, since this class has no dp helper.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // Starts with an empty list so the dialog can be built before data arrives; nothing is
        // listed until showGreetList.
        adapter = new GreetAdapter(context, new ArrayList<PaiHiEntity.PaiHiData>(), source);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Data goes to the adapter before show(), so the dialog opens with this target's list already
     * in place.
     */
    public void showGreetList(int targetUid, List<PaiHiEntity.PaiHiData> list) {
        adapter.setData(targetUid, list);
        show();
    }
}
