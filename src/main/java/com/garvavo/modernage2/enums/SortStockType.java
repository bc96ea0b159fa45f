/*
 * Lists three stock-list sort columns, each with a down and up order.
 */
package com.garvavo.modernage2.enums;

public enum SortStockType {
    RESOURCE_DOWN,
    RESOURCE_UP,
    STOCK_COUNT_DOWN,
    STOCK_COUNT_UP,
    STOCK_GROWTH_DOWN,
    STOCK_GROWTH_UP
}
