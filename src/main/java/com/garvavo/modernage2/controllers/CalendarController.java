/*
 * Runs the in-game calendar and works out which real-world holiday sale applies today. A
 * self-reposting runnable ticks with a delay of 100 and adds 100 to timeLeft on each tick. Once
 * timeLeft reaches period, it queues one day change on a single-thread executor, which advances
 * the model date and fires the daily, monthly and quarterly updates. Pausing is counted through
 * countPaused, and the last speed button is remembered so that resumeGame can restore it. The
 * holiday checks use the device's real date and userLocation, which comes from the SIM network
 * country, then the system locale, then the player's country.
 */
package com.garvavo.modernage2.controllers;

import android.telephony.TelephonyManager;

import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.dialogs.MenuMilitaryCampaignsDialog;
import com.garvavo.modernage2.enums.HolidaySalesType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.DateFormatHelper;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CalendarController {

    /**
     * A single worker thread, so queued day changes run one at a time in the order they were
     * submitted, off the timer's thread.
     */
    protected static final AsyncExecutor asyncExecutor = new AsyncExecutor(1);

    /**
     * Guards startTimer against posting a second dayIteration chain; cancelTimer clears it.
     */
    public static boolean isPlayed = false;
    public static final boolean isErrorTime = false;

    /**
     * Empty until refreshCurrentDateString runs; changeDay and set2050Date both refresh it after
     * moving the date.
     */
    private static String currentDateString = "";
    // progress for play game
    private static long timeLeft;
    /**
     * The threshold timeLeft must reach before a day passes, in the same units as the 100 added
     * per tick; run also compares it with Constants.getDaySpeed(true) to detect the accelerated
     * speed.
     */
    private static long period;
    /**
     * True while a queued day change is running, so ticks in that window queue nothing more even
     * though timeLeft keeps growing.
     */
    static boolean changeDate;
    public static boolean isCheckPlayerLocation = false;
    /**
     * Once set, every checkRegion call re-derives userLocation from the player's current country
     * instead of trusting the cached value.
     */
    public static boolean isUnknownPlayerLocation;
    public static String userLocation = "";

    /**
     * How many stopGame calls are still unmatched; only the first one pauses, and only the
     * resumeGame that brings it back to zero restores the speed.
     */
    public static byte countPaused;

    public static void refreshCurrentDateString() {
        currentDateString = DateFormatHelper.formatDate(ModelController.getCurrentDate().getTime());
    }

    public static String getCurrentDateString() {
        return currentDateString;
    }

    /**
     * Works on a clone so the model's current date is not moved; a negative days value gives an
     * earlier date, e.g. -1 is the previous day.
     */
    public static Date getAfterCurrentTime(int days) {
        Calendar c = (Calendar) ModelController.getCurrentDate().clone();
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    public static String getAfterStartDate(int days) {
        Calendar c = (Calendar) ModelController.getStartDate().clone();
        c.add(Calendar.DATE, days);
        return DateFormatHelper.formatDate(c.getTime());
    }

    /**
     * Adds the days first and then one year, so start plus 10 days becomes that same day and month
     * one year later.
     */
    public static String getAfterStartDatePlusYear(int days) {
        Calendar c = (Calendar) ModelController.getStartDate().clone();
        c.add(Calendar.DATE, days);
        c.set(Calendar.YEAR, c.get(Calendar.YEAR) + 1);
        return DateFormatHelper.formatDate(c.getTime());
    }

    public static String getFormatTime(int days) {
        return DateFormatHelper.formatDate(getAfterCurrentTime(days));
    }

    /**
     * Values above Integer.MAX_VALUE are capped, because intValue would wrap them, e.g. 2^31 days
     * would become -2147483648.
     */
    public static String getFormatTime(BigInteger days) {
        if (days.compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) > 0) {
            return DateFormatHelper.formatDate(getAfterCurrentTime(Integer.MAX_VALUE));
        }
        return DateFormatHelper.formatDate(getAfterCurrentTime(days.intValue()));
    }

    /**
     * Does nothing while an interactive step is active, a restart is running, the first country
     * selection has not happened yet, or the game is paused through stopGame; timeIteration
     * becomes the new period.
     */
    public static void playGameWithSpeed(long timeIteration) {
        if (InteractiveController.getStep() == 0 && !GameEngineController.isRestartInProcess()
                && Shared.getBoolean("FirstLoadGameSelectCountry") && !isNoTapPeriod()) {
            KievanLog.main("CalendarController -> playGameWithSpeed(" + timeIteration + ")");
            startTimer(timeIteration);
        }
    }

    public static void pauseGame() {
        KievanLog.main("CalendarController -> pauseGame() | " + KievanLog.getJumpMethod());
        cancelTimer();
    }

    /**
     * Must be paired with resumeGame: only the 0 to 1 transition saves the speed button, cancels
     * the timer and checks the pause button, while nested calls only raise the count.
     */
    public static void stopGame() {
        KievanLog.main("CalendarController -> stopGame() countPaused++ " + countPaused + " | " + KievanLog.getJumpMethod());
        if (countPaused == 0) {
            saveLastSpeed();
            pauseGame();
            switchToPauseButton();
        }
        countPaused++;
    }

    /**
     * Speed button id saved by saveLastSpeed or setLastSpeed; resumeGame restores it only if it is
     * the play or acceleration id, otherwise the pause button stays checked.
     */
    private static int lastButton;

    public static void saveLastSpeed() {
        lastButton = getCheckedButton();
    }

    public static void setLastSpeed(int button) {
        lastButton = button;
    }

    public static void switchToPauseButton() {
        setCheckedButton(R.id.tbPause);
        UpdatesListener.updateGameSpeedSwitch();
    }

    public static boolean isNoTapPeriod() {
        return countPaused >= 1;
    }

    public static int getCheckedButton() {
        return ModelController.getTime().getCheckedButton();
    }

    public static void setCheckedButton(int id) {
        ModelController.getTime().setCheckedButton(id);
    }


    public static int getSideCheckedButton() {
        return ModelController.getTime().getSideButton();
    }

    public static void setSideCheckedButton(int id) {
        ModelController.getTime().setSideButton(id);
    }

    /**
     * Clamps the count to zero so extra resumes cannot leave it negative. It only re-checks the
     * saved speed button and notifies the speed switch; it does not start the timer itself.
     */
    public static void resumeGame() {
        KievanLog.main("CalendarController -> resumeGame() countPaused-- " + countPaused + " | " + KievanLog.getJumpMethod());
        countPaused--;
        if (countPaused <= 0) {
            countPaused = 0;
            if (InteractiveController.getStep() == 0) {
                switch (lastButton) {
                    case R.id.tbPlay:
                        setCheckedButton(R.id.tbPlay);
                        break;
                    case R.id.tbAcceleration:
                        setCheckedButton(R.id.tbAcceleration);
                        break;
                }
                UpdatesListener.updateGameSpeedSwitch();
            }
        }
    }

    private static void cancelTimer() {
        isPlayed = false;
        TimerController.removeCallbacks(dayIteration);
    }

    /**
     * period is updated even while already running, so a speed change applies from the next tick
     * without posting a second chain.
     */
    private static void startTimer(long timeIteration) {
        period = timeIteration;
        if (!isPlayed) {
            TimerController.postDelayed(dayIteration, 100);
            isPlayed = true;
        }
    }

    /**
     * Reposts itself after every tick until cancelTimer removes it. With period 1000, every tenth
     * tick queues a day change, provided none is still running.
     */
    private static final Runnable dayIteration = new Runnable() {
        @Override
        public void run() {
            timeLeft += 100;
            if (timeLeft >= period) {
                if (!changeDate) {
                    // Reset before queuing so counting toward the next day starts at once;
                    // changeDay resets it again when the task runs.
                    timeLeft = 0;
                    CalendarController.asyncExecutor.submit(() -> {
                        changeDate = true;
                        try {
                            CalendarController.changeDay(BigDecimal.ONE);
                            Date time = ModelController.getCurrentDate().getTime();
                            GameEngineController.getInstance().updateGameData(time);
                            UpdatesListener.update(OnDayChanged.class, time);
                            MessagesController.addMessage(null);
                            // A tick at the accelerated speed without the acceleration purchase or
                            // a subscription counts toward the acceleration trial.
                            if (period == Constants.getDaySpeed(true) && !ModelController.getPurchases().getAccelerationOrSubscription()) {
                                ABTestingController.trialTickAcceleration();
                            }
                            // Calendar.MONTH is 0-based, so on the first day of a month %3 == 0
                            // fires in January, April, July and October, == 7 fires in August, and
                            // %6 == 0 fires in January and July.
                            if (ModelController.getTime().getDay() == 1) {
                                FirebaseCrashlytics.getInstance().setCustomKey("Дата", getCurrentDateString()); // update game date in crashlytics
                                if (ModelController.getTime().getMonth() % 3 == 0) {
                                    CountriesController.updateAllCountryArmy();
                                    CountriesController.growthBuildingsQuarter();
                                }
                                if (ModelController.getTime().getMonth() == 7) {
                                    CountriesController.removeAllCountryRes();
                                }
                                if (ModelController.getTime().getMonth() % 6 == 0) {
                                    ModelController.cleanUpOldRelationshipItems();
                                }
                            }
                            // Month 11 day 31 is 31 December, so this runs once per game year.
                            if (ModelController.getTime().getMonth() == 11 && ModelController.getTime().getDay() == 31) {
                                CreditController.updateListCountryLoansEvery10Days();
                            }
                        } catch (Exception e) {
                            // The failure is rethrown as a RuntimeException inside a task posted
                            // to TimerController, so it surfaces there instead of being held by
                            // the executor.
                            TimerController.post(() -> {
                                throw new RuntimeException(e);
                            });
                        } finally {
                            // Cleared even after a failure, so later ticks can still queue day
                            // changes.
                            changeDate = false;
                        }
                        return null;
                    });
                }
            }
            TimerController.postDelayed(dayIteration, 100);
        }
    };

    public static boolean isChangeDate() {
        return changeDate;
    }

    public static void updateMovementOnMapDialog() {
        UpdatesListener.updateFrag(MenuMilitaryCampaignsDialog.class);
    }

    public static boolean startAfterLoadingMapDialog;

    /**
     * Synchronized so the date and the split year, month and day fields change together. Any
     * fractional part of days is dropped by intValue, and the stored month stays 0-based.
     */
    public static synchronized void changeDay(BigDecimal days) {
        timeLeft = 0;
        ModelController.getCurrentDate().add(Calendar.DATE, days.intValue());
        refreshCurrentDateString();
        ModelController.getTime().setDaysForStart(ModelController.getTime().getDaysForStart() + days.intValue());
        ModelController.getTime().setYear(ModelController.getCurrentDate().get(Calendar.YEAR));
        ModelController.getTime().setMonth(ModelController.getCurrentDate().get(Calendar.MONTH));
        ModelController.getTime().setDay(ModelController.getCurrentDate().get(Calendar.DATE));

    }

    /**
     * eventDate keeps the current wall-clock time of day and the quotient is truncated, so a
     * partial day counts as zero; a date after the game date gives a negative result.
     */
    public static int getDaysPassedFromDate(int year, int month, int day){
        Calendar eventDate = Calendar.getInstance();
        eventDate.set(year, month, day);
        long diffMillis = ModelController.getCurrentDate().getTimeInMillis() - eventDate.getTimeInMillis();
        return (int) (diffMillis / (24 * 60 * 60 * 1000));
    }

    public static int getCurrentTimeInSeconds() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * Looks the region up only once per process: SIM network country first, then the system
     * locale, then the player's country if both are empty.
     */
    public static void checkRegion() {
        if (!isCheckPlayerLocation) {
            TelephonyManager manager = (TelephonyManager) GameEngineController.getContext().getSystemService(GameEngineController.getContext().TELEPHONY_SERVICE);
            String telephonyManager = manager.getNetworkCountryIso();
            if (telephonyManager != null && !telephonyManager.isEmpty()) {
                // Lower-cased so it matches the lower-case cases in checkForVocationalHoliday.
                userLocation = telephonyManager.toLowerCase();
                KievanLog.main("get from sim-card userLocation =" + userLocation);
            }
            // The locale country can be an empty string, which leads to the player-country
            // fallback below.
            if (userLocation == null || userLocation.isEmpty()) {
                userLocation = Locale.getDefault().getCountry().toLowerCase();
                KievanLog.main("get from system userLocation =" + userLocation);
            }
            isCheckPlayerLocation = true;

            if (userLocation.isEmpty()) {
                isUnknownPlayerLocation = true;
                userLocation = CountryFactory.get(GameEngineController.playerCountryId).isoCountryCode;
            }
        }
        // Repeated on every call so a change of player country is picked up while the location is
        // unknown.
        if (isUnknownPlayerLocation) {
            userLocation = CountryFactory.get(GameEngineController.playerCountryId).isoCountryCode;
        }
    }

    /**
     * Uses the device's real date, not the game date. The checks run in priority order and the
     * first match wins: 30 December falls outside the Christmas window (23 to 29) and so returns
     * NEW_YEAR.
     */
    public static HolidaySalesType getCurrentHoliday() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        checkRegion();

        // The holiday tables are filled lazily on first use; the patriotic and Easter checks read
        // them.
        if (HolidaySalesType.countriesList == null) {
            HolidaySalesType.initialization();
        }
        if (checkForPatrioticHoliday(day, month, year)) {
            return HolidaySalesType.PATRIOTIC;
        } if (checkForVocationalHoliday(day, month)) {
            return HolidaySalesType.VOCATIONAL;
        } else if (checkForValentineHoliday(day, month)) {
            return HolidaySalesType.VALENTINE;
        } else if (checkForMarch8Holiday(day, month)) {
            return HolidaySalesType.MARCH_8;
        } else if (checkForHalloweenHoliday(day, month)) {
            return HolidaySalesType.HALLOWEEN;
        } else if (checkForFridayHoliday(day, month)) {
            return HolidaySalesType.FRIDAY;
        } else if (checkForMondayHoliday(day, month)) {
            return HolidaySalesType.MONDAY;
        } else if (checkForChristmasHoliday(day, month)) {
            return HolidaySalesType.CHRISTMAS;
        } else if (checkThanksgivingHoliday(day, month)) {
            return HolidaySalesType.THANKSGIVING;
        } else if (checkForNewYearHoliday(day, month)) {
            return HolidaySalesType.NEW_YEAR;
        } else if (checkForEasternHoliday(day, month, year)) {
            return HolidaySalesType.EASTER;
        }
        return HolidaySalesType.COMMON;
    }

    /**
     * Month 10 is November and day types 3, 4 and 5 are Tuesday, Wednesday and Thursday, so this
     * matches the Tuesday to Thursday of the fourth week, computed for the current real year.
     */
    private static boolean checkThanksgivingHoliday(int day, int month) {
        return month == 10 && (day == getTargetDay(10, 5, 4) || day == getTargetDay(10, 3, 4) || day == getTargetDay(10, 4, 4));
    }

    /**
     * Picks the Orthodox or Catholic Easter table from userLocation and looks up the given year; a
     * missing table or year gives false.
     */
    private static boolean checkForEasternHoliday(int day, int month, int year) {
        Map<Integer, ArrayList<HolidaySalesType.HolidayDate>> easterMap;
        if (HolidaySalesType.isEasternOrthodoxy(userLocation)) {
            easterMap = HolidaySalesType.easternOrthodoxyDates;
        } else {
            easterMap = HolidaySalesType.easternCatholicDates;
        }
        List<HolidaySalesType.HolidayDate> easternDates = null;
        if (easterMap != null) {
            easternDates = easterMap.get(year);
        }
        if (easternDates != null && !easternDates.isEmpty()) {
            for (HolidaySalesType.HolidayDate dateInfo : easternDates) {
                if (dateInfo != null) {
                    if (dateInfo.day == day && dateInfo.month == month) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Compares with Cyber Monday of the current real year only; the year of the checked date plays
     * no part.
     */
    private static boolean checkForMondayHoliday(int day, int month) {
        Calendar monday = getCyberMonday();
        return month == monday.get(Calendar.MONTH) && day == monday.get(Calendar.DAY_OF_MONTH);
    }

    private static boolean checkForFridayHoliday(int day, int month) {
        // November's fourth Friday, fourth Saturday and the Sunday after that Friday.
        return month == 10 && (day == getTargetDay(10, 6, 4) || day == getTargetDay(10, 7, 4) || day == getTargetDay(10, 6, 4) + 2);
    }

    /**
     * True within one day either side of a national date in the current real year. Calendar.MONDAY
     * is 2, so for the US and Canada it is the first Monday of September, and the default window
     * is 30 April to 2 May.
     */
    private static boolean checkForVocationalHoliday(int day, int month) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        Calendar eventDate = Calendar.getInstance();
        eventDate.clear();
        eventDate.set(Calendar.YEAR, currentYear);
        eventDate.set(Calendar.MONTH, month);
        eventDate.set(Calendar.DAY_OF_MONTH, day);

        Calendar nationalDate = Calendar.getInstance();
        nationalDate.clear();
        nationalDate.set(Calendar.YEAR, currentYear);

        switch (userLocation) {
            case "us": // first Monday (September)
            case "ca":
                int canadianDay = getTargetDay(8, 2, 1);
                nationalDate.set(Calendar.MONTH, 8);
                nationalDate.set(Calendar.DAY_OF_MONTH, canadianDay);
                break;
            case "gb": // first Monday (May)
                int britishDay = getTargetDay(4, 2, 1);
                nationalDate.set(Calendar.MONTH, 4);
                nationalDate.set(Calendar.DAY_OF_MONTH, britishDay);
                break;
            case "au": // first Monday (October)
                int australianDay = getTargetDay(9, 2, 1);
                nationalDate.set(Calendar.MONTH, 9);
                nationalDate.set(Calendar.DAY_OF_MONTH, australianDay);
                break;
            case "jp":
                nationalDate.set(Calendar.MONTH, 10);
                nationalDate.set(Calendar.DAY_OF_MONTH, 23);
                break;

            default:
                nationalDate.set(Calendar.MONTH, 4); // May
                nationalDate.set(Calendar.DAY_OF_MONTH, 1);
                break;
        }

        // Copies are shifted so nationalDate stays unchanged; add rolls across month ends, so 1
        // May minus one day becomes 30 April.
        Calendar start = (Calendar) nationalDate.clone();
        start.add(Calendar.DAY_OF_MONTH, -1); // day before

        Calendar end = (Calendar) nationalDate.clone();
        end.add(Calendar.DAY_OF_MONTH, 1); // day after

        return !eventDate.before(start) && !eventDate.after(end);
    }

    /**
     * Checks the shared patriotic dates first. For the US it then checks the third Monday, Tuesday
     * and Sunday (types 2, 3 and 1) of January and February and the late-May dates for the year.
     * Last comes the list for userLocation, skipped when there is none.
     */
    private static boolean checkForPatrioticHoliday(int day, int month, int year) {
        for (HolidaySalesType.HolidayDate date : HolidaySalesType.patrioticDates) {
            if (date != null) {
                if (date.day == day && date.month == month) {
                    return true;
                }
            }
        }
        if (userLocation.equals(CountryFactory.UNITEDSTATES.isoCountryCode)) {
            if ((day == getTargetDay(0, 2, 3) || day == getTargetDay(0, 3, 3) || day == getTargetDay(0, 1, 3)) && month == 0) {
                return true;
            }
            if ((day == getTargetDay(1, 2, 3) || day == getTargetDay(1, 3, 3) || day == getTargetDay(1, 1, 3)) && month == 1) {
                return true;
            }
            for (HolidaySalesType.HolidayDate date : HolidaySalesType.lastDayMayPatriotic.get(year)) {
                if (date != null) {
                    if (date.day == day && date.month == month) {
                        return true;
                    }
                }
            }
        }
        if (HolidaySalesType.countriesList.get(userLocation) != null) {
            for (HolidaySalesType.HolidayDate date : HolidaySalesType.countriesList.get(userLocation)) {
                if (date != null) {
                    if (date.day == day && date.month == month) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Jumps to 28 December 2049 (month 11) with daysForStart set to 9127, then runs the same
     * update chain as a daily tick but without the monthly or yearly events.
     */
    public static void set2050Date() {
        timeLeft = 0;
        ModelController.getCurrentDate().set(Calendar.DAY_OF_MONTH, 28);
        ModelController.getCurrentDate().set(Calendar.MONTH, 11);
        ModelController.getCurrentDate().set(Calendar.YEAR, 2049);

        refreshCurrentDateString();
        ModelController.getTime().setDaysForStart(9127);
        ModelController.getTime().setYear(ModelController.getCurrentDate().get(Calendar.YEAR));
        ModelController.getTime().setMonth(ModelController.getCurrentDate().get(Calendar.MONTH));
        ModelController.getTime().setDay(ModelController.getCurrentDate().get(Calendar.DATE));

        Date time = ModelController.getCurrentDate().getTime();
        GameEngineController.getInstance().updateGameData(time);
        UpdatesListener.update(OnDayChanged.class, time);
        MessagesController.addMessage(null);
    }

    /**
     * Counts from the first Thursday of November in the current real year; adding 21 days gives
     * the fourth Thursday and 4 more gives the following Monday. The time of day stays that of
     * now.
     */
    public static Calendar getCyberMonday() {
        Calendar today = Calendar.getInstance();

        Calendar thanksgiving = (Calendar) today.clone();
        thanksgiving.set(Calendar.MONTH, 10);
        thanksgiving.set(Calendar.DAY_OF_MONTH, 1);

        while (thanksgiving.get(Calendar.DAY_OF_WEEK) != Calendar.THURSDAY) {
            thanksgiving.add(Calendar.DAY_OF_MONTH, 1);
        }

        thanksgiving.add(Calendar.DAY_OF_MONTH, 21);

        Calendar cyberMonday = (Calendar) thanksgiving.clone();
        cyberMonday.add(Calendar.DAY_OF_MONTH, 4);
        return cyberMonday;
    }

    /**
     * month is 0-based and dayType is a Calendar.DAY_OF_WEEK value (1 is Sunday, 7 is Saturday),
     * always in the current real year. If the 1st is a Wednesday, Thursday (5) with number 4 gives
     * 2 + 21 = 23. A number past the month's last such weekday rolls into the next month's day
     * number.
     */
    public static int getTargetDay(int month, int dayType, int number) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        while (calendar.get(Calendar.DAY_OF_WEEK) != dayType) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        calendar.add(Calendar.DAY_OF_MONTH, (number - 1) * 7);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Same priority chain as getCurrentHoliday, but for any date and without calling checkRegion,
     * so userLocation must already be set; several checks still use the current real year.
     */
    public static HolidaySalesType getHolidayForDate(int day, int month, int year) {

        if (HolidaySalesType.countriesList == null) {
            HolidaySalesType.initialization();
        }
        if (checkForPatrioticHoliday(day, month, year)) {
            return HolidaySalesType.PATRIOTIC;
        } if (checkForVocationalHoliday(day, month)) {
            return HolidaySalesType.VOCATIONAL;
        } else if (checkForValentineHoliday(day, month)) {
            return HolidaySalesType.VALENTINE;
        } else if (checkForMarch8Holiday(day, month)) {
            return HolidaySalesType.MARCH_8;
        } else if (checkForHalloweenHoliday(day, month)) {
            return HolidaySalesType.HALLOWEEN;
        } else if (checkForFridayHoliday(day, month)) {
            return HolidaySalesType.FRIDAY;
        } else if (checkForMondayHoliday(day, month)) {
            return HolidaySalesType.MONDAY;
        } else if (checkForChristmasHoliday(day, month)) {
            return HolidaySalesType.CHRISTMAS;
        } else if (checkThanksgivingHoliday(day, month)) {
            return HolidaySalesType.THANKSGIVING;
        } else if (checkForNewYearHoliday(day, month)) {
            return HolidaySalesType.NEW_YEAR;
        } else if (checkForEasternHoliday(day, month, year)) {
            return HolidaySalesType.EASTER;
        }
        return HolidaySalesType.COMMON;
    }

    /**
     * Holds the holiday type and its first day, as found by getNextHolidayFirstDay.
     */
    public static class NextHolidayResult {
        public final HolidaySalesType type;
        public final Calendar firstDay;

        public NextHolidayResult(HolidaySalesType type, Calendar firstDay) {
            this.type = type;
            this.firstDay = firstDay;
        }
    }

    /**
     * Scans from today through today plus days, which is days + 1 dates. It returns the first date
     * whose holiday differs from the day before, so a holiday already running today is skipped and
     * the next start is returned; null if none is found.
     */
    public static NextHolidayResult getNextHolidayFirstDay(int days) {
        Calendar current = Calendar.getInstance();
        // Zeroing the time makes the returned Calendar fall at midnight.
        current.set(Calendar.HOUR_OF_DAY, 0);
        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.SECOND, 0);
        current.set(Calendar.MILLISECOND, 0);

        for (int i = 0; i <= days; i++) {
            int year = current.get(Calendar.YEAR);
            int month = current.get(Calendar.MONTH);
            int day = current.get(Calendar.DAY_OF_MONTH);

            HolidaySalesType holidayType = CalendarController.getHolidayForDate(day, month, year);

            if (holidayType != HolidaySalesType.COMMON) {
                // Проверяем, чтобы это действительно был первый день (предыдущий день не должен быть этим же типом)
                Calendar yesterday = (Calendar) current.clone();
                yesterday.add(Calendar.DAY_OF_MONTH, -1);

                HolidaySalesType yesterdayHoliday = CalendarController.getHolidayForDate(
                        yesterday.get(Calendar.DAY_OF_MONTH),
                        yesterday.get(Calendar.MONTH),
                        yesterday.get(Calendar.YEAR)
                );

                if (yesterdayHoliday != holidayType) {
                    // A clone, because current is advanced again if the loop continues.
                    return new NextHolidayResult(holidayType, (Calendar) current.clone());
                }
            }

            current.add(Calendar.DAY_OF_MONTH, 1);
        }

        return null; // если в пределах days не найдено
    }

    /**
     * Month 11, the days 23 to 29 of December.
     */
    private static boolean checkForChristmasHoliday(int day, int month) {
        return (month == 11) && (day >= 23 && day <= 29);
    }

    /**
     * 30 and 31 October (month 9) plus 1 November.
     */
    private static boolean checkForHalloweenHoliday(int day, int month) {
        if (month == 9) {
            if (day == 30 || day == 31) {
                return true;
            }
        }
        return month == 10 && day == 1;
    }

    /**
     * 5 to 8 March (month 2).
     */
    private static boolean checkForMarch8Holiday(int day, int month) {
        return (month == 2) && (day == 5 || day == 6 || day == 7 || day == 8);
    }

    /**
     * Wraps across the year boundary: 30 and 31 December plus 1 to 5 January.
     */
    private static boolean checkForNewYearHoliday(int day, int month) {
        return (month == 11 && (day == 30 || day == 31)) || (month == 0 && day >= 1 && day <= 5);
    }

    /**
     * 11 to 14 February (month 1).
     */
    private static boolean checkForValentineHoliday(int day, int month) {
        return (month == 1) && (day == 11 || day == 12 || day == 13 || day == 14);
    }
}
