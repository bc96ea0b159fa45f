/*
 * Confirms the "dark night" action, either for one annexed country or, when the country id is -1,
 * for every country annexed by the player. The cost is 100 crystals per target and is shown in red
 * when the player's crystal balance is below it. On yes, the handler first checks that targets
 * still exist. It then passes the cost and a callback to GemsInstantController.instantOnGems, and
 * that callback lowers each target's tensity by 100, opens a follow-up personage dialog, updates
 * missions and refreshes annexed-country UI. The dialog is dismissed right after that call.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.AnnexedCountryMenuType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.List;

public class DarkNightDialog extends PersonageImageDialog {
    /**
     * Country id value that selects every country annexed by the player instead of a single one.
     */
    private static final int ALL_ANNEXED = -1;
    private PlayerCountry playerCountry;
    /**
     * Set in onCreateView on both paths and read by the yes handler; updateAllAnnexedCountriesCost
     * may recompute it.
     */
    private BigDecimal cost;
    private OpenSansTextView costValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before create because the annexed-menu create looks up countryId to build the
        // title.
        countryId = BundleUtil.getCountryId(arguments);
        // Height 0 is passed straight to getDialogImageType; the DEFAULT_HEIGHT substitution
        // happens only in the overloads that read the height from the arguments.
        create(inflater, AnnexedCountryMenuType.DARK_NIGHT, R.layout.dialog_dark_night, 0);
        setTextYesNoButton(R.string.confirmation_dialog_btn_title_no, R.string.confirmation_dialog_btn_title_yes);
        setBasePersonage(PersonageRacesType.getMilitary());
        TextView message = view.findViewById(R.id.message);
        costValue = view.findViewById(R.id.costValue);
        playerCountry = ModelController.getPlayer();
        if (countryId == ALL_ANNEXED) {
            updateAllAnnexedCountriesCost();
            message.setText(R.string.title_description_all_dark_night);
        } else {
            cost = new BigDecimal(100);
            message.setText(R.string.description_dark_night);
            costValue.setText(NumberHelp.get(cost));
            // A balance equal to the cost counts as enough: 100 crystals against a cost of 100
            // keeps the default color.
            if (playerCountry.getResourcesByType(FossilBuildingType.CRISTAL).compareTo(cost) >= 0) {
                costValue.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            } else {
                costValue.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            }
        }
        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // If the player has no annexed countries, or the single target is no longer
                // annexed, the click does nothing and the dialog stays open.
                if (countryId == ALL_ANNEXED && AnnexationController.getAnnexedByCountryId(playerCountry.getId()).isEmpty()) {
                    return;
                }
                if (countryId != ALL_ANNEXED && ModelController.getAnnexedNull(countryId) == null) {
                    return;
                }

                // Every change to game state happens inside the callback handed to instantOnGems
                // together with the cost.
                GemsInstantController.instantOnGems(cost, () -> {
                    SoundEffectsUtils.sendingSpies();
                    if (countryId == ALL_ANNEXED) {
                        List<AnnexedCountry> annexedCountries = AnnexationController.getAnnexedByCountryId(playerCountry.getId());
                        for (AnnexedCountry annexedCountry : annexedCountries) {
                            AnnexationController.decreaseTensity(annexedCountry.getCountryId(), 100d);
                        }
                        GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().bool(true).mes(R.string.description_after_killing_leaders_no_one_want_oppose).noSound().get());
                        // Invasion missions are updated only once no invasion against the player
                        // is left to defend.
                        if (InvasionController.getInvasionDefencePlayer().isEmpty()) {
                            MissionsController.deleteMissionIfUnavailable(MissionType.TUTORIAL_WE_ARE_UNDER_ATTACK);
                            MissionsController.updateMissionIfUnavailable(MissionType.DEFEND_COUNTRY);
                        }
                        UpdatesListener.updateAllAnnexedDialogInfoAndButtons();
                    } else {
                        AnnexationController.decreaseTensity(countryId, 100d);
                        GameEngineController.onEvent(new BasePersonageDialog(),
                                new BundleUtil().bool(true).width(0.55f).height(0.42f).mes(R.string.description_dark_night_compteled).get());
                    }
                    // Runs on both paths, after the tensity changes.
                    UpdatesListener.updateAnnexedCountryInfoAndMenuItems();
                });

                DarkNightDialog.this.dismiss();
            }
        });

        return view;
    }

    /**
     * Recounts the player's annexed countries and recomputes the total cost, for example 4
     * countries × 100 = 400. It then updates the cost text and its color: red when the crystal
     * balance is below the cost.
     */
    public void updateAllAnnexedCountriesCost() {
        List<AnnexedCountry> annexedCountries = AnnexationController.getAnnexedByCountryId(playerCountry.getId());
        cost = new BigDecimal(100).multiply(BigDecimal.valueOf(annexedCountries.size()));
        Runnable updateCostView = () -> {
            if (playerCountry.getResourcesByType(FossilBuildingType.CRISTAL).compareTo(cost) >= 0) {
                costValue.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            } else {
                costValue.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            }
            costValue.setText(NumberHelp.get(cost));
        };
        // May be called off the main thread; the text and color are then posted to the view.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateCostView.run();
        } else {
            costValue.post(updateCostView);
        }
    }

}
