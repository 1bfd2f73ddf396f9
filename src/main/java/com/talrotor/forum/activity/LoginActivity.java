/*
 * Hosts the login screen. initData may close it at once with a toast if the caller asked for a
 * login check and a user is already logged in. Otherwise it loads one of two login fragments,
 * chosen by the login_mode resource, into fl_container. Closing by back press, the close button, a
 * left swipe or an OffsetHolder bus event all go through finishActivity. When the caller asked for
 * a callback, finishActivity posts a TextPair carrying the caller's functionName and tag before
 * finishing.
 */
package com.talrotor.forum.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.event.TextPair;
import com.talrotor.forum.fragment.LoginFragment;
import com.talrotor.forum.fragment.LoginWxFragment;
import com.talrotor.forum.util.ActivityStack;
import com.talrotor.forum.util.UserManager;
import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrPosition;
import com.samluys.statusbar.a;

public class LoginActivity extends BaseActivity {

    //是否检测用户登录已经登录
    private boolean checkLogin = true;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;

    private boolean isNeedCallback = false;
    private String functionName;
    private String tag;

    @Override
    protected void initData(Bundle savedInstanceState) {
        checkLogin = getIntent().getBooleanExtra("check_login", true);
        if (checkLogin && UserManager.getInstance().isLogin()) {
            Toast.makeText(this, "您已登录", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
        setContentView(R.layout.activity_password_login);
        // The activity is taken out of ActivityStack here, added back in every onResume, and
        // removed again in onDestroy.
        ActivityStack.getInstance().removeActivity(this);
        setSlidrCanBack();
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);

        boolean isFillAccount = getIntent().getBooleanExtra("fill_account", true);
        isNeedCallback = getIntent().getBooleanExtra("isNeedCakkback", false);
        functionName = getIntent().getStringExtra("functionName");
        tag = getIntent().getStringExtra("tag");
        String username = getIntent().getStringExtra("username");
        Bundle bundle = new Bundle();
        bundle.putBoolean("fill_account", isFillAccount);
        bundle.putString("username", username);

        // A login_mode of 2 selects LoginWxFragment; any other value selects LoginFragment. Both
        // receive the fill_account flag and the username.
        if (getResources().getInteger(R.integer.login_mode) == 2) {
            loadRootFragment(R.id.fl_container, LoginWxFragment.newInstance(bundle));
        } else {
            loadRootFragment(R.id.fl_container, LoginFragment.newInstance(bundle));
        }
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
    }

    @Override
    public void setSlidrCanBack() {
        setSlidrCanBack(SlidrPosition.LEFT, true, Color.BLACK, new SlidrListener() {
            @Override
            public void onSlideStateChanged(int state) {
            }

            @Override
            public void onSlideChange(float percent) {
                a.a((Activity) LoginActivity.this.context);
                a.b((Activity) LoginActivity.this.context);
            }

            @Override
            public void onSlideOpened() {
            }

            @Override
            public void onSlideClosed() {
                // The keyboard is hidden before finishing once the swipe closes the screen, the
                // same as on a back press.
                hideKeyboard();
                finishActivity();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        FragmentManager fm = getSupportFragmentManager();
        // Fragments pushed on the back stack are popped one at a time before the activity itself
        // closes.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
        } else {
            finishActivity();
        }
    }

    public void finishActivity() {
        if (isNeedCallback) {
            // Concatenating with "" turns a null functionName into the string "null".
            MyApplication.getBus().post(new TextPair(functionName + "", tag));
        }
        finish();
    }


    /**
     * Bus subscriber registered in initData; an OffsetHolder event closes this screen the same way
     * a back press with an empty fragment stack does.
     */
    public void onEvent(OffsetHolder event) {
        finishActivity();
    }
}
