/*
 * Shows the player's own country in a full-screen dialog: a header with flag, name and info
 * toggle, a resource-deposit strip, and five tabs (victory with leaderboard scores, tourism,
 * sport, ecology, crime) that share one content area by toggling visibility. onCreateView pauses
 * the calendar, looks up every view, wires the listeners, then runs a fixed chain of setup
 * methods. The leaderboard block is driven by shared fields (ratingMenuIndex, isSignedIn,
 * isLocalRatingDisplayed, isHighscoreRefreshing, isHighscoreRefreshed) that are read by several
 * methods. Highscore results arrive through listener callbacks, registered in onResume and removed
 * in onDestroyView, and are moved onto the UI thread. Closing resumes the game and can reopen a
 * saved message.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.CountryResourcesAdapter;
import com.garvavo.modernage2.adapters.MinistryStatisticAdapterV2;
import com.garvavo.modernage2.adapters.MinistryTourismAdapterV2;
import com.garvavo.modernage2.adapters.PlayerCountrySportAdapter;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighscoreController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.controllers.VictoryAndCountryRatingsController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.ChangePlayerCountryNameType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.enums.HighscoreType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.updated.CountryHighScore;
import com.garvavo.modernage2.updated.HighscoreDisconnect;
import com.garvavo.modernage2.updated.OnHighscoreLoadedListener;
import com.garvavo.modernage2.updated.PlayerCountryNameUpdated;
import com.garvavo.modernage2.updated.SignInUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CountryInfoTopToolbarHolder;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.HeaderGridScrollbarFixingCalculator;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.utils.VictoryHolder;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OnSwipeTouchListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.ScrollbarFixingLayoutManager;
import com.garvavo.modernage2.widgets.VectorView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the day-change, rename, highscore-loaded, sign-in, disconnect and country-highscore
 * callbacks, so outside controllers can push updates into an open dialog. Most callbacks post
 * their work with GameEngineController.runOnUiThread before touching views.
 */
public class PlayerCountryInfoDialogV2 extends BaseDialog implements OnDayChanged, PlayerCountryNameUpdated, OnHighscoreLoadedListener, SignInUpdated, HighscoreDisconnect, CountryHighScore {

    /**
     * Flipped by the info button and passed to countryInfoHolder.setInfo. It starts false, so the
     * first tap turns the info on.
     */
    private boolean infoVisible;
    private ImageView countryInfo;
    private CountryInfoTopToolbarHolder countryInfoHolder;
    private ImageView tabDisableVictory;
    private ImageView tabDisableTourism;
    private ImageView tabDisableSport;
    private ImageView tabDisableEcology;
    private ImageView tabDisableCrime;
    private ImageView tabEnableVictory;
    private ImageView tabEnableTourism;
    private ConstraintLayout ratingContainer;
    private RecyclerView rvTourism;
    private ImageView tabEnableSport;
    private ImageView tabEnableEcology;
    private ImageView tabEnableCrime;
    private ScrollView victoryTabScroll;
    private Group victoryTabGroup;
    private ViewGroup rvStatisticsScroll;
    private RecyclerView rvStatistics;
    private OpenSansTextView countryBackButton;
    private ImageViewTable dialogSignIn;
    private OpenSansTextView tvSignInText;
    private ImageView imageFlag;
    private Group sportHeaderGroup;
    private VectorView sportArrow;
    private VectorView placeArrow;
    private View sportNameClickArea;
    private MinistryStatisticAdapterV2 sportAdapter;
    private MinistryStatisticAdapterV2 ecologyAdapter;
    private MinistryStatisticAdapterV2 crimeAdapter;
    /**
     * Records which sport sort arrow (name or place) was showing when the sport header was last
     * hidden, so showSportTab can restore it. It starts true, so the name arrow shows on the first
     * visit.
     */
    private boolean isSpinnerNameWasVisible = true;
    private View sportPlaceClickArea;
    private ImageViewTable collapseRatingArrow;
    private ImageView switchLeft;
    private ImageView switchRight;
    private RecyclerView rvResourceDeposits;
    private Flow resourcesFlow;
    /**
     * Id of a message to reopen when the dialog is dismissed, read from the arguments. -1 means
     * there is none.
     */
    private int messageIdSave = -1;
    /**
     * Cached copy of the "player_info_local_rating_displayed" preference, which defaults to true.
     * When false the rating block is collapsed and both the rating container and the sign-in
     * button are GONE.
     */
    private boolean isLocalRatingDisplayed = true;
    private ProgressBar pbArmy;
    private ProgressBar pbPopulation;
    private ProgressBar pbIncome;
    private ProgressBar pbProduction;
    private OpenSansTextView tvPowerValue;
    private OpenSansTextView tvPopulationValue;
    private OpenSansTextView tvIncomeValue;
    private OpenSansTextView tvProductionValue;
    private View powerScoreClickArea;
    private View populationScoreClickArea;
    private View incomeScoreClickArea;
    private View productionScoreClickArea;
    private View victoryTab;
    private OpenSansTextView tvCountryName;
    private OpenSansTextView tvRankingTitle;
    private ImageView titleLeaderboardsRefresh;
    /**
     * Set once a leaderboard load has finished or the view is destroyed. highscoreDisconnect acts
     * only while this is false, and the refresh button resets it before each new load.
     */
    private boolean isHighscoreRefreshed;
    /**
     * True from a manual refresh until highscoreUpdated runs. While true, getHighScoreData keeps
     * the spinners up instead of writing values, and tab changes keep the refresh button hidden.
     */
    private boolean isHighscoreRefreshing;
    /**
     * Selected tab: 0 victory, 1 tourism, 2 sport, 3 ecology, 4 crime, as assigned in setupTabs.
     * highscoreUpdated shows the refresh button only when this is 0.
     */
    public int currentTab = 0;
    /**
     * Lower and upper bounds of ratingMenuIndex. switchLeft and switchRight clamp to these two
     * values.
     */
    public static final int RATING_MENU_TOTAL = 0;
    public static final int RATING_MENU_24H = 1;
    /**
     * Written only by configureRatingContainer: true when the network is up and either there is no
     * auth controller or it reports signed in.
     */
    private boolean isSignedIn;
    /**
     * Makes setupTabFromArgs apply the argument tab at most once per instance, even if
     * onCreateView runs again.
     */
    private boolean isTabSetFromArgument;
    private int ratingMenuIndex;

    /**
     * Only these two tab numbers can be preselected through the arguments. Any other value leaves
     * the victory tab showing.
     */
    public static final int TOURISM_TAB = 1;
    public static final int ECOLOGY_TAB = 3;

    /**
     * The countries column is this share of the screen height. For example, a 1080 px height gives
     * 324 px.
     */
    private static final double COUNTRIES_LAYOUT_WIDTH_COEFFICIENT = 0.3;

    /**
     * Order matters in the setup chain at the end. configureHighscoreData sets isSignedIn before
     * updateRatingState reads it. The adapters and tabs are built before setupTabFromArgs can
     * switch to a preselected tab.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        create(inflater, DialogImageType.MAX_NOTHING, R.layout.dialog_player_country_info_v2);
        // The calendar stays paused while the dialog is open. It is resumed in onDestroyView and
        // onDestroy.
        CalendarController.stopGame();

        // The header height is a share of the screen width, raised for Arabic on SDK levels above
        // 34. For a 2400 px width that is 312 px normally and 384 px in that case.
        float headerHeightRatio = 0.13f;
        if (LocaleManager.getAppLocale() == AppLocale.AR && Build.VERSION.SDK_INT>34){
            headerHeightRatio = 0.16f;
        }

        view.findViewById(R.id.countryBackgroundUp).getLayoutParams().height = (int) (headerHeightRatio * DisplayMetricsHelper.getScreenWidth());

        // Without arguments messageIdSave stays -1, so dismiss reopens nothing.
        if (arguments != null) {
            messageIdSave = BundleUtil.getReturnMessageIdSave(arguments);
        }

        countryInfo = view.findViewById(R.id.countryInfo);
        // On Android, setOnClickListener makes the view clickable even with a null listener, so
        // this layer absorbs taps without doing anything and they don't reach the views behind it.
        view.findViewById(R.id.rootInterceptor).setOnClickListener(null);
        // Stays true while the dialog is shown and is cleared in onDestroyView.
        GdxMapRender.isMapInfoRender = true;
        UpdatesListener.updatePlayerCountryMapWithShiftToLeft();

        // The rating block always opens on the all-time ranking. This matches the left arrow being
        // hidden below.
        ratingMenuIndex = RATING_MENU_TOTAL;

        // The holder is bound to the player's id. updateViews later calls bindPlayerCountryInfo on
        // it to refresh the toolbar.
        countryInfoHolder = new CountryInfoTopToolbarHolder(view
                , true
                , new ArrayList<>()
                , ModelController.getPlayer().getId()
                , null);
        countryInfo.setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // XOR with true flips the flag. The "unselect" icon shows while the info is
                // visible.
                infoVisible ^= true;
                if (infoVisible) {
                    countryInfo.setImageResource(R.drawable.ic_country_info_unselect);
                } else {
                    countryInfo.setImageResource(R.drawable.ic_country_info_select);
                }
                countryInfoHolder.setInfo(infoVisible);
            }
        });

        imageFlag = view.findViewById(R.id.imageFlag);
        View countriesLayout = view.findViewById(R.id.countriesLayout);
        ViewGroup.LayoutParams countriesLayoutParams = countriesLayout.getLayoutParams();
        countriesLayoutParams.width = (int) (DisplayMetricsHelper.getScreenHeight() * COUNTRIES_LAYOUT_WIDTH_COEFFICIENT);

        imageFlag.setImageResource(CountryFactory.getPlayer().flagBig);
        ImageView imageEdit = view.findViewById(R.id.imageEdit);
        tvCountryName = view.findViewById(R.id.countryName);
        // Caps the name width at the countries column width (0.3 of screen height) minus getDp(70)
        // and the edit icon's intrinsic width, which leaves room for the icon beside the name.
        tvCountryName.setMaxWidth((int) (DisplayMetricsHelper.getScreenHeight() * 0.3 - GameEngineController.getDp(70) - imageEdit.getDrawable().getIntrinsicWidth()));
        tvRankingTitle = view.findViewById(R.id.titleLeaderboardsText);
        float titleWidthShare = 0.4f;
        // The ranking title may take 0.4 of the screen height minus getDp(75).
        tvRankingTitle.setMaxWidth((int) (DisplayMetricsHelper.getScreenHeight() * titleWidthShare - GameEngineController.getDp(75)));
        powerScoreClickArea = view.findViewById(R.id.powerScoreContainer);
        populationScoreClickArea = view.findViewById(R.id.populationScoreContainer);
        incomeScoreClickArea = view.findViewById(R.id.incomeScoreContainer);
        productionScoreClickArea = view.findViewById(R.id.productionScoreContainer);
        ratingContainer = view.findViewById(R.id.layoutRatingList);
        victoryTab = view.findViewById(R.id.victoryTab);
        victoryTabScroll = view.findViewById(R.id.victoryTabScroll);
        tabDisableVictory = view.findViewById(R.id.tabDisableVictory);
        tabEnableVictory = view.findViewById(R.id.tabEnableVictory);
        tabDisableTourism = view.findViewById(R.id.tabDisableTourism);
        tabEnableTourism = view.findViewById(R.id.tabEnableTourism);
        tabDisableSport = view.findViewById(R.id.tabDisableSport);
        tabEnableSport = view.findViewById(R.id.tabEnableSport);
        tabDisableEcology = view.findViewById(R.id.tabDisableEcology);
        tabEnableEcology = view.findViewById(R.id.tabEnableEcology);
        tabDisableCrime = view.findViewById(R.id.tabDisableCrime);
        tabEnableCrime = view.findViewById(R.id.tabEnableCrime);
        victoryTabGroup = view.findViewById(R.id.victoryTabGroup);
        rvStatistics = view.findViewById(R.id.rvStatistics);
        rvTourism = view.findViewById(R.id.rvTourism);
        rvStatisticsScroll = view.findViewById(R.id.rvStatisticsScroll);
        sportHeaderGroup = view.findViewById(R.id.sportHeaderGroup);
        sportArrow = view.findViewById(R.id.sportArrow);
        placeArrow = view.findViewById(R.id.placeArrow);
        sportNameClickArea = view.findViewById(R.id.sportSpace);
        sportPlaceClickArea = view.findViewById(R.id.placeSpace);
        collapseRatingArrow = view.findViewById(R.id.collapseRatingArrow);
        rvResourceDeposits = view.findViewById(R.id.resourcesList);
        resourcesFlow = view.findViewById(R.id.resourcesFlow);
        titleLeaderboardsRefresh = view.findViewById(R.id.titleLeaderboardsRefresh);
        // A manual refresh runs only with a network and a signed-in user. A signed-in check that
        // fails does nothing. It shows spinners, requests every leaderboard, starts the disconnect
        // timer and hides the button until highscoreUpdated brings it back.
        titleLeaderboardsRefresh.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                if (GameEngineController.isNetworkAvailable()) {
                    if (isSignedIn) {
                        startCircularAnimation();
                        HighscoreController.loadAllLeaderboards();
                        TimerController.startHighscoreDisconnect();

                        configureRatingContainer();
                        // Clearing isHighscoreRefreshed lets a later highscoreDisconnect report
                        // the failure. Setting isHighscoreRefreshing makes getHighScoreData keep
                        // the spinners until highscoreLoaded arrives.
                        isHighscoreRefreshed = false;
                        isHighscoreRefreshing = true;

                        titleLeaderboardsRefresh.setVisibility(View.INVISIBLE);
                    }
                } else {
                    showCheckInternetDialog();
                }
            }
        });
        tvCountryName.setText(ModelController.getPlayer().getNameTrans());

        countryBackButton = view.findViewById(R.id.countryBackButton);
        countryBackButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Closing with the back button also calls the InteractiveController steps after
                // dismissing.
                globalDelayedReset(200);
                dismissWithCloseWindowSound();
                InteractiveController.approveAction();
                InteractiveController.initStep();
            }
        });

        pbArmy = view.findViewById(R.id.pbArmy);
        pbPopulation = view.findViewById(R.id.pbPopulation);
        pbIncome = view.findViewById(R.id.pbIncome);
        pbProduction = view.findViewById(R.id.pbProduction);
        tvPowerValue = view.findViewById(R.id.tvPowerValue);
        tvPopulationValue = view.findViewById(R.id.tvPopulationValue);
        tvIncomeValue = view.findViewById(R.id.tvIncomeValue);
        tvProductionValue = view.findViewById(R.id.tvProductionValue);

        tvSignInText = view.findViewById(R.id.tvSignInText);
        dialogSignIn = view.findViewById(R.id.dialogSignIn);

        view.findViewById(R.id.countryChangeFlag).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Changing the flag needs avatar level 3 or higher. Below that, a diplomat dialog
                // explains the level requirement instead.
                if (AvatarController.getLevelAvatar() >= 3) {
                    GameEngineController.onEvent(new ChangeFlagDialog(), null);
                } else {
                    GameEngineController.onEvent(new BasePersonageDialogOneButton(), new BundleUtil()
                            .res(PersonageRacesType.getDiplomat())
                            .yes(R.string.war_end_dialog_btn_title_dismiss)
                            .mes(R.string.vip_level_3_to_change_flag)
                            .multiply()
                            .get());
                }
            }
        });
        view.findViewById(R.id.countryChangeName).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Opens the rename dialog for the player's country. A successful rename reaches
                // playerCountryNameUpdated, which refreshes the shown name.
                GameEngineController.onEvent(new ChangeCountryNameDialog(), new BundleUtil()
                        .type(ChangePlayerCountryNameType.COUNTRY_NAME.name())
                        .id(ModelController.getPlayer().getId())
                        .multiply()
                        .get());
            }
        });

        switchLeft = view.findViewById(R.id.titleLeaderboardsStart);
        switchRight = view.findViewById(R.id.titleLeaderboardsEnd);
        // Hidden at start because ratingMenuIndex begins at the leftmost page. INVISIBLE keeps the
        // arrow's space in the layout.
        switchLeft.setVisibility(View.INVISIBLE);

        switchLeft.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                clickLeft();
            }
        });

        switchRight.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                clickRight();
            }
        });

        // Uses its own OnOneClickListener argument of 20, like the sort headers.
        collapseRatingArrow.setOnClickListener(new OnOneClickListener(20) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                clickCollapseRatingArrow();
            }
        });

        View swipeArea = view.findViewById(R.id.highScoreSwipeArea);

        // Swipe direction follows the page order: a swipe to the right goes back to the total
        // ranking and a swipe to the left moves on to 24 hours, the same mapping the score rows
        // use.
        swipeArea.setOnTouchListener(new OnSwipeTouchListener(GameEngineController.getContext()) {
            @Override
            public void onSwipeRight() {
                switchLeft();
            }

            @Override
            public void onSwipeLeft() {
                switchRight();
            }
        });

        // The order of this chain is described at the top of the method. Changing it can leave
        // isSignedIn unset or the adapters missing when a tab is selected.
        initRatingLists();
        updateViews();
        configureHighscoreData();
        initRating();
        setupVictoryTab();
        setupSortSportListeners();
        initTabsAdapters();
        setupTabs();
        updateRatingState();
        setupTabFromArgs();
        setupResourceDeposits();

        return view;
    }

    /**
     * Re-reads the preference each time so that the arrow and the block match the stored state.
     * Expanded and signed in shows the list. Expanded and signed out keeps the list INVISIBLE,
     * holding its space, with the sign-in button shown. Collapsed turns the arrow by 180 degrees
     * and makes both GONE.
     */
    private void updateRatingState() {
        isLocalRatingDisplayed = Shared.getBoolean("player_info_local_rating_displayed", true);

        if (isLocalRatingDisplayed) {
            collapseRatingArrow.setRotation(0);

            if (isSignedIn) {
                ratingContainer.setVisibility(View.VISIBLE);
            } else {
                ratingContainer.setVisibility(View.INVISIBLE);
                dialogSignIn.setVisibility(View.VISIBLE);
            }
        } else {
            collapseRatingArrow.setRotation(180);

            ratingContainer.setVisibility(View.GONE);
            dialogSignIn.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the available resource deposits in a horizontal list with every item visible. In
     * right-to-left locales a flow bias of 1 pushes the strip to the right edge.
     */
    private void setupResourceDeposits() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvResourceDeposits.setLayoutManager(layoutManager);
        if (LocaleManager.isRtl()) resourcesFlow.setHorizontalBias(1f);
        List<FossilBuildingType> resources = CountriesController.getAvailableResourcesForCountryInfo();
        CountryResourcesAdapter countryResourcesAdapter = new CountryResourcesAdapter(resources, true);
        countryResourcesAdapter.setAllItemVisible(true);
        rvResourceDeposits.setAdapter(countryResourcesAdapter);
    }

    /**
     * After switching, focus goes to an arrow that is still visible. When both are visible the
     * right one wins because its request comes last.
     */
    private void clickLeft() {
        switchLeft();
        if (switchLeft.getVisibility() == View.VISIBLE) switchLeft.requestFocus();
        if (switchRight.getVisibility() == View.VISIBLE) switchRight.requestFocus();
    }

    private void clickRight() {
        switchRight();
        if (switchLeft.getVisibility() == View.VISIBLE) switchLeft.requestFocus();
        if (switchRight.getVisibility() == View.VISIBLE) switchRight.requestFocus();
    }

    /**
     * Reads the stored flag rather than the field, flips it and saves it, so the collapsed or
     * expanded choice persists for later openings of the dialog.
     */
    private void clickCollapseRatingArrow() {
        isLocalRatingDisplayed = Shared.getBoolean("player_info_local_rating_displayed", true);
        Shared.putBoolean("player_info_local_rating_displayed", !isLocalRatingDisplayed);

        updateRatingState();
    }

    /**
     * Returns without changes when there is no base activity. A null authController counts as
     * signed in whenever the network is up. The signed-out branch replaces the sign-in button's
     * listener on every call.
     */
    private void configureRatingContainer() {
        BaseActivity activity = GameEngineController.getBase();
        if (activity == null) return;

        if (GameEngineController.isNetworkAvailable() && (activity.authController == null || activity.authController.checkIfSignedIn())) {
            isSignedIn = true;
            // The container appears only when the block is expanded, so a collapsed block stays
            // collapsed after a sign-in check.
            if (isLocalRatingDisplayed) {
                ratingContainer.setVisibility(View.VISIBLE);
            }
            powerScoreClickArea.setVisibility(View.VISIBLE);
            populationScoreClickArea.setVisibility(View.VISIBLE);
            incomeScoreClickArea.setVisibility(View.VISIBLE);
            productionScoreClickArea.setVisibility(View.VISIBLE);

            dialogSignIn.setVisibility(View.GONE);
            tvSignInText.setVisibility(View.GONE);
        } else {
            isSignedIn = false;
            setupSignInAndRatingContainer();

            // With a network the button opens the sign-in dialog, or calls signInUpdated directly
            // when there is no auth controller. Without a network it shows the connection tip
            // instead.
            dialogSignIn.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (GameEngineController.isNetworkAvailable()) {
                        if (activity.authController != null) {
                            activity.authController.signInDialog();
                        } else {
                            signInUpdated();
                        }
                    } else {
                        SoundEffectsUtils.openingWindow();
                        GameEngineController.onEvent(new EventInfoDialog(), new BundleUtil()
                                .multiply()
                                .mes(R.string.tip_unable_to_connect_check_internet_connection)
                                .get());
                    }
                }
            });

            // Signed-out users cannot page between the rankings, so both arrows are removed from
            // the layout.
            switchLeft.setVisibility(View.GONE);
            switchRight.setVisibility(View.GONE);
        }
    }

    /**
     * The sign-in text always shows. The button shows only when the block is expanded. The list
     * stays INVISIBLE so the layout keeps its size.
     */
    private void setupSignInAndRatingContainer() {
        tvSignInText.setVisibility(View.VISIBLE);
        if (isLocalRatingDisplayed) dialogSignIn.setVisibility(View.VISIBLE);
        ratingContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Moves to the next page and clamps at 24H. At the last page the right arrow hides and the
     * left arrow is always shown. The click sound plays only if the index actually changed. For
     * example, a swipe at 24H becomes 2, is clamped back to 1 and plays no sound, but the data is
     * still reconfigured.
     */
    private void switchRight() {
        int oldMenuIndex = ratingMenuIndex;
        ratingMenuIndex++;
        if (ratingMenuIndex > RATING_MENU_24H) {
            ratingMenuIndex = RATING_MENU_24H;
        }
        if (ratingMenuIndex == RATING_MENU_24H) {
            switchRight.setVisibility(View.INVISIBLE);
        }
        switchLeft.setVisibility(View.VISIBLE);
        if (oldMenuIndex != ratingMenuIndex) {
            SoundEffectsUtils.clickPlayer();
        }
        configureHighscoreData();
    }

    /**
     * Mirror of switchRight: steps back, clamps at TOTAL, hides the left arrow there and always
     * shows the right arrow. The data reloads even when the index did not move.
     */
    private void switchLeft() {
        int oldMenuIndex = ratingMenuIndex;
        ratingMenuIndex--;
        if (ratingMenuIndex < RATING_MENU_TOTAL) {
            ratingMenuIndex = RATING_MENU_TOTAL;
        }
        if (ratingMenuIndex == RATING_MENU_TOTAL) {
            switchLeft.setVisibility(View.INVISIBLE);
        }
        switchRight.setVisibility(View.VISIBLE);
        if (oldMenuIndex != ratingMenuIndex) {
            SoundEffectsUtils.clickPlayer();
        }
        configureHighscoreData();
    }

    /**
     * Re-installs the row touch handlers, re-checks sign-in and sets the title for the current
     * page, then fills in the four score values. An index outside the two cases skips the title
     * but still loads the data.
     */
    private void configureHighscoreData() {
        configureRatingRows();
        switch (ratingMenuIndex) {
            case RATING_MENU_TOTAL -> {
                configureRatingContainer();
                tvRankingTitle.setText(R.string.title_ranking_among_players);
            }
            case RATING_MENU_24H -> {
                configureRatingContainer();
                tvRankingTitle.setText(R.string.description_rating_among_players_in_24_hours);
            }
        }
        getHighScoreData();
    }

    /**
     * If the cache holds every score for the selected period (true asks for all-time), the values
     * are written, unless a refresh is running, which keeps the spinners. If the cache is
     * incomplete, the spinners start when a network exists, and nothing changes when it doesn't.
     */
    private void getHighScoreData() {
        productionScoreClickArea.setVisibility(View.VISIBLE);

        if (HighscoreController.isAllScoreCached(ratingMenuIndex == RATING_MENU_TOTAL)) {
            if (ratingMenuIndex == RATING_MENU_TOTAL) {
                if (isHighscoreRefreshing) {
                    startCircularAnimation();
                    return;
                }
                stopCircularAnimation();
                // Each score goes through intValue before formatting, so only the integer part is
                // shown.
                NumberHelp.set(tvPowerValue, new BigDecimal(ModelController.getHighscore(HighscoreType.ARMY).intValue()));
                NumberHelp.set(tvIncomeValue, new BigDecimal(ModelController.getHighscore(HighscoreType.INCOME).intValue()));
                NumberHelp.set(tvPopulationValue, new BigDecimal(ModelController.getHighscore(HighscoreType.POPULATION).intValue()));
                NumberHelp.set(tvProductionValue, new BigDecimal(ModelController.getHighscore(HighscoreType.PRODUCTION).intValue()));
            } else  if (ratingMenuIndex == RATING_MENU_24H) {
                if (isHighscoreRefreshing) {
                    startCircularAnimation();
                    return;
                }
                stopCircularAnimation();
                NumberHelp.set(tvPowerValue, new BigDecimal(ModelController.getHighscore(HighscoreType.ARMY_24H).intValue()));
                NumberHelp.set(tvIncomeValue, new BigDecimal(ModelController.getHighscore(HighscoreType.INCOME_24H).intValue()));
                NumberHelp.set(tvPopulationValue, new BigDecimal(ModelController.getHighscore(HighscoreType.POPULATION_24H).intValue()));
                NumberHelp.set(tvProductionValue, new BigDecimal(ModelController.getHighscore(HighscoreType.PRODUCTION_24H).intValue()));
            }
        } else if (GameEngineController.isNetworkAvailable()){
            startCircularAnimation();
        }
    }

    /**
     * The four score titles open a local rating list for their highscore type, keyed by the enum
     * name. Every ministry title opens the same ministry menu with no arguments.
     */
    private void initRatingLists() {
        view.findViewById(R.id.incomeGoTo).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                LocalRatingDialog.showOnTopOfParent(
                        HighscoreType.INCOME.name(),
                        VictoryAndCountryRatingsController.getInstance().getRatingList(HighscoreType.INCOME)
                );
            }
        });
        view.findViewById(R.id.armyTitle).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                LocalRatingDialog.showOnTopOfParent(
                        HighscoreType.ARMY.name(),
                        VictoryAndCountryRatingsController.getInstance().getRatingList(HighscoreType.ARMY)
                );
            }
        });
        view.findViewById(R.id.industryTitle).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                LocalRatingDialog.showOnTopOfParent(
                        HighscoreType.PRODUCTION.name(),
                        VictoryAndCountryRatingsController.getInstance().getRatingList(HighscoreType.PRODUCTION)
                );
            }
        });
        view.findViewById(R.id.populationGoTo).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                LocalRatingDialog.showOnTopOfParent(
                        HighscoreType.POPULATION.name(),
                        VictoryAndCountryRatingsController.getInstance().getRatingList(HighscoreType.POPULATION)
                );
            }
        });
        view.findViewById(R.id.infrastructureTitle).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new MenuMinistryDialogV2(), null);
            }
        });
        view.findViewById(R.id.educationTitle).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new MenuMinistryDialogV2(), null);
            }
        });
        view.findViewById(R.id.innovationsTitle).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new MenuMinistryDialogV2(), null);
            }
        });
        view.findViewById(R.id.healthTitle).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new MenuMinistryDialogV2(), null);
            }
        });
        view.findViewById(R.id.securityTitle).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new MenuMinistryDialogV2(), null);
            }
        });
        view.findViewById(R.id.rightsTitle).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new MenuMinistryDialogV2(), null);
            }
        });
        view.findViewById(R.id.tourismTitle).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new MenuMinistryDialogV2(), null);
            }
        });
        view.findViewById(R.id.sportTitle).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new MenuMinistryDialogV2(), null);
            }
        });
        view.findViewById(R.id.housingTitle).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new MenuMinistryDialogV2(), null);
            }
        });
    }

    /**
     * Adds a fast scroller and binds the victory holder to the controller's observable data. Using
     * the view lifecycle owner ends delivery when the view is destroyed. The observer is attached
     * before fetchData is requested.
     */
    private void setupVictoryTab() {
        CreateFastScroller.createBuilder(victoryTabScroll);

        VictoryHolder holder = new VictoryHolder(victoryTab);

        VictoryAndCountryRatingsController
                .getInstance()
                .getObservableData()
                .observe(
                        getViewLifecycleOwner(),
                        holder::bind
                );

        VictoryAndCountryRatingsController.getInstance().fetchData();
    }

    /**
     * Each header tap shows its own arrow, hides and resets the other one to scaleY -1, and flips
     * its own arrow. The resulting sign picks the direction. If sportArrow starts at 1, the first
     * tap flips it to -1 and sorts NAME_UP, and a second tap sorts NAME_DOWN. The list then
     * scrolls back to the top.
     */
    private void setupSortSportListeners() {
        sportNameClickArea.setOnClickListener(new OnOneClickListener(20) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                sportArrow.setVisibility(View.VISIBLE);
                placeArrow.setVisibility(View.INVISIBLE);
                placeArrow.setScaleY(-1);
                sportArrow.setScaleY(-sportArrow.getScaleY());
                if (sportArrow.getScaleY() == 1.0f) {
                    sportAdapter.sortCountriesUpdated(SortCountryType.NAME_DOWN);
                } else {
                    sportAdapter.sortCountriesUpdated(SortCountryType.NAME_UP);
                }
                rvStatisticsScroll.scrollTo(0, 0);
            }
        });

        // Starting at -1 means the first tap on the place header flips to 1 and sorts
        // RELATION_DOWN.
        placeArrow.setScaleY(-1);
        sportPlaceClickArea.setOnClickListener(new OnOneClickListener(20) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                placeArrow.setVisibility(View.VISIBLE);
                sportArrow.setVisibility(View.INVISIBLE);
                sportArrow.setScaleY(-1);
                placeArrow.setScaleY(-placeArrow.getScaleY());
                if (placeArrow.getScaleY() == 1.0f) {
                    sportAdapter.sortCountriesUpdated(SortCountryType.RELATION_DOWN);
                } else {
                    sportAdapter.sortCountriesUpdated(SortCountryType.RELATION_UP);
                }
                rvStatisticsScroll.scrollTo(0, 0);
            }
        });
    }

    /**
     * The tourism list is a three-column grid whose first item spans a full row. Items 1 to 3 then
     * fill the second row. The same calculator is given to the layout manager and to the fast
     * scroller so both use the same scroll geometry.
     */
    private void initTabsAdapters() {
        CreateFastScroller.createBuilder(rvStatisticsScroll);

        MinistryTourismAdapterV2 tourismAdapter = new MinistryTourismAdapterV2();
        rvTourism.setAdapter(tourismAdapter);

        int spanCount = 3;
        HeaderGridScrollbarFixingCalculator calculator = new HeaderGridScrollbarFixingCalculator(spanCount);

        ScrollbarFixingLayoutManager layoutManager = new ScrollbarFixingLayoutManager(getContext(), spanCount, calculator);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return spanCount; // Header spans the whole row
                } else {
                    return 1;
                }
            }
        });

        rvTourism.setLayoutManager(layoutManager);
        CreateFastScroller.initFastScroll(rvTourism, calculator);

        // PlayerCountrySportAdapter is assigned to a MinistryStatisticAdapterV2 field, so it is a
        // subtype of it. The three statistic adapters are swapped into rvStatistics by the show
        // methods.
        sportAdapter = new PlayerCountrySportAdapter();
        ecologyAdapter = new MinistryStatisticAdapterV2(MinistriesTypeV2.MIN_ENVIRONMENT);
        crimeAdapter = new MinistryStatisticAdapterV2(MinistriesTypeV2.MIN_POLICE);
    }

    /**
     * Each tab handles a click only if its highlight image is GONE, meaning the tab is not already
     * selected, so repeat taps do nothing. Every handler sets currentTab, plays the tab sound and
     * shows exactly one highlight.
     */
    private void setupTabs() {
        tabDisableVictory.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (tabEnableVictory.getVisibility() == View.GONE) {
                    // The refresh button comes back with the victory tab unless a refresh is still
                    // running, in which case highscoreUpdated will show it.
                    if (!isHighscoreRefreshing) {
                        titleLeaderboardsRefresh.setVisibility(View.VISIBLE);
                    }

                    currentTab = 0;
                    SoundEffectsUtils.windowChangeTab();
                    hideAllEnabledTabs();
                    tabEnableVictory.setVisibility(View.VISIBLE);
                    showVictoryTab();
                }
            }
        });
        tabDisableTourism.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (tabEnableTourism.getVisibility() == View.GONE) {
                    currentTab = TOURISM_TAB;
                    SoundEffectsUtils.windowChangeTab();
                    onTourismTabClick();
                }
            }
        });
        tabDisableSport.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (tabEnableSport.getVisibility() == View.GONE) {
                    currentTab = 2;
                    SoundEffectsUtils.windowChangeTab();
                    hideAllEnabledTabs();
                    tabEnableSport.setVisibility(View.VISIBLE);
                    hideVictoryTab();
                    showSportTab();
                }
            }
        });
        tabDisableEcology.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (tabEnableEcology.getVisibility() == View.GONE) {
                    currentTab = ECOLOGY_TAB;
                    SoundEffectsUtils.windowChangeTab();
                    onEcologyTabClick();
                }
            }
        });
        tabDisableCrime.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (tabEnableCrime.getVisibility() == View.GONE) {
                    currentTab = 4;
                    SoundEffectsUtils.windowChangeTab();
                    hideAllEnabledTabs();
                    tabEnableCrime.setVisibility(View.VISIBLE);
                    hideVictoryTab();
                    showCrimeTab();
                }
            }
        });
    }

    /**
     * Shared by the tab click and setupTabFromArgs, so a preselected tab looks the same as a
     * tapped one.
     */
    private void onTourismTabClick() {
        hideAllEnabledTabs();
        tabEnableTourism.setVisibility(View.VISIBLE);
        hideVictoryTab();
        showTourismTab();
    }

    private void onEcologyTabClick() {
        hideAllEnabledTabs();
        tabEnableEcology.setVisibility(View.VISIBLE);
        hideVictoryTab();
        showEcologyTab();
    }

    /**
     * Only TOURISM_TAB and ECOLOGY_TAB are honoured. Any other number keeps the victory tab that
     * the layout starts with.
     */
    private void setupTabFromArgs() {
        if (!isTabSetFromArgument) {
            isTabSetFromArgument = true;

            int tabNumberFromArguments = BundleUtil.getTab(arguments);

            if (tabNumberFromArguments == TOURISM_TAB) {
                currentTab = TOURISM_TAB;
                onTourismTabClick();
            } else if (tabNumberFromArguments == ECOLOGY_TAB) {
                currentTab = ECOLOGY_TAB;
                onEcologyTabClick();
            }
        }
    }

    /**
     * Clears every highlight so the caller can show just the selected one.
     */
    private void hideAllEnabledTabs() {
        tabEnableVictory.setVisibility(View.GONE);
        tabEnableTourism.setVisibility(View.GONE);
        tabEnableSport.setVisibility(View.GONE);
        tabEnableEcology.setVisibility(View.GONE);
        tabEnableCrime.setVisibility(View.GONE);
    }

    /**
     * Hides the whole victory block, including the rating arrows and sign-in views, and shows the
     * statistics scroll container. The tourism tab then swaps it for its grid.
     */
    private void hideVictoryTab() {
        victoryTabGroup.setVisibility(View.GONE);
        switchLeft.setVisibility(View.GONE);
        switchRight.setVisibility(View.GONE);
        dialogSignIn.setVisibility(View.GONE);
        tvSignInText.setVisibility(View.GONE);
        ratingContainer.setVisibility(View.GONE);
        rvTourism.setVisibility(View.GONE);
        rvStatisticsScroll.setVisibility(View.VISIBLE);
        hideSportHeader();
    }

    /**
     * The arrow choice is saved only while one arrow is visible. A second call, after both are
     * GONE, would otherwise overwrite the choice with false.
     */
    private void hideSportHeader() {
        sportHeaderGroup.setVisibility(View.GONE);
        if (sportArrow.getVisibility() == View.VISIBLE || placeArrow.getVisibility() == View.VISIBLE) {
            isSpinnerNameWasVisible = sportArrow.getVisibility() == View.VISIBLE;
        }
        sportArrow.setVisibility(View.GONE);
        placeArrow.setVisibility(View.GONE);
    }

    /**
     * Restores the victory block. updateRatingState then reapplies the collapsed or expanded state
     * and showRatingsButtons sets the arrows for the current page. Finally the other tab contents
     * are hidden.
     */
    private void showVictoryTab() {
        victoryTabGroup.setVisibility(View.VISIBLE);
        if (isHighscoreRefreshing) {
            titleLeaderboardsRefresh.setVisibility(View.GONE);
        }
        if (!isSignedIn) {
            tvSignInText.setVisibility(View.VISIBLE);
            switchLeft.setVisibility(View.GONE);
            switchRight.setVisibility(View.GONE);
        } else {
            dialogSignIn.setVisibility(View.GONE);
            tvSignInText.setVisibility(View.GONE);
        }
        updateRatingState();
        showRatingsButtons();
        rvStatisticsScroll.setVisibility(View.GONE);
        rvTourism.setVisibility(View.GONE);
        hideSportHeader();
    }

    /**
     * On the 24H page only the left arrow is visible, and on any other index only the right one.
     * INVISIBLE keeps the arrow's space.
     */
    private void showRatingsButtons() {
        if (ratingMenuIndex == RATING_MENU_24H) {
            switchRight.setVisibility(View.INVISIBLE);
            switchLeft.setVisibility(View.VISIBLE);
        } else {
            switchRight.setVisibility(View.VISIBLE);
            switchLeft.setVisibility(View.INVISIBLE);
        }
    }

    private void showTourismTab() {
        rvStatisticsScroll.setVisibility(View.GONE);
        rvTourism.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the arrow saved by hideSportHeader. Each adapter supplies its own layout manager,
     * which is installed together with it.
     */
    private void showSportTab() {
        sportHeaderGroup.setVisibility(View.VISIBLE);
        if (isSpinnerNameWasVisible) {
            sportArrow.setVisibility(View.VISIBLE);
            placeArrow.setVisibility(View.INVISIBLE);
        } else {
            placeArrow.setVisibility(View.VISIBLE);
            sportArrow.setVisibility(View.INVISIBLE);
        }
        rvStatistics.setAdapter(sportAdapter);
        rvStatistics.setLayoutManager(sportAdapter.getGrid());
    }

    private void showEcologyTab() {
        rvStatistics.setAdapter(ecologyAdapter);
        rvStatistics.setLayoutManager(ecologyAdapter.getGrid());
    }

    private void showCrimeTab() {
        rvStatistics.setAdapter(crimeAdapter);
        rvStatistics.setLayoutManager(crimeAdapter.getGrid());
    }

    /**
     * Minimum horizontal travel, in MotionEvent x units (pixels), for a touch on a score row to
     * count as a swipe rather than a tap.
     */
    static final int MIN_DISTANCE = 150;
    /**
     * Touch start and end positions, shared by all four score rows.
     */
    private float x1;
    private float x2;

    /**
     * Each row records x on ACTION_DOWN and compares it on ACTION_UP. For example, down at 400 and
     * up at 200 gives -200, a swipe that moves to the next page. Down at 400 and up at 300 gives
     * -100, a tap that opens that type's leaderboard, all-time or 24h. Returning true consumes
     * every event so the gesture keeps reaching this listener.
     */
    private void configureRatingRows() {
        powerScoreClickArea.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x1 = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    x2 = event.getX();
                    float deltaX = x2 - x1;

                    if (Math.abs(deltaX) > MIN_DISTANCE) {
                        if (deltaX < 0) {
                            switchRight();
                        } else {
                            switchLeft();
                        }
                    } else {
                        SoundEffectsUtils.clickPlayer();
                        ((BaseActivity) GameEngineController.getContext()).showLeaderboard(HighscoreController.getLeaderBoardIdByType(HighscoreType.ARMY), ratingMenuIndex == RATING_MENU_TOTAL);
                    }

                    break;
            }

            return true;
        });
        populationScoreClickArea.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x1 = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    x2 = event.getX();
                    float deltaX = x2 - x1;

                    if (Math.abs(deltaX) > MIN_DISTANCE) {
                        if (deltaX < 0) {
                            switchRight();
                        } else {
                            switchLeft();
                        }
                    } else {
                        SoundEffectsUtils.clickPlayer();
                        ((BaseActivity) GameEngineController.getContext()).showLeaderboard(HighscoreController.getLeaderBoardIdByType(HighscoreType.POPULATION), ratingMenuIndex == RATING_MENU_TOTAL);
                    }

                    break;
            }

            return true;
        });
        incomeScoreClickArea.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x1 = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    x2 = event.getX();
                    float deltaX = x2 - x1;

                    if (Math.abs(deltaX) > MIN_DISTANCE) {
                        if (deltaX < 0) {
                            switchRight();
                        } else {
                            switchLeft();
                        }
                    } else {
                        SoundEffectsUtils.clickPlayer();
                        ((BaseActivity) GameEngineController.getContext()).showLeaderboard(HighscoreController.getLeaderBoardIdByType(HighscoreType.INCOME), ratingMenuIndex == RATING_MENU_TOTAL);
                    }

                    break;
            }

            return true;
        });
        productionScoreClickArea.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x1 = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    x2 = event.getX();
                    float deltaX = x2 - x1;

                    if (Math.abs(deltaX) > MIN_DISTANCE) {
                        if (deltaX < 0) {
                            switchRight();
                        } else {
                            switchLeft();
                        }
                    } else {
                        SoundEffectsUtils.clickPlayer();
                        ((BaseActivity) GameEngineController.getContext()).showLeaderboard(HighscoreController.getLeaderBoardIdByType(HighscoreType.PRODUCTION), ratingMenuIndex == RATING_MENU_TOTAL);
                    }

                    break;
            }

            return true;
        });
    }

    /**
     * Called through the CountryHighScore interface. It shows the back button and reloads the big
     * flag, for example after the flag has been changed.
     */
    @Override
    public void updateHighScore() {
        GameEngineController.runOnUiThread(() -> {
            countryBackButton.setVisibility(View.VISIBLE);
            imageFlag.setImageResource(CountryFactory.getPlayer().flagBig);
        });
    }

    /**
     * Clears the four score texts so stale numbers don't show beside the spinners.
     */
    private void startCircularAnimation() {
        tvPowerValue.setText("");
        tvIncomeValue.setText("");
        tvPopulationValue.setText("");
        tvProductionValue.setText("");
        pbArmy.setVisibility(View.VISIBLE);
        pbPopulation.setVisibility(View.VISIBLE);
        pbIncome.setVisibility(View.VISIBLE);
        pbProduction.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the rows' layout steady when spinners are swapped for
     * values.
     */
    private void stopCircularAnimation() {
        pbArmy.setVisibility(View.INVISIBLE);
        pbPopulation.setVisibility(View.INVISIBLE);
        pbIncome.setVisibility(View.INVISIBLE);
        pbProduction.setVisibility(View.INVISIBLE);
    }

    /**
     * After a sign-in attempt, re-checks the state. On success it returns to the all-time page,
     * requests the leaderboards, refills the values and shows the right arrow.
     */
    @Override
    public void signInUpdated() {
        configureRatingContainer();
        if (isSignedIn) {
            ratingMenuIndex = RATING_MENU_TOTAL;
            HighscoreController.loadAllLeaderboards();
            configureHighscoreData();
            switchRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delivered by HighscoreController, possibly off the UI thread. Marking isHighscoreRefreshed
     * stops a later disconnect callback from reporting a failure.
     */
    @Override
    public void highscoreLoaded() {
        GameEngineController.runOnUiThread(() -> {
            isHighscoreRefreshed = true;
            highscoreUpdated();
        });
    }

    /**
     * Ends the refresh state before getHighScoreData, so that it writes values instead of keeping
     * the spinners. The refresh button comes back only on the victory tab.
     */
    private void highscoreUpdated() {
        if (currentTab == 0) {
            titleLeaderboardsRefresh.setVisibility(View.VISIBLE);
        }
        isHighscoreRefreshing = false;

        getHighScoreData();
        configureRatingContainer();
        stopCircularAnimation();
    }

    /**
     * Acts only if no load has completed since the last refresh. It shows the connection dialog
     * and runs the same wrap-up as a successful load, which clears the spinners and the refresh
     * state.
     */
    @Override
    public void highscoreDisconnect() {
        if (!isHighscoreRefreshed) {
            GameEngineController.runOnUiThread(() -> {
                showCheckInternetDialog();
                highscoreUpdated();
            });
        }
    }

    private void showCheckInternetDialog() {
        GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                .bool(true)
                .res(PersonageRacesType.getDiplomat())
                .width(0.5f)
                .height(0.41f)
                .mes(R.string.tip_unable_to_connect_check_internet_connection)
                .get());
    }

    /**
     * Both callbacks redraw the header on the UI thread.
     */
    @Override
    public void onDayChanged(Date date) {
        GameEngineController.runOnUiThread(this::updateViews);
    }

    @Override
    public void playerCountryNameUpdated() {
        GameEngineController.runOnUiThread(this::updateViews);
    }

    private void updateViews() {
        countryInfoHolder.bindPlayerCountryInfo();
        tvCountryName.setText(ModelController.getPlayer().getNameTrans());
    }

    /**
     * Registers this dialog as the highscore listener; onDestroyView removes it. On every resume a
     * signed-in player triggers a fresh leaderboard load and a score submission. isSignedIn was
     * already set during onCreateView.
     */
    @Override
    public void onResume() {
        GdxMapRender.updateCache();
        GameEngineController.getBase().setInterfaceVisibility(View.GONE);
        GameEngineController.runOnUiThread(this::updateHighScore);
        HighscoreController.setHighscoreListener(this);
        if (isSignedIn) {
            HighscoreController.loadAllLeaderboards();
            ((BaseActivity) GameEngineController.getContext()).submitHighScore();
        }
        super.onResume();
    }

    /**
     * Recomputes every country's army inside TimerController.execute, then, on the UI thread,
     * hides the spinners and refills the values. getHighScoreData may start the spinners again if
     * the cache is incomplete.
     */
    private void initRating() {
        TimerController.execute(() -> {
            CountriesController.updateAllCountryArmy();
            GameEngineController.runOnUiThread(() -> {
                stopCircularAnimation();
                getHighScoreData();
            });
        });
    }

    /**
     * While a game load is in progress the main interface, calendar and camera are left as they
     * are. Otherwise the interface is shown again, the game resumes and the map camera is moved
     * back.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (ModelController.isProcessLoadGame()) return;

        GameEngineController.getBase().setInterfaceVisibility(View.VISIBLE);
        CalendarController.resumeGame();
        UpdatesListener.updateMap(GdxMapType.COME_BACK_CAMERA, null, null);
    }

    /**
     * Marking isHighscoreRefreshed makes a late disconnect callback do nothing. The calendar is
     * resumed here as well as in onDestroy, unless a game load is in progress.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (ModelController.isProcessLoadGame()) return;

        isHighscoreRefreshed = true;
        CalendarController.resumeGame();
        HighscoreController.removeHighscoreListener();
        GdxMapRender.isMapInfoRender = false;
    }

    /**
     * After closing, reopens the message dialog saved from the arguments. Resetting to -1 keeps a
     * repeated dismiss from opening it twice.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (messageIdSave != -1) {
            GameEngineController.onEvent(new MenuMessageDialog(), new BundleUtil()
                    .messageId(messageIdSave)
                    .get());

            messageIdSave = -1;
        }
    }
}
