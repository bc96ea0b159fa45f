/*
 * Tracks game achievements in two models: a global one mirrored to the Google Play Games
 * achievements service, and a local one that drives in-game unlock animations and rewards. Game
 * events reach applyAchievement directly or through countPlayerBattleWin and addGoldToMaecenas. It
 * first lets the nested Calculator record progress or an unlock, pushing it to the server when an
 * achievements client exists, and then checks the local thresholds. Three counters live in static
 * fields and must be loaded with updateLocalValues and written back with saveLocaleValues through
 * Shared. checkForPendingAchievements later replays local progress to the server once a client is
 * available.
 */
package com.garvavo.modernage2.controllers;

import android.content.Context;
import android.util.Pair;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.enums.AchievementState;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.models.Achievements;
import com.garvavo.modernage2.updated.MissionsUpdateAnimation;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class AchievementController {
    public static final int GLOBAL_ACHIEVEMENTS_ID = 1;
    public static final int LOCAL_ACHIEVEMENTS_ID = 2;
    /**
     * These counters exist only in memory between updateLocalValues and saveLocaleValues, so
     * changes made after the last save are lost if it is not called again.
     */
    public static BigDecimal LOCAL_DEALER_BAY = BigDecimal.ZERO;
    public static BigDecimal LOCAL_MAECENAS = BigDecimal.ZERO;
    public static long LOCAL_SAVE_CREDIT = 0;
    private static final String KEY_LOCAL_DEALER_BAY = "dealerBay";
    private static final String KEY_LOCAL_MAECENAS = "helpToCountry";
    private static final String KEY_LOCAL_SAVE_CREDIT = "saveCredit";

    public static void updateLocalValues() {
        // A missing key reads as "0"; BigDecimal values are kept as their toString form, which the
        // BigDecimal string constructor parses back exactly, while a non-numeric stored string
        // makes the constructor throw NumberFormatException.
        LOCAL_DEALER_BAY = new BigDecimal(Shared.getString(KEY_LOCAL_DEALER_BAY, "0"));
        LOCAL_MAECENAS = new BigDecimal(Shared.getString(KEY_LOCAL_MAECENAS, "0"));
        LOCAL_SAVE_CREDIT = Shared.getLong(KEY_LOCAL_SAVE_CREDIT, 0);
    }

    public static void saveLocaleValues() {
        Shared.putString(KEY_LOCAL_DEALER_BAY, LOCAL_DEALER_BAY.toString());
        Shared.putString(KEY_LOCAL_MAECENAS, LOCAL_MAECENAS.toString());
        Shared.putLong(KEY_LOCAL_SAVE_CREDIT, LOCAL_SAVE_CREDIT);
    }

    /**
     * The global step runs first because the Calculator can change the local model's value and
     * state, and the local check below reads the result. A NOT_STARTED state passes either check
     * without any threshold being tested.
     */
    public static void applyAchievement(MissionType inMissionType) {
        AchievementState inState = ModelController.getAchievements().getAchievementState(inMissionType);
        if (inState == AchievementState.NOT_STARTED || isNeedApplyGlobalAchievement(inMissionType, inState)) {
            // то ачивка еще не была создана
            new Calculator().incrementApplyAchievement(inMissionType);
        }

        // The local state is read again here so that changes the Calculator just made are seen.
        inState = ModelController.getLocalAchievements().getAchievementState(inMissionType);
        if (inState == AchievementState.NOT_STARTED || isNeedApplyLocalAchievement(inMissionType, inState)) {
            // то ачивка еще не была создана
            applyLocalAchievement(inMissionType);
        }
    }

    private static boolean isNeedApplyGlobalAchievement(MissionType inMissionType, AchievementState inState) {
        return inState.isValue() && inMissionType.isCountingAchievement();
    }

    private static boolean isNeedApplyLocalAchievement(MissionType inMissionType, AchievementState inState) {
        // A RECEIVED achievement never applies again; otherwise most counts must match the
        // threshold exactly, so STRONG_VERTICAL fires at 24 officers but not at 25 if 24 was
        // skipped.
        return switch (inState) {
            case RECEIVED -> false;
            default ->  switch (inMissionType) {
                case STRONG_VERTICAL -> OfficersController.getOfficersCount() == 24;
                case MISSIONARY -> ReligionController.getCountCountryWithOurReligion() == 181;
                case PROPAGANDIST -> IdeologyController.getCountCountryWithOurIdeology() == 181;
                case TOURIST_CENTRE -> AttractionController.getPlayerAttractionsCount() == 90;
                case GEOPOLITICAL_POLE -> InternationalOrganizationController.getInternationalOrganizationCount() == 8;
                case PROSPEROUS_LIFE -> MinistriesController.getCountFullMinistryFunding() == 15;
                case FIRST_IN_SCIENCE -> BigResearchController.getCountFinishResearch() == 100;
                case WELL_FED_SOCIETY -> DomesticResourcesController.getCountProfitDomesticBuildings() == 12;
                case COLONEL -> ModelController.getLocalAchievements().getTotalVictories() == 100;
                case GENERAL -> ModelController.getLocalAchievements().getTotalVictories() == 500;
                // Holds only once the Calculator has already marked the local entry LOCAL_UNLOCKED
                // after reaching the maximum value.
                case THUNDERSTORM_PIRATES -> ModelController.getLocalAchievements().getAchievementState(MissionType.THUNDERSTORM_PIRATES) == AchievementState.LOCAL_UNLOCKED;
                // Unlike the counts above, this uses at-least: a dealer total of 12,000,000
                // qualifies.
                case DEALER -> LOCAL_DEALER_BAY.compareTo(new BigDecimal(10000000)) >= 0;
                case FULL_CONTROL -> SpaceMovementController.getColonizedPlanetsNumber() == 8;
                case TERRA_FORMING_MASTER -> SpaceMovementController.getTerraFormedPlanetsNumber() == 8;
                default -> false;
            };
        };
    }

    /**
     * Negative stored values are reported as 0 kills.
     */
    public static int getDestroyPirates() {
        return Math.max(ModelController.getLocalAchievements().getAchievementValue(MissionType.THUNDERSTORM_PIRATES), 0);
    }

    /**
     * Marks the local unlock, plays a sound and raises the engine flag that animates mission
     * success.
     */
    private static void applyLocalAchievement(MissionType inMissionType) {
        ModelController.getLocalAchievements().setAchievementState(inMissionType, AchievementState.LOCAL_UNLOCKED);
        SoundEffectsUtils.incomingMessage();
        GameEngineController.getInstance().isShowAnimateSuccessMission.set(true);
        // The missions update animation is triggered only when no completed missions are pending
        // and the achievements-done view is not active.
        if (MissionsController.getCompleteMissions().isEmpty() && !MissionsController.isActiveAchievementsDoneActive()) {
            UpdatesListener.update(MissionsUpdateAnimation.class, false);
        }
        MissionsController.updateAchievements();
    }

    public static void checkForPendingAchievements() {
        new Calculator().checkForPendingAchievements();
    }

    public static void countPlayerBattleWin() {
        Achievements localAchievement = ModelController.getLocalAchievements();
        countWins(localAchievement, localAchievement.getTotalVictories());
    }

    /**
     * Victories stop counting at 500; from 99 the count becomes 100, which is exactly the COLONEL
     * threshold.
     */
    private static void countWins(Achievements inAchievements, int inCurrentCount) {
        if (inCurrentCount < 500) {
            inAchievements.setTotalVictories(++inCurrentCount);
            applyAchievement(MissionType.COLONEL);
            applyAchievement(MissionType.GENERAL);
        }
    }

    /**
     * A new instance is created for each call, so the client and both models are read fresh from
     * the current context each time.
     */
    private static class Calculator {
        private final AchievementsClient achievementsClient;
        private final boolean signedIn;
        private final Achievements achievements;
        private final Achievements localAchievements;
        /**
         * Static across instances: for each server achievement id, the step count seen before the
         * last increment sent, used to skip a repeat push while the server still reports that
         * count.
         */
        private static final Map<String, Integer> prevServerValues = new HashMap<>();

        private Calculator() {
            Context context = GameEngineController.getContext();
            if (((context instanceof BaseActivity) && ((BaseActivity) context).authController != null)) {
                achievementsClient = ((BaseActivity) context).authController.getAchievementsClient();
            } else {
                achievementsClient = null;
            }
            // The client is taken only from a BaseActivity with an authController, so any other
            // context leaves signedIn false and progress stays local.
            signedIn = achievementsClient != null;
            achievements = ModelController.getAchievements();
            localAchievements = ModelController.getLocalAchievements();
        }

        private void incrementApplyAchievement(MissionType type) {
            String status = signedIn
                    ? "ОК"
                    : "НЕ НАЙДЕН, достижение будет сохранено локально";
            KievanLog.toast("Активируем достижение, тип " + type + ", статус аккаунта: " + status);
            final int totalVictories = localAchievements.getTotalVictories();
            switch (type) {
                case STRONG_VERTICAL:
                    incrementApplyAchievement(type, OfficersController.getOfficersCount());
                    break;
                case MISSIONARY:
                    incrementApplyAchievement(type, ReligionController.getCountCountryWithOurReligion());
                    break;
                case PROPAGANDIST:
                    incrementApplyAchievement(type, IdeologyController.getCountCountryWithOurIdeology());
                    break;
                case TOURIST_CENTRE:
                    incrementApplyAchievement(type, AttractionController.getPlayerAttractionsCount());
                    break;
                case GEOPOLITICAL_POLE:
                    incrementApplyAchievement(type, InternationalOrganizationController.getInternationalOrganizationCount());
                    break;
                case PROSPEROUS_LIFE:
                    incrementApplyAchievement(type, MinistriesController.getCountFullMinistryFunding());
                    break;
                case FIRST_IN_SCIENCE:
                    incrementApplyAchievement(type, BigResearchController.getCountFinishResearch());
                    break;
                case WELL_FED_SOCIETY:
                    incrementApplyAchievement(type, DomesticResourcesController.getCountProfitDomesticBuildings());
                    break;
                case COLONEL:
                case GENERAL:
                    incrementApplyAchievement(type, totalVictories);
                    break;
                case THUNDERSTORM_PIRATES:
                    // Each call records one more destroyed pirate than the stored value.
                    incrementApplyAchievement(type, getDestroyPirates() + 1);
                    break;
                case DEALER:
                    // intValue drops any fractional part of the dealer total.
                    incrementApplyAchievement(type, LOCAL_DEALER_BAY.intValue());
                    break;
                case FULL_CONTROL:
                    incrementApplyAchievement(type, SpaceMovementController.getColonizedPlanetsNumber());
                    break;
                case TERRA_FORMING_MASTER:
                    incrementApplyAchievement(type, SpaceMovementController.getTerraFormedPlanetsNumber());
                    break;
                // Types with no counter are single-step: signed in, only the global model is
                // marked and the server unlock is sent; otherwise only the global model is marked
                // LOCAL_UNLOCKED.
                default:
                    if (signedIn) {
                        achievements.setAchievementState(type, AchievementState.GLOBAL_UNLOCKED);
                        String achievementsId = GameEngineController.getString(getAchievementsId(type));
                        achievementsClient.unlock(achievementsId);
                    } else achievements.setAchievementState(type, AchievementState.LOCAL_UNLOCKED);
                    break;
            }
        }

        private void incrementApplyAchievement(MissionType inType, int inNewValue) {
            incrementApplyAchievement(inType, inNewValue, inType.getAchievementMaxValue());
        }

        /**
         * Progress is taken from the local model and only moves forward; at or above maxValue the
         * achievement unlocks. Signed in, both models get the same value or state; otherwise only
         * the local model changes. Example: maxValue 100 and toUnlock 40 stores 40.
         */
        private void incrementApplyAchievement(MissionType type, int toUnlock, int maxValue) {
            Pair<AchievementState, Integer> stateValue = localAchievements.getAchievementStateValue(type);
            // Returns at once when the local entry is already unlocked or received.
            if (!stateValue.first.isNotLocalUnlockedNotReceived()) return;
            // A value not above the stored one is a no-op, so repeated calls with the same count
            // do nothing.
            if (stateValue.second >= toUnlock) return;
            String achievementsId;
            if (signedIn) {
                achievementsId = incrementOnServer(type, toUnlock);
                if (toUnlock < maxValue) {
                    achievements.setAchievementValue(type, toUnlock);
                    localAchievements.setAchievementValue(type, toUnlock);
                } else {
                    achievements.setAchievementState(type, AchievementState.GLOBAL_UNLOCKED);
                    localAchievements.setAchievementState(type, AchievementState.LOCAL_UNLOCKED);
                    achievementsClient.unlock(achievementsId);
                }
            } else if (toUnlock < maxValue) {
                localAchievements.setAchievementValue(type, toUnlock);
            } else {
                localAchievements.setAchievementState(type, AchievementState.LOCAL_UNLOCKED);
            }
        }

        /**
         * The returned id is ready at once, but the increment happens later in the load success
         * listener. Only incremental server achievements get increments; others are left to
         * unlock.
         */
        private String incrementOnServer(MissionType type, int toUnlock) {
            final String achievementsId = GameEngineController.getString(getAchievementsId(type));
            achievementsClient.load(false)
                    .addOnSuccessListener((data) -> {
                        AchievementBuffer buffer = data.get();
                        if (buffer != null) {
                            for (Achievement achievement : buffer) {
                                if (achievement.getAchievementId().equals(achievementsId)) {
                                    if (achievement.getType() == Achievement.TYPE_INCREMENTAL) {
                                        int currentSteps = achievement.getCurrentSteps();
                                        Integer prevServerValue = prevServerValues.get(achievementsId);
                                        // Skips the push when the server still reports the step
                                        // count recorded at the previous increment, so a push not
                                        // yet reflected is not sent twice.
                                        if (prevServerValue == null || currentSteps != prevServerValue) {
                                            int corrected = correctServerProgressDifference(type, toUnlock);
                                            // Example: FIRST_IN_SCIENCE with toUnlock 40 corrects
                                            // to 30; with the server at 25 steps the increment is
                                            // 5, and 0 or below sends nothing.
                                            int i = corrected - currentSteps;
                                            if (i > 0) {
                                                achievementsClient.increment(achievementsId, i);
                                                prevServerValues.put(achievementsId, currentSteps);
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                            // The buffer is released once the matching entry is handled or the
                            // list ends, so the load results are not held open.
                            buffer.release();
                        }
                    });
            return achievementsId;
        }

        // Maps local progress to the step scale used by the server achievement
        private int correctServerProgressDifference(MissionType type, int toUnlock) {
            // Integer arithmetic, for example 24 officers becomes 23 steps, 100 research becomes
            // 75 and 3 becomes 2.
            if (type == MissionType.STRONG_VERTICAL) toUnlock--;
            else if (type == MissionType.FIRST_IN_SCIENCE) toUnlock = (toUnlock * 75) / 100;
            return toUnlock;
        }

        /**
         * Does nothing without a client. Non-counting achievements unlocked locally are marked and
         * unlocked on the server on every run, not only the first.
         */
        private void checkForPendingAchievements() {
            if (achievementsClient != null) {
                for (MissionType type : MissionType.achievements) {
                    if (type.isCountingAchievement()) {
                        needPushed(type);
                    } else {
                        if (localAchievements.getAchievementState(type) == AchievementState.LOCAL_UNLOCKED) {
                            achievements.setAchievementState(type, AchievementState.GLOBAL_UNLOCKED);
                            String achievementsId = GameEngineController.getString(getAchievementsId(type));
                            achievementsClient.unlock(achievementsId);
                        }
                    }
                }
            }
        }

        /**
         * Reconciles one counting achievement between the local model and the server.
         */
        private void needPushed(MissionType inType) {
            int inServerValue = achievements.getAchievementValue(inType);
            AchievementState inServerState = achievements.getAchievementState(inType);
            final int localValue = localAchievements.getAchievementValue(inType);
            final AchievementState localState = localAchievements.getAchievementState(inType);
            if (localState.isLocalUnlockedOrReceived()) {
                // Already unlocked on both sides: the server steps are raised to the maximum
                // value.
                if (inServerState == AchievementState.GLOBAL_UNLOCKED) {
                    incrementOnServer(inType, inType.getAchievementMaxValue());
                } else {
                    achievements.setAchievementState(inType, AchievementState.GLOBAL_UNLOCKED);
                    String achievementsId = incrementOnServer(inType, inServerValue);
                    achievementsClient.unlock(achievementsId);
                }
            } else if (localState == AchievementState.LOCAL_UNLOCKED || inServerState == AchievementState.GLOBAL_UNLOCKED
                    || localValue <= inServerValue) {
                return;
            } else incrementOnServer(inType, localValue);
        }
    }

    /**
     * RECEIVED makes isNeedApplyLocalAchievement return false for good, so the local unlock cannot
     * fire again.
     */
    public static void setLocalAchievementReceived(MissionType type) {
        ModelController.getLocalAchievements().setAchievementState(type, AchievementState.RECEIVED);
    }

    /**
     * Any type not listed, TOURIST_CENTRE included, falls to the tourist centre id.
     */
    public static int getAchievementsId(MissionType type) {
        return switch (type) {
            case STRONG_VERTICAL -> R.string.achievement_strong_vertical_id;
            case MISSIONARY -> R.string.achievement_missionary_id;
            case PROPAGANDIST -> R.string.achievement_propagandist_id;
            case GEOPOLITICAL_POLE -> R.string.achievement_geopolitical_pole_id;
            case PROSPEROUS_LIFE -> R.string.achievement_prosperous_life_id;
            case FIRST_IN_SCIENCE -> R.string.achievement_first_in_science_id;
            case WELL_FED_SOCIETY -> R.string.achievement_well_fed_society_id;
            case COLONEL -> R.string.achievement_colonel_id;
            case GENERAL -> R.string.achievement_general_id;
            case THUNDERSTORM_PIRATES -> R.string.achievement_thunderstorm_pirates_id;
            case DEALER -> R.string.achievement_dealer_id;
            case FULL_CONTROL -> R.string.achievement_full_control_id;
            case TERRA_FORMING_MASTER -> R.string.achievement_terra_forming_master_id;
            case INVESTOR -> R.string.achievement_investor_id;
            case STRONG_POSITION -> R.string.achievement_strong_position_id;
            case NUCLEAR_PROGRAM -> R.string.achievement_nuclear_program_id;
            case BUDDING_CONQUEROR -> R.string.achievement_budding_conqueror_id;
            case MAECENAS -> R.string.achievement_maecenas_id;
            case RESCUER -> R.string.achievement_rescuer_id;
            case MAGNATE -> R.string.achievement_magnate_id;
            case CAPITALIST -> R.string.achievement_capitalist_id;
            default -> R.string.achievement_tourist_centre_id;
        };
    }

    /**
     * Gold is added only while below 1,000,000; for example 900,000 plus 250,000 gives 1,150,000,
     * which is capped below.
     */
    public static void addGoldToMaecenas(BigDecimal inGold) {
        if (LOCAL_MAECENAS.compareTo(new BigDecimal(1000000)) < 0) {
            LOCAL_MAECENAS = inGold.add(LOCAL_MAECENAS);
        }
        // Once at the cap, every later call clamps again and calls applyAchievement again.
        if (LOCAL_MAECENAS.compareTo(new BigDecimal(1000000)) >= 0) {
            LOCAL_MAECENAS = new BigDecimal(1000000);
            AchievementController.applyAchievement(MissionType.MAECENAS);
        }
    }
}
