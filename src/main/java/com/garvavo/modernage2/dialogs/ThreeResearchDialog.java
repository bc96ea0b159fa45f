/*
 * Shows the player's research technologies in a four-column grid inside a fixed-size dialog with a
 * back button. An info button opens a separate dialog that explains how researched technologies
 * affect the game.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ThreeResearchAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;

public class ThreeResearchDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog is sized in dp (460 by 260) rather than as screen fractions.
        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(460, 260), R.layout.fragment_empty_recycler_view);

        menuBack.setVisibility(View.VISIBLE);

        recyclerView = (RecyclerView) view.findViewById(R.id.emptyRecView);
        // The adapter gets the view lifecycle owner, which ties it to this dialog's view rather
        // than to the fragment.
        adapter = new ThreeResearchAdapter(getViewLifecycleOwner());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setHasFixedSize(true);
        // Without an item animator, changed items are redrawn in place with no change animation.
        recyclerView.setItemAnimator(null);

        dialogInfo.setVisibility(View.VISIBLE);
        dialogInfo.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Opens the info dialog with the explanation of research effects.
                GameEngineController.onEvent(new MenuInfoDialog(),
                        new BundleUtil()
                                .mes(R.string.researched_technologies_have_a_positive_effect_on_)
                                .multiply()
                                .get());
            }
        });

        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        // No opening sound when the dialog is shown again on returning from another one.
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

}
