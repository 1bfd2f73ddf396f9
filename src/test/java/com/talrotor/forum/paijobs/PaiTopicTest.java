package com.talrotor.forum.paijobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Pai.PaiTagActivity;
import com.talrotor.forum.fragment.pai.Pai_Topic_NewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A topic's (话题) page: the topic's head and its newest pais, after a failed first load. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PaiTopicTest extends PaiJobsBase {

    @Test
    public void topicPageRetriesAfterAFailureThenShowsTheTopicAndItsPais() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiTagActivity.class)
                .putExtra(PaiTagActivity.TAG_ID, "3").putExtra(PaiTagActivity.TAG_NAME, "#春日踏青#");
        PaiTagActivity activity = Robolectric.buildActivity(PaiTagActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        waitUntil(() -> findText(screen, "点击重试") != null);
        JSONObject params = sent("side/topic");
        assertEquals("3", params.getString("topic_id"));
        assertEquals("春日踏青", params.getString("topic_name"));

        layout(screen); // the first frame: the pager makes its pages
        server.answer("side/topic", "{\"ret\":0,\"data\":{\"topic\":{\"id\":3,\"name\":\"春日踏青\",\"join_img_numStr\":\"12张图片\","
                + "\"banner_w\":750,\"banner_h\":300,\"owner\":{\"id\":\"12\",\"icon\":\"\"}},"
                + "\"list\":[{\"id\":21,\"user_id\":12,\"nickname\":\"阿云\",\"content\":\"柳树发芽了\",\"created_at\":\"刚刚\","
                + "\"like_num\":0,\"reply_num\":0,\"attaches\":[],\"likes\":[],\"replies\":[]}]}}");
        tap(findText(screen, "点击重试"));
        waitUntil(() -> findText(screen, "12张图片") != null);

        assertNotNull(findText(screen, "12张图片"));
        RecyclerView list = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Pai_Topic_NewFragment) {
                list = ((Pai_Topic_NewFragment) fragment).recyclerView;
            }
        }
        layout(list);
        assertNotNull(findText(list, "柳树发芽了"));
    }

    private static void tap(View view) {
        View v = view;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
