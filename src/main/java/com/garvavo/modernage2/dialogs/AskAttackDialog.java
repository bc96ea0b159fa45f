/*
 * Lets the player offer gold to the country identified by countryId so that it invades a target
 * country chosen from a spinner. The amount field and the spinner both feed updateViews, which
 * turns the offer into a success chance from 0 to 100 and stores it with the price in the price
 * and chance fields. The yes button reads those fields, rolls against the chance and either lowers
 * relations with a refusal message or pays through GemsInstantController and runs startInvasion
 * once the payment completes. countryDeleted keeps the target list current and closes the dialog
 * when the asking country disappears.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.DonateTerritoryAskAttackCountriesAdapter;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.adapters.SpinnerCountriesAdapter;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.CountryRelationshipStatisticController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.CountryMenuItemType;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.updated.CountryDeleted;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.SpinnerDropdownUtils;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.SpinnerRecycler;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class AskAttackDialog extends NoPersonageImageDialog implements CountryDeleted {

    private OpenSansEditText quantity;
    /**
     * Selected target; updateViews refreshes it from the spinner adapter's current item, so it
     * follows each selection change.
     */
    private Country targetCountry;
    /**
     * Price and chance are null until updateViews first runs; configureViews calls it at its end,
     * before any click can read them.
     */
    private BigDecimal price;
    private BigDecimal chance;
    private OpenSansTextView chanceSuccess;
    private SpinnerRecycler countriesSpinner;

    /**
     * Kept across view recreation so a rebuilt view reuses the adapter rather than creating a new
     * one.
     */
    private DonateTerritoryAskAttackCountriesAdapter countriesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both early exits return a null view, so nothing below runs and no listeners are
        // attached.
        if (isCountryViewNull(getArguments())) {
            return null;
        }

        // While a no-wars resolution is in force, the dialog shows that resolution instead and
        // closes at once.
        if (MeetingsController.isNoWars()) {
            ShowDialogs.noWarsResolutionDialog();
            dismiss();
            return null;
        }

        create(inflater, R.layout.dialog_ask_attack);

        setTextYesNoButton(R.string.cancel, R.string.parley_offer);
        int padding = GameEngineController.getDp(4);
        yesButton.setPadding(padding, 0, padding, 0);

        configureViews();

        hideTextSelectHandle(quantity);

        return view;
    }

    private void configureViews() {
        quantity = view.findViewById(R.id.quantity);
        EditTextArabicFix.applyArabicNumeralPaddingFix(quantity);
        quantity.setTransformationMethod(null);
        ImageView maxQuantity = view.findViewById(R.id.maxQuantity);
        countriesSpinner = view.findViewById(R.id.countriesSpinner);
        chanceSuccess = view.findViewById(R.id.chanceSuccess);

        // The label and value views swap roles in right-to-left layouts: chanceSuccess takes the
        // bold label text and the field is rebound to viewConst5, so later percentage updates go
        // to that view.
        if (LocaleManager.isRtl()) {
            chanceSuccess.setText(R.string.parley_chance_success);
            chanceSuccess.setTypeface(chanceSuccess.getTypeface(), Typeface.BOLD);
            chanceSuccess = view.findViewById(R.id.viewConst5);
        } else {
            OpenSansTextView viewConst5 = view.findViewById(R.id.viewConst5);
            viewConst5.setTypeface(chanceSuccess.getTypeface(), Typeface.BOLD);
        }

        maxQuantity.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();

                // Truncates the player's gold to whole units, e.g. 1234.9 becomes 1234; setting
                // the text fires the text watcher, which recalculates the chance.
                BigDecimal gold = ModelController.getPlayer().getResourcesByType(FossilBuildingType.GOLD).setScale(0, RoundingMode.DOWN);
                quantity.setText(gold);
                quantity.setSelection(quantity.length());
            }
        });
        quantity.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateViews();
            }
        });

        View thousandQuantity = view.findViewById(R.id.thousandQuantity);
        thousandQuantity.setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();

                // Adds 1000 to the current amount, e.g. 250 becomes 1250, and the text watcher
                // then recomputes the chance.
                quantity.setText(quantity.getTextDecimal().add(BigDecimal.valueOf(1000L)));
            }
        });

        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // A zero or empty offer, or no selected target, makes the button do nothing and
                // the dialog stays open.
                if (price.compareTo(BigDecimal.ZERO) > 0 && targetCountry != null) {
                    Country country = ModelController.getCountryNull(countryId);

                    // A chance of 30 or less always fails; above that, a roll from 0 to 100 that
                    // exceeds the chance fails, e.g. chance 60 succeeds on rolls up to 60.
                    if (chance.compareTo(new BigDecimal(30)) <= 0 || RandomHelper.randomBetween(0, 100) > chance.intValue()) {
                        country.setRelationshipNoDB(country.getRelationship() - 1);
                        CountryRelationshipStatisticController.addRelationshipArchiveItem(countryId, -1, CountryRelationModifierChangeType.NOT_SERIOUS_OFFER);

                        GameEngineController.onEvent(new DiplomacyCountryMessageDialog(), new BundleUtil()
                                .bool(false)
                                .id(countryId)
                                .type(CountryMenuItemType.REQUEST_FOR_ATTACK.name())
                                .mes(R.string.dialog_try_to_offer_more_gold)
                                .get());
                    } else if (country != null && ModelController.getCountryNull(targetCountry.getId()) != null){
                        // Success only pays if both countries still exist; the invasion starts in
                        // the callback, so it depends on the payment completing.
                        ResourceCostAdapter cost = new ResourceCostAdapter(1);
                        cost.addResource(FossilBuildingType.GOLD, price);
                        GemsInstantController.buyResourceOnGems(cost,
                                countryId, targetCountry.getId(), 0, () -> startInvasion(country));
                    }
                    // The dialog closes after either outcome, but not when the button is ignored.
                    dismiss();
                }
            }
        });

        List<Country> countries = CountriesController.getCountriesExceptOne(countryId);

        if (countriesAdapter == null) {
            countriesAdapter = new DonateTerritoryAskAttackCountriesAdapter(countries, countriesSpinner, this::updateViews);
        } else {
            countriesAdapter.setSpinner(countriesSpinner);
            countriesAdapter.submitAndSortList(countries);
        }
        SpinnerDropdownUtils.setupAskAttackSpinnerPopup(countriesSpinner);
        countriesSpinner.setAdapter(countriesAdapter);

        updateViews();
    }

    /**
     * Runs only after payment: it marks the asking country's attack as active for 365 days from
     * the current day and applies +5 relations with it and -25 with the target, each logged in the
     * relationship archive.
     */
    private void startInvasion(Country country) {
        country.setSendAttackEndDate(ModelController.getTime().getDaysForStart() + 365);
        country.setRelationshipNoDB(country.getRelationship() + 5);
        CountryRelationshipStatisticController.addRelationshipArchiveItem(this.country.getId(), 5,
                CountryRelationModifierChangeType.PAID_FOR_MILITARY_INVASION, targetCountry.getId());

        targetCountry.setRelationshipNoDB(targetCountry.getRelationship() - 25);
        CountryRelationshipStatisticController.addRelationshipArchiveItem(targetCountry.getId(), -25,
                CountryRelationModifierChangeType.PAID_FOR_INVASION_US);

        ModelController.addNews(GameEngineController.getString(R.string.newspaper_publication_war_start,
                ResByName.stringById(country.getId()),
                ResByName.stringById(targetCountry.getId())), Constants.NEWS_PRIORITY_COUNTRIES_WAR);

        SoundEffectsUtils.tankMovementWithShelling();

        // The army and invasion are generated here; the message below uses noSound because the
        // tank sound has already played.
        InvasionController.generateRandomArmyBotAndInvasion(country, targetCountry, true, true);

        GameEngineController.onEvent(new DiplomacyCountryMessageDialog(), new BundleUtil()
                .bool(true)
                .id(countryId)
                .type(CountryMenuItemType.REQUEST_FOR_ATTACK.name())
                .noSound()
                .mes(R.string.dialog_troops_on_the_way)
                .get());
        UpdatesListener.updateCountryInfoAndMenuItems();
    }

    /**
     * Called when the text changes, when the spinner selection changes and once at setup; it exits
     * early while the spinner has no adapter, including after onDestroyView clears it.
     */
    public void updateViews() {
        if (countriesSpinner == null || countriesSpinner.getAdapter() == null) {
            return;
        }

        SpinnerCountriesAdapter spinnerCountriesAdapter = (SpinnerCountriesAdapter) countriesSpinner.getAdapter();
        targetCountry = (Country) spinnerCountriesAdapter.getCurrentItem();

        price = quantity.getTextDecimal();

        if (price.compareTo(BigDecimal.ZERO) > 0) {
            Country country = ModelController.getCountryNull(countryId);

            // Gold value of the asking country's whole army, the sum of each unit count times that
            // unit type's gold cost.
            BigDecimal costArmy = BigDecimal.ZERO;
            for (ArmyUnitType unitType : ArmyUnitType.list) {
                BigDecimal unitCount = country.getAllUnit().getAmount(unitType);
                costArmy = costArmy.add(unitCount.multiply(BigDecimal.valueOf(unitType.goldCost)));
            }

            BigDecimal distance = new BigDecimal(CountryDistances.getDistance(countryId, targetCountry.getId()));
            BigDecimal population = targetCountry.getPopulation();
            // The target's power is floored at 1 to avoid dividing by zero; the ratio is clamped
            // to 0..1, so an asker stronger than the target counts as 1.
            BigDecimal targetPower = targetCountry.getMilitaryPower().max(BigDecimal.ONE);
            BigDecimal myPower = country.getMilitaryPower().divide(targetPower, 4, RoundingMode.HALF_UP);
            myPower = myPower.max(BigDecimal.ZERO).min(BigDecimal.ONE);

            // Required sum is (army cost × distance/2000 + population/15 × 0.125 × power ratio) ×
            // 1.5. Example: army 10000, distance 1000, population 1500000 and ratio 0.5 give (5000
            // + 6250) × 1.5 = 16875; an offer of 5000 yields 500000/16875 = 29.6, which rounds to
            // 30.
            BigDecimal sum = costArmy.multiply(distance.divide(new BigDecimal(2000), 4, RoundingMode.HALF_UP))
                    .add(population.divide(BigDecimal.valueOf(15L), 4, RoundingMode.HALF_UP)
                            .multiply(BigDecimal.valueOf(0.125).multiply(myPower)));
            sum = sum.multiply(BigDecimal.valueOf(1.5));

            // Avoid division by zero regardless of the scale of the computed value
            if (sum.compareTo(BigDecimal.ZERO) == 0) {
                sum = BigDecimal.ONE;
            }

            // The chance is rounded to a whole percent and clamped to 0..100, so overpaying never
            // exceeds 100.
            chance = price.multiply(BigDecimal.valueOf(100L)).divide(sum, 0, RoundingMode.HALF_UP)
                    .max(BigDecimal.ZERO)
                    .min(BigDecimal.valueOf(100L));
        } else {
            chance = BigDecimal.ZERO;
        }

        chanceSuccess.setTextWithPercentSymbol(String.valueOf(chance));

        // The colour bands are red up to 30 (the range that always fails), the hostility colour up
        // to 75, and green above.
        if (chance.compareTo(new BigDecimal(30)) <= 0) {
            chanceSuccess.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        } else if (chance.compareTo(new BigDecimal(75)) <= 0) {
            chanceSuccess.setTextColor(GameEngineController.getColor(R.color.diplomacy_relation_hostility));
        } else {
            chanceSuccess.setTextColor(GameEngineController.getColor(R.color.color_text_green));
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter makes later updateViews calls, such as those from the retained
        // adapter's callback, return early.
        if(countriesSpinner!=null) {
            countriesSpinner.setAdapter(null);
        }

        super.onDestroyView();
    }

    @Override
    public void countryDeleted(int idDeletedCountry) {


        // The dialog closes if the asking country itself was removed, or if at most one country
        // remains, leaving no target to choose.
        if (countryId == idDeletedCountry || ModelController.getCountry().size() <= 1) {
            dismiss();
        } else {
            // The spinner gets a fresh adapter built from the current country list on the UI
            // thread, which removes the deleted country from the choices.
            GameEngineController.runOnUiThread(() -> {
                countriesSpinner.setAdapter(
                        new DonateTerritoryAskAttackCountriesAdapter(CountriesController.getCountriesExceptOne(countryId), countriesSpinner, this::updateViews));
            });
        }
    }

}
