/*
 * Wires the two image views of one PostAlbumAdapter photo row into its holder and detaches them
 * again. The constructor fills both fields from the row view, and unbind nulls them and drops the
 * holder.
 */
package com.talrotor.forum.activity.Forum.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PostAlbumAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private PostAlbumAdapter.ItemViewHolder target;

    public PostAlbumAdapter$ItemViewHolder_ViewBinding(PostAlbumAdapter.ItemViewHolder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
        target.icon_pic_del = Utils.findRequiredViewAsType(source, R.id.icon_pic_del, "field 'icon_pic_del'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        PostAlbumAdapter.ItemViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.image = null;
        target.icon_pic_del = null;

        this.target = null;
    }
}
