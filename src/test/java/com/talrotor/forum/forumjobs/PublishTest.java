/*
 * Exercises thread publishing from a board's page under Robolectric, on a tall w400dp-h2000dp
 * screen. It covers photos, a video, boards with types, classify boards with sort fields, drafts,
 * reopened failed threads and an empty title. Most tests sign in, open a board by its luntan link,
 * tap publish, name the board again on the select-board screen, fill in the title and body, and
 * tap publish. The started UpLoadService is then built and run by hand, and the thread is checked
 * in the store's threads table and on the board and post pages. The sign-in and settings loading
 * in board() come before any publish page is opened.
 */
package com.talrotor.forum.forumjobs;

import static com.talrotor.forum.Replacement.exact;
import static com.talrotor.forum.Replacement.find;
import static com.talrotor.forum.Replacement.screen;
import static com.talrotor.forum.Replacement.shownTexts;
import static com.talrotor.forum.Replacement.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Forum.ForumPlateActivity;
import com.talrotor.forum.activity.Forum.ForumPublishActivity;
import com.talrotor.forum.activity.Forum.ForumPublishSelectActivity;
import com.talrotor.forum.activity.Forum.MultiLevelSelectActivity;
import com.talrotor.forum.activity.Forum.MultipleSelectActivity;
import com.talrotor.forum.activity.Forum.SelectTypeActivity;
import com.talrotor.forum.activity.Forum.SingleSelectActivity;
import com.talrotor.forum.activity.Forum.SystemPostActivity;
import com.talrotor.forum.activity.My.MyDraftActivity;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.forum.AddImgTextEntity;
import com.talrotor.forum.entity.forum.Forum_PublishEntity;
import com.talrotor.forum.fragment.forum.ForumPlatePublishFragment;
import com.talrotor.forum.fragment.forum.ForumPlateReplyFragment;
import com.talrotor.forum.service.UpLoadService;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Publishing a thread from a board's page (the board named on the select-board screen), with photos, a type or classify info. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class, qualifiers = "w400dp-h2000dp")
public class PublishTest extends ForumJobsBase {

    /** A board's page opened by its link, once its name is shown. */
    private ForumPlateActivity board(String fid, String name) throws Exception {
        // Signs in first, so the board and publish screens run as a logged-in user.
        replacement.signIn("xiaoming", "123456");
        // The settings that the start screen loads (title_must, picture count).
        SettingManager.getInstance().loadSettings();
        // The board is opened only once the loaded settings no longer report that a login is
        // needed.
        Replacement.waitFor(() -> !SettingManager.getInstance().needsLogin());
        ForumPlateActivity plate = Robolectric.buildActivity(ForumPlateActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("luntan://threadforum/?fid=" + fid))).setup().get();
        waitShown(plate, name);
        return plate;
    }

    /** The publish page, with the board named on its select-board screen (the board's page does not name it). */
    private static ForumPublishActivity inBoard(ForumPublishActivity activity, String name) throws Exception {
        // Waits until the body editor exists inside rv_add_content, since the callers fill it
        // right after this returns.
        Replacement.waitFor(() -> find(activity.findViewById(R.id.rv_add_content), EditText.class) != null);
        // Tapping the title bar opens the select-board screen. Once a board is tapped that screen
        // finishes, which is when the choice has reached the publish page.
        activity.findViewById(R.id.publish_forum_title).performClick();
        ForumPublishSelectActivity select = Replacement.next(activity, ForumPublishSelectActivity.class);
        Replacement.tap(waitShown(select, name));
        Replacement.waitFor(select::isFinishing);
        return activity;
    }

    private ForumPublishActivity open() throws Exception {
        // Board 3 is the plain board used for threads without types or sorts.
        ForumPlateActivity plate = board("3", "手机数码");
        plate.findViewById(R.id.iv_publish).performClick();
        return inBoard(Replacement.next(plate, ForumPublishActivity.class), "手机数码");
    }

    /** A photo as the picker hands it back: a file on the device. */
    private static String photo(String name, int color) throws Exception {
        // Written to the app's cache directory so that the path points to a real, readable file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // An 8x8 bitmap filled with one color, so photos made with different colors differ in
        // their bytes.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void aThreadWithTwoPhotosHeadsItsBoard() throws Exception {
        ForumPublishActivity activity = open();
        ((EditText) activity.findViewById(R.id.edit_forumPublishTitle)).setText("新耳机开箱");
        find(activity.findViewById(R.id.rv_add_content), EditText.class).setText("音质不错，附两张图");
        activity.findViewById(R.id.rv_add_content).findViewById(R.id.item_image).performClick();
        Intent picker = next(activity);
        // The picker's choice travels through the application's selection list. It is cleared
        // first so that only these two photos are added.
        MyApplication.getmSeletedImg().clear();
        MyApplication.getmSeletedImg().add(photo("a.png", 0xffff0000));
        MyApplication.getmSeletedImg().add(photo("b.png", 0xff0000ff));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(ForumPublishActivity.BACK_POSITION, picker.getIntExtra("ADD_POSITION", 0)));
        Replacement.idle(100);

        // Publishing starts UpLoadService and returns to the board page. Robolectric does not run
        // a started service by itself, so the test builds it and calls startCommand by hand.
        activity.findViewById(R.id.tv_forum_publish).performClick();
        Intent upload = shadowOf(activity).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), upload.getComponent().getClassName());
        assertEquals(ForumPlateActivity.class.getName(), screen(next(activity)));
        Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        Replacement.waitFor(() -> row("threads", "title", "新耳机开箱") != null);

        JSONObject thread = row("threads", "title", "新耳机开箱");
        assertEquals(3, thread.getIntValue("fid"));
        JSONArray photos = thread.getJSONArray("content").getJSONObject(0).getJSONArray("attaches");
        assertEquals(2, photos.size());
        // Six rows in all, the seeded threads counted together with this one.
        assertTrue(replacement.server.store.table("threads").size() == 6);

        ForumPlateActivity plate = beforeAnswers(() -> Robolectric.buildActivity(ForumPlateActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("luntan://threadforum/?fid=3"))).setup().get());
        View byPost = sortPage(plate, ForumPlatePublishFragment.class);
        Replacement.waitFor(() -> shownTexts(byPost).contains("新耳机开箱"));
        // On the publish-time sort page the new thread must come first, above the older ones in
        // this order.
        assertShownInOrder(byPost, "新耳机开箱", "求推荐降噪耳机", "新手机到手了，拍照效果不错");
        SystemPostActivity post = Robolectric.buildActivity(SystemPostActivity.class, new Intent()
                .putExtra("tid", thread.getString("tid"))).setup().get();
        String html = page(post);
        // The HTML is passed as the assertion message. Each attachment's url must appear under
        // files/ in the post page.
        assertTrue(html, html.contains("files/" + photos.getJSONObject(0).getString("url"))
                && html.contains("files/" + photos.getJSONObject(1).getString("url")));
    }

    @Test
    public void aVideoFromThePickerEndsItsProcessingSoTheThreadCanBeSent() throws Exception {
        ForumPublishActivity activity = open();
        ((EditText) activity.findViewById(R.id.edit_forumPublishTitle)).setText("骑行视频");
        find(activity.findViewById(R.id.rv_add_content), EditText.class).setText("路上拍的");
        activity.findViewById(R.id.rv_add_content).findViewById(R.id.item_image).performClick();
        Intent picker = next(activity);
        // a file on the device, named as a camera names it
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "VID_20251206_112000.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        MyApplication.getmSeletedImg().clear();
        MyApplication.getmSeletedImg().add(video.getAbsolutePath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(ForumPublishActivity.BACK_POSITION, picker.getIntExtra("ADD_POSITION", 0)));
        Replacement.idle(100);
        // The app's compressing flag must clear, and then the cell's progress holder must be GONE,
        // before publishing is tried.
        Replacement.waitFor(() -> !MyApplication.getInstance().isComressing());
        // the cell's progress goes once the compression ends
        Replacement.waitFor(() -> activity.findViewById(R.id.rv_add_content).findViewById(R.id.pgb_holder).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.rv_add_content).findViewById(R.id.pgb_holder).getVisibility());

        // 发布 is no longer refused as still processing: the thread goes to the upload service
        activity.findViewById(R.id.tv_forum_publish).performClick();
        // The latest toast text is used as the assertion message, so a refusal shows why no
        // service started.
        assertNotNull(ShadowToast.getTextOfLatestToast(), shadowOf(activity).getNextStartedService());
    }

    @Test
    public void aBoardWithTypesMakesThePublishChooseOneAndItsListFiltersByIt() throws Exception {
        ForumPlateActivity plate = board("4", "摄影");
        plate.findViewById(R.id.iv_publish).performClick();
        ForumPublishActivity activity = inBoard(Replacement.next(plate, ForumPublishActivity.class), "摄影");
        ((EditText) activity.findViewById(R.id.edit_forumPublishTitle)).setText("雨后街角");
        find(activity.findViewById(R.id.rv_add_content), EditText.class).setText("下班路上");
        // Without a type chosen, the forum_message_theme toast shows and no upload service is
        // started.
        activity.findViewById(R.id.tv_forum_publish).performClick();
        assertEquals(activity.getString(R.string.forum_message_theme), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedService());

        // Tapping a type and publishing again now starts the service.
        Replacement.tap(waitShown(activity, "街拍"));
        activity.findViewById(R.id.tv_forum_publish).performClick();
        Robolectric.buildService(UpLoadService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        Replacement.waitFor(() -> row("threads", "title", "雨后街角") != null);
        assertEquals(4, row("threads", "title", "雨后街角").getIntValue("fid"));
        // The chosen type is stored as typeid 2 on the thread of board 4.
        assertEquals(2, row("threads", "title", "雨后街角").getIntValue("typeid"));

        // Tapping the board name opens a popup of types; choosing one filters the board's list.
        Replacement.tap(plate.findViewById(R.id.tv_forum_name));
        Replacement.tap(exact(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "街拍"));
        View byReply = sortPage(plate, ForumPlateReplyFragment.class);
        Replacement.waitFor(() -> shownTexts(byReply).contains("雨后街角"));
        // The filtered list must keep the new thread and drop a thread of another type. The shown
        // texts are the message if this fails.
        assertTrue(shownTexts(byReply).toString(), shownTexts(byReply).contains("雨后街角") && !shownTexts(byReply).contains("晚霞随手拍"));
        assertEquals("街拍", ((TextView) plate.findViewById(R.id.tv_forum_name)).getText().toString());
    }

    /** Taps the classify field named name on the publish page and returns the choice screen it opens. */
    private static <T extends Activity> T field(ForumPublishActivity activity, String name, Class<T> screen) throws Exception {
        ((View) waitShown(activity, name).getParent()).findViewById(R.id.ll_select).performClick();
        return Replacement.next(activity, screen);
    }

    /** The publish page of 美食天地's sort 菜谱, opened from the board's page. */
    private ForumPublishActivity recipe() throws Exception {
        ForumPlateActivity plate = board("2", "美食天地");
        plate.findViewById(R.id.iv_publish).performClick();
        // Board 2 asks for a sort before it opens the publish page, through SelectTypeActivity.
        SelectTypeActivity sorts = Replacement.next(plate, SelectTypeActivity.class);
        Replacement.tap(waitShown(sorts, "菜谱"));
        return inBoard(Replacement.next(sorts, ForumPublishActivity.class), "美食天地");
    }

    @Test
    public void aClassifyBoardTakesItsSortAndFieldsAndKeepsThemWithTheThread() throws Exception {
        ForumPublishActivity activity = recipe();

        MultiLevelSelectActivity cuisine = field(activity, "菜系", MultiLevelSelectActivity.class);
        // A multi-level choice: a cuisine and then a flavor, shown on the publish page joined by a
        // dash.
        Replacement.tap(waitShown(cuisine, "川菜"));
        Replacement.tap(waitShown(cuisine, "麻辣"));
        SingleSelectActivity level = field(activity, "难度", SingleSelectActivity.class);
        Replacement.tap(waitShown(level, "简单"));
        MultipleSelectActivity meals = field(activity, "适合", MultipleSelectActivity.class);
        Replacement.tap(waitShown(meals, "午餐"));
        Replacement.tap(waitShown(meals, "晚餐"));
        // The multiple choice is kept only after 确定 is tapped.
        Replacement.tap(waitShown(meals, "确定"));
        waitShown(activity, "川菜-麻辣");

        ((EditText) activity.findViewById(R.id.edit_forumPublishTitle)).setText("水煮鱼");
        find(activity.findViewById(R.id.rv_add_content), EditText.class).setText("鱼片先腌十分钟");
        activity.findViewById(R.id.tv_forum_publish).performClick();
        Robolectric.buildService(UpLoadService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        Replacement.waitFor(() -> row("threads", "title", "水煮鱼") != null);
        JSONObject thread = row("threads", "title", "水煮鱼");
        assertEquals(2, thread.getIntValue("fid"));
        // The thread keeps the sort it was published under, sortid 1, together with board 2.
        assertEquals(1, thread.getIntValue("sortid"));
        String html = page(Robolectric.buildActivity(SystemPostActivity.class, new Intent()
                .putExtra("tid", thread.getString("tid"))).setup().get());
        // Each field shows on the post page as name：value, and the multiple choice is joined by a
        // comma.
        assertTrue(html, html.contains("菜系：川菜-麻辣") && html.contains("难度：简单") && html.contains("适合：午餐,晚餐"));
    }

    @Test
    public void aClassifyThreadMovedToABoardWithoutPublishDataIsSentWithoutItsSort() throws Exception {
        ForumPublishActivity activity = recipe();
        waitShown(activity, "菜系");
        // a board whose publish settings (forum/get-forum) come back without data
        replacement.server.on("forum/get-forum", call -> null);
        // Moving the thread to board 3 must drop board 2's sort, so it is stored with fid 3 and
        // sortid 0.
        inBoard(activity, "手机数码");
        ((EditText) activity.findViewById(R.id.edit_forumPublishTitle)).setText("换了版块");
        find(activity.findViewById(R.id.rv_add_content), EditText.class).setText("不再是菜谱");
        activity.findViewById(R.id.tv_forum_publish).performClick();
        Intent upload = shadowOf(activity).getNextStartedService();
        assertNotNull(ShadowToast.getTextOfLatestToast(), upload);
        Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        Replacement.waitFor(() -> row("threads", "title", "换了版块") != null);
        assertEquals(3, row("threads", "title", "换了版块").getIntValue("fid"));
        assertEquals(0, row("threads", "title", "换了版块").getIntValue("sortid"));
    }

    @Test
    public void anEmailClassifyFieldTakesTextWithTheEmailKeyboard() throws Exception {
        // Adds an email-type field to the first sort of board 2 in the store before the publish
        // page loads it.
        row("boards", "fid", 2).getJSONArray("sorts").getJSONObject(0).getJSONArray("data").add(JSON.parseObject(
                "{\"kindid\": 4, \"name\": \"邮箱\", \"type\": \"email\", \"required\": 0, \"desc\": \"联系邮箱\", \"identifier\": \"email\"}"));
        EditText email = ((View) waitShown(recipe(), "邮箱").getParent()).findViewById(R.id.et_num_content);
        // The field's input takes text with the email-address variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, email.getInputType());
    }

    @Test
    public void aDraftKeepsAnUnsentThreadAndSendsItLater() throws Exception {
        ForumPublishActivity activity = open();
        ((EditText) activity.findViewById(R.id.edit_forumPublishTitle)).setText("周末骑行路线");
        find(activity.findViewById(R.id.rv_add_content), EditText.class).setText("先存草稿");
        // Back asks whether to keep the thread; 确定 keeps it as a draft and closes the page.
        activity.onBackPressed();
        Replacement.tap(exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(activity.isFinishing());

        MyDraftActivity drafts = Robolectric.buildActivity(MyDraftActivity.class).setup().get();
        Replacement.tap(waitShown(drafts, "周末骑行路线"));
        // Tapping the draft starts the publish page, which is built from that started intent and
        // must show the saved title.
        ForumPublishActivity again = Robolectric.buildActivity(ForumPublishActivity.class, next(drafts)).setup().get();
        Replacement.idle(100);
        assertEquals("周末骑行路线", ((EditText) again.findViewById(R.id.edit_forumPublishTitle)).getText().toString());
        again.findViewById(R.id.tv_forum_publish).performClick();
        Robolectric.buildService(UpLoadService.class, shadowOf(again).getNextStartedService()).create().startCommand(0, 1);
        Replacement.waitFor(() -> row("threads", "title", "周末骑行路线") != null);
        // The body saved in the draft is what gets sent.
        assertEquals("先存草稿", row("threads", "title", "周末骑行路线").getJSONArray("content").getJSONObject(0).getString("text"));
    }

    /**
     * The publish page of a thread whose sending failed, kept without a draft id (cid), opened with
     * the extras that the publish page reads for a failed post, with its text changed.
     */
    private ForumPublishActivity changedFailedThread() throws Exception {
        board("3", "手机数码");
        // The failed thread gets a null id. After the insert, its body row and the
        // edit_item_database_id extra both take failed.getId().
        String uid = String.valueOf(UserManager.getInstance().getUid());
        Forum_PublishEntity failed = new Forum_PublishEntity(null, uid, 3, "手机数码", "周末骑行路线", "没发出去", 0, 0, null);
        DatabaseManager.getForumPublishDao().insert(failed);
        DatabaseManager.getImgTextDao().insert(new AddImgTextEntity(null, "没发出去", -1L, failed.getId(), uid, ""));
        // editPublishFailedForum together with edit_item_database_id opens the publish page on
        // that stored thread.
        ForumPublishActivity activity = Robolectric.buildActivity(ForumPublishActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ForumPublishActivity.class).putExtra("editPublishFailedForum", true).putExtra("edit_item_database_id", String.valueOf(failed.getId()))).setup().get();
        Replacement.waitFor(() -> find(activity.findViewById(R.id.rv_add_content), EditText.class) != null);
        find(activity.findViewById(R.id.rv_add_content), EditText.class).setText("改好了再发");
        return activity;
    }

    /** Leaves the changed failed thread, keeping it (确定), and finds it in 草稿箱. */
    private static void exitKeepingTheDraft(ForumPublishActivity activity) throws Exception {
        // Back and 确定 must close the page, and 草稿箱 must then show both the title and the changed
        // body.
        activity.onBackPressed();
        Replacement.tap(exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(activity.isFinishing());

        MyDraftActivity drafts = Robolectric.buildActivity(MyDraftActivity.class).setup().get();
        waitShown(drafts, "周末骑行路线");
        waitShown(drafts, "改好了再发");
    }

    @Test
    public void aChangedFailedThreadWithoutADraftIdIsKeptAsADraft() throws Exception {
        exitKeepingTheDraft(changedFailedThread());
    }

    @Test
    public void aChangedFailedThreadWithoutTypesMovedToABoardWithTypesIsKeptAsADraft() throws Exception {
        // Moving the thread to board 4 loads that board's types, which must not stop it being kept
        // as a draft.
        ForumPublishActivity activity = inBoard(changedFailedThread(), "摄影");
        waitShown(activity, "街拍");
        exitKeepingTheDraft(activity);
    }

    @Test
    public void aChangedFailedThreadWithoutADraftIdIsSent() throws Exception {
        ForumPublishActivity activity = changedFailedThread();
        activity.findViewById(R.id.tv_forum_publish).performClick();
        Robolectric.buildService(UpLoadService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        Replacement.waitFor(() -> row("threads", "title", "周末骑行路线") != null);
        // The changed body, not the one stored with the failed thread, is what gets sent.
        assertEquals("改好了再发", row("threads", "title", "周末骑行路线").getJSONArray("content").getJSONObject(0).getString("text"));
    }

    @Test
    public void anEmptyTitleIsRefusedWithTheAppsMessage() throws Exception {
        ForumPublishActivity activity = open();
        find(activity.findViewById(R.id.rv_add_content), EditText.class).setText("没有标题");
        activity.findViewById(R.id.tv_forum_publish).performClick();
        // With no title, the page refuses with this toast and starts no upload service.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedService());
    }
}
