/*
 * Shows a bottom-sheet dialog holding a CoverSelectView, so the user can pick the video time used
 * as the cover. setVideo passes the video to the view and relays each cursor move to the
 * callback's onTimeChanged. The down arrow and Cancel only dismiss. Finish first reports the
 * cursor's current time through onCoverSelected and then dismisses. setupBottomSheet hooks the
 * sheet's behavior through reflection and shares the touching flag with a touch listener on the
 * cover view, so that a horizontal drag on the strip does not also pull the sheet down.
 */
package com.talrotor.forum.wedgit.camera.cover;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.util.SystemUiHelper;

import java.lang.reflect.Field;

public class CoverSelectDialog extends BottomSheetDialog {

    private Context context;
    private CoverSelectCallback callback;
    private CoverSelectView coverView;

    /**
     * Written only by the cover view's touch listener and read by the sheet callback. A sheet drag
     * is reverted only while this is true.
     */
    private boolean touching = false;       //是否正在触摸封面选择控件

    public CoverSelectDialog(@NonNull Context context) {
        this(context, R.style.transparent_dialog);
    }

    /**
     * Reached only through the public constructor, so the dialog always uses the
     * transparent_dialog theme.
     */
    private CoverSelectDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    private void initViews() {
        if (getWindow() != null){
            // Zero dim and a transparent window background leave only the inflated layout visible
            // over the screen behind.
            getWindow().setDimAmount(0);

            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setCanceledOnTouchOutside(true);
        }

        getWindow().setWindowAnimations(R.style.AnimBottom);
        View root = LayoutInflater.from(context).inflate(R.layout.layout_select_cover_dialog, null, false);
        setContentView(root);

        //让ContentView显示在StatusBar Navigationbar之下
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        // container, coordinator and design_bottom_sheet are ids from the support library's own
        // bottom-sheet wrapper layout. These lookups therefore depend on that layout. All three
        // nested wrappers are cleared, because any one of them still fitting system windows would
        // add inset padding around the content.
        ViewGroup container = (ViewGroup) decorView.findViewById(R.id.container);
        container.setFitsSystemWindows(false);
        ViewGroup coordinator = (ViewGroup) decorView.findViewById(R.id.coordinator);
        coordinator.setFitsSystemWindows(false);
        ViewGroup designView = (ViewGroup) decorView.findViewById(R.id.design_bottom_sheet);
        designView.setFitsSystemWindows(false);

        // coverView must be found before setupBottomSheet runs, because that method attaches a
        // touch listener to it.
        coverView = (CoverSelectView) findViewById(R.id.coverSelectView);
        TextView cancelTv = (TextView) findViewById(R.id.tv_cancel);
        TextView finishTv = (TextView) findViewById(R.id.tv_finish);
        //down arrow
        ImageView arrow = (ImageView) findViewById(R.id.imv_down);
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        finishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is read from the cursor position at the moment of the tap. Without a
                // callback the dialog still dismisses.
                if (callback != null){
                    callback.onCoverSelected(coverView.getCoverTime());
                }
                dismiss();
            }
        });

        setupBottomSheet();
    }




    /**
     * Each call installs a new time listener, which replaces the previous one. coverTime sets only
     * where the cursor starts.
     */
    public void setVideo(String videoPath, long duration, long coverTime){
        coverView.setOnTimeSelectedListener(new CoverSelectView.TimeSelectedListener() {
            @Override
            public void onTimeSelected(int startTime) {
                if (callback != null){
                    callback.onTimeChanged(startTime);
                }
            }
        });
        coverView.setVideo(videoPath, duration, coverTime);
    }


    private void setupBottomSheet(){
        try {
            //通过反射获取BottomSheetDialog中的mBehavior
            Field field = getClass().getSuperclass().getDeclaredField("mBehavior");
            field.setAccessible(true);
            final BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) field.get(this);
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN){
                        // Swiping the sheet fully down closes the dialog rather than leaving an
                        // invisible, hidden sheet showing.
                        cancel();
                    }
                    // While a finger is on the cover strip, any sheet drag is snapped back to
                    // expanded, so only the strip's cursor moves.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING && touching){
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED); //设置显示展开
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }
            });
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        coverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        touching = true;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touching = false;
                        break;
                }
                // Returning false lets every event continue to CoverSelectView's own onTouchEvent.
                // This listener only observes whether a finger is down.
                return false;
            }
        });
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive system UI is applied again each time the window regains focus, because the
        // system may have shown the bars while focus was away.
        if (hasFocus){
            Window window = getWindow();
            if (window != null){
                SystemUiHelper.applyImmersive(window);
            }
        }
    }



    public void setCallback(CoverSelectCallback callback){
        this.callback = callback;
    }

    /**
     * onTimeChanged fires on every tap or drag step. onCoverSelected fires once, on Finish. Both
     * use the same time units as the duration passed to setVideo.
     */
    public interface CoverSelectCallback{
        void onTimeChanged(int coverTime);
        void onCoverSelected(int coverTime);
    }

}
