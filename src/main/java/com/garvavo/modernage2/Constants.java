/*
 * Holds the game's shared tuning numbers, status codes, key strings and switches as static fields,
 * plus one helper that picks the length of a game day. Nearly every field is static final, so its
 * primitive or String value is a compile-time constant that Java copies into each class that reads
 * it; changing such a value means rebuilding those callers. The four package amounts and the two
 * Boolean flags are the only mutable fields, and they are shared process-wide. Relation values use
 * a 0 to 100 scale, day counts are plain integers, and getDaySpeed turns the fast-construction
 * choice into one of two day lengths.
 */
package com.garvavo.modernage2;

public class Constants {

    /**
     * Officer ranks run from 1 to 4, with no rank 0.
     */
    public static final int OFFICER_RANK_ONE = 1;
    public static final int OFFICER_RANK_TWO = 2;
    public static final int OFFICER_RANK_THREE = 3;
    public static final int OFFICER_RANK_FOUR = 4;

    /**
     * Achievement states are distinct codes: 0 in progress, 1 unlocked locally, 2 received, and -1
     * unlocked globally. The global state is the only negative code, so it does not sort after the
     * local state by value.
     */
    public static final int ACHIEVEMENT_IN_PROGRESS = 0;
    public static final int ACHIEVEMENT_LOCAL_UNLOCKED = 1;
    public static final int ACHIEVEMENT_GLOBAL_UNLOCKED = -1;
    public static final int ACHIEVEMENT_RECEIVED = 2;
    public static final int ACHIEVEMENT_START_INCREMENT = 3;
    public static final int ACHIEVEMENT_INCREMENT_PROGRESS = 1;
    /**
     * Several of these per-achievement numbers repeat (8 appears three times and 181 twice), so a
     * value alone does not identify its achievement.
     */
    public static final int ACHIEVEMENT_PROSPEROUS_LIFE = 15;
    public static final int ACHIEVEMENT_DEALER = 10000000;
    public static final int ACHIEVEMENT_INVESTOR = 5000000;
    public static final int ACHIEVEMENT_MAECENAS = 1000000;
    public static final int ACHIEVEMENT_MAGNATE = 150000;
    public static final int ACHIEVEMENT_CAPITALIST = 15000000;
    public static final int ACHIEVEMENT_WELL_FED_SOCIETY = 12;
    public static final int ACHIEVEMENT_FIRST_IN_SCIENCE = 100;
    public static final int ACHIEVEMENT_FULL_CONTROL = 8;
    public static final int ACHIEVEMENT_STRONG_VERTICAL = 24;
    public static final int ACHIEVEMENT_GEOPOLITICAL_POLE = 8;
    public static final int ACHIEVEMENT_BATTLES_4 = 500;
    public static final int ACHIEVEMENT_VICTORIES_3 = 100;
    public static final int ACHIEVEMENT_VICTORIES_4 = 500;
    public static final int ACHIEVEMENT_THUNDERSTORM_PIRATES = 50;
    public static final int ACHIEVEMENT_TERRA_FORMING_MASTER = 8;
    public static final int ACHIEVEMENT_TOURIST_CENTRE = 90;
    public static final int ACHIEVEMENT_MISSIONARY = 181;
    public static final int ACHIEVEMENT_PROPAGANDIST = 181;

    /**
     * Relations are doubles bounded by 0 and 100. Below the top mark, the band marks fall 20
     * apart: 79, 59, 39 and 19, with 10 below that. For example, a relation of 65 is at or above
     * the neutral mark 59 but below the friendship mark 79.
     */
    public static final double RELATIONS_MIN = 0;
    public static final double RELATIONS_MAX = 100;
    public static final double RELATION_HARMONY = 100;
    public static final double RELATION_FRIENDSHIP = 79;
    /**
     * Unlike its neighbours, this mark is an int. Comparing it with a double relation widens it to
     * 59.0, so the result is the same.
     */
    public static final int RELATION_NEUTRAL = 59;
    public static final double RELATION_TENSITY = 39;
    public static final double RELATION_HATE_19 = 19;
    public static final double RELATION_HATE_10 = 10;
    /**
     * The alliance level (50) and the research agreement level (60) sit on the same 0 to 100 scale
     * as the marks above, so 60 lies just above the neutral mark of 59.
     */
    public static final double RELATION_DEFENCE_ALLIANCE = 50;
    public static final double RELATION_RESEARCH_AGREEMENT = 60;
    /**
     * The tension marks 21 and 51 are ints and are not part of the relation doubles above.
     */
    public static final int TENSITY_MEDIUM = 21;
    public static final int TENSITY_HIGH = 51;

    /**
     * An embassy costs three times as much stone as wood. EMBASSY_IS_BUILT is a status value of 1,
     * not a cost.
     */
    public static final int EMBASSY_BUILD_WOOD_COST = 1000;
    public static final int EMBASSY_BUILD_STONE_COST = 3000;
    public static final int EMBASSY_IS_BUILT = 1;

    /**
     * Each relation decrease is named by its own amount, so DIPLOMACY_DECREASE_RELATION_12 is 12;
     * keep the name and the value in step. The war decrease is also 1, the same as
     * DIPLOMACY_DECREASE_RELATION_1.
     */
    public static final double DIPLOMACY_WAR_DECREASE_RELATION = 1;
    public static final double DIPLOMACY_DECREASE_RELATION_1 = 1;
    public static final double DIPLOMACY_DECREASE_RELATION_2 = 2;
    public static final double DIPLOMACY_DECREASE_RELATION_25 = 25;
    public static final double DIPLOMACY_DECREASE_RELATION_3 = 3;
    public static final double DIPLOMACY_DECREASE_RELATION_5 = 5;
    public static final double DIPLOMACY_DECREASE_RELATION_6 = 6;
    public static final double DIPLOMACY_DECREASE_RELATION_10 = 10;
    public static final double DIPLOMACY_DECREASE_RELATION_12 = 12;
    public static final double DIPLOMACY_DECREASE_RELATION_15 = 15;
    public static final double DIPLOMACY_DECREASE_RELATION_20 = 20;
    /**
     * Help amounts are bounded by 10 and 1000 of the player's resource.
     */
    public static final int DIPLOMACY_HELP_MAX_USER_RESOURCE = 1000;
    public static final int DIPLOMACY_HELP_MIN_USER_RESOURCE = 10;
    /**
     * This increase is fractional (1.5), so it fits only the double relation scale.
     */
    public static final double DIPLOMACY_EVENT_OFFER_MILITARY_INCREASE_RELATION = 1.5;
    public static final int DIPLOMACY_EVENT_OFFERS_MAX = 1;
    /**
     * Plunder lowers the target's relation by an amount bounded by 1 and 3.
     */
    public static final int DIPLOMACY_PLUNDER_TARGET_DECREASE_RELATION_MIN = 1;
    public static final int DIPLOMACY_PLUNDER_TARGET_DECREASE_RELATION_MAX = 3;
    public static final int DIPLOMACY_PEACE_TREATY_OFFERS_MAX = 1;

    public static final int TRADE_OFFERS_MAXIMUM = 1;
    public static final int TRADE_AGREEMENT_OFFERS_MAXIMUM = 1;

    public static final int MEETINGS_UN_MAXIMUM = 2;
    public static final int MEETINGS_MAXIMUM = 2;
    public static final int MEETINGS_MAXIMUM_FROM_COUNTRY = 2;
    /**
     * Vote codes: 0 means disagree, 1 means agree and 2 means veto.
     */
    public static final int MEETINGS_AGREE = 1;
    public static final int MEETINGS_DISAGREE = 0;
    public static final int MEETINGS_VETO = 2;
    /**
     * A player waits 30 days between ordinary meetings but 180 days between UN meetings, six times
     * as long. Voting lasts 30 days and history spans 365.
     */
    public static final int MEETINGS_PLAYER_COOLDOWN = 30;
    public static final int MEETINGS_UN_PLAYER_COOLDOWN = 180;
    public static final int MEETINGS_DAYS_TO_VOTE = 30;
    public static final int MEETINGS_DAYS_FOR_HISTORY = 365;

    /**
     * Peace lengths count a month as 30 days, so one year is 360 days and three years are 1080.
     * IDEOLOGY_TIME_TO_CHANGE and MEETINGS_DAYS_FOR_HISTORY use 365 instead.
     */
    public static final int PEACE_ONE_MONTH = 30;
    public static final int PEACE_TWO_MONTH = 60;
    public static final int PEACE_SIX_MONTH = 180;
    public static final int PEACE_NINE_MONTH = 270;
    public static final int PEACE_ONE_YEAR = 360;
    public static final int PEACE_TWO_YEARS = 720;
    public static final int PEACE_THREE_YEARS = 1080;

    public static final int RIOTS_DAYS_COOLDOWN = 30;
    public static final int SABOTEUR_DAYS_COOLDOWN = 30;

    /**
     * News priorities are all distinct but are not declared in numeric order: 105 comes before
     * 104, 113 before 111, and 160 and 170 before 120. Any ordering must therefore use the values,
     * not the position of the fields.
     */
    public static final int NEWS_PRIORITY_DOMESTIC_RESOURCE_DEFICIT = 20;
    public static final int NEWS_PRIORITY_COUNTRIES_LOSS = 40;
    public static final int NEWS_PRIORITY_COUNTRIES_WIN = 41;
    public static final int NEWS_PRIORITY_COUNTRIES_WAR = 80;
    public static final int NEWS_PRIORITY_PARTY_COMPLETE = 95;
    public static final int NEWS_PRIORITY_BUILDING_COMLETE = 100;
    public static final int NEWS_PRIORITY_ENEMY_ATTACKS_ALLY = 105;
    public static final int NEWS_PRIORITY_MISSIONARIES_RETURNED = 104;
    public static final int NEWS_PRIORITY_EMBASSY_BUILT = 107;
    public static final int NEWS_PRIORITY_STOP_PRODUCT_MILITARY = 108;
    public static final int NEWS_PRIORITY_ESPIONAGE_COMPLETE = 113;
    public static final int NEWS_PRIORITY_SABOTEURS_RETURNED = 111;
    public static final int NEWS_PRIORITY_SABOTAGE_COMPLETE = 112;
    public static final int NEWS_PRIORITY_SPIES_RETURNED = 114;
    public static final int NEWS_PRIORITY_RETURN_COMPLETE = 115;
    public static final int NEWS_PRIORITY_TRADE_COMPLETE = 116;
    public static final int NEWS_PRIORITY_BIG_RESEARCH = 160;
    public static final int NEWS_PRIORITY_LACK_OF_ELECTRICITY = 170;
    public static final int NEWS_PRIORITY_ANNEXATION = 120;
    public static final int NEWS_PRIORITY_NUCLEAR_COMPLETE = 130;
    public static final int NEWS_PRIORITY_TERRAFORMING_COMPLETE = 132;
    public static final int NEWS_PRIORITY_BANDITS = 171;
    public static final int NEWS_PRIORITY_ALIED_COMES = 149;
    public static final int NEWS_PRIORITY_PROTESTS = 180;

    public static final int TIPS_MAX = 27;
    public static final int REQUEST_TIME = 30;

    public static final int FOREIGN_WARS_MAXIMUM = 2;
    public static final int DISASTERS_PER_YEAR = 1;

    public static final int EPIDEMY_FLU_MAXIMUM = 1;
    public static final int EPIDEMY_URTI_MAXIMUM = 2;
    public static final int EPIDEMY_UNKNOWN_MAXIMUM = 1;

    /**
     * Each attack cap is named by its value, from 0 up to 8, with no 6 or 7.
     */
    public static final int ATTACKS_MAXIMUM_0 = 0;
    public static final int ATTACKS_MAXIMUM_1 = 1;
    public static final int ATTACKS_MAXIMUM_2 = 2;
    public static final int ATTACKS_MAXIMUM_3 = 3;
    public static final int ATTACKS_MAXIMUM_4 = 4;
    public static final int ATTACKS_MAXIMUM_5 = 5;
    public static final int ATTACKS_MAXIMUM_8 = 8;

    /**
     * ALL_COUNTRIES is -1. ALLY_EMBLEM_ID shares its value, 181, with two achievement numbers, so
     * a bare 181 could be either.
     */
    public static final int ALL_COUNTRIES = -1;
    public static final int ALLY_EMBLEM_ID = 181;

    public static final int IDEOLOGY_TIME_TO_CHANGE = 365;
    /**
     * Caravan kinds take consecutive, distinct codes from 0 to 6.
     */
    public static final int CARAVAN_ROBBERY = 0;
    public static final int CARAVAN_TRADE = 1;
    public static final int CARAVAN_ROBBERY_RESOURCE = 2;
    public static final int CARAVAN_RESOURCE_REQUIREMENT = 3;
    public static final int CARAVAN_HELP_TO_BOT = 4;
    public static final int CARAVAN_HELP_FROM_BOT = 5;
    public static final int CARAVAN_RETURN_TO_BOT = 6;

    public static final int ESPIONAGE_MINIMUM_ENEMY_ARMY_DAYS_LEFT = 10;

    /**
     * The tribute attitude numbers rise from 10 for positive to 20 for neutral to 50 for negative.
     */
    public static final int STATISTICS_TRIBUTE_ATTITUDE_POSITIVE = 10;
    public static final int STATISTICS_TRIBUTE_ATTITUDE_NEUTRAL = 20;
    public static final int STATISTICS_TRIBUTE_ATTITUDE_NEGATIVE = 50;

    public static final String ROBBERS_ARMY = "robbers";
    public static final String PIRATES_ARMY = "pirates";
    public static final String DEFAULT_ARMY = "default";

    public static final int RESEARCH_BASE_COST = 20;
    public static final int RESEARCH_BASE_TIME = 15;

    /**
     * 86400000 is 24 × 60 × 60 × 1000. A game day is 3000 at normal speed and 1500 when
     * accelerated, half as long.
     */
    public static final long MILLISECONDS_IN_DAY = 86400000L;
    public static final long GAME_DAY_ACCELERATED = 1500L;
    public static final long GAME_DAY_NORMAL = 3000L;

    public static final double DRILL_SMITHY_SPEED_COEFF = 0.01;

    /**
     * These are XML namespace URIs for the platform attribute set and the app's own attribute set.
     * Attribute lookups match them exactly, character for character.
     */
    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";
    public static final String RES_AUTO_SCHEMA = "http://schemas.android.com/apk/res-auto";

    public static final String GAME_EMAIL_ADDRESS = "support@studio.example";
    public static final String SHOW_TIMER = "showTimer";

    /**
     * These switches are compile-time constants, so each branch that depends on one is fixed at
     * build time. Flipping a switch needs a rebuild of every class that reads it.
     */
    public static final boolean CRASH_LOGGING = true;
    public static final boolean BUNDLE_GOOGLE_GENERATE = true;
    public static final boolean DEVELOPER_CONSOLE = false;
    public static final boolean DISASTER_TEST = false;
    public static final boolean A_B_TESTING_ENABLE = true;
    public static final boolean DRAW_CALLS = false;
    public static final boolean TEST_ADS = false;
    public static final boolean TEST_TOASTS = false;
    public static final boolean TEST_BONUS = false;
    /**
     * These four amounts are not final, so any code may change them at run time and every reader
     * in the process sees the change. Unlike the final fields, their values are not copied into
     * callers at build time.
     */
    public static int GEMS_AMOUNT_PER_PACK_PERFECT_PACKAGE = 3940;
    public static int GOLD_AMOUNT_PER_PACK_PERFECT_PACKAGE = 3000000;
    public static int MILITARY_AMOUNT_PER_PACK_PERFECT_PACKAGE = 5000;
    public static int FOSSIL_AMOUNT_PER_PACK_PERFECT_PACKAGE = 50000;

    /**
     * All seven notification identifiers here are distinct strings.
     */
    public static final String CHANNEL_NOTIFICATION_ID = "modern_age_3_notifications_channel";
    public static final String PERIODIC_NOTIFICATION_WORK_ID = "periodicNotificationWorkMA3";
    public static final String GIFT_PUSH_NOTIFICATION_ID = "getGiftNotificationWorkMA3";
    public static final String NOTIFICATION_GIFT_OPEN = "openAppFromGiftNotification";
    public static final String GET_BACK_PUSH_NOTIFICATION_ID = "getBackNotificationWorkMA3";
    public static final String NOTIFICATION_GET_BACK_OPEN = "openAppFromGetBackNotification";
    public static final String CHANNEL_HOLIDAYS_NOTIFICATION_ID = "modern_age_3_holidays_notifications_channel";
    /**
     * Renaming the country costs six times as much as renaming the capital. Names are capped at 40
     * symbols.
     */
    public static final int CHANGE_PLAYER_COUNTRY_NAME_COST = 600;
    public static final int CHANGE_PLAYER_CAPITAL_NAME_COST = 100;
    public static final int CHANGE_PLAYER_MAX_SYMBOLS = 40;

    public static final String SAVE_GAME_NAME = "KievanRusSave";
    /**
     * The save and load request codes, 9004 and 9005, are adjacent but distinct, and both differ
     * from the notification permission code 1001 further down.
     */
    public static final int RC_SAVE_SNAPSHOT = 9004;
    public static final int RC_LOAD_SNAPSHOT = 9005;
    public static final String WEB_GARVAVO = "https://studio.example";
    public static final String PLAY_MARKET_PAGE = "https://play.google.com/store/apps/details?id=com.garvavo.modernage3";
    public static final String GAMES_PAGE = "https://play.google.com/store/search?q=garvavo";
    public static final String ARGUMENT_PLANET_TYPE = "ArgumentPlanetType";

    public static final int REQUEST_POST_NOTIFICATIONS = 1001;

    /**
     * These are keys for user records. Each string equals its field name, except the three
     * collection names, which drop the suffix: chatCollection is "chat" and
     * bannedNickNameCollection is "bannedNickName".
     */
    public static final String nickName = "nickName";
    public static final String name = "name";
    public static final String nickNameLowerCase = "nickNameLowerCase";
    public static final String countryId = "countryId";
    public static final String countryName = "countryName";
    public static final String avatar = "avatar";
    public static final String lastName = "lastName";
    public static final String isDeleted = "isDeleted";
    public static final String vipEmblem = "vipEmblem";
    public static final String vipLevel = "vipLevel";
    public static final String idDevice = "idDevice";
    public static final String online = "online";
    public static final String timeBlock = "timeBlock";
    public static final String blockedMessage = "blockedMessage";
    public static final String isTimeBlock = "isTimeBlock";
    public static final String countTimeBlock = "countTimeBlock";
    public static final String support = "support";
    public static final String idSupport = "idSupport";
    public static final String militaryPower = "militaryPower";
    public static final String chatCollection = "chat";
    public static final String usersCollection = "users";
    public static final String bannedNickNameCollection = "bannedNickName";
    public static final String versionChat = "versionChat";
    public static final String locale = "locale";
    public static final String idMessage = "idMessage";
    public static final String reasonMessageBlock = "reasonMessageBlock";
    public static final String permanentBlock = "permanentBlock";
    public static final String achievements = "achievements";

    /**
     * These boxed, mutable flags start false and are shared by the whole process. If one were set
     * to null, using it in a condition would unbox it and throw a NullPointerException.
     */
    public static Boolean isSupport = false;
    public static Boolean isGaleryFromChat = false;

    /**
     * Returns GAME_DAY_ACCELERATED (1500) when fastConstruction is true and GAME_DAY_NORMAL (3000)
     * otherwise, so fast construction halves the day length. For example, getDaySpeed(true) gives
     * 1500.
     */
    public static long getDaySpeed(boolean fastConstruction) {
        long gameDay = GAME_DAY_NORMAL;
        if (fastConstruction) {
            gameDay = GAME_DAY_ACCELERATED;
        }
        return gameDay;
    }
}
