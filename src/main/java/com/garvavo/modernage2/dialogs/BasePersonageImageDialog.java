/*
 * Shows a personage dialog with a title and a picture. Its create ignores the image type passed in
 * and always uses a personage style 416 dp wide. It then takes the bundle's type string and looks
 * it up first as a CountryMenuItemType, then as an AnnexedCountryMenuType, to choose the image and
 * title. Sizing sets only the width of the blue background, and the yes-button padding hook is
 * overridden to do nothing.
 */
package com.garvavo.modernage2.dialogs;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.AnnexedCountryMenuType;
import com.garvavo.modernage2.enums.CountryMenuItemType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.utils.BundleUtil;

public class BasePersonageImageDialog extends BasePersonageDialog {
    @Override
    protected int getDialogBasePersonage() {
        return R.layout.dialog_base_personage_with_title_and_picture;
    }

    @Override
    public BaseDialog create(LayoutInflater inflater, DialogImageType unused, int fragmentId) {
        // The height argument is 0 because setupDialogSize below applies only the width.
        DialogImageType dialogStyle = DialogImageType.PERSONAGE.getInDp(416, 0);
        BaseDialog dialog = super.create(inflater, dialogStyle, fragmentId);

        TextView dialogTitle = view.findViewById(R.id.dialogTitle);
        ImageView dialogImage = view.findViewById(R.id.dialogImage);

        String type = BundleUtil.getType(arguments);
        int countryId = BundleUtil.getCountryId(arguments);

        CountryMenuItemType countryMenuItemType = CountryMenuItemType.from(type);
        // A country menu type wins, and its title is built from the country id.
        if (countryMenuItemType != null) {
            dialogImage.setImageResource(countryMenuItemType.getDialogImage());
            dialogTitle.setText(countryMenuItemType.getTitle(countryId));

            return dialog;
        }

        AnnexedCountryMenuType annexedCountryMenuType = AnnexedCountryMenuType.from(type);
        if (annexedCountryMenuType != null) {
            dialogImage.setImageResource(annexedCountryMenuType.getDialogImage());

            // getAnnexedNull may return null, and in that case the title without an annexed
            // country is used.
            AnnexedCountry annexedCountry = ModelController.getAnnexedNull(countryId);
            if (annexedCountry != null) {
                dialogTitle.setText(annexedCountryMenuType.getTitle(annexedCountry));
            } else {
                dialogTitle.setText(annexedCountryMenuType.getTitle());
            }

            return dialog;
        }

        // A type matching neither enum leaves the image and title as the layout defines them.
        return dialog;
    }

    @Override
    protected void setupDialogSize(final DialogImageType dialogStyle) {
        dialogBlueBackground.getLayoutParams().width = dialogStyle.getWidth();
    }

    @Override
    protected void setupYesButtonPadding() {

    }

}
