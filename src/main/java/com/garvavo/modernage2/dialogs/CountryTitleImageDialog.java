/*
 * Base for dialogs whose header shows a title and an image chosen from the menu type named in the
 * arguments. Height comes from the arguments, with 0 replaced by DEFAULT_HEIGHT, and each subclass
 * maps that height to a DialogImageType. The type string is tried first as a CountryMenuItemType
 * and then as an AnnexedCountryMenuType. A match inflates the layout, binds dialogTitle and
 * dialogImage, and fills them from that enum. With no type, only the base create runs and
 * isNameNull becomes true.
 */
package com.garvavo.modernage2.dialogs;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.AnnexedCountryMenuType;
import com.garvavo.modernage2.enums.CountryMenuItemType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public abstract class CountryTitleImageDialog extends BaseDialog {

    protected TextView dialogTitle;
    /**
     * Set to true when the arguments carry no type; nothing in this class sets it back to false.
     */
    protected boolean isNameNull;
    private ImageView dialogImage;

    protected void create(LayoutInflater inflater, int idLayout) {
        int height = (int) BundleUtil.getHeight(arguments);
        // A stored height of 0 means the height was not given, so DEFAULT_HEIGHT is used instead.
        height = height == 0 ? DEFAULT_HEIGHT : height;
        this.create(inflater, idLayout, height);
    }

    protected void create(LayoutInflater inflater, int idLayout, int height) {
        String type = BundleUtil.getType(arguments);

        // On this path the title and image views are not looked up, so dialogTitle and dialogImage
        // stay unset.
        if (type == null) {
            isNameNull = true;
            create(inflater, getDialogImageType(height), idLayout);
        } else {
            CountryMenuItemType menuItemType = CountryMenuItemType.from(type);
            if (menuItemType != null) {
                create(inflater, menuItemType, idLayout, height);
                return;
            }
            // Reached only when the type string is not a CountryMenuItemType. A string matching
            // neither enum leads to no create call at all.
            AnnexedCountryMenuType countryMenuType = AnnexedCountryMenuType.from(type);
            if (countryMenuType != null) {
                create(inflater, countryMenuType, idLayout, height);
            }
        }
    }

    protected void create(LayoutInflater inflater, CountryMenuItemType menuType, int idLayout, int height) {
        createAndBindViews(inflater, idLayout, height);

        dialogImage.setImageResource(menuType.getDialogImage());
        dialogTitle.setText(menuType.getTitle(countryId));
    }

    /**
     * Must run before the image and title are set, because it inflates view and then finds both
     * fields in it.
     */
    private void createAndBindViews(LayoutInflater inflater, int idLayout, int height) {
        create(inflater, getDialogImageType(height), idLayout);
        dialogTitle = view.findViewById(R.id.dialogTitle);
        dialogImage = view.findViewById(R.id.dialogImage);
    }

    /**
     * The title comes from the annexed record when one exists. Without one, a FREE_COUNTRY dialog
     * for an existing country is restyled: the message is left-aligned, the yes button becomes
     * beige with no stroke, the title becomes " Name • Capital " padded with spaces, and the
     * donate-territory image replaces the menu type's image. Otherwise the menu type's plain title
     * is used.
     */
    protected void create(LayoutInflater inflater, AnnexedCountryMenuType menuType, int idLayout, int height) {
        createAndBindViews(inflater, idLayout, height);

        dialogImage.setImageResource(menuType.getDialogImage());
        AnnexedCountry annexedCountry = ModelController.getAnnexedNull(countryId);
        if (annexedCountry != null) {
            dialogTitle.setText(menuType.getTitle(annexedCountry));
        } else {
            if (menuType == AnnexedCountryMenuType.FREE_COUNTRY) {
                Country country = ModelController.getCountryById(countryId);
                if (country != null) {
                    OpenSansTextView message = view.findViewById(R.id.message);
                    message.setGravity(Gravity.START);
                    yesButton.setBackground(GameEngineController.getDrawable(R.drawable.bg_color_beige_all_corners));
                    yesButton.setTextColor(GameEngineController.getColor(R.color.color_text_default));
                    yesButton.setStrokeWidth(0);
                    String capital = GameEngineController.getString(CountryFactory.get(countryId).capital);
                    String dialogTitle = " " + country.getNameTrans() + " • " + capital + " ";
                    this.dialogTitle.setText(dialogTitle);
                    dialogImage.setImageResource(R.drawable.ic_donate_territory_dialog_image);
                } else {
                    dialogTitle.setText(menuType.getTitle());
                }
            } else {
                dialogTitle.setText(menuType.getTitle());
            }
        }
    }

    /**
     * Subclasses map the resolved height to the image type that the base create uses for the
     * dialog's size and picture.
     */
    protected abstract DialogImageType getDialogImageType(int height);

    /**
     * Same default-height rule as create(inflater, idLayout), but for a menu type the caller
     * already knows.
     */
    protected void create(LayoutInflater inflater, CountryMenuItemType menuType, int idLayout) {
        int height = (int) BundleUtil.getHeight(arguments);
        height = height == 0 ? DEFAULT_HEIGHT : height;
        create(inflater, menuType, idLayout, height);
    }
}
