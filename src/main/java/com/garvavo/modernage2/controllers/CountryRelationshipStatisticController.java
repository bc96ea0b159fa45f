/*
 * Builds the rows of a country's relationship screen and records one-time relationship changes.
 * getRelationshipChangeStatisticList derives today's daily modifiers from the player's laws,
 * religion, ideology, sanctions, defensive alliance, officers, avatar and wars, then appends the
 * stored one-time history, each section sorted behind its own title row. getValueRelationship
 * turns one row's number into colored, signed text. The addRelationshipArchiveItem overloads round
 * and cap a change, stamp it with the current day and hand it to ModelController, which the list
 * builder later reads back.
 */
package com.garvavo.modernage2.controllers;

import android.text.Html;
import android.text.Spanned;

import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.LawEconomicType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.models.AlliedArmy;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.RelationshipArchiveItem;
import com.garvavo.modernage2.utils.NumberHelp;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryRelationshipStatisticController {

    /**
     * Returns the rows to display for countryId, in order: the daily-change title and its
     * modifiers, then the one-time title and the archive newest first. An unknown country gives an
     * empty list with no placeholder.
     */
    public static List<RelationshipArchiveItem> getRelationshipChangeStatisticList(int countryId) {

        List<RelationshipArchiveItem> relationshipArchive = ModelController.getRelationshipArchiveByCountryId(countryId);
        List<RelationshipArchiveItem> totalList = new ArrayList<>();

        Country country = ModelController.getCountryById(countryId);
        if (country != null) {

            // Any territory gift anywhere in the archive suppresses the religion and ideology
            // penalties below. The backward scan only stops at the first match.
            boolean isGift = false;
            if (relationshipArchive != null) {
                for (int index = relationshipArchive.size() - 1; index >= 0; --index) {
                    if (relationshipArchive.get(index).getType() == CountryRelationModifierChangeType.GIFT_TERRITORY){
                        isGift = true;
                        break;
                    }
                }
            }

            boolean isSanction = country.getAssets().getSanctions() == 1;
            boolean isEconomicDiplomacyLaw = ModelController.getLaws().getCurrentEconomicLaw() == LawEconomicType.IMPROVED_DIPLOMACY;

            BigDecimal sumDefensive = BigDecimal.ZERO;
            boolean defensive = false;

            // The alliance counts only when its army is staying. Each unit type's amount is
            // weighted by the player's strength for one unit of that type.
            int countryDefense = country.getAssets().getHasDefensiveAlliance();
            if (countryDefense == 1) {
                AlliedArmy myDefensiveAlliance = AlliedArmyController.getAlliedArmyToCountry(country.getId(), true);
                if (myDefensiveAlliance != null && myDefensiveAlliance.getMovementStage() == AlliedArmyController.STAYING) {

                    BigDecimal strengthSumCountry = BigDecimal.ZERO;
                    for (ArmyUnitType type : ArmyUnitType.list) {
                        strengthSumCountry = strengthSumCountry.add(
                                myDefensiveAlliance.getAllUnit().getAmount(type).multiply(ModelController.getPlayer().getAllUnit().getStrengthOne(type, true))
                        );
                    }

                    // Ratio of allied strength to this country's military power, four decimals
                    // rounded up and capped at 0.03. For example, 12 / 1000 gives 0.012, and 50 /
                    // 1000 gives 0.05, which is capped to 0.03. Zero military power takes the cap.
                    BigDecimal defensiveRatio = country.getMilitaryPower().signum() == 0 ? new BigDecimal("0.03")
                            : strengthSumCountry.divide(country.getMilitaryPower(), 4, RoundingMode.UP).min(new BigDecimal("0.03"));
                    // The row shows the positive ratio, while sumDefensive keeps it negated for
                    // the sanction arithmetic further down.
                    double defensiveMod = defensiveRatio.doubleValue();

                    if (ModelController.getLaws().getCurrentEconomicLaw() != LawEconomicType.IMPROVED_DIPLOMACY || defensiveMod >= 0) {
                        defensive = true;
                        totalList.add(new RelationshipArchiveItem(countryId,
                                CountryRelationModifierChangeType.DAILY_CHANGE_DEFENSE_CONTRACT, -1,
                                defensiveMod));
                        sumDefensive = defensiveRatio.negate();
                    }
                }
            }

            BigDecimal relationsChange = BigDecimal.ZERO;
            // At most one base modifier applies: the economic diplomacy law, else a religion
            // penalty (doubled when ideology also differs), else an ideology penalty. A territory
            // gift only cancels the latter two.
            if (isEconomicDiplomacyLaw) {
                relationsChange = BigDecimal.valueOf(LawsController.getRelationIncrease(country.getRelationship()));
                totalList.add(new RelationshipArchiveItem(countryId,
                        CountryRelationModifierChangeType.LAW_ECONOMIC_DIPLOMACY, -1,
                        relationsChange.setScale(4, RoundingMode.HALF_UP).doubleValue()));
                // Under sanctions the law's increase is turned into a decrease. The row above was
                // added first, so it still shows the positive value.
                if (isSanction) {
                    relationsChange = relationsChange.negate();
                }
            } else if (country.getReligion() != ModelController.getReligion().getCurrentReligion() && !isGift) {
                if (country.getIdeology() != ModelController.getIdeology().getCurrentIdeology()) {
                    relationsChange = relationsChange.subtract(new BigDecimal("0.0068"));
                    totalList.add(new RelationshipArchiveItem(countryId,
                            CountryRelationModifierChangeType.DAILY_CHANGE_DIFFERENT_RELIGION_AND_IDEOLOGY, -1,
                            -0.0068));
                } else {
                    relationsChange = relationsChange.subtract(new BigDecimal("0.0034"));
                    totalList.add(new RelationshipArchiveItem(countryId,
                            CountryRelationModifierChangeType.DAILY_CHANGE_DIFFERENT_RELIGION, -1,
                            -0.0034));
                }
            } else if (country.getIdeology() != ModelController.getIdeology().getCurrentIdeology() && !isGift) {
                relationsChange = relationsChange.subtract(new BigDecimal("0.0034"));
                totalList.add(new RelationshipArchiveItem(countryId,
                        CountryRelationModifierChangeType.DAILY_CHANGE_DIFFERENT_IDEOLOGY, -1,
                        -0.0034));
            }

            // The defensive sum only reaches relationsChange here, under sanctions. Outside
            // sanctions it is listed as a row but leaves the running total unchanged.
            if (isSanction) {
                if (isEconomicDiplomacyLaw && defensive) {
                    relationsChange = relationsChange.add(sumDefensive);
                } else {
                    // The expression reduces to sumDefensive minus relationsChange. For example,
                    // with sumDefensive -0.02 and relationsChange -0.0034, 0.02 exceeds 0.0068, so
                    // the result is -0.02 + 0.0034 = -0.0166.
                    if (sumDefensive.abs().compareTo(relationsChange.abs().multiply(new BigDecimal("2"))) > 0) {
                        relationsChange = sumDefensive.negate().subtract(relationsChange.negate()).negate();
                    }
                }
                totalList.add(new RelationshipArchiveItem(countryId,
                        CountryRelationModifierChangeType.IMPOSE_SANCTIONS, -1,
                        relationsChange.setScale(4, RoundingMode.HALF_UP).doubleValue()));
            }

            // The row holds only the extra the coefficient adds, and the scaled value becomes the
            // new total. For example, -0.0068 at 1.5 becomes -0.0102, and the row shows -0.0034.
            double foreignModifier = OfficersController.getForeignCoeff();
            if (foreignModifier != 1) {
                BigDecimal foreignMinisterValue = relationsChange.multiply(BigDecimal.valueOf(foreignModifier));
                totalList.add(new RelationshipArchiveItem(countryId,
                        CountryRelationModifierChangeType.DAILY_CHANGE_FOREIGN_MINISTER, -1,
                        foreignMinisterValue.subtract(relationsChange).doubleValue()));
                relationsChange = foreignMinisterValue;
            }

            // Unlike the minister, this multiplier only adds a row of its delta and does not
            // update relationsChange. A zero total gives a zero delta, which is skipped.
            double vipMod = AvatarController.getDiplomaticRelations();
            if (vipMod != 1) {
                double vipModValue = relationsChange.multiply(BigDecimal.valueOf(vipMod)).subtract(relationsChange).doubleValue();
                if (vipModValue != 0) {
                    totalList.add(new RelationshipArchiveItem(countryId,
                            CountryRelationModifierChangeType.DAILY_CHANGE_VIP, -1,
                            vipModValue));
                }
            }

            // War adds a fixed -100 row on top of the other modifiers.
            if (InvasionController.isPlayerInWarWithCountry(countryId)) {
                RelationshipArchiveItem item = new RelationshipArchiveItem(countryId,
                        CountryRelationModifierChangeType.DAILY_CHANGE_WAR, -1,
                        -100.0);
                totalList.add(item);
            }

            if (!totalList.isEmpty()) {
                // Every daily row has date -1, so in practice this orders by modifier from highest
                // to lowest, then by localized title, case-insensitive A to Z.
                Collections.sort(totalList, (firstItem, secondItem) ->  {
                    int date = Integer.compare(secondItem.getDate(), firstItem.getDate());
                    if (date == 0) {
                        int mod = Double.compare(secondItem.getMod(), firstItem.getMod());
                        if (mod == 0) {
                            String newFirstType = GameEngineController.getString(firstItem.getType().titleResources);
                            String newSecondType = GameEngineController.getString(secondItem.getType().titleResources);
                            return newFirstType.compareToIgnoreCase(newSecondType);
                        }
                        return mod;
                    }
                    return date;
                });
                // The title row is inserted after sorting so that it stays first. It is only added
                // when at least one modifier exists.
                totalList.add(0, new RelationshipArchiveItem(countryId,
                        CountryRelationModifierChangeType.TITLE_DAILY_CHANGE_RELATIONSHIP, -1, 0.0));
            }
            if (relationshipArchive != null && !relationshipArchive.isEmpty()) {
                totalList.add(new RelationshipArchiveItem(countryId,
                        CountryRelationModifierChangeType.TITLE_ONE_TIME_CHANGE_RELATIONSHIP, -1, 0.0));
                // Sorting a copy leaves ModelController's archive list in its stored order. Rows
                // are ordered newest day first, then by modifier from highest to lowest, then by
                // title.
                List<RelationshipArchiveItem> history = new ArrayList<>(relationshipArchive);
                Collections.sort(history, (firstItem, secondItem) ->  {
                    int date = Integer.compare(secondItem.getDate(), firstItem.getDate());
                    if (date == 0) {
                        int mod = Double.compare(secondItem.getMod(), firstItem.getMod());
                        if (mod == 0) {
                            String newFirstType = GameEngineController.getString(firstItem.getType().titleResources);
                            String newSecondType = GameEngineController.getString(secondItem.getType().titleResources);
                            return newFirstType.compareToIgnoreCase(newSecondType);
                        }
                        return mod;
                    }
                    return date;
                });

                totalList.addAll(history);
            }

            // A placeholder row is added only when there are neither modifiers nor history.
            if (totalList.isEmpty()) {
                totalList.add(
                        new RelationshipArchiveItem(countryId,
                                CountryRelationModifierChangeType.RELATIONS_HISTORY_INFO, -1, 0.0));
            }
        }
        return totalList;
    }

    /**
     * Zero is shown as "+0.0" in the gain color. Negatives are shown with a leading minus sign and
     * their absolute value in the loss color. Types flagged isFixExponentNumber are printed with
     * four decimals rounded half up, so 0.0001 reads "0.0001" instead of Double.toString's
     * "1.0E-4". The text is passed through NumberHelp.numberLocal before markup.
     */
    public static Spanned getValueRelationship(double value, CountryRelationModifierChangeType type) {
        if (value == 0) {
            return Html.fromHtml("<font color='#3C8C28'> +0.0</font>");
        } else if (value < 0) {
            return Html.fromHtml("<font color='#B92828'> -" + NumberHelp.numberLocal(type.isFixExponentNumber()
                    ? new BigDecimal(value * (-1)).setScale(4, RoundingMode.HALF_UP).toString()
                    : String.valueOf(value * (-1))) + "</font>");
        } else if (type.isFixExponentNumber()) {
            return Html.fromHtml("<font color='#3C8C28'> +" + NumberHelp.numberLocal(new BigDecimal(value).setScale(4, RoundingMode.HALF_UP).toString()) + "</font>");
        } else {
            return Html.fromHtml("<font color='#3C8C28'> +" + NumberHelp.numberLocal(String.valueOf(value)) + "</font>");
        }
    }

    /**
     * Maps a denied help request to its archive type, resources to RESOURCES_SUPPORT_DENIED and
     * gold to FINANCIAL_SUPPORT_DENIED. Any other message type records nothing.
     */
    public static void addRelationshipArchiveItem(int countryId, double relationshipChange, MessageType messageType) {
        if (messageType == MessageType.HELP_RESOURCES) {
            addRelationshipArchiveItem(countryId,  relationshipChange, CountryRelationModifierChangeType.RESOURCES_SUPPORT_DENIED);
        } else if (messageType == MessageType.HELP_GOLD) {
            addRelationshipArchiveItem(countryId, relationshipChange, CountryRelationModifierChangeType.FINANCIAL_SUPPORT_DENIED);
        }
    }

    public static void addRelationshipArchiveItem(int countryId, double relationshipChange, CountryRelationModifierChangeType changeType) {
        // The zero test runs before rounding, so a change such as -0.004 passes it yet is stored
        // as 0.0.
        if (relationshipChange == 0) {
            return;
        }
        // Only the upper end is capped. For example, 150 is stored as 100, while -150 stays -150.
        relationshipChange = relationshipChange > 100 ? 100 : relationshipChange;
        // Rounds to two decimals with Math.round, so 3.14159 becomes 3.14.
        double shortMod =  Math.round(relationshipChange * 100.0) / 100.0;
        // The date is the number of days since the game started, which is the key the list sorts
        // by, newest first.
        RelationshipArchiveItem archiveItem = new RelationshipArchiveItem(countryId, changeType, ModelController.getTime().getDaysForStart(), shortMod);
        ModelController.addRelationshipArchiveItem(archiveItem);
    }

    /**
     * Same rounding, capping and dating as the overload above, but also passes
     * monthsRelationUpdate to the item's constructor.
     */
    public static void addRelationshipArchiveItem(int countryId, double relationshipChange,
                                                  CountryRelationModifierChangeType changeType, int monthsRelationUpdate) {
        if (relationshipChange == 0) {
            return;
        }
        relationshipChange = relationshipChange > 100 ? 100 : relationshipChange;
        double shortMod =  Math.round(relationshipChange * 100.0) / 100.0;
        RelationshipArchiveItem archiveItem = new RelationshipArchiveItem(
                countryId, changeType, ModelController.getTime().getDaysForStart(), shortMod, monthsRelationUpdate);
        ModelController.addRelationshipArchiveItem(archiveItem);
    }
}
