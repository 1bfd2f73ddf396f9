/*
 * Wires a PublishListDialog's view fields to the views in its inflated layout and later releases
 * them. The constructor looks up each id under the source view with Butter Knife's
 * Utils.findRequiredViewAsType, which throws if a view is absent or of another type, and assigns
 * it straight onto the dialog's package-visible field. unbind then nulls every one of those
 * fields, and it may run only once per binding.
 */
package com.talrotor.forum.wedgit.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class PublishListDialog_ViewBinding implements Unbinder {
    /**
     * The dialog being bound; it is non-null from construction until unbind, and null afterwards
     * marks the binding as cleared.
     */
    private PublishListDialog target;

    public PublishListDialog_ViewBinding(PublishListDialog target, View source) {
        this.target = target;

        // The quoted field description is passed only so a missing or mistyped view can be named
        // in the thrown exception.
        target.rlClose = Utils.findRequiredViewAsType(source, R.id.rl_close, "field 'rlClose'", FrameLayout.class);
        target.llItems = Utils.findRequiredViewAsType(source, R.id.ll_items, "field 'llItems'", LinearLayout.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
        target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.llPai = Utils.findRequiredViewAsType(source, R.id.ll_pai, "", LinearLayout.class);
        target.ivPai = Utils.findRequiredViewAsType(source, R.id.iv_pai, "", ImageView.class);
        target.tvPai = Utils.findRequiredViewAsType(source, R.id.tv_pai, "", TextView.class);
        target.llVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
        target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
        target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
        target.llForum = Utils.findRequiredViewAsType(source, R.id.ll_forum, "field 'llForum'", LinearLayout.class);
        target.ivForum = Utils.findRequiredViewAsType(source, R.id.iv_forum, "field 'ivForum'", ImageView.class);
        target.tvForum = Utils.findRequiredViewAsType(source, R.id.tv_forum, "field 'tvForum'", TextView.class);
        target.llSign = Utils.findRequiredViewAsType(source, R.id.ll_sign, "field 'llSign'", LinearLayout.class);
        target.ivSign = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'ivSign'", ImageView.class);
        target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
        target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
        target.relBg = Utils.findRequiredViewAsType(source, R.id.rel_bg, "", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PublishListDialog target = this.target;
        // A second unbind on the same binding fails here rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so even a partly finished unbind
        // counts as done.
        this.target = null;

        // Nulling each field lets the dialog object outlive its layout without holding on to the
        // views.
        target.rlClose = null;
        target.llItems = null;
        target.rlTop = null;
        target.tvDay = null;
        target.tvWeek = null;
        target.tvDate = null;
        target.llPai = null;
        target.ivPai = null;
        target.tvPai = null;
        target.llVideo = null;
        target.ivVideo = null;
        target.tvVideo = null;
        target.llForum = null;
        target.ivForum = null;
        target.tvForum = null;
        target.llSign = null;
        target.ivSign = null;
        target.tvSign = null;
        target.iv_close = null;
        target.relBg = null;
    }
}
