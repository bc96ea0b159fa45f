/*
 * Lists trophy items as gain or loss rows, each with an icon, a name and a signed, coloured
 * quantity, all in the message_loss_item layout. The public isGreen flag is read on every bind and
 * sets the sign and colour for every row at once. Space transport keys supply their own icon and
 * title. Any other key is looked up by its name in IconFactory and StringsFactory.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.utils.NumberHelp;

import java.util.List;

public class GeologicalAnomalyAdapter extends RecyclerView.Adapter<GeologicalAnomalyAdapter.RewardHolder> {

    private final List<TrophyAdapter.TrophyItem> items;
    /**
     * Changing this flag after rows are shown affects only rows bound afterwards. A full redraw,
     * such as notifyDataSetChanged, is needed to restyle rows already on screen.
     */
    public boolean isGreen;

    public GeologicalAnomalyAdapter(List<TrophyAdapter.TrophyItem> items, boolean isGreen) {
        this.items = items;
        this.isGreen = isGreen;
    }

    @Override
    public RewardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.message_loss_item, parent, false);
        
        return new RewardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RewardHolder holder, int position) {
        holder.bind(items.get(position), isGreen);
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

        public void bind(TrophyAdapter.TrophyItem item, boolean isGreen) {

            if (item.key instanceof SpaceTransportType) {
                SpaceTransportType type = (SpaceTransportType) item.key;

                this.icon.setImageResource(type.icon);
                this.name.setText(type.title);
            }
            else {
                // The same name string from item.key feeds both factories, so the icon and the
                // label come from one lookup key.
                this.icon.setImageResource(IconFactory.getResourceTrade(item.key.name()));
                this.name.setText(StringsFactory.getProduction(item.key.name()));
            }

            // With isGreen, a value of 200 shows in green as a plus followed by NumberHelp's text
            // for 200. Otherwise the same value shows in red with a minus.
            if (isGreen) {
                @ColorInt int color = GameEngineController
                        .getColor(R.color.color_text_green);

                String v = "+";
                this.quantity.setText(v.concat(NumberHelp.get(item.value)));
                this.quantity.setTextColor(color);
            } else {
                @ColorInt int color = GameEngineController
                        .getColor(R.color.color_text_red);

                this.quantity.setText("-".concat(NumberHelp.get(item.value)));
                this.quantity.setTextColor(color);
            }
        }

    }

}
