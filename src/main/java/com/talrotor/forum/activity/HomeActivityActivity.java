package com.talrotor.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.fragment.home.MultiHomeActivityFragment;

/**
 * 身边活动：承载活动列表（MultiHomeActivityFragment），布局与今日热帖页相同
 */
public class HomeActivityActivity extends BaseActivity {

    private Toolbar toolbar;

    private boolean goToMain = false;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my);
        setSlidrCanBack();

        goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        // 外部链接打开且为任务栈根时，返回主页
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            goToMain = isTaskRoot();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbarWithCloseAction(toolbar, "身边活动", goToMain);

        loadRootFragment(R.id.fl_container, MultiHomeActivityFragment.createInstance(0, "", 1, 0));
    }

    @Override
    public void onBackPressed() {
        if (goToMain) {
            exitToMainTab();
        } else {
            finish();
        }
    }
}
