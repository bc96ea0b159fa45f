/*
 * Shows a confirmation dialog that cancels everything queued for one production type and lists the
 * resources that cancelling returns. The type key comes from the bundle and is classified by
 * IndustryType.getInd. Each switch over that classification (in createAdapter, removeQueue and
 * onDayChanged) maps it to the matching queue, so all three must stay in step. createAdapter reads
 * the queued amount and fills the cost adapter. Confirming runs removeQueue, which handles the
 * adapter's listed resources before clearing the queue, then refreshes progress views. A daily
 * callback re-reads the amount so the shown totals follow the queue while the dialog is open.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.adapters.MenuSpacePlanetBuildingAdapter;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.BuildingController;
import com.garvavo.modernage2.controllers.DraftController;
import com.garvavo.modernage2.controllers.ElectricityController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MenuProgressController;
import com.garvavo.modernage2.controllers.MinistryProductionController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.NuclearProgramController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.PlanetBuildingType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.SpaceBuildingType;
import com.garvavo.modernage2.enums.SpaceStationType;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.factories.ArmyUnitFactory;
import com.garvavo.modernage2.factories.BuildingFactory;
import com.garvavo.modernage2.factories.MinistryBuildingFactory;
import com.garvavo.modernage2.factories.SpaceBuildingFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

public class BuildCancelDialog extends BaseDialog implements OnDayChanged {

    /**
     * Number of queued units of this type, read when the adapter is built and re-read on every day
     * change; it is fed to the adapter as its count.
     */
    private BigInteger amount;
    /**
     * Type key read from the bundle; it stays null until onCreateView runs, which is why
     * onDayChanged checks it.
     */
    private String type;
    private ResourceCostAdapter adapter;

    /**
     * Defaults to EARTH; only an "ArgumentPlanetType" argument changes it, which switches the
     * adapter constructor, the planet queue lookup and the update sent on dismiss.
     */
    PlanetType planetType = PlanetType.EARTH;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.55f, 0.5f), R.layout.dialog_build_cancel);

        // The "no" string is passed first and the "yes" string second, matching the order
        // setTextYesNoButton takes.
        setTextYesNoButton(R.string.confirmation_dialog_btn_title_no, R.string.confirmation_dialog_btn_title_yes);

        type = BundleUtil.getType(arguments);
        String planetTypeArg = arguments.getString("ArgumentPlanetType");
        if(planetTypeArg != null) {
            // render planet resources
            planetType = PlanetType.fromString(planetTypeArg);
        }

        // createAdapter must run before configureResourcesViewForType, which reads the adapter's
        // item count and the amount that createAdapter sets.
        createAdapter();
        configureResourcesViewForType(view);

        // Sizing is attached only after the recycler view has been filled, so the measured layout
        // includes the resource grid.
        attachViewTreeObserverToDialog(22, 0.7, R.id.resourceRecView, R.id.viewConst1, R.id.buttonsLayout);

        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        // The opening sound is skipped when the dialog is being shown again (isComingBack), so it
        // plays only on a first open.
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

    /**
     * Picks the planet-aware adapter for non-Earth planets, then fills amount and the refund list
     * for the type, and marks the text green.
     */
    private void createAdapter() {
        if (planetType != PlanetType.EARTH) {
            adapter = new ResourceCostAdapter(planetType);
        } else {
            adapter = new  ResourceCostAdapter();
        }

        // Every case that is not listed, meaning ordinary buildings, falls to default, which uses
        // IndustryType.getBuild for both the queue and the cost.
        switch (IndustryType.getInd(type)) {
            case ARMY_UNIT:
                amount = ModelController.getArmyUnitQueue(IndustryType.getArmyUnit(type)).getAmount();
                // Army units pass the amount to addResourceCancelForArmy together with the unit
                // cost; the other cases pass only the cost.
                adapter.addResourceCancelForArmy(ArmyUnitFactory.costBuild(IndustryType.getArmyUnit(type)), amount);
                break;
            case SPACE_BUILDINGS:
                amount = ModelController.getSpaceBuildingQueue(SpaceBuildingType.fromString(type)).getAmount();
                adapter.addResourceCancel(SpaceBuildingFactory.spaceBuilding.get(SpaceBuildingType.fromString(type)));
                break;
            case SPACE_STATION:
                amount = ModelController.getSpaceStationQueue(SpaceStationType.fromString(type)).getAmount();
                adapter.addResourceCancel(SpaceBuildingFactory.spaceStation.get(SpaceStationType.fromString(type)));
                break;
            case PLANET_BUILD:
                // Planet buildings are queued per planet, so the lookup needs planetType as well
                // as the building type.
                amount = ModelController.getPlanetBuildingQueue(PlanetBuildingType.fromString(type), planetType).getAmount();
                adapter.addResourceCancel(SpaceBuildingFactory.costBuild(PlanetBuildingType.fromString(type)));
                break;
            case SPACE_TRANSPORT:
                amount = ModelController.getSpaceTransportQueue(SpaceTransportType.fromString(type)).getAmount();
                adapter.addResourceCancel(SpaceBuildingFactory.spaceTransport.get(SpaceTransportType.fromString(type)));
                break;
            case NUCLEAR_MBR:
                amount = ModelController.getNuclear().getAmount();
                // The nuclear program has a single queue with no type key; its gold part uses the
                // base cost, and uranium is added through addResource rather than
                // addResourceCancel.
                adapter.addResourceCancel(FossilBuildingType.GOLD, NuclearProgramController.NUCLEAR_MBR_BASE_COST);
                adapter.addResource(FossilBuildingType.URANIUM, 0.13999999999999999);
                break;
            case MINISTRY_PRODUCTION:
                amount = ModelController.getMinistryBuildingQueue(MinistriesBuildType.fromString(type)).getAmount();
                adapter.addResourceCancel(MinistryBuildingFactory.getBuild(MinistriesBuildType.fromString(type)));

                break;
            default:
                amount = ModelController.getBuildingQueue(IndustryType.getBuild(type)).getAmount();
                adapter.addResourceCancel(BuildingFactory.costBuild(IndustryType.getBuild(type)));
                break;
        }
        adapter.setGreenText(true);
    }

    private void configureResourcesViewForType(View view) {
        recyclerView = view.findViewById(R.id.resourceRecView);
        // If the adapter has no costs, the grid is never bound, but the yes button is still wired
        // below.
        if (!adapter.getResourceCosts().isEmpty()) {

            // Up to three columns: 2 items give 2 columns, 5 items give 3.
            int spanCount = adapter.getItemCount() < 3 ? adapter.getItemCount() : 3;
            adapter.setRecyclerView(recyclerView, spanCount, ResourceCostAdapter.LayoutMode.HORIZONTAL_GRID_3);
            // Gives the adapter the queued amount as its count; onDayChanged repeats this call
            // when the queue changes.
            adapter.setCount(new BigDecimal(amount));
            // With no item animator, the daily count updates redraw the grid without animation.
            recyclerView.setItemAnimator(null);
        }
        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                KievanLog.user("CancelDialog -> ordered " + amount + " of " + type);
                removeQueue();
                ElectricityController.getFakeElectricityDifference();
                // Army units play the disband sound; every other type plays the building
                // destruction sound.
                if (IndustryType.getInd(type).equals(IndustryType.ARMY_UNIT)) {
                    SoundEffectsUtils.disbandUnit();
                } else {
                    SoundEffectsUtils.buildingDestruction();
                }
                dismiss();
            }
        });
    }

    /**
     * Handles the adapter's listed resources first, while the queue still holds its entries, then
     * clears the queue for the type. Army units, ministries and plain buildings are cleared
     * through their controllers; the other types clear their model queue directly.
     */
    public void removeQueue() {
        adapter.addAllResource();
        switch (IndustryType.getInd(type)) {
            case ARMY_UNIT:
                DraftController.removeFromQueue(IndustryType.getArmyUnit(type));
                break;
            case SPACE_BUILDINGS:
                ModelController.getSpaceBuildingQueue(SpaceBuildingType.fromString(type)).clear();
                break;
            case SPACE_STATION:
                ModelController.getSpaceStationQueue(SpaceStationType.fromString(type)).clear();
                break;
            case PLANET_BUILD:
                ModelController.getPlanetBuildingQueue(PlanetBuildingType.fromString(type), planetType).clear();
                break;
            case SPACE_TRANSPORT:
                ModelController.getSpaceTransportQueue(SpaceTransportType.fromString(type)).clear();
                break;
            case NUCLEAR_MBR:
                ModelController.getNuclear().clear();
                break;
            case MINISTRY_PRODUCTION:
                MinistryProductionController.removeAllFromQueue(MinistriesBuildType.fromString(type));
                break;
            default:
                // Only plain buildings refresh the extra toolbar, and only when the host activity
                // is a BaseActivity.
                BuildingController.removeAllFromQueue(IndustryType.getBuild(type));
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity instanceof BaseActivity) {
                    ((BaseActivity) fragmentActivity).updateSelectedAdditionalToolbar();
                }
                break;
        }
        // Runs for every type, so the daily progress list and the map progress bar reflect the
        // emptied queue.
        MenuProgressController.updateEveryDayPosition();
        BaseActivity baseActivity = GameEngineController.getBase();
        if (baseActivity instanceof MapActivity) {
            ((MapActivity) baseActivity).updateProgressbar();
        }
    }

    @Override
    public void onDayChanged(Date day) {
        // The day callback may arrive off the UI thread, and the adapter is touched here, so the
        // work is posted to the UI thread.
        GameEngineController.runOnUiThread(() -> {
            // Returns early if the dialog has not been created yet, because type is still unset.
            if (type == null) {
                return;
            }
            switch (IndustryType.getInd(type)) {
                case ARMY_UNIT:
                    amount = ModelController.getArmyUnitQueue(IndustryType.getArmyUnit(type)).getAmount();
                    break;
                case SPACE_BUILDINGS:
                    amount = ModelController.getSpaceBuildingQueue(SpaceBuildingType.fromString(type)).getAmount();
                    break;
                case SPACE_STATION:
                    amount = ModelController.getSpaceStationQueue(SpaceStationType.fromString(type)).getAmount();
                    break;
                case PLANET_BUILD:
                    amount = ModelController.getPlanetBuildingQueue(PlanetBuildingType.fromString(type), planetType).getAmount();
                    break;
                case SPACE_TRANSPORT:
                    amount = ModelController.getSpaceTransportQueue(SpaceTransportType.fromString(type)).getAmount();
                    break;
                case NUCLEAR_MBR:
                    amount = ModelController.getNuclear().getAmount();
                    break;
                case MINISTRY_PRODUCTION:
                    amount = ModelController.getMinistryBuildingQueue(MinistriesBuildType.fromString(type)).getAmount();
                    break;
                default:
                    amount = ModelController.getBuildingQueue(IndustryType.getBuild(type)).getAmount();
                    break;
            }
            // Pushes the refreshed amount so the refund figures follow the queue as it advances
            // day by day.
            adapter.setCount(new BigDecimal(amount));
        });
    }

    @Override
    public void dismiss() {
        // Planet building lists are refreshed only for non-Earth dialogs, before the normal
        // dismiss runs.
        if (planetType != PlanetType.EARTH) {
            UpdatesListener.update(MenuSpacePlanetBuildingAdapter.class);
        }
        super.dismiss();
    }
}
