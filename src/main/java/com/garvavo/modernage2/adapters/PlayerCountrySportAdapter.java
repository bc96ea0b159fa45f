/*
 * Shows the sport ministry's statistics as rows with an icon, a type label and a formatted value,
 * reusing the inherited ministry item list and holder map.
 */
package com.garvavo.modernage2.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.models.SportItem;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;

public class PlayerCountrySportAdapter extends MinistryStatisticAdapterV2 {
    public PlayerCountrySportAdapter() {
        super(MinistriesTypeV2.MIN_SPORT);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LocaleManager.fixContextLocale(holder.itemView.getContext());
        // Keeps this holder under its position in the inherited map, replacing any holder stored
        // earlier for that position.
        holders.put(position, holder);
        StatisticHolder statisticHolder = (StatisticHolder) holder;
        SportItem countryItem = ministryItemsList.get(position);
        statisticHolder.image.setImageResource(countryItem.getImage());
        statisticHolder.type.setText(countryItem.getType());
        NumberHelp.set(statisticHolder.result, countryItem.getValue());
    }

    @Override
    protected int getItemLayout() {
        return R.layout.rv_item_sport;
    }
}
