/*
 * Finds the attack dialog's cost views once by id; updateValues then fills and colours the oil and
 * gold amounts. setCost decides the colour on the calling thread by asking the player whether the
 * amount can be paid, and posts only the view changes to the UI thread. The button, build text and
 * power bar are only exposed here; the dialog wires them.
 */
package com.garvavo.modernage2.adaptersholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;

/**
 * Cost part of an attack dialog: oil and gold costs, travel time, the send button and the power
 * bar. Views the dialog's layout lacks stay null.
 */
public class AttackCostHolder extends RecyclerView.ViewHolder {

    public final OpenSansTextView infoOilCount;
    public final OpenSansTextView infoGoldCount;
    public final OpenSansTextView buildText;
    public final ImageView buildButton;
    public final ProgressBar infoPowerProgressBar;

    public AttackCostHolder(@NonNull View itemView) {
        super(itemView);
        infoOilCount = itemView.findViewById(R.id.infoOilCount);
        infoGoldCount = itemView.findViewById(R.id.infoGoldCount);
        buildText = itemView.findViewById(R.id.buildText);
        buildButton = itemView.findViewById(R.id.buildButton);
        infoPowerProgressBar = itemView.findViewById(R.id.infoPowerProgressBar);
    }

    /**
     * A cost the player cannot pay is shown in the not-enough colour.
     */
    public void updateValues(BigDecimal costOil, BigDecimal costGold) {
        setCost(infoOilCount, FossilBuildingType.OIL, costOil);
        setCost(infoGoldCount, FossilBuildingType.GOLD, costGold);
    }

    /**
     * Example: an oil cost the player cannot cover gets the not-enough colour, while one the
     * player can pay stays white.
     */
    private void setCost(OpenSansTextView textView, FossilBuildingType type, BigDecimal amount) {
        int color = GameEngineController.getColor(ModelController.getPlayer().getHaveResourcesByType(type, amount)
                ? R.color.color_white : R.color.color_text_war_not_enough_resource);
        // Colour and text are set in one posted task, so the view never shows a new amount in the
        // old colour.
        GameEngineController.runOnUiThread(() -> {
            textView.setTextColor(color);
            textView.setText(NumberHelp.get(amount));
        });
    }
}
