/*
 * Builds a bottom-sheet dialog in code with a save row and a cancel row. showImage,
 * showWithImageUrl and show(String) all store the URL in imageUrl and show the dialog. Tapping
 * save dismisses the dialog first and then starts saveImage, which downloads and decodes the image
 * on a new thread and inserts it into the media store. The outcome is reported as a toast posted
 * back to the main thread.
 */
package com.talrotor.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;

/**
 * 长按网页图片时底部弹出“保存图片”和“取消”，保存时下载图片并存入相册。
 */
public class ImageLongPressDialog extends Dialog {
    /**
     * Read only when save is tapped; if the dialog was shown without a URL, saving reaches the
     * failure toast.
     */
    private String imageUrl;

    public ImageLongPressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#f2f2f2"));
        TextView saveView = newItem(context, "保存图片");
        TextView cancelView = newItem(context, "取消");
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first is fine because saveImage uses only the application context and
                // a main-looper handler, not the dialog.
                dismiss();
                saveImage(imageUrl);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        int height = dp(50);
        root.addView(saveView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // The 8 dp gap lets the grey background show between the save row and the cancel row.
        cancelParams.topMargin = dp(8);
        root.addView(cancelView, cancelParams);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView newItem(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    public void showImage(String url) {
        imageUrl = url;
        show();
    }

    public void showWithImageUrl(String url) {
        showImage(url);
    }

    public void show(String url) {
        showImage(url);
    }

    private void saveImage(final String url) {
        // The application context outlives the dismissed dialog, so the background work and the
        // toast do not depend on it.
        final Context context = getContext().getApplicationContext();
        // The toast is posted through the main looper because the download runs on a thread
        // without one.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    // Network reads must happen off the main thread on Android, which is why this
                    // runs on a new thread.
                    InputStream in = new URL(url).openStream();
                    // decodeStream returns null for data it cannot decode, which leaves saved
                    // false.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null) {
                        // insertImage returns the new item's URI string, or null on failure; the
                        // title is IMG_ followed by the current time in milliseconds.
                        saved = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                                "IMG_" + System.currentTimeMillis(), null) != null;
                    }
                } catch (Exception e) {
                    // Any failure, such as a malformed URL or an I/O error, ends with saved still
                    // false and the failure toast.
                    e.printStackTrace();
                }
                // A final copy is needed so the posted Runnable can read the result.
                final boolean success = saved;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, success ? "图片已保存到相册" : "图片保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
