/*
 * Runs timed national events (parties) and pays out their rating reward when they end. Each day,
 * dayChangedEvent counts every active party down by the elapsed days. A party that reaches zero
 * goes to endZeroDay, which gets its base growth from calculateRatingGrowth and scales it by
 * research, officer and avatar bonuses. endZeroDay then adds the result to the player rating,
 * posts a news item, removes the party and refreshes the rating display. getDays and getPrice give
 * each type's length and cost to whoever starts a party.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.PartyType;
import com.garvavo.modernage2.models.Party;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.RandomHelper;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PartyController {

    public static synchronized void dayChangedEvent(final BigDecimal day) {
        ArrayList<Party> parties = ModelController.getParty();
        // Walks from the end so that removing the current party from this list leaves the
        // unvisited indices unchanged. A party already at zero is skipped, so none is ended twice.
        // With 3 days left and a 5-day step, the count clamps to 0 and the party ends on this
        // call.
        for (int i = parties.size() - 1; i >= 0; i--) {
            Party party = parties.get(i);
            if (party.getDaysleft() >= 1) {
                party.setDaysleft(Math.max(party.getDaysleft() - day.intValue(), 0));
                if (party.getDaysleft() == 0) {
                    endZeroDay(party);
                }
            }
        }
    }

    public static void endZeroDay(final Party party) {
        if (party != null) {
            final Object[] exclamation = new Object[]{GameEngineController.getString(party.getType().title)};
            final double diplomacyThreeUnprecedentedHolidaysCoef = BigResearchController
                    .getCoefEffect(BigResearchType.DIPLOMACY_THREE_UNPRECEDENTED_HOLIDAYS);
            final double diplomacyTwoWorthyRespectCoef = BigResearchController
                    .getCoefEffect(BigResearchType.DIPLOMACY_TWO_WORTHY_RESPECT);
            final double cultureCoef = OfficersController.getCultureCoeff();
            final double chanceEvents = AvatarController.getChanceEvents();
            // The bonuses add to a base of one. A carnival roll of 8 with coefficients 0.1 and
            // 0.05 and zero culture and event bonus gives 8 × 1.15 = 9.2 rating.
            final double value = calculateRatingGrowth(party.getType()) *
                    (diplomacyThreeUnprecedentedHolidaysCoef + 1d + diplomacyTwoWorthyRespectCoef + cultureCoef + chanceEvents);
            PlayerCountry.addRating(value);
            ModelController.addNews(GameEngineController.getString(R.string.party_news, exclamation), 95);
            ModelController.removeParty(party);
            GameEngineController.getBase().updateRatingUI();
        }
    }

    public static int getDays(PartyType type) {
        switch (type) {
            case FEAST:
                return 1;
            case CARNIVAL:
                return 5;
            case FILM_FESTIVAL:
                return 5;
            case THEATER:
                return 17;
            case TOURNAMENT:
                return 7;
            case RUGBY:
                return 40;
            case FAIR:
                return 5;
            case WORSHIP:
                return 30;
            default:
                // Only a type missing from the cases reaches here; a null type fails earlier with
                // a NullPointerException from the switch.
                throw new IncompatibleClassChangeError();
        }
    }

    public static BigDecimal getPrice(PartyType type) {
        switch (type) {
            case FEAST:
                // Every base price is multiplied by the same COST_EVENTS factor, so changing that
                // factor rescales all event costs together.
                return BigDecimal.valueOf(10000 * ABTestingController.COST_EVENTS);
            case CARNIVAL:
                return BigDecimal.valueOf(80000d * ABTestingController.COST_EVENTS);
            case FILM_FESTIVAL:
                return BigDecimal.valueOf(50000d * ABTestingController.COST_EVENTS);
            case THEATER:
                return BigDecimal.valueOf(500000d * ABTestingController.COST_EVENTS);
            case TOURNAMENT:
                return BigDecimal.valueOf(100000d * ABTestingController.COST_EVENTS);
            case RUGBY:
                return BigDecimal.valueOf(200000d * ABTestingController.COST_EVENTS);
            case FAIR:
                return BigDecimal.valueOf(25000d * ABTestingController.COST_EVENTS);
            case WORSHIP:
                return BigDecimal.valueOf(1000000d * ABTestingController.COST_EVENTS);
            default:
                throw new IncompatibleClassChangeError();
        }
    }

    public static double calculateRatingGrowth(PartyType type) {
        // Feast, carnival, film festival and fair roll a random value between their bounds.
        // Theater, tournament, rugby and worship return a fixed amount. A type outside the cases
        // falls through with both bounds at zero.
        double min = 0, max = 0;
        switch (type) {
            case FEAST:
                min = 1;
                max = 3;
                break;

            case CARNIVAL:
                min = 6;
                max = 10;
                break;

            case FILM_FESTIVAL:
                min = 3;
                max = 7;
                break;

            case THEATER:
                return 50d;

            case TOURNAMENT:
                return 10d;

            case RUGBY:
                return 20d;

            case FAIR:
                min = 2;
                max = 6;
                break;

            case WORSHIP:
                return 100d;

            default:
                break;
        }
        return RandomHelper.randomBetween(min, max);
    }
}
