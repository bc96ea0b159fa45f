/*
 * Builds the flat row list for the population food statistics screen: a description header, then a
 * surplus header with one row per building type found in the food amount map, then a deficit
 * header with its rows. Rows follow the DomesticBuildingType declaration order, not map order, and
 * a section with an empty map is left out along with its header. Model holds either a header,
 * carrying a title string resource, or a value row, carrying icon, formatted number and type, and
 * getId gives each row a key.
 */
package com.garvavo.modernage2.utils;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.StatisticsController;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.models.StatisticsPopulation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurplusDeficitDataSource {

    public List<Model> updateData() {
        StatisticsPopulation statisticsPopulation = StatisticsController.getPopulationStatistics();

        int foodAmountSize = statisticsPopulation.getFoodAmount().size();
        int foodDeficitSize = statisticsPopulation.getFoodDeficit().size();
        List<Model> data = new ArrayList<>();
        data.add(new Model(R.string.statistics_population_title_food_surplus_description));
        // Surplus and deficit come from the same statistics snapshot, and each section is added
        // only when its map has entries.
        if (foodAmountSize != 0) {

            data.add(new Model(R.string.statistics_population_title_food_surplus));

            Map<DomesticBuildingType, BigDecimal> foodAmount = statisticsPopulation.getFoodAmount();
            // Iterating the enum rather than the map fixes the row order; types the map lacks give
            // null from get and are skipped.
            for (DomesticBuildingType type : DomesticBuildingType.values()) {
                BigDecimal amount = foodAmount.get(type);

                if (amount != null) {
                    data.add(new Model(type, amount));
                }
            }
        }

        if (foodDeficitSize != 0) {
            data.add(new Model(R.string.statistics_population_title_food_deficit));

            HashMap<DomesticBuildingType, BigDecimal> foodDeficit = statisticsPopulation.getFoodDeficit();
            for (DomesticBuildingType type : DomesticBuildingType.values()) {
                BigDecimal amount = foodDeficit.get(type);

                if (amount != null) {
                    data.add(new Model(type, amount));
                }
            }
        }

        return data;
    }

    public static class Model {

        public final int icon;
        public final String number;
        public final boolean isHeader;
        public final int title;
        public final DomesticBuildingType domestic;

        /**
         * Header rows set domestic to BREAD so the final field is non-null; getId never reads it
         * for headers.
         */
        private Model(int title) {
            this.title = title;
            this.isHeader = true;
            this.icon = 0;
            this.number = "";
            this.domestic = DomesticBuildingType.BREAD;
        }

        /**
         * Headers are keyed by their title resource id, value rows by the enum ordinal of their
         * type.
         */
        public int getId(){
            if (isHeader) return title;
            else return domestic.ordinal();
        }

        private Model(DomesticBuildingType type, BigDecimal amount) {
            this.icon = type.getIcon();
            this.number = getFormatedAmount(amount);
            this.isHeader = false;
            this.title = 0;
            this.domestic = type;
        }

        /**
         * Amounts of at least 1, and amounts of 0 or below, go to NumberHelp.getKmg with 0
         * decimals and HALF_UP rounding; a value strictly between 0 and 1, such as 0.4, shows as
         * "<1" so a small positive amount is not rounded away.
         */
        private String getFormatedAmount(BigDecimal amount) {
            if (amount.compareTo(BigDecimal.ONE) >= 0) {
                return NumberHelp.getKmg(amount, 0, RoundingMode.HALF_UP);
            } else if (amount.compareTo(BigDecimal.ZERO) > 0) {
                return "<1";
            } else {
                return NumberHelp.getKmg(amount, 0, RoundingMode.HALF_UP);
            }
        }
    }
}
