/*
 * Relay screen opened when a push notification is tapped. onMessage hands the message body to a
 * Handler on the main thread. The handler parses the body as JSON into a UMessage and passes it to
 * MyApplication.dealWithUmengMessage when it has extras. Otherwise, or when parsing fails, it
 * opens MainTabActivity. Either way, the finally block finishes this activity.
 */
package com.talrotor.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击推送通知后进入的中转界面，处理消息后关闭
 */
public class MiPushActivity extends UmengNotifyClickActivity {

    private static String className = "com.talrotor.forum.activity.MiPushActivity";
    /**
     * The Handler is created with this activity on the main thread, so the body is processed there
     * after onMessage returns.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String body = (String) msg.obj;
            try {
                UMessage message = new UMessage(new JSONObject(body));
                if (message.extra != null) {
                    MyApplication.dealWithUmengMessage(MiPushActivity.this, message, true);
                } else {
                    Intent intent = new Intent(MiPushActivity.this, MainTabActivity.class);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Intent intent = new Intent(MiPushActivity.this, MainTabActivity.class);
                startActivity(intent);
            } finally {
                //处理完消息后关闭此界面
                finish();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // The body can be null; new JSONObject(null) then throws, which is caught and leads to the
        // main screen.
        String body = intent.getStringExtra("body");
        Message msg = Message.obtain();
        msg.obj = body;
        handler.sendMessage(msg);
    }
}
