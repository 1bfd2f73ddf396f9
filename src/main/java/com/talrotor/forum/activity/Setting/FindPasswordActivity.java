/*
 * Lets a user reset the login password with an SMS code. On start it fetches settings that say
 * whether a picture code is needed, and loads that picture if so. The code button sends an SMS,
 * then locks itself for a 90-second countdown. The next button is enabled only once the required
 * fields hold text. Signed out, it checks the code and moves on to SetNewPasswordActivity with the
 * phone number; signed in, it submits the code and new password, then clears the session and sends
 * the user home to sign in again. Sign-in state is read from UserManager at each branch.
 */
package com.talrotor.forum.activity.Setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.login.SetNewPasswordActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;
import com.talrotor.forum.common.api.UrlBuilder;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.base.OkHttpClientManager;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.event.LogoutEvent;
import com.talrotor.forum.entity.BaseResultEntity;
import com.talrotor.forum.entity.login.VerifyCodeEntiry;
import com.talrotor.forum.js.system.SystemCookieUtil;
import com.talrotor.forum.loader.ForumApi2;
import com.talrotor.forum.loader.UserApi;
import com.talrotor.forum.util.AccountTypeUtils;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.TitledDialog;
import com.squareup.okhttp.Request;
import com.umeng.message.UTrack;

/**
 * 找回密码
 */

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Tag for the log line written when removing the push alias fails.
     */
    private static final String LOG_TAG = "FindPasswordActivity";

    private Toolbar toolbar;
    private LinearLayout picCodeLayout;
    private LinearLayout changePicLayout;

    private EditText phoneEdit;
    private EditText picCodeEdit;
    private EditText verifyCodeEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private ImageView picCodeImage;
    private Button nextButton;
    private Button codeButton;
    private InputMethodManager inputMethodManager;

    /**
     * Shared by the reset submit and the SMS request; whichever runs first creates it, and its
     * message is replaced before each show.
     */
    private ProgressDialog progressDialog;

    /**
     * Created on first use and kept, so the retry buttons reuse the same request object.
     */
    private UserApi<VerifyCodeEntiry> verifyCodeRequest;
    /**
     * Shared by the password reset submit and the signed-in SMS request, and created by whichever
     * runs first.
     */
    private ForumApi2<BaseResultEntity> passwordRequest;

    /**
     * Non-null only while a countdown runs; updateCodeButton ignores every call while it is set,
     * so the button cannot be reset or restarted mid-countdown.
     */
    private CountDownTimer countDownTimer;

    /**
     * Set from the settings reply: 1 means a picture code is shown and must be typed before an SMS
     * can be requested. It stays 0 if the settings request fails or returns no data, and SMS
     * requests then go out with an empty picture code.
     */
    private int picCodeOpen = 0; //是否开启图形验证码

    /**
     * The layout must be set before initViews looks views up, and the toolbar inset and listeners
     * need those fields, so this order matters; the settings request runs last, once the views it
     * updates exist.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_password);
        setSlidrCanBack();
        initViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        setListeners();
        requestVerifyCode();
    }

    /**
     * Left empty; all view setup runs from initData.
     */
    @Override
    protected void initView() {

    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        picCodeLayout = (LinearLayout) findViewById(R.id.ll_pic_code);
        changePicLayout = (LinearLayout) findViewById(R.id.ll_change_pic);
        picCodeEdit = (EditText) findViewById(R.id.et_pic_code);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
        newPasswordEdit = (EditText) findViewById(R.id.et_password_new);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_password_again);
        picCodeImage = (ImageView) findViewById(R.id.iv_pic_code);
        nextButton = (Button) findViewById(R.id.btn_next);
        codeButton = (Button) findViewById(R.id.btn_code);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        // Signed out, the code goes to the phone typed here, and the new password is set on
        // SetNewPasswordActivity once the code is checked.
        if (!UserManager.getInstance().isLogin()) {
            phoneEdit.setVisibility(View.VISIBLE);
            newPasswordEdit.setVisibility(View.GONE);
            confirmPasswordEdit.setVisibility(View.GONE);
        }

    }

    /**
     * Every text field except the phone field feeds updateNextButton, so the next button's state
     * follows each edit of those four fields.
     */
    private void setListeners() {
        nextButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        changePicLayout.setOnClickListener(this);

        picCodeEdit.addTextChangedListener(textWatcher);
        verifyCodeEdit.addTextChangedListener(textWatcher);
        newPasswordEdit.addTextChangedListener(textWatcher);
        confirmPasswordEdit.addTextChangedListener(textWatcher);

        // Touching the toolbar hides the soft keyboard; see touchListener.
        toolbar.setOnTouchListener(touchListener);
    }

    /**
     * Shows the loading view, then asks the server for settings. A ret of 0 hides the loading view
     * and sets picCodeOpen. Any other ret, or a network error, leaves a failure view whose click
     * runs this method again.
     */
    private void requestVerifyCode() {
        if (loadingView != null) {
            loadingView.showLoading();
        }

        if (verifyCodeRequest == null) {
            verifyCodeRequest = new UserApi<>();
        }

        verifyCodeRequest.loadSettings(new ResponseCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry response) {
                handleVerifyCodeResult(response);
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
                // Exceptions while showing the failure view are only printed, so a failed request
                // does not crash the screen.
                try {
                    if (loadingView != null) {
                        loadingView.showFailed(id);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestVerifyCode();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            private void handleVerifyCodeResult(VerifyCodeEntiry result) {
                super.onSuccess(result);

                if (result.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, result.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestVerifyCode();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoading();
                    }

                    // With ret 0 but no data nothing changes here: picCodeOpen keeps its last
                    // value and the picture row stays as the layout has it.
                    if (result.getData() != null) {
                        picCodeOpen = result.getData().getOpen();

                        // Only the value 1 loads the picture; any other value, such as 0 or 2,
                        // hides the picture row.
                        if (picCodeOpen == 1) {
                            loadPicCode();
                        } else {
                            picCodeLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the picture code image from the URL built for ApiUrls.PIC_VERIFY_CODE straight into
     * picCodeImage.
     */
    private void loadPicCode() {
        OkHttpClientManager.getImageLoader().loadImage(picCodeImage, UrlBuilder.build(ApiUrls.PIC_VERIFY_CODE));
    }

    /**
     * Routes the three clickable views: next validates and submits, the code button sends an SMS,
     * and the change row loads a new picture.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The picture code is read here but sent only with the signed-in reset; the
                // signed-out path passes just the SMS code.
                String picCode = picCodeEdit.getText().toString();
                String verifyCode = verifyCodeEdit.getText().toString();
                if (TextUtils.isEmpty(verifyCode)) {
                    Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Signed out, only the SMS code is checked here; the password fields are hidden in
                // that case and are not validated.
                if (!UserManager.getInstance().isLogin()) {
                    checkPhoneCode(verifyCode);
                    return;
                }

                String newPassword = newPasswordEdit.getText().toString();
                if (TextUtils.isEmpty(newPassword)
                        || TextUtils.isEmpty(confirmPasswordEdit.getText().toString())) {
                    Toast.makeText(context, "请填写密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Compared with equals and without trimming, so "abc123" and "abc123 " count as
                // different.
                if (!newPassword.equals(confirmPasswordEdit.getText().toString())) {
                    Toast.makeText(context, "输入密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The password rules live in StringUtils.isPasswordValid; this screen only shows
                // the toast when it refuses.
                if (!StringUtils.isPasswordValid(newPassword)) {
                    Toast.makeText(context, "密码输入在6位到16位之间", Toast.LENGTH_SHORT).show();
                    return;
                }

                submitPasswordReset(picCode, verifyCode, newPassword);
                break;

            case R.id.btn_code:
                // When no picture code is required, an empty string is sent. Otherwise the typed
                // picture code must be non-empty first; a blank field shows a toast and nothing is
                // sent.
                if (picCodeOpen == 0) {
                    requestSmsCode("");
                } else {
                    picCode = picCodeEdit.getText().toString();
                    if (TextUtils.isEmpty(picCode)) {
                        Toast.makeText(context, "请先填写图形验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    requestSmsCode(picCode);
                }
                break;

            case R.id.ll_change_pic:
                loadPicCode();
                // The old answer belongs to the previous image, so the field is cleared whenever a
                // new one is loaded.
                picCodeEdit.setText("");
                break;
        }
    }

    /**
     * Shows the progress dialog, then sends the picture code, SMS code and new password; the
     * dialog is dismissed on error and on any reply. Only ret 0 goes further: the session is
     * cleared and a dialog that cannot be cancelled tells the user to sign in again.
     */
    private void submitPasswordReset(String picCode, String verifyCode, String newPassword) {
        if (passwordRequest == null) {
            passwordRequest = new ForumApi2<>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("正在提交中。。。");
        progressDialog.show();

        passwordRequest.resetPassword(picCode, verifyCode, newPassword, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                handleResult(response);
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                progressDialog.dismiss();
            }

            private void handleResult(BaseResultEntity response) {
                super.onSuccess(response);
                progressDialog.dismiss();

                if (response.getRet() == 0) {
                    // Runs before the dialog shows, so sign-out does not wait on the OK tap.
                    logoutAndClearSession();

                    //弹框提示
                    TitledDialog dialog = new TitledDialog(context);
                    dialog.setCancelable(false);
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转至首页
                            Intent intent = new Intent(FindPasswordActivity.this, MainTabActivity.class);
                            intent.putExtra("should_login", true);
                            startActivity(intent);
                        }
                    });

                    dialog.showWithOneButton("修改登录密码成功之后,需要重新登录哟~", "确定");
                }
            }
        });
    }

    //密码修改完之后,退出当前用户
    private void logoutAndClearSession() {
        // Nothing is cleared unless the user table holds at least one row; with zero rows this
        // method does nothing.
        int userCount = DatabaseManager.getUserDao().loadAll().size();
        if (userCount > 0) {
            SystemCookieUtil.removeCookie(context);

            try {
                // The alias is built from the current uid, read here ahead of
                // UserManager.logout(). Any exception from the push agent is swallowed so the rest
                // of the sign-out still runs.
                MyApplication.getInstance().getmPushAgent().deleteAlias("" + UserManager.getInstance().getUid(), "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        // Only failures that carry a message are logged; success and a null
                        // message stay silent.
                        if (!isSuccess && null != message)
                            Log.e(LOG_TAG, "removeAlias--->" + message);
                    }
                });
            } catch (Exception e) {

            }

            UserManager.getInstance().logout();
            //删除设置信息
            SettingManager.getInstance().clearUserTokens();
            //用户退出登录.进行清空操作
            MyApplication.getInstance().getParentForumsList().clear();
            // Posted after the user data and tokens have been dropped, so subscribers see the
            // signed-out state.
            MyApplication.getBus().post(new LogoutEvent());
            //清空标签
            MyApplication.mTags.clear();
        }
    }

    /**
     * Sends an SMS code along with the picture code, which is empty when none is required. Signed
     * out, the code goes to the trimmed phone number typed here. Signed in, the request goes
     * through passwordRequest: bindPhone when AccountTypeUtils reports 0, otherwise unbindAccount,
     * each with type 3. A ret 0 reply clears the code field and starts the countdown.
     */
    private void requestSmsCode(String picCode) {
        if (passwordRequest == null) {
            passwordRequest = new ForumApi2<>();
        }

        if (progressDialog == null) {
            // Created here only if submitPasswordReset has not already made one; the message is
            // replaced either way.
            progressDialog = new ProgressDialog(context, 0);
        }
        progressDialog.setMessage(getString(R.string.sending));
        progressDialog.show();

        if (!UserManager.getInstance().isLogin()) {
            new UserApi<BaseResultEntity>().sendPhoneCode(3, phoneEdit.getText().toString().trim(), picCode,
                    new ResponseCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity response) {
                    if (response.getRet() == 0) {
                        verifyCodeEdit.setText("");
                        updateCodeButton(3);
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // The dialog is dismissed in onAfter, whatever the outcome of the request.
                    progressDialog.dismiss();
                }
            });
            return;
        }

        if (AccountTypeUtils.getAccountType() == 0) {
            passwordRequest.bindPhone(3, picCode,
                    new ResponseCallback<BaseResultEntity>() {

                @Override
                public void onSuccess(BaseResultEntity response) {
                    handleResult(response);
                }

                @Override
                public void onError(Request request, Exception e, int id) {
                    Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                private void handleResult(BaseResultEntity response) {
                    super.onSuccess(response);

                    if (response.getRet() == 0) {
                        verifyCodeEdit.setText("");

                        updateCodeButton(3);

                        // A new picture is loaded after each successful send; the picture code
                        // field itself is not cleared.
                        loadPicCode();
                    }
                }
            });

        } else {
            passwordRequest.unbindAccount(3, picCode,
                    new ResponseCallback<BaseResultEntity>() {

                @Override
                public void onSuccess(BaseResultEntity response) {
                    handleResult(response);
                }

                @Override
                public void onError(Request request, Exception e, int id) {
                    Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                private void handleResult(BaseResultEntity response) {
                    super.onSuccess(response);

                    if (response.getRet() == 0) {
                        verifyCodeEdit.setText("");

                        updateCodeButton(3);

                        loadPicCode();
                    }
                }
            });
        }
    }

    /** 未登录：验证发到手机的验证码，通过后去设新密码 */
    private void checkPhoneCode(String verifyCode) {
        // Trimmed the same way as when the code was sent, and final so the callback can pass it on
        // to SetNewPasswordActivity.
        final String phone = phoneEdit.getText().toString().trim();
        new UserApi<BaseResultEntity>().verifyPhone(phone, verifyCode, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                if (response.getRet() == 0) {
                    startActivity(new Intent(context, SetNewPasswordActivity.class).putExtra("phone", phone));
                    // finish() removes this screen, so going back from the new-password screen
                    // does not return here.
                    finish();
                }
            }
        });
    }

    /**
     * 开启倒计时
     */
    private void startCountDown() {
        // Runs 90 000 ms with a 1 000 ms tick; each tick shows whole seconds left by integer
        // division, so 45 600 ms left shows 45.
        countDownTimer = new CountDownTimer(90000L, 1000L){
            @Override
            public void onTick(long millisUntilFinished) {
                codeButton.setText(String.format("%dS后重新获取", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Cleared before calling updateCodeButton(2), because that method skips all work
                // while countDownTimer is non-null; in the other order the button would stay
                // disabled.
                countDownTimer = null;
                updateCodeButton(2);
            }
        };
        countDownTimer.start();

    }

    /**
     * status: 1为禁用获取验证码,2为可获取验证码,3为倒计时
     */
    private void updateCodeButton(int status) {
        // The whole switch is guarded, so while a countdown runs every status is ignored, even 2.
        // Status 3 sets the label to 90 seconds before starting the timer, and a status outside 1
        // to 3 does nothing.
        if (countDownTimer == null) {
            switch (status) {
                case 1:
                    codeButton.setBackgroundResource(R.drawable.corner_ddd_hollow);
                    codeButton.setTextColor(getResources().getColor(R.color.color_999999));
                    codeButton.setClickable(false);
                    codeButton.setText(R.string.get_sms_code);
                    break;

                case 2:
                    codeButton.setBackgroundResource(R.drawable.corner_orange_hollow);
                    codeButton.setTextColor(getResources().getColor(R.color.color_ff6633));
                    codeButton.setClickable(true);
                    codeButton.setText(R.string.get_sms_code);
                    break;

                case 3:
                    codeButton.setBackgroundResource(R.drawable.corner_ddd_hollow);
                    codeButton.setTextColor(getResources().getColor(R.color.color_999999));
                    codeButton.setClickable(false);
                    codeButton.setText(String.format("%dS后重新获取", 90));
                    startCountDown();
                    break;
            }
        }
    }

    private void updateNextButton() {
        // Disabled when the SMS code is empty or, for a signed-in user, when either password field
        // is empty. Because && binds tighter than ||, only the code field counts when signed out:
        // a code of "1234" with both password fields empty enables the button.
        if (TextUtils.isEmpty(verifyCodeEdit.getText()) || UserManager.getInstance().isLogin()
                && (TextUtils.isEmpty(newPasswordEdit.getText()) || TextUtils.isEmpty(confirmPasswordEdit.getText()))) {
            nextButton.setBackgroundResource(R.drawable.corner_gray);
            nextButton.setEnabled(false);
        } else {
            nextButton.setBackgroundResource(R.drawable.corner_orange);
            nextButton.setEnabled(true);
        }
    }

    /**
     * Only afterTextChanged does any work, rechecking the next button after every edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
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
    };

    /**
     * On a finger-down over the toolbar, hides the soft keyboard of whichever view has focus; the
     * input manager is fetched once and then cached.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            // Returns false so the touch is not consumed and the toolbar's own handling still
            // receives it.
            return false;
        }
    };

    /**
     * Back only closes this screen; a running countdown is stopped in onDestroy.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Public and taking a View, the form an XML onClick handler needs; it behaves like the back
     * key.
     */
    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops a running countdown so its ticks no longer update the button after the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
