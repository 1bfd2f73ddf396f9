/*
 * Builds its layout in code: a FrameLayout holding the image and the corner label, with the close
 * button below it in a vertical LinearLayout, inside a window with a transparent background. The
 * caller constructs it with the picture size and calls showAd to load and show it. The dialog sets
 * no click listeners itself, so the caller wires the close button and image clicks through the
 * getters.
 */
package com.talrotor.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 全局广告弹窗：按图片宽高比显示广告图（宽为屏幕的 80%），下方一个关闭按钮；
 * showAdMark 为 1 时在图片角上标“广告”。
 */
public class AdDialog extends Dialog {
    private SimpleDraweeView adImage;
    private ImageView closeButton;
    private TextView adMark;

    public AdDialog(Context context, int imageWidth, int imageHeight) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        // On a 1080 px screen the image is 864 px wide, so a 750x1000 picture gives 864*1000/750 =
        // 1152 px tall. Unknown sizes fall back to a square.
        int height = imageWidth > 0 && imageHeight > 0 ? width * imageHeight / imageWidth : width;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        FrameLayout imageFrame = new FrameLayout(context);
        adImage = new SimpleDraweeView(context);
        imageFrame.addView(adImage, new FrameLayout.LayoutParams(width, height));
        adMark = new TextView(context);
        adMark.setText("广告");
        adMark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        adMark.setTextColor(Color.WHITE);
        adMark.setBackgroundColor(Color.argb(102, 0, 0, 0));
        adMark.setPadding(dp(4), dp(1), dp(4), dp(1));
        adMark.setVisibility(View.GONE);
        // Places the label at the bottom-right of the image frame.
        imageFrame.addView(adMark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));
        root.addView(imageFrame);
        closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(36), dp(36));
        lp.topMargin = dp(20);
        root.addView(closeButton, lp);
        setContentView(root);
        // A tap outside does not close the dialog, but the back key still can, because the Dialog
        // stays cancelable.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private int dp(float value) {
        // Converts dp to whole pixels by truncation, so 36 dp at density 3 gives 108.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    public void showAd(String picUrl, int showAdMark) {
        adImage.setImageURI(Uri.parse(picUrl));
        // Any value other than 1 hides the label.
        adMark.setVisibility(showAdMark == 1 ? View.VISIBLE : View.GONE);
        show();
    }

    public SimpleDraweeView getAdImage() {
        return adImage;
    }

    public ImageView getCloseButton() {
        return closeButton;
    }
}
