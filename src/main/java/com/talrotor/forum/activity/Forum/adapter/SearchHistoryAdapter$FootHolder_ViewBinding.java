/*
 * Fills the footer text view of a SearchHistoryAdapter footer holder from the inflated footer row,
 * failing if the row lacks that id, and clears it again on unbind.
 */
package com.talrotor.forum.activity.Forum.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class SearchHistoryAdapter$FootHolder_ViewBinding implements Unbinder {
    private SearchHistoryAdapter.FootHolder target;

    public SearchHistoryAdapter$FootHolder_ViewBinding(SearchHistoryAdapter.FootHolder target, View source) {
        this.target = target;

        target.tx_foot = Utils.findRequiredViewAsType(source, R.id.search_history_tx_foot, "field 'tx_foot'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchHistoryAdapter.FootHolder target = this.target;
        // Throws on a second unbind, since the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tx_foot = null;

        this.target = null;
    }
}
