/*
 * Holds the five views of a rewarded-action shop card, found once by id when the holder is created
 * so binding code can reach them directly without repeated lookups.
 */
package com.garvavo.modernage2.adaptersholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.widgets.OpenSansTextView;

/**
 * Shop card for a rewarded action (video ad or social network).
 */
public class AdsHolder extends RecyclerView.ViewHolder {

    public final ImageView shopImage;
    public final ImageView shopSpecial;
    public final ImageView shopSpecialBackground;
    public final OpenSansTextView shopBonusWatch;
    public final OpenSansTextView shopButton;

    /**
     * A view missing from the inflated layout is left null by findViewById, so callers must match
     * this holder to a layout with these ids.
     */
    public AdsHolder(@NonNull View itemView) {
        super(itemView);
        shopImage = itemView.findViewById(R.id.shopImage);
        shopSpecial = itemView.findViewById(R.id.shopSpecial);
        shopSpecialBackground = itemView.findViewById(R.id.shopSpecialBackground);
        shopBonusWatch = itemView.findViewById(R.id.shopBonusWatch);
        shopButton = itemView.findViewById(R.id.shopButton);
    }
}
