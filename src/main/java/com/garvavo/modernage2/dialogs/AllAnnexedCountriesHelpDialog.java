/*
 * Lets the player pick one resource and an amount, buy the delivery through GemsInstantController,
 * and spread the resulting tension reduction evenly over all annexed countries. onCreateView
 * closes at once when the player has neither domestic nor fossil resources. Otherwise it fills a
 * spinner with the resources the player holds, then wires the quantity field, the +1000 and max
 * buttons, and the send button. Every resource lookup goes through getResourceType, which reads
 * the adapter's current item. updateViews recolors the quantity and refreshes the available amount
 * and icon on each text change or selection. A day change closes the dialog once nothing remains
 * annexed.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.adapters.SpinnerResourcesAdapter;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.DiplomacyController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.PlayerCountryController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.OtherResourceType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.SpinnerRecycler;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AllAnnexedCountriesHelpDialog extends BaseDialog implements OnDayChanged {

    private SpinnerRecycler productsSpinner;
    /**
     * Index of the current spinner selection. It starts at 0, so an initial report of position 0
     * is ignored by the selection listener.
     */
    private int currentTopicProductsSpinner = 0;
    /**
     * Refilled inside the purchase callback, so tension is spread over the countries annexed at
     * payment time.
     */
    private List<AnnexedCountry> annexedByPlayer;

    private OpenSansEditText quantity;
    private OpenSansTextView maxProductQuantity;
    private ImageView productImage;
    /**
     * Set by the send click just before payment and read later by the purchase callback to compute
     * the help effect.
     */
    private Enum<?> resourceType;

    @Override
    protected int getDialogBaseActivityLayout() {
        return R.layout.dialog_base_activity_with_title_background;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(416, 280), R.layout.dialog_all_annexed_countries_help);

        // Uses the same no-resources check as the summary dialog's send-help button.
        if (PlayerCountryController.isNoDomesticResources() && PlayerCountryController.isNoFossilResources()) {
            dismiss();
            return view;
        }

        annexedByPlayer = AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId());

        setTextYesNoButton(R.string.espionage_btn_title_send);
        // Adds 4 dp of horizontal padding and no vertical padding, after the button label has been
        // switched to the send text.
        int horizontalPadding = GameEngineController.getDp(4);
        yesButton.setPadding(horizontalPadding, 0, horizontalPadding, 0);

        if (!configureSpinners()) {
            dismiss();
            return view;
        }

        configureViews();

        hideTextSelectHandle(quantity);

        return view;
    }

    /**
     * Builds the product list in two blocks: fossil resources checked against BigDecimal.ONE, then
     * domestic ones. A non-empty fossil block gets EXPERIENCE at its head, and productsInDep
     * records where that block ends. If any domestic item follows, GOLD_PER_DAY is inserted at
     * that boundary. Example: fossils A, B and domestic C give [EXPERIENCE, A, B], boundary 3,
     * then [EXPERIENCE, A, B, GOLD_PER_DAY, C]. With no fossils the boundary is 0, so GOLD_PER_DAY
     * leads.
     */
    private boolean configureSpinners() {
        productsSpinner = view.findViewById(R.id.productsSpinner);
        List<Enum<?>> productsList = new ArrayList<>();
        int productsInDep = 0;

        for (int i = 0; i < FossilBuildingType.getOnlyResources().length; i++) {
            if (ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.getOnlyResources()[i], BigDecimal.ONE)) {
                productsList.add(FossilBuildingType.getOnlyResources()[i]);
            }
        }

        if (productsList.size() > 0) {
            productsList.add(0, OtherResourceType.EXPERIENCE);
            productsInDep = productsList.size();
        }

        for (int i = 0; i < DomesticBuildingType.values().length; i++) {
            if (ModelController.getPlayer().getHaveResourcesByType(DomesticBuildingType.values()[i], BigDecimal.ONE)) {
                productsList.add(DomesticBuildingType.values()[i]);
            }
        }

        if (productsList.size() > productsInDep) {
            productsList.add(productsInDep, OtherResourceType.GOLD_PER_DAY);
        }

        // With no products no adapter is set, and getResourceType then falls back to GOLD.
        if (!productsList.isEmpty()) {
            SpinnerResourcesAdapter markedProductsAdapter = new SpinnerResourcesAdapter(productsList, productsSpinner, true, true);
            productsSpinner.setAdapter(markedProductsAdapter);

            configureCountrySpinnerWithRestrictions();
        }

        return true;
    }

    private void configureCountrySpinnerWithRestrictions() {
        productsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                SpinnerResourcesAdapter resourcesAdapter = (SpinnerResourcesAdapter) parent.getAdapter();

                // Picking the EXPERIENCE entry changes nothing: the topic, quantity and labels
                // stay as they were.
                if (resourcesAdapter.getItem(position).equals(OtherResourceType.EXPERIENCE)) {
                    return;
                }

                // Skipping the current index means a repeat report of the same position, as the
                // setSelection call below can produce, ends here.
                if (currentTopicProductsSpinner == position) {
                    return;
                }

                resourcesAdapter.setCurrentTopic(position);
                currentTopicProductsSpinner = position;
                resourcesAdapter.setCurrentTopic(position);
                productsSpinner.setSelection(position, true);

                updateViews();

                // After a real change the quantity resets to its default of one so the old amount
                // is not carried to a different resource.
                quantity.setDefaultTextOne();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void configureViews() {
        OpenSansTextView title = view.findViewById(R.id.dialogTitle);
        OpenSansTextView costTitle = view.findViewById(R.id.costTitle);
        quantity = view.findViewById(R.id.quantity);
        maxProductQuantity = view.findViewById(R.id.costCount);
        productImage = view.findViewById(R.id.costIcon);
        productsSpinner = view.findViewById(R.id.productsSpinner);

        title.setText(R.string.all_annexed_states);

        EditTextArabicFix.applyArabicNumeralPaddingFix(quantity);

        // Clearing the transformation method shows the typed digits unchanged.
        quantity.setTransformationMethod(null);
        quantity.setDefaultTextOne();

        costTitle.setText(R.string.dialog_trade_deal_title_amount_available);
        costTitle.setColon();

        ImageView plus1000Image = view.findViewById(R.id.thousandQuantity);
        plus1000Image.setVisibility(View.VISIBLE);
        plus1000Image.setImageResource(R.drawable.ic_dialog_plus_thousand);
        plus1000Image.setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // Adds 1000 to whatever amount is already typed; the text watcher then recolors
                // the field if the total exceeds holdings.
                quantity.setText(quantity.getTextDecimal().add(BigDecimal.valueOf(1000)));
            }
        });

        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // countryId is inherited from BaseDialog. Being at war with it aborts the send and
                // closes the dialog.
                if (InvasionController.isPlayerInWarWithCountry(countryId)) {
                    GameEngineController.onEvent(new BasePersonageDialog(),
                            new BundleUtil().bool(true).res(PersonageRacesType.getDiplomat()).mes(R.string.dialog_we_are_at_war).get());
                    dismiss();
                    return;
                }

                BigDecimal quantityAmount = quantity.getTextDecimal();
                // A zero or negative amount is ignored and the dialog stays open.
                if (quantityAmount.compareTo(BigDecimal.ZERO) <= 0) {
                    return;
                }

                ResourceCostAdapter adapter = new ResourceCostAdapter(1);
                resourceType = getResourceType();
                adapter.addResource(resourceType, quantityAmount);

                // The dialog is dismissed right after this call, so the callback touches no views
                // of this dialog; it only uses controllers and opens new dialogs.
                GemsInstantController.buyResourceOnGems(adapter, countryId, 1, () -> {
                    annexedByPlayer = AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId());

                    if (!annexedByPlayer.isEmpty()) {
                        MissionsController.checkMissionForCompletion(MissionType.HELP_PROVINCE, MissionType.HELP_PROVINCE.toString(), 1);
                        BigDecimal helpEffect = DiplomacyController.applySendHelpEffect(resourceType.name(), quantityAmount, BigDecimal.valueOf(1500L));

                        for (AnnexedCountry annexed : annexedByPlayer) {
                            // Entries without an annexed record are skipped, yet the division
                            // below still counts them in the list size.
                            if (ModelController.getAnnexedNull(annexed.getCountryId()) == null) {
                                continue;
                            }

                            // The effect is split evenly with two decimals, rounded half up.
                            // Example: an effect of 10 over 3 countries lowers each country's
                            // tension by 3.33.
                            double tensityResult = helpEffect
                                    .divide(new BigDecimal(String.valueOf(annexedByPlayer.size())), 2, RoundingMode.HALF_UP)
                                    .doubleValue();
                            AnnexationController.decreaseTensity(annexed.getCountryId(), tensityResult);
                        }

                        SoundEffectsUtils.giftHelp();

                        // Refreshes the summary dialog's totals and buttons so the new tension
                        // levels show without waiting for a day change.
                        UpdatesListener.updateAllAnnexedDialogInfoAndButtons();

                        GameEngineController.onEvent(new BasePersonageDialog(),
                                new BundleUtil().bool(true)
                                        .res(PersonageRacesType.getDiplomat())
                                        .mes(R.string.description_assistance_sent_all_annexed_country)
                                        .noSound().get());
                    } else {
                        // With nothing annexed any more, no effect is applied and the controller's
                        // isDecResources flag is cleared instead.
                        GemsInstantController.isDecResources = false;
                    }
                });

                dismiss();
            }
        });

        view.findViewById(R.id.maxQuantity).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // Fills in the whole units held of the selected resource, dropping any fraction,
                // and moves the cursor to the end.
                BigDecimal max = ModelController.getPlayer().getResourcesByType(getResourceType()).setScale(0, RoundingMode.DOWN);
                quantity.setText(max);
                quantity.setSelection(quantity.length());
            }
        });

        quantity.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateViews();
            }
        });

        // Shows the initial available amount, rounded down to whole units, before any selection
        // event arrives.
        NumberHelp.set(this.maxProductQuantity, ModelController.getPlayer()
                .getResourcesByType(getResourceType())
                .setScale(0, RoundingMode.DOWN));

        productImage.setImageResource(IconFactory.getResourceTrade(String.valueOf(getResourceType())));
    }

    /**
     * Falls back to GOLD when no adapter was set because the player holds no listed resource.
     */
    private Enum<?> getResourceType() {
        if (productsSpinner.getAdapter() != null) {
            return ((SpinnerResourcesAdapter) productsSpinner.getAdapter()).getCurrentItem();
        } else {
            return FossilBuildingType.GOLD;
        }
    }

    /**
     * Rounds holdings down before comparing, so holding 250.7 makes 250 grey and 251 red.
     */
    private void updateViews() {
        BigDecimal maxProduct = ModelController.getPlayer()
                .getResourcesByType(getResourceType())
                .setScale(0, RoundingMode.DOWN);
        NumberHelp.set(maxProductQuantity, maxProduct);
        productImage.setImageResource(IconFactory.getResourceTrade(getResourceType().name()));

        if (quantity.getTextDecimal().compareTo(maxProduct) <= 0) {
            quantity.setTextColor(GameEngineController.getColor(R.color.color_dark_grey));
        } else {
            quantity.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter, which was built with a reference to this spinner, before the view
        // is torn down. The spinner is unset when the dialog closed before building it.
        if (productsSpinner != null) {
            productsSpinner.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDayChanged(Date date) {
        // Reads a local list and leaves the field untouched; the dialog closes once the player has
        // no annexed country left.
        List<AnnexedCountry> annexedByPlayer = AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId());

        if (annexedByPlayer.isEmpty()) {
            dismiss();
        }
    }
}
