/*
 * Offers the player a coup in a country named by the arguments, priced in steel. onCreateView
 * dismisses at once when the country no longer exists; otherwise it sets the military personage
 * and button labels, then runs bindViews, bindData and setupListeners in that order, since each
 * step needs the views or fields set by the one before. Confirming wraps the steel price in a
 * one-item cost and passes it to GemsInstantController.buyResourceOnGems. Its callback checks the
 * country again before starting a mercenary campaign and showing the dispatch notice with the
 * travel time.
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
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.MercenariesController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;

public class RevolutionDialog extends PersonageImageDialog {

    /**
     * Computed in bindData and reused by the yes button, so the amount charged equals the amount
     * shown.
     */
    private BigDecimal militaryResCost;
    private TextView message;
    private TextView costValue;
    private TextView timeValue;
    private TextView relationsValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        countryId = BundleUtil.getCountryId(arguments);
        // This lookup can return null, which the check below turns into an early dismiss.
        country = ModelController.getCountryNull(countryId);
        if (country == null) {
            dismiss();
            return view;
        }

        create(inflater, R.layout.dialog_revolution);
        setBasePersonage(PersonageRacesType.getMilitary());
        setTextYesNoButton(R.string.war_end_dialog_btn_title_dismiss, R.string.party_start);

        bindViews();
        bindData();
        setupListeners();
        return view;
    }

    private void bindViews() {
        message = view.findViewById(R.id.message);
        costValue = view.findViewById(R.id.costValue);
        timeValue = view.findViewById(R.id.timeValue);
        relationsValue = view.findViewById(R.id.relationsValue);
    }

    private void bindData() {
        message.setText(getMessage());

        militaryResCost = CountriesController.getCoupDetatCost(country);
        costValue.setText(NumberHelp.get(militaryResCost));
        // Only the colour changes when steel is short; the yes button stays active.
        if (!ModelController.getPlayer().getHaveResourcesByType(MilitaryEquipmentType.STEEL, militaryResCost)) {
            costValue.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        }

        // Travel distance to the country, shown with the time unit from the string resource.
        int distance = CountryDistances.getDistancePlayer(1.0, false, countryId);
        String time = NumberHelp.numberInstance().format(distance)
                .concat(" " + GameEngineController.getString(R.string.dialog_construction_time_value));
        timeValue.setText(time);

        // The relations value is fixed at 100.0 and is not read from the country.
        relationsValue.setText(StringsFactory.getRelationColorText(100.0));
    }

    /**
     * Relationship 25 gives the right-decision tip, 70 or more the good-relationship tip, and 50
     * the more-loyal-measures tip.
     */
    private int getMessage() {
        if (country.getRelationship() < 30) {
            return R.string.tip_revolution_is_right_decision;
        } else if (country.getRelationship() >= 70) {
            return R.string.tip_revolution_good_relationship;
        } else {
            return R.string.tip_revolution_more_loyal_measures;
        }
    }

    private void setupListeners() {
        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // The dialog is closed before the purchase; the callback uses the countryId and
                // militaryResCost fields.
                dismiss();

                ResourceCostAdapter adapter = new ResourceCostAdapter(1);
                adapter.addResource(MilitaryEquipmentType.STEEL, militaryResCost);

                GemsInstantController.buyResourceOnGems(adapter, countryId, 0, () -> {
                    // The country is checked again because it may have disappeared by the time the
                    // callback runs.
                    if (ModelController.getCountryNull(countryId) != null) {
                        SoundEffectsUtils.makeCoup();
                        // Starts one mercenary campaign against this country.
                        MercenariesController.addMercenariesCampaign(countryId, 1);
                        UpdatesListener.updateCountryInfoAndMenuItems();
                        int distance = CountryDistances.getDistancePlayer(1.0, false, countryId);
                        BundleUtil bundleUtil = new BundleUtil()
                                .bool(true)
                                .mes(R.string.diplomacy_coup_military_equipment_sent)
                                .mesTwo(CalendarController.getFormatTime(distance))
                                .noSound();
                        GameEngineController.onEvent(new PersonageDateDialog(), bundleUtil.get());
                    } else {
                        dismiss();
                        // In this branch the resources flag on GemsInstantController is set back
                        // to false.
                        GemsInstantController.isDecResources = false;
                    }
                });
            }
        });
    }

    /**
     * Returns -1 when the dialog has no country, including after the early dismiss.
     */
    public int getCountryId() {
        if (country == null) {
            return -1;
        }

        return country.getId();
    }

}
