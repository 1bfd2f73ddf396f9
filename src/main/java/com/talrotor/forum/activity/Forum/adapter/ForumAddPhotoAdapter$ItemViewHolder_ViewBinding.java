/*
 * Binds the five view fields of the add-photo adapter's item holder by looking up each id in the
 * row view, and clears them again on unbind. The constructor fills the target's fields, and unbind
 * nulls them. Unbind may run only once: a second call finds the target already cleared and throws
 * IllegalStateException.
 */
package com.talrotor.forum.activity.Forum.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ForumAddPhotoAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private ForumAddPhotoAdapter.ItemViewHolder target;

    public ForumAddPhotoAdapter$ItemViewHolder_ViewBinding(ForumAddPhotoAdapter.ItemViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has another type, and
        // the quoted field description appears in the message.
        target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
        target.icon_pic_del = Utils.findRequiredViewAsType(source, R.id.icon_pic_del, "field 'icon_pic_del'", ImageView.class);
        target.fl_content = Utils.findRequiredViewAsType(source,R.id.fl_content,"field 'fl_content'", FrameLayout.class);
        target.imv_play = Utils.findRequiredViewAsType(source,R.id.imv_play,"field 'imv_play'", ImageView.class);
        target.pgb_holder = Utils.findRequiredViewAsType(source,R.id.pgb_holder,"field 'pgb_holder'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is nulled, so its view fields can still
        // be cleared afterwards.
        ForumAddPhotoAdapter.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.icon_pic_del = null;
        target.fl_content = null;
        target.imv_play = null;
        target.pgb_holder = null;
    }
}
