/*
 * Shows a confirmation dialog for switching the player's religion or ideology, chosen by a boolean
 * in the arguments. onCreateView calls the matching configureViewsWithType overload, which fills
 * the name, icon and bonus text, puts a gold cost into the shared ResourceCostAdapter and wires
 * the build and instant buttons. Build pays that cost through
 * GemsInstantController.buyResourceOnGems and starts a countdown. Instant pays a gem price for the
 * whole duration and applies the change at once through endZeroDay. The adapter must exist before
 * configureViewsWithType runs, because the gem cost read after it decides which layout is used.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.BuildingController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.IdeologyController;
import com.garvavo.modernage2.controllers.MenuProgressController;
import com.garvavo.modernage2.controllers.MinistryProductionController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.ReligionController;
import com.garvavo.modernage2.controllers.SpaceBuildingController;
import com.garvavo.modernage2.controllers.TributeController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IdeologyType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.models.Ideology;
import com.garvavo.modernage2.models.Religion;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;

/**
 * Holds no state of its own beyond the typed adapter; the chosen type lives only in the button
 * listeners built by configureViewsWithType.
 */
public class IdeologyReligionConfirmDialog extends BaseDialog {

    /**
     * Typed alias of BaseDialog's adapter so ResourceCostAdapter methods can be called without
     * casting each time.
     */
    private ResourceCostAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.5f, 0.6f), R.layout.dialog_religion_selection);
        // True selects the religion branch, false the ideology branch; BundleUtil.getType then
        // names the enum constant.
        boolean religion = BundleUtil.isBool(arguments);
        closeDialog.setVisibility(View.VISIBLE);
        // BaseDialog keeps its own reference to the same adapter
        super.adapter = new ResourceCostAdapter(1);
        // Must be assigned before configureViewsWithType, which adds the gold cost to this
        // adapter.
        adapter = (ResourceCostAdapter) super.adapter;

        if (religion) {
            // Religion names go through fromString, while ideology names use valueOf and so must
            // match a constant exactly or an IllegalArgumentException is thrown.
            final ReligionType type = ReligionType.fromString(BundleUtil.getType(arguments));
            configureViewsWithType(type, view);
            // Choosing the current religion leaves nothing to buy, so the build and instant
            // buttons are hidden and the price was set to zero.
            if (ModelController.getReligion().getCurrentReligion() == type) {
                view.findViewById(R.id.buttonsLayout).setVisibility(View.GONE);
            }
        } else {
            final IdeologyType type = IdeologyType.valueOf(BundleUtil.getType(arguments));
            configureViewsWithType(type, view);
            if (ModelController.getIdeology().getCurrentIdeology() == type) {
                view.findViewById(R.id.buttonsLayout).setVisibility(View.GONE);
            }
        }
        buildTitleText.setText(R.string.religion_dialog_btn_title_select);
        buildText.setText(365 + " " + GameEngineController.getString(R.string.dialog_construction_time_value));
        // The instant gem price is derived from the adapter's gold cost spread over 365 days, so
        // it reflects whatever configureViewsWithType added.
        NumberHelp.setWithRightSpace(instantText, adapter.getCostGems(new BigDecimal(365)));

        // A positive gem cost shows the resource grid; otherwise the grid is hidden and a smaller
        // first value is passed to the layout observer.
        if (adapter.getCostGems().compareTo(BigDecimal.ZERO) > 0) {
            recyclerView = view.findViewById(R.id.resourceRecView);
            recyclerView.setItemAnimator(null);
            adapter.setElementsUIType(false);
            adapter.setRecyclerView(recyclerView, 1, ResourceCostAdapter.LayoutMode.HORIZONTAL_GRID_3);
            attachViewTreeObserverToDialog(30, 0.9, R.id.typeDraftImage, R.id.typeName, R.id.helpText, R.id.resourceRecView, R.id.buttonsLayout);
        } else {
            view.findViewById(R.id.resourceRecView).setVisibility(View.GONE);
            attachViewTreeObserverToDialog(25, 0.9, R.id.typeDraftImage, R.id.typeName, R.id.helpText, R.id.resourceRecView, R.id.buttonsLayout);
        }
        adapter.setRedText(true);
        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        // Skips the opening sound when the dialog is reshown rather than newly opened.
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

    /**
     * Religion variant: the gold price is zero for the current religion, else 1.5e7 times
     * COST_CHANGE_RELIGION, for example 15,000,000 gold when the factor is 1.
     */
    public void configureViewsWithType(final ReligionType type, final View view) {
        BigDecimal price = ModelController.getReligion().getCurrentReligion() == type
                ? BigDecimal.valueOf(0) : BigDecimal.valueOf(1.5e7 * ABTestingController.COST_CHANGE_RELIGION);

        ((OpenSansTextView) view.findViewById(R.id.typeName)).setText(type.title);
        ((ImageView) view.findViewById(R.id.typeDraftImage)).setImageResource(type.icon);
        // Added even when the price is zero, so the adapter always holds a gold entry for
        // religions.
        adapter.addResource(FossilBuildingType.GOLD, price);
        StringsFactory.getReligionBonus(type, (OpenSansTextView) view.findViewById(R.id.helpText), false);

        buildButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The callback applies the change; it is handed to buyResourceOnGems together with
                // the adapter's costs.
                GemsInstantController.buyResourceOnGems(adapter, () -> {
                    SoundEffectsUtils.changingReligion();

                    Religion religion = ModelController.getReligion();
                    religion.setNextReligion(type);
                    // Starts a 365-day countdown, and setAllDaysPath copies that value as the full
                    // length of the change.
                    religion.setDaysToReligionChange(365);
                    religion.setAllDaysPath(religion.getDaysToReligionChange());
                    MenuProgressController.update(MenuProgressType.TAB_RELIGION_PLAYER, 365);

                    // Only the religion build path recalculates remaining days of buildings, space
                    // buildings and ministry production.
                    BuildingController.changeDaysLeft();
                    SpaceBuildingController.changeDaysLeft();
                    MinistryProductionController.changeDaysLeft();

                    // Refreshes the religion and ideology menu before this dialog closes.
                    UpdatesListener.updateFrag(MenuIdeologyReligionDialog.class);
                    dismiss();
                });
            }
        });

        instantButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Charges the same 365-day gem price that onCreateView displayed in instantText.
                GemsInstantController.instantOnGems(adapter.getCostGems(new BigDecimal(365)), () -> {
                    SoundEffectsUtils.changingReligion();

                    Religion religion = ModelController.getReligion();
                    religion.setNextReligion(type);

                    // Progress is registered first so subtractTime has the same 365 days to remove
                    // after endZeroDay has applied the religion immediately.
                    MenuProgressController.update(MenuProgressType.TAB_RELIGION_PLAYER, 365);
                    ReligionController.endZeroDay(religion);
                    MenuProgressController.subtractTime(MenuProgressType.TAB_RELIGION_PLAYER, 365);
                    // Budget growth is recomputed because the new religion is already in effect.
                    TributeController.updateBudgetGrowth();

                    dismiss();
                });
            }
        });
    }

    public void configureViewsWithType(final IdeologyType type, final View view) {
        // Ideology variant: zero for the current ideology, otherwise the table in getIdeologyCost.
        long price = ModelController.getIdeology().getCurrentIdeology() == type ? 0 : getIdeologyCost(type);

        ((OpenSansTextView) view.findViewById(R.id.typeName)).setText(type.title);
        ((ImageView) view.findViewById(R.id.typeDraftImage)).setImageResource(type.icon);
        if (price > 0) {
            adapter.addResource(FossilBuildingType.GOLD, price);
        } else {
            // ANARCHISM costs 0 through getIdeologyCost, so when it is not current a 1e-09 gold
            // entry is added instead; other zero-cost types add nothing.
            if (type == IdeologyType.ANARCHISM && ModelController.getIdeology().getCurrentIdeology() != type) {
                adapter.addResource(FossilBuildingType.GOLD, 1e-09);
            }
        }
        StringsFactory.getIdeologyBonus(type, (OpenSansTextView) view.findViewById(R.id.helpText), false);

        buildButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GemsInstantController.buyResourceOnGems(adapter, () -> {
                    SoundEffectsUtils.changingIdeology();

                    Ideology ideology = ModelController.getIdeology();
                    ideology.setNextIdeology(type);
                    // Starts a countdown of Constants.IDEOLOGY_TIME_TO_CHANGE days and records it
                    // as the full path length, mirroring the religion flow.
                    ideology.setDaysToIdeologyChange(Constants.IDEOLOGY_TIME_TO_CHANGE);
                    ideology.setAllDaysPath(ideology.getDaysToIdeologyChange());
                    MenuProgressController.update(MenuProgressType.TAB_IDEOLOGY_PLAYER, Constants.IDEOLOGY_TIME_TO_CHANGE);

                    UpdatesListener.updateFrag(MenuIdeologyReligionDialog.class);
                    dismiss();
                });
            }
        });

        instantButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The gem price here is computed over IDEOLOGY_TIME_TO_CHANGE days rather than the
                // fixed 365 used for religion.
                GemsInstantController.instantOnGems(adapter.getCostGems(new BigDecimal(Constants.IDEOLOGY_TIME_TO_CHANGE)), () -> {
                    SoundEffectsUtils.changingIdeology();

                    Ideology ideology = ModelController.getIdeology();
                    ideology.setNextIdeology(type);

                    // Same order as for religion: register progress, apply the ideology at once,
                    // then subtract the registered days and recompute budget growth.
                    MenuProgressController.update(MenuProgressType.TAB_IDEOLOGY_PLAYER, Constants.IDEOLOGY_TIME_TO_CHANGE);
                    IdeologyController.endZeroDay(ideology);
                    MenuProgressController.subtractTime(MenuProgressType.TAB_IDEOLOGY_PLAYER, Constants.IDEOLOGY_TIME_TO_CHANGE);
                    TributeController.updateBudgetGrowth();

                    dismiss();
                });
            }
        });
    }

    /**
     * Maps each ideology to a gold cost scaled by COST_CHANGE_IDEOLOGY: NATIONALISM, SOCIALISM and
     * PACIFISM cost 1e7, CONSERVATISM 5e6, and every other type 0. The long cast truncates, so a
     * factor of 1.25 gives 12,500,000 and 6,250,000.
     */
    public static long getIdeologyCost(final IdeologyType type) {
        switch (type) {
            case NATIONALISM:
            case SOCIALISM:
            case PACIFISM:
                return (long) (1e7 * ABTestingController.COST_CHANGE_IDEOLOGY);
            case CONSERVATISM:
                return (long) (5e6 * ABTestingController.COST_CHANGE_IDEOLOGY);
            default:
                return 0;
        }
    }
}
