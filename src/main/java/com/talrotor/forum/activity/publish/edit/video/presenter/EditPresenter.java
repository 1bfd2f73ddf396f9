/*
 * Runs one short-video editing session on a PLShortVideoEditor. startPreview must run first,
 * because it creates the editor that the filter, seek, cover and save methods use without a null
 * check. The current filter is kept as a name string and the chosen cover position in
 * milliseconds. showCoverSheet moves the preview to the cover time. saveVideo writes the edited
 * video, extracts a JPEG cover at that time, and returns both paths to the calling activity as
 * result extras before finishing it.
 */
package com.talrotor.forum.activity.publish.edit.video.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.Toast;

import com.talrotor.forum.activity.publish.edit.video.contract.VideoEditContract;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.UriUtils;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

/***
 * 视频编辑的presenter
 */
public class EditPresenter implements VideoEditContract.Presenter {

    private Context context;
    private VideoEditContract.View view;
    private PLShortVideoEditor editor;
    private PLVideoEditSetting editSetting;

    /**
     * "0_none" is the no-filter name: applyFilter turns it into a null builtin filter, and
     * switchFilter searches the editor's list for it.
     */
    private String filterName = "0_none";
    private String sourcePath;

    /**
     * Cover position in milliseconds; saveVideo passes it to extractFrame as timeMs, and
     * showCoverSheet seeks the preview to it.
     */
    private int coverTime = 0;

    public EditPresenter(Context context, VideoEditContract.View view, String sourcePath) {
        this.context = context;
        this.view = view;
        this.sourcePath = sourcePath;
    }

    /**
     * 初始化编辑参数并开始预览
     */
    @Override
    public void startPreview() {
        editSetting = new PLVideoEditSetting();
        editSetting.setSourceFilepath(sourcePath);
        // The current time makes each output name unique; saveVideo later derives the cover path
        // by swapping ".mp4" for ".jpg" in this name.
        editSetting.setDestFilepath(AppConstants.VIDEO_DIR + "camera_edit_"+ System.currentTimeMillis() + "comp.mp4");
        editSetting.setKeepOriginFile(false);

        // The editor renders into the view's GLSurfaceView and is replaced on every startPreview
        // call.
        editor = new PLShortVideoEditor(view.getSurface(), editSetting);
        editor.startPlayback();
        view.detectFilterGesture();
        view.dispatchTouchEvent();
    }

    @Override
    public void showFilterSheet() {
        view.showFilterBottomSheet(editor.getBuiltinFilterList(), filterName);
    }

    @Override
    public void applyFilter(String filterName){
        if ("0_none".equals(filterName)){
            //无滤镜时直接设置为null
            editor.setBuiltinFilter(null);
        }else {
            editor.setBuiltinFilter(filterName);
        }
        // Stored after the editor is updated, so showFilterSheet marks, and switchFilter starts
        // from, the filter last applied.
        this.filterName = filterName;
    }

    // 用于切换内置滤镜
    @Override
    public void switchFilter(int direction) {
        // 内置滤镜列表
        PLBuiltinFilter[] builtinFilters = editor.getBuiltinFilterList();

        // 按方向切换滤镜
        int currentIndex = 0;
        // Linear search by name; if no filter matches, currentIndex ends equal to the list length,
        // e.g. 5 for a list of 5.
        for (int i = 0, len = builtinFilters.length; i < len ; i++) {
            //查找当前滤镜的index
            if (builtinFilters[i].getName().equals(filterName)){
                break;
            }
            currentIndex++;
        }

        // A negative direction steps forward and wraps to 0; otherwise it steps back and wraps to
        // the end. With 5 filters, index 4 goes to 0 and index 0 goes to 4; an unmatched index of
        // 5 gives 0 or 4.
        if (direction < 0) {
            currentIndex = currentIndex < builtinFilters.length - 1 ? currentIndex + 1 : 0;
        } else {
            currentIndex = currentIndex > 0 ? currentIndex - 1 : builtinFilters.length - 1;
        }
        // The name is shown first; applyFilter then sets it on the editor and updates filterName.
        view.showFilterDesc(builtinFilters[currentIndex].getName());
        applyFilter(builtinFilters[currentIndex].getName());
    }

    @Override
    public void showCoverSheet() {
        long duration = editor.getDurationMs();
        view.showCoverBottomSheet(sourcePath,duration,coverTime);
        // Puts the preview on the stored cover frame as the sheet opens.
        seekTo(coverTime);
    }

    @Override
    public void seekTo(int time){
        LogUtils.logObject("seekTo--->" + time);
        LogUtils.logObject("seekTo--->" + time);
        // Playback is resumed before the seek and paused again 50 ms later on the handler, leaving
        // the preview stopped at the requested time.
        editor.resumePlayback();
        editor.seekTo(time);


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                editor.pausePlayback();
            }
        },50);
    }

    @Override
    public void setCoverTime(int coverTime) {
        this.coverTime = coverTime;
    }

    @Override
    public void resumePreview() {
        editor.resumePlayback();
    }

    @Override
    public void deleteSourceFile() {
        // Deletion runs on an RxJava IO thread; the observer ignores every event, so callers get
        // no signal when it ends.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                File sourceFile = new File(sourcePath);
                if (sourceFile.exists()){
                    sourceFile.delete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void saveVideo(final Activity activity) {

        // 保存
        editor.setVideoSaveListener(new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(String path) {
                DensityUtil.scanFile(context,path);
                Intent intent = activity.getIntent();

                // For example ".../camera_edit_123comp.mp4" becomes ".../camera_edit_123comp.jpg";
                // every ".mp4" in the path is replaced.
                String coverPath = path.replace(".mp4", ".jpg");
                // The cover is taken from the saved output, not the source, at coverTime
                // milliseconds.
                Bitmap bitmap = extractFrame(path, coverTime);
                try {
                    UriUtils.saveBitmap(bitmap,new File(coverPath),100);
                    // cover_path is added only if the JPEG was written, while video_path below is
                    // always added.
                    intent.putExtra("cover_path", coverPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                intent.putExtra("video_path", path);

                // The result goes back on the activity's own launch intent, carrying the extras
                // added above.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();

                view.dismissProgress();
            }

            @Override
            public void onSaveVideoFailed(int errorCode) {
                view.dismissProgress();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity,"合成失败",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSaveVideoCanceled() {
                view.dismissProgress();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //toast
                        Toast.makeText(activity,"取消",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgressUpdate(float percentage) {

            }
        });

        // Progress is shown before save(); the success, failure and cancel callbacks each dismiss
        // it.
        view.showProgress("合成中...");

        // 执行保存
        editor.save();
    }

    @Override
    public void startPlayback() {
        // Null check lets this run before startPreview has created the editor.
        if (editor != null){
            editor.startPlayback();
        }
    }

    @Override
    public void stopPlayback() {
        if (editor != null){
            editor.stopPlayback();
        }
    }

    /**
     * Tied to the Looper of the thread that constructs the presenter; seekTo's delayed pause runs
     * there.
     */
    private Handler handler = new Handler();

    /**
     * Refreshable requires this; the presenter has nothing to reload.
     */
    @Override
    public void refresh() {

    }


    /**
     * Reads one frame at timeMs at the video's full width and height, and converts it to a bitmap
     * before the media file is released.
     */
    private Bitmap extractFrame(String sourceFile,long timeMs){
        PLMediaFile plMediaFile = new PLMediaFile(sourceFile);
        Bitmap bitmap = plMediaFile.getVideoFrameByTime(timeMs, true, plMediaFile.getVideoWidth(), plMediaFile.getVideoHeight()).toBitmap();
        plMediaFile.release();
        return bitmap;
    }
}
