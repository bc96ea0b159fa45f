/*
 * Produces the menu rows for one annexed country on either the diplomacy or the military tab, and
 * posts them through LiveData. Each row reads its icon, title, cancel-icon flag, clock date, alpha
 * and lock date from its AnnexedCountryMenuType once, when it is built. A click on a row is passed
 * back to that menu type together with the country. The rows reflect the country's state only as
 * of the last updateData call.
 */
package com.garvavo.modernage2.utils;

import android.util.Pair;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.enums.AnnexedCountryMenuType;
import com.garvavo.modernage2.models.AnnexedCountry;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AnnexedCountryMenuDataSource {

    public static final int DIPLOMACY_TAB = 0;
    public static final int MILITARY_TAB = 1;
    private final MutableLiveData<List<Model>> menuItems = new MutableLiveData<>();

    private final AnnexedCountry annexedCountry;
    /**
     * Any value other than DIPLOMACY_TAB selects the military list.
     */
    private final int tab;

    public AnnexedCountryMenuDataSource(AnnexedCountry annexedCountry, int tab) {
        this.annexedCountry = annexedCountry;
        this.tab = tab;
    }

    public LiveData<List<Model>> getMenuItems() {
        return menuItems;
    }

    public List<Model> updateData() {
        List<Model> models = new ArrayList<>();
        // Diplomacy items are computed for this country on every call, while the military tab
        // always uses the fixed militaryTab list.
        List<AnnexedCountryMenuType> menu = tab == DIPLOMACY_TAB ? AnnexedCountryMenuType.getDiplomacyData(annexedCountry) : AnnexedCountryMenuType.militaryTab;
        for (AnnexedCountryMenuType item : menu) {
            models.add(new Model(item, annexedCountry));
        }
        // postValue reaches observers later on the main thread; the return value hands the same
        // list over at once.
        this.menuItems.postValue(models);
        return models;
    }

    public static class Model {
        public final AnnexedCountryMenuType item;
        private final AnnexedCountry annexedCountry;
        public final int icon;
        public final int title;

        public final boolean isCancelIconVisible;
        public final boolean isClockDateVisible;
        public final String clockDate;

        public final float alpha;
        public final String lockDate;
        public final boolean isLockDateVisible;

        /**
         * All display values are captured here, so a row does not follow later changes to the
         * country; updateData must run again to refresh.
         */
        private Model(AnnexedCountryMenuType item, AnnexedCountry annexedCountry) {
            this.item = item;
            this.annexedCountry = annexedCountry;
            this.icon = item.getIcon();
            this.title = item.getTitle(annexedCountry);
            this.isCancelIconVisible = item.isCancelIconVisible(annexedCountry);

            Pair<Integer, String> pair = item.getClockDateAndVisibility(annexedCountry);
            // Visibility arrives as a View constant, and only View.VISIBLE counts as shown, so
            // INVISIBLE and GONE both give false.
            this.isClockDateVisible = pair.first == View.VISIBLE;
            this.clockDate = pair.second;

            Pair<Float, String> alphaAndLockDate = item.getAlphaAndLockDate(annexedCountry);
            this.alpha = alphaAndLockDate.first;
            this.lockDate = alphaAndLockDate.second;
            // The lock date is shown whenever its string differs from the empty string.
            this.isLockDateVisible = !Objects.equals(alphaAndLockDate.second, "");
        }

        /**
         * Forwards the click to the menu type, along with the country this row was built for.
         */
        public void onItemClick() {
            this.item.onItemClick(annexedCountry);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Model model = (Model) o;
            // Compares the rendered fields only; item and icon are left out.
            return title == model.title
                    && isCancelIconVisible == model.isCancelIconVisible
                    && alpha == model.alpha
                    && Objects.equals(clockDate, model.clockDate)
                    && Objects.equals(lockDate, model.lockDate)
                    && isClockDateVisible == model.isClockDateVisible
                    && isLockDateVisible == model.isLockDateVisible;
        }
    }
}
