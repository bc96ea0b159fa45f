/*
 * Runs the game's map screen from process start to a playable map. onCreate chooses a map quality,
 * starts any asset-pack downloads that quality needs, schedules notifications, and picks one of
 * three paths: a splash-and-reload, a war-end flow, or opening the map straight away. onStart and
 * gameLoaded then work as a two-stage sequence keyed on GdxMapRender.isLoadModelGame(). The first
 * stage starts the game model in the background and queues map creation. The second starts timers,
 * restores the toolbar and decides which single startup dialog to show. Memory-trim callbacks, the
 * asset-pack listener and a download watchdog share static GdxMapRender flags, and any of them can
 * push quality down to LOW.
 */
package com.garvavo.modernage2.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;
import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.AuthController;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.FakeDiplomacyMovementController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.MapController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.PopulationController;
import com.garvavo.modernage2.controllers.PremiumOfflineController;
import com.garvavo.modernage2.controllers.SellOutInfoController;
import com.garvavo.modernage2.controllers.SpaceMovementController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.dialogs.AvatarSaleDialog;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.DeveloperConsoleDialog;
import com.garvavo.modernage2.dialogs.GameOverDialog;
import com.garvavo.modernage2.dialogs.LoadingMapDialog;
import com.garvavo.modernage2.dialogs.PlayerCountryEmptyStartDialog;
import com.garvavo.modernage2.dialogs.SaleSellOutDialog;
import com.garvavo.modernage2.dialogs.SplashLoadingDialog;
import com.garvavo.modernage2.dialogs.VictoryDialog;
import com.garvavo.modernage2.dialogs.WarEndDialog;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.DeepLinkType;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.LoadingMapGdxType;
import com.garvavo.modernage2.enums.MapQualityType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.TbButtonType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.enums.VictoryType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.fragments.MapFragment;
import com.garvavo.modernage2.gdx3DBattle.helper.DataSaveFor3DBattle;
import com.garvavo.modernage2.interfaces.RestartLoadingListener;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.services.HolidaysNotificationScheduler;
import com.garvavo.modernage2.services.NotificationScheduler;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.utils.AddMovementAnimation;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.MapResetHelper;
import com.garvavo.modernage2.utils.MissionsNotificationTimer;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.OnPauseTimer;
import com.garvavo.modernage2.utils.PowerManagerUtils;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.SellOutAnimationHelper;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SlowRenderTimer;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.TapJoyUtils;
import com.garvavo.modernage2.utils.ToolbarAnimationHelper;
import com.garvavo.modernage2.utils.ToolbarMessageAnimationHelper;
import com.garvavo.modernage2.utils.ToolbarNotification;
import com.garvavo.modernage2.utils.TutorialPointer;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class MapActivity extends BaseGdxActivity implements RestartLoadingListener {

    private ToolbarMessageAnimationHelper messageAnimationHelper;
    private ToolbarAnimationHelper giftAnimationHelper;
    private ToolbarAnimationHelper sellOutAnimationHelper;
    private ToolbarNotification toolbarNotification;
    private MissionsNotificationTimer missionsNotificationTimer;
    private SlowRenderTimer slowRenderTimer;
    private TutorialPointer tutorialPointer;
    private AddMovementAnimation addMovementAnimation;
    private OnPauseTimer onPauseTimer;
    /**
     * Guards onStart so the background startGame task is posted only once per activity instance.
     * Later onStart calls in the same first-load state consume wrapInLoading instead.
     */
    private boolean startModelEnd;
    /**
     * Set only in onStart's first-load branch. startGiftTutorial clears it 100 ms later, after
     * isStartGiftTutorial has read it, so the gift tutorial gets one chance per first load.
     */
    private boolean startTutorialGift = false;
    /**
     * Set in onCreate when the model is reset for recovery or a deep link. The second stage of
     * gameLoaded consumes it once to call CalendarController.resumeGame.
     */
    private boolean recoveryTimeCalendar;
    private SplashLoadingDialog splashLoadingDialog;
    private ImageView tbPlayAnimation;
    private ImageView vipAnimation;
    /**
     * Static, so it survives activity recreation within the process. Once true, showSellOutDialogs
     * returns early unless a deep link is current.
     */
    public  static boolean alreadyShownSale = false;
    public static String androidId;
    /**
     * Becomes true once a war-end flow or the saved 3D-battle dialog has started. While true it
     * suppresses sale dialogs, the camera jump, a second WarEndDialog and loadSave3DDialog, and it
     * delays splash dismissal by 400 ms.
     */
    public boolean warEnd;
    /**
     * Counts TRIM_MEMORY_RUNNING_CRITICAL callbacks while quality is HIGH or AVERAGE. The third
     * such call persists TrimMemoryCriticalChange. This class never resets the counter.
     */
    public int countTrimMemoryCritical = 0;

    /**
     * Pack names passed to getPackLocation, fetch and cancel. The state listener treats any name
     * other than the average one as the high pack.
     */
    private final String libgdxAssetPackAverage = "libgdx_asset_pack_average";
    private final String libgdxAssetPackHigh = "libgdx_asset_pack_high";
    private AssetPackManager assetPackManager;

    /**
     * Static one-shot. After the first attempt to fetch missing packs in this process, a later
     * initAssetPackManager that still finds packs missing falls to LOW quality instead of
     * registering the listener again.
     */
    public static boolean initAssetManager = false;
    private boolean waitForWifiConfirmationShown = false;
    /**
     * Latest download percentages (0 to 100) written by the state listener, reset to 0 on cancel
     * or failure, and compared by the watchdog.
     */
    public static double percentLoadingAverage;
    public static double percentLoadingHigh;
    /**
     * Watchdog snapshots start at -1 so the first check always sees a change. For example, if
     * percentLoadingAverage is still 0.0 at 10 s, the snapshot becomes 0.0 and a recheck runs at
     * 15 s; if it is still 0.0 then, downloading is abandoned.
     */
    private double percentForIfLoadingAverage = -1D;
    private double percentForIfLoadingHigh = -1D;
    /**
     * Set when neither pack is present, so both will be fetched.
     */
    public static boolean loadingTwoModules = false;
    /**
     * Static. The first second-stage gameLoaded in the process calls authController.onStart and
     * sets it. Later ones only call onConnected, and only when already signed in.
     */
    public static boolean needToStartSignInIntent = false;


    @SuppressLint({"HardwareIds", "SourceLockedOrientationActivity"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Start time used by the timer logs in gameLoaded to report elapsed seconds since
        // creation.
        GdxMapRender.tStart = System.currentTimeMillis();

        super.onCreate(savedInstanceState);

        Intent intentNotification = getIntent();
        // Only two launch-source values log an analytics event; any other value, or no extra, is
        // ignored.
        String notification = intentNotification.getStringExtra("notification");
        if (notification != null && !notification.isEmpty()) {
            if (notification.equals("openAppFromGiftNotification")) {
                ABTestingController.logEvent("notification_daily_gift");
            } else if (notification.equals("openAppFromGetBackNotification")) {
                ABTestingController.logEvent("event_about_saturday");
            }
        }

        setContentView(-1);

        androidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        // When a deep link is current and a map fragment survives from an earlier launch, its game
        // screen is disposed so a new one can be built. If dispose throws, the exception is logged
        // and the reference stays set, because it is cleared only after a successful dispose.
        DeepLinkType.setIntentDeepLink(getIntent());

        if (DeepLinkType.current != null && UpdatesListener.mapFragmentForDeepLink != null) {
            if (UpdatesListener.mapFragmentForDeepLink.gameScreen != null) {
                try {
                    UpdatesListener.mapFragmentForDeepLink.gameScreen.dispose();
                    UpdatesListener.mapFragmentForDeepLink = null;
                } catch (Exception e) {
                    KievanLog.error("UpdatesListener.mapFragmentForDeepLink: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        LocaleManager.initLocaleListInProject();
        // The default of -1 means no quality was ever stored, so updateQualityMap picks one;
        // otherwise the saved quality is restored.
        if (Shared.getInt("MapMaxQualityType5", -1) == -1) {
            GdxMapRender.updateQualityMap();
        } else {
            GdxMapRender.mapQualityType = Shared.getMapQuality();
        }
        // Runs after quality is chosen because it can override mapQualityType with LOW when packs
        // are missing and no fetch can start.
        initAssetPackManager();

        // TrimMemoryCriticalChange is set by onTrimMemory after repeated critical trims. On the
        // next creation quality drops one step (HIGH to AVERAGE, or AVERAGE to LOW), the new value
        // is persisted and the flag is cleared, so each flag causes one drop.
        // fixSmallMemoryAndPower makes gameLoaded show the low-RAM warning once.
        if (GdxMapRender.mapQualityType.equals(MapQualityType.HIGH) && Shared.getBoolean("TrimMemoryCriticalChange")) {
            Shared.putBoolean("TrimMemoryCriticalChange", false);
            GdxMapRender.mapQualityType = MapQualityType.AVERAGE;
            Shared.putInt("MapQualityType", GdxMapRender.mapQualityType.ordinal());
            GdxMapRender.fixSmallMemoryAndPower = true;
            GdxMapRender.fixAnimationOff = true;
        } else if (GdxMapRender.mapQualityType.equals(MapQualityType.AVERAGE) && Shared.getBoolean("TrimMemoryCriticalChange")) {
            Shared.putBoolean("TrimMemoryCriticalChange", false);
            GdxMapRender.mapQualityType = MapQualityType.LOW;
            Shared.putInt("MapQualityType", GdxMapRender.mapQualityType.ordinal());
            GdxMapRender.fixSmallMemoryAndPower = true;
            GdxMapRender.fixAnimationOff = true;
        }
        // VERY_LOW quality turns off the GL 3.0 path for the engine.
        if (GdxMapRender.mapQualityType == MapQualityType.VERY_LOW) {
            GameEngineController.isGL30 = false;
        }
        KievanLog.main("Разрешение карты : " + GdxMapRender.mapQualityType.name());


        // fastForwardRestart is one-shot. When set, the existing fastForward value is kept and the
        // flag is consumed; otherwise fast forward is on only when a tutorial step above 0 is
        // active.
        if (InteractiveController.fastForwardRestart) {
            InteractiveController.fastForwardRestart = false;
        } else {
            InteractiveController.fastForward = InteractiveController.getStep() > 0;
        }
        DeveloperConsoleDialog.clear();

        setupSlowRenderTimer();

        // Before the player has chosen a first country, the toolbar and its notifications are
        // hidden.
        if (!Shared.getBoolean("FirstLoadGameSelectCountry")) {
            tbInterface.setVisibility(View.GONE);
            hideToolbarNotification();
        }

        // Groups as (type != NONE && step == 0) || deep link, so a current deep link always forces
        // this reset. Clearing and marking the model unloaded sends the next block down the splash
        // path, and recoveryTimeCalendar asks gameLoaded to resume the calendar.
        if (GdxMapRender.getType() != LoadingMapGdxType.NONE
                && InteractiveController.getStep() == 0 || DeepLinkType.current != null) {
            KievanLog.main("GdxMapRender.setLoadModelGame(false); Recovery ");
            GdxMapRender.clear();
            GdxMapRender.setLoadModelGame(false);
            recoveryTimeCalendar = true;
        }

        // Three outcomes: an unloaded model gets the splash and a background restart. A loaded
        // model with no pending 3D map opens the map now or runs the war-end flow. A pending 3D
        // map does nothing here and is left to onStart.
        if (!GdxMapRender.isLoadModelGame()) {
            KievanLog.main("!GdxMapRender.isLoadModelGame()");
            showActivitySplash();
            GdxMapRender.isLoadingScreen = true;
            GameEngineController.setRestartInProcess(true);
        } else if (GameEngineController.getSave3DRepository() == null
                || !UserSettingsController.getMapOpen()
                || GameEngineController.getContext() instanceof Map3DActivity) {
            int enemyCountryId = ModelController.getWarEndDialogItem().getCountryId();
            Country enemyCountry = ModelController.getCountryNull(enemyCountryId);

            // Reads as isClose() || (enemyCountry == null && enemyCountryId != -1). If the dialog
            // is already closed, or the enemy country no longer exists, the map opens straight
            // away without the war-end flow.
            if (ModelController.getWarEndDialogItem().isClose() || enemyCountry == null
                    && enemyCountryId != -1) {
                initMap(new MapFragment(), false);
            } else {
                disableClicks();
                setInterfaceVisibility(View.GONE);
                Message message = ModelController.getMessageNull(ModelController.getWarEndDialogItem().messageId);

                MessageType type = null;
                if (message != null) {
                    type = message.getType();
                }
                // Resets relations only when the enemy still exists, the player is not at war with
                // it, and the war-end message is absent or not one of the three UN invasion
                // outcome types. The new value is randomBetween(0, 10) plus 5; a draw of 3 gives
                // 8.
                if (enemyCountry != null
                        && !InvasionController.isPlayerInWarWithCountry(enemyCountryId)
                        && (message == null || (type != MessageType.INVASION_UN_WIN && type != MessageType.INVASION_UN_LOSE
                        && type != MessageType.INVASION_UN_WIN_FREE_ANNEX))) {
                    enemyCountry.setRelationshipNoDB(RandomHelper.randomBetween(0, 10) + 5);
                }
                warEnd = true;

                // The map build is posted through TimerController and then back to the UI thread,
                // so it runs after onCreate has returned and the splash is registered.
                GdxMapRender.openWarDialogWhenLoading = true;
                showActivitySplash();
                TimerController.post(() -> GameEngineController.runOnUiThread(() -> initMap(new MapFragment(), false)));
            }
        }

        if (!isTargetDevice()) {
            getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        // openLoadingDialog is set by setMapQuality before restarting this activity, so the
        // loading dialog appears once on the recreated screen.
        if (GdxMapRender.openLoadingDialog) {
            GameEngineController.onEvent(new LoadingMapDialog(), new BundleUtil().type("randomProgress").get());
            GdxMapRender.openLoadingDialog = false;
        }

        // Clears any notifications already posted by this app once the app is open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancelAll();
        }
        // Resets the push counters and records the launch time each time the screen is created.
        Shared.putInt("PushupNotificationCounter", 1);
        Shared.putInt("PushupGiftNotificationCounter", 1);
        Shared.putLong("LastApplicationStartTime", System.currentTimeMillis());
        // On Android 13 and later, scheduling happens only if the user has answered the permission
        // prompt (stored 1 or 2) and the permission is currently granted. A stored 0 schedules
        // nothing here. Older versions always schedule.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (Shared.getInt("RequestUserNotificationOnAndroid13", 0) == 1 && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                scheduleDailyNotification();

            } else if (Shared.getInt("RequestUserNotificationOnAndroid13", 0) == 2 && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                scheduleDailyNotification();
            }
        } else {
            scheduleDailyNotification();
        }

        // The toolbar helpers are built last because they bind views and lifecycle observers that
        // gameLoaded and the update callbacks later use.
        PowerManagerUtils.setupListener(this);
        ModelController.clearMessageAdding();
        setWidthMessageRecView();
        setupToolbarAnimation();
        setupToolbarNotifications();
        setupTutorialPointer();
        onPauseTimer = new OnPauseTimer();
    }

    /**
     * The splash is added directly to the TUTORIAL list of visible dialogs rather than sent
     * through onEvent. gameLoaded's splashDelay dismisses it unless a locale switch is pending.
     */
    public void showActivitySplash() {
        splashLoadingDialog = new SplashLoadingDialog();
        splashLoadingDialog.type = BaseDialogType.TUTORIAL;
        splashLoadingDialog.createArguments();
        UpdatesListener.dialogVisibly.getList(BaseDialogType.TUTORIAL).add(splashLoadingDialog);
        UpdatesListener.updateFragmentsBackgrounds();
    }

    /**
     * With the A/B notification flag off, both the periodic and holiday schedules are cancelled.
     * Otherwise each scheduler's channel is ensured before its schedule is set.
     */
    public void scheduleDailyNotification() {
        if (!ABTestingController.IS_NOTIFICATIONS_ACTIVE) {
            NotificationScheduler.scheduleCancelNotification(getApplicationContext());
            HolidaysNotificationScheduler.scheduleCancelNotification(getApplicationContext());
            return;
        }
        NotificationScheduler.checkOrCreateChannel(getApplicationContext());
        NotificationScheduler.schedulePeriodicNotification(getApplicationContext());
        HolidaysNotificationScheduler.checkOrCreateChannel(getApplicationContext());
        HolidaysNotificationScheduler.scheduleHolidaySet(getApplicationContext());
    }

    /**
     * The three animation helpers observe the lifecycle. addMovementAnimation is registered with
     * UpdatesListener in onStart and removed in onStop.
     */
    private void setupToolbarAnimation() {
        tbPlayAnimation = findViewById(R.id.tbPlayAnimation);
        vipAnimation = findViewById(R.id.vipAnimation);
        ImageView tbMessageEnvelopeBig = findViewById(R.id.tbMessageEnvelopeBig);
        messageAnimationHelper = new ToolbarMessageAnimationHelper(getLifecycle(), tbMessageEnvelope, tbMessageEnvelopeBig);
        giftAnimationHelper = new ToolbarAnimationHelper(getLifecycle(), tbGiftBox, true);
        sellOutAnimationHelper = new SellOutAnimationHelper(getLifecycle(), tbSale);
        getLifecycle().addObserver(messageAnimationHelper);
        getLifecycle().addObserver(giftAnimationHelper);
        getLifecycle().addObserver(sellOutAnimationHelper);
        addMovementAnimation = new AddMovementAnimation(tbInterface, tbMoveCopy, tbMoveCircle);
    }

    private void setupToolbarNotifications() {
        toolbarNotification = new ToolbarNotification(this, tbMove, tbMission, tbInterface);
        missionsNotificationTimer = new MissionsNotificationTimer();
        // Each tick of the missions timer shows the missions notification only while no
        // WarEndDialog is displayed.
        missionsNotificationTimer.getTimerObservable().observe(this, object -> {
            if (toolbarNotification != null && isWarEndDialogNotDisplayed()) {
                toolbarNotification.displayMissionsNotification();
            }
        });
        getLifecycle().addObserver(missionsNotificationTimer);
    }

    private void setupTutorialPointer() {
        tutorialPointer = new TutorialPointer(this);
    }

    private void setupSlowRenderTimer() {
        slowRenderTimer = new SlowRenderTimer();
        getLifecycle().addObserver(slowRenderTimer);
    }

    /**
     * Each pointer method does nothing until setupTutorialPointer has run at the end of onCreate.
     */
    public void startTutorialPointerAnimation(Rect pointerStartPosition) {
        if (tutorialPointer != null) {
            tutorialPointer.startAnimation(pointerStartPosition);
        }
    }

    public void startTutorialPointerAnimation(Rect pointerStartPosition, Rect pointerDestination) {
        if (tutorialPointer != null) {
            tutorialPointer.startAnimation(pointerStartPosition, pointerDestination);
        }
    }

    public void cancelTutorialPointerAnimation() {
        if (tutorialPointer != null) {
            tutorialPointer.cancelAnimation();
        }
    }

    @Override
    public void displayWarWarning(int warCountryId) {
        // The sound plays on the caller's thread; only the toolbar change hops to the UI thread.
        SoundEffectsUtils.warDeclared();
        if (toolbarNotification != null) {
            runOnUiThread(() -> toolbarNotification.displayWarWarning(warCountryId));
        }
    }

    @Override
    protected void showToolbarNotification() {
        if (toolbarNotification != null) {
            toolbarNotification.showToolbarNotification();
        }
    }

    /**
     * onCreate calls this before setupToolbarNotifications has run, so the null check makes that
     * early call a no-op.
     */
    @Override
    protected void hideToolbarNotification() {
        if (toolbarNotification != null) {
            toolbarNotification.cancelAnimation();
        }
    }

    public void startMissionsTimer() {
        if (missionsNotificationTimer != null) {
            missionsNotificationTimer.startTimer();
        }
    }

    public void cancelMissionsTimer() {
        if (missionsNotificationTimer != null) {
            missionsNotificationTimer.cancelTimer();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The dialog is read before branching because the war-end branch tests whether a
        // WarEndDialog is registered but not attached.
        BaseDialog dialog = UpdatesListener.getBase(BaseDialogType.DIALOG);
        if (!GdxMapRender.isLoadModelGame()) {
            // The first start posts startGame to a background executor after 100 ms. If the base
            // activity is paused when it finishes, wrapInLoading is set, and a later onStart in
            // this branch calls gameLoaded itself.
            if (!startModelEnd) {
                startModelEnd = true;
                TimerController.postDelayed(() -> TimerController.execute(() -> {
                    KievanLog.main("MapActivity -> FirstLoadingTask -> GameEngineController.startGame() in background");
                    GameEngineController.setRestartInProcess(true);
                    GameEngineController.startGame(false, false);
                    GameEngineController.setRestartInProcess(false);
                    if (GameEngineController.getBase().isPaused()) {
                        GameEngineController.getBase().wrapInLoading = true;
                    }
                }), 100);
            } else if (wrapInLoading) {
                wrapInLoading = false;
                gameLoaded();
            }
            startTutorialGift = true;
        } else if (dialog instanceof WarEndDialog && !dialog.isAdded()) {
            warEnd = false;
            gameLoaded();
        } else if (GdxMapRender.isLoadModelGame() && !loading) {
            if (!load3DMap()) {
                loadingMap(this);
                loadSave3DDialog();
            }
        } else {
            load3DMap();
        }

        // Registered on every start and removed in onStop, so the movement animation only receives
        // updates while the screen is visible.
        UpdatesListener.add(addMovementAnimation);
    }

    @Override
    protected void onPause() {
        // Starts the pause timer before the superclass pause work and cancels it after, so it runs
        // only across super.onPause.
        onPauseTimer.startTimer();
        super.onPause();
        onPauseTimer.cancelTimer();
    }

    @Override
    protected void onStop() {
        // Every stop cancels pending pack downloads and unregisters the state listener on a
        // background task. The watchdog and listener then stop moving quality.
        cancelAssetPack();
        UpdatesListener.remove(addMovementAnimation);
        super.onStop();
    }

    @Override
    public void gameLoaded() {
        // Notifies every RestartLoadingListener with a random value from randomBetween(10, 15) at
        // the start of both stages.
        UpdatesListener.update(RestartLoadingListener.class, RandomHelper.randomBetween(10, 15));
        // Stage one: mark the model loaded, then build the map unless a 3D battle opens or a load
        // is already running. The next gameLoaded call then takes the second branch.
        if (!GdxMapRender.isLoadModelGame()) {
            KievanLog.timer("MapActivity timer first gameLoaded() " + ((System.currentTimeMillis() - GdxMapRender.tStart) / 1000.0) + " seconds");
            KievanLog.main("MapActivity->gameLoaded()1 " + KievanLog.getDBMethod());
            GdxMapRender.setLoadModelGame(true);

            if (!load3DMap() && !loading) {
                loadingMap(this);
            }
            DeepLinkType.addResourcesPlayer(isTimeSynchronized);
        } else if (!isLoad3DMap()) {
            KievanLog.main("MapActivity->gameLoaded()2 " + KievanLog.getDBMethod());
            TimerController.updateSynchronizedChangeSettingTime();
            SellOutInfoController.createDateIfNeed();

            loading = true;

            TimerController.startEverySecondTimer();

            GameEngineController.runOnUiThread(() -> {
                                // Both flags are consumed here so a recovery or quality restart
                                // resumes the calendar exactly once.
                                if (recoveryTimeCalendar || GdxMapRender.fixChangeQualityMap) {
                                    recoveryTimeCalendar = false;
                                    GdxMapRender.fixChangeQualityMap = false;
                                    CalendarController.resumeGame();
                                }

                                TapJoyUtils.initTapjoyConnect(this);
                                MapController.collectMovementsOnMap();
                                SpaceMovementController.collectMovementsOnSpace();
                                bindTutorialPersonage();
                                InteractiveController.uiLoaded();
                                PopulationController.calculateDailyPopulationGrowth();
                                onDayChanged(null);
                                updateResourcesToolbar();
                                updateGemsUI();
                                updateAvatar();
                                UpdatesListener.update(MilitaryActionsUpdated.class);
                                if (InteractiveController.getTutorialType() == TutorialType.FIRST_TUTORIAL) {
                                    MissionsController.updateMissionDoubleUpArmy();
                                }
                                updateTimerText();

                                startPlayButtonAnimationGameLoaded();

                                // Chooses a map locale when the resources resolve to English, the
                                // system locale starts with zh or nb, and no locale is saved. For
                                // example, a system locale of nb_NO gives "no". Setting it at the
                                // end of this block restarts the activity.
                                String localeFromLanguageForMap = null;
                                Locale systemLocale = Locale.getDefault();
                                String stringSystemLocale = systemLocale.toString();
                                if (GameEngineController.getString(R.string.curent_locale).equals("en")
                                        && stringSystemLocale.startsWith("zh")
                                        && !Shared.isExists("Locale")) {
                                    localeFromLanguageForMap = "zh";

                                } else if (GameEngineController.getString(R.string.curent_locale).equals("en")
                                        && stringSystemLocale.startsWith("nb")
                                        && !Shared.isExists("Locale")) {
                                    localeFromLanguageForMap = "no";
                                }
                                // On the very first game the model is saved, and the country
                                // picker opens only when no locale switch is pending.
                                // alreadyShownSale blocks sale dialogs for this session.
                                if (!Shared.getBoolean("FirstLoadGameSelectCountry")) {
                                    DBSave.execute();
                                    if (localeFromLanguageForMap == null) {
                                        GameEngineController.onEvent(new PlayerCountryEmptyStartDialog(), null);
                                    }
                                    alreadyShownSale = true;
                                    Shared.putBoolean("TutorialLoacalizationNotification", true);
                                } else if (isShowSellOutDialogs()) {
                                    if (GdxMapRender.fixSmallMemoryAndPower) {
                                        showLowRamWarning();
                                    } else {
                                        showSellOutDialogs(true);
                                    }
                                } else if (isWarEndDialogNotDisplayed() && !warEnd) {
                                    UpdatesListener.updateMap(GdxMapType.UPDATE_CAMERA, GameEngineController.playerCountryId, true);
                                    if (InteractiveController.getStep() < 1 && !GameEngineController.cloudRestartInProcess) {
                                        showSellOutDialogs(true);
                                        updateButtons();
                                        if (GdxMapRender.fixSmallMemoryAndPower) {
                                            showLowRamWarning();
                                        }
                                    }
                                }
                                // Cleared after the dialog choice so the low-RAM warning appears
                                // at most once per quality drop.
                                GdxMapRender.fixSmallMemoryAndPower = false;

                                // A defeated save pauses the calendar and opens the game-over
                                // dialog. Its flag is true when the stored cause is POPULATION,
                                // which is also the default when no cause is stored.
                                if (ModelController.getTime().getIsDefeated() == 1) {
                                    KievanLog.main("BaseActivity -> onStart -> " + "Game is in defeated state, show dialog");
                                    CalendarController.pauseGame();
                                    String source = Shared.getString("DefeatCause", "POPULATION");
                                    GameEngineController.onEvent(new GameOverDialog(), new BundleUtil().bool(source.equals("POPULATION")).get());
                                }
                                checkVictoryDecision();

                                // Captures the chosen locale in a variable the lambda can use.
                                String selectedLocale = localeFromLanguageForMap;
                                Runnable splashDelay = () -> {
                                    if (slowRenderTimer != null) {
                                        slowRenderTimer.startTimer();
                                    }
                                    // Splash stays while the locale switch restarts the activity
                                    if (splashLoadingDialog != null && selectedLocale == null) {
                                        splashLoadingDialog.dismiss();
                                        splashLoadingDialog = null;
                                    }
                                };
                                // While a war-end flow is running, the splash is kept for 400 ms
                                // more before the render timer starts and the splash is dismissed.
                                if (!warEnd) {
                                    GameEngineController.runOnUiThread(splashDelay);
                                } else {
                                    TimerController.postMainDelayed(splashDelay, 400);
                                }
                                if (localeFromLanguageForMap != null) {
                                    LocaleManager.setSelectedLocale(localeFromLanguageForMap);
                                }
                            });

            if (InteractiveController.getTutorialType() != TutorialType.FIRST_TUTORIAL && Shared.getBoolean("FirstLoadGameSelectCountry")) {
                checkForConsent();
            }

            startGiftTutorial();

            // A stored annexation id other than -1 is a pending annexation, freed now.
            int annexationId = Shared.getInt("IdAnnexCountry", -1);
            if (annexationId != -1) {
                AnnexationController.freeCountry(annexationId, true, false);
            }

            // An open war-end item starts the WarEndDialog with clicks disabled and sets warEnd,
            // so this happens once. Otherwise the offline bonus is checked only without defeat, an
            // active victory dialog, or a tutorial other than GIVE_GIFT or none.
            if (!warEnd && !ModelController.getWarEndDialogItem().isClose()) {
                OnOneClickListener.globalClick();
                GameEngineController.disableClicks();
                GameEngineController.onEvent(new WarEndDialog(), null);
                warEnd = true;
            } else if (!warEnd && ABTestingController.PREMIUM_OFFLINE_PROGRESS && ModelController.getWarEndDialogItem().isClose()
                    && ModelController.getTime().getIsDefeated() != 1 && Shared.getString("ActiveVictoryDialog", "NoVictoryDialog").equals("NoVictoryDialog")
                    && (InteractiveController.getTutorialType() == TutorialType.GIVE_GIFT || InteractiveController.getTutorialType() == TutorialType.NONE_TUTORIAL)) {
                PremiumOfflineController.isNeedOfflineBonus();
            }
            // Marked taken whichever branch ran above.
            PremiumOfflineController.isTaken = true;

            loadSave3DDialog();
            KievanLog.timer("MapActivity timer end gameLoaded() " + ((System.currentTimeMillis() - GdxMapRender.tStart) / 1000.0) + " seconds");

            if (authController == null) authController = AuthController.getAuthController();
            if (!needToStartSignInIntent) {
                authController.onStart();
                needToStartSignInIntent = true;
            } else if (authController.checkIfSignedIn()) {
                authController.onConnected();
            }

            // The calendar resumes 200 ms later with its pause count reset, and the invasion
            // windows start with the stored annex-warning choice. The flag is cleared at once,
            // before the delayed task runs.
            if (CalendarController.startAfterLoadingMapDialog) {
                TimerController.postMainDelayed(() -> {
                    CalendarController.countPaused = 0;
                    CalendarController.resumeGame();
                    InvasionController.startAfterLoadingWindows(InvasionController.isShowAnnexWarningDialog);
                    InvasionController.isShowAnnexWarningDialog = false;
                }, 200);

                CalendarController.startAfterLoadingMapDialog = false;
            }
        }

        // Runs after either stage: completed missions or an active achievement start the success
        // animation, unless quality is VERY_LOW or animations are off.
        if ((!MissionsController.getCompleteMissions().isEmpty() || MissionsController.isActiveAchievementsDoneActive())
                && GdxMapRender.mapQualityType != MapQualityType.VERY_LOW && !GdxMapRender.fixAnimationOff) {
            startAnimationSuccessMission();
        }
    }

    /**
     * All four must hold, and ShowSellAll defaults to false, so nothing shows until that key has
     * been stored as true.
     */
    private boolean isShowSellOutDialogs() {
        return !warEnd && AvatarController.isShowSaleDialog()
                && !GameEngineController.isNotAvailableStartAnyDialog()
                && Shared.getBoolean("ShowSellAll", false);
    }

    private void showSellOutDialogs(boolean checkOnGiftTutorial) {
        if (alreadyShownSale && DeepLinkType.current == null) return;
        // Groups as !network || (gift tutorial due && checkOnGiftTutorial). With no network it
        // always returns; with a network it returns only when the gift tutorial is due and the
        // caller asked for that check.
        if (!GameEngineController.isNetworkAvailable() || isStartGiftTutorial() && checkOnGiftTutorial) return;

        alreadyShownSale = true;

        // Stamps the current game time, in seconds, as the start of the avatar discount.
        Shared.putInt("AvatarDiscountBonusTime", CalendarController.getCurrentTimeInSeconds());

        // The welcome-package flag is consumed on first use. It shows the PEOPLES_SUPPORT offer
        // unless SellOutPeoplesSupport is already set, in which case it shows WELCOME_PACKAGE. A
        // deep link or an unset flag shows the avatar sale instead.
        if (Shared.getBoolean("SellOutWelcomePackage") && DeepLinkType.current == null) {
            Shared.putBoolean("SellOutWelcomePackage", false);
            if (!Shared.getBoolean("SellOutPeoplesSupport")) {
                GameEngineController.onEvent(new SaleSellOutDialog(), new BundleUtil().type(InAppPurchaseType.PEOPLES_SUPPORT.name()).get());
            } else {
                GameEngineController.onEvent(new SaleSellOutDialog(), new BundleUtil().type(InAppPurchaseType.WELCOME_PACKAGE.name()).get());
            }
        } else {
            GameEngineController.onEvent(new AvatarSaleDialog(), null);
        }

        // Moves RatingGameStatus from 0 to 1 the first time any sale dialog is shown; other values
        // are left as they are.
        if (Shared.getInt("RatingGameStatus", 0) == 0) {
            Shared.putInt("RatingGameStatus", 1);

        }
    }

    private void startGiftTutorial() {
        // After 100 ms on the main thread, the tutorial is started at step 1 if every condition
        // holds. startTutorialGift is then cleared either way.
        TimerController.postMainDelayed(() -> {
            if (isStartGiftTutorial()) {
                InteractiveController.setTutorial(1, TutorialType.GIVE_GIFT);
                InteractiveController.initStep();
            }
            startTutorialGift = false;
        }, 100);
    }

    public boolean isStartGiftTutorial() {
        // Every condition must hold: a first-load start, a country chosen, not in the first
        // tutorial, and no 3D war dialog pending. The war-end item must also be closed with no
        // WarEndDialog shown, and the player must be at step 0 with the map closed, no victory
        // dialog, and not defeated.
        return startTutorialGift && Shared.getBoolean("FirstLoadGameSelectCountry") && InteractiveController.getTutorialType() != TutorialType.FIRST_TUTORIAL
                && !Shared.getBoolean("isStartUnitWar3dDialogVisible", false) && ModelController.getWarEndDialogItem().isClose() && InteractiveController.getStep() == 0
                && !UserSettingsController.getMapOpen()
                && isWarEndDialogNotDisplayed()
                && !(UpdatesListener.getType(VictoryDialog.class) instanceof VictoryDialog) && ModelController.getTime().getIsDefeated() != 1;
    }

    private boolean isWarEndDialogNotDisplayed() {
        // Also true when nothing of that type is registered, because instanceof is false for null.
        return !(UpdatesListener.getType(WarEndDialog.class) instanceof WarEndDialog);
    }

    /**
     * Passes false so the gift-tutorial check in showSellOutDialogs is skipped once that tutorial
     * has closed.
     */
    public void showSellOutDialogsAfterGiftTutorialClosed() {
        if (isShowSellOutDialogs()) {
            showSellOutDialogs(false);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        ActivityManager.MemoryInfo memoryInfo = getAvailableMemory();
        // Both branches need: not on the loading screen, not paused, low system memory, no earlier
        // thermal or memory downgrade, and a fully loaded map. Setting triggerThermalStatus makes
        // each trigger step quality down once. For example, HIGH drops to AVERAGE, and a later
        // low-memory call does not drop it to LOW.
        if (!GdxMapRender.isLoadingScreen
                && !paused
                && memoryInfo.lowMemory
                && GdxMapRender.mapQualityType.equals(MapQualityType.HIGH)
                && !PowerManagerUtils.triggerThermalStatus
                && GdxMapRender.type == LoadingMapGdxType.ALL_LOADED
        ) {
            KievanLog.main("onTrimMemory + memoryInfo.lowMemory set HIGH to AVERAGE");
            GdxMapRender.fixAnimationOff = true;
            PowerManagerUtils.triggerThermalStatus = true;

            // The slow-render timer is stopped around the graphics downgrade and restarted
            // afterwards.
            slowRenderTimer.cancelTimer();
            UpdatesListener.updateMap(GdxMapType.DOWN_GRAPHICS, MapQualityType.AVERAGE, null);
            slowRenderTimer.startTimer();
            // The warning is skipped when no dialog may start now.
            if (!GameEngineController.isNotAvailableStartAnyDialog()) {
                showLowRamWarning();
            }
        } else if (!GdxMapRender.isLoadingScreen
                && !paused
                && memoryInfo.lowMemory
                && GdxMapRender.mapQualityType.equals(MapQualityType.AVERAGE)
                && !PowerManagerUtils.triggerThermalStatus
                && GdxMapRender.type == LoadingMapGdxType.ALL_LOADED
        ) {

            KievanLog.main("onTrimMemory + memoryInfo.lowMemory set AVERAGE to LOW");
            GdxMapRender.fixAnimationOff = true;
            PowerManagerUtils.triggerThermalStatus = true;

            slowRenderTimer.cancelTimer();
            UpdatesListener.updateMap(GdxMapType.DOWN_GRAPHICS, MapQualityType.LOW, null);
            slowRenderTimer.startTimer();
            if (!GameEngineController.isNotAvailableStartAnyDialog()) {
                showLowRamWarning();
            }
        }

        switch (level) {
            case TRIM_MEMORY_COMPLETE:
                KievanLog.main("onTrimMemory + TRIM_MEMORY_COMPLETE");
                break;
            case TRIM_MEMORY_MODERATE:
                KievanLog.main("onTrimMemory + TRIM_MEMORY_MODERATE");
                break;
            case TRIM_MEMORY_BACKGROUND:
                KievanLog.main("onTrimMemory + TRIM_MEMORY_BACKGROUND");
                break;
            case TRIM_MEMORY_UI_HIDDEN:
                KievanLog.main("onTrimMemory + TRIM_MEMORY_UI_HIDDEN");
                break;
            // Only HIGH or AVERAGE quality counts. The calls count 1, 2, 3, and the third sets the
            // persistent flag that onCreate turns into a one-step quality drop on the next launch.
            case TRIM_MEMORY_RUNNING_CRITICAL:
                KievanLog.main("onTrimMemory + TRIM_MEMORY_RUNNING_CRITICAL");
                if (GdxMapRender.mapQualityType.equals(MapQualityType.HIGH) || GdxMapRender.mapQualityType.equals(MapQualityType.AVERAGE)) {
                    countTrimMemoryCritical++;
                    if (countTrimMemoryCritical > 2) {
                        Shared.putBoolean("TrimMemoryCriticalChange", true);
                    }
                }
                break;
            case TRIM_MEMORY_RUNNING_LOW:
                KievanLog.main("onTrimMemory + TRIM_MEMORY_RUNNING_LOW");
                break;
            case TRIM_MEMORY_RUNNING_MODERATE:
                KievanLog.main("onTrimMemory + TRIM_MEMORY_RUNNING_MODERATE");
                break;
            default:
                KievanLog.main("onTrimMemory() + default");
                break;
        }
    }


    /**
     * Shows the diplomat personage with the low-RAM message. onCreate-driven drops and live
     * trim-memory drops both use it.
     */
    public void showLowRamWarning() {
        GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                .width(0.69f)
                .height(0.49f)
                .res(PersonageRacesType.getDiplomat())
                .bool(true)
                .mes(R.string.quality_dialog_ram_warning)
                .get());
    }

    public void setMapQuality(MapQualityType type) {
        // The ordinal is persisted first, then read back, so mapQualityType matches what Shared
        // returns. fixChangeQualityMap makes gameLoaded resume the calendar, and openLoadingDialog
        // shows the loading dialog on the new screen.
        Shared.putInt("MapQualityType", type.ordinal());
        slowRenderTimer.onQualityChangeRequested();

        GdxMapRender.mapQualityType = Shared.getMapQuality();
        GdxMapRender.fixChangeQualityMap = true;
        GdxMapRender.openLoadingDialog = true;

        // When the change lowers quality, all fake diplomacy movements are removed before the
        // activity restarts.
        if (GdxMapRender.lowerQualityMap()) {
            FakeDiplomacyMovementController.removeAllMovement();
        }
        startMapActivity();
    }

    /**
     * Fills a fresh MemoryInfo from the system so onTrimMemory can read its lowMemory flag.
     */
    private ActivityManager.MemoryInfo getAvailableMemory() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    private void loadSave3DDialog() {
        // A 3D unit war dialog left visible is reopened for the next saved war and its actions
        // resolved. If that invasion no longer exists, the flag is cleared. warEnd is set either
        // way, so this runs at most once while warEnd stays true.
        if (!warEnd && Shared.getBoolean("isStartUnitWar3dDialogVisible", false)) {
            Invasion invasion = ModelController.getInvasionNull(InvasionController.getNextSaveWar());

            if (invasion != null) {
                Shared.putInt("isPlay", R.id.tbPause);
                ShowDialogs.formationDetachments(invasion.getIdSave());
                InvasionController.resolveInvasionActions(invasion, BigDecimal.ONE);
            } else {
                Shared.putBoolean("isStartUnitWar3dDialogVisible", false);
            }
            warEnd = true;
        }
    }

    private boolean isLoad3DMap() {
        // A 3D battle is pending when a save repository exists and the map flag is open, unless
        // the current engine context already is the 3D activity.
        return (GameEngineController.getSave3DRepository() != null
                && UserSettingsController.getMapOpen()
                && !(GameEngineController.getContext() instanceof Map3DActivity));
    }

    private boolean load3DMap() {
        if (isLoad3DMap()) {
            // An invasionId of -1 means it is unset, so the id saved in user settings is used.
            if (GameEngineController.getSave3DGameController().invasionId == -1) {
                GameEngineController.getSave3DGameController().invasionId = UserSettingsController.getInvasionId();
            }

            DataSaveFor3DBattle.setInvasionId(GameEngineController.getSave3DGameController().invasionId);
            // The player counts as attacker when the invasion's invader country is the player's
            // country.
            DataSaveFor3DBattle.setIsPlayerAttack(ModelController.getInvasionNull(GameEngineController.getSave3DGameController().invasionId).getInvaderCountryId() == ModelController.getPlayer().getId());
            DataSaveFor3DBattle.setCount(UserSettingsController.getCountDetachmentsOnStart());
            open3DMap();
            return true;
        } else {
            // With no 3D battle pending, the 3D map state is reset through a database query off
            // the main thread, and false tells callers to build the 2D map.
            new MapResetHelper().queryDatabaseOffMainThreadAndReset3dMap();
            return false;
        }
    }

    private static void loadingMap(MapActivity mapActivity) {
        // Static, holding the activity only weakly, so the background task does not keep a
        // destroyed activity alive. The map is built only if the loading screen is still up and
        // the activity still exists.
        WeakReference<MapActivity> ref = new WeakReference<>(mapActivity);
        TimerController.execute(() -> {
            KievanLog.main("MapActivity -> " + "LoadingInitMap");
            MapActivity activity = ref.get();
            if (GdxMapRender.isLoadingScreen && activity != null) {
                activity.initMap(new MapFragment(), false);
            }
            // Listeners are notified whether or not the map was built.
            UpdatesListener.update(RestartLoadingListener.class, RandomHelper.randomBetween(10, 15));
        });
    }

    @Override
    public void updateIconMessages() {
        super.updateIconMessages();
        runOnUiThread(() -> {
            if (messageAnimationHelper != null) {
                // The envelope animation runs only while the warning icon is visible and
                // animations are allowed at this quality.
                messageAnimationHelper.startTimerIf(tbMessageWarning != null && tbMessageWarning.getVisibility() == View.VISIBLE &&
                        GdxMapRender.mapQualityType != MapQualityType.VERY_LOW && !GdxMapRender.fixAnimationOff);
            }
        });
    }

    @Override
    public void updateTimerText() {
        super.updateTimerText();
        // The gift animation runs only while the time-left label is hidden, meaning no countdown
        // is showing.
        runOnUiThread(() -> giftAnimationHelper.startTimerIf(tbGiftTimeLeft.getVisibility() == View.GONE &&
                GdxMapRender.mapQualityType != MapQualityType.VERY_LOW && !GdxMapRender.fixAnimationOff));
    }

    @Override
    protected void updateResearchUI() {
        super.updateResearchUI();
    }

    @Override
    protected void updateSaleVisibility(ArrayList<TbButtonType> animatedButtons) {
        super.updateSaleVisibility(animatedButtons);
        // Same animation gate as the other toolbar helpers: off at VERY_LOW quality or when
        // animations were turned off.
        sellOutAnimationHelper.startTimerIf(tbSale != null && GdxMapRender.mapQualityType != MapQualityType.VERY_LOW && !GdxMapRender.fixAnimationOff);
    }

    private void initAssetPackManager() {
        // LOW and VERY_LOW do not use the packs, so no manager is created and cancelAssetPack
        // stays a no-op.
        if (Shared.getMaxMapQuality() == MapQualityType.LOW || Shared.getMaxMapQuality() == MapQualityType.VERY_LOW) return;
        KievanLog.main("BUNDLE_GOOGLE_GENERATE initAssetPackManager()");
        assetPackManager = AssetPackManagerFactory.getInstance(getApplicationContext());
        AssetPackLocation averageAssetPackPath = assetPackManager.getPackLocation(libgdxAssetPackAverage);
        AssetPackLocation highAssetPackPath = assetPackManager.getPackLocation(libgdxAssetPackHigh);

        // A fetch is needed when either pack is missing, except when max quality is AVERAGE and
        // only the high pack is missing. In the other branch the average pack is always present,
        // so its path is set without a check.
        if ((highAssetPackPath == null || averageAssetPackPath == null)
                && !(Shared.getMaxMapQuality() == MapQualityType.AVERAGE && highAssetPackPath == null && averageAssetPackPath != null)) {
            // A fetch starts only with a network and only once per process. A 10 s watchdog then
            // checks that progress continues. Otherwise quality falls to LOW.
            if (GameEngineController.isNetworkAvailable() && !initAssetManager) {
                KievanLog.main("BUNDLE_GOOGLE_GENERATE registerListener()");
                if (highAssetPackPath == null && averageAssetPackPath == null) {
                    loadingTwoModules = true;
                }
                GdxMapRender.loadingLibgxAsset = true;
                registerListener();
                TimerController.postDelayed(this::onCancelOrLoseWIFIUpdated, 10000);
            } else {
                GdxMapRender.mapQualityType = MapQualityType.LOW;
            }
            initAssetManager = true;
        } else {
            GdxMapRender.pathAverageAssets = averageAssetPackPath.assetsPath();
            if (null != highAssetPackPath) {
                GdxMapRender.pathHighAssets = highAssetPackPath.assetsPath();
            }
        }
    }

    private void onCancelOrLoseWIFIUpdated() {
        // Stops once loading has finished or been abandoned. With a network and progress changed
        // since the last check, it snapshots and rechecks every 5 s. No network, or no change,
        // cancels the packs and falls to LOW.
        if (!GdxMapRender.loadingLibgxAsset) return;
        if (GameEngineController.isNetworkAvailable()) {
            boolean updating = percentLoadingAverage != percentForIfLoadingAverage || percentLoadingHigh != percentForIfLoadingHigh;
            if (updating) {
                percentForIfLoadingAverage = percentLoadingAverage;
                percentForIfLoadingHigh = percentLoadingHigh;
                TimerController.postDelayed(this::onCancelOrLoseWIFIUpdated, 5000);
                return;
            }
        }
        KievanLog.main("BUNDLE_GOOGLE_GENERATE onCancelOrLoseWIFIUpdated()");
        GdxMapRender.loadingLibgxAsset = false;
        GdxMapRender.mapQualityType = MapQualityType.LOW;
        cancelAssetPack();
    }

    private void showWifiConfirmationDialog() {
        // Requests the cellular-data confirmation at most once per activity instance; the flag is
        // set as soon as it is requested, not when it is answered. Accepting registers and fetches
        // again, and declining drops to LOW.
        if (!waitForWifiConfirmationShown) {
            assetPackManager.showCellularDataConfirmation(this)
                    .addOnSuccessListener(resultCode -> {
                        if (resultCode == RESULT_OK) {
                            KievanLog.main("BUNDLE_GOOGLE_GENERATE Confirmation dialog has been accepted.");
                            registerListener();
                        } else if (resultCode == RESULT_CANCELED) {
                            GdxMapRender.loadingLibgxAsset = false;
                            GdxMapRender.mapQualityType = MapQualityType.LOW;
                            KievanLog.main("BUNDLE_GOOGLE_GENERATE Confirmation dialog has been denied by the user.");
                        }
                    });
            waitForWifiConfirmationShown = true;
        }
    }

    private void registerListener() {
        AssetPackLocation averageAssetPackPath = assetPackManager.getPackLocation(libgdxAssetPackAverage);
        AssetPackLocation highAssetPackPath = assetPackManager.getPackLocation(libgdxAssetPackHigh);

        // The high pack is fetched only when max quality is HIGH.
        ArrayList<String> bundleList = new ArrayList<>();
        bundleList.add(libgdxAssetPackAverage);
        if (Shared.getMaxMapQuality() == MapQualityType.HIGH) {
            bundleList.add(libgdxAssetPackHigh);
        }

        // If either pack is missing the listener is registered and the fetch started; otherwise
        // the packs are already present and their paths are applied.
        if (highAssetPackPath == null || averageAssetPackPath == null) {
            KievanLog.main("BUNDLE_GOOGLE_GENERATE assetPackManager.registerListener()");
            assetPackManager.registerListener(assetPackStateUpdateListener);
            assetPackManager.fetch(bundleList);
        } else {
            initClickedAssetPack();
        }
    }

    private void initClickedAssetPack() {
        AssetPackLocation averageAssetPackPath = assetPackManager.getPackLocation(libgdxAssetPackAverage);
        // A missing pack's state is queried asynchronously, which may ask for Wi-Fi confirmation
        // or start a fetch.
        if (null == averageAssetPackPath) {
            getPackStates(libgdxAssetPackAverage);
        }

        AssetPackLocation highAssetPathPack = assetPackManager.getPackLocation(libgdxAssetPackHigh);
        if (highAssetPathPack == null) {
            getPackStates(libgdxAssetPackHigh);
        }

        // Paths are applied only when the packs the max quality needs are present: both for HIGH,
        // and the average one for AVERAGE. Clearing loadingLibgxAsset also stops the watchdog.
        if ((averageAssetPackPath != null && highAssetPathPack != null && Shared.getMaxMapQuality() == MapQualityType.HIGH)
                || (averageAssetPackPath != null && Shared.getMaxMapQuality() == MapQualityType.AVERAGE)) {
            GdxMapRender.loadingLibgxAsset = false;
            GdxMapRender.pathAverageAssets = averageAssetPackPath.assetsPath();
            KievanLog.main("BUNDLE_GOOGLE_GENERATE GdxMapRender.pathAverageAssets= " + GdxMapRender.pathAverageAssets);
            if (highAssetPathPack != null) {
                GdxMapRender.pathHighAssets = highAssetPathPack.assetsPath();
                KievanLog.main("BUNDLE_GOOGLE_GENERATE GdxMapRender.pathHighAssets= " + GdxMapRender.pathHighAssets);
            }
            KievanLog.main("BUNDLE_GOOGLE_GENERATE GdxMapRender.mapQualityType= " + GdxMapRender.mapQualityType);
        }
    }

    public void cancelAssetPack() {
        // Does nothing when no manager was created. Otherwise unregistering and cancelling run as
        // a task posted to TimerController.
        if (assetPackManager == null) return;
        Runnable taskGdx = () -> {
            assetPackManager.unregisterListener(assetPackStateUpdateListener);
            ArrayList<String> bundleList = new ArrayList<>();
            bundleList.add(libgdxAssetPackAverage);
            if (Shared.getMaxMapQuality() == MapQualityType.HIGH) {
                bundleList.add(libgdxAssetPackHigh);
            }
            assetPackManager.cancel(bundleList);
        };
        TimerController.post(taskGdx);
    }

    AssetPackStateUpdateListener assetPackStateUpdateListener = assetPackState -> {
        // Any state not named as the average pack updates the high percentage.
        boolean isAverage = assetPackState.name().equals(libgdxAssetPackAverage);
        switch (assetPackState.status()) {
            case AssetPackStatus.PENDING:
                KievanLog.main("BUNDLE_GOOGLE_GENERATE Pending");
                break;

            case AssetPackStatus.DOWNLOADING:
                long totalBytes = assetPackState.bytesDownloaded();
                // Percentage of this pack's bytes fetched so far; for example, 30 MB of 120 MB
                // gives 25.0.
                double percent = 100.0 * totalBytes / assetPackState.totalBytesToDownload();
                if (isAverage) {
                    percentLoadingAverage = percent;
                } else {
                    percentLoadingHigh = percent;
                }
                // Reports progress through changeLoadingProgress, which is empty in this activity.
                changeLoadingProgress(0);

                KievanLog.main("BUNDLE_GOOGLE_GENERATE PercentDone=" + String.format(Locale.getDefault(), "%.2f", percent));
                break;

            case AssetPackStatus.WAITING_FOR_WIFI:
                KievanLog.main("BUNDLE_GOOGLE_GENERATE AssetPackStatus.WAITING_FOR_WIFI");
                showWifiConfirmationDialog();
                break;

            case AssetPackStatus.COMPLETED:
                KievanLog.main("BUNDLE_GOOGLE_GENERATE AssetPackStatus.COMPLETED");
                // A completed pack has a location now, so its asset path can be applied.
                initClickedAssetPack();
                break;

            case AssetPackStatus.CANCELED:
                KievanLog.main("BUNDLE_GOOGLE_GENERATE AssetPackStatus.CANCELED");
                // Cancel and failure both reset progress, end the download state and fall back to
                // LOW quality.
                percentLoadingAverage = 0.0;
                percentLoadingHigh = 0.0;
                GdxMapRender.loadingLibgxAsset = false;
                GdxMapRender.mapQualityType = MapQualityType.LOW;
                break;

            case AssetPackStatus.UNKNOWN:
                KievanLog.main("BUNDLE_GOOGLE_GENERATE AssetPackStatus.UNKNOWN");
                break;

            case AssetPackStatus.NOT_INSTALLED:
                KievanLog.main("BUNDLE_GOOGLE_GENERATE AssetPackStatus.NOT_INSTALLED");
                break;

            case AssetPackStatus.FAILED:
                KievanLog.error("BUNDLE_GOOGLE_GENERATE AssetPackStatus.FAILED: " + assetPackState.errorCode());
                percentLoadingAverage = 0.0;
                percentLoadingHigh = 0.0;
                GdxMapRender.loadingLibgxAsset = false;
                GdxMapRender.mapQualityType = MapQualityType.LOW;
                break;
        }
    };

    private void getPackStates(String mapName) {
        // Only a WAITING_FOR_WIFI state with a known size is acted on. Sizes are truncated to
        // whole MB, so 200,000,000 bytes gives 190 MB, which asks for confirmation; anything under
        // 150 MB is fetched again directly.
        assetPackManager.getPackStates(Collections.singletonList(mapName)).addOnCompleteListener(task -> {
            try {
                AssetPackStates result = task.getResult();

                AssetPackState assetPackState = result.packStates().get(mapName);
                if (assetPackState != null) {
                    if (assetPackState.status() == AssetPackStatus.WAITING_FOR_WIFI && assetPackState.totalBytesToDownload() > 0) {
                        long sizeInMB = assetPackState.totalBytesToDownload() / (1024 * 1024);
                        if (sizeInMB >= 150) {
                            showWifiConfirmationDialog();
                        } else {
                            registerListener();
                        }
                    }

                    KievanLog.main("BUNDLE_GOOGLE_GENERATE"
                            + " status: " + assetPackState.status()
                            + ", name: " + assetPackState.name()
                            + ", errorCode: " + assetPackState.errorCode()
                            + ", bytesDownloaded: " + assetPackState.bytesDownloaded()
                            + ", totalBytesToDownload: " + assetPackState.totalBytesToDownload()
                            + ", transferProgressPercentage: " + assetPackState.transferProgressPercentage());
                }
            } catch (Exception e) {
                // Errors from getResult are caught and logged.
                e.printStackTrace();
                KievanLog.error("BUNDLE_GOOGLE_GENERATE " + e.getMessage());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // REQUEST_POST_NOTIFICATIONS must match the request code used when asking for
        // POST_NOTIFICATIONS. 1 stores granted and 2 stores denied, and onCreate reads these.
        if (requestCode == Constants.REQUEST_POST_NOTIFICATIONS) {
            // An empty result, as when the prompt is dismissed, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scheduleDailyNotification();
                Shared.putInt("RequestUserNotificationOnAndroid13", 1);
            } else {
                Shared.putInt("RequestUserNotificationOnAndroid13", 2);
            }
        }
    }

    private void checkVictoryDecision() {
        // The stored value is matched against each victory type's sharedPrefName. The first match
        // pauses the calendar and opens that victory dialog; no match does nothing.
        if (!Shared.getString("ActiveVictoryDialog", "NoVictoryDialog").equals("NoVictoryDialog")) {
            for (VictoryType typeForVictoryDialog : VictoryType.victory) {
                String type = typeForVictoryDialog.sharedPrefName;
                if (Shared.getString("ActiveVictoryDialog", "NoVictoryDialog").equals(type)) {
                    CalendarController.pauseGame();
                    GameEngineController.onEvent(new VictoryDialog(), new BundleUtil().type(typeForVictoryDialog.name()).get());
                    break;
                }
            }
        }
    }

    @Override
    protected void cancelSlowRenderTimer() {
        slowRenderTimer.cancelTimer();
    }

    public void pauseRenderTimerForNuclearExplosion() {
        slowRenderTimer.pauseTimerForNuclearExplosion();
    }

    public void startPlayButtonAnimationStopTutorial(TutorialType type) {
        if (type == TutorialType.FIRST_TUTORIAL
                && GdxMapRender.mapQualityType != MapQualityType.VERY_LOW
                && !GdxMapRender.fixAnimationOff
        ) {
            // Reduces to "unless the key is stored as false". A missing key reads as false and
            // passes the first test, and a stored true passes the second.
            if ((!Shared.isExists("isStartPlayAnim") && !Shared.getBoolean("isStartPlayAnim", false))
                    || Shared.getBoolean("isStartPlayAnim", false)
            ) {
                startPlayButtonAnimation();
                Shared.putBoolean("isStartPlayAnim", true);
                firstAnimationPlay = true;
            }
        }
    }

    private void startPlayButtonAnimationGameLoaded() {
        // Runs only when the animation flag was stored true earlier. During the first tutorial it
        // stops the animation instead of starting it.
        if (Shared.getBoolean("isStartPlayAnim", false)
                && GdxMapRender.mapQualityType != MapQualityType.VERY_LOW
                && !GdxMapRender.fixAnimationOff
        ) {
            if (InteractiveController.getTutorialType() == TutorialType.FIRST_TUTORIAL) {
                stopPlayButtonAnimation();
            } else {
                startPlayButtonAnimation();
            }
            Shared.putBoolean("isStartPlayAnim", true);
            firstAnimationPlay = true;
        }
    }

    private void startPlayButtonAnimation() {
        tbPlayAnimation.setVisibility(View.VISIBLE);
        // The cast needs the view's drawable to be a frame animation.
        AnimationDrawable frameAnimation = (AnimationDrawable) tbPlayAnimation.getDrawable();
        frameAnimation.start();
    }

    @Override
    protected void stopPlayButtonAnimation() {
        tbPlayAnimation.setVisibility(View.GONE);
        AnimationDrawable frameAnimation = (AnimationDrawable) tbPlayAnimation.getDrawable();
        frameAnimation.stop();
    }

    @Override
    public void startVipAnimation() {
        // Plays the VIP animation for 800 ms, then hides it. updateVipStatus clears
        // isVipAnimation, so repeat calls do nothing until it is set again.
        if (isVipAnimation) {
            vipAnimation.setVisibility(View.VISIBLE);
            updateVipStatus();
            AnimationDrawable frameAnimation = (AnimationDrawable) vipAnimation.getDrawable();
            frameAnimation.start();
            vipAnimation.postDelayed(() -> {
                vipAnimation.setVisibility(View.GONE);
                frameAnimation.stop();
            }, 800);
        }
    }

    public void updateVipStatus() {
        isVipAnimation = false;
        isNoVipAnimation = true;
        // Shows the icon for prevVipLevel.
        iconVIPLevel.setImageResource(IconFactory.getLvlVipImage(prevVipLevel));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // An exception from the superclass is logged and swallowed so the locale manager still
        // gets the new configuration.
        try {
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            KievanLog.error("MapActivity onConfigurationChanged() " + e.getMessage());
            e.printStackTrace();
        }
        LocaleManager.onConfigurationChanged(this);
    }

    public void cancelMessagesAnimation() {
        messageAnimationHelper.cancelTimer();
    }

    @Override
    public void changeLoadingProgress(int state) {
    }
}
