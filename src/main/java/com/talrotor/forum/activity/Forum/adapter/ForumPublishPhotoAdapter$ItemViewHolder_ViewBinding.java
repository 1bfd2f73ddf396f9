/*
 * Binds the publish adapter's item holder to its row view: the image and the delete icon, both
 * looked up as SimpleDraweeView. The constructor fills the two fields, and unbind clears them. A
 * second unbind throws.
 */
package com.talrotor.forum.activity.Forum.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ForumPublishPhotoAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private ForumPublishPhotoAdapter.ItemViewHolder target;

    public ForumPublishPhotoAdapter$ItemViewHolder_ViewBinding(ForumPublishPhotoAdapter.ItemViewHolder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
        // The delete icon is looked up as a SimpleDraweeView to match the holder's field type.
        target.icon_pic_del = Utils.findRequiredViewAsType(source, R.id.icon_pic_del, "field 'icon_pic_del'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        ForumPublishPhotoAdapter.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.icon_pic_del = null;
    }
}
