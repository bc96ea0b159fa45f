package com.garvavo.modernage2.models;

import java.math.BigDecimal;

/**
 * One row of a spy report: the strength and the amount found for a unit or resource.
 */
public class SpyReportItem {

    public double power;
    public BigDecimal amount = BigDecimal.ZERO;
}
