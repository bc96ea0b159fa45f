/*
 * Maps each personage kind to a drawable icon id through a supplier stored on the constant.
 * getIcon runs that supplier on every call, so icons that depend on the current race or on the
 * current religion from ModelController are read at call time, not fixed when the enum loads. Only
 * TERRORIST returns a constant resource.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.ModelController;

public enum MessagePersonageType {
    PROPAGANDIST(
            PersonageRacesType::getIdeologyMessage
    ),
    MISSIONER(
            () ->  ModelController.getReligion().getCurrentReligion().personageMessageIcon
    ),
    DISASTER(
            () -> PersonageRacesType.getRace().disasterIcon
    ),
    EPIDEMIC(
            () -> PersonageRacesType.getRace().epidemyIcon
    ),
    PANDEMIC(
            () -> PersonageRacesType.getRace().pandemicIcon
    ),
    TERRORIST(
            () -> R.drawable.ic_per_mes_terrorist
    ),
    MILITARY(
            PersonageRacesType::getMilitaryMessage
    ),
    DIPLOMAT(
            PersonageRacesType::getDiplomatMessage
    ),
    TRADE(
            PersonageRacesType::getTradeMessage
    ),
    SPACE(
            PersonageRacesType::getAstronautSmall
    );


    /**
     * Set by every constant to a lambda or method reference.
     */
    private final IconProvider iconProvider;

    MessagePersonageType(IconProvider iconProvider) {
        this.iconProvider = iconProvider;
    }

    public int getIcon() {
        return iconProvider.get();
    }

    // Supplies the drawable resource id of the personage icon
    interface IconProvider {
        int get();
    }
}
