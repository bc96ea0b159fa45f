package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.MinistriesType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;

import java.util.HashMap;

/**
 * Monthly ministry statistics of the player: per ministry, a value for each statistic name.
 * month and year are the period the values were last written for.
 */
public class Statistics {

    public int month;
    public int year;
    public HashMap<MinistriesTypeV2, HashMap<String, Long>> statistics = new HashMap<>();

    public HashMap<String, Long> getStatistic(MinistriesTypeV2 ministry) {
        return statistics.computeIfAbsent(ministry, key -> new HashMap<>());
    }

    public void setStatistic(MinistriesTypeV2 ministry, String name, long value, int month, int year) {
        getStatistic(ministry).put(name, value);
        this.month = month;
        this.year = year;
    }

    public void setPoliceStatistic(MinistriesType.Police.Statistic statistic, long value) {
        getStatistic(MinistriesTypeV2.MIN_POLICE).put(statistic.name(), value);
    }

    public void setSportStatistic(MinistriesType.Sport.Departments department, long value) {
        getStatistic(MinistriesTypeV2.MIN_SPORT).put(department.name(), value);
    }

    public void setEnvironmentStatistic(MinistriesType.Environment.Statistic statistic, long value) {
        getStatistic(MinistriesTypeV2.MIN_ENVIRONMENT).put(statistic.name(), value);
    }
}
