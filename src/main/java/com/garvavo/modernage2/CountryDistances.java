package com.garvavo.modernage2;

import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.BigResearchController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.BigResearchType;

/**
 * Travel days between countries, from the great-circle distance between their capitals: a day per
 * 50 km, at least one day. Kyiv to Washington is 157 days.
 */
public class CountryDistances {

    private static final double KM_PER_DAY = 50;
    private static final double EARTH_RADIUS_KM = 6371;

    /**
     * Latitude and longitude of each country's capital, indexed by country id.
     */
    private static final double[][] CAPITALS = {
            {50.45, 30.52}, // UKRAINE
            {28.61, 77.21}, // INDIA
            {38.91, -77.04}, // UNITEDSTATES
            {-6.21, 106.85}, // INDONESIA
            {33.68, 73.05}, // PAKISTAN
            {-15.79, -47.88}, // BRAZIL
            {9.08, 7.40}, // NIGERIA
            {23.81, 90.41}, // BANGLADESH
            {55.76, 37.62}, // RUSSIA
            {35.68, 139.69}, // JAPAN
            {19.43, -99.13}, // MEXICO
            {14.60, 120.98}, // PHILIPPINES
            {30.04, 31.24}, // EGYPT
            {9.03, 38.74}, // ETHIOPIA
            {21.03, 105.85}, // VIETNAM
            {39.93, 32.86}, // TURKEY
            {52.52, 13.40}, // GERMANY
            {-4.44, 15.27}, // CONGO_KINSHASA
            {35.69, 51.39}, // IRAN
            {-25.75, 28.19}, // SOUTHAFRICA
            {13.76, 100.50}, // THAILAND
            {48.86, 2.35}, // FRANCE
            {51.51, -0.13}, // UNITEDKINGDOM
            {41.90, 12.50}, // ITALY
            {-6.16, 35.75}, // TANZANIA
            {-34.60, -58.38}, // ARGENTINA
            {19.76, 96.08}, // MYANMAR_BURMA
            {37.57, 126.98}, // SOUTHKOREA
            {-1.29, 36.82}, // KENYA
            {4.71, -74.07}, // COLOMBIA
            {15.37, 44.19}, // YEMEN
            {40.42, -3.70}, // SPAIN
            {0.35, 32.58}, // UGANDA
            {-18.88, 47.51}, // MADAGASCAR
            {13.51, 2.11}, // NIGER
            {24.71, 46.68}, // SAUDIARABIA
            {39.90, 116.41}, // CHINA
            {36.75, 3.06}, // ALGERIA
            {3.14, 101.69}, // MALAYSIA
            {15.50, 32.56}, // SUDAN
            {27.72, 85.32}, // NEPAL
            {-12.05, -77.04}, // PERU
            {33.31, 44.36}, // IRAQ
            {6.83, -5.29}, // COTEDIVOIRE
            {52.23, 21.01}, // POLAND
            {12.64, -8.00}, // MALI
            {12.37, -1.52}, // BURKINAFASO
            {34.56, 69.21}, // AFGHANISTAN
            {45.42, -75.70}, // CANADA
            {34.02, -6.84}, // MOROCCO
            {-15.39, 28.32}, // ZAMBIA
            {41.30, 69.24}, // UZBEKISTAN
            {10.48, -66.90}, // VENEZUELA
            {-13.96, 33.79}, // MALAWI
            {3.85, 11.50}, // CAMEROON
            {-8.84, 13.23}, // ANGOLA
            {5.60, -0.19}, // GHANA
            {-25.97, 32.57}, // MOZAMBIQUE
            {39.04, 125.76}, // NORTHKOREA
            {33.51, 36.28}, // SYRIA
            {6.93, 79.85}, // SRILANKA
            {-35.28, 149.13}, // AUSTRALIA
            {-17.83, 31.05}, // ZIMBABWE
            {14.63, -90.51}, // GUATEMALA
            {11.56, 104.93}, // CAMBODIA
            {25.03, 121.57}, // TAIWAN
            {-3.43, 29.93}, // BURUNDI
            {12.13, 15.06}, // CHAD
            {9.64, -13.58}, // GUINEA
            {4.86, 31.57}, // SOUTHSUDAN
            {14.72, -17.47}, // SENEGAL
            {44.43, 26.10}, // ROMANIA
            {-33.45, -70.67}, // CHILE
            {51.17, 71.45}, // KAZAKHSTAN
            {-16.50, -68.15}, // BOLIVIA
            {52.37, 4.90}, // NETHERLANDS
            {-0.18, -78.47}, // ECUADOR
            {-1.94, 30.06}, // RWANDA
            {50.85, 4.35}, // BELGIUM
            {23.11, -82.37}, // CUBA
            {36.81, 10.18}, // TUNISIA
            {37.98, 23.73}, // GREECE
            {18.49, -69.93}, // DOMINICANREPUBLIC
            {50.08, 14.44}, // CZECHIA
            {38.72, -9.14}, // PORTUGAL
            {6.50, 2.63}, // BENIN
            {59.33, 18.07}, // SWEDEN
            {18.59, -72.31}, // HAITI
            {47.50, 19.04}, // HUNGARY
            {40.41, 49.87}, // AZERBAIJAN
            {24.45, 54.38}, // UNITEDARABEMIRATES
            {53.90, 27.56}, // BELARUS
            {38.56, 68.77}, // TAJIKISTAN
            {31.77, 35.21}, // ISRAEL
            {48.21, 16.37}, // AUSTRIA
            {14.07, -87.19}, // HONDURAS
            {46.95, 7.45}, // SWITZERLAND
            {-9.44, 147.18}, // PAPUANEWGUINEA
            {6.13, 1.22}, // TOGO
            {31.95, 35.93}, // JORDAN
            {44.79, 20.45}, // SERBIA
            {-25.26, -57.58}, // PARAGUAY
            {42.70, 23.32}, // BULGARIA
            {17.98, 102.63}, // LAOS
            {8.47, -13.23}, // SIERRALEONE
            {32.89, 13.19}, // LIBYA
            {12.11, -86.24}, // NICARAGUA
            {13.69, -89.22}, // ELSALVADOR
            {42.87, 74.59}, // KYRGYZSTAN
            {33.89, 35.50}, // LEBANON
            {37.96, 58.33}, // TURKMENISTAN
            {55.68, 12.57}, // DENMARK
            {60.17, 24.94}, // FINLAND
            {1.35, 103.82}, // SINGAPORE
            {48.15, 17.11}, // SLOVAKIA
            {59.91, 10.75}, // NORWAY
            {15.32, 38.93}, // ERITREA
            {4.39, 18.56}, // CENTRALAFRICANREPUBLIC
            {-41.29, 174.78}, // NEWZEALAND
            {31.90, 35.20}, // PALESTINE
            {9.93, -84.08}, // COSTARICA
            {-4.26, 15.24}, // CONGO_BRAZZAVILLE
            {6.30, -10.80}, // LIBERIA
            {53.35, -6.26}, // IRELAND
            {45.81, 15.98}, // CROATIA
            {23.59, 58.41}, // OMAN
            {29.38, 47.99}, // KUWAIT
            {2.05, 45.32}, // SOMALIA
            {8.98, -79.52}, // PANAMA
            {41.72, 44.79}, // GEORGIA
            {18.08, -15.98}, // MAURITANIA
            {47.01, 28.86}, // MOLDOVA
            {43.86, 18.41}, // BOSNIA_HERZEGOVINA
            {-34.90, -56.16}, // URUGUAY
            {47.89, 106.91}, // MONGOLIA
            {40.18, 44.51}, // ARMENIA
            {18.02, -76.80}, // JAMAICA
            {41.33, 19.82}, // ALBANIA
            {54.69, 25.28}, // LITHUANIA
            {-22.56, 17.08}, // NAMIBIA
            {-24.65, 25.91}, // BOTSWANA
            {25.29, 51.53}, // QATAR
            {-29.31, 27.48}, // LESOTHO
            {46.06, 14.51}, // SLOVENIA
            {42.00, 21.43}, // MACEDONIA_FYROM
            {13.45, -16.58}, // GAMBIA
            {0.42, 9.47}, // GABON
            {56.95, 24.11}, // LATVIA
            {11.86, -15.60}, // GUINEA_BISSAU
            {42.66, 21.17}, // KOSOVO
            {26.23, 50.59}, // BAHRAIN
            {-26.31, 31.14}, // SWAZILAND
            {10.66, -61.51}, // TRINIDAD_TOBAGO
            {59.44, 24.75}, // ESTONIA
            {3.75, 8.78}, // EQUATORIALGUINEA
            {-20.16, 57.50}, // MAURITIUS
            {-8.56, 125.57}, // TIMOR_LESTE
            {11.59, 43.15}, // DJIBOUTI
            {-18.14, 178.44}, // FIJI
            {35.19, 33.38}, // CYPRUS
            {-11.70, 43.26}, // COMOROS
            {6.80, -58.16}, // GUYANA
            {27.47, 89.64}, // BHUTAN
            {42.44, 19.26}, // MONTENEGRO
            {-9.43, 159.95}, // SOLOMONISLANDS
            {49.61, 6.13}, // LUXEMBOURG
            {5.85, -55.20}, // SURINAME
            {14.93, -23.51}, // CAPEVERDE
            {35.90, 14.51}, // MALTA
            {4.90, 114.94}, // BRUNEI
            {25.05, -77.35}, // BAHAMAS
            {17.25, -88.76}, // BELIZE
            {4.18, 73.51}, // MALDIVES
            {64.15, -21.94}, // ICELAND
            {13.10, -59.61}, // BARBADOS
            {-17.73, 168.32}, // VANUATU
            {42.51, 1.52}, // ANDORRA
            {43.73, 7.42}, // MONACO
            {47.14, 9.52}, // LIECHTENSTEIN
            {43.94, 12.45}, // SANMARINO
            {41.90, 12.45} // VATICANCITY
    };

    public static int getDistance(int fromCountryId, int toCountryId) {
        double[] from = CAPITALS[fromCountryId];
        double[] to = CAPITALS[toCountryId];
        double dLat = Math.toRadians(to[0] - from[0]);
        double dLon = Math.toRadians(to[1] - from[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(dLon / 2), 2);
        double km = 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
        return (int) Math.max(1, Math.round(km / KM_PER_DAY));
    }

    /**
     * Days from the player to the country. An army (isArmy) leaves from the player's dislocation
     * and moves faster with the logistics research and the avatar bonus; anything else leaves from
     * the player's own country.
     */
    public static int getDistancePlayer(double coefficient, boolean isArmy, int countryId) {
        int from = isArmy ? ModelController.getPlayer().getIdDislocation() : ModelController.getPlayer().getId();
        return getDistancePlayer(getDistance(from, countryId), coefficient, isArmy);
    }

    public static int getDistancePlayer(int days, double coefficient, boolean isArmy) {
        double result = days * coefficient;
        if (isArmy) {
            result *= BigResearchController.getCoefEffect(BigResearchType.MILITARY_FIVE_IMPROVED_LOGISTICS)
                    * (1 - AvatarController.getReducesMovementTime());
        }
        return (int) Math.max(1, Math.round(result));
    }

    /**
     * Days to reach robbers that are travellingDays away from the player's capital.
     */
    public static int getDistancePlayerFromBandits(int travellingDays, double coefficient) {
        return getDistancePlayer(travellingDays, coefficient, true);
    }
}
