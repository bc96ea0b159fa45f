/*
 * Adapts a list of CountryFactory entries to a SpinnerRecycler. The constructor preselects the
 * entry whose ISO code matches CalendarController.userLocation, onBindViewHolder draws the open
 * list rows, and getView draws the collapsed header for the selected entry. Row clicks update
 * currentTopic through setCurrentTopic and then move the spinner selection, and getCurrentItem
 * reads that same index back for callers.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.SpinnerBaseHolder;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.SpinnerRecycler;

import java.util.List;

public class SpinnerIsoCountryCodeAdapter extends BaseSpinnerAdapter {

    /**
     * Row positions and currentTopic both index into this list.
     */
    private final List<CountryFactory> mItems;

    public SpinnerIsoCountryCodeAdapter(List<CountryFactory> iso_values, SpinnerRecycler spinner, boolean isOpen) {
        mItems = iso_values;
        this.spinner = spinner;
        // Stops at the first match; if no entry has the user's code, currentTopic keeps whatever
        // value it already had.
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).isoCountryCode.equals(CalendarController.userLocation)) {
                currentTopic = i;
                break;
            }
        }
        setSpinner(isOpen, false);
    }

    @Override
    public void setCurrentTopic(int currentTopic) {
        this.currentTopic = currentTopic;
        super.setCurrentTopic(currentTopic);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = mInflater.inflate(R.layout.spinner_base_item, parent, false);
        return new SpinnerBaseHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Guards against positions past the end of the list, leaving such a row unbound.
        if (position >= mItems.size()) return;

        SpinnerBaseHolder holder = (SpinnerBaseHolder) viewHolder;
        holder.setBackgroundSpinner(position == currentTopic, isHideScroll);

        // In right-to-left layouts the arrow is removed; otherwise it stays invisible but keeps
        // its slot, with its margins cleared to zero.
        if (LocaleManager.isRtl()) {
            holder.spinnerArrow.setVisibility(View.GONE);
        } else {
            holder.spinnerArrow.setVisibility(View.INVISIBLE);
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) holder.spinnerArrow.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        }

        holder.bind(mItems.get(position));

        // Reads getLayoutPosition at click time rather than the bound position, so a recycled
        // holder reports the row it currently shows; the adapter index is updated before the
        // spinner is told.
        holder.itemView.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                setCurrentTopic(holder.getLayoutPosition());
                spinner.setSelection(holder.getLayoutPosition());
            }
        });
    }

    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {
        // A new header view is inflated on every call, and the incoming view is not reused.
        SpinnerBaseHolder holder =
                new SpinnerBaseHolder(mInflater.inflate(R.layout.spinner_base_item, parent, false));
        holder.spinnerBackgroundStart.setBackground(GameEngineController.getDrawable(R.drawable.bg_gradient_base_title_all_corners_4));
        if (mItems.isEmpty() || (currentTopic == -1)) {
            return holder.itemView;
        }
        // Clamps an out-of-range index to the last entry, which also changes the stored selection;
        // for example, with 3 items and currentTopic 5 it becomes 2.
        if (mItems.size()-1 < currentTopic) {
            currentTopic = mItems.size()-1;
        }

        holder.bind(mItems.get(currentTopic));

        // The posted task runs later on the view's message queue, so the localized country name
        // overwrites whatever bind wrote into the title.
        holder.spinnerTitle.post(() -> holder.spinnerTitle.setText(GameEngineController.getString(mItems.get(currentTopic).countryName)));

        return holder.itemView;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Returns null for an empty list and falls back to the first entry when currentTopic is past
     * the end, so this method does not clamp to the last entry as getView does.
     */
    public CountryFactory getCurrentItem(){
        if (mItems.isEmpty()){
            return null;
        }
        if (currentTopic > mItems.size()-1){
            return mItems.get(0);
        }
        return mItems.get(currentTopic);
    }
}
