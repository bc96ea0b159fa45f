/*
 * Shows a caller-supplied list of StatisticItem resources as plus-signed icon tiles, reusing
 * SpecialSellArmyAdapter's holder and the same recovery layout. Gold gets a fixed shop icon, while
 * other types look up a trade icon by their enum name. The grid uses the same column rule as the
 * army version.
 */
package com.garvavo.modernage2.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.models.StatisticItem;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;

import java.util.ArrayList;

public class SpecialSellResourcesAdapter extends BaseMenuAdapter {

    /**
     * Held by reference from the caller; the adapter never copies or changes it.
     */
    private final ArrayList<StatisticItem> caravanResources;


    public SpecialSellResourcesAdapter(ArrayList<StatisticItem> caravanResources) {
        this.caravanResources = caravanResources;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, 
            int viewType) {
        return new SpecialSellArmyAdapter.SpecialSellArmyHolder(mInflater.inflate
                (R.layout.rv_item_recovery, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
            int position) {

        StatisticItem item = caravanResources.get(position);
        // The cast holds because onCreateViewHolder here only ever creates SpecialSellArmyHolder.
        SpecialSellArmyAdapter.SpecialSellArmyHolder viewHolder = (SpecialSellArmyAdapter
                .SpecialSellArmyHolder) holder;
        // Compares the enum constant's name as a string; every type other than the one named GOLD
        // passes that same name to IconFactory.
        if (!item.getType().name().equals("GOLD")) {
            viewHolder.saleArmyCenterIcon.setImageResource(IconFactory.getResourceTrade(item
                    .getType().name()));
        } else {
            viewHolder.saleArmyCenterIcon.setImageResource(R.drawable.ic_tab_shop_gold);
        }

        if (LocaleManager.isRtl()) {
            viewHolder.salesArmyCenterDescription.setText
                    (NumberHelp.getKmg(item.getValue()).concat("+"));
        } else {
            viewHolder.salesArmyCenterDescription.setText
                    ("+".concat(NumberHelp.getKmg(item.getValue())));
        }

    }

    @Override
    public GridLayoutManager getGrid() {
        int thresholdItems = 4;
        // Same rule as the army adapter: up to four columns, or three for five or six items, so 2
        // items give 2 columns and 6 give 3.
        int spanCount = getItemCount() < thresholdItems ? getItemCount() : thresholdItems;
        if (getItemCount() == 5 || getItemCount() == 6) {
            spanCount = 3;
        }
        return new StopScrollGridLayoutManager(GameEngineController.getContext(), spanCount);
    }

    @Override
    public int getItemCount() {
        return caravanResources.size();
    }
}
