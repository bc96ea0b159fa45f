/*
 * Shows the player's military campaigns as RecyclerView rows, one per
 * MilitaryCampaignsDataSource.Model, each collapsible or expanded. ListAdapter diffs new lists
 * with DIFF_CALLBACK, and onBindViewHolder hands each row's model, the adapter and the position to
 * MilitaryItemHolder.bind. bind picks the country name and flag, wires every button to dialogs or
 * controller calls through GameEngineController.onEvent, and then lets configureOpenView choose
 * which controls appear for the row's open state and action type. Expand and collapse clicks are
 * reported to the OnClickListener, gated by a clickLocked flag shared by all rows of one adapter.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AlliedArmyController;
import com.garvavo.modernage2.controllers.BanditsController;
import com.garvavo.modernage2.controllers.CampaignsViewController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.MessagesController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SpaceMovementController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialogOneButton;
import com.garvavo.modernage2.dialogs.DiplomacyCountryMessageDialog;
import com.garvavo.modernage2.dialogs.InstantBuildDialog;
import com.garvavo.modernage2.dialogs.MenuMessageDialog;
import com.garvavo.modernage2.dialogs.MenuMilitaryCampaignsDialog;
import com.garvavo.modernage2.dialogs.SpyDialog;
import com.garvavo.modernage2.enums.CountryMenuItemType;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.AlliedArmy;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.MilitaryAction;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.MilitaryCampaignsDataSource;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.VectorView;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MilitaryCampaignsAdapter
        extends ListAdapter<MilitaryCampaignsDataSource.Model, MilitaryCampaignsAdapter.MilitaryItemHolder> {

    /**
     * Measuring width for the country name; bind counts its lines at this width and turns on
     * autoscroll when the name needs more than two lines.
     */
    private static final int COUNTRY_NAME_MAX_WIDTH = GameEngineController.getDp(120);
    public static final DiffUtil.ItemCallback<MilitaryCampaignsDataSource.Model> DIFF_CALLBACK = new DiffUtil.ItemCallback<MilitaryCampaignsDataSource.Model>() {
        @Override
        public boolean areItemsTheSame(@NonNull MilitaryCampaignsDataSource.Model oldItem,
                                       @NonNull MilitaryCampaignsDataSource.Model newItem) {
            // Rows count as the same item when their ids match; id must be non-null because equals
            // is called on the old item's id.
            return oldItem.id.equals(newItem.id);
        }

        @Override
        public boolean areContentsTheSame(@NonNull MilitaryCampaignsDataSource.Model oldItem,
                                          @NonNull MilitaryCampaignsDataSource.Model newItem) {
            // Called only for rows whose ids matched; when Model.equals returns false, the list
            // rebinds that row.
            return oldItem.equals(newItem);
        }
    };

    /**
     * Callbacks the adapter's owner supplies: onExpandChanged receives the row's model id and its
     * bound position, and actionButtonClicked receives the action behind a cancel button.
     */
    public interface OnClickListener {
        void onExpandChanged(String key, int position);

        void actionButtonClicked(MilitaryAction militaryAction);
    }

    private final OnClickListener listener;
    /**
     * Lives on the adapter, not the holder, so a single expand click blocks expand clicks on every
     * row until the 300 ms timer in bind clears it.
     */
    private boolean clickLocked;

    public MilitaryCampaignsAdapter(OnClickListener listener) {
        super(DIFF_CALLBACK);
        this.listener = listener;
    }

    @NonNull
    @Override
    public MilitaryItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new MilitaryItemHolder(layoutInflater.inflate(R.layout.rv_item_military_campaign, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MilitaryItemHolder holder, int position) {
        // The position passed here is captured by bind's expand listener, so onExpandChanged
        // reports the position from the latest bind of that holder.
        holder.bind(getItem(position), this, position);
    }

    /**
     * Caches the row's views once per inflated layout; because holders are recycled, bind must
     * reset every listener and visibility it relies on.
     */
    public static class MilitaryItemHolder extends RecyclerView.ViewHolder {
        final VectorView expandedArrow;
        final ImageView campaignIcon;
        final OpenSansTextView campaignTitle;
        final ImageView arrow;
        final ImageView countryFlag;
        final OpenSansTextView tvCountryName;
        final OpenSansTextView campaignDate;
        final ImageView locationIcon;
        final View expandedDivider;
        final FrameLayout openView;
        final ConstraintLayout instantButton;
        final OpenSansTextView instantTitleText;
        final OpenSansTextView instantText;
        final ImageView instantIcon;
        final OpenSansTextView cancelButton;
        final View collapsedItemBackground;
        final View expandedItemBackground;
        final OpenSansTextView spyButton;
        final OpenSansTextView callAlliedArmyButton;
        private final View invisibleViewInstantButton;
        private final OpenSansTextView spiesReturnInfoButton;
        private final OpenSansTextView returnTroopsButton;

        public MilitaryItemHolder(@NonNull View itemView) {
            super(itemView);
            expandedArrow = itemView.findViewById(R.id.militaryIndicator);
            campaignIcon = itemView.findViewById(R.id.militaryItemIcon);
            campaignTitle = itemView.findViewById(R.id.militaryTitle);
            arrow = itemView.findViewById(R.id.militaryArrow);
            countryFlag = itemView.findViewById(R.id.militaryFlag);
            tvCountryName = itemView.findViewById(R.id.militaryCountryNameHorizontal);
            campaignDate = itemView.findViewById(R.id.militaryDateHorizontal);
            locationIcon = itemView.findViewById(R.id.militaryLocation);
            expandedDivider = itemView.findViewById(R.id.militaryDivider);
            openView = itemView.findViewById(R.id.militaryOpenView);
            instantButton = itemView.findViewById(R.id.militaryInstantButton);
            invisibleViewInstantButton = itemView.findViewById(R.id.invisibleViewInstantButton);
            instantTitleText = itemView.findViewById(R.id.instantTitleText);
            instantText = itemView.findViewById(R.id.instantText);
            instantIcon = itemView.findViewById(R.id.instantGems);
            // Shrinks the gem icon to 85% on both axes, once per holder, since bind never changes
            // its scale.
            instantIcon.setScaleX(0.85f);
            instantIcon.setScaleY(0.85f);
            cancelButton = itemView.findViewById(R.id.militaryCancelButton);
            collapsedItemBackground = itemView.findViewById(R.id.collapsedBackground);
            expandedItemBackground = itemView.findViewById(R.id.expandedBackground);
            spyButton = itemView.findViewById(R.id.militarySpyButton);
            callAlliedArmyButton = itemView.findViewById(R.id.militaryCallAlliedArmyButton);
            spiesReturnInfoButton = itemView.findViewById(R.id.spiesReturnInfoButton);
            returnTroopsButton = itemView.findViewById(R.id.returnTroopsButton);
        }

        /**
         * Rebinds a recycled row: it replaces the click listeners so they point at the current
         * MilitaryAction, and it chooses the country name and flag. It sets the title, date and
         * name, clears the expanded container, then calls configureOpenView. Listeners created
         * here capture model, militaryAction and position, so a click acts on the data from this
         * bind, not on whatever the row shows later.
         */
        private void bind(final MilitaryCampaignsDataSource.Model model,
                          final MilitaryCampaignsAdapter adapter,
                          final int position) {
            final MilitaryAction militaryAction = model.militaryAction;
            instantTitleText.setText(GameEngineController.getString(R.string.build_speed_up));
            cancelButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    adapter.listener.actionButtonClicked(militaryAction);
                }
            });
            instantButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    onInstantButtonClick(militaryAction);
                }
            });
            callAlliedArmyButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    onCallAlliedArmyButtonClick(militaryAction);
                }
            });

            returnTroopsButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    onReturnTroopsClick(militaryAction);
                }
            });

            // Shown again on every bind so a holder recycled from any earlier row starts with both
            // visible.
            this.tvCountryName.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.VISIBLE);

            boolean isUnArmy = false;

            // The lookup may return null; isUnArmy stays false unless an invasion exists and its
            // type is INVASION_UN_ARMY.
            Invasion invasion = ModelController.getInvasionNull(militaryAction.getInvasionId());
            if (invasion != null) {
                if (invasion.getMilitaryAction() == MilitaryActionType.INVASION_UN_ARMY) {
                    isUnArmy = true;
                }
            }

            String countryName;
            int countryId;

            // Country name by type: space actions use the planet title; ALLIED_ARMY,
            // ALLIED_ARMY_RETURN and ALLIED_ARMY_CAME use the action's stored name when the
            // country is the player's or the type is a return, otherwise a resource lookup by id.
            // Bot allies and UN invasions use the player's translated name for the player's id.
            // All remaining types use the stored name, except espionage against a UN invasion.
            // Example: ALLIED_ARMY for another country goes to ResByName.stringById.
            if (militaryAction.getType().isSpaceAction()) {
                countryId = militaryAction.getCountryId();
                countryName = GameEngineController.getString(militaryAction.getPlanetType().title);
            } else if (militaryAction.getType().equals(MilitaryActionType.ALLIED_ARMY) ||
                    militaryAction.getType().equals(MilitaryActionType.ALLIED_ARMY_RETURN) ||
                    militaryAction.getType().equals(MilitaryActionType.ALLIED_ARMY_CAME)) {
                countryId = militaryAction.getCountryId();
                countryName = (countryId == ModelController.getPlayer().getId() ||
                        militaryAction.getType() == MilitaryActionType.ALLIED_ARMY_RETURN)
                        ? militaryAction.getCountryName() : ResByName.stringById(countryId);
            } else if (militaryAction.getType().equals(MilitaryActionType.ALLIED_ARMY_BOT) ||
                    militaryAction.getType().equals(MilitaryActionType.ALLIED_ARMY_CAME_BOT) ||
                    militaryAction.getType().equals(MilitaryActionType.INVASION_UN_ARMY)) {
                countryId = militaryAction.getCountryId();
                countryName = countryId == ModelController.getPlayer().getId() ?
                        ModelController.getPlayer().getNameTrans() :
                        ResByName.stringById(countryId);
            } else {
                countryId = militaryAction.getCountryId();
                // Espionage tied to a UN-army invasion shows the generic invasion title in place
                // of a country name.
                countryName = isUnArmyEspionage(isUnArmy, militaryAction)
                        ? GameEngineController.getString(R.string.title_campaign_military_invasion)
                        : militaryAction.getCountryName();
            }
            // The checks run in order, so a space action always gets its planet icon, even when
            // its country id is at or past the bandits threshold; ids at or above
            // BANDITS_ID_INDICATOR get the pirates flag before the UN check is reached.
            if (militaryAction.getType().isSpaceAction()) {
                countryFlag.setImageResource(militaryAction.getPlanetType().icon);
            } else if (countryId >= BanditsController.BANDITS_ID_INDICATOR) {
                countryFlag.setImageResource(R.drawable.ic_flag_power_pirates);
            } else if (isUnArmyEspionage(isUnArmy, militaryAction)) {
                countryFlag.setImageResource(R.drawable.ic_flag_small_un);
            } else {
                CountryFactory.get(countryId).setSmall(countryFlag);
            }
            campaignIcon.setImageResource(militaryAction.getType().getIcon());
            campaignTitle.setText(militaryAction.getType().getTitle());
            // Posted so the line count is read after the title has been laid out with its new
            // text.
            campaignTitle.post(() -> {
                if (campaignTitle.getLineCount() > 2) {
                    campaignTitle.addAutoscrollToView();
                }
            });
            campaignDate.setText(militaryAction.getFinishDate());

            this.tvCountryName.setText(countryName);

            // Counted at a fixed width rather than waiting for layout, so the autoscroll decision
            // is made inside bind.
            if (StringsFactory.getLineCountSync(this.tvCountryName, COUNTRY_NAME_MAX_WIDTH) > 2) {
                this.tvCountryName.addAutoscrollToView();
            }

            // Drops the expanded layout a recycled holder may still carry before configureOpenView
            // adds this row's layout.
            openView.removeAllViews();
            // Restores the default text; configureOpenView replaces it with the gem cost when the
            // instant button is shown with a price.
            instantText.setText(R.string.build_speed_up);

            configureOpenView(model);

            // The location icon plays the click sound here, before the navigation in
            // onLocationButtonClick.
            locationIcon.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    SoundEffectsUtils.clickPlayer();
                    onLocationButtonClick(militaryAction);
                }
            });

            spyButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    onSpyButtonClick(militaryAction);
                }
            });

            // One listener serves both backgrounds. The clickLocked guard drops repeat taps for
            // 300 ms so one tap cannot toggle the row twice, and the owner performs the expand
            // change through onExpandChanged.
            OnOneClickListener expandListener = new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    if (!adapter.clickLocked) {
                        adapter.clickLocked = true;
                        adapter.listener.onExpandChanged(model.id, position);
                        TimerController.postDelayed(() -> adapter.clickLocked = false, 300);
                        // Expanding a DEFENCE row counts toward the under-attack tutorial mission,
                        // but only while that tutorial is shown.
                        if (militaryAction.getType() == MilitaryActionType.DEFENCE) {
                            if (MissionsController.isWeUnderAttackTutorialDisplayed()) {
                                MissionsController.checkMissionForCompletion(MissionType.TUTORIAL_WE_ARE_UNDER_ATTACK, 2);
                            }
                        }
                        // Every accepted expand click also advances the interactive tutorial step.
                        InteractiveController.approveAction();
                        InteractiveController.initStep();
                    }
                }
            };
            // Both backgrounds get the listener because only one is visible at a time:
            // collapsedItemBackground when closed, expandedItemBackground when open.
            collapsedItemBackground.setOnClickListener(expandListener);
            expandedItemBackground.setOnClickListener(expandListener);
        }

        /**
         * True only for ESPIONAGE or ESPIONAGE_RETURN while the row's invasion is a UN-army one;
         * bind uses it for both the name and the flag.
         */
        private boolean isUnArmyEspionage(boolean isUnArmy, MilitaryAction militaryAction) {
            return isUnArmy && (militaryAction.getType() == MilitaryActionType.ESPIONAGE || militaryAction.getType() == MilitaryActionType.ESPIONAGE_RETURN);
        }

        /**
         * Only ALLIED_ARMY_CAME and ALLIED_ARMY_CAME_BOT rows do anything; each looks up its
         * allied army and asks for confirmation before cancelling it. Any other type, or a lookup
         * that returns null, leaves the click without effect.
         */
        private void onReturnTroopsClick(MilitaryAction action) {
            if (action.getType() == MilitaryActionType.ALLIED_ARMY_CAME) {
                // Looks up the army sent to this country; with null no dialog opens.
                AlliedArmy alliedArmy = AlliedArmyController.getAlliedArmyToCountry(action.getCountryId(), true);
                if (alliedArmy != null) {
                    GameEngineController.onEvent(
                            new BasePersonageDialog(),
                            new BundleUtil()
                                    .id(action.getCountryId())
                                    .mes(R.string.confirmation_sure_to_withdraw_troops)
                                    .res(PersonageRacesType.getMilitary())
                                    .confirm(StorageListener.put(() -> {
                                        SoundEffectsUtils.windowClose();
                                        // Checked again at confirm time because the dialog can
                                        // stay open while the allied army changes; with a count of
                                        // zero nothing is cancelled.
                                        if (AlliedArmyController.getAlliedArmyCount(alliedArmy.getAllyCountryId()) > 0) {
                                            AlliedArmyController.cancelMilitaryAction(alliedArmy);
                                        }
                                    }))
                                    .get()
                    );
                }
            } else if (action.getType() == MilitaryActionType.ALLIED_ARMY_CAME_BOT) {
                // Looks up the bot ally's army coming from this country; this path confirms
                // through the diplomacy dialog under the call-to-arms menu type.
                AlliedArmy alliedArmy = AlliedArmyController.getAlliedArmyFromCountry(action.getCountryId(), 1);
                if (alliedArmy != null) {
                    GameEngineController.onEvent(
                            new DiplomacyCountryMessageDialog(),
                            new BundleUtil()
                                    .id(action.getCountryId())
                                    .type(CountryMenuItemType.CALL_TO_ARMS.name())
                                    .mes(R.string.confirmation_sure_no_need_help)
                                    .confirm(StorageListener.put(() -> {
                                        SoundEffectsUtils.windowClose();
                                        // Here the cancel runs on confirmation without re-checking
                                        // the army count.
                                        AlliedArmyController.cancelMilitaryAction(alliedArmy);
                                    }))
                                    .get()
                    );
                }
            }
        }

        /**
         * Opens the speed-up dialog keyed by the action type's name and the action's unique id,
         * the same pair getDaysLeft uses to find the remaining time.
         */
        private void onInstantButtonClick(MilitaryAction militaryAction) {
            GameEngineController.onEvent(
                    new InstantBuildDialog(),
                    new BundleUtil()
                            .type(militaryAction.getType().name())
                            .id(militaryAction.getUniqueId())
                            .get()
            );
        }

        /**
         * While an interactive tutorial step is active, the click only advances the tutorial and
         * moves no camera.
         */
        private void onLocationButtonClick(MilitaryAction militaryAction) {
            if (InteractiveController.getStep() > 0) {
                InteractiveController.approveAction();
                InteractiveController.initStep();
            } else {
                // Closes every dialog, including the campaigns menu, so the map is visible before
                // the camera moves.
                UpdatesListener.closeAllDialogs();
                UpdatesListener.close(MenuMilitaryCampaignsDialog.class);
                // Space actions centre on their planet and return early, skipping both the
                // space-back step and the country camera update.
                if (militaryAction.getType().isSpaceAction()) {
                    SpaceMovementController.centerOnPlanet(itemView.getContext(), militaryAction.getPlanetType());
                    return;
                }
                // The camera update below targets the country map, so the space screen is left
                // first.
                if (GdxMapRender.screenMap == ScreenMap.SPACE) {
                    GameEngineController.getBase().spaceBack();
                }
                // Allied-army movements focus on their target country; every other type focuses on
                // the action's own country.
                if (militaryAction.getType() == MilitaryActionType.ALLIED_ARMY_CAME
                        || militaryAction.getType() == MilitaryActionType.ALLIED_ARMY_RETURN
                        || militaryAction.getType() == MilitaryActionType.ALLIED_ARMY) {
                    UpdatesListener.updateMap(GdxMapType.UPDATE_CAMERA, militaryAction.getTargetCountryId(), true);
                } else {
                    UpdatesListener.updateMap(GdxMapType.UPDATE_CAMERA, militaryAction.getCountryId(), true);
                }
            }
        }

        /**
         * Opens the spy dialog for one country with the invasion id attached. For a UN-army
         * invasion launched by the player that country is the target; otherwise it is the action's
         * country.
         */
        private void onSpyButtonClick(MilitaryAction militaryAction) {
            if (militaryAction.getType() == MilitaryActionType.INVASION_UN_ARMY
                    && militaryAction.getCountryId() == ModelController.getPlayer().getId()) {
                GameEngineController.onEvent(
                        new SpyDialog(),
                        new BundleUtil()
                                .id(militaryAction.getTargetCountryId())
                                .put("InvasionId", militaryAction.getInvasionId())
                                .get()
                );
            } else {
                GameEngineController.onEvent(
                        new SpyDialog(),
                        new BundleUtil()
                                .id(militaryAction.getCountryId())
                                .put("InvasionId", militaryAction.getInvasionId())
                                .get()
                );
            }
            // Hidden only until the next bind, when configureOpenView decides the spy button's
            // visibility again.
            spyButton.setVisibility(View.GONE);
        }

        /**
         * Shows an informational dialog, plays the movement sound, hides the button, then calls
         * every ally the controller lists for this invasion to arms.
         */
        private void onCallAlliedArmyButtonClick(MilitaryAction militaryAction) {
            GameEngineController.onEvent(
                    new BasePersonageDialogOneButton(),
                    new BundleUtil()
                            .noSound()
                            .mes(R.string.military_action_wait_allies)
                            .res(PersonageRacesType.getDiplomat())
                            .yes(R.string.war_end_dialog_btn_title_dismiss)
                            .confirm(StorageListener.put(() -> AlliedArmyController.updateMenuMilitary = 0))
                            .get()
            );
            SoundEffectsUtils.tankMovementWithShelling();
            callAlliedArmyButton.setVisibility(View.GONE);

            // call every available ally to arms, each on its own thread
            List<Integer> allies = AlliedArmyController.getCountriesAvailableToCallToArms(militaryAction.getInvasionId());
            AlliedArmyController.updateMenuMilitary = 0;
            for (int i = 0; i < allies.size(); i++) {
                Integer code = allies.get(i);
                synchronized (this) {
                    // A new single-thread executor per ally runs callToArms off the UI thread;
                    // shutdown lets the submitted task finish and then ends that thread.
                    ExecutorService executorService = Executors.newSingleThreadExecutor();
                    executorService.execute(() -> AlliedArmyController.callToArms(code, false));
                    executorService.shutdown();
                }
            }
        }

        /**
         * Applies the expanded or collapsed state to the row. Expanded rows get the layout from
         * CampaignsViewController and wrap-content height, and their instant, cancel, spy,
         * return-troops and call-allies controls are chosen by type, remaining days and spy data.
         * Collapsed rows hide all of these and use a fixed height. The arrow direction is set in
         * both states and mirrored last for right-to-left locales.
         */
        private void configureOpenView(MilitaryCampaignsDataSource.Model model) {
            final MilitaryAction militaryAction = model.militaryAction;
            final Invasion invasion = InvasionController.getInvasion(militaryAction);
            final MilitaryActionType type = militaryAction.getType();
            final boolean opened = model.isOpened();

            // Runs before the open or closed branch because it decides the spy-report button in
            // both states.
            bindSpiesReturnInfoButton(militaryAction, opened);

            if (opened) {
                spyButton.setVisibility(View.GONE);
                returnTroopsButton.setVisibility(View.GONE);
                // May return null, and every use of layout below checks for that.
                View layout = CampaignsViewController.getLayout(militaryAction);

                if (layout != null) {
                    // Added while invisible and made visible only after the backgrounds, divider
                    // and height have switched to the expanded state.
                    layout.setVisibility(View.INVISIBLE);
                    openView.addView(layout);
                    openView.setVisibility(View.VISIBLE);
                }
                collapsedItemBackground.setVisibility(View.GONE);
                expandedItemBackground.setVisibility(View.VISIBLE);
                expandedDivider.setVisibility(View.VISIBLE);
                // Expanded rows size to their content; the collapsed branch sets the height back
                // to 59 dp.
                itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                if (layout != null) {
                    layout.setVisibility(View.VISIBLE);
                }
                invisibleViewInstantButton.setVisibility(View.GONE);
                // Remaining time as a BigDecimal; zero or less means the action is on its last
                // day.
                BigDecimal daysLeft = getDaysLeft(militaryAction);

                // The instant button is hidden or kept invisible when the type is DEFENCE or
                // INVASION_UN_ARMY, or when no days remain for a type other than
                // ALLIED_ARMY_CAME(_BOT). Example: ESPIONAGE with 0 days left takes this branch
                // and shows the placeholder; with 3 days left it goes to the else branch and shows
                // a gem price.
                if (type.equals(MilitaryActionType.DEFENCE) //if defense
                        || !(daysLeft.compareTo(BigDecimal.ZERO) > 0
                        || type == MilitaryActionType.ALLIED_ARMY_CAME
                        || type == MilitaryActionType.ALLIED_ARMY_CAME_BOT) //if last day
                        || type.equals(MilitaryActionType.INVASION_UN_ARMY)) {
                    // INVISIBLE rather than GONE keeps the button's space while the spies still
                    // lack data for a player defence or a UN invasion the player launched.
                    if ((type.equals(MilitaryActionType.DEFENCE)
                            || (type.equals(MilitaryActionType.INVASION_UN_ARMY)
                            && militaryAction.getCountryId() == ModelController.getPlayer().getId()))
                            && model.isSpiesNotGotAllData()) {
                        instantButton.setVisibility(View.INVISIBLE);
                    } else {
                        instantButton.setVisibility(View.GONE);
                        // Once time is up, the placeholder view is shown where the instant button
                        // would be.
                        if (daysLeft.compareTo(BigDecimal.ZERO) <= 0) {
                            invisibleViewInstantButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Allies that have arrived cannot be sped up; the return-troops button takes
                    // the instant button's place.
                    if (type == MilitaryActionType.ALLIED_ARMY_CAME
                            || type == MilitaryActionType.ALLIED_ARMY_CAME_BOT) {
                        instantText.setVisibility(View.GONE);
                        instantIcon.setVisibility(View.GONE);
                        instantButton.setVisibility(View.GONE);
                        returnTroopsButton.setVisibility(View.VISIBLE);
                    } else {
                        instantText.setVisibility(View.VISIBLE);
                        instantIcon.setVisibility(View.VISIBLE);
                        // The gem price comes from the remaining days through ResourceCostAdapter
                        // and is written with NumberHelp.setWithRightSpace.
                        BigDecimal cost = new ResourceCostAdapter(1).getCostGems(getDaysLeft(militaryAction));
                        NumberHelp.setWithRightSpace(instantText, cost);
                        instantButton.setVisibility(View.VISIBLE);
                    }
                }

                // Flipping the indicator vertically marks the row as expanded; the collapsed
                // branch sets it back to 1.
                expandedArrow.setScaleY(-1);
                // Rows without a cancel button point the arrow by the type's right-arrow flag (0
                // for right, 180 otherwise); rows with one point right, except ALLIED_ARMY_BOT,
                // which points left.
                if (isNoCancelButton(militaryAction, invasion)) {
                    if (type.isRightArrowAction()) {
                        this.arrow.setRotationY(0);
                    } else {
                        this.arrow.setRotationY(180);
                    }

                    cancelButton.setVisibility(View.GONE);
                } else {
                    cancelButton.setVisibility(View.VISIBLE);

                    if (type == MilitaryActionType.ALLIED_ARMY_BOT) {
                        this.arrow.setRotationY(180);
                    } else {
                        this.arrow.setRotationY(0);
                    }
                }

                // The spy button appears only with at least 10 days left and incomplete spy data,
                // for a DEFENCE row or for a UN invasion the player launched against another
                // country. Example: a DEFENCE row with 9 days left falls to the next branch, which
                // hides spy, cancel and instant buttons.
                if (type == MilitaryActionType.DEFENCE && model.isSpiesNotGotAllData() && militaryAction.getDaysLeft() >= 10) {
                    spyButton.setVisibility(View.VISIBLE);
                } else if (type == MilitaryActionType.INVASION_UN_ARMY &&
                        militaryAction.getTargetCountryId() != ModelController.getPlayer().getId() &&
                        militaryAction.getCountryId() == ModelController.getPlayer().getId() &&
                        model.isSpiesNotGotAllData() && militaryAction.getDaysLeft() >= 10) {
                    spyButton.setVisibility(View.VISIBLE);
                } else if (type == MilitaryActionType.DEFENCE || type == MilitaryActionType.INVASION_UN_ARMY) {
                    if (layout != null) {
                        View marginView = layout.findViewById(R.id.marginBottom);
                        if (marginView != null) {
                            marginView.setVisibility(View.VISIBLE);
                        }
                    }
                    spyButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    instantButton.setVisibility(View.GONE);
                }


                // Only player defences and UN invasions launched by the player can offer the
                // call-allies button, and then only when the model says a call to arms is
                // possible.
                if (militaryAction.getType() == MilitaryActionType.DEFENCE || ((type == MilitaryActionType.INVASION_UN_ARMY) && militaryAction.getCountryId() == ModelController.getPlayer().getId())) {
                    if (model.isPossibleToCallToArms()) {
                        callAlliedArmyButton.setVisibility(View.VISIBLE);
                    } else {
                        callAlliedArmyButton.setVisibility(View.GONE);
                    }
                    if (callAlliedArmyButton.getVisibility() == View.VISIBLE && spyButton.getVisibility() == View.INVISIBLE) {
                        spyButton.setVisibility(View.GONE);
                    }
                } else {
                    callAlliedArmyButton.setVisibility(View.GONE);
                }
                // Runs on every expanded bind, whether or not the cancel button ended up visible.
                cancelButton.requestFocus();
            } else {
                // Collapsed rows hide every action control so no button from an earlier expanded
                // bind stays on a recycled holder.
                openView.setVisibility(View.GONE);
                collapsedItemBackground.setVisibility(View.VISIBLE);
                expandedItemBackground.setVisibility(View.GONE);
                expandedDivider.setVisibility(View.GONE);
                instantButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);

                expandedArrow.setScaleY(1);
                // Arrow points left for left-arrow types and for queried invasions whose invader
                // is not the player.
                if (isArrowToLeft(militaryAction, invasion)) {
                    this.arrow.setRotationY(180);
                } else {
                    this.arrow.setRotationY(0);
                }

                spyButton.setVisibility(View.GONE);
                callAlliedArmyButton.setVisibility(View.GONE);
                returnTroopsButton.setVisibility(View.GONE);
                // Fixed collapsed height; the expanded branch switches back to wrap content.
                itemView.getLayoutParams().height = GameEngineController.getDp(59);
            }
            // Reset to 1 before mirroring so a recycled row never ends up flipped twice; in RTL
            // locales the scale becomes -1.
            this.arrow.setScaleX(1f);
            if (LocaleManager.isRtl()) {
                this.arrow.setScaleX(-arrow.getScaleX());
            }
        }

        /**
         * Remaining time for an action, looked up in GemsInstantController by its industry type,
         * type name and unique id.
         */
        private static BigDecimal getDaysLeft(MilitaryAction building) {
            return GemsInstantController.getDaysLeft(
                    IndustryType.getInd(building.getType().name()),
                    building.getType().name(),
                    building.getUniqueId(),
                    false
            );
        }

        /**
         * && binds tighter than ||, so the invasion checks apply only to the INVASION type; a null
         * invasion makes that part false.
         */
        private boolean isArrowToLeft(MilitaryAction militaryAction, Invasion invasion) {
            MilitaryActionType actionType = militaryAction.getType();
            return actionType.isLeftArrowAction() || actionType == MilitaryActionType.INVASION && invasion != null && invasion.isQueried() && invasion.getInvaderCountryId() != PlayerCountry.getPlayerCountryId();
        }

        /**
         * No cancel button when the type forbids it, for an INVASION whose invasion is queried, or
         * for a UN invasion the player launched.
         */
        private boolean isNoCancelButton(MilitaryAction militaryAction, Invasion invasion) {
            MilitaryActionType actionType = militaryAction.getType();

            return actionType.isNoCancelButton() || actionType == MilitaryActionType.INVASION && invasion != null && invasion.isQueried() || actionType == MilitaryActionType.INVASION_UN_ARMY && militaryAction.getCountryId() == ModelController.getPlayer().getId();
        }

        /**
         * The spy-report button appears only on an expanded ESPIONAGE_RETURN row whose spy message
         * exists and is either a success or a failure; every other case hides it.
         */
        private void bindSpiesReturnInfoButton(MilitaryAction militaryAction, boolean isOpened) {
            if (militaryAction.getType() != MilitaryActionType.ESPIONAGE_RETURN || !isOpened) {
                spiesReturnInfoButton.setVisibility(View.GONE);
                return;
            }
            final Message message = MessagesController.getSpyMessage(militaryAction);
            if (message == null) {
                spiesReturnInfoButton.setVisibility(View.GONE);
                return;
            }

            if (message.getType() == MessageType.SPIES_SUCCEED) {
                setSpiesInfoButtonVisible(R.string.message_espionage_report, message);
                return;
            }

            if (message.getType() == MessageType.SPIES_FAILED) {
                setSpiesInfoButtonVisible(R.string.message_espionage_failed, message);
                return;
            }
            spiesReturnInfoButton.setVisibility(View.GONE);
        }

        /**
         * Sets the label for the result and opens the messages dialog on that message by its saved
         * id, with tab 2 selected.
         */
        private void setSpiesInfoButtonVisible(int resource, final Message message) {
            spiesReturnInfoButton.setVisibility(View.VISIBLE);
            spiesReturnInfoButton.setText(resource);
            spiesReturnInfoButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    GameEngineController.onEvent(
                            new MenuMessageDialog(),
                            new BundleUtil()
                                    .messageId(message.getIdSave())
                                    .tab(2)
                                    .get()
                    );
                }
            });
        }
    }

}
