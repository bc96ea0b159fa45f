/*
 * A SpinnerRecycler whose createPopup stores a DropdownSpinnerRecyclerPopup in the inherited
 * dialog field; the constructors only pass their arguments through.
 */
package com.garvavo.modernage2.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class DropdownSpinnerRecycler extends SpinnerRecycler {
    public DropdownSpinnerRecycler(Context context) {
        super(context);
    }

    public DropdownSpinnerRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropdownSpinnerRecycler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void createPopup() {
        dialog = new DropdownSpinnerRecyclerPopup();
    }
}
