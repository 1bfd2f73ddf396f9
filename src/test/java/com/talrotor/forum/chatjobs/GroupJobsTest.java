package com.talrotor.forum.chatjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrotor.forum.Host;
import com.talrotor.forum.R;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.TestServer;
import com.talrotor.forum.activity.Chat.GroupMembersActivity;
import com.talrotor.forum.activity.Chat.NewGroupActivity;
import com.talrotor.forum.common.api.BaseUrls;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.service.UpLoadService;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Group jobs: creating a group and listing its members. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class GroupJobsTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        Host.connectWifi();
        server = new TestServer();
        BaseUrls.setCurrentHost(server.url());
        UserDataEntity user = new UserDataEntity();
        user.setUid(301);
        user.setUsername("群主");
        UserManager.getInstance().setUserData(user);
    }

    @After
    public void tearDown() {
        server.stop();
        UserManager.getInstance().setUserData(null);
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void creatingAGroupAsksForEachFieldThenHandsTheFormToTheUploadService() {
        NewGroupActivity activity = Robolectric.buildActivity(NewGroupActivity.class).setup().get();
        View commit = activity.findViewById(R.id.btn_commit);
        commit.performClick();
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_group_name)).setText("骑行群");
        commit.performClick();
        assertEquals("请输入群描述", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_group_description)).setText("周末一起骑车");
        assertEquals("6/300", ((TextView) activity.findViewById(R.id.tv_description_num)).getText().toString());
        commit.performClick();
        assertEquals("请选择群头像", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());

        AppPrefs.getInstance().setString("tempGroupAvatar", "/sdcard/avatar.jpg");
        commit.performClick();
        Intent upload = shadowOf(activity).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), upload.getComponent().getClassName());
        assertEquals(15, upload.getIntExtra("type", 0));
        assertEquals("骑行群", upload.getStringExtra("name"));
        assertEquals("周末一起骑车", upload.getStringExtra("desc"));
        assertEquals("/sdcard/avatar.jpg", upload.getStringExtra("cover"));
        assertEquals("", AppPrefs.getInstance().getString("tempGroupAvatar", ""));
    }

    @Test
    public void groupMembersAreLoadedFromTheServer() throws Exception {
        server.answer("group/group-user-list", "{\"ret\":0,\"data\":{\"is_end\":1,\"users\":["
                + "{\"uid\":\"11\",\"user_id\":11,\"nickname\":\"骑手甲\",\"avatar\":\"\",\"is_admin\":1},"
                + "{\"uid\":\"12\",\"user_id\":12,\"nickname\":\"骑手乙\",\"avatar\":\"\",\"is_admin\":0}]}}");
        GroupMembersActivity activity = Robolectric.buildActivity(GroupMembersActivity.class,
                new Intent().putExtra("groupId", 88).putExtra("groupNum", 2)).setup().get();
        RecyclerView list = activity.findViewById(R.id.listview);
        for (int i = 0; i < 100 && texts(list).size() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
        }
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("骑手甲") && shown.contains("骑手乙"));
        String sent = java.net.URLDecoder.decode(server.last("group/group-user-list").body, "UTF-8");
        assertTrue(sent, sent.contains("\"gid\":88"));
    }
}
