/*
 * Maps each 3D object type to the model file paths it loads from, choosing terrain models by the
 * map type read once at construction and adding the same unit and border models for every map.
 * Callers get the keys and the path arrays as two lists built from the same EnumMap, so both
 * follow enum order and index i of one matches index i of the other. getTypeByPath goes the other
 * way, from a path fragment back to its type. The instance is a lazy singleton; dispose empties
 * the map and clears the singleton, so the next ourInstance rebuilds it from the then-current map
 * type.
 */
package com.garvavo.modernage2.gdx3DBattle.helper;

import com.badlogic.gdx.utils.Disposable;
import com.garvavo.modernage2.gdx3DBattle.Map3DConstants;
import com.garvavo.modernage2.gdx3DBattle.enums.MapType;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

public class PathFactory implements Disposable {

    private static PathFactory pathFactory;
    public static PathFactory ourInstance() {
        if (pathFactory == null) pathFactory = new PathFactory();

        return pathFactory;
    }

    /**
     * Each array holds one or more paths for a type; units list a model without bones first and
     * one with bones second.
     */
    private final EnumMap<TypeObjects, String[]> path = new EnumMap<>(TypeObjects.class);

    /**
     * Returns a fresh list on each call, but the arrays inside are the map's own, so writing into
     * them changes what the factory holds.
     */
    public ArrayList<String[]> getPath() {
        return new ArrayList<>(path.values());
    }

    public ArrayList<TypeObjects> getTypes() {
        return new ArrayList<>(path.keySet());
    }

    public PathFactory() {
        TypeObjects.setFactory();
        // The map type is read only here; changing Map3DConstants.mapType afterwards has no effect
        // until the instance is disposed and rebuilt.
        if (Map3DConstants.mapType == MapType.EUROPE) {
            path.put(TypeObjects.HILL_3D, new String[]{"3dBattle/3dMap/europe/hill.glb"});
            path.put(TypeObjects.LAKE_3D, new String[]{"3dBattle/3dMap/europe/lake.glb"});
            path.put(TypeObjects.RIVER_3D, new String[]{"3dBattle/3dMap/europe/river.glb"});
            path.put(TypeObjects.ROCK_3D, new String[]{"3dBattle/3dMap/europe/rock.glb"});
            path.put(TypeObjects.TREE_3D, new String[]{"3dBattle/3dMap/europe/palm.glb"});
            path.put(TypeObjects.PLANT_3D, new String[]{"3dBattle/3dMap/europe/plant.glb"});
            path.put(TypeObjects.MOUNT_3D, new String[]{"3dBattle/3dMap/europe/mount.glb"});
            path.put(TypeObjects.ROCK_2_3D, new String[]{"3dBattle/3dMap/europe/rock2.glb"});
            path.put(TypeObjects.PLANT_2_3D, new String[]{"3dBattle/3dMap/europe/plant2.glb"});
        } else if (Map3DConstants.mapType == MapType.WINTER) {
            path.put(TypeObjects.HILL_3D, new String[]{"3dBattle/3dMap/winter/hill.glb"});
            path.put(TypeObjects.LAKE_3D, new String[]{"3dBattle/3dMap/winter/lake.glb"});
            path.put(TypeObjects.RIVER_3D, new String[]{"3dBattle/3dMap/desert/river.glb"});
            path.put(TypeObjects.ROCK_3D, new String[]{"3dBattle/3dMap/winter/rock.glb"});
            path.put(TypeObjects.TREE_3D, new String[]{"3dBattle/3dMap/winter/palm.glb"});
            path.put(TypeObjects.MOUNT_3D, new String[]{"3dBattle/3dMap/winter/mount.glb"});
            path.put(TypeObjects.ROCK_2_3D, new String[]{"3dBattle/3dMap/winter/rock2.glb"});
        } else {
            path.put(TypeObjects.HILL_3D, new String[]{"3dBattle/3dMap/desert/hill.glb"});
            path.put(TypeObjects.LAKE_3D, new String[]{"3dBattle/3dMap/desert/lake.glb"});
            path.put(TypeObjects.RIVER_3D, new String[]{"3dBattle/3dMap/desert/river.glb"});
            path.put(TypeObjects.ROCK_3D, new String[]{"3dBattle/3dMap/desert/rock.glb"});
            path.put(TypeObjects.TREE_3D, new String[]{"3dBattle/3dMap/desert/palm.glb"});
            path.put(TypeObjects.PLANT_3D, new String[]{"3dBattle/3dMap/desert/plant.glb"});
            path.put(TypeObjects.MOUNT_3D, new String[]{"3dBattle/3dMap/desert/mount.glb"});
            path.put(TypeObjects.ROCK_2_3D, new String[]{"3dBattle/3dMap/desert/rock2.glb"});
            path.put(TypeObjects.PLANT_2_3D, new String[]{"3dBattle/3dMap/desert/plant2.glb"});
        }
        path.put(TypeObjects.INFANTRYMAN_3D, new String[]{"3dBattle/3dMap/infantryman_not_bones.g3db", "3dBattle/3dMap/infantryman_with_bones.g3db"});
        path.put(TypeObjects.BTR_3D, new String[]{"3dBattle/3dMap/btr_not_bones.glb", "3dBattle/3dMap/btr_with_bones.glb"});
        path.put(TypeObjects.CANNON_3D, new String[]{"3dBattle/3dMap/cannon_not_bones.glb", "3dBattle/3dMap/cannon_with_bones.glb"});
        path.put(TypeObjects.TANK_3D, new String[]{"3dBattle/3dMap/tank_not_bones.glb", "3dBattle/3dMap/tank_with_bones.glb"});
        path.put(TypeObjects.WARSHIP_3D, new String[]{"3dBattle/3dMap/warship_not_bones.glb", "3dBattle/3dMap/warship_with_bones.glb"});
        path.put(TypeObjects.SUBMARINE_3D, new String[]{"3dBattle/3dMap/submarine_not_bones.gltf", "3dBattle/3dMap/submarine_with_bones.gltf"});
        path.put(TypeObjects.BOMBER_3D, new String[]{"3dBattle/3dMap/bomber_not_bones.g3db", "3dBattle/3dMap/bomber_with_bones.g3db"});
        // PLANE_3D carries a third path, so code indexing these arrays cannot assume exactly two
        // entries per unit.
        path.put(TypeObjects.PLANE_3D, new String[]{"3dBattle/3dMap/plane_not_bones.g3db", "3dBattle/3dMap/plane_with_bones.g3db", "3dBattle/3dMap/bomber_death_not_bones.g3db"});
        path.put(TypeObjects.HELICOPTER_3D, new String[]{"3dBattle/3dMap/helicopter_not_bones.glb", "3dBattle/3dMap/helicopter_with_bones.glb"});
        // Rocket and border have one path each, with no bones variant.
        path.put(TypeObjects.ROCKET_3D, new String[]{"3dBattle/3dMap/rocket_3d.g3db"});
        path.put(TypeObjects.AIRCRAFT_3D, new String[]{"3dBattle/3dMap/aircraft_not_bones.glb", "3dBattle/3dMap/aircraft_with_bones.glb"});
        path.put(TypeObjects.BORDER_3D, new String[]{"3dBattle/3dMap/border.glb"});
    }

    /**
     * Matches by substring, so a short pathPart can match several entries; the first type in enum
     * order wins. Returns null when nothing matches.
     */
    public TypeObjects getTypeByPath(String pathPart) {
        // For example, "tank" matches only TANK_3D, while "bones" matches the first unit type in
        // enum order that has a bones path; a null pathPart throws from contains as soon as any
        // entry exists.
        for (Map.Entry<TypeObjects, String[]> entry : path.entrySet()) {
            for (int i = 0; i < entry.getValue().length; i++) if (entry.getValue()[i].contains(pathPart)) return entry.getKey();
        }
        return null;
    }

    @Override
    public void dispose() {
        // Only the static reference and the map are cleared; an instance still held elsewhere
        // keeps working but now returns empty lists and null from getTypeByPath.
        pathFactory = null;
        path.clear();
    }
}
