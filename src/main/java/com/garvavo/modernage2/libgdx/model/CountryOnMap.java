/*
 * Holds one country's drawing data together with its annexation and relation state. Setting the
 * annexer makes each shared border recheck whether it is hidden, then asks for the map cache to be
 * rebuilt. draw, and the borders' draw, pick one sprite layer by zoom through byZoom, and the
 * centre is read lazily from the loaded centre objects.
 */
package com.garvavo.modernage2.libgdx.model;

import com.garvavo.modernage2.controllers.MapController;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.libgdx.core.AssetsLoading;
import com.garvavo.modernage2.utils.NumberHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Map state of one country: its sprites per zoom level, names, borders, owner and relation.
 */
public class CountryOnMap {

    public final int id;
    public boolean isPlayer;
    /**
     * -1 means not annexed; any other value is the id of the annexing country.
     */
    public int annexedById = -1;
    private boolean hasAnnexedCountries;
    public float relation;
    /**
     * Text form of relation, kept in step by setRelation.
     */
    public String relationStr = "0";

    public final ArrayList<BorderOnMap> borderOnMaps = new ArrayList<>();
    public final ArrayList<SpriteIsRender> country1XS = new ArrayList<>();
    public final ArrayList<SpriteIsRender> country2XS = new ArrayList<>();
    public final ArrayList<SpriteIsRender> country4XS = new ArrayList<>();
    public final Map<FossilBuildingType, Point> resource = new HashMap<>();

    public SpriteIsRender baseName;
    public SpriteIsRender playerName;
    /**
     * Entries own their textures: removeAnnex disposes the texture of the sprite it takes out.
     */
    public final ConcurrentHashMap<String, SpriteIsRender> annexName = new ConcurrentHashMap<>();

    /**
     * -1 until initCenter finds this country's point.
     */
    private float centerX = -1;
    private float centerY = -1;

    public CountryOnMap(int id) {
        this.id = id;
    }

    public String getMapId() {
        return NumberHelp.map(id);
    }

    public int getCountryId() {
        return id;
    }

    public boolean isAnnexed() {
        return annexedById != -1;
    }

    public int getAnnexedById() {
        return annexedById;
    }

    /**
     * The country that rules this territory: its annexer, or itself.
     */
    public int getOwnerId() {
        return annexedById != -1 ? annexedById : id;
    }

    public void setAnnexedById(int annexedById) {
        this.annexedById = annexedById;
        // Each border is shared with a neighbour, so it compares both owners again after this
        // change.
        for (BorderOnMap borderOnMap : borderOnMaps) {
            borderOnMap.updateAnnexHide();
        }
        GdxMapRender.updateCache();
    }

    public boolean isHasAnnexedCountries() {
        return hasAnnexedCountries;
    }

    public void updateHasAnnexedCountries() {
        hasAnnexedCountries = false;
        // Scans every country on the map and stops at the first one annexed by this id.
        for (CountryOnMap countryOnMap : MapController.countriesOnMap.values()) {
            if (countryOnMap.annexedById == id) {
                hasAnnexedCountries = true;
                break;
            }
        }
    }

    public void setRelation(float relation) {
        this.relation = relation;
        // The cast truncates toward zero: 42.9 gives "42" and -3.7 gives "-3".
        relationStr = String.valueOf((int) relation);
    }

    public void removeAnnex(String key) {
        SpriteIsRender sprite = annexName.remove(key);
        if (sprite != null) {
            sprite.getTexture().dispose();
        }
    }

    public float getCenterX() {
        initCenter();
        return centerX;
    }

    public float getCenterY() {
        initCenter();
        return centerY;
    }

    /**
     * The centre comes from the "centers" layer, whose objects are named by map id.
     */
    private void initCenter() {
        // A found centre has x >= 0 and is kept. While none is found, including before the centre
        // objects are loaded, each getter call searches again.
        if (centerX >= 0 || AssetsLoading.centerObjects == null) {
            return;
        }
        for (MapObjectPoint point : AssetsLoading.centerObjects) {
            if (getMapId().equals(point.getName())) {
                centerX = point.getX();
                centerY = point.getY();
                return;
            }
        }
    }

    public ArrayList<SpriteIsRender> draw(float zoom) {
        return byZoom(zoom, country1XS, country2XS, country4XS);
    }

    /**
     * Close zoom uses the most detailed layer that is loaded; the 4x layer is always there.
     */
    static ArrayList<SpriteIsRender> byZoom(float zoom, ArrayList<SpriteIsRender> s1x,
                                            ArrayList<SpriteIsRender> s2x, ArrayList<SpriteIsRender> s4x) {
        // For example, zoom 15 with the 2x layer loaded and non-empty returns s2x, and zoom 25
        // always returns s4x.
        if (zoom <= 10.4f && GdxMapRender.country && !s1x.isEmpty()) {
            return s1x;
        }
        if (zoom <= 20f && GdxMapRender.country2X && !s2x.isEmpty()) {
            return s2x;
        }
        return s4x;
    }
}
