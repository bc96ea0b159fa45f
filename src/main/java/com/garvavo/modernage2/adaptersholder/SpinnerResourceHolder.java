package com.garvavo.modernage2.adaptersholder;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.widgets.OpenSansTextView;

/**
 * Resource row of a resource spinner, or one of its section headers (fossil resources, military
 * equipment, domestic goods).
 */
public class SpinnerResourceHolder extends SpinnerBaseHolder {
    private static final float ALPHA_UNAVAILABLE = 0.5f;

    public final OpenSansTextView countResource;
    public final View selectedItemBackground;
    public final ImageView spinnerMeetingImage;
    public final View tradeEmbargo;

    public SpinnerResourceHolder(@NonNull View itemView) {
        super(itemView);
        countResource = itemView.findViewById(R.id.countResource);
        selectedItemBackground = itemView.findViewById(R.id.selectedItemBackground);
        spinnerMeetingImage = itemView.findViewById(R.id.spinnerMeetingImage);
        tradeEmbargo = itemView.findViewById(R.id.tradeEmbargo);
    }

    /**
     * Trade list: the header at 0 opens the fossil resources, the second one the military
     * equipment and the last one the domestic goods.
     */
    public void setTitle(int position, boolean isHideScroll, boolean isHeaderTwo) {
        setTitle(position, isHideScroll, isHeaderTwo, position == 0);
    }

    public void setTitle(int position, boolean isHideScroll, boolean isEquipmentHeader, boolean isFossilHeader) {
        if (isEquipmentHeader) {
            spinnerTitle.setText(R.string.storage_military_equipment);
        } else if (isFossilHeader) {
            spinnerTitle.setText(R.string.storage_title_fossil);
        } else {
            spinnerTitle.setText(R.string.storage_title_domestic);
        }
        itemView.setOnClickListener(null);
    }

    public void setResourceCountGravity() {
        countResource.setGravity(Gravity.CENTER_VERTICAL | (LocaleManager.isRtl() ? Gravity.START : Gravity.END));
    }

    /**
     * An unavailable resource is greyed out and the meeting icon shows why.
     */
    public void setAlphaBaseMeeting(boolean isAvailable) {
        float alpha = isAvailable ? 1f : ALPHA_UNAVAILABLE;
        spinnerImage.setAlpha(alpha);
        spinnerTitle.setAlpha(alpha);
        countResource.setAlpha(alpha);
        spinnerMeetingImage.setVisibility(isAvailable ? View.GONE : View.VISIBLE);
    }
}
