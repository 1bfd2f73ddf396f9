package com.talrotor.forum.forumjobs;

import static com.talrotor.forum.Replacement.screen;
import static com.talrotor.forum.Replacement.waitShown;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Forum.ForumPlateActivity;
import com.talrotor.forum.activity.Forum.SystemPostActivity;
import com.talrotor.forum.activity.HomeSpecialTopicActivity;
import com.talrotor.forum.activity.Pai.PaiTagActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home tab: its columns from home/get-tabs and the info flow built from the forum's threads and boards. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class, qualifiers = "w400dp-h2000dp")
public class HomeTabTest extends ForumJobsBase {

    @Test
    public void showsTheColumnsAndTheForumAndOpensItsItems() throws Exception {
        MainTabActivity main = openMainTabs();
        waitShown(main, "推荐");
        waitShown(main, "热帖");
        waitShown(main, "活动");
        Replacement.tap(waitShown(main, "灌水区"));
        Intent board = next(main);
        assertEquals(ForumPlateActivity.class.getName(), screen(board));
        assertEquals("1", board.getData().getQueryParameter("fid"));

        Replacement.tap(waitShown(main, "老王私房红烧肉做法"));
        Intent thread = next(main);
        assertEquals(SystemPostActivity.class.getName(), screen(thread));
        assertEquals("3", thread.getData().getQueryParameter("tid"));

        Replacement.idle(600);
        Replacement.tap(waitShown(main, "周末去哪儿"));
        Intent subject = next(main);
        assertEquals(HomeSpecialTopicActivity.class.getName(), screen(subject));
        assertEquals("1", subject.getData().getQueryParameter("sid"));

        Replacement.idle(600);
        Replacement.tap(waitShown(main, "#春日踏青#"));
        Intent topic = next(main);
        assertEquals(PaiTagActivity.class.getName(), screen(topic));
        assertEquals("1", topic.getData().getQueryParameter("tid"));
    }
}
