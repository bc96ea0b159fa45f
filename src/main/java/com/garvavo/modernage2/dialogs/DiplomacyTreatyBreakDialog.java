/*
 * Shows a dialog that breaks the non-aggression pact with the country named in the arguments. It
 * displays the pact's end date and offers a single button, which plays a sound, breaks the pact
 * and closes the dialog. breakNonaggressionPact clears the treaty term and withdraws pending
 * offers. It lowers relations by a random score and archives the change, then fires the optional
 * confirm listener and refreshes mission availability.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.CountryRelationshipStatisticController;
import com.garvavo.modernage2.controllers.DiplomacyController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MessagesController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.CountryMenuItemType;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.models.DiplomacyAssets;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.OpenSansUtils;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class DiplomacyTreatyBreakDialog extends PersonageImageDialog {

    private int idConfirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        countryId = BundleUtil.getCountryId(arguments);

        create(inflater, CountryMenuItemType.NONAGGRESSION_PACT, R.layout.dialog_diplomacy_treaty_break, 300);
        // getInt returns 0 when the key is absent, which later skips the confirm listener.
        idConfirm = arguments.getInt("idConfirm");

        //base buttons
        setTextYesNoButton(R.string.diplomacy_treaty_attack_dialog_btn_title_remove_treaty);

        //base init
        setBasePersonage(PersonageRacesType.getDiplomat());
        //config dialog
        OpenSansTextView treatyAttackDialogDate = (OpenSansTextView) view.findViewById(R.id.treatyAttackDialogDate);
        treatyAttackDialogDate.setText(DiplomacyController.getPeaceTreatyEndDate(countryId));

        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                SoundEffectsUtils.failureCoup();

                breakNonaggressionPact();
                dismiss();
            }
        });
        OpenSansUtils.setFocusForMarquee(yesButton);
        int dp = GameEngineController.getDp(4);
        yesButton.setPadding(dp, 0, dp, 0);
        // The autoscroll removal is posted to the button's queue, so it runs after the current
        // setup and the marquee focus above.
        yesButton.post(() -> yesButton.removeAutoscrollFromView(2));
        return view;
    }

    private void breakNonaggressionPact() {
        DiplomacyAssets diplomacyAssets = ModelController.getAssets(countryId);
        // Only an active pact, one with a nonzero term, is broken and penalized; with a zero term
        // the listener and the mission refresh below still run.
        if (diplomacyAssets.getPeaceTreatyTerm() != 0) {
            diplomacyAssets.setPeaceTreatyTerm(0);
            MessagesController.obsoleteMessageByType(countryId, MessageType.NONAGGRESSION_OFFER);

            // A random score such as 15.0 is negated to -15.0, and that same value goes to the
            // relation change and to the archive entry.
            double score = RandomHelper.randomBetween(10.0, 20.0);
            CountriesController.decRelationCountry(countryId, -score);
            UpdatesListener.updateCountryInfoAndMenuItems();

            CountryRelationshipStatisticController.addRelationshipArchiveItem(countryId, -score, CountryRelationModifierChangeType.BREAKING_NON_AGGRESSION_PACT);
        }
        // A missing confirm id leaves the listener unfired.
        if (idConfirm != 0) {
            StorageListener.get(idConfirm).onPositive();
        }

        // Mission availability is refreshed whether or not a pact was actually broken.
        MissionsController.updateMissionsAvailability(MissionType.STANDARD_NONAGRESSION.toString());
    }
}
