/*
 * Builds, stores and reads a seven-day cycle of free daily gifts, each holding a gold amount, a
 * random fossil resource amount, a random food amount and one flag per subscription kind (gold,
 * gems, premium). The gift table lives in a static map that is loaded lazily from Shared as JSON
 * and written back after changes. The day counter and the three subscription balances (days left)
 * are kept under their own Shared keys. The apply methods and updateRewardSubscription set those
 * balances and flag the matching days, generateRewards consumes the balances when a new cycle is
 * built, and incrementDay wraps the counter and regenerates the cycle. getRewards turns the stored
 * gifts into reward pairs with the subscription bonuses added.
 */
package com.garvavo.modernage2.controllers;

import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.OtherResourceType;
import com.garvavo.modernage2.factories.BuildingFactory;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.Shared;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class FreeEverydayGiftController {

    /**
     * Length of the cycle; the last day also gets a reward multiplier of 10 instead of its day
     * number.
     */
    private static final int MAX_DAYS = 7;
    public static final int SUBSCRIPTION_DAYS = 7;
    private static final long MINIMUM_GOLD_INCOME = 100L;
    private static final long RESOURCE_MULTIPLIER = 180L;
    private static final long GOLD_MULTIPLIER = 100L;
    /**
     * Cache shared by every static method, keyed by day 1..MAX_DAYS; null until
     * getEverydayGiftArrays or generateRewards fills it, and saveGift writes whatever it holds.
     */
    private static ConcurrentHashMap<Integer, FreeEverydayGift> everydayGiftArrays;
    public static boolean isGiftBonusAvailable;

    /**
     * Returns the cached map, loading it on first use; a missing, empty or too-short saved string,
     * or a parse failure, makes generateRewards build and save a fresh cycle instead.
     */
    public static ConcurrentHashMap<Integer, FreeEverydayGift> getEverydayGiftArrays() {
        if (everydayGiftArrays == null) {
            String savedJson = Shared.getString("FreeEverydayGiftJSONSettings", null);

            // Any saved text of 50 characters or fewer counts as no data, so short leftovers such
            // as the text Gson writes for a null map trigger regeneration.
            if (savedJson == null || savedJson.isEmpty() || savedJson.length() <= 50) {
                generateRewards();
            } else {
                Gson gson = new Gson();
                // The TypeToken makes Gson turn the JSON object's string keys back into Integer
                // day numbers.
                Type type = new TypeToken<ConcurrentHashMap<Integer, FreeEverydayGift>>() {}.getType();
                try {
                    everydayGiftArrays = gson.fromJson(savedJson, type);
                } catch (Exception e) {
                    KievanLog.error("getEverydayGiftArrays() " + e.getMessage());
                    e.printStackTrace();
                    generateRewards();
                }
            }
        }
        return everydayGiftArrays;
    }

    /**
     * Persists the whole map under the same key the loader reads; callers must change the gift
     * objects first and call this afterwards.
     */
    public static void saveGift() {
        Shared.putString("FreeEverydayGiftJSONSettings", new Gson().toJson(everydayGiftArrays));
    }

    /**
     * Starts a cycle if none exists, sets the gems balance to seven days and flags every gift from
     * today through day seven. For example, on day 5 gifts 5, 6 and 7 are flagged, while the full
     * balance of 7 stays stored for generateRewards to use when the next cycle is built.
     */
    public static void applyGemsSubscription() {
        checkAndGenerateRewardsIfNeeded();

        Shared.putInt("FreeEverydayGiftSubscriptionBalanceGems", SUBSCRIPTION_DAYS);

        ConcurrentHashMap<Integer, FreeEverydayGift> temp = getEverydayGiftArrays();
        // Starts at today's key inclusive; the null check skips days absent from a loaded map.
        for (int i = getCurrentDay(); i <= SUBSCRIPTION_DAYS; i++) {
            FreeEverydayGift gift = temp.get(i);
            if (gift != null) {
                gift.isGemsSubscription = true;
            }
        }
        saveGift();
    }

    /**
     * Same scheme as applyGemsSubscription, for the gold flag and the gold balance key.
     */
    public static void applyGoldSubscription() {
        checkAndGenerateRewardsIfNeeded();

        Shared.putInt("FreeEverydayGiftSubscriptionBalanceGold", SUBSCRIPTION_DAYS);

        ConcurrentHashMap<Integer, FreeEverydayGift> temp = getEverydayGiftArrays();
        for (int i = getCurrentDay(); i <= SUBSCRIPTION_DAYS; i++) {
            FreeEverydayGift gift = temp.get(i);
            if (gift != null) {
                gift.isGoldSubscription = true;
            }
        }
        saveGift();
    }

    /**
     * Same scheme as applyGemsSubscription, for the premium flag and the premium balance key.
     */
    public static void applyPremiumAccount() {
        checkAndGenerateRewardsIfNeeded();

        Shared.putInt("FreeEverydayGiftSubscriptionPremiumAccount", SUBSCRIPTION_DAYS);

        ConcurrentHashMap<Integer, FreeEverydayGift> temp = getEverydayGiftArrays();
        for (int i = getCurrentDay(); i <= SUBSCRIPTION_DAYS; i++) {
            FreeEverydayGift gift = temp.get(i);
            if (gift != null) {
                gift.isPremiumSubscription = true;
            }
        }
        saveGift();
    }

    /**
     * A day counter of 0 means no cycle was ever started; building one and moving to day 1 gives
     * the apply loops a valid starting key.
     */
    private static void checkAndGenerateRewardsIfNeeded() {
        int day = getCurrentDay();
        if (day == 0) {
            generateRewards();
            incrementDay();
        }
    }

    /**
     * Uses up one day of each balance (never below 0) and saves them. Then, for each kind whose
     * balance just ran out while InAppShopController still reports that subscription as active, it
     * refills the balance from the remaining shop time and flags the days from tomorrow onward.
     * Example: today is day 4 and the gold balance is refilled to 2, so currentDay is 5 and
     * lastDay is min(5+2-1, 7) = 6, which flags days 5 and 6. A refill of 10 flags days 5 to 7.
     */
    public static void updateRewardSubscription() {
        int balanceGold = Shared.getInt("FreeEverydayGiftSubscriptionBalanceGold", 0);
        int balanceGems = Shared.getInt("FreeEverydayGiftSubscriptionBalanceGems", 0);
        int premiumAccount = Shared.getInt("FreeEverydayGiftSubscriptionPremiumAccount", 0);

        balanceGold--;
        balanceGems--;
        premiumAccount--;

        if (balanceGold < 0) {
            balanceGold = 0;
        }

        if (balanceGems < 0) {
            balanceGems = 0;
        }

        if (premiumAccount < 0) {
            premiumAccount = 0;
        }

        Shared.putInt("FreeEverydayGiftSubscriptionBalanceGold", balanceGold);
        Shared.putInt("FreeEverydayGiftSubscriptionBalanceGems", balanceGems);
        Shared.putInt("FreeEverydayGiftSubscriptionPremiumAccount", premiumAccount);

        // Marking starts the day after the current one, because today's gift keeps the flags it
        // already has.
        int currentDay = getCurrentDay() + 1;

        ConcurrentHashMap<Integer, FreeEverydayGift> temp = getEverydayGiftArrays();

        // If updateSubscriptionGoldTime finds no time left, the balance stays 0 and lastDay
        // becomes currentDay-1, so the loop runs zero times and only the save happens.
        if (balanceGold == 0 && InAppShopController.isGoldSubscriptionAndTime()) {
            updateSubscriptionGoldTime();
            balanceGold = Shared.getInt("FreeEverydayGiftSubscriptionBalanceGold", 0);

            int lastDay = Math.min(currentDay + balanceGold - 1, SUBSCRIPTION_DAYS);
            for (int i = currentDay; i <= lastDay; i++) {
                FreeEverydayGift gift = temp.get(i);
                if (gift != null) {
                    gift.isGoldSubscription = true;
                }
            }
            saveGift();
        }
        if (balanceGems == 0 && InAppShopController.isGemsSubscriptionAndTime()) {
            updateSubscriptionGemsTime();
            balanceGems = Shared.getInt("FreeEverydayGiftSubscriptionBalanceGems", 0);

            int lastDay = Math.min(currentDay + balanceGems - 1, SUBSCRIPTION_DAYS);
            for (int i = currentDay; i <= lastDay; i++) {
                FreeEverydayGift gift = temp.get(i);
                if (gift != null) {
                    gift.isGemsSubscription = true;
                }
            }
            saveGift();
        }

        if (premiumAccount == 0 && InAppShopController.isPremiumAccountSubscriptionAndTime()) {
            updateSubscriptionPremiumTime();
            premiumAccount = Shared.getInt("FreeEverydayGiftSubscriptionPremiumAccount", 0);

            int lastDay = Math.min(currentDay + premiumAccount - 1, SUBSCRIPTION_DAYS);
            for (int i = currentDay; i <= lastDay; i++) {
                FreeEverydayGift gift = temp.get(i);
                if (gift != null) {
                    gift.isPremiumSubscription = true;
                }
            }
            saveGift();
        }
    }

    /**
     * Converts the remaining gold subscription time from milliseconds to whole days, rounding up,
     * so 1.5 days (129600000 ms) gives 2. A zero or negative time gives 0 and leaves the stored
     * balance unchanged.
     */
    public static void updateSubscriptionGoldTime() {
        long timeSub = InAppShopController.getSubscriptionTimeLeft(InAppPurchaseType.GOLD_SUBSCRIPTION);
        int result = (int) Math.ceil(timeSub / (double) 86400000L);
        result = Math.max(result, 0);
        if (result > 0) {
            Shared.putInt("FreeEverydayGiftSubscriptionBalanceGold", result);
        }
    }

    /**
     * Same conversion as updateSubscriptionGoldTime, applied to the gems subscription and its
     * balance key.
     */
    public static void updateSubscriptionGemsTime() {
        long timeSub = InAppShopController.getSubscriptionTimeLeft(InAppPurchaseType.GEMS_SUBSCRIPTION);
        int result = (int) Math.ceil(timeSub / (double) 86400000L);
        result = Math.max(result, 0);
        if (result > 0) {
            Shared.putInt("FreeEverydayGiftSubscriptionBalanceGems", result);
        }
    }

    /**
     * Same conversion as updateSubscriptionGoldTime, applied to the premium account and its
     * balance key.
     */
    public static void updateSubscriptionPremiumTime() {
        long timeSub = InAppShopController.getSubscriptionTimeLeft(InAppPurchaseType.PREMIUM_ACCOUNT);
        int result = (int) Math.ceil(timeSub / (double) 86400000L);
        result = Math.max(result, 0);
        if (result > 0) {
            Shared.putInt("FreeEverydayGiftSubscriptionPremiumAccount", result);
        }
    }

    /**
     * Like updateSubscriptionPremiumTime, but writes only when more than SUBSCRIPTION_DAYS remain.
     * For example, 30 days left stores 30, while 5 days left stores nothing.
     */
    public static void updateSubscriptionPremiumTime30Day() {
        long timeSub = InAppShopController.getSubscriptionTimeLeft(InAppPurchaseType.PREMIUM_ACCOUNT);
        int result = (int) Math.ceil(timeSub / (double) 86400000L);
        result = Math.max(result, 0);
        if (result > SUBSCRIPTION_DAYS) {
            Shared.putInt("FreeEverydayGiftSubscriptionPremiumAccount", result);
        }
    }

    /**
     * 0 means no cycle has started; once one has, the value stays in 1..MAX_DAYS.
     */
    public static int getCurrentDay() {
        return Shared.getInt("FreeEverydayGiftCurrentDay", 0);
    }

    /**
     * Moves to the next day. Going past MAX_DAYS rebuilds the rewards and wraps to 1, so 7 becomes
     * 1 with a new cycle, while 0 becomes 1 without regenerating.
     */
    public static void incrementDay() {
        int day = Shared.getInt("FreeEverydayGiftCurrentDay", 0);
        day++;

        if (day == MAX_DAYS + 1) {
            generateRewards();
            day = 1;
        }

        Shared.putInt("FreeEverydayGiftCurrentDay", day);
    }

    /**
     * Rounds the player's daily income half-up to a whole number, raises it to at least 100, then
     * multiplies by GOLD_MULTIPLIER and the day multiplier. Example: an income of 250 on day 3
     * gives 250*100*3 = 75000, and an income of 40 on day 7 gives 100*100*10 = 100000.
     */
    private static Pair<Enum<?>, Long> getRewardGold(final int day) {
        long income = (long) PlayerCountry.getIncomePerDay().setScale(0, RoundingMode.HALF_UP).doubleValue();
        income = income < MINIMUM_GOLD_INCOME ? MINIMUM_GOLD_INCOME : income;

        int dayMultiplier = day == MAX_DAYS ? 10 : day;
        return new Pair<>(OtherResourceType.GOLD_PER_DAY, income * GOLD_MULTIPLIER * dayMultiplier);
    }

    /**
     * Picks a random fossil resource among those the player already has production buildings for,
     * falling back to all resources when there are none. The amount is the building's per-day
     * output, times the research bonus (kept to 2 decimals), times the building count (at least
     * 3), times 180, times the day multiplier. Example: per-day output 2, bonus 1, one building,
     * day 2 gives 2*3*180*2 = 2160.
     */
    private static Pair<Enum<?>, Long> getRewardResource(final int day) {
        List<FossilBuildingType> resources = new ArrayList<>();

        for (int i = 0; i < FossilBuildingType.onlyResources.size(); i++) {
            if (PlayerCountry.getBuilding(BuildingType.isProduce(FossilBuildingType.onlyResources.get(i))).compareTo(BigDecimal.ZERO) > 0) {
                resources.add(FossilBuildingType.onlyResources.get(i));
            }
        }
        if (resources.isEmpty()) {
            resources.addAll(FossilBuildingType.onlyResources);
        }
        int random = RandomHelper.randomBetween(0, resources.size() - 1);
        FossilBuildingType resource = resources.get(random);

        long production = PlayerCountry.getBuilding(BuildingType.isProduce(resource)).longValue();
        // The floor of 3 keeps rewards nonzero for players with few or no buildings of that type.
        production = production < 3L ? 3L : production;

        BigDecimal value = BigDecimal.valueOf(BuildingFactory.costBuild(resource).getPerDay());
        value = value.multiply(FossilResourcesController.bonusResearch(resources.get(random))).setScale(2, RoundingMode.HALF_EVEN);

        int dayMultiplier = day == MAX_DAYS ? 10 : day;
        // BigDecimal.longValue drops any fractional part of the product.
        long result = value.multiply(BigDecimal.valueOf(production * RESOURCE_MULTIPLIER * dayMultiplier)).longValue();
        return new Pair<>(resource, result);
    }

    /**
     * Same formula as getRewardResource, drawn from every DomesticBuildingType and using
     * DomesticResourcesController.bonus in place of the research bonus.
     */
    private static Pair<Enum<?>, Long> getRewardFood(final int day) {
        List<DomesticBuildingType> resources = new ArrayList<>();

        for (int i = 0; i < DomesticBuildingType.values().length; i++) {
            if (PlayerCountry.getBuilding(BuildingType.isProduce(DomesticBuildingType.values()[i])).compareTo(BigDecimal.ZERO) > 0) {
                resources.add(DomesticBuildingType.values()[i]);
            }
        }
        if (resources.isEmpty()) {
            resources.addAll(Arrays.asList(DomesticBuildingType.values()));
        }
        int random = RandomHelper.randomBetween(0, resources.size() - 1);
        DomesticBuildingType resource = resources.get(random);

        long production = PlayerCountry.getBuilding(BuildingType.isProduce(resource)).longValue();
        production = production < 3L ? 3L : production;

        BigDecimal value = BigDecimal.valueOf(BuildingFactory.costBuild(resource).getPerDay());
        value = value.multiply(DomesticResourcesController.bonus).setScale(2, RoundingMode.HALF_EVEN);

        int dayMultiplier = day == MAX_DAYS ? 10 : day;
        long result = value.multiply(BigDecimal.valueOf(production * RESOURCE_MULTIPLIER * dayMultiplier)).longValue();
        return new Pair<>(resource, result);
    }

    /**
     * Replaces the cache with seven new gifts, each drawing a new random resource and food. The
     * three stored balances are read once and used up one per day from day 1, so a gold balance of
     * 3 flags days 1 to 3; the stored balances themselves are not changed. The result is saved at
     * the end.
     */
    public static void generateRewards() {
        everydayGiftArrays = new ConcurrentHashMap<>();

        int balanceGold = Shared.getInt("FreeEverydayGiftSubscriptionBalanceGold", 0);
        int balanceGems = Shared.getInt("FreeEverydayGiftSubscriptionBalanceGems", 0);
        int premiumAccount = Shared.getInt("FreeEverydayGiftSubscriptionPremiumAccount", 0);

        for (int i = 1; i <= MAX_DAYS; i++) {
            FreeEverydayGift gift = new FreeEverydayGift();

            Pair<Enum<?>, Long> rewardsGold = getRewardGold(i);
            Pair<Enum<?>, Long> rewardsResource = getRewardResource(i);
            Pair<Enum<?>, Long> rewardsFood = getRewardFood(i);
            gift.goldCount = rewardsGold.second;
            gift.resourceCount = rewardsResource.second;
            // Enum names are stored as strings so the gift survives JSON; getRewards turns them
            // back through IndustryType.
            gift.resourceName = rewardsResource.first.name();
            gift.foodCount = rewardsFood.second;
            gift.foodName = rewardsFood.first.name();

            if (balanceGold > 0) {
                balanceGold--;
                gift.isGoldSubscription = true;
            }

            if (balanceGems > 0) {
                balanceGems--;
                gift.isGemsSubscription = true;
            }

            if (premiumAccount > 0) {
                premiumAccount--;
                gift.isPremiumSubscription = true;
            }
            everydayGiftArrays.put(i, gift);
        }
        saveGift();
    }

    /**
     * Emits four pairs per day in a fixed order (gold, fossil resource, food, crystal), giving 28
     * entries, where entry (day-1)*4+slot belongs to that day. Premium triples the three base
     * amounts, and the gold subscription adds its bonus after the tripling: 1000 gold with both
     * flags becomes 3000 + SUBSCRIPTION_GOLD. Crystals are SUBSCRIPTION_GEMS with the gems flag
     * and 0 without it.
     */
    public static ArrayList<Pair<Enum<?>, Long>> getRewards() {
        ConcurrentHashMap<Integer, FreeEverydayGift> gifts = getEverydayGiftArrays();
        ArrayList<Pair<Enum<?>, Long>> rewards = new ArrayList<>();

        for (int i = 1; i <= MAX_DAYS; i++) {
            FreeEverydayGift gift = gifts.get(i);
            long count = gift.goldCount;
            if (gift.isPremiumSubscription) {
                count *= 3;
            }
            if (gift.isGoldSubscription) {
                count += ABTestingController.SUBSCRIPTION_GOLD;
            }

            rewards.add(new Pair<>(OtherResourceType.GOLD_PER_DAY, count));
            count = gift.resourceCount;
            if (gift.isPremiumSubscription) {
                count *= 3;
            }

            rewards.add(new Pair<>(IndustryType.getFossil(gift.resourceName), count));
            count = gift.foodCount;
            if (gift.isPremiumSubscription) {
                count *= 3;
            }
            rewards.add(new Pair<>(IndustryType.getFood(gift.foodName), count));
            rewards.add(new Pair<>(
                    FossilBuildingType.CRISTAL,
                    gift.isGemsSubscription ? ABTestingController.SUBSCRIPTION_GEMS : 0L));
        }
        return rewards;
    }

    // ----------------------------------------------------------------------------------------
    // Gift Model
    // ----------------------------------------------------------------------------------------

    public static class FreeEverydayGift {

        /**
         * Subscription flags are saved with each day's gift, so the bonuses apply only on flagged
         * days.
         */
        public boolean isPremiumSubscription = false;
        public boolean isGoldSubscription = false;
        public boolean isGemsSubscription = false;

        /**
         * Base amounts before any subscription multiplier; the name fields hold enum names for
         * IndustryType lookups.
         */
        public long goldCount = 0L;
        public String resourceName = null;
        public long resourceCount = 0L;
        public String foodName = null;
        public long foodCount = 0L;
    }
}
