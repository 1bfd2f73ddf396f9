/*
 * Collects a username, password, gender and, when the server asks for one, a captcha; checks them
 * on the device; and submits a registration request. On success it stores the new account and
 * opens RegistUploadAvatarActivity with the chosen gender. initData binds the views, preselects
 * gender 2, creates the request objects and listeners, then reads cached settings. If
 * open_phone_reg is 1, the captcha and terms rows are hidden; otherwise loadVerifyCode asks the
 * server whether the captcha is on. The Next button runs validateInput, which calls register only
 * when every check passes; register's callbacks lock the inputs and route the reply by its ret
 * code.
 */
package com.talrotor.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.base.OkHttpClientManager;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;
import com.talrotor.forum.common.api.UrlBuilder;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.UsersEntity;
import com.talrotor.forum.entity.home.BaseSettingDataEntity;
import com.talrotor.forum.entity.login.VerifyCodeEntiry;
import com.talrotor.forum.event.VerifyCodeExpiredEvent;
import com.talrotor.forum.loader.UserApi;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.AccountManager;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.ActivityStack;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.wedgit.WarningView;
import com.talrotor.forum.wedgit.OneButtonDialog;
import com.hulab.debugkit.a;
import com.squareup.okhttp.Request;

/**
 * Implements OnFocusChangeListener so that onFocusChange can check the username and password
 * fields when they lose focus.
 */
public class RegistUserInfoActivity extends BaseActivity implements OnFocusChangeListener {

    /**
     * Trimmed username and password, filled in by validateInput. register and the account-saving
     * code read these fields, so they must be set before register runs.
     */
    private String username;
    private String password;
    /**
     * Phone number from the launching intent extra "regist_key_phone_number", or empty when there
     * is none. It is sent unchanged with the registration.
     */
    private String phoneNumber;
    @BindView(R.id.username)
    EditText mUsernameEditText;
    @BindView(R.id.password)
    EditText mPasswordEditText;
    @BindView(R.id.warningview)
    WarningView mWarningView;
    @BindView(R.id.icon_regist_male)
    ImageView icon_regist_male;
    @BindView(R.id.icon_regist_female)
    ImageView icon_regist_female;
    @BindView(R.id.tv_female_label)
    TextView tv_female_label;
    @BindView(R.id.tv_male_label)
    TextView tv_male_label;
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.et_check)
    EditText et_check;
    @BindView(R.id.v_username_divider)
    View v_username_divider;
    @BindView(R.id.v_password_divider)
    View v_password_divider;
    @BindView(R.id.v_check_divider)
    View v_check_divider;
    @BindView(R.id.tv_service)
    TextView tv_service;
    @BindView(R.id.ll_tiaokuan)
    LinearLayout ll_tiaokuan;
    /**
     * Copied from the cached settings value open_phone_reg. 1 hides the captcha and terms rows;
     * any other value runs loadVerifyCode. It stays 0 when no settings are cached.
     */
    private int phoneRegEnabled;
    private UserApi<SimpleReplyEntity> usernameChecker;
    private UserApi<UsersEntity> registerRequest;
    private UserApi<VerifyCodeEntiry> verifyCodeRequest;
    private ProgressDialog progressDialog;
    /**
     * 1 means male and 2 means female, as set by choseGender. The value is sent in the
     * registration and passed on as the extra regist_key_gender.
     */
    private int gender = 2;
    /**
     * These flags mirror gender so validateInput can tell whether a choice was made.
     * choseGender(1) and choseGender(2) leave exactly one of them true.
     */
    private boolean maleSelected = false;
    private boolean femaleSelected = false;
    private boolean defaultEnabled = true;
    /**
     * Set from the server reply in loadVerifyCode. Only the value 1 shows the captcha row and
     * loads its image.
     */
    private int captchaOpen = 0;// 0:关，1：开 默认关

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set and bound before any bound field is used, because choseGender and
        // initListeners below dereference those views.
        setContentView(R.layout.activity_regist_fill_info);
        ButterKnife.bind(this);
        // Added to the shared activity stack here on creation and again in each onResume;
        // onDestroy removes it.
        ActivityStack.getInstance().addActivity(this);
        setSlidrCanBack();
        // Female is preselected, so one gender flag is already true when validateInput first runs.
        choseGender(2);
        initFields();
        initListeners();
        BaseSettingDataEntity baseSettingDataEntity = SettingManager.getInstance().loadSettings();
        //调试功能：显示条款
        addDebugFunction(new a("显示条款") {
            @Override
            public Object call() throws Exception {
                return a();
            }

            @Override
            public String a() throws Exception {
                ll_tiaokuan.setVisibility(View.VISIBLE);
                return null;
            }
        });

        // With no cached settings neither branch runs, so the captcha and terms rows keep the
        // visibility the layout gives them and no captcha is loaded.
        if (baseSettingDataEntity != null) {
            phoneRegEnabled = baseSettingDataEntity.getOpen_phone_reg();
            if (phoneRegEnabled == 1) {
                //收集手机号
                rl_check.setVisibility(View.GONE);
                ll_tiaokuan.setVisibility(View.GONE);
            } else {
                //不采集手机号
                rl_check.setVisibility(View.VISIBLE);
                ll_tiaokuan.setVisibility(View.VISIBLE);
                // The captcha row is shown first; loadVerifyCode hides it again if the server
                // reports the captcha as off.
                loadVerifyCode();
            }
        }

    }

    private void initFields() {
        /** request object */
        usernameChecker = new UserApi<>();
        registerRequest = new UserApi<>();
        verifyCodeRequest = new UserApi<>();

        /** get phone number from previous activity
         * If no phone number was passed, it is empty
         */
        try {
            // getExtras returns null when the intent has no extras. The resulting exception is
            // caught below and turned into an empty phone number.
            Bundle bundle = getIntent().getExtras();
            phoneNumber = bundle.getString("regist_key_phone_number", "");
        } catch (Exception e) {
            phoneNumber = "";
        }
        // Created once and reused by register: shown in onBefore, and dismissed on error or when a
        // reply arrives. A touch outside the dialog does not dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.registering));
        progressDialog.setCanceledOnTouchOutside(false);

    }

    private void initListeners() {

        mUsernameEditText.setOnFocusChangeListener(this);
        mPasswordEditText.setOnFocusChangeListener(this);

        // A view keeps only one click listener, so these replace the listeners the view binding
        // set on the same views. Each one calls choseGender with the same value that onClick's
        // switch would use.
        icon_regist_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(2);
            }
        });
        icon_regist_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(1);
            }
        });
        tv_male_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(1);
            }
        });
        tv_female_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(2);
            }
        });
        mUsernameEditText.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                String content = mUsernameEditText.getText().toString();
            }
        });

        mPasswordEditText.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                String content = mPasswordEditText.getText().toString();
            }
        });

        // Colors each field's underline with the selected color while the field has focus, and
        // with the unselected color otherwise.
        mUsernameEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_username_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_username_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        mPasswordEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_password_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_password_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        et_check.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

    }

    /** 点击事件 */

    @OnClick
    public void onClick(View v) {

        // Handles the clicks wired up by the view binding and ignores ids it does not list. The
        // Next button always goes through validateInput, never straight to register.
        switch (v.getId()) {
            case R.id.tv_female_label:
            case R.id.icon_regist_female: {
                choseGender(2);
                break;
            }
            case R.id.tv_male_label:
            case R.id.icon_regist_male: {
                choseGender(1);
                break;
            }
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_service:
                NavigationUtils.openServiceTerms(context);
                break;

            case R.id.tv_privacy:
                NavigationUtils.openPrivacyPolicy(context);
                break;
            case R.id.btn_next:
                validateInput();
                break;

        }
    }

    private void loadVerifyCode() {
        // The loading view is dismissed only after a successful parse. On error it switches to a
        // failed state, and tapping that state retries this method.
        loadingView.showLoading();
        verifyCodeRequest.loadSettings(new ResponseCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry verifyCodeEntiry) {
                super.onSuccess(verifyCodeEntiry);
                try {
                    // A null data object throws here and lands in the catch, so the loading view
                    // is not dismissed on that path.
                    captchaOpen = verifyCodeEntiry.getData().getOpen();
                    if (captchaOpen == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        // Tapping the captcha image fetches a new one.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshVerifyCode();
                            }
                        });

                        refreshVerifyCode();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }
                    loadingView.dismissLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                }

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
            public void onError(Request call, Exception e, int errorCode) {
                try {
                    if (loadingView != null) {
                        loadingView.showFailed(errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadVerifyCode();
                            }
                        });
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        });
    }

    private void refreshVerifyCode() {
        // Loads a fresh captcha image from the built URL into imv_check. Besides the calls in
        // loadVerifyCode, register calls this after a rejected attempt.
        OkHttpClientManager.getImageLoader().loadImage(imv_check, UrlBuilder.buildUrl(ApiUrls.VERIFY_CODE_IMAGE));

    }

    /** 验证用户名密码格式合法性 */

    private void validateInput() {
        try {
            // Both values are trimmed, so leading and trailing spaces never reach the length
            // checks or the server.
            username = mUsernameEditText.getText().toString().trim();
            password = mPasswordEditText.getText().toString().trim();
            if (StringUtils.isEmpty(username)) // 用户名不能为空
            {
                mWarningView.show(getResources().getString(R.string.input_username_empty));
            } else if (!StringUtils.isValidUsername(username)) {
                mWarningView.show(getString(R.string.warn_name));
            } else if (StringUtils.isEmpty(password)) // 密码不能为空
            {
                mWarningView.show(getResources().getString(R.string.input_password));
            } else if (!femaleSelected && !maleSelected) {
                mWarningView.show(getString(R.string.warn_regist_select_gender));
            } else if (password.length() < 6) // 密码不能小于6位
            {
                mWarningView.show(getResources().getString(R.string.password_min));
            } else if (password.length() > 16) // 密码不能大于16位
            {
                mWarningView.show(getResources().getString(R.string.password_max));
            } else if (password.matches("[0-9]*") || password.matches("[a-zA-Z]+")) {
                mWarningView.show(getResources().getString(R.string.password_style_msg));
            } else {
                // The inputs are actually disabled in register's onBefore callback, not here.
                register(); // 在网络请求返回之前设置按钮、编辑框不可用，避免重复提交
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // EditText失去焦点时校验输入
        if (!hasFocus) {
            // Only the username and password ids are handled. checkUsername may send a network
            // request; checkPassword only checks on the device.
            switch (v.getId()) {
                case R.id.username:
                    checkUsername();
                    break;
                case R.id.password:
                    checkPassword();
                    break;
            }
        }
    }

    /** 注册用户 */

    private void register() {
        // The captcha text is sent untrimmed and is empty when the captcha row was never filled
        // in.
        String checkCode = et_check.getText().toString();
        // Sends the registration through bindThirdParty, with 0 and empty strings in the leading
        // slots. The remaining arguments are, in order, username, password, phone, gender, an
        // empty string and the captcha.
        registerRequest.bindThirdParty(0, "", "", username, password, phoneNumber, gender, "", checkCode, new ResponseCallback<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity response) {
                super.onSuccess(response);
                handleRegisterResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The dialog and the input lock start just before the request goes out, which
                // blocks a second tap on Next while the request runs.
                progressDialog.show();
                setInputsEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e, int errorCode) {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // After a transport error the inputs are unlocked so the user can try again.
                    // The captcha image is not refreshed on this path.
                    setInputsEnabled(true);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            void handleRegisterResult(final UsersEntity response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // 0 takes the success path, 10004 shows the expired-code dialog, and any other
                // value resets the captcha and unlocks the inputs.
                int ret = response.getRet();
                if (ret == 0) {
                    // A reply with ret 0 but no user data is treated as a failure and shows a
                    // toast.
                    if (response.getData() == null) {
                        Toast.makeText(context, "注册失败...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // If another session is logged in, it is logged out first. The new account is
                    // then saved and the avatar screen opened, whether that logout succeeds or
                    // fails.
                    if (UserManager.getInstance().isLogin()) {
                        AccountManager.logout(context, new AccountManager.LogoutCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess() {
                                // Saves the trimmed password captured by validateInput together
                                // with the returned user data.
                                AccountManager.savePasswordAccount(response.getData(), password);
                                AccountManager.saveLoginSession(context, response);
                                Intent intent = new Intent(context, RegistUploadAvatarActivity.class);
                                intent.putExtra("regist_key_gender", gender);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(String msg) {
                                AccountManager.savePasswordAccount(response.getData(), password);
                                AccountManager.saveLoginSession(context, response);
                                Intent intent = new Intent(context, RegistUploadAvatarActivity.class);
                                intent.putExtra("regist_key_gender", gender);
                                startActivity(intent);
                            }
                        });
                    } else {
                        AccountManager.savePasswordAccount(response.getData(), password);
                        AccountManager.saveLoginSession(context, response);
                        Intent intent = new Intent(context, RegistUploadAvatarActivity.class);
                        intent.putExtra("regist_key_gender", gender);
                        startActivity(intent);
                    }


                } else if (ret == 10004) {
                    // The dialog's only button posts VerifyCodeExpiredEvent on the app bus and
                    // closes this screen.
                    final OneButtonDialog dialog = new OneButtonDialog(context);
                    dialog.showWithTitle("", "验证码已失效，请返回重新获取", "返回去获取");
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            MyApplication.getBus().post(new VerifyCodeExpiredEvent());
                            finish();
                        }
                    });
                } else {
                    // Loads a new captcha image, clears the captcha field and unlocks the inputs
                    // so the user can submit again.
                    refreshVerifyCode();
                    et_check.setText("");
                    setInputsEnabled(true);
                }
            }
        });
    }

    /** 检查用户名是否合法，并且已经被注册 */
    private void checkUsername() {
        // An empty name returns without any message, and a name that fails isValidUsername shows
        // warn_name. Only a valid name is sent to the server.
        String name = mUsernameEditText.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            return;
        } else if (StringUtils.isValidUsername(name)) {
            usernameChecker.checkUsername(name, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    super.onSuccess(response);
                    handleUsernameResult(response);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                void handleUsernameResult(final SimpleReplyEntity result) {
                }
            });
        } else {
            mWarningView.show(getString(R.string.warn_name));
        }

    }

    /** 检查密码 */

    private void checkPassword() {
        // This local variable shadows the password field, so the check here does not change what
        // register sends.
        String password = mPasswordEditText.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            return;
        } else if (StringUtils.isValidPassword(password) == false) {
            mWarningView.show(getString(R.string.warn_password));
        }
    }

    /** 选择性别 */

    public void choseGender(int gender) {
        // Values other than 1 and 2 are stored in gender but change neither the flags nor the
        // icons and label colors.
        this.gender = gender;
        switch (gender) {
            case 1: {
                maleSelected = true;
                femaleSelected = false;
                icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_selected);
                icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_normal);
                tv_male_label.setTextColor(ContextCompat.getColor(context, R.color.color_male_selected));
                tv_female_label.setTextColor(ContextCompat.getColor(context, R.color.color_gender_unselected));
            }
            break;
            case 2: {
                femaleSelected = true;
                maleSelected = false;
                icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_selected);
                icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_normal);
                tv_female_label.setTextColor(ContextCompat.getColor(context, R.color.color_female_selected));
                tv_male_label.setTextColor(ContextCompat.getColor(context, R.color.color_gender_unselected));
            }
            break;
        }
    }

    /**
     * The captcha field, the finish control and the privacy link are not in this list, so they
     * stay usable while the inputs are locked.
     */
    private void setInputsEnabled(boolean enabled) {
        mUsernameEditText.setEnabled(enabled);
        mPasswordEditText.setEnabled(enabled);
        icon_regist_female.setEnabled(enabled);
        icon_regist_male.setEnabled(enabled);
        tv_service.setEnabled(enabled);
        btn_next.setEnabled(enabled);
    }

    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the shared stack that initData and onResume add it to.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen is resumed, in addition to the add in initData.
        ActivityStack.getInstance().addActivity(this);
    }

}
