/*
 * Computes the player's daily population change, applies it each day, and cuts population after
 * unrest or other losses. calculateDailyPopulationGrowth builds a rate from tributes, domestic
 * resources, ministries, ideology, religion and laws. It stores the rate in static fields that
 * dayChangedEvent and the getters read. It also stores taxesGrowth, which dayChangedEvent uses
 * right after to send a one-time tax warning.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.Shared;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PopulationController {

    public static final BigDecimal coefficient = BigDecimal.valueOf(0.0001d);
    private static BigDecimal dailyPopulationGrowth = BigDecimal.ZERO;
    private static BigDecimal borderPopulationGrowth = BigDecimal.ZERO;
    private static BigDecimal dailyPopulationChangeRate = BigDecimal.ZERO;
    private static double taxesGrowth;

    public static BigDecimal getDailyPopulationGrowth() {
        // A stored zero is taken as not yet computed, so a true zero growth is recomputed on every
        // call.
        if (dailyPopulationGrowth.compareTo(BigDecimal.ZERO) == 0) {
            calculateDailyPopulationGrowth();
        }
        return dailyPopulationGrowth;
    }

    public static BigDecimal getBorderPopulationGrowth() {
        return borderPopulationGrowth;
    }

    public static void setBorderPopulationGrowth(BigDecimal borderPopulationGrowth) {
        PopulationController.borderPopulationGrowth = borderPopulationGrowth;
    }

    public static synchronized void dayChangedEvent(final BigDecimal day) {
        // 1,234,567 people gives 123.4567, rounded to 123. 5,000 people gives 0.5, which rounds
        // half-even to 0 and is raised to the minimum of 1.
        borderPopulationGrowth = PlayerCountry.getPopulation().multiply(coefficient)
                .setScale(0, RoundingMode.HALF_EVEN).max(BigDecimal.ONE);
        calculateDailyPopulationGrowth();

        final PlayerCountry player = ModelController.getPlayer();
        player.addResourcesByType(PopulationType.PEOPLE, dailyPopulationGrowth.multiply(day));

        // GrowthTaxFlag is set while taxesGrowth is non-negative. The first negative day
        // afterwards clears it and sends the warning only if the player has never been warned.
        if (taxesGrowth < 0 && player.getWarnedTaxes() < 1 &&
                Shared.getBoolean("GrowthTaxFlag", false)) {
            Shared.putBoolean("GrowthTaxFlag", false);
            player.setWarnedTaxes(player.getWarnedTaxes() + 1);
            MessagesController.addMessage(Message.create(MessageType.WARNING_TAXES));
        } else if (taxesGrowth >= 0) {
            if (!Shared.getBoolean("GrowthTaxFlag", false)) {
                Shared.putBoolean("GrowthTaxFlag", true);
            }
        }
    }

    public static void calculateDailyPopulationGrowth() {
        final BigDecimal population = PlayerCountry.getPopulation();

        // Tribute 10 gives 0.000035 − 10/5 × 1.4 × 0.000001 = 0.0000322. At tribute 125 the term
        // reaches zero, and above that it turns negative.
        taxesGrowth = 0.000035d - TributeController.getAllTribute() / 5d * 1.4d * 0.000001d;
        double growth = taxesGrowth;

        growth += DomesticResourcesController.calculatePopulationGrowth();
        growth += MinistriesController.calculatePopulationGrowth();

        dailyPopulationChangeRate = BigDecimal.valueOf(growth);

        // + ideology
        dailyPopulationChangeRate = IdeologyController.getPopulationBonus(dailyPopulationChangeRate);

        // + religion
        dailyPopulationChangeRate = ReligionController.getFertilityBonus(dailyPopulationChangeRate);

        // The clamp comes before the law adjustment, so the law can move the final values outside
        // ±0.0001.
        dailyPopulationChangeRate = dailyPopulationChangeRate
                .max(BigDecimal.valueOf(-0.0001d))
                .min(BigDecimal.valueOf(0.0001d));

        // Rounds toward zero: 1,000,000 people at 0.00005 gives 50, and a loss of 12.7 becomes 12.
        dailyPopulationGrowth = population.multiply(dailyPopulationChangeRate)
                .setScale(0, RoundingMode.DOWN);

        // + numberOfChildren
        dailyPopulationGrowth = LawsController.getPopulationCoeffOneChild(dailyPopulationGrowth);
        dailyPopulationChangeRate = LawsController.getPopulationCoeffOneChild(dailyPopulationChangeRate);
    }

    public static void decreasingCountryPopulation(final boolean civilUnrest) {
        double percent = civilUnrest ? RandomHelper.randomBetween(0.1, 1.0) :
                RandomHelper.randomBetween(1.0, 5.0);
        // The research coefficient multiplies the percentage directly, so a 2% roll with
        // coefficient 0.5 removes 1%.
        percent *= BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_FOUR_WINNERS_ARE_NOT_JUDGED);

        final PlayerCountry player = ModelController.getPlayer();
        player.decResourcesByType(PopulationType.PEOPLE,
                player.getResourcesByType(PopulationType.PEOPLE).multiply(new BigDecimal(percent / 100d)));
    }

    public static void decreasingCountryPopulation(final Country country, final boolean civilUnrest) {
        // Same ranges as the player version, but without the research scaling.
        double percent = civilUnrest ? RandomHelper.randomBetween(0.1, 1.0) :
                RandomHelper.randomBetween(1.0, 5.0);

        country.decResourcesByType(PopulationType.PEOPLE,
                country.getResourcesByType(PopulationType.PEOPLE).multiply(BigDecimal.valueOf(percent / 100d)));
    }
}
