/*
 * Shows a dialog for holding a party of the PartyType named in the arguments, with its duration,
 * gold price, title and icon. The price is placed in a one-slot ResourceCostAdapter, and that
 * adapter decides whether the price text is drawn red. The build button normally pays through
 * buyResourceOnGems, then records the Party and updates culture progress and missions. During the
 * entertainment-time tutorial it records the party without that payment call and advances the
 * tutorial. onDayChanged recolors the price each day on the UI thread.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.MenuProgressController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.PartyController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PartyType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.Party;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.Date;

public class PartyDialog extends BaseDialog implements OnDayChanged {

    /**
     * The same object as the inherited adapter field, kept with its concrete type.
     */
    private ResourceCostAdapter adapter;
    private OpenSansTextView costEvent;

    private PartyType type;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.47f, 0.55f), R.layout.dialog_party);

        setupCloseButton();
        type = PartyType.valueOf(BundleUtil.getType(arguments));

        buildTitleText.setText(R.string.law_dialog_btn_title_select);
        NumberHelp.setRoundTextWithDays(buildText, new BigDecimal(PartyController.getDays(type)));
        ((OpenSansTextView)view.findViewById(R.id.missionPartyTitle)).setText(type.title);
        costEvent = view.findViewById(R.id.costEvent);
        costEvent.setText(NumberHelp.get(PartyController.getPrice(type)));
        ((ImageView)view.findViewById(R.id.missionPartyIcon)).setImageResource(type.icon);

        // Stored in the base field first, so the base class and this dialog share one adapter.
        super.adapter = new ResourceCostAdapter(1);
        adapter = (ResourceCostAdapter) super.adapter;
        adapter.addResource(FossilBuildingType.GOLD, PartyController.getPrice(type));

        // The price turns red when isHaveAllResource reports false.
        if (adapter.isHaveAllResource()) {
            costEvent.setTextColor(GameEngineController.getColor(R.color.color_text_default));
        } else {
            costEvent.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        }

        view.findViewById(R.id.noButton).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                dismissWithCloseWindowSound();
            }
        });

        buildButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Outside the entertainment tutorial, the party is only added once
                // buyResourceOnGems runs its callback.
                if (InteractiveController.getTutorialType() != TutorialType.ENTERTAINMENT_TIME) {
                    GemsInstantController.buyResourceOnGems(adapter, () -> {
                        SoundEffectsUtils.conductingCultureEvent();

                        ModelController.addParty(new Party(type, PartyController.getDays(type)));
                        MenuProgressController.update(MenuProgressType.TAB_CULTURE, PartyController.getDays(type));
                        MissionsController.completionMissionTutorial(MissionType.TUTORIAL_ENTERTAINMENT_TIME);
                        // Counts one conducted party of this type toward CONDUCT missions.
                        MissionsController.checkMissionForCompletion(MissionType.CONDUCT, type.toString(), 1);
                        dismiss();
                    });

                } else {
                    // The tutorial path skips buyResourceOnGems and the CONDUCT mission check, and
                    // the party is added directly.
                    ModelController.addParty(new Party(type, PartyController.getDays(type)));
                    MenuProgressController.update(MenuProgressType.TAB_CULTURE, PartyController.getDays(type));
                    dismiss();

                    // The tutorial is advanced after this dialog is dismissed.
                    InteractiveController.approveAction();
                    InteractiveController.initStep();
                }

            }
        });

        // The Hindi locale gets a fixed 48dp button height.
        if (LocaleManager.getAppLocale() == AppLocale.HI) {
            ViewGroup.LayoutParams layoutParams = buildButton.getLayoutParams();
            layoutParams.height = GameEngineController.getDp(48);
            buildButton.setLayoutParams(layoutParams);
        }

        return view;
    }

    private void setupCloseButton() {
        closeDialog.setVisibility(View.VISIBLE);
        ((ConstraintLayout.LayoutParams) closeDialog.getLayoutParams()).topMargin = GameEngineController.getDp(6);
        ((ConstraintLayout.LayoutParams) closeDialog.getLayoutParams()).rightMargin = GameEngineController.getDp(6);
    }

    @Override
    protected void playSoundOnCreate() {
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

    @Override
    public void onDayChanged(Date date) {
        // Affordability can change from day to day, so the color is re-evaluated on the UI thread.
        GameEngineController.runOnUiThread(() -> {
            if (adapter.isHaveAllResource()) {
                costEvent.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            } else {
                costEvent.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            }
        });
    }

}
