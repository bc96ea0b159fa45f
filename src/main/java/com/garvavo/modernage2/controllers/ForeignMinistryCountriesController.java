/*
 * Keeps a sortable list of per-country diplomacy summaries for the foreign ministry screen and
 * publishes it through LiveData. A single instance, created lazily under the static LOCK, rebuilds
 * countriesData from ModelController's countries, sorts it by the current SortCountryType and
 * posts a copy. fetchData and updateDataOnCreate both reset the sort to name order; the first
 * rebuilds on TimerController, the second on the calling thread. sort only re-sorts the existing
 * rows, so it shows no country changes until the next rebuild.
 */
package com.garvavo.modernage2.controllers;

import android.os.Build;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.interfaces.SortCountriesController;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.DiplomacyAssets;
import com.garvavo.modernage2.utils.LocaleManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForeignMinistryCountriesController implements SortCountriesController {

    /**
     * volatile makes the double-checked creation in getInstance see a fully built instance once it
     * is non-null.
     */
    private static volatile ForeignMinistryCountriesController instance;
    static final Object LOCK = new Object();
    public final List<Data> countriesData;
    /**
     * Starts in name order and is reset to it by fetchData and updateDataOnCreate, so a chosen
     * order lasts only until the next fetch.
     */
    private SortCountryType currentSortType = SortCountryType.NAME_DOWN;
    private final MutableLiveData<List<Data>> countriesDataObservable = new MutableLiveData<>();
    private final MutableLiveData<Boolean> noCountriesObservable = new MutableLiveData<>(false);

    public ForeignMinistryCountriesController() {
        // From Android O on, a copy-on-write list lets readers of the public countriesData iterate
        // during a rebuild. Older versions use a plain list, which is guarded by LOCK, so readers
        // elsewhere copy it under LOCK too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            countriesData = new CopyOnWriteArrayList<>();
        } else {
            countriesData = new ArrayList<>();
        }
    }

    public static ForeignMinistryCountriesController getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ForeignMinistryCountriesController();
                }
            }
        }
        return instance;
    }

    public LiveData<List<Data>> getCountriesDataObservable() {
        return countriesDataObservable;
    }

    public LiveData<Boolean> getNoCountriesObservable() {
        return noCountriesObservable;
    }

    public void fetchData() {
        currentSortType = SortCountryType.NAME_DOWN;
        updateDataAsync();
    }

    public void updateDataAsync() {
        TimerController.post(() -> updateData());
    }

    public void updateDataOnCreate() {
        currentSortType = SortCountryType.NAME_DOWN;
        updateData();
    }

    /**
     * Rebuild, sort and post happen under one hold of LOCK, so no reader sees an unsorted or
     * half-filled list. The inner methods lock LOCK again, which is allowed because Java monitors
     * are reentrant.
     */
    public void updateData() {
        synchronized (LOCK) {
            createCountriesData();
            sortCountriesData();
            // A fresh copy is posted so observers never hold the live list that the next rebuild
            // clears.
            countriesDataObservable.postValue(new ArrayList<>(countriesData));
            noCountriesObservable.postValue(countriesData.isEmpty());
        }
    }

    private void createCountriesData() {
        synchronized (LOCK) {
            countriesData.clear();
            for (Country country : ModelController.getCountry()) {
                countriesData.add(new Data(country));
            }
        }
    }

    private void sortCountriesData() {
        synchronized (LOCK) {
            final Collator collator = Collator.getInstance(LocaleManager.getAppLocale().locale);
            if (currentSortType == SortCountryType.NAME_DOWN) {
                Collections.sort(countriesData, (left, right) ->
                        collator.compare(left.countryName, right.countryName));
            } else if (currentSortType == SortCountryType.NAME_UP) {
                // The lambda's parameters are swapped while the body stays the same, which
                // reverses the name order.
                Collections.sort(countriesData, (right, left) ->
                        collator.compare(left.countryName, right.countryName));
            } else if (currentSortType == SortCountryType.RELATION_DOWN) {
                Collections.sort(countriesData, (left, right) -> {
                    // Relations are cut to int before comparing, so 3.2 and 3.9 tie and are then
                    // ordered by name.
                    int result = Integer.compare((int) right.relations, (int) left.relations);
                    if (result == 0) {
                        result = collator.compare(left.countryName, right.countryName);
                    }
                    return result;
                });
            } else if (currentSortType == SortCountryType.RELATION_UP) {
                Collections.sort(countriesData, (left, right) -> {
                    int result = Integer.compare((int) left.relations, (int) right.relations);
                    if (result == 0) {
                        result = collator.compare(left.countryName, right.countryName);
                    }
                    return result;
                });
            }
        }
    }

    /**
     * The new type is stored at once, so getCurrentSortType reports it before the posted re-sort
     * has run.
     */
    @Override
    public void sort(SortCountryType type) {
        currentSortType = type;
        TimerController.post(() -> {
            synchronized (LOCK) {
                sortCountriesData();
                countriesDataObservable.postValue(new ArrayList<>(countriesData));
            }
        });
    }

    @Override
    public SortCountryType getCurrentSortType() {
        return currentSortType;
    }

    public void setCurrentSortType(SortCountryType currentSortType) {
        this.currentSortType = currentSortType;
    }

    public static class Data {
        public final int id;
        public final String countryName;
        public final double relations;
        public final boolean isEmbassy;
        public final boolean isEmbassyBuilding;
        public final boolean isNonAggressionPact;
        public final boolean isDefensiveAlliance;
        public final boolean isResearchContract;
        public final boolean isTradeAgreement;

        /**
         * Snapshots a country's name, relationship and diplomacy flags at build time. Later
         * changes to the country appear only after a rebuild.
         */
        private Data(Country country) {
            this.id = country.getId();
            this.countryName = country.getNameTrans();
            this.relations = country.getRelationship();

            DiplomacyAssets asset = ModelController.getAssets(country.getId());
            // A finished embassy needs build days at 0, while one under construction needs
            // hasEmbassy exactly 1 and days left. A value above 1 with days left sets neither
            // flag.
            this.isEmbassy = asset.getHasEmbassy() > 0 && asset.getEmbassyBuildDays() == 0;
            this.isEmbassyBuilding = asset.getHasEmbassy() == 1 && asset.getEmbassyBuildDays() > 0;
            this.isNonAggressionPact = asset.getPeaceTreatyTerm() > 0 && asset.getPeaceTreatyRequestDays() == 0;
            this.isDefensiveAlliance = asset.getHasDefensiveAlliance() == 1;
            this.isResearchContract = asset.getHasResearchContract() == 1;
            this.isTradeAgreement = asset.getHasTradeAgreement() == 1;
        }
    }
}
