/*
 * Hosts the flow for sending a red packet. The SendPacketEntity arrives as the "red_packet_entity"
 * extra, and the screen closes at once if it is missing. The toolbar title depends on the target
 * type. The content fragment loads only when SettingManager calls onBaseSettingSucceed with
 * success: RedPacketChatFragment for a chat target, RedPacketTabFragment for all others. A failure
 * shows a retry that reloads the settings. A PayResultEvent with code 9000 posts a RedPacketTarget
 * on the app bus and closes the screen.
 */
package com.talrotor.forum.activity.redpacket;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.entity.packet.SendPacketEntity;
import com.talrotor.forum.event.RedPacketTarget;
import com.talrotor.forum.event.pay.PayResultEvent;
import com.talrotor.forum.fragment.chat.RedPacketChatFragment;
import com.talrotor.forum.fragment.chat.RedPacketTabFragment;
import com.talrotor.forum.util.SettingManager;

/***
 *   发送红包页面
 */

public class SendRedPacketActivity extends BaseActivity implements SettingManager.BaseSettingListener {

    public static final String TAG = "SendRedPacketActivity";


    private Toolbar toolbar;
    private SendPacketEntity packetEntity;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_send_red_packet);
        setSlidrCanBack();
        // Registered here and unregistered in onDestroy, so onEvent receives bus posts for as long
        // as the activity lives.
        MyApplication.getBus().register(this);

        if (loadingView != null){
            loadingView.showLoading();
        }

        findViews();

        setupViews();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
    }

    private void setupViews() {


        if (getIntent() != null){
            packetEntity  = (SendPacketEntity) getIntent().getSerializableExtra("red_packet_entity");
        }

        if (packetEntity == null){
            finish();
            return;
        }

        // Chat and group targets get one title; every other target type gets the share title.
        if (packetEntity.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT || packetEntity.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP){
            setupToolbar(toolbar,"发红包");
        }else {
            setupToolbar(toolbar,"发分享红包");
        }

        // The singleton calls back into this activity until the listener is cleared on success or
        // in onDestroy.
        SettingManager.getInstance().setListener(this);
        findViewById(R.id.fl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SettingManager.getInstance().setListener(null);
        MyApplication.getBus().unregister(this);
    }

    //接收到支付结果后在做处理
    public void onEvent(PayResultEvent event){
        // Only code 9000 is handled; any other code, or a null event, leaves the screen open.
        if (event != null && event.getCode() == 9000){
            if (packetEntity != null){
                MyApplication.getBus().post(new RedPacketTarget(packetEntity.getTargetType(),packetEntity.getTargetId()));
            }
            finish();
        }
    }

    @Override
    public void onBaseSettingSucceed(boolean isSuccess) {

        if (isSuccess){
            // Cleared before the fragment loads, so later settings loads cannot load it a second
            // time.
            SettingManager.getInstance().setListener(null);
            if (loadingView != null){
                loadingView.dismissLoadingView();
            }

            // The same entity goes to the fragment under the same key used for the intent extra.
            Bundle bundle = new Bundle();
            bundle.putSerializable("red_packet_entity",packetEntity);

            if (packetEntity.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT){
                //单聊红包
                loadRootFragment(R.id.fl_container, RedPacketChatFragment.newInstance(bundle));
            }else {
                loadRootFragment(R.id.fl_container, RedPacketTabFragment.newInstance(bundle));
            }
        }else {
            if (loadingView != null){
                loadingView.showFailed(9998);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry reloads settings, and the result comes back through this same
                        // callback.
                        SettingManager.getInstance().loadSettings();
                    }
                });
            }
        }


    }
}
