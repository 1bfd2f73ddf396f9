/*
 * Edits a freshly recorded video before it is saved. initData binds the views, builds the
 * presenter with the source path, starts its preview and sizes the GL surface. The presenter in
 * turn drives this screen through the view callbacks, which install the filter swipe detector,
 * open the filter and cover sheets and show a progress spinner. Playback starts in onResume and
 * stops in onPause. While either sheet is open the four on-screen controls are hidden, and
 * dismissing the sheet restores them.
 */
package com.talrotor.forum.activity.publish.edit.video;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.publish.camera.CameraConfig;
import com.talrotor.forum.activity.publish.edit.video.contract.VideoEditContract;
import com.talrotor.forum.activity.publish.edit.video.presenter.EditPresenter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.util.ScreenUtil;
import com.talrotor.forum.util.SystemUiHelper;
import com.talrotor.forum.wedgit.camera.UnClickGLSurfaceView;
import com.talrotor.forum.wedgit.camera.cover.CoverSelectDialog;
import com.talrotor.forum.wedgit.camera.filter.FilterDialog;
import com.talrotor.forum.wedgit.camera.filter.FilterGestureDetector;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

public class PublishEditVideoActivity extends BaseActivity implements View.OnClickListener, VideoEditContract.View {
    @BindView(R.id.glSurfaceView)
    UnClickGLSurfaceView glSurfaceView;

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.ll_cover)
    LinearLayout llCover;
    @BindView(R.id.btn_next_step)
    Button btnNextStep;

    @BindView(R.id.tv_filter_desc)
    TextView tvFilterDesc;

    private VideoEditContract.Presenter presenter;

    private ProgressDialog progressDialog;

    /**
     * Set by detectFilterGesture; the touch listener from dispatchTouchEvent uses it, so that
     * method must run first.
     */
    private FilterGestureDetector filterGestureDetector;
    /**
     * Created on first show and reused; only the first call's filter list is used.
     */
    private FilterDialog filterDialog;

    private CoverSelectDialog coverDialog;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_edit_video);

        SystemUiHelper.applyImmersive(this);
        // Bound before the presenter is built so every view callback it makes sees non-null
        // fields.
        ButterKnife.bind(this);
        String sourceVideoPath = getIntent().getStringExtra("video_origin_path");
        presenter = new EditPresenter(this, this, sourceVideoPath);
        presenter.startPreview();
        setupSurfaceSize(glSurfaceView);

        bindClickListeners();
    }

    /**
     * Scales the surface to a 576 by 1024 portrait frame that fills the screen while keeping that
     * ratio, so one side may extend past the screen.
     */
    private void setupSurfaceSize(GLSurfaceView surfaceView) {
        Pair<Integer, Integer> screenSize = ScreenUtil.getRealScreenSize(this);
        int width = screenSize.first;
        int height = screenSize.second;

        float wideDiv = (float) height / width;
        float heightScale = (float) 1024 / 576;

        // The cast requires the surface's parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) surfaceView.getLayoutParams();
        // Taller screens keep full height and widen to match: 1080x2340 gives 2340 / 1.778 = 1316
        // px wide. Wider screens keep full width: 1200x1920 gives 1200 x 1.778 = 2133 px tall. A
        // 1080x1920 screen matches exactly and takes this branch.
        if (wideDiv >= heightScale) {
            params.width = (int) ((float) height / heightScale);
            params.height = height;
        } else {
            params.width = width;
            params.height = (int) ((float) width * heightScale);
        }

        surfaceView.setLayoutParams(params);
    }

    private void bindClickListeners() {
        rlBack.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        llCover.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        SystemUiHelper.applyImmersive(this);
        presenter.startPlayback();
        super.onResume();
    }


    @Override
    protected void onPause() {
        // Stopped here and restarted in onResume, so playback only runs while the screen is in the
        // foreground.
        presenter.stopPlayback();
        super.onPause();
    }


    @Override
    protected void initView() {
        setBarStatus(false);
    }


    @Override
    public GLSurfaceView getSurface() {
        return glSurfaceView;
    }

    @Override
    public void detectFilterGesture() {
        filterGestureDetector = new FilterGestureDetector(this);
        filterGestureDetector.setOnFilterChangeListener(new FilterGestureDetector.OnFilterChangeListener() {
            // The swipe offset is passed through unchanged; the presenter chooses the filter.
            @Override
            public void onFilterChange(int offset) {
                presenter.switchFilter(offset);
            }
        });
    }


    @Override
    public void showFilterBottomSheet(PLBuiltinFilter[] builtinFilters, final String initFilterName) {
        if (filterDialog == null) {
            filterDialog = new FilterDialog(context, builtinFilters, initFilterName);
            filterDialog.setOnFilterChosenListener(new FilterDialog.OnFilterSelectListener() {
                @Override
                public void onFilterChosen(int position, final String itemName) {
                    showFilterDesc(itemName);
                    presenter.applyFilter(itemName);
                }
            });
            filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setControlsVisible(true);
                }
            });
        }else{
            // On later calls only the highlighted filter is updated; the list passed in is
            // ignored.
            filterDialog.setCurrentFilter(initFilterName);
        }

        // Hidden before showing; the dismiss listener above shows them again.
        setControlsVisible(false);
        filterDialog.show();
    }

    @Override
    public void dispatchTouchEvent() {
        glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A finished touch is reported as a click, and every event is then fed to the
                // swipe detector and consumed by returning true.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        glSurfaceView.performClick();
                        break;
                }

                filterGestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    @Override
    public void showFilterDesc(String filterName) {
        String desc = CameraConfig.getFilterName(filterName);
        tvFilterDesc.setText(desc);

        // Resetting alpha restarts any running fade: the label stays fully visible for 800 ms,
        // then fades out over 400 ms, so it is gone 1.2 s after the call.
        tvFilterDesc.setAlpha(1.0f);
        tvFilterDesc.animate()
                .alpha(0.0f)
                .setStartDelay(800)
                .setDuration(400)
                .start();
    }

    @Override
    public void showCoverBottomSheet(String videoPath, long start, long end) {
        // Created once; the video and its start and end are only set on that first call, and later
        // calls reuse the same dialog.
        if (coverDialog == null) {
            coverDialog = new CoverSelectDialog(context);
            coverDialog.setCallback(new CoverSelectDialog.CoverSelectCallback() {
                // Moving the slider only seeks the preview; the chosen frame time is stored
                // through setCoverTime when a cover is selected.
                @Override
                public void onTimeChanged(int time) {
                    presenter.seekTo(time);
                }

                @Override
                public void onCoverSelected(int time) {
                    presenter.setCoverTime(time);
                }
            });

            coverDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing the sheet restores the controls and lets the presenter resume the
                    // preview.
                    setControlsVisible(true);
                    presenter.resumePreview();
                }
            });
            coverDialog.setVideo(videoPath, start, end);
        }
        setControlsVisible(false);
        coverDialog.show();
    }

    @Override
    public void showProgress(final String message) {
        // Posted to the UI thread so the presenter may call this from a worker thread; one spinner
        // dialog is created lazily and reused with the new message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                progressDialog.setMessage(message);
                progressDialog.show();
                SystemUiHelper.applyImmersive(progressDialog);
            }

        });
    }

    @Override
    public void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing if no progress was ever shown.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Toggles between VISIBLE and GONE, so hidden controls take no layout space.
     */
    private void setControlsVisible(boolean visible) {
        if (visible) {
            rlBack.setVisibility(View.VISIBLE);
            llFilter.setVisibility(View.VISIBLE);
            llCover.setVisibility(View.VISIBLE);
            btnNextStep.setVisibility(View.VISIBLE);
        } else {
            rlBack.setVisibility(View.GONE);
            llFilter.setVisibility(View.GONE);
            llCover.setVisibility(View.GONE);
            btnNextStep.setVisibility(View.GONE);
        }
    }

    /**
     * Like the back control, this discards the source video and finishes without calling super.
     */
    @Override
    public void onBackPressed() {
        presenter.deleteSourceFile();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                presenter.deleteSourceFile();
                finish();
                break;
            case R.id.ll_filter:
                presenter.showFilterSheet();
                break;
            case R.id.ll_cover:
                presenter.showCoverSheet();
                break;
            case R.id.btn_next_step:
                presenter.saveVideo(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SystemUiHelper.applyImmersive(getWindow());
    }
}
