/*
 * A dialog for choosing army units and sending them to invade the country named in its arguments.
 * onCreateView pauses the game calendar, refreshes the target's army and resources, and wires the
 * unit adapter, power bar and buttons; onDestroy resumes the calendar only if this dialog paused
 * it. The attack button checks the selection against the player's army, then goes through a chain
 * of confirmation dialogs for treaties and alliances that ends in sureToAttackCountry. That method
 * pays the gold and oil cost, creates and starts the invasion, and applies the relationship and
 * message side effects. infoPowerUpdated is the callback that redraws the power bar, button state
 * and cost labels whenever the selection changes.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.AttackUnitAdapter;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.adaptersholder.AttackCostHolder;
import com.garvavo.modernage2.controllers.AlliedArmyController;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.CountryRelationshipStatisticController;
import com.garvavo.modernage2.controllers.DiplomacyController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.MessagesController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SellOutInfoController;
import com.garvavo.modernage2.controllers.SpiesController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.DecisionType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.AlliedArmy;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.DiplomacyAssets;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.repository.MessagesRepository;
import com.garvavo.modernage2.updated.AttackDialogUpdated;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;

/**
 * Fields such as view, arguments, country, countryId, adapter, recyclerView, buildButton,
 * instantButton and buildTitleText are not declared here and come from the superclass.
 */
public class AttackDialog extends PlayerCountryNameAttackDialog implements AttackDialogUpdated {

    /**
     * Holds the chosen army, its gold and oil cost and the travel days, and sets the field that
     * sureToAttackCountry reads. A re-created view reuses the adapter instead of building a new
     * one.
     */
    private AttackUnitAdapter attackUnitAdapter;

    private OpenSansTextView infoOilCount;
    private OpenSansTextView infoGoldCount;

    /**
     * Read from the arguments. If it differs from the player's id and foreignOfferGems is
     * positive, the player is credited gems. If it is zero or more and foreignOfferGems is not
     * positive, that country gains relationship when the attack goes out.
     */
    private int diplomacyEventCountryId;
    /**
     * A positive value credits that many gems and marks the invasion as queried. The value -2
     * turns on the HELP_WAR relationship bonus in sureToAttackCountry.
     */
    private int foreignOfferGems;
    /**
     * Set only after the early-return checks in onCreateView pass, so onDestroy resumes the
     * calendar only when this dialog actually paused it.
     */
    private boolean isGameStopped;

    /**
     * A linked message, or null when the messageId argument is -1. It is marked AGREED and saved
     * once the invasion is dispatched.
     */
    private Message message;

    /**
     * Static flag that is true from just before the target's relationship drops to the minimum
     * until a timer clears it 200 ms later.
     */
    public static boolean ignoreDialogRelationship;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAX_NOTHING, R.layout.dialog_base_attack);

        // Ends setup when isCountryViewNull reports true. Nothing is paused on this path, so
        // onDestroy has nothing to resume.
        if (isCountryViewNull(arguments)) return view;

        // An active no-wars resolution blocks any attack. The dialog shows the notice and closes
        // before the calendar is paused.
        if (MeetingsController.isNoWars()) {
            ShowDialogs.noWarsResolutionDialog();
            dismiss();
            return view;
        }

        View baseDialog = view.findViewById(R.id.baseDialog);
        baseDialog.setVisibility(View.VISIBLE);
        // Makes the dialog area swallow clicks
        baseDialog.setOnClickListener(null);

        infoGoldCount = view.findViewById(R.id.infoGoldCount);
        infoOilCount = view.findViewById(R.id.infoOilCount);

        // Stops the calendar while the player chooses. The target's army and resources are
        // refreshed before the adapter reads them.
        CalendarController.stopGame();
        isGameStopped = true;
        CountriesController.updateCountryArmy(country);
        CountriesController.updateCountryResources(country);

        diplomacyEventCountryId = arguments.getInt("diplomacyEventCountryId");
        foreignOfferGems = arguments.getInt("foreignOfferGems");

        int messageId = arguments.getInt("messageId");
        // -1 is the sentinel for "no linked message"; any other id is looked up in
        // MessagesController.
        message = (messageId != -1) ? MessagesController.getMessageById(messageId) : null;

        recyclerView = view.findViewById(R.id.emptyRecView);

        bindCountryNames(country.getNameTrans());

        ImageView infoEnemyEmblem = view.findViewById(R.id.infoEnemyEmblem);
        ImageView infoPlayerEmblem = view.findViewById(R.id.infoPlayerEmblem);

        CountryFactory.get(country.getId()).setSmall(infoEnemyEmblem);
        // Tapping the enemy's background opens the full country info dialog for the target.
        view.findViewById(R.id.enemyBackground).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                GameEngineController.onEvent(
                        new CountryInfoAllDialog(),
                        new BundleUtil().id(country.getId()).get()
                );
            }
        });
        CountryFactory.get(ModelController.getPlayer().getId()).setSmall(infoPlayerEmblem);

        // When the inherited adapter is already an AttackUnitAdapter, the army chosen earlier is
        // kept. Only the cost holder is rebound to the new view, and the items are reinitialised
        // with "default".
        if (adapter != null && adapter instanceof AttackUnitAdapter) {
            attackUnitAdapter.costHolder = new AttackCostHolder(view);
            attackUnitAdapter.initializeItems("default");
        } else {
            attackUnitAdapter = new AttackUnitAdapter(country, new AttackCostHolder(view), null,
                    "default", AttackUnitAdapter.AttackType.ATTACK);
        }
        // Stores the attack adapter in the inherited adapter field so the check above finds it the
        // next time the view is built.
        adapter = attackUnitAdapter;

        setupButtons();
        setupPowerBar();

        // Travel days come from a coefficient based on the chosen army map, scaled by the
        // player-to-target distance. The result stays a double; it is rounded only when the
        // invasion is created.
        double travelTimeCoefficient = InvasionController.calculateInvasionTravelTimeCoefficient(attackUnitAdapter.armyMap);
        attackUnitAdapter.armyTravelDays = CountryDistances.getDistancePlayer(travelTimeCoefficient, true, country.getId());
        attackUnitAdapter.updateBuildText(true);

        recyclerView.setAdapter(attackUnitAdapter);
        return view;
    }

    /**
     * Every power views is made visible first, so repeated calls from infoPowerUpdated start from
     * the same state before one branch hides its part.
     */
    private void setupPowerBar() {
        view.findViewById(R.id.infoPowerTitle).setVisibility(View.VISIBLE);
        view.findViewById(R.id.infoPowerProgressBar).setVisibility(View.VISIBLE);
        view.findViewById(R.id.infoButton).setVisibility(View.VISIBLE);
        view.findViewById(R.id.infoPowerBackground).setVisibility(View.VISIBLE);

        // With enough spy rows to compare power, the progress bar and title stay visible, and the
        // title shows the date of the successful spy report. Tapping it only explains that date.
        if (SpiesController.armyEnoughRowsForPowerComparison(country)) {
            view.findViewById(R.id.infoButton).setVisibility(View.GONE);
            view.findViewById(R.id.infoPowerBackground).setVisibility(View.GONE);
            String reportDate = CalendarController.getAfterStartDate(SpiesController.armySuccessReportDate(country));
            OpenSansTextView infoPowerTitle = view.findViewById(R.id.infoPowerTitle);
            infoPowerTitle.setText(GameEngineController.getString(R.string.spy_data_from, reportDate));
            view.findViewById(R.id.layoutInfoPower).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    Bundle bundle = new BundleUtil()
                            .bool(false)
                            .width(.5f)
                            .height(.45f)
                            .res(PersonageRacesType.getMilitary())
                            .mes(GameEngineController.getString(R.string.spy_data_success_date_message, reportDate))
                            .yes(R.string.war_end_dialog_btn_title_dismiss)
                            .get();
                    GameEngineController.onEvent(new BasePersonageDialogOneButton(), bundle);
                }
            });
        } else {
            // Without enough spy data the bar and title are hidden. A tap offers espionage, and
            // the wording depends on whether any successful army report exists.
            view.findViewById(R.id.infoPowerProgressBar).setVisibility(View.GONE);
            view.findViewById(R.id.infoPowerTitle).setVisibility(View.GONE);
            view.findViewById(R.id.layoutInfoPower).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    if (SpiesController.armySuccessReportIsPresent(country)) {
                        // A report exists but is not enough, so the message says the data is
                        // insufficient. Confirming opens SpyDialog on this country.
                        Bundle bundle = new BundleUtil()
                                .res(PersonageRacesType.getMilitary())
                                .width(.6f)
                                .height(.5f)
                                .mes(R.string.spy_data_is_not_enough_message)
                                .no(R.string.war_end_dialog_btn_title_dismiss)
                                .yes(R.string.military_action_espionage)
                                .confirm(StorageListener.put(() -> GameEngineController.onEvent(
                                        new SpyDialog(),
                                        new BundleUtil()
                                                .id(countryId)
                                                .put("InvasionId", 0)
                                                .multiply()
                                                .get()
                                )))
                                .get();
                        GameEngineController.onEvent(
                                new BasePersonageDialog(),
                                bundle
                        );
                    } else {
                        // No report at all, so the "data is empty" message is shown. The espionage
                        // confirmation is the same as in the branch above.
                        Bundle bundle = new BundleUtil()
                                .res(PersonageRacesType.getMilitary())
                                .mes(R.string.spy_data_is_empty_message)
                                .no(R.string.war_end_dialog_btn_title_dismiss)
                                .yes(R.string.military_action_espionage)
                                .confirm(StorageListener.put(() -> GameEngineController.onEvent(
                                        new SpyDialog(),
                                        new BundleUtil()
                                                .id(countryId)
                                                .put("InvasionId", 0)
                                                .multiply()
                                                .get()
                                )))
                                .get();
                        GameEngineController.onEvent(
                                new BasePersonageDialog(),
                                bundle
                        );
                    }
                }
            });
        }
    }

    /**
     * Buttons are looked up from the inflated view. The attack button gets its title, its click
     * checks, and a disabled-looking background until infoPowerUpdated changes it.
     */
    private void setupButtons() {
        instantButton = view.findViewById(R.id.instantButton);

        buildTitleText = view.findViewById(R.id.buildTitleText);
        buildTitleText.setText(R.string.attack_dialog_btn_title_attack);
        buildButton = view.findViewById(R.id.buildButton);
        buildButton.setOnClickListener(view -> {
            boolean enough = true;

            // A zero gold cost gets the no-army message and the click stops there. The button
            // still takes clicks while it looks disabled, so this check is what blocks an empty
            // attack.
            if (attackUnitAdapter.getCostGold().compareTo(BigDecimal.ZERO) == 0) {
                BundleUtil util = new BundleUtil()
                        .bool(true)
                        .mes(R.string.staff_orders_no_army_error)
                        .multiply();
                UpdatesListener.addTutorialInPlayerCountryInfo(util);
                GameEngineController.onEvent(
                        new BasePersonageDialog(),
                        util.get()
                );
                return;
            }

            // Each unit type is checked without stopping early. The selected amount may not exceed
            // the player's count from getArmyByTypeWithoutInv, with negative counts clamped to
            // zero. Example: selecting 10 of a type when 8 are available makes enough false. So
            // does selecting 1 when the count is -3, because it clamps to 0.
            for (int i = 0; i < ArmyUnitType.list.size(); i++) {
                ArmyUnitType unitType = ArmyUnitType.list.get(i);
                BigDecimal armyMaxByType = ModelController.getPlayer()
                        .getArmyByTypeWithoutInv(unitType)
                        .max(BigDecimal.ZERO);
                if (attackUnitAdapter.getArmy().getAmount(unitType).compareTo(armyMaxByType) > 0) {
                    enough = false;
                }
            }

            if (!enough) {
                GameEngineController.onEvent(
                        new EventInfoDialog(),
                        new BundleUtil().mes(R.string.staff_orders_not_enough_army_error).get()
                );
                // After the rejection the list is redrawn on the UI thread so it shows current
                // counts again.
                GameEngineController.runOnUiThread(() -> {
                    attackUnitAdapter.notifyDataSetChanged();
                });
                return;
            }

            // With an invasion resolution against the target, or when the player is under attack
            // by it, only a plain confirmation is needed. Otherwise SureAttackCountryDialog also
            // offers a meeting instead.
            if (MeetingsController.getInvasionResolution(countryId)
                    || InvasionController.getPlayerUnderAttackTargetCountry(countryId)
            ) {
                breakTreatiesInvasionAllowed();
            } else {
                breakTreatiesInvasionNotAllowed();
            }
        });
        instantButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                dismissWithCloseWindowSound();
            }
        });
        // The starting look is the disabled orange button. setAttackButtonActive switches it to
        // green once the gold cost is above zero.
        buildButton.setBackground(GameEngineController.getDrawable(R.drawable.ic_bn_standard_orange_disabled));
    }

    /**
     * After confirmation, an active peace treaty (term above zero and no pending request days)
     * must be broken first. Then a defensive alliance, flag value 1, must be ended. The flag
     * passed to sureToAttackCountry is false only when neither a treaty nor an alliance stood in
     * the way.
     */
    private void breakTreatiesInvasionAllowed() {
        BundleUtil util = new BundleUtil().mes(
                GameEngineController.getString(
                        R.string.confirmation_dialog_message_attack_country,
                        ResByName.stringById(countryId)
                )
        ).confirm(StorageListener.put(() -> {

            // Assets are read when the player confirms, not when this dialog opened, so the checks
            // see the current treaty state.
            DiplomacyAssets assets = ModelController.getAssets(countryId);
            if (assets.getPeaceTreatyTerm() > 0
                    && assets.getPeaceTreatyRequestDays() == 0
            ) {
                GameEngineController.onEvent(
                        new DiplomacyTreatyBreakDialog(),
                        new BundleUtil().bool(true).id(countryId).confirm(StorageListener.put(() -> {
                            if (assets.getHasDefensiveAlliance() == 1) {
                                ShowDialogs.terminateDefenceAllianceBeforeAttackDialog(
                                        StorageListener.put(() -> {
                                            breakDefensiveAlliance();
                                            sureToAttackCountry(true);
                                        }), true
                                );
                            } else {
                                sureToAttackCountry(true);
                            }
                        })).get()
                );
            } else {
                if (assets.getHasDefensiveAlliance() == 1) {
                    ShowDialogs.terminateDefenceAllianceBeforeAttackDialog(
                            StorageListener.put(() -> {
                                breakDefensiveAlliance();
                                sureToAttackCountry(true);
                            }), true
                    );
                } else {
                    sureToAttackCountry(false);
                }
            }
        }));

        UpdatesListener.addTutorialInPlayerCountryInfo(util);

        GameEngineController.onEvent(
                new BasePersonageDialog(),
                util.get()
        );
    }

    /**
     * Plays the failure sound, then ends the defensive alliance with the target through
     * DiplomacyController.
     */
    private void breakDefensiveAlliance() {
        SoundEffectsUtils.failureCoup();
        DiplomacyController.breakDefensiveAlliance(country.getId(), false);
    }

    /**
     * The negate choice closes all dialogs and this one, approves the pending interactive action,
     * and opens the meeting menu tied to the target. The meeting mission is highlighted first when
     * the meetings cooldown is above zero. The confirm choice runs the same treaty and alliance
     * chain as breakTreatiesInvasionAllowed.
     */
    private void breakTreatiesInvasionNotAllowed() {
        BundleUtil util = new BundleUtil().id(countryId).negate(StorageListener.put(() -> {
            UpdatesListener.closeAllDialogs();
            UpdatesListener.close(AttackDialog.class);
            InteractiveController.approveAction();

            if (ModelController.getPlayer().getMeetingsCooldown() > 0) {
                HighlightController.setHighlightType(MissionType.MEETING_OFFER);
            }

            GameEngineController.onEvent(
                    new MenuMeetingDialog(),
                    new BundleUtil().setFromAttackDialog(countryId).get()
            );
        })).confirm(StorageListener.put(() -> {

            DiplomacyAssets assets = ModelController.getAssets(countryId);
            if (assets.getPeaceTreatyTerm() > 0
                    && assets.getPeaceTreatyRequestDays() == 0
            ) {
                GameEngineController.onEvent(
                        new DiplomacyTreatyBreakDialog(),
                        new BundleUtil().bool(true).id(countryId).put("fromAttackDialog", true).confirm(StorageListener.put(() -> {
                            if (assets.getHasDefensiveAlliance() == 1) {
                                // In this path, breaking a treaty while an alliance exists zeroes
                                // the treaty term at once and refreshes nonaggression mission
                                // availability, before the alliance dialog is answered.
                                assets.setPeaceTreatyTerm(0);
                                MissionsController.updateMissionsAvailability(MissionType.STANDARD_NONAGRESSION.toString());
                                ShowDialogs.terminateDefenceAllianceBeforeAttackDialog(
                                        StorageListener.put(() -> {
                                            breakDefensiveAlliance();
                                            sureToAttackCountry(true);
                                        }), true
                                );
                            } else {
                                sureToAttackCountry(true);
                            }
                        })).get()
                );
            } else {
                if (assets.getHasDefensiveAlliance() == 1) {
                    ShowDialogs.terminateDefenceAllianceBeforeAttackDialog(
                            StorageListener.put(() -> {
                                breakDefensiveAlliance();
                                sureToAttackCountry(true);
                            }), true
                    );
                } else {
                    sureToAttackCountry(false);
                }
            }
        }));

        UpdatesListener.addTutorialInPlayerCountryInfo(util);
        GameEngineController.onEvent(
                new SureAttackCountryDialog(),
                util.get()
        );
    }

    /**
     * The last step before dispatch. breakAlliance tells it whether to call
     * breakDefensiveAllianceForAttack after the invasion is created.
     */
    private void sureToAttackCountry(boolean breakAlliance) {
        ArmyAllUnit currentArmy = attackUnitAdapter.getArmy();

        // An annexed target cannot be invaded, so the dialog just closes.
        if (AnnexationController.isAnnex(countryId)) {
            dismiss();
            return;
        }

        // An army with a total count of zero ends with the not-enough-army message and the dialog
        // closes, without charging anything.
        if (currentArmy.getCount().compareTo(BigDecimal.ZERO) == 0) {
            GameEngineController.onEvent(
                    new EventInfoDialog(),
                    new BundleUtil().mes(R.string.staff_orders_not_enough_army_error).get()
            );
            dismiss();
            return;
        }

        // Gold and oil costs are handed to GemsInstantController.buyResourceOnGems. Everything
        // that actually sends the invasion runs inside the callback passed to it.
        ResourceCostAdapter invasionCost = new ResourceCostAdapter(1);
        invasionCost.addResource(FossilBuildingType.GOLD, attackUnitAdapter.getCostGold());
        invasionCost.addResource(FossilBuildingType.OIL, attackUnitAdapter.getCostOil());
        GemsInstantController.buyResourceOnGems(invasionCost, countryId, 0, () -> {
            // If the adapter reports the army changed compared with the snapshot taken on entry,
            // isDecResources is cleared. The player then sees the not-enough-army message and the
            // dialog closes with no invasion.
            if (attackUnitAdapter.isChangeArmy(currentArmy)) {
                GemsInstantController.isDecResources = false;
                GameEngineController.onEvent(
                        new EventInfoDialog(),
                        new BundleUtil()
                                .mes(R.string.staff_orders_not_enough_army_error)
                                .get()
                );
                dismiss();
                return;
            }

            boolean isGems = false;
            // Gems are credited only when the event country is not the player and the offer is
            // positive. Example: an offer of 50 adds 50 CRISTAL and creates the invasion with
            // isGems true.
            if (diplomacyEventCountryId != ModelController.getPlayer().getId()) {
                if (foreignOfferGems > 0) {
                    ModelController.getPlayer().addResourcesByType(
                            FossilBuildingType.CRISTAL, new BigDecimal(foreignOfferGems)
                    );
                    isGems = true;
                }
            }

            // Travel days are rounded with Math.round, so 3.5 becomes 4 and 3.4 becomes 3.
            Invasion invasion = InvasionController.createInvasion(
                    attackUnitAdapter.getArmy(),
                    ModelController.getPlayer().getId(),
                    countryId,
                    (int) Math.round(attackUnitAdapter.armyTravelDays),
                    isGems
            );
            if (breakAlliance) {
                DiplomacyController.breakDefensiveAllianceForAttack(countryId);
            }
            ModelController.getPlayer().setDateLastPlayerLose(-1);

            // An allied army already on its way to this country has its military action cancelled.
            AlliedArmy alliedArmyToCountry = AlliedArmyController.getAlliedArmyToCountry(countryId, true);
            if (alliedArmyToCountry != null) {
                AlliedArmyController.cancelMilitaryAction(alliedArmyToCountry);
            }

            // Pending trade agreement and trade offer messages from the target are made obsolete,
            // and its territory donation term is reset to zero.
            DiplomacyAssets assets = country.getAssets();
            MessagesController.obsoleteMessageByType(country.getId(), MessageType.TRADE_AGREEMENT);
            MessagesController.obsoleteMessageByType(country.getId(), MessageType.TRADE_OFFER);
            assets.setDaysEndDonateTerritory(0);

            // The flag is raised before the relationship drops to the minimum; the timer further
            // down clears it again.
            ignoreDialogRelationship = true;
            attackUnitAdapter.getCountry().setRelationshipNoDB(Constants.RELATIONS_MIN);
            if (foreignOfferGems > 0) {
                invasion.setQueried(true);
            }
            SoundEffectsUtils.tankMovementWithShelling();
            InvasionController.startInvasion(invasion);

            UpdatesListener.update(MilitaryActionsUpdated.class);

            // Helping a country's diplomacy request (non-positive offer, event country id zero or
            // more) raises that country's relationship by a random 25 to 75. The change is
            // recorded in the relationship archive.
            if (diplomacyEventCountryId >= 0 && foreignOfferGems <= 0) {
                Country candidate = ModelController.getCountryNull(diplomacyEventCountryId);

                if (candidate != null) {
                    KievanLog.user("AttackCountryDialog -> helped (diplomacy request) country " + candidate.getName());
                    double amount = RandomHelper.randomBetween(25,75);
                    candidate.setRelationshipNoDB(candidate.getRelationship() + amount);
                    CountryRelationshipStatisticController.addRelationshipArchiveItem(
                        candidate.getId(),
                        amount,
                        CountryRelationModifierChangeType.ATTACK_ANOTHER_COUNTRY,
                        countryId
                    );
                }
            }

            // LOW_RELATIONSHIP is posted only when the cooldown is zero, and the cooldown is then
            // set to 365. Further attacks before it runs out add no message.
            if (ModelController.getEvents().getLawRelationCoolDown() == 0) {
                MessagesController.addMessage(Message.create(MessageType.LOW_RELATIONSHIP));
                ModelController.getEvents().setLawRelationCoolDown(365);
            }

            // Every country's relationship drops by 5 to 10 unless the attack is sanctioned by a
            // resolution, the target is under complete blockade, or the player is already under
            // attack from the target.
            if (!MeetingsController.getInvasionResolution(countryId)
                    && !MeetingsController.isCountryUnderCompleteBlockade(countryId)
                    && !InvasionController.getPlayerUnderAttackTargetCountry(attackUnitAdapter.getCountry().getId())
            ) {
                DiplomacyController.decRelationAllCountries(countryId, 5.0, 10.0, true,
                        CountryRelationModifierChangeType.ATTACK_ANOTHER_COUNTRY
                );
            }

            // Applies only when foreignOfferGems is -2. Each HELP_WAR message against this target
            // raises its sender's relationship by a random 30 to 75. The loop variable shadows the
            // message field here.
            for (Message message : ModelController.getMessage()) {
                if (message.getType() == MessageType.HELP_WAR
                        && message.getTargetCountryId() == countryId
                        && foreignOfferGems == -2
                ) {
                    Country countryToIncrease = ModelController.getCountryNull(message.countryId);
                    if (countryToIncrease != null) {
                        double amount = RandomHelper.randomBetween(30,75);
                        countryToIncrease.setRelationshipNoDB(countryToIncrease.getRelationship() + amount, true);
                    }
                }
            }
            TimerController.postDelayed(() -> ignoreDialogRelationship = false, 200);

            // Cancels each invasion listed for this country that is queried and has isAttack equal
            // to 1.
            for (Invasion i : InvasionController.getInvasionsByCountry(countryId)) {
                if (i.isQueried() && i.getIsAttack() == 1) {
                    InvasionController.cancelInvasion(i);
                }
            }

            // This is the field that was loaded from messageId, not the loop variable above.
            if (message != null) {
                message.decision = DecisionType.AGREED;
                MessagesRepository.update(message);
            }
            UpdatesListener.updateCountryInfoAndMenuItems();

            // The map camera moves to the target only while PlayerCountryInfoDialogV2 is not the
            // shown type.
            if (!(UpdatesListener.getType(PlayerCountryInfoDialogV2.class) instanceof PlayerCountryInfoDialogV2)) {
                UpdatesListener.updateMap(GdxMapType.UPDATE_CAMERA, countryId, true);
            }
            KievanLog.user("AttackCountryDialog -> sent invasion against " + attackUnitAdapter.getCountry().getName());

            // This dialog closes before the "troops dispatched" notice opens, so the notice is not
            // stacked under it.
            dismiss();

            BundleUtil util = new BundleUtil()
                    .bool(true)
                    .mes(R.string.dialog_troops_dispatched_wait_result)
                    .noSound();
            UpdatesListener.addTutorialInPlayerCountryInfo(util);
            GameEngineController.onEvent(
                    new BasePersonageDialog(),
                    util.get()
            );
            SellOutInfoController.showSubscriptionGoldDialogLoosinAllMoney();
        });
    }

    /**
     * The label turns white when the player holds at least the amount, and the warning color
     * otherwise. Both the color and the formatted number are applied on the UI thread.
     */
    private void updateCost(FossilBuildingType type, BigDecimal amount, OpenSansTextView textView) {
        int color = GameEngineController.getColor(
                ModelController.getPlayer().getHaveResourcesByType(type, amount) ?
                        R.color.color_white : R.color.color_text_war_not_enough_resource
        );
        GameEngineController.runOnUiThread(() -> {
            textView.setTextColor(color);
            textView.setText(NumberHelp.get(amount));
        });
    }

    /**
     * Changes only the button's background. Clicks are still checked in setupButtons.
     */
    public void setAttackButtonActive(boolean enoughResources) {
        Drawable drawable;
        if (enoughResources) {
            drawable = GameEngineController.getDrawable(R.drawable.ic_bn_standard_green);
        } else {
            drawable = GameEngineController.getDrawable(R.drawable.ic_bn_standard_orange_disabled);
        }
        buildButton.setBackground(drawable);
    }

    @Override
    public void onStart() {
        // Hides the activity interface while the dialog shows, if the host is a BaseActivity.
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
            BaseActivity baseActivity = (BaseActivity) activity;
            // The activity interface comes back only when the player country info dialog is not
            // showing, since that dialog keeps it hidden as well.
            if (UpdatesListener.isPlayerCountryInfoNotDisplayed()) {
                baseActivity.setInterfaceVisibility(View.VISIBLE);
            }
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Resumes the game if onCreateView paused it.
        if (isGameStopped) CalendarController.resumeGame();
        super.onDestroy();
    }

    @Override
    public void infoPowerUpdated() {
        GameEngineController.runOnUiThread(() -> {
            setupPowerBar();
            setAttackButtonActive(attackUnitAdapter.getCostGold().compareTo(BigDecimal.ZERO) > 0);
        });
        updateCost(FossilBuildingType.OIL, attackUnitAdapter.getCostOil(), infoOilCount);
        updateCost(FossilBuildingType.GOLD, attackUnitAdapter.getCostGold(), infoGoldCount);
    }
}
