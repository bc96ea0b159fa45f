/*
 * Lets the player order a chosen count of one building type, taken from the dialog arguments,
 * either queued for construction or finished at once for gems. The quantity field drives the
 * dialog. Each edit clamps the count for capped types, passes it to the cost adapter and calls
 * updateViews. updateViews recomputes the energy draw, the electricity warning, the days needed
 * and the gem price. The build button pays the adapter's resource costs, with shortfalls bought
 * through gems, and queues the buildings. The instant button pays the gem price for daysNeeded and
 * builds immediately. Day changes re-run updateViews on the UI thread, so the prices follow the
 * game clock.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.BuildingController;
import com.garvavo.modernage2.controllers.ElectricityController;
import com.garvavo.modernage2.controllers.FossilResourcesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.MenuProgressController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.ReligionController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.controllers.TributeController;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.BuildingFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

public class DraftBuildConstructionDialog extends BaseDialog implements OnDayChanged {

    private BuildingType type;
    private OpenSansEditText quantity;
    /**
     * Written only by updateViews and read by the instant button to price gems, so it stays null
     * until updateViews has run at least once.
     */
    private BigDecimal daysNeeded;
    private ResourceCostAdapter adapter;
    private OpenSansTextView stringEnergyText;
    private OpenSansTextView stringEnergyCount;
    private ImageView energyInfoIcon;
    private View spoilerClick;

    /**
     * Energy cost of a single building, taken from the same cost object the adapter was seeded
     * with; updateViews multiplies it by the entered count.
     */
    private double electricityConsumptionDefault;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = BuildingType.fromString(BundleUtil.getType(arguments));
        // An unknown type string closes the dialog before any view or field is set up, which is
        // why onDayChanged later checks quantity for null.
        if (type == null) {
            dismiss();
            return null;
        }
        // The background height depends on the electricity balance (see getDialogHeight), so the
        // warning state at opening affects the layout.
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.5F, getDialogHeight()), R.layout.dialog_draft_build_construction);
        closeDialog.setVisibility(View.VISIBLE);
        makeLowerCloseButton();
        ImageView buildingImage = view.findViewById(R.id.typeDraftImage);
        buildingImage.setImageResource(type.bigIcon);

        OpenSansTextView titleBuilding = view.findViewById(R.id.typeName);
        titleBuilding.setText(type.title);

        OpenSansTextView message = view.findViewById(R.id.draftTooltip);
        message.setText(StringsFactory.getConstructionInfoMessage(type));

        ImageViewTable maxQuantity = view.findViewById(R.id.maxQuantity);
        ImageViewTable numQuantity = view.findViewById(R.id.numQuantity);
        quantity = view.findViewById(R.id.quantity);
        EditTextArabicFix.applyArabicNumeralPaddingFix(quantity);
        quantity.setTransformationMethod(null);

        stringEnergyText = view.findViewById(R.id.stringEnergyText);
        stringEnergyCount = view.findViewById(R.id.stringEnergyCount);
        energyInfoIcon = view.findViewById(R.id.stringEnergyInfoIcon);

        // The adapter starts at a count of one, seeded with one building's cost and the religion
        // construction-cost value; setCount later scales it to the entered quantity.
        adapter = new ResourceCostAdapter(1);
        adapter.setElementsUIType(true);
        adapter.addResource(BuildingFactory.costBuild(type), ReligionController.getConstructionCost());
        electricityConsumptionDefault = BuildingFactory.costBuild(type).getEnergy();
        recyclerView = view.findViewById(R.id.resourceRecView);
        adapter.setRecyclerView(recyclerView, true);
        recyclerView.setItemAnimator(null);

        instantButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                OnOneClickListener.globalDelayedReset(250);

                // A shipyard without sea access just closes the dialog, spending nothing.
                if(type == BuildingType.SHIPYARD && !ModelController.getPlayer().isSeaAccess()){
                    dismiss();
                    return;
                }

                final BigDecimal quantity = DraftBuildConstructionDialog.this.quantity.getTextDecimal();
                // A zero or empty quantity makes the click do nothing and leaves the dialog open.
                if (quantity.compareTo(BigDecimal.ZERO) > 0) {
                    GemsInstantController.instantOnGems(adapter.getCostGems(daysNeeded), () -> {
                        // Sea access is checked again inside the payment callback; if it fails
                        // there, the building step is replaced by clearing
                        // GemsInstantController.isDecResources.
                        if(type == BuildingType.SHIPYARD && !ModelController.getPlayer().isSeaAccess()){
                            GemsInstantController.isDecResources = false;
                        } else {
                            SoundEffectsUtils.buildingCompleted();
                            BuildingController.buildBuilding(type, quantity.longValue());
                        }

                        // These refreshes run whether or not anything was built, after the gem
                        // payment callback fires.
                        ElectricityController.getElectricityDifference(true);
                        FossilResourcesController.recalculateBonus();
                        TributeController.updateBudgetGrowth();
                        GameEngineController.getBase().playerBudgetUpdated();

                        DraftBuildConstructionDialog.this.dismiss();
                    });
                }
            }
        });

        buildButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                OnOneClickListener.globalDelayedReset(250);

                if(type == BuildingType.SHIPYARD && !ModelController.getPlayer().isSeaAccess()){
                    dismiss();
                    return;
                }

                final BigDecimal quantity = DraftBuildConstructionDialog.this.quantity.getTextDecimal();
                if (quantity.compareTo(BigDecimal.ZERO) > 0) {
                    // The adapter holds the costs already scaled to the entered count, so the
                    // payment covers the whole order.
                    GemsInstantController.buyResourceOnGems(adapter, () -> {
                        if(type == BuildingType.SHIPYARD && !ModelController.getPlayer().isSeaAccess()){
                            GemsInstantController.isDecResources = false;
                        } else {
                            SoundEffectsUtils.beginBuilding();
                            BuildingController.addBuildingToQueue(type, quantity);
                            // The day count is truncated to an int for the army build tab's
                            // progress entry.
                            MenuProgressController.update(MenuProgressType.TAB_ARMY_BUILD, BuildingController.calculateDays(type, quantity).intValue());

                            ElectricityController.getFakeElectricityDifference();
                        }
                        DraftBuildConstructionDialog.this.dismiss();
                    });
                }
            }
        });

        quantity.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                BigDecimal amount = quantity.getTextDecimal();
                // Only these three types have a per-player cap. Setting clamped text re-enters
                // this listener with a value that no longer exceeds the cap, so the recursion
                // stops after one round. For example, with a cap of 3, typing 7 rewrites the field
                // to 3 and prices three buildings.
                if (type.equals(BuildingType.FORGE)
                        || type == BuildingType.TRAINING_COMPLEX || type == BuildingType.SUPPLY_WAREHOUSE) {
                    BigDecimal compareCount = new BigDecimal(String.valueOf(ModelController.getPlayer().getMaxAvailableByType(type)));
                    if (amount.compareTo(compareCount) > 0) {
                        quantity.setText(NumberHelp.get(compareCount));
                        amount = compareCount;
                    }
                }
                adapter.setCount(amount);
                updateViews();
            }
        });

        maxQuantity.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // Both branches fill the field with the adapter's maximum count. For capped types,
                // the text listener then clamps it to the player's limit.
                if (type != BuildingType.FORGE && type != BuildingType.TRAINING_COMPLEX && type != BuildingType.SUPPLY_WAREHOUSE
                        || adapter.maxAmountCount().compareTo(new BigDecimal(99)) <= 0) {
                    quantity.setText(adapter.maxAmountCount());
                } else {
                    quantity.setText(adapter.maxAmountCount());
                }
                // The caret moves to the end so further typing appends to the new number.
                quantity.setSelection(quantity.length());
            }
        });

        numQuantity.setVisibility(View.VISIBLE);
        numQuantity.setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();

                // Each tap adds ten to the current value, for example 5 becomes 15, and the text
                // listener then clamps and reprices.
                quantity.setText(quantity.getTextDecimal().add(BigDecimal.TEN));
            }
        });

        // The text listener is attached before this line, so any text this sets reaches the
        // adapter and updateViews.
        quantity.setDefaultTextOne();

        TimerController.postMain(() -> {
            stringEnergyText.setText(stringEnergyText.getText().toString());
        });

        // This overlay stays hidden and non-clickable until the keyboard opens; its touch
        // listener, attached below, is used to hide the keyboard again.
        spoilerClick = view.findViewById(R.id.spoilerClick);
        spoilerClick.setOnClickListener(null);
        spoilerClick.setVisibility(View.GONE);

        // The listener is bound to the view lifecycle owner, so it follows the dialog's view
        // lifecycle.
        KeyboardVisibilityEvent.setEventListener(getActivity(), getViewLifecycleOwner(), isOpen -> {
            if (isOpen) {
                spoilerClick.setVisibility(View.VISIBLE);
            } else {
                spoilerClick.setVisibility(View.GONE);
            }
        });

        attachTouchListenerHideKeyBoard(view.findViewById(R.id.spoilerClick));
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.dialogDraftBuildContent));
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.resourceRecView));

        hideTextSelectHandle(quantity);

        attachViewTreeObserverToDialog(45, 0.95, R.id.typeName, R.id.iconAndResourcesLayout, R.id.viewConst2, R.id.layoutWithEnergy, R.id.electricityNotification, R.id.draftTooltip, R.id.layoutWithInstant);

        return view;
    }

    private float getDialogHeight() {
        // Uses 0.77 only when production strictly exceeds consumption. When the two are equal, the
        // taller 0.85 is used, even though updateViews treats equality as enough power.
        return ElectricityController.getElectricityProduction().compareTo(ElectricityController.getElectricityConsumption()) > 0 ? 0.77f : 0.84999996f;
    }

    @Override
    protected void playSoundOnCreateNotComingBack() {
        SoundEffectsUtils.openingWindow();
    }

    /**
     * Recomputes everything that depends on the entered count. The adapter is refreshed first,
     * then energy and warning state, and finally days and gem price, because the gem price needs
     * the new day count.
     */
    public void updateViews() {
        BigDecimal quantity = this.quantity.getTextDecimal();
        adapter.onDayChanged(null);

        // longValue drops any fraction of the count, and new BigDecimal(double) keeps the exact
        // binary value before HALF_UP rounding to two places. For example, 1.5 × 4 gives 6.00.
        double energy = electricityConsumptionDefault * quantity.longValue();
        NumberHelp.setRoundText(stringEnergyCount, new BigDecimal(energy).setScale(2, RoundingMode.HALF_UP));

        // Production at or above consumption shows grey text with no info icon. Otherwise the text
        // turns red and the row opens a warning dialog.
        if (ElectricityController.getElectricityProduction().compareTo(ElectricityController.getElectricityConsumption()) >= 0) {
            stringEnergyText.setTextColor(GameEngineController.getColor(R.color.color_dark_grey));
            stringEnergyCount.setTextColor(GameEngineController.getColor(R.color.color_dark_grey));

            energyInfoIcon.setVisibility(View.GONE);
            // Clears any click handler left from an earlier red state, since this method runs
            // again on every edit and day change.
            view.findViewById(R.id.layoutWithEnergy).setOnClickListener(null);
        } else {
            stringEnergyText.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            stringEnergyCount.setTextColor(GameEngineController.getColor(R.color.color_text_red));


            energyInfoIcon.setVisibility(View.VISIBLE);

            // The shortage percentage is read once per updateViews call and captured by the click
            // handler below. The warning's confirm button opens the build menu.
            String text = GameEngineController.getString(R.string.production_low_electricity_warning_little, ElectricityController.getElectricityPercentLess());

            view.findViewById(R.id.layoutWithEnergy).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    GameEngineController.onEvent(new BasePersonageDialog(),
                            new BundleUtil()
                                    .res(PersonageRacesType.getDiplomat())
                                    .multiply()
                                    .width(0.69f)
                                    .height(0.49f)
                                    .mes(text)
                                    .no(R.string.war_end_dialog_btn_title_dismiss)
                                    .yes(R.string.countries_go)
                                    .confirm(StorageListener.put(() -> GameEngineController.onEvent(new MenuBuildDialogV2())))
                                    .get());
                }
            });
        }

        // Recalculated for the current count on every call; the gem label is derived from this
        // value, not from the adapter's count alone.
        daysNeeded = BuildingController.calculateDays(type, quantity);
        NumberHelp.setRoundTextWithDays(buildText, daysNeeded);
        NumberHelp.setWithRightSpace(instantText, adapter.getCostGems(daysNeeded));
    }

    @Override
    public void onDayChanged(Date date) {
        // Day ticks can arrive after the fragment is detached; those are ignored.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        GameEngineController.runOnUiThread(() -> {
            // quantity is null when onCreateView returned early for an unknown type, so there are
            // no views to update.
            if(quantity == null){
                return;
            }
            updateViews();
        });
    }
}
