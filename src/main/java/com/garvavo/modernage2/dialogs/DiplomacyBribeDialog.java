/*
 * Shows a confirmation for bribing either one country or a whole group of voters in a meeting,
 * then performs the bribe when the player confirms. onCreateView reads the country id and meeting
 * id from the arguments. It binds the meeting, the country or group, the vote count and the price,
 * and colours the price red when the player can't cover it. Regular meetings are priced in gold
 * from votes, a per-meeting coefficient and relations, while UN meetings are priced in crystals
 * per vote. On confirmation the dialog dismisses itself and rechecks the meeting state. It then
 * hands the payment to GemsInstantController with a callback that re-reads the voting results
 * before bribing and publishing a MeetingsUpdated update.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.MeetingsBribeAdapter;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MeetingStateType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Meeting;
import com.garvavo.modernage2.models.MeetingHistory;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.VotingResults;
import com.garvavo.modernage2.updated.MeetingsUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

public class DiplomacyBribeDialog extends BaseDialog {
    private OpenSansTextView countryName;
    private OpenSansTextView meetingTitle;
    private OpenSansTextView meetingDescription;
    private ImageView meetingIcon;
    private ImageView costIcon;
    private OpenSansTextView votesValue;
    private ImageView leftFlag;
    private ImageView rightFlag;
    private OpenSansTextView costCount;
    /**
     * Loaded from the idMeeting argument; every bind and bribe method dereferences it, so
     * onCreateView dismisses before any of them run when it is null.
     */
    private Meeting meeting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(420, 290),
                R.layout.dialog_diplomacy_bribe);

        // isCountryViewNull also sets countryId and country as a side effect, and both are read by
        // every later step.
        if (isCountryViewNull(arguments)) {
            return view;
        }

        if (arguments != null) {
            // A missing idMeeting reads as 0 through Bundle.getInt, and the lookup then decides
            // whether such a meeting exists.
            int meetingId = arguments.getInt("idMeeting");
            meeting = ModelController.getMeetingNull(meetingId);
        }

        if (meeting == null) {
            dismiss();
            return view;
        }

        if (BundleUtil.isMultiply(arguments)) {
            baseDialog.setBackgroundColor(GameEngineController.getColor(R.color.color_black_transparent));
        }

        ImageView imageView = view.findViewById(R.id.infoVotesImage);
        imageView.getDrawable().clearColorFilter();

        countryName = view.findViewById(R.id.countryName);
        meetingTitle = view.findViewById(R.id.typeName);
        meetingDescription = view.findViewById(R.id.typeNameLineTwo);
        meetingIcon = view.findViewById(R.id.typeDraftImage);
        costIcon = view.findViewById(R.id.costIcon);
        votesValue = view.findViewById(R.id.infoVotesNumber);
        leftFlag = view.findViewById(R.id.leftFlag);
        rightFlag = view.findViewById(R.id.rightFlag);
        costCount = view.findViewById(R.id.costCount);

        // Fetched once here for the displayed totals; the group bribe path fetches the results
        // again at click time.
        List<VotingResults> votingResults = MeetingsController.getVotingResults(meeting);

        bindMeetingData();

        BigDecimal cost;

        if (isAllCountries()) {
            bindAllCountriesNameAndFlag();
            int votes = getAllCountriesVotes(votingResults);
            bindVotes(votes);
            cost = getAllCountriesCost(votingResults, votes);
        } else {
            bindCountryNameAndFlag();
            bindCountryVotes();
            cost = getCountryCost();
        }

        bindCost(cost);

        setTextYesNoButton(R.string.cancel, R.string.title_bribe);
        yesButton.setPadding(0,0,0,0);

        // Only the single-country path charges this captured price; the all-countries path
        // recomputes votes and cost when clicked, so its charge can differ from the shown one if
        // voting changed meanwhile.
        final BigDecimal shownCost = cost;
        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Dismisses first, so the early returns in the bribe methods leave no dialog open.
                dismiss();

                if (isAllCountries()) {
                    bribeAllCountries();
                } else {
                    bribeCountry(shownCost);
                }
            }
        });

        return view;
    }

    private void bindCost(BigDecimal cost) {
        // Crystals only for a UN meeting with no regular type; anything else, including a meeting
        // with neither type, is priced in gold, matching the gems or money icon chosen in
        // bindMeetingData.
        FossilBuildingType costType = meeting.getType() == null && meeting.getTypeUN() != null
                ? FossilBuildingType.CRISTAL : FossilBuildingType.GOLD;
        // Tints red only when the cost is strictly greater than the holdings; an equal amount
        // counts as affordable, and the price is shown either way.
        if (cost.compareTo(ModelController.getPlayer().getResourcesByType(costType)) > 0) {
            costCount.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        }

        costCount.setText(NumberHelp.get(cost));
    }

    @Override
    protected boolean isCountryViewNull(Bundle arguments) {
        countryId = BundleUtil.getCountryId(arguments);

        // Sentinel ids have no country record, so the lookup is skipped and country stays unset;
        // only the all-countries methods run in that case.
        if (isAllCountries()) {
            return false;
        }

        country = ModelController.getCountryNull(countryId);
        if (country == null) {
            dismiss();
            return true;
        }

        return false;
    }

    // -200: all countries with positive votes, -300: all countries with negative votes
    private boolean isAllCountries() {
        return countryId == MeetingsBribeAdapter.ALL_COUNTRIES_AGREE_ID
                ||  countryId == MeetingsBribeAdapter.ALL_COUNTRIES_DISAGREE_ID;
    }

    /**
     * Sums the signed votes of every selected country and returns the magnitude. isSelected keeps
     * only positive votes for the agree id and only negative ones for the disagree id, so the sum
     * has one sign; for example, disagree with votes -3 and -2 gives -5, returned as 5.
     */
    private int getAllCountriesVotes(List<VotingResults> votingResults) {
        int votes = 0;

        for (VotingResults votingResult : votingResults) {
            boolean selected = isSelected(votingResult);
            if (selected) {
                votes += votingResult.votes;
            }
        }

        return Math.abs(votes);
    }

    /**
     * A country counts toward a group bribe only if it isn't the player, the meeting's target or
     * the meeting's own country, isn't at war with the player, and its vote sign matches the
     * chosen group; zero votes match neither group.
     */
    private boolean isSelected(VotingResults votingResult) {
        return votingResult.id != PlayerCountry.getPlayerCountryId()
                && votingResult.id != meeting.getTargetCountryId()
                && votingResult.id != meeting.getCountryId()
                && !InvasionController.isPlayerInWarWithCountry(votingResult.id)
                && (votingResult.votes > 0 && countryId == MeetingsBribeAdapter.ALL_COUNTRIES_AGREE_ID
                    || votingResult.votes < 0 && countryId == MeetingsBribeAdapter.ALL_COUNTRIES_DISAGREE_ID);
    }

    private void bindVotes(int votes) {
        votesValue.setText(NumberHelp.get(votes));
    }

    /**
     * A regular meeting shows the country's own vote weight; a UN meeting always shows one vote,
     * matching the single-vote UN price. With neither type the field keeps its inflated text.
     */
    private void bindCountryVotes() {
        if (meeting.getType() != null) {
            votesValue.setText(String.valueOf(country.getVotesNoDB()));
        } else if (meeting.getTypeUN() != null) {
            votesValue.setText(String.valueOf(1));
        }
    }

    private BigDecimal getAllCountriesCost(List<VotingResults> votingResults, int votes) {
        if (meeting.getType() != null) {
            return getMeetingAllCountriesCost(votingResults);
        } else if (meeting.getTypeUN() != null) {
            return getMeetingUnAllCountriesCost(votes);
        }

        return BigDecimal.ZERO;
    }

    /**
     * Adds getCost for each selected country using its absolute vote count. Countries with no
     * entry in the relations map are skipped before the selection test, so they add nothing to the
     * price even though getAllCountriesVotes still counts their votes.
     */
    private BigDecimal getMeetingAllCountriesCost(List<VotingResults> votingResults) {
        Map<Integer, Double> relations = ModelController.getCountriesRelations();
        BigDecimal cost = BigDecimal.ZERO;

        for (VotingResults votingResult : votingResults) {
            BigDecimal votes = BigDecimal.valueOf(Math.abs(votingResult.votes));

            Double relationship = relations.get(votingResult.id);
            if (relationship == null) {
                continue;
            }

            BigDecimal calculatedCost = getCost(votes, relationship);

            if (isSelected(votingResult)) {
                cost = cost.add(calculatedCost);
            }
        }

        return cost;
    }

    /**
     * Computes ((votes × meeting coefficient × (101 − relationship)) + 1) × COST_BRIBE_UN,
     * truncated toward zero, so warmer relations cost less. Example: 3 votes, coefficient 2,
     * relationship 91 gives 3 × 2 × 10 = 60, plus 1 is 61, and a multiplier of 5 makes 305.
     */
    private BigDecimal getCost(BigDecimal votes, double relationship) {
        return votes.multiply(BigDecimal.valueOf(MeetingsController.getBribeCoefByType(meeting)))
                .multiply(BigDecimal.valueOf(101 - relationship))
                .add(BigDecimal.ONE)
                .multiply(BigDecimal.valueOf(ABTestingController.COST_BRIBE_UN))
                .setScale(0, RoundingMode.DOWN);
    }

    /**
     * Per-vote UN price times the security council multiplier times votes, multiplied as doubles
     * and then truncated; 2 votes at a price of 10 with a multiplier of 3 cost 60.
     */
    private BigDecimal getMeetingUnAllCountriesCost(int votes) {
        return BigDecimal.valueOf(
                MeetingsController.getCostBribeByTypeUN(meeting)
                        * ABTestingController.COST_BRIBE_UN_SECURITY_COUNCIL
                        * votes
        ).setScale(0, RoundingMode.DOWN);
    }

    /**
     * Single-country price: the regular formula on that country's votes and relationship, or the
     * UN formula with one vote; zero when the meeting has neither type.
     */
    private BigDecimal getCountryCost() {
        if (meeting.getType() != null) {
            return getCost(country.getVotesNoDB(), country.getRelationship());
        } else if (meeting.getTypeUN() != null) {
            return BigDecimal.valueOf(MeetingsController.getCostBribeByTypeUN(meeting)
                    * ABTestingController.COST_BRIBE_UN_SECURITY_COUNCIL
            ).setScale(0, RoundingMode.DOWN);
        }

        return BigDecimal.ZERO;
    }

    @Override
    public BaseDialogType getType(){
        return BaseDialogType.MULTIPLY;
    }

    private void bindAllCountriesNameAndFlag() {
        countryName.setText(R.string.all_country);
        leftFlag.setImageResource(R.drawable.ic_flag_other_all_countries_big);
        rightFlag.setImageResource(R.drawable.ic_flag_other_all_countries_big);
    }

    private void bindCountryNameAndFlag() {
        CountryFactory countryFactory = CountryFactory.get(countryId);

        String name = GameEngineController.getString(countryFactory.countryName);
        String capital = GameEngineController.getString(countryFactory.capital);

        // Displays as name, a middle dot, then capital, with the same big flag on both sides.
        this.countryName.setText(name.concat(" \u00b7 ").concat(capital));
        int flagRes = countryFactory.getFlagBig();
        leftFlag.setImageResource(flagRes);
        rightFlag.setImageResource(flagRes);
    }

    private void bindMeetingData() {
        if (meeting.getType() != null) {
            meetingIcon.setImageResource(meeting.getType().icon);
            meetingTitle.setText(meeting.getType().title);
            meetingDescription.setText(meeting.getType().description);
            costIcon.setImageResource(R.drawable.ic_tb_money);
        } else if (meeting.getTypeUN() != null) {
            meetingIcon.setImageResource(meeting.getTypeUN().icon);
            meetingTitle.setText(meeting.getTypeUN().title);
            meetingDescription.setText(meeting.getTypeUN().description);
            costIcon.setImageResource(R.drawable.ic_gems);
        }
    }

    private void bribeAllCountries() {
        // The meeting may have left PENDING while the dialog was open; the bribe is then refused
        // with only the close sound.
        if (meeting.getState() != MeetingStateType.PENDING) {
            SoundEffectsUtils.windowClose();
            return;
        }

        List<VotingResults> votingResults = MeetingsController.getVotingResults(meeting);

        // Nothing to bribe, so it returns without any sound or charge.
        if (votingResults.isEmpty()) {
            return;
        }

        // Recomputed from the fresh results, so the charge reflects current voting rather than the
        // displayed price.
        int votes = getAllCountriesVotes(votingResults);
        BigDecimal cost = getAllCountriesCost(votingResults, votes);

        if (meeting.getType() != null) {
            bribeMeetingAllCountries(votingResults, cost);
        } else if (meeting.getTypeUN() != null) {
            bribeUnMeetingAllCountries(votingResults, cost);
        } else {
            SoundEffectsUtils.windowClose();
        }
    }

    private void bribeMeetingAllCountries(List<VotingResults> oldVotingResults, BigDecimal cost) {
        ResourceCostAdapter resourceCostAdapter = new ResourceCostAdapter(1);
        resourceCostAdapter.addResource(FossilBuildingType.GOLD, cost);
        // The close sound plays only when the player already holds the full gold amount; the
        // purchase call follows in both cases.
        if (resourceCostAdapter.isHaveAllResource()) {
            SoundEffectsUtils.windowClose();
        }

        GemsInstantController.buyResourceOnGems(resourceCostAdapter, () -> {
            List<VotingResults> votingResults = MeetingsController.getVotingResults(meeting);

            // A change in the number of voters means the selection may differ from what was
            // priced, so the bribe is abandoned and the shared isDecResources flag is set to
            // false.
            if (oldVotingResults.size() != votingResults.size()) {
                GemsInstantController.isDecResources = false;
                return;
            }

            for (VotingResults votingResult : votingResults) {

                if (isSelected(votingResult)) {
                    // Selected countries never have zero votes, so this is false for the agree
                    // group and true for the disagree group; each bribe pushes against the
                    // country's current vote.
                    boolean bribeToAgree = votingResult.votes <= 0;
                    MeetingsController.bribeCountry(meeting, votingResult.id,
                            votingResult.votes, bribeToAgree);
                }
            }

            // Listeners are notified once after the whole group is bribed, not per country.
            UpdatesListener.update(MeetingsUpdated.class);
        });
    }

    private void bribeUnMeetingAllCountries(List<VotingResults> oldVotingResults, BigDecimal cost) {
        if (ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.CRISTAL, cost)) {
            SoundEffectsUtils.windowClose();
        }

        GemsInstantController.instantOnGems(cost, () -> {
            List<VotingResults> votingResults = MeetingsController.getVotingResults(meeting);

            // Same voter-count guard as the gold path, here around a crystal payment.
            if (oldVotingResults.size() != votingResults.size()) {
                GemsInstantController.isDecResources = false;
                return;
            }

            for (VotingResults votingResult : votingResults) {
                if (isSelected(votingResult)) {
                    // The int argument selects the history-based overload; a BigDecimal would pick
                    // the price-taking one instead.
                    bribeUnMeetingCountry(votingResult.id);
                }
            }

            UpdatesListener.update(MeetingsUpdated.class);
        });
    }

    /**
     * bribeToAgree is true only when a history entry exists and records disagreement; a country
     * with no history is bribed with false.
     */
    private void bribeUnMeetingCountry(int countryID) {
        MeetingHistory meetingHistory = meeting.getMeetingsHistoryNull(countryID);
        boolean bribeToAgree = meetingHistory != null && ! meetingHistory.isAgreed();
        MeetingsController.bribeCountry(meeting, countryID, bribeToAgree);
    }

    private void bribeCountry(BigDecimal cost) {
        // Both branches require PENDING; a meeting with neither type, or no longer pending, only
        // plays the close sound.
        if (meeting.getType() != null && meeting.getState() == MeetingStateType.PENDING) {
            bribeMeetingCountry(cost);
        } else if (meeting.getTypeUN() != null && meeting.getState() == MeetingStateType.PENDING) {
            bribeUnMeetingCountry(cost);
        }  else {
            SoundEffectsUtils.windowClose();
        }
    }

    private void bribeMeetingCountry(BigDecimal cost) {
        final ResourceCostAdapter resourceCostAdapter = new ResourceCostAdapter(1);
        // If the country vanished since the dialog opened, the adapter stays empty instead of
        // carrying the gold price.
        if (ModelController.getCountryNull(countryId) != null) {
            resourceCostAdapter.addResource(FossilBuildingType.GOLD, cost);
        }
        if (resourceCostAdapter.isHaveAllResource()) {
            SoundEffectsUtils.windowClose();
        }

        // The callback rechecks the country, since it may be gone by the time the callback runs.
        GemsInstantController.buyResourceOnGems(resourceCostAdapter, countryId, 0, () -> {
            Country country = ModelController.getCountryNull(countryId);
            if (country == null) {
                GemsInstantController.isDecResources = false;
                return;
            }

            List<VotingResults> votingResults = MeetingsController.getVotingResults(meeting);
            VotingResults votingResultsByCountryID = MeetingsController
                    .getVotingResultsByCountryID(votingResults, countryId);

            // If the country no longer appears in the voting results, nothing is bribed and no
            // update is published; here zero votes count as disagreement, so such a country is
            // bribed to agree.
            if (votingResultsByCountryID != null) {
                boolean bribeToAgree = votingResultsByCountryID.votes <= 0;
                MeetingsController.bribeCountry(meeting, countryId, bribeToAgree);
                UpdatesListener.update(MeetingsUpdated.class);
            }
        });
    }

    private void bribeUnMeetingCountry(BigDecimal cost) {
        // Unlike the gold path, a missing country here dismisses with the close sound and charges
        // nothing.
        if (ModelController.getCountryNull(countryId) == null) {
            dismissWithCloseWindowSound();
            return;
        }

        if (ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.CRISTAL, cost)) {
            SoundEffectsUtils.windowClose();
        }

        GemsInstantController.instantOnGems(cost, () -> {

            if (ModelController.getCountryNull(countryId) == null) {
                GemsInstantController.isDecResources = false;
                return;
            }

            // Uses the int overload, so the direction comes from the meeting history rather than
            // the vote sign.
            bribeUnMeetingCountry(countryId);
            UpdatesListener.update(MeetingsUpdated.class);
        });
    }

    @Override
    protected int getDialogBaseActivityLayout() {
        return R.layout.dialog_base_activity_with_flags;
    }
}
