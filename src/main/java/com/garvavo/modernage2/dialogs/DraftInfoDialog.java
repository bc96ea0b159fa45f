/*
 * Shows an info card for one army unit type named in the dialog arguments. It lists the unit's
 * health, its strength, the daily upkeep of all owned units of that type, the recruit limit and
 * the description. The layout's energy and per-day rows are relabelled to hold these values.
 * Tapping the limit row opens the build menu on tab 1 with this unit highlighted. When an
 * army-build embargo is active, a notice opens the meetings menu on tab 0 with the embargo mission
 * highlighted.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;

public class DraftInfoDialog extends ContentHeightDialog {

    OpenSansTextView messageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.55F, 0f), R.layout.draft_info_dialog);
        closeDialog.setVisibility(View.VISIBLE);

        // The parsed type is used without a null check.
        ArmyUnitType type = ArmyUnitType.fromString(BundleUtil.getType(arguments));

        messageView = view.findViewById(R.id.messageInfo);
        final OpenSansTextView embargoText = view.findViewById(R.id.draftInfoEmbargo);
        final OpenSansTextView stringPerDayText = view.findViewById(R.id.stringPerDayText);
        final OpenSansTextView stringPerDayCount = view.findViewById(R.id.stringPerDayCount);
        final ImageView stringPerDayIcon = view.findViewById(R.id.stringPerDayIcon);
        final OpenSansTextView stringEnergyText = view.findViewById(R.id.stringEnergyText);
        final OpenSansTextView stringEnergyCount = view.findViewById(R.id.stringEnergyCount);
        final ImageView stringEnergyIcon = view.findViewById(R.id.stringEnergyIcon);
        final OpenSansTextView stringMinusDayText = view.findViewById(R.id.stringMinusDayText);
        final OpenSansTextView stringMinusDayCount = view.findViewById(R.id.stringMinusDayCount);
        final ImageView stringMinusDayIcon = view.findViewById(R.id.stringMinusDayIcon);
        final OpenSansTextView draftLimit = view.findViewById(R.id.draftLimit);
        final ImageView draftLimitIcon = view.findViewById(R.id.draftLimitIcon);

        ImageView buildingImage = view.findViewById(R.id.typeDraftImage);
        buildingImage.setImageResource(type.icon);
        OpenSansTextView titleBuilding = view.findViewById(R.id.typeName);
        titleBuilding.setText(type.title);

        // The energy row is reused to show the unit's health for the current player.
        stringEnergyText.setText(R.string.title_health);
        stringEnergyCount.setText(String.valueOf(type.getHealth(ModelController.getPlayer().getId())));
        stringEnergyIcon.setImageResource(R.drawable.ic_drill_hp);

        stringPerDayText.setText(R.string.draft_power);
        // Strength comes from the player's unit collection for this type, passing true as the
        // second argument.
        NumberHelp.setRoundText(stringPerDayCount, ModelController.getPlayer().getAllUnit().getStrengthOne(type, true));
        stringPerDayIcon.setImageResource(R.drawable.ic_small_power);

        stringMinusDayText.setText(R.string.desertion_content_per_day);
        stringMinusDayText.setColon();
        // The daily upkeep is the per-unit maintenance cost times the number owned, stripped of
        // trailing zeros before small-value rounding. For example, 0.5 × 40 gives 20.
        stringMinusDayCount.setText(NumberHelp.numberLocal(NumberHelp.getSmallerRound(BigDecimal.valueOf(type.getMaintenanceCost()).multiply(ModelController.getPlayer().getAllUnit().getAmount(type)).stripTrailingZeros())));
        stringMinusDayIcon.setImageResource(R.drawable.ic_tb_money);

        BigDecimal max = new BigDecimal(ModelController.getPlayer().getArmyUnitMaxByType(type));
        // The first figure is max minus the allowed count. For example, a max of 50 and 20 allowed
        // shows "30/50". It turns red only when the first figure exceeds max, which happens when
        // the allowed count is negative.
        BigDecimal valueWithMax = max.subtract(new BigDecimal(ModelController.getPlayer().getArmyUnitMaxAllowedByType(type, true)));
        draftLimit.setText(NumberHelp.get(valueWithMax) + "/" + NumberHelp.get(max));
        if (valueWithMax.compareTo(max) > 0) {
            draftLimit.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        }
        draftLimitIcon.setImageResource(type.recruitingIcon);

        messageView.setText(type.info);
        if (MeetingsController.getEmbargoArmyBuild(ModelController.getPlayer().getId())) {
            embargoText.setVisibility(View.VISIBLE);
            // The trailing " $" is a placeholder; its last character is covered by an info icon
            // span, baseline-aligned, so the notice ends with an icon.
            String text = GameEngineController.getString(R.string.production_low_embargo) + " $";
            SpannableString spannable = new SpannableString(text);
            spannable.setSpan(new ImageSpan(GameEngineController.getContext(), R.drawable.ic_button_info, DynamicDrawableSpan.ALIGN_BASELINE),
                    text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            embargoText.setText(spannable);
            embargoText.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    HighlightController.setHighlightType(MissionType.EMBARGO_BUILD_ARMY);
                    GameEngineController.onEvent(new MenuMeetingDialog(),
                            new BundleUtil()
                                    .tab(0)
                                    .get()
                    );
                }
            });
        }

        view.findViewById(R.id.layoutLimit).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The mission flag is cleared before the highlight is set. The unit's enum name
                // selects the matching industry entry to highlight in the build menu.
                HighlightController.setIsMission(false);
                HighlightController.setHighlightType(IndustryType.getArmyUnit(type.name()));
                GameEngineController.onEvent(new MenuBuildDialogV2(),
                        new BundleUtil()
                                .tab(1)
                                .get()
                );
            }
        });

        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        // The opening sound plays only on a first open, not when returning to this dialog.
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }
}
