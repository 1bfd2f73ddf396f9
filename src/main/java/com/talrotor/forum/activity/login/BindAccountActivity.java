/*
 * Lets a user who signed in through a third-party login link that identity to a forum username and
 * password. It reads the third-party identifiers from the launching intent and enables the bind
 * button only while both fields have text. On click it validates the input and calls
 * registerThirdParty. When that reply has ret 0, loginAfterBind sends the same identifiers to
 * bindThirdPartyAccount. If that also returns ret 0, the account and session are saved, after
 * logging out any current user, and goToMain closes the registered activities. Inputs stay
 * disabled from each request's onBefore to its onAfter, and one shared ProgressDialog shows
 * progress.
 */
package com.talrotor.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.UsersEntity;
import com.talrotor.forum.entity.home.BaseSettingDataEntity;
import com.talrotor.forum.loader.UserApi;
import com.talrotor.forum.util.AccountManager;
import com.talrotor.forum.util.AccountTypeUtils;
import com.talrotor.forum.util.ActivityHistory;
import com.talrotor.forum.util.ActivityStack;
import com.talrotor.forum.util.FindPasswordHelper;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.Button.VariableStateButton;
import com.squareup.okhttp.Request;

public class BindAccountActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.v_edit_username)
    View v_edit_username;
    @BindView(R.id.v_edit_password)
    View v_edit_password;
    @BindView(R.id.edit_username)
    EditText edit_username;
    @BindView(R.id.edit_password)
    EditText edit_password;
    @BindView(R.id.btn_login)
    VariableStateButton btn_login;
    @BindView(R.id.tv_forget)
    TextView tv_forget;
    @BindView(R.id.btn_finish)
    RelativeLayout btn_finish;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private ProgressDialog progressDialog;
    private boolean rememberAccount = true;

    /**
     * Defaults are overwritten in initViews by getStringExtra, which yields null for
     * extras that are missing.
     */
    private String thirdLoginOpenId = "";
    private String thirdLoginType = "";
    private String thirdLoginUnionId = "";
    private String thirdLoginUsername = "";
    private String thirdLoginNickname = "";

    /**
     * Separate API objects because the two requests parse different reply types: a simple reply
     * for the bind and user data for the login.
     */
    private UserApi<SimpleReplyEntity> bindApi = new UserApi<>();
    private UserApi<UsersEntity> loginApi = new UserApi<>();
    /**
     * One toast is kept so loginAfterBind can show it in onBefore and cancel it in onAfter.
     */
    private Toast toast;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_account);
        // Registration lets finishAll in goToMain close this activity along with the others;
        // onDestroy removes it again.
        ActivityStack.getInstance().addActivity(this);
        // Binding must follow setContentView, since the views are looked up in the content just
        // set.
        ButterKnife.bind(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        toast = Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT);
        initViews();
        // Runs after initViews, so its hint replaces the one set there when the
        // national setting is on.
        initHint();
    }

    private void initViews() {
        // Zero insets let the toolbar's custom content reach both edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        // 设置登录页的忘记密码字段。
        if (FindPasswordHelper.isFindPasswordWebEnabled(context)){
            tv_forget.setVisibility(View.VISIBLE);
            tv_forget.setOnClickListener(this);
        } else {
            tv_forget.setVisibility(View.GONE);
        }

        // The keys must match those the launching code puts; a missing extra leaves the field
        // null.
        thirdLoginOpenId = getIntent().getStringExtra("third_login_open_id");
        thirdLoginType = getIntent().getStringExtra("third_login_type");
        thirdLoginUnionId = getIntent().getStringExtra("third_login_unionId");
        thirdLoginUsername = getIntent().getStringExtra("third_login_username");
        thirdLoginNickname = getIntent().getStringExtra("third_login_nickname");


        BaseSettingDataEntity settingDataEntity = SettingManager.getInstance().loadSettings();
        // Missing settings count as national mode off, so only the hint from initHint applies.
        if (null != settingDataEntity && settingDataEntity.getOpen_national() > 0) {
            edit_username.setHint("请输用户名");
        }

        LogUtils.logFormattedWithTag("BindAccountActivity", "initView===>>>mUnionId: "+thirdLoginUnionId+"\nthirdLoginNickname===>"+thirdLoginNickname);
        initListeners();
    }

    /**
     * 绑定按钮点击事件及输入框的焦点和文字监听。
     */
    private void initListeners() {
        btn_finish.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        // Called once here so the button starts out matching the current text, which means
        // disabled while either field is empty.
        updateLoginButton();

        edit_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The divider under each field takes the selected colour while its field has
                    // focus and the unselected colour otherwise.
                    v_edit_username.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_edit_username.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        edit_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });

        edit_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_edit_password.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_edit_password.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        edit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });
    }

    /**
     * 初始化手机等属性的提示。
     */
    private void initHint() {
        // Account type 0 gives a username-or-phone hint; any other value gives a username-or-mail
        // hint.
        if (AccountTypeUtils.getAccountType() == 0) {
            edit_username.setHint("请输入用户名/" + getString(R.string.verify_phone));
        } else {
            edit_username.setHint("请输入用户名/" + getString(R.string.verify_mail));

        }
    }

    /**
     * 更新登录按钮的状态，按用户名和密码的名称控制登录按钮的状态。
     */
    private void updateLoginButton() {
        // The raw text is tested, so a username of three spaces enables the button; doBind trims
        // it to "" and rejects it with a toast.
        if (!TextUtils.isEmpty(edit_username.getText()) && !TextUtils.isEmpty(edit_password.getText())) {
            btn_login.setEnabled(true);
            // Enabled and clickable are always set together so the custom button's look and its
            // touch handling agree.
            btn_login.setClickable(true);
        } else {
            btn_login.setEnabled(false);
            btn_login.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids without a case are ignored.
        switch (v.getId()) {
            case R.id.btn_finish:
                finish();
                break;
            case R.id.tv_forget:
                FindPasswordHelper.openFindPassword(context);
                break;
            case R.id.btn_login:
                doBind();
                break;


        }
    }

    private void doBind() {
        String nickname = edit_username.getText().toString().trim();
        String pwd = edit_password.getText().toString().trim();
        // The checks run in order (empty username, empty password, invalid username) and only the
        // first failure shows a toast; no request is sent then.
        if (StringUtils.isEmpty(nickname)) {
            Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(pwd)) {
            Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!StringUtils.isValidUsername(nickname)) {
            Toast.makeText(this, ""+context.getString(R.string.warn_name), Toast.LENGTH_SHORT).show();
        } else {
            if (StringUtils.isEmpty(thirdLoginUnionId)) {
                // An empty union id is sent as null; this changed field is also what
                // loginAfterBind and the saved account later receive.
                thirdLoginUnionId = null;
            }
            bindApi.registerThirdParty(thirdLoginOpenId, thirdLoginUnionId, thirdLoginType, "" + nickname, "" + pwd, thirdLoginNickname, new ResponseCallback<SimpleReplyEntity>(){

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    setInputsEnabled(false);
                    progressDialog.setMessage("正在绑定账号");
                    progressDialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    setInputsEnabled(true);
                    // The dialog is dismissed only while it is showing, so calling onAfter twice
                    // is harmless.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    super.onSuccess(response);
                    // Any ret other than 0 ends the flow here, without the login request.
                    if (response.getRet() == 0) {
                        loginAfterBind();
                    }
                }
            });

        }
    }

    private void loginAfterBind() {
        loginApi.bindThirdPartyAccount(thirdLoginOpenId,thirdLoginType,thirdLoginUnionId, new ResponseCallback<UsersEntity>(){

            @Override
            public void onError(Request request, Exception e, int id) {
                // super is not called; the user sees a generic request-failed message instead.
                String message = context.getString(R.string.http_request_failed);
                Toast.makeText(BindAccountActivity.this, ""+message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                setInputsEnabled(false);
                // The toast reports the successful bind while the login request starts.
                toast.show();
                // The message changes only if the dialog from the bind request is still showing;
                // if that dialog was already dismissed, no dialog is shown for this request.
                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.setMessage("绑定账号成功，正在登录");
                    progressDialog.show();
                }

            }

            @Override
            public void onAfter() {
                super.onAfter();
                setInputsEnabled(true);
                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                if (toast != null) {
                    toast.cancel();
                }

            }

            @Override
            public void onSuccess(UsersEntity entity) {
                super.onSuccess(entity);
                if(entity.getRet() == 0){

                    // With a user already logged in, the old account is logged out first. The new
                    // account and session are saved whether that logout succeeds or fails, so both
                    // callbacks repeat the save steps below.
                    if (UserManager.getInstance().isLogin()) {
                        // 已有登录账号时先退出，再保存新的登录信息。
                        AccountManager.logout(context, new AccountManager.LogoutCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess() {
                                // In all three branches the third-party account is saved before
                                // the login session, and only then does goToMain close the
                                // activities.
                                AccountManager.saveThirdPartyAccount(entity.getData(),thirdLoginType,thirdLoginOpenId,thirdLoginUnionId);
                                AccountManager.saveLoginSession(context, entity);
                                progressDialog.dismiss();
                                goToMain();

                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                AccountManager.saveThirdPartyAccount(entity.getData(),thirdLoginType,thirdLoginOpenId,thirdLoginUnionId);
                                AccountManager.saveLoginSession(context, entity);
                                progressDialog.dismiss();
                                goToMain();

                            }
                        });
                    } else {
                        AccountManager.saveThirdPartyAccount(entity.getData(),thirdLoginType,thirdLoginOpenId,thirdLoginUnionId);
                        AccountManager.saveLoginSession(context, entity);
                        progressDialog.dismiss();
                        goToMain();
                    }

                }

            }
        });
    }

    /**
     * Enabling restores btn_login without checking the text; this is consistent only because
     * doBind ran with both fields non-empty and they cannot change while disabled.
     */
    private void setInputsEnabled(boolean enable) {
        edit_username.setEnabled(enable);
        edit_password.setEnabled(enable);
        btn_login.setEnabled(enable);
        tv_forget.setEnabled(enable);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the finish button and closes only this activity, leaving the rest of
        // the stack in place.
        finish();
    }

    private void goToMain() {
        // Starts MainTabActivity only when the history holds none, then finishes every registered
        // activity including this one.
        if (!ActivityHistory.getInstance().containsMainTab()) {
            startActivity(new Intent(this, MainTabActivity.class));
        }
        ActivityStack.getInstance().finishAll();
        finish();
    }

    @Override
    protected void initView() {

    }
}
