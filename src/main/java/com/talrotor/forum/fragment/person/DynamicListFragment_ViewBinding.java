/*
 * Binds the list view of DynamicListFragment from its inflated layout and releases it on unbind.
 */
package com.talrotor.forum.fragment.person;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class DynamicListFragment_ViewBinding implements Unbinder {
    private DynamicListFragment target;

    public DynamicListFragment_ViewBinding(DynamicListFragment target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        DynamicListFragment target = this.target;
        // A second unbind throws, since the target is cleared after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
