/*
 * Chooses the headline news, storing its text in shared preferences under "NewsControllerTitle"
 * and counting its remaining days in daysLeft. Each day, dayChangedEvent finds the current
 * headline's priority by matching its text against known localized messages. When that condition
 * no longer holds, it clears the headline and removes every news item of that priority. Otherwise
 * it waits out the countdown and then picks a new headline from the news list, preferring the
 * highest priority and comparing trade amounts among trade news.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.BanditType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.models.Bandits;
import com.garvavo.modernage2.models.News;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.Shared;

import java.math.BigDecimal;
import java.util.ArrayList;

public class NewsController {

    /**
     * Held only in memory, while the headline text persists in shared preferences.
     */
    private static int daysLeft = 0;

    /**
     * With daysLeft at 3, the post-decrement returns early on three calls and picks a new headline
     * on the fourth, leaving -1. If no news then has priority above zero, it stays negative and a
     * new pick is tried every day.
     */
    public static synchronized void dayChangedEvent() {
        int priority = getCurrentPriority();

        if (!isAvailableForShow(priority)) {
            Shared.putString("NewsControllerTitle", "");
            Shared.putString("NewsControllerType", "OTHER");
            daysLeft = 0;
            removeNewsByPriority(priority);
        }

        if (daysLeft-- > 0) {
            return;
        }
        setTopMessage();
        ModelController.removeNews(-1);
    }

    /**
     * Checks run in sequence and later matches overwrite earlier ones, so a title matching several
     * messages takes the last. Zero means no known message matched.
     */
    private static int getCurrentPriority() {
        int priority = 0;

        if (Shared.getString("NewsControllerTitle", "").contains(GameEngineController.getString(R.string.message_title_protest_across_country))) {
            priority = 180;
        }

        // Formatted with an empty argument, so the variable part is left out of the text being
        // matched.
        if (Shared.getString("NewsControllerTitle", "").contains(GameEngineController.getString(R.string.news_domestic_resource_deficit, ""))) {
            priority = 20;
        }

        // Digits are stripped from the stored title, and the template's "0" placeholder is
        // removed, so the warning matches whatever number was formatted into it.
        if (Shared.getString("NewsControllerTitle", "").replaceAll("\\d", "").contains(GameEngineController.getString(R.string.production_low_electricity_warning_little, "0").replace("0", ""))) {
            priority = 170;
        }

        if (Shared.getString("NewsControllerTitle", "").contains(GameEngineController.getString(R.string.news_military_production_stopped))) {
            priority = 108;
        }

        if (Shared.getString("NewsControllerTitle", "").contains(BanditsController.getWarningMessageByType(BanditType.ROBBERS))) {
            priority = 171;
        }
        return priority;
    }

    /**
     * Zero and any priority not listed are always treated as still valid.
     */
    private static boolean isAvailableForShow(int priority) {
        switch (priority) {
            case 20:
                return isAvailableNewsDomesticResourceDeficit();
            case 108:
                return isAvailableMilitaryProductionStopped();
            case 171:
                return isAvailableBandits();
            case 170:
                return isAvailableNewsNoElectricity();
            case 180:
                return isAvailableNewsProtest();
        }

        return true;
    }

    private static boolean isAvailableNewsDomesticResourceDeficit() {
        return !DomesticResourcesController.getDomesticResourcesDeficit().isEmpty();
    }

    private static boolean isAvailableNewsNoElectricity() {
        return !ElectricityController.isElectricityEnough();
    }

    private static boolean isAvailableMilitaryProductionStopped() {
        for (MilitaryEquipmentType value : MilitaryEquipmentType.values()) {
            if (MilitaryEquipmentController.getCoeffLowProduction(value).compareTo(BigDecimal.ONE) < 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sums the finance level of each financed ministry, using the country's base finance minus the
     * player's spend count. Protest news stays valid once that sum reaches 1000.
     */
    private static boolean isAvailableNewsProtest() {
        double sum = 0;

        for (MinistriesTypeV2 ministry : MinistriesTypeV2.haveFinance) {
            long countryFinance = CountryFactory.get(ModelController.getPlayer().getId()).getFinance(ministry);
            int value = PlayerCountry.getMinistrySpendCount(ministry).intValue();
            BigDecimal finance = new BigDecimal(countryFinance - value);

            sum += ministry.getLevelFinance(finance);
        }

        return sum >= 1000;
    }

    /**
     * Returns true as soon as an active robbers group is found. If robbers exist but none is
     * active, it returns false. With no robbers at all, the initial true is kept.
     */
    private static boolean isAvailableBandits() {
        boolean result = true;

        for (Bandits bandits : ModelController.getBandits()) {
            if (bandits.getType().equals(BanditType.ROBBERS) && bandits.getStatus() != BanditsController.BANDITS_ACTIVE) {
                result = false;
            } else if (bandits.getType().equals(BanditType.ROBBERS) && bandits.getStatus() == BanditsController.BANDITS_ACTIVE) {
                return true;
            }
        }

        return result;
    }

    /**
     * A protest headline is kept untouched while protests continue. Otherwise it is cleared, and
     * the list is scanned from its last entry, where only a strictly higher priority replaces the
     * current pick. While the top priority is 116, any later entry with a larger trade amount
     * replaces the headline.
     */
    private static void setTopMessage() {
        if (Shared.getString("NewsControllerTitle", "").contains(GameEngineController.getString(R.string.message_title_protest_across_country))) {
            if (isAvailableNewsProtest()) {
                return;
            }
            Shared.putString("NewsControllerTitle", "");
            Shared.putString("NewsControllerType", "OTHER");
            setTopMessage();
        }

        ArrayList<News> newsList = ModelController.getNews();
        int topPriority = 0;
        long topTradeNews = 0;

        for (int i = newsList.size() - 1; i >= 0; i--) {
            News news = newsList.get(i);

            if (news.getPriority() > topPriority) {
                Shared.putString("NewsControllerTitle", news.getMessage());
                topPriority = news.getPriority();
                if (news.getPriority() == 116) {
                    topTradeNews = news.getTradeAmount();
                }
                daysLeft = 3;

            } else if (topPriority == 116) {
                if (news.getTradeAmount() > topTradeNews) {
                    Shared.putString("NewsControllerTitle", news.getMessage());
                    Shared.putString("NewsControllerType","OTHER");
                    topTradeNews = news.getTradeAmount();
                    daysLeft = 3;
                }
            }
        }
    }

    /**
     * Clears the headline and its countdown when it contains the text, then removes each listed
     * news item containing it.
     */
    public static void removeNewsWithString(String newsWithString) {
        if (Shared.getString("NewsControllerTitle", "").contains(newsWithString)) {
            Shared.putString("NewsControllerTitle", "");
            Shared.putString("NewsControllerType", "OTHER");
            daysLeft = 0;
        }

        ArrayList<News> newsList = ModelController.getNews();

        for (int i = newsList.size() - 1; i >= 0; i--) {
            News news = newsList.get(i);

            if (news.getMessage().contains(newsWithString)) {
                ModelController.removeNews(i);
            }
        }
    }

    /**
     * Removes every listed news item with exactly this priority. The stored headline is left as
     * is.
     */
    public static void removeNewsByPriority(int priority) {
        ArrayList<News> newsList = ModelController.getNews();

        for (int i = newsList.size() - 1; i >= 0; i--) {
            News news = newsList.get(i);

            if (news.getPriority() == priority) {
                ModelController.removeNews(i);
            }
        }
    }
}
