/*
 * Runs the game's interactive tutorials. A tutorial type and a step number are kept in shared
 * storage through setTutorial and saveStep, and initStep reads them and dispatches to a
 * per-tutorial run method that shows the adviser hint and highlights a target view on the shade
 * overlay. Player actions, the adviser's Next button and the clickable highlight areas advance the
 * stored step with approveAction and then call initStep to render the next step. Highlight
 * rectangles come from global view bounds, often read inside one-shot global-layout listeners so
 * the views are measured first, and are shifted by display-cutout insets before drawing. uiLoaded
 * binds the root and shade views and rewinds a tutorial in progress to a reachable step, while
 * stopTutorial resets the state, credits missions and restores normal game flow.
 */
package com.garvavo.modernage2.controllers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.adapters.ViewPagerAdapterEconomyV2;
import com.garvavo.modernage2.dialogs.AvatarSaleDialog;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.CountryInfoAllDialog;
import com.garvavo.modernage2.dialogs.LoadingMapDialog;
import com.garvavo.modernage2.dialogs.MenuBuildDialogV2;
import com.garvavo.modernage2.dialogs.MenuDiplomacyDialogV2;
import com.garvavo.modernage2.dialogs.MenuEconomyProductionDialogV2;
import com.garvavo.modernage2.dialogs.MenuForeignDialogV2;
import com.garvavo.modernage2.dialogs.MenuMilitaryCampaignsDialog;
import com.garvavo.modernage2.dialogs.TradeDealDialog;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DeepLinkType;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.enums.MapQualityType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.gdx3DBattle.enums.Position;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.repository.BuildingRepository;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.repository.QueueItemRepository;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.TapJoyUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.CircleOverlayView;
import com.garvavo.modernage2.widgets.CustomSeekBarView;
import com.garvavo.modernage2.widgets.CustomTabsView;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import me.zhanghai.android.fastscroll.FastScrollNestedScrollView;

/**
 * Every member is static, so the tutorial state and the bound views are shared by whichever
 * activity is current; uiLoaded has to run again after the activity changes so the view references
 * point at the live layout.
 */
public class InteractiveController {

    /**
     * Content root of the current BaseActivity, captured in uiLoaded; every view lookup by id goes
     * through it. The highlight methods treat a null root the same as a missing view and restart
     * the map activity.
     */
    private static View viewRoot;

    /**
     * Step numbers compared with the stored step; a number only has meaning together with the
     * tutorial type it is checked against, so the same value (for example 3) names different steps
     * in different tutorials. HIGHLIGHT_QUARRY is a FIRST_TUTORIAL step matched by
     * isBuildItemHighlighted.
     */
    private static final int HIGHLIGHT_POWER_PLANT = 2;
    /**
     * Step 3 of GRABBED_TERRITORIES, the step isAnnexedCountryHighlighted matches.
     */
    private static final int HIGHLIGHT_ANNEXED_COUNTRY_STEP = 3;
    private static final int HIGHLIGHT_QUARRY = 4;

    /**
     * TUTORIAL_TRADE steps: isTradeTabHighlighted matches step 2 and isSellButtonHighlighted step
     * 3. HIGHLIGHT_SELL_STEP + 2 = 5 is also used as a GRABBED_TERRITORIES step inside
     * highlightView to widen the highlight.
     */
    private static final int HIGHLIGHT_SELL_STEP = 3;
    private static final int HIGHLIGHT_SELL_YES_STEP = 4;
    private static final int HIGHLIGHT_TRADE_TAB_STEP = 2;

    /**
     * Step 5 of TUTORIAL_TRADE, matched by isBuyButtonHighlighted; fastForwardGame also resumes a
     * trade tutorial at step 5 when the stored step is past 4.
     */
    private static final int HIGHLIGHT_BUY_STEP = 5;

    private static final int HIGHLIGHT_SALT = 2;

    private static final int HIGHLIGHT_BUILD_SALT = 4;

    /**
     * FIRST_TUTORIAL step at which isYesButtonHighlighted reports true.
     */
    private static final int HIGHLIGHT_BUILD_QUARRY = 6;

    /**
     * Together with HIGHLIGHT_QUARRY (4), step 7 is one of the two FIRST_TUTORIAL steps
     * isBuildItemHighlighted accepts; INSTANT_BUILD_DIALOG_STEP (9) is matched by both
     * isFirstTutorialInstantBuildStep and isYesButtonHighlighted.
     */
    private static final int HIGHLIGHT_QUARRY2 = 7;
    private static final int INSTANT_BUILD_STEP = 8;
    private static final int INSTANT_BUILD_DIALOG_STEP = 9;

    /**
     * FIRST_TUTORIAL step 10, the step isElectricityTabHighlighted matches; runFirstTutorial saves
     * the quarry and buildings at this step.
     */
    private static final int HIGHLIGHT_ELECTRICITY_TAB = 10;

    /**
     * FIRST_TUTORIAL step 13, at which runFirstTutorial saves the thermal power plant queue and
     * points at the diplomacy button; isAfterBuildPowerPlant matches it.
     */
    private static final int AFTER_BUILD_POWER_PLANT_STEP = 13;

    private static final int HIGHLIGHT_BUILD_POWER_PLANT = 12;

    /**
     * FIRST_TUTORIAL steps 24 and 25, both reported by isYesButtonHighlighted.
     */
    private static final int SIGN_TRADE_AGREEMENT_STEP = 24;

    private static final int CLOSE_TRADE_AGREEMENT_STEP = 25;

    /**
     * FIRST_TUTORIAL step 23, matched by isTradeAgreementHighlighted; fastForwardFirstTutorial
     * rewinds steps 23 and 24 to it.
     */
    private static final int HIGHLIGHT_TRADE_AGREEMENT = 23;

    /**
     * FIRST_TUTORIAL step 18, matched by isHighlightRelationsStep.
     */
    private static final int HIGHLIGHT_RELATIONS = 18;

    private static final int MOVE_BUTTON_WE_UNDER_ATTACK_STEP = 3;
    /**
     * Public FIRST_TUTORIAL step 29, the step at which runFirstTutorial makes the flag highlight
     * area clickable.
     */
    public static final int COUNTRY_FLAG_STEP = 29;

    /**
     * Last FIRST_TUTORIAL step that shows a highlight. The close button ends the tutorial at once
     * on this step, and isNoTutorialOrFirstTutorialLastStep treats any higher step as finished;
     * step 34 is the one that calls stopTutorial.
     */
    private static final int FIRST_TUTORIAL_LAST_STEP = 33;

    /**
     * -1 means unset. runDestroyTerrorists records step 2 or 3 here, and when step 1 runs again
     * while it is set, it writes that step back to storage and returns without redrawing.
     * stopTutorial resets it to -1.
     */
    public static int fixFirstTutorialPirate = -1;
    /**
     * Set when a pointer animation starts and cleared when one is cancelled; approveAction reads
     * it to put the dimming shadow back between steps, so the screen stays dark until the next
     * highlight is drawn.
     */
    private static boolean isDisplayShadowBetweenSteps = false;

    /**
     * Overlay found by id interShade in uiLoaded, which dims the screen and cuts out the
     * highlighted shape. highlightCircle, highlightRect and drawTwoRectangles use it without a
     * null check, so they depend on uiLoaded having run.
     */
    private static CircleOverlayView vShade;

    /**
     * Screen rectangle of the terrorist base, supplied from outside through setTerroristRect and
     * highlighted at step 2 of DESTROY_TERRORISTS.
     */
    private static Rect terroristRect;

    public static void setTerroristRect(Rect rect) {
        terroristRect = rect;
    }

    /**
     * fastForwardGame reads this flag only for FIRST_TUTORIAL: when it is false, or the step is 1,
     * the first tutorial is left where it is.
     */
    public static boolean fastForward;//быстрое перемещение туториала
    /**
     * While true, initStep returns without doing anything; the first global-layout callback
     * registered in uiLoaded clears it before it schedules initStep.
     */
    public static boolean fastForwardRestart;//быстрое перемещение ограничение на быстрое перемещение

    /**
     * Writes only the step key and leaves the stored type alone; unlike setTutorial, it does not
     * stop the calendar for any value.
     */
    public static void saveStep(int step) {
        Shared.putInt("TutorialStep", step);
    }

    /**
     * A zero-width or zero-height rect (a view not yet laid out or fully hidden) is skipped, so
     * nothing is drawn and no pointer starts. The shade receives the cutout-corrected copy, while
     * the pointer animation receives the rect as it was passed in.
     */
    private static void highlightCircle(Rect rect) {
        if (rect.width() > 0 && rect.height() > 0) {
            Rect correctRect = fixRectCoordinatesAfterCameraCutoutPaddingAdded(vShade.getContext(), rect);
            vShade.drawCircleForRect(correctRect);
            startPointerAnimation(rect);
        }
    }

    /**
     * Returns a new Rect and leaves the argument unchanged. On API 30 and above, when the current
     * context is a BaseActivity with root insets available, the copy is shifted left and up by the
     * display-cutout insets: with a left inset of 80 and a top inset of 0, (100,200,300,400)
     * becomes (20,200,220,400). In every other case the copy is returned unshifted.
     */
    public static Rect fixRectCoordinatesAfterCameraCutoutPaddingAdded(Context context, Rect rect) {
        Rect fixedRect = new Rect(rect);
        if (context instanceof BaseActivity) {
            WindowInsets insets = ((BaseActivity) context).getWindow().getDecorView().getRootWindowInsets();
            if (insets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Insets insetsCompat = insets.getInsets(WindowInsets.Type.displayCutout());
                fixedRect.offset(-insetsCompat.left, -insetsCompat.top);
            }
        }
        return fixedRect;
    }

    /**
     * Posting to the view's queue defers the bounds read until pending layout work on that view
     * has run; getGlobalVisibleRect gives screen coordinates of the visible part, and a fully
     * hidden view yields an empty rect, which highlightRect ignores.
     */
    public static void highlightView(View view) {
        view.post(() -> {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            highlightRect(rect);
        });
    }

    /**
     * Same rules as highlightCircle but draws a rectangular cutout; it is public so callers with a
     * ready screen rect, such as terroristRect, can highlight it directly.
     */
    public static void highlightRect(Rect rect) {
        if (rect.width() > 0 && rect.height() > 0) {
            Rect correctRect = fixRectCoordinatesAfterCameraCutoutPaddingAdded(vShade.getContext(), rect);
            vShade.drawRectangleForRect(correctRect);
            startPointerAnimation(rect);
        }
    }

    /**
     * Unlike the single-shape methods, this one has no size check and starts no pointer; the
     * caller at step 30 starts the two-rect pointer itself.
     */
    private static void drawTwoRectangles(Rect leftRect, Rect rightRect) {
        Rect correctRectLeft = fixRectCoordinatesAfterCameraCutoutPaddingAdded(vShade.getContext(), leftRect);
        Rect correctRectRight = fixRectCoordinatesAfterCameraCutoutPaddingAdded(vShade.getContext(), rightRect);
        vShade.drawTwoRectangles(correctRectLeft, correctRectRight);
    }

    /**
     * The shadow flag is set whatever the context, but the pointer itself only appears when the
     * current context is a MapActivity.
     */
    private static void startPointerAnimation(Rect rect) {
        isDisplayShadowBetweenSteps = true;
        Context currentContext = GameEngineController.getContext();
        if (currentContext instanceof MapActivity) {
            ((MapActivity) currentContext).startTutorialPointerAnimation(rect);
        }
    }

    /**
     * Clears the shadow flag, so a following approveAction will not recreate the shadow unless a
     * new highlight has started in between.
     */
    private static void cancelPointerAnimation() {
        isDisplayShadowBetweenSteps = false;
        Context currentContext = GameEngineController.getContext();
        if (currentContext instanceof MapActivity) {
            ((MapActivity) currentContext).cancelTutorialPointerAnimation();
        }
    }

    /**
     * Removes the drawn shapes, then requests a new layout through the UI-thread helper so the
     * cleared overlay is redrawn; it does nothing before uiLoaded has bound the shade.
     */
    public static void clearViews() {
        if (vShade != null) {
            vShade.clear();
            GameEngineController.runOnUiThread(() -> vShade.requestLayout());
        }
    }

    /**
     * Advances the tutorial by one stored step, for example 14 to 15, after clearing the current
     * highlight and, if the previous step had started a pointer, darkening the screen again. It is
     * ignored with no tutorial (step 0) or while a restart is in progress. It does not render the
     * next step; callers follow it with initStep.
     */
    public static void approveAction() {
        if (getStep() == 0 || GameEngineController.isRestartInProcess()) {
            return;
        }
        KievanLog.main("approveAction() | " + KievanLog.getJumpMethod());
        clearViews();
        if (isDisplayShadowBetweenSteps && vShade != null) {
            vShade.createShadow();
        }
        saveStep(getStep() + 1);
    }

    /**
     * Must run once the activity's content is in place: the context is cast to BaseActivity
     * without a check, and both view references are rebound from its content root.
     */
    public static void uiLoaded() {
        Context context = GameEngineController.getContext();
        viewRoot = ((BaseActivity) context).findViewById(android.R.id.content);
        vShade = viewRoot.findViewById(R.id.interShade);

        // A stored step above 0 means a tutorial was in progress, so it is rewound and clicks are
        // enabled again.
        if (getStep() > 0) {
            fastForwardGame();
            //обеспечение того, что UI уже готов к отображению рект* координат
            vShade.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs once, on the first layout pass after binding. It re-renders
                    // FIRST_TUTORIAL and SAVE_GAME 100 ms later so their highlights are measured
                    // on laid-out views; other types rely on the initStep call made by
                    // fastForwardGame.
                    fastForwardRestart = false;
                    TutorialType tutorialType = getTutorialType();
                    if (tutorialType == TutorialType.FIRST_TUTORIAL || tutorialType == TutorialType.SAVE_GAME) {
                        TimerController.postMainDelayed(InteractiveController::initStep, 100);
                    }

                    // Removing the listener inside its own callback keeps later layout passes from
                    // re-running the step.
                    vShade.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            GameEngineController.getBase().enableClicks();
        }
    }

    //быстрое перемещение к определённому шагу обучения игровых механик
    public static void fastForwardGame() {
        // The step is read once before any rewind; the trade and first-tutorial branches decide
        // from this original value.
        int step = getStep();
        // FIRST_TUTORIAL is left untouched when fast-forwarding is off or it is still on step 1;
        // every other type always goes through the rewind below, and in that case the calendar is
        // stopped.
        if (getTutorialType() == TutorialType.FIRST_TUTORIAL && (!fastForward || step == 1)) {
            return;
        }
        CalendarController.stopGame();
        KievanLog.main("InteractiveTutorial -> fast-forwarding to step " + getStep());
        //Почти все туториалы, на данный момент всегда возвращаются к первому шагу.
        switch (getTutorialType()) {
            case ABJUST_TAXES:
            case FOOD_SUPPLY:
            case ENTERTAINMENT_TIME:
            case COST_CONTROL:
            case INTERNATIONAL_RELATIONS:
            case COAT_AND_DAGGER:
            case ELIMINATE_POWER:
            case WE_ARE_UNDER_ATTACK:
            case GRABBED_TERRITORIES:
            case GIVE_GIFT:
            case SAVE_GAME:
                // These tutorials restart from step 1 and render immediately.
                saveStep(1);
                initStep();
                break;

            case DESTROY_TERRORISTS:
                // DESTROY_TERRORISTS restarts from step 1 only after a 100 ms delay on the main
                // thread.
                TimerController.postMainDelayed(() -> {
                    saveStep(1);
                    initStep();
                }, 100);
                break;

            case TUTORIAL_TRADE:
                // A trade tutorial past step 4 resumes at step 5 with the economy dialog reopened
                // on its TRADE tab (a stored 7 becomes 5); at step 4 or below it restarts at 1.
                // Both paths then render through initStep.
                if (step > 4) {
                    saveStep(5);
                    GameEngineController.onEvent(new MenuEconomyProductionDialogV2(), new BundleUtil().tab(ViewPagerAdapterEconomyV2.TRADE).get());
                } else {
                    saveStep(1);
                }
                initStep();
                break;

            case IMPROVE_RELATION:
                // IMPROVE_RELATION restarts at step 1 and opens the diplomacy dialog; this branch
                // makes no initStep call.
                saveStep(1);
                GameEngineController.onEvent(new MenuDiplomacyDialogV2());
                break;

            case SUBSCRIPTION_BUY:
                // Step 3 is outside the 1–2 range runSubscriptionBuy accepts, so the following
                // initStep ends the subscription tutorial through stopTutorial, unless initStep is
                // held back by fastForwardRestart.
                saveStep(3);
                initStep();
                break;

            default:
                // FIRST_TUTORIAL, and any type not listed above, rewinds through the
                // first-tutorial step table.
                fastForwardFirstTutorial(step);
                break;
        }
    }

    /**
     * Maps the stored step to the earliest step of its group that can be entered again, reopening
     * the dialog that group expects; for example a stored 11 becomes 10 with the build dialog
     * opened. Steps 1 and 2 replay unchanged, and a step of 0 or above 36 matches no case, so
     * nothing happens.
     */
    private static void fastForwardFirstTutorial(int step) {
        //для первого туториала как пользователь должен достичь каждого шага обучения?
        //требуется пробежаться по каждому шагу и указать способ его достижения в этом методе.
        switch (step) {
            case 1:
            case 2:
                initStep();
                break;

            case 3:
            case 4:
            case 5:
            case 6:
                // Steps 3 to 6 restart at 3, which highlights the build-menu button on the map
                // again.
                saveStep(3);
                initStep();
                break;

            case 7:
            case 8:
            case 9:
                // Steps 7 to 9 resume at 7 by posting the opening of the build dialog; this branch
                // makes no initStep call.
                saveStep(7);
                TimerController.post(() -> GameEngineController.onEvent(new MenuBuildDialogV2()));
                break;

            case 10:
            case 11:
            case 12:
                // Steps 10 to 12 resume at 10, again by posting the opening of the build dialog.
                saveStep(10);
                TimerController.post(() -> GameEngineController.onEvent(new MenuBuildDialogV2()));
                break;

            case 13:
            case 14:
            case 15:
            case 16:
                // Steps 13 to 16 restart at 13, which highlights the diplomacy button from the
                // map.
                saveStep(13);
                initStep();
                break;

            case 17:
            case 18:
                // Steps 17 and 18 both resume at 18, so a stored 17 moves forward, and the
                // diplomacy dialog is opened.
                saveStep(18);
                GameEngineController.onEvent(new MenuDiplomacyDialogV2());
                break;

            case 19:
            case 20:
            case 21:
            case 22:
                // Steps 19 to 22 resume at 19 with the foreign-affairs dialog opened.
                saveStep(19);
                GameEngineController.onEvent(new MenuForeignDialogV2());
                break;

            case 23:
            case 24:
                // Steps 23 and 24 resume at 23 with the country info dialog opened for the id
                // stored under countryTutorialID, or 0 when that key is missing.
                saveStep(23);
                GameEngineController.onEvent(new CountryInfoAllDialog(), new BundleUtil().id(Shared.getInt("countryTutorialID", 0)).get());
                break;

            //для последних нескольких шагов вернёмся к шагу 26.
            case 25:
            case 26://главный экран
            case 27://верхняя панель инструментов
            case 28://аватар
            case 29://флаг страны
            case 30://уведомления (новые сообщения и завершения строительства)
            case 31://контроль времени
            case 32://последние миссии и приближающиеся войска
            case 33://финальный шаг
            case 34://окончание
            case 35:
            case 36:
                // Steps 25 to 36 all return to 26, which closes every dialog and starts the
                // main-screen tour again.
                saveStep(26);
                initStep();
                break;
        }
    }

    /**
     * Synchronized, so concurrent calls do not interleave their changes to the adviser widgets.
     * With a BaseActivity it sets the hint text and position and configures both buttons; with any
     * other context only the shadow is drawn. Passing skipShade as true leaves the screen
     * undimmed.
     */
    private static synchronized void showAdviser(String message, boolean btnNext, boolean skipShade, Position position) {
        Context context = GameEngineController.getContext();

        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.setHintTextAndPosition(message, position);

            OpenSansTextView btnNextTV = baseActivity.getNextButton();
            // The Next button is GONE rather than INVISIBLE when not wanted, so it takes no space
            // next to the hint.
            if (btnNext) {
                btnNextTV.setText(R.string.interactive_btn_title_next);
                btnNextTV.setVisibility(View.VISIBLE);
            } else {
                btnNextTV.setVisibility(View.GONE);
            }

            // The listener is replaced on every call. A click plays the click sound, advances the
            // stored step, schedules the global one-click reset and renders the new step, so the
            // same button serves whichever step is current.
            btnNextTV.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    SoundEffectsUtils.clickPlayer();
                    InteractiveController.approveAction();

                    OnOneClickListener.globalDelayedReset(200);
                    initStep();
                }
            });

            OpenSansTextView closeButton = baseActivity.getCloseButton();
            //кнопка закрытия доступна только при включённом флаге пропуска туториала.
            if (!ABTestingController.TUTORIAL_SKIP) {
                // INVISIBLE keeps the close button's space in the layout while hiding it.
                closeButton.setVisibility(View.INVISIBLE);
            } else {
                closeButton.setText(R.string.interactive_btn_title_close);

                closeButton.setOnClickListener(new OnOneClickListener() {
                    @Override
                    public void onOneClick(View v) {
                        // At the final steps listed here, or at any step of GIVE_GIFT, closing
                        // ends the tutorial at once; any other step first asks for confirmation,
                        // and the confirm callback is stopTutorial.
                        if ((getTutorialType() == TutorialType.DESTROY_TERRORISTS && getStep() == 4)
                            || (getTutorialType() == TutorialType.IMPROVE_RELATION && getStep() == 6)
                            || (getTutorialType() == TutorialType.TUTORIAL_TRADE && getStep() == 7)
                            || (getTutorialType() == TutorialType.FIRST_TUTORIAL && getStep() == FIRST_TUTORIAL_LAST_STEP)
                            || (getTutorialType() == TutorialType.WE_ARE_UNDER_ATTACK && getStep() == 4)
                            || (getTutorialType() == TutorialType.GIVE_GIFT)) {

                            SoundEffectsUtils.clickPlayer();

                            // The type and the deep link are read before stopTutorial, because
                            // stopTutorial resets the stored type to NONE_TUTORIAL and a later
                            // read would no longer see GIVE_GIFT.
                            boolean isGiveGiftTutorial = getTutorialType() == TutorialType.GIVE_GIFT;
                            DeepLinkType deepLinkType = DeepLinkType.current;
                            stopTutorial();
                            // Sell-out dialogs are considered only when no deep link was pending,
                            // and the helper acts only for the gift tutorial.
                            if (deepLinkType == null) {
                                showSellOutDialogsAfterGiftTutorialClosed(isGiveGiftTutorial);
                            }
                        } else {
                            // The confirmation dialog is flagged onlyTutorial and built with the
                            // confirmation message and the tutorial marker; declining it leaves
                            // the tutorial running.
                            BasePersonageDialog dialog = new BasePersonageDialog();
                            dialog.onlyTutorial = true;
                            dialog.setArguments(new BundleUtil().mes(R.string.interactive_confirmation)
                                    .confirm(StorageListener.put(InteractiveController::stopTutorial)).tutorial().get());
                            GameEngineController.onEvent(dialog);
                        }
                    }
                });
            }
        }
        // The shadow is drawn even when the context is not a BaseActivity, as long as the shade is
        // bound.
        if (!skipShade && vShade != null) {
            vShade.createShadow();
        }
    }

    /**
     * True only on step 9 of FIRST_TUTORIAL.
     */
    public static boolean isFirstTutorialInstantBuildStep() {
        TutorialType type = getTutorialType();
        int step = getStep();
        return type == TutorialType.FIRST_TUTORIAL && step == INSTANT_BUILD_DIALOG_STEP;
    }

    /**
     * True on FIRST_TUTORIAL steps 6, 9, 12, 24 and 25, and on step 4 of FOOD_SUPPLY; every other
     * combination returns false.
     */
    public static boolean isYesButtonHighlighted() {
        int step = getStep();
        return (getTutorialType() == TutorialType.FIRST_TUTORIAL && (step == SIGN_TRADE_AGREEMENT_STEP ||
                step == CLOSE_TRADE_AGREEMENT_STEP ||
                step == INSTANT_BUILD_DIALOG_STEP ||
                step == HIGHLIGHT_BUILD_QUARRY ||
                step == HIGHLIGHT_BUILD_POWER_PLANT)) || (getTutorialType() == TutorialType.FOOD_SUPPLY && step == 4);
    }

    public static boolean isElectricityTabHighlighted() {
        return getTutorialType() == TutorialType.FIRST_TUTORIAL && getStep() == HIGHLIGHT_ELECTRICITY_TAB;
    }

    public static boolean isTradeAgreementHighlighted() {
        return getTutorialType() == TutorialType.FIRST_TUTORIAL && getStep() == HIGHLIGHT_TRADE_AGREEMENT;
    }

    /**
     * True on FIRST_TUTORIAL steps 4 and 7, on step 2 of FOOD_SUPPLY and on step 2 of
     * ELIMINATE_POWER.
     */
    public static boolean isBuildItemHighlighted() {
        int step = getStep();
        return (getTutorialType() == TutorialType.FIRST_TUTORIAL && (step == HIGHLIGHT_QUARRY || step == HIGHLIGHT_QUARRY2)) ||
                (getTutorialType() == TutorialType.FOOD_SUPPLY && step == 2) || (getTutorialType() == TutorialType.ELIMINATE_POWER && step == 2);
    }

    public static boolean isAfterBuildPowerPlant() {
        return getTutorialType() == TutorialType.FIRST_TUTORIAL && getStep() == AFTER_BUILD_POWER_PLANT_STEP;
    }

    /**
     * True when no tutorial is running, or when FIRST_TUTORIAL is at step 34 or higher, the steps
     * past the last highlighted one.
     */
    public static boolean isNoTutorialOrFirstTutorialLastStep() {
        return getStep() == 0 || (getTutorialType() == TutorialType.FIRST_TUTORIAL && getStep() > FIRST_TUTORIAL_LAST_STEP);
    }

    /**
     * True only on step 5 of TUTORIAL_TRADE.
     */
    public static boolean isBuyButtonHighlighted() {
        TutorialType type = getTutorialType();
        int step = getStep();
        return type == TutorialType.TUTORIAL_TRADE && step == HIGHLIGHT_BUY_STEP;
    }

    /**
     * True only on step 3 of TUTORIAL_TRADE.
     */
    public static boolean isSellButtonHighlighted() {
        TutorialType type = getTutorialType();
        int step = getStep();
        return type == TutorialType.TUTORIAL_TRADE && step == HIGHLIGHT_SELL_STEP;
    }

    /**
     * True only on step 2 of TUTORIAL_TRADE.
     */
    public static boolean isTradeTabHighlighted() {
        TutorialType type = getTutorialType();
        int step = getStep();
        return type == TutorialType.TUTORIAL_TRADE && step == HIGHLIGHT_TRADE_TAB_STEP;
    }

    /**
     * True only on step 3 of GRABBED_TERRITORIES.
     */
    public static boolean isAnnexedCountryHighlighted() {
        TutorialType type = getTutorialType();
        int step = getStep();
        return type == TutorialType.GRABBED_TERRITORIES && step == HIGHLIGHT_ANNEXED_COUNTRY_STEP;
    }

    /**
     * True only on step 18 of FIRST_TUTORIAL.
     */
    public static boolean isHighlightRelationsStep() {
        TutorialType type = getTutorialType();
        int step = getStep();
        return type == TutorialType.FIRST_TUTORIAL && step == HIGHLIGHT_RELATIONS;
    }

    /**
     * Highlights the tab at the given index of the customTabs view. If that view is missing, the
     * map activity is restarted on the main thread; if it exists but is not a CustomTabsView,
     * nothing is drawn; if it has no tree observer, the tutorial stops. Otherwise the tab bounds
     * are read on the next layout pass and the listener removes itself after that one use.
     */
    public static void highlightViewTabs(int step, int position) {
        TutorialObject tutorialObject = new TutorialObject();
        tutorialObject.recycler = viewRoot != null ? viewRoot.findViewById(R.id.customTabs) : null;

        if (tutorialObject.recycler == null) {
            //условие редко выполняется, но всё же может.
            KievanLog.user("InteractiveController -> initStep() " + step + " + -> error, restart step");
            TimerController.postMain(() -> GameEngineController.getBase().startMapActivity());
        } else if (tutorialObject.recycler instanceof CustomTabsView) {
            CustomTabsView rv = (CustomTabsView) tutorialObject.recycler;
            tutorialObject.viewTreeObserver = rv.getViewTreeObserver();

            if (tutorialObject.viewTreeObserver == null) {
                stopTutorial();
            } else {
                tutorialObject.viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        rv.getTabGlobalRect(rect, position);

                        highlightRect(rect);
                        rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
    }

    /**
     * Single-id form: the id is both the container and the target and the scroll position is -1,
     * so it takes the no-scroll branch and highlights the container's own bounds.
     */
    public static void highlightView(int step, int id, boolean isCircle) {
        highlightView(step, id, id, -1, isCircle);
    }

    /**
     * The container resId is looked up in the content root. A scrollPosition of -1 highlights the
     * container itself; any other value treats the container as a RecyclerView and highlights the
     * targetViewId child inside the item at that adapter position. A missing container, view
     * holder or target makes it restart the map activity instead, and a container without a tree
     * observer stops the tutorial.
     */
    public static void highlightView(int step, int resId, int targetViewId, int scrollPosition, boolean isCircle) {
        // Any value other than -1 selects the list branch, so the container must then be a
        // RecyclerView or the casts below fail.
        final boolean isContainScroll = scrollPosition != -1;
        TutorialObject tutorial = new TutorialObject();
        tutorial.recycler = viewRoot != null ? viewRoot.findViewById(resId) : null;

        if (tutorial.recycler == null) {
            //условие редко выполняется, но всё же может.
            KievanLog.user("InteractiveController -> initStep() " + step + " + -> error, restart step");
            TimerController.postMain(() -> GameEngineController.getBase().startMapActivity());
        } else {
            tutorial.viewTreeObserver = tutorial.recycler.getViewTreeObserver();
            if (tutorial.viewTreeObserver == null) {
                stopTutorial();
            } else {
                if (isContainScroll) {
                    // COAT_AND_DAGGER skips the initial scroll to the item; every other type
                    // scrolls to it first.
                    if (getTutorialType() != TutorialType.COAT_AND_DAGGER) {
                        ((RecyclerView) tutorial.recycler).scrollToPosition(scrollPosition);
                    }
                    // Under attack, the list is scrolled one or two rows past the item when they
                    // exist: with 10 rows and position 3 it scrolls to 5, with 5 rows to 4, and
                    // with 4 rows it stays. On step 20, positions 8 to 176 scroll 3 further, 7 and
                    // 177 scroll 2 further, and 6 and 178 scroll 1 further.
                    if (getTutorialType() == TutorialType.WE_ARE_UNDER_ATTACK) {
                        MenuMilitaryCampaignsDialog dialog = (MenuMilitaryCampaignsDialog) UpdatesListener.getDialogByType(MenuMilitaryCampaignsDialog.class);
                        if (dialog != null) {
                            int size = dialog.getMilitaryActionsForTutorial().size();
                            if (size > scrollPosition + 2) {
                                ((RecyclerView) tutorial.recycler).scrollToPosition(scrollPosition + 2);
                            } else if (size > scrollPosition + 1) {
                                ((RecyclerView) tutorial.recycler).scrollToPosition(scrollPosition + 1);
                            }
                        }

                    } else if (step == 20 && scrollPosition > 7 && scrollPosition < 177) {
                        ((RecyclerView) tutorial.recycler).scrollToPosition(scrollPosition + 3);
                    } else if (step == 20 && scrollPosition > 6 && scrollPosition < 178) {
                        ((RecyclerView) tutorial.recycler).scrollToPosition(scrollPosition + 2);
                    } else if (step == 20 && scrollPosition > 5 && scrollPosition < 179) {
                        ((RecyclerView) tutorial.recycler).scrollToPosition(scrollPosition + 1);

                        // Improve Relations, Step 3
                    } else if (step == 3 && getTutorialType() == TutorialType.IMPROVE_RELATION) {
                        // IMPROVE_RELATION step 3 scrolls ahead by a band-dependent amount:
                        // position 8 scrolls to 13 (+5), 7 to 11 (+4), 6 to 9 (+3) and 5 to 7
                        // (+2), while position 4 or lower, or 178 or higher, gets no extra scroll.
                        if (scrollPosition > 7 && scrollPosition < 175) {
                            ((RecyclerView) tutorial.recycler).scrollToPosition(scrollPosition + 5);
                        } else if (scrollPosition > 6 && scrollPosition < 176) {
                            ((RecyclerView) tutorial.recycler).scrollToPosition(scrollPosition + 4);
                        } else if (scrollPosition > 5 && scrollPosition < 177) {
                            ((RecyclerView) tutorial.recycler).scrollToPosition(scrollPosition + 3);
                        } else if (scrollPosition > 4 && scrollPosition < 178) {
                            ((RecyclerView) tutorial.recycler).scrollToPosition(scrollPosition + 2);
                        }
                    }

                    // Runs on the layout pass after the scroll, when the requested row can have a
                    // view holder.
                    tutorial.viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        @SuppressWarnings("all")
                        public void onGlobalLayout() {
                            RecyclerView.ViewHolder viewHolder = ((RecyclerView) tutorial.recycler).findViewHolderForAdapterPosition(scrollPosition);
                            // At step 2 of ABJUST_TAXES the list's layout is suppressed so the
                            // highlighted row stays where it was measured; stopTutorial lifts the
                            // suppression for this tutorial.
                            if (getTutorialType() == TutorialType.ABJUST_TAXES && getStep() == 2) {
                                ((RecyclerView) tutorial.recycler).suppressLayout(true);
                            }
                            // A null holder means the row at that position is not laid out, which
                            // is treated as a failed step and restarts the map activity.
                            if (viewHolder == null) {
                                KievanLog.user("InteractiveController -> initStep() " + step + " + -> error, restart step");
                                TimerController.postMain(() -> GameEngineController.getBase().startMapActivity());
                            } else {
                                // If the screen has an emptyFastScroll container, it is scrolled
                                // so the item's top y offset sits at its top.
                                View regularFlag = viewRoot.findViewById(R.id.emptyFastScroll);
                                if (regularFlag != null) {
                                    FastScrollNestedScrollView fastScrollScrollView = (FastScrollNestedScrollView) regularFlag;
                                    fastScrollScrollView.scrollTo(0, (int) viewHolder.itemView.getY());
                                }

                                // Offset by which some steps widen the rect: half the width
                                // difference between the row's title (or menuTitle) and the
                                // target, minus 10 once that difference exceeds 90, or 5 when the
                                // target is the wider view. Title 300 with target 200 gives
                                // 100/2−10 = 40; title 180 with target 100 gives 40; target 250
                                // with title 200 gives 5.
                                int offset = 0;
                                View targetView = viewHolder.itemView.findViewById(targetViewId);

                                OpenSansTextView menuTitle = (OpenSansTextView) viewHolder.itemView.findViewById(R.id.menuTitle);
                                OpenSansTextView title = (OpenSansTextView) viewHolder.itemView.findViewById(R.id.title);
                                OpenSansTextView titleOrMenuTitle = title == null ? menuTitle : title;
                                if (titleOrMenuTitle != null && targetView != null) {
                                    int extraTitleWidth = Math.abs(titleOrMenuTitle.getWidth() - targetView.getWidth());
                                    if (extraTitleWidth > 90) {
                                        offset = extraTitleWidth / 2 - 10;
                                    } else {
                                        offset = extraTitleWidth / 2;
                                    }
                                    if (targetView.getWidth() > titleOrMenuTitle.getWidth()) {
                                        offset = 5;
                                    }
                                }

                                // A row without the target child is treated as a failed step and
                                // restarts the map activity.
                                if (targetView == null) {
                                    KievanLog.user("InteractiveController -> initStep() " + getStep() + " + -> error, restart step");
                                    TimerController.postMain(() -> GameEngineController.getBase().startMapActivity());
                                } else {
                                    // Starting from the target's screen bounds, the per-tutorial
                                    // adjustments below apply in order and can stack; for
                                    // IMPROVE_RELATION step 1, for instance, the bottom grows by
                                    // the menuTitle height and both sides widen by the offset.
                                    Rect tempRect = new Rect();
                                    targetView.getGlobalVisibleRect(tempRect);

                                    int dp4 = GameEngineController.getDp(4);
                                    // Step 3 of IMPROVE_RELATION widens the rect by 20 px on each
                                    // side.
                                    if (getStep() == 3 && getTutorialType() == TutorialType.IMPROVE_RELATION) {
                                        tempRect.left -= 20;
                                        tempRect.right += 20;
                                    }
                                    // Step 4 of IMPROVE_RELATION extends the bottom by the title
                                    // height, widens both sides by the offset and raises the top
                                    // by 10 px.
                                    if (getStep() == 4 && getTutorialType() == TutorialType.IMPROVE_RELATION) {
                                        if (getTutorialType() == TutorialType.IMPROVE_RELATION) {
                                            tempRect.bottom += HighlightController.getHeightView(title);
                                        }
                                        tempRect.left -= offset;
                                        tempRect.right += offset;
                                        tempRect.top -= 10;
                                    }
                                    // Step 1 of ELIMINATE_POWER or IMPROVE_RELATION takes in the
                                    // menuTitle height below the target and widens by the offset;
                                    // ELIMINATE_POWER then gives back 4 dp at the bottom.
                                    if (getStep() == 1 && (getTutorialType() == TutorialType.ELIMINATE_POWER || getTutorialType() == TutorialType.IMPROVE_RELATION)) {
                                        tempRect.bottom += HighlightController.getHeightView(menuTitle);
                                        tempRect.left -= offset;
                                        tempRect.right += offset;
                                    }
                                    if (getStep() == 1 && getTutorialType() == TutorialType.ELIMINATE_POWER) {
                                        tempRect.bottom -= dp4;
                                    }
                                    if (getTutorialType() == TutorialType.COAT_AND_DAGGER && getStep() == 1) {
                                        tempRect.left -= offset;
                                        tempRect.right += offset;
                                    }
                                    // Step 2 of FOOD_SUPPLY or ELIMINATE_POWER includes the
                                    // menuTitle height when there is one, widens by the offset and
                                    // raises the top by 11 dp.
                                    if ((getTutorialType() == TutorialType.FOOD_SUPPLY ||
                                            getTutorialType() == TutorialType.ELIMINATE_POWER) && getStep() == 2) {
                                        tempRect.bottom += menuTitle != null ? menuTitle.getHeight() : 0;
                                        tempRect.left -= offset;
                                        tempRect.right += offset;
                                        tempRect.top -= GameEngineController.getDp(11);
                                    }
                                    // Step 5 of GRABBED_TERRITORIES widens the rect by the offset
                                    // on each side.
                                    if (getTutorialType() == TutorialType.GRABBED_TERRITORIES
                                            && getStep() == HIGHLIGHT_SELL_STEP + 2) {
                                        tempRect.left -= offset;
                                        tempRect.right += offset;
                                    }
                                    // At step 2 of ABJUST_TAXES the target's click listener is
                                    // replaced, so tapping it advances and renders the next step.
                                    if (getTutorialType() == TutorialType.ABJUST_TAXES && getStep() == 2) {
                                        targetView.setOnClickListener(new OnOneClickListener() {
                                            @Override
                                            public void onOneClick(View view) {
                                                InteractiveController.approveAction();
                                                InteractiveController.initStep();
                                            }
                                        });
                                    }
                                    // The circle form uses the adjusted bounds as they are; the
                                    // rectangle form can still swap in a seek-bar child's bounds.
                                    if (isCircle) {
                                        highlightCircle(tempRect);
                                    } else {
                                        // A seek bar at step 2 highlights only the child for its
                                        // current level, inset 4 dp on each side; level 5 uses
                                        // child 5, while level 20 uses child 18. COST_CONTROL step
                                        // 3 passes step 2 here to reach this branch.
                                        if (targetView instanceof CustomSeekBarView) {
                                            CustomSeekBarView seekView = (CustomSeekBarView) targetView;
                                            if (step == 2) {
                                                int currentLevel = seekView.currentLevel;
                                                View levelView = seekView.getChildAt(currentLevel == 20 ? 18 : currentLevel);
                                                levelView.getGlobalVisibleRect(tempRect);
                                                int dp = GameEngineController.getDp(4);
                                                tempRect.left = tempRect.left + dp;
                                                tempRect.right = tempRect.right - dp;
                                            }
                                        }
                                        highlightRect(tempRect);
                                    }
                                }
                            }
                            // Removed after the first callback whether or not a highlight was
                            // drawn, so a failed lookup is not retried on later layouts.
                            tutorial.recycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                } else if (targetViewId != -1) {
                    tutorial.viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            Rect tempRect = new Rect();
                            tutorial.recycler.getGlobalVisibleRect(tempRect);
                            if (getTutorialType() == TutorialType.SAVE_GAME && getStep() == 2) {
                                tempRect.left -= 40;
                                tempRect.right += 40;
                            }
                            if (isCircle) {
                                highlightCircle(tempRect);
                            } else {
                                highlightRect(tempRect);
                            }
                            tutorial.recycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
            }
        }
    }

    /**
     * Renders the stored step. It returns with no tutorial, during a restart, or while
     * fastForwardRestart is set. Otherwise it dismisses loading-map dialogs, writes the step back,
     * shows the base tutorial UI, cancels the previous pointer, saves at step 1 of any tutorial
     * but the first, shows the bottom icons, leaves the space view and dispatches to the run
     * method for the stored type. Synchronized so that nested and concurrent calls render one at a
     * time.
     */
    public static synchronized void initStep() {
        int step = getStep();
        if (step == 0 || GameEngineController.isRestartInProcess() || fastForwardRestart) {
            return;
        }

        // Only LoadingMapDialog instances among the visible dialogs are dismissed; the others stay
        // open for the step to work with.
        if (!UpdatesListener.dialogVisibly.dialogs.isEmpty()) {
            for (BaseDialog dialog : UpdatesListener.dialogVisibly.dialogs) {
                if (dialog instanceof LoadingMapDialog) {
                    dialog.dismiss();
                }
            }
        }

        KievanLog.main("InteractiveController -> initStep() " + step);
        saveStep(step);

        // The base tutorial UI is not shown for SUBSCRIPTION_BUY, nor on steps 8 and 20 of any
        // tutorial.
        if (getTutorialType() != TutorialType.SUBSCRIPTION_BUY && step != 8 && step != 20) {
            Context context = GameEngineController.getContext();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showBaseTutorial();
            }
        }
        // Cancelled before dispatch so the previous step's pointer does not linger; a step that
        // highlights something starts a new one.
        cancelPointerAnimation();

        //сохраняем игру в начале любого туториала, кроме первого.
        if (getTutorialType() != TutorialType.FIRST_TUTORIAL && step == 1) {
            DBSave.saveGame(false);
        }

        //показываем нижние кнопки на время туториала.
        if (GameEngineController.getBase() != null
                && getTutorialType() != TutorialType.GIVE_GIFT && getTutorialType() != TutorialType.SUBSCRIPTION_BUY) {
            GameEngineController.getBase().ensureBottomIconsTutorial();
        }


        SpaceMovementController.backToEarthFromTutorial();

        // NONE_TUTORIAL matches no case here, so only the shared preparation above runs for it.
        switch (getTutorialType()) {
            case FIRST_TUTORIAL:
                runFirstTutorial(step);
                break;
            case ABJUST_TAXES:
                runAdjustTaxes(step);
                break;
            case FOOD_SUPPLY:
                runFoodSupply(step);
                break;
            case ENTERTAINMENT_TIME:
                runEntertainmentTime(step);
                break;
            case COST_CONTROL:
                runCostControl(step);
                break;
            case INTERNATIONAL_RELATIONS:
                runInternationalRelations(step);
                break;
            case COAT_AND_DAGGER:
                runCoatAndDagger(step);
                break;
            case ELIMINATE_POWER:
                runEliminatePower(step);
                break;
            case WE_ARE_UNDER_ATTACK:
                runWeAreUnderAttack(step);
                break;
            case GRABBED_TERRITORIES:
                runGrabbedTerritories(step);
                break;
            case GIVE_GIFT:
                runGiveGift(step);
                break;
            case SAVE_GAME:
                runSaveGame(step);
                break;
            case DESTROY_TERRORISTS:
                runDestroyTerrorists(step);
                break;
            case TUTORIAL_TRADE:
                runTradeTutorial(step);
                break;
            case IMPROVE_RELATION:
                runImproveRelations(step);
                break;
            case SUBSCRIPTION_BUY:
                runSubscriptionBuy(step);
        }
    }

    /**
     * Steps: 1 closes dialogs and highlights the economy button, 2 highlights tab 1, 3 points at
     * the baseTaxes control in row 0, and 4 completes the tax mission and stops. None of these
     * steps shows a Next button, so moving on depends on callers of approveAction and initStep.
     */
    private static void runAdjustTaxes(int step) {
        switch (step) {
            case 1:
                UpdatesListener.close(BaseDialog.class);

                showAdviser(GameEngineController.getString(R.string.tutorial_not_able_maintain_without_taxes), false, false, Position.TUTORIAL3);
                highlightView(step, R.id.tbMenuEconomy, false);
                return;

            case 2:
                showAdviser(GameEngineController.getString(R.string.tutorial_not_able_maintain_without_taxes), false, false, Position.TUTORIAL3);
                highlightViewTabs(step, 1);
                return;

            case 3:
                showAdviser(GameEngineController.getString(R.string.tutorial_be_careful_with_taxes), false, false, Position.TUTORIAL2);
                // Deferred 100 ms on the main thread before row 0 of emptyRecView is searched for
                // the baseTaxes view.
                TimerController.postMainDelayed(() -> highlightView(step, R.id.emptyRecView, R.id.baseTaxes, 0, false), 100);
                return;

            case 4:
                MissionsController.completionMissionTutorial(MissionType.TUTORIAL_ADJUST_TAXES);
                stopTutorial();
                return;
        }
    }

    /**
     * Steps 2 and 4 only show adviser text; step 3 waits 50 ms, then moves to the UI thread to
     * highlight blurButton4 and show the hint; step 5 stops.
     */
    private static void runFoodSupply(int step) {
        switch (step) {
            case 1:
                UpdatesListener.close(BaseDialog.class);
                showAdviser(GameEngineController.getString(R.string.tutorial_food_is_most_important_pillar), false, false, Position.TUTORIAL3);
                highlightView(step, R.id.tbMenuBuild, false);
                return;

            case 2:
                showAdviser(GameEngineController.getString(R.string.tutorial_food_production_should_be_higher), false, false, Position.TUTORIAL2);
                return;

            case 3:


                TimerController.postDelayed(() -> GameEngineController.runOnUiThread(() -> {
                    highlightView(step, R.id.blurButton4, false);
                    showAdviser(GameEngineController.getString(R.string.tutorial_food_production_should_be_higher), false, false, Position.TUTORIAL2);
                }), 50);
                return;

            case 4:
                showAdviser(GameEngineController.getString(R.string.tutorial_start_with_the_construction_of_1_plant), false, false, Position.TUTORIAL3);
                return;

            case 5:
                stopTutorial();
                return;
        }
    }

    /**
     * Steps 1 and 2 reset the bonus timer, refresh the buttons and highlight the gift slot without
     * any adviser text; any other step ends the tutorial.
     */
    private static void runSubscriptionBuy(int step) {
        if (step != 1 && step != 2) {
            stopTutorial();
            return;
        }
        Context context = GameEngineController.getContext();
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.resetBonusTimer();
            baseActivity.updateButtons();
        }

        highlightView(step, R.id.tbGiftPlace, false);
    }

    /**
     * Ends the tutorial when the gift bonus is unavailable or there is no network; otherwise only
     * step 1 renders, and any later step stops.
     */
    private static void runGiveGift(int step) {
        if (!FreeEverydayGiftController.isGiftBonusAvailable || !GameEngineController.isNetworkAvailable()) {
            stopTutorial();
        } else if (step == 1) {
            showAdviser(GameEngineController.getString(R.string.tutorial_give_gift), false, false, Position.TUTORIAL2);
            GameEngineController.getBase().updateButtons();
            highlightView(step, R.id.tbGiftPlace, false);
        } else {
            stopTutorial();
        }
    }

    /**
     * Step 4 makes the tensity area clickable and shows a Next button as well; step 5 waits 200 ms
     * and then highlights the icon in the row AnnexationController reports; step 7 checks the
     * mission and stops.
     */
    private static void runGrabbedTerritories(int step) {
        switch (step) {
            case 1:
                UpdatesListener.close(BaseDialog.class);
                showAdviser(GameEngineController.getString(R.string.tutorial_dissatisfaction_of_population_is_growing), false, false, Position.TUTORIAL3);
                highlightView(step, R.id.tbMenuArmy, false);
                return;

            case 2:
                showAdviser(GameEngineController.getString(R.string.tutorial_dissatisfaction_of_population_is_growing), false, false, Position.TUTORIAL3);
                highlightView(step, R.id.menuOrderAnnex, false);
                return;

            case 3:
                showAdviser(GameEngineController.getString(R.string.tutorial_if_population_dissatisfied), false, false, Position.TUTORIAL2);
                return;

            case 4:
                setupClickOnHighlightArea(R.id.tensityHighlightArea);
                showAdviser(GameEngineController.getString(R.string.tutorial_if_population_dissatisfied_improve), true, false, Position.TUTORIAL2);
                highlightView(step, R.id.tensityHighlightArea, false);
                return;

            case 5:
                showAdviser(GameEngineController.getString(R.string.tutorial_if_population_dissatisfied_support), false, false, Position.TUTORIAL3);
                TimerController.postMainDelayed(() -> highlightView(step, R.id.emptyRecView, R.id.onlyTutorialIcon,
                        AnnexationController.getPositionForTutorial(false), false), 200);
                return;

            case 6:
                showAdviser(GameEngineController.getString(R.string.tutorial_reduce_level_of_dissatisfaction), false, false, Position.TUTORIAL3);
                highlightView(step, R.id.yesButton, false);
                return;

            case 7:
                MissionsController.checkMissionForCompletion(MissionType.TUTORIAL_GRABBED_TERRITORIES, 2);
                stopTutorial();
                return;

        }
    }

    /**
     * isWarAlertShown is re-evaluated on every call. Without a war alert, step 1 jumps straight to
     * step 3, and step 3 then prefixes the declaration text so the player still sees it; with the
     * alert, step 3 shows only the second text.
     */
    private static void runWeAreUnderAttack(int step) {
        boolean isWarAlertShown = MessagesController.isAttackMessageDisplayed();
        String indexAttackText1 = GameEngineController.getString(R.string.tutorial_they_have_declared_war);

        switch (step) {
            case 1:
                if (isWarAlertShown) {
                    showAdviser(indexAttackText1, false, false, Position.TUTORIAL2);
                    highlightView(step, R.id.tbMessageEnvelope, false);
                } else {
                    saveStep(3);
                    initStep();
                }
                return;

            case 2:
                showAdviser(indexAttackText1, true, false, Position.TUTORIAL2);
                return;

            case 3:
                String indexAttackText2 = GameEngineController.getString(R.string.tutorial_follow_the_movement_of_their_troops);
                showAdviser(isWarAlertShown ? indexAttackText2 : indexAttackText1 + " " + indexAttackText2, false, false, Position.TUTORIAL3);
                highlightView(step, R.id.tbMove, false);
                return;

            // After 200 ms, the attacking country's row in the campaigns dialog is highlighted; if
            // that dialog is not open or reports position -1, nothing is highlighted.
            case 4:
                showAdviser(GameEngineController.getString(R.string.tutorial_prepare_our_troops_in_time), false, false, Position.TUTORIAL3);
                TimerController.postMainDelayed(() -> {
                    MenuMilitaryCampaignsDialog dialog = (MenuMilitaryCampaignsDialog) UpdatesListener.getDialogByType(MenuMilitaryCampaignsDialog.class);
                    if (dialog != null) {
                        int position = dialog.getAttackingCountryPosition();
                        if (position != -1) {
                            highlightView(step, R.id.emptyRecView, R.id.militaryTutorialBackground, position, false);
                        }
                    }
                }, 200);
                return;

            case 5:
                MissionsController.checkMissionForCompletion(MissionType.TUTORIAL_WE_ARE_UNDER_ATTACK, 2);
                stopTutorial();
                return;

        }
    }

    /**
     * Step 1 zooms the map out fully, centres the camera on the bandits' base and shows a Next
     * button; steps 2 and 3 record themselves in fixFirstTutorialPirate so a replay of step 1
     * jumps back to them.
     */
    private static void runDestroyTerrorists(int step) {
        switch (step) {
            case 1:
                if (InteractiveController.fixFirstTutorialPirate != -1) {
                    saveStep(InteractiveController.fixFirstTutorialPirate);
                    return;
                }
                UpdatesListener.closeAllDialogs();
                UpdatesListener.close(BaseDialog.class);
                UpdatesListener.updateMap(GdxMapType.MAX_ZOOM, null, null);
                UpdatesListener.updateMap(GdxMapType.UPDATE_CAMERA, BanditsController.getBanditsIdInCountry(), false);

                showAdviser(GameEngineController.getString(R.string.tutorial_terrorists_created_a_base), true, false, Position.TUTORIAL3);
                return;

            case 2:
                InteractiveController.fixFirstTutorialPirate = step;
                showAdviser(GameEngineController.getString(R.string.tutorial_must_destroy_their_base), false, false, Position.TUTORIAL3);
                // Highlights the rect supplied through setTerroristRect, which has to be set
                // before this step runs.
                highlightRect(terroristRect);
                return;

            case 3:
                InteractiveController.fixFirstTutorialPirate = step;
                showAdviser(GameEngineController.getString(R.string.tutorial_we_will_get_military_equipment), false, false, Position.TUTORIAL3);
                highlightView(step, R.id.buttonAttack, false);
                return;

            case 4:
                showAdviser(GameEngineController.getString(R.string.tutorial_necessary_to_choose_troops), false, false, Position.TUTORIAL2);
                highlightView(step, R.id.emptyRecView, false);
                return;

            case 5:
                stopTutorial();
                return;

        }
    }

    /**
     * Step 1 closes dialogs and highlights the build button, step 2 only shows text, and step 3
     * stops.
     */
    private static void runEliminatePower(int step) {
        switch (step) {
            case 1:
                UpdatesListener.close(BaseDialog.class);

                showAdviser(GameEngineController.getString(R.string.tutorial_shortage_of_electricity_in_country), false, false, Position.TUTORIAL3);
                highlightView(step, R.id.tbMenuBuild, false);
                return;

            case 2:
                showAdviser(GameEngineController.getString(R.string.tutorial_due_to_the_shortage_of_electricity), false, false, Position.TUTORIAL2);
                return;

            case 3:
                stopTutorial();
        }
    }

    /**
     * Step 1 highlights row 2 of the diplomacy list, step 3 the first row of the relations list
     * not at war, step 4 the icon in row 1, and step 6 shows its hint with no shadow; step 7
     * completes the mission and stops.
     */
    private static void runImproveRelations(int step) {
        switch (step) {
            case 1:
                showAdviser(GameEngineController.getString(R.string.tutorial_soured_relation), false, false, Position.TUTORIAL2);
                highlightView(step, R.id.emptyRecView, R.id.menuBackground,2, false);
                return;

            case 2:
                showAdviser(GameEngineController.getString(R.string.tutorial_improve_relation), false, false, Position.TUTORIAL2);
                highlightView(step, R.id.textVotes, false);
                return;

            case 3:
                showAdviser(GameEngineController.getString(R.string.tutorial_soured_relation_still), false, false, Position.TUTORIAL2);

                // The shared country data is copied under its lock, and only the copy is sorted.
                // Order is ascending relation, cut to an int so 45.9 and 45.1 tie, with ties
                // broken by country name collated in the app locale.
                List<ForeignMinistryCountriesController.Data> clone;
                synchronized (ForeignMinistryCountriesController.LOCK) {
                    clone = new ArrayList<>(ForeignMinistryCountriesController.getInstance().countriesData);
                }
                Collator instance = Collator.getInstance(LocaleManager.getAppLocale().locale);
                Collections.sort(clone, (o1, o2) -> {
                    int compare = Integer.compare((int) o1.relations, (int) o2.relations);
                    if (compare == 0) {
                        compare = instance.compare(o1.countryName,
                                o2.countryName);
                    }
                    return compare;
                });

                // skip the countries at the top of the list the player is at war with
                int highlightRelationsSelectedCountry = 0;

                // Counts the war countries at the top of the sorted copy: if the first two are at
                // war the index is 2, and if every country is at war the index equals the list
                // size.
                for (ForeignMinistryCountriesController.Data data : clone) {
                    if (!InvasionController.isPlayerInWarWithCountry(data.id)) {
                        break;
                    } else {
                        highlightRelationsSelectedCountry++;
                    }
                }

                highlightView(step, R.id.emptyRecView, R.id.highlightArea, highlightRelationsSelectedCountry, false);
                return;

            case 4:
                showAdviser(GameEngineController.getString(R.string.tutorial_improve_relation_ways), false, false, Position.TUTORIAL2);
                highlightView(step, R.id.emptyRecView, R.id.icon, 1, false);
                return;

            case 5:
                showAdviser(GameEngineController.getString(R.string.tutorial_improve_relation_resource), false, false, Position.TUTORIAL3);
                highlightView(step, R.id.yesButton, false);
                return;

            case 6:
                // skipShade is true here, so the final advice is shown without dimming.
                showAdviser(GameEngineController.getString(R.string.tutorial_improve_relation_advice), false, true, Position.TUTORIAL1);
                return;

            case 7:
                MissionsController.completionMissionTutorial(MissionType.TUTORIAL_IMPROVE_RELATION);
                stopTutorial();
                return;
        }
    }

    /**
     * Step 1 closes dialogs and highlights the main menu button, step 2 the settings icon, and
     * step 3 stops.
     */
    private static void runSaveGame(int step) {
        switch (step) {
            case 1:
                UpdatesListener.close(BaseDialog.class);

                showAdviser(GameEngineController.getString(R.string.tutorial_here_you_can_save_progress), false, false, Position.TUTORIAL1);
                highlightView(step, R.id.tbMenu, false);
                return;

            case 2:
                showAdviser(GameEngineController.getString(R.string.tutorial_here_you_can_save_progress), false, false, Position.TUTORIAL3);
                highlightView(step, R.id.settingsOnlyTutorialIcon, false);
                return;

            case 3:
                stopTutorial();
                return;
        }
    }

    /**
     * Steps 3, 5 and 7 only show text; step 2 highlights tab 0, step 4 the yes button and step 6
     * the build button; step 8 stops.
     */
    private static void runTradeTutorial(int step) {
        switch (step) {
            case 1:
                UpdatesListener.close(BaseDialog.class);

                showAdviser(GameEngineController.getString(R.string.tutorial_trade_essential_part_of_economy), false, false, Position.TUTORIAL3);
                highlightView(step, R.id.tbMenuEconomy, false);
                return;

            case 2:
                showAdviser(GameEngineController.getString(R.string.tutorial_trade_essential_part_of_economy), false, false, Position.TUTORIAL3);
                highlightViewTabs(step, 0);
                return;

            case 3:
                showAdviser(GameEngineController.getString(R.string.tutorial_sell_surplus_goods), false, false, Position.TUTORIAL2);
                return;

            case 4:
                showAdviser(GameEngineController.getString(R.string.tutorial_can_trade_with_trade_agreement), false, false, Position.TUTORIAL3);
                highlightView(step, R.id.yesButton, false);
                return;

            case 5:
                showAdviser(GameEngineController.getString(R.string.tutorial_buy_some_wood), false, false, Position.TUTORIAL2);
                return;

            case 6:
                showAdviser(GameEngineController.getString(R.string.tutorial_buy_some_wood), false, false, Position.TUTORIAL3);
                highlightView(step, R.id.buildButton, false);
                return;

            case 7:
                showAdviser(GameEngineController.getString(R.string.tutorial_goods_are_paid_and_will_arrive), false, false, Position.TUTORIAL1);
                return;

            case 8:
                stopTutorial();
                return;
        }
    }

    /**
     * Step 3 highlights row 1 of the countries list; the list is not scrolled first, because
     * highlightView skips that scroll for this type.
     */
    private static void runCoatAndDagger(int step) {
        switch (step) {
            case 1:
                UpdatesListener.close(BaseDialog.class);

                showAdviser(GameEngineController.getString(R.string.tutorial_if_diplomacy_does_not_help), false, false, Position.TUTORIAL3);
                highlightView(step, R.id.tbMenuArmy, false);
                return;

            case 2:
                showAdviser(GameEngineController.getString(R.string.tutorial_spies_help_us_learning_more), false, false, Position.TUTORIAL2);
                highlightView(step, R.id.menuOrderSpie, false);
                return;

            case 3:
                showAdviser(GameEngineController.getString(R.string.tutorial_lets_learn_more_about_our_rivals), false, false, Position.TUTORIAL2);
                highlightView(step, R.id.rvCountries, R.id.highlightArea, 1, false);
                return;

            case 4:
                BigDecimal spies = ModelController.getPlayer().populationModel.getPopulationSpies();
                // With at least one spy the hiring steps 4 and 5 are skipped and step 6 renders at
                // once; 0.5 spies compares below ONE and so shows the hire button.
                if (spies.compareTo(BigDecimal.ONE) >= 0) {
                    saveStep(6);
                    initStep();
                } else {
                    showAdviser(GameEngineController.getString(R.string.tutorial_dont_have_enough_spies), false, false, Position.TUTORIAL3);
                    highlightView(step, R.id.hireButton, false);
                }
                return;

            case 5:
                showAdviser(GameEngineController.getString(R.string.tutorial_dont_have_enough_spies), false, false, Position.TUTORIAL3);
                highlightView(step, R.id.yesButton, false);
                return;

            case 6:
                showAdviser(GameEngineController.getString(R.string.tutorial_send_spies_to_your_chosen_state), false, false, Position.TUTORIAL3);
                highlightView(step, R.id.buildButton, false);
                return;

            case 7:
                MissionsController.completionMissionTutorial(MissionType.TUTORIAL_COAT_AND_DAGGER);
                stopTutorial();
                return;
        }
    }

    /**
     * Step 2 waits 100 ms, then highlights row 0; step 3 uses a Next button; step 4 highlights the
     * add-meeting button in row 1 of the meetings list.
     */
    private static void runInternationalRelations(int step) {
        switch (step) {
            case 1:
                UpdatesListener.close(BaseDialog.class);

                showAdviser(GameEngineController.getString(R.string.tutorial_time_for_big_politics), false, false, Position.TUTORIAL3);
                highlightView(step, R.id.tbMenuDiplomacy, false);
                return;

            case 2:
                showAdviser(GameEngineController.getString(R.string.tutorial_time_for_big_politics), false, false, Position.TUTORIAL2);
                TimerController.postMainDelayed(() -> highlightView(step, R.id.emptyRecView, R.id.highlightArea, 0, false), 100);
                return;

            case 3:
                showAdviser(GameEngineController.getString(R.string.tutorial_you_can_vote_and_submit), true, false, Position.TUTORIAL2);
                return;

            case 4:
                showAdviser(GameEngineController.getString(R.string.tutorial_select_resolution_and_submit_it), false, false, Position.TUTORIAL2);
                highlightView(step, R.id.meetingsRecView, R.id.addMeetingButton, 1, false);
                return;

            case 5:
                stopTutorial();
                return;
        }
    }

    /**
     * Step 3 passes step 2 to highlightView on purpose, so the seek-bar branch highlights only the
     * current level child of ministrySeekBar in row 1.
     */
    private static void runCostControl(int step) {
        switch (step) {
            case 1:
                UpdatesListener.close(BaseDialog.class);

                showAdviser(GameEngineController.getString(R.string.tutorial_ministries_under_your_control), false, false, Position.TUTORIAL3);
                highlightView(step, R.id.tbMenuMinistry, false);
                return;

            case 2:
                showAdviser(GameEngineController.getString(R.string.tutorial_here_can_increase_financing), true, false, Position.TUTORIAL2);
                return;

            case 3:
                showAdviser(GameEngineController.getString(R.string.ministry_education_productivity_hint), false, false, Position.TUTORIAL2);
                highlightView(2, R.id.emptyRecView, R.id.ministrySeekBar, 1, false);
                return;

            case 4:
                MissionsController.completionMissionTutorial(MissionType.TUTORIAL_COST_CONTROL);
                stopTutorial();
                return;
        }
    }

    /**
     * Step 2 highlights tab 1, step 3 waits 150 ms and highlights row 0's container, step 4 the
     * build button, and step 5 completes the mission and stops.
     */
    private static void runEntertainmentTime(int step) {
        switch (step) {
            case 1:
                UpdatesListener.close(BaseDialog.class);

                showAdviser(GameEngineController.getString(R.string.tutorial_good_rest_satisfied_population), false, false, Position.TUTORIAL3);
                highlightView(step, R.id.tbMenuRating, false);
                return;

            case 2:
                showAdviser(GameEngineController.getString(R.string.tutorial_good_rest_satisfied_population), false, false, Position.TUTORIAL3);
                highlightViewTabs(step, 1);
                return;

            case 3:
                showAdviser(GameEngineController.getString(R.string.tutorial_hold_a_concert), false, false, Position.TUTORIAL2);
                TimerController.postMainDelayed(() -> highlightView(step, R.id.emptyRecView, R.id.llContainer, 0, false), 150);
                return;

            case 4:
                showAdviser(GameEngineController.getString(R.string.tutorial_after_concert_rating_will_increase), false, false, Position.TUTORIAL3);
                highlightView(step, R.id.buildButton, false);
                return;

            case 5:
                MissionsController.completionMissionTutorial(MissionType.TUTORIAL_ENTERTAINMENT_TIME);
                stopTutorial();
                return;
        }
    }

    /**
     * ShowSellAll is set to false on every first-tutorial step before the step renders.
     */
    private static void runFirstTutorial(int step) {
        Shared.putBoolean("ShowSellAll", false);

        switch (step) {
            case 1:
                showBottomMenuButtons();

                // The first two steps only talk, using a Next button and no shadow.
                showAdviser(GameEngineController.getString(R.string.tutorial_welcome_first_day), true, true, Position.TUTORIAL1);
                break;

            case 2:
                Context context = GameEngineController.getContext();
                // The context locale is corrected before the step 2 string is fetched.
                LocaleManager.fixContextLocale(context);

                showAdviser(GameEngineController.getString(R.string.tutorial_i_will_help_you), true, true, Position.TUTORIAL1);
                break;

            case 3:
                showBaseTutorial();
                highlightView(step, R.id.tbMenuBuild, false);
                showAdviser(GameEngineController.getString(R.string.tutorial_time_for_constructions), false, false, Position.TUTORIAL3);
                break;

            case 4:
                showAdviser(GameEngineController.getString(R.string.tutorial_need_a_lot_of_concrete), false, false, Position.TUTORIAL2);
                break;

            case 5:
                TimerController.postDelayed(() -> GameEngineController.runOnUiThread(() -> {
                    highlightView(step, R.id.blurButton4, false);
                    showAdviser(GameEngineController.getString(R.string.tutorial_need_a_lot_of_concrete), false, false, Position.TUTORIAL2);
                }), 50);
                break;

            case 6:
                showAdviser(GameEngineController.getString(R.string.tutorial_start_with_one_plant), false, false, Position.TUTORIAL3);
                break;

            case 7:
                // Step 7 writes the quarry's building queue to the database before asking the
                // player to finish it.
                QueueItemRepository.update(ModelController.getBuildingQueue(BuildingType.QUARRY_BUILD));
                DBSave.execute();

                showAdviser(GameEngineController.getString(R.string.tutorial_no_time_to_wait), false, false, Position.TUTORIAL2);
                break;

            case 8:
                TimerController.postDelayed(() -> GameEngineController.runOnUiThread(() -> {
                    highlightView(step, R.id.blurButton3, false);
                    showAdviser(GameEngineController.getString(R.string.tutorial_no_time_to_wait), false, false, Position.TUTORIAL2);
                }), 50);
                break;

            case 9:
                showAdviser(GameEngineController.getString(R.string.tutorial_after_plant_completed), false, false, Position.TUTORIAL3);
                break;

            case 10:
                // Step 10 saves the quarry queue and the player's buildings, then updates budget
                // growth before moving to electricity.
                QueueItemRepository.update(ModelController.getBuildingQueue(BuildingType.QUARRY_BUILD));

                BuildingRepository.update(ModelController.getPlayer().getBuilding());
                DBSave.execute();

                TributeController.updateBudgetGrowth();
                showAdviser(GameEngineController.getString(R.string.tutorial_electricity_blood_of_country), false, false, Position.TUTORIAL2);
                break;

            case 11:
                // Row 1 of the production list is highlighted for the electricity step.
                highlightView(step, R.id.emptyRecView, R.id.highlightAreaProduction, 1, false);
                showAdviser(GameEngineController.getString(R.string.tutorial_electricity_blood_of_country), false, false, Position.TUTORIAL2);

                break;

            case 12:
                showAdviser(GameEngineController.getString(R.string.tutorial_electricity_consumption_will_increase), false, false, Position.TUTORIAL3);
                break;

            case 13:
                showBottomMenuButtons();
                // Step 13 saves the thermal power plant queue before sending the player to
                // diplomacy.
                QueueItemRepository.update(ModelController.getBuildingQueue(BuildingType.THERMAL_POWER_PLANT));
                DBSave.execute();

                highlightView(step, R.id.tbMenuDiplomacy, false);
                showAdviser(GameEngineController.getString(R.string.tutorial_still_have_a_lot_to_do), false, false, Position.TUTORIAL3);
                break;

            case 14:
                showBaseTutorial();
                // Row 3 of the diplomacy list is highlighted.
                highlightView(step, R.id.emptyRecView, R.id.highlightArea, 3, false);
                showAdviser(GameEngineController.getString(R.string.tutorial_politics_rules_the_world), false, false, Position.TUTORIAL2);
                break;

            case 15:
                // dialogInfo stays visible after its click advances the tutorial, because
                // doNotSetInvisible is true.
                setupClickOnHighlightArea(R.id.dialogInfo, true);
                highlightView(step, R.id.dialogInfo, false);
                showAdviser(GameEngineController.getString(R.string.tutorial_click_here_if_need_info), false, false, Position.TUTORIAL2);
                break;

            case 16:
                highlightView(step, R.id.emptyRecView, R.id.helpButton, 2, false);
                showAdviser(GameEngineController.getString(R.string.tutorial_send_help_to_other_states), false, false, Position.TUTORIAL2);
                break;

            case 17:
                showAdviser(GameEngineController.getString(R.string.tutorial_move_to_making_alliances), false, false, Position.TUTORIAL3);
                highlightView(step, R.id.menuBack, false);
                break;

            case 18:
                showAdviser(GameEngineController.getString(R.string.tutorial_move_to_making_alliances), false, false, Position.TUTORIAL2);
                break;

            case 19:
                // The list returned by ModelController is sorted in place by translated name,
                // collated in the app locale.
                List<Country> listOfCountries = ModelController.getCountry();
                Collator instance = Collator.getInstance(LocaleManager.getAppLocale().locale);
                Collections.sort(listOfCountries, (country1, country2) -> {
                    String key1 = country1.getNameTrans();
                    String key2 = country2.getNameTrans();
                    return instance.compare(key1, key2);
                });

                //первая страна без посольства с отношением выше 45, иначе позиция за концом списка
                int highlightForeignMinistryPosition = listOfCountries.size();

                for (int i = 0; i < listOfCountries.size(); i++) {
                    // Relationship must be strictly above 45, so exactly 45 does not qualify. If
                    // index 2 is the first qualifying country the position is 2; with none, it
                    // stays at the list size.
                    if (listOfCountries.get(i).getAssets().getHasEmbassy() == 0 &&
                            listOfCountries.get(i).getRelationship() > 45) {
                        highlightForeignMinistryPosition = i;
                        break;
                    }
                }

                highlightView(step, R.id.emptyRecView, R.id.highlightArea, highlightForeignMinistryPosition, false);
                showAdviser(GameEngineController.getString(R.string.tutorial_here_we_can_enter_alliances), false, false, Position.TUTORIAL2);
                break;

            case 20:
                // Step 20 uses a Next button, and initStep skips the base tutorial UI on this
                // step.
                showAdviser(GameEngineController.getString(R.string.tutorial_building_the_embassy), true, false, Position.TUTORIAL2);
                break;

            case 21:
                highlightView(step, R.id.emptyRecView, R.id.countryHighlightArea, 0, false);
                showAdviser(GameEngineController.getString(R.string.tutorial_embassy_allow_to_sign_agreements), false, false, Position.TUTORIAL2);
                break;

            case 22:
                highlightView(step, R.id.instantButton, false);
                showAdviser(GameEngineController.getString(R.string.tutorial_no_time_to_wait_build_it), false, false, Position.TUTORIAL3);
                break;

            case 23:
                showAdviser(GameEngineController.getString(R.string.tutorial_sign_trade_agreement), false, false, Position.TUTORIAL3);
                break;

            case 24:
                showAdviser(GameEngineController.getString(R.string.tutorial_sign_trade_agreement), false, false, Position.TUTORIAL3);
                break;

            case 25:
                showAdviser(GameEngineController.getString(R.string.tutorial_sign_trade_agreement), false, false, Position.TUTORIAL3);
                break;

            case 26:
                // Closes every dialog so the main-screen tour starts on a bare map, with a Next
                // button.
                UpdatesListener.closeAllDialogs();
                UpdatesListener.close(BaseDialog.class);

                showAdviser(GameEngineController.getString(R.string.tutorial_main_screen_start), true, false, Position.TUTORIAL1);
                break;

            case 27:
                //шаг 1
                setupClickOnHighlightArea(R.id.topTutorialHighlightArea);
                // Each tour step from 27 to 32 makes its highlight area clickable, so tapping the
                // highlighted region advances the tour.
                highlightView(step, R.id.topTutorialHighlightArea, false);
                showAdviser(GameEngineController.getString(R.string.tutorial_main_screen_top_toolbar), false, false, Position.TUTORIAL2);
                break;

            case 28:
                //шаг 2
                setupClickOnHighlightArea(R.id.avatarHighlightArea);
                highlightView(step, R.id.avatarHighlightArea, false);
                showAdviser(GameEngineController.getString(R.string.tutorial_main_screen_avatar), false, false, Position.TUTORIAL2);
                break;

            case 29:
                //шаг 3
                setupClickOnHighlightArea(R.id.flagHighlightArea);
                highlightView(step, R.id.flagHighlightArea, false);
                showAdviser(GameEngineController.getString(R.string.tutorial_main_screen_country_flag), false, false, Position.TUTORIAL2);
                break;

            case 30:
                //шаг 4
                Pair<View, View> areas = setupClickOnHighlightAreas();
                showAdviser(GameEngineController.getString(R.string.tutorial_main_screen_notifications), false, false, Position.TUTORIAL2);
                viewRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect leftRect = new Rect();
                        Rect rightRect = new Rect();
                        (areas.first).getGlobalVisibleRect(leftRect);
                        (areas.second).getGlobalVisibleRect(rightRect);
                        startPointerAnimation(leftRect, rightRect);
                        drawTwoRectangles(leftRect, rightRect);
                        viewRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                break;

            case 31:
                //шаг 5
                setupClickOnHighlightArea(R.id.timeControlTutorialHighlightArea);
                highlightView(step, R.id.timeControlTutorialHighlightArea, false);
                showAdviser(GameEngineController.getString(R.string.tutorial_main_screen_time_control), false, false, Position.TUTORIAL3);
                break;

            case 32:
                //шаг 6
                setupClickOnHighlightArea(R.id.missionsMovementsTutorialHighlightArea);
                highlightView(step, R.id.missionsMovementsTutorialHighlightArea, false);
                showAdviser(GameEngineController.getString(R.string.tutorial_main_screen_missions_movements), false, false, Position.TUTORIAL3);
                break;

            case 33:
                //шаг 7
                highlightView(step, R.id.tbMission, false);
                // Step 33 has no clickable area; the close button ends the tutorial directly at
                // this step.
                showAdviser(GameEngineController.getString(R.string.tutorial_if_want_know_more_go_here), false, false, Position.TUTORIAL3);
                break;

            case 34:
                //финальный шаг
                stopTutorial();
                //скрываем нижние кнопки туториала.
                if (GameEngineController.getBase()  != null) {
                    GameEngineController.getBase().goneVisibilityBottomIconsTutorial();
                }
        }
    }

    /**
     * Refreshes the map tab with its bottom menu buttons, only when the context is a BaseActivity.
     */
    private static void showBottomMenuButtons() {
        Context context = GameEngineController.getContext();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).updateTabMap(true);
        }
    }

    private static void showBaseTutorial() {
        Context context = GameEngineController.getContext();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showBaseTutorial();
        }
    }

    private static void setupClickOnHighlightArea(int highlightAreaId) {
        setupClickOnHighlightArea(highlightAreaId, false);
    }

    /**
     * Makes the area visible and clickable; a click plays the sound, advances and renders the next
     * step, then hides the area unless doNotSetInvisible is true. If no view has that id, nothing
     * is attached.
     */
    private static void setupClickOnHighlightArea(int highlightAreaId, boolean doNotSetInvisible) {
        View area = viewRoot.findViewById(highlightAreaId);
        if (area != null) {
            area.setVisibility(View.VISIBLE);
            area.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    SoundEffectsUtils.clickPlayer();
                    InteractiveController.approveAction();
                    InteractiveController.initStep();
                    if (!doNotSetInvisible) {
                        area.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Both areas are used without a null check, so both ids must exist in the current layout. A
     * tap on either advances once and hides both.
     */
    private static Pair<View, View> setupClickOnHighlightAreas() {
        View lArea = viewRoot.findViewById(R.id.leftTutorialHighlightArea);
        View rArea = viewRoot.findViewById(R.id.rightTutorialHighlightArea);

        lArea.setVisibility(View.VISIBLE);
        rArea.setVisibility(View.VISIBLE);

        lArea.setOnClickListener(view -> onAreaClick(lArea, rArea));
        rArea.setOnClickListener(view -> onAreaClick(lArea, rArea));

        return new Pair<>(lArea, rArea);
    }

    private static void onAreaClick(View lArea, View rArea) {
        SoundEffectsUtils.clickPlayer();
        approveAction();
        initStep();
        lArea.setVisibility(View.GONE);
        rArea.setVisibility(View.GONE);
    }

    /**
     * Unlike the single-rect version, this leaves isDisplayShadowBetweenSteps unchanged.
     */
    private static void startPointerAnimation(Rect leftRect, Rect rightRect) {
        //Вызов, когда два прямоугольника должны быть подсвечены и анимированы.
        Context currentContext = GameEngineController.getContext();
        if (currentContext instanceof MapActivity) {
            ((MapActivity) currentContext).startTutorialPointerAnimation(leftRect, rightRect);
        }
    }

    /**
     * Ends the active tutorial. In order, it cancels the pointer, starts the play-button
     * animation, credits missions by how far the player got, lifts the taxes list's layout
     * suppression, resets the stored state, clears the overlay, hides the tutorial UI, queues
     * follow-up dialogs and resumes normal play.
     */
    public static void stopTutorial() {
        KievanLog.main("stopTutorial() | " + KievanLog.getJumpMethod());

        cancelPointerAnimation();

        TutorialType type = getTutorialType();
        //запуск анимации кнопки play после туториала.
        Context currentContext = GameEngineController.getContext();
        if (currentContext instanceof MapActivity) {
            MapActivity mapActivity = (MapActivity) currentContext;
            mapActivity.startPlayButtonAnimationStopTutorial(type);

            if (type == TutorialType.GIVE_GIFT) {
                mapActivity.updateButtons();
            }
        }

        // Stopping the trade tutorial on step 3 reopens the trade deal dialog at the end of this
        // method; stopping past step 4 completes the trade mission.
        boolean tradeDeal = false;
        if (type == TutorialType.TUTORIAL_TRADE) {
            if (getStep() == 3) {//на шаге продажи переоткрываем диалог торговой сделки
                tradeDeal = true;
            } else if (getStep() > 4) {
                MissionsController.completionMissionTutorial(MissionType.TUTORIAL_TUTORIAL_TRADE);
            }
        }
        // Missions are credited only past set steps: DESTROY_TERRORISTS past 4,
        // WE_ARE_UNDER_ATTACK past 3 and IMPROVE_RELATION past 5. Stopping DESTROY_TERRORISTS at
        // step 5 credits it; stopping at 4 does not.
        if (type == TutorialType.DESTROY_TERRORISTS && getStep() > 4) {
            MissionsController.checkMissionForCompletion(MissionType.DESTROY_ROBBERS, MissionType.DESTROY_ROBBERS.toString(), 2);
        }
        if (type == TutorialType.WE_ARE_UNDER_ATTACK && getStep() > 3) {
            MissionsController.checkMissionForCompletion(MissionType.TUTORIAL_WE_ARE_UNDER_ATTACK, 2);
        }
        if (type == TutorialType.IMPROVE_RELATION && getStep() > 5) {
            MissionsController.completionMissionTutorial(MissionType.TUTORIAL_IMPROVE_RELATION);

        }
        // Read before the reset below, so it still sees ABJUST_TAXES and lifts the list's layout
        // suppression set during step 2.
        if (getTutorialType() == TutorialType.ABJUST_TAXES) {
            View regularFlag = viewRoot.findViewById(R.id.emptyRecView);
            if (regularFlag != null) {
                RecyclerView recyclerView = (RecyclerView) regularFlag;
                recyclerView.suppressLayout(false);
            }
        }
        // From here on getTutorialType returns NONE_TUTORIAL; the local type still holds the
        // tutorial that ended.
        setTutorial(0, TutorialType.NONE_TUTORIAL);
        clearViews();

        Context context = GameEngineController.getContext();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideBaseTutorial();
        }

        // A pending deep link queues the avatar sale dialog after 100 ms. Without one, tutorial
        // ordinals 11 to 16 skip any follow-up, and any other type shows the sell-out dialog when
        // all tutorial missions are complete.
        if (DeepLinkType.current != null) {
            TimerController.postDelayed(() -> GameEngineController.onEvent(new AvatarSaleDialog(), null), 100);
        } else {
            switch (type.ordinal()) {
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                    break;

                default:
                    if (MissionsController.isAllTutorialComplete()) {
                        TimerController.postDelayed(() -> SellOutInfoController.showSellOutEasyDialog(), 100);
                    }
                    break;
            }
        }

        if (type == TutorialType.FIRST_TUTORIAL) {
            //notice about localization is shown only once
            if (Shared.getBoolean("TutorialLoacalizationNotification")) {
                if (!AppLocale.getStringLocale().contains(Locale.getDefault().getLanguage())) {
                    ShowDialogs.showGeminiTranslatedDialog();
                }
                Shared.putBoolean("TutorialLoacalizationNotification", false);
            }
            GameEngineController.getBase().checkForConsent();

            Shared.putBoolean("ABAdInterstitalStartSession", false);
        }

        fixFirstTutorialPirate = -1;
        // The pause counter is reset, and the calendar resumes for every tutorial except the
        // first.
        CalendarController.countPaused = 0;
        if (!type.equals(TutorialType.FIRST_TUTORIAL)) {
            CalendarController.resumeGame();
        }

        //в случае, если каким-то образом вы не включили Tutorial_Skip, но сеанс обучения завершен,
        //нам придется включить Tutorial_Skip в этот момент.
        if (!ABTestingController.TUTORIAL_SKIP) {
            ABTestingController.TUTORIAL_SKIP = true;
            Shared.putBoolean("ABTutorialSkip", true);
            Context mContext = GameEngineController.getContext();
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).showCloseButton();
            }
        }

        GameEngineController.setRestartInProcess(false);

        // The map is told about the tutorial ending only when the map quality is not VERY_LOW.
        if (GdxMapRender.mapQualityType != MapQualityType.VERY_LOW) {
            UpdatesListener.tutorialClosed();
        }
        DBSave.saveGame(true);
        // Casts the current context to Activity without a check.
        TapJoyUtils.initTapjoyConnect((Activity) GameEngineController.getContext());

        // Looked up after the tutorial state is cleared; the result decides whether the trade deal
        // dialog is reopened, the map tab is refreshed, or swipe is enabled again.
        BaseDialog dialog = UpdatesListener.getBase(BaseDialogType.DIALOG);
        //закрываем открытое диалоговое окно торговой сделки и открываем его заново.
        if (tradeDeal && dialog instanceof TradeDealDialog) {
            dialog.dismiss();
            ShowDialogs.tradeDialog(null, true, false);
        }

        // With no dialog open, the map tab is refreshed on the UI thread.
        if (dialog == null) {
            GameEngineController.getBase().runOnUiThread(() -> GameEngineController.getBase().updateTabMap(true));
        }
        UpdatesListener.update(MilitaryActionsUpdated.class);

        if (dialog != null) {
            dialog.enableSwipe();
        }

        if (GameEngineController.getBase() != null) {
            GameEngineController.getBase().goneVisibilityBottomIconsTutorial();
        }

    }

    /**
     * Does anything only for the gift tutorial, and only when the base activity is a MapActivity.
     */
    private static void showSellOutDialogsAfterGiftTutorialClosed(boolean isTutorialGivingGift) {
        if (isTutorialGivingGift) {
            Context context = GameEngineController.getBase();
            if (context instanceof MapActivity) {
                ((MapActivity) context).showSellOutDialogsAfterGiftTutorialClosed();
            }
        }
    }

    /**
     * Starting any tutorial but the first at step 1, or SUBSCRIPTION_BUY at step 2, stops the
     * calendar; setTutorial(0, NONE_TUTORIAL) stops nothing. Both keys are written, the type as
     * its ordinal.
     */
    public static void setTutorial(int step, TutorialType type) {
        if (step == 1 && type != TutorialType.FIRST_TUTORIAL) {
            CalendarController.stopGame();
        } else if (step == 2 && type == TutorialType.SUBSCRIPTION_BUY) {
            CalendarController.stopGame();
        }
        Shared.putInt("TutorialStep", step);
        Shared.putInt("TutorialType", type.ordinal());
    }

    /**
     * The stored ordinal is used directly as an index into TutorialType.values(), with 0 when the
     * key is missing, so it must stay a valid index.
     */
    public static TutorialType getTutorialType() {
        return TutorialType.values()[Shared.getInt("TutorialType", 0)];
    }

    /**
     * 0 means no tutorial is running; only non-zero steps are logged.
     */
    public static int getStep() {
        int savedStep = Shared.getInt("TutorialStep", 0);
        if (savedStep != 0) {
            KievanLog.log("InteractiveController -> getStep(), step = " + savedStep);
        }
        return savedStep;
    }

    /**
     * Pairs a container view with its tree observer so the highlight methods can register one-shot
     * layout listeners on it.
     */
    static class TutorialObject {
        public View recycler;
        public ViewTreeObserver viewTreeObserver;
    }
}
