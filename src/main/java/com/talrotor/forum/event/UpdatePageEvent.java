package com.talrotor.forum.event;

import com.talrotor.forum.entity.RedPacketJsEntity;
import java.util.List;

public class UpdatePageEvent {
    private int type;
    private String videoPath;
    private String photoId;

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public static class RedPacketEvent {
        private String envelopeId;
        private List<RedPacketJsEntity> packetList;
        private String functionName;

        public List<RedPacketJsEntity> getList() {
            return packetList;
        }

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

    public static class NewEnvelopeEvent {
        private boolean hasNewEnvelope;

        public void setHasNewEnvelope(boolean hasNewEnvelope) {
            this.hasNewEnvelope = hasNewEnvelope;
        }
    }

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
