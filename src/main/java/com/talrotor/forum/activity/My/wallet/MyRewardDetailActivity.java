/*
 * Lets the user switch between two fragments stacked in the same container, a balance fragment and
 * a second asset fragment, using two buttons. setupFragments reuses fragments already registered
 * under their tags or adds new ones, then shows the balance fragment. onClick swaps which fragment
 * is visible, restyles both buttons and records the choice in selectedTab, which starts at 0 to
 * match the fragment shown first.
 */
package com.talrotor.forum.activity.My.wallet;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.fragment.my.MyRewardBalanceFragment;
import com.talrotor.forum.fragment.my.MyAssetBalanceSecondFragment;

/**
 * 我的奖励   【现金】 【金券】
 */
public class MyRewardDetailActivity extends BaseActivity implements View.OnClickListener {

    /** 0 选中显示余额  1选中金券*/
    private int selectedTab;
    private Toolbar toolbar;
    private Button balanceButton;
    private Button goldButton;

    private MyRewardBalanceFragment balanceFragment;
    private MyAssetBalanceSecondFragment goldFragment;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This screen makes no request of its own, so the base loading view is switched off.
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_my_reward_detail);
        setSlidrCanBack();
        findViews();

        toolbar.setContentInsetsAbsolute(0, 0);
        setClickListeners();

        setupFragments();
    }

    private void setupFragments() {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Looking up by tag first means a recreated activity reuses the fragments the manager
        // restored, rather than adding duplicates into fl_content.
        balanceFragment = (MyRewardBalanceFragment) getSupportFragmentManager().findFragmentByTag("balanceFragment");
        goldFragment = (MyAssetBalanceSecondFragment) getSupportFragmentManager().findFragmentByTag("goldFragment");
        if (balanceFragment == null) {
            balanceFragment = new MyRewardBalanceFragment();
            ft.add(R.id.fl_content, balanceFragment, "balanceFragment");
        }
        if (goldFragment == null) {
            goldFragment = new MyAssetBalanceSecondFragment();
            ft.add(R.id.fl_content, goldFragment, "goldFragment");
        }
        // Whether the fragments were new or restored, the balance fragment starts visible and the
        // other one hidden.
        ft.show(balanceFragment).hide(goldFragment);
        ft.commit();
    }

    private void findViews() {

        toolbar = findViewById(R.id.tool_bar);
        balanceButton = findViewById(R.id.btn_balance);
        goldButton = findViewById(R.id.btn_gold);
    }

    private void setClickListeners() {
        balanceButton.setOnClickListener(this);
        goldButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A transaction is begun on every click and committed at the end even when nothing was
        // changed.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.btn_balance:
                // Acts only when the other tab is selected, so tapping the already selected button
                // leaves styles and fragments as they are.
                if (selectedTab == 1) {
                    selectedTab = 0;
                    balanceButton.setBackgroundResource(R.drawable.corner_half_left_orange);
                    goldButton.setBackgroundResource(R.drawable.corner_half_right_white);
                    balanceButton.setTextColor(getResources().getColor(R.color.white));
                    goldButton.setTextColor(getResources().getColor(R.color.color_666666));
                    ft.show(balanceFragment).hide(goldFragment);
                }
                break;
            case R.id.btn_gold:
                // Mirror of the balance case: the gold button takes the orange right-half
                // background and white text, and the balance button turns white with grey text.
                if (selectedTab == 0) {
                    selectedTab = 1;
                    balanceButton.setBackgroundResource(R.drawable.corner_half_left_white);
                    goldButton.setBackgroundResource(R.drawable.corner_half_right_orange);
                    balanceButton.setTextColor(getResources().getColor(R.color.color_666666));
                    goldButton.setTextColor(getResources().getColor(R.color.white));

                    ft.show(goldFragment).hide(balanceFragment);
                }
                break;
        }
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    // 返回键点击事件
    public void finish(View view) {
        // A click handler taking a View, separate from Activity.finish(); it goes through
        // onBackPressed.
        onBackPressed();
    }

}
