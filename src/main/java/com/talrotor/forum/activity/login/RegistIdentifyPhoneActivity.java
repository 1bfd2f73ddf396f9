/*
 * Collects a phone number or mail address for registration, checks it locally and asks the server
 * to send a verification code, then opens RegistFillCodeActivity with the submitted value when the
 * reply's ret is 0. initData binds the views, reads the account type, uses saved settings to show
 * either the domestic phone row or the country selector with the national field, attaches watchers
 * that toggle whether next is clickable, and loads whether an image code is required. The fields
 * imageCodeOpen, openNational, countryCode and registType are set during setup, by the settings
 * response and by bus events. The watchers, submit and sendCode read them. Pressing next runs
 * submit, which validates the input and builds the value handed to sendCode.
 */
package com.talrotor.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.loader.UserApi;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.common.api.ApiUrls;
import com.talrotor.forum.common.api.UrlBuilder;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.base.OkHttpClientManager;
import com.talrotor.forum.event.RefreshImageCodeEvent;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.home.BaseSettingDataEntity;
import com.talrotor.forum.entity.login.CountryDetailEntity;
import com.talrotor.forum.entity.login.VerifyCodeEntiry;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.ActivityStack;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.AccountTypeUtils;
import com.talrotor.forum.util.AccountValidator;
import com.talrotor.forum.wedgit.Button.VariableStateButton;
import com.talrotor.forum.wedgit.WarningView;
import com.talrotor.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

/**
 * 手机验证页
 */
public class RegistIdentifyPhoneActivity extends BaseActivity {

    public static final String KEY_UNIONID = "unionid";
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_TYPE = "type";

    @BindView(R.id.rl_select_country)
    RelativeLayout rl_select_country;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_country)
    TextView tv_country;
    @BindView(R.id.tv_country_code)
    TextView tv_country_code;
    @BindView(R.id.next)
    VariableStateButton next;

    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.et_check)
    EditText et_check;

    @BindView(R.id.et_national_phone)
    EditText mPhoneEditText;
    @BindView(R.id.warningview)
    WarningView mWarningView;
    @BindView(R.id.v_national_divider)
    View v_national_divider;
    @BindView(R.id.v_check_divider)
    View v_check_divider;
    @BindView(R.id.rl_cn_phone)
    RelativeLayout rl_cn_phone;
    @BindView(R.id.rl_national_phone)
    RelativeLayout rl_national_phone;
    @BindView(R.id.tv_service)
    TextView tv_service;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    /**
     * 1 means the server requires an image code. It stays 0 until loadVerifyInfo's response sets
     * it, so until then the watchers treat the code as optional.
     */
    private int imageCodeOpen = 0;
    private ProgressDialog progressDialog;
    private UserApi<SimpleReplyEntity> sendCodeRequester;
    private UserApi<VerifyCodeEntiry> verifyCodeRequester;
    public static final String CN_CODE = "86";
    /**
     * Holds digits only, with "+" removed, for AccountValidator.isValidAccount; a prefix of "+852"
     * becomes "852". It keeps CN_CODE when national mode is off or the default prefix is empty.
     */
    private String countryCode = CN_CODE;
    private String phoneNumber;
    private ConfirmDialog confirmDialog;
    /**
     * Copied from settings in initViews: 1 selects the national layout and submit then reads
     * mPhoneEditText. It stays 0 when no settings are stored.
     */
    private int openNational;
    private int registType = 0; // 0是手机，1是邮箱


    /**
     * setContentView must come before ButterKnife.bind so the bound views exist. registType must
     * be read before updateHints, which picks its texts from it. The isRegistered check keeps the
     * activity from being registered on the bus a second time.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist);
        setSlidrCanBack();
        ButterKnife.bind(this);
        ActivityStack.getInstance().addActivity(this);
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        registType = AccountTypeUtils.getAccountType();
        initViews();
        initListeners();
        loadVerifyInfo();
        updateHints();
    }

    @Override
    protected void initView() {

    }

    /**
     * next starts unclickable until a watcher enables it. When loadSettings returns null, neither
     * branch runs: the XML visibility stays, no length filter is set and openNational stays 0.
     */
    private void initViews() {
        next.setClickable(false);
        verifyCodeRequester = new UserApi<>();
        sendCodeRequester = new UserApi<>();
        confirmDialog = new ConfirmDialog(context);
        BaseSettingDataEntity settings = SettingManager.getInstance().loadSettings();
        if (settings != null) {
            openNational = settings.getOpen_national();
            if (openNational == 1) {
                rl_cn_phone.setVisibility(View.GONE);
                rl_select_country.setVisibility(View.VISIBLE);
                rl_national_phone.setVisibility(View.VISIBLE);
                tv_country.setText(settings.getDefault_national_country());
                tv_country_code.setText(settings.getDefault_national_prefix());
                if (!StringUtils.isEmpty(settings.getDefault_national_prefix())) {
                    // Only the digits are kept, so "+1" gives countryCode "1" while
                    // tv_country_code still shows "+1".
                    countryCode = settings.getDefault_national_prefix().replace("+", "");
                }
                // Both phone fields share one filter, so their maximum length follows the default
                // prefix. The domestic branch instead applies the limit for
                // AccountValidator.countryCode86.
                InputFilter[] filters = {new InputFilter.LengthFilter(AccountValidator.getPhoneMaxLength(settings.getDefault_national_prefix()))};
                etPhone.setFilters(filters);
                mPhoneEditText.setFilters(filters);
            } else {
                rl_cn_phone.setVisibility(View.VISIBLE);
                rl_select_country.setVisibility(View.GONE);
                rl_national_phone.setVisibility(View.GONE);
                InputFilter[] filters = {new InputFilter.LengthFilter(AccountValidator.getPhoneMaxLength(AccountValidator.countryCode86))};
                etPhone.setFilters(filters);
                mPhoneEditText.setFilters(filters);
            }
        }
    }

    private void initListeners() {
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //如果有验证码
                if (s.toString().trim().length() > 0) {
                    if (imageCodeOpen == 1) {
                        if (et_check.getText().toString().length() > 0) {
                            next.setClickable(true);
                        } else {
                            next.setClickable(false);
                        }
                    } else {
                        next.setClickable(true);
                    }
                } else {
                    next.setClickable(false);
                }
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
            public void afterTextChanged(Editable s) {
                // The phone lengths are not trimmed here, unlike the other watchers. Next is
                // enabled when the code is non-empty and either phone field has text, or whenever
                // imageCodeOpen is 0. For example, code "ab", an empty national field and etPhone
                // "138" make it clickable.
                int length = s.toString().trim().length();
                int lengthNational = mPhoneEditText.getText().toString().length();
                int lengthP = etPhone.getText().toString().length();
                //如果输入手机号不为空 验证码不为空  可点击
                if ((length > 0 && lengthNational > 0) || (length > 0 && lengthP > 0)
                        || imageCodeOpen == 0) {
                    next.setClickable(true);
                } else {
                    next.setClickable(false);
                }
            }
        });
        //设置获取焦点时分割线的颜色值
        mPhoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean isFocus) {
                // The divider under the national field takes the selected color only while that
                // field has focus.
                if (isFocus) {
                    v_national_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_national_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        et_check.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the national field watcher, applied to etPhone: it must be
                // non-empty after trimming, plus a non-empty code when imageCodeOpen is 1.
                if (s.toString().trim().length() > 0) {
                    if (imageCodeOpen == 1) {
                        if (et_check.getText().toString().length() > 0) {
                            next.setClickable(true);
                        } else {
                            next.setClickable(false);
                        }
                    } else {
                        next.setClickable(true);
                    }
                } else {
                    next.setClickable(false);
                }
            }
        });
    }

    /**
     * registType 0 sets the phone texts and the phone keypad. Any other value sets the mail texts
     * and the email-address input type. Each text is built with String.format around a string
     * resource.
     */
    private void updateHints() {
        if (registType == 0) {
            tvTitle.setText(String.format("请输入你的%s", getString(R.string.verify_phone)));
            tvPhone.setText(getString(R.string.verify_phone));
            etPhone.setHint(String.format("请输入%s", getString(R.string.verify_phone)));
            next.setText(String.format("获取%s验证码", getString(R.string.sms)));
            etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            tvTitle.setText(String.format("请输入你的%s", getString(R.string.verify_mail)));
            tvPhone.setText(getString(R.string.verify_mail));
            etPhone.setHint(String.format("请输入%s", getString(R.string.verify_mail)));
            next.setText(String.format("获取%s验证码", getString(R.string.verify_mail)));
            etPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    /**
     * Shows the loading view and asks verifyCodeRequester for the image code setting. On error the
     * loading view shows the failed state for responseCode, and tapping it calls this method
     * again, which sends a fresh request.
     */
    private void loadVerifyInfo() {
        loadingView.showLoading(false);
        verifyCodeRequester.loadSettings(new ResponseCallback<VerifyCodeEntiry>() {

            @Override
            public void onSuccess(VerifyCodeEntiry response) {
                handleVerifyInfo(response);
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
            public void onError(Request call, Exception e, int responseCode) {
                try {
                    if (loadingView != null) {
                        loadingView.showFailed(responseCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadVerifyInfo();
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // onSuccess delegates here, so this calls super.onSuccess to keep the base callback's
            // handling.
            public void handleVerifyInfo(VerifyCodeEntiry response) {
                super.onSuccess(response);
                try {
                    // A missing data object throws and is caught below, which leaves imageCodeOpen
                    // at its old value and dismisses the loading view.
                    imageCodeOpen = response.getData().getOpen();
                    if (imageCodeOpen == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                refreshImageCode();
                            }
                        });
                        // Loads the first image right away, and tapping the image loads a new one.
                        refreshImageCode();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }
                    loadingView.dismissLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingView.dismissLoading();
                }
            }
        });
    }

    /**
     * Loads the image at the URL built from ApiUrls.IMAGE_CODE into imv_check. It runs on setup,
     * on a tap of the image, after a failed send and on RefreshImageCodeEvent.
     */
    private void refreshImageCode() {
        OkHttpClientManager.getImageLoader().loadImage(imv_check, UrlBuilder.buildUrl(ApiUrls.IMAGE_CODE));
    }

    private void goToLogin() {
        // The login screen receives check_login set to false.
        Intent intentLogin = new Intent(context, LoginActivity.class);
        intentLogin.putExtra("check_login", false);
        startActivity(intentLogin);
    }

    /**
     * 发送验证码的请求
     */
    private void sendCode(final String phone) {
        // The code is read at send time and goes to the server even when empty, which happens when
        // no image code is required.
        final String imgCode = et_check.getText().toString();
        // One dialog is created lazily and reused across sends. Each request's onBefore shows it
        // and onAfter dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.sending));
        }
        // registType picks the endpoint: 0 sends a phone code, anything else a mail code, each
        // with the same value and image code.
        if (registType == 0) {
            sendCodeRequester.sendPhoneCode(0, phone, imgCode, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    handleReply(response);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    progressDialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }


                // A ret of 0 opens RegistFillCodeActivity with regist_phone set to the submitted
                // value, for example "+86 13800000000".
                public void handleReply(SimpleReplyEntity entity) {
                    super.onSuccess(entity);
                    // Only Resources.NotFoundException is caught here, so any other exception from
                    // the reply handling propagates.
                    try {
                        int ret = entity.getRet();
                        String text = "" + entity.getText();
                        if (ret == 0) {
                            //发送成功
                            Intent intent = new Intent(RegistIdentifyPhoneActivity.this, RegistFillCodeActivity.class);
                            intent.putExtra("regist_phone", phone);
                            startActivity(intent);
                        } else {
                            //注册提醒的特殊情况
                            switch (ret) {
                                // 705 shows a dialog with the server text, or a default text when
                                // it is empty. Confirm opens login and finishes this screen.
                                // Cancel loads a new image and clears the national field and the
                                // code.
                                case 705://手机被占用实现去登陆的逻辑
                                    if (StringUtils.isEmpty(text)) {
                                        text = "该手机已被注册";
                                    }
                                    confirmDialog.showMessage(text, "前去登录", "取消");
                                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            refreshImageCode();
                                            mPhoneEditText.setText("");
                                            et_check.setText("");
                                            confirmDialog.dismiss();
                                        }
                                    });
                                    confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            goToLogin();
                                            finish();
                                            confirmDialog.dismiss();
                                        }
                                    });
                                    break;
                                // For any other non-zero ret, a new image is loaded and the code
                                // field is cleared, so the user must enter the code from the new
                                // image.
                                default://其他情况刷新图片验证码并清空输入
                                    refreshImageCode();
                                    et_check.setText("");

                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // The mail branch handles replies the same way as the phone branch: ret 0 opens the
            // code screen, 705 offers login, and any other value refreshes the image code.
            sendCodeRequester.sendEmailCode(0, phone, imgCode, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    handleReply(response);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    progressDialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }


                public void handleReply(SimpleReplyEntity entity) {
                    super.onSuccess(entity);
                    try {
                        int ret = entity.getRet();
                        String text = "" + entity.getText();
                        if (ret == 0) {
                            //发送成功
                            Intent intent = new Intent(RegistIdentifyPhoneActivity.this, RegistFillCodeActivity.class);
                            intent.putExtra("regist_phone", phone);
                            startActivity(intent);
                        } else {
                            //注册提醒的特殊情况
                            switch (ret) {
                                case 705://邮箱被占用实现去登陆的逻辑
                                    if (StringUtils.isEmpty(text)) {
                                        text = "该手机已被注册";
                                    }
                                    confirmDialog.showMessage(text, "前去登录", "取消");
                                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            refreshImageCode();
                                            mPhoneEditText.setText("");
                                            et_check.setText("");
                                            confirmDialog.dismiss();
                                        }
                                    });
                                    confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            goToLogin();
                                            finish();
                                            confirmDialog.dismiss();
                                        }
                                    });
                                    break;
                                default://其他情况刷新图片验证码并清空输入
                                    refreshImageCode();
                                    et_check.setText("");

                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void submit() {
        // The field read must match the layout shown by initViews: the national field
        // when open_national is 1, otherwise etPhone.
        if (openNational == 1) {
            phoneNumber = mPhoneEditText.getText().toString().trim();
        } else {
            phoneNumber = etPhone.getText().toString().trim();
        }

        // An empty or blank value stops here without sending.
        if (StringUtils.isEmpty(phoneNumber)) {
            mWarningView.a(getResources().getString(R.string.input_phone));
            return;
        }

        // countryCode goes to the validator in both phone and mail modes. The failure message
        // depends on registType.
        if (!AccountValidator.isValidAccount(countryCode, phoneNumber)) {
            if (registType == 0) {
                mWarningView.a(getString(R.string.mobile_num_no_full));
            } else {
                mWarningView.a(getString(R.string.mail_num_no_full));
            }
            return;
        }

        // The code field is checked only when the server asked for an image code.
        if (imageCodeOpen == 1) {
            if (StringUtils.isEmpty(et_check.getText().toString())) {
                mWarningView.a(getResources().getString(R.string.input_image_code));
                return;
            }
        }
        // Mail registration or an empty code label sends the bare value; otherwise the label and
        // number are joined by a single space.
        String baseNumber = registType != 0 || StringUtils.isEmpty(tv_country_code.getText().toString()) ? phoneNumber : (tv_country_code.getText().toString() + " " + phoneNumber);
        // A label of "+86" and a number of "13800000000" give "+86 13800000000". Mail registration
        // sends the address alone.
        sendCode(baseNumber);
    }

    /**
     * Receives the clicks that the binding wires up. The country selector's result comes back as a
     * CountryDetailEntity bus event, not as an activity result.
     */
    @OnClick({R.id.rl_finish, R.id.next, R.id.rl_select_country,
            R.id.tv_service, R.id.tv_privacy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.next:
                submit();
                break;
            case R.id.rl_select_country:
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
            case R.id.tv_service:
                NavigationUtils.openServiceTerms(context);
                break;
            case R.id.tv_privacy:
                NavigationUtils.openPrivacyPolicy(context);
                break;
        }
    }


    /**
     * Bus event from SelectCountryActivity; it updates the shown country and prefix and, when the
     * prefix is not empty, countryCode and the length filters.
     */
    public void onEvent(final CountryDetailEntity cde) {
        if (cde != null) {
            tv_country.setText(cde.getCountry());
            String prefix = cde.getMobile_prefix();
            tv_country_code.setText(prefix);
            // When the prefix is empty, the label is blanked but countryCode and the filters keep
            // their previous values. submit then sends the bare number.
            if (!StringUtils.isEmpty(prefix)) {
                countryCode = prefix.replace("+", "");
                InputFilter[] filters = {new InputFilter.LengthFilter(AccountValidator.getPhoneMaxLength(prefix))};
                etPhone.setFilters(filters);
                mPhoneEditText.setFilters(filters);
            }
        }
    }

    /**
     * Loads a new image code and clears the typed code whenever this event is posted on the bus.
     */
    public void onEvent(final RefreshImageCodeEvent reLoad) {
        refreshImageCode();
        et_check.setText("");
    }

    @Override
    protected void onDestroy() {
        // Removes the activity from ActivityStack and unregisters it from the bus, so events are
        // no longer delivered to it after destruction.
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly instead of super.onBackPressed.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity is added to ActivityStack on every resume as well as in initData.
        ActivityStack.getInstance().addActivity(this);
    }
}
