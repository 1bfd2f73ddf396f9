/*
 * Tests the in-app web screen and the QFH5 bridge that its pages call. Each test limits which
 * domains may use the bridge, opens the sign page served by the test server and then calls bridge
 * methods directly, as the page's script would. The tests check titles, started screens,
 * finishing, script passed back to the page and services started by the screen. allowDomain must
 * be called before open, and bridge looks up the interface the screen registered on its web view.
 */
package com.talrotor.forum.otherjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrotor.forum.Host;
import com.talrotor.forum.R;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Forum.PostActivity;
import com.talrotor.forum.activity.My.wallet.MyShippingAddressActivity;
import com.talrotor.forum.activity.Pai.RewardActivity;
import com.talrotor.forum.activity.photo.PhotoActivity;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.entity.reward.RewardDataEntity;
import com.talrotor.forum.js.WebAppInterface;
import com.talrotor.forum.service.UpLoadService;
import com.talrotor.forum.webviewlibrary.SystemWebviewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;

/** The in-app web page: it opens the given page, and the page's JS calls to the QFH5 bridge act on the app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class WebPageJobsTest {

    @Rule
    public final Replacement replacement = new Replacement();
    /** The sign-in page of the host (R.string.app_sign_url), on this test's server. */
    private String page;

    @Before
    public void setUp() {
        // Built in @Before, which runs inside the rule, so the server's URL is available; the
        // tests compare loaded URLs against it.
        page = replacement.server.url() + "sign";
    }

    /** The domains whose pages may use the bridge, as the server's settings give them (the page waits for them). */
    private void allowDomain(String domain) {
        // Replaces the allowed list with just this one domain, so a page on any other host is
        // refused.
        replacement.server.store.object("settings").put("allowdomain", Collections.singletonList(domain));
    }

    private SystemWebviewActivity open() throws Exception {
        // The title extra is what tv_title shows until the page changes it through the bridge.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemWebviewActivity.class)
                .putExtra("url", page).putExtra("title", "签到");
        SystemWebviewActivity activity = Robolectric.buildActivity(SystemWebviewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        // open returns only after the web view has loaded a URL, so the bridge is registered
        // before any test calls it.
        Replacement.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return activity;
    }

    private static WebAppInterface bridge(SystemWebviewActivity screen) {
        WebView webView = screen.findViewById(R.id.webview);
        // This is the object registered under the name "QFH5"; calling its methods is how these
        // tests act as the page.
        return (WebAppInterface) shadowOf(webView).getJavascriptInterface("QFH5");
    }

    @Test
    public void opensThePageAndThePageSetsTitleAndOpensAThread() throws Exception {
        allowDomain("127.0.0.1");
        SystemWebviewActivity screen = open();
        WebView webView = screen.findViewById(R.id.webview);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        TextView title = screen.findViewById(R.id.tv_title);
        assertEquals("签到", title.getText().toString());

        bridge(screen).setTitle("报名详情");
        // Idles the main looper so any work the call queued there has run before the title is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals("报名详情", title.getText().toString());

        bridge(screen).jumpThread(12);
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
        // jumpThread is given the int 12, but the thread screen receives it as the string extra
        // "12".
        assertEquals("12", next.getStringExtra("tid"));

        bridge(screen).close();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPageOutsideTheAllowedDomainsCannotDriveTheApp() throws Exception {
        allowDomain("example.com");
        SystemWebviewActivity screen = open();
        assertEquals(page, shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
        TextView title = screen.findViewById(R.id.tv_title);

        bridge(screen).setTitle("钓鱼页");
        bridge(screen).jumpThread(12);
        bridge(screen).close();
        ShadowLooper.idleMainLooper();
        assertEquals("签到", title.getText().toString());
        // Null means the refused jumpThread started no screen at all.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aRewardOfGoldOrBalanceOpensWithGoldWhenBalanceRewardsAreOff() throws Exception {
        allowDomain("127.0.0.1");
        // open_pay 0 turns balance rewards off, so the reward screen's data must allow gold and
        // not cash.
        replacement.server.store.object("settings").put("open_pay", 0);
        replacement.signIn("xiaoming", "123456");
        SystemWebviewActivity screen = open();

        // The second argument names the page's callback; the test only checks the reward screen
        // that opens.
        bridge(screen).jumpReward("{\"uid\":2,\"reward_type\":3,\"target_id\":2}", "rewarded");
        Replacement.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        RewardActivity reward = Replacement.next(screen, RewardActivity.class);
        RewardDataEntity data = (RewardDataEntity) reward.getIntent().getSerializableExtra("data");
        assertTrue(data.isOpenGold());
        assertFalse(data.isOpenCash());
    }

    @Test
    public void anAddressTappedInTheListThePageOpenedIsHandedToThePage() throws Exception {
        allowDomain("127.0.0.1");
        replacement.signIn("xiaoming", "123456");
        SystemWebviewActivity screen = open();

        bridge(screen).jumpAddress("addressed");
        ShadowLooper.idleMainLooper();
        MyShippingAddressActivity list = Replacement.next(screen, MyShippingAddressActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The list must show exactly one address row; tapping it picks that address and finishes
        // the list.
        Replacement.waitFor(() -> Replacement.layout(rows) && rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(list.isFinishing());
        String script = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastEvaluatedJavascript();
        // The script handed to the page calls "addressed" with 1 as its first argument and
        // contains the street text; the script is passed as the message so a failure prints it.
        assertTrue(script, script.startsWith("addressed(1,") && script.contains("东长安街1号"));
    }

    @Test
    public void aPhotoThatFailsToUploadEndsTheUploadAsFailed() throws Exception {
        allowDomain("127.0.0.1");
        replacement.signIn("xiaoming", "123456");
        // Sets the device images before the screen opens; the photo grid then shows a single cell.
        Host.deviceImages("lake");
        SystemWebviewActivity screen = open();

        bridge(screen).uploadImageOrVideo(0, "{\"uploadType\":0}", "uploaded");
        ShadowLooper.idleMainLooper();
        PhotoActivity photos = Replacement.next(screen, PhotoActivity.class);
        RecyclerView grid = Replacement.find(photos.getWindow().getDecorView(), RecyclerView.class);
        Replacement.waitFor(() -> Replacement.layout(grid) && grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        photos.findViewById(R.id.btn_commit).performClick();
        // Robolectric does not pass activity results between screens by itself, so the picker's
        // result intent is delivered to the web screen by hand.
        Intent picked = shadowOf(photos).getResultIntent();
        shadowOf(screen).receiveResult(photos.getIntent(), Activity.RESULT_OK, picked);

        // The photo is deleted from the device before it is sent, so its upload fails.
        assertTrue(new File(picked.getStringExtra("photo_path")).delete());
        // Handling the result started UpLoadService with the photo, and that service is built here
        // with startCommand flags 0 and startId 1.
        Intent upload = shadowOf(screen).getNextStartedService();
        ServiceController<UpLoadService> service = Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        // The failed upload ends with the service stopping itself, which is the test's only check
        // of the failure.
        Replacement.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
