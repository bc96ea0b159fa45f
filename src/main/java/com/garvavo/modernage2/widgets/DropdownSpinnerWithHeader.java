/*
 * A SpinnerWithHeader whose createPopup returns a DropdownSpinnerWithHeaderPopup; the constructors
 * only pass their arguments through.
 */
package com.garvavo.modernage2.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class DropdownSpinnerWithHeader extends SpinnerWithHeader {
    public DropdownSpinnerWithHeader(Context context) {
        super(context);
    }

    public DropdownSpinnerWithHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropdownSpinnerWithHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected SpinnerWithHeaderPopup createPopup() {
        return new DropdownSpinnerWithHeaderPopup();
    }
}
