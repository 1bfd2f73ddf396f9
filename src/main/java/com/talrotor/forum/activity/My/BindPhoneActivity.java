/*
 * Binds a phone number, or an email address when the account type is not 0, to the logged-in user
 * by sending a verification code and then submitting it. initData binds the views and reads the
 * launch extras. Once the user is logged in, it registers for the settings callback.
 * onBaseSettingSucceed then applies the national-prefix settings, attaches the input watchers and
 * asks the server whether a picture code is needed. The send button goes through sendPhoneSms or
 * sendSmsWithPicCode and can start a 90-second lock, while submitBind checks the inputs, calls
 * changePhone or verifyEmail and closes with result 109. The fields picCodeMode, nationalEnabled,
 * sessionToken and smsCountDownTimer carry state between these steps, and finish reports the
 * outcome on the event bus for web-view launches.
 */
package com.talrotor.forum.activity.My;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.loader.UserApi;
import com.talrotor.forum.activity.Chat.ChatActivity;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.login.SelectCountryActivity;
import com.talrotor.forum.common.api.ApiUrls;
import com.talrotor.forum.common.api.UrlBuilder;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.base.OkHttpClientManager;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.event.UserInfoUpdateEvent;
import com.talrotor.forum.event.js.BindMobileEvent;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.entity.home.BaseSettingDataEntity;
import com.talrotor.forum.entity.login.CountryDetailEntity;
import com.talrotor.forum.entity.login.VerifyCodeEntiry;
import com.talrotor.forum.util.AccountTypeUtils;
import com.talrotor.forum.util.AccountValidator;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.squareup.okhttp.Request;

public class BindPhoneActivity extends BaseActivity
        implements android.view.View.OnClickListener, android.view.View.OnFocusChangeListener, SettingManager.BaseSettingListener {

    /**
     * ButterKnife.bind in initData fills these views, so they are null before that call;
     * edit_sms_code is a TextView, yet it still takes the text watcher and focus listener set in
     * initListeners.
     */
    @BindView(R.id.btn_bind)
    Button btn_bind;
    @BindView(R.id.btn_send_sms)
    Button btn_send_sms;
    @BindView(R.id.divider_national)
    View divider_national;
    @BindView(R.id.divider_phone)
    View divider_phone;
    @BindView(R.id.divider_pic_code)
    View divider_pic_code;
    @BindView(R.id.divider_sms_code)
    View divider_sms_code;
    @BindView(R.id.edit_check)
    EditText edit_check;
    @BindView(R.id.edit_phone)
    EditText edit_phone;
    @BindView(R.id.edit_sms_code)
    TextView edit_sms_code;
    @BindView(R.id.img_check)
    ImageView img_check;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.ll_change_pic)
    LinearLayout ll_change_pic;
    @BindView(R.id.ll_manager)
    LinearLayout ll_manager;
    @BindView(R.id.ll_national)
    LinearLayout ll_national;
    @BindView(R.id.ll_pic_code)
    LinearLayout ll_pic_code;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_manager)
    TextView tvManager;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_verify_code)
    TextView tvVerifyCode;

    @BindView(R.id.tv_national)
    TextView tv_national;

    @BindView(R.id.tv_phone_title)
    TextView tv_phone_title;

    /**
     * Holds the "functionName" extra, which finish sends back in BindMobileEvent for web-view
     * launches.
     */
    private String callbackFunctionName;
    /**
     * Holds the "tag" extra, which finish passes to the BindMobileEvent constructor.
     */
    private String tag;
    /**
     * Becomes 1 after a successful bind and is 0 otherwise; each tap on the bind button resets it
     * to 0, and finish reads it to set the event's success flag.
     */
    private int bindResult;
    /**
     * 0 selects the phone flow (sendPhoneCode, changePhone); any other value selects the email
     * flow (sendEmailCode, verifyEmail).
     */
    private int bindType;
    /**
     * Non-null from startCountDown until onFinish; while it is set, setSendButtonState ignores
     * every state change.
     */
    private CountDownTimer smsCountDownTimer;
    /**
     * requestVerifyCode creates this on first use and reuses it for retries.
     */
    private UserApi<VerifyCodeEntiry> verifyCodeRequest;
    /**
     * Whichever send or bind method runs first creates this, and all of them then share it.
     */
    private UserApi<SimpleReplyEntity> simpleReplyRequest;
    /**
     * True when the launch intent carries "webview_bind_phone" as true; finish posts
     * BindMobileEvent only in that case.
     */
    private boolean fromWebview;
    /**
     * initData builds this once; each send and bind request shows it in onBefore and dismisses it
     * in onAfter.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds UserManager's getPhone value, read in onBaseSettingSucceed; whether it is empty picks
     * bind action 1 or 3, and submitBind passes it to changePhone.
     */
    private String sessionToken;
    /**
     * Stays 0 until requestVerifyCode succeeds, then takes the server's open value; 1 shows the
     * picture-code row and makes both the send and bind buttons also need that code.
     */
    private int picCodeMode;
    /**
     * Set only for a VIEW-action launch that is the task root; it makes onBackPressed call
     * exitToMainTab instead of finish.
     */
    private boolean launchedAsTaskRoot;
    /**
     * Set when the loaded settings have open_national above 0; submitBind then validates against
     * the chosen prefix and sends "prefix number".
     */
    private boolean nationalEnabled;

    /**
     * Starts with no bind result, no picture code, the phone flow and national prefixes off;
     * initData and the settings callback fill in the real values.
     */
    public BindPhoneActivity() {
        super();
        bindResult = 0;
        picCodeMode = 0;
        fromWebview = false;
        nationalEnabled = false;
        bindResult = 0;
        launchedAsTaskRoot = false;
        bindType = 0;
    }

    /**
     * onBaseSettingSucceed calls this after the settings arrive and before requestVerifyCode, so
     * the watchers exist before picCodeMode can change.
     */
    private void initListeners() {
        edit_phone.addTextChangedListener(new TextWatcher() {

            // Keeps the bind and send buttons in step with the phone text. Without a picture code,
            // any non-empty text makes the send button active (state 2). With one, the picture
            // code must also be exactly 4 characters, so a phone of "123" with a picture code of
            // "ab1" stays at state 1.
            public void afterTextChanged(Editable editable) {
                updateBindButton();
                if (picCodeMode == 0) {
                    if (!StringUtils.isEmpty(editable.toString())) {
                        setSendButtonState(2);
                    } else {
                        setSendButtonState(1);
                    }
                } else if (!StringUtils.isEmpty(editable.toString()) &&
                        edit_check.getText().toString().length() == 4) {
                    setSendButtonState(2);
                } else {
                    setSendButtonState(1);
                }
            }

            public void beforeTextChanged(CharSequence charsequence, int i, int j,
                                          int k) {
            }

            public void onTextChanged(CharSequence charsequence, int i, int j,
                                      int k) {
            }

        });
        // Only the bind button depends on the SMS code; the send button ignores it.
        edit_sms_code.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable editable) {
                updateBindButton();
            }

            public void beforeTextChanged(CharSequence charsequence, int i, int j,
                                          int k) {
            }

            public void onTextChanged(CharSequence charsequence, int i, int j,
                                      int k) {
            }

        });
        // Routes to the same onClick as the @OnClick binding, so a tap on this row opens the
        // manager chat.
        ll_manager.setOnClickListener(this);
        edit_phone.setOnFocusChangeListener(this);
        edit_check.setOnFocusChangeListener(this);
        edit_sms_code.setOnFocusChangeListener(this);
        // Puts the send button in its idle look; if a countdown is already running, the call
        // changes nothing.
        setSendButtonState(1);
    }

    /**
     * Switches the title, prompt, code label, help text, hint and keyboard between phone and email
     * wording.
     */
    private void applyBindTypeTexts() {
        // bindType 0 sets up the phone wording with input type 3 (TYPE_CLASS_PHONE). Any other
        // value sets up the email wording with input type 33 (TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_EMAIL_ADDRESS).
        if (bindType == 0) {
            // The title, prompt and code label wrap the verify_phone and sms resources in fixed
            // format strings; the prompt set next replaces the plain label set just before it.
            tvTitle.setText(String.format("\u7ED1\u5B9A%s", getString(R.string.verify_phone)));
            tv_phone_title.setText(R.string.verify_phone);
            tv_phone_title.setText(String.format("\u8BF7\u8F93\u5165%s", getString(R.string.verify_phone)));
            tvVerifyCode.setText(String.format("%s\u9A8C\u8BC1\u7801", getString(R.string.sms)));
            tvManager.setText(R.string.phone_can_not_receive_code);
            edit_phone.setHint("请输入手机号码");
            edit_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            tvTitle.setText(String.format("\u7ED1\u5B9A%s", new Object[]{
                    getString(R.string.verify_mail)
            }));
            tv_phone_title.setText(R.string.verify_mail);
            tv_phone_title.setText(String.format("\u8BF7\u8F93\u5165%s", new Object[]{
                    getString(R.string.verify_mail)
            }));
            tvVerifyCode.setText(String.format("%s\u9A8C\u8BC1\u7801", new Object[]{
                    getString(R.string.verify_mail)
            }));
            // The help text reuses the phone resource, swapping a fixed substring in it for the
            // verify_mail label.
            tvManager.setText(getString(R.string.phone_can_not_receive_code).replace("\u624B\u673A", getString(R.string.verify_mail)));
            edit_phone.setHint(String.format("\u8BF7\u8F93\u5165%s", new Object[]{
                    getString(R.string.verify_mail)
            }));
            edit_phone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    /**
     * Opens a chat with the admin account whose uid, username and icon come from the loaded
     * settings.
     */
    private void openManagerChat() {
        // Returns early when DensityUtil.isFastClick reports a rapid repeat tap.
        if (DensityUtil.isFastClick()) {
            return;
        }
        // A logged-out user is sent to LoginActivity, and the chat is not opened.
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // loadSettings may return null here; in that case only a toast is shown.
        BaseSettingDataEntity settings = SettingManager.getInstance().loadSettings();
        if (settings != null) {
            // ChatActivity receives the admin uid converted to a String, plus the username and
            // icon, under the "uid", "nickname" and "headimagename" keys.
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("uid", String.valueOf(settings.getAdmin_uid()));
            intent.putExtra("nickname", settings.getAdmin_username());
            intent.putExtra("headimagename", settings.getAdmin_icon());
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "\u6570\u636E\u521D\u59CB\u5316\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the picture code into img_check from the IMAGE_VERIFY_CODE URL. It is called when the
     * row first shows, when the user taps the change row (after the typed code is cleared) and
     * after a failed send.
     */
    private void refreshPicCode() {
        OkHttpClientManager.getImageLoader().loadImage(img_check, UrlBuilder.buildUrl(ApiUrls.IMAGE_VERIFY_CODE));
    }

    /**
     * Sends a code when no picture code is needed, since onClick calls this only with picCodeMode
     * 0. It validates the account, then calls sendPhoneCode or sendEmailCode with action 4, the
     * account and the picture-code text.
     */
    private void sendPhoneSms() {
        String sPhoneTitle = tv_phone_title.getText().toString();
        String sPhone = edit_phone.getText().toString().trim();
        String sPicCode = edit_check.getText().toString();
        // This branch follows SettingManager's getOpenNational() == 1, not the nationalEnabled
        // field. It checks the prefix text in tv_phone_title against the raw input and sends
        // "prefix number"; for example, "+44" and " 7700 " become "+44 7700".
        if (SettingManager.getInstance().getOpenNational() == 1) {
            String sFullPhone = tv_phone_title.getText().toString().trim() + " " + edit_phone.getText().toString().trim();
            // A failed check shows mobile_num_no_full or mail_num_no_full, chosen by bindType, and
            // nothing is sent.
            if (!AccountValidator.isValidAccount(sPhoneTitle , edit_phone.getText().toString())) {
                if (bindType == 0) {
                    Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.mail_num_no_full), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            sPhone = sFullPhone;
        } else {
            // Without national prefixes, the trimmed input is checked against countryCode86 and
            // sent as it is.
            String sFullPhone = edit_phone.getText().toString().trim();
            if (!AccountValidator.isValidAccount(AccountValidator.countryCode86 , sFullPhone)) {
                if (bindType == 0) {
                    Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.mail_num_no_full), Toast.LENGTH_SHORT).show();
                }
                return;
            } else {
                sPhone = sFullPhone;
            }
        }

        // sendSmsWithPicCode and submitBind share this request object.
        if (simpleReplyRequest == null) {
            simpleReplyRequest = new UserApi<>();
        }
        if (bindType == 0) {
            // On ret 0, the button locks and the 90-second countdown starts (state 3). Any other
            // ret except 1009 returns the button to state 2 so the user can try again; 1009 leaves
            // the button unchanged.
            simpleReplyRequest.sendPhoneCode(4, sPhone, sPicCode, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity entity) {
                    super.onSuccess(entity);
                    int ret = entity.getRet();
                    if (ret == 0) {
                        setSendButtonState(3);
                    } else {
                        String errorTip = "" + entity.getText();
                        if (ret != 1009) {
                            setSendButtonState(2);
                        }
                    }
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The progress dialog covers the request from onBefore to onAfter.
                    progressDialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }
            });
        } else {
            // Uses the same reply handling as the phone branch, through sendEmailCode.
            simpleReplyRequest.sendEmailCode(4, sPhone, sPicCode, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity entity) {
                    super.onSuccess(entity);
                    int ret = entity.getRet();
                    if (ret == 0) {
                        setSendButtonState(3);
                    } else {
                        String errorTip = "" + entity.getText();
                        if (ret != 1009) {
                            setSendButtonState(2);
                        }
                    }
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
            });
        }
    }

    /**
     * Asks the server whether a picture code is required and sets up the screen from the answer.
     * On ret 0, picCodeMode takes data.open. Any other ret, or a network error, shows the failed
     * state, and a tap on it calls this method again.
     */
    private void requestVerifyCode() {
        if (verifyCodeRequest == null) {
            verifyCodeRequest = new UserApi<>();
        }
        verifyCodeRequest.loadSettings(new ResponseCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    // Set before updateBindButton, so when the mode is 1 the bind button at once
                    // also requires the picture code.
                    picCodeMode = entity.getData().getOpen();
                    updateBindButton();
                    if (picCodeMode == 1) {
                        ll_pic_code.setVisibility(View.VISIBLE);
                        // Tapping the change row clears the typed code and then loads a new image.
                        ll_change_pic.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View view) {
                                edit_check.setText("");
                                refreshPicCode();
                            }

                        });
                        // Added only in mode 1. With exactly 4 trimmed characters and a non-empty
                        // phone, the send button becomes active (state 2); otherwise it is idle
                        // (state 1). For example, "ab12 " trims to 4 characters and qualifies.
                        edit_check.addTextChangedListener(new TextWatcher() {

                            public void afterTextChanged(Editable editable) {
                                if (editable.toString().trim().length() == 4 && !StringUtils.isEmpty(edit_phone.getText().toString())) {
                                    setSendButtonState(2);
                                } else {
                                    setSendButtonState(1);
                                }
                                updateBindButton();
                            }

                            public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
                            }

                            public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
                            }

                        });
                        // Loads the first picture as soon as the row becomes visible.
                        refreshPicCode();
                    } else {
                        // Mode 0, or any value other than 1, hides the picture-code row.
                        ll_pic_code.setVisibility(View.GONE);
                    }
                } else {
                    // The ret goes to showFailed, and the retry listener runs the whole request
                    // again.
                    loadingView.showFailed(entity.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestVerifyCode();
                        }
                    });
                }
                // Runs after both branches of onSuccess; onError does not reach this line.
                loadingView.dismissLoadingView();

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // A network failure goes straight to the failed state with the given errorCode plus a
            // retry, and the loading view is not dismissed here.
            @Override
            public void onError(Request request, Exception exception, int errorCode) {
                loadingView.showFailed(errorCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        requestVerifyCode();
                    }

                });
            }
        });
    }

    /**
     * Sends a code when picCodeMode is 1; onClick reaches this only once the picture code is
     * non-empty. The account validation and the value sent match sendPhoneSms.
     */
    private void sendSmsWithPicCode() {
        String sPhone = edit_phone.getText().toString().trim();
        String sPhoneTitle = tv_phone_title.getText().toString();
        String sPicCode = edit_check.getText().toString();
        if (nationalEnabled) {
            String sFullPhone = sPhoneTitle + " " + sPhone;
        }
        // Like sendPhoneSms, the prefix branch depends on getOpenNational() == 1, and the account
        // becomes "prefix number".
        if (SettingManager.getInstance().getOpenNational() == 1) {
            String sFullPhone = tv_phone_title.getText().toString().trim() + " " + edit_phone.getText().toString().trim();
            if (!AccountValidator.isValidAccount(sPhoneTitle , edit_phone.getText().toString())) {
                if (bindType == 0) {
                    Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.mail_num_no_full), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            sPhone = sFullPhone;
        } else {
            String sFullPhone = edit_phone.getText().toString().trim();
            if (!AccountValidator.isValidAccount(AccountValidator.countryCode86 , sFullPhone)) {
                if (bindType == 0) {
                    Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.mail_num_no_full), Toast.LENGTH_SHORT).show();
                }
                return;
            } else {
                sPhone = sFullPhone;
            }
        }

        if (simpleReplyRequest == null) {
            simpleReplyRequest = new UserApi<>();
        }
        if (bindType == 0) {
            // Success locks the button as in sendPhoneSms; any other ret except 1009 also loads a
            // fresh picture before the send button becomes active again.
            simpleReplyRequest.sendPhoneCode(4, sPhone, sPicCode, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity entity) {
                    super.onSuccess(entity);
                    int ret = entity.getRet();
                    if (ret == 0) {
                        setSendButtonState(3);
                    } else {
                        String errorTip = "" + entity.getText();
                        if (ret != 1009) {
                            refreshPicCode();
                            setSendButtonState(2);
                        }
                    }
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

                // A transport error is only logged; the send button keeps its state and no toast
                // appears.
                @Override
                public void onError(Request request, Exception exception, int ordinal) {
                    LogUtils.logFormattedWithTag("Error.Response", "请求失败");
                }
            });
        } else {
            // The email variant, with the same reply handling.
            simpleReplyRequest.sendEmailCode(4, sPhone, sPicCode, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity entity) {
                    super.onSuccess(entity);
                    int ret = entity.getRet();
                    if (ret == 0) {
                        setSendButtonState(3);
                    } else {
                        String errorTip = "" + entity.getText();
                        if (ret != 1009) {
                            refreshPicCode();
                            setSendButtonState(2);
                        }
                    }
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

                @Override
                public void onError(Request request, Exception exception, int ordinal) {
                    LogUtils.logFormattedWithTag("Error.Response", "请求失败");
                }
            });
        }
    }

    /**
     * Sets the send button's look. State 1 is clickable, grey and shows the default label. State 2
     * is clickable with the highlight color. State 3 is not clickable, shows 90 seconds and starts
     * the countdown. Any other value changes nothing.
     */
    private void setSendButtonState(int state) {
        // While a countdown runs, every call is ignored, so typing cannot make the button active
        // again before the 90 seconds end.
        if (smsCountDownTimer != null) {
        } else {
            if (state == 1) {
                btn_send_sms.setClickable(true);
                btn_send_sms.setTextColor(getResources().getColor(R.color.color_666666));
                btn_send_sms.setText("获取验证码");
            } else if (state == 2) {
                btn_send_sms.setClickable(true);
                btn_send_sms.setTextColor(getResources().getColor(R.color.color_507daf));
                btn_send_sms.setText("获取验证码");
            } else if (state == 3) {
                btn_send_sms.setClickable(false);
                btn_send_sms.setTextColor(getResources().getColor(R.color.color_666666));
                btn_send_sms.setText(String.format("%d秒后重获", 90));
                // smsCountDownTimer is still null at this point, so each state-3 call starts one
                // timer, and later calls are ignored until it ends.
                startCountDown();
            }
        }
    }

    /**
     * Counts down 90000 ms in 1000 ms steps; each tick shows the whole seconds left, so 45300 ms
     * shows 45.
     */
    private void startCountDown() {
        smsCountDownTimer = new CountDownTimer(90000, 1000) {

            public void onFinish() {
                // Cleared before setSendButtonState so that the call is not ignored and the button
                // returns to state 2.
                smsCountDownTimer = null;
                setSendButtonState(2);
            }

            public void onTick(long l) {
                btn_send_sms.setText(String.format("%d秒后重获", l / 1000));
            }

        };
        smsCountDownTimer.start();
    }

    @Override
    @OnClick({
            R.id.btn_send_sms, R.id.btn_bind, R.id.tv_national, R.id.ll_manager, R.id.btn_finish
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_sms:
                // The phone field must be non-empty first; picCodeMode then picks the send path,
                // and any mode other than 0 or 1 sends nothing.
                if (TextUtils.isEmpty(edit_phone.getText())) {
                    Toast.makeText(context, "请填写手机号", Toast.LENGTH_SHORT).show();
                } else if (picCodeMode == 1) {
                    if (TextUtils.isEmpty(edit_check.getText().toString())) {
                        Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        sendSmsWithPicCode();
                    }
                } else if (picCodeMode == 0) {
                    sendPhoneSms();
                }
                break;
            case R.id.btn_bind:
                // Cleared for each attempt, so finish reports false unless this attempt succeeds.
                bindResult = 0;
                submitBind();
                break;

            case R.id.btn_finish:
                onBackPressed();
                break;

            case R.id.ll_manager:
                openManagerChat();
                break;


            // Opens SelectCountryActivity; onEvent updates the country and prefix when a
            // CountryDetailEntity reaches the bus.
            case R.id.tv_national:
                Intent intent = new Intent(this, SelectCountryActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Checks login, a non-blank account, the account format and the SMS code, in that order, and
     * stops at the first failure (LoginActivity for the first check, a toast for the others). It
     * then calls changePhone for phones or verifyEmail for mail. On ret 0 it stores the new value,
     * saves it and finishes with result 109; a nonzero ret only dismisses the dialog.
     */
    private void submitBind() {
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        String sPhone = edit_phone.getText().toString();
        String sCountry = tv_national.getText().toString();
        String sIntelCode = tv_phone_title.getText().toString();
        String sSmsCode = edit_sms_code.getText().toString();
        int action;
        // Action 1 is used when no token was loaded from getPhone in onBaseSettingSucceed. Action
        // 3 is used when one was.
        if (TextUtils.isEmpty(sessionToken)) {
            action = 1;
        } else {
            action = 3;
        }
        // Only this check trims; the stored and sent value is the untrimmed text.
        if (StringUtils.isEmpty(sPhone.trim())) {
            Toast.makeText(context, R.string.input_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        // With national prefixes, the account is checked against the prefix text; without them, it
        // is checked against countryCode86, and the empty branch means the check passed.
        if (nationalEnabled && !AccountValidator.isValidAccount(sIntelCode, sPhone)) {
            if (bindType == 0) {
                Toast.makeText(context, R.string.mobile_num_no_full, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.mail_num_no_full, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (!nationalEnabled) {
            if (AccountValidator.isValidAccount(AccountValidator.countryCode86 , sPhone)) {

            } else if (bindType == 0) {
                Toast.makeText(context, R.string.mobile_num_no_full, Toast.LENGTH_SHORT).show();
                return;
            } else {
                Toast.makeText(context, R.string.mail_num_no_full, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (StringUtils.isEmpty(sSmsCode)) {
            Toast.makeText(context, R.string.input_sms_code, Toast.LENGTH_SHORT).show();
            return;
        }
        final String tmpPhone ;

        // With national prefixes, the server gets "prefix number"; for example, "+44" and "7700"
        // give "+44 7700".
        if (nationalEnabled) {
            tmpPhone = sIntelCode + " " + sPhone;
        } else {
            tmpPhone = sPhone;
        }
        // This prefixes a copy of sessionToken, so each bind attempt starts from the loaded value.
        String sToken = sessionToken;
        // The prefix is added only when national mode is on and both the token and the user's
        // stored intel code are non-empty; for example, code "+44" and token "7700" give "+44
        // 7700".
        if (nationalEnabled && !TextUtils.isEmpty(sToken) && !TextUtils.isEmpty(UserManager.getInstance().getIntelCode())) {
            sToken = UserManager.getInstance().getIntelCode() + " " + sToken;
        }

        if (simpleReplyRequest == null) {
            simpleReplyRequest = new UserApi<>();
        }
        if (bindType == 0) {
            simpleReplyRequest.changePhone(action, sToken, tmpPhone, sSmsCode, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity entity) {
                    super.onSuccess(entity);
                    if (entity.getRet() == 0) {
                        UserDataEntity userData = UserManager.getInstance().getUserData();
                        // Stores the raw input, without the prefix, as the phone. The prefix and
                        // country go in their own fields, and both are set to empty text when
                        // national mode is off.
                        userData.setPhone("" + sPhone);
                        if (nationalEnabled) {
                            userData.setCountry("" + sCountry);
                            userData.setIntelCode("" + sIntelCode);
                        } else {
                            userData.setCountry("");
                            userData.setIntelCode("");
                        }
                        // Saved to the database, after which SettingManager refreshes the user
                        // data and the bus gets UserInfoUpdateEvent.
                        DatabaseManager.getInstance().saveUserData(userData);
                        SettingManager.getInstance().refreshUserData();
                        MyApplication.getBus().post(new UserInfoUpdateEvent());
                        Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                        // Set before finish so the overridden finish reports success;
                        // setResult(109) gives the caller this result code.
                        bindResult = 1;
                        setResult(109);
                        finish();
                    }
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
            });
        } else {
            // verifyEmail takes no token, only the action, the account text and the code.
            simpleReplyRequest.verifyEmail(action, tmpPhone, sSmsCode, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity entity) {
                    super.onSuccess(entity);
                    if (entity.getRet() == 0) {
                        UserDataEntity userData = UserManager.getInstance().getUserData();
                        // The entered address becomes the user's email; the phone fields are left
                        // as they were.
                        userData.setEmail("" + sPhone);
                        DatabaseManager.getInstance().saveUserData(userData);
                        SettingManager.getInstance().refreshUserData();
                        MyApplication.getBus().post(new UserInfoUpdateEvent());
                        Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                        bindResult = 1;
                        setResult(109);
                        finish();
                    }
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
            });
        }
    }

    /**
     * Bus handler, active between register in initData and unregister in onDestroy. A non-null
     * country updates the country name, the prefix and the phone length limit; null is ignored.
     */
    public void onEvent(CountryDetailEntity countryDetailEntity) {
        if (countryDetailEntity != null) {
            tv_national.setText(countryDetailEntity.getCountry());
            String sPhoneTitle = countryDetailEntity.getMobile_prefix();
            tv_phone_title.setText(sPhoneTitle);
            // Replaces every filter on the phone field with one length filter, sized by
            // getPhoneMaxLength for the new prefix.
            InputFilter[] filters = new InputFilter[1];
            int length = AccountValidator.getPhoneMaxLength(countryDetailEntity.getMobile_prefix());
            filters[0] = new InputFilter.LengthFilter(length);
            edit_phone.setFilters(filters);
        }
    }

    /**
     * Covers the return from LoginActivity. When logged out, initData returns before registering
     * the settings listener, so once the user is logged in and the failed view still shows,
     * loading restarts and the listener is registered here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (loadingView != null && loadingView.isFailed() && UserManager.getInstance().isLogin()) {
            loadingView.showLoading(false);
            SettingManager.getInstance().setListener(this);
        }
    }

    /**
     * Enables the bind button only when the account and SMS code are non-empty and, in picture
     * mode, the picture code is non-blank after trimming.
     */
    private void updateBindButton() {
        if (TextUtils.isEmpty(edit_phone.getText()) || TextUtils.isEmpty(edit_sms_code.getText())) {
            btn_bind.setEnabled(false);
            btn_bind.setClickable(false);
        } else if (picCodeMode == 1) {
            if (!TextUtils.isEmpty(edit_check.getText().toString().trim())) {
                btn_bind.setClickable(true);
                btn_bind.setEnabled(true);
            } else {
                btn_bind.setEnabled(false);
                btn_bind.setClickable(false);
            }
        } else {
            btn_bind.setEnabled(true);
            btn_bind.setClickable(true);
        }
    }

    /**
     * Runs the normal finish first. For web-view launches, it then posts BindMobileEvent with the
     * tag, a success flag from bindResult and the callback name.
     */
    @Override
    public void finish() {
        super.finish();
        LogUtils.logFormattedWithTag("BindPhoneActivity", "finish");
        if (fromWebview) {
            BindMobileEvent bindMobileEvent = new BindMobileEvent(tag);
            if (bindResult == 1) {
                bindMobileEvent.setSuccess(true);
            } else if (bindResult == 0) {
                bindMobileEvent.setSuccess(false);
            }
            // Joining with "" turns a missing extra into the text "null".
            bindMobileEvent.setFunctionName("" + callbackFunctionName);
            MyApplication.getBus().post(bindMobileEvent);
        }
    }

    /**
     * The layout and ButterKnife binding come first so the views exist before anything else
     * touches them, and the bus is registered so onEvent can receive country events.
     */
    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.activity_bindphone);
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        // Picks phone (0) or email wording and requests for the whole screen.
        bindType = AccountTypeUtils.getAccountType();
        toolbar.setContentInsetsAbsolute(0, 0);
        setSlidrCanBack();
        // Only finish uses these three extras, to build the web-view callback.
        fromWebview = getIntent().getBooleanExtra("webview_bind_phone", false);
        callbackFunctionName = getIntent().getStringExtra("functionName");
        tag = getIntent().getStringExtra("tag");
        // Created once per activity; the null check keeps an existing dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.sending));
        }
        // When the user is logged out, the failed state (code 1122) opens LoginActivity on tap,
        // and the method returns before the settings listener is registered; onResume registers it
        // later.
        if (loadingView != null) {
            loadingView.showLoading(false);
            if (!UserManager.getInstance().isLogin()) {
                loadingView.showFailed(1122);
                loadingView.setOnFailedClickListener(new android.view.View.OnClickListener() {

                    public void onClick(View view) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }

                });
                return;
            }
        }
        // Only launches with the VIEW action set launchedAsTaskRoot; any other launch keeps the
        // constructor's false.
        if (getIntent() != null && "android.intent.action.VIEW".equals(getIntent().getAction())) {
            if (isTaskRoot()) {
                launchedAsTaskRoot = true;
            } else {
                launchedAsTaskRoot = false;
            }
        }
        // Settings load results come back through onBaseSettingSucceed.
        SettingManager.getInstance().setListener(this);
    }

    /**
     * false shows failed state 9998, with a tap that reloads the settings; true completes the
     * screen setup.
     */
    @Override
    public void onBaseSettingSucceed(boolean flag) {
        if (!flag) {
            if (loadingView != null) {
                loadingView.showFailed(9998);
                loadingView.setOnFailedClickListener(new android.view.View.OnClickListener() {

                    public void onClick(View view) {
                        SettingManager.getInstance().loadSettings();
                    }

                });
            }
        } else {
            // The listener is removed first so a later settings load does not run this setup
            // again.
            SettingManager.getInstance().setListener(null);
            BaseSettingDataEntity settings = SettingManager.getInstance().loadSettings();
            // Read after the settings load; submitBind uses it to choose action 1 or 3.
            sessionToken = UserManager.getInstance().getPhone();
            // A null settings object, or open_national of 0, keeps national mode off and hides its
            // divider.
            if (settings != null && settings.getOpen_national() > 0) {
                nationalEnabled = true;
                ll_national.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                tv_national.setText("" + settings.getDefault_national_country());
                tv_phone_title.setText("" + settings.getDefault_national_prefix());
                tv_national.setOnClickListener(this);
                divider_national.setVisibility(View.VISIBLE);
            } else {
                divider_national.setVisibility(View.GONE);
            }
            // The length limit uses the default national prefix from the settings, even when
            // national mode is off.
            InputFilter[] filters = new InputFilter[1];
            int length = AccountValidator.getPhoneMaxLength(settings.getDefault_national_prefix());
            filters[0] = new InputFilter.LengthFilter(length);
            edit_phone.setFilters(filters);
            // The listeners go on first, then the picture-code query runs, then the wording for
            // the bind type is applied, which also sets the phone field's input type.
            initListeners();
            requestVerifyCode();
            applyBindTypeTexts();
        }
    }

    /**
     * Unregisters from the bus and cancels a running countdown so its callbacks stop touching this
     * activity's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        if (smsCountDownTimer != null) {
            smsCountDownTimer.cancel();
        }
    }

    /**
     * A task-root VIEW launch goes to exitToMainTab; any other launch just finishes, which still
     * posts the web-view event.
     */
    @Override
    public void onBackPressed() {
        if (launchedAsTaskRoot) {
            exitToMainTab();
        } else {
            finish();
        }
    }

    /**
     * Colors the divider under the phone, picture-code or SMS field with the selected color while
     * that field has focus, and with the unselected color once it loses focus.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.edit_check:
                if (hasFocus) {
                    divider_pic_code.setBackgroundColor(getResources().getColor(R.color
                            .color_divider_selected));
                } else {
                    divider_pic_code.setBackgroundColor(getResources().getColor(R.color
                            .color_divider_unselected));
                }
                break;

            case R.id.edit_phone:
                if (hasFocus) {
                    divider_phone.setBackgroundColor(getResources().getColor(R.color
                            .color_divider_selected));
                } else {
                    divider_phone.setBackgroundColor(getResources().getColor(R.color
                            .color_divider_unselected));
                }
                break;

            case R.id.edit_sms_code:
                if (hasFocus) {
                    divider_sms_code.setBackgroundColor(getResources().getColor(R.color
                            .color_divider_selected));
                } else {
                    divider_sms_code.setBackgroundColor(getResources().getColor(R.color
                            .color_divider_unselected));
                }
                break;
        }
    }

    /**
     * Left empty; view setup happens in initData and onBaseSettingSucceed.
     */
    @Override
    protected void initView() {
    }

}
