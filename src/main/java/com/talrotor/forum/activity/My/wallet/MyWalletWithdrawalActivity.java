/*
 * Lets a logged-in user withdraw wallet balance to WeChat or Alipay. initData sets up views and
 * listeners, sends logged-out users to login, then loadWalletInfo fetches the withdrawal options
 * into walletData, which decides the channel, hint, limits and fee rules. Every edit of the three
 * inputs runs updateSubmitButton, which computes the fee and net amount and enables the button
 * only for a valid amount. A tap on the button runs a chain of checks: WeChat bound, Alipay fields
 * filled, phone or email verified, pay password set, and amount in range. A PayPasswordDialog then
 * collects the password, and submitWithdrawal sends it encrypted. WeChat binding goes through
 * ThirdPartyLogin, whose result reaches LoginResultHandler and then bindAccount; withdrawChannel,
 * wxBound, needSetPayPwd and walletData are the state these steps share.
 */
package com.talrotor.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.BindPhoneActivity;
import com.talrotor.forum.activity.Setting.SetPayPasswordActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.event.wallet.PayResultRefreshEvent;
import com.talrotor.forum.entity.BaseResultEntity;
import com.talrotor.forum.entity.wallet.MyWithdrawalEntity;
import com.talrotor.forum.loader.ForumApi2;
import com.talrotor.forum.util.AccountTypeUtils;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.ThirdPartyLogin;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.PayPwdEditText;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.talrotor.forum.wedgit.TitledDialog;
import com.talrotor.forum.wedgit.dialog.PayPasswordDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

/**
 * Acts as the single click listener for the submit button, the bind link and the two channel rows,
 * and dispatches on the view id in onClick.
 */
public class MyWalletWithdrawalActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView submitButton;
    private EditText moneyInput;
    private TextView withdrawalTips;
    private TextView wxAccountText;
    private TextView bindText;
    private LinearLayout mainLayout;
    private TextView feeText;
    private LinearLayout nameLayout;
    private ImageView wxIcon;
    private ImageView alipayIcon;
    private LinearLayout wxLayout;
    private LinearLayout alipayLayout;
    private EditText nameInput;
    private LinearLayout wxAccountLayout;
    private LinearLayout alipayAccountLayout;
    private EditText alipayAccountInput;
    private LinearLayout chooseWayLayout;

    /**
     * The three ForumApi2 request fields are created lazily on first use and then reused for later
     * calls of the same kind.
     */
    private ForumApi2<BaseResultEntity> bindAccountRequest;
    /**
     * Receives the third-party login result posted by ThirdPartyLogin. It is nulled in onDestroy,
     * and bindWechat hands it to each new ThirdPartyLogin.
     */
    private LoginResultHandler loginHandler = new LoginResultHandler(this);
    private ThirdPartyLogin thirdPartyLogin;
    private ProgressDialog progressDialog;
    /**
     * Starts true, so submit asks the user to activate the wallet until loaded wallet data or a
     * result code of 108 in onActivityResult clears it.
     */
    private boolean needSetPayPwd = true;
    /**
     * True when the loaded WeChat nickname is non-empty or after a successful bindAccount. onClick
     * and LoginResultHandler read it to choose between binding and re-binding.
     */
    private boolean wxBound;
    /**
     * Stays null until the first successful load. updateSubmitButton keeps the button disabled
     * while it is null.
     */
    private MyWithdrawalEntity.MyWithdrawalData walletData;
    /**
     * Balance as the server's string. onClick parses it with Float.parseFloat to compare against
     * the entered amount.
     */
    private String balance;
    private PayPasswordDialog payPwdDialog;
    private ForumApi2<BaseResultEntity> withdrawRequest;
    private ForumApi2<MyWithdrawalEntity> walletInfoRequest;
    private TwoButtonDialog bindDialog;
    private TitledDialog confirmDialog;
    private InputMethodManager inputMethodManager;

    private boolean fromViewIntent = false;//是否是以第三方应用的方式启动的

    private int verifyType = 0; // 0表示手机验证 1表示邮箱验证
    private int withdrawChannel = 4;//4 表示微信 8表示支付宝


    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet_withdrawal);
        setSlidrCanBack();
        verifyType = AccountTypeUtils.getAccountType();
        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        initListeners();
        if (!UserManager.getInstance().isLogin()) {//判断用户是否登录
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // fromViewIntent becomes true only for an ACTION_VIEW launch where this activity is the
        // task root. onBackPressed uses it to decide how to leave.
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (isTaskRoot()) {
                fromViewIntent = true;
            } else {
                fromViewIntent = false;
            }
        }
        loadWalletInfo();
    }

    private void initListeners() {
        submitButton.setOnClickListener(this);
        bindText.setOnClickListener(this);
        wxIcon.setOnClickListener(this);
        wxIcon.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        moneyInput.addTextChangedListener(textWatcher);
        alipayAccountInput.addTextChangedListener(textWatcher);
        nameInput.addTextChangedListener(textWatcher);
        toolbar.setOnTouchListener(hideKeyboardListener);
        mainLayout.setOnTouchListener(hideKeyboardListener);
        moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The filter sees the pending insertion (source) and the current text (dest). Returning ""
        // rejects the insertion, and returning null accepts it unchanged.
        moneyInput.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Typing "." into an empty field inserts "0." instead, so the text never starts
                // with a bare point.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                // Once dest already has two digits after the point, every further insertion is
                // rejected. For example, "12.3" gives ".3" (length 2) and is accepted, while
                // "12.34" gives ".34" (length 3) and is rejected. This check looks only at dest,
                // not at where the cursor is.
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    if (dest.toString().substring(index).length() == 3) {
                        return "";
                    }
                }
                // A field already holding 10 or more characters rejects any more input.
                if (dest.toString().length() >= 10) {
                    return "";
                }
                return null;
            }
        }});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the last load ended in the failed state, for example on returning to
        // this screen after a network error.
        if (loadingView != null && loadingView.isShowFailed() && UserManager.getInstance().isLogin()) {
            loadWalletInfo();
        }
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        submitButton = (TextView) findViewById(R.id.btn_purchase);
        moneyInput = (EditText) findViewById(R.id.et_money);
        withdrawalTips = (TextView) findViewById(R.id.tv_withdrawal_tips);
        wxAccountText = (TextView) findViewById(R.id.tv_account_wx);
        bindText = (TextView) findViewById(R.id.tv_account_bind);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        feeText = (TextView) findViewById(R.id.tv_fee);
        nameLayout = (LinearLayout) findViewById(R.id.ll_name);
        wxIcon = (ImageView) findViewById(R.id.iv_wx);
        alipayIcon = (ImageView) findViewById(R.id.iv_alipay);
        wxLayout = (LinearLayout) findViewById(R.id.ll_wx);
        alipayLayout = (LinearLayout) findViewById(R.id.ll_alipay);
        nameInput = (EditText) findViewById(R.id.et_name);
        wxAccountLayout = (LinearLayout) findViewById(R.id.ll_wx_account);
        alipayAccountLayout = (LinearLayout) findViewById(R.id.ll_alipay_account);
        alipayAccountInput = (EditText) findViewById(R.id.et_alipay_account);
        chooseWayLayout = (LinearLayout) findViewById(R.id.ll_choose_way);
    }

    private void loadWalletInfo() {
        // Shows the loading view before the request. Each outcome either dismisses it or switches
        // it to the failed state with a retry click.
        if (loadingView != null) {
            loadingView.showLoading(false);
        }

        if (walletInfoRequest == null) {
            walletInfoRequest = new ForumApi2<>();
        }
        walletInfoRequest.fetchWithdrawOptions(new ResponseCallback<MyWithdrawalEntity>() {

            @Override
            public void onSuccess(MyWithdrawalEntity response) {
                handleWithdrawalEntity(response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                if (loadingView != null) {
                    loadingView.showFailed(code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            loadWalletInfo();
                        }

                    });
                }
            }

            // A non-zero ret is treated as a failure with a retry listener that calls
            // loadWalletInfo again. Only ret 0 with non-null data fills walletData.
            public void handleWithdrawalEntity(MyWithdrawalEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                loadWalletInfo();
                            }

                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if (entity.getData() != null) {
                        walletData = entity.getData();
                        balance = walletData.getBalance();
                        moneyInput.setHint(String.format("可提现余额%s元", balance));
                        // A pwd value of 0 means the pay password still needs to be set. Any other
                        // value clears needSetPayPwd.
                        if (walletData.getPwd() == 0) {
                            needSetPayPwd = true;
                        } else {
                            needSetPayPwd = false;
                        }
                        // WeChat is chosen first when both channels are enabled. If neither is
                        // enabled, withdrawChannel keeps its previous value, which starts at 4.
                        if (entity.getData().getIs_wx() == 1) {
                            withdrawChannel = 4;
                            withdrawalTips.setText("请输入您的微信提现资料\n" + walletData.getTips());
                        } else if (entity.getData().getIs_ali() == 1) {
                            withdrawChannel = 8;
                            withdrawalTips.setText("请输入您的支付宝提现资料\n" + walletData.getTips());
                        }
                        // The channel chooser is visible only when both WeChat and Alipay are
                        // enabled.
                        if (entity.getData().getIs_wx() == 1 && entity.getData().getIs_ali() == 1) {
                            chooseWayLayout.setVisibility(View.VISIBLE);
                        } else {
                            chooseWayLayout.setVisibility(View.GONE);
                        }
                        // Prefilling these fields fires the text watcher, so the submit button
                        // state is recomputed with the freshly loaded walletData.
                        alipayAccountInput.setText(entity.getData().getAccount());
                        nameInput.setText(entity.getData().getAli_nickname());
                        updateWayView();
                    }
                }
            }
        });
    }

    /**
     * Toggles the selection icons and which input rows are visible for the current
     * withdrawChannel. It dereferences walletData, so it runs only after data has loaded or from
     * the channel clicks.
     */
    private void updateWayView() {
        if (withdrawChannel == 4) {
            wxIcon.setImageResource(R.mipmap.icon_address_choose);
            alipayIcon.setImageResource(R.mipmap.icon_address_unchoose);

            wxAccountLayout.setVisibility(View.VISIBLE);
            alipayAccountLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);

            // The WeChat branch derives wxBound from whether the loaded nickname is empty, and
            // sets the bind link text to match.
            if (TextUtils.isEmpty(walletData.getNickname())) {
                wxAccountText.setText("还没有绑定微信");
                bindText.setText("前去绑定");
                wxBound = false;
            } else {
                wxBound = true;
                wxAccountText.setText(walletData.getNickname());
                bindText.setText("换绑账号");
            }
        } else {
            wxIcon.setImageResource(R.mipmap.icon_address_unchoose);
            alipayIcon.setImageResource(R.mipmap.icon_address_choose);

            alipayAccountLayout.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.VISIBLE);
            wxAccountLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_purchase:
                // An unbound WeChat account blocks submission and offers to start binding through
                // the shared confirmDialog.
                if (withdrawChannel == 4 && !wxBound) {
                    if (confirmDialog == null) {
                        confirmDialog = new TitledDialog(context);
                    }
                    confirmDialog.showWithTitle("提示", "微信尚未绑定",
                            "去绑定", "取消");
                    // The buttons are re-wired on every show, because confirmDialog is shared by
                    // several prompts with different actions.
                    confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            bindWechat();
                        }

                    });
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }

                    });
                    return;
                } else {
                    // Both fields are read whatever the channel, and both are passed on to
                    // submitWithdrawal.
                    final String account = alipayAccountInput.getText().toString().trim();
                    final String name = nameInput.getText().toString().trim();
                    if (withdrawChannel == 8) {//使用支付宝提现
                        if (TextUtils.isEmpty(account)) {
                            Toast.makeText(context, "请输入支付宝提现账号", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (TextUtils.isEmpty(name)) {
                            Toast.makeText(context, "请输入支付宝提现姓名", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // verifyType 0 requires a bound phone from walletData, and 1 requires a
                    // non-empty email on the user record. The check is skipped while walletData is
                    // null.
                    if (walletData != null && ((verifyType == 0 && walletData.getPhone() == 0) || (verifyType == 1 && StringUtils.isEmpty(UserManager.getInstance().getUserData().getEmail())))
                            ) {//判断是否验证了邮箱或者手机号
                        if (confirmDialog == null) {
                            confirmDialog = new TitledDialog(context);
                        }


                        if (verifyType == 0) {
                            confirmDialog.showWithTitle("提示", "尚未绑定手机号",
                                    "去设置", "取消");
                        } else {
                            confirmDialog.showWithTitle("提示", String.format("尚未绑定%s", getString(R.string.verify_mail)),
                                    "去设置", "取消");
                        }
                        confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }

                        });
                        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }

                        });
                        break;
                    }
                    // The pay password check comes after the verification check, so an unverified
                    // user sees the binding prompt first.
                    if (needSetPayPwd) {
                        showSetPayPwdDialog();
                        break;
                    }
                    if (TextUtils.isEmpty(moneyInput.getText().toString())) {
                        Toast.makeText(context, "请输入提现金额", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    final float amount;

                    // Text such as "0." parses as 0.0 and is then rejected by the amount <= 0
                    // check.
                    try {
                        amount = Float.parseFloat(moneyInput.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(context, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (amount <= 0) {
                        Toast.makeText(context, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The balance check runs before the min and max checks. For example, a balance
                    // of "50" with an input of 60 stops here with the insufficient-balance toast.
                    if (Float.parseFloat(balance) < amount) {
                        Toast.makeText(context, "余额不足哦~", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (walletData != null) {
                        if (amount < walletData.getMin()) {
                            Toast.makeText(context, "提现金额过低哦~", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // If max cannot be parsed, the per-withdrawal upper limit is simply not
                        // enforced here.
                        try {
                            if (amount > Float.parseFloat(walletData.getMax())) {
                                Toast.makeText(context, "提现金额超过单次限制哦~", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (NumberFormatException e) {
                        }
                    }

                    if (payPwdDialog == null) {
                        payPwdDialog = new PayPasswordDialog(context);
                    }
                    // The finish listener is replaced on each submit, so it captures this tap's
                    // amount, account and name. The dialog dismisses itself before the request
                    // starts.
                    payPwdDialog.setAmount(amount);
                    payPwdDialog.getPwdEditText().setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {

                        @Override
                        public void onTextFinish(String codeStr) {
                            payPwdDialog.dismiss();
                            submitWithdrawal(amount, codeStr, account, name);
                        }
                    });
                    payPwdDialog.show();
                }
                break;
            case R.id.tv_account_bind://绑定微信账号
                // When WeChat is already bound, the user confirms re-binding before the login flow
                // starts. When it is not bound, the login flow starts at once.
                if (wxBound) {//已绑定微信时先确认换绑
                    if (bindDialog == null) {
                        bindDialog = new TwoButtonDialog(context);
                    }
                    bindDialog.showWithTwoButtons("换绑后，您绑定的微信号切换为新微信号，您只能使用新微信号登录",
                            "换绑", "取消");
                    bindDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            bindDialog.dismiss();
                            bindWechat();
                        }

                    });
                    bindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            bindDialog.dismiss();
                        }

                    });
                } else {
                    bindWechat();
                }
                break;
            case R.id.ll_wx:
                // Switching is a no-op when the channel is already selected, so repeated taps
                // don't reset the tips or the focus.
                if (withdrawChannel != 4) {
                    withdrawChannel = 4;
                    withdrawalTips.setText("请输入您的微信提现资料\n" + walletData.getTips());
                    withdrawalTips.setText(walletData.getTips());
                    updateWayView();
                }
                break;
            case R.id.ll_alipay:
                if (withdrawChannel != 8) {
                    withdrawChannel = 8;
                    withdrawalTips.setText("请输入您的支付宝提现资料\n" + walletData.getTips());
                    updateWayView();
                    // After switching to Alipay, focus goes to the first empty field in the order
                    // account, name, then amount.
                    if (TextUtils.isEmpty(alipayAccountInput.getText())) {
                        alipayAccountInput.requestFocus();
                    } else if (TextUtils.isEmpty(nameInput.getText())) {
                        nameInput.requestFocus();
                    } else {
                        moneyInput.requestFocus();
                    }
                }
                break;


        }

    }

    /**
     * Stops with a toast if the WeChat app is not installed. Otherwise it builds a fresh
     * ThirdPartyLogin for each attempt and routes its result to loginHandler.
     */
    private void bindWechat() {
        if (!DensityUtil.isAppInstalled(context, getString(R.string.wechat_package_name))) {
            Toast.makeText(context, "" + getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
            return;
        }
        thirdPartyLogin = new ThirdPartyLogin(Wechat.NAME, context, false, MyWalletWithdrawalActivity.this);
        thirdPartyLogin.setHandler(loginHandler);
        thirdPartyLogin.login();

    }

    /**
     * The wallet activation prompt opens SetPayPasswordActivity with request code 100 for a
     * result.
     */
    private void showSetPayPwdDialog() {
        if (confirmDialog == null) {
            confirmDialog = new TitledDialog(context);
        }
        confirmDialog.showWithTitle("提示", "钱包尚未激活",
                "去设置", "取消");
        confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                Intent intent = new Intent(context, SetPayPasswordActivity.class);
                startActivityForResult(intent, 100);
            }

        });
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with code 108 clears needSetPayPwd. The request code is not checked.
        if (resultCode == 108) {
            needSetPayPwd = false;
        }
    }

    /**
     * The pay password is passed through DensityUtil.encrypt before sending. progressDialog is
     * shared with bindAccount and is dismissed on both success and error.
     */
    void submitWithdrawal(float amount, String code, String account, String realName) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中。。。");
        }
        progressDialog.show();

        if (withdrawRequest == null) {
            withdrawRequest = new ForumApi2<>();
        }
        String newKey = DensityUtil.encrypt(code);

        withdrawRequest.submitWithdraw(withdrawChannel, amount, newKey, account, realName, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                handleResult(response);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                progressDialog.dismiss();
            }

            public void handleResult(BaseResultEntity entity) {
                super.onSuccess(entity);
                progressDialog.dismiss();
                // Only ret 0 posts PayResultRefreshEvent on the app bus and closes the screen. Any
                // other ret just dismisses the progress dialog and leaves the form as entered.
                if (entity.getRet() == 0) {
                    Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new PayResultRefreshEvent());
                    finish();
                }
            }
        });
    }

    /**
     * On ret 0, it updates the WeChat label and wxBound directly, without reloading walletData.
     */
    private void bindAccount(int type, int isPayPwd, String openId, String unionId, final String name) {
        if (bindAccountRequest == null) {
            bindAccountRequest = new ForumApi2<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中。。。");
        }
        progressDialog.show();
        bindAccountRequest.bindThirdParty(type, isPayPwd, openId, unionId, name, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                handleResult(response);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                progressDialog.dismiss();
            }

            public void handleResult(BaseResultEntity entity) {
                super.onSuccess(entity);
                progressDialog.dismiss();
                if (entity.getRet() == 0) {
                    wxAccountText.setText("" + name);
                    bindText.setText("换绑账号");
                    wxBound = true;
                }
            }
        });
    }

    /**
     * Looks up the activity through a weak reference and drops all pending messages once it is
     * gone or finishing.
     */
    class LoginResultHandler extends Handler {
        private WeakReference<MyWalletWithdrawalActivity> activityRef;

        LoginResultHandler(MyWalletWithdrawalActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyWalletWithdrawalActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }

            // The login result arrives as a Bundle in msg.obj. Only the WeChat type leads to an
            // action.
            Bundle data = (Bundle) msg.obj;
            if (data != null) {
                String id = data.getString("third_login_open_id");
                String unionId = data.getString("third_login_unionId");
                String type = data.getString("third_login_type");
                String screenName = data.getString("third_login_nickname");
                if (QQ.NAME.equals(type)) {
                } else if (Wechat.NAME.equals(type)) {
                    // The second argument to bindAccount is 2 when an account is already bound and
                    // 0 otherwise. The other arguments are the same in both cases.
                    if (wxBound) {
                        bindAccount(2, 2, id, unionId, screenName);
                    } else {
                        bindAccount(2, 0, id, unionId, screenName);
                    }
                } else if (SinaWeibo.NAME.equals(type)) {
                }
            }
        }
    }

    /**
     * One watcher instance is shared by the amount, Alipay account and name inputs. After each
     * edit, it recomputes the submit button.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
        }

    };
    /**
     * Attached to the toolbar and the main layout. It hides the soft keyboard on touch-down and
     * returns false, so the touch still reaches the view.
     */
    View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {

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
            return false;
        }

    };

    /**
     * Runs after every text change in the three inputs. WeChat needs only an amount, while Alipay
     * also needs a non-blank account and name. It reads walletData, so the button stays disabled
     * until the wallet info has loaded.
     */
    private void updateSubmitButton() {
        if (walletData != null && ((withdrawChannel == 4 && !TextUtils.isEmpty(moneyInput.getText()))
                ||
                (withdrawChannel == 8 && !TextUtils.isEmpty(moneyInput.getText())
                        && !TextUtils.isEmpty(alipayAccountInput.getText().toString().trim())
                        && !TextUtils.isEmpty(nameInput.getText().toString().trim())))
                ) {
            // A failure to parse either the amount or the max replaces both values with fallbacks:
            // an amount of 0.0 and a max of 10000000.0.
            Double withdrawalAmount;
            Double withdrawalMaxAmount;

            try {
                withdrawalAmount = Double.parseDouble(moneyInput.getText().toString());
                withdrawalMaxAmount = Double.parseDouble(walletData.getMax());
            } catch (NumberFormatException e) {
                withdrawalAmount = 0.0;
                withdrawalMaxAmount = 10000000.0;
            }
            // An amount outside [min, max] resets the button to its disabled gray state and clears
            // the fee text.
            if (withdrawalAmount < walletData.getMin() || withdrawalAmount
                    > withdrawalMaxAmount) {
                submitButton.setBackgroundResource(R.drawable.corner_wallet_gray);
                submitButton.setEnabled(false);
                submitButton.setText("提现");
                feeText.setText("");
                return;
            }


            // getFee is applied as a percentage, rounded half-up to cents, and clamped to
            // [fee_min, fee_max]. For example, with 100 and a fee of 0.6, the result is 0.6, and a
            // fee_min of 1 raises it to 1.00.
            Double fee = (withdrawalAmount * walletData.getFee()) / 100;
            Double roundedFee = new BigDecimal(fee).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (roundedFee < walletData.getFee_min()) {
                roundedFee = walletData.getFee_min();
            } else if (roundedFee > walletData.getFee_max()) {
                roundedFee = walletData.getFee_max();
            }
            // The net amount is the input minus the clamped fee, rounded to cents. Continuing the
            // example, 100 - 1.00 shows 99.00 on the button and 1.00 as the fee.
            BigDecimal totalAmount = new BigDecimal(withdrawalAmount - roundedFee).setScale(2, BigDecimal.ROUND_HALF_UP);



            submitButton.setText("确认可到账" + String.format("%.2f", totalAmount.doubleValue()) + "元");
            submitButton.setBackgroundResource(R.drawable.corner_wallet_orange);
            submitButton.setEnabled(true);
            feeText.setText("已扣除手续费" + String.format("%.2f", roundedFee) + "元");
        } else {
            submitButton.setBackgroundResource(R.drawable.corner_wallet_gray);
            submitButton.setEnabled(false);
            submitButton.setText("提现");
            feeText.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        // Nulling the handler and releasing thirdPartyLogin lets a login result that arrives after
        // destruction go unhandled.
        super.onDestroy();
        loginHandler = null;
        if (thirdPartyLogin != null) {
            thirdPartyLogin.release();
        }
    }

    /**
     * Routes a view-triggered close through onBackPressed, so the same exit rule applies.
     */
    public void finish(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When the activity is the task root of an ACTION_VIEW launch, it calls exitToMainTab
        // instead of a plain finish.
        if (fromViewIntent) {
            exitToMainTab();
        } else {
            finish();
        }
    }

    @Override
    protected void initView() {
    }
}
