/*
 * Turns a JSON string from the server into a local outgoing text message and stores it in the chat
 * store. It then posts ConversationChangedEvent on the application bus. All work runs in one
 * static method, in this order: check the input, build the message, copy the extra keys, save,
 * then post.
 */
package com.talrotor.forum.easemob.utils;

import android.text.TextUtils;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.event.chat.ConversationChangedEvent;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 打招呼：服务器代发打招呼消息后返回这条消息（JSON：to 对方环信 id、content 文字，其余字段为扩展属性），
 * 在本地会话中记下这条已发送的消息。
 */
public class PaiChatHelper {

    /**
     * Returns without doing anything if the string is empty, no chat user is logged in, or to or
     * content is missing or empty. Malformed JSON is only logged. Nothing is sent over the network
     * here: the message is saved locally and is already marked SUCCESS.
     */
    public static void handlePaiChatData(String data) {
        if (TextUtils.isEmpty(data) || EMClient.getInstance().getCurrentUser() == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(data);
            String to = object.optString("to");
            String content = object.optString("content");
            if (TextUtils.isEmpty(to) || TextUtils.isEmpty(content)) {
                return;
            }
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.addBody(new EMTextMessageBody(content));
            message.setTo(to);
            message.setStatus(EMMessage.Status.SUCCESS);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every other key becomes a string attribute, because optString converts values to
                // text. For example, {"to":"u1","content":"hi","type":3} gives an attribute
                // type="3".
                if (!"to".equals(key) && !"content".equals(key)) {
                    message.setAttribute(key, object.optString(key));
                }
            }
            EMClient.getInstance().chatManager().saveMessage(message);
            MyApplication.getBus().post(new ConversationChangedEvent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
