package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.MinistriesType;

/**
 * A tourist attraction. defaultCountryId is where it stands; countryId is who owns it now, which
 * changes with annexation.
 */
public class Attraction {

    private int countryId;
    private final int defaultCountryId;
    private final MinistriesType.Tourism.Build type;

    public Attraction(int countryId, int defaultCountryId, MinistriesType.Tourism.Build type) {
        this.countryId = countryId;
        this.defaultCountryId = defaultCountryId;
        this.type = type;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getDefaultCountryId() {
        return defaultCountryId;
    }

    public MinistriesType.Tourism.Build getType() {
        return type;
    }
}
