/*
 * Full-screen publish menu shown as a DialogFragment, with a date header, four touchable items and
 * a close icon. show(manager, activity) stores the activity used for navigation and animations,
 * then uses the shared Handler to queue the list's elastic slide-in, the close icon's rotation and
 * the header fade. Each item handles raw touch events: it scales up while the finger stays on it
 * and acts on release. After the dialog is dismissed, three items check login and a permission
 * before navigating, and the sign item opens a URL. A tap on the background plays an exit
 * animation and dismisses once it ends.
 */
package com.talrotor.forum.wedgit.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.publish.camera.CameraConfig;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.Rotate3dAnimation;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PublishListDialog extends DialogFragment implements View.OnClickListener {

  private Unbinder unbinder;
  @BindView(R.id.rel_bg)
  RelativeLayout relBg;
  @BindView(R.id.rl_top)
  RelativeLayout rlTop;
  @BindView(R.id.ll_items)
  LinearLayout llItems;
  @BindView(R.id.rl_close)
  FrameLayout rlClose;
  @BindView(R.id.iv_close)
  ImageView iv_close;
  @BindView(R.id.tv_week)
  TextView tvWeek;
  @BindView(R.id.tv_date)
  TextView tvDate;
  @BindView(R.id.tv_day)
  TextView tvDay;

  @BindView(R.id.iv_pai)
  ImageView ivPai;
  @BindView(R.id.iv_video)
  ImageView ivVideo;
  @BindView(R.id.iv_forum)
  ImageView ivForum;
  @BindView(R.id.iv_sign)
  ImageView ivSign;

  @BindView(R.id.tv_pai)
  TextView tvPai;
  @BindView(R.id.tv_video)
  TextView tvVideo;
  @BindView(R.id.tv_forum)
  TextView tvForum;
  @BindView(R.id.tv_sign)
  TextView tvSign;

  @BindView(R.id.ll_pai)
  LinearLayout llPai;
  @BindView(R.id.ll_video)
  LinearLayout llVideo;
  @BindView(R.id.ll_forum)
  LinearLayout llForum;
  @BindView(R.id.ll_sign)
  LinearLayout llSign;

  /**
   * Each flag becomes true once the finger slides outside that item's icon-and-label area during a
   * gesture. ACTION_DOWN resets it, and ACTION_UP only acts while it is false.
   */
  boolean paiPressed;
  boolean videoPressed;
  boolean forumPressed;
  boolean signPressed;

  /**
   * Runs every delayed animation and the delayed dismiss, and its queue is emptied in
   * onDestroyView.
   */
  private Handler handler = new Handler();
  /**
   * Set by show(activity). When the fragment is shown some other way, onCreateView falls back to
   * getActivity().
   */
  private Activity activity;
  /**
   * A single animation instance is shared by all four items, and only one item is touched at a
   * time.
   */
  private Animation scaleAnimation;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new Dialog(getContext(), R.style.FullScreenDialogTheme);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    // Any exception while inflating or binding is printed and swallowed, so the method can return
    // null or a partly set-up layout.
    View view = null;
    FrameLayout layout = null;
    try {
      view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_publish_list, null, false);
      layout = new FrameLayout(getContext());
      layout.addView(view);
      unbinder = ButterKnife.bind(this, view);

      if (activity == null) {
        activity = getActivity();
      }
      initDateViews();
      bindListeners();

    } catch (Exception e) {
      e.printStackTrace();
    }
    return layout;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops any pending entrance, fade or dismiss runnable, so none of them runs against views
    // that unbind is about to null.
    handler.removeCallbacksAndMessages(null);
    unbinder.unbind();
  }

  @Override
  public void onStart() {
    // Runs before super.onStart, which shows the dialog, so the size, gravity and transparent
    // background are in place before it appears.
    applyDialogWindow(getDialog());
    super.onStart();
  }

  protected void initDateViews() {
    Date date = new Date();

    // "dd" gives a two-digit day, "EEEE" the full weekday name and "MM/yyyy" the month and year,
    // all in the default locale and time zone.
    SimpleDateFormat formatDay = new SimpleDateFormat("dd");
    tvDay.setText(formatDay.format(date));

    SimpleDateFormat formatWeek = new SimpleDateFormat("EEEE");
    tvWeek.setText(formatWeek.format(date));

    SimpleDateFormat formatDate = new SimpleDateFormat("MM/yyyy");
    tvDate.setText(formatDate.format(date));

    // Uses the activity passed to show(), or the host activity when the fragment was recreated by
    // the system.
    scaleAnimation = AnimationUtils.loadAnimation(activity, R.anim.scale_big_slow);
    // fillAfter keeps the item scaled after the animation ends, until the touch listeners call
    // clearAnimation.
    scaleAnimation.setFillAfter(true);


  }

  protected void bindListeners() {
    // The background takes ordinary clicks. Each item listener returns true for every event, so
    // the item takes in the whole gesture itself.
    relBg.setOnClickListener(this);
    llPai.setOnTouchListener(paiTouchListener);
    llVideo.setOnTouchListener(videoTouchListener);
    llForum.setOnTouchListener(forumTouchListener);
    llSign.setOnTouchListener(signTouchListener);

  }

  protected void applyDialogWindow(Dialog dialog) {
    try {
      if (dialog != null && dialog.getWindow() != null) {
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.RedPacketDialogTheme);
        dialog.setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void show(FragmentManager manager, Activity activity) {
    this.activity = activity;
    // super.show only commits a fragment transaction, so the views are not bound when it returns.
    // Both helpers therefore post their work with a 50 ms delay instead of touching the views now.
    super.show(manager, PublishListDialog.class.getSimpleName());
    animateEntrance();
    fadeInTop();
  }

  private void animateEntrance() {
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Slides llItems from 600 px below its place up to 0 in 300 ms. The elastic evaluator
        // makes it pass its resting place before it settles.
        ObjectAnimator animator = ObjectAnimator.ofFloat(llItems, "translationY", 600, 0);
        animator.setDuration(300);
        ElasticEvaluator evaluator = new ElasticEvaluator();
        evaluator.setRange(150);
        animator.setEvaluator(evaluator);
        animator.start();

        // Posted to iv_close so the view is measured before the pivot is taken at its center, for
        // example (24, 24) for a 48 by 48 view. The icon rotates from 0 to -45 degrees and keeps
        // its end angle.
        iv_close.post(new Runnable() {
          @Override
          public void run() {
            final float centerX = iv_close.getWidth() / 2.0f;
            final float centerY = iv_close.getHeight() / 2.0f;

            /**
             * Setup a new 3D rotation with the supplied parameter
             */
            Rotate3dAnimation rotation = new Rotate3dAnimation(activity, 0f, -45f, centerX, centerY, true, 2);
            rotation.setDuration(300);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new LinearInterpolator());
            iv_close.startAnimation(rotation);
          }
        });
      }
    }, 50);

  }

  private void fadeInTop() {
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(rlTop, "alpha", 0, 1f);
        animator.setDuration(300);
        animator.start();
      }
    }, 50);

  }

  @Override
  public void onClick(View v) {
    // Returns early whenever DensityUtil.isFastClick() reports true, so repeated taps cannot start
    // a second exit.
    if (DensityUtil.isFastClick()) {
      return;
    }
    switch (v.getId()) {
      case R.id.rel_bg:
        animateExit();
        break;
      default:

        break;
    }
  }

  private void animateExit() {
    // For example, a screen 1920 high with llItems' top at 1200 gives 1920 - 1200 + 100 = 820,
    // which moves the list's top to 2020, below the screen.
    int heightDelta = DensityUtil.getScreenHeight(activity) - llItems.getTop() + 100;

    ObjectAnimator animOut = ObjectAnimator.ofFloat(llItems, "translationY", 0, heightDelta);
    animOut.setDuration(300);

    ObjectAnimator alphaOut = ObjectAnimator.ofFloat(relBg, "alpha", 1f, 0);
    alphaOut.setDuration(100);

    ObjectAnimator alphaItems = ObjectAnimator.ofFloat(llItems, "alpha", 1f, 0.8f);
    alphaItems.setDuration(300);

    AnimatorSet set = new AnimatorSet();
    set.play(animOut).with(alphaOut).with(alphaItems);
    set.start();

    // The 350 ms delay is 300 + 50, so the 300 ms animators finish before the list is hidden and
    // the dialog dismissed.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        llItems.setVisibility(View.INVISIBLE);
        PublishListDialog.this.dismiss();
      }
    }, 300 + 50);


  }

  private View.OnTouchListener paiTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          startPressAnimation(v);
          paiPressed = false;
          break;
        case MotionEvent.ACTION_MOVE:
          // The finger counts as inside while x lies between the icon's left and right, and y
          // between the icon's top and the label's bottom.
          if (!(event.getX() >= ivPai.getLeft() && event.getX() <= ivPai.getRight()
                  && event.getY() >= ivPai.getTop() && event.getY() <= tvPai.getBottom())) {
            // The scale is cleared only on the first move outside and restarted only on the first
            // move back in, so a stream of MOVE events does not restart it each time.
            if (!paiPressed) {
              paiPressed = true;
              v.clearAnimation();
            }
          } else {
            if (paiPressed) {
              paiPressed = false;
              startPressAnimation(v);
            }
          }
          break;
        case MotionEvent.ACTION_UP:
          v.clearAnimation();
          // Acts only when the gesture ended inside. dismiss runs first, so the menu closes even
          // when the permission check then stops the navigation.
          if (!paiPressed) {
            dismiss();
            if (UserManager.getInstance().isLogin()) {
              // When checkPermission(activity, 2) returns false, nothing opens, and the event is
              // still taken in.
              if (!DensityUtil.checkPermission(activity, 2)) {
                return true;
              }
              NavigationUtils.openCamera(activity, CameraConfig.CAMERA_USE_MODE.PAI);
            } else {
              startActivity(new Intent(activity, LoginActivity.class));
            }
          }
          break;
      }
      return true;
    }
  };

  /**
   * Same press and release logic as the pai item. Release opens the photo picker instead of the
   * camera.
   */
  private View.OnTouchListener videoTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          startPressAnimation(v);
          videoPressed = false;
          break;
        case MotionEvent.ACTION_MOVE:
          if (!(event.getX() >= ivVideo.getLeft() && event.getX() <= ivVideo.getRight()
                  && event.getY() >= ivVideo.getTop() && event.getY() <= tvVideo.getBottom())) {
            if (!videoPressed) {
              videoPressed = true;
              v.clearAnimation();
            }
          } else {
            if (videoPressed) {
              videoPressed = false;
              startPressAnimation(v);
            }
          }
          break;
        case MotionEvent.ACTION_UP:
          v.clearAnimation();
          if (!videoPressed) {
            dismiss();
            if (UserManager.getInstance().isLogin()) {
              if (!DensityUtil.checkPermission(activity, 2)) {
                return true;
              }
              // The picker gets show_take_photo set to false and is opened from MyApplication's
              // current activity, not the stored one.
              Bundle bundle = new Bundle();
             bundle.putBoolean("show_take_photo",false);
              NavigationUtils.openPhotoPickerWithExtras(MyApplication.getInstance().getCurrentActivity(), bundle);
            } else {
              startActivity(new Intent(activity, LoginActivity.class));
            }
          }
          break;
      }
      return true;
    }
  };

  /**
   * Same press logic. After login and the permission check, release opens the forum post screen.
   */
  private View.OnTouchListener forumTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          startPressAnimation(v);
          forumPressed = false;
          break;
        case MotionEvent.ACTION_MOVE:
          if (!(event.getX() >= ivForum.getLeft() && event.getX() <= ivForum.getRight()
                  && event.getY() >= ivForum.getTop() && event.getY() <= tvForum.getBottom())) {
            if (!forumPressed) {
              forumPressed = true;
              v.clearAnimation();
            }
          } else {
            if (forumPressed) {
              forumPressed = false;
              startPressAnimation(v);
            }
          }
          break;
        case MotionEvent.ACTION_UP:
          v.clearAnimation();
          if (!forumPressed) {
            dismiss();
            if (UserManager.getInstance().isLogin()) {
              if (!DensityUtil.checkPermission(activity, 2)) {
                return true;
              }
              DensityUtil.openForumPost(activity);
            } else {
              startActivity(new Intent(activity, LoginActivity.class));
            }
          }
          break;
      }
      return true;
    }
  };

  /**
   * Same press logic, but release opens the sign URL without any login or permission check.
   */
  private View.OnTouchListener signTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          startPressAnimation(v);
          signPressed = false;
          break;
        case MotionEvent.ACTION_MOVE:
          if (!(event.getX() >= ivSign.getLeft() && event.getX() <= ivSign.getRight()
                  && event.getY() >= ivSign.getTop() && event.getY() <= tvSign.getBottom())) {
            if (!signPressed) {
              signPressed = true;
              v.clearAnimation();
            }
          } else {
            if (signPressed) {
              signPressed = false;
              startPressAnimation(v);
            }
          }
          break;
        case MotionEvent.ACTION_UP:
          v.clearAnimation();
          if (!signPressed) {
            dismiss();
            String url = getResources().getString(R.string.app_sign_url);
            DensityUtil.openUrl(activity, url, true);
          }
          break;
      }
      return true;
    }

  };

  private void startPressAnimation(View v) {
    v.startAnimation(scaleAnimation);
  }

  /**
   * Gives values that overshoot the end value and then settle onto it, for use by ObjectAnimator.
   * The casts in evaluate work because ofFloat supplies Float start and end values.
   */
  class ElasticEvaluator implements TypeEvaluator {

    /**
     * setRange must be given a nonzero value before use. With the default 0, time / duration
     * becomes 0 / 0 and every result is NaN.
     */
    float range = 0;
    private final float overshoot = 1.70158f;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
      return interpolate(fraction, (Float) startValue, (Float) endValue);
    }

    public void setRange(float range) {
      this.range = range;
    }

    public Float interpolate(float x, Float startValue, Float endValue) {
      // Multiplying by range and then dividing by it inside easeOutBack leaves t = x, so a nonzero
      // range does not change the curve.
      return easeOutBack(x * range, startValue, endValue - startValue, range);
    }

    public Float easeOutBack(float time, float start, float change, float duration) {
      // With t = x - 1 the factor is t*t*((s+1)*t + s) + 1, which is 0 at x = 0 and 1 at x = 1. At
      // x = 0.5 it is 0.25 * 0.3508 + 1 ≈ 1.0877, so a 600 to 0 slide sits at 600 - 600 * 1.0877 ≈
      // -53 px, above its resting place, before it settles.
      return change * (((time / duration - 1) * (time / duration - 1) * ((overshoot + 1) * (time / duration - 1) + overshoot) + 1)) + start;
    }

  }
}
