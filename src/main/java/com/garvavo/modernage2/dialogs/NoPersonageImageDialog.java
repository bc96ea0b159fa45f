/*
 * Shows a one-button message dialog built on CountryTitleImageDialog. It reads the country id and
 * the message text from the arguments, hides the "no" button, and relabels the remaining button so
 * that it closes the dialog.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class NoPersonageImageDialog extends CountryTitleImageDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        countryId = BundleUtil.getCountryId(arguments);
        create(inflater, R.layout.dialog_no_personage_message);

        OpenSansTextView message = view.findViewById(R.id.message);
        BundleUtil.setMessage(message, arguments);

        setupCloseButton();

        return view;
    }

    /**
     * Hides both the no-button background view and the noButton field, which leaves yesButton as
     * the only action. That button closes the dialog with the close sound.
     */
    protected void setupCloseButton() {
        View noButton = view.findViewById(R.id.backgroundNoButton);
        setTextYesNoButton(R.string.war_end_dialog_btn_title_dismiss);
        noButton.setVisibility(View.GONE);
        this.noButton.setVisibility(View.GONE);
        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                dismissWithCloseWindowSound();
            }
        });
    }

    @Override
    protected DialogImageType getDialogImageType(int titleSize) {
        // Sizes the personage image at a fixed 416 dp, combined with the given title size.
        return DialogImageType.PERSONAGE.getInDp(416, titleSize);
    }

    @Override
    protected int getDialogBasePersonage() {
        // When isNameNull is set, falls back to the parent's layout. Otherwise it uses the layout
        // that has both a title and a picture.
        if (isNameNull) {
            return super.getDialogBasePersonage();
        }
        return R.layout.dialog_no_personage_with_title_and_picture;
    }

}
