/*
 * Regular meeting proposals, each with an icon drawable, a title string and a description string.
 * list wraps values(), so it follows declaration order. fromString restores a constant from its
 * stored name.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

import java.util.Arrays;
import java.util.List;

/**
 * values() order is the order of the proposal grid in MeetingsAddDialog and MeetingsTypeAdapter.
 */
public enum MeetingsType {
    EMBARGO_ARMY_BUILD(R.drawable.ic_meeting_embargo_army_build, R.string.meetings_type_embargo_army_build, R.string.meetings_type_embargo_army_build_description),
    INVASION_RESOLUTION(R.drawable.ic_meeting_invasion_resolution, R.string.meetings_type_invasion_resolution, R.string.meetings_type_invasion_resolution_description),
    NO_WARS(R.drawable.ic_meeting_no_wars, R.string.meetings_type_no_wars, R.string.meetings_type_no_wars_description),
    EMBARGO_MUNITION_TRADE(R.drawable.ic_meeting_embargo_military_trade, R.string.meetings_type_embargo_munition_trade, R.string.meetings_type_embargo_munition_trade_description),
    PRODUCTION_RESTRICTED(R.drawable.ic_meeting_production_restricted, R.string.meetings_type_production_restricted, R.string.meetings_type_production_restricted_description);

    /**
     * Built from values() when the class initialises, so adding a constant extends the list and
     * reordering constants moves their positions. Arrays.asList keeps it fixed in size.
     */
    public static final List<MeetingsType> list = Arrays.asList(values());

    public final int icon;
    public final int title;
    public final int description;

    MeetingsType(int icon, int title, int description) {
        this.icon = icon;
        this.title = title;
        this.description = description;
    }

    // Null for a null or unknown name: a UN meeting keeps no regular type.
    public static MeetingsType fromString(String name) {
        // valueOf is case-sensitive. A null name throws NullPointerException and an unknown one
        // throws IllegalArgumentException, and the catch turns both into null.
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
