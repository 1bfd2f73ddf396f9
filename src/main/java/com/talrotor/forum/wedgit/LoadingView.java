/*
 * Overlay that covers a page with one of three states (loading, failed or empty) and hides to
 * reveal the content. Every show method ends in showState, which records the state, picks a white
 * or transparent background, toggles the spinner, image and text, and brings the view to the
 * front. Every hide method ends in dismissLoadingView. The state field drives tap routing, which
 * calls the failed or empty listener only in the matching state. It also drives the is-queries,
 * which additionally require the view to be visible. Most public methods are aliases of a few core
 * ones.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 盖在页面内容上的加载提示：加载中、加载失败（点击重试）和空内容三种状态，隐藏后露出内容。
 * 带 boolean 的方法里，true 表示背景透明（不遮住下面的内容），false 表示白色背景。
 */
public class LoadingView extends FrameLayout {
    /**
     * Values of the state field; apart from its initial value, only dismissLoadingView sets
     * STATE_HIDDEN.
     */
    private static final int STATE_HIDDEN = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_EMPTY = 3;

    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView textView;
    private TextView hintView;
    private LinearLayout container;
    private int state = STATE_HIDDEN;
    /**
     * Either listener may be null, and then tapping in that state does nothing.
     */
    private OnClickListener onFailedClickListener;
    private OnClickListener onEmptyClickListener;

    public LoadingView(Context context) {
        this(context, 0);
    }

    /**
     * @param topOffset 顶部留出的高度（如状态栏高度），内容区从它下面开始
     */
    public LoadingView(Context context, int topOffset) {
        super(context);
        init(context);
        // Only this constructor applies a top offset; the AttributeSet constructor keeps whatever
        // padding the attributes give.
        setPadding(0, topOffset, 0, 0);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setGravity(Gravity.CENTER);
        int padding = dp(15);
        textView.setPadding(padding, padding, padding, padding);
        container.addView(progressBar, new LinearLayout.LayoutParams(dp(40), dp(40)));
        container.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        hintView.setTextColor(Color.parseColor("#bbbbbb"));
        hintView.setGravity(Gravity.CENTER);
        hintView.setVisibility(View.GONE);
        container.addView(hintView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The content block is centred in the overlay, below any top padding.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setClickable(true);
        // One listener serves both the overlay and its centred content, so taps on the content
        // still arrive when a transparent overlay is not clickable. Taps in the loading state are
        // ignored.
        OnClickListener action = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_FAILED && onFailedClickListener != null) {
                    onFailedClickListener.onClick(LoadingView.this);
                } else if (state == STATE_EMPTY && onEmptyClickListener != null) {
                    onEmptyClickListener.onClick(LoadingView.this);
                }
            }
        };
        // Setting a click listener also makes the overlay clickable, and showState later overrides
        // that from the transparent flag.
        super.setOnClickListener(action);
        container.setOnClickListener(action);
        // Starts hidden, so nothing covers the page until a show method runs.
        setVisibility(View.GONE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * imageRes 0 hides the image, and a null or empty text hides the label. The hint is always
     * hidden here, so a caller that wants it must set it after this call, as showEmptyWithTip
     * does.
     */
    private void showState(int newState, boolean transparent, int imageRes, String text) {
        state = newState;
        setBackgroundColor(transparent ? Color.TRANSPARENT : Color.WHITE);
        // 透明时不拦截点击，下面页面（如返回键）仍可点，只有提示本身可点
        setClickable(!transparent);
        progressBar.setVisibility(newState == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        hintView.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        // Moves the overlay to the end of its parent's child order so it draws over sibling
        // content.
        bringToFront();
    }

    public void showLoading() {
        showLoading(false);
    }

    public void showLoading(boolean transparent) {
        showState(STATE_LOADING, transparent, 0, "加载中...");
    }

    /**
     * Same as showLoading(transparent); like every show method it leaves the failed and empty
     * listeners unchanged.
     */
    public void startLoading(boolean transparent) {
        showLoading(transparent);
    }

    public void setLoading(boolean loading) {
        if (loading) {
            showLoading();
        } else {
            dismissLoadingView();
        }
    }

    public void showRetryLoading() {
        showLoading(false);
    }

    public void showFailed() {
        showFailed(false);
    }

    public void showFailed(boolean transparent) {
        showState(STATE_FAILED, transparent, 0, "加载失败，点击重试");
    }

    public void showFailed(int errorCode) {
        showFailed(false, errorCode);
    }

    public void showFailed(boolean transparent, int errorCode) {
        // The code is placed inside the message, e.g. 404 gives "加载失败（404），点击重试".
        showState(STATE_FAILED, transparent, 0, "加载失败（" + errorCode + "），点击重试");
    }

    public void showError(int errorCode) {
        showFailed(errorCode);
    }

    public void showEmpty() {
        showEmpty(false);
    }

    public void showEmpty(boolean transparent) {
        showState(STATE_EMPTY, transparent, 0, "暂无内容");
    }

    public void showEmpty(int imageRes, String text) {
        showEmpty(imageRes, text, false);
    }

    public void showEmpty(int imageRes, String text, boolean transparent) {
        showState(STATE_EMPTY, transparent, imageRes, text);
    }

    /** @param topMargin 空提示离顶部的距离（如搜索栏的高度） */
    public void showEmpty(int imageRes, String text, int topMargin) {
        // The new top padding stays for this and all later states, since no show method resets it.
        setPaddingTop(topMargin);
        showEmpty(imageRes, text, false);
    }

    public void showEmptyWithImage(int imageRes, String text) {
        showEmpty(imageRes, text, false);
    }

    public void showEmptyWithImage(int imageRes, String text, boolean transparent) {
        showEmpty(imageRes, text, transparent);
    }

    public void showEmptyMessage(boolean transparent, String text) {
        showState(STATE_EMPTY, transparent, 0, text);
    }

    public void showContent() {
        dismissLoadingView();
    }

    /**
     * Texts, image, padding and listeners are left as they are; only the state and visibility
     * change.
     */
    public void dismissLoadingView() {
        state = STATE_HIDDEN;
        setVisibility(View.GONE);
    }

    public void dismissLoading() {
        dismissLoadingView();
    }

    public void hideLoading() {
        dismissLoadingView();
    }

    public void hide() {
        dismissLoadingView();
    }

    public boolean isShowing() {
        // Both checks are needed because the public setVisibility can hide the view without
        // changing state.
        return state != STATE_HIDDEN && getVisibility() == View.VISIBLE;
    }

    public boolean isLoading() {
        return state == STATE_LOADING && getVisibility() == View.VISIBLE;
    }

    public boolean isFailed() {
        return state == STATE_FAILED && getVisibility() == View.VISIBLE;
    }

    public boolean isShowFailed() {
        return isFailed();
    }

    public void setPaddingTop(int top) {
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }

    public void setOnFailedClickListener(OnClickListener listener) {
        onFailedClickListener = listener;
    }

    public void setOnEmptyClickListener(OnClickListener listener) {
        onEmptyClickListener = listener;
    }

    public void show() {
        showLoading();
    }

    /** 调用处使用的旧名字：显示空内容。 */
    public void c(boolean transparent) {
        showEmpty(transparent);
    }

    public void showNoContent(boolean transparent) {
        showEmpty(transparent);
    }

    public void showFailedWithCode(boolean transparent, int errorCode) {
        showFailed(transparent, errorCode);
    }

    public void showFailedResult(boolean transparent, int errorCode) {
        showFailed(transparent, errorCode);
    }

    /**
     * Shows the given message unchanged, unlike showFailed, which builds its own text; a tap still
     * calls the failed listener.
     */
    public void showError(boolean transparent, String message) {
        showState(STATE_FAILED, transparent, 0, message);
    }

    /**
     * Visible here always means the white loading state, never failed or empty.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            showLoading();
        } else {
            dismissLoadingView();
        }
    }

    public void setShown(boolean shown) {
        setVisible(shown);
    }

    public boolean isLoadingShowing() {
        return isLoading();
    }

    public View getLoadingRootView() {
        return this;
    }

    /**
     * Returns the single label shared by all states, so text set on it lasts only until the next
     * show call.
     */
    public TextView getTextEmpty() {
        return textView;
    }

    /**
     * Every show method hides the hint except showEmptyWithTip.
     */
    public TextView getTextEmptyHint() {
        return hintView;
    }

    /** 调用处使用的旧名字：复位（隐藏）。 */
    public void c() {
        dismissLoadingView();
    }

    /** 调用处使用的旧名字：显示加载失败及错误码。 */
    public void a(int errorCode) {
        showFailed(errorCode);
    }

    /**
     * Shown as the empty state on a white background, so a tap calls the empty listener.
     */
    public void showMessage(String message) {
        showEmptyMessage(false, message);
    }

    public boolean isEmpty() {
        return state == STATE_EMPTY && getVisibility() == View.VISIBLE;
    }

    public void hideEmpty() {
        // A loading or failed overlay stays in place; only an empty one is hidden.
        if (state == STATE_EMPTY) {
            dismissLoadingView();
        }
    }

    /** 空内容：text 为主提示，tip 为下面的小字说明。 */
    public void showEmptyWithTip(String text, String tip, boolean transparent) {
        // Order matters: showState hides the hint, so it is shown again afterwards, and only when
        // tip is not empty.
        showState(STATE_EMPTY, transparent, 0, text);
        hintView.setText(tip);
        hintView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
    }

    public void showErrorWithCode(boolean transparent, int errorCode) {
        showFailed(transparent, errorCode);
    }

    public void showFailedWithRet(boolean transparent, int ret) {
        showFailed(transparent, ret);
    }

    public void showError(boolean transparent, int errorCode) {
        showFailed(transparent, errorCode);
    }

    public void showFailedCode(int errorCode) {
        showFailed(errorCode);
    }

    public void showEmpty(boolean transparent, String text) {
        showEmptyMessage(transparent, text);
    }

    public void showEmpty(String text) {
        showEmptyMessage(false, text);
    }

    public void showEmpty(String text, boolean transparent) {
        showEmptyMessage(transparent, text);
    }

    public void showEmpty(String text, String tip, boolean transparent) {
        showEmptyWithTip(text, tip, transparent);
    }

    public void showEmptyTip(int imageRes, String text, boolean transparent) {
        showEmpty(imageRes, text, transparent);
    }

    public void showNoData(boolean transparent) {
        showEmpty(transparent);
    }

    public void showLoadingView(boolean transparent) {
        showLoading(transparent);
    }

    public void showDefaultLoading() {
        showLoading();
    }

    public boolean isLoadingViewShowing() {
        return isShowing();
    }

    public boolean isShowingStatus() {
        return isShowing();
    }

    public void hideStatus() {
        dismissLoadingView();
    }

    /**
     * Hides the overlay exactly as dismissLoadingView does.
     */
    public void dismiss() {
        dismissLoadingView();
    }
}
