/*
 * Shows a full-screen, dimmed dialog with a gold amount and two actions: close, or open a shop URL
 * and then close. Callers build it with NewGiftGetDialogFactory.create(), set the URL and amount
 * through the chaining setters, and call showDialog. The other methods are overrides of
 * BaseDialogFragment hooks that supply the layout, the window style, the click listeners and the
 * gold text.
 */
package com.talrotor.forum.wedgit.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseDialogFragment;
import com.talrotor.forum.util.DensityUtil;

/**
 * 新手礼包领取弹窗
 */

public class NewGiftGetDialog extends BaseDialogFragment {

  /**
   * These views are assigned by NewGiftGetDialog_ViewBinding and set back to null by its unbind,
   * so they are only usable between those two calls.
   */
  @BindView(R.id.imv_close ) ImageView imvClose;
  @BindView(R.id.imv_gift ) ImageView imvGift;
  @BindView(R.id.tx_gold_num ) TextView txGoldNum;
  @BindView(R.id.btn_login_get ) Button imvEnterShop;
  @BindView(R.id.ll_gold)LinearLayout llGold;



  /**
   * Both values come only from the chaining setters and are read later, so they must be set before
   * the dialog's views use them.
   */
  private String shopUrl;
  private String goldNum;


  @Override
  protected int getLayoutId() {
    return R.layout.dialog_new_gift_get;
  }

  /**
   * Sizes the window to the display's full pixel size (for example 1080 by 1920) and gives it a
   * transparent background, so only the layout and the dim show.
   */
  @Override
  protected void applyWindowStyle(Dialog dialog) {
    DisplayMetrics outMetrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
    dialog.getWindow().setLayout(outMetrics.widthPixels, outMetrics.heightPixels);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
    //参数0为透明,1为不透明
    params.dimAmount = 0.65f;
    dialog.getWindow().setAttributes(params);
  }

  @Override
  protected void initView() {

  }


  @Override
  protected void updateGoldNum() {
    // String concatenation turns a goldNum that was never set into the text "null" instead of
    // failing.
    txGoldNum.setText( goldNum +"");
  }

  /**
   * The fixed tag "newGiftGet" is the one the fragment is registered under in the FragmentManager.
   */
  public void showDialog(FragmentManager fragmentManager) {
    show(fragmentManager, "newGiftGet");
  }

  @Override
  protected void bindListeners() {
    imvClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    // The shop URL is passed on exactly as stored, null included when setShopUrl was never called,
    // and the dialog closes after the call returns.
    imvEnterShop.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DensityUtil.openShopUrl(getContext(), shopUrl);
        dismiss();
      }
    });
  }

  /**
   * Returns this so calls can chain, for example
   * create().setGoldNum(n).setShopUrl(u).showDialog(fm).
   */
  public NewGiftGetDialog setShopUrl(String shopUrl) {
    this.shopUrl = shopUrl;
    return this;
  }

  public NewGiftGetDialog setGoldNum(String goldNum) {
    this.goldNum = goldNum;
    return this;
  }

  /**
   * Only wraps the no-argument constructor, so every instance starts with a null URL and amount.
   */
  public static class NewGiftGetDialogFactory {

    public static NewGiftGetDialog create() {
      return new NewGiftGetDialog();
    }
  }
}
