/*
 * Shows one floating gift notice (avatar, user name, gift name, cover and count) in a window at
 * the left edge that does not block the page. setDisplayData must be called before showDialog,
 * because initViews and configureDialog read the entity and the slot when the dialog is built. The
 * slot sets the vertical offset and is also part of the fragment tag, so notices in different
 * slots have different tags.
 */
package com.talrotor.forum.wedgit.dialog.gift;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseDialogFragment;
import com.talrotor.forum.entity.gift.GiftDisplayEntity;

import butterknife.BindView;

/**
 * 屏幕左侧飘出的送礼提示（谁送了什么礼物、几个）；slot 为 0-4，决定它在竖直方向上的位置，
 * 几条提示同时显示时上下错开。不遮暗、不拦截触摸，由 GiftDisplayManager 定时关闭。
 */
public class GiftDisplayDialog extends BaseDialogFragment {

    @BindView(R.id.sdv_avatar)
    SimpleDraweeView sdvAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_gift_name)
    TextView tvGiftName;
    @BindView(R.id.sdv_gift_cover)
    SimpleDraweeView sdvGiftCover;
    @BindView(R.id.tv_gift_num)
    TextView tvGiftNum;

    private GiftDisplayEntity displayEntity;
    private int slot;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_gift_toast;
    }

    public void setDisplayData(GiftDisplayEntity entity, int slot) {
        this.displayEntity = entity;
        this.slot = slot;
    }

    public void showDialog(FragmentManager manager) {
        // The tag includes the slot; for example, slot 3 gives GiftDisplayDialog3.
        show(manager, "GiftDisplayDialog" + slot);
    }

    @Override
    protected void initViews() {
        // Without data the views keep the defaults from the layout.
        if (displayEntity == null) {
            return;
        }
        // The string concatenation means Uri.parse never receives null; a missing value becomes
        // the text null.
        sdvAvatar.setImageURI(Uri.parse("" + displayEntity.getAvatar()));
        tvUserName.setText(displayEntity.getUserName());
        tvGiftName.setText(displayEntity.getGiftName());
        sdvGiftCover.setImageURI(Uri.parse("" + displayEntity.getGiftCover()));
        tvGiftNum.setText("×" + displayEntity.getGiftCount());
    }

    @Override
    protected void configureDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Turns off dimming; the flags below let touches outside the notice reach the page behind
        // it and keep the notice from taking focus.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.x = dp(15);
        // Offset from the vertical center: slots 0 to 4 give -120, -60, 0, 60 and 120dp, so slot 2
        // sits on the center line.
        params.y = (slot - 2) * dp(60);
        window.setAttributes(params);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
