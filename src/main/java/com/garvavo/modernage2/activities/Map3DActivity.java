/*
 * Runs the 3D battle screen. It waits for the stored battle data, loads the 3D map fragment, and
 * connects the Android overlay (turn, speed and give-up buttons, power bar and power lists, damage
 * log, unit and effect info, massive-attack buttons) to the shared GameController. The class
 * exposes itself through the static instance and the IMassiveAttackListener methods, which move
 * the turn indicators, apply losses to the invasion and country armies, and refresh attack prices.
 * Many handlers read the Interactive3DController step: at -1 the buttons do their regular job, and
 * at other steps several of them only advance that step. The lifecycle methods pause, save, check
 * damage and end the battle, and leaving ends in AfterBattleActivity.
 */
package com.garvavo.modernage2.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.Damage3DAdapter;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.adapters.War3dPowerAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.NotGemsDialog;
import com.garvavo.modernage2.dialogs.NotResourceDialog;
import com.garvavo.modernage2.enums.ArmySideType;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.fragments.Map3DFragment;
import com.garvavo.modernage2.gdx3DBattle.controllers.GameController;
import com.garvavo.modernage2.gdx3DBattle.controllers.Interactive3DController;
import com.garvavo.modernage2.gdx3DBattle.enums.Effect;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.DataSaveFor3DBattle;
import com.garvavo.modernage2.gdx3DBattle.helper.DotsAnimationText;
import com.garvavo.modernage2.gdx3DBattle.helper.ScaleAnimationText;
import com.garvavo.modernage2.gdx3DBattle.interfaces.IMassiveAttackListener;
import com.garvavo.modernage2.interfaces.RestartLoadingListener;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Damage;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.repository.FossilResourcesRepository;
import com.garvavo.modernage2.utils.BackgroundMusicUtils;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.RecyclerViewCustom;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each IMassiveAttackListener callback below that touches views wraps its work in runOnUiThread,
 * so the callers do not have to be on the main thread.
 */
public class Map3DActivity extends BaseGdxActivity implements ComponentCallbacks2, IMassiveAttackListener {

    public ImageView mainToolbar;
    public ImageView turnPlayer;

    public OpenSansTextView startBattle;
    public ImageView tabSpeed;
    public ImageView warCalculation;
    public RecyclerViewCustom playerPowerRecView;
    public RecyclerViewCustom enemyPowerRecView;
    /**
     * True while the opponent-move text and its dots are showing. startAnimation runs only when it
     * is false, and pauseAnimation and stopAnimation clear it. The delayed reset posted by
     * stopAnimation also checks it, so it does not wipe an opponent message that was started in
     * the meantime.
     */
    public boolean isAnimateRun = false;
    /**
     * Set to true in the give-up confirm action before closeActivity is posted. While it is set,
     * onPause still ends the game through GameController, and the finishAffinity call at the end
     * of onStop is skipped.
     */
    public boolean alreadyClose = false;
    public Invasion current;
    public ArmyAllUnit armyPlayer;
    public ArmyAllUnit armyBot;
    public View playerPowerBackground;
    public View enemyPowerBackground;
    /**
     * Army strengths from ArmyAllUnit.getStrength, recomputed by saveCurrentStateArmies. Both
     * start at zero, and the power bar treats that case as 0 percent instead of dividing by zero.
     */
    public BigDecimal sumPlayerArmy = BigDecimal.ZERO;
    public BigDecimal sumEnemyArmy = BigDecimal.ZERO;
    /**
     * Static handle set in onCreate. The give-up confirm lambda uses it to disable the turn, speed
     * and give-up buttons.
     */
    public static Map3DActivity instance;
    /**
     * Copied from DataSaveFor3DBattle when the battle data arrives. It decides who moves first in
     * autoStart. In getPrice it selects the higher price pair when true, and it sets the default
     * artillery count in getCountUsedMassiveAttacks.
     */
    public boolean playerAttack;
    private ImageView playerFlag;
    private ImageView enemyFlag;
    private OpenSansTextView move;
    private OpenSansTextView dotsAnimation;
    private ImageView messageBackground;
    private ProgressBar powerProgress;
    private Group topToolbarGroup;
    private ImageView rightPanel;
    private View rightPanelHighlightArea;
    private ArmyAllUnit armyPlayerDefending;
    private OpenSansTextView playerPowerValue;
    private OpenSansTextView enemyPowerValue;
    private ListView damageList;
    private Damage3DAdapter damage3DAdapter;
    private Group artilleryGroup;
    private Group bomberGroup;
    private OpenSansTextView bomberPrice;
    private OpenSansTextView artilleryPrice;
    private View artilleryPriceBackground;
    private View bomberPriceBackground;
    private ImageView massiveAttackSiegeWeapon;
    private ImageView massiveAttackBomber;
    private ImageView massiveAttackAnimate;
    private ObjectAnimator massiveAttackAnimator;
    /**
     * Every touch on the root layout sets this flag. The give-up dialog's negative action reads
     * it, skips its own close sound once if it is set, and then resets it.
     */
    private boolean closeAutoSound;
    private DotsAnimationText dotsAnimationText;
    private ScaleAnimationText scaleAnimationText;
    /**
     * Toggle state of the two power lists. updateRecycler resets both flags when it hides the
     * lists, so the next tap on a power background opens the list again.
     */
    private boolean warPowerPlayerVisible = false;
    private boolean warPowerEnemyVisible = false;
    private Group groundUnitGroup;
    private ImageViewTable detachmentId;
    private ImageViewTable effectIcon;
    private OpenSansTextView unitEffectText;
    private View effectTextBackground;
    private OpenSansTextView unitCountText;
    private View topToolbarHighlightArea;
    private ImageView enemyMoveAnimationIcon;
    /**
     * Duration in milliseconds of one full -360 degree turn of both enemy-move icons.
     */
    private static final int ROTATE_DURATION = 4000;
    private ObjectAnimator enemyMoveRotationAnimator;
    private ImageView enemyMoveFlagAnimationIcon;
    private ObjectAnimator enemyMoveFlagRotationAnimator;
    private War3dPowerAdapter playerAdapter;
    private War3dPowerAdapter enemyAdapter;
    /**
     * Three totals per side, filled by updatePowerAdapter. It clears and refills the same list
     * objects, so the War3dPowerAdapter instances only need notifyDataSetChanged.
     */
    private ArrayList<BigDecimal> playerPowerItems;
    private ArrayList<BigDecimal> enemyPowerItems;
    /**
     * Zoom amount passed to GameController.scrollZoom for each mouse-wheel event when running on
     * Google Play Games for PC.
     */
    private static final int PC_SCROLL_ZOOM_SPEED = 50;

    // Polls until the battle data is available, then sets up flags and starts the 3D map
    private final Runnable checkedLoadingData = new Runnable() {
        @Override
        public void run() {
            // The data counts as ready only when the invasion id is not -1 and a count string
            // exists. Otherwise the else branch re-posts this runnable every 50 ms, so the single
            // call from onCreate keeps polling until DataSaveFor3DBattle is filled.
            if (DataSaveFor3DBattle.getInvasionId() != -1 && DataSaveFor3DBattle.getCount() != null) {
                // Removes any pending repost of this runnable before the one-time setup runs.
                TimerController.removeCallbacks(this);
                current = ModelController.getInvasionNull(DataSaveFor3DBattle.getInvasionId() == -1
                        ? UserSettingsController.getInvasionId() : DataSaveFor3DBattle.getInvasionId());
                playerFlag.setImageResource(CountryFactory.get(ModelController.getPlayer().getId()).getFlagMain());
                // Chooses the enemy flag. When the player invades, it is the target country's
                // flag. When the player defends against an INVASION_UN_ARMY action, it is the UN
                // flag. Otherwise it is the invader's flag.
                if (current.getInvaderCountryId() == ModelController.getPlayer().getId()) {
                    enemyFlag.setImageResource(CountryFactory.get(current.getTargetCountryId()).getFlagMain());
                } else if (current.getMilitaryAction() == MilitaryActionType.INVASION_UN_ARMY) {
                    enemyFlag.setImageResource(R.drawable.ic_flag_main_un);
                } else {
                    enemyFlag.setImageResource(CountryFactory.get(current.getInvaderCountryId()).getFlagMain());
                }
                playerAttack = DataSaveFor3DBattle.isIsPlayerAttack();
                // done loads the 3D fragment. The right, top and effect panels are then hidden;
                // autoStart later shows the right and top panels again.
                done();
                hideRightPanel();
                hideTopPanel();
                hideEffectPanel();
            } else {
                TimerController.postDelayed(this, 50);
            }
        }
    };

    /**
     * Called when the player's move begins, and acts only after the tutorial has ended or when
     * isBoatAlone holds. It stops the dots, shows the your-move text at the size from getDp(27)
     * applied as pixels, and hides the message background and the dots. It then plays the scale
     * animation on the text.
     */
    public void stopAnimation() {
        if(UserSettingsController.is3DTutorialEnd() ||
                        (GameController.ourInstance().isBoatAlone)) {
            dotsAnimationText.StopAnimationDots();
            isAnimateRun = false;
            int power = GameEngineController.getDp(27);
            move.setTextSize(TypedValue.COMPLEX_UNIT_PX, power);
            move.setText(GameEngineController.getString(R.string.title_your_move));
            messageBackground.setVisibility(View.INVISIBLE);
            dotsAnimation.setVisibility(View.INVISIBLE);

            // Two seconds after the scale animation ends, the text is reset. The reset is skipped
            // if startAnimation has set isAnimateRun again, so the opponent message stays intact.
            scaleAnimationText.setOnAnimationEndListener(() -> TimerController.postMainDelayed(() -> {
                if (!isAnimateRun) {
                    resetScaleAnimation();
                }
            }, 2000));
            scaleAnimationText.RunAnimationScale(move);
        }
    }

    /**
     * Returns the move text to its idle state. It clears the animation and text and drops the end
     * listener, so a later animation end cannot trigger an old reset. It then sets the size back
     * to getDp(13) pixels.
     */
    private void resetScaleAnimation() {
        move.clearAnimation();
        move.setText("");
        scaleAnimationText.setOnAnimationEndListener(null);
        int textSize = GameEngineController.getDp(13);
        move.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Stops the dots and clears the flag. Unlike stopAnimation, it leaves the text, the background
     * and the dots view as they are.
     */
    public void pauseAnimation() {
        isAnimateRun = false;
        dotsAnimationText.StopAnimationDots();
    }

    public boolean isPlayerAttack() {
        return playerAttack;
    }

    /**
     * Starts both enemy-move icon rotations, and their start listeners make the icons visible. It
     * needs setupEnemyMoveRotationAnimation to have run. It does nothing once setNullTurnButton
     * has cleared turnPlayer, and it uses the same tutorial and isBoatAlone test as the move
     * texts.
     */
    public void setEmptyTimeIcon() {
        if (turnPlayer != null && (UserSettingsController.is3DTutorialEnd() ||
                        (GameController.ourInstance() != null && GameController.ourInstance().isBoatAlone))) {
            enemyMoveRotationAnimator.start();
            enemyMoveFlagRotationAnimator.start();
        }
    }

    /**
     * Cancelling the rotations fires onAnimationCancel, which sets both icons to GONE.
     */
    public void setPlayerTimeIcon() {
        if(turnPlayer != null) {
            enemyMoveRotationAnimator.cancel();
            enemyMoveFlagRotationAnimator.cancel();
        }
    }

    public boolean isAnimateRun() {
        return isAnimateRun;
    }

    /**
     * Shows the opponent-move text with animated dots. The isAnimateRun check keeps a second call
     * from restarting the dots. resetScaleAnimation runs first, so a pending your-move scale
     * cannot leave its larger text size behind.
     */
    public void startAnimation() {
        if (!isAnimateRun &&
                        (UserSettingsController.is3DTutorialEnd() ||
                                (GameController.ourInstance().isBoatAlone))) {
            isAnimateRun = true;
            resetScaleAnimation();
            dotsAnimation.clearAnimation();

            move.setVisibility(View.VISIBLE);
            dotsAnimation.setVisibility(View.VISIBLE);
            messageBackground.setVisibility(View.VISIBLE);
            move.setText(GameEngineController.getString(R.string.title_opponents_move));
            dotsAnimation.setText("");
            dotsAnimationText.RunAnimationDots(dotsAnimation, 3);
        }
    }

    /**
     * Re-enables the turn button and attaches a new click listener, because disabledTurnButton
     * removed the old one. Has no effect after setNullTurnButton.
     */
    public void enabledTurnButton() {
        if (turnPlayer != null) {
            turnPlayer.setEnabled(true);
            turnPlayer.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    callTurn();
                }
            });
        }
    }

    /**
     * Drops both the listener and the field itself. Methods that check turnPlayer for null then
     * skip it.
     */
    public void setNullTurnButton() {
        if (turnPlayer != null) {
            turnPlayer.setOnClickListener(null);
            turnPlayer = null;
        }
    }

    public void enabledWarCalculationButton() {
        if (warCalculation != null) {
            warCalculation.setEnabled(true);
        }
    }

    /**
     * Disables the button and removes its listener, so a tap cannot reach callTurn until
     * enabledTurnButton runs again.
     */
    public void disabledTurnButton() {
        if (turnPlayer != null) {
            turnPlayer.setEnabled(false);
            turnPlayer.setOnClickListener(null);
        }
    }

    /**
     * While the tutorial step is above -1, the damage count is replaced with 3. The entry is then
     * added to the GameController list on the UI thread and the log adapter is refreshed.
     * deleteOldDamage is called directly with the controller's current damages.
     */
    public void addDamageItem(Damage damage){
        if(GameController.ourInstance().interactiveController.getStep() > -1) {
            damage.setCountDamage(BigInteger.valueOf(3));
        }
        runOnUiThread(() -> {
            if (GameController.ourInstance() != null) {
                GameController.ourInstance().addDamage(damage);
                damage3DAdapter.notifyDataSetChanged();
            }
        });
        damage3DAdapter.deleteOldDamage(GameController.ourInstance().getDamages());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If any exception occurs during setup, it is logged, the GdxMapRender load flag is
        // cleared, and the map activity is started instead of the battle.
        try {
            super.onCreate(savedInstanceState);
            LocaleManager.fixContextLocale(this);
            super.setContentView(R.layout.activity_war3d);
            instance = this;

            UpdatesListener.update(RestartLoadingListener.class, RandomHelper.randomBetween(10, 20));
            playerPowerItems = new ArrayList<>();
            enemyPowerItems = new ArrayList<>();
            unitCountText = findViewById(R.id.unitCountText);
            detachmentId = findViewById(R.id.detachmentId);
            unitEffectText = findViewById(R.id.effectText);
            effectTextBackground = findViewById(R.id.effectTextBackground);
            groundUnitGroup = findViewById(R.id.groundUnitGroup);
            effectIcon = findViewById(R.id.effectIcon);
            massiveAttackAnimate = findViewById(R.id.massiveAttackAnimate);
            massiveAttackAnimator = ObjectAnimator.ofFloat(massiveAttackAnimate, View.ALPHA, 0f, 1f);
            massiveAttackAnimator.setDuration(1000);
            massiveAttackAnimator.setRepeatCount(ValueAnimator.INFINITE);
            massiveAttackAnimator.setRepeatMode(ValueAnimator.REVERSE);

            massiveAttackBomber = findViewById(R.id.massiveAttackBomber);
            massiveAttackSiegeWeapon = findViewById(R.id.massiveAttackSiegeWeapon);
            artilleryPriceBackground = findViewById(R.id.artilleryPriceBackground);
            bomberPriceBackground = findViewById(R.id.bomberPriceBackground);
            artilleryPrice = findViewById(R.id.artilleryPrice);
            bomberPrice = findViewById(R.id.bomberPrice);
            artilleryGroup = findViewById(R.id.artilleryGroup);
            bomberGroup = findViewById(R.id.bomberGroup);
            dotsAnimation = findViewById(R.id.dots);
            move = findViewById(R.id.move);
            messageBackground = findViewById(R.id.messageBackground);
            powerProgress = findViewById(R.id.progressGreen);
            playerFlag = findViewById(R.id.playerFlag);
            enemyFlag = findViewById(R.id.enemyFlag);
            enemyPowerRecView = findViewById(R.id.enemyPowerRecView);
            playerPowerRecView = findViewById(R.id.playerPowerRecView);
            mainToolbar = findViewById(R.id.mainToolbar);
            topToolbarHighlightArea = findViewById(R.id.topToolbarHighlightArea);
            turnPlayer = findViewById(R.id.turnPlayer);
            enemyMoveAnimationIcon = findViewById(R.id.enemyMoveAnimationIcon);
            enemyMoveFlagAnimationIcon = findViewById(R.id.enemyMoveFlagAnimationIcon);
            warCalculation = findViewById(R.id.warCalculation);
            tabSpeed = findViewById(R.id.tabSpeed);
            rightPanel = findViewById(R.id.rightPanel);
            rightPanelHighlightArea = findViewById(R.id.rightPanelHighlightArea);
            playerPowerBackground = findViewById(R.id.playerPowerBackground);
            enemyPowerBackground = findViewById(R.id.enemyPowerBackground);
            playerPowerValue = findViewById(R.id.playerPowerValue);
            enemyPowerValue = findViewById(R.id.enemyPowerValue);
            topToolbarGroup = findViewById(R.id.topToolbarGroup);
            damageList = findViewById(R.id.damageView);
            // The list width is 28 percent of the screen height, with the integer division done
            // first. For a height of 1080: 1080 / 100 = 10, and 10 * 28 = 280 pixels.
            damageList.getLayoutParams().width = (DisplayMetricsHelper.getScreenHeight() / 100) * 28;
            damageList.setVisibility(View.GONE);
            damage3DAdapter = new Damage3DAdapter(this);
            damageList.setAdapter(damage3DAdapter);

            startBattle = findViewById(R.id.startButton);
            // The panels are hidden before the data check because checkedLoadingData can run its
            // setup at once and call hide methods that touch views. All the views above must
            // already be bound by then.
            hideSelectedBlock();
            hideEffectPanel();
            // Runs the check synchronously once. If the data is not ready, polling continues on
            // TimerController, and current stays null until the data arrives.
            checkedLoadingData.run();

            startBattle.setAllCaps(true);
            startBattle.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                }
            });

            // The turn button goes through callTurn, which checks whose turn it is and the
            // tutorial step.
            turnPlayer.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    callTurn();
                }
            });

            tabSpeed.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    activateSpeed();
                }
            });

            // Mouse-wheel zoom is installed only when GameEngineController reports Google Play
            // Games on PC.
            if (GameEngineController.isGooglePlayGamesOnPC()) {
                configureScrollZoom(findViewById(R.id.parentContraint));
            }

            // Give-up button. It is ignored when there is no live controller or interactive
            // controller, or after the game has ended.
            warCalculation.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (GameController.ourInstance() != null &&
                            GameController.ourInstance().interactiveController != null &&
                            !GameController.ourInstance().isEndGame) {


                        // At step -1, the turn, speed and give-up buttons are disabled and endGame
                        // opens the confirm dialog. At step 9 the tap only advances the step.
                        if(GameController.ourInstance().interactiveController.getStep() == -1) {
                            turnPlayer.setEnabled(false);
                            tabSpeed.setEnabled(false);
                            if (warCalculation != null) warCalculation.setEnabled(false);
                            endGame();
                        } else if(GameController.ourInstance().interactiveController.getStep() == 9) {
                            SoundEffectsUtils.clickPlayer();
                            GameController.ourInstance().interactiveController.incStep();
                        }

                        // 600 ms later, the give-up and speed buttons are enabled again in every
                        // case. The turn button is left to the dialog's negative action or to the
                        // turn logic.
                        TimerController.postMainDelayed(() -> {
                            if (warCalculation != null) {
                                warCalculation.setEnabled(true);
                            }
                            if (tabSpeed != null) {
                                tabSpeed.setEnabled(true);
                            }
                        }, 600);
                    }
                }
            });


            // At step -1, tapping the player's power area toggles its unit list. At steps above 5
            // other than 8, the tap only advances the step. At all other steps it is ignored.
            playerPowerBackground.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {

                    if(GameController.ourInstance() != null &&
                            GameController.ourInstance().interactiveController != null) {
                        if(GameController.ourInstance().interactiveController.getStep() == -1) {
                            warPowerPlayerVisible =
                                            !warPowerPlayerVisible;
                            if (warPowerPlayerVisible) {
                                SoundEffectsUtils.clickPlayer();
                                playerPowerRecView.setVisibility(View.VISIBLE);
                            } else {
                                playerPowerRecView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (GameController.ourInstance().interactiveController.getStep() > 5
                                            && GameController.ourInstance().interactiveController.getStep() != 8) {
                                SoundEffectsUtils.clickPlayer();
                                GameController.ourInstance().interactiveController.incStep();
                            }
                        }
                    }
                }
            });

            // Same toggle as on the player side, applied to the enemy list and
            // warPowerEnemyVisible.
            enemyPowerBackground.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if(GameController.ourInstance() != null &&
                            GameController.ourInstance().interactiveController != null) {
                        if(GameController.ourInstance().interactiveController.getStep() == -1) {
                            warPowerEnemyVisible =
                                            !warPowerEnemyVisible;
                            if (warPowerEnemyVisible) {
                                SoundEffectsUtils.clickPlayer();
                                enemyPowerRecView.setVisibility(View.VISIBLE);
                            } else {
                                enemyPowerRecView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (GameController.ourInstance().interactiveController.getStep() > 5
                                            && GameController.ourInstance().interactiveController.getStep() != 8) {
                                SoundEffectsUtils.clickPlayer();
                                GameController.ourInstance().interactiveController.incStep();
                            }
                        }
                    }
                }
            });

            // Builds both armies and the strength sums from current. If checkedLoadingData has not
            // finished yet, current is null and this call does nothing.
            saveCurrentStateArmies();
            // The starting armies are stored only when no "player" entry exists yet, so a reopened
            // battle keeps its first stored start state.
            if (Shared.getString("player", "").equals("")) {
                saveStartStateArmies(armyPlayer, armyBot, armyPlayerDefending);
            }



            playerAdapter = new War3dPowerAdapter(playerPowerItems);
            playerPowerRecView.setAdapter(playerAdapter);
            playerPowerRecView.setLayoutManager(playerAdapter.getGrid());

            // In right-to-left layouts the dots are anchored to end at the start of the move text
            // instead of starting at its end. Setting startToEnd to -1 removes the old constraint.
            if (LocaleManager.isRtl()) {
                ConstraintLayout.LayoutParams lp =
                                (ConstraintLayout.LayoutParams) dotsAnimation.getLayoutParams();
                lp.endToStart = move.getId();
                lp.startToEnd = -1;
                dotsAnimation.setLayoutParams(lp);
                dotsAnimation.requestLayout();
            }

            unitCountText.setHorizontalFadingEdgeEnabled(false);
            unitCountText.setVerticalFadingEdgeEnabled(false);
            unitCountText.setFadingEdgeLength(0);

            enemyAdapter = new War3dPowerAdapter(enemyPowerItems);
            enemyPowerRecView.setAdapter(enemyAdapter);
            enemyPowerRecView.setLayoutManager(enemyAdapter.getGrid());

            // These objects are created after checkedLoadingData has already run once. The start,
            // stop and pause animation methods use them.
            scaleAnimationText = new ScaleAnimationText();
            dotsAnimationText = new DotsAnimationText();

            // The power bar shows the player's share in whole percent, truncated. For example,
            // player 300 and enemy 100 give 300 * 100 / 400 = 75. When both are zero, the bar
            // shows 0 instead of dividing by zero.
            if(sumEnemyArmy.compareTo(BigDecimal.ZERO) == 0 &&
                            sumPlayerArmy.compareTo(BigDecimal.ZERO) == 0) {
                powerProgress.setProgress(0);
            } else {
                powerProgress.setProgress(sumPlayerArmy.multiply(BigDecimal.valueOf(100))
                                .divide(sumPlayerArmy.add(sumEnemyArmy), 0, RoundingMode.DOWN).intValue());
            }

            // Any touch on the root hides the power lists, dismisses a dialog if the touch is
            // outside its panel, and sets closeAutoSound. Returning false lets the touch continue
            // to other handlers.
            findViewById(R.id.parentContraint).setOnTouchListener((v, event) -> {
                updateRecycler();
                closeIsTouchOutSideDialog(event.getX(), event.getY());
                closeAutoSound = true;
                return false;
            });

            // The bomber button maps to BOMBER_3D and the siege weapon button to CANNON_3D.
            massiveAttackBomber.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    massiveAttack(TypeObjects.BOMBER_3D);
                }
            });
            massiveAttackSiegeWeapon.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    massiveAttack(TypeObjects.CANNON_3D);
                }
            });

            // Both massive-attack groups start as GONE until the listener's init call changes
            // them.
            init(false, false);
            // The enemy-move animators exist only after this call; setEmptyTimeIcon and
            // setPlayerTimeIcon rely on them.
            setupEnemyMoveRotationAnimation();
        } catch (Exception e) {
            KievanLog.error("Map3DActivity onCreate() " + e.getMessage());
            e.printStackTrace();
            GdxMapRender.setLoadModelGame(false);
            startMapActivity();
        }
    }
    /**
     * Mouse-wheel zoom, active only while no dialog of either kind is open. Wheel up (negative
     * AXIS_VSCROLL) passes +50 and wheel down passes -50. Scroll events are consumed even when the
     * controller or its camera is not ready yet.
     */
    private void configureScrollZoom(View view) {
        view.setOnGenericMotionListener((v, event) -> {
            if(UpdatesListener.dialogVisibly.dialogs.size() +
                    UpdatesListener.dialogVisibly.multiplyDialogs.size() == 0) {
                // Handle mouse wheel axis scrolling here
                if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0 &&
                                event.getAction() == MotionEvent.ACTION_SCROLL) {

                    if(GameController.ourInstance() == null || GameController.ourInstance().camera == null) {
                        return true;
                    }

                    float scrollDelta = event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0 ?
                            PC_SCROLL_ZOOM_SPEED : -PC_SCROLL_ZOOM_SPEED;
                    GameController.ourInstance().scrollZoom(scrollDelta);
                    return true;
                }
            }

            return false;
        });
    }

    public View getTopToolbarHighlightArea() {
        return topToolbarHighlightArea;
    }

    public View getRightPanelHighlightArea() {
        return rightPanelHighlightArea;
    }

    /**
     * Both enemy-move icons spin counterclockwise one full turn per ROTATE_DURATION at constant
     * speed and repeat without end. Because they never end on their own, the icons are hidden
     * again only by a cancel, through onAnimationCancel.
     */
    private void setupEnemyMoveRotationAnimation() {
        enemyMoveRotationAnimator = ObjectAnimator.ofFloat(enemyMoveAnimationIcon, View.ROTATION,
                0f, -360f);
        enemyMoveRotationAnimator.setDuration(ROTATE_DURATION);
        enemyMoveRotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        enemyMoveRotationAnimator.setInterpolator(new LinearInterpolator());
        enemyMoveRotationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                enemyMoveAnimationIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                enemyMoveAnimationIcon.setVisibility(View.GONE);
            }
        });

        enemyMoveFlagRotationAnimator = ObjectAnimator.ofFloat(enemyMoveFlagAnimationIcon, View.ROTATION,
                0f, -360f);
        enemyMoveFlagRotationAnimator.setDuration(ROTATE_DURATION);
        enemyMoveFlagRotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        enemyMoveFlagRotationAnimator.setInterpolator(new LinearInterpolator());
        enemyMoveFlagRotationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                enemyMoveFlagAnimationIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                enemyMoveFlagAnimationIcon.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void exit() {

    }

    /**
     * Buys and launches a bomber or artillery massive attack. With a live controller it requires
     * the tutorial to be over or isBoatAlone, isActive() equal to 0, and all animations finished.
     * Without a controller these checks are skipped.
     */
    public void massiveAttack(TypeObjects typeObjects) {
        if (GameController.ourInstance() != null) {

            if(!UserSettingsController.is3DTutorialEnd() &&
                            !GameController.ourInstance().isBoatAlone) {
                return;
            }
            if (!((GameController.ourInstance().isActive() == 0) &&
                            GameController.ourInstance().isAllAnimationEnded())) {
                return;
            }
        }

        // If a base dialog is open, the tap only closes it and nothing is bought.
        BaseDialog dialog = UpdatesListener.getBase(BaseDialogType.DIALOG);
        UpdatesListener.close(BaseDialog.class);
        if (dialog != null) return;



        // The cost is the gold price from getPrice. The click sound plays only when the player
        // already has that much gold.
        ResourceCostAdapter resourceCostAdapter = new ResourceCostAdapter(1);
        resourceCostAdapter.addResource(FossilBuildingType.GOLD, new BigDecimal(getPrice(typeObjects)));

        if (resourceCostAdapter.isHaveAllResource()) {
            SoundEffectsUtils.clickPlayer();
        }

        // The purchase goes through GemsInstantController. In the success callback, the player's
        // fossil resources are written and DBSave runs. The attack is then created on the
        // controller if one exists, and the price colors are refreshed.
        GemsInstantController.buyResourceOnGems(resourceCostAdapter, () -> {
            FossilResourcesRepository.update(ModelController.getPlayer().getFossilResources());
            DBSave.execute();
            if(GameController.ourInstance() != null) {
                GameController.ourInstance().massiveAttackController.createMassiveAttack(typeObjects);
            }
            checkMoney();
        }, true);
    }

    /**
     * Colors each price: red text on the dark background when the player cannot pay getPrice in
     * gold, otherwise default text on the price background. Runs on the UI thread so it can follow
     * a purchase callback.
     */
    public void checkMoney() {
        runOnUiThread(() -> {
            if (!isHaveResources(TypeObjects.BOMBER_3D)) {
                bomberPriceBackground.setBackgroundResource(R.drawable.bg_color_black_transparent);
                bomberPrice.setTextColor(GameEngineController.getColor(R.color.color_text_red));

            } else {
                bomberPriceBackground.setBackgroundResource(R.drawable.bg_massive_attack_price);
                bomberPrice.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            }
            if (!isHaveResources(TypeObjects.CANNON_3D)) {
                artilleryPriceBackground.setBackgroundResource(R.drawable.bg_color_black_transparent);
                artilleryPrice.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            } else {
                artilleryPriceBackground.setBackgroundResource(R.drawable.bg_massive_attack_price);
                artilleryPrice.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            }
        });
    }

    /**
     * The price is the stored usage count times a base price. Artillery costs 10000 per count when
     * the player attacks and 5000 when defending; a bomber costs 100000 and 50000. Example: an
     * attacking player with no stored counts pays 1 * 10000 for artillery and 1 * 100000 for a
     * bomber. A defending player pays 0 for artillery, because its default count is 0, and 50000
     * for a bomber.
     */
    public int getPrice(TypeObjects type) {
        int priceForOneTypeAttack;
        if (type == TypeObjects.CANNON_3D) {
            priceForOneTypeAttack = playerAttack ? 10000 : 5000;
        } else {
            priceForOneTypeAttack = playerAttack ? 100000 : 50000;
        }
        return getCountUsedMassiveAttacks(type) * priceForOneTypeAttack;
    }

    /**
     * True when the player's gold covers the current price for that type.
     */
    private boolean isHaveResources(TypeObjects type) {
        return ModelController.getPlayer()
                .getHaveResourcesByType(FossilBuildingType.GOLD, BigDecimal.valueOf(getPrice(type)));
    }

    /**
     * The counts come from Shared under fixed keys. The artillery default depends on playerAttack,
     * while the bomber default is always 1.
     */
    private int getCountUsedMassiveAttacks(TypeObjects type) {
        if (type == TypeObjects.CANNON_3D) {
            return Shared.getInt("CountUsedQueryArt", playerAttack ? 1 : 0);
        } else {
            return Shared.getInt("CountUsedQueryBomber", 1);
        }
    }

    /**
     * Starts play once the battle has loaded. It stops unit movement, records the start press and
     * shows the right and top panels. It then gives the attacking player the first move or lets
     * the bot move first.
     */
    public void autoStart() {
        if(GameController.ourInstance() != null) {
            GameController.ourInstance().setMovingUnits(false);
            UserSettingsController.saveButtonPressStart(true);
            showRightPanel();
            showTopPanel();

            if (playerAttack) {
                enabledTurnButton();
                UserSettingsController.setQueue(true);
                GameController.ourInstance().currentBehavior = 0;
            } else {
                moveBot();
            }

            tabSpeed.setEnabled(true);
            warCalculation.setEnabled(true);
        }
    }

    /**
     * Puts the count, when present, and the invasion id into the fragment arguments. is3D is set
     * before the fragment is handed to initMap.
     */
    public void done() {
        Map3DFragment map3DFragment = new Map3DFragment();
        Bundle bundle = new Bundle();

        String count = DataSaveFor3DBattle.getCount();
        if (count != null) {
            bundle.putString("count", count);
        }

        bundle.putInt("invasionId", DataSaveFor3DBattle.getInvasionId());
        map3DFragment.setArguments(bundle);

        is3D = true;
        // The stored music volume is divided by 100f, so a stored 80 gives 0.8.
        BackgroundMusicUtils.setVolumeMusic(Shared.getVolumeMusic() / 100f);
        initMap(map3DFragment, true);
    }

    /**
     * Acts only on the player's turn while not paused. Open base dialogs are closed first. At step
     * -1 the turn passes to the bot, but only if the game is running, the bots are alive and no
     * units are moving. At step 9 the tap only advances the tutorial.
     */
    private void callTurn() {
        if (GameController.ourInstance() != null &&
                        GameController.ourInstance().isQueuePlayer &&
                        !GameController.ourInstance().isPause) {
            UpdatesListener.close(BaseDialog.class);
            if (!GameController.ourInstance().isEndGame &&
                            !GameController.ourInstance().isAllDeathBot() &&
                            !GameController.ourInstance().isMovingUnits()) {

                if (GameController.ourInstance().interactiveController.getStep() == -1) {
                    disabledTurnButton();
                    SoundEffectsUtils.clickPlayer();
                    moveBot();
                    GameController.ourInstance().setMovingUnits(true);
                } else if(GameController.ourInstance().interactiveController.getStep() == 9) {
                    SoundEffectsUtils.clickPlayer();
                    GameController.ourInstance().interactiveController.incStep();
                }

            }
        }

    }

    /**
     * Applies one alpha value to the speed, give-up and turn buttons, skipping any that were set
     * to null.
     */
    public void setTransparencyButtons(float transparency) {
        if (tabSpeed != null) {
            tabSpeed.setAlpha(transparency);
        }

        if (warCalculation != null) {
            warCalculation.setAlpha(transparency);
        }

        if (turnPlayer != null) {
            turnPlayer.setAlpha(transparency);
        }
    }

    /**
     * Hands the turn to the bot. It disables the turn button, starts the enemy icons and the
     * opponent message, and marks the queue as the bot's. It clears the selected cell while moving
     * is false, then sets moving to true. Finally it adds the bot steps, resets the massive attack
     * and starts the bot.
     */
    public void moveBot() {
        turnPlayer.setEnabled(false);
        setEmptyTimeIcon();

        UserSettingsController.setQueue(false);
        startAnimation();
        GameController.ourInstance().isTakeTheTurn = true;
        GameController.ourInstance().setMovingUnits(false);
        GameController.ourInstance().unSelectedCell();
        GameController.ourInstance().setToNullSelectedCell();
        GameController.ourInstance().setMovingUnits(true);

        GameController.ourInstance().addSteps(Side.BOT);
        GameController.ourInstance().isQueuePlayer = false;
        GameController.ourInstance().resetMassiveAttack();
        GameController.ourInstance().moveBot();
    }

    public void setSpeedEmblem() {
        tabSpeed.setImageResource(R.drawable.ic_tb_aceleration);
    }

    /**
     * At step -1, the speed button toggles between multiplied and default speed and swaps the icon
     * between the acceleration and play images. At step 9 it only advances the tutorial.
     */
    private void activateSpeed() {
        if (GameController.ourInstance() != null && GameController.ourInstance().interactiveController != null) {
            if(GameController.ourInstance().interactiveController.getStep() == -1) {
                SoundEffectsUtils.clickPlayer();
                if (!GameController.ourInstance().isSpeedActive) {
                    GameController.ourInstance().multiplySpeed();
                    GameController.ourInstance().isSpeedActive = true;
                    if (tabSpeed != null) {
                        tabSpeed.setImageResource(R.drawable.ic_tb_aceleration);
                    }
                } else {
                    GameController.ourInstance().toDefaultSpeed();
                    GameController.ourInstance().isSpeedActive = false;
                    if (tabSpeed != null) {
                        tabSpeed.setImageResource(R.drawable.ic_tb_play);
                    }
                }
            } else if(GameController.ourInstance().interactiveController.getStep() == 9) {
                SoundEffectsUtils.clickPlayer();
                GameController.ourInstance().interactiveController.incStep();
            }
        }
    }

    /**
     * Called on every root touch. It hides any open power list and resets that list's flag.
     */
    private void updateRecycler() {
        if (enemyPowerRecView.getVisibility() == View.VISIBLE) {
            warPowerEnemyVisible = false;
            enemyPowerRecView.setVisibility(View.INVISIBLE);
        }
        if (playerPowerRecView.getVisibility() == View.VISIBLE) {
            warPowerPlayerVisible = false;
            playerPowerRecView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores the three armies as Gson JSON strings under "player", "enemy" and "defending" in the
     * shared preferences. Each key is written with its own apply.
     */
    public void saveStartStateArmies(ArmyAllUnit player, ArmyAllUnit bot, ArmyAllUnit defended) {
        SharedPreferences preferences = GameEngineController.getShared();

        // создаем объект Gson
        Gson gson = new Gson();

        // преобразуем объект в строку Json
        String playerJson = gson.toJson(player);
        String botJson = gson.toJson(bot);
        String defendedJson = gson.toJson(defended);

        preferences.edit().putString("player", playerJson).apply();
        preferences.edit().putString("enemy", botJson).apply();
        preferences.edit().putString("defending", defendedJson).apply();
    }

    /**
     * Reads one stored army back. A missing key gives an empty string, for which Gson returns
     * null.
     */
    public ArmyAllUnit getStartStateArmy(String key) {
        SharedPreferences preferences = GameEngineController.getShared();

        // создаем объект Gson
        Gson gson = new Gson();

        String json = preferences.getString(key, "");
        return gson.fromJson(json, new TypeToken<ArmyAllUnit>() {
        }.getType());
    }

    /**
     * Truncates every unit amount to whole units; for example, 12.7 becomes 12.
     */
    private void roundedArmy(ArmyAllUnit army) {
        for (ArmyUnitType unitType : ArmyUnitType.list) {
            army.setAmount(unitType, army.getAmount(unitType).setScale(0, RoundingMode.DOWN));
        }
    }

    /**
     * Recomputes both armies and the strengths. Without a live controller, or before both armies
     * exist, they are built from current. Once the battle runs, they are refilled from the
     * controller's calculateArmy for each side.
     */
    public void saveCurrentStateArmies() {
        if (current != null) {

            // When the player invades, armyPlayerDefending is the player's whole army minus the
            // units sent in this invasion.
            if (current.getInvaderCountryId() == ModelController.getPlayer().getId()) {
                armyPlayerDefending = ModelController.getPlayer().getAllUnit().clone();
                armyPlayerDefending.decAmount(current.getAllUnit());
            }

            if (GameController.ourInstance() == null || armyPlayer == null || armyBot == null) {
                // Player invading: the bot is the target's defending army, rounded down. The
                // player's army is a cleared clone that holds only the invasion's units.
                if (current.getInvaderCountryId() == ModelController.getPlayer().getId()) {
                    armyBot = InvasionController.getDefendingArmyForCountry(current.getTargetCountryId());

                    armyPlayer = ModelController.getPlayer().getAllUnit().clone();
                    armyPlayer.cleanAmount();
                    armyPlayer.setSideType(ArmySideType.DEFAULT_POWER);
                    armyPlayer.addAmount(current.getAllUnit());
                    roundedArmy(armyBot);
                } else {

                    // Player defending: the bot is a cleared copy that holds only the invasion's
                    // units, rounded down. The player gets the defending army from
                    // getDefendingArmyForPlayerCountry(true).
                    armyBot = InvasionController.getDefendingArmyForCountry(current.getInvaderCountryId());
                    armyBot.cleanAmount();
                    armyBot.setSideType(ArmySideType.DEFAULT_POWER);
                    armyBot.addAmount(current.getAllUnit());
                    roundedArmy(armyBot);

                    armyPlayer = InvasionController.getDefendingArmyForPlayerCountry(true);
                }
            } else {
                armyPlayer.cleanAmount();
                armyPlayer.addAmount(GameController.ourInstance().calculateArmy(Side.PLAYER));

                armyBot.cleanAmount();
                armyBot.addAmount(GameController.ourInstance().calculateArmy(Side.BOT));
            }

            // The power lists are refilled before the side types change.
            updatePowerAdapter(playerPowerItems, armyPlayer);
            updatePowerAdapter(enemyPowerItems, armyBot);


            // The invader gets ATTACK_POWER and the defender DEFENSE_POWER. The strengths below
            // are computed with these types set.
            if (current.getInvaderCountryId() == ModelController.getPlayer().getId()) {
                armyBot.setSideType(ArmySideType.DEFENSE_POWER);
                armyPlayer.setSideType(ArmySideType.ATTACK_POWER);
            } else {
                armyPlayer.setSideType(ArmySideType.DEFENSE_POWER);
                armyBot.setSideType(ArmySideType.ATTACK_POWER);
            }

            sumPlayerArmy = armyPlayer.getStrength(true);
            sumEnemyArmy = armyBot.getStrength(false);

            // The labels are set on the UI thread in the short form produced by NumberHelp.getKmg.
            runOnUiThread(() -> {
                playerPowerValue.setText(NumberHelp.getKmg(sumPlayerArmy));
                enemyPowerValue.setText(NumberHelp.getKmg(sumEnemyArmy));
            });
        }
    }

    /**
     * Give-up flow. When the battle was started and no military dialog is up, it opens the confirm
     * dialog. Otherwise it closes an open personage dialog and restores the turn icons or the
     * massive-attack buttons.
     */
    private void endGame() {
        try {
            // dialogMilitary marks the dialog as open. While it is true, a second call takes the
            // else branch; continueMoveBot sets it back to false.
            if(UserSettingsController.getButtonPressStart() && !GameController.ourInstance().dialogMilitary) {
                turnPlayer.setEnabled(false);
                GameController.ourInstance().dialogMilitary = true;
                pauseAnimation();
                GameController.ourInstance().resetMassiveAttack();
                // The massive-attack buttons are disabled when it is the player's turn, animations
                // are still running, and isActive() is non-zero.
                if (GameController.ourInstance().isQueuePlayer &&
                        !GameController.ourInstance().isAllAnimationEnded()) {
                    if (GameController.ourInstance().isActive() != 0) {
                        disabledUIMassiveButtons();
                    }
                }

                Bundle bundle = new BundleUtil()
                        .mes(GameEngineController.getString(R.string.battles_sure_want_to_give_control_to_commander))
                        .width(0.55F)
                        .height(0.46F)
                        .bool(false)
                        .no(R.string.confirmation_dialog_btn_title_no)
                        .yes(R.string.confirmation_dialog_btn_title_yes)
                        .isCancelable(true)
                        .confirm(StorageListener.put(() -> {
                            SoundEffectsUtils.windowClose();
                            // The libGDX Timer is cleared on the GL thread through postRunnable.
                            Gdx.app.postRunnable(() -> {
                                Timer.instance().clear();
                            });

                            UserSettingsController.setTargetBot(-1);

                            // Teardown order: mark the game as ended, stop the game, block clicks,
                            // stop the timer, clear the selection and the grid border, and disable
                            // the buttons. saveEndGame then runs before the map-open flags are
                            // cleared.
                            GameController.ourInstance().isEndGame = true;
                            GameController.ourInstance().stopGame();
                            GameEngineController.disableClicks();
                            GameController.ourInstance().stopTimer();
                            GameController.ourInstance().setToNullSelectedCell();
                            GameController.ourInstance().closeGridController.setVisibleBorder(false);
                            instance.disabledTurnButton();
                            instance.tabSpeed.setEnabled(false);
                            instance.warCalculation.setEnabled(false);
                            GameController.ourInstance().saveEndGame();
                            try {

                                GameEngineController.getSave3DRepository().setMapOpen(false);
                                UserSettingsController.saveMapOpen(false);
                                alreadyClose = true;
                                // closeActivity is posted 100 ms later, so the disposal steps
                                // below run first.
                                TimerController.postDelayed(this::closeActivity, 100);
                                if (GameEngineController.getSave3DGameController() != null) {
                                    GameEngineController.getSave3DGameController().dispose();
                                }

                                if (Map3DFragment.myGdxGame != null) {
                                    Map3DFragment.myGdxGame.setToNullGameController();
                                }


                                // The controller is disposed only when isDispose is not set.
                                // checkedDamageAndEndGame sets that flag when it ends a battle
                                // through a separate controller.
                                if (!Shared.getBoolean("isDispose")) {
                                    GameController.ourInstance().dispose();
                                }

                            } catch (Exception e) {
                                KievanLog.error("EndGame Map3dActivity " + e.getMessage());
                                e.printStackTrace();
                            }

                            // libGDX Timer delays are in seconds, so continuous rendering is
                            // turned off two seconds later, if graphics still exist.
                            Timer.schedule(new Timer.Task() {
                                @Override
                                public void run() {
                                    if(Gdx.graphics != null) {
                                        Gdx.graphics.setContinuousRendering(false);
                                    }

                                }
                            }, 2);

                        }))
                        .negate(StorageListener.put(() -> {
                            // The negative action plays the close sound unless a root touch set
                            // closeAutoSound, then resets the flag. If the game is neither paused
                            // nor ended, it re-enables the turn button, re-enables the
                            // massive-attack buttons when it is the player's idle turn, and
                            // resumes the game. The three buttons are then enabled if the
                            // controller exists.
                            if (!closeAutoSound) {
                                SoundEffectsUtils.windowClose();
                            }
                            closeAutoSound = false;
                            if (GameController.ourInstance() != null) {
                                if (!GameController.ourInstance().isPause &&
                                                !GameController.ourInstance().isEndGame) {
                                    turnPlayer.setEnabled(true);
                                    if (GameController.ourInstance().isQueuePlayer &&
                                                    GameController.ourInstance().isAllAnimationEnded()) {
                                        if (GameController.ourInstance().isActive() == 0) {
                                            enabledUIMassiveButtons();
                                        }
                                    }
                                    GameController.ourInstance().resumeGame();
                                }
                                if (warCalculation != null) {
                                    warCalculation.setEnabled(true);
                                }
                                if (turnPlayer != null) {
                                    turnPlayer.setEnabled(true);
                                }
                                if (tabSpeed != null) {
                                    tabSpeed.setEnabled(true);
                                }
                            }
                        }))
                        .get();
                // Opens the dialog through GameEngineController.onEvent with the built bundle.
                GameEngineController.onEvent(new BasePersonageDialog(), bundle);
            } else {
                // Else branch, reached when the battle is not started or the dialog flag is set.
                // It closes the personage dialog, then shows the bot icons on the bot's turn or
                // re-enables idle massive-attack buttons.
                BaseDialog dialog = UpdatesListener.getDialogByType(BasePersonageDialog.class);
                if(dialog != null) {
                    dialog.dismiss();

                    if(!GameController.ourInstance().isQueuePlayer) {
                        setEmptyTimeIcon();
                    } else if(GameController.ourInstance().isAllAnimationEnded()) {
                        if (GameController.ourInstance().isActive() == 0) {
                            enabledUIMassiveButtons();
                        }
                    }
                }

            }
        } catch (Exception e) {
            KievanLog.error(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Leaves the battle. Every fragment is removed with commitAllowingStateLoss so the removal
     * also goes through after state is saved. It then nulls the turn button and the views, clears
     * the game listeners and billing, opens AfterBattleActivity and finishes.
     */
    public void closeActivity() {
        for (Fragment fragment :
                getSupportFragmentManager().getFragments()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }

        setNullTurnButton();
        clearReferences();

        Intent intent = new Intent(this, AfterBattleActivity.class);
        // NO_HISTORY keeps AfterBattleActivity out of the back stack once it is left. CLEAR_TOP
        // together with SINGLE_TOP reuses an existing instance and clears the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        UpdatesListener.allClearGame();

        deleteBilling();

        startActivity(intent);
        finish();
    }

    /**
     * Resumes unless the game is paused or ended. It enables the give-up button, enables the turn
     * button only on the player's turn, clears dialogMilitary and resumes the controller.
     */
    public void continueMoveBot() {
        if (GameController.ourInstance() != null &&
                !GameController.ourInstance().isPause && !GameController.ourInstance().isEndGame) {
            warCalculation.setEnabled(true);
            if(GameController.ourInstance().isQueuePlayer) {
                turnPlayer.setEnabled(true);
            }
            GameController.ourInstance().dialogMilitary = false;
            GameController.ourInstance().resumeGame();
        }
    }

    /**
     * Back is ignored until the world models have finished loading and either the tutorial is over
     * or isBoatAlone holds.
     */
    @Override
    public void onBackPressed() {
        if (GameController.ourInstance() != null &&
                        GameController.ourInstance().worldModelsController != null &&
                        GameController.ourInstance().worldModelsController.isLoadingCompleted() &&
                        (UserSettingsController.is3DTutorialEnd() ||
                                        (GameController.ourInstance().isBoatAlone))) {
            BaseDialog baseDialog = UpdatesListener.getBase(BaseDialogType.DIALOG);
            // When the military dialog flag is set or a resource or gem dialog is open, back only
            // dismisses the open base dialog and restores the icons or buttons. Otherwise endGame
            // opens the give-up dialog.
            if (GameController.ourInstance().dialogMilitary ||
                            baseDialog instanceof NotResourceDialog ||
                            baseDialog instanceof NotGemsDialog) {
                if (baseDialog != null) {
                    baseDialog.dismissWithCloseWindowSound();

                    if(!GameController.ourInstance().isQueuePlayer) {
                        setEmptyTimeIcon();
                    } else if(GameController.ourInstance().isAllAnimationEnded()) {
                        if (GameController.ourInstance().isActive() == 0) {
                            enabledUIMassiveButtons();
                        }
                    }
                }
            } else {
                endGame();
            }
        }
    }

    /**
     * Dismisses the open base dialog when the touch lies outside its blue background; the edges
     * count as inside. After dismissal, the bot icons return on the bot's turn. On an idle
     * player's turn with the models loaded, the massive-attack buttons are re-enabled.
     */
    private void closeIsTouchOutSideDialog(float x, float y) {
        final BaseDialog base = UpdatesListener.getBase(BaseDialogType.DIALOG);
        if (base != null && base.dialogBlueBackground != null) {
            if (x >= base.dialogBlueBackground.getX()
                    && x <= (base.dialogBlueBackground.getX() + base.dialogBlueBackground.getWidth())
                    && y >= base.dialogBlueBackground.getY()
                    && y <= (base.dialogBlueBackground.getY() + base.dialogBlueBackground.getHeight())) {
                //do nothing

            } else {
                base.dismissWithCloseWindowSound();

                if(!GameController.ourInstance().isQueuePlayer) {
                    setEmptyTimeIcon();
                } else if((GameController.ourInstance().worldModelsController != null &&
                        GameController.ourInstance().worldModelsController.isLoadingCompleted()) &&
                        GameController.ourInstance().isAllAnimationEnded()) {
                    if (GameController.ourInstance().isActive() == 0) {
                        enabledUIMassiveButtons();
                    }
                }
            }
        }
    }

    /**
     * Shows the title of the army unit mapped from the 3D type.
     */
    public void setNameUnit(TypeObjects type) {
        unitCountText.setText(type.getArmyUnit().title);
    }

    /**
     * hideRightPanel and showRightPanel switch the turn, speed and give-up buttons and the panel
     * between INVISIBLE and VISIBLE, so they keep their layout space.
     */
    public void hideRightPanel() {
        turnPlayer.setVisibility(View.INVISIBLE);
        tabSpeed.setVisibility(View.INVISIBLE);
        warCalculation.setVisibility(View.INVISIBLE);
        rightPanel.setVisibility(View.INVISIBLE);
    }

    public void showDamageList() {
        damageList.setVisibility(View.VISIBLE);
    }

    public void showRightPanel() {
        turnPlayer.setVisibility(View.VISIBLE);
        tabSpeed.setVisibility(View.VISIBLE);
        warCalculation.setVisibility(View.VISIBLE);
        rightPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding the top panel also hides both power lists. Showing it leaves the lists closed until
     * they are tapped.
     */
    public void hideTopPanel() {
        playerPowerRecView.setVisibility(View.INVISIBLE);
        enemyPowerRecView.setVisibility(View.INVISIBLE);
        topToolbarGroup.setVisibility(View.INVISIBLE);
    }

    public void showTopPanel() {
        topToolbarGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Applies units lost on the 3D field to the model armies. The strength sums and the power bar
     * are refreshed first. The losses are then charged either to the invasion's units or to a
     * defending army, depending on whether the losing side is the invader.
     */
    private void updateInfoTabPlayer(TypeObjects type, int countDead, boolean fromPlayer) {
        saveCurrentStateArmies();
        ArmyUnitType unit = type.getArmyUnit();

        if(sumEnemyArmy.compareTo(BigDecimal.ZERO) == 0 &&
                        sumPlayerArmy.compareTo(BigDecimal.ZERO) == 0) {
            powerProgress.setProgress(0);
        } else {
            powerProgress.setProgress(sumPlayerArmy.multiply(BigDecimal.valueOf(100))
                            .divide(sumPlayerArmy.add(sumEnemyArmy), 0, RoundingMode.DOWN).intValue());
        }

        // First branch: losses of the invading side. This means the player invades and lost units,
        // or the player defends and the enemy lost units.
        if ((current.getInvaderCountryId() == ModelController.getPlayer().getId() && fromPlayer) ||
                        (current.getInvaderCountryId() != ModelController.getPlayer().getId() && !fromPlayer)) {
            // Non-positive counts become zero: -2 or 0 give 0, while 7 stays 7.
            BigDecimal countDeadBD = new BigDecimal(countDead);
            if (BigDecimal.valueOf(countDeadBD.longValue()).compareTo(BigDecimal.ZERO) <= 0) {
                countDeadBD = BigDecimal.ZERO;
            } else {
                countDeadBD = BigDecimal.valueOf(countDeadBD.longValue());
            }

            // In this branch the invasion's units always drop by the loss, even when it is zero.
            current.getAllUnit().decAmount(type.getArmyUnit(), countDeadBD);

            // When the enemy invades and really lost units, the invader country's army drops too,
            // except in UN army invasions.
            if (current.getInvaderCountryId() != ModelController.getPlayer().
                    getId() && countDeadBD.compareTo(BigDecimal.ZERO) > 0) {

                Country country
                        = ModelController.getCountryNull(current.getInvaderCountryId());

                if (current.getMilitaryAction() != MilitaryActionType.INVASION_UN_ARMY) {
                    country.getAllUnit().decAmount(unit, countDeadBD);
                }
            }

            // When the player invades, the player's own army also drops, unless allied armies are
            // active.
            if (current.getInvaderCountryId() == ModelController.getPlayer().getId()) {
                if (!GameEngineController.getInstance().isAlliedArmies) {
                    ModelController.getPlayer().getAllUnit().decAmount(type.getArmyUnit(),
                                    countDeadBD);
                }
            }
            // The list of the side that lost units is rebuilt from the invasion's units, and its
            // label is updated on the UI thread.
            if(fromPlayer) {
                updatePowerAdapter(playerPowerItems, current.getAllUnit());
                runOnUiThread(() -> playerPowerValue.setText(NumberHelp.getKmg(sumPlayerArmy)));
            } else {
                updatePowerAdapter(enemyPowerItems, current.getAllUnit());
                runOnUiThread(() -> enemyPowerValue.setText(NumberHelp.getKmg(sumEnemyArmy)));
            }
        } else if (((current.getInvaderCountryId() != ModelController.getPlayer().getId() &&
                fromPlayer) || (current.getInvaderCountryId() == ModelController.getPlayer()
                .getId() && !fromPlayer))) {

            // Defending side. A defending player's army drops unless allied armies are active. If
            // the player invades and the enemy lost units, the target country's army drops, except
            // in UN army actions. The power lists are not refilled in this branch.
            if (current.getInvaderCountryId() != ModelController.getPlayer().getId() && fromPlayer) {
                if (!GameEngineController.getInstance().isAlliedArmies) {

                    ModelController.getPlayer().getAllUnit().decAmount(unit,
                            new BigDecimal(countDead));
                }
            } else if (current.getInvaderCountryId() == ModelController.getPlayer().getId()
                    && !fromPlayer) {
                Country country
                        = ModelController.getCountryNull(current.getTargetCountryId());

                if (current.getMilitaryAction() != MilitaryActionType.INVASION_UN_ARMY) {

                    country.getAllUnit().decAmount(unit,
                            new BigDecimal(countDead));
                }
            }
        }
    }

    /**
     * Builds three entries: INFANTRYMAN, TANK, BTR and CANNON; BOMBER and HELICOPTER; SUBMARINE,
     * WARSHIP and AIRCRAFT_CARRIER. For example, 100 infantry and 5 tanks with nothing else give
     * 105, 0, 0.
     */
    public void updatePowerAdapter(ArrayList<BigDecimal> items, ArmyAllUnit allUnit) {
        items.clear();
        items.add(allUnit.getAmount(ArmyUnitType.INFANTRYMAN)
                .add(allUnit.getAmount(ArmyUnitType.TANK))
                .add(allUnit.getAmount(ArmyUnitType.BTR))
                .add(allUnit.getAmount(ArmyUnitType.CANNON)));
        items.add(allUnit.getAmount(ArmyUnitType.BOMBER)
                .add(allUnit.getAmount(ArmyUnitType.HELICOPTER)));
        items.add(allUnit.getAmount(ArmyUnitType.SUBMARINE)
                .add(allUnit.getAmount(ArmyUnitType.WARSHIP))
                .add(allUnit.getAmount(ArmyUnitType.AIRCRAFT_CARRIER)));
    }

    /**
     * Player loss hook: updates the models and sums, then refreshes the player list on the UI
     * thread.
     */
    public void updatePlayerAdapter(TypeObjects type, int countDead) {
        updateInfoTabPlayer(type, countDead, true);
        GameEngineController.runOnUiThread(() -> playerAdapter.notifyDataSetChanged());
    }

    public void updateEnemyAdapter(TypeObjects type, int countDead) {
        updateInfoTabPlayer(type,  countDead, false);
        GameEngineController.runOnUiThread(() -> enemyAdapter.notifyDataSetChanged());
    }

    /**
     * Shows the unit icon and the selection block, then calls updateLayoutParams on the icon view.
     */
    public void updateIconDetachment(TypeObjects type) {
        detachmentId.setImageResource(type.getArmyUnit().icon);
        showSelectedBlock();
        detachmentId.updateLayoutParams();
    }

    /**
     * A null effect counts as NONE, which hides the panel. The other cases only set the text and
     * icon and do not show the panel. POWER changes them only for TANK_3D and BTR_3D; other types
     * keep the previous content.
     */
    public void updateIconEffect(Effect effect, TypeObjects type) {
        if(effect == null) effect = Effect.NONE;
        switch (effect) {
            case NONE:
                hideEffectPanel();
                break;
            case ATTACK:
                unitEffectText.setText(GameEngineController.
                        getString(R.string.attack_range_archer));
                effectIcon.setImageResource(R.drawable.ic_tb_skill_attack);
                break;
            case POWER:
                if (type == TypeObjects.TANK_3D || type == TypeObjects.BTR_3D) {
                    unitEffectText.setText(GameEngineController.
                            getString(R.string.battles_plain_increases_tanks_damage));
                    effectIcon.setImageResource(R.drawable.ic_tb_skill_power);
                }
                break;
            case SPY:
                unitEffectText.setText(GameEngineController.getString(R.string.hide_units));
                effectIcon.setImageResource(R.drawable.ic_tb_skill_spy);
                break;
        }
    }

    /**
     * The hidden effect views also lose clickability and enabled state, so invisible views do not
     * take taps. showEffectPanel restores the same set.
     */
    public void hideEffectPanel() {
        unitEffectText.setVisibility(View.INVISIBLE);
        effectTextBackground.setVisibility(View.INVISIBLE);
        effectIcon.setVisibility(View.INVISIBLE);

        effectIcon.setClickable(false);
        unitEffectText.setEnabled(false);
        effectTextBackground.setEnabled(false);
        unitEffectText.setClickable(false);
        effectTextBackground.setClickable(false);
        unitCountText.setClickable(false);
    }

    public void showEffectPanel() {
        unitEffectText.setVisibility(View.VISIBLE);
        effectTextBackground.setVisibility(View.VISIBLE);
        effectIcon.setVisibility(View.VISIBLE);

        effectIcon.setClickable(true);
        unitEffectText.setEnabled(true);
        effectTextBackground.setEnabled(true);
        unitEffectText.setClickable(true);
        effectTextBackground.setClickable(true);
        unitCountText.setClickable(true);
    }

    public void showSelectedBlock() {
        groundUnitGroup.setVisibility(View.VISIBLE);
    }

    public void hideSelectedBlock() {
        groundUnitGroup.setVisibility(View.INVISIBLE);
    }

    /**
     * On return, damage is checked if a saved world exists and onStop has not already checked it.
     * It then refreshes the world save, restores the allied flag and unpauses the tutorial. If the
     * save database is empty, the controller is dropped. The bot icons are shown on the bot's
     * turn. The libGDX game is dropped when the game ended and isBotAlive or isPlayerAlive returns
     * -1.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            if (GameEngineController.getSave3DRepository().isSavedWorld()) {
                if (!Shared.getBoolean("isStopChecked")) {
                    checkedDamageAndEndGame();
                }
            }

            GameEngineController.getSave3DRepository().isWorldSave();
            GameEngineController.getInstance().isAlliedArmies =
                    Shared.getBoolean("isAlliedArmies");

            if (Interactive3DController.ourInstance() != null) {
                Interactive3DController.ourInstance().isPauseTutorial = false;
            }

            boolean isDataBaseEmpty = GameEngineController.getSave3DRepository().isEmptyDataBase();
            if (isDataBaseEmpty) {
                if (GameController.ourInstance() != null) {
                    GameController.ourInstance().deleteGameController();
                }
            }

            if(GameController.ourInstance() != null &&
                    !GameController.ourInstance().isQueuePlayer) {
                setEmptyTimeIcon();
            }


            if (GameController.ourInstance() != null) {


                if (GameController.ourInstance().isEndGame &&
                                (GameEngineController.getSave3DRepository().isBotAlive() == -1 ||
                                        GameEngineController.getSave3DRepository().isPlayerAlive() == -1) &&
                                Map3DFragment.myGdxGame != null) {
                    Map3DFragment.myGdxGame.setToNullGameController();
                    Map3DFragment.myGdxGame = null;

                }
            }

        } catch (Exception e) {
            KievanLog.error(e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * If the models have finished loading, or the player already chose to leave, a saved game is
     * ended with endGame(true). Leaving while the battle is still loading calls finishAffinity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if ((GameController.ourInstance() != null &&
                        GameController.ourInstance().worldModelsController != null &&
                        GameController.ourInstance().worldModelsController.isLoadingCompleted()) ||
                alreadyClose) {
            if (GameController.ourInstance() != null &&
                    GameController.ourInstance().alreadySave) {
                GameController.ourInstance().endGame(true);
            }
        } else {
            finishAffinity();
        }
    }

    /**
     * Disables the turn button and pauses the tutorial. During an active tutorial step, it also
     * hides the panels and the tutorial dialog and clears any selection. An unfinished game is
     * paused.
     */
    @Override
    protected void onStop() {
        if (turnPlayer != null) {
            turnPlayer.setEnabled(false);
        }

        if (Interactive3DController.ourInstance() != null) {
            Interactive3DController.ourInstance().isPauseTutorial = true;
        }

        if (GameController.ourInstance() != null && !GameController.ourInstance().isEndGame &&
                        turnPlayer != null &&
                        Interactive3DController.ourInstance() != null &&
                        Interactive3DController.ourInstance().getStep() > -1) {

            hideRightPanel();
            hideEffectPanel();
            hideTopPanel();
            Interactive3DController.ourInstance().hideDialog();
            warCalculation.setEnabled(false);

            if (GameController.ourInstance().selectedDetachments != null) {
                GameController.ourInstance().unSelectedCell();
                GameController.ourInstance().cellController.setSelectedCell(null);
                GameController.ourInstance().setToNullSelectedCell();
            }
        }

        if(GameController.ourInstance() != null && !GameController.ourInstance().isEndGame) {
            GameController.ourInstance().isPause = true;
        }

        // While isStopChecked is unset, the libGDX game is stopped, the flag is set and damage is
        // checked. onResume runs its own damage check only while the flag is still unset.
        if (!Shared.getBoolean("isStopChecked")) {
            if ( Map3DFragment.myGdxGame != null) {
                Map3DFragment.myGdxGame.stop();
            }

            Shared.putBoolean("isStopChecked", true);
            checkedDamageAndEndGame();
        }

        super.onStop();



        // After super.onStop, a loaded battle that is not closing resets its loading flag and
        // closes the task with finishAffinity.
        if ((GameController.ourInstance() != null &&
                GameController.ourInstance().worldModelsController != null &&
                GameController.ourInstance().worldModelsController.isLoadingCompleted()) && !alreadyClose) {
            GameController.ourInstance().worldModelsController.setLoadingCompleted(false);
            finishAffinity();
        }
    }

    /**
     * Runs the onStop steps directly, including super.onStop, then opens the 3D map again.
     */
    public void restartActivity() {
        onStop();

        open3DMap();
    }

    /**
     * Settles the battle after a pause. With the map open and a saved world, a paused controller
     * applies the damage for the pause and saves. On the player's turn, steps may be added; on the
     * bot's turn, the icons are shown. The turn button then returns on the UI thread.
     */
    public void checkedDamageAndEndGame() {
        if (UserSettingsController.getMapOpen() && GameEngineController.getSave3DRepository().isSavedWorld()) {
            if (GameController.ourInstance() != null && GameController.ourInstance().isPause) {

                GameController.ourInstance().calcDamageAfterPause();

                GameController.ourInstance().saveGame(false);
                if (GameController.ourInstance().isQueuePlayer) {
                    if(GameController.ourInstance().isLastDetachmentsBeforePassingTheMoveToTheBot()) {
                        GameController.ourInstance().addSteps(Side.PLAYER);
                    }
                } else {
                    setEmptyTimeIcon();
                }

                if(GameController.ourInstance().isQueuePlayer) {
                    GameEngineController.runOnUiThread(() -> {
                        if (UserSettingsController.getButtonPressStart()) {
                            turnPlayer.setEnabled(true);
                        }
                        if (effectIcon.getVisibility() == View.VISIBLE) {
                            effectIcon.setEnabled(true);
                        }
                    });
                }

            }

            // Outcome check, run after the tutorial, without a controller, or when isBoatAlone
            // holds. If either side is all dead, according to the controller or the save, and the
            // battle was started, the game ends with saving.
            if (UserSettingsController.is3DTutorialEnd() || GameController.ourInstance() == null ||
                            (GameController.ourInstance().isBoatAlone)) {
                if (GameController.ourInstance() != null
                                && (GameController.ourInstance().isAllDeathBot() ||
                        GameEngineController.getSave3DRepository().isBotAlive() == -1 ||
                                GameController.ourInstance().isAllDeathPlayer() ||
                                GameEngineController.getSave3DRepository().isPlayerAlive() == -1) &&
                                        UserSettingsController.getButtonPressStart()) {

                    GameController.ourInstance().isEndGame = true;
                    GameController.ourInstance().endGame(true);

                } else {
                    boolean isEmptyDataBase = GameEngineController.getSave3DRepository().isEmptyDataBase();
                    if (!isEmptyDataBase) {
                        // Otherwise the saved database decides: 1 when the player's single
                        // detachment is dead, 0 when the bot's is, and -1 otherwise. The player
                        // check takes priority if both hold.
                        int detachmentOneAndDead = -1;
                        if (GameEngineController.getSave3DRepository().isPlayerDetachmentOneAndDead()) {
                            detachmentOneAndDead = 1;
                        } else if (GameEngineController.getSave3DRepository().isBotDetachmentOneAndDead()) {
                            detachmentOneAndDead = 0;
                        }

                        // A separate GameController carries the result. isPlayerWin is true for 0,
                        // so the bot losing its last detachment is a player win. isDispose is
                        // stored so the give-up teardown skips disposing the controller.
                        if (detachmentOneAndDead != -1 && GameEngineController.getSave3DRepository().isSavedWorld()) {
                            Shared.putBoolean("isDispose", true);
                            GameController gameController = new GameController();
                            gameController.armyPotentials = GameEngineController.getSave3DRepository().getArmyPotential();
                            gameController.playerList = new CopyOnWriteArrayList<>();
                            gameController.isPlayerWin = detachmentOneAndDead == 0;
                            gameController.isEndGame = true;
                            gameController.invasionId = GameEngineController.getSave3DGameController().invasionId;
                            GameController.ourInstance().isEndGame = true;
                            gameController.endGame(false);
                        }
                    }
                }
            }
        } else {
            // When the map is not open or there is no saved world, an already saved game is ended
            // with saving.
            if (GameController.ourInstance() != null && GameController.ourInstance().alreadySave) {
                GameController.ourInstance().isEndGame = true;
                GameController.ourInstance().endGame(true);
            }
        }
    }

    /**
     * Nulls the view references after leaving. Methods that check these fields for null then do
     * nothing.
     */
    private void clearReferences() {
        powerProgress = null;
        playerFlag = null;
        enemyFlag = null;
        detachmentId = null;
        tabSpeed = null;
        warCalculation = null;
        turnPlayer = null;
        rightPanel = null;
        unitEffectText = null;
        unitCountText = null;
        startBattle = null;
        current = null;
    }

    /**
     * Enabling and disabling always switch both massive-attack buttons and both price labels
     * together, on the UI thread.
     */
    @Override
    public void enabledUIMassiveButtons() {
        runOnUiThread(() -> {
            massiveAttackSiegeWeapon.setEnabled(true);
            massiveAttackBomber.setEnabled(true);
            bomberPrice.setEnabled(true);
            artilleryPrice.setEnabled(true);
        });
    }

    @Override
    public void disabledUIMassiveButtons() {
        runOnUiThread(() -> {
            massiveAttackSiegeWeapon.setEnabled(false);
            massiveAttackBomber.setEnabled(false);
            artilleryPrice.setEnabled(false);
            bomberPrice.setEnabled(false);
        });
    }

    /**
     * Each flag controls one group: true shows it, and false sets it to GONE.
     */
    @Override
    public void init(boolean isLockBomber, boolean isLockCannon) {
        runOnUiThread(() -> {
            bomberGroup.setVisibility(isLockBomber ? View.VISIBLE : View.GONE);
            artilleryGroup.setVisibility(isLockCannon ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * The price labels come from getPrice, which reads the usage counts from Shared and
     * playerAttack.
     */
    @Override
    public void updateMassiveAttackCost(int countBomberAttack, int countArtilleryAttack) {
        runOnUiThread(() -> {
            NumberHelp.set(artilleryPrice, getPrice(TypeObjects.CANNON_3D));
            NumberHelp.set(bomberPrice, getPrice(TypeObjects.BOMBER_3D));
        });
    }

    /**
     * Moves the pulsing overlay onto the chosen button, shows it and starts the endless alpha
     * pulse. The pulse goes from 0 to 1 over one second and back again, until
     * stopMassiveAttackAnimation cancels it.
     */
    @Override
    public void runMassiveAttackAnimation(TypeObjects type) {
        runOnUiThread(() -> {
            changeConstraint(type == TypeObjects.BOMBER_3D ? R.id.massiveAttackBomber : R.id.massiveAttackSiegeWeapon);
            massiveAttackAnimate.setVisibility(View.VISIBLE);
            massiveAttackAnimator.start();
        });
    }

    /**
     * Connects all four edges of the overlay to the matching edges of the target view. It then
     * applies the cloned set, so the other constraints stay as they were.
     */
    private void changeConstraint(int id) {
        ConstraintLayout constraintLayout = findViewById(R.id.parentContraint);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        constraintSet.connect(R.id.massiveAttackAnimate, ConstraintSet.END, id, ConstraintSet.END, 0);
        constraintSet.connect(R.id.massiveAttackAnimate, ConstraintSet.TOP, id, ConstraintSet.TOP, 0);
        constraintSet.connect(R.id.massiveAttackAnimate, ConstraintSet.START, id, ConstraintSet.START, 0);
        constraintSet.connect(R.id.massiveAttackAnimate, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM, 0);
        constraintSet.applyTo(constraintLayout);
    }



    /**
     * Hides the overlay and cancels the pulse.
     */
    @Override
    public void stopMassiveAttackAnimation() {
        runOnUiThread(() -> {
            massiveAttackAnimate.setVisibility(View.GONE);
            massiveAttackAnimator.cancel();
        });
    }
}
