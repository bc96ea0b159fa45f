/*
 * Builds a three-count win summary for the player and publishes it through LiveData. A single
 * shared instance is reached through getInstance. fetchData does the counting on TimerController's
 * worker pool and posts the result. Observers read it from getObservableData. The summary holds
 * the player's annexations, plus how many annexed and other countries share the current religion
 * and the current ideology.
 */
package com.garvavo.modernage2.controllers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Ideology;

public class StatisticsWinController {
    private final static Object LOCK = new Object();
    /**
     * Double-checked locking in getInstance relies on this field being volatile, so a thread that
     * sees it non-null also sees a fully built object.
     */
    private static volatile StatisticsWinController instance;
    /**
     * Has no value until the first fetchData posts one, so observers receive nothing before that.
     */
    private final MutableLiveData<Data> observableData = new MutableLiveData<>();

    public static StatisticsWinController getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new StatisticsWinController();
                }
            }
        }
        return instance;
    }

    public StatisticsWinController() {

    }

    public LiveData<Data> getObservableData() {
        return observableData;
    }

    /**
     * Does nothing while a saved game is loading. Otherwise it counts off the main thread and
     * delivers the result with postValue, which is meant for calls from background threads.
     */
    public void fetchData() {
        if (ModelController.isProcessLoadGame()) {
            return;
        }
        TimerController.execute(() -> {
            // warWin is the number of entries AnnexationController returns for the player's id.
            int annexedCount = AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId()).size();
            // Both counts start at 1, so each result is one more than the matches found. For
            // example, two annexed countries and one other country sharing the current religion
            // give religionWin 4.
            int religionWinCount = 1;
            int ideologyWinCount =  1;
            ReligionType religionType = ModelController.getReligion().getCurrentReligion();
            Ideology ideology = ModelController.getIdeology();
            for (AnnexedCountry annexedCountry : ModelController.getAnnexed()) {
                if (annexedCountry.getReligionType().equals(religionType)) {
                    religionWinCount++;
                }
                if (annexedCountry.getIdeologyType().equals(ideology.getCurrentIdeology())) {
                    ideologyWinCount++;
                }
            }
            for (Country country : ModelController.getCountry()) {
                if (country.getReligion().equals(religionType)) {
                    religionWinCount++;
                }
                if (country.getIdeology().equals(ideology.getCurrentIdeology())) {
                    ideologyWinCount++;
                }
            }
            Data data = new Data(annexedCount, religionWinCount, ideologyWinCount);
            observableData.postValue(data);
        });
    }

    /**
     * Immutable snapshot of the three counts; the no-argument constructor sets all of them to 0.
     */
    public static class Data {
        public final int warWin;
        public final int religionWin;
        public final int ideologyWin;

        public Data() {
            this.warWin = 0;
            this.religionWin = 0;
            this.ideologyWin = 0;
        }

        public Data(int warWin, int religionWin, int ideologyWin) {
            this.warWin = warWin;
            this.religionWin = religionWin;
            this.ideologyWin = ideologyWin;
        }
    }
}
