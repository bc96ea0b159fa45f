/*
 * Gathers the countries that have an open help request into display rows, sorts them and publishes
 * copies through LiveData. A single instance owns one working list: createCountriesData rebuilds
 * it and sortCountriesData reorders it. updateDataAsync and sort run through TimerController.post,
 * while fetchDataMain does the work on the calling thread and returns a copy. A header row marked
 * with HEADER_FAKE_ID comes first, and the comparators keep it there. Tapping the header opens the
 * all-countries dialog, and tapping a country row either shows an at-war message or sends the
 * requested help.
 */
package com.garvavo.modernage2.controllers;

import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.dialogs.BasePersonageDialogOneButton;
import com.garvavo.modernage2.dialogs.HelpAllCountryDialog;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.interfaces.SortCountriesController;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.DiplomacyAssets;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;

import java.math.BigDecimal;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HelpCountriesController implements SortCountriesController {

    /**
     * Id given only to the header row; comparators and onClick use it to tell that row from
     * country rows.
     */
    public static final int HEADER_FAKE_ID = -11;

    private static final Object LOCK = new Object();
    /**
     * volatile together with the second null check inside the lock makes concurrent first calls
     * create a single instance.
     */
    private static volatile HelpCountriesController instance;
    /**
     * Working list that is changed in place; observers always receive copies, so later clearing or
     * sorting does not affect a list that was already posted.
     */
    private final List<Data> countriesData = new ArrayList<>();
    private final MutableLiveData<List<Data>> countriesDataObservable = new MutableLiveData<>();
    /**
     * Posted as true when a rebuild leaves no rows, meaning no country has a request.
     */
    private final MutableLiveData<Boolean> noCountriesObservable = new MutableLiveData<>(false);
    /**
     * fetchData and fetchDataMain reset this to NAME_DOWN before rebuilding.
     */
    private SortCountryType currentSortType = SortCountryType.NAME_DOWN;

    public static HelpCountriesController getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new HelpCountriesController();
                }
            }
        }
        return instance;
    }

    public MutableLiveData<List<Data>> getCountriesDataObservable() {
        return countriesDataObservable;
    }

    public MutableLiveData<Boolean> getNoCountriesObservable() {
        return noCountriesObservable;
    }

    public void fetchData() {
        currentSortType = SortCountryType.NAME_DOWN;
        updateDataAsync();
    }

    /**
     * Synchronous variant of fetchData that also posts to the observers and returns its own copy
     * of the rows.
     */
    public List<Data> fetchDataMain() {
        currentSortType = SortCountryType.NAME_DOWN;
        updateDataMain();
        return new ArrayList<>(countriesData);
    }

    public void updateDataAsync() {
        TimerController.post(this::updateDataMain);
    }

    /**
     * Rebuild, sort, then post; postValue lets this run away from the main thread.
     */
    private void updateDataMain() {
        createCountriesData();
        sortCountriesData();
        countriesDataObservable.postValue(new ArrayList<>(countriesData));
        noCountriesObservable.postValue(countriesData.isEmpty());
    }

    public void createCountriesData() {
        countriesData.clear();

        // The header is added whenever any country exists. If none of them has a request, the list
        // is cleared afterwards, and noCountriesObservable reports true.
        if (!ModelController.getCountry().isEmpty()) {
            countriesData.add(new HelpCountriesController.Data());
        }

        for (Country country : ModelController.getCountry()) {
            DiplomacyAssets assets = country.getAssets();
            // A country is listed only when its requested product type is longer than one
            // character and its requested amount is nonzero.
            boolean isCountry =
                    assets.getRequestedProductType().length() > 1
                    & assets.getRequestedProductAmount() != 0;

            if (!isCountry) {
                continue;
            }

            countriesData.add(new HelpCountriesController.Data(assets));
        }

        // Size 1 means only the header was added, so the list is emptied.
        if (countriesData.size() == 1) {
            countriesData.clear();
        }
    }

    /**
     * Returns the working list itself, so callers see later rebuilds and sorts.
     */
    public List<Data> getCountriesData() {
        return countriesData;
    }

    /**
     * NAME types sort by name and RELATION types by requested amount; any other type leaves the
     * order unchanged.
     */
    public void sortCountriesData() {
        if (currentSortType == SortCountryType.NAME_DOWN || currentSortType == SortCountryType.NAME_UP) {
            sortByName();
        }

        if (currentSortType == SortCountryType.RELATION_DOWN || currentSortType == SortCountryType.RELATION_UP) {
            sortByProductAmount();
        }
    }

    /**
     * Compares names with a Collator for the app locale, so ordering follows the language rather
     * than raw character codes; NAME_DOWN sorts ascending and NAME_UP reverses it.
     */
    private void sortByName() {
        Collator collator = Collator.getInstance(LocaleManager.getAppLocale().locale);
        final SortCountryType sortType = currentSortType;
        Collections.sort(countriesData, (diplomacyData1, diplomacyData2) -> {
            if (diplomacyData1.id == HEADER_FAKE_ID) {
                return -1;
            }

            if (diplomacyData2.id == HEADER_FAKE_ID) {
                return 1;
            }

            if (sortType == SortCountryType.NAME_DOWN) {
                return collator.compare(diplomacyData1.countryName, diplomacyData2.countryName);
            } else {
                return collator.compare(diplomacyData2.countryName, diplomacyData1.countryName);
            }
        });
    }

    /**
     * RELATION_UP sorts by ascending amount and RELATION_DOWN by descending amount. Ties always
     * fall back to ascending name, so two countries asking for 500 appear alphabetically in either
     * direction.
     */
    private void sortByProductAmount() {
        Collator collator = Collator.getInstance(LocaleManager.getAppLocale().locale);
        final SortCountryType sortType = currentSortType;
        Collections.sort(countriesData, (diplomacyData1, diplomacyData2) -> {
            if (diplomacyData1.id == HEADER_FAKE_ID) {
                return -1;
            }

            if (diplomacyData2.id == HEADER_FAKE_ID) {
                return 1;
            }

            int compareValue;
            if (sortType == SortCountryType.RELATION_UP) {
                compareValue = diplomacyData1.productAmount.compareTo(diplomacyData2.productAmount);
            } else {
                compareValue = diplomacyData2.productAmount.compareTo(diplomacyData1.productAmount);
            }

            if (compareValue == 0) {
                return collator.compare(diplomacyData1.countryName, diplomacyData2.countryName);
            }

            return compareValue;
        });
    }

    @Override
    public void sort(SortCountryType sortType) {
        currentSortType = sortType;
        TimerController.post(() -> {
            sortCountriesData();
            countriesDataObservable.postValue(new ArrayList<>(countriesData));
        });
    }

    public void setCurrentSortType(SortCountryType currentSortType) {
        this.currentSortType = currentSortType;
    }

    @Override
    public SortCountryType getCurrentSortType() {
        return currentSortType;
    }

    // Event handlers ----------------------------------------------------------------------------

    public void onClick(final Data data) {
        // The header opens the all-countries dialog and returns early, skipping the re-sort below.
        if (data.id == HEADER_FAKE_ID) {
            GameEngineController.onEvent(
                    new HelpAllCountryDialog(),
                    new BundleUtil().get()
            );
            return;
        } else if (InvasionController.isPlayerInWarWithCountry(data.id)) {
            GameEngineController.onEvent(
                    new BasePersonageDialogOneButton(),
                    new BundleUtil().res(PersonageRacesType.getDiplomat())
                            .mes(R.string.dialog_we_are_at_war)
                            .yes(R.string.war_end_dialog_btn_title_dismiss)
                            .bool(false)
                            .get()
            );
        } else {
            // Sends the full requested amount after InteractiveController.approveAction; the
            // amount is converted from Long to BigDecimal for DiplomacyController.
            BigDecimal productAmount = BigDecimal.valueOf(data.productAmount.longValue());
            InteractiveController.approveAction();
            DiplomacyController.sendHelp(productAmount, data.id, data.productType);
        }

        // For the war and help cases, re-sorts by name ascending whenever InteractiveController
        // reports a positive step.
        if (InteractiveController.getStep() > 0) {
            sort(SortCountryType.NAME_DOWN);
        }
    }

    // Data class --------------------------------------------------------------------------------

    public static class Data {

        public final int id;
        public final String countryName;
        public final int countryNameRes;
        public final Long productAmount;
        public final String productType;
        public final int helpImageRes;
        public final String productAmountText;

        /**
         * Header row: empty name and product, amount 0, and the all-countries string as its label.
         */
        public Data() {
            this.id = HEADER_FAKE_ID;
            this.countryName = "";
            this.countryNameRes = R.string.all_country;
            this.productAmount = 0L;
            this.productType = "";
            this.helpImageRes = 0;
            this.productAmountText = "";
        }

        /**
         * Country row built from the request: the name is resolved through CountryFactory and
         * GameEngineController, the icon through IconFactory from the product type, and the text
         * through NumberHelp from the amount.
         */
        public Data(DiplomacyAssets assets) {
            this.id = assets.getCountryId();
            this.countryNameRes = CountryFactory.get(assets.getCountryId()).countryName;
            this.countryName = GameEngineController.getString(countryNameRes);

            this.productAmount = assets.getRequestedProductAmount();
            this.productType = assets.getRequestedProductType();
            this.helpImageRes = IconFactory.getResourceTrade(productType);
            this.productAmountText = NumberHelp.get(productAmount);
        }
    }
}
