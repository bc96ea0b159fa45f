package com.garvavo.modernage2.enums;

/**
 * Dialog levels. UpdatesListener searches them in declaration order, and removing a level clears
 * the ones after it.
 */
public enum BaseDialogType {
    DIALOG,
    MULTIPLY,
    TUTORIAL
}
