/*
 * Plain Dialog offering camera, album and cancel choices, each forwarded to a single
 * PhotoDialogListener. The constructor does all the setup: it inflates dialog_photo, binds the
 * three views, centers the window at 78% of screen width and attaches the click handlers. A tap
 * never dismisses the dialog by itself, so the listener decides what happens next.
 */
package com.talrotor.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.util.DensityUtil;

public class PhotoDialog extends Dialog {
    /**
     * Kept from the constructor for inflation and for reading the screen width during setup.
     */
    Context context;

    public PhotoDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }
    /**
     * Bound by ButterKnife.bind in initView, and that call has to come before bindClickListeners,
     * or the three fields would still be null there.
     */
    @BindView(R.id.linear_cancel)
    LinearLayout linear_cancel;
    @BindView(R.id.relative_camera)
    RelativeLayout relative_camera;
    @BindView(R.id.relative_album)
    RelativeLayout relative_album;
    /**
     * May stay null. The handlers read it at click time, so it can be set any time after
     * construction, and taps are dropped while it is unset.
     */
    public PhotoDialogListener listener;
    private void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo, null, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.AnimBottom); //添加动画
        // For example, a screen 1080 px wide gives a window (int)(1080 * 0.78) = 842 px wide,
        // while the height follows the content.
        double screenWidth =DensityUtil.getScreenWidth(context);
        dialogWindow.setLayout((int) (screenWidth * 0.78), ViewGroup.LayoutParams.WRAP_CONTENT);
        bindClickListeners();
    }

    private void bindClickListeners() {
        linear_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing, and the dialog stays open.
                if(null!=listener){
                    listener.onCancelClick(v);
                }
            }
        });
        relative_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=listener){
                    listener.onCameraClick(v);
                }
            }
        });
        relative_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=listener){
                    listener.onAlbumClick(v);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener, because only one is held.
     */
    public void setListener(PhotoDialogListener listener) {
        this.listener = listener;
    }

    public interface PhotoDialogListener {
        void onCameraClick(View v);
        void onAlbumClick(View v);
        void onCancelClick(View v);
    }
}
