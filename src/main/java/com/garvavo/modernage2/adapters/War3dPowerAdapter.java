/*
 * Shows a list of BigDecimal power values, one row each, with the value as the title. Rows 0, 1
 * and 2 get the BTR, BOMBER and WARSHIP recruiting icons.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.SpinnerBaseHolder;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.utils.NumberHelp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class War3dPowerAdapter extends BaseMenuAdapter {

    /**
     * Holds the caller's list itself, so changes the caller makes show up on the next bind.
     */
    private final List<BigDecimal> powerItems;

    public War3dPowerAdapter(ArrayList<BigDecimal> powerItems) {
        this.powerItems = powerItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PowerHolder(mInflater.inflate(R.layout.spinner_power_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Skips binding when the position is beyond the list's current size.
        if(powerItems.size() <= position) {
            return;
        }
        final PowerHolder powerHolder = (PowerHolder) holder;
        powerHolder.bind(powerItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return powerItems.size();
    }

    public static class PowerHolder extends SpinnerBaseHolder {
        private final View bottomDivider;

        public PowerHolder(View view) {
            super(view);
            bottomDivider = view.findViewById(R.id.bottomDivider);
        }

        private void bind(BigDecimal item, int position) {

            // NumberHelp formats the value into the title view.
            NumberHelp.set(spinnerTitle, item);

            // Only positions 0 to 2 set an icon and divider. The divider is shown under the first
            // two rows and hidden under the third.
            if(position == 0) {
                spinnerImage.setImageResource(ArmyUnitType.BTR.recruitingIcon);
                bottomDivider.setVisibility(View.VISIBLE);
            } else if(position == 1) {
                spinnerImage.setImageResource(ArmyUnitType.BOMBER.recruitingIcon);
                bottomDivider.setVisibility(View.VISIBLE);
            } else if(position == 2) {
                spinnerImage.setImageResource(ArmyUnitType.WARSHIP.recruitingIcon);
                bottomDivider.setVisibility(View.GONE);
            }
        }
    }
}
