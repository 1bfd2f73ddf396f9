package com.talrotor.forum.forumjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Forum.PostPublicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Replying to a thread: the reply is sent with the thread's ids; the page closes when the server takes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ReplyTest extends ForumJobsBase {

    private static PostPublicActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostPublicActivity.class)
                .putExtra("t_id", "501").putExtra("fid", "21").putExtra("r_Name", "小明");
        return Robolectric.buildActivity(PostPublicActivity.class, intent).setup().get();
    }

    @Test
    public void aReplyIsSentAndThePageCloses() throws Exception {
        server.answer("forum/reply-thread", "{\"ret\":0}");
        final PostPublicActivity activity = open();
        View root = activity.getWindow().getDecorView();
        assertShown(root, "回复 小明");
        firstEditText(root).setText("同款，好用");
        tap(findText(root, "发送"));
        waitUntil(() -> activity.isFinishing());

        assertTrue(activity.isFinishing());
        String sent = sentData("forum/reply-thread");
        assertTrue(sent, sent.contains("\"tid\":\"501\"") && sent.contains("\"pid\":\"0\"")
                && sent.contains("\"fid\":\"21\"") && sent.contains("同款，好用"));
    }

    @Test
    public void aRefusedReplyShowsTheServersTextAndStays() throws Exception {
        server.answer("forum/reply-thread", "{\"ret\":1,\"text\":\"回复太快了\"}");
        final PostPublicActivity activity = open();
        View root = activity.getWindow().getDecorView();
        tap(findText(root, "发送"));
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("forum/reply-thread"));

        firstEditText(root).setText("顶");
        tap(findText(root, "发送"));
        waitUntil(() -> "回复太快了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("回复太快了", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
