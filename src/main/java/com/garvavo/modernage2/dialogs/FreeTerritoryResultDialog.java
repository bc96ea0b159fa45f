/*
 * Shows a fixed result message once a territory has been freed. It reads the country id from the
 * arguments and builds the shared no-personage layout for the donate-territory menu item. Title
 * and message are fixed strings, and the only control is a close button.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.CountryMenuItemType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class FreeTerritoryResultDialog extends NoPersonageImageDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        countryId = BundleUtil.getCountryId(arguments);
        create(inflater, CountryMenuItemType.DONATE_TERRITORY, R.layout.dialog_no_personage_message);
        OpenSansTextView message = view.findViewById(R.id.message);
        dialogTitle.setText(R.string.free_the_territory);
        message.setText(R.string.diplomacy_right_decision);
        setupCloseButton();
        return view;
    }
}
