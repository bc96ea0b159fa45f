/*
 * Feeds a RecyclerView with one row per country that cast a non-zero vote at a meeting, each row a
 * pair of country id and signed vote count, where a positive count means agreement. Each re-sort
 * rebuilds the list from MeetingsController and sorts it by the chosen column. It then pins the
 * player's row and, while the meeting is pending, two aggregate rows for the other countries'
 * agreeing and disagreeing totals to the top, and installs the result on the UI thread.
 * BribeHolder renders each pair and, while pending with a non-empty meeting, shows a bribe button
 * that opens either the bribe dialog or a war warning.
 */
package com.garvavo.modernage2.adapters;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.BribeTitleHolder;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.DiplomacyBribeDialog;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.models.Meeting;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.VotingResults;
import com.garvavo.modernage2.updated.SortCountriesUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.OpenSansUtils;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SortCountriesUpdated is the entry point through which a chosen sort order rebuilds all rows.
 */
public class MeetingsBribeAdapter extends BaseMenuAdapter implements SortCountriesUpdated {
    /**
     * Sentinel ids for the two aggregate rows; bind checks them to show the shared all-countries
     * flag instead of a country emblem.
     */
    public static final int ALL_COUNTRIES_AGREE_ID = -200;
    public static final int ALL_COUNTRIES_DISAGREE_ID = -300;
    /**
     * Derived from screen height: 71% normally and 68% under RTL, rounded; a height of 1080 gives
     * 767, or 734 in RTL.
     */
    public final long allWidth;
    /**
     * Live rows read by the RecyclerView; setVotes writes them and onBindViewHolder reads them
     * while holding this list's monitor.
     */
    private final List<Pair<Integer, Integer>> countriesAndVotes = new ArrayList<>();
    /**
     * Target and source ids come from the meeting; both are left out of the aggregate sums and
     * their rows hide the bribe button.
     */
    private final int targetCountryId;
    private final int fromCountryId;
    private final Meeting meeting;
    /**
     * Set once at construction; together with isPending it decides whether bind shows the bribe
     * button.
     */
    private final boolean isEmpty;
    /**
     * When true, the aggregate rows are built and pinned, and the bribe button may show.
     */
    private boolean isPending;
    private SortCountryType sortType;
    /**
     * Rebuilt by every updateCountriesList; it stays a (player id, 0) placeholder unless the
     * player is the first voting result.
     */
    private Pair<Integer, Integer> player;  // first - player country id, second - vote
    // first - ALL_COUNTRIES_AGREE_ID, second - summ of all countries votes above 0
    private Pair<Integer, Integer> allCountriesAgree = Pair.create(ALL_COUNTRIES_AGREE_ID, 0);
    // first - ALL_COUNTRIES_DISAGREE_ID, second - summ of all countries votes less than 0
    private Pair<Integer, Integer> allCountriesDisagree = Pair.create(ALL_COUNTRIES_DISAGREE_ID, 0);
    /**
     * Padding for the vote-result text in the no-bribe layout, -1 until the first such bind
     * computes it, so later binds apply the same absolute values instead of adding to padding
     * already set on a recycled view.
     */
    private int newLeftPadding = -1;
    private int newRightPadding = -1;

    /**
     * Registers the three sortable columns on the title holder, each toggling between a down and
     * an up order, then builds and sorts the first rows by ascending name (NAME_DOWN).
     */
    public MeetingsBribeAdapter(boolean isPending, Meeting meeting, BribeTitleHolder bribeTitleHolder, boolean isEmpty) {
        this.sortType = SortCountryType.NAME_DOWN;
        if (LocaleManager.isRtl()) {
            allWidth = Math.round(DisplayMetricsHelper.screenHeight * 0.68);
        } else {
            allWidth = Math.round(DisplayMetricsHelper.screenHeight * 0.71);
        }
        this.isPending = isPending;
        this.targetCountryId = meeting.getTargetCountryId();
        this.fromCountryId = meeting.getCountryId();
        this.meeting = meeting;
        // The resultBack column sorts by vote sign, agree against disagree, through the BRIBE_TYPE
        // orders.
        bribeTitleHolder.setOnClickSortSystemListener(bribeTitleHolder.countryBack, SortCountryType.NAME_DOWN, SortCountryType.NAME_UP);
        bribeTitleHolder.setOnClickSortSystemListener(bribeTitleHolder.votesBack, SortCountryType.VOTES_DOWN, SortCountryType.VOTES_UP);
        bribeTitleHolder.setOnClickSortSystemListener(bribeTitleHolder.resultBack, SortCountryType.BRIBE_TYPE_DOWN, SortCountryType.BRIBE_TYPE_UP);
        sortCountriesUpdated(sortType);
        bribeTitleHolder.updateArrow();
        this.isEmpty = isEmpty;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    /**
     * Returns a fresh list rather than touching countriesAndVotes, so it can be sorted before the
     * swap; as side effects it resets player and, when pending, both aggregate fields.
     */
    public List<Pair<Integer, Integer>> updateCountriesList() {
        List<Pair<Integer, Integer>> countriesAndVotes = new ArrayList<>();
        List<VotingResults> votingResults = MeetingsController.getVotingResults(meeting);
        for (VotingResults result : votingResults) {
            // Countries with zero votes get no row.
            if (result.votes == 0) {
                continue;
            }
            countriesAndVotes.add(new Pair<>(result.id, result.votes));
        }

        // The player is recognised only at index 0 of the filtered list; otherwise the zero-vote
        // placeholder is used, and its zero count keeps sortCountriesUpdated from pinning it.
        player = countriesAndVotes.isEmpty() ? null : countriesAndVotes.get(0);
        if (player == null || player.first != PlayerCountry.getPlayerCountryId()) {
            player = new Pair<>(PlayerCountry.getPlayerCountryId(), 0);
        }

        if (isPending) {
            createAllCountriesItems(votingResults, countriesAndVotes);
        }
        return countriesAndVotes;
    }

    /**
     * Splits the votes of each country eligible for a bribe into agree and disagree totals and
     * inserts each nonzero total just after the player's row; other countries voting +3, +2 and -4
     * give agree 5 and disagree -4, placed at index 0 and 1, or 1 and 2 when the player leads.
     */
    private void createAllCountriesItems(List<VotingResults> votingResults, List<Pair<Integer, Integer>> countriesAndVotes) {
        int positiveVotes = 0;
        int negativeVotes = 0;
        // Index is 1 when the raw results start with the player, so the aggregate rows land just
        // after the player's row.
        int index = !votingResults.isEmpty() && votingResults.get(0).id == PlayerCountry.getPlayerCountryId() ? 1 : 0;
        for (VotingResults votingResult : votingResults) {
            if (isNotIncluded(votingResult)) {
                continue;
            }
            int currentVotes = votingResult.votes;
            if (currentVotes > 0) {
                positiveVotes += currentVotes;
            } else {
                // isNotIncluded filters out zero votes, so this branch only sees negatives and
                // negativeVotes stays at or below 0.
                negativeVotes += currentVotes;
            }
        }
        allCountriesAgree = Pair.create(ALL_COUNTRIES_AGREE_ID, positiveVotes);
        allCountriesDisagree = Pair.create(ALL_COUNTRIES_DISAGREE_ID, negativeVotes);

        if (positiveVotes != 0) {
            countriesAndVotes.add(index, allCountriesAgree);
            index += 1;
        }
        if (negativeVotes != 0) {
            countriesAndVotes.add(index, allCountriesDisagree);
        }
    }

    /**
     * Excluded are zero votes, the player, the meeting's target and source countries, and any
     * country at war with the player.
     */
    private boolean isNotIncluded(VotingResults result) {
        return result.votes == 0
                || result.id == PlayerCountry.getPlayerCountryId()
                || result.id == targetCountryId
                || result.id == fromCountryId
                || InvasionController.isPlayerInWarWithCountry(result.id);
    }

    /**
     * Replaces the contents in place under the lock, so the adapter keeps a single list instance.
     */
    public void setVotes(List<Pair<Integer, Integer>> countriesAndVotes) {
        synchronized (this.countriesAndVotes) {
            this.countriesAndVotes.clear();
            this.countriesAndVotes.addAll(countriesAndVotes);
        }
    }

    /**
     * Only flips the flag; rows are not rebuilt until the next sortCountriesUpdated.
     */
    public void setPending(boolean pending) {
        isPending = pending;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses the same layout and holder; aggregate and player rows differ only in
        // bind.
        View view = mInflater.inflate(R.layout.rv_item_meetings_voting, viewGroup, false);
        return new BribeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Registers the holder under its position in the base adapter's holders map before
        // binding.
        holders.put(position, viewHolder);
        BribeHolder bribeHolder = ((BribeHolder) viewHolder);
        //we cannot iterate over a collection that is being modified
        synchronized (countriesAndVotes) {
            // Guards against a position past the current list, leaving the holder unchanged.
            if (countriesAndVotes.size() <= position) {
                return;
            }
            bribeHolder.bind(countriesAndVotes.get(position), position, this);
        }
    }

    /**
     * Sorts in place and records sortType; names are compared with a Collator for the app locale,
     * so letter order follows that language. Aggregate rows sort with the rest here, and
     * sortCountriesUpdated lifts them back to the top afterward.
     */
    private void sortCountries(SortCountryType sortType, List<Pair<Integer, Integer>> countriesAndVotes) {
        Collator collator = Collator.getInstance(LocaleManager.getAppLocale().locale);
        this.sortType = sortType;
        switch (sortType) {
            case NAME_DOWN:
                Collections.sort(countriesAndVotes, (p1, p2) -> collator.compare(ResByName.stringById(p1.first),
                        ResByName.stringById(p2.first)));
                break;
            case NAME_UP:
                Collections.sort(countriesAndVotes, (p1, p2) -> collator.compare(ResByName.stringById(p2.first),
                        ResByName.stringById(p1.first)));
                break;
            // The VOTES orders compare absolute counts, so -7 ranks above +5 in VOTES_DOWN; equal
            // counts fall back to ascending name.
            case VOTES_DOWN:
                Collections.sort(countriesAndVotes, (p1, p2) -> {
                    int res = Integer.compare(Math.abs(p2.second), Math.abs(p1.second));
                    if (res == 0) {
                        return collator.compare(ResByName.stringById(p1.first), ResByName.stringById(p2.first));
                    }
                    return res;
                });
                break;
            case VOTES_UP:
                Collections.sort(countriesAndVotes, (p1, p2) -> {
                    int res = Integer.compare(Math.abs(p1.second), Math.abs(p2.second));
                    if (res == 0) {
                        return collator.compare(ResByName.stringById(p1.first), ResByName.stringById(p2.first));
                    }
                    return res;
                });
                break;
            // Agreeing rows come first; within a sign, the largest absolute count comes first and
            // names break ties, so +2, -7, +5 becomes +5, +2, -7.
            case BRIBE_TYPE_DOWN:
                Collections.sort(countriesAndVotes, (p1, p2) -> {
                    int res = 0;
                    if (p1.second < 0 && p2.second > 0) {
                        res = 1;
                    } else if (p1.second > 0 && p2.second < 0) {
                        res = -1;
                    }
                    if (res == 0) {
                        res = Integer.compare(Math.abs(p2.second), Math.abs(p1.second));
                        if (res == 0) {
                            return collator.compare(ResByName.stringById(p1.first), ResByName.stringById(p2.first));
                        }
                    }
                    return res;
                });
                break;
            // Flips only the sign order: disagreeing rows come first, yet within a sign the count
            // still runs largest first, so +2, -7, +5 becomes -7, +5, +2.
            case BRIBE_TYPE_UP:
                Collections.sort(countriesAndVotes, (p1, p2) -> {
                    int res = 0;
                    if (p1.second > 0 && p2.second < 0) {
                        res = 1;
                    } else if (p1.second < 0 && p2.second > 0) {
                        res = -1;
                    }
                    if (res == 0) {
                        res = Integer.compare(Math.abs(p2.second), Math.abs(p1.second));
                        if (res == 0) {
                            return collator.compare(ResByName.stringById(p1.first), ResByName.stringById(p2.first));
                        }
                    }
                    return res;
                });
                break;
        }
    }

    @Override
    public void sortCountriesUpdated(SortCountryType sortType) {
        // Captured before the swap, so the UI-thread step can tell whether the row count changed.
        int size = getItemCount();
        final List<Pair<Integer, Integer>> countriesAndVotes = updateCountriesList();
        sortCountries(sortType, countriesAndVotes);
        // Removes the player's pair by equality so it can be reinserted at the head; the zero-vote
        // placeholder equals no row, because every row carries a nonzero count.
        countriesAndVotes.remove(player);

        int index = 0;
        // The fixed head becomes the player if voting, then the agree total, then the disagree
        // total, followed by the sorted countries.
        if (player.second != 0) {
            countriesAndVotes.add(index, player);
            index += 1;
        }

        if (isPending) {
            // add and remove all countries representation items
            countriesAndVotes.remove(allCountriesAgree);
            if (allCountriesAgree.second != 0) {
                countriesAndVotes.add(index, allCountriesAgree);
                index += 1;
            }
            countriesAndVotes.remove(allCountriesDisagree);
            if (allCountriesDisagree.second != 0) {
                countriesAndVotes.add(index, allCountriesDisagree);
            }
        }

        // The swap and the notification run together on the UI thread, where the RecyclerView's
        // data is changed.
        GameEngineController.runOnUiThread(() -> {
            setVotes(countriesAndVotes);
            // A changed row count calls for notifyDataSetChanged; with the same count, the
            // existing holders are refreshed through updateHoldersNoUI.
            if (size != getItemCount()) {
                notifyDataSetChanged();
                return;
            }

            // An empty sorted list is replaced by a freshly built, unsorted one, with no
            // notification.
            if (countriesAndVotes.isEmpty()) {
                setVotes(updateCountriesList());
            } else {
                updateHoldersNoUI();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read without the lock; it reflects the last setVotes.
        return countriesAndVotes.size();
    }

    public SortCountryType getSortType() {
        return sortType;
    }

    /**
     * Row view for one (country id, signed votes) pair; bind runs while onBindViewHolder holds the
     * list's lock.
     */
    public static class BribeHolder extends RecyclerView.ViewHolder {

        final ImageView meetingCountryEmblem;
        final OpenSansTextView meetingCountryName;
        final OpenSansTextView meetingResultVotes;
        final OpenSansTextView meetingCountVotes;
        final OpenSansTextView meetingBribeItem;
        private final Guideline votesGuideline;
        private final Guideline resultGuideline;

        public BribeHolder(View itemView) {
            super(itemView);

            meetingCountryEmblem = itemView.findViewById(R.id.meetingTargetEmblem);
            meetingCountryName = itemView.findViewById(R.id.meetingTargetName);
            meetingResultVotes = itemView.findViewById(R.id.meetingResultVotes);
            meetingCountVotes = itemView.findViewById(R.id.meetingCountVotes);
            meetingBribeItem = itemView.findViewById(R.id.meetingBribeItem);
            votesGuideline = itemView.findViewById(R.id.votesGuideline);
            resultGuideline = itemView.findViewById(R.id.resultGuideline);
        }

        /**
         * Name, emblem, verdict and count are set on every bind; the bribe button and column
         * layout depend on the adapter's isPending and isEmpty.
         */
        private void bind(final Pair<Integer, Integer> model, final  int position, final MeetingsBribeAdapter adapter) {
            meetingCountryName.setText(ResByName.stringById(model.first));
            // Line count is only known after layout, so the check is posted; names wrapping past
            // two lines get autoscroll.
            meetingCountryName.post(() -> {
                if (meetingCountryName.getLineCount() > 2) {
                    meetingCountryName.addAutoscrollToView();
                }
            });
            if (model.first == ALL_COUNTRIES_AGREE_ID || model.first == ALL_COUNTRIES_DISAGREE_ID) {
                meetingCountryEmblem.setImageResource(R.drawable.ic_flag_other_all_countries);
            } else {
                CountryFactory.get(model.first).setSmall(meetingCountryEmblem);
            }
            // Zero or negative counts read as disagree in red, positive counts as agree in green.
            String voteResult = GameEngineController.getString(model.second <= 0 ?
                    R.string.meetings_vote_disagree :
                    R.string.meetings_vote_agree).toUpperCase();
            // The text is replaced, and marquee focus set, only when it differs from what is
            // shown; an unchanged verdict skips both.
            if (!meetingResultVotes.getText().equals(voteResult)) {
                meetingResultVotes.setText(voteResult);
                OpenSansUtils.setFocusForMarquee(meetingResultVotes);
            }
            meetingResultVotes.setTextColor(GameEngineController.getColor(model.second <= 0 ?
                    R.color.color_text_red : R.color.color_text_green));
            // The verdict column carries the sign, so the count shows the absolute value.
            meetingCountVotes.setText(NumberHelp.get(Integer.valueOf(Math.abs(model.second))));

            PlayerCountry player = ModelController.getPlayer();
            // Visibility is set on every bind because holders are recycled: VISIBLE first, then
            // INVISIBLE for rows that cannot be bribed, which keeps the column's space.
            if (adapter.isPending && !adapter.isEmpty) {
                meetingBribeItem.setVisibility(View.VISIBLE);
                meetingBribeItem.setOnClickListener(new OnOneClickListener() {
                    @Override
                    public void onOneClick(View v) {
                        int countryId = model.first;
                        // A country at war with the player gets the diplomat warning; otherwise
                        // the bribe dialog opens with the country id and the meeting's save id
                        // under "idMeeting".
                        if (InvasionController.isPlayerInWarWithCountry(countryId)) {
                            int res = PersonageRacesType.getDiplomat();
                            GameEngineController.onEvent(new BasePersonageDialog(),
                                    new BundleUtil().bool(true).res(res).mes(R.string.dialog_we_are_at_war).tutorial().get());
                        } else {
                            GameEngineController.onEvent(new DiplomacyBribeDialog(),
                                    new BundleUtil().id(countryId).put("idMeeting", Integer.valueOf(adapter.meeting.getIdSave())).get());
                        }
                    }
                });
                // && binds tighter than ||, so any one clause hides the button: the target
                // country, the player's country, the meeting's source country, or the meeting's
                // country when the player is the target.
                if (adapter.targetCountryId != -1 && adapter.targetCountryId == model.first
                        || model.first == player.getId()
                        || model.first == adapter.fromCountryId && adapter.fromCountryId != -1
                        || adapter.targetCountryId == player.getId() && adapter.meeting.getCountryId() == model.first) {
                    meetingBribeItem.setVisibility(View.INVISIBLE);
                }
            } else {
                // Without the bribe column, the guidelines move to give its space to the votes and
                // result columns, mirrored under RTL: 0.7 and 1 become 0.3 and 0.
                meetingBribeItem.setVisibility(View.GONE);
                if (LocaleManager.isRtl()) {
                    votesGuideline.setGuidelinePercent(0.3f);
                    resultGuideline.setGuidelinePercent(0f);
                } else {
                    votesGuideline.setGuidelinePercent(0.7f);
                    resultGuideline.setGuidelinePercent(1f);
                }

                // Computed from the first holder bound in this layout and then reused; Polish adds
                // 5dp at the start and 8dp at the end, other locales 15dp and 2dp.
                if (adapter.newLeftPadding == -1) {
                    if (LocaleManager.getAppLocale() == AppLocale.PL) {
                        adapter.newLeftPadding = meetingResultVotes.getPaddingStart() + GameEngineController.getDp(5);
                        adapter.newRightPadding = meetingResultVotes.getPaddingEnd() + GameEngineController.getDp(8);
                    } else {
                        adapter.newLeftPadding = meetingResultVotes.getPaddingStart() + GameEngineController.getDp(15);
                        adapter.newRightPadding = meetingResultVotes.getPaddingEnd() + GameEngineController.getDp(2);
                    }
                }
                meetingResultVotes.setPadding(adapter.newLeftPadding, 0, adapter.newRightPadding, 0);

            }
            // Only a first row belonging to the player shows the player's translated name,
            // overriding the resource name set above.
            if (position == 0 && model.first == player.getId()) {
                meetingCountryName.setText(player.getNameTrans());
            }
        }
    }


}
