/*
 * Economy pager in which a page slot can show an alternate adapter and layout. positionView maps
 * each slot to a view type, and swapAdapter exchanges the entries of one slot pair in both
 * positionView and adapters for the current tab. Each swap flips a Shared flag. loadAdapter
 * reapplies the stored swaps when the adapters are loaded. Only the first six slots are shown, so
 * the alternates at indexes 6 to 8 appear only after a swap.
 */
package com.garvavo.modernage2.adapters;

import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.utils.Shared;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

public class ViewPagerAdapterEconomyV2 extends ViewPagerAdapter {
    /**
     * These values serve both as slot positions and as indexes into positionView and adapters. For
     * example, swapping TRADE (0) with TRADE2 (7) makes slot 0 use view type 7 and show the eighth
     * adapter added. Swaps need at least nine adapters.
     */
    public static int TRADE = 0;
    public static int TRADE2 = 7;
    public static int TAXES = 1;
    public static int BUDGET = 3;
    public static int ELECTRICITY = 4;
    public static int RESOURCES = 5;
    public static int RESOURCES2 = 6;
    public static int CREDITS = 2;
    public static int CREDITS2 = 8;

    /**
     * Indexes 9, 10 and 11 map to themselves and are never swapped here.
     */
    public final CopyOnWriteArrayList<Integer> positionView = new CopyOnWriteArrayList<>(Arrays.asList(TRADE, TAXES, CREDITS, BUDGET,
            ELECTRICITY, RESOURCES, RESOURCES2, TRADE2, CREDITS2, 9, 10, 11));

    @Override
    public int getItemViewType(int position) {
        return positionView.get(position);
    }

    @Override
    public int getItemCount() {
        // The page count is fixed at six, whatever the size of adapters.
        return 6;
    }

    public void swapAdapter() {
        // removeListener runs before the swap so that the outgoing adapter is unregistered and its
        // scroll state saved. addListener then registers the incoming adapter at the same
        // currentTab.
        removeListener();

        if (currentTab == RESOURCES) {
            Collections.swap(positionView, RESOURCES, RESOURCES2);
            Collections.swap(adapters, RESOURCES, RESOURCES2);
            // The flag toggles on every swap, so swapping twice restores both the layout and the
            // stored flag.
            Shared.putBoolean("EconomyDialogSwapTab2", !Shared.getBoolean("EconomyDialogSwapTab2"));
        } else if (currentTab == TRADE) {
            Collections.swap(positionView, TRADE, TRADE2);
            Collections.swap(adapters, TRADE, TRADE2);
            Shared.putBoolean("EconomyDialogSwapTab3", !Shared.getBoolean("EconomyDialogSwapTab3"));
        } else if (currentTab == CREDITS) {
            Collections.swap(positionView, CREDITS, CREDITS2);
            Collections.swap(adapters, CREDITS, CREDITS2);
            Shared.putBoolean("EconomyDialogSwapTab5", !Shared.getBoolean("EconomyDialogSwapTab5"));
        }

        addListener();
        GameEngineController.runOnUiThread(this::notifyDataSetChanged);
    }


    /**
     * Each call swaps again, so it should run once, after all adapters have been added.
     */
    public void loadAdapter() {
        if (Shared.getBoolean("EconomyDialogSwapTab2")) {
            Collections.swap(positionView, RESOURCES, RESOURCES2);
            Collections.swap(adapters, RESOURCES, RESOURCES2);
        }

        if (Shared.getBoolean("EconomyDialogSwapTab3")) {
            // During the trade tutorial, the stored swap is cleared instead of applied, so the
            // default trade page is shown.
            if (InteractiveController.getTutorialType() == TutorialType.TUTORIAL_TRADE) {
                Shared.putBoolean("EconomyDialogSwapTab3", !Shared.getBoolean("EconomyDialogSwapTab3"));
            } else {
                Collections.swap(positionView, TRADE, TRADE2);
                Collections.swap(adapters, TRADE, TRADE2);
            }
        }

        if (Shared.getBoolean("EconomyDialogSwapTab5")) {
            Collections.swap(positionView, CREDITS, CREDITS2);
            Collections.swap(adapters, CREDITS, CREDITS2);
        }
    }
}
