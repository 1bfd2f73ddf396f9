/*
 * Plays one video full screen for preview and lets the user delete it. initData reads the path,
 * cover, loop and mute values from the intent extras and configures the player. A path containing
 * "http" is downloaded through DownloadManager first, with the cover and a circular progress view
 * shown; any other path plays at once. The cover fades out when the player reports info code 3
 * (first frame rendered), or 200 ms after preparation on API levels below 19. Confirming delete
 * finishes with RESULT_OK and the current path under VIDEO_PATH.
 */
package com.talrotor.forum.activity.publish;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.base.download.VideoDownloadCallback;
import com.talrotor.forum.base.download.DownloadManager;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.talrotor.forum.wedgit.listVideo.widget.CircleProgressView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import okhttp3.Call;

public class PublishViewVideoActivity extends BaseActivity implements PLOnErrorListener, PLOnInfoListener, PLOnPreparedListener {
    public static final String VIDEO_PATH = "video_path";
    public static final String VIDEO_WIDTH = "width";
    public static final String VIDEO_HEIGHT = "height";
    public static final String COVER_PATH = "cover_url";
    /**
     * Read with a default of true, so looping stays on unless the caller stores false under this
     * key.
     */
    public static final String LOOP = "no_loop";
    public static final String MUTE = "need_mute";
    private RelativeLayout rlRoot;
    private PLVideoTextureView videoView;
    private SimpleDraweeView coverView;
    private CircleProgressView progressView;
    private RelativeLayout topBar;
    private Button deleteButton;
    private ImageView backButton;

    /**
     * Starts as the intent path. After a remote download, onSuccess replaces it with the path it
     * receives, which is then used for playback and the delete result.
     */
    private String videoPath;
    private String coverUrl;
    private boolean loop = false;
    private boolean mute = false;
    /**
     * Set in the download's onStart and cancelled in onDestroy, so an unfinished download does not
     * outlive the screen.
     */
    private Call downloadCall;
    /**
     * Set in onDestroy and checked on the UI thread before a downloaded file is played, since the
     * download can finish after the activity is gone.
     */
    private boolean destroyed = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_view_video);
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        coverView = (SimpleDraweeView) findViewById(R.id.sdv_cover);
        progressView = (CircleProgressView) findViewById(R.id.circleProgressView);
        topBar = (RelativeLayout) findViewById(R.id.rl_top);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        backButton = (ImageView) findViewById(R.id.imv_back);
        // getExtras() must be non-null and must hold VIDEO_PATH. A missing bundle throws
        // NullPointerException here, and a missing path throws it at the contains check below.
        videoPath = getIntent().getExtras().getString(VIDEO_PATH);
        coverUrl = getIntent().getExtras().getString(COVER_PATH);
        loop = getIntent().getExtras().getBoolean(LOOP, true);
        mute = getIntent().getExtras().getBoolean(MUTE, false);
        setSlidrCanBack();


        videoView = (PLVideoTextureView) findViewById(R.id.videoview_display);
        // Runs after loop and mute are read, because setupPlayer applies both.
        setupPlayer();

        if (!videoPath.contains("http")) {
            if (!StringUtils.isEmpty(coverUrl)) {
                coverView.setVisibility(View.VISIBLE);
                if (coverUrl.contains("http")) {
                    ImageLoader.loadResizedImage(coverView, coverUrl, 200, 200);
                } else {
                    ImageLoader.loadResizedImage(coverView, "file://" + coverUrl, 200, 200);
                }
            } else {
                // With the cover GONE, the visibility checks in onPrepared and onInfo skip the
                // fade.
                coverView.setVisibility(View.GONE);
            }
            playVideo(videoPath);
        } else {
            downloadVideo();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Registers this activity for prepared, info and error callbacks. It then sets a 3000 ms
     * timeout, non-live mode, a 10000 ms cache buffer and prefer-format 2. Volume drops to zero
     * only when mute is set.
     */
    private void setupPlayer() {


        videoView.setOnPreparedListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnErrorListener(this);
        AVOptions options = new AVOptions();
        options.setInteger("timeout", 3000);
        options.setInteger("live-streaming", 0);
        options.setInteger("cache-buffer-duration", 10000);
        options.setInteger("prefer-format", 2);
        videoView.setAVOptions(options);
        if (mute) {
            videoView.setVolume(0.0F, 0.0F);
        }
        videoView.setDisplayAspectRatio(1); // 设置画面长宽比
        if (loop) {
            videoView.setLooping(true);
        } else {
            videoView.setLooping(false);
        }
    }

    /**
     * Posting waits until the bar is laid out, so getHeight is real. The offset is set before the
     * 300 ms slide so the bar always enters from above its own height.
     */
    private void showTopBar() {
        topBar.post(new Runnable() {
            @Override
            public void run() {
                topBar.setTranslationY(-topBar.getHeight());
                topBar.animate().translationY(0).setDuration(300L).start();
            }
        });
    }

    /**
     * Leaves the bar at a negative translationY, which the tap handler in playVideo reads as
     * hidden.
     */
    private void hideTopBar() {
        topBar.post(new Runnable() {
            @Override
            public void run() {
                topBar.animate().translationY(-topBar.getHeight()).setDuration(300L).start();
            }
        });
    }


    @Override
    public void onPrepared(int arg0) {
        // The fade happens here only below API 19. On newer levels, onInfo's first-frame event
        // does it instead.
        if (Build.VERSION.SDK_INT < 19) {
            LogUtils.logObject("ready to start");
            if (coverView.getVisibility() == View.VISIBLE) {
                videoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                        anim.setDuration(500);
                        coverView.startAnimation(anim);
                        // Setting INVISIBLE right after the 500 ms fade starts leaves the cover
                        // hidden once the fade ends. It also makes the visibility check fail, so a
                        // later callback does not fade it again.
                        coverView.setVisibility(View.INVISIBLE);
                    }
                }, 200L);
            }

        }
    }

    @Override
    public void onInfo(int what, int extra) {


        // 3: first video frame rendered
        if (what == 3) {
            if (coverView.getVisibility() == View.VISIBLE) {
                LogUtils.logObject("ready to start");
                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(500);
                coverView.startAnimation(anim);
                coverView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows a short toast with the player's error code i.
     */
    @Override
    public boolean onError(int i) {
        Toast.makeText(context, "播放出错，错误码 " + i, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Shows the cover, with coverUrl passed unchanged, and the progress circle, then starts the
     * download. onSuccess plays the file on the UI thread, onError closes the screen, and
     * notifyProgress posts the fraction done to the progress view.
     */
    private void downloadVideo() {
        if (!StringUtils.isEmpty(coverUrl)) {
            coverView.setVisibility(View.VISIBLE);
            ImageLoader.loadResizedImage(coverView, coverUrl, 200, 200);

        } else {
            coverView.setVisibility(View.GONE);
        }
        this.progressView.setVisibility(View.VISIBLE);
        DownloadManager.getInstance().download(videoPath, new VideoDownloadCallback() {
            @Override
            protected void onStart(Call call) {
                downloadCall = call;
            }

            @Override
            protected void onSuccess(String success) {
                // Replaced before playback, so a later delete returns the downloaded path rather
                // than the URL.
                videoPath = success;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        progressView.setVisibility(View.GONE);
                        playVideo(videoPath);
                    }
                });
            }

            @Override
            protected void onError(String error) {
                finish();
            }

            @Override
            protected void notifyProgress(final long current, final long total, boolean done) {
                progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Float division, e.g. 512 of 2048 bytes gives 0.25. A total of zero
                        // yields Infinity, or NaN when current is also zero.
                        progressView.setProgress(current * 1.0f / total);
                    }
                });
            }
        });
    }

    /**
     * The tap and delete handlers are installed only here, after playback starts. They therefore
     * do nothing while a remote video is still downloading.
     */
    private void playVideo(final String videoPath) {
        videoView.setVideoPath(videoPath);
        videoView.start();
        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A negative translationY means hideTopBar moved the bar up, so a tap shows it.
                // Zero or more hides it.
                if (topBar.getTranslationY() < 0.0F) {
                    showTopBar();
                } else {
                    hideTopBar();
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation in a two-button dialog. Cancel only dismisses the dialog.
                final TwoButtonDialog dialog = new TwoButtonDialog(context);
                dialog.showWithTwoButtons("确定删除此内容吗？", "确定", "取消");
                dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent data = new Intent();
                        // Uses the parameter, i.e. the path being played, which for a remote video
                        // is the downloaded local path.
                        data.putExtra(VIDEO_PATH, videoPath);
                        setResult(RESULT_OK,data);
                        finish();
                        dialog.dismiss();
                    }
                });
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void initView() {
        setBarStatus(false);
        com.samluys.statusbar.a.c(PublishViewVideoActivity.this);
    }

    /**
     * Both onStart and onResume call start, so playback paused in onPause resumes when the screen
     * returns.
     */
    @Override
    protected void onStart() {
        super.onStart();
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the cancel and stopPlayback, so a success runnable already queued on the UI
        // thread returns early.
        destroyed = true;
        if (downloadCall != null) {
            downloadCall.cancel();
        }
        videoView.stopPlayback();
    }

    /**
     * Finishes without setResult, so the caller receives the default RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
