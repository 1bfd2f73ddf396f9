package com.talrotor.forum.paijobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.greendao.ImagePathEntityDao;
import com.greendao.Pai_PublishEntityDao;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.activity.Pai.PaiPublishActivity;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.pai.ImagePathEntity;
import com.talrotor.forum.entity.pai.Pai_PublishEntity;
import com.talrotor.forum.service.UpLoadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Publishing a pai: text and picked images go to the greenDAO draft, then the upload starts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PaiPublishTest extends PaiJobsBase {

    @After
    public void clearPicked() {
        MyApplication.getmSeletedImg().clear();
    }

    private PaiPublishActivity open() throws Exception {
        return open(false);
    }

    private PaiPublishActivity open(boolean textOnly) throws Exception {
        signIn(5, "小王");
        server.answer("home/base-setting", "{\"ret\":0,\"data\":{\"third_app_token\":\"t\",\"wap_token\":\"w\",\"allowdomain\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class)
                .putExtra("need_start_photo_select_activity", false).putExtra("long_click_publish_text", textOnly);
        final PaiPublishActivity activity = Robolectric.buildActivity(PaiPublishActivity.class, intent).setup().get();
        waitUntil(() -> activity.findViewById(R.id.btn_publish).hasOnClickListeners());
        return activity;
    }

    private static List<Pai_PublishEntity> publishes() {
        return DatabaseManager.getPaiPublishDao().queryBuilder()
                .where(Pai_PublishEntityDao.Properties.Uid.eq("5")).list();
    }

    @Test
    public void publishStoresTextAndImagesThenOpensTheUploadingDetail() throws Exception {
        File image = File.createTempFile("beach", ".jpg");
        MyApplication.getmSeletedImg().add(image.getPath());
        PaiPublishActivity activity = open();

        ((EditText) activity.findViewById(R.id.pai_publish_et_input)).setText("周末的海边");
        activity.findViewById(R.id.btn_publish).performClick();

        List<Pai_PublishEntity> stored = publishes();
        assertEquals(1, stored.size());
        Pai_PublishEntity entity = stored.get(0);
        assertEquals("周末的海边", entity.getAtContent());
        List<ImagePathEntity> images = DatabaseManager.getImagePathDao().queryBuilder()
                .where(ImagePathEntityDao.Properties.PaiPublish.eq(entity.getId())).list();
        assertEquals(1, images.size());
        assertEquals(image.getPath(), images.get(0).getPath());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaiDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(entity.getId().longValue(), next.getLongExtra("upload_entity_id", -1));
        Intent upload = next.getParcelableExtra("serviceIntent");
        assertEquals(UpLoadService.class.getName(), upload.getComponent().getClassName());
        assertEquals(entity.getId().longValue(), upload.getLongExtra("upload_entity_id", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyPublishIsRefusedAndNothingStored() throws Exception {
        PaiPublishActivity activity = open();

        activity.findViewById(R.id.btn_publish).performClick();

        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, publishes().size());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void textOnlyPaiIsSentByTheUploadServiceAndItsDraftRemoved() throws Exception {
        PaiPublishActivity activity = open(true);
        ((EditText) activity.findViewById(R.id.pai_publish_et_input)).setText("今天开心");
        activity.findViewById(R.id.btn_publish).performClick();
        assertEquals(1, publishes().size());
        Intent upload = shadowOf(activity).getNextStartedActivity().getParcelableExtra("serviceIntent");

        server.answer("side/create", "{\"ret\":0,\"data\":{\"id\":55}}");
        UpLoadService service = Robolectric.buildService(UpLoadService.class, upload).create().get();
        service.onStartCommand(upload, 0, 1);
        waitUntil(() -> server.last("side/create") != null && publishes().isEmpty());

        assertEquals("今天开心", sent("side/create").getString("content"));
        assertEquals(0, publishes().size());
    }
}
