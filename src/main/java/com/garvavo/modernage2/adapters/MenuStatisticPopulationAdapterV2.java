/*
 * Supplies an adapter that only ever creates an empty holder, together with the holder for a
 * budget page. That page wires a taxes list on the left and a surplus/deficit list in a two-column
 * grid on the right. The right list is fed from SurplusDeficitDataSource, and a day change
 * refreshes both sides.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.EmptyHolder;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;
import com.garvavo.modernage2.utils.SurplusDeficitDataSource;

import java.util.List;

public class MenuStatisticPopulationAdapterV2 extends BaseMenuAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same empty layout.
        return new EmptyHolder(mInflater.inflate(R.layout.fragment_empty_recycler_view, parent, false));
    }

    public static class TabBudgetHolder extends ViewPagerAdapter.ViewPageHolder {

        private final RecyclerView recyclerRight;
        private final MenuStatisticTaxesAdapter adapterLeft;
        private final SurplusDeficitAdapter adapterRight;
        private final SurplusDeficitDataSource dataSource;

        public TabBudgetHolder(@NonNull View itemView) {
            super(itemView);

            RecyclerView recyclerLeft = itemView.findViewById(R.id.recyclerLeft);
            recyclerLeft.setHasFixedSize(true);

            adapterLeft = (MenuStatisticTaxesAdapter) new MenuStatisticTaxesAdapter()
                    .setBaseRecycler(recyclerLeft);

            recyclerRight = itemView.findViewById(R.id.recyclerRight);
            // Item change animations are turned off for the right-hand list.
            recyclerRight.setItemAnimator(null);

            dataSource = new SurplusDeficitDataSource();
            adapterRight = new SurplusDeficitAdapter();
            StopScrollGridLayoutManager layoutManager = new StopScrollGridLayoutManager(recyclerRight.getContext(), 2);
            recyclerRight.setLayoutManager(layoutManager);
            // Span sizes are set on the same grid manager the recycler uses, so they take effect
            // for this list.
            adapterRight.setSpanSizeLookup(layoutManager);
            recyclerRight.setAdapter(adapterRight);
            adapterRight.submitList(dataSource.updateData());
        }

        @Override
        public void onDayChanged() {
            // The taxes adapter's day-change handler is passed a null date.
            adapterLeft.onDayChanged(null);
            List newList = dataSource.updateData();
            // The data is rebuilt on the calling thread, and the list submission is posted to the
            // recycler's message queue.
            recyclerRight.post(() -> adapterRight.submitList(newList));
        }
    }
}
