/*
 * Lets the player rename an annexed country for a fixed price of 500000 gold. onCreateView looks
 * up the annexed country from the bundle's country id and prefills the field with its current
 * name. It also sets up an input filter, plus a text watcher that calls updateChangeButtonState
 * after each edit to enable or disable the confirm button. Confirming passes the gold cost to
 * GemsInstantController.buyResourceOnGems, whose callback stores the custom name if the country
 * still exists. onDayChanged re-checks the button, and countryDeleted closes the dialog when its
 * country is removed.
 */
package com.garvavo.modernage2.dialogs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.updated.CountryDeleted;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoftKeyboardCloser;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Locale;

public class ChangeAnnexedCountryNameDialog extends BaseDialog implements OnDayChanged, CountryDeleted {

    /**
     * Price in gold. It stays 0 when the bundle's id names no annexed country, so the label then
     * reads 0.
     */
    private long cost = 0;
    /**
     * Read from the dialog arguments and used for every later lookup, so a country removed while
     * the dialog is open is noticed; -1 until onCreateView runs.
     */
    private int countryId = -1;
    /**
     * Static, so every instance of this dialog shares one keyboard state, and the value outlives a
     * single opening.
     */
    private static boolean isOpenKeyboard;

    private OpenSansEditText quantity;
    private OpenSansTextView yesButton;

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before any findViewById call, since the lookups below read the view it inflates.
        create(inflater, DialogImageType.PERSONAGE.getInDp(416, 200), R.layout.dialog_annexed_country_change_name);

        OpenSansTextView costValue = view.findViewById(R.id.costValue);
        quantity = (OpenSansEditText) view.findViewById(R.id.quantity);
        quantity.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        ImageView costIcon = (ImageView) view.findViewById(R.id.costIcon);
        // Only the yes/no pair is used, so the center button is hidden.
        view.findViewById(R.id.centerButton).setVisibility(View.GONE);
        OpenSansTextView noButton = (OpenSansTextView) view.findViewById(R.id.noButton);
        yesButton = (OpenSansTextView) view.findViewById(R.id.yesButton);
        view.findViewById(R.id.baseBottomLayout).setBackgroundResource(R.drawable.bg_dark_night_buttons);
        String text = "";

        noButton.setText(GameEngineController.getString(R.string.cancel));
        yesButton.setText(GameEngineController.getString(R.string.religion_dialog_btn_title_select));

        setBasePersonage(PersonageRacesType.getDiplomat());

        EditTextArabicFix.applyArabicNumeralPaddingFix(quantity);

        quantity.removeWatcherCount();

        view.setOnTouchListener(null);
        noButton.setFocusableInTouchMode(false);
        countryId = BundleUtil.getCountryId(arguments);
        // Null when the id is not an annexed country. In that case no click handlers are set, the
        // cost stays 0 and the field starts empty.
        AnnexedCountry annexedCountry = ModelController.getAnnexedNull(countryId);
        if (annexedCountry != null) {
            costIcon.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    SoundEffectsUtils.openingWindow();
                    GameEngineController.onEvent(new MenuShopDialog(), new BundleUtil().noSound().tab(1).get());
                }
            });
            cost = 500000;
            text = annexedCountry.getNameTrans();
            yesButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // The length check guards the purchase on its own, apart from setEnabled
                    // keeping the button disabled for unusable text.
                    if (quantity.length() > 0) {
                        ResourceCostAdapter resourceCostAdapter = new ResourceCostAdapter(1);
                        resourceCostAdapter.addResource(FossilBuildingType.GOLD, new BigDecimal(cost));
                        // The gold cost is routed through the gems purchase controller. The lambda
                        // holds the rename and the dismissal.
                        GemsInstantController.buyResourceOnGems(resourceCostAdapter, () -> {
                            SoundEffectsUtils.windowClose();
                            // The country is looked up again by id because it may have been
                            // removed after the dialog opened. The object renamed is still the one
                            // captured at creation.
                            if (ModelController.getAnnexedNull(countryId) != null) {
                                Editable name = quantity.getText();
                                if (name != null) {
                                    annexedCountry.setCustomName(name.toString());
                                    UpdatesListener.updateAnnexedCountryName();
                                }
                            } else {
                                // When the country is gone, no name is stored and the controller's
                                // isDecResources flag is cleared.
                                GemsInstantController.isDecResources = false;
                            }
                            dismiss();
                        });
                    }
                }
            });
            PlayerCountry player = ModelController.getPlayer();
            // The colour is chosen once here: default when the player's gold covers the cost, red
            // otherwise. Later changes in gold do not recolour it.
            if (player.getResourcesByType(FossilBuildingType.GOLD).longValue() >= cost) {
                costValue.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            } else {
                costValue.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            }
        }
        // Runs before the text watcher is attached, so setting the prefill does not call
        // updateChangeButtonState.
        quantity.setText(text);
        // The current name is only a prefill. Gaining focus the first time wipes it, which also
        // disables the button through the watcher below.
        quantity.setOnFocusChangeListener((view1, hasFocus) -> {
            if (hasFocus) {
                quantity.setText("");
                quantity.setOnFocusChangeListener(null);
            }
        });
        quantity.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateChangeButtonState();
            }
        });

        // Runs on every edit before the text changes. Returning null keeps the input as typed,
        // returning "" drops it, and any other value replaces it.
        quantity.setFilters(new InputFilter[]{(charSequence, start, end, destination, dstart, dend) -> {
            Editable editableText = quantity.getText();
            if (editableText == null) {
                return "";
            }
            if (charSequence.length() > 0) {
                // Blocks a leading space: whitespace is dropped while the field is still empty.
                if (Character.isWhitespace(charSequence.charAt(0)) && editableText.toString().isEmpty()) {
                    return "";
                }
            }
            // lengthChange is the net growth in length, and the field is capped at 40 characters.
            // With 40 already present, typing one more gives lengthChange 1, 40 > 39, and
            // substring(0, 0) drops it.
            int lengthChange = end - start - (dend - dstart);
            int charsToCut = lengthChange + start;
            if (destination.toString().length() > 40 - lengthChange) {
                return charSequence.toString().substring(start, charSequence.toString().length() - charsToCut);
            }
            // When the incoming text holds a hyphen but does not end with one, its hyphens are
            // removed, any copy of the current field text is cut out, and the result bypasses the
            // checks below.
            if (charSequence.toString().contains("-") && charSequence.charAt(end - 1) != '-') {
                return charSequence.toString().replace("-", "")
                        .replace(destination.toString(), "");
            }
            // Only Unicode identifier characters, apostrophes and spaces pass. A bad character
            // past index 0 drops a plain insertion whole, while a replacement keeps only its
            // allowed characters; a bad first character rejects the input.
            for (int i = start; i < end; i++) {
                if (!Character.isUnicodeIdentifierPart(charSequence.charAt(i)) &&
                        charSequence.charAt(i) != '\'' && charSequence.charAt(i) != ' ') {
                    if (i > 0) {
                        if (dstart == dend) {
                            return "";
                        } else {
                            StringBuilder kept = new StringBuilder();
                            for (int j = start; j < end; j++) {
                                char c = charSequence.charAt(j);
                                if (Character.isUnicodeIdentifierPart(c) || c == '\'' || c == ' ') {
                                    kept.append(c);
                                }
                            }
                            return kept;
                        }
                    } else {
                        return "";
                    }
                }
            }
            return null;
        }});

        // In the multiply layout, a tap outside first hides an open keyboard, and only a tap with
        // the keyboard closed dismisses. The eventListener keeps isOpenKeyboard current so that
        // choice can be made.
        if (getType() == BaseDialogType.MULTIPLY) {
            baseDialog.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (isOpenKeyboard) {
                        SoftKeyboardCloser.hideKeyboard(v);
                    } else {
                        dismissWithCloseWindowSound();
                    }
                }
            });
            eventListener = isKeyboardShow -> {
                if (isKeyboardShow) {
                    SoundEffectsUtils.clickPlayer();
                }
                // The cursor is visible only while the keyboard is up.
                quantity.setCursorVisible(isKeyboardShow);
                isOpenKeyboard = isKeyboardShow;
            };
        } else {
            // Other dialog types hide the field's text selection handle instead.
            hideTextSelectHandle(quantity);
        }
        // Uses French digit grouping, so 500000 shows as 500 000.
        costValue.setText(String.format(Locale.FRANCE, "%,d", cost));

        // The field still holds the prefill, which equals the current name, so the button starts
        // disabled.
        updateChangeButtonState();

        return view;
    }

    /**
     * Enables confirm only for a real change. Spaces, straight and curly apostrophes and hyphens
     * are stripped, to test that the name has some other character. Both the raw and the stripped
     * text must differ from the current translated name. For example, "  '" strips to empty and
     * stays disabled. Returns early without touching the button when the field has no text or the
     * country no longer exists.
     */
    public void updateChangeButtonState() {
        Editable text = quantity.getText();
        if (text == null) {
            return;
        }
        String name = text.toString();
        String replacedName = name.replace(" ", "")
                .replace("’", "")
                .replace("'", "")
                .replace("-", "");
        AnnexedCountry annexedCountry = ModelController.getAnnexedNull(countryId);
        if (annexedCountry == null) {
            return;
        }
        setEnabled(!name.isEmpty() &&
                !replacedName.isEmpty() &&
                !name.equals(annexedCountry.getNameTrans()) &&
                !replacedName.equals(annexedCountry.getNameTrans()));
    }

    /**
     * Keeps the background in step with the enabled flag: green when enabled, grey when not.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void setEnabled(boolean enabled) {
        yesButton.setBackground(GameEngineController.getDrawable(enabled ?
                R.drawable.ic_bn_standard_green : R.drawable.ic_bn_standard_grey));
        yesButton.setEnabled(enabled);
    }

    @Override
    public void onDayChanged(Date date) {
        // Skips the check when the dialog is not attached to an activity, since its views may be
        // gone.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Posted to the UI thread because the check updates views.
        GameEngineController.runOnUiThread(this::updateChangeButtonState);
    }

    @Override
    public void countryDeleted(int countryId) {
        // Closes only when the deleted country is the one being renamed.
        if (this.countryId == countryId) {
            dismiss();
        }
    }
}
