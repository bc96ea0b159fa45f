/*
 * Shows the votes and bribes for one meeting in a scrollable list, and keeps that list in step
 * with meeting updates and deleted countries. The meeting is looked up by the message id in the
 * arguments. When it is missing and the bool flag (viewBribes) is set, a new pending Meeting for
 * the player is built from the arguments; otherwise the dialog dismisses. The pending field
 * mirrors the meeting's state, is passed to MeetingsBribeAdapter and picks one of two column
 * layouts. onMeetingsUpdated refreshes it when the state changes, and countryDeleted closes the
 * dialog if either side of the meeting is removed.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.MeetingsBribeAdapter;
import com.garvavo.modernage2.adaptersholder.BribeTitleHolder;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.MeetingStateType;
import com.garvavo.modernage2.enums.MeetingsType;
import com.garvavo.modernage2.enums.MeetingsTypeUN;
import com.garvavo.modernage2.models.Meeting;
import com.garvavo.modernage2.updated.CountryDeleted;
import com.garvavo.modernage2.updated.MeetingsUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;
import com.garvavo.modernage2.utils.UpdatesListener;

public class MeetingsVotesDialog extends BaseDialog implements MeetingsUpdated, CountryDeleted {

    /**
     * Last known PENDING state of the meeting; onMeetingsUpdated compares it with the live state
     * to detect a change.
     */
    private boolean pending;

    private Meeting meeting;

    private MeetingsBribeAdapter bribesAdapter;
    private ImageView meetingBribeTitle;
    private View textResult, textVotes, spinnerResult;
    private Guideline votesGuideline, resultGuideline;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(510, 360), R.layout.dialog_meetings_votes);

        meeting = ModelController.getMeetingNull(BundleUtil.getMessageId(arguments));
        boolean viewBribes = BundleUtil.isBool(arguments);
        if (meeting == null) {
            if (!viewBribes) {
                dismiss();
                // With no stored meeting and no bool flag there is nothing to show, so the dialog
                // dismisses at once but still returns its view.
                return view;
            }
            meeting = new Meeting();
            meeting.setCountryId(ModelController.getPlayer().getId());
            // The type string is first read as a MeetingsType, and only when that gives null is it
            // read as a MeetingsTypeUN.
            MeetingsType meetingsType = MeetingsType.fromString(BundleUtil.getType(arguments));
            if (meetingsType == null) {
                MeetingsTypeUN meetingTypeUN = MeetingsTypeUN.fromString(BundleUtil.getType(arguments));
                meeting.setTypeUN(meetingTypeUN);
            } else {
                meeting.setType(meetingsType);
            }
            // The built meeting is always PENDING with the player agreed. Its owner is the player
            // and its target is the country id from the arguments.
            meeting.setState(MeetingStateType.PENDING);
            meeting.setPlayerAgreed(1);
            meeting.setTargetCountryId(BundleUtil.getCountryId(arguments));
        }
        invisibleBackground();
        pending = meeting.getState() == MeetingStateType.PENDING;
        recyclerView = view.findViewById(R.id.emptyRecView);
        CreateFastScroller.createBuilder(recyclerView);
        baseDialog.setBackgroundColor(GameEngineController.getColor(R.color.color_black_transparent));
        baseDialog.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                dismissWithCloseWindowSound();
            }
        });
        BribeTitleHolder bribeTitleHolder = new BribeTitleHolder(view.findViewById(R.id.viewTitle));
        bribesAdapter = new MeetingsBribeAdapter(pending, meeting, bribeTitleHolder, viewBribes);
        adapter = bribesAdapter;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new StopScrollGridLayoutManager(getContext(), 1));

        meetingBribeTitle = view.findViewById(R.id.meetingBribeTitle);
        textResult = view.findViewById(R.id.textResult);
        textVotes = view.findViewById(R.id.textVotes);
        spinnerResult = view.findViewById(R.id.spinnerResult);
        votesGuideline = view.findViewById(R.id.votesGuideline);
        resultGuideline = view.findViewById(R.id.resultGuideline);

        // viewBribes forces the non-pending layout even though a built meeting is always pending.
        // Only a stored pending meeting opened without the flag gets the pending layout, which
        // hides the bribe title and sets small margins on the votes and result texts.
        if (!pending || viewBribes) {
            setupNotPendingMeetingLayout();
        } else {
            meetingBribeTitle.setVisibility(View.INVISIBLE);
            ConstraintLayout.LayoutParams votesParams = (ConstraintLayout.LayoutParams) textVotes.getLayoutParams();
            votesParams.rightMargin = GameEngineController.getDp(1);
            ConstraintLayout.LayoutParams resultParams = (ConstraintLayout.LayoutParams) textResult.getLayoutParams();
            resultParams.leftMargin = DisplayMetricsHelper.pxToDp(8);
        }
        // Clearing the listener makes the title row swallow taps, so tapping it does nothing.
        bribeTitleHolder.itemView.setOnClickListener(null);

        return view;
    }

    /**
     * Placement is mirrored by text direction. Right-to-left puts the guidelines at 0.3 and 0.0
     * and gives the result text a 23 dp left margin. Left-to-right uses 0.7 and 1.0 and gives the
     * result spinner a 16 dp left margin.
     */
    private void setupNotPendingMeetingLayout() {
        if (LocaleManager.isRtl()) {
            ConstraintLayout.LayoutParams layoutParamsResults = (ConstraintLayout.LayoutParams) textResult.getLayoutParams();
            layoutParamsResults.leftMargin = GameEngineController.getDp(23);
            votesGuideline.setGuidelinePercent(0.3F);
            resultGuideline.setGuidelinePercent(0.0F);
        } else {
            ConstraintLayout.LayoutParams layoutParamsResults = (ConstraintLayout.LayoutParams) spinnerResult.getLayoutParams();
            layoutParamsResults.leftMargin = GameEngineController.getDp(16);
            votesGuideline.setGuidelinePercent(0.7F);
            resultGuideline.setGuidelinePercent(1.0F);
        }
    }

    @Override
    public void onMeetingsUpdated() {
        // Work runs through TimerController.post, and only the view changes go to the UI thread. A
        // change in PENDING state closes any open NotResourceDialog and updates the adapter's
        // flag. The list is re-sorted on every update with the adapter's current sort type.
        TimerController.post(() -> {
            boolean needsReLayout = false;
            if (pending != (meeting.getState() == MeetingStateType.PENDING)) {
                UpdatesListener.close(NotResourceDialog.class);
                needsReLayout = true;
                pending = meeting.getState() == MeetingStateType.PENDING;
                bribesAdapter.setPending(pending);
            }
            bribesAdapter.sortCountriesUpdated(bribesAdapter.getSortType());
            if (needsReLayout) {
                GameEngineController.runOnUiThread(() -> {
                    // After a state change, the pending layout is used only when the meeting is
                    // pending and the adapter has rows. An empty pending list gets the non-pending
                    // layout.
                    if (pending && !bribesAdapter.isEmpty()) {
                        meetingBribeTitle.setVisibility(View.INVISIBLE);
                        ConstraintLayout.LayoutParams votesParams = (ConstraintLayout.LayoutParams) textVotes.getLayoutParams();
                        votesParams.rightMargin = GameEngineController.getDp(1);
                        ConstraintLayout.LayoutParams resultParams = (ConstraintLayout.LayoutParams) textResult.getLayoutParams();
                        resultParams.leftMargin = DisplayMetricsHelper.pxToDp(8);
                    } else {
                        setupNotPendingMeetingLayout();
                    }
                });
            }
        });
    }

    @Override
    public void countryDeleted(int countryId) {
        // Meetings in HISTORY state ignore country deletions entirely.
        if (meeting.getState() == MeetingStateType.HISTORY) {
            return;
        }

        // close dialog if this meeting country is deleted
        if (meeting.getTargetCountryId() == countryId || meeting.getCountryId() == countryId) {
            dismiss();
        } else {
            // Deleting any other country only rebuilds the votes list, with notifyDataSetChanged
            // posted to the UI thread.
            bribesAdapter.setVotes(bribesAdapter.updateCountriesList());
            GameEngineController.runOnUiThread(() -> bribesAdapter.notifyDataSetChanged());
        }

        // Repeats the test above after dismiss, so any open NotResourceDialog is closed as well.
        if (meeting.getTargetCountryId() == countryId || meeting.getCountryId() == countryId) {
            UpdatesListener.close(NotResourceDialog.class);
        }
    }
}
