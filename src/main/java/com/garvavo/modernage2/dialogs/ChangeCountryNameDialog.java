/*
 * Renames either an annexed country or the player's own country or capital, depending on whether
 * the bundle's country id matches the player's. The annexed mode charges a fixed 500000 gold. In
 * player mode, the bundle also says which name to change, the price comes from Constants and is
 * paid in CRISTAL, and success updates the map, a Firestore user record and a Crashlytics key.
 * Both modes share one input filter, plus a text watcher that calls
 * updateChangePlayerCountryNameCost after each edit to enable or disable the confirm button.
 * onDayChanged re-runs that check, and countryDeleted closes the dialog when its country is
 * removed.
 */
package com.garvavo.modernage2.dialogs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.ChangePlayerCountryNameType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.updated.CountryDeleted;
import com.garvavo.modernage2.updated.PlayerCountryNameUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.KievanLog;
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

public class ChangeCountryNameDialog extends BaseDialog implements OnDayChanged, CountryDeleted {

    /**
     * Set only in player mode, from the bundle; stays null for an annexed country.
     */
    private ChangePlayerCountryNameType type;
    /**
     * Price shown on the label: 500000 in annexed mode, one of two Constants values in player
     * mode, and 0 if neither branch sets it.
     */
    private long changePlayerCountryNameCost = 0;
    /**
     * Becomes CRISTAL only when the player held enough at creation. While it is null, the
     * player-mode confirm button opens NotGemsDialog instead of paying.
     */
    private FossilBuildingType selectedType;
    private int countryId = -1;
    /**
     * Static, so every instance of this dialog shares one keyboard state.
     */
    private static boolean isOpenKeyboard;

    /**
     * Firestore handle, used only by updateUserInFirebase.
     */
    private FirebaseFirestore database;

    private OpenSansTextView noButton;
    private OpenSansTextView yesButton;
    private OpenSansEditText quantity;

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.4f, 0.4f), R.layout.dialog_player_country_change_name);
        database = FirebaseFirestore.getInstance();

        OpenSansTextView changeDialogCost = (OpenSansTextView) view.findViewById(R.id.changeDialogCost);
        quantity = (OpenSansEditText) view.findViewById(R.id.quantity);
        quantity.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        ImageView resourceGoldIcon = (ImageView) view.findViewById(R.id.resourceGoldIcon);
        view.findViewById(R.id.centerButton).setVisibility(View.GONE);
        noButton = (OpenSansTextView) view.findViewById(R.id.noButton);
        yesButton = (OpenSansTextView) view.findViewById(R.id.yesButton);

        noButton.setText(GameEngineController.getString(R.string.cancel));
        yesButton.setText(GameEngineController.getString(R.string.religion_dialog_btn_title_select));

        EditTextArabicFix.applyArabicNumeralPaddingFix(quantity);

        quantity.removeWatcherCount();

        view.setOnTouchListener(null);
        noButton.setFocusableInTouchMode(false);
        countryId = BundleUtil.getCountryId(arguments);
        // Chooses the mode: any id other than the player's is treated as an annexed country.
        if (countryId != ModelController.getPlayer().getId()) {
            resourceGoldIcon.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    SoundEffectsUtils.openingWindow();
                    GameEngineController.onEvent(new MenuShopDialog(), new BundleUtil().noSound().tab(1).get());
                }
            });
            // May be null. The field then starts empty, while the cost, label colour and purchase
            // handler are still set up.
            AnnexedCountry annexedCountry = ModelController.getAnnexedNull(countryId);
            changePlayerCountryNameCost = 500000;
            String text = "";

            if (annexedCountry != null) {
                text = annexedCountry.getNameTrans();
            }
            yesButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Guards the purchase against an empty field, apart from the button state.
                    if (quantity.length() > 0) {
                        ResourceCostAdapter resourceCostAdapter = new ResourceCostAdapter(1);
                        resourceCostAdapter.addResource(FossilBuildingType.GOLD, new BigDecimal(changePlayerCountryNameCost));
                        // The lambda runs the rename through the gems purchase controller, for the
                        // gold cost.
                        GemsInstantController.buyResourceOnGems(resourceCostAdapter, () -> {
                            SoundEffectsUtils.windowClose();
                            // Looked up again by id, since the country may have been removed after
                            // the dialog opened. If it is gone, no name is stored and
                            // isDecResources is cleared.
                            if (ModelController.getAnnexedNull(countryId) != null) {
                                ModelController.getAnnexedNull(countryId).setCustomName(quantity.getText().toString());
                                UpdatesListener.updateAnnexedCountryName();
                            } else {
                                GemsInstantController.isDecResources = false;
                            }
                            dismiss();
                        });
                    }
                }
            });
            PlayerCountry player = ModelController.getPlayer();
            // The colour is chosen once: default when the player's gold covers the cost, red
            // otherwise.
            if (player.getResourcesByType(FossilBuildingType.GOLD).longValue() >= changePlayerCountryNameCost) {
                changeDialogCost.setTextColor(
                        GameEngineController.getColor(R.color.color_text_default)
                );
            } else {
                changeDialogCost.setTextColor(
                        GameEngineController.getColor(R.color.color_text_red)
                );
            }
            // The font tag shows the prefill in dark grey. The prefill is cleared when the field
            // first gains focus.
            quantity.setText(Html.fromHtml("<font color = '#3F3F3F'>" + text + "</font color>"));
        } else {
            // The bundle must carry the name of a ChangePlayerCountryNameType constant, because
            // valueOf throws for any other string.
            type = ChangePlayerCountryNameType.valueOf(BundleUtil.getType(arguments));

            PlayerCountry playerCountry = ModelController.getPlayer();
            String text = "";
            // COUNTRY_NAME prefills the country name and CAPITAL_NAME the capital name, each with
            // its own price from Constants.
            if (type == ChangePlayerCountryNameType.COUNTRY_NAME) {
                text = playerCountry.getNameTrans();
                changePlayerCountryNameCost = Constants.CHANGE_PLAYER_COUNTRY_NAME_COST;
            } else if (type == ChangePlayerCountryNameType.CAPITAL_NAME) {
                changePlayerCountryNameCost = Constants.CHANGE_PLAYER_CAPITAL_NAME_COST;
                text = ModelController.getPlayer().getCapitalNameTrans();
            }
            // In player mode, the icon closes all dialogs, this one included, and opens shop tab
            // 0. The annexed mode instead opens tab 1 on top of this dialog.
            resourceGoldIcon.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    UpdatesListener.closeAllDialogs();
                    dismiss();
                    SoundEffectsUtils.windowChangeTab();
                    GameEngineController.onEvent(
                            new MenuShopDialog(),
                            new BundleUtil().tab(0).noSound().get()
                    );
                }
            });
            // Shows gems because this mode is paid in CRISTAL rather than gold.
            resourceGoldIcon.setBackgroundResource(R.drawable.ic_gems);
            // Checked only at creation, so gaining crystals later neither sets selectedType nor
            // recolours the label.
            if (ModelController.getPlayer().getResourcesByType(FossilBuildingType.CRISTAL).longValue() >= changePlayerCountryNameCost) {
                selectedType = FossilBuildingType.CRISTAL;
                changeDialogCost.setTextColor(
                        GameEngineController.getColor(R.color.color_text_default)
                );
            } else {
                changeDialogCost.setTextColor(
                        GameEngineController.getColor(R.color.color_text_red)
                );
            }
            // The player mode sets its own cancel handler here.
            noButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    dismissWithCloseWindowSound();
                }
            });
            yesButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (quantity.length() > 0) {
                        // Pays only when the crystal check at creation passed; otherwise it routes
                        // to NotGemsDialog.
                        if (selectedType == FossilBuildingType.CRISTAL) {
                            ResourceCostAdapter resourceCostAdapter = new ResourceCostAdapter(1);
                            resourceCostAdapter.addResource(selectedType, new BigDecimal(changePlayerCountryNameCost));
                            GemsInstantController.buyResourceOnGems(resourceCostAdapter, () -> {
                                SoundEffectsUtils.windowClose();
                                // Only COUNTRY_NAME also redraws the map label; a capital name is
                                // just stored.
                                if (type == ChangePlayerCountryNameType.COUNTRY_NAME) {
                                    playerCountry.setCountryName(quantity.getText().toString());
                                    UpdatesListener.updateMap(GdxMapType.PLAYER_COUNTRY_NAME_UPDATED, null, null);

                                } else if (type == ChangePlayerCountryNameType.CAPITAL_NAME) {
                                    playerCountry.setCapitalName(quantity.getText().toString());
                                }

                                // The Firestore record is updated only when a network is available
                                // at that moment.
                                if (GameEngineController.isNetworkAvailable()) {
                                    updateUserInFirebase();
                                }
                                // Notifies listeners registered for PlayerCountryNameUpdated.
                                UpdatesListener.update(PlayerCountryNameUpdated.class);
                                // Records both names as one Crashlytics custom key, country first,
                                // joined by a slash.
                                FirebaseCrashlytics.getInstance()
                                        .setCustomKey(
                                                "Имена страны/столицы",
                                                playerCountry.getCountryName() + "/" + playerCountry.getCapitalName()
                                        );

                                dismiss();
                            });
                        } else {
                            GameEngineController.onEvent(new NotGemsDialog(), null);
                        }
                    }
                }
            });
            quantity.setText(Html.fromHtml("<font color = '#3F3F3F'>" + text + "</font color>"));
        }
        // The grey prefill is wiped on the first focus, and the listener then removes itself so
        // later focus keeps typed text. The clear reaches the watcher below, which disables the
        // button.
        quantity.setOnFocusChangeListener((view1, hasFocus) -> {
            if (hasFocus) {
                quantity.setText("");
                quantity.setOnFocusChangeListener(null);
            }
        });
        quantity.removeWatcherCount();
        quantity.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateChangePlayerCountryNameCost();
            }
        });

        // Same return rules as any InputFilter: null keeps the input, "" drops it, and any other
        // value replaces it. Unlike the annexed dialog, hyphens are allowed here.
        quantity.setFilters(new InputFilter[]{(charSequence, start, end, destination, dstart, dend) -> {
            if (charSequence.length() > 0) {
                // Blocks a leading space: whitespace is dropped while the field is still empty.
                if (Character.isWhitespace(charSequence.charAt(0)) && quantity.getText().toString().isEmpty()) {
                    return "";
                }
            }
            // Caps the field at 40 characters. At 40 characters, a one-character insertion gives
            // lengthChange 1, 40 > 39, and substring(0, 0) drops it.
            int lengthChange = end - start - (dend - dstart);
            int charsToCut = lengthChange + start;
            if (destination.toString().length() > Constants.CHANGE_PLAYER_MAX_SYMBOLS - lengthChange) {
                return charSequence.toString().substring(start, charSequence.toString().length() - charsToCut);
            }

            // Identifier characters, apostrophes, spaces and hyphens pass. On any other character
            // past index 0, a plain insertion is dropped whole and a replacement keeps only its
            // allowed characters; a bad first character rejects the input.
            for (int i = start; i < end; i++) {
                if (!Character.isUnicodeIdentifierPart(charSequence.charAt(i)) &&
                        charSequence.charAt(i) != '\'' && charSequence.charAt(i) != ' ' && charSequence.charAt(i)!='-') {
                    if (i > 0) {
                        if(dstart == dend) {
                            return "";
                        } else {
                            StringBuilder kept = new StringBuilder();
                            for (int j = start; j < end; j++) {
                                char c = charSequence.charAt(j);
                                if (Character.isUnicodeIdentifierPart(c) || c == '\'' || c == ' ' || c == '-') {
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
            // Runs only after every character passed, and collapses a double hyphen when the input
            // ends with a hyphen. With an empty field, pasted "ab--" comes back as "ab-". With
            // existing text, copies of that text inside the input are also replaced by one hyphen.
            if (charSequence.toString().contains("--") && charSequence.charAt(end - 1) == '-') {
                String collapsed = charSequence.toString().replace("--", "-");
                return destination.length() == 0 ? collapsed : collapsed.replace(destination.toString(), "-");
            }
            return null;
        }
        });

        // In the multiply layout, a tap outside first hides an open keyboard, and only a tap with
        // the keyboard closed dismisses. The eventListener keeps isOpenKeyboard and cursor
        // visibility in step with the keyboard.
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
                quantity.setCursorVisible(isKeyboardShow);
                isOpenKeyboard = isKeyboardShow;
            };
        } else {
            // Other dialog types hide the field's selection handle instead.
            hideTextSelectHandle(quantity);
        }
        // French digit grouping, so 500000 shows as 500 000.
        changeDialogCost.setText(String.format(Locale.FRANCE, "%,d", changePlayerCountryNameCost));

        // Evaluates the button once against the prefill, before any typing.
        updateChangePlayerCountryNameCost();
        return view;
    }

    /**
     * Decides whether confirm is enabled. The name is first stripped of spaces, straight and curly
     * apostrophes and hyphens, so text made only of those counts as empty. Every lookup is by
     * countryId, so a removed annexed country falls through. If the id is neither annexed nor the
     * player's, the button is left as it was.
     */
    public void updateChangePlayerCountryNameCost() {
        String name = quantity.getText().toString().replace(" ", "")
                .replace("’", "")
                .replace("'", "")
                .replace("-", "");
        // Annexed case: the raw and stripped text must both be non-empty, and both must differ
        // from the country's current translated name.
        if (ModelController.getAnnexedNull(countryId) != null) {
            if (!quantity.getText().toString().equals("") &&
                    !name.equals("") &&
                    !quantity.getText().toString().equals(ModelController.getAnnexedNull(countryId).getNameTrans()) &&
                    !name.equals(ModelController.getAnnexedNull(countryId).getNameTrans())) {
                setEnabled(true);
            } else {
                setEnabled(false);
            }
        } else if (countryId == ModelController.getPlayer().getId()) {
            if (!quantity.getText().toString().equals("") &&
                    !name.equals("") &&
                    (!quantity.getText().toString().equals(ModelController.getPlayer().getNameTrans()) ||
                            !name.equals(ModelController.getPlayer().getNameTrans()) ||
                            type != ChangePlayerCountryNameType.COUNTRY_NAME) &&
                    (!quantity.getText().toString().equals(ModelController.getPlayer().getCapitalNameTrans()) ||
                            !name.equals(ModelController.getPlayer().getCapitalNameTrans()) ||
                            type != ChangePlayerCountryNameType.CAPITAL_NAME)) {
                setEnabled(true);
            } else {
                setEnabled(false);
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setEnabled(boolean enabled) {
        // Keeps the background in step with the enabled flag: green when enabled, grey when not.
        yesButton.setBackground(GameEngineController.getDrawable(enabled ? R.drawable.ic_bn_standard_green : R.drawable.ic_bn_standard_grey));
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
        GameEngineController.runOnUiThread(this::updateChangePlayerCountryNameCost);
    }

    @Override
    public void countryDeleted(int countryId) {
        // Closes only when the deleted country is the one this dialog edits.
        if (this.countryId == countryId) {
            dismiss();
        }
    }

    /**
     * Writes the player's country id, as a string, and the country name into the Firestore "users"
     * document keyed by MapActivity.androidId. The completion listener does nothing, and a failure
     * is only logged through KievanLog with the exception message.
     */
    public void updateUserInFirebase() {
        database.collection("users").document(MapActivity.androidId)
                .update(
                        "countryId", String.valueOf(GameEngineController.playerCountryId),
                        "countryName", ModelController.getPlayer().getCountryName()
                )
                .addOnCompleteListener(task -> {
                })
                .addOnFailureListener(e -> {
                    KievanLog.log("saveUserInFirebase addOnFailureListener -> " + e.getMessage());
                });
    }
}
