/*
 * Searches from ForumSearchActivity and checks the results page that its web view loads.
 * Robolectric's WebView shadow records the loaded URL but does not fetch the page, so search opens
 * that URL itself and reads the HTML. The history check builds a second search screen after a
 * search. The empty-keyword test expects a toast and no URL loaded.
 */
package com.talrotor.forum.forumjobs;

import static com.talrotor.forum.Replacement.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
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

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Searching from the home tab: the site's search page for the keyword, and the kept search history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class SearchTest extends ForumJobsBase {

    /** Searches for keyword and returns the page that the search screen's web view shows. */
    private static String search(ForumSearchActivity activity, String keyword) throws Exception {
        ((SearchForumBar) activity.findViewById(R.id.search_forum_bar)).getSearchEditText().setText(keyword);
        Replacement.tap(waitShown(activity, "搜索"));
        // The results go to the system_webview on the search screen, not to a new screen.
        final ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.system_webview));
        // Waits until the last URL ends with this keyword, URL-encoded, so an earlier search's URL
        // is not mistaken for this one.
        Replacement.waitFor(() -> web.getLastLoadedUrl() != null
                && web.getLastLoadedUrl().endsWith("keyword=" + URLEncoder.encode(keyword, "UTF-8")));
        try (InputStream in = new URL(web.getLastLoadedUrl()).openStream()) {
            // The \A delimiter makes Scanner return the whole stream as one token.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void findsThreadsBoardsAndUsersByKeywordAndKeepsTheKeyword() throws Exception {
        ForumSearchActivity activity = Robolectric.buildActivity(ForumSearchActivity.class).setup().get();
        String page = search(activity, "耳机");
        // 耳机 matches only thread 4's title, which the page links through QFH5.jumpThread.
        assertTrue(page, page.contains("求推荐降噪耳机") && page.contains("QFH5.jumpThread(4)"));
        assertFalse(page, page.contains("新手机到手了") || page.contains("红烧肉") || page.contains("晚霞"));
        page = search(activity, "数码");
        // 数码 matches board 3's name but no thread title, so only a board link appears.
        assertTrue(page, page.contains("QFH5.jumpThreadList(3)") && !page.contains("QFH5.jumpThread("));
        page = search(activity, "小红");
        // 小红 matches user 2 and not user 1.
        assertTrue(page, page.contains("QFH5.jumpUser(2)") && !page.contains("QFH5.jumpUser(1)"));

        ForumSearchActivity again = Robolectric.buildActivity(ForumSearchActivity.class).setup().get();
        // A new search screen shows 耳机 among its past searches, so the keyword was kept beyond the
        // activity.
        waitShown(again, "耳机");
    }

    @Test
    public void anEmptyKeywordIsRefusedWithTheAppsMessage() throws Exception {
        ForumSearchActivity activity = Robolectric.buildActivity(ForumSearchActivity.class).setup().get();
        ((SearchForumBar) activity.findViewById(R.id.search_forum_bar)).getSearchEditText().setText("  ");
        Replacement.tap(waitShown(activity, "搜索"));
        assertEquals("请输入搜索内容……", ShadowToast.getTextOfLatestToast());
        // No URL was loaded, so the search page was never requested.
        assertEquals(null, shadowOf((WebView) activity.findViewById(R.id.system_webview)).getLastLoadedUrl());
    }
}
