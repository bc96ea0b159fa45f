/*
 * Collects the string keys for the game's saved settings, counters and flags, and wraps the
 * key-value store returned by GameEngineController.getShared() in static typed getters and
 * setters. Each setter opens an editor, writes one entry and calls apply(), so every call is its
 * own write. Each typed getter returns a caller-given default when the key is absent, and the
 * one-argument getBoolean uses false. The two volume getters first check
 * GameEngineController.getInstance(), and the two map quality getters turn a stored int into a
 * MapQualityType constant by its position. A key should be read back with the same value type it
 * was written with.
 */
package com.garvavo.modernage2.utils;

import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.MapQualityType;

import java.util.Set;

/**
 * Holds no state besides the constant keys; every method reads or writes straight through
 * GameEngineController.getShared() on each call.
 */
public class Shared {

    /**
     * Name string for the preference store; the accessors below reach the store through
     * GameEngineController.getShared() and do not use this constant.
     */
    public static final String SHARED_PREFS = "SharedPrefs2";
    /**
     * Both volume keys are read as ints with a default of 50; getVolumeMusic returns that int as
     * is, while getSoundEffectsVolume divides it by 100.
     */
    public static final String VOLUME_MUSIC = "musicVolume";
    public static final String SOUND_EFFECTS_VOLUME = "soundEffectsVolume";
    public static final String OFFSET_TIME = "OffsetTime";
    /**
     * Ad reward counters and the matching TIME_ keys below come in gold, gold-per-day and gems
     * variants; their stored strings end in 2, and lookups match that exact text.
     */
    public static final String COUNT_FOR_ADS_GOLD = "CountForAdsGold2";
    public static final String COUNT_FOR_ADS_GOLD_PER_DAY = "CountForAdsGoldPerDay2";
    public static final String COUNT_FOR_ADS_GEMS = "CountForAdsGems2";
    public static final String TIME_FOR_ADS_GOLD = "TimeForAdsGold2";
    public static final String TIME_FOR_ADS_GOLD_PER_DAY = "TimeForAdsGoldPerDay2";
    public static final String TIME_FOR_ADS_GEMS = "TimeForAdsGems2";
    public static final String BEFORE_TIME_ANDROID = "BeforeTimeAndroid";
    public static final String CURRENT_TIME_ANDROID = "CurrentTimeAndroid";
    /**
     * Developer console keys; the store matches the value string, not the constant name, so
     * renaming a constant keeps saved data, while editing its string leaves earlier saved values
     * unreachable.
     */
    public static final String DEVELOPER_CONSOLE_COLONIZATION = "DeveloperConsoleColonization";
    public static final String DEVELOPER_CONSOLE_RELIGION = "DeveloperConsoleReligion";
    public static final String DEVELOPER_CONSOLE_IDEOLOGY = "DeveloperConsoleIdeology";
    public static final String DEVELOPER_CONSOLE_COUNTRY_FULL_INFORMATION = "DeveloperConsoleCountryFullInformation";
    public static final String DEVELOPER_CONSOLE_A_B_TESTING = "DeveloperConsoleABTesting";
    public static final String DEVELOPER_CONSOLE_BOT_COLONIZATION = "DeveloperConsoleBotColonization";
    public static final String DEVELOPER_CONSOLE_TIME = "DeveloperConsoleTime";
    public static final String DEVELOPER_CONSOLE_ALL_ALLIED = "DeveloperConsoleAllAllied";
    public static final String DEVELOPER_CONSOLE_QUALITY_MAP = "DeveloperConsoleQualityMap";
    public static final String DEVELOPER_CONSOLE_KMG = "DeveloperConsoleKMG";
    public static final String DEVELOPER_CONSOLE_SHIELD = "DeveloperConsoleShield";
    public static final String DEVELOPER_CONSOLE_BONUSES = "DeveloperConsoleShield";
    /**
     * Time keys for six building groups, then cost keys in the same group order, followed by cost
     * keys for actions such as attacks, trade, laws, hiring and bribes.
     */
    public static final String AB_TIME_BUILDING_RESOURCES = "ABTimeBuildingResources";
    public static final String AB_TIME_BUILDING_FOOD = "ABTimeBuildingFood";
    public static final String AB_TIME_BUILDING_ARMY = "ABTimeBuildingArmy";
    public static final String AB_TIME_BUILDING_BUNKER = "ABTimeBuildingBunker";
    public static final String AB_TIME_BUILDING_MIL_EQUIPMENT = "ABTimeBuildingMilEquipment";
    public static final String AB_TIME_BUILDING_MINISTRIES = "ABTimeBuildingMinistries";
    public static final String AB_COST_BUILDING_RESOURCES = "ABCostBuildingResources";
    public static final String AB_COST_BUILDING_FOOD = "ABCostBuildingFood";
    public static final String AB_COST_BUILDING_ARMY = "ABCostBuildingArmy";
    public static final String AB_COST_BUILDING_BUNKER = "ABCostBuildingBunker";
    public static final String AB_COST_BUILDING_MIL_EQUIPMENT = "ABCostBuildingMilEquipment";
    public static final String AB_COST_BUILDING_MINISTRIES = "ABCostBuildingMinistries";
    public static final String AB_COST_ATTACK_COUNTRY = "ABCostAttackCountry";
    public static final String AB_COST_HIRE_ARMY = "ABCostHireArmy";
    public static final String AB_COST_EVENTS = "ABCostEvents";
    public static final String AB_COST_TRADE_SELL = "ABCostTradeSell";
    public static final String AB_COST_TRADE_BUY = "ABCostTradeBuy";
    public static final String AB_COST_CHANGE_RELIGION = "ABCostChangeReligion";
    public static final String AB_COST_CHANGE_IDEOLOGY = "ABCostChangeIdeology";
    public static final String AB_COST_CHANGE_LAWS = "ABCostChangeLaws";
    public static final String AB_COST_HIRE_MINISTERS = "ABCostHireMinisters";
    public static final String AB_COST_HIRE_STAFF = "ABCostHireStaff";
    public static final String AB_COST_ARMY_TRAINING = "ABCostArmyTraining";
    public static final String AB_COST_BRIBE_UN = "ABCostBribeUN";
    public static final String AB_COST_BRIBE_UN_SECURITY_COUNCIL = "ABCostBribeUNSecurityCouncil";
    public static final String COUNTRY_TUTORIAL_ID = "countryTutorialID";
    public static final String GROWTH_FOOD_FLAG = "GrowthFoodFlag";
    /**
     * The stored text reads AdRegularUSStateShow, which differs from the constant name; search
     * saved data by that string.
     */
    public static final String AD_REGULATED_US_STATE_SHOW = "AdRegularUSStateShow";
    public static final String GROWTH_TAXES_FLAG = "GrowthTaxFlag";
    public static final String HIRED_ARMY = "HiredArmy";
    public static final String FIRST_LOSS_WAR = "FirstLossWar";
    public static final String WAR_END_DIALOG = "WarEndDialog";
    /**
     * Saved under helpToCountry, so look for that string and not for MAECENAS when inspecting
     * stored values.
     */
    public static final String MAECENAS = "helpToCountry";
    public static final String TIME_INTERNET = "TimeInternet";
    /**
     * Saved under IdAnnexCountry, which shares no wording with the constant name.
     */
    public static final String FREE_COUNTRY_AFTER_3DMAP = "IdAnnexCountry";
    public static final String ASSESS_TRANSLATION = "AssessTranslation";
    public static final String INVASION_HASH_SET = "InvasionHashSetArray";
    public static final String SOCIAL_VISITED = "SocialVisited";
    public static final String AB_SAVE = "ABSave";
    public static final String DISLOCATION_INFO_DISPLAYED = "dislocation_info_displayed";
    public static final String PLAYER_INFO_LOCAL_RATING_DISPLAYED = "player_info_local_rating_displayed";
    public static final String NEWS_CONTROLLER_TYPE = "NewsControllerType";
    public static final String NEWS_CONTROLLER_LOCALE = "NewsControllerLocale";
    public static final String NEWS_CONTROLLER_TITLE = "NewsControllerTitle";
    public static final String MINISTRY_OF_SPORT_BETTER_VALUE = "MinistryOfSportBetterValue";
    /**
     * Finish-time keys for disabled epidemics, riots and attacks, followed by limiting-time keys
     * for timed offers; the value type comes from whichever getter and setter callers use.
     */
    public static final String EPIDEMICS_DISABLED_FINISH_TIME = "EpidemicsDisabledFinishTime";
    public static final String RIOTS_DISABLED_FINISH_TIME = "RiotsDisabledFinishTime";
    public static final String ATTACK_DISABLED_FINISH_TIME = "AttacksDisabledFinishTime";
    public static final String LIMITING_TOP_3_SALES_TIME = "LimitingTop3SalesTime";
    public static final String LIMITING_INVINCIBLE_ARMY_TIME = "LimitingInvincibleArmyTime";
    public static final String LIMITING_CRYSTAL_MADNESS_TIME = "LimitingCrystalMadnessTime";
    public static final String LIMITING_EASY_START_TIME = "LimitingEasyStartTime";
    public static final String LIMITING_ROYAL_SET_TIME = "LimitingRoyalSetTime";
    /**
     * Daily gift keys; all of them share the FreeEverydayGift prefix in their stored text.
     */
    public static final String FREE_EVERYDAY_GIFT_JSON_SETTINGS = "FreeEverydayGiftJSONSettings";
    public static final String FREE_EVERYDAY_GIFT_CURRENT_DAY = "FreeEverydayGiftCurrentDay";
    public static final String FREE_EVERYDAY_GIFT_SUBSCRIPTION_BALANCE_GEMS = "FreeEverydayGiftSubscriptionBalanceGems";
    public static final String FREE_EVERYDAY_GIFT_SUBSCRIPTION_BALANCE_GOLD = "FreeEverydayGiftSubscriptionBalanceGold";
    public static final String FREE_EVERYDAY_GIFT_SUBSCRIPTION_PREMIUM_ACCOUNT = "FreeEverydayGiftSubscriptionPremiumAccount";
    public static final String DEVELOPER_CONSOLE_DAY_GIFT = "DeveloperConsoleDayGift";
    public static final String SELL_OUT_SUBSCRIPTION_PREMIUM_ACCOUNT_TIME = "SellOutSubscriptionPremiumAccountTime";
    public static final String SELL_OUT_WELCOME_PACKAGE = "SellOutWelcomePackage";
    public static final String SELL_OUT_TOP_3 = "SellOutTop3";
    public static final String SELL_OUT_GEMS_MADNESS_TIME = "SellOutGemsMadnessTime";
    public static final String SELL_OUT_ROYAL = "SellOutRoyal";
    public static final String SELL_OUT_GEMS = "SellOutGems";
    public static final String SELL_OUT_GEMS_BUILDING = "SellOutGemsBuilding";
    public static final String SELL_OUT_DATE_NO_INTERNET = "SellOutDateNoInternet";
    public static final String SELL_OUT_SUBSCRIPTION_PREMIUM_ACCOUNT = "SellOutSubscriptionPremiumAccount";
    public static final String SELL_OUT_SUBSCRIPTION_GEMS = "SellOutSubscriptionGems";
    public static final String SELL_OUT_SUBSCRIPTION_GOLD = "SellOutSubscriptionGold";
    /**
     * Saved under GoldGemsSubBonus, unlike the SellOut prefix used by the surrounding subscription
     * keys.
     */
    public static final String SUBSCRIPTION_BONUS = "GoldGemsSubBonus";
    public static final String SELL_OUT_SUBSCRIPTION_PREMIUM_ACCOUNT_ADS = "SellOutSubscriptionPremiumAccountAds";
    public static final String SELL_OUT_PEOPLES_SUPPORT = "SellOutPeoplesSupport";
    public static final String PREMIUM_OFFLINE_TIME_PROGRESS = "PremiumOfflineTimeProgress";
    public static final String FIRST_GIFT = "FirstGift";
    public static final String START_TIME_GET_GIFT = "StartTimeGetGift2";
    public static final String START_TIME_GET_GIFT_AVATAR = "StartTimeGetGiftAvatar";
    public static final String FIRST_HOURS_START = "FirstHoursStart";
    public static final String ZOOM = "Zoom";
    public static final String ZOOM_TEMP = "ZoomTemp";
    public static final String RES_CELL_FIRST_SPACE = "ResCellFirstSpace";
    public static final String RES_CELL_SECOND_SPACE = "ResCellSecondSpace";
    public static final String RES_CELL_THREE_SPACE = "ResCellThreeSpace";
    public static final String RES_CELL_FIRST = "ResCellFirst";
    public static final String RES_CELL_SECOND = "ResCellSecond";
    public static final String RES_CELL_THREE = "ResCellThree";
    public static final String FIRST_LOAD_GAME_SELECT_COUNTRY = "FirstLoadGameSelectCountry";
    public static final String DEALER_BAY = "dealerBay";
    public static final String AB_TUTORIAL_SKIP = "ABTutorialSkip";
    public static final String AB_TIME_CHANGE_COUNTRY = "ABTimeChangeCountry";
    public static final String AB_FOREIGN_RELATIONS_CHANGE = "ABForeignRelationsChange";
    public static final String AB_RATING_CHANGE = "ABRatingChange";
    public static final String AB_START_AMOUNT_GOLD = "ABStartAmountGold";
    public static final String AB_START_AMOUNT_IRON = "ABStartAmountIron";
    public static final String AB_START_AMOUNT_GEMS = "ABStartAmountGems";
    public static final String AB_START_AMOUNT_SAWMILL = "ABStartAmountSawmill";
    public static final String AB_START_AMOUNT_QUARRY = "ABStartAmountQuarry";
    public static final String AB_MAX_CREDIT = "ABMaxCredit";
    public static final String AB_TIME_RESEARCH = "ABTimeResearch";
    public static final String AB_BONUS_EVERY_DAY = "ABBonusEveryDay";
    public static final String AB_DOUBLE_CRYSTAL_AMOUNT = "ABDoubleCrystalAmount";
    public static final String AB_DOUBLE_CRYSTAL_FIRST = "ABDoubleCrystalFirst";
    public static final String AB_SUBSCRIPTION_TRIAL_COUNT = "ABSubscriptionTrialCount";
    public static final String AB_AD_INTERSTITIAL_START_SESSION = "ABAdInterstitalStartSession";
    public static final String NO_VICTORY_DIALOG = "NoVictoryDialog";
    public static final String RELIGION_IDEOLOGY_WAR_SHOW_VICTORY = "ReligionIdeologyWarShowVictory";
    public static final String MILITARY_VICTORY = "MilitaryVictory";
    public static final String RELIGION_VICTORY = "ReligionVictory";
    public static final String IDEOLOGY_VICTORY = "IdeologyVictory";
    public static final String SPACE_VICTORY = "SpaceVictory";
    public static final String ACTIVE_VICTORY_DIALOG = "ActiveVictoryDialog";
    public static final String SECOND_ACTIVE_VICTORY_DIALOG = "SecondActiveVictoryDialog";
    public static final String DEFEAT_CAUSE = "DefeatCause";
    public static final String AVATAR_DISCOUNT_BONUS = "AvatarDiscountBonus";
    public static final String AVATAR_DISCOUNT_BONUS_TIME = "AvatarDiscountBonusTime";
    public static final String AVATAR_DISCOUNT_TYPE_BONUS_TIME = "AvatarDiscountTypeBonusTime";
    public static final String VIP_FLAG = "VipFlag";
    /**
     * Saved under isStartPlayAnim, not under text that matches the constant name.
     */
    public static final String START_ANIMATE_PLAY = "isStartPlayAnim";
    public static final String START_TIME_DEEP_LINK_GEMS = "StartTimeDeepLinkGems";
    public static final String START_TIME_DEEP_LINK_GOLD = "StartTimeDeepLinkGold";
    public static final String REDUCE_FINANCING_LEVEL = "ReduceFinancingLevel";
    /**
     * Saved under RequestUserNotificationOnAndroid13, so the stored text differs from the constant
     * name.
     */
    public static final String POST_NOTIFICATIONS_PERMISSION_ON_ANDROID_13 = "RequestUserNotificationOnAndroid13";
    public static final String TUTORIAL_LOCALIZATION_NOTIFICATION = "TutorialLoacalizationNotification";
    public static final String PUSH_UP_GIFT_NOTIFICATION_COUNTER = "PushupGiftNotificationCounter";
    /**
     * This key and the next are saved as PushupNotificationCounter and PushNotificationCounter,
     * which are two separate entries despite the close spelling.
     */
    public static final String PUSH_UP_GET_BACK_NOTIFICATION_COUNTER = "PushupNotificationCounter";
    public static final String NOTIFICATION_SEQUENCE_COUNTER = "PushNotificationCounter";
    public static final String TAB_ANIMATION_IS_PLAYED_TRADE = "tab_animation_is_played_trade";
    public static final String TAB_ANIMATION_IS_PLAYED_RESOURCES = "tab_animation_is_played_resources";
    public static final String TAB_ANIMATION_IS_PLAYED_CREDIT = "tab_animation_is_played_credit";
    public static final String ECONOMY_DIALOG_SWAP_TAB_2 = "EconomyDialogSwapTab2";
    public static final String ECONOMY_DIALOG_SWAP_TAB_3 = "EconomyDialogSwapTab3";
    public static final String ECONOMY_DIALOG_SWAP_TAB_5 = "EconomyDialogSwapTab5";

    public static final String OPEN_BLOCK_UN = "OpenBlockUn";
    public static final String DEVELOPER_CONSOLE_PRESIDENT = "DeveloperConsolePresident";
    public static final String NOTIFICATION_UPDATE = "NotificationUpdate";
    public static final String SHOW_SELL_ALL = "ShowSellAll";
    public static final String SPACE_PARTS_QUEUE = "SpacePartsQueue";
    public static final String DEVELOPER_CONSOLE_SAVE_SLOT = "DeveloperConsoleSaveSlot";
    public static final String SAVE_CREDIT = "saveCredit";
    /**
     * Saved as StatisticProduceOpen; search by that stored text rather than by the constant name.
     */
    public static final String STATISCTIC_PRODUCE_OPEN = "StatisticProduceOpen";
    public static final String TUTORIAL_STEP = "TutorialStep";
    public static final String DEVELOPER_CONSOLE_PIRATE = "DeveloperConsolePirate";
    public static final String TUTORIAL_START = "TutorialStart";
    public static final String TUTORIAL_TYPE = "TutorialType";
    public static final String RATING_FLAG = "RatingFlag";
    public static final String RATING_GAME_STATUS = "RatingGameStatus";
    public static final String GOOGLE_SIGN_IN_TRIED = "GoogleSignInTried";
    public static final String SCREEN_WIDTH_SIZE = "ScreenWidthSize";
    public static final String TRIM_MEMORY_CRITICAL_CHANGE = "TrimMemoryCriticalChange";
    /**
     * Keys are matched case-sensitively, so IS_FIRST_PURCHASE and LAST_ELAPSED_TIME are stored in
     * upper case, exactly as written.
     */
    public static final String IS_FIRST_PURCHASE = "IS_FIRST_PURCHASE";
    public static final String RACE = "Race";
    public static final String LAST_APP_START_TIME = "LastApplicationStartTime";
    public static final String LOCALE = "Locale";
    public static final String ZOOM_STAGE = "ZoomStage";
    /**
     * Holds the position of the chosen MapQualityType constant; it is read back through
     * getMapQuality.
     */
    public static final String MAP_QUALITY_TYPE = "MapQualityType";
    /**
     * Read by getMaxMapQuality; it is a separate entry from MAP_QUALITY_TYPE and uses the same
     * position encoding.
     */
    public static final String MAP_MAX_QUALITY_TYPE = "MapMaxQualityType5";
    public static final String IS_FIRST_PLANET_SELECTION = "is_first_planet_selection";
    public static final String LAST_ELAPSED_TIME = "LAST_ELAPSED_TIME";
    public static final String IS_SHOW_SPACE_RACE_MESSAGE = "is_show_space_race_message";
    public static final String LAST_PLAYED_COUNTRY_ID = "LastPlayedCountryId";
    public static final String LAST_UPDATE_DB_VERSION = "LastUpdateDBVersion";
    public static final String LOCAL_PRICE_SYMBOL = "LocalPriceSymbol";
    public static final String ES_GDPR = "ESGDPR";

    /**
     * More developer console keys; like every key here, the value string is the exact stored
     * identifier.
     */
    public static final String DEVELOPER_CONSOLE_ADS_2X = "DeveloperConsoleAds2X";
    public static final String DEVELOPER_CONSOLE_NOTIFICATION = "DeveloperConsoleNotification";
    public static final String DEVELOPER_CONSOLE_EVENT_DIALOG = "DeveloperConsoleEventDialog";
    public static final String DEVELOPER_CONSOLE_ANRWATCH = "DeveloperConsoleANRWatch";
    public static final String DEVELOPER_CONSOLE_SPY = "DeveloperConsoleSpy";
    public static final String DEVELOPER_CONSOLE_ANNEX = "DeveloperConsoleAnnex";

    /**
     * Each put creates a fresh editor and calls apply() for one key, so writing several keys means
     * several separate applies with no batching.
     */
    public static void putString(String key, String value) {
        GameEngineController.getShared().edit().putString(key, value).apply();
    }

    /**
     * Returns def when the key was never written or has been removed.
     */
    public static String getString(String key, String def) {
        return GameEngineController.getShared().getString(key, def);
    }

    /**
     * Stores the given set under key; this class offers no set getter, so reading the entry back
     * is left to the callers.
     */
    public static void putStringSet(String key, Set<String> value) {
        GameEngineController.getShared().edit().putStringSet(key, value).apply();
    }

    public static void putInt(String key, int value) {
        GameEngineController.getShared().edit().putInt(key, value).apply();
    }

    /**
     * After removal, the getters return their defaults again and isExists reports false for the
     * key.
     */
    public static void remove(String key) {
        GameEngineController.getShared().edit().remove(key).apply();
    }

    public static int getInt(String key, int def) {
        return GameEngineController.getShared().getInt(key, def);
    }

    /**
     * The getInstance() null check comes before getShared(), so with no instance the store is
     * never touched and 0 is returned; otherwise the raw stored level is returned, 50 if unset.
     */
    public static int getVolumeMusic() {
        if (GameEngineController.getInstance() == null) return 0;
        return GameEngineController.getShared().getInt(VOLUME_MUSIC, 50);
    }

    /**
     * Same guard as getVolumeMusic, but the result is scaled to a fraction: an unset key gives 50
     * / 100f = 0.5f, a stored 80 gives 0.8f, and a null instance gives 0.
     */
    public static float getSoundEffectsVolume() {
        if (GameEngineController.getInstance() == null) return 0;
        return GameEngineController.getShared().getInt(SOUND_EFFECTS_VOLUME, 50) / 100f;
    }

    public static void putLong(String key, long value) {
        GameEngineController.getShared().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return GameEngineController.getShared().getLong(key, def);
    }

    public static void putFloat(String key, float value) {
        GameEngineController.getShared().edit().putFloat(key, value).apply();
    }

    public static float getFloat(String key, float def) {
        return GameEngineController.getShared().getFloat(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        GameEngineController.getShared().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return GameEngineController.getShared().getBoolean(key, def);
    }

    /**
     * An absent key reads as false, so flags checked through this overload default to off.
     */
    public static boolean getBoolean(String key) {
        return GameEngineController.getShared().getBoolean(key, false);
    }

    /**
     * Tells an absent key apart from one stored with its default value, which the getters alone
     * cannot do.
     */
    public static boolean isExists(String key) {
        return GameEngineController.getShared().contains(key);
    }

    /**
     * The stored int is used as an index into MapQualityType.values(). An unset key gives index 2,
     * the third constant. A value outside 0 to values().length - 1 throws
     * ArrayIndexOutOfBoundsException, and reordering the enum changes what saved numbers mean.
     */
    public static MapQualityType getMapQuality() {
        return MapQualityType.values()[getInt(MAP_QUALITY_TYPE, 2)];
    }

    /**
     * Same positional lookup as getMapQuality, also defaulting to index 2, but under the
     * MapMaxQualityType5 key.
     */
    public static MapQualityType getMaxMapQuality() {
        return MapQualityType.values()[getInt(MAP_MAX_QUALITY_TYPE, 2)];
    }
}
