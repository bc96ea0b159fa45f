/*
 * updateData walks BonusProductionType.economySpaceBuild in order, keeps the entries whose
 * isEnable is true, or every entry when the DeveloperConsoleShield preference is set, and posts
 * one Model per kept row through LiveData. isBonusesNotActive keeps the result of the latest
 * updateData call and reads false before the first call.
 */
package com.garvavo.modernage2.utils;

import android.text.SpannableStringBuilder;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.enums.BonusProductionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the active building bonuses of the space colony, as BuildBonusDataSource does for Earth.
 * isBonusesNotActive is true when the posted list is empty.
 */
public class BuildSpaceBonusDataSource {

    private final MutableLiveData<List<Model>> bonuses = new MutableLiveData<>();
    private boolean isBonusesNotActive;

    public LiveData<List<Model>> getBonuses() {
        return bonuses;
    }

    public void updateData() {
        List<Model> list = new ArrayList<>();
        for (BonusProductionType item : BonusProductionType.economySpaceBuild) {
            // With DeveloperConsoleShield true, isEnable is not consulted at all.
            if (Shared.getBoolean("DeveloperConsoleShield", false) || item.isEnable()) {
                // The prohibition bonus expands to one row per restricted product.
                if (item == BonusProductionType.BONUS_PROHIBITION_ON_PRODUCTION) {
                    // No restricted names adds no row, so an enabled prohibition bonus alone can
                    // still leave the list empty.
                    for (String productName : MeetingsController.getProductionRestrictedProductNames()) {
                        list.add(new Model(productName));
                    }
                } else {
                    list.add(new Model(item));
                }
            }
        }
        isBonusesNotActive = list.isEmpty();
        bonuses.postValue(list);
    }

    public boolean isBonusesNotActive() {
        return isBonusesNotActive;
    }

    public static class Model {
        public final BonusProductionType type;
        public final int icon;
        public final SpannableStringBuilder description;

        private Model(BonusProductionType type) {
            this.type = type;
            this.icon = type.icon;
            this.description = type.getSpannable();
        }

        /**
         * The type is fixed to the prohibition bonus and the description text is built from the
         * given product name.
         */
        private Model(String productName) {
            this.type = BonusProductionType.BONUS_PROHIBITION_ON_PRODUCTION;
            this.icon = type.icon;
            this.description = type.getSpannable(productName);
        }
    }
}
