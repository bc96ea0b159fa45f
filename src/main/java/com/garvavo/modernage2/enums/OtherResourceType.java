/*
 * Names two further resource kinds: experience and gold per day.
 */
package com.garvavo.modernage2.enums;

public enum OtherResourceType {
    EXPERIENCE,
    GOLD_PER_DAY
}
