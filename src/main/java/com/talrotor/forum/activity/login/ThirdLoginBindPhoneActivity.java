/*
 * Lets a user coming from a third-party login attach a phone number or email address by collecting
 * the account, an optional image captcha and a sent code, then registering and handing off to
 * ThirdLoginFillUserInfoActivity. initData binds the views, reads the third-party identity extras
 * and asks the server whether the image captcha is on. That answer is stored in captchaRequired,
 * which decides which send path onClick takes and what updateNextButton demands before the next
 * button accepts taps. A successful send moves the get-code link into a 90-second CountDownTimer,
 * and while that timer exists setGetMessageState ignores every state change. Country choices and
 * captcha resets arrive as bus events, so the activity registers with the bus in initData and
 * unregisters in onDestroy.
 */
package com.talrotor.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;
import com.talrotor.forum.common.api.UrlBuilder;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.base.OkHttpClientManager;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.home.BaseSettingDataEntity;
import com.talrotor.forum.entity.login.CountryDetailEntity;
import com.talrotor.forum.entity.login.VerifyCodeEntiry;
import com.talrotor.forum.event.ResetVerifyCodeEvent;
import com.talrotor.forum.loader.UserApi;
import com.talrotor.forum.util.AccountTypeUtils;
import com.talrotor.forum.util.AccountValidator;
import com.talrotor.forum.util.ActivityStack;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.wedgit.Button.VariableStateButton;
import com.talrotor.forum.wedgit.ConfirmDialog;
import com.talrotor.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

/**
 * 绑定手机号码验证码注册
 */
public class ThirdLoginBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key under which submitBind passes the submitted account string, with the country
     * prefix and a space in front when national selection is on, to
     * ThirdLoginFillUserInfoActivity.
     */
    public static final String KEY_PHONE = "phone";

    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_country_name)
    TextView tvCountryName;
    @BindView(R.id.rl_country)
    RelativeLayout rlCountry;
    @BindView(R.id.country_divider)
    View countryDivider;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.v_phone_divider)
    View v_phone_divider;
    @BindView(R.id.tv_sms_code)
    TextView tvSmsCode;
    @BindView(R.id.et_checksms)
    EditText etChecksms;
    @BindView(R.id.tv_get_message)
    TextView tvGetMessage;
    @BindView(R.id.v_sms_divider)
    View v_sms_divider;
    @BindView(R.id.v_check_divider)
    View v_check_divider;
    @BindView(R.id.btn_next)
    VariableStateButton btnNext;
    @BindView(R.id.et_check)
    EditText etCheck;
    /**
     * Used only by requestVerifyInfo to learn whether the image captcha is switched on.
     */
    private UserApi<VerifyCodeEntiry> verifyCodeApi;
    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    /**
     * Shared by the send paths (sendPhoneCode or sendEmailCode) and by submitBind
     * (registerByPhone).
     */
    private UserApi<SimpleReplyEntity> smsApi;
    @BindView(R.id.tv_bind_account)
    TextView tvBindAccount;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.warningview)
    WarningView warningView;
    /**
     * Non-null exactly while a resend countdown runs; setGetMessageState checks it, so it also
     * acts as the lock that keeps text watchers from re-enabling the link mid-countdown.
     */
    private CountDownTimer countDownTimer;
    private ProgressDialog progressDialog;
    /**
     * One dialog reused for every error reply; each reply replaces its confirm button listener, so
     * only the latest handler runs.
     */
    private ConfirmDialog messageDialog;

    /**
     * The third-party identity fields below are filled from intent extras in initData and
     * forwarded unchanged to the next screens.
     */
    private String unionId;

    private String username;
    private String thirdLoginType;
    private String openId;
    private String nickname;
    private String gender;
    private String userIcon;

    /**
     * Stays 0 until requestVerifyInfo succeeds, so before the reply every watcher and click
     * handler takes the no-captcha path.
     */
    private int captchaRequired = 0;// 是否需要图片验证码：0不要，1需要
    /**
     * Read once in initData; every branch treats 0 as phone and any other value as email.
     */
    private int loginType = 0;  // 0：手机登录  1:邮箱登录

    @Override
    protected void initView() {
    }

    /**
     * The order matters. The content view must be set before binding, and the views must be bound
     * before initViews uses them. Intent extras are read before anything needs them.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_identify_phone);
        ActivityStack.getInstance().addActivity(this);
        setSlidrCanBack();
        // Binding attaches the @OnClick listener, and setting a click listener makes btnNext
        // clickable; initViews runs after this so its setClickable(false) is what holds until
        // updateNextButton allows a tap.
        ButterKnife.bind(this);
        // The isRegistered check means the bus registration happens at most once for this
        // instance, matching the single unregister in onDestroy.
        if (!MyApplication.getBus().isRegistered(this))
            MyApplication.getBus().register(this);
        loginType = AccountTypeUtils.getLoginType();
        initViews();
        unionId = getIntent().getStringExtra("third_login_unionId");  // 第三方登录成功返回的ID
        LogUtils.logFormattedWithTag("ThirdLoginBindPhoneActivity", "init===>>mUnionId: " + unionId);
        username = getIntent().getStringExtra("third_login_username");
        thirdLoginType = getIntent().getStringExtra("third_login_type");
        openId = getIntent().getStringExtra("third_login_open_id");
        nickname = getIntent().getStringExtra("third_login_nickname");
        gender = getIntent().getStringExtra("third_login_gender");
        userIcon = getIntent().getStringExtra("third_login_usericon");
        LogUtils.logFormattedWithTag("ThirdLoginBindPhoneActivity", "init===>mNickname==>" + nickname
                + "\nthird_login_gender===>" + gender);
        // Starts an asynchronous request; the captcha row and captchaRequired only change when its
        // success callback runs.
        requestVerifyInfo();
        // Runs after initViews so that, when national selection is off, it can replace the tvPhone
        // label set by initCountrySelector; when it is on, tvPhone keeps showing the prefix.
        updateHints();
    }

    private void initViews() {
        messageDialog = new ConfirmDialog(context);
        btnNext.setClickable(false);
        // The image captcha row stays hidden until the server reports it open, so the no-captcha
        // layout is the default.
        rl_check.setVisibility(View.GONE); // 首先隐藏图片验证码区域
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.sending)); // 设置进度条的 Message
        // State 1 leaves the get-code link clickable with its normal text; no countdown exists
        // yet, so the call is not ignored.
        setGetMessageState(1);
        initCountrySelector();
        rlFinish.setOnClickListener(this);
        // Both watchers on etPhone run on every edit in the order they were added, so the
        // setGetMessageState call from the second watcher is the one that stands. This one picks
        // state 2 for exactly 11 trimmed characters, otherwise state 1.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() == 11) {
                    setGetMessageState(2);
                } else {
                    setGetMessageState(1);
                }
            }
        });
        verifyCodeApi = new UserApi<>();
        smsApi = new UserApi<>();
        // Without a captcha, any non-empty phone text gives state 2; with a captcha, state 2 also
        // needs etChecksms to hold exactly 4 characters. It then re-evaluates the next button.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (captchaRequired == 0) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        setGetMessageState(2);
                    } else {
                        setGetMessageState(1);
                    }
                } else {
                    if (!StringUtils.isEmpty(s.toString())) {
                        if (etChecksms.getText().toString().length() == 4) {
                            setGetMessageState(2);
                        } else {
                            setGetMessageState(1);
                        }
                    } else {
                        setGetMessageState(1);
                    }
                }
                updateNextButton();
            }
        });
        // Because && binds tighter than ||, this gives state 2 whenever captchaRequired is 0, or
        // when the trimmed image code is 4 characters and the phone is non-empty; for example
        // captchaRequired 1 and code "ab3" gives state 1.
        etCheck.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() == 4 && !StringUtils.isEmpty(etPhone.getText().toString()) || captchaRequired == 0) {
                    setGetMessageState(2);
                } else {
                    setGetMessageState(1);
                }
                updateNextButton();
            }
        });
        // The SMS code field only affects whether the next button accepts taps, not the get-code
        // link.
        etChecksms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButton();
            }
        });
        // The three focus listeners below only recolour the divider under their own field between
        // the selected and unselected colours.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_phone_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_phone_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        etCheck.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        etChecksms.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_sms_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_sms_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
    }

    /**
     * Enables the next button only when phone and sent code are non-empty; with captchaRequired 1
     * the image code must also be exactly 4 characters, so "12345" keeps it disabled even with the
     * other fields filled.
     */
    private void updateNextButton() {
        String phone = "" + etPhone.getText().toString();
        String check = "" + etCheck.getText().toString();
        String smscheck = "" + etChecksms.getText().toString();
        if (captchaRequired == 0) {
            if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(smscheck)) {
                btnNext.setClickable(true);
            } else {
                btnNext.setClickable(false);
            }
        } else {
            if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(smscheck) && check.length() == 4) {
                btnNext.setClickable(true);
            } else {
                btnNext.setClickable(false);
            }
        }
    }

    /**
     * Switches labels, hint and keyboard type between phone and email; the email branch uses an
     * email-address input type so the keyboard offers the @ key.
     */
    private void updateHints() {
        if (loginType == 0) {
            if (SettingManager.getInstance().getOpenNational() != 1)
                tvPhone.setText(getString(R.string.verify_phone));
            // The hint is always set, while the tvPhone label above is only set when national
            // selection is off, since then tvPhone is not holding a country prefix.
            etPhone.setHint("输入" + getString(R.string.verify_phone));
            tvSmsCode.setText("短信验证码");
            etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            if (SettingManager.getInstance().getOpenNational() != 1)
                tvPhone.setText(getString(R.string.verify_mail));
            etPhone.setHint("输入" + getString(R.string.verify_mail));
            tvSmsCode.setText(getString(R.string.verify_mail) + "验证码");
            etPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    /**
     * 初始化国家地区选择器
     */
    private void initCountrySelector() {
        // A null settings object is handled like national selection being off, so the default
        // branch is used.
        BaseSettingDataEntity settingInfo = SettingManager.getInstance().loadSettings();
        if (settingInfo != null && settingInfo.getOpen_national() == 1) {
            // 配置了国家地区选项，可以进行地区选择
            rlCountry.setVisibility(View.VISIBLE);
            countryDivider.setVisibility(View.VISIBLE);
            // 初始化设置国家与区号
            tvCountryName.setText(settingInfo.getDefault_national_country());
            // With national selection on, tvPhone holds the dialing prefix, and the send and
            // submit paths read it back from here to build the account string.
            tvPhone.setText(settingInfo.getDefault_national_prefix());
            // The country name is only tappable in this branch, so onClick only sees
            // tv_country_name when national selection is on.
            tvCountryName.setOnClickListener(this);
            // Caps typed length at the maximum that AccountValidator allows for the default
            // prefix; onEvent swaps this filter when another country is picked.
            InputFilter[] filters = {new InputFilter.LengthFilter(AccountValidator.getPhoneMaxLength(settingInfo.getDefault_national_prefix()))};
            etPhone.setFilters(filters);     // 输入长度限制
        } else {
            // 无配置，使用默认
            rlCountry.setVisibility(View.GONE);
            countryDivider.setVisibility(View.GONE);
            tvPhone.setText(DensityUtil.getString(R.string.login_sms_account));
            // Without national settings, the length cap comes from AccountValidator.countryCode86,
            // the same code submitBind validates against.
            InputFilter[] filters = {new InputFilter.LengthFilter(AccountValidator.getPhoneMaxLength(AccountValidator.countryCode86))};
            etPhone.setFilters(filters); // 输入长度限制
        }
    }

    /**
     * Fetches the captcha switch; on success it shows or hides the captcha row and dismisses
     * loading, and on error it shows a failed state whose tap re-runs this whole method.
     */
    private void requestVerifyInfo() {
        loadingView.showLoading();
        verifyCodeApi.loadSettings(new ResponseCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry verifyCodeEntiry) {
                super.onSuccess(verifyCodeEntiry);
                try {
                    // getOpen() of 1 turns the captcha on; any other value hides the row, although
                    // captchaRequired keeps the raw value.
                    captchaRequired = verifyCodeEntiry.getData().getOpen();
                    if (captchaRequired == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        // Each successful reply sets a fresh listener, so repeated retries still
                        // leave one reload action on the image.
                        imv_check.setOnClickListener(new View.OnClickListener() { // 点击显示新验证码
                            @Override
                            public void onClick(View v) {
                                refreshCaptcha();
                            }
                        });
                        // Loads the first image right away so the user has a captcha to read
                        // before tapping the get-code link.
                        refreshCaptcha();
                    } else
                        rl_check.setVisibility(View.GONE);
                    loadingView.dismissLoading();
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
            public void onError(Request request, Exception e, int statusCode) {
                try {
                    if (loadingView != null) {
                        // The status code is passed to the loading view so it can show the
                        // failure, and the retry listener lets the user repeat the request.
                        loadingView.showFailed(statusCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestVerifyInfo();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Clearing etCheck first fires its watcher, so the get-code state and the next button are
     * re-evaluated against an empty image code before the new image loads from the captcha URL.
     */
    private void refreshCaptcha() {
        etCheck.setText("");
        OkHttpClientManager.getImageLoader().loadImage(imv_check, UrlBuilder.buildUrl(ApiUrls.CAPTCHA_IMAGE));
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        // Only phone login with national selection on puts the prefix in front; for example a
        // tvPhone text of "86" and a number of "13800000000" give "86 13800000000", while email
        // login sends the trimmed field alone.
        String phone;
        if (loginType == 0 && SettingManager.getInstance().getOpenNational() == 1) {
            phone = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
        } else
            phone = etPhone.getText().toString().trim();
        // In this no-captcha path the third argument is the text of the SMS code field.
        String check = etChecksms.getText().toString();
        if (loginType == 0) {   // 手机号注册
            // The spinner is shown only in the phone branch here; onAfter below dismisses it.
            progressDialog.show();
            smsApi.sendPhoneCode(0, phone, check, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity object) {
                    super.onSuccess(object);
                    int ret = object.getRet();
                    // A return code of 0 is the only case that enters state 3 and starts the
                    // 90-second countdown.
                    if (ret == 0) {
                        setGetMessageState(3);
                    } else {
                        String msg = object.getText();
                        // For 705 a dialog shows the server text, or a fixed fallback when the
                        // text is empty, and its confirm clears the phone field, which through the
                        // etPhone watchers resets the link and the next button. Other non-zero
                        // codes show nothing here.
                        if (ret == 705) {
                            if (StringUtils.isEmpty(msg)) {
                                msg = "该手机已被注册";
                            }
                            messageDialog.showMessage(msg, "确定");
                            messageDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    etPhone.setText("");
                                    messageDialog.dismiss();
                                }
                            });
                            return;
                        }
                    }
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // The spinner is dismissed in onAfter rather than in onSuccess, so it is tied
                    // to the callback finishing instead of to a particular reply.
                    progressDialog.dismiss();
                }
            });
        } else {
            // 邮箱注册
            smsApi.sendEmailCode(0, phone, check, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity object) {
                    super.onSuccess(object);
                    int ret = object.getRet();
                    if (ret == 0) {
                        setGetMessageState(3);
                    } else {
                        String msg = object.getText();
                        if (ret == 705) {
                            if (StringUtils.isEmpty(msg)) {
                                msg = "该手机已被注册";
                            }
                            messageDialog.showMessage(msg, "确定");
                            messageDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    etPhone.setText("");
                                    messageDialog.dismiss();
                                }
                            });
                            return;
                        }
                    }
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCodeWithCaptcha() {
        // Builds the account exactly as sendSmsCode does, but the third argument sent is the image
        // captcha text.
        String phone;
        if (loginType == 0 && SettingManager.getInstance().getOpenNational() == 1) {
            phone = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
        } else
            phone = etPhone.getText().toString().trim();
        String check = etCheck.getText().toString();
        // An empty image code stops here with a warning and no request is sent.
        if (StringUtils.isEmpty(check)) {
            warningView.a("请先填写图片验证码");
        } else {
            // Clears any earlier code before sending so an old one is not submitted with the new
            // request.
            etChecksms.setText("");
            progressDialog.show();
            if (loginType == 0) {
                smsApi.sendPhoneCode(0, phone, check, new ResponseCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity object) {
                        super.onSuccess(object);
                        try {
                            int ret = object.getRet();
                            if (ret == 0) {
                                setGetMessageState(3);
                            } else {
                                String msg = "" + object.getText();
                                if (ret == 705) {
                                    if (StringUtils.isEmpty(msg)) {
                                        msg = "该手机已被注册";
                                    }
                                    // Confirming the 705 dialog resets everything: new captcha
                                    // image, and empty code and phone fields.
                                    messageDialog.showMessage(msg, "确定");
                                    messageDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            refreshCaptcha();
                                            etChecksms.setText("");
                                            etPhone.setText("");
                                            messageDialog.dismiss();
                                        }
                                    });
                                    // The captcha is also refreshed at once, so a new image is
                                    // already showing behind the dialog.
                                    refreshCaptcha();
                                } else {
                                    // For any other non-zero code the user gets a new captcha
                                    // image and an empty code field to try again.
                                    refreshCaptcha();
                                    etChecksms.setText("");
                                }
                            }
                        } catch (Resources.NotFoundException e) {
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
                        progressDialog.dismiss();
                    }
                });
            } else {
                // Email branch, same flow as above through sendEmailCode.
                smsApi.sendEmailCode(0, phone, check, new ResponseCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity object) {
                        super.onSuccess(object);
                        try {
                            int ret = object.getRet();
                            if (ret == 0) {
                                setGetMessageState(3);
                            } else {
                                String msg = "" + object.getText();
                                if (ret == 705) {
                                    if (StringUtils.isEmpty(msg)) {
                                        msg = "该手机已被注册";
                                    }
                                    messageDialog.showMessage(msg, "确定");
                                    messageDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            refreshCaptcha();
                                            etChecksms.setText("");
                                            etPhone.setText("");
                                            messageDialog.dismiss();
                                        }
                                    });
                                    refreshCaptcha();
                                } else {
                                    refreshCaptcha();
                                    etChecksms.setText("");
                                }
                            }
                        } catch (Resources.NotFoundException e) {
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
                        progressDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * State 1 and state 2 both make the link clickable with the get-code text, and state 3
     * disables it and starts the countdown. Any call made while countDownTimer is non-null does
     * nothing, so a running countdown cannot be interrupted by the text watchers.
     */
    private void setGetMessageState(int which) {
        if (countDownTimer == null) {
            switch (which) {
                case 1:
                    tvGetMessage.setClickable(true);
                    tvGetMessage.setTextColor(Color.parseColor("#507daf"));
                    tvGetMessage.setText(R.string.get_sms_code);
                    break;
                case 2:
                    tvGetMessage.setClickable(true);
                    tvGetMessage.setTextColor(Color.parseColor("#507DAF"));
                    tvGetMessage.setText(R.string.get_sms_code);
                    break;
                case 3:
                    tvGetMessage.setClickable(false);
                    tvGetMessage.setTextColor(Color.parseColor("#507daf"));
                    // Placeholder text until the first onTick replaces it with the live remaining
                    // seconds.
                    tvGetMessage.setText("90秒后重获");
                    startCountdown();
                    break;
            }
        }
    }

    private void startCountdown() {
        // 90,000 ms with a tick every 1,000 ms; onTick uses integer division, so 45,300 ms left
        // shows "45秒后重获".
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tvGetMessage.setText((millisUntilFinished / 1000) + "秒后重获");
            }

            @Override
            public void onFinish() {
                // Nulling the timer before calling setGetMessageState is needed, because that
                // method ignores calls while the timer is non-null; state 2 then re-enables the
                // link.
                countDownTimer = null;
                setGetMessageState(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * 提交验证码（获取手机号，SMS验证码，邮箱验证码
     */
    private void submitBind() {
        // Unlike the send paths, this adds the prefix whenever national selection is on, whatever
        // loginType is; "86" and "13800000000" give "86 13800000000".
        String phone;
        if (SettingManager.getInstance().getOpenNational() == 1) {
            phone = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
        } else
            phone = etPhone.getText().toString().trim();
        String smscheck = etChecksms.getText().toString();
        SettingManager.getInstance().loadSettings();
        // When national selection is on, the selected prefix shown in tvPhone is validated with
        // the number. Otherwise AccountValidator.countryCode86 is used.
        if (SettingManager.getInstance().getOpenNational() == 1) {
            // 有配置手机区号，需判断区号与手机号是否合法
            if (!AccountValidator.isValidAccount(tvPhone.getText().toString().trim(), etPhone.getText().toString())) {
                // The warning wording follows loginType, phone or email, while the check above is
                // the same for both.
                if (loginType == 0)
                    warningView.a(getResources().getString(R.string.mobile_num_no_full));
                else
                    warningView.a(getResources().getString(R.string.mail_num_no_full));
                return;
            }
        } else {
            // 无配置手机区号，仅需默认区号+手机号
            if (!AccountValidator.isValidAccount(AccountValidator.countryCode86, etPhone.getText().toString())) {
                if (loginType == 0)
                    warningView.a(getResources().getString(R.string.mobile_num_no_full));
                else
                    warningView.a(getResources().getString(R.string.mail_num_no_full));
                return;
            }
        }
        // The empty checks run only after AccountValidator has accepted the account.
        if (StringUtils.isEmpty(phone)) {
            warningView.a("手机号不能为空！");
            return;
        }
        if (StringUtils.isEmpty(smscheck)) {
            warningView.a("验证码不能为空！");
            return;
        }
        // A final copy so the anonymous callback can put the exact submitted string under
        // KEY_PHONE.
        final String phoneNumber = phone;
        // The third-party nickname goes along with the account and code in the registration
        // request.
        smsApi.registerByPhone(phone, smscheck, this.nickname, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity object) {
                super.onSuccess(object);
                // Only ret 0 moves on; the next screen gets the account string plus every
                // third-party extra this activity received, the icon included.
                if (object.getRet() == 0) {
                    // 验证码校验成功，跳到完善用户信息Acty
                    Intent regInfo = new Intent(context, ThirdLoginFillUserInfoActivity.class);
                    regInfo.putExtra(KEY_PHONE, phoneNumber);
                    regInfo.putExtra("third_login_unionId", unionId);
                    regInfo.putExtra("third_login_open_id", openId);
                    regInfo.putExtra("third_login_type", thirdLoginType);
                    regInfo.putExtra("third_login_username", username);
                    regInfo.putExtra("third_login_nickname", nickname);
                    regInfo.putExtra("third_login_gender", gender);
                    regInfo.putExtra("third_login_usericon",userIcon);
                    startActivity(regInfo);
                } else {
                    // On any other reply the user stays here with a new captcha image and an empty
                    // image code field.
                    refreshCaptcha();
                    etCheck.setText("");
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
            public void onError(Request request, Exception e, int statusCode) {
                // Transport errors are only logged; no message is shown to the user.
                if (e != null) {
                    LogUtils.logWithTag("verify_code", "" + e.getMessage());
                }
            }
        });
    }

    /**
     * ButterKnife routes the five annotated ids here; rl_finish and tv_country_name reach this
     * method through setOnClickListener(this) in initViews and initCountrySelector.
     */
    @Override
    @OnClick({R.id.btn_next, R.id.tv_get_message, R.id.tv_service, R.id.tv_privacy, R.id.tv_bind_account})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:         // 完成，提交所有信息
                submitBind();
                break;
            case R.id.rl_finish:         // 退出
                finish();
                break;
            case R.id.tv_country_name:  // 选择国家地区
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
            case R.id.tv_get_message:    // 获取短信验证码
                // The phone check comes first, so an empty account never reaches either send
                // method.
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    Toast.makeText(context, "请填写手机号", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // With captcha on, the image code must be present before sendSmsCodeWithCaptcha; a
                // captchaRequired value other than 0 or 1 sends nothing.
                if (captchaRequired == 1) {
                    if (StringUtils.isEmpty(etCheck.getText().toString())) {
                        Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    sendSmsCodeWithCaptcha(); // 需要图片验证码，取验证码
                } else if (captchaRequired == 0) {
                    sendSmsCode(); // 不需要图片验证码
                }
                break;
            case R.id.tv_service: // 服务条款
                NavigationUtils.openServiceTerms(context);
                break;
            case R.id.tv_privacy: // 隐私
                NavigationUtils.openPrivacyPolicy(context);
                break;
            case R.id.tv_bind_account:  // 绑定已有论坛账号
                // Hands the six third-party extras, under the same keys, to the screen for binding
                // an existing forum account.
                Intent regIntent = new Intent(context, BindAccountActivity.class);
                regIntent.putExtra("third_login_username", username);
                regIntent.putExtra("third_login_unionId", unionId);
                regIntent.putExtra("third_login_open_id", openId);
                regIntent.putExtra("third_login_type", thirdLoginType);
                regIntent.putExtra("third_login_nickname", nickname);
                regIntent.putExtra("third_login_gender", gender);

                context.startActivity(regIntent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering and cancelling the countdown here stops bus events and onTick calls from
        // touching this activity's views after it is destroyed.
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        ActivityStack.getInstance().removeActivity(this);
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly with finish.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adds this activity to ActivityStack again each time it comes back to the foreground.
        ActivityStack.getInstance().addActivity(this);
    }

    /**
     * Bus callback with the chosen country. It puts the new prefix into tvPhone, which is read
     * when building the account to send, and updates the input length filter for that prefix.
     */
    public void onEvent(CountryDetailEntity entity) {
        // 设置选中的国家和区号
        if (entity != null) {
            // A null event is ignored, and the previous country, prefix and length filter stay in
            // place.
            tvCountryName.setText(entity.getCountry());
            String prefix = entity.getMobile_prefix();
            tvPhone.setText(prefix);
            // Replaces the filter set in initCountrySelector with the length cap for the newly
            // picked prefix.
            etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AccountValidator.getPhoneMaxLength(prefix))});
        }
    }
    /**
     * Called through the bus when the codes need resetting: loads a new captcha image and empties
     * both the image and SMS code fields.
     */
    public void onEvent(ResetVerifyCodeEvent event) {
        refreshCaptcha();
        etCheck.setText("");
        etChecksms.setText("");

    }

}
