/*
 * Shows a caller-supplied list of army units as a grid of tiles, each with an icon and an amount
 * with a plus sign on it, using the recovery item layout. getGrid sizes the columns from the list
 * length.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.models.ArmyUnit;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.ArrayList;

public class SpecialSellArmyAdapter extends BaseMenuAdapter {
    /**
     * Held by reference, so changes the caller makes to this list show up in the next count or
     * bind.
     */
    private final ArrayList<ArmyUnit> armyUnits;

    public SpecialSellArmyAdapter (ArrayList<ArmyUnit> armyUnits) {
        this.armyUnits = armyUnits;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder
            onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new SpecialSellArmyHolder(mInflater.inflate(R.layout.rv_item_recovery,
                parent, false));
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
            int position) {
        ArmyUnit item = armyUnits.get(position);

        SpecialSellArmyHolder viewHolder = (SpecialSellArmyHolder) holder;
        viewHolder.saleArmyCenterIcon.setImageResource(item.getType().icon);


        // In right-to-left locales the plus sign goes after the compact NumberHelp.getKmg amount
        // instead of before it.
        if (LocaleManager.isRtl()) {
            viewHolder.salesArmyCenterDescription.setText
                    (NumberHelp.getKmg(item.getAmount()).concat("+"));
        } else {
            viewHolder.salesArmyCenterDescription.setText
                    ("+".concat(NumberHelp.getKmg(item.getAmount())));
        }

    }

    @Override
    public GridLayoutManager getGrid() {
        int thresholdItems = 4;
        // Columns equal the item count up to four, but five or six items switch to three columns.
        // So 3 items give 3 columns, 5 give rows of 3 and 2, 6 give two rows of 3, and 7 give 4
        // columns.
        int spanCount = getItemCount() < thresholdItems ? getItemCount() : thresholdItems;
        if (getItemCount() == 5 || getItemCount() == 6) {
            spanCount = 3;
        }
        return new StopScrollGridLayoutManager(GameEngineController.getContext(), spanCount);
    }

    @Override
    public int getItemCount() {
        return armyUnits.size();
    }

    /**
     * Public and static because SpecialSellResourcesAdapter builds this same holder for its own
     * tiles.
     */
    public static class SpecialSellArmyHolder extends RecyclerView.ViewHolder {
        final ImageView saleArmyCenterIcon;
        final OpenSansTextView salesArmyCenterDescription;

        public SpecialSellArmyHolder(View itemView) {
            super(itemView);
            saleArmyCenterIcon = itemView.findViewById(R.id.recoveryIcon);
            salesArmyCenterDescription = itemView.findViewById(R.id.recoveryQuantity);
        }
    }
}
