/*
 * Shows one balance transaction. The id is read from the launching intent as asset_detail_id and
 * fetched through ForumApi2, and the response's fields fill rows on screen. The trade-number,
 * payment-number and balance rows are hidden when their values are empty. Once hidden, they are
 * never shown again on this screen. A network failure or a non-zero ret shows a failure view whose
 * tap repeats loadDetail with the same id.
 */
package com.talrotor.forum.activity.My.wallet;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.wallet.MyAssetBalanceDetailEntity;
import com.talrotor.forum.loader.ForumApi2;
import com.squareup.okhttp.Request;

public class MyAssetBalanceDetailActivity extends BaseActivity {
    private Toolbar toolbar;
    /**
     * 0 means missing. getIntExtra falls back to 0, and initData treats 0 as an invalid id.
     */
    private int detailId;
    private TextView payNumberView;
    private TextView amountTitleView;
    private TextView amountView;
    private TextView typeView;
    private TextView createTimeView;
    private TextView transactionNumberView;
    private TextView balanceView;
    private TextView notesView;
    private LinearLayout payNumberLayout;
    private LinearLayout balanceLayout;
    private LinearLayout transactionNumberLayout;
    private TextView payNumberTitleView;
    private ForumApi2<MyAssetBalanceDetailEntity> request;


    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_asset_balance_detail);
        setSlidrCanBack();
        // The view lookups run first, so the toolbar is set by the time its insets are changed.
        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        // Without an intent, detailId keeps its default of 0 and takes the invalid-id path below.
        if (getIntent() != null)
            detailId = getIntent().getIntExtra("asset_detail_id", 0);
        // A missing or zero id shows a short toast and finishes the screen.
        if (detailId == 0) {
            Toast.makeText(context, "账单id错误", Toast.LENGTH_SHORT).show();
            finish();
        }
        loadDetail();

    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        amountTitleView = (TextView) findViewById(R.id.tv_amount_title);
        amountView = (TextView) findViewById(R.id.tv_amount);
        typeView = (TextView) findViewById(R.id.tv_type);
        createTimeView = (TextView) findViewById(R.id.tv_create_time);
        transactionNumberView = (TextView) findViewById(R.id.tv_transaction_number);
        payNumberTitleView = (TextView) findViewById(R.id.tv_pay_number_title);
        payNumberView = (TextView) findViewById(R.id.tv_pay_number);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        notesView = (TextView) findViewById(R.id.tv_notes);
        payNumberLayout = (LinearLayout) findViewById(R.id.ll_pay_number);
        balanceLayout = (LinearLayout) findViewById(R.id.ll_balance);
        transactionNumberLayout = (LinearLayout) findViewById(R.id.ll_transaction_number);
    }

    /**
     * Reuses one request object. Retries come back through here with the detailId read in
     * initData.
     */
    private void loadDetail() {
        if (loadingView != null)
            loadingView.showLoading();
        if (request == null) request = new ForumApi2<>();
        request.fetchDetail(detailId, new ResponseCallback<MyAssetBalanceDetailEntity>() {
            @Override
            public void onSuccess(MyAssetBalanceDetailEntity response) {
                // Delegates to handleEntity, which calls the base onSuccess before its own
                // handling.
                this.handleEntity(response);
            }

            @Override
            public void onError(Request httpRequest, Exception e, int errorCode) {
                // The retry listener is set each time a failure is shown, so a tap always reloads
                // the same id.
                if (loadingView != null) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadDetail();
                        }
                    });
                }
            }

            public void handleEntity(MyAssetBalanceDetailEntity entity) {
                super.onSuccess(entity);
                // A non-zero ret is a server-side failure. It shows the retry view with ret as the
                // code and returns before any row is filled.
                if (entity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadDetail();
                            }
                        });
                    }
                    return;
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                }

                // With ret 0 but null data, the loading view is gone and the rows stay as the
                // layout defines them.
                if (entity.getData() != null) {
                    // getType supplies the amount row's title, while getType2 fills the separate
                    // type row.
                    amountTitleView.setText(entity.getData().getType());
                    amountView.setText(entity.getData().getAmount());
                    typeView.setText(entity.getData().getType2());
                    createTimeView.setText(entity.getData().getDate());
                    if (TextUtils.isEmpty(entity.getData().getOut_trade_no())) {
                        transactionNumberLayout.setVisibility(View.GONE);
                    } else {
                        transactionNumberView.setText(entity.getData().getOut_trade_no());
                    }
                    // The payment row needs both values: pay_type becomes its title and trade_no
                    // its value. If either is empty, the whole row is hidden rather than shown
                    // half filled.
                    if (!TextUtils.isEmpty(entity.getData().getPay_type()) && !TextUtils.isEmpty(entity.getData().getTrade_no())) {
                        payNumberTitleView.setText(entity.getData().getPay_type());
                        payNumberView.setText(entity.getData().getTrade_no());
                    } else {
                        payNumberLayout.setVisibility(View.GONE);
                    }
                    // The balance row follows the same rule as the trade-number row: an empty
                    // value hides it, otherwise the value is shown.
                    if (TextUtils.isEmpty(entity.getData().getAccount_balance())) {
                        balanceLayout.setVisibility(View.GONE);
                    } else {
                        balanceView.setText(entity.getData().getAccount_balance());
                    }
                    notesView.setText(entity.getData().getNote());
                }
            }

        });
    }

    /**
     * Takes a View so it can serve as a click handler. It only closes the screen.
     */
    public void finish(@SuppressWarnings("UnusedParameters") View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Closes without setting a result.
        finish();
    }


}
