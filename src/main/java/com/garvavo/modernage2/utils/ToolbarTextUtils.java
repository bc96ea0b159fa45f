/*
 * Builds the styled strings for the gold, gems and population counters in the toolbar and in the
 * info dialog. Each builder reads the current amount and its daily change from the game
 * controllers, formats them with NumberHelp, and appends the change after the amount. The change
 * is green when positive, red when negative and neutral when zero. Toolbar variants use the
 * compact getKmg format and white text, and draw the change smaller and raised through
 * LowercaseSpan. Dialog variants use the full format and dark text, bold throughout. The
 * population amount turns orange, then red, once it falls to 15 and then 10 percent of the
 * country's starting population.
 */
package com.garvavo.modernage2.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.PopulationController;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.models.PlayerCountry;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ToolbarTextUtils {

    public static Spanned getBudgetTextForToolbar() {
        // Income is rounded half up to a whole number, so 12.5 becomes 13 and -0.4 becomes 0; gold
        // is formatted rounding down.
        BigDecimal income = PlayerCountry.getIncomePerDay().setScale(0, RoundingMode.HALF_UP);
        String goldCount = NumberHelp.getKmg(ModelController.getPlayer().getResourcesByType(FossilBuildingType.GOLD), 0, RoundingMode.DOWN);
        String incomeValue = NumberHelp.getKmg(income);

        String format;
        // Only positive income gets an explicit plus; zero and negative values are written as the
        // formatter returns them.
        if (income.compareTo(BigDecimal.ZERO) > 0) {
            format = " +" + incomeValue;
        } else {
            format = " " + incomeValue;
        }

        SpannableStringBuilder boldBuilder = new SpannableStringBuilder(goldCount);
        boldBuilder.setSpan(
                new StyleSpan(Typeface.BOLD),
                0, goldCount.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        boldBuilder.setSpan(
                new ForegroundColorSpan(Color.parseColor(getTextColor(true))),
                0, goldCount.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        int startGrowthIndex = boldBuilder.length();
        boldBuilder.append(format);

        int color;
        // Checked on the formatted text before the sign, so whenever the formatter prints 0 the
        // change is white, whatever the underlying value.
        if (incomeValue.equals("0")) {
            color = Color.WHITE;
        } else {
            if (income.compareTo(BigDecimal.ZERO) > 0) {
                color = Color.parseColor(getGreenColor(true));
            } else {
                color = Color.parseColor("#FF2509");
            }
        }

        // Raises the change by 30 percent of the font ascent; the next spans draw it at 80 percent
        // size, bold, in the chosen color.
        boldBuilder.setSpan(
                new LowercaseSpan(-0.3f),
                startGrowthIndex,
                boldBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        boldBuilder.setSpan(
                new RelativeSizeSpan(0.8f),
                startGrowthIndex,
                boldBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        boldBuilder.setSpan(
                new StyleSpan(Typeface.BOLD),
                startGrowthIndex,
                boldBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        boldBuilder.setSpan(
                new ForegroundColorSpan(color),
                startGrowthIndex,
                boldBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        return boldBuilder;
    }

    public static Spanned getBudgetTextForInfoDialog() {
        // Same rounding as the toolbar budget, but with the full number format and no size or
        // shift spans.
        BigDecimal income = PlayerCountry.getIncomePerDay().setScale(0, RoundingMode.HALF_UP);
        String goldCount = NumberHelp.get(ModelController.getPlayer().getResourcesByType(FossilBuildingType.GOLD), 0, RoundingMode.DOWN);
        String incomeValue = NumberHelp.get(income);

        String format;
        if (income.compareTo(BigDecimal.ZERO) > 0) {
            format = " " + "+" + incomeValue;
        } else {
            format = " " + incomeValue;
        }

        SpannableStringBuilder boldBuilder = new SpannableStringBuilder(goldCount);
        boldBuilder.setSpan(
                new ForegroundColorSpan(Color.parseColor(getTextColor(false))),
                0, goldCount.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        int startGrowthIndex = boldBuilder.length();
        boldBuilder.append(format);

        int color;
        // A change printed as 0 takes the dialog's neutral text color instead of white.
        if (incomeValue.equals("0")) {
            color = Color.parseColor(getTextColor(false));
        } else {
            if (income.compareTo(BigDecimal.ZERO) > 0) {
                color = Color.parseColor(getGreenColor(false));
            } else {
                color = Color.parseColor("#FF2509");
            }
        }

        boldBuilder.setSpan(
                new ForegroundColorSpan(color),
                startGrowthIndex,
                boldBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // Bold is set once over the whole string, covering both the amount and the change.
        boldBuilder.setSpan(
                new StyleSpan(Typeface.BOLD),
                0,
                boldBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        return boldBuilder;
    }

    public static Spanned getGemsTextForInfoDialog() {
        String gemsCount = NumberHelp.get(ModelController.getPlayer().getResourcesByType(FossilBuildingType.CRISTAL), 0, RoundingMode.DOWN);
        return boldColoredText(gemsCount, "#5F5249");
    }

    /**
     * Maps the dialog tab index to its text: 0 is budget, 1 gems, 2 population; any other index
     * returns null.
     */
    public static Spanned getHeaderQuantityText(int currentTab) {
        Spanned result = null;
        if (currentTab == 0) {
            result = getBudgetTextForInfoDialog();
        } else if (currentTab == 1) {
            result = getGemsTextForInfoDialog();
        } else if (currentTab == 2) {
            result = getPopulationTextForInfoDialog();
        }
        return result;
    }

    public static SpannableStringBuilder getPopulationTextForToolbar() {
        // Growth is rounded toward zero, so 2.9 becomes 2 and -2.9 becomes -2; colors are chosen
        // from this rounded value, so growth strictly between -1 and 1 is white.
        BigDecimal growth = PopulationController.getDailyPopulationGrowth().setScale(0, RoundingMode.DOWN);
        String population = NumberHelp.getKmg(PlayerCountry.getPopulation());

        String format;
        if (growth.compareTo(BigDecimal.ZERO) > 0) {
            format = " "  + "+" + NumberHelp.getKmg(growth);
        } else {
            format = " " + NumberHelp.getKmg(growth);
        }

        int growthColor;
        if (growth.compareTo(BigDecimal.ZERO) > 0) {
            growthColor = Color.parseColor(getGreenColor(true));
        } else if (growth.compareTo(BigDecimal.ZERO) < 0) {
            growthColor = Color.parseColor("#FF2509");
        } else {
            growthColor = Color.parseColor("#FFFFFF");
        }

        // The amount is bold and white unless getColorCurrentPopulation reports a low population.
        Spanned paddingPopulation = boldColoredText(population, getColorCurrentPopulation("#FFFFFF"));

        SpannableStringBuilder growthBuilder = new SpannableStringBuilder();
        growthBuilder.append(paddingPopulation);

        int startGrowthIndex = growthBuilder.length();
        growthBuilder.append(format);

        // Same raised, smaller, bold and colored suffix as the toolbar budget text.
        growthBuilder.setSpan(
                new LowercaseSpan(-0.3f),
                startGrowthIndex,
                growthBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        growthBuilder.setSpan(
                new RelativeSizeSpan(0.8f),
                startGrowthIndex,
                growthBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        growthBuilder.setSpan(
                new StyleSpan(Typeface.BOLD),
                startGrowthIndex,
                growthBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        growthBuilder.setSpan(
                new ForegroundColorSpan(growthColor),
                startGrowthIndex,
                growthBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        return growthBuilder;
    }

    /**
     * Full-format counterpart of getPopulationTextForToolbar, using the dialog's neutral color for
     * zero growth and a normal population.
     */
    public static Spanned getPopulationTextForInfoDialog() {
        BigDecimal growth = PopulationController.getDailyPopulationGrowth().setScale(0, RoundingMode.DOWN);
        String population = NumberHelp.get(PlayerCountry.getPopulation());

        String format;
        if (growth.compareTo(BigDecimal.ZERO) > 0) {
            format = " "  + "+" + NumberHelp.get(growth);
        } else {
            format = " " + NumberHelp.get(growth);
        }

        int growthColor;
        if (growth.compareTo(BigDecimal.ZERO) > 0) {
            growthColor = Color.parseColor(getGreenColor(false));
        } else if (growth.compareTo(BigDecimal.ZERO) < 0) {
            growthColor = Color.parseColor("#FF2509");
        } else {
            growthColor = Color.parseColor("#5F5249");
        }

        SpannableStringBuilder boldBuilder = new SpannableStringBuilder();
        boldBuilder.append(population);
        boldBuilder.setSpan(
                new ForegroundColorSpan(Color.parseColor(getColorCurrentPopulation("#5F5249"))),
                0, population.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        int startGrowthIndex = boldBuilder.length();
        boldBuilder.append(format);

        boldBuilder.setSpan(
                new ForegroundColorSpan(growthColor),
                startGrowthIndex,
                boldBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        boldBuilder.setSpan(
                new StyleSpan(Typeface.BOLD),
                0, boldBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        return boldBuilder;
    }

    /**
     * Compares the current population with the starting population from CountryFactory: at or
     * below 10 percent it returns red, at or below 15 percent orange, otherwise the given color.
     * With a start of 1,000,000, a population of 100,000 is red, 150,000 orange, and 150,001 keeps
     * the given color. The 10 percent check must come first, since every value it catches also
     * passes the 15 percent check.
     */
    public static String getColorCurrentPopulation(String color) {
        BigDecimal currentPopulation = PlayerCountry.getPopulation();
        double originPopulation = CountryFactory.get(ModelController.getPlayer().getId()).population;
        if (BigDecimal.valueOf(originPopulation * 0.1).compareTo(currentPopulation) >= 0) {
            return "#FF2509";
        }
        if (BigDecimal.valueOf(originPopulation * 0.15).compareTo(currentPopulation) >= 0) {
            return "#F79351";
        }
        return color;
    }

    /**
     * Applies bold and the parsed hex color over the whole text.
     */
    private static Spanned boldColoredText(String text, String color) {
        SpannableStringBuilder boldBuilder = new SpannableStringBuilder(text);
        boldBuilder.setSpan(
                new StyleSpan(Typeface.BOLD),
                0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        boldBuilder.setSpan(
                new ForegroundColorSpan(Color.parseColor(color)),
                0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return boldBuilder;
    }

    private static String getTextColor(boolean forToolbar) {
        return forToolbar ? "#FFFFFF" : "#5F5249";
    }

    private static String getGreenColor(boolean forToolbar) {
        return forToolbar ? "#6BFF46" : "#3C8C28";
    }

    /**
     * Shifts text vertically by a fraction of the paint's ascent, which is negative. With
     * proportion -0.3 and ascent -40 px the product is 12, so baselineShift drops by 12 and the
     * text is drawn 12 px higher; the int cast truncates toward zero.
     */
    public static class LowercaseSpan extends MetricAffectingSpan {

        private final float proportion;

        public LowercaseSpan(float proportion) {
            this.proportion = proportion;
        }

        @Override
        public void updateMeasureState(TextPaint textPaint) {
            // The same shift is applied when measuring and when drawing, so layout metrics match
            // the drawn text.
            textPaint.baselineShift -= (int) (textPaint.ascent() * proportion);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.baselineShift -= (int) (textPaint.ascent() * proportion);
        }
    }
}
