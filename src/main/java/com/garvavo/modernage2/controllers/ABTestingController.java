/*
 * Holds the game's tunable economy, shop, pricing and advertising settings as public static
 * fields, starts them at built-in defaults and overwrites them with Firebase Remote Config values
 * each time onSuccessListener runs. Shop quantities, price tiers and ad limits are copied on every
 * run, but economy multipliers and starting amounts go into Shared storage only while
 * "FirstLoadGameSelectCountry" is unset. After that, loadDefaultSharedEconomic copies those stored
 * values into the fields, schedules the first interstitial ad and rebuilds the shop's ad list. The
 * remaining getters turn the current field values into store product identifiers, price labels or
 * multipliers. The ad helpers keep a per-reward counter and a 24-hour deadline in Shared.
 */
package com.garvavo.modernage2.controllers;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.dialogs.MenuShopDialog;
import com.garvavo.modernage2.dialogs.PremiumAccountDialog;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.OfficerType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.SafeDecimal;
import com.garvavo.modernage2.utils.Shared;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * All state is static, so every caller sees whatever the most recent successful config fetch
 * wrote, or the initializers below if no fetch has succeeded yet.
 */
public class ABTestingController {

	/**
	 * Set once loadDefaultSharedEconomic has scheduled the first interstitial ad. Because it is
	 * static and never reset here, that scheduling runs at most once per process, however many
	 * config fetches succeed.
	 */
	public static boolean adsFirstLoading;

	/**
	 * Reward sizes for the three rewarded-ad types, replaced from "ad_gold", "ad_gold_per_day" and
	 * "ad_gems". Each fetched long is cast to int before it is wrapped in SafeDecimal.
	 */
	public static SafeDecimal REWARDING_ADS_SINGLE_PAYMENT = new SafeDecimal(BigDecimal.valueOf(1500));
	public static SafeDecimal REWARDING_ADS_CONSTANT_PAYMENT = new SafeDecimal(BigDecimal.valueOf(30));
	public static SafeDecimal REWARDING_ADS_GEMS = new SafeDecimal(BigDecimal.valueOf(30));
	/**
	 * Subscription grant amounts. getSubscriptionGold and getSubscriptionGems match them exactly
	 * to choose a product id, so only 250000/1000000 and 300/1200 pick the variant ids and every
	 * other value gives the base id.
	 */
	public static int SUBSCRIPTION_GOLD = 500000;
	public static int SUBSCRIPTION_GEMS = 600;
	/**
	 * Price tiers are kept as comma-decimal strings such as "0,99" and compared exactly by the
	 * getPack* switches. "0.99" or "0,990" would match no case and fall to the base product id.
	 */
	public static String PACK_PRICE = "0,99";
	public static String PACK_PRICE_2 = "0,49";
	/**
	 * Contents of the fixed bundles, each filled from one space-separated remote string: two
	 * tokens for president, top-3 and madness, three for easy start.
	 */
	public static int PRESIDENT_GOLD = 3000000;
	public static int PRESIDENT_GEMS = 3940;
	public static int TOP_3_GOLD = 7000000;
	public static int TOP_3_GEMS = 8250;
	public static int MADNESS_GEMS_FIRST = 8250;
	public static int MADNESS_GEMS_LAST = 17250;
	public static int EASY_START_GOLD = 3000000;
	public static int EASY_STAR_GEMS_FIRST = 3940;
	public static int EASY_STAR_GEMS_LAST = 3940;
	/**
	 * Each minister and the liberalism law have their own comma-decimal price string.
	 * getPriceMinister turns it into a display label, and the getMinister* methods turn it into a
	 * tiered product id.
	 */
	public static String LIBERALIZM = "4,99";
	public static String MINISTER_CONSTRUCTION = "4,99";
	public static String MINISTER_INFRASTRUCTURE = "4,99";
	public static String MINISTER_COMMERCE = "4,99";
	public static String MINISTER_FINANCE = "4,99";
	public static String MINISTER_CENTRAL_BANK = "0,99";
	public static String MINISTER_TOURISM = "0,99";
	public static String MINISTER_EDUCATION = "4,99";
	public static String MINISTER_SCIENCE = "4,99";
	public static String MINISTER_FOREIGN_SECRETARY = "1,99";
	public static String MINISTER_HEALTH = "0,99";
	public static String MINISTER_JUSTICE = "1,99";
	public static String MINISTER_DEFENSE = "4,99";
	public static String MINISTER_CHIEF_GENERAL_STAFF = "4,99";
	public static String MINISTER_GROUND_FORCES = "0,99";
	public static String MINISTER_COMMANDER_FLERT = "0,99";
	public static String MINISTER_NATIONAL_GUARD = "4,99";
	public static String MINISTER_POLICE = "0,99";
	public static String MINISTER_INTELLIGENCE = "1,99";
	public static String MINISTER_ENVIRONMENT = "0,99";
	public static String MINISTER_HOUSING = "0,99";
	public static String MINISTER_CULTURE = "0,99";
	public static String MINISTER_SPORTS = "0,99";
	/**
	 * The listener has no remote key for this value, so getPriceMinister shows the initializer
	 * "4,99" for ENERGY_OFFICER.
	 */
	public static String MINISTER_ENERGY = "4,99";
	public static String MINISTER_OF_SPACE_LOGISTICS = "4,99";

	// gems shops
	public static int GEMS_SHOP_1 = 600;
	/**
	 * The six gem, gold and gold-per-day shop tiers. Each group is filled from a remote string
	 * that must hold six space-separated integers, in the order _1 to _6.
	 */
	public static int GEMS_SHOP_2 = 3940;
	public static int GEMS_SHOP_3 = 8250;
	public static int GEMS_SHOP_4 = 17250;
	public static int GEMS_SHOP_5 = 45000;
	public static int GEMS_SHOP_6 = 93750;

	//gold shops
	public static int GOLD_SHOP_1 = 500000;
	public static int GOLD_SHOP_2 = 3000000;
	public static int GOLD_SHOP_3 = 7000000;
	public static int GOLD_SHOP_4 = 16000000;
	public static int GOLD_SHOP_5 = 45000000;
	public static int GOLD_SHOP_6 = 100000000;

	// gold per day shops
	public static int GOLD_PER_DAY_SHOP_1 = 500;
	public static int GOLD_PER_DAY_SHOP_2 = 3000;
	public static int GOLD_PER_DAY_SHOP_3 = 7000;
	public static int GOLD_PER_DAY_SHOP_4 = 16000;
	public static int GOLD_PER_DAY_SHOP_5 = 45000;
	public static int GOLD_PER_DAY_SHOP_6 = 100000;

	/**
	 * Boolean shop flags taken from the config on every fetch.
	 */
	public static boolean TWO_X_BONUS_GOLD = true;
	public static boolean TWO_X_BONUS_GEMS = true;
	/**
	 * TUTORIAL_SKIP, TIME_CHANGE_COUNTRY and the double multipliers that follow are set only by
	 * loadDefaultSharedEconomic from the "AB*" Shared keys. Until "ABSave" is true they keep these
	 * initializers, where 1 leaves a cost or time as it is.
	 */
	public static boolean TUTORIAL_SKIP = true;
	/**
	 * Read from the int key "ABTimeChangeCountry", which also defaults to 60 when missing.
	 */
	public static long TIME_CHANGE_COUNTRY = 60;
	/**
	 * Each multiplier is stored as a float in Shared and read back into this double. A fetched 1.1
	 * therefore becomes about 1.100000023841858 here.
	 */
	public static double COST_HIRE_ARMY = 1;
	public static double COST_HIRE_STAFF = 1;
	public static double COST_BUILDING_ARMY = 1;
	public static double COST_BUILDING_FOOD = 1;
	public static double COST_BUILDING_RESOURCES = 1;
	public static double COST_BUILDING_MIL_EQUIPMENT = 1;
	public static double COST_BUILDING_MINISTRIES = 1;
	public static double TIME_BUILDING_ARMY = 1;
	public static double TIME_BUILDING_FOOD = 1;
	public static double TIME_BUILDING_RESOURCES = 1;
	public static double TIME_BUILDING_MIL_EQUIPMENT = 1;
	public static double TIME_BUILDING_MINISTRIES = 1;
	public static double COST_TRADE_SELL = 1;
	public static double COST_TRADE_BUY = 1;
	public static double COST_ATTACK_COUNTRY = 1;
	public static double RATING_CHANGE = 1;
	public static double BONUS_EVERY_DAY = 1;
	public static double COST_CHANGE_LAWS = 1;
	public static double TIME_RESEARCH = 1;
	public static double COST_CHANGE_RELIGION = 1;
	/**
	 * Starting balances, restored from the "ABStartAmount*" ints. The values here match the
	 * fallbacks given to Shared.getInt in loadDefaultSharedEconomic, so both paths yield 15000
	 * gold, 300 gems and so on.
	 */
	public static SafeDecimal START_AMOUNT_GOLD = new SafeDecimal(BigDecimal.valueOf(15000));
	public static SafeDecimal START_AMOUNT_GEMS = new SafeDecimal(BigDecimal.valueOf(300));
	public static SafeDecimal START_AMOUNT_SAWMILL = new SafeDecimal(BigDecimal.valueOf(30000));
	public static SafeDecimal START_AMOUNT_QUARRY = new SafeDecimal(BigDecimal.valueOf(50000));
	public static SafeDecimal START_AMOUNT_IRON = new SafeDecimal(BigDecimal.valueOf(5000));
	public static double COST_HIRE_MINISTERS = 1;
	public static double COST_CHANGE_IDEOLOGY = 1;
	public static double MAX_CREDIT = 1;
	public static double COST_ARMY_TRAINING = 1;
	public static double COST_BUILDING_BUNKER = 1;
	public static double TIME_BUILDING_BUNKER = 1;
	public static double COST_BRIBE_UN = 1;
	public static double COST_BRIBE_UN_SECURITY_COUNCIL = 1;
	public static double FOREIGN_RELATIONS_CHANGE = 1;
	public static double COST_EVENTS = 1;
	/**
	 * Daily caps for each rewarded-ad type. adsCount subtracts the per-type view counter from the
	 * matching cap to get how many views are left.
	 */
	public static boolean LIMITATION = false;
	public static int GOLD_ADS_LIMITATION = 25;
	public static int GOLD_PER_DAY_ADS_LIMITATION = 25;
	public static int GEMS_ADS_LIMITATION = 25;
	/**
	 * Copied from "ad_frequency" on every fetch.
	 */
	public static int AD_FREQUENCY = 300;
	public static boolean AD_INTERSTITIAL_START_SESSION = true;
	/**
	 * Delay before the first interstitial, in minutes. loadDefaultSharedEconomic converts it to
	 * milliseconds, so 5 gives 5 * 60 * 1000 = 300000 ms after the current time.
	 */
	public static int AD_INTERSTITIAL_START_TIME = 5; // minutes
	/**
	 * Changed only by loadDefaultSharedEconomic, and only when "ABDoubleCrystalAmount" holds a
	 * nonzero value. getDoubleCrystal maps it to a gem product.
	 */
	public static int DOUBLE_CRYSTAL_AMOUNT = 600;
	/**
	 * Final, so no remote key can change the nuclear program cost. The space program cost can
	 * change and is parsed by getCostSpaceProgram.
	 */
	public static final int COST_NUCLEAR_PROGRAM = 50000000;

	// offers shop
	public static boolean IS_BLOCK_CRYSTAL = true;
	public static boolean IS_BLOCK_GOLD = true;
	public static boolean IS_BLOCK_GOLD_PER_DAY = true;
	public static boolean VIP_BLOCK_DISPLAY = true;
	/**
	 * Copied as an int from "discount_block".
	 */
	public static int DISCOUNT_BLOCK = 1;
	public static boolean OFFERWALL_EVENT = true;
	public static boolean LOCALIZED_CURRENCIES = true;
	public static boolean IS_NOTIFICATIONS_ACTIVE = true;

	// pack offers
	public static int PREMIUM_ACCOUNT = 1;

	/**
	 * Per-bundle limiting flags, replaced from the "limiting_*" keys on every fetch.
	 */
	public static boolean LIMITING_EASY_START = false;
	public static boolean LIMITING_CRYSTAL_MADNESS = false;
	public static boolean LIMITING_INVINCIBLE_ARMY = false;
	public static boolean LIMITING_TOP_3_SALES = false;
	public static boolean LIMITING_ROYAL_SET = false;

	// subscription
	public static boolean SUBSCRIPTION_OFFERS = true;
	/**
	 * The offer flags are read before any amount: when false,
	 * getSubscriptionGold/getSubscriptionGems return the "_offer" id whatever the amounts are.
	 */
	public static boolean SUBSCRIPTION_OFFERS_GOLD_GEMS = true;
	/**
	 * Number of trial units. isTrialAcceleration allows 40 ticks per unit, so the default 0 allows
	 * no trial ticks at all.
	 */
	public static int SUBSCRIPTION_TRIAL = 0;

	//subscription benefits
	public static boolean SUBSCRIPTION_BENEFITS_GOLD = true;
	public static boolean SUBSCRIPTION_BENEFITS_GEMS = true;
	public static boolean SUBSCRIPTION_BENEFITS_PREMIUM = true;

	// ModernAge Premium
	public static boolean PREMIUM_COUNTRY = true;
	public static boolean PREMIUM_NUCLEAR = true;
	/**
	 * Filled through getCostSpaceProgram, which only accepts three exact spaced strings. Anything
	 * else, including a parse-worthy number without spaces, gives 100000000.
	 */
	public static int COST_SPACE_PROGRAM = 100000000;
	public static boolean PREMIUM_SPACE = true;
	public static boolean PREMIUM_OFFLINE_PROGRESS = false;
	public static boolean PREMIUM_CLOUD = true;
	/**
	 * Copied from "shop_income_per_day_visibility" on every fetch.
	 */
	public static boolean SHOP_INCOME_PER_DAY_VISIBILITY = false;

	/**
	 * Ad types the shop shows, in a fixed order. The reference is final but the contents are
	 * cleared and refilled by loadDefaultSharedEconomic from the IS_BLOCK_* and OFFERWALL_EVENT
	 * flags. isHaveAdsTab reports true while the list is non-empty.
	 */
	public static final ArrayList<InAppPurchaseType> shopAds = new ArrayList<>(Arrays.asList(
			InAppPurchaseType.ADMOB_SINGLE_PURCHASE,
			InAppPurchaseType.ADMOB_PURCHASE,
			InAppPurchaseType.ADMOB_GEMS,
			InAppPurchaseType.TAPJOY_OFFERWALL
	));

	/**
	 * Runs on a successful config task. The Boolean result is ignored; every value is read from
	 * ModelController.getRemoteConfig(). Whatever happens inside the try, the two calls after it
	 * always run.
	 */
	public static final OnSuccessListener<Boolean> onSuccessListener = result -> {
		FirebaseRemoteConfig abConfig = ModelController.getRemoteConfig();

		// One try covers all the parsing. The first failure, such as a missing token or a
		// non-numeric string, skips every assignment after it. Fields assigned before it keep
		// their new values, and later ones, including the Shared economy block, stay as they were.
		try {
			// Each getLong result is narrowed to int, so values outside the int range wrap instead
			// of failing.
			REWARDING_ADS_SINGLE_PAYMENT = new SafeDecimal(BigDecimal.valueOf((int) abConfig.getLong("ad_gold")));
			REWARDING_ADS_CONSTANT_PAYMENT = new SafeDecimal(BigDecimal.valueOf((int) abConfig.getLong("ad_gold_per_day")));
			REWARDING_ADS_GEMS = new SafeDecimal(BigDecimal.valueOf((int) abConfig.getLong("ad_gems")));
			// The gold and gem subscription amounts are left as they are while InAppShopController
			// reports the matching subscription as active. A fetch cannot change an amount
			// mid-subscription.
			if (!InAppShopController.isGoldSubscriptionAndTime()) {
				SUBSCRIPTION_GOLD = (int) abConfig.getLong("gold_subscription");
			}
			if (!InAppShopController.isGemsSubscriptionAndTime()) {
				SUBSCRIPTION_GEMS = (int) abConfig.getLong("gems_subscription");
			}
			// Price strings are stored exactly as fetched. Any mismatch with the switch cases
			// further down only changes which product id or label is chosen.
			PACK_PRICE = abConfig.getString("pack_price");
			PACK_PRICE_2 = abConfig.getString("pack_price_2");
			LIBERALIZM = abConfig.getString("liberalizm");
			MINISTER_CONSTRUCTION = abConfig.getString("minister_of_construction");
			MINISTER_INFRASTRUCTURE = abConfig.getString("minister_of_infrastructure");
			MINISTER_COMMERCE = abConfig.getString("minister_of_commerce");
			MINISTER_FINANCE = abConfig.getString("minister_of_finance");
			MINISTER_CENTRAL_BANK = abConfig.getString("head_of_central_bank");
			MINISTER_TOURISM = abConfig.getString("minister_of_tourism");
			MINISTER_EDUCATION = abConfig.getString("minister_of_education");
			MINISTER_SCIENCE = abConfig.getString("minister_of_science");
			MINISTER_FOREIGN_SECRETARY = abConfig.getString("foreign_secretary");
			MINISTER_HEALTH = abConfig.getString("minister_of_health");
			MINISTER_JUSTICE = abConfig.getString("minister_of_justice");
			MINISTER_DEFENSE = abConfig.getString("defense_minister");
			MINISTER_CHIEF_GENERAL_STAFF = abConfig.getString("chief_of_general_staff");
			MINISTER_GROUND_FORCES = abConfig.getString("commander_ground_forces");
			MINISTER_COMMANDER_FLERT = abConfig.getString("commander_fleet");
			MINISTER_NATIONAL_GUARD = abConfig.getString("commander_of_national_guard");
			MINISTER_POLICE = abConfig.getString("chief_of_police");
			MINISTER_INTELLIGENCE = abConfig.getString("director_of_intelligence");
			MINISTER_ENVIRONMENT = abConfig.getString("minister_of_environment");
			MINISTER_HOUSING = abConfig.getString("minister_of_housing");
			MINISTER_CULTURE = abConfig.getString("minister_of_culture");
			MINISTER_SPORTS = abConfig.getString("minister_of_sports");
			MINISTER_OF_SPACE_LOGISTICS = abConfig.getString("minister_of_space_logistics");
			TWO_X_BONUS_GOLD = abConfig.getBoolean("two_x_bonus_gold");
			TWO_X_BONUS_GEMS = abConfig.getBoolean("two_x_bonus_gems");
			LIMITATION = abConfig.getBoolean("limitation");
			GOLD_ADS_LIMITATION= (int) abConfig.getLong("gold_ads_limitation");
			GOLD_PER_DAY_ADS_LIMITATION = (int) abConfig.getLong("gold_per_day_ads_limitation");
			GEMS_ADS_LIMITATION = (int) abConfig.getLong("gems_ads_limitation");
			// Limits and interstitial timing are replaced on every fetch. AD_INTERSTITIAL_START_*
			// only matter the first time loadDefaultSharedEconomic schedules the first ad.
			AD_FREQUENCY = (int) abConfig.getLong("ad_frequency");
			AD_INTERSTITIAL_START_SESSION = abConfig.getBoolean("ads_Interstitial_start_session");
			AD_INTERSTITIAL_START_TIME = (int) abConfig.getLong("ads_Interstitial_start_time");
			// Written only while the stored amount is 0, so the first nonzero fetched value sticks
			// on the device. If "double_crystals_amount" itself is 0, nothing changes and the next
			// fetch tries again.
			if (Shared.getInt("ABDoubleCrystalAmount", 0) == 0) {
				Shared.putInt("ABDoubleCrystalAmount", (int) abConfig.getLong("double_crystals_amount"));
			}
			IS_BLOCK_CRYSTAL = abConfig.getBoolean("is_block_crystals");
			IS_BLOCK_GOLD = abConfig.getBoolean("is_block_gold");
			IS_BLOCK_GOLD_PER_DAY = abConfig.getBoolean("is_block_gold_per_day");
			// This flag is always set to true here; it does not read a config key.
			VIP_BLOCK_DISPLAY = true;
			DISCOUNT_BLOCK = (int) abConfig.getLong("discount_block");
			OFFERWALL_EVENT = abConfig.getBoolean("offerwall_event");
			LOCALIZED_CURRENCIES = abConfig.getBoolean("localized_currencies");
			IS_NOTIFICATIONS_ACTIVE = abConfig.getBoolean("notification_about_returning");
			PREMIUM_ACCOUNT = (int) abConfig.getLong("premium_account");
			LIMITING_EASY_START = abConfig.getBoolean("limiting_easy_start");
			LIMITING_CRYSTAL_MADNESS = abConfig.getBoolean("limiting_crystal_madness");
			LIMITING_INVINCIBLE_ARMY = abConfig.getBoolean("limiting_invincible_army");
			LIMITING_TOP_3_SALES = abConfig.getBoolean("limiting_top_3_sales");
			LIMITING_ROYAL_SET = abConfig.getBoolean("limiting_royal_set");
			SUBSCRIPTION_OFFERS = abConfig.getBoolean("subscription_offers");
			SUBSCRIPTION_OFFERS_GOLD_GEMS = abConfig.getBoolean("subscription_offers_gold_gems");
			SUBSCRIPTION_TRIAL = (int) abConfig.getLong("subscription_trial");
			SUBSCRIPTION_BENEFITS_GOLD = abConfig.getBoolean("subscription_benefits_gold");
			SUBSCRIPTION_BENEFITS_GEMS = abConfig.getBoolean("subscription_benefits_gems");
			SUBSCRIPTION_BENEFITS_PREMIUM = abConfig.getBoolean("subscription_premium_benefits");
			PREMIUM_COUNTRY = abConfig.getBoolean("premium_countries");
			PREMIUM_NUCLEAR = abConfig.getBoolean("premium_nuclear");
			// Goes through getCostSpaceProgram, so a string like "50 000 000" becomes 50000000.
			COST_SPACE_PROGRAM = getCostSpaceProgram(abConfig.getString("cost_space_program"));
			PREMIUM_SPACE = abConfig.getBoolean("premium_space");
			PREMIUM_OFFLINE_PROGRESS = abConfig.getBoolean("premium_offline_progress");
			PREMIUM_CLOUD = abConfig.getBoolean("premium_cloud");
			SHOP_INCOME_PER_DAY_VISIBILITY = abConfig.getBoolean("shop_income_per_day_visibility");

			// Posted only after the premium flags and the space-program cost above have been
			// assigned, and it runs through TimerController instead of inline.
			TimerController.post(() -> InAppShopController.updatePremiumProgram(false));

			// The economy block runs only until "FirstLoadGameSelectCountry" is set. Once that
			// flag exists, later fetches leave the stored multipliers and starting amounts alone,
			// so a running game keeps the values it started with.
			if (!Shared.getBoolean("FirstLoadGameSelectCountry")) {
				Shared.putBoolean("ABTutorialSkip", abConfig.getBoolean("tutorial"));
				Shared.putInt("ABTimeChangeCountry", (int) abConfig.getLong("time_change_country"));

				// Each double is narrowed to float for storage. loadDefaultSharedEconomic reads
				// these keys back with a fallback of 1.
				Shared.putFloat("ABCostHireArmy", (float) abConfig.getDouble("cost_hire_army"));
				Shared.putFloat("ABCostHireStaff", (float) abConfig.getDouble("cost_hire_staff"));

				Shared.putFloat("ABCostBuildingArmy", (float) abConfig.getDouble("cost_building_army"));
				Shared.putFloat("ABCostBuildingFood", (float) abConfig.getDouble("cost_building_food"));
				Shared.putFloat("ABCostBuildingResources", (float) abConfig.getDouble("cost_building_resources"));
				Shared.putFloat("ABCostBuildingMilEquipment", (float) abConfig.getDouble("cost_building_mil_equipment"));
				Shared.putFloat("ABCostBuildingMinistries", (float) abConfig.getDouble("cost_building_ministries"));

				Shared.putFloat("ABTimeBuildingArmy", (float) abConfig.getDouble("time_building_army"));
				Shared.putFloat("ABTimeBuildingFood", (float) abConfig.getDouble("time_building_food"));
				Shared.putFloat("ABTimeBuildingResources", (float) abConfig.getDouble("time_building_resources"));
				Shared.putFloat("ABTimeBuildingMilEquipment", (float) abConfig.getDouble("time_building_mil_equipment"));
				Shared.putFloat("ABTimeBuildingMinistries", (float) abConfig.getDouble("time_building_ministries"));

				Shared.putFloat("ABCostTradeSell", (float) abConfig.getDouble("cost_trade_sell"));
				Shared.putFloat("ABCostTradeBuy", (float) abConfig.getDouble("cost_trade_buy"));
				Shared.putFloat("ABCostAttackCountry", (float) abConfig.getDouble("cost_attack_country"));
				Shared.putFloat("ABRatingChange", (float) abConfig.getDouble("rating_change"));
				Shared.putFloat("ABBonusEveryDay", (float) abConfig.getDouble("bonus_every_day"));
				Shared.putFloat("ABCostChangeLaws", (float) abConfig.getDouble("cost_change_laws"));
				Shared.putFloat("ABTimeResearch", (float) abConfig.getDouble("time_research"));
				Shared.putFloat("ABCostChangeReligion", (float) abConfig.getDouble("cost_change_religion"));

				Shared.putFloat("ABCostHireMinisters", (float) abConfig.getDouble("cost_hire_ministers"));
				Shared.putFloat("ABCostChangeIdeology", (float) abConfig.getDouble("cost_change_ideology"));
				Shared.putFloat("ABMaxCredit", (float) abConfig.getDouble("max_credit"));
				Shared.putFloat("ABCostArmyTraining", (float) abConfig.getDouble("cost_army_training"));

				Shared.putFloat("ABCostBuildingBunker", (float) abConfig.getDouble("cost_building_bunker"));
				Shared.putFloat("ABTimeBuildingBunker", (float) abConfig.getDouble("time_building_bunker"));
				Shared.putFloat("ABCostBribeUN", (float) abConfig.getDouble("cost_bribe_un"));
				Shared.putFloat("ABCostBribeUNSecurityCouncil", (float) abConfig.getDouble("cost_bribe_un_security_council"));
				Shared.putFloat("ABForeignRelationsChange", (float) abConfig.getDouble("foreign_relations_change"));
				Shared.putFloat("ABCostEvents", (float) abConfig.getDouble("cost_events"));

				// "15000 300" splits into gold 15000 and gems 300. A one-token string throws at
				// index 1 after gold has already been stored, and "ABSave" then stays unset.
				String[] start_amount_gold_gems = abConfig.getString("start_amount_gold_gems").split(" ");
				Shared.putInt("ABStartAmountGold", Integer.parseInt(start_amount_gold_gems[0]));
				Shared.putInt("ABStartAmountGems", Integer.parseInt(start_amount_gold_gems[1]));

				String[] start_amount_resources = abConfig.getString("start_amount_resources").split(" ");
				Shared.putInt("ABStartAmountSawmill", Integer.parseInt(start_amount_resources[0]));
				Shared.putInt("ABStartAmountQuarry", Integer.parseInt(start_amount_resources[1]));
				Shared.putInt("ABStartAmountIron", Integer.parseInt(start_amount_resources[2]));

				// Written last, so "ABSave" is true only if every economy key above was stored
				// without an exception. loadDefaultSharedEconomic reads the "AB*" keys only when
				// it is true.
				Shared.putBoolean("ABSave", true);
			}

			// Bundle strings are parsed positionally with single-space separators. Two spaces in a
			// row produce an empty token, and Integer.parseInt rejects it.
			String[] presidential_set = abConfig.getString("presidential_set").split(" ");
			PRESIDENT_GOLD = Integer.parseInt(presidential_set[0]);
			PRESIDENT_GEMS = Integer.parseInt(presidential_set[1]);

			String[] top3_set = abConfig.getString("top3_set").split(" ");
			TOP_3_GOLD = Integer.parseInt(top3_set[0]);
			TOP_3_GEMS = Integer.parseInt(top3_set[1]);

			String[] madness_set = abConfig.getString("madness_set").split(" ");
			MADNESS_GEMS_FIRST = Integer.parseInt(madness_set[0]);
			MADNESS_GEMS_LAST = Integer.parseInt(madness_set[1]);

			String[] easy_start_set = abConfig.getString("easy_start_set").split(" ");
			EASY_START_GOLD = Integer.parseInt(easy_start_set[0]);
			EASY_STAR_GEMS_FIRST = Integer.parseInt(easy_start_set[1]);
			EASY_STAR_GEMS_LAST = Integer.parseInt(easy_start_set[2]);

			// Six tokens are needed. "600 3940 8250 17250 45000 93750" sets GEMS_SHOP_1 to 600 and
			// GEMS_SHOP_6 to 93750. A five-token string assigns five tiers and then throws on
			// index 5.
			String[] gems_shop_crystal = abConfig.getString("gems_shop").split(" ");
			GEMS_SHOP_1 = Integer.parseInt(gems_shop_crystal[0]);
			GEMS_SHOP_2 = Integer.parseInt(gems_shop_crystal[1]);
			GEMS_SHOP_3 = Integer.parseInt(gems_shop_crystal[2]);
			GEMS_SHOP_4 = Integer.parseInt(gems_shop_crystal[3]);
			GEMS_SHOP_5 = Integer.parseInt(gems_shop_crystal[4]);
			GEMS_SHOP_6 = Integer.parseInt(gems_shop_crystal[5]);

			String[] gold_shop = abConfig.getString("gold_shop").split(" ");
			GOLD_SHOP_1 = Integer.parseInt(gold_shop[0]);
			GOLD_SHOP_2 = Integer.parseInt(gold_shop[1]);
			GOLD_SHOP_3 = Integer.parseInt(gold_shop[2]);
			GOLD_SHOP_4 = Integer.parseInt(gold_shop[3]);
			GOLD_SHOP_5 = Integer.parseInt(gold_shop[4]);
			GOLD_SHOP_6 = Integer.parseInt(gold_shop[5]);

			String[] gold_per_day_shop = abConfig.getString("gold_perday_shop").split(" ");
			GOLD_PER_DAY_SHOP_1 = Integer.parseInt(gold_per_day_shop[0]);
			GOLD_PER_DAY_SHOP_2 = Integer.parseInt(gold_per_day_shop[1]);
			GOLD_PER_DAY_SHOP_3 = Integer.parseInt(gold_per_day_shop[2]);
			GOLD_PER_DAY_SHOP_4 = Integer.parseInt(gold_per_day_shop[3]);
			GOLD_PER_DAY_SHOP_5 = Integer.parseInt(gold_per_day_shop[4]);
			GOLD_PER_DAY_SHOP_6 = Integer.parseInt(gold_per_day_shop[5]);
		} catch (Exception e) {
			KievanLog.error("ABTestingController " + e.getMessage());
			e.printStackTrace();
		}

		// Runs after both a full and a partial update, so the fields are refreshed from Shared and
		// the ad list is rebuilt either way, before TributeController recomputes the budget
		// growth.
		loadDefaultSharedEconomic();
		TributeController.updateBudgetGrowthAsync();
	};

	/**
	 * Builds a map from remote-config key to default value that mirrors the field initializers.
	 * Numeric defaults are given as Integer or String. The space-separated entries must keep the
	 * token counts the listener indexes: six per shop, two or three per bundle.
	 */
	public static HashMap<String, Object> abDefault() {
		HashMap<String, Object> defaultSet = new HashMap<>();
        // Only these first numeric entries are put as Integer; the rest are strings, including
        // booleans written as "true"/"false".
        defaultSet.put("ad_gold_per_day", 30);
        defaultSet.put("ad_gold", 1500);
        defaultSet.put("ad_gems", 30);
        // Six quantities per shop, in tier order _1 to _6. They match the default branches of
        // getGoldGemShop*, getGoldShop* and getGoldPerDayShop*.
        defaultSet.put("gems_shop", "600 3940 8250 17250 45000 93750");
		defaultSet.put("gold_shop", "500000 3000000 7000000 16000000 45000000 100000000");
		defaultSet.put("gold_perday_shop", "500 3000 7000 16000 45000 100000");
        defaultSet.put("gold_subscription", 500000);
        defaultSet.put("gems_subscription", 600);
        defaultSet.put("pack_price", "0,99");
        defaultSet.put("pack_price_2", "0,49");
        defaultSet.put("liberalizm", "4,99");
        defaultSet.put("minister_of_construction", "4,99");
        defaultSet.put("minister_of_infrastructure", "4,99");
        defaultSet.put("minister_of_commerce", "4,99");
        defaultSet.put("minister_of_finance", "4,99");
        defaultSet.put("head_of_central_bank", "0,99");
        defaultSet.put("minister_of_tourism", "0,99");
        defaultSet.put("minister_of_education", "4,99");
        defaultSet.put("minister_of_science", "4,99");
        defaultSet.put("foreign_secretary","1,99");
        defaultSet.put("minister_of_health", "0,99");
        defaultSet.put("minister_of_justice","1,99");
        defaultSet.put("defense_minister", "4,99");
        defaultSet.put("chief_of_general_staff", "4,99");
        defaultSet.put("commander_ground_forces","0,99");
        defaultSet.put("commander_fleet","0,99");
        defaultSet.put("commander_of_national_guard", "4,99");
        defaultSet.put("chief_of_police", "0,99");
        defaultSet.put("director_of_intelligence","1,99");
        defaultSet.put("minister_of_environment","0,99");
        defaultSet.put("minister_of_housing", "0,99");
        defaultSet.put("minister_of_culture", "0,99");
        defaultSet.put("minister_of_sports", "0,99");
        // Bundles are given as "gold gems" or "gold gemsFirst gemsLast", matching the indices the
        // listener reads.
        defaultSet.put("presidential_set", "3000000 3940");
        defaultSet.put("top3_set", "7000000 8250");
        defaultSet.put("madness_set", "8250 17250");
        defaultSet.put("easy_start_set", "3000000 3940 3940");
        // Booleans are stored as strings, and FirebaseRemoteConfig.getBoolean treats "true" as
        // true.
        defaultSet.put("two_x_bonus_gold", "true");
        defaultSet.put("two_x_bonus_gems", "true");
        defaultSet.put("tutorial", "true");
        defaultSet.put("time_change_country", "60");
        defaultSet.put("cost_hire_army", "1");
        defaultSet.put("cost_hire_staff", "1");
        defaultSet.put("cost_building_army", "1");
        defaultSet.put("cost_building_food", "1");
        defaultSet.put("cost_building_resources", "1");
        defaultSet.put("cost_building_mil_equipment", "1");
        defaultSet.put("cost_building_ministries", "1");
        defaultSet.put("time_building_army", "1");
        defaultSet.put("time_building_food", "1");
        defaultSet.put("time_building_resources", "1");
        defaultSet.put("time_building_mil_equipment", "1");
        defaultSet.put("time_building_ministries", "1");
        defaultSet.put("cost_trade_sell", "1");
        defaultSet.put("cost_trade_buy", "1");
        defaultSet.put("cost_attack_country", "1");
        defaultSet.put("rating_change", "1");
        defaultSet.put("bonus_every_day", "1");
        defaultSet.put("cost_change_laws", "1");
        defaultSet.put("time_research", "1");
        defaultSet.put("cost_change_religion", "1");
        defaultSet.put("start_amount_gold_gems", "15000 300");
        defaultSet.put("start_amount_resources", "30000 50000 5000");
        defaultSet.put("cost_hire_ministers", "1");
        defaultSet.put("cost_change_ideology", "1");
        defaultSet.put("max_credit", "1");
        defaultSet.put("cost_army_training", "1");
        defaultSet.put("cost_building_bunker", "1");
        defaultSet.put("time_building_bunker", "1");
        defaultSet.put("cost_bribe_un", "1");
        defaultSet.put("cost_bribe_un_security_council", "1");
        defaultSet.put("foreign_relations_change", "1");
        defaultSet.put("cost_events", "1");
        defaultSet.put("shop_variant", "1");
        defaultSet.put("n_for_ads_gold", "10");
        defaultSet.put("t_for_ads_gold", "10");
        defaultSet.put("n_for_ads_gold_per_day", "10");
        defaultSet.put("t_for_ads_gold_per_day", "10");
        defaultSet.put("n_for_ads_gems", "10");
        defaultSet.put("t_for_ads_gems", "10");
        defaultSet.put("limitation", "false");
        defaultSet.put("gold_ads_limitation", "25");
        defaultSet.put("gold_per_day_ads_limitation", "25");
        defaultSet.put("gems_ads_limitation", "25");
        defaultSet.put("ad_frequency", "300");
		defaultSet.put("ads_Interstitial_start_session", "true");
		defaultSet.put("ads_Interstitial_start_time", "5");
		defaultSet.put("double_crystals_amount", "600");
		defaultSet.put("is_block_crystals", "true");
		defaultSet.put("is_block_gold", "true");
		defaultSet.put("is_block_gold_per_day", "true");
		defaultSet.put("vip_block_display", "true");
		defaultSet.put("discount_block", "1");
		defaultSet.put("offerwall_event", "true");
		defaultSet.put("localized_currencies", "true");
		defaultSet.put("notification_about_returning", "true");
        defaultSet.put("premium_account", "1");
        defaultSet.put("limiting_easy_start", "false");
        defaultSet.put("limiting_crystal_madness", "false");
        defaultSet.put("limiting_invincible_army", "false");
        defaultSet.put("limiting_top_3_sales", "false");
        defaultSet.put("limiting_royal_set", "false");
		defaultSet.put("subscription_offers", "true");
		defaultSet.put("subscription_offers_gold_gems", "true");
		defaultSet.put("subscription_trial", "0");

		defaultSet.put("subscription_benefits_gold", "true");
		defaultSet.put("subscription_benefits_gems", "true");
		defaultSet.put("subscription_premium_benefits", "true");

		defaultSet.put("premium_countries", "true");
		defaultSet.put("premium_nuclear", "true");
		// Given without spaces. getCostSpaceProgram would map this exact string to its default,
		// 100000000, which is the same number.
		defaultSet.put("cost_space_program", "100000000");
		defaultSet.put("premium_space", "true");
		defaultSet.put("premium_offline_progress", "false");
		defaultSet.put("premium_cloud", "true");
		defaultSet.put("shop_income_per_day_visibility", "false");
		return defaultSet;
	}

	/**
	 * Moves the economy values stored in Shared into the static fields, restores the
	 * double-crystal amount, schedules the first interstitial once per process, rebuilds shopAds
	 * and, if enabled, asks the game base to apply localized prices.
	 */
	public static void loadDefaultSharedEconomic() {
		// Without "ABSave", every economy field keeps its current value, which is the initializer
		// unless this method loaded it earlier.
		if (Shared.getBoolean("ABSave")) {
			TUTORIAL_SKIP = Shared.getBoolean("ABTutorialSkip");
			// Each fallback equals the field initializer. A missing key therefore gives the same
			// value as a device that never stored one.
			TIME_CHANGE_COUNTRY = Shared.getInt("ABTimeChangeCountry", 60);

			// The stored float widens to double. A stored 0.5 restores exactly, while 1.1 comes
			// back as about 1.100000023841858.
			COST_HIRE_ARMY = Shared.getFloat("ABCostHireArmy", 1);
			COST_HIRE_STAFF = Shared.getFloat("ABCostHireStaff", 1);
			COST_BUILDING_ARMY = Shared.getFloat("ABCostBuildingArmy", 1);
			COST_BUILDING_FOOD = Shared.getFloat("ABCostBuildingFood", 1);
			COST_BUILDING_RESOURCES = Shared.getFloat("ABCostBuildingResources", 1);
			COST_BUILDING_MIL_EQUIPMENT = Shared.getFloat("ABCostBuildingMilEquipment", 1);
			COST_BUILDING_MINISTRIES = Shared.getFloat("ABCostBuildingMinistries", 1);

			TIME_BUILDING_ARMY = Shared.getFloat("ABTimeBuildingArmy", 1);
			TIME_BUILDING_FOOD = Shared.getFloat("ABTimeBuildingFood", 1);
			TIME_BUILDING_RESOURCES = Shared.getFloat("ABTimeBuildingResources", 1);
			TIME_BUILDING_MIL_EQUIPMENT = Shared.getFloat("ABTimeBuildingMilEquipment", 1);
			TIME_BUILDING_MINISTRIES = Shared.getFloat("ABTimeBuildingMinistries", 1);

			COST_TRADE_SELL = Shared.getFloat("ABCostTradeSell", 1);
			COST_TRADE_BUY = Shared.getFloat("ABCostTradeBuy", 1);
			COST_ATTACK_COUNTRY = Shared.getFloat("ABCostAttackCountry", 1);
			RATING_CHANGE = Shared.getFloat("ABRatingChange", 1);
			BONUS_EVERY_DAY = Shared.getFloat("ABBonusEveryDay", 1);
			COST_CHANGE_LAWS = Shared.getFloat("ABCostChangeLaws", 1);
			TIME_RESEARCH = Shared.getFloat("ABTimeResearch", 1);
			COST_CHANGE_RELIGION = Shared.getFloat("ABCostChangeReligion", 1);

			// Starting balances are rebuilt as new SafeDecimal objects on each call and are not
			// shared with the previous ones.
			START_AMOUNT_GOLD = new SafeDecimal(BigDecimal.valueOf(Shared.getInt("ABStartAmountGold", 15000)));
			START_AMOUNT_GEMS = new SafeDecimal(BigDecimal.valueOf(Shared.getInt("ABStartAmountGems", 300)));
			START_AMOUNT_SAWMILL = new SafeDecimal(BigDecimal.valueOf(Shared.getInt("ABStartAmountSawmill", 30000)));
			START_AMOUNT_QUARRY = new SafeDecimal(BigDecimal.valueOf(Shared.getInt("ABStartAmountQuarry", 50000)));
			START_AMOUNT_IRON = new SafeDecimal(BigDecimal.valueOf(Shared.getInt("ABStartAmountIron", 5000)));

			COST_HIRE_MINISTERS = Shared.getFloat("ABCostHireMinisters", 1);
			COST_CHANGE_IDEOLOGY = Shared.getFloat("ABCostChangeIdeology", 1);
			MAX_CREDIT = Shared.getFloat("ABMaxCredit", 1);
			COST_ARMY_TRAINING = Shared.getFloat("ABCostArmyTraining", 1);

			COST_BUILDING_BUNKER = Shared.getFloat("ABCostBuildingBunker", 1);
			TIME_BUILDING_BUNKER = Shared.getFloat("ABTimeBuildingBunker", 1);
			COST_BRIBE_UN = Shared.getFloat("ABCostBribeUN", 1);
			COST_BRIBE_UN_SECURITY_COUNCIL = Shared.getFloat("ABCostBribeUNSecurityCouncil", 1);
			FOREIGN_RELATIONS_CHANGE = Shared.getFloat("ABForeignRelationsChange", 1);
			COST_EVENTS = Shared.getFloat("ABCostEvents", 1);
		}

		// Zero marks "not set", so a stored 0 leaves DOUBLE_CRYSTAL_AMOUNT at its current value,
		// 600 by default.
		if (Shared.getInt("ABDoubleCrystalAmount", 0) != 0) {
			DOUBLE_CRYSTAL_AMOUNT = Shared.getInt("ABDoubleCrystalAmount", 0);
		}

		// adsFirstLoading keeps the ad timer below from being reset by later fetches in the same
		// process.
		if (!adsFirstLoading) {
			// Before the first country selection, the interstitial decision is made from the
			// fetched flag. When the ad is disabled, that choice is saved in
			// "ABAdInterstitalStartSession" for later sessions.
			if (!Shared.getBoolean("FirstLoadGameSelectCountry")) {
				// Sets GameEngineController.adShownTime to now plus AD_INTERSTITIAL_START_TIME
				// minutes. The default 5 gives now + 300000 ms.
				if (AD_INTERSTITIAL_START_SESSION) {
					GameEngineController.adShownTime = System.currentTimeMillis() + AD_INTERSTITIAL_START_TIME * 60 * 1000L;
				} else {
					Shared.putBoolean("ABAdInterstitalStartSession", true);
					// 10 * 60 * 1000 * 999999 = 599999400000 ms, about nineteen years. The first
					// interstitial is pushed out of reach this way instead of being turned off.
					GameEngineController.adShownTime = System.currentTimeMillis() + 10 * 60 * 1000L * 999999;
				}
			} else if (Shared.getBoolean("ABAdInterstitalStartSession")
					&& InteractiveController.getTutorialType() == TutorialType.FIRST_TUTORIAL) {
				// A later session keeps the long delay only while the saved flag is true and the
				// tutorial type is still FIRST_TUTORIAL. Past that tutorial, the next branch
				// clears the flag.
				GameEngineController.adShownTime = System.currentTimeMillis() + 10 * 60 * 1000L * 999999;
			} else {
				// Clearing the flag here means later sessions always take this normal-delay
				// branch, even if the first tutorial were reported again.
				Shared.putBoolean("ABAdInterstitalStartSession", false);
				GameEngineController.adShownTime = System.currentTimeMillis() + AD_INTERSTITIAL_START_TIME * 60 * 1000L;
			}
			// Set after any of the three branches, so none of them runs again in this process.
			adsFirstLoading = true;
		}

		// The list is rebuilt from the flags in a fixed order: single gold, gold per day, gems,
		// then offerwall. All flags false leaves it empty.
		shopAds.clear();
		if (IS_BLOCK_GOLD) shopAds.add(InAppPurchaseType.ADMOB_SINGLE_PURCHASE);
		if (IS_BLOCK_GOLD_PER_DAY) shopAds.add(InAppPurchaseType.ADMOB_PURCHASE);
		if (IS_BLOCK_CRYSTAL) shopAds.add(InAppPurchaseType.ADMOB_GEMS);
		if (OFFERWALL_EVENT) shopAds.add(InAppPurchaseType.TAPJOY_OFFERWALL);

		// Only the config flag decides whether localized prices are requested. The call needs
		// GameEngineController.getBase() to be available at that point.
		if (LOCALIZED_CURRENCIES) {
			GameEngineController.getBase().setLocalePrice();
		}
	}

	/**
	 * Logs the same event pieces times, each as its own Analytics call with no parameters. Zero or
	 * a negative count logs nothing.
	 */
	public static void logEvent(String eventType, int pieces) {
		for (int i = 0; i < pieces; i++) {
			logEvent(eventType);
		}
	}

	/**
	 * Fetches the FirebaseAnalytics instance from the engine context on every call and logs the
	 * event with a null parameter bundle.
	 */
	public static void logEvent(String eventType) {
		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(GameEngineController.getContext());
		firebaseAnalytics.logEvent(eventType, null);
	}

	/**
	 * Maps PACK_PRICE to a premium product id. "0,49", "1,49", "1,99" and "2,99" pick suffixed
	 * ids; any other string, including the default "0,99", gives "premium".
	 */
	public static String getPackPremium() {
		switch (PACK_PRICE) {
			case "0,49":
				return "premium_0_49";
			case "2,99":
				return "premium_2_99";
			case "1,99":
				return "premium_1_99";
			case "1,49":
				return "premium_1_49";
		}
		return "premium";
	}

	/**
	 * Same PACK_PRICE mapping as getPackPremium for the ad-removal product: "1,99" gives
	 * "disabling_ads_1_99", and anything unmatched gives "disabling_ads".
	 */
	public static String getPackAD() {
		switch (PACK_PRICE) {
			case "1,49":
				return "disabling_ads_1_49";
			case "1,99":
				return "disabling_ads_1_99";
			case "2,99":
				return "disabling_ads_2_99";
			case "0,49":
				return "disabling_ads_0_49";
		}
		return "disabling_ads";
	}

	/**
	 * Same PACK_PRICE tiers for the boost product, falling back to "button_boost".
	 */
	public static String getPackAcceleration() {
		switch (PACK_PRICE) {
			case "1,49":
				return "button_boost_1_49";
			case "1,99":
				return "button_boost_1_99";
			case "2,99":
				return "button_boost_2_99";
			case "0,49":
				return "button_boost_0_49";
		}
		return "button_boost";
	}

	/**
	 * The epidemic, raid and uprising products are keyed on PACK_PRICE_2, not PACK_PRICE, so the
	 * two price experiments can differ. The default "0,49" gives "disabling_epidemics_0_49".
	 */
	public static String getPackEpidemies() {
		switch (PACK_PRICE_2) {
			case "1,99":
				return "disabling_epidemics_1_99";
			case "2,99":
				return "disabling_epidemics_2_99";
			case "1,49":
				return "disabling_epidemics_1_49";
			case "0,49":
				return "disabling_epidemics_0_49";
		}
		return "disabling_epidemics";
	}

	public static String getPackRaids() {
		switch (PACK_PRICE_2) {
			case "2,99":
				return "nomadic_raids_2_99";
			case "1,99":
				return "nomadic_raids_1_99";
			case "1,49":
				return "nomadic_raids_1_49";
			case "0,49":
				return "nomadic_raids_0_49";
		}
		return "nomadic_raids";
	}

	public static String getPackUprising() {
		switch (PACK_PRICE_2) {
			case "1,99":
				return "disabling_uprising_1_99";
			case "2,99":
				return "disabling_uprising_2_99";
			case "1,49":
				return "disabling_uprising_1_49";
			case "0,49":
				return "disabling_uprising_0_49";
		}
		return "disabling_uprising";
	}

	/**
	 * Maps PACK_PRICE_2 to a pack id whose suffix is not the tier itself: "2,99" gives
	 * "pack_1_4_99" and "0,49" gives "pack_1_0_99". Unmatched strings give "pack_1".
	 */
	public static String getPack() {
		switch (PACK_PRICE_2) {
			case "2,99":
				return "pack_1_4_99";
			case "1,99":
				return "pack_1_3_99";
			case "1,49":
				return "pack_1_2_99";
			case "0,49":
				return "pack_1_0_99";
		}
		return "pack_1";
	}

	/**
	 * Display label for the crossed-out price, keyed on PACK_PRICE_2 and always written with a dot
	 * and a trailing "$". "1,99" shows "5.99$"; unmatched, as with "0,99", shows "2.99$".
	 */
	public static String getPackOldPrice() {
		switch (PACK_PRICE_2) {
			case "2,99":
				return "8.99$";
			case "1,99":
				return "5.99$";
			case "1,49":
				return "4.49$";
			case "0,49":
				return "1.49$";
		}
		return "2.99$";
	}

	/**
	 * Matching current-price label for the same tier. With the default PACK_PRICE_2 "0,49", the
	 * pair shown is "1.49$" and "0.99$".
	 */
	public static String getPackNewPrice() {
		switch (PACK_PRICE_2) {
			case "2,99":
				return "4.99$";
			case "1,99":
				return "3.99$";
			case "1,49":
				return "2.99$";
			case "0,49":
				return "0.99$";
		}
		return "1.99$";
	}

	/**
	 * Matches the config string exactly, spaces included. "10 000 000" gives 10000000, "50 000
	 * 000" gives 50000000, and any other text, such as "10000000", gives 100000000. A null text
	 * would throw, as switch on a String does.
	 */
	public static int getCostSpaceProgram(String text) {
		switch (text) {
		case "10 000 000":
			return 10000000;
		case "50 000 000":
			return 50000000;
		default:
			return 100000000;
		}
	}

	/**
	 * The checks run in order: offers disabled gives the "_offer" id, then
	 * SUBSCRIPTION_BENEFITS_GEMS false gives the "_benefits" id, and only then does the amount
	 * choose the variant. 500000 falls to "gold_subscription".
	 */
	public static String getSubscriptionGold() {
		if (!SUBSCRIPTION_OFFERS_GOLD_GEMS) {
			return "gold_subscription_offer";
		}

		if (!SUBSCRIPTION_BENEFITS_GEMS) {
			return "gold_subscription_benefits";
		}

		switch (SUBSCRIPTION_GOLD) {
			case 250000:
				return "gold_subscription_250_000";
			case 1000000:
				return "gold_subscription_1_000_000";
			default:
				return "gold_subscription";
		}
	}

	/**
	 * Same order as getSubscriptionGold, with SUBSCRIPTION_BENEFITS_GOLD as the second check. The
	 * default 600 gems gives "gems_subscription".
	 */
	public static String getSubscriptionGems() {
		if (!SUBSCRIPTION_OFFERS_GOLD_GEMS) {
			return "gems_subscription_offer";
		}

		if (!SUBSCRIPTION_BENEFITS_GOLD) {
			return "gems_subscription_benefits";
		}

		switch (SUBSCRIPTION_GEMS) {
			case 300:
				return "gems_subscription_300";
			case 1200:
				return "gems_subscription_1_200";
			default:
				return "gems_subscription";
		}
	}

	/**
	 * Maps the liberalism price to a product id. "4,99" is not a case, so the default price gives
	 * plain "liberalism".
	 */
	public static String getLiberalizm() {
		switch (LIBERALIZM) {
			case "0,49":
				return "liberalism_0_49";
			case "0,99":
				return "liberalism_0_99";
			case "1,99":
				return "liberalism_1_99";
			case "2,99":
				return "liberalism_2_99";
			case "3,99":
				return "liberalism_3_99";
			default:
				return "liberalism";
		}
	}

	/**
	 * Builds a display price label for the officer's price string, replacing the comma with a dot
	 * and putting "$" last, or first when LocaleManager.isRtl() is true. With the default "4,99"
	 * it returns "4.99$" or "$4.99".
	 */
	public static String getPriceMinister(OfficerType officerType) {
		// Officer types without a case, including the construction officer, keep this starting
		// value.
		String priceMinister = MINISTER_CONSTRUCTION;

		switch (officerType) {
			case INFRASTRUCTURE_OFFICER:
				priceMinister = MINISTER_INFRASTRUCTURE;
				break;

			case COMMERCE_OFFICER:
				priceMinister = MINISTER_COMMERCE;
				break;

			case FINANCE_OFFICER:
				priceMinister = MINISTER_FINANCE;
				break;

			case CENTRAL_BANK_OFFICER:
				priceMinister = MINISTER_CENTRAL_BANK;
				break;

			case TOURISM_OFFICER:
				priceMinister = MINISTER_TOURISM;
				break;

			case EDUCATION_OFFICER:
				priceMinister = MINISTER_EDUCATION;
				break;

			case SCIENCE_OFFICER:
				priceMinister = MINISTER_SCIENCE;
				break;

			case FOREIGN_OFFICER:
				priceMinister = MINISTER_FOREIGN_SECRETARY;
				break;

			case HEALTH_OFFICER:
				priceMinister = MINISTER_HEALTH;
				break;
			case JUSTICE_OFFICER:
				priceMinister = MINISTER_JUSTICE;
				break;

			case DEFENCE_OFFICER:
				priceMinister = MINISTER_DEFENSE;
				break;

			case GENERAL_OFFICER:
				priceMinister = MINISTER_CHIEF_GENERAL_STAFF;
				break;

			case MILITARY_OFFICER:
				priceMinister = MINISTER_GROUND_FORCES;
				break;

			case NAVY_OFFICER:
				priceMinister = MINISTER_COMMANDER_FLERT;
				break;

			case NATIONAL_GUARD_OFFICER:
				priceMinister = MINISTER_NATIONAL_GUARD;
				break;

			case POLICE_OFFICER:
				priceMinister = MINISTER_POLICE;
				break;
			case INTELLIGENCE_OFFICER:
				priceMinister = MINISTER_INTELLIGENCE;
				break;
			case ENVIRONMENT_OFFICER:
				priceMinister = MINISTER_ENVIRONMENT;
				break;
			case HOUSING_OFFICER:
				priceMinister = MINISTER_HOUSING;
				break;
			case CULTURE_OFFICER:
				priceMinister = MINISTER_CULTURE;
				break;
			case SPORT_OFFICER:
				priceMinister = MINISTER_SPORTS;
				break;
			case ENERGY_OFFICER:
				priceMinister = MINISTER_ENERGY;
				break;
			case SPACE_LOGISTICS_OFFICER:
				priceMinister = MINISTER_OF_SPACE_LOGISTICS;
				break;
		}

		return LocaleManager.isRtl() ? "$" + priceMinister.replace(",", ".") : priceMinister.replace(",", ".") + "$";
	}

	/**
	 * Each getMinister* method maps one minister's price string to a tiered product id. The tier
	 * equal to that minister's default price is left out, so the default goes to the unsuffixed
	 * id. Here "4,99" gives "minister_of_construction".
	 */
	public static String getMinisterConstruction() {
		switch (MINISTER_CONSTRUCTION) {
			case "0,49":
				return "minister_of_construction_0_49";
			case "0,99":
				return "minister_of_construction_0_99";
			case "1,99":
				return "minister_of_construction_1_99";
			case "2,99":
				return "minister_of_construction_2_99";
			case "3,99":
				return "minister_of_construction_3_99";
			default:
				return "minister_of_construction";
		}
	}

	public static String getMinisterInfrastructure() {
		switch (MINISTER_INFRASTRUCTURE) {
			case "0,49":
				return "minister_of_infrastructure_0_49";
			case "0,99":
				return "minister_of_infrastructure_0_99";
			case "1,99":
				return "minister_of_infrastructure_1_99";
			case "2,99":
				return "minister_of_infrastructure_2_99";
			case "3,99":
				return "minister_of_infrastructure_3_99";
			default:
				return "minister_of_infrastructure";
		}
	}

	public static String getMinisterCommerce() {
		switch (MINISTER_COMMERCE) {
			case "0,49":
				return "minister_of_commerce_0_49";
			case "0,99":
				return "minister_of_commerce_0_99";
			case "1,99":
				return "minister_of_commerce_1_99";
			case "2,99":
				return "minister_of_commerce_2_99";
			case "3,99":
				return "minister_of_commerce_3_99";
			default:
				return "minister_of_commerce";
		}
	}

	public static String getMinisterFinance() {
		switch (MINISTER_FINANCE) {
			case "0,49":
				return "minister_of_finance_0_49";
			case "0,99":
				return "minister_of_finance_0_99";
			case "1,99":
				return "minister_of_finance_1_99";
			case "2,99":
				return "minister_of_finance_2_99";
			case "3,99":
				return "minister_of_finance_3_99";
			default:
				return "minister_of_finance";
		}
	}

	/**
	 * For ministers whose default price is "0,99", that tier is the missing case and "4,99" gets a
	 * suffix. The default then gives "head_of_central_bank".
	 */
	public static String getMinisterCentralBank() {
		switch (MINISTER_CENTRAL_BANK) {
			case "0,49":
				return "head_of_central_bank_0_49";
			case "1,99":
				return "head_of_central_bank_1_99";
			case "2,99":
				return "head_of_central_bank_2_99";
			case "3,99":
				return "head_of_central_bank_3_99";
			case "4,99":
				return "head_of_central_bank_4_99";
			default:
				return "head_of_central_bank";
		}
	}

	public static String getMinisterTourism() {
		switch (MINISTER_TOURISM) {
			case "0,49":
				return "minister_of_tourism_0_49";
			case "1,99":
				return "minister_of_tourism_1_99";
			case "2,99":
				return "minister_of_tourism_2_99";
			case "3,99":
				return "minister_of_tourism_3_99";
			case "4,99":
				return "minister_of_tourism_4_99";
			default:
				return "minister_of_tourism";
		}
	}

	public static String getMinisterEducation() {
		switch (MINISTER_EDUCATION) {
			case "0,49":
				return "minister_of_education_0_49";
			case "0,99":
				return "minister_of_education_0_99";
			case "1,99":
				return "minister_of_education_1_99";
			case "2,99":
				return "minister_of_education_2_99";
			case "3,99":
				return "minister_of_education_3_99";
			default:
				return "minister_of_education";
		}
	}

	public static String getMinisterScience() {
		switch (MINISTER_SCIENCE) {
			case "0,49":
				return "minister_of_science_0_49";
			case "0,99":
				return "minister_of_science_0_99";
			case "1,99":
				return "minister_of_science_1_99";
			case "2,99":
				return "minister_of_science_2_99";
			case "3,99":
				return "minister_of_science_3_99";
			default:
				return "minister_of_science";
		}
	}

	/**
	 * Default "1,99" is the missing case here, so the default gives "foreign_secretary" and "0,99"
	 * gives "foreign_secretary_0_99".
	 */
	public static String getMinisterForeignSecretary() {
		switch (MINISTER_FOREIGN_SECRETARY) {
			case "0,49":
				return "foreign_secretary_0_49";
			case "0,99":
				return "foreign_secretary_0_99";
			case "2,99":
				return "foreign_secretary_2_99";
			case "3,99":
				return "foreign_secretary_3_99";
			case "4,99":
				return "foreign_secretary_4_99";
			default:
				return "foreign_secretary";
		}
	}

	public static String getMinisterHealth() {
		switch (MINISTER_HEALTH) {
			case "0,49":
				return "minister_of_health_0_49";
			case "1,99":
				return "minister_of_health_1_99";
			case "2,99":
				return "minister_of_health_2_99";
			case "3,99":
				return "minister_of_health_3_99";
			case "4,99":
				return "minister_of_health_4_99";
			default:
				return "minister_of_health";
		}
	}

	public static String getMinisterJustice() {
		switch (MINISTER_JUSTICE) {
			case "0,49":
				return "minister_of_justice_0_49";
			case "0,99":
				return "minister_of_justice_0_99";
			case "2,99":
				return "minister_of_justice_2_99";
			case "3,99":
				return "minister_of_justice_3_99";
			case "4,99":
				return "minister_of_justice_4_99";
			default:
				return "minister_of_justice";
		}
	}

	public static String getMinisterDefense() {
		switch (MINISTER_DEFENSE) {
			case "0,49":
				return "defense_minister_0_49";
			case "0,99":
				return "defense_minister_0_99";
			case "1,99":
				return "defense_minister_1_99";
			case "2,99":
				return "defense_minister_2_99";
			case "3,99":
				return "defense_minister_3_99";
			default:
				return "defense_minister";
		}
	}

	public static String getMinisterChiefGeneralStaff() {
		switch (MINISTER_CHIEF_GENERAL_STAFF) {
			case "0,49":
				return "chief_of_general_staff_0_49";
			case "0,99":
				return "chief_of_general_staff_0_99";
			case "1,99":
				return "chief_of_general_staff_1_99";
			case "2,99":
				return "chief_of_general_staff_2_99";
			case "3,99":
				return "chief_of_general_staff_3_99";
			default:
				return "chief_of_general_staff";
		}
	}

	public static String getMinisterGroundForces() {
		switch (MINISTER_GROUND_FORCES) {
			case "0,49":
				return "commander_ground_forces_0_49";
			case "1,99":
				return "commander_ground_forces_1_99";
			case "2,99":
				return "commander_ground_forces_2_99";
			case "3,99":
				return "commander_ground_forces_3_99";
			case "4,99":
				return "commander_ground_forces_4_99";
			default:
				return "commander_ground_forces";
		}
	}

	public static String getMinisterCommanderFlert() {
		switch (MINISTER_COMMANDER_FLERT) {
			case "0,49":
				return "commander_fleet_0_49";
			case "1,99":
				return "commander_fleet_1_99";
			case "2,99":
				return "commander_fleet_2_99";
			case "3,99":
				return "commander_fleet_3_99";
			case "4,99":
				return "commander_fleet_4_99";
			default:
				return "commander_fleet";
		}
	}

	public static String getMinisterNationalGuard() {
		switch (MINISTER_NATIONAL_GUARD) {
			case "0,49":
				return "commander_of_national_guard_0_49";
			case "0,99":
				return "commander_of_national_guard_0_99";
			case "1,99":
				return "commander_of_national_guard_1_99";
			case "2,99":
				return "commander_of_national_guard_2_99";
			case "3,99":
				return "commander_of_national_guard_3_99";
			default:
				return "commander_of_national_guard";
		}
	}

	public static String getMinisterPolice() {
		switch (MINISTER_POLICE) {
			case "0,49":
				return "chief_of_police_0_49";
			case "1,99":
				return "chief_of_police_1_99";
			case "2,99":
				return "chief_of_police_2_99";
			case "3,99":
				return "chief_of_police_3_99";
			case "4,99":
				return "chief_of_police_4_99";
			default:
				return "chief_of_police";
		}
	}

	public static String getMinisterIntelligence() {
		switch (MINISTER_INTELLIGENCE) {
			case "0,49":
				return "director_of_intelligence_0_49";
			case "0,99":
				return "director_of_intelligence_0_99";
			case "2,99":
				return "director_of_intelligence_2_99";
			case "3,99":
				return "director_of_intelligence_3_99";
			case "4,99":
				return "director_of_intelligence_4_99";
			default:
				return "director_of_intelligence";
		}
	}

	public static String getMinisterEnvironment() {
		switch (MINISTER_ENVIRONMENT) {
			case "0,49":
				return "minister_of_environment_0_49";
			case "1,99":
				return "minister_of_environment_1_99";
			case "2,99":
				return "minister_of_environment_2_99";
			case "3,99":
				return "minister_of_environment_3_99";
			case "4,99":
				return "minister_of_environment_4_99";
			default:
				return "minister_of_environment";
		}
	}

	public static String getMinisterHousing() {
		switch (MINISTER_HOUSING) {
			case "0,49":
				return "minister_of_housing_0_49";
			case "1,99":
				return "minister_of_housing_1_99";
			case "2,99":
				return "minister_of_housing_2_99";
			case "3,99":
				return "minister_of_housing_3_99";
			case "4,99":
				return "minister_of_housing_4_99";
			default:
				return "minister_of_housing";
		}
	}

	public static String getMinisterCulture() {
		switch (MINISTER_CULTURE) {
			case "0,49":
				return "minister_of_culture_0_49";
			case "1,99":
				return "minister_of_culture_1_99";
			case "2,99":
				return "minister_of_culture_2_99";
			case "3,99":
				return "minister_of_culture_3_99";
			case "4,99":
				return "minister_of_culture_4_99";
			default:
				return "minister_of_culture";
		}
	}

	public static String getMinisterSports() {
		switch (MINISTER_SPORTS) {
			case "0,49":
				return "minister_of_sports_0_49";
			case "1,99":
				return "minister_of_sports_1_99";
			case "2,99":
				return "minister_of_sports_2_99";
			case "3,99":
				return "minister_of_sports_3_99";
			case "4,99":
				return "minister_of_sports_4_99";
			default:
				return "minister_of_sports";
		}
	}

	public static String getMinisterOfSpaceLogistics() {
		switch (MINISTER_OF_SPACE_LOGISTICS) {
			case "0,49":
				return "minister_of_space_logistics_0_49";
			case "0,99":
				return "minister_of_space_logistics_0_99";
			case "1,99":
				return "minister_of_space_logistics_1_99";
			case "2,99":
				return "minister_of_space_logistics_2_99";
			case "3,99":
				return "minister_of_space_logistics_3_99";
			default:
				return "minister_of_space_logistics";
		}
	}

	/**
	 * The checks run in order: offers disabled gives "premium_account_offer", benefits disabled
	 * gives "premium_account3_benefits", and only then does PREMIUM_ACCOUNT choose the id. 1 and 3
	 * have their own ids; every other value, such as 0 or 2, gives "premium_account2".
	 */
	public static String getPremiumAccountId() {
		if (!SUBSCRIPTION_OFFERS) {
			return "premium_account_offer";
		}

		if (!SUBSCRIPTION_BENEFITS_PREMIUM) {
			return "premium_account3_benefits";
		}

		// Integer variant from "premium_account".
		if (PREMIUM_ACCOUNT == 1) {
			return "premium_account";
		} else if (PREMIUM_ACCOUNT == 3) {
			return "premium_account3";
		} else {
			return "premium_account2";
		}
	}

	/**
	 * Same decision order as getPremiumAccountId, but with hyphenated 7-day ids. Offers disabled
	 * here gives the variant-1 id "premium-account-7", and benefits disabled gives the variant-3
	 * id.
	 */
	public static String getPremiumAccount7() {
		if (!SUBSCRIPTION_OFFERS) {
			return "premium-account-7";
		}

		if (!SUBSCRIPTION_BENEFITS_PREMIUM) {
			return "premium-account3-7";
		}

		if (PREMIUM_ACCOUNT == 1) {
			return "premium-account-7";
		} else if (PREMIUM_ACCOUNT == 3) {
			return "premium-account3-7";
		} else {
			return "premium-account2-7";
		}
	}

	/**
	 * 30-day counterpart of getPremiumAccount7, with the same decision order and fallbacks.
	 */
	public static String getPremiumAccount30() {
		if (!SUBSCRIPTION_OFFERS) {
			return "premium-account-30";
		}

		if (!SUBSCRIPTION_BENEFITS_PREMIUM) {
			return "premium-account3-30";
		}

		if (PREMIUM_ACCOUNT == 1) {
			return "premium-account-30";
		} else if (PREMIUM_ACCOUNT == 3) {
			return "premium-account3-30";
		} else {
			return "premium-account2-30";
		}
	}

	/**
	 * Each shop getter matches the tier amount exactly. Half and double the default have their own
	 * product ids, and any other amount, including the default, gives the default product. For
	 * example, 300 gives "300_crystals_multi_quantity" and 500 gives the 600 product.
	 */
	public static String getGoldGemShop1() {
		switch (GEMS_SHOP_1) {
			case 300: {
				return "300_crystals_multi_quantity";
			}
			case 1200: {
				return "1200_crystals_multi_quantity";
			}
			default: {
				return "600_crystals_multi_quantity";
			}
		}
	}
	/**
	 * 1970 and 7880 are half and double of the default 3940.
	 */
	public static String getGoldGemShop2() {
		switch (GEMS_SHOP_2) {
			case 1970: {
				return "1970_crystals_multi_quantity";
			}
			case 7880: {
				return "7880_crystals_multi_quantity";
			}
			default: {
				return "3940_crystals_multi_quantity";
			}
		}
	}
	public static String getGoldGemShop3() {
		switch (GEMS_SHOP_3) {
			case 4125: {
				return "4125_crystals_multi_quantity";
			}
			case 16500: {
				return "16500_crystals_multi_quantity";
			}
			default: {
				return "8250_crystals_multi_quantity";
			}
		}
	}
	public static String getGoldGemShop4() {
		switch (GEMS_SHOP_4) {
			case 8625: {
				return "8625_crystals_multi_quantity";
			}
			case 34500: {
				return "34500_crystals_multi_quantity";
			}
			default: {
				return "17250_crystals_multi_quantity";
			}
		}
	}
	public static String getGoldGemShop5() {
		switch (GEMS_SHOP_5) {
			case 22500: {
				return "22500_crystals_multi_quantity";
			}
			case 90000: {
				return "90000_crystals_multi_quantity";
			}
			default: {
				return "45000_crystals_multi_quantity";
			}
		}
	}
	public static String getGoldGemShop6() {
		switch (GEMS_SHOP_6) {
			case 46875: {
				return "46875_crystals_multi_quantity";
			}
			case 187500: {
				return "187500_crystals_multi_quantity";
			}
			default: {
				return "93750_crystals_multi_quantity";
			}
		}
	}

	/**
	 * Gold tiers follow the same half/default/double pattern. 250000 gives
	 * "250_000_multi_quantity", and unmatched values give the 500000 product.
	 */
	public static String getGoldShop1() {
		switch (GOLD_SHOP_1) {
			case 250000: {
				return "250_000_multi_quantity";
			}
			case 1000000: {
				return "1_000_000_multi_quantity";
			}
			default: {
				return "500_000_multi_quantity";
			}
		}
	}
	public static String getGoldShop2() {
		switch (GOLD_SHOP_2) {
			case 1500000: {
				return "1_500_000_multi_quantity";
			}
			case 6000000: {
				return "6_000_000_multi_quantity";
			}
			default: {
				return "3_000_000_multi_quantity";
			}
		}
	}
	public static String getGoldShop3() {
		switch (GOLD_SHOP_3) {
			case 3500000: {
				return "3_500_000_multi_quantity";
			}
			case 14000000: {
				return "14_000_000_multi_quantity";
			}
			default: {
				return "7_000_000_multi_quantity";
			}
		}
	}
	public static String getGoldShop4() {
		switch (GOLD_SHOP_4) {
			case 8000000: {
				return "8_000_000_multi_quantity";
			}
			case 32000000: {
				return "32_000_000_multi_quantity";
			}
			default: {
				return "16_000_000_multi_quantity";
			}
		}
	}
	public static String getGoldShop5() {
		switch (GOLD_SHOP_5) {
			case 22500000: {
				return "22_500_000_multi_quantity";
			}
			case 90000000: {
				return "90_000_000_multi_quantity";
			}
			default: {
				return "45_000_000_multi_quantity";
			}
		}
	}
	public static String getGoldShop6() {
		switch (GOLD_SHOP_6) {
			case 50000000: {
				return "50_000_000_multi_quantity";
			}
			case 200000000: {
				return "200_000_000_multi_quantity";
			}
			default: {
				return "100_000_000_multi_quantity";
			}
		}
	}

	/**
	 * Gold-per-day tiers use the same pattern. The default 500 per day gives
	 * "500_per_day_multi_quantity".
	 */
	public static String getGoldPerDayShop1() {
		switch (GOLD_PER_DAY_SHOP_1) {
			case 250: {
				return "250_per_day_multi_quantity";
			}
			case 1000: {
				return "1_000_per_day_multi_quantity";
			}
			default: {
				return "500_per_day_multi_quantity";
			}
		}
	}
	public static String getGoldPerDayShop2() {
		switch (GOLD_PER_DAY_SHOP_2) {
			case 1500: {
				return "1_500_per_day_multi_quantity";
			}
			case 6000: {
				return "6_000_per_day_multi_quantity";
			}
			default: {
				return "3_000_per_day_multi_quantity";
			}
		}
	}
	public static String getGoldPerDayShop3() {
		switch (GOLD_PER_DAY_SHOP_3) {
			case 3500: {
				return "3_500_per_day_multi_quantity";
			}
			case 14000: {
				return "14_000_per_day_multi_quantity";
			}
			default: {
				return "7_000_per_day_multi_quantity";
			}
		}
	}
	public static String getGoldPerDayShop4() {
		switch (GOLD_PER_DAY_SHOP_4) {
			case 8000: {
				return "8_000_per_day_multi_quantity";
			}
			case 32000: {
				return "32_000_per_day_multi_quantity";
			}
			default: {
				return "16_000_per_day_multi_quantity";
			}
		}
	}
	public static String getGoldPerDayShop5() {
		switch (GOLD_PER_DAY_SHOP_5) {
			case 22500: {
				return "22_500_per_day_multi_quantity";
			}
			case 90000: {
				return "90_000_per_day_multi_quantity";
			}
			default: {
				return "45_000_per_day_multi_quantity";
			}
		}
	}
	public static String getGoldPerDayShop6() {
		switch (GOLD_PER_DAY_SHOP_6) {
			case 50000: {
				return "50_000_per_day_multi_quantity";
			}
			case 200000: {
				return "200_000_per_day_multi_quantity";
			}
			default: {
				return "100_000_per_day_multi_quantity";
			}
		}
	}

	/**
	 * Returns the time multiplier for an industry type. Null and any type without a case return 1,
	 * which leaves the time unchanged.
	 */
	public static double getTimeBuildCoef(IndustryType industryType) {
		if (industryType == null) {
			return 1;
		} else {
			switch (industryType) {
				case MINISTRY_PRODUCTION:
					return TIME_BUILDING_MINISTRIES;

				case FOSSIL_BUILD:
					return TIME_BUILDING_RESOURCES;

				case FOOD_BUILD:
					return TIME_BUILDING_FOOD;

				case ARMY_BUILD:
					return TIME_BUILDING_ARMY;

				case MILITARY_EQUIPMENT_BUILD:
					return TIME_BUILDING_MIL_EQUIPMENT;

				default:
					return 1;
			}
		}
	}

	/**
	 * Cost counterpart of getTimeBuildCoef, with the same null and fallback behaviour. FOOD_BUILD
	 * returns COST_BUILDING_FOOD, for example.
	 */
	public static double getCostBuildCoef(IndustryType industryType) {
		if (industryType == null) {
			return 1;
		} else {
			switch (industryType) {
				case MINISTRY_PRODUCTION:
					return COST_BUILDING_MINISTRIES;

				case FOSSIL_BUILD:
					return COST_BUILDING_RESOURCES;

				case FOOD_BUILD:
					return COST_BUILDING_FOOD;

				case ARMY_BUILD:
					return COST_BUILDING_ARMY;

				case MILITARY_EQUIPMENT_BUILD:
					return COST_BUILDING_MIL_EQUIPMENT;

				default:
					return 1;
			}
		}
	}

	/**
	 * Maps DOUBLE_CRYSTAL_AMOUNT to a gem product of that exact size. Any amount that is not
	 * listed, including 600 and 0, gives GEMS_600.
	 */
	public static InAppPurchaseType getDoubleCrystal() {
		switch (DOUBLE_CRYSTAL_AMOUNT) {
			case 3940: {
				return InAppPurchaseType.GEMS_3940;
			}
			case 8250: {
				return InAppPurchaseType.GEMS_8250;
			}
			case 17250: {
				return InAppPurchaseType.GEMS_17250;
			}
			case 45000: {
				return InAppPurchaseType.GEMS_45000;
			}
			case 93750: {
				return InAppPurchaseType.GEMS_93750;
			}
			default: {
				return InAppPurchaseType.GEMS_600;
			}
		}
	}

	/**
	 * Compares the stored tick count with SUBSCRIPTION_TRIAL * 40. With a trial of 3, ticks 0 to
	 * 119 report true and tick 120 reports false.
	 */
	public static boolean isTrialAcceleration() {
		return Shared.getLong("ABSubscriptionTrialCount", 0) < ABTestingController.SUBSCRIPTION_TRIAL * 40L;
	}

	/**
	 * Counts one trial tick in Shared. The tick that uses up the trial resets game speed through
	 * the tbPlay control and, when another dialog may open, shows PremiumAccountDialog.
	 */
	public static void trialTickAcceleration() {
		Shared.putLong("ABSubscriptionTrialCount", Shared.getLong("ABSubscriptionTrialCount", 0) + 1);
		// Checked after the increment, so the tick that reaches the limit is the one that triggers
		// the response. Every later tick triggers it again because the count keeps rising.
		if (!ABTestingController.isTrialAcceleration()) {
			GameEngineController.getBase().updateGameSpeed(R.id.tbPlay);
			// The dialog is skipped when the engine reports that no dialog may start, but the
			// speed reset above still happens.
			if (!GameEngineController.isNotAvailableStartAnyDialog()) {
				GameEngineController.onEvent(new PremiumAccountDialog(), null);
			}
		}
	}

	/**
	 * True when any ad type is listed in shopAds or any social entry still lacks its
	 * "SocialVisited" flag; false when neither holds.
	 */
	public static boolean isHaveAdsTab() {
		if (ABTestingController.shopAds.size() > 0)
			return true;

		// Social items count until their "SocialVisited" + name flag is set.
		for (InAppPurchaseType inAppPurchaseType: InAppPurchaseType.social) {
			if (!Shared.getBoolean("SocialVisited" + inAppPurchaseType.name()))
				return true;
		}
		return false;
	}

	/**
	 * Views left today for the type: the cap minus the stored counter. With a cap of 25 and 7
	 * views counted it returns 18. The result goes negative when the counter passes the cap. Types
	 * other than ADMOB_PURCHASE and ADMOB_GEMS use the gold counter.
	 */
	public static int adsCount(InAppPurchaseType inAppPurchaseType) {
		int adsCount = GOLD_ADS_LIMITATION;
		String rewardVideoGold = "CountForAdsGold2";
		String rewardVideoGoldPerDay = "CountForAdsGoldPerDay2";
		String rewardVideoGems = "CountForAdsGems2";

		switch (inAppPurchaseType) {
			case ADMOB_PURCHASE:
				adsCount = GOLD_PER_DAY_ADS_LIMITATION;
				return adsCount - Shared.getInt(rewardVideoGoldPerDay, 0);

			case ADMOB_GEMS:
				adsCount = GEMS_ADS_LIMITATION;
				return adsCount - Shared.getInt(rewardVideoGems, 0);

			default:
				return adsCount - Shared.getInt(rewardVideoGold, 0);
		}
	}

	/**
	 * Milliseconds until the type's stored deadline, so a positive value means the window is still
	 * open. Once the deadline passes, or when none is stored (0), the result is negative. Unlisted
	 * types use the gold deadline.
	 */
	public static long adsTime(InAppPurchaseType inAppPurchaseType) {
		String rewardVideoGold = "TimeForAdsGold2";
		String rewardVideoGoldPerDay = "TimeForAdsGoldPerDay2";
		String rewardVideoGems = "TimeForAdsGems2";

		switch (inAppPurchaseType) {
			case ADMOB_PURCHASE:
				return Shared.getLong(rewardVideoGoldPerDay, 0) - System.currentTimeMillis();

			case ADMOB_GEMS:
				return Shared.getLong(rewardVideoGems, 0) - System.currentTimeMillis();

			default:
				return Shared.getLong(rewardVideoGold, 0) - System.currentTimeMillis();
		}
	}

	/**
	 * Sets MenuShopDialog.updateRewardAds and, for the three ad reward types, clears both the view
	 * counter and the deadline so a new window starts. Other types only set the flag.
	 */
	public static void adsDefault(InAppPurchaseType inAppPurchaseType) {
		MenuShopDialog.updateRewardAds = true;
		String rewardVideoGold = "CountForAdsGold2";
		String rewardVideoGoldPerDay = "CountForAdsGoldPerDay2";
		String rewardVideoGems = "CountForAdsGems2";

		switch (inAppPurchaseType) {
			case ADMOB_SINGLE_PURCHASE:
				Shared.putInt(rewardVideoGold, 0);
				Shared.putLong("TimeForAdsGold2", 0);
				break;

			case ADMOB_PURCHASE:
				Shared.putInt(rewardVideoGoldPerDay, 0);
				Shared.putLong("TimeForAdsGoldPerDay2", 0);
				break;

			case ADMOB_GEMS:
				Shared.putInt(rewardVideoGems, 0);
				Shared.putLong("TimeForAdsGems2", 0);
				break;
		}
	}

	/**
	 * Counts one rewarded-ad view for the type and sets the 24-hour deadline used by adsTime.
	 * Types other than the three ad rewards change nothing.
	 */
	public static void clickAndChangeLimitAds(InAppPurchaseType inAppPurchaseType, boolean click) {
		String rewardVideoGold = "CountForAdsGold2";
		String rewardVideoGoldPerDay = "CountForAdsGoldPerDay2";
		String rewardVideoGems = "CountForAdsGems2";

		// The base time comes from the stored "CurrentTimeAndroid" value, not
		// System.currentTimeMillis(). If that key is missing, the deadline becomes 0 + 86400000.
		long newTime = Shared.getLong("CurrentTimeAndroid", 0);

		switch (inAppPurchaseType) {
			case ADMOB_SINGLE_PURCHASE:
				// The deadline is set only on the first view of a window (counter 0) or when click
				// is true. Later views leave it fixed, so a window opened at time T closes at T +
				// 86400000 ms whatever the number of views.
				if (Shared.getInt(rewardVideoGold, 0) == 0 || click) {
					Shared.putLong("TimeForAdsGold2", newTime + 86_400_000);
				}
				Shared.putInt(rewardVideoGold, Shared.getInt(rewardVideoGold, 0) + 1);
				break;

			case ADMOB_PURCHASE:
				if (Shared.getInt(rewardVideoGoldPerDay, 0) == 0 || click) {
					Shared.putLong("TimeForAdsGoldPerDay2", newTime + 86_400_000);
				}
				Shared.putInt(rewardVideoGoldPerDay, Shared.getInt(rewardVideoGoldPerDay, 0) + 1);
				break;

			case ADMOB_GEMS:
				if (Shared.getInt(rewardVideoGems, 0) == 0 || click) {
					Shared.putLong("TimeForAdsGems2", newTime + 86_400_000);
				}
				Shared.putInt(rewardVideoGems, Shared.getInt(rewardVideoGems, 0) + 1);
				break;
		}
	}

}
