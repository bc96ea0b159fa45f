/*
 * Joins a read-only copy of a chat message's fields to the FirebaseUser who wrote it; only the
 * user can be replaced after construction. compareTo uses the timestamp alone, while equals and
 * hashCode use idMessage alone. As a result, two messages with the same time compare as 0 yet can
 * be unequal, and a sorted set would keep only one of them.
 */
package com.garvavo.modernage2.models;

import java.util.Date;
import java.util.Objects;

/**
 * A chat message with its author. Messages are the same when their ids are, and sort by time.
 */
public class FirebaseMessageWithUser implements Comparable<FirebaseMessageWithUser> {

    private final String idMessage;
    private final String message;
    private final String blockedMessage;
    private final String idDevice;
    private final Date timestamp;
    private final String locale;
    private final int versionChat;
    private final boolean isDeleted;
    /**
     * The only non-final field, so a message can be built without its user and have one attached
     * later.
     */
    private FirebaseUser firebaseUser;

    public FirebaseMessageWithUser(String idMessage, String message, String blockedMessage, String idDevice, Date timestamp,
                                   String locale, int versionChat, boolean isDeleted, FirebaseUser firebaseUser) {
        this.idMessage = idMessage;
        this.message = message;
        this.blockedMessage = blockedMessage;
        this.idDevice = idDevice;
        // The field is final, but the Date object it refers to can still be changed by anyone
        // holding that object.
        this.timestamp = timestamp;
        this.locale = locale;
        this.versionChat = versionChat;
        this.isDeleted = isDeleted;
        this.firebaseUser = firebaseUser;
    }

    public String getIdMessage() {
        return idMessage;
    }

    public String getMessage() {
        return message;
    }

    public String getBlockedMessage() {
        return blockedMessage;
    }

    public String getIdDevice() {
        return idDevice;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getLocale() {
        return locale;
    }

    public int getVersionChat() {
        return versionChat;
    }

    public boolean getIsDeleted() {
        return isDeleted;
    }

    public FirebaseUser getFirebaseUser() {
        return firebaseUser;
    }

    public void setFirebaseUser(FirebaseUser firebaseUser) {
        this.firebaseUser = firebaseUser;
    }

    @Override
    public int compareTo(FirebaseMessageWithUser other) {
        // Earlier dates sort first. A null timestamp on either side throws NullPointerException.
        return timestamp.compareTo(other.timestamp);
    }

    @Override
    public boolean equals(Object o) {
        // With Objects.equals, two messages whose ids are both null count as equal. The text, time
        // and user play no part.
        return o instanceof FirebaseMessageWithUser && Objects.equals(idMessage, ((FirebaseMessageWithUser) o).idMessage);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: built from idMessage alone, and 0 when the id is null.
        return Objects.hashCode(idMessage);
    }
}
