/*
 * Shows one Message, or clears the one being shown.
 */
package com.garvavo.modernage2.interfaces;

import com.garvavo.modernage2.messages.Message;

public interface MessageDetailsHost {

    void showMessage(Message message);

    void clearMessage();
}
