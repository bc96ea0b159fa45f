/*
 * Lets the player pick units either to send as an expeditionary force to another country or to
 * hand over as a gift, with the game calendar paused while the dialog is open. onCreateView pauses
 * the calendar, binds views and data, and wires the listeners. The adapter holds the chosen army
 * and its gold and oil cost, and the send button reads both when validating and committing.
 * Committing goes through GemsInstantController.buyResourceOnGems. Its callback either moves units
 * and raises relations (gift) or dispatches an allied army and lowers relations with the target's
 * invaders (send).
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.AttackSendAdapter;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.adaptersholder.AttackCostHolder;
import com.garvavo.modernage2.controllers.AlliedArmyController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.CountryRelationshipStatisticController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.MessagesController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TributeController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.CountryMenuItemType;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.repository.MessagesRepository;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public class AttackSendDialog extends PlayerCountryNameAttackDialog {

    /**
     * Holds the selected army, its gold and oil cost and the travel days; the validation loop and
     * both commit paths read from it.
     */
    private AttackSendAdapter adapter;

    private OpenSansTextView instantTitleText;

    /**
     * Taken from the bundle's boolean flag. When true the dialog gifts units to the country
     * instead of dispatching them, and bindData switches the title, button text and hints to
     * match.
     */
    private boolean isPresentArmy;
    private int messageId;
    /**
     * Set only after the calendar is stopped. The early exits in onCreateView leave it false, so
     * onDestroy never resumes a game this dialog did not pause.
     */
    private boolean isGameStopped;

    private ImageView infoEnemyEmblem;
    private ImageView infoPlayerEmblem;
    private Group giftHintGroup;
    private View buildBlock;
    private OpenSansTextView dialogTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null leaves the dialog without a view; the calendar has not been touched yet,
        // so nothing needs undoing.
        if (isCountryViewNull(arguments)) return null;

        create(inflater, DialogImageType.MAX_NOTHING, R.layout.dialog_attack_send);

        // If the player is already at war with the target, the dialog closes before the calendar
        // is paused, so isGameStopped stays false.
        if (InvasionController.isPlayerInWarWithCountry(countryId)) {
            dismiss();
            return view;
        }

        CalendarController.stopGame();
        isGameStopped = true;

        isPresentArmy = BundleUtil.isBool(arguments);
        // -1 means the dialog was not opened from a message. checkAllianceStillValid() checks
        // against this value.
        messageId = arguments.getInt("messageInt", -1);

        bindViews();
        bindData();
        setupListeners();

        return view;
    }

    private void bindViews() {
        dialogTitle = view.findViewById(R.id.dialogTitle);
        infoEnemyEmblem = view.findViewById(R.id.infoEnemyEmblem);
        infoPlayerEmblem = view.findViewById(R.id.infoPlayerEmblem);
        giftHintGroup = view.findViewById(R.id.giftHintGroup);
        recyclerView = view.findViewById(R.id.emptyRecView);

        buildTitleText = view.findViewById(R.id.buildTitleText);
        buildBlock = view.findViewById(R.id.buildClock);
        buildButton = view.findViewById(R.id.buildButton);
        buildText = view.findViewById(R.id.buildText);

        instantButton = view.findViewById(R.id.instantButton);
        instantTitleText = view.findViewById(R.id.instantTitleText);

        // The gem cost and text of the instant block are hidden because instantButton is reused as
        // a plain cancel button.
        view.findViewById(R.id.instantGems).setVisibility(View.GONE);
        view.findViewById(R.id.instantText).setVisibility(View.GONE);
    }

    private void bindData() {
        // Gift mode hides the travel-time block, because gifted units change hands at once in
        // presentArmy, and shows the gift hint instead.
        if (isPresentArmy) {
            dialogTitle.setText(R.string.title_present_army);
            buildTitleText.setText(R.string.title_present);
            buildBlock.setVisibility(View.GONE);
            buildText.setVisibility(View.GONE);
            giftHintGroup.setVisibility(View.VISIBLE);
        } else {
            dialogTitle.setText(R.string.title_expeditionary_army);
            buildTitleText.setText(R.string.espionage_btn_title_send);
            giftHintGroup.setVisibility(View.GONE);
        }

        CountryFactory
                .get(country.getId())
                .setSmall(infoEnemyEmblem);

        CountryFactory
                .get(ModelController.getPlayer().getId())
                .setSmall(infoPlayerEmblem);

        bindCountryNames(country.getNameTrans());

        // With nested scrolling off, the grid does not pass nested scroll events to a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new AttackSendAdapter(country, new AttackCostHolder(view));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Only the last adapter position gets extra bottom space: 12 dp converted to
                // pixels, so at density 2.0 it is 24 px.
                if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                    outRect.bottom = (int) (12 * view.getResources().getDisplayMetrics().density);
                }
            }
        });

        instantTitleText.setText(GameEngineController.getString(R.string.cancel));
        instantButton.setBackground(GameEngineController.getDrawable(R.drawable.ic_bn_standard_green));

        // This first travel time comes from the adapter's army map; on commit, getTravelingDays
        // recomputes it from the army actually chosen.
        double travelTimeCoefficient = InvasionController.calculateInvasionTravelTimeCoefficient(adapter.armyMap);
        adapter.armyTravelDays = CountryDistances.getDistancePlayer(travelTimeCoefficient, true, country.getId());
        // Travel days are rounded to whole days for display.
        buildText.setText(String.format("%d %s", Math.round(adapter.armyTravelDays), GameEngineController.getString(R.string.dialog_construction_time_value)));
        // The send button starts with the disabled look; setAttackButtonActive swaps it later.
        buildButton.setBackground(GameEngineController.getDrawable(R.drawable.ic_bn_standard_orange_disabled));

        // Runs last, so a lapsed alliance offer closes the dialog even after the views have been
        // filled.
        checkAllianceStillValid();

    }

    /**
     * Acts only when the dialog was opened from a message (messageId not -1) and the target no
     * longer has a defensive alliance. In that case the message is marked obsolete and saved, the
     * dialog closes and false is returned. Every other case returns true.
     */
    private boolean checkAllianceStillValid() {
        if (messageId != -1 && ModelController.getAssets(countryId).getHasDefensiveAlliance() == 0) {
            Message message = MessagesController.getMessageById(messageId);
            if (message != null) {
                message.obsolete = true;
                MessagesRepository.update(message);
            }

            dismiss();
            return false;
        }
        return true;
    }

    /**
     * Only swaps the background between the green and the disabled-orange drawables. Clicks are
     * still delivered, and the click handler does its own validation.
     */
    public void setAttackButtonActive(boolean active) {
        Drawable drawable = GameEngineController.getDrawable(active ? R.drawable.ic_bn_standard_green : R.drawable.ic_bn_standard_orange_disabled);
        buildButton.setBackground(drawable);
    }

    private void setupListeners() {
        infoEnemyEmblem.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(final View view) {
                GameEngineController.onEvent(new CountryInfoAllDialog(), new BundleUtil().id(country.getId()).get());
            }
        });

        buildButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(final View view) {
                // The alliance may have lapsed while the dialog was open; this re-check closes the
                // dialog before any cost is charged.
                if (!checkAllianceStillValid()) return;

                // A positive gold cost is taken as the sign that some army is selected; a cost of
                // zero or less shows the no-army message instead.
                if (adapter.getCostGold().compareTo(BigDecimal.ZERO) > 0) {
                    // Stays true only while every selected amount fits within the player's
                    // available army; a single over-selected type turns it false.
                    boolean notEnough = true;

                    BigInteger totalArmy = BigInteger.ZERO;
                    for (int i = 0; i < ArmyUnitType.list.size(); i++) {
                        ArmyUnitType unitType = ArmyUnitType.list.get(i);
                        // The available army per type leaves out units away on invasions and is
                        // clamped at zero, so a negative stock counts as none.
                        BigDecimal armyAmount = ModelController.getPlayer().getArmyByTypeWithoutInv(unitType).max(BigDecimal.ZERO);
                        // toBigInteger truncates, so fractional parts are dropped from the total;
                        // for example, 0.5 and 0.4 of two types sum to 0 and fail the zero check
                        // below.
                        totalArmy = totalArmy.add(adapter.getArmy()
                                .getAmount(unitType)
                                .toBigInteger());
                        if (adapter.getArmy().getAmount(unitType).compareTo(armyAmount) > 0) {
                            notEnough = false;
                        }
                    }

                    // Example: with 100 tanks available, selecting 120 turns the flag false and
                    // shows the error. Selecting nothing fails too, through the zero total. In
                    // both cases the adapter is refreshed on the UI thread.
                    if (!notEnough || totalArmy.compareTo(BigInteger.ZERO) == 0) {
                        GameEngineController.onEvent(new EventInfoDialog(), new BundleUtil()
                                .mes(R.string.staff_orders_not_enough_army_error)
                                .get());
                        GameEngineController.runOnUiThread(() -> adapter.notifyDataSetChanged());

                    } else {
                        if (isPresentArmy) {
                            presentArmy();
                        } else {
                            sendTroops();
                        }

                        // Called as soon as presentArmy or sendTroops returns, that is, once the
                        // purchase request has been made.
                        dismiss();
                    }

                } else {
                    GameEngineController.onEvent(new BasePersonageDialog(),
                            new BundleUtil()
                                    .bool(true)
                                    .mes(R.string.staff_orders_no_army_error)
                                    .get());
                }
            }
        });

        instantButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                dismissWithCloseWindowSound();
            }
        });

    }

    /**
     * Charges the chosen army's gold and oil through buyResourceOnGems, with this country as the
     * target. The callback given to it moves each unit type with a positive amount from the player
     * to the country.
     */
    private void presentArmy() {
        ResourceCostAdapter costAdapter = new ResourceCostAdapter(1);
        costAdapter.addResource(FossilBuildingType.GOLD, adapter.getCostGold());
        costAdapter.addResource(FossilBuildingType.OIL, adapter.getCostOil());

        GemsInstantController.buyResourceOnGems(costAdapter, countryId, 0, () -> {
            PlayerCountry player = ModelController.getPlayer();
            BigDecimal totalRelationGain = BigDecimal.ZERO;
            for (int i = 0; i < ArmyUnitType.list.size(); i++) {
                ArmyUnitType unitType = ArmyUnitType.list.get(i);
                BigDecimal amount = adapter.getArmy().getAmount(unitType);
                if (amount.compareTo(BigDecimal.ZERO) <= 0) continue;

                player.getAllUnit().decAmount(unitType, amount);
                country.getAllUnit().addAmount(unitType, amount);

                // Relation gain per type is amount × mercenary gold cost ÷ 750, rounded HALF_UP to
                // 2 decimals. For example, 10 units costing 300 each give 3000 / 750 = 4.00.
                BigDecimal relationAmount = amount
                        .multiply(BigDecimal.valueOf(unitType.getMercenaryGoldCost()))
                        .divide(BigDecimal.valueOf(750), 2, RoundingMode.HALF_UP);

                totalRelationGain = totalRelationGain.add(relationAmount);
            }

            // Gains from all types are applied in one step and logged as a single GIFT_ARMY
            // archive entry.
            country.setRelationshipNoDB(country.getRelationship() + totalRelationGain.doubleValue());
            CountryRelationshipStatisticController.addRelationshipArchiveItem(
                    country.getId(),
                    totalRelationGain.doubleValue(),
                    CountryRelationModifierChangeType.GIFT_ARMY
            );

            // Unit counts changed on both sides, so the country info, the menus, the budget growth
            // and the activity's military power are all refreshed.
            SoundEffectsUtils.armyDislocation();
            UpdatesListener.updateCountryInfoAndMenuItems();
            TributeController.updateBudgetGrowth();

            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).updateMilitaryPower();
            }

            // The bundle is marked noSound because a sound effect has just been played.
            GameEngineController.onEvent(new BasePersonageDialog(),
                    new BundleUtil()
                            .bool(true)
                            .mes(R.string.description_present_army_done)
                            .noSound()
                            .get());
        });

    }

    private void sendTroops() {
        // Keeps the army reference taken when the purchase starts; the callback passes it to
        // adapter.isChangeArmy, and a true result stops the dispatch.
        final ArmyAllUnit army = adapter.getArmy();

        ResourceCostAdapter costAdapter = new ResourceCostAdapter(1);
        costAdapter.addResource(FossilBuildingType.GOLD, adapter.getCostGold());
        costAdapter.addResource(FossilBuildingType.OIL, adapter.getCostOil());

        GemsInstantController.buyResourceOnGems(costAdapter, countryId, 0, () -> {
            if (adapter.isChangeArmy(army)) {
                // Clears the isDecResources flag before stopping, then reports the army error and
                // closes the dialog.
                GemsInstantController.isDecResources = false;

                GameEngineController.onEvent(new EventInfoDialog(), new BundleUtil()
                        .mes(R.string.staff_orders_not_enough_army_error)
                        .get());
                dismiss();
                return;
            }

            SoundEffectsUtils.tankMovementWithShelling();

            // Travel days are recomputed from the army being sent, not taken from the figure shown
            // when the dialog opened.
            AlliedArmyController.sendAlliedArmy(
                    adapter.getArmy(),
                    ModelController.getPlayer().getId(),
                    countryId,
                    getTravelingDays(),
                    false
            );

            // Helping the defender costs relations with each of its current invaders.
            decreaseAttackersRelations();

            UpdatesListener.updateCountryInfoAndMenuItems();

            GameEngineController.onEvent(new BasePersonageImageDialog(),
                    new BundleUtil()
                            .id(countryId)
                            .type(CountryMenuItemType.SEND_TROOPS.name())
                            .bool(true)
                            .noSound()
                            .mes(R.string.diplomacy_troops_dispatched_to_help_ally)
                            .get()
            );
        });

    }

    private void decreaseAttackersRelations() {
        // Loops over the invasions in which this country defends and skips any invader that
        // getCountryNull does not find. Each invasion subtracts 25, so an invader counted in two
        // invasions loses 50, with each change logged as HELP_IN_MILITARY_INVASION.
        for (Invasion invasion : InvasionController.getDefencesCountryById(countryId)) {
            Country invader = ModelController.getCountryNull(invasion.getInvaderCountryId());
            if (invader != null) {
                double relationshipChange = -25;
                invader.setRelationshipNoDB(invader.getRelationship() + relationshipChange);
                CountryRelationshipStatisticController.addRelationshipArchiveItem(invader.getId(), relationshipChange, CountryRelationModifierChangeType.HELP_IN_MILITARY_INVASION);
            }
        }
    }

    /**
     * Returns whole days from the distance lookup, scaled by the travel-time coefficient of the
     * army currently in the adapter.
     */
    private int getTravelingDays() {
        double travelTimeCoefficient = InvasionController.calculateInvasionTravelTimeCoefficient(adapter.getArmy());
        return CountryDistances.getDistancePlayer(travelTimeCoefficient, true, adapter.getCountry().getId());
    }

    @Override
    public void onStart() {
        // The activity's main interface is hidden while the dialog is shown and restored in
        // onStop.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setInterfaceVisibility(View.GONE);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setInterfaceVisibility(View.VISIBLE);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Resumes the calendar only if this dialog stopped it; the early exits in onCreateView
        // never stop it.
        if (isGameStopped) CalendarController.resumeGame();
        super.onDestroy();
    }

}
