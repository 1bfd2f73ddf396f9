/*
 * Lets the user pick a time window from a local video and hands that window to an ffmpeg
 * controller before passing the result on. On open, a pool thread measures the video's frame size.
 * The UI thread then sizes the player, configures the two-sided seek bar and builds a horizontal
 * strip of frame thumbnails, which are extracted lazily on the same pool and cached as JPEG files.
 * Scrolling the strip or dragging the bar maps the current point to a start time and seeks the
 * player there. Commit runs the ffmpeg step on its own thread and, depending on the intent extras,
 * reports the output through a bus event, a JS crop event or the publish screen; cached frames are
 * deleted on destroy.
 */
package com.talrotor.forum.activity.video;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.PaiPublishActivity;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.entity.js.JsUploadOptions;
import com.talrotor.forum.entity.photo.FileEntity;
import com.talrotor.forum.entity.video.VideoImageEntity;
import com.talrotor.forum.event.forum.ImageSizeEvent;
import com.talrotor.forum.event.js.JsCropEvent;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.MediaFileUtils;
import com.talrotor.forum.util.MediaUtil;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UriUtils;
import com.talrotor.forum.video.edit.TwoSideSeekBar;
import com.talrotor.forum.wedgit.listVideo.widget.TextureVideoView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ffmpeg.android.ShellUtils;

public class EditVideoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.videoView)
    TextureVideoView videoView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.seekBar)
    TwoSideSeekBar seekBar;


    /**
     * The picked video, from the "video" extra. Its path, millisecond duration and media id drive
     * everything below, which is why initData finishes early when it is missing.
     */
    private FileEntity videoFile;
    private LinearLayoutManager layoutManager;

    /**
     * Offsets last reported by the seek bar. getTimeAt uses them as the x and y of the point it
     * looks up in the thumbnail strip; leftOffset starts at 30dp in setupSeekBar.
     */
    private float leftOffset;
    private float rightOffset = 0;

    private int thumbWidth, thumbHeight;

    /**
     * One entry per thumbnail cell. Each holds its cache file path and an isAsync flag that keeps
     * a frame from being queued for extraction more than once.
     */
    private List<VideoImageEntity> imageEntities;
    private String videoName; //视频的名字 key
    /**
     * Set while the strip scrolls and on destroy. While it is true, onBindViewHolder queues no new
     * frame tasks, and tasks already queued return without doing any work.
     */
    private boolean scrolling = false;//判断滑动

    /**
     * Twelve-thread pool shared by the startup size probe and every thumbnail extraction. It is
     * shut down on commit, so no more frames are queued once cropping begins.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(12);

    private ThumbnailAdapter thumbnailAdapter;
    private String fromSource;
    /**
     * Position forwarded in the forum branch's ImageSizeEvent; it is -1 when the extra is absent.
     */
    private int addPosition;
    /**
     * Together with fromSource, selects the crop branch and output folder. It also makes the seek
     * bar take its maximum duration from jsUploadOptions.
     */
    private boolean fromJs = false;
    private JsUploadOptions jsUploadOptions;
    private String outputDir;
    private String jsCallbackName = null;
    private String webviewTag = null;
    private int jsType;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_video);
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        videoFile = getIntent().getParcelableExtra("video");
        fromSource = getIntent().getStringExtra("FROM_FORUM");
        addPosition = getIntent().getIntExtra("ADD_POSITION", -1);
        fromJs = getIntent().getBooleanExtra("ISFROMJS", false);
        jsUploadOptions = (JsUploadOptions) getIntent().getSerializableExtra("JsUploadOptions");
        jsCallbackName = getIntent().getStringExtra("JSCALLBACKNAME");
        webviewTag = getIntent().getStringExtra("WEBVIEW_TAG");
        jsType = getIntent().getIntExtra("JSTYPE", 0);
        // Nothing touches videoFile before this check. Returning right after finish keeps the rest
        // of setup from running on a null file.
        if (videoFile == null) {
            finish();
            return;
        }
        LogUtils.logObject("file path====>" + videoFile.getPath());

        // One dialog is reused for both the load and crop steps; crop() repeats this null check.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        setupProgressAndLoad();
    }

    /**
     * Shows a blocking dialog while a pool thread reads the video's thumbnail bitmap, whose width
     * and height are taken as the video size. The views are then set up on the UI thread in this
     * order because setupVideoView sets videoName, which the thumbnail list needs for its cache
     * file names. Click listeners are attached only afterwards, so commit cannot run before the
     * size is known.
     */
    private void setupProgressAndLoad() {
        progressDialog.setTitle("正在处理视频...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //由于获取视频宽高占用主线程时间较长，故另开线程进行以减少耗时效果
                Bitmap videoThumbnail = MediaUtil.getVideoThumbnail(getContentResolver(), videoFile.getVideoId());
                videoWidth = videoThumbnail.getWidth();
                videoHeight = videoThumbnail.getHeight();
                EditVideoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupVideoView();
                        setupSeekBar();
                        setupThumbnailList();
                        btnCommit.setOnClickListener(EditVideoActivity.this);
                        rlFinish.setOnClickListener(EditVideoActivity.this);
                        progressDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Frame size of the video as measured from its thumbnail. It is written on a pool thread and
     * read for layout, for the forum-branch ffmpeg call, and in the result events and intent.
     */
    private int videoWidth, videoHeight;
    private ProgressDialog progressDialog;

    @Override
    protected void initView() {
        setBarStatus(false);
        com.samluys.statusbar.a.c(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shutting the pool first stops onBindViewHolder from queueing new extractions while
            // the crop runs; the log only traces the chosen start and length.
            case R.id.btn_commit:
                executor.shutdown();
                LogUtils.logObject("currentTime====>" + getTimeAt(leftOffset, rightOffset) + "current length===>" + seekBar.getCropTime());
                crop();
                break;
            case R.id.rl_finish:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 根据视频宽高调整播放区域大小并开始播放
     */
    private void setupVideoView() {
        // The cache key is the file name with every ".mp4" removed. For example,
        // "/sdcard/clip.mp4" gives "clip", so frames are saved as "clip_0.jpeg", "clip_1.jpeg" and
        // so on.
        videoName = new File(videoFile.getPath()).getName().replace(".mp4", "");
        LogUtils.logObjectWithTag("initVideoSize", "video_name==>" + videoName);
        LogUtils.logObject("width====>" + videoView.getWidth() + "height====>" + videoView.getHeight());
        int contentHeight = DensityUtil.getScreenHeight(this);
        // Available height is the screen height minus the status bar and two fixed bands of 50dp
        // and 95dp.
        int maxHeight = contentHeight - DensityUtil.getStatusBarHeight(this) - DensityUtil.dp2px(context, 50) - DensityUtil.dp2px(context, 95);
        LogUtils.logObject("maxHeight=====>" + maxHeight);
        // Thumbnail cell: 100dp wide with the video's aspect ratio, swapped when taller than wide
        // so it stays landscape. For example, 300px wide for a 720x1280 video gives 533px tall,
        // which is swapped to 533x300.
        thumbWidth = DensityUtil.dp2px(this, 100);
        thumbHeight = (int) (thumbWidth * (videoHeight / (float) videoWidth));
        if (thumbHeight > thumbWidth) {
            int cache = thumbHeight;
            thumbHeight = thumbWidth;
            thumbWidth = cache;
        }
        LogUtils.logObject("thumbWidth===>" + thumbWidth + "thumbHeight===>" + thumbHeight);
        int width = DensityUtil.getScreenWidth(this);
        Log.d("video", "width====>" + videoWidth + "height======>" + videoHeight);
        FrameLayout.LayoutParams videoLayoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        // Fits the player inside the screen width and maxHeight. When the video is relatively
        // taller than the area, height is capped and width follows the aspect; otherwise it fills
        // the screen width. Example: a 720x1280 video on a 1080px screen with maxHeight 1600
        // compares 1.78 with 1.48, so it gets 900x1600.
        if ((videoHeight / (float) videoWidth) > (maxHeight / (float) width)) {
            videoLayoutParams.height = maxHeight;//调整高度放入最大高度
            float proportion = (videoWidth / (float) videoHeight);
            videoLayoutParams.width = (int) (maxHeight * proportion);
        } else {
            videoLayoutParams.width = width;
            videoLayoutParams.height = (int) (width * (videoHeight / (float) videoWidth));
        }
        Log.d("video", "targetWidth=====>" + videoLayoutParams.width + "targetHeight======>" + videoLayoutParams.height);
        videoView.setLayoutParams(videoLayoutParams);
        videoView.setVideoPath(videoFile.getPath());
        videoView.start();//默认播放
    }

    /**
     * Builds the thumbnail entries, one cache path per cell, and attaches the horizontal strip
     * with a scroll listener. The cell count must match getItemCount, which repeats the same
     * formula, because onBindViewHolder indexes imageEntities by adapter position.
     */
    private void setupThumbnailList() {
        imageEntities = new ArrayList<>();
        //截取静帧图片缓存地址
        File imagePath = new File(AppConstants.VIDEO_FRAME_DIR);
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }

        DensityUtil.refreshDirectory(AppConstants.VIDEO_FRAME_DIR);

        // Videos longer than the seek bar's default span get one cell per grid step plus two; the
        // span is in seconds, hence the factor 1000 against the millisecond duration. For example,
        // 45000 ms at 1000 ms per grid gives 47 cells, while shorter videos always get 12.
        if (videoFile.getDuration() > seekBar.getmDefaultTotalDuration() * 1000) {
            for (int i = 0; i < (int) ((videoFile.getDuration() / seekBar.getDurationPerGrid()) + 2); i++) {
                imageEntities.add(new VideoImageEntity(AppConstants.VIDEO_FRAME_DIR + videoName + "_" + i + ".jpeg"));
            }
        } else {
            for (int i = 0; i < 12; i++) {
                imageEntities.add(new VideoImageEntity(AppConstants.VIDEO_FRAME_DIR + videoName + "_" + i + ".jpeg"));
            }
        }
        thumbnailAdapter = new ThumbnailAdapter();
        recyclerView.setAdapter(thumbnailAdapter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the player seeks to the time under the offsets and the
                // bar's progress restarts. Every cell is then rebound, so frames skipped during
                // the scroll get queued now.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false;
                    videoView.seekTo(getTimeAt(leftOffset, rightOffset));
                    seekBar.restartProgress();
                    thumbnailAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Set on every scroll step, so binds during a fling queue no extraction work.
                scrolling = true;
            }
        });

        thumbnailAdapter.notifyDataSetChanged();
    }


    private void setupSeekBar() {
        leftOffset = DensityUtil.dp2px(this, 30);
        // Durations go to the bar in whole seconds. A JS caller also passes its maximum allowed
        // duration from the upload options.
        if (fromJs) {
            seekBar.setTotalAndMaxDuration((int) (videoFile.getDuration() / 1000), jsUploadOptions.getVideoMaxDuration());
        } else {
            seekBar.setTotalDuration((int) (videoFile.getDuration() / 1000));
        }

        seekBar.setOnVideoStateChangeListener(new TwoSideSeekBar.OnVideoStateChangeListener() {
            @Override
            public void onOffsetChanged(float leftOffset, float rightOffset) {
                // Stored on the activity so that onDragEnd, the scroll listener and crop all look
                // up the same point.
                EditVideoActivity.this.leftOffset = leftOffset;
                EditVideoActivity.this.rightOffset = rightOffset;
                videoView.seekTo(getTimeAt(EditVideoActivity.this.leftOffset, EditVideoActivity.this.rightOffset));
            }

            @Override
            public void onDragStart() {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            }

            @Override
            public void onDragEnd() {
                videoView.seekTo(getTimeAt(leftOffset, rightOffset));
            }
        });
    }

    //根据坐标下的缩略图位置换算出对应的视频时间
    private int getTimeAt(float x, float y) {
        // Takes the cell under point (x, y), subtracts one from its adapter position and
        // multiplies by the milliseconds per grid step. For example, cell 5 at 1000 ms per grid
        // gives 4000, while cell 0 gives a negative time, which crop clamps to 0.
        int childPosition = recyclerView.getChildAdapterPosition(recyclerView.findChildViewUnder(x, y)) - 1;
        Log.d("currentTime", "currentTime====>" + seekBar.getDurationPerGrid() * childPosition);
        return childPosition * seekBar.getDurationPerGrid();
    }

    /**
     * Created with the activity on the UI thread, so the forum-branch ImageSizeEvent is posted,
     * and the activity finished, on that thread. Only what == 1 is handled.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                ImageSizeEvent imageSizeEvent = (ImageSizeEvent) msg.obj;
                MyApplication.getBus().post(imageSizeEvent);
                finish();
            }
        }
    };

    /**
     * May be called from the crop thread or the ffmpeg callback. It hops to the UI thread to hide
     * the dialog and show a failure toast, leaving the activity open.
     */
    private void onCropFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                Toast.makeText(context, "视频处理失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stops preview and progress, shows the dialog and runs the ffmpeg step on a new thread. The
     * start comes from getTimeAt and the length from the seek bar's crop time. The branch chosen
     * by fromSource and fromJs sets both the output folder and how the result is delivered.
     * Exceptions while starting, and any nonzero exit code, end in onCropFailed.
     */
    public void crop() {
        seekBar.stopProgress();
        videoView.stopPlayback();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setTitle("正在处理视频...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Thread videoCrop = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long startTime = getTimeAt(leftOffset, rightOffset);
                    if (startTime < 0) {
                        startTime = 0;
                    }
                    long cropTime = seekBar.getCropTime();
                    Log.d("crop", "startTime======>" + startTime + "cropTime=====>" + cropTime);
                    final File dataPath = new File(getApplicationInfo().dataDir);
                    org.ffmpeg.android.FfmpegController ffmpeg = new org.ffmpeg.android.FfmpegController(EditVideoActivity.this, dataPath);

                    File file = new File(AppConstants.VIDEO_CROP_DIR);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // Forum branch: a non-empty source not called from JS. The edit-info source
                    // writes to its own folder and any other source to the forum video folder;
                    // this call also passes the measured width and height.
                    if (!StringUtils.isEmpty(fromSource) && !fromJs) {
                        if ("from_edit_info".equals(fromSource)) {
                            outputDir = AppConstants.EDIT_INFO_VIDEO_DIR;
                        } else {
                            outputDir = AppConstants.FORUM_VIDEO_DIR;
                        }
                        new File(outputDir).mkdirs();
                        // The timestamp keeps each output name distinct, such as
                        // crop_<millis>comp.mp4.
                        final String outputPath = outputDir + "crop_" + System.currentTimeMillis() + "comp.mp4";
                        ffmpeg.a(videoFile.getPath(), outputPath, startTime, cropTime, videoWidth, videoHeight, new ShellUtils.ShellCallback() {
                            @Override
                            public void shellOut(String shellLine) {
                                Log.d("shellout", "shellLine====>" + shellLine);
                            }

                            @Override
                            public void processComplete(int exitValue) {
                                // A nonzero exit code counts as failure: onCropFailed hides the
                                // dialog and nothing is posted.
                                if (exitValue != 0) {
                                    onCropFailed();
                                    return;
                                }
                                // The output directory is checked again after ffmpeg has finished.
                                File file = new File(outputDir);
                                if (!file.exists()) {
                                    try {
                                        file.mkdirs();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                EditVideoActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                    }
                                });

                                String uri = outputPath;
                                if (!outputPath.startsWith("file://")) {
                                    uri = "file://" + uri;
                                }
                                LogUtils.logFormatted("压缩结束后视频地址====>" + outputPath);
                                MyApplication.getmSeletedImg().add(uri);

                                ImageSizeEvent imageSizeEvent = new ImageSizeEvent();
                                imageSizeEvent.setPath(outputPath);
                                imageSizeEvent.setPosition(addPosition);
                                imageSizeEvent.setWidth(videoWidth);
                                imageSizeEvent.setHeight(videoHeight);
                                imageSizeEvent.setVideoId(videoFile.getVideoId());

                                // Delivery goes through resultHandler, so the event is posted and
                                // the activity finished on the UI thread.
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = imageSizeEvent;
                                resultHandler.sendMessage(msg);
                            }
                        });
                    } else {
                        // Other branch, for JS callers and an empty source: output goes to the
                        // crop folder, and the call omits width and height.
                        final String outputPath = AppConstants.VIDEO_CROP_DIR + "crop_" + System.currentTimeMillis() + ".mp4";
                        ffmpeg.a(videoFile.getPath(), outputPath, startTime, cropTime, new ShellUtils.ShellCallback() {
                            @Override
                            public void shellOut(String shellLine) {
                                Log.d("shellout", "shellLine====>" + shellLine);
                            }

                            @Override
                            public void processComplete(int exitValue) {
                                if (exitValue != 0) {
                                    onCropFailed();
                                    return;
                                }
                                DensityUtil.refreshDirectory(AppConstants.VIDEO_CROP_DIR);
                                EditVideoActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                    }
                                });

                                LogUtils.logObject("bitmap width====>" + videoWidth + "height===>" + videoHeight);
                                LogUtils.logObject("targetFilePaht===>" + outputPath);

                                // JS callers get a JsCropEvent carrying the callback name, webview
                                // tag, options and output path. Both paths post an empty
                                // ImageSizeEvent. The non-JS path opens the publish screen with
                                // the path and size, with need_start_photo_select_activity set to
                                // false.
                                if (fromJs) {
                                    MyApplication.getBus().post(new JsCropEvent(jsType, jsCallbackName, webviewTag, jsUploadOptions, outputPath));
                                    MyApplication.getBus().post(new ImageSizeEvent());
                                } else {
                                    MyApplication.getBus().post(new ImageSizeEvent());
                                    Intent intent = new Intent(context, PaiPublishActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("VIDEO_PATH", outputPath);
                                    intent.putExtra("width", videoWidth);
                                    intent.putExtra("height", videoHeight);
                                    intent.putExtra("need_start_photo_select_activity", false);
                                    context.startActivity(intent);
                                }

                                // Runs inside the ffmpeg callback rather than through
                                // resultHandler, and finishes in both the JS and non-JS cases.
                                finish();
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    onCropFailed();
                } catch (Exception e) {
                    e.printStackTrace();
                    onCropFailed();
                }
            }
        });
        videoCrop.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Raising the flag makes queued frame tasks return at their first check, before the frame
        // cache folder is deleted below.
        scrolling = true;
        if (videoView != null) {
            videoView.stopPlayback();
        }
        // Removes every cached frame, so a later visit extracts them again.
        MediaFileUtils.deleteRecursively(new File(AppConstants.VIDEO_FRAME_DIR));

        if (seekBar != null) {
            seekBar.release();
        }
        // The pool is already shut down if commit ran; calling shutdown again has no further
        // effect.
        if (executor != null) {
            executor.shutdown();
        }
    }


    /**
     * Adapter for the thumbnail strip. Each cell shows its cached JPEG; when the file is missing,
     * it queues one extraction of the frame at position times the grid step, which saves the file
     * and rebinds that cell.
     */
    class ThumbnailAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThumbnailHolder(LayoutInflater.from(context).inflate(R.layout.item_edit_video, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ThumbnailHolder tempHolder = (ThumbnailHolder) holder;

            // Cell size comes from the seek bar on every bind, not from the thumbWidth and
            // thumbHeight computed in setupVideoView.
            tempHolder.thumbView.setLayoutParams(new LinearLayout.LayoutParams(seekBar.getSingleWidth(), seekBar.getSingleHeight()));
            final VideoImageEntity entity = imageEntities.get(position);

            //默认展示静帧图片 再判断该目录下是否有相同名字的那张图片 有就加载预览 没有就重新截取预览
            ImageLoader.loadResizedImage(tempHolder.thumbView, "file://" + entity.getImagePath(),
                    seekBar.getSingleWidth(), seekBar.getSingleHeight());
            // An empty path or missing file queues extraction at most once per entry (isAsync),
            // only while the pool still accepts work, and only when the strip is not scrolling.
            if (TextUtils.isEmpty(entity.getImagePath()) || !new File(entity.getImagePath()).exists()) {
                Log.e("onBindViewHolder", "position=>" + position + "图片不存在");
                if (!entity.isAsync() && !executor.isShutdown() && !scrolling) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            //防止滑动同时是线程池放进来的线程一直运行导致异常
                            if (scrolling) return;
                            // Marked before extraction, so rebinds of this cell never queue it
                            // again, even if this attempt fails.
                            entity.setAsync(true);
                            MediaMetadataRetriever mediaMetadataRetriever = null;
                            try {
                                Log.e("doInBackground", position + "--start==>" + System.currentTimeMillis());
                                mediaMetadataRetriever = new MediaMetadataRetriever();
                                mediaMetadataRetriever.setDataSource(videoFile.getPath());
                                Bitmap bitmap;
                                // Frame time is in microseconds: position 4 at 1000 ms per grid
                                // asks for the sync frame closest to 4,000,000 µs. On API 27 and
                                // up, the decoded size is also bounded by 100x100.
                                if (Build.VERSION.SDK_INT >= 27) {
                                    bitmap = mediaMetadataRetriever.getScaledFrameAtTime(position * seekBar.getDurationPerGrid() * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 100, 100);
                                } else {
                                    bitmap = mediaMetadataRetriever.getFrameAtTime(position * seekBar.getDurationPerGrid() * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                }

                                //存储Bitmap到指定文件夹
                                if (bitmap != null) {
                                    //按比例缩放
                                    Bitmap scaledBitmap = UriUtils.scaleBitmap(bitmap, (seekBar.getSingleWidth() * 2.f) / bitmap.getWidth(), bitmap.getWidth(), bitmap.getHeight());
                                    // The factor passed is twice the cell width over the frame
                                    // width, so a 100px cell and a 100px-wide frame give 2. The
                                    // name videoName_position.jpeg is exactly the path
                                    // onBindViewHolder checks, so the next bind finds the file.
                                    boolean isSaved = UriUtils.saveBitmapToFile(scaledBitmap, AppConstants.VIDEO_FRAME_DIR, videoName + "_" + position + ".jpeg");
                                    if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                                        scaledBitmap.recycle();
                                    }
                                    // Rebinding only this cell makes it load the saved file and
                                    // take the file-exists branch.
                                    if (isSaved) {
                                        EditVideoActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                thumbnailAdapter.notifyItemChanged(position);
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The retriever is released on every outcome; release declares
                                // IOException here, and the exception is only logged.
                                if (null != mediaMetadataRetriever) {
                                    try {
                                        mediaMetadataRetriever.release();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                }
            } else {
                Log.e("onBindViewHolder", "position=>" + position + "图片存在");
                // A cell whose file already exists is marked, so no extraction is ever queued for
                // it.
                entity.setAsync(true);
            }
        }

        @Override
        public int getItemCount() {
            // Must equal the size of imageEntities as built in setupThumbnailList, since
            // onBindViewHolder indexes that list by position.
            if (videoFile.getDuration() > seekBar.getmDefaultTotalDuration() * 1000) {
                return (int) ((videoFile.getDuration() / seekBar.getDurationPerGrid()) + 2);
            }
            return 12;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        class ThumbnailHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView thumbView;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                thumbView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_crop);
            }
        }
    }
}
