/*
 * Opens the all-boards screen as 小红 through its deep link. Picking a category must swap the boards
 * shown, following a board must write a board_favs row, and tapping a board must start
 * ForumPlateActivity with the board's id and name. The store is read through row and the started
 * screen through next, both from ForumJobsBase.
 */
package com.talrotor.forum.forumjobs;

import static com.talrotor.forum.Replacement.exact;
import static com.talrotor.forum.Replacement.screen;
import static com.talrotor.forum.Replacement.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talrotor.forum.Replacement;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Forum.ForumPlateActivity;
import com.talrotor.forum.activity.Forum.Forum_AllActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** All boards ("全部版块"), opened from the home tab's board module: categories on the left, their boards on the right. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class BoardListTest extends ForumJobsBase {

    @Test
    public void showsTheBoardsOfTheChosenCategoryFollowsOneAndOpensIt() throws Exception {
        replacement.signIn("xiaohong", "123456");
        Forum_AllActivity activity = Robolectric.buildActivity(Forum_AllActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("luntan://allforum/"))).setup().get();
        View root = activity.getWindow().getDecorView();
        // Before a category is picked, 美食天地 shows and 手机数码 does not.
        waitShown(activity, "美食天地");
        assertNull(exact(root, "手机数码"));

        // Tapping the 数码 category replaces the list: 摄影 appears and 美食天地 is gone.
        Replacement.tap(waitShown(activity, "数码"));
        waitShown(activity, "摄影");
        assertNull(exact(root, "美食天地"));
        // The first 关注 shown is tapped and turns into 已关注; 小红 (uid 2) then has a board_favs row
        // with fid 3, the id the 手机数码 board carries below.
        Replacement.tap(waitShown(activity, "关注"));
        waitShown(activity, "已关注");
        assertNotNull(row("board_favs", "uid", 2));
        assertEquals(3, row("board_favs", "uid", 2).getIntValue("fid"));

        Replacement.tap(waitShown(activity, "手机数码"));
        // The board's id and name travel as the FID and FNAME extras, with the id as a string.
        Intent board = next(activity);
        assertEquals(ForumPlateActivity.class.getName(), screen(board));
        assertEquals("3", board.getStringExtra(ForumPlateActivity.FID));
        assertEquals("手机数码", board.getStringExtra(ForumPlateActivity.FNAME));
    }
}
