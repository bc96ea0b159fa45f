/*
 * Recalculates the player's monthly ministry statistics and ranks the player against the other
 * countries, with extra helpers for funding checks, population growth and a justice success roll.
 * dayChangedEvent asks needsUpdate whether the stored statistic month has ended. If so,
 * updateMinistry queues four tasks on TimerController, and each task enters
 * updateMinistriesStatistic, which runs the police, sport or environment calculation or, for any
 * other ministry type, all rate positions. Statistics go into the player's Statistics object and
 * are saved through MinistryStatisticRepository for a month and year, while ranks are stored in
 * Shared under the key constants and read back by getRate. The static countUpdate counter and the
 * sport score cache are shared by all these calls.
 */
package com.garvavo.modernage2.controllers;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.MinistriesType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.MinistryBuildingFactory;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.MinistryBuilding;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.Statistics;
import com.garvavo.modernage2.repository.MinistryStatisticRepository;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.widgets.CustomSeekBarView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Computes ministry financing differences, monthly ministry statistics and the player's rate positions.
 */
public class MinistriesController {

    /**
     * Keys under which the 1-based rank of the player in each area is stored in Shared; getRate
     * reads them back and falls back to 181 when one is absent.
     */
    public static final String POLICE_RATE_POSITION = "PoliceRatePosition";
    public static final String SPORT_RATE_POSITION = "SportRatePosition";
    public static final String TOURISM_RATE_POSITION = "TourismRatePosition";
    public static final String JUSTICE_RATE_POSITION = "JusticeRatePosition";
    public static final String HEALTH_RATE_POSITION = "HealthRatePosition";
    public static final String SCIENCE_RATE_POSITION = "ScienceRatePosition";
    public static final String EDUCATION_RATE_POSITION = "EducationRatePosition";
    public static final String INFRASTRUCTURE_RATE_POSITION = "InfrastructureRatePosition";
    public static final String HOUSE_COMMUNAL_RATE_POSITION = "HouseCommunalRatePositio";

    /**
     * Counts finished updateMinistriesStatistic calls since the last monthly update;
     * dayChangedEvent resets it to 0 and waits until it exceeds 3, which the four tasks queued by
     * updateMinistry reach only once all of them have run outside game loading.
     */
    public static int countUpdate;

    // Cached sport scores of the AI countries, keyed by country id
    private static final Object COUNTRY_SPORT_CACHE_LOCK = new Object();
    /**
     * Null until the first build; replaced as a whole by ensureCountrySportCache and extended
     * entry by entry in calculationForSport, in both cases under COUNTRY_SPORT_CACHE_LOCK.
     */
    private static Map<Integer, BigDecimal> COUNTRY_SPORT_SCORE_CACHE = null;
    /**
     * Number of countries the cache was built for; -1 means never built, and any change in the
     * country count makes ensureCountrySportCache rebuild the whole map.
     */
    private static int COUNTRY_COUNT_SNAPSHOT = -1;

    /**
     * Builds a colored summary of underfunded ministries in the form "Name (-2), Name (-1)", with
     * only the negative numbers in red; returns an empty builder when no ministry is below its
     * level.
     */
    public static SpannableStringBuilder getDiffFinancing() {
        SpannableStringBuilder result = new SpannableStringBuilder();

        for (MinistriesTypeV2 ministry : MinistriesTypeV2.haveFinance) {
            // The difference is the player's current spend count minus the finance value
            // CountryFactory holds for the player's country, turned into a level by
            // getLevelFinance; only negative levels are listed.
            int finance = ministry.getLevelFinance((new BigDecimal(PlayerCountry.getMinistrySpendCount(ministry).intValue() - CountryFactory.get(ModelController.getPlayer().getId()).getFinance(ministry))));
            if (finance < 0) {
                // The previous entry is closed with "), " only when another entry follows, so the
                // last one is closed once after the loop.
                if (!result.toString().isEmpty()) {
                    result.append("), ");
                }

                String departments = GameEngineController.getString(ministry.department);
                String resultRed = String.valueOf(finance);
                result.append(departments).append(" (").append(resultRed);
                // The span covers exactly the digits just appended; with SPAN_INCLUSIVE_EXCLUSIVE
                // the separator appended afterwards does not join the red range.
                result.setSpan(new ForegroundColorSpan(GameEngineController.getColor(R.color.color_text_red)), result.length() - resultRed.length(), result.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        if (!result.toString().isEmpty()) {
            result.append(")");
        }

        return result;
    }

    /**
     * Restyles a plain string in the format produced by getDiffFinancing, using the light red
     * color.
     */
    public static SpannableString setStyleDiffFinancing(String string) {
        return setStyleDiffFinancing(string, R.color.color_text_red_light);
    }

    /**
     * Same restyling with the stronger red used for message text.
     */
    public static SpannableString setStyleDiffFinancingMessage(String string) {
        return setStyleDiffFinancing(string, R.color.color_text_red);
    }

    /**
     * For each financed ministry found as "Name (", colors the text up to the next ")", which is
     * the number alone; only the first occurrence of each name is styled.
     */
    private static SpannableString setStyleDiffFinancing(String string, int color) {
        SpannableString result = new SpannableString(string);

        for (MinistriesTypeV2 ministry : MinistriesTypeV2.haveFinance) {
            String departmentName = GameEngineController.getString(ministry.department);

            // Names absent from the string are skipped cheaply; the second check still needs the "
            // (" suffix, since a name may appear without it.
            if (!string.contains(departmentName)) {
                continue;
            }

            int index = string.indexOf(departmentName + " (");
            if (index < 0) {
                continue;
            }
            int start = index + (departmentName + " (").length();
            // The closing parenthesis is searched in the tail after start, so start is added back
            // to get a position in the whole string; end itself is excluded from the span.
            int end = string.substring(start).indexOf(")") + start;

            result.setSpan(new ForegroundColorSpan(GameEngineController.getColor(color)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // When the number's closing parenthesis is the final character, the last listed entry
            // has been styled and the remaining ministries are not checked.
            if (end == string.length() - 1) {
                break;
            }
        }

        return result;
    }

    /**
     * True only when every financed ministry gets at least its default finance; one shortfall
     * returns false at once, and an empty haveFinance list yields true.
     */
    public static boolean isAvailableEconomicProsperity() {
        for (MinistriesTypeV2 ministry : MinistriesTypeV2.haveFinance) {
            if (PlayerCountry.getMinistrySpendCount(ministry).intValue() < CountryFactory.get(ModelController.getPlayer().getId()).getFinance(ministry)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds a fresh Statistics with a zero entry for every police statistic, sport department and
     * environment statistic, so later lookups by enum name find a value.
     */
    public static Statistics getPlayerStatistics() {
        Statistics item = new Statistics();
        for (MinistriesType.Police.Statistic statistic : MinistriesType.Police.Statistic.values()) {
            item.setStatistic(MinistriesTypeV2.MIN_POLICE, statistic.toString(), (long) 0, 0, 0);
        }
        for (MinistriesType.Sport.Departments departments : MinistriesType.Sport.Departments.values()) {
            item.setStatistic(MinistriesTypeV2.MIN_SPORT, departments.toString(), (long) 0, 0, 0);
        }
        for (MinistriesType.Environment.Statistic statistic : MinistriesType.Environment.Statistic.values()) {
            item.setStatistic(MinistriesTypeV2.MIN_ENVIRONMENT, statistic.toString(), (long) 0, 0, 0);
        }

        // -1 can never equal a computed player position, which is 0 or more, so the next sport
        // calculation re-rolls all department places.
        Shared.putInt("MinistryOfSportBetterValue", -1);

        return item;
    }

    /**
     * Fills the seven crime counts from population, spending, buildings and bonuses, derives
     * crimes per 100,000, saves the statistic and stores the police rank.
     */
    public static void calculationForPolice(int month, int currentYear) {
        PlayerCountry player = ModelController.getPlayer();
        Statistics item = player.getMinistryStatistics();

        List<MinistryBuilding> defaultPoliceBuildings = MinistryBuildingFactory.createDefaultPoliceBuildings(player.getId());

        // The default buildings list is indexed as car fleet 0, police department 1,
        // rehabilitation center 2 and police academy 3, as paired with each type in these four
        // lines.
        double diffCarFleet = MinistryProductionController.getDifferenceBuilding(player.getMinistryBuildingByType(MinistriesBuildType.CAR_FLEET), defaultPoliceBuildings.get(0));
        double diffPoliceAcademy = MinistryProductionController.getDifferenceBuilding(player.getMinistryBuildingByType(MinistriesBuildType.POLICE_ACADEMY), defaultPoliceBuildings.get(3));
        double diffRehabilitationCenter = MinistryProductionController.getDifferenceBuilding(player.getMinistryBuildingByType(MinistriesBuildType.REHABILITATION_CENTER), defaultPoliceBuildings.get(2));
        double diffPoliceDepartament = MinistryProductionController.getDifferenceBuilding(player.getMinistryBuildingByType(MinistriesBuildType.POLICE_DEPARTMENT), defaultPoliceBuildings.get(1));

        // Half the spend count as a share of the slider maximum; with a maximum of 20, a count of
        // 10 gives 0.25, and full spending removes half of every crime count.
        double sliderCoeff = ((PlayerCountry.getMinistrySpendCount(MinistriesTypeV2.MIN_POLICE).intValue() * 0.5) / CustomSeekBarView.getSegmentsMax());
        // The officer, Interpol and avatar bonuses together are capped at 0.99, so this factor
        // stays at 0.01 or above and never zeroes the counts.
        double generalCoeff = 1 - Math.min((OfficersController.getPoliceCoeff() + InternationalOrganizationController.getInterpol() + AvatarController.getCrime()), 0.99);
        // Building differences from the defaults, weighted 0.01 to 0.3, give a percentage
        // reduction capped at 49.
        double bonusForPoliceRate = Math.min(49, (0.01 * diffCarFleet) + (0.1 * diffPoliceDepartament) + (0.3 * diffPoliceAcademy) + (0.2 * diffRehabilitationCenter));

        long count = PlayerCountry.getPopulation().longValue();

        item.setPoliceStatistic(MinistriesType.Police.Statistic.PREMEDITATED_MURDER, getPremeditatedMurderValue(sliderCoeff, bonusForPoliceRate, generalCoeff, count));
        item.setPoliceStatistic(MinistriesType.Police.Statistic.ROAD_ACCIDENTS, getRoadAccidentsValue(sliderCoeff, bonusForPoliceRate, generalCoeff, count));
        item.setPoliceStatistic(MinistriesType.Police.Statistic.HOOLIGANISM, getHooliganismValue(sliderCoeff, bonusForPoliceRate, generalCoeff, count));
        item.setPoliceStatistic(MinistriesType.Police.Statistic.KIDNAPPING, getKidnappingValue(sliderCoeff, bonusForPoliceRate, generalCoeff, count));
        item.setPoliceStatistic(MinistriesType.Police.Statistic.CARJACKING, getCarjackingValue(sliderCoeff, bonusForPoliceRate, generalCoeff, count));
        item.setPoliceStatistic(MinistriesType.Police.Statistic.THEFT, getTheftValue(sliderCoeff, bonusForPoliceRate, generalCoeff, count));
        item.setPoliceStatistic(MinistriesType.Police.Statistic.FRAUD, getFraudValue(sliderCoeff, bonusForPoliceRate, generalCoeff, count));

        // Computed after the seven counts are set so the sum can include this month's values;
        // CRIMES_PER_100 itself is left out of that sum.
        double crimesPer100_000 = calculateCrimesPer100_000();
        item.setPoliceStatistic(MinistriesType.Police.Statistic.CRIMES_PER_100, (long) crimesPer100_000);

        // During the first 20 days of the game the statistic is saved under month 0; a month above
        // 12 is also treated as 0.
        if (ModelController.getTime().getDaysForStart() < 20) {
            month = 0;
        }

        if (month > 12) {
            month = 0;
        }

        int year = currentYear;
        // A month value of 12 belongs to the next year's record.
        if (month == 12) {
            year++;
        }

        MinistryStatisticRepository.update(MinistriesTypeV2.MIN_POLICE, item, month, year);

        int position = 0;

        // Each country whose starting crime rate is lower than the player's ranks above it, so a
        // lower crime rate gives a smaller, better position.
        for (Country country : ModelController.getCountry()) {
            if (CountryFactory.get(country.getId()).startingValues.policeStatistic < crimesPer100_000) {
                position++;
            }
        }

        Shared.putInt(POLICE_RATE_POSITION, position + 1);
    }

    /**
     * All seven crime helpers share one formula: a base count per 40 million people scaled by
     * population, reduced by the slider share and rate percent, multiplied by generalCoeff and
     * floored. E.g. 40,000,000 people, slider 0.25, rate 10, generalCoeff 0.5 give (1 - 0.25 -
     * 0.1) × 35,000 × 0.5 = 11,375 road accidents.
     */
    private static long getRoadAccidentsValue(double sliderCoeff, double rate, double generalCoeff, long count) {
        double value = (1 - sliderCoeff - rate / 100) * count * 35000.0 / 40000000.0 * generalCoeff;
        // Each floor is the base count divided by 1000, so even a tiny or zero population reports
        // 35 here.
        value = Math.max(35, value);

        return (long) value;
    }

    private static long getHooliganismValue(double sliderCoeff, double rate, double generalCoeff, long count) {
        double value = (1 - sliderCoeff - rate / 100) * count * 5000.0 / 40000000.0 * generalCoeff;
        value = Math.max(5, value);

        return (long) value;
    }

    private static long getKidnappingValue(double sliderCoeff, double rate, double generalCoeff, long count) {
        double value = (1 - sliderCoeff - rate / 100) * count * 400.0 / 40000000.0 * generalCoeff;
        // Kidnapping alone is floored at 0, so it can report none; the max only stops negative
        // values.
        value = Math.max(0, value);

        return (long) value;
    }

    private static long getCarjackingValue(double sliderCoeff, double rate, double generalCoeff, long count) {
        double value = (1 - sliderCoeff - rate / 100) * count * 8000.0 / 40000000.0 * generalCoeff;
        value = Math.max(8, value);

        return (long) value;
    }

    private static long getTheftValue(double sliderCoeff, double rate, double generalCoeff, long count) {
        double value = (1 - sliderCoeff - rate / 100) * count * 300000.0 / 40000000.0 * generalCoeff;
        value = Math.max(300, value);

        return (long) value;
    }

    private static long getFraudValue(double sliderCoeff, double rate, double generalCoeff, long count) {
        double value = (1 - sliderCoeff - rate / 100) * count * 55000.0 / 40000000.0 * generalCoeff;
        value = Math.max(55, value);

        return (long) value;
    }

    private static long getPremeditatedMurderValue(double sliderCoeff, double rate, double generalCoeff, long count) {
        double value = (1 - sliderCoeff - rate / 100) * count * 4000.0 / 40000000.0 * generalCoeff;
        value = Math.max(4, value);

        return (long) value;
    }

    /**
     * Reads one statistic of the player by enum name; MIN_DISASTERS shares the environment map,
     * and any other ministry reads the police map.
     */
    public static BigInteger getRate(MinistriesTypeV2 ministries, Enum<?> enumValue) {
        Statistics item = ModelController.getPlayer().getMinistryStatistics();

        switch (ministries) {
            case MIN_POLICE:
                return BigInteger.valueOf(item.getStatistic(MinistriesTypeV2.MIN_POLICE).get(enumValue.name()));
            case MIN_SPORT:
                return BigInteger.valueOf(item.getStatistic(MinistriesTypeV2.MIN_SPORT).get(enumValue.name()));
            case MIN_ENVIRONMENT:
            case MIN_DISASTERS:
                return BigInteger.valueOf(item.getStatistic(MinistriesTypeV2.MIN_ENVIRONMENT).get(enumValue.name()));
        }

        return BigInteger.valueOf(item.getStatistic(MinistriesTypeV2.MIN_POLICE).get(enumValue.name()));
    }

    /**
     * Sums every police count except the stored rate and scales it by population; e.g. 50,000
     * crimes among 10,000,000 people give 500.000. The result keeps three decimals rounded up, and
     * a zero population makes the division throw ArithmeticException.
     */
    public static double calculateCrimesPer100_000() {
        double sum = 0;

        Statistics item = ModelController.getPlayer().getMinistryStatistics();

        for (Map.Entry<String, Long> entry : item.getStatistic(MinistriesTypeV2.MIN_POLICE).entrySet()) {
            if (!entry.getKey().equals(MinistriesType.Police.Statistic.CRIMES_PER_100.name())) {
                sum += entry.getValue();
            }
        }

        BigDecimal result = BigDecimal.valueOf(100_000).multiply(BigDecimal.valueOf(sum)).divide(PlayerCountry.getPopulation(), 3, RoundingMode.UP);
        return result.doubleValue();
    }

    /**
     * Fixes five decimals with half-up rounding so the cached AI scores and the player's score
     * compare at the same precision.
     */
    private static BigDecimal scale5(BigDecimal value) {
        return value.setScale(5, RoundingMode.HALF_UP);
    }

    /**
     * Multiplies each value by the weight at the same index and adds the products; entries beyond
     * the shorter array are ignored and zeros are skipped. E.g. {2, 0, 5} with weights {0.1, 0.2,
     * 0.3} gives 1.7.
     */
    private static BigDecimal weightedSum(int[] values, BigDecimal[] weights) {
        int n = Math.min(values.length, weights.length);
        BigDecimal sum = BigDecimal.ZERO;

        for (int i = 0; i < n; i++) {
            int v = values[i];
            if (v != 0) {
                sum = sum.add(weights[i].multiply(BigDecimal.valueOf(v)));
            }
        }
        return sum;
    }

    private static BigDecimal weightedSum(long[] values, BigDecimal[] weights) {
        int n = Math.min(values.length, weights.length);
        BigDecimal sum = BigDecimal.ZERO;

        for (int i = 0; i < n; i++) {
            long v = values[i];
            if (v != 0L) {
                sum = sum.add(weights[i].multiply(BigDecimal.valueOf(v)));
            }
        }
        return sum;
    }

    /**
     * Uses the sport weights from HighscoreController, applied by index to the buildings in the
     * order the caller passes them.
     */
    private static BigDecimal weightedSum(int[] values) {
        return weightedSum(values, HighscoreController.SPORT_WEIGHTS);
    }

    private static BigDecimal weightedSum(long[] values) {
        return weightedSum(values, HighscoreController.SPORT_WEIGHTS);
    }

    /**
     * Rebuilds the AI sport score map when it is missing or the country count has changed; each
     * score is the weighted sum of the country's starting sport buildings times its sport value,
     * rounded to five places.
     */
    private static void ensureCountrySportCache() {
        // The count is read before taking the lock, and the snapshot stores that value.
        int currentCount = ModelController.getCountry().size();

        synchronized (COUNTRY_SPORT_CACHE_LOCK) {
            // cache is still valid for the current number of countries
            if (COUNTRY_SPORT_SCORE_CACHE != null && COUNTRY_COUNT_SNAPSHOT == currentCount) {
                return;
            }

            // Twice the entry count leaves room for all countries under the default load factor
            // without rehashing.
            Map<Integer, BigDecimal> map = new HashMap<>(currentCount * 2);

            for (com.garvavo.modernage2.models.Country country : ModelController.getCountry()) {
                int countryId = country.getId();
                CountryFactory countryFactory = CountryFactory.get(countryId);

                BigDecimal partOfRating = scale5(weightedSum(countryFactory.startingValues.sportBuildings)
                        .multiply(BigDecimal.valueOf(countryFactory.sport)));

                map.put(countryId, partOfRating);
            }

            // The new map is assigned only after it is filled, so readers under the lock never see
            // a half-built map.
            COUNTRY_SPORT_SCORE_CACHE = map;
            COUNTRY_COUNT_SNAPSHOT = currentCount;
        }
    }

    /**
     * Scores the player's sport ministry, counts AI countries scoring higher, re-rolls department
     * places when that count changes and saves the statistic for the month.
     */
    private static void calculationForSport(int month, int currentYear) {
        PlayerCountry player = ModelController.getPlayer();

        ensureCountrySportCache();
        BigDecimal sportCoeff = BigDecimal.valueOf(OfficersController.getSportCoeff());
        BigDecimal rateMult = BigDecimal.valueOf(AvatarController.getRate());
        // Officer and avatar bonuses add to a base of 1; e.g. 0.1 and 0.05 give 1.15.
        BigDecimal generalSportCoeff = BigDecimal.ONE.add(sportCoeff).add(rateMult);

        long rink = player.getMinistryBuildingByType(MinistriesBuildType.RINK).getAmount().longValue();
        long swimP = player.getMinistryBuildingByType(MinistriesBuildType.SWIMMING_POOL).getAmount().longValue();
        long stadium = player.getMinistryBuildingByType(MinistriesBuildType.STADIUM).getAmount().longValue();
        long autoDrom = player.getMinistryBuildingByType(MinistriesBuildType.AUTODROME).getAmount().longValue();

        // The order rink, swimming pool, stadium, autodrome decides which sport weight each
        // building count receives.
        BigDecimal buildsSum = weightedSum(new long[]{rink, swimP, stadium, autoDrom});

        int ministryOfSportLevel = PlayerCountry.getMinistrySpend(MinistriesTypeV2.MIN_SPORT).intValue();
        // The spending level is divided by 160 in integer arithmetic before conversion, so the
        // factor is a whole number: 159 gives 0, making the rating zero, and 320 gives 2.
        BigDecimal playerRating = scale5(
                BigDecimal.valueOf(ministryOfSportLevel / 160)
                        .multiply(buildsSum)
                        .multiply(generalSportCoeff)
        );

        // number of AI countries with a better sport score than the player
        int playerPosition = 0;
        int playerCountryId = player.getId();

        for (com.garvavo.modernage2.models.Country country : ModelController.getCountry()) {
            int cntryId = country.getId();
            // The player's own country is skipped so it never ranks against itself.
            if (cntryId == playerCountryId) {
                continue;
            }

            BigDecimal partOfRating;
            synchronized (COUNTRY_SPORT_CACHE_LOCK) {
                partOfRating = COUNTRY_SPORT_SCORE_CACHE.get(cntryId);
            }
            // country missing from the cache: compute it now and store it
            if (partOfRating == null) {
                CountryFactory countryFactory = CountryFactory.get(cntryId);
                partOfRating = scale5(weightedSum(countryFactory.startingValues.sportBuildings)
                        .multiply(BigDecimal.valueOf(countryFactory.sport)));
                synchronized (COUNTRY_SPORT_CACHE_LOCK) {
                    COUNTRY_SPORT_SCORE_CACHE.put(cntryId, partOfRating);
                    // Updating the snapshot to the current size keeps the extended map valid for
                    // the next ensureCountrySportCache call.
                    COUNTRY_COUNT_SNAPSHOT = ModelController.getCountry().size();
                }
            }

            // Only strictly higher AI scores push the player down; ties leave the player ahead.
            if (playerRating.compareTo(partOfRating) < 0) {
                playerPosition++;
            }
        }

        Statistics sportStats = player.getMinistryStatistics();

        // Number of countries including the player's; department places are clamped into this
        // range.
        int countCountry = ModelController.getCountry().size() + 1;
        // The random worsening spans at most 15 places, fewer when there are fewer countries.
        int sportBadPositionChance = Math.min(countCountry, 15);
        int ministryOfSportBetterValue = playerPosition + 1;

        // department places are only re-rolled when the player's position changes
        if (playerPosition != Shared.getInt("MinistryOfSportBetterValue", -1)) {
            // Stores the raw count of better countries, not the 1-based position, since that count
            // is what the check above compares against.
            Shared.putInt("MinistryOfSportBetterValue", playerPosition);

            for (MinistriesType.Sport.Departments departments : MinistriesType.Sport.Departments.values()) {
                // Each department gets its own roll starting from the player's rank; e.g. rank 5
                // with up to 15 offsets can reach about 19 before clamping.
                long positionValue = ministryOfSportBetterValue + RandomHelper.randomBetween(0, sportBadPositionChance - 1);

                positionValue = Math.min(positionValue, countCountry);
                positionValue = Math.max(positionValue, 1);
                // The final range is 1 to the smaller of the country count and 181.
                positionValue = Math.min(positionValue, 181);
                sportStats.setSportStatistic(departments, positionValue);
            }
        }

        // after the first 20 days the statistic is stored for the following month
        boolean started = ModelController.getTime().getDaysForStart() >= 20;
        int statisticMonth;
        if (started) {
            // Once started, month 5 is stored as 6, and December rolls to 1 of the next year;
            // before that the month is kept as passed.
            statisticMonth = month == 12 ? 1 : month + 1;
        } else {
            statisticMonth = month;
        }

        int year = currentYear;
        if (started && month == 12) {
            year++;
        }

        MinistryStatisticRepository.update(MinistriesTypeV2.MIN_SPORT, sportStats, statisticMonth, year);
    }

    /**
     * Derives eight environment figures from population and the environment spend count and saves
     * them for the month.
     */
    private static void calculationForEnvironment(int month, int currentYear) {
        Statistics statistics = ModelController.getPlayer().getMinistryStatistics();
        BigDecimal population = PlayerCountry.getPopulation();
        long finance = PlayerCountry.getMinistrySpendCount(MinistriesTypeV2.MIN_ENVIRONMENT).longValue();

        // The three pollution counts are population shares divided by 1 + finance/20; e.g.
        // 9,000,000 people and finance 20 give 9,000,000 / 9 / 2 = 500,000 polluted wastewater.
        long wastelands = (long) ((population.longValue() / 9.0) / (1 + finance / 20.0));
        long wastelandsLostWater = (long) ((population.longValue() / 10.0) / (1 + finance / 20.0));
        long contaminationSources = (long) ((population.longValue() / 5.0) / (1 + finance / 20.0));
        // The remaining levels are bands of the spend count: rivers die only at 10 or below; drink
        // quality is 0 below 5, 1 from 5 to 14 and 2 from 15; sea level and poaching are 2 below
        // 5, 1 from 5 to 14 and 0 from 15.
        long riverDeath = finance > 10 ? 0 : 1;
        long qualityPotableWater = finance < 5 ? 0 : finance > 14 ? 2 : 1;
        long sealLevelRise = finance < 5 ? 2 : finance < 15 ? 1 : 0;
        long poachingLevel = finance < 5 ? 2 : finance > 14 ? 0 : 1;
        // Household waste ignores spending and is a quarter of the population, rounded down by
        // integer division.
        long householdWaste = population.longValue() / 4;

        statistics.setEnvironmentStatistic(MinistriesType.Environment.Statistic.POLLUTED_WASTEWATER, wastelands);
        statistics.setEnvironmentStatistic(MinistriesType.Environment.Statistic.WATER_LOSS, wastelandsLostWater);
        statistics.setEnvironmentStatistic(MinistriesType.Environment.Statistic.WATER_POLLUTION, contaminationSources);
        statistics.setEnvironmentStatistic(MinistriesType.Environment.Statistic.RIVERS_DEATH, riverDeath);
        statistics.setEnvironmentStatistic(MinistriesType.Environment.Statistic.DRINK_QUALITY, qualityPotableWater);
        statistics.setEnvironmentStatistic(MinistriesType.Environment.Statistic.SEA_LEVEL, sealLevelRise);
        statistics.setEnvironmentStatistic(MinistriesType.Environment.Statistic.POACHING_LEVEL, poachingLevel);
        statistics.setEnvironmentStatistic(MinistriesType.Environment.Statistic.HOUSEHOLD_WASTE, householdWaste);

        // Same month and year rule as the police statistic.
        if (ModelController.getTime().getDaysForStart() < 20) {
            month = 0;
        }

        if (month > 12) {
            month = 0;
        }

        int year = currentYear;
        if (month == 12) {
            year++;
        }

        MinistryStatisticRepository.update(MinistriesTypeV2.MIN_ENVIRONMENT, statistics, month, year);
    }

    /**
     * Recomputes eight ranks in turn; each writes only its own Shared key, so their order does not
     * matter, and the police rank is stored by calculationForPolice instead.
     */
    private static void calculationsForRatePosition() {
        calculationsForRatePositionEducation();
        calculationsForRatePositionScience();
        calculationsForRatePositionHealth();
        calculationsForRatePositionHouseCommunal();
        calculationsForRatePositionTourism();
        calculationsForRatePositionSport();
        calculationsForRatePositionJustice();
        calculationsForRatePositionInfrastructure();
    }

    /**
     * Weighted building counts times education spending, truncated to int, form the score; e.g.
     * 100 nursery schools, 200 schools, 10 universities and 20 colleges give 3 + 18 + 3 + 3 = 27,
     * times spending 5 = 135. The rank is one plus the countries with a higher starting education
     * effect.
     */
    private static void calculationsForRatePositionEducation() {
        PlayerCountry player = ModelController.getPlayer();

        int educationRate = (int) ((player.getMinistryBuildingByType(MinistriesBuildType.NURSERY_SCHOOL).getAmount().longValue() * 0.03 +
                player.getMinistryBuildingByType(MinistriesBuildType.SCHOOL).getAmount().longValue() * 0.09 +
                player.getMinistryBuildingByType(MinistriesBuildType.UNIVERSITY).getAmount().longValue() * 0.3 +
                player.getMinistryBuildingByType(MinistriesBuildType.COLLEGE).getAmount().longValue() * 0.15) * PlayerCountry.getMinistrySpend(MinistriesTypeV2.MIN_EDUCATION).intValue());

        int educationRatePosition = 0;
        for (Country item : ModelController.getCountry()) {
            if (CountryFactory.get(item.getId()).startingValues.educationEffect > educationRate) {
                educationRatePosition++;
            }
        }
        educationRatePosition++;
        Shared.putInt(EDUCATION_RATE_POSITION, educationRatePosition);
    }

    /**
     * The rank is the 1-based index of the player's id in the science rating list; if the id is
     * absent, the rank equals the list length.
     */
    private static void calculationsForRatePositionScience() {
        int sciencePosition = 0;
        for (Pair ratingEntry : HighscoreController.getScienceRatingList()) {
            sciencePosition++;
            // The raw Pair's first value is cast to Integer and unboxed for the comparison with
            // the int id.
            if (ModelController.getPlayer().getId() == ((Integer) ratingEntry.first)) {
                break;
            }
        }
        Shared.putInt(SCIENCE_RATE_POSITION, sciencePosition);
    }

    /**
     * healthPosition holds the weighted score and healthRate the rank: one plus the countries
     * whose starting health effect exceeds the score.
     */
    private static void calculationsForRatePositionHealth() {
        PlayerCountry player = ModelController.getPlayer();

        int healthPosition = (int) ((player.getMinistryBuildingByType(MinistriesBuildType.AMBULATORY).getAmount().longValue() * 0.05 +
                player.getMinistryBuildingByType(MinistriesBuildType.SOCIAL_CENTER).getAmount().longValue() * 0.2 +
                player.getMinistryBuildingByType(MinistriesBuildType.HOSPITAL).getAmount().longValue() * 0.4 +
                player.getMinistryBuildingByType(MinistriesBuildType.DIAGNOSTIC_CENTER).getAmount().longValue() * 0.3) * PlayerCountry.getMinistrySpend(MinistriesTypeV2.MIN_HEALTH).intValue());

        int healthRate = 0;
        for (Country item : ModelController.getCountry()) {
            if (CountryFactory.get(item.getId()).startingValues.healthEffect > healthPosition) {
                healthRate++;
            }
        }
        healthRate++;
        Shared.putInt(HEALTH_RATE_POSITION, healthRate);
    }

    /**
     * Averages the housing deficit rank and the income rank with integer division; e.g. (3 + 6) /
     * 2 = 4.
     */
    private static void calculationsForRatePositionHouseCommunal() {
        Shared.putInt(HOUSE_COMMUNAL_RATE_POSITION, (getHousingDeficitPosition() + getIncomePosition()) / 2);
    }

    /**
     * For each of four building types the shortfall is the expected count minus what the player
     * has, floored at 0 so surpluses add nothing, and weighted shortfalls give a deficit score.
     * Countries with a smaller starting communal effect rank ahead, so a larger deficit gives a
     * worse position.
     */
    private static int getHousingDeficitPosition() {
        long basicDisrepair = MinistryProductionController.calculateCountCommunalBuildings(MinistriesBuildType.DISREPAIR_HOUSE).longValue() - ModelController.getPlayer().getMinistryBuildingByType(MinistriesBuildType.DISREPAIR_HOUSE).getAmount().longValue();
        long basicHouses = MinistryProductionController.calculateCountCommunalBuildings(MinistriesBuildType.HOUSE).longValue() - ModelController.getPlayer().getMinistryBuildingByType(MinistriesBuildType.HOUSE).getAmount().longValue();
        long basicMultilevelParking = MinistryProductionController.calculateCountCommunalBuildings(MinistriesBuildType.MULTILEVEL_PARKING).longValue() - ModelController.getPlayer().getMinistryBuildingByType(MinistriesBuildType.MULTILEVEL_PARKING).getAmount().longValue();
        long basicApartment = MinistryProductionController.calculateCountCommunalBuildings(MinistriesBuildType.APARTMENT_HOUSE).longValue() - ModelController.getPlayer().getMinistryBuildingByType(MinistriesBuildType.APARTMENT_HOUSE).getAmount().longValue();

        basicDisrepair = Math.max(basicDisrepair, 0);
        basicHouses = Math.max(basicHouses, 0);
        basicMultilevelParking = Math.max(basicMultilevelParking, 0);
        basicApartment = Math.max(basicApartment, 0);

        double deficitScore = basicDisrepair * 0.02 + basicHouses * 0.003 + basicMultilevelParking * 0.01 + basicApartment * 0.05;

        int result = 0;
        for (Country item : ModelController.getCountry()) {
            if (CountryFactory.get(item.getId()).startingValues.communalHouseEffects < deficitScore) {
                result++;
            }
        }

        return result + 1;
    }

    /**
     * Ranks the player by daily income: one plus the other countries whose starting incomes exceed
     * it, with the player's own entry skipped.
     */
    private static int getIncomePosition() {
        BigDecimal playerIncomePerDay = PlayerCountry.getIncomePerDay();

        int result = 0;
        for (Country item : ModelController.getCountry()) {
            BigDecimal valueOfCountry = BigDecimal.valueOf(CountryFactory.get(item.getId()).incomes);

            if (item.getId() != ModelController.getPlayer().getId() && valueOfCountry.compareTo(playerIncomePerDay) > 0) {
                result++;
            }
        }

        return result + 1;
    }

    /**
     * Counts countries whose starting rating is strictly below the player's; the rank is total
     * countries minus that count plus one, so beating 47 of 50 gives 4, and equal ratings count as
     * ahead. The rating text is parsed with new BigInteger, which throws NumberFormatException on
     * non-numeric text.
     */
    private static void calculationsForRatePositionTourism() {
        BigInteger newRating = AttractionController.calculatePlayerRating();
        int tourismPosition = 0;
        for (com.garvavo.modernage2.models.Country item : ModelController.getCountry()) {
            BigInteger oldRating = new BigInteger(CountryFactory.get(item.getId()).startingValues.tourismRating);
            // BigInteger.compareTo returns exactly 1 when greater, so this tests strictly greater.
            if (newRating.compareTo(oldRating) == 1) {
                tourismPosition++;
            }
        }
        Shared.putInt(TOURISM_RATE_POSITION, ModelController.getCountry().size() - tourismPosition + 1);
    }

    /**
     * Per-building weights run from 0.003 to 0.1; e.g. 100 rinks, 20 pools, 5 stadiums and 10
     * autodromes give 0.3 + 0.1 + 0.5 + 0.1 = 1.0, times spending 10 and bonus factor 1.2 = 12.
     */
    private static void calculationsForRatePositionSport() {
        PlayerCountry player = ModelController.getPlayer();

        double sportCoeff = OfficersController.getSportCoeff();
        double avatarCoeff = AvatarController.getRate();
        double rinkCoeff = player.getMinistryBuildingByType(MinistriesBuildType.RINK).getAmount().longValue() * 0.003;
        double swimmingPoolCoeff = player.getMinistryBuildingByType(MinistriesBuildType.SWIMMING_POOL).getAmount().longValue() * 0.005;
        double stadiumCoeff = player.getMinistryBuildingByType(MinistriesBuildType.STADIUM).getAmount().longValue() * 0.1;
        double autodromeCoeff = player.getMinistryBuildingByType(MinistriesBuildType.AUTODROME).getAmount().longValue() * 0.01;

        // This position uses its own weights and the starting sportSums, independent of the sport
        // statistic calculation.
        double sportResult = PlayerCountry.getMinistrySpend(MinistriesTypeV2.MIN_SPORT).intValue() * (rinkCoeff + swimmingPoolCoeff + stadiumCoeff + autodromeCoeff) * (1 + sportCoeff + avatarCoeff);

        int sportRate = 0;
        for (Country item : ModelController.getCountry()) {
            // The rank is one plus the countries whose starting sport sum exceeds the player's
            // result.
            if (sportResult < CountryFactory.get(item.getId()).startingValues.sportSums) {
                sportRate++;
            }
        }
        sportRate++;
        Shared.putInt(SPORT_RATE_POSITION, sportRate);
    }

    /**
     * The rank is one plus the countries with a higher starting justice rating than the truncated
     * score.
     */
    private static void calculationsForRatePositionJustice() {
        PlayerCountry player = ModelController.getPlayer();

        // the building sum is multiplied by the spending before it is truncated
        int justiceRating = (int) ((player.getMinistryBuildingByType(MinistriesBuildType.LEGAL_AID_CENTER).getAmount().longValue() * 0.05 +
                player.getMinistryBuildingByType(MinistriesBuildType.COURT).getAmount().longValue() * 0.1 +
                player.getMinistryBuildingByType(MinistriesBuildType.PROSECUTORS_OFFICE).getAmount().longValue() * 0.2 +
                player.getMinistryBuildingByType(MinistriesBuildType.PRISON).getAmount().longValue() * 0.3) * PlayerCountry.getMinistrySpend(MinistriesTypeV2.MIN_JUSTICE).intValue());

        int justiceRate = 0;
        for (Country item : ModelController.getCountry()) {
            if (justiceRating < CountryFactory.get(item.getId()).startingValues.justiceRating) {
                justiceRate++;
            }
        }
        Shared.putInt(JUSTICE_RATE_POSITION, justiceRate + 1);
    }

    /**
     * Railway, bike road, underground and car road each weigh 0.0001 and helipads 0.01; e.g.
     * 10,000 car road units add 1.0.
     */
    private static void calculationsForRatePositionInfrastructure() {
        PlayerCountry player = ModelController.getPlayer();

        double coeff1 = player.getMinistryBuildingByType(MinistriesBuildType.RAILWAY_ROAD).getAmount().longValue() * 0.0001 +
                player.getMinistryBuildingByType(MinistriesBuildType.BIKE_ROAD).getAmount().longValue() * 0.0001 +
                player.getMinistryBuildingByType(MinistriesBuildType.UNDERGROUND).getAmount().longValue() * 0.0001 +
                player.getMinistryBuildingByType(MinistriesBuildType.CAR_ROAD).getAmount().longValue() * 0.0001 +
                player.getMinistryBuildingByType(MinistriesBuildType.HELIPAD).getAmount().longValue() * 0.01;

        // Ports weigh 0.05 to 0.2 each, and the whole sum is multiplied by infrastructure spending
        // before truncation; the rank counts countries with a higher starting rating.
        int infrastructureRating = (int) ((coeff1 +
                player.getMinistryBuildingByType(MinistriesBuildType.AIRPORT).getAmount().longValue() * 0.05 +
                player.getMinistryBuildingByType(MinistriesBuildType.SEA_PORT).getAmount().longValue() * 0.1 +
                player.getMinistryBuildingByType(MinistriesBuildType.SPACE_PORT).getAmount().longValue() * 0.2) * PlayerCountry.getMinistrySpend(MinistriesTypeV2.MIN_INFRASTRUCTURE).intValue());
        int infrastructureRate = 0;
        for (Country item : ModelController.getCountry()) {
            if (infrastructureRating < CountryFactory.get(item.getId()).startingValues.infrastructureRating) {
                infrastructureRate++;
            }
        }
        Shared.putInt(INFRASTRUCTURE_RATE_POSITION, infrastructureRate + 1);
    }

    /**
     * Returns the stored rank for the ministry; unset ranks read as 181, and ordinals without a
     * case return 1.
     */
    public static int getRate(MinistriesTypeV2 ministry) {
        // cases are the declaration positions of the ministry types
        switch (ministry.ordinal()) {
            case 5:
                return Shared.getInt(POLICE_RATE_POSITION, 181);
            case 6:
                return Shared.getInt(SPORT_RATE_POSITION, 181);
            case 15:
                return Shared.getInt(HOUSE_COMMUNAL_RATE_POSITION, 181);
            case 3:
                return Shared.getInt(HEALTH_RATE_POSITION, 181);
            case 1:
                return Shared.getInt(SCIENCE_RATE_POSITION, 181);
            case 0:
                return Shared.getInt(EDUCATION_RATE_POSITION, 181);
            case 13:
                return Shared.getInt(TOURISM_RATE_POSITION, 181);
            case 4:
                return Shared.getInt(JUSTICE_RATE_POSITION, 181);
            case 2:
                return Shared.getInt(INFRASTRUCTURE_RATE_POSITION, 181);
        }
        return 1;
    }

    /**
     * True once the current date is after the day before the last day of the stored statistic
     * month, with the time of day kept from currentDate; a 31-day month gives a cutoff on day 30,
     * so the 31st and later dates trigger. The stored month is set as Calendar.MONTH, which counts
     * January as 0.
     */
    public static boolean needsUpdate(Date currentDate) {
        PlayerCountry player = ModelController.getPlayer();
        int month = player.getMinistryStatistics().month;
        int year = player.getMinistryStatistics().year;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);

        int maxDays = ModelController.getMaxDays(month, year);
        calendar.set(Calendar.DAY_OF_MONTH, maxDays - 1);

        Date endOfStatisticMonth = calendar.getTime();

        return currentDate.after(endOfStatisticMonth);
    }

    /**
     * Counts financed ministries whose spend count is exactly 20.
     */
    public static int getCountFullMinistryFunding() {
        int result = 0;
        for (MinistriesTypeV2 ministry : MinistriesTypeV2.haveFinance) {
            if (PlayerCountry.getMinistrySpendCount(ministry).intValue() == 20) {
                result++;
            }
        }
        return result;
    }

    /**
     * Ignores a null date and waits until more than three ministry updates have finished since the
     * last run, so a new round starts only after the previous four tasks complete. As countUpdate
     * starts at 0, nothing happens here until updateMinistriesStatistic has run four times by
     * another path.
     */
    public static void dayChangedEvent(Date currentTime) {
        if (currentTime == null || countUpdate <= 3) {
            return;
        }

        if (needsUpdate(currentTime)) {
            // Reset before queuing so that this round's four tasks bring the counter back above 3.
            countUpdate = 0;
            updateMinistry(currentTime);
        }
    }

    /**
     * Each task reads month and year from the same captured Calendar; Calendar.MONTH counts from
     * 0, so January is passed as 0, and TimerController decides when the tasks run.
     */
    public static void updateMinistry(Date currentTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentTime);

        TimerController.execute(() -> updateMinistriesStatistic(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), MinistriesTypeV2.MIN_POLICE));
        TimerController.execute(() -> updateMinistriesStatistic(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), MinistriesTypeV2.MIN_SPORT));
        TimerController.execute(() -> updateMinistriesStatistic(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), MinistriesTypeV2.MIN_ENVIRONMENT));
        // any other type recalculates the rate positions
        TimerController.execute(() -> updateMinistriesStatistic(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), MinistriesTypeV2.MIN_SCIENCE));
    }

    /**
     * Seven spending levels are summed, multiplied by 2.7e-9 and reduced by 1.5e-5; e.g. a sum of
     * 7,000 gives 1.89e-5 - 1.5e-5 = 3.9e-6, and sums below about 5,556 give negative growth.
     * BigDecimal keeps the small factors exact until the final conversion.
     */
    public static double calculatePopulationGrowth() {
        double growth = PlayerCountry.getMinistrySpend(MinistriesTypeV2.MIN_EDUCATION).doubleValue() +
                PlayerCountry.getMinistrySpend(MinistriesTypeV2.MIN_INFRASTRUCTURE).doubleValue() +
                PlayerCountry.getMinistrySpend(MinistriesTypeV2.MIN_HEALTH).doubleValue() +
                PlayerCountry.getMinistrySpend(MinistriesTypeV2.MIN_SPORT).doubleValue() +
                PlayerCountry.getMinistrySpend(MinistriesTypeV2.MIN_ENVIRONMENT).doubleValue() +
                PlayerCountry.getMinistrySpend(MinistriesTypeV2.MIN_DISASTERS).doubleValue() +
                PlayerCountry.getMinistrySpend(MinistriesTypeV2.MIN_CULTURE).doubleValue();

        return BigDecimal.valueOf(growth)
                .multiply(BigDecimal.valueOf(2.7))
                .multiply(BigDecimal.valueOf(0.000000001))
                .subtract(BigDecimal.valueOf(0.000015))
                .doubleValue();
    }

    /**
     * Rolls the success of justice work: a random value from 0 to 100 is divided by a bonus factor
     * and succeeds below 51, so a larger factor makes success likelier.
     */
    public static boolean calculateIsMissionaryPropagandistWorkSuccess(BigResearchType type) {
        PlayerCountry player = ModelController.getPlayer();

        List<AnnexedCountry> itemList = AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId());

        ArrayList<Pair<Integer, Double>> countryCoeffs = new ArrayList<>();
        for (AnnexedCountry country : itemList) {
            countryCoeffs.add(new Pair<>(country.getCountryId(), country.getCoeff()));
        }
        // The player's own country joins with coefficient 1.0 beside each annexed country's
        // coefficient for the building difference calls.
        countryCoeffs.add(new Pair<>(ModelController.getPlayer().getId(), 1.0));

        double spendCoeff = PlayerCountry.getMinistrySpend(MinistriesTypeV2.MIN_JUSTICE).doubleValue() / 1500.0;

        double result = 0;

        double legalCoeff = MinistryProductionController.getBuildingDifferentNoAnnex(MinistriesTypeV2.MIN_JUSTICE, MinistriesBuildType.LEGAL_AID_CENTER, countryCoeffs);
        double legalPerDay = MinistryBuildingFactory.getBuild(MinistriesBuildType.LEGAL_AID_CENTER).getPerDay();
        double startLegal = (CountryFactory.get(player.getId()).startingValues.justiceBuildings[0]);
        // Legal aid centers and prisons are scaled by the starting count and daily output, courts
        // and prosecutors' offices are divided by daily output, and each term is floored at 0.
        result += Math.max((legalCoeff / startLegal) * legalPerDay, 0);

        double courtCoeff = MinistryProductionController.getBuildingDifferentNoAnnex(MinistriesTypeV2.MIN_JUSTICE, MinistriesBuildType.COURT, countryCoeffs);
        double courtPerDay = MinistryBuildingFactory.getBuild(MinistriesBuildType.COURT).getPerDay();
        result += Math.max(courtCoeff / courtPerDay, 0);

        double procuracyCoeff = MinistryProductionController.getBuildingDifferentNoAnnex(MinistriesTypeV2.MIN_JUSTICE, MinistriesBuildType.PROSECUTORS_OFFICE, countryCoeffs);
        double procuracyPerDay = MinistryBuildingFactory.getBuild(MinistriesBuildType.PROSECUTORS_OFFICE).getPerDay();
        result += Math.max(procuracyCoeff / procuracyPerDay, 0);

        double prisonCoeff = MinistryProductionController.getBuildingDifferentNoAnnex(MinistriesTypeV2.MIN_JUSTICE, MinistriesBuildType.PRISON, countryCoeffs);
        double prisonPerDay = MinistryBuildingFactory.getBuild(MinistriesBuildType.PRISON).getPerDay();
        double startPrison = (CountryFactory.get(player.getId()).startingValues.justiceBuildings[3]);
        result += Math.max((prisonCoeff / startPrison) * prisonPerDay, 0);

        // Capped at 1.0 and divided by 3 in the factor below, buildings add at most a third.
        result = Math.min(result, 1.0);

        // The research effect is a multiplier, so subtracting 1 keeps only the bonus: 1.2 adds
        // 0.2.
        double resultResearchCoeff = BigResearchController.getCoefEffect(type) - 1;
        double resultOfficersCoeff = OfficersController.getJustisCoeff();
        double resultAvatarChoice = AvatarController.getChanceEvents();

        int chanceValue = RandomHelper.randomBetween(0, 100);

        double coeff = 3;

        // E.g. justice spend 1500 adds 1500 / 1500 / 3 ≈ 0.333 and capped buildings another 0.333,
        // for a factor of about 1.667 with no other bonus; a roll of 80 gives 48 and succeeds,
        // while 86 gives 51.6 and fails.
        double doubleValue = chanceValue / (spendCoeff / coeff + 1 + result / coeff + resultResearchCoeff + resultOfficersCoeff + resultAvatarChoice);
        return doubleValue < 51.0;
    }

    /**
     * Does nothing while a game is loading, so countUpdate does not grow then; otherwise runs one
     * calculation and counts it.
     */
    public static void updateMinistriesStatistic(int month, int currentYear, MinistriesTypeV2 ministries) {
        if (ModelController.isProcessLoadGame()) {
            return;
        }

        switch (ministries) {
            case MIN_POLICE:
                calculationForPolice(month, currentYear);
                break;
            case MIN_SPORT:
                calculationForSport(month, currentYear);
                break;
            case MIN_ENVIRONMENT:
                calculationForEnvironment(month, currentYear);
                break;
            default:
                calculationsForRatePosition();
                break;
        }
        countUpdate++;
    }

}
