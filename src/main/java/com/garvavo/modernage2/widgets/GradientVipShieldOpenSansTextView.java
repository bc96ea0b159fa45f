package com.garvavo.modernage2.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The VIP level on the shield: a gradient text like its parent, in white to gold with a dark
 * brown outline.
 */
public class GradientVipShieldOpenSansTextView extends GradientOpenSansTextView {

    public GradientVipShieldOpenSansTextView(Context context) {
        super(context);
    }

    public GradientVipShieldOpenSansTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientVipShieldOpenSansTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        startGradient = Color.parseColor("#FFFFFF");
        endGradient = Color.parseColor("#FFC93C");
        stroke = Color.parseColor("#4A2A05");
    }
}
