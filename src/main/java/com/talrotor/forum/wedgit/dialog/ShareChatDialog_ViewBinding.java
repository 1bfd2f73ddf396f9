/*
 * Binds ShareChatDialog's header views, preview, note field and action buttons to the inflated
 * layout, and later clears them. The constructor looks up each id under the source view and throws
 * if a view is missing or has the wrong type. The dialog's initViews, bindListeners and onStart
 * dereference these fields directly, so they depend on this binding having run. unbind nulls all
 * eight fields and rejects a second call.
 */
package com.talrotor.forum.wedgit.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ShareChatDialog_ViewBinding implements Unbinder {
    private ShareChatDialog target;

    public ShareChatDialog_ViewBinding(ShareChatDialog target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // The avatar field is bound to the view with id simpleDraweeView, not to one named after
        // the field.
        target.smvAvatar = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView, "field 'smvAvatar'", SimpleDraweeView.class);
        target.smvImage = Utils.findRequiredViewAsType(source, R.id.smv_image, "field 'smvImage'", SimpleDraweeView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        // sendToChats reads the typed note from this field, and onDismiss clears it.
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    }

    @Override
    public void unbind() {
        ShareChatDialog target = this.target;
        // The target is kept only until the first unbind, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, a dialog method that touches a view field would throw a
        // NullPointerException.
        target.recyclerView = null;
        target.smvAvatar = null;
        target.smvImage = null;
        target.tvName = null;
        target.tvContent = null;
        target.etContent = null;
        target.tvCancel = null;
        target.tvSend = null;
    }
}
