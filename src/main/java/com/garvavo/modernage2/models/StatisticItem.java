package com.garvavo.modernage2.models;

import java.math.BigDecimal;

/**
 * One row of a statistics list: a type and its amount. Natural order is by value, smallest first.
 */
public class StatisticItem implements Comparable<StatisticItem> {

    private final Enum<?> type;
    private BigDecimal value;

    public StatisticItem(Enum<?> type) {
        this(type, BigDecimal.ZERO);
    }

    public StatisticItem(Enum<?> type, BigDecimal value) {
        this.type = type;
        this.value = value;
    }

    public Enum<?> getType() {
        return type;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    @Override
    public int compareTo(StatisticItem other) {
        return value.compareTo(other.value);
    }
}
