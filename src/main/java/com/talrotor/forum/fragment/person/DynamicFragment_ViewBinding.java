/*
 * Binds the ListView and LinearLayout of DynamicFragment from the inflated view and clears both
 * references on unbind.
 */
package com.talrotor.forum.fragment.person;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class DynamicFragment_ViewBinding implements Unbinder {
    private DynamicFragment target;

    public DynamicFragment_ViewBinding(DynamicFragment target, View source) {
        this.target = target;

        target.lv_dynamics = Utils.findRequiredViewAsType(source, R.id.lv_dynamics, "field 'lv_dynamics'", ListView.class);
        target.ll_dynamics = Utils.findRequiredViewAsType(source, R.id.ll_dynamics, "field 'll_dynamics'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DynamicFragment target = this.target;
        // unbind can run only once; a second call throws because the target was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lv_dynamics = null;
        target.ll_dynamics = null;
    }
}
