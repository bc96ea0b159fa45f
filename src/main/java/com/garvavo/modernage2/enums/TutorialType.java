package com.garvavo.modernage2.enums;

/**
 * Kept in Shared by ordinal (unset reads as NONE_TUTORIAL), so the order is fixed. The mission
 * tutorials follow the order of their MissionType ordinals (69 to 81). Ordinals 11 to 16 get no
 * sell-out dialog when they end (InteractiveController): the five challenge tutorials, which come
 * up by situation, and the gift tutorial, which shows its own.
 */
public enum TutorialType {
    NONE_TUTORIAL,
    FIRST_TUTORIAL,
    SUBSCRIPTION_BUY,
    ABJUST_TAXES,
    FOOD_SUPPLY,
    ENTERTAINMENT_TIME,
    COST_CONTROL,
    INTERNATIONAL_RELATIONS,
    COAT_AND_DAGGER,
    TUTORIAL_TRADE,
    SAVE_GAME,
    IMPROVE_RELATION,
    ELIMINATE_POWER,
    DESTROY_TERRORISTS,
    WE_ARE_UNDER_ATTACK,
    GRABBED_TERRITORIES,
    GIVE_GIFT;

    // Tutorials that lead through the production menu, where the info button acts as the row.
    public boolean isInfoButtonClickTutorial() {
        return this == FIRST_TUTORIAL || this == FOOD_SUPPLY || this == ELIMINATE_POWER;
    }
}
