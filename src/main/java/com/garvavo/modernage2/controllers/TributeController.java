/*
 * Works out the player's daily gold budget: tax income from building counts and population,
 * investor and other income, and expenses such as army upkeep, ministries and space transport. The
 * two static lists hold one StatisticItem per income or expense category, and updateBudgetGrowth
 * refreshes every item, sums them into net daily income, takes the bandit cut, stores the result
 * on PlayerCountry and notifies the game base. The daily tick, the async variant and both list
 * getters all run under the class lock, so the getters copy the lists only while no refresh is
 * running. The remaining helpers handle tax rates: their maximums, public opinion, warnings and
 * initialisation from a byte array.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.IncomeGoldType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.enums.TaxesType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.Attraction;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.StatisticItem;
import com.garvavo.modernage2.models.Taxes;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TributeController {

    /**
     * Income categories, in the order updateBudgetGrowth refreshes them; values are positive gold
     * per day and stay unset until the first refresh.
     */
    public static final ArrayList<StatisticItem> goldUp = new ArrayList<>();
    /**
     * Expense categories mixing IncomeGoldType and MinistriesTypeV2 entries; refreshed values are
     * stored as negative numbers so they can simply be added to income.
     */
    public static final ArrayList<StatisticItem> goldDown = new ArrayList<>();

    static {
        // updateBudgetGrowth casts every goldUp type to IncomeGoldType, so only IncomeGoldType
        // entries may be added to this list.
        goldUp.add(new StatisticItem(IncomeGoldType.ADS));
        goldUp.add(new StatisticItem(IncomeGoldType.TRIBUTE));
        goldUp.add(new StatisticItem(IncomeGoldType.GOLD_FOR_MINE));
        goldUp.add(new StatisticItem(IncomeGoldType.BONUS));
        goldUp.add(new StatisticItem(IncomeGoldType.ATTRACTIONS));
        goldUp.add(new StatisticItem(IncomeGoldType.GOLD_SHOP_FOREVER));
    }

    static {
        // IncomeGoldType entries here are resolved through getIncomeGoldByType and ministry
        // entries through PlayerCountry.getMinistrySpend; an entry of any other enum type would
        // never get a value.
        goldDown.add(new StatisticItem(IncomeGoldType.DIPLOMACY));
        goldDown.add(new StatisticItem(IncomeGoldType.BANDITS));
        goldDown.add(new StatisticItem(IncomeGoldType.OFFICER));
        goldDown.add(new StatisticItem(IncomeGoldType.MAINTENANCE_ARMY));
        goldDown.add(new StatisticItem(IncomeGoldType.SPACE_TRANSPORT_LIGHT));
        goldDown.add(new StatisticItem(IncomeGoldType.SPACE_TRANSPORT_HEAVY));
        goldDown.add(new StatisticItem(MinistriesTypeV2.MIN_INFRASTRUCTURE));
        goldDown.add(new StatisticItem(MinistriesTypeV2.MIN_HEALTH));
        goldDown.add(new StatisticItem(MinistriesTypeV2.MIN_EDUCATION));
        goldDown.add(new StatisticItem(MinistriesTypeV2.MIN_FOREIGN));
        goldDown.add(new StatisticItem(MinistriesTypeV2.MIN_CULTURE));
        goldDown.add(new StatisticItem(MinistriesTypeV2.MIN_SCIENCE));
        goldDown.add(new StatisticItem(MinistriesTypeV2.MIN_POLICE));
        goldDown.add(new StatisticItem(MinistriesTypeV2.MIN_NATIONAL_GUARD));
        goldDown.add(new StatisticItem(MinistriesTypeV2.MIN_SECURITY));
        goldDown.add(new StatisticItem(MinistriesTypeV2.MIN_DEFENCE));
        goldDown.add(new StatisticItem(MinistriesTypeV2.MIN_DISASTERS));
        goldDown.add(new StatisticItem(MinistriesTypeV2.MIN_SPORT));
        goldDown.add(new StatisticItem(MinistriesTypeV2.MIN_ENVIRONMENT));
        goldDown.add(new StatisticItem(MinistriesTypeV2.MIN_TOURISM));
        goldDown.add(new StatisticItem(MinistriesTypeV2.MIN_JUSTICE));
    }

    /**
     * Daily tick: recalculates the budget on the calling thread; the class lock is reentrant, so
     * calling the synchronized updateBudgetGrowth from here does not block.
     */
    public static synchronized void dayChangedEvent() {

        updateBudgetGrowth();
    }

    /**
     * Counts only the player's own buildings of a type by subtracting the count held in each
     * annexed country, floored at zero; e.g. 10 owned with 4 and 3 in annexed lands gives 3, while
     * annexed counts summing to 12 give 0.
     */
    public static long buildingWithoutAnnex(BuildingType type, List<AnnexedCountry> annexedList) {

        long countBuildWithoutAnnex = PlayerCountry.getBuilding(type).longValue();

        for (AnnexedCountry annexedCountry : annexedList) {
            countBuildWithoutAnnex -= annexedCountry.getBuilding().getBuilding(type).longValue();
        }

        return Math.max(countBuildWithoutAnnex, 0);
    }

    /**
     * Each branch builds a base from weighted building counts or population, scales it by rate
     * divided by that type's maximum rate, applies the bonus multiplier and rounds up to whole
     * gold. The divisors 30, 30, 40, 20 and 20 equal getValueMaxTaxesByType, so at the maximum
     * rate the result is base times bonus.
     */
    public static BigDecimal calculateTaxPerDay(TaxesType type, int taxes) {

        BigDecimal value;

        PlayerCountry player = ModelController.getPlayer();

        // Fetched once and passed to every count, so all buildings in one call are measured
        // against the same annexation list.
        List<AnnexedCountry> annexedCountryList = AnnexationController.getAnnexedByCountryId(player.getId());

        if (type == TaxesType.VALUE_ADDED) {
            value = BigDecimal.valueOf((buildingWithoutAnnex(BuildingType.WATER_BUILD, annexedCountryList) * 0.00044
                    + buildingWithoutAnnex(BuildingType.SALT_BUILD, annexedCountryList) * 0.263
                    + buildingWithoutAnnex(BuildingType.SUGAR_BUILD, annexedCountryList) * 0.07
                    + buildingWithoutAnnex(BuildingType.BREAD_BUILD, annexedCountryList) * 0.003
                    + buildingWithoutAnnex(BuildingType.MEAT_BUILD, annexedCountryList) * 0.02
                    + buildingWithoutAnnex(BuildingType.CEREALS_BUILD, annexedCountryList) * 0.07
                    + buildingWithoutAnnex(BuildingType.FRUIT_BUILD, annexedCountryList) * 0.01
                    + buildingWithoutAnnex(BuildingType.VEGETABLES_BUILD, annexedCountryList) * 0.01)
                    * 36.267);
            // Example: 100 net water buildings give about 1.5957; at rate 15 that is about 23.936,
            // divided by 30 and rounded up to 4 places 0.7979, times bonus 1.0, then rounded up to
            // 1. Both UP roundings mean any positive base with a positive rate yields at least 1
            // gold.
            value = value.multiply(BigDecimal.valueOf(taxes))
                    .divide(BigDecimal.valueOf(30), 4, RoundingMode.UP)
                    .multiply(calculateBonusTaxes())
                    .setScale(0, RoundingMode.UP);

        } else if (type == TaxesType.CORPORATE) {
            // Corporate tax weighs domestic and fossil buildings equally at half each before the
            // fixed multiplier.
            value = BigDecimal.valueOf((getDomesticBuildingsCount(annexedCountryList) * 0.5
                    + getFossilBuildingsCount(annexedCountryList) * 0.5) * 0.31086);
            value = value.multiply(BigDecimal.valueOf(taxes))
                    .divide(BigDecimal.valueOf(30), 4, RoundingMode.UP)
                    .multiply(calculateBonusTaxes())
                    .setScale(0, RoundingMode.UP);
        } else if (type == TaxesType.INCOME) {
            // Income tax is based on population rather than buildings, after removing the
            // population of annexed countries that do not pay tribute.
            BigDecimal peopleTaxBase = getPayingSegmentAmount(player.populationModel.getPopulationPeople());
            value = BigDecimal.valueOf(0.62172)
                    .multiply(peopleTaxBase)
                    .multiply(BigDecimal.valueOf(0.000003))
                    .multiply(BigDecimal.valueOf(taxes))
                    .divide(BigDecimal.valueOf(40), 4, RoundingMode.UP)
                    .multiply(calculateBonusTaxes())
                    .setScale(0, RoundingMode.UP);
        } else if (type == TaxesType.EXCISE) {
            long sweets = buildingWithoutAnnex(BuildingType.SWEETS_BUILD, annexedCountryList);
            long nutritional = buildingWithoutAnnex(BuildingType.NUTRITIONAL_SUPPLEMENTS_BUILD, annexedCountryList);
            long premium = buildingWithoutAnnex(BuildingType.PREMIUM_PRODUCTS_BUILD, annexedCountryList);
            long fastFood = buildingWithoutAnnex(BuildingType.FAST_FOOD_BUILD, annexedCountryList);

            // Excise covers only the four luxury and processed food building types, each with its
            // own weight, and uses the divisor 20.
            value = BigDecimal.valueOf((sweets * 0.0249 + nutritional * 0.05 + fastFood * 0.027 + premium * 0.6424) * 17.27);
            value = value.multiply(BigDecimal.valueOf(taxes))
                    .divide(BigDecimal.valueOf(20), 4, RoundingMode.UP)
                    .multiply(calculateBonusTaxes())
                    .setScale(0, RoundingMode.UP);
        } else {
            // Handles ECO and every other type not matched above, taxing resource extraction
            // buildings.
            value = BigDecimal.valueOf((buildingWithoutAnnex(BuildingType.SAWMILL_BUILD, annexedCountryList) * 0.026
                    + buildingWithoutAnnex(BuildingType.QUARRY_BUILD, annexedCountryList) * 0.091
                    + buildingWithoutAnnex(BuildingType.OIL_MINE, annexedCountryList) * 1.2
                    + buildingWithoutAnnex(BuildingType.IRON_MINE, annexedCountryList) * 1.12
                    + buildingWithoutAnnex(BuildingType.ALUMINUM_MINE, annexedCountryList) * 37.3
                    + buildingWithoutAnnex(BuildingType.RUBBER_MINE, annexedCountryList) * 12.8
                    + buildingWithoutAnnex(BuildingType.URANIUM_MINE, annexedCountryList) * 149.24)
                    * 0.1727);

            value = value.multiply(BigDecimal.valueOf(taxes))
                    .divide(BigDecimal.valueOf(20), 4, RoundingMode.UP)
                    .multiply(calculateBonusTaxes())
                    .setScale(0, RoundingMode.UP);
        }

        return value;
    }

    public static BigDecimal calculateBonusTaxes() {
        // Additive sum of modifiers on top of 1.0; e.g. religion 0.1 and ideology 0.05 with all
        // others at 0 gives 1.15, raising every tax by 15%.
        return BigDecimal.valueOf(ReligionController.getTaxProfit()
                + IdeologyController.getBonusIdeology(ModelController.getIdeology().getCurrentIdeology())
                + AvatarController.getProfitTaxes()
                + OfficersController.getFinanceCoeff()
                + InternationalOrganizationController.getTaxes()
                + BigResearchController.getCoefEffect(BigResearchType.ECONOMY_FIVE_LOYALTY_TO_TAXES)
                + BigResearchController.getCoefEffect(BigResearchType.ECONOMY_FIVE_FAVORABLE_CONDITIONS)
                + 1.0);
    }

    /**
     * Iterates the player's annexed countries, the same per-player list used for buildings.
     * Each non-paying country's population is subtracted.
     */
    private static BigDecimal getPayingSegmentAmount(BigDecimal populationPeople) {

        // Example: a population of 1,000,000 with one non-paying annexed country of 200,000 leaves
        // a base of 800,000; paying annexed countries stay in the base.
        for (AnnexedCountry annexedCountry : AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId())) {
            if (!annexedCountry.isPayingTribute()) {
                populationPeople = populationPeople.subtract(AnnexationController.getCountryPopulationById(annexedCountry.getCountryId()));
            }
        }

        return populationPeople;
    }

    private static long getFossilBuildingsCount(List<AnnexedCountry> annexedList) {

        long countFossilBuilding = 0;

        for (BuildingType type : BuildingType.fossilBuild) {
            // GOLD_MINE is skipped here, so gold mines add nothing to corporate tax.
            if (!type.equals(BuildingType.GOLD_MINE)) {
                countFossilBuilding += buildingWithoutAnnex(type, annexedList);
            }
        }

        return Math.max(countFossilBuilding, 0);
    }

    private static long getDomesticBuildingsCount(List<AnnexedCountry> annexedList) {

        long countDomesticBuildWithoutAnnex = 0;

        for (BuildingType type : BuildingType.domesticBuild) {
            countDomesticBuildWithoutAnnex += buildingWithoutAnnex(type, annexedList);
        }

        return Math.max(countDomesticBuildWithoutAnnex, 0);
    }

    /**
     * Calculate base bonus for investor
     *
     * @return daily investment income
     */
    public static BigDecimal calculateInvestorBonus() {

        // Example: paid income 1000 plus investments 200 gives 1200; an avatar increase of 0.1
        // adds 120, so the bonus is 1320.
        double incomeRevenues = ModelController.getPlayer().getPaidIncomePerDay().doubleValue()
                + CountryFactory.get(ModelController.getPlayer().getId()).getInvestments();
        double incomeAvatar = AvatarController.getIncreaseInvestmentIncome() * incomeRevenues;

        return BigDecimal.valueOf(incomeRevenues + incomeAvatar);
    }

    /**
     * Calculate all taxes income by type
     *
     * @return daily taxes income
     */
    public static BigDecimal calculateTaxesIncome() {

        // Returns zero when the player has no Taxes object; otherwise sums calculateTaxPerDay over
        // every type and rate in the tax map.
        BigDecimal value = BigDecimal.ZERO;

        Taxes taxes = ModelController.getPlayer().getTaxes();
        if (taxes == null) {
            return value;
        }

        for (Map.Entry<TaxesType, Integer> entry : taxes.getTaxesByType().entrySet()) {
            value = value.add(calculateTaxPerDay(entry.getKey(), entry.getValue()));
        }

        return value;
    }

    /**
     * Weighted sum of all tax rates
     *
     * @return all tax
     */
    public static double getAllTribute() {
        Taxes taxes = ModelController.getPlayer().getTaxes();

        double tribute = 0;

        // Each rate is scaled so that its own maximum maps to 50; e.g. VAT at 30 adds 50 and
        // income tax at 20 adds 25, so all taxes at maximum total 250.
        tribute += taxes.getValueAddedTax() * 50 / 30.0;

        tribute += taxes.getCorporateTax() * 50 / 30.0;

        tribute += taxes.getIncomeTax() * 50 / 40.0;

        tribute += taxes.getExciseTax() * 50 / 20.0;

        tribute += taxes.getEcoTax() * 50 / 20.0;

        return tribute;
    }

    /**
     * Calculate tax opinion by type
     *
     * @return public opinion for this tax
     */
    public static Integer calculateTaxesOpinion(TaxesType type) {

        // Opinion level by rate: 0 for rates up to 10 and for rates above 50, 1 for 11 to 20, 2
        // for 21 to 50; e.g. 15 gives 1 and 30 gives 2.
        int value = ModelController.getPlayer().getTaxes().getTaxByType(type);

        int returnResult = 0;

        if (value > 10) {
            if (value <= 20) {
                returnResult = 1;
            } else if (value <= 50) {
                returnResult = 2;
            }
        }

        return returnResult;
    }

    public static void initTaxes(Taxes taxes, byte[] taxesArray) {
        // Index i maps to the i-th TaxesType constant in declaration order, so taxesArray must not
        // be longer than TaxesType.values().
        for (int i = 0; i < taxesArray.length; i++) {
            taxes.setTaxByType(TaxesType.values()[i], taxesArray[i]);
        }
    }

    /**
     * Maximum rate per type; these values match the divisors in calculateTaxPerDay and
     * getAllTribute, and any other type gets 0.
     */
    public static int getValueMaxTaxesByType(TaxesType type) {
        if (type == TaxesType.VALUE_ADDED) {
            return 30;
        } else if (type == TaxesType.CORPORATE) {
            return 30;
        } else if (type == TaxesType.INCOME) {
            return 40;
        } else if (type == TaxesType.EXCISE) {
            return 20;
        } else if (type == TaxesType.ECO) {
            return 20;
        }
        return 0;
    }

    public static boolean isEnoughPaidTaxForWarning() {

        boolean isWarning = false;

        Taxes taxes = ModelController.getPlayer().getTaxes();

        TaxesType type;

        // The loop does not stop at the first hit, but the result is the same: true if any listed
        // type is at or above half its maximum.
        for (int i = 0; i < TaxesType.types.size(); i++) {
            type = TaxesType.types.get(i);
            // Integer division sets the thresholds: 15 for VAT and corporate, 20 for income, 10
            // for excise and eco.
            if (taxes.getTaxByType(type) >= (TributeController.getValueMaxTaxesByType(type) / 2)) {
                isWarning = true;
            }
        }

        return isWarning;
    }

    /**
     * This method calculate budget value for all sources
     * of player income and expenses
     */
    public static void updateBudgetGrowthAsync() {

        // Moves the recalculation onto TimerController's executor; because updateBudgetGrowth is
        // synchronized it still runs one at a time with the daily tick and the getters.
        TimerController.execute(TributeController::updateBudgetGrowth);
    }

    /**
     * Calculate budget value for all sources
     * of player income and expenses
     */
    public static synchronized void updateBudgetGrowth() {

        for (int i = 0; i < goldUp.size(); i++) {
            // The cast relies on goldUp holding only IncomeGoldType entries.
            goldUp.get(i).setValue(getIncomeGoldByType((IncomeGoldType) goldUp.get(i).getType()));
        }

        for (int i = 0; i < goldDown.size(); i++) {
            Enum type = goldDown.get(i).getType();

            if (type instanceof IncomeGoldType) {
                goldDown.get(i).setValue(getIncomeGoldByType((IncomeGoldType) type));
            } else if (goldDown.get(i).getType() instanceof MinistriesTypeV2) {
                // Ministry spending is negated so it counts as an expense in the sum below.
                goldDown.get(i).setValue(PlayerCountry.getMinistrySpend((MinistriesTypeV2) type).negate());
            }
        }

        // Net daily income: income values plus negative expenses. At this point the BANDITS item
        // is zero, because getIncomeGoldByType returns zero for it.
        BigDecimal maxGain = BigDecimal.ZERO;

        for (StatisticItem statisticItem : goldUp) {
            maxGain = maxGain.add(statisticItem.getValue());
        }

        for (StatisticItem item : goldDown) {
            maxGain = maxGain.add(item.getValue());
        }

        // The bandit cut must run after the full sum. With positive net income the BANDITS item
        // becomes minus 25% of it, rounded half-even, and is added back; e.g. 1000 becomes 750. A
        // net of zero or below leaves bandits at 0.
        if (BanditsController.isRobbersHaveInfluence()) {
            for (StatisticItem item : goldDown) {
                if (item.getType() == IncomeGoldType.BANDITS) {
                    if (maxGain.compareTo(BigDecimal.ZERO) > 0) {
                        item.setValue(maxGain.multiply(new BigDecimal("0.25")).setScale(0, RoundingMode.HALF_EVEN).negate());
                        maxGain = maxGain.add(item.getValue());
                    }
                }
            }
        }

        // The stored income is set before listeners are told the budget changed.
        PlayerCountry.setIncomePerDay(maxGain);
        GameEngineController.getBase().playerBudgetUpdated();
    }

    private static BigDecimal getIncomeGoldByType(IncomeGoldType type) {

        // Income cases return positive values and expense cases negated ones. The default branch,
        // although placed mid-switch, is only taken for constants without a case; among the listed
        // items that is GOLD_FOR_MINE.
        switch (type) {
            case TRIBUTE:
                return calculateTaxesIncome();
            case GOLD_SHOP_FOREVER:
                return ModelController.getPlayer().getGoldForever().setScale(0, RoundingMode.HALF_EVEN);
            case BONUS:
                return calculateInvestorBonus();
            case BANDITS:
                return BigDecimal.ZERO;
            case ADS:
                return ModelController.getPlayer().getAdsIncome();
            case DIPLOMACY:
                return DiplomacyController.calculateTotalEmbassyMaintainCost().negate();
            default:
                return FossilResourcesController.calculateGoldMinesIncome();
            case SPACE_TRANSPORT_LIGHT:
                // Upkeep is cost per day times transports owned, reduced by the logistics research
                // coefficient; e.g. 10 per day, 5 transports and a coefficient of 0.2 give 40,
                // returned as -40.
                return SpaceTransportType.LIGHT.goldPerDay
                        .multiply(ModelController.getPlayer().getSpaceProgram().getSpaceTransport(SpaceTransportType.LIGHT))
                        .multiply(BigDecimal.valueOf(1 - BigResearchController.getCoefEffect(BigResearchType.SPACE_FIVE_LOGISTICS_OPTIMISATION)))
                        .negate()
                        .setScale(0, RoundingMode.HALF_EVEN);
            case SPACE_TRANSPORT_HEAVY:
                return SpaceTransportType.HEAVY.goldPerDay
                        .multiply(ModelController.getPlayer().getSpaceProgram().getSpaceTransport(SpaceTransportType.HEAVY))
                        .multiply(BigDecimal.valueOf(1 - BigResearchController.getCoefEffect(BigResearchType.SPACE_FIVE_LOGISTICS_OPTIMISATION)))
                        .negate()
                        .setScale(0, RoundingMode.HALF_EVEN);
            case OFFICER:
                return BigDecimal.valueOf(OfficersController.getMaintainCost()).negate();
            case ATTRACTIONS:
                BigDecimal attraction = BigDecimal.ZERO;
                // Iterates a copy of the player's attractions, summing each one's income for the
                // player's id.
                List<Attraction> attractions = new ArrayList<>(ModelController.getPlayer().getAttractions());
                for (Attraction attract : attractions) {
                    attraction = attraction.add(AttractionController.getIncomeAttractionByType(attract.getType(), ModelController.getPlayer().getId()));
                }
                return attraction;
            case MAINTENANCE_ARMY:
                BigDecimal armyMaintenance = BigDecimal.ZERO;
                ArmyAllUnit allUnit = ModelController.getPlayer().getAllUnit();
                // Without a unit holder the army costs nothing; otherwise each unit type's amount
                // is multiplied by its maintenance cost.
                if (allUnit != null) {
                    for (ArmyUnitType armyUnitType : ArmyUnitType.list) {
                        armyMaintenance = armyMaintenance.add(allUnit
                                .getAmount(armyUnitType)
                                .multiply(BigDecimal.valueOf(armyUnitType.getMaintenanceCost())));
                    }
                }
                return armyMaintenance.negate()
                        .setScale(0, RoundingMode.HALF_EVEN);
        }
    }

    public static synchronized ArrayList<StatisticItem> getGoldUp() {

        // Returns new StatisticItem copies, so callers cannot change the shared items; the list is
        // sorted by StatisticItem's natural order and then reversed.
        ArrayList<StatisticItem> array = new ArrayList<>();
        for (StatisticItem item : goldUp) {
            array.add(new StatisticItem(item.getType(), item.getValue()));
        }
        Collections.sort(array);
        Collections.reverse(array);
        return array;
    }

    public static synchronized ArrayList<StatisticItem> getGoldDown() {

        ArrayList<StatisticItem> array = new ArrayList<>();

        for (StatisticItem item : goldDown) {
            array.add(new StatisticItem(item.getType(), item.getValue()));
        }

        // The bandit row is hidden when there is no active terrorist amount or when this research
        // has reached level 5; only the first BANDITS entry is removed.
        int level = ModelController.getBigResearch(BigResearchType.DIPLOMACY_FIVE_NOT_FALL_OUT_FAVOR).getLevelResearch().intValue();

        if (!BanditsController.isActiveTerroristAmountNotNull() || level == 5) {
            for (int i = 0; i < array.size(); i++) {
                if (array.get(i).getType().equals(IncomeGoldType.BANDITS)) {
                    array.remove(i);
                    break;
                }
            }
        }

        // Expenses stay in ascending natural order and, unlike getGoldUp, are not reversed.
        Collections.sort(array);

        return array;
    }
}
