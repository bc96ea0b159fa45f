/*
 * Caps the text at two lines with an end ellipsis, set once at construction. The inherited
 * removeAutoscrollFromView or setSingleLine can replace these settings later.
 */
package com.garvavo.modernage2.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Wraps onto at most two lines and ends longer text with an ellipsis.
 */
public class OpenSansTextViewTwoLines extends OpenSansTextView {

    public OpenSansTextViewTwoLines(Context context) {
        super(context);
        init();
    }

    public OpenSansTextViewTwoLines(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OpenSansTextViewTwoLines(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from each constructor after super, so these settings replace any the layout's
     * attributes gave.
     */
    private void init() {
        setMaxLines(2);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
