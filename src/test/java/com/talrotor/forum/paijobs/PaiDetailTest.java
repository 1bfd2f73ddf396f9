package com.talrotor.forum.paijobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.R;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.wedgit.PaiNewReplyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Opening a pai's detail, liking it and replying to it there. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PaiDetailTest extends PaiJobsBase {

    static final String DETAIL = "{\"ret\":0,\"data\":{\"cursor\":0,\"ext\":{\"type\":0,\"reply_num\":2},"
            + "\"feed\":[{\"type\":125,\"line\":1,\"data\":{\"id\":7,\"content\":\"今天去爬山了\",\"like_num\":3,"
            + "\"is_liked\":0,\"reply_num\":2,\"author\":{\"uid\":9,\"username\":\"山友\"},\"liked_users\":[],\"attaches\":[]}}]}}";

    private PaiDetailActivity open(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiDetailActivity.class)
                .putExtra(PaiDetailActivity.ID, id);
        final PaiDetailActivity activity = Robolectric.buildActivity(PaiDetailActivity.class, intent).setup().get();
        waitUntil(() -> activity.findViewById(R.id.pai_zan_num) != null);
        return activity;
    }

    @Test
    public void detailShowsThePaiFetchedById() throws Exception {
        server.answer("side/reply-list", DETAIL);
        PaiDetailActivity activity = open("7");

        JSONObject params = sent("side/reply-list");
        assertEquals("7", params.getString("id"));
        assertEquals("3", ((TextView) activity.findViewById(R.id.pai_zan_num)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        layout(list);
        assertNotNull(findText(list, "今天去爬山了"));
    }

    @Test
    public void deletedPaiShowsTheServersMessage() throws Exception {
        server.answer("side/reply-list", "{\"ret\":1203,\"text\":\"该动态已被删除\"}");
        PaiDetailActivity activity = open("8");
        waitUntil(() -> findText(activity.getWindow().getDecorView(), "该动态已被删除") != null);
        assertNotNull(findText(activity.getWindow().getDecorView(), "该动态已被删除"));
    }

    @Test
    public void likeSendsTheRequestAndRaisesTheCount() throws Exception {
        signIn(5, "小王");
        server.answer("side/reply-list", DETAIL).answer("side/like", "{\"ret\":0,\"text\":\"\"}");
        PaiDetailActivity activity = open("7");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        activity.findViewById(R.id.rl_pai_detail_like).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitUntil(() -> server.last("side/like") != null && activity.findViewById(R.id.rl_pai_detail_like).isEnabled());

        assertEquals("4", ((TextView) activity.findViewById(R.id.pai_zan_num)).getText().toString());
        JSONObject params = sent("side/like");
        assertNotNull("like request sent to side/like", params);
        assertEquals("7", params.getString("side_id"));
    }

    @Test
    public void replySendsTheTextAndShowsTheNewReply() throws Exception {
        signIn(5, "小王");
        server.answer("side/reply-list", DETAIL).answer("side/reply", "{\"ret\":0,\"data\":{\"id\":7,\"reply\":"
                + "{\"line\":1,\"data\":{\"id\":31,\"content\":\"风景真美\",\"time\":\"刚刚\",\"user\":{\"uid\":5,\"username\":\"小王\"}}}}}");
        PaiDetailActivity activity = open("7");

        activity.findViewById(R.id.ll_write_comment).performClick();
        ShadowLooper.idleMainLooper();
        PaiNewReplyView dialog = (PaiNewReplyView) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_content).getChildFragmentManager().findFragmentByTag("PaiNewReplyView");
        findEdit(dialog.getView()).setText("风景真美");
        findText(dialog.getView(), "发送").performClick();
        waitUntil(() -> "3".contentEquals(((TextView) activity.findViewById(R.id.pai_comment_num)).getText()));

        JSONObject params = sent("side/reply");
        assertEquals("7", params.getString("side_id"));
        assertEquals("风景真美", params.getString("content"));
        assertEquals("3", ((TextView) activity.findViewById(R.id.pai_comment_num)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        layout(list);
        assertNotNull(findText(list, "风景真美"));
    }

    private static EditText findEdit(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = findEdit(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
