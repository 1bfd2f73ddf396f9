/*
 * Binds the upload row holder to its views. The constructor finds the cover image, duration, state
 * text, size text and progress bar by id under the row's root and stores them, cast to their
 * widget types, in the holder. unbind nulls them and throws if the binding was already cleared.
 */
package com.talrotor.forum.activity.Pai.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UploadVideoAdapter$UploadVideoViewHolder_ViewBinding implements Unbinder {
    private UploadVideoAdapter.UploadVideoViewHolder target;

    public UploadVideoAdapter$UploadVideoViewHolder_ViewBinding(UploadVideoAdapter.UploadVideoViewHolder target, View source) {
        this.target = target;

        // Each lookup is required, and a missing or wrongly typed view raises an error naming the
        // field.
        target.sdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'sdvCover'", SimpleDraweeView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        UploadVideoAdapter.UploadVideoViewHolder target = this.target;
        // Clearing target first makes any later unbind call fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sdvCover = null;
        target.tvDuration = null;
        target.tvState = null;
        target.tvSize = null;
        target.progressbar = null;
    }
}
