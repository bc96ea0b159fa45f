/*
 * An EditText that rewrites its own content after each change. The shared watcher parses the text
 * with NumberHelp, caps it at max, and writes back NumberHelp's formatting when that differs. The
 * same helper turns a BigDecimal into text for setText and text back into a number for
 * getTextDecimal.
 */
package com.garvavo.modernage2.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.garvavo.modernage2.utils.NumberHelp;

import java.math.BigDecimal;

/**
 * Numeric entry field: a count watcher regroups the digits as they are typed and caps the value
 * at max. Fields for names remove it with removeWatcherCount.
 */
public class OpenSansEditText extends AppCompatEditText {
    /**
     * Twelve nines is the largest value the field keeps; any larger parsed value is replaced by
     * this one.
     */
    public static final BigDecimal max = BigDecimal.valueOf(999_999_999_999L);

    private final TextWatcher watcherCount = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // An emptied field stays empty instead of being filled with a formatted number.
            if (editable.length() == 0) {
                return;
            }
            String formatted = NumberHelp.get(NumberHelp.getTextDecimal(editable.toString()).min(max));
            // Writing only when the text differs ends the cycle, since every write is itself a
            // change.
            if (!formatted.equals(editable.toString())) {
                // Detached during replace so the edit does not re-enter this method, then attached
                // again right after.
                removeTextChangedListener(this);
                editable.replace(0, editable.length(), formatted);
                addTextChangedListener(this);
            }
        }
    };

    public OpenSansEditText(Context context) {
        super(context);
        addTextChangedListener(watcherCount);
    }

    public OpenSansEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(watcherCount);
    }

    public OpenSansEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(watcherCount);
    }

    public void removeWatcherCount() {
        removeTextChangedListener(watcherCount);
    }

    public BigDecimal getTextDecimal() {
        return NumberHelp.getTextDecimal(String.valueOf(getText()));
    }

    public void setText(BigDecimal value) {
        setText(NumberHelp.get(value));
    }

    public void setDefaultTextOne() {
        setText(BigDecimal.ONE);
    }

    /**
     * Passes the current text back through setText, so the watcher, if still attached, formats it
     * again.
     */
    public void updateText() {
        setText(getText());
    }
}
