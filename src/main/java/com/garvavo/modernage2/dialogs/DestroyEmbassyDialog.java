/*
 * Asks the player to confirm destroying the embassy in the country given in the arguments, and
 * lists the agreements currently active with that country. It loads that country's
 * DiplomacyAssets, sizes the dialog by whether any agreements exist, and shows them in a
 * two-column grid. Yes destroys the embassy through DiplomacyController and refreshes tribute
 * budget growth; No closes with the close sound.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.DestroyEmbassyAdapter;
import com.garvavo.modernage2.controllers.DiplomacyController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TributeController;
import com.garvavo.modernage2.enums.CountryMenuItemType;
import com.garvavo.modernage2.models.DiplomacyAssets;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;

import java.util.LinkedHashMap;

public class DestroyEmbassyDialog extends NoPersonageImageDialog {
    private DiplomacyAssets asset;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no country view in the arguments, no view is created.
        if (isCountryViewNull(arguments)) {
            return null;
        }
        asset = ModelController.getAssets(countryId);
        // asset must be loaded first because getListContracts reads it; the dialog is 220 high
        // with no agreements and 320 with at least one.
        create(inflater, R.layout.dialog_destroy_embassy, getListContracts().isEmpty() ? 220 : 320);
        recyclerView = view.findViewById(R.id.resourceRecView);
        configureDestroyEmbassyView();

        return view;
    }

    /**
     * Builds a fresh ordered map of active agreements, so the grid shows them in the order checked
     * here; a non-aggression pact counts only when its term is positive and no request days are
     * pending.
     */
    private LinkedHashMap<CountryMenuItemType, Integer> getListContracts() {
        LinkedHashMap<CountryMenuItemType, Integer> activeContracts = new LinkedHashMap<>();
        if (asset.getHasDefensiveAlliance() == 1) {
            activeContracts.put(CountryMenuItemType.DEFENSIVE_ALLIANCE, asset.getHasDefensiveAlliance());
        }
        if (asset.getPeaceTreatyTerm() > 0 && asset.getPeaceTreatyRequestDays() == 0) {
            activeContracts.put(CountryMenuItemType.NONAGGRESSION_PACT, asset.getPeaceTreatyTerm());
        }
        if (asset.getHasTradeAgreement() == 1) {
            activeContracts.put(CountryMenuItemType.TRADE_AGREEMENT, asset.getHasTradeAgreement());
        }
        if (asset.getHasResearchContract() == 1) {
            activeContracts.put(CountryMenuItemType.RESEARCH_CONTRACT, asset.getHasResearchContract());
        }
        return activeContracts;
    }

    private void configureDestroyEmbassyView() {
        // The close icon is hidden, so the dialog is left through Yes or No.
        closeDialog.setVisibility(View.INVISIBLE);
        // The first label goes on the no button and the second on the yes button, so the labels
        // match their handlers.
        setTextYesNoButton(R.string.confirmation_dialog_btn_title_no, R.string.confirmation_dialog_btn_title_yes);

        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                KievanLog.user("DiplomacyEmbassyDialog -> user chosen Yes to destroy embassy");
                SoundEffectsUtils.buildingDestruction();
                DiplomacyController.embassyDestroy(countryId, true, true);
                TributeController.updateBudgetGrowth();
                dismiss();
            }
        });
        noButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                KievanLog.user("DiplomacyEmbassyDialog -> user chosen No to destroy embassy");
                dismissWithCloseWindowSound();
            }
        });

        // getListContracts is called again here, building a new map from the same asset.
        DestroyEmbassyAdapter destroyEmbassyAdapter = new DestroyEmbassyAdapter(getListContracts());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(destroyEmbassyAdapter);
    }

}
