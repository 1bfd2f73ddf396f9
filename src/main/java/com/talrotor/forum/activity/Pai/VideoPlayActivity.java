/*
 * Full-screen player for a local video file or a remote URL, built on the PLDroid texture video
 * view. Intent extras supply the path, the cover, and flags for looping, muting and a long-press
 * save dialog. Local paths play at once. Paths containing "http" are first downloaded through
 * DownloadManager while a circular progress view is shown, then played from the downloaded file. A
 * cover image sits over the video until the player reports that rendering has started (or, below
 * KitKat, that it is prepared), then fades out. Tapping the root closes the screen, and the
 * lifecycle methods start, pause and stop playback.
 */
package com.talrotor.forum.activity.Pai;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.base.download.DownloadManager;
import com.talrotor.forum.base.download.VideoDownloadCallback;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.SystemUiHelper;
import com.talrotor.forum.wedgit.dialog.SaveVideoDialog;
import com.talrotor.forum.wedgit.listVideo.widget.CircleProgressView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import okhttp3.Call;

public class VideoPlayActivity extends BaseActivity implements PLOnErrorListener,
    PLOnInfoListener, PLOnPreparedListener {

  public final static String COVER_PATH = "cover_url";
  /**
   * Extra key whose boolean is read into loopEnabled, which defaults to true when the extra is
   * absent.
   */
  public final static String LOOP = "no_loop";
  public final static String MUTE = "need_mute";
  public final static String SHOW_LONG_CLICK_DIALOG = "show_long_click_dialog";

  private String videoPath;
  private String coverUrl;
  private PLVideoTextureView videoView;
  private SimpleDraweeView coverView;
  private RelativeLayout rootLayout;
  private SaveVideoDialog longClickDialog;
  private CircleProgressView progressView;
  private boolean loopEnabled = false;
  private boolean muteEnabled = false;
  private boolean longClickEnabled = true;
  public static final String VIDEO_PATH = "video_path";
  public static final String VIDEO_WIDTH = "width";
  public static final String VIDEO_HEIGHT = "height";

  @Override
  protected void initData(Bundle savedInstanceState) {
    setBarStatus(false);
    setContentView(R.layout.activity_video_play);
    rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
    coverView = (SimpleDraweeView) findViewById(R.id.sdv_cover);
    progressView = (CircleProgressView) findViewById(R.id.circleProgressView);
    // Requires an extras bundle containing VIDEO_PATH, because videoPath is dereferenced by the
    // contains check below.
    videoPath = getIntent().getExtras().getString(VIDEO_PATH);
    coverUrl = getIntent().getExtras().getString(COVER_PATH);
    longClickEnabled = getIntent().getExtras().getBoolean(SHOW_LONG_CLICK_DIALOG, true);
    // Defaults when extras are absent: looping on, mute off, long-press dialog on.
    loopEnabled = getIntent().getExtras().getBoolean(LOOP, true);
    muteEnabled = getIntent().getExtras().getBoolean(MUTE, false);

    videoView = (PLVideoTextureView) findViewById(R.id.videoview_display);
    // setupPlayer reads muteEnabled and loopEnabled, so the extras must be read before this call.
    setupPlayer();

    if (longClickEnabled) {
      longClickDialog = new SaveVideoDialog(context);
      longClickDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override public void onDismiss(DialogInterface dialogInterface) {
        }
      });
    }
    if (videoPath.contains("http")) {
      downloadAndPlay();
    } else {
      if (!StringUtils.isEmpty(coverUrl)) {
        coverView.setVisibility(View.VISIBLE);
        if (coverUrl.contains("http")) {
          ImageLoader.loadResizedImage(coverView, coverUrl,
              200, 200);
        } else {
          ImageLoader.loadResizedImage(coverView, "file://" + coverUrl,
              200, 200);
        }
      } else {
        coverView.setVisibility(View.GONE);
      }
      videoView.setVideoPath(videoPath);
      videoView.start();
      // This branch sets no long-click listener, so the save dialog can appear only for downloaded
      // videos.
      rootLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          finish();
        }
      });
    }
  }

  private void setupPlayer() {
    videoView.setOnPreparedListener(this);
    videoView.setOnInfoListener(this);
    videoView.setOnErrorListener(this);

    // Options and listeners are applied here, before any path is set, because setVideoPath is only
    // called later in initData or after the download.
    AVOptions options = new AVOptions();
    options.setInteger("timeout", 3000);
    options.setInteger("live-streaming", 0);
    options.setInteger("cache-buffer-duration", 10000);
    options.setInteger("prefer-format", 2);
    videoView.setAVOptions(options);

    if (muteEnabled) {
      videoView.setVolume(0, 0);
    }
    videoView.setDisplayAspectRatio(1);
    if (loopEnabled) {
      videoView.setLooping(true);
    } else {
      videoView.setLooping(false);
    }
  }

  @Override public void onPrepared(int prepareTime) {
    // Below KitKat the cover fades once the player is prepared; on newer versions onInfo does this
    // when rendering starts.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      LogUtils.logObject("ready to start");
      if (coverView.getVisibility() == View.VISIBLE) {
        // Waits 200 ms, then fades the cover out over 500 ms.
        videoView.postDelayed(new Runnable() {
          @Override public void run() {
            AlphaAnimation alpha = new AlphaAnimation(1, 0);
            alpha.setDuration(500);
            coverView.startAnimation(alpha);
            // Setting the cover INVISIBLE makes the visibility check fail on later calls, so the
            // fade runs only once.
            coverView.setVisibility(View.INVISIBLE);
          }
        }, 200);
      }
    }
  }

  @Override public boolean onError(int errorCode) {
    Toast.makeText(context,
        "播放出错，错误码 " + errorCode, Toast.LENGTH_SHORT).show();
    return false;
  }

  @Override
  protected void initView() {
  }

  private void downloadAndPlay() {
    if (!StringUtils.isEmpty(coverUrl)) {
      coverView.setVisibility(View.VISIBLE);
      ImageLoader.loadResizedImage(coverView, coverUrl,
          200, 200);
    } else {
      coverView.setVisibility(View.GONE);
    }
    progressView.setVisibility(View.VISIBLE);
    // The player gets no path until the download succeeds; until then only the cover and the
    // progress circle are shown.
    DownloadManager.getInstance().download(videoPath, new VideoDownloadCallback() {
      @Override protected void onStart(Call call) {

      }

      @Override protected void onSuccess(final String path) {
        // The remote URL is replaced by the downloaded local path before playback starts.
        videoPath = path;
        runOnUiThread(new Runnable() {
          @Override public void run() {
            // Stops here if the screen was closed while the download was running, so the view's
            // player is not touched.
            if (isDestroyed()) {
              return;
            }
            videoView.setVideoPath(videoPath);
            videoView.start();
            progressView.setVisibility(View.GONE);
            rootLayout.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View view) {
                finish();
              }
            });
            if (longClickEnabled) {
              // longClickDialog exists only when longClickEnabled is true, which matches the guard
              // here.
              longClickDialog.setVideoPath(path);
              rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick(View view) {
                  longClickDialog.show();
                  return false;
                }
              });
            }
          }
        });
      }

      @Override protected void onError(String error) {
        // A failed download closes the screen without a message.
        finish();
      }

      @Override
      protected void notifyProgress(final long downloaded, final long total, boolean done) {
        progressView.post(new Runnable() {
          @Override public void run() {
            // Shows the downloaded fraction; for example, 3 of 4 bytes gives 0.75.
            progressView.setProgress(downloaded * 1f / total);
          }
        });
      }
    });
  }

  @Override protected void onStop() {
    super.onStop();
    // Playback is stopped when the screen is hidden; onStart and onResume call start again when it
    // returns.
    videoView.stopPlayback();
  }

  @Override protected void onStart() {
    super.onStart();
    videoView.start();
  }

  @Override protected void onPause() {
    super.onPause();
    videoView.pause();
  }

  @Override protected void onResume() {
    // Immersive mode is applied before super.onResume and again on each resume.
    SystemUiHelper.applyImmersive(this);
    super.onResume();
    videoView.start();
  }
  @Override public void onInfo(int what, int extra) {
    switch (what) {

      // video rendering started
      case 3:
        // The same one-time cover fade as in onPrepared, guarded by the same visibility check.
        if (coverView.getVisibility() == View.VISIBLE) {
          LogUtils.logObject("ready to start");
          AlphaAnimation alpha = new AlphaAnimation(1, 0);
          alpha.setDuration(500);
          coverView.startAnimation(alpha);
          coverView.setVisibility(View.INVISIBLE);
        }
        break;
    }
  }

  @Override
  public void onBackPressed() {
    finish();
  }

}
