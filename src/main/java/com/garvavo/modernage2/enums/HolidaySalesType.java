/*
 * Pairs each kind of holiday sale with an Android string resource id and a drawable resource id,
 * and holds static tables of day-and-month pairs on which sales apply. initialization() must run
 * before any table is read, since every table field stays null until then. That call fills a
 * per-country map, two year-keyed maps of four-day spans, a list of first-of-month windows and a
 * year-keyed map of three-day spans. Entries of the per-country map and of the first-of-month list
 * go through expandWithNeighbors, which turns one day into three using the fixed month lengths
 * from daysInMonth. Months are java.util.Calendar constants counted from zero, while days count
 * from one, and isEasternOrthodoxy reads a country-code set that is ready as soon as the class
 * loads.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.factories.CountryFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Constant order fixes ordinal() and the order of values(), so inserting a constant in the middle
 * shifts the ordinal of every constant after it. The static tables below belong to no single
 * constant and are shared by all of them.
 */
public enum HolidaySalesType {

    /**
     * Each constant passes a string resource id first and a drawable resource id second. The
     * constructor assigns them by position, and both are int, so swapped arguments would still
     * compile and show the wrong resource.
     */
    PATRIOTIC(R.string.patriotic_discounts, R.drawable.ic_background_sales_patriotic),

    VOCATIONAL(R.string.vocational_discount, R.drawable.ic_background_sales_vocational),

    VALENTINE(R.string.valentine_discounts, R.drawable.ic_background_sales_valentain),

    EASTER(R.string.easter_discounts, R.drawable.ic_background_sales_easter),

    HALLOWEEN(R.string.halloween_discounts, R.drawable.ic_background_sales_all_saints_day),

    THANKSGIVING(R.string.thanksgiving_discount, R.drawable.ic_background_sales_thanksgiving),

    FRIDAY(R.string.friday_discounts, R.drawable.ic_background_sales_friday),

    MONDAY(R.string.monday_discounts, R.drawable.ic_background_sales_monday),

    CHRISTMAS(R.string.christmas_discounts, R.drawable.ic_background_sales_christmas),

    NEW_YEAR(R.string.new_year_discounts, R.drawable.ic_background_sales_new_year),

    MARCH_8(R.string.march_8_discounts, R.drawable.ic_background_sales_8march),

    COMMON(R.string.march_8_discounts, R.drawable.ic_background_sales_default);

    /**
     * An R.string resource id, not text. It must be resolved through Android Resources, for
     * example getString, before display. It is final and set once in the constructor, so it never
     * changes for a constant.
     */
    public final int title;
    /**
     * An R.drawable resource id, an int handle into the generated R class that is fixed per
     * constant and resolved through Resources like title.
     */
    public final int background;
    /**
     * Maps a CountryFactory isoCountryCode to that country's list of sale days, three per source
     * date. It stays null until initialization() runs, so a get before that call throws
     * NullPointerException. A code with no entry makes get return null rather than an empty list.
     */
    public static Map<String, ArrayList<HolidayDate>> countriesList = null;
    /**
     * Maps a full four-digit year to four consecutive days, with keys from 2024 through 2050. A
     * year outside that range gives null from get. It is null until initialization().
     */
    public static Map<Integer, ArrayList<HolidayDate>> easternOrthodoxyDates = null;
    /**
     * Has the same shape, key range and four-day spans as easternOrthodoxyDates and is filled by
     * the same call. For some years the two maps hold identical days, as both do for 2025.
     */
    public static Map<Integer, ArrayList<HolidayDate>> easternCatholicDates = null;
    /**
     * Carries no year, so the same day-and-month pairs apply every year. It is null until
     * initialization() fills it with eighteen entries.
     */
    public static ArrayList<HolidayDate> patrioticDates = null;
    /**
     * Year-keyed like the maps above, but each year holds three consecutive days and keys run only
     * from 2025 through 2033. It is null until initialization().
     */
    public static Map<Integer, ArrayList<HolidayDate>> lastDayMayPatriotic = null;
    /**
     * Built with double-brace initialization: an anonymous HashSet subclass whose instance
     * initializer adds each code. The field is static final with its own initializer, so the set
     * is filled when the class loads. isEasternOrthodoxy therefore works without initialization(),
     * but CountryFactory must be loadable at that moment.
     */
    private static final Set<String> easternOrthodoxyCountries = new HashSet<String>() {{
        add(CountryFactory.ARMENIA.isoCountryCode);
        add(CountryFactory.SERBIA.isoCountryCode);
        add(CountryFactory.BELARUS.isoCountryCode);
        add(CountryFactory.MONTENEGRO.isoCountryCode);
        add(CountryFactory.BULGARIA.isoCountryCode);
        add(CountryFactory.GREECE.isoCountryCode);
        add(CountryFactory.GEORGIA.isoCountryCode);
        add(CountryFactory.CYPRUS.isoCountryCode);
        add(CountryFactory.MACEDONIA_FYROM.isoCountryCode);
        add(CountryFactory.MOLDOVA.isoCountryCode);
        add(CountryFactory.RUSSIA.isoCountryCode);
        add(CountryFactory.ROMANIA.isoCountryCode);
        add(CountryFactory.ERITREA.isoCountryCode);
        add(CountryFactory.ETHIOPIA.isoCountryCode);
        // UKRAINE is also a key of countriesList. Membership here and the per-country map are
        // independent, so adding a country to one leaves the other unchanged.
        add(CountryFactory.UKRAINE.isoCountryCode);
    }};

    /**
     * Runs once per constant while the enum class initializes. Java forbids it to read the enum's
     * non-constant static fields, which are assigned only after every constant exists.
     */
    HolidaySalesType(int title, int background) {
        this.title = title;
        this.background = background;
    }

    /**
     * A recurring day of the year with no year component. Both fields are final, so one instance
     * can sit in several lists without risk of change. The class does not override equals or
     * hashCode, so two instances with the same day and month are different to equals and to
     * hash-based collections; compare the fields instead.
     */
    public static class HolidayDate {
        /**
         * Day of month, counted from 1.
         */
        public final int day;
        /**
         * A Calendar month constant, counted from 0: Calendar.JANUARY is 0 and Calendar.DECEMBER
         * is 11. Writing 1 for January would store February.
         */
        public final int month;

        /**
         * Stores the values as given, with no range check. An impossible pair such as day 31 of
         * Calendar.APRIL is kept, and expandWithNeighbors later rolls its next day over to (1,
         * Calendar.MAY).
         */
        public HolidayDate(int day, int month) {
            this.day = day;
            this.month = month;
        }
    }

    /**
     * Assigns the five public tables in order, each to a newly built collection. Calling it again
     * replaces the references, but code that kept an earlier collection still sees the old one.
     * Every list and map is a mutable anonymous ArrayList or HashMap subclass, so any caller can
     * change the shared tables after this returns.
     */
    public static void initialization() {
        // Each put runs inside the anonymous HashMap's instance initializer, and each country list
        // is itself an anonymous ArrayList whose initializer appends the expansions. Source dates
        // are appended in the order written, and each adds its previous day, itself and its next
        // day, so a country with n source dates gets 3n entries.
        countriesList = new HashMap<String, ArrayList<HolidayDate>>() {{
            // The source pair (4, JULY) yields (3, JULY), (4, JULY), (5, JULY), and (11, NOVEMBER)
            // yields (10, NOVEMBER), (11, NOVEMBER), (12, NOVEMBER), giving six entries for this
            // key.
            put(CountryFactory.UNITEDSTATES.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(4, Calendar.JULY)));
                addAll(expandWithNeighbors(new HolidayDate(11, Calendar.NOVEMBER)));
            }});
            put(CountryFactory.GERMANY.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(3, Calendar.OCTOBER)));
                addAll(expandWithNeighbors(new HolidayDate(23, Calendar.MAY)));
                addAll(expandWithNeighbors(new HolidayDate(17, Calendar.JUNE)));
                addAll(expandWithNeighbors(new HolidayDate(8, Calendar.AUGUST)));
            }});
            put(CountryFactory.TURKEY.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(29, Calendar.OCTOBER)));
                addAll(expandWithNeighbors(new HolidayDate(23, Calendar.APRIL)));
                addAll(expandWithNeighbors(new HolidayDate(19, Calendar.MAY)));
                addAll(expandWithNeighbors(new HolidayDate(15, Calendar.JULY)));
                addAll(expandWithNeighbors(new HolidayDate(30, Calendar.AUGUST)));
            }});
            // The adjacent source pairs (8, MAY) and (9, MAY) expand to days 7, 8, 9 and days 8,
            // 9, 10. This list therefore holds (8, MAY) and (9, MAY) twice each, because ArrayList
            // keeps repeats, and it has 18 entries for six source dates.
            put(CountryFactory.UKRAINE.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(24, Calendar.AUGUST)));
                addAll(expandWithNeighbors(new HolidayDate(8, Calendar.MAY)));
                addAll(expandWithNeighbors(new HolidayDate(9,Calendar.MAY)));
                addAll(expandWithNeighbors(new HolidayDate(28, Calendar.JUNE)));
                addAll(expandWithNeighbors(new HolidayDate(15, Calendar.JULY)));
                addAll(expandWithNeighbors(new HolidayDate(1, Calendar.OCTOBER)));
            }});
            put(CountryFactory.POLAND.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(11, Calendar.NOVEMBER)));
                addAll(expandWithNeighbors(new HolidayDate(3, Calendar.MAY)));
                addAll(expandWithNeighbors(new HolidayDate(15, Calendar.AUGUST)));
            }});
            put(CountryFactory.THAILAND.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(5, Calendar.DECEMBER)));
                addAll(expandWithNeighbors(new HolidayDate(28, Calendar.JULY)));
            }});
            // A single source date gives a three-entry list.
            put(CountryFactory.URUGUAY.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(25, Calendar.AUGUST)));
            }});
            put(CountryFactory.FRANCE.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(14, Calendar.JULY)));
                addAll(expandWithNeighbors(new HolidayDate(8, Calendar.MAY)));
            }});
            put(CountryFactory.GUATEMALA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(15, Calendar.SEPTEMBER)));
            }});
            put(CountryFactory.UNITEDKINGDOM.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(21, Calendar.OCTOBER)));
            }});
            put(CountryFactory.BRAZIL.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(7, Calendar.SEPTEMBER)));
                addAll(expandWithNeighbors(new HolidayDate(21, Calendar.APRIL)));
                addAll(expandWithNeighbors(new HolidayDate(25, Calendar.AUGUST)));
                addAll(expandWithNeighbors(new HolidayDate(15, Calendar.NOVEMBER)));
            }});
            put(CountryFactory.ISRAEL.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(14, Calendar.MAY)));
            }});
            put(CountryFactory.ITALY.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(2, Calendar.JUNE)));
                addAll(expandWithNeighbors(new HolidayDate(25, Calendar.APRIL)));
            }});
            put(CountryFactory.MACEDONIA_FYROM.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(8, Calendar.SEPTEMBER)));
            }});
            // For (1, SEPTEMBER), prevDay is 0, so expandWithNeighbors steps back to AUGUST and
            // takes daysInMonth(AUGUST), 31. Together with the expansion of (29, AUGUST), this
            // list covers (28, AUGUST) through (2, SEPTEMBER) with no gap.
            put(CountryFactory.SLOVAKIA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(29, Calendar.AUGUST)));
                addAll(expandWithNeighbors(new HolidayDate(1, Calendar.SEPTEMBER)));
            }});
            put(CountryFactory.IRELAND.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(24, Calendar.APRIL)));
            }});
            put(CountryFactory.HUNGARY.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(20, Calendar.AUGUST)));
            }});
            // (1, DECEMBER) yields (30, NOVEMBER) first, because NOVEMBER falls to the default 30
            // in daysInMonth.
            put(CountryFactory.ROMANIA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(1, Calendar.DECEMBER)));
                addAll(expandWithNeighbors(new HolidayDate(24, Calendar.JANUARY)));
            }});
            put(CountryFactory.SERBIA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(15, Calendar.FEBRUARY)));
            }});
            put(CountryFactory.VIETNAM.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(2, Calendar.SEPTEMBER)));
                addAll(expandWithNeighbors(new HolidayDate(10, Calendar.OCTOBER)));
            }});
            put(CountryFactory.SINGAPORE.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(9, Calendar.AUGUST)));
            }});
            put(CountryFactory.CANADA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(1, Calendar.JULY)));
            }});
            put(CountryFactory.INDONESIA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(17, Calendar.AUGUST)));
                addAll(expandWithNeighbors(new HolidayDate(5, Calendar.OCTOBER)));
                addAll(expandWithNeighbors(new HolidayDate(1, Calendar.JUNE)));
            }});
            put(CountryFactory.INDONESIA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(17, Calendar.AUGUST)));
                addAll(expandWithNeighbors(new HolidayDate(5, Calendar.OCTOBER)));
                addAll(expandWithNeighbors(new HolidayDate(1, Calendar.JUNE)));
            }});
            put(CountryFactory.JAPAN.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(11, Calendar.FEBRUARY)));
                addAll(expandWithNeighbors(new HolidayDate(15, Calendar.AUGUST)));
            }});
            put(CountryFactory.MEXICO.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(16, Calendar.SEPTEMBER)));
                addAll(expandWithNeighbors(new HolidayDate(5, Calendar.FEBRUARY)));
                addAll(expandWithNeighbors(new HolidayDate(20, Calendar.NOVEMBER)));
                addAll(expandWithNeighbors(new HolidayDate(1, Calendar.DECEMBER)));
            }});
            put(CountryFactory.ELSALVADOR.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(15, Calendar.SEPTEMBER)));
            }});
            put(CountryFactory.CYPRUS.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(1, Calendar.OCTOBER)));
            }});
            put(CountryFactory.SOUTHKOREA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(15, Calendar.AUGUST)));
                addAll(expandWithNeighbors(new HolidayDate(6, Calendar.JUNE)));
            }});
            put(CountryFactory.AUSTRIA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(26, Calendar.OCTOBER)));
            }});
            put(CountryFactory.AUSTRALIA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(26, Calendar.JANUARY)));
                addAll(expandWithNeighbors(new HolidayDate(11, Calendar.JUNE)));
            }});
            put(CountryFactory.SPAIN.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(12, Calendar.OCTOBER)));
                addAll(expandWithNeighbors(new HolidayDate(6, Calendar.DECEMBER)));
            }});
            put(CountryFactory.CROATIA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(25, Calendar.JUNE)));
                addAll(expandWithNeighbors(new HolidayDate(30, Calendar.MAY)));
                addAll(expandWithNeighbors(new HolidayDate(5, Calendar.AUGUST)));
            }});
            put(CountryFactory.ARMENIA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(28, Calendar.MAY)));
                addAll(expandWithNeighbors(new HolidayDate(21, Calendar.SEPTEMBER)));
            }});
            put(CountryFactory.PORTUGAL.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(10, Calendar.JUNE)));
                addAll(expandWithNeighbors(new HolidayDate(5, Calendar.OCTOBER)));
                addAll(expandWithNeighbors(new HolidayDate(1, Calendar.DECEMBER)));
            }});
            put(CountryFactory.COLOMBIA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(20, Calendar.JULY)));
                addAll(expandWithNeighbors(new HolidayDate(7, Calendar.AUGUST)));
            }});
            put(CountryFactory.MALAYSIA.isoCountryCode, new ArrayList<HolidayDate>() {{
                // For (31, AUGUST), nextDay is 32, which is above 31, so the third entry rolls
                // over to (1, SEPTEMBER).
                addAll(expandWithNeighbors(new HolidayDate(31, Calendar.AUGUST)));
                addAll(expandWithNeighbors(new HolidayDate(16, Calendar.SEPTEMBER)));
            }});
            put(CountryFactory.NEWZEALAND.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(6, Calendar.FEBRUARY)));
                addAll(expandWithNeighbors(new HolidayDate(25, Calendar.APRIL)));
            }});
            put(CountryFactory.EGYPT.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(25, Calendar.APRIL)));
                addAll(expandWithNeighbors(new HolidayDate(23, Calendar.JULY)));
            }});
            put(CountryFactory.IRAQ.isoCountryCode, new ArrayList<HolidayDate>() {{
                // For (1, JANUARY), prevMonth drops to -1 and wraps to Calendar.DECEMBER, so the
                // first entry is (31, DECEMBER). That entry belongs to the previous calendar year,
                // but HolidayDate carries no year to show it.
                addAll(expandWithNeighbors(new HolidayDate(1, Calendar.JANUARY)));
                addAll(expandWithNeighbors(new HolidayDate(14, Calendar.JULY)));
                addAll(expandWithNeighbors(new HolidayDate(3, Calendar.OCTOBER)));
            }});
            put(CountryFactory.ARGENTINA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(25, Calendar.MAY)));
                addAll(expandWithNeighbors(new HolidayDate(20, Calendar.JUNE)));
                addAll(expandWithNeighbors(new HolidayDate(9, Calendar.JULY)));
            }});
            put(CountryFactory.ALGERIA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(5, Calendar.JULY)));
            }});
            put(CountryFactory.INDIA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(15, Calendar.AUGUST)));
            }});
            put(CountryFactory.MOROCCO.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(18, Calendar.NOVEMBER)));
                addAll(expandWithNeighbors(new HolidayDate(30, Calendar.JULY)));
            }});
            put(CountryFactory.JORDAN.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(25, Calendar.MAY)));
                addAll(expandWithNeighbors(new HolidayDate(9, Calendar.JUNE)));
            }});
            put(CountryFactory.DENMARK.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(5, Calendar.JUNE)));
                addAll(expandWithNeighbors(new HolidayDate(16, Calendar.APRIL)));
            }});
            put(CountryFactory.LUXEMBOURG.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(23, Calendar.NOVEMBER)));
            }});
            put(CountryFactory.SAUDIARABIA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(23, Calendar.SEPTEMBER)));
                addAll(expandWithNeighbors(new HolidayDate(11, Calendar.FEBRUARY)));
            }});
            put(CountryFactory.PAKISTAN.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(23, Calendar.MARCH)));
                addAll(expandWithNeighbors(new HolidayDate(14, Calendar.AUGUST)));
                addAll(expandWithNeighbors(new HolidayDate(6, Calendar.SEPTEMBER)));
            }});
            put(CountryFactory.PHILIPPINES.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(12, Calendar.JUNE)));
            }});
            put(CountryFactory.FINLAND.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(6, Calendar.DECEMBER)));
            }});
            put(CountryFactory.KAZAKHSTAN.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(16, Calendar.DECEMBER)));
                addAll(expandWithNeighbors(new HolidayDate(30, Calendar.AUGUST)));
                addAll(expandWithNeighbors(new HolidayDate(22, Calendar.MARCH)));
            }});
            put(CountryFactory.PERU.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(28, Calendar.JULY)));
                addAll(expandWithNeighbors(new HolidayDate(29, Calendar.AUGUST)));
            }});
            put(CountryFactory.SOUTHAFRICA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(27, Calendar.APRIL)));
                // (31, MAY) rolls forward to (1, JUNE), while (16, JUNE) stays inside its month.
                addAll(expandWithNeighbors(new HolidayDate(31, Calendar.MAY)));
                addAll(expandWithNeighbors(new HolidayDate(16, Calendar.JUNE)));
            }});
            put(CountryFactory.UZBEKISTAN.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(1, Calendar.SEPTEMBER)));
                addAll(expandWithNeighbors(new HolidayDate(8, Calendar.DECEMBER)));
            }});
            put(CountryFactory.GABON.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(17, Calendar.AUGUST)));
            }});
            put(CountryFactory.CHILE.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(21, Calendar.MAY)));
                addAll(expandWithNeighbors(new HolidayDate(18, Calendar.SEPTEMBER)));
            }});
            put(CountryFactory.TAJIKISTAN.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(27, Calendar.JUNE)));
                addAll(expandWithNeighbors(new HolidayDate(9, Calendar.SEPTEMBER)));
            }});
            put(CountryFactory.TUNISIA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(20, Calendar.MARCH)));
                addAll(expandWithNeighbors(new HolidayDate(25, Calendar.JULY)));
            }});
            put(CountryFactory.ECUADOR.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(24, Calendar.MAY)));
                addAll(expandWithNeighbors(new HolidayDate(10, Calendar.AUGUST)));
            }});
            put(CountryFactory.BOLIVIA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(6, Calendar.AUGUST)));
            }});
            put(CountryFactory.BAHRAIN.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(1, Calendar.DECEMBER)));
            }});
            put(CountryFactory.COTEDIVOIRE.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(7, Calendar.AUGUST)));
            }});
            put(CountryFactory.LATVIA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(4, Calendar.MAY)));
            }});
            put(CountryFactory.NIGERIA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(1, Calendar.OCTOBER)));
            }});
            put(CountryFactory.LITHUANIA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(11, Calendar.MARCH)));
                addAll(expandWithNeighbors(new HolidayDate(6, Calendar.JULY)));
            }});
            put(CountryFactory.ESTONIA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(24, Calendar.FEBRUARY)));
            }});
            put(CountryFactory.NORWAY.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(17, Calendar.MAY)));
                addAll(expandWithNeighbors(new HolidayDate(7, Calendar.JUNE)));
            }});
            put(CountryFactory.AZERBAIJAN.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(18, Calendar.OCTOBER)));
                addAll(expandWithNeighbors(new HolidayDate(28, Calendar.MAY)));
            }});
            put(CountryFactory.OMAN.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(23, Calendar.JULY)));
            }});
            put(CountryFactory.TAIWAN.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(10, Calendar.OCTOBER)));
            }});
            put(CountryFactory.PANAMA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(28, Calendar.NOVEMBER)));
            }});
            put(CountryFactory.MONTENEGRO.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(3, Calendar.JUNE)));
            }});
            put(CountryFactory.PARAGUAY.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(14, Calendar.MAY)));
                addAll(expandWithNeighbors(new HolidayDate(15, Calendar.AUGUST)));
                addAll(expandWithNeighbors(new HolidayDate(29, Calendar.SEPTEMBER)));
            }});
            put(CountryFactory.GEORGIA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(9, Calendar.APRIL)));
            }});
            put(CountryFactory.UNITEDARABEMIRATES.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(2, Calendar.DECEMBER)));
                addAll(expandWithNeighbors(new HolidayDate(6, Calendar.AUGUST)));
            }});
            put(CountryFactory.KUWAIT.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(25, Calendar.FEBRUARY)));
            }});
            put(CountryFactory.NETHERLANDS.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(5, Calendar.MAY)));
            }});

            // (27, AUGUST) expands to days 26 to 28, and (31, AUGUST) expands to (30, AUGUST),
            // (31, AUGUST), (1, SEPTEMBER). Day 29 is in neither, so the six entries form two
            // separate windows.
            put(CountryFactory.MOLDOVA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(27, Calendar.AUGUST)));
                addAll(expandWithNeighbors(new HolidayDate(31, Calendar.AUGUST)));
            }});

            put(CountryFactory.BELARUS.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(3, Calendar.JULY)));
            }});
            put(CountryFactory.BELGIUM.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(21, Calendar.JULY)));
            }});
            put(CountryFactory.HONDURAS.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(15, Calendar.SEPTEMBER)));
                addAll(expandWithNeighbors(new HolidayDate(3, Calendar.OCTOBER)));
            }});
            put(CountryFactory.DOMINICANREPUBLIC.isoCountryCode, new ArrayList<HolidayDate>() {{
                // (27, FEBRUARY) ends at (28, FEBRUARY). A source day of 28 would roll to (1,
                // MARCH) instead, because daysInMonth gives FEBRUARY 28 days in every year.
                addAll(expandWithNeighbors(new HolidayDate(27, Calendar.FEBRUARY)));
            }});
            put(CountryFactory.CZECHIA.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(28, Calendar.OCTOBER)));
            }});
            put(CountryFactory.SWEDEN.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(29, Calendar.MAY)));
                addAll(expandWithNeighbors(new HolidayDate(6, Calendar.JUNE)));
            }});
            put(CountryFactory.GREECE.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(25, Calendar.MARCH)));
            }});
            put(CountryFactory.SWITZERLAND.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(1, Calendar.AUGUST)));
                addAll(expandWithNeighbors(new HolidayDate(29, Calendar.SEPTEMBER)));
            }});
            put(CountryFactory.QATAR.isoCountryCode, new ArrayList<HolidayDate>() {{
                addAll(expandWithNeighbors(new HolidayDate(18, Calendar.DECEMBER)));
            }});
        }};
        // Unlike countriesList, these lists are written out day by day and not passed through
        // expandWithNeighbors, so each year holds exactly the four pairs shown. Changing the
        // expansion arithmetic does not touch them. Although puts run in key order, HashMap
        // iteration order does not follow the keys.
        easternOrthodoxyDates = new HashMap<Integer, ArrayList<HolidayDate>>() {{
            put(2024, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(3, Calendar.MAY));
                add(new HolidayDate(4, Calendar.MAY));
                add(new HolidayDate(5, Calendar.MAY));
                add(new HolidayDate(6, Calendar.MAY));
            }});
            put(2025, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(18, Calendar.APRIL));
                add(new HolidayDate(19, Calendar.APRIL));
                add(new HolidayDate(20, Calendar.APRIL));
                add(new HolidayDate(21, Calendar.APRIL));
            }});
            put(2026, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(10, Calendar.APRIL));
                add(new HolidayDate(11, Calendar.APRIL));
                add(new HolidayDate(12, Calendar.APRIL));
                add(new HolidayDate(13, Calendar.APRIL));
            }});
            // Where the four days cross a month end, the month changes inside the list: here (30,
            // APRIL) is followed by (1, MAY). A caller cannot assume one month per year.
            put(2027, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(30, Calendar.APRIL));
                add(new HolidayDate(1, Calendar.MAY));
                add(new HolidayDate(2, Calendar.MAY));
                add(new HolidayDate(3, Calendar.MAY));
            }});
            put(2028, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(14, Calendar.APRIL));
                add(new HolidayDate(15, Calendar.APRIL));
                add(new HolidayDate(16, Calendar.APRIL));
                add(new HolidayDate(17, Calendar.APRIL));
            }});
            put(2029, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(6, Calendar.APRIL));
                add(new HolidayDate(7, Calendar.APRIL));
                add(new HolidayDate(8, Calendar.APRIL));
                add(new HolidayDate(9, Calendar.APRIL));
            }});
            put(2030, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(26, Calendar.APRIL));
                add(new HolidayDate(27, Calendar.APRIL));
                add(new HolidayDate(28, Calendar.APRIL));
                add(new HolidayDate(29, Calendar.APRIL));
            }});
            put(2031, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(11, Calendar.APRIL));
                add(new HolidayDate(12, Calendar.APRIL));
                add(new HolidayDate(13, Calendar.APRIL));
                add(new HolidayDate(14, Calendar.APRIL));
            }});
            put(2032, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(30, Calendar.APRIL));
                add(new HolidayDate(1, Calendar.MAY));
                add(new HolidayDate(2, Calendar.MAY));
                add(new HolidayDate(3, Calendar.MAY));
            }});
            put(2033, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(22, Calendar.APRIL));
                add(new HolidayDate(23, Calendar.APRIL));
                add(new HolidayDate(24, Calendar.APRIL));
                add(new HolidayDate(25, Calendar.APRIL));
            }});
            put(2034, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(7, Calendar.APRIL));
                add(new HolidayDate(8, Calendar.APRIL));
                add(new HolidayDate(9, Calendar.APRIL));
                add(new HolidayDate(10, Calendar.APRIL));
            }});
            put(2035, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(27, Calendar.APRIL));
                add(new HolidayDate(28, Calendar.APRIL));
                add(new HolidayDate(29, Calendar.APRIL));
                add(new HolidayDate(30, Calendar.APRIL));
            }});
            put(2036, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(18, Calendar.APRIL));
                add(new HolidayDate(19, Calendar.APRIL));
                add(new HolidayDate(20, Calendar.APRIL));
                add(new HolidayDate(21, Calendar.APRIL));
            }});
            put(2037, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(3, Calendar.APRIL));
                add(new HolidayDate(4, Calendar.APRIL));
                add(new HolidayDate(5, Calendar.APRIL));
                add(new HolidayDate(6, Calendar.APRIL));
            }});
            put(2038, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(23, Calendar.APRIL));
                add(new HolidayDate(24, Calendar.APRIL));
                add(new HolidayDate(25, Calendar.APRIL));
                add(new HolidayDate(26, Calendar.APRIL));
            }});
            put(2039, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(15, Calendar.APRIL));
                add(new HolidayDate(16, Calendar.APRIL));
                add(new HolidayDate(17, Calendar.APRIL));
                add(new HolidayDate(18, Calendar.APRIL));
            }});
            put(2040, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(4, Calendar.MAY));
                add(new HolidayDate(5, Calendar.MAY));
                add(new HolidayDate(6, Calendar.MAY));
                add(new HolidayDate(7, Calendar.MAY));
            }});
            put(2041, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(19, Calendar.APRIL));
                add(new HolidayDate(20, Calendar.APRIL));
                add(new HolidayDate(21, Calendar.APRIL));
                add(new HolidayDate(22, Calendar.APRIL));
            }});
            put(2042, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(11, Calendar.APRIL));
                add(new HolidayDate(12, Calendar.APRIL));
                add(new HolidayDate(13, Calendar.APRIL));
                add(new HolidayDate(14, Calendar.APRIL));
            }});
            put(2043, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(1, Calendar.MAY));
                add(new HolidayDate(2, Calendar.MAY));
                add(new HolidayDate(3, Calendar.MAY));
                add(new HolidayDate(4, Calendar.MAY));
            }});
            put(2044, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(22, Calendar.APRIL));
                add(new HolidayDate(23, Calendar.APRIL));
                add(new HolidayDate(24, Calendar.APRIL));
                add(new HolidayDate(25, Calendar.APRIL));
            }});
            put(2045, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(7, Calendar.APRIL));
                add(new HolidayDate(8, Calendar.APRIL));
                add(new HolidayDate(9, Calendar.APRIL));
                add(new HolidayDate(10, Calendar.APRIL));
            }});
            put(2046, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(27, Calendar.APRIL));
                add(new HolidayDate(28, Calendar.APRIL));
                add(new HolidayDate(29, Calendar.APRIL));
                add(new HolidayDate(30, Calendar.APRIL));
            }});
            put(2047, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(19, Calendar.APRIL));
                add(new HolidayDate(20, Calendar.APRIL));
                add(new HolidayDate(21, Calendar.APRIL));
                add(new HolidayDate(22, Calendar.APRIL));
            }});
            put(2048, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(3, Calendar.APRIL));
                add(new HolidayDate(4, Calendar.APRIL));
                add(new HolidayDate(5, Calendar.APRIL));
                add(new HolidayDate(6, Calendar.APRIL));
            }});
            put(2049, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(23, Calendar.APRIL));
                add(new HolidayDate(24, Calendar.APRIL));
                add(new HolidayDate(25, Calendar.APRIL));
                add(new HolidayDate(26, Calendar.APRIL));
            }});
            put(2050, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(15, Calendar.APRIL));
                add(new HolidayDate(16, Calendar.APRIL));
                add(new HolidayDate(17, Calendar.APRIL));
                add(new HolidayDate(18, Calendar.APRIL));
            }});
        }};
        // Built the same way as easternOrthodoxyDates: four literal consecutive pairs per year
        // from 2024 through 2050, with no expansion. Several years, for example 2025, 2028 and
        // 2031, hold exactly the same four pairs in both maps, while the other years differ.
        easternCatholicDates = new HashMap<Integer, ArrayList<HolidayDate>>() {{
            // The 2024 span crosses from MARCH into APRIL, so (31, MARCH) is followed by (1,
            // APRIL).
            put(2024, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(29, Calendar.MARCH));
                add(new HolidayDate(30, Calendar.MARCH));
                add(new HolidayDate(31, Calendar.MARCH));
                add(new HolidayDate(1, Calendar.APRIL));
            }});
            put(2025, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(18, Calendar.APRIL));
                add(new HolidayDate(19, Calendar.APRIL));
                add(new HolidayDate(20, Calendar.APRIL));
                add(new HolidayDate(21, Calendar.APRIL));
            }});
            put(2026, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(3, Calendar.APRIL));
                add(new HolidayDate(4, Calendar.APRIL));
                add(new HolidayDate(5, Calendar.APRIL));
                add(new HolidayDate(6, Calendar.APRIL));
            }});
            put(2027, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(26, Calendar.MARCH));
                add(new HolidayDate(27, Calendar.MARCH));
                add(new HolidayDate(28, Calendar.MARCH));
                add(new HolidayDate(29, Calendar.MARCH));
            }});
            put(2028, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(14, Calendar.APRIL));
                add(new HolidayDate(15, Calendar.APRIL));
                add(new HolidayDate(16, Calendar.APRIL));
                add(new HolidayDate(17, Calendar.APRIL));
            }});
            put(2029, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(30, Calendar.MARCH));
                add(new HolidayDate(31, Calendar.MARCH));
                add(new HolidayDate(1, Calendar.APRIL));
                add(new HolidayDate(2, Calendar.APRIL));
            }});
            put(2030, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(19, Calendar.APRIL));
                add(new HolidayDate(20, Calendar.APRIL));
                add(new HolidayDate(21, Calendar.APRIL));
                add(new HolidayDate(22, Calendar.APRIL));
            }});
            put(2031, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(11, Calendar.APRIL));
                add(new HolidayDate(12, Calendar.APRIL));
                add(new HolidayDate(13, Calendar.APRIL));
                add(new HolidayDate(14, Calendar.APRIL));
            }});
            put(2032, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(26, Calendar.MARCH));
                add(new HolidayDate(27, Calendar.MARCH));
                add(new HolidayDate(28, Calendar.MARCH));
                add(new HolidayDate(29, Calendar.MARCH));
            }});
            put(2033, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(15, Calendar.APRIL));
                add(new HolidayDate(16, Calendar.APRIL));
                add(new HolidayDate(17, Calendar.APRIL));
                add(new HolidayDate(18, Calendar.APRIL));
            }});
            put(2034, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(7, Calendar.APRIL));
                add(new HolidayDate(8, Calendar.APRIL));
                add(new HolidayDate(9, Calendar.APRIL));
                add(new HolidayDate(10, Calendar.APRIL));
            }});
            put(2035, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(23, Calendar.MARCH));
                add(new HolidayDate(24, Calendar.MARCH));
                add(new HolidayDate(25, Calendar.MARCH));
                add(new HolidayDate(26, Calendar.MARCH));
            }});
            put(2036, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(11, Calendar.APRIL));
                add(new HolidayDate(12, Calendar.APRIL));
                add(new HolidayDate(13, Calendar.APRIL));
                add(new HolidayDate(14, Calendar.APRIL));
            }});
            put(2037, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(3, Calendar.APRIL));
                add(new HolidayDate(4, Calendar.APRIL));
                add(new HolidayDate(5, Calendar.APRIL));
                add(new HolidayDate(6, Calendar.APRIL));
            }});
            put(2038, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(23, Calendar.APRIL));
                add(new HolidayDate(24, Calendar.APRIL));
                add(new HolidayDate(25, Calendar.APRIL));
                add(new HolidayDate(26, Calendar.APRIL));
            }});
            put(2039, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(8, Calendar.APRIL));
                add(new HolidayDate(9, Calendar.APRIL));
                add(new HolidayDate(10, Calendar.APRIL));
                add(new HolidayDate(11, Calendar.APRIL));
            }});
            put(2040, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(30, Calendar.MARCH));
                add(new HolidayDate(31, Calendar.MARCH));
                add(new HolidayDate(1, Calendar.APRIL));
                add(new HolidayDate(2, Calendar.APRIL));
            }});
            put(2041, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(19, Calendar.APRIL));
                add(new HolidayDate(20, Calendar.APRIL));
                add(new HolidayDate(21, Calendar.APRIL));
                add(new HolidayDate(22, Calendar.APRIL));
            }});
            put(2042, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(4, Calendar.APRIL));
                add(new HolidayDate(5, Calendar.APRIL));
                add(new HolidayDate(6, Calendar.APRIL));
                add(new HolidayDate(7, Calendar.APRIL));
            }});
            put(2043, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(27, Calendar.MARCH));
                add(new HolidayDate(28, Calendar.MARCH));
                add(new HolidayDate(29, Calendar.MARCH));
                add(new HolidayDate(30, Calendar.MARCH));
            }});
            put(2044, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(15, Calendar.APRIL));
                add(new HolidayDate(16, Calendar.APRIL));
                add(new HolidayDate(17, Calendar.APRIL));
                add(new HolidayDate(18, Calendar.APRIL));
            }});
            put(2045, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(7, Calendar.APRIL));
                add(new HolidayDate(8, Calendar.APRIL));
                add(new HolidayDate(9, Calendar.APRIL));
                add(new HolidayDate(10, Calendar.APRIL));
            }});
            put(2046, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(23, Calendar.MARCH));
                add(new HolidayDate(24, Calendar.MARCH));
                add(new HolidayDate(25, Calendar.MARCH));
                add(new HolidayDate(26, Calendar.MARCH));
            }});
            put(2047, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(12, Calendar.APRIL));
                add(new HolidayDate(13, Calendar.APRIL));
                add(new HolidayDate(14, Calendar.APRIL));
                add(new HolidayDate(15, Calendar.APRIL));
            }});
            put(2048, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(3, Calendar.APRIL));
                add(new HolidayDate(4, Calendar.APRIL));
                add(new HolidayDate(5, Calendar.APRIL));
                add(new HolidayDate(6, Calendar.APRIL));
            }});
            put(2049, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(16, Calendar.APRIL));
                add(new HolidayDate(17, Calendar.APRIL));
                add(new HolidayDate(18, Calendar.APRIL));
                add(new HolidayDate(19, Calendar.APRIL));
            }});
            put(2050, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(8, Calendar.APRIL));
                add(new HolidayDate(9, Calendar.APRIL));
                add(new HolidayDate(10, Calendar.APRIL));
                add(new HolidayDate(11, Calendar.APRIL));
            }});
        }};
        // Starts from an empty ArrayList and appends three pairs per call, in call order, so the
        // finished list has eighteen entries. For each month below, these are the last day of the
        // month before, day 1 and day 2.
        patrioticDates = new ArrayList<HolidayDate>();
        // For (1, APRIL), prevDay is 0, so the previous month, MARCH, is used with
        // daysInMonth(MARCH) = 31. The entries are (31, MARCH), (1, APRIL), (2, APRIL).
        patrioticDates.addAll(expandWithNeighbors(new HolidayDate(1, Calendar.APRIL)));
        patrioticDates.addAll(expandWithNeighbors(new HolidayDate(1, Calendar.JUNE)));
        // Here the month before is JUNE, which daysInMonth gives as 30 through its default branch,
        // so the first entry is (30, JUNE) and not day 31.
        patrioticDates.addAll(expandWithNeighbors(new HolidayDate(1, Calendar.JULY)));
        patrioticDates.addAll(expandWithNeighbors(new HolidayDate(1, Calendar.AUGUST)));
        patrioticDates.addAll(expandWithNeighbors(new HolidayDate(1, Calendar.SEPTEMBER)));
        patrioticDates.addAll(expandWithNeighbors(new HolidayDate(1, Calendar.OCTOBER)));
        // Literal three-day spans per year, not built by expandWithNeighbors. Keys exist only for
        // 2025 through 2033, so get for any other year, 2024 included, returns null.
        lastDayMayPatriotic = new HashMap<Integer, ArrayList<HolidayDate>>() {{
            put(2025, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(25, Calendar.MAY));
                add(new HolidayDate(26, Calendar.MAY));
                add(new HolidayDate(27, Calendar.MAY));
            }});
            put(2026, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(24, Calendar.MAY));
                add(new HolidayDate(25, Calendar.MAY));
                add(new HolidayDate(26, Calendar.MAY));
            }});
            // In 2027 and 2032 the span runs past (31, MAY) into (1, JUNE). As in the other
            // literal lists, the rollover is written out rather than computed.
            put(2027, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(30, Calendar.MAY));
                add(new HolidayDate(31, Calendar.MAY));
                add(new HolidayDate(1, Calendar.JUNE));
            }});
            put(2028, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(28, Calendar.MAY));
                add(new HolidayDate(29, Calendar.MAY));
                add(new HolidayDate(30, Calendar.MAY));
            }});
            put(2029, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(27, Calendar.MAY));
                add(new HolidayDate(28, Calendar.MAY));
                add(new HolidayDate(29, Calendar.MAY));
            }});
            put(2030, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(26, Calendar.MAY));
                add(new HolidayDate(27, Calendar.MAY));
                add(new HolidayDate(28, Calendar.MAY));
            }});
            put(2031, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(25, Calendar.MAY));
                add(new HolidayDate(26, Calendar.MAY));
                add(new HolidayDate(27, Calendar.MAY));
            }});
            put(2032, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(30, Calendar.MAY));
                add(new HolidayDate(31, Calendar.MAY));
                add(new HolidayDate(1, Calendar.JUNE));
            }});
            put(2033, new ArrayList<HolidayDate>() {{
                add(new HolidayDate(29, Calendar.MAY));
                add(new HolidayDate(30, Calendar.MAY));
                add(new HolidayDate(31, Calendar.MAY));
            }});
        }};
    }

    /**
     * Tests membership in easternOrthodoxyCountries, which is ready once the class loads, so this
     * can run before initialization(). A null countryCode throws NullPointerException from
     * toLowerCase.
     */
    public static boolean isEasternOrthodoxy(String countryCode) {
        // The argument is lowercased with the default locale before lookup, so a match needs the
        // stored isoCountryCode values to be lowercase too. Input in capitals matches only if the
        // set holds its lowercase form.
        return easternOrthodoxyCountries.contains(countryCode.toLowerCase());
    }

    // Returns the day before, the date itself and the day after (ignores leap years)
    private static List<HolidayDate> expandWithNeighbors(HolidayDate date) {
        // A fresh list is made per call, so callers can copy its entries into their own
        // collections without sharing this list. Every HolidayDate in it is newly created except
        // the middle one.
        List<HolidayDate> list = new ArrayList<>();
        // Starts from the previous day in the same month; for valid input only day 1 needs the
        // rollover below.
        int prevDay = date.day - 1;
        int prevMonth = date.month;
        // prevDay below 1 means the previous day falls in the month before, so step back one month
        // and use that month's last day.
        if (prevDay < 1) {
            prevMonth--;
            // Calendar months run from 0 to 11, so stepping back from Calendar.JANUARY gives -1,
            // which wraps to Calendar.DECEMBER. Without the wrap, daysInMonth(-1) would return the
            // default 30 and the result would hold an invalid month.
            if (prevMonth < Calendar.JANUARY) {
                prevMonth = Calendar.DECEMBER;
            }
            // Takes the last day of the previous month from the fixed table. For (1, MARCH) this
            // is daysInMonth(FEBRUARY) = 28, giving (28, FEBRUARY) every year.
            prevDay = daysInMonth(prevMonth);
        }
        // The result is always in this order: previous day, the date itself, next day.
        list.add(new HolidayDate(prevDay, prevMonth));
        // Adds the caller's own instance, not a copy. Because HolidayDate fields are final,
        // sharing it between lists cannot change its values.
        list.add(date);
        int nextDay = date.day + 1;
        int nextMonth = date.month;
        // Compares against the length of date.month itself. (30, APRIL) gives nextDay 31, which is
        // above 30, so it rolls to (1, MAY), while (30, MAY) stays at (31, MAY).
        if (nextDay > daysInMonth(date.month)) {
            nextDay = 1;
            nextMonth++;
            // Stepping forward from Calendar.DECEMBER gives 12, which wraps to Calendar.JANUARY,
            // so (31, DECEMBER) yields (1, JANUARY).
            if (nextMonth > Calendar.DECEMBER) {
                nextMonth = Calendar.JANUARY;
            }
        }
        list.add(new HolidayDate(nextDay, nextMonth));
        // For a non-null date this always returns three entries and throws nothing, even for
        // out-of-range values, to which it applies the same arithmetic.
        return list;
    }

    /**
     * Fixed month lengths for Calendar month constants, with no year input. Any value not listed,
     * including one outside 0 to 11, falls to the default 30.
     */
    private static int daysInMonth(int month) {
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                // The seven 31-day months share this branch through case fall-through.
                return 31;
            case Calendar.FEBRUARY:
                // FEBRUARY is always 28, so day 29 of FEBRUARY never appears as a computed
                // neighbour. (28, FEBRUARY) steps forward to (1, MARCH), and (1, MARCH) steps back
                // to (28, FEBRUARY).
                return 28;
            default:
                // Reached by APRIL, JUNE, SEPTEMBER and NOVEMBER, and by any value outside the
                // Calendar month range.
                return 30;
        }
    }
}
