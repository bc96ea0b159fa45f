/*
 * Keeps process-wide game state in static fields, plus a singleton that holds the current Context
 * through which every resource, string, color and UI-thread helper here resolves.
 * getInstance(Context) must run before the other static helpers: it binds the context, reads the
 * resource set and app version, and on its first call sets up timers, the player country id and
 * the base dimension used by getDp. startGame loads the saved model into the controllers and
 * refreshes the UI. restartGame first wipes the database using addDropStatementsToTransaction,
 * writes game time and purchases back, resets preference flags and then calls startGame as a new
 * game. updateGameData advances the controllers by one day and then checks the defeat conditions,
 * while onEvent and its variants hand dialogs to UpdatesListener, optionally on the UI thread.
 */
package com.garvavo.modernage2.controllers;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.adapters.SpaceVictoryAdapter;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.FreeEverydayGiftDialog;
import com.garvavo.modernage2.dialogs.GameOverDialog;
import com.garvavo.modernage2.dialogs.LoadingMapDialog;
import com.garvavo.modernage2.dialogs.RateGameDialog;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.enums.SpacePartsType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.gdx3DBattle.controllers.Save3DGameController;
import com.garvavo.modernage2.interfaces.RestartLoadingListener;
import com.garvavo.modernage2.libgdx.core.OrthogonalTiledMapRendererWithSprites;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.repository.AchievementRepository;
import com.garvavo.modernage2.repository.AlliedArmyRepository;
import com.garvavo.modernage2.repository.AnnexationRepository;
import com.garvavo.modernage2.repository.ArmyAllUnitRepository;
import com.garvavo.modernage2.repository.AttractionRepository;
import com.garvavo.modernage2.repository.BanditsRepository;
import com.garvavo.modernage2.repository.BigResearchRepository;
import com.garvavo.modernage2.repository.BotColonizationRepository;
import com.garvavo.modernage2.repository.BuildingRepository;
import com.garvavo.modernage2.repository.CaravanRepository;
import com.garvavo.modernage2.repository.ColonizationRepository;
import com.garvavo.modernage2.repository.ColonyPlanetRepository;
import com.garvavo.modernage2.repository.CountryLoanInfoRepository;
import com.garvavo.modernage2.repository.CountryRepository;
import com.garvavo.modernage2.repository.CreditRepository;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.repository.DiplomacyRepository;
import com.garvavo.modernage2.repository.DomesticResourcesRepository;
import com.garvavo.modernage2.repository.EventRepository;
import com.garvavo.modernage2.repository.FakeDiplomacyMovementRepository;
import com.garvavo.modernage2.repository.FossilResourcesRepository;
import com.garvavo.modernage2.repository.GameTimeRepository;
import com.garvavo.modernage2.repository.IdeologyRepository;
import com.garvavo.modernage2.repository.InAppShopPurchasesRepository;
import com.garvavo.modernage2.repository.InternationalOrganizationRepository;
import com.garvavo.modernage2.repository.InvasionRepository;
import com.garvavo.modernage2.repository.LawsRepository;
import com.garvavo.modernage2.repository.MeetingsHistoryRepository;
import com.garvavo.modernage2.repository.MeetingsRepository;
import com.garvavo.modernage2.repository.MenuProgressRepository;
import com.garvavo.modernage2.repository.MercenariesRepository;
import com.garvavo.modernage2.repository.MessagesRepository;
import com.garvavo.modernage2.repository.MilitaryResourcesRepository;
import com.garvavo.modernage2.repository.MinistriesRepository;
import com.garvavo.modernage2.repository.MinistryBuildingRepository;
import com.garvavo.modernage2.repository.MinistryStatisticRepository;
import com.garvavo.modernage2.repository.MissionsRepository;
import com.garvavo.modernage2.repository.NewspaperRepository;
import com.garvavo.modernage2.repository.NuclearProgramRepository;
import com.garvavo.modernage2.repository.OfficersRepository;
import com.garvavo.modernage2.repository.PartyRepository;
import com.garvavo.modernage2.repository.PlayerCountryRepository;
import com.garvavo.modernage2.repository.QueueItemRepository;
import com.garvavo.modernage2.repository.RelationshipCountryArchivesRepository;
import com.garvavo.modernage2.repository.ReligionRepository;
import com.garvavo.modernage2.repository.ResearchRepository;
import com.garvavo.modernage2.repository.SabotageDivisionRepository;
import com.garvavo.modernage2.repository.Save3DRepository;
import com.garvavo.modernage2.repository.SendResourcesRepository;
import com.garvavo.modernage2.repository.SpaceProgramRepository;
import com.garvavo.modernage2.repository.SpyDivisionRepository;
import com.garvavo.modernage2.repository.StoragesRepository;
import com.garvavo.modernage2.repository.TaxesRepository;
import com.garvavo.modernage2.repository.TradeDealsRepository;
import com.garvavo.modernage2.repository.TradeRatesRepository;
import com.garvavo.modernage2.repository.WarHistoryRepository;
import com.garvavo.modernage2.updated.MessagesUpdated;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.updated.PopulationUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DatabaseQueryHelper;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.PostDbUpgrade;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Mixes one instance, which owns the Context and the daily tick in updateGameData, with static
 * fields that live for the whole process and survive activity recreation.
 */
public class GameEngineController {

    /**
     * Stays null until getDisplayMetrics finds a stored screen width, so callers must handle a
     * null result early in startup.
     */
    public static DisplayMetricsHelper displayMetrics;
    public final AtomicBoolean isGreenCircle = new AtomicBoolean(true);
    public final AtomicBoolean isShowAnimateSuccessMission = new AtomicBoolean(false);
    /**
     * Maps a color resource id to its resolved color value; getColor fills it and nothing here
     * clears it, so each id is resolved only once per process.
     */
    public static HashMap<Integer, Integer> colors = new HashMap<>();
    /**
     * Created on demand by getSave3DRepository and reset to null by clearSave;
     * isNotStartGameWith3DBattle treats null as no 3D battle to resume.
     */
    private static Save3DRepository save3DRepository;
    public boolean isAlliedArmies = false;
    /**
     * The toolbar flags are static, so their values outlive the activity that set them.
     */
    private static boolean mainToolBarIsVisible = true;
    private static boolean allToolBarIsVisible;
    private static boolean mainToolBarSpace = true;

    private static boolean isRtl;
    private static boolean isGooglePlayGamesOnPC;
    /**
     * While true, isNotAvailableStartAnyDialog refuses every dialog and updateGameData returns
     * before its defeat checks.
     */
    private static boolean restartInProcess;
    /**
     * Set at the end of the one-time block in getInstance(Context) and never reset here, so that
     * block runs once per process.
     */
    public static boolean firstLaunch;
    private static GameEngineController ourInstance;
    private static Save3DGameController save3DGameController;
    public static String versionName;
    /**
     * Starts from the stored LastPlayedCountryId and may later be corrected by the background
     * lookup in getInstance(Context).
     */
    public static int playerCountryId;
    public static boolean cloudRestartInProcess;
    /**
     * Read once from the resource_set string; getResourceVector and getResourceImage compare it
     * against sw590dp, sw700dp and sw780dp.
     */
    public static String currentResourceSet;
    /**
     * Replaced on every getInstance(Context) and bindContext call; getBase casts it to
     * BaseActivity and runOnUiThread acts only when it is an AppCompatActivity.
     */
    private Context mContext;
    /**
     * Pixel size of margin_100_dp, read during the one-time setup; getDp scales from it and
     * returns 0 before it is set.
     */
    public static float dimension100;
    public static long adShownTime;
    public static boolean isGL30;

    /**
     * Only stores the context; the real setup lives in getInstance(Context).
     */
    public GameEngineController(Context context) {
        mContext = context;
    }

    /**
     * The literals call equals, so a null resource set safely falls through to 1. For example,
     * sw700dp gives 1.5, sw780dp gives 2, and any other set gives 1.
     */
    public static double getResourceVector() {
        if (("sw590dp".equals(currentResourceSet)) || ("sw700dp".equals(currentResourceSet))) {
            return 1.5;
        } else if ("sw780dp".equals(currentResourceSet)) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Unlike getResourceVector, sw780dp gets no special case here and returns 1; only sw590dp and
     * sw700dp shrink to 0.75.
     */
    public static double getResourceImage() {
        if (("sw590dp".equals(currentResourceSet)) || ("sw700dp".equals(currentResourceSet))) {
            return 0.75;
        } else {
            return 1;
        }
    }

    public static void setMainToolBarIsVisible(boolean is) {
        mainToolBarIsVisible = is;
    }

    public static boolean isMainToolBarIsVisible() {
        return mainToolBarIsVisible;
    }

    public static boolean isAllToolBarIsVisible() {
        return allToolBarIsVisible;
    }

    public static void setAllToolBarIsVisible(boolean allToolBarIsVisible) {
        GameEngineController.allToolBarIsVisible = allToolBarIsVisible;
    }

    public static boolean isMainToolBarSpace() {
        return mainToolBarSpace;
    }

    public static void setMainToolBarSpace(boolean mainToolBarSpace) {
        GameEngineController.mainToolBarSpace = mainToolBarSpace;
    }

    public static boolean isRtl() {
        return isRtl;
    }

    public static void setIsRtl(boolean isRtl) {
        GameEngineController.isRtl = isRtl;
    }

    public static boolean isGooglePlayGamesOnPC() {
        return isGooglePlayGamesOnPC;
    }

    public static void setGooglePlayGamesOnPC(boolean isGooglePlayGamesOnPC) {
        GameEngineController.isGooglePlayGamesOnPC = isGooglePlayGamesOnPC;
    }

    /**
     * Matches one model string together with an exact pixel size of 622 by 1196; the same model at
     * 720 by 1384 is caught by the next method instead.
     */
    public static boolean isSMGalaxyJ6InNonFullScreen() {
        return Build.MODEL.equals("SM-J600F")
                && DisplayMetricsHelper.getScreenWidth() == 622
                && DisplayMetricsHelper.getScreenHeight() == 1196;
    }

    public static boolean isSMGalaxyJ6InFullScreen() {
        return Build.MODEL.equals("SM-J600F")
                && DisplayMetricsHelper.getScreenWidth() == 720
                && DisplayMetricsHelper.getScreenHeight() == 1384;
    }

    /**
     * Uses startsWith, so every model string beginning with SM-G955 matches, but only at exactly
     * 1080 by 2094 pixels.
     */
    public static boolean isSMGalaxyS8PlusInNonFullScreen() {
        return Build.MODEL.startsWith("SM-G955")
                && DisplayMetricsHelper.getScreenHeight() == 2094
                && DisplayMetricsHelper.getScreenWidth() == 1080;
    }

    /**
     * Falls back to the shared Save3DGameController; startGame may replace it with one restored
     * from user settings, and clearSave disposes it and sets it back to null.
     */
    public static Save3DGameController getSave3DGameController() {
        if (save3DGameController == null) {
            save3DGameController = Save3DGameController.ourInstance();
        }
        return save3DGameController;
    }

    public static Save3DRepository getSave3DRepository() {
        if (save3DRepository == null) {
            save3DRepository = new Save3DRepository();
        }
        return save3DRepository;
    }

    /**
     * Returns null until getInstance(Context) has run once, and every static helper that goes
     * through it depends on that first call.
     */
    public static GameEngineController getInstance() {
        return ourInstance;
    }

    /**
     * Creates the singleton on first use but runs the rest on every call, so re-entering an
     * activity rebinds the context and refreshes the GL and right-to-left flags.
     */
    public static GameEngineController getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new GameEngineController(context);
        }
        KievanLog.main("GameEngineController initializing");
        // Rebinding on each call makes the most recent caller the context used by getContext,
        // getBase and the resource helpers.
        ourInstance.mContext = context;
        // The resource set is read only once, from the first context passed in.
        if (currentResourceSet == null) {
            currentResourceSet = context.getString(R.string.resource_set);
            KievanLog.main("CURRENT RESOURCE SET = " + currentResourceSet);
        }
        // Must follow the context binding, because checkAppVersion reads the package manager
        // through getContext.
        checkAppVersion();
        // One-time setup, guarded by firstLaunch, which is set only at the end of this block.
        if (!firstLaunch) {
            CountryFactory.updateEmblem();
            TimerController.createHandlerSecondary();
            dimension100 = getDimension(R.dimen.margin_100_dp);
            // Same SharedPrefs2 file that getShared opens, reached here through the application
            // context.
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("SharedPrefs2", Context.MODE_PRIVATE);
            // When no id has been stored yet, LocaleManager supplies the default.
            playerCountryId = preferences.getInt("LastPlayedCountryId", LocaleManager.getIdPlayerCountry());
            // Reads the player country row with id 1 off the calling thread; until it finishes,
            // playerCountryId holds the stored or locale-based value.
            TimerController.execute(() -> {
                PlayerCountry tempCountry = null;
                try {
                    tempCountry = new PlayerCountryRepository().findById(1);
                } catch (Exception e) {
                    KievanLog.error("GameEngineController.getInstance(): " + e.getMessage());
                    e.printStackTrace();
                }
                // Writes back only when the id differs, so an unchanged value causes no preference
                // write; a failed lookup leaves both the field and the stored value unchanged.
                if (tempCountry != null && playerCountryId != tempCountry.getId()) {
                    playerCountryId = tempCountry.getId();
                    preferences.edit().putInt("LastPlayedCountryId", playerCountryId).apply();
                }
            });
            TimerController.firstSynchronizedTime();
            firstLaunch = true;
        }
        ActivityManager activityManager = (ActivityManager) ourInstance.mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x30000 is OpenGL ES 3.0
        // and any 3.x or later device sets isGL30.
        isGL30 = info.reqGlEsVersion >= 0x30000;
        isRtl = LocaleManager.isRtl();

        return ourInstance;
    }

    /**
     * Sets versionName to an empty string before the lookup, so a failed lookup leaves "" and the
     * non-null check keeps the lookup from running again.
     */
    private static void checkAppVersion() {
        if (versionName == null) {
            versionName = "";
            try {
                PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
                versionName = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {

                KievanLog.error("checkAppVersion " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true if any single blocker holds: the context is not MapActivity, an invasion or
     * war-end dialog is pending, a 3D world is saved, a tutorial step runs, the player is
     * defeated, the activity is finishing, a restart runs, the research screen or a highlight is
     * open, the UI is blocked, the first country selection is not done, a country is selected on
     * the map, or a loading, rating or daily gift dialog is already present.
     */
    public static boolean isNotAvailableStartAnyDialog() {
        return !(getContext() instanceof MapActivity)
                || !ModelController.getInvasionCount().isEmpty()
                || GameEngineController.getSave3DRepository().isSavedWorld()
                || !ModelController.getWarEndDialogItem().isClose()
                || InteractiveController.getStep() != 0
                || ModelController.getTime().getIsDefeated() == 1
                || getBase().isFinishing()
                || restartInProcess
                || GdxMapRender.screenMap == ScreenMap.RESEARCH
                || !HighlightController.isCloseHighlight()
                || BasePersonageDialog.blockUI
                || !Shared.getBoolean("FirstLoadGameSelectCountry")
                || OrthogonalTiledMapRendererWithSprites.countryId != -1
                || UpdatesListener.getType(LoadingMapDialog.class) instanceof LoadingMapDialog
                || UpdatesListener.getType(RateGameDialog.class) instanceof RateGameDialog
                || UpdatesListener.getType(FreeEverydayGiftDialog.class) instanceof FreeEverydayGiftDialog;
    }

    /**
     * Returns true when the text does not fit the view's inner width and so should scroll.
     */
    public static boolean isMarquee(String text, int availableWidth, TextView textView) {
        // Measures with a copy of the view's paint, so text size and typeface match the view
        // without changing the view's own Paint.
        Paint paint = new Paint();
        paint.set(textView.getPaint());
        // The available width minus both paddings minus the text width is truncated to int. With
        // availableWidth = 300, padding 10 + 10 and text 279.5 px, the remainder is 0.5, which casts to 0 and
        // returns true. Any leftover space under 1 px counts as not fitting.
        int remainingWidth = (int) (availableWidth - textView.getPaddingLeft() - textView.getPaddingRight() - paint.measureText(text));

        return remainingWidth <= 0;
    }

    /**
     * Goes through getInstance(), so calling it before getInstance(Context) has run throws a
     * NullPointerException.
     */
    public static Context getContext() {
        return getInstance().mContext;
    }

    /**
     * Returns null only when no singleton exists yet; otherwise it casts the bound context, which
     * must then be a BaseActivity.
     */
    public static BaseActivity getBase() {
        if (getInstance() == null) {
            return null;
        }
        return (BaseActivity) getInstance().mContext;
    }

    /**
     * Swaps the context without any of the setup that getInstance(Context) performs, and needs the
     * singleton to exist already.
     */
    public static void bindContext(Context context) {
        getInstance().mContext = context;
    }

    /**
     * Discards a helper created before ScreenWidthSize has been stored, so the next call tries
     * again rather than caching one built without a width.
     */
    public static DisplayMetricsHelper getDisplayMetrics() {
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetricsHelper();
            if (Shared.getInt("ScreenWidthSize", 0) == 0) {
                displayMetrics = null;
            }
        }
        return displayMetrics;
    }

    /**
     * Expects save3DGameController to be set; after this call both 3D getters create fresh objects
     * on their next use.
     */
    public void clearSave() {
        save3DGameController.dispose();
        save3DGameController = null;
        save3DRepository = null;
    }

    /**
     * Opens the same SharedPrefs2 file used for LastPlayedCountryId.
     */
    public static SharedPreferences getShared() {
        return getContext().getSharedPreferences("SharedPrefs2", Context.MODE_PRIVATE);
    }

    /**
     * Runs for new games, cloud loads and plain loads. isWithNewGame picks the tutorial and
     * premium refresh, and either flag triggers a newspaper edition and the loading dialog. A call
     * with both flags false counts as a plain reload and notifies RestartLoadingListener.
     */
    public static void startGame(boolean isWithNewGame, boolean isWithLastGameOnCloud) {
        long timeStart = System.currentTimeMillis();
        KievanLog.main("GameEngineController -> startGame()");
        UserSettingsController.init();
        UpdatesListener.update(MessagesUpdated.class, ModelController.getMessage());
        MapController.initConnectionLines();
        // Loads the model before the adapter models, ratings and budget display below read it.
        ModelController.loadGame();
        TimerController.post(() -> CalculateAdapterModelController.create());
        VictoryAndCountryRatingsController.getInstance().fetchData();
        SoundEffectsUtils.volume = Shared.getSoundEffectsVolume();

        // getBase casts the context, so this must run while a BaseActivity is bound.
        getBase().playerBudgetUpdated();

        // The first tutorial starts only when FirstLoadGameSelectCountry is set and TutorialStart
        // is true, which is its default; every other combination sets no tutorial.
        if (isWithNewGame) {
            if (Shared.getBoolean("FirstLoadGameSelectCountry")) {
                if (Shared.getBoolean("TutorialStart", true)) {
                    InteractiveController.fastForwardRestart = true;
                    InteractiveController.setTutorial(1, TutorialType.FIRST_TUTORIAL);
                } else {
                    InteractiveController.setTutorial(0, TutorialType.NONE_TUTORIAL);
                }
            } else {
                InteractiveController.setTutorial(0, TutorialType.NONE_TUTORIAL);
            }
            InAppShopController.updatePremiumProgram(false);
        }
        Save3DGameController save3DGame = UserSettingsController.getSave3DGame();
        // Prefers the 3D save stored in user settings and falls back to the shared instance, then
        // restores the open-map flag and invasion id onto it.
        save3DGameController = save3DGame == null ? Save3DGameController.ourInstance() : save3DGame;
        getSave3DRepository().setMapOpen(UserSettingsController.getMapOpen());
        save3DGameController.invasionId = UserSettingsController.getInvasionId();
        PostDbUpgrade.commitUpgrades();
        UpdatesListener.updateCalendarView(CalendarController.getCurrentDateString());
        UpdatesListener.updateGameSpeedSwitch();
        if (isWithNewGame || isWithLastGameOnCloud) {
            // A newspaper edition is made only when countries have been loaded.
            if (!ModelController.getCountry().isEmpty()) {
                NewspaperController.makeNewNewspaperEdition();
            }
            GdxMapRender.openLoadingDialog = true;
        }
        TimerController.cancelLoadingDialog();
        if (!isWithNewGame && !isWithLastGameOnCloud) {
            // A negative startedActivityCount marks this plain load as a restart for the activity.
            if (BaseActivity.startedActivityCount < 0) {
                getBase().restartLoaded = true;
            }
            UpdatesListener.update(RestartLoadingListener.class);
        }
        // Every start ends in the paused state, with the pause button checked.
        CalendarController.setCheckedButton(R.id.tbPause);
        SellOutInfoController.clearTimer();
        KievanLog.timer("GameEngineController -> game start finished, loaded for " + (System.currentTimeMillis() - timeStart) / 1000d + " seconds");
        MinistriesController.updateMinistry(ModelController.getCurrentDate().getTime());

        StatisticsWinController.getInstance().fetchData();

        // View work is posted to the UI thread; if the bound context is not an AppCompatActivity,
        // runOnUiThread drops this block.
        runOnUiThread(() -> {
            if (getBase().tbPlayerFlag != null) {
                getBase().tbPlayerFlag.setImageResource(CountryFactory.getPlayer().flagMain);
            }
            UpdatesListener.update(RestartLoadingListener.class, RandomHelper.randomBetween(10, 15));
        });
    }

    /**
     * Builds the SQL that wipes the saved game, without running it. It holds one statement per
     * repository, three extra message-table statements, two for achievements and DBSave's
     * first-load deletes. The final DELETE on sqlite_sequence resets SQLite's AUTOINCREMENT
     * counters, so ids in the emptied tables start again from 1.
     */
    public static ArrayList<String> addDropStatementsToTransaction() {
        ArrayList<String> collection_base = new ArrayList<>();
        collection_base.add(CountryRepository.drop());
        collection_base.add(MilitaryResourcesRepository.drop());
        collection_base.add(FossilResourcesRepository.drop());
        collection_base.add(DomesticResourcesRepository.drop());
        collection_base.add(ArmyAllUnitRepository.drop());
        collection_base.add(TradeRatesRepository.drop());
        collection_base.add(NuclearProgramRepository.drop());
        collection_base.add(PlayerCountryRepository.drop());
        collection_base.add(CaravanRepository.drop());
        collection_base.add(SabotageDivisionRepository.drop());
        collection_base.add(SpyDivisionRepository.drop());
        collection_base.add(GameTimeRepository.drop());
        collection_base.add(InvasionRepository.drop());
        collection_base.add(QueueItemRepository.drop());
        collection_base.add(AnnexationRepository.drop());
        collection_base.add(TradeDealsRepository.drop());
        collection_base.add(ResearchRepository.drop());
        collection_base.add(RelationshipCountryArchivesRepository.drop());
        collection_base.add(EventRepository.drop());
        collection_base.add(FakeDiplomacyMovementRepository.drop());
        collection_base.add(CountryLoanInfoRepository.drop());
        collection_base.add(LawsRepository.drop());
        collection_base.add(ReligionRepository.drop());
        collection_base.add(DiplomacyRepository.drop());
        collection_base.add(MeetingsRepository.drop());
        collection_base.add(MeetingsHistoryRepository.drop());
        collection_base.add(NewspaperRepository.drop());
        collection_base.add(OfficersRepository.drop());
        collection_base.add(PartyRepository.drop());
        collection_base.add(StoragesRepository.drop());
        collection_base.add(MessagesRepository.drop());
        collection_base.add(MessagesRepository.dropSpies());
        collection_base.add(MessagesRepository.dropLosses());
        collection_base.add(MessagesRepository.dropReward());
        collection_base.add(TaxesRepository.drop());
        collection_base.add(BanditsRepository.drop());
        collection_base.add(MinistryStatisticRepository.drop());
        collection_base.add(AttractionRepository.drop());
        collection_base.add(IdeologyRepository.drop());
        collection_base.add(MissionsRepository.drop());
        collection_base.add(AchievementRepository.drop(1));
        collection_base.add(AchievementRepository.drop(2));
        collection_base.add(BigResearchRepository.drop());
        collection_base.add(MercenariesRepository.drop());
        collection_base.add(AlliedArmyRepository.drop());
        collection_base.add(WarHistoryRepository.drop());
        collection_base.add(CreditRepository.drop());
        collection_base.add(InternationalOrganizationRepository.drop());
        collection_base.add(BuildingRepository.drop());
        collection_base.add(MinistriesRepository.drop());
        collection_base.add(MinistryBuildingRepository.drop());
        collection_base.add(MenuProgressRepository.drop());
        collection_base.add(SpaceProgramRepository.drop());
        collection_base.add(ColonizationRepository.drop());
        collection_base.add(BotColonizationRepository.drop());
        collection_base.add(ColonyPlanetRepository.drop());
        collection_base.add(SendResourcesRepository.drop());

        collection_base.addAll(DBSave.getDeleteFirstLoading());
        collection_base.add("DELETE FROM sqlite_sequence");
        return collection_base;
    }

    /**
     * Synchronized on the class, so two restarts cannot wipe and reload at the same time.
     */
    public static synchronized void restartGame() {
        long timeStart = System.currentTimeMillis();

        // The first restart only records that the first country selection happened; later restarts
        // reset the tutorial mission data.
        if (!Shared.getBoolean("FirstLoadGameSelectCountry")) {
            Shared.putBoolean("FirstLoadGameSelectCountry", true);
        } else {
            MissionsController.resetTutorialMissionsData();
        }
        KievanLog.main("GameEngineController -> restartGame()");
        CalendarController.pauseGame();
        // The game is paused before the wipe so the daily tick does not act on tables that are
        // being dropped.
        new DatabaseQueryHelper(addDropStatementsToTransaction(), true);

        if (save3DGameController != null) {
            save3DGameController.dispose();
        }
        // Game time and non-consumable purchases are still in memory, so writing them right after
        // the wipe carries them into the new game.
        DBSave.save(GameTimeRepository.save(ModelController.getTime()));
        DBSave.save(InAppShopPurchasesRepository.save(InAppShopController.getNonConsumablePurchases()));
        CalendarController.setCheckedButton(R.id.tbPause);
        CalendarController.pauseGame();

        // Victory, war, credit, annexation and space-race preferences go back to their new-game
        // values; IdAnnexCountry uses -1 for no country.
        Shared.putBoolean("MilitaryVictory", false);
        Shared.putBoolean("ReligionVictory", false);
        Shared.putBoolean("IdeologyVictory", false);
        Shared.putBoolean("SpaceVictory", false);
        Shared.putString("ActiveVictoryDialog", "NoVictoryDialog");

        Shared.putBoolean("FirstLossWar", false);
        Shared.putBoolean("HiredArmy", false);
        Shared.putLong("saveCredit", 0);
        Shared.putString("helpToCountry", "0");
        Shared.putString("dealerBay", "0");
        Shared.putInt("IdAnnexCountry", -1);
        Shared.putBoolean("is_show_space_race_message", true);
        Shared.putBoolean("is_first_planet_selection", true);
        Shared.putBoolean("RatingFlag", true);
        Shared.putBoolean("GrowthTaxFlag", true);

        // Sets production to zero for every space part type, whatever was built before.
        for (SpacePartsType item : SpacePartsType.values()) {
            SpaceBuildingController.setProduce(item, 0);
        }

        double timeEnd = (System.currentTimeMillis() - timeStart) / 1000d;
        KievanLog.log(timeEnd + " seconds for clear gameDate and Controller");

        // Loads as a new game without the cloud path, so the tutorial and premium logic in
        // startGame apply.
        startGame(true, false);
        UserSettingsController.updateRocketFuel();
    }

    public static boolean isRestartInProcess() {
        return restartInProcess;
    }

    public static void setRestartInProcess(boolean restartInProcess) {
        GameEngineController.restartInProcess = restartInProcess;
    }

    public static void setCloudRestartInProcess(boolean restartInProcess) {
        GameEngineController.cloudRestartInProcess = restartInProcess;
    }

    /**
     * True when there is no 3D repository, the 3D map was not left open, or the 3D activity is
     * already showing; false means a 3D battle should be resumed.
     */
    public static boolean isNotStartGameWith3DBattle() {
        return save3DRepository == null
                || !UserSettingsController.getMapOpen()
                || getInstance().mContext instanceof Map3DActivity;
    }

    /**
     * Reports whether a timed premium window that began at FirstHoursStart is still open. A stored
     * 0 means no window, and an expired or future start time stores 0 so later calls return false
     * at once.
     */
    public static boolean isStartTenMinutesPremium() {
        long savedTime = Shared.getLong("FirstHoursStart", 0);
        if (savedTime == 0) {
            return false;
        }

        // With TIME_CHANGE_COUNTRY = 60 the window is 600000 ms, ten minutes; an elapsed time of 0
        // or below, as after the clock moves back, counts as outside.
        boolean isTenMinutes = (System.currentTimeMillis() - savedTime) < ABTestingController.TIME_CHANGE_COUNTRY * 10000L && (System.currentTimeMillis() - savedTime) > 0;
        if (!isTenMinutes) {
            Shared.putLong("FirstHoursStart", 0);
        }
        return isTenMinutes;
    }

    /**
     * The && skips the socket check whenever the network is not validated.
     */
    public static boolean isInternetAvailable() {
        return isNetworkAvailable() && checkInternetPingGoogle();
    }

    /**
     * Requires both the internet capability and the system's validation, so a network behind a
     * captive portal returns false.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getInstance().mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                if (capabilities != null) {
                    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                }
            }
        }
        return false;
    }

    /**
     * Tries a TCP connect to the host and port from the system properties on a new single-thread
     * executor. The caller blocks in future.get until the connect succeeds, fails or times out.
     */
    public static boolean checkInternetPingGoogle() {
        // An array, because the lambda can only capture effectively final variables but still
        // needs to write the result.
        final Boolean[] netReach = {false};

        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Future<Boolean> future = executorService.submit(() -> {
            try (Socket socket = new Socket()) {
                // The address answering the check; the system properties let a test answer on this machine.
                SocketAddress socketAddress = new InetSocketAddress(System.getProperty("internetCheck.host", "8.8.8.8"),
                        Integer.getInteger("internetCheck.port", 53));

                // Connect timeout of 3000 ms, which bounds how long the caller waits on a host
                // that does not answer.
                socket.connect(socketAddress, 3000);
                socket.close();
                netReach[0] = true;
            } catch (IOException e) {
                netReach[0] = false;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return netReach[0];
        });

        try {
            netReach[0] = future.get();
        } catch (Exception e) {
            // keep the last known reachability value
        }

        // Shuts the executor down after each check, so every call uses a new thread.
        executorService.shutdown();
        return netReach[0];
    }

    /**
     * Returns true for a slow link: an estimated download under 200 kbps, or no capabilities at
     * all, which leaves 0. For example, 150 kbps gives true and 5000 gives false.
     */
    public static boolean checkSpeedInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network activeNetwork = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        int downloadSpeed = 0;
        if (capabilities != null) {
            downloadSpeed = capabilities.getLinkDownstreamBandwidthKbps();
        }
        return downloadSpeed < 200;
    }

    /**
     * Shows the blocking layer over the activity on the UI thread, and logs the caller, so taps
     * are swallowed until enableClicks hides it.
     */
    public static void disableClicks() {
        KievanLog.main("disableClicks() | " + KievanLog.getJumpMethod());
        runOnUiThread(() -> {
            if (getBase() != null && getBase().blockingLayer != null) {
                getBase().blockingLayer.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void enableClicks() {
        KievanLog.main("enableClicks() | " + KievanLog.getJumpMethod());
        runOnUiThread(() -> {
            if (getBase() != null && getBase().blockingLayer != null) {
                getBase().blockingLayer.setVisibility(View.GONE);
            }
        });
    }

    public static void onEventSpace(final BaseDialog baseDialog) {
        onEventSpace(baseDialog, null);
    }

    /**
     * On the space screen it returns to Earth first and posts the dialog to the UI thread; on any
     * other screen it shows the dialog directly on the calling thread.
     */
    public static void onEventSpace(final BaseDialog baseDialog, final Bundle bundle) {
        if (GdxMapRender.screenMap == ScreenMap.SPACE) {
            SpaceVictoryAdapter.needReturnToPlayerInfo = false;
            SpaceMovementController.backToEarth();
            runOnUiThread(() -> onEvent(baseDialog, bundle));
        } else {
            onEvent(baseDialog, bundle);
        }
    }

    public static void onEvent(BaseDialog dialog) {
        onEvent(dialog, null);
    }

    /**
     * Attaches the bundle, derives the dialog type from its arguments and queues the dialog
     * through UpdatesListener.addDialog.
     */
    public static void onEvent(BaseDialog dialog, Bundle bundle) {
        KievanLog.main("BaseActivity -> onEvent() -> " + "trying to show " + dialog.getClass() + " dialog / " + KievanLog.getJumpMethod());

        OnOneClickListener.globalDelayedReset(250);

        if (bundle != null) {
            dialog.setArguments(bundle);
            // With the no-music flag, the dialog does not start its music.
            if (BundleUtil.isNoMusic(bundle)) {
                dialog.isPlayMusicStart = false;
            }
        }

        // Reads the dialog's arguments even when bundle is null, so arguments set earlier still
        // count. The tutorial check runs second, so a bundle flagged both ways ends up as
        // TUTORIAL.
        if (BundleUtil.isMultiply(dialog.getArguments())) {
            dialog.type = BaseDialogType.MULTIPLY;
        }

        if (BundleUtil.isTutorial(dialog.getArguments())) {
            dialog.type = BaseDialogType.TUTORIAL;
        }

        // Arguments are built before the dialog is queued, so the dialog is complete when
        // UpdatesListener takes it.
        dialog.createArguments();
        UpdatesListener.addDialog(dialog);
    }

    public static void onEventMainThread(BaseDialog dialog) {
        onEventMainThread(dialog, null);
    }

    public static void onEventMainThread(BaseDialog event, Bundle bundle) {
        runOnUiThread(() -> onEvent(event, bundle));
    }

    /**
     * Runs r only when the bound context is an AppCompatActivity; with any other context, r is
     * silently dropped.
     */
    public static void runOnUiThread(Runnable r) {
        Context context = getInstance().mContext;
        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            activity.runOnUiThread(r);
        }
    }

    /**
     * Daily tick. Each controller advances one day (BigDecimal.ONE) in a fixed order, then news,
     * the map and finished queues are processed, and last the defeat conditions are checked. The
     * date argument reaches only MinistriesController.
     */
    public void updateGameData(Date day) {
        KievanLog.timer("GameEngineController -> updateGameData() Date -> " + CalendarController.getCurrentDateString());

        UpdatesListener.updateMap(GdxMapType.TIME_UPDATE, null, null);

        PlayerCountryController.dayChangedEvent(BigDecimal.ONE);
        AnnexationController.dayChangedEvent();
        DiplomacyController.dayChangedEvent(BigDecimal.ONE);

        BuildingController.dayChangedEvent(BigDecimal.ONE);
        StorageController.dayChangedEvent(BigDecimal.ONE);
        DomesticResourcesController.dayChangedEvent(BigDecimal.ONE);
        FossilResourcesController.dayChangedEvent(BigDecimal.ONE);
        MilitaryEquipmentController.dayChangedEvent(BigDecimal.ONE);
        PopulationController.dayChangedEvent(BigDecimal.ONE);
        SpaceBuildingController.dayChangedEvent(BigDecimal.ONE);
        DraftController.dayChangedEvent(BigDecimal.ONE);
        NuclearProgramController.dayChangedEvent(BigDecimal.ONE);
        SpaceProgramProgress.getInstance().dayChangeEvent();

        SpiesController.dayChangedEvent();
        SaboteurController.dayChangedEvent();
        BanditsController.dayChangedEvent();

        DrillLevelController.dayChangedEvent(BigDecimal.ONE);
        TradeController.dayChangedEvent();
        EventController.dayChangedEvent();
        FakeDiplomacyMovementController.dayChangedEvent();

        RatingController.dayChangedEvent();
        InvasionController.dayChangedEvent(BigDecimal.ONE);
        MercenariesController.dayChangedEvent(BigDecimal.ONE);
        CaravanController.dayChangedEvent();
        ReligionController.dayChangedEvent(BigDecimal.ONE);
        TributeController.dayChangedEvent();
        ResearchController.dayChangedEvent(BigDecimal.ONE);
        LawsController.dayChangedEvent(BigDecimal.ONE);
        IdeologyController.dayChangedEvent(BigDecimal.ONE);
        MeetingsController.dayChangedEvent(BigDecimal.ONE);
        PartyController.dayChangedEvent(BigDecimal.ONE);
        NewspaperController.dayChangedEvent();

        BigResearchController.dayChangedEvent(BigDecimal.ONE);
        MissionsController.dayChangedEvent();
        AlliedArmyController.dayChangedEvent();
        WarHistoryController.dayChangedEvent();
        MinistryProductionController.dayChangedEvent(BigDecimal.ONE);
        MinistriesController.dayChangedEvent(day);

        InternationalOrganizationController.dayChangedEvent(BigDecimal.ONE);
        CreditController.dayChangedEvent(BigDecimal.ONE);

        SpaceMovementController.dayChangedEvent();

        // When electricity is short, a warning news item reports the percentage of the shortfall.
        if (!ElectricityController.isElectricityEnough()) {
            ModelController.addNews(getString(R.string.production_low_electricity_warning_little, ElectricityController.getElectricityPercentLess() + ""), 170);
        }

        NewsController.dayChangedEvent();
        MapController.dayChangedEvent();

        MenuProgressController.removeFinishedQueues();

        // During a restart the tick stops here, so no defeat can fire while the world is being
        // rebuilt.
        if (restartInProcess) {
            return;
        }

        // Defeat is checked only when no invasion is active.
        if (ModelController.getInvasionCount().isEmpty()) {
            UpdatesListener.update(MilitaryActionsUpdated.class);

            // game over once population falls to 5% of the country's initial population
            BigDecimal maxPopulation = BigDecimal.valueOf(CountryFactory.get(ModelController.getPlayer().getId()).population * 0.05);
            if (PlayerCountry.getPopulation().compareTo(maxPopulation) > 0) {
                if (ModelController.getPlayer().getRating().doubleValue() < 1.0) {
                    KievanLog.main("GameEngineController -> game over, low rating");
                    Shared.putString("DefeatCause", "RATING");
                    ModelController.getTime().setIsDefeated(1);
                    // The defeat flag and cause are saved before the dialog opens, so a reload
                    // keeps the defeat.
                    DBSave.saveGame(true);
                    // The boolean in the bundle tells the dialog which cause applies: false for
                    // rating here and true for population below.
                    onEvent(new GameOverDialog(), new BundleUtil().bool(false).get());
                }
            } else {
                KievanLog.main("GameEngineController -> game over, low population");
                UpdatesListener.update(PopulationUpdated.class);
                Shared.putString("DefeatCause", "POPULATION");
                ModelController.getTime().setIsDefeated(1);
                DBSave.saveGame(true);
                onEvent(new GameOverDialog(), new BundleUtil().bool(true).get());
            }
        }
    }

    public static String getString(int res) {
        return getInstance().mContext.getString(res);
    }

    /**
     * Under right-to-left locales it formats with Locale.ENGLISH, so numbers keep ASCII digits;
     * otherwise the context's own locale formats them.
     */
    public static String getString(int res, Object... formatArgs) {
        if (LocaleManager.isRtl()) {
            return String.format(Locale.ENGLISH, getInstance().mContext.getString(res), formatArgs);
        }
        return getInstance().mContext.getString(res, formatArgs);
    }

    /**
     * Resolves a color through ContextCompat once per id and returns the cached value on later
     * calls, even if the context has changed.
     */
    public static int getColor(int res) {
        if (colors.containsKey(res)) {
            return colors.get(res);
        }
        int color = ContextCompat.getColor(getInstance().mContext, res);
        colors.put(res, color);
        return color;
    }

    public static Drawable getDrawable(int res) {
        // Loads the drawable with a null theme, so theme attributes inside it are not resolved.
        return ResourcesCompat.getDrawable(getInstance().mContext.getResources(), res, null);
    }

    public static float getDimension(int res) {
        return getInstance().mContext.getResources().getDimension(res);
    }

    public static String getResourceEntryName(int res) {
        return getInstance().mContext.getResources().getResourceEntryName(res);
    }

    public static String[] getStringArray(int res) {
        return getInstance().mContext.getResources().getStringArray(res);
    }

    /**
     * Scales a dp count by the pixel size of 100 dp: with dimension100 = 275, getDp(20) gives
     * (int)(20 * 275 / 100) = 55.
     */
    public static int getDp(int res) {
        return (int) (res * dimension100 / 100f);
    }

    /**
     * Adds a bold span over every non-overlapping match of each part, in place. With ignoreCase,
     * both the text and the parts are lowercased using Locale.ROOT. Null or empty parts are
     * skipped.
     */
    public static void boldPartsInPlace(SpannableStringBuilder sb, boolean ignoreCase, String... parts) {
        if (sb == null || parts == null) return;
        String base = sb.toString();
        if (ignoreCase) base = base.toLowerCase(Locale.ROOT);
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) continue;
            String pattern = ignoreCase ? part.toLowerCase(Locale.ROOT) : part;
            int idx = 0;
            // The search resumes after each match, so matches never overlap: "aaa" with the part
            // "aa" bolds only characters 0 to 2.
            while ((idx = base.indexOf(pattern, idx)) >= 0) {
                sb.setSpan(new StyleSpan(Typeface.BOLD), idx, idx + part.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                idx += part.length();
            }
        }
    }

    /**
     * Appends an optional 20 dp icon followed by the text. A resource id of 0 or a drawable that
     * fails to load skips the icon, and null or empty text skips the text.
     */
    public static void appendIconWithText(SpannableStringBuilder sb, int imgResId, CharSequence text) {
        if (imgResId != 0) {
            Drawable icon = getDrawable(imgResId);
            if (icon != null) {
                int iconPx = getDp(20);
                icon.setBounds(0, 0, iconPx, iconPx);
                int start = sb.length();
                // U+FFFC is the object replacement character that the ImageSpan draws the icon
                // over, one character long, so the span covers start to start + 1.
                sb.append("\uFFFC");
                sb.setSpan(new ImageSpan(icon, DynamicDrawableSpan.ALIGN_BOTTOM), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A non-breaking space after the icon keeps it on the same line as the text that
                // follows.
                sb.append('\u00A0');
            }
        }
        if (!TextUtils.isEmpty(text)) {
            sb.append(text);
        }
    }
}
