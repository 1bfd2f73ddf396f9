package com.talrotor.forum.paijobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.ShadowSoLoader;
import com.talrotor.forum.activity.Pai.Pai_NearDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Nearby pais (附近动态): the located point goes to the server, its pais are listed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class PaiNearbyTest extends PaiJobsBase {

    @Test
    public void nearbySendsTheLocatedPointAndListsThePais() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        server.answer("side/near-user-list", "{\"ret\":0,\"data\":[{\"id\":41,\"user_id\":12,\"nickname\":\"阿云\","
                + "\"content\":\"楼下新开了面馆\",\"created_at\":\"刚刚\",\"like_num\":0,\"reply_num\":0,"
                + "\"attaches\":[],\"likes\":[],\"replies\":[]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Pai_NearDynamicActivity.class)
                .putExtra(Pai_NearDynamicActivity.SIDE_ID, 40);
        Pai_NearDynamicActivity activity = Robolectric.buildActivity(Pai_NearDynamicActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        waitUntil(() -> server.last("side/near-user-list") != null && layoutAnd(screen) && findText(screen, "楼下新开了面馆") != null);

        JSONObject params = sent("side/near-user-list");
        assertEquals(40, params.getIntValue("side_id"));
        assertEquals("39.915", params.getString("latitude"));
        assertEquals("116.404", params.getString("longitude"));
        assertNotNull(findText(screen, "楼下新开了面馆"));
    }

    private static boolean layoutAnd(View screen) {
        layout(screen);
        return true;
    }
}
