/*
 * Runs the SMS-code login screen. It first waits for base settings from SettingManager, then lays
 * out the phone row with or without a country prefix and requests the image-captcha setting
 * through UserApi, storing the answer in verifyOpen. Text watchers on the phone, image-code and
 * SMS-code fields recompute whether the get-code link and the login button respond to taps, and
 * verifyOpen decides whether the 4-character image code is required. Requesting a code validates
 * the number, calls sendSmsCode and on success starts a 90-second lockout. Logging in validates
 * again, calls loginWithCode and, after a one-second delay, logs out any current account before
 * saving the new session and leaving. A country picked on SelectCountryActivity comes back as a
 * CountryDetailEntity bus event.
 */
package com.talrotor.forum.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.loader.UserApi;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;
import com.talrotor.forum.common.api.UrlBuilder;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.base.OkHttpClientManager;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.UsersEntity;
import com.talrotor.forum.entity.home.BaseSettingDataEntity;
import com.talrotor.forum.entity.login.CountryDetailEntity;
import com.talrotor.forum.entity.login.VerifyCodeEntiry;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.ThirdPartyLogin;
import com.talrotor.forum.util.AccountManager;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ActivityStack;
import com.talrotor.forum.util.ActivityHistory;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.AccountTypeUtils;
import com.talrotor.forum.util.FindPasswordHelper;
import com.talrotor.forum.util.AccountValidator;
import com.talrotor.forum.wedgit.Button.VariableStateButton;
import com.talrotor.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

/**
 * Acts as its own click listener for every clickable view and as the SettingManager base-setting
 * listener; onBaseSettingSucceed continues the setup that initData starts.
 */
public class LoginSmsActivity extends BaseActivity
        implements View.OnClickListener, SettingManager.BaseSettingListener {
    /**
     * Resend lockout in seconds: used for the first countdown label and multiplied by 1000 for the
     * CountDownTimer, so 90 gives a 90000 ms run with 1000 ms ticks.
     */
    private final int DEFAULT_COUNT_DOWN = 90;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_regist)
    TextView tv_regist;
    @BindView(R.id.tv_forget)
    TextView tv_forget;
    @BindView(R.id.tv_get_message)
    TextView tv_get_message;
    @BindView(R.id.btn_login)
    VariableStateButton btn_login;
    @BindView(R.id.et_check_sms)
    EditText et_check_sms;
    @BindView(R.id.rl_country)
    RelativeLayout rl_country;
    @BindView(R.id.tv_country)
    TextView tv_country;
    @BindView(R.id.tv_country_name)
    TextView tv_country_name;
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.et_check)
    EditText et_check;
    @BindView(R.id.tv_password_login)
    TextView tv_password_login;
    @BindView(R.id.country_divider)
    View country_divider;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.phone_divider)
    View phoneDivider;
    @BindView(R.id.pic_code_divider)
    View picCodeDivider;
    @BindView(R.id.sms_code_divider)
    View smsCodeDivider;
    @BindView(R.id.warningview)
    WarningView warningView;
    /**
     * activity and context both point to this screen; both are set in initData before any listener
     * can use them.
     */
    private Activity activity;
    // 请求相关
    private ProgressDialog sendingDialog;
    private ProgressDialog loginDialog;

    private ThirdPartyLogin lifecycleHelper;
    /**
     * One request object, created in initDialogs, is reused for every SMS-code request.
     */
    private UserApi<SimpleReplyEntity> smsRequest;
    private UserApi<VerifyCodeEntiry> imageVerifyRequest;
    /**
     * Non-null only while a countdown runs; updateSmsButton ignores every call while it is set,
     * and onFinish clears it.
     */
    private CountDownTimer countDownTimer;
    private Context context;
    /**
     * 1 when the image captcha is required, anything else means not required; it stays 0 until the
     * verify response arrives, so until then the watchers and updateLoginButton ignore et_check.
     */
    private int verifyOpen = 0;

    @Override
    protected void initData(Bundle bundle) {
        // The layout must be set before ButterKnife.bind, because binding looks the annotated
        // views up in the content view.
        setContentView(R.layout.activity_sms_login);
        ButterKnife.bind(this);
        // Needed so onEvent receives the chosen country; onDestroy unregisters.
        MyApplication.getBus().register(this);
        // The screen is taken off ActivityStack here and added back in onResume.
        ActivityStack.getInstance().removeActivity(this);
        setSlidrCanBack();
        activity = this;
        context = this;
        // Keeps the soft keyboard closed when the screen opens.
        activity.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Optional number passed by the caller; it is set before bindListeners adds the watchers,
        // so no watcher runs for the prefilled text.
        String phone = getIntent().getStringExtra("phone");
        if (!StringUtils.isEmpty(phone)) {
            et_phone.setText(phone);
        }
        bindListeners();
        initDialogs();
        // The loading view covers the screen until the image-verify response is handled in
        // handelVerifySuccess.
        loadingView.show();//等待拿到基础设置的load
        // Registering the listener hands control to onBaseSettingSucceed, which finishes the phone
        // row and captcha setup.
        SettingManager.getInstance()
                .setListener(this);
    }

    /**
     * Runs only after base settings load. With national mode on (getOpenNational() == 1) it shows
     * the country row, fills the default country name and prefix, makes the name open the country
     * list, and caps the number length by that prefix; otherwise it hides the row and uses a fixed
     * 11-character cap.
     */
    private void setupPhoneRow() {
        BaseSettingDataEntity settingData = SettingManager.getInstance()
                .loadSettings();
        if (SettingManager.getInstance()
                .getOpenNational() == 1) {
            rl_country.setVisibility(View.VISIBLE);
            country_divider.setVisibility(View.VISIBLE);
            tv_country_name.setText(settingData.getDefault_national_country());
            tv_phone.setText(settingData.getDefault_national_prefix());
            tv_country_name.setOnClickListener(this);
            LinearLayout.LayoutParams layoutParams
                    = (LinearLayout.LayoutParams) btn_login.getLayoutParams();
            // Margins are changed on the button's existing LinearLayout params and then
            // reassigned, so the new 25 dp top margin takes effect.
            layoutParams.setMargins(0, DensityUtil.dp2px(this, 25.0F), 0, 0);
            btn_login.setLayoutParams(layoutParams);
            InputFilter[] FilterArray
                    = {new InputFilter.LengthFilter(AccountValidator
                    .getPhoneMaxLength(settingData.getDefault_national_prefix()))};
            et_phone.setFilters(FilterArray);
        } else {
            rl_country.setVisibility(View.GONE);
            country_divider.setVisibility(View.GONE);
            // Without a country choice, tv_phone shows a plain label instead of a prefix, and
            // requestSmsCode and attemptLogin then validate with countryCode86.
            tv_phone.setText(DensityUtil.getString(R.string.login_sms_account));
            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
            et_phone.setFilters(filters);
        }
    }

    /**
     * Bus callback for a picked country: the prefix goes into tv_phone, which is where
     * attemptLogin and requestSmsCode later read it, and the length cap is recomputed from that
     * prefix.
     */
    public void onEvent(CountryDetailEntity event) {
        if (event != null) {
            tv_country_name.setText(event.getCountry());
            String countryAreaCode = event.getMobile_prefix();
            tv_phone.setText(countryAreaCode);
            et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AccountValidator.getPhoneMaxLength(countryAreaCode))});
        }
    }

    /**
     * Fetches whether the image captcha is on. The loading view is made invisible first, and
     * handelVerifySuccess hides it once the answer is applied.
     */
    public void isAllowOpenImageVerify() {
        imageVerifyRequest = new UserApi<>();
        loadingView.setVisible(false);
        imageVerifyRequest.loadSettings(new ResponseCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry response) {
                handelVerifySuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
            }

            // onSuccess delegates here, so the parent onSuccess is still called before the
            // response is read.
            public void handelVerifySuccess(VerifyCodeEntiry response) {
                super.onSuccess(response);
                try {
                    // A response without data throws inside the try; the exception is printed, and
                    // loadingView.hide() below is then not reached.
                    verifyOpen = response.getData().getOpen();
                    if (verifyOpen == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        // Tapping the captcha image loads a new one, and the first image is loaded
                        // right away so the row is never shown empty.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                refreshPicCode();
                            }
                        });
                        refreshPicCode();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }
                    loadingView.hide();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Clearing the typed code first matters because the old code belongs to the previous image;
     * the cleared text also runs the et_check watcher, which drops the link to state 1 and makes
     * login untappable, since length 0 is not 4.
     */
    private void refreshPicCode() {
        et_check.setText("");
        // The image comes from the VERIFY_CODE_IMAGE endpoint through the shared OkHttp image
        // loader and is drawn into imv_check.
        OkHttpClientManager.getImageLoader().loadImage(imv_check, UrlBuilder.buildUrl(ApiUrls.VERIFY_CODE_IMAGE));
    }

    private void initDialogs() {
        // Login starts untappable; only updateLoginButton makes it tappable once the required
        // fields are filled.
        btn_login.setClickable(false);
        DensityUtil.resolveString(R.string.has_qq);
        DensityUtil.resolveString(R.string.has_weixin);
        DensityUtil.resolveString(R.string.has_weibo);
        sendingDialog = new ProgressDialog(this);
        sendingDialog.setProgressStyle(sendingDialog.STYLE_SPINNER);
        sendingDialog.setMessage(getString(R.string.sending));
        loginDialog = new ProgressDialog(this);
        loginDialog.setProgressStyle(loginDialog.STYLE_SPINNER);
        loginDialog.setMessage("正在登录");
        smsRequest = new UserApi<>();
        // Sets the initial get-code label before any watcher has run.
        updateSmsButton(1);
    }

    private void bindListeners() {
        tv_regist.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_password_login.setOnClickListener(this);
        tv_get_message.setOnClickListener(this);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Without a captcha, a non-empty number is enough for state 2; with one, et_check
                // must also hold exactly 4 characters, untrimmed here. For example, number "138"
                // with code "ab1c" gives 2, and with "ab1" gives 1.
                if (verifyOpen == 0) {
                    if (!StringUtils.isEmpty(edt.toString()))
                        updateSmsButton(2);
                    else
                        updateSmsButton(1);
                } else {
                    if (!StringUtils.isEmpty(edt.toString())
                            && et_check.getText()
                                    .toString()
                                    .length() == 4)
                        updateSmsButton(2);
                    else updateSmsButton(1);
                }
                // Every phone edit also rechecks the login button, because the number is one of
                // its required fields.
                updateLoginButton();
            }
        });
        et_check.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Here the image code is trimmed before the length check, so " ab1c" counts as 4,
                // and the number must be non-empty; verifyOpen is not consulted in this watcher.
                if (edt.toString()
                        .trim()
                        .length() == 4 && !StringUtils.isEmpty(et_phone.getText()
                        .toString()))
                    updateSmsButton(2);
                else updateSmsButton(1);
                updateLoginButton();
            }
        });
        // The SMS-code field affects only the login button, never the get-code link.
        et_check_sms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                updateLoginButton();
            }
        });
        // Each of the three fields colors its own divider with the selected color while focused
        // and the unselected color otherwise.
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneDivider.setBackgroundColor(
                            getResources().getColor(R.color.color_divider_selected));
                } else {
                    phoneDivider.setBackgroundColor(
                            getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        et_check.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    picCodeDivider.setBackgroundColor(
                            getResources().getColor(R.color.color_divider_selected));
                } else {
                    picCodeDivider.setBackgroundColor(
                            getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        et_check_sms.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    smsCodeDivider.setBackgroundColor(
                            getResources().getColor(R.color.color_divider_selected));
                } else {
                    smsCodeDivider.setBackgroundColor(
                            getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
    }

    /**
     * Each field is read as "" + text, so the checks below work on plain strings.
     */
    private void updateLoginButton() {
        String phone = "";
        phone = phone + et_phone.getText()
                .toString();
        String et_check_phone = "";
        et_check_phone = et_check_phone + et_check.getText()
                .toString();
        String sms = "";
        sms = sms + et_check_sms.getText()
                .toString();
        // For example, with verifyOpen 1, number "13800000000", SMS "123456" and image code "ab1",
        // the button stays untappable until a fourth code character is typed.
        if (verifyOpen == 0) {
            if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(sms)) btn_login.setClickable(true);
            else btn_login.setClickable(false);
        } else {
            if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(sms) && et_check_phone.length() == 4)
                btn_login.setClickable(true);
            else btn_login.setClickable(false);
        }
    }

    /**
     * Both get-code states 1 and 2 leave the link tappable, so the empty-field checks under
     * tv_get_message are what stop a request with missing input; requestSmsCode then checks the
     * number format.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;

            case R.id.tv_regist:
                startActivity(new Intent(context, RegistIdentifyPhoneActivity.class));
                break;

            case R.id.tv_forget:
                FindPasswordHelper.openFindPassword(this);
                break;

            case R.id.tv_get_message:
                if (StringUtils.isEmpty(et_phone.getText()
                        .toString())) {
                    Toast.makeText(activity, "请填写手机号", Toast.LENGTH_SHORT)
                            .show();
                    return;
                } else if (verifyOpen
                        == 1 && StringUtils.isEmpty(et_check.getText()
                        .toString())) {
                    Toast.makeText(activity, "请先输入图片验证码", Toast.LENGTH_SHORT)
                            .show();
                    return;
                } else {
                    requestSmsCode();
                }
                break;

            case R.id.btn_login:
                attemptLogin();
                break;

            case R.id.tv_password_login:
                // Passes check_login as false to the password screen and closes this one, so the
                // two login screens are not stacked.
                startActivity(new Intent(this, LoginActivity.class).putExtra("check_login", false));
                finish();
                break;

            case R.id.tv_country_name:
                // The chosen country comes back through onEvent, not as an activity result.
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
        }
    }

    /** 尝试登陆 */
    private void attemptLogin() {
        // In national mode the account is the trimmed prefix, one space, then the trimmed number,
        // e.g. tv_phone " 44 " and et_phone "123 " give "44 123"; otherwise it is only the trimmed
        // number.
        String account;
        if (SettingManager.getInstance()
                .getOpenNational() == 1) {
            account = tv_phone.getText()
                    .toString()
                    .trim() + " " + et_phone.getText()
                    .toString()
                    .trim();
        } else {
            account = et_phone.getText()
                    .toString()
                    .trim();
        }
        BaseSettingDataEntity baseSettingDataEntity = SettingManager.getInstance()
                .loadSettings();
        // Format validation uses the prefix from tv_phone in national mode and countryCode86
        // otherwise, and is given the untrimmed number; the message shown depends on
        // AccountTypeUtils.getAccountType(), where 0 selects the mobile text and any other value
        // selects the mail text.
        if (SettingManager.getInstance()
                .getOpenNational() == 1) {
            String myContryName = tv_phone.getText()
                    .toString()
                    .trim();
            if (!AccountValidator.isValidAccount(myContryName, et_phone.getText()
                    .toString())) {
                if (AccountTypeUtils.getAccountType() == 0) {
                    warningView.a(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.a(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        } else {
            String myCountryName = AccountValidator.countryCode86;
            if (!AccountValidator.isValidAccount(myCountryName, et_phone.getText()
                    .toString())) {
                if (AccountTypeUtils.getAccountType() == 0) {
                    warningView.a(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.a(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        }
        String codeNum = et_check_sms.getText()
                .toString();
        // The empty checks run after format validation, so they are reached only for numbers
        // AccountValidator accepts.
        if (StringUtils.isEmpty(account)) {
            warningView.a("手机号不能为空！");
            return;
        }
        if (StringUtils.isEmpty(codeNum)) {
            warningView.a("验证码不能为空！");
            return;
        }
        // When canAddPasswordAccount returns true, login stops here with no dialog shown and
        // inputs left enabled.
        if (AccountManager.canAddPasswordAccount(context, account)) {
            return;
        }
        // 设置不可编辑
        setInputsEnabled(false);
        // 弹出对话框
        loginDialog.show();
        // 最终的登陆操作
        loginWithSms(account, codeNum);
    }

    /** 验证码登录 */
    private void loginWithSms(final String phone, String code) {
        // On a network error the inputs are re-enabled and the login dialog closed, so the user
        // can retry.
        new UserApi<UsersEntity>().loginWithCode(phone, code, new ResponseCallback<UsersEntity>() {

            @Override
            public void onSuccess(UsersEntity response) {
                handelLoginSucceed(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                setInputsEnabled(true);
                loginDialog.dismiss();
            }

            // A ret of 0 means success; any other value only closes the dialog and re-enables the
            // inputs.
            public void handelLoginSucceed(final UsersEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0 && entity != null) {
                    // The session work runs one second later, posted on btn_login, while the login
                    // dialog stays visible.
                    btn_login.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (UserManager.getInstance()
                                    .isLogin()) {// 如果已登陆,则退出当前账号
                                // Logout success and failure lead to the same save-and-leave
                                // steps, so a failed logout does not block the new login.
                                AccountManager.logout(context, new AccountManager.LogoutCallback() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess() {
                                        // The phone account is saved before the session, and both
                                        // before onLoginSuccess closes the screen.
                                        AccountManager.savePhoneAccount(entity.getData(), phone);
                                        AccountManager.saveLoginSession(context, entity);
                                        onLoginSuccess();
                                        loginDialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(String identifies) {
                                        AccountManager.savePhoneAccount(entity.getData(), phone);
                                        AccountManager.saveLoginSession(context, entity);
                                        onLoginSuccess();
                                        loginDialog.dismiss();
                                    }
                                });
                            } else {
                                AccountManager.savePhoneAccount(entity.getData(), phone);
                                AccountManager.saveLoginSession(context, entity);
                                onLoginSuccess();
                                loginDialog.dismiss();
                                // 如果未登录，则直接线上电话验证登陆帐号
                            }
                        }
                    }, 1000);
                } else {
                    loginDialog.dismiss();
                    setInputsEnabled(true);
                }
            }
        });
    }


    /** 登录成功 */
    private void onLoginSuccess() {
        // MainTabActivity is started only when needsMainTab() returns false; the screen closes
        // either way.
        if (!ActivityHistory.getInstance()
                .needsMainTab()) startActivity(new Intent(this, MainTabActivity.class));
        activity.finish();
    }

    /** 获取验证码 */
    private void requestSmsCode() {
        // Builds phoneNum with the same prefix-space-number rule and the same validation as
        // attemptLogin.
        BaseSettingDataEntity baseSettingDataEntity = SettingManager.getInstance()
                .loadSettings();
        String phoneNum;
        if (SettingManager.getInstance()
                .getOpenNational() == 1) {
            String tvPhone = tv_phone.getText()
                    .toString()
                    .trim();
            phoneNum = tv_phone.getText()
                    .toString()
                    .trim() + " " + et_phone.getText()
                    .toString()
                    .trim();

            if (!AccountValidator.isValidAccount(tvPhone, et_phone.getText()
                    .toString())) {
                if (AccountTypeUtils.getAccountType() == 0) {
                    warningView.a(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.a(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        } else {
            String myCountryName = AccountValidator.countryCode86;
            String countryCode = myCountryName;
            phoneNum = et_phone.getText()
                    .toString()
                    .trim();
            if (!AccountValidator.isValidAccount(countryCode, et_phone.getText()
                    .toString())) {
                if (AccountTypeUtils.getAccountType() == 0) {
                    warningView.a(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.a(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        }
        // Stays null when the captcha is off, and null is what sendSmsCode then receives as the
        // image code.
        String codeNum = null;
        if (verifyOpen == 1) {
            codeNum = et_check.getText()
                    .toString();
            if (StringUtils.isEmpty(codeNum)) {// 如果验证码为空值提示错误
                warningView.a(getResources().getString(R.string.check_verify_code));
                return;
            }
        }
        // 开启获取动画
        sendingDialog.show();
        // Any earlier SMS code is cleared, which also runs the SMS watcher and makes login
        // untappable until a new code is typed.
        et_check_sms.setText("");
        smsRequest.sendSmsCode(phoneNum, codeNum, new ResponseCallback<SimpleReplyEntity>() {

            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handelSmsSucceed(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            // The sending dialog closes in onAfter rather than in onSuccess.
            @Override
            public void onAfter() {
                super.onAfter();
                sendingDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
            }

            public void handelSmsSucceed(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                try {
                    // 0代表成功
                    if (entity.getRet() == 0) {
                        updateSmsButton(3);
                    } else { // 不成功则刷新图片验证码
                        refreshPicCode();
                        et_check.setText("");
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 更新倒计时按钮
     *
     * @param type 1 正常 2 重新发送 3倒计时
     */
    private void updateSmsButton(int type) {
        // Calls made while a countdown runs are ignored, so the text watchers cannot make the link
        // tappable before the 90 seconds end. Types: 1 and 2 show the get-code text and stay
        // tappable, 3 locks the link and starts the countdown.
        if (countDownTimer == null) {
            switch (type) {
                case 1:
                    tv_get_message.setClickable(true);
                    tv_get_message.setTextColor(Color.parseColor("#507daf"));
                    tv_get_message.setText(R.string.get_sms_code);
                    break;
                case 2:
                    tv_get_message.setClickable(true);
                    tv_get_message.setTextColor(Color.parseColor("#507DAF"));
                    tv_get_message.setText(R.string.get_sms_code);
                    break;
                case 3:
                    tv_get_message.setClickable(false);
                    tv_get_message.setTextColor(Color.parseColor("#507daf"));
                    // The full 90-second label is shown at once, before the timer's first tick
                    // updates it.
                    tv_get_message.setText(DEFAULT_COUNT_DOWN + "秒后重获");
                    startCountdown();
                    break;
            }
        }
    }

    /***
     * 开启计时器
     */
    private void startCountdown() {
        // 90 * 1000 ms in total with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(DEFAULT_COUNT_DOWN * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division turns the remaining milliseconds into whole seconds, e.g. 89950
                // ms shows 89.
                tv_get_message.setText(millisUntilFinished / 1000 + "秒后重获");
            }

            @Override
            public void onFinish() {
                // The timer field must be cleared first, because updateSmsButton does nothing
                // while it is non-null; state 2 then makes the link tappable again.
                countDownTimer = null;
                updateSmsButton(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * 让帐号密码框不可编辑
     */
    private void setInputsEnabled(boolean enabled) {
        // Toggles the phone field, image-code field, register link and forgot link; the SMS-code
        // field and login button are not changed here.
        try {
            if (enabled) {
                et_phone.setEnabled(true);
                tv_regist.setEnabled(true);
                tv_forget.setEnabled(true);
                et_check.setEnabled(true);
            } else {
                et_phone.setEnabled(false);
                et_check.setEnabled(false);
                tv_regist.setEnabled(false);
                tv_forget.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the bus registration in initData.
        MyApplication.getBus().unregister(this);
        if (lifecycleHelper != null) lifecycleHelper.resetState();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleHelper != null) lifecycleHelper.resetState();
        // The screen is on ActivityStack while resumed and is removed again in onDestroy.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Back simply closes this screen.
        finish();
    }

    @Override
    public void onBaseSettingSucceed(boolean succeed) {
        // The listener is cleared first so this callback runs once per registration; on success
        // the phone row is laid out before the captcha request is sent.
        SettingManager.getInstance()
                .setListener(null);
        if (succeed) {
            setupPhoneRow();
            isAllowOpenImageVerify();
        } else {//如果数据请求失败，弹出提示，点击再次请求
            loadingView.showError(true, "数据请求失败");
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retrying only registers this screen as the listener again, which leads back
                    // to onBaseSettingSucceed.
                    SettingManager.getInstance()
                            .setListener(LoginSmsActivity.this);
                }
            });
        }
    }

    /**
     * Views are set up in initData, so nothing is done here.
     */
    @Override
    protected void initView() {
    }
}
