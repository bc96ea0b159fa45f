/*
 * Builds the rows of the production statistics screen from StatisticsController's daily figures
 * and publishes them through LiveData. updateDataAsync queues updateData on TimerController; each
 * build reads expandedTypes so toggled rows come out expanded, records the header indexes in
 * titlePositions and posts the new list. reverseExpanded flips one row and raises
 * isExpandRequested, which a caller reads and clears with resetExpandRequested. Model's equals and
 * hashCode compare what a row shows, so rows whose text, icon and colours are unchanged compare
 * equal between builds.
 */
package com.garvavo.modernage2.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.StatisticsController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.models.StatisticsProduction;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Daily production and consumption of each resource: main header, then the fossil, military and
 * food groups, each under its own header. A collapsed row shows the net growth; an expanded row
 * shows production and consumption apart.
 */
public class ProductionStatisticsDataSource {

    /**
     * Written with postValue, so updateData may run off the main thread; observers receive the
     * latest list on the main thread.
     */
    private final MutableLiveData<List<Model>> items = new MutableLiveData<>();
    /**
     * Holds the typeName of each expanded row; the synchronized wrapper lets reverseExpanded and
     * updateData use it from different threads.
     */
    private final Set<String> expandedTypes = Collections.synchronizedSet(new HashSet<>());
    /**
     * Replaced as a whole on each build, never changed in place, so a set handed out earlier keeps
     * the old indexes.
     */
    private Set<Integer> titlePositions = new HashSet<>();
    /**
     * Set by reverseExpanded and cleared only by resetExpandRequested; updateData leaves it alone,
     * so it tells a rebuild caused by a toggle from a periodic refresh.
     */
    private boolean isExpandRequested;

    public LiveData<List<Model>> getItems() {
        return items;
    }

    public Set<Integer> getTitlePositions() {
        return titlePositions;
    }

    /**
     * With the build order below, index 0 is the main header and each group header sits right
     * before its group's rows.
     */
    public static Set<Integer> getTitlePositions(List<Model> list) {
        Set<Integer> positions = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isPrimaryHeader || list.get(i).isSecondaryHeader) {
                positions.add(i);
            }
        }
        return positions;
    }

    public boolean isExpandRequested() {
        return isExpandRequested;
    }

    public void resetExpandRequested() {
        isExpandRequested = false;
    }

    /**
     * Opens a collapsed row or closes an open one, then rebuilds the list.
     */
    public void reverseExpanded(String type) {
        // remove returns false when the type was collapsed, which is exactly the case to add it.
        if (!expandedTypes.remove(type)) {
            expandedTypes.add(type);
        }
        isExpandRequested = true;
        updateDataAsync();
    }

    public void updateDataAsync() {
        // The build runs later on TimerController's queue, so this caller gets no list back.
        TimerController.post(this::updateData);
    }

    /**
     * The list is posted and also returned for synchronous callers.
     */
    public List<Model> updateData() {
        StatisticsProduction statistics = StatisticsController.getProductionStatistics();
        List<Model> models = new ArrayList<>();
        // The main header has icon 0 and isPrimaryHeader true; the group headers pass false and
        // become secondary headers.
        models.add(new Model(GameEngineController.getString(R.string.statistics_production_title_main), 0, true));

        models.add(new Model(GameEngineController.getString(R.string.production_type_fossil), R.drawable.ic_experience_fossil, false));
        // Only the resource-producing fossil types get rows, while the military and food groups
        // list every enum value.
        for (FossilBuildingType type : FossilBuildingType.getOnlyResources()) {
            models.add(createModel(type.name(), statistics.getFossilResourcesProduction(), statistics.getFossilResourcesConsumption(), type));
        }
        models.add(new Model(GameEngineController.getString(R.string.production_industry_military), R.drawable.ic_experience_military, false));
        for (MilitaryEquipmentType type : MilitaryEquipmentType.values()) {
            models.add(createModel(type.name(), statistics.getMilitaryResourcesProduction(), statistics.getMilitaryResourcesConsumption(), type));
        }
        models.add(new Model(GameEngineController.getString(R.string.production_industry_food), R.drawable.ic_experience_domestic, false));
        for (DomesticBuildingType type : DomesticBuildingType.values()) {
            models.add(createModel(type.name(), statistics.getDomesticResourcesProduction(), statistics.getDomesticResourcesConsumption(), type));
        }

        // Indexes are set before posting, so titlePositions already matches the new list when
        // observers receive it.
        titlePositions = getTitlePositions(models);
        items.postValue(models);
        return models;
    }

    private Model createModel(String typeName, Map<?, BigDecimal> production, Map<?, BigDecimal> consumption, Enum<?> type) {
        // A type missing from either map counts as zero, so a resource that is only produced or
        // only consumed still gets a full row.
        BigDecimal made = production.get(type);
        BigDecimal used = consumption.get(type);
        return new Model(typeName,
                made == null ? BigDecimal.ZERO : made,
                used == null ? BigDecimal.ZERO : used,
                expandedTypes.contains(typeName));
    }

    /**
     * One row, header or resource; header rows hold empty strings and zero colours so equals can
     * compare any two rows without nulls.
     */
    public static class Model {
        public final String typeName;
        public final String titleText;
        public final int icon;
        public final boolean isPrimaryHeader;
        public final boolean isSecondaryHeader;
        public final String quantityString;
        public final BigDecimal consumption;
        public final boolean isExpanded;
        public final String value1;
        public final int color1;
        public final String value2;
        public final int color2;

        private Model(String titleText, int icon, boolean isPrimaryHeader) {
            // Header rows reuse the title as typeName so that field is never null.
            this.typeName = titleText;
            this.titleText = titleText;
            this.icon = icon;
            this.isPrimaryHeader = isPrimaryHeader;
            // A header is always exactly one of primary or secondary.
            this.isSecondaryHeader = !isPrimaryHeader;
            this.quantityString = "";
            this.consumption = BigDecimal.ZERO;
            this.isExpanded = false;
            this.value1 = "";
            this.color1 = 0;
            this.value2 = "";
            this.color2 = 0;
        }

        /**
         * Collapsed, value1 is production minus consumption, green when it is not negative.
         * Expanded, value1 is the production in green and value2 the consumption in red.
         */
        private Model(String typeName, BigDecimal production, BigDecimal consumption, boolean isExpanded) {
            this.typeName = typeName;
            this.titleText = "";
            this.icon = IconFactory.getResourceTrade(typeName);
            this.isPrimaryHeader = false;
            this.isSecondaryHeader = false;
            // The player's current stock of the resource, rounded down to a whole number.
            this.quantityString = NumberHelp.get(ModelController.getPlayer().getResourcesByType(typeName), 0, RoundingMode.DOWN);
            // Kept as a number, but equals and hashCode leave it out, so two rows differing only
            // here compare equal.
            this.consumption = consumption;
            this.isExpanded = isExpanded;
            int green = GameEngineController.getColor(R.color.color_text_green);
            int red = GameEngineController.getColor(R.color.color_text_red);
            if (isExpanded) {
                this.value1 = "+" + format(production);
                this.color1 = green;
                this.value2 = "-" + format(consumption);
                this.color2 = red;
            } else {
                // Example: production 12.6 and consumption 5 give 7.6, shown green with "+" and
                // rounded half up to 8; production 3 and consumption 3.4 give -0.4, shown red as
                // "-<1". Zero growth counts as growing and is green.
                BigDecimal growth = production.subtract(consumption);
                boolean isGrowing = growth.signum() >= 0;
                this.value1 = (isGrowing ? "+" : "-") + format(growth.abs());
                this.color1 = isGrowing ? green : red;
                this.value2 = "";
                // color2 stays red even with an empty value2, so every collapsed row carries the
                // same color2.
                this.color2 = red;
            }
        }

        /**
         * Whole numbers, rounded half up; amounts between 0 and 1 show "<1" so they do not read
         * as 0.
         */
        private static String format(BigDecimal amount) {
            // signum() > 0 keeps zero out, so zero is formatted normally instead of showing "<1".
            if (amount.signum() > 0 && amount.compareTo(BigDecimal.ONE) < 0) {
                return "<1";
            }
            return NumberHelp.getKmg(amount, 0, RoundingMode.HALF_UP);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Model model = (Model) o;
            return icon == model.icon
                    && isExpanded == model.isExpanded
                    && color1 == model.color1
                    && color2 == model.color2
                    && typeName.equals(model.typeName)
                    && titleText.equals(model.titleText)
                    && quantityString.equals(model.quantityString)
                    && value1.equals(model.value1)
                    && value2.equals(model.value2);
        }

        @Override
        public int hashCode() {
            // Hashes exactly the fields equals compares, so equal rows always share a hash code.
            return Objects.hash(typeName, titleText, icon, quantityString, isExpanded, value1, color1, value2, color2);
        }
    }
}
