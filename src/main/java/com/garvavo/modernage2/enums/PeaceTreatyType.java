package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

/**
 * Term lengths in days, shortest first: spinners list values() in this order and a player
 * target draws only from the first five (MeetingsController). The days are the ones
 * MeetingsInfoDialog.getStringResTerm labels.
 */
public enum PeaceTreatyType {
    ONE_MONTH(30, R.string.diplomacy_treaty_one_month),
    TWO_MONTHS(60, R.string.diplomacy_treaty_two_month),
    SIX_MONTHS(180, R.string.diplomacy_treaty_six_month),
    NINE_MONTHS(270, R.string.diplomacy_treaty_nine_month),
    ONE_YEAR(360, R.string.diplomacy_treaty_one_year),
    TWO_YEARS(720, R.string.diplomacy_treaty_two_years),
    THREE_YEARS(1080, R.string.diplomacy_treaty_three_years);

    public final int value;
    public final int title;

    PeaceTreatyType(int value, int title) {
        this.value = value;
        this.title = title;
    }
}
