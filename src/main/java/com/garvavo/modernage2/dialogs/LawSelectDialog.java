/*
 * Dialog for adopting one economic or military law, chosen by the type string in the arguments.
 * onCreateView resolves the type. If that law is already current it hides the cost list and
 * buttons; otherwise it fills a ResourceCostAdapter with a gold price and shows the lock duration.
 * The build button asks for confirmation through a personage dialog when any law is active.
 * selectNewLaws then pays through GemsInstantController, and its callback swaps the active law,
 * clears the other category, resets the lock counters, checks missions and recalculates bonuses.
 * Day changes refresh button visibility from isSelect.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.BigResearchController;
import com.garvavo.modernage2.controllers.BuildingController;
import com.garvavo.modernage2.controllers.DomesticResourcesController;
import com.garvavo.modernage2.controllers.FossilResourcesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.MenuProgressController;
import com.garvavo.modernage2.controllers.MilitaryEquipmentController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.PopulationController;
import com.garvavo.modernage2.controllers.SpaceBuildingController;
import com.garvavo.modernage2.controllers.TributeController;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.LawEconomicType;
import com.garvavo.modernage2.enums.LawMilitaryType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.factories.LawsFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.Laws;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.updated.PopulationUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Shows an economic or military law and lets the player adopt it for gold
 * Or buy the missing gold with gems
 */
public class LawSelectDialog extends BaseDialog implements OnDayChanged {
    /**
     * Once onCreateView gets past the type check, exactly one of economicType and militaryType is
     * non-null.
     */
    private LawEconomicType economicType;
    private LawMilitaryType militaryType;
    private ResourceCostAdapter adapter;
    /**
     * True when the shown law is already active in its category. It is computed once in
     * onCreateView and read again by updateLawEconomicCost.
     */
    private boolean isSelect;
    private ConstraintLayout blockButtons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(340, 240), R.layout.dialog_law_select);

        blockButtons= view.findViewById(R.id.buttonsLayout);
        recyclerView = view.findViewById(R.id.resourceRecView);

        String type = BundleUtil.getType(arguments);
        // The type string is tried as an economic law first; militaryType is parsed only when that
        // lookup returns null.
        economicType = LawEconomicType.fromString(type);
        if (economicType == null) {
            militaryType = LawMilitaryType.fromString(type);
        }

        // An unknown type closes the dialog at once, and returning here keeps
        // configureViewsWithType from reading a null militaryType.
        if (economicType == null && militaryType == null) {
            dismiss();
            return view;
        }

        isSelect = economicType != null ? economicType == ModelController.getLaws().getCurrentEconomicLaw() : militaryType == ModelController.getLaws().getCurrentMilitaryLaw();

        if (isSelect) {
            // An active law needs no purchase controls, so the panel is shortened and the buttons
            // and cost list are hidden.
            dialogBlueBackground.getLayoutParams().height = DialogImageType.BUILD_CONSTRUCT.get(0.45f, 0.375f).getHeight();
            blockButtons.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // The adapter goes into the inherited field and into a typed field; selectNewLaws
            // hands the typed one to GemsInstantController.
            super.adapter = new ResourceCostAdapter(1);
            adapter = (ResourceCostAdapter) super.adapter;
            // The gold cost is the category's base change cost times the A/B multiplier. The
            // military cost is used only when economicType is null.
            adapter.addResource(FossilBuildingType.GOLD,
                    (economicType == null ? LawsFactory.LAW_CHANGE_COST_MILITARY : LawsFactory.LAW_CHANGE_COST_ECONOMIC) * ABTestingController.COST_CHANGE_LAWS);
            recyclerView = view.findViewById(R.id.resourceRecView);
            recyclerView.setItemAnimator(null);
            adapter.setRecyclerView(recyclerView, 1, ResourceCostAdapter.LayoutMode.HORIZONTAL_GRID_3);
            adapter.setRedText(true);

            // The shown lock duration is the base disabled time scaled by the research
            // coefficient. For example, a coefficient of 0.8 on a 10-day base would show 8 days.
            double lawDurationDays = BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_FIVE_COMPLIANCE_LAWS) * LawsFactory.LAW_CHANGE_DISABLED_TIME;
            NumberHelp.setRoundTextWithDays(buildText, BigDecimal.valueOf(lawDurationDays));
        }

        configureViewsWithType();

        return view;
    }

    public void configureViewsWithType() {
        if (economicType != null) {
            ((OpenSansTextView)view.findViewById(R.id.typeName)).setText(economicType.title);
            ((ImageView)view.findViewById(R.id.typeDraftImage)).setImageResource(economicType.icon);
            StringsFactory.setLawDescription((OpenSansTextView)view.findViewById(R.id.helpText), null, economicType, false);
        } else {
            ((OpenSansTextView)view.findViewById(R.id.typeName)).setText(militaryType.title);
            ((ImageView)view.findViewById(R.id.typeDraftImage)).setImageResource(militaryType.icon);
            StringsFactory.setLawDescription((OpenSansTextView)view.findViewById(R.id.helpText), null, militaryType, false);
        }

        buildButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Laws are read when the button is clicked, so the check reflects the state at
                // that moment.
                Laws laws = ModelController.getLaws();

                // only one law can be active, so ask for confirmation when a law is already active
                if (laws.getCurrentEconomicLaw() != LawEconomicType.NO_LAW
                    || laws.getCurrentMilitaryLaw() != LawMilitaryType.NO_LAW) {
                    // The confirm action is stored through StorageListener and calls
                    // selectNewLaws(true), so nothing is bought until the player confirms.
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                            .res(PersonageRacesType.getDiplomat())
                            .mes(R.string.menu_laws_only_one)
                            .addDynamicHeight()
                            .width(0.7f)
                            .confirm(StorageListener.put(() -> LawSelectDialog.this.selectNewLaws(true)))
                            .get());
                } else {
                    selectNewLaws(false);
                }
            }
        });
    }

    public void selectNewLaws(boolean confirmed) {
        // Every state change lives in the callback given to buyResourceOnGems, so it only happens
        // by way of that purchase call with the adapter's gold cost.
        GemsInstantController.buyResourceOnGems(adapter, () -> {
            SoundEffectsUtils.stampSound();
            Laws laws = ModelController.getLaws();
            int duration = MenuProgressController.getLawDuration();
            boolean hasBuildingBonus = false;

            if (economicType != null) {
                // The old law is captured before it is overwritten, so building timers are also
                // recomputed when IMPROVED_BUILDING is being replaced, not only when it is
                // adopted.
                hasBuildingBonus = laws.getCurrentEconomicLaw() == LawEconomicType.IMPROVED_BUILDING;

                laws.setCurrentEconomicLaw(economicType);
                // Only one law may be active, so adopting an economic law clears the military law
                // and zeroes its lock counter.
                laws.setCurrentMilitaryLaw(LawMilitaryType.NO_LAW);

                laws.setDaysEconomicDisabled(duration);
                laws.setDaysMilitaryDisabled(0);

                if (economicType == LawEconomicType.IMPROVED_BUILDING || hasBuildingBonus) {
                    // Building and space-building timers are recomputed whenever the
                    // building-speed law turns on or off.
                    SpaceBuildingController.changeDaysLeft();
                    BuildingController.changeDaysLeft();
                }

                if (economicType == LawEconomicType.IMPROVED_ONE_CHILD) {
                    // Population growth is recalculated and its listeners notified when the
                    // one-child law is chosen.
                    PopulationController.calculateDailyPopulationGrowth();
                    UpdatesListener.update(PopulationUpdated.class);
                }
            } else if (militaryType != null) {
                laws.setCurrentMilitaryLaw(militaryType);
                laws.setCurrentEconomicLaw(LawEconomicType.NO_LAW);

                laws.setDaysEconomicDisabled(0);
                laws.setDaysMilitaryDisabled(duration);
            }

            // The mission checks run after the new law has been stored.
            MissionsController.checkMissionForCompletion(MissionType.CHANGE_LAW, MissionType.CHANGE_LAW.toString(), 2);
            MissionsController.checkMissionForCompletion(MissionType.PRODUCE, BuildingType.HYDRO_POWER_PLANT.toString(), 1);

            // The selection is written again after the mission checks, so the laws object holds
            // the chosen law and durations when syncLawProgress reads them.
            if (economicType != null) {
                laws.setCurrentEconomicLaw(economicType);
                laws.setCurrentMilitaryLaw(LawMilitaryType.NO_LAW);
                laws.setDaysEconomicDisabled(duration);
                laws.setDaysMilitaryDisabled(0);
            } else if (militaryType != null) {
                laws.setCurrentMilitaryLaw(militaryType);
                laws.setCurrentEconomicLaw(LawEconomicType.NO_LAW);
                laws.setDaysEconomicDisabled(0);
                laws.setDaysMilitaryDisabled(duration);
            }

            MenuProgressController.syncLawProgress();

            // This test also passes for economic laws, since militaryType is null for them. Only
            // IMPROVED_MILITARY_PRODUCTION_FOUR skips the bonus recalculation. That law instead
            // adds 100 rating and removes 3 percent of the population; for example, 1,000,000
            // people lose 30,000.
            if (militaryType != LawMilitaryType.IMPROVED_MILITARY_PRODUCTION_FOUR) {
                FossilResourcesController.recalculateBonus();
                DomesticResourcesController.recalculateBonus();
                MilitaryEquipmentController.recalculateBonus();
                TributeController.updateBudgetGrowth();
            } else {
                PlayerCountry.addRating(100.0);
                BigDecimal decrement = PlayerCountry.getPopulation().multiply(new BigDecimal("0.03"));
                ModelController.getPlayer().decResourcesByType(PopulationType.PEOPLE, decrement);
                UpdatesListener.update(PopulationUpdated.class);

                GameEngineController.getBase().updateRatingUI();
            }

            dismiss();
        });
    }

    @Override
    public void onDayChanged(Date dateInGame) {
        // The view update is posted to the UI thread through GameEngineController.
        GameEngineController.runOnUiThread(this::updateLawEconomicCost);
    }

    /**
     * isSelect is not recomputed here. A day change therefore shows the purchase controls only for
     * a law that was not active when the dialog opened.
     */
    public void updateLawEconomicCost() {
        if (isSelect) {
            blockButtons.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            blockButtons.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void playSoundOnCreate() {
        // The opening sound is skipped when coming back to this dialog.
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }
}
