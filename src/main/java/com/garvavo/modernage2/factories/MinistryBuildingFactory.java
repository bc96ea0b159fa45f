/*
 * Supplies per-country starting data for ministry buildings and a fixed cost table for building
 * them. A static block fills the shared `build` map with one chained `CostBuild` per
 * `MinistriesBuildType` when the class is first loaded, and `getBuild` reads from it. The
 * `createDefault*` methods each read a country's `startingValues` through `CountryFactory` and
 * pair fixed building types with fixed array slots. `createDefaultBuildings` and
 * `createDefaultByType` route to those methods. `getStartCountry` repeats the same slot mapping
 * for one building at a time, so the two must be changed together.
 */
package com.garvavo.modernage2.factories;

import com.garvavo.modernage2.CountryMinistriesConstants;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.MinistriesType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.MinistryCountryStartingValues;
import com.garvavo.modernage2.models.Attraction;
import com.garvavo.modernage2.models.CostBuild;
import com.garvavo.modernage2.models.MinistryBuilding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Has only static members and no instance state, so every caller shares the one `build` table
 * filled during class initialization.
 */
public class MinistryBuildingFactory {

    /**
     * Cost table keyed by building type. It is public and can be changed at runtime, and
     * `ConcurrentHashMap` lets threads read it while another thread writes. A type never put here
     * makes `getBuild` return null. Putting the same key twice keeps only the later value.
     */
    public static final ConcurrentHashMap<MinistriesBuildType, CostBuild> build = new ConcurrentHashMap<>();

    static {
        // Each entry builds a `CostBuild` from its constructor numbers, chains one `put` per
        // `FossilBuildingType` amount, and ends with `type`. The result of that chain is the value
        // stored, so each chained call must return the `CostBuild` itself. `AMBULATORY` lists only
        // `QUARRY` and `SAWMILL` amounts, with no `IRON`.
        build.put(MinistriesBuildType.AMBULATORY, new CostBuild(120, .01, .05)
                .put(FossilBuildingType.QUARRY, 5000)
                .put(FossilBuildingType.SAWMILL, 3000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.SOCIAL_CENTER, new CostBuild(240, .02, .2)
                .put(FossilBuildingType.IRON, 1000)
                .put(FossilBuildingType.QUARRY, 11000)
                .put(FossilBuildingType.SAWMILL, 6000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.DIAGNOSTIC_CENTER, new CostBuild(365, .025, .3)
                .put(FossilBuildingType.IRON, 3000)
                .put(FossilBuildingType.QUARRY, 25000)
                .put(FossilBuildingType.SAWMILL, 12000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.HOSPITAL, new CostBuild(540, .03, .4)
                .put(FossilBuildingType.IRON, 5000)
                .put(FossilBuildingType.QUARRY, 31000)
                .put(FossilBuildingType.SAWMILL, 15000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );

        // The four road types all pass 1 as the first constructor number and differ only in the
        // second number and the material amounts. `UNDERGROUND`, for example, needs 500 quarry,
        // 150 sawmill and 300 iron, against 50, 10 and 10 for `BIKE_ROAD`.
        build.put(MinistriesBuildType.BIKE_ROAD, new CostBuild(1, .0001, .0001)
                .put(FossilBuildingType.QUARRY, 50)
                .put(FossilBuildingType.SAWMILL, 10)
                .put(FossilBuildingType.IRON, 10)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.UNDERGROUND, new CostBuild(1, .001, .0001)
                .put(FossilBuildingType.QUARRY, 500)
                .put(FossilBuildingType.SAWMILL, 150)
                .put(FossilBuildingType.IRON, 300)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.RAILWAY_ROAD, new CostBuild(1, .001, .0001)
                .put(FossilBuildingType.QUARRY, 250)
                .put(FossilBuildingType.SAWMILL, 100)
                .put(FossilBuildingType.IRON, 250)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.CAR_ROAD, new CostBuild(1, .0001, .0001)
                .put(FossilBuildingType.QUARRY, 400)
                .put(FossilBuildingType.SAWMILL, 200)
                .put(FossilBuildingType.IRON, 300)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        // The port types grow in every figure. `HELIPAD` starts at 90 and 25000 quarry, and
        // `SPACE_PORT` ends at 540 and 150000 quarry. `SPACE_PORT` is the only entry here whose
        // second number reaches 2.
        build.put(MinistriesBuildType.HELIPAD, new CostBuild(90, .05, .01)
                .put(FossilBuildingType.QUARRY, 25000)
                .put(FossilBuildingType.SAWMILL, 15000)
                .put(FossilBuildingType.IRON, 10000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.AIRPORT, new CostBuild(240, .25, .05)
                .put(FossilBuildingType.QUARRY, 65000)
                .put(FossilBuildingType.SAWMILL, 40000)
                .put(FossilBuildingType.IRON, 25000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.SEA_PORT, new CostBuild(365, .5, .1)
                .put(FossilBuildingType.QUARRY, 100000)
                .put(FossilBuildingType.SAWMILL, 45000)
                .put(FossilBuildingType.IRON, 35000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.SPACE_PORT, new CostBuild(540, 2, .2)
                .put(FossilBuildingType.QUARRY, 150000)
                .put(FossilBuildingType.SAWMILL, 100000)
                .put(FossilBuildingType.IRON, 100000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );

        // Education entries step up as 60, 120, 240 and 365 for the first number from nursery
        // school to university, with quarry amounts of 7000, 15000, 25000 and 35000.
        build.put(MinistriesBuildType.NURSERY_SCHOOL, new CostBuild(60, .004, .03)
                .put(FossilBuildingType.QUARRY, 7000)
                .put(FossilBuildingType.SAWMILL, 4000)
                .put(FossilBuildingType.IRON, 1000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.SCHOOL, new CostBuild(120, .005, .09)
                .put(FossilBuildingType.IRON, 2000)
                .put(FossilBuildingType.QUARRY, 15000)
                .put(FossilBuildingType.SAWMILL, 8000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.COLLEGE, new CostBuild(240, .02, .15)
                .put(FossilBuildingType.IRON, 3000)
                .put(FossilBuildingType.QUARRY, 25000)
                .put(FossilBuildingType.SAWMILL, 12000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.UNIVERSITY, new CostBuild(365, .05, .3)
                .put(FossilBuildingType.IRON, 5000)
                .put(FossilBuildingType.QUARRY, 35000)
                .put(FossilBuildingType.SAWMILL, 20000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );

        // Science entries follow the same 120, 240, 365, 540 steps for the first number.
        // `RESEARCH_CENTER` is the only one with a second number of 1.
        build.put(MinistriesBuildType.LABORATORY, new CostBuild(120, .01, .01)
                .put(FossilBuildingType.QUARRY, 16000)
                .put(FossilBuildingType.SAWMILL, 6500)
                .put(FossilBuildingType.IRON, 1500)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.OBSERVATORY, new CostBuild(240, .03, .05)
                .put(FossilBuildingType.IRON, 2000)
                .put(FossilBuildingType.QUARRY, 25000)
                .put(FossilBuildingType.SAWMILL, 10000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.RESEARCH_UNIVERSITY, new CostBuild(365, .05, .15)
                .put(FossilBuildingType.IRON, 5000)
                .put(FossilBuildingType.QUARRY, 38000)
                .put(FossilBuildingType.SAWMILL, 18000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.RESEARCH_CENTER, new CostBuild(540, 1, .25)
                .put(FossilBuildingType.IRON, 10000)
                .put(FossilBuildingType.QUARRY, 75000)
                .put(FossilBuildingType.SAWMILL, 35000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );

        // Sport entries use the two-argument `CostBuild` constructor, unlike the three-argument
        // form used by every other ministry in this block. Any third value is therefore whatever
        // that constructor sets. `RINK` also lists no `IRON`.
        build.put(MinistriesBuildType.RINK, new CostBuild(30, .003)
                .put(FossilBuildingType.QUARRY, 1000)
                .put(FossilBuildingType.SAWMILL, 500)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.SWIMMING_POOL, new CostBuild(120, .005)
                .put(FossilBuildingType.IRON, 3000)
                .put(FossilBuildingType.QUARRY, 25000)
                .put(FossilBuildingType.SAWMILL, 15000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.AUTODROME, new CostBuild(240, .01)
                .put(FossilBuildingType.IRON, 6000)
                .put(FossilBuildingType.QUARRY, 40000)
                .put(FossilBuildingType.SAWMILL, 25000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.STADIUM, new CostBuild(365, .1)
                .put(FossilBuildingType.IRON, 7000)
                .put(FossilBuildingType.QUARRY, 55000)
                .put(FossilBuildingType.SAWMILL, 28000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );

        // Communal entries have small first numbers (15, 10, 30, 90). `DISREPAIR_HOUSE` passes 0
        // as its second number, the only zero in the table.
        build.put(MinistriesBuildType.DISREPAIR_HOUSE, new CostBuild(15, 0, .5)
                .put(FossilBuildingType.QUARRY, 5000)
                .put(FossilBuildingType.SAWMILL, 2000)
                .put(FossilBuildingType.IRON, 1000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.HOUSE, new CostBuild(10, .003, .1)
                .put(FossilBuildingType.QUARRY, 1000)
                .put(FossilBuildingType.SAWMILL, 300)
                .put(FossilBuildingType.IRON, 500)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.MULTILEVEL_PARKING, new CostBuild(30, .01, .5)
                .put(FossilBuildingType.IRON, 1000)
                .put(FossilBuildingType.QUARRY, 10000)
                .put(FossilBuildingType.SAWMILL, 3000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.APARTMENT_HOUSE, new CostBuild(90, .05, 1)
                .put(FossilBuildingType.IRON, 2000)
                .put(FossilBuildingType.QUARRY, 20000)
                .put(FossilBuildingType.SAWMILL, 8000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );


        // Police entries follow the 60/120/240/365 steps in the order `CAR_FLEET`,
        // `POLICE_DEPARTMENT`, `REHABILITATION_CENTER`, `POLICE_ACADEMY`.
        build.put(MinistriesBuildType.CAR_FLEET, new CostBuild(60, .001, .01)
                .put(FossilBuildingType.QUARRY, 1000)
                .put(FossilBuildingType.SAWMILL, 200)
                .put(FossilBuildingType.IRON, 300)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.POLICE_DEPARTMENT, new CostBuild(120, .01, .1)
                .put(FossilBuildingType.IRON, 1000)
                .put(FossilBuildingType.QUARRY, 16000)
                .put(FossilBuildingType.SAWMILL, 7000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.REHABILITATION_CENTER, new CostBuild(240, .02, .2)
                .put(FossilBuildingType.IRON, 3000)
                .put(FossilBuildingType.QUARRY, 20000)
                .put(FossilBuildingType.SAWMILL, 11000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.POLICE_ACADEMY, new CostBuild(365, .05, .3)
                .put(FossilBuildingType.IRON, 5000)
                .put(FossilBuildingType.QUARRY, 30000)
                .put(FossilBuildingType.SAWMILL, 18000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );

        // `LEGAL_AID_CENTER` lists only `QUARRY` and `SAWMILL`. The other justice entries add
        // `IRON` and rise up to `PRISON` at 365.
        build.put(MinistriesBuildType.LEGAL_AID_CENTER, new CostBuild(90, .01, .05)
                .put(FossilBuildingType.QUARRY, 7500)
                .put(FossilBuildingType.SAWMILL, 4000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.COURT, new CostBuild(120, .01, .1)
                .put(FossilBuildingType.IRON, 2000)
                .put(FossilBuildingType.QUARRY, 17000)
                .put(FossilBuildingType.SAWMILL, 8000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.PROSECUTORS_OFFICE, new CostBuild(240, .01, .2)
                .put(FossilBuildingType.IRON, 3000)
                .put(FossilBuildingType.QUARRY, 20000)
                .put(FossilBuildingType.SAWMILL, 12000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
        build.put(MinistriesBuildType.PRISON, new CostBuild(365, .05, .3)
                .put(FossilBuildingType.IRON, 7000)
                .put(FossilBuildingType.QUARRY, 40000)
                .put(FossilBuildingType.SAWMILL, 25000)
                .type(IndustryType.MINISTRY_PRODUCTION)
        );
    }

    /**
     * Concatenates the eight per-ministry lists in a fixed order: health, communal, sport,
     * science, education, police, infrastructure, justice. That gives 4+4+4+4+4+4+8+4 = 36
     * buildings. Every group except communal makes its own `CountryFactory.get` call. An invalid
     * `countryId` fails in the first group that reads starting values, so no partial list is
     * returned.
     */
    public static List<MinistryBuilding> createDefaultBuildings(int countryId) {
        List<MinistryBuilding> buildings = new ArrayList<>();
        buildings.addAll(createDefaultHealthBuildings(countryId));
        buildings.addAll(createDefaultCommunalBuildings(countryId));
        buildings.addAll(createDefaultSportBuildings(countryId));
        buildings.addAll(createDefaultScienceBuildings(countryId));
        buildings.addAll(createDefaultEducationBuildings(countryId));
        buildings.addAll(createDefaultPoliceBuildings(countryId));
        buildings.addAll(createDefaultInfrastructureBuildings(countryId));
        buildings.addAll(createDefaultJusticeBuilding(countryId));
        return buildings;
    }

    /**
     * Always puts `INTERNAL_TOURISM` first. It then reads the country's row in
     * `CountryMinistriesConstants.attractions` from index 1 on, using each value as an ordinal
     * into `MinistriesType.Tourism.Build.values()`. Index 0 of the row is never read here. For a
     * row `{a, 3, 5}` the result is `INTERNAL_TOURISM`, `values()[3]`, `values()[5]`. A row of
     * length 0 or 1 gives only `INTERNAL_TOURISM`.
     */
    public static List<Attraction> createDefaultAttraction(int countryId) {
        List<Attraction> attractions = new ArrayList<>();
        // `countryId` indexes the attraction rows directly, so a negative id or one past the end
        // throws `ArrayIndexOutOfBoundsException`.
        int[] attractionMeta = CountryMinistriesConstants.attractions[countryId];
        // `countryId` is passed as both of the first two `Attraction` arguments.
        attractions.add(new Attraction(countryId, countryId, MinistriesType.Tourism.Build.INTERNAL_TOURISM));
        // The guard only skips a loop that would not run anyway when the length is 1 or less.
        // Ordinals stored in the row must be below the number of `Tourism.Build` constants, or
        // `values()[...]` throws.
        if (attractionMeta.length > 1)
            for (int i = 1; i < attractionMeta.length; i++)
                attractions.add(new Attraction(countryId, countryId, MinistriesType.Tourism.Build.values()[attractionMeta[i]]));
        return attractions;
    }

    /**
     * Slot order is 0, 1, 3, 2. `REHABILITATION_CENTER` reads `policeBuildings[3]` and
     * `POLICE_ACADEMY` reads `[2]`, so list order does not follow array order. The array must hold
     * at least 4 values. This mapping matches the `MIN_POLICE` branch of `getStartCountry`.
     */
    public static List<MinistryBuilding> createDefaultPoliceBuildings(int countryId) {
        MinistryCountryStartingValues startingValues = CountryFactory.get(countryId).startingValues;
        List<MinistryBuilding> buildings = new ArrayList<>();
        buildings.add(new MinistryBuilding(MinistriesBuildType.CAR_FLEET, startingValues.policeBuildings[0]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.POLICE_DEPARTMENT, startingValues.policeBuildings[1]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.REHABILITATION_CENTER, startingValues.policeBuildings[3]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.POLICE_ACADEMY, startingValues.policeBuildings[2]));
        return buildings;
    }

    /**
     * Uses the same 0, 1, 3, 2 slot pattern as police. `DIAGNOSTIC_CENTER` takes
     * `ministryHealthBuildings[3]` and `HOSPITAL` takes `[2]`. It must stay in step with the
     * `MIN_HEALTH` branch of `getStartCountry`.
     */
    public static List<MinistryBuilding> createDefaultHealthBuildings(int countryId) {
        MinistryCountryStartingValues startingValues = CountryFactory.get(countryId).startingValues;

        List<MinistryBuilding> buildings = new ArrayList<>();
        buildings.add(new MinistryBuilding(MinistriesBuildType.AMBULATORY, startingValues.ministryHealthBuildings[0]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.SOCIAL_CENTER, startingValues.ministryHealthBuildings[1]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.DIAGNOSTIC_CENTER, startingValues.ministryHealthBuildings[3]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.HOSPITAL, startingValues.ministryHealthBuildings[2]));

        return buildings;
    }

    /**
     * Eight types take slots in the order 0, 7, 1, 2, 6, 3, 4, 5. For example, `UNDERGROUND` reads
     * `infrastructureBuildings[7]` and `HELIPAD` reads `[6]`, while the list keeps
     * road-to-space-port order. The array needs at least 8 values.
     */
    public static List<MinistryBuilding> createDefaultInfrastructureBuildings(int countryId) {
        MinistryCountryStartingValues startingValues = CountryFactory.get(countryId).startingValues;

        List<MinistryBuilding> buildings = new ArrayList<>();
        buildings.add(new MinistryBuilding(MinistriesBuildType.BIKE_ROAD, startingValues.infrastructureBuildings[0]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.UNDERGROUND, startingValues.infrastructureBuildings[7]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.RAILWAY_ROAD, startingValues.infrastructureBuildings[1]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.CAR_ROAD, startingValues.infrastructureBuildings[2]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.HELIPAD, startingValues.infrastructureBuildings[6]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.AIRPORT, startingValues.infrastructureBuildings[3]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.SEA_PORT, startingValues.infrastructureBuildings[4]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.SPACE_PORT, startingValues.infrastructureBuildings[5]));

        return buildings;
    }

    /**
     * The only group whose slots run straight 0 to 3 in list order: `LEGAL_AID_CENTER`, `COURT`,
     * `PROSECUTORS_OFFICE`, `PRISON`.
     */
    public static List<MinistryBuilding> createDefaultJusticeBuilding(int countryId) {
        MinistryCountryStartingValues startingValues = CountryFactory.get(countryId).startingValues;

        List<MinistryBuilding> buildings = new ArrayList<>();
        buildings.add(new MinistryBuilding(MinistriesBuildType.LEGAL_AID_CENTER, startingValues.justiceBuildings[0]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.COURT, startingValues.justiceBuildings[1]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.PROSECUTORS_OFFICE, startingValues.justiceBuildings[2]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.PRISON, startingValues.justiceBuildings[3]));

        return buildings;
    }

    /**
     * Uses the 0, 1, 3, 2 pattern again. `COLLEGE` reads `educationBuildings[3]` and `UNIVERSITY`
     * reads `[2]`, mirroring the `MIN_EDUCATION` branch of `getStartCountry`.
     */
    public static List<MinistryBuilding> createDefaultEducationBuildings(int countryId) {
        MinistryCountryStartingValues startingValues = CountryFactory.get(countryId).startingValues;

        List<MinistryBuilding> buildings = new ArrayList<>();
        buildings.add(new MinistryBuilding(MinistriesBuildType.NURSERY_SCHOOL, startingValues.educationBuildings[0]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.SCHOOL, startingValues.educationBuildings[1]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.COLLEGE, startingValues.educationBuildings[3]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.UNIVERSITY, startingValues.educationBuildings[2]));

        return buildings;
    }

    /**
     * Slots are 0, 3, 1, 2. `OBSERVATORY` reads `scienceBuildings[3]`, and `RESEARCH_UNIVERSITY`
     * and `RESEARCH_CENTER` take `[1]` and `[2]`. This is a different shuffle from the 0, 1, 3, 2
     * groups.
     */
    public static List<MinistryBuilding> createDefaultScienceBuildings(int countryId) {
        MinistryCountryStartingValues startingValues = CountryFactory.get(countryId).startingValues;

        List<MinistryBuilding> buildings = new ArrayList<>();
        buildings.add(new MinistryBuilding(MinistriesBuildType.LABORATORY, startingValues.scienceBuildings[0]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.OBSERVATORY, startingValues.scienceBuildings[3]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.RESEARCH_UNIVERSITY, startingValues.scienceBuildings[1]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.RESEARCH_CENTER, startingValues.scienceBuildings[2]));

        return buildings;
    }

    /**
     * Uses the 0, 1, 3, 2 pattern: `AUTODROME` reads `sportBuildings[3]` and `STADIUM` reads
     * `[2]`, the same as the `MIN_SPORT` branch of `getStartCountry`.
     */
    public static List<MinistryBuilding> createDefaultSportBuildings(int countryId) {
        MinistryCountryStartingValues startingValues = CountryFactory.get(countryId).startingValues;

        List<MinistryBuilding> buildings = new ArrayList<>();
        buildings.add(new MinistryBuilding(MinistriesBuildType.RINK, startingValues.sportBuildings[0]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.SWIMMING_POOL, startingValues.sportBuildings[1]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.AUTODROME, startingValues.sportBuildings[3]));
        buildings.add(new MinistryBuilding(MinistriesBuildType.STADIUM, startingValues.sportBuildings[2]));

        return buildings;
    }

    /**
     * Never consults `CountryFactory`, and `countryId` is unused, so every country starts with
     * zero of each communal building. This agrees with `getStartCountry` returning 0 for
     * `MIN_HOUSE_COMMUNAL`. The list order (`APARTMENT_HOUSE` before `MULTILEVEL_PARKING`) differs
     * from the order of the cost table.
     */
    public static List<MinistryBuilding> createDefaultCommunalBuildings(int countryId) {
        List<MinistryBuilding> buildings = new ArrayList<>();
        buildings.add(new MinistryBuilding(MinistriesBuildType.DISREPAIR_HOUSE, 0L));
        buildings.add(new MinistryBuilding(MinistriesBuildType.HOUSE, 0L));
        buildings.add(new MinistryBuilding(MinistriesBuildType.APARTMENT_HOUSE, 0L));
        buildings.add(new MinistryBuilding(MinistriesBuildType.MULTILEVEL_PARKING, 0L));

        return buildings;
    }

    /**
     * Returns the same list the matching `createDefault*` method would build. Any other
     * `MinistriesTypeV2`, such as `MIN_ENVIRONMENT` or `MIN_DISASTERS`, falls out of the switch
     * and gets a new empty `ArrayList`. A null `type` throws `NullPointerException` at the switch.
     */
    public static List<MinistryBuilding> createDefaultByType(int countryId, MinistriesTypeV2 type) {
        switch (type) {
            case MIN_POLICE:
                return MinistryBuildingFactory.createDefaultPoliceBuildings(countryId);
            case MIN_HEALTH:
                return MinistryBuildingFactory.createDefaultHealthBuildings(countryId);
            case MIN_INFRASTRUCTURE:
                return MinistryBuildingFactory.createDefaultInfrastructureBuildings(countryId);
            case MIN_JUSTICE:
                return MinistryBuildingFactory.createDefaultJusticeBuilding(countryId);
            case MIN_EDUCATION:
                return MinistryBuildingFactory.createDefaultEducationBuildings(countryId);
            case MIN_SCIENCE:
                return MinistryBuildingFactory.createDefaultScienceBuildings(countryId);
            case MIN_SPORT:
                return MinistryBuildingFactory.createDefaultSportBuildings(countryId);
            case MIN_HOUSE_COMMUNAL:
                return MinistryBuildingFactory.createDefaultCommunalBuildings(countryId);
        }
        return new ArrayList<>();
    }

    /**
     * Returns the starting count for one building type from the same slots the list methods use.
     * Every inner switch returns on every path, so control never falls through to the next
     * ministry's case. Each inner `default` shares a label with the first building type, so a type
     * from another ministry reads slot 0. For example, `(MIN_SCIENCE, OBSERVATORY)` gives
     * `scienceBuildings[3]`, while `(MIN_SCIENCE, HOSPITAL)` gives `scienceBuildings[0]`.
     */
    public static int getStartCountry(int countryId, MinistriesTypeV2 ministriesTypeV2, MinistriesBuildType type) {
        // The lookup happens before the switch, so `CountryFactory.get` runs even for ministries
        // that end in `return 0`.
        MinistryCountryStartingValues startingValues = CountryFactory.get(countryId).startingValues;
        switch (ministriesTypeV2) {
            case MIN_POLICE:
                switch (type) {
                    case CAR_FLEET: default: return startingValues.policeBuildings[0];
                    case POLICE_DEPARTMENT: return startingValues.policeBuildings[1];
                    case REHABILITATION_CENTER: return startingValues.policeBuildings[3];
                    case POLICE_ACADEMY: return startingValues.policeBuildings[2];
                }
            case MIN_HEALTH:
                switch (type) {
                    case AMBULATORY: default: return startingValues.ministryHealthBuildings[0];
                    case SOCIAL_CENTER: return startingValues.ministryHealthBuildings[1];
                    case DIAGNOSTIC_CENTER: return startingValues.ministryHealthBuildings[3];
                    case HOSPITAL: return startingValues.ministryHealthBuildings[2];
                }
            case MIN_INFRASTRUCTURE:
                switch (type) {
                    case BIKE_ROAD: default: return startingValues.infrastructureBuildings[0];
                    case UNDERGROUND: return startingValues.infrastructureBuildings[7];
                    case RAILWAY_ROAD: return startingValues.infrastructureBuildings[1];
                    case CAR_ROAD: return startingValues.infrastructureBuildings[2];
                    case HELIPAD: return startingValues.infrastructureBuildings[6];
                    case AIRPORT: return startingValues.infrastructureBuildings[3];
                    case SEA_PORT: return startingValues.infrastructureBuildings[4];
                    case SPACE_PORT: return startingValues.infrastructureBuildings[5];
                }
            case MIN_JUSTICE:
                switch (type) {
                    case LEGAL_AID_CENTER: default: return startingValues.justiceBuildings[0];
                    case COURT: return startingValues.justiceBuildings[1];
                    case PROSECUTORS_OFFICE: return startingValues.justiceBuildings[2];
                    case PRISON: return startingValues.justiceBuildings[3];
                }
            case MIN_EDUCATION:
                switch (type) {
                    case NURSERY_SCHOOL: default: return startingValues.educationBuildings[0];
                    case SCHOOL: return startingValues.educationBuildings[1];
                    case COLLEGE: return startingValues.educationBuildings[3];
                    case UNIVERSITY: return startingValues.educationBuildings[2];
                }
            case MIN_SCIENCE:
                switch (type) {
                    case LABORATORY: default: return startingValues.scienceBuildings[0];
                    case OBSERVATORY: return startingValues.scienceBuildings[3];
                    case RESEARCH_UNIVERSITY: return startingValues.scienceBuildings[1];
                    case RESEARCH_CENTER: return startingValues.scienceBuildings[2];
                }
            case MIN_SPORT:
                switch (type) {
                    case RINK: default: return startingValues.sportBuildings[0];
                    case SWIMMING_POOL: return startingValues.sportBuildings[1];
                    case AUTODROME: return startingValues.sportBuildings[3];
                    case STADIUM: return startingValues.sportBuildings[2];
                }
        }
        // Reached only for ministries without a branch above, including `MIN_HOUSE_COMMUNAL`,
        // whose buildings all start at 0.
        return 0;
    }

    /**
     * Plain lookup in the table filled by the static block. It returns null for a type with no
     * entry, and a null `type` throws `NullPointerException`, because `ConcurrentHashMap` rejects
     * null keys.
     */
    public static CostBuild getBuild(MinistriesBuildType type) {
        return build.get(type);
    }

    /**
     * Picks which enum's constants serve as statistic items. `MIN_SPORT` gets `Sport.Departments`.
     * `MIN_ENVIRONMENT` and `MIN_DISASTERS` share `Environment.Statistic`. `MIN_POLICE` and every
     * other value fall to `Police.Statistic`. Each call wraps a fresh `values()` array in a
     * fixed-size `Arrays.asList` list, so callers may replace elements but `add` or `remove`
     * throws `UnsupportedOperationException`.
     */
    public static List<Enum<?>> getStatisticItems(MinistriesTypeV2 type) {
        switch (type) {
            case MIN_SPORT:
                return Arrays.asList(MinistriesType.Sport.Departments.values());
            case MIN_ENVIRONMENT:
            case MIN_DISASTERS:
                return Arrays.asList(MinistriesType.Environment.Statistic.values());
            case MIN_POLICE:
            default:
                return Arrays.asList(MinistriesType.Police.Statistic.values());
        }
    }
}
