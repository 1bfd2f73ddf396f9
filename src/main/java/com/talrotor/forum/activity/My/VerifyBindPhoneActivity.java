/*
 * Makes the signed-in user prove they control their bound phone number or email before opening
 * BindPhoneActivity. initData reads the verify type, wires views and listeners, shows the masked
 * account, and asks the server whether a picture code is needed; that answer, kept in
 * picCodeRequired, then gates sending a code and enabling Next. requestSmsCode sends a code, and
 * on success a 90-second countdown runs on the send button through updateSendButton(3).
 * checkSmsCode checks the entered code, and on ret 0 opens BindPhoneActivity and closes this
 * screen. verifyType, picCodeRequired and countDownTimer are the state the handlers share.
 */
package com.talrotor.forum.activity.My;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrotor.forum.R;
import com.talrotor.forum.loader.UserApi;
import com.talrotor.forum.loader.ForumApi2;
import com.talrotor.forum.activity.Chat.ChatActivity;
import com.talrotor.forum.common.api.ApiUrls;
import com.talrotor.forum.common.api.UrlBuilder;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.base.OkHttpClientManager;
import com.talrotor.forum.entity.BaseResultEntity;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.entity.home.BaseSettingDataEntity;
import com.talrotor.forum.entity.login.VerifyCodeEntiry;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.AccountTypeUtils;
import com.talrotor.forum.wedgit.Button.VariableStateButton;
import com.squareup.okhttp.Request;

/**
 * The activity itself listens for clicks and focus changes on its views, so onClick and
 * onFocusChange both dispatch on the view id.
 */
public class VerifyBindPhoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private Toolbar toolbar;
    private LinearLayout managerLayout,nationalLayout;
    private LinearLayout picCodeLayout;
    private LinearLayout changePicLayout;
    /**
     * Non-null only while a resend countdown runs. updateSendButton ignores every state change
     * while it is set, and onFinish clears it before re-highlighting the button.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created lazily by whichever of checkSmsCode or requestSmsCode runs first, then shared by
     * both.
     */
    private ForumApi2<BaseResultEntity> bindRequester;  // 账号绑定接口
    private VariableStateButton nextButton;
    private Button sendSmsButton;
    private TextView phoneText,managerText,titleText,phoneTitle,smsCodeLabel,nationalText;
    private ImageView picCodeImage;
    private EditText picCodeEdit;
    private EditText smsCodeEdit;
    private View nationalDivider;
    private View lineView;
    private InputMethodManager inputMethodManager;
    private ProgressDialog progressDialog;
    private View dividerPhone; // 手机分割线
    private View dividerPicCode; // 图形验证码编辑框分割线
    private View dividerSmsCode; // 短信验证码编辑框分割线
    /**
     * Stays 0 until the config response arrives with data. Until then, or if that request fails,
     * the picture-code row remains visible but nothing requires it to be filled.
     */
    private int picCodeRequired = 0; // 是否需要图片验证码    0不需要 1需要
    /**
     * Besides the labels, this value chooses which endpoints send and check the code: SMS calls
     * for 0, email calls for any other value.
     */
    private int verifyType = 0 ; // 0 验证绑定手机号码  1 验证绑定邮箱

    /**
     * Kept in a field so the retry path in loadVerifyCode reuses the same requester instead of
     * building a new one.
     */
    private UserApi<VerifyCodeEntiry> verifyCodeRequester;   // 获取验证码接口

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before bindViews looks up the views, or every findViewById
        // returns null.
        setContentView(R.layout.activity_verify_bind_phone);
        setSlidrCanBack();

        // 获取是手机验证还是邮箱验证
        verifyType = AccountTypeUtils.getVerifyType();

        // 绑定控件
        bindViews();

        // Removes the toolbar's default start and end insets so the custom title layout can use
        // the full width.
        toolbar.setContentInsetsAbsolute(0,0);

        // 初始化监听器
        initListeners();

        // 获取验证码配置
        loadVerifyCode();

        final UserDataEntity userDataEntity = UserManager.getInstance().getUserData();
        // In phone mode the masked number is shown only when the user data has a non-empty phone;
        // in email mode the address goes through formatEmail.
        if (verifyType == 0){
            if (userDataEntity != null && !TextUtils.isEmpty(userDataEntity.getPhone())) {
                phoneText.setText(DensityUtil.formatPhone(userDataEntity.getPhone()));
            }
        }else {
            phoneText.setText(DensityUtil.formatEmail(userDataEntity.getEmail()));
        }

        // 显示国家/地区及区号
        if (SettingManager.getInstance().loadSettings() != null) {
            BaseSettingDataEntity setting = SettingManager.getInstance().loadSettings();
            if (setting != null && setting.getOpen_national() > 0) {
                nationalLayout.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                nationalDivider.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(userDataEntity.getCountry())) {
                    // Concatenating with "" turns values that may not be Strings into text for
                    // setText.
                    nationalText.setText(""+userDataEntity.getCountry());
                    phoneTitle.setText(""+userDataEntity.getIntelCode());
                } else {
                    nationalText.setText(""+setting.getDefault_national_country());
                    phoneTitle.setText( ""+setting.getDefault_national_prefix());
                }
            } else {
                nationalDivider.setVisibility(View.GONE);
            }
        }

        // Runs after the national block, so the phoneTitle text set there is replaced by the label
        // for the current verify type.
        updateTitles();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        // Each cast must match the widget type in activity_verify_bind_phone; a mismatch throws
        // ClassCastException when the screen opens.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        nextButton = (VariableStateButton) findViewById(R.id.btn_next);
        sendSmsButton = (Button) findViewById(R.id.btn_send_sms);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        picCodeImage = (ImageView) findViewById(R.id.iv_pic_code);
        picCodeEdit = (EditText) findViewById(R.id.et_pic_code);
        smsCodeEdit = (EditText) findViewById(R.id.et_sms_code);
        changePicLayout = (LinearLayout) findViewById(R.id.ll_change_pic);
        managerLayout = (LinearLayout) findViewById(R.id.ll_manager);
        picCodeLayout = (LinearLayout) findViewById(R.id.ll_pic_code);
        nationalLayout = (LinearLayout) findViewById(R.id.ll_national);
        nationalText = (TextView) findViewById(R.id.tv_national);
        phoneTitle = (TextView) findViewById(R.id.tv_phone_title);
        lineView = findViewById(R.id.line);
        nationalDivider = findViewById(R.id.divider_national);
        dividerPhone = findViewById(R.id.divider_phone);
        dividerPicCode = findViewById(R.id.divider_pic_code);
        dividerSmsCode = findViewById(R.id.divider_sms_code);
        titleText = (TextView) findViewById(R.id.tv_title);
        smsCodeLabel = (TextView) findViewById(R.id.tv_sms_code);
        managerText = (TextView) findViewById(R.id.tv_manager);
    }


    /**
     * 初始化监听器
     */
    private void initListeners() {
        nextButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        changePicLayout.setOnClickListener(this);
        managerLayout.setOnClickListener(this);
        picCodeEdit.setOnFocusChangeListener(this);
        smsCodeEdit.setOnFocusChangeListener(this);
        // Touching the toolbar hides the soft keyboard; see touchListener.
        toolbar.setOnTouchListener(touchListener);
        // Keeps the Next button in step with the code field on every edit.
        smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateNextButton();
            }

        });
    }

    /**
     * On a touch-down, hides the keyboard if some view has focus. The InputMethodManager is
     * fetched once and cached in the field. Returning false leaves the touch unconsumed, so the
     * toolbar still handles it normally.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null
                        && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null)
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }
            return false;
        }
    };

    /**
     * 初始化界面标题
     */
    private void updateTitles() {
        if (verifyType == 0) {
            titleText.setText("验证绑定手机");
            phoneTitle.setText(R.string.verify_phone);
            managerText.setText(R.string.phone_can_not_receive_code);
            smsCodeLabel.setText("短信验证码");
        } else {
            // Email labels are built from the mail string: by format into the title and label, and
            // by replacing the word 手机 in the phone hint with it.
            titleText.setText(String.format("验证绑定%s",getString(R.string.verify_mail)));
            phoneTitle.setText(R.string.verify_mail);
            managerText.setText(getString(R.string.phone_can_not_receive_code).replace("手机",getString(R.string.verify_mail)));
            smsCodeLabel.setText(String.format("%s验证码",getString(R.string.verify_mail)));
        }
    }

    /**
     * 加载验证码等
     */
    private void loadVerifyCode() {

        // loadingView comes from BaseActivity and is null-checked at every use; the loading state
        // is shown until the config answer or an error arrives.
        if (loadingView != null) {
            loadingView.showLoading();
        }

        if (verifyCodeRequester == null) {
            verifyCodeRequester = new UserApi<VerifyCodeEntiry>();
        }
        // Success goes to handleVerifyCode. A network error shows the failure state with the HTTP
        // code, and tapping it calls loadVerifyCode again.
        verifyCodeRequester.loadSettings(new ResponseCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry result) {
                handleVerifyCode(result);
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
            public void onError(Request request, Exception e, int responseCode) {
                // Guarded so that an exception while building the failure view is printed instead
                // of escaping the callback.
                try {
                    if (loadingView != null) {
                        loadingView.showFailed(responseCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadVerifyCode();
                            }
                        });
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }

            public void handleVerifyCode(VerifyCodeEntiry result) {
                super.onSuccess(result);
                // A nonzero ret is treated as failure and shows the same tap-to-retry state, with
                // the server's ret code.
                if (result.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailedWithCode(false, result.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadVerifyCode();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoading();
                    }

                    if (result.getData() != null) {
                    // Only the value 1 turns the picture code on. Any other value, for example 2,
                    // follows the else branch and hides the row.
                    picCodeRequired = result.getData().getOpen();
                        updateNextButton();
                        if (picCodeRequired == 1) {
                            loadPicCode();
                            // The send button starts grey (state 1) and turns blue only once the
                            // picture field holds four characters.
                            updateSendButton(1);
                            picCodeEdit.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                }

                                @Override
                                public void afterTextChanged(Editable editable) {
                                    updateNextButton();
                                    // Only the trimmed length counts. "ab12" gives state 2 and
                                    // "ab123" gives state 1. Both states leave the button
                                    // clickable, and neither has any effect while a countdown
                                    // runs.
                                    if (editable.toString().trim().length() == 4) {
                                        updateSendButton(2);
                                    } else {
                                        updateSendButton(1);
                                    }
                                }
                            });
                        } else {
                            picCodeLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

        });
    }

    /**
     * Loads the image at the PIC_CODE address into picCodeImage. It runs on config load, on the
     * refresh tap, and after each code-send reply, whether ret is zero or not.
     */
    private void loadPicCode() {
        OkHttpClientManager.getImageLoader().loadImage(picCodeImage, UrlBuilder.buildUrl(ApiUrls.PIC_CODE));

    }


    @Override
    public void onClick(View view) {

        int viewId = view.getId();
        switch (viewId) {
            // This check only needs a non-empty code; the picture-code rule is enforced by
            // updateNextButton disabling the button.
            case R.id.btn_next:
                // 点击下一步

                String smsCode = smsCodeEdit.getText().toString();
                if (TextUtils.isEmpty(smsCode)) {
                    Toast.makeText(context,"请填写验证码",Toast.LENGTH_SHORT).show();
                    return;
                }

                checkSmsCode(smsCode);

                break;
            case R.id.btn_send_sms:
                // 发送验证码
                String imageCode = picCodeEdit.getText().toString();
                // Without a required picture code, imageCode may be empty and is passed to
                // requestSmsCode as it is.
                if (picCodeRequired == 1 && StringUtils.isEmpty(imageCode)) {
                    Toast.makeText(context,"请先输入图片验证码",Toast.LENGTH_SHORT).show();
                    return;
                }

                requestSmsCode(imageCode);
                break;
            case R.id.ll_change_pic:
                // 刷新验证码
                loadPicCode();
                // Clearing the field fires its watcher, if one was added, which sets the send
                // button back to grey and updates Next.
                picCodeEdit.setText("");
                break;
            case R.id.ll_manager:
                // 查看管理员信息
                if (DensityUtil.isFastClick()) return;

                BaseSettingDataEntity setting = SettingManager.getInstance().loadSettings();
                if (setting != null) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("uid", String.valueOf(setting.getAdmin_uid()));
                    intent.putExtra("nickname", setting.getAdmin_username());
                    intent.putExtra("headimagename", setting.getAdmin_icon());
                    context.startActivity(intent);
                }
                break;

        }
    }

    /**
     * 短信验证
     */
    private void checkSmsCode(String smsCode) {


        // Requester and dialog are created on first use and reused by requestSmsCode.
        if (bindRequester == null) {
            bindRequester = new ForumApi2<BaseResultEntity>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }

        progressDialog.setMessage(getString(R.string.sending));
        progressDialog.show();
        if (verifyType == 0) {
            // Phone mode checks the code through checkAuthCode with type 4, and email mode through
            // verifyPayCode. Both open BindPhoneActivity on ret 0 and finish, so Back does not
            // return here.
            bindRequester.checkAuthCode(4,smsCode,new ResponseCallback<BaseResultEntity>(){
                @Override
                public void onSuccess(BaseResultEntity result) {
                    handleResult(result);
                }

                public void handleResult(BaseResultEntity result) {
                    super.onSuccess(result);

                    // For a nonzero ret this callback adds nothing beyond super.onSuccess; the
                    // user stays on the screen to try again.
                    if (result.getRet() == 0) {
                        // 短信验证成功 进入下一页
                        startActivity(new Intent(context,BindPhoneActivity.class));
                        finish();
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // Closed in onAfter, outside the ret check, so the dialog closes whether or
                    // not the code was accepted.
                    progressDialog.dismiss();
                }
            });

        } else {

            // The email check sends only the entered code, with no type argument.
            bindRequester.verifyPayCode(smsCode, new ResponseCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity result) {
                    handleResult(result);
                }

                public void handleResult(BaseResultEntity result) {
                    super.onSuccess(result);

                    if (result.getRet() == 0) {
                        // 邮箱验证成功 进入下一页
                        startActivity(new Intent(context,BindPhoneActivity.class));
                        finish();
                    }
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
     * 请求短信验证码
     */
    private void requestSmsCode(String imageCode) {

        if (bindRequester == null) {
            bindRequester = new ForumApi2<BaseResultEntity>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }

        progressDialog.setMessage("发送中...");
        progressDialog.show();
        // Phone mode asks for a code through sendSmsCode and email mode through sendEmailCode,
        // both with type 4 and the picture code. A network error only closes the dialog and shows
        // a toast, leaving the picture unchanged.
        if (verifyType == 0) {
            bindRequester.sendSmsCode(4, imageCode, new ResponseCallback<BaseResultEntity>(){
                @Override
                public void onSuccess(BaseResultEntity result) {
                    handleResult(result);
                }

                @Override
                public void onError(Request request, Exception e, int responseCode) {
                    progressDialog.dismiss();
                    Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                }


                public void handleResult(BaseResultEntity result) {
                    super.onSuccess(result);

                    progressDialog.dismiss();
                    // On a nonzero ret a new picture is loaded and its field cleared, so the user
                    // must enter the new one. On success the code field is cleared and the
                    // countdown starts before a new picture loads.
                    if (result.getRet() != 0) {
                        loadPicCode();
                        picCodeEdit.setText("");
                    } else {
                        smsCodeEdit.setText("");
                        updateSendButton(3);
                        loadPicCode();
                    }
                }
            });
        } else {
            bindRequester.sendEmailCode(4,imageCode,new ResponseCallback<BaseResultEntity>(){

                @Override
                public void onSuccess(BaseResultEntity result) {
                    handleResult(result);
                }

                @Override
                public void onError(Request request, Exception e, int responseCode) {
                    progressDialog.dismiss();
                    Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                }

                public void handleResult(BaseResultEntity result) {
                    super.onSuccess(result);

                    progressDialog.dismiss();
                    if (result.getRet() != 0) {
                        loadPicCode();
                        picCodeEdit.setText("");
                    } else {
                        smsCodeEdit.setText("");
                        updateSendButton(3);
                        loadPicCode();
                    }
                }
            });
        }
    }

    /**
     * 倒计时刷新界面
     */
    private void startCountdown() {
        // Runs for 90000 ms and ticks every 1000 ms. The label shows whole seconds by integer
        // division, so 89500 ms left reads as 89.
        countDownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendSmsButton.setText(String.format("%d秒后重获",millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Must be cleared before updateSendButton(2), because that method does nothing
                // while countDownTimer is non-null. The button ends highlighted whatever the
                // picture field holds.
                countDownTimer = null;
                updateSendButton(2);
            }
        };

        countDownTimer.start();
    }

    /**
     * 更新发送按钮状态
     *
     * @param state 1 可点击灰色  2 可点击高亮  3 开始倒计时
     */
    private void updateSendButton(int state) {
        // States other than 1, 2 and 3 do nothing. State 3 both disables the button and starts the
        // timer, so it must run at most once per countdown, which the null check ensures.
        if (countDownTimer == null) {
            switch (state) {
                case 1:
                    sendSmsButton.setClickable(true);
                    sendSmsButton.setTextColor(getResources().getColor(R.color.color_666666));
                    sendSmsButton.setText("获取验证码");
                    break;
                case 2:
                    sendSmsButton.setClickable(true);
                    sendSmsButton.setTextColor(getResources().getColor(R.color.color_507daf));
                    sendSmsButton.setText("获取验证码");
                    break;
                case 3:
                    sendSmsButton.setClickable(false);
                    sendSmsButton.setTextColor(getResources().getColor(R.color.color_666666));
                    // The 90 here matches the 90000 ms in startCountdown; change both together.
                    sendSmsButton.setText(String.format("%d秒后重获",90));
                    startCountdown();
                    break;
            }
        }
    }

    /**
     * 验证下一步按钮的可点击和不可点击
     */
    private void updateNextButton() {

        // Next is on only when the code field is non-empty and, if a picture code is required, the
        // trimmed picture field is non-empty too. For example, code "1234" with required picture "
        // " leaves Next off, and with picCodeRequired 0 it turns on.
        if (TextUtils.isEmpty(smsCodeEdit.getText())) {
            nextButton.setEnabled(false);
            nextButton.setClickable(false);
        } else if (picCodeRequired == 1) {

            if (!TextUtils.isEmpty(picCodeEdit.getText().toString().trim())) {
                nextButton.setClickable(true);
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
                nextButton.setClickable(false);
            }

        } else {
            nextButton.setEnabled(true);
            nextButton.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 清除倒计时
        if (countDownTimer != null) {
            // Stops ticks from reaching the button after the activity is destroyed.
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back just closes this screen without a result.
        finish();
    }

    /**
     * Has the public (View) signature that a layout's onClick attribute needs, and behaves like
     * the back key.
     */
    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Colours the divider under the focused field as selected and under the field losing focus
        // as unselected.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.et_pic_code:
                if (hasFocus) {
                    dividerPicCode.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerPicCode.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.et_sms_code:
                if (hasFocus) {
                    dividerSmsCode.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerSmsCode.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;

        }
    }

    /**
     * Left empty; all view setup happens in initData.
     */
    @Override
    protected void initView() {

    }

}
