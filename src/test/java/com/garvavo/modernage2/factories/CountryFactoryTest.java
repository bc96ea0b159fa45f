package com.garvavo.modernage2.factories;

import static org.junit.Assert.assertEquals;

import com.garvavo.modernage2.enums.MinistryCountryStartingValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountryFactoryTest {

    /**
     * A country's id is its place in CountryFactory; the game's per-country tables
     * (MinistryCountryStartingValues) are read by that id, so both must list the countries alike.
     */
    @Test
    public void countryIdsFollowThePerCountryTables() {
        assertEquals(MinistryCountryStartingValues.values().length, CountryFactory.type.length);
        for (CountryFactory country : CountryFactory.type) {
            assertEquals(country.name() + "_MSV", MinistryCountryStartingValues.values()[country.ordinal()].name());
            assertEquals(country, CountryFactory.get(country.ordinal()));
        }
    }
}
