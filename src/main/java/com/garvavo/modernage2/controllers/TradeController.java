/*
 * Runs trade between the player and other countries: selling the player's stock for gold, buying
 * goods delivered by caravan, generating random trade offers, and working out prices and
 * per-country trade limits. Sales and purchases each record a TradeDeal through ModelController
 * and change the resources of both sides. dayChangedEvent counts deals down and, on month 0 day 1,
 * clears every country's trade storage, which resets the limits that getLimit derives from it. The
 * availability checks combine getLimit, isPlant, an active trade agreement and, for military
 * equipment, the munitions embargo to decide which countries can trade a resource.
 */
package com.garvavo.modernage2.controllers;

import android.util.Pair;

import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.factories.BuildingFactory;
import com.garvavo.modernage2.factories.TradeRatesFactory;
import com.garvavo.modernage2.interfaces.Territory;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.Caravan;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.FossilResources;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.TradeDeal;
import com.garvavo.modernage2.repository.TradeDealsRepository;
import com.garvavo.modernage2.utils.DateFormatHelper;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.SoundEffectsUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.garvavo.modernage2.controllers.CalendarController.getFormatTime;
import static com.garvavo.modernage2.enums.IndustryType.MILITARY_EQUIPMENT;
import static com.garvavo.modernage2.enums.OtherResourceType.EXPERIENCE;
import static com.garvavo.modernage2.enums.TutorialType.TUTORIAL_TRADE;
import static com.garvavo.modernage2.utils.RandomHelper.randomBetween;
import static java.math.BigDecimal.ZERO;
import static java.math.RoundingMode.DOWN;
import static java.math.RoundingMode.HALF_EVEN;
import static java.math.RoundingMode.HALF_UP;

public class TradeController {
    /**
     * Sells each whole-unit stock of domestic goods, fossil resources from getOnlyResources and
     * military equipment at half the sell rate. Each type becomes its own deal with countryId -1,
     * so there is no partner country. The sound plays first, even when nothing is sold.
     */
    public static void makeSellAllDeal() {
        SoundEffectsUtils.successfulBuy();

        DomesticBuildingType[] domestic = DomesticBuildingType.values();
        for (DomesticBuildingType type : domestic) {
            final BigDecimal amount = ModelController.getPlayer().getDomesticResources().getAmountByType(type);
            // Stocks below one unit are skipped, so fractional leftovers stay with the player.
            // Example: 120 units at a rate of 3 give 120 × 3 × 0.5 = 180 gold.
            if (amount.compareTo(BigDecimal.ONE) >= 0) {
                final BigDecimal price = amount
                        .multiply(TradeRatesFactory.getSellPriceForType(type.toString(), true))
                        .multiply(BigDecimal.valueOf(0.5));
                makeSellDeal(-1, type.toString(), amount, price);
            }
        }

        FossilBuildingType[] fossil = FossilBuildingType.getOnlyResources();
        for (FossilBuildingType type : fossil) {
            final BigDecimal amount = ModelController.getPlayer().getFossilResources().getAmountByType(type);
            if (amount.compareTo(BigDecimal.ONE) >= 0) {
                final BigDecimal price = amount
                        .multiply(TradeRatesFactory.getSellPriceForType(type.toString(), true))
                        .multiply(BigDecimal.valueOf(0.5));
                makeSellDeal(-1, type.toString(), amount, price);
            }
        }

        MilitaryEquipmentType[] cities = MilitaryEquipmentType.values();
        for (MilitaryEquipmentType type : cities) {
            final BigDecimal amount = ModelController.getPlayer().getMilitaryResources().getAmountByType(type);
            if (amount.compareTo(BigDecimal.ONE) >= 0) {
                final BigDecimal price = amount
                        .multiply(TradeRatesFactory.getSellPriceForType(type.toString(), true))
                        .multiply(BigDecimal.valueOf(0.5));
                makeSellDeal(-1, type.toString(), amount, price);
            }
        }
    }

    /**
     * Acts only when the country exists or countryId is -1; any other unknown id changes nothing.
     * The deal is recorded with kind 0 and caravan id -1. The player receives price in GOLD, and
     * the same amount is added to the running sell total.
     */
    public static void makeSellDeal(int countryId, String type, BigDecimal ammount, BigDecimal price) {
        final Country country = ModelController.getCountryNull(countryId);
        if (country != null || countryId == -1) {
            String date = DateFormatHelper.formatDate(ModelController.getCurrentDate().getTime());

            ModelController.addTradeDeal(new TradeDeal(0, countryId, type, ammount, price, date, -1));

            final PlayerCountry player = ModelController.getPlayer();
            player.addResourcesByType(FossilBuildingType.GOLD, price);
            player.setGoodsSellSum(player.getGoodsSellSum().add(price));

            // While the trade tutorial is active, the player is paid but keeps the goods.
            if (InteractiveController.getTutorialType() != TUTORIAL_TRADE) {
                player.decResourcesByType(type, ammount);
            }

            if (country != null) {
                // The buyer receives only a random share of the sold amount, between 0.1 and 0.5,
                // rounded to whole units. Example: 200 units with a factor of 0.3 give 60.
                final BigDecimal random = BigDecimal.valueOf(randomBetween(0.1, 0.5));
                country.addResourcesByType(
                        type,
                        ammount
                                .multiply(random)
                                .setScale(0, HALF_EVEN)
                );
                // The full sold amount, not the random share, goes into the country's trade
                // storage, and getLimit later reads that storage.
                country.addTradeStorage(BuildingType.isBuild(type), ammount, false);
                country.setUpdateLastDateResources(true);
            }
        }
    }

    /**
     * Walks the list from the end, so a deal removed during the loop does not shift the indexes
     * still to be visited.
     */
    public static synchronized void dayChangedEvent() {
        final ArrayList<TradeDeal> deals = ModelController.getTradeDeal();
        for (int i = deals.size() - 1; i >= 0; i--) {
            deals.get(i).decDays();

            // Each deal is removed by its caravan id once its day counter reaches zero or less.
            if (deals.get(i).getDaysLeft() <= 0) {
                ModelController.removeTradeDeal(deals.get(i).getCaravanId());
            }
        }
        // The once-a-year reset empties every country's trade storage, which restores the limits
        // computed in getLimit.
        if (ModelController.getTime().getMonth() == 0 &&
                ModelController.getTime().getDay() == 1) {
            for (Country country : ModelController.getCountry()) {
                country.getTradeStorageHash().clear();
                country.setUpdateStorage(true);
            }
        }
    }

    /**
     * Shuffles the trade countries and takes the first one not under complete blockade, then
     * offers a random fossil resource. Returns false when there are no trade countries, when every
     * one is blockaded, or when the computed amount is zero. The shuffle reorders the list that
     * getTradeCountries returned.
     */
    public static boolean makeRandomTradeOffer() {
        final ArrayList<Country> tradeCountries = ModelController.getTradeCountries();
        if (tradeCountries.isEmpty()) {
            return false;
        } else {
            Country offeringCountry = null;
            Collections.shuffle(tradeCountries);
            for (Country candidateCountry : tradeCountries) {
                if (!MeetingsController.isCountryUnderCompleteBlockade(candidateCountry.getId())) {
                    offeringCountry = candidateCountry;
                    break;
                }
            }
            if (!tradeCountries.isEmpty() && offeringCountry != null) {
                // Refreshes the offering country's resources before the offer is built.
                CountriesController.updateCountryResources(offeringCountry);

                List<FossilBuildingType> fossils = new ArrayList<>(Arrays.asList(FossilBuildingType.getOnlyResources()));
                Collections.shuffle(fossils);

                final double multiplier = BigDecimal.valueOf(365).doubleValue();
                final int index = randomBetween(0, FossilBuildingType.getOnlyResources().length - 1);
                final FossilBuildingType resourceType = Arrays.asList(FossilBuildingType.getOnlyResources()).get(index);
                final BigDecimal building = PlayerCountry.getBuilding(BuildingType.isProduce(resourceType));
                final BigDecimal sum = BigDecimal.valueOf(BuildingFactory.costBuild(resourceType).getPerDay())
                        .multiply(FossilResourcesController.bonusResearch(resourceType)).setScale(2, HALF_EVEN)
                        .multiply(BigDecimal.valueOf(multiplier));
                // The amount is one year of output: at least one building × per-day output ×
                // research bonus (rounded to 2 places) × 365, truncated to whole units. Example: 3
                // buildings, 2 per day and a bonus of 1.00 give 2.00 × 365 = 730, then 3 × 730 =
                // 2190. The price is the buy rate × 2190 × 0.5, rounded half-up to cents.
                final BigDecimal amount = building.max(BigDecimal.ONE).multiply(sum).setScale(0, DOWN);
                final BigDecimal price = TradeRatesFactory.getBuyPriceForType(resourceType.name(), false)
                        .multiply(amount)
                        .multiply(new BigDecimal("0.5")).setScale(2, HALF_UP);

                // A zero amount, from zero per-day output or a zero bonus, produces no message.
                if (amount.compareTo(BigDecimal.ZERO) == 0) {
                    return false;
                }

                // The message carries the resource name, the total price as its amount, and the
                // quantity in setSave.
                MessagesController.addMessage(Message.create(MessageType.TRADE_OFFER, offeringCountry)
                        .setRes(resourceType.name())
                        .setAmount(price)
                        .setSave(amount, BigDecimal.ZERO));

                return true;
            } else return false;
        }
    }

    /**
     * Multiplies the amount by the country's sell or buy rate. abs keeps the result non-negative
     * even if the rate or the amount is negative.
     */
    public static BigDecimal calculatePrice(Country country, String resource, BigDecimal amount, boolean sell) {
        BigDecimal price;

        if (sell) {
            price = amount.multiply(TradeRatesFactory.getCountrySellPriceForType(country, resource));
        } else {
            price = amount.multiply(TradeRatesFactory.getCountryBuyPriceForType(country, resource));
        }
        return price.abs();
    }

    /**
     * Returns twice the average of amount × buy rate over the territories. Example: rates 4 and 6
     * with amount 10 give (40 + 60) / 2 × 2 = 100. Every territory is cast to Country. An empty
     * list makes the divide throw ArithmeticException.
     */
    public static BigDecimal calculateAllCountriesPrice(final List<Territory> collection, final String resource, final BigDecimal amount) {
        BigDecimal totalCost = BigDecimal.ZERO;
        for (Territory territory : collection) {
            totalCost = totalCost.add(amount.multiply(TradeRatesFactory.getCountryBuyPriceForType((Country) territory, resource)));
        }
        return totalCost.divide(BigDecimal.valueOf(collection.size()), 8, HALF_UP).multiply(BigDecimal.valueOf(2));
    }


    /**
     * Returns 0 when the country is unknown; otherwise it returns the new deal's caravan id. The
     * order matters: create the caravan, refresh and debit the seller, record the deal, then
     * credit the seller with gold.
     */
    public static int makeBuyDeal(int countryId, String resourceName, BigDecimal amount, BigDecimal price, boolean isSendNow) {
        Country country = ModelController.getCountryNull(countryId);
        if (country == null) {
            return 0;
        }
        // Unit price to 9 decimals. Example: a price of 150 for 40 units gives 3.75. A zero amount
        // makes this divide throw.
        BigDecimal priceForResources = price
                .divide(
                        amount,
                        9,
                        HALF_EVEN
                );
        Caravan caravan = CaravanController.createTradeCaravan(resourceName, amount, country, priceForResources);
        caravan.setIsTrade(1);
        // The caravan either leaves at once or is only registered with ModelController, to be sent
        // later.
        if (isSendNow) {
            CaravanController.sendCaravan(caravan);
        } else {
            ModelController.addCaravan(caravan);
        }
        
        // The seller's resources are refreshed before the amount is deducted, so the deduction
        // applies to its current stock.
        CountriesController.updateCountryResources(country);
        country.decResourcesByType(resourceName, amount);
        ModelController.getPlayer().setBuyDealsMade(ModelController.getPlayer().getBuyDealsMade() + 1);

        String date = DateFormatHelper.formatDate(ModelController.getCurrentDate().getTime());
        TradeDeal deal = new TradeDeal(1, countryId, resourceName, amount, price, date, caravan.getIdSave());
        ModelController.addTradeDeal(deal);

        // The bought amount is added to the seller's trade storage with the true flag. The seller
        // is paid the result of getCalculateResourceForCountry(price), not the raw price.
        country.addTradeStorage(BuildingType.isBuild(resourceName), amount, true);
        country.addResourcesByType(
                FossilBuildingType.GOLD,
                CountriesController.getCalculateResourceForCountry(price)
        );
        country.setUpdateLastDateResources(true);

        return deal.getCaravanId();
    }

    /**
     * Rewrites each deal's transaction date from its days left minus 180 and persists it through
     * TradeDealsRepository. Example: 30 days left passes -150 to getFormatTime.
     */
    public static void updateTradeDate() {
        final ArrayList<TradeDeal> deals = ModelController.getTradeDeal();

        for (int i = deals.size() - 1; i >= 0; i--) {
            TradeDeal deal = deals.get(i);
            deal.setDateOfTransaction(getFormatTime((int) (double) (deal.getDaysLeft() - 180)));
            TradeDealsRepository.updateDate(deal);

        }
    }

    /**
     * True when the country has at least one building producing the resource. The resource is
     * looked up as food first, then as fossil, and otherwise as military equipment. A null
     * resource or unknown country gives false. longValue truncates, so a count such as 0.5 counts
     * as none.
     */
    public static boolean isPlant(String resource, int countryId) {
        Country country = ModelController.getCountryNull(countryId);
        if (country != null && resource != null) {
            if (IndustryType.getFood(resource) != null) {
                BigDecimal buildingCount = country.getBuilding(BuildingType.isProduce(IndustryType.getFood(resource)));
                if (buildingCount.longValue() > 0) {
                    return true;
                }
            } else if (IndustryType.getFossil(resource) != null) {
                BigDecimal buildingCount = country.getBuilding(BuildingType.isProduce(IndustryType.getFossil(resource)));
                if (buildingCount.longValue() > 0) {
                    return true;
                }
            } else {
                BigDecimal buildingCount = country.getBuilding(BuildingType.isProduce(IndustryType.getMilitaryEquipment(resource)));
                if (buildingCount.longValue() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when getLimit leaves a positive remainder for this resource and country.
     */
    public static boolean isLimit(String resource, int countryId, boolean buy) {
        final BigDecimal limit = getLimit(resource, buy, countryId);
        KievanLog.log("TradeController -> isLimit() item: " + resource + ", countryId: " + countryId + "-> true");
        return limit.compareTo(ZERO) > 0;
    }

    /**
     * Sums the limits computed with buy set to false. These can be negative, so a country that is
     * over its limit lowers the total.
     */
    public static BigDecimal getAllCountriesLimit(final List<Territory> collection, final String resource) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Territory territory : collection) {
            final boolean buy = false;
            sum = sum.add(getLimit(resource, buy, territory.getId()));
        }
        return sum;
    }

    /**
     * With buy false, the limit is one year of the country's output minus its trade storage, and
     * it can go negative. With buy true, it is ten years of output, counting at least one
     * building, plus the trade storage. Example: 2 buildings at 5 per day give 3650 a year; with
     * 1000 in storage the limits are 2650 (buy false) and 36500 + 1000 = 37500 (buy true). The
     * result is truncated toward zero. EXPERIENCE, a null resource or an unknown country give
     * zero.
     */
    public static BigDecimal getLimit(String resource, boolean buy, int countryId) {
        if (resource == null || IndustryType.getOther(resource) == EXPERIENCE) {
            return BigDecimal.ZERO;
        }

        final Country country = ModelController.getCountryNull(countryId);
        if (country == null) {
            return BigDecimal.ZERO;
        }

        final BuildingType resType = BuildingType.isBuild(resource);
        final BigDecimal building = country.getBuilding(resType);
        final BigDecimal buildingCount;
        if (buy) {
            // when buying, a country without such a building counts as having one
            if (building.compareTo(ZERO) == 0) {
                buildingCount = BigDecimal.ONE;
            } else {
                buildingCount = building;
            }
        } else {
            buildingCount = building;
        }
        final double costPerDay = BuildingFactory.costBuild(resType).getPerDay();
        final BigDecimal storagePerYear = buildingCount.multiply(BigDecimal.valueOf(costPerDay * 365.0));
        final BigDecimal exportCoefficient = BigDecimal.TEN;

        final BigDecimal limit = buy ? exportCoefficient.multiply(storagePerYear).add(country.getTradeStorage(resType)) : storagePerYear.subtract(country.getTradeStorage(resType));
        return limit.setScale(0, DOWN);
    }

    /**
     * Values the player's whole-unit stocks at the full sell rate, which is twice what
     * makeSellAllDeal pays. Fossil types are picked here by leaving out GOLD and CRISTAL rather
     * than through getOnlyResources.
     */
    public static BigDecimal getTotalResourceCost() {
        BigDecimal sum = BigDecimal.ZERO;

        DomesticBuildingType[] domestic = DomesticBuildingType.values();
        for (DomesticBuildingType type : domestic) {
            final BigDecimal amount = ModelController.getPlayer().getDomesticResources().getAmountByType(type);
            if (amount.compareTo(BigDecimal.ONE) >= 0) {
                sum = sum
                        .add(amount.multiply(TradeRatesFactory.getSellPriceForType(type.toString(), true)));
            }
        }

        FossilBuildingType[] fossilResources = FossilBuildingType.values();
        for (FossilBuildingType type : fossilResources) {
            FossilResources res = ModelController.getPlayer().getFossilResources();
            if (!type.equals(FossilBuildingType.GOLD) && !type.equals(FossilBuildingType.CRISTAL)) {
                final BigDecimal amount = res.getAmountByType(type);
                if (amount.compareTo(BigDecimal.ONE) >= 0) {
                    sum = sum
                            .add(amount.multiply(TradeRatesFactory.getSellPriceForType(type.toString(), true)));
                }
            }
        }

        MilitaryEquipmentType[] cities = MilitaryEquipmentType.values();
        for (MilitaryEquipmentType type : cities) {
            final BigDecimal amount = ModelController.getPlayer().getMilitaryResources().getAmountByType(type);
            if (amount.compareTo(BigDecimal.ONE) >= 0) {
                sum = sum
                        .add(amount.multiply(TradeRatesFactory.getSellPriceForType(type.toString(), true)));
            }
        }
        KievanLog.log("TradeController -> getTotalResourceCost() sum: " + sum);
        return sum;
    }

    /**
     * True as soon as one territory other than countryId qualifies. A territory qualifies when it
     * has an active trade agreement, no munitions embargo (checked only for military equipment), a
     * positive limit, and it either produces the item or buy is true. A null item or EXPERIENCE is
     * never available. The limit and plant checks run for every territory, even one that has no
     * agreement.
     */
    public static boolean isAvailableCountryForResource(final List<Territory> collection, final int countryId, final boolean buy, final String currentItem) {
        if (currentItem == null || currentItem.equals(EXPERIENCE.name())) {
            return false;
        }

        for (Territory territory : collection) {
            final boolean isLimit = isLimit(currentItem, territory.getId(), buy);
            final boolean isPlant = isPlant(currentItem, territory.getId());
            boolean isEmbargo = false;

            if (DiplomacyController.countryHasActiveTradeAgreement(territory.getId())) {
                if (IndustryType.getInd(currentItem).equals(MILITARY_EQUIPMENT)) {
                    isEmbargo = MeetingsController.getEmbargoMunitionTrade(territory.getId());
                }

                // && binds tighter than ||, so this reads isLimit && (isPlant || buy).
                if (territory.getId() != countryId
                        && !isEmbargo
                        && (isLimit && isPlant
                        || isLimit && buy)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Applies the same test as isAvailableCountryForResource without excluding any country id.
     * Returns true only when exactly one territory qualifies, so zero or several give false.
     */
    public static boolean isOneAvailableCountryForResource(final List<Territory> collection, final boolean buy, final String currentItem) {
        if (currentItem == null || currentItem.equals(EXPERIENCE.name())) {
            return false;
        }

        int coounr = 0;
        for (Territory territory : collection) {
            final boolean isLimit = isLimit(currentItem, territory.getId(), buy);
            final boolean isPlant = isPlant(currentItem, territory.getId());
            boolean isEmbargo = false;

            if (DiplomacyController.countryHasActiveTradeAgreement(territory.getId())) {
                if (IndustryType.getInd(currentItem).equals(MILITARY_EQUIPMENT)) {
                    isEmbargo = MeetingsController.getEmbargoMunitionTrade(territory.getId());
                }

                if (!isEmbargo
                        && (isLimit && isPlant
                        || isLimit && buy)) {
                    coounr++;
                }
            }
        }
        return coounr == 1;
    }

    /**
     * Looks for the first other resource, in list order, that some territory can trade, and
     * returns the resource name with that territory's id, or null when there is none. EXPERIENCE,
     * the current item and countryId are skipped. A territory without a trade agreement is skipped
     * before its limit is computed.
     */
    public static Pair<String, Integer> isAvailableCountryForAnotherResource(final List<Territory> collection,
                                                                             final List<Enum<?>> resources,
                                                                             final int countryId,
                                                                             final boolean buy,
                                                                             final String currentItem) {
        if (currentItem == null || currentItem.equals(EXPERIENCE.name()))
            return null;

        final List<Enum<?>> enums = resources;

        for (Enum resource : enums) {
            if (resource.equals(EXPERIENCE)) {
                continue;
            }
            if (currentItem.equals(resource.name())) {
                continue;
            }

            for (Territory territory : collection) {
                if (countryId == territory.getId()) {
                    continue;
                }

                if (!DiplomacyController.countryHasActiveTradeAgreement(territory.getId())) {
                    continue;
                }

                boolean isEmbargo = false;
                if (IndustryType.getInd(resource.name()).equals(MILITARY_EQUIPMENT)) {
                    isEmbargo = MeetingsController.getEmbargoMunitionTrade(territory.getId());
                }
                final boolean isLimit = isLimit(resource.name(), territory.getId(), buy);
                final boolean isPlant = isPlant(resource.name(), territory.getId());
                // Same rule as the other availability checks: not embargoed, with a positive
                // limit, and either producing the resource or buy.
                if (!isEmbargo && (isLimit && isPlant
                        || isLimit && buy)) {
                    return new Pair<>(resource.name(), territory.getId());
                }
            }
        }

        return null;
    }
}
