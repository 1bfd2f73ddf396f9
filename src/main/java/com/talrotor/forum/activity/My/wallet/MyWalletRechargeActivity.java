/*
 * Lets the user top up the wallet with a cash amount. It reads a minimum single recharge from
 * SettingManager, enables the next button only while the amount field has text, validates the
 * amount on click, and asks ForumApi2 to create a recharge order; a positive order value opens
 * PayActivity. It listens on the application bus from initData until onDestroy and closes when a
 * PayResultEvent carries result code 9000.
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
import com.talrotor.forum.util.SettingManager;
import com.squareup.okhttp.Request;

public class MyWalletRechargeActivity extends BaseActivity {

    private static final String TAG = "MyWalletRechargeActivity";
    private Toolbar toolbar;
    private Button nextButton;
    private EditText amountInput;
    private TextView minChargeView;
    /**
     * Lower bound checked on click. It is zero when settings are not loaded, which leaves only the
     * greater-than-zero check in effect.
     */
    private float minCharge;
    private ProgressDialog progressDialog;
    private ForumApi2<BaseIntEntity> orderRequest;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet_recharge);
        setSlidrCanBack();
        MyApplication.getBus().register(this);
        // findViews must run before the toolbar and listener setup, because the view fields stay
        // null until it does.
        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        setListeners();
        // A null result from loadSettings means no settings are available, so the minimum falls
        // back to 0.
        if (SettingManager.getInstance().loadSettings() != null) {
            minCharge = SettingManager.getInstance().getPayChargeMin();
        } else {
            minCharge = 0;
        }
        // Shown with two decimals; for example, a minimum of 10 reads 10.00元.
        minChargeView.setText(String.format("提示：单次充值不得低于%.2f元", minCharge));
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        amountInput = (EditText) findViewById(R.id.et_recharge);
        nextButton = (Button) findViewById(R.id.btn_next);
        minChargeView = (TextView) findViewById(R.id.tv_pay_charge_min);
    }

    @Override
    protected void initView() {

    }

    private void setListeners() {
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabling depends only on whether the field is empty; the value is not parsed
                // until the click.
                if (TextUtils.isEmpty(amountInput.getText().toString())) {
                    nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_wallet_gray));
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_wallet_orange));
                    nextButton.setEnabled(true);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(amountInput.getText().toString())) {
                    Toast.makeText(context, "请输入充值金额", Toast.LENGTH_SHORT).show();
                } else {
                    float amount = 0;
                    try {
                        // Float parsing accepts decimals such as 12.5; text that fails to parse
                        // shows a toast and sends nothing.
                        amount = Float.parseFloat(amountInput.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(context, "请输入正确的金额", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (amount <= 0) {
                        Toast.makeText(context, "提示：单次充值不得低于0元", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Example: with minCharge 10, entering 9.99 shows a toast built from float
                    // concatenation (10.0元) and returns, while exactly 10 passes because the test
                    // is strictly less-than.
                    if (amount < minCharge) {
                        Toast.makeText(context, "提示：单次充值不得低于" + minCharge + "元", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    submitRecharge(amount);

                }
            }
        });
    }

    private void submitRecharge(float amount) {
        // The request object and the dialog are created once and reused on later submits.
        if (orderRequest == null) {
            orderRequest = new ForumApi2<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中。。。");
        }
        progressDialog.show();
        orderRequest.rechargeAmount(amount, new ResponseCallback<BaseIntEntity>() {
            @Override
            public void onError(
                    Request request, Exception exception, int requestType) {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseIntEntity entity) {
                super.onSuccess(entity);
                progressDialog.dismiss();
                // A ret of 0 with positive data opens PayActivity with that value as "pay_info",
                // and 0 or less shows a toast; any other ret does nothing in this method.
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
        // Pairs with the register call in initData, so no events arrive after destruction.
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
