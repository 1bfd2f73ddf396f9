/*
 * Lets the user set a six-digit payment password after proving control of a bound phone or mailbox
 * with a one-time code. On start it reads the verification channel and binds the views. It then
 * asks the server whether a picture code is required; if so, it loads the image, and the typed
 * picture text goes with each code request. The code button requests a code over the chosen
 * channel and, on success, locks itself for a 90-second countdown; the next button checks the
 * inputs locally and submits the encoded password. The fields openStatus, verifyType and
 * countDownTimer carry state between these steps, and onResume checks that a contact exists for
 * the channel, otherwise offering to bind one.
 */
package com.talrotor.forum.activity.Setting;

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
import com.talrotor.forum.activity.My.BindPhoneActivity;
import com.talrotor.forum.activity.My.VerifyBindPhoneActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;
import com.talrotor.forum.common.api.UrlBuilder;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.base.OkHttpClientManager;
import com.talrotor.forum.entity.BaseResultEntity;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.entity.login.VerifyCodeEntiry;
import com.talrotor.forum.loader.ForumApi2;
import com.talrotor.forum.loader.UserApi;
import com.talrotor.forum.util.AccountTypeUtils;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.squareup.okhttp.Request;

public class SetPayPasswordActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext = this;
    private Toolbar toolbar;
    private LinearLayout picCodeLayout;
    private LinearLayout changePicLayout;
    private EditText picCodeInput;
    private EditText verifyCodeInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private ImageView picCodeImage;
    private Button nextButton;
    private Button codeButton;
    private TextView tipsText;
    private TextView changeMobileText;
    private ProgressDialog progressDialog;

    /**
     * Created lazily by whichever of sendSmsCode or submitPassword runs first, then reused for
     * both code requests and password submission.
     */
    private ForumApi2<BaseResultEntity> payPasswordRequest;
    /**
     * Created once in loadVerifyStatus and reused when a failed-load retry calls that method
     * again.
     */
    private UserApi<VerifyCodeEntiry> verifyStatusRequest;
    //图形验证码开关，1=开启
    private int openStatus = 0;
    //验证方式，0=手机，1=邮箱
    private int verifyType = 0;
    /**
     * Non-null only while a countdown runs; setCodeButtonState returns early while it is set, so
     * the code button cannot be restyled or restarted mid-countdown.
     */
    private CountDownTimer countDownTimer;

    /**
     * Built on the first onResume that finds no bound contact, then reused on later resumes.
     */
    private TwoButtonDialog confirmDialog;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_pay_password);
        setSlidrCanBack();
        // Read before the views are set up and before any request, because the hint text, the code
        // request and the submit call all branch on this value.
        verifyType = AccountTypeUtils.getVerifyType();
        // This binds every view field. It must run before the toolbar call below and before
        // initListeners, which both use these fields.
        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        initListeners();
        // Asynchronous: the picture-code row keeps its layout state until the response either
        // loads an image or hides the row.
        loadVerifyStatus();
        updateHintText();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        picCodeLayout = (LinearLayout) findViewById(R.id.ll_pic_code);
        changePicLayout = (LinearLayout) findViewById(R.id.ll_change_pic);
        picCodeInput = (EditText) findViewById(R.id.et_pic_code);
        verifyCodeInput = (EditText) findViewById(R.id.et_verify_code);
        newPasswordInput = (EditText) findViewById(R.id.et_password_new);
        confirmPasswordInput = (EditText) findViewById(R.id.et_password_again);
        picCodeImage = (ImageView) findViewById(R.id.iv_pic_code);
        nextButton = (Button) findViewById(R.id.btn_next);
        codeButton = (Button) findViewById(R.id.btn_code);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        changeMobileText = (TextView) findViewById(R.id.tv_change_mobile);
    }

    private void initListeners() {
        nextButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        changePicLayout.setOnClickListener(this);
        changeMobileText.setOnClickListener(this);
        // All four inputs share one watcher, so any edit re-evaluates the next button, although
        // updateNextButtonState ignores the picture-code field's content.
        picCodeInput.addTextChangedListener(textWatcher);
        verifyCodeInput.addTextChangedListener(textWatcher);
        newPasswordInput.addTextChangedListener(textWatcher);
        confirmPasswordInput.addTextChangedListener(textWatcher);
        // Touching the toolbar hides the soft keyboard; the listener returns false, so the toolbar
        // still receives the touch.
        toolbar.setOnTouchListener(hideKeyboardTouchListener);
    }

    private void updateHintText(){
        // Only 0 selects the phone wording; any other value builds the text from the mailbox
        // string resource.
        if(verifyType==0){
            changeMobileText.setText("更换手机号");
            verifyCodeInput.setHint("请输入短信中的验证码");
        }
        else{
            changeMobileText.setText(String.format("更换%s",getString(R.string.verify_mail)));
            verifyCodeInput.setHint(String.format("请输入%s中的验证码",getString(R.string.verify_mail)));
        }
    }

    private void loadVerifyStatus() {
        // Each use of loadingView in this flow is null-guarded, so the request still runs when no
        // loading view is present.
        if (loadingView != null) {
            loadingView.showLoading();
        }
        if (verifyStatusRequest == null) {
            verifyStatusRequest = new UserApi<>();
        }
        verifyStatusRequest.loadSettings(new ResponseCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry response) {
                handleVerifyStatus(response);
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
            public void onError(Request request, Exception e, int i) {
                // Any exception thrown while showing the failed state is printed rather than
                // escaping the callback.
                try {
                    if (loadingView != null) {
                        loadingView.showFailed(i);
                        // Tapping the failed view repeats the whole settings request.
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadVerifyStatus();
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Called from onSuccess. A ret of 0 dismisses the loading view and reads the switch,
            // and any other ret shows the failed state with the same retry.
            public void handleVerifyStatus(VerifyCodeEntiry result) {
                super.onSuccess(result);

                if (result.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailedResult(false, result.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadVerifyStatus();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoading();
                    }
                    // With null data the loading view is still dismissed, but openStatus stays 0
                    // and the picture row keeps its layout state, so code requests are sent with
                    // an empty picture code.
                    if (result.getData() != null) {
                        openStatus = result.getData().getOpen();
                        // Only the value 1 turns picture codes on; any other value hides the row.
                        if (openStatus == 1) {
                            loadPicCode();
                        } else {
                            picCodeLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    private void loadPicCode() {
        // Fetches a new image on each call. It runs after every code request, successful or not,
        // and when the change-picture area is tapped.
        OkHttpClientManager.getImageLoader().loadImage(picCodeImage, UrlBuilder.build(ApiUrls.URL_PIC_CODE));
    }

    /**
     * 文本输入框变化侦听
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
            updateNextButtonState();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                // With picture codes off, an empty string is passed as the picture code.
                if(openStatus==0){
                    sendSmsCode("");
                }
                else{
                    String picCode = picCodeInput.getText().toString();
                    // When a picture code is required, an empty field stops the request here,
                    // before any network call.
                    if(TextUtils.isEmpty(picCode)){
                        Toast.makeText(mContext,"请先填写图形验证码",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    sendSmsCode(picCode);
                }
                break;
            case R.id.ll_change_pic:
                loadPicCode();
                // The typed text belonged to the previous image, so it is cleared along with the
                // reload.
                picCodeInput.setText("");
                break;
            case R.id.tv_change_mobile:
                // On return from the rebind screen, onResume rereads the user data and refreshes
                // the tip.
                Intent intent=new Intent(mContext, VerifyBindPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_next:
                // The checks run in this order: code present, both passwords present, passwords
                // equal, length. For example, "12345" typed twice passes the first three checks
                // and fails on length, because 5 != 6.
                String verifyCode = verifyCodeInput.getText().toString();
                if(TextUtils.isEmpty(verifyCode)){
                    Toast.makeText(mContext,"请填写验证码",Toast.LENGTH_SHORT).show();
                    return;
                }
                String newPass=newPasswordInput.getText().toString();
                if(TextUtils.isEmpty(newPass)||TextUtils.isEmpty(confirmPasswordInput.getText().toString())){
                    Toast.makeText(mContext,"请填写密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!newPass.equals(confirmPasswordInput.getText().toString())){
                    Toast.makeText(mContext,"输入密码不一致",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the length is checked, so any six characters reach submitPassword.
                if(newPass.length()!=6){
                    Toast.makeText(mContext,"请输入6位支付密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                submitPassword(verifyCode,newPass);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the progress dialog, then sends the code and DensityUtil.encodePassword(password). It
     * uses the phone endpoint when verifyType is 0 and the mail endpoint otherwise.
     */
    private void submitPassword(String verifyCode,String password){
        if(payPasswordRequest==null){
            payPasswordRequest=new ForumApi2<>();
        }

        // The dialog is shared with sendSmsCode; whichever runs first creates it, and each call
        // sets its own message.
        if(progressDialog==null){
            progressDialog=new ProgressDialog(mContext);
        }
        progressDialog.setMessage("正在提交中。。。");
        progressDialog.show();

        if(verifyType==0){
            payPasswordRequest.setPayPasswordByPhone(verifyCode, DensityUtil.encodePassword(password),new ResponseCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity response) {
                    handleSubmitResult(response);
                }

                @Override
                public void onError(Request request, Exception e, int i) {
                    // On a request error only the dialog is dismissed; this callback shows no
                    // message.
                    progressDialog.dismiss();
                }

                public void handleSubmitResult(BaseResultEntity result) {
                    // A non-zero ret only dismisses the dialog, and the screen stays open with the
                    // inputs intact.
                    super.onSuccess(result);
                    progressDialog.dismiss();
                    if (result.getRet() == 0) {
                        Toast.makeText(mContext, "设置成功", Toast.LENGTH_SHORT).show();
                        // Result code 108 is set before finish, so the starting activity receives
                        // it as this screen closes.
                        setResult(108);
                        finish();
                    }
                }
            });
        }
        else{
            payPasswordRequest.setPayPasswordByEmail(verifyCode, DensityUtil.encodePassword(password),new ResponseCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity response) {
                    handleSubmitResult(response);
                }

                @Override
                public void onError(Request request, Exception e, int i) {
                    progressDialog.dismiss();
                }

                public void handleSubmitResult(BaseResultEntity result) {
                    super.onSuccess(result);
                    progressDialog.dismiss();
                    if (result.getRet() == 0) {
                        Toast.makeText(mContext, "设置成功", Toast.LENGTH_SHORT).show();
                        setResult(108);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Requests a one-time code with purpose value 1 over the channel chosen by verifyType, passing
     * picCode, which may be empty. The dialog message is set here, and onAfter dismisses the
     * dialog.
     */
    private void sendSmsCode(String picCode) {
        if (payPasswordRequest == null) {
            payPasswordRequest = new ForumApi2<>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext, 0);
        }
        progressDialog.setMessage(getString(R.string.sending));

        if(verifyType==0){
            payPasswordRequest.sendPhoneCode(1, picCode,new ResponseCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity response) {
                    handleSendSmsResult(response);
                }

                @Override
                public void onError(Request request, Exception e, int i) {
                    Toast.makeText(mContext, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // Dismissal is done in onAfter rather than in the success or error handlers.
                    progressDialog.dismiss();
                }

                public void handleSendSmsResult(BaseResultEntity result) {
                    super.onSuccess(result);
                    // On failure the picture is refreshed and its input cleared. On success the
                    // picture is refreshed and the code button enters state 3, which starts the
                    // countdown.
                    if (result.getRet() != 0) {
                        loadPicCode();
                        picCodeInput.setText("");
                    } else {
                        setCodeButtonState(3);
                        loadPicCode();
                    }
                }
            });
        }
        else{
            payPasswordRequest.sendEmailCode(1, picCode,new ResponseCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity response) {
                    handleSendSmsResult(response);
                }

                @Override
                public void onError(Request request, Exception e, int i) {
                    Toast.makeText(mContext, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                public void handleSendSmsResult(BaseResultEntity result) {
                    super.onSuccess(result);
                    if (result.getRet() != 0) {
                        loadPicCode();
                        picCodeInput.setText("");
                    } else {
                        setCodeButtonState(3);
                        loadPicCode();
                    }
                }
            });
        }

    }

    private void startCountdown() {
        // Runs 90 seconds and ticks each second; the label shows whole seconds left, so 89500 ms
        // remaining displays "89S".
        countDownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeButton.setText(String.format("%dS后重新获取", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Must be cleared before setCodeButtonState(2); otherwise that call would return
                // early and leave the button greyed and unclickable.
                countDownTimer = null;
                setCodeButtonState(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * State 1 is greyed and disabled, state 2 is orange and clickable, and state 3 is greyed with
     * a 90-second label and starts a new countdown. Any call made while countDownTimer is set is
     * ignored.
     */
    private void setCodeButtonState(int state) {
        if (countDownTimer != null) {
            return;
        }

        int res;
        switch (state) {
            case 1:
                res = R.drawable.corner_ddd_hollow;
                codeButton.setBackgroundResource(res);
                codeButton.setTextColor(getResources().getColor(R.color.color_999999));
                codeButton.setClickable(false);
                codeButton.setText(R.string.get_sms_code);
                break;
            case 2:
                res = R.drawable.corner_orange_hollow;
                codeButton.setBackgroundResource(res);
                codeButton.setTextColor(getResources().getColor(R.color.color_ff6633));
                codeButton.setClickable(true);
                codeButton.setText(R.string.get_sms_code);
                break;
            case 3:
                res = R.drawable.corner_ddd_hollow;
                codeButton.setBackgroundResource(res);
                codeButton.setTextColor(getResources().getColor(R.color.color_999999));
                codeButton.setClickable(false);
                // The 90 here matches the 90000 ms length passed to CountDownTimer in
                // startCountdown.
                codeButton.setText(String.format("%dS后重新获取", 90));
                startCountdown();
                break;
        }
    }

    /**
     * 根据输入框状态刷新按钮状态
     */
    private void updateNextButtonState() {
        int res;
        // The picture-code field is not part of this check; it only gates code requests in
        // onClick.
        if (TextUtils.isEmpty(verifyCodeInput.getText()) || TextUtils.isEmpty(newPasswordInput.getText())
                || TextUtils.isEmpty(confirmPasswordInput.getText())) {
            res = R.drawable.corner_gray;
            nextButton.setBackgroundResource(res);
            nextButton.setEnabled(false);
        } else {
            res = R.drawable.corner_orange;
            nextButton.setBackgroundResource(res);
            nextButton.setEnabled(true);
        }
    }

    View.OnTouchListener hideKeyboardTouchListener = new View.OnTouchListener() {
        // Looked up on the first touch and kept for later touches.
        private InputMethodManager inputMethodManager;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Skips the call when nothing has focus or the focused view has no window token.
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, so a contact bound elsewhere replaces the bind
        // prompt with the masked-contact tip.
        UserDataEntity result = UserManager.getInstance().getUserData();
        // With no user data, neither the tip nor the dialog is shown.
        if(result!=null){
            // A contact counts only for the active channel: a phone when verifyType is 0, a mail
            // address when it is 1; any other value goes to the bind prompt.
            if ((verifyType==0 && !TextUtils.isEmpty(result.getPhone()))
                    ||(verifyType==1&&!TextUtils.isEmpty(result.getEmail()))) {
                if(verifyType==0){
                    tipsText.setText("为保障您的支付安全，我们将会发送验证码至您绑定的手机 ".concat(DensityUtil.hidePhone(result.getPhone())));
                }
                else{
                    // The mail label and masked address are joined first, and that single string
                    // fills the one %s.
                    tipsText.setText(String.format("为保障您的支付安全，我们将会发送验证码至您绑定的%s ",getString(R.string.verify_mail).concat(DensityUtil.hideEmail(result.getEmail()))));
                }
            }
            else{
                if(confirmDialog==null){
                    confirmDialog=new TwoButtonDialog(mContext);
                }
                if(verifyType==0){
                    confirmDialog.showInfo("还没有绑定手机号，是否立即去绑定？","去绑定","取消");
                }
                else{
                    confirmDialog.showInfo(String.format("还没有绑定%s，是否立即去绑定？",getString(R.string.verify_mail)),"去绑定","取消");
                }
                // setOnClickListener replaces any earlier listener, so setting both buttons on
                // every resume leaves one handler each.
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        // Confirm opens BindPhoneActivity for either channel, while cancel closes
                        // this screen.
                        startActivity(new Intent(mContext, BindPhoneActivity.class));
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller never receives 108 by this path.
        finish();
    }

    /**
     * Takes a View parameter, matching the signature Android requires for a layout onClick
     * handler.
     */
    public void backClick(View view){
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops a running countdown so its ticks no longer update codeButton after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
