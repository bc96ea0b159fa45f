/*
 * Runs the player's diplomacy with the bot countries. It counts down each country's
 * DiplomacyAssets timers for peace treaties, trade agreements, research contracts, embassies and
 * defensive alliances, and settles each request when its timer hits zero. It also rolls random
 * offers and help events into messages, moves relationship values daily and after hostile acts,
 * and manages UN seats and the history rows of pending UN meetings. dayChangedEvent is the hub: it
 * decrements the counters, calls the endZero* and result methods, and for a single-day step hands
 * the daily drift and the strongest-player check to a one-thread executor. All state lives in
 * ModelController's models; static synchronized methods keep the day tick and the relation passes
 * from overlapping.
 */
package com.garvavo.modernage2.controllers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.EventInfoDialog;
import com.garvavo.modernage2.dialogs.InternationalOrganizationDialog;
import com.garvavo.modernage2.dialogs.PersonageDateDialog;
import com.garvavo.modernage2.dialogs.TradeDealDialog;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IdeologyType;
import com.garvavo.modernage2.enums.LawEconomicType;
import com.garvavo.modernage2.enums.MeetingStateType;
import com.garvavo.modernage2.enums.MessageJsonType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.factories.CountryAttitudeFactory;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.TradeRatesFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.AlliedArmy;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.BaseCountry;
import com.garvavo.modernage2.models.Caravan;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.DiplomacyAssets;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.Meeting;
import com.garvavo.modernage2.models.MeetingHistory;
import com.garvavo.modernage2.models.MilitaryAction;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.repository.MeetingsHistoryRepository;
import com.garvavo.modernage2.repository.MeetingsRepository;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.ObjectWithWeight;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DiplomacyController {

    /**
     * One-thread pool that runs the daily drift and the strongest-player check off the caller's
     * thread. dayChangedEvent replaces it when it is null or terminated, so other code may shut it
     * down without breaking the next day tick.
     */
    public static ExecutorService serviceDiplomacy = Executors.newFixedThreadPool(1);

    /**
     * Returns true on the first country whose agreement flag is 1 and whose request counter is
     * back at 0, and which getCountryNull still resolves. An empty country list gives false.
     */
    public static boolean countriesWithTradeAgreementAvailable() {
        for (Country country : ModelController.getCountry()) {
            DiplomacyAssets assets = country.getAssets();

            boolean isEnoughDaysBetweenTradeDeals = (assets.getHasTradeAgreement() == 1) &&
                    (assets.getTradeAgreementRequestDays() == 0);
            boolean countryHasPeople = ModelController.getCountryNull(assets.getCountryId()) != null;
            if (isEnoughDaysBetweenTradeDeals & countryHasPeople) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same rule as the check above for one country: an agreement counts as active only
     * when the flag is 1 and no request timer is still running.
     */
    public static boolean countryHasActiveTradeAgreement(int countryId) {
        DiplomacyAssets assets = ModelController.getAssets(countryId);
        return (assets.getHasTradeAgreement() == 1) &&
                (assets.getTradeAgreementRequestDays() == 0);
    }

    /**
     * Reads each country's assets again through getAssets by id and collects the assets' own
     * countryId when the alliance flag is 1. The result is empty when no alliance exists.
     */
    public static List<Integer> getAllAlliedCountries() {
        List<Integer> countries = new ArrayList<>();

        for (int i = 0; i < ModelController.getCountry().size(); i++) {
            DiplomacyAssets assets = ModelController.getAssets(ModelController.getCountry().get(i).getId());
            if (assets.getHasDefensiveAlliance() == 1) {
                countries.add(assets.getCountryId());
            }
        }
        return countries;
    }

    /**
     * A term of zero or below gives an empty string. Otherwise the remaining term in days is
     * formatted by CalendarController.
     */
    public static String getPeaceTreatyEndDate(int countryId) {
        DiplomacyAssets assets = ModelController.getAssets(countryId);
        if (assets.getPeaceTreatyTerm() > 0) {
            return CalendarController.getFormatTime(assets.getPeaceTreatyTerm());
        }

        return "";
    }

    /**
     * Each country makes its own 50/50 roll: 0 clears any standing request (empty type, amount 0),
     * and 1 picks one product from a combined list of military equipment, then fossil resources,
     * then domestic goods. For example, with 5 military, 4 fossil and 6 domestic types, max is 15
     * and a draw of 7 lands in the fossil block at index 7 - 1 - 5 = 1.
     */
    public static void makeHelpOffers() {

        PlayerCountry player = ModelController.getPlayer();

        for (Country country : ModelController.getCountry()) {
            int rand = RandomHelper.randomBetween(0, 1);
            if (rand == 0) {
                country.getAssets().setRequestedProductType("");
                country.getAssets().setRequestedProductAmount(0);
                continue;
            }

            if (rand == 1) {
                int max = MilitaryEquipmentType.values().length + FossilBuildingType.getOnlyResources().length + DomesticBuildingType.values().length;
                int randProduct = RandomHelper.randomBetween(1, max);

                if (randProduct <= MilitaryEquipmentType.values().length) {
                    country.getAssets().setRequestedProductType(MilitaryEquipmentType.values()[randProduct - 1].name());
                    // The requested amount is sized from the player's own stock of the same type,
                    // so the bot asks for something the player could plausibly afford.
                    country.getAssets().setRequestedProductAmount(calculateResources(player.getResourcesByType(String.valueOf(MilitaryEquipmentType.values()[randProduct - 1]))));

                } else if (randProduct <= MilitaryEquipmentType.values().length + FossilBuildingType.getOnlyResources().length) {
                    country.getAssets().setRequestedProductType(FossilBuildingType.getOnlyResources()[randProduct - 1 - MilitaryEquipmentType.values().length].name());
                    country.getAssets().setRequestedProductAmount(calculateResources(player.getResourcesByType(String.valueOf(FossilBuildingType.getOnlyResources()[randProduct - 1 - MilitaryEquipmentType.values().length]))));

                } else if (randProduct <= max) {
                    country.getAssets().setRequestedProductType(DomesticBuildingType.values()[randProduct - 1 - MilitaryEquipmentType.values().length - FossilBuildingType.getOnlyResources().length].name());
                    country.getAssets().setRequestedProductAmount(calculateResources(player.getResourcesByType(String.valueOf(DomesticBuildingType.values()[randProduct - 1 - MilitaryEquipmentType.values().length - FossilBuildingType.getOnlyResources().length]))));
                }
            }
        }
    }


    /**
     * With a stock of at least 10 the amount is drawn between 10 and the stock truncated to a
     * long. Below 10 the draw is between 10 and 1000 whatever the stock is. Example: stock 250.7
     * gives 10..250, and stock 9.5 gives 10..1000.
     */
    public static long calculateResources(BigDecimal resourcesAmount) {

        if (resourcesAmount.compareTo(BigDecimal.valueOf(10)) >= 0) {
            return RandomHelper.randomBetween(10L, resourcesAmount.longValue());
        } else {
            return RandomHelper.randomBetween(10, 1000);
        }
    }

    /**
     * Picks one domestic good at random and sizes the request between the player's stock and
     * thirty days of net surplus. A negative surplus is floored to zero, and the result is raised
     * to at least 1000. Example: production 50 and consumption 20 per day give a surplus of 900
     * over 30 days. The amount is doubled when tensity is above 50, and a 30-unit cooldown is set.
     * If the id is not an annexed country, the value is computed but nothing is stored.
     */
    public static void createHelpDomesticRequestForAnnexed(int countryId) {
        KievanLog.main("DiplomacyController -> createHelpDomesticRequestForAnnexed()");

        int resourceId = RandomHelper.randomBetween(1, DomesticBuildingType.values().length);
        DomesticBuildingType type = DomesticBuildingType.values()[resourceId - 1];

        BigDecimal resourcesAmount = RandomHelper.randomBetween(ModelController.getPlayer().getResourcesByType(type),
                DomesticResourcesController.getBuildingProductionPerDay(type)
                        .subtract(DomesticResourcesController.getDomesticResourceDailyConsumption(type))
                        .multiply(new BigDecimal(30))
                        .max(BigDecimal.ZERO))
                .max(new BigDecimal(1000));

        AnnexedCountry annexedCountry = ModelController.getAnnexedNull(countryId);
        if (annexedCountry != null) {
            if (annexedCountry.getTensityLevel().doubleValue() > 50) {
                resourcesAmount = resourcesAmount.multiply(new BigDecimal(2));
            }

            annexedCountry.setRequestedDomesticProductForAnnex(type);
            annexedCountry.setRequestedDomesticProductAmount(resourcesAmount.longValue());
            annexedCountry.setRequestedDomesticCooldown(30);
        }
    }

    /**
     * Runs only when a roll from randomInWideRange(180) equals 10 and the event counter is still
     * below 1, so there is at most one financial offer while the counter stays at 1 or more. The
     * gold is max(income per day, 100) times a multiplier from 30 to 90. Example: income 250 with
     * multiplier 45 gives 11250. The country comes from getRandomByPowerForRequest with ascending
     * sort, so weaker candidates are favoured.
     */
    public static void makeEventFinancialOffer() {
        if (RandomHelper.randomInWideRange(180) == 10) {
            int offers = ModelController.getEvents().getEventFinancialOffers();
            if (offers < 1) {
                Country country = getRandomByPowerForRequest(false);
                if (country != null) {
                    BigDecimal randomGold = PlayerCountry.getIncomePerDay().max(BigDecimal.valueOf(100))
                            .multiply(BigDecimal.valueOf((RandomHelper.randomBetween(0,60))+30));
                    MessagesController.addMessage(Message.create(MessageType.HELP_GOLD, country).setAmount(randomGold));
                    ModelController.getEvents().setEventFinancialOffers(++offers);
                    KievanLog.main("EventFinancialOffer created - >" + country.getName()
                            + ", gold: " + randomGold
                            + ", offers# " + ModelController.getEvents().getEventFinancialOffers());
                }
            }
        }
    }

    /**
     * Uses the same roll and one-offer counter as the financial offer, but takes the donor from
     * the descending sort, so the strongest of the countries weaker than the player are eligible.
     * Candidate resources are the player-side goods whose daily production or create bonus is
     * above zero. The offered amount is max(that daily value, 10) times a multiplier from 30 to
     * 120. Example: 40 per day with multiplier 50 gives 2000.
     */
    public static void makeEventResourcesOffer() {
        if(RandomHelper.randomInWideRange(180)==10){
            int offers = ModelController.getEvents().getEventResourcesOffers();
            if(offers<1){
                Country country = getRandomByPowerForRequest(true);
                if(country!=null){
                    ArrayList<ObjectWithWeight> weightedList = new ArrayList<>();

                    for (DomesticBuildingType type : DomesticBuildingType.values()) {
                        BigDecimal amount = DomesticResourcesController.getBuildingProductionPerDay(type);
                        if (amount.compareTo(BigDecimal.ZERO) > 0) {
                            weightedList.add(new ObjectWithWeight(type, amount));
                        }
                    }
                    for (FossilBuildingType type : FossilBuildingType.getOnlyResources()) {
                        BigDecimal amount = FossilResourcesController.getCreateBonus(type);
                        if (amount.compareTo(BigDecimal.ZERO) > 0) {
                            weightedList.add(new ObjectWithWeight(type, amount));
                        }
                    }
                    for (MilitaryEquipmentType type : MilitaryEquipmentType.values()) {
                        BigDecimal amount = MilitaryEquipmentController.getCreateBonus(type);
                        if (amount.compareTo(BigDecimal.ZERO) > 0) {
                            weightedList.add(new ObjectWithWeight(type, amount));
                        }
                    }
                    if (!weightedList.isEmpty()) {
                        // The entry is chosen uniformly by index, so the stored amount only scales
                        // the offer and does not weight the pick.
                        ObjectWithWeight objectWithWeight = weightedList.get(RandomHelper.randomBetween(0, weightedList.size() - 1));
                        Enum type = objectWithWeight.resourceType;
                        BigDecimal randomResource = (objectWithWeight.amount.max(BigDecimal.TEN))
                                .multiply(BigDecimal.valueOf((RandomHelper.randomBetween(0,90))+30));
                        MessagesController.addMessage(Message.create(MessageType.HELP_RESOURCES, country).setRes(type.name()).setAmount(randomResource));
                        ModelController.getEvents().setEventResourcesOffers(++offers);
                        KievanLog.main("EventResourcesOffer created - >" + country.getName()
                                + ", resource: " + type.name()
                                + ", amount: " + randomResource
                                + ", offers# " + ModelController.getEvents().getEventResourcesOffers());
                    }
                }
            }
        }
    }

    /**
     * Candidates are the countries weaker than the player (army strength) that are not at war with
     * the player. With reverseSort the list runs strongest-first, otherwise weakest-first. Only
     * the first ten are kept and one is drawn uniformly. Returns null when no country qualifies,
     * and callers check for that.
     */
    private static Country getRandomByPowerForRequest(boolean reverseSort){
        List<ObjectWithWeight> countryMilitaryPower = new ArrayList<>();
        BigDecimal playerPower = ModelController.getPlayer().getAllUnit().getStrength(true);

        for (Country country : ModelController.getCountry()) {
            BigDecimal mPower = country.getMilitaryPower();
            if (playerPower.compareTo(mPower) > 0 && !InvasionController.isPlayerInWarWithCountry(country.getId())) {
                countryMilitaryPower.add(new ObjectWithWeight(country, mPower));
            }
        }
        if (countryMilitaryPower.isEmpty()) {
            return null;
        }
        if (reverseSort) {
            Collections.sort(countryMilitaryPower, (o1, o2) -> o2.power.compareTo(o1.power));
        } else {
            Collections.sort(countryMilitaryPower, (o1, o2) -> o1.power.compareTo(o2.power));
        }

        List<ObjectWithWeight> sortedList = new ArrayList<>();
        for (ObjectWithWeight objectWithWeight : countryMilitaryPower) {
            if (sortedList.size() >= 10) {
                break;
            }
            sortedList.add(objectWithWeight);
        }
        return sortedList.get(RandomHelper.randomBetween(0, sortedList.size() - 1)).country;
    }

    /**
     * Fires only on a 1-in-200 roll equal to 3 and while the counter for the chosen mode (reward
     * or plain help) is still 0. It also needs at least three countries. The asking country is
     * random and is dropped if it and the player are invading each other in either direction. The
     * target is drawn from the ten countries nearest the asker, and the asker is excluded by
     * reference.
     */
    public static void makeEventAttackOffer(boolean reward){
        int destroy = RandomHelper.randomBetween(1, 200);
        if(destroy!=3){
            return;
        }
        int offers;
        if (reward) {
            offers = ModelController.getEvents().getEventAttackRewardOffers();
        } else {
            offers = ModelController.getEvents().getEventAttackOffers();
        }

        if(offers>0){
            return;
        }
        List<Country> countries = ModelController.getCountry();
        if(countries.size()<3){
            return;
        }

        Country country  = countries.get(RandomHelper.randomBetween(0,countries.size()-1));
        if (InvasionController.isInvasionsOnCountryByTargetCountry(country.getId(), ModelController.getPlayer().getId()) ||
                InvasionController.isInvasionsOnCountryByTargetCountry(ModelController.getPlayer().getId(), country.getId())) {
            return;
        }

        List<ObjectWithWeight> neighbourCountries = new ArrayList<>();
        for (Country countryTarget : countries) {
            if (countryTarget == country) {
                continue;
            }
            int distance = CountryDistances.getDistance(country.getId(), countryTarget.getId());
            neighbourCountries.add(new ObjectWithWeight(countryTarget, distance));
        }

        // Sorts by ascending distance from the asker, so sortedList ends up holding the ten
        // closest countries.
        Collections.sort(neighbourCountries, (o1, o2) -> (o1.weight - o2.weight));

        List<ObjectWithWeight> sortedList = new ArrayList<>();
        for (ObjectWithWeight objectWithWeight : neighbourCountries) {
            if (sortedList.size() >= 10) {
                break;
            }
            sortedList.add(objectWithWeight);
        }

        Country countryTarget = sortedList.get(RandomHelper.randomBetween(0, sortedList.size() - 1)).country;

        if (reward) {
            BigDecimal rewardAmount;
            // getDistancePlayer returns an int, so the division by 15 is integer division before
            // widening. Example: distance 310 gives 20.
            double distance = CountryDistances.getDistancePlayer(1, false, countryTarget.getId()) / 15;
            // The distance part is clamped to 10..25. The power part is the target's power divided
            // by five times the player's strength, truncated and clamped to 10..25, so the reward
            // always lands between 20 and 50. Example: distance 310 gives 20, and a power of 1000
            // against player strength 50 gives 1000 / 250 = 4, raised to 10, for a reward of 30.
            rewardAmount = BigDecimal.valueOf(distance)
                    .min(BigDecimal.valueOf(25))
                    .max(BigDecimal.valueOf(10));
            BigDecimal playerPower = ModelController.getPlayer().getAllUnit().getStrength(true);
            // A zero player strength is replaced with one so the division below cannot throw.
            if(playerPower.compareTo(BigDecimal.ZERO) == 0){
                playerPower = BigDecimal.ONE;
            }
            rewardAmount = rewardAmount.add(countryTarget.getMilitaryPower().divide(playerPower.multiply(BigDecimal.valueOf(5)), 0, RoundingMode.DOWN)
                    .min(BigDecimal.valueOf(25))
                    .max(BigDecimal.valueOf(10)))
                    .setScale(0, RoundingMode.FLOOR);

            MessagesController.addMessage(Message.create(MessageType.BUY_WAR, country).setTarget(countryTarget).setAmount(rewardAmount));
            ModelController.getEvents().setEventAttackRewardOffers(++offers);
            KievanLog.main("EventAttackRewardOffers created - >" + country.getName()
                    + " ask attack: " + countryTarget.getName()
                    + ", reward: " + rewardAmount.intValue()
                    + ", offers# " + ModelController.getEvents().getEventAttackRewardOffers());
        } else {
            MessagesController.addMessage(Message.create(MessageType.HELP_WAR, country).setTarget(countryTarget));
            ModelController.getEvents().setEventAttackOffers(++offers);
            KievanLog.main("EventAttackOffers created - >" + country.getName()
                    + " ask attack: " + countryTarget.getName()
                    + ", offers# " + ModelController.getEvents().getEventAttackOffers());
        }
    }

    /**
     * Fires on the same randomInWideRange(180) == 10 roll, at most once while the counter is above
     * 0. The donor is one of the ten strongest countries that outpower the player and have
     * relations above 55. Its resources are refreshed first so that createProduct reads current
     * output. The gift comes from the donor's own production, is taken out of its stock, and
     * travels to the player as a caravan.
     */
    public static void makeEventWeGotHelp(){
        if(RandomHelper.randomInWideRange(180)!=10){
            return;
        }
        int offers = ModelController.getEvents().getEventWeGotHelp();
        if(offers>0){
            return;
        }

        List<ObjectWithWeight> countryMilitaryPower = new ArrayList<>();
        BigDecimal playerPower = ModelController.getPlayer().getAllUnit().getStrength(true);

        for (Country country : ModelController.getCountry()) {
            BigDecimal mPower = country.getMilitaryPower();
            if (playerPower.compareTo(mPower) < 0 && country.getRelationship() > 55) {
                countryMilitaryPower.add(new ObjectWithWeight(country, mPower));
            }
        }

        if (countryMilitaryPower.isEmpty()) {
            return;
        }
        Collections.sort(countryMilitaryPower, (o1, o2) -> o2.power.compareTo(o1.power));

        List<ObjectWithWeight> sortedList = new ArrayList<>();
        for (ObjectWithWeight objectWithWeight : countryMilitaryPower) {
            if (sortedList.size() >= 10) {
                break;
            }
            sortedList.add(objectWithWeight);
        }
        Country country = sortedList.get(RandomHelper.randomBetween(0, sortedList.size() - 1)).country;
        CountriesController.updateCountryResources(country);

        List<ObjectWithWeight> weightedList = new ArrayList<>();
        for (DomesticBuildingType type : DomesticBuildingType.values()) {
            BigDecimal amount = country.createProduct(BuildingType.isProduce(type));
            if (amount.compareTo(BigDecimal.ZERO) > 0) {
                weightedList.add(new ObjectWithWeight(type, amount));
            }
        }
        // Only sawmill, quarry, iron and oil output is offered from the fossil group.
        for (FossilBuildingType type : FossilBuildingType.values()) {
            if (type.equals(FossilBuildingType.SAWMILL)
                    || type.equals(FossilBuildingType.QUARRY)
                    || type.equals(FossilBuildingType.IRON)
                    || type.equals(FossilBuildingType.OIL)) {
                BigDecimal amount = country.createProduct(BuildingType.isProduce(type));
                if (amount.compareTo(BigDecimal.ZERO) > 0) {
                    weightedList.add(new ObjectWithWeight(type, amount));
                }
            }
        }
        if (weightedList.isEmpty()) {
            return;
        }
        ObjectWithWeight objectWithWeight =
                weightedList.get(RandomHelper.randomBetween(0, weightedList.size() - 1));
        Enum resource = objectWithWeight.resourceType;
        BigDecimal randomResource = objectWithWeight.amount.max(BigDecimal.TEN);

        // The gift is max(daily output, 10) times a multiplier from 30 to 60. Example: output 25
        // with multiplier 40 gives 1000.
        BigDecimal amount = randomResource.multiply(BigDecimal.valueOf((RandomHelper.randomBetween(0,30))+30));

        // When the gift is larger than the donor's stock, the stock is set to zero but the caravan
        // still carries the full amount.
        if (amount.compareTo(country.getResourcesByType(resource)) > 0) {
            country.setResourcesByType(resource, BigDecimal.ZERO);
        } else {
            country.decResourcesByType(resource, amount);
        }

        Caravan caravan = CaravanController.createHelpCaravan(resource.name(), amount, country);
        caravan.setIsTrade(Constants.CARAVAN_HELP_FROM_BOT);
        CaravanController.sendCaravan(caravan);
        // The arrival day stored on the message is the current day from game start plus the
        // caravan's days left, minus one.
        MessagesController.addMessage(Message.create(MessageType.WE_GOT_HELP, country)
                .setRes(resource.name()).setAmount(amount).setCaravanId(caravan.getIdSave())
                .setArrivalDateFromStartGame(ModelController.getTime().getDaysForStart() + caravan.getDaysLeft() - 1));

        ModelController.getEvents().setEventWeGotHelp(++offers);
        KievanLog.main("EventEventWeGotHelp created - >" + country.getName()
                + ", resource: " + resource.name()
                + ", amount: " + amount
                + ", offers# " + ModelController.getEvents().getEventWeGotHelp());
    }

    /**
     * Sends a TRADE_AGREEMENT message to one uniformly chosen country without an agreement.
     * Returns false, and sends nothing, when there is no such country.
     */
    public static boolean makeTradeAgreementOffer() {
        List<Country> countriesWithoutTradeAgreement = ModelController.getCountriesWithoutTradeAgreement();
        if (countriesWithoutTradeAgreement.isEmpty()) {
            return false;
        }

        Country country = countriesWithoutTradeAgreement.get(RandomHelper.randomBetween(0,
                countriesWithoutTradeAgreement.size() - 1));

        MessagesController.addMessage(Message.create(MessageType.TRADE_AGREEMENT, country));

        return true;
    }

    /**
     * Offers a non-aggression term of one, two or three years, using the day counts from
     * Constants, to a random country with no treaty term. days would stay 0 only if the roll fell
     * outside 1..3.
     */
    public static boolean makePeaceTreatyOffer() {
        List<Country> countriesWithoutPeaceTreatyTerm = ModelController.getCountriesWithoutPeaceTreatyTerm();
        if (countriesWithoutPeaceTreatyTerm.isEmpty()) {
            return false;
        }
        int days = 0;
        Country country = countriesWithoutPeaceTreatyTerm.get(RandomHelper.randomBetween(0,
                countriesWithoutPeaceTreatyTerm.size() - 1));

        switch (RandomHelper.randomBetween(1, 3)) {
            case 1:
                days = Constants.PEACE_ONE_YEAR;
                break;
            case 2:
                days = Constants.PEACE_TWO_YEARS;
                break;
            case 3:
                days = Constants.PEACE_THREE_YEARS;
                break;
        }

        MessagesController.addMessage(Message.create(MessageType.NONAGGRESSION_OFFER, country).setAmount(new BigDecimal(days)));

        return true;
    }

    /**
     * Settles a peace-treaty request when its timer ends. It approves when relations are at least
     * 40 and the requested term does not exceed a duration the country will accept. On approval it
     * counts the mission and marks pending offers obsolete. On denial it zeroes the term. A
     * country that no longer resolves is ignored.
     */
    private static void treatyResult(int countryId) {
        Country country = ModelController.getCountryNull(countryId);
        if (country == null) {
            return;
        }

        DiplomacyAssets assets = ModelController.getAssets(countryId);

        BigDecimal playerArmyPower = ModelController.getPlayer().getAllUnit().getStrength(true);
        BigDecimal countryMilitaryPower = country.getMilitaryPower();
        // A country with no military power is treated as power one, so the ratio below stays
        // defined and becomes large.
        if (countryMilitaryPower.compareTo(BigDecimal.ZERO) <= 0) {
            countryMilitaryPower = BigDecimal.ONE;
        }

        double relation = country.getRelationship();
        double ministryReputationSpend = PlayerCountry.getMinistrySpend(MinistriesTypeV2.MIN_FOREIGN).doubleValue();

        double effectRandomRelation = BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_THREE_CULTURAL_INFLUENCE);

        // Acceptable duration = (player strength / country power + relation / 100 + foreign
        // ministry spend / 1900) * 365, rounded, then times the research coefficient. Example:
        // strengths 200 and 100 give 2.00, relation 50 gives 0.5 and spend 190 gives 0.1, so 2.6 *
        // 365 = 949 days at coefficient 1.
        BigDecimal relationDuration = BigDecimal.valueOf(
                (playerArmyPower.divide(countryMilitaryPower, 2, RoundingMode.HALF_EVEN).doubleValue() +
                        relation / 100 + ministryReputationSpend / 1900) * 365).setScale(0, RoundingMode.HALF_UP)
                .multiply(BigDecimal.valueOf(effectRandomRelation));


        // A requested term longer than that duration is refused even when relations are good.
        // Example: a 1095-day term against 949 accepted days is denied.
        if ((relation >= 40) && (!(assets.getPeaceTreatyTerm() > relationDuration.longValue()))) {
            MessagesController.addMessage(Message.create(MessageType.NONAGGRESSION_APPROVE, country));
            MissionsController.checkMissionForCompletion(MissionType.STANDARD_NONAGRESSION, 1);
            MessagesController.obsoleteMessageByType(countryId, MessageType.NONAGGRESSION_OFFER);
        } else {
            assets.setPeaceTreatyTerm(0);
            assets.setPeaceTreatyTerm(0);

            MessagesController.addMessage(Message.create(MessageType.NONAGGRESSION_DENY, country));
        }
    }

    /**
     * True as soon as one country has neither a running treaty term nor a pending treaty request.
     */
    public static boolean isCountryWithNoTreaty() {
        List<Country> countries = ModelController.getCountry();

        for (Country country : countries) {
            if ((country.getAssets().getPeaceTreatyTerm() == 0) &&
                    (country.getAssets().getPeaceTreatyRequestDays() == 0)) {
                return true;
            }
        }

        return false;
    }

    public static boolean hasAlliedCountries() {
        List<Country> countries = ModelController.getCountry();

        for (Country country : countries) {
            if (country.getAssets().getHasDefensiveAlliance() == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * True as soon as one country has neither a trade agreement nor a pending trade request.
     */
    public static boolean isCountryWithNoTrade() {
        List<Country> countries = ModelController.getCountry();

        for (Country country : countries) {
            if ((country.getAssets().getHasTradeAgreement() == 0) &&
                    (country.getAssets().getTradeAgreementRequestDays() == 0)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isCountryWithTrade() {
        List<Country> countries = ModelController.getCountry();

        for (Country country : countries) {
            if (country.getAssets().getHasTradeAgreement() == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * True as soon as one country has neither an alliance nor a pending alliance request.
     */
    public static boolean isCountryWithNoDefenciveAlliance() {
        List<Country> countries = ModelController.getCountry();

        for (Country country : countries) {
            if ((country.getAssets().getHasDefensiveAlliance() == 0) &&
                    (country.getAssets().getDefensiveAllianceRequestDays() == 0)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only the contract flag is checked here, so a country with a pending contract request still
     * counts as having none.
     */
    public static boolean isCountryWithNoResearchContract() {

        List<Country> countries = ModelController.getCountry();
        for (Country country : countries) {
            if (country.getAssets().getHasResearchContract() == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when the player is at peace with at least one country. An empty list gives false.
     */
    public static boolean isCountryWithNoWar() {
        List<Country> countries = ModelController.getCountry();
        for (Country country : countries) {
            if (!InvasionController.isPlayerInWarWithCountry(country.getId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Clears the request counter before deciding. Approval needs (relation + foreign ministry
     * spend / 19) * coefficient to beat a roll from 30 to 99. Example: relation 50 and spend 190
     * give 60 at coefficient 1, so any roll below 60 approves. The map movement is removed even
     * when the country no longer exists.
     */
    public static void tradeAgreementResult(DiplomacyAssets assets, boolean finishedByTimer) {

        Country country = ModelController.getCountryNull(assets.getCountryId());
        if (country != null) {
            assets.setTradeAgreementRequestDays(0);


            double relation = country.getRelationship();

            double ministryReputationSpend = PlayerCountry.getMinistrySpend(MinistriesTypeV2.MIN_FOREIGN).doubleValue();

            double coefficient = BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_TWO_FOREIGN_POLICY);

            if ((relation + ministryReputationSpend / 19) * coefficient > RandomHelper.randomBetween(30, 99)) {
                assets.setHasTradeAgreement(1);
                MessageType type = MessageType.TRADE_AGREEMENT_APPROVE;
                // Refreshes the open trade dialog so the new partner shows up right away.
                UpdatesListener.updateFrag(TradeDealDialog.class);

                MessagesController.addMessage(Message.create(type, country));

                MissionsController.checkMissionForCompletion(MissionType.STANDARD_TRADE_AGREEMENT, 1);
            } else {
                MessageType type = MessageType.TRADE_AGREEMENT_DENY;

                MessagesController.addMessage(Message.create(type, country));
                assets.setHasTradeAgreement(0);
            }
            UpdatesListener.updateCountryInfoAndMenuItems();
        }
        MapController.deleteMovement(assets.getCountryId(), MilitaryActionType.TRADE_AGREEMENT, finishedByTimer);
    }

    /**
     * Imposing sets the sanctions flag and draws a modifier between -10 and -20. Lifting clears
     * the flag and draws between +5 and +10. The same signed value goes to decRelationCountry and
     * to the relationship archive under the matching change type.
     */
    public static void applySanctions(int countryId, boolean applySanctions) {
        Country country = ModelController.getCountryNull(countryId);

        if (country == null) {
            return;
        }

        CountriesController.updateCountryArmy(country);

        double modifier;

        CountryRelationModifierChangeType typeRelationModifier;
        if (applySanctions) {
            country.getAssets().setSanctions(1);

            modifier = -RandomHelper.randomBetween(10.0, 20.0);
            typeRelationModifier = CountryRelationModifierChangeType.IMPOSE_SANCTIONS;
        } else {
            country.getAssets().setSanctions(0);

            modifier = RandomHelper.randomBetween(5.0, 10.0);
            typeRelationModifier = CountryRelationModifierChangeType.REMOVE_SANCTIONS;
        }

        CountriesController.decRelationCountry(countryId, modifier);

        CountryRelationshipStatisticController.addRelationshipArchiveItem(country.getId(), modifier, typeRelationModifier);
    }

    /**
     * The int overload looks the country up by id and delegates to the Country overload.
     */
    public static double effectSanctions(int countryId) {
        return effectSanctions(ModelController.getCountryNull(Integer.valueOf(countryId)));
    }

    /**
     * Sums capped ratios of player to country: military (capped at 5, and 5 when the country has
     * no power), population (cap 2), area (cap 2), daily income against the country's base income
     * from CountryFactory (cap 3), and votes (cap 1). It then adds the player's UN membership
     * value. The result is truncated to one decimal and never below 0.1. Example: 2 + 0.5 + 1.2 +
     * 0.8 + 0.3 + 1 gives 5.8.
     */
    public static double effectSanctions(Country country) {
        PlayerCountry player = ModelController.getPlayer();

        BigDecimal playerMilitaryPower = player.getAllUnit().getStrength(true);
        BigDecimal countryMilitaryPower = country.getMilitaryPower();

        BigDecimal militaryCoefficient;
        if (countryMilitaryPower.compareTo(BigDecimal.ZERO) > 0) {
            militaryCoefficient = playerMilitaryPower.divide(countryMilitaryPower, 2, RoundingMode.HALF_UP)
                    .min(BigDecimal.valueOf(5));
        } else {
            militaryCoefficient = BigDecimal.valueOf(5);
        }

        // Population and area are floored at one on both sides, so an empty country cannot cause a
        // division by zero.
        BigDecimal populationCoefficient =
                PlayerCountry.getPopulation().max(BigDecimal.ONE)
                        .divide(country.getPopulation().max(BigDecimal.ONE), 2, RoundingMode.HALF_UP)
                        .min(BigDecimal.valueOf(2));
        BigDecimal territoryCoefficient =
                player.getArea().max(BigDecimal.ONE)
                        .divide(country.getArea().max(BigDecimal.ONE), 2, RoundingMode.HALF_UP)
                        .min(BigDecimal.valueOf(2));

        CountryFactory countryFactory = CountryFactory.get(country.getId());

        BigDecimal incomeCoefficient =
                PlayerCountry.getIncomePerDay()
                        .divide(BigDecimal.valueOf(countryFactory.incomes), 2, RoundingMode.HALF_UP)
                        .min(BigDecimal.valueOf(3));
        BigDecimal votesCoefficient = player.getVotesNoDB()
                .divide(country.getVotesNoDB().max(BigDecimal.ONE), 2, RoundingMode.HALF_UP)
                .min(BigDecimal.ONE);
        // getMemberUN is added as a number, so a non-permanent seat (1) adds 1 and a permanent
        // seat (2) adds 2.
        int unCoefficient = player.getMemberUN();

        BigDecimal powerSanctions = militaryCoefficient.add(populationCoefficient).add(territoryCoefficient)
                .add(incomeCoefficient).add(votesCoefficient).add(BigDecimal.valueOf(unCoefficient))
                .max(BigDecimal.valueOf(0))
                .setScale(1, RoundingMode.DOWN);

        return Math.max(powerSanctions.doubleValue(), 0.1);
    }

    /**
     * A positive term at this point is the term that was requested, so it goes to treatyResult.
     * The request counter is then cleared and the map movement removed either way, and the country
     * panels are refreshed.
     */
    public static void endZeroTreaty(DiplomacyAssets assets, boolean finishedByTimer) {
        if (assets.getPeaceTreatyTerm() > 0) {
            treatyResult(assets.getCountryId());
        }
        assets.setPeaceTreatyRequestDays(0);
        MapController.deleteMovement(assets.getCountryId(), MilitaryActionType.NONAGGRESSION_PACT, finishedByTimer);

        UpdatesListener.updateCountryInfoAndMenuItems();
    }

    /**
     * The request takes as many days as the player-to-country distance. The total is stored as
     * well, so the map action can show progress as daysLeft out of totalDays. The map movement is
     * added and the diplomat dialog reports the expected time.
     */
    public static void addDefensiveAlliance(int countryId) {
        DiplomacyAssets assets = ModelController.getAssets(countryId);

        int days = CountryDistances.getDistancePlayer(1, false, countryId);
        assets.setDefensiveAllianceRequestDays(days);

        assets.setDefensiveAllianceTotalDays(days);

        UpdatesListener.updateCountryInfoAndMenuItems();

        addNewActionOnMap(assets, MilitaryActionType.DEFENSIVE_ALLIANCE);

        GameEngineController.onEvent(new PersonageDateDialog(),
                new BundleUtil().noSound().bool(true).res(PersonageRacesType.getDiplomat())
                        .mes(R.string.diplomacy_treaty_dialog_sent_message)
                        .mesTwo(CalendarController.getFormatTime(days))
                        .get()
        );
    }

    /**
     * Walks countries from last to first and adds up to four actions per country, in the order
     * peace, research, trade, alliance, for each timer above zero. The final reverse puts the
     * first country first, with that country's actions running alliance, trade, research, peace.
     */
    public static List<MilitaryAction> getActions() {
        List<MilitaryAction> actions = new ArrayList<>();

        List<Country> countries = ModelController.getCountry();
        MilitaryAction action;

        for (int i = countries.size() - 1; i >= 0; i--) {
            DiplomacyAssets assets = countries.get(i).getAssets();

            if (assets.getPeaceTreatyRequestDays() > 0) {
                action = createMilitaryAction(assets, MilitaryActionType.NONAGGRESSION_PACT);
                // A null action, meaning the id resolves to neither a country nor an annexed
                // country, ends the whole scan, so countries earlier in the list are then not
                // listed.
                if (action == null) {
                    break;
                }
                actions.add(action);
            }

            if (assets.getResearchContractRequestDays() > 0) {
                action = createMilitaryAction(assets, MilitaryActionType.RESEARCH_CONTRACT);
                if (action == null) {
                    break;
                }
                actions.add(action);
            }

            if (assets.getTradeAgreementRequestDays() > 0) {
                action = createMilitaryAction(assets, MilitaryActionType.TRADE_AGREEMENT);
                if (action == null) {
                    break;
                }
                actions.add(action);
            }

            if (assets.getDefensiveAllianceRequestDays() > 0) {
                action = createMilitaryAction(assets, MilitaryActionType.DEFENSIVE_ALLIANCE);
                if (action == null) {
                    break;
                }
                actions.add(action);
            }
        }

        Collections.reverse(actions);
        return actions;
    }

    /**
     * Returns null when the id matches neither a live nor an annexed country. A live country takes
     * its name from resources, and an annexed one uses its translated name. uniqueId is the
     * country id. Days left and total come from the counters of the requested type, and any other
     * type leaves them unset.
     */
    private static MilitaryAction createMilitaryAction(DiplomacyAssets assets, MilitaryActionType actionType) {
        Country country = ModelController.getCountryNull(assets.getCountryId());
        AnnexedCountry annexedCountry = ModelController.getAnnexedNull(assets.getCountryId());
        if (country == null && annexedCountry == null) {
            return null;
        }

        MilitaryAction action = new MilitaryAction();
        action.setType(actionType);


        action.setCountryName(country != null ? ResByName.stringById(country.getId()) : annexedCountry.getNameTrans());
        action.setCountryId(assets.getCountryId());
        action.setUniqueId(assets.getCountryId());

        if (actionType == MilitaryActionType.NONAGGRESSION_PACT) {
            action.setDaysLeft(assets.getPeaceTreatyRequestDays());
            action.setTotalDays(assets.getPeaceTreatyTotalDays());
        } else if (actionType == MilitaryActionType.TRADE_AGREEMENT) {
            action.setDaysLeft(assets.getTradeAgreementRequestDays());
            action.setTotalDays(assets.getTradeAgreementTotalDays());
        } else if (actionType == MilitaryActionType.DEFENSIVE_ALLIANCE) {
            action.setDaysLeft(assets.getDefensiveAllianceRequestDays());
            action.setTotalDays(assets.getDefensiveAllianceTotalDays());
        } else if (actionType == MilitaryActionType.RESEARCH_CONTRACT) {
            action.setDaysLeft(assets.getResearchContractRequestDays());
            action.setTotalDays(assets.getResearchContractTotalDays());
        }

        return action;
    }

    /**
     * Builds the action from the current counters, so the caller must set the request and total
     * days before calling it.
     */
    public static void addNewActionOnMap(DiplomacyAssets assets, MilitaryActionType actionType) {
        MilitaryAction newAction = createMilitaryAction(assets, actionType);
        MapController.addMovement(newAction);
    }

    /**
     * Resets the flags and counters of the given type and removes its map movement. Cancelling an
     * alliance also removes the bot invasion movement and cancels any allied army sent to that
     * country. Any other type returns before the map dialog and military-actions listeners are
     * refreshed.
     */
    public static void cancelMilitaryAction(int countryId, MilitaryActionType actionType) {
        DiplomacyAssets assets = ModelController.getAssets(countryId);

        if (actionType.equals(MilitaryActionType.NONAGGRESSION_PACT)) {
            assets.setPeaceTreatyRequestDays(0);
            assets.setPeaceTreatyTerm(0);
            MapController.deleteMovement(assets.getCountryId(), MilitaryActionType.NONAGGRESSION_PACT);
        } else if (actionType.equals(MilitaryActionType.RESEARCH_CONTRACT)) {
            assets.setHasResearchContract(0);
            assets.setResearchContractRequestDays(0);
            assets.setResearchContractTotalDays(0);
            MapController.deleteMovement(assets.getCountryId(), MilitaryActionType.RESEARCH_CONTRACT);
        } else if (actionType.equals(MilitaryActionType.TRADE_AGREEMENT)) {
            assets.setHasTradeAgreement(0);
            assets.setTradeAgreementRequestDays(0);
            MapController.deleteMovement(assets.getCountryId(), MilitaryActionType.TRADE_AGREEMENT);
        } else if (actionType.equals(MilitaryActionType.DEFENSIVE_ALLIANCE)) {
            assets.setHasDefensiveAlliance(0);
            assets.setDefensiveAllianceRequestDays(0);
            MapController.deleteMovement(assets.getCountryId(), MilitaryActionType.DEFENSIVE_ALLIANCE);
            MapController.deleteMovement(assets.getCountryId(), MilitaryActionType.INVASION_BOT);

            AlliedArmy army = AlliedArmyController.getAlliedArmyToCountry(countryId, true);
            if (army != null) {
                AlliedArmyController.cancelMilitaryAction(army);
            }
        } else {
            return;
        }

        CalendarController.updateMovementOnMapDialog();
        UpdatesListener.update(MilitaryActionsUpdated.class);
    }

    /**
     * Alliances are left untouched here. Only the treaty, trade and research requests are
     * cancelled.
     */
    public static void cancelMilitaryActionsForCountry(int countryId) {
        cancelMilitaryAction(countryId, MilitaryActionType.NONAGGRESSION_PACT);
        cancelMilitaryAction(countryId, MilitaryActionType.TRADE_AGREEMENT);
        cancelMilitaryAction(countryId, MilitaryActionType.RESEARCH_CONTRACT);
    }

    /**
     * The result is cost times the number of countries with an embassy. Example: cost 10 and 3
     * embassies give 30. Converting with new BigDecimal(double) keeps the exact binary value of
     * cost.
     */
    public static BigDecimal calculateTotalEmbassyMaintainCost(double cost) {
        BigDecimal result = BigDecimal.ZERO;
        List<Country> countries = ModelController.getCountry();
        for (int i = countries.size() - 1; i >= 0; i--) {
            DiplomacyAssets assets = countries.get(i).getAssets();
            if (assets.getHasEmbassy() == 1) {
                result = result.add(new BigDecimal(cost));
            }
        }
        return result;
    }

    public static BigDecimal calculateTotalEmbassyMaintainCost() {
        return calculateTotalEmbassyMaintainCost(getEmbassyGoldCost());
    }

    /**
     * The base of 10 gold per embassy is scaled by the research coefficient.
     */
    public static double getEmbassyGoldCost() {
        return 10 * BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_TWO_FASTER_TO_BUSINESS);
    }

    /**
     * Advances every country's diplomacy timers by days, which intValue truncates. Each request
     * timer also updates its map movement and, on reaching 0, calls its settling method. A running
     * peace term counts down only once its request has finished, and posts a cancellation message
     * when it expires. The method is synchronized so it does not overlap with the relation passes.
     */
    public static synchronized void dayChangedEvent(BigDecimal days) {
        for (Country country : ModelController.getCountry()) {
            DiplomacyAssets assets = country.getAssets();
            if ((assets.getPeaceTreatyTerm() > 0) && (assets.getPeaceTreatyRequestDays() == 0)) {
                assets.setPeaceTreatyTerm(Math.max(assets.getPeaceTreatyTerm() - days.intValue(), 0));
                if (assets.getPeaceTreatyTerm() == 0) {
                    MessagesController.addMessage(Message.create(MessageType.NONAGGRESSION_CANCEL_TERM, country));
                }
            }

            if (assets.getPeaceTreatyRequestDays() > 0) {
                assets.setPeaceTreatyRequestDays(Math.max(assets.getPeaceTreatyRequestDays() - days.intValue(), 0));
                MapController.updateMovement(assets.getCountryId(),
                        MilitaryActionType.NONAGGRESSION_PACT,
                        assets.getPeaceTreatyRequestDays());

                if (assets.getPeaceTreatyRequestDays() == 0) {
                    endZeroTreaty(assets, true);
                }
            }

            if (assets.getTradeAgreementRequestDays() > 0) {
                assets.setTradeAgreementRequestDays(Math.max(assets.getTradeAgreementRequestDays() - days.intValue(), 0));
                MapController.updateMovement(assets.getCountryId(),
                        MilitaryActionType.TRADE_AGREEMENT,
                        assets.getTradeAgreementRequestDays());

                // A trade request is settled by timer only while no agreement is in place. An
                // agreement set by other code in the meantime stops the result roll.
                if ((assets.getTradeAgreementRequestDays() == 0) &&
                        (assets.getHasTradeAgreement() == 0)) {
                    tradeAgreementResult(assets, true);
                }
            }

            if (assets.getResearchContractRequestDays() > 0) {
                assets.setResearchContractRequestDays(Math.max(assets.getResearchContractRequestDays() - days.intValue(), 0));
                MapController.updateMovement(assets.getCountryId(),
                        MilitaryActionType.RESEARCH_CONTRACT,
                        assets.getResearchContractRequestDays());

                if (assets.getResearchContractRequestDays() == 0) {
                    endZeroResearchContract(assets, true);
                }
            }

            // Embassy construction has no map movement; only the counter and endZeroEmbassyDay are
            // involved.
            if (assets.getEmbassyBuildDays() > 0) {
                assets.setEmbassyBuildDays(Math.max(assets.getEmbassyBuildDays() - days.intValue(), 0));

                if (assets.getEmbassyBuildDays() == 0) {
                    endZeroEmbassyDay(assets);
                }
            }

            if (assets.getDefensiveAllianceRequestDays() > 0) {
                assets.setDefensiveAllianceRequestDays(Math.max(assets.getDefensiveAllianceRequestDays() - days.intValue(), 0));
                MapController.updateMovement(assets.getCountryId(),
                        MilitaryActionType.DEFENSIVE_ALLIANCE,
                        assets.getDefensiveAllianceRequestDays());

                if (assets.getDefensiveAllianceRequestDays() == 0) {
                    endZeroAllianceDay(assets, true);
                }
            }

            // While this counter is above zero, the daily drift and the fixed-amount relation pass
            // skip the country.
            if (assets.getDaysEndDonateTerritory() > 0) {
                assets.setDaysEndDonateTerritory(Math.max(assets.getDaysEndDonateTerritory() - days.intValue(), 0));
            }
        }


        // compareTo makes 1 and 1.0 both count, so multi-day jumps skip the daily drift and the
        // strongest-player check.
        if (days.compareTo(BigDecimal.ONE) == 0) {
            if ((serviceDiplomacy == null) || (serviceDiplomacy.isTerminated())) {
                serviceDiplomacy = Executors.newFixedThreadPool(1);
            }
            serviceDiplomacy.submit(() -> {
                everyDayDiplomacyChange();
                checkIsStrongestPlayer();
            });
        }
    }

    /**
     * Applies one day of relation drift to every country and then sends one message for the
     * countries with an embassy whose relations fell below 10. Under the IMPROVED_DIPLOMACY law,
     * unsanctioned countries are set through the law's formula and sanctioned ones are left alone.
     * Otherwise the drift depends on shared religion and ideology.
     */
    public static synchronized void everyDayDiplomacyChange() {
        ReligionType playerReligion = ModelController.getReligion().getCurrentReligion();
        IdeologyType playerIdeology = ModelController.getIdeology().getCurrentIdeology();

        LawEconomicType currentEconomicLaw = ModelController.getLaws().getCurrentEconomicLaw();
        double foreignEffect = OfficersController.getForeignCoeff();
        double diplomacyOfficerEffect = (1 - foreignEffect);
        double eliminationKoeff = AvatarController.getDiplomaticRelations();
        // Officer and avatar effects shrink the drift. Example: foreign coefficient 0.9 and
        // relations factor 0.95 give 1 - min(0.1 + 0.05, 0.99) = 0.85. The cap of 0.99 keeps at
        // least 1% of the drift.
        double effectEliminationKoeff = 1 - Math.min(diplomacyOfficerEffect + (1 - eliminationKoeff), 0.99);

        ArrayList<Integer> countries = new ArrayList<>();
        for (Country country : ModelController.getCountry()) {
            boolean isSanctioned = (country.getAssets().getSanctions() == 1);

            if (currentEconomicLaw == LawEconomicType.IMPROVED_DIPLOMACY) {
                if (!isSanctioned)
                    country.setRelationshipNoDB(LawsController.getCoeffImproveRelation(country.getRelationship()));
            } else {
                if (country.getAssets().getDaysEndDonateTerritory() != 0) {
                    continue;
                }
                boolean isSameReligion = playerReligion.equals(country.getReligion());
                boolean isSameIdeology = playerIdeology.equals(country.getIdeology());
                double negRelationsForeign;
                // The floor depends on the number of annexed countries and on religion and
                // ideology matches. A drift step that would take relations below it is skipped
                // entirely.
                double minRelation = getMinRelation(AnnexationController.getAnnexedByPlayerAmount(),
                        isSameReligion, isSameIdeology);

                // Matching both gives no drift, one mismatch gives 0.0034 and two give 0.0068 per
                // day before scaling. Sanctions double either value.
                if (isSameReligion && isSameIdeology) {
                    negRelationsForeign = 0;
                } else if (!isSameReligion && !isSameIdeology) {
                    negRelationsForeign = 0.0068 * effectEliminationKoeff * (isSanctioned ? 2 : 1);
                } else {
                    negRelationsForeign = 0.0034 * effectEliminationKoeff * (isSanctioned ? 2 : 1);
                }

                AlliedArmy army = AlliedArmyController.getAlliedArmyToCountry(country.getId(), true);
                // An allied army in movement stage 1 turns the drift into a gain. Its share of the
                // country's power is capped at 0.03. Example: share 0.03 and drift 0.0068 give
                // negRelationsForeign = -0.0232, so relation rises by 0.0232 *
                // FOREIGN_RELATIONS_CHANGE. Zero military power takes the cap.
                if ((country.getAssets().getHasDefensiveAlliance() == 1) && (army != null) &&
                        (army.getMovementStage() == AlliedArmyController.STAYING)) {
                    // armySend is the allied army's power, valued at the player's per-unit
                    // strength for each unit type.
                    BigDecimal armySend = BigDecimal.ZERO;
                    for (ArmyUnitType unitType : ArmyUnitType.list) {
                        armySend = armySend.add(army.getAllUnit().getAmount(unitType).multiply(
                                ModelController.getPlayer().getAllUnit().getStrengthOne(unitType, true)
                        ));
                    }
                    BigDecimal armyPowerCoefficient = country.getMilitaryPower().signum() == 0 ? new BigDecimal("0.03")
                            : armySend.divide(country.getMilitaryPower(), 4, RoundingMode.UP).min(new BigDecimal("0.03"));
                    negRelationsForeign = -(armyPowerCoefficient.doubleValue() - negRelationsForeign);
                }

                // A sanctioned country is changed only when the net drift is positive, that is
                // when relations fall, so sanctions block the allied-army gain. Example: relation
                // 40.2 with floor 40 refuses any step that would land below 40.
                if (!isSanctioned || negRelationsForeign > 0) {
                    double newRelation = country.getRelationship() - negRelationsForeign * ABTestingController.FOREIGN_RELATIONS_CHANGE;
                    if (newRelation >= minRelation) {
                        if (internationalRelationsOneCountry(country, newRelation, false)) {
                            countries.add(country.getId());
                        }
                    }
                }
            }
        }
        addMessageInternal(countries);
    }

    /**
     * Each call makes its own single-thread executor and shuts it down right after submitting.
     * Shutdown lets the queued task finish, and the caller returns at once.
     */
    public static void decRelationAllCountries(double negativeRelationsEffect, int idCountryFrom,
                                               CountryRelationModifierChangeType typeRelationModifier, int targetCountryId) {
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor.submit(() -> decRelationAsynchronous(negativeRelationsEffect, idCountryFrom, typeRelationModifier, targetCountryId));

        singleThreadExecutor.shutdown();
    }


    /**
     * Every country except the source and those still within their territory-donation window loses
     * exactly negativeRelationsEffect. An archive entry with the negative value is written for
     * each of them, tagged with the target country.
     */
    public static synchronized void decRelationAsynchronous(double negativeRelationsEffect, int idCountryFrom,
                                                            CountryRelationModifierChangeType typeRelationModifier, int targetCountryId) {
        ArrayList<Country> countries = ModelController.getCountry();
        ArrayList<Integer> addMessageToCountries = new ArrayList<>();
        for (Country country : countries) {
            if ((country.getAssets().getDaysEndDonateTerritory() != 0) || (country.getId() == idCountryFrom)) {
                continue;
            }

            CountryRelationshipStatisticController.addRelationshipArchiveItem(country.getId(), -negativeRelationsEffect, typeRelationModifier, targetCountryId);

            if (internationalRelationsOneCountry(country, country.getRelationship() - negativeRelationsEffect, false)) {
                addMessageToCountries.add(country.getId());
            }
        }

        addMessageInternal(addMessageToCountries);
    }

    /**
     * Has the same fire-and-forget pattern as the fixed-amount overload, but draws a random loss
     * per country.
     */
    public static void decRelationAllCountries(int exceptionCountry, double fromNumber, double toNumber,
                                               boolean looseOnWarWithDefensiveAlliance, CountryRelationModifierChangeType type) {
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor.submit(() -> decRelationAsynchronous(exceptionCountry, fromNumber, toNumber, looseOnWarWithDefensiveAlliance, type));
        singleThreadExecutor.shutdown();
    }

    /**
     * Countries skipped here: the exception country itself. Countries holding a HELP_WAR message
     * that targets it, since they asked for that attack. Countries hostile to the target on
     * attack-type causes. Countries under a peace term or alliance, unless
     * loseOnWarWithDefensiveAlliance is set.
     */
    public static synchronized void decRelationAsynchronous(int exceptionCountry, double fromNumber, double toNumber,
                                                            boolean loseOnWarWithDefensiveAlliance, CountryRelationModifierChangeType type) {

        ArrayList<Country> countries = ModelController.getCountry();
        ArrayList<Integer> addMessageToCountries = new ArrayList<>();

        for (Country country : countries) {
            if (exceptionCountry == country.getId()) {
                continue;
            }

            boolean hasBlockAttack = false;
            for (Message message : ModelController.getMessage()) {
                if ((message.getType() == MessageType.HELP_WAR) && (message.countryId == country.getId()) &&
                        (message.getTargetCountryId() == exceptionCountry)) {
                    hasBlockAttack = true;
                    break;
                }
            }
            if (hasBlockAttack) {
                continue;
            }
            if (isBadRelationsWithAttackTarget(country, exceptionCountry, type)) {
                continue;
            }

            double decreaseRelation = 0;
            DiplomacyAssets assets = country.getAssets();
            if (((assets.getPeaceTreatyTerm() != 0) ||
                    (assets.getHasDefensiveAlliance() != 0)) &&
                    (!loseOnWarWithDefensiveAlliance)) {
                continue;
            }
            // Each affected country draws its own loss between fromNumber and toNumber, and that
            // negative value is archived against the exception country.
            decreaseRelation = RandomHelper.randomBetween(fromNumber, toNumber);
            CountryRelationshipStatisticController.addRelationshipArchiveItem(country.getId(), -decreaseRelation, type, exceptionCountry);

            if (internationalRelationsOneCountry(country, country.getRelationship() - decreaseRelation, false)) {
                addMessageToCountries.add(country.getId());
            }
        }
        addMessageInternal(addMessageToCountries);
    }

    /**
     * Only attack, nuclear attack, annexation and robbery causes consult the attitude table. Any
     * other cause returns false, so no country is spared for it.
     */
    public static boolean isBadRelationsWithAttackTarget(Country country, int targetCountryId, CountryRelationModifierChangeType type) {
        if ((type == CountryRelationModifierChangeType.ATTACK_ANOTHER_COUNTRY) ||
                (type == CountryRelationModifierChangeType.ATTACK_ANOTHER_COUNTRY_WITH_NUCLEAR_WEAPON) ||
                (type == CountryRelationModifierChangeType.ANNEXATION_ANOTHER_COUNTRY) || type == CountryRelationModifierChangeType.ROBBERY_ANOTHER_COUNTRY) {
            CountryFactory countryFactory = CountryFactory.get(country.getId());
            CountryFactory targetCountryFactory = CountryFactory.get(targetCountryId);
            return CountryAttitudeFactory.hasBadAttitudeTowards(countryFactory, targetCountryFactory);
        }

        return false;
    }

    /**
     * Sets the new relation on every call. It returns true only when the country has an embassy
     * and the stored relation, read back after the setter, is below 10. That read-back means any
     * clamping done by the setter decides the result.
     */
    public static boolean internationalRelationsOneCountry(Country country, double newRelationsValue, boolean saveAndRefresh) {
        boolean result = false;

        DiplomacyAssets assets = country.getAssets();
        if (assets.getHasEmbassy() == 1) {
            result = true;
        }
        country.setRelationshipNoDB(newRelationsValue, saveAndRefresh);

        if ((result) && (country.getRelationship() < 10)) {
            return true;
        }

        return false;
    }

    /**
     * An empty list posts nothing. One id posts INTERNAL_RELATIONS aimed at that country. Several
     * ids post MULTI_INTERNAL_RELATIONS with the ids serialized by Gson under the RESOURCE_TYPE
     * key; for example [3, 7] becomes "[3,7]".
     */
    public static void addMessageInternal(ArrayList<Integer> countries) {
        if (countries.isEmpty()) {
            return;
        }
        Message message;
        if (countries.size() == 1) {
            message = Message.create(MessageType.INTERNAL_RELATIONS).setTarget(ModelController.getCountryNull(countries.get(0)));
        } else {
            message = Message.create(MessageType.MULTI_INTERNAL_RELATIONS);
            String serialize = countryInternal.toJson(countries);
            message.putAdditionalData(MessageJsonType.RESOURCE_TYPE.nameIdField, serialize);
        }
        MessagesController.addMessage(message);
    }

    /**
     * Describes ArrayList<Integer> for Gson, so readers can turn the stored id list back into a
     * list.
     */
    public static final Type typeJsonInternal = new TypeToken<ArrayList<Integer>>() {
    }.getType();
    public static final Gson countryInternal = new Gson();

    /**
     * Floor table keyed by the number of countries the player has annexed. With none it is 60, 40
     * or 20 for two, one or zero matches. Above 50 it is always 0. Examples: 8 annexed with one
     * match gives 10, and 15 annexed with both matches gives 20.
     */
    private static double getMinRelation(int annexedCountries, boolean sameReligion, boolean sameIdeology) {
        if (annexedCountries == 0) {
            if (sameReligion && sameIdeology) {
                return 60;
            } else if (!sameReligion && !sameIdeology) {
                return 20;
            } else {
                return 40;
            }
        } else if (annexedCountries > 50) {
            return 0;
        } else if (annexedCountries > 20) {
            if (sameReligion && sameIdeology) {
                return 10;
            } else {
                return 0;
            }
        } else if (annexedCountries > 10) {
            if (sameReligion && sameIdeology) {
                return 20;
            } else {
                return 0;
            }
        } else if (annexedCountries > 5) {
            if (sameReligion && sameIdeology) {
                return 30;
            } else if (!sameReligion && !sameIdeology) {
                return 0;
            } else {
                return 10;
            }
        } else {
            if (sameReligion && sameIdeology) {
                return 40;
            } else if (!sameReligion && !sameIdeology) {
                return 0;
            } else {
                return 20;
            }
        }
    }

    /**
     * Does nothing when the country is gone, leaving the counter as it is. Success needs relations
     * of at least 75, player strength times the research coefficient above a tenth of the
     * country's power, and a shared religion or ideology or relations of at least 95. Example:
     * strength 20 against power 150 passes, since 20 > 15. Otherwise the message states whether
     * power or relations failed.
     */
    public static void endZeroAllianceDay(DiplomacyAssets assets, boolean finishedByTimer) {
        MessageType type;

        Country country = ModelController.getCountryNull(assets.getCountryId());
        if (country == null) {
            return;
        }
        ReligionType playerReligion = ModelController.getReligion().getCurrentReligion();
        IdeologyType playerIdeology = ModelController.getIdeology().getCurrentIdeology();
        boolean isSameReligion = playerReligion.equals(country.getReligion());
        boolean isSameIdeology = playerIdeology.equals(country.getIdeology());

        if (country.getRelationship() >= 75) {
            double effectArmy = BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_FOUR_RESPECTED_AND_FEARED);
            BigDecimal playerPower = ModelController.getPlayer().getAllUnit().getStrength(true);
            BigDecimal countryPower = country.getMilitaryPower();
            // The product is truncated to a long before the comparison, so fractional strength is
            // ignored.
            long neededPower = (long) (playerPower.doubleValue() * effectArmy);
            if (BigDecimal.valueOf(neededPower).compareTo(countryPower.divide(BigDecimal.TEN, 0, RoundingMode.DOWN)) > 0) {
                if (isSameReligion || isSameIdeology || country.getRelationship() >= 95) {

                    assets.setHasDefensiveAlliance(1);
                    type = MessageType.DEFENSIVE_ALLIANCE_SUCCESS;

                    MissionsController.checkMissionForCompletion(MissionType.DEFENCIVE_ALLIANCE, MissionType.DEFENCIVE_ALLIANCE.toString(), 1);
                    MissionsController.updateMissionsAvailability(MissionType.SEND_ALLIED_ARMY.toString());
                } else {
                    type = MessageType.DEFENSIVE_ALLIANCE_FAIL_POWER;
                }
            } else {
                type = MessageType.DEFENSIVE_ALLIANCE_FAIL_POWER;
            }
        } else {
            type = MessageType.DEFENSIVE_ALLIANCE_FAIL_RELATIONS;
        }

        // The counter, the panel refresh, the map movement and the result message are handled
        // after every branch, so a failed request is closed the same way as a successful one.
        assets.setDefensiveAllianceRequestDays(0);
        UpdatesListener.updateCountryInfoAndMenuItems();
        MapController.deleteMovement(assets.getCountryId(), MilitaryActionType.DEFENSIVE_ALLIANCE, finishedByTimer);
        MessagesController.addMessage(Message.create(type, country));
    }

    /**
     * Only sets the country's relation to 0. The alliance flag and the allied armies are left for
     * other code.
     */
    public static void breakDefensiveAllianceForAttack(int countryId) {
        Country target = ModelController.getCountryNull(countryId);
        target.setRelationshipNoDB(0);
    }

    /**
     * Returns at once when there is no alliance. The player breaking it only gets a message. When
     * the bot breaks it, relations drop by 10 to 20 and the drop is archived. Either way,
     * allied-army actions with that country are cancelled and the alliance missions are rechecked.
     */
    public static void breakDefensiveAlliance(int countryId, boolean byPlayer) {
        DiplomacyAssets assets = ModelController.getAssets(countryId);
        if (assets.getHasDefensiveAlliance() == 0) {
            return;
        }

        assets.setHasDefensiveAlliance(0);
        assets.setDefensiveAllianceRequestDays(0);

        MessagesController.obsoleteMessageByType(countryId, MessageType.DEFENSIVE_ALLIANCE_REQUEST_HELP);
        if (byPlayer) {
            MessagesController.addMessage(Message.create(MessageType.DEFENSIVE_ALLIANCE_BROKEN, ModelController.getCountryNull(Integer.valueOf(countryId))));
        } else {
            Country country = ModelController.getCountryNull(countryId);
            double decrease = RandomHelper.randomBetween(10.0, 20.0);
            country.setRelationshipNoDB(country.getRelationship() - decrease);

            CountryRelationshipStatisticController.addRelationshipArchiveItem(country.getId(), -decrease, CountryRelationModifierChangeType.BREAKING_DEFENSIVE_AGREEMENT);
        }

        AlliedArmyController.cancelAllActionsWithCountry(countryId, false);

        UpdatesListener.updateCountryInfoAndMenuItems();

        MissionsController.updateMissionsAvailability(MissionType.DEFENCIVE_ALLIANCE.toString());
        MissionsController.updateMissionsAvailability(MissionType.SEND_ALLIED_ARMY.toString());
    }

    /**
     * Finishes embassy construction. It calls decRelationCountry with 1, archives +1 as
     * BUILT_EMBASSY, counts the mission and adds a news item naming the country.
     */
    public static void endZeroEmbassyDay(DiplomacyAssets assets) {
        assets.setEmbassyBuildDays(0);


        CountriesController.decRelationCountry(assets.getCountryId(), 1);
        CountryRelationshipStatisticController.addRelationshipArchiveItem(assets.getCountryId(), 1, CountryRelationModifierChangeType.BUILT_EMBASSY);

        MissionsController.checkMissionForCompletion(MissionType.BUILD_EMBASSY, 1);

        ModelController.addNews(GameEngineController.getString(R.string.news_embassy_built,
                ResByName.stringById(assets.getCountryId())), 107);

        UpdatesListener.updateCountryInfoAndMenuItems();
    }

    /**
     * Runs only while an embassy exists. Each agreement that depends on it is dropped and its
     * missions updated. Only a player-initiated teardown with penalty adds random losses. Example:
     * 3 for the embassy, 15 for the treaty and 4 for trade total 22. The total is applied once at
     * the end.
     */
    public static void embassyDestroy(int countryId, boolean fromPlayer, boolean penalty) {
        DiplomacyAssets assets = ModelController.getAssets(countryId);
        if (assets.getHasEmbassy() == 1) {
            double decrease = 0;

            // Only the player path clears the embassy flag and build days. The other path keeps
            // the embassy and still dissolves the agreements below.
            if (fromPlayer) {
                if (penalty) {
                    decrease += RandomHelper.randomBetween(1.0, 5.0);
                    CountryRelationshipStatisticController.addRelationshipArchiveItem(countryId, -decrease, CountryRelationModifierChangeType.BREAKING_EMBASSY);
                }
                assets.setHasEmbassy(0);
                assets.setEmbassyBuildDays(0);
            }

            // Only a treaty already in force is ended here. A pending request is cleared later by
            // cancelMilitaryAction.
            if ((assets.getPeaceTreatyTerm() > 0) && (assets.getPeaceTreatyRequestDays() == 0)) {
                assets.setPeaceTreatyTerm(0);
                assets.setPeaceTreatyRequestDays(0);

                if (fromPlayer) {
                    if (penalty) {
                        double tempDecrease = RandomHelper.randomBetween(10.0, 20.0);
                        decrease += tempDecrease;
                        CountryRelationshipStatisticController.addRelationshipArchiveItem(countryId, -tempDecrease, CountryRelationModifierChangeType.BREAKING_NON_AGGRESSION_PACT);
                    }
                }

                MissionsController.updateMissionsAvailability(MissionType.STANDARD_NONAGRESSION.toString());
            }

            if (assets.getHasTradeAgreement() > 0) {
                assets.setHasTradeAgreement(0);
                assets.setTradeAgreementRequestDays(0);

                if (fromPlayer) {
                    if (penalty) {
                        double tempDecrease = RandomHelper.randomBetween(2.0, 5.0);
                        decrease += tempDecrease;
                        CountryRelationshipStatisticController.addRelationshipArchiveItem(countryId, -tempDecrease, CountryRelationModifierChangeType.BREAKING_TRADE_AGREEMENT);
                    }
                }

                // Losing trade also disables the trade tutorial through the shared -1 flag and
                // removes its mission if it is no longer available.
                Shared.putInt(MissionType.TUTORIAL_TUTORIAL_TRADE.name(), -1);
                MissionsController.deleteMissionIfUnavailable(MissionType.TUTORIAL_TUTORIAL_TRADE);
            }

            if (assets.getHasDefensiveAlliance() > 0) {
                assets.setHasDefensiveAlliance(0);
                assets.setDefensiveAllianceRequestDays(0);

                if (fromPlayer) {
                    if (penalty) {
                        double tempDecrease = RandomHelper.randomBetween(10.0, 20.0);
                        decrease += tempDecrease;
                        CountryRelationshipStatisticController.addRelationshipArchiveItem(countryId, -tempDecrease, CountryRelationModifierChangeType.BREAKING_DEFENSIVE_AGREEMENT);
                    }
                }

                AlliedArmyController.cancelAllActionsWithCountry(assets.getCountryId(), false);

                MissionsController.updateMissionsAvailability(MissionType.DEFENCIVE_ALLIANCE.toString());
                MissionsController.updateMissionsAvailability(MissionType.SEND_ALLIED_ARMY.toString());
            }

            if (assets.getHasResearchContract() > 0) {
                assets.setHasResearchContract(0);

                if (fromPlayer) {
                    if (penalty) {
                        double tempDecrease = RandomHelper.randomBetween(2.0, 5.0);
                        decrease += tempDecrease;
                        CountryRelationshipStatisticController.addRelationshipArchiveItem(countryId, -tempDecrease, CountryRelationModifierChangeType.BREAKING_RESEARCH_AGREEMENT);
                    }
                }

                MissionsController.updateMissionsAvailability(MissionType.RESEARCH_CONTRACT.toString());
            }

            MessagesController.obsoleteMessageByType(countryId, MessageType.NONAGGRESSION_OFFER);
            MessagesController.obsoleteMessageByType(countryId, MessageType.TRADE_AGREEMENT);
            MessagesController.obsoleteMessageByType(countryId, MessageType.DEFENSIVE_ALLIANCE_REQUEST_HELP);
            MessagesController.obsoleteMessageByType(countryId, MessageType.TRADE_OFFER);

            // Cancels every pending request for the country, which also removes their map
            // movements.
            cancelMilitaryAction(countryId, MilitaryActionType.TRADE_AGREEMENT);
            cancelMilitaryAction(countryId, MilitaryActionType.DEFENSIVE_ALLIANCE);
            cancelMilitaryAction(countryId, MilitaryActionType.RESEARCH_CONTRACT);
            cancelMilitaryAction(countryId, MilitaryActionType.NONAGGRESSION_PACT);

            // The summed penalty is passed negated. It is skipped when relations are already at 0
            // or below, or when no penalty was asked for.
            if ((ModelController.getCountryNull(countryId).getRelationship() > 0) && (penalty)) {
                CountriesController.decRelationCountry(countryId, -decrease);
            }

            UpdatesListener.updateCountryInfoAndMenuItems();
            ForeignMinistryCountriesController.getInstance().updateDataAsync();
        }
    }

    /**
     * Clears the counter and then rolls: (random 0..40 + relations) * coefficient must exceed 90,
     * and relations must be at least 70. Example: relations 75 and roll 20 give 95 at coefficient
     * 1, so the contract is signed. A failure with relations below 70 sends the low-relations
     * message instead of the plain failure.
     */
    public static void endZeroResearchContract(DiplomacyAssets assets, boolean byTimer) {
        assets.setResearchContractRequestDays(0);

        double baseRandom = RandomHelper.randomBetween(0, 40);

        double countryRelations = ModelController.getCountryNull(assets.getCountryId()).getRelationship();
        double coefficient = BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_ONE_NEGOTIATOR);
        Country country = ModelController.getCountryNull(assets.getCountryId());

        if (((baseRandom + countryRelations) * coefficient > 90) && (country != null) && country.getRelationship() >= 70) {
            signResearchContract(assets.getCountryId());
        } else {
            MessageType messageType = MessageType.RESEARCH_CONTRACT_FAIL;
            if (country != null && country.getRelationship() < 70) {
                messageType = MessageType.RESEARCH_CONTRACT_LOW_RELATION;
            }

            MessagesController.addMessage(Message.create(messageType, ModelController.getCountryNull(Integer.valueOf(assets.getCountryId()))));
        }

        MapController.deleteMovement(assets.getCountryId(), MilitaryActionType.RESEARCH_CONTRACT, byTimer);
    }

    /**
     * Sets the contract flag, refreshes the country panels and the international organization
     * dialog, then posts success and counts the mission.
     */
    public static void signResearchContract(int countryId) {
        DiplomacyAssets assets = ModelController.getAssets(countryId);

        assets.setHasResearchContract(1);

        UpdatesListener.updateCountryInfoAndMenuItems();
        UpdatesListener.updateFrag(InternationalOrganizationDialog.class);

        MessageType type = MessageType.RESEARCH_CONTRACT_SUCCESS;

        MessagesController.addMessage(Message.create(type, ModelController.getCountryNull(Integer.valueOf(countryId))));

        MissionsController.checkMissionForCompletion(MissionType.RESEARCH_CONTRACT, MissionType.RESEARCH_CONTRACT.toString(), 1);
    }

    /**
     * Clears the flag without a message or relation change. breakResearchContractByBot reuses it
     * and adds its own message.
     */
    public static void cancelResearchContractByPlayer(int countryId) {
        DiplomacyAssets assets = ModelController.getAssets(countryId);

        assets.setHasResearchContract(0);
        UpdatesListener.updateCountryInfoAndMenuItems();
        MissionsController.updateMissionsAvailability(MissionType.RESEARCH_CONTRACT.toString());
    }

    /**
     * Acts only on an existing contract, so repeated calls do not post duplicate messages.
     */
    public static void breakResearchContractByBot(int countryId) {
        DiplomacyAssets assets = ModelController.getAssets(Integer.valueOf(countryId));

        if (assets.getHasResearchContract() == 1) {
            cancelResearchContractByPlayer(countryId);

            MessagesController.addMessage(Message.create(MessageType.RESEARCH_CONTRACT_BROKEN, ModelController.getCountryNull(Integer.valueOf(countryId))));
        }
    }

    /**
     * Each research contract adds 0.002. Example: 5 contracts give 0.01.
     */
    public static double getResearchContractBonus() {
        int count = 0;
        ArrayList<Country> countries = ModelController.getCountry();

        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getAssets().getHasResearchContract() == 1) {
                count++;
            }
        }


        return (count * 0.002);
    }

    /**
     * A country that is no longer independent gets an info dialog and no transfer. Otherwise the
     * resource is handed to buyResourceOnGems together with the work below as its callback. The
     * callback credits the country, adds the sell value to the patron achievement, clears the
     * country's request and raises relations.
     */
    public static void sendHelp(final BigDecimal resourceCount, int countryId, String resourceType) {
        final Country country = ModelController.getCountryNull(countryId);

        if (country == null) {
            GameEngineController.onEvent(new EventInfoDialog(), new BundleUtil().mes(R.string.diplomacy_confirmation_dialog_message_cant_send_help_annexed).get());

            return;
        }

        KievanLog.user("DiplomacyHelpFragment -> user agrees to send help");
        final ResourceCostAdapter adapter = new ResourceCostAdapter(1);
        adapter.addResource(resourceType, resourceCount);
        GemsInstantController.buyResourceOnGems(adapter, countryId, 0, () -> {
            SoundEffectsUtils.giftHelp();
            country.addResourcesByType(resourceType, resourceCount);

            BigDecimal price = TradeRatesFactory.getSellPriceForType(resourceType, false);

            BigDecimal totalPrice = price.multiply(resourceCount);

            AchievementController.addGoldToMaecenas(totalPrice.setScale(0, RoundingMode.HALF_UP));

            country.getAssets().setRequestedProductType("");
            country.getAssets().setRequestedProductAmount(0);

            // The relation gain is the sell value divided by 500, kept between 1 and 50. Example:
            // 1000 units at price 2 give 4.
            BigDecimal effect = applySendHelpEffect(resourceType, resourceCount, BigDecimal.valueOf(500));
            effect = effect.max(BigDecimal.ONE).min(BigDecimal.valueOf(50));
            country.setRelationshipNoDB(country.getRelationship() + effect.doubleValue());
            CountryRelationshipStatisticController.addRelationshipArchiveItem(country.getId(), effect.doubleValue(), CountryRelationModifierChangeType.RESOURCES_SUPPORT);

            // At tutorial step 0 the diplomat dialog confirms. At any other step the interactive
            // tutorial moves to its next step instead.
            if (InteractiveController.getStep() == 0) {

                GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().bool(true)
                        .res(PersonageRacesType.getDiplomat())
                        .mes(R.string.diplomacy_confirmation_dialog_message_help_sent).noSound().get());
            } else {
                InteractiveController.initStep();
            }
            ModelController.getPlayer().setHelpSentTimes(ModelController.getPlayer().getHelpSentTimes() + 1);
            MissionsController.checkMissionForCompletion(MissionType.HELP_COUNTRY, MissionType.HELP_COUNTRY.toString(), 1);
            // A day-changed update is broadcast with a null argument so listeners refresh without
            // an actual day passing.
            UpdatesListener.update(OnDayChanged.class, null);
        });
    }

    /**
     * Returns the sell value of the resources divided by effectFactor, rounded half-up to two
     * decimals.
     */
    public static BigDecimal applySendHelpEffect(String resourceType, BigDecimal resourceCount, BigDecimal effectFactor) {
        BigDecimal price = TradeRatesFactory.getSellPriceForType(resourceType, false);
        BigDecimal totalPrice = price.multiply(resourceCount);
        return totalPrice.divide(effectFactor, 2, RoundingMode.HALF_UP);
    }

    /**
     * The gain from paid relations is price / (relationFactor * 500 * religionFactor *
     * ideologyFactor * powerFactor). relationFactor is 2 - relation/100 kept in 1..2, each
     * mismatch adds 1.25, and the power ratio is kept in 1..2. Example: price 5000, relation 40
     * (factor 1.6), different religion and equal power give 5000 / 1000 = +5.
     */
    public static void applyEffectImproveRelation(int countryId, BigDecimal price) {
        Country country = ModelController.getCountryNull(countryId);
        if (country == null) {
            return;
        }

        BigDecimal relationFactor = BigDecimal.valueOf(2d - (country.getRelationship() * 0.01))
                .max(BigDecimal.ONE)
                .min(BigDecimal.valueOf(2));

        double differentReligion = country.getReligion() == ModelController.getReligion().getCurrentReligion() ? 1d : 1.25d;
        double differentIdeology = country.getIdeology() == ModelController.getIdeology().getCurrentIdeology() ? 1d : 1.25d;
        BigDecimal militaryPowerEffect = country.getMilitaryPower().divide(
                ModelController.getPlayer().getMilitaryPower()
                        .max(BigDecimal.ONE), 8, RoundingMode.HALF_UP)
                .max(BigDecimal.ONE)
                .min(BigDecimal.valueOf(2));
        BigDecimal refinedEffect = price.divide(relationFactor
                .multiply(BigDecimal.valueOf(500))
                .multiply(BigDecimal.valueOf(differentReligion))
                .multiply(BigDecimal.valueOf(differentIdeology))
                .multiply(militaryPowerEffect), 3, RoundingMode.HALF_UP);

        country.setRelationshipNoDB(country.getRelationship() + refinedEffect.doubleValue());
        CountryRelationshipStatisticController.addRelationshipArchiveItem(
                country.getId(),
                refinedEffect.doubleValue(),
                CountryRelationModifierChangeType.IMPROVE_RELATIONSHIP
        );
    }

    /**
     * Picks one of four fossil resources and sizes the help from the base output per building,
     * times the country's building count of that kind, times 15 to 25 days. The result is rounded
     * and at least 500. Example: base 3, 20 buildings and 20 days give 1200. A new request is
     * blocked for 365 days.
     */
    public static void sendAskHelpFromBot(Country country) {
        List<FossilBuildingType> resourceTypes = new ArrayList<>();
        resourceTypes.add(FossilBuildingType.SAWMILL);
        resourceTypes.add(FossilBuildingType.QUARRY);
        resourceTypes.add(FossilBuildingType.OIL);
        resourceTypes.add(FossilBuildingType.IRON);

        int rand = RandomHelper.randomBetween(0, resourceTypes.size() - 1);
        FossilBuildingType resource = resourceTypes.get(rand);
        BigDecimal baseBuildingProduction = FossilResourcesController.getBaseBuildingProductionPerDay(resource);


        short buildingCount;
        CountryFactory factory = CountryFactory.get(country.getId());
        // The draw order is sawmill, quarry, oil, iron, and these read fossilBuildings slots 0, 1,
        // 3 and 4 in that order.
        switch (rand) {
            case 0:
                buildingCount = factory.fossilBuildings[0];
                break;
            case 1:
                buildingCount = factory.fossilBuildings[1];
                break;
            case 2:
                buildingCount = factory.fossilBuildings[3];
                break;
            case 3:
                buildingCount = factory.fossilBuildings[4];
                break;
            default:
                buildingCount = 0;
                break;
        }


        // A country with no buildings of the chosen kind is treated as having 20 sawmills or
        // quarries, or 2 iron or oil buildings.
        if (buildingCount == 0 && (resource.equals(FossilBuildingType.SAWMILL) || resource.equals(FossilBuildingType.QUARRY))) {
            buildingCount = 20;
        } else if (buildingCount == 0 && (resource.equals(FossilBuildingType.IRON) || resource.equals(FossilBuildingType.OIL))) {
            buildingCount = 2;
        }


        BigDecimal days = BigDecimal.valueOf(RandomHelper.randomBetween(0, 10) + 15);
        BigDecimal amount = baseBuildingProduction.multiply(BigDecimal.valueOf(buildingCount));
        amount = amount.multiply(days).setScale(0, RoundingMode.HALF_UP).max(BigDecimal.valueOf(500));

        ModelController.getAssets(country.getId()).setAskHelpFromBotEndDay(ModelController.getTime().getDaysForStart() + 365);
        CaravanController.sendHelpCaravan(resource.name(), amount, country);
    }

    /**
     * Shuffling first lets ties go to whichever equal-strength country comes first. Countries
     * already permanent are skipped. The player qualifies only when its cooldown has run out, when
     * fewer than six independent countries remain, or when canCancellation is false. A winner that
     * held a non-permanent seat frees it, and a new non-permanent member is drawn.
     */
    public static void votingNewPermanentMemberUN(boolean canCancellation) {
        KievanLog.main("DiplomacyController -> votingNewPermanentMemberUN() ");
        int firstId = -1;
        BigDecimal first = BigDecimal.ZERO;
        PlayerCountry player = ModelController.getPlayer();
        List<BaseCountry> baseCountryList = CountriesController.getAllIndependentCountry();
        Collections.shuffle(baseCountryList);

        for (Object object : baseCountryList) {
            if (object instanceof Country) {
                Country country = (Country) object;
                BigDecimal mPower = country.getMilitaryPower();
                if (country.getMemberUN() != 2 && mPower.compareTo(first) > 0) {
                    firstId = country.getId();
                    first = mPower;
                }
            } else if (object instanceof PlayerCountry) {
                BigDecimal playerPower = player.getAllUnit().getStrength(true);
                if (player.getMemberUN() != 2 && playerPower.compareTo(first) > 0) {
                    if (player.getStrongerUNCooldown() < 1 || baseCountryList.size() < 6 || !canCancellation) {
                        firstId = player.getId();
                        first = playerPower;
                    }
                }
            }
        }
        KievanLog.main("DiplomacyController -> votingNewPermanentMemberUN() -> strongestId: " + firstId);

        if (firstId != -1) {
            if (firstId == player.getId()) {
                if (player.getMemberUN() == 1) {
                    player.setMemberUN(2);
                    votingNewNotPermanentMemberUN();
                } else {
                    player.setMemberUN(2);
                }

                AchievementController.applyAchievement(MissionType.STRONG_POSITION);
                MessagesController.addMessage(Message.create(MessageType.UNITED_NATIONS_PERMANENT_MEMBER));
            } else {
                Country country = ModelController.getCountryNull(firstId);
                if (country.getMemberUN() == 1) {
                    country.setMemberUN(2);
                    votingNewNotPermanentMemberUN();
                } else {
                    country.setMemberUN(2);
                }
                // A bot newly made permanent gets a history row in each pending UN meeting it has
                // none in, with attitude 100. A regular meeting takes its vote count. A UN-type
                // meeting has it agree with one vote when the player's answer is -1, and oppose
                // with -1 otherwise.
                List<Meeting> meetings = MeetingsController.getPendingMeetingsUN();
                for (Meeting meeting : meetings) {
                    if (meeting.getMeetingsHistoryNull(country.getId()) == null) {
                        MeetingHistory newHistory = new MeetingHistory();
                        newHistory.setMeetingId(meeting.getIdSave());
                        newHistory.setCountryId(country.getId());
                        if (meeting.getType() != null) {
                            newHistory.setVotes(country.getVotesNoDB().intValue());
                        } else if (meeting.getTypeUN() != null) {
                            if (meeting.getPlayerAgreed() == -1) {
                                newHistory.setAgreed(true);
                                newHistory.setVotes(1);
                            } else {
                                newHistory.setAgreed(false);
                                newHistory.setVotes(-1);
                            }
                        }

                        newHistory.setAttitude(100);
                        meeting.addMeetingsHistory(newHistory);
                    }
                }
            }
        }
    }

    /**
     * Goes through the shuffled independent countries and gives a non-permanent seat to the first
     * one with none. A bot also gets agreeing history rows in pending UN meetings, and the player
     * gets a message. At most one seat is filled per call.
     */
    public static void votingNewNotPermanentMemberUN() {
        KievanLog.main("DiplomacyController -> votingNewNotPermanentMemberUN() ");
        PlayerCountry player = ModelController.getPlayer();

        List<BaseCountry> list = CountriesController.getAllIndependentCountry();
        Collections.shuffle(list);

        for (Object object : list) {
            boolean found = false;
            if (object instanceof Country) {
                Country country = (Country) object;
                if (country.getMemberUN() == 0) {
                    country.setMemberUN(1);
                    List<Meeting> meetings = MeetingsController.getPendingMeetingsUN();
                    for (Meeting meeting : meetings) {
                        if (meeting.getMeetingsHistoryNull(country.getId()) == null) {
                            MeetingHistory newHistory = new MeetingHistory();
                            newHistory.setMeetingId(meeting.getIdSave());
                            newHistory.setCountryId(country.getId());
                            newHistory.setAgreed(true);
                            if (meeting.getType() != null) {
                                newHistory.setVotes(country.getVotesNoDB().intValue());
                            } else if (meeting.getTypeUN() != null) {
                                newHistory.setVotes(1);
                            }
                            newHistory.setAttitude(100);
                            meeting.addMeetingsHistory(newHistory);
                        }
                    }
                    found = true;
                }
            } else if (object instanceof PlayerCountry) {
                if (player.getMemberUN() == 0) {
                    player.setMemberUN(1);
                    found = true;
                    MessagesController.addMessage(Message.create(MessageType.UNITED_NATIONS_NOT_PERMANENT_MEMBER));
                }
            }

            if (found) {
                break;
            }
        }
    }

    /**
     * Re-elects the ten non-permanent seats. All current non-permanent seats are cleared first,
     * and then the first ten seatless countries in a shuffled order get one. Permanent members are
     * never touched. When fewer than ten are seated, a second shuffled pass tops up. The player is
     * told whenever it is chosen.
     */
    public static void votingTenNewNotPermanentMemberUN() {
        KievanLog.main("DiplomacyController -> votingTenNewNotPermanentMemberUN() ");
        PlayerCountry player = ModelController.getPlayer();
        List<BaseCountry> list = CountriesController.getAllIndependentCountry();
        for (BaseCountry baseCountry : list) {
            if (baseCountry.getMemberUN() == 1) {
                baseCountry.setMemberUN(0);
            }
        }

        Collections.shuffle(list);

        int res = 0;
        for (Object object : list) {
            int id = -1;
            if (object instanceof Country) {
                Country country = (Country) object;
                id = country.getId();
            } else if (object instanceof PlayerCountry) {
                id = player.getId();
            }
            BaseCountry country = (BaseCountry) object;
            if (res < 10 && country.getMemberUN() == 0) {
                country.setMemberUN(1);
                res++;
                if (id == player.getId()) {
                    sendPlayerNonPermanentMemberMessage();
                }
            } else if (country.getMemberUN() == 1) {
                country.setMemberUN(0);
            } else if (res == 10) {
                break;
            }
        }

        // The top-up runs only when the first pass found fewer than ten seatless countries, so it
        // can still end below ten.
        if (res < 10) {
            Collections.shuffle(list);
            for (Object object : list) {
                int id = -1;
                if (object instanceof Country) {
                    Country country = (Country) object;
                    id = country.getId();
                } else if (object instanceof PlayerCountry) {
                    id = player.getId();
                }
                if (res < 10) {
                    BaseCountry country = (BaseCountry) object;
                    if (country.getMemberUN() == 0) {
                        country.setMemberUN(1);
                        res++;
                        if (id == ModelController.getPlayer().getId()) {
                            sendPlayerNonPermanentMemberMessage();
                        }
                    }
                } else if (res == 10) {
                    break;
                }
            }
        }

        // Rebuilds each pending UN meeting's history so it matches the new member list. Rows of
        // countries still on the council are kept as copies. A row of a country that left is
        // copied onto one member still lacking a row, taken from the end of openIds, and the old
        // row is deleted from the repository.
        List<Meeting> meetings = MeetingsController.getPendingMeetingsUN();
        for (Meeting meeting : meetings) {
            Map<Integer, MeetingHistory> tempMeetingsHistory = new HashMap<>(meeting.getMeetingsHistory());
            HashMap<Integer, MeetingHistory> newMeetingsHistory = new HashMap<>();

            List<Integer> membersId = new ArrayList<>(getListMemberUN());
            List<Integer> openIds = new ArrayList<>(membersId);
            openIds.removeAll(tempMeetingsHistory.keySet());
            for (Map.Entry<Integer, MeetingHistory> historyEntry : tempMeetingsHistory.entrySet()) {
                if (membersId.contains(historyEntry.getKey())) {
                    newMeetingsHistory.put(historyEntry.getKey(), copyMeeting(historyEntry.getValue()));
                    membersId.remove(historyEntry.getKey());
                } else {
                    // When no open id remains, the loop body never runs, so a departed member's
                    // row is neither carried over nor deleted from the repository.
                    for (int i = openIds.size() - 1; i >= 0; i--) {
                        MeetingHistory newMeetingsHistories = copyMeeting(historyEntry.getValue());
                        newMeetingsHistories.setCountryId(openIds.get(i));
                        MeetingsHistoryRepository.delete(historyEntry.getValue().getMeetingId(), historyEntry.getValue().getCountryId());
                        newMeetingsHistory.put(openIds.get(i), newMeetingsHistories);
                        openIds.remove(openIds.get(i));
                        break;
                    }
                }
            }
            // The rebuilt map replaces the old one. Each row is then passed through
            // addMeetingsHistory and the meeting is saved.
            meeting.setMeetingsHistory(newMeetingsHistory);
            for (Map.Entry<Integer, MeetingHistory> history : newMeetingsHistory.entrySet()) {
                meeting.addMeetingsHistory(history.getValue());
            }

            MeetingsRepository.save(meeting);
        }
    }

    public static void sendPlayerNonPermanentMemberMessage() {
        MessagesController.addMessage(Message.create(MessageType.UNITED_NATIONS_NOT_PERMANENT_MEMBER));
    }

    /**
     * Copies the meeting id, country id, agreement, attitude and votes into a new row, so the
     * rebuilt map does not share row objects with the old one.
     */
    public static MeetingHistory copyMeeting(MeetingHistory meetingHistory) {
        MeetingHistory copyMeetingHistory = new MeetingHistory();
        copyMeetingHistory.setMeetingId(meetingHistory.getMeetingId());
        copyMeetingHistory.setCountryId(meetingHistory.getCountryId());
        copyMeetingHistory.setAgreed(meetingHistory.isAgreed());
        copyMeetingHistory.setAttitude(meetingHistory.getAttitude());
        copyMeetingHistory.setVotes(meetingHistory.getVotes());
        return copyMeetingHistory;
    }

    /**
     * A permanent member returns at once. The player counts as strongest only when it outpowers
     * every bot, so an empty list never counts. Promotion also comes from the finished research
     * while its cooldown is unused. A non-permanent seat is refilled first. The research cooldown
     * is used when that path is open, and the strength cooldown otherwise.
     */
    public static void checkIsStrongestPlayer() {
        PlayerCountry player = ModelController.getPlayer();
        if (player.getMemberUN() == 2) {
            return;
        }

        BigDecimal playerPower = player.getAllUnit().getStrength(true);
        boolean playerIsStrongest = false;
        for (Country country : ModelController.getCountry()) {
            if (playerPower.compareTo(country.getMilitaryPower()) > 0) {
                playerIsStrongest = true;
            } else {
                playerIsStrongest = false;
                break;
            }
        }
        if ((playerIsStrongest && player.getStrongerUNCooldown() < 1) ||
                (BigResearchController.isFinish(BigResearchType.DIPLOMACY_FIVE_TAKING_BEAST) && player.getResearchUNCooldown() < 1)) {

            // The player still holds seat 1 during this call, so votingNewNotPermanentMemberUN
            // cannot hand the freed seat back to the player.
            if (player.getMemberUN() == 1) {
                votingNewNotPermanentMemberUN();
            }

            player.setMemberUN(2);
            MessagesController.addMessage(Message.create(MessageType.UNITED_NATIONS_PERMANENT_MEMBER));
            AchievementController.applyAchievement(MissionType.STRONG_POSITION);
            if (BigResearchController.isFinish(BigResearchType.DIPLOMACY_FIVE_TAKING_BEAST) && player.getResearchUNCooldown() < 1) {
                player.setResearchUNCooldown(1);
            } else {
                player.setStrongerUNCooldown(1);
            }
        }
    }

    /**
     * Returns false on the first bot without a seat. The player is not checked, and an empty list
     * gives true.
     */
    public static boolean isOnlyPermanentMemberUN() {
        KievanLog.main("DiplomacyController -> isOnlyPermanentMemberUN() ");
        for (Country country : ModelController.getCountry()) {
            if (country.getMemberUN() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lists the player first, then the bots, and keeps the ids with a non-permanent (1) or
     * permanent (2) seat.
     */
    public static List<Integer> getListMemberUN() {
        List<Integer> list = new ArrayList<>();

        List<BaseCountry> baseCountryList = new ArrayList<>();
        baseCountryList.add(ModelController.getPlayer());
        baseCountryList.addAll(ModelController.getCountry());

        for (BaseCountry country : baseCountryList) {
            if (country.getMemberUN() == 2 || country.getMemberUN() == 1) {
                list.add(country.getId());
            }
        }

        return list;
    }

    /**
     * Returns the complement of getListMemberUN as country objects: the player or bots with
     * neither seat value.
     */
    public static List<BaseCountry> getListNotMemberUN() {
        List<BaseCountry> list = new ArrayList<>();

        List<BaseCountry> baseCountryList = new ArrayList<>();
        baseCountryList.add(ModelController.getPlayer());
        baseCountryList.addAll(ModelController.getCountry());

        for (BaseCountry country : baseCountryList) {
            if (country.getMemberUN() != 2 && country.getMemberUN() != 1) {
                list.add(country);
            }
        }

        return list;
    }

    /**
     * The invader is the player unless the invasion names a bot, and a given invasion overrides
     * targetCountryId. There is no penalty when the invader holds no seat or when
     * getInvasionResolution returns true. The same holds when the invader's offend flag is set,
     * which is then cleared, or when the target is invading the invader. Otherwise the seat is
     * refilled and the invader loses membership.
     */
    public static void lossMembershipUN(Invasion invasion, int targetCountryId) {
        BaseCountry invaderCountry = ModelController.getPlayer();
        int invaderCountryId = invaderCountry.getId();

        if (invasion != null) {
            if (invasion.getInvaderCountryId() != ModelController.getPlayer().getId()) {
                invaderCountry = ModelController.getCountryNull(invasion.getInvaderCountryId());
                invaderCountryId = invaderCountry.getId();
            }
        }

        if (invasion != null) {
            KievanLog.main("DiplomacyController -> lossMembershipUN() invasion ID = " + invasion.getIdSave());
            targetCountryId = invasion.getTargetCountryId();
        }

        int memberUN = invaderCountry.getMemberUN();
        if (memberUN != 2 && memberUN != 1) {
            return;
        }

        boolean result = MeetingsController.getInvasionResolution(targetCountryId);
        if (result) {
            return;
        }

        if (ModelController.getAssets(invaderCountryId).isOffend()) {
            ModelController.getAssets(invaderCountryId).setOffend(false);
            return;
        }

        if (InvasionController.isInvasionsOnCountryByTargetCountry(targetCountryId, invaderCountryId)) {
            return;
        }

        // The replacement vote runs before the invader's seat is removed, so the permanent vote
        // sees the invader as already permanent and skips it.
        if (memberUN == 2) {
            votingNewPermanentMemberUN(true);
        } else {
            votingNewNotPermanentMemberUN();
        }

        // The seat is taken away only while more than five independent countries remain. The
        // player is told only when it was the invader, and the invader's UN-type meetings are
        // moved to history for 365 days.
        if (CountriesController.getAllIndependentCountry().size() > 5) {
            invaderCountry.setMemberUN(0);

            if (invasion != null) {
                if (invasion.getInvaderCountryId() == ModelController.getPlayer().getId()) {
                    sendMessageLossMembershipUN();
                }
            } else {
                sendMessageLossMembershipUN();
            }
            List<Meeting> meetings = ModelController.getMeetingByCountry(invaderCountryId);
            for (Meeting meeting : meetings) {
                if (meeting.getTypeUN() != null && meeting.getCountryId() == invaderCountry.getId()) {
                    meeting.setState(MeetingStateType.HISTORY);
                    meeting.setDaysForHistory(365);
                }
            }
        }
    }

    /**
     * Builds the loss message by hand with the player as sender, the current day and unread state,
     * instead of going through Message.create.
     */
    public static void sendMessageLossMembershipUN() {
        Message message = new Message();
        message.countryId = ModelController.getPlayer().getId();
        message.date = ModelController.getTime().getDaysForStart();
        message.countryName = ModelController.getPlayer().getName();
        message.type = MessageType.LOSS_MEMBERSHIP_UN;
        message.read = false;
        MessagesController.addMessage(message);
    }

    /**
     * True when the player holds either a non-permanent (1) or a permanent (2) seat.
     */
    public static boolean isPlayerMemberUN() {
        PlayerCountry player = ModelController.getPlayer();
        return player.getMemberUN() == 2 || player.getMemberUN() == 1;
    }
}
