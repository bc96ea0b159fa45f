/*
 * Computes the player's victory counters and per-category rating headlines on a background task
 * and publishes them to UI observers through one LiveData. fetchData first builds a Data with the
 * war, religion and ideology counts. It then snapshots thirteen rating lists from
 * HighscoreController under LISTS_LOCK, turns each list into a title with the number in bold, and
 * posts the finished Data. The cached lists stay in the singleton between fetches and are read
 * back through getRatingList. Calls made while a game is loading are ignored.
 */
package com.garvavo.modernage2.controllers;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.enums.HighscoreType;
import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Ideology;

import java.math.BigDecimal;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class VictoryAndCountryRatingsController {
    /**
     * LOCK guards only the creation of the singleton. LISTS_LOCK guards the batch of rating-list
     * assignments in fetchData, so the thirteen fields are replaced as one step.
     */
    private static final Object LOCK = new Object();
    private static final Object LISTS_LOCK = new Object();

    /**
     * Volatile so that a thread seeing a non-null instance outside the lock also sees a fully
     * constructed object.
     */
    private static volatile VictoryAndCountryRatingsController instance;

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both
     * passed the first test from each creating an instance.
     */
    public static VictoryAndCountryRatingsController getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new VictoryAndCountryRatingsController();
                }
            }
        }
        return instance;
    }

    /**
     * Written only with postValue from the background task, so observers receive each update on
     * the main thread.
     */
    private final MutableLiveData<Data> observableData = new MutableLiveData<>();

    /**
     * Each list is null until the first fetchData task assigns it, and getRatingList returns these
     * references as they stand.
     */
    private List<Pair<Integer, BigDecimal>> armyRatingList;
    private List<Pair<Integer, BigDecimal>> incomeRatingList;
    private List<Pair<Integer, BigDecimal>> populationRatingList;
    private List<Pair<Integer, BigDecimal>> productionRatingList;
    private List<Pair<Integer, BigDecimal>> tourismRatingList;
    private List<Pair<Integer, BigDecimal>> sportRatingList;
    private List<Pair<Integer, BigDecimal>> educationRatingList;
    private List<Pair<Integer, BigDecimal>> healthcareRatingList;
    private List<Pair<Integer, BigDecimal>> industryRatingList;
    private List<Pair<Integer, BigDecimal>> innovationRatingList;
    private List<Pair<Integer, BigDecimal>> housingStockRatingList;
    private List<Pair<Integer, BigDecimal>> civilRightsRatingList;
    private List<Pair<Integer, BigDecimal>> safetyRatingList;

    /**
     * Holds fixed victory counters plus a per-category title map. The background task fills the
     * map before the object is posted.
     */
    public static class Data {
        public final int warWin;
        public final int religionWin;
        public final int ideologyWin;

        private final Map<HighscoreType, String> ratingTitles = new EnumMap<>(HighscoreType.class);

        public Data(int warWin, int religionWin, int ideologyWin) {
            this.warWin = warWin;
            this.religionWin = religionWin;
            this.ideologyWin = ideologyWin;
        }

        /**
         * warWin is the number of countries annexed by the player. religionWin and ideologyWin
         * count every annexed country and every listed country whose religion or ideology matches
         * the current one. Both start at 1, so two matching annexed countries plus one matching
         * country give 4.
         */
        private static Data createVictoryData() {
            int warWin = AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId()).size();

            ReligionType currentReligion = ModelController.getReligion().getCurrentReligion();
            Ideology ideology = ModelController.getIdeology();

            int religionWin = 1;
            int ideologyWin = 1;

            for (AnnexedCountry annexed : ModelController.getAnnexed()) {
                if (annexed.getReligionType().equals(currentReligion)) {
                    religionWin++;
                }
                if (annexed.getIdeologyType().equals(ideology.getCurrentIdeology())) {
                    ideologyWin++;
                }
            }

            for (Country country : ModelController.getCountry()) {
                if (country.getReligion().equals(currentReligion)) {
                    religionWin++;
                }
                if (country.getIdeology().equals(ideology.getCurrentIdeology())) {
                    ideologyWin++;
                }
            }

            return new Data(warWin, religionWin, ideologyWin);
        }

        public void putRatingTitle(HighscoreType type, String title) {
            ratingTitles.put(type, title);
        }

        /**
         * Categories skipped because their list was null have no entry, so callers get an empty
         * string instead of null.
         */
        public String getRatingTitle(HighscoreType type) {
            String title = ratingTitles.get(type);
            return title == null ? "" : title;
        }
    }

    public LiveData<Data> getObservableData() {
        return observableData;
    }

    /**
     * Returns at once while a game is loading. Otherwise the work runs through
     * TimerController.execute, and this method returns before the Data is ready.
     */
    public void fetchData() {
        if (ModelController.isProcessLoadGame()) {
            return;
        }

        TimerController.execute(() -> {
            Data data = Data.createVictoryData();

            // All thirteen fields are reassigned under the lock. Innovation, housing stock and
            // civil rights take the science, house-communal and justice lists.
            synchronized (LISTS_LOCK) {
                armyRatingList = HighscoreController.getArmyRatingList();
                incomeRatingList = HighscoreController.getIncomeRatingList();
                populationRatingList = HighscoreController.getPopulationRatingList();
                productionRatingList = HighscoreController.getProductionRatingList();
                tourismRatingList = HighscoreController.getTourismRatingList();
                sportRatingList = HighscoreController.getSportRatingList();
                educationRatingList = HighscoreController.getEducationRatingList();
                healthcareRatingList = HighscoreController.getHealthcareRatingList();
                industryRatingList = HighscoreController.getIndustryRatingList();
                innovationRatingList = HighscoreController.getScienceRatingList();
                housingStockRatingList = HighscoreController.getHouseCommunalRatingList();
                civilRightsRatingList = HighscoreController.getJusticeRatingList();
                safetyRatingList = HighscoreController.getSafetyRatingList();
            }

            // Only types returned by HighscoreType.getRatings get titles. A type whose list is
            // null is left without one and later reads as an empty string.
            for (HighscoreType type : HighscoreType.getRatings()) {
                List<Pair<Integer, BigDecimal>> ratingList = getRatingList(type);
                if (ratingList == null) {
                    continue;
                }

                String ratingTitle = getRatingTitle(type, ratingList);
                data.putRatingTitle(type, ratingTitle);
            }

            observableData.postValue(data);
        });
    }

    /**
     * The local highscore string must parse as an int; otherwise NumberFormatException ends the
     * task before postValue. The number is formatted into the header, then every occurrence of its
     * digits is wrapped in bold tags. With maxRate 3 and the header "Place 3", the result is
     * "Place <b>3</b>", and any "13" in the same header would also get its 3 wrapped.
     */
    private String getRatingTitle(HighscoreType type, List<Pair<Integer, BigDecimal>> ratingList) {
        int maxRate = Integer.parseInt(HighscoreController.getLocalHighscore(type, ratingList));
        String title = GameEngineController.getString(HighscoreType.getHeaderId(type), maxRate);
        return title.replace(String.valueOf(maxRate), "<b>" + maxRate + "</b>");
    }

    /**
     * Maps a rating category to its cached list. Returns null before the first fetch and for any
     * type not listed in the switch.
     */
    public List<Pair<Integer, BigDecimal>> getRatingList(HighscoreType type) {
        switch (type) {
            case ARMY: return armyRatingList;
            case INCOME: return incomeRatingList;
            case POPULATION: return populationRatingList;
            case PRODUCTION: return productionRatingList;
            case TOURISM: return tourismRatingList;
            case SPORT: return sportRatingList;
            case EDUCATION: return educationRatingList;
            case HEALTHCARE: return healthcareRatingList;
            case INDUSTRY: return industryRatingList;
            case INNOVATION: return innovationRatingList;
            case HOUSING_STOCK: return housingStockRatingList;
            case CIVIL_RIGHTS: return civilRightsRatingList;
            case SAFETY: return safetyRatingList;
            default: return null;
        }
    }
}
