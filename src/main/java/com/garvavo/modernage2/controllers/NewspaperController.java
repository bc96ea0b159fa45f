/*
 * Generates, stores, filters and renders the game's newspaper. Each new edition first removes the
 * currently active items, then reactivates up to nine stored inactive ones, newest first. It fills
 * any remaining slots with news of random types, built from random countries, resources, laws or
 * football club indices. All items live in the list held by ModelController: dayChangedEvent ages
 * them, getNewspaperActiveNewsList picks the visible ones, and getTextNews turns each into a
 * localized sentence. Visible price items also feed trade, where getBonusTradeCost turns a
 * COST_DROPPED or PRICE_RISEN item for a resource into a 0.5 or 2 factor.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.dialogs.NewspaperDialog;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.LawEconomicType;
import com.garvavo.modernage2.enums.LawMilitaryType;
import com.garvavo.modernage2.enums.NewspaperNewsType;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.NewspaperNews;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.garvavo.modernage2.controllers.GameEngineController.getString;
import static com.garvavo.modernage2.controllers.GameEngineController.getStringArray;
import static com.garvavo.modernage2.utils.RandomHelper.randomBetween;

/**
 * Every member is static and works on model state reached through ModelController, so callers
 * never hold an instance.
 */
public class NewspaperController {

    /**
     * Upper bound used twice: getNewspaperActiveNewsList stops collecting at this size, and
     * makeNewNewspaperEdition only activates or generates items until this many slots are filled.
     */
    private static final int MAX_NEWS = 9;

    /**
     * Walks the stored news from the last element back to the first, so items stored later come
     * first. It collects items flagged active, skips duplicates by equals and sports items whose
     * day count is above seven, and stops once nine are collected. Example: with 12 active items
     * in storage, only the last 9 stored are returned.
     */
    public static List<NewspaperNews> getNewspaperActiveNewsList() {
        List<NewspaperNews> newspaperNews = ModelController.getNewspaperNews();
        List<NewspaperNews> newspaperActiveNews = new ArrayList<>();
        for (int i = newspaperNews.size() - 1; i >= 0 ; i--) {
            NewspaperNews item = newspaperNews.get(i);

            // sport news are shown only during their first week
            if ((NewspaperNewsType.RETURNED_FROM_VACATION == item.getType() ||
                    NewspaperNewsType.BECAME_CHAMPION == item.getType() ||
                    NewspaperNewsType.WIN_FINAL == item.getType() ||
                    NewspaperNewsType.EFFECTIVE_MATCH == item.getType()) &&
                    item.getDays() > 7) {
                // A day count of exactly 7 still passes; the count rises by one on each
                // dayChangedEvent call.
                continue;
            }

            // contains relies on NewspaperNews equality, so an item equal to one already collected
            // is left out and does not use up one of the nine slots.
            if (item.getActive() == 1 && !newspaperActiveNews.contains(item)) {
                newspaperActiveNews.add(item);
            } else {
                continue;
            }

            // Checked after each addition, so the result never grows past MAX_NEWS.
            if (newspaperActiveNews.size() == MAX_NEWS) {
                return newspaperActiveNews;
            }

        }
        return newspaperActiveNews;
    }

    /**
     * Decides whether a randomly drawn type may be used now. The listed espionage, sabotage,
     * trade, peace and joint-exercise types need at least two countries in the model. Vacation
     * returns are limited to January and July of the game's current date, and cup finals or
     * championships to March through May; every other type passes. Example: WIN_FINAL drawn while
     * the game date is in June gives false, and getTypeNews draws again.
     */
    public static boolean accessCheck(NewspaperNewsType type) {
        if ((NewspaperNewsType.ESPIONAGE_ARMY_EXECUTION == type ||
                NewspaperNewsType.ESPIONAGE_COUNTRY_SUSPECT == type ||
                NewspaperNewsType.SABOTAGE_COUNTRY_EXECUTION == type ||
                NewspaperNewsType.SABOTAGE_COUNTRY_SUSPECT == type ||
                NewspaperNewsType.TRADE_AGREEMENT_SIGNED == type ||
                NewspaperNewsType.TRADE_AGREEMENT_BROKEN == type ||
                NewspaperNewsType.PEACE_TREATY_SIGNED == type ||
                NewspaperNewsType.PEACE_TREATY_BROKEN == type ||
                NewspaperNewsType.PEACE_TREATY_SUSPENDED == type ||
                NewspaperNewsType.JOINT_MILITARY_EXERCISES == type ||
                NewspaperNewsType.SABOTAGE_COUNTRY == type)
                && ModelController.getCountry().size() < 2) {
            return false;
        }
        if (NewspaperNewsType.RETURNED_FROM_VACATION == type) {
            if (ModelController.getCurrentDate().get(Calendar.MONTH) == Calendar.JANUARY ||
                    ModelController.getCurrentDate().get(Calendar.MONTH) == Calendar.JULY) {
                return true;
            }
            return false;
        }
        if (NewspaperNewsType.WIN_FINAL == type || NewspaperNewsType.BECAME_CHAMPION == type) {
            if (ModelController.getCurrentDate().get(Calendar.MONTH) == Calendar.MARCH ||
                    ModelController.getCurrentDate().get(Calendar.MONTH) == Calendar.APRIL ||
                    ModelController.getCurrentDate().get(Calendar.MONTH) == Calendar.MAY) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Removes every stored item whose active flag is non-zero, leaving only inactive items for the
     * next edition to reactivate. Walking from the end keeps the indices still to be visited valid
     * if each removal shrinks this same list.
     */
    public static void deleteOldNews(){
        List<NewspaperNews> newspaperNews = ModelController.getNewspaperNews();

        for (int i = newspaperNews.size() - 1; i >= 0; i--) {
            NewspaperNews item = newspaperNews.get(i);
            if (item.getActive() != 0){
                ModelController.removeNewspaperNews(item);
            }
        }
    }

    /**
     * Draws enum ordinals between 4 and 45 until the type passes accessCheck. While the list holds
     * fewer than 25 types, the type must also be missing from it; once 25 or more are listed,
     * repeats are accepted. The list is only read here, and makeNewNewspaperEdition appends the
     * result itself.
     */
    public static NewspaperNewsType getTypeNews(List<NewspaperNewsType> types) {
        NewspaperNewsType type;
        do {
            type = NewspaperNewsType.values()[randomBetween(4, 45)];
        } while ((types.contains(type) && types.size() < 25) || !accessCheck(type));
        return type;
    }

    /**
     * deleteOldNews must run before the counting below, so that the active count and the
     * reactivation pass see the list after the old active items are gone.
     */
    public static void makeNewNewspaperEdition() {
        deleteOldNews();

        NewspaperNewsType type = null;

        List<NewspaperNews> newspaperNews = ModelController.getNewspaperNews();

        int activeNews = 0;
        for (int i = newspaperNews.size() - 1; i >= 0; i--) {
            NewspaperNews item = newspaperNews.get(i);
            if (item.getActive() == 1) {
                activeNews++;
            }
        }

        // With nine items still active the edition is left as it is, and this early return also
        // skips the dialog refresh at the end.
        if (activeNews == MAX_NEWS) {
            return;
        }

        // Marks up to MAX_NEWS inactive items active, newest stored first, while count keeps
        // counting every inactive item, including those beyond the cap.
        int count = 0;
        for (int i = newspaperNews.size() - 1; i >= 0; i--) {
            NewspaperNews item = newspaperNews.get(i);
            if (item.getActive() == 0) {
                if (count < MAX_NEWS) {
                    item.setActive(1);
                }
                count++;
            }
        }

        // Turns the inactive count into the number of items to generate. Example: 3 inactive items
        // are all reactivated and 9 - 3 = 6 new ones are made; with 12 inactive items nine are
        // reactivated and count becomes -3, so nothing is generated.
        count = MAX_NEWS - count;

        // Seeds the exclusion list with the types of all stored items, active or not, so
        // getTypeNews avoids repeating them while the list stays under 25 entries.
        List<NewspaperNewsType> types = new ArrayList<>();
        if (!newspaperNews.isEmpty()) {
            for (NewspaperNews item: newspaperNews) {
                types.add(item.getType());
            }
        }

        if (count > 0) {
            for (int i = 0; i < count; i++) {

                type = getTypeNews(types);

                // Appending each drawn type keeps one edition from drawing the same type twice,
                // under the same 25-entry rule.
                types.add(type);

                // A single-country model yields one id, so countryTwo stays 0 in that case;
                // otherwise the two ids always differ.
                ArrayList<Integer> ids = getRandomCountriesId();
                int countryOne = ids.get(0);
                int countryTwo = 0;
                if (ids.size() == 1) {
                    countryTwo = 0;
                } else {
                    countryTwo = ids.get(1);
                }

                // The club names are needed here only for their count. The sports cases below
                // store indices into this array in the country slots, and getTextNews reads the
                // same array to print them.
                String[] teams = getStringArray(R.array.football_club);

                // Each case stores a new item with leading argument 1, a third argument from
                // randomBetween(0, 6) (0 for the sports cases), two country or team slots, a peace
                // date, an amount and a resource or law name. A -1 in a country slot makes
                // getTextNews print the player's own name.
                switch (type) {
                    case ESPIONAGE_ARMY_EXECUTION :
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.ESPIONAGE_ARMY_EXECUTION, randomBetween(0, 6),
                                countryOne, countryTwo, 0, 0, null
                        ));
                        break;
                    case ESPIONAGE_COUNTRY_SUSPECT :
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.ESPIONAGE_COUNTRY_SUSPECT, randomBetween(0, 6),
                                countryOne, countryTwo, 0, 0, null
                        ));
                        break;
                    // Only one country is named in this sabotage text, so the second slot gets -1
                    // instead of the drawn second country.
                    case SABOTAGE_COUNTRY :
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.SABOTAGE_COUNTRY, randomBetween(0, 6),
                                countryOne, -1, 0, 0, null
                        ));
                        break;
                    case SABOTAGE_COUNTRY_EXECUTION :
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.SABOTAGE_COUNTRY_EXECUTION, randomBetween(0, 6),
                                countryOne, countryTwo, 0, 0, null
                        ));
                        break;
                    case SABOTAGE_COUNTRY_SUSPECT :
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.SABOTAGE_COUNTRY_SUSPECT, randomBetween(0, 6),
                                countryOne, countryTwo, 0, 0, null
                        ));
                        break;
                    case TRADE_AGREEMENT_SIGNED :
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.TRADE_AGREEMENT_SIGNED, randomBetween(0, 6),
                                countryOne, countryTwo, 0, 0, null
                        ));
                        break;
                    case TRADE_AGREEMENT_BROKEN :
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.TRADE_AGREEMENT_BROKEN, randomBetween(0, 6),
                                countryOne, countryTwo, 0, 0, null
                        ));
                        break;
                    case PEACE_TREATY_SIGNED :
                        // The stored date is the current day count from the game's start;
                        // getTextNews later passes it to
                        // CalendarController.getAfterStartDatePlusYear for the date printed in the
                        // treaty text.
                        int date = ModelController.getTime().getDaysForStart();
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.PEACE_TREATY_SIGNED, randomBetween(0, 6),
                                countryOne, countryTwo, date, 0, null
                        ));
                        break;
                    case PEACE_TREATY_BROKEN :
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.PEACE_TREATY_BROKEN, randomBetween(0, 6),
                                countryOne, countryTwo, 0, 0, null
                        ));
                        break;
                    case PEACE_TREATY_SUSPENDED :
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.PEACE_TREATY_SUSPENDED, randomBetween(0, 6),
                                countryOne, countryTwo, 0, 0, null
                        ));
                        break;
                    // Both trade cases share one body; the sell flag is set from the actual type
                    // and picks both the amount range and the stored type.
                    case TRADE_SELL:
                    case TRADE_BUY:
                        boolean sell = true;
                        if (NewspaperNewsType.TRADE_SELL == type) {
                            sell = true;
                        } else {
                            sell = false;
                        }
                        // The index into DomesticBuildingType is drawn from 0 to 11. The
                        // constant's name is stored as the resource string that getTextNews
                        // resolves to a product name.
                        int resourceType = randomBetween(0, 11);
                        DomesticBuildingType domesticBuildingType = DomesticBuildingType.values()[resourceType];

                        int min;
                        int max;
                        // Sell offers range from 100 to 10000 units and purchases from 1000 to
                        // 100000, so a purchase is ten times larger at both ends.
                        if (sell) {
                            min = 100;
                            max = 10000;
                        } else {
                            min = 1000;
                            max = 100000;
                        }
                        int goodsAmount = randomBetween(min, max);
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, sell ? NewspaperNewsType.TRADE_SELL : NewspaperNewsType.TRADE_BUY, randomBetween(0, 6),
                                countryOne, -1, 0, goodsAmount, domesticBuildingType.name()
                        ));
                        break;
                    case PARTY:
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.PARTY, randomBetween(0, 6),
                                countryOne, -1, 0, 0, null
                        ));
                        break;
                    case LAW:
                        // A coin flip between military laws (0) and economic laws (1). The law
                        // index starts at 1, so the constant at index 0 of either enum is never
                        // chosen.
                        int isEconomicLaw = randomBetween(0, 1);
                        int lawType = randomBetween(1, 6);

                        if (isEconomicLaw == 0) {
                            LawMilitaryType militaryType = LawMilitaryType.values()[lawType];
                            ModelController.addNewspaperNews(new NewspaperNews(
                                    1, NewspaperNewsType.LAW, randomBetween(0, 6), countryOne, -1,
                                    0, 0, militaryType.name()
                            ));
                        } else {
                            // Only the enum name is stored; getTextNews tries it against
                            // LawEconomicType first, then LawMilitaryType.
                            LawEconomicType economicType = LawEconomicType.values()[lawType];
                            ModelController.addNewspaperNews(new NewspaperNews(
                                    1, NewspaperNewsType.LAW, randomBetween(0, 6), countryOne, -1,
                                    0, 0, economicType.name()
                            ));
                        }
                        break;
                    case TERROR_SUCCESS:
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.TERROR_SUCCESS, randomBetween(0, 6),
                                countryOne, -1, 0, 0, null
                        ));
                        break;
                    case EPIDEMY_IMPROVE:
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.EPIDEMY_IMPROVE, randomBetween(0, 6),
                                countryOne, -1, 0, 0, null
                        ));
                        break;
                    case ANTI_GOVERNMENT_RALLIES:
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.ANTI_GOVERNMENT_RALLIES, randomBetween(0, 6),
                                countryOne, -1, 0, 0, null
                        ));
                        break;
                    case MANIFESTATIONS_AGAINST_FINANCI_MINISTRY:
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.MANIFESTATIONS_AGAINST_FINANCI_MINISTRY,
                                randomBetween(0, 6), countryOne, -1, 0, 0, null
                        ));
                        break;
                    case ECONOMIC_OUT_CRISIS:
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.ECONOMIC_OUT_CRISIS,
                                randomBetween(0, 6), countryOne, -1, 0, 0, null
                        ));
                        break;
                    case DEVASTATION_REPLACES_PROSPERITY:
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.DEVASTATION_REPLACES_PROSPERITY,
                                randomBetween(0, 6), countryOne, -1, 0, 0, null
                        ));
                        break;
                    case COLLAPS_ECONOMIC:
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.COLLAPS_ECONOMIC,
                                randomBetween(0, 6), countryOne, -1, 0, 0, null
                        ));
                        break;
                    case CHANGES_IN_GOVERNMENT:
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.CHANGES_IN_GOVERNMENT,
                                randomBetween(0, 6), countryOne, -1, 0, 0, null
                        ));
                        break;
                    case STRENGTHENS_MILITARY_POWER:
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.STRENGTHENS_MILITARY_POWER,
                                randomBetween(0, 6), countryOne, -1, 0, 0, null
                        ));
                        break;
                    // This item and the poisoning, corruption, accident, transfer, anti-terror and
                    // detention items store -1 in both country slots.
                    case COMPANIES_FIX_LOSES:
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.COMPANIES_FIX_LOSES,
                                randomBetween(0, 6), -1, -1, 0, 0, null
                        ));
                        break;
                    case COST_DROPPED:
                    case PRICE_RISEN:
                        // The sell variable is reused here to mean the cost dropped, and it picks
                        // between the two stored types.
                        sell = NewspaperNewsType.COST_DROPPED == type;
                        int isFossilResource = randomBetween(0, 1);

                        // The index is redrawn until no visible item of the opposite price type
                        // names the same resource. This keeps the chosen product from appearing as
                        // both cheaper and dearer among the shown news.
                        int availableResource = getAvailableResourceToChangePrice(type, isFossilResource);

                        // Domestic indices 0 to 11 map into DomesticBuildingType and fossil
                        // indices 0 to 6 into FossilBuildingType.getOnlyResources(), matching the
                        // ranges that getAvailableResourceToChangePrice draws from.
                        if (isFossilResource == 0) {
                            DomesticBuildingType domesticType = DomesticBuildingType.values()[availableResource];
                            ModelController.addNewspaperNews(new NewspaperNews(
                                    1, sell ? NewspaperNewsType.COST_DROPPED : NewspaperNewsType.PRICE_RISEN,
                                    randomBetween(0, 6), countryOne, -1, 0, 0, domesticType.name()
                            ));
                        } else {
                            FossilBuildingType fossilType = FossilBuildingType.getOnlyResources()[availableResource];
                            ModelController.addNewspaperNews(new NewspaperNews(
                                    1, sell ? NewspaperNewsType.COST_DROPPED : NewspaperNewsType.PRICE_RISEN,
                                    randomBetween(0, 6), countryOne, -1, 0, 0, fossilType.name()
                            ));
                        }

                        break;
                    case PLANE_CRASH:
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.PLANE_CRASH, randomBetween(0, 6),
                                countryOne, -1, 0, 0, null
                        ));
                        break;
                    case POISONED_BY_FOOD:
                        // The amount slot carries a count from 10 to 500, which getTextNews
                        // formats with StringsFactory.getFormatLocale().
                        int goodsAmountPoisoned = randomBetween(10, 500);
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.POISONED_BY_FOOD, randomBetween(0, 6),
                                -1, -1, 0, goodsAmountPoisoned, null
                        ));
                        break;
                    case JOINT_MILITARY_EXERCISES:
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.JOINT_MILITARY_EXERCISES, randomBetween(0, 6),
                                countryOne, countryTwo, 0, 0, null
                        ));
                        break;
                    case CORRUPTION_SCHEME:
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.CORRUPTION_SCHEME, randomBetween(0, 6),
                                -1, -1, 0, 0, null
                        ));
                        break;
                    case PUT_ON_ALERT:
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.PUT_ON_ALERT, randomBetween(0, 6),
                                countryOne, -1, 0, 0, null
                        ));
                        break;
                    case ACCIDENT_HAPPENED:
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.ACCIDENT_HAPPENED, randomBetween(0, 6),
                                -1, -1, 0, 0, null
                        ));
                        break;
                    case TRANSFER_RECORD:
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.TRANSFER_RECORD, randomBetween(0, 6),
                                -1, -1, 0, 0, null
                        ));
                        break;
                    case ANTI_TERRORIST_EXERCISES:
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.ANTI_TERRORIST_EXERCISES, randomBetween(0, 6),
                                -1, -1, 0, 0,null
                        ));
                        break;
                    case TERRORISTS_DETAINED:
                        int goodsAmountDetained = randomBetween(10, 500);
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.TERRORISTS_DETAINED, randomBetween(0, 6),
                                -1, -1, 0, goodsAmountDetained, null
                        ));
                        break;
                    case RETURNED_FROM_VACATION:
                        // For sports items the first slot holds an index into the club-name array,
                        // not a country id, so the drawn country is discarded.
                        countryOne = randomBetween(0, teams.length - 1);
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.RETURNED_FROM_VACATION, randomBetween(0, 6),
                                countryOne, -1, 0, 0, null
                        ));
                        break;
                    case EFFECTIVE_MATCH:
                        countryOne = randomBetween(0, teams.length - 1);
                        countryTwo = randomBetween(0, teams.length - 1);
                        // Redraws until the two clubs differ, so a match never pairs a club with
                        // itself; this needs at least two club names for the loop to end.
                        while (countryOne == countryTwo) {
                            countryTwo = randomBetween(0, teams.length - 1);
                        }
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.EFFECTIVE_MATCH, 0,
                                countryOne, countryTwo, 0, 0, null
                        ));
                        break;
                    case WIN_FINAL:
                        countryOne = randomBetween(0, teams.length - 1);
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.WIN_FINAL, 0,
                                countryOne, -1, 0, 0, null
                        ));
                        break;
                    case BECAME_CHAMPION:
                        countryOne = randomBetween(0, teams.length - 1);
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.BECAME_CHAMPION, 0,
                                countryOne, -1, 0, 0, null
                        ));
                        break;
                    case PARTING_WITH_COACH:
                        countryOne = randomBetween(0, teams.length - 1);
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.PARTING_WITH_COACH, 0,
                                countryOne, -1, 0, 0, null
                        ));
                        break;
                    case CONSTRUCTION_NEW_STADIUM:
                        countryOne = randomBetween(0, teams.length - 1);
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.CONSTRUCTION_NEW_STADIUM, 0,
                                countryOne, -1, 0, 0, null
                        ));
                        break;
                    case VERGE_OF_BANKRUPTCY:
                        countryOne = randomBetween(0, teams.length - 1);
                        ModelController.addNewspaperNews(new NewspaperNews(
                                1, NewspaperNewsType.VERGE_OF_BANKRUPTCY, 0,
                                countryOne, -1, 0, 0, null
                        ));
                        break;
                    // Types without a case add nothing in this pass, so that slot of the edition
                    // stays empty.
                    default:
                        break;
                }
            }
        }
        // Reached after generating, or when nothing needed generating, so the newspaper dialog
        // redraws from the updated list.
        UpdatesListener.updateFrag(NewspaperDialog.class);
    }

    /**
     * Resolves both country slots to display names, then fills the type's string template. A slot
     * of -1, the player's own id, or any id above 181 prints the player's translated name; other
     * ids go through ResByName.stringById. Example: slots 12 and -1 print the name for id 12 and
     * then the player's name.
     */
    public static String getTextNews(NewspaperNews item) {
        String countryOne = "";
        if (item.getCountryOneId() == -1 || item.getCountryOneId() == ModelController.getPlayer().getId() || item.getCountryOneId() > 181) {
            countryOne = ModelController.getPlayer().getNameTrans();
        } else {
            countryOne = ResByName.stringById(item.getCountryOneId());
        }

        String countryTwo = "";
        if (item.getCountryTwoId() == -1 || item.getCountryTwoId() == ModelController.getPlayer().getId() || item.getCountryTwoId() > 181) {
            countryTwo = ModelController.getPlayer().getNameTrans();
        } else {
            countryTwo = ResByName.stringById(item.getCountryTwoId());
        }

        switch (item.getType()) {
            case ESPIONAGE_ARMY_EXECUTION:
                return String.format(getString(R.string.newspaper_publication_espionage_army_fail), countryOne, countryTwo);
            case ESPIONAGE_COUNTRY_SUSPECT:
                return String.format(getString(R.string.newspaper_publication_espionage_success), countryOne, countryTwo);
            case SABOTAGE_COUNTRY:
                return String.format(getString(R.string.newspaper_publication_sabotage_success), countryOne);
            case SABOTAGE_COUNTRY_EXECUTION:
                return String.format(getString(R.string.newspaper_publication_sabotage_success_executed), countryOne);
            case SABOTAGE_COUNTRY_SUSPECT:
                return String.format(getString(R.string.newspaper_publication_sabotage_fail), countryOne, countryTwo);
            case TRADE_AGREEMENT_SIGNED:
                return String.format(getString(R.string.newspaper_publication_trade_agreement), countryOne, countryTwo);
            case TRADE_AGREEMENT_BROKEN:
                return String.format(getString(R.string.newspaper_publication_trade_agreement_broken), countryOne, countryTwo);
            case PEACE_TREATY_SIGNED:
                // The stored day count is turned into a printable date by CalendarController
                // before formatting.
                int peaceTreatyDays = item.getPeaceTreatyDate();
                return String.format(getString(R.string.newspaper_publication_nonagression), countryOne, countryTwo, CalendarController.getAfterStartDatePlusYear(peaceTreatyDays));
            case PEACE_TREATY_BROKEN:
                return String.format(getString(R.string.newspaper_publication_nonagression_broken), countryOne, countryTwo);
            case PEACE_TREATY_SUSPENDED:
                return String.format(getString(R.string.newspaper_publication_nonagression_expired), countryOne, countryTwo);
            case TRADE_SELL:
                // Trade amounts go through NumberHelp.get, and the stored DomesticBuildingType
                // name is mapped to a product string through StringsFactory.getProduction.
                return String.format(getString(R.string.newspaper_publication_trade_sell), countryOne, NumberHelp.get(item.getGoodsAmount()), getString(StringsFactory.getProduction(item.getResourceType())));
            case TRADE_BUY:
                return String.format(getString(R.string.newspaper_publication_trade_buy), countryOne, NumberHelp.get(item.getGoodsAmount()), getString(StringsFactory.getProduction(item.getResourceType())));
            case PARTY:
                return String.format(getString(R.string.newspaper_publication_party), countryOne);
            case LAW:
                // A law item stores a bare enum name. If it matches neither enum, the switch
                // breaks and the method falls through to return the empty string.
                LawEconomicType economicType = LawEconomicType.fromString(item.getResourceType());
                LawMilitaryType militaryType = LawMilitaryType.fromString(item.getResourceType());
                if (economicType != null) {
                    return String.format(getString(R.string.newspaper_publication_law), countryOne, getString(economicType.title));
                } else if (militaryType != null) {
                    return String.format(getString(R.string.newspaper_publication_law), countryOne, getString(militaryType.title));
                }
                break;
            case TERROR_SUCCESS:
                return String.format(getString(R.string.newspaper_publication_terror_success), countryOne);
            case EPIDEMY_IMPROVE:
                return String.format(getString(R.string.newspaper_publication_epidemy_improve), countryOne);
            case ANTI_GOVERNMENT_RALLIES:
                return String.format(getString(R.string.newspaper_publication_anti_government_rallies), countryOne);
            case MANIFESTATIONS_AGAINST_FINANCI_MINISTRY:
                return String.format(getString(R.string.newspaper_publication_manifestations_against_financi_ministry), countryOne);
            case ECONOMIC_OUT_CRISIS:
                return String.format(getString(R.string.newspaper_publication_economic_out_crisis), countryOne);
            case DEVASTATION_REPLACES_PROSPERITY:
                return String.format(getString(R.string.newspaper_publication_devastation_replaces_prosperity), countryOne);
            case COLLAPS_ECONOMIC:
                return String.format(getString(R.string.newspaper_publication_collaps_economic), countryOne);
            case CHANGES_IN_GOVERNMENT:
                return String.format(getString(R.string.newspaper_publication_changes_in_government), countryOne);
            case STRENGTHENS_MILITARY_POWER:
                return String.format(getString(R.string.newspaper_publication_strengthens_military_power), countryOne);
            case COMPANIES_FIX_LOSES:
                // Templates for these types take no country argument, so the resolved names are
                // unused.
                return getString(R.string.newspaper_publication_companies_fix_losses);
            case COST_DROPPED:
                return String.format(getString(R.string.newspaper_publication_cost_dropped), getString(StringsFactory.getProduction(item.getResourceType())));
            case PRICE_RISEN:
                return String.format(getString(R.string.newspaper_publication_price_risen), getString(StringsFactory.getProduction(item.getResourceType())));
            case PLANE_CRASH:
                return String.format(getString(R.string.newspaper_publication_plane_crash), countryOne);
            case POISONED_BY_FOOD:
                // Amounts for this type and for TERRORISTS_DETAINED are formatted with
                // StringsFactory.getFormatLocale(), unlike trade amounts.
                return String.format(StringsFactory.getFormatLocale(), getString(R.string.newspaper_publication_poisoned_by_food), item.getGoodsAmount());
            case JOINT_MILITARY_EXERCISES:
                return String.format(getString(R.string.newspaper_publication_joint_military_exercises), countryOne, countryTwo);
            case CORRUPTION_SCHEME:
                return getString(R.string.newspaper_publication_corruption_scheme);
            case PUT_ON_ALERT:
                return String.format(getString(R.string.newspaper_publication_put_on_alert), countryOne);
            case ACCIDENT_HAPPENED:
                return getString(R.string.newspaper_publication_accident_happened);
            case TRANSFER_RECORD:
                return getString(R.string.newspaper_publication_transfer_record);
            case ANTI_TERRORIST_EXERCISES:
                return getString(R.string.newspaper_publication_anti_terrorist_exercises);
            case TERRORISTS_DETAINED:
                return String.format(StringsFactory.getFormatLocale(), getString(R.string.newspaper_publication_terrorists_detained), item.getGoodsAmount());
            case RETURNED_FROM_VACATION:
                // Sports items index football_club directly with the stored slot, bypassing the
                // country names resolved above.
                return String.format(getString(R.string.newspaper_publication_returned_from_vacation), getStringArray(R.array.football_club)[item.getCountryOneId()]);
            case EFFECTIVE_MATCH:
                return String.format(getString(R.string.newspaper_publication_effective_match), getStringArray(R.array.football_club)[item.getCountryOneId()], getStringArray(R.array.football_club)[item.getCountryTwoId()]);
            case WIN_FINAL:
                return String.format(getString(R.string.newspaper_publication_win_final), getStringArray(R.array.football_club)[item.getCountryOneId()]);
            case BECAME_CHAMPION:
                return String.format(getString(R.string.newspaper_publication_became_champion), getStringArray(R.array.football_club)[item.getCountryOneId()]);
            case PARTING_WITH_COACH:
                return String.format(getString(R.string.newspaper_publication_parting_with_coach), getStringArray(R.array.football_club)[item.getCountryOneId()]);
            case CONSTRUCTION_NEW_STADIUM:
                return String.format(getString(R.string.newspaper_publication_construction_new_stadium), getStringArray(R.array.football_club)[item.getCountryOneId()]);
            case VERGE_OF_BANKRUPTCY:
                return String.format(getString(R.string.newspaper_publication_verge_of_bankruptcy), getStringArray(R.array.football_club)[item.getCountryOneId()]);
            case MILITARY_WAR_START:
                // War types are rendered here, though makeNewNewspaperEdition has no case that
                // creates them.
                return String.format(getString(R.string.newspaper_publication_war_start), countryOne, countryTwo);
            case MILITARY_WAR_ANNEX:
                return String.format(getString(R.string.newspaper_publication_war_win_annex), countryOne, countryTwo);
            case MILITARY_WAR_LOOSE_PLUNDER:
                return String.format(getString(R.string.newspaper_publication_war_loose_retreat), countryOne, countryTwo);
            case MILITARY_WAR_WIN_PLUNDER:
                return String.format(getString(R.string.newspaper_publication_war_win_plunder), countryOne, countryTwo);
        }
        // Any type without a case yields an empty string.
        return "";
    }

    /**
     * Returns one id when the model has a single country, otherwise two different ids. It prefers
     * countries that no stored item mentions yet.
     */
    private static ArrayList<Integer> getRandomCountriesId() {
        List<Country> countries = ModelController.getCountry();
        ArrayList<Integer> ids = new ArrayList<>();

        // we have only one country
        if (countries.size() == 1) {
            ids.add(countries.get(0).getId());
            return ids;
        }

        // remove countries already mentioned in news
        for (int i = 0; i < countries.size(); i++) {
            // After a removal the next country shifts into index i, so i is stepped back to check
            // that country too.
            if (isCountryIdInNews(countries.get(i).getId()))  {
                countries.remove(i);
                i--;
            }
        }

        // when we remove countries from list none left
        if (countries.isEmpty()) {
            // Reloading from ModelController gives back the full list, so countries that are
            // already mentioned become eligible again.
            countries = ModelController.getCountry();
        }

        int countryOne = countries.get(randomBetween(0, countries.size() - 1)).getId();

        // With one candidate left the second pick could never differ, so the full list is reloaded
        // for it. Example: with 5 countries and 4 already mentioned, the one left becomes
        // countryOne and countryTwo is drawn from the other 4.
        if (countries.size() == 1) {
            countries = ModelController.getCountry();
        }

        // Starting countryTwo equal to countryOne forces at least one draw, and the loop repeats
        // until the ids differ.
        int countryTwo = countryOne;
        while (countryTwo == countryOne) {
            countryTwo = countries.get(randomBetween(0, countries.size() - 1)).getId();
        }

        ids.add(countryOne);
        ids.add(countryTwo);
        return ids;
    }

    /**
     * Scans every stored item, active or not, and matches either slot. Sports items hold club
     * indices in these slots, so a club index equal to the id also counts.
     */
    public static boolean isCountryIdInNews(int id) {
        List<NewspaperNews> list = ModelController.getNewspaperNews();
        if (!list.isEmpty()) {
            for (NewspaperNews item: list) {
                if (id == item.getCountryOneId() || id == item.getCountryTwoId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true whenever the model has fewer than nine countries; with nine or more, true only
     * if neither id appears in stored news. Example: 8 countries gives true either way, while 10
     * countries with countryOneId already mentioned gives false.
     */
    public static boolean isDuplicationNews(int countryOneId, int countryTwoId) {
        if (ModelController.getCountry().size() > 7) {
            if (!isCountryIdInNews(countryOneId) && !isCountryIdInNews(countryTwoId)) {
                return true;
            }
        }
        if (ModelController.getCountry().size() < 9) {
            return true;
        }

        return false;
    }

    /**
     * Ages every stored item by one day; the seven-day cut-off for sports news in
     * getNewspaperActiveNewsList reads this counter. The method is synchronized on the class, so
     * two calls cannot interleave their increments.
     */
    public static synchronized void dayChangedEvent() {
        List<NewspaperNews> newspaperNews = ModelController.getNewspaperNews();
        for (int i = newspaperNews.size() - 1; i >= 0 ; i--) {
            NewspaperNews item = newspaperNews.get(i);
            item.setDays(item.getDays() + 1);
        }
    }

    /**
     * Returns a price factor for the given resource name: 0.5 if a visible COST_DROPPED item names
     * it, 2 if a visible PRICE_RISEN item does, otherwise 1. The first match in newest-first order
     * decides.
     */
    public static double getBonusTradeCost(String resourceType) {
        for (NewspaperNews item: getNewspaperActiveNewsList()) {
            if (item.getType() == NewspaperNewsType.COST_DROPPED && resourceType.equals(item.getResourceType())) {
                return 0.5;
            }
            if (item.getType() == NewspaperNewsType.PRICE_RISEN && resourceType.equals(item.getResourceType())) {
                return 2;
            }
        }
        return 1;
    }

    /**
     * Gives the product name of the newest visible COST_DROPPED item, or an empty string when none
     * is visible.
     */
    public static String getCostDroppedProductName() {
        for (NewspaperNews item: getNewspaperActiveNewsList()) {
            if (item.getType() == NewspaperNewsType.COST_DROPPED) {
                return getString(StringsFactory.getProduction(item.getResourceType()));
            }
        }
        return "";
    }

    /**
     * Works like getCostDroppedProductName, but for the newest visible PRICE_RISEN item.
     */
    public static String getPriceRisenProductName() {
        for (NewspaperNews item: getNewspaperActiveNewsList()) {
            if (item.getType() == NewspaperNewsType.PRICE_RISEN) {
                return getString(StringsFactory.getProduction(item.getResourceType()));
            }
        }
        return "";
    }

    /**
     * Draws a resource index from 0 to 11 for domestic goods, or from 0 to 6 for fossil resources
     * when isFossilResource is non-zero. It retries while any visible item of the opposite price
     * type names that resource. Only the opposite type is checked, so two items of the same type
     * may share a resource. Example: for COST_DROPPED, a visible PRICE_RISEN item on domestic
     * index 3 forces index 3 to be redrawn.
     */
    public static int getAvailableResourceToChangePrice(NewspaperNewsType type, int isFossilResource) {
        boolean available = false;
        // The type to avoid is the opposite of the requested one, so a drop is checked against
        // rises and a rise against drops.
        NewspaperNewsType typeToCheck = type == NewspaperNewsType.COST_DROPPED ? NewspaperNewsType.PRICE_RISEN : NewspaperNewsType.COST_DROPPED;

        int resourceIndex = 0;
        while (!available) {
            available = true;

            resourceIndex = randomBetween(0, isFossilResource == 0 ? 11 : 6);

            for (NewspaperNews item: getNewspaperActiveNewsList()) {
                // The stored resource string is compared with the enum constant's name, the same
                // form makeNewNewspaperEdition stores.
                if (item.getType() == typeToCheck && item.getResourceType().equals(isFossilResource == 0 ? DomesticBuildingType.values()[resourceIndex].name() : FossilBuildingType.getOnlyResources()[resourceIndex].name())) {
                    available = false;
                }
            }
        }

        return resourceIndex;
    }

    /**
     * Picks the article drawable: the military icon when the flag is set, the diplomacy icon
     * otherwise.
     */
    public static int getImage(boolean isMilitary) {
        return isMilitary ? R.drawable.ic_newspaper_article_military : R.drawable.ic_newspaper_article_diplomacy;
    }
}
