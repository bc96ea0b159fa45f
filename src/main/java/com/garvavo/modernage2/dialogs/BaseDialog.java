/*
 * Builds the shared frame for the game's dialogs. create() inflates an outer layout chosen by
 * DialogImageType and places the subclass layout inside its interceptorContent container. It then
 * wires the close, yes/no, back and tab controls, plus handlers that close the keyboard. The
 * fragment lifecycle registers the dialog and its adapter with UpdatesListener in onStart and
 * removes them in onStop. dismiss() makes sure the visible-dialog bookkeeping and the map buttons
 * are updated only once. A static key set, shared by every instance, limits the tabs reveal
 * animation to one run per key while the class stays loaded.
 */
package com.garvavo.modernage2.dialogs;

import static com.garvavo.modernage2.controllers.GameEngineController.getDp;
import static com.garvavo.modernage2.controllers.GameEngineController.getDrawable;
import static com.garvavo.modernage2.controllers.GameEngineController.isGooglePlayGamesOnPC;
import static com.garvavo.modernage2.controllers.InteractiveController.approveAction;
import static com.garvavo.modernage2.controllers.InteractiveController.getStep;
import static com.garvavo.modernage2.controllers.InteractiveController.initStep;
import static com.garvavo.modernage2.controllers.InteractiveController.isNoTutorialOrFirstTutorialLastStep;
import static com.garvavo.modernage2.utils.OnOneClickListener.globalDelayedReset;
import static com.garvavo.modernage2.utils.UpdatesListener.dialogVisibly;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.BaseMenuAdapter;
import com.garvavo.modernage2.adapters.ViewPagerAdapter;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ShowTabsAnimation;
import com.garvavo.modernage2.utils.SoftKeyboardCloser;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.CustomTabsView;
import com.garvavo.modernage2.widgets.EmptySubmitSearchView;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.HashSet;
import java.util.Set;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

public class BaseDialog extends DialogFragment {

    public static final int DEFAULT_HEIGHT = 280;
    public static final int DIPLOMACY_DIALOG_WIDTH_DP = 500;
    public static final int DIALOG_WITH_HEADER_WIDTH_DP = 416;

    /**
     * Shared by all instances: a key is added when its tabs animation ends or when a dialog
     * reports zero tabs, after which isShowTabsDelayed() is false and tabs are shown at once.
     */
    private static final Set<String> tabsAnimationCompletedKeys = new HashSet<>();

    /**
     * Raw type; getType() reports MULTIPLY instead of DIALOG while UpdatesListener says another
     * dialog is displayed on top.
     */
    public BaseDialogType type = BaseDialogType.DIALOG;
    public ImageView closeDialog;
    public OpenSansTextView yesButton;
    public OpenSansTextView noButton;

    public OpenSansTextView buildTitleText;
    public OpenSansTextView buildText;
    public ImageView buildButton;

    public View instantButton;
    public OpenSansTextView instantText;
    private ShowTabsAnimation showTabsAnimation;
    @Nullable
    private String tabsAnimationKey;

    public DialogImageType dialogImageType;
    public View dialogBlueBackground;

    public ViewGroup content;
    protected CustomTabsView tabsView;
    protected ImageView menuBack;
    public View baseDialog;
    public BaseMenuAdapter adapter;
    protected RecyclerView recyclerView;
    public View view;
    /**
     * Starts as an empty Bundle so reads made before createArguments() never meet null.
     */
    protected Bundle arguments = new Bundle();
    private int maxCountTab = 0;
    public boolean onlyTutorial = false;
    protected ImageView basePersonage;
    protected View baseBottomLayout;

    protected View dialogInfo;

    /**
     * Held from onStart to onStop so the keyboard listener registered in onStart can be removed
     * again.
     */
    @Nullable
    private Unregistrar unregistrar;

    /**
     * Set only by the hideTextSelectHandle overloads; when non-null, onStart resets it with false
     * and registers it for keyboard visibility events.
     */
    @Nullable
    protected KeyboardVisibilityEventListener eventListener;

    /**
     * Stays -1 until isCountryViewNull() reads the id from the saved state.
     */
    protected int countryId = -1;
    protected Country country;

    /**
     * Written only by the listener from the edit-text overload of hideTextSelectHandle; read by
     * the focus and touch handlers further down.
     */
    protected boolean keyBoardVisible = false;

    public boolean isPlayMusicStart = true;

    /**
     * Becomes true when create() runs a second time on the same instance; the opening sound is
     * then not played again.
     */
    public boolean isComingBack;

    /**
     * When set, onDestroy resumes the game calendar, pairing the stopGame() call in
     * setStopTimeDialog().
     */
    boolean stopTimeDialog = false;
    public boolean isAlreadyMusicPlay = false;
    /**
     * Null until the first full create() call; a later call finds it set and marks the dialog as
     * coming back.
     */
    private Object firstCreateMarker;

    /**
     * Read in onCreate, so disableDismissInOnCreate() must run before super.onCreate() to have any
     * effect.
     */
    private boolean isDismissInOnCreate = true;

    /**
     * With MAX_NOTHING only the given layout is inflated and the method returns early. In that
     * case the background, content, tabs and buttons stay null and isComingBack is never set, so
     * code that touches those views cannot be used for that type.
     */
    public BaseDialog create(LayoutInflater inflater, DialogImageType imageType, int layout) {
        LocaleManager.fixContextLocale(getContext());
        this.setCancelable(true);

        // Passes false when a dialog opens; mapHideButton() passes true once no tracked dialogs
        // remain.
        if (GameEngineController.getBase() != null) {
            GameEngineController.getBase().updateTabMap(false);
        }

        dialogImageType = imageType;
        if(imageType == DialogImageType.MAX_NOTHING) {
            view = inflater.inflate(layout, null, false);
            return this;
        }

        if(imageType == DialogImageType.PERSONAGE) {
            view = inflater.inflate(getDialogBasePersonage(), null, false);
        } else if(imageType == DialogImageType.PERSONAGE_45_40_INSTANT) {
            view = inflater.inflate(R.layout.dialog_base_personage_instant_button, null, false);
        } else if(imageType == DialogImageType.PERSONAGE_45_25) {
            view = inflater.inflate(R.layout.dialog_base_personage_small, null, false);
        } else if (imageType == DialogImageType.ATTACK_90_90) {
            view = inflater.inflate(R.layout.dialog_base_attack, null, false);
        } else if (imageType == DialogImageType.SALE_SELL_OUT) {
            view = inflater.inflate(R.layout.dialog_base_sale_sell_out, null, false);
        } else if (imageType == DialogImageType.VICTORY) {
            view = inflater.inflate(R.layout.dialog_base_victory, null, false);
        } else {
            view = inflater.inflate(getDialogBaseActivityLayout(), null, false);
        }

        // Every outer layout inflated above must contain dialogBlueBackground, since
        // setupDialogSize and the listener below dereference it.
        dialogBlueBackground = view.findViewById(R.id.dialogBlueBackground);
        setupDialogSize(imageType);

        dialogBlueBackground.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoftKeyboardCloser.hideSoftKeyboard(GameEngineController.getBase());
            }
        });

        // The top margin is 7.5% of the screen width, for example 1920 px wide gives 144 px.
        if(imageType == DialogImageType.PERSONAGE_45_25) {
            ConstraintLayout.LayoutParams backgroundParams = (ConstraintLayout.LayoutParams) dialogBlueBackground.getLayoutParams();
            backgroundParams.setMargins(0, (int) (DisplayMetricsHelper.getScreenWidth() * 0.075), 0, 0);
        }
        content = view.findViewById(R.id.interceptorContent);
        // Returns false so the touch still reaches the child views after the keyboard is hidden.
        content.setOnTouchListener((v, m) -> {
            SoftKeyboardCloser.hideSoftKeyboard(GameEngineController.getBase());
            return false;
        });

        // Inflating with content as the parent gives the child correct layout params, and
        // attachToRoot is false because addView attaches it next.
        View v = inflater.inflate(layout, content, false);
        content.addView(v);

        tabsView = view.findViewById(R.id.customTabs);
        // The excluded types match the branches above, so tabs are set up exactly when the default
        // activity layout was inflated; that layout must therefore provide customTabs and
        // menuBack.
        if(imageType != DialogImageType.PERSONAGE &&
                imageType != DialogImageType.PERSONAGE_45_25 &&
                imageType != DialogImageType.PERSONAGE_45_40_INSTANT &&
                imageType != DialogImageType.ATTACK_90_90 &&
                imageType != DialogImageType.MAX_NOTHING &&
                imageType != DialogImageType.SALE_SELL_OUT &&
                imageType != DialogImageType.VICTORY) {
            initTabs();
        }

        dialogInfo = view.findViewById(R.id.dialogInfo);

        closeDialog = view.findViewById(R.id.closeDialog);
        if (closeDialog != null) {
            closeDialog.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Pops the most recent entry of multiplyDialogs before the tutorial action is
                    // approved and the dialog closes with sound.
                    if (!dialogVisibly.multiplyDialogs.isEmpty()) {
                        dialogVisibly.multiplyDialogs.remove(dialogVisibly.multiplyDialogs.get(dialogVisibly.multiplyDialogs.size() - 1));
                    }
                    approveAction();
                    dismissWithCloseWindowSound();
                }
            });
        }

        baseBottomLayout = view.findViewById(R.id.baseBottomLayout);
        basePersonage = view.findViewById(R.id.basePersonage);
        baseDialog = view.findViewById(R.id.baseDialog);
        // For any type other than DIALOG, including a DIALOG reported as MULTIPLY, a tap on the
        // outer area goes to onBaseDialogClick().
        if (getType() != BaseDialogType.DIALOG)  {
            baseDialog.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    onBaseDialogClick();
                }
            });
        }

        noButton = view.findViewById(R.id.noButton);
        if(noButton != null) {
            noButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    dismissWithCloseWindowSound();
                }
            });
            // Each requestFocus moves focus, so among no, yes, build and instant the last one
            // present ends up focused. Past tutorial step 1 the yes and no buttons also lose
            // focusability.
            noButton.requestFocus();
            if (getStep() > 1) {
                noButton.setFocusable(false);
            }
        }
        yesButton = view.findViewById(R.id.yesButton);

        buildTitleText = view.findViewById(R.id.buildTitleText);
        buildText = view.findViewById(R.id.buildText);
        buildButton = view.findViewById(R.id.buildButton);

        instantButton = view.findViewById(R.id.instantButton);
        instantText = view.findViewById(R.id.instantText);

        if (yesButton != null) {
            yesButton.requestFocus();
            if (getStep() > 1) {
                yesButton.setFocusable(false);
            }
        }
        if (buildButton != null) {
            buildButton.requestFocus();
        }

        if (instantButton != null) {
            instantButton.requestFocus();
        }

        // Returns false so the touch keeps its normal handling after the keyboard is closed.
        view.setOnTouchListener((touched, e) -> {
            SoftKeyboardCloser.hideKeyboard(view);
            return false;
        });

        if (firstCreateMarker == null) {
            firstCreateMarker = new Object();
        } else {
            isComingBack = true;
        }
        return this;
    }

    /**
     * Sizes the background from the dimensions stored in the image type; subclasses may override
     * it for custom sizes.
     */
    protected void setupDialogSize(DialogImageType imageType) {
        dialogBlueBackground.getLayoutParams().height = imageType.getHeight();
        dialogBlueBackground.getLayoutParams().width = imageType.getWidth();
    }

    protected void initTabs() {
        // Tapping the already selected tab does nothing; otherwise the tab strip and then the
        // adapter switch to the new index. This relies on adapter being set before the first
        // click.
        tabsView.setOnTabClickListener(index -> {
            if (adapter.currentTab != index) {
                globalDelayedReset(150);
                updateTab(index);
                updateAdapterTab(index);
            }
        });
        // -1 is the selected index used if the tabs are shown at once instead of animated.
        updateTab(-1);

        menuBack = view.findViewById(R.id.menuBack);
        // Back approves the pending tutorial action and re-initialises the tutorial step before
        // closing.
        menuBack.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                approveAction();
                initStep();
                dismissWithCloseWindowSound();
            }
        });
    }

    public void createArguments() {
        arguments = getArguments() == null ? new Bundle() : getArguments();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dismiss dialog while LoadGame is in progress
        if (ModelController.isProcessLoadGame() && isDismissInOnCreate) {
            GameEngineController.getInstance(getContext());
            dismiss();
            KievanLog.error("onCreate(), ModelController.isProcessLoadGame() dismiss() called: " + getClass().getSimpleName());
        }
    }

    protected void disableDismissInOnCreate() {
        isDismissInOnCreate = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must already exist here for page changes to update the tab strip through
        // onTabChanged().
        if(adapter instanceof ViewPagerAdapter) {
            ((ViewPagerAdapter) adapter).setTabChangeListener(this::onTabChanged);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        playSoundOnResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is undone step by step in onStop, so updates reach the dialog only
        // while it is started.
        UpdatesListener.add(this);
        if(adapter != null) {
            UpdatesListener.add(adapter);
            if(adapter instanceof ViewPagerAdapter) {
                ((ViewPagerAdapter) adapter).addListener();
            }
        }
        // The tutorial step is skipped for the loading-map dialog, when no step is active, and for
        // dialogs marked onlyTutorial.
        if (!(this instanceof LoadingMapDialog) && getStep() > 0 && !onlyTutorial) {
            initTutorialStep();
        }
        ((BaseActivity) requireActivity()).setWidthMessageRecView();

        if (eventListener != null) {
            // Called with false first so cursors and clickability begin in the keyboard-hidden
            // state before real events arrive.
            eventListener.onVisibilityChanged(false);
            unregistrar = KeyboardVisibilityEvent.INSTANCE.registerEventListener(getActivity(), eventListener);
        }
    }

    @Override
    public void onStop() {
        UpdatesListener.remove(this);
        UpdatesListener.remove(adapter);
        if(adapter instanceof ViewPagerAdapter) {
            ((ViewPagerAdapter) adapter).removeListener();
        }
        super.onStop();
        if (eventListener != null && unregistrar != null) {
            unregistrar.unregister();
        }
    }

    /**
     * Set by dismissNewDialog() when another dialog replaces this one, so dismiss() can skip the
     * dialog-list removal and the map restore.
     */
    boolean addNewDialog = false;

    public void dismissNewDialog() {
        addNewDialog = true;
        dismiss();
    }

    public void dismissWithCloseWindowSound() {
        SoundEffectsUtils.windowClose();
        dismiss();
    }

    @Override
    public void dismiss() {

        // On a first plain dismiss the else branch marks the dialog removed, drops it from
        // UpdatesListener and may restore the map. Later calls only clear addNewDialog. A
        // replacement dismiss without needDismiss also skips removal and leaves alreadyRemove
        // false, so a later plain dismiss still cleans up. When needDismiss is set, addNewDialog
        // is still true at the else branch, so mapHideButton() skips the map restore.
        if( (addNewDialog && !needDismiss) || alreadyRemove) {
            addNewDialog = false;
        } else {
            alreadyRemove = true;

            UpdatesListener.removeDialog(this);

            mapHideButton();
        }

        try {
            // Outside the resumed state, and without needDismiss, dismissAllowingStateLoss() is
            // used so a dismiss after state saving does not throw. Any exception is logged and
            // swallowed.
            if(isResumed() || needDismiss) {
                super.dismiss();
            } else {
                dismissAllowingStateLoss();
                KievanLog.error("BaseDialog dismiss() in illegal state, cancel");
            }
        } catch (Exception e) {
            KievanLog.error("BaseDialog dismiss() " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends dismiss() down the cleanup branch even for a replacement dismiss, and through
     * super.dismiss() even when not resumed.
     */
    boolean needDismiss = false;
    boolean alreadyRemove = false;

    public void mapHideButton() {
        // The map tab is restored only when both dialog lists are empty and no replacement dialog
        // is pending, and the restore is posted to the UI thread.
        if(dialogVisibly.dialogs.size() + dialogVisibly.multiplyDialogs.size() == 0 && !addNewDialog) {
            GameEngineController.getBase().runOnUiThread(() -> {
                GameEngineController.getBase().updateTabMap(true);
                UpdatesListener.updateMessageSize();
            });
        }
    }

    protected void initTutorialStep() {
        if (adapter instanceof ViewPagerAdapter) {
            // For pager adapters the step is posted to the view's queue so it runs after pending
            // view work, rather than in the current call.
            view.post(InteractiveController::initStep);
        } else {
            InteractiveController.initStep();
        }
    }

    public void playSoundOnResume() {
        // play sound on dialog resume
        TimerController.postMain(() -> {
            if (!isAlreadyMusicPlay && isPlayMusicStart && isAdded() && GameEngineController.getBase() != null
                    && !isComingBack) {
                playSoundOnCreate();
                isAlreadyMusicPlay = true;
            }
        });
    }

    protected void playSoundOnCreate() {
        // MULTIPLY dialogs always play the opening sound here; other types play the open-or-change
        // sound only when the dialog is not coming back.
        if (getType() == BaseDialogType.MULTIPLY) {
            SoundEffectsUtils.openingWindow();
        } else {
            if (!isComingBack) {
                playSoundOnCreateNotComingBack();
            }
        }
    }

    protected void playSoundOnCreateNotComingBack() {
        SoundEffectsUtils.openOrChangeWindow();
    }

    public void enableSwipe() {
        if(adapter instanceof ViewPagerAdapter) {
            ((ViewPagerAdapter) adapter).enableSwipe();
        }
    }

    protected void onTabChanged(int position) {
        updateTab(position);
    }

    protected void updateAdapterTab(int index) {
        adapter.changeTab(index);
    }

    protected void onBaseDialogClick() {
        SoundEffectsUtils.windowClose();
        dismiss();
    }

    public void initBuildButton() {

    }

    public void invisibleBackground() {
        dialogBlueBackground.setVisibility(View.INVISIBLE);
    }

    public void setMaxCountTab(int maxCountTab) {
        // The default key is the subclass name, so every instance of the same subclass shares one
        // run of the tabs animation.
        setMaxCountTab(maxCountTab, this.getClass().getSimpleName());
    }

    public void setMaxCountTab(int maxCountTab, String tabsAnimationKey) {
        this.maxCountTab = maxCountTab;
        this.tabsAnimationKey = tabsAnimationKey;
        // Zero tabs marks the key completed at once, so no later updateTab call delays the tabs.
        if (maxCountTab == 0) {
            resetShowTabsDelayed();
        }
        showTabsAnimation = new ShowTabsAnimation(this);
        // getViewLifecycleOwner() requires the view to exist, so this must be called after
        // onCreateView has produced it.
        getViewLifecycleOwner().getLifecycle().addObserver(showTabsAnimation);
    }

    private void resetShowTabsDelayed() {
        if (tabsAnimationKey != null) {
            tabsAnimationCompletedKeys.add(tabsAnimationKey);
        }
    }

    public int getMaxCountTab() {
        return maxCountTab;
    }

    /**
     * Example: with 3 tabs, an unused key and no conflicting tutorial, the animation is prepared.
     * onShowTabsAnimationEnd then shows the current tab and records the key, so the next opening
     * of that subclass shows its tabs directly.
     */
    public void updateTab(final int actionTab) {
        if (isShowTabsDelayed() && maxCountTab > 1 && isNoTutorialOrFirstTutorialLastStep()) {
            if (showTabsAnimation != null) {
                showTabsAnimation.prepareAnimation(tabsView);
            }
        } else {
            showTabs(actionTab);
        }
    }

    protected void setSlowTabsAnimationStart() {
        if (showTabsAnimation != null) {
            showTabsAnimation.setSlowStart();
        }
    }

    public void onShowTabsAnimationEnd() {
        if(adapter != null) {
            showTabs(adapter.currentTab);
        }
        resetShowTabsDelayed();
    }

    private boolean isShowTabsDelayed() {
        return tabsAnimationKey != null && !tabsAnimationCompletedKeys.contains(tabsAnimationKey);
    }

    private void showTabs(int actionTab) {
        tabsView.setVisibility(View.VISIBLE);
        tabsView.setSelectedTab(actionTab);
    }

    protected void setTextYesNoButton(int textYes) {
        // Uses the cancel string for the no button; both buttons must exist in the inflated
        // layout.
        setTextYesNoButton(R.string.cancel, textYes);
    }

    protected void setTextYesNoButton(int textNo, int textYes) {
        noButton.setText(textNo);
        yesButton.setText(textYes);
    }

    protected void setBasePersonage(int idPersonage) {
        Drawable drawable = getDrawable(idPersonage);

        // Scales the image so its height is half the screen width: with a 1080 px width and a
        // 300x600 drawable, scale is 0.9, giving 540 px high and 270 px wide.
        double scale = DisplayMetricsHelper.getScreenWidth() * 0.5 / (double) drawable.getIntrinsicHeight();

        basePersonage.setImageResource(idPersonage);
        basePersonage.getLayoutParams().height = (int) (drawable.getIntrinsicHeight() * scale);
        basePersonage.getLayoutParams().width = (int) (drawable.getIntrinsicWidth() * scale);
    }

    protected int getDialogBaseActivityLayout(){
        return R.layout.dialog_base_activity;
    }

    protected int getDialogBasePersonage(){
        return R.layout.dialog_base_personage;
    }

    protected void makeLowerCloseButton() {
        if (closeDialog != null) {
            // Moves the close button up and to the right by 8 dp each.
            closeDialog.setTranslationY(getDp(-8));
            closeDialog.setTranslationX(getDp(8));
        }
    }

    /**
     * Returns true after dismissing when no country matches the saved id, so the caller should
     * stop its setup.
     */
    protected boolean isCountryViewNull(Bundle savedInstanceState) {
        countryId = BundleUtil.getCountryId(savedInstanceState);
        country = ModelController.getCountryNull(countryId);
        if (country == null) {
            dismiss();
            return true;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void hideTextSelectHandle(OpenSansEditText... edits) {
        // Not used when running on Google Play Games for PC. Otherwise the outside-tap dismiss is
        // removed and the outer area is clickable only while the keyboard is open. Because
        // registration happens in onStart, this must run before onStart to take effect.
        if (isGooglePlayGamesOnPC()) return;
        baseDialog.setOnClickListener(null);
        baseDialog.setClickable(false);

        eventListener = isOpen -> {
            if (isOpen) {
                SoundEffectsUtils.clickPlayer();
            }
            for (OpenSansEditText edit : edits) {
                // Cursors are shown only while the keyboard is open.
                edit.setCursorVisible(isOpen);
            }
            baseDialog.setClickable(isOpen);
            keyBoardVisible = isOpen;
        };
    }

    /**
     * Unlike the edit-text overload, this one leaves keyBoardVisible untouched. When the keyboard
     * closes, the search view turns non-focusable and focus moves to the list.
     */
    protected void hideTextSelectHandle(EmptySubmitSearchView searchView, RecyclerView recycler) {
        if (isGooglePlayGamesOnPC()) return;

        baseDialog.setOnClickListener(null);
        baseDialog.setClickable(false);

        eventListener = isOpen -> {
            if (isOpen) {
                SoundEffectsUtils.clickPlayer();
            }
            baseDialog.setClickable(isOpen);
            searchView.requestFocus();
            if (!isOpen) {
                searchView.setFocusable(false);
                recycler.requestFocus();
            }
        };
    }

    @SuppressLint("ClickableViewAccessibility")
    public void changeTextFocusHandle(OpenSansEditText... edits) {
        // The click sound plays only when a field gains focus while the keyboard is already open,
        // not on the focus that opens it.
        for (OpenSansEditText e : edits) {
            e.setOnFocusChangeListener((v, hasFocus) -> {
                if (keyBoardVisible && hasFocus) {
                    SoundEffectsUtils.clickPlayer();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter and clearing its holders stops the destroyed view hierarchy from
        // being held through the list.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        if (adapter != null) {
            adapter.holderClear();
        }

        FragmentActivity activity = getActivity();
        if(activity instanceof BaseActivity) {
            // The destroy-sound hook runs before super.onDestroyView(), while the view still
            // exists.
            playSoundOnDestroy((BaseActivity)activity);
        }
        super.onDestroyView();
    }

    protected void playSoundOnDestroy(BaseActivity activity) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (stopTimeDialog) {
            CalendarController.resumeGame();
        }
        // Resets the pager's tab-sound state so the next dialog using that adapter starts afresh.
        if(adapter instanceof ViewPagerAdapter) {
            ((ViewPagerAdapter) adapter).resetPlayTabSound();
        }
    }

    public void setStopTimeDialog() {
        stopTimeDialog = true;
        CalendarController.stopGame();
    }

    public void updateTabData() {
        if(adapter != null && view != null) {
            // Posted so the refresh runs on the view's thread after pending view work.
            view.post(() -> adapter.notifyDataSetChanged());
        }
    }

    public void onPopupDismissed() {
        updateTabData();
    }

    public void attachTouchListenerHideKeyBoard(View view) {
        // Only ACTION_UP is consumed, and only while the keyboard is open; performClick keeps
        // click semantics before the keyboard closes. All other events pass through.
        view.setOnTouchListener((v, event) -> {
            if (keyBoardVisible) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                        v.performClick();
                        SoftKeyboardCloser.hideKeyboard(v);
                        return true;
                }
            }
            return false;
        });
    }

    protected void attachViewTreeObserverToDialog(int paddings, double screenSegment, int... views) {
        // The dialog stays invisible until the background has been resized and is shown again 25
        // ms after the first layout.
        view.setVisibility(View.INVISIBLE);
        final boolean[ ] init = {false};
        ViewTreeObserver.OnGlobalLayoutListener resizeBackgroundListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Guards against a second callback arriving before the listener is removed.
                if(init[0]){
                    return;
                }
                init[0] = true;
                int heightActionView = 0;

                for (int viewId : views) {
                    View needHeight = view.findViewById(viewId);
                    if(needHeight != null) {
                        heightActionView += needHeight.getHeight();
                    }
                }

                dialogBlueBackground.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The background only grows, never shrinks, and is capped by screenSegment of the
                // screen width. Example: paddings giving 120 px plus views of 900 px is 1020 px
                // against an 800 px background. A 2000 px screen with segment 0.45 allows 900, so
                // the height becomes 900; with 0.6 it would be 1020.
                if(getDp(paddings) + heightActionView  > dialogBlueBackground.getHeight()) {
                    dialogBlueBackground.getLayoutParams().height = getDp(paddings) + heightActionView;

                    if(DisplayMetricsHelper.getScreenWidth() * screenSegment > getDp(paddings) + heightActionView) {
                        dialogBlueBackground.getLayoutParams().height = heightActionView + getDp(paddings);
                    } else {
                        dialogBlueBackground.getLayoutParams().height = (int) (DisplayMetricsHelper.getScreenWidth() * screenSegment);
                    }

                    dialogBlueBackground.requestLayout();
                }
                initTutorialStep();
                initBuildButton();
                view.postDelayed(() -> view.setVisibility(View.VISIBLE), 25L);
            }
        };
        dialogBlueBackground.getViewTreeObserver().addOnGlobalLayoutListener(resizeBackgroundListener);
    }

    public BaseDialogType getType() {
        // A plain DIALOG opened while another dialog is on top counts as MULTIPLY, which affects
        // its opening sound and whether an outside tap closes it.
        return UpdatesListener.isDisplayedOnTop() && type == BaseDialogType.DIALOG ? BaseDialogType.MULTIPLY : type;
    }

    protected void setSoundOpenWindowOnly(boolean enabled) {
        SoundEffectsUtils.setOpenWindowOnly(enabled);
    }
}
