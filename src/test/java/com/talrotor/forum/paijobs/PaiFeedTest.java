package com.talrotor.forum.paijobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.R;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.fragment.PaiCustomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The pai tab's feed (PaiCustomFragment, what the main tab shows for 快拍), and liking in it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PaiFeedTest extends PaiJobsBase {

    static final String FEED = "{\"ret\":0,\"data\":{\"cursor\":0,\"feed\":[{\"type\":121,\"line\":1,\"data\":"
            + "{\"id\":11,\"user_id\":12,\"nickname\":\"阿云\",\"content\":\"傍晚的云\",\"created_at\":\"刚刚\","
            + "\"like_num\":2,\"is_liked\":0,\"reply_num\":0,\"attaches\":[],\"likes\":[],\"replies\":[]}}]}}";

    private RecyclerView openFeed() throws Exception {
        server.answer("home/index", FEED);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PaiCustomFragment fragment = new PaiCustomFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitUntil(() -> layoutList(fragment) && findText(fragment.getView(), "傍晚的云") != null);
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    private static boolean layoutList(PaiCustomFragment fragment) {
        layout(fragment.getView().findViewById(R.id.recyclerView));
        return true;
    }

    @Test
    public void feedShowsThePaisTheServerSent() throws Exception {
        RecyclerView list = openFeed();

        JSONObject params = sent("home/index");
        assertEquals(1, params.getIntValue("type"));
        assertEquals(1, params.getIntValue("page"));
        assertNotNull(findText(list, "傍晚的云"));
        assertNotNull(findText(list, "阿云"));
    }

    @Test
    public void likeInTheFeedSendsTheRequestAndRaisesTheCount() throws Exception {
        signIn(5, "小王");
        server.answer("side/like", "{\"ret\":0,\"text\":\"\"}");
        RecyclerView list = openFeed();
        View zan = list.findViewById(R.id.ll_zan_operation);

        zan.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitUntil(() -> server.last("side/like") != null && zan.isEnabled());
        layout(list);

        JSONObject params = sent("side/like");
        assertNotNull("like request sent to side/like", params);
        assertEquals("11", params.getString("side_id"));
        assertEquals("3", ((TextView) list.findViewById(R.id.tv_zan_num)).getText().toString());
    }
}
