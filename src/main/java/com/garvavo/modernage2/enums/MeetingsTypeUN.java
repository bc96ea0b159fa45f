package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

/**
 * values() order is the UN grid for marine countries; the others see the same order without
 * MARINE_BLOCKADE (MeetingsTypeAdapter, MeetingsAddDialog).
 */
public enum MeetingsTypeUN {
    CONDEMN(R.drawable.ic_meeting_un_condemn, R.string.meetings_type_un_condemn, R.string.meetings_type_un_condemn_description),
    SUPPORT_STATE(R.drawable.ic_meeting_un_support_state, R.string.meetings_type_un_support_state, R.string.meetings_type_un_support_state_description),
    MARINE_BLOCKADE(R.drawable.ic_meeting_un_marine_blockade, R.string.meetings_type_un_marine_blockade, R.string.meetings_type_un_marine_blockade_description),
    ECONOMIC_BLOCKADE(R.drawable.ic_meeting_un_economic_blockade, R.string.meetings_type_un_economic_blockade, R.string.meetings_type_un_economic_blockade_description),
    COMPLETE_BLOCKADE(R.drawable.ic_meeting_un_complete_blockade, R.string.meetings_type_un_complete_blockade, R.string.meetings_type_un_complete_blockade_description),
    MILITARY_INVASION(R.drawable.ic_meeting_un_military_invasion, R.string.meetings_type_un_military_invasion, R.string.meetings_type_un_military_invasion_description);

    public final int icon;
    public final int title;
    public final int description;

    MeetingsTypeUN(int icon, int title, int description) {
        this.icon = icon;
        this.title = title;
        this.description = description;
    }

    // Null for a null or unknown name: a regular meeting keeps no UN type.
    public static MeetingsTypeUN fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
