/*
 * Drives the UN meetings list by extending the general meetings adapter with UN-specific rows.
 * Position 0 is a collapsible Security Council header listing permanent and non-permanent member
 * countries. Position 2 is the add-meeting cell. Every other row is a meeting card or a title,
 * depending on whether its item carries a meeting. The header's open state lives in the adapter's
 * animateExpand field, which the header's bind and click code share. expandUnOnStart leaves a
 * one-shot request that the next header bind consumes. Adding a UN meeting runs several
 * eligibility checks before the dialog opens.
 */
package com.garvavo.modernage2.adapters;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.DiplomacyController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.models.BaseCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Meeting;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoundEffectsUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MeetingsUNListAdapter extends MeetingsListAdapter {

    /**
     * View type returned only for position 0, where onCreateViewHolder builds the Security Council
     * header holder.
     */
    private static final int VIEW_TYPE_SECURITY_COUNCIL = 100;

    /**
     * Fixed adapter position of the add-meeting cell; both getItemViewType and isItem compare
     * against it.
     */
    private static final int ADD_UN_MEETING_POSITION = 2;
    /**
     * Despite its name, this records whether the UN block is currently open: true after the
     * first-ever bind or an opening click, false after a closing click.
     */
    private boolean animateExpand;
    /**
     * One-shot request, set by expandUnOnStart and cleared by the next header bind, to open the UN
     * block.
     */
    private boolean isUnExpandedOnStart;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Maps the types from getItemViewType to holders; type 102, like any unlisted type, falls
        // through to the meeting card holder.
        if (viewType == VIEW_TYPE_SECURITY_COUNCIL)
            return MenuUNHolder.from(parent);
        else if (viewType == 101)
            return MeetingsTitleHolder.from(parent);
        else if (viewType == 103)
            return AddUNMeetingHolder.from(parent);
        else
            return MeetingUNViewHolder.from(parent);
    }

    /**
     * Only the header needs this class's bind with the adapter passed in; title rows keep the
     * parent's binding.
     */
    protected void bindTitleAndUN(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MenuUNHolder)
            ((MenuUNHolder) holder).bind(this);
        else
            super.bindTitleAndUN(holder, position);
    }

    public boolean isAnimateExpand() {
        return animateExpand;
    }

    /**
     * Clearing animateExpand here makes the next bind treat the block as closed, so its
     * onUnTitleClick call toggles it open.
     */
    public void expandUnOnStart() {
        animateExpand = false;
        isUnExpandedOnStart = true;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 2 are tested first, so their items' meeting field is never consulted for
        // the view type.
        if (position == 0)
            return VIEW_TYPE_SECURITY_COUNCIL;
        else if (position == ADD_UN_MEETING_POSITION)
            return 103;
        else if (getItem(position).meeting != null)
            return 102;
        else
            return 101;
    }

    @Override
    public void setSpanSizeLookup(GridLayoutManager layoutManager) {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Meeting cards and the add cell take one span, and all other rows take two; for
                // example, position 0 gets 2 when its item has no meeting.
                return isItem(position) ? 1 : 2;
            }
        });
    }

    private boolean isItem(int position) {
        return (getItem(position).meeting != null) || (position == ADD_UN_MEETING_POSITION);
    }

    public static class MenuUNHolder extends RecyclerView.ViewHolder {
        final View spinnerTitleUN;
        final ConstraintLayout unTitle;
        final ConstraintLayout openedView;
        final RecyclerView emptyRecViewPermanentMember;
        final RecyclerView emptyRecViewNotPermanentMember;

        public MenuUNHolder(@NonNull View itemView) {
            super(itemView);

            spinnerTitleUN = itemView.findViewById(R.id.spinnerTitleUN);

            unTitle = itemView.findViewById(R.id.unTitle);
            openedView = itemView.findViewById(R.id.openedView);

            emptyRecViewPermanentMember = itemView.findViewById(R.id.emptyRecViewPermanentMember);
            emptyRecViewNotPermanentMember = itemView.findViewById(R.id.emptyRecViewNotPermanentMember);
        }

        private void bind(MeetingsUNListAdapter adapter) {
            // Member lists are rebuilt on every bind, so they follow membership changes between
            // binds.
            setupMembersUNAdapters();

            // The UN block is shown expanded the first time only
            if (!Shared.getBoolean("OpenBlockUn")) {
                // The flag is stored at once, so only the first bind ever reaches this branch;
                // scale -1 flips the spinner vertically to mark the open state.
                Shared.putBoolean("OpenBlockUn", true);

                openedView.setVisibility(View.VISIBLE);
                spinnerTitleUN.setScaleY(-1);
                adapter.animateExpand = true;
            }

            // Each bind replaces the previous listener, so a recycled header always toggles with
            // the current adapter.
            unTitle.setOnClickListener(v -> {
                SoundEffectsUtils.clickPlayer();
                onUnTitleClick(adapter);
            });

            // If this is the first-ever bind, animateExpand is already true, so no toggle runs and
            // the block is not closed again; the request is cleared either way.
            if (adapter.isUnExpandedOnStart) {
                if (!adapter.animateExpand)
                    onUnTitleClick(adapter);
                adapter.isUnExpandedOnStart = false;
            }
        }

        /**
         * Toggles on the flag: true hides the block and resets the spinner, false shows it and
         * flips the spinner. The flag changes immediately, while the view changes are posted
         * through runOnUiThread.
         */
        private void onUnTitleClick(MeetingsUNListAdapter adapter) {
            if (adapter.animateExpand) {
                GameEngineController.runOnUiThread(() -> {
                    openedView.setVisibility(View.GONE);
                    spinnerTitleUN.setScaleY(1);
                });
                adapter.animateExpand = false;
            } else {
                GameEngineController.runOnUiThread(() -> {
                    openedView.setVisibility(View.VISIBLE);
                    spinnerTitleUN.setScaleY(-1);
                });
                adapter.animateExpand = true;
            }
        }

        private void setupMembersUNAdapters() {
            // Countries whose memberUN is neither 1 nor 2 are left out of both lists.
            List<BaseCountry> permanentMember = new ArrayList<>();
            List<BaseCountry> notPermanentMember = new ArrayList<>();

            // memberUN: 2 - permanent member, 1 - non-permanent member
            for (Country country : ModelController.getCountry()) {
                int countryMemberUN = country.getMemberUN();

                if (countryMemberUN == 2)
                    permanentMember.add(country);
                else if (countryMemberUN == 1)
                    notPermanentMember.add(country);
            }

            // The player is checked separately from the country list with the same 2/1 rule.
            if (ModelController.getPlayer().getMemberUN() == 2)
                permanentMember.add(ModelController.getPlayer());
            else if (ModelController.getPlayer().getMemberUN() == 1)
                notPermanentMember.add(ModelController.getPlayer());

            // A Collator for the app locale orders the translated names by that locale's rules
            // rather than by raw character codes.
            Collator collator = Collator.getInstance(LocaleManager.getAppLocale().locale);
            Collections.sort(permanentMember, (firstCountry, secondCountry) -> collator.compare(firstCountry.getNameTrans(), secondCountry.getNameTrans()));
            Collections.sort(notPermanentMember, (firstCountry, secondCountry) -> collator.compare(firstCountry.getNameTrans(), secondCountry.getNameTrans()));

            // An empty list clears the adapter so a recycled header shows no rows from an earlier
            // bind; a fresh LinearLayoutManager is set on each bind that has members.
            if (!permanentMember.isEmpty()) {
                emptyRecViewPermanentMember.setAdapter(new UNAdapter(permanentMember));
                emptyRecViewPermanentMember.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            } else {
                emptyRecViewPermanentMember.setAdapter(null);
            }
            if (!notPermanentMember.isEmpty()) {
                emptyRecViewNotPermanentMember.setAdapter(new UNAdapter(notPermanentMember));
                emptyRecViewNotPermanentMember.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            } else {
                emptyRecViewNotPermanentMember.setAdapter(null);
            }
        }

        /**
         * Inflates with attachToRoot false, as RecyclerView attaches the view itself.
         */
        private static MenuUNHolder from(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.rv_item_un, parent, false);

            return new MenuUNHolder(view);
        }
    }

    /**
     * Reuses the general meeting card but takes its title and icon from the meeting's UN type.
     */
    public static class MeetingUNViewHolder extends MeetingsListAdapter.MeetingViewHolder {

        public MeetingUNViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * A memberUN value of zero or below counts as not a member.
         */
        private boolean isNotUNMember() {
            return ModelController.getPlayer().getMemberUN() <= 0;
        }

        @Override
        protected void bindPendingMeetingButton() {
            // Non-members get a details button in place of the parent's pending-meeting button.
            if (isNotUNMember())
                menuMeetingButton.setText(R.string.meetings_info_btn_details);
            else
                super.bindPendingMeetingButton();
        }

        @Override
        protected void bindPendingMenuTitle(Meeting meeting) {
            menuTitle.setText(meeting.getTypeUN().title);
        }

        @Override
        protected void bindActiveMenuTitle(Meeting meeting) {
            // The active title appends the remaining time, for example "Title (formatted days)",
            // built from getDaysToExpire through CalendarController.
            menuTitle.setText(GameEngineController.getString(meeting.getTypeUN().title)
                    .concat(" (" + CalendarController.getFormatTime(meeting.getDaysToExpire()) + ")"));
        }

        @Override
        protected void bindHistoryMenuTitle(Meeting meeting) {
            // History titles are prefixed with a status icon span chosen from the meeting's
            // outcome.
            int statusIconRes = getStatusIconRes(meeting);
            SpannableString spanString = getTitleWithStatusIcon(statusIconRes, meeting.getTypeUN().title);

            menuTitle.setText(spanString);
        }

        @Override
        protected void bindMenuIcon(Meeting meeting) {
            menuIcon.setImageResource(meeting.getTypeUN().icon);
        }

        private static MeetingUNViewHolder from(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.rv_item_menu_meeting, parent, false);
            return new MeetingUNViewHolder(view);
        }
    }

    public static class AddUNMeetingHolder extends AddMeetingHolder {

        public AddUNMeetingHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The checks run in order, and the first that fails shows its message and stops: no
         * countries left, player not a member, cooldown still running, player is the only
         * permanent member. Only when all pass does the add dialog open.
         */
        @Override
        protected void onAddMeetingClick() {
            if (ModelController.getCountry().isEmpty()) {
                ShowDialogs.noCountryLeftInWorld();
            } else if (isNotUNMember()) {
                GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                        .bool(true)
                        .res(PersonageRacesType.getDiplomat())
                        .mes(GameEngineController.getString(R.string.meetings_add_un_error_not_member))
                        .get());
            } else if (ModelController.getPlayer().getMeetingsUNCooldown() > 0) {
                // The cooldown dialog passes 180 as the format argument and appends the remaining
                // days from getMeetingsUNCooldown.
                GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                        .bool(true)
                        .res(PersonageRacesType.getDiplomat())
                        .type(IndustryType.MEETING_UN.name())
                        .mes(GameEngineController.getString(R.string.meetings_cooldown_error, 180))
                        .mesTwo(GameEngineController.getString(R.string.meetings_info_cancel_days_left) + ": " + ModelController.getPlayer().getMeetingsUNCooldown())
                        .get());
            } else if (DiplomacyController.isOnlyPermanentMemberUN()) {
                GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                        .bool(true)
                        .res(PersonageRacesType.getDiplomat())
                        .width(0.57f)
                        .height(0.45f)
                        .mes(R.string.meetings_add_un_error_not_country)
                        .mesTwo(R.string.meetings_add_un_error_only_member)
                        .get());
            } else {
                // After opening the dialog, completion of the international-relations tutorial
                // mission is posted to the main thread 500 ms later.
                showAddMeetingDialog(1);

                TimerController.postMainDelayed(() -> MissionsController.completionMissionTutorial(
                        MissionType.TUTORIAL_INTERNATIONAL_RELATIONS), 500);
            }
        }

        /**
         * Same membership rule as in MeetingUNViewHolder, where zero or below means not a member.
         */
        private boolean isNotUNMember() {
            return ModelController.getPlayer().getMemberUN() <= 0;
        }

        private static AddUNMeetingHolder from(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.rv_item_add_meeting, parent, false);

            return new AddUNMeetingHolder(view);
        }
    }
}
