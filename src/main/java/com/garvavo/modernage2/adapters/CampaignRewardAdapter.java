/*
 * Shows a read-only list of campaign rewards. Each TrophyItem key name selects the icon and the
 * production label, and its value is shown as the formatted quantity.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.utils.NumberHelp;

import java.util.List;

public class CampaignRewardAdapter extends RecyclerView.Adapter<CampaignRewardAdapter.RewardHolder> {

    /**
     * Kept as the list passed in, without a copy, and read directly by getItemCount and
     * onBindViewHolder.
     */
    private final List<TrophyAdapter.TrophyItem> items;

    public CampaignRewardAdapter(List<TrophyAdapter.TrophyItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RewardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.campaign_help_item, parent, false);

        return new RewardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RewardHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RewardHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView name;
        private final TextView quantity;

        /**
         * Private, so rows are created only through onCreateViewHolder.
         */
        private RewardHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.productIcon);
            name = itemView.findViewById(R.id.productName);
            quantity = itemView.findViewById(R.id.quantityValue);
        }

        public void bind(TrophyAdapter.TrophyItem item) {
            // The same key name drives both the icon lookup and the label lookup, which keeps the
            // picture and the text matched.
            icon.setImageResource(IconFactory.getResourceTrade(item.key.name()));
            name.setText(StringsFactory.getProduction(item.key.name()));
            quantity.setText(NumberHelp.get(item.value));
        }
    }
}
