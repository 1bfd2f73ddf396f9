/*
 * Records up to 60 seconds of microphone audio into an m4a file under AppConstants.voiceDir, plays
 * back either that take or the existing audio URL, and uploads a take on demand. State lives in a
 * few fields: recording and recorder while capturing, recordPath and recordSeconds for a kept
 * take, and player while playback is active. After every change, showState redraws the three
 * buttons from those fields. A take is deleted when a new recording starts, when a stop yields
 * less than a second, and in onDestroy. The one exception is a take that onUploaded has handed
 * over by clearing recordPath.
 */
package com.talrotor.forum.activity.My;

import com.talrotor.forum.common.api.UrlBuilder;
import android.Manifest;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.entity.my.AudioInfoEntity;
import com.talrotor.forum.entity.pai.QiNiuBucketEntity;
import com.talrotor.forum.event.MessageEvent;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.qiniu.BucketCallback;
import com.talrotor.forum.util.qiniu.QiNiuBucketFetcher;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * 录制交友语音（最长 60 秒）。打开时带入 "audio"（当前语音，可为空）。录好后可试听，点“使用”
 * 上传到七牛，再以 MessageEvent（类型 15）把新的 AudioInfoEntity 交回 EditPersonInfoActivity，
 * 由那边随资料一起保存；本地文件路径记在 AppPrefs，放弃编辑时由那边删除。
 */
public class RecordAudioActivity extends BaseActivity {

    /**
     * This serves both as the recorder's hard limit and as the cap on the seconds computed in
     * stopRecording.
     */
    private static final int MAX_DURATION_MS = 60 * 1000;

    private TextView tv_time;
    private TextView tv_record;
    private TextView tv_play;
    private TextView tv_use;
    private ProgressDialog progressDialog;

    /**
     * This may be null. Only its url, attach_time and txt are read, and an empty url counts the
     * same as having no audio.
     */
    private AudioInfoEntity originalAudio;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private boolean recording = false;
    /**
     * This uses elapsedRealtime, so a change of wall clock during recording does not distort the
     * measured duration.
     */
    private long recordStart;
    /** 本次录好的文件与秒数；未录时为空/0 */
    private String recordPath;
    private int recordSeconds;

    /**
     * The handler is created while the activity is constructed on the main thread, so timeUpdater
     * runs there and can touch tv_time.
     */
    private final Handler handler = new Handler();
    /**
     * The runnable reposts itself every 500 ms only while recording is true, so it stops on its
     * own once stopRecording clears the flag, even before removeCallbacks runs.
     */
    private final Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                // The elapsed time is truncated to whole seconds. For example, 12 700 ms elapsed
                // shows 12''.
                int seconds = (int) ((SystemClock.elapsedRealtime() - recordStart) / 1000);
                tv_time.setText(seconds + "''");
                handler.postDelayed(this, 500);
            }
        }
    };

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The extra may be missing, which gives null, and every later use checks for that.
        originalAudio = (AudioInfoEntity) getIntent().getSerializableExtra("audio");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setFitsSystemWindows(true);
        root.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        RelativeLayout titleBar = new RelativeLayout(this);
        titleBar.setPadding(DensityUtil.dp2px(this, 12), 0, DensityUtil.dp2px(this, 12), 0);
        ImageView back = new ImageView(this);
        back.setImageResource(R.mipmap.icon_arrow_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(back, backParams);
        TextView title = new TextView(this);
        title.setText("录制声音");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(title, titleParams);
        // The use button stays hidden until showState finds a kept take.
        tv_use = new TextView(this);
        tv_use.setText("使用");
        tv_use.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_use.setTextColor(ContextCompat.getColor(this, R.color.color_507daf));
        tv_use.setVisibility(View.GONE);
        tv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadAudio();
            }
        });
        RelativeLayout.LayoutParams useParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        useParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        useParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(tv_use, useParams);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 48)));

        int padding = DensityUtil.dp2px(this, 15);
        TextView tips = new TextView(this);
        tips.setText("用声音介绍一下自己吧，最长60秒");
        tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tips.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        tips.setGravity(Gravity.CENTER);
        tips.setPadding(padding, padding * 2, padding, padding);
        root.addView(tips, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_time = new TextView(this);
        tv_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        tv_time.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        tv_time.setGravity(Gravity.CENTER);
        tv_time.setPadding(padding, padding, padding, padding);
        root.addView(tv_time, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_record = new TextView(this);
        tv_record.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_record.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_record.setGravity(Gravity.CENTER);
        tv_record.setBackgroundColor(ContextCompat.getColor(this, R.color.color_fe2641));
        // One button both starts and stops, and the choice depends on the recording flag.
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    stopRecording();
                } else {
                    requestRecord();
                }
            }
        });
        LinearLayout.LayoutParams recordParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 44));
        recordParams.setMargins(padding * 2, padding, padding * 2, 0);
        root.addView(tv_record, recordParams);

        tv_play = new TextView(this);
        tv_play.setText("试听");
        tv_play.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_play.setTextColor(ContextCompat.getColor(this, R.color.color_507daf));
        tv_play.setGravity(Gravity.CENTER);
        tv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 44));
        playParams.setMargins(padding * 2, padding, padding * 2, 0);
        root.addView(tv_play, playParams);

        setContentView(root);
        setSlidrCanBack();

        // The dialog is not cancelable, so the user cannot dismiss it. It stays up until
        // onUploaded or onUploadFailed dismisses it, which keeps the screen blocked during an
        // upload.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("语音上传中...");
        progressDialog.setCancelable(false);
        // The first paint shows the original audio if there is one, because nothing has been
        // recorded yet.
        showState();
    }

    /**
     * 有新录音时显示它的秒数；否则显示原有语音的秒数（没有则为 0）。
     */
    private void showState() {
        // While recording, playback and upload are hidden so neither can act on a file that is
        // still being written.
        if (recording) {
            tv_record.setText("停止录音");
            tv_play.setVisibility(View.GONE);
            tv_use.setVisibility(View.GONE);
            return;
        }
        // An original only counts when its url is non-empty.
        boolean hasOriginal = originalAudio != null && !TextUtils.isEmpty(originalAudio.getUrl());
        // A kept take always wins over the original. With no take and an original of 8 seconds,
        // the screen shows 8'' with "重新录制" and the play button. With neither, it shows 0'' and
        // "开始录音".
        if (!TextUtils.isEmpty(recordPath)) {
            tv_time.setText(recordSeconds + "''");
            tv_record.setText("重新录制");
            tv_play.setVisibility(View.VISIBLE);
            tv_use.setVisibility(View.VISIBLE);
        } else {
            tv_time.setText((hasOriginal ? originalAudio.getAttach_time() : 0) + "''");
            tv_record.setText(hasOriginal ? "重新录制" : "开始录音");
            tv_play.setVisibility(hasOriginal ? View.VISIBLE : View.GONE);
            tv_use.setVisibility(View.GONE);
        }
    }

    private void requestRecord() {
        // When the permission is already granted, recording starts at once. Otherwise the request
        // runs asynchronously and recording starts only in the granted callback.
        if (AndPermission.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            startRecording();
            return;
        }
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.RECORD_AUDIO)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        startRecording();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Toast.makeText(RecordAudioActivity.this, "当前状态无法录音，请先开启录音权限", Toast.LENGTH_SHORT).show();
                    }
                })
                .start();
    }

    private void startRecording() {
        // Playback is stopped first because the next step deletes recordPath, which may be the
        // file the player is reading.
        stopPlaying();
        // 重录时丢掉上一段还没用上的录音
        deleteRecordFile();
        File dir = new File(AppConstants.voiceDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp gives each take its own file name.
        String path = AppConstants.voiceDir + "audio_" + System.currentTimeMillis() + ".m4a";
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            // When the limit is reached the recorder reports MAX_DURATION_REACHED through the
            // listener below, and that listener stops the take the same way a tap does.
            recorder.setMaxDuration(MAX_DURATION_MS);
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecording();
                    }
                }
            });
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            new File(path).delete();
            Toast.makeText(this, "录音失败，请检查录音权限", Toast.LENGTH_SHORT).show();
            return;
        }
        // State is committed only after start() succeeded, so a failed start never leaves
        // recording true.
        recordPath = path;
        recordSeconds = 0;
        recording = true;
        recordStart = SystemClock.elapsedRealtime();
        tv_time.setText("0''");
        handler.post(timeUpdater);
        showState();
    }

    /**
     * 不足 1 秒的录音不保留。
     */
    private void stopRecording() {
        // A tap, the max-duration callback and onPause can all reach this method, and the guard
        // turns every call after the first into a no-op.
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(timeUpdater);
        long duration = SystemClock.elapsedRealtime() - recordStart;
        boolean ok = true;
        try {
            // MediaRecorder.stop throws when no valid audio was captured, for example after a very
            // short take. That case is treated as a failed take.
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }
        // The recorder is released whether or not stop succeeded.
        recorder.release();
        recorder = null;
        // The duration is capped at the limit and then truncated. For example, 61 500 ms becomes
        // 60 seconds, and 800 ms becomes 0, which fails the check below.
        recordSeconds = (int) Math.min(duration, MAX_DURATION_MS) / 1000;
        // A failed or sub-second take is deleted, so showState falls back to the original audio.
        if (!ok || recordSeconds < 1) {
            deleteRecordFile();
            Toast.makeText(this, "录音时间太短", Toast.LENGTH_SHORT).show();
        }
        showState();
    }

    private void togglePlay() {
        // A non-null player serves as the playing flag. It is set before preparation finishes, so
        // a second tap during buffering also stops playback.
        if (player != null) {
            stopPlaying();
            return;
        }
        // The new take is preferred over the original URL. With neither, the tap does nothing.
        String source = !TextUtils.isEmpty(recordPath) ? recordPath
                : (originalAudio != null ? originalAudio.getUrl() : null);
        if (TextUtils.isEmpty(source)) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The source can be a local file path or a remote URL.
            player.setDataSource(source);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Preparation is asynchronous so that a remote URL does not block the main thread, and
            // playback starts in onPrepared. The button label changes right away.
            player.prepareAsync();
            tv_play.setText("停止播放");
        } catch (Exception e) {
            e.printStackTrace();
            // On a setup failure, stopPlaying releases the half-built player and resets the label.
            stopPlaying();
        }
    }

    /**
     * This may be called with no player present, or before initData has created tv_play.
     */
    private void stopPlaying() {
        if (player != null) {
            try {
                // stop can throw if the player never reached the prepared state. The exception is
                // caught so that release and the null assignment still run.
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
        }
        if (tv_play != null) {
            tv_play.setText("试听");
        }
    }

    /**
     * Clearing recordPath and recordSeconds along with the file makes showState fall back to the
     * original audio.
     */
    private void deleteRecordFile() {
        if (!TextUtils.isEmpty(recordPath)) {
            new File(recordPath).delete();
            recordPath = null;
            recordSeconds = 0;
        }
    }

    /**
     * 取七牛上传凭证后上传本次录音；成功后 url 记七牛返回的文件名，与头像、照片的上传一致。
     */
    private void uploadAudio() {
        // Nothing is uploaded without a kept take or while recording is still in progress.
        if (TextUtils.isEmpty(recordPath) || recording) {
            return;
        }
        stopPlaying();
        // The path and seconds are captured now, so the asynchronous callbacks report the take
        // that was current when the user tapped use.
        final String path = recordPath;
        final int seconds = recordSeconds;
        progressDialog.show();
        QiNiuBucketFetcher.fetchBucket(AppConstants.qiniuBucket, new BucketCallback() {
            @Override
            public void onBucketReceived(QiNiuBucketEntity bucket) {
                // A missing data object or an empty token is treated as an upload failure, with
                // the generic message.
                String token = bucket.getData() == null ? null : bucket.getData().getUpload_token();
                if (TextUtils.isEmpty(token)) {
                    onUploadFailed(null);
                    return;
                }
                // A random UUID key keeps each upload from overwriting another object.
                String key = UUID.randomUUID().toString() + ".m4a";
                new UploadManager(UrlBuilder.uploadConfiguration()).put(path, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info != null && info.isOK()) {
                            // The server-returned name is preferred when it is present. Otherwise
                            // the key chosen above is used as the url.
                            String name = response == null ? null : response.optString("name", null);
                            onUploaded(path, seconds, TextUtils.isEmpty(name) ? key : name);
                        } else {
                            onUploadFailed(null);
                        }
                    }
                }, null);
            }

            @Override
            public void onBucketError(String error) {
                onUploadFailed(error);
            }
        });
    }

    private void onUploaded(String path, int seconds, String url) {
        // The upload callbacks can arrive after the user has left the screen. In that case nothing
        // is touched and the dialog is not dismissed.
        if (isFinishing()) {
            return;
        }
        progressDialog.dismiss();
        // 上一次录好但未保存的文件已被这次替换
        String oldPath = AppPrefs.getInstance().getAudioRecordPath();
        if (!TextUtils.isEmpty(oldPath) && !oldPath.equals(path)) {
            new File(oldPath).delete();
        }
        // The preferences record which local file and duration now belong to the profile edit, so
        // the edit screen can delete the file if the edit is abandoned.
        AppPrefs.getInstance().setAudioRecordPath(path);
        AppPrefs.getInstance().setAudioRecordTime(seconds);
        AudioInfoEntity audio = new AudioInfoEntity();
        audio.setUrl(url);
        audio.setAttach_time(seconds);
        // Only the txt is carried over from the original audio. A new take with no original has no
        // txt.
        if (originalAudio != null) {
            audio.setTxt(originalAudio.getTxt());
        }
        MessageEvent event = new MessageEvent();
        // Type 15 is the value the receiving screen checks for to pick up the audio.
        event.setType(15);
        event.setAudio(audio);
        MyApplication.getBus().post(event);
        // 文件已交给资料页管理，离开时不再删除
        recordPath = null;
        finish();
    }

    /**
     * A null or empty message falls back to the generic failure text. The take is kept so the user
     * can try again.
     */
    private void onUploadFailed(String message) {
        if (isFinishing()) {
            return;
        }
        progressDialog.dismiss();
        Toast.makeText(this, TextUtils.isEmpty(message) ? "语音上传失败" : message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends a take in progress. The take is kept if it reached at least a
        // second.
        if (recording) {
            stopRecording();
        }
        stopPlaying();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This clears every pending post, including a timeUpdater run that is still queued.
        handler.removeCallbacksAndMessages(null);
        // A recorder that is still held is released so the microphone is not left in use.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        // 没有“使用”的录音不留在本地
        deleteRecordFile();
        // The dialog is dismissed here so it is not leaked when the activity goes away during an
        // upload.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes at once, and onDestroy then deletes any take that was not used.
        finish();
    }
}
