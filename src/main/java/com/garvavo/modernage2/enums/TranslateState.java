/*
 * Two plain constants, a usual and a revert state, with no data.
 */
package com.garvavo.modernage2.enums;

public enum TranslateState {
    USUALLY_STATE,
    REVERT_STATE
}
