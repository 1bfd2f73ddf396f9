/*
 * Wires MakeFriendPhotoActivity to its layout by binding the grid to rv_content and routing taps
 * on rl_finish to the activity's onClick. unbind reverses both steps and throws if it is called a
 * second time.
 */
package com.talrotor.forum.activity.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class MakeFriendPhotoActivity_ViewBinding implements Unbinder {
    private MakeFriendPhotoActivity target;

    /**
     * Kept so that unbind can detach the listener it set on this view.
     */
    private View finishView;

    public MakeFriendPhotoActivity_ViewBinding(final MakeFriendPhotoActivity target, View source) {
        this.target = target;

        View view;
        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        finishView = view;
        // ButterKnife's debouncing listener ignores repeated clicks that arrive in quick
        // succession, so one double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MakeFriendPhotoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_content = null;

        // Clearing the listener drops the anonymous class's reference to the activity together
        // with this view reference.
        finishView.setOnClickListener(null);
        finishView = null;
    }
}
