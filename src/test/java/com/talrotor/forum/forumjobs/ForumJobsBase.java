package com.talrotor.forum.forumjobs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrotor.forum.Host;
import com.talrotor.forum.TestServer;
import com.talrotor.forum.common.api.BaseUrls;
import com.talrotor.forum.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Shared setup of the forum job tests: the forum server on loopback and the app pointed at it. */
public abstract class ForumJobsBase {

    protected TestServer server;

    @Before
    public void startServer() throws Exception {
        Host.connectWifi();
        server = new TestServer();
        BaseUrls.setCurrentHost(server.url());
        server.answer("home/base-setting", "{\"ret\":0,\"data\":{\"search_url\":\"" + server.url()
                + "wap/search\",\"allowdomain\":[\"127.0.0.1\"]}}");
    }

    /** The last request whose path (with its query) contains part. */
    protected TestServer.Request request(String part) {
        synchronized (server.requests) {
            for (int i = server.requests.size() - 1; i >= 0; i--) {
                if (server.requests.get(i).path.contains(part)) {
                    return server.requests.get(i);
                }
            }
        }
        return null;
    }

    /** The {@code data} field of the url-encoded form the app sent: the request's JSON. */
    protected String sentData(String pathEnd) throws Exception {
        for (String field : server.last(pathEnd).body.split("&")) {
            if (field.startsWith("data=")) {
                return java.net.URLDecoder.decode(field.substring(5), "UTF-8");
            }
        }
        return null;
    }

    @After
    public void stopServer() {
        server.stop();
        UserManager.getInstance().setUserData(null);
    }

    /**
     * Runs start (which sends requests) and lets the screen draw its first frame before the server
     * may answer, as on a device: the server's handler waits on the request list's lock meanwhile.
     */
    protected <T> T startBeforeAnswers(Callable<T> start) throws Exception {
        synchronized (server.requests) {
            T started = start.call();
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return started;
        }
    }

    /** Lets the app's requests run and their callbacks reach the main looper until done. */
    protected static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** Taps text the way a finger does: the nearest view under it that takes clicks gets it. */
    protected static void tap(View view) {
        View v = view;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Fails, naming what the screen shows and what the server got, unless text is shown. */
    protected TextView assertShown(View root, String text) {
        TextView view = findText(root, text);
        if (view == null) {
            StringBuilder shown = new StringBuilder();
            collectTexts(root, shown);
            StringBuilder asked = new StringBuilder();
            synchronized (server.requests) {
                for (TestServer.Request r : server.requests) {
                    asked.append(r.path).append(' ');
                }
            }
            throw new AssertionError("not shown: " + text + "; shown: " + shown + "; requests: " + asked);
        }
        return view;
    }

    private static void collectTexts(View root, StringBuilder out) {
        if (root instanceof TextView && root.isShown()) {
            out.append('[').append(((TextView) root).getText()).append(']');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collectTexts(((ViewGroup) root).getChildAt(i), out);
            }
        }
    }

    /** The first EditText under root, or null. */
    protected static EditText firstEditText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown TextView under root whose text equals text, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())
                && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
