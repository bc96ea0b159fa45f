/*
 * Shows the pre-battle screen for one invasion that involves the player and turns the player's
 * choice into a battle outcome. onCreateView loads the invasion named in the arguments and builds
 * the two sides' armies, which side is which depending on whether the player invades or defends.
 * It then fills the strength figures, the power bar and the unit lists, and wires three actions:
 * attack, which may first open a count picker and then the 3D battle; auto-resolve through
 * InvasionController; and retreat. When the invasion, the target country or the player's strength
 * is missing, the dialog tears itself down straight away. Each such exit, and each chosen action,
 * clears the shared "isStartUnitWar3dDialogVisible" flag, though retreat clears it only once
 * confirmed. The lifecycle overrides hide the main interface while the dialog is up, and
 * afterwards either restore it or leave room for the opened 3D map.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.StartOnlyUnitWar3dAdapter;
import com.garvavo.modernage2.adapters.StartUnitWar3dAdapter;
import com.garvavo.modernage2.controllers.AlliedArmyController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.ArmySideType;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.DataSaveFor3DBattle;
import com.garvavo.modernage2.gdx3DBattle.helper.EnumMapInstanceCreator;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.MilitaryAction;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.EnumMap;

public class StartUnitWar3dDialog extends BaseDialog {
    /**
     * Two panels in the same layout. The first holds the summary and side-by-side unit lists; the
     * second holds the detachment-count picker (center buttons and center recycler). Only one is
     * visible at a time.
     */
    private View firstDialog;
    private View secondDialog;
    private TextView warButtonOne;
    private TextView warButtonTwo;
    private TextView warButtonThree;
    private OpenSansTextView warCenterButtonOne;
    private OpenSansTextView warCenterButtonTwo;
    private OpenSansTextView warCenterButtonThree;
    private ArmyAllUnit playerArmyUnit = new ArmyAllUnit();
    private ArmyAllUnit enemyArmyUnit = new ArmyAllUnit();
    /**
     * Largest amount among the player's divisible unit types, never below 1. The attack button
     * only opens the count picker when it exceeds 1, and at 2 the third center button is hidden.
     */
    private int maxUnit = 1;
    /**
     * True while the count picker is showing, so the next attack press starts the 3D battle.
     * returnScreenAttack sets it back to false.
     */
    public boolean firstAttackClick = false;
    private int invasionId = 0;
    /**
     * Set just before the dialog closes into the 3D battle, so onDestroyView leaves
     * GdxMapRender.isMapInfoRender switched on.
     */
    public boolean isStart3dBattle = false;
    /**
     * Invasion loaded in onCreateView and read again later by the button listeners and
     * returnScreenAttack.
     */
    private Invasion current;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAX_NOTHING, R.layout.dialog_start_war3d);
        // The invasion id arrives in the "messageInt" argument, defaulting to -1, so
        // getArguments() must not be null here.
        invasionId = getArguments().getInt("messageInt", -1);
        current = ModelController.getInvasionNull(invasionId);
        // Invasion no longer exists: drop its id (stored as a string key) from the invasion count
        // map, refresh InvasionController's set, schedule the next war dialog and close. A view is
        // still returned because onCreateView must return one.
        if (current == null) {
            Shared.putBoolean("isStartUnitWar3dDialogVisible", false);
            ModelController.getInvasionCount().remove(String.valueOf(invasionId));
            InvasionController.updateHashSet();
            InvasionController.getNextSaveDialogTimeWar(false);
            dismiss();
            return view;
        }
        // A player with no army cannot choose anything, so the battle is resolved at once without
        // showing the choices.
        if (InvasionController.playerNotHaveArmy(current)) {
            Shared.putBoolean("isStartUnitWar3dDialogVisible", false);
            InvasionController.startBattleOnPlayer(invasionId);
            dismiss();
            return view;
        }

        GameEngineController.getBase().hideResList();
        GdxMapRender.isMapInfoRender = true;
        // Days left is zeroed as soon as the dialog opens, before any button is pressed, so it
        // stays zero whichever action closes the dialog.
        current.setDaysLeft(0);
        // Leaves the space screen before the map zoom below is requested.
        if (GdxMapRender.screenMap == ScreenMap.SPACE) {
            GameEngineController.getBase().spaceBack();
        }
        UpdatesListener.updateMap(GdxMapType.START_UNIT_3D_ZOOM, true, null);

        // Centers the map camera on the invaded country after the zoom mode is set.
        UpdatesListener.updateMap(GdxMapType.UPDATE_CAMERA, current.getTargetCountryId(), true);
        // Setting even a null listener makes the background clickable in Android, so taps on it
        // are swallowed instead of reaching views beneath.
        view.findViewById(R.id.warBackground).setOnClickListener(null);
        warCenterButtonOne = (OpenSansTextView) view.findViewById(R.id.warCenterButtonOne);
        warCenterButtonTwo = (OpenSansTextView) view.findViewById(R.id.warCenterButtonTwo);
        warCenterButtonThree = (OpenSansTextView) view.findViewById(R.id.warCenterButtonThree);
        warButtonOne = (TextView) view.findViewById(R.id.warButtonOne);
        warButtonTwo = (TextView) view.findViewById(R.id.warButtonTwo);
        warButtonThree = (TextView) view.findViewById(R.id.warButtonThree);
        firstDialog = view.findViewById(R.id.firstDialog);
        secondDialog = view.findViewById(R.id.secondDialog);
        firstDialog.setVisibility(View.VISIBLE);
        secondDialog.setVisibility(View.GONE);

        ImageView infoPlayerEmblem = (ImageView) view.findViewById(R.id.infoPlayerEmblem);
        ImageView infoEnemyEmblem = (ImageView) view.findViewById(R.id.infoEnemyEmblem);
        OpenSansTextView infoPlayerTitle = (OpenSansTextView) view.findViewById(R.id.infoPlayerTitle);
        OpenSansTextView infoEnemyTitle = (OpenSansTextView) view.findViewById(R.id.infoEnemyTitle);

        OpenSansTextView warEnemyUnitAllText = (OpenSansTextView) view.findViewById(R.id.warEnemyUnitAllText);
        OpenSansTextView warPlayerUnitAllText = (OpenSansTextView) view.findViewById(R.id.warPlayerUnitAllText);

        // The player's emblem is shown on the left whichever side attacks.
        CountryFactory.get(ModelController.getPlayer().getId()).setSmall(infoPlayerEmblem);

        // Player is the invader: the player's side is the invading army and the enemy is the
        // target's defence.
        if (current.getInvaderCountryId() == ModelController.getPlayer().getId()) { //player attacker
            Country targetCountry = ModelController.getCountryNull(current.getTargetCountryId());
            // Target country was removed (for example annexed) before the dialog opened: same
            // teardown as a missing invasion.
            if (targetCountry == null) {
                Shared.putBoolean("isStartUnitWar3dDialogVisible", false);
                ModelController.getInvasionCount().remove(String.valueOf(invasionId));
                InvasionController.updateHashSet();
                InvasionController.getNextSaveDialogTimeWar(false);
                dismiss();
                return view;
            }
            // The target's resources and army are refreshed before its defending army is read, so
            // the shown strengths are current.
            CountriesController.updateCountryResources(targetCountry);
            CountriesController.updateCountryArmy(targetCountry);
            // Works on a clone of the invasion's army, so the later count edits through the
            // adapter act on this copy and not on the object the invasion holds.
            playerArmyUnit = current.getAllUnit().clone();
            playerArmyUnit.setSideType(ArmySideType.ATTACK_POWER);
            playerArmyUnit.setPower(ModelController.getPlayer().getAllUnit());
            // Only divisible types count. Example: 5 infantry, 3 tanks and 9 of an indivisible
            // type give maxUnit 5; an army of single units keeps maxUnit at 1.
            for (ArmyUnitType type : ArmyUnitType.list) {
                if (playerArmyUnit.getAmount(type).intValue() > maxUnit && !ArmyUnitType.indivisible.contains(type)) {
                    maxUnit = playerArmyUnit.getAmount(type).intValue();
                }
            }
            enemyArmyUnit = InvasionController.getDefendingArmyForCountry(targetCountry.getId());

            CountryFactory.get(targetCountry.getId()).setSmall(infoEnemyEmblem);
            infoEnemyTitle.setText(CountryFactory.get(targetCountry.getId()).countryName);
            Shared.putBoolean("isAlliedArmies", false);

        } else { //enemy attacker
            // Player defends. hasAlliedArmies also refreshes allied countries' armies, which has
            // to happen before getDefendingArmyForPlayerCountry reads the defence below.
            if (hasAlliedArmies()) {
                GameEngineController.getInstance().isAlliedArmies = true;
                Shared.putBoolean("isAlliedArmies", true);
            } else {
                GameEngineController.getInstance().isAlliedArmies = false;
                Shared.putBoolean("isAlliedArmies", false);
            }
            enemyArmyUnit = current.getAllUnit().clone();
            enemyArmyUnit.setSideType(ArmySideType.ATTACK_POWER);
            enemyArmyUnit.setIdSave(current.getInvaderCountryId()); //for 3d map
            // A UN-army invasion has no invader country, so it is tagged ARMY_UN and gets no
            // power. For other invasions power comes from the invader's whole army, and is skipped
            // if that country is gone.
            if (current.getMilitaryAction() == MilitaryActionType.INVASION_UN_ARMY) {
                enemyArmyUnit.setSideType(ArmySideType.ARMY_UN);
            } else {
                Country invaderCountry = ModelController.getCountryNull(current.getInvaderCountryId());
                if (invaderCountry != null) {
                    enemyArmyUnit.setPower(invaderCountry.getAllUnit());
                }
            }
            playerArmyUnit = InvasionController.getDefendingArmyForPlayerCountry(true);
            // Same divisible-type maximum as in the attacker branch, this time over the player's
            // defending army.
            for (ArmyUnitType type : ArmyUnitType.list) {
                if (playerArmyUnit.getAmount(type).intValue() > maxUnit && !ArmyUnitType.indivisible.contains(type)) {
                    maxUnit = playerArmyUnit.getAmount(type).intValue();
                }
            }
            if (current.getMilitaryAction() == MilitaryActionType.INVASION_UN_ARMY) {
                infoEnemyTitle.setText(R.string.title_campaign_military_invasion);
                infoEnemyEmblem.setImageResource(R.drawable.ic_flag_small_un);
            } else {
                infoEnemyTitle.setText(CountryFactory.get(current.getInvaderCountryId()).countryName);
                CountryFactory.get(current.getInvaderCountryId()).setSmall(infoEnemyEmblem);
            }
            // Retreat is offered only when the player attacks; returnScreenAttack shows it again
            // only under the same condition.
            view.findViewById(R.id.warButtonThree).setVisibility(View.GONE);
        }
        // With zero player strength there is nothing to send or split, so the battle is resolved
        // at once.
        BigDecimal power = playerArmyUnit.getStrength(true);

        if (power.compareTo(BigDecimal.ZERO) == 0) {
            Shared.putBoolean("isStartUnitWar3dDialogVisible", false);
            InvasionController.startBattleOnPlayer(invasionId);
            dismiss();
            return view;
        }
        warPlayerUnitAllText.setText(NumberHelp.getKmg(power));

        // Final so the attack listener can check it later and auto-resolve against an empty enemy.
        final BigDecimal totalArmyEnemy = enemyArmyUnit.getStrength(false);
        warEnemyUnitAllText.setText(NumberHelp.getKmg(totalArmyEnemy));

        // The center adapter holds the player's army and is later cast back to
        // StartUnitWar3dAdapter to change counts and to read them in show3dMapDialog.
        adapter = new StartUnitWar3dAdapter(playerArmyUnit);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.infoPowerProgressBar);
        // Player share of total strength in percent, rounded half up. Example: power 300 against
        // enemy 100 gives 30000 / 400 = 75. The denominator is positive because zero power
        // returned above.
        progressBar.setProgress(power.multiply(BigDecimal.valueOf(100))
                .divide(power.add(totalArmyEnemy), 0, RoundingMode.HALF_UP).intValue());
        // The shown percentage is also stored under "progress" in Shared.
        Shared.putInt("progress", progressBar.getProgress());

        recyclerView = (RecyclerView) view.findViewById(R.id.warCenterRecycler);
        recyclerView.setLayoutManager(adapter.getGrid());
        recyclerView.setAdapter(adapter);

        // Each side gets its own list in the first panel, both with a fast scroller.
        StartOnlyUnitWar3dAdapter startOnlyUnitWar3dAdapterPlayer = new StartOnlyUnitWar3dAdapter(playerArmyUnit);
        RecyclerView warPlayerUnitRecyclerView = (RecyclerView) view.findViewById(R.id.warPlayerRecycler);
        warPlayerUnitRecyclerView.setLayoutManager(startOnlyUnitWar3dAdapterPlayer.getGrid());
        warPlayerUnitRecyclerView.setAdapter(startOnlyUnitWar3dAdapterPlayer);
        CreateFastScroller.createBuilder(warPlayerUnitRecyclerView);

        StartOnlyUnitWar3dAdapter startOnlyUnitWar3dAdapterEnemy = new StartOnlyUnitWar3dAdapter(enemyArmyUnit);
        RecyclerView warEnemyUnitRecyclerView = (RecyclerView) view.findViewById(R.id.warEnemyRecycler);
        warEnemyUnitRecyclerView.setLayoutManager(startOnlyUnitWar3dAdapterEnemy.getGrid());
        warEnemyUnitRecyclerView.setAdapter(startOnlyUnitWar3dAdapterEnemy);
        CreateFastScroller.createBuilder(warEnemyUnitRecyclerView);

        // DBSave runs after the days-left change and the country refreshes above.
        DBSave.execute();

        if (LocaleManager.getAppLocale() == AppLocale.EL_AI) {
            warButtonOne.setText(" ".concat(warButtonOne.getText().toString()));
        }

        // Attack. With no enemy strength it auto-resolves; otherwise the first press opens the
        // count picker when a divisible stack above 1 exists, and the next press (or the first, if
        // there is no choice to make) starts the 3D battle.
        warButtonOne.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                globalDelayedReset(400);

                if (totalArmyEnemy.compareTo(BigDecimal.ZERO) == 0) {
                    Shared.putBoolean("isStartUnitWar3dDialogVisible", false);
                    InvasionController.startBattleOnPlayer(invasionId);
                    dismiss();
                    return;
                }

                if(!firstAttackClick && maxUnit != 1 && isAlongUnits(playerArmyUnit)) {
                    firstDialog.setVisibility(View.GONE);
                    secondDialog.setVisibility(View.VISIBLE);
                    // Picker mode moves the attack button up to a 12dp bottom margin with a 150dp
                    // minimum width. returnScreenAttack restores 8dp and 0.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) warButtonOne.getLayoutParams();
                    params.setMargins(0, 0, 0, GameEngineController.getDp(12));
                    warButtonOne.setLayoutParams(params);
                    warButtonOne.setMinimumWidth(GameEngineController.getDp(150));
                    if (maxUnit == 1) {
                        warCenterButtonTwo.setVisibility(View.INVISIBLE);
                        warCenterButtonThree.setVisibility(View.INVISIBLE);
                    } else if(maxUnit == 2) {
                        warCenterButtonThree.setVisibility(View.INVISIBLE);
                    }

                    // Only attack stays visible in the picker, so auto-resolve and retreat cannot
                    // run from it.
                    warButtonTwo.setVisibility(View.GONE);
                    warButtonThree.setVisibility(View.GONE);
                    firstAttackClick = true;
                } else {
                    Shared.putBoolean("isStartUnitWar3dDialogVisible", false);
                    // show3dMapDialog marks the map open, so onStop builds the fake toolbar.
                    // isStart3dBattle is set before dismiss so onDestroyView keeps map info
                    // rendering.
                    show3dMapDialog();
                    isStart3dBattle = true;
                    dismiss();
                }
            }
        });

        warButtonTwo.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                globalDelayedReset(400);
                if (InvasionController.playerNotHaveArmy(current)) {//Проверка на предмет того есть ли у игрока армия
                    return;
                }
                if(GameEngineController.getSave3DGameController() != null){ //Если в ордере был другой бой, то отчищаем все его данные
                    GameEngineController.getSave3DGameController().dispose();
                }
                // Ordered after the army check; it returns the invading army when the target was
                // taken in the meantime instead of resolving a battle against a missing country.
                if (current.getInvaderCountryId() == ModelController.getPlayer().getId()
                        && ModelController.getCountryNull(current.getTargetCountryId()) == null) { //нападаем мы, цель захвачена, возвращаем армию
                    showDialogAndReturnArmy(current);
                } else {
                    InvasionController.startBattleOnPlayer(invasionId);
                }
                Shared.putBoolean("isStartUnitWar3dDialogVisible",false);
                dismiss();
            }
        });

        // Retreat, reachable only when the player invades because the button is hidden otherwise.
        warButtonThree.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                globalDelayedReset(400);
                if (current.getInvaderCountryId() == ModelController.getPlayer().getId()) {
                    Country targetCountry = ModelController.getCountryNull(current.getTargetCountryId());
                    // Target already gone: the army is returned without asking, and the invasion's
                    // bookkeeping is cleared as in onCreateView.
                    if (targetCountry == null) {
                        showDialogAndReturnArmy(current);
                        ModelController.getInvasionCount().remove(String.valueOf(invasionId));
                        InvasionController.updateHashSet();
                        InvasionController.getNextSaveDialogTimeWar(false);
                        Shared.putBoolean("isStartUnitWar3dDialogVisible", false);
                        dismiss();
                        return;
                    }
                }
                // Asks for confirmation with a chance note. The confirm action is registered
                // through StorageListener.put and passed in the bundle; cancelling leaves this
                // dialog open and the visibility flag set.
                GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                        .mes(GameEngineController.getString(R.string.troops_retreat))
                        .res(PersonageRacesType.getMilitary())
                        .mesTwo(GameEngineController.getString(R.string.chance))
                        .multiply()
                        .confirm(StorageListener.put(() -> {
                            SoundEffectsUtils.windowClose();
                            InvasionController.backArmy(invasionId);
                            // Calls BaseDialog's dismiss directly from inside the stored callback,
                            // after the army is sent back.
                            StartUnitWar3dDialog.super.dismiss();
                            Country targetCountry = ModelController.getCountryNull(current.getTargetCountryId());
                            if (targetCountry != null) {
                                // A target still existing and not at war with the player gets its
                                // relationship set to 5 plus randomBetween(0, 10).
                                if (!InvasionController.isPlayerInWarWithCountry(current.getTargetCountryId())) {
                                    targetCountry.setRelationshipNoDB(5 + RandomHelper.randomBetween(0, 10));
                                }
                            }
                            Shared.putBoolean("isStartUnitWar3dDialogVisible", false);
                            GdxMapRender.updateCache();
                        }))
                        .get());
            }
        });

        // Each center button sets how the adapter splits the army (1, 2 or 3) and highlights that
        // many buttons.
        warCenterButtonOne.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                ((StartUnitWar3dAdapter)adapter).armyChangeCount(1);
                setupButtonChecked(1);
            }
        });
        warCenterButtonTwo.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                ((StartUnitWar3dAdapter)adapter).armyChangeCount(2);
                setupButtonChecked(2);
            }
        });
        warCenterButtonThree.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                ((StartUnitWar3dAdapter)adapter).armyChangeCount(3);
                setupButtonChecked(3);
            }
        });

        infoPlayerTitle.setText(ModelController.getPlayer().getNameTrans());

        // Line count is only known after layout, hence the post. Titles longer than two lines
        // scroll instead of being cut.
        infoEnemyTitle.post(() -> {
            if (infoEnemyTitle.getLineCount() > 2) {
                infoEnemyTitle.addAutoscrollToView();
            }
        });

        infoPlayerTitle.post(() -> {
            if (infoPlayerTitle.getLineCount() > 2) {
                infoPlayerTitle.addAutoscrollToView();
            }
        });

        return view;
    }

    /**
     * Backs out of the research screen first, re-enables clicks and hides the main interface while
     * the dialog is shown.
     */
    @Override
    public void onStart() {
        if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
            GameEngineController.getBase().handleCustomBackPressed();
        }
        GameEngineController.enableClicks();
        GameEngineController.getBase().setInterfaceVisibility(View.GONE);
        super.onStart();
    }

    @Override
    public void onStop() {
        // If the 3D map was opened from this dialog the interface stays hidden and a fake toolbar
        // is built over the activity container; otherwise the interface comes back.
        if (!GameEngineController.getSave3DRepository().isMapOpen()) {
            GameEngineController.getBase().setInterfaceVisibility(View.VISIBLE);
        } else if (GameEngineController.getSave3DRepository().isMapOpen()) {
            GameEngineController.getBase().createFakeToolbar(
                    GameEngineController.getBase().findViewById(R.id.activity_container));
        }
        super.onStop();
    }

    /**
     * Scans every allied action, not stopping at the first match, so each ALLIED_ARMY_CAME_BOT
     * action's target country has its army refreshed. Returns true if at least one was found.
     */
    private boolean hasAlliedArmies() {
        boolean hasCame = false;
        for (MilitaryAction action : AlliedArmyController.getActions()) {
            if (action.getType().equals(MilitaryActionType.ALLIED_ARMY_CAME_BOT)) {
                Country alliedCountry = ModelController.getCountryNull(ModelController.getAlliedArmyNull(action.getUniqueId())
                        .getTargetCountryId());
                if (alliedCountry != null) {
                    CountriesController.updateCountryArmy(alliedCountry);
                }
                hasCame = true;
            }
        }
        return hasCame;
    }

    /**
     * True as soon as any divisible type has a positive amount; indivisible types are ignored, and
     * an empty army gives false.
     */
    private boolean isAlongUnits(ArmyAllUnit allArmy) {
        for (ArmyUnitType type : ArmyUnitType.list) {
            if (allArmy.getAmount(type).compareTo(BigDecimal.ZERO) > 0 && !ArmyUnitType.indivisible.contains(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Undoes the picker mode that the first attack press set up and clears firstAttackClick, so
     * the next attack press opens the picker again.
     */
    public void returnScreenAttack() {
        SoundEffectsUtils.windowChangeTab();
        firstDialog.setVisibility(View.VISIBLE);
        secondDialog.setVisibility(View.GONE);
        warButtonTwo.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) warButtonOne.getLayoutParams();
        params.setMargins(0, 0, 0, GameEngineController.getDp(8));
        warButtonOne.setLayoutParams(params);
        warButtonOne.setMinimumWidth(GameEngineController.getDp(0));
        if (current.getInvaderCountryId() == ModelController.getPlayer().getId()) {
            warButtonThree.setVisibility(View.VISIBLE);
        }

        firstAttackClick = false;
    }

    /**
     * Opens the 3D map, blocks clicks, and both marks and persists that the map is open. It then
     * hands this invasion and the chosen detachment counts to the 3D battle controller.
     */
    private void show3dMapDialog() {
        UpdatesListener.open3DMap();
        GameEngineController.disableClicks();
        GameEngineController.getSave3DRepository().setMapOpen(true);
        UserSettingsController.saveMapOpen(GameEngineController.getSave3DRepository().isMapOpen());
        InvasionController.updateHashSet();
        // редактировать кол-ва частей армий у игрока:
        GameEngineController.getSave3DGameController().invasionId = invasionId;
        GameEngineController.getSave3DGameController().saveIdInvasion();

        // Gson gets an instance creator for EnumMap<TypeObjects, Integer[]>, the type of
        // countDetachmentsOnStart serialized below.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(
                        new TypeToken<EnumMap<TypeObjects, Integer[]>>() {
                        }.getType(),
                        new EnumMapInstanceCreator<>(TypeObjects.class)).create();

        // Index into getArmyUnitsCount(), advanced only for unit types with a positive amount.
        // That list is read as holding those types alone, in ArmyUnitType.list order.
        int countNonZeroDetachments = 0;

        // Example: amounts A=4, B=0, C=2 give A entry 0's count, B {0, 0} and C entry 1's count.
        // The second array slot always starts at 0.
        for (int i = 0; i < ArmyUnitType.list.size(); i++) {
            if (((StartUnitWar3dAdapter)adapter).armyUnits.getAmount(ArmyUnitType.list.get(i)).compareTo(BigDecimal.ZERO) > 0) {
               GameEngineController.getSave3DGameController().countDetachmentsOnStart.put(ArmyUnitType.list.get(i).getUnit3D(),
                       new Integer[]{((StartUnitWar3dAdapter) adapter).getArmyUnitsCount().get(countNonZeroDetachments).second, 0});
                countNonZeroDetachments++;
            } else {
                GameEngineController.getSave3DGameController().countDetachmentsOnStart.put(ArmyUnitType.list.get(i).getUnit3D(),
                        new Integer[]{0, 0});
            }
        }
        // The counts are stored as JSON in DataSaveFor3DBattle and saved by the controller,
        // together with the invasion id and whether the player is the invader.
        DataSaveFor3DBattle.setCount(gson.toJson(GameEngineController.getSave3DGameController().countDetachmentsOnStart));
        GameEngineController.getSave3DGameController().saveCountDetachmentsOnStart();
        DataSaveFor3DBattle.setInvasionId(GameEngineController.getSave3DGameController().invasionId);
        DataSaveFor3DBattle.setIsPlayerAttack(ModelController.getInvasionNull(GameEngineController.getSave3DGameController().invasionId)
                .getInvaderCountryId() == ModelController.getPlayer().getId());
    }

    /**
     * Informs the player that the target was annexed and returns the invasion's army. When at most
     * one invasion is still counted, the calendar resumes and clicks are re-enabled.
     */
    private void showDialogAndReturnArmy(Invasion current) {
        GameEngineController.onEvent(new ConfirmationDialog(), new BundleUtil()
                .mes(GameEngineController.getString(R.string.trade_annexed_country_name))
                .get());
        InvasionController.returnInvasion(current);
        if (ModelController.getInvasionCount().size() <= 1) {
            CalendarController.resumeGame();
            GameEngineController.enableClicks();
        }
    }

    /**
     * Colours the first countButton center buttons orange and the rest green. Any value other than
     * 2 or 3, such as 0 or 4, falls to the one-button case.
     */
    public void setupButtonChecked(int countButton) {
        switch (countButton) {
            case 1:
            default:
                warCenterButtonOne.setBackgroundResource(R.drawable.ic_bn_standard_orange);
                warCenterButtonOne.setStrokeColor(GameEngineController.getColor(R.color.color_text_orange_border));
                warCenterButtonTwo.setBackgroundResource(R.drawable.ic_bn_standard_green);
                warCenterButtonTwo.setStrokeColor(GameEngineController.getColor(R.color.color_text_green_border));
                warCenterButtonThree.setBackgroundResource(R.drawable.ic_bn_standard_green);
                warCenterButtonThree.setStrokeColor(GameEngineController.getColor(R.color.color_text_green_border));
                break;
            case 2:
                warCenterButtonOne.setBackgroundResource(R.drawable.ic_bn_standard_orange);
                warCenterButtonOne.setStrokeColor(GameEngineController.getColor(R.color.color_text_orange_border));
                warCenterButtonTwo.setBackgroundResource(R.drawable.ic_bn_standard_orange);
                warCenterButtonTwo.setStrokeColor(GameEngineController.getColor(R.color.color_text_orange_border));
                warCenterButtonThree.setBackgroundResource(R.drawable.ic_bn_standard_green);
                warCenterButtonThree.setStrokeColor(GameEngineController.getColor(R.color.color_text_green_border));
                break;
            case 3:
                warCenterButtonOne.setBackgroundResource(R.drawable.ic_bn_standard_orange);
                warCenterButtonOne.setStrokeColor(GameEngineController.getColor(R.color.color_text_orange_border));
                warCenterButtonTwo.setBackgroundResource(R.drawable.ic_bn_standard_orange);
                warCenterButtonTwo.setStrokeColor(GameEngineController.getColor(R.color.color_text_orange_border));
                warCenterButtonThree.setBackgroundResource(R.drawable.ic_bn_standard_orange);
                warCenterButtonThree.setStrokeColor(GameEngineController.getColor(R.color.color_text_orange_border));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!isStart3dBattle) {
            GdxMapRender.isMapInfoRender = false;
        }
    }
}
