/*
 * Keeps per-user game settings and 3D battle save state in one SharedPreferences file named
 * "UserSettingsController", exposed as static methods over static fields, so all callers share one
 * copy. The resource toolbar has three cells, each with one value for the space screen and one for
 * other screens. Each value is read lazily from the Shared store on first access and cached until
 * it is reset or overwritten. The ads opt-out stays in memory between init, which loads it, and
 * storeUserSettings or close, which write it back. Battle data such as detachment counts and tree
 * effect positions go through one lazily built Gson with EnumMap adapters, and the preference
 * methods need GameEngineController.getContext() to return a live context.
 */
package com.garvavo.modernage2.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.enums.SpacePartsType;
import com.garvavo.modernage2.enums.SpaceResourcesType;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.gdx3DBattle.controllers.GameController;
import com.garvavo.modernage2.gdx3DBattle.controllers.Save3DGameController;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.helper.EnumMapInstanceCreator;
import com.garvavo.modernage2.gdx3DBattle.model.Cell;
import com.garvavo.modernage2.gdx3DBattle.model.EffectsData;
import com.garvavo.modernage2.gdx3DBattle.model.InstancedInfo;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.utils.BackgroundMusicUtils;
import com.garvavo.modernage2.utils.Shared;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.GregorianCalendar;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserSettingsController {

    /**
     * Equals the literal file name that each method here passes to getSharedPreferences, so the
     * constant and the literal refer to the same preferences file.
     */
    public final static String kSPHeaderFilename = "UserSettingsController";
    /**
     * Key under which storeUserSettings writes the music flag; nothing in this class reads it
     * back.
     */
    public final static String kSPHeaderMusicOption = "musicOptionState";
    private final static String kSPHeaderTurnOffPersonalizedAdsOption = "turnOffPersonalizedAdsOptionState";
    /**
     * In-memory copy of the personalized ads opt-out, loaded by init and persisted only when
     * storeUserSettings runs, so a change made without a later store is lost when the process
     * ends.
     */
    private static boolean turnOffPersonalizedAds;
    /**
     * Shared by setFirstStartDate, SaveFirstDate and getUserFirstStartDate; each read replaces it
     * with the stored value.
     */
    private static GregorianCalendar firstStartDate = null;

    /**
     * Cached toolbar cells for screens other than space; null means not yet loaded, and
     * getResToolbar fills each one from the Shared store on its next call.
     */
    private static Enum<?> cellFirst = null;
    private static Enum<?> cellSecond = null;
    private static Enum<?> cellThree = null;

    /**
     * Space-screen counterparts of the cells above, stored under keys ending in Space;
     * resetResourceToolbar leaves them cached.
     */
    private static Enum<?> cellFirstSpace = null;
    private static Enum<?> cellSecondSpace = null;
    private static Enum<?> cellThreeSpace = null;

    /**
     * Built on first use by whichever of the three battle-save methods runs first, then reused and
     * never rebuilt.
     */
    private static Gson gsonForSave3D;

    /**
     * Returns true unconditionally, so storeUserSettings always writes true under the music key.
     */
    public static boolean isPlayMusic() {
        return true;
    }

    public static void setFirstStartDate(GregorianCalendar date) {
        firstStartDate = date;
    }

    /**
     * Clears only the three non-space cells; the next getResToolbar call for each reloads it from
     * the Shared store, while the space cells keep their cached values.
     */
    public static void resetResourceToolbar() {
        cellFirst = null;
        cellSecond = null;
        cellThree = null;
    }

    /**
     * Maps cell 1 to the first slot, 2 to the second and any other number, such as 0 or 4, to the
     * third, then picks the space or non-space slot from GdxMapRender.screenMap at call time. A
     * null slot is loaded once from the Shared store with a default and cached, so later writes to
     * that store from elsewhere are not seen until a reset or setResToolbar.
     */
    public static Enum<?> getResToolbar(int cell) {
        if (cell != 1) {
            if (cell != 2) {
                if (GdxMapRender.screenMap == ScreenMap.SPACE) {
                    if (cellThreeSpace == null) {
                        // Space slots resolve the stored name only through IndustryType.getEnum,
                        // unlike non-space slots, which also try the space part and transport
                        // types.
                        String storedName = Shared.getString("ResCellThreeSpace", FossilBuildingType.ALUMINUM.name());
                        cellThreeSpace = IndustryType.getEnum(storedName);
                    }
                    return cellThreeSpace;
                }

                if (cellThree == null) {
                    cellThree = getResourceToolbarEnum("ResCellThree", FossilBuildingType.QUARRY);
                }
                return cellThree;
            } else {

                if (GdxMapRender.screenMap == ScreenMap.SPACE) {
                    if (cellSecondSpace == null) {
                        String storedName = Shared.getString("ResCellSecondSpace", FossilBuildingType.IRON.name());
                        cellSecondSpace = IndustryType.getEnum(storedName);
                    }
                    return cellSecondSpace;

                }

                if (cellSecond == null) {
                    cellSecond = getResourceToolbarEnum("ResCellSecond", FossilBuildingType.IRON);
                }
                return cellSecond;
            }
        } else {
            if (GdxMapRender.screenMap == ScreenMap.SPACE) {
                if (cellFirstSpace == null) {
                    String storedName = Shared.getString("ResCellFirstSpace", FossilBuildingType.QUARRY.name());
                    cellFirstSpace = IndustryType.getEnum(storedName);
                }
                return cellFirstSpace;
            }
            if (cellFirst == null) {
                cellFirst = getResourceToolbarEnum("ResCellFirst", FossilBuildingType.SAWMILL);
            }

            return cellFirst;
        }
    }

    /**
     * Tries the stored name as a space part, then as a space transport, and falls back to
     * IndustryType; the first non-null match wins, so a name valid in more than one enum resolves
     * to the earlier type. With nothing stored, the default building's name is used, e.g. SAWMILL
     * for the first cell.
     */
    private static Enum<?> getResourceToolbarEnum(String constant, FossilBuildingType def) {
        String storedName = Shared.getString(constant, def.name());

        SpacePartsType spacePartsType = SpacePartsType.fromString(storedName);
        if (spacePartsType != null) {
            return spacePartsType;
        }

        SpaceTransportType transportType = SpaceTransportType.fromString(storedName);
        if (transportType != null) {
            return transportType;
        }

        return IndustryType.getEnum(storedName);
    }

    /**
     * Updates the cache and the Shared store together so getResToolbar and the stored key agree.
     * The numbering differs from getResToolbar: 2 and 3 pick the second and third slots, and any
     * other value, including 0, writes the first slot. res must be non-null because its name() is
     * stored.
     */
    public static void setResToolbar(int cell, Enum<?> res) {
        switch (cell) {
            case 2:
                if (GdxMapRender.screenMap == ScreenMap.SPACE) {
                    cellSecondSpace = res;
                    Shared.putString("ResCellSecondSpace", res.name());
                    break;
                }
                cellSecond = res;
                Shared.putString("ResCellSecond", res.name());
                break;
            case 3:
                if (GdxMapRender.screenMap == ScreenMap.SPACE) {
                    cellThreeSpace = res;
                    Shared.putString("ResCellThreeSpace", res.name());
                    break;
                }
                cellThree = res;
                Shared.putString("ResCellThree", res.name());
                break;
            case 1:
            default:
                if (GdxMapRender.screenMap == ScreenMap.SPACE) {
                    cellFirstSpace = res;
                    Shared.putString("ResCellFirstSpace", res.name());
                    break;
                }
                cellFirst = res;
                Shared.putString("ResCellFirst", res.name());
                break;
        }
    }

    /**
     * Replaces ROCKET_FUEL with HELIUM_3 in every cached slot, persisting each change, then posts
     * a toolbar refresh to the UI thread. The comparison is by identity on the cached fields only,
     * so a slot still null because it was never read keeps whatever name the store holds.
     */
    public static void updateHelium3() {
        if (cellFirstSpace == SpaceResourcesType.ROCKET_FUEL) {
            cellFirstSpace = SpaceResourcesType.HELIUM_3;
            Shared.putString("ResCellFirstSpace", cellFirstSpace.name());
        }

        if (cellSecondSpace == SpaceResourcesType.ROCKET_FUEL) {
            cellSecondSpace = SpaceResourcesType.HELIUM_3;
            Shared.putString("ResCellSecondSpace", cellSecondSpace.name());
        }

        if (cellThreeSpace == SpaceResourcesType.ROCKET_FUEL) {
            cellThreeSpace = SpaceResourcesType.HELIUM_3;
            Shared.putString("ResCellThreeSpace", cellThreeSpace.name());
        }


        if (cellFirst == SpaceResourcesType.ROCKET_FUEL) {
            cellFirst = SpaceResourcesType.HELIUM_3;
            Shared.putString("ResCellFirst", cellFirst.name());
        }

        if (cellSecond == SpaceResourcesType.ROCKET_FUEL) {
            cellSecond = SpaceResourcesType.HELIUM_3;
            Shared.putString("ResCellSecond", cellSecond.name());
        }

        if (cellThree == SpaceResourcesType.ROCKET_FUEL) {
            cellThree = SpaceResourcesType.HELIUM_3;
            Shared.putString("ResCellThree", cellThree.name());
        }

        // Runs after all six slots are checked, so the toolbar redraws once with the final values.
        GameEngineController.runOnUiThread(() -> GameEngineController.getBase().updateAdditionalToolbar());
    }


    /**
     * Mirror of updateHelium3: swaps HELIUM_3 back to ROCKET_FUEL in the cached slots, with the
     * same persistence and the same single refresh at the end.
     */
    public static void updateRocketFuel() {
        if (cellFirstSpace == SpaceResourcesType.HELIUM_3) {
            cellFirstSpace = SpaceResourcesType.ROCKET_FUEL;
            Shared.putString("ResCellFirstSpace", cellFirstSpace.name());
        }

        if (cellSecondSpace == SpaceResourcesType.HELIUM_3) {
            cellSecondSpace = SpaceResourcesType.ROCKET_FUEL;
            Shared.putString("ResCellSecondSpace", cellSecondSpace.name());
        }

        if (cellThreeSpace == SpaceResourcesType.HELIUM_3) {
            cellThreeSpace = SpaceResourcesType.ROCKET_FUEL;
            Shared.putString("ResCellThreeSpace", cellThreeSpace.name());
        }

        if (cellFirst == SpaceResourcesType.HELIUM_3) {
            cellFirst = SpaceResourcesType.ROCKET_FUEL;
            Shared.putString("ResCellFirst", cellFirst.name());
        }

        if (cellSecond == SpaceResourcesType.HELIUM_3) {
            cellSecond = SpaceResourcesType.ROCKET_FUEL;
            Shared.putString("ResCellSecond", cellSecond.name());
        }

        if (cellThree == SpaceResourcesType.HELIUM_3) {
            cellThree = SpaceResourcesType.ROCKET_FUEL;
            Shared.putString("ResCellThree", cellThree.name());
        }

        GameEngineController.runOnUiThread(() -> GameEngineController.getBase().updateAdditionalToolbar());
    }

    /**
     * Stored in the preferences file rather than the Shared store used for the toolbar;
     * getButtonPressStart returns false until this has been called once.
     */
    public static void saveButtonPressStart(boolean pressed) {
        SharedPreferences sharedPreferences = GameEngineController.getContext().getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isButtonStartPressed", pressed);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this call already sees the new value.
        editor.apply();
    }

    public static boolean getButtonPressStart() {
        SharedPreferences sharedPreferences = GameEngineController.getContext().getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isButtonStartPressed", false);
    }

    public static boolean isTurnOffPersonalizedAds() {
        return turnOffPersonalizedAds;
    }

    /**
     * Changes only the in-memory flag; storeUserSettings must run to persist it.
     */
    public static void setTurnOffPersonalizedAds(boolean turnOffPersonalizedAds) {
        UserSettingsController.turnOffPersonalizedAds = turnOffPersonalizedAds;
    }

    /**
     * Loads the ads flag, defaulting to false when it was never stored; isTurnOffPersonalizedAds
     * returns false until this runs.
     */
    public static void init() {
        SharedPreferences sharedPreferences = GameEngineController.getContext().getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);
        boolean turnOffPersonalizedAds = sharedPreferences.getBoolean(kSPHeaderTurnOffPersonalizedAdsOption, false);
        setTurnOffPersonalizedAds(turnOffPersonalizedAds);
    }

    /**
     * Persists settings before muting, so the stored values reflect the state before shutdown.
     */
    public static void close() {
        storeUserSettings();
        BackgroundMusicUtils.setVolumeMusic(0);
    }

    /**
     * Writes both flags through one editor, so they are committed together.
     */
    public static void storeUserSettings() {
        Context applicationContext = GameEngineController.getContext().getApplicationContext();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(UserSettingsController.kSPHeaderMusicOption, isPlayMusic());
        editor.putBoolean(kSPHeaderTurnOffPersonalizedAdsOption, isTurnOffPersonalizedAds());
        editor.apply();
    }

    /**
     * Writes firstStartDate as JSON. Call setFirstStartDate first, or whatever date was last set or read
     * is written.
     */
    public static void SaveFirstDate() {
        Context applicationContext = GameEngineController.getContext().getApplicationContext();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Gson writes a null date as the text null, which getUserFirstStartDate reads back as
        // null.
        editor.putString("UserFirstStart", new Gson().toJson(firstStartDate));
        editor.apply();
    }

    /**
     * Reads back the JSON written by SaveFirstDate and assigns it to firstStartDate as well as
     * returning it. With nothing stored, the empty default parses to null.
     */
    public static GregorianCalendar getUserFirstStartDate() {
        SharedPreferences sharedPreferences = GameEngineController.getContext().getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);
        String storedJson = sharedPreferences.getString("UserFirstStart", "");
        // Strips every backslash and the quotes around the braces, so a value stored as a quoted
        // JSON string with escaped inner quotes parses as a plain object; plain calendar JSON has
        // none of these characters and passes through unchanged.
        storedJson = storedJson.replace("\\", "").replace("\"{", "{").replace("}\"", "}");

        firstStartDate = new Gson().fromJson(storedJson, GregorianCalendar.class);
        return firstStartDate;
    }

    /**
     * getInvasionId returns -1 until this is called, and clearSave resets the value to -1.
     */
    public static void saveInvasionId(int idBattleDetachment) {
        SharedPreferences sharedPreferences = GameEngineController.getContext().getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("invasionId", idBattleDetachment);
        editor.apply();
    }

    /**
     * Serializes with gsonForSave3D so getCountDetachmentsOnStart can rebuild the EnumMap; the
     * value is stored under count, which clearSave does not remove.
     */
    public static void saveCountDetachmentsOnStart(EnumMap<TypeObjects, Integer[]> countDetachmentsOnStart) {
        SharedPreferences sharedPreferences = GameEngineController.getContext().getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Each EnumMapInstanceCreator supplies the enum class Gson needs to construct an EnumMap
        // for that exact generic type. serializeSpecialFloatingPointValues lets NaN and infinities
        // be written instead of making Gson throw.
        if (gsonForSave3D == null)
            gsonForSave3D = new GsonBuilder()
                    .registerTypeAdapter(new TypeToken<EnumMap<TypeObjects, ArrayList<InstancedInfo>>>() {
                    }.getType(), new EnumMapInstanceCreator<>(TypeObjects.class))
                    .registerTypeAdapter(new TypeToken<EnumMap<TypeObjects, CopyOnWriteArrayList<CopyOnWriteArrayList<InstancedInfo>>>>() {
                    }.getType(), new EnumMapInstanceCreator<>(TypeObjects.class))
                    .registerTypeAdapter(new TypeToken<EnumMap<TypeObjects, Integer>>() {
                    }.getType(), new EnumMapInstanceCreator<>(TypeObjects.class))
                    .registerTypeAdapter(new TypeToken<EnumMap<TypeObjects, Integer[]>>() {
                    }.getType(), new EnumMapInstanceCreator<>(TypeObjects.class))
                    .serializeSpecialFloatingPointValues()
                    .create();

        editor.putString("count", gsonForSave3D.toJson(countDetachmentsOnStart));
        editor.apply();
    }

    /**
     * -1 means no invasion is stored.
     */
    public static int getInvasionId() {
        SharedPreferences sharedPreferences = GameEngineController.getContext().getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("invasionId", -1);
    }

    public static void setQueue(boolean queue) {
        SharedPreferences sharedPreferences = GameEngineController.getContext().getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("queue", queue);
        editor.apply();
    }

    /**
     * Copies a stored index of zero or more into GameController's target; a missing key or any
     * negative value, e.g. -5, sets the target to -1.
     */
    public static void initTargetBot() {
        SharedPreferences sharedPreferences = GameEngineController.getContext().getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);
        int index = sharedPreferences.getInt("targetIndex", -1);
        if (index > -1) {
            GameController.ourInstance().indexTargetDetachment = index;
        } else {
            GameController.ourInstance().indexTargetDetachment = -1;
        }
    }

    /**
     * A null cell is stored as row and column -1; nothing in this class reads these keys back.
     */
    public static void setTargetCellMassiveAttack(Cell cell) {
        SharedPreferences sharedPreferences = GameEngineController.getContext().getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("targetRow", (cell != null) ? cell.getRow() : -1);
        editor.putInt("targetColumn", (cell != null) ? cell.getColumn() : -1);
        editor.apply();
    }

    /**
     * Read back by initTargetBot, which treats any negative value as no target.
     */
    public static void setTargetBot(int index) {
        SharedPreferences sharedPreferences = GameEngineController.getContext().getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("targetIndex", index);
        editor.apply();
    }

    /**
     * Returns false until setQueue stores a value; clearSave does not reset it.
     */
    public static boolean isQueuePlayer() {
        SharedPreferences sharedPreferences = GameEngineController.getContext().getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("queue", false);
    }

    /**
     * Parses the stored count JSON straight into the Save3DGameController held by
     * GameEngineController, and this side effect is the method's main result. With no count
     * stored, getString returns null and Gson yields null, so that field becomes null.
     */
    public static String getCountDetachmentsOnStart() {
        // This type must match a type registered in gsonForSave3D, because Gson looks up adapters
        // by exact type and would not use the EnumMap creator otherwise.
        Type invasionDetachmentCountType = new TypeToken<EnumMap<TypeObjects, Integer[]>>() {
        }.getType();
        SharedPreferences sharedPreferences =
                GameEngineController.getContext().getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);

        if (gsonForSave3D == null)
            gsonForSave3D = new GsonBuilder()
                    .registerTypeAdapter(new TypeToken<EnumMap<TypeObjects, ArrayList<InstancedInfo>>>() {
                    }.getType(), new EnumMapInstanceCreator<>(TypeObjects.class))
                    .registerTypeAdapter(new TypeToken<EnumMap<TypeObjects, CopyOnWriteArrayList<CopyOnWriteArrayList<InstancedInfo>>>>() {
                    }.getType(), new EnumMapInstanceCreator<>(TypeObjects.class))
                    .registerTypeAdapter(new TypeToken<EnumMap<TypeObjects, Integer>>() {
                    }.getType(), new EnumMapInstanceCreator<>(TypeObjects.class))
                    .registerTypeAdapter(new TypeToken<EnumMap<TypeObjects, Integer[]>>() {
                    }.getType(), new EnumMapInstanceCreator<>(TypeObjects.class))
                    .serializeSpecialFloatingPointValues()
                    .create();

        GameEngineController.getSave3DGameController().countDetachmentsOnStart = gsonForSave3D.fromJson(
                sharedPreferences.getString("count", null), invasionDetachmentCountType);
        //возвращаем строку но она нам не обязательно
        return sharedPreferences.getString("count", null);
    }

    /**
     * Returns the singleton Save3DGameController with its tree effect positions loaded from the
     * tree key, or null when that key is absent, as after clearSave. Only the tree list is read
     * here; the singleton's other fields keep their current values.
     */
    public static Save3DGameController getSave3DGame() {

        SharedPreferences sharedPreferences =
                GameEngineController.getContext().getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);

        // Checked before Gson is built, so no parser is created when there is no save.
        if (sharedPreferences.getString("tree", null) != null) {
            if (gsonForSave3D == null)
                gsonForSave3D = new GsonBuilder()
                        .registerTypeAdapter(new TypeToken<EnumMap<TypeObjects, ArrayList<InstancedInfo>>>() {
                        }.getType(), new EnumMapInstanceCreator<>(TypeObjects.class))
                        .registerTypeAdapter(new TypeToken<EnumMap<TypeObjects, CopyOnWriteArrayList<CopyOnWriteArrayList<InstancedInfo>>>>() {
                        }.getType(), new EnumMapInstanceCreator<>(TypeObjects.class))
                        .registerTypeAdapter(new TypeToken<EnumMap<TypeObjects, Integer>>() {
                        }.getType(), new EnumMapInstanceCreator<>(TypeObjects.class))
                        .registerTypeAdapter(new TypeToken<EnumMap<TypeObjects, Integer[]>>() {
                        }.getType(), new EnumMapInstanceCreator<>(TypeObjects.class))
                        .serializeSpecialFloatingPointValues()
                        .create();

            Type typeTree = new TypeToken<ArrayList<EffectsData>>() {
            }.getType();

            Save3DGameController save3DGameController = Save3DGameController.ourInstance();

            // Assigns a freshly parsed list, replacing any list already on the singleton rather
            // than merging with it.
            save3DGameController.cellsForTreeEffectPosition = gsonForSave3D.fromJson(
                    sharedPreferences.getString("tree", null), typeTree);
            return save3DGameController;
        }

        return null;
    }

    /**
     * Putting null through the editor removes each key, so getSave3DGame returns null afterwards.
     * The count, queue, targetIndex, hide, step and tutorial keys are kept.
     */
    public static void clearSave() {
        SharedPreferences sharedPreferences =
                GameEngineController.getContext().getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("offsets", null);
        editor.putString("units", null);
        editor.putString("cells", null);
        editor.putString("tree", null);
        // Matches the -1 default of getInvasionId, so a cleared save reads the same as one never
        // written.
        editor.putInt("invasionId", -1);
        editor.putBoolean("isMapOpen", false);
        editor.apply();
    }

    public static boolean is3DTutorialEnd() {
        SharedPreferences sharedPreferences = GameEngineController.getContext().getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isEndTutorial", false);
    }

    public static void setSaveTutorialEnd(boolean end) {
        SharedPreferences sharedPreferences = GameEngineController.getContext().getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isEndTutorial", end);
        editor.apply();
    }

    /**
     * getHideIndex returns -1 until an index is stored.
     */
    public static void setHideDetachment(int index) {
        SharedPreferences sharedPreferences = GameEngineController.getContext().getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("hide", index);
        editor.apply();
    }

    public static int getHideIndex() {
        SharedPreferences sharedPreferences = GameEngineController.getContext().getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("hide", -1);
    }

    /**
     * getStep3dTutorial returns -1 when no step has been saved.
     */
    public static void saveStep3DTutorial(int index) {
        SharedPreferences sharedPreferences = GameEngineController.getContext().getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("step", index);
        editor.apply();
    }

    public static int getStep3dTutorial() {
        SharedPreferences sharedPreferences = GameEngineController.getContext().getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("step", -1);
    }

    /**
     * clearSave also resets this flag to false.
     */
    public static void saveMapOpen(boolean mapOpen) {
        SharedPreferences sharedPreferences = GameEngineController.getContext().getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isMapOpen", mapOpen);
        editor.apply();
    }

    public static boolean getMapOpen() {
        SharedPreferences sharedPreferences = GameEngineController.getContext().getSharedPreferences("UserSettingsController", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isMapOpen", false);
    }
}
