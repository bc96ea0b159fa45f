/*
 * Lists trophy items as loss rows, each with an icon, a name and a red quantity prefixed with a
 * minus sign. The constructor fixes the item list, the layout choice and whether row margins are
 * cleared. onCreateViewHolder picks the layout from isLossLayout, and onBindViewHolder passes each
 * item and the margin flag to RewardHolder.bind.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.utils.NumberHelp;

import java.util.List;

public class DevastatingEarthquakeAdapter extends RecyclerView.Adapter<DevastatingEarthquakeAdapter.RewardHolder> {

    private final List<TrophyAdapter.TrophyItem> items;
    boolean removeMargin;

    boolean isLossLayout;

    public DevastatingEarthquakeAdapter(List<TrophyAdapter.TrophyItem> items, boolean removeMargin, boolean isLossLayout) {
        this.items = items;
        this.removeMargin = removeMargin;
        this.isLossLayout = isLossLayout;

    }

    @Override
    public RewardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Both layouts must supply the productIcon, productName and quantityValue ids that
        // RewardHolder reads. When removeMargin is set, the layout must also supply a
        // backgroundLayout id.
        @LayoutRes int res = isLossLayout
                ? R.layout.message_loss_item
                : R.layout.campaign_help_item;

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(res, parent, false);
        
        return new RewardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RewardHolder holder, int position) {
        holder.bind(items.get(position), removeMargin);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RewardHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView name;
        private final TextView quantity;

        private RewardHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.productIcon);
            this.name = view.findViewById(R.id.productName);
            this.quantity = view.findViewById(R.id.quantityValue);
        }

        public void bind(TrophyAdapter.TrophyItem item, boolean removeMargin) {
            // Clearing margins needs the backgroundLayout's params to be
            // GridLayoutManager.LayoutParams. That holds only when this view is the row root
            // inside a RecyclerView that uses a GridLayoutManager; any other params type makes the
            // cast throw ClassCastException.
            if(removeMargin) {
                View backgroundLayout = itemView.findViewById(R.id.backgroundLayout);
                ViewGroup.LayoutParams layoutParams = backgroundLayout.getLayoutParams();
                ((GridLayoutManager.LayoutParams)layoutParams).setMargins(0, 0, 0, 0);
            }

            // Only MinistriesBuildType and BuildingType keys set the icon and name. For any other
            // key type, these views keep whatever the layout or an earlier bind left in them.
            if (item.key instanceof MinistriesBuildType) {
                MinistriesBuildType type = (MinistriesBuildType) item.key;

                this.icon.setImageResource(type.icon);
                this.name.setText(type.title);
            }
            else if(item.key instanceof BuildingType) {
                BuildingType type = (BuildingType) item.key;

                this.icon.setImageResource(type.icon);
                this.name.setText(type.title);

            }

            @ColorInt int color = GameEngineController
                    .getColor(R.color.color_text_red);

            // The sign is always a minus and the colour always red, whatever the item. A value of
            // 500 therefore reads as the minus sign followed by NumberHelp's text for 500.
            String v = "-";

            this.quantity.setText(v.concat(NumberHelp.get(item.value)));
            this.quantity.setTextColor(color);
        }

    }

}
