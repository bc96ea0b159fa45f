/*
 * An immutable ticker line: message and priority are fixed at construction, and only tradeAmount
 * can be set afterwards.
 */
package com.garvavo.modernage2.models;

/**
 * A line of the news ticker; the highest priority is shown.
 */
public class News {

    private final String message;
    private final int priority;
    /**
     * Stays 0 until setTradeAmount is called.
     */
    private long tradeAmount;

    public News(String message, int priority) {
        this.message = message;
        this.priority = priority;
    }

    public String getMessage() {
        return message;
    }

    public int getPriority() {
        return priority;
    }

    public long getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(long tradeAmount) {
        this.tradeAmount = tradeAmount;
    }
}
