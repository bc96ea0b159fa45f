/*
 * Manages the player's nuclear program and nuclear strikes between countries. The program moves
 * through status values 0 (not started), 1 (running, with a 365-day countdown that dayChangedEvent
 * lowers) and 10 (finished). Meanwhile a build queue turns days into MBR warheads at a rate set by
 * the forge speed and any army-build embargo. startNuclearWarfare spends warheads on a strike,
 * rolls per-unit losses into two shared static casualty tables and may trigger one counter-strike.
 * It also pauses the game for the result animation. The static daysLeft cache is refreshed from
 * the player before each use.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.dialogs.AttackDialog;
import com.garvavo.modernage2.dialogs.NuclearAttackResultDialog;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.NuclearDialogType;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.messages.MessageWithLosses;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.BaseCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.NuclearProgram;
import com.garvavo.modernage2.models.NuclearProgramQueueItem;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.repository.NuclearProgramRepository;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static-only controller; all state lives in the player model, the nuclear queue and the static
 * fields below.
 */
public class NuclearProgramController {

    public static final double NUCLEAR_MBR_GROWTH_1    = 0.001d;
    public static final double NUCLEAR_MBR_GROWTH_05   = 0.0005d;
    public static final double NUCLEAR_MBR_GROWTH_02   = 0.0002d;
    public static final double NUCLEAR_MBR_GROWTH_01   = 0.0001d;
    public static final double NUCLEAR_MBR_GROWTH_008  = 0.00008d;
    public static final double NUCLEAR_MBR_GROWTH_004  = 0.00004d;

    public static final double NUCLEAR_MBR_BASE_URANIUM_VALUE = 0.2d;

    /**
     * Used through calculateResourcesForAttack as 2000 / 40 = 50 gold per warhead.
     */
    public static final int NUCLEAR_MBR_BASE_COST = 2000;
    public static final int NUCLEAR_MBR_BASE_STRENGTH = 5000;

    /**
     * Losses of the last strike on a non-player target, overwritten type by type on each strike
     * and exposed through getCountryCasualties.
     */
    private static final ArmyAllUnit countryCasualties = new ArmyAllUnit();
    /**
     * Losses of the last strike on the player, overwritten the same way.
     */
    private static final ArmyAllUnit playerCasualties = new ArmyAllUnit();

    /**
     * Whole days left on the running program, copied from the player by updateDaysLeft and written
     * back by dayChangedEvent.
     */
    private static BigInteger daysLeft;

    /**
     * Compared with equals, which for BigDecimal also checks scale, so callers must store exactly
     * ZERO, ONE or TEN.
     */
    public static BigDecimal getNuclearProgramStatus() {
        return ModelController.getPlayer().getNuclearProgram().getNuclearProgramStatus();
    }

    public static BigDecimal getMbrAmount() {
        return ModelController.getPlayer().getNuclearProgram().getMbr();
    }

    /**
     * Truncates the player's stored day count to a whole number.
     */
    private static void updateDaysLeft() {
        daysLeft = new BigDecimal(ModelController.getPlayer().getNuclearProgramDaysLeft()).toBigInteger();
    }

    /**
     * For the program dialog this shows the countdown, or an empty string before the program
     * starts. Other dialog types show the days left on the warhead queue.
     */
    public static String getEndDate(NuclearDialogType type) {
        BigInteger days;

        if (type == NuclearDialogType.NUCLEAR_PROGRAM) {
            updateDaysLeft();
            days = daysLeft;

            if (getNuclearProgramStatus().equals(BigDecimal.ZERO)) {
                return "";
            }
        } else {
            days = ModelController.getNuclear().getDaysLeft();
        }

        return CalendarController.getFormatTime(days);
    }

    /**
     * Sets status 1 and a fresh 365-day countdown, then refreshes the cache so the next day tick
     * counts down from 365.
     */
    public static void startNuclearProgram() {
        SoundEffectsUtils.startNuclearProgram();

        ModelController.getPlayer().getNuclearProgram().setNuclearProgramStatus(BigDecimal.ONE);
        ModelController.getPlayer().setNuclearProgramDaysLeft(365);
        updateDaysLeft();

        UpdatesListener.updateCountryInfoAndMenuItems();
        MenuProgressController.update(MenuProgressType.TAB_NUCLEAR, 365);
    }

    /**
     * Recomputes the queue speed from its whole remaining amount, so a change to the forge
     * coefficient or embargo takes effect on queued warheads.
     */
    public static void updateUnitBuildingTime() {
        NuclearProgramQueueItem queue = ModelController.getNuclear();
        queue.updateSpeedQueue(calculateDays(queue.getAllAmount()));
    }

    /**
     * Runs once per game-day tick; factor is the number of days that passed in the tick.
     */
    public static void dayChangedEvent(BigDecimal factor) {
        NuclearProgram nuclearProgram = ModelController.getPlayer().getNuclearProgram();
        updateDaysLeft();

        BigInteger target;

        // The queue returns how many warheads finished during this tick; they are added to the
        // player's MBR stock.
        target = ModelController.getNuclear().decOneDay(factor);
        if (!target.equals(BigInteger.ZERO)) {
            BigDecimal mbr = nuclearProgram.getMbr().add(new BigDecimal(target));
            nuclearProgram.setMbr(mbr);
        }

        // Only a running program counts down. Only the integer part of factor is subtracted, so a
        // factor of 0.5 leaves the count unchanged, while 3 days left and a factor of 5 gives 0.
        if (nuclearProgram.getNuclearProgramStatus().equals(BigDecimal.ONE)) {
            daysLeft = daysLeft.subtract(factor.toBigInteger()).max(BigInteger.ZERO);

            if (daysLeft.compareTo(BigInteger.ZERO) <= 0) {
                daysLeft = BigInteger.ZERO;
            }

            ModelController.getPlayer().setNuclearProgramDaysLeft(daysLeft.intValue());

            // Reaching zero finishes the program in the same tick; status 10 then stops any
            // further countdown.
            if (daysLeft.compareTo(BigInteger.ZERO) == 0) {
                finishNuclearProgram();
            }
        }
    }

    /**
     * Status 10 is the value the strike code checks before letting a country fire back.
     */
    public static void finishNuclearProgram() {
        KievanLog.main("NuclearProgramController -> finished nuclear program");

        ModelController.getPlayer().getNuclearProgram().setNuclearProgramStatus(BigDecimal.TEN);

        // Builds a news line with an inline icon tag in front of the localized title.
        String img = "[img src=" + GameEngineController.getResourceEntryName(R.drawable.ic_religion_accept) + "/]";
        String text = img + GameEngineController.getString(R.string.nuclear_title_nuclear_program);
        ModelController.addNews(text, 130);

        MessagesController.addMessage(Message.create(MessageType.NUCLEAR_PROGRAM_FINISHED));

        MenuProgressController.addFinishedDays(MenuProgressType.TAB_NUCLEAR, 365);
    }

    /**
     * Progress grows by the new total queue time minus the queue's previous day total. For
     * example, with 14 days queued, adding 3 warheads to 2 at a coefficient of 0.7 gives 35 days,
     * so progress grows by 21.
     */
    public static void addToQueue(BigInteger amount) {
        NuclearProgramQueueItem nuclearQueue = ModelController.getNuclear();
        final BigInteger daysBefore = nuclearQueue.getAllDays ();
        BigDecimal allDays = calculateDays(amount.add(nuclearQueue.getAllAmount()));
        ModelController.getNuclear().addItems(amount, allDays);
        MenuProgressController.update(MenuProgressType.TAB_NUCLEAR, allDays.intValue() - daysBefore.intValue());
    }

    /**
     * Each warhead takes coef × 10 days, with coef = 1 − forge speed coefficient, floored at 0.01
     * and doubled under an embargo. For example, 5 warheads at a forge coefficient of 0.3 take 5 ×
     * 7 = 35 days, or 70 under an embargo. A coefficient of 0.99 or more hits the floor, so each
     * warhead takes 0.1 day.
     */
    public static BigDecimal calculateDays(BigInteger count) {
        double coef = Math.max(1.0 - ModelController.getPlayer().getSpeedCoeffByType(BuildingType.FORGE), 0.01);

        boolean hasEmbargo = MeetingsController.getEmbargoArmyBuild(ModelController.getPlayer().getId());

        if (hasEmbargo) {
            coef *= 2;
        }

        // Rounded half up to whole days; a count of zero gives zero.
        return new BigDecimal(count).multiply(new BigDecimal(coef * 10)).setScale(0, RoundingMode.HALF_UP);
    }

    /**
     * Returns the gold needed for the attack and a flag (1 if the player has enough gold, 0 otherwise)
     * */
    public static List<BigInteger> calculateResourcesForAttack (BigInteger countMBR) {
        // Integer math: 2000 / 40 = 50, so 4 warheads need 200 gold.
        final BigInteger goldNeed = countMBR.multiply(BigInteger.valueOf(NuclearProgramController.NUCLEAR_MBR_BASE_COST / 40));
        BigInteger hasEnoughGold = BigInteger.ONE;
        // The player's gold is truncated to a whole number before the comparison, so having
        // exactly goldNeed counts as enough.
        if (goldNeed.compareTo(ModelController.getPlayer().getResourcesByType (FossilBuildingType.GOLD).toBigInteger ()) > 0) {
            hasEnoughGold = BigInteger.ZERO;
        }

        return new ArrayList<>(Arrays.asList(goldNeed, hasEnoughGold));
    }

    /**
     * Removes spent warheads from the player's stock, clamps at zero and persists the program.
     */
    public static void reduceResourcesForAttack (BigDecimal countMBR) {
        BigDecimal allCount = getMbrAmount().subtract(countMBR);
        if (allCount.compareTo (BigDecimal.ZERO) < 0) {
            allCount = BigDecimal.ZERO;
        }
        final NuclearProgram nuclearProgram = ModelController.getPlayer().getNuclearProgram();
        nuclearProgram.setMbr(allCount);
        NuclearProgramRepository.update(nuclearProgram);
    }

    /**
     * attackCountry fires warheads at targetCountry. The local attack always holds the non-player
     * country involved: the target when the player strikes, the attacker when the player is
     * struck.
     */
    public static void startNuclearWarfare(final int attackCountry, final int targetCountry, long warheads) {
        BaseCountry target;

        // Resources are refreshed for the non-player side only. The last-attack time is recorded
        // only when the target is not the player.
        if (targetCountry == ModelController.getPlayer().getId()) {
            target = ModelController.getPlayer();

            updateEnemyCountryResources(attackCountry);
        } else {
            target = ModelController.getCountryNull(targetCountry);

            EventController.setNuclearAttackLastTime(ModelController.getCurrentDate().getTime());

            updateEnemyCountryResources(targetCountry);
        }

        Country attack;
        if (target.getId() != ModelController.getPlayer().getId()) {
            attack = (Country) target;
        } else {
            attack = ModelController.getCountryNull(attackCountry);
        }

        // When the player is hit, the attacker pays for the warheads here, clamped at zero, and
        // its relationship drops to zero without spreading to other countries.
        if (targetCountry == ModelController.getPlayer().getId()) {
            long now = attack.getNuclearProgram().getMbr().longValue();

            now -= warheads;

            if (now < 0) {
                now = 0;
            }
            attack.getNuclearProgram().setMbr(new BigDecimal(now));
            NuclearProgramRepository.update(attack.getNuclearProgram());

            decreaseRelationship(attack, false, false);
        }

        InvasionController.getDefendingArmyForPlayerCountry(true);

        ArmyAllUnit defendingForce;
        if (targetCountry == ModelController.getPlayer().getId()) {
            defendingForce = InvasionController.getDefendingArmyForPlayerCountry(false);
        } else {
            defendingForce = InvasionController.getDefendingArmyForCountry(targetCountry);
        }

        // Each unit type loses a random per-warhead amount times the warhead count, capped at what
        // the defenders have. For example, TANK rolls 12–24 per warhead, so 3 warheads kill 36–72;
        // a roll of 60 against 50 tanks kills all 50. Types missing from the switch lose nothing.
        for (ArmyUnitType type : ArmyUnitType.list) {
            BigDecimal amount = defendingForce.getAmount(type);
            BigDecimal killed = BigDecimal.ZERO;

            switch (type) {
                case INFANTRYMAN:
                    killed = RandomHelper.randomBetween(new BigDecimal("2000"), new BigDecimal("4000"));
                    break;

                case CANNON:
                    killed = RandomHelper.randomBetween(new BigDecimal("4"), new BigDecimal("8"));
                    break;

                case BTR:
                    killed = RandomHelper.randomBetween(new BigDecimal("10"), new BigDecimal("20"));
                    break;

                case TANK:
                    killed = RandomHelper.randomBetween(new BigDecimal("12"), new BigDecimal("24"));
                    break;

                case HELICOPTER:
                    killed = RandomHelper.randomBetween(new BigDecimal("6"), new BigDecimal("13"));
                    break;

                case BOMBER:
                    killed = RandomHelper.randomBetween(new BigDecimal("2"), new BigDecimal("4"));
                    break;

                case SUBMARINE:
                case WARSHIP:
                case AIRCRAFT_CARRIER:
                    killed = RandomHelper.randomBetween(BigDecimal.ZERO, new BigDecimal("1"));
                    break;
            }

            killed = killed.multiply(BigDecimal.valueOf(warheads));

            // A larger roll keeps amount at the full defending count, so the whole unit type is
            // lost.
            if (killed.compareTo(amount) <= 0) {
                amount = killed;
            }

            if (targetCountry == ModelController.getPlayer().getId()) {
                playerCasualties.setAmount(type, amount.setScale(0, RoundingMode.HALF_UP));
            } else {
                countryCasualties.setAmount(type, amount.setScale(0, RoundingMode.HALF_UP));
            }
        }

        // Experience goes to whichever side did the striking. A player strike also costs the
        // target its UN membership and breaks its agreements.
        if (targetCountry == ModelController.getPlayer().getId()) {
            DrillLevelController.upLevelForBot(attack.getId(), BigDecimal.valueOf(InvasionController.calculateExperienceAfterWar(playerCasualties, false)));
        } else if (attackCountry == ModelController.getPlayer().getId()) {
            double bonus = BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_FOUR_COMMON_TRADITIONS);
            ModelController.getPlayer().addExperience(InvasionController.calculateExperienceAfterWar(countryCasualties, false) * bonus);
            DiplomacyController.lossMembershipUN(null, targetCountry);
            InvasionController.interruptedAgreements(null, targetCountry);
        }

        // Losses are applied after all types are rolled, from the casualty table that matches the
        // target.
        for (ArmyUnitType type : ArmyUnitType.list) {
            if (targetCountry == ModelController.getPlayer().getId()) {
                target.getAllUnit().decAmount(type, playerCasualties.getAmount(type));
            } else {
                target.getAllUnit().decAmount(type, countryCasualties.getAmount(type));
            }
        }

        // Kept final so the delayed dialog lambda can read whether a counter-strike happened.
        final int counterAttack;
        final BaseCountry fTarget = target;
        if (targetCountry == ModelController.getPlayer().getId()) {
            MessagesController.addMessage(MessageWithLosses.createLose(MessageType.NUCLEAR_WARFARE_COUNTER_ATTACK, attack)
                    .setPHash(playerCasualties).setAmount(new BigDecimal(warheads)));
        } else {
            Message message = MessageWithLosses.createLose(MessageType.NUCLEAR_WARFARE_ATTACK, PlayerCountry.getInstance())
                    .setPHash(countryCasualties).setAmount(new BigDecimal(warheads));
            message.setTarget(attack);
            MessagesController.addMessage(message);

            InvasionController.updateCountryArmy(attack);
        }
        // Only a non-player target with a finished program, warheads left and attacks not disabled
        // by a purchase can fire back. It does so when the random roll gives 1, using its whole
        // MBR stock.
        if (target instanceof PlayerCountry) {
            counterAttack = 0;
        } else {
            if (target.getNuclearProgram().getNuclearProgramStatus().equals(BigDecimal.TEN) && target.getNuclearProgram().getMbr().compareTo(BigDecimal.ZERO) > 0) {
                if (!ModelController.getPurchases().getAttacksDisabled()) {
                    counterAttack = RandomHelper.randomBetween(0, 1);
                    if (counterAttack == 1) {
                        // This recursive strike targets the original attacker. When that attacker
                        // is the player, the new target is a PlayerCountry and cannot fire back
                        // again.
                        startNuclearWarfare(targetCountry, attackCountry, fTarget.getNuclearProgram().getMbr().longValue());
                    }
                } else {
                    counterAttack = 0;
                }
            } else {
                counterAttack = 0;
            }
        }

        // The map animation starts after 200 ms.
        TimerController.postDelayed(() -> UpdatesListener.updateMap(GdxMapType.NUCLEAR_MOVE, targetCountry, null), 200L);

        // Input and the calendar stay frozen for 6 seconds. The delayed task then shows the result
        // dialog for a non-player target, naming it in the text when it fired back, and resumes
        // play.
        GameEngineController.disableClicks();
        CalendarController.stopGame();

        final int finalCounterAttack = counterAttack;
        TimerController.postDelayed(() -> {
            if (fTarget.getId() != ModelController.getPlayer().getId()) {
                String counterAttackText = "";

                if (finalCounterAttack == 1) {
                    counterAttackText = GameEngineController.getString(R.string.nuclear_dialog_attack_player_result, fTarget.getNameTrans());
                }

                GameEngineController.onEvent(new NuclearAttackResultDialog(), new BundleUtil()
                        .mesTwo (counterAttackText)
                        .id (fTarget.getId ())
                        .get ());
            }

            CalendarController.resumeGame();
            GameEngineController.enableClicks();
        }, 6000L);

        // after attack
        GameEngineController.runOnUiThread(() -> {
            // The power label is refreshed on the UI thread, and only while the base screen
            // exists.
            if (GameEngineController.getBase() != null) {
                BigDecimal playerPower = ModelController.getPlayer().getAllUnit().getStrength(true);
                GameEngineController.getBase().tbTextPlayerPower
                        .setText(NumberHelp.getKmg(playerPower));
            }
        });
    }

    /**
     * Refreshes the stored resources and army of a non-player country before it takes part in a
     * strike.
     */
    private static void updateEnemyCountryResources(int id) {
        Country country = ModelController.getCountryNull(id);
        CountriesController.updateCountryResources(country);
        CountriesController.updateCountryArmy(country);
    }

    /**
     * A random country with warheads and a relationship of at most 10 strikes the player with between a quarter and all of its MBR
     * */
    public static void makeRandomNuclearAttack() {
        final List<Country> countries = ModelController.getCountry();
        final List<Country> deployCountries = new ArrayList<>();

        for (int i = 0; i < countries.size(); i++) {
            Country country = countries.get(i);

            // Countries with a running or finished program, a non-zero stock and a relationship of
            // 10 or less qualify; with none, no strike happens.
            if (!country.getNuclearProgram().getNuclearProgramStatus().equals(BigDecimal.ZERO) &&
                    !country.getNuclearProgram().getMbr().equals(BigDecimal.ZERO)) {
                if (country.getRelationship() > 10.0) {
                    continue;
                }

                deployCountries.add(country);
            }
        }

        if (deployCountries.size() <= 0) {
            return;
        }

        int deployIndex = RandomHelper.randomBetween(0, deployCountries.size() - 1);
        int attackCountry = deployCountries.get(deployIndex).getId();
        NuclearProgram nuclear = deployCountries.get(deployIndex).getNuclearProgram();

        // MBR is truncated to whole warheads. A stock of 10 fires 2–10; a stock of 3 can roll 0,
        // which is raised to 1.
        long warheads = RandomHelper.randomBetween(nuclear.getMbr().longValue() / 4, nuclear.getMbr().longValue());
        if (warheads < 1) {
            warheads = 1;
        }

        startNuclearWarfare(attackCountry, ModelController.getPlayer ().getId(), warheads);
    }

    /**
     * Sets the given country's relationship to zero in memory. When affectOtherCountries is set,
     * other countries also lose some of their relationship with the player.
     */
    public static void decreaseRelationship(final Country country, final boolean applyResearchBonus, final boolean affectOtherCountries) {
        // Raised for the duration of the change and lowered afterwards, so AttackDialog can skip
        // its own relationship handling meanwhile.
        AttackDialog.ignoreDialogRelationship = true;
        country.setRelationshipNoDB(0.0);
        ArrayList<Integer> countries = new ArrayList<>();

        if (affectOtherCountries) {
            ArrayList<Country> countryList = ModelController.getCountry();

            for (Country target: countryList) {
                if (country.getId() == target.getId()) {
                    continue;
                }

                CountryRelationModifierChangeType type = CountryRelationModifierChangeType.ATTACK_ANOTHER_COUNTRY_WITH_NUCLEAR_WEAPON;

                // Countries already on bad terms with the target are skipped; each of the rest
                // loses a random 6 to 12.
                if (!DiplomacyController.isBadRelationsWithAttackTarget(target, country.getId(), type)) {
                    double decrease = RandomHelper.randomBetween(6.0, 12.0);

                    if (applyResearchBonus) {
                        // The research bonus shrinks the loss by its excess over 1. For example, a
                        // coefficient of 1.25 turns a loss of 8 into 6.
                        decrease -= (BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_ONE_LEAST_EVIL_SOLUTION) - 1.0) * decrease;
                    }

                    CountryRelationshipStatisticController.addRelationshipArchiveItem(target.getId(), -decrease, CountryRelationModifierChangeType.ATTACK_ANOTHER_COUNTRY_WITH_NUCLEAR_WEAPON, country.getId());
                    // Countries for which this call returns true are gathered into one message,
                    // which is posted even when the list is empty.
                    if (DiplomacyController.internationalRelationsOneCountry(target, target.getRelationship() - decrease, false)) {
                        countries.add(target.getId());
                    }
                }
            }
        }

        AttackDialog.ignoreDialogRelationship = false;

        DiplomacyController.addMessageInternal(countries);
    }

    public static ArmyAllUnit getCountryCasualties() {
        return countryCasualties;
    }

}
