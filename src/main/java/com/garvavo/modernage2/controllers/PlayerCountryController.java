/*
 * Applies the player's daily income and cooldown countdown, and checks whether the player still
 * has sea access. When access is lost, it moves naval units out of defensive invasions. It also
 * answers whether the player has any army or resources left to send. Every method reads the player
 * through ModelController.getPlayer(). The isNoArmyAvailable overloads narrow down to the list
 * form, which does the actual count.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.repository.InvasionRepository;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PlayerCountryController {

    public static synchronized void dayChangedEvent(final BigDecimal day) {
        final PlayerCountry player = ModelController.getPlayer();

        // Income times elapsed days is added to gold and the sum is floored at zero, so a negative
        // income can empty the treasury but never push it below zero.
        final BigDecimal gold = player.getResourcesByType(FossilBuildingType.GOLD)
                .add(PlayerCountry.getIncomePerDay().multiply(day))
                .max(BigDecimal.ZERO);
        player.setResourcesByType(FossilBuildingType.GOLD, gold);

        // Both cooldowns count down by the whole days elapsed and stop at zero; a cooldown already
        // at zero is left alone.
        if (player.getMeetingsCooldown() != 0) {
            player.setMeetingsCooldown(Math.max(player.getMeetingsCooldown() - day.intValue(), 0));
        }

        if (player.getMeetingsUNCooldown() != 0) {
            player.setMeetingsUNCooldown(Math.max(player.getMeetingsUNCooldown() - day.intValue(), 0));
        }
    }

    /**
     * The argument names an annexed country to ignore, so callers can ask whether access would
     * remain without it. Access comes from the player's own country having sea equal to 1, or else
     * from any other annexed country that has it.
     */
    public static boolean checkSeaAccess(final int seaAccessAnnexedChangeCountryId) {
        boolean hasSeaAccess = true;
        if (CountryFactory.get(ModelController.getPlayer().getId()).sea != 1) {
            hasSeaAccess = false;
        }

        if (!hasSeaAccess) {
            for (AnnexedCountry annexedCountry : AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId())) {
                if (annexedCountry.getCountryId() != seaAccessAnnexedChangeCountryId) {
                    if (CountryFactory.get(annexedCountry.getCountryId()).sea == 1) {
                        hasSeaAccess = true;
                        break;
                    }
                }
            }
        }

        if (!hasSeaAccess) {
            // Iterates a copy because the loop both adds and removes invasions in the model list.
            ArrayList<Invasion> toClone = new ArrayList<>(ModelController.getInvasion());
            for (Invasion invasion : toClone) {
                if (invasion.allUnit.getCountSea().compareTo(BigDecimal.ZERO) > 0) {
                    // Only defensive invasions holding sea units are split. The naval units move
                    // to a new invasion whose target and invader are both the original invader,
                    // lasting the days already spent (totalDays minus daysLeft, e.g. 10 − 4 = 6).
                    // The original keeps its other units, with sea amounts set to zero, and is
                    // saved.
                    if (invasion.getMilitaryAction() == MilitaryActionType.DEFENCE) {

                        Invasion newInvansion = new Invasion();
                        newInvansion.setTargetCountryId(invasion.getInvaderCountryId());
                        newInvansion.setInvaderCountryId(invasion.getInvaderCountryId());
                        newInvansion.setDaysLeft(invasion.getTotalDays() - invasion.getDaysLeft());
                        newInvansion.setTotalDays(invasion.getTotalDays() - invasion.getDaysLeft());
                        newInvansion.setIsAttack(0);
                        newInvansion.setQueried(false);

                        newInvansion.getAllUnit().cleanAmount();

                        for (ArmyUnitType armyUnitType : ArmyUnitType.sea) {
                            newInvansion.getAllUnit().setAmount(armyUnitType, invasion.getAllUnit().getAmount(armyUnitType));
                        }

                        for (ArmyUnitType armyUnitType : ArmyUnitType.sea) {
                            invasion.getAllUnit().setAmount(armyUnitType, BigDecimal.ZERO);
                        }

                        // The new invasion is not in the copy, so this loop never visits it.
                        ModelController.addInvasion(newInvansion);
                        InvasionRepository.update(invasion);
                    }
                }

                // Runs for every invasion in the copy, not only split ones. Any invasion left with
                // no units is cleared from the count map, the tracking set, the model and its map
                // movement.
                if (invasion.getAllUnit().getCount().compareTo(BigDecimal.ZERO) <= 0) {
                    ModelController.getInvasionCount().remove(String.valueOf(invasion.getIdSave()));
                    InvasionController.updateHashSet();
                    ModelController.removeInvasion(invasion);
                    MapController.deleteMovement(invasion.getIdSave(), invasion.getMilitaryAction());
                }
            }
        }
        return hasSeaAccess;
    }

    public static boolean isNoArmyAvailable(boolean isSpy) {
        return isNoArmyAvailable(isSpy, true);
    }

    public static boolean isNoArmyAvailable(boolean isSpy, boolean isBombers) {
        // For a spy, all unit types count, so the full list is copied; otherwise only land units
        // count.
        if (isSpy) {
            return isNoArmyAvailable(new ArrayList<>(ArmyUnitType.list), isBombers);
        }

        return isNoArmyAvailable(ArmyUnitType.land, isBombers);
    }

    public static boolean isNoArmyAvailable(final List<ArmyUnitType> types , boolean isBombers) {
        for (ArmyUnitType armyUnitType : types) {
            // Bombers are skipped when isBombers is false. The method returns false at the first
            // type with a positive amount, and true for an empty list.
            if (!isBombers && armyUnitType == ArmyUnitType.BOMBER) {
                continue;
            }

            if (ModelController.getPlayer().getArmyByTypeWithoutInv(armyUnitType).compareTo(BigDecimal.ZERO) > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The player counts as having nothing only when every fossil and domestic amount is below one,
     * so 0.5 counts as none. Military equipment is also checked for a spy, or for aid when
     * munitions trade is not embargoed for the player.
     */
    public static boolean isNoResources(boolean isSpy, boolean aid) {
        if (!(isNoFossilResources())) {
            return false;
        }

        if (!(isNoDomesticResources())) {
            return false;
        }

        final PlayerCountry player = ModelController.getPlayer();
        if (isSpy || (aid && !MeetingsController.getEmbargoMunitionTrade(player.getId()))) {

            for (MilitaryEquipmentType militaryEquipmentType : MilitaryEquipmentType.values()) {
                if (player.getMilitaryResources().getAmountByType(militaryEquipmentType).compareTo(BigDecimal.ONE) >= 0) {
                    return false;
                }
            }
        }

        return true;
    }

    public static boolean isNoDomesticResources() {
        final PlayerCountry player = ModelController.getPlayer();

        for (DomesticBuildingType domesticBuildingType : DomesticBuildingType.values()) {
            if (player.getDomesticResources().getAmountByType(domesticBuildingType).compareTo(BigDecimal.ONE) >= 0) {
                return false;
            }
        }

        return true;
    }

    public static boolean isNoFossilResources() {
        final PlayerCountry player = ModelController.getPlayer();

        // Only the types from getOnlyResources are checked, not every fossil building type.
        for (FossilBuildingType fossilBuildingType : FossilBuildingType.getOnlyResources()) {
            if (player.getFossilResources().getAmountByType(fossilBuildingType).compareTo(BigDecimal.ONE) >= 0) {
                return false;
            }
        }

        return true;
    }
}
