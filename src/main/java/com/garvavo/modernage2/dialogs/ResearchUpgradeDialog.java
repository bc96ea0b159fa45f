/*
 * Shows a dialog for raising the research level of one industry type taken from the arguments,
 * priced in experience-mission points. onCreateView finds the views and calls setupData, which
 * reads the current level, rebuilds the cost adapter and returns the gem price for instant
 * completion. The instant button spends gems and resources, writes level + 1 into the research
 * model, recalculates the matching bonuses and then calls setupData again for the next level. The
 * build button spends the resources, hands the upgrade to ResearchController and closes. Day
 * changes and one big research refresh the button transparency and the cost count.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.DomesticResourcesController;
import com.garvavo.modernage2.controllers.FossilResourcesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.MilitaryEquipmentController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.ResearchController;
import com.garvavo.modernage2.controllers.TributeController;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.updated.BigResearchUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

public class ResearchUpgradeDialog extends BaseDialog
        implements OnDayChanged, BigResearchUpdated {

    /**
     * Parsed from the arguments and read by setupData; each switch handles only
     * MILITARY_EQUIPMENT_BUILD, FOOD_BUILD and FOSSIL_BUILD, so any other type matches no case.
     */
    private IndustryType type;
    private OpenSansTextView researchLevel;
    /**
     * Replaced on every setupData run so the instant price always matches currentLevel.
     */
    private BigDecimal costGems;
    /**
     * A new instance is created by every setupData call; the click handlers and updateButtonsAlpha
     * always use the latest one.
     */
    private ResourceCostAdapter resourceCostAdapter;
    /**
     * Cached by setupData; the instant upgrade writes currentLevel + 1, so it must be re-read
     * before the next instant click.
     */
    private int currentLevel;
    private View buttonsLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(380, 220), R.layout.dialog_research_upgrade);
        closeDialog.setVisibility(View.VISIBLE);
        buildTitleText.setText(R.string.research_btn_title_improve);

        // Must be set before setupData, which reads the level for this type.
        type = IndustryType.fromString(BundleUtil.getType(arguments));
        // Assigned before setupData, because setupData attaches the new adapter to this list.
        recyclerView = view.findViewById(R.id.emptyRecView);

        OpenSansTextView researchTypeName = view.findViewById(R.id.researchTypeName);

        researchTypeName.setText(StringsFactory.getResearch(type));

        ImageView researchTypeImage = view.findViewById(R.id.researchTypeImage);

        researchTypeImage.setImageResource(IconFactory.getResearch(type));

        buttonsLayout = view.findViewById(R.id.buttonsLayout);
        researchLevel = view.findViewById(R.id.researchLevel);
        // researchLevel has to be found before this call, since setupData writes the level into
        // it.
        costGems = setupData(view);

        instantButton.setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View view) {
                // Resources are checked before any gem payment; without them only the tip dialog
                // is shown.
                if (resourceCostAdapter.isHaveAllResource()) {
                    SoundEffectsUtils.clickPlayer();
                    // Resources are deducted inside the callback passed to GemsInstantController,
                    // not before the call.
                    GemsInstantController.instantOnGems(costGems, () -> {
                        resourceCostAdapter.decAllResource();
                        switch (type) {
                            case MILITARY_EQUIPMENT_BUILD:
                                // With currentLevel 2 the stored military level becomes 3.
                                ModelController.getResearch().setMilitaryLevel(new BigDecimal(currentLevel + 1));
                                MilitaryEquipmentController.recalculateBonus();
                                break;
                            case FOOD_BUILD:
                                ModelController.getResearch().setFoodLevel(new BigDecimal(currentLevel + 1));
                                DomesticResourcesController.recalculateBonus();
                                break;
                            case FOSSIL_BUILD:
                                ModelController.getResearch().setFossilLevel(new BigDecimal(currentLevel + 1));
                                FossilResourcesController.recalculateBonus();
                                // A fossil upgrade also updates tribute budget growth, which the
                                // other two types do not.
                                TributeController.updateBudgetGrowth();
                                break;
                        }
                        // Re-runs setupData to show the new level and the next prices; this
                        // replaces both the adapter and costGems.
                        costGems = setupData(ResearchUpgradeDialog.this.view);
                    });
                } else {
                    showNoExperienceDialog();
                }
                updateButtonsAlpha();
            }
        });

        buildButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                if (resourceCostAdapter.isHaveAllResource()) {
                    resourceCostAdapter.decAllResource();
                    SoundEffectsUtils.scienceResearch();
                    // Unlike the instant path, the level is not written here; ResearchController
                    // takes over the upgrade.
                    ResearchController.startResearch(type);

                    dismiss();
                } else {
                    showNoExperienceDialog();
                }
            }
        });

        updateButtonsAlpha();

        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        SoundEffectsUtils.openingWindow();
    }

    /**
     * Example with currentLevel 2: the build text shows 45, getCostGems receives 45, and
     * updateGoldCost sets the count to 60.
     */
    private BigDecimal setupData(View view) {
        currentLevel = ResearchController.getLevelForType(type);

        NumberHelp.set(researchLevel, currentLevel);

        resourceCostAdapter = new ResourceCostAdapter(1);
        adapter = resourceCostAdapter;

        // The initial count of 1 is overwritten by updateGoldCost below.
        resourceCostAdapter.addResource(IndustryType.EXPERIENCE_MISSION, 1L);
        resourceCostAdapter.setRecyclerView(recyclerView, 1, ResourceCostAdapter.LayoutMode.HORIZONTAL_GRID_3);
        resourceCostAdapter.setRedText(true);

        // Turns off item animations, so count changes redraw without animating.
        recyclerView.setItemAnimator(null);
        updateGoldCost();

        OpenSansTextView research = view.findViewById(R.id.researchDescription);

        switch (type) {
            case MILITARY_EQUIPMENT_BUILD:
                research.setText(GameEngineController.getString(R.string.research_info_message_military,"5"));
                break;
            case FOOD_BUILD:
                research.setText(GameEngineController.getString(R.string.research_info_message_food_even,"5"));
                break;
            case FOSSIL_BUILD:
                research.setText(GameEngineController.getString(R.string.research_info_message_fossil_even,"5"));
                break;
        }

        // Gem price derived by the adapter from the base price of (level + 1) * 15.
        BigDecimal costGems = resourceCostAdapter.getCostGems(new BigDecimal((currentLevel + 1) * 15));

        NumberHelp.setWithRightSpace(instantText, costGems);
        // The build text shows the raw base price, while the instant text shows the adapter's gem
        // price.
        NumberHelp.set(buildText, (currentLevel + 1) * 15);

        return costGems;
    }

    /**
     * Opens a diplomat tip dialog telling the player to perform tasks to earn the missing
     * experience.
     */
    private void showNoExperienceDialog() {
        BaseDialog dialog = new BasePersonageDialog();
        GameEngineController.onEvent(dialog, new BundleUtil()
                .bool(true)
                .res(PersonageRacesType.getDiplomat())
                .mes(GameEngineController.getString(R.string.missions_tip_perform_tasks) + ".")
                .get());
    }

    /**
     * Count is (level + 1) * 20, so level 4 gives 100; the product is already whole, so the
     * HALF_EVEN rounding never changes it.
     */
    private void updateGoldCost() {
        BigDecimal cost = BigDecimal.valueOf(currentLevel + 1);

        cost = cost.multiply(new BigDecimal(20)).setScale(0, RoundingMode.HALF_EVEN);
        resourceCostAdapter.setCount(cost);
    }

    @Override
    public void onDayChanged(Date current) {
        // post queues the refresh on the view's UI thread, because the day callback may arrive
        // from another thread.
        buttonsLayout.post(this::updateButtonsAlpha);
    }

    /**
     * Dims the buttons to half when the player holds less experience than the adapter's current
     * count.
     */
    private void updateButtonsAlpha() {
        BigDecimal count = resourceCostAdapter.getCount();
        if (ModelController.getPlayer().getHaveResourcesByType(IndustryType.EXPERIENCE_MISSION, count)) {
            buttonsLayout.setAlpha(1);
        } else {
            buttonsLayout.setAlpha(0.5f);
        }
    }

    @Override
    public void bigResearchUpdated(BigResearchType type) {
        // Only this big research triggers a cost recount, and it runs on the UI thread.
        if (type == BigResearchType.ECONOMY_THREE_HYDRO_POWER_PLANT)
            GameEngineController.runOnUiThread(this::updateGoldCost);
    }

}
