/*
 * Offers the player a gem payment to skip the waiting period before an officer or minister of the
 * given type can be changed. The arguments carry the type, the message, a commander flag and the
 * remaining days. The price is half the remaining days, at least one gem. The instant button pays
 * through instantOnGems and then calls chooseOfficerRankClicked with the officer's current type
 * and rank. onDayChanged recomputes the remaining days and updates the price and message, or
 * closes the dialog once the wait is over.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.OfficersController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.OfficerType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.Officer;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.Date;

public class OfficerDismissDialog extends BaseDialog implements OnDayChanged {

    /**
     * Days left in the waiting period; the price is derived from it.
     */
    private int days;
    private Officer currentOfficer;
    private BigDecimal price;
    private boolean isCommander;
    private OpenSansTextView messageInfo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        create(inflater, DialogImageType.PERSONAGE_45_40_INSTANT, R.layout.dialog_base_confirmation);
        OfficerType type = OfficerType.fromString(BundleUtil.getType(arguments));
        // An unknown type closes the dialog, but the inflated view is still returned.
        if (type == null) {
            dismiss();
            return view;
        }

        setBasePersonage(arguments.getInt("resId", PersonageRacesType.getMilitary()));

        ((OpenSansTextView) view.findViewById(R.id.instantTitleText)).setText(R.string.build_speed_up);
        messageInfo = view.findViewById(R.id.messageInfo);
        BundleUtil.setMessage(messageInfo, arguments);

        noButton.setText(R.string.war_end_dialog_btn_title_dismiss);
        // Unit 0 is raw pixels, matching the pixel value getDimension returns.
        noButton.setTextSize(0, getResources().getDimension(R.dimen.margin_14_dp));

        isCommander = BundleUtil.isBool(arguments);
        currentOfficer = ModelController.getOfficer(type);
        days = BundleUtil.getTab(arguments);
        // Uses integer division with a floor of one gem: 7 days costs 3 gems, and 1 day gives 0,
        // which is raised to 1.
        price = BigDecimal.valueOf(days / 2).max(BigDecimal.ONE);

        instantText.setText(String.valueOf(price));
        NumberHelp.setWithRightSpace(instantText, price);

        instantButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GemsInstantController.instantOnGems(price, () -> {
                    OfficersController.chooseOfficerRankClicked(
                            currentOfficer.getOfficerType(),
                            currentOfficer.getOfficerRankInt(),
                            isCommander,
                            false
                    );
                    dismiss();
                });
            }
        });

        noButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.windowClose();
                dismiss();
            }
        });

        noButton.requestFocus();
        return view;
    }

    @Override
    public void onDayChanged(Date date) {
        // The wait lasts 90 days from the hire day. For example, hired on day 100 and now on day
        // 150 gives 40 days, which costs 20 gems.
        days = currentOfficer.getDayHire() + 90 - ModelController.getTime().getDaysForStart();
        if (days > 0) {
            price = BigDecimal.valueOf(days / 2).max(BigDecimal.ONE);

            final String string;
            if (isCommander) {
                string = GameEngineController.getString(R.string.cant_fire_officer, NumberHelp.get(days));
            } else {
                string = GameEngineController.getString(R.string.cant_fire_minister, NumberHelp.get(days));
            }

            // The text is built on the calling thread and applied on the UI thread.
            GameEngineController.runOnUiThread(() -> {
                NumberHelp.setWithRightSpace(instantText, price);
                messageInfo.setText(string);
            });
        } else {
            // Zero or negative days means the wait has ended, so the offer closes.
            dismiss();
        }
    }

    @Override
    protected void playSoundOnCreate() {
        // The opening sound is skipped when isComingBack is set.
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

}
