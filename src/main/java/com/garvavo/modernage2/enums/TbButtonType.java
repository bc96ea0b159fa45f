/*
 * Five plain constants naming button places, with no data or methods.
 */
package com.garvavo.modernage2.enums;

public enum TbButtonType {
    GIFT_PLACE,
    SALE_PLACE,
    ADS_PLACE,
    MEETING_PLACE,
    NEWSPAPER_PLACE
}
