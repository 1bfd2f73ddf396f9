/*
 * Runs the capture screen for photos and segmented video. It binds the widgets, reads launch
 * extras to decide which capture modes and album entry to offer, builds a CameraRecordPresenter,
 * and forwards taps, touch gestures and record-button events to it. The presenter drives the
 * screen back through the CameraView methods here (layout state, filters, progress bar, dialogs),
 * several of which hop onto the UI thread. The fields useMode, recordState and the four show flags
 * are shared by initCaptureMode, setAllLayoutVisible, the album click and onActivityResult.
 * Results from child screens under request codes 711, 712 and 713 are routed by useMode to the
 * publish screen, a result intent or an event-bus post.
 */
package com.talrotor.forum.activity.publish.camera;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.Pai.PaiPublishActivity;
import com.talrotor.forum.activity.photo.PhotoActivity;
import com.talrotor.forum.activity.publish.camera.contract.CameraContract;
import com.talrotor.forum.activity.publish.camera.model.CameraSettings;
import com.talrotor.forum.activity.publish.camera.model.impl.SharedCameraSettings;
import com.talrotor.forum.activity.publish.camera.presenter.CameraRecordPresenter;
import com.talrotor.forum.activity.publish.camera.filter.FilterAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.event.forum.ImageSizeEvent;
import com.talrotor.forum.event.js.JsCropEvent;
import com.talrotor.forum.event.PhotoTakenEvent;
import com.talrotor.forum.entity.js.JsUploadOptions;
import com.talrotor.forum.util.PermissionPageManager;
import com.talrotor.forum.util.SystemUiHelper;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.AccountTypeUtils;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.talrotor.forum.wedgit.camera.RecordButton;
import com.talrotor.forum.wedgit.camera.UnClickGLSurfaceView;
import com.talrotor.forum.wedgit.camera.filter.FilterDialog;
import com.talrotor.forum.wedgit.camera.filter.FilterGestureDetector;
import com.talrotor.forum.wedgit.camera.filter.PagerLinearLayoutManager;
import com.talrotor.forum.wedgit.camera.filter.SingleLoopWrapContentRecyclerView;
import com.talrotor.forum.wedgit.camera.gesture.SwipeSeekListener;
import com.talrotor.forum.wedgit.camera.scale.PinchZoomListener;
import com.talrotor.forum.wedgit.camera.focus.FocusView;
import com.talrotor.forum.wedgit.camera.progress.SectionProgressBar;
import com.talrotor.forum.wedgit.camera.switchwheel.TextSwitchWheelView;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

/**
 * One object serves as the presenter's view and as the listener for clicks, settings loading,
 * record-button state and the mode wheel, so every user input reaches the presenter through this
 * class.
 */
public class CameraActivity extends BaseActivity
        implements View.OnClickListener, CameraContract.CameraView, SettingManager.BaseSettingListener,
        RecordButton.OnRecordStateChangedListener, TextSwitchWheelView.CaptureModeListener {
    // 拍照
    private boolean showPhoto = true;
    // 视频
    private boolean showVideo = true;
    // 从相册选择
    private boolean showAlbum = true;
    // 默认拍照模式
    private boolean showDefaultPhoto = true;

    /**
     * Injected by ButterKnife.bind in initData, so every bound view is null until then; an
     * instance that finishes early for a logged-out user never binds them.
     */
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.ll_beauty)
    LinearLayout llBeauty;
    @BindView(R.id.gl_surface_view)
    UnClickGLSurfaceView glSurfaceView;
    @BindView(R.id.recyclerViewFilter)
    SingleLoopWrapContentRecyclerView recyclerViewFilter;
    @BindView(R.id.tvCameraBeauty)
    TextView tvCameraBeauty;
    @BindView(R.id.imvCameraBeauty)
    ImageView imvCameraBeauty;
    @BindView(R.id.ll_switch_camera)
    LinearLayout llSwitchCamera;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.ll_clock)
    LinearLayout llClock;
    @BindView(R.id.tvClock)
    TextView tvClock;
    @BindView(R.id.ll_flash)
    LinearLayout llFlash;
    @BindView(R.id.imvCameraFlash)
    ImageView imvCameraFlash;
    @BindView(R.id.btn_speed_very_slow)
    Button btnSpeedVerySlow;
    @BindView(R.id.btn_speed_slow)
    Button btnSpeedSlow;
    @BindView(R.id.btn_speed_standard)
    Button btnSpeedStandard;
    @BindView(R.id.btn_speed_fast)
    Button btnSpeedFast;
    @BindView(R.id.btn_speed_very_fast)
    Button btnSpeedVeryFast;
    @BindView(R.id.ll_speed)
    LinearLayout llSpeed;
    @BindView(R.id.ll_camera_param)
    LinearLayout llCameraParam;
    @BindView(R.id.sectionProgressBar)
    SectionProgressBar sectionProgressBar;
    @BindView(R.id.recordButton)
    RecordButton recordButton;
    @BindView(R.id.imv_delete_section)
    ImageView imvDeleteSection;
    @BindView(R.id.imv_next_step)
    ImageView imvNextStep;
    @BindView(R.id.viewStubFilter)
    ViewStub viewStubFilter;
    @BindView(R.id.viewStubBrightness)
    ViewStub viewStubBrightness;
    @BindView(R.id.switch_wheel_view)
    TextSwitchWheelView switchWheelView;
    @BindView(R.id.ll_album)
    LinearLayout llAlbum;
    @BindView(R.id.imv_album)
    ImageView imvAlbum;
    @BindView(R.id.clRoot)
    ConstraintLayout clRoot;
    @BindView(R.id.tv_record_hint)
    TextView tvRecordHint;
    @BindView(R.id.tv_filter_desc)
    TextView tvFilterDesc;
    @BindView(R.id.wheel_indicator)
    View wheelIndicator;

    /**
     * Built on the first showFilterBottomSheet call and reused afterwards, so its listeners are
     * attached only once.
     */
    private FilterDialog filterBottomSheet;
    /**
     * Stays null when initData returns early for a logged-out user; onResume and onDestroy check
     * for that before calling it.
     */
    private CameraContract.CameraPresenter presenter;

    /**
     * Created only when the presenter calls detectFilterGesture, detectBrightnessGesture or
     * detectZoom; the touch listener null-checks the zoom and brightness detectors but calls the
     * filter detector directly.
     */
    private FilterGestureDetector filterGestureDetector;
    private SwipeSeekListener brightnessGestureDetector;
    private PinchZoomListener zoomGestureDetector;

    /**
     * Created lazily by showProgress and reused, so repeated calls only change its message.
     */
    private ProgressDialog progressDialog;

    /**
     * Set by createFocusView; the touch listener from dispatchTouchEvent uses it without a null
     * check.
     */
    private FocusView focusView;

    /**
     * Kept in a field so checkPermission can tell whether the dialog is already on screen and
     * avoid showing it twice.
     */
    private TwoButtonDialog permissionDialog;

    /**
     * Read from the "from_type" extra and replaced by PAI when missing; it decides whether the
     * album is shown, which extras the album picker gets, and how every activity result is routed.
     */
    private CameraConfig.CAMERA_USE_MODE useMode;

    /**
     * Mirrors the last state passed to setLayoutRecordState; setAllLayoutVisible reads it to
     * choose between the album and wheel controls and the delete and next buttons.
     */
    private CameraConfig.RecordState recordState = CameraConfig.RecordState.STATE_BEFORE_RECORD;

    private boolean fromJs = false;

    /**
     * The JS fields are filled only in JS mode and are then handed on unchanged to the album
     * picker, the photo result intent and the JsCropEvent.
     */
    private String jsCallbackName = null;

    private String webViewTag = null;

    private JsUploadOptions jsUploadOptions;

    private int jsType;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout and immersive mode are applied before the login check, so even a logged-out
        // launch that finishes at once has a content view.
        setContentView(R.layout.activity_camera);
        // 设置带有底部导航栏设备上的全屏
        SystemUiHelper.applyImmersive(this);
        // Returning here skips bus registration, view binding and presenter creation, which leaves
        // presenter null for this instance.
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        // Registration lets onEvent(ImageSizeEvent) receive posts; onDestroy unregisters it.
        MyApplication.getBus().register(this);
        // Binding must come before the mode switch below, which already touches llAlbum.
        ButterKnife.bind(this);
        // A missing or non-matching extra yields null, which is replaced by PAI so the switch
        // below never sees null.
        useMode = (CameraConfig.CAMERA_USE_MODE) getIntent().getSerializableExtra("from_type");
        if (useMode == null) useMode = CameraConfig.CAMERA_USE_MODE.PAI;
        // PHOTO hides the album entry, JS copies the web callback extras, and the other modes keep
        // the defaults.
        switch (useMode) {
            case PHOTO:
                llAlbum.setVisibility(View.GONE);
                break;
            case JS:
                fromJs = getIntent().getBooleanExtra("ISFROMJS", false);
                jsUploadOptions = (JsUploadOptions) getIntent().getSerializableExtra("JsUploadOptions");
                jsCallbackName = getIntent().getStringExtra("JSCALLBACKNAME");
                webViewTag = getIntent().getStringExtra("WEBVIEW_TAG");
                jsType = getIntent().getIntExtra("JSTYPE", 0);
                break;
        }
        // 是否可以拍照
        showPhoto = getIntent().getBooleanExtra("show_photo", true);
        // 是否可以视频
        showVideo = getIntent().getBooleanExtra("show_video", true);
        // 是否显示从相册选择
        showAlbum = getIntent().getBooleanExtra("show_album", true);
        // 拍照模式默认
        showDefaultPhoto = getIntent().getBooleanExtra("show_default_photo", true);

        // A launch with the VIEW action overrides the show_video extra with the account-type
        // check; onBaseSettingSucceed repeats the same check before the mode wheel is built.
        String action = getIntent().getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            showVideo = AccountTypeUtils.isSupported(CameraConfig.CAMERA_USE_MODE.PAI);
        }

        CameraSettings settings = new SharedCameraSettings();
        // A missing extra passes 0 to setDurationOverride; how 0 is treated is up to the settings
        // object.
        int maxDuration = getIntent().getIntExtra("max_video_record_time", 0);
        settings.setDurationOverride(maxDuration);

        // This local shadows the field; setPresenter stores it before init runs, so any view
        // callback made during init that uses the field already finds the presenter.
        CameraContract.CameraPresenter presenter =
                new CameraRecordPresenter(this, this, settings, showPhoto, showVideo, showDefaultPhoto, showAlbum);
        setPresenter(presenter);
        presenter.init();
        // Listeners are attached after presenter.init, so the first click already reaches an
        // initialised presenter.
        initListeners();

        // The listener is registered before loadSettings so that a completion reported during the
        // load still reaches onBaseSettingSucceed.
        SettingManager.getInstance().setListener(this);
        // When loadSettings returns null the loading view is marked not shown;
        // onBaseSettingSucceed later hides it only if isShown still reports true.
        if (SettingManager.getInstance().loadSettings() == null) {
            loadingView.setShown(false);
        }
    }

    @Override
    public void onBaseSettingSucceed(boolean isSucceed) {
        // Clearing the listener first means one registration triggers this body once; isSucceed is
        // not consulted, so success and failure take the same path.
        SettingManager.getInstance().setListener(null);
        presenter.refreshMaxDuration();
        String action = getIntent().getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            showVideo = AccountTypeUtils.isSupported(CameraConfig.CAMERA_USE_MODE.PAI);
        }
        // The wheel is configured only here, after settings arrive, using the flags set in
        // initData and the refreshed showVideo.
        initCaptureMode(showPhoto, showVideo, showDefaultPhoto, showAlbum);
        if (loadingView.isShown()) {
            loadingView.hide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Immersive mode is reapplied on every resume, and the presenter is resumed only when
        // initData created it.
        SystemUiHelper.applyImmersive(this);
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    public void checkPermission() {
        // Wrapped in runOnUiThread so the presenter can request the dialog from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (permissionDialog == null)
                    permissionDialog = new TwoButtonDialog(context);
                // The isShowing check keeps a second request from rebinding and re-showing a
                // dialog that is already up.
                if (!permissionDialog.isShowing()) {
                    // Not cancelable, so the user must choose: the OK button opens the device
                    // permission settings and keeps this screen, the cancel button closes the
                    // screen.
                    permissionDialog.setCancelable(false);
                    permissionDialog.showWithTwoButtons("拍摄需要先打开摄像头和录音权限哦~", "去设置", "取消");
                    permissionDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionPageManager pagerManager = new PermissionPageManager(context);
                            pagerManager.openManufacturerSettings();
                            permissionDialog.dismiss();
                        }
                    });
                    permissionDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            permissionDialog.dismiss();
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows a two-step hint: the filter hint appears first, tapping it hides it and inflates the
     * brightness hint, and tapping that hides it as well.
     */
    @Override
    public void showHintView() {
        // A ViewStub inflates on its first setVisibility(VISIBLE) and fires its inflate listener
        // then, so each listener is set before the matching setVisibility call; set afterwards it
        // would never run.
        viewStubFilter.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                inflated.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewStubBrightness.setOnInflateListener(new ViewStub.OnInflateListener() {
                            @Override
                            public void onInflate(ViewStub stub, View inflated) {
                                inflated.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        viewStubBrightness.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });
                        viewStubFilter.setVisibility(View.GONE);
                        viewStubBrightness.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        viewStubFilter.setVisibility(View.VISIBLE);
    }

    @Override
    public void lockRecordButton(final boolean hide) {
        // Only the enabled state changes, on the UI thread; the button's visibility is left as it
        // is, and the call is skipped while the view is not bound.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recordButton != null)
                    if (hide) {
                        recordButton.setEnabled(false);
                    } else {
                        recordButton.setEnabled(true);
                    }
            }
        });
    }

    /**
     * Every control here is handled by onClick or the record and wheel callbacks; the next-step
     * button is wired separately in setNextStepEnable because its action depends on whether enough
     * was recorded.
     */
    private void initListeners() {
        rlBack.setOnClickListener(this);
        llSwitchCamera.setOnClickListener(this);
        llBeauty.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        llClock.setOnClickListener(this);
        llFlash.setOnClickListener(this);
        btnSpeedSlow.setOnClickListener(this);
        btnSpeedVerySlow.setOnClickListener(this);
        btnSpeedStandard.setOnClickListener(this);
        btnSpeedFast.setOnClickListener(this);
        btnSpeedVeryFast.setOnClickListener(this);
        recordButton.setOnRecordStateChangedListener(this);
        imvDeleteSection.setOnClickListener(this);
        switchWheelView.setModeSelectedListener(this);
        llAlbum.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        setBarStatus(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with presenter.resume in onResume; this call has no null check, unlike onResume
        // and onDestroy.
        presenter.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // presenter.refresh runs on destroy only when initData got as far as creating the
            // presenter, and the bus registration made in initData is removed afterwards.
            presenter.refresh();
        }
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void setPresenter(CameraContract.CameraPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public GLSurfaceView getSurface() {
        // The presenter draws the camera preview into this GL surface.
        return glSurfaceView;
    }

    @Override
    public void showParamsLayout(boolean visible) {
        // Alpha plus the enabled flag are used rather than visibility, so the parameter row keeps
        // its place in the layout while hidden.
        if (visible) {
            llCameraParam.setAlpha(1.f);
            llCameraParam.setEnabled(true);
        } else {
            llCameraParam.setAlpha(0.f);
            llCameraParam.setEnabled(false);
        }
    }

    @Override
    public void initCaptureMode(boolean showPhoto, boolean showVideo, boolean showDefaultPhoto, boolean showAlbum) {
        // The wheel appears only when both photo and video are offered; with a single mode both
        // the wheel and its indicator are removed.
        if (showPhoto == false || showVideo == false) {
            switchWheelView.setVisibility(View.GONE);
            wheelIndicator.setVisibility(View.GONE);
        } else {
            switchWheelView.updateModes(showPhoto, showVideo);
            // Page 0 is photo and page 1 video, for example showPhoto true, showVideo true,
            // showDefaultPhoto false selects page 1.
            int defaultChoose = 0;
            if (showDefaultPhoto == false) {
                defaultChoose = 1;
            }
            switchWheelView.getWheelViewPager().setCurrentItem(defaultChoose);
        }
        // This only hides the album entry; nothing in this method shows it again.
        if (showAlbum == false) {
            llAlbum.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLayoutRecordState(final CameraConfig.RecordState state) {
        // The field is updated at once on the calling thread, and the layout change is posted to
        // the UI thread, so setAllLayoutVisible calls made afterwards already see the new state.
        recordState = state;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 根据录制状态设置不同布局
                switch (state) {
                    // setAllLayoutVisible already hides delete and next in this state; the extra
                    // lines repeat that and re-enable the record button.
                    case STATE_BEFORE_RECORD:
                        recordButton.setEnabled(true);
                        setAllLayoutVisible(true);
                        imvDeleteSection.setVisibility(View.GONE);
                        imvNextStep.setVisibility(View.GONE);
                        break;
                    // Everything is hidden first, then only the record button and the section
                    // progress bar are brought back while recording.
                    case STATE_RECORDING:
                        setAllLayoutVisible(false);
                        recordButton.setVisibility(View.VISIBLE);
                        sectionProgressBar.setVisibility(View.VISIBLE);
                        break;
                    // With sections recorded, the wheel and album stay hidden so the capture mode
                    // cannot change and nothing else is picked mid-recording; delete and next come
                    // back through setAllLayoutVisible.
                    case STATE_RECORD_STOP:
                        setAllLayoutVisible(true);
                        switchWheelView.setVisibility(View.GONE);
                        wheelIndicator.setVisibility(View.GONE);
                        llAlbum.setVisibility(View.GONE);
                        break;
                    // During the countdown every control is hidden.
                    case STATE_CLOCK:
                        setAllLayoutVisible(false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void createFilterView(final PLBuiltinFilter[] filters, int startingPosition) {
        // The strip is built once; later calls while an adapter is set are ignored, even with a
        // different filter array.
        if (recyclerViewFilter.getAdapter() == null) {
            PagerLinearLayoutManager layoutManager = new PagerLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            layoutManager.setScaleFactor(0.6f);
            recyclerViewFilter.setLayoutManager(layoutManager);
            FilterAdapter filterAdapter = new FilterAdapter(this, filters);
            recyclerViewFilter.setAdapter(filterAdapter);
            recyclerViewFilter.scrollToPosition(startingPosition);
            layoutManager.setOnPageChangeListener(new PagerLinearLayoutManager.OnPageChangeListener() {
                @Override
                public void onFirstChildAttached() {
                }

                // The strip loops, so page positions can exceed the filter count; the modulo maps
                // them back, e.g. 10 filters and page 23 select filter 3, while the raw page is
                // kept on the view.
                @Override
                public void onPageSettled(int position, boolean loopBack) {
                    // 列表循环滚动，位置需对滤镜数取模
                    presenter.jumpToFilter(position % filters.length);
                    recyclerViewFilter.setCurrentPosition(position);
                }

                @Override
                public void onChildDetached(int state) {

                }
            });

            // Tapping a filter item in the strip opens the full filter list through the presenter.
            filterAdapter.setOnFilterClickListener(new FilterAdapter.OnFilterClickListener() {
                @Override
                public void onClick(int position) {
                    presenter.showFilterList();
                }
            });
        }
    }

    @Override
    public void createFocusView() {
        // Each call adds a new FocusView to the root and replaces the field; a tap reports its
        // centre and size to presenter.focusAt.
        focusView = new FocusView(this);
        focusView.setImageResource(R.mipmap.icon_camera_focus);
        clRoot.addView(focusView);
        focusView.setOnFocusTapListener(new FocusView.OnFocusTapListener() {
            @Override
            public void onFocusTapped(int centerX, int centerY, int width, int height) {
                presenter.focusAt(centerX, centerY, width, height);
            }
        });
    }

    @Override
    public void dispatchTouchEvent() {
        // The listener consumes every event by returning true, so performClick is called on
        // ACTION_UP to keep the view's click handling and accessibility events working.
        glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        glSurfaceView.performClick();
                        break;
                }
                // Every event reaches the focus view and the filter detector, so createFocusView
                // and detectFilterGesture must have run before the first touch.
                focusView.handleTouchEvent(event);
                filterGestureDetector.onTouch(event);
                // Multi-touch goes only to the zoom detector and single-finger moves only to the
                // brightness detector; for example a two-finger pinch has pointer count 2 and
                // never changes exposure.
                if (event.getPointerCount() > 1) {
                    if (zoomGestureDetector != null)
                        zoomGestureDetector.onTouch(event);
                } else {
                    if (brightnessGestureDetector != null)
                        brightnessGestureDetector.onTouch(event);
                }
                return true;
            }
        });
    }

    @Override
    public void updateBeauty(boolean openBeauty) {
        if (openBeauty) {
            imvCameraBeauty.setImageResource(R.mipmap.icon_camera_beauty_on);
            tvCameraBeauty.setText(R.string.camera_beauty_on);
        } else {
            imvCameraBeauty.setImageResource(R.mipmap.icon_camera_beauty_off);
            tvCameraBeauty.setText(R.string.camera_beauty_off);
        }
    }

    @Override
    public void showFlash(CameraConfig.FLASH_STATE flashState) {
        // Each of the three flash states maps to its own icon.
        switch (flashState) {
            case ON:
                imvCameraFlash.setImageResource(R.mipmap.icon_camera_flash_on);
                break;
            case OFF:
                imvCameraFlash.setImageResource(R.mipmap.icon_camera_flash_off);
                break;
            case DISABLE:
                imvCameraFlash.setImageResource(R.mipmap.icon_camera_flash_disable);
                break;
        }
    }

    @Override
    public void showClockNum(String num) {
        tvClock.setVisibility(View.VISIBLE);
        tvClock.setText(num);
        // Scale is reset to zero on every call, so each countdown number pops in from nothing over
        // 1000 ms on both axes.
        tvClock.setScaleX(0.f);
        tvClock.setScaleY(0.f);
        tvClock.animate()
                .scaleX(1.f)
                .setDuration(1000)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
        tvClock.animate()
                .scaleY(1.f)
                .setDuration(1000)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }

    @Override
    public void hideClockNum() {
        tvClock.setVisibility(View.GONE);
    }

    @Override
    public void showFilterBottomSheet(PLBuiltinFilter[] filters, String filterName) {
        if (filterBottomSheet == null) {
            // The sheet starts with the filter list and current name given on first use; later
            // opens only move its selection to the current filter.
            filterBottomSheet = new FilterDialog(context, filters, filterName);
            filterBottomSheet.setOnFilterChosenListener(new FilterDialog.OnFilterSelectListener() {
                @Override
                public void onFilterChosen(int position, String filterName) {
                    presenter.selectFilter(filterName);
                    showFilterDesc(filterName);
                    recyclerViewFilter.scrollToPosition(position);
                }
            });
            filterBottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Controls hidden while the sheet is open come back on dismiss, following the
                    // current recordState.
                    setAllLayoutVisible(true);
                }
            });
        } else {
            filterBottomSheet.setCurrentFilter(filterName);
        }
        setAllLayoutVisible(false);
        filterBottomSheet.show();
    }

    @Override
    public void detectZoom() {
        // Replaces any earlier detector; each zoom ratio it reports goes straight to
        // presenter.pinchZoom.
        zoomGestureDetector = new PinchZoomListener(this);
        zoomGestureDetector.setZoomListener(new PinchZoomListener.ZoomListener() {
            @Override
            public void onZoom(float ratio) {
                presenter.pinchZoom(ratio);
            }
        });
    }

    @Override
    public void detectFilterGesture() {
        filterGestureDetector = new FilterGestureDetector(this);
        filterGestureDetector.setOnFilterChangeListener(new FilterGestureDetector.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(int direction) {
                // The swipe direction reported by the detector steps the filter through the
                // presenter.
                presenter.stepFilter(direction);
            }
        });
    }

    @Override
    public void detectBrightnessGesture(int start, int end) {
        // The presenter supplies the range start to end, and each progress value in it is passed
        // on as exposure.
        brightnessGestureDetector = new SwipeSeekListener(this, start, end);
        brightnessGestureDetector.setValueListener(new SwipeSeekListener.SeekValueListener() {
            @Override
            public void onValueChanged(int progress) {
                presenter.setExposure(progress);
            }
        });
    }

    @Override
    public void showFilterDesc(String name) {
        // The label appears at full opacity, waits 800 ms, then fades over 400 ms, so it is
        // visible for about 1.2 s in total.
        tvFilterDesc.setText(CameraConfig.getFilterName(name));
        tvFilterDesc.setAlpha(1.f);
        tvFilterDesc.animate()
                .alpha(0.f)
                .setStartDelay(800)
                .setDuration(400)
                .start();
    }

    @Override
    public void switchCurrentFilter(int position) {
        recyclerViewFilter.smoothScrollByOne(position);
    }

    @Override
    public void switchSpeed(CameraConfig.SPEED speed) {
        // All five buttons are reset to a transparent background and white text before the chosen
        // one is highlighted, so exactly one speed looks selected, like a radio group.
        btnSpeedVerySlow.setBackgroundColor(Color.TRANSPARENT);
        btnSpeedSlow.setBackgroundColor(Color.TRANSPARENT);
        btnSpeedStandard.setBackgroundColor(Color.TRANSPARENT);
        btnSpeedFast.setBackgroundColor(Color.TRANSPARENT);
        btnSpeedVeryFast.setBackgroundColor(Color.TRANSPARENT);

        btnSpeedVerySlow.setTextColor(Color.WHITE);
        btnSpeedSlow.setTextColor(Color.WHITE);
        btnSpeedStandard.setTextColor(Color.WHITE);
        btnSpeedFast.setTextColor(Color.WHITE);
        btnSpeedVeryFast.setTextColor(Color.WHITE);

        switch (speed) {
            case SPEED_VERY_SLOW:
                btnSpeedVerySlow.setBackgroundResource(R.drawable.bg_camera_speed_white);
                btnSpeedVerySlow.setTextColor(Color.parseColor("#666666"));
                break;
            case SPEED_SLOW:
                btnSpeedSlow.setBackgroundResource(R.drawable.bg_camera_speed_white);
                btnSpeedSlow.setTextColor(Color.parseColor("#666666"));
                break;
            case SPEED_STANDARD:
                btnSpeedStandard.setBackgroundResource(R.drawable.bg_camera_speed_white);
                btnSpeedStandard.setTextColor(Color.parseColor("#666666"));
                break;
            case SPEED_FAST:
                btnSpeedFast.setBackgroundResource(R.drawable.bg_camera_speed_white);
                btnSpeedFast.setTextColor(Color.parseColor("#666666"));
                break;
            case SPEED_VERY_FAST:
                btnSpeedVeryFast.setBackgroundResource(R.drawable.bg_camera_speed_white);
                btnSpeedVeryFast.setTextColor(Color.parseColor("#666666"));
                break;
        }
    }

    @Override
    public void startSection(final int time) {
        // Posted to the UI thread so callers on other threads can drive the progress bar.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sectionProgressBar.startSection(time);
            }
        });
    }

    @Override
    public void endSection() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sectionProgressBar.endSection();
            }
        });
    }

    @Override
    public float getProgress() {
        // Read without a thread hop; confirmExit treats a value above 0 as recorded content.
        return sectionProgressBar.getProgress();
    }

    @Override
    public void deleteLastSection() {
        // Unlike startSection and endSection this runs on the calling thread, so it needs to be
        // called on the UI thread.
        sectionProgressBar.removeLastSection();
    }

    @Override
    public void resetRecordButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordButton.reset();
            }
        });
    }

    @Override
    public void setNextStepEnable(final boolean isEnable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call replaces the click listener: at full opacity the button concatenates
                // the sections, at half opacity it only shows a toast that the clip is too short.
                if (isEnable) {
                    imvNextStep.setAlpha(1.0f);
                    imvNextStep.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.concatSections();
                        }
                    });
                } else {
                    imvNextStep.setAlpha(0.5f);
                    imvNextStep.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click already runs on the UI thread, so this post runs the toast
                            // right away.
                            runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           Toast.makeText(context, "时间太短，再拍一会吧~", Toast.LENGTH_SHORT).show();
                                       }
                                   }

                            );
                        }
                    });
                }
            }
        });
    }

    @Override
    public void hideRecordHint() {
        // Posted on the hint view's own queue, so the hint disappears 3000 ms after this call.
        tvRecordHint.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvRecordHint.setVisibility(View.GONE);
            }
        }, 3000);
    }

    @Override
    public void showProgress(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    // Created once with a spinner style; later calls reuse it and only change the
                    // message.
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                progressDialog.setMessage(msg);
                progressDialog.show();
                // Immersive mode is applied to the dialog after show so the dialog's window does
                // not bring back the system bars.
                SystemUiHelper.applyImmersive(progressDialog);
            }
        });
    }

    @Override
    public void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        });
    }

    @Override
    public void showCaptureMode(CameraConfig.CAPTURE_MODE mode) {
        // The record button learns the mode first; photo mode then hides the countdown, speed row
        // and progress bar, and video mode shows them.
        recordButton.setCaptureMode(mode);
        switch (mode) {
            case PHOTO:
                llClock.setVisibility(View.GONE);
                llSpeed.setVisibility(View.GONE);
                sectionProgressBar.setVisibility(View.GONE);
                break;
            case VIDEO:
                llClock.setVisibility(View.VISIBLE);
                llSpeed.setVisibility(View.VISIBLE);
                sectionProgressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void showAlbumCover(Bitmap bitMap) {
        // A null bitmap shows the empty-album placeholder instead.
        if (bitMap != null) {
            imvAlbum.setImageBitmap(bitMap);
        } else {
            imvAlbum.setImageResource(R.mipmap.icon_album_no_data);
        }
    }

    @Override
    public void startClockRecord() {
        recordButton.startClock();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                confirmExit();
                break;
            case R.id.ll_switch_camera:
                presenter.switchCamera();
                break;
            case R.id.ll_beauty:
                presenter.toggleBeauty();
                break;
            case R.id.ll_filter:
                presenter.showFilterList();
                break;
            case R.id.ll_clock:
                presenter.startCountdown();
                break;
            case R.id.ll_flash:
                presenter.toggleFlash();
                break;
            case R.id.btn_speed_very_slow:
                presenter.setSpeed(CameraConfig.SPEED.SPEED_VERY_SLOW);
                break;
            case R.id.btn_speed_slow:
                presenter.setSpeed(CameraConfig.SPEED.SPEED_SLOW);
                break;
            case R.id.btn_speed_standard:
                presenter.setSpeed(CameraConfig.SPEED.SPEED_STANDARD);
                break;
            case R.id.btn_speed_fast:
                presenter.setSpeed(CameraConfig.SPEED.SPEED_FAST);
                break;
            case R.id.btn_speed_very_fast:
                presenter.setSpeed(CameraConfig.SPEED.SPEED_VERY_FAST);
                break;
            case R.id.imv_delete_section:
                // A new dialog is built on every tap; the last section is deleted only when the OK
                // button is pressed.
                final TwoButtonDialog deleteDialog = new TwoButtonDialog(context);
                deleteDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.deleteLastSection();
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.showWithTwoButtons("确定删除上一段视频？", "确定", "取消");
                SystemUiHelper.applyImmersive(deleteDialog);
                break;
            case R.id.ll_album:
                // JS mode forwards its callback extras to the picker, and the other modes build
                // picker extras from the launch intent; both use request code 713, handled in
                // onActivityResult.
                if (useMode == CameraConfig.CAMERA_USE_MODE.JS) {
                    Intent jsIntent = new Intent(context, PhotoActivity.class);
                    jsIntent.putExtra("show_take_photo", false);
                    jsIntent.putExtra("JsUploadOptions", jsUploadOptions);
                    jsIntent.putExtra("ISFROMJS", true);
                    // String concatenation turns a null callback name into the text "null".
                    jsIntent.putExtra("JSCALLBACKNAME", jsCallbackName + "");
                    jsIntent.putExtra("JSTYPE", jsType);
                    jsIntent.putExtra("WEBVIEW_TAG", webViewTag);
                    startActivityForResult(jsIntent, 713);
                } else {
                    Intent pickIntent = new Intent(context, PhotoActivity.class);
                    pickIntent.putExtra("show_take_photo", false);
                    pickIntent.putExtra("SHOW_VIDEO", showVideo);
                    // Video-only is set only when video is offered and photo is not, e.g.
                    // showVideo true and showPhoto false.
                    pickIntent.putExtra("SHOW_VIDEO_ONLY", (showVideo && !showPhoto) ? true : false);
                    pickIntent.putExtra("FROM_CAMERA", true);
                    pickIntent.putExtra("ADD_POSITION", getIntent().getIntExtra("ADD_POSITION", -1));
                    // FORUM and FRIEND get their own origin markers, and every other mode is
                    // marked as coming from the camera.
                    if (useMode == CameraConfig.CAMERA_USE_MODE.FORUM) {
                        pickIntent.putExtra("FROM_FORUM", "from_forum");
                    } else if (useMode == CameraConfig.CAMERA_USE_MODE.FRIEND) {
                        pickIntent.putExtra("FROM_FORUM", "from_edit_info");
                    } else {
                        pickIntent.putExtra("FROM_FORUM", "from_camera");
                    }
                    pickIntent.putExtra("PHOTO_NUM", getIntent().getIntExtra("PHOTO_NUM", -1));
                    pickIntent.putExtra("NEED_CHECK_MAX_DURATION", getIntent().getBooleanExtra("NEED_CHECK_MAX_DURATION", true));
                    pickIntent.putExtra("VIDEO_MAX_SIZE", getIntent().getLongExtra("VIDEO_MAX_SIZE", 0));
                    startActivityForResult(pickIntent, 713);
                }

        }
    }

    @Override
    public void onRecordStart() {
        // Pressing the record button goes to toggleRecording, and releasing it ends the current
        // section.
        presenter.toggleRecording();
    }

    @Override
    public void onRecordStop() {
        presenter.endSection();
    }

    @Override
    public void onCapturePhoto() {
        // The photo request carries the screen width and height in pixels.
        presenter.takePhoto(DensityUtil.getScreenWidth(context), DensityUtil.getScreenHeight(getWindowManager()));
    }

    @Override
    public void onZoom(float ratio) {
        presenter.setZoomRatio(ratio);
    }

    @Override
    public void onCaptureModeSelected(CameraConfig.CAPTURE_MODE mode) {
        presenter.setCaptureMode(mode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is dropped, so a cancelled child screen leaves this
        // screen open.
        if (resultCode != RESULT_OK) return;
        // Request 711 returns a photo_path; how it is delivered depends on useMode.
        if (requestCode == 711) {
            // 拍照
            switch (useMode) {
                case PHOTO:
                    getIntent().putExtra("photo_path", data.getStringExtra("photo_path"));
                    setResult(RESULT_OK, getIntent());
                    finish();
                    break;
                // PAI posts PhotoTakenEvent, adds the photo path to the application's shared
                // selection, and opens the publish screen with the launch "content" text instead
                // of returning a path.
                case PAI:  // 拍照
                    MyApplication.getBus().post(new PhotoTakenEvent());
                    MyApplication.getmSeletedImg().add(data.getStringExtra("photo_path"));
                    String text = getIntent().getStringExtra("content");
                    Intent intent = new Intent(this, PaiPublishActivity.class);
                    intent.putExtra("need_start_photo_select_activity", false);
                    intent.putExtra("content", text);
                    startActivity(intent);
                    setResult(RESULT_OK);
                    finish();
                    break;
                case FORUM: // 论坛 拍照
                    MyApplication.getBus().post(new PhotoTakenEvent());
                    int position = getIntent().getIntExtra("ADD_POSITION", -1);
                    // Only a launch that supplied ADD_POSITION returns here; with the default -1
                    // nothing happens and the screen stays open.
                    if (position != -1) {
                        String photoPath = data.getStringExtra("photo_path");
                        if (!photoPath.startsWith("file://")) {
                            photoPath = "file://" + photoPath;
                        }
                        MyApplication.getmSeletedImg().add(photoPath);
                        Intent i = new Intent();
                        i.putExtra("BACK_POSITION", position);
                        setResult(RESULT_OK, i);
                        finish();
                    }
                    break;
                // FRIEND stores the prefixed path in the shared selection and returns an empty
                // result intent, whatever ADD_POSITION is.
                case FRIEND: // 修改个人信息
                    MyApplication.getBus().post(new PhotoTakenEvent());
                    String photoPath = data.getStringExtra("photo_path");
                    if (!photoPath.startsWith("file://")) {
                        photoPath = "file://" + photoPath;
                    }
                    MyApplication.getmSeletedImg().add(photoPath);
                    Intent i = new Intent();
                    setResult(RESULT_OK, i);
                    finish();
                    break;
                // JS returns the callback extras it was launched with so the web caller can find
                // its callback; the photo itself travels only through the shared selection.
                case JS:
                    MyApplication.getBus().post(new PhotoTakenEvent());
                    MyApplication.getmSeletedImg().add(data.getStringExtra("photo_path"));
                    Intent jsPhotoIntent = new Intent();
                    jsPhotoIntent.putExtra("JSTYPE", jsType);
                    jsPhotoIntent.putExtra("JSCALLBACKNAME", jsCallbackName);
                    jsPhotoIntent.putExtra("WEBVIEW_TAG", webViewTag);
                    jsPhotoIntent.putExtra("JsUploadOptions", jsUploadOptions);
                    setResult(RESULT_OK, jsPhotoIntent);
                    finish();
                    break;
                // Other modes return the launch intent itself with photo_path added.
                default:
                    getIntent().putExtra("photo_path", data.getStringExtra("photo_path"));
                    setResult(RESULT_OK, getIntent());
                    finish();
                    break;
            }
        } else if (requestCode == 712) {
            // 拍视频
            String videoPath = data.getStringExtra("video_path");
            // Request 712 returns a video path and a cover path; PHOTO mode ignores them and stays
            // open.
            String coverPath = data.getStringExtra("cover_path");
            switch (useMode) {
                case PHOTO:
                    break;
                case JS:
                    // JS hands the video to the web side through a JsCropEvent on the bus and
                    // finishes without setting a result.
                    MyApplication.getBus().post(new JsCropEvent(jsType,jsCallbackName, webViewTag,jsUploadOptions,videoPath));
                    finish();
                    break;
                case PAI:
                    String text = getIntent().getStringExtra("content");
                    Intent i = new Intent(this, PaiPublishActivity.class);
                    i.putExtra("VIDEO_PATH", videoPath);
                    i.putExtra("COVER_PATH", coverPath);
                    i.putExtra("need_start_photo_select_activity", false);
                    // The publish screen gets both paths with compress false, unlike the
                    // ImageSizeEvent path in onEvent, which passes true.
                    i.putExtra("compress", false);
                    i.putExtra("content", text);
                    startActivity(i);
                    setResult(RESULT_OK);
                    finish();
                    break;
                case FORUM: // 论坛 拍视频
                    // As with photos, the forum case acts only when ADD_POSITION was supplied, and
                    // BACK_POSITION echoes it back to the caller.
                    int position = getIntent().getIntExtra("ADD_POSITION", -1);
                    if (position != -1) {
                        if (!videoPath.startsWith("file://")) {
                            videoPath = "file://" + videoPath;
                        }
                        MyApplication.getmSeletedImg().add(videoPath);

                        Intent forumVideoIntent = new Intent();
                        forumVideoIntent.putExtra("video_path", videoPath);
                        forumVideoIntent.putExtra("cover_path", coverPath);
                        forumVideoIntent.putExtra("BACK_POSITION", position);
                        setResult(RESULT_OK, forumVideoIntent);
                        finish();
                    }
                    break;
                case FRIEND: // 修改个人信息 拍视频
                    if (!videoPath.startsWith("file://")) {
                        videoPath = "file://" + videoPath;
                    }
                    MyApplication.getmSeletedImg().add(videoPath);
                    Intent friendVideoIntent = new Intent();
                    friendVideoIntent.putExtra("video_path", videoPath);
                    friendVideoIntent.putExtra("cover_path", coverPath);
                    setResult(RESULT_OK, friendVideoIntent);
                    finish();
                    break;
                default:
                    Intent videoIntent = new Intent();
                    videoIntent.putExtra("video_path",videoPath);
                    videoIntent.putExtra("cover_path",coverPath);
                    setResult(RESULT_OK, videoIntent);
                    finish();
                    break;
            }
        } else if (requestCode == 713) {
            // Request 713 is the album picker: PAI opens the publish screen without any path, JS
            // returns its callback extras, and other modes return the ADD_POSITION they were
            // launched with as BACK_POSITION (-1 when missing).
            if (useMode == CameraConfig.CAMERA_USE_MODE.PAI) {
                String text = getIntent().getStringExtra("content");
                Intent i = new Intent(this, PaiPublishActivity.class);
                i.putExtra("need_start_photo_select_activity", false);
                i.putExtra("content", text);
                startActivity(i);
                finish();
            } else if (useMode == CameraConfig.CAMERA_USE_MODE.JS) {
                Intent jsPhotoIntent = new Intent();
                jsPhotoIntent.putExtra("JSTYPE", jsType);
                jsPhotoIntent.putExtra("JSCALLBACKNAME", jsCallbackName);
                jsPhotoIntent.putExtra("WEBVIEW_TAG", webViewTag);
                jsPhotoIntent.putExtra("JsUploadOptions", jsUploadOptions);
                setResult(RESULT_OK, jsPhotoIntent);
                finish();
            } else {
                Intent i = new Intent();
                i.putExtra("BACK_POSITION", getIntent().getIntExtra("ADD_POSITION", -1));
                setResult(RESULT_OK, i);
                finish();
            }
        }
    }

    /**
     * Shows or hides every on-screen control at once; showing follows the launch flags, the
     * current capture mode and recordState, while hiding removes everything including the record
     * hint.
     */
    public void setAllLayoutVisible(boolean visible) {
        if (visible == true) {
            // The progress bar returns only when video is offered, and the speed row only when the
            // presenter is in video mode.
            if (showVideo) {
                sectionProgressBar.setVisibility(View.VISIBLE);
            }
            recordButton.setVisibility(View.VISIBLE);
            if (presenter.getCaptureMode() == CameraConfig.CAPTURE_MODE.VIDEO) {
                llSpeed.setVisibility(View.VISIBLE);
            }
            llCameraParam.setAlpha(1.f);
            llCameraParam.setEnabled(true);
            rlBack.setVisibility(View.VISIBLE);
            // Before any section exists, the album and mode wheel come back if their flags allow;
            // once sections exist, delete and next show instead and the album stays hidden.
            if (recordState == CameraConfig.RecordState.STATE_BEFORE_RECORD) {
                imvDeleteSection.setVisibility(View.GONE);
                imvNextStep.setVisibility(View.GONE);
                // PHOTO mode never shows the album here, even when show_album is true.
                if (useMode != CameraConfig.CAMERA_USE_MODE.PHOTO && showAlbum) {
                    llAlbum.setVisibility(View.VISIBLE);
                }
                if (showPhoto && showVideo) {
                    wheelIndicator.setVisibility(View.VISIBLE);
                    switchWheelView.setVisibility(View.VISIBLE);
                }
            } else {
                imvDeleteSection.setVisibility(View.VISIBLE);
                imvNextStep.setVisibility(View.VISIBLE);
                llAlbum.setVisibility(View.GONE);
            }
        } else {
            sectionProgressBar.setVisibility(View.GONE);
            recordButton.setVisibility(View.GONE);
            llSpeed.setVisibility(View.GONE);
            llCameraParam.setAlpha(0.f);
            llCameraParam.setEnabled(false);
            rlBack.setVisibility(View.GONE);
            imvDeleteSection.setVisibility(View.GONE);
            imvNextStep.setVisibility(View.GONE);
            tvRecordHint.setVisibility(View.GONE);
            switchWheelView.setVisibility(View.GONE);
            wheelIndicator.setVisibility(View.GONE);
            llAlbum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the back button on screen, so recorded
        // sections are not dropped silently.
        confirmExit();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the result paths in onActivityResult, exits with the
        // slide-out-top animation.
        overridePendingTransition(0, R.anim.slide_out_top);
    }

    public void onDestroyView() {

    }

    public void onEvent(ImageSizeEvent event) {
        // Delivered through the bus registered in initData; PAI opens the publish screen with the
        // event's video path and compress true, and every other mode just closes.
        if (useMode == CameraConfig.CAMERA_USE_MODE.PAI) {
            String text = getIntent().getStringExtra("content");
            Intent i = new Intent(this, PaiPublishActivity.class);
            i.putExtra("VIDEO_PATH", event.getVideoPath());
            i.putExtra("need_start_photo_select_activity", false);
            i.putExtra("compress", true);
            i.putExtra("content", text);
            startActivity(i);
            finish();
        }
        else {
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is reapplied whenever window focus changes, for example after a dialog
        // closes.
        SystemUiHelper.applyImmersive(getWindow());
    }

    // 已有录制内容时先确认再退出
    private void confirmExit() {
        // No recorded progress means nothing is lost, so the screen closes at once; otherwise a
        // confirmation dialog is shown.
        if (sectionProgressBar.getProgress() <= 0) {
            finish();
        } else {
            final TwoButtonDialog dialog = new TwoButtonDialog(context);

            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The OK button finishes the screen before dismissing its own dialog, while
                    // cancel only closes the dialog and keeps the recording.
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.showWithTwoButtons("确定退出此次编辑？", "确定", "取消");
            SystemUiHelper.applyImmersive(dialog);
        }
    }
}
