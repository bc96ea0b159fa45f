/*
 * Runs a dialog for sending a saboteur division against a country, or into a UN army invasion,
 * either by paying gold and waiting or by paying gems to finish at once. The view is built only
 * when the arguments pass the checks in onCreateView. After that, every edit of the quantity field
 * goes through updateViews. That method recomputes the gold and gem costs, colours the counts, and
 * switches the main button between sending and hiring. Day, population and research callbacks
 * refresh the same views. The send paths check that the quantity is positive and within the free
 * saboteurs, and may first ask to end a defensive alliance.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.DiplomacyController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SaboteurController;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.SabotageDivision;
import com.garvavo.modernage2.updated.BigResearchUpdated;
import com.garvavo.modernage2.updated.CountryDeleted;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.updated.PopulationUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansButton;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;

/**
 * Listens for day changes, population updates, country deletion and research completion so that
 * costs, times and counts stay current while the dialog is open.
 */
public class SabotageDialog extends BaseDialog implements OnDayChanged, PopulationUpdated, CountryDeleted, BigResearchUpdated {

    /**
     * Holds the gold price per saboteur; its count is set from the quantity field in updateViews,
     * so getGoldPrice gives the total for the typed amount.
     */
    private ResourceCostAdapter adapter;
    private OpenSansTextView costText;
    private OpenSansTextView typeDivision;
    private OpenSansTextView warningLimit;
    private OpenSansTextView buildTitleText;
    /**
     * Gem price for an instant send, recomputed on each updateViews; sendSabotageDivisionForGems
     * charges whatever value was last stored here.
     */
    private BigDecimal costGems;
    private OpenSansEditText quantity;
    private OpenSansTextView currentSaboteursCount;
    /**
     * Invasion looked up from the InvasionId argument; null when the argument is absent or matches
     * nothing, and that choice decides the title and the time shown.
     */
    private Invasion invasion;
    private int invasionId;

    /**
     * Handler for the main button when the quantity fits within the free saboteurs; updateViews
     * swaps it with hire when the quantity exceeds them.
     */
    private final OnOneClickListener send = new OnOneClickListener() {
        @Override
        public void onOneClick(View view) {
            // An annexed target only gets an info message, and the dialog stays open.
            AnnexedCountry annexedCountry = ModelController.getAnnexedNull(countryId);
            if (annexedCountry != null) {
                GameEngineController.onEvent(new EventInfoDialog(), new BundleUtil()
                        .mes(GameEngineController.getString(R.string.news_annexation, annexedCountry.getNameTrans()))
                        .get());
            } else {
                BigDecimal count = quantity.getTextDecimal();
                // A positive count above the free saboteurs (population minus working) does
                // nothing. A count of zero or less closes the dialog.
                if (count.compareTo(BigDecimal.ZERO) > 0) {
                    if (count.compareTo(ModelController.getPlayer().populationModel.getPopulationSaboteurs().subtract(SaboteurController.getWorkingSaboteurs())) <= 0) {
                        if (ModelController.getAssets(countryId).getHasDefensiveAlliance() == 1) {
                            // When the target has a defensive alliance, the send runs only from
                            // the confirmation dialog, through a callback kept in StorageListener.
                            ShowDialogs.terminateDefenceAllianceBeforeAttackDialog(StorageListener.put(() -> sendSabotageDivision(count)), true);
                        } else {
                            sendSabotageDivision(count);
                        }
                    }
                } else {
                    dismiss();
                }
            }
        }
    };
    /**
     * Opens the draft dialog for the shortfall between the typed quantity and the free count shown
     * on screen.
     */
    private final OnOneClickListener hire = new OnOneClickListener() {
        @Override
        public void onOneClick(View view) {
            SoundEffectsUtils.openingWindow();
            // The shown count is parsed back by stripping whitespace, commas and dots. For
            // example, a typed 120 and a shown 80 give 40 to draft.
            int quantity = SabotageDialog.this.quantity.getTextDecimal().subtract(
                    new BigDecimal(currentSaboteursCount.getText().toString().replaceAll("\\s+", "").replace(",", "").replace(".", ""))
            ).intValue();

            GameEngineController.onEvent(new PopulationDraftDialog(), new BundleUtil().position(quantity)
                    .type(PopulationType.SABOTEURS.name()).noSound().get());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout with the construction image at the given size ratios before any view
        // is looked up.
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.55f, 0.70f), R.layout.dialog_sabotage);

        // 0 means no invasion; isHaveTimeToEspionage treats it as always having time.
        invasionId = arguments.getInt("InvasionId", 0);

        invasion = ModelController.getInvasionNull(invasionId);
        // Widgets are wired only when there is no invasion, when it is a UN army invasion, or when
        // the arguments carry a country view; otherwise the bare view is returned with no
        // listeners.
        if (invasion == null || invasion.getMilitaryAction() == MilitaryActionType.INVASION_UN_ARMY
                || !isCountryViewNull(arguments)) {

            countryId = BundleUtil.getCountryId(arguments);

            // Any id above 182 becomes -1. The non-UN branch below closes the dialog on -1.
            if (countryId > 182) {
                countryId = -1;
            }

            closeDialog.setVisibility(View.VISIBLE);

            if (!isHaveTimeToEspionage(invasionId)) { //Учитываем что для закладок разведки нет времени
                // Shows the shortage message and returns early, so none of the listeners below are
                // attached.
                GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                        .bool(true)
                        .mes(R.string.espionage_not_enough_days_left)
                        .get());
                dismiss();
                return view;
            }

            OpenSansTextView titleCountry = view.findViewById(R.id.titleCountry);
            OpenSansTextView titleCapital = view.findViewById(R.id.titleCapital);

            currentSaboteursCount = view.findViewById(R.id.currentSaboteursCount);

            View gold = view.findViewById(R.id.resourceGoldIcon);
            HighlightController.setImageViewListener(gold, FossilBuildingType.GOLD.name(),
                    PlanetType.EARTH, 0);

            // A UN army invasion has no single country, so the capital and the separating dot are
            // hidden and a campaign title is used instead.
            if (invasion != null && invasion.getMilitaryAction() == MilitaryActionType.INVASION_UN_ARMY) {
                titleCountry.setText(" ".concat(GameEngineController.getString(R.string.title_campaign_military_invasion)).concat(" "));
                view.findViewById(R.id.titleDot).setVisibility(View.GONE);
                titleCapital.setVisibility(View.GONE);
            } else {
                if (countryId == -1) {
                    dismiss();
                    return view;
                }

                titleCountry.setText(" ".concat(GameEngineController.getString(CountryFactory.get(countryId).countryName)).concat(" "));
                titleCapital.setText(" ".concat(GameEngineController.getString(CountryFactory.get(countryId).capital)).concat(" "));
            }

            // Runs after currentSaboteursCount is assigned. Its null guard otherwise returns
            // without effect.
            updateBaseHireCount();

            OpenSansButton hireButton = view.findViewById(R.id.hireButton);
            currentSaboteursCount.setOnClickListener(hire);
            hireButton.setOnClickListener(hire);

            adapter = new ResourceCostAdapter();

            costText = view.findViewById(R.id.espionageCost);
            quantity = view.findViewById(R.id.quantity);
            ImageViewTable maxQuantity = view.findViewById(R.id.maxQuantity);
            OpenSansTextView constructionAmount = view.findViewById(R.id.constructionAmount);
            OpenSansTextView maintenancePerDay = view.findViewById(R.id.maintetnancePerDay);
            warningLimit = view.findViewById(R.id.warningLimit);
            typeDivision = view.findViewById(R.id.typeDivision);

            // Weights 6 and 4 split the row between the label and the quantity field.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) constructionAmount.getLayoutParams();
            layoutParams.horizontalWeight = 6;
            constructionAmount.setTypeface(Typeface.DEFAULT_BOLD);
            maintenancePerDay.setTypeface(Typeface.DEFAULT_BOLD);
            layoutParams = (ConstraintLayout.LayoutParams) quantity.getLayoutParams();
            layoutParams.horizontalWeight = 4;

            buildTitleText = view.findViewById(R.id.buildTitleText);
            buildTitleText.setText(R.string.espionage_btn_title_send);
            // Must run before any updateViews, because updateViews parses the day count back out
            // of buildText.
            updateTime();

            // The per-saboteur gold cost depends on the report time for the target, so it is
            // recomputed in bigResearchUpdated.
            adapter.addResource(FossilBuildingType.GOLD, SaboteurController.getCostPerSaboteur(
                    SaboteurController.getReportTime(countryId)));

            constructionAmount.setText(String.format("%s:", GameEngineController.getString(R.string.espionage_edit_text_hint_number_saboteurs)));

            warningLimit.setText(GameEngineController.getString(R.string.saboteurs_dialog_not_enough_saboteurs).toLowerCase());

            // The instant path repeats the send checks and also rejects a missing country. Unlike
            // send, a zero or too-large count does nothing here instead of closing.
            instantButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    // A country that no longer exists is rejected unless this is a UN army send,
                    // which has no country of its own.
                    if (ModelController.getCountryNull(countryId) == null && isNotUnArmy()) {
                        GameEngineController.onEvent(new EventInfoDialog(), new BundleUtil()
                                .mes(GameEngineController.getString(R.string.trade_annexed_country_name))
                                .get());

                        return;
                    }

                    AnnexedCountry annexedCountry = ModelController.getAnnexedNull(countryId);
                    if (annexedCountry != null && isNotUnArmy()) {
                        GameEngineController.onEvent(new EventInfoDialog(), new BundleUtil()
                                .mes(GameEngineController.getString(R.string.news_annexation, annexedCountry.getCountryName()))
                                .get());

                        return;
                    }

                    BigDecimal count = quantity.getTextDecimal();
                    if (count.compareTo(BigDecimal.ZERO) > 0) {
                        if (count.compareTo(ModelController.getPlayer().populationModel.getPopulationSaboteurs().subtract(SaboteurController.getWorkingSaboteurs())) <= 0) {
                            if (ModelController.getAssets(countryId).getHasDefensiveAlliance() == 1) {
                                ShowDialogs.terminateDefenceAllianceBeforeAttackDialog(StorageListener.put(() -> sendSabotageDivisionForGems(count)), true);
                            } else {
                                sendSabotageDivisionForGems(count);
                            }
                        }
                    }
                }
            });

            // Initial handler; updateViews replaces it as the quantity crosses the free saboteur
            // count.
            buildButton.setOnClickListener(send);

            EditTextArabicFix.applyArabicNumeralPaddingFix(quantity);
            // Every edit, including setText from the max and +10 buttons, recomputes costs and
            // button states.
            quantity.addTextChangedListener(new TextChangedListener() {
                @Override
                public void afterTextChanged(Editable editable) {
                    updateViews();
                }
            });

            // Fills in the largest amount allowed by both the saboteur limit and the player's
            // gold.
            maxQuantity.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    SoundEffectsUtils.clickPlayer();
                    BigDecimal total;

                    // Fractions are dropped. For example, a limit of 30, gold of 1000 and a price
                    // of 50 give 20 from gold, so 20 is entered.
                    total = SaboteurController.getMaxSaboteurs().abs().setScale(0, RoundingMode.DOWN);
                    BigDecimal quantityFromGold;
                    // A zero price skips the division, leaving quantityFromGold at zero, which the
                    // next comparison then takes as the total.
                    if (adapter.getOnlyGold().compareTo(BigDecimal.ZERO) != 0) {
                        quantityFromGold = ModelController.getPlayer().getResourcesByType(FossilBuildingType.GOLD)
                                .setScale(0, RoundingMode.DOWN).divide(adapter.getOnlyGold(), 0, RoundingMode.DOWN);
                    } else {
                        quantityFromGold = BigDecimal.ZERO;
                    }

                    // Takes the gold-based amount whenever it is not larger than the saboteur
                    // limit, which gives the minimum of the two.
                    if (total.compareTo(quantityFromGold) >= 0) {
                        total = quantityFromGold;
                    }

                    quantity.setText(total);
                    quantity.setSelection(quantity.length());

                    // Shows the total gold price rounded up for the amount just entered.
                    NumberHelp.setRoundText(costText, adapter.getGoldPrice().setScale(0, RoundingMode.UP));
                }
            });

            View numQuantity = view.findViewById(R.id.numQuantity);
            numQuantity.setVisibility(View.VISIBLE);
            numQuantity.setOnClickListener(new OnOneClickListener(200) {
                @Override
                public void onOneClick(View view) {
                    SoundEffectsUtils.clickPlayer();
                    // Each tap adds ten to the current value, so 5 becomes 15.
                    quantity.setText(quantity.getTextDecimal().add(BigDecimal.TEN));
                }
            });

            quantity.setDefaultTextOne();
            hideTextSelectHandle(quantity);
        }

        return view;
    }

    /**
     * True for every case except a UN army invasion, including when there is no invasion at all.
     */
    private boolean isNotUnArmy() {
        return invasion == null || invasion.getMilitaryAction() != MilitaryActionType.INVASION_UN_ARMY;
    }

    /**
     * Returns false only when the invasion with this save id has fewer than 10 days left or is not
     * an attack. An id of 0 or no match gives true.
     */
    private boolean isHaveTimeToEspionage(final int invasionId) {
        if (invasionId != 0) {
            List<Invasion> allInvasion = ModelController.getInvasion();
            for (Invasion invasion : allInvasion) {
                if (invasion.getIdSave() == invasionId) {
                    if (invasion.getDaysLeft() < 10 || invasion.getIsAttack() == 0) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Pays the adapter's gold cost through GemsInstantController. The callback then sends the
     * division, unless the target has been annexed or is still on saboteur cooldown. The dialog
     * closes on every path.
     */
    public void sendSabotageDivision(BigDecimal count) {
        GemsInstantController.buyResourceOnGems(adapter, countryId, 0, () -> {
            if (!AnnexationController.isAnnex(countryId)) {
                if (ModelController.getDaysCooldownSaboteur(countryId) > 0) {
                    // The cooldown and annexed branches reset GemsInstantController.isDecResources
                    // because no division is sent.
                    GemsInstantController.isDecResources = false;
                    GameEngineController.onEvent(new BasePersonageDialogOneButton(), new BundleUtil()
                            .bool(false)
                            .yes(R.string.war_end_dialog_btn_title_dismiss)
                            .mes(SaboteurController.setInfoMessage(countryId))
                            .id(countryId)
                            .get());
                } else {

                    if (ModelController.getAssets(countryId).getHasDefensiveAlliance() == 1) {
                        // Breaks the alliance first, so the send below goes ahead against a target
                        // without that alliance.
                        DiplomacyController.embassyDestroy(countryId, true, true);
                    }
                    // Passes true here, while the instant path passes false.
                    SaboteurController.sendDivision(new SabotageDivision(countryId, count, 1, SaboteurController.getReportTime(countryId)), true);
                    showSaboteursSendDialog();
                }
            } else {
                GemsInstantController.isDecResources = false;
            }

            dismiss();
        });
    }

    /**
     * Static because it only plays the send sound and posts a confirmation dialog; it reads
     * nothing from the instance.
     */
    private static void showSaboteursSendDialog() {
        SoundEffectsUtils.sendingSpies();
        GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                .bool(true).mes(R.string.dialog_saboteurs_dispatched_wait_result).noSound().noSound().get());
    }

    /**
     * Charges costGems and then sends the division. instantBuild gets the id of the division just
     * created and completes it at once. Update events refresh military actions and the country
     * views before the dialog closes.
     */
    public void sendSabotageDivisionForGems(BigDecimal count) {
        GemsInstantController.instantOnGems(costGems, () -> {
            SabotageDivision sabotageDivision;
            if (ModelController.getAssets(countryId).getHasDefensiveAlliance() == 1) {
                DiplomacyController.embassyDestroy(countryId, true, true);
            }

            sabotageDivision = new SabotageDivision(countryId, count, 1, SaboteurController.getReportTime(countryId));
            SaboteurController.sendDivision(sabotageDivision, false);
            showSaboteursSendDialog();
            GemsInstantController.instantBuild(IndustryType.MILITARY_ACTION, MilitaryActionType.SABOTEUR.name(),
                    sabotageDivision.getIdSave(), false, BigDecimal.ZERO);

            UpdatesListener.update(MilitaryActionsUpdated.class);
            UpdatesListener.updateCountryInfoAndMenuItems();

            dismiss();
        });
    }

    private void updateViews() {
        // Can run from callbacks before onCreateView assigns the field, or when it returned early,
        // so there is nothing to update.
        if (quantity == null) {
            return;
        }
        BigDecimal count = quantity.getTextDecimal();
        adapter.setCount(count);

        PlayerCountry player = ModelController.getPlayer();

        // Red means the player lacks the gold for the typed amount. The send is not blocked here.
        if (ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.GOLD, adapter.getGoldPrice())) {
            costText.setTextColor(GameEngineController.getColor(R.color.color_text_default));
        } else {
            costText.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        }

        BigDecimal money = adapter.getGoldPrice().setScale(0, RoundingMode.UP);
        costText.setText(NumberHelp.get(money));

        // Free saboteurs equal the player's saboteur resource minus the amounts of all active
        // divisions. updateBaseHireCount uses the same figure.
        BigDecimal countSaboteurs = ModelController.getPlayer().getResourcesByType(PopulationType.SABOTEURS);
        List<SabotageDivision> saboteurs = ModelController.getSaboteur();
        BigDecimal occupied = BigDecimal.ZERO;
        for (int i = 0; i < saboteurs.size(); i++) {
            occupied = occupied.add(saboteurs.get(i).getAmount());
        }

        NumberHelp.get(countSaboteurs.subtract(occupied));

        // Compares only the integer part of the typed value, so 12.7 is checked as 12.
        if (countSaboteurs.subtract(occupied).compareTo(BigDecimal.valueOf(quantity.getTextDecimal().intValue())) < 0) {
            currentSaboteursCount.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        } else {
            currentSaboteursCount.setTextColor(GameEngineController.getColor(R.color.color_text_default));
        }


        String dialogConstructionTimeValue = GameEngineController.getString(R.string.dialog_construction_time_value);
        // Takes updateTime's text and removes the space and the unit suffix, so "7" followed by
        // the unit yields 7 days for pricing.
        String dayText = buildText.getText().toString().replace(" " + dialogConstructionTimeValue, "");
        BigDecimal day = new BigDecimal(dayText);
        // Gem cost is based on the remaining day count; the instant button then charges this
        // stored value.
        costGems = adapter.getCostGems(day);
        NumberHelp.setWithRightSpace(instantText, costGems);

        // This is the same availability figure that send and the instant button check, which is
        // why it decides the button mode below.
        BigDecimal availablePopulation = player.populationModel.getPopulationSaboteurs().subtract(
                SaboteurController.getWorkingSaboteurs()
        );

        // Three states: more than available turns the main button into hire, with the time hidden
        // and a warning shown; zero disables sending; anything else restores send and the time
        // display.
        if (quantity.getTextDecimal().compareTo(availablePopulation) > 0) {
            buildButton.setEnabled(true);
            buildButton.setOnClickListener(hire);
            buildTitleText.setText(GameEngineController.getString(R.string.hire));
            buildText.setVisibility(View.GONE);
            view.findViewById(R.id.buildClock).setVisibility(View.GONE);
            showWarning(true);
            warningLimit.setVisibility(View.VISIBLE);
            instantButton.setBackground(GameEngineController.getDrawable(R.drawable.ic_bn_standard_orange_disabled));
        } else if (quantity.getTextDecimal().compareTo(BigDecimal.ZERO) == 0) {
            buildButton.setEnabled(false);
            buildTitleText.setText(R.string.espionage_btn_title_send);
            showWarning(false);
            warningLimit.setVisibility(View.GONE);
            instantButton.setBackground(GameEngineController.getDrawable(R.drawable.ic_bn_standard_orange));
        } else {
            buildButton.setEnabled(true);
            buildButton.setOnClickListener(send);
            buildTitleText.setText(R.string.espionage_btn_title_send);
            buildText.setVisibility(View.VISIBLE);
            view.findViewById(R.id.buildClock).setVisibility(View.VISIBLE);
            showWarning(false);
            warningLimit.setVisibility(View.GONE);
            instantButton.setBackground(GameEngineController.getDrawable(R.drawable.ic_bn_standard_orange));
        }

        // Runs after the state block and overrides the instant button background it set, so the
        // final drawables follow the count and availability.
        if (count.compareTo(BigDecimal.ZERO) == 0) {
            buildButton.setBackground(GameEngineController.getDrawable(R.drawable.ic_bn_standard_orange_disabled));
            instantButton.setBackground(GameEngineController.getDrawable(R.drawable.ic_bn_standard_orange_disabled));
        } else {
            buildButton.setBackground(GameEngineController.getDrawable(R.drawable.ic_bn_standard_green));

            if (this.quantity.getTextDecimal().compareTo(availablePopulation) > 0) {
                instantButton.setBackground(GameEngineController.getDrawable(R.drawable.ic_bn_standard_orange_disabled));
            } else {
                instantButton.setBackground(GameEngineController.getDrawable(R.drawable.ic_bn_standard_orange));
            }
        }
    }

    /**
     * Toggles the warning colour of the division label, the separator and the limit text together.
     */
    private void showWarning(boolean type) {
        if (type) {
            typeDivision.setTextColor(GameEngineController.getColor(R.color.color_text_red_light));
            view.findViewById(R.id.warningSeparator).setVisibility(View.VISIBLE);
            warningLimit.setVisibility(View.VISIBLE);
        } else {
            typeDivision.setTextColor(GameEngineController.getColor(R.color.color_white));
            view.findViewById(R.id.warningSeparator).setVisibility(View.GONE);
            warningLimit.setVisibility(View.GONE);
        }
    }

    /**
     * Null guard for calls from day or population callbacks when the view was never built.
     */
    public void updateBaseHireCount() {
        if (currentSaboteursCount == null) {
            return;
        }
        BigDecimal countSaboteurs = ModelController.getPlayer().getResourcesByType(PopulationType.SABOTEURS);
        List<SabotageDivision> saboteurs = ModelController.getSaboteur();
        BigDecimal occupied = BigDecimal.ZERO;
        for (int i = 0; i < saboteurs.size(); i++) {
            occupied = occupied.add(saboteurs.get(i).getAmount());
        }

        // Shows saboteurs not assigned to any division. The hire handler later parses this same
        // text.
        currentSaboteursCount.setText(NumberHelp.get(countSaboteurs.subtract(occupied)));
    }

    /**
     * Without an invasion the time is the report time for the target. With one it is half the
     * invasion's days left in integer division, so 15 becomes 7.
     */
    public void updateTime() {
        if (invasion == null) {
            int reportTime = SaboteurController.getReportTime(countryId);

            NumberHelp.setIfChanged(buildText, NumberHelp.numberInstance().format(reportTime)
                    .concat(" " + GameEngineController.getString(R.string.dialog_construction_time_value)));
        } else {
            NumberHelp.setIfChanged(buildText, NumberHelp.numberInstance().format(invasion.getDaysLeft() / 2)
                    .concat(" " + GameEngineController.getString(R.string.dialog_construction_time_value)));
        }
    }

    @Override
    public void onDayChanged(Date gameDate) {
        // Ignores ticks once the dialog is detached, then refreshes on the UI thread with the time
        // before the views, because updateViews reads the time text.
        if (getActivity() != null && isAdded()) {
            GameEngineController.runOnUiThread(() -> {
                updateTime();
                updateViews();
                updateBaseHireCount();
            });
        }
    }

    @Override
    public void populationAndPowerChanged() {
        // The date argument is unused by onDayChanged, so a population change reuses the same
        // refresh.
        onDayChanged(null);
    }

    @Override
    public void countryDeleted(int idCountry) {
        // Closes when the target country is removed from the game.
        if (countryId == idCountry) {
            dismiss();
        }
    }

    @Override
    public void bigResearchUpdated(BigResearchType type) {
        // The adapter is null when onCreateView returned before building the cost list.
        if (adapter == null) {
            return;
        }
        switch (type) {
            // Only these two research types rebuild the gold cost; every other type leaves the
            // dialog unchanged.
            case MILITARY_FOUR_SET_NAVIGATION_DEVICES:
            case MILITARY_FOUR_SUPERSONIC_CRUISE_MISSILES:
                // Clears the list first so the gold entry is replaced rather than added a second
                // time, then re-prices the typed quantity.
                adapter.removeAllResources();
                adapter.addResource(FossilBuildingType.GOLD, SaboteurController.getCostPerSaboteur(
                        SaboteurController.getReportTime(countryId)));
                GameEngineController.runOnUiThread(this::updateViews);
        }
    }
}
