/*
 * Ranks the player's country against the other countries in thirteen categories and syncs four of
 * them with Google Play Games leaderboards. Each get*RatingList method builds one (country id,
 * score) pair per country, adds the player's own score and sorts the list so that index 0 is first
 * place. getLocalHighscore turns such a sorted list into the player's 1-based position.
 * loadAllLeaderboards fires asynchronous player-centred queries for four categories, each in
 * all-time and daily form, and stores each rank through ModelController. The last query clears the
 * shared isLoading flag and notifies the single registered listener.
 */
package com.garvavo.modernage2.controllers;

import android.util.Pair;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.HighscoreType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.MinistriesType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.MinistryBuildingFactory;
import com.garvavo.modernage2.factories.TradeRatesFactory;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.MinistryBuilding;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.Statistics;
import com.garvavo.modernage2.updated.OnHighscoreLoadedListener;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.widgets.CustomSeekBarView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All members are static, so the listener and the loading flag are shared by every caller in the
 * process.
 */
public class HighscoreController {

    /**
     * Per-building weights for the sport rating, applied by weightedSum to building counts
     * position by position.
     */
    public static final BigDecimal LOWEST_SPORT_WEIGHT = new BigDecimal("0.003");
    public static final BigDecimal LOW_SPORT_WEIGHT = new BigDecimal("0.005");
    public static final BigDecimal MID_SPORT_WEIGHT = new BigDecimal("0.01");
    public static final BigDecimal HIGH_SPORT_WEIGHT = new BigDecimal("0.1");

    /**
     * The order is lowest, low, high, mid, so the third count in a vector gets 0.1 and the fourth
     * gets 0.01.
     */
    public static final BigDecimal[] SPORT_WEIGHTS = {LOWEST_SPORT_WEIGHT, LOW_SPORT_WEIGHT, HIGH_SPORT_WEIGHT, MID_SPORT_WEIGHT};

    /**
     * Holds at most one listener; a new registration replaces the previous one.
     */
    private static OnHighscoreLoadedListener listener;

    /**
     * Set by loadAllLeaderboards and cleared only on paths where isLastLoad is true, so a second
     * batch cannot start while that final query is pending.
     */
    private static boolean isLoading = false;

    public static void setHighscoreListener(OnHighscoreLoadedListener listener){
        HighscoreController.listener = listener;
    }

    public static void removeHighscoreListener(){
        listener = null;
    }

    /**
     * Returns false as soon as any category returned by HighscoreType.getTypes still has the
     * stored value -1, and true for an empty set of types.
     */
    public static boolean isAllScoreCached(boolean inclVirtual) {
        for (HighscoreType highscoreType : HighscoreType.getTypes(inclVirtual)) {
            if(ModelController.getHighscore(highscoreType) == -1){
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a category to the string resource for its ranking title.
     */
    public static int getHeader(HighscoreType type) {
        switch (type) {
            // The default label sits on the ARMY case, so the 24-hour types and any unlisted type
            // get the army title.
            default:
            case ARMY:
                return R.string.title_ranking_by_army;
            case INCOME:
                return R.string.title_ranking_by_income_per_day;
            case PRODUCTION:
                return R.string.title_ranking_by_industrial_development;
            case POPULATION:
                return R.string.title_ranking_by_population;
            case TOURISM:
                return R.string.position_of_state_in_tourism;
            case INNOVATION:
                return R.string.position_state_due_level_of_innovations;
            case HOUSING_STOCK:
                return R.string.position_state_due_quality_house_stock;
            case HEALTHCARE:
                return R.string.position_state_due_level_health;
            case EDUCATION:
                return R.string.position_state_due_educational_level;
            case INDUSTRY:
                return R.string.position_state_due_infrastructure_level;
            case SAFETY:
                return R.string.position_state_due_security_level;
            case SPORT:
                return R.string.position_rate_sporting_countries;
            case CIVIL_RIGHTS:
                return R.string.position_state_due_justice_level;
        }
    }

    /**
     * The list must already be sorted for the given category, as the get*RatingList methods return
     * it, because the position is read from its order.
     */
    public static String getLocalHighscore(HighscoreType highscoreType, List<Pair<Integer, BigDecimal>> list) {
        int mainCountryPosition;
        // Nine categories share one lookup; the four helpers below run the same search and differ
        // only in name.
        switch(highscoreType) {
            case TOURISM:
            case PRODUCTION:
            case EDUCATION:
            case INNOVATION:
            case HEALTHCARE:
            case INDUSTRY:
            case SAFETY:
            case SPORT:
            case CIVIL_RIGHTS:
                mainCountryPosition = getProductionHighscore(list);
                break;
            case POPULATION:
                mainCountryPosition = getPopulationHighscore(list);
                break;
            case INCOME:
                mainCountryPosition = getIncomeHighscore(list);
                break;
            case HOUSING_STOCK:
                // This category ignores the list and returns a position saved in Shared under this
                // key, with 181 used when nothing is stored.
                mainCountryPosition = Shared.getInt("HouseCommunalRatePositio", 181);
                break;
            case ARMY:
                mainCountryPosition = getArmyHighscore(list);
                break;
            default:
                mainCountryPosition = 0;
                break;
        }
        return String.valueOf(mainCountryPosition);
    }

    /**
     * Linear search for the player's id. It returns the index plus one, so the top entry gives 1,
     * and returns 0 when the player is not in the list.
     */
    private static int getArmyHighscore(List<Pair<Integer, BigDecimal>> populationRatingList) {
        for (int i = 0; i < populationRatingList.size(); i++) {
            if(populationRatingList.get(i).first == ModelController.getPlayer().getId()){
                return i + 1;
            }
        }
        return 0;
    }

    private static int getIncomeHighscore(List<Pair<Integer, BigDecimal>> populationRatingList) {
        for (int i = 0; i < populationRatingList.size(); i++) {
            if(populationRatingList.get(i).first == ModelController.getPlayer().getId()){
                return i + 1;
            }
        }
        return 0;
    }

    private static int getPopulationHighscore(List<Pair<Integer, BigDecimal>> populationRatingList) {
        for (int i = 0; i < populationRatingList.size(); i++) {
            if(populationRatingList.get(i).first == ModelController.getPlayer().getId()){
                return i + 1;
            }
        }
        return 0;
    }

    private static int getProductionHighscore(List<Pair<Integer, BigDecimal>> populationRatingList) {
        for (int i = 0; i < populationRatingList.size(); i++) {
            if(populationRatingList.get(i).first == ModelController.getPlayer().getId()){
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Skips the whole batch while an earlier batch is still loading or when no network is
     * available.
     */
    public static void loadAllLeaderboards(){
        if (!isLoading && GameEngineController.isNetworkAvailable()) {
            // Set before any query starts; the POPULATION request, the only one with isLastLoad
            // true, is responsible for clearing it.
            isLoading = true;
            loadLeaderboardRank(HighscoreType.ARMY_24H, false);
            loadLeaderboardRank(HighscoreType.INCOME_24H, false);
            loadLeaderboardRank(HighscoreType.PRODUCTION_24H, false);
            loadLeaderboardRank(HighscoreType.POPULATION_24H, false);
            loadLeaderboardRank(HighscoreType.ARMY, false);
            loadLeaderboardRank(HighscoreType.INCOME, false);
            loadLeaderboardRank(HighscoreType.PRODUCTION, false);
            // Only this call passes true, so the listener fires and the flag clears when the
            // POPULATION query finishes, whether or not the other seven queries have completed.
            loadLeaderboardRank(HighscoreType.POPULATION, true);
        }
    }

    /**
     * Requests one score centred on the player for the category's leaderboard and time span, then
     * derives a rank. The rank is stored only when it differs from the cached one. Every exit path
     * reached with isLastLoad true clears isLoading, including the early returns and the no-client
     * branch.
     */
    private static void loadLeaderboardRank(HighscoreType highscoreType, boolean isLastLoad){
        BaseActivity base = GameEngineController.getBase();
        // Without an activity or auth controller no query is made, so the last call must still
        // clear the flag here or loading would stay blocked.
        if(base != null && base.authController != null) {
            LeaderboardsClient leaderboardsClient = base.authController.getLeaderboardsClient();
            // Read before the query so the callback can compare the new rank with the cached one.
            int lastPlayerRank = ModelController.getHighscore(highscoreType);
            // The arguments are leaderboard id, time span, collection 0, one result, and a forced
            // reload.
            leaderboardsClient.loadPlayerCenteredScores(
                            getLeaderBoardIdByType(highscoreType),
                            getTimeSpan(highscoreType), 0,
                            1, true
                    )
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {

                            AnnotatedData<LeaderboardsClient.LeaderboardScores> result = task.getResult();
                            // A null result ends the callback early; the listener is not notified
                            // on this path.
                            if (result == null) {
                                if(isLastLoad) isLoading = false;
                                KievanLog.google("HighscoreController -> An error occurred while getting task result. Result is null.");
                                return;
                            }

                            LeaderboardScoreBuffer data = result.get().getScores();
                            LeaderboardScore topResult = null;
                            // With maxResults 1, topResult is the player-centred entry when the
                            // buffer has one; a failed read only logs and leaves it null.
                            if(data.getCount() > 0){
                                try {
                                    topResult = data.get(0);
                                } catch (Exception e) {
                                    KievanLog.error(e.getMessage());
                                    e.printStackTrace();
                                }
                            }

                            // Picks the public variant whose time span matches the requested one,
                            // because the rank and score fields come from it.
                            LeaderboardVariant timeSpanVariant = null;
                            for (LeaderboardVariant v : result.get().getLeaderboard().getVariants()) {
                                if (v.getCollection() == LeaderboardVariant.COLLECTION_PUBLIC &&
                                        v.getTimeSpan() == getTimeSpan(highscoreType)) {
                                    timeSpanVariant = v;
                                    break;
                                }
                            }

                            // The buffer is released before returning so the scores it holds are
                            // freed.
                            if(timeSpanVariant == null){
                                if(isLastLoad) isLoading = false;
                                result.get().release();
                                KievanLog.google("HighscoreController -> An error occurred while getting variant. Variant is null.");
                                return;
                            }

                            // The long rank is cast to int.
                            int newPlayerRank = (int) timeSpanVariant.getPlayerRank();
                            // When the variant has no player info or reports -1, the rank falls
                            // back. It uses the returned entry's rank if the player has a positive
                            // raw score and that rank is positive; otherwise it uses the total
                            // number of scores. For example, raw score 1200 and entry rank 57 give
                            // 57, while raw score 0 with 3400 scores gives 3400.
                            if (!timeSpanVariant.hasPlayerInfo() || newPlayerRank == -1){
                                newPlayerRank = (int) ((topResult != null && timeSpanVariant.getRawPlayerScore() > 0 && topResult.getRank() > 0)
                                        ? topResult.getRank()
                                        : timeSpanVariant.getNumScores());
                            }

                            // Writes only on change, so an unchanged rank causes no store.
                            if (lastPlayerRank != newPlayerRank) {
                                ModelController.addHighscore(highscoreType, newPlayerRank);
                            }
                            if(isLastLoad){
                                // The listener is copied into a local first, so a
                                // removeHighscoreListener call between the null check and the call
                                // cannot cause a null dereference.
                                OnHighscoreLoadedListener currentListener = listener;
                                if (currentListener != null) {
                                    currentListener.highscoreLoaded();
                                }
                            }

                            if(isLastLoad) isLoading = false;
                            result.get().release();

                            KievanLog.google("HighscoreController -> Leaderboard loaded. Player rank - " + newPlayerRank);

                        } else {
                            if(isLastLoad) isLoading = false;
                            KievanLog.google("HighscoreController -> An error occurred while querying Leaderboard. Query failed with an exception: " + task.getException());
                        }
                    });
        } else if (isLastLoad) {
            // No query was sent for the last category, so the flag is cleared at once.
            isLoading = false;
        }
    }

    /**
     * The four 24-hour types use the daily span and every other type uses all time; the same value
     * is used for the query and for the variant match.
     */
    private static int getTimeSpan(HighscoreType highscoreType) {
        switch (highscoreType) {
            case ARMY_24H:
            case INCOME_24H:
            case PRODUCTION_24H:
            case POPULATION_24H:
                return LeaderboardVariant.TIME_SPAN_DAILY;
            default:
                return LeaderboardVariant.TIME_SPAN_ALL_TIME;
        }
    }

    /**
     * A 24-hour type and its all-time type share one leaderboard id; only the time span tells them
     * apart.
     */
    public static String getLeaderBoardIdByType(HighscoreType highscoreType) {
        switch (highscoreType) {
            // Types without a leaderboard fall to this default branch.
            default:
                return "";

            case INCOME:
            case INCOME_24H:
                return GameEngineController.getString(R.string.leaderboards_income_id);

            case ARMY:
            case ARMY_24H:
                return GameEngineController.getString(R.string.leaderboards_army_id);

            case PRODUCTION:
            case PRODUCTION_24H:
                return GameEngineController.getString(R.string.leaderboards_production_id);

            case POPULATION:
            case POPULATION_24H:
                return GameEngineController.getString(R.string.leaderboards_population_id);
        }
    }

    /**
     * Each AI country uses its stored military power and the player uses the strength of all
     * units; sorted descending, so the strongest is first.
     */
    public static List<Pair<Integer, BigDecimal>> getArmyRatingList() {
        List<Pair<Integer, BigDecimal>> pairs = new ArrayList<>();
        List<Country> country = ModelController.getCountry();

        for (int i = 0; i < country.size(); i++) {
            pairs.add(new Pair<>(country.get(i).getId(), country.get(i).getMilitaryPower()));
        }
        pairs.add(new Pair<>(ModelController.getPlayer().getId(), ModelController.getPlayer().getAllUnit().getStrength(true)));
        // compareTo is called on the right-hand value, giving a descending order.
        Collections.sort(pairs, (lhs, rhs) -> rhs.second.compareTo(lhs.second));
        return pairs;
    }

    /**
     * Sums each country's base income from CountryFactory with the base incomes of the countries
     * it has annexed, then grows that sum linearly with the days since the start.
     */
    public static List<Pair<Integer, BigDecimal>> getIncomeRatingList() {
        List<Pair<Integer, BigDecimal>> pairs = new ArrayList<>();
        List<Country> country = ModelController.getCountry();

        for (int i = 0; i < country.size(); i++) {
            int countryIncome = CountryFactory.get(country.get(i).getId()).incomes;
            for (int countryId : AnnexationController.getAnnexedCountriesId(country.get(i).getId())) {
                countryIncome += CountryFactory.get(countryId).incomes;
            }
            // The growth is 0.2% of the summed income per day, truncated to a long. For example,
            // 1000 income after 100 days gives 1000 + 1000 × 100 × 0.002 = 1200.
            long incomeWithGrowth = (long) (countryIncome + countryIncome * ModelController.getTime().getDaysForStart() * 0.002);
            pairs.add(new Pair<>(country.get(i).getId(), new BigDecimal(incomeWithGrowth)));
        }
        // The player's value comes from the live daily income, not from the factory formula.
        pairs.add(new Pair<>(ModelController.getPlayer().getId(), PlayerCountry.getIncomePerDay()));

        Collections.sort(pairs, (lhs, rhs) -> rhs.second.compareTo(lhs.second));
        return pairs;
    }

    /**
     * Projects each AI population forward from its last resource update and ranks all countries by
     * population, largest first.
     */
    public static List<Pair<Integer, BigDecimal>> getPopulationRatingList() {
        List<Pair<Integer, BigDecimal>> pairs = new ArrayList<>();
        List<Country> country = ModelController.getCountry();

        for (int i = 0; i < country.size(); i++) {
            // Clamped at 0, so a last-update day later than the current day adds no growth.
            int timeFromCreation = Math.max(ModelController.getTime().getDaysForStart() - country.get(i).getLastUpdateDateResources(), 0);
            // Daily growth times elapsed days. For example, growth 50 over 10 days adds 500 before
            // the stored population is added.
            double countryPopulation = CountriesController.getGrowthPopulation(country.get(i).getId()) * timeFromCreation;
            countryPopulation += country.get(i).getPopulation().longValue();
            pairs.add(new Pair<>(country.get(i).getId(), new BigDecimal(countryPopulation)));
        }
        pairs.add(new Pair<>(ModelController.getPlayer().getId(), PlayerCountry.getPopulation()));

        Collections.sort(pairs, (lhs, rhs) -> rhs.second.compareTo(lhs.second));
        return pairs;
    }

    /**
     * Values each country's output as sell price times product amount, summed over all domestic
     * types and the fossil types returned by getOnlyResources.
     */
    public static List<Pair<Integer, BigDecimal>> getProductionRatingList() {
        List<Pair<Integer, BigDecimal>> pairs = new ArrayList<>();
        List<Country> country = ModelController.getCountry();

        for (int i = 0; i < country.size(); i++) {
            BigDecimal countryProduction = BigDecimal.ZERO;
            for (DomesticBuildingType domesticBuildingType : DomesticBuildingType.values()) {
                // AI countries use their own sell price and createProduct amount for the matching
                // produce type.
                countryProduction = countryProduction.add(TradeRatesFactory.getCountrySellPriceForType(country.get(i), domesticBuildingType.name()).multiply(country.get(i).createProduct(BuildingType.isProduce(domesticBuildingType))));
            }
            for (FossilBuildingType fossilBuildingType : FossilBuildingType.getOnlyResources()) {
                countryProduction = countryProduction.add(TradeRatesFactory.getCountrySellPriceForType(country.get(i), fossilBuildingType.name()).multiply(country.get(i).createProduct(BuildingType.isProduce(fossilBuildingType))));
            }
            pairs.add(new Pair<>(country.get(i).getId(), countryProduction));
        }

        // The player is valued with the sell price from getSellPriceForType with true, times the
        // per-day domestic production or the fossil create bonus.
        BigDecimal countryProduction = BigDecimal.ZERO;
        for (DomesticBuildingType domesticBuildingType : DomesticBuildingType.values()) {
            countryProduction = countryProduction.add(TradeRatesFactory.getSellPriceForType(domesticBuildingType.toString(), true).multiply(DomesticResourcesController.getBuildingProductionPerDay(domesticBuildingType)));
        }
        for(FossilBuildingType fossilType : FossilBuildingType.getOnlyResources()) {
            countryProduction = countryProduction.add(TradeRatesFactory.getSellPriceForType(fossilType.toString(), true).multiply(FossilResourcesController.getCreateBonus(fossilType)));
        }
        pairs.add(new Pair<>(ModelController.getPlayer().getId(), countryProduction));

        Collections.sort(pairs, (lhs, rhs) -> rhs.second.compareTo(lhs.second));
        return pairs;
    }

    /**
     * AI countries keep a fixed starting health value, while the player's value grows with
     * buildings and ministry spend; highest first.
     */
    public static List<Pair<Integer, BigDecimal>> getHealthcareRatingList() {

        List<Pair<Integer, BigDecimal>> list = new ArrayList<>();
        List<Country> countries = ModelController.getCountry();

        for (Country country: countries) {
            list.add(new Pair<>(country.getId(), new BigDecimal(CountryFactory.get(country.getId()).startingValues.healthEffect)));
        }

        PlayerCountry player = ModelController.getPlayer();

        // Weighted building counts times the health spend, truncated to int after the multiply.
        // For example, 10 ambulatories (0.5) and 2 hospitals (0.8) give 1.3; a spend of 3 gives
        // 3.9, which becomes 3.
        int playerHealthLevel = (int) ((
                player.getMinistryBuildingByType(MinistriesBuildType.AMBULATORY).getAmount().longValue() * 0.05 +
                player.getMinistryBuildingByType(MinistriesBuildType.SOCIAL_CENTER).getAmount().longValue() * 0.2 +
                player.getMinistryBuildingByType(MinistriesBuildType.HOSPITAL).getAmount().longValue() * 0.4 +
                player.getMinistryBuildingByType(MinistriesBuildType.DIAGNOSTIC_CENTER).getAmount().longValue() *0.3
                )  * PlayerCountry.getMinistrySpendCount(MinistriesTypeV2.MIN_HEALTH).intValue());

        list.add(new Pair<>(player.getId(), new BigDecimal(playerHealthLevel)));

        Collections.sort(list, (p1, p2) -> p2.second.compareTo(p1.second));

        return list;

    }

    /**
     * Like healthcare but with science buildings, and the player's value is kept as a double
     * without truncation.
     */
    public static List<Pair<Integer, BigDecimal>> getScienceRatingList() {

        List<Pair<Integer, BigDecimal>> list = new ArrayList<>();
        List<Country> countries = ModelController.getCountry();

        for (Country country: countries) {
            list.add(new Pair<>(country.getId(), BigDecimal.valueOf(CountryFactory.get(country.getId()).startingValues.scienceEffect)));
        }

        PlayerCountry player = ModelController.getPlayer();

        double playerScienceLevel = (
                player.getMinistryBuildingByType(MinistriesBuildType.LABORATORY).getAmount().longValue() * 0.01 +
                player.getMinistryBuildingByType(MinistriesBuildType.RESEARCH_UNIVERSITY).getAmount().longValue() * 0.15 +
                player.getMinistryBuildingByType(MinistriesBuildType.RESEARCH_CENTER).getAmount().longValue() * 0.25 +
                player.getMinistryBuildingByType(MinistriesBuildType.OBSERVATORY).getAmount().longValue() * 0.05
                )  * PlayerCountry.getMinistrySpendCount(MinistriesTypeV2.MIN_SCIENCE).intValue();

        // new BigDecimal(double) keeps the exact binary value of the double, while the AI values
        // above go through BigDecimal.valueOf and its decimal string; the sort compares only
        // numeric values.
        list.add(new Pair<>(player.getId(), new BigDecimal(playerScienceLevel)));

        Collections.sort(list, (p1, p2) -> p2.second.compareTo(p1.second));

        return list;

    }

    /**
     * Unlike most lists this one is sorted ascending, so the smallest value ranks first.
     */
    public static List<Pair<Integer, BigDecimal>> getHouseCommunalRatingList() {

        List<Pair<Integer, BigDecimal>> list = new ArrayList<>();
        List<Country> countries = ModelController.getCountry();

        for (Country country: countries) {
            list.add(new Pair<>(country.getId(), BigDecimal.valueOf(CountryFactory.get(country.getId()).startingValues.communalHouseEffects)));
        }

        PlayerCountry player = ModelController.getPlayer();

        // Each term is the shortfall of owned buildings against the count from
        // calculateCountCommunalBuildings, floored at 0, times a weight. No spend factor is
        // applied. For example, 100 houses counted and 60 owned give 40 × 0.003 = 0.12.
        double playerHouseCommunalLevel = (
                Math.max(MinistryProductionController.calculateCountCommunalBuildings(MinistriesBuildType.DISREPAIR_HOUSE).longValue() - player.getMinistryBuildingByType(MinistriesBuildType.DISREPAIR_HOUSE).getAmount().longValue(), 0L) * 0.02 +
                Math.max(MinistryProductionController.calculateCountCommunalBuildings(MinistriesBuildType.HOUSE).longValue() - player.getMinistryBuildingByType(MinistriesBuildType.HOUSE).getAmount().longValue(), 0L) * 0.003 +
                Math.max(MinistryProductionController.calculateCountCommunalBuildings(MinistriesBuildType.MULTILEVEL_PARKING).longValue() - player.getMinistryBuildingByType(MinistriesBuildType.MULTILEVEL_PARKING).getAmount().longValue(), 0L) * 0.01 +
                Math.max(MinistryProductionController.calculateCountCommunalBuildings(MinistriesBuildType.APARTMENT_HOUSE).longValue() - player.getMinistryBuildingByType(MinistriesBuildType.APARTMENT_HOUSE).getAmount().longValue(), 0L) * 0.05
        );

        list.add(new Pair<>(player.getId(), new BigDecimal(playerHouseCommunalLevel)));

        // Ascending order: a lower value places a country nearer the top.
        Collections.sort(list, (p1, p2) -> p1.second.compareTo(p2.second));

        return list;

    }

    /**
     * Like healthcare, using justice buildings and the justice spend, with the player's value
     * truncated to int.
     */
    public static List<Pair<Integer, BigDecimal>> getJusticeRatingList() {

        List<Pair<Integer, BigDecimal>> list = new ArrayList<>();
        List<Country> countries = ModelController.getCountry();

        for (Country country: countries) {
            list.add(new Pair<>(country.getId(), new BigDecimal(CountryFactory.get(country.getId()).startingValues.justiceRating)));
        }

        PlayerCountry player = ModelController.getPlayer();

        // The int cast applies after multiplying by spend. For example, 3 courts and 2 prisons
        // give 0.9, times a spend of 2 gives 1.8, which truncates to 1.
        int playerJusticeLevel = (int) ((
                player.getMinistryBuildingByType(MinistriesBuildType.LEGAL_AID_CENTER).getAmount().longValue() * 0.05 +
                player.getMinistryBuildingByType(MinistriesBuildType.COURT).getAmount().longValue() * 0.1 +
                player.getMinistryBuildingByType(MinistriesBuildType.PROSECUTORS_OFFICE).getAmount().longValue() * 0.2 +
                player.getMinistryBuildingByType(MinistriesBuildType.PRISON).getAmount().longValue() *0.3
                )  * PlayerCountry.getMinistrySpendCount(MinistriesTypeV2.MIN_JUSTICE).intValue());

        list.add(new Pair<>(player.getId(), new BigDecimal(playerJusticeLevel)));

        Collections.sort(list, (p1, p2) -> p2.second.compareTo(p1.second));

        return list;


    }



    /**
     * Recalculates the player's seven crime statistics, writes them into the player's Statistics
     * object, then takes crimes per 100,000 as the player's score. Countries are ranked ascending,
     * so the lowest figure is first.
     */
    public static List<Pair<Integer, BigDecimal>> getSafetyRatingList() {

        List<Pair<Integer, BigDecimal>> list = new ArrayList<>();
        List<Country> countries = ModelController.getCountry();

        for (Country country: countries) {
            list.add(new Pair<>(country.getId(), BigDecimal.valueOf(CountryFactory.get(country.getId()).startingValues.policeStatistic)));
        }

        PlayerCountry player = ModelController.getPlayer();

        // This object is changed in place by the setPoliceStatistic calls below.
        Statistics currentStats = player.getMinistryStatistics();

        // The default police buildings serve as the baseline; by the pairing below, index 0 is the
        // car fleet, 1 the department, 2 the rehabilitation centre and 3 the academy.
        List<MinistryBuilding> defaultBuildings = MinistryBuildingFactory.createDefaultPoliceBuildings(player.getId());

        double diffCarsPercent = MinistryProductionController.getDifferenceBuilding(player.getMinistryBuildingByType(MinistriesBuildType.CAR_FLEET), defaultBuildings.get(0));
        double diffAcademyPercent = MinistryProductionController.getDifferenceBuilding(player.getMinistryBuildingByType(MinistriesBuildType.POLICE_ACADEMY), defaultBuildings.get(3));
        double diffRehabCenterPercent = MinistryProductionController.getDifferenceBuilding(player.getMinistryBuildingByType(MinistriesBuildType.REHABILITATION_CENTER), defaultBuildings.get(2));
        double diffDepartmentPercent = MinistryProductionController.getDifferenceBuilding(player.getMinistryBuildingByType(MinistriesBuildType.POLICE_DEPARTMENT), defaultBuildings.get(1));

        // Spend as a share of the seek bar's maximum, halved. For example, spend 5 of 10 segments
        // gives 0.25.
        double budgetAdding = PlayerCountry.getMinistrySpendCount(MinistriesTypeV2.MIN_POLICE).intValue() * 0.5 / CustomSeekBarView.getSegmentsMax();
        // Sum of the police, Interpol and crime coefficients.
        double interpolAdding = OfficersController.getPoliceCoeff() + InternationalOrganizationController.getInterpol() + AvatarController.getCrime();
        // The sum is capped at 0.99, so for sums up to 1 the factor stays between 0.01 and 1. For
        // example, a sum of 0.3 gives 0.7.
        interpolAdding = 1 - Math.min(interpolAdding, 1 - 0.01);
        // The variable is reused to hold a weighted mix of the four building differences, capped
        // at 49.
        diffCarsPercent = Math.min(49, diffCarsPercent * 0.01 + diffDepartmentPercent * 0.1 + diffAcademyPercent * 0.3 + diffRehabCenterPercent * 0.2);
        // Dividing by 100 turns the capped figure into a fraction of at most 0.49, which is
        // subtracted along with the budget share.
        double communalPercent = 1 - budgetAdding - diffCarsPercent / 100;

        // Each count scales with population per 40,000,000 and has its own minimum. For example,
        // 40,000,000 people, communalPercent 0.5 and factor 0.7 give 40,000,000 × 0.5 × 4,000 /
        // 40,000,000 × 0.7 = 1400 murders; the floor here is 4.
        currentStats.setPoliceStatistic(MinistriesType.Police.Statistic.PREMEDITATED_MURDER, (long) Math.max(4, PlayerCountry.getPopulation().longValue() * communalPercent * 4_000 / 40_000_000 * interpolAdding));
        currentStats.setPoliceStatistic(MinistriesType.Police.Statistic.ROAD_ACCIDENTS, (long) Math.max(35, PlayerCountry.getPopulation().longValue() * communalPercent * 35_000 / 40_000_000 * interpolAdding));
        currentStats.setPoliceStatistic(MinistriesType.Police.Statistic.HOOLIGANISM, (long) Math.max(5, PlayerCountry.getPopulation().longValue() * communalPercent * 5_000 / 40_000_000 * interpolAdding));
        currentStats.setPoliceStatistic(MinistriesType.Police.Statistic.KIDNAPPING, (long) Math.max(0, PlayerCountry.getPopulation().longValue() * communalPercent * 400 / 40_000_000 * interpolAdding));
        currentStats.setPoliceStatistic(MinistriesType.Police.Statistic.CARJACKING, (long) Math.max(8, PlayerCountry.getPopulation().longValue() * communalPercent * 8_000 / 40_000_000 * interpolAdding));
        currentStats.setPoliceStatistic(MinistriesType.Police.Statistic.THEFT, (long) Math.max(300, PlayerCountry.getPopulation().longValue() * communalPercent * 300_000 / 40_000_000 * interpolAdding));
        currentStats.setPoliceStatistic(MinistriesType.Police.Statistic.FRAUD, (long) Math.max(55, PlayerCountry.getPopulation().longValue() * communalPercent * 55_000 / 40_000_000 * interpolAdding));

        // Called only after all seven statistics have been written, so any reading of them in this
        // call sees the new values.
        double playerSafetyLevel = MinistriesController.calculateCrimesPer100_000();

        list.add(new Pair<>(player.getId(), new BigDecimal(playerSafetyLevel)));

        Collections.sort(list, (p1, p2) -> p1.second.compareTo(p2.second));

        return list;

    }

    /**
     * AI countries use a fixed starting tourism rating and the player uses AttractionController's
     * calculated rating; highest first.
     */
    public static List<Pair<Integer, BigDecimal>> getTourismRatingList() {

        List<Pair<Integer, BigDecimal>> list = new ArrayList<>();
        List<Country> countries = ModelController.getCountry();

        for (Country country: countries) {
            list.add(new Pair<>(country.getId(), new BigDecimal(CountryFactory.get(country.getId()).startingValues.tourismRating)));
        }

        PlayerCountry player = ModelController.getPlayer();

        list.add(new Pair<>(player.getId(), new BigDecimal(AttractionController.calculatePlayerRating())));

        Collections.sort(list, (p1, p2) -> p2.second.compareTo(p1.second));

        return list;

    }

    /**
     * Ranks infrastructure. Roads of each kind weigh 0.0001 per unit and ports up to 0.2; the sum
     * times spend is truncated to int.
     */
    public static List<Pair<Integer, BigDecimal>> getIndustryRatingList() {

        List<Pair<Integer, BigDecimal>> list = new ArrayList<>();
        List<Country> countries = ModelController.getCountry();

        for (Country country: countries) {
            list.add(new Pair<>(country.getId(), new BigDecimal(CountryFactory.get(country.getId()).startingValues.infrastructureRating)));
        }

        PlayerCountry player = ModelController.getPlayer();

        // Because of the truncation, a weighted sum times spend below 1 gives 0. For example, 5000
        // units of car road alone give 0.5, and with a spend of 1 that becomes 0.
        int playerDevelopmentLevel = (int) ((
                player.getMinistryBuildingByType(MinistriesBuildType.BIKE_ROAD).getAmount().longValue() * 0.0001 +
                player.getMinistryBuildingByType(MinistriesBuildType.RAILWAY_ROAD).getAmount().longValue() * 0.0001 +
                player.getMinistryBuildingByType(MinistriesBuildType.UNDERGROUND).getAmount().longValue() * 0.0001 +
                player.getMinistryBuildingByType(MinistriesBuildType.CAR_ROAD).getAmount().longValue() * 0.0001 +
                player.getMinistryBuildingByType(MinistriesBuildType.HELIPAD).getAmount().longValue() * 0.01 +
                player.getMinistryBuildingByType(MinistriesBuildType.AIRPORT).getAmount().longValue() * 0.05 +
                player.getMinistryBuildingByType(MinistriesBuildType.SEA_PORT).getAmount().longValue() * 0.1 +
                player.getMinistryBuildingByType(MinistriesBuildType.SPACE_PORT).getAmount().longValue() * 0.2
                )  * PlayerCountry.getMinistrySpendCount(MinistriesTypeV2.MIN_INFRASTRUCTURE).intValue());

        list.add(new Pair<>(player.getId(), new BigDecimal(playerDevelopmentLevel)));

        Collections.sort(list, (p1, p2) -> p2.second.compareTo(p1.second));

        return list;

    }

    /**
     * Like healthcare, using education buildings and the education spend, with the result
     * truncated to int.
     */
    public static List<Pair<Integer, BigDecimal>> getEducationRatingList() {

        List<Pair<Integer, BigDecimal>> list = new ArrayList<>();
        List<Country> countries = ModelController.getCountry();

        for (Country country: countries) {
            list.add(new Pair<>(country.getId(), new BigDecimal(CountryFactory.get(country.getId()).startingValues.educationEffect)));
        }

        PlayerCountry player = ModelController.getPlayer();

        int playerEducationLevel = (int) ((
                player.getMinistryBuildingByType(MinistriesBuildType.NURSERY_SCHOOL).getAmount().longValue() * 0.03 +
                player.getMinistryBuildingByType(MinistriesBuildType.SCHOOL).getAmount().longValue() * 0.09 +
                player.getMinistryBuildingByType(MinistriesBuildType.UNIVERSITY).getAmount().longValue() * 0.3 +
                player.getMinistryBuildingByType(MinistriesBuildType.COLLEGE).getAmount().longValue() *0.15
        )  * PlayerCountry.getMinistrySpendCount(MinistriesTypeV2.MIN_EDUCATION).intValue());

        list.add(new Pair<>(player.getId(), new BigDecimal(playerEducationLevel)));

        Collections.sort(list, (p1, p2) -> p2.second.compareTo(p1.second));

        return list;

    }

    /**
     * Rounds to five decimal places half up. For example, 0.0123456 becomes 0.01235.
     */
    private static BigDecimal scale(BigDecimal num) {
        return num.setScale(5, RoundingMode.HALF_UP);
    }

    /**
     * Multiplies each count by the weight at the same index and adds them up, stopping at the
     * shorter array. Zero counts are skipped, since they add nothing. For example, {2, 0, 1, 3}
     * with SPORT_WEIGHTS gives 0.006 + 0.1 + 0.03 = 0.136.
     */
    private static BigDecimal weightedSum(int[] vector, BigDecimal[] weights) {
        BigDecimal sum = BigDecimal.ZERO;
        int count = Math.min(vector.length, weights.length);
        for (int i = 0; i < count; i++) {
            int value = vector[i];
            if (value == 0) {
                continue;
            }
            BigDecimal weight = weights[i];
            BigDecimal part = weight.multiply(BigDecimal.valueOf(value));
            sum = sum.add(part);
        }
        return sum;
    }

    /**
     * Same as the int version, for counts held as longs.
     */
    private static BigDecimal weightedSum(long[] vector, BigDecimal[] weights) {
        BigDecimal sum = BigDecimal.ZERO;
        int count = Math.min(vector.length, weights.length);
        for (int i = 0; i < count; i++) {
            long value = vector[i];
            if (value == 0) {
                continue;
            }
            BigDecimal weight = weights[i];
            BigDecimal part = weight.multiply(BigDecimal.valueOf(value));
            sum = sum.add(part);
        }
        return sum;
    }

    /**
     * AI countries score their starting sport building counts times their sport factor; the player
     * scores owned sport buildings times sport spend. Both are rounded by scale and sorted highest
     * first.
     */
    public static List<Pair<Integer, BigDecimal>> getSportRatingList() {
        List<Pair<Integer, BigDecimal>> list = new ArrayList<>();

        PlayerCountry player = ModelController.getPlayer();
        int playerId = player.getId();

        for (Country country: ModelController.getCountry()) {
            int countryId = country.getId();
            // Skips an entry with the player's id, so the player appears only once, through the
            // value added below.
            if (countryId == playerId) {
                continue;
            }

            CountryFactory factory = CountryFactory.get(countryId);
            BigDecimal rate = weightedSum(factory.startingValues.sportBuildings, SPORT_WEIGHTS);
            rate = rate.multiply(BigDecimal.valueOf(factory.sport));
            list.add(new Pair<>(countryId, scale(rate)));
        }

        // The order rink, pool, stadium, autodrome pairs with SPORT_WEIGHTS, giving the stadium
        // 0.1 and the autodrome 0.01.
        long[] buildingCounts = new long[] {
            player.getMinistryBuildingByType(MinistriesBuildType.RINK).getAmount().longValue(),
            player.getMinistryBuildingByType(MinistriesBuildType.SWIMMING_POOL).getAmount().longValue(),
            player.getMinistryBuildingByType(MinistriesBuildType.STADIUM).getAmount().longValue(),
            player.getMinistryBuildingByType(MinistriesBuildType.AUTODROME).getAmount().longValue()
        };
        BigDecimal rate = weightedSum(buildingCounts, SPORT_WEIGHTS);
        // For example, a weighted sum of 0.136 with a spend of 4 gives 0.544, stored as 0.54400
        // after scale.
        rate = BigDecimal.valueOf(PlayerCountry.getMinistrySpendCount(MinistriesTypeV2.MIN_SPORT).intValue()).multiply(rate);
        list.add(new Pair<>(playerId, scale(rate)));
        Collections.sort(list, (p1, p2) -> p2.second.compareTo(p1.second));
        return list;
    }
}
