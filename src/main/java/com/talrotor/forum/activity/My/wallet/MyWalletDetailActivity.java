/*
 * Shows the signed-in user's wallet: cash balance, gold amount, an optional tips banner, and entry
 * points to withdrawal, recharge, gold purchase and the detail screens. initData binds the views,
 * registers on the application bus, sends a logged-out user to login, and registers for the
 * base-settings callback. Wallet data is fetched by loadWalletDetail, which is reached from
 * onResume once settings exist, from onBaseSettingSucceed, from pull-to-refresh, from bus events,
 * from retry taps and from result code 109. The response handler picks one of three layouts from
 * the pay, cash, buy_gold and charge flags, and stores the balance, record URL and purchase values
 * that onClick later reads. Bus registration in initData is paired with unregistration in
 * onDestroy.
 */
package com.talrotor.forum.activity.My.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.BindPhoneActivity;
import com.talrotor.forum.activity.My.RedPacketListActivity;
import com.talrotor.forum.activity.Setting.SetPayPasswordActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.entity.home.BaseSettingDataEntity;
import com.talrotor.forum.entity.wallet.MyWalletDetailEntity;
import com.talrotor.forum.event.pay.PayResultEvent;
import com.talrotor.forum.event.wallet.PayResultRefreshEvent;
import com.talrotor.forum.loader.ForumApi2;
import com.talrotor.forum.util.AccountTypeUtils;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.SettingManager.BaseSettingListener;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.squareup.okhttp.Request;

public class MyWalletDetailActivity extends BaseActivity implements View.OnClickListener, BaseSettingListener {
    private static final String TAG = MyWalletDetailActivity.class.getSimpleName();
    TextView goldTitleText1;
    /**
     * True only when the screen was opened by an ACTION_VIEW intent as the root of its task;
     * onBackPressed then calls exitToMainTab instead of finish.
     */
    private boolean launchedAsRoot = false;
    Toolbar toolbar;
    SwipeRefreshLayout swipeRefreshLayout;
    Button withdrawalButton;
    Button rechargeButton;
    Button purchaseButton;
    LinearLayout goldCenterLayout;
    LinearLayout goldMallLayout;
    LinearLayout tipsLayout;
    RelativeLayout balanceLayout;
    RelativeLayout goldLayout;
    RelativeLayout walletLayout;
    TextView consumptionDetailView;
    TextView rewardDetailView;
    TextView giftDetailView;
    TextView assetDetailView;
    TextView goldCenterText;
    TextView goldMallText;
    TextView balanceText;
    TextView goldText;
    TextView balanceWidthText;
    TextView goldText1;
    TextView tipsText;
    TextView goldTitleText;
    ConstraintLayout redPacketRecordLayout;

    ForegroundColorSpan tipsSpan;
    /**
     * Created lazily on the first load and then reused by every later refresh.
     */
    ForumApi2<MyWalletDetailEntity> walletRequest;
    /**
     * Assigned only in onBaseSettingSucceed on success; the gold center and gold mall taps do
     * nothing while it is null.
     */
    private BaseSettingDataEntity baseSettingData;
    /**
     * Filled from each successful wallet response; balance goes to the withdrawal screen,
     * recordUrl to the consumption-detail link, and buyGoldStr and buyGoldCash to the purchase
     * screen.
     */
    private String balance, recordUrl, buyGoldStr, buyGoldCash;
    /**
     * accountType decides in showTips whether the phone wording of the tip is swapped for mail
     * wording.
     */
    private int accountType = 0, tipsType; // 0 手机注册，其他为邮箱注册

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet_detail);
        setSlidrCanBack();
        // Needed for the onEvent handlers below to receive pay results; onDestroy unregisters it.
        MyApplication.getBus().register(this);
        accountType = AccountTypeUtils.getAccountType();
        // Binds all views; it must run before toolbar and any other field is used below.
        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        setupViews();
        setClickListeners();
        // The login check runs only when a loading view exists; a logged-out user is sent to login
        // and the method returns before the settings listener is registered.
        if (loadingView != null) {
            loadingView.showLoading(false);
            if (!UserManager.getInstance().isLogin()) {
                startActivity(new Intent(context, LoginActivity.class));
                finish();
                return;
            }
        }
        // Only a deep-link style ACTION_VIEW launch can set launchedAsRoot; any other launch
        // leaves it false.
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (isTaskRoot()) {
                launchedAsRoot = true;
            } else {
                launchedAsRoot = false;
            }
        }
        // Registering makes onBaseSettingSucceed fire when settings arrive, which in turn triggers
        // the first wallet load.
        SettingManager.getInstance().setListener(this);

    }

    @Override protected void onResume() {
        super.onResume();
        // Acts only while the loading view is still showing and the user is logged in, so an
        // already loaded screen is not refetched on every resume.
        if (loadingView != null && loadingView.isShowing() && UserManager.getInstance().isLogin()) {
            loadingView.showLoading(false);
            // When settings are already cached the gold labels are refreshed and the wallet loads
            // at once; otherwise the listener is cleared and set again to this activity so the
            // pending settings result reaches onBaseSettingSucceed.
            if (SettingManager.getInstance().loadSettings() != null) {
                goldMallText.setText(SettingManager.getInstance().getGoldName().concat("商城"));
                goldCenterText.setText(SettingManager.getInstance().getGoldName().concat("中心"));
                loadWalletDetail();
            } else {
                SettingManager.getInstance().setListener((BaseSettingListener) null);
                SettingManager.getInstance().setListener(this);
            }
        }
    }

    @Override
    public void onBaseSettingSucceed(boolean succeed) {
        LogUtils.logWithTag("onBaseSettingSucceed", "收到onBaseSettingSucceed ==" + succeed);
        // On success the listener is removed so later settings results do not trigger extra loads,
        // and the cached settings supply the gold center and mall URLs.
        if (succeed) {
            SettingManager.getInstance().setListener((BaseSettingListener) null);
            baseSettingData = SettingManager.getInstance().loadSettings();
            if (UserManager.getInstance().isLogin()) {
                loadWalletDetail();
            }
        } else if (loadingView != null) {
            loadingView.showFailed(9998);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingManager.getInstance().loadSettings();
                }
            });
        }
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        withdrawalButton = (Button) findViewById(R.id.btn_withdrawal);
        rechargeButton = (Button) findViewById(R.id.btn_recharge);
        purchaseButton = (Button) findViewById(R.id.btn_purchase);
        goldCenterLayout = (LinearLayout) findViewById(R.id.ll_gold_center);
        goldMallLayout = (LinearLayout) findViewById(R.id.ll_gold_mall);
        tipsLayout = (LinearLayout) findViewById(R.id.ll_tips);
        balanceLayout = (RelativeLayout) findViewById(R.id.rl_balance);
        goldLayout = (RelativeLayout) findViewById(R.id.rl_gold);
        walletLayout = (RelativeLayout) findViewById(R.id.rl_wallet);
        consumptionDetailView = (TextView) findViewById(R.id.tv_consumption_detail);
        rewardDetailView = (TextView) findViewById(R.id.tv_reward_detail);
        giftDetailView = (TextView) findViewById(R.id.tv_gift_detail);
        assetDetailView = (TextView) findViewById(R.id.tv_asset_detail);
        goldCenterText = (TextView) findViewById(R.id.tv_gold_center);
        goldMallText = (TextView) findViewById(R.id.tv_gold_mall);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        goldText = (TextView) findViewById(R.id.tv_gold);
        balanceWidthText = (TextView) findViewById(R.id.tv_balance1);
        goldText1 = (TextView) findViewById(R.id.tv_gold1);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        goldTitleText = (TextView) findViewById(R.id.tv_gold_title);
        goldTitleText1 = (TextView) findViewById(R.id.tv_gold_title1);
        redPacketRecordLayout = (ConstraintLayout) findViewById(R.id.cl_red_packet_record);
    }

    /**
     * Gold labels are set here from the current gold name and are set again in onResume and from
     * the server's store name.
     */
    private void setupViews() {
        //下拉刷新进度的颜色变化
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadWalletDetail();
            }
        });
        goldMallText.setText(SettingManager.getInstance().getGoldName().concat("商城"));
        goldCenterText.setText(SettingManager.getInstance().getGoldName().concat("中心"));
        // The balance text in the compact layout gets a fixed width of screen width divided by
        // 2.7; on a 1080 px wide screen that is 400 px.
        balanceWidthText.setWidth((int) (DensityUtil.getScreenWidth(context) / 2.7f));
    }

    private void setClickListeners() {
        withdrawalButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        goldCenterLayout.setOnClickListener(this);
        goldMallLayout.setOnClickListener(this);
        assetDetailView.setOnClickListener(this);
        consumptionDetailView.setOnClickListener(this);
        rewardDetailView.setOnClickListener(this);
        giftDetailView.setOnClickListener(this);
        redPacketRecordLayout.setOnClickListener(this);
    }

    private void loadWalletDetail() {
        if (walletRequest == null) {
            walletRequest = new ForumApi2<>();
        }
        // Every caller goes through this single request; success, error and completion all update
        // the shared loading view and refresh spinner.
        walletRequest.fetchHome(new ResponseCallback<MyWalletDetailEntity>() {
            @Override
            public void onSuccess(MyWalletDetailEntity response) {
                handleEntity(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // Network failures show the error id on the loading view, and tapping it reruns
                // the whole load.
                if (loadingView != null) {
                    loadingView.showFailed(id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadWalletDetail();
                        }
                    });
                }
            }

            public void handleEntity(final MyWalletDetailEntity entity) {
                super.onSuccess(entity);
                // A non-zero ret is a server-side failure; its code is shown the same way as a
                // network error and tapping retries.
                if (entity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadWalletDetail();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if (entity.getData() != null) {
                        final MyWalletDetailEntity.MyWalletDetailData data = entity.getData();
                        // The banner is hidden when there is no tip text; nothing in this class
                        // shows it again once it is hidden.
                        if (TextUtils.isEmpty(data.getTips())) {
                            tipsLayout.setVisibility(View.GONE);
                        } else {
                            showTips(data);
                        }
                        if (!TextUtils.isEmpty(data.getGold_store_name())) {
                            goldMallText.setText(data.getGold_store_name());
                        }
                        // pay == 0 shows gold only; the balance block is hidden and the purchase
                        // button is hidden when buy_gold is 0.
                        if (data.getPay() == 0) {//单显示金币
                            balanceLayout.setVisibility(View.GONE);
                            if (data.getBuy_gold() == 0) {
                                purchaseButton.setVisibility(View.GONE);
                            }
                            goldTitleText.setText(data.getGold_name());//设置金币名称
                            goldText.setText(data.getGold());
                            goldText.setOnClickListener(MyWalletDetailActivity.this);
                        } else {
                            // When pay is on but cash, buy_gold and charge are all 0, the compact
                            // walletLayout is used, showing balance and gold side by side without
                            // any action buttons.
                            if (data.getCash() == 0 && data.getBuy_gold() == 0 && data.getCharge() == 0) {
                                walletLayout.setVisibility(View.VISIBLE);
                                balanceLayout.setVisibility(View.GONE);
                                goldLayout.setVisibility(View.GONE);
                                goldTitleText1.setText(data.getGold_name());
                                balanceWidthText.setText(data.getBalance());
                                goldText1.setText(data.getGold());
                                balance = data.getBalance();
                                balanceWidthText.setOnClickListener(MyWalletDetailActivity.this);
                                goldText1.setOnClickListener(MyWalletDetailActivity.this);
                            } else {
                                walletLayout.setVisibility(View.GONE);
                                balanceLayout.setVisibility(View.VISIBLE);
                                goldLayout.setVisibility(View.VISIBLE);
                                goldTitleText.setText(data.getGold_name());//设置金币名称
                                balanceText.setText(data.getBalance());
                                goldText.setText(data.getGold());
                                balance = data.getBalance();
                                if (data.getBuy_gold() == 0) {
                                    purchaseButton.setVisibility(View.GONE);
                                }
                                if (data.getCash() == 0) {
                                    withdrawalButton.setVisibility(View.GONE);
                                }
                                if (data.getCharge() == 0) {
                                    rechargeButton.setVisibility(View.GONE);
                                }
                                balanceText.setOnClickListener(MyWalletDetailActivity.this);
                                goldText.setOnClickListener(MyWalletDetailActivity.this);
                            }
                        }
                        // These values are stored whatever layout was chosen, because onClick
                        // reads them later.
                        recordUrl = data.getRecord();
                        buyGoldStr = data.getBuy_gold_str();
                        buyGoldCash = data.getBuy_gold_cash();
                        // The gift detail link is hidden when gift is 0.
                        if (data.getGift() == 0) {
                            giftDetailView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    private void showTips(final MyWalletDetailEntity.MyWalletDetailData data) {
        // The colour span is built once and reused on every refresh of the tip.
        if (tipsSpan == null) {
            tipsSpan = new ForegroundColorSpan(Color.parseColor("#3d8ec1"));
        }
        tipsType = data.getTips_type();
        String tips;
        // For mail accounts every occurrence of the phone wording in the tip is replaced with the
        // mail wording before any span is placed.
        if (accountType == 0) {
            tips = data.getTips();
        } else {
            tips = data.getTips().replace(getString(R.string.verify_phone), getString(R.string.verify_mail));
        }
        SpannableString tipsString = new SpannableString(tips);
        int start;
        switch (data.getTips_type()) {
            case 1://绑定手机号
                if (accountType == 0) {
                    // For the phone form the span covers the 5 characters of "绑定手机号"; if the
                    // phrase is absent lastIndexOf returns -1 and nothing is coloured.
                    start = tips.lastIndexOf("绑定手机号");
                    if (start >= 0) {
                        tipsString.setSpan(tipsSpan, start, start + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    // For mail accounts the span covers 4 characters starting at the last
                    // occurrence of 绑定 followed by the mail wording, and nothing is coloured if it
                    // is missing.
                    start = tips.lastIndexOf("绑定" + getString(R.string.verify_mail));
                    if (start >= 0) {
                        tipsString.setSpan(tipsSpan, start, start + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                break;
            case 2://设置提现密码
                // The index comes from the unreplaced server text; for phone accounts that is the
                // same string as tips. The span covers the 3 characters of 去设置.
                start = data.getTips().lastIndexOf("去设置");
                if (start >= 0) {
                    tipsString.setSpan(tipsSpan, start, start + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            case 3://没提示
                break;
            default:
                // Unknown tip types still show the text, uncoloured, along with a toast naming the
                // type.
                Toast.makeText(context, "提示语类型错误" + data.getTips_type(), Toast.LENGTH_SHORT).show();
                break;
        }
        tipsText.setText(tipsString);
        // The banner tap repeats the type switch: type 1 opens phone binding, type 2 opens
        // pay-password setup, both with request code 100.
        tipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (data.getTips_type()) {
                    case 1:
                        startActivityForResult(new Intent(context, BindPhoneActivity.class), 100);
                        break;
                    case 2:
                        startActivityForResult(new Intent(context, SetPayPasswordActivity.class), 100);
                        break;
                    case 3:
                        break;
                    default:
                        Toast.makeText(context, "提示语类型错误" + data.getTips_type(), Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_withdrawal: {
                // Only the withdrawal, recharge, purchase, gold center and gold mall taps are
                // guarded against fast repeated clicks.
                if (DensityUtil.isFastDoubleClick()) return;
                Intent intent = new Intent(this, MyWalletWithdrawalActivity.class);
                // Passes the balance string from the last successful load; it is null if none has
                // succeeded yet.
                intent.putExtra("withdrawal_number", balance);
                startActivity(intent);
                break;
            }
            case R.id.btn_recharge:
                //充值
                if (DensityUtil.isFastDoubleClick()) return;

                startActivity(new Intent(this, MyWalletRechargeActivity.class));
                break;
            case R.id.btn_purchase: {

                if (DensityUtil.isFastDoubleClick()) return;
                // buyGoldCash must hold a numeric string; for example "6.00" is sent as 6.0 under
                // the key buy_gold_cash.
                double money = Double.parseDouble(buyGoldCash);
                Intent intent = new Intent(this, MyWalletPurchaseActivity.class);
                intent.putExtra("buy_gold_str", buyGoldStr);
                intent.putExtra("buy_gold_cash", money);
                startActivity(intent);
                break;
            }

            case R.id.ll_gold_center:
                //金币中心
                if (DensityUtil.isFastDoubleClick()) return;
                if (baseSettingData != null) {
                    // Both the gold center and gold mall URLs come from the base settings, not
                    // from the wallet response.
                    openUrl("" + baseSettingData.getGold_url());
                }
                break;
            case R.id.ll_gold_mall:
                //金币商城
                if (DensityUtil.isFastDoubleClick()) return;

                if (baseSettingData != null) {
                    openUrl("" + baseSettingData.getMall_url());
                }
                break;
            case R.id.tv_consumption_detail:
                // Before a wallet load has stored recordUrl, openUrl gets null and shows the
                // network-error toast.
                openUrl(recordUrl);
                break;
            case R.id.tv_reward_detail:
                startActivity(new Intent(this, MyRewardDetailActivity.class));
                break;
            case R.id.tv_gift_detail:
                startActivity(new Intent(this, MyGiftDetailActivity.class));
                break;
            case R.id.tv_asset_detail:
                startActivity(new Intent(this, MyAssetDetailActivity.class));
                break;
            // Both balance texts, from the full and the compact layout, open asset details without
            // an extra.
            case R.id.tv_balance:
            case R.id.tv_balance1:
                //余额
                startActivity(new Intent(this, MyAssetDetailActivity.class));
                break;
            case R.id.tv_gold:
            // Both gold texts open the same asset details with asset_type 1.
            case R.id.tv_gold1:
                //金币
                Intent goldIntent = new Intent(this, MyAssetDetailActivity.class);
                goldIntent.putExtra("asset_type", 1);
                startActivity(goldIntent);
                break;
            case R.id.cl_red_packet_record://红包提现记录
                // Opens the red packet list with type 1.
                startActivity(new Intent(context, RedPacketListActivity.class).putExtra("type", 1));

                break;
            default:
                break;
        }
    }

    /**
     * Bus handlers reload the wallet after a payment result; they are reached only while
     * registered between initData and onDestroy.
     */
    public void onEvent(PayResultEvent event) {
        LogUtils.logWithTag(TAG, "onEvent---PayResultEvent");
        loadWalletDetail();
    }

    public void onEvent(PayResultRefreshEvent event) {
        LogUtils.logWithTag(TAG, "onEvent---PayResultRefreshEvent");
        loadWalletDetail();
    }

    private void openUrl(String url) {
        // Empty or null URLs show a network-error toast instead of opening a page.
        if (!StringUtils.isEmpty(url)) {
            NavigationUtils.openWebUrl(context, url, null);
        } else {
            Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code; 108 hides the tips banner and 109
        // reloads the wallet.
        switch (resultCode) {
            case 108://隐藏提示语
                tipsLayout.setVisibility(View.GONE);
                break;
            case 109://重新加载钱包信息
                loadWalletDetail();
                break;
            default:
                break;
        }
    }

    /**
     * Routes through onBackPressed so the launchedAsRoot rule also applies here.
     */
    public void finish(View view) {
        onBackPressed();
    }

    @Override public void onBackPressed() {
        // A root ACTION_VIEW launch has no screen beneath it, so it exits to the main tab; any
        // other launch just finishes.
        if (launchedAsRoot) {
            exitToMainTab();
        } else {
            finish();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        MyApplication.getBus().unregister(this);
    }
}
