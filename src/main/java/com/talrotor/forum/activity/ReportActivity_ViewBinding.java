/*
 * Connects ReportActivity's view fields and its click handler to the views in the layout, and
 * undoes those links in unbind. The constructor fills toolbar, edit_reportReason and rl_finish,
 * then attaches a click listener to rl_finish and to rl_commit, both forwarding to target.onClick,
 * which tells them apart by view id.
 */
package com.talrotor.forum.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class ReportActivity_ViewBinding implements Unbinder{
    private ReportActivity target;

    private View finishView;
    private View commitView;

    public  ReportActivity_ViewBinding(final  ReportActivity target, View source){
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
        target.edit_reportReason = Utils.findRequiredViewAsType(source, R.id.edit_report_reason, "field 'edit_reportReason'", EditText.class);

        // rl_finish is looked up once and used both as a field and as a click source; rl_commit
        // only gets a listener, so the activity has no field for it.
        View view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
        target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_commit, "method 'onClick'");
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    @Override
    public void unbind() {
        ReportActivity target = this.target;
        // A second unbind throws because target is nulled on the first call; clearing both
        // listeners removes their references to the activity.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.toolbar = null;
            target.edit_reportReason = null;
            target.rl_finish = null;
            this.finishView.setOnClickListener(null);
            this.finishView = null;
            this.commitView.setOnClickListener(null);
            this.commitView = null;
        }
    }
}
