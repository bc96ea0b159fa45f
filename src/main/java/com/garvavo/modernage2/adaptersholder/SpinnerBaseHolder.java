/*
 * Finds a spinner row's title, flag image, arrow and two background views once, then offers
 * binding helpers. The bind overloads draw a small flag through CountryFactory and write a name.
 * The background helpers choose drawables from the selected and last-row state.
 * setRoundedBackgroundColor layers the rounded inner background over a darker outer one set on
 * itemView.
 */
package com.garvavo.modernage2.adaptersholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.interfaces.Territory;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.VectorView;

/**
 * Row of a spinner list, or the closed spinner itself. spinnerBackgroundStart is the row
 * background; spinnerBackgroundEnd is the strip beside it under the scrollbar. Views missing from
 * a layout stay null.
 */
public class SpinnerBaseHolder extends RecyclerView.ViewHolder {

    public final OpenSansTextView spinnerTitle;
    public final ImageView spinnerImage;
    public final VectorView spinnerArrow;
    public final View spinnerBackgroundStart;
    public final View spinnerBackgroundEnd;

    public SpinnerBaseHolder(@NonNull View itemView) {
        super(itemView);
        spinnerTitle = itemView.findViewById(R.id.spinnerTitle);
        spinnerImage = itemView.findViewById(R.id.spinnerImage);
        spinnerArrow = itemView.findViewById(R.id.spinnerArrow);
        spinnerBackgroundStart = itemView.findViewById(R.id.spinnerBackgroundStart);
        spinnerBackgroundEnd = itemView.findViewById(R.id.spinnerBackgroundEnd);
    }

    /**
     * An annexed country shows its owner's flag unless ownFlags is set.
     */
    public void bind(Territory territory, boolean ownFlags) {
        // Example: a territory annexed by country 7 shows flag 7 when ownFlags is false, but still
        // its own translated name.
        int flagId = territory.getId();
        if (!ownFlags && territory instanceof AnnexedCountry) {
            flagId = ((AnnexedCountry) territory).getAnnexedById();
        }
        CountryFactory.get(flagId).setSmall(spinnerImage);
        spinnerTitle.setText(territory.getNameTrans());
    }

    public void bind(CountryFactory country) {
        country.setSmall(spinnerImage);
        spinnerTitle.setText(country.countryName);
    }

    public void setBackgroundSpinner(boolean isSelected, boolean isHideScroll) {
        // Only the start view's background changes; the end strip keeps its drawable and is hidden
        // with INVISIBLE, so it keeps its space and the row width does not change.
        spinnerBackgroundStart.setBackground(GameEngineController.getDrawable(isSelected
                ? R.drawable.bg_meeting_time_selected_item
                : R.drawable.bg_meeting_time_item));
        spinnerBackgroundEnd.setVisibility(isHideScroll ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The last row takes bottom-rounded corners to match the popup.
     */
    public void setBackgroundSpinnerRoundSelect(boolean isSelected, boolean isLast) {
        // Four cases: selected and last gives light bottom corners, selected gives light all
        // corners, last gives plain bottom corners, any other row gives plain all corners.
        int background;
        if (isSelected) {
            background = isLast ? R.drawable.bg_color_beige_bottom_corners_light : R.drawable.bg_color_beige_all_corners_light;
        } else {
            background = isLast ? R.drawable.bg_color_beige_bottom_corners : R.drawable.bg_color_beige_all_corners;
        }
        spinnerBackgroundStart.setBackground(GameEngineController.getDrawable(background));
    }

    /**
     * The inner view gets the rounded beige background; the row itself gets the dark beige fill,
     * so on the last row both layers are rounded at the bottom.
     */
    public void setRoundedBackgroundColor(boolean isCurrent, boolean isLast) {
        setBackgroundSpinnerRoundSelect(isCurrent, isLast);
        if (isLast) {
            itemView.setBackground(GameEngineController.getDrawable(R.drawable.bg_color_beige_dark_bottom_corners));
        } else {
            // Rows above the last use a plain colour instead of a drawable, because only the last
            // row needs rounded corners.
            itemView.setBackgroundColor(GameEngineController.getColor(R.color.color_bg_beige_dark));
        }
    }
}
