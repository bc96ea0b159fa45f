/*
 * Asks the country held in the dialog's arguments, with a diplomat portrait, whether to sign a
 * trade agreement. onCreateView inflates the layout, configureViews fills in the question and
 * wires the yes button, and highlightView marks that button when InteractiveController asks for
 * it. Pressing yes checks that the country still exists and that neither side is under a complete
 * UN blockade. It then stores the request delay in the country's DiplomacyAssets, shows a dated
 * confirmation dialog, marks older trade-agreement messages obsolete and puts the action on the
 * map.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.DiplomacyController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.MessagesController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.MeetingsTypeUN;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.models.DiplomacyAssets;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.repository.DiplomacyRepository;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

/**
 * The arguments, country, countryId, view and yesButton members used throughout come from
 * PersonageImageDialog.
 */
public class DiplomacyTreatyTradeDialog extends PersonageImageDialog {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // No view is built when isCountryViewNull rejects the arguments, so nothing below runs
        // without a country.
        if (isCountryViewNull(arguments)) {
            return null;
        }

        create(inflater, R.layout.dialog_trade_agreement);

        setBasePersonage(PersonageRacesType.getDiplomat());

        setTextYesNoButton(R.string.confirmation_dialog_btn_title_no, R.string.confirmation_dialog_btn_title_yes);

        // configureViews needs the view inflated by create, and highlightView runs last so the yes
        // button is already set up.
        configureViews();

        highlightView();

        return view;
    }

    private void highlightView() {
        if (InteractiveController.isYesButtonHighlighted()) {
            // Posting waits until the button has been laid out; measured straight away in
            // onCreateView, the visible rectangle would not yet reflect the button's final
            // position.
            yesButton.post(() -> {
                Rect location = new Rect();
                yesButton.getGlobalVisibleRect(location);
                InteractiveController.highlightRect(location);
            });
        }
    }

    private void configureViews() {
        // The question is written only when the country has no agreement yet
        // (getHasTradeAgreement() == 0); otherwise the layout's own text stays.
        if (ModelController.getAssets(country.getId()).getHasTradeAgreement() == 0) {
            OpenSansTextView messageInfo = view.findViewById(R.id.messageInfo);

            // Word order and punctuation follow the app locale: Turkish puts the country name
            // first, Arabic ends with the Arabic question mark, Japanese has no question mark, and
            // every other locale uses message, name, then '?'.
            if (LocaleManager.getAppLocale() == AppLocale.TR) {
                messageInfo.setText(String.format("%s %s?", ResByName.stringById(country.getId()),
                        GameEngineController.getString(R.string.dialog_trade_agreement_message)));
            } else if (LocaleManager.getAppLocale() == AppLocale.AR) {
                messageInfo.setText(String.format("%s %s؟", GameEngineController.getString(R.string.dialog_trade_agreement_message),
                        ResByName.stringById(country.getId())));
            } else if (LocaleManager.getAppLocale() == AppLocale.JA) {
                messageInfo.setText(String.format("%s %s", GameEngineController.getString(R.string.dialog_trade_agreement_message),
                        ResByName.stringById(country.getId())));
            } else {
                messageInfo.setText(String.format("%s %s?",
                        GameEngineController.getString(R.string.dialog_trade_agreement_message),
                        ResByName.stringById(country.getId())));
            }
        }

        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The country may have left the model since the dialog opened; the dialog then
                // closes without acting.
                if (ModelController.getCountryNull(countryId) == null) {
                    dismiss();
                    return;
                }

                // A complete blockade on the target shows the bot blockade notice. Otherwise a
                // complete blockade on the player shows the player notice. Only when neither
                // applies is the request sent.
                if (MeetingsController.isUnderBlockade(countryId, MeetingsTypeUN.COMPLETE_BLOCKADE)) {
                    if (MeetingsController.isUnderBlockade(countryId, MeetingsTypeUN.COMPLETE_BLOCKADE)) {
                        MeetingsController.showDialogBotUnderCompleteBlockade(countryId);
                    }
                } else {
                    if (MeetingsController.isUnderBlockade(countryId, MeetingsTypeUN.COMPLETE_BLOCKADE)) {
                    } else {
                        if (MeetingsController.isUnderBlockade(ModelController.getPlayer().getId(), MeetingsTypeUN.COMPLETE_BLOCKADE)) {
                            MeetingsController.showDialogPlayerUnderCompleteBlockade();
                        } else {
                            DiplomacyAssets assets = ModelController.getAssets(countryId);
                            // The value from getDistancePlayer for this country is used as the
                            // number of days the request takes, and both the remaining and total
                            // counters start at it.
                            int requestDays = CountryDistances.getDistancePlayer(1.0, false, country.getId());

                            assets.setTradeAgreementRequestDays(requestDays);
                            assets.setTradeAgreementTotalDays(requestDays);

                            SoundEffectsUtils.appointMinister();
                            UpdatesListener.updateCountryInfoAndMenuItems();

                            // The sent notice shows the request time formatted by
                            // CalendarController. Its confirm action is registered through
                            // StorageListener.put and, when run, restarts the interactive step if
                            // one is active.
                            GameEngineController.onEvent(new PersonageDateDialog(), new BundleUtil()
                                    .noSound()
                                    .bool(true)
                                    .res(PersonageRacesType.getDiplomat())
                                    .mes(R.string.diplomacy_treaty_dialog_sent_message)
                                    .mesTwo(CalendarController.getFormatTime(requestDays))
                                    .confirm(StorageListener.put(() -> {
                                        if (InteractiveController.getStep() > 0) {
                                            InteractiveController.initStep();
                                        }
                                    })).get());

                            // Earlier TRADE_AGREEMENT messages from this country are marked
                            // obsolete once the new request is out.
                            MessagesController.obsoleteMessageByType(countryId, MessageType.TRADE_AGREEMENT);

                            DiplomacyController.addNewActionOnMap(assets, MilitaryActionType.TRADE_AGREEMENT);

                            // During an interactive step (getStep() > 0), the changed assets are
                            // written at once through DiplomacyRepository and DBSave, then the
                            // step is approved and restarted.
                            if (InteractiveController.getStep() > 0) {
                                DiplomacyRepository.update(assets);
                                DBSave.execute();
                                InteractiveController.approveAction();
                                InteractiveController.initStep();
                            }
                        }
                    }
                }
                // Reached on every path except the vanished-country case, which dismisses earlier.
                dismiss();
            }
        });
    }
}
