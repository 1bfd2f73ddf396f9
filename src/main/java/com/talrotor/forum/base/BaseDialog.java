package com.talrotor.forum.base;

import android.app.Dialog;
import android.content.Context;

import com.talrotor.forum.R;

import butterknife.ButterKnife;

/**
 * 对话框基类：创建时即加载布局、绑定控件，然后依次调用子类的初始化方法，
 * 因此子类的链式设置方法可以在 show() 之前调用
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.DialogTheme);
        init();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initContext();
        initViews();
        initData();
        initListeners();
        bindListeners();
        afterInit();
    }

    protected abstract int getLayoutId();

    protected void initContext() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    protected void afterInit() {
    }
}
