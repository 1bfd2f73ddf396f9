/*
 * Sets the fragment's RecyclerView field from the inflated layout and clears it on unbind; the
 * lookup fails if id recyclerView is missing or not a RecyclerView.
 */
package com.talrotor.forum.fragment.pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class PaiFriendDynamicFragment_ViewBinding implements Unbinder {
    private PaiFriendDynamicFragment target;

    public PaiFriendDynamicFragment_ViewBinding(PaiFriendDynamicFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PaiFriendDynamicFragment target = this.target;
        // A second unbind throws, since the first nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
