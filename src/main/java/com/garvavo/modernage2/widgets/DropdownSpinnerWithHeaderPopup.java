/*
 * Places a header spinner's list at the inherited rect, inside the layout that getLayout names.
 * The topGuideline begins rect.top px from the top, and the list's start margin is rect.left.
 */
package com.garvavo.modernage2.widgets;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.garvavo.modernage2.R;

public class DropdownSpinnerWithHeaderPopup extends SpinnerWithHeaderPopup {
    @Override
    protected void setupListViewVerticalPosition(View view) {
        Guideline topGuideline = view.findViewById(R.id.topGuideline);
        topGuideline.setGuidelineBegin(rect.top);

    }

    @Override
    protected void setupListViewLayoutParams() {
        ((ConstraintLayout.LayoutParams) listView.getLayoutParams()).setMarginStart(rect.left);
    }

    @Override
    protected int getLayout() {
        return R.layout.spinner_with_header_frame_layout_popup;
    }
}
