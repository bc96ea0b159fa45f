/*
 * Picks the rows counted toward the ministers list's height: every index below 15, the index equal
 * to the department count, and each odd index.
 */
package com.garvavo.modernage2.utils;

import com.garvavo.modernage2.enums.MinistriesTypeV2;

public class MinistersScrollbarFixingCalculator extends MaxHeightScrollbarFixingCalculator {

    @Override
    protected boolean isIncludedInHeight(int i) {
        if (i < 15 || i == MinistriesTypeV2.departments.size()) {
            return true;
        }
        return (i + 1) % 2 == 0;
    }
}
