package com.garvavo.modernage2.adaptersholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.updated.SortCountriesUpdated;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

/**
 * Header with sortable columns. The arrow of the sorted column is shown, flipped for an ascending
 * order; spinnerTitleOne belongs to the name column and spinnerTitleTwo to the second column.
 */
public class BaseSortingHolder extends RecyclerView.ViewHolder {

    protected SortCountryType sortCountryType = SortCountryType.NAME_DOWN;
    public View spinnerTitleOne;
    public View spinnerTitleTwo;

    public BaseSortingHolder(@NonNull View itemView) {
        super(itemView);
    }

    public SortCountryType getSortCountryType() {
        return sortCountryType;
    }

    public void setSortCountryType(SortCountryType sortCountryType) {
        this.sortCountryType = sortCountryType;
        updateArrow();
    }

    /**
     * The first click on a column sorts it down, each further click toggles between down and up.
     * At step 2 of the improve relations tutorial the click sorts up (lowest relations first, the
     * order step 3 points in) and moves the tutorial on.
     */
    public void setOnClickSort(View view, SortCountryType down, SortCountryType up) {
        view.setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                boolean isTutorialStep = InteractiveController.getTutorialType() == TutorialType.IMPROVE_RELATION
                        && InteractiveController.getStep() == 2;
                sortCountryType = sortCountryType == down || isTutorialStep ? up : down;
                sort();
                updateArrow();
                if (isTutorialStep) {
                    InteractiveController.approveAction();
                    InteractiveController.initStep();
                }
            }
        });
    }

    /**
     * Sends the chosen order to the registered SortCountriesUpdated listeners.
     */
    protected void sort() {
        UpdatesListener.update(SortCountriesUpdated.class, sortCountryType);
    }

    public void updateArrow() {
        boolean isFirstColumn = sortCountryType == SortCountryType.NAME_DOWN || sortCountryType == SortCountryType.NAME_UP;
        View arrow = isFirstColumn ? spinnerTitleOne : spinnerTitleTwo;
        View other = isFirstColumn ? spinnerTitleTwo : spinnerTitleOne;
        other.setVisibility(View.INVISIBLE);
        arrow.setVisibility(View.VISIBLE);
        arrow.setScaleY(sortCountryType.name().endsWith("_UP") ? -1 : 1);
    }
}
