/*
 * Offers two ways to build an embassy with one country: a normal build that pays gold per day,
 * wood and stone and takes a number of days, or an instant build paid in gems. updateGoldAndDays
 * fills the cost list and sets embassyBuildDays, and getCostGems then prices the instant option
 * from those days, the trade rates and the player's daily income. Both buttons check again that
 * the country exists, run the purchase through GemsInstantController, and in its callback set the
 * country's diplomacy assets and refresh the UI. Updates to the diplomacy research types recompute
 * the days and prices while the dialog is open.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.BigResearchController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.CountryRelationshipStatisticController;
import com.garvavo.modernage2.controllers.DiplomacyController;
import com.garvavo.modernage2.controllers.ForeignMinistryCountriesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TributeController;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.OtherResourceType;
import com.garvavo.modernage2.factories.TradeRatesFactory;
import com.garvavo.modernage2.models.DiplomacyAssets;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.repository.DiplomacyRepository;
import com.garvavo.modernage2.repository.PlayerCountryRepository;
import com.garvavo.modernage2.updated.BigResearchUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Needs a country from the arguments; tutorial steps from InteractiveController change the instant
 * price shown and add extra saving after an instant build.
 */
public class BuildEmbassyDialog extends NoPersonageImageDialog implements BigResearchUpdated {

    /**
     * Build time in days, set only by updateGoldAndDays; getCostGems reads it, so it must be set
     * before any gem price is computed.
     */
    private int embassyBuildDays;
    /**
     * Kept as its own typed reference to the same adapter stored in the inherited adapter field,
     * because resource lookups need ResourceCostAdapter methods.
     */
    private ResourceCostAdapter resourceCostAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view at all when the country view is missing, so nothing below runs in that
        // case.
        if (isCountryViewNull(arguments)) {
            return null;
        }
        create(inflater, R.layout.dialog_build_embassy);

        recyclerView = view.findViewById(R.id.resourceRecView);
        recyclerView.setItemAnimator(null);

        configureBuildEmbassyView();

        return view;
    }

    @Override
    protected int getDialogBasePersonage() {
        // Uses the base layout that has instant and build buttons, which supply instantText,
        // instantButton, buildText and buildButton.
        return R.layout.dialog_no_personage_image_instant_buttons;
    }

    private void configureBuildEmbassyView() {
        resourceCostAdapter = new ResourceCostAdapter(1);
        // Shares the adapter with the base class field so that inherited code works on the same
        // list.
        adapter = resourceCostAdapter;

        updateGoldAndDays();
        BigDecimal costGems = getCostGems();

        // During a tutorial step the instant price is shown as "0 ", replacing the gem cost that
        // updateGoldAndDays just wrote.
        if (InteractiveController.getStep() > 0) {
            instantText.setText("0 ");
        } else {
            NumberHelp.setWithRightSpace(instantText, costGems);
        }

        instantButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The country may have vanished while the dialog was open; in that case an info
                // dialog is shown and nothing is bought.
                if (ModelController.getCountryNull(countryId) == null) {
                    BundleUtil util = new BundleUtil().mes(R.string.diplomacy_embassy_dialog_no_country);
                    GameEngineController.onEvent(new EventInfoDialog(), util.get());
                    dismiss();
                    return;
                }
                GemsInstantController.instantOnGems(getCostGems(), () -> {
                    SoundEffectsUtils.buildingCompleted();

                    // When daily income cannot cover the embassy's gold cost, the cost is added to
                    // paid income and taken from GOLD_PER_DAY; otherwise neither value changes
                    // here.
                    if (PlayerCountry.getIncomePerDay().compareTo(BigDecimal.valueOf(DiplomacyController.getEmbassyGoldCost())) < 0) {
                        BigDecimal embassyCost = BigDecimal.valueOf(DiplomacyController.getEmbassyGoldCost());

                        ModelController.getPlayer().setPaidIncomePerDay(
                                ModelController.getPlayer().getPaidIncomePerDay().add(embassyCost)
                        );
                        ModelController.getPlayer().decResourcesByType(OtherResourceType.GOLD_PER_DAY, embassyCost);
                    }
                    // has embassy
                    DiplomacyAssets assets = ModelController.getAssets(countryId);
                    // Zero build days marks the embassy as finished at once, unlike the normal
                    // build, which stores embassyBuildDays.
                    assets.setHasEmbassy(1);
                    assets.setEmbassyBuildDays(0);
                    CountriesController.decRelationCountry(countryId, 1.0);
                    CountryRelationshipStatisticController.addRelationshipArchiveItem(country.getId(), 1d, CountryRelationModifierChangeType.BUILT_EMBASSY);
                    MissionsController.checkMissionForCompletion(MissionType.BUILD_EMBASSY, 1);
                    ModelController.addNews(GameEngineController.getString(R.string.news_embassy_built, ResByName.stringById(assets.getCountryId())), Constants.NEWS_PRIORITY_EMBASSY_BUILT);
                    CalendarController.updateMovementOnMapDialog();
                    UpdatesListener.updateCountryInfoAndMenuItems();
                    ForeignMinistryCountriesController.getInstance().updateDataAsync();

                    // After approving the action, the tutorial step is read again; if a step is
                    // still active, 10 is added to paid income and the tutorial country, assets
                    // and player are written to storage at once.
                    InteractiveController.approveAction();
                    InteractiveController.initStep();
                    if (InteractiveController.getStep() > 0) {
                        ModelController.getPlayer().setPaidIncomePerDay(
                                ModelController.getPlayer().getPaidIncomePerDay().add(BigDecimal.TEN)
                        );

                        Shared.putInt("countryTutorialID", countryId);
                        DiplomacyRepository.update(ModelController.getCountryNull(countryId).getAssets());
                        PlayerCountryRepository.update(ModelController.getPlayer());
                        DBSave.execute();
                    }

                    TributeController.updateBudgetGrowth();
                    dismiss();
                });
            }
        });

        buildButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (ModelController.getCountryNull(countryId) == null) {
                    BundleUtil util = new BundleUtil().mes(R.string.diplomacy_embassy_dialog_no_country);
                    GameEngineController.onEvent(new EventInfoDialog(), util.get());
                    dismiss();
                    return;
                }

                // Shortfall is the listed gold-per-day cost minus current income, taken before
                // buying: a cost of 50 with an income of 30 gives 20, so income must be cut; an
                // income of 80 gives -30, and no cut is made.
                BigDecimal goldRequired = resourceCostAdapter.getResource(OtherResourceType.GOLD_PER_DAY.name())
                        .subtract(PlayerCountry.getIncomePerDay());
                boolean isNeedDecreaseIncome = goldRequired.compareTo(BigDecimal.ZERO) > 0;

                // Inside the callback the country is checked again; if it is gone,
                // GemsInstantController.isDecResources is cleared and the dialog just closes.
                GemsInstantController.buyResourceOnGems(resourceCostAdapter, countryId, 0, () -> {
                    if (ModelController.getCountryNull(countryId) == null) {
                        GemsInstantController.isDecResources = false;
                    } else {
                        SoundEffectsUtils.beginBuilding();

                        if (isNeedDecreaseIncome) {
                            BigDecimal embassyCost = BigDecimal.valueOf(DiplomacyController.getEmbassyGoldCost());

                            // Income is set to zero, the shortfall is added to paid income, and
                            // the full embassy cost is taken from GOLD_PER_DAY.
                            PlayerCountry.setIncomePerDay(BigDecimal.ZERO);
                            ModelController.getPlayer().setPaidIncomePerDay(
                                    ModelController.getPlayer().getPaidIncomePerDay().add(goldRequired)
                            );
                            ModelController.getPlayer().decResourcesByType(OtherResourceType.GOLD_PER_DAY, embassyCost);
                        }

                        MissionsController.checkMissionForCompletion(MissionType.BUILD_EMBASSY, 1);
                        KievanLog.user("DiplomacyEmbassyDialog -> building embassy with " + ModelController.getCountryNull(countryId).getName());
                        // start build embassy
                        DiplomacyAssets assets = ModelController.getAssets(countryId);
                        assets.setHasEmbassy(1);
                        // A normal build stores the remaining days, so the embassy counts as
                        // started but not finished.
                        assets.setEmbassyBuildDays(embassyBuildDays);

                        // updateUI
                        UpdatesListener.updateCountryInfoAndMenuItems();
                        ForeignMinistryCountriesController.getInstance().updateDataAsync();
                        TributeController.updateBudgetGrowth();
                    }

                    dismiss();
                });
            }
        });
    }

    /**
     * Sums the wood and stone costs valued at buy rates times COST_TRADE_BUY, each rounded to 2
     * places, and divides by 500. It adds half the build days using integer division (so 45 days
     * adds 22), adds half the gold cost if income is below it, then keeps at least 1 and rounds
     * up. Example: a resource part of 1000 gives 2.00; with 90 days the total is 2 + 45 = 47; a
     * gold cost of 20 that income cannot cover makes it 57.
     */
    private BigDecimal getCostGems() {
        double embassyCostGold = DiplomacyController.getEmbassyGoldCost();
        long embassyCostSawmill = Constants.EMBASSY_BUILD_WOOD_COST;
        long embassyCostQuarry = Constants.EMBASSY_BUILD_STONE_COST;

        BigDecimal gemsPriceByResources = BigDecimal.valueOf(TradeRatesFactory.getBuyPriceForType(FossilBuildingType.SAWMILL.name()) * ABTestingController.COST_TRADE_BUY)
                .multiply(BigDecimal.valueOf(embassyCostSawmill)).setScale(2, RoundingMode.HALF_UP)
                .add(BigDecimal.valueOf(TradeRatesFactory.getBuyPriceForType(FossilBuildingType.QUARRY.name()) * ABTestingController.COST_TRADE_BUY)
                        .multiply(BigDecimal.valueOf(embassyCostQuarry)).setScale(2, RoundingMode.HALF_UP)).divide(BigDecimal.valueOf(500L), 2, RoundingMode.HALF_UP)
                .add(BigDecimal.valueOf(embassyBuildDays / 2));

        if (PlayerCountry.getIncomePerDay().compareTo(BigDecimal.valueOf(embassyCostGold)) < 0) {
            gemsPriceByResources = gemsPriceByResources.add(BigDecimal.valueOf(DiplomacyController.getEmbassyGoldCost() / 2d));
        }

        return gemsPriceByResources.max(BigDecimal.ONE).setScale(0, RoundingMode.UP);
    }

    private void updateGoldAndDays() {
        // Clears the list before adding, so repeated calls from research updates do not stack
        // duplicate rows.
        resourceCostAdapter.removeAllResources();
        resourceCostAdapter.addResource(OtherResourceType.GOLD_PER_DAY, DiplomacyController.getEmbassyGoldCost());
        resourceCostAdapter.addResource(FossilBuildingType.SAWMILL, 1_000L);
        resourceCostAdapter.addResource(FossilBuildingType.QUARRY, 3_000L);
        resourceCostAdapter.setRecyclerView(recyclerView);

        double embassyBuildSpeedMultiplier = BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_ONE_BENEFITS_REPRESENTATION);

        // The days are cut to a whole number: a coefficient of 0.85 gives 76.5, which becomes 76
        // days.
        embassyBuildDays = (int) (90 * embassyBuildSpeedMultiplier);
        // Recomputed after embassyBuildDays is updated, because the gem price depends on it.
        BigDecimal costGems = getCostGems();
        NumberHelp.setWithRightSpace(instantText, costGems);

        // Right-to-left locales format with Locale.ENGLISH so the day count uses Western digits;
        // other locales use the default formatting.
        if (LocaleManager.isRtl()) {
            buildText.setText(String.format(Locale.ENGLISH, "%d %s", embassyBuildDays, GameEngineController.getString(R.string.dialog_construction_time_value)));
        } else {
            buildText.setText(String.format("%d %s", embassyBuildDays, GameEngineController.getString(R.string.dialog_construction_time_value)));
        }
    }

    @Override
    public void bigResearchUpdated(BigResearchType researchType) {
        // Only the three diplomacy research types trigger a refresh; any other type is ignored.
        switch (researchType) {
            case DIPLOMACY_ONE_BENEFITS_REPRESENTATION:
            case DIPLOMACY_TWO_FASTER_TO_BUSINESS:
            case DIPLOMACY_THREE_BIG_POLITICS: {
                GameEngineController.runOnUiThread(() -> {
                    // Skipped if the event arrives before configureBuildEmbassyView has built the
                    // adapter.
                    if (resourceCostAdapter != null) {
                        updateGoldAndDays();
                        // Passing null as the day refreshes the adapter's rows after the cost list
                        // was rebuilt.
                        resourceCostAdapter.onDayChanged(null);
                    }
                });
                break;
            }
            default:
                // no update
        }
    }

}
