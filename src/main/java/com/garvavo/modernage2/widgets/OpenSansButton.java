/*
 * Adds nothing to AppCompatButton. Its three constructors pass straight through, so layouts can
 * use this class wherever an AppCompatButton fits.
 */
package com.garvavo.modernage2.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class OpenSansButton extends AppCompatButton {

    public OpenSansButton(Context context) {
        super(context);
    }

    public OpenSansButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenSansButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
