/*
 * Shows one gift event as a custom Toast with the long duration. The constructor inflates the
 * toast layout, finds its five views and places the toast at the left edge, vertically centred and
 * 15 dp in. show() then fills in the avatar, user name, gift name, cover and count from the entity
 * and displays the toast. The window animation comes from reaching into private fields of the
 * platform Toast through reflection.
 */
package com.talrotor.forum.wedgit.dialog.gift;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.gift.GiftDisplayEntity;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.DensityUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.reflect.Field;

/**
 * Toast 礼物时间动画
 */

public class GiftToast {
    private Context mContext;
    private Toast mToast;
    private GiftDisplayEntity mDisplayEntity;

    // 数据对象
    private SimpleDraweeView sdvUserAvatar;        // 用户头像
    private TextView tvUserName;                    // 用户名称
    private TextView tvGiftName;                    // 礼物名称
    private SimpleDraweeView sdvGiftCover;        // 礼物图标
    private TextView tvGiftNum;                    // 送的礼物数量

    public GiftToast(Context context, GiftDisplayEntity displayEntity) {
        mContext = context;

        mToast = new Toast(mContext);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_gift_toast, null, false);
        mToast.setView(contentView);
        mToast.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL, DensityUtil.dpToPx(mContext, 15.0f), 0);

        mDisplayEntity = displayEntity;

        // 绑定view
        sdvUserAvatar = (SimpleDraweeView) contentView.findViewById(R.id.sdv_avatar);
        tvUserName = (TextView) contentView.findViewById(R.id.tv_user_name);
        tvGiftName = (TextView) contentView.findViewById(R.id.tv_gift_name);
        sdvGiftCover = (SimpleDraweeView) contentView.findViewById(R.id.sdv_gift_cover);
        tvGiftNum = (TextView) contentView.findViewById(R.id.tv_gift_num);

        mToast.setDuration(Toast.LENGTH_LONG);

        setAnimation(R.style.anim_left_toast);
    }

    public void show() {

        ImageUtils.loadImage(sdvUserAvatar, Uri.parse(mDisplayEntity.getAvatar()));
        tvUserName.setText(mDisplayEntity.getUserName());
        tvGiftName.setText(mDisplayEntity.getGiftName());
        sdvGiftCover.setImageURI(Uri.parse(mDisplayEntity.getGiftCover()));
        // The count gets a multiplication-sign prefix: 3 becomes "×3".
        tvGiftNum.setText("×" + mDisplayEntity.getGiftCount());

        mToast.show();
    }

    private void setAnimation(int resId) {

        try {
            // Reads the Toast's private mTN object and its mParams window parameters. If the
            // platform lacks those fields, the exception is caught and printed, and the toast
            // keeps its default animation.
            Field tn = mToast.getClass().getDeclaredField("mTN");
            tn.setAccessible(true);
            Object tnObject = tn.get(mToast);
            // A value of -1 skips the change; the constructor always passes a style resource.
            if (resId != -1) {
                Field params = tnObject.getClass().getDeclaredField("mParams");
                params.setAccessible(true);
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) params.get(tnObject);
                layoutParams.windowAnimations = resId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
