/*
 * Shows loot as a list of pairs. The constructor copies the given pairs into the adapter's own
 * list. Each bind looks up the icon from the enum constant's name through
 * IconFactory.getResourceTrade and writes the amount with a leading plus sign.
 */
package com.garvavo.modernage2.adapters;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.ArrayList;

/**
 * Loot of a won war: one cell per resource (domestic, fossil or military equipment enum) with its
 * amount.
 */
public class WarWinRobAdapter extends BaseMenuAdapter {

    /**
     * Filled by addAll, so later additions to or removals from the caller's list do not reach this
     * adapter.
     */
    private final ArrayList<Pair<Enum<?>, Integer>> robResources = new ArrayList<>();

    public WarWinRobAdapter(ArrayList<Pair<Enum<?>, Integer>> robResources) {
        this.robResources.addAll(robResources);
    }

    public static class WarWinRobHolder extends RecyclerView.ViewHolder {

        final ImageView warIcon;
        final OpenSansTextView warCount;

        public WarWinRobHolder(View view) {
            super(view);
            warIcon = view.findViewById(R.id.warIcon);
            warCount = view.findViewById(R.id.warCount);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WarWinRobHolder(mInflater.inflate(R.layout.rv_item_war_win_rob, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WarWinRobHolder robHolder = (WarWinRobHolder) holder;
        Pair<Enum<?>, Integer> item = robResources.get(position);
        // The lookup uses only the constant's name, so constants of different enums that share a
        // name get the same icon.
        robHolder.warIcon.setImageResource(IconFactory.getResourceTrade(item.first.name()));
        // Example: an amount of 1500 shows as "+" followed by NumberHelp's formatting of 1500.
        robHolder.warCount.setText("+" + NumberHelp.get(item.second));
    }

    @Override
    public int getItemCount() {
        return robResources.size();
    }
}
