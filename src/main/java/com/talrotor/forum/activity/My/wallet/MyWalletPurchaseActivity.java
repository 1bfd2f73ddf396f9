/*
 * Lets the user buy a quantity of the app's gold currency. It reads a display string and a
 * per-unit cash price from the launching Intent, shows the cash cost of the typed quantity as the
 * text changes, and on click asks ForumApi2 to create an exchange order; a positive order value
 * from the response opens PayActivity. It registers on the application bus in initData and
 * unregisters in onDestroy, so a PayResultEvent posted while the screen lives can close it. A
 * missing display string or a zero price closes the screen at once.
 */
package com.talrotor.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.loader.ForumApi2;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.event.pay.PayResultEvent;
import com.talrotor.forum.entity.BaseIntEntity;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.SettingManager;
import com.squareup.okhttp.Request;

public class MyWalletPurchaseActivity extends BaseActivity {

    private static final String TAG = "MyWalletPurchaseActivity";
    private Toolbar toolbar;
    private EditText numberInput;
    /**
     * Starts at 10, but initData replaces it with 1 / buy_gold_cash whenever the screen stays
     * open, so the text watcher's division turns a quantity back into cash.
     */
    double exchangeRate = 10;
    private TextView titleView;
    private Button nextButton;
    private TextView moneyView;
    private TextView goldView;
    /**
     * Created lazily on the first submit and reused for later orders.
     */
    ForumApi2<BaseIntEntity> orderRequest;
    /**
     * Created lazily like orderRequest; both request callbacks dismiss it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet_purchase);
        setSlidrCanBack();
        // Must be paired with the unregister in onDestroy; while registered, onEvent receives
        // PayResultEvent.
        MyApplication.getBus().register(this);
        // findViews must run before the toolbar and listener setup, because the view fields stay
        // null until it does.
        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        setListeners();

        String buyGoldStr = "";
        double buyGoldCash = 0;
        // Any exception while reading the extras falls back to the empty string and zero, which
        // the check below treats as an error.
        try {
            if (getIntent() != null) {
                buyGoldStr = getIntent().getStringExtra("buy_gold_str");
                buyGoldCash = getIntent().getDoubleExtra("buy_gold_cash", 0);

            }
        } catch (Exception e) {
            buyGoldStr = "";
            buyGoldCash = 0;
        }
        //设置金币名称
        String goldName = "金币";
        // An empty configured name keeps the default label.
        if (!TextUtils.isEmpty(SettingManager.getInstance().getGoldName())) {
            goldName = SettingManager.getInstance().getGoldName();
        }
        titleView.setText("购买" + goldName);

        // A zero price would make the rate below infinite, so the screen closes with a toast
        // instead; finish does not return from this method, but the else branch is skipped.
        if (StringUtils.isEmpty(buyGoldStr) || buyGoldCash == 0) {
            Toast.makeText(context, goldName + "兑换比例错误，请稍后再试", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Worked example: buy_gold_cash 0.1 gives exchangeRate 10, so typing 50 shows 50 / 10
            // = 5.00元; the cost is the quantity times buy_gold_cash.
            exchangeRate = (double) 1 / buyGoldCash;
            goldView.setText(buyGoldStr);
        }

    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        numberInput = (EditText) findViewById(R.id.et_num);
        titleView = (TextView) findViewById(R.id.tv_title);
        nextButton = (Button) findViewById(R.id.btn_next);
        moneyView = (TextView) findViewById(R.id.tv_money);
        goldView = (TextView) findViewById(R.id.tv_gold);

    }

    private void setListeners() {
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty input resets the cost to 0.00元 and disables the button with the gray
                    // background; any other text re-enables it with the orange one.
                    if (TextUtils.isEmpty(numberInput.getText().toString())) {
                        moneyView.setText("0.00元");
                        nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_wallet_gray));
                        nextButton.setEnabled(false);
                    } else {
                        nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_wallet_orange));
                        nextButton.setEnabled(true);
                        // Integer.parseInt throws for non-digit text or for values beyond int
                        // range; the outer catch then shows a toast, and the button stays enabled
                        // because it was set just before.
                        double money = (double) Integer.parseInt(numberInput.getText().toString()) / exchangeRate;
                        try {
                            moneyView.setText(String.format("%.2f元", money));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "输入格式不正确", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "输入格式不正确", Toast.LENGTH_SHORT).show();
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that the guard reports as too quick are ignored, so one press sends one
                // order.
                if (DensityUtil.isFastDoubleClick()) {
                    return;
                }
                if (TextUtils.isEmpty(numberInput.getText().toString())) {
                    Toast.makeText(context, "请输入购买数量", Toast.LENGTH_SHORT).show();
                } else {
                    int num = 0;
                    try {
                        num = Integer.parseInt(numberInput.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(context, "请输入正确的数量", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Zero, negative or unparsable quantities stop with a toast and send no
                    // request.
                    if (num <= 0) {
                        Toast.makeText(context, "请输入正确的数量", Toast.LENGTH_SHORT).show();
                    } else {
                        submitOrder(num);
                    }

                }
            }
        });
    }

    private void submitOrder(int num) {
        if (orderRequest == null) {
            orderRequest = new ForumApi2<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中。。。");
        }
        // The dialog is shown before the request and dismissed in both callbacks.
        progressDialog.show();
        orderRequest.exchangeGold(num, new ResponseCallback<BaseIntEntity>() {
            @Override
            public void onError(
                    Request request, Exception exception, int requestType) {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseIntEntity entity) {
                super.onSuccess(entity);
                progressDialog.dismiss();
                // Only ret 0 is handled here. A positive data value is treated as the order number
                // and passed as "pay_info" to PayActivity, zero or less shows a toast, and any
                // other ret does nothing in this method.
                if (entity.getRet() == 0) {
                    if (entity.getData() > 0) {
                        Intent intent = new Intent(context, PayActivity.class);
                        intent.putExtra("pay_info", entity.getData());
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "订单号不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {

    }

    public void onEvent(PayResultEvent payResultEvent) {
        LogUtils.logFormattedWithTag(TAG, "onEvent---" + "PayResultEvent");
        // Only result code 9000 closes the screen; other codes are only logged.
        if (payResultEvent.getResultCode() == 9000) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends event delivery to onEvent once the activity is destroyed.
        MyApplication.getBus().unregister(this);
    }

    /**
     * A View-taking overload, so a click handler can close the screen.
     */
    public void finish(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
