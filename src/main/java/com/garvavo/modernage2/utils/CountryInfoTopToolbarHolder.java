package com.garvavo.modernage2.utils;

import android.view.View;
import android.widget.ImageView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.interfaces.ConfirmPositive;
import com.garvavo.modernage2.models.CountryLightWeight;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.List;

/**
 * The country summary under the top toolbar: capital, religion, population, army strength and
 * income. It shows either the player's country or a country of the selection list.
 */
public class CountryInfoTopToolbarHolder {

    private final boolean isPlayerCountry;
    private final List<CountryLightWeight> countries;
    private final View countryInfoLayout;
    private final OpenSansTextView capitalValue;
    private final OpenSansTextView religionValue;
    private final ImageView religionIcon;
    private final OpenSansTextView populationValue;
    private final OpenSansTextView powerValue;
    private final OpenSansTextView incomeValue;

    /**
     * position is the player's id when isPlayerCountry is set, else an index into countries, which
     * may still be empty here.
     */
    public CountryInfoTopToolbarHolder(View view, boolean isPlayerCountry, List<CountryLightWeight> countries,
                                       int position, ConfirmPositive confirmPositive) {
        this.isPlayerCountry = isPlayerCountry;
        this.countries = countries;
        countryInfoLayout = view.findViewById(R.id.countryInfoLayout);
        capitalValue = view.findViewById(R.id.countryInfoCapital);
        religionValue = view.findViewById(R.id.countryInfoReligion);
        religionIcon = view.findViewById(R.id.countryInfoReligionIcon);
        populationValue = view.findViewById(R.id.countryInfoPopulation);
        powerValue = view.findViewById(R.id.countryInfoPower);
        incomeValue = view.findViewById(R.id.countryInfoIncome);
        countryInfoLayout.setVisibility(View.GONE);
        // A tap on the summary closes whatever the dialog has open over it (the country list).
        if (confirmPositive != null) {
            countryInfoLayout.setOnClickListener(v -> confirmPositive.onPositive());
        }

        if (isPlayerCountry) {
            bindPlayerCountryInfo();
        } else {
            updateCountryInfo(position);
        }
    }

    public void setInfo(boolean visible) {
        countryInfoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void bindPlayerCountryInfo() {
        if (!isPlayerCountry) return;
        PlayerCountry player = ModelController.getPlayer();
        bind(player.getCapitalNameTrans(),
                ModelController.getReligion().getCurrentReligion(),
                NumberHelp.get(PlayerCountry.getPopulation()),
                NumberHelp.get(player.getAllUnit().getStrength(true)),
                NumberHelp.get(PlayerCountry.getIncomePerDay()));
    }

    /**
     * -1 (the country is not in the list, or the list is not filled yet) leaves the views as they
     * are.
     */
    public void updateCountryInfo(int position) {
        if (position < 0 || position >= countries.size()) return;
        CountryLightWeight country = countries.get(position);
        bind(GameEngineController.getString(country.capital),
                ReligionType.values()[country.religion],
                NumberHelp.get(country.population),
                NumberHelp.get(country.potential),
                NumberHelp.get(country.income));
    }

    private void bind(String capital, ReligionType religion, String population, String power, String income) {
        capitalValue.setText(capital);
        religionValue.setText(religion.title);
        religionIcon.setImageResource(religion.icon);
        populationValue.setText(population);
        powerValue.setText(power);
        incomeValue.setText(income);
    }
}
