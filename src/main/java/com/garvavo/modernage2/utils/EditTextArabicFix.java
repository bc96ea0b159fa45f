/*
 * On Android 15 (API 35) and later, when the device language matches AppLocale.AR, turns off extra
 * font padding on an EditText and replaces its vertical padding with a dp-converted top value and
 * a zero bottom, keeping left and right.
 */
package com.garvavo.modernage2.utils;

import android.os.Build;
import android.widget.EditText;

import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.AppLocale;

import java.util.Locale;

public class EditTextArabicFix {

    /**
     * Uses a top padding of 4, passed through GameEngineController.getDp.
     */
    public static void applyArabicNumeralPaddingFix(EditText editText) {
        applyArabicNumeralPaddingFix(editText, 4);
    }

    public static void applyArabicNumeralPaddingFix(EditText editText, int paddingTop) {
        if (!shouldApplyArabicPaddingFix()) {
            return;
        }

        editText.setIncludeFontPadding(false);
        int paddingLeft = editText.getPaddingLeft();
        int paddingRight = editText.getPaddingRight();
        editText.setPadding(
            paddingLeft,
            GameEngineController.getDp(paddingTop),
            paddingRight,
            0
        );
    }

    private static boolean shouldApplyArabicPaddingFix() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return false;
        }

        String language = Locale.getDefault().getLanguage();
        return AppLocale.AR.language.equals(language);
    }
}
