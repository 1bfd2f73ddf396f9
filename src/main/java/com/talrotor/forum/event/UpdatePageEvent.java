/*
 * Extends MessageEvent so photo-grid changes travel as that type, and also nests three independent
 * static event types. Its own setters add no fields; they write into the inherited ones, which
 * receivers then read with the MessageEvent getters.
 */
package com.talrotor.forum.event;

import com.talrotor.forum.entity.RedPacketJsEntity;
import java.util.List;

/**
 * 交友照片表格（PhotoGridAdapter）删除、拖动照片后发出，EditPersonInfoActivity 以 MessageEvent 接收：
 * type 11 删除（text 为照片 id，localUrl 为本地视频路径），13 拖动，14 已无照片。
 */
public class UpdatePageEvent extends MessageEvent {

    /**
     * Writes the inherited protected field directly, since MessageEvent has no setter for it.
     */
    public void setVideoPath(String videoPath) {
        this.localUrl = videoPath;
    }

    /**
     * Goes through setText rather than the field, because text is private in MessageEvent.
     */
    public void setPhotoId(String photoId) {
        setText(photoId);
    }

    /**
     * Holds an envelope id, a packet list and a function name; the list is stored as passed, not
     * copied.
     */
    public static class RedPacketEvent {
        private String envelopeId;
        private List<RedPacketJsEntity> packetList;
        private String functionName;

        public List<RedPacketJsEntity> getList() {
            return packetList;
        }

        /**
         * getFunctionName and getCallbackName both return functionName.
         */
        public String getFunctionName() {
            return functionName;
        }

        public String getCallbackName() {
            return functionName;
        }

        public void setEnvelopeId(String envelopeId) {
            this.envelopeId = envelopeId;
        }

        public void setPacketList(List<RedPacketJsEntity> packetList) {
            this.packetList = packetList;
        }
    }

    /**
     * Holds one flag that is false until setHasNewEnvelope is called.
     */
    public static class NewEnvelopeEvent {
        private boolean hasNewEnvelope;

        public void setHasNewEnvelope(boolean hasNewEnvelope) {
            this.hasNewEnvelope = hasNewEnvelope;
        }
    }

    /**
     * Wraps one int type fixed by the constructor.
     */
    public static class MeetFilterEvent {
        private int type;

        public MeetFilterEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
