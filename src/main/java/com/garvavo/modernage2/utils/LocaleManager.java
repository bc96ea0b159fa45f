/*
 * Keeps the app's display language in step with the user's choice. setSelectedLocale saves the
 * tag, hands it to AppCompatDelegate and arms a one-second fallback. Whichever runs first,
 * onConfigurationChanged or the fallback, applies the change by patching context resources and
 * resetting the cached AppLocale; the two coordinate through the isChangeRequested and
 * isConfigurationChangedCalled flags. Readers take the current language from that cache, rebuilt
 * lazily from the curent_locale string resource, and derive from it the player country id, text
 * direction and per-locale strings.
 */
package com.garvavo.modernage2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.ForeignMinistryCountriesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocaleManager {

    /**
     * Filled once by initLocaleListInProject; empty until then.
     */
    public static List<AppLocale> localeListInProject = new ArrayList<>();
    /**
     * Lazy cache of the current locale. Null means it is rebuilt from the string resource on the
     * next getAppLocale call, which changeLocale forces after every switch.
     */
    private static AppLocale appLocale;
    /**
     * Set when the user picks a language and cleared in changeLocale, so onConfigurationChanged
     * can tell a requested switch from any other configuration change.
     */
    private static boolean isChangeRequested = false;
    /**
     * Set when onConfigurationChanged has already applied the requested switch, so the pending
     * fallback skips applying it a second time and clears the flag.
     */
    private static boolean isConfigurationChangedCalled = false;

    /**
     * The tag is stored under "Locale" before AppCompatDelegate is told. The fallback is armed
     * last, so a check always runs one second later, whichever path the platform takes.
     */
    public static void setSelectedLocale(String tag) {
        isChangeRequested = true;
        LocaleListCompat appLocale = LocaleListCompat.forLanguageTags(tag);
        Shared.putString("Locale", tag);
        AppCompatDelegate.setApplicationLocales(appLocale);

        changeLocaleFallback();
    }

    // Applies the locale change if onConfigurationChanged was not called in time
    private static void changeLocaleFallback() {
        // Runs on the main thread after 1000 ms. If onConfigurationChanged handled the switch in
        // the meantime, this only resets its flag; otherwise it applies the locale itself. Because
        // changeLocale clears isChangeRequested, a configuration change arriving after the
        // fallback does not apply the switch again.
        TimerController.postMainDelayed(() -> {
            if (isConfigurationChangedCalled) {
                isConfigurationChangedCalled = false;
                return;
            }

            fixContextLocale(GameEngineController.getContext());
            changeLocale();
        }, 1000);
    }

    public static void onConfigurationChanged(Context baseContext) {
        // A requested switch patches the engine's global context rather than baseContext and
        // refreshes locale-dependent state. Any other configuration change only reapplies the
        // locale to baseContext.
        if (isChangeRequested) {
            isConfigurationChangedCalled = true;
            fixContextLocale(GameEngineController.getContext());
            changeLocale();
            return;
        }

        fixContextLocale(baseContext);
    }

    private static void changeLocale() {
        appLocale = null; // For reset cache

        isChangeRequested = false;
        GdxMapRender.startChangeLocale();
        ForeignMinistryCountriesController.getInstance().updateDataAsync();
    }

    // Below API 33 the application locale is applied to the context resources manually
    public static void fixContextLocale(Context context) {
        if (context == null) {
            return;
        }

        final String appLanguageTag = AppCompatDelegate.getApplicationLocales().toLanguageTags();
        String languageToLoad = context.getString(R.string.curent_locale);
        // Skipped when the app locale list is empty or its tags already match the curent_locale
        // string the context resolves, so repeated calls leave the configuration alone. The JVM
        // default Locale is replaced too, which keeps code that reads Locale.getDefault() in step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !appLanguageTag.isEmpty() && !appLanguageTag.equals(languageToLoad)) {
            Locale locale = new Locale(appLanguageTag);
            Locale.setDefault(locale);

            Resources resources = context.getResources();
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            configuration.setLayoutDirection(locale);
            ContextThemeWrapper wrapper = new ContextThemeWrapper();
            wrapper.applyOverrideConfiguration(configuration);
            resources.updateConfiguration(configuration, null);
        }
    }

    /**
     * Builds a context for the language saved under "Locale" in the "SharedPrefs2" preferences,
     * falling back to the device's default language when none is saved, and also replaces the JVM
     * default Locale. On API 25 and lower the passed context's resources are updated in place as
     * well; newer versions rely only on the returned configuration context.
     */
    public static Context updateContextLocale(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("SharedPrefs2", Activity.MODE_PRIVATE);
        String language = preferences.getString("Locale", Locale.getDefault().getLanguage());
        Locale locale = new Locale(language);

        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return context.createConfigurationContext(configuration);
    }

    /**
     * Fills the cache on the first call. While the cache is null, getLanguage falls back to the
     * curent_locale string resource, so the result follows whatever resources the engine context
     * currently resolves.
     */
    public static AppLocale getAppLocale() {
        if (appLocale == null) {
            appLocale = AppLocale.fromLanguage(LocaleManager.getLanguage());
        }
        return appLocale;
    }

    /**
     * getLanguage and getLocale read the cache when it is set and otherwise the curent_locale
     * resource; neither fills the cache, only getAppLocale does.
     */
    public static String getLanguage() {
        return appLocale == null ? GameEngineController.getString(R.string.curent_locale) : appLocale.language;
    }

    public static Locale getLocale() {
        return appLocale == null ? new Locale(LocaleManager.getLanguage()) : appLocale.locale;
    }

    /**
     * Checks only the language code of the JVM default Locale against both the professional and AI
     * lists; true means it matched neither.
     */
    public static boolean isNotSupported() {
        String lang = Locale.getDefault().getLanguage();
        for (AppLocale locale : AppLocale.localesProfessional) {
            if (locale.language.equals(lang)) {
                return false;
            }
        }
        for (AppLocale locale : AppLocale.localesAI) {
            if (locale.language.equals(lang)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps the current AppLocale to a CountryFactory ordinal used as the player country id; the
     * map is rebuilt on every call. For example AppLocale.DE yields GERMANY's ordinal, while a
     * locale with no entry returns 0, the ordinal of the first CountryFactory constant.
     */
    public static int getIdPlayerCountry() {
        Map<AppLocale, Integer> locale = new EnumMap<>(AppLocale.class);

        locale.put(AppLocale.EN, CountryFactory.UNITEDSTATES.ordinal());
        locale.put(AppLocale.AR, CountryFactory.SAUDIARABIA.ordinal());
        locale.put(AppLocale.ZH, CountryFactory.TAIWAN.ordinal());
        locale.put(AppLocale.JA, CountryFactory.JAPAN.ordinal());
        locale.put(AppLocale.IT, CountryFactory.ITALY.ordinal());
        locale.put(AppLocale.IN, CountryFactory.INDONESIA.ordinal());
        locale.put(AppLocale.DE, CountryFactory.GERMANY.ordinal());
        locale.put(AppLocale.TR, CountryFactory.TURKEY.ordinal());
        locale.put(AppLocale.ES, CountryFactory.SPAIN.ordinal());
        locale.put(AppLocale.PL, CountryFactory.POLAND.ordinal());
        locale.put(AppLocale.PT, CountryFactory.BRAZIL.ordinal());
        locale.put(AppLocale.FR, CountryFactory.FRANCE.ordinal());
        locale.put(AppLocale.KO, CountryFactory.SOUTHKOREA.ordinal());
        locale.put(AppLocale.VI, CountryFactory.VIETNAM.ordinal());
        locale.put(AppLocale.TH, CountryFactory.THAILAND.ordinal());
        locale.put(AppLocale.UK, CountryFactory.UKRAINE.ordinal());
        locale.put(AppLocale.HI, CountryFactory.INDIA.ordinal());

        locale.put(AppLocale.BG_AI, CountryFactory.BULGARIA.ordinal());
        locale.put(AppLocale.HR_AI, CountryFactory.CROATIA.ordinal());
        locale.put(AppLocale.CS_AI, CountryFactory.CZECHIA.ordinal());
        locale.put(AppLocale.EL_AI, CountryFactory.GREECE.ordinal());
        locale.put(AppLocale.ET_AI, CountryFactory.ESTONIA.ordinal());
        locale.put(AppLocale.FI_AI, CountryFactory.FINLAND.ordinal());
        locale.put(AppLocale.DA_AI, CountryFactory.DENMARK.ordinal());
        locale.put(AppLocale.HE_AI, CountryFactory.ISRAEL.ordinal());
        locale.put(AppLocale.HU_AI, CountryFactory.HUNGARY.ordinal());
        locale.put(AppLocale.NO_AI, CountryFactory.NORWAY.ordinal());
        locale.put(AppLocale.LT_AI, CountryFactory.LITHUANIA.ordinal());
        locale.put(AppLocale.LV_AI, CountryFactory.LATVIA.ordinal());
        locale.put(AppLocale.RO_AI, CountryFactory.ROMANIA.ordinal());
        locale.put(AppLocale.SK_AI, CountryFactory.SLOVAKIA.ordinal());
        locale.put(AppLocale.SL_AI, CountryFactory.SLOVENIA.ordinal());
        locale.put(AppLocale.SV_AI, CountryFactory.SWEDEN.ordinal());

        Integer result = locale.get(getAppLocale());
        if (result == null) {
            return 0;
        }
        return result;
    }

    /**
     * Only AR and HE_AI count as right-to-left; every other locale is treated as left-to-right.
     */
    public static boolean isRtl() {
        return getAppLocale() == AppLocale.AR || getAppLocale() == AppLocale.HE_AI;
    }

    public static String getLocaleStringResource(Context context, int resourceId) {
        return getLocaleStringResource(getLocale(), resourceId, context);
    }

    /**
     * Resolves the string through a separate context configured for requestedLocale, so the result
     * ignores the app's current locale and leaves the passed context unchanged. getText is
     * converted with toString, so any styling in the resource is dropped.
     */
    public static String getLocaleStringResource(Locale requestedLocale, int resourceId, Context context) {
        String result;

        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(requestedLocale);
        config.setLayoutDirection(requestedLocale);
        final Context localizedContext = context.createConfigurationContext(config);
        result = localizedContext.getText(resourceId).toString();

        return result;
    }

    /**
     * Runs once: a non-empty list returns early. Professional locales are always included. An AI
     * locale is kept only when its curent_locale string differs from the English one, so a locale
     * whose resources resolve to the same value as EN is left out. A failed lookup yields "en",
     * which is compared like any other value.
     */
    public static void initLocaleListInProject() {
        if (!localeListInProject.isEmpty()) {
            return; // already init
        }

        String useServiceTranslation = getTranslation(R.string.curent_locale, AppLocale.EN.locale);

        List<AppLocale> locales = new ArrayList<>(AppLocale.localesProfessional);
        for (AppLocale locale : AppLocale.localesAI) {
            String translation = getTranslation(R.string.curent_locale, locale.locale);
            if (!translation.equals(useServiceTranslation)) {
                locales.add(locale);
            }
        }
        localeListInProject = locales;
    }

    /**
     * Looks up resId under the given locale without changing the engine context's own
     * configuration; any exception yields the literal "en".
     */
    public static String getTranslation(int resId, Locale locale) {
        Context context = GameEngineController.getContext();
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);

        try {
            return context.createConfigurationContext(configuration).getResources().getString(resId);
        } catch (Exception e) {
            return "en";
        }
    }
}
