package com.talrotor.forum.otherjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.talrotor.forum.Host;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.TestServer;
import com.talrotor.forum.common.api.BaseUrls;
import com.talrotor.forum.fragment.discover.DiscoveryFragment;
import com.talrotor.forum.wedgit.LoadingView;
import com.talrotor.forum.activity.WebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The discover tab: it loads its modules from the server, shows them, and a tapped entry opens its link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class DiscoverJobsTest {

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
    public void discoverShowsTheServersEntriesAndATapOpensTheEntry() throws Exception {
        String link = server.url() + "wap/event.html";
        server.answer("site/discover", "{\"ret\":0,\"data\":{\"head\":[{\"type\":111,\"line\":0,\"data\":"
                + "{\"id\":7,\"title\":\"周末同城活动\",\"direct\":\"" + link + "\"}}],\"feed\":[]}}");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DiscoveryFragment.newInstance(null)).commitNow();

        View entry = WeatherJobsTest.waitForText(host, "周末同城活动");
        assertNotNull(entry);
        while (!((View) entry.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("url"));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndATapLoadsAgain() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DiscoveryFragment.newInstance(null)).commitNow();
        LoadingView state = null;
        for (int i = 0; i < 100 && (state == null || !state.isFailed()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            state = firstLoadingView(host.getWindow().getDecorView());
        }
        assertTrue(state.isFailed());

        server.answer("site/discover", "{\"ret\":0,\"data\":{\"head\":[{\"type\":111,\"data\":{\"id\":8,\"title\":\"新人报到\"}}]}}");
        state.performClick();
        assertNotNull(WeatherJobsTest.waitForText(host, "新人报到"));
    }

    private static LoadingView firstLoadingView(View view) {
        if (view instanceof LoadingView) {
            return (LoadingView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LoadingView found = firstLoadingView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
