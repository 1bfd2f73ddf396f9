package com.talrotor.forum.paijobs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.Host;
import com.talrotor.forum.TestServer;
import com.talrotor.forum.common.api.BaseUrls;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.concurrent.Callable;

/** The pai (快拍) job tests' setup: the forum server on loopback, the app pointed at it. */
public abstract class PaiJobsBase {

    protected TestServer server;

    @Before
    public void startServer() throws Exception {
        Host.connectWifi();
        server = new TestServer();
        BaseUrls.setCurrentHost(server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        UserManager.getInstance().setUserData(null);
    }

    protected static void signIn(int uid, String name) {
        UserDataEntity user = new UserDataEntity();
        user.setUid(uid);
        user.setUsername(name);
        UserManager.getInstance().setUserData(user);
    }

    /** Lets requests run and their callbacks reach the main looper until done. */
    protected static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    /** The JSON params ("data" field of the form) of the last request to pathEnd, or null. */
    protected JSONObject sent(String pathEnd) throws Exception {
        TestServer.Request request = server.last(pathEnd);
        if (request == null) {
            return null;
        }
        for (String pair : request.body.split("&")) {
            if (pair.startsWith("data=")) {
                return JSON.parseObject(URLDecoder.decode(pair.substring(5), "UTF-8")).getJSONObject("params");
            }
        }
        return null;
    }

    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    /** The first TextView under root whose text contains text, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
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
