/*
 * Mutable holder for one chat message: its id, the text and a separate blocked text, the sending
 * device, time, locale, a chat version number and a deleted flag. The public no-argument
 * constructor and the get/set pairs let an instance be built empty and filled one field at a time.
 */
package com.garvavo.modernage2.models;

import java.util.Date;

/**
 * A chat message as stored in the "chat" collection.
 */
public class FirebaseMessage {

    private String idMessage;
    private String message;
    private String blockedMessage;
    private String idDevice;
    private Date timestamp;
    private String locale;
    private int versionChat;
    private boolean isDeleted;

    /**
     * Leaves every field at its default: the strings and timestamp null, versionChat 0 and
     * isDeleted false.
     */
    public FirebaseMessage() {
    }

    public String getIdMessage() {
        return idMessage;
    }

    public void setIdMessage(String idMessage) {
        this.idMessage = idMessage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBlockedMessage() {
        return blockedMessage;
    }

    public void setBlockedMessage(String blockedMessage) {
        this.blockedMessage = blockedMessage;
    }

    public String getIdDevice() {
        return idDevice;
    }

    public void setIdDevice(String idDevice) {
        this.idDevice = idDevice;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        // Keeps the given Date reference itself, so later changes to that Date object show through
        // getTimestamp.
        this.timestamp = timestamp;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public int getVersionChat() {
        return versionChat;
    }

    public void setVersionChat(int versionChat) {
        this.versionChat = versionChat;
    }

    /**
     * By JavaBeans naming, getIsDeleted and setIsDeleted give the property the name isDeleted, not
     * deleted.
     */
    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }
}
