/*
 * Maps the game's ministry enum values to Android resource IDs for dialogs: drawable IDs for icons
 * and pictures, and string IDs for names and effect texts. Every method is a stateless static
 * lookup, so calls can be made in any order and each result is just an int from the generated R
 * class. Several methods take an isIcon flag and return either a drawable ID or a string ID from
 * the same call, so the caller must already know which kind it asked for before using the value.
 * getStatisticType sends a generic enum to one of three private per-ministry lookups. The two
 * tourism methods cover the same landmarks in separate switches, and both fall back to a water
 * park entry for anything they do not list.
 */
package com.garvavo.modernage2.factories;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.MinistriesType;

/**
 * Has no fields and only static methods, so nothing needs to be constructed to use it. When an
 * enum gains a constant, each switch that should not fall through to its default needs a new case,
 * because no lookup here fails on an unlisted value.
 */
public class MinistryResourcesFactory {

    // MINISTRY SPORT DIALOG ///////////////////////////////////////////////////////////////////////
    private static int getSportDepartmentRes(MinistriesType.Sport.Departments statistic, boolean isIcon) {
        // Gives the icon or the label for a sport department; this lookup is reached through
        // getStatisticType. Switching on a null enum throws NullPointerException before any case
        // is tried. Every case returns at once, so nothing falls through into the next sport. The
        // flag picks one half of a fixed pair: for example, ARCHERY with isIcon true yields
        // R.drawable.ic_ministry_archery, and with isIcon false it yields R.string.archery.
        switch (statistic) {
            case ARCHERY:
                return isIcon ? R.drawable.ic_ministry_archery : R.string.archery;
            case ATHLETICS:
                // The label key is track_and_field_athletics, not a key named after the constant,
                // so search for that exact key when changing the text.
                return isIcon ? R.drawable.ic_ministry_athletics : R.string.track_and_field_athletics;
            case BADMINTON:
                return isIcon ? R.drawable.ic_ministry_bambinton : R.string.bambinton;
            case BASEBALL:
                return isIcon ? R.drawable.ic_ministry_baseball : R.string.baseball;
            case BASKETBALL:
                return isIcon ? R.drawable.ic_ministry_basketball : R.string.basketball;
            case BIATHLON:
                return isIcon ? R.drawable.ic_ministry_biathlon : R.string.biathlon;
            case BOXING:
                return isIcon ? R.drawable.ic_ministry_boxing : R.string.boxing;
            case CURLING:
                return isIcon ? R.drawable.ic_ministry_curling : R.string.curling;
            case CYCLING:
                // Cycling is labelled with the bicycle_sport key, while its icon keeps the cycling
                // name.
                return isIcon ? R.drawable.ic_ministry_cycling : R.string.bicycle_sport;
            case DIVING:
                // Diving is labelled with highboard_diving, so the text key and the constant name
                // differ.
                return isIcon ? R.drawable.ic_ministry_diving : R.string.highboard_diving;
            case FENCING:
                // Fencing's label is stored under swordcraft, and its icon is stored under
                // fencing.
                return isIcon ? R.drawable.ic_ministry_fencing : R.string.swordcraft;
            case FIGURE_SKATING:
                return isIcon ? R.drawable.ic_ministry_figure_skating : R.string.figure_skating;
            case FOOTBALL:
                return isIcon ? R.drawable.ic_ministry_football : R.string.football;
            case FREESTYLE:
                return isIcon ? R.drawable.ic_ministry_freestyle : R.string.freestyle;
            case GYMNASTICS:
                // Both resources for GYMNASTICS are named rhythmic_gymnastics, so a search for a
                // plain gymnastics key finds nothing.
                return isIcon ? R.drawable.ic_ministry_rhythmic_gymnastics : R.string.rhythmic_gymnastics;
            case HANDBALL:
                return isIcon ? R.drawable.ic_ministry_handball : R.string.handball;
            case HOCKEY:
                return isIcon ? R.drawable.ic_ministry_hockey : R.string.hockey;
            case HORSEBACK_RIDING:
                // Horseback riding shows the horseracing label next to the horseback_riding icon.
                return isIcon ? R.drawable.ic_ministry_horseback_riding : R.string.horseracing;
            case JUDO:
                return isIcon ? R.drawable.ic_ministry_judo : R.string.judo;
            case SAILING:
                // Sailing's text lives under yachting_sport.
                return isIcon ? R.drawable.ic_ministry_sailing : R.string.yachting_sport;
            case SKIING:
                // Skiing's label key is ski_mountaineering.
                return isIcon ? R.drawable.ic_ministry_skiing : R.string.ski_mountaineering;
            case SNOWBOARD:
                return isIcon ? R.drawable.ic_ministry_snowboard : R.string.snowboard;
            case SWIMMING:
                return isIcon ? R.drawable.ic_ministry_swimming : R.string.swimming;
            case TABLE_TENNIS:
                return isIcon ? R.drawable.ic_ministry_table_tennis : R.string.table_tennis;
            case TAEKWONDO:
                return isIcon ? R.drawable.ic_ministry_taekwondo : R.string.taekwondo;
            case TENNIS:
                return isIcon ? R.drawable.ic_ministry_tennis : R.string.tennis;
            case VOLLEYBALL:
                return isIcon ? R.drawable.ic_ministry_volleyball : R.string.volleyball;
            case WATER_POLO:
                return isIcon ? R.drawable.ic_ministry_water_polo : R.string.water_polo;
            case WEIGHTLIFTING:
                // Weightlifting is labelled with the heavy_athletics key.
                return isIcon ? R.drawable.ic_ministry_weightlifting : R.string.heavy_athletics;
            // GOLF and CRICKET come after the alphabetical run. In a Java switch the order of case
            // labels does not change which one matches, so new sports can go anywhere before the
            // default.
            case GOLF:
                return isIcon ? R.drawable.ic_ministry_golf : R.string.golf;
            case CRICKET:
                return isIcon ? R.drawable.ic_ministry_cricket : R.string.cricket;
            // Catches any department without its own case, including one added to the enum later.
            // Such a value shows the rowing icon and the academic_rowing label instead of failing,
            // so a missing case is easy to miss in testing.
            default:
                return isIcon ? R.drawable.ic_ministry_rowing : R.string.academic_rowing;
        }
    }

    /**
     * Returns the string ID that describes a ministry building's effect. It finds the text by
     * testing group membership rather than by switching on each constant. The groups are tested in
     * a fixed order and the first one that contains the value wins, so a value listed in two
     * groups gets the earlier group's text. Example: a value held only by
     * MinistriesBuildType.sport fails the police, infrastructure, education, science and health
     * checks, then matches sport and returns affects_position_rate. A value in none of the eight
     * groups reaches the final return.
     */
    public static int getBuildInfo(MinistriesBuildType statistic) {

        // Police is tested first, so its text takes priority over every later group for any value
        // it contains.
        if (MinistriesBuildType.police.contains(statistic)) {
            return R.string.decreases_crime_rate;
        }
        // Infrastructure buildings are described by the unit movement speed text.
        if (MinistriesBuildType.infrastructure.contains(statistic)) {
            return R.string.increases_speed_units_move;
        }
        // Education uses the text about food, products and resource manufacture, not a key named
        // after education, so change that key to change what education buildings say.
        if (MinistriesBuildType.education.contains(statistic)) {
            return R.string.increases_food_products_resouses_manufacture;
        }
        // Science uses the officer_dialog_bonus_science key instead of a ministry-named key.
        if (MinistriesBuildType.science.contains(statistic)) {
            return R.string.officer_dialog_bonus_science;
        }
        // Health buildings get the text about fewer infections during an epidemic.
        if (MinistriesBuildType.health.contains(statistic)) {
            return R.string.new_decreases_amount_infected_during_epidemy;
        }
        // Sport is tested only after the five groups above, so a value shared with any of them
        // never reaches this text.
        if (MinistriesBuildType.sport.contains(statistic)) {
            return R.string.affects_position_rate;
        }
        // Justice and house-communal are the last two groups tested before the fallback.
        if (MinistriesBuildType.justice.contains(statistic)) {
            return R.string.justice_ministry_effect;
        }
        // House-communal buildings get the text about raising the housing level.
        if (MinistriesBuildType.houseCommunal.contains(statistic)) {
            return R.string.improve_housing_lvel_state;
        }

        // Fallback for any build type found in none of the eight groups above: it gets the
        // president-rating text instead of an error, so a new build type that no group lists shows
        // this description.
        return R.string.increases_rate_president;
    }

    // MINISTRY TOURISM DIALOG /////////////////////////////////////////////////////////////////////
    public static int getProductionMinistryInfoDialog(MinistriesType.Tourism.Build statistic) {
        // A null build throws NullPointerException here, since Java cannot switch on a null enum
        // reference.
        switch (statistic) {
            case EGYPT_PYRAMIDS:
                return R.drawable.ic_tourism_egyptian_pyramids_big;
            case COLISEUM:
                return R.drawable.ic_tourism_colosseum_big;
            case MOSCOW_KREMLIN:
                return R.drawable.ic_tourism_moscow_kremlin_big;
            case EIFFEL_TOWER:
                return R.drawable.ic_tourism_eiffel_tower_big;
            case REICHSTAG:
                return R.drawable.ic_tourism_reichstag_big;
            case DISNEYLAND:
                // The drawable key names Disneyland Paris, while the constant is plain DISNEYLAND.
                return R.drawable.ic_tourism_disneyland_paris_big;
            case LOUVRE:
                return R.drawable.ic_tourism_louvre_big;
            case CHERNOBYL_NPP:
                return R.drawable.ic_tourism_chernobyl_nuclear_power_plant_big;
            case TAJ_MAHAL:
                return R.drawable.ic_tourism_taj_mahal_big;
            case PALACE_PARK_PETERHOF:
                // Asset keys for several landmarks carry a city prefix, as this one does, so they
                // are longer than their constants.
                return R.drawable.ic_tourism_palace_and_park_city_saint_petersburg_peterhof_big;
            case STATUE_LIBERTY:
                return R.drawable.ic_tourism_new_york_city_statue_of_liberty_big;
            case SAGRADA_FAMILIG:
                return R.drawable.ic_tourism_city_of_barcelona_sagrada_familia_big;
            case BIG_BEN:
                return R.drawable.ic_tourism_big_ben_big;
            case GREAT_CHINE_WALL:
                return R.drawable.ic_tourism_great_wall_of_china_big;
            case FORT_BOYARD:
                return R.drawable.ic_tourism_fort_boyard_big;
            case NOTRE_DAME_CATHEDRAL:
                return R.drawable.ic_tourism_notre_dame_cathedral_big;
            case MACHU_PICCHU:
                return R.drawable.ic_tourism_machu_picchu_big;
            case EVEREST:
                // EVEREST maps to the mount_everest asset.
                return R.drawable.ic_tourism_mount_everest_big;
            case ST_BASILS_CHURCH:
                // St Basil's is stored under the cathedral_of_st_basil_the_blessed asset key.
                return R.drawable.ic_tourism_cathedral_of_st_basil_the_blessed_big;
            case PETRA:
                return R.drawable.ic_tourism_petra_big;
            case NIAGARA:
                return R.drawable.ic_tourism_niagara_falls_big;
            case TEARS_WALL:
                return R.drawable.ic_tourism_wall_of_tears_big;
            case STONEHENGE:
                return R.drawable.ic_tourism_stonehenge_big;
            case MSU:
                return R.drawable.ic_tourism_msu_big;
            case SPHINX:
                return R.drawable.ic_tourism_sphinx_big;
            case ELBRUS:
                return R.drawable.ic_tourism_elbrus_big;
            case EASTER_ISLAND:
                return R.drawable.ic_tourism_easter_island_big;
            case PALMYRA:
                return R.drawable.ic_tourism_palmyra_big;
            case PISA_TOWER:
                return R.drawable.ic_tourism_leaning_tower_of_pisa_big;
            case MOTHERLAND:
                return R.drawable.ic_tourism_motherland_big;
            case SAINT_PAULS_CATHEDRAL:
                return R.drawable.ic_tourism_saint_pauls_cathedral_big;
            case BUCKINGHAM_PALACE:
                return R.drawable.ic_tourism_buckingham_palace_big;
            case CHRIST_SAVIOR_CATHEDRAL:
                return R.drawable.ic_tourism_cathedral_of_christ_the_savior_big;
            case GRAND_CANYON:
                return R.drawable.ic_tourism_grand_canyon_big;
            case NEUSCHWANSTEIN_CASTLE:
                return R.drawable.ic_tourism_neuschwanstein_castle_big;
            case HAINAN:
                return R.drawable.ic_tourism_hainan_island_big;
            case BURJ_AL_ARAB:
                return R.drawable.ic_tourism_sail_hotel_burj_al_arab_big;
            case BURJ_KHALIFA:
                return R.drawable.ic_tourism_burj_khalifa_big;
            case SHANGHAI_TOWER:
                return R.drawable.ic_tourism_shanghai_city_shanghai_tower_big;
            case ROYAL_CLOCK_TOWER:
                // The royal clock tower asset key starts with mecca_city rather than with the
                // constant's words.
                return R.drawable.ic_tourism_mecca_city_royal_clock_tower_big;
            case WORLD_TRADE_CENTER:
                return R.drawable.ic_tourism_world_trade_center_big;
            case BEIJING_CITIC_TOWER:
                return R.drawable.ic_tourism_beijing_citic_tower_big;
            case TAIPEI:
                return R.drawable.ic_tourism_taipei_big;
            case TOWER_CENTRAL_PARK:
                return R.drawable.ic_tourism_tower_central_park_big;
            case LAKHTA_CENTER:
                return R.drawable.ic_tourism_lakhta_center_big;
            case PETRONAS_TOWER_1:
                // The numeric suffix of PETRONAS_TOWER_1 is not part of the drawable key.
                return R.drawable.ic_tourism_petronas_tower_big;
            case EXCHANGE_106:
                // EXCHANGE_106 maps to the_exchange, dropping the number.
                return R.drawable.ic_tourism_the_exchange_big;
            case WEST_57TH_STREET:
                return R.drawable.ic_tourism_west_57th_street_big;
            case MARINA_101:
                // MARINA_101 maps to the marina asset, also without its number.
                return R.drawable.ic_tourism_marina_big;
            case ALHAMRA_TOWER:
                return R.drawable.ic_tourism_al_hamra_tower_big;
            case INTERNATIONAL_TRADE_CENTER:
                return R.drawable.ic_tourism_hong_kong_city_international_trade_center_big;
            case HONG_KONG_INTERNATIONAL_FINANCIAL_CENTER:
                return R.drawable.ic_tourism_hong_kong_international_financial_center_big;
            case LCT_SHARP_LANDMAR_TOWER:
                return R.drawable.ic_tourism_lct_the_sharp_landmark_tower_big;
            case PIF_TOWER:
                // The words are reversed in the drawable key: tower_pif for PIF_TOWER.
                return R.drawable.ic_tourism_tower_pif_big;
            case BURJ_MOHAMMED_BIN_RASHID:
                return R.drawable.ic_tourism_burj_mohammed_bin_rashid_big;
            case FEDERATION_TOWER_EAST:
                return R.drawable.ic_tourism_federation_tower_east_big;
            case SAINT_SOPHIE_CATHEDRAL:
                // SAINT_SOPHIE_CATHEDRAL uses the hagia_sophia_ayasofya asset.
                return R.drawable.ic_tourism_hagia_sophia_ayasofya_big;
            case CHARLES_BRIDGE:
                return R.drawable.ic_tourism_the_charles_bridge_big;
            case GRAND_PLACE:
                return R.drawable.ic_tourism_grand_place_big;
            case LONDON_TOWER:
                return R.drawable.ic_tourism_tower_of_london_big;
            case PANTHEON:
                return R.drawable.ic_tourism_pantheon_big;
            case SULTANAHMENT_MOSQUE:
                // The Sultanahmet mosque asset key begins with blue_mosque.
                return R.drawable.ic_tourism_blue_mosque_sultanahmet_mosque_big;
            case SCHONBRUNN_PALACE:
                return R.drawable.ic_tourism_schonbrunn_palace_big;
            case ATHENS_ACROPOLIS:
                return R.drawable.ic_tourism_acropolis_of_athens_big;
            case HOOVER_DAM:
                return R.drawable.ic_tourism_hoover_dam_big;
            case GREAT_BARRIER_REEF:
                return R.drawable.ic_tourism_great_barrier_reef_big;
            case PANAMA_CANAL:
                return R.drawable.ic_tourism_panama_canal_big;
            case PENA_PALACE:
                return R.drawable.ic_tourism_pena_palace_big;
            case STATUE_CHRIST_REDEEMER:
                return R.drawable.ic_tourism_christ_the_redeemer_statue_in_rio_de_janeiro_big;
            case DEAD_SEA:
                return R.drawable.ic_tourism_the_dead_sea_big;
            case LONGSHENG_RICE_TERRACES:
                return R.drawable.ic_tourism_longsheng_rice_terraces_big;
            case PAGAN_TEMPLES:
                return R.drawable.ic_tourism_temples_of_pagan_big;
            case METEORA_MONASTERIES:
                return R.drawable.ic_tourism_meteora_monasteries_big;
            case MORAINE_LAKE:
                return R.drawable.ic_tourism_moraine_lake_big;
            case LAKE_FLATHEAD:
                return R.drawable.ic_tourism_lake_flathead_big;
            case DEVILS_TOWER:
                // Devils Tower's asset key adds a monolith prefix.
                return R.drawable.ic_tourism_monolith_devils_tower_big;
            case ANGKOR_WAT:
                return R.drawable.ic_tourism_angkor_wat_big;
            case GOLDEN_GATE_BRIDGE:
                return R.drawable.ic_tourism_city_of_san_francisco_golden_gate_bridge_big;
            case ALCATRAZ:
                return R.drawable.ic_tourism_alcatraz_island_and_prison_big;
            case HUNGARIAN_PARLIAMENT_BUILDING:
                return R.drawable.ic_tourism_hungarian_parliament_building_big;
            case OLD_TOWN_SQUARE:
                return R.drawable.ic_tourism_old_town_square_big;
            case SYDNEY_OPERA:
                return R.drawable.ic_tourism_city_of_sydney_sydney_opera_house_big;
            case KIEV_PECHERSK_LAVRA:
                return R.drawable.ic_tourism_kiev_pechersk_lavra_big;
            case MAIDAN_NEZALEZHNOSTI:
                return R.drawable.ic_tourism_maidan_nezalezhnosti_big;
            case KHOTYN_FORTRESS:
                return R.drawable.ic_tourism_khotyn_fortress_big;
            case VIRGIN_MARY_CATHEDRAL:
                return R.drawable.ic_tourism_cathedral_of_the_virgin_mary_big;
            case WHITE_HOUSE:
                return R.drawable.ic_tourism_the_white_house_big;
            case CENTRAL_PARK:
                return R.drawable.ic_tourism_central_park_new_york_big;
            case IMPERIAL_PALACE:
                return R.drawable.ic_tourism_tokyo_imperial_palace_big;
            // Any build without its own case gets the internal-tourism water park picture. This
            // matches the default in getProductionMinistry, so unlisted builds look consistent
            // across both dialogs.
            default:
                return R.drawable.ic_tourism_internal_tourism_water_park_big;
        }
    }

    /**
     * Uses two flags to choose among three resources per landmark. When isIcon is false it returns
     * the name string and ignores isSmall. When isIcon is true it returns the _small drawable if
     * isSmall is set and the plain drawable otherwise. Worked example: COLISEUM with (true, true)
     * gives ic_tourism_colosseum_small, with (true, false) gives ic_tourism_colosseum, and with
     * (false, true) or (false, false) gives R.string.coliseum. The _big picture is not available
     * here; it comes from getProductionMinistryInfoDialog.
     */
    public static int getProductionMinistry(MinistriesType.Tourism.Build build, boolean isIcon, boolean isSmall) {
        // A null build throws NullPointerException before any case runs. Every branch below
        // returns, so no landmark falls through into the next.
        switch (build) {
            case EGYPT_PYRAMIDS:
                // The same nested shape repeats in each case below, with isSmall read only inside
                // the icon branch. When adding a landmark, copy all three returns, or one of the
                // flag combinations will have no result of its own.
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_egyptian_pyramids_small;
                    else return R.drawable.ic_tourism_egyptian_pyramids;
                } else
                    return R.string.egypt_pyramids;
            case COLISEUM:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_colosseum_small;
                    else return R.drawable.ic_tourism_colosseum;
                } else
                    return R.string.coliseum;
            case MOSCOW_KREMLIN:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_moscow_kremlin_small;
                    else return R.drawable.ic_tourism_moscow_kremlin;
                } else
                    return R.string.moscow_kremlin;
            case EIFFEL_TOWER:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_eiffel_tower_small;
                    else return R.drawable.ic_tourism_eiffel_tower;
                } else
                    return R.string.eiffel_tower;
            case REICHSTAG:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_reichstag_small;
                    else return R.drawable.ic_tourism_reichstag;
                } else
                    return R.string.reichstag;
            case DISNEYLAND:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_disneyland_paris_small;
                    else return R.drawable.ic_tourism_disneyland_paris;
                } else
                    return R.string.disneyland;
            case LOUVRE:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_louvre_small;
                    else return R.drawable.ic_tourism_louvre;
                } else
                    return R.string.louvre;
            case CHERNOBYL_NPP:
                // Long asset keys here and in later cases put the return on its own line; the flag
                // logic is the same as in the shorter cases.
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_chernobyl_nuclear_power_plant_small;
                    else return R.drawable.ic_tourism_chernobyl_nuclear_power_plant;
                } else
                    return R.string.chernobyl_npp;
            case TAJ_MAHAL:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_taj_mahal_small;
                    else return R.drawable.ic_tourism_taj_mahal;
                } else
                    return R.string.taj_mahal;
            // The string key for this landmark is palace_park_petergof, so search for that exact
            // spelling rather than the constant name.
            case PALACE_PARK_PETERHOF:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_palace_and_park_city_saint_petersburg_peterhof_small;
                    else
                        return R.drawable.ic_tourism_palace_and_park_city_saint_petersburg_peterhof;
                } else
                    return R.string.palace_park_petergof;
            case STATUE_LIBERTY:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_new_york_city_statue_of_liberty_small;
                    else return R.drawable.ic_tourism_new_york_city_statue_of_liberty;
                } else
                    return R.string.statue_liberty;
            // Its label key is sagrada_familing, which differs from the constant's spelling.
            case SAGRADA_FAMILIG:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_city_of_barcelona_sagrada_familia_small;
                    else return R.drawable.ic_tourism_city_of_barcelona_sagrada_familia;
                } else
                    return R.string.sagrada_familing;
            case BIG_BEN:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_big_ben_small;
                    else return R.drawable.ic_tourism_big_ben;
                } else
                    return R.string.big_ben;
            // The label key is greate_chine_wall, while the asset key is great_wall_of_china.
            case GREAT_CHINE_WALL:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_great_wall_of_china_small;
                    else return R.drawable.ic_tourism_great_wall_of_china;
                } else
                    return R.string.greate_chine_wall;
            case FORT_BOYARD:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_fort_boyard_small;
                    else return R.drawable.ic_tourism_fort_boyard;
                } else
                    return R.string.fort_boyard;
            case NOTRE_DAME_CATHEDRAL:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_notre_dame_cathedral_small;
                    else return R.drawable.ic_tourism_notre_dame_cathedral;
                } else
                    return R.string.notre_dame_cathedral;
            case MACHU_PICCHU:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_machu_picchu_small;
                    else return R.drawable.ic_tourism_machu_picchu;
                } else
                    return R.string.machu_picchu;
            case EVEREST:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_mount_everest_small;
                    else return R.drawable.ic_tourism_mount_everest;
                } else
                    return R.string.everest;
            case ST_BASILS_CHURCH:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_cathedral_of_st_basil_the_blessed_small;
                    else return R.drawable.ic_tourism_cathedral_of_st_basil_the_blessed;
                } else
                    return R.string.st_basils_church;
            case PETRA:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_petra_small;
                    else return R.drawable.ic_tourism_petra;
                } else
                    return R.string.petra;
            case NIAGARA:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_niagara_falls_small;
                    else return R.drawable.ic_tourism_niagara_falls;
                } else
                    return R.string.niagara;
            case TEARS_WALL:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_wall_of_tears_small;
                    else return R.drawable.ic_tourism_wall_of_tears;
                } else
                    return R.string.tears_wall;
            case STONEHENGE:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_stonehenge_small;
                    else return R.drawable.ic_tourism_stonehenge;
                } else
                    return R.string.stonehenge;
            // MSU uses msu for all three resources, so the drawable and the string share one stem.
            case MSU:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_msu_small;
                    else return R.drawable.ic_tourism_msu;
                } else
                    return R.string.msu;
            case SPHINX:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_sphinx_small;
                    else return R.drawable.ic_tourism_sphinx;
                } else
                    return R.string.sphinx;
            case ELBRUS:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_elbrus_small;
                    else return R.drawable.ic_tourism_elbrus;
                } else
                    return R.string.elbrus;
            case EASTER_ISLAND:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_easter_island_small;
                    else return R.drawable.ic_tourism_easter_island;
                } else
                    return R.string.easter_island;
            case PALMYRA:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_palmyra_small;
                    else return R.drawable.ic_tourism_palmyra;
                } else
                    return R.string.palmyra;
            case PISA_TOWER:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_leaning_tower_of_pisa_small;
                    else return R.drawable.ic_tourism_leaning_tower_of_pisa;
                } else
                    return R.string.pisa_tower;
            case MOTHERLAND:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_motherland_small;
                    else return R.drawable.ic_tourism_motherland;
                } else
                    return R.string.motherland;
            case SAINT_PAULS_CATHEDRAL:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_saint_pauls_cathedral_small;
                    else return R.drawable.ic_tourism_saint_pauls_cathedral;
                } else
                    return R.string.saint_pauls_cathedral;
            case BUCKINGHAM_PALACE:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_buckingham_palace_small;
                    else return R.drawable.ic_tourism_buckingham_palace;
                } else
                    return R.string.buckingham_palace;
            // The name string is stored under christ_savion_cathedral.
            case CHRIST_SAVIOR_CATHEDRAL:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_cathedral_of_christ_the_savior_small;
                    else return R.drawable.ic_tourism_cathedral_of_christ_the_savior;
                } else
                    return R.string.christ_savion_cathedral;
            case GRAND_CANYON:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_grand_canyon_small;
                    else return R.drawable.ic_tourism_grand_canyon;
                } else
                    return R.string.grand_canyon;
            case NEUSCHWANSTEIN_CASTLE:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_neuschwanstein_castle_small;
                    else return R.drawable.ic_tourism_neuschwanstein_castle;
                } else
                    return R.string.neuschwanstein_castle;
            case HAINAN:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_hainan_island_small;
                    else return R.drawable.ic_tourism_hainan_island;
                } else
                    return R.string.hainan;
            case BURJ_AL_ARAB:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_sail_hotel_burj_al_arab_small;
                    else return R.drawable.ic_tourism_sail_hotel_burj_al_arab;
                } else
                    return R.string.burj_al_arab;
            case BURJ_KHALIFA:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_burj_khalifa_small;
                    else return R.drawable.ic_tourism_burj_khalifa;
                } else
                    return R.string.burj_khalifa;
            case SHANGHAI_TOWER:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_shanghai_city_shanghai_tower_small;
                    else return R.drawable.ic_tourism_shanghai_city_shanghai_tower;
                } else
                    return R.string.shanghai_tower;
            case ROYAL_CLOCK_TOWER:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_mecca_city_royal_clock_tower_small;
                    else return R.drawable.ic_tourism_mecca_city_royal_clock_tower;
                } else
                    return R.string.royal_clock_tower;
            case WORLD_TRADE_CENTER:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_world_trade_center_small;
                    else return R.drawable.ic_tourism_world_trade_center;
                } else
                    return R.string.world_trade_center;
            case BEIJING_CITIC_TOWER:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_beijing_citic_tower_small;
                    else return R.drawable.ic_tourism_beijing_citic_tower;
                } else
                    return R.string.beijing_citic_tower;
            case TAIPEI:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_taipei_small;
                    else return R.drawable.ic_tourism_taipei;
                } else
                    return R.string.taipei;
            case TOWER_CENTRAL_PARK:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_tower_central_park_small;
                    else return R.drawable.ic_tourism_tower_central_park;
                } else
                    return R.string.tower_central_park;
            case LAKHTA_CENTER:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_lakhta_center_small;
                    else return R.drawable.ic_tourism_lakhta_center;
                } else
                    return R.string.lakhta_center;
            // The drawable keys drop the tower number, but the string key keeps it as
            // petronas_tower_1.
            case PETRONAS_TOWER_1:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_petronas_tower_small;
                    else return R.drawable.ic_tourism_petronas_tower;
                } else
                    return R.string.petronas_tower_1;
            // Here too the number appears only in the string key, exchange_106, and not in the
            // the_exchange drawables.
            case EXCHANGE_106:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_the_exchange_small;
                    else return R.drawable.ic_tourism_the_exchange;
                } else
                    return R.string.exchange_106;
            case WEST_57TH_STREET:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_west_57th_street_small;
                    else return R.drawable.ic_tourism_west_57th_street;
                } else
                    return R.string.west_57th_street;
            // Only the string key carries the number, as marina_101; the icons are plain marina.
            case MARINA_101:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_marina_small;
                    else return R.drawable.ic_tourism_marina;
                } else
                    return R.string.marina_101;
            case ALHAMRA_TOWER:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_al_hamra_tower_small;
                    else return R.drawable.ic_tourism_al_hamra_tower;
                } else
                    return R.string.alhamra_tower;
            case INTERNATIONAL_TRADE_CENTER:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_hong_kong_city_international_trade_center_small;
                    else
                        return R.drawable.ic_tourism_hong_kong_city_international_trade_center;
                } else
                    return R.string.international_trade_center;
            case HONG_KONG_INTERNATIONAL_FINANCIAL_CENTER:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_hong_kong_international_financial_center_small;
                    else
                        return R.drawable.ic_tourism_hong_kong_international_financial_center;
                } else
                    return R.string.hong_kong_international_financial_center;
            case LCT_SHARP_LANDMAR_TOWER:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_lct_the_sharp_landmark_tower_small;
                    else return R.drawable.ic_tourism_lct_the_sharp_landmark_tower;
                } else
                    return R.string.lct_sharp_landmark_tower;
            case PIF_TOWER:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_tower_pif_small;
                    else return R.drawable.ic_tourism_tower_pif;
                } else
                    return R.string.pif_tower;
            // The name string key is burj_mohamme_bin_rashid, spelled differently from the
            // constant and the drawables.
            case BURJ_MOHAMMED_BIN_RASHID:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_burj_mohammed_bin_rashid_small;
                    else return R.drawable.ic_tourism_burj_mohammed_bin_rashid;
                } else
                    return R.string.burj_mohamme_bin_rashid;
            case FEDERATION_TOWER_EAST:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_federation_tower_east_small;
                    else return R.drawable.ic_tourism_federation_tower_east;
                } else
                    return R.string.federation_tower_east;
            case SAINT_SOPHIE_CATHEDRAL:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_hagia_sophia_ayasofya_small;
                    else return R.drawable.ic_tourism_hagia_sophia_ayasofya;
                } else
                    return R.string.saint_sophie_cathedral;
            case CHARLES_BRIDGE:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_the_charles_bridge_small;
                    else return R.drawable.ic_tourism_the_charles_bridge;
                } else
                    return R.string.charles_bridge;
            // The drawables use grand_place, but the name is read from the grand_palace string
            // key.
            case GRAND_PLACE:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_grand_place_small;
                    else return R.drawable.ic_tourism_grand_place;
                } else
                    return R.string.grand_palace;
            case LONDON_TOWER:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_tower_of_london_small;
                    else return R.drawable.ic_tourism_tower_of_london;
                } else
                    return R.string.london_tower;
            case PANTHEON:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_pantheon_small;
                    else return R.drawable.ic_tourism_pantheon;
                } else
                    return R.string.pantheon;
            // The label key is sultanahment_mosque, while the icons use
            // blue_mosque_sultanahmet_mosque.
            case SULTANAHMENT_MOSQUE:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_blue_mosque_sultanahmet_mosque_small;
                    else return R.drawable.ic_tourism_blue_mosque_sultanahmet_mosque;
                } else
                    return R.string.sultanahment_mosque;
            case SCHONBRUNN_PALACE:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_schonbrunn_palace_small;
                    else return R.drawable.ic_tourism_schonbrunn_palace;
                } else
                    return R.string.schonbrunn_palace;
            case ATHENS_ACROPOLIS:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_acropolis_of_athens_small;
                    else return R.drawable.ic_tourism_acropolis_of_athens;
                } else
                    return R.string.athens_acropolis;
            case HOOVER_DAM:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_hoover_dam_small;
                    else return R.drawable.ic_tourism_hoover_dam;
                } else
                    return R.string.hoover_dam;
            // The string key is greate_barrier_reef, and the drawables use great_barrier_reef.
            case GREAT_BARRIER_REEF:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_great_barrier_reef_small;
                    else return R.drawable.ic_tourism_great_barrier_reef;
                } else
                    return R.string.greate_barrier_reef;
            case PANAMA_CANAL:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_panama_canal_small;
                    else return R.drawable.ic_tourism_panama_canal;
                } else
                    return R.string.panama_canal;
            case PENA_PALACE:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_pena_palace_small;
                    else return R.drawable.ic_tourism_pena_palace;
                } else
                    return R.string.pena_palace;
            case STATUE_CHRIST_REDEEMER:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_christ_the_redeemer_statue_in_rio_de_janeiro_small;
                    else
                        return R.drawable.ic_tourism_christ_the_redeemer_statue_in_rio_de_janeiro;
                } else
                    return R.string.statue_christ_redeemer;
            case DEAD_SEA:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_the_dead_sea_small;
                    else return R.drawable.ic_tourism_the_dead_sea;
                } else
                    return R.string.dead_sea;
            case LONGSHENG_RICE_TERRACES:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_longsheng_rice_terraces_small;
                    else return R.drawable.ic_tourism_longsheng_rice_terraces;
                } else
                    return R.string.longsheng_rice_terraces;
            case PAGAN_TEMPLES:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_temples_of_pagan_small;
                    else return R.drawable.ic_tourism_temples_of_pagan;
                } else
                    return R.string.pagan_temples;
            case METEORA_MONASTERIES:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_meteora_monasteries_small;
                    else return R.drawable.ic_tourism_meteora_monasteries;
                } else
                    return R.string.meteora_monasteries;
            case MORAINE_LAKE:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_moraine_lake_small;
                    else return R.drawable.ic_tourism_moraine_lake;
                } else
                    return R.string.moraine_lake;
            case LAKE_FLATHEAD:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_lake_flathead_small;
                    else return R.drawable.ic_tourism_lake_flathead;
                } else
                    return R.string.lake_flathead;
            case DEVILS_TOWER:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_monolith_devils_tower_small;
                    else return R.drawable.ic_tourism_monolith_devils_tower;
                } else
                    return R.string.devils_tower;
            case ANGKOR_WAT:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_angkor_wat_small;
                    else return R.drawable.ic_tourism_angkor_wat;
                } else
                    return R.string.angkor_wat;
            case GOLDEN_GATE_BRIDGE:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_city_of_san_francisco_golden_gate_bridge_small;
                    else return R.drawable.ic_tourism_city_of_san_francisco_golden_gate_bridge;
                } else
                    return R.string.golden_gate_bridge;
            case ALCATRAZ:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_alcatraz_island_and_prison_small;
                    else return R.drawable.ic_tourism_alcatraz_island_and_prison;
                } else
                    return R.string.alcatraz;
            // The name string is stored under hugarian_parliament_building.
            case HUNGARIAN_PARLIAMENT_BUILDING:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_hungarian_parliament_building_small;
                    else return R.drawable.ic_tourism_hungarian_parliament_building;
                } else
                    return R.string.hugarian_parliament_building;
            case OLD_TOWN_SQUARE:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_old_town_square_small;
                    else return R.drawable.ic_tourism_old_town_square;
                } else
                    return R.string.old_town_square;
            case SYDNEY_OPERA:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_city_of_sydney_sydney_opera_house_small;
                    else return R.drawable.ic_tourism_city_of_sydney_sydney_opera_house;
                } else
                    return R.string.sydney_opera;
            case KIEV_PECHERSK_LAVRA:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_kiev_pechersk_lavra_small;
                    else return R.drawable.ic_tourism_kiev_pechersk_lavra;
                } else
                    return R.string.kiev_pechersk_lavra;
            case MAIDAN_NEZALEZHNOSTI:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_maidan_nezalezhnosti_small;
                    else return R.drawable.ic_tourism_maidan_nezalezhnosti;
                } else
                    return R.string.maidan_nezalezhnosti;
            case KHOTYN_FORTRESS:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_khotyn_fortress_small;
                    else return R.drawable.ic_tourism_khotyn_fortress;
                } else
                    return R.string.khotyn_fortress;
            case VIRGIN_MARY_CATHEDRAL:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_cathedral_of_the_virgin_mary_small;
                    else return R.drawable.ic_tourism_cathedral_of_the_virgin_mary;
                } else
                    return R.string.virgin_mary_cathedral;
            case WHITE_HOUSE:
                if (isIcon) {
                    if (isSmall) return R.drawable.ic_tourism_the_white_house_small;
                    else return R.drawable.ic_tourism_the_white_house;
                } else
                    return R.string.white_house;
            case CENTRAL_PARK:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_central_park_new_york_small;
                    else return R.drawable.ic_tourism_central_park_new_york;
                } else
                    return R.string.central_park;
            case IMPERIAL_PALACE:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_tokyo_imperial_palace_small;
                    else return R.drawable.ic_tourism_tokyo_imperial_palace;
                } else
                    return R.string.imperial_palace;
            // Any build with no case of its own gets the water park icons and the internal_tourism
            // label. A new landmark without a case here therefore shows internal tourism instead
            // of failing.
            default:
                if (isIcon) {
                    if (isSmall)
                        return R.drawable.ic_tourism_internal_tourism_water_park_small;
                    else return R.drawable.ic_tourism_internal_tourism_water_park;
                } else
                    return R.string.internal_tourism;
        }
    }

    // MINISTRY (POLICE, ENVIRONMENT, SPORT) ///////////////////////////////////////////////////////
    public static int getStatisticType(Enum<?> statistic, boolean isIcon) {
        // Sends a statistic to the right per-ministry lookup by checking its runtime enum class.
        // Police and sport are tested explicitly, and everything else is cast to the environment
        // enum. Because instanceof is false for null, a null statistic reaches that cast, which
        // passes for null, and the environment switch then throws NullPointerException. An enum of
        // any other type fails the cast with ClassCastException. Example: Police.Statistic THEFT
        // with isIcon true goes to getPoliceStatistics and yields R.drawable.ic_statistic_thefts.
        if (statistic instanceof MinistriesType.Police.Statistic) {
            return getPoliceStatistics((MinistriesType.Police.Statistic) statistic, isIcon);
        } else if (statistic instanceof MinistriesType.Sport.Departments) {
            return getSportDepartmentRes((MinistriesType.Sport.Departments) statistic, isIcon);
        }
        // Reached by every value that is neither a police nor a sport enum. The cast, not a type
        // check, is what rejects wrong types here.
        return getEnvironmentStatistics((MinistriesType.Environment.Statistic) statistic, isIcon);
    }

    /**
     * The default label is written before the cases, but Java still matches every case label
     * before falling back to the default, so its position does not change any result. It serves
     * any environment constant without its own case, including one added later, with the
     * wastewater discharge icon and label.
     */
    private static int getEnvironmentStatistics(MinistriesType.Environment.Statistic statistic, boolean isIcon) {
        // A null statistic throws NullPointerException here, which is how a null passed to
        // getStatisticType fails.
        switch (statistic) {
            default:
                return isIcon ? R.drawable.ic_statistics_wastewater_discharge : R.string.spillover_polluted_wastewater;
            case WATER_LOSS:
                return isIcon ? R.drawable.ic_statistics_water_loss : R.string.water_losses;
            case WATER_POLLUTION:
                // Water pollution is labelled as surface water contamination.
                return isIcon ? R.drawable.ic_statistics_water_pollution : R.string.surface_water_contamination;
            case RIVERS_DEATH:
                // The river death icon is paired with the label about mass deaths in minor rivers.
                return isIcon ? R.drawable.ic_statistics_river_death : R.string.mass_mortality_minor_rivers;
            case SEA_LEVEL:
                // SEA_LEVEL pairs the pollution_seas icon with the sea_contamination_level label,
                // so it describes contamination rather than water height.
                return isIcon ? R.drawable.ic_statistics_pollution_seas : R.string.sea_contamination_level;
            case POACHING_LEVEL:
                return isIcon ? R.drawable.ic_statistics_poaching : R.string.poaching_level;
            case HOUSEHOLD_WASTE:
                // Household waste is labelled with the amount_domestic_waste key.
                return isIcon ? R.drawable.ic_statistics_household_waste : R.string.amount_domestic_waste;
            case DRINK_QUALITY:
                // DRINK_QUALITY maps to the water_quality icon and the quality_water label.
                return isIcon ? R.drawable.ic_statistics_water_quality : R.string.quality_water;
        }
    }

    /**
     * Follows the same pattern as the environment lookup. The default is listed first, every named
     * case is still matched before it, and each branch returns either a drawable or a string
     * depending on isIcon. A null statistic throws NullPointerException at the switch.
     */
    private static int getPoliceStatistics(MinistriesType.Police.Statistic statistic, boolean isIcon) {
        switch (statistic) {
            default:
                // Any police statistic without its own case, including one added later, shows the
                // general crimes icon and the label about crimes per 100,000 per year.
                return isIcon ? R.drawable.ic_statistic_crimes : R.string.number_crimes_in_a_year_per_100_000;
            case PREMEDITATED_MURDER:
                // The label key is premediated_murder, which is spelled differently from the
                // constant.
                return isIcon ? R.drawable.ic_statistic_killing : R.string.premediated_murder;
            case ROAD_ACCIDENTS:
                // Road accidents use the car_accidents icon and the number_traffic_accidents
                // label.
                return isIcon ? R.drawable.ic_statistic_car_accidents : R.string.number_traffic_accidents;
            case HOOLIGANISM:
                // Hooliganism is shown with the disorderly_conduct label.
                return isIcon ? R.drawable.ic_statistic_hooliganism : R.string.disorderly_conduct;
            case KIDNAPPING:
                return isIcon ? R.drawable.ic_statistic_kidnapping : R.string.kidnapping;
            case CARJACKING:
                // Carjacking pairs the car_theft icon with the hijacks label.
                return isIcon ? R.drawable.ic_statistic_car_theft : R.string.hijacks;
            case THEFT:
                return isIcon ? R.drawable.ic_statistic_thefts : R.string.thefts;
            case FRAUD:
                return isIcon ? R.drawable.ic_statistic_fraud : R.string.fraud;
        }
    }
}
