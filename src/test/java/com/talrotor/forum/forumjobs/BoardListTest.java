package com.talrotor.forum.forumjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Forum.ForumPlateActivity;
import com.talrotor.forum.activity.Forum.Forum_AllActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The board list ("全部版块"): parent boards on the left, the chosen one's boards on the right. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class BoardListTest extends ForumJobsBase {

    private static final String FORUMS = "{\"ret\":0,\"data\":{\"forums\":["
            + "{\"fid\":1,\"name\":\"生活\",\"showextra\":0,\"subforum\":["
            + "{\"fid\":\"11\",\"name\":\"美食天地\",\"favors\":\"12\",\"isfavor\":0},"
            + "{\"fid\":\"12\",\"name\":\"旅游攻略\",\"favors\":\"3\",\"isfavor\":1}]},"
            + "{\"fid\":2,\"name\":\"数码\",\"showextra\":0,\"subforum\":["
            + "{\"fid\":\"21\",\"name\":\"手机论坛\",\"favors\":\"7\",\"isfavor\":0}]}]}}";

    @Test
    public void showsBoardsOfTheChosenParentAndOpensABoard() throws Exception {
        server.answer("forum/forums", FORUMS);
        final Forum_AllActivity activity = Robolectric.buildActivity(Forum_AllActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        waitUntil(() -> findText(root, "美食天地") != null);

        assertShown(root, "旅游攻略");
        assertShown(root, "已关注");
        assertNull(findText(root, "手机论坛"));
        assertTrue(server.last("forum/forums").body.contains("data="));

        tap(findText(root, "数码"));
        waitUntil(() -> findText(root, "手机论坛") != null);
        assertShown(root, "手机论坛");
        assertNull(findText(root, "美食天地"));

        tap(findText(root, "手机论坛"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForumPlateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra(ForumPlateActivity.FID));
        assertEquals("手机论坛", next.getStringExtra(ForumPlateActivity.FNAME));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetries() throws Exception {
        server.answer("forum/forums", "{\"ret\":5,\"text\":\"维护中\"}");
        Forum_AllActivity activity = Robolectric.buildActivity(Forum_AllActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        waitUntil(() -> findText(root, "加载失败（5），点击重试") != null);
        View failed = assertShown(root, "加载失败（5），点击重试");

        server.answer("forum/forums", FORUMS);
        tap(failed);
        waitUntil(() -> findText(root, "美食天地") != null);
        assertShown(root, "美食天地");
    }
}
