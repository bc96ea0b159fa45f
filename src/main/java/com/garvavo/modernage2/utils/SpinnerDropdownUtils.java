/*
 * Sets where the dropdown popups of the game's custom spinners appear. Each public method adds a
 * global-layout listener that waits until the spinner has been laid out, reads its visible
 * rectangle on screen, adjusts the edges and passes the result to setPopupRect. Each listener then
 * removes itself, so it runs once per registration. In most cases bottom is set to a fraction of
 * the screen width rather than to a coordinate below top.
 */
package com.garvavo.modernage2.utils;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.widgets.SpinnerRecycler;
import com.garvavo.modernage2.widgets.SpinnerWithHeader;

import java.util.List;

/**
 * Spinner dropdown util
 */
public class SpinnerDropdownUtils {


    /**
     * Setup dropdowns for the movements filter spinners
     *
     * @param sCountries country filter spinner
     * @param sActionType second filter spinner
     */
    public static void setupMovementsFilterSpinners(SpinnerWithHeader sCountries, SpinnerWithHeader sActionType) {
        // One listener on sCountries sets up both spinners, assuming sActionType has been laid out
        // in the same pass.
        sCountries.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setupPopupUnderSpinner(sCountries);
                setupPopupUnderSpinner(sActionType);

                // The listener removes itself after the first layout, so later layout passes do
                // not move the popups again.
                sCountries.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Setup popup over spinner
     *
     * @param spinner SpinnerWithHeader
     */
    private static void setupPopupOverSpinner(SpinnerWithHeader spinner) {
        Rect rect = new Rect();
        int[] location = new int[2];
        spinner.getLocationInWindow(location);
        spinner.getGlobalVisibleRect(rect);
        // Unlike setupPopupUnderSpinner, top comes from the position in the window, so the popup
        // starts at the spinner's own top edge.
        rect.top = location[1];
        rect.bottom = DisplayMetricsHelper.getScreenWidth() / 20;
        spinner.setPopupRect(rect);
    }


    /**
     * Setup popup under spinner
     *
     * @param spinner SpinnerWithHeader
     */
    public static void setupPopupUnderSpinnerWithListener(SpinnerWithHeader spinner) {
        // Public entry point: it waits for layout, because getGlobalVisibleRect on a view that has
        // not been laid out yet returns an empty or wrong rectangle.
        spinner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setupPopupUnderSpinner(spinner);
                spinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Setup popup under spinner
     *
     * @param spinner SpinnerWithHeader
     */
    private static void setupPopupUnderSpinner(SpinnerWithHeader spinner) {
        Rect rect = new Rect();
        spinner.getGlobalVisibleRect(rect);
        // Top is moved to the spinner's bottom edge, so the popup opens below the spinner.
        rect.top = rect.bottom;
        rect.bottom = DisplayMetricsHelper.getScreenWidth() / 20;
        spinner.setPopupRect(rect);
    }

    /**
     * Setup popup for the donate territory spinner, sized by the number of annexed countries
     *
     * @param spinner SpinnerRecycler
     * @param annexedByPlayer list of AnnexedCountry
     */
    public static void setupDonateTerritorySpinnerPopup(SpinnerRecycler spinner, List<AnnexedCountry> annexedByPlayer) {
        // The popup is widened by 24 dp on the left and by 96 dp on the right, and its placement
        // depends on how many countries are listed.
        spinner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                int size = annexedByPlayer.size();
                spinner.getGlobalVisibleRect(rect);
                int leftRightPadding = GameEngineController.getDp(24);
                rect.left = rect.left - leftRightPadding;
                rect.right = rect.right + leftRightPadding * 4;
                rect.top = rect.bottom;
                // From 1 to 5 entries the bottom value uses smaller fractions of the screen width
                // as the count grows (1/8 down to 1/34); zero entries and more than five use 1/20.
                switch (size) {
                    case 1:
                        rect.bottom = DisplayMetricsHelper.getScreenWidth() / 8;
                        break;
                    case 2:
                        rect.bottom = DisplayMetricsHelper.getScreenWidth() / 10;
                        break;
                    case 3:
                        rect.bottom = DisplayMetricsHelper.getScreenWidth() / 13;
                        break;
                    case 4:
                        rect.bottom = DisplayMetricsHelper.getScreenWidth() / 18;
                        break;
                    case 5:
                        rect.bottom = DisplayMetricsHelper.getScreenWidth() / 34;
                        break;
                    default:
                        rect.bottom = DisplayMetricsHelper.getScreenWidth() / 20;
                }
                // From 6 to 12 entries the popup's top is raised by 20 dp for each entry over
                // five, but never above 20 dp. Example: 8 entries, a spinner bottom of 500 px and
                // 20 dp = 40 px give 500 - 3·40 = 380. Above 12 entries, top and bottom are both
                // set to 1/20 of the screen width.
                if (size > 12) {
                    rect.bottom = DisplayMetricsHelper.getScreenWidth() / 20;
                    rect.top = rect.bottom;
                } else if (size > 5) {
                    rect.top = rect.top - (size - 5) * GameEngineController.getDp(20);
                    if (rect.top < GameEngineController.getDp(20)) {
                        rect.top = GameEngineController.getDp(20);
                    }
                }
                spinner.setPopupRect(rect);

                spinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Setup popup for the free territory spinner
     *
     * @param spinner SpinnerRecycler
     */
    public static void setupFreeTerritorySpinnerPopup(SpinnerRecycler spinner) {
        spinner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The popup is widened by 24 dp on each side, and top and bottom are both set to
                // 1/20 of the screen width rather than tied to the spinner's position.
                Rect rect = new Rect();
                spinner.getGlobalVisibleRect(rect);
                int leftRightPadding = GameEngineController.getDp(24);
                rect.left = rect.left - leftRightPadding;
                rect.right = rect.right + leftRightPadding;
                rect.top = DisplayMetricsHelper.getScreenWidth() / 20;
                rect.bottom = DisplayMetricsHelper.getScreenWidth() / 20;
                spinner.setPopupRect(rect);

                spinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Setup popup for the meeting term spinner
     *
     * @param spinner SpinnerWithHeader
     */
    public static void setupAddMeetingTermSpinnerPopup(SpinnerWithHeader spinner) {
        spinner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                spinner.getGlobalVisibleRect(rect);
                // Keeps the spinner's own left, top and right, and changes only bottom.
                rect.bottom = DisplayMetricsHelper.getScreenWidth() / 20;
                spinner.setPopupRect(rect);

                spinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Setup popup for the language spinner
     *
     * @param spinner SpinnerRecycler
     */
    public static void setupLocaleSpinnerPopup(SpinnerRecycler spinner) {
        spinner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                spinner.getGlobalVisibleRect(rect);
                rect.top = DisplayMetricsHelper.getScreenWidth() / 20;
                rect.bottom = DisplayMetricsHelper.getScreenWidth() / 20;
                // Only in the Arabic locale is the extra 24 dp added on the left; in every other
                // locale it is added on the right.
                if (LocaleManager.getAppLocale() == AppLocale.AR) {
                    rect.left = rect.left - GameEngineController.getDp(24);
                } else {
                    rect.right = rect.right + GameEngineController.getDp(24);
                }
                spinner.setPopupRect(rect);

                spinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    /**
     * Setup popup for the ask attack spinner
     *
     * @param spinner SpinnerRecycler
     */
    public static void setupAskAttackSpinnerPopup(SpinnerRecycler spinner) {
        spinner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                spinner.getGlobalVisibleRect(rect);
                int leftRightPadding = GameEngineController.getDp(24);
                rect.left = rect.left - leftRightPadding;
                // The width is widened as for the donate-territory popup, and the vertical values
                // are fixed like those of the free-territory popup.
                rect.right = rect.right + leftRightPadding * 4;
                rect.top = DisplayMetricsHelper.getScreenWidth() / 20;
                rect.bottom = rect.top;
                spinner.setPopupRect(rect);

                spinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


}
