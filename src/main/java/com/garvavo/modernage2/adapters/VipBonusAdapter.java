/*
 * Lists one description row per avatar bonus level, 1 to 18. The texts are fetched once from
 * AvatarController when the adapter is built.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.LinkedHashMap;

public class VipBonusAdapter extends BaseMenuAdapter {

    /**
     * Keys 1 to 18 in insertion order. The size, 18, is the row count.
     */
    final LinkedHashMap<Integer, String> mapDescriptions = new LinkedHashMap<>();

    public VipBonusAdapter() {
        for(int i = 1; i <= 18; i++){
            mapDescriptions.put(i, AvatarController.getDescriptionAvatarBonusLevel(i));
        }
    }

    @NonNull
    @Override
    public BonusDescriptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BonusDescriptionHolder(
                mInflater.inflate(R.layout.dialog_avatar_item_v2, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BonusDescriptionHolder bonusHolder = (BonusDescriptionHolder) holder;
        // Positions start at 0 while keys start at 1. For example, row 0 shows level 1 and row 17
        // shows level 18.
        bonusHolder.descriptionBonus.setText(mapDescriptions.get(position + 1));
    }

    @Override
    public int getItemCount() {
        return mapDescriptions.size();
    }

    static class BonusDescriptionHolder extends RecyclerView.ViewHolder {

        final OpenSansTextView descriptionBonus;

        public BonusDescriptionHolder(View view) {
            super(view);
            // Every row attaches a fast scroller to the emptyFastScroll view in its own layout.
            CreateFastScroller.createBuilder((ViewGroup) view.findViewById(R.id.emptyFastScroll));
            descriptionBonus = view.findViewById(R.id.descriptionBonus);
        }
    }
}
