/*
 * Lists the units lost from an army, held as an ArmyAllUnit, in one vertical list, and restores
 * normal play once the dialog closes. Callers chain set(...) before the dialog is shown, because
 * onCreateView hands that object to LossesAdapter. When the dialog is destroyed, it resumes the
 * calendar and re-enables clicks only if no invasion count remains. It asks InvasionController for
 * the next war save dialog in every case.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.LossesAdapter;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.OnOneClickListener;

public class LossesDialog extends BaseDialog {

    private ArmyAllUnit losses;

    public LossesDialog set(ArmyAllUnit losses) {
        this.losses = losses;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.55f, 0.67f), R.layout.dialog_losses);

        closeDialog.setVisibility(View.VISIBLE);

        recyclerView = view.findViewById(R.id.stockView);
        recyclerView.setAdapter(new LossesAdapter(losses));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        baseDialog.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                dismissWithCloseWindowSound();
            }
        });

        CreateFastScroller.createBuilder(recyclerView);

        return view;
    }

    @Override
    public void onDestroy() {
        // While any invasion count remains, the game is left paused and clicks stay disabled.
        // getNextSaveDialogTimeWar(false) still runs either way, before super.onDestroy.
        if (ModelController.getInvasionCount().isEmpty()) {
            CalendarController.resumeGame();
            GameEngineController.enableClicks();
        }
        InvasionController.getNextSaveDialogTimeWar(false);
        super.onDestroy();
    }
}
