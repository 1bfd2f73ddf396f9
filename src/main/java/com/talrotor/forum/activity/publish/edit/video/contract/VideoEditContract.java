/*
 * Defines the two-way contract for a video editing screen. Presenter takes the screen's commands
 * for preview, filters, cover-frame choice, saving and playback. View lets the presenter get the
 * drawing surface, show the filter and cover sheets, and show or hide progress text.
 */
package com.talrotor.forum.activity.publish.edit.video.contract;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.talrotor.forum.base.refresh.Refreshable;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

/***
 * 视频编辑module
 */
public class VideoEditContract {

    //view调用presenter的接口
    public interface Presenter extends Refreshable {

        //开始预览
        void startPreview();

        //保存视频
        void saveVideo(Activity activity);

        //应用滤镜
        void applyFilter(String filterName);

        //切换滤镜
        void switchFilter(int direction);

        void showFilterSheet();

        void seekTo(int time);

        void showCoverSheet();

        /**
         * In EditPresenter this only records the cover time; moving the preview to it is done
         * separately by seekTo.
         */
        void setCoverTime(int time);

        //重新开始预览
        void resumePreview();

        void deleteSourceFile();

        void startPlayback();

        void stopPlayback();
    }

    //view跟presener交互调用接口
    public static interface View {

        void showFilterDesc(String name);

        void showFilterBottomSheet(PLBuiltinFilter[] plBuiltinFilters, String filterName);

        void showCoverBottomSheet(String sourcePath, long duration, long coverTime);

        /**
         * EditPresenter builds its editor on this surface in startPreview, so the surface must
         * exist before that call.
         */
        GLSurfaceView getSurface();

        void dispatchTouchEvent();

        void detectFilterGesture();

        void showProgress(String text);

        void dismissProgress();

    }
}
