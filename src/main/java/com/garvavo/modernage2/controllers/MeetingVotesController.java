/*
 * Builds a vote table of every base country plus the player's country for a meeting screen and
 * publishes sorted copies of it through LiveData. fetchData and updateData rebuild the rows as a
 * task on the TimerController queue, and sort changes the order and re-sorts the existing rows
 * there too. Each publish posts a new ArrayList copy, so later edits to the internal list don't
 * reach observers. The internal list is guarded by its own monitor, which getPlayerCountryPosition
 * also takes.
 */
package com.garvavo.modernage2.controllers;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.models.BaseCountry;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MeetingVotesController {
    /**
     * Created lazily on the first getInstance call; all callers then share one controller, with
     * its rows and its sort type.
     */
    private static MeetingVotesController instance;
    private static final Object LOCK = new Object();

    private final List<MeetingVotesController.Data> countriesData = new ArrayList<>();
    /**
     * Read when a queued task runs, not when it is queued, so two quick sort calls both sort by
     * the later type.
     */
    private SortCountryType currentSortType = SortCountryType.NAME_DOWN;
    private final MutableLiveData<List<MeetingVotesController.Data>> countriesDataObservable = new MutableLiveData<>();

    public static MeetingVotesController getInstance() {
        if (MeetingVotesController.instance == null) {
            synchronized (MeetingVotesController.LOCK) {
                MeetingVotesController.instance = new MeetingVotesController();
            }
        }
        return MeetingVotesController.instance;
    }

    public LiveData<List<MeetingVotesController.Data>> getCountriesDataObservable() {
        return countriesDataObservable;
    }

    public void fetchData(Context context) {
        // A full fetch always goes back to name order, while updateData keeps whatever order was
        // last chosen.
        currentSortType = SortCountryType.NAME_DOWN;
        fetchDataAsync(context);
    }

    private void fetchDataAsync(Context context) {
        TimerController.post(() -> {
            synchronized (countriesData) {
                createCountriesData();
                sortCountriesData();
                // Posts a copy so observers never see the list change during a later rebuild or
                // sort; postValue, unlike setValue, may be called off the main thread.
                countriesDataObservable.postValue(new ArrayList<>(countriesData));
            }
        });
    }

    private void createCountriesData() {
        // Rows are rebuilt from scratch on each fetch, so a country no longer in the model drops
        // out of the table.
        countriesData.clear();
        // Raw list so the player country can be added alongside the other countries
        List allCountries = ModelController.getBaseCountries();
        allCountries.add(ModelController.getPlayer());

        for (BaseCountry country : (List<BaseCountry>) allCountries) {
            MeetingVotesController.Data item = createDataItem(country);
            countriesData.add(item);
        }
    }

    private MeetingVotesController.Data createDataItem(BaseCountry country) {
        // The player's row is found by id and flagged; getPlayerCountryPosition later locates it
        // through this flag.
        boolean isPlayer = country.getId() == ModelController.getPlayer().getId();
        return new MeetingVotesController.Data(
                country.getId(),
                country.getNameTrans(),
                country.getVotesNoDB().intValue(),
                isPlayer
        );
    }

    private void sortCountriesData() {
        // Any sort type other than the four name and vote types leaves rows in creation order,
        // with base countries first and the player last.
        if (currentSortType == SortCountryType.NAME_DOWN || currentSortType == SortCountryType.NAME_UP) {
            sortByName();
        }
        if (currentSortType == SortCountryType.VOTES_DOWN || currentSortType == SortCountryType.VOTES_UP) {
            sortByVotes();
        }
    }

    private void sortByName() {
        Collator collator = Collator.getInstance(LocaleManager.getAppLocale().locale);
        // NAME_DOWN gives ascending collation order (A before B) and NAME_UP the reverse; the
        // Collator orders names by the app locale's rules rather than by raw char codes.
        Collections.sort(countriesData, (o1, o2) -> currentSortType == SortCountryType.NAME_DOWN
                ? collator.compare(o1.countryName, o2.countryName)
                : collator.compare(o2.countryName, o1.countryName));
    }

    private void sortByVotes() {
        Collator collator = Collator.getInstance(LocaleManager.getAppLocale().locale);
        Collections.sort(countriesData, (o1, o2) -> {
            // VOTES_UP is ascending and VOTES_DOWN descending. Equal votes fall back to ascending
            // name order, so two countries named B and A with 10 votes each come out A, then B.
            int compare = currentSortType == SortCountryType.VOTES_UP
                    ? o1.countryVotes.compareTo(o2.countryVotes)
                    : o2.countryVotes.compareTo(o1.countryVotes);
            return compare == 0 ? collator.compare(o1.countryName, o2.countryName) : compare;
        });
    }

    public void updateData(Context context) {
        fetchDataAsync(context);
    }

    public void sort(SortCountryType countryType) {
        currentSortType = countryType;
        TimerController.post(() -> {
            synchronized (countriesData) {
                sortCountriesData();
                countriesDataObservable.postValue(new ArrayList<>(countriesData));
            }
        });
    }

    /**
     * Returns the index of the first highlighted row in the internal list, or -1 when the rows are
     * empty or not built yet. It takes the same lock as the queued tasks, so it never reads a list
     * halfway through a rebuild.
     */
    public int getPlayerCountryPosition() {
        synchronized (countriesData) {
            for (int i = 0; i < countriesData.size(); i++) {
                Data row = countriesData.get(i);
                if (row.isHighlighted) {
                    return i;
                }
            }
            return -1;
        }
    }

    public static class Data {
        public final int id;
        public final String countryName;
        /**
         * Boxed so the vote comparator can call compareTo on it.
         */
        public final Integer countryVotes;
        public final boolean isHighlighted;

        public Data(int id, String countryName, int countryVotes, boolean isHighlighted) {
            this.id = id;
            this.countryName = countryName;
            this.countryVotes = countryVotes;
            this.isHighlighted = isHighlighted;
        }

        public String getVotesText() {
            return NumberHelp.get(countryVotes);
        }
    }
}
