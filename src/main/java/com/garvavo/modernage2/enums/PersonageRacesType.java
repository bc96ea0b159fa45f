/*
 * Holds, for each race, the drawable ids of every adviser portrait and message icon, and serves
 * them for the player's saved race. getRace reads the stored ordinal from Shared on every call and
 * indexes values() with it, so each static getter follows the current setting with nothing cached.
 * The three event icons are public fields; the other fourteen are private and reached only through
 * the static getters.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.utils.Shared;

/**
 * The look of the advisers. Shared keeps the player's race by ordinal under "Race" (written from
 * CountryFactory.getRaceById), read back as values()[i], default EUROPEANS; so the order is fixed.
 * Each race carries, in order: diplomat, military, trade, astronaut, small astronaut, ideologist,
 * 3D battle adviser, start-screen diplomat, meeting button, small trader, and the message icons of
 * the diplomat, military, trader and ideologist, of disasters, epidemics and pandemics.
 */
public enum PersonageRacesType {
    /**
     * Every constant passes its seventeen ids in the constructor's parameter order. Since all are
     * int, swapping two compiles without error and simply shows one picture in the other's place.
     */
    EUROPEANS(
            R.drawable.ic_per_diplomat_europeans,
            R.drawable.ic_per_military_europeans,
            R.drawable.ic_per_trade_europeans,
            R.drawable.ic_per_astronaut_europeans,
            R.drawable.ic_per_astronaut_small_europeans,
            R.drawable.ic_per_ideology_europeans,
            R.drawable.ic_per_dude_3d_europeans,
            R.drawable.ic_per_start_diplomat_europeans,
            R.drawable.ic_per_meeting_button_europeans,
            R.drawable.ic_per_trade_mini_europeans,
            R.drawable.ic_per_mes_diplomat_europeans,
            R.drawable.ic_per_mes_military_europeans,
            R.drawable.ic_per_mes_trade_europeans,
            R.drawable.ic_per_mes_ideology_europeans,
            R.drawable.ic_per_mes_disaster_europeans,
            R.drawable.ic_per_mes_epidemy_europeans,
            R.drawable.ic_per_mes_pandemic_europeans),

    /**
     * Ordinal 1 in the stored race setting.
     */
    AFRICANS(
            R.drawable.ic_per_diplomat_africans,
            R.drawable.ic_per_military_africans,
            R.drawable.ic_per_trade_africans,
            R.drawable.ic_per_astronaut_africans,
            R.drawable.ic_per_astronaut_small_africans,
            R.drawable.ic_per_ideology_africans,
            R.drawable.ic_per_dude_3d_africans,
            R.drawable.ic_per_start_diplomat_africans,
            R.drawable.ic_per_meeting_button_africans,
            R.drawable.ic_per_trade_mini_africans,
            R.drawable.ic_per_mes_diplomat_africans,
            R.drawable.ic_per_mes_military_africans,
            R.drawable.ic_per_mes_trade_africans,
            R.drawable.ic_per_mes_ideology_africans,
            R.drawable.ic_per_mes_disaster_africans,
            R.drawable.ic_per_mes_epidemy_africans,
            R.drawable.ic_per_mes_pandemic_africans),

    /**
     * Ordinal 2; a stored 2 makes getRace return this constant.
     */
    ASIANS(
            R.drawable.ic_per_diplomat_asians,
            R.drawable.ic_per_military_asians,
            R.drawable.ic_per_trade_asians,
            R.drawable.ic_per_astronaut_asians,
            R.drawable.ic_per_astronaut_small_asians,
            R.drawable.ic_per_ideology_asians,
            R.drawable.ic_per_dude_3d_asians,
            R.drawable.ic_per_start_diplomat_asians,
            R.drawable.ic_per_meeting_button_asians,
            R.drawable.ic_per_trade_mini_asians,
            R.drawable.ic_per_mes_diplomat_asians,
            R.drawable.ic_per_mes_military_asians,
            R.drawable.ic_per_mes_trade_asians,
            R.drawable.ic_per_mes_ideology_asians,
            R.drawable.ic_per_mes_disaster_asians,
            R.drawable.ic_per_mes_epidemy_asians,
            R.drawable.ic_per_mes_pandemic_asians),

    /**
     * Ordinal 3, the highest index getRace can use without going past the end of values().
     */
    ARABS(
            R.drawable.ic_per_diplomat_arabs,
            R.drawable.ic_per_military_arabs,
            R.drawable.ic_per_trade_arabs,
            R.drawable.ic_per_astronaut_arabs,
            R.drawable.ic_per_astronaut_small_arabs,
            R.drawable.ic_per_ideology_arabs,
            R.drawable.ic_per_dude_3d_arabs,
            R.drawable.ic_per_start_diplomat_arabs,
            R.drawable.ic_per_meeting_button_arabs,
            R.drawable.ic_per_trade_mini_arabs,
            R.drawable.ic_per_mes_diplomat_arabs,
            R.drawable.ic_per_mes_military_arabs,
            R.drawable.ic_per_mes_trade_arabs,
            R.drawable.ic_per_mes_ideology_arabs,
            R.drawable.ic_per_mes_disaster_arabs,
            R.drawable.ic_per_mes_epidemy_arabs,
            R.drawable.ic_per_mes_pandemic_arabs);

    /**
     * The private ids from here down to ideologyMessage are read only through the static getters,
     * which always take them from the saved race, never from a constant the caller picks.
     */
    private final int diplomat;
    private final int military;
    private final int trade;
    private final int astronaut;
    private final int astronautSmall;
    private final int ideology;
    private final int dude3D;
    private final int startDiplomat;
    private final int meetingButton;
    private final int tradeMini;
    private final int diplomatMessage;
    private final int militaryMessage;
    private final int tradeMessage;
    private final int ideologyMessage;
    /**
     * These three are public and have no static getter, so a caller reads them from a constant,
     * such as the one getRace returns.
     */
    public final int disasterIcon;
    public final int epidemyIcon;
    public final int pandemicIcon;

    /**
     * Stores each id as given, without checking it.
     */
    PersonageRacesType(int diplomat, int military, int trade, int astronaut, int astronautSmall, int ideology,
                       int dude3D, int startDiplomat, int meetingButton, int tradeMini, int diplomatMessage, int militaryMessage,
                       int tradeMessage, int ideologyMessage, int disasterIcon, int epidemyIcon, int pandemicIcon) {
        this.diplomat = diplomat;
        this.military = military;
        this.trade = trade;
        this.astronaut = astronaut;
        this.astronautSmall = astronautSmall;
        this.ideology = ideology;
        this.dude3D = dude3D;
        this.startDiplomat = startDiplomat;
        this.meetingButton = meetingButton;
        this.tradeMini = tradeMini;
        this.diplomatMessage = diplomatMessage;
        this.militaryMessage = militaryMessage;
        this.tradeMessage = tradeMessage;
        this.ideologyMessage = ideologyMessage;
        this.disasterIcon = disasterIcon;
        this.epidemyIcon = epidemyIcon;
        this.pandemicIcon = pandemicIcon;
    }

    public static PersonageRacesType getRace() {
        // Shared.getInt falls back to 0 when nothing is saved. The stored value must lie in 0 to
        // 3, one per constant; for example 2 gives ASIANS. values() builds a fresh array on each
        // call.
        return values()[Shared.getInt(Shared.RACE, 0)];
    }

    /**
     * Goes through getRace each time, so a saved race change shows on the very next call.
     */
    public static int getDiplomat() {
        return getRace().diplomat;
    }

    public static int getMilitary() {
        return getRace().military;
    }

    public static int getTrade() {
        return getRace().trade;
    }

    public static int getAstronaut() {
        return getRace().astronaut;
    }

    public static int getAstronautSmall() {
        return getRace().astronautSmall;
    }

    public static int getIdeology() {
        return getRace().ideology;
    }

    public static int getDude3D() {
        return getRace().dude3D;
    }

    /**
     * Some getter names differ from their fields (startDiplomat here, tradeMini below), so match
     * on the returned field when tracing which picture appears.
     */
    public static int getStartDiplomatPersonage() {
        return getRace().startDiplomat;
    }

    public static int getMeetingButton() {
        return getRace().meetingButton;
    }

    public static int getTradeMiniPersonage() {
        return getRace().tradeMini;
    }

    /**
     * The four message getters differ from the portrait getters above only in which field they
     * return.
     */
    public static int getDiplomatMessage() {
        return getRace().diplomatMessage;
    }

    public static int getMilitaryMessage() {
        return getRace().militaryMessage;
    }

    public static int getTradeMessage() {
        return getRace().tradeMessage;
    }

    public static int getIdeologyMessage() {
        return getRace().ideologyMessage;
    }
}
