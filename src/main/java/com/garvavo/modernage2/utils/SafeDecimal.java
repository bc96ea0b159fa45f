package com.garvavo.modernage2.utils;

import java.math.BigDecimal;

/**
 * A configured amount that cannot be changed once set; a new configuration makes a new one.
 */
public class SafeDecimal {
    private final BigDecimal value;

    public SafeDecimal(BigDecimal value) {
        this.value = value;
    }

    public BigDecimal get() {
        return value;
    }
}
