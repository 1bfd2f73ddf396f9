/*
 * Reuses the average red packet screen for one-to-one chats: after the parent's init it sets the
 * packet count to 1, locks that field and hides its hint.
 */
package com.talrotor.forum.fragment.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talrotor.forum.R;

/**
 * 单聊红包：和普通红包相同，只是红包个数固定为 1 个，不能修改。
 */
public class RedPacketChatFragment extends AverageRedPacketFragment {

    public static RedPacketChatFragment newInstance(Bundle extra) {
        RedPacketChatFragment instance = new RedPacketChatFragment();
        instance.setArguments(extra);
        return instance;
    }

    @Override
    protected void init() {
        super.init();
        // Runs after super.init, so the fixed count and disabled state take effect after the
        // parent's setup.
        EditText numInput = (EditText) getRootView().findViewById(R.id.et_num);
        numInput.setText("1");
        numInput.setEnabled(false);
        View numHint = getRootView().findViewById(R.id.tv_num_hint);
        // The hint view may be missing from the layout, so it is hidden only when found.
        if (numHint != null) {
            numHint.setVisibility(View.GONE);
        }
    }
}
