/*
 * Collects a per-packet amount, a packet count and a wish for an evenly split red packet, checks
 * them against limits from the saved settings, and hands the total to
 * RedPacketHelper.sendRedPacket. init runs findViews, initPacketData and setupListeners in that
 * order, because the limits and length filters need the views, and the watchers rely on the limits
 * being loaded. Every edit of the amount or count field calls updateTotal. It reparses both fields
 * into money and num, shows the total and at most one reason line, and enables or disables the
 * send button. The send click re-checks the same fields before sending. buildEntity and
 * restoreFromEntity copy the three inputs out and back in.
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

/**
 * 发送普通红包
 */
public class AverageRedPacketFragment extends BaseFragment {

  //个数和金额文字提示
  private TextView moneyHint, numHint, totalMoneyText, bottomTip, reasonText;
  //金额和个数输入框
  private EditText moneyInput, numInput, wishInput;
  //发送按钮
  private Button sendButton;
  //提示
  private TwoButtonDialog tipDialog;
  /**
   * Null when SettingManager has no saved settings; every limit check is then skipped, and maxNum,
   * maxSingleMoney and minSingleMoney stay at 0 without being enforced.
   */
  private BaseSettingDataEntity settings;
  //单个红包金额及限额
  private float money, maxSingleMoney, minSingleMoney;
  //红包个数
  private int num, maxNum;
  /**
   * Read from the "red_packet_entity" argument. Its target type picks the share or chat limits,
   * and the send click writes the wish into it before passing it on. Without that argument it
   * stays null and no limits are loaded.
   */
  private SendPacketEntity packetEntity;
  /**
   * Two-decimal pattern used for the total text, the limit messages, the amount sent and the
   * restored amount; for example, 1.5 formats as "1.50".
   */
  private DecimalFormat moneyFormat;

  /**
   * The Bundle is expected to carry a SendPacketEntity under "red_packet_entity", which
   * initPacketData reads after the view exists.
   */
  public static AverageRedPacketFragment newInstance(Bundle extra) {
    AverageRedPacketFragment instance = new AverageRedPacketFragment();
    instance.setArguments(extra);
    return instance;
  }

  @Override
  protected void init() {
    findViews();
    initPacketData();
    setupListeners();
  }

  private void findViews() {
    sendButton = (Button) getRootView().findViewById(R.id.btn_send);
    moneyInput = (EditText) getRootView().findViewById(R.id.et_money);
    numInput = (EditText) getRootView().findViewById(R.id.et_num);
    wishInput = (EditText) getRootView().findViewById(R.id.et_wish);
    moneyHint = (TextView) getRootView().findViewById(R.id.tv_money_hint);
    numHint = (TextView) getRootView().findViewById(R.id.tv_num_hint);
    totalMoneyText = (TextView) getRootView().findViewById(R.id.tv_all_money);
    bottomTip = (TextView) getRootView().findViewById(R.id.tv_bottom);
    reasonText = (TextView) getRootView().findViewById(R.id.tv_reason);
  }

  /**
   * Post and PAI targets take the share limits as stored. Chat targets fall back to 100 packets,
   * 200 per packet and a 0.01 minimum wherever the stored value is 0. The method then caps field
   * lengths and calls updateTotal once, so the total text and button state match the empty fields.
   */
  private void initPacketData() {
    moneyFormat = new DecimalFormat("0.00");
    if (getArguments() != null) {
      packetEntity = (SendPacketEntity) getArguments().getSerializable("red_packet_entity");
    }
    //获取红包设置信息
    settings = SettingManager.getInstance().loadSettings();
    if (packetEntity != null) {
      //红包来源是帖子或者拍品，不是聊天
      if (packetEntity.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI ||
          packetEntity.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST) {
        wishInput.setHint(R.string.red_packet_default_wish);
        //底部提示
        if (SettingManager.getInstance().loadSettings() != null) {
          // The expiry shown comes from getPackage_share_expire; when there are no settings, 15 is
          // put into the message instead.
          bottomTip.setText(getResources().getString(R.string.red_packet_tips,
              SettingManager.getInstance().loadSettings().getPackage_share_expire()));
        } else {
          bottomTip.setText(getResources().getString(R.string.red_packet_tips,
              15));
        }
        //详情设置
        if (settings != null) {
          maxNum = settings.getPackage_share_num();
          maxSingleMoney = settings.getPackage_share_max();
          minSingleMoney = settings.getPackage_share_min();

        }
      } else {
        //聊天
        wishInput.setHint(R.string.red_packet_chat_default_wish);
        bottomTip.setText(R.string.red_packet_tips_chat);
        if (settings != null) {
          maxNum = settings.getPackage_chat_num() != 0 ? settings.getPackage_chat_num() : 100;
          maxSingleMoney = settings.getPackage_chat_max() != 0 ? settings.getPackage_chat_max() : 200;
          minSingleMoney = settings.getPackage_chat_min() != 0 ? settings.getPackage_chat_min() : (float) 0.01;
        }
      }
    }
    //限制个数和金额文本输入框
    if (settings != null) {
      String moneyStr = moneyFormat.format(maxSingleMoney);
      String numStr = String.valueOf(maxNum);
      // Field length comes from the widest allowed value, with a floor of 3 characters. A max of
      // 200 formats as "200.00" and allows 6 characters for the amount. A maxNum of 100 gives 3
      // for the count, and a maxNum of 5 still allows 3.
      int moneyLength = moneyStr.length() > 3 ? moneyStr.length() : 3;
      int numLength = numStr.length() > 3 ? numStr.length() : 3;
      InputFilter moneyFilters[] = new InputFilter[]{new InputLengthFilter(moneyLength)};
      moneyInput.setFilters(moneyFilters);
      InputFilter numFilters[] = new InputFilter[]{new InputFilter.LengthFilter(numLength)};
      numInput.setFilters(numFilters);
    }
    updateTotal();
  }

  private void setupListeners() {
    /**
     * 发送
     */
    sendButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //金额和个数都已输入
        if (!TextUtils.isEmpty(moneyInput.getText()) && !TextUtils.isEmpty(numInput.getText())) {
          if (settings != null) {
            if (num == 0) {
              Toast.makeText(activity, "请选择红包个数", Toast.LENGTH_SHORT).show();
              return;
            }
            if (num > maxNum) {
              Toast.makeText(activity, "红包个数不能大于" + maxNum, Toast.LENGTH_SHORT).show();
              return;
            }
            // The minimum is reported in a one-button dialog that is created once and reused; its
            // OK button only dismisses it.
            if (money < minSingleMoney) {
              if (tipDialog == null) {
                tipDialog = new TwoButtonDialog(activity);
              }
              tipDialog.showWithOneButton("单个红包金额不可低于" + minSingleMoney + "元，请重新填写金额", "确定");
              tipDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  tipDialog.dismiss();
                }
              });
              return;
            }
            // The total cap is maxSingleMoney times maxNum; with 200 and 100, the total may reach
            // 20000.
            if (money * num > maxSingleMoney * maxNum) {
              Toast.makeText(activity, "红包总额不可超过" + maxSingleMoney * maxNum + "元", Toast.LENGTH_SHORT).show();
              return;
            }
            if (money > maxSingleMoney) {
              Toast.makeText(activity, "单个红包金额不可超过" + maxSingleMoney + "元", Toast.LENGTH_SHORT).show();
              return;
            }
          }
          // This throttle runs after validation, so an invalid tap still gets its message even
          // when taps come quickly.
          if (DensityUtil.isFastClick()) {
            return;
          }
          //消息
          String msg = wishInput.getText().toString().trim();
          // An empty or whitespace-only wish falls back to the hint that initPacketData set for
          // the target type.
          if (TextUtils.isEmpty(msg)) {
            msg = wishInput.getHint().toString();
          }
          packetEntity.setPacketMsg(msg);
          // The amount sent is the total rather than the per-packet value: money times num with
          // two decimals, so 1.5 with 4 packets sends "6.00".
          RedPacketHelper.sendRedPacket(getActivity(), 0, num, moneyFormat.format(money * num), packetEntity);
        }
      }
    });
    /**
     * 输入金额改变
     */
    moneyInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // updateTotal runs on every change, before the hint visibility is set; the hint shows only
        // while the field is empty.
        updateTotal();
        if (TextUtils.isEmpty(s)) {
          moneyHint.setVisibility(View.VISIBLE);
        } else {
          moneyHint.setVisibility(View.GONE);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    /**
     * 输入红包个数改变
     */
    numInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateTotal();
        if (TextUtils.isEmpty(s)) {
          numHint.setVisibility(View.VISIBLE);
        } else {
          numHint.setVisibility(View.GONE);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  /*更新总金额信息*/
  private void updateTotal() {
    //红包个数错误提示
    String numReason = "";
    // 输入红包个数的时候，记录下个数，检查个数是否超标，给出提示
    try {
      // num is filled from the count field; empty or unparsable text gives 0. A count of 0, or one
      // above maxNum when settings exist, produces a reason that is shown at once.
      if (!TextUtils.isEmpty(numInput.getText())) {
        num = Integer.parseInt(numInput.getText().toString());
        if (num == 0) {
          numReason = "请选择红包个数";
        } else if (settings != null && num > maxNum) {
          numReason = "红包个数不能大于" + maxNum;
        }
      } else {
        num = 0;
      }
    } catch (NumberFormatException e) {
      num = 0;
      e.printStackTrace();
    }
    if (!TextUtils.isEmpty(numReason)) {
      reasonText.setText(numReason);
      reasonText.setVisibility(View.VISIBLE);
    } else {
      reasonText.setVisibility(View.GONE);
    }

    // 输入红包的时候，记录下金额，检查金额是否超标，给出提示
    //设置总金额
    try {
      // The displayed total uses num, or 1 while num is 0. So "2" with no count shows "¥ 2.00",
      // and with a count of 3 it shows "¥ 6.00".
      if (!TextUtils.isEmpty(moneyInput.getText())) {
        money = Float.parseFloat(moneyInput.getText().toString());
        totalMoneyText.setText("¥ " + moneyFormat.format(money * (num != 0 ? num : 1)));
        //单个红包限额提示
        if (settings != null && money > maxSingleMoney) {
          numReason = "单个红包金额不可超过" + moneyFormat.format(maxSingleMoney) + "元";
        } else if (settings != null && !TextUtils.isEmpty(numInput.getText())
            && money * num > maxSingleMoney * maxNum) {
          numReason = "红包总额不可超过" + moneyFormat.format(maxSingleMoney * maxNum) + "元";
        }
      } else {
        money = 0f;
        totalMoneyText.setText("¥ 0.00");
      }
    } catch (NumberFormatException e) {
      money = 0f;
      totalMoneyText.setText("¥ 0.00");
      e.printStackTrace();
    }
    // A count reason takes precedence: if reasonText was already made visible above, no amount
    // reason is displayed, although a non-empty numReason still disables the button below.
    if (reasonText.getVisibility() == View.GONE) {
      if (!TextUtils.isEmpty(numReason)) {
        reasonText.setText(numReason);
        reasonText.setVisibility(View.VISIBLE);
      } else {
        reasonText.setVisibility(View.GONE);
      }
    }
    //将发送按钮设置为可用或不可用
    if (!TextUtils.isEmpty(moneyInput.getText()) && !TextUtils.isEmpty(numInput.getText()) &&
        money > 0 && (num > 0) &&
        TextUtils.isEmpty(numReason)) {
      sendButton.setEnabled(true);
      sendButton.setBackgroundColor(getResources().getColor(R.color.color_cf3a3f));
    } else {
      sendButton.setEnabled(false);
      sendButton.setBackgroundColor(getResources().getColor(R.color.color_cf3a3f_40));
    }
  }

  /**
   * 用当前输入的金额、个数和祝福语生成数据
   */
  public RedPacketMoneyNumEntity buildEntity() {
    // Uses the money and num last parsed by updateTotal, not the raw field text; the wish is empty
    // if the views were never found.
    String wish = "";
    if (wishInput != null) {
      wish = wishInput.getText().toString();
    }
    return new RedPacketMoneyNumEntity(money, num, wish);
  }

  /**
   * 用保存的数据恢复输入框内容
   */
  public void restoreFromEntity(RedPacketMoneyNumEntity entity) {
    // Null checks let this run before init has found the views. A 0 amount or count clears the
    // field instead of writing "0", and setting the text fires the watchers, so updateTotal
    // recomputes everything.
    if (moneyInput != null) {
      if (entity.getMoney() != 0) {
        moneyInput.setText(moneyFormat.format(entity.getMoney()));
      } else {
        moneyInput.setText("");
      }
    }
    if (numInput != null) {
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
    return R.layout.fragment_average_red_packet;
  }
}
