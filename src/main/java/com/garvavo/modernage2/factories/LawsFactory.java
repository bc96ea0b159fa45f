/*
 * Holds fixed game-tuning numbers as public constants. They cover import and export price
 * coefficients, building coefficients, a base value plus six numbered production coefficients each
 * for military and civilian products, and a law-change period and costs. It has no methods or
 * mutable state.
 */
package com.garvavo.modernage2.factories;

/**
 * As compile-time constants these values are copied into any class that reads them, so a changed
 * value only takes effect once those classes are recompiled.
 */
public class LawsFactory {

    /**
     * Import coefficients are negative and export coefficients positive, all of size 0.2, with buy
     * and sale equal on each side.
     */
    public static final double IMPORT_BASE_BUY_PRICE_COEFF = -0.2;
    public static final double IMPORT_BASE_SALE_PRICE_COEFF = -0.2;
    public static final double EXPORT_BASE_BUY_PRICE_COEFF = 0.2;
    public static final double EXPORT_BASE_SALE_PRICE_COEFF = 0.2;
    public static final double BUILDING_FACTORIES_MINES_COEFF = 0.15;
    public static final double BUILDING_MILITARY_PRODUCTS_COEFF = 0.7;

    public static final double PRODUCTION_MILITARY_PRODUCTS_COEFF = 0.8;
    public static final double PRODUCTION_ONE_MILITARY_PRODUCTS_COEFF = 0.05;
    public static final double PRODUCTION_TWO_MILITARY_PRODUCTS_COEFF = 0.15;
    public static final double PRODUCTION_THREE_MILITARY_PRODUCTS_COEFF = 0.25;
    public static final double PRODUCTION_FOUR_MILITARY_PRODUCTS_COEFF = 2.0;
    public static final double PRODUCTION_FIVE_MILITARY_PRODUCTS_COEFF = 0.45;
    public static final double PRODUCTION_SIX_MILITARY_PRODUCTS_COEFF = 0.5;

    public static final double PRODUCTION_CIVILIAN_PRODUCTS_COEFF = 0.15;
    public static final double PRODUCTION_ONE_CIVILIAN_PRODUCTS_COEFF = -0.05;
    public static final double PRODUCTION_TWO_CIVILIAN_PRODUCTS_COEFF = -0.2;
    public static final double PRODUCTION_THREE_CIVILIAN_PRODUCTS_COEFF = -0.3;
    public static final double PRODUCTION_FOUR_CIVILIAN_PRODUCTS_COEFF = 0.97;
    public static final double PRODUCTION_FIVE_CIVILIAN_PRODUCTS_COEFF = -0.5;
    public static final double PRODUCTION_SIX_CIVILIAN_PRODUCTS_COEFF = -0.6;

    public static final int LAW_CHANGE_DISABLED_TIME = 365;
    /**
     * An economic law change costs 100000 more than a military one.
     */
    public static final int LAW_CHANGE_COST_MILITARY = 200000;
    public static final int LAW_CHANGE_COST_ECONOMIC = 300000;

}
