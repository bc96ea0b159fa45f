/*
 * A SearchView that finds its internal query EditText and its close and magnifier icons by
 * platform ids, resolved by name in each constructor. setOnQueryTextListener does the rest of the
 * setup. It installs a character filter, sets the text size from the app locale and replaces the
 * editor action handler. After that, any editor action calls onQueryTextSubmit with the current
 * query, with no check on its text. Until a listener is set, none of this applies.
 */
package com.garvavo.modernage2.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;

import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.utils.LocaleManager;

public class EmptySubmitSearchView extends SearchView {

    public final EditText editText;

    /**
     * Follows the InputFilter contract: null keeps the input as typed, and any other value
     * replaces it. If the incoming text holds a hyphen that is not its last character, every
     * hyphen and every copy of the field's current text are removed, and that result is accepted
     * without the character check below. For example, source 'x-y' with dest 'q' yields 'xy'.
     */
    final InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        if(source.toString().contains("-")) {
            if (source.charAt(end-1) != '-') {
                return source.toString()
                        .replace("-", "")
                        .replace(dest.toString(), "");
            }
        }

        // Letters, digits and other identifier characters pass, as do apostrophes and spaces; a
        // hyphen is not an identifier character, so a trailing one is rejected here.
        for (int i = start; i < end; i++) {
            if (Character.isUnicodeIdentifierPart(source.charAt(i)
            ) || source.charAt(i) == '\'' || source.charAt(i) == ' ') {
            } else {
                // On a rejected character past index 0, a plain insertion is dropped entirely. A
                // replacement keeps the source up to the rejected character.
                if (i > 0) {
                    if (dstart == dend) {
                        return "";
                    }
                    return source.subSequence(start, i);
                }
                return "";
            }
        }
        return null;
    };

    public final ImageView closeButtonImage;
    public final ImageView searchButtonImage;

    public EmptySubmitSearchView(Context context) {
        super(context);

        // getIdentifier with a full android:id/... name resolves the framework's id for the
        // SearchView's internal views.
        int editTextId = GameEngineController.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        editText = findViewById(editTextId);

        int closeButtonId = GameEngineController.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        closeButtonImage = findViewById(closeButtonId);

        int searchButtonId = GameEngineController.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
        searchButtonImage = findViewById(searchButtonId);
    }

    public EmptySubmitSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int editTextId = GameEngineController.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        editText = findViewById(editTextId);

        int closeButtonId = GameEngineController.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        closeButtonImage = findViewById(closeButtonId);

        int searchButtonId = GameEngineController.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
        searchButtonImage = findViewById(searchButtonId);
    }

    public EmptySubmitSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        int editTextId = GameEngineController.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        editText = findViewById(editTextId);

        int closeButtonId = GameEngineController.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        closeButtonImage = findViewById(closeButtonId);

        int searchButtonId = GameEngineController.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
        searchButtonImage = findViewById(searchButtonId);
    }

    @Override
    public void setOnQueryTextListener(OnQueryTextListener listener) {
        super.setOnQueryTextListener(listener);

        // setFilters replaces the EditText's whole filter array, including any filter set earlier.
        editText.setFilters(new InputFilter[]{filter});
        // The Hindi locale gets 13 dp text and all others get 15 dp; the value from getDp is
        // applied as pixels.
        if(LocaleManager.getAppLocale() == AppLocale.HI) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameEngineController.getDp(13));
        } else {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameEngineController.getDp(15));
        }
        // This replaces the SearchView's own editor listener, and returning true marks every
        // action as handled.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (listener != null) {
                listener.onQueryTextSubmit(getQuery().toString());
            }
            return true;
        });
    }
}
