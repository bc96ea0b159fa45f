/*
 * Builds one row per entry of ArmyUnitType.list. Each row shows the unit's icon, the amount from
 * destroyArmyUnit in the warCasualties view, and the amount from casualtiesArmyUnit, prefixed with
 * a minus sign, in the warDestroy view.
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

public class WarCasualtiesAdapter extends BaseMenuAdapter {
    /**
     * Both fields are public and read on every bind. Replacing them and notifying the adapter
     * shows the new numbers.
     */
    public ArmyAllUnit casualtiesArmyUnit;
    public ArmyAllUnit destroyArmyUnit;

    public WarCasualtiesAdapter(ArmyAllUnit casualtiesArmyUnit, ArmyAllUnit destroyArmyUnit) {
        this.casualtiesArmyUnit = casualtiesArmyUnit;
        this.destroyArmyUnit = destroyArmyUnit;
    }

    public static class WarEndHolder extends RecyclerView.ViewHolder {

        final ImageView casualtiesIcon;
        final OpenSansTextView warCasualties;
        final OpenSansTextView warDestroy;
        final ImageView skullIcon;

        public WarEndHolder(View view) {
            super(view);
            casualtiesIcon = view.findViewById(R.id.casualtiesIcon);
            warCasualties = view.findViewById(R.id.warCasualties);
            warDestroy = view.findViewById(R.id.warDestroy);
            skullIcon = view.findViewById(R.id.skullIcon);
        }
    }

    @NonNull
    @Override
    public WarEndHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WarEndHolder(mInflater.inflate(R.layout.rv_item_war_casualties, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final WarEndHolder casualtiesHolder = (WarEndHolder) holder;
        // The position indexes ArmyUnitType.list, so rows follow that list's order and the row
        // count equals its size.
        ArmyUnitType armyUnitType = ArmyUnitType.list.get(position);
        casualtiesHolder.casualtiesIcon.setImageResource(armyUnitType.icon);
        String warDamage = NumberHelp.get(casualtiesArmyUnit.getAmount(armyUnitType));
        String warCasualties = NumberHelp.get(destroyArmyUnit.getAmount(armyUnitType));
        // The test uses the formatted string. When casualtiesArmyUnit's amount formats to "0", the
        // warDestroy text and skull icon are hidden; otherwise 12 shows as "-12". Both branches
        // set visibility because holders are recycled.
        if(warDamage.equals("0")) {
            casualtiesHolder.warDestroy.setVisibility(View.GONE);
            casualtiesHolder.skullIcon.setVisibility(View.GONE);
        } else {
            casualtiesHolder.warDestroy.setVisibility(View.VISIBLE);
            casualtiesHolder.skullIcon.setVisibility(View.VISIBLE);
            casualtiesHolder.warDestroy.setText("-".concat(warDamage));
        }
        // A zero amount from destroyArmyUnit is shown as a dash instead of "0".
        if(warCasualties.equals("0")) {
            casualtiesHolder.warCasualties.setText("-");
        } else {
            casualtiesHolder.warCasualties.setText(warCasualties);
        }
    }

    @Override
    public int getItemCount() {
        return ArmyUnitType.list.size();
    }
}
