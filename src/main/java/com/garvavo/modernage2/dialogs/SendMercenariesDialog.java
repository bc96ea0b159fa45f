/*
 * Confirms sending mercenaries to an annexed country for a fixed 100000 gold. It shows the cost,
 * colored by affordability when the dialog opens, and a death toll of one percent of the country's
 * population. On yes it dismisses, checks that the country is still annexed and pays through
 * buyResourceOnGems. The callback checks the annexed entry again, then either starts the campaign,
 * reports the travel time, advances the mission and refreshes views, or clears
 * GemsInstantController.isDecResources.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.MercenariesController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.AnnexedCountryMenuType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class SendMercenariesDialog extends PersonageImageDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // countryId is taken from the arguments before create, and the population lookup and the
        // campaign both use it.
        countryId = BundleUtil.getCountryId(arguments);

        create(inflater, AnnexedCountryMenuType.SEND_MERCENARIES, R.layout.dialog_send_mercenaries, 300);

        setTextYesNoButton(R.string.cancel, R.string.confirmation_dialog_btn_title_yes);

        setBasePersonage(PersonageRacesType.getMilitary());

        TextView cost = (TextView) view.findViewById(R.id.costValue);
        TextView deathToll = (TextView) view.findViewById(R.id.deathTollValue);
        BigDecimal costValue = BigDecimal.valueOf(100000);
        // The death toll is the population divided by 100 and rounded down to a whole number, for
        // example 12345 gives 123.
        BigDecimal deathTollValue = AnnexationController.getCountryPopulationById(countryId).divide(new BigDecimal(100), 0, RoundingMode.DOWN);

        cost.setText(NumberHelp.get(costValue));
        // The cost color is computed once at creation and does not follow later changes to the
        // player's gold.
        if (ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.GOLD, costValue)) {
            cost.setTextColor(GameEngineController.getColor(R.color.color_text_default));
        } else {
            cost.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        }

        deathToll.setText(NumberHelp.get(deathTollValue));

        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // The dialog is dismissed first, so it closes even when the country is no longer
                // annexed.
                dismiss();
                if(ModelController.getAnnexedNull(countryId) == null){
                    return;
                }
                ResourceCostAdapter cost = new ResourceCostAdapter(1);
                cost.addResource(FossilBuildingType.GOLD, costValue);
                GemsInstantController.buyResourceOnGems(cost, countryId, 1, () -> {
                    // The annexed entry is checked again when the callback runs, not only when the
                    // button is tapped.
                    if(ModelController.getAnnexedNull(countryId) != null) {
                        SoundEffectsUtils.sendingSpies();

                        MercenariesController.addMercenariesCampaign(countryId, 0);
                        // The travel time comes from the player's distance to the country with
                        // factor 1.0 and is shown formatted in the dispatch message.
                        int time = CountryDistances.getDistancePlayer(1.0, false, countryId);

                        GameEngineController.onEvent(new PersonageDateDialog(), new BundleUtil()
                                .bool(true)
                                .mes(R.string.description_mercenaries_dispatched)
                                .mesTwo(CalendarController.getFormatTime(time))
                                .noSound()
                                .get());

                        MissionsController.checkMissionForCompletion(MissionType.SENT_MERCENARIES_PROVINCE, 1);

                        // Military-action views and the annexed-country info and menu items are
                        // refreshed after the campaign is added.
                        UpdatesListener.update(MilitaryActionsUpdated.class);
                        UpdatesListener.updateAnnexedCountryInfoAndMenuItems();
                    } else {
                        GemsInstantController.isDecResources = false;
                        dismiss();
                    }
                });
            }
        });

        return view;
    }
}
