/*
 * Lets the player propose a new meeting, either an ordinary one (tab 0, MeetingsType) or a UN one
 * (tab 1, MeetingsTypeUN). A grid of meeting types from MeetingsTypeAdapter selects the kind; each
 * pick re-runs configureSpinners, then configureViewsForType and updateVotes, which show or hide
 * the country, time and resource spinners and recompute predicted votes from a draft Meeting built
 * by getDefaultMeeting. The confirm button checks the player's cooldown and target, then passes
 * type, term, target id and resource name to MeetingsController. Meeting-update and day-change
 * callbacks rebuild the country lists, because the set of sea-access countries decides how UN grid
 * positions map onto MeetingsTypeUN.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.AddMeetingCountriesAdapter;
import com.garvavo.modernage2.adapters.MeetingResourcesAdapter;
import com.garvavo.modernage2.adapters.MeetingsTypeAdapter;
import com.garvavo.modernage2.adapters.SpinnerCountriesAdapter;
import com.garvavo.modernage2.adapters.SpinnerResourcesAdapter;
import com.garvavo.modernage2.adapters.SpinnerTimeAdapter;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MeetingStateType;
import com.garvavo.modernage2.enums.MeetingsType;
import com.garvavo.modernage2.enums.MeetingsTypeUN;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PeaceTreatyType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.models.AgreeDisagree;
import com.garvavo.modernage2.models.BaseCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Meeting;
import com.garvavo.modernage2.updated.MeetingsUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.SpinnerDropdownUtils;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.SpinnerRecycler;
import com.garvavo.modernage2.widgets.SpinnerWithHeader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MeetingsAddDialog extends BaseDialog implements OnDayChanged, MeetingsUpdated {
    /**
     * All countries shown in the country spinner; replaced by a name-sorted list on the UN tab and
     * on every meeting update.
     */
    private List<? extends BaseCountry> countries;
    /**
     * Sea-access countries, recomputed as a side effect of every checkIsMarineCountry call; used
     * as the spinner list for the marine blockade type.
     */
    private List<? extends BaseCountry> countriesMarine;
    /**
     * The list the UN selection listener indexes by spinner position, so it must match the list
     * the current spinner adapter was built from.
     */
    private List<? extends BaseCountry> selectionCountries;
    private SpinnerRecycler meetingCountrySpinner;
    private SpinnerRecycler meetingResourceSpinner;
    private SpinnerWithHeader meetingTimeSpinner;
    /**
     * Together with isSetCurrentCountry, makes setCurrentTopic reset the country choice to index 0
     * at most once.
     */
    private boolean isChooseRandomCountry = false;
    private boolean isSetCurrentCountry = false;
    private SpinnerCountriesAdapter spinnerCountriesAdapter;
    private OpenSansTextView votesAgree;
    private OpenSansTextView votesDisagree;
    private OpenSansTextView meetingDescription;
    private OpenSansTextView meetingTitle;
    private View selectResourceTitle;
    private View selectCountryTitle;
    private OpenSansTextView selectTimeTitle;
    /**
     * Kept across view recreation: onDestroy stores the grid position here and onCreateView
     * restores it when the field is already set.
     */
    private BundleUtil myBundle;
    /**
     * Grid position opened when the dialog comes from an attack; the same value is the grid
     * position mapped to MILITARY_INVASION in getMeetingsTypeUN.
     */
    private static final int INVASION_RESOLUTION = 4;
    /**
     * Grid position for which the UN country adapter was last rebuilt; starts at 0, so the first
     * rebuild happens only after the player moves off position 0.
     */
    private int lastPositionAdapter;
    /**
     * 0 selects the ordinary-meeting flow and 1 the UN flow; every branch in the dialog tests this
     * value.
     */
    private int tab;
    /**
     * Id of the country passed from the attack dialog, or -1 when the dialog was not opened from
     * an attack.
     */
    private int attackCountryId;
    /**
     * UN type last resolved by configureViewsForType; onMeetingsUpdated uses it to decide whether
     * the marine country list is showing.
     */
    private MeetingsTypeUN type;
    /**
     * True while at least one sea-access country remains; it changes how UN grid positions map
     * onto MeetingsTypeUN and only ever flips from true to false, in onDayChanged.
     */
    private boolean isMarineCountry;
    /**
     * Last position handled by the UN country listener, used to detect a repeated pick of the same
     * entry.
     */
    private int mLastSpinnerPosition = 0;
    private ImageViewTable infoButton;
    private ConstraintLayout constraintLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a loaded game model there are no countries or player to read, so the dialog
        // closes and builds no view.
        if (!GdxMapRender.isLoadModelGame()) {
            dismiss();
            return null;
        }
        if (DisplayMetricsHelper.isCubeDisplay()) {
            create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(495, 380), R.layout.dialog_meetings_add);
        } else {
            create(inflater, DialogImageType.BUILD_CONSTRUCT.getWidthInDpHeightInPercent(495, 0.95f), R.layout.dialog_meetings_add);
        }
        // The tab comes from the same argument key as a country id; 0 and 1 are the only values
        // the rest of the dialog handles.
        tab = BundleUtil.getCountryId(arguments);
        attackCountryId = BundleUtil.getFromAttackDialog(arguments);

        setTextYesNoButton(R.string.cancel, R.string.meetings_add_btn_add);
        recyclerView = view.findViewById(R.id.emptyRecView);
        // Called before the adapter is built because it fills countriesMarine and decides the UN
        // grid shape.
        isMarineCountry = checkIsMarineCountry();
        int loadTab = 0;
        // A surviving myBundle means the view is being recreated, so the grid position saved in
        // onDestroy wins over the attack default.
        if (myBundle != null) {
            loadTab = BundleUtil.getTab(myBundle.get());
        } else {
            myBundle = new BundleUtil();
            // When opened from an attack, the dialog starts on the INVASION_RESOLUTION grid
            // position.
            if (attackCountryId != -1) {
                loadTab = INVASION_RESOLUTION;
            }
        }
        // The callback runs on each type pick: spinners must be reconfigured first so the
        // visibility and vote updates read the new adapters.
        adapter = new MeetingsTypeAdapter(tab, isMarineCountry, () -> {
            configureSpinners();
            updateViewsAndVotes();
        });
        // Sets the initial type before the adapter is attached, so the first configureSpinners
        // call reads the right currentTab.
        adapter.changeTab(loadTab);
        recyclerView.setAdapter(adapter);
        int span = 5;

        // Ordinary meetings use five columns; the UN grid gets six when a sea-access country
        // exists, which configureViewsForType later detects by an item count of six.
        if (tab == 0) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), span));
        } else if (tab == 1) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), isMarineCountry ? 6 : span));
        }

        constraintLayout = view.findViewById(R.id.layout);

        meetingCountrySpinner = view.findViewById(R.id.meetingCountrySpinner);
        meetingResourceSpinner = view.findViewById(R.id.meetingResourceSpinner);
        meetingTimeSpinner = view.findViewById(R.id.meetingTimeSpinner);
        selectTimeTitle = view.findViewById(R.id.selectTextTime);


        infoButton = view.findViewById(R.id.infoButton);
        votesAgree = view.findViewById(R.id.votesAgree);
        votesDisagree = view.findViewById(R.id.votesDisagree);
        meetingDescription = view.findViewById(R.id.meetingDescription);
        meetingTitle = view.findViewById(R.id.meetingTitle);
        selectResourceTitle = view.findViewById(R.id.selectTextResource);
        selectCountryTitle = view.findViewById(R.id.selectTextCountry);
        OpenSansTextView daysValue = view.findViewById(R.id.daysValue);

        // The label always shows 30 days, the same figure used in the ordinary-meeting cooldown
        // message below.
        String countString = GameEngineController.getString(R.string.production_info_title_days, 30);
        daysValue.setText(countString);

        // In right-to-left locales the time title is moved to the far side of its constraints.
        if (LocaleManager.isRtl()) {
            setupSelectTextTimeAlignmentForArabic();
        }

        // Shows the diplomat hint dialog, sized to 69% by 49% through the bundle values.
        infoButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                BasePersonageDialogOneButton dialog = new BasePersonageDialogOneButton();
                BundleUtil bundleUtil = new BundleUtil()
                        .bool(false)
                        .res(PersonageRacesType.getDiplomat())
                        .width(0.69f)
                        .height(0.49f)
                        .mes(GameEngineController.getString(R.string.meetings_info_hint))
                        .yes(R.string.war_end_dialog_btn_title_dismiss)
                        .multiply();
                GameEngineController.onEvent(dialog, bundleUtil.get());
            }
        });

        // In every branch, including a cooldown message or an unknown target, the dialog is
        // dismissed at the end of the click.
        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                if (tab == 0) {
                    MeetingsType type = getTypeFromSpinner();
                    // A positive cooldown blocks the proposal and shows the remaining days instead
                    // of adding a meeting.
                    if (ModelController.getPlayer().getMeetingsCooldown() > 0) {
                        GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                                .bool(true)
                                .res(PersonageRacesType.getDiplomat())
                                .type(IndustryType.MEETING.name())
                                .mes(GameEngineController.getString(R.string.meetings_cooldown_error, 30))
                                .mesTwo(GameEngineController.getString(R.string.meetings_info_cancel_days_left) + ": " + ModelController.getPlayer().getMeetingsCooldown())
                                .get());
                    } else {
                        // Only the three embargo and invasion types carry a target; all others
                        // keep -1.
                        int targetCountryId = -1;
                        if (type == MeetingsType.EMBARGO_ARMY_BUILD || type == MeetingsType.INVASION_RESOLUTION ||
                                type == MeetingsType.EMBARGO_MUNITION_TRADE) {
                            targetCountryId = getTargetCountryIdFromSpinner();
                        }

                        // Read with && before ||: embargo and invasion types pass only if their
                        // target country exists, while NO_WARS and PRODUCTION_RESTRICTED always
                        // pass.
                        if (ModelController.getCountryNull(targetCountryId) != null && type != MeetingsType.NO_WARS &&
                                type != MeetingsType.PRODUCTION_RESTRICTED
                                || type == MeetingsType.NO_WARS || type == MeetingsType.PRODUCTION_RESTRICTED) {
                            // The term is the PeaceTreatyType at the time spinner position,
                            // matching the order in which configureTimeSpinner built the labels;
                            // the resource name is sent for every ordinary type.
                            MeetingsController.addMeetingPlayer(type, PeaceTreatyType.values()[meetingTimeSpinner.getSelectedItemPosition()].value,
                                    targetCountryId, getResourceTypeFromSpinner());
                            SoundEffectsUtils.stampSound();
                            // Counts one MEETING_OFFER step toward missions after the meeting is
                            // added.
                            MissionsController.checkMissionForCompletion(MissionType.MEETING_OFFER, MissionType.MEETING_OFFER.toString(), 1);
                        }
                    }
                } else if (tab == 1) {
                    MeetingsTypeUN type = getTypeUNFromSpinner();
                    // UN meetings have their own cooldown, reported with 180 days in the message.
                    if (ModelController.getPlayer().getMeetingsUNCooldown() > 0) {
                        GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                                .bool(true)
                                .res(PersonageRacesType.getDiplomat())
                                .type(IndustryType.MEETING_UN.name())
                                .mes(GameEngineController.getString(R.string.meetings_cooldown_error, 180))
                                .mesTwo(GameEngineController.getString(R.string.meetings_info_cancel_days_left) + ": " + ModelController.getPlayer().getMeetingsUNCooldown())
                                .get());
                    } else {
                        // Every UN type needs an existing target country, taken from the adapter's
                        // current item.
                        int targetCountryId = getTargetCountryIdFromSpinner();
                        if (ModelController.getCountryNull(targetCountryId) != null) {
                            // Only the three blockade types have a term; other UN meetings are
                            // added with time 0 and an empty resource name.
                            int time = 0;
                            if (type == MeetingsTypeUN.ECONOMIC_BLOCKADE || type == MeetingsTypeUN.MARINE_BLOCKADE || type == MeetingsTypeUN.COMPLETE_BLOCKADE) {
                                time = PeaceTreatyType.values()[meetingTimeSpinner.getSelectedItemPosition()].value;
                            }
                            SoundEffectsUtils.stampSound();
                            MeetingsController.addMeetingPlayer(type, time,
                                    targetCountryId, "");
                        }
                    }
                }

                dismiss();
            }
        });

        // Both the votes detail view and view3 open the same votes breakdown.
        view.findViewById(R.id.meetingVotesDetail).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                showVotes();
            }
        });

        view.findViewById(R.id.view3).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                showVotes();
            }
        });


        configureSpinners();
        updateViewsAndVotes();

        return view;
    }

    /**
     * Order matters: configureViewsForType may replace the country adapter, and updateVotes must
     * read the new one.
     */
    private void updateViewsAndVotes() {
        configureViewsForType();
        updateVotes();
    }


    @Override
    protected void playSoundOnCreate() {
        SoundEffectsUtils.openingWindow();
    }

    /**
     * A horizontal bias of 1 pins the time title to the right end of its constraints; the
     * constraint set is cloned from the current layout so the other constraints are kept.
     */
    private void setupSelectTextTimeAlignmentForArabic() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        constraintSet.setHorizontalBias(R.id.selectTextTime, 1f);
        constraintSet.applyTo(constraintLayout);
    }

    /**
     * Opens MeetingsVotesDialog with the same type and target rules the draft meeting uses, except
     * that on the UN tab SUPPORT_STATE is sent with target -1.
     */
    protected void showVotes() {
        SoundEffectsUtils.openingWindow();
        MeetingsType type;
        MeetingsTypeUN typeUN;
        int targetCountryId;
        MeetingsVotesDialog dialog;
        BundleUtil bundleUtil;
        if (tab == 0) {
            type = getTypeFromSpinner();
            targetCountryId = -1;
            if (type == MeetingsType.EMBARGO_ARMY_BUILD || type == MeetingsType.INVASION_RESOLUTION ||
                    type == MeetingsType.EMBARGO_MUNITION_TRADE) {
                targetCountryId = getTargetCountryIdFromSpinner();
            }
            dialog = new MeetingsVotesDialog();
            bundleUtil = new BundleUtil().id(targetCountryId).bool(true)
                    .type(type.name())
                    .noSound();
            GameEngineController.onEvent(dialog, bundleUtil.get());
        } else if (tab == 1) {
            typeUN = getTypeUNFromSpinner();
            targetCountryId = -1;
            if (typeUN != MeetingsTypeUN.SUPPORT_STATE) {
                targetCountryId = getTargetCountryIdFromSpinner();
            }
            dialog = new MeetingsVotesDialog();
            bundleUtil = new BundleUtil().id(targetCountryId).bool(true)
                    .type(typeUN.name())
                    .noSound();
            GameEngineController.onEvent(dialog, bundleUtil.get());
        }
    }

    /**
     * On the UN tab the country lists are sorted by NAME_DOWN after configureCountrySpinner has
     * built its adapter, and the listener is installed on the sorted list.
     */
    public void configureSpinners() {
        if (tab == 0) {
            configureTimeSpinner();
            configureCountrySpinner();
            configureResourceSpinner();
        } else if (tab == 1) {
            configureTimeSpinner();
            configureCountrySpinner();
            countries = CountriesController.getSortCountries((List<BaseCountry>) countries, SortCountryType.NAME_DOWN);
            countriesMarine = CountriesController.getSortCountries((List<BaseCountry>) countriesMarine, SortCountryType.NAME_DOWN);
            setupCountriesSpinnerSelectionListener(countries);
        }
    }

    /**
     * Starts on the first country that is not a permanent UN member, passing false so the jump is
     * not animated. Positions arriving in the listener are looked up in selectionCountries.
     */
    private void setupCountriesSpinnerSelectionListener(List<? extends BaseCountry> countries) {
        selectionCountries = countries;
        int firstNotPermanentMemberUN = MeetingsController.getFirstNotPermanentMemberUN(countries);
        meetingCountrySpinner.setSelection(firstNotPermanentMemberUN, false);
        meetingCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerCountriesAdapter spinnerCountriesAdapter = (SpinnerCountriesAdapter) parent.getAdapter();
                // Picking the same position again resets the choice to the first non-permanent
                // member; e.g. with that member at 2, picking 5 twice selects 5 and then goes back
                // to 2. Because mLastSpinnerPosition starts at 0, a first callback for position 0
                // also takes this branch.
                if (mLastSpinnerPosition == position) {
                    spinnerCountriesAdapter.setCurrentTopic(firstNotPermanentMemberUN);
                    meetingCountrySpinner.setSelection(firstNotPermanentMemberUN, true);
                } else {
                    mLastSpinnerPosition = position;
                    // permanent UN members cannot be chosen
                    if (selectionCountries.get(position).getMemberUN() == 2) {
                        BasePersonageDialog dialog = new BasePersonageDialog();
                        BundleUtil bundleUtil = new BundleUtil()
                                .bool(true)
                                .res(PersonageRacesType.getDiplomat())
                                .mes(R.string.meetings_add_un_error_only_member);
                        GameEngineController.onEvent(dialog, bundleUtil.get());
                    } else {
                        spinnerCountriesAdapter.setCurrentTopic(position);
                        updateVotes();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Keeps only countries with sea access, walking backwards so removals do not shift indexes
     * still to be checked. Example: one sea country that is a permanent member leaves an empty
     * list and returns false; any two sea countries return true. The result is also stored in
     * countriesMarine.
     */
    private boolean checkIsMarineCountry() {
        ArrayList<Country> country = ModelController.getCountry();

        for (int i = country.size() - 1; i >= 0; i--) {
            if (!country.get(i).isSeaAccess()) {
                country.remove(i);
            }
        }

        //delete permanent countries
        if (country.size() == 1 && country.get(0).getMemberUN() == 2) {
            country.clear();
        }
        countriesMarine = country;
        return !country.isEmpty();
    }

    /**
     * Does nothing when there are no countries, leaving the previous adapter in place. For an
     * attack, the attacked country becomes both the adapter's topic and the spinner selection.
     */
    private void configureCountrySpinner() {
        countries = ModelController.getCountry();
        if (!countries.isEmpty()) {
            SpinnerCountriesAdapter adapter = new AddMeetingCountriesAdapter(countries,
                    meetingCountrySpinner, tab == 1, this::updateVotes);
            meetingCountrySpinner.setAdapter(adapter);
            if (attackCountryId != -1) {
                int index = getAttackCountryIndex();
                adapter.setCurrentTopic(index);
                meetingCountrySpinner.setSelection(index);
            }
        }
    }

    /**
     * Falls back to index 0 when the attacked country is not in the list.
     */
    private int getAttackCountryIndex() {
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getId() == attackCountryId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Labels follow PeaceTreatyType.values() order, so a spinner position is a direct index into
     * that enum.
     */
    private void configureTimeSpinner() {
        String[] array = new String[PeaceTreatyType.values().length];
        for (int i = 0; i < PeaceTreatyType.values().length; i++) {
            array[i] = GameEngineController.getString(PeaceTreatyType.values()[i].title);
        }

        // The adapter is rebuilt only while the first item or nothing (-1) is selected, so a
        // chosen later term survives repeated calls.
        if (meetingTimeSpinner.getSelectedItemPosition() < 1) {
            SpinnerDropdownUtils.setupAddMeetingTermSpinnerPopup(meetingTimeSpinner);
            SpinnerTimeAdapter spinnerTimeAdapter = new SpinnerTimeAdapter(array, meetingTimeSpinner);
            meetingTimeSpinner.setAdapter(spinnerTimeAdapter);
        }
    }

    /**
     * Mixes fossil resource types and domestic building types in one raw list;
     * getResourceTypeFromSpinner later sends the name of whichever enum constant is current.
     */
    private void configureResourceSpinner() {
        List list = new ArrayList<>();
        list.addAll(Arrays.asList(FossilBuildingType.getOnlyResources()));
        list.addAll(Arrays.asList(DomesticBuildingType.values()));

        MeetingResourcesAdapter adapter = new MeetingResourcesAdapter(list, meetingResourceSpinner);
        meetingResourceSpinner.setAdapter(adapter);
    }

    /**
     * Each branch also resets the time spinner to its first term, so switching type discards the
     * previous term choice.
     */
    private void configureViewsForType() {
        if (tab == 0) {
            MeetingsType type = MeetingsType.values()[adapter.currentTab];
            setCurrentTopic();
            configureTimeSpinner();
            switch (type) {
                case EMBARGO_ARMY_BUILD:
                case INVASION_RESOLUTION:
                case EMBARGO_MUNITION_TRADE:
                    meetingCountrySpinner.setVisibility(View.VISIBLE);
                    selectCountryTitle.setVisibility(View.VISIBLE);
                    meetingTimeSpinner.setVisibility(View.VISIBLE);
                    meetingTimeSpinner.setSelection(0);
                    selectTimeTitle.setVisibility(View.VISIBLE);
                    meetingResourceSpinner.setVisibility(View.GONE);
                    selectResourceTitle.setVisibility(View.GONE);
                    break;
                case NO_WARS:
                    meetingCountrySpinner.setVisibility(View.GONE);
                    selectResourceTitle.setVisibility(View.GONE);
                    meetingTimeSpinner.setVisibility(View.VISIBLE);
                    meetingTimeSpinner.setSelection(0);
                    selectTimeTitle.setVisibility(View.VISIBLE);
                    meetingResourceSpinner.setVisibility(View.GONE);
                    selectCountryTitle.setVisibility(View.GONE);
                    break;
                // Resource is shown only here, and its spinner is rebuilt, resetting the chosen
                // resource.
                case PRODUCTION_RESTRICTED:
                    meetingCountrySpinner.setVisibility(View.GONE);
                    selectCountryTitle.setVisibility(View.GONE);
                    meetingTimeSpinner.setVisibility(View.VISIBLE);
                    meetingTimeSpinner.setSelection(0);
                    selectTimeTitle.setVisibility(View.VISIBLE);
                    meetingResourceSpinner.setVisibility(View.VISIBLE);
                    selectResourceTitle.setVisibility(View.VISIBLE);
                    configureResourceSpinner();
                    break;
                default:
                    break;
            }
        } else if (tab == 1) {
            // The grid had six entries but sea-access countries are gone, so the grid drops back
            // to five columns and the adapter is told to update.
            int position = adapter.currentTab;
            // the marine blockade tab is shown but no marine country is left: fall back to five types
            if (recyclerView != null && recyclerView.getLayoutManager() != null && adapter != null) {
                if (recyclerView.getLayoutManager().getItemCount() == 6) {
                    if (!checkIsMarineCountry()) {
                        ((MeetingsTypeAdapter) adapter).updateTab(1, false);
                        recyclerView.setLayoutManager(new GridLayoutManager(GameEngineController.getContext(), 5));
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            // Without sea-access countries, grid positions from 3 on are shifted by one to skip
            // the marine entry; e.g. position 3 gives index 4 and position 4 gives 5. The index is
            // capped at 5.
            int typePosition;
            if (checkIsMarineCountry() || position < 3) {
                typePosition = position;
            } else {
                typePosition = position + 1;
            }
            if (typePosition > 5) {
                typePosition = 5;
            }
            type = MeetingsTypeUN.values()[typePosition];
            // The country adapter is rebuilt only when the grid position changed, so the player's
            // country choice survives repeated calls for the same type.
            if (lastPositionAdapter != adapter.currentTab) {
                // Marine blockade may only target sea-access countries, so its spinner uses
                // countriesMarine and the listener indexes that list.
                if (type.equals(MeetingsTypeUN.MARINE_BLOCKADE)) {
                    meetingCountrySpinner.setAdapter(new AddMeetingCountriesAdapter(countriesMarine,
                            meetingCountrySpinner, tab == 1, this::updateVotes));
                    setupCountriesSpinnerSelectionListener(countriesMarine);
                } else {
                    meetingCountrySpinner.setAdapter(new AddMeetingCountriesAdapter(countries,
                            meetingCountrySpinner, tab == 1, this::updateVotes));
                    setupCountriesSpinnerSelectionListener(countries);
                }
                lastPositionAdapter = adapter.currentTab;
            }
            // Condemnation, support and invasion need only a country; the three blockades also
            // need a term, so their time spinner is shown and configured.
            switch (type) {
                case CONDEMN:
                case SUPPORT_STATE:
                case MILITARY_INVASION:
                    meetingTimeSpinner.setVisibility(View.GONE);
                    selectTimeTitle.setVisibility(View.GONE);
                    meetingResourceSpinner.setVisibility(View.GONE);
                    selectResourceTitle.setVisibility(View.GONE);
                    meetingCountrySpinner.setVisibility(View.VISIBLE);
                    break;
                case ECONOMIC_BLOCKADE:
                case MARINE_BLOCKADE:
                case COMPLETE_BLOCKADE:
                    meetingTimeSpinner.setVisibility(View.VISIBLE);
                    meetingTimeSpinner.setSelection(0);
                    selectTimeTitle.setVisibility(View.VISIBLE);
                    meetingResourceSpinner.setVisibility(View.GONE);
                    selectResourceTitle.setVisibility(View.GONE);
                    meetingCountrySpinner.setVisibility(View.VISIBLE);
                    configureTimeSpinner();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a draft meeting for the current choices and shows the controller's predicted agree
     * and disagree counts along with the type's title and description.
     */
    private void updateVotes() {
        AgreeDisagree agreeDisagree;
        if (tab == 0) {
            Meeting meeting = getDefaultMeeting();
            agreeDisagree = MeetingsController.getVotes(meeting);
            votesAgree.setText(NumberHelp.get(agreeDisagree.getAgree()));
            votesDisagree.setText(NumberHelp.get(agreeDisagree.getDisagree()));
            meetingDescription.setText(meeting.getType().description);
            meetingTitle.setText(meeting.getType().title);
        } else if (tab == 1) {
            Meeting meeting = getDefaultMeeting();
            agreeDisagree = MeetingsController.getVotes(meeting);
            votesAgree.setText(NumberHelp.get(agreeDisagree.getAgree()));
            votesDisagree.setText(NumberHelp.get(agreeDisagree.getDisagree()));
            meetingDescription.setText(meeting.getTypeUN().description);
            meetingTitle.setText(meeting.getTypeUN().title);
        }
    }

    /**
     * Caches the first adapter it finds; the reset to index 0 runs only while
     * isChooseRandomCountry is true, and at most once because isSetCurrentCountry is then set.
     */
    private void setCurrentTopic() {
        if (spinnerCountriesAdapter == null) {
            spinnerCountriesAdapter = (SpinnerCountriesAdapter) meetingCountrySpinner.getAdapter();
        }
        if (!isSetCurrentCountry && isChooseRandomCountry) {
            spinnerCountriesAdapter.setCurrentTopic(0);
            isSetCurrentCountry = true;
            isChooseRandomCountry = false;
        }
    }

    /**
     * The draft proposes from the player's country, counts the player as agreeing and starts
     * PENDING; ordinary types target a country only for the embargo and invasion types, UN types
     * always do.
     */
    private Meeting getDefaultMeeting() {
        int targetCountryId = -1;
        Meeting meeting = new Meeting();
        if (tab == 0) {
            MeetingsType type = getTypeFromSpinner();
            meeting.setType(type);
            if (type == MeetingsType.EMBARGO_ARMY_BUILD || type == MeetingsType.INVASION_RESOLUTION ||
                    type == MeetingsType.EMBARGO_MUNITION_TRADE) {
                targetCountryId = getTargetCountryIdFromSpinner();
            }
        } else if (tab == 1) {
            MeetingsTypeUN typeUN = getTypeUNFromSpinner();
            meeting.setTypeUN(typeUN);
            targetCountryId = getTargetCountryIdFromSpinner();
        }
        meeting.setCountryId(ModelController.getPlayer().getId());
        meeting.setTargetCountryId(targetCountryId);
        meeting.setPlayerAgreed(1);
        meeting.setState(MeetingStateType.PENDING);
        int position = meetingTimeSpinner.getSelectedItemPosition();
        // No selection (-1) is treated as the first term, so PeaceTreatyType is never indexed with
        // -1 here.
        if (position == -1) {
            position = 0;
        }
        meeting.setTotalDays(PeaceTreatyType.values()[position].value);
        return meeting;
    }

    /**
     * Reads the adapter's current topic rather than the spinner's selected position, so the result
     * follows setCurrentTopic calls.
     */
    private int getTargetCountryIdFromSpinner() {
        SpinnerCountriesAdapter spinnerCountriesAdapter = (SpinnerCountriesAdapter) meetingCountrySpinner.getAdapter();
        BaseCountry baseCountry = (BaseCountry) spinnerCountriesAdapter.getCurrentItem();
        return baseCountry.getId();
    }

    private MeetingsType getTypeFromSpinner() {
        return MeetingsType.values()[adapter.currentTab];
    }

    /**
     * The grid position is mapped through getMeetingsTypeUN because the UN grid layout depends on
     * isMarineCountry.
     */
    private MeetingsTypeUN getTypeUNFromSpinner() {
        return getMeetingsTypeUN(adapter.currentTab);
    }

    private String getResourceTypeFromSpinner() {
        SpinnerResourcesAdapter spinnerAdapter = (SpinnerResourcesAdapter) meetingResourceSpinner.getAdapter();
        return spinnerAdapter.getCurrentItem().name();
    }

    /**
     * With sea-access countries the grid position is the enum index; otherwise a fixed table maps
     * positions 0 to 4, and any other position gives CONDEMN.
     */
    private MeetingsTypeUN getMeetingsTypeUN(int position) {
        if (isMarineCountry) {
            return MeetingsTypeUN.values()[position];
        } else {
            switch (position) {
                case 1:
                    return MeetingsTypeUN.SUPPORT_STATE;
                case 2:
                    return MeetingsTypeUN.ECONOMIC_BLOCKADE;
                case 3:
                    return MeetingsTypeUN.COMPLETE_BLOCKADE;
                case INVASION_RESOLUTION:
                    return MeetingsTypeUN.MILITARY_INVASION;
                default:
                    return MeetingsTypeUN.CONDEMN;
            }
        }
    }

    /**
     * Runs 200 ms later on the main thread; a null spinner adapter means the view was destroyed,
     * so nothing is refreshed. Views are re-laid out only when the list size differs from the
     * spinner count.
     */
    @Override
    public void onMeetingsUpdated() {
        TimerController.postMainDelayed(() -> {
            if (meetingCountrySpinner.getAdapter() != null) {
                countries = ModelController.getCountry();
                // While marine blockade is chosen, losing every sea-access country makes the type
                // adapter update; otherwise the marine list is re-sorted and pushed into the
                // spinner.
                if (type != null && type.equals(MeetingsTypeUN.MARINE_BLOCKADE)) {
                    if (!checkIsMarineCountry()) {
                        ((MeetingsTypeAdapter) adapter).updateTab(1, false);
                    } else {
                        countriesMarine = CountriesController.getSortCountries((List<BaseCountry>) countriesMarine, SortCountryType.NAME_DOWN);
                        if (countriesMarine.size() != meetingCountrySpinner.getCount()) {
                            updateViewsAndVotes();
                            adapter.notifyDataSetChanged();
                        }
                        selectionCountries = countriesMarine;
                        ((SpinnerCountriesAdapter) meetingCountrySpinner.getAdapter()).updateTerritory(CountriesController.getSortCountries((List<BaseCountry>) countriesMarine, SortCountryType.NAME_DOWN));
                    }
                } else {
                    // Other types refresh from the full country list, re-sorted by name, and the
                    // listener's lookup list is updated to match.
                    countries = CountriesController.getSortCountries((List<BaseCountry>) countries, SortCountryType.NAME_DOWN);
                    if (countries.size() != meetingCountrySpinner.getCount()) {
                        updateViewsAndVotes();
                        adapter.notifyDataSetChanged();
                    }
                    selectionCountries = countries;
                    ((SpinnerCountriesAdapter) meetingCountrySpinner.getAdapter()).updateTerritory(countries);
                }
                ((SpinnerCountriesAdapter) meetingCountrySpinner.getAdapter()).notifyDataSetChanged();
            }
        }, 200L);
    }

    /**
     * Only reacts to losing the last sea-access country, flipping isMarineCountry once and
     * redrawing on the UI thread, since this callback may run off it.
     */
    @Override
    public void onDayChanged(Date date) {
        if (!checkIsMarineCountry() && isMarineCountry) {
            isMarineCountry = false;
            GameEngineController.runOnUiThread(() -> {
                updateViewsAndVotes();
                adapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * Saves the grid position so a recreated view reopens on the same type.
     */
    @Override
    public void onDestroy() {
        if (adapter != null) {
            myBundle.tab(adapter.currentTab);
        }
        super.onDestroy();
    }

    /**
     * Detaching adapters here also makes a pending onMeetingsUpdated call skip its refresh.
     */
    @Override
    public void onDestroyView() {
        if (meetingCountrySpinner != null) {
            meetingCountrySpinner.setAdapter(null);
        }
        if (meetingTimeSpinner != null) {
            meetingTimeSpinner.setAdapter(null);
        }
        if (meetingResourceSpinner != null) {
            meetingResourceSpinner.setAdapter(null);
        }
        super.onDestroyView();
    }
}
