/*
 * Holds a country or a resource type with one numeric value for calculations that rank or weigh
 * them. Each constructor fills a different group of fields and leaves the rest at null or zero.
 * result has no default here and must be set by the caller.
 */
package com.garvavo.modernage2.utils;

import com.garvavo.modernage2.models.Country;

import java.math.BigDecimal;
import java.math.BigInteger;

public class ObjectWithWeight {

    public Country country;
    public int weight;

    public BigInteger power;

    public Enum<?> resourceType;
    public BigDecimal amount;

    public double result;

    public ObjectWithWeight(Country country, int weight) {
        this.country = country;
        this.weight = weight;
    }

    /**
     * toBigInteger drops the fractional part, so a power of 12.9 is stored as 12.
     */
    public ObjectWithWeight(Country country, BigDecimal power) {
        this.country = country;
        this.power = power.toBigInteger();
    }

    public ObjectWithWeight(Enum<?> resourceType, BigDecimal amount) {
        this.resourceType = resourceType;
        this.amount = amount;
    }
}
