/*
 * Lists every mission, challenge, achievement and tutorial kind, plus a few highlight-only keys,
 * and groups them into static lists that callers test membership against. Achievements that unlock
 * on a count pass that count to the int constructor. Every other constant goes through the
 * no-argument constructor, which stores 0, so isCountingAchievement tells the two apart by
 * checking for a positive value. fromString turns a stored name back into a constant, or into null
 * when no constant matches.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.Constants;

import java.util.Arrays;
import java.util.List;

/**
 * Missions are stored by name, but MissionsController and MissionsFactory switch on ordinals
 * (0 BUILD ... 46 DEFEND_COUNTRY, 47 to 68 achievements, 69 to 81 tutorials), so the order is
 * fixed.
 */
public enum MissionType {
    // Standard missions; MEETING_UN_OFFER is only a highlight key.
    BUILD,
    /**
     * Ordinals count up from BUILD at 0, so this is 1 and each line below adds one; for example
     * VOTE is 7 because MEETING_UN_OFFER takes 6.
     */
    BUILD_EMBASSY,
    PRODUCE,
    INCREASE_UNIT_LEVEL,
    CONDUCT,
    MEETING_OFFER,
    /**
     * Although standardMissions leaves it out, it still holds ordinal 6, so removing it would
     * shift VOTE and every later constant down by one.
     */
    MEETING_UN_OFFER,
    VOTE,
    GET_WARSHIPS,
    PERFORM_ESPIONAGE,
    HELP_COUNTRY,
    PERFORM_SABOTAGE,
    RESEARCH,
    STANDARD_NONAGRESSION,
    STANDARD_TRADE_AGREEMENT,
    MISSIONARY_WORK,
    HELP_PROVINCE,
    ROB_PROVINCE,
    INTIMIDATE_PROVINCE,
    SENT_MERCENARIES_PROVINCE,
    DEFENCIVE_ALLIANCE,
    INSULT_COUNTRY,
    RESEARCH_CONTRACT,
    SEND_ALLIED_ARMY,
    MAKE_REVOLUTION,
    INCREASE_MINISTRY_INFRASTRUCTURE,
    INCREASE_MINISTRY_INFRASTRUCTURE_HOUSING,
    INCREASE_MINISTRY_DEFENCE,
    INCREASE_NATIONAL_GUARD,
    INCREASE_POLICE,
    INCREASE_SECURITY_SERVICE,
    INCREASE_MINISTRY_SCIENCE,
    INCREASE_MINISTRY_EDUCATION,
    INCREASE_MINISTRY_FOREIGN,
    INCREASE_MINISTRY_CULTURE,
    INCREASE_MINISTRY_HEALTH,
    INCREASE_MINISTRY_SPORT,
    /**
     * Ordinal 37 and the last entry of standardMissions.
     */
    INCREASE_MINISTRY_ENVIRONMENT,

    // Ministry highlight keys with no mission of their own.
    INCREASE_MINISTRY_JUSTICE,
    /**
     * Ordinal 39. With JUSTICE at 38, these two sit between the standard missions and
     * ANNEX_COUNTRY at 40, and neither appears in any list.
     */
    INCREASE_MINISTRY_TOURISM,

    // Challenges.
    ANNEX_COUNTRY,
    FREE_COUNTRY,
    DESTROY_PIRATES,
    DESTROY_ROBBERS,
    CHANGE_LAW,
    DOUBLE_UP_ARMY,
    /**
     * Ordinal 46; challengeMissions lists ordinals 40 to 46 in this same order.
     */
    DEFEND_COUNTRY,

    // Achievements; counting ones carry the count they unlock at.
    TOURIST_CENTRE(Constants.ACHIEVEMENT_TOURIST_CENTRE),
    GEOPOLITICAL_POLE(Constants.ACHIEVEMENT_GEOPOLITICAL_POLE),
    /**
     * Takes no count argument, so it goes through the no-argument constructor and
     * isCountingAchievement returns false, as for every achievement written without parentheses.
     */
    INVESTOR,
    STRONG_POSITION,
    STRONG_VERTICAL(Constants.ACHIEVEMENT_STRONG_VERTICAL),
    PROSPEROUS_LIFE(Constants.ACHIEVEMENT_PROSPEROUS_LIFE),
    FIRST_IN_SCIENCE(Constants.ACHIEVEMENT_FIRST_IN_SCIENCE),
    WELL_FED_SOCIETY(Constants.ACHIEVEMENT_WELL_FED_SOCIETY),
    DEALER(Constants.ACHIEVEMENT_DEALER),
    NUCLEAR_PROGRAM,
    THUNDERSTORM_PIRATES(Constants.ACHIEVEMENT_THUNDERSTORM_PIRATES),
    MISSIONARY(Constants.ACHIEVEMENT_MISSIONARY),
    PROPAGANDIST(Constants.ACHIEVEMENT_PROPAGANDIST),
    BUDDING_CONQUEROR,
    /**
     * COLONEL and GENERAL both count victories but read different Constants fields, so each
     * unlocks at its own threshold.
     */
    COLONEL(Constants.ACHIEVEMENT_VICTORIES_3),
    GENERAL(Constants.ACHIEVEMENT_VICTORIES_4),
    MAECENAS,
    RESCUER,
    MAGNATE,
    CAPITALIST,
    FULL_CONTROL(Constants.ACHIEVEMENT_FULL_CONTROL),
    /**
     * Ordinal 68, the last achievement; achievements lists ordinals 47 to 68 in this order.
     */
    TERRA_FORMING_MASTER(Constants.ACHIEVEMENT_TERRA_FORMING_MASTER),

    // Tutorials; the last five come up as challenges.
    TUTORIAL_ADJUST_TAXES,
    TUTORIAL_FOOD_SUPPLY,
    TUTORIAL_ENTERTAINMENT_TIME,
    TUTORIAL_COST_CONTROL,
    TUTORIAL_INTERNATIONAL_RELATIONS,
    TUTORIAL_COAT_AND_DAGGER,
    TUTORIAL_TUTORIAL_TRADE,
    TUTORIAL_SAVE_GAME,
    /**
     * Ordinal 77. From here to TUTORIAL_GRABBED_TERRITORIES at 81, each tutorial is also in
     * challengeTutorials.
     */
    TUTORIAL_IMPROVE_RELATION,
    TUTORIAL_ELIMINATE_POWER,
    TUTORIAL_DESTROY_TERRORISTS,
    TUTORIAL_WE_ARE_UNDER_ATTACK,
    TUTORIAL_GRABBED_TERRITORIES,

    // Highlight keys only.
    EMBARGO_BUILD_ARMY,
    /**
     * Ordinal 83. This constant and EMBARGO_BUILD_ARMY at 82 belong to no list, so every
     * membership test on them returns false.
     */
    PRODUCTION_RESTRICTED;

    /**
     * Arrays.asList gives a fixed-size list, so add and remove throw
     * UnsupportedOperationException. It holds 37 constants: ordinals 0 to 37 without
     * MEETING_UN_OFFER.
     */
    public static final List<MissionType> standardMissions = Arrays.asList(
            BUILD,
            BUILD_EMBASSY,
            PRODUCE,
            INCREASE_UNIT_LEVEL,
            CONDUCT,
            MEETING_OFFER,
            VOTE,
            GET_WARSHIPS,
            PERFORM_ESPIONAGE,
            HELP_COUNTRY,
            PERFORM_SABOTAGE,
            RESEARCH,
            STANDARD_NONAGRESSION,
            STANDARD_TRADE_AGREEMENT,
            MISSIONARY_WORK,
            HELP_PROVINCE,
            ROB_PROVINCE,
            INTIMIDATE_PROVINCE,
            SENT_MERCENARIES_PROVINCE,
            DEFENCIVE_ALLIANCE,
            INSULT_COUNTRY,
            RESEARCH_CONTRACT,
            SEND_ALLIED_ARMY,
            MAKE_REVOLUTION,
            INCREASE_MINISTRY_INFRASTRUCTURE,
            INCREASE_MINISTRY_INFRASTRUCTURE_HOUSING,
            INCREASE_MINISTRY_DEFENCE,
            INCREASE_NATIONAL_GUARD,
            INCREASE_POLICE,
            INCREASE_SECURITY_SERVICE,
            INCREASE_MINISTRY_SCIENCE,
            INCREASE_MINISTRY_EDUCATION,
            INCREASE_MINISTRY_FOREIGN,
            INCREASE_MINISTRY_CULTURE,
            INCREASE_MINISTRY_HEALTH,
            INCREASE_MINISTRY_SPORT,
            INCREASE_MINISTRY_ENVIRONMENT);

    public static final List<MissionType> challengeMissions = Arrays.asList(
            ANNEX_COUNTRY,
            FREE_COUNTRY,
            DESTROY_PIRATES,
            DESTROY_ROBBERS,
            CHANGE_LAW,
            DOUBLE_UP_ARMY,
            DEFEND_COUNTRY);

    public static final List<MissionType> achievements = Arrays.asList(
            TOURIST_CENTRE,
            GEOPOLITICAL_POLE,
            INVESTOR,
            STRONG_POSITION,
            STRONG_VERTICAL,
            PROSPEROUS_LIFE,
            FIRST_IN_SCIENCE,
            WELL_FED_SOCIETY,
            DEALER,
            NUCLEAR_PROGRAM,
            THUNDERSTORM_PIRATES,
            MISSIONARY,
            PROPAGANDIST,
            BUDDING_CONQUEROR,
            COLONEL,
            GENERAL,
            MAECENAS,
            RESCUER,
            MAGNATE,
            CAPITALIST,
            FULL_CONTROL,
            TERRA_FORMING_MASTER);

    /**
     * All 13 tutorials, ordinals 69 to 81, so it also contains every entry of challengeTutorials.
     */
    public static final List<MissionType> standardTutorials = Arrays.asList(
            TUTORIAL_ADJUST_TAXES,
            TUTORIAL_FOOD_SUPPLY,
            TUTORIAL_ENTERTAINMENT_TIME,
            TUTORIAL_COST_CONTROL,
            TUTORIAL_INTERNATIONAL_RELATIONS,
            TUTORIAL_COAT_AND_DAGGER,
            TUTORIAL_TUTORIAL_TRADE,
            TUTORIAL_SAVE_GAME,
            TUTORIAL_IMPROVE_RELATION,
            TUTORIAL_ELIMINATE_POWER,
            TUTORIAL_DESTROY_TERRORISTS,
            TUTORIAL_WE_ARE_UNDER_ATTACK,
            TUTORIAL_GRABBED_TERRITORIES);

    /**
     * The last five entries of standardTutorials; isChallengeTutorial checks this list only.
     */
    public static final List<MissionType> challengeTutorials = Arrays.asList(
            TUTORIAL_IMPROVE_RELATION,
            TUTORIAL_ELIMINATE_POWER,
            TUTORIAL_DESTROY_TERRORISTS,
            TUTORIAL_WE_ARE_UNDER_ATTACK,
            TUTORIAL_GRABBED_TERRITORIES);

    /**
     * 0 for each constant built without an argument, otherwise the count the achievement unlocks
     * at.
     */
    private final int achievementMaxValue;

    MissionType() {
        // Delegates with 0, which isCountingAchievement reads as having no count.
        this(0);
    }

    MissionType(int achievementMaxValue) {
        this.achievementMaxValue = achievementMaxValue;
    }

    // Achievements that unlock on a count reached step by step (AchievementController).
    public boolean isCountingAchievement() {
        // The test is strictly greater than zero, so a Constants value of 0 or less would make a
        // counting achievement read as non-counting.
        return achievementMaxValue > 0;
    }

    public int getAchievementMaxValue() {
        // Returns 0 for non-counting constants, so check isCountingAchievement first wherever a 0
        // would mislead.
        return achievementMaxValue;
    }

    public static boolean isChallengeTutorial(MissionType type) {
        // contains compares with equals, which for enums is identity. For example,
        // TUTORIAL_ELIMINATE_POWER gives true, while TUTORIAL_SAVE_GAME gives false, and so does
        // null because the list holds no null.
        return challengeTutorials.contains(type);
    }

    public static MissionType fromString(String name) {
        try {
            // valueOf needs the exact constant name, case included; for example "build" matches
            // nothing.
            return valueOf(name);
        } catch (Exception e) {
            // A null name makes valueOf throw NullPointerException and an unknown name makes it
            // throw IllegalArgumentException; both land here as null, so callers must check for
            // it.
            return null;
        }
    }
}
