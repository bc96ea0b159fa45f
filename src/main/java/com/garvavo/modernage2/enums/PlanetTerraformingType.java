/*
 * Describes the terraforming projects a colony can run, each constant holding resource ids for an
 * icon, a title, a description and one or two effect texts. getProjects assembles the projects
 * offered for a given PlanetType, getRequiredTerraforming links seven projects to the project that
 * must come before them, and getResearches lists the BigResearchType values tied to a project.
 * Most projects share their research list with a sibling project. fromString restores a constant
 * from its stored name.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

import java.util.ArrayList;
import java.util.List;

public enum PlanetTerraformingType {

    ATMOSPHERIC_SPARKS(
            R.drawable.ic_space_terraforming_atmospheric_sparks,
            R.string.space_terraforming_name_atmospheric_processors,
            R.string.space_terraforming_descript_atmospheric_sparks,
            R.string.reduces_air_toxicity,
            R.string.increases_atmospheric_pressure),

    ATMOSPHERIC_PROCESSORS(
            R.drawable.ic_space_terraforming_atmospheric_processors,
            R.string.atmosphere_processors,
            R.string.space_terraforming_descript_atmospheric_processors,
            R.string.reduces_air_toxicity,
            R.string.increases_atmospheric_pressure),

    /**
     * effect2 is 0 where a project has only one effect text; 0 is not a valid Android resource id,
     * so code reading effect2 has to test for 0 before looking the string up.
     */
    MAGNETIC_SHIELD(
            R.drawable.ic_space_terraforming_magnetic_shield,
            R.string.space_terraforming_name_magnetic_shield,
            R.string.space_terraforming_descript_magnetic_shield,
            R.string.better_magnetic_atmosphere,
            0),

    GLOBAL_MAGNETIC_SHIELD(
            R.drawable.ic_space_terraforming_global_magnetic_shield,
            R.string.space_terraforming_name_global_magnetic_shield,
            R.string.space_terraforming_descript_global_magnetic_shield,
            R.string.better_magnetic_atmosphere,
            0),

    SEISMIC_DAMPERS(
            R.drawable.ic_space_terraforming_seismic_dampers,
            R.string.space_terraforming_name_seismic_dampers,
            R.string.space_terraforming_descript_seismic_dampers,
            R.string.negative_effects_seismic_activity,
            0),

    GEOLOGICAL_STABILISATION(
            R.drawable.ic_space_terraforming_geological_stabilisation,
            R.string.space_terraforming_name_geological_stabilisation,
            R.string.space_terraforming_descript_geological_stabilisation,
            R.string.reduces_seismic_activity,
            0),

    SOLAR_MIRRORS(
            R.drawable.ic_space_terraforming_solar_mirrors,
            R.string.space_terraforming_name_solar_mirrors,
            R.string.space_terraforming_descript_solar_mirrors,
            R.string.increases_planet_temperature,
            R.string.ice_melting),

    METHANE_EMISSION(
            R.drawable.ic_space_terraforming_methane_emission,
            R.string.space_terraforming_name_methane_emission,
            R.string.space_terraforming_descript_methane_emission,
            R.string.increases_planet_temperature,
            R.string.ice_melting),

    AEROSTAT_NETWORK(
            R.drawable.ic_space_terraforming_aerostat_network,
            R.string.space_terraforming_name_aerostat_network,
            R.string.space_terraforming_descript_aerostat_network,
            R.string.reduces_planet_temperature,
            R.string.restores_hydrosphere),

    PHOTON_CATAPULT(
            R.drawable.ic_space_terraforming_photon_catapult,
            R.string.space_terraforming_name_photon_catapult,
            R.string.space_terraforming_descript_photon_catapult,
            R.string.reduces_planet_temperature,
            R.string.restores_hydrosphere),

    SETTLEMENT_CENTRIFUGES(
            R.drawable.ic_space_terraforming_settlement_centrifuges,
            R.string.space_terraforming_name_settlement_centrifuges,
            R.string.space_terraforming_descript_settlement_centrifuges,
            R.string.compensates_low_gravity,
            0),

    GRAVITY_DOMES(
            R.drawable.ic_space_terraforming_gravity_domes,
            R.string.space_terraforming_name_gravity_domes,
            R.string.space_terraforming_descript_gravity_domes,
            R.string.compensates_low_gravity,
            0),

    WEATHER_STABILISERS(
            R.drawable.ic_space_terraforming_weather_stabilisers,
            R.string.space_terraforming_name_weather_stabilisers,
            R.string.space_terraforming_descript_weather_stabilisers,
            R.string.reduces_storms,
            0),

    HELIUM_3_POWER(
            R.drawable.ic_space_terraforming_helium_3_power,
            R.string.space_terraforming_name_helium_3_power,
            R.string.space_terraforming_descript_helium_3_power,
            R.string.enhances_climate_stability,
            0),

    GROUND_PUMPS(
            R.drawable.ic_space_terraforming_ground_pumps,
            R.string.space_terraforming_name_ground_pumps,
            R.string.space_terraforming_descript_ground_pumps,
            R.string.detoxifies_the_soil,
            R.string.increases_water_content),

    REGOLITH_PURIFICATION(
            R.drawable.ic_space_terraforming_regolith_purification,
            R.string.space_terraforming_name_regolith_purification,
            R.string.space_terraforming_descript_regolith_purification,
            R.string.detoxifies_the_soil,
            0),

    BIOSPHERE_MODULES(
            R.drawable.ic_space_terraforming_biosphere_modules,
            R.string.space_terraforming_name_biosphere_modules,
            R.string.space_terraforming_descript_biosphere_modules,
            R.string.reduces_air_toxicity,
            R.string.increases_biodiversity),

    GREENING_OF_PLAINS(
            R.drawable.ic_space_terraforming_greening_of_plains,
            R.string.space_terraforming_name_greening_of_plains,
            R.string.space_terraforming_descript_greening_of_plains,
            R.string.increases_biodiversity,
            R.string.improves_air_quality);

    /**
     * All five are resource ids fixed by the constructor; effect1 holds a real id in every
     * constant, while effect2 may be 0.
     */
    public final int icon;
    public final int title;
    public final int descript;
    public final int effect1;
    public final int effect2;

    PlanetTerraformingType(int icon, int title, int descript, int effect1, int effect2) {
        this.icon = icon;
        this.title = title;
        this.descript = descript;
        this.effect1 = effect1;
        this.effect2 = effect2;
    }

    /**
     * Возвращает требуемый предыдущий проект
     */
    public static PlanetTerraformingType getRequiredTerraforming(PlanetTerraformingType terraformingType) {
        // Maps each second-tier project to its first-tier prerequisite: ATMOSPHERIC_PROCESSORS
        // needs ATMOSPHERIC_SPARKS, REGOLITH_PURIFICATION needs GROUND_PUMPS, and so on for seven
        // pairs. Every other constant, including all first-tier projects and SOLAR_MIRRORS,
        // METHANE_EMISSION, AEROSTAT_NETWORK and PHOTON_CATAPULT, falls to default and yields
        // null, meaning no prerequisite; a null argument makes the switch throw
        // NullPointerException.
        return switch (terraformingType) {
            case ATMOSPHERIC_PROCESSORS -> ATMOSPHERIC_SPARKS;
            case GLOBAL_MAGNETIC_SHIELD -> MAGNETIC_SHIELD;
            case GEOLOGICAL_STABILISATION -> SEISMIC_DAMPERS;
            case GRAVITY_DOMES -> SETTLEMENT_CENTRIFUGES;
            case HELIUM_3_POWER -> WEATHER_STABILISERS;
            case REGOLITH_PURIFICATION -> GROUND_PUMPS;
            case GREENING_OF_PLAINS -> BIOSPHERE_MODULES;
            default -> null;
        };
    }

    /**
     * Builds a new mutable list on each call, so callers may change it freely. Paired projects
     * share one case through fall-through labels and each case ends in break, so, for instance,
     * METHANE_EMISSION yields SPACE_THREE_TEMPERATURE then SPACE_FOUR_CLIMATIC_CONDITIONS, the
     * same as SOLAR_MIRRORS. All eighteen constants have a case, so the list holds one or two
     * entries; a constant added without a case would get an empty list, and a null argument throws
     * NullPointerException.
     */
    public static ArrayList<BigResearchType> getResearches(PlanetTerraformingType terraformingType) {
        ArrayList<BigResearchType> bigResearchTypes = new ArrayList<>();

        switch (terraformingType) {
            case ATMOSPHERIC_PROCESSORS:
            case ATMOSPHERIC_SPARKS:
                // Entries keep insertion order, so for both atmospheric projects
                // SPACE_FOUR_AIR_QUALITY comes first.
                bigResearchTypes.add(BigResearchType.SPACE_FOUR_AIR_QUALITY);
                bigResearchTypes.add(BigResearchType.SPACE_THREE_ATMOSPHERE);
                break;
            case GLOBAL_MAGNETIC_SHIELD:
            case MAGNETIC_SHIELD:
                bigResearchTypes.add(BigResearchType.SPACE_THREE_MAGNETOSPHERE);
                break;
            case GEOLOGICAL_STABILISATION:
            case SEISMIC_DAMPERS:
                bigResearchTypes.add(BigResearchType.SPACE_FOUR_SEISMIC_ACTIVITY);
                break;
            case GRAVITY_DOMES:
            case SETTLEMENT_CENTRIFUGES:
                bigResearchTypes.add(BigResearchType.SPACE_FOUR_GRAVITY);
                break;
            case HELIUM_3_POWER:
            case WEATHER_STABILISERS:
                bigResearchTypes.add(BigResearchType.SPACE_FOUR_CLIMATIC_CONDITIONS);
                break;
            // REGOLITH_PURIFICATION has its own case with soil quality only, while its
            // prerequisite GROUND_PUMPS below also adds the hydrosphere research.
            case REGOLITH_PURIFICATION:
                bigResearchTypes.add(BigResearchType.SPACE_FOUR_SOIL_QUALITY);
                break;
            case GREENING_OF_PLAINS:
            case BIOSPHERE_MODULES:
                bigResearchTypes.add(BigResearchType.SPACE_FOUR_AIR_QUALITY);
                bigResearchTypes.add(BigResearchType.SPACE_THREE_BIODIVERSITY);
                break;
            case SOLAR_MIRRORS:
            case METHANE_EMISSION:
                bigResearchTypes.add(BigResearchType.SPACE_THREE_TEMPERATURE);
                bigResearchTypes.add(BigResearchType.SPACE_FOUR_CLIMATIC_CONDITIONS);
                break;
            case AEROSTAT_NETWORK:
            case PHOTON_CATAPULT:
                bigResearchTypes.add(BigResearchType.SPACE_THREE_TEMPERATURE);
                bigResearchTypes.add(BigResearchType.SPACE_THREE_HYDROSPHERE);
                break;
            case GROUND_PUMPS:
                bigResearchTypes.add(BigResearchType.SPACE_FOUR_SOIL_QUALITY);
                bigResearchTypes.add(BigResearchType.SPACE_THREE_HYDROSPHERE);
                break;
        }
        return bigResearchTypes;
    }

    /**
     * Same lookup as the other enums: the exact name gives the constant, while an unknown name or
     * null gives null instead of an exception.
     */
    public static PlanetTerraformingType fromString(String name) {
        try {
            return valueOf(name);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Starts every planet type with the two atmospheric projects, adds the type-specific ones
     * through a fixed series of checks, then appends six projects that every type gets; the result
     * order is the add order. List.of is copied into an ArrayList because the List.of result
     * cannot be added to. Only == and != are used on planetType, so null does not throw and is
     * handled as a type matching none of the named planets.
     */
    public static List<PlanetTerraformingType> getProjects(PlanetType planetType) {
        List<PlanetTerraformingType> terraformingTypes = new ArrayList<>(List.of(ATMOSPHERIC_SPARKS, ATMOSPHERIC_PROCESSORS));
        if (
                planetType != PlanetType.JUPITER
                        && planetType != PlanetType.SATURN
                        && planetType != PlanetType.MERCURY
                        && planetType != PlanetType.URANUS
                        && planetType != PlanetType.NEPTUNE
        ) {
            terraformingTypes.add(MAGNETIC_SHIELD);
        }
        if (
                planetType != PlanetType.JUPITER
                        && planetType != PlanetType.SATURN
        ) {
            terraformingTypes.add(GLOBAL_MAGNETIC_SHIELD);
        }
        if (
                planetType != PlanetType.MERCURY
                        && planetType != PlanetType.VENUS
                        && planetType != PlanetType.MARS
        ) {
            // MERCURY, VENUS and MARS are excluded here, so none of them gets SOLAR_MIRRORS or the
            // seismic pair; every other type receives all four, which gives JUPITER a final list
            // of fourteen: the two atmospheric projects, these four, SETTLEMENT_CENTRIFUGES,
            // GRAVITY_DOMES and the six common ones.
            terraformingTypes.addAll(List.of(SEISMIC_DAMPERS, GEOLOGICAL_STABILISATION, SOLAR_MIRRORS, METHANE_EMISSION));
        }

        // Gives MARS METHANE_EMISSION on its own; MARS is excluded from the block above, so the
        // project is not listed twice. MARS ends with twelve entries: both atmospheric projects,
        // both magnetic shields, METHANE_EMISSION, GRAVITY_DOMES and the six common ones.
        if (planetType == PlanetType.MARS) {
            terraformingTypes.add(METHANE_EMISSION);
        }

        if (
                planetType == PlanetType.VENUS
                        || planetType == PlanetType.MERCURY
        ) {
            // Only VENUS and MERCURY get AEROSTAT_NETWORK and PHOTON_CATAPULT, which they receive
            // in place of SOLAR_MIRRORS and METHANE_EMISSION that the checks above withheld from
            // them.
            terraformingTypes.addAll(List.of(AEROSTAT_NETWORK, PHOTON_CATAPULT));
        }

        if (
                planetType == PlanetType.JUPITER
                        || planetType == PlanetType.SATURN
                        || planetType == PlanetType.NEPTUNE
        ) {
            terraformingTypes.add(SETTLEMENT_CENTRIFUGES);
        }

        if (
                planetType == PlanetType.MERCURY
                        || planetType == PlanetType.MARS
                        || planetType == PlanetType.JUPITER
                        || planetType == PlanetType.SATURN
                        || planetType == PlanetType.NEPTUNE
                        || planetType == PlanetType.PLUTO
        ) {
            terraformingTypes.add(GRAVITY_DOMES);
        }

        // Every planet type gets these six, each prerequisite added just before the project that
        // needs it according to getRequiredTerraforming.
        terraformingTypes.add(WEATHER_STABILISERS);
        terraformingTypes.add(HELIUM_3_POWER);
        terraformingTypes.add(GROUND_PUMPS);
        terraformingTypes.add(REGOLITH_PURIFICATION);
        terraformingTypes.add(BIOSPHERE_MODULES);
        terraformingTypes.add(GREENING_OF_PLAINS);

        return terraformingTypes;
    }
}
