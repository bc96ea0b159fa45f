/*
 * Shows a dialog where the player picks army units to send against a bandit or pirate group and
 * then dispatches them as an invasion. onCreateView loads the group by the id in the arguments and
 * closes at once if it is missing or has status 2. Otherwise it pauses the game calendar and puts
 * an AttackUnitAdapter into the recycler view; the adapter holds the chosen army, its gold and oil
 * cost, and the travel days. The attack button checks the selection against the player's army,
 * hands the cost to GemsInstantController, and starts the invasion in that call's callback.
 * infoPowerUpdated refreshes the cost labels, and onDestroy resumes the calendar only if this
 * dialog paused it.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.AttackUnitAdapter;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.adaptersholder.AttackCostHolder;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SellOutInfoController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BanditType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.TradeRatesFactory;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.Bandits;
import com.garvavo.modernage2.updated.AttackDialogUpdated;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.CircleOverlayView;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;

public class AttackBanditsDialog extends PlayerCountryNameAttackDialog implements AttackDialogUpdated {

    /**
     * Holds the same object as super.adapter, already cast, so the listeners and callbacks can
     * call AttackUnitAdapter methods directly.
     */
    private AttackUnitAdapter adapter;
    private Bandits bandits;
    private int banditsId;
    /**
     * Set only after CalendarController.stopGame runs, so onDestroy resumes the game only when
     * this dialog paused it.
     */
    private boolean gameStopped;
    OpenSansTextView infoGoldCount;
    OpenSansTextView infoOilCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAX_NOTHING, R.layout.dialog_base_attack);

        banditsId = arguments.getInt("banditsId");
        bandits = ModelController.getBanditsNull(banditsId);

        // An early close happens before the game is paused, so gameStopped stays false and
        // onDestroy will not resume anything.
        if (bandits == null || bandits.getStatus() == 2) {
            dismiss();
            return view;
        } else {
            view.findViewById(R.id.baseDialog).setVisibility(View.VISIBLE);
        }

        boolean isPirates = bandits.isPirates();

        AttackUnitAdapter.AttackType attackType = isPirates ? AttackUnitAdapter.AttackType.PIRATES : AttackUnitAdapter.AttackType.BANDITS;
        // Passed to the adapter both when it is built and when an existing one is reinitialized.
        String resourceName = isPirates ? "pirates" : "robbers";
        ImageView enemyEmblem = (ImageView) view.findViewById(R.id.infoEnemyEmblem);
        ImageView playerEmblem = (ImageView) view.findViewById(R.id.infoPlayerEmblem);

        // The same pirate flag is shown for robbers and pirates alike.
        int emblemResourceId = R.drawable.ic_flag_power_pirates;

        enemyEmblem.setImageResource(emblemResourceId);
        view.findViewById(R.id.infoPowerTitle).setVisibility(View.GONE);
        view.findViewById(R.id.infoButton).setVisibility(View.GONE);

        infoGoldCount = (OpenSansTextView) view.findViewById(R.id.infoGoldCount);
        infoOilCount = (OpenSansTextView) view.findViewById(R.id.infoOilCount);

        bindCountryNames(attackType == AttackUnitAdapter.AttackType.BANDITS ? R.string.bandits_title_terrorists : R.string.bandits_title_pirates);
        CalendarController.stopGame();
        gameStopped = true;
        CountryFactory.get(ModelController.getPlayer().getId()).setSmall(playerEmblem);
        this.recyclerView = (RecyclerView) this.view.findViewById(R.id.emptyRecView);
        AttackCostHolder holder = new AttackCostHolder(view);
        // The base dialog's adapter is reused when it is already an AttackUnitAdapter
        if (!(super.adapter instanceof AttackUnitAdapter)) {
            super.adapter = new AttackUnitAdapter(country, holder, bandits, resourceName, attackType);
        } else {
            AttackUnitAdapter unitAdapter = (AttackUnitAdapter) super.adapter;
            // A reused adapter is pointed at a cost holder bound to this view, and its items are
            // rebuilt for the current resourceName.
            unitAdapter.costHolder = holder;
            unitAdapter.initializeItems(resourceName);
        }
        this.adapter = (AttackUnitAdapter) super.adapter;

        recyclerView.setAdapter(adapter);

        // Uses a coefficient of 1.0 because no army has been chosen yet; the real
        // composition-based time is computed only when the attack is confirmed.
        this.adapter.armyTravelDays = calcArmyTravelDaysInitial(bandits, isPirates);

        instantButton = view.findViewById(R.id.instantButton);
        buildTitleText = (OpenSansTextView) view.findViewById(R.id.buildTitleText);
        buildTitleText.setText(R.string.attack_dialog_btn_title_attack);
        buildButton = (ImageView) view.findViewById(R.id.buildButton);
        buildText = (OpenSansTextView) view.findViewById(R.id.buildText);
        // The estimate is rounded for display, so 4.6 days shows as 5.
        buildText.setText(String.format("%s %s", NumberHelp.get(Long.valueOf(Math.round(adapter.armyTravelDays))), GameEngineController.getString(R.string.dialog_construction_time_value)));
        buildButton.getBackground().setColorFilter(IconFactory.colorBlackWhiteFilter);
        buildButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // A gold cost of zero is taken to mean no army was selected, and it shows the
                // no-army message instead of attacking.
                if (adapter.getCostGold().compareTo(BigDecimal.ZERO) == 0) {
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().bool(true).mes(R.string.staff_orders_no_army_error).get());
                } else if (hasEnoughUnits(adapter)) {
                    sureToAttackCountry();
                } else {
                    GameEngineController.onEvent(new EventInfoDialog(), new BundleUtil().mes(R.string.staff_orders_not_enough_army_error).get());
                    AttackUnitAdapter unitAdapter = adapter;
                    // Redraws the list on the UI thread after the shortage message, so the rows
                    // show current values.
                    GameEngineController.runOnUiThread(() -> unitAdapter.notifyDataSetChanged());
                }
            }
        });
        instantButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                dismissWithCloseWindowSound();
            }
        });
        // Raised for the dialog's lifetime and cleared again in onDestroy.
        CircleOverlayView.isHideKeyboard = true;
        return view;
    }

    /**
     * Pirates, and any bandit type other than ROBBERS, use getDistancePlayer with the flag true;
     * robbers use getDistancePlayerFromBandits.
     */
    private static double calcArmyTravelDaysInitial(final Bandits bandits, final boolean isPirates) {
        return (isPirates || bandits.getType() != BanditType.ROBBERS) ?
            CountryDistances.getDistancePlayer(bandits.getTravellingDays(), 1.0, true) :
            CountryDistances.getDistancePlayerFromBandits(bandits.getTravellingDays(), 1.0);
    }

    /**
     * Same branching as calcArmyTravelDaysInitial, but scaled by the army's travel-time
     * coefficient instead of 1.0.
     */
    private static double calcArmyTravelDaysWithCoeff(final Bandits bandits, final boolean isPirates, final double coeff) {
        return (isPirates || bandits.getType() != BanditType.ROBBERS) ?
            CountryDistances.getDistancePlayer(bandits.getTravellingDays(), coeff, true) :
            CountryDistances.getDistancePlayerFromBandits(bandits.getTravellingDays(), coeff);
    }

    /**
     * Returns false as soon as any unit type's selected amount exceeds what the player has by
     * getArmyByTypeWithoutInv. A negative count is clamped to zero, so if the count is -2,
     * selecting even 1 unit of that type fails; with 3 available, selecting 4 fails.
     */
    private static boolean hasEnoughUnits(AttackUnitAdapter unitAdapter) {
        for (int type = 0; type < ArmyUnitType.list.size(); type++) {
            ArmyUnitType armyUnitType = ArmyUnitType.list.get(type);
            BigDecimal availableUnits = ModelController.getPlayer().getArmyByTypeWithoutInv(armyUnitType).max(BigDecimal.ZERO);
            if (unitAdapter.getArmy().getAmount(armyUnitType).compareTo(availableUnits) > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only swaps the background drawable; the click listener stays attached, so the button can
     * still be pressed when shown as disabled.
     */
    public void setAttackButtonActive(boolean active) {
        Drawable drawable = GameEngineController.getDrawable(active ? R.drawable.ic_bn_standard_green : R.drawable.ic_bn_standard_orange_disabled);
        buildButton.setBackground(drawable);
    }

    private void sureToAttackCountry() {
        ResourceCostAdapter costAdapter = new ResourceCostAdapter(1);
        // Snapshot of the selection before payment; the callback compares it with isChangeArmy to
        // catch edits made while payment was pending.
        ArmyAllUnit army = this.adapter.getArmy();
        costAdapter.addResource(FossilBuildingType.GOLD, this.adapter.getCostGold());
        costAdapter.addResource(FossilBuildingType.OIL, this.adapter.getCostOil());
        GemsInstantController.buyResourceOnGems(costAdapter, banditsId, 2, () -> {
            if (adapter.isChangeArmy(army)) {
                // Clears the flag when the army changed, in the same branch that shows the
                // not-enough-army message and skips the invasion.
                GemsInstantController.isDecResources = false;
                GameEngineController.onEvent(new EventInfoDialog(), new BundleUtil().mes(R.string.staff_orders_not_enough_army_error).get());
            } else {
                double coeff = InvasionController.calculateInvasionTravelTimeCoefficient(adapter.getArmy());
                boolean isPirates = bandits.isPirates();
                // The (int) cast below truncates, so 3.9 days becomes 3.
                double travelDays = calcArmyTravelDaysWithCoeff(bandits, isPirates, coeff);
                SoundEffectsUtils.tankMovementWithShelling();
                InvasionController.startInvasion(
                    InvasionController.createInvasion(
                        adapter.getArmy(),
                        ModelController.getPlayer().getId(),
                        banditsId,
                        (int) travelDays,
                        false
                    )
                );
                UpdatesListener.update(MilitaryActionsUpdated.class);
                // The cost recorded on the bandits is gold plus oil converted at
                // TradeRatesFactory.SELL_OIL_MINE; with gold 100, oil 20 and a rate of 5 it would
                // be 200.
                double wholeCost = adapter.getCostGold().doubleValue();
                wholeCost += adapter.getCostOil().doubleValue() * TradeRatesFactory.SELL_OIL_MINE;
                bandits.addTotalCosts(wholeCost);
                GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().bool(true).noSound().mes(R.string.dialog_troops_dispatched_wait_result).get());
                SellOutInfoController.showSubscriptionGoldDialogLoosinAllMoney();
            }
            // Runs in both branches, so the dialog closes whether or not the invasion started.
            dismiss();
        });
    }

    @Override
    public void onStart() {
        // The base game interface is hidden while the dialog is visible and restored in onStop.
        GameEngineController.getBase().setInterfaceVisibility(View.GONE);
        super.onStart();
    }

    @Override
    public void onStop() {
        GameEngineController.getBase().setInterfaceVisibility(View.VISIBLE);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        CircleOverlayView.isHideKeyboard = false;
        // Pairs with the stopGame call in onCreateView; an early-dismissed dialog never paused the
        // game.
        if (gameStopped) {
            CalendarController.resumeGame();
        }
        super.onDestroy();
    }

    /**
     * Despite the parameter names, this also serves gold. The colour comes from whether the player
     * holds the amount; it is computed on the calling thread, and only the view changes are posted
     * to the UI thread.
     */
    private void updateCost(FossilBuildingType oil, BigDecimal oilCount, OpenSansTextView infoCount) {
        int oilColor = GameEngineController.getColor(ModelController.getPlayer().getHaveResourcesByType(oil, oilCount) ? R.color.color_white : R.color.color_text_war_not_enough_resource);
        GameEngineController.runOnUiThread(() -> {
            infoCount.setTextColor(oilColor);
            infoCount.setText(NumberHelp.get(oilCount));
        });
    }

    @Override
    public void infoPowerUpdated() {
        // Both labels are refreshed from the adapter's current costs each time the attack info
        // changes.
        updateCost(FossilBuildingType.OIL, adapter.getCostOil(), infoOilCount);
        updateCost(FossilBuildingType.GOLD, adapter.getCostGold(), infoGoldCount);
    }

}
