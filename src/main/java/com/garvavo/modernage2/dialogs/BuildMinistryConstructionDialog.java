/*
 * Shows a dialog for ordering construction of one ministry building type: it reads the type from
 * the arguments, finds the player's building of that type, and loads its cost, daily output and
 * energy use into a resource cost list. The quantity field drives the rest, because each text
 * change calls updateViews, which passes the count to the adapter and recomputes energy, days and
 * the gem price for instant completion. The build button hands the adapter to
 * GemsInstantController.buyResourceOnGems and queues the construction in its callback. The instant
 * button pays gems and builds at once. Day changes rerun updateViews on the UI thread, and
 * destroying the dialog refreshes statistics and ministries.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.BuildingController;
import com.garvavo.modernage2.controllers.ElectricityController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.MenuProgressController;
import com.garvavo.modernage2.controllers.MinistriesController;
import com.garvavo.modernage2.controllers.MinistryProductionController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.ReligionController;
import com.garvavo.modernage2.controllers.StatisticsWinController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.MinistryBuildingFactory;
import com.garvavo.modernage2.factories.MinistryResourcesFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.CostBuild;
import com.garvavo.modernage2.models.MinistryBuilding;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

public class BuildMinistryConstructionDialog extends BaseDialog implements OnDayChanged {

    private MinistryBuilding building;
    private OpenSansEditText quantity;
    /**
     * Set only for communal types, as the required count minus the amount already queued. It stays
     * null otherwise, and then the max button uses only the adapter's limit.
     */
    private BigDecimal maxRequiredAmount;
    private CostBuild costBuild;
    /**
     * Assigned only in updateViews. The instant button reads it to price gems, so it holds the
     * days for the most recently entered quantity.
     */
    private BigDecimal daysNeeded;
    private ResourceCostAdapter adapter;
    private OpenSansTextView stringEnergyText;
    private OpenSansTextView stringEnergyCount;
    private ImageView energyInfoIcon;
    private View spoilerClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        DialogImageType dialogImageType = DialogImageType.BUILD_CONSTRUCT;

        // The height fraction is 0.78 when electricity is enough and 0.88 otherwise. It is chosen
        // once at creation, so it does not follow later changes in supply while the dialog is
        // open.
        create(inflater, dialogImageType.get(0.52f, isElectricityEnough() ? 0.78f : 0.88f),
                R.layout.dialog_build_ministry_construction);

        closeDialog.setVisibility(View.VISIBLE);

        MinistriesBuildType buildingType = (MinistriesBuildType) arguments.getSerializable("MinistryBuildType");

        building = ModelController.getPlayer().getMinistryBuildingByType(buildingType);
        // Without a player entry for this type, the dialog closes before any listener is attached
        // or quantity is assigned. onDayChanged relies on that null quantity.
        if (building == null) {
            dismiss();
            return view;
        }

        if (MinistriesBuildType.houseCommunal.contains(buildingType)) {
            view.findViewById(R.id.requiredAmount).setVisibility(View.VISIBLE);
            BigDecimal currentAmount = BigDecimal.valueOf(ModelController.getMinistryBuildingQueue(buildingType).getAmount().longValue());
            BigDecimal requiredAmount = BuildingController.calculateNeededBuildingsAmount(buildingType).setScale(0, RoundingMode.HALF_UP);
            // Worked example: a need of 12.4 rounds to 12, and with 5 already queued the remaining
            // maximum is 7. If more are queued than required, the result is negative.
            maxRequiredAmount = requiredAmount.subtract(currentAmount).setScale(0, RoundingMode.HALF_UP);

            OpenSansTextView requiredAmountCount = view.findViewById(R.id.requiredAmountCount);
            requiredAmountCount.setText(NumberHelp.get(requiredAmount));
            // The full required count is what is shown, and it turns red whenever it is above
            // zero.
            if (requiredAmount.compareTo(BigDecimal.ZERO) > 0) {
                requiredAmountCount.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            } else {
                requiredAmountCount.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            }
        }

        ((ImageView) view.findViewById(R.id.typeDraftImage)).setImageResource(building.getType().bigIcon);
        ((OpenSansTextView) view.findViewById(R.id.typeName)).setText(building.getType().title);

        // costBuild supplies both the per-day output shown in the info line and the per-unit
        // energy that updateTextColor multiplies by the quantity.
        costBuild = MinistryBuildingFactory.getBuild(building.getType());

        BigDecimal buildProductionDecimal = BigDecimal.valueOf(costBuild.getPerDay());

        ((OpenSansTextView) view.findViewById(R.id.viewConst3)).setText(GameEngineController.getString(
                MinistryResourcesFactory.getBuildInfo(building.getType()),
                NumberHelp.getRound(buildProductionDecimal, false)));

        adapter = new ResourceCostAdapter();
        // Costs are added with the construction cost factor from ReligionController. updateViews
        // later sets the count, and the adapter's count, gem cost and maximum feed the buttons.
        adapter.addResource(costBuild, ReligionController.getConstructionCost());

        adapter.setElementsUIType(true);

        recyclerView = view.findViewById(R.id.resourceRecView);
        adapter.setRecyclerView(recyclerView, true);

        instantButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // A sea port without sea access only closes the dialog and spends nothing. The
                // build button repeats the same check.
                if (building.getType() == MinistriesBuildType.SEA_PORT
                        && !ModelController.getPlayer().isSeaAccess()) {
                    dismiss();
                    return;
                }
                if (quantity.getTextDecimal().compareTo(BigDecimal.ZERO) > 0) {
                    // The gem price uses daysNeeded from the latest updateViews. On success the
                    // adapter's count, truncated by longValue, is built immediately, and
                    // electricity difference is recomputed.
                    GemsInstantController.instantOnGems(adapter.getCostGems(daysNeeded), () -> {
                        SoundEffectsUtils.buildingCompleted();
                        MinistryProductionController.buildBuilding(building.getType(), adapter.getCount().longValue());
                        ElectricityController.getElectricityDifference(true);
                        dismiss();
                    });
                }
            }
        });

        buildButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (building.getType() == MinistriesBuildType.SEA_PORT
                        && !ModelController.getPlayer().isSeaAccess()) {
                    dismiss();
                    return;
                }
                if (quantity.getTextDecimal().compareTo(BigDecimal.ZERO) > 0) {
                    // Sea access is checked again inside the callback. If it is still missing,
                    // isDecResources is cleared instead of queuing, and the dialog closes either
                    // way.
                    GemsInstantController.buyResourceOnGems(adapter, () -> {
                        if (building.getType() == MinistriesBuildType.SEA_PORT
                                && !ModelController.getPlayer().isSeaAccess()) {
                            GemsInstantController.isDecResources = false;
                        } else {
                            SoundEffectsUtils.beginBuilding();
                            MinistryProductionController.addBuildingToQueue(building.getType(), adapter.getCount().toBigInteger());
                            // The ministry build tab's progress is given the whole number of days
                            // needed for the queued count.
                            MenuProgressController.update(MenuProgressType.TAB_MINISTRY_BUILD, MinistryProductionController.calculateDays(building.getType(), adapter.getCount()).intValue());
                            ElectricityController.getFakeElectricityDifference();
                        }
                        dismiss();
                    });
                }
            }
        });

        stringEnergyText = view.findViewById(R.id.stringEnergyText);
        stringEnergyCount = view.findViewById(R.id.stringEnergyCount);
        energyInfoIcon = view.findViewById(R.id.stringEnergyInfoIcon);

        // Disrepair houses hide the energy row completely.
        if (building.getType().equals(MinistriesBuildType.DISREPAIR_HOUSE))
            view.findViewById(R.id.layoutWithEnergy).setVisibility(View.GONE);


        // Transport network types are measured in kilometres, so the quantity label changes to
        // match.
        if (building.getType().equals(MinistriesBuildType.BIKE_ROAD) ||
                building.getType().equals(MinistriesBuildType.UNDERGROUND) ||
                building.getType().equals(MinistriesBuildType.RAILWAY_ROAD) ||
                building.getType().equals(MinistriesBuildType.CAR_ROAD)) {
            ((OpenSansTextView) view.findViewById(R.id.constructionAmount)).setText(R.string.quantity_km);
            ((OpenSansTextView) view.findViewById(R.id.constructionAmount)).setColon();
        }

        quantity = view.findViewById(R.id.quantity);
        EditTextArabicFix.applyArabicNumeralPaddingFix(quantity);
        quantity.setTransformationMethod(null);
        // Every edit, including the programmatic setText calls below, goes through updateViews.
        quantity.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                updateViews();
            }
        });
        view.findViewById(R.id.numQuantity).setVisibility(View.VISIBLE);
        view.findViewById(R.id.numQuantity).setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // Adds ten to the current quantity. The setText triggers updateViews through the
                // text listener.
                quantity.setText(quantity.getTextDecimal().add(BigDecimal.TEN));
            }
        });

        view.findViewById(R.id.maxQuantity).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // Takes the smaller of the remaining requirement and the adapter's maximum. For
                // example, remaining 7 and an adapter maximum of 20 gives 7. For non-communal
                // types only the adapter's value is used.
                BigDecimal maxAmount = maxRequiredAmount != null &&
                        maxRequiredAmount.compareTo(adapter.maxAmountCount()) < 0
                                ? maxRequiredAmount
                                : adapter.maxAmountCount();
                quantity.setText(maxAmount);
                // Moves the cursor to the end of the new number.
                quantity.setSelection(quantity.length());
            }
        });
        // The initial quantity is set after the listener and both quantity buttons exist, so the
        // first value goes through the same path as user edits.
        quantity.setDefaultTextOne();

        spoilerClick = view.findViewById(R.id.spoilerClick);
        spoilerClick.setOnClickListener(null);
        spoilerClick.setVisibility(View.GONE);
        // The full-size spoilerClick view is shown only while the soft keyboard is visible.
        // Together with the touch listener attached below, a tap on it hides the keyboard.
        KeyboardVisibilityEvent.setEventListener(getActivity(), getViewLifecycleOwner(), isVisible -> {
            if (isVisible) {
                spoilerClick.setVisibility(View.VISIBLE);
            } else {
                spoilerClick.setVisibility(View.GONE);
            }
        });

        attachTouchListenerHideKeyBoard(view.findViewById(R.id.resourceRecView));
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.buildMinistryContent));
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.spoilerClick));

        ConstraintLayout.LayoutParams childParams = (ConstraintLayout.LayoutParams) closeDialog.getLayoutParams();
        // Places the close button 10dp from the top and right edges.
        childParams.setMargins(0, GameEngineController.getDp(10), GameEngineController.getDp(10), 0);

        hideTextSelectHandle(quantity);

        attachViewTreeObserverToDialog(45, 0.95,
                R.id.typeName,
                R.id.iconAndResourcesLayout,
                R.id.viewConst2,
                R.id.requiredAmount,
                R.id.layoutWithEnergy,
                R.id.electricityNotification,
                R.id.viewConst3,
                R.id.layoutWithInstant
        );
        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        SoundEffectsUtils.openingWindow();
    }

    public void updateTextColor(){
        // Energy is the per-unit energy times the quantity truncated to a whole number. For
        // example, 2.5 per unit and a quantity of 4.7 gives 2.5 × 4 = 10.
        double buildEnergy = costBuild.getEnergy() * quantity.getTextDecimal().longValue();
        NumberHelp.set(stringEnergyCount, new BigDecimal(buildEnergy), 4);
        // When there is not enough electricity, the energy row turns red and shows the info icon.
        // Tapping the row opens a diplomat message with the shortage percentage, whose confirm
        // button opens MenuBuildDialogV2.
        if(!isElectricityEnough()){
            stringEnergyText.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            stringEnergyCount.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            energyInfoIcon.setVisibility(View.VISIBLE);
            String message = GameEngineController.getString(R.string.production_low_electricity_warning_little, ElectricityController.getElectricityPercentLess());
            view.findViewById(R.id.layoutWithEnergy).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                            .res(PersonageRacesType.getDiplomat())
                            .multiply()
                            .width(0.69f)
                            .height(0.49f)
                            .mes(message)
                            .no(R.string.war_end_dialog_btn_title_dismiss)
                            .yes(R.string.countries_go)
                            .confirm(StorageListener.put(() -> {
                                GameEngineController.onEvent(new MenuBuildDialogV2());
                            }))
                            .get());
                }
            });
            // For communal types, the output info line is hidden while electricity is short and
            // shown again once it is enough.
            if (building.getType().isCommunal()) {
                view.findViewById(R.id.viewConst3).setVisibility(View.GONE);
            }
        } else {
            energyInfoIcon.setVisibility(View.GONE);
            // Removes the shortage popup so the row does nothing when tapped.
            view.findViewById(R.id.layoutWithEnergy).setOnClickListener(null);
            stringEnergyText.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            stringEnergyCount.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            if (building.getType().isCommunal()) {
                view.findViewById(R.id.viewConst3).setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isElectricityEnough(){
        // The comparison is strict, so equal production and consumption counts as not enough.
        return ElectricityController.getElectricityProduction().compareTo(ElectricityController.getElectricityConsumption()) > 0;
    }

    @Override
    public void onDestroy() {
        //STATISTICS
        StatisticsWinController.getInstance().fetchData();

        // Refreshes ministries with the current game date in milliseconds before the base
        // teardown.
        MinistriesController.updateMinistry(ModelController.getCurrentDate().getTime());
        super.onDestroy();
    }

    public void updateViews() {
        BigDecimal constructionAmount = quantity.getTextDecimal();

        // The count must reach the adapter first, because the energy figures, gem cost and days
        // below all use the new quantity.
        adapter.setCount(constructionAmount);
        adapter.notifyDataSetChanged();
        updateTextColor();

        // Stored in a field so the instant button prices gems with the same days that are
        // displayed.
        daysNeeded = MinistryProductionController.calculateDays(building.getType(), constructionAmount);

        NumberHelp.setRoundTextWithDays(buildText, daysNeeded);

        BigDecimal instantGems = adapter.getCostGems(daysNeeded);

        NumberHelp.setWithRightSpace(instantText, instantGems);
    }

    @Override
    public void onDayChanged(Date date) {
        // The day callback can arrive after the dialog has left its activity, so it stops before
        // touching any views.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        GameEngineController.runOnUiThread(() -> {
            // quantity stays null when onCreateView returned early because the building was
            // missing.
            if (quantity == null) {
                return;
            }
            updateViews();
            updateTextColor();
        });
    }

}
