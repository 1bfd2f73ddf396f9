/*
 * Builds the payment screen as a list of rows whose order and set depend on the order's pay info.
 * setPayInfo fills rows with row-type codes: the order summary, an address row only when the order
 * needs delivery, the message box, then one code per allowed pay method. getItemViewType hands
 * these codes straight back, so each pay method gets its own view type and its display index is
 * recovered by subtracting ROW_PAY_TYPE. The address is fetched asynchronously and arrives later
 * through setAddress, while the buyer's message is kept in extraInfo as it is typed; the owning
 * activity reads both back through the getters.
 */
package com.talrotor.forum.activity.My.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrotor.forum.activity.My.wallet.MyShippingAddressActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.wallet.MyShippingAddressEntity;
import com.talrotor.forum.entity.wallet.PayInfoEntity;
import com.talrotor.forum.loader.ForumApi2;
import com.talrotor.forum.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 付款页列表：订单信息、收货地址（需要配送时）、留言，以及允许的支付方式。
 * Tapping a pay method sends the PayActivity handler: 0 支付宝 (pay type 8), 1 微信 (4), 2 余额 (2),
 * 3 金币 (1); allow_pay_type is the sum of the allowed pay types (0 allows all). The address row opens
 * MyShippingAddressActivity, which returns the chosen address with result code 107.
 */
public class PayAdapter extends RecyclerView.Adapter<PayAdapter.RowHolder> {

    /**
     * Row codes; pay rows use ROW_PAY_TYPE plus the method's index, so the values 3 to 6 are all
     * pay rows and must stay above the other codes.
     */
    private static final int ROW_INFO = 0;
    private static final int ROW_ADDRESS = 1;
    private static final int ROW_MESSAGE = 2;
    private static final int ROW_PAY_TYPE = 3;

    /** pay type → handler message, in display order */
    private static final int[] PAY_TYPES = {8, 4, 2, 1};
    /**
     * PAY_TYPES, PAY_MESSAGES and PAY_NAMES are parallel arrays indexed by display position and
     * must keep the same length and order.
     */
    private static final int[] PAY_MESSAGES = {0, 1, 2, 3};
    private static final String[] PAY_NAMES = {"支付宝支付", "微信支付", "余额支付", "金币支付"};

    private Activity activity;
    private Handler handler;
    private PayInfoEntity.DataEntity payInfo;
    private MyShippingAddressEntity.MyShippingAddressData address;
    private String extraInfo = "";
    private List<Integer> rows = new ArrayList<>();
    /**
     * Created lazily on the first address load and reused for later loads.
     */
    private ForumApi2<MyShippingAddressEntity> addressRequest;

    public PayAdapter(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void setPayInfo(PayInfoEntity.DataEntity payInfo) {
        this.payInfo = payInfo;
        // The old address is cleared first so the previous order's address never shows while the
        // new one is loading.
        address = null;
        // The pay info names the order's address by id only; its details come from the address list.
        if (payInfo.getAddress() != null && payInfo.getAddress().size() > 0) {
            loadAddress(payInfo.getAddress().get(0).getAid());
        }
        rows.clear();
        rows.add(ROW_INFO);
        // Any non-zero send type adds the address row; with 0 the order has no address row at all.
        if (payInfo.getSend_type() != 0) {
            rows.add(ROW_ADDRESS);
        }
        rows.add(ROW_MESSAGE);
        int allowed = payInfo.getAllow_pay_type();
        for (int i = 0; i < PAY_TYPES.length; i++) {
            // Bit test against the sum: for allowed = 12, 8&12 and 4&12 are non-zero while 2&12
            // and 1&12 are 0, so only the 支付宝 and 微信 rows (codes 3 and 4) are added.
            if (allowed == 0 || (allowed & PAY_TYPES[i]) != 0) {
                rows.add(ROW_PAY_TYPE + i);
            }
        }
        notifyDataSetChanged();
    }

    public void setAddress(MyShippingAddressEntity.MyShippingAddressData address) {
        this.address = address;
        notifyDataSetChanged();
    }

    public void clearAddress() {
        this.address = null;
        notifyDataSetChanged();
    }

    /**
     * A new address was added elsewhere: the address list is fetched again and its default (or
     * first) address is shown.
     */
    public void onNewAddress() {
        loadAddress(0);
    }

    /**
     * Shows the address with this id from the user's address list, or else the default (or first)
     * one.
     */
    private void loadAddress(final int aid) {
        if (addressRequest == null) {
            addressRequest = new ForumApi2<>();
        }
        addressRequest.fetchPending(new ResponseCallback<MyShippingAddressEntity>() {
            @Override
            public void onSuccess(MyShippingAddressEntity entity) {
                super.onSuccess(entity);
                // A failed or empty response leaves the current address unchanged; nothing here
                // reports the failure.
                if (entity.getRet() == 0 && entity.getData() != null && entity.getData().size() > 0) {
                    MyShippingAddressEntity.MyShippingAddressData chosen = entity.getData().get(0);
                    for (MyShippingAddressEntity.MyShippingAddressData item : entity.getData()) {
                        // The last address marked default wins; with none marked, the first one
                        // stays chosen.
                        if (item.getIs_default() != 0) {
                            chosen = item;
                        }
                    }
                    for (MyShippingAddressEntity.MyShippingAddressData item : entity.getData()) {
                        // An exact id match overrides the default. With aid 0, as in onNewAddress,
                        // this loop never matches, so the default or first address is used.
                        if (aid != 0 && item.getAid() == aid) {
                            chosen = item;
                        }
                    }
                    setAddress(chosen);
                }
            }
        });
    }

    /** 订单金额 */
    public String getAmount() {
        // Empty string until setPayInfo has run, so callers never get null.
        return payInfo == null ? "" : "" + payInfo.getAmount();
    }

    /** 买家留言 */
    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position);
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int padding = DensityUtil.dp2px(activity, 15);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        row.setPadding(padding, padding, padding, padding);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 1-pixel gap under each row lets the background behind the list show between rows.
        params.bottomMargin = 1;
        row.setLayoutParams(params);
        RowHolder holder = new RowHolder(row);
        if (viewType == ROW_MESSAGE) {
            EditText message = new EditText(activity);
            message.setHint("给卖家留言（选填）");
            message.setTextSize(14);
            // Seeded with the current text because a recreated holder would otherwise show an
            // empty box while extraInfo still holds the old message.
            message.setText(extraInfo);
            message.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Written on every change, so getExtraInfo always returns what is in the box;
                    // the message row has no bind step and relies on this listener alone.
                    extraInfo = s.toString();
                }
            });
            row.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            holder.title = new TextView(activity);
            holder.title.setTextSize(15);
            holder.title.setTextColor(0xff333333);
            row.addView(holder.title);
            holder.detail = new TextView(activity);
            holder.detail.setTextSize(13);
            holder.detail.setTextColor(0xff999999);
            row.addView(holder.detail);
            // Pay rows show only their title; detail stays in the holder but is hidden.
            if (viewType >= ROW_PAY_TYPE) {
                holder.title.setGravity(Gravity.CENTER_VERTICAL);
                holder.detail.setVisibility(View.GONE);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        int type = rows.get(position);
        if (type == ROW_INFO) {
            // Binding needs payInfo; this is only reached after setPayInfo, since rows stays empty
            // until then.
            holder.title.setText(payInfo.getTitle());
            holder.detail.setText("￥" + payInfo.getAmount());
        } else if (type == ROW_ADDRESS) {
            if (address == null) {
                holder.title.setText("请添加收货地址");
                holder.detail.setText("");
            } else {
                holder.title.setText(address.getName() + "  " + address.getMobile());
                holder.detail.setText(address.getProvince() + address.getCity() + address.getArea() + address.getDetail());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 100; the activity has to pass the returned address back with
                    // setAddress.
                    activity.startActivityForResult(new Intent(activity, MyShippingAddressActivity.class), 100);
                }
            });
        } else if (type >= ROW_PAY_TYPE) {
            // For a pay row with code 5, index 2 selects 余额支付 and sends message 2.
            final int index = type - ROW_PAY_TYPE;
            holder.title.setText(PAY_NAMES[index]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(PAY_MESSAGES[index]);
                }
            });
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        /**
         * Stays null for the message row, whose holder only wraps the EditText's parent row.
         */
        TextView title, detail;

        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
