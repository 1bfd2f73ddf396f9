package com.talrotor.forum.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talrotor.forum.fragment.pai.actions.ActionCallback;
import com.talrotor.forum.wedgit.LoadingView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment基类：加载布局、绑定控件、盖上加载提示，然后依次调用子类的初始化方法
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected Context mContext;
    protected Activity activity;
    protected LoadingView loadingView;
    /** 与 loadingView 是同一个对象，子类用这两个名字读取 */
    protected LoadingView mLoadingView;
    protected LoadingView statusView;
    public LoadingView stateView;
    protected LoadingView stateLayout;
    protected LoadingView emptyView;
    /** 与 context 相同：fragment 所在的页面 */
    protected Context hostContext;
    /** 应用级 Context */
    protected Context appContext;
    protected View rootView;
    private Unbinder unbinder;
    private boolean firstTab = false;
    private ActionCallback actionCallback;
    private static final String MAIN_TAB_ACTIVITY = "com.talrotor.forum.MainTabActivity";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
        this.hostContext = context;
        this.appContext = context.getApplicationContext();
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            // 复用已建好的视图，先从旧的父布局上拿下来
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        FrameLayout frameLayout = new FrameLayout(context);
        View content = createContentView(inflater, frameLayout);
        frameLayout.addView(content);
        loadingView = new LoadingView(context, 0);
        mLoadingView = loadingView;
        statusView = loadingView;
        stateView = loadingView;
        stateLayout = loadingView;
        emptyView = loadingView;
        frameLayout.addView(loadingView);
        rootView = frameLayout;
        unbinder = ButterKnife.bind(this, rootView);
        init();
        initialize();
        // Arguments are read in initData and the views set up from them in initView.
        initData();
        initView();
        if (actionCallback != null) {
            actionCallback.onComplete();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException ignored) {
                // 已经解绑过
            }
            unbinder = null;
        }
        rootView = null;
    }

    /** 页面内容视图：默认按 getLayoutId 加载布局，没有布局文件的页面可以在代码里建 */
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(getLayoutId(), parent, false);
    }

    /** 布局id，子类也可以只重写 getLayoutResId */
    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    protected void init() {
    }

    protected void initialize() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    /** 列表滚到顶部 */
    public void scrollToTop() {
    }

    /** 刷新当前页（底部tab再次点击等） */
    public void refresh() {
    }

    public View getRootView() {
        return rootView;
    }

    /** 是否作为首页底部tab显示（宿主是MainTabActivity） */
    public boolean isHomeTab() {
        Activity host = getActivity();
        return host != null && MAIN_TAB_ACTIVITY.equals(host.getClass().getName());
    }

    public boolean isMainTab() {
        return isHomeTab();
    }

    public boolean isHomePage() {
        return isHomeTab() && isFirstTab();
    }

    public void setFirstTab(boolean firstTab) {
        this.firstTab = firstTab;
    }

    public boolean isFirstTab() {
        return firstTab;
    }

    /**
     * 在自己所在的容器里换成另一个fragment（容器id由 BaseActivity.loadRootFragment 写进参数），
     * 加入回退栈，返回键回到当前页
     */
    public void replaceFragment(BaseFragment fragment) {
        Bundle args = getArguments();
        int containerId = args != null ? args.getInt("fragmentation_arg_container", getId()) : getId();
        Bundle target = fragment.getArguments();
        if (target == null) {
            target = new Bundle();
            fragment.setArguments(target);
        }
        target.putInt("fragmentation_arg_container", containerId);
        getFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(null)
                .commit();
    }

    /** 页面初始化完成时通知调用方 */
    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
        if (rootView != null && actionCallback != null) {
            actionCallback.onComplete();
        }
    }
}
