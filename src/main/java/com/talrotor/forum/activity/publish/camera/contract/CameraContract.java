/*
 * Defines the two sides of the camera screen. CameraView is what the presenter drives to update
 * the preview surface, record controls, filter picker, flash icon, countdown digits and progress
 * dialogs. CameraPresenter receives the view's gestures and button presses and turns them into
 * recorder actions. The view is handed its presenter through setPresenter. CameraPresenter also
 * extends Refreshable, so code that only knows that interface can still reach the presenter.
 */
package com.talrotor.forum.activity.publish.camera.contract;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.talrotor.forum.activity.publish.camera.CameraConfig;
import com.talrotor.forum.base.refresh.Refreshable;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

public class CameraContract {
    public interface CameraView {
        void setPresenter(CameraPresenter presenter);

        void showFilterDesc(String text);

        void detectFilterGesture();

        void detectZoom();

        /**
         * The presenter passes the recorder's minimum and maximum exposure compensation here once
         * the recorder reports it is ready.
         */
        void detectBrightnessGesture(int min, int max);

        /**
         * currentFilterIndex is where the saved filter name sits in filters; when no name matches,
         * the presenter's search ends at filters.length.
         */
        void createFilterView(PLBuiltinFilter[] filters, int currentFilterIndex);

        void createFocusView();

        void dispatchTouchEvent();

        void hideRecordHint();

        /* 清除上一段视频 */
        void deleteLastSection();

        /* 开始录制一段视频 @param time 段视频的录制时间 */
        void startSection(int time);

        /* 切换预览滤镜 */
        void switchCurrentFilter(int direction);

        /* 结束一段视频的录制 */
        void endSection();

        void showProgress(String msg);

        void dismissProgress();

        /* 获取视频录制的进度 */
        float getProgress();

        void showParamsLayout(boolean beauty);

        void showFilterBottomSheet(PLBuiltinFilter[] filters, String filter);

        void switchSpeed(CameraConfig.SPEED newSpeed);

        /* 显示相册最新一张照片 */
        void showAlbumCover(Bitmap photo);

        /**
         * The presenter prepares the recorder on this surface and keeps the screen on through it,
         * so the surface has to exist by the time init runs.
         */
        GLSurfaceView getSurface();

        void checkPermission();

        void showFlash(CameraConfig.FLASH_STATE flashState);

        /* 设置按钮点击状态 */
        void setNextStepEnable(boolean enable);

        /* 更新美颜 */
        void updateBeauty(boolean enable);

        void setLayoutRecordState(CameraConfig.RecordState state);

        void showClockNum(String time);

        /* 隐藏倒计时 */
        void hideClockNum();

        /* 开始计时 */
        void startClockRecord();

        void showHintView();

        void resetRecordButton();

        /**
         * Receives the presenter's constructor flags unchanged; the presenter then calls
         * showCaptureMode with the mode it picks from them.
         */
        void initCaptureMode(boolean photo, boolean video, boolean defaultPhoto, boolean beautyOption);

        void showCaptureMode(CameraConfig.CAPTURE_MODE captureMode);

        /**
         * The presenter passes true at the end of init and false once the recorder reports it is
         * ready, so recording can't begin on an unprepared recorder.
         */
        void lockRecordButton(boolean enable);
    }

    /**
     * init has to run before the other methods, because it creates the recorder and the setting
     * objects they work on.
     */
    public interface CameraPresenter extends Refreshable {
        void init();

        void concatSections();

        void setCaptureMode(CameraConfig.CAPTURE_MODE captureMode);

        void refreshMaxDuration();

        CameraConfig.CAPTURE_MODE getCaptureMode();

        /* 恢复服务 */
        void resume();

        /* 暂停服务 */
        void pause();

        /* 切换前后摄像头 */
        void switchCamera();

        /* 开启/关闭美颜 */
        void toggleBeauty();

        void toggleFlash();

        /* 开启录制 */
        void toggleRecording();

        /* 结束一段视频 */
        void endSection();

        /* 删除上一段 */
        void deleteLastSection();

        /* 拍照 */
        void takePhoto(int width, int height);

        /* 倒计时结束后开始录制 */
        void startCountdown();

        void showFilterList();

        void selectFilter(String filter);

        /**
         * Only the sign of direction matters to the presenter, which moves one step through the
         * built-in filter list and wraps at either end.
         */
        void stepFilter(int direction);

        void jumpToFilter(int index);

        /* 聚焦 */
        void focusAt(int x, int y, int width, int height);

        void setSpeed(CameraConfig.SPEED speed);

        /* 曝光 */
        void setExposure(int exposure);

        /**
         * ratio is clamped to -1..1 and moves relative to the current zoom step rather than
         * setting an absolute zoom.
         */
        void setZoomRatio(float ratio);

        void pinchZoom(float factor);
    }
}
