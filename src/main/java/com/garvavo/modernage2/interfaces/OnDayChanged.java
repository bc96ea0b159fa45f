/*
 * Called with the new Date whenever the day changes.
 */
package com.garvavo.modernage2.interfaces;

import java.util.Date;

public interface OnDayChanged {

    void onDayChanged(Date date);
}
