/*
 * Carries the game calendar and a few interface flags as plain integers, with setters that store
 * whatever they are given and do no range checks, so month, day and the day count are only as
 * valid as their callers keep them.
 */
package com.garvavo.modernage2.models;

/**
 * The game calendar: the current date, the days since the start, the speed button pressed and
 * whether the game was lost.
 */
public class GameTime {

    private int daysForStart;
    private int year;
    private int month;
    private int day;
    private int checkedButton;
    private int sideButton;
    /**
     * An int, not a boolean, so callers compare it against numbers rather than true and false.
     */
    private int isDefeated;

    public GameTime() {
    }

    /**
     * Sets every field but sideButton, which stays at zero until setSideButton is called.
     */
    public GameTime(int daysForStart, int year, int month, int day, int checkedButton, int isDefeated) {
        this.daysForStart = daysForStart;
        this.year = year;
        this.month = month;
        this.day = day;
        this.checkedButton = checkedButton;
        this.isDefeated = isDefeated;
    }

    public int getDaysForStart() {
        return daysForStart;
    }

    public void setDaysForStart(int daysForStart) {
        this.daysForStart = daysForStart;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getCheckedButton() {
        return checkedButton;
    }

    public void setCheckedButton(int checkedButton) {
        this.checkedButton = checkedButton;
    }

    public int getSideButton() {
        return sideButton;
    }

    public void setSideButton(int sideButton) {
        this.sideButton = sideButton;
    }

    public int getIsDefeated() {
        return isDefeated;
    }

    public void setIsDefeated(int isDefeated) {
        this.isDefeated = isDefeated;
    }
}
