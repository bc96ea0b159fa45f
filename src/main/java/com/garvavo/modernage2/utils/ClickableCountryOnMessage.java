package com.garvavo.modernage2.utils;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.factories.CountryFactory;

/**
 * Makes a country's name in a message text bold and tappable; a tap opens the country as
 * SpannedUtils.onCountryClick does. The caller's TextView needs a LinkMovementMethod.
 */
public class ClickableCountryOnMessage {

    /**
     * Only the first occurrence of the name is styled. A name that is not found leaves the text
     * plain.
     */
    public static SpannableString createClickableCountry(String text, String countryName, int countryId) {
        SpannableString spannable = new SpannableString(text);
        setClickableName(spannable, text.indexOf(countryName), countryName.length(), countryId);
        return spannable;
    }

    /**
     * As createClickableCountry, with the country's small flag put before the name; the flag opens
     * the country too. The spans already on the text are kept.
     */
    public static SpannableStringBuilder createClickableCountryWithFlag(Spannable text, String countryName, int countryId) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int nameStart = builder.toString().indexOf(countryName);
        if (nameStart == -1) {
            return builder;
        }
        // An object character and a no-break space keep the flag on the name's line.
        builder.insert(nameStart, "\uFFFC" + SpannedUtils.NO_BREAK_SPACE);
        Drawable flag = GameEngineController.getDrawable(CountryFactory.get(countryId).getFlagSmall());
        if (flag != null) {
            // 30 x 20 dp keeps the 3:2 flag shape.
            flag.setBounds(0, 0, GameEngineController.getDp(30), GameEngineController.getDp(20));
            builder.setSpan(new ImageSpan(flag, DynamicDrawableSpan.ALIGN_BOTTOM), nameStart, nameStart + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.setSpan(createOpenCountrySpan(countryId), nameStart, nameStart + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setClickableName(builder, nameStart + 2, countryName.length(), countryId);
        return builder;
    }

    private static void setClickableName(Spannable spannable, int start, int length, int countryId) {
        if (start == -1) {
            return;
        }
        spannable.setSpan(createOpenCountrySpan(countryId), start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Drawn in the default text colour, without the link underline.
     */
    private static ClickableSpan createOpenCountrySpan(int countryId) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                SpannedUtils.onCountryClick(widget, countryId);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(GameEngineController.getColor(R.color.color_text_default));
            }
        };
    }
}
