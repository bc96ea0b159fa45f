/*
 * Backs the production statistics tab. A ProductionStatisticsDataSource builds the rows, and a
 * ProductionStatisticsAdapter is what the RecyclerView actually shows. TabProductionHolder
 * attaches that inner adapter in bind, installs its span lookup, and hands the data source's title
 * positions to the scrollbar calculator. Rows reach the adapter through submitList, either
 * directly on first run or from the data source's LiveData. A day change asks the data source to
 * rebuild them.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.ProductionStatisticsDataSource;
import com.garvavo.modernage2.utils.StatisticsScrollbarFixingCalculator;
import com.garvavo.modernage2.widgets.ScrollbarFixingLayoutManager;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class MenuStatisticProductionAdapterV2 extends BaseMenuAdapter implements OnDayChanged {

    private final ProductionStatisticsDataSource dataSource = new ProductionStatisticsDataSource();
    private final ProductionStatisticsAdapter adapter;
    /**
     * Read by TabProductionHolder.bind to decide whether to jump to the last row, so it has to be
     * set before the holder binds.
     */
    private boolean isScrollToBottom;

    public MenuStatisticProductionAdapterV2() {
        // The inner adapter's callback is the data source's reverseExpanded method, so row actions
        // the adapter reports are handled by the data source, not by this class.
        adapter = new ProductionStatisticsAdapter(dataSource::reverseExpanded);
    }

    public void setScrollToBottom(boolean scrollToBottom) {
        isScrollToBottom = scrollToBottom;
    }

    @Override
    public void onDayChanged(Date calendar) {
        dataSource.updateData();
    }

    public Set<Integer> setupSpanSizeLookup(GridLayoutManager layoutManager, int spanCount) {
        adapter.setupSpanSizeLookup(layoutManager, spanCount);
        // The returned positions are handed to the holder's scrollbar calculator.
        return dataSource.getTitlePositions();
    }

    public void setupObserverFirstRun(LifecycleOwner lifecycleOwner) {
        // The first run submits the rows that updateData returns right away, then observes the
        // LiveData for later lists. setupObserverComingBack uses updateDataAsync instead and
        // relies on the observer alone.
        submitList(dataSource.updateData());
        dataSource.getItems().observe(lifecycleOwner, this::submitList);
    }

    private void submitList(List<ProductionStatisticsDataSource.Model> list) {
        // The callback runs once the new list is committed. If the data source flagged an expand
        // request, every row is rebound, and the flag is cleared so later submissions skip the
        // full refresh.
        adapter.submitList(list, () -> {
            if (dataSource.isExpandRequested()) {
                adapter.notifyDataSetChanged();
                dataSource.resetExpandRequested();
            }
        });
    }

    public void setupObserverComingBack(LifecycleOwner lifecycleOwner) {
        dataSource.updateDataAsync();
        dataSource.getItems().observe(lifecycleOwner, this::submitList);
    }

    private ProductionStatisticsAdapter getListAdapter() {
        return adapter;
    }

    @Override
    public BaseMenuAdapter setBaseRecycler(RecyclerView rvContent) {
        // The list is attached in TabProductionHolder.bind, so the passed RecyclerView is not kept
        // here.
        return this;
    }

    public static class TabProductionHolder extends ViewPagerAdapter.ViewPageEmptyScrollHolder {

        /**
         * The layout manager, the scrollbar calculator and the span lookup all use this one count,
         * so their row math agrees.
         */
        private static final int SPAN_COUNT = 4;
        private final StatisticsScrollbarFixingCalculator calculator;
        private final ScrollbarFixingLayoutManager layoutManager;

        public TabProductionHolder(View view) {
            super(view, false);

            // With no item animator, updates and full rebinds from submitList appear without
            // change animations.
            recyclerView.setItemAnimator(null);

            calculator = new StatisticsScrollbarFixingCalculator(SPAN_COUNT);
            layoutManager = new ScrollbarFixingLayoutManager(view.getContext(), SPAN_COUNT, calculator);

            recyclerView.setLayoutManager(layoutManager);
            CreateFastScroller.initFastScroll(recyclerView, calculator);

            GameEngineController.runOnUiThread(() -> {
                InteractiveController.approveAction();
                InteractiveController.initStep();
            });
        }

        @Override
        public void bind(BaseMenuAdapter adapter) {
            super.bind(adapter);

            if (adapter instanceof MenuStatisticProductionAdapterV2) {
                MenuStatisticProductionAdapterV2 production = (MenuStatisticProductionAdapterV2) adapter;
                recyclerView.setAdapter(production.getListAdapter());

                Set<Integer> titlePositions = production.setupSpanSizeLookup(layoutManager, SPAN_COUNT);
                // The calculator needs the title rows to size the scrollbar, because titles
                // presumably span differently from regular cells.
                calculator.setTitlePositions(titlePositions);
                if (production.isScrollToBottom) {
                    // With an empty list, the position passed here is -1.
                    recyclerView.scrollToPosition(production.getListAdapter().getItemCount() - 1);
                }
            }
        }
    }
}
