/*
 * Lets the user set a new password for the account named by the phone extra, after local checks on
 * the entered pair. The set button becomes clickable once the trimmed password reaches six
 * characters. Submitting validates format and confirmation, shows a progress dialog, and calls the
 * phone or email endpoint depending on AccountTypeUtils. On a zero ret the stored
 * UserLoginEntity's password is updated, found by uid when logged in or by phone otherwise, and
 * the screen opens PswUpdateSuccessActivity and finishes. Focus changes recolor the divider under
 * each field.
 */
package com.talrotor.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.BaseResultEntity;
import com.talrotor.forum.entity.login.UserLoginEntity;
import com.talrotor.forum.loader.UserApi;
import com.talrotor.forum.util.AccountTypeUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.Button.VariableStateButton;
import com.talrotor.forum.wedgit.WarningView;
import com.greendao.UserLoginEntityDao;
import com.squareup.okhttp.Request;

/**
 * 忘记密码
 */

public class SetNewPasswordActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.tv_confirm_password)
    TextView tvConfirmPassword;
    @BindView(R.id.btn_set_password)
    VariableStateButton btnSetPassword;
    @BindView(R.id.divider_password)
    View dividerPassword;
    @BindView(R.id.divider_confirm_password)
    View dividerConfirmPassword;
    @BindView(R.id.warningview)
    WarningView warningview;

    /**
     * Sends the new password through loginWithPassword or loginByEmail, chosen by account type.
     */
    UserApi<BaseResultEntity> passwordLoader;
    /**
     * Account identifier from the launching intent; it is also passed to loginByEmail and used to
     * find the local row when no user is logged in.
     */
    private String phone;


    private ProgressDialog progressDialog;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_new_password);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        passwordLoader = new UserApi<>();
        phone = getIntent().getStringExtra("phone");

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("设置中...");

        initListeners();
        // Starts unclickable so the button does nothing until updateSetPasswordButton sees a long
        // enough password.
        btnSetPassword.setClickable(false);
    }

    @Override
    protected void initView() {

    }

    private void initListeners() {
        rlFinish.setOnClickListener(this);
        btnSetPassword.setOnClickListener(this);
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSetPasswordButton();
            }
        });

        etConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits to the confirmation field also re-run the check, though only the password
                // field's length decides the result.
                updateSetPasswordButton();
            }
        });

        etPassword.setOnFocusChangeListener(this);
        etConfirmPassword.setOnFocusChangeListener(this);
    }

    private void updateSetPasswordButton() {
        // The button is enabled at six or more characters after trimming; for example, "  abc12 "
        // trims to five and stays disabled. The rest of the validation waits for submitPassword.
        if (etPassword.getText().toString().trim().length() >= 6) {
            btnSetPassword.setClickable(true);
        } else {
            btnSetPassword.setClickable(false);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_set_password:
                submitPassword();
                break;
        }
    }

    private void submitPassword() {
        // Both values are trimmed, so surrounding spaces are neither sent nor compared.
        final String password = etPassword.getText().toString().trim();
        String confirmPassword = etConfirmPassword.getText().toString().trim();
        // Checks run in order and stop at the first failure: all digits, then all letters, then
        // StringUtils.isPasswordValid, then equality with the confirmation. For example, "123456"
        // fails the first check, "abcdef" fails the second, and "abc123" reaches the later checks.
        if (password.matches("[0-9]*")) {
            warningview.showWarning(getResources().getString(R.string.password_style_msg));
            return;
        }
        if (password.matches("[a-zA-Z]+")) {
            warningview.showWarning(getResources().getString(R.string.password_style_msg));
            return;
        }
        if (!StringUtils.isPasswordValid(password)) {
            // The warning shown here describes a length of 6 to 16 characters.
            warningview.showWarning("密码输入在6位到16位之间");
            return;
        }
        if (!password.equals(confirmPassword)) {
            warningview.showWarning("两次输入密码不同");
            return;
        }
        // The dialog is dismissed in the callback's onAfter below, not in onSuccess.
        progressDialog.show();

        // Account type 0 uses loginWithPassword with the phone; any other value sends the same
        // identifier to loginByEmail.
        if (AccountTypeUtils.getAccountType() == 0) {
            passwordLoader.loginWithPassword(phone, password, new ResponseCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity response) {
                    handleResult(response);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // Dismissing here, rather than in onSuccess or onError, keeps a single place
                    // that closes the dialog.
                    progressDialog.dismiss();
                }

                @Override
                public void onError(Request call, Exception e, int code) {
                    super.onError(call, e, code);
                }

                public void handleResult(BaseResultEntity result) {
                    super.onSuccess(result);
                    // Only ret 0 counts as success; any other ret leaves the user on this screen
                    // with the entered values.
                    if (result.getRet() == 0) {
                        // When logged in, the local row is found by the current uid; otherwise it
                        // is found by the phone extra. unique() expects at most one match, and a
                        // missing row is skipped, so the flow still reaches the success screen.
                        if (UserManager.getInstance().isLogin()) {
                            UserLoginEntity loginEntity = (UserLoginEntity) DatabaseManager.getInstance().getQueryBuilder().
                                  where(UserLoginEntityDao.Properties.Uid.eq(UserManager.getInstance().getUid())).unique();
                            if (null != loginEntity) {
                                loginEntity.setUserPassword(password);
                                DatabaseManager.getInstance().updateLoginEntity(loginEntity);
                            }
                        } else {
                            UserLoginEntity loginEntity = (UserLoginEntity) DatabaseManager.getInstance().getQueryBuilder().
                                  where(UserLoginEntityDao.Properties.Phone.eq(phone)).unique();
                            if (null != loginEntity) {
                                loginEntity.setUserPassword(password);
                                DatabaseManager.getInstance().updateLoginEntity(loginEntity);
                            }
                        }
                        Intent intent = new Intent(context, PswUpdateSuccessActivity.class);
                        startActivity(intent);
                        // Finishing removes this screen from the task, so it is not shown again
                        // after the success screen.
                        finish();
                    }
                }
            });
        } else {
            passwordLoader.loginByEmail(phone, password, new ResponseCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity response) {
                    handleResult(response);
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

                @Override
                public void onError(Request call, Exception e, int code) {
                    super.onError(call, e, code);
                }

                // Same handling as the account-type-0 branch: a zero ret updates the stored
                // password by uid or phone and opens the success screen.
                public void handleResult(BaseResultEntity result) {
                    super.onSuccess(result);
                    if (result.getRet() == 0) {
                        if (UserManager.getInstance().isLogin()) {
                            UserLoginEntity loginEntity = (UserLoginEntity) DatabaseManager.getInstance().getQueryBuilder().
                                  where(UserLoginEntityDao.Properties.Uid.eq(UserManager.getInstance().getUid())).unique();
                            if (null != loginEntity) {
                                loginEntity.setUserPassword(password);
                                DatabaseManager.getInstance().updateLoginEntity(loginEntity);
                            }
                        } else {
                            UserLoginEntity loginEntity = (UserLoginEntity) DatabaseManager.getInstance().getQueryBuilder().
                                  where(UserLoginEntityDao.Properties.Phone.eq(phone)).unique();
                            if (null != loginEntity) {
                                loginEntity.setUserPassword(password);
                                DatabaseManager.getInstance().updateLoginEntity(loginEntity);
                            }
                        }
                        Intent intent = new Intent(context, PswUpdateSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_password:
                if (hasFocus) {
                    dividerPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.et_confirm_password:
                if (hasFocus) {
                    dividerConfirmPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerConfirmPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
        }
    }
}
