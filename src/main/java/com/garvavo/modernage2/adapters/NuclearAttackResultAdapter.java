/*
 * Lists each army unit type that lost units in a nuclear attack, showing the loss as a negative
 * amount with the unit's icon and title. Casualties are read once from NuclearProgramController
 * when the adapter is built. The constructor filters ArmyUnitType.list down to types with a
 * positive amount and keeps their order. That filtered list drives both the item count and each
 * row's binding.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.NuclearProgramController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class NuclearAttackResultAdapter extends BaseMenuAdapter {

    final ArrayList<ArmyUnitType> casualty = new ArrayList<>();
    /**
     * The field initializers run before the constructor body, so armyUnit is ready for the
     * filtering loop. It is fetched once and never read again from the controller.
     */
    final ArmyAllUnit armyUnit = NuclearProgramController.getCountryCasualties();

    public NuclearAttackResultAdapter() {
        for (int i = 0; i < ArmyUnitType.list.size(); i++) {
            ArmyUnitType unitType = ArmyUnitType.list.get(i);
            // Only amounts strictly above zero are kept. With 0 lost tanks and 1500 lost infantry,
            // only infantry gets a row.
            if (armyUnit.getAmount(unitType).compareTo(BigDecimal.ZERO) > 0) {
                casualty.add(unitType);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // mInflater is inherited from BaseMenuAdapter.
        View view = mInflater.inflate(R.layout.rv_item_nuclear_atack_result, parent, false);
        return new NuclearAttackResultHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder abstractHolder, final int position) {
        NuclearAttackResultHolder holder = (NuclearAttackResultHolder) abstractHolder;
        // Positions index the filtered casualty list, not ArmyUnitType.list.
        ArmyUnitType armyUnitType = casualty.get(position);
        NumberHelp.set(holder.score, armyUnit.getAmount(armyUnitType));
        // This runs after NumberHelp.set, so the text ends up as a minus sign followed by the
        // formatted amount, for example "-" plus NumberHelp.get(1500).
        holder.score.setText("-".concat(NumberHelp.get(armyUnit.getAmount(armyUnitType))));
        holder.icon.setImageResource(armyUnitType.smallIcon);
        holder.unitTitle.setText(armyUnitType.title);
    }

    @Override
    public int getItemCount() {
        return casualty.size();
    }

    public static class NuclearAttackResultHolder extends RecyclerView.ViewHolder {

        public final OpenSansTextView number;
        public final OpenSansTextView score;
        public final ImageView icon;
        public final OpenSansTextView unitTitle;

        public NuclearAttackResultHolder(View view) {
            super(view);
            number = (OpenSansTextView) view.findViewById(R.id.number);
            score = (OpenSansTextView) view.findViewById(R.id.score);
            icon = (ImageView) view.findViewById(R.id.icon);
            unitTitle = (OpenSansTextView) view.findViewById(R.id.title);
        }
    }
}
