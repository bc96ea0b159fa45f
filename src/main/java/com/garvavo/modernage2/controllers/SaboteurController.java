/*
 * Runs the player's sabotage campaigns. A SabotageDivision is registered and drawn as a map
 * movement, then counted down each day by dayChangedEvent. On arrival it goes through
 * checkMissionSuccess, which either applies a failure (relationship penalty, losses, return or
 * end) or lets endZeroDay destroy part of one random unit type of the target's defending army.
 * Outcomes other than an early return leave the division inactive and either travelling back as a
 * SABOTEUR_RETURN movement or with no saboteurs left; once home with its cooldown over, it is
 * removed. The isActive flag (1 outbound, 0 returning or finished), daysLeft and totalDays are the
 * shared state that all methods read and rewrite, and map movements are keyed by the division's
 * idSave plus the movement type.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Division;
import com.garvavo.modernage2.models.MilitaryAction;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.SabotageDivision;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SaboteurController {

    /**
     * Travel time in days from the player to the given country
     */
    public static int getReportTime(final int countryId) {
        return CountryDistances.getDistancePlayer(1.0, false, countryId);
    }

    /**
     * Cost grows linearly with travel time: reportTime × the sabotage-planning research
     * coefficient × 0.6, e.g. 10 days with a coefficient of 1.0 gives 6. endZeroDay adds this per
     * saboteur to its damage budget.
     */
    public static BigDecimal getCostPerSaboteur(final int reportTime) {
        BigDecimal time = new BigDecimal(String.valueOf(reportTime));
        double researchBonus = BigResearchController.getCoefEffect(BigResearchType.MILITARY_FOUR_SABOTAGE_PLANNING_CENTER);
        return time.multiply(new BigDecimal(researchBonus)).multiply(new BigDecimal("0.6"));
    }

    /**
     * Sends the saboteur division to the target country
     * and optionally shows its movement on the map
     */
    public static void sendDivision(final SabotageDivision division, final boolean showOnMap) {
        // A target that is no longer a country is ignored, so the division is never registered or
        // drawn.
        final Country country = ModelController.getCountryNull(division.getTargetCountryId());
        if (country == null) {
            return;
        }

        // Once registered, the division is advanced by dayChangedEvent, listed by getActions and
        // counted by getWorkingSaboteurs.
        ModelController.addSaboteur(division);

        if (showOnMap) {
            MapController.addMovement(createMilitaryAction(division, MilitaryActionType.SABOTEUR));
        }

        UpdatesListener.updateCountryInfoAndMenuItems();
    }

    /**
     * In dayChangedEvent, true leads to endZeroDay; false means any failure has already been
     * applied here: losses, relationship penalty, message, and a return trip or the end of the
     * division.
     */
    public static boolean checkMissionSuccess(final Division division) {
        if (division == null) return false;

        KievanLog.main("SaboteurController -> checking mission success...");

        final Country country = ModelController.getCountryNull(division.getTargetCountryId());
        if (country == null) {
            return false;
        }

        // Below one whole saboteur the check fails with no roll, no losses, no relationship change
        // and no return movement.
        if (division.getAmount().compareTo(BigDecimal.ONE) < 0) {
            // if there are no saboteurs, mission fails automatically
            return false;
        }

        // the base value from the security ministry spending
        double securityBase = PlayerCountry.getMinistrySpend(MinistriesTypeV2.MIN_SECURITY).doubleValue() / 10;

        // officers intelligence bonus
        double bonusRate = 1 + OfficersController.getIntelligenceCoeff();
        // avatar spies effectiveness bonus
        bonusRate += AvatarController.getEffectivenessSpies();
        // advanced saboteurs technology research bonus
        bonusRate += BigResearchController.getCoefEffect(BigResearchType.MILITARY_THREE_ADVANCED_TECHNOLOGY_SABOTEURS);

        // Example: a security spend of 1000 gives a base of 100; with intelligence 0.2, spies 0.1
        // and research 0 the rate is 1.3, so securityMax is 130 and any roll from
        // randomInWideRange(300) above 130 fails.
        long securityMax = Math.round(securityBase * bonusRate);
        if (RandomHelper.randomInWideRange(300) > securityMax) {
            //diversion failed

            // remove the saboteurs from the move
            MapController.deleteMovement(division.getIdSave(), MilitaryActionType.SABOTEUR);

            // The target's relationship drops by a random amount between 2 and 10, applied
            // directly and recorded in the relationship history as a failed diversion.
            final double kPoints = RandomHelper.randomBetween(2.0, 10.0);
            country.setRelationshipNoDB(country.getRelationship() - kPoints);
            CountryRelationshipStatisticController.addRelationshipArchiveItem(
                    country.getId(),
                    -kPoints,
                    CountryRelationModifierChangeType.FAILED_DIVERSION
            );

            // Losses are (roll + 8) percent of the division, e.g. a roll of 4 gives 12%, so 50
            // saboteurs lose 6. max(ONE) runs before rounding, so at least one dies: 5 saboteurs
            // at 9% is 0.45, raised to 1.
            BigDecimal dead = division.getAmount().multiply(BigDecimal.valueOf((RandomHelper.randomBetween(1, 8) + 8) / 100.0F)).max(BigDecimal.ONE).setScale(0, RoundingMode.HALF_UP);
            BigDecimal survivors = division.getAmount().subtract(dead);
            KievanLog.main("SaboteurController -> Saboteurs failed, dead = " + dead);

            // check if player is at war with the target country
            // if true, all saboteurs are dead
            if (InvasionController.isPlayerInWarWithCountry(division.getTargetCountryId())) {
                survivors = BigDecimal.ZERO;
                dead = division.getAmount();
            }

            // The dead leave the player's saboteur population, while survivors stay counted only
            // in the division's amount until they get home.
            ModelController.getPlayer().decResourcesByType(PopulationType.SABOTEURS, dead);
            division.setAmount(survivors);

            // The war case sends the same message type with the extra "isWar" resource tag.
            if (InvasionController.isPlayerInWarWithCountry(division.getTargetCountryId())) {
                MessagesController.addMessage(Message.create(MessageType.SABOTEURS_FAILED, country).setSave(survivors, dead).setRes("isWar"));
            } else {
                MessagesController.addMessage(Message.create(MessageType.SABOTEURS_FAILED, country).setSave(survivors, dead));
            }

            // Survivors start a full-length return trip (daysLeft = totalDays). With none left the
            // division is inactive with zero days and zero amount, so dayChangedEvent removes it
            // once its cooldown has run out.
            if (survivors.compareTo(BigDecimal.ZERO) > 0) {
                division.setIsActive(0);
                division.setDaysLeft(division.getTotalDays());

                // adding backward move
                MapController.addMovement(createMilitaryAction(division, MilitaryActionType.SABOTEUR_RETURN));

            } else {
                division.setIsActive(0);
                division.setDaysLeft(0);
            }

            UpdatesListener.update(MilitaryActionsUpdated.class);
            return false;
        }

        return true;
    }

    /**
     * Sums the saboteurs held in all divisions, outbound or returning, rounded to a whole number;
     * divisions that are home have amount zero and no longer count.
     */
    public static BigDecimal getWorkingSaboteurs() {
        BigDecimal count = BigDecimal.ZERO;
        for (Division group: ModelController.getSaboteur()) {
            count = count.add(group.getAmount());
        }
        return count.setScale(0, RoundingMode.HALF_EVEN);
    }

    /**
     * Saboteurs free for a new campaign: the player's saboteur population minus those tied up in
     * divisions. Losses leave the population through decResourcesByType, while returning survivors
     * are freed when dayChangedEvent zeroes their division's amount.
     */
    public static BigDecimal getMaxSaboteurs() {
        return ModelController.getPlayer().populationModel.getPopulationSaboteurs().subtract(SaboteurController.getWorkingSaboteurs());
    }


    /**
     * Builds map movements for all divisions: outbound ones as SABOTEUR and returning ones with
     * saboteurs as SABOTEUR_RETURN. Inactive divisions with zero amount, which only remain while
     * their cooldown runs, are skipped, as are targets that createMilitaryAction cannot resolve.
     */
    public static List<MilitaryAction> getActions() {
        final List<MilitaryAction> actions = new ArrayList<>();

        final ArrayList<SabotageDivision> saboteurs = ModelController.getSaboteur();
        for (int i = saboteurs.size() - 1; i >= 0; i--) {
            MilitaryAction action = null;
            Division division = saboteurs.get(i);
            if (division.getIsActive() == 0 && division.getAmount().compareTo(BigDecimal.ZERO) > 0) {
                // adding backward move
                action = createMilitaryAction(division, MilitaryActionType.SABOTEUR_RETURN);
            }
            else if (division.getIsActive() == 1) {
                // adding forward move
                action = createMilitaryAction(division, MilitaryActionType.SABOTEUR);
            }

            if (action != null) {
                actions.add(action);
            }
        }

        // The loop walks the list from the end, so reversing restores the list's own order.
        Collections.reverse(actions);
        return actions;
    }

    /**
     * Returns null when the target is neither a live nor an annexed country. The name comes from
     * the string resource for a live country's id, otherwise from the annexed country's translated
     * name. The division's idSave becomes the action's unique id, which getDivision and
     * cancelMilitaryAction use to find the division again.
     */
    private static MilitaryAction createMilitaryAction(final Division division, MilitaryActionType type) {
        Country country = ModelController.getCountryNull(division.getTargetCountryId());
        AnnexedCountry annexed = ModelController.getAnnexedNull(division.getTargetCountryId());
        if (country == null && annexed == null) {
            return null;
        }

        MilitaryAction action = new MilitaryAction();
        action.setType(type);
        action.setCountryName(country != null ? ResByName.stringById(country.getId()) : annexed.getNameTrans());
        action.setCountryId(division.getTargetCountryId());
        action.setUniqueId(division.getIdSave());

        action.setDaysLeft(division.getDaysLeft());
        action.setTotalDays(division.getTotalDays());

        return action;
    }

    /**
     * Maps a movement back to its division by unique id; movements of any other type give null.
     */
    public static Division getDivision(final MilitaryAction action) {
        if (action.getType() == MilitaryActionType.SABOTEUR || action.getType() == MilitaryActionType.SABOTEUR_RETURN) {
            return ModelController.getSaboteur(action.getUniqueId());
        }

        return null;
    }

    /**
     * Turns back the division whose idSave matches the movement; returnSaboteurs ignores it if it
     * is already returning.
     */
    public static void cancelMilitaryAction(final MilitaryAction action) {
        final ArrayList<SabotageDivision> saboteurs = ModelController.getSaboteur();
        for (int i = saboteurs.size() - 1; i >= 0; i--) {
            if (saboteurs.get(i).getIdSave() == action.getUniqueId()) {
                returnSaboteurs(saboteurs.get(i));
            }
        }
    }

    /**
     * Turns back every outbound division aimed at the given country; returning ones are left as
     * they are.
     */
    public static void cancelSaboteursCampaigns(final int countryId) {
        final ArrayList<SabotageDivision> saboteurs = ModelController.getSaboteur();
        for (int i = saboteurs.size() - 1; i >= 0; i--) {
            if (saboteurs.get(i).getTargetCountryId() == countryId) {
                returnSaboteurs(saboteurs.get(i));
            }
        }
    }

    /**
     * Activates backward movement for the saboteur division
     */
    private static void returnSaboteurs(final SabotageDivision division) {
        if (division.getIsActive() == 1) {
            division.setIsActive(0);
            // The way back takes as long as the way out so far: with totalDays 10 and daysLeft 4
            // the division needs 6 days home, while totalDays stays 10.
            division.setDaysLeft(division.getTotalDays() - division.getDaysLeft());
            division.setTotalDays(division.getTotalDays());
            MapController.deleteMovement(division.getIdSave(), MilitaryActionType.SABOTEUR);
            MapController.addMovement(createMilitaryAction(division, MilitaryActionType.SABOTEUR_RETURN));
        }
    }

    /**
     * Applies a successful sabotage after checkMissionSuccess passed, then sends the division
     * home. With the target still a country it destroys units of one random type that has units;
     * if the target is gone it only turns the division back.
     */
    public static void endZeroDay(final SabotageDivision division) {
        if (division == null) return;

        KievanLog.main("SaboteurController -> Saboteurs succeed");
        // remove saboteurs from the move
        MapController.deleteMovement(division.getIdSave(), MilitaryActionType.SABOTEUR);

        final Country country = ModelController.getCountryNull(division.getTargetCountryId());
        if (country != null) {
            CountriesController.updateCountryArmy(country);

            // pick a random unit type of the defending army
            // and destroy an amount of it based on the saboteurs count
            final ArmyAllUnit list = InvasionController.getDefendingArmyForCountry(country.getId());

            BigDecimal amount = BigDecimal.ONE;
            final ArrayList<ArmyUnitType> types = list.getListType();
            // Shuffling makes the first type with units, where the loop applies damage and breaks,
            // a random choice.
            Collections.shuffle(types);
            for (ArmyUnitType type : types) {
                division.setArmyUnitType(type);
                BigDecimal unitsCount = list.getAmount(type);
                if (unitsCount.compareTo(BigDecimal.ZERO) <= 0) continue;

                BigDecimal timePerSaboteur = getCostPerSaboteur(getReportTime(division.getTargetCountryId()));
                BigDecimal unitSaboteursCost = division.getAmount().multiply(timePerSaboteur);
                // Damage budget in gold: 500 per saboteur plus amount × cost per saboteur. E.g. 20
                // saboteurs at a cost of 6 give 10000 + 120 = 10120; against a unit with goldCost
                // 1000 that is 10.12, rounded up to 11, then kept between 1 and the units present.
                BigDecimal desiredDropAmount = division.getAmount().multiply(new BigDecimal("500")).add(unitSaboteursCost);
                amount = desiredDropAmount.divide(BigDecimal.valueOf(division.getArmyUnitType().goldCost), 3, RoundingMode.HALF_UP)
                        .setScale(0, RoundingMode.CEILING).max(BigDecimal.ONE).min(unitsCount);
                if (amount.compareTo(unitsCount) > 0) {
                    amount = new BigDecimal(unitsCount.toString());
                }
                country.getAllUnit().decAmount(division.getArmyUnitType(), amount);
                break;
            }

            // stop if no unit type was chosen for the saboteurs division
            if (division.getArmyUnitType() == null) return;

            InvasionController.updateCountryArmy(country);

            // notify that the sabotage succeeded
            MessagesController.addMessage(
                    Message.create(MessageType.SABOTEURS_SUCCEED, country)
                            .setAmount(amount)
                            .setRes(division.getArmyUnitType().name())
            );

            // Success sends the division home on a full-length trip and counts one sabotage toward
            // missions.
            division.setIsActive(0);
            division.setDaysLeft(division.getTotalDays());

            MissionsController.checkMissionForCompletion(MissionType.PERFORM_SABOTAGE, MissionType.PERFORM_SABOTAGE.toString(), 1);

            ModelController.addNews(GameEngineController.getString(R.string.news_saboteurs_completed_task), 112);
        } else {
            // The target is no longer a country: the return trip lasts totalDays − daysLeft, and
            // totalDays is cut to the same value, so with daysLeft 0 the way back takes the full
            // totalDays.
            division.setIsActive(0);
            // finish the campaign
            int days = division.getDaysLeft();
            division.setDaysLeft(division.getTotalDays() - days);
            division.setTotalDays(division.getTotalDays() - days);
        }

        // adding a backward move
        MapController.addMovement(createMilitaryAction(division, MilitaryActionType.SABOTEUR_RETURN));
    }

    /**
     * Advances every division by one day; synchronized on the class, so two calls cannot
     * interleave. The list is walked from the end so removing the current division does not shift
     * those still to be visited. The steps run as countdown, arrival check, cooldown, return
     * completion and removal, so a division that gets home today is cleared and can be removed on
     * the same day.
     */
    public static synchronized void dayChangedEvent() {
        final ArrayList<SabotageDivision> saboteurs = ModelController.getSaboteur();
        for (int i = saboteurs.size() - 1; i >= 0; i--) {
            SabotageDivision division = saboteurs.get(i);
            // An outbound division whose target stopped being a country turns back at once:
            // totalDays 10 and daysLeft 3 give a 7-day return with totalDays 7. It then skips the
            // rest of today's steps, cooldown included.
            if (ModelController.getCountryNull(division.getTargetCountryId()) == null && division.getIsActive() == 1) {
                MapController.deleteMovement(division.getIdSave(), MilitaryActionType.SABOTEUR);
                division.setIsActive(0);
                int days = division.getDaysLeft();
                division.setDaysLeft(division.getTotalDays() - days);
                division.setTotalDays(division.getTotalDays() - days);
                // add a backward move
                MapController.addMovement(createMilitaryAction(division, MilitaryActionType.SABOTEUR_RETURN));
                continue;
            } else {
                // The countdown stops at zero, and the movement for the current direction is moved
                // along with it.
                if (division.getDaysLeft() > 0) {
                    division.daysDec();
                    if (division.getIsActive() == 1) {
                        MapController.updateMovement(division.getIdSave(), MilitaryActionType.SABOTEUR, division.getDaysLeft());
                    } else {
                        MapController.updateMovement(division.getIdSave(), MilitaryActionType.SABOTEUR_RETURN, division.getDaysLeft());
                    }
                }

                // checkMissionSuccess may already have turned the division back or ended it, so
                // endZeroDay runs only when it returns true.
                if (division.getIsActive() == 1 && division.getDaysLeft() <= 0) {
                    /*
                        Executing a completion for saboteur mission
                        checkMissionSuccess() - checks the security ministry factor
                        if return false - saboteurs are dead or return back
                        otherwise saboteurs completed the mission
                    */
                    if (checkMissionSuccess(division)) {
                        endZeroDay(division);
                    }
                }

                // Both branches decrease the cooldown by one, and only while it is above zero.
                if (division.getDaysCooldown() == 1) {
                    division.daysCooldownDec();
                } else if (division.getDaysCooldown() > 0) {
                    division.daysCooldownDec();

                }

                // when the saboteurs return and it is not hide on map yet
                if (division.getIsActive() == 0 && division.getDaysLeft() <= 0) {
                    // Zeroing the amount is what frees the returned saboteurs in getMaxSaboteurs;
                    // the check keeps the news and update to the first day home.
                    if (division.getAmount().compareTo(BigDecimal.ZERO) > 0) {
                        division.setAmount(BigDecimal.ZERO);
                        ModelController.addNews(GameEngineController.getString(R.string.news_saboteurs_are_back), 111);
                        UpdatesListener.update(MilitaryActionsUpdated.class);
                    }

                    // The flag makes the return line be deleted once, since the division can stay
                    // in the list for further days while its cooldown runs.
                    if (!division.isDeletedMovementLine()) {
                        MapController.deleteMovement(division.getIdSave(), MilitaryActionType.SABOTEUR_RETURN);
                        division.setDeletedMovementLine(true);
                    }
                }

                // A division is dropped only when it is inactive, has no saboteurs and has no
                // cooldown left.
                if (division.getIsActive() == 0 && division.getDaysCooldown() <= 0 && division.getAmount().compareTo(BigDecimal.ZERO) <= 0) {
                    ModelController.removeSaboteur(division);
                }
            }
        }
    }

    /**
     * Builds the cooldown dialog text: the dialog message, then a days-left label with the
     * target's remaining saboteur cooldown from ModelController.
     */
    public static String setInfoMessage(final int targetCountryId) {
        String message = GameEngineController.getString(R.string.sabotage_cooldown_dialog_message) + ".\n";
        message += GameEngineController.getString(R.string.meetings_info_cancel_days_left) + ": " +
                ModelController.getDaysCooldownSaboteur(targetCountryId);
        return message;
    }
}
