/*
 * Holds two fragments in one container, one for balance and one behind the gold button, and
 * switches between them with two segment buttons. The intent extra asset_type picks the starting
 * tab, and the saved settings pick the layout. When open_pay is 0, only the gold fragment is added
 * and the button bar and divider are hidden; otherwise both are added and one is shown. Fragments
 * are first looked up by tag, so instances restored after recreation are reused instead of being
 * added twice. onClick keeps assetType, the button styles and the visible fragment in step.
 */
package com.talrotor.forum.activity.My.wallet;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.entity.home.BaseSettingDataEntity;
import com.talrotor.forum.fragment.my.BalanceFragment;
import com.talrotor.forum.fragment.my.MyAssetBalanceFragment;
import com.talrotor.forum.util.SettingManager;

public class MyAssetDetailActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;

    private Button balanceButton;

    private Button goldButton;
    private LinearLayout topLayout;
    private View lineView;
    private BaseSettingDataEntity settings;
    //0 余额明细，1 金币明细
    private int assetType;
    private BalanceFragment balanceFragment;
    private MyAssetBalanceFragment goldFragment;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This activity makes no request of its own, so the base loading view is turned off.
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_my_asset_detail);
        setSlidrCanBack();
        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        // A missing extra leaves assetType at 0, which starts on the balance tab.
        if (getIntent() != null) assetType = getIntent().getIntExtra("asset_type", 0);
        setListeners();
        setupFragments();
    }

    private void setupFragments() {
        // Only assetType 1 restyles the buttons here. For any other value, the styles from the
        // layout are kept.
        if (assetType == 1) {
            balanceButton.setBackgroundResource(R.drawable.corner_half_left_white);
            goldButton.setBackgroundResource(R.drawable.corner_half_right_orange);
            balanceButton.setTextColor(getResources().getColor(R.color.color_666666));
            goldButton.setTextColor(getResources().getColor(R.color.white));
        }
        settings = SettingManager.getInstance().loadSettings();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Null settings count as pay being open, which gives the two-tab layout.
        if (null != settings && settings.getOpen_pay() == 0) {
            topLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            // Looks for an existing fragment by tag first. A fragment restored by the fragment
            // manager is then reused rather than a second copy being added to fl_content.
            goldFragment = (MyAssetBalanceFragment) getSupportFragmentManager().findFragmentByTag("goldFragment");
            if (goldFragment == null) {
                goldFragment = new MyAssetBalanceFragment();
                fragmentTransaction.add(R.id.fl_content, goldFragment, "goldFragment");
            }
        } else {
            balanceFragment = (BalanceFragment) getSupportFragmentManager().findFragmentByTag("balanceFragment");
            if (balanceFragment == null) {
                balanceFragment = new BalanceFragment();
                fragmentTransaction.add(R.id.fl_content, balanceFragment, "balanceFragment");
            }
            goldFragment = (MyAssetBalanceFragment) getSupportFragmentManager().findFragmentByTag("goldFragment");
            if (goldFragment == null) {
                goldFragment = new MyAssetBalanceFragment();
                fragmentTransaction.add(R.id.fl_content, goldFragment, "goldFragment");
            }
            // 0 shows balance and hides gold. Any other value shows gold, matching the button
            // styling above.
            if (assetType == 0) {
                fragmentTransaction.show(balanceFragment).hide(goldFragment);
            } else {
                fragmentTransaction.show(goldFragment).hide(balanceFragment);
            }
        }
        fragmentTransaction.commit();
        // The label is built from the gold name held by SettingManager, so it follows that setting
        // rather than the layout text.
        goldButton.setText(SettingManager.getInstance().getGoldName().concat("明细"));
    }


    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        balanceButton = (Button) findViewById(R.id.btn_balance);
        goldButton = (Button) findViewById(R.id.btn_gold);
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        lineView = findViewById(R.id.line);
    }

    private void setListeners() {
        balanceButton.setOnClickListener(this);
        goldButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A transaction is begun on every click and committed at the end even when nothing
        // changed. For example, tapping the tab that is already selected commits an empty
        // transaction.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.btn_balance: {
                // Acts only when switching from the other tab, so repeated taps leave the styles
                // and fragments as they are.
                if (assetType == 1) {
                    assetType = 0;
                    balanceButton.setBackgroundResource(R.drawable.corner_half_left_orange);
                    goldButton.setBackgroundResource(R.drawable.corner_half_right_white);
                    balanceButton.setTextColor(getResources().getColor(R.color.white));
                    goldButton.setTextColor(getResources().getColor(R.color.color_666666));
                    fragmentTransaction.show(balanceFragment).hide(goldFragment);
                }
            }
            break;
            case R.id.btn_gold: {
                if (assetType == 0) {
                    assetType = 1;
                    balanceButton.setBackgroundResource(R.drawable.corner_half_left_white);
                    goldButton.setBackgroundResource(R.drawable.corner_half_right_orange);
                    balanceButton.setTextColor(getResources().getColor(R.color.color_666666));
                    goldButton.setTextColor(getResources().getColor(R.color.white));
                    fragmentTransaction.show(goldFragment).hide(balanceFragment);
                }
            }
            break;
        }
        fragmentTransaction.commit();
    }

    /**
     * Takes a View so it can serve as a click handler. It closes the screen.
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
