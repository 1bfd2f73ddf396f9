/*
 * Connects a ChatRedPacketDialog to the thirteen views of its layout, and later disconnects them.
 * The constructor looks up each view by id under the given root and stores it in the matching
 * field of the dialog. unbind clears the link and every one of those fields. The two must be used
 * in that order, and unbind may be called only once.
 */
package com.talrotor.forum.wedgit.dialog;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChatRedPacketDialog_ViewBinding implements Unbinder {
    /**
     * Holds the dialog whose fields are filled. It becomes null after unbind, which is how a
     * repeated unbind is detected.
     */
    private ChatRedPacketDialog target;

    /**
     * Every lookup is required. If an id is absent from source, or the view there is not of the
     * stated class, ButterKnife's Utils throws and puts the quoted field text in its message;
     * fields later in the list then stay unset. rlOpenRedPacket and llGetMoney are read as
     * ConstraintLayout and rlRoot as FrameLayout, so the layout must declare those types.
     */
    public ChatRedPacketDialog_ViewBinding(ChatRedPacketDialog target, View source) {
        this.target = target;

        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.rlOpenRedPacket = Utils.findRequiredViewAsType(source, R.id.rl_open_red_packet, "field 'rlOpenRedPacket'", ConstraintLayout.class);
        target.smvAvatar = Utils.findRequiredViewAsType(source, R.id.smv_avatar, "field 'smvAvatar'", SimpleDraweeView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvWishes = Utils.findRequiredViewAsType(source, R.id.tv_wishes, "field 'tvWishes'", TextView.class);
        target.tvFailureReason = Utils.findRequiredViewAsType(source, R.id.tv_failure_reason, "field 'tvFailureReason'", TextView.class);
        target.goldRotationView = Utils.findRequiredViewAsType(source, R.id.goldRotationView, "field 'goldRotationView'", ImageView.class);
        target.llGetMoney = Utils.findRequiredViewAsType(source, R.id.ll_get_money, "field 'llGetMoney'", ConstraintLayout.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.tvIntoWallet = Utils.findRequiredViewAsType(source, R.id.tv_into_wallet, "field 'tvIntoWallet'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
        target.tvWishesBig = Utils.findRequiredViewAsType(source, R.id.tv_wishes_big, "field 'tvWishesBig'", TextView.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ChatRedPacketDialog target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The link is cleared before the fields, so this binding no longer refers to the dialog
        // even if a later step fails.
        this.target = null;

        // Nulling every field drops the dialog's references to the views. Any code that
        // dereferences them afterwards gets a NullPointerException.
        target.ivClose = null;
        target.rlOpenRedPacket = null;
        target.smvAvatar = null;
        target.tvName = null;
        target.tvWishes = null;
        target.tvFailureReason = null;
        target.goldRotationView = null;
        target.llGetMoney = null;
        target.tvMoney = null;
        target.tvIntoWallet = null;
        target.tvDetail = null;
        target.tvWishesBig = null;
        target.rlRoot = null;
    }
}
