/*
 * Maps each language the app offers to its code, a java.util.Locale built from that code, its flag
 * and name resources, and a date pattern. The two static lists split the constants into
 * professionally and machine translated groups, and each constant is in exactly one of them.
 * fromLanguage turns a stored code back into a constant. getStringLocale joins only the
 * professional codes into one string.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

import java.util.List;
import java.util.Locale;

/**
 * Languages the app offers, keyed by the language code that values-XX/curent_locale holds (the
 * older codes "in" and "iw" for Indonesian and Hebrew, as Android names them). The _AI languages
 * are machine translated. Each constant holds its code, flag, name and date pattern.
 */
public enum AppLocale {
    /**
     * The first constant and the fallback of fromLanguage; its pattern puts the month first,
     * unlike every other constant.
     */
    EN("en", R.drawable.ic_language_en, R.string.language_en, "MM/dd/yyyy"),
    RU("ru", R.drawable.ic_language_ru, R.string.language_ru, "dd.MM.yyyy"),
    UK("uk", R.drawable.ic_language_uk, R.string.language_uk, "dd.MM.yyyy"),
    DE("de", R.drawable.ic_language_de, R.string.language_de, "dd.MM.yyyy"),
    FR("fr", R.drawable.ic_language_fr, R.string.language_fr, "dd/MM/yyyy"),
    ES("es", R.drawable.ic_language_es, R.string.language_es, "dd/MM/yyyy"),
    IT("it", R.drawable.ic_language_it, R.string.language_it, "dd/MM/yyyy"),
    PT("pt", R.drawable.ic_language_pt, R.string.language_pt, "dd/MM/yyyy"),
    PL("pl", R.drawable.ic_language_pl, R.string.language_pl, "dd.MM.yyyy"),
    TR("tr", R.drawable.ic_language_tr, R.string.language_tr, "dd.MM.yyyy"),
    AR("ar", R.drawable.ic_language_ar, R.string.language_ar, "dd/MM/yyyy"),
    HI("hi", R.drawable.ic_language_hi, R.string.language_hi, "dd/MM/yyyy"),
    /**
     * The code is "in", so a lookup by "id" matches nothing and falls back to EN.
     */
    IN("in", R.drawable.ic_language_in, R.string.language_in, "dd/MM/yyyy"),
    VI("vi", R.drawable.ic_language_vi, R.string.language_vi, "dd/MM/yyyy"),
    TH("th", R.drawable.ic_language_th, R.string.language_th, "dd/MM/yyyy"),
    ZH("zh", R.drawable.ic_language_zh, R.string.language_zh, "yyyy/MM/dd"),
    JA("ja", R.drawable.ic_language_ja, R.string.language_ja, "yyyy/MM/dd"),
    KO("ko", R.drawable.ic_language_ko, R.string.language_ko, "yyyy.MM.dd"),
    BG_AI("bg", R.drawable.ic_language_bg, R.string.language_bg, "dd.MM.yyyy"),
    CS_AI("cs", R.drawable.ic_language_cs, R.string.language_cs, "dd.MM.yyyy"),
    DA_AI("da", R.drawable.ic_language_da, R.string.language_da, "dd.MM.yyyy"),
    EL_AI("el", R.drawable.ic_language_el, R.string.language_el, "dd/MM/yyyy"),
    ET_AI("et", R.drawable.ic_language_et, R.string.language_et, "dd.MM.yyyy"),
    FI_AI("fi", R.drawable.ic_language_fi, R.string.language_fi, "dd.MM.yyyy"),
    /**
     * Named HE_AI but keyed by "iw", so fromLanguage("he") finds nothing and gives EN.
     */
    HE_AI("iw", R.drawable.ic_language_iw, R.string.language_iw, "dd/MM/yyyy"),
    HR_AI("hr", R.drawable.ic_language_hr, R.string.language_hr, "dd.MM.yyyy"),
    HU_AI("hu", R.drawable.ic_language_hu, R.string.language_hu, "yyyy.MM.dd"),
    LT_AI("lt", R.drawable.ic_language_lt, R.string.language_lt, "yyyy-MM-dd"),
    LV_AI("lv", R.drawable.ic_language_lv, R.string.language_lv, "dd.MM.yyyy"),
    NO_AI("no", R.drawable.ic_language_no, R.string.language_no, "dd.MM.yyyy"),
    RO_AI("ro", R.drawable.ic_language_ro, R.string.language_ro, "dd.MM.yyyy"),
    SK_AI("sk", R.drawable.ic_language_sk, R.string.language_sk, "dd.MM.yyyy"),
    SL_AI("sl", R.drawable.ic_language_sl, R.string.language_sl, "dd.MM.yyyy"),
    /**
     * The last of 34 constants: 18 of them are in localesProfessional and 16 in localesAI.
     */
    SV_AI("sv", R.drawable.ic_language_sv, R.string.language_sv, "yyyy-MM-dd");

    /**
     * Professionally translated languages, in the order the language list shows them.
     */
    public static final List<AppLocale> localesProfessional = List.of(
            EN, RU, UK, DE, FR, ES, IT, PT, PL, TR, AR, HI, IN, VI, TH, ZH, JA, KO
    );

    /**
     * Machine translated languages, listed after the professional ones.
     */
    public static final List<AppLocale> localesAI = List.of(
            BG_AI, CS_AI, DA_AI, EL_AI, ET_AI, FI_AI, HE_AI, HR_AI, HU_AI, LT_AI, LV_AI, NO_AI, RO_AI, SK_AI, SL_AI, SV_AI
    );

    public final String language;
    public final Locale locale;
    public final int iconRes;
    public final int nameRes;
    private final String dateFormatPattern;

    AppLocale(String language, int iconRes, int nameRes, String dateFormatPattern) {
        this.language = language;
        // Built once per constant when the enum loads, from the language code alone with no
        // country part.
        this.locale = new Locale(language);
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.dateFormatPattern = dateFormatPattern;
    }

    public boolean isCJK() {
        // Only Chinese and Japanese count; KO is not included, although it shares their year-first
        // date order.
        return this == ZH || this == JA;
    }

    public String getDateFormatPattern() {
        return dateFormatPattern;
    }

    /**
     * An unknown or null language falls back to EN.
     */
    public static AppLocale fromLanguage(String language) {
        for (AppLocale appLocale : values()) {
            // Codes are unique across constants, so the first match is the only one; the
            // comparison is case-sensitive, so "RU" gives EN rather than RU.
            if (appLocale.language.equals(language)) {
                return appLocale;
            }
        }
        return EN;
    }

    /**
     * The codes of the professionally translated languages, joined by commas.
     */
    public static String getStringLocale() {
        StringBuilder builder = new StringBuilder();
        for (AppLocale appLocale : localesProfessional) {
            // A comma goes before every code but the first, because the builder is empty only
            // before the first append; the result begins "en,ru,uk,de" and ends with "ko", and no
            // machine translated code is included.
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(appLocale.language);
        }
        return builder.toString();
    }
}
