/*
 * Assigns SetBakNameActivity's four annotated fields from the given root view and wires the finish
 * and cancel views to the activity's onClick through debouncing listeners. The two clickable views
 * are stored so unbind can remove their listeners after clearing the fields. A second unbind
 * throws, because the target reference is set to null on the first call.
 */
package com.talrotor.forum.activity.My;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class SetBakNameActivity_ViewBinding implements Unbinder {
    private SetBakNameActivity target;

    private View tvFinishView;
    private View rlCancelView;

    public SetBakNameActivity_ViewBinding(SetBakNameActivity target, View source) {
        this.target = target;

        // Each lookup fails, with the quoted field name in its message, if the id is missing or
        // the view has a different type.
        target.et_bak_name = Utils.findRequiredViewAsType(source, R.id.et_bak_name, "field 'et_bak_name'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tv_finish' and method 'onClick'");
        target.tv_finish = Utils.castView(view, R.id.tv_finish, "field 'tv_finish'", TextView.class);
        tvFinishView = view;
        // The debouncing listener drops a click that comes right after another one, so a quick
        // double tap on finish submits once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_cancel, "field 'rl_cancel' and method 'onClick'");
        // The cancel view must be a TextView in the layout for this cast to succeed.
        target.rl_cancel = Utils.castView(view, R.id.rl_cancel, "field 'rl_cancel'", TextView.class);
        rlCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.bak_name_toolbar = Utils.findRequiredViewAsType(source, R.id.bak_name_toolbar, "field 'bak_name_toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        SetBakNameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_bak_name = null;
        target.tv_finish = null;
        target.rl_cancel = null;
        target.bak_name_toolbar = null;

        // Listeners are detached before the stored views are dropped, so the views no longer hold
        // listeners that point at the activity.
        tvFinishView.setOnClickListener(null);
        tvFinishView = null;
        rlCancelView.setOnClickListener(null);
        rlCancelView = null;
    }
}
