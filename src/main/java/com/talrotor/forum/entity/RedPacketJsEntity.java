/*
 * Holds red-packet details: a source, a packet id and name, a user envelope id, an open flag and a
 * scheme string, all behind plain getters and setters.
 */
package com.talrotor.forum.entity;

public class RedPacketJsEntity {

    private String source;

    private int packetId;
    private String packetName;

    /**
     * The initial values 0 and false are the same as the Java defaults, so these initialisers
     * change nothing.
     */
    private int  user_envelope_id = 0;
    private boolean isOpen = false;


    /**
     * scheme starts as an empty string, so getScheme returns a non-null value unless null is set
     * explicitly; source and packetName have no such default and start as null.
     */
    private String scheme = "";

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getUser_envelope_id() {
        return user_envelope_id;
    }

    public void setUser_envelope_id(int user_envelope_id) {
        this.user_envelope_id = user_envelope_id;
    }

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPacketName() {
        return packetName;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }

    /**
     * The boolean field isOpen is exposed as isOpen and setOpen, the usual bean naming for a
     * boolean property.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
