/*
 * Serves as the shared base for the game's activities, wrapping their screens in a common toolbar
 * layout and keeping it in step with the game model. setContentView inflates that layout, binds
 * its views and, only for MapActivity, wires every toolbar click listener; later updates arrive
 * through UpdatesListener, which calls the listener interfaces this class implements. Lifecycle
 * callbacks register and unregister the instance with UpdatesListener, stop and resume
 * CalendarController, run a 500 ms dots timer, and count started activities in a static counter so
 * the last onStop can save or end the process. Other paths prepare picked avatar images (rotate,
 * square crop, circle mask, frame), run Google Play Games cloud saves, loads and leaderboards, and
 * animate flying resource icons. Static fields carry bandit, chat and time-sync state between
 * instances.
 */
package com.garvavo.modernage2.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.ExifInterface;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.RecyclerItemPopupAdapter;
import com.garvavo.modernage2.adapters.SpaceVictoryAdapter;
import com.garvavo.modernage2.adapters.ToolbarMessageAdapter;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.AchievementController;
import com.garvavo.modernage2.controllers.AuthController;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.BanditsController;
import com.garvavo.modernage2.controllers.BigResearchController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.CampaignsViewController;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.DiplomacyController;
import com.garvavo.modernage2.controllers.FreeEverydayGiftController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InAppShopController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.MessagesController;
import com.garvavo.modernage2.controllers.MilitaryEquipmentController;
import com.garvavo.modernage2.controllers.MinistriesController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.NewsController;
import com.garvavo.modernage2.controllers.PremiumOfflineController;
import com.garvavo.modernage2.controllers.SellOutInfoController;
import com.garvavo.modernage2.controllers.SpaceProgramProgress;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.controllers.TradeController;
import com.garvavo.modernage2.controllers.TributeController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.dialogs.AvatarDialog;
import com.garvavo.modernage2.dialogs.AvatarSaleDialog;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialogOneButton;
import com.garvavo.modernage2.dialogs.ChatAuthorizationDialog;
import com.garvavo.modernage2.dialogs.ChatInitializationDialog;
import com.garvavo.modernage2.dialogs.ChatTimeDialog;
import com.garvavo.modernage2.dialogs.ContentHeightBasePersonageDialog;
import com.garvavo.modernage2.dialogs.EventInfoDialog;
import com.garvavo.modernage2.dialogs.FreeEverydayGiftDialog;
import com.garvavo.modernage2.dialogs.LoadingMapDialog;
import com.garvavo.modernage2.dialogs.MapBanditsDialog;
import com.garvavo.modernage2.dialogs.MenuArmyDialogV2;
import com.garvavo.modernage2.dialogs.MenuMeetingDialog;
import com.garvavo.modernage2.dialogs.MenuMessageDialog;
import com.garvavo.modernage2.dialogs.MenuMilitaryCampaignsDialog;
import com.garvavo.modernage2.dialogs.MenuShopDialog;
import com.garvavo.modernage2.dialogs.MissionsDialog;
import com.garvavo.modernage2.dialogs.NewspaperDialog;
import com.garvavo.modernage2.dialogs.PlayerCountryInfoDialogV2;
import com.garvavo.modernage2.dialogs.PremiumAccountDialog;
import com.garvavo.modernage2.dialogs.SettingsDialog;
import com.garvavo.modernage2.dialogs.SpaceProgramMenuDialog;
import com.garvavo.modernage2.dialogs.ThreeResearchDialog;
import com.garvavo.modernage2.dialogs.ToolbarIncomeStatisticDialog;
import com.garvavo.modernage2.enums.AchievementState;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.BanditType;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.BigResearchGdxType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DeepLinkType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.LoadingMapGdxType;
import com.garvavo.modernage2.enums.MapQualityType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.enums.TbButtonType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.enums.UserAvatarType;
import com.garvavo.modernage2.factories.BuildingFactory;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.TradeRatesFactory;
import com.garvavo.modernage2.gdx3DBattle.controllers.GameController;
import com.garvavo.modernage2.gdx3DBattle.enums.Position;
import com.garvavo.modernage2.gdx3DBattle.helper.DataSaveFor3DBattle;
import com.garvavo.modernage2.interfaces.AvatarListener;
import com.garvavo.modernage2.interfaces.ChooseImageListener;
import com.garvavo.modernage2.interfaces.ConfirmPositive;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.interfaces.RestartLoadingListener;
import com.garvavo.modernage2.libgdx.core.OrthogonalTiledResearch;
import com.garvavo.modernage2.libgdx.core.OrthogonalTiledSpace;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.models.AvatarInfo;
import com.garvavo.modernage2.models.Building;
import com.garvavo.modernage2.models.FirebaseUser;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.repository.AvatarInfoRepository;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.updated.BigResearchUpdated;
import com.garvavo.modernage2.updated.ChangeLocalizationRestart;
import com.garvavo.modernage2.updated.DotsProgressBarUpdated;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.updated.MissionsUpdateAnimation;
import com.garvavo.modernage2.updated.PopulationUpdated;
import com.garvavo.modernage2.utils.BackgroundMusicUtils;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.DateFormatHelper;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.PiratesCircleHelper;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.SaveGameManager;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.TapJoyUtils;
import com.garvavo.modernage2.utils.ToolbarTextUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.BottomMenuView;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.NewsTextView;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listener interfaces let UpdatesListener reach this activity by interface type (day change,
 * population, military actions, research, dots, localization); OnSuccessListener<Intent> and
 * OnFailureListener receive the result of the snapshot selection task started in showCloudSave.
 */
public class BaseActivity extends TechnicalActivity implements OnDayChanged, PopulationUpdated, MilitaryActionsUpdated,
        MissionsUpdateAnimation, DotsProgressBarUpdated, View.OnClickListener, BigResearchUpdated, ChooseImageListener, AvatarListener, OnSuccessListener<Intent>, OnFailureListener, ChangeLocalizationRestart {
    private static final int REQUEST_PICK_IMAGE_PC = 5001;
    /**
     * Static so a pending bandit warning outlives the activity that received it:
     * notifyBanditsHaveAppeared sets it, cancelNotification and a news-text click clear it, and
     * onStart re-shows the warning in non-map activities while it is non-null.
     */
    public static BanditType banditTypeForNotification;
    /**
     * Set to true together with banditTypeForNotification; the news text click listener clears the
     * pending bandit type only while this is true.
     */
    public static boolean isBandit;
    /**
     * Set to true whenever checkMyUserOnBlock opens the chat initialization dialog.
     */
    public static boolean isChatOpen;
    public static boolean isTabDiplomacy;
    public static boolean isTabResource;
    /**
     * The gift button opens the daily gift dialog only while this is true and the network is
     * available; otherwise it triggers a time synchronization and shows a connection message.
     */
    public static boolean isTimeSynchronized;
    /**
     * Shared by all BaseActivity instances: onStart increments it before super.onStart and onStop
     * decrements it, so during a switch between two activities it stays above zero and
     * tutorialBackgroundRestartWindow does nothing until the last one stops.
     */
    public static int startedActivityCount;
    /**
     * Reset to false in onResume right before TimerController.firstSynchronizedTime is called.
     */
    public static boolean updateSynchronizedTime;

    /**
     * Static copy of the last full "hh:mm:ss" gift countdown built by updateTimerText; it is not
     * updated once the countdown has run out, and is null before the first countdown is formatted.
     */
    private static String timeLeftValue;
    /**
     * True while the gift countdown is shown as hours and minutes (or has expired), false while it
     * is in its last minute and shown as minutes and seconds.
     */
    private boolean isMinutesTimer;
    public BottomMenuView bottomMenuView;
    public ImageViewTable greenAvatarMarker;
    public AuthController authController;
    /**
     * Which of the three resource cells (1, 2 or 3) was tapped last; onClick sets it before
     * toolbarCellClick, and recyclerViewClicked uses it to store the chosen resource and flip the
     * matching triangle.
     */
    public int selectedCell;
    public FragmentManager fragmentManager;
    /**
     * True from onSaveInstanceState or onPause until onResume; openBigResearch refuses to switch
     * screens while it is set.
     */
    public boolean savedInstanceStateDone;
    public boolean googlePlaySignTutorial = false;
    /**
     * Makes onResume schedule the missing-map-fragment check only once per activity instance.
     */
    public boolean checkRestartGdxMap;
    public Group playerFlagGroup;
    public boolean isUnMeeting = false;
    public boolean restartLoaded = false;
    /**
     * When set, the last onStop clears it and ends the process, unless the map quality is
     * VERY_LOW, in which case it only returns.
     */
    public boolean onBackPressedCloseGame;
    public ConstraintLayout baseTutorial;
    public ImageView iconGold;
    public ImageView iconGems;
    public ImageView tbResources;
    /**
     * Full-screen view that swallows touches while visible; disableClicks and enableClicks toggle
     * it, and onStart shows it for 500 ms after each start.
     */
    public View blockingLayer;
    public OpenSansTextView quantityImportantMessages;
    public ImageView tbMessageEnvelope;
    public ImageView tbPlayerFlag;
    public ImageView tbAds;
    public ImageView tbShopAnimation;
    public ImageView tbMessageWarning;
    public ImageView tbScienceWarning;
    public RecyclerView messageRecView;
    protected ConstraintLayout tbInterface;
    public boolean isAnimationStopped = false;
    public OpenSansTextView tbTextPlayerPower;
    public ConstraintLayout tbInterfaceMessage;
    /**
     * Starts true and is false only between onResume and onPause; the cloud save callbacks read it
     * to decide whether the result must be kept for the next onResume.
     */
    public boolean paused = true;
    public ToolbarMessageAdapter toolbarMessageAdapter;
    public boolean wrapInLoading;
    /**
     * Built in onCreate and released in onDestroy; SoundEffectsUtils loads the effects into it.
     */
    public SoundPool soundPool;
    ImageView tbSpace;
    /**
     * Set when the avatar listener opens AvatarDialog; other code reads it through isAvatarClicked
     * and clears it with resetAvatarClicked.
     */
    private boolean isAvatarClicked;
    /**
     * Throttle flag so onResume starts a time synchronization at most once in any ten-second
     * window.
     */
    private boolean lastUpdateTimeTenSeconds = false;
    /**
     * Throttle flag so the background save in tutorialBackgroundRestartWindow runs at most once in
     * any ten-second window.
     */
    private boolean lastSaveTenSeconds = false;
    /**
     * Cloud save state shared with onResume: -1 idle, 1 save running, 2 save succeeded while
     * paused, 3 save failed while paused; onResume reports 2 or 3 to LoadingMapDialog and returns
     * to -1.
     */
    private int onStopSaveGameCloud = -1;
    /**
     * While true, updateAvatar sets the VIP level icon directly; vipAnimationWillBeCalled sets it
     * to false, after which a level change only raises isVipAnimation.
     */
    protected boolean isNoVipAnimation = true;
    /**
     * Launcher for external screens such as leaderboards and the snapshot picker; whatever result
     * comes back, the game calendar is resumed. As a field initializer it is registered before the
     * activity starts, which the Activity Result API requires.
     */
    public final ActivityResultLauncher<Intent> rcResumeGame = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> CalendarController.resumeGame());
    // document picker for the PC version, registered while the activity is being created
    private final ActivityResultLauncher<String[]> openDocumentLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), uri -> {
        // A null uri means the picker was dismissed, and then nothing is processed.
        if (uri != null) {
            // keep read access to the chosen document
            final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
            getContentResolver().takePersistableUriPermission(uri, takeFlags);

            // The picked image goes through the same avatar pipeline as the mobile gallery result
            // handled in onActivityResult.
            createRxImagePickerBitmap(uri);
        }
    });
    /**
     * Set by the public showSideButtons and hideSideButtons; while true, updateButtons hides the
     * right-hand button column instead of laying it out.
     */
    private boolean isSideButtonsHidden;
    private ImageView tbShop, tbNewspaper, tbMenu, tbScience, acceleratedButton, normalButton, pauseButton, tbGemsGold;
    private ImageView icPiratesEmblem;
    /**
     * Created in setContentView only for MapActivity, so showPiratesCircle and hidePiratesCircle
     * check it for null.
     */
    private PiratesCircleHelper piratesCircleHelper;
    private ImageView toolbar, tbStartBottomBackground, tbEndBottomBackground, tbIconAvatar;
    private ImageView tbMessage;
    protected ImageView tbMission, tbMove, tbMoveCopy, tbMoveCircle, tbSale, tbSalePlace, tbGift;
    private OpenSansTextView tbSaleTimeLeft;
    private View hidePiratesCircleClickArea;
    private View tapZoneGold, tapZoneGems, tapZonePopulation, tapZoneRating;
    private View backgroundRes1, backgroundRes2, backgroundRes3;
    private View guidelineButtonGemsAndGold;
    private View separatorBetweenTwoTolbar;
    private View borderBetweenTwoTolbar;
    private ViewGroup androidContent;
    private ProgressBar vipExpProgress;
    private Group vipProgressBarGroup;
    private ImageViewTable iconVIPMinus, iconVIPTitle;
    private ConstraintLayout layoutTextPlayerPower;
    private RecyclerView resourceListView;
    private FrameLayout resourceListViewBg;
    /**
     * The three speed listeners are kept in fields so updateGameSpeed can reset each one before
     * clicking its button from code.
     */
    private OnOneClickListener pauseListener;
    private OnOneClickListener normalListener;
    private OnOneClickListener acceleratedListener;
    private ProgressBar researchProgress;
    private NewsTextView textNews;
    /**
     * Dialog and bundle held back while an interstitial ad is shown; dialogRecoveryAd opens them
     * on the next onResume and then clears both.
     */
    private BaseDialog dialogAd;
    private Bundle bundleAd;
    /**
     * Created by bindTutorialViews, which runs only in the MapActivity branch of setContentView;
     * the tutorial delegate methods assume that branch has run.
     */
    private TutorialViews tutorialViews;
    /**
     * One listener shared by the VIP icon, VIP title, VIP minus icon, level icon, avatar image and
     * VIP progress bar, so every one of them behaves the same way.
     */
    private final OnOneClickListener avatarClickListener = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
            // Taps on the avatar do nothing while the research screen is shown.
            if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
                return;
            }
            // During the first tutorial, a tap on the avatar only confirms the current tutorial
            // step and advances it instead of opening the dialog.
            if (InteractiveController.getStep() != 0 && InteractiveController.getTutorialType() == TutorialType.FIRST_TUTORIAL) {
                SoundEffectsUtils.clickPlayer();
                InteractiveController.approveAction();
                InteractiveController.initStep();
                return;
            }
            // A second AvatarDialog is not opened while one is already shown.
            BaseDialog dialog = UpdatesListener.getType(AvatarDialog.class);
            if (dialog instanceof AvatarDialog) {
                return;
            }
            isAvatarClicked = true;
            GameEngineController.onEvent(new AvatarDialog(), null);
        }
    };
    /**
     * The three speed button listeners ignore clicks until this becomes true.
     */
    protected boolean loading;
    protected boolean firstAnimationPlay; //to get a goal - wait until the first animation stops, only if you pressed 'Play'
    protected ImageView iconVIPLevel;
    /**
     * VIP level shown last; updateAvatar compares the current level with it to detect a level
     * change.
     */
    protected int prevVipLevel;
    protected boolean isVipAnimation;
    protected ImageView researchBackToMap;
    protected ImageView circleGreen;
    protected ImageView circleBlue;
    protected ImageView animateContainer;
    protected ImageView loadingSplashBackground;
    protected ImageView piratesCircle;
    /**
     * Read by getImageSize: true gives animation clones WRAP_CONTENT size, false gives them 20 dp.
     */
    private boolean isWrapContent = true;
    protected OpenSansTextView tbGiftTimeLeft;
    protected ImageView tbGiftBox;
    private View bottomIconsTutorial;
    private View layoutToolbarGoldGemsRating;
    private View populationBackground;
    private ImageView spaceBackToMap;
    private ImageView backgroundMeeting;
    private View layoutTextPlayerPopulation;
    private OpenSansTextView textGold;
    private OpenSansTextView textGems;
    private OpenSansTextView textPopulation;
    private OpenSansTextView textRating;
    private OpenSansTextView tbDate;
    private OpenSansTextView textCountMeeting;
    private OpenSansTextView textResource1;
    private OpenSansTextView textResource2;
    private OpenSansTextView textResource3;
    private ImageView iconResource1;
    private ImageView iconResource2;
    private ImageView iconResource3;
    private ImageView iconTriangle1;
    private ImageView iconTriangle2;
    private ImageView iconTriangle3;
    private RecyclerItemPopupAdapter toolbarResourcesAdapter;
    private View layoutToolbarResources;
    private Guideline rightButtonsTopGuideline;
    /**
     * A new Timer is created in each onResume and cancelled in onPause, so dots updates run only
     * while the activity is in the foreground.
     */
    private Timer timerDots;
    /**
     * Gate for the resource animation sound: the first animation clears it and a 400 ms delayed
     * task sets it back, so a burst of animations plays the sound once.
     */
    boolean musicPlay = true;

    /**
     * Returns the static string last stored by updateTimerText, shared by all instances.
     */
    public String getTimeLeftValue() {
        return timeLeftValue;
    }

    public boolean isMinutesTimer() {
        return isMinutesTimer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KievanLog.main("BaseActivity -> onCreate() <- " + getClass().getSimpleName());

        setFontScale(this, 1f);

        savedInstanceStateDone = false;

        // Records whether the app runs under Google Play Games on PC, detected by that system
        // feature; the flag later selects the document picker, the loading splash and mouse-wheel
        // zoom.
        GameEngineController.setGooglePlayGamesOnPC(
                getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE"));

        // Runs before any other GameEngineController call in this method so the engine has this
        // activity as its context.
        GameEngineController.getInstance(this);//need context

        hideSystemUI();

        // Without display metrics the activity replaces itself with a fresh MapActivity;
        // tutorialBackgroundRestartWindow clears GameEngineController.displayMetrics when the last
        // activity stops.
        if (GameEngineController.getDisplayMetrics() == null) {
            runOnUiThread(this::startMapActivity);
        }

        // Remembers the current screen width so onResume can detect a width change after the game
        // was sent to the background.
        DisplayMetricsHelper.dimension100Width = DisplayMetricsHelper.getScreenWidth();

        AudioAttributes attrs = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();

        // At most six effects can play at once; further play requests while six are playing are
        // handled by SoundPool's own stream limit.
        soundPool = new SoundPool.Builder().setMaxStreams(6).setAudioAttributes(attrs).build();
        // Sound loading is posted to TimerController instead of running inline, and its duration
        // is measured and logged.
        TimerController.post(() -> {
            String timer = "SoundEffectsUtils createSound() took " + TimerController.measureTime(() -> SoundEffectsUtils.createSound(soundPool, BaseActivity.this));
            KievanLog.timer(timer);
        });

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // keep the screen on

        // Kept in a field because setContentView and onResume hand it to UpdatesListener, and
        // onStop removes fragments through it.
        fragmentManager = getSupportFragmentManager();

        // Dialogs left over from a previous activity instance are closed before this one builds
        // its screen.
        UpdatesListener.closeAllDialogs();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // From here until onResume, openBigResearch refuses to switch screens.
        savedInstanceStateDone = true;
        KievanLog.main("BaseActivity " + this.hashCode() + " -> savedInstanceStateDone -> onSaveInstanceState() == TRUE, " + savedInstanceStateDone);
    }

    /**
     * Finishes every activity of the task and then kills the app's own process; callers treat it
     * as the end of execution.
     */
    protected void killProcess() {
        KievanLog.main("BaseActivity -> killProcess() " + KievanLog.getJumpMethod());

        finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    @Override
    public void researchBack() {
        // The toolbar is made visible before updateWarWarning, because that method reads
        // tbInterface visibility to choose between showing and hiding the notification.
        tbInterface.setVisibility(View.VISIBLE);
        updateWarWarning();
        tbInterfaceMessage.setVisibility(View.VISIBLE);
        researchBackToMap.setVisibility(View.GONE);

        UpdatesListener.closeAllDialogs();
        UpdatesListener.close(BaseDialog.class);

        // Research can be opened from the space screen; screenBeforeResearch, stored by
        // openBigResearch, decides whether to go back to space or to the map.
        if (GdxMapRender.screenBeforeResearch == ScreenMap.SPACE) {
            openSpace();
        } else {
            GdxMapRender.setScreenMap(ScreenMap.MAP);
        }

        // Reopens the research selection dialog without its opening sound.
        GameEngineController.onEvent(new ThreeResearchDialog(), new BundleUtil().noSound().get());

        // Resumes the calendar that openBigResearch stopped.
        CalendarController.resumeGame();
    }

    @Override
    public void spaceBack() {
        // Undoes openSpace: the screen switches back to the map first, because the toolbar, tab
        // and button updates that follow read GdxMapRender.screenMap.
        GdxMapRender.setScreenMap(ScreenMap.MAP);
        updateAdditionalToolbar();
        updateTabMap(true);
        updateButtons();
        tbSpace.setVisibility(View.VISIBLE);
        spaceBackToMap.setVisibility(View.GONE);
        tbInterfaceMessage.setVisibility(View.VISIBLE);
        playerFlagGroup.setVisibility(View.VISIBLE);
        layoutTextPlayerPopulation.setVisibility(View.VISIBLE);
        populationBackground.setVisibility(View.VISIBLE);
        SpaceVictoryAdapter.needReturnToPlayerInfo = false;
    }

    public void openSpace() {
        // On PC the splash covers the screen while the space renderer loads for the first time;
        // hideLoadingSplash removes it later.
        if (!GdxMapRender.loadGdxSpace && GameEngineController.isGooglePlayGamesOnPC()) {
            loadingSplashBackground.setVisibility(View.VISIBLE);
        }
        // The screen map is switched before the updates below, since updateTabMap hides the bottom
        // menu and updateButtons shows the back button only when the screen map is SPACE.
        GdxMapRender.setScreenMap(ScreenMap.SPACE);
        updateAdditionalToolbar();
        UpdatesListener.closeAllDialogs();
        updateTabMap(true);
        updateButtons();
        tbSpace.setVisibility(View.GONE);
        spaceBackToMap.setVisibility(View.VISIBLE);
        tbInterfaceMessage.setVisibility(View.GONE);
        playerFlagGroup.setVisibility(View.GONE);
        layoutTextPlayerPopulation.setVisibility(View.INVISIBLE);
        populationBackground.setVisibility(View.INVISIBLE);
        SpaceVictoryAdapter.needReturnToPlayerInfo = false;
    }

    /**
     * Chooses between the two notification hooks from tbInterface visibility; both hooks are empty
     * here and take effect only where a subclass overrides them.
     */
    private void updateWarWarning() {
        if (tbInterface.getVisibility() == View.VISIBLE) {
            showToolbarNotification();
        } else {
            hideToolbarNotification();
        }
    }

    protected void hideToolbarNotification() {
        //empty method
    }

    protected void showToolbarNotification() {
        //empty method
    }

    public void restartGame(boolean view) {
        // Stops the mission success animation so its timer does not touch views while the game is
        // reset.
        closeMissionsAnimation();
        // After clearing DBSave, only the avatar info is queued and executed, so it is persisted
        // before the game state is reset.
        DBSave.clear();
        DBSave.save(AvatarInfoRepository.save(ModelController.getAvatarInfo()));
        DBSave.execute();

        // While this flag is set, updateAvatar, updateCalendarView, updateResourcesToolbar,
        // militaryActionsUpdated, updateResearchUI and onResume's refresh skip their work.
        GameEngineController.setRestartInProcess(true);

        disableClicks();
        UpdatesListener.closeAllDialogs();

        // The current game's scores go to the leaderboards before the reset only when the shared
        // flag FirstLoadGameSelectCountry is set.
        if (Shared.getBoolean("FirstLoadGameSelectCountry")) {
            submitHighScore();
        }

        // Moves the loading listener to a random progress between 50 and 60 before the real work
        // starts.
        UpdatesListener.update(RestartLoadingListener.class, RandomHelper.randomBetween(50, 60));
        // Clears the stored news and resets the three resource cells of the second toolbar to
        // sawmill, iron and quarry.
        Shared.putString("NewsControllerTitle", "");
        Shared.putString("NewsControllerType", "OTHER");
        Shared.putString("ResCellFirst", FossilBuildingType.SAWMILL.name());
        Shared.putString("ResCellSecond", FossilBuildingType.IRON.name());
        Shared.putString("ResCellThree", FossilBuildingType.QUARRY.name());
        UserSettingsController.resetResourceToolbar();
        Shared.putInt("VipFlag", -1);
        CountryFactory.updateEmblem();
        updateNewsUI();
        UserSettingsController.init();

        // Toolbar and speed state go back to their start values: main toolbar, paused calendar,
        // pause as last speed and the gold/gems toggle as the side button.
        GameEngineController.setMainToolBarIsVisible(true);
        CalendarController.switchToPauseButton();
        CalendarController.setLastSpeed(R.id.tbPause);
        CalendarController.setSideCheckedButton(R.id.tbGemsGold);

        GameEngineController.onEvent(new LoadingMapDialog(), new BundleUtil().mes(R.string.rewarding_video_ads_loading).get());

        // The reset runs on a background executor; the LoadingMapDialog shown just before stays up
        // while it runs.
        TimerController.execute(() -> {
            // Read once before restartGame runs and used for both decisions below.
            boolean firstLoad = Shared.getBoolean("FirstLoadGameSelectCountry");
            GameEngineController.restartGame();

            // Clicks, blocked by disableClicks at the start, are re-enabled here only when the
            // flag is not set.
            if (!firstLoad) {
                GameEngineController.enableClicks();
            }

            GameEngineController.setRestartInProcess(false);
            // Called after the restart flag is cleared, because the toolbar update methods it
            // triggers return early while a restart is in process.
            onDayChanged(null);
            UpdatesListener.update(MilitaryActionsUpdated.class);

            if (firstLoad) {
                UpdatesListener.update(RestartLoadingListener.class, RandomHelper.randomBetween(60, 80));
            }

            GdxMapRender.endIterationChangeLocale();
        });
    }

    /**
     * Only non-null intents are handled: existing snapshot metadata asks for confirmation and then
     * loads, a new-snapshot request starts a cloud save, an ImagePicker result becomes the avatar,
     * and any other intent just resumes the game.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (intent != null && intent.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA)) { // Load a snapshot.
            // Nothing is started while the engine reports that no dialog may be opened.
            if (!GameEngineController.isNotAvailableStartAnyDialog()) {
                // The warning dialog cannot be cancelled; confirming loads the snapshot unless a
                // restart is already in process, and declining resumes the calendar.
                GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().res(PersonageRacesType.getDiplomat()).isCancelable(false).bool(false).mes(R.string.cloud_warning).confirm(StorageListener.put(() -> {
                    SoundEffectsUtils.clickPlayer();
                    if (!GameEngineController.isRestartInProcess()) {
                        loadSnapshot(intent);
                    }
                })).negate(StorageListener.put(CalendarController::resumeGame)).get());
            }
        } else if (intent != null && intent.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW)) {
            if (!GameEngineController.isNotAvailableStartAnyDialog()) {
                // The save starts before the loading dialog is shown; its progress and result
                // reach the dialog through UpdatesListener.
                cloudLoadingAsync();
                GameEngineController.onEvent(new LoadingMapDialog(), null);
            }
        } else if (intent != null && requestCode == ImagePicker.REQUEST_CODE && resultCode == RESULT_OK) {// RX Image picker returned
            createRxImagePickerBitmap(intent.getData());
        } else if (intent != null) {
            CalendarController.resumeGame();
        }
    }

    /**
     * Launches through rcResumeGame so the game resumes when the external screen returns; a failed
     * launch is only logged.
     */
    public void setActivityResultResume(Intent intent) {
        try {
            rcResumeGame.launch(intent);
        } catch (Exception e) {
            KievanLog.error("setActivityResultResume " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void chooseImage() {
        // On PC the system document picker is used and its uri arrives in openDocumentLauncher;
        // elsewhere ImagePicker opens the gallery and its result arrives in onActivityResult under
        // ImagePicker.REQUEST_CODE.
        if (GameEngineController.isGooglePlayGamesOnPC()) {
            // Open the document selector
            openDocumentLauncher.launch(new String[]{"image/*"});
        } else {
            ImagePicker.with(BaseActivity.this)
                    .galleryOnly()
                    .start();
        }
    }

    /**
     * Turns a picked image into the avatar bitmap: upright orientation, centred square crop,
     * circular mask, a 350 by 350 canvas with 16 px padding, and the flag frame on top; the result
     * is stored in AvatarInfo, written to a file and saved.
     */
    public void createRxImagePickerBitmap(Uri imageUri) {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = false;
        bmpFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bmpFactoryOptions.inDither = true;

        try {
            Bitmap bitmap;
            bitmap = getCorrectlyOrientedImage(BaseActivity.this, imageUri);
            // A null bitmap, for example when decoding fails, ends the method before any dialog is
            // reopened.
            if (bitmap == null) {
                return;
            }

            // crop to a centered square
            if (bitmap.getWidth() > bitmap.getHeight()) {
                // For a 4000 x 3000 photo, diff = 500 and side = 3000, so the crop keeps x from
                // 500 to 3500 and the full height.
                int diff = (bitmap.getWidth() - bitmap.getHeight()) / 2;
                int side = bitmap.getHeight();
                // Square will have width equal to bitmap-height and abscissa ranging from diff (left) to the width-diff (right)
                bitmap = Bitmap.createBitmap(bitmap, Math.max(diff, 0), 0, side, side);
            } else {
                // For a 3000 x 4000 photo, diff = 500 and side = 3000, so the crop keeps y from
                // 500 to 3500 and the full width.
                int diff = (bitmap.getHeight() - bitmap.getWidth()) / 2;
                int side = bitmap.getWidth();
                // Square will have height equal to bitmap-width and ordinate ranging from diff (top) to the height-diff (bottom)
                bitmap = Bitmap.createBitmap(bitmap, 0, Math.max(diff, 0), side, side);
            }
            // The input is already square here, so the mask's own centring crop starts at offset 0
            // and only the circle is applied.
            bitmap = getCircleMaskedBitmap(bitmap);
            // With 350 x 350 and padding 16, the circle is scaled to 350 - 32 = 318 px and drawn
            // at (16, 16), leaving a transparent margin for the frame.
            bitmap = placeCircleCentered(bitmap, 350, 350, 16);
            // The frame is stretched over the whole 350 x 350 bitmap and drawn above the circle.
            bitmap = addFrameToAvatar(bitmap, R.drawable.ic_avatar_flag_frame);

            // The in-memory AvatarInfo gets the new image even during a game load; saving, the
            // toolbar refresh and reopening the dialog happen only when no load is in process.
            AvatarInfo avatarInfo = ModelController.getAvatarInfo();
            avatarInfo.setImage(bitmap);

            // The file path is stored only when writing the bitmap produced a file.
            File bitmapFile = DisplayMetricsHelper.bitmapToFile(getApplicationContext(), bitmap);
            if (bitmapFile != null) {
                avatarInfo.setPathToImage(bitmapFile.getPath());
            }

            // Returning here also skips the dialog reopening at the end of the method.
            if (ModelController.isProcessLoadGame()) {
                return;
            }
            ModelController.saveAvatarInfo(avatarInfo);

            updateAvatar();

            DBSave.execute();
        } catch (Exception e) {
            KievanLog.error("createRxImagePickerBitmap(): " + e.getMessage());
            e.printStackTrace();
        }

        // Constants.isGaleryFromChat decides whether the picker was opened from the chat
        // authorization dialog or from the avatar dialog, and that dialog is reopened.
        if (!Constants.isGaleryFromChat) {
            GameEngineController.onEvent(new AvatarDialog(), null);
        } else {
            GameEngineController.onEvent(new ChatAuthorizationDialog(), null);
        }
    }

    /**
     * With no snapshots client the callback, if given, gets onLoadFailure at once and
     * SaveGameManager is not called.
     */
    public static void load(SnapshotsClient snapshotsClient, SnapshotMetadata snapshotMetadata, SaveGameManager.OnLoadResult callback) {
        if (snapshotsClient == null) {
            if (callback != null) {
                callback.onLoadFailure();
            }
            return;
        }
        SaveGameManager.load(snapshotsClient, snapshotMetadata, callback);
    }

    /**
     * Draws the bitmap as a square of side min(targetWidth, targetHeight) - 2 * padding centred on
     * a transparent canvas; for 350, 350, 16 that is 318 px at (16, 16).
     */
    public static Bitmap placeCircleCentered(Bitmap bitmap, int targetWidth, int targetHeight, int padding) {
        if (bitmap == null) return null;

        Bitmap result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // The maximum diameter of the circle with a margin
        int availableSize = Math.min(targetWidth, targetHeight) - 2 * padding;
        // When padding leaves no room, e.g. 20 x 20 with padding 16 gives -12, the full smaller
        // side is used and the padding is dropped.
        if (availableSize <= 0) availableSize = Math.min(targetWidth, targetHeight);

        // If the sizes do not match, then we compress
        Bitmap scaledBitmap;
        // Only the width is compared, and any resize produces an availableSize square, so a
        // non-square input is stretched to a square.
        if (bitmap.getWidth() != availableSize) {
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, availableSize, availableSize, true);
        } else {
            scaledBitmap = bitmap;
        }

        // We put it in the center
        float left = (targetWidth - availableSize) / 2f;
        float top = (targetHeight - availableSize) / 2f;

        canvas.drawBitmap(scaledBitmap, left, top, paint);
        return result;
    }

    /**
     * Returns a new square bitmap whose side is the smaller source side, containing the centred
     * part of the source inside a circle; pixels outside the circle stay transparent because the
     * output starts empty in ARGB_8888.
     */
    public static Bitmap getCircleMaskedBitmap(Bitmap source) {
        if (source == null) return null;

        // For 300 x 200, diameter = 200, left = 50 and top = 0, so the crop takes x 50..250.
        int diameter = Math.min(source.getWidth(), source.getHeight());
        int left = (source.getWidth() - diameter) / 2;
        int top = (source.getHeight() - diameter) / 2;

        // Cut into square
        Bitmap squared = Bitmap.createBitmap(source, Math.max(0, left), Math.max(0, top), diameter, diameter);

        // Applying mask
        Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // Using Shader for cropping
        BitmapShader shader = new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);

        return output;
    }

    /**
     * Scales the circle to the smaller container side and centres it; unlike the padded overload,
     * it adds no margin and draws with no Paint.
     */
    public static Bitmap placeCircleCentered(Bitmap mainBitmap, int mainWidth, int mainHeight) {
        if (mainBitmap == null) return null;

        Bitmap container = Bitmap.createBitmap(mainWidth, mainHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(container);

        // scale the circle to the smaller side and place it in the center of the container
        int size = Math.min(mainWidth, mainHeight);
        Bitmap scaledBitmap;
        if (mainBitmap.getWidth() != size) {
            scaledBitmap = Bitmap.createScaledBitmap(mainBitmap, size, size, true);
        } else {
            scaledBitmap = mainBitmap;
        }
        // For a 400 x 300 container, size = 300 and the circle is drawn at (50, 0).
        canvas.drawBitmap(scaledBitmap, (mainWidth - size) / 2f, (mainHeight - size) / 2f, null);

        return container;
    }

    /**
     * Returns the decoded image rotated upright, or a null bitmap when decoding fails; the
     * MediaStore orientation column is read first and, on Android 10 and later, an EXIF rotation
     * of 90 or 270 replaces it.
     */
    private static Bitmap getCorrectlyOrientedImage(Context context, Uri photoUri) throws IOException {
        InputStream input = context.getContentResolver().openInputStream(photoUri);

        BitmapFactory.Options dbo = new BitmapFactory.Options();
        dbo.inJustDecodeBounds = true;
        // This pass only reads the image header into dbo; no pixels are decoded.
        BitmapFactory.decodeStream(input, null, dbo);
        input.close();
        // -1 means the MediaStore has no orientation for this uri, and such a value leads to no
        // rotation below.
        int orientation = getOrientation(context, photoUri);

        // On Android 10 and later only the EXIF values ROTATE_90 and ROTATE_270 are mapped to
        // degrees; any other EXIF value keeps the MediaStore result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (getImageOrientation(photoUri) == ExifInterface.ORIENTATION_ROTATE_90) {
                orientation = 90;
            } else if (getImageOrientation(photoUri) == ExifInterface.ORIENTATION_ROTATE_270) {
                orientation = 270;
            }
        }

        Bitmap srcBitmap;
        // The stream is opened again because the first one was consumed and closed by the header
        // pass.
        input = context.getContentResolver().openInputStream(photoUri);
        srcBitmap = BitmapFactory.decodeStream(input);
        input.close();

        // Only a positive angle rotates; 0 and -1 keep the decoded bitmap.
        if (orientation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);

            // With filtering on, a rotation by 90 or 270 swaps the sides, so a 3000 x 4000 decode
            // becomes 4000 x 3000.
            srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
        }

        return srcBitmap;
    }

    /**
     * Returns the raw EXIF orientation constant, not degrees; it is 0 when the stream cannot be
     * opened or reading fails, and ORIENTATION_UNDEFINED when the tag is missing.
     */
    private static int getImageOrientation(Uri photoUri) {
        int orientation = 0;
        // The uri is opened through the engine's context rather than a context passed in, so the
        // engine context must be set before this runs.
        try (InputStream inputStream = GameEngineController.getContext().getContentResolver().openInputStream(photoUri)) {
            if (inputStream != null) {
                ExifInterface ei = new ExifInterface(inputStream);
                orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            }
        } catch (IOException e) {
            KievanLog.error("getImageOrientation(): " + e.getMessage());
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * Returns the ORIENTATION column in degrees when the query yields exactly one row, otherwise
     * -1.
     */
    private static int getOrientation(Context context, Uri photoUri) {
        /* it is possible that the orientation parameter has no setting,
         * so there is no orientation in the db.
         * in this case the cursor will not have exactly one row
         */
        Cursor cursor = context.getContentResolver().query(photoUri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

        try {
            if (cursor != null && cursor.getCount() == 1) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // if there is no orientation, we return -1
        return -1;
    }

    /**
     * Returns a new bitmap of the avatar's size with the avatar drawn at the origin and the frame
     * drawable stretched over it; a null avatar returns null, a missing frame leaves only the
     * avatar.
     */
    public static Bitmap addFrameToAvatar(Bitmap avatar, int frameResId) {
        if (avatar == null) return null;

        int width = avatar.getWidth();
        int height = avatar.getHeight();

        // Create the result (the size of the source image)
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // Draw original avatar
        canvas.drawBitmap(avatar, 0, 0, paint);

        // Get frame
        Drawable frame = GameEngineController.getDrawable(frameResId);

        if (frame != null) {
            frame = frame.mutate(); // safe resource
            frame.setBounds(0, 0, width, height); // stretch to "all"
            frame.draw(canvas); // draw on top
        }

        return result;
    }

    /**
     * Runs on the UI thread and is skipped while a restart is in process; it sets the toolbar
     * avatar from AvatarInfo, or the default race avatar when no image is stored, then updates the
     * VIP level and progress.
     */
    public void updateAvatar() {
        runOnUiThread(() -> {
            if (GameEngineController.isRestartInProcess()) {
                return;
            }

            AvatarInfo avatarInfo = ModelController.getAvatarInfo();

            if (avatarInfo.getImage() != null) {
                tbIconAvatar.setImageBitmap(avatarInfo.getImage());
            } else {
                tbIconAvatar.setImageResource(UserAvatarType.getUserAvatar());
            }

            // Example: with animations enabled and the level going from 3 to 4, the icon is not
            // changed here; isVipAnimation becomes true and prevVipLevel becomes 4.
            final int currentValueVip = AvatarController.getLevelAvatar();

            if (isNoVipAnimation) {
                iconVIPLevel.setImageResource(IconFactory.getLvlVipImage(currentValueVip));
            } else {
                if (prevVipLevel != currentValueVip) {
                    isVipAnimation = true;
                }
            }
            prevVipLevel = currentValueVip;

            // The experience bar and its group are shown only below the maximum avatar level.
            if (AvatarController.isNotMaxLevelAvatar()) {
                final int currentProgress = AvatarController.getLevelProgress();
                vipExpProgress.setProgress(currentProgress);
                vipExpProgress.setVisibility(View.VISIBLE);
                vipProgressBarGroup.setVisibility(View.VISIBLE);
            } else {
                vipExpProgress.setVisibility(View.GONE);
                vipProgressBarGroup.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Nothing in this class sets isNoVipAnimation back to true.
     */
    public void vipAnimationWillBeCalled() {
        isNoVipAnimation = false;
    }

    @Override
    public void updateAvatarInfo() {
        updateAvatar();
    }

    protected void stopPlayButtonAnimation() {
        //empty method, used for other classes
    }

    /**
     * Both restart flags stay set until SaveGameManagerOnLoadResult clears them on success or
     * failure.
     */
    private void loadSnapshot(Intent intent) {
        closeMissionsAnimation();

        GameEngineController.setRestartInProcess(true);
        GameEngineController.setCloudRestartInProcess(true);
        disableClicks(); // block any interaction with toolbars to avoid partial changes
        GameEngineController.onEvent(new LoadingMapDialog(), null);

        load(PlayGames.getSnapshotsClient(this), intent.getParcelableExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA), new SaveGameManagerOnLoadResult());
    }

    /**
     * Sends four scores when the user is signed in: daily income, army strength, a production
     * value and population; without a leaderboard client the user is signed out and asked to sign
     * in again.
     */
    public void submitHighScore() {
        KievanLog.google("Base Activity -> submitHighScore() -> started...");

        if (authController == null) {
            return;
        }

        if (!authController.checkIfSignedIn()) {
            KievanLog.google("Base Activity -> submitHighScore() -> submission denied, " + "user currently is not signed-in. To submit score user must sign-in first");
            return;
        }

        // The income is taken as a double and capped at Long.MAX_VALUE before it becomes a long
        // score.
        double incomePerDay = PlayerCountry.getIncomePerDay().doubleValue();

        long scoreValue;
        if (incomePerDay <= Long.MAX_VALUE) {
            scoreValue = (long) incomePerDay;
        } else {
            scoreValue = Long.MAX_VALUE;
        }

        KievanLog.google("Base Activity -> submitHighScore() -> High Score is " + scoreValue);

        LeaderboardsClient leaderboardsClient = authController.getLeaderboardsClient();
        if (leaderboardsClient != null) {
            leaderboardsClient.submitScoreImmediate(getString(R.string.leaderboards_income_id), scoreValue);

            final long fleetPower = ModelController.getPlayer().getAllUnit().getStrength(true).longValue();
            leaderboardsClient.submitScoreImmediate(getString(R.string.leaderboards_army_id), fleetPower);

            Building building = ModelController.getPlayer().getBuilding();

            // Production sums, for each equipment type, sell price times creation bonus, then for
            // each fossil building, count times daily output times the product's sell price; the
            // running sum is cut to a long after each building.
            long productScore = 0;
            for (MilitaryEquipmentType militaryEquipmentType : MilitaryEquipmentType.values()) {
                productScore += TradeRatesFactory.getSellPriceForType(militaryEquipmentType.toString(), false).multiply(MilitaryEquipmentController.getCreateBonus(militaryEquipmentType)).longValue();
            }

            for (BuildingType buildingType : BuildingType.fossilBuild) {
                productScore = (long) (productScore + building.getBuilding(buildingType).doubleValue() * BuildingFactory.costBuild(buildingType).getPerDay() * TradeRatesFactory.getSellPriceForType(FossilBuildingType.isProduce(buildingType).name(), false).doubleValue());
            }

            // The production sum is divided by 100 rounding up, so 12345 is sent as 124.
            leaderboardsClient.submitScoreImmediate(getString(R.string.leaderboards_production_id), new BigDecimal(productScore).divide(new BigDecimal(100), 0, RoundingMode.UP).longValue());

            leaderboardsClient.submitScoreImmediate(getString(R.string.leaderboards_population_id), PlayerCountry.getPopulation().longValue());
        } else {
            authController.signOut();
            AuthController.signInDialog(R.string.tip_log_in_to_google_to_view_rating);
        }
    }

    /**
     * Guarded by isFinishing so a finishing activity does not start the 3D map again.
     */
    public void open3DMap() {
        KievanLog.main("BaseActivity -> open3DMap() " + KievanLog.getJumpMethod());

        if (!isFinishing()) {
            Intent intent = new Intent(this, Map3DActivity.class);
            // NO_HISTORY keeps Map3DActivity out of the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            GameEngineController.onEvent(new LoadingMapDialog(), new BundleUtil().bool(true).get());

            UpdatesListener.update(RestartLoadingListener.class, RandomHelper.randomBetween(3, 8));

            cancelSlowRenderTimer();

            // The activity unregisters from UpdatesListener before starting the new activity and
            // finishing itself, so updates are no longer dispatched to it.
            UpdatesListener.remove(this);
            startActivity(intent);
            this.finish();

            UpdatesListener.mapFragmentForDeepLink = null;
        }
    }

    /**
     * Empty hook called by open3DMap before it leaves this activity.
     */
    protected void cancelSlowRenderTimer() {
    }

    /**
     * Tries Google sign-in at most once per instance and, because of the GoogleSignInTried flag,
     * at most once overall; the flag is saved even when no network was available, so no later
     * attempt follows.
     */
    public void tutorialClosed() {
        if (!googlePlaySignTutorial) {
            googlePlaySignTutorial = true;

            // we call log in to the google, only if we have not already tried to do this
            if (authController == null || authController.checkIfSignedIn() || Shared.getBoolean("GoogleSignInTried")) {
                return;
            }
            KievanLog.google("Base Activity -> tutorialClosed() -> authController.onStart()");

            if (GameEngineController.isNetworkAvailable()) {
                OnOneClickListener.globalDelayedReset(1500);
                authController.onStart();
            }

            Shared.putBoolean("GoogleSignInTried", true);
        }
    }

    /**
     * Switches to the research screen for the given research type; the state is checked twice,
     * before stopping the calendar and again on the UI thread, because a save or an invasion can
     * appear in between.
     */
    public void openBigResearch(BigResearchGdxType type, BigResearchType missionType) {
        OnOneClickListener.globalDelayedReset(250);
        // An early return here leaves the calendar running; stopGame is only called once this
        // check passes.
        if (savedInstanceStateDone || !ModelController.getInvasionCount().isEmpty()) {
            return;
        }
        UpdatesListener.closeAllDialogs();
        CalendarController.stopGame();
        SoundEffectsUtils.clickPlayer();

        // The renderer reads the requested research type and mission type from these static fields
        // after the screen switch.
        GdxMapRender.bigResearchGdxType = type;
        GdxMapRender.missionType = missionType;

        runOnUiThread(() -> {
            if (!GdxMapRender.loadGdxResearch && GameEngineController.isGooglePlayGamesOnPC()) {
                loadingSplashBackground.setVisibility(View.VISIBLE);
            }

            // If the state changed before the UI task ran, the calendar stopped just before is
            // resumed and no switch happens.
            if (savedInstanceStateDone || !ModelController.getInvasionCount().isEmpty()) {
                CalendarController.resumeGame();
                return;
            }

            // Stored so researchBack knows whether to return to the map or to space.
            GdxMapRender.screenBeforeResearch = GdxMapRender.screenMap;
            GdxMapRender.setScreenMap(ScreenMap.RESEARCH);
            showResearchBackButton();

            tbInterface.setVisibility(View.GONE);
            updateWarWarning();
            tbInterfaceMessage.setVisibility(View.GONE);
            // The loading dialog with random progress is shown only while the research renderer
            // has not finished its first load.
            if (!GdxMapRender.loadGdxResearch) {
                int delay = 1;
                GameEngineController.onEvent(new LoadingMapDialog(), new BundleUtil().position(delay).type("randomProgress").get());
            }
        });
    }

    /**
     * Hides the PC loading splash 100 ms later on the main thread; the null check covers layouts
     * where the splash was never bound.
     */
    public void hideLoadingSplash() {
        TimerController.postMainDelayed(() -> {
            if (loadingSplashBackground != null) {
                loadingSplashBackground.setVisibility(View.GONE);
            }
        }, 100);
    }

    public void showResearchBackButton() {
        runOnUiThread(() -> {
            researchBackToMap.setVisibility(View.VISIBLE);

            int screenWidth = DisplayMetricsHelper.getScreenWidth();
            // The back button is moved down by 16 % of the screen width, e.g. 384 px on a 2400 px
            // wide screen.
            double topMargin = screenWidth * 0.16;
            researchBackToMap.setTranslationY((int) topMargin);
        });
    }

    /**
     * Adds a new, empty ImageView with a generated id to the animation frame and returns it; the
     * caller removes it again with deleteCloneView.
     */
    public ImageView getAnimationFrame() {
        ViewGroup animationFrame = findViewById(R.id.animationFrame);
        View customView = findViewById(android.R.id.content);
        ImageView imageView = new ImageView(customView.getContext());
        imageView.setId(View.generateViewId());
        animationFrame.addView(imageView);
        return imageView;
    }

    public void deleteCloneView(ImageView imageView) {
        ViewGroup animationFrame = findViewById(R.id.animationFrame);
        animationFrame.removeView(imageView);
    }

    /**
     * Affects only clones created afterwards, through getImageSize.
     */
    public void setAnimationImageSizeWrapContent(boolean isWrapContent) {
        this.isWrapContent = isWrapContent;
    }

    /**
     * Reads the start location on the UI thread, then animates with scale going from 1 to 0.8.
     */
    public void showAnimation(ImageView imageView, ImageView endView, int duration) {
        if (imageView == null) {
            return;
        }
        runOnUiThread(() -> {
            int[] startLocation = new int[2];
            imageView.getLocationInWindow(startLocation);
            showAnimation(startLocation, imageView, endView, duration, 1, 1, 0.8f, 0.8f);
        });
    }

    /**
     * Variant whose clones get a fixed size of size dp and keep their scale.
     */
    public void showAnimation(ImageView imageView, ImageView endView, int duration, int size) {
        if (imageView == null) {
            return;
        }
        runOnUiThread(() -> {
            int[] startLocation = new int[2];
            imageView.getLocationInWindow(startLocation);
            showAnimation(startLocation, imageView, endView, duration, size);
        });
    }

    /**
     * Unlike the other view-based overloads, the start location is read on the calling thread
     * before the work moves to the UI thread.
     */
    public void showAnimation(ImageView imageView, ImageView endView, int duration, float startScaleX, float startScaleY, float endScaleX, float endScaleY) {
        if (imageView == null) {
            return;
        }
        int[] startLocation = new int[2];
        imageView.getLocationInWindow(startLocation);
        runOnUiThread(() -> {
            showAnimation(startLocation, imageView, endView, duration, startScaleX, startScaleY, endScaleX, endScaleY);
        });
    }

    public void showAnimation(int[] startLocation, ImageView imageView, ImageView endView, int duration) {
        showAnimation(startLocation, imageView, endView, duration, 1, 1, 0.8f, 0.8f);
    }

    /**
     * Sends a row of clones of the image from startLocation to endView, each starting later and
     * flying for a shorter time so all arrive at about the same moment, then removes them one by
     * one.
     */
    public void showAnimation(int[] startLocation, ImageView imageView, ImageView endView, int duration, float startScaleX, float startScaleY, float endScaleX, float endScaleY) {
        ImageView copyImageView;
        if (startLocation == null || imageView == null) {
            return;
        } else if (imageView.getDrawable() == null) {
            return;
        }

        // The sound is re-enabled 400 ms later by resetting musicPlay.
        if (musicPlay) {// The sound is played once
            SoundEffectsUtils.resourceAnimation();
            musicPlay = false;
            TimerController.postDelayed(() -> {
                musicPlay = true;
            }, 400);
        }

        int xStartAnimation = startLocation[0];
        int yStartAnimation = startLocation[1];

        int[] endLocationCopy = new int[2];
        endView.getLocationInWindow(endLocationCopy);

        int xEndAnimation = endLocationCopy[0];
        int yEndAnimation = endLocationCopy[1];

        int xStartSpace;
        // The clone count comes from the vertical distance in icon heights: from y 1500 to y 100
        // with 100 px icons it is 14, reduced to 11; any result up to 9, including a negative one
        // when the target is lower, becomes 6.
        int count = (yStartAnimation - yEndAnimation) / imageView.getDrawable().getIntrinsicHeight();

        if (count > 9) {
            count -= 3; // simple hack to change the distance of the resource icons
        } else {
            count = 6;
        }
        final int finalCount = count;

        // Each clone's landing point is offset by one step per index: from x 200 to x 800 with 6
        // clones the step is 100, negated to -100 because the target is to the right.
        xStartSpace = Math.abs(xEndAnimation - xStartAnimation) / count;
        int yImageStartSpace = Math.abs(yEndAnimation - yStartAnimation) / count;

        if (xEndAnimation > xStartAnimation) {
            xStartSpace *= -1;
        }

        // getCloneView returns null when the layout has no animation frame, so the list can end up
        // shorter than count or empty.
        ArrayList<ImageView> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            copyImageView = getCloneView();
            if (copyImageView != null) {
                copyImageView.setImageDrawable(imageView.getDrawable());
                copyImageView.setScaleX(startScaleX);
                copyImageView.setScaleY(startScaleY);
                list.add(copyImageView);
            }
        }

        if (list.size() == 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            int finalXStartSpace = xStartSpace;
            int finalYStartSpace = yImageStartSpace;
            int finalI = i;
            int finalXStartAnimation = xStartAnimation;
            int finalYStartAnimation = yStartAnimation;
            // With duration 600 and 6 clones, clone 2 starts at 200 ms and flies for 400 ms, so it
            // arrives at 600 ms like the others.
            TimerController.postMainDelayed(() -> {
                list.get(finalI).setX(finalXStartAnimation);
                list.get(finalI).setY(finalYStartAnimation);
                list.get(finalI).setVisibility(View.VISIBLE);

                list.get(finalI).animate().scaleX(endScaleX).scaleY(endScaleY).translationX(xEndAnimation + finalXStartSpace * finalI).translationY(yEndAnimation + finalYStartSpace * finalI).setDuration(duration - finalI * duration / finalCount);

            }, i * duration / count);
        }

        // Cleanup starts after the later of list size times duration / count and duration; for 6
        // clones and 600 ms that is 600 ms.
        int cleanupDelay = Math.max(list.size() * (duration / count), duration);
        TimerController.postDelayed(() -> {
            int[] i = {0};
            // Posts one removal per clone, each at a further step of duration / count; every
            // removal takes whatever clone is last in the list when it runs.
            while (i[0] < list.size()) {
                TimerController.postMainDelayed(() -> {
                    if ((list.size() - 1) >= 0) {
                        deleteCloneView(list.get(list.size() - 1));
                        list.remove(list.size() - 1);
                    }
                    i[0]--;
                }, i[0] * duration / finalCount);
                i[0]++;
            }

        }, cleanupDelay);
    }

    /**
     * Same flight as the scaling variant, but each clone's layout size is set to size dp and no
     * scale animation is applied.
     */
    public void showAnimation(int[] startLocation, ImageView imageView, ImageView imageViewEnd, int duration, int size) {
        if (startLocation == null || imageView == null) {
            return;
        } else if (imageView.getDrawable() == null) {
            return;
        }
        if (musicPlay) { // The sound is played once
            SoundEffectsUtils.resourceAnimation();
            musicPlay = false;
            TimerController.postDelayed(() -> {
                musicPlay = true;
            }, 400);
        }

        int xStartAnimation = startLocation[0];
        int yStartAnimation = startLocation[1];

        int[] endLocationCopy = new int[2];
        imageViewEnd.getLocationInWindow(endLocationCopy);

        int xEndAnimation = endLocationCopy[0];
        int yEndAnimation = endLocationCopy[1];

        int xStartSpace;
        // Same clone count rule as the other variant: more than 9 icon heights of vertical
        // distance gives that number minus 3, anything else gives 6.
        int count = (yStartAnimation - yEndAnimation) / imageView.getDrawable().getIntrinsicHeight();
        if (count > 9) {
            count -= 3; // simple hack to change the distance of the resource icons
        } else {
            count = 6;
        }
        final int finalCount = count;
        xStartSpace = Math.abs(xEndAnimation - xStartAnimation) / count;
        int yImageStartSpace = Math.abs(yEndAnimation - yStartAnimation) / count;

        if (xEndAnimation > xStartAnimation) {
            xStartSpace *= -1;
        }

        ArrayList<ImageView> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ImageView imageGifts = getCloneView();
            if (imageGifts != null) {
                imageGifts.setImageDrawable(imageView.getDrawable());
                // getCloneView always sets layout params before returning, so they can be changed
                // in place here.
                imageGifts.getLayoutParams().width = GameEngineController.getDp(size);
                imageGifts.getLayoutParams().height = GameEngineController.getDp(size);
                list.add(imageGifts);
            }
        }

        if (list.isEmpty()) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            int finalXStartSpace = xStartSpace;
            int finalYStartSpace = yImageStartSpace;
            int finalI = i;
            int finalXStartAnimation = xStartAnimation;
            int finalYStartAnimation = yStartAnimation;
            TimerController.postMainDelayed(() -> {
                list.get(finalI).setX(finalXStartAnimation);
                list.get(finalI).setY(finalYStartAnimation);
                list.get(finalI).setVisibility(View.VISIBLE);

                list.get(finalI).animate().translationX(xEndAnimation + finalXStartSpace * finalI).translationY(yEndAnimation + finalYStartSpace * finalI).setDuration(duration - finalI * duration / finalCount);

            }, i * duration / count);
        }

        // Cleanup timing matches the other variant: removals start after the longer of the
        // staggered total and the duration.
        int cleanupDelay = Math.max(list.size() * (duration / count), duration);
        TimerController.postDelayed(() -> {
            final int[] i = {0};
            while (i[0] < list.size()) {
                TimerController.postMainDelayed(() -> {
                    if ((list.size() - 1) >= 0) {
                        deleteCloneView(list.get(list.size() - 1));
                        list.remove(list.size() - 1);
                    }
                    i[0]--;
                }, i[0] * duration / finalCount);
                i[0]++;
            }
        }, cleanupDelay);

    }

    /**
     * Creates a hidden ImageView in the animation frame with a default gold image that the caller
     * replaces; it stays GONE until its start delay makes it visible.
     */
    private ImageView getCloneView() {
        final ViewGroup animationFrame = findViewById(R.id.animationFrame);
        if (animationFrame == null) {
            return null;
        }
        View customView = findViewById(android.R.id.content);
        ImageView imageView = new ImageView(customView.getContext());
        imageView.setImageResource(R.drawable.ic_resources_gold);
        imageView.setId(View.generateViewId());
        imageView.setVisibility(View.GONE);

        int size = getImageSize();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(size, size);
        imageView.setLayoutParams(lp);

        animationFrame.addView(imageView);
        return imageView;
    }

    /**
     * WRAP_CONTENT follows the drawable's own size; the alternative is a fixed 20 dp square.
     */
    private int getImageSize() {
        if (isWrapContent) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            return GameEngineController.getDp(20);
        }
    }

    @Override
    public void startAnimationSuccessMission() {
        // The confirm object holds the three views through weak references, so the queued timer
        // does not keep them from being garbage collected.
        ConfirmPositive confirmPositive = new AnimationSuccessMissionConfirmPositive(animateContainer, circleBlue, circleGreen);
        TimerController.startTimerAnimationSuccessMission(StorageListener.put(confirmPositive));
    }

    @Override
    public void closeMissionsAnimation() {
        // The timer is cancelled before the circles are hidden, so a pending tick cannot show them
        // again afterwards.
        TimerController.cancelShowAnimateSuccessMission();
        circleGreen.setVisibility(View.INVISIBLE);
        circleBlue.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the toolbar view a flying resource should land on: gold goes to the gold icon,
     * crystal to the gems icon, mission experience to null, and every other resource to the
     * resources toggle button.
     */
    public ImageView getFinishImage(String resource) {
        if (resource.equals(FossilBuildingType.GOLD.name())) {
            return iconGold;
        }
        if (resource.equals(FossilBuildingType.CRISTAL.name())) {
            return iconGems;
        }
        if (resource.equals(IndustryType.EXPERIENCE_MISSION.name())) {
            return null;
        }
        return tbResources;
    }

    /**
     * This and the other tutorial helpers below delegate to tutorialViews, which exists only after
     * the MapActivity branch of setContentView has run.
     */
    public void setHintTextAndPosition(String textHint, Position position) {
        tutorialViews.setHintTextAndPosition(textHint, position);
    }

    public void showCloseButton() {
        tutorialViews.showCloseButton();
    }

    public OpenSansTextView getNextButton() {
        return tutorialViews.getNextButton();
    }

    public void showBaseTutorial() {
        baseTutorial.setVisibility(View.VISIBLE);
    }

    public void hideBaseTutorial() {
        baseTutorial.setVisibility(View.GONE);
    }

    public OpenSansTextView getCloseButton() {
        return tutorialViews.getCloseButton();
    }

    @Override
    protected void onStart() {
        KievanLog.main("BaseActivity -> onStart() <- " + getClass().getSimpleName());
        // Incremented before super.onStart so the counter already includes this activity when an
        // onStop of the previous activity follows.
        startedActivityCount++;
        super.onStart();

        LocaleManager.fixContextLocale(this);

        // Paired with UpdatesListener.remove(this) in onStop, so updates reach this activity only
        // while it is started.
        UpdatesListener.add(this);

        if (banditTypeForNotification != null) {
            // The pending bandit warning is shown again only outside MapActivity and only if the
            // layout has no notificationContainer.
            if (findViewById(R.id.notificationContainer) == null && !(this instanceof MapActivity)) {
                configureBanditsToolbar();
            }
        }

        if (this instanceof MapActivity) {
            UpdatesListener.add(toolbarMessageAdapter);
            updateResourcesToolbar();

            // On screens with density below 2 the power label's bottom margin is set to 1 dp.
            if (DisplayMetricsHelper.getScreenDensity() < 2) {
                ConstraintLayout.LayoutParams resourcesParams = (ConstraintLayout.LayoutParams) layoutTextPlayerPower.getLayoutParams();
                resourcesParams.bottomMargin = GameEngineController.getDp(1);
            }
        }

        // block clicks for a short time after the activity starts
        if (blockingLayer != null && blockingLayer.getVisibility() != View.VISIBLE) {
            blockingLayer.setVisibility(View.VISIBLE);
            TimerController.postMainDelayed(() -> {
                if (blockingLayer != null) {
                    blockingLayer.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    @Override
    protected void onDestroy() {
        KievanLog.main("BaseActivity -> onDestroy() <- " + getClass().getSimpleName());

        // Since onPause sets paused to true, this stop only happens if the map activity is
        // destroyed without having been paused first.
        if (this instanceof MapActivity && !CalendarController.isNoTapPeriod() && !isPaused()) {
            CalendarController.stopGame();
        }
        // Runs on every BaseActivity destroy, not only for the map activity.
        DiplomacyController.serviceDiplomacy.shutdown();
        soundPool.release();
        super.onDestroy();
    }

    /**
     * Replaces this activity with a new MapActivity after clearing UpdatesListener's game state
     * and the billing connection.
     */
    public void startMapActivity() {
        KievanLog.main("BaseActivity -> startMapActivity() " + KievanLog.getJumpMethod());
        Intent intent = new Intent(this, MapActivity.class);
        UpdatesListener.allClearGame();
        deleteBilling();
        startActivity(intent);
        finish();
    }

    /**
     * Restores whichever single toolbar was selected last, based on the side checked button;
     * nothing changes during a restart or while both toolbars are shown.
     */
    public void updateResourcesToolbar() {
        if (GameEngineController.isRestartInProcess()) {
            return;
        }
        if (GameEngineController.isAllToolBarIsVisible()) {
            return;
        }
        if (CalendarController.getSideCheckedButton() == R.id.tbResources) {
            toggleAddToolbar();
        } else {
            toggleMainToolbar();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set here as well as in onSaveInstanceState, so the flag is already true between onPause
        // and the state save.
        savedInstanceStateDone = true;
        paused = true;
        KievanLog.main("BaseActivity -> onPause() <- " + getClass().getSimpleName());

        // Only the map activity stops the game calendar when it is paused.
        if (this instanceof MapActivity) {
            CalendarController.stopGame();
        }

        Shared.putBoolean("TrimMemoryCriticalChange", false);

        // The dots timer is rebuilt in onResume, because a cancelled Timer cannot be scheduled
        // again.
        timerDots.cancel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        KievanLog.main("BaseActivity -> onStop() <- " + getClass().getSimpleName());
        // Decremented before tutorialBackgroundRestartWindow, which acts only when the counter
        // reaches 0.
        startedActivityCount--;

        UpdatesListener.remove(toolbarMessageAdapter);
        try {
            // That method can end the process; any exception it throws is logged so the rest of
            // onStop still runs.
            tutorialBackgroundRestartWindow();
        } catch (Exception e) {
            KievanLog.error("BaseActivity.onStop(): " + e.getMessage());
            e.printStackTrace();
        }

        UpdatesListener.remove(this);

        PremiumOfflineController.saveTime();

        // Fragments are removed with commitAllowingStateLoss because state is already saved at
        // this point, where a plain commit would throw IllegalStateException.
        if (isDestroyAndClearActivity()) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Switches the game speed by clicking a speed button from code on the UI thread; acceleration
     * needs a purchase, a subscription or a trial, so an unpurchased tbAcceleration request, like
     * any other id, falls through to pause.
     */
    public void updateGameSpeed(final int id) {
        runOnUiThread(() -> {
            // Each listener is reset before its button is clicked programmatically, so the
            // one-click listener accepts the call.
            if (id == R.id.tbAcceleration && (ModelController.getPurchases().getAccelerationOrSubscription() || ABTestingController.isTrialAcceleration())) {
                if (acceleratedListener != null) {
                    acceleratedListener.reset();
                }
                SoundEffectsUtils.disableOneClickSound(loading);
                OnOneClickListener.systemCallOnClick(acceleratedButton);
            } else if (id == R.id.tbPlay) {
                if (normalListener != null) {
                    normalListener.reset();
                }
                SoundEffectsUtils.disableOneClickSound(loading);
                OnOneClickListener.systemCallOnClick(normalButton);
            } else if (!firstAnimationPlay) {
                if (pauseListener != null) {
                    pauseListener.reset();
                }
                SoundEffectsUtils.disableOneClickSound(loading);
                OnOneClickListener.systemCallOnClick(pauseButton);
            }
        });
    }

    @Override
    public void onDayChanged(Date date) {
        // Only the map activity reacts; the order runs population, gold, gems, date, rating and
        // news first, then the resource toolbar and army power on the UI thread, then research,
        // messages, buttons and the bottom progress bar.
        if (this instanceof MapActivity) {
            UpdatesListener.update(PopulationUpdated.class);
            playerBudgetUpdated();
            updateGemsUI();
            updateCalendarView(CalendarController.getCurrentDateString());
            updateRatingUI();
            updateNewsUI();

            runOnUiThread(() -> {
                updateSelectedAdditionalToolbar();

                // The resource selection list is refreshed only while it is open and an adapter
                // exists.
                if (resourceListViewBg.getVisibility() == View.VISIBLE && toolbarResourcesAdapter != null) {
                    toolbarResourcesAdapter.updateList();
                }
                updateMilitaryPower();
            });

            updateResearchUI();
            updateIconMessages();

            updateButtons();

            updateProgressbar();
        }
    }

    /**
     * Posts to the UI thread through GameEngineController, so it can be called from any thread.
     */
    public void updateProgressbar() {
        GameEngineController.runOnUiThread(() -> {
            bottomMenuView.updateProgressbar();
        });
    }

    /**
     * Touches the view directly, so callers must already be on the UI thread, as the call in
     * onDayChanged is.
     */
    public void updateMilitaryPower() {
        tbTextPlayerPower.setText(NumberHelp.getKmg(ModelController.getPlayer().getAllUnit().getStrength(true)));
    }

    /**
     * Marks exactly one of the three speed buttons as selected; during the no-tap period pause is
     * always shown, and an unknown id leaves the selection unchanged.
     */
    public void updateSpeedChecked(int id) {
        if (pauseButton == null) {
            return;
        }

        if (CalendarController.isNoTapPeriod())
            id = R.id.tbPause;

        switch (id) {
            case R.id.tbPlay:
                pauseButton.setSelected(false);
                normalButton.setSelected(true);
                acceleratedButton.setSelected(false);
                break;
            case R.id.tbAcceleration:
                pauseButton.setSelected(false);
                normalButton.setSelected(false);
                acceleratedButton.setSelected(true);
                break;
            case R.id.tbPause:
                pauseButton.setSelected(true);
                normalButton.setSelected(false);
                acceleratedButton.setSelected(false);
                break;
        }
    }

    /* updates the amount of gold shown in the toolbar */
    public void playerBudgetUpdated() {
        // The gold text is refreshed only when toolbar updates are allowed and the view exists.
        if (isToolbarNotUpdate() || textGold == null) {
            return;
        }

        Spanned spannedText = ToolbarTextUtils.getBudgetTextForToolbar();

        if (TextUtils.equals(textGold.getText(), spannedText)) {// we do not drive the text unnecessarily
            return;
        }
        // Text longer than 15 characters moves the icon in by 20 dp and pads the text end by 20
        // dp; shorter text removes both, and exactly 15 leaves them as they are.
        controlToolbarPaddingAndMargin(spannedText.length(), 15, iconGold, textGold, GameEngineController.getDp(20));
        runOnUiThread(() -> textGold.setText(spannedText));
    }

    /**
     * Uses the crystal count's BigDecimal precision, the number of significant digits, as its
     * length: 123456789 has precision 9, above 8, so icon margin and text padding become 10 dp.
     */
    public void updateGemsUI() {
        if (isToolbarNotUpdate() || textGems == null) {
            return;
        }

        BigDecimal resourcesByType = ModelController.getPlayer().getResourcesByType(FossilBuildingType.CRISTAL);
        controlToolbarPaddingAndMargin(resourcesByType.precision(), 8, iconGems, textGems, GameEngineController.getDp(10));
        // The gems value is written with zero decimals and a trailing space.
        runOnUiThread(() -> textGems.setText(NumberHelp.get(resourcesByType, 0).concat(" ")));
    }

    /**
     * Applies the same threshold to the icon's start margin and the text's end padding, so both
     * change together.
     */
    private void controlToolbarPaddingAndMargin(int numberQuantity, int convertValue, ImageView iconGold2, OpenSansTextView textGold2, int newPaddingEnd) {
        controlToolbarIconMargin(numberQuantity, convertValue, iconGold2, newPaddingEnd);
        controlToolbarTextPadding(numberQuantity, convertValue, textGold2, newPaddingEnd);
    }

    /**
     * The layout params are changed on the calling thread and applied on the UI thread; a length
     * equal to convertValue changes nothing, so the last state stays.
     */
    private void controlToolbarIconMargin(int numberQuantity, int convertValue, ImageView icon, int newPaddingEnd) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) icon.getLayoutParams();
        Runnable runChangeIconMarginEnd = () -> runOnUiThread(() -> icon.setLayoutParams(layoutParams));
        int noMarginEnd = 0;

        if (numberQuantity > convertValue && layoutParams.getMarginStart() != newPaddingEnd) {
            layoutParams.setMarginStart(newPaddingEnd);
            runChangeIconMarginEnd.run();
        } else if (numberQuantity < convertValue && layoutParams.getMarginStart() != noMarginEnd) {
            layoutParams.setMarginStart(noMarginEnd);
            runChangeIconMarginEnd.run();
        }
    }

    /**
     * Only the end padding changes; start, top and bottom padding are kept.
     */
    private void controlToolbarTextPadding(int numberQuantity, int convertValue, OpenSansTextView text, int newPaddingEnd) {
        if (numberQuantity > convertValue && text.getPaddingEnd() != newPaddingEnd) {
            runOnUiThread(() -> text.setPaddingRelative(text.getPaddingStart(), text.getPaddingTop(), newPaddingEnd, text.getPaddingBottom()));
        } else if (numberQuantity < convertValue && text.getPaddingEnd() != 0) {
            runOnUiThread(() -> text.setPaddingRelative(text.getPaddingStart(), text.getPaddingTop(), 0, text.getPaddingBottom()));
        }
    }

    /**
     * Besides the date, it re-syncs the speed buttons with the button checked in
     * CalendarController; nothing happens without a date view or during a restart.
     */
    public void updateCalendarView(String dateText) {
        if (tbDate == null || GameEngineController.isRestartInProcess()) {
            return;
        }

        runOnUiThread(() -> {
            updateSpeedChecked(CalendarController.getCheckedButton());
            tbDate.setText(dateText);
        });
    }

    /* update rating dynamically - make red, for example, less than 10 points */
    public void updateRatingUI() {
        // do not update data if they are not yet loaded
        if (isToolbarNotUpdate() || textRating == null) {
            return;
        }

        // The rating is rounded first, so 10.4 counts as 10 and turns red, 10.5 counts as 11 and
        // turns orange, and 30 or more stays white.
        long rating = Math.round(ModelController.getPlayer().getRating().doubleValue());
        runOnUiThread(() -> {
            textRating.setText(String.valueOf(rating));

            if (rating < 30 && rating > 10) {
                textRating.setTextColor(GameEngineController.getColor(R.color.color_toolbar_orange));
            } else if (rating <= 10) {
                textRating.setTextColor(GameEngineController.getColor(R.color.color_toolbar_red));
            } else {
                textRating.setTextColor(GameEngineController.getColor(R.color.color_white));
            }

            // Keeps the text bold whichever color was chosen.
            textRating.setTypeface(textRating.getTypeface(), Typeface.BOLD);
        });
    }

    /**
     * Shows the stored news title, returning early when the view is missing or already shows it; a
     * protest title is rebuilt with the current financing difference and stored back, and a
     * changed app language clears the news and removes it from NewsController.
     */
    public void updateNewsUI() {
        String newsTitle = Shared.getString("NewsControllerTitle", "");
        if (textNews == null || newsTitle.equals(textNews.getText().toString())) {
            return;
        }
        if (newsTitle.contains(getString(R.string.message_title_protest_across_country))) {
            SpannableStringBuilder diffFinancing = MinistriesController.getDiffFinancing();
            // When the financing difference is empty, the protest news is neither rebuilt nor
            // shown.
            if (!diffFinancing.toString().isEmpty()) {
                String message = getString(R.string.message_title_protest_across_country) + ". " +
                        getString(R.string.message_text_protest_across_country, diffFinancing);
                SpannableString newsString = MinistriesController.setStyleDiffFinancing(message);

                String newTitle = newsString.toString();
                Shared.putString("NewsControllerTitle", newTitle);
                if (!newTitle.equals(textNews.getText().toString())) {
                    runOnUiThread(() -> {
                        textNews.setText(newsString);
                        textNews.setVisibility(View.VISIBLE);
                    });
                    Shared.putString("NewsControllerType", "MANIFESTATIONS_PROTESTS_ACROSS_COUNTRY");
                }
            }
        } else {
            runOnUiThread(() -> {
                textNews.setVisibility(View.VISIBLE);
                textNews.setText(newsTitle);
            });
            Shared.putString("NewsControllerType", "OTHER");
        }

        AppLocale appLocale = LocaleManager.getAppLocale();
        String oldLocale = Shared.getString("NewsControllerLocale", "");

        // The language stored under NewsControllerLocale is compared with the app language, so
        // news written in another language is dropped once and the new language is stored.
        if (!appLocale.language.equals(oldLocale)) {
            runOnUiThread(() -> {
                textNews.setText("");
                textNews.setVisibility(View.INVISIBLE);
            });
            NewsController.removeNewsWithString(newsTitle);
            Shared.putString("NewsControllerLocale", appLocale.language);
        }
        // CJK languages get 13 dp text, all others 12 dp.
        if (appLocale.isCJK()) {
            runOnUiThread(() -> textNews.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameEngineController.getDp(13)));
        } else {
            runOnUiThread(() -> textNews.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameEngineController.getDp(12)));
        }
    }

    /**
     * Shows or hides the bottom menu and, on cube displays while not paused, the side buttons; in
     * the space screen the bottom menu is hidden whatever interfaceState is.
     */
    public void updateTabMap(boolean interfaceState) {
        if (bottomMenuView == null) {
            return;
        }

        if (DisplayMetricsHelper.isCubeDisplay() && !isPaused()) {
            showSideButtons(interfaceState);
        }

        boolean bottomMenuVisible = interfaceState;

        if (GdxMapRender.screenMap == ScreenMap.SPACE) {
            bottomMenuVisible = false;
        }

        bottomMenuView.updatePirate(BanditsController.isActivePiratesAmountNotNull() ? View.VISIBLE : View.GONE);
        bottomMenuView.setVisibility(bottomMenuVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Called through UpdatesListener every 500 ms by the dots timer started in onResume.
     */
    @Override
    public void updateDots() {
        if (bottomMenuView == null) {
            return;
        }
        bottomMenuView.updateDots();
    }

    /**
     * Toggles the left-side buttons together; tbSpace stays hidden in the space screen, and the
     * right column is either laid out again by updateButtons or fully hidden.
     */
    private void showSideButtons(boolean show) {
        // tbMessage is null when the layout has no message button, and then nothing is changed.
        if (tbMessage == null) {
            return;
        }

        messageRecView.setVisibility(show ? View.VISIBLE : View.GONE);
        tbNewspaper.setVisibility(show ? View.VISIBLE : View.GONE);
        tbMessage.setVisibility(show ? View.VISIBLE : View.GONE);
        if (GdxMapRender.screenMap == ScreenMap.SPACE) {
            tbSpace.setVisibility(View.GONE);
        } else {
            tbSpace.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        tbMenu.setVisibility(show ? View.VISIBLE : View.GONE);
        tbShop.setVisibility(show ? View.VISIBLE : View.GONE);
        tbShopAnimation.setVisibility(show ? View.VISIBLE : View.GONE);

        tbMessageEnvelope.setVisibility(show ? View.VISIBLE : View.GONE);

        if (show) {
            updateButtons();
        } else {
            hideRightSideButtons();
        }
    }

    private void hideRightSideButtons() {
        hideMeetingButton();
        hideGiftButton();

        tbAds.setVisibility(View.GONE);
        // An empty list makes updateSaleVisibility hide all three sale views.
        updateSaleVisibility(new ArrayList<>());

        spaceBackToMap.setVisibility(View.GONE);
    }

    public void showSideButtons() {
        isSideButtonsHidden = false;
        showSideButtons(true);
    }

    public void hideSideButtons() {
        isSideButtonsHidden = true;
        showSideButtons(false);
    }

    public void updateIconMessages() {
        updateIconMessages(false);
    }

    /**
     * pair.first is the number of important messages and pair.second whether the warning marker
     * should show; the sound for a new message plays on the UI thread before the views change.
     */
    public void updateIconMessages(boolean addedMessage) {
        Pair<Integer, Boolean> pair = MessagesController.getCountImportantMessages();

        runOnUiThread(() -> {
            if (addedMessage) {
                SoundEffectsUtils.incomingMessage();
            }

            if (tbMessageWarning != null) {
                if (pair.second) {
                    tbMessageWarning.setVisibility(View.VISIBLE);
                } else {
                    tbMessageWarning.setVisibility(View.INVISIBLE);
                }
            }

            if (quantityImportantMessages != null) {
                if (pair.first > 0) {
                    quantityImportantMessages.setVisibility(View.VISIBLE);
                } else {
                    quantityImportantMessages.setVisibility(View.INVISIBLE);
                }
            }

            if (quantityImportantMessages != null) {
                // Counts up to 999 are shown padded with spaces, e.g. " 42 "; larger counts show
                // the infinity string, and 0 hides the badge without clearing its old text.
                if (pair.first > 0 && pair.first <= 999) {
                    quantityImportantMessages.setText(" ".concat(String.valueOf(pair.first)).concat(" "));
                } else if (pair.first > 999) {
                    quantityImportantMessages.setText(R.string.infinity);
                }
            }
        });
    }

    /**
     * Refreshes the resource cells unless only the main toolbar is shown, i.e. when the resource
     * toolbar alone or both toolbars are visible.
     */
    public void updateSelectedAdditionalToolbar() {
        if (GameEngineController.isRestartInProcess()) {
            return;
        }
        if (GameEngineController.isMainToolBarIsVisible() && !GameEngineController.isAllToolBarIsVisible()) {
            return;
        }
        updateAdditionalToolbar();
    }

    public void updateAdditionalToolbar() {
        updateSelectToolbar(1, textResource1, iconResource1);
        updateSelectToolbar(2, textResource2, iconResource2);
        updateSelectToolbar(3, textResource3, iconResource3);
    }

    /**
     * For callers on worker threads; the cells are refreshed on the UI thread.
     */
    public void updateAdditionalToolbarWorkerThread() {
        runOnUiThread(this::updateAdditionalToolbar);
    }

    /**
     * Stores the chosen resource for the selected cell only when it differs; the flip turns the
     * triangle set to 1 when the list opened back to -1, and the list then closes.
     */
    public void recyclerViewClicked(Enum<?> enm) {
        if (enm != UserSettingsController.getResToolbar(selectedCell)) {
            UserSettingsController.setResToolbar(selectedCell, enm);
            updateSelectedAdditionalToolbar();
        }
        if (selectedCell == 1) {
            iconTriangle1.setScaleY(-iconTriangle1.getScaleY());
        } else if (selectedCell == 2) {
            iconTriangle2.setScaleY(-iconTriangle2.getScaleY());
        } else if (selectedCell == 3) {
            iconTriangle3.setScaleY(-iconTriangle3.getScaleY());
        }
        resourceListViewBg.setVisibility(View.GONE);
        SoundEffectsUtils.clickPlayer();
    }

    public void updateSelectToolbar(int selectedCell, OpenSansTextView title, ImageView image) {
        Enum<?> resourceType = UserSettingsController.getResToolbar(selectedCell);
        // The amount is shown in short K/M/G form with no decimals, rounded down.
        title.setText(NumberHelp.getKmg(ModelController.getPlayer().getResourcesByType(resourceType), 0, RoundingMode.DOWN));
        image.setImageResource(IconFactory.getResourceTrade(resourceType.name()));
    }

    /**
     * The war warning hooks follow the toolbar visibility right after it changes.
     */
    public void setInterfaceVisibility(int view) {
        runOnUiThread(() -> {
            tbInterface.setVisibility(view);
            updateWarWarning();
        });
    }

    /* updates the research progress */
    @Override
    public void bigResearchUpdated(final BigResearchType bigResearchId) {
        runOnUiThread(this::updateResearchUI);
    }

    @Override
    public void populationAndPowerChanged() {
        // The population text is built on the calling thread and set on the UI thread; failures in
        // either step are logged, not thrown.
        try {
            SpannableStringBuilder spannedText = ToolbarTextUtils.getPopulationTextForToolbar();
            runOnUiThread(() -> {
                try {
                    textPopulation.setText(spannedText);
                } catch (Exception e) {
                    KievanLog.error("populationAndPowerChanged() textPopulation " + e.getMessage());
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            KievanLog.error("populationAndPowerChanged() " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread and is skipped during a restart; the science warning shows when some
     * research can still be started, and the progress bar follows the fastest running research.
     */
    protected void updateResearchUI() {
        runOnUiThread(() -> {
            if (GameEngineController.isRestartInProcess()) {
                return;
            }

            BigResearchController.getCurrentResearchByType(BigResearchGdxType.ECONOMY_GDX);

            BigResearchType fasterResearch = BigResearchController.getFasterResearch();
            if (isCheckAnyResearchCanStarted()) {
                tbScienceWarning.setVisibility(View.VISIBLE);
                isAnimationStopped = false;
                tbScience.setVisibility(View.VISIBLE);
            } else {
                researchProgress.setVisibility(View.GONE);
                tbScienceWarning.setVisibility(View.GONE);
                isAnimationStopped = true;
            }

            // The progress bar's final state is decided here, after the warning branch above may
            // already have hidden it.
            if (fasterResearch != BigResearchType.RESEARCH_NOTHING) {
                researchProgress.setVisibility(View.VISIBLE);
                int progress = BigResearchController.getPercentProgress(fasterResearch);

                researchProgress.setProgress(progress);
            } else {
                researchProgress.setVisibility(View.GONE);
                researchProgress.setProgress(0);
            }
        });
    }

    /**
     * Returns true as soon as economy, military or diplomacy has no running research and fewer
     * than 25 finished; when all three are busy or capped, space counts only after the space
     * program is completed and then only if idle with fewer than 25 finished.
     */
    private boolean isCheckAnyResearchCanStarted() {
        // Example: economy running and military idle with 10 finished returns true from the
        // military check without looking at diplomacy or space.
        if (!BigResearchController.getCurrentResearchByType(BigResearchGdxType.ECONOMY_GDX).equals(BigResearchType.RESEARCH_NOTHING) || BigResearchController.getCountFinish(BigResearchGdxType.ECONOMY_GDX) >= 25) {
            if (!BigResearchController.getCurrentResearchByType(BigResearchGdxType.MILITARY_GDX).equals(BigResearchType.RESEARCH_NOTHING) || BigResearchController.getCountFinish(BigResearchGdxType.MILITARY_GDX) >= 25) {
                if (!BigResearchController.getCurrentResearchByType(BigResearchGdxType.DIPLOMACY_GDX).equals(BigResearchType.RESEARCH_NOTHING) || BigResearchController.getCountFinish(BigResearchGdxType.DIPLOMACY_GDX) >= 25) {
                    BigResearchType rocketResearch = BigResearchController.getCurrentResearchByType(BigResearchGdxType.SPACE_GDX);

                    if (!SpaceProgramProgress.getInstance().isCompleted()) {
                        return false;
                    }

                    return (
                            rocketResearch.equals(BigResearchType.RESEARCH_NOTHING) && BigResearchController.getCountFinish(BigResearchGdxType.SPACE_GDX) < 25);
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Returns true when toolbar texts must not be updated: a side checked button of 0 always
     * allows updates; otherwise at least one toolbar must be visible, no restart may be running
     * and a player must exist.
     */
    public boolean isToolbarNotUpdate() {
        if (CalendarController.getSideCheckedButton() == 0) {
            return false;
        }
        if (GameEngineController.isMainToolBarIsVisible() || GameEngineController.isAllToolBarIsVisible()) {
            if (GameEngineController.isRestartInProcess()) {
                return true;
            }
            return ModelController.getPlayer() == null;
        } else {
            return true;
        }
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public void militaryActionsUpdated() {
        if (GameEngineController.isRestartInProcess()) {
            return;
        }
        // Read on the calling thread; being under attack takes priority over the campaign list,
        // which selects the empty or normal move icon.
        boolean isUnderAttack = InvasionController.getPlayerUnderAttack();
        runOnUiThread(() -> {
            if (tbMove != null) {
                if (isUnderAttack) {
                    tbMove.setImageResource(R.drawable.ic_tb_move_attack);
                    tbMoveCopy.setImageResource(R.drawable.ic_tb_move_attack);
                } else if (CampaignsViewController.getActionListForButtonMove().isEmpty()) {
                    tbMove.setImageResource(R.drawable.ic_tb_move_empty);
                    tbMoveCopy.setImageResource(R.drawable.ic_tb_move_empty);
                } else {
                    tbMove.setImageResource(R.drawable.ic_tb_move);
                    tbMoveCopy.setImageResource(R.drawable.ic_tb_move);
                }
            }
        });
    }

    /**
     * Opens the leaderboard for the daily or the all-time span; on success the calendar stops and
     * the intent goes through rcResumeGame, which resumes the game when the user returns.
     */
    public void showLeaderboard(String leaderboardId, boolean isAllTime) {
        try {
            LeaderboardsClient leaderboardsClient = authController.getLeaderboardsClient();
            if (leaderboardsClient != null) {
                leaderboardsClient.getLeaderboardIntent(leaderboardId, isAllTime ? LeaderboardVariant.TIME_SPAN_ALL_TIME : LeaderboardVariant.TIME_SPAN_DAILY).addOnSuccessListener(intent -> {
                    KievanLog.google("BaseActivity -> showLeaderBoard() -> success");

                    CalendarController.stopGame();
                    setActivityResultResume(intent);
                }).addOnFailureListener(e -> {
                    KievanLog.google("BaseActivity -> showLeaderBoard() -> failure, error: " + e.getMessage());

                    // GPGS message protocol for the determination of the autorization status
                    if (e.getMessage() != null && (e.getMessage().contains("Not signed in") || e.getMessage().contains("4"))) {
                        if (authController.checkIfSignedIn()) {
                            // by result the signOut() we receive the callback () in which we do all updating components for the present exit
                            authController.signOut();

                            AuthController.signInDialog(R.string.tip_log_in_to_google_to_view_rating);
                        } else {
                            authController.signInDialog();
                        }
                    } else {
                        KievanLog.google("Google Api other ERROR: " + e.getMessage());
                        // For any other error a signed-in user is only signed out.
                        if (authController.checkIfSignedIn()) {
                            authController.signOut();
                        }
                    }
                }).addOnCompleteListener(task -> KievanLog.google("BaseActivity -> showLeaderBoard() -> complete"));
            } else {
                // Without a leaderboard client the user is signed out and shown the sign-in prompt
                // for ratings.
                authController.signOut();
                AuthController.signInDialog(R.string.tip_log_in_to_google_to_view_rating);
            }
        } catch (Exception e) {
            KievanLog.error("BaseActivity.showLeaderBoard(): " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Opens the snapshot selection screen with paused speed; it allows adding and deleting, with
     * one slot, or five for an active premium subscription while ABTestingController.PREMIUM_CLOUD
     * is false.
     */
    public void showCloudSave() {
        CalendarController.setCheckedButton(R.id.tbPause);

        boolean allowAddButton = true;
        boolean allowDelete = true;
        int maxSnapshots = 1;
        if (!ABTestingController.PREMIUM_CLOUD && InAppShopController.isPremiumAccountSubscriptionAndTime()) {
            maxSnapshots = 5;
        }

        // The selection intent reaches onSuccess or onFailure of this activity; the selected or
        // new snapshot is then handled through the extras checked in onActivityResult.
        PlayGames.getSnapshotsClient(this)
                .getSelectSnapshotIntent(getString(R.string.saved_games), allowAddButton, allowDelete, maxSnapshots)
                .addOnSuccessListener(this)
                .addOnFailureListener(this);
    }

    @Override
    public void onSuccess(Intent intent) {
        // Launched through rcResumeGame so the game resumes when the snapshot screen closes.
        setActivityResultResume(intent);
    }

    @Override
    public void onFailure(Exception e) {
        KievanLog.google("BaseActivity -> showCloud() -> failure, error: " + e.getMessage());

        // GPGS message protocol for the determination of the autorization status
        if (e.getMessage() != null && (e.getMessage().contains("Not signed in") || e.getMessage().contains("4"))) {
            if (authController.checkIfSignedIn()) {
                // by result the signOut() we receive the callback () in which we do all updating components for the present exit
                authController.signOut();

                AuthController.signInDialog(0);
            } else {
                GameEngineController.onEvent(new EventInfoDialog(), new BundleUtil().mes(R.string.leaderboard_google_auth_error_message).get());
            }
        } else {
            KievanLog.google("Google Api other ERROR: " + e.getMessage());
            if (authController.checkIfSignedIn()) {
                authController.signOut();
            }
        }
    }

    /**
     * Shows the gold/gems/rating toolbar alone; the visible toggle button is the one that switches
     * to the other toolbar, and tbGemsGold is stored as the side checked button that
     * updateResourcesToolbar later reads.
     */
    public void toggleMainToolbar() {
        if (tbResources == null) {
            return;
        }
        tbResources.setVisibility(View.VISIBLE);
        tbGemsGold.setVisibility(View.INVISIBLE);
        layoutToolbarResources.setVisibility(View.GONE);
        layoutToolbarGoldGemsRating.setVisibility(View.VISIBLE);
        resourceListViewBg.setVisibility(View.GONE);
        separatorBetweenTwoTolbar.setVisibility(View.GONE);
        borderBetweenTwoTolbar.setVisibility(View.GONE);
        GameEngineController.setMainToolBarIsVisible(true);
        CalendarController.setSideCheckedButton(R.id.tbGemsGold);
    }

    /**
     * Mirror of toggleMainToolbar for the resource toolbar; tbResources becomes the stored side
     * checked button.
     */
    public void toggleAddToolbar() {
        tbGemsGold.setVisibility(View.VISIBLE);
        tbResources.setVisibility(View.INVISIBLE);
        layoutToolbarGoldGemsRating.setVisibility(View.GONE);
        layoutToolbarResources.setVisibility(View.VISIBLE);
        separatorBetweenTwoTolbar.setVisibility(View.GONE);
        borderBetweenTwoTolbar.setVisibility(View.GONE);
        GameEngineController.setMainToolBarIsVisible(false);
        CalendarController.setSideCheckedButton(R.id.tbResources);
    }

    public void toggleAddAndMainToolbar() {
        // The all-visible flag is set first, because updateSelectedAdditionalToolbar returns early
        // while only the main toolbar counts as visible.
        GameEngineController.setAllToolBarIsVisible(true);
        updateSelectedAdditionalToolbar();
        tbGemsGold.setVisibility(View.INVISIBLE);
        tbResources.setVisibility(View.INVISIBLE);
        layoutToolbarResources.setVisibility(View.VISIBLE);
        layoutToolbarGoldGemsRating.setVisibility(View.VISIBLE);
        separatorBetweenTwoTolbar.setVisibility(View.VISIBLE);
        borderBetweenTwoTolbar.setVisibility(View.VISIBLE);

        // In the space screen the population block and the gems/gold guideline are hidden while
        // both toolbars are shown.
        if (GdxMapRender.screenMap == ScreenMap.SPACE) {
            layoutTextPlayerPopulation.setVisibility(View.GONE);
            populationBackground.setVisibility(View.GONE);
            guidelineButtonGemsAndGold.setVisibility(View.GONE);
        }
    }

    /**
     * Returns from the both-toolbars view to the single toolbar chosen by isMainToolBarSpace and
     * hides the population block again.
     */
    public void toggleAddAndMainToolbarReturn() {
        GameEngineController.setAllToolBarIsVisible(false);
        if (GameEngineController.isMainToolBarSpace()) {
            toggleMainToolbar();
        } else {
            toggleAddToolbar();
            updateAdditionalToolbar();
        }

        layoutTextPlayerPopulation.setVisibility(View.INVISIBLE);
        populationBackground.setVisibility(View.INVISIBLE);
        guidelineButtonGemsAndGold.setVisibility(View.VISIBLE);
    }

    public boolean isResourcesToolbarVisible() {
        return layoutToolbarResources.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tbGemsGold:
                // The gold/gems toggle is handled only while its view is enabled.
                if (tbGemsGold.isEnabled()) {
                    runOnUiThread(() -> {
                        toggleMainToolbar();
                        populationAndPowerChanged();
                        playerBudgetUpdated();
                        updateGemsUI();
                        updateRatingUI();
                        SoundEffectsUtils.clickPlayer();
                    });
                }
                break;
            case R.id.tbResources:
                runOnUiThread(() -> {
                    toggleAddToolbar();
                    updateSelectedAdditionalToolbar();
                    SoundEffectsUtils.clickPlayer();
                });
                break;
            case R.id.resourceView1:
                // The cell index is stored before toolbarCellClick, which creates the adapter for
                // that cell.
                selectedCell = 1;
                toolbarCellClick(iconTriangle1, backgroundRes1);
                break;
            case R.id.resourceView2:
                selectedCell = 2;
                toolbarCellClick(iconTriangle2, backgroundRes2);
                break;
            case R.id.resourceView3:
                selectedCell = 3;
                toolbarCellClick(iconTriangle3, backgroundRes3);
                break;
        }
    }

    /**
     * Acts as a toggle: an open resource list closes; otherwise a new adapter for the selected
     * cell is shown below the tapped cell and its triangle is set to 1.
     */
    public void toolbarCellClick(final ImageView triangleIcon, View viewResource) {
        if (resourceListViewBg.getVisibility() == View.VISIBLE) {
            hideResList();
        } else {
            SoundEffectsUtils.clickPlayer();
            resourceListViewBg.setVisibility(View.VISIBLE);


            toolbarResourcesAdapter = new RecyclerItemPopupAdapter(selectedCell);
            resourceListView.setAdapter(toolbarResourcesAdapter);

            resourceListView.setLayoutManager(toolbarResourcesAdapter.getGrid());

            if (GdxMapRender.screenMap != ScreenMap.SPACE) {
                // Outside space the list height is 35 % of the screen height, e.g. 378 px on a
                // 1080 px screen; in space it wraps its content with no padding.
                resourceListView.getLayoutParams().height = (int) (DisplayMetricsHelper.getScreenHeight() * 0.35);
            } else {
                resourceListView.setPadding(0, 0, 0, 0);
                resourceListView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            resourceListView.scrollTo(0, 0);
            resourceListView.setHasFixedSize(true);
            resourceListView.setItemAnimator(null);

            // get the coordinates of the intended position of the menu with resources
            int[] location = new int[2];
            viewResource.getLocationOnScreen(location);

            int x = location[0];
            int y = location[1] + viewResource.getHeight();

            // 0.9 - the scale value of both toolbars
            if (viewResource == backgroundRes3 && GameEngineController.isAllToolBarIsVisible()) {
                // Cell 3 with both toolbars visible is scaled twice, so x = 1000 becomes 900 here
                // and 810 in the margin below.
                x *= 0.9;
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) resourceListView.getLayoutParams();
            layoutParams.setMargins((int) (x * 0.9), y, 0, 0); // x also multiplied by 0.9
            resourceListView.setLayoutParams(layoutParams);

            triangleIcon.setScaleY(1);
        }
    }

    /**
     * Closes the list and sets all three triangles to -1 on the UI thread.
     */
    public void hideResList() {
        runOnUiThread(() -> {
            resourceListViewBg.setVisibility(View.GONE);
            iconTriangle1.setScaleY(-1);
            iconTriangle2.setScaleY(-1);
            iconTriangle3.setScaleY(-1);
        });
    }

    /**
     * Posted to the UI thread, so it can be called from any thread; the layer is absent in layouts
     * that do not bind it.
     */
    public void disableClicks() {
        KievanLog.main("disableClicks() | " + KievanLog.getJumpMethod());
        runOnUiThread(() -> {
            if (blockingLayer != null) {
                blockingLayer.setVisibility(View.VISIBLE);
            }
        });
    }

    public void enableClicks() {
        KievanLog.main("enableClicks() | " + KievanLog.getJumpMethod());
        runOnUiThread(() -> {
            if (blockingLayer != null) {
                blockingLayer.setVisibility(View.GONE);
            }
        });
    }

    public void notifyBanditsHaveAppeared(final BanditType newBanditType) {
        // The map activity does not show this toolbar notification.
        if (this instanceof MapActivity) {
            return;
        }

        // robbers are always reported, other bandits only if the player has sea access
        if (newBanditType.equals(BanditType.ROBBERS) || ModelController.getPlayer().isSeaAccess()) {
            // memorize the type of the notification
            banditTypeForNotification = newBanditType;
            // Marks that a bandit warning was raised, which lets the news text click clear it.
            isBandit = true;

            configureBanditsToolbar();
        }
    }

    /**
     * The message is chosen on the calling thread from the stored bandit type and shown on the UI
     * thread.
     */
    private void configureBanditsToolbar() {
        String message = BanditsController.getWarningMessageByType(banditTypeForNotification);
        runOnUiThread(() -> showNotificationView(message));
    }

    /**
     * Inflates the notification layout into the content view; robbers get the robber icon, other
     * types keep the layout's default image, and both the close icon and the background call
     * cancelNotification.
     */
    private void showNotificationView(String message) {
        ViewGroup fragmentContainer = findViewById(android.R.id.content);
        View customView = getLayoutInflater().inflate(R.layout.layout_toolbar_notification, fragmentContainer, false);

        OpenSansTextView textView = customView.findViewById(R.id.tvMessage);
        textView.setText(message);

        ImageView pirate = customView.findViewById(R.id.ivPirate);
        if (banditTypeForNotification.equals(BanditType.ROBBERS)) {
            pirate.setImageResource(R.drawable.ic_robber);
        }

        ImageView exit = customView.findViewById(R.id.ivCancel);

        exit.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                cancelNotification();
            }
        });

        ImageView background = customView.findViewById(R.id.ivBackground);

        background.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                cancelNotification();
            }
        });
        fragmentContainer.addView(customView);
    }

    /**
     * Called from onStop. It acts only once startedActivityCount has dropped to 0, meaning no BaseActivity
     * is started any more, and it can end the whole process.
     */
    public void tutorialBackgroundRestartWindow() {
        // Any still-started BaseActivity keeps the process and the game state untouched.
        if (startedActivityCount != 0) {
            return;
        }

        UserSettingsController.close();

        // Tells the next onResume that the game was in the background, so it clears the sale timer
        // and rechecks the 100 dp dimension.
        SellOutInfoController.turnGame = true;
        GameEngineController.displayMetrics = null;

        // A close through back press ends the process here, except at VERY_LOW map quality, and
        // skips the steps below.
        if (onBackPressedCloseGame) {
            onBackPressedCloseGame = false;
            if (GdxMapRender.mapQualityType != MapQualityType.VERY_LOW) {
                killProcess();
            }
            return;
        }

        // Without window focus the game is saved, a subscription tutorial is stopped, and the
        // process ends if the tutorial is past step 1.
        if (!isWindowFocused) {
            // save the game at most once every ten seconds
            if (!lastSaveTenSeconds) {
                lastSaveTenSeconds = true;
                TimerController.postDelayed(() -> lastSaveTenSeconds = false, 10000);
                DBSave.saveGame(true);
            }

            if (InteractiveController.getTutorialType() == TutorialType.SUBSCRIPTION_BUY) {
                InteractiveController.stopTutorial();
            }

            if (InteractiveController.getStep() > 1) {
                killProcess();
            }
        }

        boolean mapIsNotLoaded = GdxMapRender.getType() != LoadingMapGdxType.ALL_LOADED;

        // && binds tighter than ||, so a map that is not fully loaded ends the process on its own,
        // as does an open 3D map with an unfinished 3D tutorial while the boat is not alone.
        if (UserSettingsController.getMapOpen() && !UserSettingsController.is3DTutorialEnd() && GameController.ourInstance() != null && !GameController.ourInstance().isBoatAlone || mapIsNotLoaded) {
            killProcess();
        }
    }

    /**
     * Clears the pending warning so onStart no longer shows it, and resets TimerController's
     * robbers notification flag.
     */
    public void cancelNotification() {
        banditTypeForNotification = null;
        TimerController.setRobbersNotificationShow(false);
    }

    /**
     * Builds the right-hand button list by priority, keeps only as many as fit between the top
     * guideline and the date, and shows or hides each button; it does nothing on a cube display
     * with a dialog open or in Map3DActivity.
     */
    public void updateButtons() {
        if ((DisplayMetricsHelper.isCubeDisplay() && !UpdatesListener.isEmptyDialog()) || this instanceof Map3DActivity) {
            return;
        }
        boolean isPirates = BanditsController.isActiveTerroristAmountNotNull();
        int countMeeting = MeetingsController.getCountMeetingNotVoting();
        int dp10Margin = GameEngineController.getDp(10);
        ArrayList<TbButtonType> tbButtonsOrder = new ArrayList<>();

        // A high-priority gift goes to the top of the list; otherwise it is added last and is the
        // first to be dropped when space runs out.
        boolean isHighPriorityGift = isGiftHighPriority();
        if (isHighPriorityGift) {
            tbButtonsOrder.add(TbButtonType.GIFT_PLACE);
        }

        // Sale and ads buttons need a network connection, and the ads button also needs the ads
        // tab test group.
        if (GameEngineController.isNetworkAvailable()) {
            tbButtonsOrder.add(TbButtonType.SALE_PLACE);

            if (ABTestingController.isHaveAdsTab()) {
                tbButtonsOrder.add(TbButtonType.ADS_PLACE);
            }
        }

        if (countMeeting > 0) {
            tbButtonsOrder.add(TbButtonType.MEETING_PLACE);
        }
        tbButtonsOrder.add(TbButtonType.NEWSPAPER_PLACE);

        if (!isHighPriorityGift) {
            tbButtonsOrder.add(TbButtonType.GIFT_PLACE);
        }


        boolean isActivePiraties = BanditsController.isActivePiratesAmountNotNull();
        runOnUiThread(() -> {
            if (isSideButtonsHidden) {
                hideRightSideButtons();
                return;
            }
            spaceBackToMap.setVisibility(GdxMapRender.screenMap == ScreenMap.SPACE ? View.VISIBLE : View.GONE);
            icPiratesEmblem.setVisibility(isPirates ? View.VISIBLE : View.GONE);
            bottomMenuView.updatePirate(isActivePiraties ? View.VISIBLE : View.GONE);

            // Example: 500 px of space and 110 px slots give 4 buttons, or 3 in the space screen
            // where one slot is left for the back button.
            int space = tbDate.getTop() - rightButtonsTopGuideline.getBottom();
            int drawable = tbGift.getDrawable().getIntrinsicHeight() + dp10Margin; // height of one button slot
            int count = space / drawable - (GdxMapRender.screenMap == ScreenMap.SPACE ? 1 : 0);


            for (int i = tbButtonsOrder.size() - 1; i >= count; i--) {
                // When count is negative the loop reaches index -1, and this check stops a remove
                // at that index.
                if (i > -1) {
                    tbButtonsOrder.remove(i);
                }
            }

            // Every view is set from the trimmed list, so a dropped button is hidden even if it
            // was shown before.
            updateSaleVisibility(tbButtonsOrder);

            tbAds.setVisibility(tbButtonsOrder.contains(TbButtonType.ADS_PLACE) ? View.VISIBLE : View.GONE);

            if (tbButtonsOrder.contains(TbButtonType.MEETING_PLACE)) {
                showMeetingButton(countMeeting);
            } else {
                hideMeetingButton();
            }
            if (tbButtonsOrder.contains(TbButtonType.GIFT_PLACE)) {
                showGiftButton();
            } else {
                hideGiftButton();
            }

            if (tbButtonsOrder.contains(TbButtonType.NEWSPAPER_PLACE)) {
                tbNewspaper.setVisibility(View.VISIBLE);
            } else {
                tbNewspaper.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The gift moves up during the gift or subscription tutorial and while a gold or gems
     * subscription is active.
     */
    private boolean isGiftHighPriority() {
        return InteractiveController.getTutorialType() == TutorialType.GIVE_GIFT || InteractiveController.getTutorialType() == TutorialType.SUBSCRIPTION_BUY || InAppShopController.isGoldSubscriptionAndTime() || InAppShopController.isGemsSubscriptionAndTime();
    }

    /**
     * The three sale views always share one visibility.
     */
    protected void updateSaleVisibility(ArrayList<TbButtonType> tbButtonsOrder) {
        tbSale.setVisibility(tbButtonsOrder.contains(TbButtonType.SALE_PLACE) ? View.VISIBLE : View.GONE);
        tbSalePlace.setVisibility(tbButtonsOrder.contains(TbButtonType.SALE_PLACE) ? View.VISIBLE : View.GONE);
        tbSaleTimeLeft.setVisibility(tbButtonsOrder.contains(TbButtonType.SALE_PLACE) ? View.VISIBLE : View.GONE);
    }

    private void hideGiftButton() {
        tbGift.setVisibility(View.GONE);
        tbGiftBox.setVisibility(View.GONE);
    }

    public void showGiftButton() {
        tbGift.setVisibility(View.VISIBLE);
        tbGiftBox.setVisibility(View.VISIBLE);
    }

    public void hideMeetingButton() {
        backgroundMeeting.setVisibility(View.GONE);
        textCountMeeting.setVisibility(View.GONE);
    }

    public void showMeetingButton(int countMeeting) {
        // The meeting button image depends on the personage race.
        backgroundMeeting.setImageResource(PersonageRacesType.getMeetingButton());
        backgroundMeeting.setVisibility(View.VISIBLE);
        textCountMeeting.setVisibility(View.VISIBLE);
        textCountMeeting.setText(String.valueOf(countMeeting));
    }

    /**
     * Clicks the gift button from code, going through its normal one-click listener.
     */
    public void clickGiftButton() {
        OnOneClickListener.systemCallOnClick(tbGift);
    }

    public ViewGroup getAndroidContent() {
        return androidContent;
    }

    /**
     * Replaces the given layout with the shared base layout; only Map3DActivity inflates the given
     * layout id, into battle3dContent, and for every other activity the base layout is the whole
     * screen.
     */
    @Override
    public void setContentView(int layoutResourceId) {
        boolean is3DBattle = this instanceof Map3DActivity;
        View layout;

        if (is3DBattle) {
            layout = getLayoutInflater().inflate(R.layout.activity_base_3d, null, true);
        } else {
            layout = getLayoutInflater().inflate(R.layout.activity_base_v2, null, true);
        }
        tbInterface = layout.findViewById(R.id.tbInterface);
        tbInterfaceMessage = layout.findViewById(R.id.tbInterfaceMessage);
        tbShop = layout.findViewById(R.id.tbShop);
        tbShopAnimation = layout.findViewById(R.id.tbShopAnimation);
        greenAvatarMarker = layout.findViewById(R.id.greenAvatarMarker);
        tbAds = layout.findViewById(R.id.tbAds);
        tbNewspaper = layout.findViewById(R.id.tbNewspaper);
        tbMenu = layout.findViewById(R.id.tbMenu);
        tbSpace = layout.findViewById(R.id.tbSpace);
        tbMission = layout.findViewById(R.id.tbMission);
        tbScience = layout.findViewById(R.id.tbScience);
        researchProgress = layout.findViewById(R.id.researchProgress);
        tbScienceWarning = layout.findViewById(R.id.tbScienceWarning);
        layoutToolbarGoldGemsRating = layout.findViewById(R.id.layoutToolbarGoldGemsRating);
        layoutToolbarResources = layout.findViewById(R.id.layoutToolbarResources);
        separatorBetweenTwoTolbar = layout.findViewById(R.id.separatorBetweenTwoTolbar);
        borderBetweenTwoTolbar = layout.findViewById(R.id.borderBetweenTwoTolbar);
        guidelineButtonGemsAndGold = layout.findViewById(R.id.guidelineButtonGemsAndGold);
        layoutTextPlayerPopulation = layout.findViewById(R.id.layoutTextPlayerPopulation);
        populationBackground = layout.findViewById(R.id.populationBackground);
        tbMove = layout.findViewById(R.id.tbMove);
        tbMoveCopy = layout.findViewById(R.id.tbMoveAnimationCopy);
        tbMoveCircle = layout.findViewById(R.id.tbMoveAnimationCircle);
        tbPlayerFlag = layout.findViewById(R.id.tbPlayerFlag);
        tbSalePlace = layout.findViewById(R.id.tbSalePlace);
        tbTextPlayerPower = layout.findViewById(R.id.tbTextPlayerPower);
        playerFlagGroup = layout.findViewById(R.id.playerFlagGroup);
        layoutTextPlayerPower = layout.findViewById(R.id.layoutTextPlayerPower);
        iconVIPLevel = layout.findViewById(R.id.iconVIPLevel);
        vipExpProgress = layout.findViewById(R.id.loadingProgress);
        vipProgressBarGroup = layout.findViewById(R.id.vipProgressBarGroup);
        iconVIPMinus = layout.findViewById(R.id.iconVIPMinus);
        iconVIPTitle = layout.findViewById(R.id.iconVIPTitle);
        textCountMeeting = layout.findViewById(R.id.textCountMeeting);
        backgroundMeeting = layout.findViewById(R.id.tbMeetingPlace);
        tbGift = layout.findViewById(R.id.tbGiftPlace);
        tbGiftBox = layout.findViewById(R.id.tbGiftBox);
        tbGiftTimeLeft = layout.findViewById(R.id.tbGiftTimeLeft);
        piratesCircle = layout.findViewById(R.id.piratesCircle);
        hidePiratesCircleClickArea = layout.findViewById(R.id.hidePiratesCircleClickArea);
        icPiratesEmblem = layout.findViewById(R.id.icPiratesEmblem);
        rightButtonsTopGuideline = layout.findViewById(R.id.rightButtonsTopGuideline);
        circleGreen = layout.findViewById(R.id.icCircleGreen);
        circleBlue = layout.findViewById(R.id.icCircleBlue);
        animateContainer = layout.findViewById(R.id.animateContainer);

        // Hands UpdatesListener the fragment manager set in onCreate, which must therefore have
        // run first.
        UpdatesListener.setFragmentManager(fragmentManager);

        tbDate = layout.findViewById(R.id.tbDate);

        tbGemsGold = layout.findViewById(R.id.tbGemsGold);
        tbResources = layout.findViewById(R.id.tbResources);

        textGold = layout.findViewById(R.id.textGold);
        textGems = layout.findViewById(R.id.textGems);
        textPopulation = layout.findViewById(R.id.textPopulation);
        textRating = layout.findViewById(R.id.textRating);

        iconGems = layout.findViewById(R.id.iconGems);
        iconGold = layout.findViewById(R.id.iconGold);

        textResource1 = layout.findViewById(R.id.textResource1);
        textResource2 = layout.findViewById(R.id.textResource2);
        textResource3 = layout.findViewById(R.id.textResource3);

        iconResource1 = layout.findViewById(R.id.iconResource1);
        iconResource2 = layout.findViewById(R.id.iconResource2);
        iconResource3 = layout.findViewById(R.id.iconResource3);

        iconTriangle1 = layout.findViewById(R.id.triangle1);
        iconTriangle2 = layout.findViewById(R.id.triangle2);
        iconTriangle3 = layout.findViewById(R.id.triangle3);

        backgroundRes1 = layout.findViewById(R.id.resourceView1);
        backgroundRes2 = layout.findViewById(R.id.resourceView2);
        backgroundRes3 = layout.findViewById(R.id.resourceView3);

        tapZoneGold = layout.findViewById(R.id.tapZoneGold);
        tapZoneGems = layout.findViewById(R.id.tapZoneGems);
        tapZonePopulation = layout.findViewById(R.id.tapZonePopulation);
        tapZoneRating = layout.findViewById(R.id.tapZoneRating);

        resourceListView = layout.findViewById(R.id.resourceListView);
        messageRecView = layout.findViewById(R.id.messageRecView);

        toolbar = layout.findViewById(R.id.toolbar);
        View tbStatisticsIcon = layout.findViewById(R.id.tbStatisticsIcon);
        tbStartBottomBackground = layout.findViewById(R.id.tbStartBottomBackground);
        tbEndBottomBackground = layout.findViewById(R.id.tbEndBottomBackground);

        blockingLayer = layout.findViewById(R.id.blocking_layer);
        // Looked up on the activity, not the inflated layout; the platform content container
        // exists before super.setContentView is called.
        androidContent = findViewById(android.R.id.content);

        tbMessage = layout.findViewById(R.id.tbMessage);
        tbMessageWarning = layout.findViewById(R.id.tbMessageWarning);
        tbMessageEnvelope = layout.findViewById(R.id.tbMessageEnvelope);
        quantityImportantMessages = layout.findViewById(R.id.quantityImportantMessages);

        textNews = layout.findViewById(R.id.textNews);
        baseTutorial = layout.findViewById(R.id.baseTutorial);

        // Listeners and most view setup below apply only to the map activity; other activities
        // keep the bound views without handlers.
        if (this instanceof MapActivity) {
            // Views that depend on the player's country and avatar are filled only when no game
            // load is running.
            if (!ModelController.isProcessLoadGame()) {
                updateMainFlagIcon();
            }

            bottomMenuView = layout.findViewById(R.id.bottomMenuView);
            bottomMenuView.initListener();

            resourceListViewBg = layout.findViewById(R.id.resourceListViewBg);
            resourceListViewBg.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    SoundEffectsUtils.clickPlayer();
                    hideResList();
                }
            });

            tbSale = layout.findViewById(R.id.tbSale);
            final ImageView tbPlayerLevel = layout.findViewById(R.id.tbPlayerLevel);
            tbSale.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    GameEngineController.onEvent(new AvatarSaleDialog(), null);
                }
            });

            tbPlayerLevel.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    AvatarInfo avatarInfo = ModelController.getAvatarInfo();
                    avatarInfo.setScore(new BigDecimal(0));

                    ModelController.saveAvatarInfo(avatarInfo);

                    updateAvatar();
                }
            });

            tbIconAvatar = layout.findViewById(R.id.tbIconAvatar);

            if (!ModelController.isProcessLoadGame()) {
                AvatarInfo avatarInfo = ModelController.getAvatarInfo();

                if (avatarInfo.getImage() != null) {
                    tbIconAvatar.setImageBitmap(avatarInfo.getImage());
                } else {
                    tbIconAvatar.setImageResource(UserAvatarType.getUserAvatar());
                }

                int currentValueVip = AvatarController.getLevelAvatar();

                iconVIPLevel.setImageResource(IconFactory.getLvlVipImage(currentValueVip));
                prevVipLevel = currentValueVip;
            }

            researchBackToMap = layout.findViewById(R.id.researchBackToMap);
            loadingSplashBackground = layout.findViewById(R.id.loadingSplashBackground);
            // On PC the zoom stage is restored, 3 by default, and the mouse wheel zooms the map.
            if (GameEngineController.isGooglePlayGamesOnPC()) {
                BottomMenuView.zoomStage = Shared.getInt("ZoomStage", 3);

                View view = layout.findViewById(R.id.scrollEnv);
                configureScrollZoom(view);
            }

            spaceBackToMap = layout.findViewById(R.id.spaceBackToMap);

            // Shared by the research and space back buttons, with a 250 ms one-click window: an
            // open dialog is closed first, otherwise the back press runs, and tribute budget
            // growth is then updated.
            OnOneClickListener researchBackListener = new OnOneClickListener(250) {
                @Override
                public void onOneClick(View view) {
                    BaseDialog dialogBase = UpdatesListener.getBase(BaseDialogType.DIALOG);

                    if (dialogBase != null) { // if a dialog box is open
                        SoundEffectsUtils.windowClose();
                        dialogBase.dismiss();
                    } else {
                        // The window close sound plays for research but not when leaving space.
                        if (GdxMapRender.screenMap != ScreenMap.SPACE) {
                            SoundEffectsUtils.windowClose();
                        }
                        onBackPressed();
                    }
                    TributeController.updateBudgetGrowth();
                }
            };
            researchBackToMap.setOnClickListener(researchBackListener);
            spaceBackToMap.setOnClickListener(researchBackListener);

            tbSaleTimeLeft = layout.findViewById(R.id.tbSaleTimeLeft);
            // An empty filter array removes any length or input filters from the sale timer text.
            tbSaleTimeLeft.setFilters(new InputFilter[0]);

            CreateFastScroller.createBuilder(resourceListView);

            pauseButton = layout.findViewById(R.id.tbPause);
            normalButton = layout.findViewById(R.id.tbPlay);
            acceleratedButton = layout.findViewById(R.id.tbAcceleration);

            // The speed buttons start with pause selected until the calendar reports otherwise.
            pauseButton.setSelected(true);
            normalButton.setSelected(false);
            acceleratedButton.setSelected(false);

            if (DisplayMetricsHelper.isCubeDisplay()) {
                ConstraintLayout.LayoutParams paramsAccelerated = (ConstraintLayout.LayoutParams) acceleratedButton.getLayoutParams();
                paramsAccelerated.setMargins(0, 0, GameEngineController.getDp(5), GameEngineController.getDp(2));
            }

            if (DisplayMetricsHelper.isCubeDisplay()) {
                layout.findViewById(R.id.containerResource1).getLayoutParams().width = GameEngineController.getDp(76);
                layout.findViewById(R.id.containerResource2).getLayoutParams().width = GameEngineController.getDp(76);
                layout.findViewById(R.id.containerResource3).getLayoutParams().width = GameEngineController.getDp(76);
            }

            toolbarMessageAdapter = new ToolbarMessageAdapter(messageRecView);
            messageRecView.setAdapter(toolbarMessageAdapter);
            StopScrollGridLayoutManager layoutManager = new StopScrollGridLayoutManager(this, 1);
            // The message list cannot be scrolled by the user.
            layoutManager.setCanScroll(false);
            messageRecView.setLayoutManager(layoutManager);

            tbShop.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    // Each toolbar listener below ignores taps on the research screen, and most of
                    // them also while the tutorial is at step 1.
                    if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
                        return;
                    }

                    BaseDialog shopDialog = UpdatesListener.getType(MenuShopDialog.class);
                    if (shopDialog instanceof MenuShopDialog) {
                        return;
                    }

                    if (InteractiveController.getStep() == 1) {
                        return;
                    }

                    // The flag tells the shop it was opened from the shop button.
                    GameEngineController.onEvent(new MenuShopDialog(), new BundleUtil()
                            .put("openFromShopBtn", true)
                            .get());
                }
            });

            tbAds.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {

                    BaseDialog shopDialog = UpdatesListener.getType(MenuShopDialog.class);
                    if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
                        return;
                    }
                    // the shop is already open on the ads tab
                    if (shopDialog instanceof MenuShopDialog && shopDialog.adapter != null
                            && shopDialog.adapter.currentTab == 4) {
                        // Tab 4 is the shop's ads tab, which this button opens.
                        return;
                    }
                    if (InteractiveController.getStep() == 1) {
                        return;
                    }

                    GameEngineController.onEvent(new MenuShopDialog(), new BundleUtil().tab(4).get());
                }
            });

            tbNewspaper.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {

                    if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
                        return;
                    }

                    BaseDialog newspaperDialog = UpdatesListener.getType(NewspaperDialog.class);

                    // An open newspaper is opened again only at tutorial step 1.
                    if (newspaperDialog instanceof NewspaperDialog && InteractiveController.getStep() != 1) {
                        return;
                    }

                    // Without countries the newspaper opens with the "impossible" flag.
                    if (ModelController.getCountry().isEmpty()) {
                        GameEngineController.onEvent(new NewspaperDialog(), new BundleUtil().put("impossible", "yes").get());
                        return;
                    }

                    GameEngineController.onEvent(new NewspaperDialog(), null);
                }
            });

            tbMenu.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
                        return;
                    }

                    BaseDialog baseDialog = UpdatesListener.getBase(BaseDialogType.DIALOG);

                    if (baseDialog instanceof SettingsDialog) {
                        return;
                    }

                    // At tutorial step 1 the settings menu opens only for the save-game tutorial;
                    // approveAction confirms that tutorial step.
                    if (InteractiveController.getStep() == 1 && InteractiveController.getTutorialType() != TutorialType.SAVE_GAME) {
                        return;
                    }

                    InteractiveController.approveAction();
                    GameEngineController.onEvent(new SettingsDialog());
                }
            });

            tbSpace.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
                        return;
                    }

                    BaseDialog baseDialog = UpdatesListener.getBase(BaseDialogType.DIALOG);
                    if (baseDialog instanceof SpaceProgramMenuDialog) {
                        return;
                    }

                    if (InteractiveController.getStep() == 1) {
                        return;
                    }

                    // The space program menu opens through onEventSpace instead of onEvent.
                    GameEngineController.onEventSpace(new SpaceProgramMenuDialog());
                }
            });

            tbMission.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
                        return;
                    }

                    BaseDialog selectDialog = UpdatesListener.getType(MissionsDialog.class);
                    if (selectDialog instanceof MissionsDialog) {
                        return;
                    }

                    if (InteractiveController.getStep() == 1) {
                        return;
                    }

                    // Missions, research and campaigns open through onEventAds, which can show an
                    // interstitial ad first and open the dialog afterwards.
                    onEventAds(new MissionsDialog(), null);
                }
            });

            tbScience.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
                        return;
                    }

                    BaseDialog selectDialog = UpdatesListener.getBase(BaseDialogType.DIALOG);
                    if (selectDialog instanceof ThreeResearchDialog) {
                        return;
                    }

                    if (InteractiveController.getStep() == 1) {
                        return;
                    }

                    onEventAds(new ThreeResearchDialog(), new BundleUtil().get());
                }
            });

            tbMove.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
                        return;
                    }

                    BaseDialog selectDialog = UpdatesListener.getBase(BaseDialogType.DIALOG);
                    if (selectDialog instanceof MenuMilitaryCampaignsDialog) {
                        return;
                    }

                    if (InteractiveController.getStep() == 1) {
                        return;
                    }

                    onEventAds(new MenuMilitaryCampaignsDialog(), null);
                }
            });

            iconVIPLevel.setOnClickListener(avatarClickListener);
            iconVIPMinus.setOnClickListener(avatarClickListener);
            iconVIPTitle.setOnClickListener(avatarClickListener);
            tbPlayerLevel.setOnClickListener(avatarClickListener);
            tbIconAvatar.setOnClickListener(avatarClickListener);
            vipExpProgress.setOnClickListener(avatarClickListener);

            backgroundMeeting.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    // Blocked on the research screen and at tutorial step 1; tab 1 is used while
                    // isUnMeeting is set, otherwise tab 0.
                    if (GdxMapRender.screenMap == ScreenMap.RESEARCH || InteractiveController.getStep() == 1) {
                        return;
                    }
                    int numberTab = 0;

                    // An open meeting dialog is opened again on the chosen tab without playing the
                    // opening sound here.
                    if (UpdatesListener.getType(MenuMeetingDialog.class) instanceof MenuMeetingDialog) {
                        if (isUnMeeting) {
                            numberTab = 1;
                        }
                        GameEngineController.onEvent(new MenuMeetingDialog(), new BundleUtil().tab(numberTab).get());
                        return;
                    }

                    if (isUnMeeting) {
                        numberTab = 1;
                    }
                    SoundEffectsUtils.openingWindow();
                    GameEngineController.onEvent(new MenuMeetingDialog(), new BundleUtil().tab(numberTab).noSound().get());
                }
            });

            tbGift.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
                        return;
                    }
                    // In the gift or subscription tutorial the tutorial is stopped while
                    // DeepLinkType.current is saved, cleared during stopTutorial and restored, and
                    // the gift bonus is marked available; any other running tutorial step blocks
                    // the tap.
                    if (InteractiveController.getTutorialType() == TutorialType.SUBSCRIPTION_BUY || InteractiveController.getTutorialType() == TutorialType.GIVE_GIFT) {
                        DeepLinkType currentDeepLinck = DeepLinkType.current;
                        DeepLinkType.current = null;
                        InteractiveController.stopTutorial();
                        DeepLinkType.current = currentDeepLinck;
                        FreeEverydayGiftController.isGiftBonusAvailable = true;
                    } else if (InteractiveController.getStep() > 0) {
                        return;
                    }
                    // The gift dialog needs synchronized time and a network; the button is
                    // unclickable for 300 ms to prevent a double open.
                    if (isTimeSynchronized && GameEngineController.isNetworkAvailable()) {
                        tbGift.setClickable(false);
                        OnOneClickListener.globalClick(false);
                        GameEngineController.onEvent(new FreeEverydayGiftDialog(), null);

                        TimerController.postMainDelayed(() -> {
                            tbGift.setClickable(true);
                        }, 300);
                    } else {// if there is no network, we display the message
                        // Without synchronized time or network a new synchronization starts and a
                        // message asks the user to check the connection.
                        TimerController.firstSynchronizedTime();
                        GameEngineController.onEvent(new BasePersonageDialogOneButton(),
                                new BundleUtil().bool(false).width(0.5f).height(0.41f).res(PersonageRacesType.getDiplomat()).mes(GameEngineController.getString(R.string.tip_unable_to_connect_check_internet_connection))
                                        .yes(R.string.war_end_dialog_btn_title_dismiss)
                                        .get());
                    }
                }
            });

            // view mode change MAP/GAME
            updateTabMap(true);

            piratesCircleHelper = new PiratesCircleHelper(this, piratesCircle, hidePiratesCircleClickArea);
            // A touch outside the circle hides it; returning false lets the touch continue to the
            // views beneath.
            hidePiratesCircleClickArea.setOnTouchListener((v, event) -> {
                v.performClick();
                piratesCircleHelper.hide();
                return false;
            });

            icPiratesEmblem.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    findPirate(false, false);
                }
            });

            OnOneClickListener onOneClickListener = new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    // During the first tutorial a tap on the flag or statistics icon only confirms
                    // and advances the tutorial step.
                    if (InteractiveController.getStep() > 0 && InteractiveController.getTutorialType() == TutorialType.FIRST_TUTORIAL) {
                        SoundEffectsUtils.clickPlayer();
                        InteractiveController.approveAction();
                        InteractiveController.initStep();
                        return;
                    }
                    if (GdxMapRender.screenMap == ScreenMap.RESEARCH || InteractiveController.getStep() == 1) {
                        return;
                    }

                    GameEngineController.onEventSpace(new PlayerCountryInfoDialogV2());
                }
            };

            tbStatisticsIcon.setOnClickListener(onOneClickListener);
            tbPlayerFlag.setOnClickListener(onOneClickListener);

            // The three speed listeners ignore taps until loading is true and use a 200 ms
            // one-click window; a click sound plays only when the checked button actually changes.
            pauseListener = new OnOneClickListener(200) {
                @Override
                public void onOneClick(View view) {
                    if (!loading) {
                        return;
                    }

                    CalendarController.pauseGame();

                    if (CalendarController.getCheckedButton() != R.id.tbPause) {
                        SoundEffectsUtils.clickPlayer();
                    } else {
                        SoundEffectsUtils.enableClickSound();
                    }

                    CalendarController.setCheckedButton(R.id.tbPause);

                    updateSpeedChecked(R.id.tbPause);
                }
            };

            normalListener = new OnOneClickListener(200) {
                @Override
                public void onOneClick(View view) {
                    if (!loading) {
                        return;
                    }

                    // The first play press after the play-button animation stops that animation
                    // once and resets CalendarController.countPaused.
                    if (Shared.getBoolean("isStartPlayAnim", false)) {
                        Shared.putBoolean("isStartPlayAnim", false);

                        stopPlayButtonAnimation();
                        CalendarController.countPaused = 0;
                    }

                    // The calendar runs only while the player is not defeated, but the button is
                    // still marked as selected.
                    if (ModelController.getTime().getIsDefeated() == 0) {
                        CalendarController.playGameWithSpeed(Constants.getDaySpeed(false));
                    }

                    if (CalendarController.getCheckedButton() != R.id.tbPlay) {
                        SoundEffectsUtils.clickPlayer();
                    } else {
                        SoundEffectsUtils.enableClickSound();
                    }

                    CalendarController.setCheckedButton(R.id.tbPlay);

                    firstAnimationPlay = false;

                    updateSpeedChecked(R.id.tbPlay);
                }
            };

            acceleratedListener = new OnOneClickListener(200) {
                @Override
                public void onOneClick(View view) {
                    if (!loading) {
                        return;
                    }

                    // Acceleration without a purchase, subscription or trial opens the premium
                    // offer instead.
                    if (!ModelController.getPurchases().getAccelerationOrSubscription() && !ABTestingController.isTrialAcceleration()) {
                        GameEngineController.onEvent(new PremiumAccountDialog(), null);
                        return;
                    }

                    if (ModelController.getTime().getIsDefeated() == 0) {
                        CalendarController.playGameWithSpeed(Constants.getDaySpeed(true));
                    }

                    firstAnimationPlay = false;

                    if (CalendarController.getCheckedButton() != R.id.tbAcceleration) {
                        SoundEffectsUtils.clickPlayer();
                    } else {
                        SoundEffectsUtils.enableClickSound();
                    }

                    CalendarController.setCheckedButton(R.id.tbAcceleration);

                    updateSpeedChecked(R.id.tbAcceleration);

                    if (Shared.getBoolean("isStartPlayAnim", false)) {
                        Shared.putBoolean("isStartPlayAnim", false);

                        stopPlayButtonAnimation();
                    }
                }
            };

            pauseButton.setOnClickListener(pauseListener);
            normalButton.setOnClickListener(normalListener);
            acceleratedButton.setOnClickListener(acceleratedListener);

            // These views use the activity's onClick switch instead of their own listeners.
            tbGemsGold.setOnClickListener(this);
            tbResources.setOnClickListener(this);

            backgroundRes1.setOnClickListener(this);
            backgroundRes2.setOnClickListener(this);
            backgroundRes3.setOnClickListener(this);

            // Ids 0 to 3 tell the statistics dialog to show gold, gems, population or rating.
            tapZoneGold.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    GameEngineController.onEvent(new ToolbarIncomeStatisticDialog(), new BundleUtil().id(0).get());
                }
            });

            tapZoneGems.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    GameEngineController.onEvent(new ToolbarIncomeStatisticDialog(), new BundleUtil().id(1).get());
                }
            });

            tapZonePopulation.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    // Population and army power details open only when no tutorial step is active.
                    if (InteractiveController.getStep() == 0) {
                        GameEngineController.onEvent(new ToolbarIncomeStatisticDialog(), new BundleUtil()
                                .id(2)
                                .get());
                    }
                }
            });

            tapZoneRating.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    GameEngineController.onEvent(new ToolbarIncomeStatisticDialog(), new BundleUtil().id(3).get());
                }
            });

            layoutTextPlayerPower.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    if (InteractiveController.getStep() == 0) {
                        GameEngineController.onEvent(new ContentHeightBasePersonageDialog(),
                                new BundleUtil().bool(false).res(PersonageRacesType.getMilitary())
                                        .mes(R.string.menu_info_hint_power_army)
                                        .yes(R.string.menu_info_button_power_army)
                                        .no(R.string.war_end_dialog_btn_title_dismiss)
                                        .confirm(StorageListener.put(() -> {
                                            // Confirming the army power hint opens the army menu
                                            // on tab 1.
                                            GameEngineController.onEvent(new MenuArmyDialogV2(),
                                                    new BundleUtil()
                                                            .tab(1)
                                                            .get());
                                        }))
                                        .get());
                    }
                }
            });

            // Setting a null listener still makes these views clickable, so taps on the toolbar
            // background are consumed and do not reach the map beneath.
            toolbar.setOnClickListener(null);
            tbStartBottomBackground.setOnClickListener(null);
            tbEndBottomBackground.setOnClickListener(null);

            tbMessage.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
                        return;
                    }
                    onEventAds(new MenuMessageDialog(), null);
                }
            });

            textNews.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    // Tapping the news clears a pending bandit warning when one was raised.
                    if (isBandit) {
                        banditTypeForNotification = null;
                    }
                }
            });
            bindTutorialViews();
        }

        if (is3DBattle) {
            FrameLayout battle3dContent = layout.findViewById(R.id.battle3dContent);
            getLayoutInflater().inflate(layoutResourceId, battle3dContent, true);
            battle3dContent.setVisibility(View.VISIBLE);
        }

        super.setContentView(layout);
        // A running tutorial blocks clicks from the start; the tutorial code enables them again.
        if (InteractiveController.getStep() > 0) {
            disableClicks();
        }
        CalendarController.refreshCurrentDateString();
        updateCalendarView(CalendarController.getCurrentDateString());

        //without this padding, the holes were visible on the right and left sides
        ViewCompat.setOnApplyWindowInsetsListener(layout.findViewById(R.id.activity_container), (view, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout());

            view.setPadding(insets.left, view.getPaddingTop(), insets.right, view.getPaddingBottom());

            // Consuming the insets keeps child views from applying the cutout padding a second
            // time.
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * we configure mouse wheel zoom for the desktop version
     *
     * @param view
     */
    private void configureScrollZoom(View view) {
        view.setOnGenericMotionListener((View v, MotionEvent ev) -> {
            // The wheel zooms only when no dialog is open and the event comes from a pointer
            // device.
            int dialogSize = UpdatesListener.dialogVisibly.dialogs.size() + UpdatesListener.dialogVisibly.multiplyDialogs.size();

            if (dialogSize == 0 && (ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_SCROLL:
                        // The value sent is true for a positive vertical scroll (wheel up) and
                        // false for a negative one; returning true consumes the event.
                        boolean plus = ev.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0;

                        UpdatesListener.updateMap(GdxMapType.SCROLL_ZOOM, !plus, null);
                        return true;
                }
            }
            return false;
        });
    }

    private void bindTutorialViews() {
        tutorialViews = new TutorialViews(baseTutorial);
    }

    protected void bindTutorialPersonage() {
        tutorialViews.bindTutorialPersonage();
    }

    public void updateMainFlagIcon() {
        tbPlayerFlag.setImageResource(CountryFactory.getPlayer().flagMain);
    }

    /**
     * Opens a dialog, possibly after an interstitial ad: with no ad loaded a new one is requested
     * and the dialog opens now; with one loaded it is shown when the ad time has passed and no
     * tutorial is running.
     */
    public void onEventAds(BaseDialog dialog, Bundle bundle) {
        if (GameEngineController.getBase() == null || !GameEngineController.getBase().interstitialAdNotNull()) {
            loadInterstitialAd();

            InteractiveController.approveAction();
            UpdatesListener.closeAllDialogs();
            GameEngineController.onEvent(dialog, bundle);

            return;
        }

        if (GameEngineController.adShownTime < System.currentTimeMillis() && InteractiveController.getStep() == 0) {
            showInterstitialVideoAd();

            // the dialog is opened after the ad is closed
            this.dialogAd = dialog;
            this.bundleAd = bundle;
        } else {
            InteractiveController.approveAction();
            UpdatesListener.closeAllDialogs();
            GameEngineController.onEvent(dialog, bundle);
        }
    }

    /**
     * Opens a dialog that was held back for an ad; once only, tracked by a shared flag, users
     * without a premium subscription are then shown the premium offer.
     */
    public void dialogRecoveryAd() {
        if (dialogAd != null) {
            UpdatesListener.closeAllDialogs();
            GameEngineController.onEvent(dialogAd, bundleAd);
            if (!Shared.getBoolean("SellOutSubscriptionPremiumAccountAds") && !InAppShopController.isPremiumAccountSubscriptionAndTime()) {
                Shared.putBoolean("SellOutSubscriptionPremiumAccountAds", true);
                GameEngineController.onEvent(new PremiumAccountDialog(), null);
            }
            dialogAd = null;
            bundleAd = null;
        }
    }

    /**
     * With ignore false, nothing is sent while the bandit map dialog is open.
     */
    private void findPirate(boolean ignore, boolean isPlaySound) {
        if (isPlaySound) {
            SoundEffectsUtils.clickPlayer();
        }
        if (!ignore && UpdatesListener.getType(MapBanditsDialog.class) instanceof MapBanditsDialog) {
            return;
        }

        // we send the request for search for all open maps
        UpdatesListener.updateMap(GdxMapType.FIND_PIRATE, ignore, false);
    }

    public void findPirate(boolean ignore) {
        findPirate(ignore, true);
    }

    // checks whether the chat user is blocked before opening the chat
    public void checkMyUserOnBlock() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Reads the user's chat document by Android id: a permanent block shows a message, a time
        // block shows the remaining time or is cleared when its range is over 60 or not positive,
        // and an unblocked or new user opens the chat.
        db.collection("users").document(MapActivity.androidId).get().addOnCompleteListener(task -> {
            // A failed read opens nothing; the failure listener only logs it.
            if (task.isSuccessful()) {
                FirebaseUser firebaseUser = task.getResult().toObject(FirebaseUser.class);

                if (task.getResult().exists()) {
                    if (firebaseUser != null) {
                        if (firebaseUser.getPermanentBlock() == 1) {
                            GameEngineController.onEvent(new BasePersonageDialogOneButton(),
                                    new BundleUtil().bool(false)
                                            .res(PersonageRacesType.getDiplomat())
                                            .mes(GameEngineController.getString(R.string.chat_account_blocked_forever, firebaseUser.getNickName()))
                                            .yes(R.string.war_end_dialog_btn_title_dismiss)
                                            .get());
                        } else if (firebaseUser.getIsTimeBlock() == 1) {
                            Double timeRange = DateFormatHelper.getRangeTime(firebaseUser.getTimeBlock());
                            // Out of that range the block counts as over: its fields are cleared
                            // in the document and the chat opens after the update completes.
                            if (timeRange > 60 || timeRange <= 0) {
                                db.collection("users").document(MapActivity.androidId)
                                        .update("isTimeBlock", 0,
                                                "timeBlock", null,
                                                "idSupport", null,
                                                "reasonMessageBlock", null)
                                        .addOnCompleteListener(command -> {
                                            GameEngineController.onEvent(new ChatInitializationDialog(), null);
                                            isChatOpen = true;
                                            KievanLog.log("BaseActivity checkMyUserOnBlock successfully");
                                        })
                                        .addOnFailureListener(e -> KievanLog.error("BaseActivity checkMyUserOnBlock addOnFailureListener -> " + e.getMessage()));
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("NickName", firebaseUser.getNickName());
                                bundle.putDouble("TimeRange", timeRange);
                                GameEngineController.onEvent(new ChatTimeDialog(), bundle);
                            }
                        } else if (firebaseUser.getIsTimeBlock() == 0 && firebaseUser.getPermanentBlock() == 0) {
                            GameEngineController.onEvent(new ChatInitializationDialog(), null);
                            isChatOpen = true;
                        }
                    }
                } else {
                    GameEngineController.onEvent(new ChatInitializationDialog(), null);
                    isChatOpen = true;
                }
            }
        }).addOnFailureListener(e -> KievanLog.error("BaseActivity getUser addOnFailureListener -> " + e.getMessage()));
    }

    /**
     * On the UI thread, replaces the main toolbar with a battle toolbar when the invasion stored
     * for the 3D battle exists; power progress comes from the shared "progress" value, 50 when
     * absent.
     */
    public void createFakeToolbar(View view) {
        runOnUiThread(() -> {
            Invasion invasion = ModelController.getInvasionNull(DataSaveFor3DBattle.getInvasionId());

            if (invasion != null) {
                setInterfaceVisibility(View.GONE);

                // On PC the splash covers the screen while the 3D battle loads.
                if (GameEngineController.isGooglePlayGamesOnPC()) {
                    loadingSplashBackground.setVisibility(View.VISIBLE);
                }

                View fakeToolbar = getLayoutInflater().inflate(R.layout.battle_3d_toolbar, null, true);

                OpenSansTextView infoPlayerTitle = fakeToolbar.findViewById(R.id.infoPlayerTitle);
                infoPlayerTitle.setText(ModelController.getPlayer().getNameTrans());

                int defValue = 50;
                ProgressBar infoPowerProgressBar = fakeToolbar.findViewById(R.id.infoPowerProgressBar);
                infoPowerProgressBar.setProgress(Shared.getInt("progress", defValue));

                ImageView infoPlayerEmblem = fakeToolbar.findViewById(R.id.infoPlayerEmblem);
                CountryFactory.get(ModelController.getPlayer().getId()).setSmall(infoPlayerEmblem);

                ImageView infoEnemyEmblem = fakeToolbar.findViewById(R.id.infoEnemyEmblem);

                // if the player is the invader, show the target country as the enemy
                if (invasion.getInvaderCountryId() == ModelController.getPlayer().getId()) {
                    CountryFactory.get(invasion.getTargetCountryId()).setSmall(infoEnemyEmblem);
                    OpenSansTextView invaderTitle = fakeToolbar.findViewById(R.id.infoEnemyTitle);
                    invaderTitle.setText(CountryFactory.get(invasion.getTargetCountryId()).countryName);
                } else if (invasion.getMilitaryAction() == MilitaryActionType.INVASION_UN_ARMY) { // invasion UN
                    OpenSansTextView invaderTitle = fakeToolbar.findViewById(R.id.infoEnemyTitle);
                    invaderTitle.setText(R.string.title_campaign_military_invasion);
                    infoEnemyEmblem.setImageResource(R.drawable.ic_flag_small_un);
                } else {
                    OpenSansTextView invaderTitle = fakeToolbar.findViewById(R.id.infoEnemyTitle);
                    invaderTitle.setText(CountryFactory.get(invasion.getInvaderCountryId()).countryName);
                    CountryFactory.get(invasion.getInvaderCountryId()).setSmall(infoEnemyEmblem);
                }
                ((ViewGroup) view).addView(fakeToolbar);
            }
        });
    }

    public void showPiratesCircle() {
        if (piratesCircleHelper != null) {
            piratesCircleHelper.show();
        }
    }

    /**
     * For callers off the main thread; the hide runs on the UI thread.
     */
    public void hidePiratesCircleOffMainThread() {
        runOnUiThread(this::hidePiratesCircle);
    }

    public void hidePiratesCircle() {
        if (piratesCircleHelper != null) {
            piratesCircleHelper.hide();
        }
    }

    /**
     * Empty hook for the VIP level animation.
     */
    public void startVipAnimation() {
    }

    public boolean isAvatarClicked() {
        return isAvatarClicked;
    }

    public void resetAvatarClicked() {
        isAvatarClicked = false;
    }

    @Override
    protected void onResume() {
        KievanLog.main("BaseActivity -> onResume() <- " + getClass().getSimpleName());
        super.onResume();

        // Clears the state-saved and paused flags first, so openBigResearch and the cloud save
        // callbacks see the activity as active.
        savedInstanceStateDone = false;
        paused = false;

        BackgroundMusicUtils.updatePlayMusic();
        // Music volume is stored from 0 to 100 and set from 0 to 1, so 75 becomes 0.75.
        BackgroundMusicUtils.setVolumeMusic(Shared.getVolumeMusic() / 100f);

        GameEngineController.bindContext(this);

        // After a return from the background the sale timer is cleared, and the 100 dp dimension
        // is recomputed if the screen width changed or it was never set.
        if (SellOutInfoController.turnGame) {
            SellOutInfoController.clearTimer();
            SellOutInfoController.turnGame = false;
            if (DisplayMetricsHelper.dimension100Width != DisplayMetricsHelper.getScreenWidth() || GameEngineController.dimension100 == 0) {
                KievanLog.main("BaseActivity dimension100() before turnGame " + GameEngineController.dimension100);
                GameEngineController.dimension100 = GameEngineController.getDimension(R.dimen.margin_100_dp);
                KievanLog.main("BaseActivity dimension100() after turnGame " + GameEngineController.dimension100);
                DisplayMetricsHelper.dimension100Width = DisplayMetricsHelper.getScreenWidth();
            }
        }

        if (this instanceof MapActivity) {
            CalendarController.resumeGame();
        }

        // Fragment backgrounds are updated on a posted task when UpdatesListener reports saved
        // state.
        if (UpdatesListener.isStateSaved) {
            TimerController.post(() -> UpdatesListener.updateFragmentsBackgrounds());
        }

        // A pending localization change resumes the calendar and continues updating the map for
        // the new locale.
        if (GdxMapRender.changeLocalization > 0) {
            CalendarController.resumeGame();
            GdxMapRender.updateChangeLocale();
        }

        timerDots = new Timer();

        // Starts at once and runs every 500 ms until onPause cancels it.
        timerDots.schedule(new TimerTask() {
            @Override
            public void run() {
                // update the animation of the progress dots
                UpdatesListener.update(DotsProgressBarUpdated.class);
            }
        }, 0, 500);

        // During a restart, or while GdxMapRender.pirateNuclear is false, the toolbar refresh
        // below is skipped.
        if (GameEngineController.isRestartInProcess() || !GdxMapRender.pirateNuclear) {
            return;
        }

        dialogRecoveryAd();

        onDayChanged(null);

        // set the correct vip level and progress
        updateAvatar();

        // is needed to display the number of campaigns on the 'move' button in the toolbar
        militaryActionsUpdated();

        UpdatesListener.updateGameSpeedSwitch();

        SellOutInfoController.createDateIfNeed();

        updateTimerText();

        // the power of the army in the toolbar
        tbTextPlayerPower.setText(NumberHelp.getKmg(ModelController.getPlayer().getAllUnit().getStrength(true)));

        UpdatesListener.setFragmentManager(fragmentManager);

        // we check if the achievement has become a capitalist and we do not have this medal
        AchievementState capitalist = ModelController.getLocalAchievements().getAchievementState(MissionType.CAPITALIST);
        // CAPITALIST is applied when gold exceeds 15,000,000 and the achievement is neither
        // unlocked locally nor received; MAGNATE is applied when daily income exceeds 150,000.
        if (ModelController.getPlayer().getResourcesByType(FossilBuildingType.GOLD).compareTo(new BigDecimal(15_000_000)) > 0 && capitalist.isNotLocalUnlockedNotReceived()) {
            AchievementController.applyAchievement(MissionType.CAPITALIST);
        }
        if (!GameEngineController.isRestartInProcess() && PlayerCountry.getIncomePerDay().longValue() > 150_000) {
            AchievementController.applyAchievement(MissionType.MAGNATE);
        }

        // restart the map activity if the map fragment is missing
        if (!checkRestartGdxMap) {
            checkRestartGdxMap = true;
            // 300 ms later the map activity is restarted if it is the engine's context but has no
            // map fragment.
            TimerController.postDelayed(() -> {
                if (GameEngineController.getContext() instanceof MapActivity && !UpdatesListener.haveMapFragment()) {
                    startMapActivity();
                }
            }, 300);
        }

        TimerController.postDelayed(() -> {
            GdxMapRender.updateCache();

            OrthogonalTiledResearch.isNeedDraw = false;
            OrthogonalTiledSpace.isNeedDraw = false;
        }, 300);

        // report the result of a cloud save that finished while the activity was paused
        if (onStopSaveGameCloud >= 2) {
            TimerController.postMainDelayed(() -> {
                // Checked again inside the task, because another save can change the state before
                // it runs; 2 reports success and 3 failure.
                if (onStopSaveGameCloud >= 2) {
                    boolean cloudSaved = (onStopSaveGameCloud == 2);

                    UpdatesListener.updateFrag(LoadingMapDialog.class, cloudSaved);

                    onStopSaveGameCloud = -1;
                }
            }, 100);
        }

        // updateButtons reads view positions such as tbDate.getTop(), so it runs 300 ms later
        // instead of during this call.
        TimerController.postDelayed(this::updateButtons, 300);

        // synchronize the time at most once every ten seconds
        if (!lastUpdateTimeTenSeconds) {
            lastUpdateTimeTenSeconds = true;
            updateSynchronizedTime = false;
            TimerController.postDelayed(() -> lastUpdateTimeTenSeconds = false, 10000);
            TimerController.firstSynchronizedTime();
        }

        // A restart that finished while paused is reported to the loading listener once.
        if (restartLoaded) {
            restartLoaded = false;
            UpdatesListener.update(RestartLoadingListener.class);
        }

        TapJoyUtils.updateTapJoyBalance(this);
    }

    /**
     * Shows the time left until the daily gift: end = StartTimeGetGift2 + one day, now = current
     * time + OffsetTime; without synchronized time or a stored time the label is hidden and the
     * gift is unavailable.
     */
    public void updateTimerText() {
        if (tbGiftTimeLeft == null) {
            return;
        }
        if (!TimerController.firstUpdateTime || Shared.getLong("CurrentTimeAndroid", 0) <= 0) {
            FreeEverydayGiftController.isGiftBonusAvailable = false;
            tbGiftTimeLeft.setVisibility(View.GONE);
            return;
        }

        long endTime = Shared.getLong("StartTimeGetGift2", 0) + Constants.MILLISECONDS_IN_DAY;
        long currentTime = System.currentTimeMillis() + Shared.getLong("OffsetTime", 0);
        long timeLeft = endTime - currentTime;

        // Example: 5,025,000 ms gives 1 h 23 min 45 s, stored as "01:23:45" and shown as "01:23";
        // 45,000 ms is shown as "00:45" with per-second updates.
        long hours = timeLeft / 3600000L;
        timeLeft = timeLeft % 3600000L;
        long minutes = timeLeft / 60000L;
        timeLeft = timeLeft % 60000L;
        long seconds = timeLeft / 1000L;

        // Zero or negative time left makes the gift available and hides the label; -500 ms splits
        // into 0, 0 and 0 and lands here.
        if (hours <= 0 && minutes <= 0 && seconds <= 0) {
            FreeEverydayGiftController.isGiftBonusAvailable = true;
            tbGiftTimeLeft.setVisibility(View.GONE);
            TimerController.isUpdateSecond = false;
            isMinutesTimer = true;
            return;
        }

        String hour = (hours < 10 ? "0" : "") + hours;
        String minute = (minutes < 10 ? "0" : "") + minutes;
        String second = (seconds < 10 ? "0" : "") + seconds;

        tbGiftTimeLeft.setVisibility(View.VISIBLE);
        String timeString = hour + ":" + minute + ":" + second;
        timeLeftValue = timeString;

        if (hours == 0 && minutes == 0) {
            timeString = minute + ":" + second;
            isMinutesTimer = false;
            TimerController.isUpdateSecond = true;
            tbGiftTimeLeft.setText(timeString);
        } else {
            isMinutesTimer = true;
            tbGiftTimeLeft.setText(timeString.substring(0, timeString.lastIndexOf(":")));
        }

        FreeEverydayGiftController.isGiftBonusAvailable = false;
    }

    /**
     * The sale discount time is in seconds and is valid from 0 to 3600; anything else is
     * recomputed, and 754 seconds is shown as "12:34".
     */
    public void updateTimerSale() {
        long time = AvatarController.getTimeIsUpDiscount();

        if (time < 0 || time > 3600) { // time that has no meaning
            AvatarController.updateDiscountTime();
            time = AvatarController.getTimeIsUpDiscount();
        }

        final String valueTextSaleTimeLeft = String.format(Locale.ENGLISH, "%02d:%02d", time / 60, time % 60);

        // The text is set on the main thread and only while the view is attached to a window.
        TimerController.postMain(() -> {
            if (tbSaleTimeLeft != null && tbSaleTimeLeft.isAttachedToWindow()) {
                tbSaleTimeLeft.setText(valueTextSaleTimeLeft);
            }
        });
    }

    /**
     * With StartTimeGetGift2 at 0 the countdown end lies in the past, so the next updateTimerText
     * marks the gift available.
     */
    public void resetBonusTimer() {
        tbGiftTimeLeft.setVisibility(View.GONE);
        Shared.putLong("StartTimeGetGift2", 0);
        KievanLog.main("runSubscriptionBuy -> resetBonusTimer()");
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        // so that it is possible to take a gift already now
        gregorianCalendar.add(Calendar.DAY_OF_MONTH, -2);

        UserSettingsController.setFirstStartDate(gregorianCalendar);
        UserSettingsController.SaveFirstDate();
    }

    private void cloudLoadingAsync() {
        TimerController.execute(() -> {
            KievanLog.main("BaseActivity -> CloudLoadingSaveTask -> doInBackground()");
            // Unless the date is changing, the save waits 500 ms before it starts.
            if (!CalendarController.isChangeDate()) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    KievanLog.error("CloudLoadingSaveTask " + e.getMessage());
                    e.printStackTrace();
                }
            }

            SnapshotsClient snapshotsClient = PlayGames.getSnapshotsClient(BaseActivity.this);
            // Marks a save in progress; the callbacks either reset it to -1 or keep the result for
            // onResume when the activity is paused.
            onStopSaveGameCloud = 1;

            SaveGameManager.save(snapshotsClient, new SaveGameManager.OnSaveResult() {
                @Override
                public void onSaveProgress(int progress) {
                    KievanLog.main("BaseActivity -> CloudLoadingSaveTask -> onSaveProgress()");
                    UpdatesListener.update(RestartLoadingListener.class, progress);
                }

                @Override
                public void onSaveSuccess() {
                    KievanLog.main("BaseActivity -> CloudLoadingSaveTask -> onSaveSuccess()");
                    UpdatesListener.updateFrag(LoadingMapDialog.class, true);

                    if (!paused) {
                        onStopSaveGameCloud = -1;
                    } else {
                        onStopSaveGameCloud = 2;
                    }
                }

                @Override
                public void onSaveFailure() {
                    KievanLog.main("BaseActivity -> CloudLoadingSaveTask -> onSaveFailure()");
                    UpdatesListener.updateFrag(LoadingMapDialog.class, false);

                    if (!paused) {
                        onStopSaveGameCloud = -1;
                    } else {
                        onStopSaveGameCloud = 3;
                    }
                }
            });
        });
    }

    /**
     * Both message methods do nothing outside the map activity, where no adapter exists.
     */
    public void setWidthMessageRecView() {
        if (toolbarMessageAdapter != null) {
            toolbarMessageAdapter.setWidthMessageRecView();
        }
    }

    public void updateToolbarMessage() {
        if (toolbarMessageAdapter != null) {
            toolbarMessageAdapter.updateMessageToolbar();
        }
    }

    /**
     * Stops the game and shows loading, unless LoadingMapDialog is already shown or the
     * FirstLoadGameSelectCountry flag is not set, then refreshes every locale-dependent text on
     * the UI thread and finishes the map's locale update last.
     */
    @Override
    public void changeLocalization() {
        CalendarController.stopGame();

        if (!(UpdatesListener.getBase(BaseDialogType.DIALOG) instanceof LoadingMapDialog) && Shared.getBoolean("FirstLoadGameSelectCountry")) {
            GameEngineController.onEvent(new LoadingMapDialog(), null);
        }

        UpdatesListener.update(RestartLoadingListener.class, RandomHelper.randomBetween(10, 15));

        runOnUiThread(() -> {
            GameEngineController.setIsRtl(LocaleManager.isRtl());

            CalendarController.refreshCurrentDateString();

            TradeController.updateTradeDate();
            CountriesController.updateAllCountryNameTrans();

            updateNewsUI();
            updateCalendarView(CalendarController.getCurrentDateString());

            populationAndPowerChanged();
            playerBudgetUpdated();
            updateGemsUI();

            updateSelectedAdditionalToolbar();
            if (tbTextPlayerPower != null) {
                tbTextPlayerPower.setText(NumberHelp.getKmg(ModelController.getPlayer().getAllUnit().getStrength(true)));
            }

            GdxMapRender.endIterationChangeLocale();
        });
    }

    /**
     * A restart request runs the same refresh as a localization change.
     */
    @Override
    public void changeRestart() {
        changeLocalization();
    }

    /**
     * Lazily inflates the bottom icons tutorial view and keeps it invisible; after the first
     * inflate the ViewStub is gone from the hierarchy, so a later lookup falls back to the
     * inflated view's id.
     */
    public void ensureBottomIconsTutorial() {
        if (bottomIconsTutorial != null) {
            bottomIconsTutorial.setVisibility(View.INVISIBLE);
            return;
        }

        ViewStub stub = findViewById(R.id.stubBottomIcons);
        if (stub == null) {
            bottomIconsTutorial = findViewById(R.id.bottomIcons);
            if (bottomIconsTutorial != null) {
                bottomIconsTutorial.setVisibility(View.INVISIBLE);
            }
            return;
        }

        bottomIconsTutorial = stub.inflate();
        bottomIconsTutorial.setVisibility(View.INVISIBLE);
    }

    public void goneVisibilityBottomIconsTutorial() {
        if (bottomIconsTutorial != null) {
            bottomIconsTutorial.setVisibility(View.GONE);
        }
    }

    /**
     * Empty hook for war warnings.
     */
    public void displayWarWarning(int warState) {
    }

    /**
     * Static, so the load callback keeps no reference to the activity that started it.
     */
    public static class SaveGameManagerOnLoadResult implements SaveGameManager.OnLoadResult {

        @Override
        public void onLoadSuccess(final byte[] savedData) {
            TimerController.post(() -> {
                KievanLog.google("GoogleCloudSave BaseActivity -> onActivityResult -> Loading snapshot -> onLoadSuccess() Game loaded!");

                JSONObject gameData = new JSONObject();
                // The bytes are decoded with the platform default charset; if parsing fails, the
                // empty JSONObject created above is passed on.
                String savedJson = new String(savedData);

                try {
                    gameData = new JSONObject(savedJson);
                } catch (JSONException e) {
                    KievanLog.error("onLoadSuccess " + e.getMessage());
                    e.printStackTrace();
                }
                JSONObject finalGameData = gameData;

                // The game is loaded on a background executor after the space program progress is
                // reset; the restart flags are cleared and the map restart begins on the main
                // thread.
                TimerController.execute(() -> {
                    SpaceProgramProgress.getInstance().reset();
                    SaveGameManager.loadGameFromCloud(finalGameData);

                    TimerController.postMain(() -> {
                        KievanLog.main("BaseActivity -> CloudLoadingRestartTask -> gameLoaded, isCancelled == false, restartLoadingError == false");
                        GameEngineController.setRestartInProcess(false);
                        GameEngineController.setCloudRestartInProcess(false);

                        GdxMapRender.startRestartGame(true);
                        GdxMapRender.endIterationChangeLocale();
                    });
                });
            });
        }

        @Override
        public void onLoadFailure() {
            KievanLog.google("GoogleCloudSave BaseActivity -> onActivityResult -> Loading snapshot -> onLoadFailure() Failed!");
            GameEngineController.enableClicks();

            UpdatesListener.updateFrag(LoadingMapDialog.class, false);

            GameEngineController.setRestartInProcess(false);
            GameEngineController.setCloudRestartInProcess(false);
        }
    }

    /**
     * Drives the mission success effect from a timer through weak view references, so the timer
     * does not keep the views from being garbage collected.
     */
    private static class AnimationSuccessMissionConfirmPositive implements ConfirmPositive {
        private final WeakReference<ImageView> animateContainerWeakReference;
        private final WeakReference<ImageView> circleBlueWeakReference;
        private final WeakReference<ImageView> circleGreenWeakReference;

        AnimationSuccessMissionConfirmPositive(ImageView animateContainer, ImageView circleBlue, ImageView circleGreen) {
            this.animateContainerWeakReference = new WeakReference<>(animateContainer);
            this.circleBlueWeakReference = new WeakReference<>(circleBlue);
            this.circleGreenWeakReference = new WeakReference<>(circleGreen);
        }

        @Override
        public void onPositive() {
            // Without the container view nothing is done; the circle views are assumed to still
            // exist when the container does.
            if (animateContainerWeakReference.get() == null) {
                return;
            }
            // When a success is pending, the frame animation plays for 840 ms, then the container
            // is hidden and the pending flag is cleared.
            if (GameEngineController.getInstance().isShowAnimateSuccessMission.get()) {
                animateContainerWeakReference.get().setVisibility(View.VISIBLE);
                animateContainerWeakReference.get().setBackgroundResource(R.drawable.animate_success_mission);
                final AnimationDrawable background = (AnimationDrawable) animateContainerWeakReference.get().getBackground();

                circleBlueWeakReference.get().setVisibility(View.INVISIBLE);
                circleGreenWeakReference.get().setVisibility(View.INVISIBLE);

                background.start();

                TimerController.postMainDelayed(() -> {
                    background.stop();

                    if (animateContainerWeakReference.get() != null) {
                        animateContainerWeakReference.get().setVisibility(View.INVISIBLE);
                    }

                    GameEngineController.getInstance().isShowAnimateSuccessMission.set(false);
                }, 840);
            }

            // While the container is hidden, calls alternate between showing both circles and
            // showing only the blue one, flipping isGreenCircle each time; while the success
            // animation is visible, neither branch runs.
            if (GameEngineController.getInstance().isGreenCircle.get() && animateContainerWeakReference.get().getVisibility() == View.INVISIBLE) {
                GameEngineController.getInstance().isGreenCircle.set(false);
                circleBlueWeakReference.get().setVisibility(View.VISIBLE);
                circleGreenWeakReference.get().setVisibility(View.VISIBLE);
            } else if (animateContainerWeakReference.get().getVisibility() == View.INVISIBLE) {
                GameEngineController.getInstance().isGreenCircle.set(true);
                circleBlueWeakReference.get().setVisibility(View.VISIBLE);
                circleGreenWeakReference.get().setVisibility(View.INVISIBLE);
            }
        }
    }
}
