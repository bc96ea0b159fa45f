/*
 * Builds the list of annexed countries that the player's screen shows and publishes it through
 * LiveData. Index 0 is always an "all annexed states" header row, and the country rows after it
 * are sorted by tensity or by localized name according to currentSortType. Each public entry point
 * stores the sort type first, so a later rebuild or re-sort uses the latest choice. Rebuilds and
 * re-sorts can be run on TimerController's thread and delivered with postValue. The re-sort raises
 * isSortStarted, which callers read and then clear with resetSortStarted.
 */
package com.garvavo.modernage2.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.models.AnnexedCountry;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AnnexedCountriesDataSource {

    /**
     * Holds the latest sorted list, header first, then one row for each annexed country.
     */
    private final MutableLiveData<List<Model>> annexedCountries = new MutableLiveData<>();

    private SortCountryType currentSortType = SortCountryType.NAME_DOWN;
    /**
     * Set to true only by the posted re-sort in sortCountries(SortCountryType); updateData never
     * touches it, and it stays true until resetSortStarted is called.
     */
    private boolean isSortStarted;

    public LiveData<List<Model>> getAnnexedCountries() {
        return annexedCountries;
    }

    public boolean isSortStarted() {
        return isSortStarted;
    }

    public void resetSortStarted() {
        isSortStarted = false;
    }

    /**
     * Stores the sort type right away, then rebuilds the whole list later on the timer thread
     * through updateData().
     */
    public void updateDataAsync(SortCountryType currentSortType) {
        this.currentSortType = currentSortType;
        TimerController.post(this::updateData);
    }

    public void updateData(SortCountryType currentSortType) {
        this.currentSortType = currentSortType;
        updateData();
    }

    /**
     * Reloads the countries annexed by the current player's id, sorts them and posts them. It also
     * returns the sorted list so a synchronous caller can use it before LiveData observers receive
     * it.
     */
    public List<Model> updateData() {
        List<Model> models = new ArrayList<>();
        models.add(new Model());
        List<AnnexedCountry> annexedCountries = AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId());
        for (AnnexedCountry annexedCountry : annexedCountries) {
            models.add(new Model(annexedCountry));
        }
        List<Model> sortedList = sortCountries(models);
        this.annexedCountries.postValue(sortedList);
        return sortedList;
    }

    public SortCountryType getCurrentSortType() {
        return currentSortType;
    }

    /**
     * Re-sorts the already published list without reloading countries. The size must be over 2,
     * meaning the header plus at least two countries, because with one country the order can't
     * change. A null value means nothing has been loaded yet. The type is stored even when no
     * re-sort is posted, so the next updateData uses it.
     */
    public void sortCountries(SortCountryType currentSortType) {
        this.currentSortType = currentSortType;
        List<Model> models = this.annexedCountries.getValue();
        if (models != null && models.size() > 2) {
            TimerController.post(() -> {
                isSortStarted = true;
                List<Model> sortedList = sortCountries(models);
                this.annexedCountries.postValue(sortedList);
            });
        }
    }

    /**
     * Keeps element 0 pinned at the front and sorts only the rest. Copying into a new LinkedList
     * leaves the passed list unchanged. The list must not be empty.
     */
    private List<Model> sortCountries(List<Model> list) {
        Model firstItem = list.get(0);
        List<Model> remainingItems = new LinkedList<>(list.subList(1, list.size()));
        if (currentSortType == SortCountryType.POWER_DOWN) {
            // Descending by tensity: 3, 7, 5 becomes 7, 5, 3.
            Collections.sort(remainingItems, (leftModel, rightModel) -> Integer.compare(rightModel.tensity, leftModel.tensity));
        } else if (currentSortType == SortCountryType.POWER_UP) {
            Collections.sort(remainingItems, (leftModel, rightModel) -> Integer.compare(leftModel.tensity, rightModel.tensity));
        } else {
            // Every sort type other than the two power types ends up here.
            sortByName(remainingItems);
        }
        remainingItems.add(0, firstItem);
        return remainingItems;
    }

    private void sortByName(List<Model> models) {
        // A collator for the app locale orders names by the language's rules rather than by raw
        // character codes.
        Collator collator = Collator.getInstance(LocaleManager.getAppLocale().locale);
        final boolean isNameDown = currentSortType == SortCountryType.NAME_DOWN;
        Collections.sort(models, (leftModel, rightModel) -> {
            // NAME_DOWN gives ascending collator order (A before B). Any other type reaches this
            // point reversed.
            if (isNameDown) {
                return collator.compare(leftModel.countryName, rightModel.countryName);
            } else {
                return collator.compare(rightModel.countryName, leftModel.countryName);
            }
        });
    }

    public static class Model {
        public final int countryId;
        public final String countryName;
        public final int tensity;
        public final boolean isTensityVisible;

        /**
         * Header row: id and tensity are -1 and the tensity is hidden.
         */
        private Model() {
            countryId = -1;
            countryName = GameEngineController.getString(R.string.all_annexed_states);
            tensity = -1;
            isTensityVisible = false;
        }

        private Model(AnnexedCountry annexedCountry) {
            countryId = annexedCountry.getCountryId();
            // A non-empty custom name takes priority over the translated name.
            if (!annexedCountry.getCustomName().isEmpty()) {
                countryName = annexedCountry.getCustomName();
            } else {
                countryName = annexedCountry.getNameTrans();
            }
            tensity = annexedCountry.getRoundedTensityLevel();
            isTensityVisible = true;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Model model = (Model) o;
            // Only countryName and tensity are compared, so two rows that differ only in countryId
            // are equal.
            return countryName.equals(model.countryName)
                    && tensity == model.tensity;
        }
    }
}
