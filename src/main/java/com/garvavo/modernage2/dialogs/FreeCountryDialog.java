/*
 * Asks the player to confirm freeing a country, with a diplomat personage and three buttons. The
 * country id comes from the arguments, and the fossil resources the country would lose decide both
 * the dialog height and whether the lost-resource text is filled. The yes button frees the country
 * through AnnexationController, refreshes the toolbar of a BaseActivity and closes. The center
 * button only closes. The no button either closes or opens the trophy dialog flagged as "free",
 * depending on whether the annexed lookup finds the country.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.AnnexedCountryMenuType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.OpenSansUtils;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.SpannedUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.List;

public class FreeCountryDialog extends PersonageImageDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int countryId = BundleUtil.getCountryId(arguments);

        List<FossilBuildingType> fossilBuildings = CountriesController.getLostFossilResources(countryId);
        // The height depends on the lost resources, so the list is fetched before create.
        create(inflater, AnnexedCountryMenuType.FREE_COUNTRY, R.layout.dialog_free_country, getHeight(fossilBuildings));

        setTextYesNoButton(R.string.war_end_dialog_btn_title_casualties,
                R.string.confirmation_dialog_btn_title_yes);

        setBasePersonage(PersonageRacesType.getDiplomat());

        OpenSansTextView centerButton = view.findViewById(R.id.centerButton);
        View buttonsLayout = view.findViewById(R.id.buttonsLayout);
        // The center button and its background are shown in addition to the base yes and no
        // buttons.
        view.findViewById(R.id.backgroundCenterButton).setVisibility(View.VISIBLE);

        if(!fossilBuildings.isEmpty()){
            // The lost-resource text is filled only when there is something to list. An empty list
            // leaves the view as the layout defines it.
            SpannedUtils.displayLostResources((TextView) view.findViewById(R.id.lostResources), R.string.resources_will_lost_resources, fossilBuildings);
        }

        centerButton.setText(R.string.confirmation_dialog_btn_title_no);
        OpenSansUtils.setFocusForMarquee(centerButton);

        // The button row gets 50 dp side margins, converted to pixels by getDp.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) buttonsLayout.getLayoutParams();
        params.leftMargin = GameEngineController.getDp(50);
        params.rightMargin = GameEngineController.getDp(50);
        buttonsLayout.setLayoutParams(params);

        noButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // A null annexed lookup closes the dialog. Otherwise the trophy dialog opens with
                // the country id and "free" set to true, and this dialog stays open.
                if (ModelController.getAnnexedNull(countryId) == null){
                    dismiss();
                } else {
                    Bundle trophies = new BundleUtil().id(countryId).get();
                    trophies.putBoolean("free", true);
                    GameEngineController.onEvent(new TrophyDialog(), trophies);
                }
            }
        });

        centerButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                dismissWithCloseWindowSound();
            }
        });

        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.giftTerritory();

                // The click sound plays before the country is freed, with both flags false.
                AnnexationController.freeCountry(countryId, false, false);

                FragmentActivity activity = getActivity();
                // The instanceof test is false for a null or different activity, so the toolbar
                // refresh is skipped then.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).updateSelectedAdditionalToolbar();
                }

                dismiss();
            }
        });

        return view;
    }

    /**
     * Returns 310 when resources would be lost and 280 when the list is empty.
     */
    private int getHeight(List<FossilBuildingType> fossilBuildings) {
        if(fossilBuildings.isEmpty()){
            return 280;
        }
        return 310;
    }

}
