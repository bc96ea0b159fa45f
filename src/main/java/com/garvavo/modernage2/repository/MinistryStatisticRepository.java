/*
 * Stores per-ministry statistics as rows holding the ministry, the statistic name, its value, and
 * the month and year of the last update. Each statistic gets its own row. loadAll rebuilds one
 * Statistics object from every row, and saveAll and update write that object back. save only
 * builds an INSERT string, which saveAll hands to DBSave.save. update sends one UPDATE per
 * statistic through DBSave.update. drop only returns a DELETE string, so the caller decides when
 * to run it.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.models.Statistics;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.util.Map;

public class MinistryStatisticRepository extends DatabaseRepositoryImpl {

    private static final String TABLE_NAME = "MINISTRIES_STATISTIC";
    private static final String MINISTRY = "MINISTRY";
    private static final String STATISTIC = "STATISTIC";
    private static final String VALUE = "VALUE";
    private static final String MONTH_UPDATE = "MONTH_UPDATE";
    private static final String YEAR_UPDATE = "YEAR_UPDATE";

    /**
     * Returns null when getCursor gives no cursor and also when any row fails to read. An empty
     * table gives an empty Statistics.
     */
    public Statistics loadAll() {
        Statistics stats = new Statistics();
        String selectQuery = "SELECT * FROM " + TABLE_NAME;

        Cursor cursor = getCursor(selectQuery, null);
        if(cursor == null) {
            return null;
        }
        try {
            String ministryType;
            String statisticsName;
            long valueAmount;
            int month;
            int year;
            // Column positions are looked up once here and reused for every row in the loop below.
            int idx_ministry = cursor.getColumnIndex(MINISTRY);
            int idx_statistic = cursor.getColumnIndex(STATISTIC);
            int idx_value = cursor.getColumnIndex(VALUE);
            int idx_month = cursor.getColumnIndex(MONTH_UPDATE);
            int idx_year = cursor.getColumnIndex(YEAR_UPDATE);
            while (cursor.moveToNext()) {
                ministryType = cursor.getString(idx_ministry);
                statisticsName = cursor.getString(idx_statistic);
                // VALUE is read as text and parsed. A non-numeric value throws
                // NumberFormatException, and the catch below turns that into a null result for the
                // whole load.
                valueAmount = Long.valueOf(cursor.getString(idx_value));
                month = cursor.getInt(idx_month);
                year = cursor.getInt(idx_year);

                // Ministry names stored without the prefix are given it. For example, "POLICE"
                // becomes "MIN_POLICE", so fromString always receives the prefixed form.
                if (!ministryType.startsWith("MIN_")) {
                    ministryType = "MIN_"+ministryType;
                }
                // Month and year are compared together against stats.month and stats.year, so
                // the pair passed on is the latest one seen in a single row.
                boolean later = year > stats.year || (year == stats.year && month > stats.month);
                stats.setStatistic(MinistriesTypeV2.fromString(ministryType), statisticsName, valueAmount, later ? month : stats.month, later ? year : stats.year);

            }
        } catch (Exception e) {
            // Any failure drops the partly filled Statistics. The finally block still closes the
            // cursor.
            KievanLog.error("MinistryStatisticRepository " + e.getMessage());
            e.printStackTrace();
            return null;
        } finally {
            closeCursor(cursor);
        }
        return stats;
    }

    public static String drop() {
        return "DELETE FROM " + TABLE_NAME;
    }


    public static String save(MinistriesTypeV2 ministriesTypeV2, String statisticName, long value, int month, int year) {
        SaveStringDB stringDB = new SaveStringDB("INSERT INTO " + TABLE_NAME);

        stringDB.add(MINISTRY, ministriesTypeV2);
        stringDB.add(STATISTIC, statisticName);
        stringDB.add(VALUE, value);
        stringDB.add(MONTH_UPDATE, month);
        stringDB.add(YEAR_UPDATE, year);

        return stringDB.get();
    }

    /**
     * Stamps the given month and year on the passed Statistics first. It then rewrites each
     * statistic of this one ministry in place, matching rows by ministry and statistic name. A
     * statistic that has no existing row matches nothing and is not inserted.
     */
    public static void update(MinistriesTypeV2 ministriesTypeV2, Statistics statistics, int month, int year) {
        statistics.month = month;
        statistics.year = year;
        for (Map.Entry<String, Long> statisticList : statistics.getStatistic(ministriesTypeV2).entrySet()) {

            UpdateStringDB stringDB = new UpdateStringDB("UPDATE " + TABLE_NAME + " SET"
                    , " WHERE " + MINISTRY + " = '" + ministriesTypeV2 + "' AND " + STATISTIC + " = '" + statisticList.getKey() + "'");

            stringDB.add(VALUE, statisticList.getValue());
            stringDB.add(MONTH_UPDATE, month);
            stringDB.add(YEAR_UPDATE, year);

            DBSave.update(stringDB.get());
        }
    }

    /**
     * Writes only the police, sport and environment maps. Each statistic becomes one INSERT,
     * stamped with the given month and year. A null Statistics writes nothing.
     */
    public static void saveAll(Statistics statistics, int month, int year) {
        if (statistics != null) {
            for (Map.Entry<String, Long> statisticList : statistics.getStatistic(MinistriesTypeV2.MIN_POLICE).entrySet()) {
                DBSave.save(save(MinistriesTypeV2.MIN_POLICE, statisticList.getKey(), statisticList.getValue(), month, year));
            }

            for (Map.Entry<String, Long> statisticList : statistics.getStatistic(MinistriesTypeV2.MIN_SPORT).entrySet()) {
                DBSave.save(save(MinistriesTypeV2.MIN_SPORT, statisticList.getKey(), statisticList.getValue(), month, year));
            }

            for (Map.Entry<String, Long> statisticList : statistics.getStatistic(MinistriesTypeV2.MIN_ENVIRONMENT).entrySet()) {
                DBSave.save(save(MinistriesTypeV2.MIN_ENVIRONMENT, statisticList.getKey(), statisticList.getValue(), month, year));
            }
        }
    }
}
