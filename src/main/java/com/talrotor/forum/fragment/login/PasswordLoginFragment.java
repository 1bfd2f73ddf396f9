/*
 * Drives the username/password login screen and the QQ, Weibo and WeChat sign-in entry points,
 * then records the outcome in local storage. init registers on the application bus, builds the
 * dialogs, wires listeners, fills the fields from the first remembered account and builds the
 * account drop-down. onClick routes each button to password login, registration, the drop-down, a
 * third-party helper or a web page. loginByPassword and loginByThirdParty each send a request
 * through UserApi. On ret 0 they clear the previous session, store the returned user, post an
 * OffsetHolder on the bus and finish the hosting activity. saveAccount keeps the
 * remembered-account table in step on a background thread, and setControlsEnabled locks the form
 * while a request is in flight.
 */
package com.talrotor.forum.fragment.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.loader.UserApi;
import com.talrotor.forum.activity.adapter.LoginDropDownAdapter;
import com.talrotor.forum.activity.login.RegistIdentifyPhoneActivity;
import com.talrotor.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.event.SmsLoginEvent;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.event.webview.login.ThirdLoginEvent;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.entity.UsersEntity;
import com.talrotor.forum.entity.login.UserLoginEntity;
import com.talrotor.forum.js.system.SystemCookieUtil;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.ThirdPartyLogin;
import com.talrotor.forum.util.AccountManager;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.wedgit.ClearableEditText;
import com.talrotor.forum.wedgit.ConfirmDialog;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.dd.processbutton.iml.ActionProcessButton;
import com.greendao.UserLoginEntityDao;
import com.squareup.okhttp.Request;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Implements OnClickListener so one onClick switch serves every bound button, and is registered on
 * the application bus in init so onEvent can receive ThirdLoginEvent.
 */
public class PasswordLoginFragment extends BaseFragment implements View.OnClickListener {


    /**
     * These bound views are used directly by init, so they have to be bound by the time init runs.
     */
    @BindView(R.id.linear_name)
    LinearLayout linear_name;

    @BindView(R.id.username)
    ClearableEditText username;

    @BindView(R.id.password)
    ClearableEditText password;

    @BindView(R.id.btn_login)
    ActionProcessButton btnLogin;

    @BindView(R.id.icon_username)
    ImageView icon_username;

    @BindView(R.id.icon_password)
    ImageView icon_password;

    @BindView(R.id.regist)
    TextView regist;

    @BindView(R.id.rl_drop)
    RelativeLayout rl_drop;

    @BindView(R.id.image_dropdown)
    ImageView image_dropdown;

    @BindView(R.id.rl_thirdlogin_tip)
    RelativeLayout rl_thirdlogin_tip;

    @BindView(R.id.btn_qq)
    ImageView btnQq;

    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;

    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;

    @BindView(R.id.ll_third)
    LinearLayout ll_third;

    @BindView(R.id.view_left)
    View view_left;

    @BindView(R.id.view_right)
    View view_right;

    @BindView(R.id.forget)
    TextView forget;

    /**
     * 显示链接账号的listview的popwindow
     */
    private PopupWindow dropDownWindow;

    /**
     * The hosting activity, obtained by casting context in init; it is finished after a successful
     * login and handed to ThirdPartyLogin.
     */
    private Activity activity;

    /**
     * Records whether a failed password login has already shown the snackbar: the first failure
     * shows a snackbar and sets this, and later failures show loginDialog offering SMS login
     * instead. It is reset only in onDestroy.
     */
    private boolean snackbarShown;

    /**
     * One dialog reused for every repeat failure; its button listeners are assigned again each
     * time it is shown.
     */
    private ConfirmDialog loginDialog;

    /**
     * Used only by loginByThirdParty; loginByPassword builds its own local UserApi.
     */
    private UserApi<UsersEntity> userService;
    /**
     * Shown in onBefore and dismissed in onAfter of the third-party request only.
     */
    private ProgressDialog progressDialog;
    /**
     * Created once so that onEvent shows it and the third-party request's onAfter cancels that
     * same toast.
     */
    private Toast successToast;

    /**
     * Kept in a field so onResume and onDestroy can dismiss its dialog; replaced on every provider
     * tap that takes the SDK route.
     */
    private ThirdPartyLogin shareLoginHelper;


    @Override
    protected void init() {
        // Pairs with the unregister in onDestroy; onEvent only receives ThirdLoginEvent while this
        // registration holds.
        MyApplication.getBus().register(this);
        // Assumes the fragment's context is an Activity; the cast throws otherwise.
        activity = (Activity) context;
        loginDialog = new ConfirmDialog(context);

        userService = new UserApi<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("授权成功，正在登录...");
        successToast = Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT);

        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        btnLogin.setMode(ActionProcessButton.Mode.ENDLESS);

        // Feature flags come from string resources compared literally to "true"; any other value
        // hides the find-password link.
        if (getResources().getString(R.string.has_find_password).equals("true")) {
            forget.setVisibility(View.VISIBLE);
        } else {
            forget.setVisibility(View.GONE);
        }
        boolean has_qq = DensityUtil.isResourceTrue(R.string.has_qq);
        boolean has_weixin = DensityUtil.isResourceTrue(R.string.has_weixin);
        boolean has_weibo = DensityUtil.isResourceTrue(R.string.has_weibo);

        // The third-party area shows when any provider flag is on. Each button then follows its
        // own flag, with QQ carrying view_left and Weibo carrying view_right.
        if (has_qq || has_weixin || has_weibo) {
            rl_thirdlogin_tip.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);
            if (!has_weixin) {
                btnWeixin.setVisibility(View.GONE);
            } else {
                btnWeixin.setVisibility(View.VISIBLE);
            }
            if (!has_qq) {
                btnQq.setVisibility(View.GONE);
                view_left.setVisibility(View.GONE);

            } else {
                btnQq.setVisibility(View.VISIBLE);
                view_left.setVisibility(View.VISIBLE);

            }

            if (!has_weibo) {
                btnWeibo.setVisibility(View.GONE);
                view_right.setVisibility(View.GONE);
            } else {
                btnWeibo.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.VISIBLE);
            }

            // When WeChat is hidden, at most one of view_left and view_right stays visible.
            // Example: QQ and Weibo on, WeChat off: both views are visible after the block above,
            // and this branch hides view_left, leaving only view_right. With only Weibo on,
            // view_right is hidden; with only QQ, view_left is hidden.
            if (btnWeixin.getVisibility() == View.GONE) {
                if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.GONE) {
                    view_right.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.GONE && btnQq.getVisibility() == View.VISIBLE) {
                    view_left.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.VISIBLE) {
                    view_left.setVisibility(View.GONE);
                }
            }
        } else {
            rl_thirdlogin_tip.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
        }

        // Listeners are attached before the prefill below, so the setText calls there fire the
        // text watchers and switch the field icons to their entered state.
        bindListeners();


        // The first remembered account prefills both fields, with the password taken from
        // getDecodeUserPassword. The same list backs the drop-down. With no accounts the toggle is
        // hidden and dropDownWindow stays null, which onClick checks for.
        final List<UserLoginEntity> list = AccountManager.getAllAccounts();
        if (list != null && list.size() > 0) {
            username.setText(list.get(0).getUserName());
            password.setText(list.get(0).getDecodeUserPassword());
            showAccountDropDown(list);
        } else {
            rl_drop.setVisibility(View.GONE);
        }


    }

    /**
     * Every clickable view shares this fragment's onClick; the text watchers only swap the field
     * icons between the normal and entered images.
     */
    private void bindListeners() {
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);

        rl_drop.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        regist.setOnClickListener(this);
        forget.setOnClickListener(this);

        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs on every edit, including the setText calls from init and the drop-down, so
                // the icon tracks filled-in values as well as typing.
                if (StringUtils.isEmpty(s.toString())) {
                    icon_username.setBackgroundResource(R.mipmap.icon_regist_username_normal);
                } else {
                    icon_username.setBackgroundResource(R.mipmap.icon_regist_username_entered);
                }
            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    icon_password.setBackgroundResource(R.mipmap.icon_regist_pwd_normal);
                } else {
                    icon_password.setBackgroundResource(R.mipmap.icon_regist_pwd_entered);
                }
            }
        });

        // Clearing the username also clears the password, so the password filled in for that name
        // does not stay behind; clearing the password leaves the name alone.
        username.setOnClickClearListener(new ClearableEditText.OnClearListener() {
            @Override
            public void onClick() {
                username.setText("");
                password.setText("");
            }
        });

        password.setOnClickClearListener(new ClearableEditText.OnClearListener() {
            @Override
            public void onClick() {
                password.setText("");

            }
        });

    }

    /**
     * Builds the popup once. The adapter and both callbacks share the accounts list, so removing
     * an entry here changes the same list the adapter was given. The window is shown and hidden
     * from onClick's rl_drop case.
     */
    private void showAccountDropDown(final List<UserLoginEntity> accounts) {

        LoginDropDownAdapter adapter = new LoginDropDownAdapter(context, accounts);
        final View view = LayoutInflater.from(context).inflate(R.layout.pop_loginlist, null);
        ListView listView = (ListView) view.findViewById(R.id.id_list_dir);

        listView.setAdapter(adapter);
        adapter.setPhoneClickListener(new LoginDropDownAdapter.PhoneClickListener() {
            @Override
            public void onClick(int position) {
                // position indexes the same accounts list the adapter received, so the picked
                // row's name and decoded password are copied into the fields.
                username.setText(accounts.get(position).getUserName());
                password.setText(accounts.get(position).getDecodeUserPassword());
                dropDownWindow.dismiss();

            }
        });

        adapter.setDeleteListener(new LoginDropDownAdapter.DeleteListener() {
            @Override
            public void onClick(final int position) {
                // Deletion asks for confirmation first. Both buttons dismiss the popup, so the
                // user reopens it to see the remaining accounts.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PostOperateDialogTheme)
                        .setTitle("删除").setMessage("是否确定删除账号" + accounts.get(position).getUserName() + "?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes the stored row by uid, then the in-memory entry. When
                                // the last account is removed, the toggle is hidden because
                                // nothing is left to pick.
                                AccountManager.removeAccount(accounts.get(position).getUid());
                                accounts.remove(position);
                                dropDownWindow.dismiss();
                                if (accounts.size() == 0) {
                                    rl_drop.setVisibility(View.GONE);
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dropDownWindow.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();


            }
        });

        // Passing true makes the window focusable; together with outside touches and a background
        // drawable, this lets a tap outside close it, which runs the dismiss listener.
        dropDownWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dropDownWindow.setTouchable(true);
        dropDownWindow.setOutsideTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0xffffff);
        dropDownWindow.setBackgroundDrawable(colorDrawable);

        // Every close path (a pick, a delete dialog button, an outside tap or a second toggle tap)
        // resets the arrow icon here, while onClick sets the collapse icon when showing.
        dropDownWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                image_dropdown.setImageResource(R.mipmap.icon_topic_expand);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login: //登录

                // The empty checks use trimmed copies, while loginByPassword is given the field
                // text as typed.
                String inputName = username.getText().toString().trim();
                String inputPassword = password.getText().toString().trim();
                if (StringUtils.isEmpty(inputName)) {
                    Toast.makeText(context, "用户名不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A missing password also blanks any stored password for this name through
                // saveAccount. saveAccount does nothing if the name was never stored.
                if (StringUtils.isEmpty(inputPassword)) {
                    saveAccount(inputName, "");
                    Toast.makeText(context, "密码不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Locks the form before the request. It is unlocked again in onError or on a
                // rejected response, while a success finishes the activity.
                setControlsEnabled(false);
                loginByPassword(username.getText().toString(), password.getText().toString());
                break;
            case R.id.regist: //注册
                Intent intent = new Intent(context, RegistIdentifyPhoneActivity.class);
                startActivity(intent);

                break;
            case R.id.rl_drop: //下拉
                LogUtils.logFormattedWithTag("linear_dropdown", "linear_dropdown");
                // dropDownWindow exists only if accounts were found at init; each tap toggles it
                // below linear_name.
                if (dropDownWindow != null) {
                    if (!dropDownWindow.isShowing()) {
                        dropDownWindow.showAsDropDown(linear_name);
                        image_dropdown.setImageResource(R.mipmap.icon_topic_collapse);
                    } else {
                        dropDownWindow.dismiss();
                    }
                }

                break;
            case R.id.btn_qq:

                // Each provider either opens a configured web page or starts the SDK login. The
                // web bundle carries the same "from_login" literal that onEvent checks for. The
                // SDK route passes the negated SSO flag as the third ThirdPartyLogin argument;
                // Boolean.valueOf yields true only for "true" in any case, so any other value
                // counts as no SSO.
                if (getString(R.string.qq_web).equals("true")) {
                    String url = context.getString(R.string.qq_web_url);
                    Bundle bundle = new Bundle();
                    bundle.putString("CAMERA_USE_MODE", "from_login");
                    NavigationUtils.openWebUrl(context, url, bundle);
                } else {
                    String sso_qq = getString(R.string.support_sso_qq);
                    boolean support_sso = Boolean.valueOf(sso_qq);
                    shareLoginHelper = new ThirdPartyLogin(QQ.NAME, context, !support_sso, activity);
                    shareLoginHelper.login();
                }

                break;
            case R.id.btn_weibo:

                if (getString(R.string.weibo_web).equals("true")) {
                    String url = context.getString(R.string.weibo_web_url);
                    Bundle bundle = new Bundle();
                    bundle.putString("CAMERA_USE_MODE", "from_login");
                    NavigationUtils.openWebUrl(context, url, bundle);
                } else {
                    String sso_weibo = getString(R.string.support_sso_weibo);
                    boolean support_sso_weibo = Boolean.valueOf(sso_weibo);
                    shareLoginHelper = new ThirdPartyLogin(SinaWeibo.NAME, context, !support_sso_weibo, activity);
                    shareLoginHelper.login();
                }

                break;
            case R.id.btn_weixin:

                if (getString(R.string.weixin_web).equals("true")) {
                    String url = context.getString(R.string.weixin_web_url);
                    Bundle bundle = new Bundle();
                    bundle.putString("CAMERA_USE_MODE", "from_login");
                    NavigationUtils.openWebUrl(context, url, bundle);
                } else {
                    //查看是否安装了微信
                    if (!DensityUtil.isAppInstalled(context, context.getString(R.string.wechat_package_name))) {
                        // Without the WeChat package installed, the SDK route stops here with a
                        // reminder; the web route above makes no such check.
                        Toast.makeText(context, "" + context.getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String ssoWeixin = getString(R.string.support_sso_weixin);
                    boolean supportSsoWeixin = Boolean.valueOf(ssoWeixin);
                    shareLoginHelper = new ThirdPartyLogin(Wechat.NAME, context, !supportSsoWeixin, activity);
                    shareLoginHelper.login();
                }
                break;

            case R.id.forget:

                // The find-password URL is passed both as the target and in the bundle under
                // "url", flagged with type_find_password.
                Bundle bundle = new Bundle();
                bundle.putString("url", getResources().getString(R.string.find_password_url));
                bundle.putBoolean("type_find_password", true);
                NavigationUtils.openWebUrl(context, getResources().getString(R.string.find_password_url), bundle);
                break;

        }
    }


    /**
     * http请求登陆接口
     *
     * @param userName 用户名
     * @param pwd      密码
     */
    private void loginByPassword(final String userName, final String pwd) {


        // A fresh UserApi for each call; the callbacks below drive all UI changes for the request.
        UserApi<UsersEntity> userService = new UserApi<>();
        userService.login(userName, pwd, new ResponseCallback<UsersEntity>(){
            @Override
            public void onSuccess(UsersEntity response) {

                // All result handling goes through handleUserResponse, which waits a second before
                // acting.
                handleUserResponse(response);
            }
            @Override
            public void onBefore(Request request) {
                // onBefore and onAfter only log here; locking and unlocking are done by onClick,
                // onError and the delayed handler.
                super.onBefore(request);
                Log.d("QfResultCallback", "before");

            }

            @Override
            public void onAfter() {

                super.onAfter();
                Log.d("QfResultCallback", "after");

            }

            @Override
            public void onError(Request request, Exception e, int requestCode) {

                // A failed request unlocks the form and blanks the stored password for this name,
                // the same as a rejected login.
                setControlsEnabled(true);
                saveAccount(userName, "");
                Log.d("QfResultCallback", "onerror");

            }

            public void handleUserResponse(final UsersEntity entity) {
                // Calls the parent's onSuccess with the parsed response before scheduling the
                // delayed work.
                super.onSuccess(entity);


                // The result is acted on after 1000 ms. Posting through btnLogin runs the Runnable
                // on the main thread, and the try/catch swallows any exception it throws.
                btnLogin.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // ret 0 is success. The old session is cleared first (tokens, cookies,
                            // cached parent forums, current user), so the new user is saved into
                            // an emptied session.
                            if (entity.getRet() == 0) {

                                SettingManager.getInstance().clearUserTokens();
                                SystemCookieUtil.removeCookie(context);

                                MyApplication.getInstance().getParentForumsList().clear();
                                UserManager.getInstance().logout();
                                UserDataEntity user = entity.getData();
                                DatabaseManager.getUserDao().saveUser(user);

                                // OffsetHolder carries the new user's has_received value to bus
                                // subscribers.
                                OffsetHolder offsetHolder = new OffsetHolder();
                                offsetHolder.setScrollOffset(entity.getData().getHas_received());
                                MyApplication.getBus().post(offsetHolder);

                                // The account is remembered with its password only on success, and
                                // the activity is closed last.
                                saveAccount(userName, pwd);
                                activity.finish();
                            } else {

                                // The second and later failures show loginDialog with the server
                                // text and an offer of SMS login; the first failure shows a
                                // centred snackbar and sets snackbarShown.
                                if (snackbarShown) {
                                    loginDialog.showDialog("登录失败，尝试短信快捷登录\n" + entity.getText(), "确定", "取消");
                                    final View.OnClickListener listener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loginDialog.dismiss();
                                        }
                                    };
                                    loginDialog.getCancelButton().setOnClickListener(listener);
                                    // Confirm posts SmsLoginEvent on the bus for a subscriber to
                                    // switch to SMS login, then closes the dialog.
                                    loginDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MyApplication.getBus().post(new SmsLoginEvent()); // 短信快捷登录
                                            loginDialog.dismiss();
                                        }
                                    });
                                } else {
                                    Snackbar snackbar = Snackbar.make(btnLogin, "" + entity.getText(), Snackbar.LENGTH_LONG);
                                    setSnackbarGravity(snackbar, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                    snackbar.show();
                                    snackbarShown = true;
                                }
                                // Any rejected login unlocks the form and blanks the stored
                                // password for this name.
                                setControlsEnabled(true);
                                saveAccount(userName, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);

            }
        });

    }


    /**
     * Runs on a new thread so the database work stays off the caller. The name is looked up with
     * unique(), so one row per username is expected. A new name with an empty password is skipped,
     * so failed logins never add entries; an existing name gets its password replaced, possibly
     * with "", and its login time refreshed.
     */
    public void saveAccount(final String userName, final String pwd) {
        new Thread() {
            @Override
            public void run() {
                QueryBuilder<UserLoginEntity> query = DatabaseManager.getLoginDao().queryBuilder();
                WhereCondition queryBuilder = UserLoginEntityDao.Properties.UserName.eq(userName);
                UserLoginEntity loginEntity = query.where(queryBuilder).unique();

                if (loginEntity == null) {
                    if (!pwd.equals("")) {
                        UserLoginEntity loginData = new UserLoginEntity();
                        loginData.setUserName(userName);
                        loginData.setUserPassword(pwd);
                        loginData.setLoginTime(System.currentTimeMillis());
                        DatabaseManager.getLoginDao().insertOrReplace(loginData);
                        // After an insert, every entry at index 5 or later in
                        // AccountManager.getAllAccounts is deleted, leaving five; which five
                        // depends on the order that method returns. Example: with seven stored,
                        // indices 5 and 6 are removed.
                        List<UserLoginEntity> list = AccountManager.getAllAccounts();
                        // 只保留最近的5个账号
                        for (int i = 0; i < list.size(); i++) {
                            if (i >= 5) {
                                DatabaseManager.getLoginDao().delete(list.get(i));
                            }
                        }
                    }
                } else {
                    loginEntity.setUserPassword(pwd);
                    loginEntity.setLoginTime(System.currentTimeMillis());
                    DatabaseManager.getLoginDao().insertOrReplace(loginEntity);
                }
            }
        }.start();

    }

    @Override
    public int getLayoutId() {
        // Layout inflated for this fragment, which supplies every view bound above.
        return R.layout.fragment_password_login;
    }

    //网页第三方登录事件
    public void onEvent(ThirdLoginEvent event) {
        // Events from any other source are ignored. The success toast is shown before the request
        // and cancelled in its onAfter.
        if ("from_login".equals(event.getSource())) {// 如果来源为登录
            String type = event.getType();
            String open_id = event.getOpenId();
            String unionId = event.getUnionId();
            String username = event.getUserName();
            LogUtils.logFormattedWithTag("Webview_ThirdWebLoginEvent", "type: " + type + "; openid: " + open_id + "; unionId: " + unionId + "; username: " + username);
            successToast.show();
            loginByThirdParty(type, open_id, unionId, username);
        }
    }

    private void loginByThirdParty(final String type, final String openId, final String unionId, final String username) {

        // Uses the shared userService field. onBefore locks the form and shows progressDialog;
        // onAfter unlocks it, hides the dialog and cancels successToast, so onError only needs to
        // log.
        userService.bindThirdPartyAccount(openId, type, unionId, new ResponseCallback<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity response) {

                handleUserResponse(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                setControlsEnabled(false);
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                LogUtils.logFormattedWithTag("requestThirdLogin", "onAfter");
                try {
                    setControlsEnabled(true);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    successToast.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Request request, Exception e, int requestCode) {

                LogUtils.logFormattedWithTag("thirdLogin", "requestError");
            }

            public void handleUserResponse(UsersEntity entity) {
                super.onSuccess(entity);
                try {
                    // Same session reset as the password flow, but without clearing cookies or
                    // saving to the remembered-account table, and with the activity finished
                    // before the OffsetHolder post.
                    if (entity.getRet() == 0) {

                        SettingManager.getInstance().clearUserTokens();
                        MyApplication.getInstance().getParentForumsList().clear();
                        UserManager.getInstance().logout();
                        UserDataEntity user = entity.getData();
                        DatabaseManager.getUserDao().saveUser(user);
                        activity.finish();
                        OffsetHolder offsetHolder = new OffsetHolder();
                        offsetHolder.setScrollOffset(user.getHas_received());
                        MyApplication.getBus().post(offsetHolder);

                    } else if (entity.getRet() == 1008) {
                        // 第三方账号需要绑定手机号
                        Activity activity = (Activity) context;
                        // Ret 1008 opens ThirdLoginBindPhoneActivity, passing the open id, type,
                        // username and unionId under third_login_* keys, after a toast with the
                        // server text. Any other ret value does nothing beyond the onAfter
                        // cleanup.
                        Intent intent = new Intent(context, ThirdLoginBindPhoneActivity.class);
                        intent.putExtra("third_login_open_id", openId);
                        intent.putExtra("third_login_type", type);
                        intent.putExtra("third_login_username", username);
                        intent.putExtra("third_login_unionId", unionId);
                        Toast.makeText(context, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                        activity.startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Centres the snackbar message by setting gravity on its snackbar_text view.
     */
    private void setSnackbarGravity(Snackbar snackbar, int gravity) {
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setGravity(gravity);
    }

    /**
     * 设置控件是否可以点击
     *
     * @param enabled 是否可点击
     */
    private void setControlsEnabled(boolean enabled) {
        // btnLogin is in ENDLESS mode (set in init), so progress 1 shows its running state and 0
        // returns it to normal. The inputs and all other buttons are toggled with it, and any
        // exception is only printed.
        try {
            if (enabled) {
                btnLogin.setProgress(0);
                username.setEnabled(true);
                password.setEnabled(true);
                regist.setEnabled(true);
                forget.setEnabled(true);
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {
                btnLogin.setProgress(1);
                username.setEnabled(false);
                password.setEnabled(false);
                regist.setEnabled(false);
                forget.setEnabled(false);
                btnQq.setEnabled(false);
                btnWeibo.setEnabled(false);
                btnWeixin.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the snackbar flag and leaves the bus, so ThirdLoginEvent no longer reaches this
        // fragment once it is destroyed.
        snackbarShown = false;
        MyApplication.getBus().unregister(this);
        if (shareLoginHelper!=null){
            shareLoginHelper.dismissDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a third-party app or page resumes this fragment, and any dialog the
        // helper left open is closed here.
        if (shareLoginHelper!=null){
            shareLoginHelper.dismissDialog();
        }
    }
}
