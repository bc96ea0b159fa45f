/*
 * Shows territories in a recycler-backed spinner, sorted by translated name using the app locale's
 * collation. The constructor sorts the caller's list in place, may pick a default selection, and
 * then sets up the popup. currentTopic is the selected position, shared by row binding, the
 * closed-spinner header built in getView, and getCurrentItem. Tapping a row stores its position
 * and passes it to the spinner, and updateTerritory swaps the list on the UI thread.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.SpinnerBaseHolder;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.interfaces.Territory;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.SpinnerRecycler;

import java.text.Collator;
import java.util.Collections;
import java.util.List;

public class SpinnerCountriesAdapter extends BaseSpinnerAdapter {

    /**
     * Holds the list passed in, not a copy, so sortCountries also reorders the caller's list.
     */
    protected List<Territory> mItems;
    /**
     * Passed as the second argument of every holder.bind call; a change takes effect only on later
     * binds.
     */
    private boolean ownFlags;

    public SpinnerCountriesAdapter(List<? extends Territory> items, SpinnerRecycler spinner, boolean hideScroll, boolean needDefaultSelection) {
        super();
        //noinspection unchecked
        mItems = (List<Territory>) items;
        this.spinner = spinner;
        sortCountries();

        // Runs after sorting, so the chosen index refers to the sorted order. It applies only when
        // a default is requested, the list is non-empty and its first element is not an
        // AnnexedCountry; otherwise currentTopic keeps whatever value the base class gave it.
        if (needDefaultSelection && !items.isEmpty() && !(items.get(0) instanceof AnnexedCountry)) {
            currentTopic = MeetingsController.getFirstNotPermanentMemberUN(mItems);
        }

        setSpinner(hideScroll, false);
    }

    protected void sortCountries() {
        Collator collator = Collator.getInstance(LocaleManager.getAppLocale().locale);
        Collections.sort(this.mItems, (o1, o2) -> collator.compare(o1.getNameTrans(), o2.getNameTrans()));
    }

    /**
     * Stores the position, then passes it to the base class; with no extra rows, adapter positions
     * equal list indices here.
     */
    public void setCurrentTopic(int currentTopic) {
        this.currentTopic = currentTopic;

        super.setCurrentTopic(currentTopic);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int ViewHolderType) {
        return new SpinnerBaseHolder(mInflater.inflate(R.layout.spinner_meeting_country_item, parent, false));
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // A position past the end of the list leaves the holder as it is rather than throwing.
        if (position >= mItems.size()) return;

        final SpinnerBaseHolder holder = (SpinnerBaseHolder) viewHolder;
        holder.setBackgroundSpinner(position == currentTopic, isHideScroll);

        // In right-to-left layouts the arrow takes no space; otherwise it stays invisible but
        // keeps its box, with its margins cleared.
        if (LocaleManager.isRtl()) {
            holder.spinnerArrow.setVisibility(View.GONE);
        } else {
            holder.spinnerArrow.setVisibility(View.INVISIBLE);
            ((ConstraintLayout.LayoutParams) holder.spinnerArrow.getLayoutParams()).setMargins(0, 0, 0, 0);
        }

        holder.bind(mItems.get(position), ownFlags);

        holder.itemView.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // getLayoutPosition is read at click time, so a row that moved since binding still
                // reports the position where it is shown.
                setCurrentTopic(holder.getLayoutPosition());
                spinner.setSelection(holder.getLayoutPosition());
            }
        });
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new header view is inflated on every call; the passed view is not reused.
        SpinnerBaseHolder holder = new SpinnerBaseHolder(mInflater.inflate(R.layout.spinner_country_header, parent, false));

        if (mItems.isEmpty() || currentTopic == -1) {
            return holder.itemView;
        }

        // An out-of-range selection is clamped to the last item and written back; for example,
        // size 3 with currentTopic 5 becomes 2.
        if (mItems.size() - 1 < currentTopic) {
            currentTopic = mItems.size() - 1;
        }

        holder.bind(mItems.get(currentTopic), ownFlags);
        holder.spinnerTitle.setText(mItems.get(currentTopic).getNameTrans());

        return holder.itemView;
    }

    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Replaces the list reference on the UI thread and redraws. The new items appear in the order
     * given, since sortCountries is not called here, and currentTopic is left unchanged.
     */
    public void updateTerritory(List<? extends Territory> items) {
        //noinspection unchecked
        GameEngineController.runOnUiThread(() -> {
            this.mItems = (List<Territory>) items;
            notifyDataSetChanged();
        });
    }

    public Territory getCurrentItem() {
        if (mItems.isEmpty() || currentTopic == -1) {
            return null;
        }

        // Unlike getView, an out-of-range selection yields the first item here, and currentTopic
        // is not changed.
        if (currentTopic > mItems.size() - 1) {
            return mItems.get(0);
        }

        return mItems.get(currentTopic);
    }

    public void setOwnFlags(boolean ownFlags) {
        this.ownFlags = ownFlags;
    }
}
