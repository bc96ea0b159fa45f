/*
 * Declares three callbacks: messageDeleted with an id, messageUpdated with a MessageCategory,
 * messageDeleteAll with a list of ids.
 */
package com.garvavo.modernage2.updated;

import com.garvavo.modernage2.enums.MessageCategory;

import java.util.List;

public interface MessagesUpdated {

    void messageDeleted(int id);

    void messageUpdated(MessageCategory category);

    void messageDeleteAll(List<Integer> ids);
}
