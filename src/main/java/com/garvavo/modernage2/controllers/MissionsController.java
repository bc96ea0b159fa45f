/*
 * Keeps the game's missions in static lists: a pool of standard missions with up to seven of them
 * shown at once, challenge missions, tutorial missions, completed missions whose rewards wait to
 * be picked up, and achievement entries. initMission must run first; it loads saved missions from
 * MissionsRepository, or builds a fresh pool, and then fills the shown slots and picks a
 * challenge. Game events then feed progress through updateMission and the
 * checkMissionForCompletion overloads, dayChangedEvent counts cooldowns down and refills free
 * slots, and completeMission moves finished work into completeMissions, where pickUpReward pays it
 * out. Every change to a mission's state is written back through MissionsRepository or Shared
 * preferences.
 */
package com.garvavo.modernage2.controllers;

import android.os.Build;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.ViewPagerAdapterEconomyV2;
import com.garvavo.modernage2.dialogs.AnnexedCountriesDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.CountryInfoAllDialog;
import com.garvavo.modernage2.dialogs.MenuArmyDialogV2;
import com.garvavo.modernage2.dialogs.MenuBuildDialogV2;
import com.garvavo.modernage2.dialogs.MenuDiplomacyDialogV2;
import com.garvavo.modernage2.dialogs.MenuEconomyProductionDialogV2;
import com.garvavo.modernage2.dialogs.MenuForeignDialogV2;
import com.garvavo.modernage2.dialogs.MenuHelpDialog;
import com.garvavo.modernage2.dialogs.MenuIdeologyReligionDialog;
import com.garvavo.modernage2.dialogs.MenuInternationalOrganizationDialog;
import com.garvavo.modernage2.dialogs.MenuMeetingDialog;
import com.garvavo.modernage2.dialogs.MenuMilitaryCampaignsDialog;
import com.garvavo.modernage2.dialogs.MenuMinistryDialogV2;
import com.garvavo.modernage2.dialogs.MenuNuclearDialog;
import com.garvavo.modernage2.dialogs.MenuOrderAttackDialog;
import com.garvavo.modernage2.dialogs.MenuRatingDialogV2;
import com.garvavo.modernage2.enums.AchievementState;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BanditType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.OrderCountryType;
import com.garvavo.modernage2.enums.PartyType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.factories.BuildingFactory;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.CostBuild;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Meeting;
import com.garvavo.modernage2.models.Mission;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.repository.MissionsRepository;
import com.garvavo.modernage2.updated.MissionsUpdateAnimation;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.CustomSeekBarView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All members are static, so the class works as one process-wide mission registry, and every
 * caller reads and changes the same lists.
 */
public class MissionsController {

    /**
     * Status codes kept on Mission.getStatus(). Shared preferences also store ints under each
     * mission type name: 0 marks a finished tutorial or challenge, -1 marks one that is reset or
     * dropped, and any other non-negative value is read back as a tutorial's starting status.
     */
    public static final int MISSION_COMPLETE = 0;
    public static final int MISSION_STANDARD = 1;
    public static final int MISSION_CHALLENGE = 2;
    public static final int ACHIEVEMENTS_ACTIVE = 3;
    public static final int ACHIEVEMENTS_DONE = 4;

    /**
     * Cap for standardMissionsShown. addMissionToShow, dayChangedEvent and
     * updateMissionsAvailability only fill slots below it, but setStandardMissionActive called
     * with changeShowing true can go past it.
     */
    private static final int MAX_MISSION_SHOWN = 7;

    /**
     * Missions that are finished and whose rewards are not yet collected. It is copy-on-write, so
     * a loop over it does not throw when pickUpReward, which pickUpRewardAsync hands to
     * TimerController, removes an entry during the loop.
     */
    private static List<Mission> completeMissions = new CopyOnWriteArrayList<>();
    /**
     * Holds one entry per challenge type, whether active, cooling down or complete, plus any
     * challenge tutorials that setChallengeToShow adds; getChallengeMissions filters it down to
     * the active ones.
     */
    private static List<Mission> challengeMissions = new ArrayList<>();
    /**
     * Every standard mission, shown or not; index loops over it read the size on each pass, so
     * entries added during a loop are still visited.
     */
    private static List<Mission> standardMissionsAll = new ArrayList<>();
    /**
     * The active subset of standardMissionsAll plus active standard tutorials, kept sorted by
     * order number.
     */
    private static List<Mission> standardMissionsShown = new ArrayList<>();
    /**
     * Achievements still being worked on; they are rebuilt by loadAchievements and never saved
     * through MissionsRepository.
     */
    private static List<Mission> achievementsActive = new CopyOnWriteArrayList<>();
    /**
     * Unlocked achievements, with unclaimed ones placed ahead of those already received.
     */
    private static List<Mission> achievementsDone = new CopyOnWriteArrayList<>();
    /**
     * Tutorial missions rebuilt from Shared preferences; ids are checked against this list too, so
     * it has to be filled before other missions get ids.
     */
    private static List<Mission> tutorialMissions = new ArrayList<>();

    /**
     * Replaces every list, so calling it again throws away all in-memory progress that was not
     * saved.
     */
    public static void initMission() {
        MissionsRepository repository = new MissionsRepository();
        completeMissions = new CopyOnWriteArrayList<>();
        challengeMissions = new ArrayList<>();
        standardMissionsAll = new ArrayList<>();
        standardMissionsShown = new ArrayList<>();
        achievementsActive = new CopyOnWriteArrayList<>();
        achievementsDone = new CopyOnWriteArrayList<>();
        // Tutorials are loaded first because addMissionToShow, which is reached from both branches
        // below, fills slots from tutorialMissions before it draws from the standard pool.
        initTutorialMissions();

        // An empty store means a new game, which gets a freshly built pool; otherwise the saved
        // missions are sorted into the lists.
        List<Mission> savedMissions = repository.load();
        if (savedMissions.isEmpty()) {
            initMissions();
        } else {
            sortMissions(savedMissions);
            setChallengeToShow();
        }
        // Rewards are rebuilt from current game values. addReward keeps any non-zero entry that is
        // already there, so only missing or zero entries take new amounts.
        for (Mission mission : standardMissionsShown) {
            if (mission.isActive()) {
                setReward(mission);
            }
        }
        // Completed missions get rewards whether or not they are active, because their payout is
        // still waiting.
        for (Mission mission : completeMissions) {
            setReward(mission);
        }
        for (Mission mission : challengeMissions) {
            if (mission.isActive()) {
                setReward(mission);
            }
        }
        // Achievements come from ModelController's achievement map, not from the mission store, so
        // they are loaded apart from the rest.
        loadAchievements();
    }


    /**
     * Writes -1 for every standard and challenge tutorial type. initTutorialMissions skips types
     * whose value is negative, while setChallengeToShow only skips types whose value is exactly 0,
     * so -1 hides a standard tutorial but leaves a challenge type eligible again.
     */
    public static void resetTutorialMissionsData() {
        for (MissionType missionType : MissionType.standardTutorials) {
            Shared.putInt(missionType.name(), -1);
        }
        for (int i = 0; i < MissionType.challengeMissions.size(); i++) {
            Shared.putInt(MissionType.challengeMissions.get(i).name(), -1);
        }
    }

    /**
     * Joins all lists into one new list. Tutorial missions and standardMissionsShown are left out,
     * the latter because it is a subset of the pool.
     */
    public static List<Mission> getAllMissions() {
        List<Mission> missions = new ArrayList<>();
        for (Mission mission : completeMissions) {
            // A completed challenge is usually also in challengeMissions (sortMissions puts it in
            // both, and completeMission leaves it there), so skipping it here keeps it from
            // appearing twice.
            if (!MissionType.challengeMissions.contains(mission.getMissionType())) {
                missions.add(mission);
            }
        }
        missions.addAll(challengeMissions);
        missions.addAll(standardMissionsAll);
        missions.addAll(achievementsDone);
        missions.addAll(achievementsActive);
        return missions;
    }

    /**
     * Spreads saved missions across the in-memory lists, adds any missing challenge types and
     * refills the shown slots. It runs only when the store is not empty.
     */
    private static void sortMissions(List<Mission> savedMissions) {
        //считаем сколько незавершенных стандартных миссий активных
        int activeStandardMissions = 0;
        for (Mission mission : savedMissions) {
            if (mission.getStatus() == MISSION_STANDARD && mission.isActive()) {
                activeStandardMissions++;
            }
        }

        //дополняем показанные миссии до лимита
        for (int i = 0; i < MAX_MISSION_SHOWN - activeStandardMissions; i++) {
            // This first pass runs before the pool is loaded, so standardMissionsAll is still
            // empty and addMissionToShow can only activate tutorials. Example: 4 active saved
            // missions give 3 calls, and each call may activate one tutorial.
            addMissionToShow();
        }

        // Saved standard missions that are active go straight back into the shown list with their
        // saved order numbers; the sort at the end restores their order.
        for (Mission mission : savedMissions) {

            // A completed mission that still carries rewards waits in completeMissions for pickup.
            // A challenge of that kind is also kept in challengeMissions so that its cooldown and
            // reactivation keep working.
            if (mission.getStatus() == MISSION_COMPLETE && !mission.getRewards().isEmpty()) {
                if (MissionType.challengeMissions.contains(mission.getMissionType())) {
                    // Only the first saved mission of each challenge type is kept; continue also
                    // keeps a duplicate out of completeMissions.
                    if ((skipChallengeMission(mission.getMissionType()))) continue;
                    challengeMissions.add(mission);
                }
                completeMissions.add(mission);
            } else if (MissionType.standardMissions.contains(mission.getMissionType())) { //standard missions
                standardMissionsAll.add(mission);
                if (mission.isActive()) {
                    standardMissionsShown.add(mission);
                }
            } else if (MissionType.challengeMissions.contains(mission.getMissionType())) { //challenge missions
                if ((skipChallengeMission(mission.getMissionType()))) continue;
                challengeMissions.add(mission);
            }
        }

        // Every challenge type that has no saved mission gets a new one, which is saved at once so
        // that it is in the store on the next load.
        for (MissionType missionType : MissionType.challengeMissions) {
            if (skipChallengeMission(missionType)) continue;
            Mission mission = new Mission(generateUniqueId(), missionType, missionType.toString(), MISSION_CHALLENGE);
            challengeMissions.add(mission);
            DBSave.save(MissionsRepository.save(mission));
        }

        // Second pass, now that the pool is loaded. It uses the same count as the first pass, but
        // addMissionToShow does nothing once the list is full. Example: 7 active saved missions
        // give zero calls in both passes.
        for (int i = 0; i < MAX_MISSION_SHOWN - activeStandardMissions; i++) {
            addMissionToShow();
        }

        // Ascending order numbers; getNextOrderNumber always hands out a larger one, so missions
        // are shown in the order they were activated.
        Collections.sort(standardMissionsShown, (lhs, rhs) -> lhs.getOrderNumber() - rhs.getOrderNumber());
    }

    /**
     * Returns true if challengeMissions already has any mission of that type, whatever its status
     * or active flag.
     */
    public static boolean skipChallengeMission(MissionType missionType) {
        for (Mission mission : challengeMissions) {
            if (missionType.equals(mission.getMissionType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns each entry in the achievement map into a Mission, either active or done, and gives
     * each one its reward. Claimable done entries are placed ahead of received ones.
     */
    private static void loadAchievements() {
        Map<String, Integer> map = ModelController.getLocalAchievements().getAchievementsMap();

        List<Mission> notUnlockedAchievementsDone = new ArrayList<>();
        List<Mission> notAvailableAchievementsDone = new ArrayList<>();
        // Each map key is used both as the MissionType name and as the mission's object type;
        // onGoToClickAchievements later parses that object type again.
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            AchievementState achievementState = AchievementState.fromValue(entry.getValue());

            String missionTypeName = entry.getKey();
            MissionType missionType = MissionType.fromString(missionTypeName);

            // NOT_STARTED entries, and counting achievements whose state reports isValue, go to
            // the active list; every other state is a candidate for the done list.
            if (achievementState != AchievementState.NOT_STARTED && !isActive(missionType, achievementState)) {

                Mission achievementsDoneMission = null;

                // An unlocked achievement becomes an active done entry whose reward can be
                // claimed; RECEIVED becomes an inactive done entry. Any other state leaves the
                // mission null, and it is dropped.
                if (achievementState == AchievementState.LOCAL_UNLOCKED
                        || achievementState == AchievementState.GLOBAL_UNLOCKED) {
                    achievementsDoneMission = new Mission(generateUniqueId(), missionType, missionTypeName, ACHIEVEMENTS_DONE);
                    achievementsDoneMission.setActive(true);
                } else if (achievementState == AchievementState.RECEIVED) {
                    achievementsDoneMission = new Mission(generateUniqueId(), missionType, missionTypeName, ACHIEVEMENTS_DONE);
                    achievementsDoneMission.setActive(false);
                }

                // setAchievementsReward does nothing for null, so it can be called before the null
                // check below.
                setAchievementsReward(achievementsDoneMission);
                if (achievementsDoneMission != null) {
                    // Active, claimable entries go into the list that is appended first, so they
                    // come before already received ones in achievementsDone.
                    if (achievementsDoneMission.isActive()) {
                        notAvailableAchievementsDone.add(achievementsDoneMission);
                    } else {
                        notUnlockedAchievementsDone.add(achievementsDoneMission);
                    }
                }

            } else {
                // This entry is built with missionType exactly as MissionType.fromString returned
                // it, even when the type check above failed.
                Mission achievementsActiveMission = new Mission(generateUniqueId(), missionType, missionTypeName, ACHIEVEMENTS_ACTIVE);
                setAchievementsReward(achievementsActiveMission);
                achievementsActive.add(achievementsActiveMission);
            }
        }
        // The appends fix the display order: claimable achievements first, then received ones.
        achievementsDone.addAll(notAvailableAchievementsDone);
        achievementsDone.addAll(notUnlockedAchievementsDone);
    }

    /**
     * Returns false for a null type instead of calling methods on it, so unknown keys go to the
     * active list.
     */
    private static boolean isActive(MissionType missionType, AchievementState state) {
        return missionType != null && missionType.isCountingAchievement() && state.isValue();
    }

    /**
     * Clears the lists and rebuilds them from the current map; every entry gets a new id.
     */
    public static void updateAchievements() {
        achievementsActive.clear();
        achievementsDone.clear();
        loadAchievements();
    }

    /**
     * Builds the whole standard pool and one mission per challenge type for a new game, fills the
     * shown slots, picks a challenge and saves everything.
     */
    private static void initMissions() {
        //BUILD
        for (FossilBuildingType ind : FossilBuildingType.values()) {
            if (!ind.equals(FossilBuildingType.CRISTAL)) {
                Mission mission = new Mission(generateUniqueId(), MissionType.BUILD, BuildingType.isProduce(ind).name(), MISSION_STANDARD);
                standardMissionsAll.add(mission);
            }

            // CRISTAL falls through the first check without a BUILD mission and then stops here,
            // so it gets neither kind.
            if (ind == FossilBuildingType.GOLD || ind == FossilBuildingType.CRISTAL || ind == FossilBuildingType.QUARRY)
                continue;
            Mission mission = new Mission(generateUniqueId(), MissionType.PRODUCE, ind.toString(), MISSION_STANDARD);
            standardMissionsAll.add(mission);
        }

        // Every domestic type gets both a BUILD mission for its building and a PRODUCE mission for
        // its product.
        for (DomesticBuildingType ind : DomesticBuildingType.values()) {
            Mission mission = new Mission(generateUniqueId(), MissionType.BUILD, BuildingType.isProduce(ind).name(), MISSION_STANDARD);
            standardMissionsAll.add(mission);
            mission = new Mission(generateUniqueId(), MissionType.PRODUCE, ind.toString(), MISSION_STANDARD);
            standardMissionsAll.add(mission);
        }

        //ARMY_BUILD
        for (BuildingType ind : BuildingType.armyBuild) {
            if (ind == BuildingType.TRAINING_COMPLEX || ind == BuildingType.SUPPLY_WAREHOUSE || ind == BuildingType.FORGE) {
                continue;
            }
            Mission mission = new Mission(generateUniqueId(), MissionType.BUILD, ind.toString(), MISSION_STANDARD);
            standardMissionsAll.add(mission);
        }

        //STANDARD MISSIONS
        for (MissionType missionType : MissionType.standardMissions) {
            switch (missionType) {
                case BUILD:
                    break;
                case PRODUCE:
                    // One PRODUCE mission per military equipment type, on top of the fossil and
                    // domestic ones.
                    for (MilitaryEquipmentType unit : MilitaryEquipmentType.values()) {
                        Mission mission = new Mission(generateUniqueId(), missionType, unit.toString(), MISSION_STANDARD);
                        standardMissionsAll.add(mission);
                    }
                    break;
                case CONDUCT:
                    // One CONDUCT mission per party type except FILM_FESTIVAL and RUGBY.
                    for (PartyType party : PartyType.values()) {
                        if (party == PartyType.FILM_FESTIVAL || party == PartyType.RUGBY) {
                            continue;
                        }
                        Mission mission = new Mission(generateUniqueId(), missionType, party.name(), MISSION_STANDARD);
                        standardMissionsAll.add(mission);
                    }
                    break;
                // The object is the WARSHIP unit name, so applyReward can tell this reward apart
                // and add warships to the army instead of resources.
                case GET_WARSHIPS:
                    Mission mission = new Mission(generateUniqueId(), missionType, ArmyUnitType.WARSHIP.toString(), MISSION_STANDARD);
                    standardMissionsAll.add(mission);
                    break;
                // The mission variable declared in the GET_WARSHIPS case is in scope here because
                // all cases of a switch share one block, so it is reassigned, not declared again.
                default:
                    mission = new Mission(generateUniqueId(), missionType, missionType.toString(), MISSION_STANDARD);
                    standardMissionsAll.add(mission);
            }
        }

        //CHALLENGE MISSIONS
        for (MissionType challengeMission : MissionType.challengeMissions) {
            Mission mission = new Mission(generateUniqueId(), challengeMission, challengeMission.toString(), MISSION_CHALLENGE);
            challengeMissions.add(mission);
        }

        // Activates up to seven: tutorials first, then random possible missions from the pool.
        for (int i = 0; i < MAX_MISSION_SHOWN; i++) {
            addMissionToShow();
        }

        setChallengeToShow();

        // The pool is saved with the active flags and order numbers that were just set; tutorial
        // missions are not saved here because their state lives in Shared preferences.
        MissionsRepository.saveAll(standardMissionsAll);
        MissionsRepository.saveAll(challengeMissions);
    }

    /**
     * Does nothing if a challenge is already active. Otherwise it activates the first possible
     * challenge tutorial, and failing that, one random eligible challenge.
     */
    public static void setChallengeToShow() {
        if (!isActiveChallenge()) {

            // Tutorial types whose Shared value is exactly 0 are skipped; an unset value reads as
            // -1 and is allowed. Each pick builds a new tutorial mission and adds it to
            // challengeMissions.
            for (MissionType challengeTutorial : MissionType.challengeTutorials) {
                if (Shared.getInt(challengeTutorial.name(), -1) == 0) continue;
                Mission mission = new Mission(generateUniqueId(), challengeTutorial, challengeTutorial.name(), MISSION_CHALLENGE);
                if (mission.getStatus() == MISSION_CHALLENGE
                        && isMissionPossible(mission.getMissionType(), mission.getObjectType())) {
                    mission.setTutorial(true);
                    challengeMissions.add(mission);
                    setChallengeActive(mission);
                    return;
                }
            }

            // Shuffles challengeMissions in place, so the loop below picks a random eligible
            // challenge; the list order is changed for every later reader too.
            Collections.shuffle(challengeMissions);

            for (Mission mission : challengeMissions) {
                // Needs a finished cooldown, a currently possible task, a Shared value that is not
                // 0, and no completed mission of the same type waiting for pickup.
                if (mission.getCooldown() == 0
                        && isMissionPossible(mission.getMissionType(), mission.getObjectType())
                        && Shared.getInt(mission.getMissionType().name(), -1) != 0
                        && isAlreadyNotCompleteChallenge(mission)) {
                    setChallengeActive(mission);
                    return;
                }
            }
        }
    }

    /**
     * Returns false when completeMissions holds a mission of the same type. As a side effect it
     * stores 0 under the type name, which setChallengeToShow and addDebagAllMissionAdd then treat
     * as not eligible.
     */
    public static boolean isAlreadyNotCompleteChallenge(Mission mission) {
        for (Mission completeMission : completeMissions) {
            if (completeMission.getMissionType() == mission.getMissionType()) {
                // The flag stays written after the reward is collected, because pickUpReward does
                // not reset it.
                Shared.putInt(mission.getMissionType().name() , 0);
                return false;
            }
        }
        return true;
    }

    /**
     * Only active challenges are searched, so this restarts a running DOUBLE_UP_ARMY mission: it
     * takes a new strength baseline and recalculates the reward, where addReward keeps values that
     * are already non-zero.
     */
    public static void updateMissionDoubleUpArmy() {
        for (Mission mission : getChallengeMissions()) {
            if (mission.getMissionType().equals(MissionType.DOUBLE_UP_ARMY)) {
                setChallengeActive(mission);
                return;
            }
        }
    }

    /**
     * Looks only at active challenges, including active challenge tutorials.
     */
    public static boolean isWeUnderAttackTutorialDisplayed() {
        for (Mission mission : getChallengeMissions()) {
            if (mission.getMissionType() == MissionType.TUTORIAL_WE_ARE_UNDER_ATTACK) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the mission as the running challenge, sets its reward and saves it; this method does
     * not check whether another challenge is already active.
     */
    private static void setChallengeActive(Mission mission) {
        mission.setActive(true);
        mission.setStatus(MISSION_CHALLENGE);
        // Records the current army strength; checkArmyMissionForCompletion completes the mission
        // once strength reaches twice this value. Example: strength 1200 is recorded, so the goal
        // is 2400.
        if (mission.getMissionType().equals(MissionType.DOUBLE_UP_ARMY)) {
            mission.setObjectsAmount(ModelController.getPlayer().getAllUnit().getStrength(true).longValue());
        }
        setReward(mission);
        MissionsRepository.update(mission);
    }

    /**
     * Ends a challenge or challenge tutorial without paying it out: it gets a cooldown, its
     * progress is cleared, and a new challenge is chosen before this one is saved.
     */
    private static void setChallengeInactive(Mission mission) {
        mission.setActive(false);
        // Types outside MissionType.challengeMissions, such as tutorials, get no cooldown;
        // challenge types use getMissionCoolDown.
        if (!MissionType.challengeMissions.contains(mission.getMissionType())) {
            mission.setCooldown(0);
        } else {
            mission.setCooldown(getMissionCoolDown(mission.getMissionType(), mission.getObjectType()));
        }
        mission.setObjectsAmount(0);
        // Runs while this mission is already inactive with its new cooldown, so it cannot pick
        // this mission again unless the cooldown is 0.
        setChallengeToShow();
        MissionsRepository.update(mission);
    }

    /**
     * Checks both challengeMissions and the challenge tutorials in tutorialMissions, so an active
     * tutorial also stops a new challenge from being chosen.
     */
    public static boolean isActiveChallenge() {
        for (Mission mission : challengeMissions) {
            if (mission.isActive()) {
                return true;
            }
        }
        // Standard tutorials are ignored here even when active; only challenge tutorials count.
        for (Mission mission : tutorialMissions) {
            if (MissionType.isChallengeTutorial(mission.getMissionType()) && mission.isActive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list and not a copy; it is copy-on-write, so callers can loop over it while
     * it changes.
     */
    public static List<Mission> getCompleteMissions() {
        return completeMissions;
    }

    /**
     * Builds a new list on each call with active challenges and active challenge tutorials;
     * changes to it do not affect the stored lists.
     */
    public static List<Mission> getChallengeMissions() {
        List<Mission> result = new ArrayList<>();
        for (int i = 0; i < challengeMissions.size(); i++) {
            if (challengeMissions.get(i).isActive()) {
                result.add(challengeMissions.get(i));
            }
        }
        for (Mission mission : tutorialMissions) {
            if (MissionType.isChallengeTutorial(mission.getMissionType()) && mission.isActive()) {
                result.add(mission);
            }
        }
        return result;
    }

    /**
     * Returns the live shown list, which setStandardMissionActive sorts and
     * setStandardMissionInactive changes.
     */
    public static List<Mission> getStandardMissionsShown() {
        return standardMissionsShown;
    }

    public static List<Mission> getAchievementsActive() {
        return achievementsActive;
    }

    public static List<Mission> getAchievementsDone() {
        return achievementsDone;
    }

    /**
     * Returns true while at least one unlocked achievement still has an unclaimed reward.
     */
    public static boolean isActiveAchievementsDoneActive() {
        for (Mission mission : achievementsDone) {
            if (mission.isActive() && mission.getStatus() == ACHIEVEMENTS_DONE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Says whether a mission can be done in the current game state. Any type or industry that no
     * case handles counts as possible.
     */
    private static boolean isMissionPossible(MissionType missionType, String objectsType) {
        switch (missionType) {
            case BUILD:
            case PRODUCE:
                // The category comes from the object name; BUILD and PRODUCE missions cover
                // fossil, food and army objects, and only the categories listed here are checked.
                switch (IndustryType.getInd(objectsType)) {
                    case FOSSIL:
                        if (objectsType.equals(FossilBuildingType.CRISTAL.name())) {
                            return BuildingController.getMaxLevelCristalMine() > 0;
                        } else if (CountriesController.getAvailableFossilResources(ModelController.getPlayer().getId(), true).get(FossilBuildingType.fromString(objectsType))) {
                            return true;
                        }
                        return false;
                    case FOSSIL_BUILD:
                        // The crystal mine needs at least one crystal mine level to exist; other
                        // fossil buildings are matched to their resource through
                        // FossilBuildingType.isProduce.
                        if (objectsType.equals("CRISTAL_MINE")) {
                            return BuildingController.getMaxLevelCristalMine() > 0;
                        } else if (CountriesController.getAvailableFossilResources(ModelController.getPlayer().getId(), true).get(FossilBuildingType.isProduce(BuildingType.fromString(objectsType)))) {
                            return true;
                        }
                        return false;
                    // SHIPYARD needs sea access; FORGE needs at least as many available forge
                    // slots as the mission's task amount; other army buildings fall through to the
                    // final true.
                    case ARMY_BUILD:
                        if (BuildingType.fromString(objectsType).equals(BuildingType.SHIPYARD)){
                            return ModelController.getPlayer().isSeaAccess();
                        } else		if (BuildingType.fromString(objectsType).equals(BuildingType.FORGE)){
                            // getStandardMissionByType looks up the stored FORGE mission so that
                            // the current, possibly doubled, task amount is used.
                            return ModelController.getPlayer().getMaxAvailableByType(BuildingType.FORGE) >= MissionsController.getStandardMissionByType(missionType, objectsType).getTaskAmount();
                        }
                        break;
                    // Ship equipment needs sea access, and every other equipment type is always
                    // possible.
                    case MILITARY_EQUIPMENT:
                        if (MilitaryEquipmentType.fromString(objectsType).equals(MilitaryEquipmentType.SHIP)) {
                            return ModelController.getPlayer().isSeaAccess();
                        }
                        return true;
                }
                break;
            case GET_WARSHIPS:
                return ModelController.getPlayer().isSeaAccess();
            // Possible while at least one country has no embassy (getHasEmbassy equals 0).
            case BUILD_EMBASSY:
                for (Country country : ModelController.getCountry()) {
                    if (country.getAssets().getHasEmbassy() == 0) {
                        return true;
                    }
                }
                return false;
            case MEETING_OFFER:
                // A meeting offer needs at least two other countries in the model.
                return ModelController.getCountry().size() >= 2;
            case VOTE:
                // A vote is possible while some pending meeting still has getPlayerAgreed equal to
                // -1.
                for (Meeting meeting : MeetingsController.getPendingMeetings()) {
                    if (meeting.getPlayerAgreed() == -1) {
                        return true;
                    }
                }
                return false;
            case ANNEX_COUNTRY:
            case MAKE_REVOLUTION:
            case INSULT_COUNTRY:
            case PERFORM_SABOTAGE:
            case PERFORM_ESPIONAGE:
                return !ModelController.getCountry().isEmpty();
            case MISSIONARY_WORK:
                return ReligionController.isFreeCountryWithDifferentReligion();
            case SEND_ALLIED_ARMY:
                return DiplomacyController.hasAlliedCountries();
            case HELP_COUNTRY:
                for (Country country : ModelController.getCountry()) {
                    // A country counts when its requested product name is longer than one
                    // character and its requested amount is non-zero.
                    boolean productType = country.getAssets().getRequestedProductType().length() > 1;
                    boolean productAmount = country.getAssets().getRequestedProductAmount() != 0;
                    // A single & evaluates both booleans; with booleans that were already
                    // computed, the result is the same as &&.
                    if (productType & productAmount) {
                        return true;
                    }
                }
                return false;
            case ROB_PROVINCE:
            case HELP_PROVINCE:
            case FREE_COUNTRY:
            case INTIMIDATE_PROVINCE:
            case SENT_MERCENARIES_PROVINCE:
                // Province actions need at least one territory annexed by the player.
                return !AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId()).isEmpty();
            case DESTROY_PIRATES:
                // Pirates of either range have to be active, and the player needs sea access to
                // reach them.
                return (
                        BanditsController.getActiveBanditsAmountByType(BanditType.PIRATES_NEAR) > 0 ||
                                BanditsController.getActiveBanditsAmountByType(BanditType.PIRATES_FAR) > 0
                ) && ModelController.getPlayer().isSeaAccess();
            case DESTROY_ROBBERS:
                return BanditsController.getActiveBanditsAmountByType(BanditType.ROBBERS) > 0;
            case DEFEND_COUNTRY:
                return InvasionController.getPlayerUnderAttack();
            case CHANGE_LAW:
                // Possible when either the economic or the military law category has zero disabled
                // days left.
                return ModelController.getLaws().getDaysEconomicDisabled() == 0
                        || ModelController.getLaws().getDaysMilitaryDisabled() == 0;
            case RESEARCH:
                return !BigResearchController.getAvailableResearches(false).isEmpty();
            case STANDARD_NONAGRESSION:
                return DiplomacyController.isCountryWithNoTreaty();
            case STANDARD_TRADE_AGREEMENT:
                return DiplomacyController.isCountryWithNoTrade();
            case DEFENCIVE_ALLIANCE:
                return DiplomacyController.isCountryWithNoDefenciveAlliance();
            case RESEARCH_CONTRACT:
                return DiplomacyController.isCountryWithNoResearchContract();
            case INCREASE_MINISTRY_INFRASTRUCTURE:
            case INCREASE_MINISTRY_DEFENCE:
            case INCREASE_NATIONAL_GUARD:
            case INCREASE_POLICE:
            case INCREASE_SECURITY_SERVICE:
            case INCREASE_MINISTRY_SCIENCE:
            case INCREASE_MINISTRY_EDUCATION:
            case INCREASE_MINISTRY_FOREIGN:
            case INCREASE_MINISTRY_CULTURE:
            case INCREASE_MINISTRY_HEALTH:
            case INCREASE_MINISTRY_SPORT:
            case INCREASE_MINISTRY_ENVIRONMENT:
                // Possible while spending for the matching ministry is below the seek bar's
                // maximum segment count.
                return PlayerCountry.getMinistrySpendCount(getMinistryTypeByMission(missionType)).intValue() < CustomSeekBarView.getSegmentsMax();
            case TUTORIAL_GRABBED_TERRITORIES:
                for (AnnexedCountry annexedCountry : ModelController.getAnnexed()) {
                    // Needs an annexed territory of the player with tension of at least 25 whose
                    // promise period has ended. Example: tension 30, promises ending on day 100,
                    // current day 120 gives true.
                    if (annexedCountry.getTensityLevel().doubleValue() >= 25
                            && annexedCountry.getPromisesEndDay() <= ModelController.getTime().getDaysForStart()
                            && annexedCountry.getAnnexedById() == ModelController.getPlayer().getId()) {
                        return true;
                    }
                }
                return false;
            case TUTORIAL_ELIMINATE_POWER:
                return !ElectricityController.isElectricityEnough();
            case TUTORIAL_DESTROY_TERRORISTS:
                return BanditsController.isRobbersHaveInfluence();
            case TUTORIAL_IMPROVE_RELATION:
                return DiplomacyController.isCountryWithNoWar();
            case TUTORIAL_TUTORIAL_TRADE:
                // Needs a trade partner and a positive total resource cost. Shared defaults to 1,
                // and once completeMission stores 0 this check fails for good.
                return DiplomacyController.isCountryWithTrade()
                        && TradeController.getTotalResourceCost().compareTo(BigDecimal.ZERO) > 0
                        && Shared.getInt(MissionType.TUTORIAL_TUTORIAL_TRADE.name(), 1) == 1;
            case TUTORIAL_WE_ARE_UNDER_ATTACK:
                // Needs the player to be under attack and at least one defence entry.
                if (InvasionController.getPlayerUnderAttack() &&
                        !InvasionController.getInvasionDefencePlayer().isEmpty()) {
                    // A single defence entry whose getIsAttack equals 2 rules the tutorial out.
                    if (InvasionController.getInvasionDefencePlayer().size() == 1) {
                        if (InvasionController.getInvasionDefencePlayer().get(0).getIsAttack() == 2) {
                            return false;
                        }
                    }
                    // Also needs at least one ATTACK message that is not obsolete; only finding
                    // one matters, so the loop stops at the first match.
                    List<Message> messages = ModelController.getMessage();
                    int msgPosition = -1;
                    for (int i = 0; i < messages.size(); i++) {
                        if (messages.get(i).getType().equals(MessageType.ATTACK) && !messages.get(i).obsolete) {
                            msgPosition = i;
                            break;
                        }
                    }
                    return msgPosition != -1;
                }
                return false;
            case TUTORIAL_INTERNATIONAL_RELATIONS:
                // Possible until completeMission stores 0 for this type; an unset value reads as
                // 1.
                return Shared.getInt(MissionType.TUTORIAL_INTERNATIONAL_RELATIONS.name(), 1) == 1;
        }
        // Reached by every type without a return above, and by BUILD or PRODUCE objects that hit a
        // break.
        return true;
    }

    /**
     * Maps each ministry mission type to its ministry and returns null for any other type;
     * isMissionPossible relies on this for the INCREASE_ cases.
     */
    public static MinistriesTypeV2 getMinistryTypeByMission(MissionType missionType) {
        switch (missionType) {
            case INCREASE_MINISTRY_INFRASTRUCTURE:
                return MinistriesTypeV2.MIN_INFRASTRUCTURE;
            case INCREASE_MINISTRY_DEFENCE:
                return MinistriesTypeV2.MIN_DEFENCE;
            case INCREASE_NATIONAL_GUARD:
                return MinistriesTypeV2.MIN_NATIONAL_GUARD;
            case INCREASE_POLICE:
                return MinistriesTypeV2.MIN_POLICE;
            case INCREASE_SECURITY_SERVICE:
                return MinistriesTypeV2.MIN_SECURITY;
            case INCREASE_MINISTRY_SCIENCE:
                return MinistriesTypeV2.MIN_SCIENCE;
            case INCREASE_MINISTRY_EDUCATION:
                return MinistriesTypeV2.MIN_EDUCATION;
            case INCREASE_MINISTRY_FOREIGN:
                return MinistriesTypeV2.MIN_FOREIGN;
            case INCREASE_MINISTRY_CULTURE:
                return MinistriesTypeV2.MIN_CULTURE;
            case INCREASE_MINISTRY_HEALTH:
                return MinistriesTypeV2.MIN_HEALTH;
            case INCREASE_MINISTRY_SPORT:
                return MinistriesTypeV2.MIN_SPORT;
            case INCREASE_MINISTRY_ENVIRONMENT:
                return MinistriesTypeV2.MIN_ENVIRONMENT;
            default:
                return null;
        }
    }

    /**
     * MIN_DISASTERS also maps to the environment mission, so the two mappings are not exact
     * inverses: MIN_DISASTERS → INCREASE_MINISTRY_ENVIRONMENT → MIN_ENVIRONMENT.
     */
    public static MissionType getMissionTypeByMinistry(MinistriesTypeV2 ministriesTypeV2) {
        switch (ministriesTypeV2) {
            case MIN_INFRASTRUCTURE:
                return MissionType.INCREASE_MINISTRY_INFRASTRUCTURE;
            case MIN_DEFENCE:
                return MissionType.INCREASE_MINISTRY_DEFENCE;
            case MIN_NATIONAL_GUARD:
                return MissionType.INCREASE_NATIONAL_GUARD;
            case MIN_POLICE:
                return MissionType.INCREASE_POLICE;
            case MIN_SECURITY:
                return MissionType.INCREASE_SECURITY_SERVICE;
            case MIN_SCIENCE:
                return MissionType.INCREASE_MINISTRY_SCIENCE;
            case MIN_EDUCATION:
                return MissionType.INCREASE_MINISTRY_EDUCATION;
            case MIN_FOREIGN:
                return MissionType.INCREASE_MINISTRY_FOREIGN;
            case MIN_CULTURE:
                return MissionType.INCREASE_MINISTRY_CULTURE;
            case MIN_HEALTH:
                return MissionType.INCREASE_MINISTRY_HEALTH;
            case MIN_SPORT:
                return MissionType.INCREASE_MINISTRY_SPORT;
            case MIN_ENVIRONMENT:
            case MIN_DISASTERS:
                return MissionType.INCREASE_MINISTRY_ENVIRONMENT;
            default:
                return null;
        }
    }

    /**
     * The daily tick. It is static synchronized, so it shares the class lock with
     * updateMissionsAvailability and setStandardMissionActive and cannot overlap them.
     */
    public static synchronized void dayChangedEvent() {
        for (int i = 0; i < standardMissionsAll.size(); i++) {
            Mission mission = standardMissionsAll.get(i);
            if (!mission.isActive()) {
                // The decrement is saved at once. Because the activation check comes after it in
                // the same pass, cooldown 1 becomes 0 and the mission can be activated on that
                // same tick. Example: cooldown 90 comes back on the 90th tick.
                if (mission.getCooldown() > 0) {
                    mission.decreaseCooldown();
                    MissionsRepository.update(mission);
                }
                // The size check runs on every pass, so at most the free slots get filled, in pool
                // order and not at random.
                if (standardMissionsShown.size() < MAX_MISSION_SHOWN
                        && mission.getCooldown() == 0
                        && isMissionPossible(mission.getMissionType(), mission.getObjectType())) {
                    setStandardMissionActive(mission, false);
                }
            }
        }
        // Same countdown for challenges. isActiveChallenge is checked again on each pass, so at
        // most one challenge becomes active per tick.
        for (int i = 0; i < challengeMissions.size(); i++) {
            Mission mission = challengeMissions.get(i);
            if (!mission.isActive()) {
                if (mission.getCooldown() > 0) {
                    mission.decreaseCooldown();
                    MissionsRepository.update(mission);
                }
                // isAlreadyNotCompleteChallenge may write the Shared 0 flag here, even though this
                // path does not read that flag itself.
                if (!isActiveChallenge() && mission.getCooldown() == 0
                        && isMissionPossible(mission.getMissionType(), mission.getObjectType())
                        && isAlreadyNotCompleteChallenge(mission)) {
                    setChallengeActive(mission);
                }
            }
        }
    }

    /**
     * Fills a mission's reward map according to its type. Types without a case get nothing, and
     * through addReward any entry that is already non-zero is kept.
     */
    private static void setReward(Mission mission) {
        MissionType missionType = mission.getMissionType();
        switch (missionType) {
            case BUILD: {
                BigDecimal costGold = BigDecimal.ZERO;
                BigDecimal costSawMill;
                BigDecimal costQuarry;
                BigDecimal costIron = BigDecimal.ZERO;
                // Looks up what one building costs: fossil and food buildings read gold, wood and
                // stone; other buildings read wood, stone and iron. The resource that is not read
                // stays at zero.
                if (IndustryType.getInd(mission.getObjectType()).equals(IndustryType.FOSSIL)) {
                    CostBuild costBuild = BuildingFactory.costBuild(IndustryType.getFossil(mission.getObjectType()));
                    costGold = costBuild.getCost(FossilBuildingType.GOLD);
                    costSawMill = costBuild.getCost(FossilBuildingType.SAWMILL);
                    costQuarry = costBuild.getCost(FossilBuildingType.QUARRY);
                } else if (IndustryType.getInd(mission.getObjectType()).equals(IndustryType.FOOD)) {
                    CostBuild costBuild = BuildingFactory.costBuild(IndustryType.getFood(mission.getObjectType()));
                    costGold = costBuild.getCost(FossilBuildingType.GOLD);
                    costSawMill = costBuild.getCost(FossilBuildingType.SAWMILL);
                    costQuarry = costBuild.getCost(FossilBuildingType.QUARRY);
                } else {
                    CostBuild costBuild = BuildingFactory.costBuild(IndustryType.getBuild(mission.getObjectType()));
                    costSawMill = costBuild.getCost(FossilBuildingType.SAWMILL);
                    costQuarry = costBuild.getCost(FossilBuildingType.QUARRY);
                    costIron = costBuild.getCost(FossilBuildingType.IRON);
                }
                // A tenth of the total building cost for the task amount is paid back as reward.
                BigDecimal taskAmount;
                if (mission.getMissionType().equals(MissionType.PRODUCE)) {
                    taskAmount = new BigDecimal(
                            ElectricityController.getPowerPlantsNeeded(new BigDecimal(mission.getTaskAmount())));
                } else {
                    taskAmount = new BigDecimal(mission.getTaskAmount());
                }
                // Example: a gold cost of 500 with a task amount of 3 gives 500 × 3 × 0.1 = 150.
                costGold = costGold.multiply(taskAmount).multiply(new BigDecimal("0.1"));
                costSawMill = costSawMill.multiply(taskAmount).multiply(new BigDecimal("0.1"));
                costQuarry = costQuarry.multiply(taskAmount).multiply(new BigDecimal("0.1"));
                costIron = costIron.multiply(taskAmount).multiply(new BigDecimal("0.1"));
                // longValue drops the fraction, so amounts under 1 are left out instead of being
                // paid as 0.
                if (costGold.longValue() > 0) {
                    addReward(mission, FossilBuildingType.GOLD.toString(), costGold.longValue());
                }
                if (costSawMill.longValue() > 0) {
                    addReward(mission, FossilBuildingType.SAWMILL.toString(), costSawMill.longValue());
                }
                if (costQuarry.longValue() > 0) {
                    addReward(mission,
                            FossilBuildingType.QUARRY.toString(), costQuarry.longValue());
                }
                if (costIron.longValue() > 0) {
                    addReward(mission,
                            FossilBuildingType.IRON.toString(), costIron.longValue());
                }
                // Every BUILD mission also gives 2 experience.
                addReward(mission, IndustryType.EXPERIENCE_MISSION.toString(), 2);
                break;
            }
            // GET_WARSHIPS objects are warship unit names, which are not fossil, so it always
            // takes the second branch.
            case PRODUCE:
            case GET_WARSHIPS:
                if (IndustryType.getInd(mission.getObjectType()).equals(IndustryType.FOSSIL)
                        && IndustryType.getFossil(mission.getObjectType()).equals(BuildingType.HYDRO_POWER_PLANT)) {
                    addReward(mission, FossilBuildingType.CRISTAL.toString(), 10);
                } else {
                    addReward(mission, FossilBuildingType.CRISTAL.toString(), 5);
                    // Also pays a tenth of the task amount in the object itself, with integer
                    // division. Example: a task of 25 pays 2 units. For GET_WARSHIPS that is
                    // warships, which applyReward adds to the army.
                    addReward(mission, mission.getObjectType(), mission.getTaskAmount() / 10);
                }
                addReward(mission, IndustryType.EXPERIENCE_MISSION.toString(), 2);
                break;
            case CONDUCT:
                // Pays a tenth of the party's price. toBigInteger drops the fraction before
                // dividing. Example: price 1234.9 becomes 1234, then 123.
                BigInteger partyGold = PartyController.getPrice(IndustryType.getParty(mission.getObjectType())).toBigInteger();
                addReward(mission, FossilBuildingType.GOLD.toString(), partyGold.divide(BigInteger.TEN).longValue());
                addReward(mission, FossilBuildingType.CRISTAL.toString(), 5);
                addReward(mission, IndustryType.EXPERIENCE_MISSION.toString(), 2);
                break;
            case INSULT_COUNTRY:
            case MAKE_REVOLUTION:
            case MISSIONARY_WORK:
            case SEND_ALLIED_ARMY:
            case HELP_PROVINCE:
            case ROB_PROVINCE:
            case SENT_MERCENARIES_PROVINCE:
            case INTIMIDATE_PROVINCE:
            case BUILD_EMBASSY:
            case PERFORM_SABOTAGE:
            case PERFORM_ESPIONAGE:
            case HELP_COUNTRY:
            case STANDARD_NONAGRESSION:
            case STANDARD_TRADE_AGREEMENT:
            case DEFENCIVE_ALLIANCE:
            case RESEARCH_CONTRACT:
                addReward(mission, FossilBuildingType.CRISTAL.toString(), 10);
                addReward(mission, IndustryType.EXPERIENCE_MISSION.toString(), 2);
                break;
            case MEETING_OFFER:
            case VOTE:
            case INCREASE_MINISTRY_INFRASTRUCTURE:
            case INCREASE_MINISTRY_DEFENCE:
            case INCREASE_NATIONAL_GUARD:
            case INCREASE_POLICE:
            case INCREASE_SECURITY_SERVICE:
            case INCREASE_MINISTRY_SCIENCE:
            case INCREASE_MINISTRY_EDUCATION:
            case INCREASE_MINISTRY_FOREIGN:
            case INCREASE_MINISTRY_CULTURE:
            case INCREASE_MINISTRY_HEALTH:
            case INCREASE_MINISTRY_SPORT:
            case INCREASE_MINISTRY_ENVIRONMENT:
                addReward(mission, FossilBuildingType.CRISTAL.toString(), 5);
                addReward(mission, IndustryType.EXPERIENCE_MISSION.toString(), 2);
                break;
            case FREE_COUNTRY:
            case CHANGE_LAW:
                addReward(mission, FossilBuildingType.GOLD.toString(), 10000);
                addReward(mission, FossilBuildingType.CRISTAL.toString(), 50);
                addReward(mission, IndustryType.EXPERIENCE_MISSION.toString(), 5);
                break;
            case ANNEX_COUNTRY:
                addReward(mission, FossilBuildingType.GOLD.toString(), 25000);
                addReward(mission, FossilBuildingType.CRISTAL.toString(), 50);
                addReward(mission, IndustryType.EXPERIENCE_MISSION.toString(), 5);
                break;
            case DESTROY_PIRATES:
            case DESTROY_ROBBERS:
                // Fifteen days of income, with a floor of 5000. Example: income 200 gives 3000,
                // which is raised to 5000; income 1000 gives 15000.
                addReward(mission, FossilBuildingType.GOLD.toString(),
                        Math.max(PlayerCountry.getIncomePerDay().longValue() * 15, 5000));
                addReward(mission, FossilBuildingType.CRISTAL.toString(), 50);
                addReward(mission, IndustryType.EXPERIENCE_MISSION.toString(), 5);
                break;
            case DEFEND_COUNTRY:
                // Thirty days of income, with a floor of 15000, so a zero or negative income still
                // pays the floor.
                addReward(mission, FossilBuildingType.GOLD.toString(),
                        Math.max(PlayerCountry.getIncomePerDay().longValue() * 30, 15000));
                addReward(mission, FossilBuildingType.CRISTAL.toString(), 50);
                addReward(mission, IndustryType.EXPERIENCE_MISSION.toString(), 5);
                break;
            case RESEARCH:
                // A tenth of the selected research's total days in crystals, with integer
                // division. The research is the object chosen in setStandardMissionActive.
                addReward(mission, FossilBuildingType.CRISTAL.toString(),
                        BigResearchType.fromString(mission.getObjectType()).getTotalDays() / 10);
                addReward(mission,
                        IndustryType.EXPERIENCE_MISSION.toString(), 2);
                break;
            case TUTORIAL_GRABBED_TERRITORIES:
                addReward(mission, FossilBuildingType.GOLD.name(), 3000);
                addReward(mission, FossilBuildingType.CRISTAL.name(), 10);
                addReward(mission, IndustryType.EXPERIENCE_MISSION.toString(), 5);
                break;
            case TUTORIAL_ELIMINATE_POWER:
                addReward(mission, FossilBuildingType.QUARRY.name(), 30000);
                addReward(mission, FossilBuildingType.CRISTAL.name(), 10);
                addReward(mission, IndustryType.EXPERIENCE_MISSION.toString(), 5);
                break;
            case TUTORIAL_DESTROY_TERRORISTS:
                addReward(mission, FossilBuildingType.GOLD.name(), 10000);
                addReward(mission, FossilBuildingType.CRISTAL.name(), 10);
                addReward(mission, IndustryType.EXPERIENCE_MISSION.toString(), 5);
                break;
            case TUTORIAL_IMPROVE_RELATION:
            case TUTORIAL_COAT_AND_DAGGER:
                addReward(mission, FossilBuildingType.GOLD.name(), 2000);
                addReward(mission, FossilBuildingType.CRISTAL.name(), 10);
                addReward(mission, IndustryType.EXPERIENCE_MISSION.toString(), 2);
                break;
            case TUTORIAL_TUTORIAL_TRADE:
                addReward(mission, FossilBuildingType.SAWMILL.name(), 5000);
                addReward(mission, FossilBuildingType.CRISTAL.name(), 10);
                addReward(mission, IndustryType.EXPERIENCE_MISSION.toString(), 2);
                break;
            case TUTORIAL_WE_ARE_UNDER_ATTACK:
                addReward(mission, FossilBuildingType.GOLD.name(), 3000);
                addReward(mission, FossilBuildingType.CRISTAL.name(), 10);
                addReward(mission, IndustryType.EXPERIENCE_MISSION.toString(), 5);
                break;
            case TUTORIAL_INTERNATIONAL_RELATIONS:
                addReward(mission, FossilBuildingType.QUARRY.name(), 5000);
                addReward(mission, FossilBuildingType.CRISTAL.name(), 10);
                addReward(mission, IndustryType.EXPERIENCE_MISSION.toString(), 2);
                break;
            case INCREASE_UNIT_LEVEL:
                ArmyAllUnit playerArmy = ModelController.getPlayer().getAllUnit();
                double powerPlayer = 0;
                for (ArmyUnitType unitType : ArmyUnitType.list) {
                    powerPlayer += playerArmy.getPower(unitType).doubleValue();
                }
                // Sums army power over every unit type; crystals = power / 8 × 5 + 10, truncated.
                // Example: power 16 gives 20, and power 0 gives 10.
                addReward(mission, FossilBuildingType.CRISTAL.toString(), (int) (powerPlayer / 8 * 5 + 10));
                addReward(mission, IndustryType.EXPERIENCE_MISSION.toString(), 2);
                break;
            case DOUBLE_UP_ARMY:
                // Thirty days of income with a floor of 20000.
                addReward(mission, FossilBuildingType.GOLD.toString(), Math.max(PlayerCountry.getIncomePerDay().longValue() * 30, 20000));
                addReward(mission, FossilBuildingType.CRISTAL.toString(), 50);
                addReward(mission, IndustryType.EXPERIENCE_MISSION.toString(), 5);
                break;
            case TUTORIAL_ADJUST_TAXES:
                addReward(mission, FossilBuildingType.GOLD.name(), 2000);
                addReward(mission, FossilBuildingType.CRISTAL.name(), 10);
                addReward(mission, IndustryType.EXPERIENCE_MISSION.toString(), 2);
                break;
            case TUTORIAL_FOOD_SUPPLY:
                addReward(mission, FossilBuildingType.QUARRY.name(), 5000);
                addReward(mission, FossilBuildingType.CRISTAL.name(), 10);
                addReward(mission, IndustryType.EXPERIENCE_MISSION.toString(), 2);
                break;
            case TUTORIAL_ENTERTAINMENT_TIME:
                addReward(mission, FossilBuildingType.GOLD.name(), 2000);
                addReward(mission, FossilBuildingType.CRISTAL.name(), 10);
                addReward(mission, IndustryType.EXPERIENCE_MISSION.toString(), 2);
                break;
            case TUTORIAL_COST_CONTROL:
                addReward(mission, FossilBuildingType.GOLD.name(), 2000);
                addReward(mission, FossilBuildingType.CRISTAL.name(), 10);
                addReward(mission, IndustryType.EXPERIENCE_MISSION.toString(), 2);
                break;
            case TUTORIAL_SAVE_GAME:
                addReward(mission, FossilBuildingType.SAWMILL.name(), 5000);
                addReward(mission, FossilBuildingType.CRISTAL.name(), 10);
                addReward(mission, IndustryType.EXPERIENCE_MISSION.toString(), 2);
                break;
        }
    }

    //an already set non-zero reward is kept
    private static void addReward(Mission mission, String key, long value) {
        if (mission.getRewards().containsKey(key)
                && mission.getRewards().get(key) != null
                && mission.getRewards().get(key).longValue() != 0){
            return;
        }
        mission.addReward(key, value);
    }

    /**
     * Calls Mission.addReward directly, so these values are always written; null is ignored and
     * types without a case get no reward.
     */
    private static void setAchievementsReward(Mission achievementsDoneMission) {
        if (achievementsDoneMission != null) {
            switch (achievementsDoneMission.getMissionType()) {
                case FULL_CONTROL:
                case TERRA_FORMING_MASTER:
                    achievementsDoneMission.addReward(FossilBuildingType.CRISTAL.toString(), 1000);
                    achievementsDoneMission.addReward(IndustryType.EXPERIENCE_MISSION.toString(), 100);
                    break;
                case MAGNATE:
                case CAPITALIST:
                case PROSPEROUS_LIFE:
                case MISSIONARY:
                case THUNDERSTORM_PIRATES:
                case PROPAGANDIST:
                    achievementsDoneMission.addReward(FossilBuildingType.CRISTAL.toString(), 200);
                    achievementsDoneMission.addReward(IndustryType.EXPERIENCE_MISSION.toString(), 50);
                    break;
                case GEOPOLITICAL_POLE:
                case STRONG_VERTICAL:
                case NUCLEAR_PROGRAM:
                    achievementsDoneMission.addReward(FossilBuildingType.CRISTAL.toString(), 120);
                    achievementsDoneMission.addReward(IndustryType.EXPERIENCE_MISSION.toString(), 30);
                    break;
                case TOURIST_CENTRE:
                case FIRST_IN_SCIENCE:
                case GENERAL:
                    achievementsDoneMission.addReward(FossilBuildingType.CRISTAL.toString(), 400);
                    achievementsDoneMission.addReward(IndustryType.EXPERIENCE_MISSION.toString(), 100);
                    break;
                case WELL_FED_SOCIETY:
                case STRONG_POSITION:
                case INVESTOR:
                case RESCUER:
                    achievementsDoneMission.addReward(FossilBuildingType.CRISTAL.toString(), 60);
                    achievementsDoneMission.addReward(IndustryType.EXPERIENCE_MISSION.toString(), 15);
                    break;
                case COLONEL:
                    achievementsDoneMission.addReward(FossilBuildingType.CRISTAL.toString(), 80);
                    achievementsDoneMission.addReward(IndustryType.EXPERIENCE_MISSION.toString(), 20);
                    break;
                case MAECENAS:
                case BUDDING_CONQUEROR:
                case DEALER:
                    achievementsDoneMission.addReward(FossilBuildingType.CRISTAL.toString(), 40);
                    achievementsDoneMission.addReward(IndustryType.EXPERIENCE_MISSION.toString(), 10);
                    break;
            }
        }
    }

    /**
     * Returns how many daily ticks a finished mission waits. The switch depends on the order of
     * the MissionType constants, so reordering the enum changes cooldowns. -1 is neither above 0
     * nor equal to 0, so dayChangedEvent never counts it down and the zero-cooldown checks never
     * pass.
     */
    private static int getMissionCoolDown(MissionType missionType, String objectName) {
        //cases are MissionType ordinals
        switch (missionType.ordinal()) {
            // The same mission type waits 180 ticks for military equipment objects and 90 for any
            // other object.
            case 2:
                switch (IndustryType.getInd(objectName)) {
                    case MILITARY_EQUIPMENT:
                        return  180;
                    default:
                        return 90;
                }
            case 1:
            case 4:
            case 7:
            case 41:
                return 365;
            case 3:
            case 8:
            case 42:
            case 43:
                return 180;
            case 5:
            case 40:
                return 1000;
            case 9:
            case 11:
                return 600;
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                return 3650;
            case 10:
                return 90;
            case 12:
                return 10;
            case 44:
                return 700;
            case 45:
                return 1800;
            case 46:
                return 350;
            case 25:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
                // The types grouped here stay on cooldown for good after completion or
                // deactivation.
                return -1;
            // Unlisted ordinals use the object: army buildings wait 180 ticks and everything else
            // waits 90.
            default:
                switch (IndustryType.getInd(objectName)) {
                    case ARMY_BUILD:
                        return 180;
                    default:
                        return 90;
                }
        }
    }

    /**
     * Runs the standard pass first and the challenge pass second; a null objectType checks every
     * mission.
     */
    public static void updateAllMissionsAvailability(String objectType) {
        updateMissionsAvailability(objectType);
        updateChallengeAvailability(objectType);
    }

    /**
     * Activates waiting missions that have become possible while slots are free, and deactivates
     * shown missions that are no longer possible.
     */
    public static synchronized void updateMissionsAvailability(String objectType) {
        for (int i = 0; i < standardMissionsAll.size(); i++) {
            Mission mission = standardMissionsAll.get(i);
            // A non-null objectType limits the pass to missions whose object matches, such as
            // FORGE after a forge count changes.
            if (objectType != null && !mission.getObjectType().equals(objectType)) {
                continue;
            }
            if (standardMissionsShown.size() < MAX_MISSION_SHOWN
                    && !mission.isActive()
                    && mission.getCooldown() == 0
                    && isMissionPossible(mission.getMissionType(), mission.getObjectType())) {
                setStandardMissionActive(mission, false);
            } else if (mission.isActive() && !isMissionPossible(mission.getMissionType(), mission.getObjectType())) {
                setStandardMissionInactive(mission);
            }
        }
    }

    /**
     * Activates at most one challenge and stops; deactivating an active challenge that has become
     * impossible lets setChallengeInactive choose a replacement.
     */
    public static void updateChallengeAvailability(String objectType) {
        // Read once before the loop, so a replacement chosen inside setChallengeInactive does not
        // stop later passes from activating another challenge.
        boolean isActiveChallenge = isActiveChallenge();
        for (int i = 0; i < challengeMissions.size(); i++) {
            Mission mission = challengeMissions.get(i);
            if (objectType != null && !mission.getObjectType().equals(objectType)) {
                continue;
            }
            if (!isActiveChallenge && !mission.isActive()
                    && mission.getCooldown() == 0
                    && isMissionPossible(mission.getMissionType(), mission.getObjectType())) {
                if (isAlreadyNotCompleteChallenge(mission)) {
                    setChallengeActive(mission);
                    // Returns right after one activation, so a single call never starts two
                    // challenges.
                    return;
                }
            } else if (mission.isActive() && !isMissionPossible(mission.getMissionType(), mission.getObjectType())) {
                setChallengeInactive(mission);
            }
        }
    }

    /**
     * Puts a mission into the shown list with fresh progress, order and reward. With changeShowing
     * false it returns without changes when the list is full.
     */
    private synchronized static void setStandardMissionActive(Mission mission, boolean changeShowing) {
        // The check is done again here even though most callers already checked, so concurrent
        // calls cannot push the list past the cap without meaning to.
        if (standardMissionsShown.size() >= MAX_MISSION_SHOWN && !changeShowing) {
            return;
        }
        mission.setActive(true);
        mission.setCooldown(0);
        mission.setObjectsAmount(0);
        // The next order number is one above the highest shown one, so the new mission sorts last.
        mission.setOrderNumber(getNextOrderNumber());
        mission.clearRewards();
        // Each activation draws a random available research as the object. isMissionPossible
        // requires that list to be non-empty, so the index range is valid whenever that check ran
        // before.
        if (mission.getMissionType().equals(MissionType.RESEARCH)) {
            List<BigResearchType> types = BigResearchController.getAvailableResearches(false);
            mission.setObjectType(
                    types.get(RandomHelper.randomBetween(0, types.size() - 1)).toString());
        } else if (mission.getMissionType().equals(MissionType.PRODUCE)
                && mission.getObjectType().equals(BuildingType.HYDRO_POWER_PLANT.toString())) {
            // Stores the current rounded power output as the starting point;
            // checkIfEnoughToComplete counts only growth above it. Example: output 480.4 gives
            // 480, and a task of 100 completes at 580.
            mission.setObjectsAmount(ElectricityController.getElectricityProduction()
                    .setScale(0, RoundingMode.HALF_UP).longValue());
        }
        setReward(mission);
        standardMissionsShown.add(mission);

        Collections.sort(standardMissionsShown, (lhs, rhs) -> lhs.getOrderNumber() - rhs.getOrderNumber());
        // Tutorial missions are not written to the mission store; their state is kept in Shared
        // preferences.
        if (!mission.isTutorial()) {
            MissionsRepository.update(mission);
        }
    }

    /**
     * Hides a standard mission without a cooldown and without clearing its task amount, then at
     * once fills the freed slot.
     */
    private static void setStandardMissionInactive(Mission mission) {
        mission.setActive(false);
        mission.setCooldown(0);
        mission.setObjectsAmount(0);
        mission.clearRewards();
        mission.setOrderNumber(0);
        standardMissionsShown.remove(mission);
        // The slot may be refilled by the same mission only if it is possible again, because
        // addMissionToShow checks isMissionPossible.
        addMissionToShow();
        MissionsRepository.update(mission);
    }

    /**
     * Adds progress to the first standard mission matching both type and object. If that mission
     * is inactive, the method returns with no further matching.
     */
    public static void updateMission(MissionType missionType, String objectType,
                                     double amount) {
        // Zero progress is ignored before any lookup or save.
        if (amount == 0) return;
        for (int i = 0; i < standardMissionsAll.size(); i++) {
            Mission mission = standardMissionsAll.get(i);
            if (mission.getMissionType().equals(missionType) && mission.getObjectType().equals(objectType)) {
                // Inactive missions do not collect progress, so work done during a cooldown does
                // not count.
                if (!mission.isActive()) {
                    return;
                }
                mission.setObjectsAmount(mission.getObjectsAmount() + amount);
                MissionsRepository.update(mission);
                checkMissionForCompletion(mission.getMissionType(), mission.getObjectType(), MISSION_STANDARD);

                // FORGE missions depend on how many forges are available, so their availability is
                // checked again after each change.
                if (objectType.equals(BuildingType.FORGE.toString())) {
                    updateMissionsAvailability(objectType);
                }
            }
        }
    }

    /**
     * Uses the type name as the object, which matches challenge missions and the pool missions
     * created in initMissions' default case.
     */
    public static boolean checkMissionForCompletion(MissionType missionType, int typeOfMission) {
        return checkMissionForCompletion(missionType, missionType.name(), typeOfMission);
    }

    /**
     * For standard missions it checks the first mission matching type and object against its task
     * amount. For challenges any active match is completed at once, with the call itself as the
     * signal.
     */
    public static boolean checkMissionForCompletion(MissionType missionType, String objectType,
                                                    int typeOfMission) {
        // Army-strength challenges are checked on every INCREASE_UNIT_LEVEL call, whatever
        // typeOfMission is.
        if (missionType.equals(MissionType.INCREASE_UNIT_LEVEL)) {
            checkArmyMissionForCompletion();
        }
        if (typeOfMission == MISSION_STANDARD) {
            for (int i = 0; i < standardMissionsAll.size(); i++) {
                Mission mission = standardMissionsAll.get(i);
                // Only the first matching standard mission is looked at; if it is inactive or
                // short of its goal the method returns false.
                if (objectType != null
                        && mission.getMissionType().equals(missionType)
                        && mission.getObjectType().equals(objectType)) {
                    if (mission.isActive() && checkIfEnoughToComplete(mission)) {
                        completeMission(mission);
                        return true;
                    }
                    return false;
                }
            }
        } else {
            // Challenge completion has no amount check and no null check on objectType.
            for (int i = 0; i < challengeMissions.size(); i++) {
                Mission mission = challengeMissions.get(i);
                if (mission.getMissionType().equals(missionType)
                        && mission.getObjectType().equals(objectType)) {
                    if (mission.isActive()) {
                        completeMission(mission);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Both pirate ranges count toward DESTROY_PIRATES, and robbers count toward both the terrorist
     * tutorial and the robbers challenge.
     */
    public static void checkBanditsMissionForCompletion(BanditType banditType) {
        if (banditType.equals(BanditType.PIRATES_NEAR) || banditType.equals(BanditType.PIRATES_FAR)) {
            checkMissionForCompletion(MissionType.DESTROY_PIRATES,
                    MissionType.DESTROY_PIRATES.toString(), MISSION_CHALLENGE);
        } else if (banditType.equals(BanditType.ROBBERS)) {
            checkMissionForCompletion(MissionType.TUTORIAL_DESTROY_TERRORISTS,
                    MissionType.TUTORIAL_DESTROY_TERRORISTS.toString(), MISSION_CHALLENGE);
            checkMissionForCompletion(MissionType.DESTROY_ROBBERS,
                    MissionType.DESTROY_ROBBERS.toString(), MISSION_CHALLENGE);
        }
    }

    /**
     * Completes the active DOUBLE_UP_ARMY challenge once current strength is at least twice the
     * stored baseline.
     */
    public static void checkArmyMissionForCompletion() {
        for (int i = 0; i < challengeMissions.size(); i++) {
            Mission mission = challengeMissions.get(i);
            if (!mission.isActive() || !mission.getMissionType().equals(MissionType.DOUBLE_UP_ARMY)) {
                continue;
            }
            // Example: baseline 1200 needs strength 2400 or more.
            if (ModelController.getPlayer().getAllUnit().getStrength(true).longValue() >= mission.getObjectsAmount() * 2) {
                completeMission(mission);
                return;
            }
            // Stops after the first active DOUBLE_UP_ARMY mission whether or not it is complete.
            break;
        }
    }

    /**
     * A task amount of zero or less completes at once; power plant production goals count only
     * growth above the baseline set at activation.
     */
    private static boolean checkIfEnoughToComplete(Mission mission) {
        if (mission.getTaskAmount() <= 0) {
            return true;
        } else if (mission.getMissionType().equals(MissionType.PRODUCE)
                && mission.getObjectType().equals(BuildingType.HYDRO_POWER_PLANT.toString())) {
            // Rounds half up, as setStandardMissionActive does, so that both sides of the
            // subtraction use the same rounding.
            double producedInThisMission = ElectricityController.getElectricityProduction()
                    .setScale(0, RoundingMode.HALF_UP).longValue() - mission.getObjectsAmount();
            return producedInThisMission >= mission.getTaskAmount();
        } else {
            return mission.getObjectsAmount() >= mission.getTaskAmount();
        }
    }

    /**
     * Finishes a mission: signals the UI, queues the reward, and either resets the mission for
     * reuse or retires it as a tutorial or challenge, then fills the freed place.
     */
    private static void completeMission(Mission mission) {
        SoundEffectsUtils.incomingMessage();
        GameEngineController.getInstance().isShowAnimateSuccessMission.set(true);
        // The update call is made only when the pending-reward list goes from empty to non-empty.
        if (getCompleteMissions().isEmpty()) {
            UpdatesListener.update(MissionsUpdateAnimation.class, false);
        }

        // Standard missions and standard tutorials get a separate completed record with a new id
        // that carries the rewards, while the original is reset below.
        Mission completedMission = new Mission(generateUniqueId(),
                mission.getMissionType(), mission.getObjectType(), mission.isActive(),
                MISSION_COMPLETE, mission.getTaskAmount(),
                mission.getRewards());
        completedMission.setObjectsAmount(mission.getObjectsAmount());
        // Challenges get no separate record; the challenge object itself is added to
        // completeMissions further down.
        if (mission.getStatus() != MISSION_CHALLENGE) {
            completeMissions.add(completedMission);
            DBSave.save(MissionsRepository.save(completedMission));
        }

        // Shared 0 marks the type as done, which blocks it in setChallengeToShow and
        // isMissionPossible checks that read that flag.
        if (mission.isTutorial() || mission.getStatus() == MISSION_CHALLENGE) {
            Shared.putInt(mission.getMissionType().name(), 0);
            mission.setActive(false);
            if (mission.getStatus() == MISSION_CHALLENGE) {
                mission.setStatus(MISSION_COMPLETE);
                // Challenge tutorials are removed from the list, while regular challenges stay so
                // their cooldown can bring them back after pickup.
                if (MissionType.challengeTutorials.contains(mission.getMissionType())) {
                    challengeMissions.remove(mission);
                }
                // Sets the cooldown, clears progress and picks the next challenge; the rewards
                // stay on the mission so pickUpReward can pay them.
                setChallengeInactive(mission);
            } else {
                // A standard tutorial leaves the tutorial and shown lists; its reward already sits
                // in the record added above.
                tutorialMissions.remove(mission);
                standardMissionsShown.remove(mission);
                addMissionToShow();
            }
            // Only challenges reach COMPLETE status here, so only they are added a second time, as
            // the object itself.
            if (mission.getStatus() == MISSION_COMPLETE) {
                completeMissions.add(mission);
                MissionsRepository.update(mission);
            }
        } else {
            // A regular standard mission is put back into the pool with a cooldown and a doubled
            // task amount, so each repeat is harder.
            mission.setActive(false);
            mission.setCooldown(getMissionCoolDown(mission.getMissionType(), mission.getObjectType()));
            // Example: a task of 3 becomes 6, which also doubles the building-cost reward on the
            // next activation.
            mission.doubleUpTaskAmount();
            mission.setObjectsAmount(0);
            mission.clearRewards();
            mission.setOrderNumber(0);
            MissionsRepository.update(mission);
        }

        // Standard missions free a shown slot; challenges, which now have COMPLETE status, choose
        // a replacement challenge.
        if (mission.getStatus() == MISSION_STANDARD) {
            standardMissionsShown.remove(mission);
            addMissionToShow();
        } else {
            setChallengeToShow();
        }
    }

    /**
     * Runs the payout through TimerController instead of on the calling thread.
     */
    public static void pickUpRewardAsync(Mission mission) {
        TimerController.execute(() -> pickUpReward(mission));
    }

    /**
     * Pays and removes the completed entry equal to the given mission; the first match ends the
     * loop.
     */
    public static void pickUpReward(Mission mission) {
        for (int i = 0; i < completeMissions.size(); i++) {
            Mission completeMission = completeMissions.get(i);
            if (completeMission == null || !completeMission.equals(mission)) continue;
            applyReward(completeMission);
            completeMissions.remove(completeMission);
            completeMission.clearRewards();
            // Challenge types go back to CHALLENGE status and are saved, so they stay in
            // challengeMissions for later reuse; all other completed records are deleted from the
            // store.
            if (MissionType.challengeMissions.contains(completeMission.getMissionType())) {
                completeMission.setStatus(MISSION_CHALLENGE);
                MissionsRepository.update(completeMission);
            } else {
                // Deleting by id removes the record created in completeMission, not the pool
                // mission it came from.
                MissionsRepository.delete(completeMission.getMissionId());
            }
            break;
        }
    }

    /**
     * Pays only the first active done entry of this type. Inactive entries of the type are passed
     * over and the search continues, so received achievements cannot pay again.
     */
    public static void pickUpAchievementReward(MissionType missionType) {
        for (int i = 0; i < achievementsDone.size(); i++) {
            Mission mission = achievementsDone.get(i);
            if (mission.getMissionType() != missionType) continue;
            if (mission.isActive()) {
                applyReward(mission);
                mission.setActive(false);
                // The received state is stored with AchievementController so that the next
                // loadAchievements places it among the inactive entries.
                AchievementController.setLocalAchievementReceived(missionType);
                AchievementController.applyAchievement(mission.getMissionType());
                MissionsRepository.update(mission);
                break;
            }
        }
    }

    /**
     * Adds each non-zero reward to the player; experience and resource keys both go through
     * addResourcesByType.
     */
    private static void applyReward(Mission mission) {
        for (Map.Entry<String, BigDecimal> item : mission.getRewards().entrySet()) {
            if (item.getValue().longValue() != 0) {
                // A warship reward on GET_WARSHIPS is added as army units instead of as a
                // resource.
                if (mission.getMissionType() == MissionType.GET_WARSHIPS && item.getKey().equals(ArmyUnitType.WARSHIP.name())) {
                    ModelController.getPlayer().getAllUnit().addPlayerAmount(ArmyUnitType.WARSHIP, item.getValue());
                } else {
                    ModelController.getPlayer().addResourcesByType(item.getKey(), item.getValue());
                    // The toolbar is refreshed only when a base activity is present, so payouts
                    // from a worker still work when no activity is shown.
                    BaseActivity base = GameEngineController.getBase();
                    if (base != null) {
                        base.updateAdditionalToolbarWorkerThread();
                    }
                }
            }
        }
    }

    /**
     * Adds at most one mission to the shown list: the first inactive standard tutorial, or else a
     * random possible pool mission that is not on cooldown.
     */
    private static void addMissionToShow() {
        if (standardMissionsShown.size() < MAX_MISSION_SHOWN) {
            // Tutorials are tried in list order and before the pool, so they fill slots first.
            for (Mission mission : tutorialMissions) {
                if (mission.getMissionType() == MissionType.TUTORIAL_TUTORIAL_TRADE
                        && !DiplomacyController.isCountryWithTrade()) {
                    continue;
                }
                // Challenge tutorials carry CHALLENGE status and are never chosen here.
                if (!mission.isActive() && mission.getStatus() == MISSION_STANDARD) {
                    setStandardMissionActive(mission, false);
                    return;
                }
            }

            // Candidates are gathered first so the pick is uniform among eligible missions.
            List<Mission> missions = new ArrayList<>();
            for (Mission mission : standardMissionsAll) {
                if (!mission.isActive() && mission.getCooldown() == 0
                        && isMissionPossible(mission.getMissionType(), mission.getObjectType())) {
                    missions.add(mission);
                }
            }
            if (!missions.isEmpty()) {
                // If no candidate exists the slot stays empty until a later tick or availability
                // update.
                setStandardMissionActive(missions.get(RandomHelper.randomBetween(0, missions.size() - 1)), false);
            }
        }
    }

    /**
     * Activates every eligible standard mission, past the seven-slot cap, and every eligible
     * challenge, without the one-active-challenge check.
     */
    public static void addDebagAllMissionAdd() {
        for (Mission mission : standardMissionsAll) {
            if (!mission.isActive() && mission.getCooldown() == 0
                    && isMissionPossible(mission.getMissionType(), mission.getObjectType())) {
                // Passing true skips the size check in setStandardMissionActive.
                setStandardMissionActive(mission, true);
            }
        }
        // Unlike setChallengeToShow, this loop does not stop after the first activation.
        for (Mission mission : challengeMissions) {
            if (mission.getCooldown() == 0
                    && isMissionPossible(mission.getMissionType(), mission.getObjectType())
                    && Shared.getInt(mission.getMissionType().name(), -1) != 0
                    && isAlreadyNotCompleteChallenge(mission)) {
                setChallengeActive(mission);
            }
        }
    }

    /**
     * Returns null when no pool mission matches the type and object.
     */
    private static Mission getStandardMissionByType(MissionType missionType, String objectsType) {
        for (int i = 0; i < standardMissionsAll.size(); i++) {
            Mission mission = standardMissionsAll.get(i);
            if (mission.getMissionType().equals(missionType) && mission.getObjectType().equals(objectsType)) {
                return mission;
            }
        }
        return null;
    }

    /**
     * Returns true when every loaded tutorial has COMPLETE status, and also when the list is
     * empty.
     */
    public static boolean isAllTutorialComplete() {
        for (Mission tutorialMission : tutorialMissions) {
            if (tutorialMission.getStatus() != MISSION_COMPLETE) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds tutorial missions from Shared preferences; a stored value of 0 or more is used as
     * the tutorial's initial status, and a negative value leaves the tutorial out.
     */
    public static void initTutorialMissions() {
        tutorialMissions = new ArrayList<>();
        for (MissionType mission : MissionType.standardTutorials) {
            // When nothing is stored yet, the default status is CHALLENGE for challenge tutorials
            // and STANDARD for the others.
            int saveMissionStatus = MissionType.isChallengeTutorial(mission) ? MISSION_CHALLENGE : MISSION_STANDARD;
            int savedValue = Shared.getInt(mission.name(), saveMissionStatus);
            // Values of 0 or more are kept, so a tutorial stored as 0 is loaded with
            // MISSION_COMPLETE status.
            if (savedValue >= 0) {
                // On Android API level 25 or lower the save tutorial is marked -1 for good and
                // never loaded.
                if (mission == MissionType.TUTORIAL_SAVE_GAME && Build.VERSION.SDK_INT <= 25) {
                    Shared.putInt(MissionType.TUTORIAL_SAVE_GAME.name(), -1);
                    continue;
                }
                Mission tutorialMission = new Mission(generateUniqueId(), mission, mission.name(), savedValue);
                tutorialMission.setTutorial(true);
                tutorialMissions.add(tutorialMission);
            }
        }
    }

    /**
     * Completes the given tutorial, whether or not it is active; calls made during the first
     * tutorial are ignored.
     */
    public static void completionMissionTutorial(MissionType missionType) {
        // The check runs before any tutorial is touched, so these calls make no changes at all.
        if (InteractiveController.getTutorialType() == TutorialType.FIRST_TUTORIAL) {
            return;
        }

        for (Mission mission : tutorialMissions) {
            if (!missionType.equals(mission.getMissionType())) continue;
            if (mission.getStatus() == MISSION_COMPLETE) continue;
            // An inactive tutorial has no reward yet because rewards are set on activation, so one
            // is worked out before completion.
            if (!mission.isActive()) {
                setReward(mission);
            }
            completeMission(mission);
            return;
        }
    }

    /**
     * Ends an active tutorial of the given type once it is no longer possible, without paying
     * anything out.
     */
    public static void checkTutorialChallengeAvailability(MissionType missionType) {
        for (int i = 0; i < tutorialMissions.size(); i++) {
            Mission mission = tutorialMissions.get(i);
            if (mission.isActive() && mission.getMissionType().equals(missionType)) {
                // A null object is passed; the tutorial cases of isMissionPossible do not read it.
                if (!isMissionPossible(missionType, null)) {
                    setChallengeInactive(mission);
                    return;
                }
            }
        }
    }

    /**
     * Removes an active challenge that has become impossible from the list for good, then deals
     * with a matching tutorial the same way.
     */
    public static void deleteMissionIfUnavailable(MissionType missionType) {
        for (int i = 0; i < challengeMissions.size(); i++) {
            Mission mission = challengeMissions.get(i);
            if (mission.isActive() && mission.getMissionType().equals(missionType)
                    && !isMissionPossible(missionType, null)) {
                // Removed before setChallengeInactive runs, so the replacement search cannot pick
                // this mission again.
                challengeMissions.remove(mission);
                setChallengeInactive(mission);
                setChallengeToShow();
                break;
            }
        }
        // A matching tutorial that is not possible is removed whether or not it is active; only
        // active ones also get a new challenge and a refilled slot.
        for (Mission mission : tutorialMissions) {
            if (mission.getMissionType().equals(missionType) && !isMissionPossible(missionType, null)) {
                tutorialMissions.remove(mission);
                standardMissionsShown.remove(mission);
                if (mission.isActive()) {
                    setChallengeInactive(mission);
                    addMissionToShow();
                }
                // The break comes right after removing from the list being looped over, which
                // avoids a ConcurrentModificationException from the for-each loop.
                break;
            }
        }
    }

    /**
     * Like deleteMissionIfUnavailable, but the mission stays in its list, so it can come back once
     * its cooldown ends and it is possible again.
     */
    public static void updateMissionIfUnavailable(MissionType missionType) {
        for (int i = 0; i < challengeMissions.size(); i++) {
            Mission mission = challengeMissions.get(i);
            if (mission.isActive() && mission.getMissionType().equals(missionType)
                    && !isMissionPossible(missionType, null)) {
                setChallengeInactive(mission);
                break;
            }
        }
        // A deactivated tutorial also frees its shown slot, so addMissionToShow fills it.
        for (int i = 0; i < tutorialMissions.size(); i++) {
            Mission mission = tutorialMissions.get(i);
            if (mission.isActive() && mission.getMissionType().equals(missionType)
                    && !isMissionPossible(missionType, null)) {
                setChallengeInactive(mission);
                addMissionToShow();
                break;
            }
        }
    }

    /**
     * Returns one more than the largest shown order number, or 1 when the list is empty. Example:
     * shown orders 2 and 5 give 6.
     */
    private static int getNextOrderNumber() {
        int max = 0;
        for (Mission mission : standardMissionsShown) {
            if (mission != null && mission.getOrderNumber() > max) {
                max = mission.getOrderNumber();
            }
        }
        return max + 1;
    }

    /**
     * Draws random ids between 1 and 10000 until none of the checked lists uses the id.
     */
    private static int generateUniqueId() {
        int id;
        do {
            id = RandomHelper.randomBetween(1, 10000);
        } while (idNotUnique(id));
        return id;
    }

    /**
     * Checks the pool, completed, challenge and tutorial lists; achievement entries are not
     * checked. Each break only ends its own loop.
     */
    private static boolean idNotUnique(int id) {
        boolean isIdNotUnique = false;
        for (int i = standardMissionsAll.size() - 1; i >= 0; i--) {
            if (id == standardMissionsAll.get(i).getMissionId()) {
                isIdNotUnique = true;
                break;
            }
        }
        for (int i = completeMissions.size() - 1; i >= 0; i--) {
            if (completeMissions.get(i) != null && id == completeMissions.get(i).getMissionId()) {
                isIdNotUnique = true;
                break;
            }
        }
        for (int i = challengeMissions.size() - 1; i >= 0; i--) {
            if (id == challengeMissions.get(i).getMissionId()) {
                isIdNotUnique = true;
                break;
            }
        }
        for (int i = tutorialMissions.size() - 1; i >= 0; i--) {
            if (id == tutorialMissions.get(i).getMissionId()) {
                isIdNotUnique = true;
                break;
            }
        }
        return isIdNotUnique;
    }

    /**
     * Opens the screen where the given mission can be worked on.
     */
    public static void onGoToClickMission(Mission mission) {
        onGoToClickMission(mission.getMissionType(), mission.getObjectType());
    }

    /**
     * Turns the object name into an enum for highlighting, then opens the dialog or tutorial that
     * fits the mission type.
     */
    private static void onGoToClickMission(MissionType missionType, String objectName) {
        Enum object;
        // The category of the object name decides which enum lookup turns the name into an object.
        IndustryType industryType = IndustryType.getInd(objectName);
        switch (industryType) {
            case FOSSIL:
                object = IndustryType.getFossil(objectName);
                break;
            case FOSSIL_BUILD:
                object = FossilBuildingType.isProduce(BuildingType.fromString(objectName));
                break;
            case ARMY_BUILD:
                object = IndustryType.getBuild(objectName);
                break;
            case MILITARY_EQUIPMENT:
                object = IndustryType.getMilitaryEquipment(objectName);
                break;
            case FOOD:
                object = IndustryType.getFood(objectName);
                break;
            case FOOD_BUILD:
                object = DomesticBuildingType.isProduce(BuildingType.fromString(objectName));
                break;
            case GOLD:
                object = FossilBuildingType.GOLD;
                break;
            case POPULATION:
                object = IndustryType.getPopulation(objectName);
                break;
            case ARMY_UNIT:
                object = IndustryType.getArmyUnit(objectName);
                break;
            case PARTY:
                object = IndustryType.getParty(objectName);
                break;
            default:
                // Other objects are read as MissionType names, matching missions whose object is
                // their own type name.
                object = MissionType.fromString(objectName);
        }
        // A power plant production goal is reached by building plants, so it opens the build menu.
        if (missionType.equals(MissionType.PRODUCE) && object.equals(BuildingType.HYDRO_POWER_PLANT)) {
            missionType = MissionType.BUILD;
        }

        //cases are MissionType ordinals
        switch (missionType.ordinal()) {
            // Sets the product flag and then goes on into the build navigation below.
            case 2:
                HighlightController.setProduct(true);
                //falls through to the build navigation
            case 0:
                // The highlight is set before the dialog opens so that the dialog can show the
                // target.
                HighlightController.setHighlightType(object);
                GameEngineController.getBase().disableClicks();
                // The flag is cleared for every type except PRODUCE, so it stays set only after a
                // production request.
                if (missionType != MissionType.PRODUCE) {
                    HighlightController.setProduct(false);
                }
                // Army buildings open the build menu on tab 1; all other build targets open it
                // with no arguments.
                if (industryType == IndustryType.ARMY_BUILD) {
                    GameEngineController.onEvent(new MenuBuildDialogV2(),
                            new BundleUtil().tab(1).get());
                } else {
                    GameEngineController.onEvent(new MenuBuildDialogV2());
                }
                break;
            case 1:
                HighlightController.setHighlightType(object);
                // Opens the country info dialog on a random country that has no embassy.
                GameEngineController.onEvent(new CountryInfoAllDialog(),
                        new BundleUtil().type(object.name()).tab(0)
                                .id(CountriesController.getRandomCountryIdNotEmbassy()).get());
                break;
            case 3:
                HighlightController.setHighlightType(object);
                HighlightController.setIsMission(true);
                GameEngineController.onEvent(new MenuArmyDialogV2(),
                        new BundleUtil().tab(1).get());
                break;
            case 4:
                HighlightController.setHighlightType(object);
                GameEngineController.onEvent(new MenuRatingDialogV2(),
                        new BundleUtil().tab(1).get());
                break;
            case 5:
                HighlightController.setHighlightType(object);
                GameEngineController.onEvent(new MenuMeetingDialog(),
                        new BundleUtil().tab(0).get());
                break;
            case 6:
                HighlightController.setHighlightType(object);
                GameEngineController.onEvent(new MenuMeetingDialog(),
                        new BundleUtil().tab(1).get());
                break;
            case 7: {
                // Works on a copy of the pending meetings and drops those already answered; the
                // meeting dialog opens only if an unanswered one is left.
                List<Meeting> meetings = new ArrayList<>(MeetingsController.getPendingMeetings());
                for (int i = meetings.size() - 1; i >= 0; i--) {
                    if (meetings.get(i).getPlayerAgreed() != -1) {
                        meetings.remove(meetings.get(i));
                    }
                }
                // When every meeting is answered nothing happens at all, not even a highlight.
                if (!meetings.isEmpty()) {
                    HighlightController.setHighlightType(object);
                    GameEngineController.onEvent(new MenuMeetingDialog(),
                            new BundleUtil().tab(0).get());
                }
                break;
            }
            case 8:
            case 45:
                GameEngineController.onEvent(new MenuArmyDialogV2(),
                        new BundleUtil().tab(1).get());
                break;
            case 9:
                GameEngineController.onEvent(new MenuOrderAttackDialog(),
                        new BundleUtil().type(OrderCountryType.ESPIONAGE.name()).get());
                break;
            case 11:
                GameEngineController.onEvent(new MenuOrderAttackDialog(),
                        new BundleUtil().type(OrderCountryType.SABOTAGE.name()).get());
                break;
            case 40:
                GameEngineController.onEvent(new MenuOrderAttackDialog(),
                        new BundleUtil().type(OrderCountryType.ATTACK_COUNTRY.name()).get());
                break;
            case 10:
                GameEngineController.onEvent(new MenuHelpDialog(), null);
                break;
            case 12: {
                // The research object name is parsed again so that the research screen can open on
                // its category.
                BigResearchType bigResearchType = BigResearchType.fromString(objectName);
                ((BaseActivity) GameEngineController.getContext())
                        .openBigResearch(bigResearchType.getCategory(), bigResearchType);
                break;
            }
            case 13:
            case 14:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                HighlightController.setHighlightType(object);
                GameEngineController.onEvent(new MenuForeignDialogV2());
                break;
            case 15:
                GameEngineController.onEvent(new MenuIdeologyReligionDialog(),
                        new BundleUtil().bool(true).tab(1).get());
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 41:
                GameEngineController.onEvent(new AnnexedCountriesDialog());
                break;
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
                HighlightController.setHighlightType(object);
                GameEngineController.onEvent(new MenuMinistryDialogV2());
                break;
            case 42:
                // These two cases both search the map for pirates and differ only in the first
                // argument.
                UpdatesListener.updateMap(GdxMapType.FIND_PIRATE, true, true);
                break;
            case 43:
                UpdatesListener.updateMap(GdxMapType.FIND_PIRATE, false, true);
                break;
            case 44:
                GameEngineController.onEvent(new MenuMinistryDialogV2(),
                        new BundleUtil().tab(1).get());
                break;
            case 46:
                HighlightController.setHighlightType(object);
                GameEngineController.onEvent(new MenuMilitaryCampaignsDialog(),
                        new BundleUtil().type(object.name()).get());
                break;
            // These ordinals start the matching interactive tutorial, and some of them also play a
            // click sound.
            case 81:
                InteractiveController.setTutorial(1, TutorialType.GRABBED_TERRITORIES);
                InteractiveController.initStep();
                break;
            case 78:
                InteractiveController.setTutorial(1, TutorialType.ELIMINATE_POWER);
                InteractiveController.initStep();
                break;
            case 79:
                InteractiveController.setTutorial(1, TutorialType.DESTROY_TERRORISTS);
                InteractiveController.initStep();
                break;
            case 77:
                InteractiveController.setTutorial(1, TutorialType.IMPROVE_RELATION);
                GameEngineController.onEvent(new MenuDiplomacyDialogV2(), null);
                break;
            case 75:
                SoundEffectsUtils.clickPlayer();
                InteractiveController.setTutorial(1, TutorialType.TUTORIAL_TRADE);
                InteractiveController.initStep();
                break;
            case 80:
                SoundEffectsUtils.clickPlayer();
                InteractiveController.setTutorial(1, TutorialType.WE_ARE_UNDER_ATTACK);
                InteractiveController.initStep();
                break;
            case 73:
                SoundEffectsUtils.clickPlayer();
                InteractiveController.setTutorial(1, TutorialType.INTERNATIONAL_RELATIONS);
                InteractiveController.initStep();
                break;
            case 69:
                SoundEffectsUtils.clickPlayer();
                InteractiveController.setTutorial(1, TutorialType.ABJUST_TAXES);
                InteractiveController.initStep();
                break;
            case 70:
                SoundEffectsUtils.clickPlayer();
                InteractiveController.setTutorial(1, TutorialType.FOOD_SUPPLY);
                InteractiveController.initStep();
                break;
            case 71:
                SoundEffectsUtils.clickPlayer();
                InteractiveController.setTutorial(1, TutorialType.ENTERTAINMENT_TIME);
                InteractiveController.initStep();
                break;
            case 72:
                SoundEffectsUtils.clickPlayer();
                InteractiveController.setTutorial(1, TutorialType.COST_CONTROL);
                InteractiveController.initStep();
                break;
            case 74:
                SoundEffectsUtils.clickPlayer();
                InteractiveController.setTutorial(1, TutorialType.COAT_AND_DAGGER);
                InteractiveController.initStep();
                break;
            case 76:
                // Resets the global one-click guard with a delay of 300 before the save tutorial
                // starts.
                OnOneClickListener.globalDelayedReset(300);
                SoundEffectsUtils.clickPlayer();
                InteractiveController.setTutorial(1, TutorialType.SAVE_GAME);
                InteractiveController.initStep();
                break;
            default:
                // Any ordinal not listed falls back to highlighting the object as a resource on
                // Earth.
                HighlightController.onResourceClicked(object, false, PlanetType.EARTH, 0);
                break;
        }
    }

    /**
     * Opens the screen linked to an achievement; the switch depends on MissionType constant order.
     */
    public static void onGoToClickAchievements(Mission mission) {
        MissionType missionType = mission.getMissionType();
        // valueOf throws IllegalArgumentException unless the object is an exact MissionType
        // constant name; loadAchievements sets it from the achievement map key.
        MissionType missionTypeObject = MissionType.valueOf(mission.getObjectType());
        //cases are MissionType ordinals
        switch (missionType.ordinal()) {
            // These achievements open the attack order dialog.
            case 47:
            case 60:
            case 61:
            case 62:
                GameEngineController.onEvent(new MenuOrderAttackDialog(),
                        new BundleUtil().type(OrderCountryType.ATTACK_COUNTRY.name()).get());
                break;
            case 48:
                GameEngineController.onEvent(new MenuInternationalOrganizationDialog(), null);
                break;
            case 49:
            case 66:
                GameEngineController.onEvent(new MenuEconomyProductionDialogV2(),
                        new BundleUtil().tab(ViewPagerAdapterEconomyV2.CREDITS).get());
                break;
            case 50:
                GameEngineController.onEvent(new MenuMeetingDialog(),
                        new BundleUtil().tab(1).get());
                break;
            case 51:
            case 52:
                GameEngineController.onEvent(new MenuMinistryDialogV2());
                break;
            case 53: {
                // Opens the category of a random available research; if none is available, the
                // missing space program dialog is shown unless the program is already complete.
                List<BigResearchType> types = BigResearchController.getAvailableResearches(true);
                if (types.isEmpty()) {
                    // When the list is empty and the program is complete, the method does nothing.
                    if (!SpaceProgramProgress.getInstance().isCompleted()) {
                        SpaceMovementController.showNoSpaceProgramDialog();
                    }
                } else {
                    BigResearchType type =
                            types.get(RandomHelper.randomBetween(0, types.size() - 1));
                    GameEngineController.getBase().openBigResearch(type.getCategory(), null);
                }
                break;
            }
            case 54:
                GameEngineController.onEvent(new MenuBuildDialogV2(),
                        new BundleUtil().build(2).get());
                break;
            case 55:
                GameEngineController.onEvent(new MenuEconomyProductionDialogV2(),
                        new BundleUtil().tab(ViewPagerAdapterEconomyV2.TRADE)
                                .put("swapAdapter", true)
                                .put("itemViewNeedOpen", ViewPagerAdapterEconomyV2.TRADE)
                                .get());
                break;
            case 56:
                GameEngineController.onEvent(new MenuNuclearDialog(), null);
                break;
            case 57:
                // Goes to the pirates on the map when there are any; otherwise it shows a military
                // advisor message saying there are none.
                if (BanditsController.isActivePiratesAmountNotNull()) {
                    UpdatesListener.updateMap(GdxMapType.FIND_PIRATE, true, false);
                    UpdatesListener.closeAllDialogs();
                } else {
                    GameEngineController.onEvent(new BasePersonageDialog(),
                            new BundleUtil().bool(true)
                                    .res(PersonageRacesType.getMilitary())
                                    .mes(R.string.achievements_not_pirates_on_map).get());
                }
                break;
            case 58:
                GameEngineController.onEvent(new MenuIdeologyReligionDialog(),
                        new BundleUtil().bool(true).tab(1).get());
                break;
            case 59:
                GameEngineController.onEvent(new MenuIdeologyReligionDialog(),
                        new BundleUtil().bool(false).tab(1).get());
                break;
            case 63:
                GameEngineController.onEvent(new MenuHelpDialog());
                break;
            case 64:
                // Without annexed territories, a message is shown whose confirm action opens the
                // attack order dialog; otherwise the annexed territories dialog opens.
                if (AnnexationController.getAnnexedByCountryId(
                        ModelController.getPlayer().getId()).isEmpty()) {
                    GameEngineController.onEvent(new BasePersonageDialog(),
                            new BundleUtil().mes(R.string.staff_orders_no_annexed_countries_for_achievements)
                                    .confirm(StorageListener.put(() ->
                                            GameEngineController.onEvent(new MenuOrderAttackDialog(),
                                                    new BundleUtil().type(OrderCountryType.ATTACK_COUNTRY.name()).get()))).get());
                } else {
                    GameEngineController.onEvent(new AnnexedCountriesDialog());
                }
                break;
            case 65:
                // Highlights gold and opens the build menu on its second build section.
                HighlightController.setHighlightType(FossilBuildingType.GOLD);
                GameEngineController.onEvent(new MenuBuildDialogV2(),
                        new BundleUtil().build(1).get());
                break;
            case 67:
            case 68:
                SpaceMovementController.showSpaceExplorationDialog(GameEngineController.getContext());
                break;
            default:
                // Unlisted achievements highlight the parsed object as a resource on Earth.
                HighlightController.onResourceClicked(missionTypeObject, false, PlanetType.EARTH, 0);
                break;
        }
    }

}
