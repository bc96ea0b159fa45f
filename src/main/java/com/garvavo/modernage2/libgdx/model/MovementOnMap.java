package com.garvavo.modernage2.libgdx.model;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.garvavo.modernage2.controllers.MapController;
import com.garvavo.modernage2.controllers.SpaceMovementController;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MovementType;
import com.garvavo.modernage2.libgdx.MapConstants;
import com.garvavo.modernage2.libgdx.core.GdxMap;

import java.util.ArrayList;

/**
 * A military action drawn on the map: a dashed route and a transport that moves along it as the
 * days pass. The transport position is the share of days already travelled plus GdxMap.time, the
 * part of the current day that has gone.
 */
public class MovementOnMap {

    private static final float DASH_STEP = 40f;

    public int id;
    public MilitaryActionType actionType;
    public int fromCountryId;
    public int toCountryId;
    public MovementType fromType;
    public MovementType toType;
    public int fromCountryIdFlag;
    public int toCountryIdFlag;
    public int allDays;
    public int daysLeft;
    public Point startPoint;
    public Point endPoint;
    public boolean fakeDiplomacy;

    public float transportX;
    public float transportY;
    public boolean transportSea;
    public float rotation;
    public double distance = -1;
    public double distanceLastUpdate;
    public double pointDrawDistance;
    public boolean isNoRenderDashes;
    public final ArrayList<PointDraw> pointDraws = new ArrayList<>();

    protected float routeStartX;
    protected float routeStartY;

    /**
     * On a route that crosses the map edge the start is moved one map width, so the line runs
     * across the seam and ends on the real end point.
     */
    public void initBaseForMap(boolean isCrossing) {
        routeStartX = startPoint.x;
        routeStartY = startPoint.y;
        if (isCrossing) {
            routeStartX += startPoint.x < endPoint.x ? MapConstants.MAP_WIDTH_HD : -MapConstants.MAP_WIDTH_HD;
        }
        float dx = endPoint.x - routeStartX;
        float dy = endPoint.y - routeStartY;
        pointDrawDistance = Math.sqrt(dx * dx + dy * dy);
        rotation = MathUtils.atan2(dy, dx) * MathUtils.radiansToDegrees;

        pointDraws.clear();
        for (float d = 0; d < pointDrawDistance; d += DASH_STEP) {
            float part = (float) (d / pointDrawDistance);
            pointDraws.add(new PointDraw(routeStartX + dx * part, routeStartY + dy * part, d));
        }
        distance = pointDrawDistance;
        distanceLastUpdate = pointDrawDistance;
        calculateRender();
        updateTransportSea();
    }

    /**
     * Share of the route already travelled, from 0 at departure to 1 on arrival.
     */
    public float getProgress() {
        if (allDays <= 0) {
            return 1f;
        }
        return MathUtils.clamp((allDays - daysLeft + GdxMap.time) / allDays, 0f, 1f);
    }

    public void calculateRender() {
        if (distance < 0) {
            return;
        }
        float progress = getProgress();
        transportX = routeStartX + (endPoint.x - routeStartX) * progress;
        transportY = routeStartY + (endPoint.y - routeStartY) * progress;
    }

    /**
     * The transport is at sea when no country polygon holds its position.
     */
    public void updateTransportSea() {
        float x = transportX;
        if (x < 0) {
            x += MapConstants.MAP_WIDTH_HD;
        } else if (x > MapConstants.MAP_WIDTH_HD) {
            x -= MapConstants.MAP_WIDTH_HD;
        }
        for (Polygon polygon : GdxMap.polygons.values()) {
            if (polygon.contains(x, transportY)) {
                transportSea = false;
                return;
            }
        }
        transportSea = !GdxMap.polygons.isEmpty();
    }

    /**
     * Places the flag centred above the transport sprite.
     */
    public void getCoordWings90(SpriteIsRender wings, SpriteIsRender transport) {
        wings.setPosition(transport.getX() + transport.getWidth() / 2f - wings.getWidth() / 2f,
                transport.getY() + transport.getHeight() * transport.getScaleY());
    }

    public static void allCalculateRender() {
        for (MovementOnMap movement : MapController.movementsOnMap) {
            synchronized (GdxMap.LOCK_MOVEMENT) {
                movement.calculateRender();
            }
        }
        for (MovementOnSpace movement : SpaceMovementController.movementsOnSpace) {
            synchronized (GdxMap.LOCK_MOVEMENT) {
                movement.calculateRender();
            }
        }
    }
}
