/*
 * Turns game enums and values into Android string resource ids and builds the styled text the
 * screens show. It colors percentages in bonus and law descriptions, labels and colors diplomatic
 * relation levels, formats numbers and percent signs for the current locale, splits long text,
 * measures line counts and formats a countdown. Most styled output follows one path: a method
 * wraps a string from GameEngineController.getString in a SpannableStringBuilder, runs fastRegex
 * with two patterns (digits before the percent sign, and percent sign before digits), then sets
 * the result on a view as SPANNABLE. Formatting choices read LocaleManager's RTL flag and app
 * locale on each call.
 */
package com.garvavo.modernage2.factories;

import static android.widget.TextView.BufferType.SPANNABLE;
import static com.garvavo.modernage2.controllers.GameEngineController.getColor;
import static com.garvavo.modernage2.controllers.GameEngineController.getString;
import static com.garvavo.modernage2.enums.LawEconomicType.IMPROVED_BUILDING;
import static com.garvavo.modernage2.enums.LawEconomicType.IMPROVED_DIPLOMACY;
import static com.garvavo.modernage2.enums.LawEconomicType.IMPROVED_EXPORT;
import static com.garvavo.modernage2.enums.LawEconomicType.IMPROVED_IMPORT;
import static com.garvavo.modernage2.enums.LawEconomicType.IMPROVED_ONE_CHILD;
import static com.garvavo.modernage2.enums.LawEconomicType.IMPROVED_PRODUCTION;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.BigResearchController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IdeologyType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.InternationalOrganizationType;
import com.garvavo.modernage2.enums.LawEconomicType;
import com.garvavo.modernage2.enums.LawMilitaryType;
import com.garvavo.modernage2.enums.OtherResourceType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringsFactory {
    /**
     * Returns a string resource id naming a product key. An exact ELECTRIC_BUILD match is tested
     * first, so it gets production_electric_power instead of the build title it would get through
     * the ARMY_BUILD/ELECTRIC_BUILD branch. Otherwise the category from getInd picks a
     * per-category lookup, and unlisted categories fall back to statistics_trade_title_main.
     * getInd must not return null, because a switch on a null enum throws NullPointerException.
     */
    public static int getProduction(@NonNull final String product) {
        final IndustryType indType = IndustryType.fromString(product);
        // Objects.equals lets a null result from fromString fall through to the category lookup
        // instead of throwing.
        if (Objects.equals(indType, IndustryType.ELECTRIC_BUILD)) {
            return R.string.production_electric_power;
        }
        final IndustryType industryCategory = IndustryType.getInd(product);
        switch (industryCategory) {
            case ARMY_BUILD:
            case ELECTRIC_BUILD:
            case FOOD_BUILD:
            case MILITARY_EQUIPMENT_BUILD:
            case FOSSIL_BUILD:
                // All build categories share the title field of the building type that getBuild
                // resolves.
                return IndustryType.getBuild(product).title;
            case FOOD:
                // Each listed food subtype has its own resource, and any other subtype falls to
                // production_salt.
                switch (IndustryType.getFood(product)) {
                    case SUGAR:
                        return R.string.production_flour;
                    case CEREALS:
                        return R.string.production_wheat;
                    case VEGETABLES:
                        return R.string.production_cows;
                    case FRUIT:
                        return R.string.production_horses;
                    case MEAT:
                        return R.string.production_meat;
                    case BREAD:
                        return R.string.production_bread;
                    case NUTRITIONAL_SUPPLEMENTS:
                        return R.string.production_fur;
                    case WATER:
                        return R.string.production_water;
                    case SWEETS:
                        return R.string.production_sweets;
                    case FAST_FOOD:
                        return R.string.production_fast_food;
                    case PREMIUM_PRODUCTS:
                        return R.string.production_premium;
                    default:
                        return R.string.production_salt;
                }
            case FOSSIL:
                // A null fossil lookup falls back to SAWMILL's title instead of throwing when
                // getTitle is called.
                final FossilBuildingType fossilType = Objects.requireNonNullElse(IndustryType.getFossil(product), FossilBuildingType.SAWMILL);
                return fossilType.getTitle();
            case SPACE_RESOURCES:
                return IndustryType.getSpaceResources(product).title;
            case POPULATION:
                // Only PEOPLE maps to the population title; every other value, null included, gets
                // the military population title.
                if (PopulationType.fromString(product) == PopulationType.PEOPLE) {
                    return R.string.main_menu_title_population;
                } else {
                    return R.string.population_title_military;
                }
            case MILITARY_EQUIPMENT:
                // SHIP, MOTOR and MACHINE_BUILDING have their own resources; every other equipment
                // type uses production_shield.
                switch (IndustryType.getMilitaryEquipment(product)) {
                    case SHIP:
                        return R.string.production_ship;
                    case MOTOR:
                        return R.string.production_spear;
                    case MACHINE_BUILDING:
                        return R.string.production_bow;
                    default:
                        return R.string.production_shield;
                }
            case GOLD:
                final OtherResourceType otherResource = IndustryType.getOther(product);
                // The GOLD category is split in two: the per-day income entry gets its own label
                // and every other gold resource gets the plain gold label.
                if (otherResource == OtherResourceType.GOLD_PER_DAY) {
                    return R.string.income_per_day;
                }
                return R.string.gold;
            case GEMS:
                return R.string.gems;
            default:
                return R.string.statistics_trade_title_main;
        }
    }

    @StringRes
    public static int getConstructionInfoMessage(BuildingType constructionType) {
        switch (constructionType) {
            case FORGE:
                return R.string.army_construction_info_message_forge_building;
            case AERODROME:
                return R.string.army_construction_info_message_aerodrome_building;
            case SHIPYARD:
                return R.string.army_construction_info_message_shipyard_building_new;
            case TRAINING_COMPLEX:
                return R.string.army_construction_info_message_training_complex;
            case SUPPLY_WAREHOUSE:
                return R.string.army_construction_info_message_supply_warehouse;
            case WORKSHOP:
                return R.string.army_construction_info_message_workshop;
            case BARRACKS:
                return R.string.army_construction_info_message_barracks;
            default:
                return R.string.army_construction_info_message_stable_building;
        }
    }

    /**
     * Formats the religion's bonus text, colors the percentages in it and puts the result into the
     * given view. The number of format arguments depends on the religion: ISLAM, CATHOLICS and
     * CONFUCIANISM fill one "10", BUDDHISM one "5", PROTESTANTISM two "5"s, and the rest take
     * none. isBad is always false, so matched percentages are green, light green on a white
     * background. Example: ISLAM formats textBonus with "10", and a resulting "+10%" is colored.
     */
    public static void getReligionBonus(@NonNull ReligionType bonusType, @NonNull OpenSansTextView bonusTextView, boolean isWhiteBackground) {
        switch (bonusType) {
            case ISLAM:
            case CATHOLICS:
            case CONFUCIANISM:
                if (isWhiteBackground) {
                    setColorProcentLight(getString(bonusType.textBonus, "10"), bonusTextView, false);
                } else {
                    setColorProcent(getString(bonusType.textBonus, "10"), bonusTextView, false);
                }
                break;
            case BUDDHISM:
                if (isWhiteBackground) {
                    setColorProcentLight(getString(bonusType.textBonus, "5"), bonusTextView, false);
                } else {
                    setColorProcent(getString(bonusType.textBonus, "5"), bonusTextView, false);
                }
                break;
            case PROTESTANTISM:
                if (isWhiteBackground) {
                    setColorProcentLight(getString(bonusType.textBonus, "5", "5"), bonusTextView, false);
                } else {
                    setColorProcent(getString(bonusType.textBonus, "5", "5"), bonusTextView, false);
                }
                break;
            default:
                if (isWhiteBackground) {
                    setColorProcentLight(getString(bonusType.textBonus), bonusTextView, false);
                } else {
                    setColorProcent(getString(bonusType.textBonus), bonusTextView, false);
                }
                break;
        }
    }

    /**
     * Picks a research category title: fossil and military-equipment builds get their own, and
     * every other industry type gets the food research title.
     */
    public static int getResearch(IndustryType oilType) {
        switch (oilType) {
            case FOSSIL_BUILD:
                return R.string.production_type_fossil;
            case MILITARY_EQUIPMENT_BUILD:
                return R.string.storage_military_equipment;
            default:
                return R.string.research_title_food;
        }
    }

    /**
     * Maps a purchase type to its shop title. Unlisted types get the generic premium tab title.
     */
    public static int getPremiumTitle(@NonNull InAppPurchaseType premiumType) {
        switch (premiumType) {
            case ADS:
                return R.string.in_app_shop_premium_title_ads;
            case ACCELERATION:
                return R.string.in_app_shop_premium_title_time;
            case EPIDEMIES:
                return R.string.in_app_shop_events_title_disasters;
            case ATTACKS:
                return R.string.in_app_shop_events_title_wars;
            case RIOTS:
                return R.string.in_app_shop_events_title_uprising;
            default:
                return R.string.in_app_shop_tab_title_premium;
        }
    }

    @NonNull
    public static String getPremiumInfo(@NonNull InAppPurchaseType premiumType) {
        String premiumInfo;
        switch (premiumType) {
            case ADS:
                premiumInfo = getString(R.string.in_app_shop_premium_info_ads);
                break;
            case ACCELERATION:
                premiumInfo = getString(R.string.in_app_shop_premium_info_time) +
                        "\n" + getString(R.string.permanent_acceleration_button);
                break;
            case EPIDEMIES:
                premiumInfo = getString(R.string.in_app_shop_events_info_disasters);
                break;
            case ATTACKS:
                premiumInfo = getString(R.string.in_app_shop_events_info_wars);
                break;
            case RIOTS:
                premiumInfo = getString(R.string.in_app_shop_events_info_uprising);
                break;
            default:
                premiumInfo = getString(R.string.countries_playable);
        }
        // Keeping the suffix in its own switch lets the event types share it without repeating it
        // in every base case.
        switch (premiumType) {
            case EPIDEMIES:
            case ATTACKS:
            case RIOTS:
                premiumInfo = premiumInfo + "\n" + getString(R.string.title_effect_lifetime_24_hours);
                break;
            default:
                break;
        }
        return premiumInfo;
    }

    public static Spanned getRelationColorText(double relation) {
        // Wraps the relation label in a font tag whose color attribute is the int from
        // getColorByRelationLevel written as text, then appends the value. The value is capped at
        // 100 and truncated toward zero. Locale.US keeps the digits ASCII, and in RTL the space
        // before the parenthesis is left out. Example: 45.7 gives the neutral label followed by "
        // (45)"; 130 gives " (100)".
        String html = "<font color='" + getColorByRelationLevel(relation) + "'>" +
                getString(getResStringByRelationLevel(relation)) + "</font>" +
                String.format(Locale.US, LocaleManager.isRtl() ? "(%d)" : " (%d)", (relation > 100 ? 100 : (int) relation));
        return Html.fromHtml(html);
    }

    public static Spanned getRelationColorTextWithFirstCap(double relation) {
        // Same markup as getRelationColorText, but the label has its first letter capitalized and
        // the space before the value is always kept, even in RTL.
        String html = "<font color='" + getColorByRelationLevel(relation) + "'>" +
                getRelationTextCapFirst(relation) + "</font>" +
                String.format(Locale.US, " (%d)", (relation > 100 ? 100 : (int) relation));
        return Html.fromHtml(html);
    }

    @ColorInt
    public static int getColorByRelationLevel(double relationLevel) {
        double floorRelation = Math.floor(relationLevel);
        if (floorRelation <= 19) {
            return getColor(R.color.diplomacy_relation_hate);
        } else if (floorRelation <= 39) {
            return getColor(R.color.diplomacy_relation_hostility);
        } else if (floorRelation <= 59) {
            return getColor(R.color.diplomacy_relation_neutral);
        } else if (floorRelation <= 79) {
            return getColor(R.color.diplomacy_relation_friendship);
        }
        return getColor(R.color.diplomacy_relation_harmony);
    }

    @StringRes
    public static int getResStringByRelationLevel(double relationLevel) {
        double floorRelation = Math.floor(relationLevel);
        if (floorRelation <= 19) {
            return R.string.diplomacy_relation_hate;
        } else if (floorRelation <= 39) {
            return R.string.diplomacy_relation_tensity;
        } else if (floorRelation <= 59) {
            return R.string.diplomacy_relation_neutral;
        } else if (floorRelation <= 79) {
            return R.string.diplomacy_relation_friendship;
        }
        return R.string.diplomacy_relation_harmony;
    }

    public static CharSequence getRelationTextCapFirst(double relationLevel) {
        // The label is resolved in the current language before capFirst, so the capitalization
        // applies to the translated text.
        String relationString = getString(getResStringByRelationLevel(relationLevel));
        return capFirst(relationString);
    }

    /**
     * Uppercases the first visible character (Unicode-aware), keeping the rest unchanged.
     */
    public static String capFirst(CharSequence cs) {
        if (cs == null) return null;
        String s = cs.toString();
        if (s.isEmpty()) return s;

        // move index to the first non-whitespace code point
        int i = 0;
        // Stepping by charCount keeps the index on code point boundaries, so a surrogate pair is
        // never split while leading whitespace is skipped.
        while (i < s.length()) {
            int cp = s.codePointAt(i);
            if (!Character.isWhitespace(cp)) break;
            i += Character.charCount(cp);
        }
        if (i >= s.length()) return s; // all whitespace, nothing to capitalize

        int cp = s.codePointAt(i);
        // toTitleCase is used instead of toUpperCase, so a character with a distinct title-case
        // form gets that form. toChars also handles supplementary code points. Example: "  élan"
        // skips two spaces and returns "  Élan".
        String upper = new String(Character.toChars(Character.toTitleCase(cp)));
        int charCount = Character.charCount(cp);
        // The leading whitespace and the rest of the string after the first code point are
        // returned unchanged.
        return s.substring(0, i) + upper + s.substring(i + charCount);
    }

    public static String getInternationalOrganizationDescribe(@NonNull InternationalOrganizationType organizationType) {
        // Builds an organization's bonus text. A base percentage per organization is multiplied by
        // the research coefficient for political dominance, and the result is cut to a whole
        // number. Example: INTERPOL's base 5 with a coefficient of 1.5 gives 7.5, which is shown
        // as "7".
        final double coef = BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_FIVE_DOMINANCE_POLITICAL_ARENA);
        int bonus;
        switch (organizationType) {
            case WORLD_TRADE_ORGANIZATION:
            case INTERPOL:
            case WORLD_HEALTH_ORGANIZATION:
            case INTERNATIONAL_MONETARY_FUND:
            case INTERNATIONAL_ATOMIC_ENERGY_AGENCY:
                bonus = 5;
                break;
            case INTELLECTUAL_PROPERTY_ORGANIZATION:
            case INTERNATIONAL_LABOUR_ORGANIZATION:
                bonus = 3;
                break;
            case INTERNATIONAL_MARITIME_ORGANIZATION:
                bonus = 2;
                break;
            default:
                // Any organization not listed above makes this method throw
                // IncompatibleClassChangeError instead of returning text.
                throw new IncompatibleClassChangeError();
        }
        final double secondaryBonus = bonus * coef;
        // Only these two organizations' strings take two placeholders; both are filled with the
        // same number.
        final boolean hasTwoArgs = organizationType == InternationalOrganizationType.WORLD_TRADE_ORGANIZATION ||
                organizationType == InternationalOrganizationType.INTERNATIONAL_MARITIME_ORGANIZATION;
        // The cast to long truncates the product before formatting, and getFormatLocale keeps the
        // digits Western in RTL languages.
        final String integerString = String.format(getFormatLocale(), "%d", (long) secondaryBonus);
        if (hasTwoArgs) {
            return getString(organizationType.bonus, integerString, integerString);
        } else {
            return  getString(organizationType.bonus, integerString);
        }
    }

    @NonNull
    public static Locale getFormatLocale() {
        if (LocaleManager.isRtl()) {
            return Locale.ENGLISH;
        } else {
            return LocaleManager.getLocale();
        }
    }

    public static void getIdeologyBonus(@NonNull IdeologyType bonusType, @NonNull OpenSansTextView bonusTextView, boolean isWhiteBackground) {
        // Formats the ideology bonus with its value and colors it, red when the ideology is marked
        // negative.
        String positiveInfo = getString(bonusType.bonus, bonusType.value);
        if (bonusType == IdeologyType.ANARCHISM) {
            // For anarchism, a "%-" in the translated text becomes "-%". Example: "%-10" becomes
            // "-%10", and the percent-first pattern then colors the minus along with it.
            positiveInfo = positiveInfo.replace("%-", "-%");
        }
        if (isWhiteBackground) {
            setColorProcentLight(positiveInfo, bonusTextView, bonusType.isNegative);
        } else {
            setColorProcent(positiveInfo, bonusTextView, bonusType.isNegative);
        }
    }

    public static void setLawDescription(@NonNull OpenSansTextView textAdvantage, OpenSansTextView textDisadvantage, LawMilitaryType lawType, boolean isWhiteBackground) {
        // Fills the advantage and disadvantage texts of a military law. Each level stores
        // fractions that are scaled by 100 and cut to whole numbers. Example: level TWO gives 0.15
        // × 100 = 15 and -0.2 × 100 = -20, shown as 15 and abs 20. Any level not listed uses 5 and
        // 5.
        BigDecimal advantageValue;
        BigDecimal disadvantageValue;
        switch (lawType) {
            case IMPROVED_MILITARY_PRODUCTION_TWO:
                advantageValue = BigDecimal.valueOf(0.15).multiply(new BigDecimal("100"));
                disadvantageValue = BigDecimal.valueOf(-0.2).multiply(new BigDecimal("100"));
                break;
            case IMPROVED_MILITARY_PRODUCTION_THREE:
                advantageValue = BigDecimal.valueOf(0.25).multiply(new BigDecimal("100"));
                disadvantageValue = BigDecimal.valueOf(-0.3).multiply(new BigDecimal("100"));
                break;
            case IMPROVED_MILITARY_PRODUCTION_FOUR:
                // Level FOUR stores multipliers instead of fractions: (2 − 1) × 100 = 100 and
                // (0.97 − 1) × 100 = -3.
                advantageValue = BigDecimal.valueOf(2).subtract(BigDecimal.valueOf(1)).multiply(new BigDecimal("100"));
                disadvantageValue = BigDecimal.valueOf(0.97).subtract(BigDecimal.valueOf(1)).multiply(new BigDecimal("100"));
                break;
            case IMPROVED_MILITARY_PRODUCTION_FIVE:
                advantageValue = BigDecimal.valueOf(0.45).multiply(new BigDecimal("100"));
                disadvantageValue = BigDecimal.valueOf(-0.5).multiply(new BigDecimal("100"));
                break;
            case IMPROVED_MILITARY_PRODUCTION_SIX:
                advantageValue = BigDecimal.valueOf(0.5).multiply(new BigDecimal("100"));
                disadvantageValue = BigDecimal.valueOf(-0.6).multiply(new BigDecimal("100"));
                break;

            default:
                advantageValue = BigDecimal.valueOf(0.05).multiply(new BigDecimal("100"));
                disadvantageValue = BigDecimal.valueOf(-0.05).multiply(new BigDecimal("100"));
                break;
        }
        // For every level but FOUR the disadvantage is shown without its sign. When
        // textDisadvantage is null, setColorProcentWithLightGreen joins both texts in
        // textAdvantage.
        if (lawType != LawMilitaryType.IMPROVED_MILITARY_PRODUCTION_FOUR) {
            if (textDisadvantage != null) {
                setColorProcentWithLightGreen(
                        getString(R.string.law_dialog_military_advantage, String.valueOf(advantageValue.intValue())),
                        getString(R.string.law_dialog_military_disadvantage, String.valueOf(disadvantageValue.abs().intValue())),
                        textAdvantage,
                        textDisadvantage,
                        isWhiteBackground
                );
            } else {
                setColorProcentWithLightGreen(
                        getString(R.string.law_dialog_military_advantage, String.valueOf(advantageValue.intValue())),
                        getString(R.string.law_dialog_military_disadvantage, String.valueOf(disadvantageValue.abs().intValue())),
                        textAdvantage,
                        null,
                        isWhiteBackground
                );
            }
        } else {
            setColorProcentWithLightGreen(
                    getString(R.string.law_dialog_military_advantage_four_new, String.valueOf(advantageValue.intValue())),
                    getString(R.string.law_dialog_military_disadvantage_four_new, String.valueOf(disadvantageValue.intValue())).replace("%-", "-%"),
                    textAdvantage,
                    textDisadvantage,
                    isWhiteBackground
            );
        }

    }

    public static void setLawDescription(@NonNull OpenSansTextView textAdvantage, OpenSansTextView textDisadvantage, LawEconomicType lawType, boolean isWhiteBackground) {
        // Builds colored advantage and disadvantage spans for an economic law, then places them in
        // one or two views. Advantages are green (light green on a white background) and
        // disadvantages are red. Each case runs a digits-then-percent pattern and a
        // percent-then-digits pattern, because translations put the percent sign on either side of
        // the number.
        SpannableStringBuilder advantageSpan;
        SpannableStringBuilder disadvantageSpan;
        switch (lawType) {
            case IMPROVED_PRODUCTION:
                // Only IMPROVED_PRODUCTION fills a value into its advantage text, "15"; the other
                // texts are used as they come from resources.
                advantageSpan = new SpannableStringBuilder(
                        getString(
                                IMPROVED_PRODUCTION.advantageInfo,
                                "15"
                        )
                );
                fastRegex(
                        "[+]?[0-9]+\\s?[%]",
                        advantageSpan,
                        isWhiteBackground ? R.color.color_text_green_light : R.color.color_text_green
                );
                fastRegex(
                        "[+]?[%][0-9]+",
                        advantageSpan,
                        isWhiteBackground ? R.color.color_text_green_light : R.color.color_text_green
                );
                disadvantageSpan = new SpannableStringBuilder(getString(IMPROVED_PRODUCTION.disadvantageInfo));
                // The optional leading minus in these patterns puts the sign inside the colored
                // range.
                fastRegex("[-]?[0-9]+\\s?[%]", disadvantageSpan, R.color.color_text_red);
                fastRegex("[-]?[%][0-9]+", disadvantageSpan, R.color.color_text_red);
                break;
            case IMPROVED_IMPORT:
                advantageSpan = new SpannableStringBuilder(getString(IMPROVED_IMPORT.advantageInfo));
                fastRegex(
                        "[-]?[0-9]+\\s?[%]",
                        advantageSpan,
                        isWhiteBackground ? R.color.color_text_green_light : R.color.color_text_green
                );
                fastRegex(
                        "[-]?[%][0-9]+",
                        advantageSpan,
                        isWhiteBackground ? R.color.color_text_green_light : R.color.color_text_green
                );
                disadvantageSpan = new SpannableStringBuilder(getString(IMPROVED_IMPORT.disadvantageInfo));
                fastRegex("[-]?[0-9]+\\s?[%]", disadvantageSpan, R.color.color_text_red);
                fastRegex("[-]?[%][0-9]+", disadvantageSpan, R.color.color_text_red);
                break;
            // default is placed with IMPROVED_EXPORT, so only law types not listed anywhere show
            // the export texts. The labels below still match their own values.
            case IMPROVED_EXPORT:
            default:
                advantageSpan = new SpannableStringBuilder(getString(IMPROVED_EXPORT.advantageInfo));
                fastRegex(
                        "[+]?[0-9]+\\s?[%]",
                        advantageSpan,
                        isWhiteBackground ? R.color.color_text_green_light : R.color.color_text_green
                );
                fastRegex(
                        "[+]?[%][0-9]+",
                        advantageSpan,
                        isWhiteBackground ? R.color.color_text_green_light : R.color.color_text_green
                );
                disadvantageSpan = new SpannableStringBuilder(getString(IMPROVED_EXPORT.disadvantageInfo));
                fastRegex("[+]?[0-9]+\\s?[%]", disadvantageSpan, R.color.color_text_red);
                fastRegex("[+]?[%][0-9]+", disadvantageSpan, R.color.color_text_red);
                break;

            case IMPROVED_DIPLOMACY:
                advantageSpan = new SpannableStringBuilder(getString(IMPROVED_DIPLOMACY.advantageInfo));
                // The diplomacy advantage is a decimal number, and the translations for PT, PL, IT
                // and DE write it with a comma. The pattern is chosen to match the separator used
                // by the current app locale.
                final AppLocale localeApp = LocaleManager.getAppLocale();
                final boolean replaceDotOnComma =
                        localeApp == AppLocale.PT ||
                        localeApp == AppLocale.PL ||
                        localeApp == AppLocale.IT ||
                        localeApp == AppLocale.DE;
                if (replaceDotOnComma) {
                    fastRegex(
                            "0,015\\s?%",
                            advantageSpan,
                            isWhiteBackground ? R.color.color_text_green_light : R.color.color_text_green
                    );
                    fastRegex(
                            "%0,015*",
                            advantageSpan,
                            isWhiteBackground ? R.color.color_text_green_light : R.color.color_text_green
                    );
                } else {
                    fastRegex(
                            "0.015\\s?%",
                            advantageSpan,
                            isWhiteBackground ? R.color.color_text_green_light : R.color.color_text_green
                    );
                    fastRegex(
                            "%0.015*",
                            advantageSpan,
                            isWhiteBackground ? R.color.color_text_green_light : R.color.color_text_green
                    );
                }
                disadvantageSpan = new SpannableStringBuilder(getString(IMPROVED_DIPLOMACY.disadvantageInfo));
                fastRegex("[+]?[0-9]+\\s?[%]", disadvantageSpan, R.color.color_text_red);
                fastRegex("[+]?[%][0-9]+", disadvantageSpan, R.color.color_text_red);
                break;

            case IMPROVED_BUILDING:
                advantageSpan = new SpannableStringBuilder(getString(IMPROVED_BUILDING.advantageInfo));
                fastRegex(
                        "[-]?[0-9]+\\s?[%]",
                        advantageSpan,
                        isWhiteBackground ? R.color.color_text_green_light : R.color.color_text_green
                );
                fastRegex(
                        "[-]?[%][0-9]+",
                        advantageSpan,
                        isWhiteBackground ? R.color.color_text_green_light : R.color.color_text_green
                );
                disadvantageSpan = new SpannableStringBuilder(getString(IMPROVED_BUILDING.disadvantageInfo));
                fastRegex("[-]?[0-9]+\\s?[%]", disadvantageSpan, R.color.color_text_red);
                fastRegex("[-]?[%][0-9]+", disadvantageSpan, R.color.color_text_red);
                break;

            case IMPROVED_ONE_CHILD:
                advantageSpan = new SpannableStringBuilder(getString(IMPROVED_ONE_CHILD.advantageInfo));
                // This law has no disadvantage text, so an empty builder is used and appending it
                // later adds nothing.
                disadvantageSpan = new SpannableStringBuilder();
                break;
        }

        // With a separate disadvantage view, each span goes into its own view. Setting it VISIBLE
        // undoes the GONE set by the one-child branch when the same view is reused. Without that
        // view, both spans are joined into textAdvantage with ".\n".
        if (lawType != IMPROVED_ONE_CHILD) {
            if (textDisadvantage != null) {
                textAdvantage.setText(advantageSpan, SPANNABLE);
                textDisadvantage.setText(disadvantageSpan, SPANNABLE);
                textDisadvantage.setVisibility(View.VISIBLE);
            } else {
                textAdvantage.setText(advantageSpan.append(".\n").append(disadvantageSpan), SPANNABLE);
            }
        } else {
            textAdvantage.setText(advantageSpan.append(disadvantageSpan), SPANNABLE);
            if (textDisadvantage != null) {
                textDisadvantage.setVisibility(View.GONE);
            }
        }
    }

    public static SpannableStringBuilder getBoldTitleAndColorPercentBold(String text, String partlyBoldText, boolean isBad) {
        // Bolds the first occurrence of partlyBoldText, then colors and bolds every percentage,
        // decimals included, such as "+2.5%", "2.5 %" or "%2.5". partlyBoldText must occur in
        // text; otherwise indexOf returns -1 and setSpan rejects the negative start.
        SpannableStringBuilder span = new SpannableStringBuilder(text);

        if (partlyBoldText != null) {
            int start = text.indexOf(partlyBoldText);
            int end = start + partlyBoldText.length();
            span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        fastRegexColorBold("[-+]?[0-9]*[.]?[0-9]+\\s?[%]", span, isBad ? R.color.color_text_red : R.color.color_text_green);
        fastRegexColorBold("[-+]?[%][0-9]*[.]?[0-9]+", span, isBad ? R.color.color_text_red : R.color.color_text_green);
        return span;
    }

    /**
     * Colors signed whole-number percentages in either order, "+10 %" or "%10", using the
     * dark-background green, or red when isBad, and puts the span into the view.
     */
    public static void setColorProcent(String info, final OpenSansTextView text, boolean isBad) {
        SpannableStringBuilder span = new SpannableStringBuilder(info);
        fastRegex("[-+]?[0-9]+\\s?[%]", span, isBad ? R.color.color_text_red : R.color.color_text_green);
        fastRegex("[-+]?[%][0-9]+", span, isBad ? R.color.color_text_red : R.color.color_text_green);
        text.setText(span, SPANNABLE);
    }

    public static void setColorProcentWithLightGreen(
            @NonNull String firstText,
            @NonNull String secondText,
            @NonNull OpenSansTextView firstTextView,
            OpenSansTextView secondTextView,
            boolean isWhiteBackground
    ) {
        // Colors the second text red and the first text green, light green on a white background.
        // With [0-9]* the patterns also match a percent sign that has no digits. If secondTextView
        // is null, both parts are joined with ".\n" in firstTextView; otherwise the second view is
        // made visible and filled.
        SpannableStringBuilder firstTextSpan = new SpannableStringBuilder(firstText);
        SpannableStringBuilder secondTextSpan = new SpannableStringBuilder(secondText);
        fastRegex("[-]?[0-9]*\\s?[%]", secondTextSpan, R.color.color_text_red);
        fastRegex("[-]?[%][0-9]*", secondTextSpan, R.color.color_text_red);
        fastRegex("[+]?[0-9]*\\s?[%]", firstTextSpan, isWhiteBackground ? R.color.color_text_green_light : R.color.color_text_green);
        fastRegex("[+]?[%][0-9]*", firstTextSpan, isWhiteBackground ? R.color.color_text_green_light : R.color.color_text_green);
        if (secondTextView != null) {
            firstTextView.setText(firstTextSpan, SPANNABLE);
            secondTextView.setVisibility(View.VISIBLE);
            secondTextView.setText(secondTextSpan, SPANNABLE);
        } else {
            firstTextView.setText(firstTextSpan.append(".\n").append(secondTextSpan), SPANNABLE);
        }
    }

    public static void setColorProcentLight(String info, final OpenSansTextView text, boolean isBad) {
        // Same as setColorProcent, but the positive color is the light green meant for white
        // backgrounds. The red stays the same.
        SpannableStringBuilder span = new SpannableStringBuilder(info);
        fastRegex("[-+]?[0-9]+\\s?[%]", span, isBad ? R.color.color_text_red : R.color.color_text_green_light);
        fastRegex("[-+]?[%][0-9]+", span, isBad ? R.color.color_text_red : R.color.color_text_green_light);
        text.setText(span, SPANNABLE);
    }

    public static void fastRegex(String regex, SpannableStringBuilder span, int color) {
        // Matching runs on a snapshot of the text. Setting spans never changes the characters, so
        // the match indices stay valid throughout the loop. Each match gets its own
        // ForegroundColorSpan, and color is a color resource id resolved through getColor. Ranges
        // matched by the two patterns of a caller can overlap; they simply carry the same color
        // twice.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(span.toString());
        while (matcher.find()) {
            span.setSpan(new ForegroundColorSpan(getColor(color)),
                    matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void fastRegexColorBold(String regex, SpannableStringBuilder span, int color) {
        // Works like fastRegex but adds a separate bold StyleSpan over each matched range.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(span.toString());
        while (matcher.find()) {
            span.setSpan(new ForegroundColorSpan(getColor(color)),
                    matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static Spannable getSpanTextColorizedPartly(String text, int start, int end, int color) {
        // Colors only the range from start to end; both must lie inside text and start must not
        // exceed end.
        Spannable spanText = new SpannableString(text);
        spanText.setSpan(new ForegroundColorSpan(getColor(color)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    public static ArrayList<String> getSmallDivideText(int maxSize, String baseText, ArrayList<String> textArray) {
        // Splits text into pieces no longer than maxSize, preferring to break at spaces, and
        // appends them to textArray, or to a new list if it is null. A text that fits is added
        // whole. Otherwise the cut is at the last space before maxSize, and that space is dropped.
        // If the first space is at or beyond maxSize, or there is no space at all, the text is cut
        // at exactly maxSize. Example: 10 and "hello world again" give "hello", "world", "again".
        // maxSize must be positive so each recursive call gets shorter text.
        if (textArray == null) {
            textArray = new ArrayList<>();
        }
        if (baseText.length() <= maxSize) {
            textArray.add(baseText);
            return textArray;
        }
        ArrayList<Integer> spaceIndex = new ArrayList<>();
        int gotoIndex = baseText.indexOf(" ");
        while (gotoIndex >= 0) {
            spaceIndex.add(gotoIndex);
            gotoIndex = baseText.indexOf(" ", gotoIndex + 1);
        }
        if (spaceIndex.isEmpty() || spaceIndex.get(0) >= maxSize) {
            textArray.add(baseText.substring(0, maxSize));
            // The hard cut keeps every character, since no space is consumed at the break.
            return getSmallDivideText(maxSize, baseText.substring(maxSize), textArray);
        } else {
            // Scanning from the last space backward finds the break that leaves the longest first
            // piece.
            for (int index = spaceIndex.size() - 1; index >= 0; index--) {
                if (spaceIndex.get(index) < maxSize) {
                    textArray.add(baseText.substring(0, spaceIndex.get(index)));
                    return getSmallDivideText(maxSize, baseText.substring(spaceIndex.get(index) + 1), textArray);
                }
            }
        }
        return textArray;
    }

    public static boolean hasMessageNotOnlySymbols(String message) {
        // Returns true only when the whole message matches the pattern, because matches() must
        // consume the entire string through the repeated group of character alternatives.
        return message.matches("(?:[\uD83C\uDF00-\uD83D\uDDFF]|[\uD83E\uDD00-\uD83E\uDDFF]|[\uD83D\uDE00-\uD83D\uDE4F]|[\uD83D\uDE80-\uD83D\uDEFF]|[\u2600-\u26FF]\uFE0F?|[\u2700-\u27BF]\uFE0F?|\u24C2\uFE0F?|[\uD83C\uDDE6-\uD83C\uDDFF]{1,2}|[\uD83C\uDD70\uD83C\uDD71\uD83C\uDD7E\uD83C\uDD7F\uD83C\uDD8E\uD83C\uDD91-\uD83C\uDD9A]\uFE0F?|[#*0-9]\uFE0F?\u20E3|[\u2194-\u2199\u21A9-\u21AA]\uFE0F?|[\u2B05-\u2B07\u2B1B\u2B1C\u2B50\u2B55]\uFE0F?|[\u2934\u2935]\uFE0F?|[\u3030\u303D]\uFE0F?|[\u3297\u3299]\uFE0F?|[\uD83C\uDE01\uD83C\uDE02\uD83C\uDE1A\uD83C\uDE2F\uD83C\uDE32-\uD83C\uDE3A\uD83C\uDE50\uD83C\uDE51]\uFE0F?|[\u203C\u2049]\uFE0F?|[\u25AA\u25AB\u25B6\u25C0\u25FB-\u25FE]\uFE0F?|[\u00A9\u00AE]\uFE0F?|[\u2122\u2139]\uFE0F?|\uD83C\uDC04\uFE0F?|\uD83C\uDCCF\uFE0F?|[\u231A\u231B\u2328\u23CF\u23E9-\u23F3\u23F8-\u23FA]\uFE0F?|[0-9\\s-#,/~`'!@$%^&*()_+={}|;<>.?:\"\\[\\]\\\\]?)+");
    }

    @NonNull
    public static String getPercentString(@NonNull Object... args) {
        // Formats the first vararg with "%d", so it must be an integral value or String.format
        // throws. English is used in RTL to keep the digits Western.
        if (LocaleManager.isRtl()) {
            return String.format(Locale.ENGLISH, "%d", args);
        } else {
            return String.format(LocaleManager.getLocale(), "%d", args);
        }
    }

    @NonNull
    public static String getComma() {
        // In RTL languages the list separator is the U+060C comma used in Arabic script instead of
        // the ASCII comma.
        if (LocaleManager.isRtl()) {
            return "\u060C";
        } else {
            return ",";
        }
    }

    @NonNull
    public static String addPercentSymbol(@NonNull String percent) {
        final AppLocale locale = LocaleManager.getAppLocale();
        if (locale == AppLocale.TR || LocaleManager.isRtl()) {
            return "%".concat(percent);
        } else if (locale == AppLocale.DE || locale == AppLocale.FR) {
            return percent.concat("\u00A0%");
        } else {
            return percent.concat("%");
        }
    }

    public static String getLeftTime() {
        // Counts down a 24-hour window from the start time stored under "StartTimeGetGiftAvatar".
        // With no stored value the start is now, giving "24:00:00". Example: with 1 h 1 min 1 s
        // elapsed, 86,400,000 − 3,661,000 = 82,739,000 ms, formatted as "22:58:59".
        long startTime = Shared.getLong("StartTimeGetGiftAvatar", System.currentTimeMillis());
        long timeExtend = startTime + 86400000 - System.currentTimeMillis();
        long hours = timeExtend / 3600000;
        timeExtend = timeExtend % 3600000;
        long minutes = timeExtend / 60000;
        timeExtend = timeExtend % 60000;
        long seconds = timeExtend / 1000;

        // Each part is padded to two digits; hours are not limited to a day, so values of 100 or
        // more show in full.
        String hoursString = hours < 10 ? "0" + hours : String.valueOf(hours);
        String minutesString = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
        String secondsString = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
        return hoursString + ":" + minutesString + ":" + secondsString;
    }

    @NonNull
    public static String getFossilDomesticTitle(@NonNull String product) {
        final FossilBuildingType fossilTitle = FossilBuildingType.fromString(product);
        if (fossilTitle != null) {
            return getString(fossilTitle.getTitle());
        }
        final DomesticBuildingType domesticTitle = DomesticBuildingType.fromString(product);
        if (domesticTitle != null) {
            return getString(domesticTitle.nameProduct);
        }
        return "";
    }

    public static int getLineCountSync(@NonNull TextView textView, int maxWidth) {
        // Measures line count right away with a StaticLayout that uses the view's paint, line
        // spacing and font padding, so a result is available before the view has been laid out.
        CharSequence text = textView.getText();
        TextPaint paint = textView.getPaint();

        // The layout width excludes horizontal padding. Example: maxWidth 300 with 20 padding on
        // each side gives 260. A width of zero or less returns 0 without building a layout.
        int widthForLayout = maxWidth - textView.getPaddingLeft() - textView.getPaddingRight();
        if (widthForLayout <= 0) return 0;

        StaticLayout layout = StaticLayout.Builder
                .obtain(text, 0, text.length(), paint, widthForLayout)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.getLineSpacingExtra(),
                        textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .build();

        return layout.getLineCount();
    }

    public static int get3DTip(int unitType) {
        // Maps a unit type number to a battle tip. Type 1 and any unlisted number share the tip
        // for type 0.
        switch (unitType) {
            case 0:
                return R.string.new_hide_units;
            case 2:
                return R.string.battles_plain_increases_tanks_damage;
            case 3:
                return R.string.tip_divide_army;
            case 4:
                return R.string.tip_use_landscape;
            case 5:
                return R.string.land_units_can_attack_ships_submarines_and_aircraf;
            case 6:
                return R.string.an_aircraft_carrier_on_the_battlefield_disables_st;
            default:
                return R.string.new_hide_units;
        }
    }

    public static int getInfoSaboteurEvent (int numberAffair) {
        // 1 and 2 select the second and third saboteur messages; every other number, 0 included,
        // gives the first.
        switch (numberAffair) {
            case 1:
                return R.string.message_saboteurs_info2;
            case 2:
                return R.string.message_saboteurs_info3;
            default:
                return R.string.message_saboteurs_info1;
        }
    }

    public static int getTip(int number) {
        // Numbers 1 to 27 select the startup tip with the same number; any other number returns
        // tip 1.
        switch (number) {
            case 1:
                return R.string.startup_tip_1;
            case 2:
                return R.string.startup_tip_2;
            case 3:
                return R.string.startup_tip_3;
            case 4:
                return R.string.startup_tip_4;
            case 5:
                return R.string.startup_tip_5;
            case 6:
                return R.string.startup_tip_6;
            case 7:
                return R.string.startup_tip_7;
            case 8:
                return R.string.startup_tip_8;
            case 9:
                return R.string.startup_tip_9;
            case 10:
                return R.string.startup_tip_10;
            case 11:
                return R.string.startup_tip_11;
            case 12:
                return R.string.startup_tip_12;
            case 13:
                return R.string.startup_tip_13;
            case 14:
                return R.string.startup_tip_14;
            case 15:
                return R.string.startup_tip_15;
            case 16:
                return R.string.startup_tip_16;
            case 17:
                return R.string.startup_tip_17;
            case 18:
                return R.string.startup_tip_18;
            case 19:
                return R.string.startup_tip_19;
            case 20:
                return R.string.startup_tip_20;
            case 21:
                return R.string.startup_tip_21;
            case 22:
                return R.string.startup_tip_22;
            case 23:
                return R.string.startup_tip_23;
            case 24:
                return R.string.startup_tip_24;
            case 25:
                return R.string.startup_tip_25;
            case 26:
                return R.string.startup_tip_26;
            case 27:
                return R.string.startup_tip_27;
            default:
                return R.string.startup_tip_1;
        }
    }

}
