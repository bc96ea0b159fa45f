package com.garvavo.modernage2.adaptersholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Trailing spacer of a build list. It takes its layout height only while a production bonus is
 * shown, so the bonus panel does not cover the last row; otherwise it collapses to 0.
 */
public class EmptyBuildingHolder extends RecyclerView.ViewHolder {
    private final int height;

    public EmptyBuildingHolder(@NonNull View itemView) {
        super(itemView);
        height = itemView.getLayoutParams().height;
    }

    public void bind(boolean isBonusActive) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.height = isBonusActive ? height : 0;
        itemView.setLayoutParams(params);
    }
}
