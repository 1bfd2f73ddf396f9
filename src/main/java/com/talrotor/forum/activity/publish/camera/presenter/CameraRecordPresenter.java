/*
 * Drives a short-video camera screen on top of PLShortVideoRecorder. init builds the recorder,
 * prepares it on the view's surface with encode, beauty and record settings, and locks the record
 * button until the recorder calls onReady. Video is recorded in sections: startCountdown runs a
 * roughly three-second countdown, then toggleRecording begins a section sized to the remaining
 * time. Once progress reaches 1, concatSections joins the sections and opens the video editor.
 * takePhoto instead grabs one preview frame, saves it as a JPEG and opens the photo editor.
 * currentZoom, flashOn, speed and recordSetting are shared between user actions and recorder
 * callbacks.
 */
package com.talrotor.forum.activity.publish.camera.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.talrotor.forum.activity.publish.camera.CameraConfig;
import com.talrotor.forum.activity.publish.camera.contract.CameraContract;
import com.talrotor.forum.activity.publish.camera.model.CameraSettings;
import com.talrotor.forum.activity.publish.edit.photo.PublishEditPhotoActivity;
import com.talrotor.forum.activity.publish.edit.video.PublishEditVideoActivity;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.MediaFileUtils;
import com.talrotor.forum.util.ScreenUtil;
import com.talrotor.forum.util.UriUtils;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLCaptureFrameListener;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Also serves as the recorder's state listener, so onReady, onError and the section callbacks
 * below arrive here once prepareRecorder registers it.
 */
public class CameraRecordPresenter implements CameraContract.CameraPresenter, PLRecordStateListener {
    private Activity activity;
    private CameraContract.CameraView view;
    private CameraSettings settings;

    /* 是否有照片录制模式 */
    private boolean photoEnabled;
    /* 是否有视频录制模式 */
    private boolean videoEnabled;
    /* 默认是照片还是视频模式 */
    private boolean defaultPhoto;
    /* 美颜功能是否应该有 */
    private boolean beautyOption;
    /**
     * Set only by startCountdown; pause cancels it if one was ever started.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created in init; resume is the only method that checks it for null, and the other recorder
     * actions expect init to have run.
     */
    private PLShortVideoRecorder recorder;
    /**
     * setZoomRatio finds this value in recorder.getZooms() with indexOf, so it has to equal one of
     * those entries exactly; onReady resets it to 1.0.
     */
    private float currentZoom = 1.0f;
    private boolean flashOn = false;
    private PLFaceBeautySetting beautySetting;
    /**
     * Kept as fields because setSpeed and refreshMaxDuration change the maximum duration after
     * prepare, and concatSections reads the output path back.
     */
    private PLRecordSetting recordSetting;
    private PLVideoEncodeSetting videoEncodeSetting;
    /**
     * Scales the section time in toggleRecording and the two-second minimum in the section
     * callbacks.
     */
    private CameraConfig.SPEED speed = CameraConfig.SPEED.SPEED_STANDARD;
    private CameraConfig.CAPTURE_MODE captureMode = CameraConfig.CAPTURE_MODE.VIDEO;


    public CameraRecordPresenter(Activity activity, CameraContract.CameraView view, CameraSettings settings, boolean photoEnabled, boolean videoEnabled, boolean defaultPhoto, boolean beautyOption) {
        this.activity = activity;
        this.view = view;
        this.settings = settings;
        this.photoEnabled = photoEnabled;
        this.videoEnabled = videoEnabled;
        this.beautyOption = beautyOption;
        this.defaultPhoto = defaultPhoto;
    }

    @Override
    public void init() {
        recorder = new PLShortVideoRecorder();
        // Sets the beauty button from the saved preference; prepareRecorder applies the same
        // preference to beautySetting.
        view.updateBeauty(settings.isBeautyEnabled());
        view.getSurface().setKeepScreenOn(true);
        // Must follow the recorder's creation, and must run before anything that reads
        // beautySetting, recordSetting or videoEncodeSetting, since all three are created there.
        prepareRecorder(activity);
        view.detectFilterGesture();
        view.detectZoom();
        view.createFocusView();
        view.dispatchTouchEvent();
        view.hideRecordHint();
        refreshFlashIcon();
        view.showAlbumCover(settings.getAlbumCover(activity));
        view.initCaptureMode(photoEnabled, videoEnabled, defaultPhoto, beautyOption);
        if (photoEnabled && videoEnabled) {//能够照片和视频切换，就依据照片优先显示
            if (defaultPhoto) setCaptureMode(CameraConfig.CAPTURE_MODE.PHOTO);
            else setCaptureMode(CameraConfig.CAPTURE_MODE.VIDEO);
        } else if (videoEnabled) {
            setCaptureMode(CameraConfig.CAPTURE_MODE.VIDEO);
        } else {
            // Reached whenever video is disabled, including when photo is disabled as well.
            setCaptureMode(CameraConfig.CAPTURE_MODE.PHOTO);
        }
        view.lockRecordButton(true);//camera页面切进来屏蔽录制按钮 onReady后解除直接
    }

    /**
     * Picks the icon from the saved facing alone: front gives DISABLE and back gives OFF.
     */
    public void refreshFlashIcon() {
        // 前置摄像下，禁用闪光灯
        if (settings.getCameraFacing() == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT) {
            view.showFlash(CameraConfig.FLASH_STATE.DISABLE);
        } else {
            view.showFlash(CameraConfig.FLASH_STATE.OFF);
        }
    }

    /**
     * Applies the saved filter to the recorder first, then finds its position by linear search.
     * For a list a, b, c with "b" saved, the index is 1; a name matching nothing leaves the index
     * at the array length.
     */
    public void setupFilters() {
        String currentFilter = settings.getFilterName();
        selectFilter(currentFilter);
        int currentFilterIndex = 0;
        PLBuiltinFilter[] filterList = recorder.getBuiltinFilterList();
        for (PLBuiltinFilter aFilterList : filterList) {
            if (aFilterList.getName().equals(currentFilter)) {
                break;
            }
            currentFilterIndex++;
        }
        view.createFilterView(recorder.getBuiltinFilterList(), currentFilterIndex);
    }

    @Override
    public void resume() {
        // Does nothing before init has created the recorder.
        if (recorder != null)
            recorder.resume();
    }

    @Override
    public void pause() {
        recorder.pause();
        // Cancelling stops onFinish from firing, so recording cannot start on its own while the
        // screen is paused.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            view.hideClockNum();
        }
    }

    @Override
    public void switchCamera() {
        // The saved facing is flipped before recorder.switchCamera, so the flash icon and later
        // toggleFlash checks already see the new camera.
        if (settings.getCameraFacing() == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT) {
            settings.setCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK);
            view.showFlash(CameraConfig.FLASH_STATE.OFF);
        } else {
            settings.setCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT);
            view.showFlash(CameraConfig.FLASH_STATE.DISABLE);
        }
        recorder.switchCamera();
    }

    @Override
    public void toggleBeauty() {
        // The saved preference decides the direction. The recorder setting, the preference and the
        // button are all set to its opposite, then the changed setting is pushed to the recorder.
        if (settings.isBeautyEnabled()) {
            beautySetting.setEnable(false);
            settings.setBeautyEnabled(false);
            view.updateBeauty(false);
        } else {
            beautySetting.setEnable(true);
            settings.setBeautyEnabled(true);
            view.updateBeauty(true);
        }
        recorder.updateFaceBeautySetting(beautySetting);
    }

    @Override
    public void toggleFlash() {
        // 前置摄像下，禁用闪光灯
        if (settings.getCameraFacing() == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT) {
            return;
        }
        // flashOn mirrors what was last sent to the recorder; the icon and the recorder call
        // change together with it.
        if (flashOn) {
            flashOn = false;
            view.showFlash(CameraConfig.FLASH_STATE.OFF);
            recorder.setFlashEnabled(false);
        } else {
            flashOn = true;
            view.showFlash(CameraConfig.FLASH_STATE.ON);
            recorder.setFlashEnabled(true);
        }
    }

    @Override
    public void startCountdown() {
        view.setLayoutRecordState(CameraConfig.RecordState.STATE_CLOCK);
        // Ticks every 1000 ms over 3050 ms. Integer division of the remaining time gives the digit
        // shown, so 2050 ms shows 2. onFinish switches the layout to recording and starts a
        // section through toggleRecording.
        countDownTimer = new CountDownTimer(3050, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.logObject("millisUntilFinished" + millisUntilFinished);
                view.showClockNum(Integer.toString((int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                view.hideClockNum();
                view.setLayoutRecordState(CameraConfig.RecordState.STATE_RECORDING);
                view.startClockRecord();
                toggleRecording();
            }
        }.start();
    }

    @Override
    public void showFilterList() {
        String currentFilter = settings.getFilterName();
        view.showFilterBottomSheet(recorder.getBuiltinFilterList(), currentFilter);
    }

    @Override
    public void selectFilter(String filter) {
        // The recorder gets null for the no-filter entry, but the name is still saved so
        // setupFilters restores no filter next time.
        if ("0_none".equals(filter)) {
            recorder.setBuiltinFilter(null);
        } else {
            recorder.setBuiltinFilter(filter);
        }
        settings.setFilterName(filter);
    }

    @Override
    public void stepFilter(int direction) {
        // Same search as setupFilters; a saved name matching nothing leaves currentFilterIndex at
        // the array length.
        String currentFilter = settings.getFilterName();
        int currentFilterIndex = 0;
        PLBuiltinFilter[] filterList = recorder.getBuiltinFilterList();
        for (PLBuiltinFilter aFilterList : filterList) {
            if (aFilterList.getName().equals(currentFilter)) {
                break;
            }
            currentFilterIndex++;
        }
        int nextFilterIndex = 0;
        // Negative moves forward and wraps from the last filter to index 0; zero or positive moves
        // back and wraps from index 0 to the last. With 4 filters at index 3, a negative step
        // gives 0 and a positive step gives 2.
        if (direction < 0) {
            if (currentFilterIndex < filterList.length - 1) {
                nextFilterIndex = currentFilterIndex + 1;
            }
        } else {
            if (currentFilterIndex > 0) {
                nextFilterIndex = currentFilterIndex - 1;
            } else {
                nextFilterIndex = filterList.length - 1;
            }
        }
        view.showFilterDesc(filterList[nextFilterIndex].getName());
        // The direction goes to the view unchanged, and the new filter name is then applied and
        // saved through selectFilter.
        view.switchCurrentFilter(direction);
        selectFilter(filterList[nextFilterIndex].getName());
    }

    @Override
    public void jumpToFilter(int index) {
        // index is used without a bounds check, so it has to lie within the built-in filter list.
        PLBuiltinFilter[] filterList = recorder.getBuiltinFilterList();
        view.showFilterDesc(filterList[index].getName());
        selectFilter(filterList[index].getName());
    }

    @Override
    public void focusAt(int x, int y, int w, int h) {
        recorder.manualFocus(x, y, w, h);
    }

    @Override
    public void setSpeed(CameraConfig.SPEED speed) {
        view.switchSpeed(speed);
        recorder.setRecordSpeed(speed.getValue());
        // When speed-variable recording and constant frame rate are both on, as prepareRecorder
        // sets them, the limit stays at the real-time maximum. Otherwise it is scaled by the speed
        // value, so 10000 ms at 0.5 becomes 5000 ms.
        if (recordSetting.IsRecordSpeedVariable() && videoEncodeSetting.IsConstFrameRateEnabled()) {
            recordSetting.setMaxRecordDuration(settings.getMaxDuration());
        } else {
            recordSetting.setMaxRecordDuration((long) (settings.getMaxDuration() * speed.getValue()));
        }
        // Stored last; toggleRecording and the section callbacks read it.
        this.speed = speed;
    }

    @Override
    public void setExposure(int exposure) {
        recorder.setExposureCompensation(exposure);
    }

    @Override
    public void toggleRecording() {
        // getProgress is treated as a 0 to 1 fraction of the maximum duration. Below 1, a section
        // starts with the remaining time scaled by speed: speed 1, a 10000 ms maximum and progress
        // 0.4 give 6000 ms. At 1, recording is over and the sections are joined.
        if (view.getProgress() < 1f) {
            recorder.beginSection();
            view.startSection((int) (speed.getValue() * settings.getMaxDuration() * (1 - view.getProgress())));
        } else {
            view.resetRecordButton();
            view.setLayoutRecordState(CameraConfig.RecordState.STATE_RECORD_STOP);
            concatSections();
        }
    }

    @Override
    public void endSection() {
        // The recorder's section is closed before the view ends its own section display.
        recorder.endSection();
        view.endSection();
    }

    /* 拍照 */
    @Override
    public void takePhoto(final int width, final int height) {
        view.showProgress("处理中");
        recorder.captureFrame(new PLCaptureFrameListener() {
            @Override
            public void onFrameCaptured(PLVideoFrame capturedFrame) {
                try {
                    // The file name comes from the current time in milliseconds, and parent
                    // directories are created first. The frame is cropped to the width and height
                    // given before saving, then its path opens the photo editor with request code
                    // 711.
                    File file = MediaFileUtils.createParentDirs(AppConstants.PHOTO_DIR + System.currentTimeMillis() + ".jpg");
                    Bitmap bitmap = UriUtils.cropBitmap(width, height, capturedFrame.toBitmap());
                    UriUtils.saveBitmap(bitmap, file, 100);
                    view.dismissProgress();
                    Intent intent = new Intent(activity, PublishEditPhotoActivity.class);
                    intent.putExtra("edit_photo_path", file.getPath());
                    activity.startActivityForResult(intent, 711);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setZoomRatio(float ratio) {
        List<Float> zooms = recorder.getZooms();
        if (zooms == null || zooms.isEmpty()) {
            return;
        }
        if (ratio < -1.0f) {
            ratio = -1.0f;
        }
        if (ratio > 1.0f) {
            ratio = 1.0f;
        }
        // indexOf compares boxed Float values, so only an exact match with a listed step is found.
        int index = zooms.indexOf(currentZoom);
        float zoomRatio;
        // 正向在当前档位与最大档位之间取值，反向在最小档位与当前档位之间取值
        if (ratio > 0.0f) {
            // With 5 steps at index 1, ratio 0.5 gives 1 + (int)(3 × 0.5) = 2. At index 3, ratio
            // -0.5 gives (int)(3 - 1.5) = 1 in the branch below; the cast truncates toward zero.
            zoomRatio = zooms.get(index + (int) ((zooms.size() - 1 - index) * ratio));
        } else {
            zoomRatio = zooms.get((int) (index + ratio * index));
        }
        recorder.setZoom(zoomRatio);
        currentZoom = zoomRatio;
    }

    @Override
    public void pinchZoom(float factor) {
        LogUtils.logObject("factor---->" + factor);
        List<Float> zooms = recorder.getZooms();
        if (zooms == null || zooms.isEmpty()) {
            return;
        }
        // Squaring the pinch factor amplifies the gesture: from 1.0, a factor of 1.2 asks for
        // 1.44, which findZoomIndex snaps to the nearest supported step.
        float currentRatio = currentZoom * factor * factor;
        float zoomRatio = zooms.get(findZoomIndex(currentRatio));
        recorder.setZoom(zoomRatio);
        currentZoom = zoomRatio;
    }

    /**
     * Snaps ratio to the nearest step, reading the list as ascending. Values below the first or
     * above the last entry clamp to the ends. Inside, it finds the bracketing pair and returns the
     * closer one, with ties going up. For steps 1.0, 1.5, 2.0, a ratio of 1.2 gives index 0 and
     * 1.25 gives 1.
     */
    private int findZoomIndex(float ratio) {
        List<Float> list = recorder.getZooms();
        float min = list.get(0);
        float max = list.get(list.size() - 1);
        if (ratio < min) {
            return 0;
        }
        if (ratio > max) {
            return list.size() - 1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (i >= list.size() - 1) {
                return list.size() - 1;
            }
            float lower = list.get(i);
            float upper = list.get(i + 1);
            if (ratio >= lower && ratio <= upper) {
                float toLower = ratio - lower;
                float toUpper = upper - ratio;
                if (toLower < toUpper) {
                    return i;
                } else {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    @Override
    public void deleteLastSection() {
        // With no recorded progress nothing is deleted; the view is updated later through
        // onSectionDecreased, not here.
        if (view.getProgress() > 0) {
            recorder.deleteLastSection();
        }
    }

    @Override
    public void concatSections() {
        // The recorder joins all sections into the file path set in prepareRecorder. On success
        // that path, read from recordSetting rather than from the callback argument, opens the
        // video editor with request code 712.
        view.showProgress("合成中...");
        recorder.concatSections(new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(String s) {
                view.dismissProgress();
                // Open edit
                Intent intent = new Intent(activity, PublishEditVideoActivity.class);
                intent.putExtra("video_origin_path", recordSetting.getVideoFilepath());
                activity.startActivityForResult(intent, 712);
            }

            @Override
            public void onSaveVideoFailed(int i) {
                view.dismissProgress();
                // The toast is posted with runOnUiThread, so it shows on the main thread whichever
                // thread delivers this callback.
                activity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "合成失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                );
            }

            @Override
            public void onSaveVideoCanceled() {
                view.dismissProgress();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "合成取消", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgressUpdate(float v) {
            }
        });
    }

    @Override
    public void setCaptureMode(CameraConfig.CAPTURE_MODE captureMode) {
        this.captureMode = captureMode;
        view.showCaptureMode(captureMode);
    }

    @Override
    public void refreshMaxDuration() {
        // Resets the limit to settings.getMaxDuration() without the speed scaling that setSpeed
        // may apply.
        recordSetting.setMaxRecordDuration(settings.getMaxDuration());
    }

    @Override
    public CameraConfig.CAPTURE_MODE getCaptureMode() {
        return captureMode;
    }

    @Override
    public void refresh() {
        // For this presenter, refreshing means tearing down the recorder.
        recorder.destroy();
    }

    /**
     * Builds every setting object and hands them, with the view's surface, to recorder.prepare;
     * the recorder then reports back through onReady or onError on this listener.
     */
    private void prepareRecorder(Activity context) {
        PLCameraSetting cameraSetting = new PLCameraSetting();
        cameraSetting.setCameraId(settings.getCameraFacing());
        cameraSetting.setCameraPreviewSizeRatio(PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_16_9);
        cameraSetting.setCameraPreviewSizeLevel(PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_720P);

        PLMicrophoneSetting microphoneSetting = new PLMicrophoneSetting();

        videoEncodeSetting = new PLVideoEncodeSetting(activity);
        ScreenUtil.getScaledScreenSize(context);
        // 576 × 1024 is a portrait 9:16 size, matching the 16:9 preview ratio set above.
        videoEncodeSetting.setPreferredEncodingSize(576, 1024);

        int videoBitrate = 3409920;
        videoEncodeSetting.setEncodingBitrate(videoBitrate);
        videoEncodeSetting.setEncodingFps(25);
        videoEncodeSetting.setHWCodecEnabled(true);
        videoEncodeSetting.setConstFrameRateEnabled(true);

        PLAudioEncodeSetting audioEncodeSetting = new PLAudioEncodeSetting();
        audioEncodeSetting.setHWCodecEnabled(true);

        // Created even when beauty is off, so toggleBeauty can flip it and push it to the recorder
        // later.
        beautySetting = new PLFaceBeautySetting(0.5f, 0.5f, 0.5f);
        beautySetting.setEnable(settings.isBeautyEnabled());

        recordSetting = new PLRecordSetting();
        // The first limit ignores speed; setSpeed recomputes it.
        recordSetting.setMaxRecordDuration(settings.getMaxDuration());
        recordSetting.setRecordSpeedVariable(true);
        // Sections are cached under the app's cache directory, and the joined output gets a unique
        // name from the current time.
        recordSetting.setVideoCacheDir(activity.getCacheDir() + File.separator + "video_section" + File.separator);
        recordSetting.setVideoFilepath(AppConstants.VIDEO_DIR + "camera_" + System.currentTimeMillis() + "comp.mp4");

        recorder.setRecordStateListener(this);
        recorder.prepare(view.getSurface(), cameraSetting, microphoneSetting, videoEncodeSetting, audioEncodeSetting, beautySetting, recordSetting);
    }

    @Override
    public void onReady() {
        // Runs once the recorder is prepared. The exposure range, filters, zoom and flash are set
        // up only now because they query the recorder, and the record button locked in init is
        // released last.
        view.showParamsLayout(true);
        view.detectBrightnessGesture(recorder.getMinExposureCompensation(), recorder.getMaxExposureCompensation());
        setupFilters();
        resetZoomAndFlash();
        // Shown once; markHintShown clears the saved flag so later visits skip it.
        if (settings.shouldShowHint()) {
            view.showHintView();
            settings.markHintShown();
        }
        view.lockRecordButton(false);
    }

    private void resetZoomAndFlash() {
        // Resets the tracked zoom without calling the recorder; a lit flash is turned off through
        // toggleFlash so the icon and the recorder stay in step.
        currentZoom = 1.0f;
        if (flashOn) {
            toggleFlash();
        }
    }

    @Override
    public void onError(int code) {
        // Codes 4 and 5 both send the user to the permission check; every other code is ignored.
        switch (code) {
            case 4:
                view.checkPermission();
                break;
            case 5:
                // 可能相机权限被禁用，引导开启权限
                view.checkPermission();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDurationTooShort() {
        LogUtils.logObject("onDurationTooShort");
    }

    @Override
    public void onRecordStarted() {
        view.setLayoutRecordState(CameraConfig.RecordState.STATE_RECORDING);
    }

    @Override
    public void onSectionIncreased(long current, long total, int count) {
        LogUtils.logObject("totalDuration--->" + total);
        // total is in milliseconds, so the next-step button needs at least 2000 ms times the speed
        // value: 2000 ms at speed 1, or 1000 ms at 0.5.
        view.setLayoutRecordState(CameraConfig.RecordState.STATE_RECORD_STOP);
        if (total < 2 * 1000 * speed.getValue()) {
            view.setNextStepEnable(false);
        } else {
            view.setNextStepEnable(true);
        }
    }

    @Override
    public void onSectionDecreased(long cutDuration, long totalDuration, int count) {
        view.deleteLastSection();
        // count is the number of sections left: none returns the layout to before-record, and any
        // other count to stopped. The same speed-scaled two-second minimum decides the next-step
        // button.
        if (count < 1) {
            view.setLayoutRecordState(CameraConfig.RecordState.STATE_BEFORE_RECORD);
        } else {
            view.setLayoutRecordState(CameraConfig.RecordState.STATE_RECORD_STOP);
        }
        if (totalDuration < 2 * 1000 * speed.getValue()) {
            view.setNextStepEnable(false);
        } else {
            view.setNextStepEnable(true);
        }
    }

    @Override
    public void onRecordCompleted() {
        // Joins the sections at once, the same finishing path toggleRecording takes at full
        // progress, but without changing the layout state.
        view.resetRecordButton();
        concatSections();
    }

    @Override
    public void onSectionRecording(long l, long l1, int i) {

    }

    @Override
    public void onRecordStopped() {

    }

}
