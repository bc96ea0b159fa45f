package com.garvavo.modernage2.adaptersholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.garvavo.modernage2.R;

/**
 * Secondary statistics header: a title with an icon beside it.
 */
public class StatisticHeaderHolder extends TitleHolder {

    public final ImageView titleImage;

    public StatisticHeaderHolder(@NonNull View itemView) {
        super(itemView);
        titleImage = itemView.findViewById(R.id.titleImage);
    }
}
