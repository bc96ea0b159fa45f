package com.garvavo.modernage2.models;

/**
 * A country as the country selection screen lists it.
 */
public class CountryLightWeight {

    public int id;
    public String localizedName;
    public long population;
    public long potential;
    public long income;
    public int religion;
    public int capital;
}
