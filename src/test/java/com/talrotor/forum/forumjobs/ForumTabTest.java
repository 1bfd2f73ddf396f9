package com.talrotor.forum.forumjobs;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.talrotor.forum.R;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.fragment.forum.ForumFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The forum tab ("论坛"): the feed of threads the server puts on it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ForumTabTest extends ForumJobsBase {

    private View show() throws Exception {
        return startBeforeAnswers(() -> {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.setTheme(R.style.AppTheme);
            Bundle args = new Bundle();
            args.putBoolean("fromActivity", true);
            args.putString("top_tab_name", "论坛");
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ForumFragment.newInstance(args)).commitNow();
            return host.getWindow().getDecorView();
        });
    }

    @Test
    public void showsTheThreadsOfTheTab() throws Exception {
        server.answer("home/forumtab", "{\"ret\":0,\"data\":{\"head\":[],\"feed\":["
                + "{\"type\":111,\"line\":1,\"data\":{\"id\":501,\"title\":\"新手机到手了\",\"desc\":\"小明\"}}]}}");
        final View root = show();
        waitUntil(() -> findText(root, "新手机到手了") != null);
        assertShown(root, "论坛");
        assertShown(root, "新手机到手了");
        assertTrue(sentData("home/forumtab"), sentData("home/forumtab").contains("\"page\":1"));
    }

    @Test
    public void aRefusedLoadShowsItsCode() throws Exception {
        server.answer("home/forumtab", "{\"ret\":7,\"text\":\"暂停访问\"}");
        final View root = show();
        waitUntil(() -> findText(root, "加载失败（7），点击重试") != null);
        assertShown(root, "加载失败（7），点击重试");
    }
}
