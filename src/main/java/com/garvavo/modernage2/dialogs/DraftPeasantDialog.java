/*
 * Lets the player hire units of one army type, either as mercenaries paid in gold or as drafted
 * peasants paid with the type's build cost and warriors. onCreateView reads the type and mercenary
 * flag from the arguments, builds the views and fills a ResourceCostAdapter. Every edit of the
 * quantity field reruns updateViews, which recomputes the cost list, the unit limit, the warriors
 * needed, the daily maintenance, the build time and the gem price. The hire buttons go through
 * onTouchButton, which checks warriors, income and the unit limit before paying and calling
 * applyDraft. updateViews sets countMaintenance and costGems, which onTouchButton later reads, and
 * onDayChanged rebuilds the cost list when the embargo state changes.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.DraftController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SellOutInfoController;
import com.garvavo.modernage2.controllers.TributeController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.factories.ArmyUnitFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

public class DraftPeasantDialog extends BaseDialog implements OnDayChanged {

    /**
     * Unit type parsed from the arguments; when it cannot be parsed the dialog closes before any
     * view is built.
     */
    private ArmyUnitType type;

    /**
     * True for a gold-paid mercenary hire: the warriors row is hidden, the two-button layout is
     * used, and no build time or gem price is computed.
     */
    private boolean isMercenaries;

    /**
     * Building whose capacity sets the unit limit shown in updateViews.
     */
    private BuildingType buildType;

    /**
     * Warriors the player has now; it is reread in updateViews and onTouchButton rather than
     * trusted from dialog creation.
     */
    private BigDecimal countPeople;

    /**
     * Daily income, compared against countMaintenance to colour the maintenance row and to block
     * the hire.
     */
    private BigDecimal budgetGrowth = BigDecimal.ZERO;

    /**
     * Maintenance per day for the quantity currently typed; written by updateViews and read by
     * onTouchButton.
     */
    private BigDecimal countMaintenance = BigDecimal.ZERO;

    /**
     * Gem price for instant completion; it is assigned only in the non-mercenary branch of
     * updateViews.
     */
    private BigDecimal costGems;

    /**
     * Typed reference to the same adapter object stored in the base class field.
     */
    private ResourceCostAdapter adapter;

    private OpenSansEditText quantity;

    private OpenSansTextView draftLimit;

    private OpenSansTextView draftCountPeople;

    private OpenSansTextView draftStringPeople;

    private OpenSansTextView stringPerDay;

    private OpenSansTextView countPerDay;

    private OpenSansTextView stringLimitTitle;

    private OpenSansTextView stringDescribeEmbargo;

    private View spoilerClick;

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The boolean argument selects mercenary mode, and it must be read before create because
        // getWidth and getHeight depend on it.
        isMercenaries = BundleUtil.isBool(arguments);

        // An unknown type string yields null, so the dialog dismisses itself and returns no view.
        type = ArmyUnitType.fromString(BundleUtil.getType(arguments));
        if (type == null) {
            dismiss();
            return null;
        }

        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(getWidth(), getHeight()), R.layout.dialog_draft_peasant);
        closeDialog.setVisibility(View.VISIBLE);

        buildType = type.buildingType;

        OpenSansTextView draftInfo = view.findViewById(R.id.draftInfo);
        draftInfo.setText(type.info);

        ImageView typeDraftImage = view.findViewById(R.id.typeDraftImage);
        typeDraftImage.setImageResource(type.icon);

        ImageView draftLimitIcon = view.findViewById(R.id.draftLimitIcon);
        draftLimitIcon.setImageResource(type.recruitingIcon);

        OpenSansTextView typeName = view.findViewById(R.id.typeName);
        typeName.setText(type.title);
        draftStringPeople = view.findViewById(R.id.draftTitlePeople);
        stringPerDay = view.findViewById(R.id.costTitle);
        stringPerDay.setText(R.string.desertion_content_per_day);
        stringPerDay.setColon();
        countPerDay = view.findViewById(R.id.costCount);
        stringLimitTitle = view.findViewById(R.id.draftLimitTitle);

        buildTitleText.setText(R.string.hire);

        // Strength of a single unit of this type for the player.
        NumberHelp.setRoundText(view.findViewById(R.id.viewConst1).findViewById(R.id.strengthAndHealth)
                .findViewById(R.id.draftUnitPower), ModelController.getPlayer().getAllUnit().getStrengthOne(type, true));
        // Health of one unit, which depends on the player id.
        NumberHelp.setRoundText(view.findViewById(R.id.viewConst1).findViewById(R.id.strengthAndHealth)
                .findViewById(R.id.draftHealPower), BigDecimal.valueOf(type.getHealth(ModelController.getPlayer().getId())));

        // Both values are read when the dialog opens. countPeople is read again in updateViews and
        // onTouchButton, so the red warning and the warriors check use the current count.
        budgetGrowth = PlayerCountry.getIncomePerDay();
        countPeople = ModelController.getPlayer().getResourcesByType(PopulationType.WARRIORS);
        view.findViewById(R.id.viewConst1).findViewById(R.id.strengthAndHealth).setVisibility(View.VISIBLE);

        // Mercenaries need no warriors, so the population group is hidden; a draft instead gets a
        // button that opens PopulationDraftDialog.
        if (isMercenaries) {
            draftStringPeople.setVisibility(View.GONE);
            view.findViewById(R.id.peopleGroup).setVisibility(View.GONE);
            view.findViewById(R.id.buttonsTwoLayout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.buttonsLayout).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.draftCountPeopleButton).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    PopulationDraftDialog dialog = new PopulationDraftDialog();
                    // The position argument is getDifferentPeople(warriors owned, warriors per
                    // unit × quantity): with 50 warriors, 2 per unit and quantity 40 it is 80
                    // needed, a 30 shortfall, so 30 is passed.
                    GameEngineController.onEvent(dialog,
                            new BundleUtil()
                                    .type(PopulationType.WARRIORS.name())
                                    .position(getDifferentPeople(countPeople,
                                            adapter.getResource(PopulationType.WARRIORS.name()).multiply(quantity.getTextDecimal())))
                                    .get()
                    );
                }
            });
        }

        // The adapter is stored in the base class field so the base dialog uses the same instance,
        // then cast back here for typed calls.
        super.adapter = new ResourceCostAdapter(1);
        adapter = (ResourceCostAdapter) super.adapter;
        adapter.setHidePopulationForMilitary(true);

        stringDescribeEmbargo = view.findViewById(R.id.draftInfoEmbargo);
        // Cost multiplier defaults to 1; under an army-build embargo setupEmbargo shows the notice
        // and returns 1.5.
        double coeff = 1;
        if (MeetingsController.getEmbargoArmyBuild(ModelController.getPlayer().getId())) {
            coeff = setupEmbargo();
        }

        // recyclerView has to be assigned before setAdapterResources, which hides it for
        // infantrymen.
        recyclerView = view.findViewById(R.id.emptyRecView);
        recyclerView.setItemAnimator(null);

        draftLimit = view.findViewById(R.id.draftLimit);
        draftCountPeople = view.findViewById(R.id.draftCountPeople);
        quantity = view.findViewById(R.id.quantity);

        setAdapterResources(coeff);

        adapter.setElementsUIType(true);
        // Columns are the item count minus one, capped at 3: 3 items give 2 columns, 6 items give
        // 3.
        int spanCount = adapter.getItemCount() - 1 < 3 ? adapter.getItemCount() - 1 : 3;
        adapter.setRecyclerView(recyclerView, spanCount, ResourceCostAdapter.LayoutMode.HORIZONTAL_GRID_3);

        EditTextArabicFix.applyArabicNumeralPaddingFix(quantity);
        // Each text change recomputes every derived value through updateViews.
        quantity.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                updateViews();
            }
        });

        // Set after the listener is attached, so if it changes the text, updateViews runs for the
        // starting value and fills countMaintenance and costGems before any button is pressed.
        quantity.setDefaultTextOne();
        // Fills in the largest quantity allowed by resources, the unit limit and income, then
        // moves the cursor to the end.
        view.findViewById(R.id.maxQuantity).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                quantity.setText(getMaxCountUnit());
                quantity.setSelection(quantity.length());
            }
        });

        ImageViewTable numQuantity = view.findViewById(R.id.numQuantity);
        numQuantity.setVisibility(View.VISIBLE);
        numQuantity.setImageResource(R.drawable.ic_dialog_plus_hundred);
        // Adds 100 to whatever quantity is typed; the text change then reruns updateViews.
        numQuantity.setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                quantity.setText(quantity.getTextDecimal().add(BigDecimal.valueOf(100)));
            }
        });

        // One listener is shared by the build, instant and yes buttons; the instant path is chosen
        // by comparing the clicked view with instantButton.
        OnOneClickListener onOneClickListener = new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                globalClick();
                onTouchButton(quantity.getTextDecimal(), v.equals(instantButton));
            }
        };

        buildButton.setOnClickListener(onOneClickListener);
        instantButton.setOnClickListener(onOneClickListener);
        yesButton.setOnClickListener(onOneClickListener);

        // The limit icon, value and title all open the build menu on tab 1 with this unit's
        // industry highlighted, so the player can raise the limit.
        draftLimitIcon.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                HighlightController.setIsMission(false);
                HighlightController.setHighlightType(IndustryType.getArmyUnit(type.name()));
                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(1).get());
            }
        });

        draftLimit.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                HighlightController.setIsMission(false);
                HighlightController.setHighlightType(IndustryType.getArmyUnit(type.name()));
                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(1).get());
            }
        });

        stringLimitTitle.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                HighlightController.setIsMission(false);
                HighlightController.setHighlightType(IndustryType.getArmyUnit(type.name()));
                GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(1).get());
            }
        });
        noButton.setFocusableInTouchMode(false);

        // The overlay is shown only while the soft keyboard is open; touching it, the scroll view
        // or the list hides the keyboard.
        spoilerClick = view.findViewById(R.id.spoilerClick);
        spoilerClick.setOnClickListener(null);
        spoilerClick.setVisibility(View.GONE);
        KeyboardVisibilityEvent.setEventListener(
                getActivity(), getViewLifecycleOwner(),
                isOpen -> {
                    if (isOpen) {
                        spoilerClick.setVisibility(View.VISIBLE);
                    } else {
                        spoilerClick.setVisibility(View.GONE);
                    }
                });


        hideTextSelectHandle(quantity);
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.spoilerClick));
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.scrollDraftPeasant));
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.emptyRecView));


        attachViewTreeObserverToDialog(20, 0.9, R.id.draftPeasantLayout);

        return view;
    }

    /**
     * Height fraction of the screen: mercenaries use 0.7 on cube displays or when the resource
     * vector exceeds 1, otherwise 0.82; drafts use 0.87.
     */
    private float getHeight() {
        if (isMercenaries) {
            return DisplayMetricsHelper.isCubeDisplay() || GameEngineController.getResourceVector() > 1 ? 0.7f : 0.82f;
        } else {
            return 0.87f;
        }
    }

    /**
     * Width fraction: 0.50 for mercenaries, 0.55 for drafts.
     */
    private float getWidth() {
        return isMercenaries ? 0.50f : 0.55f;
    }

    @Override
    protected void playSoundOnCreateNotComingBack() {
        SoundEffectsUtils.openingWindow();
    }

    // Shows the embargo notice and returns the cost multiplier applied under embargo
    private double setupEmbargo() {
        stringDescribeEmbargo.setVisibility(View.VISIBLE);
        // The text ends in " $" so the final character can be replaced by the info icon; the span
        // covers exactly that last character.
        String describeEmbargo = GameEngineController.getString(R.string.production_low_embargo).concat(" $");
        SpannableString spannableString = new SpannableString(describeEmbargo);
        spannableString.setSpan(
                new ImageSpan(
                        GameEngineController.getContext(),
                        R.drawable.ic_button_info,
                        ImageSpan.ALIGN_BASELINE
                ),
                describeEmbargo.length() - 1,
                describeEmbargo.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        stringDescribeEmbargo.setText(spannableString);
        // Tapping the notice opens the meetings menu on tab 0 with the embargo mission
        // highlighted.
        stringDescribeEmbargo.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                HighlightController.setHighlightType(MissionType.EMBARGO_BUILD_ARMY);
                GameEngineController.onEvent(
                        new MenuMeetingDialog(),
                        new BundleUtil().tab(0).get()
                );
            }
        });
        return 1.5;
    }

    /**
     * Mercenaries cost only gold, the mercenary gold cost per unit times coeff, for example 200 ×
     * 1.5 = 300 under embargo. Drafts use the type's full build cost at multiplier 1.0, so the
     * embargo coeff does not change them here.
     */
    private void setAdapterResources(double coeff) {
        if (isMercenaries) {
            adapter.addResource(
                    FossilBuildingType.GOLD,
                    ((double) type.getMercenaryGoldCost() * coeff)
            );
            setTextYesNoButton(R.string.hire);
        } else {
            adapter.addResource(
                    ArmyUnitFactory.costBuild(type),
                    1.0
            );
            // Infantrymen hide the cost list entirely.
            if (type == ArmyUnitType.INFANTRYMAN) {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Recomputes all displayed values for the typed quantity; it is the only place that sets
     * countMaintenance and costGems.
     */
    private void updateViews() {
        BigDecimal currentNumber = quantity.getTextDecimal();
        adapter.setCount(currentNumber);

        BigDecimal maxPeopleForBuild = ModelController.getPlayer().getBuilding().getMaxPeopleForBuild(buildType);
        BigDecimal stillAllowed = new BigDecimal(ModelController.getPlayer().getArmyUnitMaxAllowedByType(type, true));
        // Shown as used / maximum, where used = maximum − still allowed + typed quantity: maximum
        // 100, still allowed 30 and quantity 10 give "80 / 100".
        String used = NumberHelp.get(maxPeopleForBuild.subtract(stillAllowed).add(currentNumber)) + " / " + NumberHelp.get(maxPeopleForBuild);
        draftLimit.setText(used);
        // Red once the typed quantity exceeds what is still allowed, for example 31 against 30.
        if (currentNumber.compareTo(stillAllowed) > 0) {
            draftLimit.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            stringLimitTitle.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        } else {
            draftLimit.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            stringLimitTitle.setTextColor(GameEngineController.getColor(R.color.color_text_default));
        }

        // Warriors needed are the per-unit warriors cost times the quantity, shown in red after
        // the current stock; Html.fromHtml renders the font tag.
        BigDecimal resNeed = adapter.getResource(PopulationType.WARRIORS.name())
                .multiply(currentNumber);
        String resourceWasted = "(<font color='#B92828'>-" +
                NumberHelp.get(resNeed) + "</font>)";
        String warriorsText = NumberHelp.get(ModelController.getPlayer().getResourcesByType(PopulationType.WARRIORS)) + resourceWasted;

        draftCountPeople.setText(Html.fromHtml(warriorsText));
        // The red check compares against the current warriors count.
        countPeople = ModelController.getPlayer().getResourcesByType(PopulationType.WARRIORS);
        // Red when the warriors needed exceed the freshly read stock.
        if (adapter.getResource(PopulationType.WARRIORS.name()).multiply(currentNumber).compareTo(countPeople) > 0) {
            draftCountPeople.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            draftStringPeople.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        } else {
            draftCountPeople.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            draftStringPeople.setTextColor(GameEngineController.getColor(R.color.color_text_default));
        }

        // Maintenance is the per-unit cost times the quantity; 0.5 × 40 = 20 against an income of
        // 15 turns the row red.
        countMaintenance = BigDecimal.valueOf(type.getMaintenanceCost()).multiply(currentNumber);
        countPerDay.setText(NumberHelp.numberLocal(NumberHelp.getSmallerRound((countMaintenance.stripTrailingZeros()))));
        if (budgetGrowth.compareTo(countMaintenance) < 0) {
            countPerDay.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            stringPerDay.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        } else {
            countPerDay.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            stringPerDay.setTextColor(GameEngineController.getColor(R.color.color_text_default));
        }

        if (!isMercenaries) {
            // Build time covers the whole batch; a positive quantity whose time comes out under
            // one day is shown as one day, and that rounded time sets the gem price.
            BigDecimal buildTime = DraftController.calculateDays(type, currentNumber.toBigInteger());
            if (currentNumber.compareTo(BigDecimal.ZERO) > 0 && buildTime.compareTo(BigDecimal.ONE) < 0) {
                buildTime = BigDecimal.ONE;
            }
            buildText.setText(String.format("%s %s", NumberHelp.get(buildTime), GameEngineController.getString(R.string.dialog_construction_time_value)));
            costGems = adapter.getPriceCostGems(buildTime, false);
            NumberHelp.setWithRightSpace(instantText, costGems);
        }
    }

    /**
     * Returns the smallest of three caps: what the resources can buy, the units still allowed, and
     * income divided by per-unit maintenance, rounded down. With 500 affordable, 120 allowed and
     * income 300 at maintenance 4, the caps are 500, 120 and 75, so the result is 75. It also
     * refreshes budgetGrowth.
     */
    private BigDecimal getMaxCountUnit() {
        BigDecimal maxCount = adapter.maxAmountCount();
        budgetGrowth = PlayerCountry.getIncomePerDay();

        if (maxCount.compareTo(
                new BigDecimal(
                        ModelController.getPlayer().getArmyUnitMaxAllowedByType(
                                type, true)))
                > 0) {
            maxCount = new BigDecimal(ModelController.getPlayer().getArmyUnitMaxAllowedByType(type, true));
        }

        return maxCount.compareTo(
                budgetGrowth
                        .divide(
                                BigDecimal.valueOf(type.getMaintenanceCost()),
                                0,
                                RoundingMode.DOWN
                        )
        ) > 0 ?
                budgetGrowth
                        .divide(
                                BigDecimal.valueOf(type.getMaintenanceCost()),
                                0,
                                RoundingMode.DOWN
                        ) : maxCount;
    }

    /**
     * Truncates have − need to an int; a surplus returns 1, a shortfall returns its size and an
     * exact match returns 0. Have 50 and need 80 give 30; have 90 and need 80 give 1.
     */
    private int getDifferentPeople(BigDecimal have, BigDecimal need) {
        int result = have.subtract(need).intValue();
        if (result > 0) {
            return 1;
        } else {
            return -result;
        }
    }

    /**
     * Runs its checks in order and stops at the first failure: warriors, then income against
     * maintenance, then the unit limit. Only then does it pay and apply the hire. The warriors
     * check takes the per-unit cost from ArmyUnitFactory.costBuild, not from the adapter, and is
     * skipped for mercenaries.
     */
    private void onTouchButton(BigDecimal currentNumber, boolean instantButton) {
        budgetGrowth = PlayerCountry.getIncomePerDay();
        countPeople = ModelController.getPlayer().getResourcesByType(PopulationType.WARRIORS);
        BigDecimal warriorsRequired = ArmyUnitFactory.costBuild(type).getCost(PopulationType.WARRIORS).multiply(currentNumber);
        if (!isMercenaries && warriorsRequired.compareTo(countPeople) > 0) {
            // Highlights the population area in the activity's content view and leaves this dialog
            // open.
            HighlightController.highlightView(((ViewGroup) ((BaseActivity) GameEngineController.getContext()).findViewById(android.R.id.content)), R.id.peopleBackground);
            return;
        }

        // countMaintenance is the value from the last updateViews, compared against freshly read
        // income.
        if (budgetGrowth.compareTo(countMaintenance) < 0) {
            BasePersonageDialog dialog = new BasePersonageDialog();
            GameEngineController.onEvent(dialog, new BundleUtil()
                    .bool(true)
                    .res(PersonageRacesType.getMilitary())
                    .mes(R.string.dialog_negative_budget_growth)
                    .get());
            return;
        }

        // The limit is read here with the false flag, while updateViews and getMaxCountUnit use
        // true.
        if (currentNumber.toBigInteger().compareTo(
                ModelController.getPlayer().getArmyUnitMaxAllowedByType(type, false)
        ) > 0) {
            // The message dialog's confirm action opens the build menu on tab 1 with this unit
            // highlighted, and this dialog closes.
            Bundle bundle = new BundleUtil()
                    .bool(false)
                    .res(PersonageRacesType.getMilitary())
                    .mes(R.string.exceeds_max_limit)
                    .no(R.string.war_end_dialog_btn_title_dismiss)
                    .yes(R.string.not_enough_limit)
                    .mesTwo(type.info)
                    .width(360)
                    .height(200)
                    .confirm(StorageListener.put(() -> {
                        HighlightController.setIsMission(false);
                        HighlightController.setHighlightType(IndustryType.getArmyUnit(type.name()));
                        GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil().tab(1).get());
                    }))
                    .get();
            bundle.putBoolean("dimens_in_dp", true);
            BasePersonageDialog dialog = new BasePersonageDialog();
            GameEngineController.onEvent(dialog, bundle);

            OnOneClickListener.resetGlobalClick();
            dismiss();
            return;
        }

        // A zero quantity just closes the dialog with the close sound.
        if (!currentNumber.equals(BigDecimal.ZERO))
            if (instantButton) {
                // The instant path pays costGems first, then buys only the warriors for the typed
                // quantity, and applies the hire only after both steps succeed.
                GemsInstantController.instantOnGems(costGems, () -> {
                    ResourceCostAdapter adapterWarr = new ResourceCostAdapter(quantity.getTextDecimal());
                    adapterWarr.addResource(PopulationType.WARRIORS, adapter.getResource(PopulationType.WARRIORS.name()));
                    GemsInstantController.buyResourceOnGems(adapterWarr, () -> {
                        applyDraft(instantButton);
                        OnOneClickListener.resetGlobalClick();
                        dismiss();
                    });
                });
            } else {
                // The normal path hands the whole adapter cost to buyResourceOnGems and applies
                // the hire from its callback.
                GemsInstantController.buyResourceOnGems(
                        adapter,
                        () -> {
                            applyDraft(instantButton);
                            OnOneClickListener.resetGlobalClick();
                            dismiss();
                        }
                );
            }
        else {
            dismissWithCloseWindowSound();
        }
    }

    /**
     * Sea units need sea access; without it, GemsInstantController.isDecResources is set to false
     * and no units are added.
     */
    private void applyDraft(boolean instantButton) {
        if (ArmyUnitType.sea.contains(type)) {
            if (!ModelController.getPlayer().isSeaAccess()) {
                GemsInstantController.isDecResources = false;
                return;
            }
        }

        SoundEffectsUtils.unitHire();
        // Mercenary and instant hires add units at once, recompute budget growth and notify
        // OnDayChanged listeners; ordinary drafts are queued in DraftController instead.
        if (isMercenaries || instantButton) {
            ModelController.getPlayer().getAllUnit().addPlayerAmount(type, quantity.getTextDecimal());
            TributeController.updateBudgetGrowth();
            UpdatesListener.update(OnDayChanged.class, null);
            SellOutInfoController.showSubscriptionGoldDialogLoosinAllMoney();
        } else {
            DraftController.addToQueue(type, quantity.getTextDecimal());
        }
    }

    /**
     * Runs on the UI thread and compares the notice's visibility with the current embargo state.
     * When the embargo is lifted, the cost list is rebuilt with coeff 1; when one is imposed, the
     * notice is shown and the list is rebuilt with 1.5; otherwise nothing changes.
     */
    @Override
    public void onDayChanged(Date date) {
        GameEngineController.runOnUiThread(() -> {
            if (stringDescribeEmbargo.getVisibility() == View.VISIBLE &&
                    !MeetingsController.getEmbargoArmyBuild(ModelController.getPlayer().getId())) {
                stringDescribeEmbargo.setVisibility(View.GONE);
                setupResourcesUpdateViews(1);
            } else if (stringDescribeEmbargo.getVisibility() == View.GONE &&
                    MeetingsController.getEmbargoArmyBuild(ModelController.getPlayer().getId())) {
                double coeff = setupEmbargo();
                setupResourcesUpdateViews(coeff);
            }
        });
    }

    /**
     * Clearing first keeps the rebuilt list from stacking new entries on the old ones; updateViews
     * then recomputes the totals for the typed quantity.
     */
    private void setupResourcesUpdateViews(double coeff) {
        adapter.removeAllResources();
        setAdapterResources(coeff);
        updateViews();
    }

}
