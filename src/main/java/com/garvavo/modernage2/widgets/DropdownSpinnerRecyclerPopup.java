/*
 * Places a spinner's popup list at the area held in the inherited rect. The layout's topGuideline
 * begins rect.top px from the top, and the list gets rect.left as its left margin and rect.bottom
 * as its bottom margin. getSpinnerRecyclerPopup names the layout that supplies the guideline.
 */
package com.garvavo.modernage2.widgets;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.garvavo.modernage2.R;

public class DropdownSpinnerRecyclerPopup extends SpinnerRecyclerPopup {

    @Override
    protected void setupPopupListLayoutParams() {
        Guideline topGuideline = view.findViewById(R.id.topGuideline);
        topGuideline.setGuidelineBegin(rect.top);

        ConstraintLayout.LayoutParams listParams = (ConstraintLayout.LayoutParams) spinnerPopupList.getLayoutParams();

        listParams.setMargins(rect.left, 0, 0, rect.bottom);
    }

    @Override
    protected int getSpinnerRecyclerPopup() {
        return R.layout.layout_dropdown_spinner_recycler_popup;
    }
}
