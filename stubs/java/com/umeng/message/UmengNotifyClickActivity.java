package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Umeng push's UmengNotifyClickActivity: the activity a vendor push channel opens
 * with a push message. It hands the intent that started it to onMessage.
 */
public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra("body")) {
            onMessage(getIntent());
        }
    }

    public void onMessage(Intent intent) {
    }
}
