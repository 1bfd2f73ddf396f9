package com.talrotor.forum.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * DialogFragment 基类：加载布局、绑定控件、调用子类初始化；显示时让子类设置窗口样式
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initViews();
        initData();
        updateGoldNum();
        initListeners();
        bindListeners();
        afterInit();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            configureDialog(dialog);
            applyWindowStyle(dialog);
            setDialogLayout(dialog);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    /** 显示金币数量的对话框刷新数量 */
    protected void updateGoldNum() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    protected void afterInit() {
    }

    /** 窗口大小、位置、背景等 */
    protected void configureDialog(Dialog dialog) {
    }

    protected void applyWindowStyle(Dialog dialog) {
    }

    protected void setDialogLayout(Dialog dialog) {
    }
}
