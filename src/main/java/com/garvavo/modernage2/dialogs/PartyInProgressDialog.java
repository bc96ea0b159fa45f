/*
 * Shows a running party event and offers to finish it at once for gems or to cancel. The price is
 * half of the party's days left, rounded half up. On creation it reads the active party and closes
 * at once when there is none. The instant button hands the price and a completion action to
 * GemsInstantController; that action ends the party, clears finished queues, refreshes the map
 * progress bar and closes the dialog. As a day listener, the dialog recomputes days and price each
 * game day, updates its text on the UI thread, and closes once no days remain or the party is
 * gone.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.MenuProgressController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.PartyController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.Party;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

public class PartyInProgressDialog extends BaseDialog implements OnDayChanged {

    /**
     * Days left on the active party. It is clamped at zero in onDayChanged but taken as is on
     * creation.
     */
    private BigDecimal days;
    private BigDecimal price;
    private OpenSansTextView messageInfo;
    private Party activeParty;
    private int idNegative;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activeParty = ModelController.getActiveParty();

        create(inflater, DialogImageType.PERSONAGE_45_40_INSTANT, R.layout.dialog_base_confirmation);

        // create has already inflated view, so the early return still hands a non-null view back
        // while the dialog dismisses itself.
        if (activeParty == null) {
            dismiss();
            return view;
        }

        setBasePersonage(arguments.getInt("resId", PersonageRacesType.getMilitary()));

        messageInfo = view.findViewById(R.id.messageInfo);
        BundleUtil.setMessage(messageInfo, arguments);

        // Building the BigDecimal from a String keeps the day count exact before the 0.5
        // multiplication.
        days = new BigDecimal(String.valueOf(activeParty.getDaysleft()));
        // HALF_UP rounding to whole gems: 5 days gives 2.5 and then 3, 4 days gives 2, and 1 day
        // gives 0.5 and then 1.
        price = (days.multiply(new BigDecimal("0.5"))).setScale(0, RoundingMode.HALF_UP);

        instantButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The price captured here is the latest value, because onDayChanged may have
                // replaced the field since creation.
                GemsInstantController.instantOnGems(price, () -> {
                    PartyController.endZeroDay(activeParty);
                    MenuProgressController.removeFinishedQueues();

                    BaseActivity base = GameEngineController.getBase();
                    if (base instanceof MapActivity) {
                        ((MapActivity) base).updateProgressbar();
                    }

                    SoundEffectsUtils.windowClose();
                    dismiss();
                });
            }
        });

        NumberHelp.setWithRightSpace(instantText, price);

        noButton.setText(R.string.cancel);

        // The id of a listener held by StorageListener, which the cancel button looks up. It
        // defaults to 0 when the argument is absent.
        idNegative = arguments.getInt("idNegative", 0);

        noButton.requestFocus();
        noButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                StorageListener.get(idNegative).onPositive();
                SoundEffectsUtils.windowClose();
                dismiss();
            }
        });

        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        // The opening sound plays only on a fresh open, not when the dialog is shown again on
        // return.
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

    @Override
    public void onDayChanged(Date date) {
        if (activeParty != null) {
            // Negative day counts are clamped to zero, so an overdue party falls through to
            // dismiss below.
            days = new BigDecimal(String.valueOf(activeParty.getDaysleft())).max(BigDecimal.ZERO);

            if (days.compareTo(BigDecimal.ZERO) > 0) {
                price = (days.multiply(new BigDecimal("0.5"))).setScale(0, RoundingMode.HALF_UP);

                // The message is rebuilt from strings here, so the message passed in the arguments
                // on creation is replaced after the first day change.
                String message = GameEngineController
                        .getString(R.string.title_need_to_complete_current_event_to_proceed)
                        + ".\n" + GameEngineController.getString(R.string.meetings_info_cancel_days_left)
                        + ": " + days.intValue();

                // Only the view updates run on the UI thread; days, price and message are computed
                // on the calling thread first.
                GameEngineController.runOnUiThread(() -> {
                    NumberHelp.setWithRightSpace(instantText, price);
                    messageInfo.setText(message);
                });

                return;
            }

            // Zero days left means the event is over, so the dialog closes instead of showing a
            // zero price.
            dismiss();
        } else {
            dismiss();
        }
    }
}
