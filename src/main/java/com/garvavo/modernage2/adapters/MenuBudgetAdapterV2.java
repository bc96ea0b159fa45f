/*
 * Supplies the budget menu page. The adapter's own rows are always an empty recycler layout.
 * TabBudgetHolder builds the real content: a right-hand statistics list, whose scrollbar-fixing
 * layout manager and fast scroller share one calculator, and a left-hand list attached through
 * setBaseRecycler. Day changes are forwarded to both lists.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.EmptyHolder;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.NotOptimizedScrollbarFixingCalculator;
import com.garvavo.modernage2.widgets.ScrollbarFixingLayoutManager;

public class MenuBudgetAdapterV2 extends BaseMenuAdapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same empty layout.
        return new EmptyHolder(mInflater.inflate(R.layout.fragment_empty_recycler_view, parent, false));
    }

    public static class TabBudgetHolder extends ViewPagerAdapter.ViewPageHolder {

        private final MenuStatisticLeftAdapter adapterLeft;
        private final MenuStatisticRightAdapter adapterRight;

        public TabBudgetHolder(@NonNull View view) {
            super(view);

            RecyclerView recyclerRight = view.findViewById(R.id.recyclerRight);
            // Item animations are turned off on both lists.
            recyclerRight.setItemAnimator(null);

            // The same calculator instance must reach both the layout manager and initFastScroll
            // so the scrollbar and fast scroller agree on positions.
            NotOptimizedScrollbarFixingCalculator fixer = new NotOptimizedScrollbarFixingCalculator();
            ScrollbarFixingLayoutManager manager = new ScrollbarFixingLayoutManager(view.getContext(), fixer);
            adapterRight = new MenuStatisticRightAdapter();
            adapterRight.setHeaderRight(view.findViewById(R.id.headerRight));
            recyclerRight.setLayoutManager(manager);
            recyclerRight.setAdapter(adapterRight);
            CreateFastScroller.initFastScroll(recyclerRight, fixer);

            RecyclerView recyclerLeft = view.findViewById(R.id.recyclerLeft);
            recyclerLeft.setItemAnimator(null);
            // The cast is needed because setBaseRecycler is declared to return BaseMenuAdapter.
            adapterLeft = (MenuStatisticLeftAdapter) new MenuStatisticLeftAdapter()
                    .setBaseRecycler(recyclerLeft);
            adapterLeft.setHeaderLeft(view.findViewById(R.id.headerLeft));
        }

        @Override
        public void onDayChanged() {
            // Both lists are refreshed with a null date.
            adapterLeft.onDayChanged(null);
            adapterRight.onDayChanged(null);
        }
    }
}
