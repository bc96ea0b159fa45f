/*
 * Collects the production bonuses for one tab of a build, space or space-assembly screen into rows
 * published through LiveData. Each of the three update methods maps the tab to its own bonus list,
 * and all three filter the same way. A bonus is listed when it is enabled, or always when the
 * developer console shield flag is set. The production-prohibition bonus expands into one row for
 * each restricted product. isBonusesNotActive records whether the last list built by any of the
 * three methods came out empty.
 */
package com.garvavo.modernage2.utils;

import android.text.SpannableStringBuilder;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.adapters.ViewPagerAdapterEconomyV2;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.enums.BonusProductionType;

import java.util.ArrayList;
import java.util.List;

public class BuildBonusDataSource {

    private final MutableLiveData<List<Model>> bonuses = new MutableLiveData<>();
    /**
     * Shared by all three update methods, so it reflects whichever one ran last.
     */
    private boolean isBonusesNotActive;

    public LiveData<List<Model>> getBonuses() {
        return bonuses;
    }

    public void updateData(int tab) {
        List<Model> list = new ArrayList<>();
        for (BonusProductionType item : getBonusesListByTab(tab)) {
            // When the developer console shield flag in Shared is true, every bonus of the tab is
            // listed, whether or not isEnable returns true.
            if (Shared.getBoolean("DeveloperConsoleShield", false) || item.isEnable()) {
                // The prohibition bonus adds one row for each restricted product name; with no
                // restricted products it adds no rows.
                if (item == BonusProductionType.BONUS_PROHIBITION_ON_PRODUCTION) {
                    List<String> productNames = MeetingsController.getProductionRestrictedProductNames();
                    for (String productName : productNames) {
                        list.add(new Model(productName));
                    }
                } else {
                    list.add(new Model(item));
                }
            }
        }
        // True when nothing is enabled or when the tab maps to no list.
        isBonusesNotActive = list.isEmpty();
        bonuses.postValue(list);
    }

    /**
     * Space screen: tab 0 gives construction bonuses, tab 2 gives station bonuses, and any other
     * tab gives an empty list.
     */
    public void updateDataSpace(int tab) {
        List<Model> list = new ArrayList<>();
        for (BonusProductionType item : getSpaceBonusesListByTab(tab)) {
            if (Shared.getBoolean("DeveloperConsoleShield", false) || (item.isEnable())) {
                if (item == BonusProductionType.BONUS_PROHIBITION_ON_PRODUCTION) {
                    List<String> productNames = MeetingsController.getProductionRestrictedProductNames();
                    for (String productName : productNames) {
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

    /**
     * Space assembly screen: tab 0 gives parts bonuses, tab 1 gives transport bonuses, and any
     * other tab gives an empty list.
     */
    public void updateDataAssemblySpace(int tab) {
        List<Model> list = new ArrayList<>();
        for (BonusProductionType item : getAssemblySpaceBonusesListByTab(tab)) {
            if (Shared.getBoolean("DeveloperConsoleShield", false) || (item.isEnable())) {
                if (item == BonusProductionType.BONUS_PROHIBITION_ON_PRODUCTION) {
                    List<String> productNames = MeetingsController.getProductionRestrictedProductNames();
                    for (String productName : productNames) {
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

    private List<BonusProductionType> getSpaceBonusesListByTab(int tab) {
        if (tab == 0) {
            return BonusProductionType.spaceConstruction;
        }
        if (tab == 2) {
            return BonusProductionType.spaceStation;
        }
        return new ArrayList<>();
    }

    private List<BonusProductionType> getAssemblySpaceBonusesListByTab(int tab) {
        if (tab == 0) {
            return BonusProductionType.spaceParts;
        }
        if (tab == 1) {
            return BonusProductionType.spaceTransport;
        }
        return new ArrayList<>();
    }

    private List<BonusProductionType> getBonusesListByTab(int tab) {
        // economy tabs are passed with an offset of 10
        int economyTab = tab - 10;
        // Tabs 0 to 2 are checked before the economy offset is applied. For example, a tab of 10 +
        // ViewPagerAdapterEconomyV2.TRADE gives economyTab TRADE and the trade list.
        if (tab == 0) {
            return BonusProductionType.economyBuild;
        } else if (tab == 1) {
            return BonusProductionType.army;
        } else if (tab == 2) {
            return BonusProductionType.ministry;
        } else if (economyTab == ViewPagerAdapterEconomyV2.BUDGET) {
            return BonusProductionType.economyMoney;
        } else if (economyTab == ViewPagerAdapterEconomyV2.ELECTRICITY) {
            return BonusProductionType.electricity;
        } else if (economyTab == ViewPagerAdapterEconomyV2.RESOURCES) {
            return BonusProductionType.economyProduceOnly;
        } else if (economyTab == ViewPagerAdapterEconomyV2.TRADE) {
            return BonusProductionType.trade;
        } else if (economyTab == ViewPagerAdapterEconomyV2.TAXES) {
            return BonusProductionType.taxes;
        }
        // An unmapped tab gives an empty list, so no rows are shown.
        return new ArrayList<>();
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
         * A row for one restricted product: the type is fixed to the prohibition bonus and the
         * description is built with the product name.
         */
        private Model(String productName) {
            this.type = BonusProductionType.BONUS_PROHIBITION_ON_PRODUCTION;
            this.icon = type.icon;
            this.description = type.getSpannable(productName);
        }
    }
}
