/*
 * Builds the rows of a country list (name, flag, military power, sabotage cooldown) and publishes
 * sorted copies through LiveData for the UI to observe. fetchData and updateData rebuild every row
 * from the model, refreshing each country's army first. sort only reorders the existing rows. Both
 * kinds of work are posted through TimerController, and each publishes a fresh copy of the list.
 * The current sort type is kept between updates; fetchData resets it to name order.
 */
package com.garvavo.modernage2.controllers;

import android.os.Build;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.interfaces.SortCountriesController;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;

import java.math.BigDecimal;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Used as a single shared instance through getInstance, although the constructor is public.
 */
public class OrderCountriesController implements SortCountriesController {
    private static OrderCountriesController instance;
    private static final Object LOCK = new Object();
    /**
     * NAME_DOWN and POWER_UP sort ascending; NAME_UP and POWER_DOWN sort descending.
     */
    private SortCountryType currentSortType = SortCountryType.NAME_DOWN;
    /**
     * Set by sort and cleared only by resetSortStarted, so callers can tell that a sort was
     * requested.
     */
    private boolean isSortStarted;

    public static OrderCountriesController getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                instance = new OrderCountriesController();
            }
        }
        return instance;
    }

    private final MutableLiveData<List<Data>> countriesDataObservable = new MutableLiveData<>();
    /**
     * Working list that is cleared and re-sorted in place; observers only ever receive copies of
     * it.
     */
    private final List<Data> countriesData;

    public LiveData<List<Data>> getCountriesDataObservable() {
        return countriesDataObservable;
    }

    public OrderCountriesController() {
        // Collections.sort on a CopyOnWriteArrayList needs the list's own sort method, which
        // Android gained with API 26; below that a plain ArrayList is used.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            countriesData = new CopyOnWriteArrayList<>();
        } else {
            countriesData = new ArrayList<>();
        }
    }

    /**
     * Resets to name order before rebuilding, unlike updateData, which keeps the current order.
     */
    public void fetchData() {
        currentSortType = SortCountryType.NAME_DOWN;
        fetchDataAsync();
    }

    private void fetchDataAsync() {
        TimerController.post(this::updateDataMain);
    }

    /**
     * Rebuild, sort and publish run in this order, so the published list is always sorted.
     */
    public void updateDataMain() {
        createCountriesData();
        sortCountriesData();
        // postValue allows a background thread. The copy keeps later clears and sorts from
        // changing a list already handed to observers.
        countriesDataObservable.postValue(new ArrayList<>(countriesData));
    }

    private void createCountriesData() {
        countriesData.clear();
        for (Country country : ModelController.getCountry()) {
            CountriesController.updateCountryArmy(country);
            countriesData.add(createDataItem(country));
        }
    }

    private Data createDataItem(Country country) {
        String countryName = country.getNameTrans();
        BigDecimal militaryPower = country.getMilitaryPower();
        // True while the country still has a saboteur cooldown of one or more days.
        boolean isNoSabotage = ModelController.getDaysCooldownSaboteur(country.getId()) > 0;
        return new Data(country.getId(), countryName, militaryPower, isNoSabotage);
    }

    /**
     * Sort types outside the four handled here leave the current order unchanged.
     */
    private void sortCountriesData() {
        if(currentSortType == SortCountryType.NAME_DOWN || currentSortType == SortCountryType.NAME_UP) {
            sortByName(currentSortType);
        }
        if(currentSortType == SortCountryType.POWER_DOWN || currentSortType == SortCountryType.POWER_UP) {
            sortByPower(currentSortType);
        }
    }

    /**
     * A collator for the app locale orders names by the rules of that language, not by raw
     * character codes.
     */
    private void sortByName(SortCountryType type) {
        Collator collator = Collator.getInstance(LocaleManager.getAppLocale().locale);
        if(type == SortCountryType.NAME_DOWN) {
            Collections.sort(countriesData, (o1, o2) -> collator.compare(o1.countryName, o2.countryName));
        } else {
            Collections.sort(countriesData, (o1, o2) -> collator.compare(o2.countryName, o1.countryName));
        }
    }

    /**
     * Equal powers fall back to name order, ascending in both directions. For example, two
     * countries at 500 stay alphabetical whether power sorts up or down.
     */
    private void sortByPower(SortCountryType type) {
        Collator collator = Collator.getInstance(LocaleManager.getAppLocale().locale);
        if(type == SortCountryType.POWER_UP) {
            Collections.sort(countriesData, (o1, o2) -> {
                int result = o1.militaryPower.compareTo(o2.militaryPower);
                if(result == 0) {
                    // The result is equal, then sort by name
                    return collator.compare(o1.countryName, o2.countryName);
                }
                return result;
            });
        } else {
            //POWER_DOWN
            Collections.sort(countriesData, (o1, o2) -> {
                int result = o2.militaryPower.compareTo(o1.militaryPower);
                if(result == 0) {
                    // The result is equal, then sort by name
                    return collator.compare(o1.countryName, o2.countryName);
                }
                return result;
            });
        }
    }

    /**
     * Rebuilds the rows but keeps the current sort type.
     */
    public void updateData() {
        fetchDataAsync();
    }

    /**
     * Stores the new type before posting, so getCurrentSortType reports it at once, even before
     * the reorder runs.
     */
    @Override
    public void sort(SortCountryType newSortType) {
        currentSortType = newSortType;
        isSortStarted = true;
        TimerController.post(() -> {
            sortCountriesData();
            countriesDataObservable.postValue(new ArrayList<>(countriesData));
        });
    }

    public boolean isSortStarted() {
        return isSortStarted;
    }

    public void resetSortStarted() {
        this.isSortStarted = false;
    }

    @Override
    public SortCountryType getCurrentSortType() {
        return currentSortType;
    }

    public void setCurrentSortType(SortCountryType currentSortType) {
        this.currentSortType = currentSortType;
    }

    /**
     * One immutable row of the country list.
     */
    public static class Data {
        public final int id;
        public final int icon;

        public final String countryName;
        public final BigDecimal militaryPower;

        public final boolean isNoSabotage;

        public Data(int id, String countryName, BigDecimal militaryPower, boolean isNoSabotage) {
            this.id = id;
            // The flag icon is looked up by country id when the row is built.
            this.icon = CountryFactory.get(id).getFlagSmall();
            this.countryName = countryName;
            this.militaryPower = militaryPower;
            this.isNoSabotage = isNoSabotage;
        }

        /**
         * Power formatted by NumberHelp for display in the list.
         */
        public String getOrderPowerText() {
            return NumberHelp.get(militaryPower);
        }

        /**
         * Two rows are equal when military power and sabotage flag match; id and name are not
         * compared.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) return true;
            if (object == null || getClass() != object.getClass()) return false;
            Data data = (Data) object;
            return Objects.equals(militaryPower, data.militaryPower) && isNoSabotage == data.isNoSabotage;
        }

    }

}
