/*
 * Holds a menu progress bar's kind with its total and finished day counts. The kind is fixed at
 * construction and the counts can be updated afterwards. Nothing here keeps finishedDays at or
 * below allDays, or allDays above zero.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.MenuProgressType;

/**
 * The progress bar of a menu: days queued in all and days already finished.
 */
public class MenuProgress {

    private final MenuProgressType menuProgressType;
    private int allDays;
    private int finishedDays;

    /**
     * The parameter order is finishedDays before allDays, the reverse of the field order.
     */
    public MenuProgress(MenuProgressType menuProgressType, int finishedDays, int allDays) {
        this.menuProgressType = menuProgressType;
        this.finishedDays = finishedDays;
        this.allDays = allDays;
    }

    public MenuProgressType getMenuProgressType() {
        return menuProgressType;
    }

    public int getAllDays() {
        return allDays;
    }

    public void setAllDays(int allDays) {
        this.allDays = allDays;
    }

    public int getFinishedDays() {
        return finishedDays;
    }

    public void setFinishedDays(int finishedDays) {
        this.finishedDays = finishedDays;
    }
}
