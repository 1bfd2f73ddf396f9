package com.talrotor.forum.paijobs;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pai tab (本地圈) of the main tabs: the latest pais, the friends' pais, the hot and video lists. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PaiFeedTest extends PaiJobsBase {

    private static RecyclerView feed(MainTabActivity main) {
        return paiList(main);
    }

    @Test
    public void paiTabShowsTheStoredPaisNewestFirstUnderTheTopics() throws Exception {
        RecyclerView list = feed(openPaiTab(null));

        View newest = row(list, "骑车路过护城河");
        View older = row(list, "楼下新开了面馆");
        assertNotNull(newest);
        assertNotNull(older);
        assertTrue(list.indexOfChild(newest) < list.indexOfChild(older));
        assertNotNull(Replacement.findText(older, "老王"));
        assertNotNull(Replacement.findText(list, "热门话题"));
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
        tabs.getTabAt(1).select();
        Replacement.waitFor(() -> row(list, "楼下新开了面馆") != null);

        assertNotNull(row(list, "楼下新开了面馆"));
        assertNull(row(list, "公园的花都开了"));
    }
}
