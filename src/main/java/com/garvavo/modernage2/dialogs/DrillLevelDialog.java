/*
 * Shows the dialog that raises one army unit type's level in exchange for experience. The unit
 * type comes from the arguments, and the cost, training time, current level and strength with its
 * per-level gain are read from the controllers and shown once. The build button hands the
 * adapter's costs to the gems purchase and queues the upgrade. The instant button pays gems for
 * the training time and applies the experience deduction, level rise, mission progress and base
 * refresh at once. Both buttons first send a player whose experience is below the cost to a
 * personage message dialog instead.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.DrillLevelController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.OtherResourceType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DrillLevelDialog extends BaseDialog {

    private ResourceCostAdapter adapter;
    private TextView unitPower;
    private ArmyUnitType type;
    private BigDecimal countExperience = BigDecimal.ZERO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogImageType dialogType = DialogImageType.BUILD_CONSTRUCT;
        // The lookups below run after create, which is given the frame fractions 0.475 by 0.7 and
        // the layout to build.
        create(inflater, dialogType.get(0.475f, 0.7f), R.layout.dialog_drill_level);
        closeDialog.setVisibility(View.VISIBLE);
        buildTitleText.setText(R.string.party_start);
        unitPower = view.findViewById(R.id.draftUnitPower);

        type = ArmyUnitType.fromString(BundleUtil.getType(arguments));
        ImageView imageView = view.findViewById(R.id.typeDraftImage);
        imageView.setImageResource(type.icon);

        OpenSansTextView typeName = view.findViewById(R.id.typeName);
        typeName.setText(type.title);

        // the base dialog keeps its own reference to the adapter
        super.adapter = new ResourceCostAdapter(1, true);

        // Experience is read once when the dialog opens. Both buttons check against this snapshot.
        countExperience = ModelController.getPlayer().getResourcesByType(IndustryType.EXPERIENCE.name());
        adapter = (ResourceCostAdapter) super.adapter;
        // The adapter holds one experience entry whose amount is the drill cost for this type and
        // player. The build button passes this adapter to the gems purchase, and the instant price
        // is also taken from it.
        adapter.addResource(OtherResourceType.EXPERIENCE, DrillLevelController.calculateDrillCost(type, ModelController.getPlayer().getId()));

        recyclerView = view.findViewById(R.id.emptyRecView);
        adapter.setRecyclerView(recyclerView, 1, ResourceCostAdapter.LayoutMode.HORIZONTAL_GRID_3);

        // The formatted training time is followed by a space and the localized suffix.
        buildText.setText(NumberHelp.get(DrillLevelController.calculateTimeTraining(type))
                .concat(" " + GameEngineController.getString(R.string.dialog_construction_time_value)));

        OpenSansTextView level = view.findViewById(R.id.tvLevel);
        // The level shown is the unit power cut to a whole number, so a power of 3.9 shows as 3.
        level.setText(String.valueOf(ModelController.getPlayer().getAllUnit().getPower(type).intValue()));

        BigDecimal strength = ModelController.getPlayer().getAllUnit().getStrengthOne(type, true).setScale(2, RoundingMode.HALF_UP);
        // The gain is 5% of the type's base strength, rounded half-up to two places like the
        // current strength. For example, a strength of 40 gives 2.00, which is shown in green
        // parentheses after the current value.
        BigDecimal strengthGain = BigDecimal.valueOf(type.strength * 0.05).setScale(2, RoundingMode.HALF_UP);
        unitPower.setText(Html.fromHtml(
                NumberHelp.get(strength, 2) + " " +
                        "<font color='#3C8C28'>" +
                            "(+" + NumberHelp.get(strengthGain, 2) + ")" +
                        "</font>" + " "
        ));

        buildButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // This runs before the experience check, so it happens even when the handler
                // returns early.
                OnOneClickListener.globalDelayedReset(200);
                    // compareTo below zero means the snapshot is less than the cost. An equal
                    // amount passes, so 120 experience against a cost of 120 goes on to the
                    // purchase.
                    if (countExperience.compareTo(DrillLevelController.calculateDrillCost(type, ModelController.getPlayer().getId())) < 0) {
                        // Instead of spending, this opens a personage dialog with the military
                        // personage and two message strings, and the drill dialog stays open.
                        GameEngineController.onEvent(
                                new BasePersonageDialog(),
                                new BundleUtil().bool(true)
                                        .res(PersonageRacesType.getMilitary())
                                        .mes(R.string.missions_title_not_enough_experience)
                                        .mesTwo(R.string.draft_info_up_level)
                                        .get()
                        );
                        return;
                    }

                    // The sound, the queueing and the dismiss sit inside the callback given to the
                    // gems purchase, so they happen only if that call invokes it.
                    GemsInstantController.buyResourceOnGems(adapter, () -> {
                        SoundEffectsUtils.unitHire();
                        DrillLevelController.addBuildingToQueue(type);
                        dismiss();
                    });
            }
        });

        // The gem price for instant completion comes from the adapter for the training time. The
        // click handler below charges this same amount.
        NumberHelp.setWithRightSpace(instantText, adapter.getCostGems(DrillLevelController.calculateTimeTraining(type)));

        instantButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                OnOneClickListener.globalDelayedReset(200);
                if (countExperience.compareTo(DrillLevelController.calculateDrillCost(type, ModelController.getPlayer().getId())) < 0) {
                    GameEngineController.onEvent(
                            new BasePersonageDialog(),
                            new BundleUtil().bool(true)
                                    .res(PersonageRacesType.getMilitary())
                                    .mes(R.string.missions_title_not_enough_experience)
                                    .mesTwo(R.string.draft_info_up_level)
                                    .get()
                    );
                    return;
                }

                GemsInstantController.instantOnGems(adapter.getCostGems(DrillLevelController.calculateTimeTraining(type)), () -> {
                    SoundEffectsUtils.unitHire();
                    // New experience is the current experience minus the cost. For example, 500 -
                    // 120 leaves 380.
                    ModelController.getPlayer().setExperience(
                            ModelController.getPlayer().getResourcesByType(IndustryType.EXPERIENCE.name()).subtract(DrillLevelController.calculateDrillCost(type, ModelController.getPlayer().getId())));
                    // Experience is read again from the player for the subtraction rather than
                    // taken from the snapshot. After it drops, the unit power rises and the
                    // INCREASE_UNIT_LEVEL mission gets progress of 1. The base's military power is
                    // refreshed only when a base exists.
                    ModelController.getPlayer().getAllUnit().upPower(type);

                    MissionsController.checkMissionForCompletion(MissionType.INCREASE_UNIT_LEVEL, MissionType.INCREASE_UNIT_LEVEL.toString(), 1);
                    if (GameEngineController.getBase() != null)
                        GameEngineController.getBase().updateMilitaryPower();
                    dismiss();
                });
            }
        });

        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        // The opening sound plays only when isComingBack is false.
        if (!isComingBack){
            SoundEffectsUtils.openingWindow();
        }
    }
}
