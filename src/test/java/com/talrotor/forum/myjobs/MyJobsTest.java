package com.talrotor.forum.myjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrotor.forum.Host;
import com.talrotor.forum.R;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.TestServer;
import com.talrotor.forum.activity.My.MyDraftActivity;
import com.talrotor.forum.activity.My.PersonDetailActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.activity.My.SignatureActivity;
import com.talrotor.forum.activity.My.wallet.MyWalletDetailActivity;
import com.talrotor.forum.common.api.BaseUrls;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.entity.home.BaseSettingDataEntity;
import com.talrotor.forum.service.LocalDataStore;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.dialog.NicknameEditDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Profile jobs: a user's home page, editing the signature, the wallet and the drafts list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class MyJobsTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        Host.connectWifi();
        server = new TestServer();
        BaseUrls.setCurrentHost(server.url());
        UserDataEntity user = new UserDataEntity();
        user.setUid(201);
        user.setUsername("小明");
        user.setLogin_token("token201");
        DatabaseManager.getInstance().saveUser(user);
        UserManager.getInstance().setUserData(null);
    }

    @After
    public void tearDown() {
        server.stop();
        UserManager.getInstance().setUserData(null);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.call());
    }

    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView && root.isShown()) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    static String sentData(TestServer.Request request) throws Exception {
        for (String pair : request.body.split("&")) {
            if (pair.startsWith("data=")) {
                return URLDecoder.decode(pair.substring(5), "UTF-8");
            }
        }
        return null;
    }

    @Test
    public void homePageShowsTheUsersProfileOrThatTheUserIsMissing() throws Exception {
        server.answer("user/profile", "{\"ret\":0,\"data\":{\"uid\":305,\"username\":\"老王\",\"sign\":\"天天开心\","
                + "\"fans\":\"12\",\"follows\":\"3\",\"hot\":\"99\",\"gender\":1,\"isattention\":0}}");
        final PersonHomeActivity home = Robolectric.buildActivity(PersonHomeActivity.class,
                new Intent().putExtra("uid", "305")).setup().get();
        final TextView name = home.findViewById(R.id.tv_username);
        waitFor(() -> "老王".contentEquals(name.getText()));
        assertEquals("天天开心", ((TextView) home.findViewById(R.id.tv_sign)).getText().toString());
        assertEquals("12", ((TextView) home.findViewById(R.id.tv_fans_num)).getText().toString());
        assertEquals("3", ((TextView) home.findViewById(R.id.tv_follow_num)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_userinfo_operation).getVisibility());
        assertTrue(sentData(server.last("user/profile")).contains("305"));

        server.answer("user/profile", "{\"ret\":1100,\"text\":\"no user\"}");
        final PersonHomeActivity missing = Robolectric.buildActivity(PersonHomeActivity.class,
                new Intent().putExtra("uid", "306")).setup().get();
        final View content = missing.findViewById(android.R.id.content);
        waitFor(() -> texts(content).contains("对不起~该用户不存在~"));
    }

    @Test
    public void savingTheSignatureSendsItStoresItAndCloses() throws Exception {
        server.answer("user/edit", "{\"ret\":0,\"text\":\"ok\"}");
        final SignatureActivity activity = Robolectric.buildActivity(SignatureActivity.class,
                new Intent().putExtra(SignatureActivity.SIGNATURE_TAG, "旧的签名")).setup().get();
        EditText edit = activity.findViewById(R.id.edit_signature);
        assertEquals("旧的签名", edit.getText().toString());
        edit.setText("新的签名");
        activity.findViewById(R.id.btn_save).performClick();
        waitFor(activity::isFinishing);
        assertTrue(sentData(server.last("user/edit")).contains("\"sign\":\"新的签名\""));
        UserManager.getInstance().setUserData(null);
        assertEquals("新的签名", UserManager.getInstance().getUserData().getSign());
    }

    @Test
    public void aRefusedSignatureKeepsTheScreenOpenAndTheOldValue() throws Exception {
        server.answer("user/edit", "{\"ret\":1,\"text\":\"含有敏感词\"}");
        final SignatureActivity activity = Robolectric.buildActivity(SignatureActivity.class,
                new Intent().putExtra(SignatureActivity.SIGNATURE_TAG, "旧的签名")).setup().get();
        ((EditText) activity.findViewById(R.id.edit_signature)).setText("坏签名");
        final View save = activity.findViewById(R.id.btn_save);
        save.performClick();
        waitFor(() -> server.last("user/edit") != null && save.isClickable());
        assertFalse(activity.isFinishing());
        UserManager.getInstance().setUserData(null);
        assertTrue(UserManager.getInstance().getUserData().getSign() == null);
    }

    /** The settings the app loads at start (SettingManager's own load is broken: see report). */
    private static void seedSettings() {
        BaseSettingDataEntity settings = new BaseSettingDataEntity();
        settings.setThird_app_token("t");
        settings.setWap_token("w");
        settings.setAllowdomain(new ArrayList<String>());
        SettingManager.getInstance().setSettingData(settings);
    }

    @Test
    public void editingTheNicknameSendsItAndShowsIt() throws Exception {
        seedSettings();
        server.answer("user/edit", "{\"ret\":0,\"data\":{\"profile_done\":1}}");
        final Activity detail = Robolectric.buildActivity(PersonDetailActivity.class).setup().get();
        final TextView nickname = detail.findViewById(R.id.tv_nickname);
        detail.findViewById(R.id.nickname_view).performClick();
        NicknameEditDialog dialog = (NicknameEditDialog) ShadowDialog.getLatestDialog();
        dialog.getEditText().setText("   ");
        dialog.getConfirmView().performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        dialog.getEditText().setText("新昵称");
        dialog.getConfirmView().performClick();
        waitFor(() -> "新昵称".contentEquals(nickname.getText()));
        assertTrue(sentData(server.last("user/edit")).contains("\"nickname\":\"新昵称\""));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        UserManager.getInstance().setUserData(null);
        assertEquals("新昵称", UserManager.getInstance().getUserData().getNickname());
    }

    @Test
    public void walletShowsBalanceAndGold() throws Exception {
        seedSettings();
        server.answer("wallet/account", "{\"ret\":0,\"data\":{\"pay\":1,\"cash\":1,\"charge\":1,\"buy_gold\":1,"
                + "\"balance\":\"12.50\",\"gold\":\"300\",\"gold_name\":\"金币\"}}");
        final Activity wallet = Robolectric.buildActivity(MyWalletDetailActivity.class).setup().get();
        final TextView balance = wallet.findViewById(R.id.tv_balance);
        waitFor(() -> "12.50".contentEquals(balance.getText()));
        assertEquals("300", ((TextView) wallet.findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("金币", ((TextView) wallet.findViewById(R.id.tv_gold_title)).getText().toString());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.rl_balance).getVisibility());
    }

    @Test
    public void draftsListShowsOnlyTheUsersDrafts() throws Exception {
        LocalDataStore.saveDraft("201", "我的草稿", "", "", 1, "", "", "", 0, 0, 0L, 0, "", "", "", false, false);
        LocalDataStore.saveDraft("999", "别人的草稿", "", "", 1, "", "", "", 0, 0, 0L, 0, "", "", "", false, false);
        Activity drafts = Robolectric.buildActivity(MyDraftActivity.class).setup().get();
        RecyclerView list = drafts.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("我的草稿"));
        assertFalse(shown.contains("别人的草稿"));
    }
}
