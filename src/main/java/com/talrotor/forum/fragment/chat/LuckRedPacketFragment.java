/*
 * Form for the luck red packet, where a total amount is shared over a chosen number of packets,
 * with live checks and sending. init finds the views, then initPacketData reads the packet from
 * the arguments and the limits from the stored settings, and bindListeners wires the inputs. Each
 * change to the amount or count field runs refreshState, which parses both fields into totalMoney
 * and num, shows at most one error and enables the send button only for valid input. The send
 * button repeats the limit checks before handing the packet to RedPacketHelper. buildEntity and
 * restoreEntity convert the form to and from a RedPacketMoneyNumEntity so the values can be
 * carried to another form.
 */
package com.talrotor.forum.fragment.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.entity.home.BaseSettingDataEntity;
import com.talrotor.forum.entity.packet.RedPacketMoneyNumEntity;
import com.talrotor.forum.entity.packet.SendPacketEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.RedPacketHelper;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.wedgit.EditText.InputLengthFilter;
import com.talrotor.forum.wedgit.TwoButtonDialog;

import java.text.DecimalFormat;

//拼手气红包
public class LuckRedPacketFragment extends BaseFragment {
    private Button sendButton;              //塞钱进红包
    private EditText moneyInput;            //金额
    private EditText numInput;              //个数
    private EditText wishInput;             //祝福语
    private TextView moneyHint;             //金额提示
    private TextView numHint;               //个数提示
    private TextView totalMoneyText;        //总额
    private TextView bottomText;            //底部红包提示文字
    private TextView errorText;             //错误提示
    /**
     * Amount parsed from the money field and kept current by refreshState; 0 when the field is
     * empty or does not parse.
     */
    private float totalMoney;               //总额
    /**
     * Count parsed from the count field, 0 when empty or unparsable; the send checks and
     * buildEntity read this value rather than the text.
     */
    private int num;                        //个数
    private SendPacketEntity packet;
    private DecimalFormat moneyFormat;      //金额格式化器
    private BaseSettingDataEntity settings; //设置
    /**
     * These limits stay 0 when there is no packet argument or no stored settings; every check that
     * uses them is guarded by settings != null.
     */
    private int maxNum;                     //最大红包个数
    private float maxMoney,minMoney;        //最大红包金额、最小红包金额

    private TwoButtonDialog dialog;

    public static LuckRedPacketFragment newInstance(Bundle args) {
        LuckRedPacketFragment fragment = new LuckRedPacketFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void init() {

        initViews();
        initPacketData();
        bindListeners();
    }

    private void initViews() {
        sendButton = (Button) getRootView().findViewById(R.id.btn_send);
        moneyInput = (EditText) getRootView().findViewById(R.id.et_money);
        numInput = (EditText) getRootView().findViewById(R.id.et_num);
        wishInput = (EditText) getRootView().findViewById(R.id.et_wish);
        moneyHint = (TextView) getRootView().findViewById(R.id.tv_money_hint);
        numHint = (TextView) getRootView().findViewById(R.id.tv_num_hint);
        totalMoneyText = (TextView) getRootView().findViewById(R.id.tv_all_money);
        bottomText = (TextView) getRootView().findViewById(R.id.tv_bottom);
        errorText = (TextView) getRootView().findViewById(R.id.tv_reason);
    }

    private void initPacketData() {
        moneyFormat = new DecimalFormat("0.00");
        if (getArguments() != null) {
            packet = (SendPacketEntity) getArguments().getSerializable("red_packet_entity");
        }
        // settings is loaded once here; the bottom-text branch below calls loadSettings again
        // instead of reusing it.
        settings = SettingManager.getInstance().loadSettings();
        if (packet != null) {
            // PAI and POST targets take the share limits straight from settings, while any other
            // target uses the chat limits with fallbacks.
            if (packet.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI
                    || packet.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST) {
                wishInput.setHint(R.string.red_packet_default_wish);
                if (SettingManager.getInstance().loadSettings() != null) {
                    bottomText.setText(getResources().getString(R.string.red_packet_tips,
                            SettingManager.getInstance().loadSettings().getPackage_share_expire())); // 底部提示文字
                } else {
                    // Without settings, 15 is formatted into the tip string in place of the
                    // configured value.
                    bottomText.setText(getResources().getString(R.string.red_packet_tips,
                            15)); // 底部提示文字
                }

                if (settings != null) {
                    maxNum = settings.getPackage_share_num();           //最大红包个数
                    maxMoney = settings.getPackage_share_max();         //最大红包金额
                    minMoney = settings.getPackage_share_min();         //最小红包金额
                }
            } else {
                wishInput.setHint(R.string.red_packet_chat_default_wish);
                bottomText.setText(R.string.red_packet_tips_chat); // 底部提示文字
                if (settings != null) {
                    // A chat setting of 0 counts as unset and is replaced by a default: 100
                    // packets, 200 per packet, 0.01 minimum.
                    maxNum = settings.getPackage_chat_num() != 0
                            ? settings.getPackage_chat_num() : 100;           //最大红包个数
                    maxMoney = settings.getPackage_chat_max() != 0
                            ? settings.getPackage_chat_max() : 200;         //最大红包金额
                    minMoney = settings.getPackage_chat_min() != 0
                            ? settings.getPackage_chat_min() : 0.01f;         //最小红包金额
                }
            }
        }

        if (settings != null) {
            // Field lengths come from the largest possible total: maxMoney 200 and maxNum 100 give
            // "20000.00", 8 characters, so the money filter gets 8; the count text "100" stays at
            // the floor of 3.
            String maxAmount = moneyFormat.format(maxMoney * maxNum);
            String maxNumText = String.valueOf(maxNum);

            // 限制输入
            InputFilter[] filtersMoney = new InputFilter[1];
            filtersMoney[0] = new InputLengthFilter(maxAmount.length() > 6
                    ? maxAmount.length() : 6);
            moneyInput.setFilters(filtersMoney);

            InputFilter[] filtersNum = new InputFilter[1];
            filtersNum[0] = new InputFilter.LengthFilter(maxNumText.length() > 3
                    ? maxNumText.length() : 3);
            numInput.setFilters(filtersNum);
        }

        // Runs once so the total text and the send button start in the state that matches the
        // empty fields.
        refreshState();
    }

    private void bindListeners() {
        // 塞钱进红包
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with either field empty does nothing; the checks below repeat
                // refreshState's limits and add the minimum-per-packet check.
                if(!TextUtils.isEmpty(moneyInput.getText()) && !TextUtils.isEmpty(numInput.getText())){

                    if (settings != null) {
                        if (num == 0){
                            Toast.makeText(context, "请选择红包个数", Toast.LENGTH_SHORT).show();
                            return ;
                        }
                        if (num > maxNum ) {
                            Toast.makeText(context, "红包个数不能大于" + maxNum, Toast.LENGTH_SHORT).show();
                            return ;
                        }
                        // Compares the average share with the minimum: 0.02 over 3 packets is
                        // about 0.0067, below a 0.01 minimum, so the dialog is shown instead of
                        // sending.
                        if (totalMoney / num < minMoney ) {

                            // The dialog is created on first need and then reused; its OK listener
                            // is set again on every show.
                            if (dialog == null){
                                dialog = new TwoButtonDialog(context);
                            }
                            dialog.showWithOneButton("单个红包金额不可低于" + minMoney + "元，请重新填写金额", "确定");
                            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            return;
                        }

                        if (totalMoney > maxMoney * maxNum ) {
                            Toast.makeText(context, "红包总额不可超过" + maxMoney * maxNum + "元", Toast.LENGTH_SHORT).show();
                            return ;
                        }
                        if (totalMoney / num > maxMoney) {
                            Toast.makeText(context, "单个红包金额不可超过" + maxMoney + "元", Toast.LENGTH_SHORT).show();
                            return ;
                        }
                    }

                    // The double-click guard is only reached after the checks pass; an empty wish
                    // falls back to the hint text shown in the field.
                    if (!DensityUtil.isFastDoubleClick()) {
                        String wish = wishInput.getText().toString().trim();    // 祝福语
                        if (TextUtils.isEmpty(wish)) {
                            wish = wishInput.getHint().toString();
                        }

                        packet.setPacketMsg(wish);
                        // The total is sent formatted to two decimals, e.g. 12.5 becomes "12.50".
                        RedPacketHelper.sendRedPacket(getActivity(), 1, num, moneyFormat.format(totalMoney), packet);
                    }
                }
            }
        });

        //金额输入监听
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Refreshing before toggling the hint keeps num and totalMoney current for every
                // change, including clearing the field.
                refreshState();
                if (TextUtils.isEmpty(charSequence)) {
                    moneyHint.setVisibility(View.VISIBLE);
                } else {
                    moneyHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //个数输入监听
        numInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                refreshState();
                if (TextUtils.isEmpty(charSequence)) {
                    numHint.setVisibility(View.VISIBLE);
                } else {
                    numHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    private void refreshState() {
        String errStr = "";
        try {
            // The count is checked first; its error is shown at once and stays visible even when
            // the amount check below also fails.
            if (!TextUtils.isEmpty(numInput.getText())) {
                num = Integer.parseInt(numInput.getText().toString());
                if (num == 0){
                    errStr = "请选择红包个数";
                }else if (settings != null && num > maxNum) {
                    errStr = "红包个数不能大于" + maxNum;
                }
            } else {
                num = 0;
            }
        } catch (NumberFormatException e) {
            // Text that does not parse as an int resets the count to 0, which leaves the send
            // button disabled.
            num = 0;
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(errStr)){
            errorText.setText(errStr);
            errorText.setVisibility(View.VISIBLE);
        }else{
            errorText.setVisibility(View.GONE);
        }

        try {
            if (!TextUtils.isEmpty(moneyInput.getText())) {
                totalMoney = Float.parseFloat(moneyInput.getText().toString());
                totalMoneyText.setText("¥ " + moneyFormat.format(totalMoney));

                // The total cap is maxMoney times maxNum; the per-packet check divides by 1 when
                // the count is 0, e.g. 700 over 3 packets gives 233.33, above a 200 maximum.
                if (settings != null && totalMoney > maxMoney * maxNum ) {
                    errStr = "红包总额不可超过" + moneyFormat.format(maxMoney * maxNum) + "元";
                }
                else if (settings != null && !TextUtils.isEmpty(numInput.getText()) &&
                        totalMoney / (num == 0 ? 1 : num) > maxMoney) {
                    errStr = "单个红包金额不可超过" + moneyFormat.format(maxMoney) + "元";
                }
            } else {
                totalMoney = 0;
                totalMoneyText.setText("¥ 0.00");
            }
        } catch (NumberFormatException e) {
            totalMoney = 0;
            totalMoneyText.setText("¥ 0.00");
            e.printStackTrace();
        }

        // An amount error is only shown when no count error is visible, so at most one message
        // appears.
        if (errorText.getVisibility() == View.GONE){
            if (!TextUtils.isEmpty(errStr)){
                errorText.setText(errStr);
                errorText.setVisibility(View.VISIBLE);
            }else{
                errorText.setVisibility(View.GONE);
            }
        }
        // The button needs both fields filled, positive parsed values and no error from either
        // check; the disabled look uses the 40 variant of the colour.
        if (!TextUtils.isEmpty(moneyInput.getText()) && !TextUtils.isEmpty(numInput.getText()) && totalMoney > 0 && num > 0 && TextUtils.isEmpty(errStr)){
            sendButton.setEnabled(true);
            sendButton.setBackgroundColor(getResources().getColor(R.color.color_cf3a3f));
        }else{
            sendButton.setEnabled(false);
            sendButton.setBackgroundColor(getResources().getColor(R.color.color_cf3a3f_40));

        }
    }

    /**
     * 构建对象
     */
    public RedPacketMoneyNumEntity buildEntity() {
        float money;
        if (!TextUtils.isEmpty(moneyInput.getText().toString().trim())){
            if (num != 0) {
                // The amount is converted to whole cents by truncation, then the remainder by
                // count is dropped so the split is even: 10.00 over 3 gives 1000 cents, 1000 % 3 =
                // 1, and 999 / 100 / 3 = 3.33.
                int tmpAmount = (int) (totalMoney * 100);
                money = (tmpAmount - tmpAmount % num) / 100f / num;
            } else {
                // With no count the whole total is stored as the money value.
                money = totalMoney;
            }

            // When the per-packet share is under the minimum, the unrounded share of the total is
            // passed on instead.
            if (money < minMoney) {
                // For 0.02 over 3 the cent split gives 0, so this yields about 0.0067.
                money = num != 0 ? totalMoney / num : totalMoney;
            }
        }else{
            money = 0;
        }
        String msg = "";
        if (wishInput != null) {
            // The raw wish text is stored, without the hint fallback used when sending.
            msg = wishInput.getText().toString();
        }
        return new RedPacketMoneyNumEntity(money, num, msg);
    }


    /**
     * 恢复数据
     */
    public void restoreEntity(RedPacketMoneyNumEntity entity) {
        // The views may not exist yet if this runs before init, so each field is skipped when its
        // view is null.
        if (moneyInput != null ) {
            if (entity.getMoney() != 0) {
                if (entity.getNum() != 0) {
                    // The per-packet money is multiplied back to a total: 3.33 for 3 packets shows
                    // "9.99". setText fires the text watchers, so refreshState recomputes num,
                    // totalMoney and the button.
                    moneyInput.setText(moneyFormat.format(entity.getMoney() * entity.getNum()));
                }else{
                    moneyInput.setText(moneyFormat.format(entity.getMoney()));
                }
            } else {
                moneyInput.setText("");
            }
        }
        if (numInput != null) {
            // A count of 0 clears the field rather than showing 0.
            if (entity.getNum() != 0) {
                numInput.setText(String.valueOf(entity.getNum()));
            } else {
                numInput.setText("");
            }
        }
        if (wishInput != null) {
            wishInput.setText(entity.getMsg());
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_luck_red_packet;
    }
}
