/*
 * Groups ministry-related enums under one stateless holder class: the ministry list, tourism
 * sites, sport and disaster departments, and police and environment statistic kinds. Only
 * Ministries and Tourism.Build offer a name lookup, and each returns null when the name matches no
 * constant. The other enums are reached directly through their constants.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.interfaces.Price;

public class MinistriesType {

    /**
     * Has a single constant, so fromString resolves only "FOREIGN".
     */
    public enum Ministries {
        FOREIGN;
    }

    /**
     * Converts a name to a Ministries constant by exact, case-sensitive match. valueOf throws for
     * an unknown or null name, and the catch turns both cases into null.
     */
    public static Ministries fromString(String theName) {
        Ministries ministries;
        try {
            ministries = Ministries.valueOf(theName);
        } catch (Exception ignore) {
            return null;
        }
        return ministries;
    }

    /**
     * Holder class whose only member is the Build enum.
     */
    public static class Tourism {
        /**
         * Lookup goes by constant name, so renaming a constant makes any name string taken from it
         * before the rename resolve to null.
         */
        public enum Build {
            INTERNAL_TOURISM,
            EGYPT_PYRAMIDS,
            COLISEUM,
            MOSCOW_KREMLIN,
            EIFFEL_TOWER,
            REICHSTAG,
            DISNEYLAND,
            LOUVRE,
            CHERNOBYL_NPP,
            TAJ_MAHAL,
            PALACE_PARK_PETERHOF,
            STATUE_LIBERTY,
            SAGRADA_FAMILIG,
            BIG_BEN,
            GREAT_CHINE_WALL,
            FORT_BOYARD,
            NOTRE_DAME_CATHEDRAL,
            MACHU_PICCHU,
            EVEREST,
            ST_BASILS_CHURCH,
            PETRA,
            NIAGARA,
            TEARS_WALL,
            STONEHENGE,
            MSU,
            SPHINX,
            ELBRUS,
            EASTER_ISLAND,
            PALMYRA,
            PISA_TOWER,
            MOTHERLAND,
            SAINT_PAULS_CATHEDRAL,
            BUCKINGHAM_PALACE,
            CHRIST_SAVIOR_CATHEDRAL,
            GRAND_CANYON,
            NEUSCHWANSTEIN_CASTLE,
            HAINAN,
            BURJ_AL_ARAB,
            BURJ_KHALIFA,
            SHANGHAI_TOWER,
            ROYAL_CLOCK_TOWER,
            WORLD_TRADE_CENTER,
            BEIJING_CITIC_TOWER,
            TAIPEI,
            TOWER_CENTRAL_PARK,
            LAKHTA_CENTER,
            PETRONAS_TOWER_1,
            PETRONAS_TOWER_2,
            EXCHANGE_106,
            WEST_57TH_STREET,
            MARINA_101,
            ALHAMRA_TOWER,
            INTERNATIONAL_TRADE_CENTER,
            HONG_KONG_INTERNATIONAL_FINANCIAL_CENTER,
            LCT_SHARP_LANDMAR_TOWER,
            PIF_TOWER,
            BURJ_MOHAMMED_BIN_RASHID,
            FEDERATION_TOWER_EAST,
            SAINT_SOPHIE_CATHEDRAL,
            CHARLES_BRIDGE,
            GRAND_PLACE,
            LONDON_TOWER,
            PANTHEON,
            SULTANAHMENT_MOSQUE,
            SCHONBRUNN_PALACE,
            ATHENS_ACROPOLIS,
            HOOVER_DAM,
            GREAT_BARRIER_REEF,
            PANAMA_CANAL,
            PENA_PALACE,
            STATUE_CHRIST_REDEEMER,
            DEAD_SEA,
            LONGSHENG_RICE_TERRACES,
            PAGAN_TEMPLES,
            METEORA_MONASTERIES,
            MORAINE_LAKE,
            LAKE_FLATHEAD,
            DEVILS_TOWER,
            ANGKOR_WAT,
            GOLDEN_GATE_BRIDGE,
            ALCATRAZ,
            HUNGARIAN_PARLIAMENT_BUILDING,
            OLD_TOWN_SQUARE,
            SYDNEY_OPERA,
            KIEV_PECHERSK_LAVRA,
            MAIDAN_NEZALEZHNOSTI,
            KHOTYN_FORTRESS,
            VIRGIN_MARY_CATHEDRAL,
            WHITE_HOUSE,
            CENTRAL_PARK,
            IMPERIAL_PALACE;

            /**
             * Same null-on-failure lookup as the outer fromString, limited to Build.
             */
            public static Build fromString(String theName) {
                Build build;
                try {
                    build = Build.valueOf(theName);
                } catch (Exception ignore) {
                    return null;
                }
                return build;
            }
        }
    }

    public static class Sport {
        /**
         * Implements Price without declaring any methods, so whatever Price requires of a type
         * must be supplied by Price itself. The same holds for Disasters.Departments.
         */
        public enum Departments implements Price {
            BADMINTON,
            BASKETBALL,
            BASEBALL,
            BIATHLON,
            BOXING,
            CYCLING,
            WATER_POLO,
            VOLLEYBALL,
            HANDBALL,
            GYMNASTICS,
            SKIING,
            ACADEMIC_ROWING,
            JUDO,
            CURLING,
            HORSEBACK_RIDING,
            ATHLETICS,
            SAILING,
            SWIMMING,
            DIVING,
            SNOWBOARD,
            ARCHERY,
            TAEKWONDO,
            TENNIS,
            TABLE_TENNIS,
            WEIGHTLIFTING,
            FENCING,
            FIGURE_SKATING,
            FREESTYLE,
            FOOTBALL,
            HOCKEY,
            GOLF,
            CRICKET
        }
    }

    public static class Police {
        /**
         * A plain list of constants with no fields or lookup helper. Environment.Statistic below
         * is built the same way.
         */
        public enum Statistic {
            CRIMES_PER_100,
            HOOLIGANISM,
            FRAUD,
            CARJACKING,
            THEFT,
            PREMEDITATED_MURDER,
            KIDNAPPING,
            ROAD_ACCIDENTS
        }
    }

    public static class Disasters {
        /**
         * Shares the Price interface with the sport departments and, like them, adds no members of
         * its own.
         */
        public enum Departments implements Price {
            FLOODS,
            DROUGHT,
            EARTHQUAKES,
            TSUNAMI,
            VOLCANIC_ERUPTIONS,
            RADIOACTIVE_INFECTION,
            FOREST_FIRES
        }
    }

    public static class Environment {
        public enum Statistic {
            POLLUTED_WASTEWATER,
            WATER_LOSS,
            WATER_POLLUTION,
            RIVERS_DEATH,
            DRINK_QUALITY,
            SEA_LEVEL,
            POACHING_LEVEL,
            HOUSEHOLD_WASTE
        }
    }
}
