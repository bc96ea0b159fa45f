/*
 * Shows the progress of an ongoing colonization of planetType: arks sent, fuel cost, days left and
 * the gem price to finish at once. bindData reads the current Colonization from ModelController
 * once. setupObservers then keeps days and gem price in step with the colony day updates from
 * SpaceMovementController. The speed-up button opens InstantBuildDialog for that colonization. The
 * dialog closes itself when there is no colonization with days left.
 */
package com.garvavo.modernage2.dialogs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SpaceMovementController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.models.Colonization;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;

import java.math.BigDecimal;

public class ColonizationProgressDialog extends BaseColonizationDialog {

    private TextView colonizationDescription;
    private TextView daysValue;
    private TextView gemsValue;
    private View speedUpButton;

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(360, 0), R.layout.dialog_colonization_progress);
        // Views are bound before bindData and the observer, because both write into them.
        bindViews();
        bindData();
        setupObservers();
        setupListeners();

        return view;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        colonizationDescription = view.findViewById(R.id.colonizationDescription);
        daysValue = view.findViewById(R.id.daysValue);
        gemsValue = view.findViewById(R.id.instantText);
        speedUpButton = view.findViewById(R.id.instantButton);
    }

    @Override
    protected void bindData() {
        super.bindData();
        Colonization colonization = ModelController.getColonization(planetType);
        // A missing colonization, or one with zero or negative days left, has nothing to show, so
        // the dialog closes instead of filling the views.
        if (colonization == null || colonization.getDaysLeft() <= 0) {
            dismiss();
        } else {
            colonizationDescription.setText(GameEngineController.getString(R.string.colonization_movement_text, colonization.getArksNumber()));
            // The inherited fuel cost display is computed from the ark count.
            updateFuelCost(colonization.getArksNumber());
            daysValue.setText(NumberHelp.get(colonization.getDaysLeft()));
            // The gem price is derived from days left through a ResourceCostAdapter built with 1,
            // the same way the observer recomputes it, so both paths show the same price for the
            // same day count.
            BigDecimal gemPrice = new ResourceCostAdapter(1).getCostGems(BigDecimal.valueOf(colonization.getDaysLeft()));
            gemsValue.setText(NumberHelp.get(gemPrice));
        }
    }

    private void setupObservers() {
        // One adapter is created when the observer is registered and reused for every update.
        ResourceCostAdapter costAdapter = new ResourceCostAdapter(1);
        // Observing with the view lifecycle owner stops updates once the view is destroyed.
        // Entries can name other planets, so only those matching planetType update the views.
        SpaceMovementController.getInstanceColony().getDays().observe(getViewLifecycleOwner(), building -> {
            if (building.planet == planetType) {
                daysValue.setText(NumberHelp.get(building.daysLeft));
                BigDecimal gemPrice = costAdapter.getCostGems(BigDecimal.valueOf(building.daysLeft));
                gemsValue.setText(NumberHelp.get(gemPrice));
            }
        });
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        speedUpButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Rereads the colonization at click time, so the save id reflects its current
                // state. The click does nothing once the colonization is gone or has no days left.
                Colonization colonization = ModelController.getColonization(planetType);
                if ( colonization != null && colonization.getDaysLeft() > 0 ) {
                    // The bundle built with BundleUtil carries the SPACE_PLAYER_COLONIZATION type
                    // name and the colonization's save id.
                    GameEngineController.onEvent(new InstantBuildDialog(),
                            new BundleUtil()
                                    .type(MilitaryActionType.SPACE_PLAYER_COLONIZATION.name())
                                    .id(colonization.getIdSave())
                                    .get());
                }
            }
        });
    }

}
