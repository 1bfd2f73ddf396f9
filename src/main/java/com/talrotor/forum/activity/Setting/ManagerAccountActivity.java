/*
 * Shows the accounts stored by AccountManager in a swipe-menu list and lets the user delete them.
 * During setup, the current session's account is saved first if it is missing, so the current user
 * appears in the list. Deleting a stored account removes it from the database and the list.
 * Deleting the account in use signs out through AccountManager and restarts the home screen. The
 * activity is registered on the app bus in initData and unregistered in onDestroy; bus events pass
 * numbers to the adapter or reload the list.
 */
package com.talrotor.forum.activity.Setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Setting.adapter.AccountAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.event.CountHolder;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.event.ValueHolder;
import com.talrotor.forum.entity.cmd.UpdateUserInfoEvent;
import com.talrotor.forum.entity.login.UserLoginEntity;
import com.talrotor.forum.util.AccountManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.UserManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

/**
 * 管理账户
 */
public class ManagerAccountActivity extends BaseActivity implements SwipeMenuItemClickListener {

    /**
     * Both views are set by ButterKnife.bind in initData.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView recyclerView;

    LinearLayoutManager layoutManager;
    AccountAdapter accountAdapter;
    private ProgressDialog progressDialog;

    /**
     * Binding must follow setContentView because it looks views up in the inflated layout. The bus
     * is registered before the list is built, and the toolbar inset and initViews rely on the
     * bound fields.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manager_account);
        setSlidrCanBack();
        ButterKnife.bind(this);

        toolbar.setContentInsetsAbsolute(0, 0);
        MyApplication.getBus().register(this);
        initData();
        initViews();
    }

    @Override
    protected void initView() {

    }

    /**
     * Loads the stored accounts. If none matches the current uid, the session's user data is saved
     * as an account and the list is loaded again, so it gains that entry.
     */
    private void initData() {
        accountAdapter = new AccountAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        List<UserLoginEntity> userLoginEntities = AccountManager.getAllAccounts();
        if (AccountManager.getAccount(UserManager.getInstance().getUid()) == null) {
            AccountManager.saveSessionAccount(UserManager.getInstance().getUserData());
            userLoginEntities = AccountManager.getAllAccounts();
        }
        accountAdapter.setData(userLoginEntities);
    }

    private void initViews() {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(this);
        recyclerView.setAdapter(accountAdapter);
        // Made once here and reused by logoutAccount, which shows it on start and closes it on
        // failure.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在退出登录");
    }

    public void backClick(View v) {
        onBackPressed();
    }

    /**
     * If the adapter reports a restart is needed, the home screen is started with CLEAR_TOP and
     * restart=true before this screen finishes; otherwise back just finishes.
     */
    @Override
    public void onBackPressed() {
        if (accountAdapter != null) {
            if (accountAdapter.needRestart()) {
                Intent intent = new Intent(context, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("restart", true);
                startActivity(intent);
            }
        }
        finish();
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
        menuBridge.closeMenu();
        int adapterPosition = menuBridge.getAdapterPosition();
        int menuPosition = menuBridge.getPosition();
        int position = adapterPosition - 1;
        if (menuPosition == 0) {
            if (accountAdapter.getCurrentUserPosition() == adapterPosition) {
                logoutAccount(position);
            } else {
                // Any other account is deleted from the database and from the list the adapter
                // holds, then the whole list is redrawn.
                DatabaseManager.getInstance().deleteAccount(accountAdapter.getData().get(position));
                accountAdapter.getData().remove(position);
                accountAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The account row is deleted only after sign-out succeeds; the home screen is then restarted
     * with CLEAR_TOP.
     */
    private void logoutAccount(final int position) {
        AccountManager.logout(context, new AccountManager.LogoutCallback() {
            @Override
            public void onSuccess() {
                //删除设置信息
                SettingManager.getInstance().clearUserTokens();
                DatabaseManager.getInstance().deleteAccount(accountAdapter.getData().get(position));
                Intent intent = new Intent(context, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("restart", true);
                startActivity(intent);
            }

            @Override
            public void onFailure(String msg) {
                // The dialog is shown in onStart and closed here only on failure; on success the
                // activity moves on to the home screen.
                progressDialog.dismiss();
                Toast.makeText(context, "退出登录失败……", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                progressDialog.show();
            }
        });
    }

    /**
     * create menu.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            if (viewType == 1) {
                int width = DensityUtil.dp2px(context, 70.0F);
                SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                        .setBackground(new ColorDrawable(Color.rgb(249, 63, 37)))
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setTextSize(16)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Bus handlers are chosen by parameter type; OffsetHolder and ValueHolder both pass their
     * number to adapter.updateValue.
     */
    public void onEventMainThread(OffsetHolder offsetHolder) {
        int offset = offsetHolder.getOffset();
        accountAdapter.updateValue(offset);
    }

    public void onEventMainThread(ValueHolder offsetHolder) {
        int offset = offsetHolder.getValue();
        accountAdapter.updateValue(offset);
    }

    public void onEventMainThread(CountHolder countHolder) {
        int integer = countHolder.getCount();
        accountAdapter.updateCount(integer);
    }

    /**
     * Reloads the list from AccountManager when user info changes; unlike initData, it does not
     * save the session account first.
     */
    public void onEvent(UpdateUserInfoEvent event) {
        List<UserLoginEntity> userLoginEntities = AccountManager.getAllAccounts();
        accountAdapter.setData(userLoginEntities);
    }
}
