/*
 * Formats and parses dates with the app locale's pattern, formats a 24-hour time and a
 * colon-separated day, and measures what remains of a one-hour window since a given moment. Every
 * call builds new SimpleDateFormat objects, so no formatter is shared between calls. formatDate
 * and getTime switch to the English locale when LocaleManager reports an RTL layout.
 */
package com.garvavo.modernage2.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatHelper {

    /**
     * Switches to the English locale in RTL layouts, so month names and digits follow English
     * conventions instead of the app language.
     */
    public static String formatDate(Date date) {
        if (LocaleManager.isRtl()) {
            return new SimpleDateFormat(createFormatPattern(), Locale.ENGLISH).format(date);
        }
        return new SimpleDateFormat(createFormatPattern(), LocaleManager.getLocale()).format(date);
    }

    /**
     * Parses with the device default locale, not the app locale that formatDate uses; on a
     * ParseException it logs the message and stack trace and returns null, so callers must handle
     * null.
     */
    public static Date parseDate(String dateString) {
        DateFormat dateFormat = new SimpleDateFormat(createFormatPattern(), Locale.getDefault());
        try {
            return dateFormat.parse(dateString);
        } catch (ParseException e) {
            KievanLog.error("DateFormatHelper " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 24-hour HH:mm:ss text, or an empty string when formatting throws, for instance on a
     * null date.
     */
    public static String getTime(Date timeOfDay) {
        DateFormat dateFormat = createDateFormat();
        try {
            return dateFormat.format(timeOfDay);
        } catch (Exception e) {
            KievanLog.log("DateFormatHelper getTime -> " + e);
        }
        return "";
    }

    private static SimpleDateFormat createDateFormat() {
        if (LocaleManager.isRtl()) {
            return new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        }
        return new SimpleDateFormat("HH:mm:ss");
    }

    /**
     * Day, month and year are separated by colons and use the device default locale even in RTL
     * layouts; any exception yields an empty string.
     */
    public static String getDate(Date timeOfDay) {
        DateFormat dateFormat = new SimpleDateFormat("dd:MM:yyyy");
        try {
            return dateFormat.format(timeOfDay);
        } catch (Exception e) {
            KievanLog.log("DateFormatHelper getTime -> " + e);
        }
        return "";
    }

    /**
     * Returns 0.0 for null, for a different calendar day, or when the hours differ by two or more.
     * Minutes go before the point and seconds after it as plain digits, not as a fraction of a
     * minute. Example: 10:15:20 against now 10:20:30 gives 5 and 10, so 54 and 50, which is 54.50.
     */
    public static Double getRangeTime(Date dateTime) {
        if (dateTime == null) {
            return 0.0d;
        }

        Double timeRange = 0.0d;

        // Now is the system clock shifted by the long stored under "OffsetTime", added as
        // milliseconds, with 0 when nothing is stored.
        Date currentDateTime = new Date(System.currentTimeMillis() + Shared.getLong("OffsetTime", 0));
        KievanLog.log("DateFormatHelper getRangeTime" + currentDateTime);

        // Each field is read as a number through its own default-locale formatter in the default
        // time zone, so both dates are compared on the same local clock.
        DateFormat yearDateFormat = new SimpleDateFormat("yyyy");
        DateFormat monthDateFormat = new SimpleDateFormat("MM");
        DateFormat dayDateFormat = new SimpleDateFormat("dd");

        DateFormat hoursDateFormat = new SimpleDateFormat("HH");
        DateFormat minutesDateFormat = new SimpleDateFormat("mm");
        DateFormat secondsDateFormat = new SimpleDateFormat("ss");

        int yearValue = Integer.parseInt(yearDateFormat.format(dateTime));
        int currentDateTimeYearValue = Integer.parseInt(yearDateFormat.format(currentDateTime));

        int monthValue = Integer.parseInt(monthDateFormat.format(dateTime));
        int currentDateTimeMonthValue = Integer.parseInt(monthDateFormat.format(currentDateTime));

        int dayValue = Integer.parseInt(dayDateFormat.format(dateTime));
        int currentDateTimeDayValue = Integer.parseInt(dayDateFormat.format(currentDateTime));


        int hoursValue = Integer.parseInt(hoursDateFormat.format(dateTime));
        int currentDateTimeHoursValue = Integer.parseInt(hoursDateFormat.format(currentDateTime));

        int minutesValue = Integer.parseInt(minutesDateFormat.format(dateTime));
        int currentDateTimeMinutesValue = Integer.parseInt(minutesDateFormat.format(currentDateTime));

        int secondsValue = Integer.parseInt(secondsDateFormat.format(dateTime));
        int currentDateTimeSecondsValue = Integer.parseInt(secondsDateFormat.format(currentDateTime));


        // Within the same day, any hour difference other than 0 or 1, including a negative one for
        // a later dateTime, leaves timeRange at 0.0.
        if (yearValue == currentDateTimeYearValue
                && monthValue == currentDateTimeMonthValue
                && dayValue == currentDateTimeDayValue)
        {

            int differenceHours = currentDateTimeHoursValue - hoursValue;

            // Якщо 0 (різниця менше як 1 година)
            if (differenceHours == 0) {

                int differenceMinutes = currentDateTimeMinutesValue - minutesValue;
                int differenceMinute = 60 - differenceMinutes;

                // A negative seconds difference is absorbed later: 10:15:50 against now 10:20:10
                // gives 55 and 100, so secondsLeft is 54*60+100 = 3340, which is 55.40.
                int differenceSeconds = currentDateTimeSecondsValue - secondsValue;
                int differenceSecond = 60 - differenceSeconds;

                // Minutes, with the seconds as two decimal digits (5 min 30 s is 5.30).
                int secondsLeft = (differenceMinute - 1) * 60 + differenceSecond;
                // secondsLeft equals 3600 minus the elapsed seconds; integer division and
                // remainder split it into whole minutes and leftover seconds before the seconds
                // are scaled by 100.0.
                timeRange = secondsLeft / 60 + secondsLeft % 60 / 100.0;
                KievanLog.log("DateFormatHelper getRangeTime if difference between hours 0 -> " + timeRange);
            }

            // Якщо менше 2 години
            if (differenceHours == 1) {

                // The minutes wrap across the hour boundary. Example: 10:50:10 against now
                // 11:05:20 gives 10 + 5 = 15 minutes, so 44 and 50, which is 44.50.
                int differenceMinutes = (60 - minutesValue) + currentDateTimeMinutesValue;
                int differenceMinute = 60 - differenceMinutes;

                int differenceSeconds = currentDateTimeSecondsValue - secondsValue;
                int differenceSecond = 60 - differenceSeconds;

                // Minutes, with the seconds as two decimal digits (5 min 30 s is 5.30).
                int secondsLeft = (differenceMinute - 1) * 60 + differenceSecond;
                timeRange = secondsLeft / 60 + secondsLeft % 60 / 100.0;
                KievanLog.log("DateFormatHelper getRangeTime if difference between hours 1 -> " + timeRange);
            }
        }
        return timeRange;
    }

    public static String createFormatPattern() {
        return LocaleManager.getAppLocale().getDateFormatPattern();
    }

}
