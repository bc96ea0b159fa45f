/*
 * Shows a dialog for sending a spy division either at a foreign country or into an invasion,
 * priced in gold per spy, with a gems-based instant option. onCreateView checks the invasion and
 * country, binds the views, seeds a ResourceCostAdapter with the gold cost and wires the
 * listeners. Each edit of the quantity field runs updateViews, which recomputes prices and colors
 * and decides whether the main button acts as hire (opens the spy draft dialog) or send (builds a
 * SpyDivision for SpiesController). Day, population, country-deletion and research callbacks
 * refresh or close the dialog.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.adapters.SpyOperationSpinnerAdapter;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SpiesController;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.enums.SpyOperationType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.SpyDivision;
import com.garvavo.modernage2.updated.AttackDialogUpdated;
import com.garvavo.modernage2.updated.BigResearchUpdated;
import com.garvavo.modernage2.updated.CountryDeleted;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.updated.PopulationUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansButton;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.SpinnerWithHeader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;

public class SpyDialog extends BaseDialog implements
        OnDayChanged,
        PopulationUpdated,
        CountryDeleted,
        BigResearchUpdated {

    /**
     * Label whose color showWarning switches between light red and white.
     */
    private OpenSansTextView typeDivision;
    private OpenSansEditText quantity;
    private OpenSansTextView costText;
    private OpenSansTextView warningLimit;
    private ResourceCostAdapter adapter;
    /**
     * Zero means no invasion, which makes isHaveTimeToEspionage pass and SpyDivision take the
     * country's report time.
     */
    private int invasionId;
    /**
     * Written only by updateViews and read by the instant button, so it holds the gem price of the
     * last quantity typed.
     */
    private BigDecimal costGems;
    private OpenSansTextView currentSaboteursCount;
    private OpenSansTextView buildTitleText;
    private Invasion invasion;
    private SpinnerWithHeader spinnerRecycler;
    /**
     * Defaults to ARMY and is forced back to ARMY whenever the operation spinner is hidden.
     */
    private SpyOperationType currentOperationType = SpyOperationType.ARMY;
    private OpenSansTextView message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.55f, 0.85f), R.layout.dialog_spy);

        // A missing "InvasionId" argument yields 0, so getInvasionNull may return null and every
        // later check then takes the country path.
        invasionId = arguments.getInt("InvasionId", 0);
        invasion = ModelController.getInvasionNull(invasionId);
        // An invasion other than INVASION_UN_ARMY closes the dialog when
        // isCountryViewNull(arguments) holds; an un-army invasion never closes here.
        if (invasion != null &&
                invasion.getMilitaryAction() != MilitaryActionType.INVASION_UN_ARMY &&
                isCountryViewNull(arguments)) {
            dismiss();
            return view;
        }
        countryId = BundleUtil.getCountryId(arguments);
        // Any id above 182 becomes -1. The non-invasion branch below dismisses on -1, while
        // un-army invasions go on with it.
        if (countryId > 182) {
            countryId = -1;
        }
        closeDialog.setVisibility(View.VISIBLE);

        // Refuses invasions that have fewer than 10 days left or are not attacks, showing a
        // message before closing; for example, 9 days left is refused.
        if (!isHaveTimeToEspionage(invasionId)) {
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
        // Must be bound before setupOperationTypeSpinner, whose selection listener writes the
        // chosen operation's text into this view.
        message = view.findViewById(R.id.message);

        setupOperationTypeSpinner();

        HighlightController.setImageViewListener(view.findViewById(R.id.resourceGoldIcon),
                FossilBuildingType.GOLD.name(), PlanetType.EARTH, 0);
        // Un-army invasions have no target country, so the title shows the campaign name, the
        // capital and the operation picker are hidden, and only ARMY operations can be sent.
        if (isUnArmy()) {
            titleCountry.setText(" "
                    .concat(GameEngineController.getString(R.string.title_campaign_military_invasion))
                    .concat(" ")
            );
            view.findViewById(R.id.titleDot).setVisibility(View.GONE);
            titleCapital.setVisibility(View.GONE);
            view.findViewById(R.id.operationType).setVisibility(View.GONE);
            currentOperationType = SpyOperationType.ARMY;
        } else {
            if (countryId == -1) {
                dismiss();
                return view;
            }
            // When the player's own country is the invasion target, the operation picker is hidden
            // and the operation is pinned to ARMY.
            if (invasion != null && invasion.getTargetCountryId() == PlayerCountry.getInstance().getId()) {
                view.findViewById(R.id.operationType).setVisibility(View.GONE);
                currentOperationType = SpyOperationType.ARMY;
            }

            titleCountry.setText(" "
                    .concat(GameEngineController.getString(CountryFactory.get(countryId).countryName))
                    .concat(" ")
            );

            titleCapital.setText(" "
                    .concat(GameEngineController.getString(CountryFactory.get(countryId).capital))
                    .concat(" ")
            );
        }

        typeDivision = view.findViewById(R.id.typeDivision);
        // Needs currentSaboteursCount, which is bound above, to show the free spy count.
        updateBaseHireCount();
        OpenSansButton hireButton = view.findViewById(R.id.hireButton);
        // Tapping the free-spy count does the same as the hire button and opens the draft dialog.
        currentSaboteursCount.setOnClickListener(hire);
        hireButton.setOnClickListener(hire);

        adapter = new ResourceCostAdapter();
        costText = view.findViewById(R.id.espionageCost);
        quantity = view.findViewById(R.id.quantity);
        ImageViewTable quantityButton = view.findViewById(R.id.maxQuantity);

        OpenSansTextView constructionAmount = view.findViewById(R.id.constructionAmount);
        OpenSansTextView maintenancePerDay = view.findViewById(R.id.maintetnancePerDay);
        warningLimit = view.findViewById(R.id.warningLimit);

        ((ConstraintLayout.LayoutParams) constructionAmount.getLayoutParams()).horizontalWeight = 6;
        constructionAmount.setTypeface(Typeface.DEFAULT_BOLD);
        maintenancePerDay.setTypeface(Typeface.DEFAULT_BOLD);
        ((ConstraintLayout.LayoutParams) quantity.getLayoutParams()).horizontalWeight = 4;

        buildTitleText = view.findViewById(R.id.buildTitleText);
        buildTitleText.setText(R.string.espionage_btn_title_send);

        // updateTime fills buildText, and updateViews parses that number back out to price gems,
        // so the text must be set before the first quantity change.
        updateTime();

        // Must match the days shown by updateTime. With an invasion, cost uses half the remaining
        // days with integer division, so 15 days left prices 7 days.
        if (invasion != null) {
            adapter.addResource(FossilBuildingType.GOLD, SpiesController.getCostPerSpy(invasion.getDaysLeft() / 2));
        } else {
            adapter.addResource(FossilBuildingType.GOLD, SpiesController.getCostPerSpy(SpiesController.getReportTime(countryId)));
        }

        constructionAmount.setText(String.format("%s:", GameEngineController.getString(R.string.espionage_edit_text_hint_number_spies)));

        warningLimit.setText(
                GameEngineController.getString(R.string.espionage_dialog_not_enough_spies).toLowerCase()
        );

        // The instant path needs an existing, non-annexed target (un-army invasions skip both
        // checks) and a quantity between 1 and the free spies. Otherwise it shows a message or
        // does nothing.
        instantButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View clickedView) {
                // A target that ModelController no longer knows is reported with the
                // annexed-country text.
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
                // A quantity of zero or one above the free spies makes the click do nothing, with
                // no message.
                BigDecimal qNumber = quantity.getTextDecimal();
                if (qNumber.compareTo(BigDecimal.ZERO) > 0) {
                    BigDecimal availablePlayerSpies = ModelController.getPlayer().populationModel.getPopulationSpies().subtract(
                            SpiesController.getWorkingSpies()
                    );
                    if (qNumber.compareTo(availablePlayerSpies) <= 0) {
                        // Pays the costGems last computed by updateViews; the callback builds the
                        // division and completes it at once.
                        GemsInstantController.instantOnGems(costGems, () -> {
                            SpyDivision division = new SpyDivision(
                                    countryId,
                                    invasionId,
                                    qNumber,
                                    1,
                                    invasionId == 0 ? SpiesController.getReportTime(countryId) : 0
                            );
                            SpiesController.sendDivision(division, false, currentOperationType);
                            // Completes the ESPIONAGE military action keyed by this division's
                            // save id, so it does not wait for its days to run out.
                            GemsInstantController.instantBuild(IndustryType.MILITARY_ACTION, MilitaryActionType.ESPIONAGE.name(), division.getIdSave(), false, BigDecimal.ZERO);
                            UpdatesListener.update(MilitaryActionsUpdated.class);
                            // Notifies military-action and attack-dialog listeners before closing
                            // so that open screens can redraw.
                            UpdatesListener.update(AttackDialogUpdated.class);
                            dismiss();
                        });
                    }
                }
            }
        });
        buildButton.setOnClickListener(send);

        EditTextArabicFix.applyArabicNumeralPaddingFix(quantity);

        // Each edit of the count re-runs updateViews, which recomputes gold and gem prices, colors
        // and the main button's role.
        quantity.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateViews();
            }
        });
        quantityButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // Takes the smaller of the spy cap (made positive and floored) and the number of
                // spies the player's gold can pay for.
                BigDecimal maxQ = SpiesController.getMaxSpies().abs().setScale(0, RoundingMode.DOWN);

                BigDecimal maxGoldQ;
                // Guards the division below, since BigDecimal.divide by zero throws; maxQ is
                // non-negative, so a zero gold rate always ends as a quantity of 0.
                if (adapter.getOnlyGold().compareTo(BigDecimal.ZERO) == 0) {
                    maxGoldQ = BigDecimal.ZERO;
                } else {
                    // Floors the gold first, then divides and rounds down. For example, 1050.7
                    // gold at a rate of 100 gives 1050 / 100 = 10.
                    maxGoldQ = ModelController.getPlayer().getResourcesByType(FossilBuildingType.GOLD)
                            .setScale(0, RoundingMode.DOWN)
                            .divide(adapter.getOnlyGold(), 0, RoundingMode.DOWN);
                }
                // Ties also take the gold limit, which is the same number.
                if (maxQ.compareTo(maxGoldQ) >= 0) {
                    maxQ = maxGoldQ;
                }
                quantity.setText(maxQ);
                quantity.setSelection(quantity.length());
                // Shows the total gold rounded up to a whole unit.
                NumberHelp.setRoundText(costText, adapter.getGoldPrice().setScale(0, RoundingMode.UP));
            }
        });

        View numQuantity = view.findViewById(R.id.numQuantity);
        numQuantity.setVisibility(View.VISIBLE);
        numQuantity.setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // Each tap adds ten to whatever the field currently holds.
                quantity.setText(quantity.getTextDecimal().add(BigDecimal.TEN));
            }
        });

        quantity.setDefaultTextOne();

        return view;
    }

    /**
     * Opens the spy draft dialog with the shortfall between the typed quantity and the shown free
     * spies as its position argument.
     */
    private final OnOneClickListener hire = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            SoundEffectsUtils.openingWindow();
            BigDecimal neededQuantity = quantity.getTextDecimal();
            // Strips whitespace, commas and dots from the formatted label before parsing, so
            // "1,250" becomes 1250.
            BigDecimal working = new BigDecimal(currentSaboteursCount.getText().toString()
                    .replaceAll("\\s+", "")
                    .replace(",", "")
                    .replace(".", "")
            );
            // For example, 40 wanted with 25 free gives 15; intValue drops any fraction.
            int result = neededQuantity.subtract(working).intValue();
            InteractiveController.approveAction();
            GameEngineController.onEvent(new PopulationDraftDialog(), new BundleUtil()
                    .position(result)
                    .type(PopulationType.SPIES.name())
                    .noSound()
                    .get());
        }
    };

    /**
     * Main send path: re-checks annexation, then either closes (quantity 0 or less), does nothing
     * (more than the free spies) or sends the division.
     */
    private final OnOneClickListener send = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            AnnexedCountry annexedCountry = ModelController.getAnnexedNull(countryId);
            // Un-army invasions skip the annexation check because they have no country target.
            if (annexedCountry != null && isNotUnArmy()) {
                GameEngineController.onEvent(new EventInfoDialog(), new BundleUtil()
                        .mes(GameEngineController.getString(R.string.news_annexation, annexedCountry.getNameTrans()))
                        .get());
                return;
            }
            BigDecimal neededQuantity = quantity.getTextDecimal();
            // A quantity of zero or less just closes the dialog; the else branch at the end
            // handles it.
            if (neededQuantity.compareTo(BigDecimal.ZERO) > 0) {
                BigDecimal availablePlayerSpies = ModelController.getPlayer().populationModel.getPopulationSpies().subtract(
                        SpiesController.getWorkingSpies()
                );
                if (neededQuantity.compareTo(availablePlayerSpies) <= 0) {
                    // Outside the COAT_AND_DAGGER tutorial, sending goes through buyResourceOnGems
                    // with the adapter's cost; inside it, the division is sent without that step.
                    if (InteractiveController.getTutorialType() != TutorialType.COAT_AND_DAGGER) {
                        GemsInstantController.buyResourceOnGems(adapter, countryId, invasionId, 5, () -> {
                            // If the country was annexed by the time the purchase callback runs,
                            // no division is sent and isDecResources is set to false; the dialog
                            // still closes.
                            if (AnnexationController.isAnnex(countryId) && !isUnArmy()) {
                                GemsInstantController.isDecResources = false;
                            } else {
                                SpyDivision spyDivision = new SpyDivision(
                                        countryId,
                                        invasionId,
                                        neededQuantity,
                                        1,
                                        invasionId == 0 ? SpiesController.getReportTime(countryId) : 0
                                );
                                // The flag is true here, while the instant path passes false.
                                SpiesController.sendDivision(spyDivision, true, currentOperationType);
                            }
                            InteractiveController.approveAction();
                            UpdatesListener.update(MilitaryActionsUpdated.class);
                            dismiss();
                        });
                    } else {
                        SpyDivision spyDivision = new SpyDivision(
                                countryId,
                                invasionId,
                                neededQuantity,
                                1,
                                invasionId == 0 ? SpiesController.getReportTime(countryId) : 0
                        );
                        SpiesController.sendDivision(spyDivision, true, currentOperationType);
                        InteractiveController.approveAction();
                        UpdatesListener.update(MilitaryActionsUpdated.class);
                        dismiss();
                    }
                }
            } else {
                dismiss();
            }
        }
    };

    /**
     * True only for an existing invasion of type INVASION_UN_ARMY; isNotUnArmy is its exact
     * negation.
     */
    private boolean isUnArmy() {
        return invasion != null && invasion.getMilitaryAction() == MilitaryActionType.INVASION_UN_ARMY;
    }

    private void setupOperationTypeSpinner() {
        spinnerRecycler = view.findViewById(R.id.switchOperationType);
        // The spinner is sized from the screen height: 20 percent of it.
        spinnerRecycler.getLayoutParams().width = (int) (DisplayMetricsHelper.getScreenHeight() * 0.2);
        spinnerRecycler.setBackground(GameEngineController.getDrawable(R.drawable.bg_color_beige_all_corners_dark));
        spinnerRecycler.setLowerPosition(true);
        // Runs once after the first layout, then removes itself. The popup keeps the spinner's
        // visible horizontal bounds, while top and bottom are both set to one twentieth of the
        // screen width (96 on a 1920-wide screen).
        spinnerRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                spinnerRecycler.getGlobalVisibleRect(rect);
                rect.top = DisplayMetricsHelper.getScreenWidth() / 20;
                rect.bottom = DisplayMetricsHelper.getScreenWidth() / 20;
                spinnerRecycler.setPopupRect(rect);
                spinnerRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Adapter and listener index the same spyOperationTypes list, so a spinner position maps
        // straight to an operation type.
        SpyOperationSpinnerAdapter adapter = new SpyOperationSpinnerAdapter(
                R.layout.spinner_main_item,
                SpyOperationType.spyOperationTypes
        );
        spinnerRecycler.setAdapter(adapter);
        // The message text is set only from onItemSelected, so it stays as the layout left it
        // until a selection callback fires.
        spinnerRecycler.setSelection(0);
        spinnerRecycler.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerRecycler.setSelection(position);
                currentOperationType = SpyOperationType.spyOperationTypes.get(position);
                ((SpyOperationSpinnerAdapter) spinnerRecycler.getAdapter()).setCurrentTopic(position);
                ((SpyOperationSpinnerAdapter) spinnerRecycler.getAdapter()).notifyDataSetChanged();
                message.setText(currentOperationType.message);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private boolean isNotUnArmy() {
        return invasion == null || invasion.getMilitaryAction() != MilitaryActionType.INVASION_UN_ARMY;
    }

    /**
     * A zero id always passes. Otherwise it fails only if a matching invasion has under 10 days
     * left or getIsAttack() is 0; an id that matches nothing passes.
     */
    private boolean isHaveTimeToEspionage(int invasionId) {
        if (invasionId == 0) {
            return true;
        }

        List<Invasion> invasions = ModelController.getInvasion();
        for (Invasion invasion : invasions) {
            if (invasion.getIdSave() == invasionId && (invasion.getDaysLeft() < 10 || invasion.getIsAttack() == 0)) {
                return false;
            }
        }

        return true;
    }

    /**
     * The null check covers calls that arrive before onCreateView has bound the quantity field.
     */
    private void updateViews() {
        if (quantity != null) {
            BigDecimal countSpy = quantity.getTextDecimal();
            // Sets the spy count on the adapter before any price is read, so getGoldPrice and
            // getCostGems reflect the typed quantity.
            adapter.setCount(countSpy);
            PlayerCountry player = ModelController.getPlayer();

            // The price turns red when the player's gold can't pay for it.
            if (ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.GOLD, adapter.getGoldPrice())) {
                costText.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            } else {
                costText.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            }
            BigDecimal goldPrice = adapter.getGoldPrice().setScale(0, RoundingMode.UP);
            costText.setText(NumberHelp.get(goldPrice));

            // Free spies here means the SPIES resource minus the amounts of all spy divisions, the
            // same figure updateBaseHireCount shows. The label turns red when this is below the
            // integer part of the typed quantity.
            BigDecimal maxQuantity = ModelController.getPlayer().getResourcesByType(PopulationType.SPIES);
            List<SpyDivision> spies = ModelController.getSpies();
            BigDecimal count = BigDecimal.ZERO;
            for (int i = 0; i < spies.size(); i++) {
                count = count.add(spies.get(i).getAmount());
            }

            NumberHelp.get(maxQuantity.subtract(count));
            if ((maxQuantity.subtract(count))
                    .compareTo(BigDecimal.valueOf(quantity.getTextDecimal().intValue())) < 0) {
                currentSaboteursCount.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            } else {
                currentSaboteursCount.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            }

            // Removes the space and unit text that updateTime appended, leaving the day count to
            // parse. Text that still isn't a plain number falls into the catch and prices gems at
            // 0.
            String dayText = buildText.getText().toString().replace(" " + GameEngineController.getString(R.string.dialog_construction_time_value), "");
            try {
                costGems = adapter.getCostGems(new BigDecimal(dayText));
            } catch (NumberFormatException numberFormatException) {
                KievanLog.error("SpyDialog: " + numberFormatException.getMessage());
                numberFormatException.printStackTrace();
                costGems = BigDecimal.ZERO;
            }
            NumberHelp.setWithRightSpace(instantText, costGems);

            // The button state below uses population spies minus working spies, the same test the
            // send and instant paths make.
            BigDecimal availablePlayerSpies = player.populationModel.getPopulationSpies().subtract(
                    SpiesController.getWorkingSpies()
            );
            // Three states follow. Over the free spies, the main button switches to hire and the
            // time and warning change; at zero, send is disabled; otherwise it sends.
            if (quantity.getTextDecimal().compareTo(availablePlayerSpies) > 0) {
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
                instantButton.setEnabled(true);
                instantButton.setBackground(GameEngineController.getDrawable(R.drawable.ic_bn_standard_orange));
                showWarning(false);
            }

            // Backgrounds are applied last, so they override those set above; a zero count greys
            // out both buttons.
            if (countSpy.compareTo(BigDecimal.ZERO) == 0) {
                buildButton.setBackground(GameEngineController.getDrawable(R.drawable.ic_bn_standard_orange_disabled));
                instantButton.setBackground(GameEngineController.getDrawable(R.drawable.ic_bn_standard_orange_disabled));
            } else {
                buildButton.setBackground(GameEngineController.getDrawable(R.drawable.ic_bn_standard_green));
                if (quantity.getTextDecimal().compareTo(availablePlayerSpies) > 0) {
                    instantButton.setBackground(GameEngineController.getDrawable(R.drawable.ic_bn_standard_orange_disabled));
                } else {
                    instantButton.setBackground(GameEngineController.getDrawable(R.drawable.ic_bn_standard_orange));
                }
            }
        }
    }

    /**
     * Toggles the over-limit look: red division label, separator and warning shown, or white label
     * with both hidden.
     */
    private void showWarning(boolean overLimit) {
        if (overLimit) {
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
     * Shows the SPIES resource minus every spy division's amount, with no floor at zero.
     */
    public void updateBaseHireCount() {
        BigDecimal maxQuantity = ModelController.getPlayer().getResourcesByType(PopulationType.SPIES);
        List<SpyDivision> spies = ModelController.getSpies();
        BigDecimal count = BigDecimal.ZERO;
        for (int i = 0; i < spies.size(); i++) {
            count = count.add(spies.get(i).getAmount());
        }
        currentSaboteursCount.setText(NumberHelp.get(maxQuantity.subtract(count)));
    }


    /**
     * Invasions show half the days left, using integer division, so 15 left shows 7; otherwise the
     * country's report time is shown. The bigResearchUpdated and onCreateView pricing use the same
     * numbers.
     */
    public void updateTime() {
        if (invasion == null) {
            int count = SpiesController.getReportTime(countryId);
            NumberHelp.setIfChanged(
                    buildText,
                    NumberHelp.numberInstance()
                            .format(count)
                            .concat(" " + GameEngineController.getString(R.string.dialog_construction_time_value))
            );

        } else {
            NumberHelp.setIfChanged(
                    buildText,
                    NumberHelp.numberInstance()
                            .format(invasion.getDaysLeft() / 2)
                            .concat(" " + GameEngineController.getString(R.string.dialog_construction_time_value))
            );
        }
    }

    @Override
    public void onDayChanged(Date date) {
        // Skips updates while the fragment is detached, then posts them to the UI thread.
        if (getActivity() != null && isAdded()) {
            GameEngineController.runOnUiThread(() -> {
                // updateTime must come before updateViews, because updateViews parses buildText
                // for the gem price.
                updateTime();
                updateViews();
                updateBaseHireCount();
            });
        }
    }

    @Override
    public void populationAndPowerChanged() {
        // Reuses the daily refresh; the date argument is not read.
        onDayChanged(null);
    }

    @Override
    public void countryDeleted(int countryId) {
        // Closes only when the deleted country is this dialog's target.
        if (this.countryId == countryId) {
            dismiss();
        }
    }

    @Override
    public void bigResearchUpdated(BigResearchType type) {
        // Only these two research types rebuild the gold cost, the same way onCreateView sets it
        // up; any other type leaves the dialog unchanged.
        switch (type) {
            case MILITARY_FOUR_SET_NAVIGATION_DEVICES:
            case MILITARY_FOUR_SUPERSONIC_CRUISE_MISSILES:
                adapter.removeAllResources();
                if (invasion != null) {
                    adapter.addResource(FossilBuildingType.GOLD, SpiesController.getCostPerSpy(invasion.getDaysLeft() / 2));
                } else {
                    adapter.addResource(FossilBuildingType.GOLD, SpiesController.getCostPerSpy(SpiesController.getReportTime(countryId)));
                }
                // The adapter is rebuilt on the calling thread, and the views are then refreshed
                // on the UI thread.
                GameEngineController.runOnUiThread(this::updateViews);
        }
    }
}
