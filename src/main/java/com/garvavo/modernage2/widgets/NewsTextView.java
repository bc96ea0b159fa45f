package com.garvavo.modernage2.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Single-line ticker: the marquee keeps running without focus, since the view always reports
 * itself focused. Each "[img src=NAME/]" in a text it is given is drawn as the drawable of that
 * name, sized to the text. As in Message, the image span covers the marker's characters, so the
 * text (and a comparison with the text set before) is unchanged.
 */
public class NewsTextView extends OpenSansTextView {

    private static final Pattern IMAGE_MARKUP = Pattern.compile("\\[img src=([^/\\]]+)/\\]");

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
    public void setText(CharSequence text, BufferType type) {
        super.setText(withImages(text), type);
    }

    private CharSequence withImages(CharSequence text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = IMAGE_MARKUP.matcher(text);
        SpannableString spannable = null;
        while (matcher.find()) {
            int id = getResources().getIdentifier(matcher.group(1), "drawable", getContext().getPackageName());
            if (id == 0) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(getContext(), id);
            int height = Math.round(getTextSize());
            int width = drawable.getIntrinsicHeight() > 0
                    ? height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : height;
            drawable.setBounds(0, 0, width, height);
            if (spannable == null) {
                spannable = new SpannableString(text);
            }
            spannable.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable == null ? text : spannable;
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
