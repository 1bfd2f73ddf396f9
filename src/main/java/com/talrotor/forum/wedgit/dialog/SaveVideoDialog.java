/*
 * Copies a video file into AppConstants.VIDEO_SAVE_DIR under a new timestamped .mp4 name from a
 * screen-wide dialog anchored to the bottom of the screen. setVideoPath stores the source path and
 * attaches both click listeners, so the buttons do nothing until it has been called. A save click
 * runs saveVideo synchronously: it copies the bytes through copyStream, closes the streams, asks
 * the media scanner to index the new file, shows a toast and dismisses the dialog.
 */
package com.talrotor.forum.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talrotor.forum.R;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveVideoDialog extends Dialog {
    private TextView saveView;
    private TextView cancelView;
    private ProgressDialog progressDialog;
    private String videoPath;
    private Context context;

    public SaveVideoDialog(Context context) {
        this(context, R.style.quick_option_dialog);
    }

    /**
     * Sets the window to the full screen width with wrapped height, pinned to the bottom edge. The
     * save label is replaced here, overriding the text in the long_click_dialog layout.
     */
    public SaveVideoDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("保存中...");
        this.setContentView(R.layout.long_click_dialog);
        saveView = (TextView) findViewById(R.id.tv_save);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        saveView.setText("保存视频");
        getWindow().setLayout(DensityUtil.getScreenWidth(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * The save listener reads the videoPath field at click time, not when it is attached, so a
     * later call with another path changes which file is saved. Each call replaces both listeners.
     */
    public void setVideoPath(String videoPath){
        this.videoPath = videoPath;
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveVideo(new File(SaveVideoDialog.this.videoPath));
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    private void saveVideo(File videoFile){
        // The name is plain string concatenation, so VIDEO_SAVE_DIR must end with a separator for
        // the file to land inside it; at 12345 ms the target is VIDEO_SAVE_DIR + "12345.mp4".
        File outFile = new File(AppConstants.VIDEO_SAVE_DIR + System.currentTimeMillis() + ".mp4");
        File fDirFile = new File(AppConstants.VIDEO_SAVE_DIR);
        if (!fDirFile.exists()) {
            // mkdir creates only the last path level, so the parent of VIDEO_SAVE_DIR must already
            // exist.
            fDirFile.mkdir();
        }
        if(outFile.exists()){
            outFile.delete();
        }
        // Holds a hint that is appended to the failure toast; it is not a path. It stays empty
        // unless the failure message mentions a denied permission.
        String savePath = "";
        // 仅在复制过程抛出IO异常时提示失败
        boolean success = true;
        FileInputStream fositemp = null;
        try {
            fositemp = new FileInputStream(videoFile);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        FileOutputStream fosfrom = null;
        FileInputStream fosto = null;
        try {
            fosfrom = new FileOutputStream(outFile);
            fosto = new FileInputStream(videoFile);
            copyStream(fosto, fosfrom);
        } catch (IOException e) {
            e.printStackTrace();
            if(e.getMessage() != null && e.getMessage().contains("Permission denied")){
                savePath="请检查存储权限";
            }
            success = false;
        } finally {
            if(fosto != null) {
                try {
                    fosto.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(fosfrom != null) {
                try {
                    fosfrom.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(fositemp != null) {
                try {
                    fositemp.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Asks the media scanner to index the new file so that gallery apps can list it.
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scannerIntent.setData(Uri.fromFile(outFile));
            context.sendBroadcast(scannerIntent);
            // Success gives a long toast. A failure gives a short one, with the savePath hint
            // appended when it is non-empty.
            if (success) {
                Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
            } else if (StringUtils.isEmpty(savePath)) {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "保存失败," + savePath, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
            dismiss();
        }
    }

    /**
     * Copies in chunks of up to 1024 bytes until read returns -1, writing only the l bytes
     * actually read; a 2500-byte file goes out as 1024, 1024 and 452. Neither stream is flushed or
     * closed here; saveVideo closes both.
     */
    private void copyStream(FileInputStream ins, FileOutputStream ous) throws IOException {
        byte[] buffer = new byte[1024];
        while(true) {
            int l = ins.read(buffer);
            if(l == -1) {
                return;
            }
            ous.write(buffer, 0, l);
        }
    }
}
