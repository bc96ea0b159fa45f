package com.garvavo.modernage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.MinistryCountryStartingValues;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.SaveStringDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountryDataTest {

    @Test
    public void countriesFollowTheStartingValuesOrder() {
        assertEquals(181, CountryFactory.type.length);
        assertEquals(181, CountryConstants.names.length);
        for (CountryFactory country : CountryFactory.type) {
            assertEquals(country.name() + "_MSV", MinistryCountryStartingValues.values()[country.ordinal()].name());
            assertEquals(country, CountryFactory.get(country.ordinal()));
        }
        assertEquals("ukraine", CountryConstants.names[0]);
    }

    @Test
    public void aNewCountryStartsWithFoodPowerAndArmy() {
        CountryFactory ukraine = CountryFactory.UKRAINE;
        // 41 million people drink 4100 water a day; a water plant gives 50.
        assertEquals(82, ukraine.domesticBuildings[0]);
        assertTrue(ukraine.electricBuildings[0] > 0);
        assertTrue(ukraine.getArmy(ArmyUnitType.INFANTRYMAN) > 0);
        assertEquals(0, CountryFactory.SWITZERLAND.getArmy(ArmyUnitType.WARSHIP));
        assertEquals(2, CountryFactory.CHINA.permanentMembers);
        assertFalse(CountryFactory.isFreeCountry(CountryFactory.UNITEDSTATES.ordinal()));
        assertEquals(10, CountryConstants.nuclear[CountryFactory.FRANCE.ordinal()][0]);
    }

    @Test
    public void distancesAreDaysBetweenCapitals() {
        int kyivWashington = CountryDistances.getDistance(CountryFactory.UKRAINE.ordinal(), CountryFactory.UNITEDSTATES.ordinal());
        assertEquals(157, kyivWashington);
        assertEquals(kyivWashington, CountryDistances.getDistance(CountryFactory.UNITEDSTATES.ordinal(), CountryFactory.UKRAINE.ordinal()));
        assertEquals(1, CountryDistances.getDistance(CountryFactory.VATICANCITY.ordinal(), CountryFactory.ITALY.ordinal()));
    }

    @Test
    public void randomBetweenIncludesBothEnds() {
        boolean low = false;
        boolean high = false;
        for (int i = 0; i < 1000; i++) {
            int value = RandomHelper.randomBetween(1, 3);
            assertTrue(value >= 1 && value <= 3);
            low |= value == 1;
            high |= value == 3;
        }
        assertTrue(low && high);
    }

    @Test
    public void saveStringBuildsAnInsert() {
        SaveStringDB save = new SaveStringDB("INSERT INTO CREDIT");
        save.add("CREDIT_ID", 5);
        save.add("YEAR", null);
        assertEquals("INSERT INTO CREDIT (CREDIT_ID, YEAR) VALUES ('5', '')", save.get());
    }

    @Test
    public void bundleArgumentsReadBack() {
        Bundle bundle = new BundleUtil().tab(2).type("ATTACK").id(7).bool(true).multiply().put("InvasionId", 3).get();
        assertEquals(2, BundleUtil.getTab(bundle));
        assertEquals("ATTACK", BundleUtil.getType(bundle));
        assertEquals(7, BundleUtil.getCountyId(bundle));
        assertTrue(BundleUtil.isBool(bundle));
        assertTrue(BundleUtil.isMultiply(bundle));
        assertEquals(3, bundle.getInt("InvasionId"));
        assertEquals(-1, BundleUtil.getTab(new Bundle()));
        assertTrue(BundleUtil.getCancelable(null));
    }
}
