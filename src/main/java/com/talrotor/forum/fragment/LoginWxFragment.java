/*
 * Shows a WeChat-first login screen that can fall back to account-and-password login. initView
 * checks whether the WeChat app is installed and labels the main button to match. onClick then
 * reads that label back to choose between starting a WeChat third-party login and replacing this
 * fragment with LoginFragment. The privacy view gets its click through the binding's @OnClick, and
 * the other three views through listeners set in initView.
 */
package com.talrotor.forum.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.wechat.friends.Wechat;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.ThirdPartyLogin;
import com.talrotor.forum.wedgit.Button.VariableStateButton;

public class LoginWxFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.btn_login)
    VariableStateButton btn_login;
    @BindView(R.id.tv_login_more)
    TextView tv_login_more;
    @BindView(R.id.tv_service)
    TextView tv_service;

    private ThirdPartyLogin thirdPartyLogin;

    /**
     * Stores the bundle, which switchToAccountLogin later hands on to LoginFragment.
     */
    public static LoginWxFragment newInstance(Bundle arguments) {
        LoginWxFragment fragment = new LoginWxFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void initView() {
        // When the app is absent, the button itself leads to account login, so the separate link
        // to it is hidden.
        if (!DensityUtil.isAppInstalled(context, getString(com.talrotor.forum.R.string.wechat_package_name))) {
            btn_login.setText(getString(R.string.login_account_password));
            tv_login_more.setVisibility(View.GONE);
        } else {
            btn_login.setText(getString(R.string.login_wx));
            tv_login_more.setVisibility(View.VISIBLE);
        }
        btn_login.setOnClickListener(this);
        tv_login_more.setOnClickListener(this);
        tv_service.setOnClickListener(this);
    }

    @OnClick(R.id.tv_privacy)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The label set in initView is the only record of which mode applies, so changing
                // either string resource changes which branch runs.
                if (btn_login.getText().equals(getString(R.string.login_account_password))) {
                    switchToAccountLogin();
                } else {
                    String weixin_client_id = getString(R.string.support_sso_weixin);
                    // Boolean.valueOf(String) is true only for "true" in any case, so this flag is
                    // false when the resource reads "true" and true for any other value.
                    thirdPartyLogin = new ThirdPartyLogin(Wechat.NAME, context, !Boolean.valueOf(weixin_client_id), getActivity());
                    thirdPartyLogin.start();
                }
                break;
            case R.id.tv_login_more:
                switchToAccountLogin();
                break;
            case R.id.tv_service:
                NavigationUtils.openServiceTerms(context);
                break;
            case R.id.tv_privacy:
                NavigationUtils.openPrivacyPolicy(context);
                break;
        }
    }

    private void switchToAccountLogin() {
        // Replaces this screen with LoginFragment, passing along the same arguments bundle.
        replaceFragment(LoginFragment.newInstance(getArguments()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_wx;
    }
}
