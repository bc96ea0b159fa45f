/*
 * Shows one diplomatic meeting or UN resolution, lets the player vote for or against it, and
 * offers cancel, veto or block actions. onCreateView looks the meeting up by the id in the
 * arguments, binds the views, wires the buttons, then runs the configure and update methods once
 * to set texts and visibility. A vote goes through the no listener or onYesClick: it stores the
 * player's choice on the model meeting, refreshes the views and shifts the relationship scores of
 * the proposing and target countries. The tab field, 0 for a meeting with a general type and 1 for
 * one with a UN type, picks the branch in onCancelClick and in most of the setup and update
 * methods. onMeetingsUpdated and countryDeleted are called from outside to rerun the update
 * methods or to close the dialog.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.CountryRelationshipStatisticController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.MeetingStateType;
import com.garvavo.modernage2.enums.MeetingsType;
import com.garvavo.modernage2.enums.MeetingsTypeUN;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.models.AgreeDisagree;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Meeting;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.updated.CountryDeleted;
import com.garvavo.modernage2.updated.MeetingsUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

/**
 * Implements MeetingsUpdated and CountryDeleted so an open dialog can refresh its day counts,
 * votes and buttons, or close itself, while the game state changes behind it.
 */
public class MeetingsInfoDialog extends BaseDialog implements MeetingsUpdated, CountryDeleted {

    /**
     * Read once in onCreateView and never replaced; the update methods read its state, vote choice
     * and day counts, while the vote handlers look the meeting up again by idSave before writing
     * to it.
     */
    private Meeting meeting;
    /**
     * True when the player's UN membership value is above zero. It gates the decision block for UN
     * resolutions, and together with a membership value of exactly 2 it opens the block-resolution
     * path in onCancelClick.
     */
    private boolean isSuffrage;

    private OpenSansTextView typeName;
    private ImageView countryImage, targetImage, resourceImage;
    private OpenSansTextView countryName, targetCountryName, resourceName;
    private OpenSansTextView daysLeft, daysToVote;
    private OpenSansTextView votesAgree, votesDisagree, meetingTitleVotes, tvDescription;
    private OpenSansTextView stringDaysLeft, stringDaysLeftBottom;
    private LinearLayout targetCountry, resource;
    private ConstraintLayout layoutDate;
    private LinearLayout layoutMeetingTerm;
    private View decisionBlock;
    private OpenSansTextView cancelButton;
    private ImageView meetingImage;
    private ImageViewTable infoButton;
    /**
     * Must be set before any configure or update call, since they branch on it; values other than
     * 0 and 1 match no branch in those methods.
     */
    private int tab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The meeting id is read with BundleUtil.getCountryId. When no meeting matches, the dialog
        // closes and returns no view, so none of the code below runs with a null meeting.
        meeting = ModelController.getMeetingNull(BundleUtil.getCountryId(arguments));
        if (meeting == null) {
            this.dismiss();
            return null;
        }

        // The inherited view and button fields used below are read only after this call, which
        // builds the dialog from the meetings layout.
        create(inflater, DialogImageType.BUILD_CONSTRUCT.getWidthInDpHeightInPercent(495, 0.3f), R.layout.dialog_meetings_info);
        closeDialog.setVisibility(View.VISIBLE);

        makeLowerCloseButton();

        // A general type wins when both types are set. If neither is set, tab keeps its default of
        // 0.
        if (meeting.getType() != null) {
            tab = 0;
        } else if (meeting.getTypeUN() != null) {
            tab = 1;
        }

        // The no button is labelled as disagree and the yes button as agree, so the no listener
        // records 0 and onYesClick records 1.
        setTextYesNoButton(R.string.meetings_vote_disagree, R.string.meetings_vote_agree);

        typeName = view.findViewById(R.id.typeName);

        // The three info rows reuse one row layout, so each title, name and flag is looked up
        // inside its own row container instead of on the root view.
        LinearLayout layoutCountry = view.findViewById(R.id.layoutMeetingInfo1);
        OpenSansTextView countryText = layoutCountry.findViewById(R.id.meetingInfoTitle);
        countryText.setText(R.string.meetings_info_title_country);
        countryText.setColon();

        countryName = layoutCountry.findViewById(R.id.countryName);
        countryImage = layoutCountry.findViewById(R.id.flag);
        // Caps the name width at a fraction of the screen height, e.g. a height of 1080 px gives
        // 1080 / 3.2 = 337.5, cast down to 337 px.
        countryName.setMaxWidth((int) (DisplayMetricsHelper.getScreenHeight()/3.2));

        layoutDate = view.findViewById(R.id.layoutDate);
        layoutMeetingTerm = view.findViewById(R.id.layoutMeetingTerm);

        targetCountry = view.findViewById(R.id.layoutMeetingInfo2);
        OpenSansTextView targetCountryText = targetCountry.findViewById(R.id.meetingInfoTitle);
        targetCountryText.setText(R.string.meetings_info_title_targetCountry);

        targetCountryName = targetCountry.findViewById(R.id.countryName);
        targetImage = targetCountry.findViewById(R.id.flag);
        targetCountryName.setMaxWidth((int) (DisplayMetricsHelper.getScreenHeight()/3.2));

        resource = view.findViewById(R.id.layoutMeetingInfo3);
        OpenSansTextView resourceTitle = resource.findViewById(R.id.meetingInfoTitle);
        resourceTitle.setText(R.string.meetings_info_title_resource);
        resourceTitle.setColon();

        resourceImage = resource.findViewById(R.id.flag);
        resourceName = resource.findViewById(R.id.countryName);

        daysLeft = view.findViewById(R.id.meetingDaysLeft);
        daysToVote = view.findViewById(R.id.resourceDate);

        meetingImage = view.findViewById(R.id.meetingIcon);
        meetingImage.setVisibility(View.VISIBLE);

        meetingTitleVotes = view.findViewById(R.id.meetingTitleVotes);
        decisionBlock = view.findViewById(R.id.decisionBlock);
        votesAgree = view.findViewById(R.id.votesAgree);
        votesDisagree = view.findViewById(R.id.votesDisagree);

        cancelButton = view.findViewById(R.id.cancelMeetingButton);
        tvDescription = view.findViewById(R.id.tvDescription);

        stringDaysLeft = view.findViewById(R.id.viewConst7);
        stringDaysLeftBottom = view.findViewById(R.id.viewConst5);

        infoButton = view.findViewById(R.id.infoButton);
        // Opens a diplomat dialog with a single dismiss button that explains the meetings screen;
        // it does not touch the meeting.
        infoButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                BundleUtil bundleUtil = new BundleUtil();
                GameEngineController.onEvent(new BasePersonageDialogOneButton(),
                        bundleUtil.bool(false).res(PersonageRacesType.getDiplomat())
                                .width(0.69f).height(0.49f)
                                 .mes(GameEngineController.getString(R.string.meetings_info_hint))
                                .yes(R.string.war_end_dialog_btn_title_dismiss).multiply().get());
            }
        });

        // Default label for the bottom term row; updateTermToVote replaces it for ACTIVE meetings.
        stringDaysLeftBottom.setText(R.string.meetings_info_title_voting_term);

        // Records a vote against. It mirrors onYesClick with the relationship signs reversed, and
        // it lowers the proposer's relationship without the war check that onYesClick makes.
        noButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // Looks the meeting up again by idSave, so a meeting removed while the dialog was
                // open closes the dialog instead of taking a vote.
                Meeting meeting = ModelController.getMeetingNull(MeetingsInfoDialog.this.meeting.getIdSave());
                if (meeting != null) {
                    meeting.setPlayerAgreed(0);
                    updatePlayerAgreed();
                    updateVotes();
                    updateCancelStatus();

                    CountryRelationModifierChangeType type;
                    if (meeting.getTypeUN() != null) {
                        type = CountryRelationModifierChangeType.VOTING_FOR_RESOLUTION_UNSC;
                    } else {
                        type = CountryRelationModifierChangeType.VOTING_FOR_RESOLUTION_UN;
                    }

                    Country country = ModelController.getCountryNull(meeting.getCountryId());
                    if (country != null) {
                        // Each relationship change is also written to the statistic archive,
                        // together with the UN or UNSC change type chosen above.
                        country.setRelationshipNoDB(country.getRelationship()-1);
                        CountryRelationshipStatisticController.addRelationshipArchiveItem(country.getId(), -1, type);
                    }

                    // The target is skipped when its id is -1 or when it is the player's own
                    // country, so the player's own relationship value is never changed here.
                    if (meeting.getTargetCountryId() != -1 && meeting.getTargetCountryId() != ModelController.getPlayer().getId()) {
                        Country targetCountry = ModelController.getCountryNull(meeting.getTargetCountryId());
                        if (targetCountry != null) {
                            double relationship;
                            // For SUPPORT_STATE, voting no lowers the target's relationship by 1;
                            // for any other UN type, and for general meetings (whose UN type is
                            // null), it raises it by 1, e.g. 10 becomes 11.
                            if (meeting.getTypeUN() == MeetingsTypeUN.SUPPORT_STATE) {
                                relationship = targetCountry.getRelationship() - 1;
                                CountryRelationshipStatisticController.addRelationshipArchiveItem(targetCountry.getId(), -1, type);
                            } else {
                                relationship = targetCountry.getRelationship() + 1;
                                CountryRelationshipStatisticController.addRelationshipArchiveItem(targetCountry.getId(), +1, type);
                            }
                            targetCountry.setRelationshipNoDB(relationship);
                        }
                    }

                    // Only votes on general meetings count toward the VOTE mission; UN votes do
                    // not.
                    if (meeting.getType() != null) {
                        MissionsController.checkMissionForCompletion(MissionType.VOTE, MissionType.VOTE.toString(), 1);
                    }
                } else {
                    dismiss();
                }
            }
        });
        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                onYesClick();
            }
        });
        // Both this view and the votes view open the same votes dialog for this meeting, with
        // noSound because the opening sound is already played here.
        view.findViewById(R.id.meetingVotesDetail).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.openingWindow();
                GameEngineController.onEvent(new MeetingsVotesDialog(), new BundleUtil().messageId(meeting.getIdSave()).noSound().get());
            }
        });
        view.findViewById(R.id.votes).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.openingWindow();
                GameEngineController.onEvent(new MeetingsVotesDialog(), new BundleUtil().messageId(meeting.getIdSave()).noSound().get());
            }
        });
        cancelButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
               onCancelClick();
            }
        });

        // Must be set before updatePlayerAgreed, which reads it for UN resolutions.
        isSuffrage = ModelController.getPlayer().getMemberUN() > 0;
        // Order matters: configureViewsForType writes the days to expire into daysLeft, and
        // updateCancelStatus then overwrites that text with the term string when the meeting has a
        // positive total days value.
        configureViewsForType();
        updatePlayerAgreed();
        configureStaticViews();
        updateTermToVote();
        updateVotes();
        updateCancelStatus();

        // Hands the listed view ids to the base-class layout observer; any id added to the layout
        // that should take part must be added here as well.
        attachViewTreeObserverToDialog(55, 0.95,
                R.id.titleBackground,
                R.id.layoutMeetingInfo1,
                R.id.layoutMeetingInfo2,
                R.id.layoutMeetingInfo3,
                R.id.layoutMeetingTerm,
                R.id.layoutDate,
                R.id.clContainer,
                R.id.decisionBlock,
                R.id.cancelMeetingButton);

        return view;
    }

    /**
     * Records a vote for the meeting, refreshes the decision block, vote counts and cancel button,
     * then applies the relationship changes that match the vote.
     */
    private void onYesClick() {
        SoundEffectsUtils.clickPlayer();
        Meeting meeting = ModelController.getMeetingNull(this.meeting.getIdSave());
        if (meeting != null) {
            meeting.setPlayerAgreed(1);
            updatePlayerAgreed();
            updateVotes();
            updateCancelStatus();

            CountryRelationModifierChangeType type;
            if (meeting.getTypeUN() != null) {
                type = CountryRelationModifierChangeType.VOTING_FOR_RESOLUTION_UNSC;
            } else {
                type = CountryRelationModifierChangeType.VOTING_FOR_RESOLUTION_UN;
            }

            // if the player is at war at the moment
            // then he does not change the relations with the country
            if (!InvasionController.isPlayerInWarWithCountry(meeting.getCountryId())) {
                Country country = ModelController.getCountryNull(meeting.getCountryId());
                if (country != null) {
                    country.setRelationshipNoDB(country.getRelationship() + 1);
                    CountryRelationshipStatisticController.addRelationshipArchiveItem(country.getId(), +1, type);
                }
            }

            // Same target rule as the no vote: a target id of -1 or the player's own id is
            // skipped.
            if (meeting.getTargetCountryId() != -1 && meeting.getTargetCountryId() != ModelController.getPlayer().getId()) {
                Country targetCountry = ModelController.getCountryNull(meeting.getTargetCountryId());
                if (targetCountry != null) {
                    double relationship;
                    // For SUPPORT_STATE, voting yes raises the target's relationship by 1; for any
                    // other type it lowers it by 1, e.g. 10 becomes 9.
                    if (meeting.getTypeUN() == MeetingsTypeUN.SUPPORT_STATE) {
                        relationship = targetCountry.getRelationship() + 1;
                        CountryRelationshipStatisticController.addRelationshipArchiveItem(targetCountry.getId(), +1, type);
                    } else {
                        relationship = targetCountry.getRelationship() - 1;
                        CountryRelationshipStatisticController.addRelationshipArchiveItem(targetCountry.getId(), -1, type);
                    }
                    targetCountry.setRelationshipNoDB(relationship);
                }
            }

            if (meeting.getType() != null) {
                MissionsController.checkMissionForCompletion(MissionType.VOTE, MissionType.VOTE.toString(), 1);
            }
        } else {
            dismiss();
        }
    }

    /**
     * Routes the cancel button by tab and, for UN resolutions, by state. States other than PENDING
     * and ACTIVE do nothing here.
     */
    private void onCancelClick() {
        if (tab == 0) {
            // General meetings hand the cancel step to InstantBuildDialog with the MEETING_DIALOG
            // action and the meeting id; the stored confirm callback only plays the close sound.
            GameEngineController.onEvent(new InstantBuildDialog(),
                    new BundleUtil()
                    .type(MilitaryActionType.MEETING_DIALOG.name())
                    .confirm(StorageListener.put(SoundEffectsUtils::windowClose))
                    .id(meeting.getIdSave()).get());
        }

        if (tab == 1) {
            if (meeting.getState() == MeetingStateType.PENDING) {
                // Only a player with UN membership value 2 is offered the block confirmation; any
                // other player gets an explanation dialog instead.
                if (isSuffrage && ModelController.getPlayer().getMemberUN() == 2) {
                    // Cancel resolution
                    GameEngineController.onEvent(new BasePersonageDialog(),
                            new BundleUtil().bool(false)
                                    .res(PersonageRacesType.getDiplomat())
                                    .yes(R.string.confirmation_dialog_btn_title_yes)
                                    .mes(R.string.meetings_un_block_resolution)
                                    .confirm(StorageListener.put(() -> {
                                        SoundEffectsUtils.windowClose();
                                        dismiss();

                                        // Marks the resolution with accepted value 2 and hands it
                                        // to MeetingsController.makeVoting. The dialog is
                                        // dismissed first, so no view here is refreshed
                                        // afterwards.
                                        meeting.setAccepted(2);
                                        MeetingsController.makeVoting(meeting);
                                    })).get());
                } else {
                    // The explanation dialog's yes button closes this dialog and then opens a
                    // diplomat tip about becoming a member; its no button just dismisses.
                    GameEngineController.onEvent(new PersonageYesButtonTwoLinesDialog(),
                            new BundleUtil().bool(false)
                                    .res(PersonageRacesType.getDiplomat())
                                    .yes(R.string.meetings_how_to_become_member)
                                    .no(R.string.war_end_dialog_btn_title_dismiss)
                                    .mes(R.string.meetings_veto_not_permanent)
                                    .confirm(StorageListener.put(() -> {
                                        dismiss();

                                        GameEngineController.onEvent(new BasePersonageDialog(),
                                                new BundleUtil().bool(true).res(PersonageRacesType.getDiplomat())
                                                        .mes(R.string.meetings_tip_permanent_member).get());
                                    })).get());
                }

            } else if (meeting.getState() == MeetingStateType.ACTIVE) {
                // An active UN resolution is cancelled through InstantBuildDialog, keyed by the
                // resolution type's name and the meeting id.
                GameEngineController.onEvent(new InstantBuildDialog(),
                        new BundleUtil().type(meeting.getTypeUN().name()).id(meeting.getIdSave()).get());
            }
        }
    }

    @Override
    protected void playSoundOnCreate() {
        // The opening sound plays only on a fresh open, not when the dialog is shown again on
        // coming back.
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

    /**
     * Sets the visibility of the days-left text and of the cancel button from the tab, state and
     * vote, then fills or hides the term row. It runs after every vote and every outside update.
     */
    private void updateCancelStatus() {
        if (tab == 0) {
            // For general meetings the days-left text shows in ACTIVE, PENDING and HISTORY, but
            // the cancel button shows only in ACTIVE.
            if (meeting.getState() == MeetingStateType.ACTIVE || meeting.getState() == MeetingStateType.PENDING || meeting.getState() == MeetingStateType.HISTORY) {
                daysLeft.setVisibility(View.VISIBLE);

                if (meeting.getState() == MeetingStateType.ACTIVE) {
                    cancelButton.setVisibility(View.VISIBLE);
                } else {
                    cancelButton.setVisibility(View.GONE);
                }
            } else {
                daysLeft.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
            }
        } else if (tab == 1) {
            // For UN resolutions, e.g. PENDING with a yes vote (1) shows both the days left and
            // the veto button; PENDING with a no vote (0) falls to the else-if below and shows
            // only the veto button; PENDING before voting (-1) hides the button.
            if (meeting.getState() == MeetingStateType.ACTIVE || (meeting.getState() == MeetingStateType.PENDING && meeting.getPlayerAgreed() == 1) || meeting.getState() == MeetingStateType.HISTORY) {
                daysLeft.setVisibility(View.VISIBLE);

                if (meeting.getState() == MeetingStateType.ACTIVE) {
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.setText(R.string.meetings_info_btn_cancel_proposal);
                }
                if (meeting.getState() == MeetingStateType.PENDING && meeting.getPlayerAgreed() != -1) {
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.setText(R.string.meetings_apply_veto);
                    cancelButton.setAllCaps(true);
                }

                if (meeting.getState() == MeetingStateType.HISTORY) {
                    cancelButton.setVisibility(View.GONE);
                }
            } else if (meeting.getState() == MeetingStateType.PENDING && meeting.getPlayerAgreed() != -1) {
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(R.string.meetings_apply_veto);
                cancelButton.setAllCaps(true);
            } else {
                cancelButton.setVisibility(View.GONE);
            }
        }

        // A total of 0 or less hides the whole term row; otherwise daysLeft shows the term label
        // chosen by getStringResTerm.
        if (meeting.getTotalDays() > 0) {
            stringDaysLeft.setText(R.string.research_dialog_title_term);
            daysLeft.setText(getStringResTerm(meeting));
        } else {
            layoutMeetingTerm.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the title, description, icon, proposer row and target row, plus the resource row for
     * PRODUCTION_RESTRICTED meetings. These texts do not change while the dialog is open, so it
     * runs only once.
     */
    private void configureStaticViews() {
        PlayerCountry playerCountry = ModelController.getPlayer();
        Country country = ModelController.getCountryNull(meeting.getCountryId());
        AnnexedCountry annexedCountry = ModelController.getAnnexedNull(meeting.getCountryId());

        Country targetCountry = ModelController.getCountryNull(meeting.getTargetCountryId());
        AnnexedCountry targetAnnexedCountry = ModelController.getAnnexedNull(meeting.getTargetCountryId());

        if (tab == 0) {
            typeName.setText(meeting.getType().title);
            tvDescription.setText(meeting.getType().description);
            meetingImage.setImageResource(meeting.getType().icon);

            if (meeting.getType() == MeetingsType.PRODUCTION_RESTRICTED) {
                resourceName.setText(StringsFactory.getProduction(meeting.getResourceType()));
                resourceImage.setImageResource(IconFactory.getResourceTrade(String.valueOf(meeting.getResourceType())));
                resource.setVisibility(View.VISIBLE);
            }
        } else if (tab == 1) {
            typeName.setText(meeting.getTypeUN().title);
            tvDescription.setText(meeting.getTypeUN().description);
            meetingImage.setImageResource(meeting.getTypeUN().icon);
        }

        String name;
        int id;
        // The name and flag come from a live country first, then from an annexed country with the
        // same id, and otherwise fall back to the player's country. The target below uses the same
        // chain.
        if (country != null) {
            name = ResByName.stringById(country.getId());
            id = country.getId();
        } else if (annexedCountry != null) {
            name = annexedCountry.getNameTrans();
            id = annexedCountry.getCountryId();
        } else {
            name = playerCountry.getNameTrans();
            id = playerCountry.getId();
        }

        countryName.setText(name);
        // The line count is checked in a posted task because it is known only after the text view
        // is laid out; names longer than two lines get autoscroll.
        countryName.post(() -> {
            if (countryName.getLineCount() > 2) {
                countryName.addAutoscrollToView();
            }
        });

        CountryFactory.get(id).setSmall(countryImage);

        String targetName;
        int targetId;
        if (targetCountry != null) {
            targetName = ResByName.stringById(targetCountry.getId());
            targetId = targetCountry.getId();
        } else if (targetAnnexedCountry != null) {
            targetName = targetAnnexedCountry.getNameTrans();
            targetId = targetAnnexedCountry.getCountryId();
        } else {
            targetName = playerCountry.getNameTrans();
            targetId = playerCountry.getId();
        }

        // The target row is hidden for these two types; for every other type, UN types included,
        // its name and flag are filled.
        if (meeting.getType() == MeetingsType.PRODUCTION_RESTRICTED || meeting.getType() == MeetingsType.NO_WARS) {
            this.targetCountry.setVisibility(View.GONE);
        } else {
            targetCountryName.setText(targetName);
            targetCountryName.post(() -> {
                if (targetCountryName.getLineCount() > 2) {
                    targetCountryName.addAutoscrollToView();
                }
            });

            CountryFactory.get(targetId).setSmall(targetImage);
        }
    }

    /**
     * Shows or hides the target and resource names by meeting type; every UN type shows the target
     * and hides the resource.
     */
    private void configureViewsForType() {
        if (tab == 0) {
            switch (meeting.getType()) {
                case NO_WARS: {
                    targetCountryName.setVisibility(View.GONE);
                    resourceName.setVisibility(View.GONE);
                    break;
                }
                case EMBARGO_ARMY_BUILD:
                case EMBARGO_MUNITION_TRADE:
                case INVASION_RESOLUTION: {
                    targetCountryName.setVisibility(View.VISIBLE);
                    resourceName.setVisibility(View.GONE);
                    break;
                }
                case PRODUCTION_RESTRICTED: {
                    targetCountryName.setVisibility(View.GONE);
                    resourceName.setVisibility(View.VISIBLE);
                    break;
                }
            }

        } else if (tab == 1) {
            targetCountryName.setVisibility(View.VISIBLE);
            resourceName.setVisibility(View.GONE);
        }

        // HISTORY meetings keep whatever text daysLeft already has, since their day count is not
        // shown.
        if (meeting.getState() != MeetingStateType.HISTORY) {
            daysLeft.setText(String.valueOf(meeting.getDaysToExpire()));
        }
    }

    /**
     * The decision block with the vote buttons shows only while the meeting is PENDING and the
     * player has not voted (-1); UN resolutions also require isSuffrage.
     */
    private void updatePlayerAgreed() {
        if (tab == 0) {
            if (meeting.getPlayerAgreed() == -1 && meeting.getState() == MeetingStateType.PENDING) {
                decisionBlock.setVisibility(View.VISIBLE);
            } else {
                decisionBlock.setVisibility(View.GONE);
            }
        } else if (tab == 1) {
            if (meeting.getPlayerAgreed() == -1 && meeting.getState() == MeetingStateType.PENDING && isSuffrage) {
                decisionBlock.setVisibility(View.VISIBLE);
            } else {
                decisionBlock.setVisibility(View.GONE);
            }
        }
    }

    private void updateTermToVote() {
        // A negative days-to-vote value hides the voting deadline and switches the votes title to
        // its already-voted form.
        if (meeting.getDaysToVote() < 0) {
            daysToVote.setVisibility(View.GONE);
            meetingTitleVotes.setText(R.string.meetings_info_title_votes_voted);
        } else {
            daysToVote.setText(GameEngineController.getString(R.string.production_info_title_days, meeting.getDaysToVote()));
            daysToVote.setVisibility(View.VISIBLE);
            meetingTitleVotes.setText(R.string.meetings_info_title_votes);
        }

        if (meeting.getState() == MeetingStateType.HISTORY) {
            layoutDate.setVisibility(View.GONE);
        }

        // ACTIVE meetings reuse the deadline view for the days until the meeting expires and
        // relabel the row to match, overwriting the text set above.
        if (meeting.getState() == MeetingStateType.ACTIVE) {
            layoutDate.setVisibility(View.VISIBLE);

            stringDaysLeftBottom.setText(GameEngineController.getString(R.string.meetings_info_cancel_days_left) + ":");
            daysToVote.setText(GameEngineController.getString(R.string.production_info_title_days, meeting.getDaysToExpire()));
            daysToVote.setVisibility(View.VISIBLE);
        }
    }

    private void updateVotes() {
        // Vote totals come from MeetingsController.getVotes, so the player's newly stored choice
        // shows once it is counted there.
        AgreeDisagree counter = MeetingsController.getVotes(meeting);
        NumberHelp.set(votesAgree, counter.getAgree());
        NumberHelp.set(votesDisagree, counter.getDisagree());
    }

    @Override
    public void onMeetingsUpdated() {
        // All view changes are posted to the UI thread, because Android views may only be changed
        // there, whichever thread calls this.
        GameEngineController.runOnUiThread(() -> {
            // Day count and votes are refreshed only for meetings not in HISTORY; the buttons and
            // deadline are refreshed in every state.
            if (meeting.getState() != MeetingStateType.HISTORY) {
                daysLeft.setText(String.valueOf(meeting.getDaysToExpire()));
                updateVotes();
            }

            updatePlayerAgreed();
            updateTermToVote();
            updateCancelStatus();
        });
    }

    /**
     * Maps the meeting's total days to a term label, e.g. 180 returns the six-month string; any
     * value not listed, such as 30 or 90, falls back to the one-month string.
     */
    public int getStringResTerm(Meeting resolution) {
        switch (resolution.getTotalDays()) {
            case 60:
                return R.string.diplomacy_treaty_two_month;
            case 180:
                return R.string.diplomacy_treaty_six_month;
            case 270:
                return R.string.diplomacy_treaty_nine_month;
            case 360:
                return R.string.diplomacy_treaty_one_year;
            case 720:
                return R.string.diplomacy_treaty_two_years;
            case 1080:
                return R.string.diplomacy_treaty_three_years;
        }
        return R.string.diplomacy_treaty_one_month;
    }

    @Override
    public void countryDeleted(int countryId) {
        // Deleting the target country closes the dialog; deleting any other country, the proposer
        // included, only refreshes the views.
        if (meeting.getTargetCountryId() == countryId) {
            this.dismiss();
        } else {
            onMeetingsUpdated();
        }
    }
}
