/*
 * A missile production queue that reports the length of each finished order to the menu progress
 * tracker.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.controllers.MenuProgressController;
import com.garvavo.modernage2.enums.MenuProgressType;

import java.math.BigInteger;

/**
 * The queue of intercontinental missiles (MBR); there is only one, stored under NUCLEAR.
 */
public class NuclearProgramQueueItem extends QueueItem {

    public NuclearProgramQueueItem() {
    }

    public NuclearProgramQueueItem(BigInteger amount, BigInteger allAmount, BigInteger allDays, BigInteger daysLeft) {
        this.amount = amount;
        this.allAmount = allAmount;
        this.allDays = allDays;
        this.daysLeft = daysLeft;
    }

    @Override
    public void clear() {
        // allDays is read before super.clear() sets it to zero. QueueItem.decOneDay calls clear()
        // when the last unit is done, so the order's total days are credited to TAB_NUCLEAR at
        // that point.
        MenuProgressController.addFinishedDays(MenuProgressType.TAB_NUCLEAR, allDays.intValue());
        super.clear();
    }
}
