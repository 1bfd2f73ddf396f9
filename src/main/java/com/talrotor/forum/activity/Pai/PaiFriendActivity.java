/*
 * Hosts PaiFriendFragment in fl_container and passes it the launch extras plus isFromActivity
 * (always true) and isFromAppContext. isFromAppContext comes from an extra, but for a VIEW intent
 * it becomes whether this activity is its task's root. That flag then sets the slide-back behavior
 * and decides whether back opens the main tab.
 */
package com.talrotor.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.fragment.pai.PaiFriendFragment;

public class PaiFriendActivity extends BaseActivity {
    private Unbinder unbinder;

    private boolean fromAppContext = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_live);
        unbinder = ButterKnife.bind(this);
        try {

            Bundle bundle = null;
            if (getIntent() != null) {
                bundle = getIntent().getExtras();
                fromAppContext = getIntent().getBooleanExtra("isFromAppContext", false);
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    if (isTaskRoot()) {
                        fromAppContext = true;
                    } else {
                        fromAppContext = false;
                    }
                }
            }
            // Without extras a new bundle is made, so both flags still reach the fragment.
            if (bundle==null) {
                bundle=new Bundle();
            }
            bundle.putBoolean("isFromActivity", true);
            bundle.putBoolean("isFromAppContext", fromAppContext);
            loadRootFragment(R.id.fl_container, PaiFriendFragment.newInstance(bundle));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called even when building the fragment threw, using whatever fromAppContext was set to
        // by then.
        setSlidrCanBackIsGoMain(fromAppContext);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (fromAppContext) {
            exitToMainTab();
        } else {
            finish();
        }
    }

    @Override
    protected void initView() {

    }
}
