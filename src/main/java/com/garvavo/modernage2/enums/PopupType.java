/*
 * Lists ten popup kinds, from NONE_POPUP_V2 to DRAFT and DRILL.
 */
package com.garvavo.modernage2.enums;

public enum PopupType {
    NONE_POPUP_V2,
    BUILD,
    MINISTRY,
    SPACE_PLANET_BUILD,
    SPACE_BUILD,
    SPACE_TRANSPORT,
    SPACE_STATION,
    NUCLEAR,
    DRAFT,
    DRILL
}
