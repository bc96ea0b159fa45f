package com.garvavo.modernage2.libgdx.model;

import com.garvavo.modernage2.controllers.MapController;

import java.util.ArrayList;

/**
 * The border between two countries, keyed "012_045". One object is shared by both countries.
 */
public class BorderOnMap {

    public final String idShort;
    public final String idFirst;
    public final String idLast;
    public boolean isPlayer;
    public boolean isAnnexHide;
    public boolean isBorderAlreadyDraw;

    public final ArrayList<SpriteIsRender> border1xS = new ArrayList<>();
    public final ArrayList<SpriteIsRender> border2xS = new ArrayList<>();
    public final ArrayList<SpriteIsRender> border4xS = new ArrayList<>();

    public BorderOnMap(String idShort) {
        this.idShort = idShort;
        int divider = idShort.indexOf("_");
        idFirst = idShort.substring(0, divider);
        idLast = idShort.substring(divider + 1);
    }

    /**
     * A border inside one owner's territory (both sides ruled by the same country) is hidden.
     */
    public void updateAnnexHide() {
        CountryOnMap first = MapController.getCountryOnMapById(idFirst);
        CountryOnMap last = MapController.getCountryOnMapById(idLast);
        isAnnexHide = first != null && last != null && first.getOwnerId() == last.getOwnerId();
    }

    public ArrayList<SpriteIsRender> draw(float zoom) {
        return CountryOnMap.byZoom(zoom, border1xS, border2xS, border4xS);
    }
}
