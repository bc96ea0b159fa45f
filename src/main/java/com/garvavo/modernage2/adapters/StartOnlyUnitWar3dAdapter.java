/*
 * Fills a RecyclerView with one row for each entry in ArmyUnitType.list, showing the unit type's
 * icon and the amount of that type in the given army. The row position is used directly as an
 * index into that list, so the list order sets the row order and the item count is the list size.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class StartOnlyUnitWar3dAdapter extends BaseMenuAdapter {

    /**
     * The army whose amount of each unit type is displayed.
     */
    private final ArmyAllUnit armyUnits;

    public StartOnlyUnitWar3dAdapter(ArmyAllUnit armyUnits) {
        this.armyUnits = armyUnits;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StartOnlyUnitWar3dHolder(mInflater.inflate(R.layout.rv_item_start_only_unit_war3d, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StartOnlyUnitWar3dHolder unitHolder = (StartOnlyUnitWar3dHolder) holder;

        unitHolder.unitTypeIcon.setImageResource(ArmyUnitType.list.get(position).icon);
        unitHolder.unitTypeText.setText("0");
        // The amount is formatted by NumberHelp.getKmg before display.
        unitHolder.unitTypeText.setText(NumberHelp.getKmg(armyUnits.getAmount(ArmyUnitType.list.get(position))));
    }

    @Override
    public int getItemCount() {
        return ArmyUnitType.list.size();
    }

    /**
     * Holds the icon and amount views of one row, looked up once when the row view is created.
     */
    public static class StartOnlyUnitWar3dHolder extends RecyclerView.ViewHolder {

        final ImageView unitTypeIcon;
        final OpenSansTextView unitTypeText;

        public StartOnlyUnitWar3dHolder(@NonNull View itemView) {
            super(itemView);
            unitTypeIcon = itemView.findViewById(R.id.unitTypeIcon);
            unitTypeText = itemView.findViewById(R.id.unitTypeText);
        }
    }
}
