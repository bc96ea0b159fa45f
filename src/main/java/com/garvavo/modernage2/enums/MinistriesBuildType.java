/*
 * Lists the 36 buildings ministries can put up, each with three drawable sizes and a title string.
 * The eight static lists split them by ministry, and each constant appears in exactly one list.
 * Declaration order is those lists laid end to end. isCommunal checks membership in houseCommunal,
 * and fromString maps a stored constant name back to a value or to null.
 */
package com.garvavo.modernage2.enums;

import com.garvavo.modernage2.R;

import java.util.Arrays;
import java.util.List;

/**
 * Ministry buildings: icon, small icon, big icon and title. Stored by name; costs are in
 * MinistryBuildingFactory. The lists group them by ministry in the order the build menu shows.
 */
public enum MinistriesBuildType {
    /**
     * Start of the infrastructure group, BIKE_ROAD through SPACE_PORT at ordinals 0 to 7. It is
     * the only group with eight members; every other group has four. Arguments follow the
     * constructor order: icon, small icon, big icon, then title.
     */
    BIKE_ROAD(
            R.drawable.ic_ministry_build_bike_road,
            R.drawable.ic_ministry_build_bike_road_small,
            R.drawable.ic_ministry_build_bike_road_big,
            R.string.ministry_build_bike_road),

    UNDERGROUND(
            R.drawable.ic_ministry_build_underground,
            R.drawable.ic_ministry_build_underground_small,
            R.drawable.ic_ministry_build_underground_big,
            R.string.ministry_build_underground),

    RAILWAY_ROAD(
            R.drawable.ic_ministry_build_railway_road,
            R.drawable.ic_ministry_build_railway_road_small,
            R.drawable.ic_ministry_build_railway_road_big,
            R.string.ministry_build_railway_road),

    CAR_ROAD(
            R.drawable.ic_ministry_build_car_road,
            R.drawable.ic_ministry_build_car_road_small,
            R.drawable.ic_ministry_build_car_road_big,
            R.string.ministry_build_car_road),

    HELIPAD(
            R.drawable.ic_ministry_build_helipad,
            R.drawable.ic_ministry_build_helipad_small,
            R.drawable.ic_ministry_build_helipad_big,
            R.string.ministry_build_helipad),

    AIRPORT(
            R.drawable.ic_ministry_build_airport,
            R.drawable.ic_ministry_build_airport_small,
            R.drawable.ic_ministry_build_airport_big,
            R.string.ministry_build_airport),

    SEA_PORT(
            R.drawable.ic_ministry_build_sea_port,
            R.drawable.ic_ministry_build_sea_port_small,
            R.drawable.ic_ministry_build_sea_port_big,
            R.string.ministry_build_sea_port),

    SPACE_PORT(
            R.drawable.ic_ministry_build_space_port,
            R.drawable.ic_ministry_build_space_port_small,
            R.drawable.ic_ministry_build_space_port_big,
            R.string.ministry_build_space_port),

    /**
     * Start of the education group, NURSERY_SCHOOL through UNIVERSITY, at ordinals 8 to 11 and in
     * the same order as the education list.
     */
    NURSERY_SCHOOL(
            R.drawable.ic_ministry_build_nursery_school,
            R.drawable.ic_ministry_build_nursery_school_small,
            R.drawable.ic_ministry_build_nursery_school_big,
            R.string.ministry_build_nursery_school),

    SCHOOL(
            R.drawable.ic_ministry_build_school,
            R.drawable.ic_ministry_build_school_small,
            R.drawable.ic_ministry_build_school_big,
            R.string.ministry_build_school),

    COLLEGE(
            R.drawable.ic_ministry_build_college,
            R.drawable.ic_ministry_build_college_small,
            R.drawable.ic_ministry_build_college_big,
            R.string.ministry_build_college),

    UNIVERSITY(
            R.drawable.ic_ministry_build_university,
            R.drawable.ic_ministry_build_university_small,
            R.drawable.ic_ministry_build_university_big,
            R.string.ministry_build_university),

    /**
     * Science group, LABORATORY through RESEARCH_CENTER, at ordinals 12 to 15.
     */
    LABORATORY(
            R.drawable.ic_ministry_build_laboratory,
            R.drawable.ic_ministry_build_laboratory_small,
            R.drawable.ic_ministry_build_laboratory_big,
            R.string.ministry_build_laboratory),

    OBSERVATORY(
            R.drawable.ic_ministry_build_observatory,
            R.drawable.ic_ministry_build_observatory_small,
            R.drawable.ic_ministry_build_observatory_big,
            R.string.ministry_build_observatory),

    RESEARCH_UNIVERSITY(
            R.drawable.ic_ministry_build_research_university,
            R.drawable.ic_ministry_build_research_university_small,
            R.drawable.ic_ministry_build_research_university_big,
            R.string.ministry_build_research_university),

    RESEARCH_CENTER(
            R.drawable.ic_ministry_build_research_center,
            R.drawable.ic_ministry_build_research_center_small,
            R.drawable.ic_ministry_build_research_center_big,
            R.string.ministry_build_research_center),

    /**
     * Health group, AMBULATORY through HOSPITAL, at ordinals 16 to 19.
     */
    AMBULATORY(
            R.drawable.ic_ministry_build_ambulatory,
            R.drawable.ic_ministry_build_ambulatory_small,
            R.drawable.ic_ministry_build_ambulatory_big,
            R.string.ministry_build_ambulatory),

    SOCIAL_CENTER(
            R.drawable.ic_ministry_build_social_center,
            R.drawable.ic_ministry_build_social_center_small,
            R.drawable.ic_ministry_build_social_center_big,
            R.string.ministry_build_social_center),

    DIAGNOSTIC_CENTER(
            R.drawable.ic_ministry_build_diagnostic_center,
            R.drawable.ic_ministry_build_diagnostic_center_small,
            R.drawable.ic_ministry_build_diagnostic_center_big,
            R.string.ministry_build_diagnostic_center),

    HOSPITAL(
            R.drawable.ic_ministry_build_hospital,
            R.drawable.ic_ministry_build_hospital_small,
            R.drawable.ic_ministry_build_hospital_big,
            R.string.ministry_build_hospital),

    /**
     * Sport group, RINK through STADIUM, at ordinals 20 to 23.
     */
    RINK(
            R.drawable.ic_ministry_build_rink,
            R.drawable.ic_ministry_build_rink_small,
            R.drawable.ic_ministry_build_rink_big,
            R.string.ministry_build_rink),

    SWIMMING_POOL(
            R.drawable.ic_ministry_build_swimming_pool,
            R.drawable.ic_ministry_build_swimming_pool_small,
            R.drawable.ic_ministry_build_swimming_pool_big,
            R.string.ministry_build_swimming_pool),

    AUTODROME(
            R.drawable.ic_ministry_build_autodrome,
            R.drawable.ic_ministry_build_autodrome_small,
            R.drawable.ic_ministry_build_autodrome_big,
            R.string.ministry_build_autodrome),

    STADIUM(
            R.drawable.ic_ministry_build_stadium,
            R.drawable.ic_ministry_build_stadium_small,
            R.drawable.ic_ministry_build_stadium_big,
            R.string.ministry_build_stadium),

    /**
     * Justice group, LEGAL_AID_CENTER through PRISON, at ordinals 24 to 27.
     */
    LEGAL_AID_CENTER(
            R.drawable.ic_ministry_build_legal_aid_center,
            R.drawable.ic_ministry_build_legal_aid_center_small,
            R.drawable.ic_ministry_build_legal_aid_center_big,
            R.string.ministry_build_legal_aid_center),

    COURT(
            R.drawable.ic_ministry_build_court,
            R.drawable.ic_ministry_build_court_small,
            R.drawable.ic_ministry_build_court_big,
            R.string.ministry_build_court),

    PROSECUTORS_OFFICE(
            R.drawable.ic_ministry_build_prosecutors_office,
            R.drawable.ic_ministry_build_prosecutors_office_small,
            R.drawable.ic_ministry_build_prosecutors_office_big,
            R.string.ministry_build_prosecutors_office),

    PRISON(
            R.drawable.ic_ministry_build_prison,
            R.drawable.ic_ministry_build_prison_small,
            R.drawable.ic_ministry_build_prison_big,
            R.string.ministry_build_prison),

    /**
     * Police group, CAR_FLEET through POLICE_ACADEMY, at ordinals 28 to 31.
     */
    CAR_FLEET(
            R.drawable.ic_ministry_build_car_fleet,
            R.drawable.ic_ministry_build_car_fleet_small,
            R.drawable.ic_ministry_build_car_fleet_big,
            R.string.ministry_build_car_fleet),

    POLICE_DEPARTMENT(
            R.drawable.ic_ministry_build_police_department,
            R.drawable.ic_ministry_build_police_department_small,
            R.drawable.ic_ministry_build_police_department_big,
            R.string.ministry_build_police_department),

    REHABILITATION_CENTER(
            R.drawable.ic_ministry_build_rehabilitation_center,
            R.drawable.ic_ministry_build_rehabilitation_center_small,
            R.drawable.ic_ministry_build_rehabilitation_center_big,
            R.string.ministry_build_rehabilitation_center),

    POLICE_ACADEMY(
            R.drawable.ic_ministry_build_police_academy,
            R.drawable.ic_ministry_build_police_academy_small,
            R.drawable.ic_ministry_build_police_academy_big,
            R.string.ministry_build_police_academy),

    /**
     * Housing group, DISREPAIR_HOUSE through APARTMENT_HOUSE, at ordinals 32 to 35. These are the
     * only constants for which isCommunal returns true.
     */
    DISREPAIR_HOUSE(
            R.drawable.ic_ministry_build_disrepair_house,
            R.drawable.ic_ministry_build_disrepair_house_small,
            R.drawable.ic_ministry_build_disrepair_house_big,
            R.string.ministry_build_disrepair_house),

    HOUSE(
            R.drawable.ic_ministry_build_house,
            R.drawable.ic_ministry_build_house_small,
            R.drawable.ic_ministry_build_house_big,
            R.string.ministry_build_house),

    MULTILEVEL_PARKING(
            R.drawable.ic_ministry_build_multilevel_parking,
            R.drawable.ic_ministry_build_multilevel_parking_small,
            R.drawable.ic_ministry_build_multilevel_parking_big,
            R.string.ministry_build_multilevel_parking),

    /**
     * The semicolon after this last constant ends the constant list. A new building must go before
     * it, and it must also be added to one of the lists below to appear in any group.
     */
    APARTMENT_HOUSE(
            R.drawable.ic_ministry_build_apartment_house,
            R.drawable.ic_ministry_build_apartment_house_small,
            R.drawable.ic_ministry_build_apartment_house_big,
            R.string.ministry_build_apartment_house);

    /**
     * The lists are spelled out rather than sliced from values(), so each keeps its own order even
     * if constants are moved in the declaration. All come from Arrays.asList, so they are fixed in
     * size and add or remove throws.
     */
    public static final List<MinistriesBuildType> infrastructure = Arrays.asList(
            BIKE_ROAD,
            UNDERGROUND,
            RAILWAY_ROAD,
            CAR_ROAD,
            HELIPAD,
            AIRPORT,
            SEA_PORT,
            SPACE_PORT);

    /**
     * Four entries, in the same order as the education constants are declared.
     */
    public static final List<MinistriesBuildType> education = Arrays.asList(
            NURSERY_SCHOOL,
            SCHOOL,
            COLLEGE,
            UNIVERSITY);

    public static final List<MinistriesBuildType> science = Arrays.asList(
            LABORATORY,
            OBSERVATORY,
            RESEARCH_UNIVERSITY,
            RESEARCH_CENTER);

    public static final List<MinistriesBuildType> health = Arrays.asList(
            AMBULATORY,
            SOCIAL_CENTER,
            DIAGNOSTIC_CENTER,
            HOSPITAL);

    public static final List<MinistriesBuildType> sport = Arrays.asList(
            RINK,
            SWIMMING_POOL,
            AUTODROME,
            STADIUM);

    /**
     * Four entries, from LEGAL_AID_CENTER to PRISON.
     */
    public static final List<MinistriesBuildType> justice = Arrays.asList(
            LEGAL_AID_CENTER,
            COURT,
            PROSECUTORS_OFFICE,
            PRISON);

    public static final List<MinistriesBuildType> police = Arrays.asList(
            CAR_FLEET,
            POLICE_DEPARTMENT,
            REHABILITATION_CENTER,
            POLICE_ACADEMY);

    /**
     * Backs isCommunal, so adding a building to this list makes it count as communal.
     */
    public static final List<MinistriesBuildType> houseCommunal = Arrays.asList(
            DISREPAIR_HOUSE,
            HOUSE,
            MULTILEVEL_PARKING,
            APARTMENT_HOUSE);

    /**
     * Resource ids from R: three drawable sizes of one picture and a title string, all set once by
     * the constructor.
     */
    public final int icon;
    public final int smallIcon;
    public final int bigIcon;
    public final int title;

    /**
     * Stores the four resource ids as given, with no checks.
     */
    MinistriesBuildType(int icon, int smallIcon, int bigIcon, int title) {
        this.icon = icon;
        this.smallIcon = smallIcon;
        this.bigIcon = bigIcon;
        this.title = title;
    }

    // Housing buildings, which follow the population rather than a ministry's spend.
    public boolean isCommunal() {
        // Enum equality is identity, so contains matches only the same constant across the four
        // entries. For example, HOUSE gives true and PRISON gives false.
        return houseCommunal.contains(this);
    }

    public static MinistriesBuildType fromString(String name) {
        // valueOf is case-sensitive. A null name throws NullPointerException and an unknown one
        // throws IllegalArgumentException, and both become null here.
        try {
            return valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
