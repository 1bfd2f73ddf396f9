/*
 * Shows two tabs, nearby people and nearby posts, to logged-in users only; anyone else is sent to
 * the login screen. The toolbar's filter and clear-location icons act only on the first tab and
 * are hidden on the second. Choosing a filter posts it on the app event bus. Confirming location
 * clearing sends a request and posts ClearLocationEvent on success; after a 500 ms delay it
 * reports the result and, on success, leaves the screen. Leaving goes through onBackPressed, which
 * returns to the main tab instead of just finishing when the activity was opened from a view
 * intent as the task root.
 */
package com.talrotor.forum.activity.Pai;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.loader.ApiClient;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.Pai.adapter.PaiNearPagerAdapter;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.event.ClearLocationEvent;
import com.talrotor.forum.entity.chat.NearbyEntity;
import com.talrotor.forum.entity.pai.PaiNearbyDiaogEntity;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.DrawableUtil;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.dialog.NearbyDialog;
import com.talrotor.forum.wedgit.TitledDialog;
import com.squareup.okhttp.Request;

/**
 * 派模块Activity，包含"附近的人"和"附近动态"两个tab
 */
public class PaiNearActivity extends BaseActivity implements View.OnClickListener {

    /** 附近的人列表和附近动态列表标题*/
    private final String[] tabTitles = {"附近的人", "附近动态"};
    /** 是否显示附近动态tab，通过intent传入参数确定*/
    private boolean showDynamic = false;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PaiNearPagerAdapter pagerAdapter;

    private Toolbar toolbar;

    /** 筛选入口*/
    private ImageView filterIcon;
    /** 清除位置入口*/
    private ImageView clearAddressIcon;

    private Unbinder unbinder;

    /** 筛选条件对话框*/
    private NearbyDialog nearbyDialog;
    /** 清除地址对话框*/
    private TitledDialog clearAddressDialog;

    /**
     * Created on the first clear attempt and reused for later attempts.
     */
    private ApiClient<NearbyEntity> nearbyRequest;
    /** 进度框*/
    private ProgressDialog progressDialog;

    /** 开始清除地址的时间*/
    private long requestStartTime;

    /** 是否从外部启动*/
    private boolean isRootView = false;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_near);
        // Views are bound before the login check, so the unbinder is set on every path through
        // initData and onDestroy can always unbind it.
        unbinder = ButterKnife.bind(this);
        // 只允许已登录的用户访问
        if (loadingView != null && !UserManager.getInstance().isLogin()) {
            // Not logged in: opens the login screen and finishes this one without building the
            // tabs.
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        // 判断是否从外部启动，是则返回应该到应用的首页，否则正常返回
        if (null != this.getIntent() && Intent.ACTION_VIEW.equals(this.getIntent().getAction())) {
            // Task root means no other screen of this task sits beneath, for example when opened
            // from a link; back then goes to the main tab instead of simply closing.
            if (isTaskRoot()) {
                isRootView = true;
            } else {
                isRootView = false;
            }
        }
        setupViews();
    }

    private void setupViews() {
        // Read before setupPager, which uses showDynamic to choose the starting tab.
        showDynamic = getIntent().getBooleanExtra("show_dynamic", false);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        filterIcon = (ImageView) findViewById(R.id.iv_filter);
        clearAddressIcon = (ImageView) findViewById(R.id.iv_clear_address);

        // Removes the toolbar's default start and end insets so its content spans the full width.
        toolbar.setContentInsetsAbsolute(0, 0);

        setSlidrCanBack();
        setupPager();

        // Both icons route to this activity's onClick, which switches on the view id.
        filterIcon.setOnClickListener(this);
        clearAddressIcon.setOnClickListener(this);
    }

    /**
     * Sets up the two-tab pager and ties the filter and clear icons to the first tab.
     */
    private void setupPager() {
        // With two pages, a limit of 2 keeps both pages attached, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new PaiNearPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // Tab labels come from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Filter and clear-location only apply to the people tab; INVISIBLE rather than
                // GONE keeps their space, so the toolbar layout does not shift.
                if(position == 0){
                    filterIcon.setVisibility(View.VISIBLE);
                    clearAddressIcon.setVisibility(View.VISIBLE);
                }else{
                    filterIcon.setVisibility(View.INVISIBLE);
                    clearAddressIcon.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Done after the listener is attached, so selecting tab 1 reaches onPageSelected and the
        // two icons start out hidden.
        if (showDynamic) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_filter:
                // The dialog is created once and reused; its listeners are reassigned on every
                // click.
                if (null == nearbyDialog) {
                    nearbyDialog = new NearbyDialog(context);
                }
                // The icon is tinted while the dialog is open and reset to the unselected image by
                // the dismiss listener below.
                Drawable vDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_filter_choose);
                filterIcon.setImageDrawable(DrawableUtil.tintDrawable(vDrawable, ContextCompat.getColor(context, R.color.color_vice)));
                nearbyDialog.setFilterSelectedListener(new NearbyDialog.FilterSelectedListener() {
                    @Override
                    public void onFilterSelected(int pos, int gender, int age) {    // 选择筛选条件的监听方法
                        // Any bus subscriber for this event receives the chosen position, gender
                        // and age; this activity applies no filter itself.
                        MyApplication.getBus().post(new PaiNearbyDiaogEntity(pos, gender, age));
                    }
                });
                nearbyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        filterIcon.setImageResource(R.mipmap.icon_filter_unchoose);
                    }
                });
                nearbyDialog.show();
                break;
            case R.id.iv_clear_address:
                // Same tint-while-open pattern as the filter icon; the dismiss listener below
                // restores the plain image whether the user confirms or cancels.
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.icon_clear_address_choose);
                clearAddressIcon.setImageDrawable(DrawableUtil.tintDrawable(drawable, ContextCompat.getColor(context, R.color.color_vice)));

                if (clearAddressDialog == null) {
                    clearAddressDialog = new TitledDialog(context);
                }
                clearAddressDialog.showWithTitle("清除位置信息并退出", "清除位置信息后，别人将不能查看到你",
                        "确定", "取消");
                // Button listeners are set after showWithTitle on each open; confirming dismisses
                // the dialog first, then starts the request.
                clearAddressDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearAddressDialog.dismiss();
                        clearLocation();
                    }
                });
                clearAddressDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearAddressDialog.dismiss();
                    }
                });
                clearAddressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        clearAddressIcon.setImageResource(R.mipmap.icon_clear_address_unchoose);
                    }
                });
                break;
        }
    }

    /** 清除地理位置*/
    private void clearLocation() {
        if (null == nearbyRequest) {
            nearbyRequest = new ApiClient<>();
        }
        // The progress dialog is built once and reused by later attempts.
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在加载中...");
        }
        progressDialog.show();
        // Start time is taken just before the request is sent.
        requestStartTime = System.currentTimeMillis();
        nearbyRequest.requestClearLocation(new ResponseCallback<NearbyEntity>() {
            @Override
            public void onSuccess(NearbyEntity entity) {
                super.onSuccess(entity);
                final long duration = System.currentTimeMillis() - requestStartTime;
                final NearbyEntity resultEntity = entity;
                // Success code 0 notifies subscribers right away, before the user sees the result.
                if (entity.getRet() == 0) {
                    MyApplication.getBus().post(new ClearLocationEvent());
                }
                // The result is handled 500 ms later, so the spinner stays up at least that long
                // after the response; for example, a response at 120 ms closes the dialog at about
                // 620 ms.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onClearLocationResult(resultEntity);
                    }
                }, 500);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // The failure itself is shown by the request's own toast.
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /** 清除地理位置结果*/
    private void onClearLocationResult(NearbyEntity nearbyEntity) {
        // Closes the spinner before reporting the result.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // On ret 0 the stored location flag is cleared and the screen is left through
        // onBackPressed, so a root launch still goes to the main tab; any other ret keeps the user
        // here to retry.
        if (nearbyEntity.getRet() == 0) {
            Toast.makeText(context, "清除地理位置成功", Toast.LENGTH_SHORT).show();
            AppPrefs.getInstance().setLocationResult(false);
            onBackPressed();
        } else {
            Toast.makeText(context, "清除地理位置失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onDestroy() {
        // Dialogs still showing are dismissed before the window goes away, which avoids a
        // leaked-window error.
        if (nearbyDialog != null && nearbyDialog.isShowing()) {
            nearbyDialog.dismiss();
        }

        if (clearAddressDialog != null && clearAddressDialog.isShowing()) {
            clearAddressDialog.dismiss();
        }
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Builds the tabs once the user is logged in while the loading view is still shown.
        if (null != loadingView && loadingView.isShowing() && UserManager.getInstance().isLogin()) {
            loadingView.dismissLoadingView();
            setupViews();
        }
    }

    @Override
    public void onBackPressed() {
        // Opened from a view intent as task root: go to the main tab rather than leave the app.
        if(isRootView){
            exitToMainTab();
        }else {
            finish();
        }
    }

    /**
     * Variant of finish that takes a View and can serve as a click handler; it goes through
     * onBackPressed so the root-launch rule still applies.
     */
    public void finish(View view){
        onBackPressed();
    }
}
