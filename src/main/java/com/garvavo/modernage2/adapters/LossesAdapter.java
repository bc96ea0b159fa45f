/*
 * Lists army units lost, one row per unit type with a positive loss amount, showing its icon,
 * title and the amount as a negative red number. The row types are chosen once in the constructor,
 * in ArmyUnitType.list order. Amounts are read from the ArmyAllUnit each time a row binds.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class LossesAdapter extends RecyclerView.Adapter<LossesAdapter.ViewHolder> {

    private final ArmyAllUnit armyLosses;
    /**
     * Fixed at construction, so a type whose amount turns positive later does not get a row.
     */
    private final ArrayList<ArmyUnitType> types = new ArrayList<>();

    public LossesAdapter(ArmyAllUnit armyLosses) {
        this.armyLosses = armyLosses;

        for (ArmyUnitType unitType : ArmyUnitType.list) {
            // Zero or negative amounts are skipped, so a unit type with no losses takes no row,
            // and an object with no losses yields an empty list.
            if (armyLosses.getAmount(unitType).compareTo(BigDecimal.ZERO) > 0) {
                types.add(unitType);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.rv_item_losses, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ArmyUnitType type = types.get(position);
        // The amount is negated by subtracting it from zero, so a loss of 30 is shown as the
        // formatted value of -30.
        holder.bind(type, BigDecimal.ZERO.subtract(armyLosses.getAmount(type)));
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        final OpenSansTextView typeName;
        final ImageView typeImage;
        final OpenSansTextView value;

        public ViewHolder(View itemView) {
            super(itemView);

            value = itemView.findViewById(R.id.value);
            typeImage = itemView.findViewById(R.id.typeImage);
            typeName = itemView.findViewById(R.id.typeName);
        }

        private void bind(ArmyUnitType type, BigDecimal value) {
            typeImage.setImageResource(type.smallIcon);
            this.value.setText(NumberHelp.get(value));
            // The red colour is set on every bind, so a recycled row always shows the loss colour.
            this.value.setTextColor(GameEngineController.getColor(R.color.color_text_red));
            typeName.setText(type.title);
        }
    }
}
