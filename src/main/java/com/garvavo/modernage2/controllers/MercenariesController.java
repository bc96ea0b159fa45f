/*
 * Runs campaigns that the player sends against other countries. Type 0 is a mercenary campaign
 * against an annexed country, and any other type is an insurrection in a free country. A new
 * campaign gets a countdown equal to the player's distance to the target, is stored in
 * ModelController and is mirrored as a map movement. dayChangedEvent lowers every countdown and
 * resolves each campaign that reaches zero. Resolution first removes the campaign from the model
 * and the map, then applies its outcome: mercenaries lower the target's tension and cost
 * population, and insurrections roll a chance set by shared religion and ideology.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.AlliedArmy;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Mercenaries;
import com.garvavo.modernage2.models.MilitaryAction;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.updated.PopulationUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MercenariesController {

    /**
     * @param preparing if 1 in arg - insurrection, 0 - mercs
     */
    public static void addMercenariesCampaign(int targetCountryId, int preparing) {
        Mercenaries mercenaries = new Mercenaries();
        // Both branches compute the countdown the same way, so preparing changes only the stored
        // type and not the duration.
        int days = 0;
        if (preparing == 0) {
            days = CountryDistances.getDistancePlayer(1.0, false, targetCountryId);
        } else {
            days = CountryDistances.getDistancePlayer(1.0, false, targetCountryId);
        }
        mercenaries.setDaysLeft(days);
        // totalDays keeps the starting value while daysLeft counts down, and both are copied into
        // the map action.
        mercenaries.setTotalDays(mercenaries.getDaysLeft());
        mercenaries.setTargetCountryId(targetCountryId);
        mercenaries.setType(preparing);
        // The campaign is stored before its map movement is built, and it stays stored even when
        // createMilitaryAction finds no target.
        ModelController.addMercenaries(mercenaries);
        MapController.addMovement(createMilitaryAction(mercenaries));
    }

    /**
     * Matches campaigns of either type.
     */
    public static boolean isCampaignToCountry(int countryId) {
        ArrayList<Mercenaries> mercenaries = ModelController.getMercenaries();
        for (int i = 0; i < mercenaries.size(); i++) {
            if (mercenaries.get(i).getTargetCountryId() == countryId) {
                return true;
            }
        }
        return false;
    }

    /**
     * If several campaigns target the same country, the save id of the first in list order is
     * returned; -1 means there is none.
     */
    public static int getIdByCountry(int countryId) {
        ArrayList<Mercenaries> mercenaries = ModelController.getMercenaries();
        for (int i = 0; i < mercenaries.size(); i++) {
            if (mercenaries.get(i).getTargetCountryId() == countryId) {
                return mercenaries.get(i).getIdSave();
            }
        }
        return -1;
    }

    /**
     * Walks the list from the end, so the result is in reverse storage order; campaigns whose
     * target can no longer be found are skipped.
     */
    public static List<MilitaryAction> getActions() {
        List<MilitaryAction> res = new ArrayList<>();
        ArrayList<Mercenaries> mercenaries = ModelController.getMercenaries();

        for (int i = mercenaries.size() - 1; i >= 0; i--) {
            MilitaryAction action = createMilitaryAction(mercenaries.get(i));
            if (action != null) {
                res.add(action);
            }
        }

        return res;
    }

    /**
     * For type 0 the target must be among the annexed countries and its translated name is used;
     * for other types it must be a free country and its name comes from a string resource looked
     * up by id. Returns null when the target is missing.
     */
    private static MilitaryAction createMilitaryAction(Mercenaries mercenaries) {
        String country = "";
        if (mercenaries.getType() == 0) {
            AnnexedCountry annexedCountry = ModelController.getAnnexedNull(mercenaries.getTargetCountryId());
            if (annexedCountry == null) return null;
            country = annexedCountry.getNameTrans();
        } else {
            Country freeCountry = ModelController.getCountryNull(mercenaries.getTargetCountryId());
            if (freeCountry == null) return null;
            country = ResByName.stringById(mercenaries.getTargetCountryId());
        }
        MilitaryAction action = new MilitaryAction();
        action.setType(mercenaries.getType() == 0 ? MilitaryActionType.MERCENARIES : MilitaryActionType.INSURRECTION);
        action.setCountryName(country);
        action.setCountryId(mercenaries.getTargetCountryId());
        action.setUniqueId(mercenaries.getIdSave());
        action.setDaysLeft(mercenaries.getDaysLeft());
        action.setTotalDays(mercenaries.getTotalDays());
        return action;
    }

    /**
     * intValue truncates the increment, so 1.7 advances one day, and the result is clamped at 0.
     * For example, daysLeft 3 with an increment of 5 becomes 0 and is resolved in the same call.
     */
    public synchronized static void dayChangedEvent(BigDecimal countedIncrement) {
        ArrayList<Mercenaries> mercenaries = ModelController.getMercenaries();
        // Walks backward so a campaign ended during the loop does not shift entries still to be visited.
        for (int i = mercenaries.size() - 1; i >= 0; i--) {
            Mercenaries mercenary = mercenaries.get(i);
            if(mercenary.getDaysLeft() > 0) {
                mercenary.setDaysLeft(Math.max(mercenary.getDaysLeft() - countedIncrement.intValue(), 0));
                MapController.updateMovement(mercenary.getIdSave(), mercenary.getType() == 0 ? MilitaryActionType.MERCENARIES :
                        MilitaryActionType.INSURRECTION, mercenary.getDaysLeft());
            }
            // Checked after the decrement, so a campaign that reaches zero today ends today; a
            // campaign already at 0 skips the decrement but is still resolved.
            if (mercenary.getDaysLeft() == 0) {
                endZeroDay(mercenary, false);
            }
        }
    }

    /**
     * force affects only the insurrection branch, where it makes the dialog show regardless of
     * UpdatesListener.
     */
    public static void endZeroDay(Mercenaries mercenary, boolean force) {
        if (mercenary.getType() == 0) {
            endZeroDayMercenaries(mercenary);
        } else {
            endZeroDayInsurrection(mercenary, force);
        }
    }

    private static void endZeroDayMercenaries(Mercenaries mercenary) {
        // Removal happens before the target lookup, so the campaign ends even when the country is
        // no longer annexed and no effect is applied.
        deleteMercenariesCampaign(mercenary);

        AnnexedCountry annexedCountry = ModelController.getAnnexedNull(mercenary.getTargetCountryId());
        int tensionDrop = RandomHelper.randomBetween(0, 50);
        // The drop is randomBetween(0, 50) shifted by 50; a roll of 20 gives a tension drop of 70.
        tensionDrop += 50;
        if (annexedCountry == null) return;

        // The subtraction is done in BigDecimal and stored back as a double, with no lower bound
        // applied here.
        annexedCountry.setTensityLevel(annexedCountry.getTensityLevel().subtract(new BigDecimal(tensionDrop)).doubleValue());

        MissionsController.deleteMissionIfUnavailable(MissionType.TUTORIAL_GRABBED_TERRITORIES);

        PlayerCountry player = ModelController.getPlayer();
        // The cost is one hundredth of the target's population, truncated by long division: a
        // population of 12,345 costs 123 people.
        BigDecimal payment = new BigDecimal(AnnexationController.getCountryPopulationById(mercenary.getTargetCountryId()).longValue() / 100);
        player.decResourcesByType(PopulationType.PEOPLE, payment);

        UpdatesListener.update(PopulationUpdated.class);

        MessagesController.addMessage(Message.create(MessageType.MILITARY_MERCENARIES_DONE, annexedCountry)
                .setAmount(payment));
    }


    private static void endZeroDayInsurrection(Mercenaries mercenary, boolean force) {
        // As with mercenaries, the campaign is removed before the target is checked.
        deleteMercenariesCampaign(mercenary);

        Country country = ModelController.getCountryNull(mercenary.getTargetCountryId());
        if (country == null) return;

        boolean religion = ModelController.getReligion().getCurrentReligion().equals(country.getReligion());
        boolean ideology = ModelController.getIdeology().getCurrentIdeology().equals(country.getIdeology());
        int random = RandomHelper.randomInWideRange(100);

        // The chance out of randomInWideRange(100) is 75 when both religion and ideology match the
        // player's, 50 when exactly one matches, and 25 when neither does. For example, with one
        // match a roll of 40 succeeds and a roll of 60 fails.
        if ((religion && ideology && random < 75) || (!religion && !ideology && random < 25) || ((religion || ideology) && random < 50)) {
            // On success the relationship is set to 100 without a database write, the change is
            // archived, and that country's invasions against the player are deleted.
            country.setRelationshipNoDB(100);
            CountryRelationshipStatisticController.addRelationshipArchiveItem(country.getId(), 100, CountryRelationModifierChangeType.SUCCESSFUL_MILITARY_COUP);
            InvasionController.deleteInvasionsOnPlayer(country.getId());

            // Cancels help entries where the player receives help from this country and
            // isArmyHaveEnoughTime returns false for it.
            ArrayList<AlliedArmy> alliedArmy = ModelController.getAlliedArmy();
            for (int i = 0; i < alliedArmy.size(); i++) {
                AlliedArmy allies = alliedArmy.get(i);
                if (allies.isPlayerTakesHelp() && ModelController.getPlayer().getId() == allies.getTargetCountryId()) {
                    if (!AlliedArmyController.isArmyHaveEnoughTime(allies.getAllyCountryId())) {
                        if (allies.getAllyCountryId() == country.getId()) {
                            AlliedArmyController.cancelMilitaryAction(allies);
                        }
                    }
                }
            }

            // Shows the diplomat dialog when UpdatesListener allows it for this country or when
            // forced, and otherwise posts a message.
            if (UpdatesListener.getShowDialog(country.getId()) || force) {
                GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().bool(true).res(PersonageRacesType.getDiplomat())
                        .mes(R.string.insurrection_is_finished).get());
            } else {
                MessagesController.addMessage(Message.create(MessageType.INSURRECTION_SUCCESS, country));
            }


            MissionsController.checkTutorialChallengeAvailability(MissionType.TUTORIAL_WE_ARE_UNDER_ATTACK);
            MissionsController.checkMissionForCompletion(MissionType.MAKE_REVOLUTION,
                    MissionType.MAKE_REVOLUTION.toString(), 1);
        } else {
            // On failure a random loss of 10 to 25 is archived as a negative change and subtracted
            // from the relationship, with no clamp shown here.
            double relationshipLoss = RandomHelper.randomBetween(10.0,25.0);
            CountryRelationshipStatisticController.addRelationshipArchiveItem(country.getId(), -relationshipLoss, CountryRelationModifierChangeType.FAILED_MILITARY_COUP);
            country.setRelationshipNoDB(country.getRelationship() - relationshipLoss);

            if (UpdatesListener.getShowDialog(country.getId()) || force) {
                GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().mes(R.string.insurrection_was_crushed).bool(true).res(PersonageRacesType.getDiplomat())
                        .get());
            } else {
                MessagesController.addMessage(Message.create(MessageType.INSURRECTION_FAIL, country));
            }
        }
    }

    /**
     * Removes every campaign of either type that targets the country, without applying any
     * outcome.
     */
    public static void deleteAllMercenariesCampaign(int countryId) {
        ArrayList<Mercenaries> mercenaries = ModelController.getMercenaries();
        for (int i = mercenaries.size() - 1; i >= 0; i--) {
            if (mercenaries.get(i).getTargetCountryId() == countryId) {
                deleteMercenariesCampaign(mercenaries.get(i));
            }
        }
    }

    /**
     * Removes the campaign from the model, deletes its map movement by save id and type, and
     * refreshes the calendar's map dialog.
     */
    public synchronized static void deleteMercenariesCampaign(Mercenaries mercenary) {
        ModelController.removeMercenaries(mercenary);
        MapController.deleteMovement(mercenary.getIdSave(), mercenary.getType() == 0 ? MilitaryActionType.MERCENARIES :
                MilitaryActionType.INSURRECTION);
        CalendarController.updateMovementOnMapDialog();
    }
}
