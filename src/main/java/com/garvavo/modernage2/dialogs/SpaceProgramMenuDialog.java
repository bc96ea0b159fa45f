/*
 * Shows the space program menu as a dialog with four image tiles: one starts the space program,
 * two open construction dialogs, and one opens space exploration. While SpaceProgramProgress
 * reports the program as not completed, the program, building and rocket tiles are drawn through a
 * black-and-white filter, and the two construction tiles show a no-program dialog instead of
 * opening. The percent LiveData drives a progress bar and a three-dot animation while the program
 * runs, and it re-runs the binding when the program stops. A static flag records whether
 * exploration was opened from this menu.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.SpaceMovementController;
import com.garvavo.modernage2.controllers.SpaceProgramProgress;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ResearchDotsAnimation;
import com.garvavo.modernage2.utils.SoundEffectsUtils;

public class SpaceProgramMenuDialog extends BaseDialog {

    /**
     * Static, so it outlives this dialog instance. It is set when the exploration tile is tapped
     * and cleared on each new view creation or by resetOpenOnBackPressed.
     */
    private static boolean isOpenOnBackPressed = false;
    private static final float ALPHA_TRANSPARENT = 0f;
    private static final float ALPHA_NOT_TRANSPARENT = 1f;
    private static final float ALPHA_HALF_TRANSPARENT = 0.5f;

    private ImageView spaceProgramBackground;
    private ImageView buildingBackground;
    private ImageView rocketConstructionBackground;
    private ImageView spaceExplorationBackground;
    private TextView spaceProgramPercent;
    private ProgressBar spaceProgramProgress;
    private Group progressGroup;
    private Group spaceProgramGroup;
    private ResearchDotsAnimation dotsAnimation;
    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;

    public static boolean isOpenOnBackPressed() {
        return isOpenOnBackPressed;
    }

    public static void resetOpenOnBackPressed() {
        isOpenOnBackPressed = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(460, 260), R.layout.dialog_space_program_menu);
        menuBack.setVisibility(View.VISIBLE);

        // Views must be bound before anything touches them. dotsAnimation must exist before
        // bindData, which can reach bindProgress and start it, and before setupObservers
        // subscribes to its position.
        bindViews();
        initUtils();
        bindData();
        setupListeners();
        setupObservers();

        // A freshly created menu starts with the flag cleared, whatever an earlier exploration
        // trip left in it.
        isOpenOnBackPressed = false;
        return view;
    }

    private void bindViews() {
        spaceProgramBackground = view.findViewById(R.id.spaceProgramBackground);
        buildingBackground = view.findViewById(R.id.buildingBackground);
        rocketConstructionBackground = view.findViewById(R.id.rocketConstructionBackground);
        spaceExplorationBackground = view.findViewById(R.id.spaceExplorationBackground);
        spaceProgramPercent = view.findViewById(R.id.spaceProgramPercent);
        spaceProgramProgress = view.findViewById(R.id.spaceProgramProgress);
        progressGroup = view.findViewById(R.id.progressGroup);
        spaceProgramGroup = view.findViewById(R.id.spaceProgramGroup);
        dot1 = view.findViewById(R.id.dot1);
        dot2 = view.findViewById(R.id.dot2);
        dot3 = view.findViewById(R.id.dot3);
    }

    private void initUtils() {
        dotsAnimation = new ResearchDotsAnimation();
        getViewLifecycleOwner().getLifecycle().addObserver(dotsAnimation);
    }

    private void bindData() {
        // The exploration tile is never filtered here, so it looks and acts the same in every
        // program state.
        if (SpaceProgramProgress.getInstance().isCompleted()) {
            spaceProgramBackground.clearColorFilter();
            buildingBackground.clearColorFilter();
            rocketConstructionBackground.clearColorFilter();
            spaceProgramGroup.setVisibility(View.GONE);
        } else {
            spaceProgramGroup.setVisibility(View.VISIBLE);
            spaceProgramBackground.setColorFilter(IconFactory.colorBlackWhiteFilter);
            buildingBackground.setColorFilter(IconFactory.colorBlackWhiteFilter);
            rocketConstructionBackground.setColorFilter(IconFactory.colorBlackWhiteFilter);
            if (SpaceProgramProgress.getInstance().isInProgress()) {
                bindProgress(SpaceProgramProgress.getInstance().getPercentValue());
            }
        }
    }

    private void setupListeners() {
        spaceProgramBackground.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SpaceMovementController.startSpaceProgram();
            }
        });
        buildingBackground.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The check runs at tap time, not at bind time, so a program completed while the
                // dialog is open unlocks this tile without reopening the dialog.
                if (SpaceProgramProgress.getInstance().isCompleted()) {
                    GameEngineController.onEvent(new SpaceConstructionDialog());
                } else {
                    SpaceMovementController.showNoSpaceProgramDialog();
                }
            }
        });
        rocketConstructionBackground.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (SpaceProgramProgress.getInstance().isCompleted()) {
                    GameEngineController.onEvent(new AssemblySpacecraftConstructionDialog());
                } else {
                    SpaceMovementController.showNoSpaceProgramDialog();
                }
            }
        });
        spaceExplorationBackground.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.windowChangeTab();
                isOpenOnBackPressed = true;
                SpaceMovementController.showSpaceExplorationDialog(getActivity());
            }
        });
    }

    private void setupObservers() {
        // Once the program is no longer in progress, the bar is hidden, the dots stop and bindData
        // runs again, which clears the filters if the program has completed.
        SpaceProgramProgress.getInstance().getPercent().observe(getViewLifecycleOwner(), percent -> {
            if (SpaceProgramProgress.getInstance().isInProgress()) {
                bindProgress(percent);
            } else {
                progressGroup.setVisibility(View.GONE);
                dotsAnimation.stopAnimation();
                bindData();
            }
        });
        dotsAnimation.getPositionObservable().observe(getViewLifecycleOwner(), position -> {
            // Rotates the three alpha levels: position 0 gives 0, 0.5, 1; position 1 gives 1, 0,
            // 0.5; any other position gives 0.5, 1, 0. The transparent dot steps forward one place
            // per position.
            if (position == 0) {
                dot1.setAlpha(ALPHA_TRANSPARENT);
                dot2.setAlpha(ALPHA_HALF_TRANSPARENT);
                dot3.setAlpha(ALPHA_NOT_TRANSPARENT);
            } else if (position == 1) {
                dot1.setAlpha(ALPHA_NOT_TRANSPARENT);
                dot2.setAlpha(ALPHA_TRANSPARENT);
                dot3.setAlpha(ALPHA_HALF_TRANSPARENT);
            } else {
                dot1.setAlpha(ALPHA_HALF_TRANSPARENT);
                dot2.setAlpha(ALPHA_NOT_TRANSPARENT);
                dot3.setAlpha(ALPHA_TRANSPARENT);
            }
        });
    }

    private void bindProgress(Integer percent) {
        // Only the program tile loses its filter here; the building and rocket tiles stay grey
        // until completion. For example, 42 sets the bar to 42 and the label to NumberHelp.get(42)
        // with a percent sign appended.
        progressGroup.setVisibility(View.VISIBLE);
        spaceProgramBackground.clearColorFilter();
        dotsAnimation.startAnimation();
        spaceProgramProgress.setProgress(percent);
        spaceProgramPercent.setText(StringsFactory.addPercentSymbol(NumberHelp.get(percent)));
    }
}
