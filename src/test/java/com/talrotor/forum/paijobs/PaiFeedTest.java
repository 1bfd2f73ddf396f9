/*
 * Checks the pai tab of the main tabs against the seeded store: the order of the feed, the topic
 * header, opening a pai's detail page and a topic's page, and the friends tab filtered by follows.
 * Each test opens the tab through openPaiTab and finds rows by their text, so the assertions
 * depend on what the seeded pais say and the order they were created in.
 */
package com.talrotor.forum.paijobs;

import static com.talrotor.forum.Replacement.layout;
import static com.talrotor.forum.Replacement.next;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.activity.Pai.PaiTagActivity;
import com.talrotor.forum.util.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The pai tab (本地圈) of the main tabs: the latest pais, the friends' pais, the hot and video lists. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PaiFeedTest extends PaiJobsBase {

    /**
     * A thin alias of paiList, so it is null until the pai tab's fragment view is shown.
     */
    private static RecyclerView feed(MainTabActivity main) {
        return paiList(main);
    }

    @Test
    public void paiTabShowsTheStoredPaisNewestFirstUnderTheTopicsAndEachOpensItsPage() throws Exception {
        MainTabActivity main = openPaiTab(null);
        RecyclerView list = feed(main);

        View newest = row(list, "骑车路过护城河");
        View older = row(list, "楼下新开了面馆");
        assertNotNull(newest);
        assertNotNull(older);
        // Child order in the RecyclerView is display order, so a smaller index means the newer pai
        // sits higher in the list.
        assertTrue(list.indexOfChild(newest) < list.indexOfChild(older));
        assertNotNull(Replacement.findText(older, "老王"));
        assertNotNull(Replacement.findText(list, "热门话题"));

        // A pai's words and a topic open through their links (direct): the newest pai is a video.
        Replacement.findText(newest, "骑车路过护城河").performClick();
        PaiDetailActivity detail = next(main, PaiDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        Replacement.waitFor(() -> layout(screen) && Replacement.findText(screen, "骑车路过护城河") != null);
        assertNotNull(Replacement.findText(screen, "小明"));
        // Zeroes DensityUtil's static lastClickTime before this test's second click, so that click
        // is not measured against the first one.
        ReflectionHelpers.setStaticField(DensityUtil.class, "lastClickTime", 0L);
        ((View) Replacement.findText(list, "#美食#").getParent().getParent()).performClick();
        PaiTagActivity topic = next(main, PaiTagActivity.class);
        Replacement.waitFor(() -> row(newestInTopic(topic), "楼下新开了面馆") != null);
        // The topic page lists only that topic's pais, so the newest pai of the feed must not
        // appear there.
        assertNull(row(newestInTopic(topic), "骑车路过护城河"));
    }

    @Test
    public void friendsTabShowsThePaisOfWhomIFollow() throws Exception {
        // xiaoming follows 老王 only
        store().table("follows").removeAll(store().where("follows", "uid", 1));
        JSONObject follow = new JSONObject();
        follow.put("uid", 1);
        follow.put("to_uid", 3);
        store().table("follows").add(follow);
        RecyclerView list = feed(openPaiTab("xiaoming"));

        TabLayout tabs = list.findViewById(R.id.tabLayout);
        // Tab 1 of the TabLayout in the list's header is the friends' pais; selecting it reloads
        // the list in place.
        tabs.getTabAt(1).select();
        Replacement.waitFor(() -> row(list, "楼下新开了面馆") != null);

        assertNotNull(row(list, "楼下新开了面馆"));
        assertNull(row(list, "公园的花都开了"));
    }
}
