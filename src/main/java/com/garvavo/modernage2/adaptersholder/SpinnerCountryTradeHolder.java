/*
 * Extends the base spinner row with five more views found by id: a second title, the cost text, a
 * header view and the meeting block with its image. Binding code elsewhere fills them; any view
 * missing from a row's layout stays null.
 */
package com.garvavo.modernage2.adaptersholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.widgets.OpenSansTextView;

/**
 * Country row of the trade spinner: price, limit, and the icon of a meeting decision that blocks
 * the trade.
 */
public class SpinnerCountryTradeHolder extends SpinnerBaseHolder {

    public final OpenSansTextView spinnerTitleCopy;
    public final OpenSansTextView spinnerCostCount;
    public final View header;
    public final View spinnerMeetingBlock;
    public final ImageView spinnerMeetingImage;

    /**
     * super runs first, so the inherited title, image and background views are found before these
     * extra ones.
     */
    public SpinnerCountryTradeHolder(@NonNull View itemView) {
        super(itemView);
        spinnerTitleCopy = itemView.findViewById(R.id.spinnerTitleCopy);
        spinnerCostCount = itemView.findViewById(R.id.spinnerCostCount);
        header = itemView.findViewById(R.id.header);
        spinnerMeetingBlock = itemView.findViewById(R.id.spinnerMeetingBlock);
        spinnerMeetingImage = itemView.findViewById(R.id.spinnerMeetingImage);
    }
}
