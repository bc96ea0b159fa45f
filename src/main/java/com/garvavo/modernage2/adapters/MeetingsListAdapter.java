/*
 * Shows the player's meetings as a RecyclerView list built from MeetingsDataSource models, with
 * section headers, meeting cards and one add-meeting row. getItemViewType picks each row's kind,
 * and onCreateViewHolder and onBindViewHolder follow that choice. Headers get a title string,
 * cards get state, votes, progress and an info-dialog button, and the add row wires its own click
 * in its constructor. setSpanSizeLookup lets headers span two grid columns while cards and the add
 * row take one.
 */
package com.garvavo.modernage2.adapters;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.MeetingHolder;
import com.garvavo.modernage2.adaptersholder.TitleHolder;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.MeetingsAddDialog;
import com.garvavo.modernage2.dialogs.MeetingsInfoDialog;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MeetingStateType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.models.Meeting;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.MeetingsDataSource;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ShowDialogs;

public class MeetingsListAdapter extends ListAdapter<MeetingsDataSource.Model, RecyclerView.ViewHolder> {

    /**
     * Adapter position reserved for the add-meeting row whatever model sits there; getItemViewType
     * and isItem both check it before looking at the model.
     */
    public static final int ADD_MEETING_POSITION = 1;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any value
     * other than header or add-meeting creates a meeting card.
     */
    protected static final int VIEW_TYPE_HEADER = 101;
    protected static final int VIEW_TYPE_ITEM = 102;
    protected static final int VIEW_TYPE_ADD_MEETING = 103;

    protected MeetingsListAdapter() {
        super(DIFF_CALLBACK);
    }

    public static final DiffUtil.ItemCallback<MeetingsDataSource.Model> DIFF_CALLBACK = new DiffUtil.ItemCallback<MeetingsDataSource.Model>() {
        @Override
        public boolean areItemsTheSame(@NonNull MeetingsDataSource.Model oldItem, @NonNull MeetingsDataSource.Model newItem) {
            // Rows count as the same item when their ids match, so DiffUtil updates or moves a row
            // instead of removing and re-adding it.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull MeetingsDataSource.Model oldItem, @NonNull MeetingsDataSource.Model newItem) {
            return oldItem.equals(newItem);
        }
    };

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return MeetingsTitleHolder.from(parent);
        } else if (viewType == VIEW_TYPE_ADD_MEETING) {
            return AddMeetingHolder.from(parent);
        } else {
            return MeetingViewHolder.from(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MeetingsDataSource.Model model = getItem(position);
        // The holder check keeps a meeting from being bound into the add row at position 1, which
        // is created as AddMeetingHolder even if its model carries a meeting; every non-card
        // holder falls through to bindTitleAndUN.
        if (model.meeting != null && holder instanceof MeetingViewHolder) {
            ((MeetingViewHolder) holder).bindMeeting(model.meeting);
        } else {
            bindTitleAndUN(holder, model.title);
        }
    }

    /**
     * Binds the header title only for a MeetingsTitleHolder; the add-meeting row reaches here too
     * and gets nothing bound.
     */
    protected void bindTitleAndUN(@NonNull RecyclerView.ViewHolder holder, int title) {
        if (holder instanceof MeetingsTitleHolder) {
            bindTitle((MeetingsTitleHolder) holder, title);
        }
    }

    private void bindTitle(@NonNull TitleHolder titleHolder, int title) {
        titleHolder.titleHolder.setText(title);
        titleHolder.titleHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 1 is checked first so the add row keeps its type whatever the model holds;
        // other rows are cards when the model has a meeting and headers when it has none.
        if (position == ADD_MEETING_POSITION) {
            return VIEW_TYPE_ADD_MEETING;
        } else if (getItem(position).meeting != null) {
            return VIEW_TYPE_ITEM;
        } else {
            return VIEW_TYPE_HEADER;
        }
    }

    // GridView
    private boolean isItem(int position) {
        // True for meeting cards and the add row, the rows that take a single grid column.
        return getItem(position).meeting != null || position == ADD_MEETING_POSITION;
    }

    /**
     * Headers return span 2 and other rows 1, so on a two-column grid a header fills its own row
     * while cards pair up. Example: header at 0, add row at 1, card at 2, header at 3 gives the
     * rows [0], [1,2], [3].
     */
    public void setSpanSizeLookup(GridLayoutManager layoutManager) {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isItem(position)) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
    }

    /**
     * Has no effect here; the wrapper forwards its own expandUnOnStart call to this method.
     */
    public void expandUnOnStart(){
        // do nothing
    }

    public boolean isAnimateExpand(){
        return false;
    }

    public static class MeetingViewHolder extends MeetingHolder {

        public MeetingViewHolder(@NonNull View itemView) {
            super(itemView);
        }


        /**
         * Fills a card: state texts first, then the type icon, the info button and the progress
         * bar. The listener is replaced on every bind, so a recycled holder opens the dialog for
         * the meeting it shows now, identified by getIdSave.
         */
        private void bindMeeting(Meeting meeting) {
            setMeetingButtonScroll(true);

            bindState(meeting);
            bindMenuIcon(meeting);

            menuMeetingButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    GameEngineController.onEvent(new MeetingsInfoDialog(), new BundleUtil()
                            .id(meeting.getIdSave())
                            .get());
                }
            });
            bindMeetingProgress(meeting);
        }

        protected void bindMenuIcon(Meeting meeting) {
            menuIcon.setImageResource(meeting.getType().icon);
        }

        private void bindState(Meeting meeting) {
            // Pending meetings show the vote countdown and votes, active ones show days until they
            // expire without votes, and any other state is shown as history with the progress
            // group gone.
            if (meeting.getState() == MeetingStateType.PENDING) {

                // A non-negative playerAgreed value turns the button into the bribe action; a
                // negative one gets the vote text from bindPendingMeetingButton.
                if (meeting.getPlayerAgreed() >= 0) {
                    menuMeetingButton.setText(R.string.title_bribe);
                } else {
                    bindPendingMeetingButton();
                }

                bindPendingMenuTitle(meeting);

                progressGroup.setVisibility(View.VISIBLE);
                daysText.setText(NumberHelp.get(meeting.getDaysToVote()));

                bindVotes(meeting);
            } else if (meeting.getState() == MeetingStateType.ACTIVE) {

                menuMeetingButton.setText(R.string.meetings_info_btn_details);

                bindActiveMenuTitle(meeting);

                progressGroup.setVisibility(View.VISIBLE);
                daysText.setText(NumberHelp.get(meeting.getDaysToExpire()));

                hideVotes();
            } else {
                menuMeetingButton.setText(R.string.meetings_info_btn_details);

                bindHistoryMenuTitle(meeting);

                progressGroup.setVisibility(View.GONE);
                hideVotes();
            }
        }

        protected void bindPendingMenuTitle(Meeting meeting) {
            menuTitle.setText(meeting.getType().title);
        }

        protected void bindActiveMenuTitle(Meeting meeting) {
            // Appends the formatted remaining time in parentheses to the type title, so the card
            // reads "title (time)".
            menuTitle.setText(GameEngineController.getString(meeting.getType().title)
                    .concat(" (" + CalendarController.getFormatTime(meeting.getDaysToExpire()) + ")"));
        }

        protected void bindHistoryMenuTitle(Meeting meeting) {
            // History titles carry a status icon chosen by getStatusIconRes, combined with the
            // type title in a SpannableString.
            SpannableString titleWithStatusIcon = getTitleWithStatusIcon(getStatusIconRes(meeting), meeting.getType().title);
            menuTitle.setText(titleWithStatusIcon);
        }

        protected void bindPendingMeetingButton() {
            menuMeetingButton.setText(R.string.meetings_manage_button_vote);
        }

        private void bindMeetingProgress(Meeting meeting) {
            // Finished meetings always show an empty bar; other states take their value from
            // getProgress.
            if (meeting.getState() == MeetingStateType.HISTORY) {
                meetingProgress.setProgress(0);
            } else {
                int progress = getProgress(meeting);
                meetingProgress.setProgress(progress);
            }
        }

        private static MeetingViewHolder from(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new MeetingViewHolder(inflater.inflate(R.layout.rv_item_menu_meeting, parent, false));
        }
    }

    public static class MeetingsTitleHolder extends TitleHolder {
        public MeetingsTitleHolder(@NonNull View itemView) {
            super(itemView);
        }

        static MeetingsTitleHolder from(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new MeetingsTitleHolder(inflater.inflate(R.layout.rv_item_meetings_title, parent, false));
        }
    }

    public static class AddMeetingHolder extends RecyclerView.ViewHolder {

        public AddMeetingHolder(@NonNull View itemView) {
            super(itemView);

            // The click is wired once here rather than on bind, since this row has no model data.
            TextView addBtn = itemView.findViewById(R.id.addMeetingButton);
            addBtn.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    onAddMeetingClick();
                }
            });
        }

        protected void onAddMeetingClick() {
            // An empty country list stops the flow with a notice dialog and nothing else runs.
            if (ModelController.getCountry().isEmpty()) {
                ShowDialogs.noCountryLeftInWorld();
                return;
            }

            // A cooldown above zero blocks new meetings, except during the international relations
            // tutorial, where the add dialog still opens.
            if (ModelController.getPlayer().getMeetingsCooldown() > 0
                    && InteractiveController.getTutorialType() != TutorialType.INTERNATIONAL_RELATIONS) {

                // Shows the diplomat dialog with the cooldown error formatted with 30, plus the
                // remaining cooldown days after a colon.
                GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                        .bool(true)
                        .res(PersonageRacesType.getDiplomat())
                        .type(IndustryType.MEETING.name())
                        .mes(GameEngineController.getString(R.string.meetings_cooldown_error, 30))
                        .mesTwo(GameEngineController.getString(R.string.meetings_info_cancel_days_left) + ": " +
                                ModelController.getPlayer().getMeetingsCooldown()
                        )
                        .get());
            } else {
                showAddMeetingDialog(0);
                // The tutorial mission is completed 500 ms later on the main thread, after the add
                // dialog has been requested.
                TimerController.postMainDelayed(() -> MissionsController.completionMissionTutorial(MissionType.TUTORIAL_INTERNATIONAL_RELATIONS), 500);
            }
        }

        protected void showAddMeetingDialog(int id) {
            // Opens the add dialog with the given id, 0 from onAddMeetingClick, then calls
            // approveAction and initStep in that order.
            GameEngineController.onEvent(new MeetingsAddDialog(), new BundleUtil().id(id).get());
            InteractiveController.approveAction();
            InteractiveController.initStep();
        }

        private static AddMeetingHolder from(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new AddMeetingHolder(inflater.inflate(R.layout.rv_item_add_meeting, parent, false));
        }
    }
}
