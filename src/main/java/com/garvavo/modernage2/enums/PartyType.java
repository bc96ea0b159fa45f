/*
 * Lists the eight party kinds, each with a title string, a party icon and the icon for its conduct
 * mission. typeList wraps values() once, when the class loads, so a party's indexOf in it equals
 * its ordinal. fromString restores a constant from its name, or gives null.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

import java.util.Arrays;
import java.util.List;

/**
 * Days, prices and rating growth are in PartyController. typeList keeps values() order, which
 * HighlightController uses to find a party's cell.
 */
public enum PartyType {
    FEAST(R.string.party_title_feast, R.drawable.ic_party_feast, R.drawable.ic_missions_conduct_feast),
    CARNIVAL(R.string.party_title_carnival, R.drawable.ic_party_carnival, R.drawable.ic_missions_conduct_carnival),
    FILM_FESTIVAL(R.string.party_title_film_festival, R.drawable.ic_party_film_festival, R.drawable.ic_missions_conduct_film_festival),
    THEATER(R.string.party_title_theater, R.drawable.ic_party_theater, R.drawable.ic_missions_conduct_theater),
    TOURNAMENT(R.string.party_title_tournament, R.drawable.ic_party_tournament, R.drawable.ic_missions_conduct_tournament),
    RUGBY(R.string.party_title_rugby, R.drawable.ic_party_rugby, R.drawable.ic_missions_conduct_rugby),
    FAIR(R.string.party_title_fair, R.drawable.ic_party_fair, R.drawable.ic_missions_conduct_fair),
    WORSHIP(R.string.party_title_worship, R.drawable.ic_party_worship, R.drawable.ic_missions_conduct_worship);

    /**
     * values() returns a new array on every call, so wrapping it once keeps one shared, fixed-size
     * list whose order matches the declarations above.
     */
    public static final List<PartyType> typeList = Arrays.asList(values());

    public final int title;
    public final int icon;
    /**
     * Icon for the mission of conducting this party, kept apart from icon, which shows the party
     * itself.
     */
    public final int partyMissionIcon;

    PartyType(int title, int icon, int partyMissionIcon) {
        this.title = title;
        this.icon = icon;
        this.partyMissionIcon = partyMissionIcon;
    }

    /**
     * Returns null for a null or unknown name instead of throwing.
     */
    public static PartyType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
