/*
 * Computes and applies the player's daily rating change and warns once when it first turns
 * negative. The rate starts at a base and is adjusted by tribute, domestic shortfalls and culture
 * spending. Protest events, bandits and the test factor may then replace or limit it before
 * PlayerCountry.addRating applies it.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.Shared;

import java.math.BigDecimal;

public class RatingController {

    /**
     * Upper bound applied before the bandit penalty and the test scaling.
     */
    private static final double GROWTH_LIMIT = 0.015;

    public static synchronized void dayChangedEvent() {
        // Tribute 50 subtracts 0.028 and culture spending 290 adds 0.01, giving 0.052 before the
        // cap cuts it to 0.015.
        double dailyRatingChangeRate = 0.07d;
        dailyRatingChangeRate -= TributeController.getAllTribute() * 0.00056d;
        dailyRatingChangeRate -= DomesticResourcesController.ratingFall();
        dailyRatingChangeRate += PlayerCountry.getMinistrySpend(MinistriesTypeV2.MIN_CULTURE)
                .doubleValue() / 29000d;

        // When the protest cooldown equals 1, the whole rate is replaced by the negative sum of
        // each financed ministry's funding-gap level divided by 10000.
        if (ModelController.getEvents().getManifestationProtestsAcrossCountryCoolDown() == 1) {
            double sum = 0d;
            for (MinistriesTypeV2 ministryType : MinistriesTypeV2.haveFinance) {
                sum += ministryType.getLevelFinance(
                        new BigDecimal(
                                CountryFactory.get(ModelController.getPlayer().getId()).getFinance(ministryType) -
                                        PlayerCountry.getMinistrySpendCount(ministryType).intValue()));
            }
            dailyRatingChangeRate = -sum / 10000d;
        }

        if (ModelController.getTime().getDaysForStart() <
                ModelController.getEvents().getManifestationFinancingMinistriesPeriodEnd()) {
            // Before the financing period ends, a positive rate becomes zero; a negative one
            // passes through.
            if (dailyRatingChangeRate > 0) {
                dailyRatingChangeRate = 0;
            }
        }

        if (dailyRatingChangeRate >= GROWTH_LIMIT) {
            dailyRatingChangeRate = GROWTH_LIMIT;
        }

        // The penalty comes after the cap, so with bandits the highest daily gain is 0.010 before
        // scaling.
        if (BanditsController.isRobbersHaveInfluence()) {
            dailyRatingChangeRate -= 0.005d;
        }

        dailyRatingChangeRate *= ABTestingController.RATING_CHANGE;
        PlayerCountry.addRating(dailyRatingChangeRate);

        // RatingFlag allows the warning on the first negative day and is restored by the next
        // positive day. A rate of exactly zero leaves it unchanged, and the warning is sent only
        // if the player has never been warned.
        if (Shared.getBoolean("RatingFlag", true) && dailyRatingChangeRate < 0) {
            Shared.putBoolean("RatingFlag", false);
            if (ModelController.getPlayer().getWarnedRating() < 1) {
                ModelController.getPlayer().setWarnedRating(ModelController.getPlayer().getWarnedRating() + 1);
                MessagesController.addMessage(Message.create(MessageType.WARNING_RATING));
            }
        } else if (!Shared.getBoolean("RatingFlag", true) && dailyRatingChangeRate > 0) {
            Shared.putBoolean("RatingFlag", true);
        }
    }

}
