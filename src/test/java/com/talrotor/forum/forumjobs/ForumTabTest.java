/*
 * Opens the main tabs, switches to the forum tab and checks that the thread list changes order
 * with the chosen sort tab, then that tapping a thread starts the post screen. Threads are told
 * apart by their "author · board" line, so order is checked on shown text rather than on list
 * positions.
 */
package com.talrotor.forum.forumjobs;

import static com.talrotor.forum.Replacement.screen;
import static com.talrotor.forum.Replacement.shownTexts;
import static com.talrotor.forum.Replacement.waitShown;
import static org.junit.Assert.assertEquals;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Forum.SystemPostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The forum tab ("论坛") of the main tabs: the forum's threads under its sort tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class, qualifiers = "w400dp-h2000dp")
public class ForumTabTest extends ForumJobsBase {

    @Test
    public void showsTheThreadsOfTheChosenSortAndOpensOne() throws Exception {
        MainTabActivity main = openMainTabs();
        Replacement.tap(main.findViewById(R.id.ll_forum));
        // 最新回复 is a sort tab's label, so seeing it means the sort tabs are built before the list
        // is read.
        waitShown(main, "最新回复");
        waitShown(main, "小明 · 灌水区");
        assertShownInOrder(main.getWindow().getDecorView(), "老王 · 美食天地", "小红 · 摄影", "小红 · 手机数码", "老王 · 手机数码", "小明 · 灌水区");

        Replacement.tap(waitShown(main, "最新发表"));
        // The new sort loads asynchronously, so this waits until the two rows have swapped.
        // Asserting straight after the tap could still see the previous order.
        Replacement.waitFor(() -> shownTexts(main).indexOf("小红 · 摄影") < shownTexts(main).indexOf("老王 · 美食天地"));
        assertShownInOrder(main.getWindow().getDecorView(), "小红 · 摄影", "老王 · 手机数码", "老王 · 美食天地", "小红 · 手机数码", "小明 · 灌水区");
        Replacement.tap(waitShown(main, "小红 · 摄影"));
        assertEquals(SystemPostActivity.class.getName(), screen(next(main)));
    }
}
