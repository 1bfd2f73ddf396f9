/*
 * Connects SelectContactsActivity's annotated fields to views in the given root, failing if a
 * required id is missing or has the wrong type. Clicks on the search overlay, the back button and
 * the cancel text are routed to the activity's onClick. Each of these three clickable views is
 * kept in its own field so unbind can detach its listener; the other views are only assigned to
 * the activity.
 */
package com.talrotor.forum.activity.My;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.IndexableListView;

public class SelectContactsActivity_ViewBinding implements Unbinder {
    private SelectContactsActivity target;

    private View llSearchView;
    private View btnBackView;
    private View cancelView;

    public SelectContactsActivity_ViewBinding(SelectContactsActivity target, View source) {
        this.target = target;

        // view is reused for each clickable lookup: the view is found as required, cast to the
        // field's type, stored, and then given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onClick'");
        target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        llSearchView = view;
        // The debouncing listener ignores a click that arrives right after another one, so a fast
        // double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.ilvContent = Utils.findRequiredViewAsType(source, R.id.ilv_content, "field 'ilvContent'", IndexableListView.class);
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
        target.etSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'etSearchContent'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        SelectContactsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llSearch = null;
        target.toolbar = null;
        target.btnBack = null;
        target.ilvContent = null;
        target.rlSearch = null;
        target.etSearchContent = null;
        target.recyclerView = null;
        target.cancel = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // hold listeners that point at the activity.
        llSearchView.setOnClickListener(null);
        llSearchView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
