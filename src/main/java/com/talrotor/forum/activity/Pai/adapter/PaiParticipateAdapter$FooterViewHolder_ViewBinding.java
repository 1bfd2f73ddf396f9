/*
 * Binds the footer row holder of the participant list to its views. The constructor looks up five
 * views by id inside the given root view and stores each one, cast to its widget type, in the
 * matching holder field. unbind nulls those fields again and may run only once per binding.
 */
package com.talrotor.forum.activity.Pai.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class PaiParticipateAdapter$FooterViewHolder_ViewBinding implements Unbinder {
    private PaiParticipateAdapter.FooterViewHolder target;

    public PaiParticipateAdapter$FooterViewHolder_ViewBinding(PaiParticipateAdapter.FooterViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: if the id is missing or the view has another type, it fails
        // with an error that names the field.
        target.proFooter = Utils.findRequiredViewAsType(source, R.id.pro_footer, "field 'proFooter'", ProgressBar.class);
        target.tvFooterNomore = Utils.findRequiredViewAsType(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'", TextView.class);
        target.tvFooterAgain = Utils.findRequiredViewAsType(source, R.id.tv_footer_again, "field 'tvFooterAgain'", TextView.class);
        target.llFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
        target.tvFooterLoadMore = Utils.findRequiredViewAsType(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadMore'", TextView.class);
    }

    @Override
    public void unbind() {
        PaiParticipateAdapter.FooterViewHolder target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.proFooter = null;
        target.tvFooterNomore = null;
        target.tvFooterAgain = null;
        target.llFooter = null;
        target.tvFooterLoadMore = null;
    }
}
