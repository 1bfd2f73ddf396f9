/*
 * Binds Pai_Topic_NewFragment's recyclerView field to the view with id recyclerView in the source
 * view, and clears that field again on unbind.
 */
package com.talrotor.forum.fragment.pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class Pai_Topic_NewFragment_ViewBinding implements Unbinder {
    private Pai_Topic_NewFragment target;

    public Pai_Topic_NewFragment_ViewBinding(Pai_Topic_NewFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        Pai_Topic_NewFragment target = this.target;
        // A second unbind call throws, because the first call has already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
    }
}
