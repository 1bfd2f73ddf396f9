/*
 * Drives the red-packet flows through the app's own screens and then checks the rows in the test
 * server's store. One test sends and pays a three-part group packet and has three other users take
 * it. Others cover a group whose chat id is longer than an int, the received and sent records, and
 * campaign envelopes opened from the packet list, including a retry after a refused open. The last
 * test makes a web bridge call with an empty packet list. envelopeFromMyList sets the shared
 * `list` field, and the envelope tests read it after the envelope closes.
 */
package com.talrotor.forum.otherjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Chat.ChatActivity;
import com.talrotor.forum.activity.Chat.MyGroupActivity;
import com.talrotor.forum.activity.My.RedPacketListActivity;
import com.talrotor.forum.activity.My.wallet.PayActivity;
import com.talrotor.forum.activity.redpacket.RedPacketDetailsActivity;
import com.talrotor.forum.activity.redpacket.SendRedPacketActivity;
import com.talrotor.forum.chatjobs.SocialJobs;
import com.talrotor.forum.entity.chat.ChatRedPacketEntity;
import com.talrotor.forum.entity.packet.SendPacketEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.RedPacketHelper;
import com.talrotor.forum.js.WebAppInterface;
import com.talrotor.forum.webviewlibrary.SystemWebviewActivity;
import com.talrotor.forum.wedgit.PayPwdEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Collections;

/** Red packets: sent in a group, paid from the balance, opened and taken; the details and the received and sent records. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class RedPacketJobsTest extends SocialJobs {

    @Test
    public void aLuckyPacketOfTenInAGroupIsPaidFromTheBalanceAndItsThreePartsAddUpToTen() throws Exception {
        MainTabActivity main = mainTabsAs("xiaoming");
        // The pay password is stored in its encrypted form, so the plain "123456" typed into the
        // password dialog further down can match it.
        replacement.server.store.user(1).put("pay_password", DensityUtil.encrypt("123456"));
        chatTab(main);
        chatMenu(main, R.id.ll_chat_group);
        MyGroupActivity groups = Replacement.next(main, MyGroupActivity.class);
        Replacement.tap(waitForText(groups, "骑行爱好者"));
        ChatActivity chat = Replacement.next(groups, ChatActivity.class);
        typeAndTap(chat, null, "红包");
        SendRedPacketActivity send = Replacement.next(chat, SendRedPacketActivity.class);
        // The send screen's fields are looked up only once et_money exists, so setText never runs
        // on a view that is not there yet.
        Replacement.waitFor(() -> send.findViewById(R.id.et_money) != null);
        ((EditText) send.findViewById(R.id.et_money)).setText("10");
        ((EditText) send.findViewById(R.id.et_num)).setText("3");
        // Sends 10 split into 3 parts, the numbers the sum check at the end relies on.
        send.findViewById(R.id.btn_send).performClick();
        // The send button leads to another screen, the pay screen, so the test waits until one has
        // been started before taking it.
        Replacement.waitFor(() -> shadowOf(send).peekNextStartedActivity() != null);

        PayActivity pay = Replacement.next(send, PayActivity.class);
        Replacement.tap(waitForText(pay, "余额支付"));
        Replacement.idle(100);
        // Choosing balance payment opens the password dialog, which is taken as the most recent
        // dialog once the queued work has run.
        Dialog password = ShadowDialog.getLatestDialog();
        // No confirm button is tapped: entering the full password alone has to trigger the payment
        // that finishes the pay screen.
        Replacement.find(password.getWindow().getDecorView(), PayPwdEditText.class).setText("123456");
        Replacement.waitFor(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // compareTo is used rather than equals because BigDecimal.equals also compares scale, and
        // "90" would not equal "90.00"; the 10 paid leaves 90.00.
        assertEquals(0, new BigDecimal("90.00").compareTo(new BigDecimal(row("wallets", "uid", 1).getString("balance"))));
        // Index 1 is the second row of the packets table; its pid links it to the order checked
        // next.
        JSONObject packet = replacement.server.store.rows("packets").get(1);
        // Payment marks the packet's order, found by the packet's pid, with status 1.
        assertEquals(1, row("orders", "id", packet.get("pid")).getIntValue("status"));

        // 小红, 老王 and the admin, in the group, each open it as its message in the group chat does,
        // and take a part.
        BigDecimal taken = BigDecimal.ZERO;
        // Each taker signs in and gets a fresh group chat screen (chatType 2 with group uid
        // "100001") to host the packet dialog.
        for (String name : new String[]{"xiaohong", "laowang", "admin"}) {
            replacement.signIn(name);
            FragmentActivity screen = Robolectric.buildActivity(ChatActivity.class,
                    new Intent().putExtra("uid", "100001").putExtra("chatType", 2)).setup().get();
            // The entity carries the packet's pid, the sender as uid 1 and a group target, which
            // is what openRedPacket needs to open it.
            ChatRedPacketEntity entity = new ChatRedPacketEntity();
            entity.setPid(packet.getIntValue("pid"));
            entity.setUid(1);
            entity.setTargetType(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP);
            RedPacketHelper.openRedPacket(entity);
            // openRedPacket shows its dialog as a fragment tagged ChatRedPacketDialog on the
            // screen just built, so the test waits for that tag.
            Replacement.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("ChatRedPacketDialog") != null);
            View dialog = screen.getSupportFragmentManager().findFragmentByTag("ChatRedPacketDialog").getView();
            // Tapping the coin takes a part, and the wallet text confirms the take before the next
            // user signs in.
            dialog.findViewById(R.id.goldRotationView).performClick();
            Replacement.waitFor(() -> Replacement.findText(dialog, "已存入钱包") != null);
        }
        // The amounts are read only after the loop, so all three takes are counted.
        for (Object got : packet.getJSONArray("got")) {
            taken = taken.add(new BigDecimal(((JSONObject) got).getString("amt")));
        }
        // Three entries adding up to exactly 10.00 means the split lost nothing to rounding and
        // nothing is left.
        assertEquals(3, packet.getJSONArray("got").size());
        assertEquals(0, new BigDecimal("10.00").compareTo(taken));

        // The details screen for the same pid must report the packet as fully taken.
        RedPacketDetailsActivity details = Robolectric.buildActivity(RedPacketDetailsActivity.class,
                new Intent().putExtra("pid", packet.getIntValue("pid"))).setup().get();
        assertNotNull(waitForText(details, "红包已领完"));
    }

    /**
     * 1234567890123 has 13 digits, more than an int's maximum of 2147483647, so the eid must be
     * carried as a string.
     */
    @Test
    public void aGroupWhoseChatIdIsLongerThanAnIntOpensThePacketScreenForTheGroup() throws Exception {
        mainTabsAs("xiaoming");
        // The group row with gid 1 gets the long eid, so the chat opened by that uid resolves to
        // this group.
        row("groups", "gid", 1).put("eid", "1234567890123");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("uid", "1234567890123").putExtra("chatType", 2)).setup().get();
        waitForText(chat, "骑行爱好者");
        typeAndTap(chat, null, "红包");
        SendRedPacketActivity send = Replacement.next(chat, SendRedPacketActivity.class);
        // The send screen's packet entity must target gid 1 and keep the full eid string
        // unchanged.
        SendPacketEntity packet = (SendPacketEntity) send.getIntent().getSerializableExtra("red_packet_entity");
        assertEquals(1, packet.getTargetId());
        assertEquals("1234567890123", packet.getEid());
    }

    @Test
    public void myRecordsListThePacketIGotAndItsDetailsShowWhoGotHowMuch() throws Exception {
        mainTabsAs("xiaoming");
        RedPacketListActivity records = Robolectric.buildActivity(RedPacketListActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        // The row holding 老王 is taken through getParent, so the amount below is checked in that
        // row only.
        View received = (View) waitForText(records, "老王").getParent();
        assertNotNull(Replacement.findText(records.getWindow().getDecorView(), "共收到"));
        assertNotNull(Replacement.findText(received, "5.00"));

        RedPacketDetailsActivity details = Robolectric.buildActivity(RedPacketDetailsActivity.class,
                new Intent().putExtra("pid", 900)).setup().get();
        assertNotNull(waitForText(details, "恭喜发财，大吉大利"));
        assertNotNull(Replacement.findText(details.getWindow().getDecorView(), "5.00元"));
        assertNotNull(Replacement.findText(details.getWindow().getDecorView(), "红包已领完"));

        // 老王, who sent it, switches his records to those he sent.
        replacement.signIn("laowang");
        RedPacketListActivity his = Robolectric.buildActivity(RedPacketListActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        // Tapping the 我收到的 heading opens a dialog in which the sent records are chosen.
        Replacement.tap(waitForText(his, "我收到的"));
        Replacement.tap(Replacement.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我发出的"));
        // 已领完1/1 means one of one parts taken; the greeting is searched in that row.
        View sent = (View) waitForText(his, "已领完1/1").getParent();
        assertNotNull(Replacement.findText(sent, "恭喜发财，大吉大利"));
        assertNotNull(Replacement.findText(his.getWindow().getDecorView(), "共发出"));
    }

    /** The packet list that envelopeFromMyList opened. */
    private RedPacketListActivity list;

    /** Signs xiaoming in and shows the envelope that his packet list's 点击拆红包 opens. */
    private View envelopeFromMyList() throws Exception {
        // The host's player knows no sound: the coin's sound plays as silence.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Runs before the list is built, so the list loads with xiaoming's data; the list is built
        // without a type extra.
        mainTabsAs("xiaoming");
        list = Robolectric.buildActivity(RedPacketListActivity.class).setup().get();
        Replacement.tap(waitForText(list, "点击拆红包"));
        // The envelope is a dialog, and its decor view is returned so callers can find the coin
        // and texts inside it.
        Replacement.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void aCampaignEnvelopeInMyPacketListOpensToItsPrizeWhichItsCodeTakes() throws Exception {
        View envelope = envelopeFromMyList();
        envelope.findViewById(R.id.goldRotationView).performClick();
        // layout is run on each check so the prize text, set after the open's answer, can be found
        // in the laid-out envelope.
        Replacement.waitFor(() -> Replacement.layout(envelope) && Replacement.findText(envelope, "骑行水壶一个") != null);
        assertNotNull(Replacement.findText(envelope, "骑行水壶一个"));
        // Opening sets the envelope row's opened flag to 1, while received stays 0 until the code
        // is checked.
        assertEquals(1, row("envelopes", "id", 1).getIntValue("opened"));

        // Its row takes the prize's code (领奖暗号): a wrong one is refused with the server's text.
        Replacement.tap(envelope.findViewById(R.id.imv_close));
        // After closing, the list row shows the prize as taken, and tapping it opens the code
        // dialog.
        Replacement.tap(waitForText(list, "已领取：骑行水壶一个"));
        Replacement.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_code) != null);
        View check = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) check.findViewById(R.id.et_code)).setText("1234");
        Replacement.tap(Replacement.findText(check, "确定"));
        // A wrong code leaves received at 0, and the refusal shows the server's own text as a
        // toast.
        Replacement.waitFor(() -> "领奖暗号不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, row("envelopes", "id", 1).getIntValue("received"));
        ((EditText) check.findViewById(R.id.et_code)).setText("8888");
        Replacement.tap(Replacement.findText(check, "确定"));
        // The right code, 8888, sets received to 1 and the row then reads 已验证.
        assertNotNull(waitForText(list, "已验证"));
        assertEquals(1, row("envelopes", "id", 1).getIntValue("received"));
    }

    @Test
    public void aCampaignEnvelopeThatFailedToOpenOpensToItsPrizeWhenItsCoinIsTappedAgain() throws Exception {
        View envelope = envelopeFromMyList();
        View coin = envelope.findViewById(R.id.goldRotationView);

        // While the envelope is briefly not his on the server, the first open is refused and the coin stops.
        JSONObject row = row("envelopes", "id", 1);
        // Uid 2 is not the signed-in xiaoming (uid 1), so the server refuses this first open.
        row.put("uid", 2);
        coin.performClick();
        // The coin turns disabled while it spins, so isEnabled going back to true marks the end of
        // the refused attempt.
        Replacement.waitFor(coin::isEnabled);
        // Ownership goes back to uid 1 before the retry, so the second open can succeed.
        row.put("uid", 1);

        // The retry's answer comes after the coin's first turn: the server waits while the test holds its data.
        synchronized (replacement.server.store) {
            coin.performClick();
            // The 1500 ms of idling runs while the lock is held, and the answer only arrives after
            // the block releases the store.
            Replacement.idle(1500);
        }
        Replacement.waitFor(() -> Replacement.layout(envelope) && Replacement.findText(envelope, "骑行水壶一个") != null);
        assertNotNull(Replacement.findText(envelope, "骑行水壶一个"));
    }

    @Test
    public void aWebPageThatOpensAnEmptyListOfPacketsIsToldTheDataIsWrong() throws Exception {
        mainTabsAs("xiaoming");
        replacement.server.store.object("settings").put("allowdomain", Collections.singletonList("127.0.0.1"));
        SystemWebviewActivity page = Robolectric.buildActivity(SystemWebviewActivity.class,
                new Intent().putExtra("url", replacement.server.url() + "sign").putExtra("title", "签到")).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        // The bridge exists once the web view has loaded the page's URL.
        Replacement.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);

        // The page's script asks the QFH5 bridge to open the packets it has, here none.
        ((WebAppInterface) shadowOf(webView).getJavascriptInterface("QFH5")).openPacket("[]", "opened");
        // The bridge reacts to the empty list "[]" with the toast checked next.
        Replacement.idle(100);
        assertEquals("红包数据异常", ShadowToast.getTextOfLatestToast());
        // An empty fragment list shows that no packet dialog was added for the empty data.
        assertTrue(page.getSupportFragmentManager().getFragments().isEmpty());
    }
}
