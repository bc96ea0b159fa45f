/*
 * Runs the lifecycle of two kinds of voted resolutions held in ModelController's shared meeting
 * list: regular ones tagged with a MeetingsType and UN ones tagged with a MeetingsTypeUN. Meetings
 * are created by the player, by random bot proposals or by forced UN proposals tied to the
 * player's annexation count, and start PENDING with 30 days to vote. dayChangedEvent counts those
 * days down, calls makeVoting at zero to make each meeting ACTIVE or HISTORY, later expires ACTIVE
 * ones, and finally removes HISTORY entries. Per-country votes come from getVotingResults and are
 * frozen as MeetingHistory records by saveVotedMeetingHistory, with bribes marking attitude 101 or
 * -1 so that they override computed votes. Many query methods let other controllers check which
 * embargoes, blockades and restrictions are currently in force.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.CountryConstants;
import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialogOneButton;
import com.garvavo.modernage2.dialogs.PersonageDateDialog;
import com.garvavo.modernage2.enums.BigResearchGdxType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.DecisionType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.MeetingStateType;
import com.garvavo.modernage2.enums.MeetingsType;
import com.garvavo.modernage2.enums.MeetingsTypeUN;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PeaceTreatyType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.interfaces.Territory;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.AgreeDisagree;
import com.garvavo.modernage2.models.AlliedArmy;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.BaseCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.DiplomacyAssets;
import com.garvavo.modernage2.models.Meeting;
import com.garvavo.modernage2.models.MeetingHistory;
import com.garvavo.modernage2.models.MilitaryAction;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.VotingResults;
import com.garvavo.modernage2.repository.MeetingsHistoryRepository;
import com.garvavo.modernage2.updated.MeetingsUpdated;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DateFormatHelper;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MeetingsController {

    /**
     * Static and shared by every caller of this controller; it holds -1 until
     * setHighlightCountryId stores another id, and only the getter and setter below touch it.
     */
    private static int highlightCountryId = -1;

    public static int getHighlightCountryId() {
        return highlightCountryId;
    }

    public static void setHighlightCountryId(int highlightCountryId) {
        MeetingsController.highlightCountryId = highlightCountryId;
    }

    /**
     * Synchronized on the class, so two day ticks cannot advance the same meetings at once. Each
     * meeting is advanced by the same number of days, whole days only (the BigDecimal is truncated
     * by intValue). Every counter is clamped at 0 so a big jump still fires its event: daysToVote
     * 3 with 5 passed days gives -2, which is stored as 0 and triggers voting in this same call.
     */
    public static synchronized void dayChangedEvent(BigDecimal countPassedDays) {
        ArrayList<Meeting> meetings = ModelController.getMeeting();
        // Walks from the end by index, so earlier indices stay valid if removeMeeting drops the
        // current entry from this list.
        for (int i = meetings.size() - 1; i >= 0; i--) {
            Meeting meeting = meetings.get(i);
            if (meeting.getState() == MeetingStateType.PENDING) {
                int newDaysToVote = meeting.getDaysToVote() - countPassedDays.intValue();
                if (newDaysToVote < 0) newDaysToVote = 0;
                meeting.setDaysToVote(newDaysToVote);
                if (meeting.getDaysToVote() == 0) {
                    // Blockade targets get their resources recomputed before the vote is taken, at
                    // the moment the meeting leaves the pending stage.
                    if (meeting.getTypeUN() == MeetingsTypeUN.ECONOMIC_BLOCKADE ||
                            meeting.getTypeUN() == MeetingsTypeUN.MARINE_BLOCKADE) {
                        CountriesController.updateCountryResources(ModelController.getCountryNull(meeting.getTargetCountryId()));
                    }
                    KievanLog.main("MeetingsController -> making Voting, type = " + meeting.getType());
                    makeVoting(meeting);
                    if(meeting.getTypeUN() == null){
                        // Menu progress is credited 30 days whatever the outcome of the vote; the
                        // tab depends only on whether the meeting is a UN one.
                        MenuProgressController.addFinishedDays(MenuProgressType.TAB_MEETIMG, 30);
                    }else{
                        MenuProgressController.addFinishedDays(MenuProgressType.TAB_MEETIMG_OON, 30);
                    }
                }
            } else {
                if (meeting.getState() == MeetingStateType.ACTIVE) {
                    int newDaysToExpire = meeting.getDaysToExpire() - countPassedDays.intValue();
                    if (newDaysToExpire < 0) newDaysToExpire = 0;
                    meeting.setDaysToExpire(newDaysToExpire);
                    // The day before expiry, a blockade target's resources are refreshed once
                    // more; the meeting is still ACTIVE at that point, so it stays in force for
                    // that recalculation.
                    if (meeting.getDaysToExpire() == 1) {
                        if (meeting.getTypeUN() == MeetingsTypeUN.ECONOMIC_BLOCKADE ||
                                meeting.getTypeUN() == MeetingsTypeUN.MARINE_BLOCKADE) {
                            CountriesController.updateCountryResources(ModelController.getCountryNull(meeting.getTargetCountryId()));
                        }
                    } else if (meeting.getDaysToExpire() <= 0) {
                        // Undoing an army-build embargo on a bot recomputes its army while the
                        // meeting is still ACTIVE; the player-targeted case waits until after the
                        // state changes to HISTORY, further down.
                        if (meeting.getType() != null && meeting.getType() == MeetingsType.EMBARGO_ARMY_BUILD &&
                                meeting.getTargetCountryId() != ModelController.getPlayer().getId()) {
                            Country country = ModelController.getCountryNull(meeting.getTargetCountryId());
                            if (country != null) {
                                CountriesController.updateCountryArmy(country);
                            }
                        } else if (meeting.getType() == MeetingsType.PRODUCTION_RESTRICTED) {
                            // A production restriction covers every country, so every country's
                            // resources are recomputed when it ends.
                            for (Country country : ModelController.getCountry()) {
                                CountriesController.updateCountryResources(country);
                            }
                        }
                        meeting.setState(MeetingStateType.HISTORY);
                        if (meeting.getType() != null && meeting.getType() == MeetingsType.EMBARGO_ARMY_BUILD &&
                                meeting.getTargetCountryId() == ModelController.getPlayer().getId()) {
                            // Runs only after the state became HISTORY, so getEmbargoArmyBuild,
                            // which only counts ACTIVE meetings, no longer reports this embargo.
                            DraftController.updateUnitBuildingTime();
                            NuclearProgramController.updateUnitBuildingTime();
                        }
                    }
                }
                // Sits in the same branch as the expiry step, so a meeting that expires in this
                // call starts its history countdown right away. A meeting just voted above (set to
                // 365 days by makeVoting) is not counted down until the next call.
                if (meeting.getState() == MeetingStateType.HISTORY) {
                    int newDaysForHistory = meeting.getDaysForHistory() - countPassedDays.intValue();
                    if (newDaysForHistory < 0) newDaysForHistory = 0;
                    meeting.setDaysForHistory(newDaysForHistory);
                    if (meeting.getDaysForHistory() <= 0) {
                        ModelController.removeMeeting(meeting);
                    }
                }
            }
        }
        // Listeners are notified once per call, after all meetings have been processed.
        UpdatesListener.update(MeetingsUpdated.class);
    }

    /**
     * Splits the signed per-country results into two positive totals: positive entries add to
     * agree, the rest add their magnitude to disagree. For results 5, -3 and 0 this gives agree 5
     * and disagree 3; a zero adds 0 to disagree. Whether that passes is left to
     * AgreeDisagree.isAccepted.
     */
    public static AgreeDisagree getVotes(Meeting meeting) {
        AgreeDisagree votes = new AgreeDisagree();

        List<VotingResults> listVotes = getVotingResults(meeting);
        for (int i = listVotes.size() - 1; i >= 0; i--) {
            if (listVotes.get(i).votes > 0) {
                votes.addAgree(listVotes.get(i).votes);
            } else {
                votes.addDisagree(-listVotes.get(i).votes);
            }
        }

        return votes;
    }

    /**
     * Player proposal of a regular resolution. setMeetings gets a null UN type, so the target's
     * relationship always drops by 1, and the change is archived as a UN vote. Bot votes are not
     * saved here; for regular types they are frozen by makeVoting when voting ends. The player
     * then waits 30 days before the next proposal.
     */
    public static void addMeetingPlayer(MeetingsType type, int daysCount, int targetCountryId, String productType) {
        Meeting meeting = setMeetings(null, daysCount, targetCountryId, productType, false);

        meeting.setType(type);

        ModelController.addMeeting(meeting);
        ModelController.getPlayer().setMeetingsCooldown(30);
    }

    /**
     * Player proposal of a UN resolution, with a 180-day cooldown. Unlike regular meetings, the
     * bots' votes are computed and saved right away through saveVotedMeetingHistory.
     */
    public static void addMeetingPlayer(MeetingsTypeUN type, int daysCount, int targetCountryId, String productType) {
        Meeting meeting = setMeetings(type, daysCount, targetCountryId, productType, true);

        meeting.setTypeUN(type);

        ModelController.addMeeting(meeting);
        ModelController.getPlayer().setMeetingsUNCooldown(180);

        saveVotedMeetingHistory(meeting);
    }

    /**
     * Builds the common part of a player proposal: the player is the proposer and has already
     * voted yes (playerAgreed 1), with 30 days to vote. The target's relationship moves by 1
     * without a database write: up only for SUPPORT_STATE, down for every other case, including
     * all regular types, where type is null. The typeUN flag picks the archive reason (UNSC or
     * UN). If no country has targetCountryId, for example -1, nothing changes.
     */
    private static Meeting setMeetings(MeetingsTypeUN type, int daysCount, int targetCountryId, String productType, boolean typeUN) {
        Meeting meeting = new Meeting();

        meeting.setCountryId(ModelController.getPlayer().getId());
        meeting.setDaysToVote(30);
        meeting.setState(MeetingStateType.PENDING);
        meeting.setTotalDays(daysCount);
        meeting.setPlayerAgreed(1);
        meeting.setTargetCountryId(targetCountryId);
        meeting.setResourceType(productType);

        Country targetCountry = ModelController.getCountryNull(targetCountryId);
        if (targetCountry != null) {
            if (type == MeetingsTypeUN.SUPPORT_STATE) {
                targetCountry.setRelationshipNoDB(targetCountry.getRelationship() + 1);
                CountryRelationshipStatisticController.addRelationshipArchiveItem(targetCountry.getId(), 1, typeUN ? CountryRelationModifierChangeType.VOTING_FOR_RESOLUTION_UNSC : CountryRelationModifierChangeType.VOTING_FOR_RESOLUTION_UN);
            } else {
                targetCountry.setRelationshipNoDB(targetCountry.getRelationship() - 1);
                CountryRelationshipStatisticController.addRelationshipArchiveItem(targetCountry.getId(), -1, typeUN ? CountryRelationModifierChangeType.VOTING_FOR_RESOLUTION_UNSC : CountryRelationModifierChangeType.VOTING_FOR_RESOLUTION_UN);
            }
        }

        return meeting;
    }

    /**
     * Bot-proposed army-build embargo against the player, lasting PeaceTreatyType.ONE_YEAR. Votes
     * are decided at creation: one record for each id from 0 to CountryConstants.names.length - 1
     * except the player.
     */
    public static void makeMeetingEmbargoArmyBuildAgainstPlayer(int countryId) {
        Meeting meeting = new Meeting();

        meeting.setCountryId(countryId);
        meeting.setDaysToVote(30);
        meeting.setState(MeetingStateType.PENDING);
        meeting.setPlayerAgreed(-1);
        meeting.setType(MeetingsType.EMBARGO_ARMY_BUILD);
        meeting.setTotalDays(PeaceTreatyType.ONE_YEAR.value);
        meeting.setTargetCountryId(ModelController.getPlayer().getId());

        ModelController.addMeeting(meeting);

        for (int i = 0; i < CountryConstants.names.length; i++) {
            if (ModelController.getPlayer().getId() != i) {
                MeetingHistory history = new MeetingHistory();
                history.setMeetingId(meeting.getIdSave());
                history.setCountryId(i);
                if (i == meeting.getTargetCountryId()) {
                    history.setAttitude(0);
                    history.setAgreed(false);
                } else if (i == meeting.getCountryId()) {
                    history.setAttitude(100);
                    history.setAgreed(true);
                } else {
                    DiplomacyAssets assets = ModelController.getAssets(i);
                    // Any other country votes against if ModelController.getAssets reports a
                    // defensive alliance or a peace treaty term above 0 for it; otherwise it votes
                    // for with attitude 100.
                    if (assets.getHasDefensiveAlliance() == 1 || assets.getPeaceTreatyTerm() > 0) {
                        history.setAttitude(0);
                        history.setAgreed(false);
                    } else {
                        history.setAttitude(100);
                        history.setAgreed(true);
                    }
                }
                meeting.addMeetingsHistory(history);
            }
        }
        KievanLog.main("MeetingsController -> Generated MeetingsType.EMBARGO_MUNITION_TRADE against Player");
    }

    /**
     * Makes a bot propose a random regular resolution whose type is not already in the meeting
     * list. It needs at least two countries, since the proposer and the target are taken from the
     * first shuffled entries. Collections.shuffle reorders the list returned by
     * ModelController.getCountry in place.
     */
    public static void makeRandomMeeting() {
        List<Country> listRandomCountries = ModelController.getCountry();
        if (listRandomCountries.size() < 2) {
            return;
        }
        Collections.shuffle(listRandomCountries);

        Country proposingCountry = listRandomCountries.get(0);
        // Proposer choice: the first of the first three shuffled countries that has proposed fewer
        // than two meetings (getCountMeetings counts every state, history included). If the third
        // is also at two, no meeting is made.
        if (getCountMeetings(proposingCountry) >= 2) {
            proposingCountry = listRandomCountries.get(1);
            if (getCountMeetings(listRandomCountries.get(1)) >= 2 && listRandomCountries.size() > 2) {
                proposingCountry = listRandomCountries.get(2);
                if (getCountMeetings(listRandomCountries.get(2)) >= 2) return;
            }
        }

        Meeting meeting = new Meeting();
        int countryId = proposingCountry.getId();

        // checkOngoingMeetingByType scans every stored meeting, HISTORY ones included. A type
        // therefore stays unavailable until its old entry is removed by the history countdown,
        // except INVASION_RESOLUTION, which is only blocked once two exist.
        List<MeetingsType> noMeetings = new ArrayList<>();
        for (MeetingsType eachType : MeetingsType.values()) {
            if (!checkOngoingMeetingByType(eachType)) noMeetings.add(eachType);
        }
        if (!noMeetings.isEmpty()) {
            MeetingsType randomType = noMeetings.get(RandomHelper.randomBetween(0, noMeetings.size() - 1));

            meeting.setCountryId(countryId);
            meeting.setDaysToVote(30);
            meeting.setState(MeetingStateType.PENDING);
            meeting.setPlayerAgreed(-1);
            meeting.setType(randomType);
            // These types run for a random PeaceTreatyType length, picked by index over all its
            // values.
            if (randomType == MeetingsType.EMBARGO_ARMY_BUILD || randomType == MeetingsType.NO_WARS || randomType == MeetingsType.EMBARGO_MUNITION_TRADE ||
                    randomType == MeetingsType.PRODUCTION_RESTRICTED || randomType == MeetingsType.INVASION_RESOLUTION) {

                int index = RandomHelper.randomBetween(0, PeaceTreatyType.values().length - 1);
                meeting.setTotalDays(PeaceTreatyType.values()[index].value);
            } else {
                meeting.setTotalDays(0);
            }


            // The target is whichever of the first two shuffled entries is not the proposer, so it
            // never equals proposingCountry.
            Country randomCountry = listRandomCountries.get(1);
            if (proposingCountry == randomCountry) {
                randomCountry = listRandomCountries.get(0);
            }

            // Only these three types aim at a country; the others store target -1.
            if (randomType == MeetingsType.EMBARGO_ARMY_BUILD || randomType == MeetingsType.INVASION_RESOLUTION || randomType == MeetingsType.EMBARGO_MUNITION_TRADE) {
                meeting.setTargetCountryId(randomCountry.getId());
            } else {
                meeting.setTargetCountryId(-1);
            }

            if (randomType == MeetingsType.PRODUCTION_RESTRICTED) {
                // A pick of 1 takes a random fossil resource and 2 a random domestic building
                // type; any other value falls back to "WOOD". The resource is stored as its string
                // name.
                int randomPick = RandomHelper.randomBetween(1, 2);
                meeting.setResourceType(randomPick == 1 ? String.valueOf(FossilBuildingType.getOnlyResources()[RandomHelper.randomBetween(0, FossilBuildingType.getOnlyResources().length - 1)]) :
                        randomPick == 2 ? String.valueOf(DomesticBuildingType.values()[RandomHelper.randomBetween(0, DomesticBuildingType.values().length - 1)]) : "WOOD");
            }

            ModelController.addMeeting(meeting);

            // One threshold serves all voters. Third parties get a random attitude from 0 to 100
            // and agree when it is at least the threshold: with NO_WARS (51), attitude 51 agrees
            // and 50 does not. Because the thresholds are between 20 and 90, the target (0) always
            // disagrees and the proposer (100) always agrees.
            int minRelationshipForType = getMinRelationshipForType(meeting.getType(), meeting.getTargetCountryId());

            for (int i = 0; i < CountryConstants.names.length; i++) {
                if (ModelController.getPlayer().getId() != i) {
                    MeetingHistory history = new MeetingHistory();
                    history.setMeetingId(meeting.getIdSave());
                    history.setCountryId(i);
                    if (i == meeting.getTargetCountryId()) {
                        history.setAttitude(0);
                    } else if (i == meeting.getCountryId()) {
                        history.setAttitude(100);
                    } else {
                        history.setAttitude(RandomHelper.randomBetween(0, 100));
                    }
                    history.setAgreed(history.getAttitude() >= minRelationshipForType);
                    meeting.addMeetingsHistory(history);
                }
            }

            MissionsController.updateMissionsAvailability(MissionType.VOTE.toString());
        }
    }

    /**
     * Counts meetings the country proposed, in any state including HISTORY; the target is not
     * considered.
     */
    public static int getCountMeetings(Country country) {
        int count = 0;
        ArrayList<Meeting> meetings = ModelController.getMeeting();
        for (Meeting each : meetings) {
            if (country.getId() == each.getCountryId()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Tries to create one bot-proposed UN resolution and returns whether it did. It returns false
     * when there are fewer than two UN members, no non-player member lacks a pending UN proposal
     * of its own, or no target remains after filtering. Members are shuffled first, so the
     * proposer is a random eligible member.
     */
    public static boolean makeRandomMeetingUN() {
        KievanLog.main("MeetingsController -> makeRandomMeetingUN");
        int playerId = ModelController.getPlayer().getId();
        List<Integer> members = DiplomacyController.getListMemberUN();
        if (members.size() < 2) return false;
        Collections.shuffle(members);
        int countryId = -1;
        for (Integer member : members) {
            if (member != playerId && !isPendingMeetingsUNFromCountry(member)) {
                countryId = member;
                break;
            }
        }

        if (countryId == -1) {
            return false;
        }

        // Targets come only from non-members. For a marine blockade, countries without sea access
        // are dropped before sorting.
        List<BaseCountry> listCountries = DiplomacyController.getListNotMemberUN();
        final MeetingsTypeUN resolution = getRandomMeetingUN(RandomHelper.randomBetween(0, 1000));

        if (resolution.equals(MeetingsTypeUN.MARINE_BLOCKADE)) {
            for (int i = listCountries.size() - 1; i >= 0; i--) {
                if (!listCountries.get(i).isSeaAccess()) {
                    listCountries.remove(i);
                }
            }
        }

        int finalCountryId = countryId;
        // Nearest first, by absolute distance from the proposer; then only the 25 nearest are
        // kept. For example, with 40 candidates the 15 farthest can never be targeted.
        Collections.sort(listCountries, (o1, o2) -> Integer.compare(
                Math.abs(CountryDistances.getDistance(finalCountryId, o1.getId())),
                Math.abs(CountryDistances.getDistance(finalCountryId, o2.getId()))));

        if (listCountries.size() > 25) {
            listCountries = listCountries.subList(0, 25);
        }

        // Countries that already face a pending UN proposal are removed after the cut to 25, so
        // fewer than 25 may remain.
        for (int i = listCountries.size() - 1; i >= 0; i--) {
            if (isPendingMeetingsUNAgainstCountry(listCountries.get(i).getId())) {
                listCountries.remove(i);
            }
        }

        if (listCountries.isEmpty()) {
            return false;
        }

        int peaceTreatyCountryId = listCountries.get(RandomHelper.randomBetween(0, listCountries.size() - 1)).getId();

        Meeting meeting = new Meeting();

        meeting.setCountryId(countryId);
        meeting.setDaysToVote(30);
        meeting.setState(MeetingStateType.PENDING);
        meeting.setPlayerAgreed(-1);
        meeting.setTargetCountryId(peaceTreatyCountryId);
        meeting.setTypeUN(resolution);
        meeting.setResourceType("");

        if (resolution == MeetingsTypeUN.CONDEMN || resolution == MeetingsTypeUN.SUPPORT_STATE ||
                resolution == MeetingsTypeUN.MILITARY_INVASION) {

            meeting.setTotalDays(0);

        } else if (resolution == MeetingsTypeUN.ECONOMIC_BLOCKADE ||
                resolution == MeetingsTypeUN.MARINE_BLOCKADE ||
                resolution == MeetingsTypeUN.COMPLETE_BLOCKADE) {

                // A blockade against the player lasts one of the first five PeaceTreatyType values
                // (indices 0 to 4); against a bot any value may be drawn. CONDEMN, SUPPORT_STATE
                // and MILITARY_INVASION take effect once, so they get 0 days.
                if(peaceTreatyCountryId == playerId) {
                    int totalPeaceTreatyDays = PeaceTreatyType.values()[RandomHelper.randomBetween(0, 4)].value;
                    meeting.setTotalDays(totalPeaceTreatyDays);
                } else {
                    int totalPeaceTreatyDays = PeaceTreatyType.values()[RandomHelper.randomBetween(0, PeaceTreatyType.values().length - 1)].value;
                    meeting.setTotalDays(totalPeaceTreatyDays);
                }
        }

        ModelController.addMeeting(meeting);

        // The votes of all members are computed and stored now, so what the player sees while the
        // meeting is pending does not change from call to call.
        saveVotedMeetingHistory(meeting);

        KievanLog.main("MeetingsController -> Generated random meetingUN, type = " + meeting.getTypeUN());

        MissionsController.updateMissionsAvailability(MissionType.VOTE.toString());

        return true;
    }

    /**
     * Forces a UN resolution against the player when the player's annexation count hits one of the
     * values in getTypeForForceMeeting. SUPPORT_STATE is the fallback for every other count and
     * means that no meeting is made. A MILITARY_INVASION is skipped while InAppShopController
     * reports the ATTACKS purchase as in time.
     */
    public static void makeForceMeetingUN() {
        KievanLog.main("MeetingsController -> makeRandomMeetingUN");
        int playerId = ModelController.getPlayer().getId();
        int playerCountAnnexed = ModelController.getPlayer().getCountAnnexed();

        final MeetingsTypeUN resolution = getTypeForForceMeeting(playerCountAnnexed);
        if (resolution == MeetingsTypeUN.MILITARY_INVASION && InAppShopController.isPurchasesInTime(InAppPurchaseType.ATTACKS)) {
            return;
        }
        if (resolution == MeetingsTypeUN.SUPPORT_STATE) {
            return;
        }

        List<Integer> members = DiplomacyController.getListMemberUN();
        // Removes members with no Country record or with relationship 80 or more, by index; i is
        // stepped back after each removal so the next element is not skipped.
        for (int i = 0; i < members.size(); i++) {
            Country country = ModelController.getCountryNull(members.get(i));
            if (country == null || country.getRelationship() >= 80) {
                members.remove(i);
                i--;
            }
        }
        if (members.isEmpty()) {
            return;
        }
        // Shuffled before a stable sort on relationship, so the lowest-relationship member
        // proposes and ties between equal relationships are broken at random.
        Collections.shuffle(members);

        if (members.size() >= 2) {
            Collections.sort(members, (o1, o2) -> Double.compare(
                    ModelController.getCountryNull(o1).getRelationship(),
                    ModelController.getCountryNull(o2).getRelationship()));
        }

        int countryId = members.get(0);

        Meeting meeting = new Meeting();

        meeting.setCountryId(countryId);
        meeting.setDaysToVote(30);
        meeting.setState(MeetingStateType.PENDING);
        meeting.setPlayerAgreed(-1);
        meeting.setTargetCountryId(playerId);
        meeting.setTypeUN(resolution);
        meeting.setResourceType("");

        // CONDEMN and MILITARY_INVASION act once (0 days); blockades last one year. SUPPORT_STATE
        // never reaches this point because of the early return above.
        if (resolution == MeetingsTypeUN.CONDEMN || resolution == MeetingsTypeUN.MILITARY_INVASION) {
            meeting.setTotalDays(0);
        } else if (resolution == MeetingsTypeUN.ECONOMIC_BLOCKADE ||
                resolution == MeetingsTypeUN.MARINE_BLOCKADE ||
                resolution == MeetingsTypeUN.COMPLETE_BLOCKADE) {

            meeting.setTotalDays(PeaceTreatyType.ONE_YEAR.value);
        }

        ModelController.addMeeting(meeting);

        // Every voter that is a Country is forced to agree with weight 1: a new record gets agreed
        // true and keeps the computed direction only as attitude (100 or 0), and an existing
        // record is overwritten to agreed and written through MeetingsHistoryRepository.
        List<VotingResults> listVotes = getVotingResults(meeting);
        for (int i = listVotes.size() - 1; i >= 0; i--) {
            Country country = ModelController.getCountryNull(listVotes.get(i).id);
            if (country != null) {
                MeetingHistory meetingsHistoryNull = meeting.getMeetingsHistoryNull(country.getId());
                if (meetingsHistoryNull == null) {
                    MeetingHistory history = new MeetingHistory();
                    history.setMeetingId(meeting.getIdSave());
                    history.setCountryId(country.getId());
                    history.setAgreed(true);
                    history.setVotes(1);
                    history.setAttitude(listVotes.get(i).votes > 0 ? 100 : 0);
                    meeting.addMeetingsHistory(history);
                } else {
                    meetingsHistoryNull.setAgreed(true);
                    meetingsHistoryNull.setVotes(1);
                    MeetingsHistoryRepository.update(meetingsHistoryNull);
                }
            }
        }


        KievanLog.main("MeetingsController -> Generated force meetingUN, type = " + meeting.getTypeUN());

        MissionsController.updateMissionsAvailability(MissionType.VOTE.toString());
    }

    /**
     * Maps the exact annexation count to a resolution: 1 condemns, 5 brings a marine, 10 an
     * economic and 15 a complete blockade, and 20, 40 and so on up to 160, plus 175, bring a
     * military invasion. Any other count, such as 7, returns SUPPORT_STATE, which
     * makeForceMeetingUN treats as no meeting.
     */
    public static MeetingsTypeUN getTypeForForceMeeting(int countAnnexed) {
        switch (countAnnexed) {
            case 20:
            case 40:
            case 60:
            case 80:
            case 100:
            case 120:
            case 140:
            case 160:
            case 175: {
                return MeetingsTypeUN.MILITARY_INVASION;
            }
            case 1: {
                return MeetingsTypeUN.CONDEMN;
            }
            case 5: {
                return MeetingsTypeUN.MARINE_BLOCKADE;
            }
            case 10: {
                return MeetingsTypeUN.ECONOMIC_BLOCKADE;
            }
            case 15: {
                return MeetingsTypeUN.COMPLETE_BLOCKADE;
            }
            default: {
                return MeetingsTypeUN.SUPPORT_STATE;
            }
        }
    }

    /**
     * Scans every stored meeting whatever its state. INVASION_RESOLUTION counts as ongoing only
     * from its second match; any other type is ongoing at its first match.
     */
    public static boolean checkOngoingMeetingByType(MeetingsType type) {
        int invasionResolutionCount = 0;
        ArrayList<Meeting> meetings = ModelController.getMeeting();
        int quantity = meetings.size();
        Meeting meeting;
        for (int i = 0; i < quantity; i++) {
            meeting = meetings.get(i);
            if (meeting.getType() != null && meeting.getType().equals(type)) {
                if (type == MeetingsType.INVASION_RESOLUTION) {
                    invasionResolutionCount++;
                    if (invasionResolutionCount == 2) {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns one signed entry per voter: positive for a vote in favour, negative against, its
     * size being the vote weight. For regular meetings the weight is the country's votes; for UN
     * meetings it is 1. The method also has side effects for pending UN meetings: it rewrites and
     * persists the existing records of player-proposed meetings, and it creates and attaches
     * records for members of bot-proposed meetings.
     */
    public static List<VotingResults> getVotingResults(Meeting meeting) {
        PlayerCountry player = ModelController.getPlayer();
        List<VotingResults> list = new ArrayList<>();
        int votes;

        if (meeting.getType() != null) {
            // Finished regular meeting: results come only from stored records, sorted by name
            // without regard to case. The player's entry takes its weight from the player's
            // current votes and its sign from playerAgreed, not from the stored record.
            if (meeting.getState() != MeetingStateType.PENDING) {
                for (MeetingHistory history : meeting.getMeetingsHistory().values()) {
                    if (history.getCountryId() == player.getId()) {            //Player
                        if (meeting.getPlayerAgreed() == 1) {
                            votes = player.getVotesNoDB().intValue();
                        } else if (meeting.getPlayerAgreed() == 0) {
                            votes = -player.getVotesNoDB().intValue();
                        } else {
                            votes = 0;
                        }
                        list.add(new VotingResults(ResByName.stringById(history.getCountryId()), votes, history.getCountryId()));
                    } else {
                        int signedVotes = history.isAgreed() ? history.getVotes() : -history.getVotes();
                        list.add(new VotingResults(ResByName.stringById(history.getCountryId()), signedVotes, history.getCountryId()));
                    }
                }
                Collections.sort(list, (o1, o2) -> o1.name.compareToIgnoreCase(o2.name));
                return list;
            }

            if (meeting.getPlayerAgreed() == 1) {
                votes = player.getVotesNoDB().intValue();
            } else if (meeting.getPlayerAgreed() == 0) {
                votes = -player.getVotesNoDB().intValue();
            } else {
                votes = 0;
            }
            // The player appears only after voting; playerAgreed -1 means no vote yet.
            if (meeting.getPlayerAgreed() != -1) {
                list.add(new VotingResults(player.getNameTrans(), votes, player.getId()));
            }

            List<Country> countries = ModelController.getCountry();
            int min = getMinRelationshipForType(meeting.getType(), meeting.getTargetCountryId());

            for (Country country : countries) {
                MeetingHistory history = meeting.getMeetingsHistoryNull(country.getId());

                // A country targeted by an embargo or invasion resolution always votes against it.
                if (country.getId() == meeting.getTargetCountryId() &&
                        (meeting.getType() == MeetingsType.EMBARGO_ARMY_BUILD ||
                                meeting.getType() == MeetingsType.INVASION_RESOLUTION ||
                                meeting.getType() == MeetingsType.EMBARGO_MUNITION_TRADE)) {
                    votes = -country.getVotesNoDB().intValue();
                } else {
                    // The relationship is compared only when the player proposed. For bot
                    // proposals a fixed 50 is used, so the outcome is set by type:
                    // EMBARGO_MUNITION_TRADE (40) passes the check, while NO_WARS (51),
                    // EMBARGO_ARMY_BUILD (60) and PRODUCTION_RESTRICTED (90) fail it.
                    // INVASION_RESOLUTION passes only when its threshold is 20.
                    if ((meeting.getCountryId() == player.getId() ? (int) country.getRelationship() : 50) >= min) {
                        votes = country.getVotesNoDB().intValue();
                    } else {
                        votes = -country.getVotesNoDB().intValue();
                    }
                }

                // A country with sanctions set votes in favour of anything aimed at the player and
                // against anything the player proposed; this overrides the result above.
                if (country.getAssets().getSanctions() == 1 && meeting.getTargetCountryId() == ModelController.getPlayer().getId()) {
                    votes = country.getVotesNoDB().intValue();
                } else if (country.getAssets().getSanctions() == 1 && meeting.getCountryId() == ModelController.getPlayer().getId()) {
                    votes = -country.getVotesNoDB().intValue();
                }

                // A stored record takes precedence over everything computed above, using the
                // country's current weight. Attitude 101 or -1 (a bribe) forces the sign even when
                // agreed was stored the other way.
                if (history != null) {
                    votes = history.isAgreed() ? country.getVotesNoDB().intValue() : -country.getVotesNoDB().intValue();
                    if (history.getAttitude() == 101) {
                        votes = country.getVotesNoDB().intValue();
                    }
                    if (history.getAttitude() == -1) {
                        votes = -country.getVotesNoDB().intValue();
                    }
                }
                list.add(new VotingResults(ResByName.stringById(country.getId()), votes, country.getId()));
            }
        } else {
            // A UN meeting that is no longer pending is read back from its records at ±1 each,
            // leaving out any player record. The player is then added from playerAgreed, if the
            // player voted.
            if (meeting.getTypeUN() == null || meeting.getState() != MeetingStateType.PENDING) {
                for (MeetingHistory history : meeting.getMeetingsHistory().values()) {
                    if (history.getCountryId() == player.getId()) {
                        continue;
                    }
                    votes = history.isAgreed() ? 1 : -1;
                    list.add(new VotingResults(ResByName.stringById(history.getCountryId()), votes, history.getCountryId()));
                }

                boolean playerAgreed = true;
                if (meeting.getPlayerAgreed() == 0) playerAgreed = false;

                if (meeting.getPlayerAgreed() != -1) {
                    list.add(new VotingResults(ResByName.stringById(ModelController.getPlayer().getId()), playerAgreed ? 1 : -1, ModelController.getPlayer().getId()));
                }

                Collections.sort(list, (o1, o2) -> o1.name.compareToIgnoreCase(o2.name));
                return list;
            }

            List<Integer> countries = DiplomacyController.getListMemberUN();
            // Player-proposed pending UN meeting: each member is recomputed on every call. It
            // votes yes only when its relationship, cast to int, is strictly above the type's
            // threshold: with CONDEMN (50), 51 votes yes and 50 votes no. Sanctions, or being the
            // target of anything but SUPPORT_STATE, turn the vote to no.
            if (meeting.getCountryId() == player.getId()) {
                for (Integer countryId : countries) {
                    MeetingHistory history = meeting.getMeetingsHistoryNull(countryId);

                    if (countryId == player.getId()) {
                        boolean playerAgreed = meeting.getPlayerAgreed() == 1;
                        if (meeting.getPlayerAgreed() == 0) playerAgreed = false;

                        if (meeting.getPlayerAgreed() != -1) {
                            list.add(new VotingResults(player.getNameTrans(), playerAgreed ? 1 : -1, player.getId()));
                        }
                    } else {
                        int min = getMinRelationshipForTypeUN(meeting.getTypeUN());
                        Country country = ModelController.getCountryNull(countryId);
                        votes = country != null && (int) country.getRelationship() > min ? 1 : -1;
                        if (country != null && (country.getAssets().getSanctions() == 1 ||
                                (meeting.getTargetCountryId() == country.getId() && meeting.getTypeUN() != MeetingsTypeUN.SUPPORT_STATE))) {
                            votes = -1;
                        }
                        // An existing record is rewritten with the recomputed vote and persisted.
                        // Bribe attitudes 101 and -1 survive and override; any other attitude is
                        // normalised to 100 or 0 to match the vote.
                        if (history != null && country != null) {
                            boolean isAgreed;
                            if (history.getAttitude() == 101) {
                                votes = 1;
                            }
                            if (history.getAttitude() == -1) {
                                votes = -1;
                            }
                            isAgreed = (votes == 1);
                            history.setMeetingId(meeting.getIdSave());
                            history.setCountryId(countryId);
                            history.setAgreed(isAgreed);
                            history.setVotes(votes);
                            if (history.getAttitude() != -1 &&
                                    history.getAttitude() != 101) {
                                history.setAttitude(votes == 1 ? 100 : 0);
                            }

                            MeetingsHistoryRepository.update(history);
                        }
                        list.add(new VotingResults(ResByName.stringById(countryId), votes, countryId));
                    }
                }
            } else {
                // Bot-proposed pending UN meeting: a member without a record gets one once. The
                // proposer votes yes, the target no, and others about evenly at random (a draw of
                // 50 or more means yes). A sanctioned member votes yes whenever the player is the
                // target. The record stores weight 1 and attitude 100 whatever the vote, so later
                // calls read it back through the stored branch.
                for (Integer countryId : countries) {
                    MeetingHistory history = meeting.getMeetingsHistoryNull(countryId);
                    if (history == null) {
                        if (countryId == player.getId()) {
                            boolean playerAgreed = meeting.getPlayerAgreed() == 1;
                            if (meeting.getPlayerAgreed() == 0) {
                                playerAgreed = false;
                            }

                            if (meeting.getPlayerAgreed() != -1) {
                                list.add(new VotingResults(player.getNameTrans(), playerAgreed ? 1 : -1, player.getId()));
                            }
                        } else {
                            boolean isAgreed;
                            if (meeting.getCountryId() == countryId) {
                                votes = 1;
                            } else {
                                if (meeting.getTargetCountryId() == countryId) {
                                    votes = -1;
                                } else {
                                    int random = RandomHelper.randomBetween(0, 100);
                                    votes = random >= 50 ? 1 : -1;
                                }
                            }
                            Country country = ModelController.getCountryNull(countryId);
                            if (country != null && country.getAssets().getSanctions() == 1 && meeting.getTargetCountryId() == ModelController.getPlayer().getId()) {
                                votes = 1;
                            }
                            isAgreed = (votes == 1);
                            history = new MeetingHistory();
                            history.setMeetingId(meeting.getIdSave());
                            history.setCountryId(countryId);
                            history.setAgreed(isAgreed);
                            history.setVotes(1);
                            history.setAttitude(100);
                            meeting.addMeetingsHistory(history);

                            list.add(new VotingResults(ResByName.stringById(countryId), votes, countryId));
                        }
                    } else {
                        list.add(new VotingResults(ResByName.stringById(countryId), history.isAgreed() ? history.getVotes() : -history.getVotes(), countryId));
                    }
                }
            }
        }

        return list;
    }

    /**
     * Linear search that returns the first entry with the id, or null when none matches.
     */
    public static VotingResults getVotingResultsByCountryID(List<VotingResults> votingResults, int id) {
        for (VotingResults votingResult : votingResults) {
            if (votingResult.id == id) {
                return votingResult;
            }
        }

        return null;
    }

    /**
     * Counts pending meetings that need the player's attention and, as a side effect, resets the
     * base activity's isUnMeeting flag and sets it again if any counted meeting is a UN one. A
     * pending meeting counts when the player has not voted on a regular one, when the player is a
     * UN member (getMemberUN above 0) and has not voted on a UN one, or when a UN one targets the
     * player, voted or not.
     */
    public static int getCountMeetingNotVoting() {
        int count = 0;

        BaseActivity activity = GameEngineController.getBase();
        activity.isUnMeeting = false;
        ArrayList<Meeting> meetings = ModelController.getMeeting();

        int quantity = meetings.size();
        Meeting meeting;
        for (int i = 0; i < quantity; i++) {
            meeting = meetings.get(i);
            if ((meeting.getPlayerAgreed() == -1 && meeting.getState() == MeetingStateType.PENDING && meeting.getTypeUN() == null) ||
                    (meeting.getPlayerAgreed() == -1 && meeting.getState() == MeetingStateType.PENDING && meeting.getTypeUN() != null && ModelController.getPlayer().getMemberUN() > 0) ||
                    (meeting.getState() == MeetingStateType.PENDING && meeting.getTypeUN() != null && meeting.getTargetCountryId() == ModelController.getPlayer().getId())) {
                if (meeting.getTypeUN() != null) {
                    GameEngineController.getBase().isUnMeeting = true;
                }
                count++;
            }
        }

        return count;
    }

    /**
     * Closes voting on a pending meeting. daysToVote -1 keeps it out of getPendingMeetings, and
     * daysForHistory 365 starts the countdown that dayChangedEvent uses to remove it later.
     */
    public static void makeVoting(Meeting meeting) {
        meeting.setDaysToVote(-1);
        meeting.setDaysForHistory(365);

        // Records of annexed countries are dropped from the meeting and the change is persisted
        // before counting, so those countries have no say in the result.
        for (AnnexedCountry ac : ModelController.getAnnexed()) {
            MeetingHistory meetingsHistoryNull = meeting.getMeetingsHistoryNull(ac.getCountryId());
            if (meetingsHistoryNull != null) {
                meeting.deleteMeetingsHistory(meetingsHistoryNull);
                MeetingsHistoryRepository.update(meetingsHistoryNull);
            }
        }

        // Regular meetings freeze their votes only now; UN meetings already did at creation.
        if (meeting.getType() != null) {
            saveVotedMeetingHistory(meeting);
        }

        // The state is still PENDING while getVotes runs, so the count goes through the pending
        // branch of getVotingResults, where the records just saved override the computed votes. A
        // veto rejects the meeting whatever the count.
        if (!meeting.isVeto() && getVotes(meeting).isAccepted()) {
            meeting.setAccepted(1);
            meeting.setDaysToExpire(meeting.getTotalDays());
            // One-shot UN resolutions go straight to HISTORY even when they pass; their effect is
            // applied once below by setEffectsMeetingsTypeUN.
            if (meeting.getTypeUN() != null && (meeting.getTypeUN().equals(MeetingsTypeUN.CONDEMN) ||
                    meeting.getTypeUN().equals(MeetingsTypeUN.SUPPORT_STATE) ||
                    meeting.getTypeUN().equals(MeetingsTypeUN.MILITARY_INVASION))) {
                meeting.setState(MeetingStateType.HISTORY);
            } else {
                if (meeting.getType() != null && meeting.getType() == MeetingsType.EMBARGO_ARMY_BUILD &&
                        meeting.getTargetCountryId() != ModelController.getPlayer().getId()) {
                    Country country = ModelController.getCountryNull(meeting.getTargetCountryId());
                    if (country != null) {
                        CountriesController.updateCountryArmy(country);
                    }
                } else if (meeting.getType() == MeetingsType.PRODUCTION_RESTRICTED) {
                    for (Country country : ModelController.getCountry()) {
                        CountriesController.updateCountryResources(country);
                    }
                }
                meeting.setState(MeetingStateType.ACTIVE);
                // Unit build times are recalculated after the state becomes ACTIVE, so
                // getEmbargoArmyBuild already reports the new embargo against the player.
                if (meeting.getType() != null && meeting.getType() == MeetingsType.EMBARGO_ARMY_BUILD &&
                        meeting.getTargetCountryId() == ModelController.getPlayer().getId()) {
                    DraftController.updateUnitBuildingTime();
                    NuclearProgramController.updateUnitBuildingTime();
                }
            }
        } else {
            // accepted stores 1 for passed, 2 for vetoed and 0 for voted down; a rejected meeting
            // expires at once.
            if (meeting.isVeto()) {
                meeting.setAccepted(2);
            } else {
                meeting.setAccepted(0);
            }
            meeting.setDaysToExpire(0);
            meeting.setState(MeetingStateType.HISTORY);
        }

        if (meeting.getType() == null && meeting.getTypeUN() == null) return;

        if (meeting.getTypeUN() != null) {
            if (!meeting.isVeto() && meeting.isAcceptedMeeting()) {
                setEffectsMeetingsTypeUN(meeting);
            }
        }

        // A complete blockade that takes force cancels military actions. Against the player, every
        // action in DiplomacyController.getActions is cancelled. Against a bot, that country's
        // actions and its defensive alliance are cancelled. In both cases, any allied army with
        // the target as ally or as target is cancelled too.
        if (meeting.getTypeUN() == MeetingsTypeUN.COMPLETE_BLOCKADE && meeting.getState() == MeetingStateType.ACTIVE) {
            if (ModelController.getPlayer().getId() == meeting.getTargetCountryId()) {
                List<MilitaryAction> milActions = DiplomacyController.getActions();
                for (int i = 0; i < milActions.size(); i++) {
                    DiplomacyController.cancelMilitaryAction(milActions.get(i).getCountryId(), milActions.get(i).getType());
                }
            } else {
                DiplomacyController.cancelMilitaryActionsForCountry(meeting.getTargetCountryId());
                DiplomacyController.cancelMilitaryAction(meeting.getTargetCountryId(), MilitaryActionType.DEFENSIVE_ALLIANCE);
            }
            List<AlliedArmy> list = ModelController.getAlliedArmy();
            if (!list.isEmpty()) {
                for (AlliedArmy alliedArmy : list) {
                    if (alliedArmy.getAllyCountryId() == meeting.getTargetCountryId() || alliedArmy.getTargetCountryId() == meeting.getTargetCountryId()) {
                        AlliedArmyController.cancelMilitaryAction(alliedArmy);
                    }
                }
            }
        }

        // Only the player's own proposals produce a result message; a veto is reported as
        // DecisionType.NONE rather than as a rejection.
        if (meeting.getCountryId() == ModelController.getPlayer().getId()) {
            String typeName = meeting.getType() == null ? meeting.getTypeUN().name() : meeting.getType().name();
            DecisionType decision = meeting.isVeto() ? DecisionType.NONE : meeting.isAcceptedMeeting() ? DecisionType.AGREED : DecisionType.DISAGREED;

            MessagesController.addMessage(Message.
                    create(MessageType.MEETING_RESULT).
                    setId(meeting.getIdSave()).
                    setRes(typeName).
                    setDecisionBoolean(decision));

            MissionsController.updateMissionsAvailability(MissionType.VOTE.toString());
        }
    }

    /**
     * Freezes the current votes into MeetingHistory records. The player gets a record when
     * proposing or after voting, weighted by the player's votes for regular types or 1 for UN
     * ones. Each other voter with a Country record gets a new record with direction and attitude
     * 100 or 0 taken from getVotingResults. A voter that already has a record only has its weight
     * refreshed and persisted; its agreed flag and bribe attitude are kept.
     */
    public static void saveVotedMeetingHistory(Meeting meeting) {
        PlayerCountry player = ModelController.getPlayer();
        int i;
        Country country;
        // The player's record is added before getVotingResults runs, so that call already finds
        // it.
        if (meeting.getCountryId() == player.getId() || meeting.getPlayerAgreed() != -1) {
            MeetingHistory history = new MeetingHistory();
            history.setMeetingId(meeting.getIdSave());
            history.setCountryId(player.getId());
            history.setAgreed(meeting.getPlayerAgreed() == 1);

            if (meeting.getType() != null) {
                history.setVotes(player.getVotesNoDB().intValue());
            } else if (meeting.getTypeUN() != null) {
                history.setVotes(1);
            }

            meeting.addMeetingsHistory(history);
        }

        List<VotingResults> listVotes = getVotingResults(meeting);
        for (i = listVotes.size() - 1; i >= 0; i--) {
            country = ModelController.getCountryNull(listVotes.get(i).id);
            if (country != null) {
                MeetingHistory meetingsHistoryNull = meeting.getMeetingsHistoryNull(country.getId());
                if (meetingsHistoryNull == null) {
                    MeetingHistory history = new MeetingHistory();
                    history.setMeetingId(meeting.getIdSave());
                    history.setCountryId(country.getId());
                    history.setAgreed(listVotes.get(i).votes > 0);

                    if (meeting.getType() != null) {
                        history.setVotes(country.getVotesNoDB().intValue());
                    } else if (meeting.getTypeUN() != null) {
                        history.setVotes(1);
                    }
                    history.setAttitude(listVotes.get(i).votes > 0 ? 100 : 0);
                    meeting.addMeetingsHistory(history);
                } else {
                    if (meeting.getType() != null) {
                        meetingsHistoryNull.setVotes(country.getVotesNoDB().intValue());
                    } else if (meeting.getTypeUN() != null) {
                        meetingsHistoryNull.setVotes(1);
                    }

                    MeetingsHistoryRepository.update(meetingsHistoryNull);
                }
            }
        }

        // Annexed countries are removed last, since getVotingResults may have just created records
        // for them.
        for (AnnexedCountry ac : ModelController.getAnnexed()) {
            MeetingHistory meetingsHistoryNull = meeting.getMeetingsHistoryNull(ac.getCountryId());
            if (meetingsHistoryNull != null) {
                meeting.deleteMeetingsHistory(meetingsHistoryNull);
                MeetingsHistoryRepository.update(meetingsHistoryNull);
            }
        }

        MissionsController.updateMissionsAvailability(MissionType.VOTE.toString());
    }

    /**
     * Regular thresholds, compared with >= in makeRandomMeeting and getVotingResults.
     * INVASION_RESOLUTION drops from 75 to 20 when WarHistoryController.getWarsWithPlayer or
     * InvasionController.getPlayerUnderAttackTargetCountry reports true for the target. The switch
     * has no default, so every MeetingsType constant must be listed here or the code will not
     * compile.
     */
    public static int getMinRelationshipForType(MeetingsType type, int targetCountryId) {
        return switch (type) {
            case EMBARGO_ARMY_BUILD -> 60;
            case INVASION_RESOLUTION ->
                    WarHistoryController.getWarsWithPlayer(targetCountryId) || InvasionController.getPlayerUnderAttackTargetCountry(targetCountryId) ? 20 : 75;
            case NO_WARS -> 51;
            case EMBARGO_MUNITION_TRADE -> 40;
            case PRODUCTION_RESTRICTED -> 90;
        };
    }

    /**
     * UN thresholds; getVotingResults requires a relationship strictly above them, so CONDEMN
     * needs at least 51.
     */
    public static int getMinRelationshipForTypeUN(MeetingsTypeUN type) {
        return switch (type) {
            case CONDEMN -> 50;
            case SUPPORT_STATE -> 60;
            case MARINE_BLOCKADE -> 70;
            case ECONOMIC_BLOCKADE -> 80;
            case COMPLETE_BLOCKADE -> 90;
            case MILITARY_INVASION -> 95;
        };
    }

    /**
     * Regular meetings still open for voting: makeVoting sets daysToVote to -1, which excludes
     * them here.
     */
    public static List<Meeting> getPendingMeetings() {
        List<Meeting> list = new ArrayList<>();
        ArrayList<Meeting> meetings = ModelController.getMeeting();

        int quantity = meetings.size();
        Meeting meeting;
        for (int i = 0; i < quantity; i++) {
            meeting = meetings.get(i);
            if (meeting.getType() != null && meeting.getDaysToVote() >= 0 &&
                    meeting.getState() != MeetingStateType.HISTORY) {
                list.add(meetings.get(i));
            }
        }

        return list;
    }

    public static List<Meeting> getPendingMeetingsUN() {
        List<Meeting> list = new ArrayList<>();
        ArrayList<Meeting> meetings = ModelController.getMeeting();

        int quantity = meetings.size();
        Meeting meeting;
        for (int i = 0; i < quantity; i++) {
            meeting = meetings.get(i);
            if (meeting.getTypeUN() != null && meeting.getDaysToVote() >= 0 &&
                    meeting.getState() != MeetingStateType.HISTORY) {
                list.add(meetings.get(i));
            }
        }

        return list;
    }

    /**
     * True when the country already has an open UN proposal of its own; makeRandomMeetingUN uses
     * this to allow each bot one pending proposal at a time.
     */
    public static boolean isPendingMeetingsUNFromCountry(int countryId) {
        List<Meeting> meetings = getPendingMeetingsUN();
        for (Meeting meeting : meetings) {
            if (meeting.getCountryId() == countryId) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPendingMeetingsUNAgainstCountry(int countryId) {
        List<Meeting> meetings = getPendingMeetingsUN();
        for (Meeting meeting : meetings) {
            if (meeting.getTargetCountryId() == countryId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passed regular meetings with days left and not in HISTORY; unlike the UN version below, the
     * state is not required to be ACTIVE.
     */
    public static List<Meeting> getActiveMeetings() {
        List<Meeting> list = new ArrayList<>();
        ArrayList<Meeting> meetings = ModelController.getMeeting();

        int quantity = meetings.size();
        Meeting meeting;
        for (int i = 0; i < quantity; i++) {
            meeting = meetings.get(i);
            if (meeting.getType() != null && meeting.isAcceptedMeeting() &&
                    meeting.getDaysToExpire() > 0 &&
                    meeting.getState() != MeetingStateType.HISTORY) {
                list.add(meetings.get(i));
            }
        }

        return list;
    }

    public static List<Meeting> getActiveMeetingsUN() {
        List<Meeting> list = new ArrayList<>();
        ArrayList<Meeting> meetings = ModelController.getMeeting();

        int quantity = meetings.size();
        Meeting meeting;
        for (int i = 0; i < quantity; i++) {
            meeting = meetings.get(i);
            if (meeting.getTypeUN() != null && meeting.isAcceptedMeeting() &&
                    meeting.getState() == MeetingStateType.ACTIVE &&
                    meeting.getDaysToExpire() > 0) {
                list.add(meetings.get(i));
            }
        }

        return list;
    }

    /**
     * Sorted by daysForHistory descending. Since the countdown starts at 365 when voting ends, the
     * most recently closed meetings come first.
     */
    public static List<Meeting> getHistoryMeetings() {
        List<Meeting> list = new ArrayList<>();
        ArrayList<Meeting> meetings = ModelController.getMeeting();

        int quantity = meetings.size();
        Meeting meeting;
        for (int i = 0; i < quantity; i++) {
            meeting = meetings.get(i);
            if (meeting.getType() != null && meeting.getState() == MeetingStateType.HISTORY) {
                list.add(meetings.get(i));
            }
        }

        Collections.sort(list, (o1, o2)
                -> new BigDecimal(o2.getDaysForHistory()).compareTo(new BigDecimal(o1.getDaysForHistory())));

        return list;
    }

    public static List<Meeting> getHistoryMeetingsUN() {
        List<Meeting> list = new ArrayList<>();
        ArrayList<Meeting> meetings = ModelController.getMeeting();

        int quantity = meetings.size();
        Meeting meeting;
        for (int i = 0; i < quantity; i++) {
            meeting = meetings.get(i);
            if (meeting.getTypeUN() != null && meeting.getState() == MeetingStateType.HISTORY) {
                list.add(meetings.get(i));
            }
        }

        Collections.sort(list, (o1, o2)
                -> new BigDecimal(o2.getDaysForHistory()).compareTo(new BigDecimal(o1.getDaysForHistory())));

        return list;
    }

    /**
     * Reports only an embargo currently in force; compare isEmbargoArmyBuild below, which also
     * counts pending ones.
     */
    public static boolean getEmbargoArmyBuild(int countryId) {
        ArrayList<Meeting> meetings = ModelController.getMeeting();
        for (int i = meetings.size() - 1; i >= 0; i--) {
            if (meetings.get(i).getState() == MeetingStateType.ACTIVE &&
                    meetings.get(i).getType() == MeetingsType.EMBARGO_ARMY_BUILD &&
                    meetings.get(i).getTargetCountryId() == countryId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks whether an army build embargo against the country is pending or active.
     * @param countryId The country for which the embargo is being considered
     * @return True if such an embargo meeting is not yet in history.
     */
    public static boolean isEmbargoArmyBuild(int countryId){
        ArrayList<Meeting> meetings = ModelController.getMeeting();
        for (int i = meetings.size() - 1; i >= 0; i--) {
            if (meetings.get(i).getState() != MeetingStateType.HISTORY &&
                    meetings.get(i).getType() == MeetingsType.EMBARGO_ARMY_BUILD &&
                    meetings.get(i).getTargetCountryId() == countryId) {
                return true;
            }
        }

        return false;
    }

    public static boolean isNoWars() {
        ArrayList<Meeting> meetings = ModelController.getMeeting();
        for (int i = meetings.size() - 1; i >= 0; i--) {
            if (meetings.get(i).getState() == MeetingStateType.ACTIVE &&
                    meetings.get(i).getType() == MeetingsType.NO_WARS) {
                return true;
            }
        }

        return false;
    }

    public static boolean getInvasionResolution(int countryId) {
        ArrayList<Meeting> meetings = ModelController.getMeeting();
        for (int i = meetings.size() - 1; i >= 0; i--) {
            if (meetings.get(i).getState() == MeetingStateType.ACTIVE &&
                    meetings.get(i).getType() == MeetingsType.INVASION_RESOLUTION &&
                    meetings.get(i).getTargetCountryId() == countryId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the longest remaining NO_WARS meeting when several overlap; an empty string means none
     * is active.
     */
    public static String getNoWarsEndDate() {
        int maxDays = 0;
        ArrayList<Meeting> meetings = ModelController.getMeeting();
        for (int i = meetings.size() - 1; i >= 0; i--) {
            if (meetings.get(i).getState() == MeetingStateType.ACTIVE &&
                    meetings.get(i).getType() == MeetingsType.NO_WARS &&
                    meetings.get(i).getDaysToExpire() > maxDays) {
                maxDays = meetings.get(i).getDaysToExpire();
            }
        }

        if (maxDays == 0) {
            return "";
        }

        return CalendarController.getFormatTime(maxDays);
    }

    /**
     * Product names match without regard to case; a null name or a meeting without a resource
     * never matches.
     */
    public static boolean getProductionRestricted(String productName) {
        ArrayList<Meeting> meetings = ModelController.getMeeting();

        if (productName == null) {
            return false;
        }

        for (int i = meetings.size() - 1; i >= 0; i--) {
            if (meetings.get(i).getState() == MeetingStateType.ACTIVE &&
                    meetings.get(i).getType() == MeetingsType.PRODUCTION_RESTRICTED &&
                    meetings.get(i).getResourceType() != null && meetings.get(i).getResourceType().equalsIgnoreCase(productName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Titles go through a HashSet, so duplicates across meetings collapse to one entry and the
     * returned order is not defined.
     */
    public static List<String> getProductionRestrictedProductNames() {
        Set<String> meetingsSet = new HashSet<>();

        ArrayList<Meeting> meetings = ModelController.getMeeting();
        for (Meeting meeting : meetings) {
            String productName = meeting.getResourceType();
            if (meeting.getState() == MeetingStateType.ACTIVE && meeting.getType() == MeetingsType.PRODUCTION_RESTRICTED &&
                    productName != null) {
                meetingsSet.add(StringsFactory.getFossilDomesticTitle(productName));
            }
        }

        return new ArrayList<>(meetingsSet);
    }

    public static boolean getEmbargoMunitionTrade(int countryId) {
        ArrayList<Meeting> meetings = ModelController.getMeeting();
        for (int i = meetings.size() - 1; i >= 0; i--) {
            if (meetings.get(i).getTargetCountryId() == countryId &&
                    meetings.get(i).getType() == MeetingsType.EMBARGO_MUNITION_TRADE &&
                    meetings.get(i).getState() == MeetingStateType.ACTIVE) {
                return true;
            }
        }

        return false;
    }

    public static boolean isCountryUnderCompleteBlockade(int countryId) {
        ArrayList<Meeting> meetings = ModelController.getMeeting();
        for (int i = meetings.size() - 1; i >= 0; i--) {
            if (meetings.get(i).getState() == MeetingStateType.ACTIVE &&
                    meetings.get(i).getTypeUN() == MeetingsTypeUN.COMPLETE_BLOCKADE &&
                    meetings.get(i).getTargetCountryId() == countryId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Takes the latest end among active munition-trade embargoes on the country; when there is
     * none, 0 days is passed to getAfterCurrentTime.
     */
    public static String getEmbargoFinishDate(int countryId) {
        int maxDays = 0;
        ArrayList<Meeting> meetings = ModelController.getMeeting();
        for (int i = meetings.size() - 1; i >= 0; i--) {
            if (meetings.get(i).getTargetCountryId() == countryId &&
                    meetings.get(i).getState() == MeetingStateType.ACTIVE &&
                    meetings.get(i).getType() == MeetingsType.EMBARGO_MUNITION_TRADE &&
                    maxDays < meetings.get(i).getDaysToExpire()) {
                maxDays = meetings.get(i).getDaysToExpire();
            }
        }

        return DateFormatHelper.formatDate(CalendarController.getAfterCurrentTime(maxDays));
    }

    /**
     * Sets one country's vote on the meeting. Its weight is the country's own votes for regular
     * types and 1 for UN ones. An existing record keeps its weight and only changes direction and
     * attitude. The country is looked up before the record, so countryId must name an existing
     * Country.
     */
    public static void bribeCountry(Meeting meeting, int countryId, boolean isAgreed) {
        Country country = ModelController.getCountryNull(countryId);
        MeetingHistory meetingsHistoryNull = meeting.getMeetingsHistoryNull(countryId);

        // Attitude 101 / -1 marks a vote bought for / against the resolution
        if (meetingsHistoryNull == null) {
            MeetingHistory history = new MeetingHistory();
            history.setMeetingId(meeting.getIdSave());
            history.setCountryId(country.getId());
            history.setAgreed(isAgreed);
            if (meeting.getType() != null) {
                history.setVotes(country.getVotesNoDB().intValue());
            } else if (meeting.getTypeUN() != null) {
                history.setVotes(1);
            }
            history.setAttitude(isAgreed ? 101 : -1);
            meeting.addMeetingsHistory(history);
        } else {
            meetingsHistoryNull.setAgreed(isAgreed);
            meetingsHistoryNull.setAttitude(isAgreed ? 101 : -1);
            meeting.addMeetingsHistory(meetingsHistoryNull);
        }
    }

    /**
     * Same as the overload above, but the caller supplies the weight, and the player's own id is
     * ignored.
     */
    public static void bribeCountry(Meeting meeting, int countryId, int countryVotes, boolean isAgreed) {
        if (countryId == PlayerCountry.getPlayerCountryId()) {
            return;
        }
        MeetingHistory meetingsHistoryNull = meeting.getMeetingsHistoryNull(countryId);

        if (meetingsHistoryNull == null) {
            MeetingHistory history = new MeetingHistory();
            history.setMeetingId(meeting.getIdSave());
            history.setCountryId(countryId);
            history.setAgreed(isAgreed);
            if (meeting.getType() != null) {
                history.setVotes(countryVotes);
            } else if (meeting.getTypeUN() != null) {
                history.setVotes(1);
            }
            history.setAttitude(isAgreed ? 101 : -1);
            meeting.addMeetingsHistory(history);
        } else {
            meetingsHistoryNull.setAgreed(isAgreed);
            meetingsHistoryNull.setAttitude(isAgreed ? 101 : -1);
            meeting.addMeetingsHistory(meetingsHistoryNull);
        }
    }

    /**
     * Bribe coefficients for regular types are multiples of 1.84: munition trade 1×, invasion and
     * production 2× (3.68), no wars and army-build embargo 3× (5.52). The switch needs a non-null
     * type.
     */
    public static double getBribeCoefByType(Meeting meeting) {
        return switch (meeting.getType()) {
            case INVASION_RESOLUTION, PRODUCTION_RESTRICTED -> 3.68;
            case NO_WARS, EMBARGO_ARMY_BUILD -> 5.52;
            case EMBARGO_MUNITION_TRADE -> 1.84;
        };
    }

    /**
     * Shows only the first active complete blockade on the player; it passes -1 as the country id.
     */
    public static void showDialogPlayerUnderCompleteBlockade() {
        List<Meeting> meetings = getActiveMeetingsUN();
        String message = GameEngineController.getString(R.string.meetings_player_under_complete_blockade);
        for (Meeting meeting : meetings) {
            if (meeting.getTypeUN() == MeetingsTypeUN.COMPLETE_BLOCKADE &&
                    meeting.getTargetCountryId() == PlayerCountry.getPlayerCountryId()) {
                configureDialogCompleteBlockade(message, CalendarController.getFormatTime(meeting.getDaysToExpire()), -1);
                return;
            }
        }
    }

    public static void showDialogBotUnderCompleteBlockade(int countryId) {
        List<Meeting> meetings = getActiveMeetingsUN();
        String message = GameEngineController.getString(R.string.meetings_country_under_complete_blockade);
        for (int i = meetings.size() - 1; i >= 0; i--) {
            if (meetings.get(i).getTypeUN() == MeetingsTypeUN.COMPLETE_BLOCKADE &&
                    meetings.get(i).getTargetCountryId() == countryId) {

                configureDialogCompleteBlockade(message, CalendarController.getFormatTime(meetings.get(i).getDaysToExpire()), countryId);
                return;
            }
        }
    }

    /**
     * Looks for a complete blockade the player proposed against countryId and passes the result to
     * HighlightController when the dialog is confirmed. The flag is copied into a final local
     * because the lambda can only capture effectively final variables.
     */
    private static void configureDialogCompleteBlockade(String message, String timeDisplay, int countryId) {
        List<Meeting> meetings = ModelController.getMeetingByCountry(PlayerCountry.getPlayerCountryId());
        String secondMessage = timeDisplay;
        boolean matchFound = false;
        for (Meeting meeting : meetings) {
            if (meeting.getTypeUN() == MeetingsTypeUN.COMPLETE_BLOCKADE &&
                    meeting.getCountryId() == PlayerCountry.getPlayerCountryId() &&
                    meeting.getTargetCountryId() == countryId) {
                matchFound = true;
                break;
            }
        }

        boolean finalMatchFound = matchFound;
        GameEngineController.onEvent(new PersonageDateDialog(), new BundleUtil()
                .res(PersonageRacesType.getDiplomat())
                .mes(message)
                .mesTwo(secondMessage)
                .no(R.string.war_end_dialog_btn_title_dismiss)
                .yes(R.string.meetings_info_btn_cancel_proposal)
                .confirm(StorageListener.put(() -> {
                    HighlightController.onResourceClicked(MeetingsTypeUN.COMPLETE_BLOCKADE, finalMatchFound, PlanetType.EARTH, 0);
                }))
                .get());
    }

    /**
     * Edits the given list in place and returns it: countries under a complete blockade are
     * removed unless they have a trade agreement.
     */
    public static List<Country> filterCompleteBlockade(List<Country> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (isUnderBlockade(list.get(i).getId(), MeetingsTypeUN.COMPLETE_BLOCKADE)) {
                if (list.get(i).getAssets().getHasTradeAgreement() != 1) {
                    list.remove(i);
                }
            }
        }
        return list;
    }

    /**
     * Stricter than filterCompleteBlockade: any blockaded country is removed even with an
     * agreement, and so is any country without one.
     */
    public static List<Country> filterNoTradeAgreementsOrUnderBlockade(List<Country> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (isUnderBlockade(list.get(i).getId(), MeetingsTypeUN.COMPLETE_BLOCKADE) ||
                    list.get(i).getAssets().getHasTradeAgreement() != 1) {
                list.remove(i);
            }
        }
        return list;
    }

    /**
     * Checks only UN meetings that have passed, are ACTIVE and have days left, as returned by
     * getActiveMeetingsUN.
     */
    public static boolean isUnderBlockade(int countryId, MeetingsTypeUN type) {
        List<Meeting> meetings = getActiveMeetingsUN();
        for (int i = meetings.size() - 1; i >= 0; i--) {
            if (meetings.get(i).getTypeUN() == type &&
                    meetings.get(i).getTargetCountryId() == countryId) {
                return true;
            }
        }
        return false;
    }

    public static void configureDialogUnavailableSea() {
        GameEngineController.onEvent(new BasePersonageDialogOneButton(), new BundleUtil()
                .bool(false)
                .res(PersonageRacesType.getDiplomat())
                .mes(R.string.countries_sea_access)
                .yes(R.string.war_end_dialog_btn_title_dismiss)
                .get());
    }


    public static void configureDialogUnavailableCristalMine() {
            GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                .bool(false)
                .res(PersonageRacesType.getDiplomat())
                .mes(R.string.meetings_country_unavailable_cristal_mine)
                .no(R.string.war_end_dialog_btn_title_dismiss)
                .yes(R.string.countries_go)
                .confirm(StorageListener.put(() -> {
                    // The research screen is opened through TimerController.post rather than
                    // directly inside the confirm callback.
                    TimerController.post(() -> GameEngineController.getBase().openBigResearch(BigResearchGdxType.ECONOMY_GDX, BigResearchType.ECONOMY_FIVE_EXPLORATION_OF_ANTARCTICA));
                }))
                .get());
    }

    /**
     * Bribe cost per UN vote, rising with severity from 10 for CONDEMN to 40 for
     * MILITARY_INVASION.
     */
    public static int getCostBribeByTypeUN(Meeting meeting) {
        return switch (meeting.getTypeUN()) {
            case MILITARY_INVASION -> 40;
            case COMPLETE_BLOCKADE -> 35;
            case ECONOMIC_BLOCKADE -> 25;
            case MARINE_BLOCKADE -> 20;
            case SUPPORT_STATE -> 15;
            case CONDEMN -> 10;
        };
    }

    /**
     * Maps a draw to a resolution by descending thresholds, each strictly greater than. For
     * example, 960 gives MILITARY_INVASION, 720 MARINE_BLOCKADE, 650 ECONOMIC_BLOCKADE, 301
     * SUPPORT_STATE, and 300 or below CONDEMN.
     */
    private static MeetingsTypeUN getRandomMeetingUN(int chance) {
        final MeetingsTypeUN resolution;
        if (chance > 950) {
            resolution = MeetingsTypeUN.MILITARY_INVASION;
        } else if (chance > 900) {
            resolution = MeetingsTypeUN.COMPLETE_BLOCKADE;
        } else if (chance > 700) {
            resolution = MeetingsTypeUN.MARINE_BLOCKADE;
        } else if (chance > 600) {
            resolution = MeetingsTypeUN.ECONOMIC_BLOCKADE;
        } else if (chance > 300) {
            resolution = MeetingsTypeUN.SUPPORT_STATE;
        } else {
            resolution = MeetingsTypeUN.CONDEMN;
        }

        return resolution;
    }

    private static void setEffectsMeetingsTypeUN(Meeting meeting) {
        final MeetingsTypeUN resolution = meeting.getTypeUN();
        final int playerId = ModelController.getPlayer().getId();
        final int myNeighborCountryId = meeting.getCountryId();
        final int peaceTreatyCountryId = meeting.getTargetCountryId();
        switch (resolution) {
            // For the same resolution the two helpers get opposite signs: CONDEMN passes 10 to
            // decRelationAllCountries when the player is the target, but -10 to decRelationCountry
            // for a bot. SUPPORT_STATE mirrors this with -10 and +10. The bot branch also archives
            // the signed change itself.
            case CONDEMN:
                if (peaceTreatyCountryId == playerId) {
                    DiplomacyController.decRelationAllCountries(10, -1, CountryRelationModifierChangeType.COUNTRY_CONDEMNED_BY_UNSC, peaceTreatyCountryId);
                } else {
                    CountriesController.decRelationCountry(peaceTreatyCountryId, -10);
                    CountryRelationshipStatisticController.addRelationshipArchiveItem(peaceTreatyCountryId, -10, CountryRelationModifierChangeType.COUNTRY_CONDEMNED_BY_UNSC, peaceTreatyCountryId);
                }
                break;
            case SUPPORT_STATE:
                if (peaceTreatyCountryId == playerId) {
                    DiplomacyController.decRelationAllCountries(-10, -1, CountryRelationModifierChangeType.COUNTRY_RECEIVED_SUPPORT_BY_UNSC, peaceTreatyCountryId);
                } else {
                    CountriesController.decRelationCountry(peaceTreatyCountryId, +10);
                    CountryRelationshipStatisticController.addRelationshipArchiveItem(peaceTreatyCountryId, 10, CountryRelationModifierChangeType.COUNTRY_RECEIVED_SUPPORT_BY_UNSC, peaceTreatyCountryId);
                }
                break;
            case COMPLETE_BLOCKADE:
                // Against the player, the assets of every country are cleared: peace treaty,
                // defensive alliance, trade agreement and research contract. Wherever a trade
                // agreement existed, the TUTORIAL_TUTORIAL_TRADE flag is set to -1, and the
                // mission may then be removed.
                if (peaceTreatyCountryId == playerId) {
                    List<Country> countries = ModelController.getCountry();
                    for (Country country : countries) {
                        DiplomacyAssets assets = ModelController.getAssets(country.getId());
                        assets.setPeaceTreatyTerm(0);
                        assets.setHasDefensiveAlliance(0);
                        if (assets.getHasTradeAgreement() == 1) {
                            Shared.putInt(MissionType.TUTORIAL_TUTORIAL_TRADE.name(), -1);
                        }
                        assets.setHasTradeAgreement(0);
                        assets.setHasResearchContract(0);
                        UpdatesListener.update(MilitaryActionsUpdated.class);
                        UpdatesListener.updateCountryInfoAndMenuItems();
                    }
                    MissionsController.deleteMissionIfUnavailable(MissionType.TUTORIAL_TUTORIAL_TRADE);
                } else {
                    // Against a bot, only that country's assets are cleared, including any pending
                    // defensive alliance request days.
                    DiplomacyAssets assets = ModelController.getAssets(peaceTreatyCountryId);
                    assets.setPeaceTreatyTerm(0);
                    assets.setHasDefensiveAlliance(0);
                    assets.setDefensiveAllianceRequestDays(0);
                    if (assets.getHasTradeAgreement() == 1) {
                        Shared.putInt(MissionType.TUTORIAL_TUTORIAL_TRADE.name(), -1);
                    }
                    assets.setHasTradeAgreement(0);
                    assets.setHasResearchContract(0);
                    UpdatesListener.update(MilitaryActionsUpdated.class);
                    UpdatesListener.updateCountryInfoAndMenuItems();
                    MissionsController.deleteMissionIfUnavailable(MissionType.TUTORIAL_TUTORIAL_TRADE);
                }
                break;
            case MILITARY_INVASION:
                // Economic and marine blockades have no immediate effect here; they act through
                // blockadeEffect while ACTIVE.
                InvasionController.makeUnitedUNArmy(myNeighborCountryId, peaceTreatyCountryId);
                break;
        }
    }

    /**
     * Adds up resource penalties from active UN blockades on the country: -0.5 for each economic
     * and -0.25 for each marine blockade. Both together give -0.75, and two economic blockades
     * give -1.0.
     */
    public static double blockadeEffect(int countryId) {
        double resources;
        resources = 0.;
        List<Meeting> meetings = getActiveMeetingsUN();
        for (Meeting meeting : meetings) {
            if (meeting.getTypeUN() == MeetingsTypeUN.ECONOMIC_BLOCKADE &&
                    meeting.getTargetCountryId() == countryId) {
                resources -= 0.5;
            }
            if (meeting.getTypeUN() == MeetingsTypeUN.MARINE_BLOCKADE &&
                    meeting.getTargetCountryId() == countryId) {
                resources -= 0.25;
            }
        }
        return resources;
    }

    /**
     * Scales the bribe cost by blockade severity: marine 1×, economic 2×, complete 3×. With
     * costBribe 100 a complete blockade costs 300. Other types, or a string that
     * MeetingsTypeUN.fromString does not resolve, cost zero.
     */
    public static BigDecimal getCostCancelResolution(String sType, BigDecimal costBribe) {
        MeetingsTypeUN meetingsTypeUN = MeetingsTypeUN.fromString(sType);

        if (meetingsTypeUN == null) {
            return BigDecimal.ZERO;
        }

        KievanLog.main("MeetingsController -> getCostCancelResolution " + meetingsTypeUN);
        switch (meetingsTypeUN) {
            case MARINE_BLOCKADE -> {
                return costBribe;
            }
            case ECONOMIC_BLOCKADE -> {
                return costBribe.multiply(BigDecimal.valueOf(2));
            }
            case COMPLETE_BLOCKADE -> {
                return costBribe.multiply(BigDecimal.valueOf(3));
            }
            default -> {
                return BigDecimal.ZERO;
            }
        }
    }

    /**
     * Returns the index of the first country whose getMemberUN is not 2. It also returns 0 when no
     * such country exists or the list is empty, so a 0 result does not tell these cases from a
     * real first match. Every element must be a BaseCountry for the cast.
     */
    public static int getFirstNotPermanentMemberUN(List<? extends Territory> countries) {
        for (int i = 0; i < countries.size(); i++) {
            if (((BaseCountry) countries.get(i)).getMemberUN() != 2) {
                return i;
            }
        }
        return 0;
    }
}
