/*
 * Shows a fixed two-row list, each row an icon drawable and a number, built in the constructor and
 * never changed. Rows bind by position, so the order of the adds is the display order.
 */
package com.garvavo.modernage2.adapters;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.ArrayList;

public class LostStepBackAdapter extends BaseMenuAdapter {

    /**
     * Each pair holds a drawable resource id first and the number to display second.
     */
    private final ArrayList<Pair<Integer, Integer>> lionsAndIncome;

    public LostStepBackAdapter() {
        // prepare list
        lionsAndIncome = new ArrayList<>();
        lionsAndIncome.add(new Pair<>(R.drawable.ic_attack_archer, 500));
        lionsAndIncome.add(new Pair<>(R.drawable.ic_attack_warship, 50000));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LostStepBackHolder(
                mInflater.inflate(R.layout.message_losses_row_large, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int position) {
        LostStepBackHolder holder = ((LostStepBackHolder) vHolder);
        holder.icon.setImageResource(lionsAndIncome.get(position).first);
        // NumberHelp formats the pair's integer into the view looked up by
        // R.id.messageCountPlayer.
        NumberHelp.set(holder.messageCountHostile, lionsAndIncome.get(position).second);
    }

    @Override
    public int getItemCount() {
        return lionsAndIncome.size();
    }

    public static class LostStepBackHolder extends RecyclerView.ViewHolder {

        final OpenSansTextView messageCountHostile;
        final ImageView icon;

        public LostStepBackHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.icon);
            messageCountHostile = itemView.findViewById(R.id.messageCountPlayer);
        }
    }
}
