/*
 * Runs the checkout for one order whose id arrives in the "pay_info" extra. It loads the order
 * into a list and lets the user pay by WeChat, Alipay, wallet balance or pay type 1, then reports
 * the outcome. The list adapter is given PayHandler, and handler codes 0 to 3 start a payment
 * through requestPayment, which sends the order id, the selected addressId and the pay type to the
 * server. WeChat and Alipay then hand off to their SDKs, whose results come back as a bus event
 * and as handler message 4. Every success path goes through showPayResult(9000, true), which may
 * send a chat red packet and posts a PayResultEvent built from fromTag and functionName.
 */
package com.talrotor.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.ChatActivity;
import com.talrotor.forum.activity.My.adapter.PayAdapter;
import com.talrotor.forum.callback.PayResult;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.event.WxResponseHolder;
import com.talrotor.forum.event.pay.PayResultEvent;
import com.talrotor.forum.event.AddressHolder;
import com.talrotor.forum.entity.BaseResultEntity;
import com.talrotor.forum.entity.packet.SendPacketEntity;
import com.talrotor.forum.entity.reward.AddressCancelEvent;
import com.talrotor.forum.entity.wallet.MyShippingAddressEntity;
import com.talrotor.forum.entity.wallet.PayInfoEntity;
import com.talrotor.forum.entity.wallet.PayResultEntity;
import com.talrotor.forum.easemob.utils.EaseMessageUtils;
import com.talrotor.forum.loader.ForumApi2;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.wedgit.PayPwdEditText;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.talrotor.forum.wedgit.dialog.PayPasswordDialog;
import com.hyphenate.chat.EMMessage;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

/***
 * 付款页面
 */
public class PayActivity extends BaseActivity {

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    private static final String TAG = "PayActivity";

    Toolbar toolbar;

    RecyclerView recyclerView;

    // 弱引用持有Activity的Handler
    private PayHandler handler = new PayHandler(this);

    /**
     * Built in setupList with handler. It supplies the amount text and extra info used when
     * paying, and it is updated when addresses change.
     */
    private PayAdapter adapter;

    //地址ID
    private int addressId = 0;

    private LinearLayoutManager layoutManager;

    private PayPasswordDialog passwordDialog;

    private IWXAPI wxApi;

    private ProgressDialog progressDialog;

    // 支付信息ID
    private int payInfoId;

    /**
     * Each loader except payStatusLoader is created lazily on first use and then reused; initData
     * creates payStatusLoader up front.
     */
    private ForumApi2<PayInfoEntity> payInfoLoader;

    private ForumApi2<PayResultEntity> payResultLoader;

    private ForumApi2<BaseResultEntity> orderStatusLoader;

    // 回调信息
    private boolean fromJs = false;
    /**
     * These are copied into every PayResultEvent. On success, sendRedPacketToChat may overwrite
     * them with the chat activity name and chat id before the event is built.
     */
    private String fromTag, functionName;
    /**
     * Created once and reused each time the exit confirmation is shown.
     */
    private TwoButtonDialog exitDialog;

    private ForumApi2<BaseResultEntity> payStatusLoader;

    // 红包信息
    private SendPacketEntity redPacket;

    /**
     * Reads the intent extras and stops early without a positive order id. Otherwise it starts
     * loading the order and creates the WeChat API object.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay);
        // Must happen before any payment starts. WeChat results, address updates and address
        // clearing reach this page only as bus events to the onEvent methods, and onDestroy
        // unregisters.
        MyApplication.getBus().register(this);

        payStatusLoader = new ForumApi2<>();
        //绑定控件
        findViews();

        toolbar.setContentInsetsAbsolute(0, 0);

        //初始化列表
        setupList();

        if (getIntent() != null) {
            payInfoId = getIntent().getIntExtra("pay_info", 0);
            fromJs = getIntent().getBooleanExtra("from_js", false);
            fromTag = getIntent().getStringExtra("tag");
            functionName = getIntent().getStringExtra("functionName");
            // 获取红包信息，用于聊天发送红包
            if (getIntent().hasExtra("red_packet_entity")) {
                redPacket = (SendPacketEntity) getIntent().getSerializableExtra("red_packet_entity");
            }
        }

        // A missing "pay_info" extra defaults to 0, so the page closes without loading. Returning
        // here also skips creating wxApi.
        if (payInfoId <= 0) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            finish();

            return;
        }

        loadPayInfo();

        // Shown after the request is started; the callback later swaps it for the content or a
        // failure view.
        if (loadingView != null) {
            loadingView.showLoading();
        }

        wxApi = WXAPIFactory.createWXAPI(context, null);
    }

    /***
     * 绑定控件
     */
    private void findViews() {

        //toolbar
        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        //recyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initView() {
    }

    /***
     * 初始化列表
     */
    private void setupList() {

        // The adapter receives handler so that its payment choices can arrive as PayHandler
        // messages.
        adapter = new PayAdapter(this, handler);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    // 获取支付信息
    private void loadPayInfo() {
        if (payInfoLoader == null) {
            payInfoLoader = new ForumApi2<>();
        }
        // Both the error path and a nonzero ret install a retry click that calls loadPayInfo again
        // with the same payInfoId.
        payInfoLoader.confirmOrder(payInfoId, new ResponseCallback<PayInfoEntity>() {

            @Override
            public void onSuccess(PayInfoEntity result) {
                handlePayInfo(result);
            }

            /***
             * 错误
             *
             * @param request   请求数据包
             * @param e         异常
             * @param errorCode 错误码
             */
            @Override
            public void onError(Request request, Exception e, int errorCode) {

                if (loadingView != null) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPayInfo();
                        }
                    });
                }
            }

            public void handlePayInfo(PayInfoEntity result) {
                super.onSuccess(result);

                // A nonzero ret counts as a failure and is passed to the failure view as its code,
                // just like a transport error code.
                if (result.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(result.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPayInfo();
                            }
                        });
                    }

                } else {

                    // With ret 0 but no data, the loading view is left as it is.
                    if (result.getData() != null) {

                        if (loadingView != null) {
                            loadingView.showContent();
                        }

                        adapter.setPayInfo(result.getData());

                        // The first address returned becomes the default delivery address. With an
                        // empty list, addressId keeps its earlier value, which is 0 on first load.
                        if (result.getData().getAddress().size() > 0) {
                            addressId = result.getData().getAddress().get(0).getAid();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on the result code, not the request code. 107 brings back a chosen address in
        // the "address_detail" extra; 108 only tells the adapter that a new address exists.
        switch (resultCode) {
            case 107:

                if (data != null) {
                    MyShippingAddressEntity.MyShippingAddressData addressData = null;
                    addressData = (MyShippingAddressEntity.MyShippingAddressData) data.getSerializableExtra("address_detail");

                    if (addressData != null) {
                        adapter.setAddress(addressData);
                        // Keeps addressId in step with the displayed address, so payOrder sends
                        // the one the user sees.
                        addressId = addressData.getAid();
                    }
                }
                break;
            case 108:
                adapter.onNewAddress();
                break;
        }
    }

    /**
     * Codes 0, 1, 2 and 3 start Alipay, WeChat, wallet-balance and pay-type-1 payments, and 4
     * carries the map returned by the Alipay SDK. A message that arrives after the activity is
     * gone or finishing is dropped together with every message still queued.
     */
    private class PayHandler extends Handler {
        private WeakReference<PayActivity> activityRef;

        PayHandler(PayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }

            switch (msg.what) {
                case 1:
                    // 微信支付
                    if (!DensityUtil.isWeChatInstalled(context)) {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    } else {
                        // Pay type 4 is WeChat; the server's reply is handed to startWechatPay.
                        requestPayment(4, "");
                    }
                    break;
                // Pay type 8 is Alipay, continued in startAlipay with the server's order string.
                case 0:
                    // 支付宝支付
                    requestPayment(8, "");
                    break;
                case 2:
                    // 余额支付
                    // 1.验证输入金额
                    float expense;
                    try {
                        // The amount comes from the adapter as text. For example, "12.5" parses to
                        // 12.5f and is shown in the password dialog, while text that is not a
                        // number stops here with a toast.
                        expense = Float.parseFloat(adapter.getAmount());
                    } catch (NumberFormatException e) {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // 2.输入支付密码
                    if (passwordDialog == null) {
                        // Created once and reused for later balance payments.
                        passwordDialog = new PayPasswordDialog(context);
                    }
                    passwordDialog.setAmount(expense);
                    // Once the full password is typed, the dialog closes and the password is sent
                    // with pay type 2, only in the form returned by DensityUtil.encrypt.
                    passwordDialog.getPayPwdEditText().setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
                        @Override
                        public void onTextFinish(String password) {
                            passwordDialog.dismiss();
                            // 余额支付需要输入密码
                            String pwd = DensityUtil.encrypt(password);
                            requestPayment(2, pwd);
                        }
                    });
                    passwordDialog.show();
                    break;
                case 3:
                    // Code 3 uses pay type 1 with no password. handlePayResult treats its server
                    // success as a completed payment.
                    requestPayment(1, "");
                    break;
                case 4:
                    // msg.obj is the map from PayTask.payV2, posted by startAlipay's thread; only
                    // the resultStatus string decides the branch.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // Status "9000" shows and posts the success result, reports status 1, then
                    // closes. Every other status reports 0 and maps to a display code: "8000" to
                    // 1, "6001" to 2, "6002" to 6002, and anything else to 6003.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        showPayResult(9000, true);
                        updatePayStatus(payInfoId, 1);
                        finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认
                        // 最终交易是否成功以服务端异步通知为准（小概率状态)
                        updatePayStatus(payInfoId, 0);
                        // Failure codes are passed with isFinish false, so showPayResult neither
                        // posts an event nor shows a toast for them.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showPayResult(1, false);
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            //该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            showPayResult(2, false);
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            showPayResult(6002, false);
                        } else {
                            // 支付失败
                            showPayResult(6003, false);
                        }
                    }
                    break;
            }
        }
    }

    /***
     * 请求支付
     *
     * @param payType  支付方式
     * @param password 钱包密码
     */
    void requestPayment(final int payType, final String password) {
        if (payResultLoader == null) {
            payResultLoader = new ForumApi2<>();
        }

        // Created once with an empty message and reused; each callback path below dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("");
        }
        progressDialog.show();

        // The password is empty for every type except balance, and addressId is 0 when no address
        // was chosen.
        payResultLoader.payOrder(payInfoId, addressId, payType, password, adapter.getExtraInfo(),
                new ResponseCallback<PayResultEntity>() {

                    @Override
                    public void onSuccess(PayResultEntity result) {
                        handlePayResult(result);
                    }

                    /***
                     * 错误
                     *
                     * @param request   请求数据包
                     * @param e         异常
                     * @param errorCode 错误码
                     */
                    @Override
                    public void onError(Request request, Exception e, int errorCode) {

                        // Only the dialog is dismissed, so the user stays on the page and can
                        // choose a method again.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    public void handlePayResult(PayResultEntity result) {
                        super.onSuccess(result);
                        progressDialog.dismiss();

                        // A nonzero ret or missing data ends here silently. Types 4 and 8 continue
                        // in the WeChat or Alipay SDK; any other type counts as paid as soon as
                        // the server accepts it.
                        if (result.getRet() == 0) {
                            if (result.getData() != null) {

                                if (payType == 4) {
                                    startWechatPay(result.getData().getWx());

                                } else if (payType == 8) {
                                    startAlipay(result.getData().getAli());
                                } else {
                                    showPayResult(9000, true);
                                    finish();
                                }
                            }
                        }
                    }
                });
    }

    /***
     * 开始支付宝支付
     *
     * @param alipayInfo 支付宝支付请求字符串
     */
    private void startAlipay(final String alipayInfo) {
        // An empty or null order string from the server shows a toast and no payment starts.
        if (TextUtils.isEmpty(alipayInfo)) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();

            return;
        }

        // WebView.resumeTimers resumes timers for every WebView in the process before the Alipay
        // SDK runs.
        WebView webView = new WebView(getApplicationContext());
        webView.resumeTimers();

        // payV2 blocks until the user is done in the Alipay flow, so it runs on its own thread.
        // Its result map returns to the main thread as message 4 on handler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                // 构造PayTask
                PayTask alipay = new PayTask(PayActivity.this);

                // 调用支付接口
                Map<String, String> result = alipay.payV2(alipayInfo, true);

                // The raw result map is logged before it is handed to the handler.
                LogUtils.logWithTag("", result.toString());

                // 传递信息
                Message msg = new Message();
                msg.what = 4;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // Runnable是在线程中执行 所以必须调用线程的start()
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /***
     * 开始微信支付
     *
     * @param wx 微信支付请求实体
     */
    private void startWechatPay(PayResultEntity.PayResultData.PayResultWX wx) {
        // A missing WeChat block in the server reply shows a toast instead of launching WeChat.
        if (wx == null) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            return;
        }

        // Registers the app id received from the server, and then the same id is placed in the
        // request.
        wxApi.registerApp(wx.getAppid());
        PayReq request = new PayReq();
        request.appId = wx.getAppid();
        request.partnerId = wx.getPartnerid();
        request.prepayId = wx.getPrepayid();
        request.packageValue = wx.getPackageValue();
        request.nonceStr = wx.getNoncestr();
        request.timeStamp = wx.getTimestamp();
        request.sign = wx.getSign();
        request.extData = "app data"; // optional

        // sendReq only launches WeChat; the outcome comes back later as the WxResponseHolder event
        // handled below.
        wxApi.sendReq(request);
    }

    // 微信支付结果
    @SuppressWarnings("unused")
    public void onEvent(WxResponseHolder responseHolder) {
        int errCode = responseHolder.getResponse().errCode;

        // errCode 0 and 5 both count as success: status 1 is reported, the success result posted
        // and the page closed. -2 and -4 report status 0 and map to display codes 2 and 3. Any
        // other code reaches showPayResult as 4, which with isFinish false shows nothing and
        // reports no status.
        switch (errCode) {
            case 0:
                updatePayStatus(payInfoId, 1);
                showPayResult(9000, true);

                finish();

                break;
            case -2:
                //发送取消
                showPayResult(2, false);
                updatePayStatus(payInfoId, 0);
                break;
            case -4:
                //发送被拒绝
                showPayResult(3, false);
                updatePayStatus(payInfoId, 0);
                break;
            case 5:
                updatePayStatus(payInfoId, 1);
                showPayResult(9000, true);
                finish();
                break;
            default:
                //发送返回
                showPayResult(4, false);
            break;
        }
    }

    // 地址更新
    public void onEvent(AddressHolder holder) {
        // Refreshes the shown address only when the updated address is the selected one; with no
        // selection (addressId 0), updates are ignored.
        if (addressId != 0 && addressId == holder.getAddressData().getAid()) {
            adapter.setAddress(holder.getAddressData());
        }
    }

    /**
     * 显示支付结果提示语
     *
     * @param errCode  错误码
     * @param isFinish 是否发送支付结果事件
     */
    private void showPayResult(int errCode, boolean isFinish) {
        int strRes;
        // Maps a code to a message string. For example, 2 gives errcode_cancel and an unlisted
        // code such as 4 gives errcode_unknown. Only 9000 shows a toast, and only when the page
        // was not opened with "from_js".
        switch (errCode) {
            case 9000:
                strRes = R.string.errcode_pay;
                if (!fromJs) {
                    Toast.makeText(this, strRes, Toast.LENGTH_SHORT).show();
                }
                // This runs before the event block below, so a chat or group red packet changes
                // fromTag and functionName. The posted event then carries ChatActivity's simple
                // name and the chat or group id.
                sendRedPacketToChat();
                break;
            case 2:
                strRes = R.string.errcode_cancel;
                break;
            case 3:
                strRes = R.string.errcode_deny;
                break;
            case 1:
                strRes = R.string.errcode_success;
                break;
            case 6003:
                strRes = R.string.errcode_ali;

                break;
            case 6002:
                strRes = R.string.errcode_network;
                break;
            default:
                strRes = R.string.errcode_unknown;
        }
        {
            // With isFinish set, a PayResultEvent is posted on the bus carrying the code, the
            // message text, payInfoId, fromTag and functionName.
            if (isFinish) {
                PayResultEvent event = new PayResultEvent(fromTag, functionName);
                event.setCode(errCode);
                event.setMessage(getString(strRes));
                event.setPayId(payInfoId);
                MyApplication.getBus().post(event);
            }
        }
    }

    // 聊天中发送红包
    private void sendRedPacketToChat() {
        // Without a red packet extra, a successful payment sends no chat message.
        if (redPacket == null) return;
        // Only chat and group targets send a message. A group uses eid as the conversation id,
        // while a one-to-one chat uses the target id as text, so target id 42 becomes "42".
        if (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT
                || redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP) {
            EMMessage.ChatType chatType;
            String groupId;
            if (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP) {
                chatType = EMMessage.ChatType.GroupChat;
                groupId = redPacket.getEid();
            } else {
                chatType = EMMessage.ChatType.Chat;
                groupId = String.valueOf(redPacket.getTargetId());
            }
            fromTag = ChatActivity.class.getSimpleName();
            functionName = groupId;
            // The packet message is concatenated with "" for the text argument, so a null message
            // becomes the text "null"; payInfoId is passed along with it.
            EaseMessageUtils.sendRedPacketMessage(redPacket.getPacketMsg() + "", chatType, groupId, redPacket.getToUserName(), redPacket.getToHeadImageName(), 0, 0, false, payInfoId, redPacket.getPacketMsg());
        }
    }


    /**
     * The toolbar's back action hides the keyboard and asks for confirmation instead of closing at
     * once.
     */
    public void finish(View view) {
        hideSoftKeyboard();
        showExitDialog();
    }

    @Override
    public void onBackPressed() {
        // The back key also asks for confirmation instead of closing the page directly.
        showExitDialog();
    }

    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new TwoButtonDialog(context);
        }
        exitDialog.showInfo("是否退出支付？", "", "");
        // Listeners are set on every call; View.setOnClickListener replaces the earlier one, so a
        // confirmation runs the exit steps once.
        exitDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                // Asks the server for the order status, posts a cancel result (code 2, isFinish
                // true) and closes the page. The status reply is not used here.
                queryOrder();
                showPayResult(2, true);
                finish();
            }
        });
        exitDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
    }

    /**
     * Reports 1 for paid or 0 for not paid against payInfoId. The reply is passed only to
     * super.onSuccess and changes nothing on this page.
     */
    private void updatePayStatus(int payInfoId, int payStatus) {
        payStatusLoader.reportResult(payInfoId, payStatus, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                handleBaseResult(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleBaseResult(BaseResultEntity result) {
                super.onSuccess(result);
            }
        });
    }
    /**
     * Fetches the order's status with a lazily created loader; the reply is passed only to
     * super.onSuccess.
     */
    private void queryOrder() {
        if (orderStatusLoader == null) {
            orderStatusLoader = new ForumApi2<>();
        }
        orderStatusLoader.fetchOrderStatus(payInfoId, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                handleBaseResult(result);
            }

            public void handleBaseResult(BaseResultEntity result) {
                super.onSuccess(result);
            }
        });
    }

    // 清空地址
    public void onEvent(AddressCancelEvent event) {
        // Clears the shown address only when the event says no address remains.
        if (event.isNoneAddress()) {
            adapter.clearAddress();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing queued messages keeps a late Alipay result from being handled after destroy.
        // Detaching the adapter and unregistering from the bus release the other links set up in
        // initData.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);

        // 释放适配器
        recyclerView.setAdapter(null);

        MyApplication.getBus().unregister(this);
    }

    // 隐藏键盘
    private void hideSoftKeyboard() {
        // Hides the keyboard using the window's decor view token; if the input service is
        // unavailable, nothing happens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
