package com.talrotor.forum.forumjobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.talrotor.forum.R;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Forum.ForumSearchActivity;
import com.talrotor.forum.wedgit.SearchForumBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Searching: the keyword opens the site's search page and is kept in the search history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class SearchTest extends ForumJobsBase {

    @Test
    public void searchOpensTheSearchPageAndKeepsTheKeyword() throws Exception {
        ForumSearchActivity activity = Robolectric.buildActivity(ForumSearchActivity.class).setup().get();
        SearchForumBar bar = activity.findViewById(R.id.search_forum_bar);
        View root = activity.getWindow().getDecorView();

        bar.getSearchEditText().setText("  ");
        tap(findText(root, "搜索"));
        assertEquals("请输入搜索内容……", ShadowToast.getTextOfLatestToast());

        bar.getSearchEditText().setText("耳机");
        tap(findText(root, "搜索"));
        final ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.system_webview));
        waitUntil(() -> web.getLastLoadedUrl() != null);
        assertEquals(server.url() + "wap/search?keyword=%E8%80%B3%E6%9C%BA", web.getLastLoadedUrl());

        ForumSearchActivity again = Robolectric.buildActivity(ForumSearchActivity.class).setup().get();
        final View againRoot = again.getWindow().getDecorView();
        waitUntil(() -> findText(againRoot, "耳机") != null);
        assertShown(againRoot, "耳机");
    }
}
