/*
 * Drives the username/password login screen and the third-party login entry points. Login starts
 * in initViews, which fills the form from saved accounts, and ends in navigateAfterLogin, which
 * opens the main tab if needed and closes the host activity. A password login goes attemptLogin →
 * login → handleLoginResult; the result is handled after a one-second delay. A third-party login
 * arrives either from ThirdPartyLogin or as a ThirdLoginEvent on the application bus, then goes to
 * loginWithThirdParty. The bus subscription taken in initData must be released in onDestroy. The
 * shared hasLoginFailed flag decides whether a repeated failure offers SMS login.
 */
package com.talrotor.forum.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.loader.UserApi;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.adapter.LoginDropDownAdapter;
import com.talrotor.forum.activity.login.LoginSmsActivity;
import com.talrotor.forum.activity.login.RegistIdentifyPhoneActivity;
import com.talrotor.forum.activity.login.RegistUserInfoActivity;
import com.talrotor.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.talrotor.forum.activity.login.ThirdLoginFillUserInfoActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.event.webview.login.ThirdLoginEvent;
import com.talrotor.forum.event.CountHolder;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.entity.UsersEntity;
import com.talrotor.forum.entity.home.BaseSettingDataEntity;
import com.talrotor.forum.entity.login.UserLoginEntity;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.ThirdPartyLogin;
import com.talrotor.forum.util.AccountManager;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ActivityHistory;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.AccountTypeUtils;
import com.talrotor.forum.util.FindPasswordHelper;
import com.talrotor.forum.wedgit.Button.VariableStateButton;
import com.talrotor.forum.wedgit.ClearableEditText;
import com.talrotor.forum.wedgit.PromptDialog;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.talrotor.forum.wedgit.WarningView;
import com.talrotor.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * Every view in the bound layout routes its clicks to the single onClick switch below.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
    // UI references.
    @BindView(R.id.id_login_user_name)
    ClearableEditText etUserName;
    @BindView(R.id.id_login_user_password)
    ClearableEditText etPassword;
    @BindView(R.id.btn_login)
    VariableStateButton btnLogin;
    @BindView(R.id.regist)
    TextView tvRegister;
    @BindView(R.id.forget)
    TextView tvForget;
    @BindView(R.id.btn_qq)
    ImageView btnQq;
    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;
    @BindView(R.id.rl_thirdlogin_tip)
    RelativeLayout rlThirdloginTip;
    @BindView(R.id.linear_name)
    LinearLayout linearName;
    @BindView(R.id.rl_drop)
    RelativeLayout rlDrop;
    @BindView(R.id.iv_dropdown)
    ImageView imageDropdown;
    @BindView(R.id.view_left)
    View viewLeft;
    @BindView(R.id.ll_third)
    LinearLayout llThird;
    @BindView(R.id.view_right)
    View viewRight;
    @BindView(R.id.warning_view)
    WarningView warningView;
    @BindView(R.id.v_edit_username)
    View vEditUsername;
    @BindView(R.id.v_edit_password)
    View vEditPassword;
    @BindView(R.id.tv_sms_login)
    TextView tvSmsLogin;

    /**
     * Rebuilt on each QQ, Weibo or WeChat tap, so only the latest native login attempt is kept.
     */
    private ThirdPartyLogin thirdPartyLogin;//第三方登录
    /**
     * Built once by showAccountDropdown and only toggled afterwards; it stays null when there are
     * no saved accounts, which the rl_drop click checks for.
     */
    private PopupWindow accountPopup;
    /**
     * Created lazily by onEvent and reused, so repeated authorisations share one toast that
     * loginWithThirdParty's onAfter cancels.
     */
    private Toast toast;
    private ProgressDialog thirdLoginDialog;//第三方登录进度条
    private ProgressDialog loginDialog;//登录进度条
    /**
     * Used only for the third-party bind request; login() makes its own local UserApi for password
     * login.
     */
    private UserApi<UsersEntity> loginRequest;
    private PromptDialog  promptDialog;
    /**
     * Set after the first ordinary login failure; from then on, when AccountTypeUtils reports type
     * 0, every failure shows the SMS-login prompt instead of a Snackbar.
     */
    private boolean hasLoginFailed = false;
    private boolean fillAccount = true;//填充上次登录的账号密码,默认填充
    /**
     * The Bundle may carry "fill_account" and "username"; initData only sets up the form when
     * arguments are non-null.
     */
    public static LoginFragment newInstance(Bundle args){
        LoginFragment fragment=new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Runs with the views already bound, because it writes to etUserName, etPassword and
     * tvSmsLogin directly.
     */
    @Override
    protected void initData(){
        // Registration lets onEvent receive ThirdLoginEvent posts; the matching unregister is in
        // onDestroy.
        MyApplication.getBus().register(this);
        if(getArguments()!=null) {
            fillAccount=getArguments().getBoolean(
                    "fill_account", true);
            String filledUserName = getArguments().getString(
                    "username", "");

            // initViews may already have filled the last saved account, so the explicit username
            // below overrides it and also clears the password.
            initViews();
            if (!StringUtils.isEmpty(filledUserName)) {
                etUserName.setText(filledUserName);
                etUserName.setSelection(filledUserName.length());
                etPassword.setText("");
            }
            // Runs after initViews, so the hint chosen here replaces the one initViews picked from
            // getLoginHintType.
            updateHint();
        }
    }
    /**
     * Account type 0 gives a "username or phone" hint and shows the SMS login link; any other
     * value gives a "username or mail" hint and hides it.
     */
    private void updateHint(){
        if(AccountTypeUtils.getAccountType()==0){
            etUserName.setHint(getString(R.string.enter_username)+getString(R.string.verify_phone));
            tvSmsLogin.setVisibility(View.VISIBLE);
        }else{
            etUserName.setHint(getString(R.string.enter_username)+getString(R.string.verify_mail));
            tvSmsLogin.setVisibility(View.GONE);
        }
    }
    /**
     * Creates the dialogs, sets visibility from resource flags, wires listeners and pre-fills the
     * form from the saved-account list, in that order.
     */
    private void initViews() {
        // Both progress dialogs and the prompt dialog are made once here and reused by every later
        // login attempt.
        promptDialog = new PromptDialog(context);
        loginRequest=new UserApi<>();
        thirdLoginDialog = new ProgressDialog(context);
        thirdLoginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        thirdLoginDialog.setMessage("授权成功，正在登录...");
        loginDialog = new ProgressDialog(context);
        loginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        loginDialog.setMessage("登录中...");
        // Keeps the soft keyboard closed when the screen first appears.
        if(getActivity()!=null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        if(FindPasswordHelper.isFindPasswordWebEnabled(context))
            tvForget.setVisibility(View.VISIBLE);
        else
            tvForget.setVisibility(View.GONE);
        // Each flag comes from a string resource, so a build turns a provider on or off without
        // code changes.
        boolean hasQQ=DensityUtil.getBooleanFromRes(R.string.has_qq);
        boolean hasWX=DensityUtil.getBooleanFromRes(R.string.has_weixin);
        boolean hasWB=DensityUtil.getBooleanFromRes(R.string.has_weibo);
        // With no provider enabled, both the "third-party login" tip and the icon row are hidden.
        if(!hasQQ&&!hasWX&&!hasWB){
            rlThirdloginTip.setVisibility(View.GONE);
            llThird.setVisibility(View.GONE);
        }else{
            rlThirdloginTip.setVisibility(View.VISIBLE);
            llThird.setVisibility(View.VISIBLE);
            //微信显隐
            if(!hasWX){
                btnWeixin.setVisibility(View.GONE);
            }else{
                btnWeixin.setVisibility(View.VISIBLE);
            }
            //QQ、微博显隐状态控制
            if(!hasQQ){
                btnQq.setVisibility(View.GONE);
                viewLeft.setVisibility(View.GONE);
            }else{
                btnQq.setVisibility(View.VISIBLE);
                viewLeft.setVisibility(View.VISIBLE);
            }
            if(!hasWB){
                btnWeibo.setVisibility(View.GONE);
                viewRight.setVisibility(View.GONE);
            }else{
                btnWeibo.setVisibility(View.VISIBLE);
                viewRight.setVisibility(View.VISIBLE);
            }
            //微信隐藏,分割线特殊处理
            if(btnWeixin.getVisibility()==View.GONE){
                // With WeChat hidden, at most one divider may remain. Weibo alone hides the right
                // one and QQ alone hides the left one. With both, the left one is hidden so a
                // single divider sits between QQ and Weibo.
                if(btnWeibo.getVisibility()==View.VISIBLE&&btnQq.getVisibility()==View.GONE)
                    viewRight.setVisibility(View.GONE);
                else if(btnWeibo.getVisibility()==View.GONE&&btnQq.getVisibility()==View.VISIBLE)
                    viewLeft.setVisibility(View.GONE);
                else if(btnWeibo.getVisibility()==View.VISIBLE&&btnQq.getVisibility()==View.VISIBLE)
                    viewLeft.setVisibility(View.GONE);
            }
        }
        // Listeners are bound before the text is filled below, so the text watchers run on the
        // filled values and updateLoginButton reflects them.
        bindListeners();
        updateLoginButton();
        // This hint is overwritten by updateHint when initData continues.
        if(SettingManager.getInstance().getLoginHintType()==0) {
            etUserName.setHint(R.string.login_account_hint);
        }else{
            etUserName.setHint(R.string.login_account_no_phone_hint);
        }
        // The list is changed in place below and then handed to the dropdown, so the popup never
        // lists the user who is already logged in.
        List<UserLoginEntity> accountList = AccountManager.getAllAccounts();
        if (UserManager.getInstance().isLogin()) {
            // Without a break, the last index with the current uid wins; at most one entry is
            // removed.
            int removePosition = -1;
            for (int i = 0; i < accountList.size(); i++) {
                if (accountList.get(i).getUid() == UserManager.getInstance().getUid()) {
                    removePosition = i;
                }
            }
            if (removePosition >= 0)
                accountList.remove(removePosition);
        }
        // An empty list hides the dropdown toggle, and accountPopup stays unset.
        if (accountList == null || accountList.size() <= 0) {
            rlDrop.setVisibility(View.GONE);
        } else {
            // Index 0 is filled as the most recent account unless the caller passed
            // fill_account=false.
            if (fillAccount) {
                UserLoginEntity entity = accountList.get(0);
                etUserName.setText(entity.getUserName());
                etUserName.setSelection(entity.getUserName().length());
                // An account flagged for re-login gets only its name filled, so the user must type
                // the password again.
                if(AccountManager.needsRelogin(entity.getUid()))
                    etPassword.setText("");
                else {
                    etPassword.setText(entity.getDecodeUserPassword());
                    if (entity.getDecodeUserPassword() != null) {
                        etPassword.setSelection(entity.getDecodeUserPassword().length());
                    }
                }
            }
            // Gets the same list that was just trimmed; later deletions in the popup change it
            // too.
            showAccountDropdown(accountList);
        }
    }
    /**
     * All clickable views share this fragment as their listener, so new buttons also need a case
     * in onClick.
     */
    private void bindListeners() {
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
        rlDrop.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        tvSmsLogin.setOnClickListener(this);
        // The keyboard's action key on the password field submits just like the login button does.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                attemptLogin();
                // Returning false lets the editor go on with its default handling after the
                // attempt.
                return false;
            }
        });
        // Clearing the username also clears the password, so a saved password never stays paired
        // with another name.
        etUserName.setOnClickClearListener(new ClearableEditText.OnClearListener() {
            @Override
            public void onClick() {
                etUserName.setText("");
                etPassword.setText("");
            }
        });
        // Each field has an underline view that turns to the selected colour while the field has
        // focus.
        etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    vEditUsername.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                else
                    vEditUsername.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
            }
        });
        etPassword.setOnClickClearListener(new ClearableEditText.OnClearListener() {
            @Override
            public void onClick() {
                etPassword.setText("");
            }
        });
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    vEditPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                else
                    vEditPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
            }
        });
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the name by typing also wipes the password, the same as the clear
                // button does.
                if(StringUtils.isEmpty(s.toString()))
                    etPassword.setText("");
                updateLoginButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        // The password watcher only refreshes the button state; it never touches the username.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
    }

    /**
     * Compares untrimmed text: "a" and " " makes the button clickable, while attemptLogin still
     * rejects the blank password after trimming.
     */
    private void updateLoginButton(){
        String userName=etUserName.getText().toString();
        String password=etPassword.getText().toString();
        if(!StringUtils.isEmpty(userName)&&!StringUtils.isEmpty(password)){
            btnLogin.setClickable(true);
        }else{
            btnLogin.setClickable(false);
        }
    }

    /**
     * Builds the popup once; both adapter callbacks close over accountList and change it, so the
     * adapter and the list stay in step.
     */
    private void showAccountDropdown(final List<UserLoginEntity> accountList) {
        final LoginDropDownAdapter adapter = new LoginDropDownAdapter(context, accountList);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_loginlist, null, false);
        ((ListView)view.findViewById(R.id.id_list_dir)).setAdapter(adapter);
        // Tapping a row fills that account, handling the re-login case, then closes the popup.
        adapter.setPhoneClickListener(new LoginDropDownAdapter.PhoneClickListener() {
            @Override
            public void onClick(int position) {
                UserLoginEntity entity = accountList.get(position);
                etUserName.setText(entity.getUserName());
                etUserName.setSelection(entity.getUserName().length());
                // For a flagged account the password is cleared and a one-button notice is shown
                // instead of filling the stored password.
                if(AccountManager.needsRelogin(entity.getUid())){
                    etPassword.setText("");
                    final ConfirmDialog dialog=ConfirmDialog.newInstance(context);
                    dialog.setTitleText("安全提示").setContentText("账号信息已失效，请重新登录")
                            .setContentTextColor(ContextCompat.getColor(context,R.color.color_account_dialog_content))
                            .setConfirmText("确定").setConfirmTextColor(ContextCompat.getColor(context,R.color.color_account_dialog_confirm));
                    dialog.show();
                    dialog.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }else {
                    etPassword.setText(entity.getDecodeUserPassword());
                    if (entity.getDecodeUserPassword() != null) {
                        etPassword.setSelection(entity.getDecodeUserPassword().length());
                    }
                }
                // Dismissing triggers the popup's dismiss listener, which resets the arrow icon.
                accountPopup.dismiss();
            }
        });
        // Deletion asks for confirmation first; nothing changes until the OK button is pressed.
        adapter.setDeleteListener(new LoginDropDownAdapter.DeleteListener() {
            @Override
            public void onClick(final int position) {
                final String  userName=accountList.get(position).getUserName();
                final TwoButtonDialog dialog=new TwoButtonDialog(context);
                dialog.showMessage("确定删除账号"+userName+"?","确定","取消");
                dialog.getContentView().setTextColor(ContextCompat.getColor(context,R.color.color_account_dialog_content));
                dialog.getCancelButton().setTextColor(ContextCompat.getColor(context,R.color.color_account_dialog_confirm));
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.getOkButton().setTextColor(ContextCompat.getColor(context,R.color.color_account_dialog_confirm));
                dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only when the deleted account is the one in the form are both fields
                        // cleared; other rows leave the form alone.
                        if (userName.equals(etUserName.getText().toString())) {
                            etUserName.setText("");
                            etPassword.setText("");
                        }
                        // The deleted uid is posted on the bus as a CountHolder before the account
                        // is removed, so subscribers hear about it while it still exists in
                        // AccountManager.
                        CountHolder holder=new CountHolder();
                        holder.setCount(accountList.get(position).getUid());
                        MyApplication.getBus().post(holder);
                        // The account leaves persistent storage, then the in-memory list at the
                        // same position, then the adapter is refreshed; the position read above
                        // must happen before accountList.remove.
                        AccountManager.removeAccount(accountList.get(position).getUid());
                        accountList.remove(position);
                        adapter.notifyDataSetChanged();
                        accountPopup.dismiss();
                        // After removing the last account the toggle is hidden, so the user cannot
                        // open an empty popup.
                        if (accountList.size() == 0) {
                            rlDrop.setVisibility(View.GONE);
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
        // Five or more accounts get a fixed 200dp height, so the list scrolls; four or fewer wrap
        // their content.
        if (accountList.size() > 4)
            accountPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 200f), true);
        else
            accountPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // 设置点击popupwindow外屏幕其它地方消失
        accountPopup.setTouchable(true);
        accountPopup.setOutsideTouchable(true);
        accountPopup.setBackgroundDrawable(new BitmapDrawable());
        ColorDrawable colorDrawable = new ColorDrawable(0xc6c2c2);
        accountPopup.setBackgroundDrawable(colorDrawable);
        // Opening sets the collapse arrow in onClick; every kind of dismissal, including an
        // outside touch, restores the expand arrow here.
        accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imageDropdown.setImageResource(R.mipmap.icon_topic_expand);
            }
        });
    }

    /**
     * Emptiness is checked on trimmed text, so a name of only spaces shows the warning. The
     * request itself sends the untrimmed field text.
     */
    private void attemptLogin() {
        String userName = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (StringUtils.isEmpty(userName)) {
            warningView.showWarning("用户名不能为空！");
        } else if (StringUtils.isEmpty(password)) {
            warningView.showWarning("密码不能为空！");
        } else {
            // Inputs are locked only on the path that actually sends a request; login's error
            // callback and result handler unlock them again.
            if (!AccountManager.canAddPasswordAccount(context, userName)) {
                setInputsEnabled(false);
                login(etUserName.getText().toString(), etPassword.getText().toString());
            }
        }
    }
    /**
     * A single switch on view id serves every registered click; unknown ids fall through to
     * default and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                attemptLogin();
                break;
            case R.id.btn_qq:
                // Each provider has a resource switch: "true" opens a web login page tagged
                // "from_login", and its result comes back through onEvent.
                if (getString(R.string.qq_web).equals("true")) {
                    String url = context.getString(R.string.qq_web_url);
                    Bundle args = new Bundle();
                    args.putString("CAMERA_USE_MODE", "from_login");
                    NavigationUtils.openWebUrl(context, url, args);
                } else {
                    if (getActivity() != null) {
                        String support_sso_qq = getString(R.string.support_sso_qq);
                        // Boolean.valueOf is true only for the text "true" in any case, so the
                        // flag passed is the negation of the support_sso resource.
                        thirdPartyLogin = new ThirdPartyLogin(QQ.NAME, context, !Boolean.valueOf(support_sso_qq), getActivity());
                        thirdPartyLogin.login();
                    }
                }
                break;
            case R.id.btn_weibo:
                if (getString(R.string.weibo_web).equals("true")) {
                    String url = getString(R.string.weibo_web_url);
                    Bundle args = new Bundle();
                    args.putString("CAMERA_USE_MODE", "from_login");
                    NavigationUtils.openWebUrl(context, url, args);
                } else {
                    if (getActivity() != null) {
                        String support_sso_weibo = getString(R.string.support_sso_weibo);
                        thirdPartyLogin = new ThirdPartyLogin(SinaWeibo.NAME, context, !Boolean.valueOf(support_sso_weibo), getActivity());
                        thirdPartyLogin.login();
                    }
                }
                break;
            case R.id.btn_weixin:
                if (getString(R.string.weixin_web).equals("true")) {//启用网页登录
                    String url = getString(R.string.weixin_web_url);
                    Bundle args = new Bundle();
                    args.putString("CAMERA_USE_MODE", "from_login");
                    NavigationUtils.openWebUrl(context, url, args);
                } else {
                    if (getActivity() != null) {
                        // Native WeChat login needs the app installed; without it a toast is shown
                        // and the handler returns early.
                        if (!DensityUtil.isAppInstalled(context, getString(R.string.wechat_package_name))) {
                            Toast.makeText(context, ""+getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String support_sso_weixin = getString(R.string.support_sso_weixin);
                        thirdPartyLogin = new ThirdPartyLogin(Wechat.NAME, context, !Boolean.valueOf(support_sso_weixin), getActivity());
                        thirdPartyLogin.login();
                    }
                }
                break;
            case R.id.forget:
                FindPasswordHelper.openFindPassword(context);
                break;
            case R.id.regist:
                // When AccountManager reports the account limit reached, registration is not
                // opened.
                if(AccountManager.checkAccountLimit(context))
                    return;
                // Missing settings or open_phone_reg == 1 open phone-verification registration;
                // any other value opens the plain user-info form.
                BaseSettingDataEntity  data=SettingManager.getInstance().loadSettings();
                if(data!=null){
                    if(data.getOpen_phone_reg()==1){
                        startActivity(new Intent(context,RegistIdentifyPhoneActivity.class));
                    }else{
                        startActivity(new Intent(context,RegistUserInfoActivity.class));
                    }
                }else{
                    startActivity(new Intent(context,RegistIdentifyPhoneActivity.class));
                }
                break;
            // Toggles the popup under the username field and swaps the arrow icon; a null popup
            // means there were no accounts and the tap is ignored.
            case R.id.rl_drop:
                LogUtils.logWithTag("linear_dropdown","linear_dropdown");
                if (accountPopup != null) {
                    if (!accountPopup.isShowing()) {
                        accountPopup.showAsDropDown(etUserName);
                        imageDropdown.setImageResource(R.mipmap.icon_topic_collapse);
                    } else
                        accountPopup.dismiss();
                }
                break;
            // Opens SMS login and then closes the hosting activity, through finishActivity when it
            // is a LoginActivity.
            case R.id.tv_sms_login:
                startActivity(new Intent(context, LoginSmsActivity.class));
                if (getActivity() != null && getActivity() instanceof LoginActivity) {
                    LoginActivity activity = (LoginActivity) getActivity();
                    activity.finishActivity();
                }else{
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    // 普通登录
    private void login(final String username, final String password) {
        // Uses a fresh local request object rather than the loginRequest field.
        UserApi<UsersEntity> loginRequest=new UserApi<>();
        loginDialog.show();
        // The caller has already disabled the inputs; each outcome must dismiss loginDialog and,
        // unless it navigates away, re-enable them.
        loginRequest.login(username, password, new ResponseCallback<UsersEntity>() {

            @Override
            public void onSuccess(UsersEntity response) {//TODO 考虑extends，写出一个回调来?
                handleLoginResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                Log.d("QfResultCallback","before");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                Log.d("QfResultCallback","after");
            }

            // On a transport error the dialog is closed and the form unlocked with no message
            // shown.
            @Override
            public void onError(Request request, Exception e, int i) {
                setInputsEnabled(true);
                loginDialog.dismiss();
                Log.d("QfResultCallback","onerror");
            }

            // The result is handled after a 1000 ms delay posted on btnLogin, so the progress
            // dialog stays up at least that long past the response.
            public void handleLoginResult(final UsersEntity response){
                super.onSuccess(response);
                btnLogin.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // ret 0 means success, ret 4 closes the dialog silently, and any other
                            // code is treated as a failed login with a message.
                            if (response.getRet()==0) {
                                SettingManager.getInstance().clearUserTokens();
                                // If someone is already logged in, they are logged out first; the
                                // new account and session are saved whether that logout succeeds
                                // or fails.
                                if(UserManager.getInstance().isLogin()) {
                                    AccountManager.logout(context, new AccountManager.LogoutCallback() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess() {
                                            // Saves the typed password against the returned user
                                            // data, so the dropdown can fill it on the next visit.
                                            AccountManager.savePasswordAccount(response.getData(), password);
                                            AccountManager.saveLoginSession(context, response);
                                            loginDialog.dismiss();
                                            navigateAfterLogin();
                                        }

                                        @Override
                                        public void onFailure(String msg) {
                                            AccountManager.savePasswordAccount(response.getData(), password);
                                            AccountManager.saveLoginSession(context, response);
                                            loginDialog.dismiss();
                                            navigateAfterLogin();
                                        }
                                    });
                                }else{
                                    AccountManager.savePasswordAccount(response.getData(), password);
                                    AccountManager.saveLoginSession(context, response);
                                    loginDialog.dismiss();
                                    navigateAfterLogin();
                                }
                            }else if(response.getRet()==4){
                                setInputsEnabled(true);
                                loginDialog.dismiss();
                            }else{
                                // With the flag set and account type 0, the prompt shows the
                                // server text and offers SMS login; OK opens LoginSmsActivity
                                // without closing this screen.
                                if (hasLoginFailed && AccountTypeUtils.getAccountType() == 0) {
                                    promptDialog.showMessage("登录失败，尝试短信快捷登录\n" + response.getText(), "确定", "取消");
                                    promptDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            promptDialog.dismiss();
                                        }
                                    });
                                    promptDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, LoginSmsActivity.class);
                                            startActivity(intent);
                                            promptDialog.dismiss();
                                        }
                                    });
                                } else {
                                    // The first failure, or any failure when the account type is
                                    // not 0, shows the server text in a centred Snackbar and arms
                                    // hasLoginFailed.
                                    Snackbar snackbar=Snackbar.make(btnLogin, ""+response.getText(), Snackbar.LENGTH_LONG);
                                    setSnackbarGravity(snackbar,Gravity.CENTER);
                                    snackbar.show();
                                    hasLoginFailed = true;//密码输错两次就触发短信登录
                                }
                                setInputsEnabled(true);
                                loginDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);//TODO 这种用法是否可取？
            }
        });
    }

    /**
     * Called only after a successful login. The main tab is started only when ActivityHistory
     * shows none open, to avoid a duplicate, and then the host activity is closed.
     */
    private void navigateAfterLogin(){
        if(!ActivityHistory.getInstance().containsMainTab()){
            Intent intent = new Intent(context, MainTabActivity.class);
            startActivity(intent);
        }
        // A LoginActivity host is closed through its own finishActivity; any other non-null host
        // gets a plain finish().
        if(getActivity()!=null&&getActivity() instanceof LoginActivity) {
            LoginActivity activity = (LoginActivity) getActivity();
            activity.finishActivity();//TODO 其他情况？
        }else if(getActivity()!=null){
            getActivity().finish();
        }
    }
    /**
     * Reaches into the Snackbar's view by the support library's snackbar_text id to re-align its
     * message text.
     */
    private void setSnackbarGravity(Snackbar snackbar,int gravity){
        TextView snackbarContent = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        snackbarContent.setGravity(gravity);
    }
    /**
     * Toggles the fields, register and forget links and third-party icons together. The login
     * button is left out, since updateLoginButton manages its clickability.
     */
    private void setInputsEnabled(boolean isEnable) {
        try {
            if (isEnable) {
                etUserName.setEnabled(true);
                etPassword.setEnabled(true);
                tvRegister.setEnabled(true);
                tvForget.setEnabled(true);
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {
                etUserName.setEnabled(false);
                etPassword.setEnabled(false);
                tvRegister.setEnabled(false);
                tvForget.setEnabled(false);
                btnQq.setEnabled(false);
                btnWeibo.setEnabled(false);
                btnWeixin.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Delivered by the application bus because initData registered this fragment; events carrying
     * another origin are ignored.
     */
    public void onEvent(ThirdLoginEvent event) {
        // "from_login" is the same tag the web-login branches in onClick put into their arguments.
        if ("from_login".equals(event.getFrom())) {
            String type = event.getType();
            String openId = event.getOpenId();
            String unionId = event.getUnionId();
            String etUserName = event.getUserName();
            LogUtils.logWithTag("Webview_ThirdWebLoginEvent", "type: " + type + "; openid: " + openId + "; unionId: " + unionId + "; etUserName: " + etUserName);
            // The toast is made once and reused on later events.
            if (toast == null)
                toast = Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT);
            toast.show();
            loginWithThirdParty(type, openId, unionId, etUserName);
        }
    }

    /**
     * The parameter etUserName is a plain string holding the third-party display name; it hides
     * the field of the same name inside this method.
     */
    private void loginWithThirdParty(final String type, final String openId, final String unionId, final String etUserName) {
        // Asks the server to log in with the third-party ids; the ret code decides between a
        // direct login and an extra bind or fill-in step.
        loginRequest.bindThirdPartyAccount(openId, type, unionId, new ResponseCallback<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity response) {
                handleThirdLoginResult(response);
            }
            // Inputs are locked and the spinner is shown before the request goes out; onAfter
            // reverses both.
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                setInputsEnabled(false);
                if(thirdLoginDialog!=null&&!thirdLoginDialog.isShowing())
                    thirdLoginDialog.show();

            }
            // Runs after every outcome, so the form is always unlocked. The toast from onEvent is
            // cancelled inside the try, so a problem there cannot skip the steps before it.
            @Override
            public void onAfter() {
                super.onAfter();
                LogUtils.logWithTag("requestThirdLogin", "onAfter");
                try {
                    setInputsEnabled(true);
                    if(thirdLoginDialog!=null&&thirdLoginDialog.isShowing())
                        thirdLoginDialog.dismiss();
                    toast.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Request request, Exception e, int i) {
                LogUtils.logWithTag("thirdLogin", "requestError");
            }

            // ret 0 logs the user in directly and ret 1008 means the third-party account is not
            // yet bound; other codes leave the screen as it is.
            public void handleThirdLoginResult(final UsersEntity response){
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        SettingManager.getInstance().clearUserTokens();
                        // The previous user's state is cleared: tokens, the cached parent forums
                        // list and the logged-in user. Only then is the new user saved.
                        MyApplication.getInstance().getParentForumsList().clear();
                        UserManager.getInstance().logout();
                        UserDataEntity user = response.getData();
                        DatabaseManager.getInstance().saveUser(user);
                        //跳转
                        navigateAfterLogin();
                        //sendNotification
                        OffsetHolder holder=new OffsetHolder();
                        // After navigating, the user's has_received value is posted on the bus in
                        // an OffsetHolder.
                        holder.setScrollOffset(user.getHas_received());
                        MyApplication.getBus().post(holder);
                    } else if (response.getRet() == 1008) { // 第三方账号还未绑定
                        Intent intent;
                        // A setting of 1 sends the user to bind a phone number; any other value
                        // goes to the user-info form.
                        if (SettingManager.getInstance().getThirdLoginBindPhone() == 1) {
                            // 绑定手机号
                            intent = new Intent(context,
                                    ThirdLoginBindPhoneActivity.class);
                        } else {
                            intent = new Intent(context,
                                    ThirdLoginFillUserInfoActivity.class);
                        }
                        // All four values from the event travel as extras, so the next screen can
                        // finish the binding without asking the provider again.
                        intent.putExtra("third_login_open_id",
                                openId);
                        intent.putExtra("third_login_type",
                                type);
                        intent.putExtra("third_login_username",
                                etUserName);
                        intent.putExtra("third_login_unionId",
                                unionId);
                        Toast.makeText(context, ""+response.getText(), Toast.LENGTH_SHORT).show();
                        // The activity context starts the next screen, and this screen stays open
                        // behind it.
                        context.startActivity(intent);
                    }//TODO ELSE?
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initData; leaving it out would keep the destroyed
        // fragment receiving ThirdLoginEvent posts.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }
}
