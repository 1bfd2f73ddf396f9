/*
 * Lets a signed-in user change their password. The three password fields share one text watcher,
 * which enables the next button only while all of them are non-empty. Tapping the button runs a
 * chain of local checks, then requestPasswordChange sends the old and new passwords through
 * ForumApi2. On a zero result code, the stored login entry for the current uid gets the new
 * password, the account is logged out, and a non-cancelable dialog sends the user to
 * MainTabActivity with should_login set. The find-password row is shown only when
 * FindPasswordHelper allows it.
 */
package com.talrotor.forum.activity.Setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.loader.ForumApi2;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.entity.BaseResultEntity;
import com.talrotor.forum.entity.login.UserLoginEntity;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.AccountManager;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.FindPasswordHelper;
import com.talrotor.forum.wedgit.Button.VariableStateButton;
import com.talrotor.forum.wedgit.WarningView;
import com.talrotor.forum.wedgit.TitledDialog;
import com.greendao.UserLoginEntityDao;
import com.squareup.okhttp.Request;
import com.talrotor.forum.dao.manager.DatabaseManager;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ChangePasswordActivity";
    /*旧密码*/
    private EditText oldPasswordInput;
    /*新密码*/
    private EditText newPasswordInput;
    /*确认密码*/
    private EditText confirmPasswordInput;

    /**
     * Starts disabled; its enabled state and color are driven by updateNextButtonState, and
     * onClick disables it again before validating.
     */
    private VariableStateButton nextButton;

    /*忘记密码*/
    private LinearLayout findPasswordLayout;

    /**
     * Underline views recolored by the focus listeners to mark the active field; v_confirm backs
     * confirmPasswordDivider and v_confirm_again backs newPasswordDivider.
     */
    View oldPasswordDivider;
    View newPasswordDivider;
    View confirmPasswordDivider;
    private WarningView warningView;
    /**
     * Fetched lazily on the first touch in touchListener and reused afterwards.
     */
    private InputMethodManager inputMethodManager = null;
    /**
     * Created on the first submit and reused for later submits.
     */
    private ForumApi2<BaseResultEntity> requestClient;
    private ProgressDialog progressDialog;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be inflated before initViews can find its views, and initListeners must
        // run after initViews because it uses the fields set there.
        setContentView(R.layout.activity_change_password);
        setSlidrCanBack();

        initViews();

        initListeners();
    }

    private void initViews() {
        oldPasswordDivider = findViewById(R.id.v_password_divider);
        confirmPasswordDivider = findViewById(R.id.v_confirm);
        newPasswordDivider = findViewById(R.id.v_confirm_again);

        oldPasswordInput = (EditText) findViewById(R.id.et_password_old);
        newPasswordInput = (EditText) findViewById(R.id.et_password_new);
        confirmPasswordInput = (EditText) findViewById(R.id.et_password_again);
        warningView = (WarningView) findViewById(R.id.warningview);
        nextButton = (VariableStateButton) findViewById(R.id.btn_next);
        findPasswordLayout = (LinearLayout) findViewById(R.id.ll_find_password);
        // Stays disabled until the text watcher sees all three fields filled.
        nextButton.setEnabled(false);

        if (FindPasswordHelper.isFindPasswordWebEnabled(this)) {
            findPasswordLayout.setVisibility(View.VISIBLE);
        } else {
            findPasswordLayout.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        nextButton.setOnClickListener(this);
        findPasswordLayout.setOnClickListener(this);
        oldPasswordInput.addTextChangedListener(textWatcher);
        newPasswordInput.addTextChangedListener(textWatcher);
        confirmPasswordInput.addTextChangedListener(textWatcher);

        // Each field's focus listener switches only its own divider between the selected and
        // unselected colors.
        oldPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    oldPasswordDivider.setBackgroundResource(R.color.color_divider_selected);
                } else {
                    oldPasswordDivider.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });

        newPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    newPasswordDivider.setBackgroundResource(R.color.color_divider_selected);
                } else {
                    newPasswordDivider.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });

        confirmPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    confirmPasswordDivider.setBackgroundResource(R.color.color_divider_selected);
                } else {
                    confirmPasswordDivider.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_find_password:
                // Disabled while the find-password flow opens, so a later submit needs the text
                // watcher to re-enable it.
                nextButton.setEnabled(false);
                FindPasswordHelper.openFindPassword(this);
                break;
            case R.id.btn_next:
                // Disabled up front so repeated taps cannot resubmit while the checks run; every
                // failed check returns with it still disabled until the user types again.
                nextButton.setEnabled(false);
                String mPassword_old = oldPasswordInput.getText().toString();
                String mPassword = newPasswordInput.getText().toString();
                String mPassword_surety = confirmPasswordInput.getText().toString();

                // Only the old and confirm fields are checked for emptiness here; an empty new
                // password is caught further down by the digits pattern.
                if (TextUtils.isEmpty(mPassword_old)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("密码输入不能为空");
                    return;
                }

                if (TextUtils.isEmpty(mPassword_surety)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("密码输入不能为空");
                    return;
                }
                /*判断密码格式是否规范*/
                if (mPassword.matches("[0-9]*")) {
                    // Reached when the new password is all digits, such as 123456, or empty,
                    // because the star in the pattern also matches zero characters.
                    warningView.showWarning(getResources().getString(R.string.password_style_msg));
                    return;
                }
                /*判断密码格式是否规范*/
                if (mPassword.matches("[a-zA-Z]+")) {
                    // Reached for an all-letter password such as abcdef; together with the check
                    // above, only mixed passwords such as abc123 get through.
                    warningView.showWarning(getResources().getString(R.string.password_style_msg));
                    return;
                }

                // The mismatch check runs before the same-as-old and length checks, so a
                // mismatched pair always shows this message first.
                if (!mPassword.equals(mPassword_surety)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("两次密码输入不一致");
                    return;
                }
                if (mPassword_old.equals(mPassword)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("新密码不能和旧密码一致哦");
                    return;
                }

                // Length is checked last, so a short mixed password such as ab1 reaches this
                // warning only after passing all the earlier checks.
                if (!StringUtils.isPasswordLengthValid(mPassword)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("密码输入在6位到16位之间");
                    return;
                }

                // The request is asynchronous; the button is re-enabled right after it is sent,
                // before any response arrives.
                requestPasswordChange(mPassword_old, mPassword);

                nextButton.setEnabled(true);
                break;
            default:
                break;
        }
    }


    /**
     * Builds the API client and progress dialog on first use, shows the dialog, and posts the
     * change; both callbacks dismiss the dialog. newPassword is final because the success callback
     * writes it into the local login record.
     */
    private void requestPasswordChange(String oldPassword, final String newPassword) {
        if (requestClient == null) {
            requestClient = new ForumApi2<>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }

        progressDialog.setMessage("正在提交中。。。");
        progressDialog.show();

        requestClient.changePassword(oldPassword, newPassword, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                handleResponse(result);
            }

            public void handleResponse(BaseResultEntity response) {
                super.onSuccess(response);
                progressDialog.dismiss();

                // Only a zero ret counts as success; any other code just closes the dialog and
                // shows no warning.
                if (response.getRet() == 0) {
                    /*修改本地用户信息中保存的密码*/
                    UserLoginEntity entity = DatabaseManager.getInstance().getQueryBuilder().
                            where(UserLoginEntityDao.Properties.Uid.eq(UserManager.getInstance().getUid())).unique();
                    // The query by current uid expects at most one matching row; when none is
                    // stored, no local record is updated.
                    if (entity != null) {
                        entity.setUserPassword(newPassword);
                        DatabaseManager.getInstance().save(entity);
                    }
                    // The logout callbacks are empty, so the success dialog below is shown
                    // whatever the logout outcome.
                    AccountManager.logout(context, new AccountManager.LogoutCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure(String message) {

                        }
                    });

                    // Non-cancelable, so the user must press OK; OK starts MainTabActivity with
                    // should_login true but does not finish this activity.
                    TitledDialog nicknamePlus=new TitledDialog(context);
                    nicknamePlus.setCancelable(false);
                    nicknamePlus.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ChangePasswordActivity.this,MainTabActivity.class);
                            intent.putExtra("should_login", true);
                            startActivity(intent);
                        }
                    });
                    nicknamePlus.showWithOneButton("修改登录密码成功之后,需要重新登录哟~","确定");

                }

            }

            @Override
            public void onError(Request request, Exception e,int i) {
                // Errors only close the progress dialog: no warning is shown, and the button is
                // already enabled again from onClick.
                progressDialog.dismiss();
            }

        });
    }

    /**
     * One watcher serves all three fields, so any edit recomputes the button state from all of
     * them.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateNextButtonState();
        }
    };

    /**
     * On touch-down, hides the soft keyboard for whichever view holds focus, and returns false so
     * the touch still reaches the view.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null)
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        }
    };

    /**
     * With all three fields filled, for example old1, new123 and new123, the button turns orange
     * and enabled; if any field is empty, it turns gray and disabled.
     */
    private void updateNextButtonState() {
        if (!TextUtils.isEmpty(oldPasswordInput.getText())
                && !TextUtils.isEmpty(newPasswordInput.getText())
                && !TextUtils.isEmpty(confirmPasswordInput.getText())) {
            nextButton.setBackgroundResource(R.drawable.corner_orange);
            nextButton.setEnabled(true);
        } else {
            nextButton.setBackgroundResource(R.drawable.corner_gray);
            // An alpha of 153 out of 255 draws the gray background at about 60 percent opacity.
            nextButton.getBackground().setAlpha(153);
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Routes to onBackPressed, which only finishes the activity.
     */
    public void backClick(View view) {

        onBackPressed();
    }
}
