/*
 * Two constructors cover different updates for one envelope id: one sets the opened flag, the
 * other a message id.
 */
package com.talrotor.forum.event.chat;

public class RedPacketStatusEvent {
    private String envelopeId;
    private boolean opened;
    private String messageId;

    public RedPacketStatusEvent(String envelopeId, boolean opened) {
        this.envelopeId = envelopeId;
        this.opened = opened;
    }

    /**
     * Leaves opened at its default of false, since only the envelope and message ids are set here.
     */
    public RedPacketStatusEvent(String envelopeId, String messageId) {
        this.envelopeId = envelopeId;
        this.messageId = messageId;
    }
}
