package com.talrotor.forum.otherjobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talrotor.forum.Host;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.TestServer;
import com.talrotor.forum.activity.redpacket.RedPacketDetailsActivity;
import com.talrotor.forum.common.api.BaseUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;

/** A red packet's detail: the sender's wish, who opened it and how much each got, from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class RedPacketJobsTest {

    private TestServer server;

    @Before
    public void startServer() throws Exception {
        Host.connectWifi();
        server = new TestServer();
        BaseUrls.setCurrentHost(server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void packetDetailShowsTheWishAndWhoGotHowMuch() throws Exception {
        server.answer("package/record", "{\"ret\":0,\"data\":{\"username\":\"小王\",\"avatar\":\"" + server.url() + "a/1.png\",\"msg\":\"恭喜发财\",\"amt\":\"10.00\",\"type\":1,"
                + "\"summary\":\"2个红包共10.00元\",\"bottom\":\"红包已领完\",\"users\":[{\"user_id\":5,\"nickname\":\"阿花\",\"avatar\":\"" + server.url() + "a/5.png\","
                + "\"amt\":\"6.50\",\"time\":\"12:01\",\"lucky\":1},{\"user_id\":6,\"nickname\":\"老李\",\"avatar\":\"" + server.url() + "a/6.png\",\"amt\":\"3.50\",\"time\":\"12:02\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketDetailsActivity.class).putExtra("pid", 88);
        RedPacketDetailsActivity screen = Robolectric.buildActivity(RedPacketDetailsActivity.class, intent).setup().get();

        assertNotNull(WeatherJobsTest.waitForText(screen, "恭喜发财"));
        assertNotNull(WeatherJobsTest.findText(screen.getWindow().getDecorView(), "阿花"));
        assertNotNull(WeatherJobsTest.findText(screen.getWindow().getDecorView(), "6.50元"));
        String sent = URLDecoder.decode(server.last("package/record").body, "UTF-8");
        assertTrue(sent, sent.contains("\"package_id\":88"));
    }
}
