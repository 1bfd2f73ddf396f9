package com.talrotor.forum.forumjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talrotor.forum.R;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Forum.ForumPlateActivity;
import com.talrotor.forum.activity.Forum.ForumPublishActivity;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.entity.forum.Forum_PublishEntity;
import com.talrotor.forum.service.UpLoadService;
import com.talrotor.forum.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Publishing a thread: the post is stored in the local database and handed to the upload service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PublishTest extends ForumJobsBase {

    @Test
    public void publishStoresThePostAndSendsItToTheBoard() throws Exception {
        UserDataEntity user = new UserDataEntity();
        user.setUid(8);
        user.setUsername("小明");
        UserManager.getInstance().setUserData(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumPublishActivity.class)
                .putExtra("fid", "21").putExtra("fname", "手机论坛");
        ForumPublishActivity activity = Robolectric.buildActivity(ForumPublishActivity.class, intent).setup().get();
        waitUntil(() -> firstEditText(activity.findViewById(R.id.rv_add_content)) != null);

        ((EditText) activity.findViewById(R.id.edit_forumPublishTitle)).setText("新手机到手了");
        firstEditText(activity.findViewById(R.id.rv_add_content)).setText("屏幕很清楚");
        activity.findViewById(R.id.tv_forum_publish).performClick();

        List<Forum_PublishEntity> stored = DatabaseManager.getForumPublishDao().loadAll();
        assertEquals(1, stored.size());
        Forum_PublishEntity post = stored.get(0);
        assertEquals("8", post.getUid());
        assertEquals(21, post.getFid());
        assertEquals("新手机到手了", post.getForumTitle());
        assertEquals("屏幕很清楚", post.getForumContent());

        Intent upload = shadowOf(activity).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), upload.getComponent().getClassName());
        assertEquals((long) post.getId(), upload.getLongExtra("postid", -1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForumPlateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra(ForumPlateActivity.FID));
        assertEquals((long) post.getId(), next.getLongExtra("post_in_db_id", -1));

        server.answer("forum/post-new-thread", "{\"ret\":0,\"data\":{\"tid\":\"9001\"}}");
        Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        waitUntil(() -> DatabaseManager.getForumPublishDao().loadAll().isEmpty());
        String sent = sentData("forum/post-new-thread");
        assertTrue(sent, sent.contains("\"fid\":21") && sent.contains("\"title\":\"新手机到手了\"")
                && sent.contains("\"text\":\"屏幕很清楚\""));
        assertTrue(DatabaseManager.getForumPublishDao().loadAll().isEmpty());
    }
}
