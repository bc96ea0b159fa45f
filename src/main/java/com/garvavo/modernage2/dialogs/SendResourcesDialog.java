/*
 * A dialog for sending a chosen amount of one owned resource as aid to another country, or to an
 * annexed country, whose id comes from the dialog arguments. onCreateView reads the target, then
 * configureViews wires the quantity field, the quick-fill buttons, the resource spinner and the
 * send button. The spinner's current item is read through getResourceType, so the spinner must
 * have its adapter before any of these handlers run. On send, the tutorial path applies the gift
 * directly. Otherwise the cost goes through the gem purchase controller, and its callback applies
 * relation or tension effects.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.adapters.SpinnerResourcesAdapter;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.CountryRelationshipStatisticController;
import com.garvavo.modernage2.controllers.DiplomacyController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.PlayerCountryController;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.OtherResourceType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.SpinnerRecycler;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class SendResourcesDialog extends BaseDialog {

    /**
     * Set only when the send button is pressed, and read later inside the purchase callback.
     */
    private Enum<?> resourceType;
    private OpenSansEditText quantity;
    private OpenSansTextView quantityAvailable;
    private ImageView maxProductImage;
    /**
     * Comes from the dialog arguments. isAnnexedCountry instead reflects whether the model
     * actually holds an annexed record for countryId.
     */
    private boolean isAnnexed = false;
    private AnnexedCountry annexedCountry;
    private SpinnerRecycler productsSpinner;
    private boolean isAnnexedCountry;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(416,280),
                R.layout.dialog_all_annexed_countries_help);

        // With nothing to send, the dialog closes at once. The IMPROVE_RELATION tutorial is exempt
        // because getResources always offers the sawmill resource during that tutorial.
        if (PlayerCountryController.isNoResources(true, false)
                && InteractiveController.getTutorialType() != TutorialType.IMPROVE_RELATION) {
            dismiss();
            return view;
        }

        countryId = BundleUtil.getCountryId(arguments);
        setTextYesNoButton(R.string.espionage_btn_title_send);
        annexedCountry = ModelController.getAnnexedNull(countryId);
        isAnnexedCountry = annexedCountry != null;
        // The flag from the arguments can disagree with the model lookup above. The send handler
        // uses that mismatch to close without sending.
        isAnnexed = BundleUtil.isBool(arguments);
        configureViews();

        noButton.setFocusableInTouchMode(false);

        hideTextSelectHandle(quantity);
        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        // The opening sound plays only on a fresh open, not when the dialog is returned to.
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

    private void configureViews() {
        OpenSansTextView title = view.findViewById(R.id.dialogTitle);
        quantity = view.findViewById(R.id.quantity);
        quantityAvailable = view.findViewById(R.id.costCount);
        OpenSansTextView costTitle = view.findViewById(R.id.costTitle);
        ImageView maxQuantity = view.findViewById(R.id.maxQuantity);
        maxProductImage = view.findViewById(R.id.costIcon);
        productsSpinner = view.findViewById(R.id.productsSpinner);

        // Uses the annexed country's custom name only if it exists and is non-empty. Otherwise it
        // uses the string resource keyed by the country id. The capital's name follows after a
        // middle dot.
        title.setText((annexedCountry == null || annexedCountry.getCustomName().isEmpty()
                        ? ResByName.stringById(countryId)
                        : annexedCountry.getCustomName())
                + " \u00b7 " +
                GameEngineController.getString(CountryFactory.get(countryId).capital));

        EditTextArabicFix.applyArabicNumeralPaddingFix(quantity);
        quantity.setTransformationMethod(null);
        quantity.setDefaultTextOne();
        costTitle.setText(R.string.dialog_trade_deal_title_amount_available);
        costTitle.setColon();

        maxQuantity.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // Fills in the player's whole stock of the selected resource, cut to an integer,
                // so a stock of 1234.7 gives 1234.
                BigDecimal maximumLimit = ModelController.getPlayer()
                        .getResourcesByType(getResourceType()).setScale(0, RoundingMode.DOWN);

                quantity.setText(maximumLimit);
                // Keeps the cursor after the inserted number.
                quantity.setSelection(quantity.length());
            }
        });

        view.findViewById(R.id.thousandQuantity).setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // Adds 1000 to the current value. The result may exceed the stock; updateViews
                // then shows it in red.
                quantity.setText(
                        quantity
                                .getTextDecimal()
                                .add(BigDecimal.valueOf(1000)));
            }
        });

        quantity.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any failure while refreshing is logged and swallowed, so typing never crashes
                // the dialog.
                try {
                    updateViews();
                } catch (Exception e) {
                    KievanLog.error("SendResourcesDialog.configureViews(): " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // While at war with the target, a diplomat message replaces the send and nothing
                // is transferred.
                if (InvasionController.isPlayerInWarWithCountry(countryId)) {
                    GameEngineController.onEvent(new BasePersonageDialog(),
                            new BundleUtil()
                                    .bool(true)
                                    .res(PersonageRacesType.getDiplomat())
                                    .mes(R.string.dialog_we_are_at_war)
                                    .get());
                    dismiss();
                    return;
                }

                BigDecimal number = quantity.getTextDecimal();

                // The arguments said the target is annexed, but no annexed record exists, so the
                // dialog just closes.
                if(isAnnexed && annexedCountry == null){
                    dismiss();
                    return;
                }

                // A zero or negative amount does nothing and leaves the dialog open.
                if(number.compareTo(BigDecimal.ZERO) <= 0) return;

                ResourceCostAdapter resourceCostAdapter = new ResourceCostAdapter(1);
                // The recipient receives only part of what is sent, rounded up to an integer. For
                // example, if the random value is 70, sending 1000 yields 1000 × 30 / 100 = 300.
                BigDecimal receivedAmount = number.multiply(new BigDecimal(100 - RandomHelper.randomBetween(50, 90))).divide(new BigDecimal(100), 0, RoundingMode.UP);

                resourceType = getResourceType();
                resourceCostAdapter.addResource(resourceType, number);
                // Copies the field into a local so the purchase callback sees the value as it was
                // at click time.
                boolean isAnnexedCountry = SendResourcesDialog.this.isAnnexedCountry;

                // The tutorial path skips the gem purchase entirely. It uses a scaling factor of
                // 750, the same one as the normal non-annexed gift, and then advances the tutorial
                // step.
                if (InteractiveController.getTutorialType() == TutorialType.IMPROVE_RELATION) {
                    SoundEffectsUtils.windowClose();
                    BigDecimal relationNumber = DiplomacyController.applySendHelpEffect(resourceType.name(), number, BigDecimal.valueOf(750));
                    // Not null-checked here, unlike the callback path below.
                    Country country = ModelController.getCountryNull(countryId);

                    ModelController.getPlayer().setHelpSentTimes(
                            ModelController.getPlayer().getHelpSentTimes() + 1
                    );
                    country.addResourcesByType(resourceType, receivedAmount);
                    // Writes the relationship without saving it to the database. The change is
                    // also recorded in the relationship statistics archive.
                    country.setRelationshipNoDB(country.getRelationship() + relationNumber.doubleValue());
                    CountryRelationshipStatisticController.addRelationshipArchiveItem(
                            country.getId(), relationNumber.doubleValue(), CountryRelationModifierChangeType.SEND_RESOURCES_GIFT);

                    UpdatesListener.updateCountryInfoAndMenuItems();

                    InteractiveController.approveAction();
                    InteractiveController.initStep();
                } else {
                    MissionsController.checkMissionForCompletion(MissionType.HELP_PROVINCE, 1);
                    // The purchase controller is given the cost and a 1/0 flag for the annexed
                    // case. The callback re-checks that the target still exists in the collection
                    // matching that case before applying any effect.
                    GemsInstantController.buyResourceOnGems(resourceCostAdapter, countryId, isAnnexedCountry ? 1 : 0, () -> {
                        if ((ModelController.getCountryNull(countryId) != null && !isAnnexedCountry)
                                || (ModelController.getAnnexedNull(countryId) != null && isAnnexedCountry)) {
                            SoundEffectsUtils.giftHelp();

                            if (isAnnexedCountry) {
                                // For annexed countries, the help reduces tension, using a factor
                                // of 1000, instead of changing the relationship.
                                BigDecimal tensionDecreaseValue = DiplomacyController.applySendHelpEffect(resourceType.name(), number, BigDecimal.valueOf(1000));
                                AnnexationController.decreaseTensity(countryId, tensionDecreaseValue.intValue());
                                UpdatesListener.updateAnnexedCountryInfoAndMenuItems();

                                GameEngineController.onEvent(new BasePersonageDialog(),
                                        new BundleUtil()
                                                .bool(true)
                                                .res(PersonageRacesType.getDiplomat())
                                                .mes(R.string.description_assistance_sent)
                                                .noSound()
                                                .get());
                            } else {
                                // Normal countries gain relationship through the same effect
                                // calculation with a factor of 750. The player's count of help
                                // sent is also incremented.
                                BigDecimal relationNumber = DiplomacyController.applySendHelpEffect(resourceType.name(), number, BigDecimal.valueOf(750));

                                ModelController.getPlayer().setHelpSentTimes(
                                        ModelController.getPlayer().getHelpSentTimes() + 1
                                );

                                Country country = ModelController.getCountryNull(countryId);

                                country.addResourcesByType(resourceType, receivedAmount);
                                country.setRelationshipNoDB(country.getRelationship() + relationNumber.doubleValue());
                                CountryRelationshipStatisticController.addRelationshipArchiveItem(
                                        country.getId(), relationNumber.doubleValue(), CountryRelationModifierChangeType.SEND_RESOURCES_GIFT);
                                MissionsController.completionMissionTutorial(MissionType.TUTORIAL_IMPROVE_RELATION);
                                UpdatesListener.updateCountryInfoAndMenuItems();

                                GameEngineController.onEvent(new BasePersonageDialog(),
                                        new BundleUtil()
                                                .bool(true)
                                                .res(PersonageRacesType.getDiplomat())
                                                .mes(R.string.diplomacy_confirmation_dialog_message_help_sent)
                                                .noSound()
                                                .get());
                            }
                        } else {
                            // The target vanished, or changed between annexed and independent, so
                            // no effect is applied and the controller's flag is reset.
                            GemsInstantController.isDecResources = false;
                        }
                    });
                }

                // Closes right after starting the purchase, without waiting for its callback.
                dismiss();
            }
        });

        // The spinner list depends on whether the target is annexed, because military equipment is
        // omitted for annexed targets.
        productsSpinner.setAdapter(new SpinnerResourcesAdapter(getResources(isAnnexedCountry), productsSpinner, true, true));
        // Shows the starting available amount and icon for the spinner's initial item before any
        // text change triggers updateViews.
        NumberHelp.set(quantityAvailable, ModelController.getPlayer().getResourcesByType(getResourceType()).setScale(0, RoundingMode.DOWN));
        maxProductImage.setImageResource(IconFactory.getResourceTrade(String.valueOf(getResourceType())));

        // The tutorial pre-fills 10000 so the player can send at once.
        if(InteractiveController.getTutorialType() == TutorialType.IMPROVE_RELATION) {
            quantity.setText(new BigDecimal("10000"));
        }
    }

    /**
     * Builds the spinner items in groups. First come owned fossil resources; the sawmill is forced
     * in during the IMPROVE_RELATION tutorial. Then come owned military equipment, only for
     * non-annexed targets, then owned domestic goods. EXPERIENCE or GOLD_PER_DAY entries are
     * inserted at the start of each non-empty group. For example, fossils [A,B], military [M] and
     * domestic [D] give [EXPERIENCE,A,B,EXPERIENCE,M,GOLD_PER_DAY,D]. If the player owns nothing,
     * the list is empty.
     */
    private static List<Enum<?>> getResources(boolean isAnnexedCountry) {

        List<Enum<?>> resources = new ArrayList<>();

        // The index where the next group starts, which is where that group's leading entry is
        // inserted.
        int size = 0;

        for (FossilBuildingType fossilBuildingType : FossilBuildingType.getOnlyResources()) {
            if (ModelController.getPlayer().getHaveResourcesByType(fossilBuildingType, BigDecimal.ONE) ||
                    (InteractiveController.getTutorialType() == TutorialType.IMPROVE_RELATION &&
                            FossilBuildingType.SAWMILL == fossilBuildingType)) {
                resources.add(fossilBuildingType);
            }
        }

        if(resources.size() > 0) {
            resources.add(0, OtherResourceType.EXPERIENCE);
            size = resources.size();
        }

        if(!isAnnexedCountry) {
            for (MilitaryEquipmentType militaryEquipmentType : MilitaryEquipmentType.values()) {
                if(ModelController.getPlayer().getHaveResourcesByType(militaryEquipmentType, BigDecimal.ONE)) {
                    resources.add(militaryEquipmentType);
                }
            }
        }

        // If no fossils were owned, size is still 0, so this EXPERIENCE entry goes to the very
        // front.
        if(!isAnnexedCountry && resources.size() > size) {
            resources.add(size, OtherResourceType.EXPERIENCE);
            size = resources.size();
        }

        for (DomesticBuildingType domesticBuildingType : DomesticBuildingType.values()) {
            if(ModelController.getPlayer().getHaveResourcesByType(domesticBuildingType, BigDecimal.ONE)){
                resources.add(domesticBuildingType);
            }
        }

        // For annexed targets, size still marks the end of the fossil group, so GOLD_PER_DAY lands
        // right before the domestic goods.
        if(resources.size() > size) {
            resources.add(size, OtherResourceType.GOLD_PER_DAY);
        }

        return resources;
    }

    /**
     * Depends on the adapter installed in configureViews being a SpinnerResourcesAdapter.
     */
    private Enum<?> getResourceType() {
        return ((SpinnerResourcesAdapter) productsSpinner.getAdapter()).getCurrentItem();
    }

    public void updateViews() {
        // Posted to the UI thread because it changes views.
        GameEngineController.runOnUiThread(() -> {
            BigDecimal maximumLimit = ModelController.getPlayer().getResourcesByType(getResourceType()).setScale(0, RoundingMode.DOWN);
            NumberHelp.set(quantityAvailable, maximumLimit);
            maxProductImage.setImageResource(IconFactory.getResourceTrade(getResourceType().name()));

            // The quantity turns red when it exceeds the integer-truncated stock of the selected
            // resource.
            if (quantity.getTextDecimal().compareTo(maximumLimit) <= 0) {
                quantity.setTextColor(GameEngineController.getColor(R.color.color_dark_grey));
            } else {
                quantity.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter before the view is torn down.
        if (productsSpinner != null) {
            productsSpinner.setAdapter(null);
        }
        productsSpinner = null;
        super.onDestroyView();
    }

    @Override
    protected int getDialogBaseActivityLayout() {
        return R.layout.dialog_base_activity_with_title_background;
    }
}
