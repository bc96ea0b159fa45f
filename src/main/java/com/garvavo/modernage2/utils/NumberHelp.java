/*
 * Formats game numbers for display under the app's chosen locale rather than the device locale.
 * getKmg shortens magnitudes with k, M, G or T suffixes; get and numberInstance do locale
 * formatting; getRound and getSmallerRound pick the number of decimals from the magnitude;
 * getTextDecimal reads typed text back into a whole number. The set helpers feed these strings to
 * TextViews through setIfChanged.
 */
package com.garvavo.modernage2.utils;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.widgets.NewsTextView;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberHelp {

    final static BigDecimal THOUSAND = new BigDecimal("1000");
    final static BigDecimal MILLION = new BigDecimal("1000000");
    final static BigDecimal BILLION = new BigDecimal("1000000000");
    final static BigDecimal TRILLION = new BigDecimal("1000000000000");

    @NonNull
    public static String getKmg(BigDecimal number, int newScale, RoundingMode roundingMode) {
        return getKmg(number.setScale(newScale, roundingMode));
    }

    @NonNull
    public static String getKmg(BigDecimal number, int newScale, RoundingMode roundingMode, boolean withTransform) {
        return getKmg(number.setScale(newScale, roundingMode), withTransform);
    }

    @NonNull
    public static String getKmg(BigDecimal decimal) {
        return getKmg(decimal, true);
    }

    /**
     * Picks the largest suffix whose threshold the absolute value reaches, truncates the quotient
     * to one decimal and formats it: 1234567 gives "1.2M", -2500 gives "-2.5k". Below 1000, or
     * below a million when withTransform is false, the value is rounded half-up to one decimal and
     * formatted in full: 999 gives "999" and 1500 gives "1,500" in English.
     */
    @NonNull
    public static String getKmg(BigDecimal decimal, boolean withTransform) {
        BigDecimal divideBy = BigDecimal.ONE;
        String chars = "";

        BigDecimal absNumber = decimal.abs();

        if (absNumber.compareTo(TRILLION) >= 0) {
            divideBy = TRILLION;
            chars = "T";
        } else if (absNumber.compareTo(BILLION) >= 0) {
            divideBy = BILLION;
            chars = "G";
        } else if (absNumber.compareTo(MILLION) >= 0) {
            divideBy = MILLION;
            chars = "M";
        } else if (absNumber.compareTo(THOUSAND) >= 0 && withTransform) {
            divideBy = THOUSAND;
            chars = "k";
        }

        if (chars.isEmpty()) {
            return formatBigDecimal(decimal.setScale(1, RoundingMode.HALF_UP));
        } else {
            return get(decimal.divide(divideBy, 1, RoundingMode.DOWN), 1, RoundingMode.DOWN) + chars;
        }
    }

    @NonNull
    public static String getKmg(long number) {
        return getKmg(BigDecimal.valueOf(number));
    }

    @NonNull
    public static String getKmg(double number) {
        return getKmg(BigDecimal.valueOf(number));
    }

    @NonNull
    public static String getKmg(BigInteger bigInteger) {
        return getKmg(new BigDecimal(bigInteger));
    }

    @NonNull
    public static String get(BigDecimal decimal) {
        return get(decimal, 0, RoundingMode.HALF_UP);
    }

    @NonNull
    public static String get(BigDecimal decimal, int newScale) {
        return get(decimal, newScale, RoundingMode.DOWN);
    }

    @NonNull
    public static String get(BigDecimal decimal, int newScale, RoundingMode roundingMode) {
        return numberInstance().format(decimal.setScale(newScale, roundingMode));
    }

    @NonNull
    public static String get(Object number) {
        return numberInstance().format(number);
    }

    /**
     * Removes every '.' and ',' before parsing, so "1,234" becomes 1234 and "1.5" becomes 15.
     * Null, empty, "0", any '-' and a lowercase x or o all give zero. Whitespace is stripped only
     * for the parse, and text that still fails to parse is logged and gives zero.
     */
    public static BigDecimal getTextDecimal(@Nullable String text) {
        if (text == null) return BigDecimal.ZERO;
        String result;
        result = text.replace(".", "");
        result = result.replace(",", "");
        if (result.isEmpty() ||
                result.equals("0") ||
                result.contains("-") ||
                result.equals(",") ||
                result.contains("x") ||
                result.contains("o")) {
            return BigDecimal.ZERO;
        }

        try {
            return new BigDecimal(result.replaceAll("\\s", "")).
                    setScale(0, RoundingMode.HALF_DOWN);
        } catch (NumberFormatException e) {
            KievanLog.error(KievanLog.getJumpMethod() + " error: " + e.getMessage());
            e.printStackTrace();
            return BigDecimal.ZERO;
        }
    }

    private static String formatBigDecimal(BigDecimal decimal) {
        return NumberHelp.numberInstance().format(decimal);
    }

    /**
     * Builds a new NumberFormat on every call. Arabic and the locales in localesAI format as
     * English, Portuguese, Spanish and Italian use French formatting, and Hindi keeps Latin
     * digits. Korean turns off grouping, so 12345 prints without separators.
     */
    public static NumberFormat numberInstance() {
        AppLocale gameLocale = LocaleManager.getAppLocale();
        Locale locale = gameLocale.locale;
        if (gameLocale == AppLocale.AR ||
                AppLocale.localesAI.contains(LocaleManager.getAppLocale())) {
            locale = Locale.ENGLISH;
        } else if (gameLocale == AppLocale.PT ||
                gameLocale == AppLocale.ES ||
                gameLocale == AppLocale.IT) {
            locale = Locale.FRANCE;
        } else if (gameLocale == AppLocale.HI) {
            locale = Locale.forLanguageTag("hi-IN-u-nu-latn");
        }

        NumberFormat numberFormat = NumberFormat.getNumberInstance(locale);
        if (gameLocale == AppLocale.KO) {
            numberFormat.setGroupingUsed(false);
        }

        return numberFormat;
    }

    @NonNull
    public static String numberLocal(String s) {
        AppLocale gameLocale = LocaleManager.getAppLocale();
        return gameLocale == AppLocale.AR ||
                gameLocale == AppLocale.EN ||
                gameLocale == AppLocale.JA ||
                gameLocale == AppLocale.KO ||
                gameLocale == AppLocale.HI ||
                AppLocale.localesAI.contains(gameLocale) ||
                gameLocale == AppLocale.ZH ? s : s.replace(".", ",");
    }

    public static void set(@NonNull OpenSansTextView openSansTextView, BigDecimal number) {
        setIfChanged(openSansTextView, get(number, 0, RoundingMode.HALF_UP));
    }

    public static void setWithRightSpace(@NonNull OpenSansTextView openSansTextView, BigDecimal number) {
        setIfChanged(openSansTextView, get(number, 0, RoundingMode.HALF_UP).concat(" "));
    }

    public static void set(@NonNull OpenSansTextView openSansTextView, BigDecimal number, int scale) {
        setIfChanged(openSansTextView, get(number, scale, RoundingMode.HALF_UP));
    }

    public static void set(@NonNull OpenSansTextView openSansTextView, BigDecimal number, int scale, RoundingMode roundingMode) {
        setIfChanged(openSansTextView, get(number, scale, roundingMode));
    }

    public static void set(@NonNull OpenSansTextView openSansTextView, Object number) {
        setIfChanged(openSansTextView, get(number));
    }

    public static void setNewsText(@NonNull NewsTextView newsTextView, Object number) {
        setIfChanged(newsTextView, get(number));
    }

    /**
     * For nonzero values below 0.01 the decimals are truncated according to magnitude: 0.0054 is
     * at least 0.0019999 and gives "0.005"; 0.0015 falls to the next step and gives "0.0015".
     * These strings come from String.valueOf and are not localised; everything else goes to
     * getRound without days.
     */
    @NonNull
    public static String getSmallerRound(@NonNull BigDecimal number) {
        if (number.compareTo(new BigDecimal("0.01")) < 0 && number.compareTo(BigDecimal.ZERO) != 0) {
            if (number.compareTo(new BigDecimal("0.0019999")) >= 0) {
                return String.valueOf(number.setScale(3, RoundingMode.DOWN));
            } else if (number.compareTo(new BigDecimal("0.00019999")) >= 0) {
                return String.valueOf(number.setScale(4, RoundingMode.DOWN));
            } else if (number.compareTo(new BigDecimal("0.000019999")) >= 0) {
                return String.valueOf(number.setScale(5, RoundingMode.DOWN));
            } else if (number.compareTo(new BigDecimal("0.0000019999")) >= 0) {
                return String.valueOf(number.setScale(6, RoundingMode.DOWN));
            }
            return String.valueOf(number.setScale(7, RoundingMode.DOWN));
        } else {
            return getRound(number, false);
        }
    }

    /**
     * Calls setText only when the current text does not equal the new string, which skips repeated
     * updates with the same value.
     */
    public static void setIfChanged(TextView textView, String text) {
        if (!textView.getText().equals(text)) {
            textView.setText(text);
        }
    }

    public static void setRoundText(@NonNull TextView textView, @NonNull BigDecimal number) {
        setIfChanged(textView, getRound(number, false));
    }

    public static void setRoundTextWithDays(@NonNull TextView textView, @NonNull BigDecimal number) {
        setIfChanged(textView, getRound(number, true));
    }

    /**
     * Small values keep more decimals and large ones fewer. 0.00005 rounds at scale 5 to "0.00005"
     * and goes through numberLocal; 0.005 gives three decimals; 3.14159 gives "3.14". From 10 up a
     * whole number is shown without decimals, e.g. 12.0 gives "12", while 12.34 gives "12.3".
     */
    @NonNull
    public static String getRound(@NonNull BigDecimal number, boolean withDays) {
        String value;
        if (number.compareTo(BigDecimal.ZERO) == 0) {
            value = "0";
        } else if (number.compareTo(new BigDecimal("0.00001")) < 0) {
            value = numberLocal(number.setScale(6, RoundingMode.HALF_EVEN).stripTrailingZeros().toString());
        } else if (number.compareTo(new BigDecimal("0.0001")) < 0) {
            value = numberLocal(number.setScale(5, RoundingMode.HALF_EVEN).stripTrailingZeros().toString());
        } else if (number.compareTo(new BigDecimal("0.001")) < 0) {
            value = numberLocal(number.setScale(4, RoundingMode.HALF_EVEN).stripTrailingZeros().toString());
        } else if (number.compareTo(new BigDecimal("0.01")) < 0) {
            value = get(number, 3, RoundingMode.HALF_EVEN);
        } else if (number.compareTo(BigDecimal.TEN) < 0) {
            value = get(number, 2, RoundingMode.HALF_EVEN);
        } else if (number.setScale(0, RoundingMode.HALF_EVEN).compareTo(number.setScale(1, RoundingMode.HALF_EVEN)) == 0) {
            value = get(number, 0, RoundingMode.HALF_EVEN);
        } else {
            value = get(number, 1, RoundingMode.HALF_EVEN);
        }
        if (withDays) {
            value += " " + GameEngineController.getString(R.string.dialog_construction_time_value);
        }
        return value;
    }

    /**
     * For 0 to 999 this gives a three-digit zero-padded string: 7 becomes "1007" and then "007",
     * and 42 becomes "042".
     */
    @NonNull
    public static String map(int value) {
        return String.valueOf(value + 1000).substring(1);
    }
}
