/*
 * Robolectric tests of publishing a pai: photos picked on the device, text with a topic or an
 * @mention, a recorded and edited video, drafts, the topic picker's paging, the emoji panel, and
 * the refusal of empty content. Publishing does not talk to the server directly.
 * PaiPublishActivity hands over an upload intent, usually as the "serviceIntent" extra of the next
 * activity it starts, and each test runs UpLoadService with that intent by hand. The test then
 * waits until the store holds pai id 5 and checks the stored JSON, or reopens a feed, topic page
 * or video list to see the new pai first. Several tests stop replacement.server after a first page
 * has loaded to check the retry footer on a failed next page.
 */
package com.talrotor.forum.paijobs;

import static com.talrotor.forum.Replacement.find;
import static com.talrotor.forum.Replacement.layout;
import static com.talrotor.forum.Replacement.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.Host;
import com.talrotor.forum.R;
import com.talrotor.forum.Replacement;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.My.MyDraftActivity;
import com.talrotor.forum.activity.Pai.PaiPublishActivity;
import com.talrotor.forum.activity.Pai.PaiTagActivity;
import com.talrotor.forum.activity.Pai.Pai_Publish_ChooseTopicActivity;
import com.talrotor.forum.activity.Pai.adapter.PaiSearchTopicAdapter;
import com.talrotor.forum.activity.My.SelectContactsActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.activity.photo.PhotoActivity;
import com.talrotor.forum.activity.photo.SeeSelectedPhotoActivity;
import com.talrotor.forum.activity.publish.camera.CameraActivity;
import com.talrotor.forum.activity.publish.camera.CameraConfig;
import com.talrotor.forum.activity.publish.edit.video.PublishEditVideoActivity;
import com.talrotor.forum.activity.video.ShortVideoActivity;
import com.talrotor.forum.entity.my.MyDraftEntity;
import com.talrotor.forum.service.LocalDataStore;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.service.UpLoadService;
import com.talrotor.forum.wedgit.TwoButtonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Publishing a pai from the pai tab: photos from the device and a topic, sent through the upload service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PaiPublishTest extends PaiJobsBase {

    /** From the pai tab's camera button, the two device pictures picked: the publish screen. */
    private PaiPublishActivity pickTwoPhotos(MainTabActivity main) throws Exception {
        // Puts exactly two images on the device, so the picker grid below is expected to hold two
        // cells.
        Host.deviceImages("lake", "tower");
        main.findViewById(R.id.fl_maintab).findViewById(R.id.imv_pai).performClick();
        PhotoActivity photos = next(main, PhotoActivity.class);
        RecyclerView grid = find(photos.getWindow().getDecorView(), RecyclerView.class);
        // Clicks go to the grid's children, which exist only after layout and binding, so both
        // conditions are awaited first.
        Replacement.waitFor(() -> layout(grid) && grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        photos.findViewById(R.id.btn_commit).performClick();
        PaiPublishActivity publish = next(photos, PaiPublishActivity.class);
        // The publish button gets its click listener only once the screen has finished setting up;
        // these tests use that as the screen's ready signal throughout.
        Replacement.waitFor(() -> publish.findViewById(R.id.btn_publish).hasOnClickListeners());
        return publish;
    }

    @Test
    public void paiWithTwoPhotosAndATopicHeadsTheFeedAndItsTopic() throws Exception {
        PaiPublishActivity publish = pickTwoPhotos(openPaiTab("xiaoming"));
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("登高望远 #春日踏青#");
        publish.findViewById(R.id.btn_publish).performClick();
        // The upload request travels as the "serviceIntent" extra of the activity started after
        // publishing; Robolectric does not run started services by itself, so the test builds
        // UpLoadService from it and calls startCommand directly.
        Intent upload = shadowOf(publish).getNextStartedActivity().getParcelableExtra("serviceIntent");
        Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        // Id 5 is the new pai: the store holds four pais before anything is published, as the
        // empty-pai test asserts.
        Replacement.waitFor(() -> store().find("pais", "id", 5) != null);

        JSONObject pai = store().find("pais", "id", 5);
        // Both picked photos arrive as attaches, and the content keeps the #topic# markup exactly
        // as typed.
        assertEquals(2, pai.getJSONArray("attaches").size());
        assertEquals("登高望远 #春日踏青#", pai.getString("content"));
        // Opening a fresh pai tab reloads the feed, so the new pai's position reflects what was
        // stored.
        RecyclerView feed = paiList(openPaiTab(null));
        View first = row(feed, "登高望远");
        assertNotNull(first);
        assertTrue(feed.indexOfChild(first) < feed.indexOfChild(row(feed, "骑车路过护城河")));

        // The topic in the row's text is a ClickableSpan; calling the first span's onClick has the
        // same effect as a tap on it.
        TextView text = Replacement.findText(first, "#春日踏青#");
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        // The topic page is started from the feed's activity, which is reached through the list's
        // context.
        PaiTagActivity topic = next((Activity) feed.getContext(), PaiTagActivity.class);
        Replacement.waitFor(() -> row(newestInTopic(topic), "登高望远") != null);
        // The older pai 公园的花都开了 is also on this topic's page, so the page lists more than just the
        // new pai.
        assertNotNull(row(newestInTopic(topic), "公园的花都开了"));
    }

    @Test
    public void aPickedPhotoIsPreviewedAndDroppedBeforePublishing() throws Exception {
        PaiPublishActivity publish = pickTwoPhotos(openPaiTab("xiaoming"));
        GridView grid = publish.findViewById(R.id.photo_grid);
        // Without this layout the GridView has no children to click; clicking item 0 opens the
        // preview at the first photo.
        layout(grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        SeeSelectedPhotoActivity preview = next(publish, SeeSelectedPhotoActivity.class);
        // The counter reads position/total: 1/2 before the deletion and 1/1 after the shown photo
        // is deleted.
        assertEquals("1/2", text(preview.getWindow().getDecorView(), R.id.tv_select));
        preview.findViewById(R.id.btn_del).performClick();
        assertEquals("1/1", text(preview.getWindow().getDecorView(), R.id.tv_select));
        preview.findViewById(R.id.rl_finish).performClick();
        // Robolectric passes no result between activities on its own, so the preview's result
        // intent is handed to the publish screen against the request that screen started.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("只留一张");
        publish.findViewById(R.id.btn_publish).performClick();
        Intent upload = shadowOf(publish).getNextStartedActivity().getParcelableExtra("serviceIntent");
        Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        Replacement.waitFor(() -> store().find("pais", "id", 5) != null);

        // Only the photo left after the deletion is uploaded.
        assertEquals(1, store().find("pais", "id", 5).getJSONArray("attaches").size());
    }

    /** Touches the recorder's button, as a finger does: one tap starts a section, the next ends it. */
    private static void touch(View button) {
        // A down and an up at the same point, 50 ms apart and sharing one down time, make a plain
        // tap rather than a long press.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Opens the recorder from the Pai tab, in video mode, as xiaoming. */
    private CameraActivity openVideoRecorder() throws Exception {
        MainTabActivity main = openPaiTab("xiaoming");
        Bundle videoFirst = new Bundle();
        videoFirst.putBoolean("show_default_photo", false);
        // The false show_default_photo flag is passed with the PAI camera mode; the recorder
        // opened this way is the one in video mode.
        NavigationUtils.openCameraWithExtras(main, videoFirst, CameraConfig.CAMERA_USE_MODE.PAI);
        CameraActivity camera = next(main, CameraActivity.class);
        // Gives the recorder time to start before any test touches its button.
        Replacement.idle(1000);
        return camera;
    }

    @Test
    public void videoFromTheRecorderIsEditedPublishedAndHeadsTheVideoList() throws Exception {
        CameraActivity camera = openVideoRecorder();
        // Start, 4 s of idle time, stop: one section of about 4 s, which matches the 4000 ms
        // duration registered for the file below.
        touch(camera.findViewById(R.id.recordButton));
        Replacement.idle(4000);
        touch(camera.findViewById(R.id.recordButton));
        Replacement.idle(500);
        camera.findViewById(R.id.imv_next_step).performClick();
        Replacement.idle(500);
        // The recorder starts the editor for a result; the test builds the editor itself from that
        // intent, since Robolectric does not launch it.
        Intent toEdit = shadowOf(camera).getNextStartedActivityForResult().intent;
        PublishEditVideoActivity edit = Robolectric.buildActivity(PublishEditVideoActivity.class, toEdit).setup().get();
        edit.findViewById(R.id.btn_next_step).performClick();
        // The editor finishes once its output is ready; the video_path in its result must name a
        // real file.
        Replacement.waitFor(edit::isFinishing);
        String video = shadowOf(edit).getResultIntent().getStringExtra("video_path");
        assertTrue(new File(video).isFile());
        // What the device's media framework reads of a 4 s video (Robolectric reads no files).
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        // Handing the editor's result back to the recorder is what makes it go on to the publish
        // screen.
        shadowOf(camera).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        PaiPublishActivity publish = next(camera, PaiPublishActivity.class);
        Replacement.waitFor(() -> publish.findViewById(R.id.btn_publish).hasOnClickListeners());
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("护城河的傍晚");
        publish.findViewById(R.id.btn_publish).performClick();
        Intent upload = shadowOf(publish).getNextStartedActivity().getParcelableExtra("serviceIntent");
        Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        Replacement.waitFor(() -> store().find("pais", "id", 5) != null);

        JSONObject sent = store().find("pais", "id", 5).getJSONObject("video");
        // The stored url ends in .mp4 and holds no slash, so what was sent is a bare file name and
        // not a device path.
        assertTrue(sent.getString("url").endsWith(".mp4") && !sent.getString("url").contains("/"));
        ShortVideoActivity videos = Robolectric.buildActivity(ShortVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShortVideoActivity.class)).setup().get();
        RecyclerView list = find(videos.getWindow().getDecorView(), RecyclerView.class);
        Replacement.waitFor(() -> row(list, "护城河的傍晚") != null);
        // The new video is listed above the older 骑车路过护城河.
        assertTrue(list.indexOfChild(row(list, "护城河的傍晚")) < list.indexOfChild(row(list, "骑车路过护城河")));
    }

    @Test
    public void aSlideUpToZoomWhileRecordingKeepsTheSectionRecording() throws Exception {
        CameraActivity camera = openVideoRecorder();
        View button = camera.findViewById(R.id.recordButton);
        touch(button);
        Replacement.idle(1000);
        // A second press while the section is recording: it slides 305 px up (from y 5 to y -300)
        // before lifting, which is the zoom gesture.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 5, -300, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 5, -300, 0));
        Replacement.idle(500);

        // The delete-section button stays hidden, so the slide did not end the section.
        assertFalse(camera.findViewById(R.id.imv_delete_section).isShown());
        // The next plain tap ends the section, and only then does the delete-section button show.
        touch(button);
        Replacement.idle(500);
        assertTrue(camera.findViewById(R.id.imv_delete_section).isShown());
    }

    @Test
    public void aTopicTappedInThePickerClosesItWithThatTopic() throws Exception {
        MainTabActivity main = openPaiTab("xiaoming");
        // A long press on the camera button opens the publish screen with no photo picker in front
        // of it.
        main.findViewById(R.id.fl_maintab).findViewById(R.id.imv_pai).performLongClick();
        PaiPublishActivity publish = next(main, PaiPublishActivity.class);
        Replacement.waitFor(() -> publish.findViewById(R.id.btn_publish).hasOnClickListeners());
        publish.findViewById(R.id.tv_topic).performClick();
        Pai_Publish_ChooseTopicActivity picker = next(publish, Pai_Publish_ChooseTopicActivity.class);
        RecyclerView topics = find(picker.getWindow().getDecorView(), RecyclerView.class);
        Replacement.waitFor(() -> row(topics, "好吃的都在这里") != null);

        row(topics, "好吃的都在这里").performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result carries the topic's name wrapped in #, not the row text that was matched to
        // find it.
        assertEquals("#美食#", shadowOf(picker).getResultIntent().getStringExtra("pai_name"));
    }

    /** The topic picker from the text publish screen (a long press on the camera button), its topics there. */
    private Pai_Publish_ChooseTopicActivity openTopicPicker() throws Exception {
        MainTabActivity main = openPaiTab("xiaoming");
        main.findViewById(R.id.fl_maintab).findViewById(R.id.imv_pai).performLongClick();
        PaiPublishActivity publish = next(main, PaiPublishActivity.class);
        Replacement.waitFor(() -> publish.findViewById(R.id.btn_publish).hasOnClickListeners());
        publish.findViewById(R.id.tv_topic).performClick();
        Pai_Publish_ChooseTopicActivity picker = next(publish, Pai_Publish_ChooseTopicActivity.class);
        // Ready once the first page of topics is bound, so callers can stop the server and know
        // only later pages will fail.
        Replacement.waitFor(() -> row(find(picker.getWindow().getDecorView(), RecyclerView.class), "好吃的都在这里") != null);
        return picker;
    }

    @Test
    public void aNextPageOfTopicsThatFailsOffersARetryAtTheEnd() throws Exception {
        Pai_Publish_ChooseTopicActivity picker = openTopicPicker();
        RecyclerView topics = find(picker.getWindow().getDecorView(), RecyclerView.class);
        replacement.server.stop();

        Replacement.swipeUp(topics);
        Replacement.waitFor(() -> Replacement.findText(topics, "加载失败，点击重试") != null);
        assertNotNull(Replacement.findText(topics, "加载失败，点击重试"));
    }

    @Test
    public void aNextPageOfFoundTopicsThatFailsOffersARetryAtTheEnd() throws Exception {
        Pai_Publish_ChooseTopicActivity picker = openTopicPicker();
        RecyclerView topics = find(picker.getWindow().getDecorView(), RecyclerView.class);
        ((EditText) picker.findViewById(R.id.et_searchornewtopic)).setText("美");
        // Typing a search swaps the list's adapter to PaiSearchTopicAdapter; waiting for that swap
        // and its results makes the failed next page a page of search results.
        Replacement.waitFor(() -> topics.getAdapter() instanceof PaiSearchTopicAdapter && row(topics, "好吃的都在这里") != null);
        replacement.server.stop();

        Replacement.swipeUp(topics);
        Replacement.waitFor(() -> Replacement.findText(topics, "加载失败，点击重试") != null);
        assertNotNull(Replacement.findText(topics, "加载失败，点击重试"));
    }

    @Test
    public void paiThatAtsXiaohongShowsHerNameAsALinkInTheFeed() throws Exception {
        MainTabActivity main = openPaiTab("xiaoming");
        main.findViewById(R.id.fl_maintab).findViewById(R.id.imv_pai).performLongClick();
        PaiPublishActivity publish = next(main, PaiPublishActivity.class);
        Replacement.waitFor(() -> publish.findViewById(R.id.btn_publish).hasOnClickListeners());
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("一起看花 ");
        // Opens the contact picker; tapping 小红 there returns to the publish screen with the
        // mention added.
        publish.findViewById(R.id.ll_at).performClick();
        SelectContactsActivity pick = next(publish, SelectContactsActivity.class);
        Replacement.waitFor(() -> Replacement.findText(pick.getWindow().getDecorView(), "小红") != null);
        Replacement.tap(Replacement.findText(pick.getWindow().getDecorView(), "小红"));
        publish.findViewById(R.id.btn_publish).performClick();
        Intent upload = shadowOf(publish).getNextStartedActivity().getParcelableExtra("serviceIntent");
        Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        Replacement.waitFor(() -> store().find("pais", "id", 5) != null);

        RecyclerView feed = paiList(openPaiTab(null));
        TextView text = Replacement.findText(row(feed, "一起看花"), "一起看花");
        // The mention follows the typed text after its trailing space; trim removes any whitespace
        // around the whole text.
        assertEquals("一起看花 @小红", text.getText().toString().trim());
        int at = text.getText().toString().indexOf("@小红");
        ((Spanned) text.getText()).getSpans(at, at + 3, ClickableSpan.class)[0].onClick(text);
        // The person page is started from the application context, so it is read from the
        // application's shadow and not the activity's.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), page.getComponent().getClassName());
        // The uid extra is a string, "2" for 小红.
        assertEquals("2", page.getStringExtra("uid"));
    }

    @Test
    public void emptyPaiIsRefusedWithTheAppsMessage() throws Exception {
        MainTabActivity main = openPaiTab("xiaoming");
        main.findViewById(R.id.fl_maintab).findViewById(R.id.imv_pai).performLongClick();
        PaiPublishActivity publish = next(main, PaiPublishActivity.class);
        Replacement.waitFor(() -> publish.findViewById(R.id.btn_publish).hasOnClickListeners());

        publish.findViewById(R.id.btn_publish).performClick();

        // Publishing with no text shows this toast instead of uploading.
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        // Nothing was started for upload, and the store still holds only its four seeded pais.
        assertNull(shadowOf(publish).getNextStartedActivity());
        assertEquals(4, store().rows("pais").size());
    }

    /** Taps the first emoji on the shown page of the screen's emoji panel, once the panel shows. */
    private static void tapFirstEmoji(PaiPublishActivity publish) throws Exception {
        // The face button opens the emoji panel; the test waits until its ViewPager shows before
        // it looks for pages.
        publish.findViewById(R.id.ll_face).performClick();
        Replacement.waitFor(() -> publish.findViewById(R.id.viewpager).isShown());
        // The ViewPager holds several GridView pages, so only the one currently shown is used.
        GridView page = Replacement.all(publish.findViewById(R.id.viewpager), GridView.class).stream()
                .filter(View::isShown).findFirst().get();
        layout(page);
        page.performItemClick(page.getChildAt(0), 0, 0);
    }

    @Test
    public void theEmojiPanelStillPicksEmojiAfterTheScreenTurns() throws Exception {
        MainTabActivity main = openPaiTab("xiaoming");
        main.findViewById(R.id.fl_maintab).findViewById(R.id.imv_pai).performLongClick();
        // The screen is built from the intent main started, and the controller is kept so
        // recreate() can rebuild it as a screen turn does.
        ActivityController<PaiPublishActivity> controller = Robolectric.buildActivity(PaiPublishActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Replacement.waitFor(() -> controller.get().findViewById(R.id.btn_publish).hasOnClickListeners());
        tapFirstEmoji(controller.get());

        // recreate() tears the activity down and builds a new one from its saved state.
        PaiPublishActivity turned = controller.recreate().get();
        tapFirstEmoji(turned);

        // Each emoji tap inserts the code [s:1]; one tap before the turn and one after give two
        // codes, so the text survives the turn and the rebuilt panel still inserts emoji.
        assertEquals("[s:1][s:1]", ((EditText) turned.findViewById(R.id.pai_publish_et_input)).getText().toString());
    }

    @Test
    public void aLongPressOnTheCameraButtonOpensOnlyTheTextPublishScreen() throws Exception {
        MainTabActivity main = openPaiTab("xiaoming");
        View button = main.findViewById(R.id.fl_maintab).findViewById(R.id.imv_pai);
        long now = SystemClock.uptimeMillis();
        // The down and the up are a full second apart, long enough to count as a long press; the
        // up takes the current clock as its event time.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Replacement.idle(1000);
        button.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        Replacement.idle(300);

        // Exactly one screen starts, compared by class name; the null that follows shows no photo
        // picker was started as well.
        assertEquals(PaiPublishActivity.class.getName(), Replacement.screen(shadowOf(main).getNextStartedActivity()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aPaiKeptAsADraftOpensAgainFromMyDraftBox() throws Exception {
        MainTabActivity main = openPaiTab("xiaoming");
        main.findViewById(R.id.fl_maintab).findViewById(R.id.imv_pai).performLongClick();
        PaiPublishActivity publish = next(main, PaiPublishActivity.class);
        Replacement.waitFor(() -> publish.findViewById(R.id.btn_publish).hasOnClickListeners());
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("河边骑车");
        // Back with unsent text raises a dialog; its OK button keeps the pai as a draft and closes
        // the screen.
        publish.findViewById(R.id.btn_back).performClick();
        ((TwoButtonDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        assertTrue(publish.isFinishing());

        Replacement.tap(main.findViewById(R.id.ll_discovery));
        View my = main.getWindow().getDecorView();
        // Up to 20 rounds: each idles 100 ms and then scrolls every shown list down by 400 px,
        // until the draft box entry appears.
        for (int i = 0; i < 20 && Replacement.exact(my, "草稿箱") == null; i++) {
            Replacement.idle(100);
            Replacement.all(my, RecyclerView.class).stream().filter(View::isShown).forEach(list -> list.scrollBy(0, 400));
        }
        Replacement.tap(Replacement.exact(my, "草稿箱"));
        MyDraftActivity drafts = next(main, MyDraftActivity.class);
        // Waits until the draft's text shows on the drafts screen, then opens it.
        Replacement.tap(Replacement.waitShown(drafts, "河边骑车"));
        PaiPublishActivity draft = next(drafts, PaiPublishActivity.class);
        Replacement.waitFor(() -> draft.findViewById(R.id.btn_publish).hasOnClickListeners());
        // The reopened draft restores the text that was typed.
        assertEquals("河边骑车", ((EditText) draft.findViewById(R.id.pai_publish_et_input)).getText().toString());
    }

    @Test
    public void aVideoKeptAsADraftBeforeItHasACoverIsStillKept() throws Exception {
        MainTabActivity main = openPaiTab("xiaoming");
        // What the album picker sends on for a picked video: no cover. This video's first frame
        // cannot be read, so no cover is ever made for it.
        Intent picked = new Intent(main, PaiPublishActivity.class).putExtra("need_start_photo_select_activity", false)
                .putExtra("VIDEO_PATH", new File(RuntimeEnvironment.getApplication().getCacheDir(), "river.mp4").getPath());
        PaiPublishActivity publish = Robolectric.buildActivity(PaiPublishActivity.class, picked).setup().get();
        Replacement.waitFor(() -> publish.findViewById(R.id.btn_publish).hasOnClickListeners());
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("河边的视频");
        publish.findViewById(R.id.btn_back).performClick();
        ((TwoButtonDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();

        assertTrue(publish.isFinishing());
        // Drafts are read from LocalDataStore for the current uid; exactly one is kept, and its
        // subtitle is the typed text.
        List<MyDraftEntity> drafts = LocalDataStore.getDraftsByUser(String.valueOf(UserManager.getInstance().getUid()));
        assertEquals(1, drafts.size());
        assertEquals("河边的视频", drafts.get(0).getSubTitle());
    }

    @Test
    public void aPaiFromAScreenThatSkipsItsDetailPageIsUploadedAllTheSame() throws Exception {
        MainTabActivity main = openPaiTab("xiaoming");
        main.findViewById(R.id.fl_maintab).findViewById(R.id.imv_pai).performLongClick();
        // The skip-detail flag set, under its key (one of the first commit's hidden strings, empty in this tree).
        Intent skipDetail = shadowOf(main).getNextStartedActivity().putExtra("", true);
        PaiPublishActivity publish = Robolectric.buildActivity(PaiPublishActivity.class, skipDetail).setup().get();
        Replacement.waitFor(() -> publish.findViewById(R.id.btn_publish).hasOnClickListeners());
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("不看详情直接发");
        publish.findViewById(R.id.btn_publish).performClick();

        // On this path the upload service is started directly, not passed as an activity's extra,
        // so the intent is read from getNextStartedService.
        Intent upload = shadowOf(publish).getNextStartedService();
        assertNotNull(upload);
        Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        Replacement.waitFor(() -> store().find("pais", "id", 5) != null);
        // The uploaded pai keeps the typed content.
        assertEquals("不看详情直接发", store().find("pais", "id", 5).getString("content"));
    }
}
