/*
 * Shows the ministry budget menu as a RecyclerView list: one row per entry of
 * MinistriesTypeV2.departments, followed by a single purchase row for the all-ministries officer
 * pack. getItemViewType picks the row kind by position, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder gives each holder its position. On financing rows the player drags
 * a slider. The holder turns that change into a daily cost and checks it against the country's
 * daily income, possibly asking for confirmation through personage dialogs. It then writes the
 * level into the player's ministry spend map and triggers recalculation of production, population,
 * missions and achievements. The static warningPrices list is shared across adapter instances and
 * records departments whose last increase was unaffordable.
 */
package com.garvavo.modernage2.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.controllers.AchievementController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.MinistriesController;
import com.garvavo.modernage2.controllers.MinistryProductionController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.OfficersController;
import com.garvavo.modernage2.controllers.PopulationController;
import com.garvavo.modernage2.controllers.TributeController;
import com.garvavo.modernage2.dialogs.ContentHeightBasePersonageDialog;
import com.garvavo.modernage2.dialogs.ContentHeightPersonageOneButtonDialog;
import com.garvavo.modernage2.dialogs.EventInfoMinistryFinancingDialog;
import com.garvavo.modernage2.dialogs.MenuBuildDialogV2;
import com.garvavo.modernage2.dialogs.OfficersSelectionDialog;
import com.garvavo.modernage2.dialogs.PopupListDialog;
import com.garvavo.modernage2.enums.AchievementState;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.OfficerType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.InAppShopFactory;
import com.garvavo.modernage2.models.Officer;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.widgets.CustomSeekBarView;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import org.jetbrains.annotations.NotNull;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Holders are recorded by position in the base class map, so a slider change in one row can ask
 * the adapter to refresh every bound row through updateHoldersNoUI.
 */
public class MenuMinistryAdapterV2 extends BaseMenuAdapter {
    /**
     * View type values returned by getItemViewType; onCreateViewHolder matches each one to its own
     * row layout and holder class.
     */
    public static final int MINISTRY_FINANCING_ITEM = 0;
    public static final int MINISTRY_WITHOUT_FINANCING_ITEM = 1;
    public static final int OFFICER_PACK = 2;

    /**
     * Row for a department with a financing slider. bind receives the adapter so that a finished
     * slider change can ask it to refresh the other recorded holders.
     */
    private static class MinistryHolder extends RecyclerView.ViewHolder {

        @NotNull
        final ImageView ministryBackground;
        @NotNull
        final OpenSansTextView ministryTitleText;
        @NotNull
        final ImageView infoIcon;
        @NotNull
        final ImageView warningInfoIcon;
        @NotNull
        final View infoClickArea;
        @NotNull
        final ImageView officerIcon;
        @NotNull
        final ImageView officerIconRing;
        @NotNull
        final ImageView officerIconRingLevel;
        @NotNull
        final OpenSansTextView ministryPerGold;
        @NotNull
        final CustomSeekBarView ministrySeekBar;
        @NotNull
        final SeekBar ministryInvisiblySeekBar;
        @NotNull
        final ImageView buttonBuildArmy;
        @NotNull
        final ImageView ministryGold;
        @NotNull
        final View dividerVertical2;
        @NotNull
        final ImageView ministryBiegeBackgroundFirst;
        @NotNull
        final View backgroundTitle;
        @NotNull
        final View dividerVertical1;

        /**
         * Number of slider segments. Both conversions between SeekBar progress and segment count
         * divide by it, and so does the daily cost computed in onSeekBarChanged.
         */
        private static final int MAX_COUNT = 20;
        /**
         * Department bound most recently. Listeners created in bind and the shared
         * infoClickedListener read this field at click time, so after the holder is recycled they
         * act on the new department.
         */
        MinistriesTypeV2 type;

        /**
         * Each child view is looked up once when the holder is created, so later rebinds reuse the
         * references instead of searching the hierarchy.
         */
        private MinistryHolder(@NotNull View itemView) {
            super(itemView);
            ministryBackground = itemView.findViewById(R.id.ministryBackground);
            ministryTitleText = itemView.findViewById(R.id.ministryTitleText);
            infoIcon = itemView.findViewById(R.id.infoIcon);
            warningInfoIcon = itemView.findViewById(R.id.warningInfoIcon);
            infoClickArea = itemView.findViewById(R.id.infoClickArea);
            officerIcon = itemView.findViewById(R.id.officerIcon);
            officerIconRing = itemView.findViewById(R.id.officerIconRing);
            officerIconRingLevel = itemView.findViewById(R.id.officerIconRingLevel);
            ministryPerGold = itemView.findViewById(R.id.ministryPerGold);
            ministrySeekBar = itemView.findViewById(R.id.ministrySeekBar);
            ministryInvisiblySeekBar = itemView.findViewById(R.id.ministryInvisiblySeekBar);
            buttonBuildArmy = itemView.findViewById(R.id.buttonBuildArmy);
            ministryGold = itemView.findViewById(R.id.ministryGold);
            dividerVertical2 = itemView.findViewById(R.id.dividerVertical2);
            ministryBiegeBackgroundFirst = itemView.findViewById(R.id.ministryBiegeBackgroundFirst);
            backgroundTitle = itemView.findViewById(R.id.backgroundTitle);
            dividerVertical1 = itemView.findViewById(R.id.dividerVertical1);
        }

        /**
         * The position indexes MinistriesTypeV2.departments directly, so this must not be called
         * for the pack row position. Slider, cost text and warning setup run only for departments
         * with positive maxFinance; officer, build button, colour, background and title are set
         * for every department.
         */
        private void bind(int position, @NotNull MenuMinistryAdapterV2 adapter) {
            type = MinistriesTypeV2.departments.get(position);

            if (type.maxFinance > 0) {
                ministryBiegeBackgroundFirst.setVisibility(View.VISIBLE);
                // MIN_DISASTERS gets its own margins and no first divider. Building departments
                // use narrow margins with the title flush. The remaining financed departments keep
                // 39 dp of space to the right of the title.
                if (type == MinistriesTypeV2.MIN_DISASTERS) {
                    ((ConstraintLayout.LayoutParams)ministryBiegeBackgroundFirst.getLayoutParams()).setMargins(GameEngineController.getDp(45), GameEngineController.getDp(2), GameEngineController.getDp(30), GameEngineController.getDp(2));
                    ((ConstraintLayout.LayoutParams)backgroundTitle.getLayoutParams()).setMargins(0, 0, GameEngineController.getDp(39), 0);
                    dividerVertical1.setVisibility(View.GONE);
                } else if (type.building) {
                    dividerVertical1.setVisibility(View.VISIBLE);
                    ((ConstraintLayout.LayoutParams)ministryBiegeBackgroundFirst.getLayoutParams()).setMargins(GameEngineController.getDp(-5), GameEngineController.getDp(2), GameEngineController.getDp(-8), GameEngineController.getDp(2));
                    ((ConstraintLayout.LayoutParams)backgroundTitle.getLayoutParams()).setMargins(0, 0, 0, 0);
                } else {
                    dividerVertical1.setVisibility(View.VISIBLE);
                    ((ConstraintLayout.LayoutParams)ministryBiegeBackgroundFirst.getLayoutParams()).setMargins(GameEngineController.getDp(-5), GameEngineController.getDp(2), GameEngineController.getDp(30), GameEngineController.getDp(2));
                    ((ConstraintLayout.LayoutParams)backgroundTitle.getLayoutParams()).setMargins(0, 0, GameEngineController.getDp(39), 0);
                }

                // The listener is removed before setProgress, so restoring the stored level does
                // not run the listener from the previous binding and change the click level.
                ministryInvisiblySeekBar.setOnSeekBarChangeListener(null);
                // Stored spend count for this department, truncated to int; the slider starts at
                // this segment level.
                int spendCount = PlayerCountry.getMinistrySpendCount(type).intValue();
                // Example: a stored count of 7 becomes progress 7 × 100 / 20 = 35, which
                // getCountByProgress turns back into 7.
                ministryInvisiblySeekBar.setProgress(getProgressByCount(spendCount));
                // The invisible SeekBar receives the drag. Each progress value is converted to a
                // segment count and passed to the visible custom bar as its click level.
                ministryInvisiblySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        ministrySeekBar.setClickLevel(getCountByProgress(progress));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // The click sound plays when a drag starts, and the level is synced at
                        // once, so a tap without movement still marks a segment.
                        SoundEffectsUtils.clickPlayer();
                        ministrySeekBar.setClickLevel(getCountByProgress(seekBar.getProgress()));
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                // The applied and pending levels both start at the stored count, so right after
                // binding there is no pending difference to save.
                ministrySeekBar.setSegments(spendCount, spendCount);
                ministryPerGold.setText(GameEngineController.getString(R.string.drill_level_per_day_cost, NumberHelp.get(PlayerCountry.getMinistrySpend(type))));

                ministrySeekBar.setVisibility(View.VISIBLE);
                ministryInvisiblySeekBar.setVisibility(View.VISIBLE);
                // The custom bar reports a level change through this listener, which runs the
                // whole affordability and save flow in onSeekBarChanged.
                ministrySeekBar.setEventListener(value -> onSeekBarChanged(adapter));
                ministryPerGold.setVisibility(View.VISIBLE);
                ministryGold.setVisibility(View.VISIBLE);
                infoIcon.setVisibility(View.VISIBLE);
                // The same listener serves both the small icon and the larger click area, so
                // either opens the department info dialog.
                infoIcon.setOnClickListener(infoClickedListener);
                infoClickArea.setOnClickListener(infoClickedListener);

              // Finance level of the player's country for this department. A slider level below it
              // shows the warning icon and the red background; otherwise the beige background is
              // used and the icon is hidden.
              int level = CountryFactory.get(ModelController.getPlayer().getId()).getFinance(type);
                // This is read after setSegments, so currentLevel here equals the stored spend
                // count set above.
                if (ministrySeekBar.currentLevel < level) {
                    warningInfoIcon.setVisibility(View.VISIBLE);
                    // The warning icon opens a popup list anchored to the tapped view.
                    warningInfoIcon.setOnClickListener(new OnOneClickListener() {
                        @Override
                        public void onOneClick(View v) {
                            GameEngineController.onEvent(new PopupListDialog().setView(v), new BundleUtil().multiply().get());
                        }
                    });
                    ministryBiegeBackgroundFirst.setImageResource(R.drawable.ic_ministry_red_background);
                } else {
                    ministryBiegeBackgroundFirst.setImageResource(R.drawable.ic_ministry_beige_background);
                    warningInfoIcon.setVisibility(View.GONE);
                }
            }

            if (LocaleManager.isRtl()) {
                ministryTitleText.setGravity(Gravity.END);
            } else {
                ministryTitleText.setGravity(Gravity.START);
            }

            // Departments without an officer keep the icon INVISIBLE rather than GONE, so its
            // layout slot remains. Clicks are cleared so a recycled holder does not open the
            // previous department's officer dialog.
            if (type.officer == null) {
                officerIcon.setVisibility(View.INVISIBLE);
                officerIconRing.setVisibility(View.GONE);
                officerIconRingLevel.setVisibility(View.GONE);
                officerIcon.setOnClickListener(null);
            } else {
                officerIcon.setVisibility(View.VISIBLE);
                // The officer model is fetched for its rank, which decides the portrait and the
                // badge.
                Officer officer = ModelController.getOfficer(type.officer);
                officerIcon.setOnClickListener(new OnOneClickListener() {
                    @Override
                    public void onOneClick(View v) {
                      GameEngineController.onEvent(new OfficersSelectionDialog(), new BundleUtil().type(type.officer.name()).get());
                    }
                });

                // Rank 0 shows the generic zero portrait and hides the level badge; any other rank
                // selects the portrait and rank badge through the OfficerType lookups.
                int rank = officer.getOfficerRankInt();
                if (rank == 0) {
                    officerIcon.setImageResource(R.drawable.ic_officer_personage_zero);
                    officerIconRingLevel.setVisibility(View.GONE);
                } else {
                    // This local int shadows the officerIcon field, which is why the view is
                    // reached through this on the next line.
                    int officerIcon = type.officer.getIconByRank(rank);
                    this.officerIcon.setImageResource(officerIcon);
                    officerIconRing.setVisibility(View.VISIBLE);

                    officerIconRingLevel.setVisibility(View.VISIBLE);
                    officerIconRingLevel.setImageResource(OfficerType.getOfficersRank(rank));
                }
            }

            // Building departments show a button that opens the build dialog on tab 2 and passes a
            // build index chosen per department.
            if (type.building) {
                dividerVertical2.setVisibility(View.VISIBLE);
                buttonBuildArmy.setVisibility(View.VISIBLE);
                buttonBuildArmy.setOnClickListener(new OnOneClickListener() {
                    @Override
                    public void onOneClick(View v) {
                        // approveAction runs before the switch, whether or not the department
                        // opens a dialog.
                        InteractiveController.approveAction();
                        // Departments not listed here open nothing. MIN_ENERGY opens the dialog
                        // with a null bundle instead of a tab and index.
                        switch (type) {
                            case MIN_INFRASTRUCTURE:
                                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(0).get());
                                break;
                            case MIN_EDUCATION:
                                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(1).get());
                                break;
                            case MIN_SCIENCE:
                                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(2).get());
                                break;
                            case MIN_HEALTH:
                                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(3).get());
                                break;
                            case MIN_SPORT:
                                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(4).get());
                                break;
                            case MIN_JUSTICE:
                                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(5).get());
                                break;
                            case MIN_POLICE:
                                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(6).get());
                                break;
                            case MIN_HOUSE_COMMUNAL:
                                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(7).get());
                                break;
                            case MIN_ENERGY:
                                GameEngineController.onEvent(new MenuBuildDialogV2(), null);
                                break;
                        }
                    }
                });
            } else {
                // Without any budget the button is removed from the layout. Financed rows without
                // buildings keep it INVISIBLE, so its space stays.
                if (type.maxFinance == 0) {
                    buttonBuildArmy.setVisibility(View.GONE);
                } else {
                    buttonBuildArmy.setVisibility(View.INVISIBLE);
                }
                dividerVertical2.setVisibility(View.INVISIBLE);
            }

            // Colour, background image and title are set last on every bind, whatever branch ran
            // above.
            ministryPerGold.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            ministryBackground.setImageResource(type.background);
            ministryTitleText.setText(type.department);
        }

        /**
         * Converts a segment count to SeekBar progress as count × 100 / 20, so each segment is
         * worth 5 points. Math.max turns a negative count into 0.
         */
        private int getProgressByCount(int count) {
            return Math.max((count * 100 / MAX_COUNT), 0);
        }

        /**
         * Inverse conversion with integer division: progress 37 gives 37 × 20 / 100 = 7, so any
         * progress from 35 to 39 lands on segment 7, and progress 100 gives 20.
         */
        private int getCountByProgress(int progress) {
            return (progress * MAX_COUNT) / 100;
        }

        /**
         * Handles a finished slider change. Tutorial steps 3 and 4 restart the step and return
         * before anything is saved or recalculated. Otherwise the cost of the change is compared
         * with daily income. An unaffordable increase only shows a warning, an affordable increase
         * is saved, and a decrease may ask for confirmation first.
         */
        private void onSeekBarChanged(@NotNull MenuMinistryAdapterV2 adapter) {
            InteractiveController.approveAction();
            if (InteractiveController.getStep() == 3 || InteractiveController.getStep() == 4) {
                InteractiveController.initStep();
                return;
            }

            // Daily cost of the change is maxFinance × difference / MAX_COUNT. Example: maxFinance
            // 1000 and a difference of 3 segments give 1000 × 3 / 20 = 150.
            int income = type.maxFinance * ministrySeekBar.getDifference() / MAX_COUNT;

            // Income is read once here; the conditions below compare it with a fresh read of the
            // same value.
            double countryIncome = PlayerCountry.getIncomePerDay().doubleValue();
            // A positive cost above daily income saves nothing. The department is recorded in
            // warningPrices, and a diplomat dialog reports the cost under the NeedMoreBudget key.
            if (income > 0 && income > PlayerCountry.getIncomePerDay().doubleValue()) {
                // The contains check keeps each department in the list at most once, so the single
                // remove below clears it.
                if (!MenuMinistryAdapterV2.warningPrices.contains(type)) {
                    MenuMinistryAdapterV2.warningPrices.add(type);
                }
                GameEngineController.onEvent(new ContentHeightPersonageOneButtonDialog(),
                        new BundleUtil().noSound().bool(false).put("NeedMoreBudget", String.valueOf(income)).res(PersonageRacesType.getDiplomat()).yes(R.string.war_end_dialog_btn_title_dismiss).get());
            } else {
                // Any other outcome clears an earlier cost warning for this department.
                MenuMinistryAdapterV2.warningPrices.remove(type);
                // Increase branch: newLevel is above the applied currentLevel, and income has not
                // fallen between the two reads or is negative.
                if (ministrySeekBar.newLevel > ministrySeekBar.currentLevel && (countryIncome <= PlayerCountry.getIncomePerDay().doubleValue() || (countryIncome < 0))) {
                    // The increase is saved only while the tutorial step is 0; the achievement
                    // check below runs in either case.
                    if (InteractiveController.getStep() == 0) {
                        saveChanges();
                    }

                    // Awards the prosperous life achievement when at least one ministry is fully
                    // funded.
                    if (MinistriesController.getCountFullMinistryFunding() > 0) {
                        AchievementController.applyAchievement(MissionType.PROSPEROUS_LIFE);
                    }
                } else if (countryIncome <= PlayerCountry.getIncomePerDay().doubleValue() || (countryIncome < 0) ) {
                    // Once the one-time confirmation has been answered, a level below 3 only
                    // repeats the low finance warning and saves nothing.
                    if (ministrySeekBar.newLevel < 3 && !Shared.getBoolean("ReduceFinancingLevel", true)) {
                        lowFinanceDialog(false);
                    } else if (Shared.getBoolean("ReduceFinancingLevel", true)) {
                        // The level is captured now, so the confirm callback saves the value
                        // chosen when the dialog opened.
                        final int finalValue = ministrySeekBar.newLevel;
                        // Callbacks are registered in StorageListener and passed in the bundle.
                        // The no and negate answers put the pending level back to currentLevel.
                        // The confirm answer shows the low finance warning with sound and saves
                        // nothing for a level under 3; for 3 or more it plays the close sound and
                        // saves finalValue.
                        GameEngineController.onEvent(new ContentHeightBasePersonageDialog(), new BundleUtil().noSound().res(PersonageRacesType.getDiplomat())
                                        .put("isMinistry", true)
                                        .mes(R.string.message_text_reduced_financy_level_ministry)
                                        .noDecision(StorageListener.put(() -> {
                                            Shared.putBoolean("ReduceFinancingLevel", false);
                                            ministrySeekBar.setSegments(ministrySeekBar.currentLevel, ministrySeekBar.currentLevel);
                                        }))
                                        .negate(StorageListener.put(() -> {
                                            Shared.putBoolean("ReduceFinancingLevel", false);
                                            ministrySeekBar.setSegments(ministrySeekBar.currentLevel, ministrySeekBar.currentLevel);
                                        }))
                                        .confirm(ministrySeekBar.newLevel < 3 ?
                                                StorageListener.put(() -> {
                                                    Shared.putBoolean("ReduceFinancingLevel", false);
                                             lowFinanceDialog(true);
                                        }) : StorageListener.put(() -> {
                                                    SoundEffectsUtils.windowClose();
                                                    Shared.putBoolean("ReduceFinancingLevel", false);
                                                    saveChanges(finalValue);
                                                })).get());
                    } else {
                        // The confirmation was already shown and the new level is 3 or more, so
                        // the level is saved directly.
                        saveChanges();
                    }
                }
            }

            // These calls run after every path that gets past the tutorial check, including
            // refused increases and pending confirmations.
            MissionsController.completionMissionTutorial(MissionType.TUTORIAL_COST_CONTROL);
            TributeController.updateBudgetGrowth();

            // Education also recalculates its own production coefficients, in addition to the
            // general calculation done in saveChanges.
            if (type == MinistriesTypeV2.MIN_EDUCATION) {
                MinistryProductionController.recalculateCoefs(MinistriesTypeV2.MIN_EDUCATION);
            }

            // Second award check, guarded by the local achievement state: it applies only while
            // the achievement is not locally unlocked and not received.
            AchievementState state = ModelController.getLocalAchievements().getAchievementState(MissionType.PROSPEROUS_LIFE);
            if(MinistriesController.getCountFullMinistryFunding() > 0 && state.isNotLocalUnlockedNotReceived()){
                AchievementController.applyAchievement(MissionType.PROSPEROUS_LIFE);
            }

            // Asks the adapter to refresh its recorded holders, so the other rows see the changed
            // budget.
            adapter.updateHoldersNoUI();
        }

        /**
         * Shows a diplomat warning about low financing. The message depends on whether the applied
         * currentLevel is under 3. When withSound is false, noSound is added to the bundle.
         */
        public void lowFinanceDialog(boolean withSound) {

            BundleUtil bundleUtil = new BundleUtil().bool(true).res(PersonageRacesType.getDiplomat())
                    .mes(ministrySeekBar.currentLevel < 3 ? R.string.ministry_financing_warning_2 : R.string.ministry_financing_warning_1);
            if(!withSound){
                bundleUtil.noSound();
            }

            GameEngineController.onEvent(new ContentHeightBasePersonageDialog(), bundleUtil.get());
        }

        /**
         * Applies the pending segments and stores the resulting currentLevel as the department's
         * spend. It then recalculates production coefficients and population and checks the
         * ministry mission.
         */
        private void saveChanges() {
            // Captured before applySegments, so the mission check compares the previously applied
            // level with newLevel.
            int oldValue = ministrySeekBar.currentLevel;

            ministrySeekBar.applySegments();
            // The spend map is keyed by department, so put replaces any earlier value stored for
            // this department.
            ModelController.getPlayer().getMinistrySpend().put(type, new BigDecimal(ministrySeekBar.currentLevel));

            MinistryProductionController.calculationCoef();

            updatePopulationInToolbar();

            MissionType missionType = MissionsController.getMissionTypeByMinistry(type);
            // Mission progress counts only for a raise. Raises of education or science also add
            // one to the hydro power plant production mission.
            if(missionType != null && oldValue < ministrySeekBar.newLevel){
                MissionsController.checkMissionForCompletion(missionType, 1);
                if(missionType.equals(MissionType.INCREASE_MINISTRY_EDUCATION) || missionType.equals(MissionType.INCREASE_MINISTRY_SCIENCE)) {
                    MissionsController.checkMissionForCompletion(MissionType.PRODUCE, BuildingType.HYDRO_POWER_PLANT.toString(), 1);
                }
            }
        }

        /**
         * Daily growth is recalculated first, so the activity reads the new figure when it is told
         * that population and power changed. A context that is not a BaseActivity gets no notice.
         */
        private void updatePopulationInToolbar() {
            PopulationController.calculateDailyPopulationGrowth();

            Context context = itemView.getContext();
            if (context instanceof BaseActivity) {
                ((BaseActivity)context).populationAndPowerChanged();
            }
        }

        /**
         * Variant used by a confirmed decrease. It stores the captured value instead of
         * currentLevel, so the level chosen when the dialog opened is kept even if the bar moved
         * meanwhile.
         */
        private void saveChanges(int value) {
            ministrySeekBar.applySegments();
            ModelController.getPlayer().getMinistrySpend().put(type, new BigDecimal(value));
            MinistryProductionController.calculationCoef();

            updatePopulationInToolbar();

            MissionType missionType = MissionsController.getMissionTypeByMinistry(type);
            // Only the hydro power plant production mission is checked here, and only when value
            // is below newLevel for an education or science mission.
            if(missionType != null && value < ministrySeekBar.newLevel && (missionType.equals(MissionType.INCREASE_MINISTRY_EDUCATION) || missionType.equals(MissionType.INCREASE_MINISTRY_SCIENCE))) {
                MissionsController.checkMissionForCompletion(MissionType.PRODUCE, BuildingType.HYDRO_POWER_PLANT.toString(), 1);
            }
        }

        /**
         * One listener per holder, shared by the icon and the click area; it reads type when
         * clicked.
         */
        @NotNull
        private final OnOneClickListener infoClickedListener = new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                InteractiveController.approveAction();
                // Builds an info dialog at height 0.4 with the department title, info text and
                // background image; multiply is added only when the tutorial step is 0.
                BundleUtil bundleUtil = new BundleUtil().bool(false).title(type.department).mes(type.getInfoString()).img(type.background).height(0.4F);
               if (InteractiveController.getStep() == 0) {
                    bundleUtil.multiply();
                }
               GameEngineController.onEvent(new EventInfoMinistryFinancingDialog(), bundleUtil.get());
            }
        };
    }

    /**
     * Compact row for departments past the financed positions. It has an officer slot, an optional
     * build button and info for one department, but no slider or cost.
     */
    private static class MinistryWithoutFinancingHolder extends RecyclerView.ViewHolder {

        @NotNull
        final ImageView ministryBackground;
        @NotNull
        final OpenSansTextView ministryTitleText;
        @NotNull
        final ImageView infoIcon;
        @NotNull
        final ImageView warningInfoIcon;
        @NotNull
        final View infoClickArea;
        @NotNull
        final ImageView officerIcon;
        @NotNull
        final ImageView officerIconRing;
        @NotNull
        final ImageView officerIconRingLevel;

        @NotNull
        final ImageView buttonBuildArmy;
        @NotNull
        final ImageView ministryBiegeBackgroundFirst;
        @NotNull
        final View dividerVertical1;
        /**
         * Set by bind before any of the row's listeners are attached.
         */
        @NotNull
        MinistriesTypeV2 type;

        private MinistryWithoutFinancingHolder(@NotNull View itemView) {
            super(itemView);
            ministryBackground = itemView.findViewById(R.id.ministryBackground);
            ministryTitleText = itemView.findViewById(R.id.ministryTitleText);
            infoIcon = itemView.findViewById(R.id.infoIcon);
            warningInfoIcon = itemView.findViewById(R.id.warningInfoIcon);
            infoClickArea = itemView.findViewById(R.id.infoClickArea);
            officerIcon = itemView.findViewById(R.id.officerIcon);
            officerIconRing = itemView.findViewById(R.id.officerIconRing);
            officerIconRingLevel = itemView.findViewById(R.id.officerIconRingLevel);
            buttonBuildArmy = itemView.findViewById(R.id.buttonBuildArmy);
            ministryBiegeBackgroundFirst = itemView.findViewById(R.id.ministryBiegeBackgroundFirst);
            dividerVertical1 = itemView.findViewById(R.id.dividerVertical1);
        }

        /**
         * Looks up the department by position the same way as the financed row.
         */
        private void bind(int position) {
            type = MinistriesTypeV2.departments.get(position);

            // Only MIN_HOUSE_COMMUNAL gets the info icon and click area here. For every other
            // department both listeners are cleared, so a recycled holder does not keep an earlier
            // one.
            if (type.equals(MinistriesTypeV2.MIN_HOUSE_COMMUNAL)) {
                infoClickArea.setOnClickListener(infoClickedListener);
                infoIcon.setVisibility(View.VISIBLE);
                infoIcon.setOnClickListener(infoClickedListener);
            } else {
                infoClickArea.setOnClickListener(null);
                infoIcon.setVisibility(View.GONE);
                infoIcon.setOnClickListener(null);
            }
            // The warning icon is hidden on every bind of this row type.
            warningInfoIcon.setVisibility(View.GONE);

            if (LocaleManager.isRtl()) {
                ministryTitleText.setGravity(Gravity.END);
            } else {
                ministryTitleText.setGravity(Gravity.START);
            }

            // Officer handling matches the financed row: the slot stays INVISIBLE with no officer,
            // rank 0 shows the zero portrait, and other ranks show the rank portrait and badge.
            if (type.officer == null) {
                officerIcon.setVisibility(View.INVISIBLE);
                officerIconRing.setVisibility(View.GONE);
                officerIconRingLevel.setVisibility(View.GONE);

                officerIcon.setOnClickListener(null);
            } else {
                officerIcon.setVisibility(View.VISIBLE);
                Officer officer = ModelController.getOfficer(type.officer);
                officerIcon.setOnClickListener(new OnOneClickListener() {
                    @Override
                    public void onOneClick(View v) {
                        GameEngineController.onEvent(new OfficersSelectionDialog(), new BundleUtil().type(type.officer.name()).get());
                    }
                });

                int rank = officer.getOfficerRankInt();
                if (rank == 0) {
                    officerIcon.setImageResource(R.drawable.ic_officer_personage_zero);
                    officerIconRingLevel.setVisibility(View.GONE);
                } else {
                    int officerIcon = type.officer.getIconByRank(rank);
                    this.officerIcon.setImageResource(officerIcon);
                    officerIconRing.setVisibility(View.VISIBLE);

                    officerIconRingLevel.setVisibility(View.VISIBLE);
                    officerIconRingLevel.setImageResource(OfficerType.getOfficersRank(rank));
                }
            }

            // Building rows use −8 dp margins on both sides and show the divider and button; other
            // rows hide both and use −6 dp and 4 dp margins.
            if (type.building) {
                ((ConstraintLayout.LayoutParams)ministryBiegeBackgroundFirst.getLayoutParams()).setMargins(GameEngineController.getDp(-8), 0, GameEngineController.getDp(-8), 0);
                dividerVertical1.setVisibility(View.VISIBLE);
                buttonBuildArmy.setVisibility(View.VISIBLE);
                buttonBuildArmy.setOnClickListener(new OnOneClickListener() {
                    @Override
                    public void onOneClick(View v) {
                        InteractiveController.approveAction();
                        switch (type) {
                            case MIN_INFRASTRUCTURE:
                                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(0).get());
                                break;
                            case MIN_EDUCATION:
                                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(1).get());
                                break;
                            case MIN_SCIENCE:
                                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(2).get());
                                break;
                            case MIN_HEALTH:
                                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(3).get());
                                break;
                            case MIN_SPORT:
                                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(4).get());
                                break;
                            case MIN_JUSTICE:
                                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(5).get());
                                break;
                            case MIN_POLICE:
                               GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(6).get());
                                break;
                            case MIN_HOUSE_COMMUNAL:
                                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(2).build(7).get());
                                break;
                            case MIN_ENERGY:
                                GameEngineController.onEvent(new MenuBuildDialogV2(), null);
                                break;
                        }
                    }
                });
            } else {
                buttonBuildArmy.setVisibility(View.GONE);
                dividerVertical1.setVisibility(View.GONE);
                ((ConstraintLayout.LayoutParams)ministryBiegeBackgroundFirst.getLayoutParams()).setMargins(GameEngineController.getDp(-6), 0, GameEngineController.getDp(4), 0);
            }

            ministryBackground.setImageResource(type.background);
            ministryTitleText.setText(type.department);
        }

        @NotNull
        private final OnOneClickListener infoClickedListener = new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                InteractiveController.approveAction();
                BundleUtil bundleUtil = new BundleUtil().bool(false).title(type.department).mes(type.getInfoString()).img(type.background).height(0.4F);
                if (InteractiveController.getStep() == 0) {
                    bundleUtil.multiply();
                }
             GameEngineController.onEvent(new EventInfoMinistryFinancingDialog(), bundleUtil.get());
            }
        };
    }

    /**
     * Last row of the list, offering to buy the ALL_MINISTRY officer pack.
     */
    public static class AllMinistriesHolder extends RecyclerView.ViewHolder {

        @NotNull
        private final Group vipGroup;
        @NotNull
        private final OpenSansTextView vipBonusText;
        @NotNull
        private final OpenSansTextView shopButton;
        @NotNull
        private final ImageView allMinistriesImage;

        public AllMinistriesHolder(@NonNull View itemView) {
            super(itemView);

            vipGroup = itemView.findViewById(R.id.vipGroup);
            vipBonusText = itemView.findViewById(R.id.vipBonusText);
            shopButton = itemView.findViewById(R.id.shopButton);
            allMinistriesImage = itemView.findViewById(R.id.allMinistryImg);
        }

        /**
         * The row is shown while getAllPaidOfficer returns false and collapsed once it returns
         * true.
         */
        private void bind() {
            if (!OfficersController.getAllPaidOfficer()) {
                itemView.setVisibility(View.VISIBLE);
                // Full width and wrap height are restored because this holder may have been
                // collapsed to zero by an earlier bind.
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                if (params != null) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    itemView.setLayoutParams(params);
                }

                // The shop factory fills the VIP group, the bonus text and the localized price of
                // the pack.
                InAppShopFactory.bindOfficerVip(vipGroup, vipBonusText, InAppPurchaseType.ALL_MINISTRY);
                InAppShopFactory.getLocalePrice(InAppPurchaseType.ALL_MINISTRY, shopButton);

                // The purchase goes through the hosting activity; if the context is not a
                // BaseActivity, the click does nothing.
                allMinistriesImage.setOnClickListener(new OnOneClickListener() {
                    @Override
                    public void onOneClick(View v) {
                        Context context = v.getContext();
                        if (context instanceof BaseActivity) {
                            ((BaseActivity)context).buyInAppShopProduct(InAppPurchaseType.ALL_MINISTRY, false);
                        }
                    }
                });
            } else {
                // Besides GONE, width and height are set to 0, so the row takes no space in the
                // list.
                itemView.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                if (params != null) {
                    params.width = 0;
                    params.height = 0;
                    itemView.setLayoutParams(params);
                }

                // The listener is cleared, so the collapsed row cannot start a purchase.
                allMinistriesImage.setOnClickListener(null);
            }
        }
    }

    /**
     * Static, so it is shared by every adapter instance. A department is added when a slider
     * increase would cost more than the daily income, and removed on a later change that does not.
     * add skips a department already listed, so one remove clears it.
     */
    public static final List<MinistriesTypeV2> warningPrices = new ArrayList<>();
    /**
     * Department the screen should scroll to once; may be null.
     */
    private final MinistriesTypeV2 scrollTarget;
    /**
     * Set the first time consumeScrollTarget hands out the target.
     */
    private boolean isScrolledToTarget;

    public MenuMinistryAdapterV2(MinistriesTypeV2 scrollTarget) {
        this.scrollTarget = scrollTarget;
    }

    /**
     * Returns the target on the first call and null afterwards. With no target it returns null and
     * leaves the flag unset.
     */
    public MinistriesTypeV2 consumeScrollTarget() {
        if (scrollTarget == null) {
            return null;
        }
        if (isScrolledToTarget) {
            return null;
        }
        isScrolledToTarget = true;
        return scrollTarget;
    }

    /**
     * Returns this without keeping a reference to the given RecyclerView.
     */
    @NonNull
    @Override
    public BaseMenuAdapter setBaseRecycler(RecyclerView rvMain) {
        return this;
    }

    /**
     * Each view type inflates its own layout with attachToRoot false, because RecyclerView
     * attaches rows itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (viewType == MINISTRY_FINANCING_ITEM) {
            return new MinistryHolder(mInflater.inflate(R.layout.layout_ministry_department, parent, false));
        }
        if (viewType == MINISTRY_WITHOUT_FINANCING_ITEM) {
            return new MinistryWithoutFinancingHolder(mInflater.inflate(R.layout.layout_ministry_department_small, parent, false));
        }
        if (viewType == OFFICER_PACK) {
            return new AllMinistriesHolder(mInflater.inflate(R.layout.rv_item_officers_all_buy, parent, false));
        }
        return null;
    }

    /**
     * Records the holder under its position before binding, replacing any holder stored there
     * earlier, then binds according to the holder's class.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        holders.put(position, holder);


        if (position < MinistriesTypeV2.departments.size() + 1) {
            if (holder instanceof MinistryHolder) {
                ((MinistryHolder)holder).bind(position, this);
            } else if (holder instanceof MinistryWithoutFinancingHolder) {
                ((MinistryWithoutFinancingHolder)holder).bind(position);
            } else if (holder instanceof AllMinistriesHolder) {
                ((AllMinistriesHolder)holder).bind();
            }
        }
    }

    /**
     * One row per department plus the pack row at the end.
     */
    @Override
    public int getItemCount() {
        return MinistriesTypeV2.departments.size() + 1;
    }

    /**
     * The last position, equal to the department count, is the pack row. Example with 20
     * departments: positions 0–14 are financing rows, 15–19 compact rows, and 20 the pack.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == MinistriesTypeV2.departments.size()) {
            return OFFICER_PACK;
        }

        // the first 15 departments have a financing slider
        if (position >= 0 && position <= 14) {
            return MINISTRY_FINANCING_ITEM;
        } else {
            return MINISTRY_WITHOUT_FINANCING_ITEM;
        }

    }
}
