package com.garvavo.modernage2.gdx3DBattle.enums;

import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.gdx3DBattle.Map3DConstants;

import java.util.List;

/**
 * Everything that stands on the 3D battlefield: terrain, the nine kinds of units and their props.
 * Units carry the steps they may walk in one turn and the army unit they come from. Stored by
 * name in INSTANCED_INFO.TYPE.
 */
public enum TypeObjects {
    HILL_3D,
    LAKE_3D,
    RIVER_3D,
    ROCK_3D,
    TREE_3D,
    PLANT_3D,
    MOUNT_3D,
    ROCK_2_3D,
    PLANT_2_3D,
    INFANTRYMAN_3D(2, ArmyUnitType.INFANTRYMAN, "infantryman"),
    BTR_3D(4, ArmyUnitType.BTR, "btr"),
    CANNON_3D(2, ArmyUnitType.CANNON, "cannon"),
    TANK_3D(3, ArmyUnitType.TANK, "tank"),
    WARSHIP_3D(1, ArmyUnitType.WARSHIP, "warship"),
    SUBMARINE_3D(1, ArmyUnitType.SUBMARINE, "submarine"),
    BOMBER_3D(1, ArmyUnitType.BOMBER, "bomber"),
    PLANE_3D(0, null, "plane"),
    HELICOPTER_3D(5, ArmyUnitType.HELICOPTER, "helicopter"),
    ROCKET_3D(0, null, "rocket"),
    AIRCRAFT_3D(1, ArmyUnitType.AIRCRAFT_CARRIER, "aircraft"),
    BORDER_3D(0, null, "border"),
    SEA_3D,
    PLATO_3D,
    NOTHING_3D;

    private static final String TEXTURES = "3dBattle/textures/";

    /**
     * Units that stay on the water.
     */
    public static final List<TypeObjects> sea = List.of(WARSHIP_3D, SUBMARINE_3D);

    /**
     * Steps a detachment may walk in one turn, from 1 to 5; 0 for everything that does not move.
     */
    static {
        setFactory();
    }

    public final int steps;
    private final ArmyUnitType armyUnit;
    public String pathTexture;
    public String pathNormal;
    public String pathRoughness;

    TypeObjects() {
        this(0, null, null);
    }

    TypeObjects(int steps, ArmyUnitType armyUnit, String textureName) {
        this.steps = steps;
        this.armyUnit = armyUnit;
        if (textureName != null) {
            pathTexture = TEXTURES + textureName + ".ktx";
            pathNormal = TEXTURES + textureName + "_normal.ktx";
            pathRoughness = TEXTURES + textureName + "_roughness.ktx";
        }
    }

    public ArmyUnitType getArmyUnit() {
        return armyUnit;
    }

    public String getAnimationWalkId() {
        return "walk";
    }

    public String getAnimationAttackId() {
        return "attack";
    }

    public String getAnimationDeadId() {
        return "dead";
    }

    public String getAnimationWoundId() {
        return "wound";
    }

    /**
     * Points the terrain textures at the folder of the current map type.
     */
    public static void setFactory() {
        MapType mapType = Map3DConstants.mapType == null ? MapType.EUROPE : Map3DConstants.mapType;
        String folder = TEXTURES + mapType.folder + "/";
        PLATO_3D.pathTexture = folder + "plato.ktx";
        HILL_3D.pathNormal = folder + "hill_normal.ktx";
        LAKE_3D.pathNormal = folder + "lake_normal.ktx";
        LAKE_3D.pathRoughness = folder + "lake_roughness.ktx";
        RIVER_3D.pathNormal = folder + "river_normal.ktx";
        RIVER_3D.pathRoughness = folder + "river_roughness.ktx";
    }
}
