/*
 * Downloads a video from a URL into the device's video folder while a full-screen dialog shows the
 * percentage saved. show stores the URL and adds the fragment. initViews, which runs once the
 * views exist, starts the download at once, so the URL must be set through show first. The
 * download callbacks update text and show toasts through the current activity's runOnUiThread, and
 * they skip that step when no activity is current. Both success and error end by closing the
 * dialog through mainHandler.
 */
package com.talrotor.forum.wedgit.dialog;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseDialogFragment;
import com.talrotor.forum.base.download.DownloadManager;
import com.talrotor.forum.base.download.VideoDownloadCallback;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.MediaFileUtils;

public class DownVideoDialog extends BaseDialogFragment {

    @BindView(R.id.tv_progress)
    TextView tv_progress;

    /**
     * Set only in show. It is passed to the download when initViews runs, and onStart reads it
     * again for its log line.
     */
    private String videoUrl;
    /**
     * The download reports on OkHttp's thread, so the dialog is dismissed through the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_download_video;
    }

    @Override
    protected void initViews() {
        tv_progress.setText("保存中…");
        // The callback is an anonymous inner class, so it keeps this dialog and reads tv_progress
        // each time a step runs, not once when the download is started.
        DownloadManager.getInstance().download(videoUrl, new VideoDownloadCallback() {
            @Override
            protected void onStart(final okhttp3.Call call) {
                //开始下载
                LogUtils.logWithTag("onDownloadProgress", "videoUrl=" + videoUrl);
                if (MyApplication.getInstance().getCurrentActivity() != null) {
                    MyApplication.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Falls back to a lookup in the dialog's root view when the bound field is not set
                            // yet; once the dialog is closed there is no view to look in.
                            if (tv_progress == null && getView() != null) {
                                tv_progress = (TextView) getView().findViewById(R.id.tv_progress);
                            }
                            if (tv_progress != null) {
                                tv_progress.setText("保存中…" + "\n0%");
                            }
                        }
                    });
                }
            }

            @Override
            protected void onSuccess(final String path) {
                // The copy is named by the current time in milliseconds with an .mp4 suffix, so
                // two saves share a name only if they happen in the same millisecond.
                String videoPath = AppConstants.saveVideosDir + System.currentTimeMillis() + ".mp4";
                // The folder is created before copying so that the target path has a directory to
                // land in.
                MediaFileUtils.createDirOnSdCard(AppConstants.saveVideosDir);
                MediaFileUtils.copyFile(path, videoPath);
                // Registering the new file with the gallery needs a context, so this step is
                // skipped when no activity is current.
                if (MyApplication.getInstance().getCurrentActivity() != null)
                    DensityUtil.refreshGallery(MyApplication.getInstance().getCurrentActivity(), videoPath);
                if (MyApplication.getInstance().getCurrentActivity() != null) {
                    MyApplication.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.logObject("视频保存成功---->" + path);
                            if (tv_progress != null) {
                                tv_progress.setText("保存中…" + "\n100%");
                            }
                            Toast.makeText(MyApplication.getInstance().getCurrentActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Posted to the main thread right after the UI update, and allowed after the state
                // is saved, as the download may end while the app is in the background.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissAllowingStateLoss();
                    }
                });
            }

            @Override
            protected void onError(final String error) {
                //下载出错
                if (MyApplication.getInstance().getCurrentActivity() != null) {
                    MyApplication.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MyApplication.getInstance().getCurrentActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // As on success, the dialog closes through mainHandler even when there is no
                // current activity to show the failure toast.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissAllowingStateLoss();
                    }
                });
            }

            @Override
            protected void notifyProgress(final long bytesRead, final long contentLength, final boolean done) {
                // The percentage is bytesRead*100/contentLength in float. For example, 512 of 2048
                // bytes gives 25.0, shown as 25%. The int cast below drops any fraction, so 99.9
                // shows as 99%.
                Log.i("onDownloadProgress", "bytesRead=" + bytesRead + ",contentLength=" + contentLength + ",progress=" + bytesRead * 100.0f / contentLength);
                if (MyApplication.getInstance().getCurrentActivity() != null) {
                    MyApplication.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tv_progress != null) {
                                tv_progress.setText("保存中…" + "\n" + (int) (bytesRead * 100.0f / contentLength) + "%");
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void configureDialog(Dialog dialog) {
        // Makes the window fill the screen with no dim or blur behind it, uses the
        // RedPacketDialogTheme animation style and ignores taps outside. Any exception is printed
        // and swallowed, leaving whatever settings were applied before it.
        try {
            // A missing dialog or window leaves all the defaults unchanged.
            if (dialog == null || dialog.getWindow() == null) {
                return;
            }
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            dialog.getWindow().setWindowAnimations(R.style.RedPacketDialogTheme);
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The second parameter is the video URL, not a fragment tag. The fragment is added under its
     * simple class name instead.
     */
    @Override
    public void show(FragmentManager manager, String videoUrl) {
        this.videoUrl = videoUrl;
        FragmentTransaction transaction = manager.beginTransaction();
        // The fragment is added only when it is not already added, so it is never added twice. In
        // that case the URL is still replaced and an empty transaction is committed.
        if (!isAdded()) {
            transaction.add(this, getClass().getSimpleName());
        }
        // State loss is allowed, so showing does not throw when the activity has already saved its
        // state.
        transaction.commitAllowingStateLoss();
    }
}
