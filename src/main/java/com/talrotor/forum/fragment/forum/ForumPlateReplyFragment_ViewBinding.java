/*
 * Binds the fragment's RecyclerView field to the rv_content view in the inflated layout and sets
 * it back to null on unbind; unbind works once, and a second call throws because the target
 * reference is cleared first.
 */
package com.talrotor.forum.fragment.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.talrotor.forum.R;

public class ForumPlateReplyFragment_ViewBinding implements Unbinder {
    private ForumPlateReplyFragment target;

    public ForumPlateReplyFragment_ViewBinding(ForumPlateReplyFragment target, View source) {
        this.target = target;

        target.rv_content = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ForumPlateReplyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_content = null;
    }
}
