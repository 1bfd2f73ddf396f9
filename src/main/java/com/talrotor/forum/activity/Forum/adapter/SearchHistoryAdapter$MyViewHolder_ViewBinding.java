/*
 * Fills the keyword text, delete button and tappable container of one SearchHistoryAdapter history
 * row from its inflated view. unbind nulls all three, so the holder no longer references them.
 */
package com.talrotor.forum.activity.Forum.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class SearchHistoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private SearchHistoryAdapter.MyViewHolder target;

    public SearchHistoryAdapter$MyViewHolder_ViewBinding(SearchHistoryAdapter.MyViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name if the row layout lacks the id or the view
        // has another type.
        target.tx_keyword = Utils.findRequiredViewAsType(source, R.id.search_history_tx, "field 'tx_keyword'", TextView.class);
        target.btn_del = Utils.findRequiredViewAsType(source, R.id.search_history_img_del, "field 'btn_del'", ImageView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SearchHistoryAdapter.MyViewHolder target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tx_keyword = null;
        target.btn_del = null;
        target.container = null;

        this.target = null;
    }
}
