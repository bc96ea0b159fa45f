/*
 * Shows the nuclear part of the orders menu: three cards for the nuclear program, the MBR and the
 * nuclear attack, plus two NuclearAnimationHolder progress views. Card tints and click routing
 * depend on NuclearProgramController.getNuclearProgramStatus(), compared by value against 0, 1 and
 * 10. The result picks a tint for each card, or opens another dialog, or starts the tutorial.
 * updateView refreshes the tints and both holders; it runs when the view is created and, through
 * onDayChanged, on each game day on the UI thread. The class also receives MBR build callbacks and
 * forwards them as dialog events.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.NuclearAnimationHolder;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.NuclearProgramController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.NuclearDialogType;
import com.garvavo.modernage2.enums.OrderCountryType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.updated.BuildCancelClicked;
import com.garvavo.modernage2.updated.BuildClicked;
import com.garvavo.modernage2.updated.BuildDismissClicked;
import com.garvavo.modernage2.updated.BuildInstantClicked;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NuclearTutorialHelper;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Implementing the build callbacks lets the MBR build, cancel and instant actions land here; none
 * of them reads the buildId argument.
 */
public class MenuNuclearDialog extends BaseDialog implements OnDayChanged, BuildClicked, BuildInstantClicked,
        BuildCancelClicked, BuildDismissClicked {

    /**
     * These views are looked up in onCreateView, and updateCardStatus tints or hides them, so it
     * must not run before they are found.
     */
    private ImageView menuOrderNuclearProgram, menuOrderNuclearMBR, menuOrderNuclearAttack, menuMBRImage;
    private NuclearAnimationHolder programHolder, mbrHolder;
    /**
     * Created last in onCreateView, so it stays null if the view was never built; onDestroy checks
     * for that.
     */
    private NuclearTutorialHelper tutorialHelper;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAIN_MENU, R.layout.dialog_menu_nuclear);

        menuBack.setVisibility(View.VISIBLE);

        // The program holder passes true, and -1 for the last three ids. Those are the slots the
        // MBR holder fills with its date text, date background and count views.
        programHolder = new NuclearAnimationHolder(view, true, R.id.menuAnimation1Program, R.id.menuAnimation2Program, R.id.menuAnimation3Program, R.id.percentProgram, R.id.programPercentBackground, R.id.researchProgressProgram, 
                -1, -1, -1);
        mbrHolder = new NuclearAnimationHolder(view, false, R.id.menuAnimation1, R.id.menuAnimation2, R.id.menuAnimation3, R.id.percentMBR, R.id.mbrPercentBackground, R.id.researchProgressMBR,
                R.id.menuMBRDateText, R.id.menuMBRDateBackground, R.id.menuMBRCountText);

        menuOrderNuclearProgram = view.findViewById(R.id.menuOrderNuclearProgram);
        menuOrderNuclearMBR = view.findViewById(R.id.menuOrderNuclearMBR);
        menuMBRImage = view.findViewById(R.id.menuMBRImage);
        menuOrderNuclearAttack = view.findViewById(R.id.menuOrderNuclearAttack);

        // One single-click listener serves all three cards and branches on which view was clicked,
        // comparing it with equals against the stored fields.
        View.OnClickListener viewOnClickListener = new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (v.equals(menuOrderNuclearProgram)) {
                    BigDecimal status = NuclearProgramController.getNuclearProgramStatus();
                    // compareTo is used rather than equals, so a zero with another scale, such as
                    // 0.0, still matches. Status 0 opens program setup, 1 opens the instant build
                    // offer for the program, and any other value calls reset().
                    if (status.compareTo(BigDecimal.ZERO) == 0) {
                        GameEngineController.onEvent(new NuclearProgramDialog(), null);
                    } else if (status.compareTo(BigDecimal.ONE) == 0) {
                        GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil()
                                .type(NuclearDialogType.NUCLEAR_PROGRAM.name()).get());
                    } else {
                        reset();
                    }
                } else if (v.equals(menuOrderNuclearMBR)) {
                    showNuclearMbrDialog(NuclearProgramController.getNuclearProgramStatus());
                } else if (v.equals(menuOrderNuclearAttack)) {
                    showNuclearWarfareDialog(NuclearProgramController.getNuclearProgramStatus());
                }
            }
        };

        menuOrderNuclearProgram.setOnClickListener(viewOnClickListener);
        menuOrderNuclearMBR.setOnClickListener(viewOnClickListener);
        menuOrderNuclearAttack.setOnClickListener(viewOnClickListener);
        
        HighlightController.uiLoaded(container);

        updateView();
        dialogInfo.setVisibility(View.VISIBLE);

        dialogInfo.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new MenuInfoDialog(), new BundleUtil().mes(R.string
                        .menu_info_hint_order_nuclear).multiply().get());
            }
        });

        updateCardStatus();

        // The tutorial helper is rooted in the activity's content view rather than the dialog's
        // container, and is anchored on the program card.
        ViewGroup root = requireActivity().findViewById(android.R.id.content);
        tutorialHelper = new NuclearTutorialHelper(inflater, root, menuOrderNuclearProgram);

        return view;
    }

    /**
     * At status 10 all cards show in colour and the program card with its label is hidden. At 1
     * only the program card is in colour. Any other value, such as 0 or 5, greys all four images
     * with the black-and-white filter.
     */
    private void updateCardStatus() {
        if (NuclearProgramController.getNuclearProgramStatus().compareTo(BigDecimal.TEN) == 0) {
            menuOrderNuclearMBR.clearColorFilter();
            menuOrderNuclearAttack.clearColorFilter();
            menuMBRImage.clearColorFilter();
            menuOrderNuclearProgram.setVisibility(View.GONE);
            view.findViewById(R.id.menuProgramText).setVisibility(View.GONE);
        } else if (NuclearProgramController.getNuclearProgramStatus().compareTo(BigDecimal.ONE) == 0) {
            menuOrderNuclearProgram.clearColorFilter();
            menuOrderNuclearMBR.setColorFilter(IconFactory.colorBlackWhiteFilter);
            menuOrderNuclearAttack.setColorFilter(IconFactory.colorBlackWhiteFilter);
            menuMBRImage.setColorFilter(IconFactory.colorBlackWhiteFilter);
        } else {
            menuOrderNuclearMBR.setColorFilter(IconFactory.colorBlackWhiteFilter);
            menuOrderNuclearAttack.setColorFilter(IconFactory.colorBlackWhiteFilter);
            menuOrderNuclearProgram.setColorFilter(IconFactory.colorBlackWhiteFilter);
            menuMBRImage.setColorFilter(IconFactory.colorBlackWhiteFilter);
        }
    }

    @Override
    public void onDayChanged(Date date) {
        // updateView touches views, so the day callback posts it to the UI thread instead of
        // running it on the thread the day change arrives on.
        GameEngineController.runOnUiThread(this::updateView);
    }

    public void updateView() {
        updateCardStatus();
        programHolder.updateView();
        mbrHolder.updateView();
    }

    /**
     * Status 0 shows the access hint. Any other value below 10, such as 1 or a negative value,
     * plays a click and starts the tutorial. A status of 10 or more opens PopupDialogV2 tied to
     * the MBR card.
     */
    private void showNuclearMbrDialog(BigDecimal status) {
        if (status.compareTo(BigDecimal.ZERO) == 0) {
            GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                    .bool(true).mes(R.string.nuclear_access_to_nuclear_warfare_hint).get());
        } else if (status.compareTo(BigDecimal.TEN) < 0) {
            SoundEffectsUtils.clickPlayer();
            tutorialHelper.startTutorial();
        } else {
            GameEngineController.onEvent(new PopupDialogV2().setNuclear(menuOrderNuclearMBR));
        }
    }

    private void showNuclearWarfareDialog(BigDecimal status) {
        // Any status above 0 and below 10 starts the tutorial here and 0 shows the hint. Every
        // other value falls through to the target list.
        if (status.compareTo(BigDecimal.ZERO) > 0 && status.compareTo(BigDecimal.TEN) < 0) {
            SoundEffectsUtils.clickPlayer();
            tutorialHelper.startTutorial();
        } else if (status.compareTo(BigDecimal.ZERO) == 0) {
            GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                    .bool(true).mes(R.string.nuclear_access_to_nuclear_warfare_hint).get());
        } else {
            // An empty country list shows the no-country notice and stops, so the target dialog
            // never opens with nothing to pick.
            if (ModelController.getCountry().isEmpty()) {
                ShowDialogs.noCountryLeftInWorld();
                return;
            }
            GameEngineController.onEvent(new MenuOrderAttackDialog(), new BundleUtil()
                    .type(OrderCountryType.NUCLEAR.name()).get());
        }
    }

    @Override
    public void onBuildClicked(int buildId) {
        // A build click opens the MBR dialog with no arguments, whatever buildId is.
        GameEngineController.onEvent(new NuclearMBRDialog(), null);
    }

    @Override
    public void onBuildDismissClicked(int buildId) {
        //ignore
    }

    @Override
    public void onBuildCancelClicked(int buildId) {
        // Cancel opens the cancel confirmation, typed as MBR.
        GameEngineController.onEvent(new BuildCancelDialog(), new BundleUtil()
                .type(NuclearDialogType.MBR.name()).get());
    }

    @Override
    public void onBuildInstantClicked(int buildId) {
        // Instant build opens the instant dialog typed as MBR, and registers the
        // building-completed sound through StorageListener as its confirm action.
        GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil()
                .type(NuclearDialogType.MBR.name())
                .confirm(StorageListener.put(SoundEffectsUtils::buildingCompleted)).get());
    }

    @Override
    public void onStop() {
        super.onStop();
        // On stop, only the MBR holder's startAnimation flag is cleared.
        mbrHolder.startAnimation = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tutorialHelper != null) {
            tutorialHelper.stopTutorial();
        }
    }

}
