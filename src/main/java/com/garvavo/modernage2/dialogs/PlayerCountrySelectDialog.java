/*
 * A country picker that runs before the game is started or restarted. It builds one lightweight
 * record per country index and keeps three lists of them: countryLightWeights, sorted by the
 * chosen statistic and backing the looping emblem strip; countryLightWeightsCopy, an index-order
 * snapshot; and countrySpinnerCopy, the alphabetical and search-filtered dropdown list. A tap on
 * the strip, the dropdown or the random emblem leads to updateSelectedCountry, which moves
 * GameEngineController.playerCountryId, stores LastPlayedCountryId and refreshes the flag, info
 * toolbar, resources and map camera. The start button calls restartGame, either directly or after
 * a confirmation dialog. onDestroy puts the player's own country back when no restart is running.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.garvavo.modernage2.CountryConstants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.adapters.CountryResourcesAdapter;
import com.garvavo.modernage2.adapters.CountrySelectedEmblemAdapter;
import com.garvavo.modernage2.adapters.SelectCountriesAdapter;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InAppShopController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SellOutInfoController;
import com.garvavo.modernage2.controllers.SpaceMovementController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.interfaces.ConfirmPositive;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.CountryLightWeight;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CountryInfoTopToolbarHolder;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoftKeyboardCloser;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Pauses the calendar while open and hides the main interface between onStart and onStop. As a
 * ConfirmPositive, a positive confirmation only closes the dropdown list.
 */
public class PlayerCountrySelectDialog extends BaseDialog implements ConfirmPositive {

    private ConstraintLayout simpleSearchViewLayout;
    private OpenSansEditText simpleSearchView;
    private ImageView arrowImage;
    private ImageView spinnerImage;
    private OpenSansTextView spinnerTitle;

    private OpenSansTextView countryStartButton;
    private OpenSansTextView countryBackButton;
    private ImageView countryInfo;
    private RecyclerView countryRecView;
    /**
     * Collapsed form of the country dropdown. A tap on it opens countryRecView and the search
     * field through setVisibleList.
     */
    private View countriesPsevdoSpinner;
    private RadioGroup countryRadioGroup;
    private OpenSansTextView countrySelectFilter;
    private RecyclerView resourcesList;
    private CountryResourcesAdapter resourcesAdapter;
    /**
     * Visible only while the search field holds text. A tap on it closes the dropdown list.
     */
    private View invisibleBarrier;

    /**
     * Final because the same list object goes to CountryInfoTopToolbarHolder and
     * CountrySelectedEmblemAdapter. It is only ever cleared, refilled and sorted in place, so both
     * of them keep seeing the current order.
     */
    private final List<CountryLightWeight> countryLightWeights = new ArrayList<>();
    /**
     * Snapshot in country-index order. Because ids equal indexes, position equals id here. It is
     * the source for search results and for restoring countryLightWeights before a re-sort.
     */
    private List<CountryLightWeight> countryLightWeightsCopy = new ArrayList<>();
    /**
     * Backs the dropdown adapter. It is sorted by the locale collator, narrowed by the search
     * text, and holds one placeholder entry when nothing matches.
     */
    private List<CountryLightWeight> countrySpinnerCopy = new ArrayList<>();
    /**
     * Guard against repeated presses. The start button sets it for 500 ms. The back button sets it
     * and never clears it, so neither button acts while the dialog closes.
     */
    private boolean countryStartButtonClick;
    /**
     * True with the premium flag, a premium subscription, the ten-minute premium, or before
     * FirstLoadGameSelectCountry is set. When true, the premium-country check on start is skipped.
     */
    private boolean isFreeCountry;
    /**
     * While true, updateSelectedCountry does not move the map camera. Each selection sets it back
     * to false.
     */
    private boolean firstEnterInDialog;

    /**
     * Set when the bundle type is ScreenMap.SPACE. The back button then reopens the space
     * exploration dialog after dismissing.
     */
    boolean openSpace;
    /**
     * Set by radioClick. The next updateSelectedCountry restores countryLightWeights from the
     * snapshot and sorts it again before clearing the flag.
     */
    private boolean isSorted = false;
    private boolean openFilter = false;
    /**
     * When true, onDestroy skips the COME_BACK_CAMERA map update.
     */
    public boolean isBackToInfoDialog = false;

    private SelectCountriesAdapter countriesAdapter;
    private CountrySelectedEmblemAdapter adapterSelectedEmblem;

    private SortCountryType filterType = SortCountryType.SELECT_BY_POWER;
    private CountryInfoTopToolbarHolder countryInfoHolder;
    private boolean infoVisible;
    /**
     * Id that restartGame looks up in countryLightWeights. It follows every successful
     * updateSelectedCountry.
     */
    private int currentIdCountry;
    /**
     * Stays -1 until the first selection fixes it. radioClick overwrites it with the top entry of
     * the newly sorted list.
     */
    private int firstIdCountry = -1;

    /**
     * Screen y used as the lower edge of the dropdown list by the closeCountryList touch handler.
     * It is measured in setVisibleList after the list is shown.
     */
    private int countryListViewBottom = 0;

    /**
     * Equals 10 × 181, a whole number of the 181-item cycles used in
     * setRealPosToCountryEmblemRecView. So SCROLL_POS + index lands on that same index within a
     * cycle; for example, 1810 + 5 is item 5 of its cycle.
     */
    public static final int SCROLL_POS = 1810;
    /**
     * This and the coefficients below scale widths by screen height, not width.
     * COUNTRIES_WIDTH_COEFFICIENT is reused for the list's lower edge in setVisibleList.
     */
    private static final double SEARCH_VIEW_WIDTH_COEFFICIENT = 0.42;

    private static final double COUNTRIES_WIDTH_COEFFICIENT = 0.25;
    private static final double SPINNER_SPACE_WIDTH_COEFFICIENT = 0.3;
    private static final double PSEUDO_SPINNER_WIDTH_COEFFICIENT = 0.28;
    private FirebaseFirestore database;


    /**
     * Blocks the start button for 500 ms. The delayed task clears the flag even if the dialog is
     * gone by then.
     */
    private void setCountryStartButtonClick() {
        countryStartButtonClick = true;
        TimerController.postDelayed(() -> countryStartButtonClick = false, 500);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The root touch listener closes the soft keyboard and returns false, so the touch is not
        // consumed.
        create(inflater, DialogImageType.MAX_NOTHING, R.layout.dialog_player_country_select);
        view.setOnTouchListener((v, event) -> {
            SoftKeyboardCloser.hideKeyboard(view);
            return false;
        });

        // Used only by updateUserInFirebase, on the confirmed-restart path.
        database = FirebaseFirestore.getInstance();

        isFreeCountry = ABTestingController.PREMIUM_COUNTRY
                || InAppShopController.isPremiumAccountSubscriptionAndTime()
                || GameEngineController.isStartTenMinutesPremium()
                || !Shared.getBoolean("FirstLoadGameSelectCountry");

        resourcesList =view.findViewById(R.id.resourcesList);

        // Paused here and resumed in onDestroy only when no restart is running and
        // FirstLoadGameSelectCountry is set.
        CalendarController.stopGame();
        // The type in the bundle decides whether the back button returns to space exploration.
        if (ScreenMap.SPACE.name().equals(BundleUtil.getType(arguments))) {
            openSpace = true;
        }

        View countryBackgroundUp = view.findViewById(R.id.countryBackgroundUp);
        // The top and bottom bands take 13% and 10% of screen width. For a 2000 px width, that
        // gives 260 px and 200 px.
        countryBackgroundUp.getLayoutParams().height = (int) (DisplayMetricsHelper.getScreenWidth() * 0.13f);

        View countryBackgroundDown = view.findViewById(R.id.countryBackgroundDown);
        countryBackgroundDown.getLayoutParams().height = (int) (DisplayMetricsHelper.getScreenWidth() * 0.1f);

        countryInfo = view.findViewById(R.id.countryInfo);
        // The list is still empty here, so getPositionCountryById returns -1 for the start
        // position. The holder sees the entries because the list is filled in place below.
        countryInfoHolder =
                new CountryInfoTopToolbarHolder(
                        view,
                        false,
                        countryLightWeights,
                        getPositionCountryById(countryLightWeights, GameEngineController.playerCountryId), this);
        // Toggles the info panel and swaps the icon. It also closes the dropdown and the radio
        // group first.
        countryInfo.setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                setVisibleList(v, false, true);
                infoVisible = !infoVisible;
                if (infoVisible) {
                    countryInfo.setImageResource(R.drawable.ic_country_info_select);
                } else {
                    countryInfo.setImageResource(R.drawable.ic_country_info_unselect);
                }
                countryInfoHolder.setInfo(infoVisible);
                SoftKeyboardCloser.hideSoftKeyboard(GameEngineController.getBase());
            }
        });

        // One record per entry of CountryConstants.names, with id equal to the index. The list is
        // cleared first because the same final list object may already hold entries.
        countryLightWeights.clear();
        for (int i = 0; i < CountryConstants.names.length; i++) {
            countryLightWeights.add(createLightweightCountry(i));
        }
        // Both copies are made before any sort, so they keep index order until countrySpinnerCopy
        // is sorted alphabetically below.
        countryLightWeightsCopy = new ArrayList<>(countryLightWeights);
        countrySpinnerCopy = new ArrayList<>(countryLightWeights);

        countryStartButton = view.findViewById(R.id.countryStartButton);
        ((View) countryStartButton.getParent()).requestLayout();
        countryStartButton.bringToFront();
        countryBackButton = view.findViewById(R.id.countryBackButton);

        // Before the first load the start button shows the start title and the back button stays
        // hidden. After it, the back button is shown and wired.
        if (!Shared.getBoolean("FirstLoadGameSelectCountry")) {
            countryStartButton.setText(R.string.religion_dialog_btn_title_start);
        } else {
            countryBackButton.setVisibility(View.VISIBLE);
            countryBackButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (!countryStartButtonClick) {
                        countryStartButtonClick = true;
                        dismissWithCloseWindowSound();
                        if (openSpace)
                            SpaceMovementController.showSpaceExplorationDialog(GameEngineController.getContext());
                    }
                }
            });
        }
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.infoClickArea));

        // On the first load, starting restarts the game at once. Later, a country that is not free
        // without premium opens the premium dialog; otherwise a confirmation dialog must be
        // accepted first.
        countryStartButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (countryStartButtonClick) return;
                setCountryStartButtonClick();
                if (!Shared.getBoolean("FirstLoadGameSelectCountry")) {
                    SoundEffectsUtils.windowClose();
                    SellOutInfoController.startRateGame = System.currentTimeMillis();
                    // Reads playerCountryId, which updateSelectedCountry keeps in step with the
                    // shown selection.
                    currentIdCountry = GameEngineController.playerCountryId;
                    SoundEffectsUtils.openingWindow();
                    restartGame();
                    dismiss();

                } else {
                    currentIdCountry = GameEngineController.playerCountryId;
                    if (!isFreeCountry && !CountryFactory.isFreeCountry(currentIdCountry)) {
                        ShowDialogs.showPremiumCountry();
                    } else {
                        // On confirm, clicks in the base activity are disabled and the player's
                        // stats are pushed to Firestore when the network is up. The game then
                        // restarts and the dialog closes.
                        GameEngineController.onEvent(
                                new BasePersonageDialog(),
                                new BundleUtil().res(PersonageRacesType.getDiplomat())
                                        .mes(R.string.description_progress_will_be_deleted_with_gold_and_gems).multiply()
                                        .confirm(StorageListener.put(() -> {
                                            SoundEffectsUtils.windowChangeTab();
                                            GameEngineController.getBase().disableClicks();
                                            OnOneClickListener.globalClick(true);
                                            if (GameEngineController.isNetworkAvailable()) {
                                                updateUserInFirebase();
                                            }
                                            restartGame();
                                            dismiss();
                                        }))
                                        .get()
                        );
                    }
                }
            }
        });
        countriesPsevdoSpinner = view.findViewById(R.id.countriesPsevdoSpinner);
        countriesPsevdoSpinner.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                setVisibleList(v, true, true);
            }
        });
        // The dropdown widths come from screen height. For a height of 1000 px: pseudo spinner 280
        // px, spacer 300 px, list 250 px.
        countriesPsevdoSpinner.getLayoutParams().width = (int) (DisplayMetricsHelper.getScreenHeight() * PSEUDO_SPINNER_WIDTH_COEFFICIENT);
        View spinnerSpace = view.findViewById(R.id.spinnerSpace);
        spinnerSpace.getLayoutParams().width = (int) (DisplayMetricsHelper.getScreenHeight() * SPINNER_SPACE_WIDTH_COEFFICIENT);
        spinnerTitle = view.findViewById(R.id.spinnerTitle);
        spinnerImage = view.findViewById(R.id.spinnerImage);

        countryRecView = view.findViewById(R.id.countryRecView);
        countryRecView.getLayoutParams().width = (int) (DisplayMetricsHelper.getScreenHeight() * COUNTRIES_WIDTH_COEFFICIENT);
        // The collator follows the app locale, not the device default, so names sort by the
        // language the game shows.
        collator = Collator.getInstance(LocaleManager.getAppLocale().locale);
        Collections.sort(countrySpinnerCopy, (o1, o2) -> collator.compare(o1.localizedName, o2.localizedName));
        countriesAdapter = new SelectCountriesAdapter(countrySpinnerCopy, isFreeCountry);
        countryRecView.setAdapter(countriesAdapter);
        countryRecView.setLayoutManager(countriesAdapter.getGrid());

        CreateFastScroller.createBuilder(countryRecView);

        // pos indexes countrySpinnerCopy as currently filtered. An entry whose localized name is
        // null is given the current player's id, so tapping it keeps the current country. The
        // strip is aligned before updateSelectedCountry.
        countriesAdapter.listener = pos -> {
            if (countrySpinnerCopy.get(pos).localizedName == null) {
                countrySpinnerCopy.get(pos).id = GameEngineController.playerCountryId;
            }

            setRealPosToCountryEmblemRecView(countrySpinnerCopy.get(pos).id);
            updateSelectedCountry(countrySpinnerCopy.get(pos).id, true);

            SoftKeyboardCloser.hideKeyboard(view);
            setVisibleList(view, false, true);
        };

        // On ACTION_DOWN outside a real item, the touch is consumed and the list closes. That
        // means no child under the finger, an empty last item, or a point below the last visible
        // item. Other touches pass on to the items.
        countryRecView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if(e.getAction() == MotionEvent.ACTION_DOWN ){
                    SoftKeyboardCloser.hideKeyboard(view);
                    View child = rv.findChildViewUnder(e.getX(), e.getY());

                    if (child == null ||
                            countriesAdapter.isLastItemEmpty() ||
                            e.getY() > countriesAdapter.getLastVisibleItemBottom(rv)) {
                        SoundEffectsUtils.clickPlayer();
                        setVisibleList(view, false, true);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        });

        // A press below the list's lower edge closes the list. The edge is the last item's bottom
        // when that item is fully visible, or else the measured countryListViewBottom. It returns
        // false so the touch still reaches other views.
        view.findViewById(R.id.closeCountryList).setOnTouchListener((v, event) -> {

            boolean lastItemVisible = countriesAdapter.getItem(countrySpinnerCopy.size() - 1).equals(
                    countriesAdapter.getItem(((LinearLayoutManager) countryRecView.getLayoutManager()).findLastCompletelyVisibleItemPosition()));

            if(event.getAction() == MotionEvent.ACTION_DOWN
                    && event.getY() > (lastItemVisible ? countriesAdapter.getItemBottom() : countryListViewBottom)
            ) {
                setVisibleList(view, false, true);
            }
            return false;
        });


        invisibleBarrier = view.findViewById(R.id.invisibleBarrier);
        invisibleBarrier.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                setVisibleList(v, false, true);
            }
        });
        simpleSearchViewLayout = view.findViewById(R.id.simpleSearchView);
        simpleSearchView = view.findViewById(R.id.searchField);
        setSearchView();
        countrySelectFilter = view.findViewById(R.id.countrySelectFilter);
        countryRadioGroup = view.findViewById(R.id.countryRadioGroup);
        arrowImage = view.findViewById(R.id.spinner_arrow_black);
        // Opens the radio group and hides the filter button. It then closes the dropdown with
        // setClickable false, so setVisibleList leaves the just-opened radio group alone.
        countrySelectFilter.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                if (!openFilter) {
                    arrowImage.setRotation(0.0f);
                    openFilter = true;
                    countryRadioGroup.setVisibility(View.VISIBLE);
                    setFilterButtonVisibility(false);
                }
                SoundEffectsUtils.clickPlayer();
                setVisibleList(view, false, false);
            }
        });
// Each radio button re-sorts the strip through radioClick with its own statistic.
View countryRadioPower = view.findViewById(R.id.countryRadioPower);
        countryRadioPower.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                radioClick(SortCountryType.SELECT_BY_POWER);
            }
        });
        View countryRadioIncome = view.findViewById(R.id.countryRadioIncome);
        countryRadioIncome.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                radioClick(SortCountryType.SELECT_BY_INCOME);

            }
        });
        View countryRadioPopulation = view.findViewById(R.id.countryRadioPopulation);
        countryRadioPopulation.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                radioClick(SortCountryType.SELECT_BY_PEOPLE);
            }
        });


        recyclerView = view.findViewById(R.id.countryEmblemRecView);
        // Shares countryLightWeights with this dialog, so sorting that list reorders the strip.
        adapterSelectedEmblem = new CountrySelectedEmblemAdapter(recyclerView, countryLightWeights, isFreeCountry);
        recyclerView.setAdapter(adapterSelectedEmblem);
        // Any scroll-state change of the strip, including the start of a drag, closes the
        // dropdown.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                setVisibleList(view, false, true);
            }
        });
        recyclerView.getLayoutParams().height = (int) (DisplayMetricsHelper.getScreenWidth() * 0.18);
        // The fixed first emblem is the random-pick button, drawn slightly lower and 5% larger
        // than the others.
        View firstEmblem = view.findViewById(R.id.firstEmblem);
        firstEmblem.setTranslationY(GameEngineController.getDp(1));
        firstEmblem.setScaleX(1.05f);
        firstEmblem.setScaleY(1.05f);

        ImageView firstEmblemIcon = view.findViewById(R.id.countryEmblemIcon);
        firstEmblemIcon.setImageResource(R.drawable.ic_country_emblem_random);
        if (!countryLightWeights.isEmpty()) {
            // Picks a random id and selects it. updateSelectedCountry sets playerCountryId before
            // returning, so the strip is then aligned to the new pick.
            firstEmblem.setOnClickListener(new OnOneClickListener(200) {
                @Override
                public void onOneClick(View view) {
                    GameEngineController.runOnUiThread(() -> {
                        SoundEffectsUtils.clickPlayer();
                        updateSelectedCountry(countryLightWeights.get(RandomHelper.randomBetween(0, countryLightWeights.size() - 1)).id, false);
                        setRealPosToCountryEmblemRecView(GameEngineController.playerCountryId);
                    });
                }
            });
        }
        // Sorts by power, the default filterType, before the strip is first scrolled, so positions
        // below refer to the sorted order.
        sortEmblem();
        setupResourcesList();

        // isSorted is still false here, so this is the stored LastPlayedCountryId, or the locale's
        // country when none is stored.
        int lastPlayedCountryId = isSorted ? firstIdCountry : Shared.getInt("LastPlayedCountryId", LocaleManager.getIdPlayerCountry());
        updateSelectedCountry(Shared.getInt("LastPlayedCountryId", LocaleManager.getIdPlayerCountry()), false);
        // Scrolling to 0 first and then to SCROLL_POS + position places the strip inside a later
        // cycle. A country at sorted position 5 gives item 1815.
        recyclerView.scrollToPosition(0);
        recyclerView.scrollToPosition(SCROLL_POS + getPositionCountryById(countryLightWeights, lastPlayedCountryId));
        adapterSelectedEmblem.setRealPos(SCROLL_POS + getPositionCountryById(countryLightWeights, lastPlayedCountryId));

        return view;
    }

    /**
     * Horizontal list of the selected country's resources. It stacks from the end except in
     * right-to-left locales, and shows all items.
     */
    private void setupResourcesList() {

        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        lm.setStackFromEnd(!LocaleManager.isRtl());

        resourcesAdapter = new CountryResourcesAdapter();
        resourcesList.setLayoutManager(lm);
        resourcesAdapter.setAllItemVisible(true);
        resourcesList.setAdapter(resourcesAdapter);
    }


    /**
     * With setVisible true, it shows the dropdown and search field and hides start and back. The
     * list's lower edge is measured after layout. Otherwise it restores the collapsed view on the
     * UI thread and clears the search text. That fires onTextChanged and refills the list with
     * every country. With setClickable true, an open radio group is closed too.
     */
    public void setVisibleList(View caller, boolean setVisible, boolean setClickable) {
        if (setVisible) {
            countriesPsevdoSpinner.setVisibility(View.INVISIBLE);
            simpleSearchViewLayout.setVisibility(View.VISIBLE);
            countryStartButton.setVisibility(View.GONE);
            countryBackButton.setVisibility(View.GONE);

            countryRecView.setVisibility(View.VISIBLE);

            int[] location  = new int[2];

            countryRecView.post(() -> {
                countryRecView.getLocationOnScreen(location);
                // location[1] is the list's top on screen. The bottom is taken as top plus 25% of
                // screen height. For a top of 100 and a height of 1000, it is 350.
                countryListViewBottom = (int) (location[1] + DisplayMetricsHelper.getScreenHeight() * COUNTRIES_WIDTH_COEFFICIENT);
            });

        } else {
            GameEngineController.runOnUiThread(() -> {
                countriesPsevdoSpinner.setVisibility(View.VISIBLE);
                if (caller != null) SoftKeyboardCloser.hideKeyboard(caller);
                simpleSearchViewLayout.setVisibility(View.GONE);
                countryStartButton.setVisibility(View.VISIBLE);
                // The back button only exists after the first load, so it is restored only then.
                if (Shared.getBoolean("FirstLoadGameSelectCountry"))
                    countryBackButton.setVisibility(View.VISIBLE);
                countryRecView.setVisibility(View.GONE);
                simpleSearchView.setText("");
            });
        }
        if (openFilter && setClickable) closeRadioButtons();
    }

    /**
     * The selection is applied after sorting and after firstIdCountry is taken from the top of the
     * new order. The strip then scrolls to the start of its current cycle.
     */
    private void radioClick(SortCountryType type) {
        filterType = type;
        sortEmblem();
        closeRadioButtons();
        countrySelectFilter.setVisibility(View.VISIBLE);
        firstIdCountry = countryLightWeights.get(0).id;
        isSorted = true;
        updateSelectedCountry(currentIdCountry, true);
        countryInfoHolder.updateCountryInfo(getPositionCountryById(countryLightWeights, GameEngineController.playerCountryId));
        smoothScrollToStart();
    }

    /**
     * Persists the chosen id, moves the camera to it, stores its race, and restarts the game.
     * isMapSelectRender is turned off first.
     */
    private void restartGame() {
        GdxMapRender.isMapSelectRender = false;
        final CountryLightWeight selectedCountryLightWeight =
                countryLightWeights.get(getPositionCountryById(countryLightWeights, currentIdCountry));
        GameEngineController.playerCountryId = selectedCountryLightWeight.id;
        Shared.putInt("LastPlayedCountryId", selectedCountryLightWeight.id);
        UpdatesListener.updateMap(GdxMapType.MAX_ZOOM, null, null);
        UpdatesListener.updateMap(GdxMapType.UPDATE_CAMERA, selectedCountryLightWeight.id, true);
        Shared.putInt("Race", CountryFactory.getRaceById(GameEngineController.playerCountryId));
        GdxMapRender.startRestartGame(false);
        GameEngineController.getBase().restartGame(true);
        Shared.putBoolean("ReduceFinancingLevel", true);
    }


    /**
     * Scans a copy from the end, so it returns the highest matching index or -1 and skips null
     * entries. Changes made to the list during the scan do not affect it.
     */
    public int getPositionCountryById(List<CountryLightWeight> list, int id) {
        List<CountryLightWeight> listCopy = new ArrayList<>(list);

        for (int i = listCopy.size() - 1; i >= 0; i--) {
            CountryLightWeight weight = listCopy.get(i);
            if (weight != null && weight.id == id) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Closes the dropdown first, even when id is -1. playerCountryId and currentIdCountry change
     * at once; the list, flag, toolbar, strip and camera work is posted to the UI thread.
     * Resources refresh for any id other than -1.
     */
    public void updateSelectedCountry(int id, boolean hideList) {
        KievanLog.main("PlayerCountrySelectDialog -> updateSelectCountry: size - " + countryLightWeights.size() + ", id - " + id);
        setVisibleList(view, false, true);
        if (id == -1) return;
        if (!countryLightWeights.isEmpty()) {
            int pos = getPositionCountryById(countryLightWeights, id);
            if (pos != -1) {
                if (hideList) SoundEffectsUtils.clickPlayer();
                GameEngineController.playerCountryId = id;
                currentIdCountry = countryLightWeights.get(pos).id;
                // Only the first successful selection sets this. radioClick overrides it later.
                firstIdCountry = firstIdCountry == -1 ? currentIdCountry : firstIdCountry;
                GameEngineController.runOnUiThread(() -> {

                    // Rebuilding from the index-order snapshot before sorting means the stable
                    // sort leaves ties in ascending id order.
                    if (isSorted) {
                        countryLightWeights.clear();
                        countryLightWeights.addAll(countryLightWeightsCopy);
                        sortEmblem();
                    }
                    isSorted = false;

                    int countryLightWeightPos = getPositionCountryById(countryLightWeights, id);
                    // Highlights the same country in the alphabetical dropdown, whose positions
                    // differ from the strip's.
                    countriesAdapter.setCurrentTopic(getPositionCountryById(countrySpinnerCopy, currentIdCountry));
                    spinnerImage.setImageResource(CountryFactory.get(currentIdCountry).flagSmall);
                    spinnerTitle.setText(countryLightWeights.get(countryLightWeightPos).localizedName);
                    setRealPosToCountryEmblemRecView(id);
                    countryInfoHolder.updateCountryInfo(getPositionCountryById(countryLightWeights, GameEngineController.playerCountryId));
                    Shared.putInt("LastPlayedCountryId", currentIdCountry);
                    GdxMapRender.isMapSelectRender = true;
                    GameEngineController.playerCountryId = id;
                    if (!firstEnterInDialog) {
                        UpdatesListener.updateMap(GdxMapType.UPDATE_CAMERA, currentIdCountry, false);
                    }

                    firstEnterInDialog = false;
                });

            }
        } else {
            // With no countries, the strip is just reset to its first tab.
            GameEngineController.runOnUiThread(() -> adapterSelectedEmblem.changeTab(0));
        }
        GameEngineController.runOnUiThread(() -> {
            countryInfo.setImageResource(R.drawable.ic_country_info_unselect);
            resourcesAdapter.submitList(CountriesController.getAvailableResourcesForCountrySelect(id));
        });
    }

    /**
     * Sorts countryLightWeights in place, largest first. Long.compare avoids the overflow a
     * subtraction could hit. For potentials 5 and 9, the 9 comes first.
     */
    public void sortEmblem() {
        switch (filterType) {
            case SELECT_BY_POWER: // power
                Collections.sort(countryLightWeights, (o1, o2) -> Long.compare(o2.potential, o1.potential));
                break;
            case SELECT_BY_INCOME: // income
                Collections.sort(countryLightWeights, (o1, o2) -> Long.compare(o2.income, o1.income));
                break;
            case SELECT_BY_PEOPLE: // people
                Collections.sort(countryLightWeights, (o1, o2) -> Long.compare(o2.population, o1.population));
                break;
        }
    }

    @Override
    public void onStart() {
        // Hides the main interface and turns on map-select rendering before the dialog shows.
        // onStop reverses both.
        GameEngineController.getBase().setInterfaceVisibility(View.GONE);
        GdxMapRender.isMapSelectRender = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        // The radio group is closed before hiding, so it is not left open when the dialog is shown
        // again.
        closeRadioButtons();
        GameEngineController.getBase().setInterfaceVisibility(View.VISIBLE);
        GdxMapRender.isMapSelectRender = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unless a restart is under way, the player's own country is put back as the current id
        // and stored id, and the calendar resumes. The camera also returns unless
        // isBackToInfoDialog is set.
        if (!GameEngineController.isRestartInProcess() && Shared.getBoolean("FirstLoadGameSelectCountry")) {
            Shared.putInt("LastPlayedCountryId", ModelController.getPlayer().getId());
            GameEngineController.playerCountryId = ModelController.getPlayer().getId();
            if (!isBackToInfoDialog) UpdatesListener.updateMap(GdxMapType.COME_BACK_CAMERA, null, null);
            CalendarController.resumeGame();
        }
    }

    /**
     * Potential is the strength of a freshly built default army for the id. Population, religion,
     * income and capital come straight from CountryFactory.
     */
    public CountryLightWeight createLightweightCountry(int id) {
        CountryLightWeight weight = new CountryLightWeight();
        weight.id = id;
        weight.localizedName = ResByName.stringById(id);
        weight.population = CountryFactory.get(id).population;
        ArmyAllUnit army = new ArmyAllUnit();
        army.createDefault(id);
        army.setIdSave(id);
        weight.potential = army.getStrength(false).longValue();
        weight.religion = CountryFactory.get(id).religion;
        weight.income = CountryFactory.get(id).incomes;
        weight.capital = CountryFactory.get(id).capital;
        return weight;
    }

    /**
     * Maps the country's sorted index into the 181-item cycle holding the first visible item. For
     * firstVisible 1900: pos = 90, the cycle starts at 1810, so index 5 gives first 1815 and
     * second 1996, the next cycle. The next cycle is chosen only when first lies behind the
     * adapter's real position and clickBottomEmblem is set.
     */
    private void setRealPosToCountryEmblemRecView(int id) {
        int firstVisible = 0;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager != null) {
            firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
        }

        int countryEmblemsTabCount = 181;
        int pos = firstVisible % countryEmblemsTabCount;

        int first = (firstVisible - pos) + getPositionCountryById(countryLightWeights, id);
        int second = firstVisible + (countryEmblemsTabCount - pos) + getPositionCountryById(countryLightWeights, id);

        if (first < adapterSelectedEmblem.getRealPos() && adapterSelectedEmblem.clickBottomEmblem) {
            adapterSelectedEmblem.setRealPos(second);
            adapterSelectedEmblem.changeTab(second);
        } else {
            adapterSelectedEmblem.clickBottomEmblem = false;
            adapterSelectedEmblem.setRealPos(first);
            adapterSelectedEmblem.changeTab(first);
        }
    }

    /**
     * Scrolls to the first item of the current 181-item cycle. For firstVisible 1900, that is
     * 1810. A snap preference of -1 is LinearSmoothScroller's snap-to-start, so the target ends at
     * the left edge.
     */
    private void smoothScrollToStart() {
        int firstVisible = 0;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager != null) {
            firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
        }

        int tabCount = 181;
        int normalPos = firstVisible - (firstVisible % tabCount);

        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                return  -1;
            }
        };

        smoothScroller.setTargetPosition(normalPos);
        recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
    }

    /**
     * Set in onCreateView before the search field can change, because the TextWatcher sorts with
     * it.
     */
    Collator collator;

    private void setSearchView() {
        EditTextArabicFix.applyArabicNumeralPaddingFix(simpleSearchView);
        simpleSearchView.removeWatcherCount();
        // Plays a click when the keyboard appears and records the keyboard state.
        eventListener = keyBoardVisible -> {
            if (keyBoardVisible) SoundEffectsUtils.clickPlayer();
            this.keyBoardVisible = keyBoardVisible;
        };

        // The search box is drawn at 60% scale. Its layout width is 42% of screen height.
        simpleSearchViewLayout.setScaleX(0.6f);
        simpleSearchViewLayout.setScaleY(0.6f);
        simpleSearchViewLayout.getLayoutParams().width = (int) (DisplayMetricsHelper.getScreenHeight() * SEARCH_VIEW_WIDTH_COEFFICIENT);
        simpleSearchView.setInputType(InputType.TYPE_CLASS_TEXT);

        // Limits typed text to 40 characters. For a single typed letter (start 0, end 1), delta is
        // 1. At a length of 39 it passes; at 40 the result is substring(0, 0), so nothing is
        // added.
        InputFilter specialCharactersFilter = (source, start, end, dest, dStart, dEnd) -> {
            int dLength = dest.toString().length();
            int removedLength = end - start;
            int replacedLength = dEnd - dStart;
            int delta = removedLength - replacedLength;
            int diff = delta + start;

            if (dLength > 40 - delta)
                return source.toString().substring(start, source.toString().length() - diff);

            // A source that contains a hyphen not at its end comes back with its hyphens removed
            // and any copy of the current field text cut out. One ending in a hyphen goes on to
            // the character check below.
            if (source.toString().contains("-")) {
                if (source.charAt(end - 1) != '-') {
                    return source.toString().replace("-", "").replace(dest.toString(), "");
                }
            }

            // Only Unicode identifier characters, apostrophes and spaces pass. The first other
            // character rejects a plain insertion. In a replacement that does not start at index
            // 0, it keeps the inserted text up to that character.
            for (int i = start; i < end; i++) {
                if (!Character.isUnicodeIdentifierPart(source.charAt(i)) && source.charAt(i) != '\'' && source.charAt(i) != ' ') {
                    if (i > 0) {
                        if (dStart == dEnd) return "";
                        return source.subSequence(start, i);
                    }
                    return "";
                }
            }
            // null tells the framework to accept the source unchanged.
            return null;
        };

        simpleSearchView.setFilters(new InputFilter[]{specialCharactersFilter});

        simpleSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                final String typedText = charSequence.toString();
                if (!typedText.isEmpty()) {
                    invisibleBarrier.setVisibility(View.VISIBLE);
                } else {
                    invisibleBarrier.setVisibility(View.GONE);
                }
                final String text = typedText.toLowerCase(Locale.getDefault());

                countrySpinnerCopy.clear();
                if (text.isEmpty()) {
                    countrySpinnerCopy.addAll(countryLightWeightsCopy);
                } else {
                    for (CountryLightWeight weight : countryLightWeightsCopy) {
                        // A case-insensitive substring match in the default locale. For example,
                        // "an" matches any name containing "an" anywhere.
                        if (weight.localizedName.toLowerCase(Locale.getDefault()).contains(text)) {
                            countrySpinnerCopy.add(weight);
                        }
                    }
                }

                Collections.sort(countrySpinnerCopy, (o1, o2) -> collator.compare(o1.localizedName, o2.localizedName));
                // Keeps the adapter non-empty. The tap listener and the closeCountryList handler
                // both read items by position.
                if (countrySpinnerCopy.isEmpty()) countrySpinnerCopy.add(new CountryLightWeight());

                countriesAdapter.setCurrentTopic(-1);
                // Scans from the end, like getPositionCountryById. If the current country was
                // filtered out, the highlight stays at -1.
                for (int i = countrySpinnerCopy.size() - 1; i >= 0; i--) {
                    if (countrySpinnerCopy.get(i).id == currentIdCountry) {
                        countriesAdapter.setCurrentTopic(i);
                        break;
                    }
                }

                GameEngineController.runOnUiThread(() -> {
                    countriesAdapter.isHideScroll = true;
                    // Above 22 entries the scroller always shows. Otherwise it is hidden only when
                    // the layout reports every entry fully visible, from first to last.
                    if (countrySpinnerCopy.size() > 22) {
                        countriesAdapter.isHideScroll = false;
                    } else {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) countryRecView.getLayoutManager();
                        int lastVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        int firstVisible = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        if (lastVisible < countrySpinnerCopy.size() - 1 ||
                                lastVisible - firstVisible + 1 < countrySpinnerCopy.size())
                            countriesAdapter.isHideScroll = false;
                    }
                    countriesAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onPositive() {
        setVisibleList(getView(),false, true);
    }

    /**
     * Shows or hides the filter icon, arrow and label together. The arrow view is the same one
     * held in arrowImage.
     */
    public void setFilterButtonVisibility(boolean visible){
        View iconFilter = view.findViewById(R.id.iconFilter);
        ImageView buttonArrow = view.findViewById(R.id.spinner_arrow_black);
        OpenSansTextView textFilter = view.findViewById(R.id.countrySelectFilter);
        final int visibility = (visible) ? View.VISIBLE : View.GONE;
        iconFilter.setVisibility(visibility);
        buttonArrow.setVisibility(visibility);
        textFilter.setVisibility(visibility);
    }

    /**
     * Only acts when the group is visible. The filter label stops taking clicks for 100 ms after
     * closing and is then made clickable again.
     */
    public void closeRadioButtons(){
        if (countryRadioGroup.getVisibility() == View.VISIBLE) {
            GameEngineController.runOnUiThread(() -> {
                setFilterButtonVisibility(true);
                arrowImage.setRotation(-90.0f);
                openFilter = false;
                countryRadioGroup.setVisibility(View.GONE);
                countrySelectFilter.setClickable(false);
                TimerController.postMainDelayed(() -> countrySelectFilter.setClickable(true), 100);
            } );
        }
    }

    /**
     * Updates fields of the existing users document keyed by MapActivity.androidId. A Firestore
     * update does not create a missing document. The counts are sent as strings, and a failure is
     * only logged.
     */
    public void updateUserInFirebase() {
        database.collection("users").document(MapActivity.androidId)
                .update(
                        "militaryPower", NumberHelp.get(ModelController.getPlayer().getAllUnit().getStrength(true)),
                        "vipLevel", String.valueOf(AvatarController.getLevelAvatar()),
                        "countryId", String.valueOf(GameEngineController.playerCountryId),
                        "countryName", ModelController.getPlayer().getCountryName()
                )
                .addOnCompleteListener(task -> {
                })
                .addOnFailureListener(e -> {
                    KievanLog.log("saveUserInFirebase addOnFailureListener -> " + e.getMessage());
                });
    }

    // This dialog plays no open or close sound of its own
    @Override
    protected void playSoundOnCreate() {
    }

    @Override
    protected void playSoundOnDestroy(BaseActivity activity) {
    }
}
