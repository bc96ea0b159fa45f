package com.garvavo.modernage2.utils;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.controllers.GameEngineController;

/**
 * Attaches the game's fast scroller to a scrolling view. The close-button variants keep the top
 * of the scrollbar clear of a dialog's close button; the spinner variants run the scrollbar along
 * the edge of a popup list; the left variants put it on the left side.
 */
public class CreateFastScroller {

    /**
     * Room left above the scrollbar for a dialog's close button, in dp.
     */
    private static final int CLOSE_BUTTON_TOP_PADDING = 30;

    public static void createBuilder(ViewGroup view) {
        new FastScrollerBuilderCustom(view).build();
    }

    public static void createBuilderCloseButton(ViewGroup view) {
        createBuilderCloseButton(view, CLOSE_BUTTON_TOP_PADDING);
    }

    public static void createBuilderCloseButton(ViewGroup view, boolean topPadding) {
        createBuilderCloseButton(view, topPadding ? CLOSE_BUTTON_TOP_PADDING : 0);
    }

    /**
     * topPadding is in dp. On a tablet, lists in messages get the tablet message helper.
     */
    public static void createBuilderCloseButton(ViewGroup view, int topPadding) {
        new FastScrollerBuilderCustom(view)
                .setPadding(0, GameEngineController.getDp(topPadding), 0, 0)
                .setTabletMessage(DisplayMetricsHelper.isTablet())
                .build();
    }

    /**
     * Both paddings are in dp.
     */
    public static void createBuilderPaddingTopButton(ViewGroup view, int topPadding, int bottomPadding) {
        new FastScrollerBuilderCustom(view)
                .setPadding(0, GameEngineController.getDp(topPadding), 0, GameEngineController.getDp(bottomPadding))
                .build();
    }

    public static void createBuilderSpinner(ViewGroup view) {
        new FastScrollerBuilderCustom(view)
                .setConfirmPositive(true)
                .build();
    }

    public static void createBuilderSpinnerLeft(ViewGroup view) {
        new FastScrollerBuilderCustom(view)
                .setConfirmPositive(true)
                .setLayoutRtl(true)
                .build();
    }

    /**
     * For lists whose rows differ in height: the calculator estimates the scroll range.
     */
    public static void initFastScroll(RecyclerView recyclerView, ScrollbarFixingCalculator calculator) {
        new FastScrollerBuilderCustom(recyclerView)
                .setViewHelper(new ScrollbarFixingViewHelper(recyclerView, calculator))
                .build();
    }

    public static void initFastScrollCloseButton(RecyclerView recyclerView, ScrollbarFixingCalculator calculator) {
        new FastScrollerBuilderCustom(recyclerView)
                .setViewHelper(new ScrollbarFixingViewHelper(recyclerView, calculator))
                .setPadding(0, GameEngineController.getDp(CLOSE_BUTTON_TOP_PADDING), 0, 0)
                .build();
    }

    public static void initFastScrollLeft(RecyclerView recyclerView, ScrollbarFixingCalculator calculator) {
        new FastScrollerBuilderCustom(recyclerView)
                .setViewHelper(new ScrollbarFixingViewHelper(recyclerView, calculator))
                .setLayoutRtl(true)
                .build();
    }
}
