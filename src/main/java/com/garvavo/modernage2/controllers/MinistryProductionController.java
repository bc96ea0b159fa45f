/*
 * Tracks the player's ministry buildings. As days pass it turns queued construction into built
 * buildings, keeps a running total of their electricity draw, and derives per-ministry
 * productivity coefficients from building counts above the starting stock and from ministry
 * spending. Results live in static fields shared by every caller: calculationCoef rebuilds all of
 * them, while buildBuilding and destroyBuildings adjust consumption by a delta and recompute only
 * the affected ministry. calculateDays gives every build-time estimate, and the queue is re-timed
 * through it when speed bonuses change. Until calculationCoef runs, the getters return zero, or 1
 * for education and health.
 */
package com.garvavo.modernage2.controllers;

import android.util.Pair;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.dialogs.InternationalOrganizationDialog;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.MinistryBuildingFactory;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.CostBuild;
import com.garvavo.modernage2.models.MinistryBuilding;
import com.garvavo.modernage2.models.MinistryBuildingQueueItem;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MinistryProductionController {

    /**
     * Sum of energy times amount over all ministry buildings. It matches that sum only while every
     * amount change goes through buildBuilding, destroyBuildings or a full recalculateConsumption.
     */
    private static double electricityConsumption;

    private static double infrastructureCoef; // множитель производительности
    private static double educationCoef; // образование
    private static double healthCoef; // здоровье
    private static double scienceCoef; // наука
    private static double defenceCoef;
    private static double tourismCoef;

    private static Date currentDate;

    /**
     * Consumption is rebuilt first. The ministry order does not matter, since each
     * recalculateCoefs call writes only its own coefficient field.
     */
    public static void calculationCoef() {
        recalculateConsumption();
        recalculateCoefs(MinistriesTypeV2.MIN_INFRASTRUCTURE);
        recalculateCoefs(MinistriesTypeV2.MIN_SCIENCE);
        recalculateCoefs(MinistriesTypeV2.MIN_HEALTH);
        recalculateCoefs(MinistriesTypeV2.MIN_EDUCATION);
        recalculateCoefs(MinistriesTypeV2.MIN_DEFENCE);
        recalculateCoefs(MinistriesTypeV2.MIN_TOURISM);
    }

    /**
     * Resets the total and sums energy times amount for each building. For example, 3 buildings at
     * 2.5 energy add 7.5. longValue truncates any fractional amount.
     */
    public static void recalculateConsumption() {
        electricityConsumption = 0;
        for (MinistryBuilding building : ModelController.getPlayer().getMinistryBuildings()) {
            CostBuild build = MinistryBuildingFactory.getBuild(building.getType());
            electricityConsumption += build.getEnergy() * building.getAmount().longValue();
        }
    }

    /**
     * Reads one type's draw directly and leaves the cached total untouched.
     */
    public static double getElectricityConsumptionByType(MinistriesBuildType type) {
        CostBuild build = MinistryBuildingFactory.getBuild(type);
        MinistryBuilding ministryBuilding = ModelController.getPlayer().getMinistryBuildingByType(type);

        return build.getEnergy() * ministryBuilding.getAmount().longValue();
    }

    /**
     * Re-times every non-empty queue item from its full remaining amount, so bonuses that changed
     * after queuing also apply to work already waiting. Items holding zero are skipped.
     */
    public static void changeDaysLeft() {
        List<MinistryBuildingQueueItem> list = ModelController.getMinistryBuildingQueue();

        for (MinistryBuildingQueueItem item : list) {
            if (item.getAllAmount().compareTo(BigInteger.ZERO) == 0) {
                continue;
            }
            BigDecimal seconds = calculateDays(item.getType(), new BigDecimal(item.getAllAmount()));

            item.updateSpeedQueue(seconds);
        }
    }

    /**
     * Same re-timing, limited to housing and communal types. It has no zero check, so an empty
     * item gets zero seconds from calculateDays.
     */
    public static void changeDaysLeftForHouseCommunal() {
        List<MinistryBuildingQueueItem> list = ModelController.getMinistryBuildingQueue();

        for (MinistryBuildingQueueItem item : list) {
            if (MinistriesBuildType.houseCommunal.contains(item.getType())) {
                BigDecimal seconds = calculateDays(item.getType(), new BigDecimal(item.getAllAmount()));
                item.updateSpeedQueue(seconds);
            }
        }

    }

    /**
     * Synchronized because it mutates building amounts, the shared consumption total and the
     * coefficients. decOneDay returns how many units finished over daysPassed, and those units are
     * built at once.
     */
    public synchronized static void dayChangedEvent(BigDecimal daysPassed) {
        List<MinistryBuildingQueueItem> list = ModelController.getMinistryBuildingQueue();
        List<MinistriesBuildType> buildTypes = new ArrayList<>();

        for (int i = list.size() - 1; i >= 0; i--) {
            MinistryBuildingQueueItem item = list.get(i);

            // Without sea access a sea port item is not advanced at all, so its remaining time
            // stays frozen until access returns.
            if (item.getType() == MinistriesBuildType.SEA_PORT && !ModelController.getPlayer().isSeaAccess()) {
                continue;
            }
            BigInteger remain = item.decOneDay(daysPassed);

            // Zero means nothing in this item finished during the elapsed days.
            if (!remain.equals(BigInteger.ZERO)) {
                buildBuilding(item.getType(), remain.longValue());
                buildTypes.add(item.getType());
            }
        }

        // News is posted only for a single-day step. Multi-day jumps finish buildings silently.
        // One finished type is picked at random for the headline.
        if (!buildTypes.isEmpty() && daysPassed.compareTo(BigDecimal.ONE) == 0) {
            String newsMessage = GameEngineController.getString(R.string.news_military_building_complete,
                    GameEngineController.getString(buildTypes.get(RandomHelper.randomBetween(0, buildTypes.size() - 1)).title));
            ModelController.addNews(newsMessage, 100);
        }
    }

    /**
     * The time is computed for the new amount plus what is already queued, so the item's total
     * reflects the combined count. For example, 5 queued plus 3 added at 10 per unit with no
     * bonuses gives 80.
     */
    public static void addBuildingToQueue(MinistriesBuildType type, BigInteger amount) {
        MinistryBuildingQueueItem item = ModelController.getMinistryBuildingQueue(type);
        item.addItems(amount, calculateDays(type, new BigDecimal(amount.add(item.getAllAmount()))));

        // intValue truncates, so 1095.9 days does not trigger the dialog, but 1096 does.
        if (item.getDaysLeft().intValue() > 1095) {
            SellOutInfoController.showSellGemsMadnessBuildingDialog();
        }

    }

    /**
     * Result is count times per-unit time times (1 minus the total bonus capped at 0.99). Example:
     * 4 units at 10, officer 0.2, international 0.1, avatar 0.05 gives 40 times 0.65, which is 26.
     * The total bonus is not floored, so negative bonuses push the factor above 1.
     */
    public static BigDecimal calculateDays(MinistriesBuildType type, BigDecimal count) {
        BigDecimal days = count.multiply(BigDecimal.valueOf(MinistryBuildingFactory.getBuild(type).getTime()));
        double bonus = OfficersController.getBuildSpeedCoeff();
        double resultInt = InternationalOrganizationController.getSpeedBuild();
        double avatarBonus = AvatarController.getBuildTime();

        // For housing, the officer bonus becomes at least the housing coefficient. The
        // international bonus is dropped when officer plus international falls short of it.
        // Example: 0.1 plus 0.1 is below 0.3, so only 0.3 counts.
        if (MinistriesBuildType.houseCommunal.contains(type)) {
            double housingCoeff = OfficersController.getHousingCoeff();

            if (!((bonus + resultInt) >= housingCoeff)) {
                resultInt = 0;
            }

            bonus = Math.max(bonus, housingCoeff);
            avatarBonus = Math.max(avatarBonus, AvatarController.getCommunalDisastersMortality());
        }

        bonus += resultInt + avatarBonus;
        bonus = 1 - Math.min(bonus, 0.99); // max reduction is 99%

        return days.multiply(BigDecimal.valueOf(bonus));
    }

    /**
     * Empties the queue item for this type without building anything from it.
     */
    public static void removeAllFromQueue(MinistriesBuildType type) {
        MinistryBuildingQueueItem item = ModelController.getMinistryBuildingQueue(type);

        item.clear();
    }

    /**
     * Needed count is population over the per-building divisor over an education factor,
     * truncated. The factor is about 1.0 at education 1. Example: 110,000 people at education 1
     * gives 10. At education 3 the factor is about 1.1176, giving 8. Types not listed return zero.
     */
    public static BigInteger calculateCountCommunalBuildings(MinistriesBuildType type) {
        BigInteger result = BigInteger.ZERO;
        BigDecimal population = PlayerCountry.getPopulation();

        int education = CountryFactory.get(ModelController.getPlayer().getId()).education;
        // Built via String.valueOf so the BigDecimal takes the short decimal form of the double,
        // not its full binary expansion.
        BigDecimal bonusEducation = new BigDecimal(String.valueOf(0.941176 + (0.0588235 * education)));

        switch (type) {
            case HOUSE: //    11,000 жителей - 1,00 education
                result = population.divide(new BigDecimal("11000"), 7, RoundingMode.HALF_UP)
                        .divide(bonusEducation, 7, RoundingMode.HALF_UP)
                        .toBigInteger();
                break;
            case DISREPAIR_HOUSE: // 17,000 жителей - 1,00 education
                result = population.divide(new BigDecimal("17000"), 7, RoundingMode.HALF_UP)
                        .divide(bonusEducation, 7, RoundingMode.HALF_UP)
                        .toBigInteger();
                break;
            case APARTMENT_HOUSE: // 100,000 жителей - 1,00 education
                result = population.divide(new BigDecimal("100000"), 7, RoundingMode.HALF_UP)
                        .divide(bonusEducation, 7, RoundingMode.HALF_UP)
                        .toBigInteger();
                break;
            case MULTILEVEL_PARKING: // 35,000 жителей - 1,00 education
                result = population.divide(new BigDecimal("35000"), 7, RoundingMode.HALF_UP)
                        .divide(bonusEducation, 7, RoundingMode.HALF_UP)
                        .toBigInteger();
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Computes one ministry's coefficient from building bonuses plus spending. Infrastructure:
     * bonus clamped to 0..49, plus spend/250, all over 100, so 20 and 500 give 0.22. Education:
     * (bonus capped at 49 plus spend/121) halved, over 100, plus 1, so 30 and 242 give 1.16.
     * Health: bonus capped at 50 over 100, plus 1, plus spend/9600, so 50 and 960 give 1.6.
     * Defence is spend/20000 and tourism is spend times 0.08. Unknown values fall into the
     * infrastructure case.
     */
    public static void recalculateCoefs(MinistriesTypeV2 ministry) {
        List<AnnexedCountry> annexed
                = AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId());
        ArrayList<Pair<Integer, Double>> annexedCountries = new ArrayList<>();
        for (AnnexedCountry country : annexed) {
            annexedCountries.add(new Pair<>(country.getCountryId(), country.getCoeff()));
        }
        // The player's own starting buildings are always subtracted in full, at weight 1.0,
        // alongside each annexed country's scaled starting count.
        annexedCountries.add(new Pair<>(ModelController.getPlayer().getId(), 1.0));
        switch (ministry) {
            case MIN_INFRASTRUCTURE:
            default:
                double gBikeRoad = getBuildingBonus(ministry, MinistriesBuildType.BIKE_ROAD, annexedCountries);
                double gUnderground = getBuildingBonus(ministry, MinistriesBuildType.UNDERGROUND, annexedCountries);
                double gRailwayRoad = getBuildingBonus(ministry, MinistriesBuildType.RAILWAY_ROAD, annexedCountries);
                double gCarRoad = getBuildingBonus(ministry, MinistriesBuildType.CAR_ROAD, annexedCountries);
                double gHelipad = getBuildingBonus(ministry, MinistriesBuildType.HELIPAD, annexedCountries);
                double gAirport = getBuildingBonus(ministry, MinistriesBuildType.AIRPORT, annexedCountries);
                double gSeaPort = getBuildingBonus(ministry, MinistriesBuildType.SEA_PORT, annexedCountries);
                double gSpacePort = getBuildingBonus(ministry, MinistriesBuildType.SPACE_PORT, annexedCountries);

                double spend = PlayerCountry.getMinistrySpend(MinistriesTypeV2.MIN_INFRASTRUCTURE).doubleValue();
                double bonus = Math.max(0D, Math.min(49, gBikeRoad + gRailwayRoad + gCarRoad + gAirport + gSeaPort + gSpacePort + gHelipad + gUnderground));
                infrastructureCoef = (bonus + (spend / 250.0)) / 100.0;

                break;
            case MIN_EDUCATION:
                double gNurserySchool = getBuildingBonus(ministry, MinistriesBuildType.NURSERY_SCHOOL, annexedCountries);
                double gSchool = getBuildingBonus(ministry, MinistriesBuildType.SCHOOL, annexedCountries);
                double gUniversity = getBuildingBonus(ministry, MinistriesBuildType.UNIVERSITY, annexedCountries);
                double gCollege = getBuildingBonus(ministry, MinistriesBuildType.COLLEGE, annexedCountries);

                double spendMinEducation = PlayerCountry.getMinistrySpend(ministry).doubleValue();
                double bonusEdu = Math.min(49, gNurserySchool + gSchool + gUniversity + gCollege);
                educationCoef = (bonusEdu + (spendMinEducation / 121.0)) / 2.0 / 100.0 + 1;

                break;
            case MIN_SCIENCE:
                double sLaboratory = getBuildingBonus(ministry, MinistriesBuildType.LABORATORY, annexedCountries);
                double sResearchUniversity = getBuildingBonus(ministry, MinistriesBuildType.RESEARCH_UNIVERSITY, annexedCountries);
                double sResearchCenter = getBuildingBonus(ministry, MinistriesBuildType.RESEARCH_CENTER, annexedCountries);
                double sObservatory = getBuildingBonus(ministry, MinistriesBuildType.OBSERVATORY, annexedCountries);

                double budgetScience = PlayerCountry.getMinistrySpend(ministry).doubleValue();
                double bonusScience = Math.max(0, Math.min(49, sLaboratory + sResearchUniversity + sResearchCenter + sObservatory));
                scienceCoef = (bonusScience + (budgetScience / 300.0)) / 100.0;

                break;
            case MIN_HEALTH:
                double gAmbulatory = getBuildingBonus(ministry, MinistriesBuildType.AMBULATORY, annexedCountries);
                double gSocialCenter = getBuildingBonus(ministry, MinistriesBuildType.SOCIAL_CENTER, annexedCountries);
                double gHospital = getBuildingBonus(ministry, MinistriesBuildType.HOSPITAL, annexedCountries);
                double gDiagnosticCenter = getBuildingBonus(ministry, MinistriesBuildType.DIAGNOSTIC_CENTER, annexedCountries);

                double budgetHealth = PlayerCountry.getMinistrySpend(ministry).doubleValue();
                double bonusHealth = Math.min(50, gAmbulatory + gSocialCenter + gHospital + gDiagnosticCenter);
                healthCoef = (bonusHealth / 100.0) + 1 + (budgetHealth / 9600.0);

                break;
            case MIN_DEFENCE:
                double budgetDefence = PlayerCountry.getMinistrySpend(ministry).doubleValue();
                defenceCoef = (budgetDefence / 200.0) / 100.0;

                break;
            case MIN_TOURISM:
                double budgetTurism = PlayerCountry.getMinistrySpend(ministry).doubleValue();
                tourismCoef = (budgetTurism * 100.0) / 1250.0;

                break;
        }
    }

    /**
     * Growth since the starting snapshot, floored at zero when buildings were lost. Amounts are
     * truncated to long first.
     */
    public static long getDifferenceBuilding(MinistryBuilding currentBuilding, MinistryBuilding startBuilding) {

        if ((currentBuilding.getAmount().longValue() - startBuilding.getAmount().longValue()) < 0) {
            return 0;
        } else {
            return currentBuilding.getAmount().longValue() - startBuilding.getAmount().longValue();
        }
    }

    /**
     * Extra buildings beyond the starting stock, times the per-day value for that type.
     */
    public static double getBuildingBonus(MinistriesTypeV2 ministry, MinistriesBuildType type, ArrayList<Pair<Integer, Double>> annexed) {
        return getBuildingDifferentNoAnnex(ministry, type, annexed) * MinistryBuildingFactory.getBuild(type).getPerDay();
    }

    /**
     * Starting counts are summed over the player and each annexed country, each scaled by its
     * weight and rounded. Example: player 10, plus annexed 7 at 0.5, which rounds to 4, gives 14.
     * Twenty current buildings then yield 6. The result never goes below zero.
     */
    public static double getBuildingDifferentNoAnnex(MinistriesTypeV2 ministry, MinistriesBuildType type,
                                                     ArrayList<Pair<Integer, Double>> annexed) {
        MinistryBuilding currentBuilding = ModelController.getPlayer().getMinistryBuildingByType(type);
        long annexedBuildingCount = 0;
        for (Pair<Integer, Double> i : annexed) {
            int count = MinistryBuildingFactory.getStartCountry(i.first, ministry, type);
            annexedBuildingCount += (int) Math.round((double) count * i.second);
        }
        return Math.max(currentBuilding.getAmount().longValue() - annexedBuildingCount, 0);
    }

    /**
     * Education and health treat zero as not yet computed and return the neutral 1. The others
     * return their raw value, which is zero before the first calculation.
     */
    public static double getCoefForMinistry(MinistriesTypeV2 ministry) {
        switch (ministry) {
            case MIN_EDUCATION:
                return educationCoef == 0 ? 1 : educationCoef;
            case MIN_SCIENCE:
                return scienceCoef;
            case MIN_HEALTH:
                return healthCoef == 0 ? 1 : healthCoef;
            case MIN_DEFENCE:
                return defenceCoef;
            case MIN_TOURISM:
                return tourismCoef;
            case MIN_INFRASTRUCTURE:
            default:
                return infrastructureCoef;
        }
    }

    public static double getElectricityConsumption() {
        return electricityConsumption;
    }

    /**
     * Adds the buildings, raises consumption by the matching delta, and recomputes only the first
     * ministry group containing the type. Types in none of the four groups, such as housing,
     * recompute no coefficient. It then refreshes ministry output for the current date, updates
     * the dialog and awards housing rating.
     */
    public static void buildBuilding(MinistriesBuildType type, long count) {
        MinistryBuilding building = ModelController.getPlayer().getMinistryBuildingByType(type);
        BigDecimal result = building.getAmount().add(new BigDecimal(count));

        building.setAmount(result);

        CostBuild build = MinistryBuildingFactory.getBuild(type);
        electricityConsumption += count * build.getEnergy();

        if (MinistriesBuildType.infrastructure.contains(type)) {
            recalculateCoefs(MinistriesTypeV2.MIN_INFRASTRUCTURE);
        } else if (MinistriesBuildType.education.contains(type)) {
            recalculateCoefs(MinistriesTypeV2.MIN_EDUCATION);
        } else if (MinistriesBuildType.science.contains(type)) {
            recalculateCoefs(MinistriesTypeV2.MIN_SCIENCE);
        } else if (MinistriesBuildType.health.contains(type)) {
            recalculateCoefs(MinistriesTypeV2.MIN_HEALTH);
        }

        MinistriesController.updateMinistry(ModelController.getCurrentDate().getTime());
        UpdatesListener.updateFrag(InternationalOrganizationDialog.class);

        // Rating for houses build
        addRatingAfterBuilding(type, count);
    }

    /**
     * One random rate is drawn and multiplied by count, not drawn per building. For example, 10
     * apartment houses add between 1 and 10 rating. The UI refresh is skipped when no base screen
     * exists.
     */
    public static void addRatingAfterBuilding(MinistriesBuildType type, long count) {
        if (type == MinistriesBuildType.APARTMENT_HOUSE) {
            PlayerCountry.addRating(RandomHelper.randomBetween(0.1, 1.0) * count);
        }
        if (type == MinistriesBuildType.DISREPAIR_HOUSE || type == MinistriesBuildType.MULTILEVEL_PARKING) {
            PlayerCountry.addRating(RandomHelper.randomBetween(0.05, 0.5) * count);
        }
        if (type == MinistriesBuildType.HOUSE) {
            PlayerCountry.addRating(RandomHelper.randomBetween(0.01, 0.1) * count);
        }
        if (GameEngineController.getBase() != null)
            GameEngineController.getBase().updateRatingUI();
    }

    /**
     * Mirrors buildBuilding for removals. Consumption drops by destroyed times energy, but no
     * rating change or dialog refresh follows.
     */
    public static void destroyBuildings(MinistriesBuildType type, int destroyed) {
        ModelController.getPlayer().decMinistryBuildingByType(type, destroyed);

        CostBuild build = MinistryBuildingFactory.getBuild(type);
        electricityConsumption -= destroyed * build.getEnergy();

        if (MinistriesBuildType.infrastructure.contains(type)) {
            recalculateCoefs(MinistriesTypeV2.MIN_INFRASTRUCTURE);
        } else if (MinistriesBuildType.education.contains(type)) {
            recalculateCoefs(MinistriesTypeV2.MIN_EDUCATION);
        } else if (MinistriesBuildType.science.contains(type)) {
            recalculateCoefs(MinistriesTypeV2.MIN_SCIENCE);
        } else if (MinistriesBuildType.health.contains(type)) {
            recalculateCoefs(MinistriesTypeV2.MIN_HEALTH);
        }

        MinistriesController.updateMinistry(ModelController.getCurrentDate().getTime());
    }
}
