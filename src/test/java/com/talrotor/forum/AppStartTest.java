package com.talrotor.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.content.Intent;

import com.talrotor.forum.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheStartScreenThenOpensTheMainTabs() {
        Host.connectWifi();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNotNull(main.getWindow().getDecorView());
    }
}
