/*
 * Turns the menu item types for one country into display rows. updateData picks the item list by
 * tab and wraps each type in a Model that reads its icon, title, cancel icon, clock date, alpha
 * and lock date once. It then posts the list to the LiveData and also returns it. A Model is a
 * snapshot, so a row only shows new state after the next updateData call, and Model.equals
 * compares these snapshots by what they display.
 */
package com.garvavo.modernage2.utils;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.CountryMenuItemType;
import com.garvavo.modernage2.models.Country;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Builds menu rows for one country of the world. The tab chooses the diplomacy, attack or help
 * item list.
 */
public class CountryMenuDataSource {

    /**
     * Any tab value other than these two gives the help items, the only list built with the
     * country itself.
     */
    public static final int DIPLOMACY_TAB = 0;
    public static final int ATTACK_TAB = 1;
    private final MutableLiveData<List<Model>> menuItems = new MutableLiveData<>();

    private final Country country;
    private final int tab;

    public CountryMenuDataSource(Country country, int tab) {
        this.country = country;
        this.tab = tab;
    }

    public LiveData<List<Model>> getMenuItems() {
        return menuItems;
    }

    public List<Model> updateData() {
        List<CountryMenuItemType> menu;
        if (tab == DIPLOMACY_TAB) {
            menu = CountryMenuItemType.getDiplomacyItems();
        } else if (tab == ATTACK_TAB) {
            menu = CountryMenuItemType.getAttackItems();
        } else {
            menu = CountryMenuItemType.getHelpItems(country);
        }
        List<Model> models = new ArrayList<>();
        // Rows keep the order of the item type list.
        for (CountryMenuItemType item : menu) {
            models.add(new Model(item, country));
        }
        // postValue delivers later on the main thread, so the returned list is usable at once
        // while observers see it only after this call; of several posts made before delivery, only
        // the last arrives.
        this.menuItems.postValue(models);
        return models;
    }

    public static class Model {
        public final CountryMenuItemType item;
        private final Country country;
        public final int icon;
        public final String title;

        public final boolean isCancelIconVisible;
        public final boolean isClockDateVisible;
        public final String clockDate;

        public final float alpha;
        public final String lockDate;
        public final boolean isLockDateVisible;

        private Model(CountryMenuItemType item, Country country) {
            this.item = item;
            this.country = country;
            this.icon = item.getIcon();
            // The title resource is chosen from the country id, so one item type can read
            // differently per country.
            this.title = GameEngineController.getString(item.getTitle(country.getId()));
            this.isCancelIconVisible = item.isCancelIconVisible(country);

            this.clockDate = item.getClockDate(country);
            // An empty clock date hides the clock; getClockDate must not return null, or isEmpty
            // throws here.
            this.isClockDateVisible = !clockDate.isEmpty();

            // Alpha and lock date come from one call as a pair; an empty lock date hides it, and a
            // null one throws here.
            Pair<Float, String> alphaAndLockDate = item.getAlphaAndLockDate(country);
            this.alpha = alphaAndLockDate.first;
            this.lockDate = alphaAndLockDate.second;
            this.isLockDateVisible = !lockDate.isEmpty();
        }

        /**
         * The stored country is handed to the item type's own click handler.
         */
        public void onItemClick() {
            this.item.onItemClick(country);
        }

        /**
         * Compares only displayed values; item, icon and the country reference are ignored.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Model model = (Model) o;
            // title is compared with equals, so a null title would throw; alpha is a float
            // compared with ==.
            return title.equals(model.title)
                    && isCancelIconVisible == model.isCancelIconVisible
                    && alpha == model.alpha
                    && Objects.equals(clockDate, model.clockDate)
                    && Objects.equals(lockDate, model.lockDate)
                    && isClockDateVisible == model.isClockDateVisible
                    && isLockDateVisible == model.isLockDateVisible;
        }
    }
}
