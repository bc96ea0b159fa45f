/*
 * Sets up the custom text view and button for endless marquee scrolling, and measures whether a
 * text fits on one line at a given width. The marquee setup is posted to the view's queue so it
 * runs on the UI thread after pending work. isSingleLine builds an off-screen StaticLayout with
 * the view's paint and line spacing, so its line count matches how the view would wrap.
 */
package com.garvavo.modernage2.utils;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.garvavo.modernage2.widgets.OpenSansButton;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class OpenSansUtils {

    public static void setFocusForMarquee(final OpenSansTextView opensansTextView) {
        opensansTextView.post(() -> {
            // A repeat limit of -1 makes the marquee scroll indefinitely.
            opensansTextView.setMarqueeRepeatLimit(-1);
            opensansTextView.setHorizontallyScrolling(true);
            opensansTextView.setSingleLine(true);
            opensansTextView.setFocusable(true);
            opensansTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A marquee scrolls only while the view is selected, so this call is what starts it.
            opensansTextView.setSelected(true);
        });
    }

    public static void setFocusForMarquee(OpenSansButton openSansButton) {
        openSansButton.post(() -> {
            openSansButton.setMarqueeRepeatLimit(-1);
            openSansButton.setHorizontallyScrolling(true);
            openSansButton.setSingleLine(true);
            openSansButton.setFocusable(true);
            openSansButton.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            openSansButton.setSelected(true);
        });
    }

    public static boolean isSingleLine(OpenSansTextView opensansTextView, CharSequence text, int maxWidth) {
        // A width of zero or less, such as 0, counts as fitting on one line and no layout is
        // built.
        if (maxWidth <= 0) {
            return true;
        }
        TextPaint textPaint = opensansTextView.getPaint();

        StaticLayout staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, maxWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(false)
                .setLineSpacing(opensansTextView.getLineSpacingExtra(), opensansTextView.getLineSpacingMultiplier())
                .build();

        // A single line or an empty text gives true; any wrap gives false.
        return staticLayout.getLineCount() <= 1;
    }
}
