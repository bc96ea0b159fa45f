package com.garvavo.modernage2.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Single-line ticker: the marquee keeps running without focus, since the view always reports
 * itself focused.
 */
public class NewsTextView extends OpenSansTextView {

    public NewsTextView(Context context) {
        super(context);
        init();
    }

    public NewsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
