package com.talrotor.forum.forumjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.talrotor.forum.R;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Forum.ForumPlateActivity;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.entity.forum.Forum_PublishEntity;
import com.talrotor.forum.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A board's page: its name, its threads, and publishing from it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ThreadListTest extends ForumJobsBase {

    private static final String BOARD = "{\"ret\":0,\"data\":{\"head\":[],\"feed\":["
            + "{\"type\":111,\"line\":1,\"data\":{\"id\":501,\"title\":\"新手机到手了\",\"desc\":\"小明\"}},"
            + "{\"type\":111,\"line\":1,\"data\":{\"id\":502,\"title\":\"求推荐耳机\",\"desc\":\"小红\"}}],"
            + "\"ext\":{\"tabid\":1,\"forum\":{\"fid\":21,\"name\":\"手机论坛\",\"isfavor\":0}}}}";

    private ForumPlateActivity open(String fid) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), ForumPlateActivity.class)
                .putExtra(ForumPlateActivity.FID, fid).putExtra(ForumPlateActivity.FNAME, "手机论坛"));
    }

    private ForumPlateActivity open(Intent intent) throws Exception {
        return startBeforeAnswers(() -> Robolectric.buildActivity(ForumPlateActivity.class, intent).setup().get());
    }

    @Test
    public void showsTheBoardsThreadsAndSendsGuestsToLoginToPublish() throws Exception {
        server.answer("forum/forum-info", BOARD);
        server.answer("forum/get-threads", "{\"ret\":0,\"data\":{\"feed\":[]}}");
        ForumPlateActivity activity = open("21");
        final View root = activity.getWindow().getDecorView();
        waitUntil(() -> findText(root, "新手机到手了") != null);

        assertShown(root, "新手机到手了");
        assertShown(root, "手机论坛");
        assertTrue(sentData("forum/forum-info"), sentData("forum/forum-info").contains("\"fid\":\"21\""));

        activity.findViewById(R.id.iv_publish).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPostBeingSentShowsFirstWithItsState() throws Exception {
        UserDataEntity user = new UserDataEntity();
        user.setUid(8);
        user.setUsername("小明");
        UserManager.getInstance().setUserData(user);
        Forum_PublishEntity post = new Forum_PublishEntity();
        post.setUid("8");
        post.setFid(21);
        post.setForumTitle("[s:12]我的新帖");
        post.setForumContent("屏幕很清楚");
        DatabaseManager.getForumPublishDao().insert(post);
        server.answer("forum/forum-info", BOARD);
        server.answer("forum/get-threads", "{\"ret\":0,\"data\":{\"feed\":[]}}");

        ForumPlateActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ForumPlateActivity.class)
                .putExtra(ForumPlateActivity.FID, "21").putExtra(ForumPlateActivity.FNAME, "手机论坛")
                .putExtra("post_in_db_id", (long) post.getId()));
        final View root = activity.getWindow().getDecorView();
        waitUntil(() -> findText(root, "我的新帖") != null);
        assertShown(root, "我的新帖");
        assertShown(root, "发送中...");
    }

    @Test
    public void aFailedLoadShowsItsCode() throws Exception {
        server.answer("forum/forum-info", "{\"ret\":3,\"text\":\"版块不存在\"}");
        ForumPlateActivity activity = open("99");
        final View root = activity.getWindow().getDecorView();
        waitUntil(() -> findText(root, "加载失败（3），点击重试") != null);
        assertShown(root, "加载失败（3），点击重试");
    }
}
