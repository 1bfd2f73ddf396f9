package com.talrotor.forum.forumjobs;

import static com.talrotor.forum.Replacement.exact;
import static com.talrotor.forum.Replacement.find;
import static com.talrotor.forum.Replacement.screen;
import static com.talrotor.forum.Replacement.shownTexts;
import static com.talrotor.forum.Replacement.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Forum.ForumPlateActivity;
import com.talrotor.forum.activity.Forum.ForumPublishActivity;
import com.talrotor.forum.activity.Forum.SystemPostActivity;
import com.talrotor.forum.activity.My.MyDraftActivity;
import com.talrotor.forum.fragment.forum.ForumPlatePublishFragment;
import com.talrotor.forum.service.UpLoadService;
import com.talrotor.forum.util.SettingManager;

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

/** Publishing a thread from a board's page, with two photos sent through the upload service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class, qualifiers = "w400dp-h2000dp")
public class PublishTest extends ForumJobsBase {

    private ForumPublishActivity open() throws Exception {
        replacement.signIn("xiaoming", "123456");
        // The settings that the start screen loads (title_must, picture count).
        SettingManager.getInstance().loadSettings();
        Replacement.waitFor(() -> !SettingManager.getInstance().needsLogin());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumPublishActivity.class)
                .putExtra("fid", "3").putExtra("fname", "手机数码");
        ForumPublishActivity activity = Robolectric.buildActivity(ForumPublishActivity.class, intent).setup().get();
        Replacement.waitFor(() -> find(activity.findViewById(R.id.rv_add_content), EditText.class) != null);
        return activity;
    }

    /** A photo as the picker hands it back: a file on the device. */
    private static String photo(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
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
        MyApplication.getmSeletedImg().clear();
        MyApplication.getmSeletedImg().add(photo("a.png", 0xffff0000));
        MyApplication.getmSeletedImg().add(photo("b.png", 0xff0000ff));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(ForumPublishActivity.BACK_POSITION, picker.getIntExtra("ADD_POSITION", 0)));
        Replacement.idle(100);

        activity.findViewById(R.id.tv_forum_publish).performClick();
        Intent upload = shadowOf(activity).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), upload.getComponent().getClassName());
        Intent board = next(activity);
        assertEquals(ForumPlateActivity.class.getName(), screen(board));
        Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        Replacement.waitFor(() -> row("threads", "title", "新耳机开箱") != null);

        JSONObject thread = row("threads", "title", "新耳机开箱");
        assertEquals(3, thread.getIntValue("fid"));
        JSONArray photos = thread.getJSONArray("content").getJSONObject(0).getJSONArray("attaches");
        assertEquals(2, photos.size());
        assertTrue(replacement.server.store.table("threads").size() == 6);

        ForumPlateActivity plate = beforeAnswers(() -> Robolectric.buildActivity(ForumPlateActivity.class, board).setup().get());
        View byPost = sortPage(plate, ForumPlatePublishFragment.class);
        Replacement.waitFor(() -> shownTexts(byPost).contains("新耳机开箱"));
        assertShownInOrder(byPost, "新耳机开箱", "求推荐降噪耳机", "新手机到手了，拍照效果不错");
        SystemPostActivity post = Robolectric.buildActivity(SystemPostActivity.class, new Intent()
                .putExtra("tid", thread.getString("tid"))).setup().get();
        String html = page(post);
        assertTrue(html, html.contains("files/" + photos.getJSONObject(0).getString("url"))
                && html.contains("files/" + photos.getJSONObject(1).getString("url")));
    }

    @Test
    public void aDraftKeepsAnUnsentThreadAndSendsItLater() throws Exception {
        ForumPublishActivity activity = open();
        ((EditText) activity.findViewById(R.id.edit_forumPublishTitle)).setText("周末骑行路线");
        find(activity.findViewById(R.id.rv_add_content), EditText.class).setText("先存草稿");
        activity.onBackPressed();
        Replacement.tap(exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(activity.isFinishing());

        MyDraftActivity drafts = Robolectric.buildActivity(MyDraftActivity.class).setup().get();
        Replacement.tap(waitShown(drafts, "周末骑行路线"));
        ForumPublishActivity again = Robolectric.buildActivity(ForumPublishActivity.class, next(drafts)).setup().get();
        Replacement.idle(100);
        assertEquals("周末骑行路线", ((EditText) again.findViewById(R.id.edit_forumPublishTitle)).getText().toString());
        again.findViewById(R.id.tv_forum_publish).performClick();
        Robolectric.buildService(UpLoadService.class, shadowOf(again).getNextStartedService()).create().startCommand(0, 1);
        Replacement.waitFor(() -> row("threads", "title", "周末骑行路线") != null);
        assertEquals("先存草稿", row("threads", "title", "周末骑行路线").getJSONArray("content").getJSONObject(0).getString("text"));
    }

    @Test
    public void anEmptyTitleIsRefusedWithTheAppsMessage() throws Exception {
        ForumPublishActivity activity = open();
        find(activity.findViewById(R.id.rv_add_content), EditText.class).setText("没有标题");
        activity.findViewById(R.id.tv_forum_publish).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedService());
    }
}
