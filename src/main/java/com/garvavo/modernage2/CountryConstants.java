package com.garvavo.modernage2;

import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.factories.CountryFactory;

import java.util.Arrays;
import java.util.List;

/**
 * Per-country starting tables indexed by country id, taken from CountryFactory.
 */
public class CountryConstants {

    private static final int COUNT = CountryFactory.type.length;

    /**
     * String resource names of the countries; ResByName.stringByName turns one into the name.
     */
    public static final String[] names = new String[COUNT];

    /**
     * Nuclear program status (10 means nuclear weapons) and missiles (MBR) at the start.
     */
    public static final int[][] nuclear = new int[COUNT][2];

    /**
     * Starting tax rates in TaxesType order.
     */
    public static final byte[][] taxes = new byte[COUNT][];

    /**
     * Whether sawmill, quarry, gold, oil, iron, aluminum, rubber and uranium can be mined.
     */
    public static final boolean[][] availableFossilResources = new boolean[COUNT][];

    private static final List<BuildingType> FOSSIL_ORDER = Arrays.asList(BuildingType.SAWMILL_BUILD,
            BuildingType.QUARRY_BUILD, BuildingType.GOLD_MINE, BuildingType.OIL_MINE, BuildingType.IRON_MINE,
            BuildingType.ALUMINUM_MINE, BuildingType.RUBBER_MINE, BuildingType.URANIUM_MINE);

    private static final String NUCLEAR_POWERS = "us:10:5000 ru:10:5500 cn:10:400 fr:10:290 gb:10:225 in:10:160 pk:10:170 il:10:90 kp:10:30 ir:6:0";

    static {
        for (CountryFactory country : CountryFactory.type) {
            int id = country.ordinal();
            names[id] = country.name;
            availableFossilResources[id] = country.availableFossil;
            taxes[id] = new byte[]{15, 15, 20, 10, 5};
        }
        for (String entry : NUCLEAR_POWERS.split(" ")) {
            String[] parts = entry.split(":");
            for (CountryFactory country : CountryFactory.type) {
                if (country.isoCountryCode.equals(parts[0])) {
                    nuclear[country.ordinal()] = new int[]{Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
                }
            }
        }
    }

    public static boolean getAvailableById(BuildingType type, int countryId) {
        int index = FOSSIL_ORDER.indexOf(type);
        return index != -1 && availableFossilResources[countryId][index];
    }
}
