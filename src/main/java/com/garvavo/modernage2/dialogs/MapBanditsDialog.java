/*
 * Pre-attack screen for one bandit group, identified by a BanditType name and a bandit id read
 * from the arguments. It shows the group's name and art, the player's flag, and a bar weighing the
 * player's power against the group's. ROBBERS get the terrorist art and a negatives panel; every
 * other type gets the pirate art and reward info. The attack button goes through attackBandits,
 * which checks the player's army and, for non-robbers, sea access, then opens either
 * AttackBanditsDialog or a prompt leading to the army menu. mType and mBanditsId are set in
 * onCreateView and read by attackBandits and showAttackBanditsDialog, so those only work after the
 * view exists.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.BanditsController;
import com.garvavo.modernage2.controllers.BigResearchController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BanditType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.models.Bandits;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.PowerCalculator;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MapBanditsDialog extends BaseDialog {

    private BanditType mType;
    private ImageView infoBtn;
    private int mBanditsId;
    private ImageView banditBackground, banditPersonage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        create(inflater, DialogImageType.MAX_NOTHING.get(0.62f, 1.0f), R.layout.dialog_map_bandits);

        // The field is looked up here if create left it unset, so the listener below is never
        // cleared on a null field.
        if (dialogBlueBackground == null)
            dialogBlueBackground = view.findViewById(R.id.dialogBlueBackground);

        // View.setOnClickListener(null) also marks the view clickable, so it swallows taps without
        // acting on them instead of letting them reach views beneath. The title background below
        // gets the same treatment.
        dialogBlueBackground.setOnClickListener(null);

        // valueOf throws if the bundle's type string is not exactly the name of a BanditType
        // constant.
        mType = BanditType.valueOf(BundleUtil.getType(arguments));
        mBanditsId = BundleUtil.getCountryId(arguments);
        ((OpenSansTextView) view.findViewById(R.id.banditTitle)).setText(" " + GameEngineController.getString(BanditsController.getBanditsNameByType(mType)) + " ");

        // Both image fields must be assigned before configTerroristView runs below, because that
        // method sets their images.
        banditBackground = view.findViewById(R.id.banditBackground);
        banditPersonage = view.findViewById(R.id.banditPersonage);
        ImageView playerCountryFlag = view.findViewById(R.id.playerCountryFlag);

        view.findViewById(R.id.backgroundTitle).setOnClickListener(null);

        if (mType == BanditType.ROBBERS) {
            configTerroristView(view);
        } else {
            infoBtn = view.findViewById(R.id.infoBtn);
            infoBtn.setOnClickListener(new OnOneClickListener(200) {
                @Override
                public void onOneClick(View v) {
                    GameEngineController.onEvent(new BasePersonageDialog(),
                            new BundleUtil()
                                    .bool(true)
                                    .width(0.62f)
                                    .height(0.46f)
                                    .mes(R.string.destroy_pirates_reward)
                                    .get());
                }
            });

            banditBackground.setImageResource(R.drawable.ic_background_pirate);
            banditPersonage.setImageResource(R.drawable.ic_per_pirate);
            view.findViewById(R.id.viewConst9).setVisibility(View.VISIBLE);

        }

        CountryFactory.get(ModelController.getPlayer().getId()).setSmall(playerCountryFlag);
        BigDecimal myForce = PowerCalculator.getPower(
                ModelController.getPlayer().getAllUnit(), ModelController.getPlayer().getId(), mType, true);
        BigDecimal enemyForce = BanditsController.getBanditsPower(mBanditsId);

        ProgressBar infoPowerProgressBar = view.findViewById(R.id.infoPowerProgressBar);
        infoPowerProgressBar.setMax(100);

        // The first three branches avoid dividing by zero. Equal powers, including both zero, give
        // 50; a zero enemy gives 100; a zero player gives 0. equals also compares scale, so a zero
        // written as 0.00 skips its branch, but the formula below then still yields 100 or 0.
        if (enemyForce.compareTo(myForce) == 0) {
            infoPowerProgressBar.setProgress(50);
        } else if (enemyForce.equals(BigDecimal.ZERO)) {
            infoPowerProgressBar.setProgress(100);
        } else if (myForce.equals(BigDecimal.ZERO)) {
            infoPowerProgressBar.setProgress(0);
        } else {
            // The player's share is rounded down: power 300 against 100 gives 30000 / 400 = 75,
            // and 1 against 2 gives 100 / 3 = 33.
            BigDecimal total = myForce.add(enemyForce);
            BigDecimal progress = myForce.multiply(new BigDecimal("100"));
            progress = progress.divide(total, 0, RoundingMode.DOWN);
            infoPowerProgressBar.setProgress(progress.intValue());
        }

        view.findViewById(R.id.buttonAttack).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // attackBandits may open another dialog or only show a warning. approveAction and
                // dismiss run after it in every case, so this screen closes whatever the outcome.
                attackBandits();
                InteractiveController.approveAction();
                dismiss();
            }
        });
        view.findViewById(R.id.cancelButton).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                dismissWithCloseWindowSound();
            }
        });

        view.findViewById(R.id.closeDialog).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                dismissWithCloseWindowSound();
            }
        });
        return view;
    }

    /**
     * Robbers need only non-sea units. Every other type first needs sea access; without it a
     * message is shown and no attack happens.
     */
    private void attackBandits() {
        if (mType == BanditType.ROBBERS) {
            attackTerrorists();
        } else {
            if (!ModelController.getPlayer().isSeaAccess()) {
                GameEngineController.onEvent(new BasePersonageDialog(),
                        new BundleUtil()
                                .bool(true)
                                .mes(R.string.countries_sea_access)
                                .get());
                return;
            }
            attackPirates();

        }
    }

    private void attackTerrorists() {
        // Non-sea units are counted as the whole army minus every sea unit type. With 50 units of
        // which 50 are sea units, the difference is 0 and the hire prompt is shown.
        BigDecimal totalCountArmy = ModelController.getPlayer().getArmyCountWithoutInv();
        BigDecimal totalCountSeaArmy = BigDecimal.ZERO;
        for (ArmyUnitType item: ArmyUnitType.sea) {
            totalCountSeaArmy = totalCountSeaArmy.add(ModelController.getPlayer().getArmyByTypeWithoutInv(item));
        }

        if (totalCountArmy.subtract(totalCountSeaArmy).compareTo(BigDecimal.ZERO) == 0) {
            // An active DESTROY_TERRORISTS tutorial past step 0 is stopped before the hire prompt
            // is shown.
            if (InteractiveController.getTutorialType() == TutorialType.DESTROY_TERRORISTS && InteractiveController.getStep() > 0) {
                InteractiveController.stopTutorial();
            }
            GameEngineController.onEvent(new BasePersonageDialog(),
                    new BundleUtil()
                            .mes(R.string.description_there_are_no_military_units)
                            .no(R.string.war_end_dialog_btn_title_dismiss)
                            .yes(R.string.hire)
                            .confirm(StorageListener.put(() -> {
                                // Confirming the prompt opens MenuArmyDialogV2 on tab 1.
                                GameEngineController.onEvent(new MenuArmyDialogV2(),
                                        new BundleUtil().tab(1).get());
                            }))
                            .get());
        } else {
            showAttackBanditsDialog();
        }
    }

    private void showAttackBanditsDialog() {
        // The group is looked up again by id and must still exist with status 1. Otherwise the
        // method returns silently, so a tap on a group that changed since the dialog opened does
        // nothing.
        Bandits bandit = ModelController.getBanditsNull(mBanditsId);
        if (bandit == null || bandit.getStatus() != 1)
            return;

        // The opening sound is played here directly, while the bundle for AttackBanditsDialog is
        // marked noSound.
        SoundEffectsUtils.openingWindow();
        GameEngineController.onEvent(new AttackBanditsDialog(),
                new BundleUtil()
                        .noSound()
                        .put("banditsId", mBanditsId)
                        .put("armyType", mType.equals(BanditType.ROBBERS) ?
                                "robbers" : "pirates")
                        .get());
    }

    private void attackPirates() {
        BigDecimal totalCountWarShip = BigDecimal.ZERO;

        for (ArmyUnitType item: ArmyUnitType.sea) {
            totalCountWarShip = totalCountWarShip.add(ModelController.getPlayer().getArmyByTypeWithoutInv(item));
        }

        // compareTo is used rather than equals, so a zero total of any scale counts as having no
        // sea units.
        if (totalCountWarShip.compareTo(BigDecimal.ZERO) != 0) {
            showAttackBanditsDialog();
        } else {
            GameEngineController.onEvent(new BasePersonageDialog(),
                    new BundleUtil()
                            .mes(R.string.no_have_warships)
                            .no(R.string.war_end_dialog_btn_title_dismiss)
                            .yes(R.string.countries_go)
                            .confirm(StorageListener.put(() -> {
                                // Besides tab 1, this prompt adds a scroll_to_warships entry,
                                // which the robbers hire prompt does not.
                                GameEngineController.onEvent(new MenuArmyDialogV2(),
                                        new BundleUtil()
                                                .tab(1)
                                                .put("scroll_to_warships", 8)
                                                .get());
                            }))
                            .get());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DialogImageType.MAX_NOTHING.get(1.0f, 1.0f);
    }

    @Override
    public void onResume() {
        // Clearing the listener before super.onResume makes the light background swallow taps the
        // same way as the blue background.
        view.findViewById(R.id.dialogLightBackground).setOnClickListener(null);
        super.onResume();
    }

    /**
     * Relies on banditBackground and banditPersonage being assigned already. Once
     * DIPLOMACY_FIVE_NOT_FALL_OUT_FAVOR research is finished, the negatives list is hidden and the
     * title for having none is shown instead.
     */
    private void configTerroristView(View view) {
        view.findViewById(R.id.layoutNegatives).setVisibility(View.VISIBLE);

        infoBtn = view.findViewById(R.id.infoBtn);
        infoBtn.setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                    GameEngineController.onEvent(new BasePersonageDialog(),
                            new BundleUtil()
                                    .bool(true)
                                    .width(0.62f)
                                    .height(0.46f)
                                    .mes(R.string.bandits_text)
                                    .get());
            }
        });

        banditBackground.setImageResource(R.drawable.ic_background_terrorist);
        banditPersonage.setImageResource(R.drawable.ic_per_terrorist);

        if (BigResearchController.isFinish(BigResearchType.DIPLOMACY_FIVE_NOT_FALL_OUT_FAVOR)){
            view.findViewById(R.id.groupNegativesItems).setVisibility(View.GONE);
            view.findViewById(R.id.noneNegativesTitle).setVisibility(View.VISIBLE);
        }

    }

}
