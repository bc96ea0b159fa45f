/*
 * Shows a confirmation dialog that either sends missionaries or imposes the player's ideology on a
 * target, which may be a living country or an annexed one. The action type in the arguments
 * decides which. onCreateView picks the personage image and title, resolves the target and shows
 * the gold cost, in red when the player lacks that gold. Pressing yes checks that the target still
 * differs in religion or ideology and is not at war with the player, then hands the payment to
 * GemsInstantController.buyResourceOnGems. Its callback starts the campaign only if the target
 * still exists and still differs.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.IdeologyController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.ReligionController;
import com.garvavo.modernage2.enums.CountryMenuItemType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IdeologyType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;

public class DiplomacyMissionaryDialog extends PersonageImageDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Any action type other than IMPOSE_IDEOLOGY is treated as missionary work from here on.
        MilitaryActionType actionType = MilitaryActionType.fromString(BundleUtil.getType(arguments));

        create(inflater, R.layout.dialog_diplomacy_missionary);

        //base init
        OpenSansTextView title = view.findViewById(R.id.titleText);
        OpenSansTextView resource = view.findViewById(R.id.costValue);

        boolean isImposeIdeology = actionType == MilitaryActionType.IMPOSE_IDEOLOGY;
        // Ideology uses a fixed personage, while missionary work uses the icon of the player's
        // current religion; the same image is reused later in the success event bundle.
        int personageImage = isImposeIdeology ? PersonageRacesType.getIdeology() : ModelController.getReligion().getCurrentReligion().personageIcon;
        setBasePersonage(personageImage);
        title.setText(isImposeIdeology ? R.string.title_description_ideology_work : R.string.description_missionary_work);
        countryId = BundleUtil.getCountryId(arguments);
        country = ModelController.getCountryNull(countryId);
        // The annexed lookup only runs when no living country matches the id, so at most one of
        // country and annexed is non-null; when both are null the target is gone and the dialog
        // closes before any button is wired.
        final AnnexedCountry annexed = country == null ? ModelController.getAnnexedNull(countryId) : null;
        if (country == null && annexed == null) {
            dismiss();
            return view;
        }

        // base buttons
        setTextYesNoButton(R.string.confirmation_dialog_btn_title_no,
                R.string.confirmation_dialog_btn_title_yes);

        // base resource cost
        final BigDecimal cost = isImposeIdeology ? (country != null ? IdeologyController.getCostChangeIdeology(country.getId(), false)
                : IdeologyController.getCostChangeIdeology(annexed.getCountryId(), true))
                : (country != null ? ReligionController.getMissionaryCost(country.getId(), false)
                : ReligionController.getMissionaryCost(annexed.getCountryId(), true));
        // The cost comes from the ideology or religion controller, and the boolean flag is true
        // only for an annexed target; this same value becomes the single gold entry handed to the
        // gems purchase on click.
        NumberHelp.set(resource, cost);
        // The red color only warns about a gold shortage; the yes button stays enabled and the
        // shortage is left to the gems purchase flow.
        resource.setTextColor(GameEngineController.getColor(ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.GOLD, cost)
                ? R.color.color_text_default : R.color.color_text_red));

        final boolean finalIsImposeIdeology = isImposeIdeology;
        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // Holds just the one gold cost computed above for buyResourceOnGems.
                ResourceCostAdapter resourceCostAdapter = new ResourceCostAdapter(1);
                resourceCostAdapter.addResource(FossilBuildingType.GOLD, cost);
                if (finalIsImposeIdeology) {
                    // When the target already shares the player's ideology or religion, the click
                    // returns without dismissing, so the dialog stays open.
                    if (isSameIdeology(annexed, country)) {
                        return;
                    }
                } else {
                    if (isSameReligion(annexed, country)) {
                        return;
                    }
                }
                // Only a living country can block the action by war; annexed targets pass because
                // country is null for them, and the war path closes the dialog after showing its
                // notice.
                if (isPlayerInWarWithCountry(country)) {
                    if (finalIsImposeIdeology) {
                        ShowDialogs.showIdeologyStateOfWarDialog();
                    } else {
                        ShowDialogs.showReligionStateOfWarDialog();
                    }
                    dismiss();
                    return;
                }

                // The dialog type passed to the gems purchase is 1 for an annexed target, 3 for
                // ideology on a country and 4 for missionary work on a country.
                int dialogType = 1;
                if (country != null) {
                    dialogType = finalIsImposeIdeology ? 3 : 4;
                }
                // The callback looks the target up again by countryId instead of trusting the
                // captured objects, so it acts on the model as it stands when the callback runs.
                GemsInstantController.buyResourceOnGems(resourceCostAdapter, countryId, dialogType,
                        () -> {
                            // The target must still exist in the same form it had when the dialog
                            // opened: an annexed target must still be annexed, and a country must
                            // still be a country.
                            boolean isCountryExist = (annexed != null && ModelController.getAnnexedNull(countryId) != null)
                                    || (country != null && ModelController.getCountryNull(countryId) != null);
                            // Both fresh lookups are passed; the helpers prefer the country when
                            // both exist and return true when both are null, so a vanished target
                            // also ends in the else branch.
                            boolean isSame = finalIsImposeIdeology ? isSameIdeology(ModelController.getAnnexedNull(countryId), ModelController.getCountryNull(countryId))
                                    : isSameReligion(ModelController.getAnnexedNull(countryId), ModelController.getCountryNull(countryId));
                            if (isCountryExist && !isSame) {
                                if (finalIsImposeIdeology) {
                                    IdeologyController.addIdeologyCampaign(countryId);
                                } else {
                                    ReligionController.addMissionaryCampaign(countryId);
                                }

                                // Both info panels are refreshed because the target may be a
                                // country or an annexed country.
                                UpdatesListener.updateAnnexedCountryInfoAndMenuItems();
                                UpdatesListener.updateCountryInfoAndMenuItems();
                                // The same bundle is added to the player's country info and used
                                // to open a BasePersonageImageDialog, carrying the menu item type,
                                // target id, message and personage image.
                                BundleUtil util = new BundleUtil()
                                        .bool(true)
                                        .type(finalIsImposeIdeology ? CountryMenuItemType.IMPOSE_IDEOLOGY.name() : CountryMenuItemType.MISSIONARY_WORK.name())
                                        .id(countryId)
                                        .mes(finalIsImposeIdeology ? R.string.propagandists_spread_ideology :
                                                R.string.diplomacy_missionaries_dispatched)
                                        .res(personageImage);
                                UpdatesListener.addMultiplyInPlayerCountryInfo(util);
                                GameEngineController.onEvent(new BasePersonageImageDialog(), util.get());

                            } else {
                                GemsInstantController.isDecResources = false;
                            }
                        });
                // Dismiss runs as soon as buyResourceOnGems returns, not after the callback; the
                // callback only uses static controllers and captured locals.
                dismiss();
            }
        });

        return view;
    }

    /**
     * Compares the player's current ideology with the target's, checking the country before the
     * annexed entry; with no target at all it returns true, so callers treat it as nothing to do.
     */
    private static boolean isSameIdeology(AnnexedCountry annexed, Country country) {
        IdeologyType ideologyType = ModelController.getIdeology().getCurrentIdeology();

        IdeologyType targetIdeologyType;
        if (country != null) {
            targetIdeologyType = country.getIdeology();
        } else if (annexed != null) {
            targetIdeologyType = annexed.getIdeologyType();
        } else {
            return true;
        }
        return ideologyType == targetIdeologyType;
    }

    /**
     * Annexed targets, passed as a null country, are never counted as at war.
     */
    private static boolean isPlayerInWarWithCountry(Country country) {
        return country != null && InvasionController.isPlayerInWarWithCountry(country.getId());
    }

    /**
     * Mirrors isSameIdeology for religion: the country takes precedence, and with no target it
     * returns true.
     */
    private static boolean isSameReligion(AnnexedCountry annexed, Country country) {
        ReligionType religionType = ModelController.getReligion().getCurrentReligion();

        ReligionType targetReligionType;
        if (country != null) {
            targetReligionType = country.getReligion();
        } else if (annexed != null) {
            targetReligionType = annexed.getReligionType();
        } else {
            return true;
        }
        return religionType == targetReligionType;
    }

}
