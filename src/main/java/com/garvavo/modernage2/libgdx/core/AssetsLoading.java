/*
 * Queues and builds the world-map graphics for a libGDX map. The load methods queue textures and
 * atlases on one of two AssetManagers, chosen by quality level and by whether an external asset
 * directory is set. After loading, the create methods turn those assets into positioned sprites
 * and place them in the renderer's lists or in per-country and per-border collections. They then
 * set static flags on GdxMapRender and refresh its cache. initTiledMap fills the static point
 * lists that the country, border, shoal and resource builders iterate, so it must run before them.
 */
package com.garvavo.modernage2.libgdx.core;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.garvavo.modernage2.controllers.MapController;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MapQualityType;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.libgdx.MapConstants;
import com.garvavo.modernage2.libgdx.model.BorderOnMap;
import com.garvavo.modernage2.libgdx.model.CountryOnMap;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.libgdx.model.MapObjectPoint;
import com.garvavo.modernage2.libgdx.model.Point;
import com.garvavo.modernage2.libgdx.model.SeaOnMap;
import com.garvavo.modernage2.libgdx.model.SpriteIsRender;

import java.util.ArrayList;
import java.util.Locale;

public class AssetsLoading {

    public final GdxMap gdxMap;
    /**
     * Used for assets under a configured external directory: whenever
     * GdxMapRender.pathAverageAssets or pathHighAssets is non-null, that path is prefixed to the
     * key and this manager loads and serves it, while manager handles the same keys without a
     * prefix.
     */
    public final AssetManager manager;
    public final AssetManager managerAbsolute;

    /**
     * Static lists shared across instances, each filled once by initTiledMap from the Tiled layer
     * of matching name; they stay null until then, so any create method that iterates them needs
     * initTiledMap first.
     */
    public static ArrayList<MapObjectPoint> centerObjects;
    public static ArrayList<MapObjectPoint> country1X;
    public static ArrayList<MapObjectPoint> country2X;
    public static ArrayList<MapObjectPoint> country4X;
    public static ArrayList<MapObjectPoint> border1X;
    public static ArrayList<MapObjectPoint> border2X;
    public static ArrayList<MapObjectPoint> border4X;
    public static ArrayList<MapObjectPoint> shoalTiles;
    public static ArrayList<MapObjectPoint> resources;

    /**
     * Shares the GdxMap's managers rather than creating new ones, so anything queued here is what
     * gdxMap itself updates and serves.
     */
    public AssetsLoading(GdxMap gdxMap) {
        this.manager = gdxMap.manager;
        this.managerAbsolute = gdxMap.managerAbsolute;
        this.gdxMap = gdxMap;
    }

    /**
     * Unlike the other load methods this one blocks with finishLoading, so createRelation can
     * fetch the three 8x textures immediately afterwards.
     */
    public void loadCountry8x() {
        manager.load("map/shoal_tiles/s_mel_8x_" + 0 + ".ktx", Texture.class);
        manager.load("map/shoal_tiles/s_mel_8x_" + 1 + ".ktx", Texture.class);
        manager.load("map/shoal_tiles/s_mel_8x_" + 2 + ".ktx", Texture.class);
        manager.finishLoading();
    }

    /**
     * Only queues work; the manager must be updated until done before createdMel4X or
     * createdCountryZoom can fetch these assets.
     */
    public void loadedTexture() {
        loadedNuclear();
        switch (GdxMapRender.mapQualityType) {
            case HIGH:
            case AVERAGE:
            case LOW:
                // Queues indices 9 down to 0, the same ten files that createdMel4X later reads as
                // 0 to 9; VERY_LOW and any unlisted quality skip them, which makes createdMel4X
                // return early.
                for (int i = 9; i >= 0; i--) {
                    manager.load("map/shoal_tiles/s_mel_4x_" + i + ".ktx", Texture.class);
                }
                break;
            case VERY_LOW:
            default:
                //NOP
                break;
        }

        // Queued at every quality level, so the 4x branch of createdCountryZoom always has its
        // atlases.
        manager.load("map/atlas/country_4x.atlas", TextureAtlas.class);
        manager.load("map/atlas/border_4x.atlas", TextureAtlas.class);
        manager.load("map/atlas/flags.atlas", TextureAtlas.class);
        manager.load("map/atlas/movements.atlas", TextureAtlas.class);
        manager.load("map/atlas/movements_dash.atlas", TextureAtlas.class);
    }

    /**
     * Picks one explosion texture: LOW and VERY_LOW get the low file from manager, AVERAGE the
     * average file, and every other quality the high file, each of the last two from
     * managerAbsolute when its external path is set.
     */
    public void loadedNuclear() {
        if (GdxMapRender.mapQualityType != MapQualityType.LOW && GdxMapRender.mapQualityType != MapQualityType.VERY_LOW) {
            if (GdxMapRender.mapQualityType == MapQualityType.AVERAGE) {
                if (GdxMapRender.pathAverageAssets == null) {
                    manager.load("average_assets/map/frame/animation_nuclear_explosion_average.ktx", Texture.class);
                } else {
                    managerAbsolute.load(GdxMapRender.pathAverageAssets + "/average_assets/map/frame/animation_nuclear_explosion_average.ktx", Texture.class);
                }
            } else {
                if (GdxMapRender.pathHighAssets == null) {
                    manager.load("high_assets/map/frame/animation_nuclear_explosion_high.ktx", Texture.class);
                } else {
                    managerAbsolute.load(GdxMapRender.pathHighAssets + "/high_assets/map/frame/animation_nuclear_explosion_high.ktx", Texture.class);
                }
            }
        } else {
            manager.load("map/frame/animation_nuclear_explosion_low.ktx", Texture.class);
        }
    }

    /**
     * Only HIGH and AVERAGE qualities load the 2x atlases, and the null-path choice here must
     * match the one createdCountryZoom(2) makes when it fetches them.
     */
    public void loadedTextureAverage() {
        if (GdxMapRender.mapQualityType != MapQualityType.HIGH && GdxMapRender.mapQualityType != MapQualityType.AVERAGE)
            return;
        if (GdxMapRender.pathAverageAssets == null) {
            manager.load("average_assets/map/atlas/country_2x.atlas", TextureAtlas.class);
            manager.load("average_assets/map/atlas/border_2x.atlas", TextureAtlas.class);
        } else {
            managerAbsolute.load(GdxMapRender.pathAverageAssets + "/average_assets/map/atlas/country_2x.atlas", TextureAtlas.class);
            managerAbsolute.load(GdxMapRender.pathAverageAssets + "/average_assets/map/atlas/border_2x.atlas", TextureAtlas.class);
        }
    }

    /**
     * Only HIGH quality loads the 1x atlases and the Antarctica atlas that getSAnta and
     * createdCountryZoom(1) read back.
     */
    public void loadedTextureHigh() {
        if (GdxMapRender.mapQualityType != MapQualityType.HIGH)
            return;

        if (GdxMapRender.pathHighAssets == null) {
            manager.load("high_assets/map/atlas/country_1x.atlas", TextureAtlas.class);
            manager.load("high_assets/map/atlas/border_1x.atlas", TextureAtlas.class);
            manager.load("high_assets/map/atlas/s_anta.atlas", TextureAtlas.class);
        } else {
            managerAbsolute.load(GdxMapRender.pathHighAssets + "/high_assets/map/atlas/country_1x.atlas", TextureAtlas.class);
            managerAbsolute.load(GdxMapRender.pathHighAssets + "/high_assets/map/atlas/border_1x.atlas", TextureAtlas.class);
            managerAbsolute.load(GdxMapRender.pathHighAssets + "/high_assets/map/atlas/s_anta.atlas", TextureAtlas.class);
        }
        // Always taken from manager without the external prefix, which matches how
        // createdHDAntarctica fetches s_00c.
        manager.load("map/shoal_tiles/s_00c.ktx", Texture.class);
    }

    /**
     * Builds three 8x shoal sprites, scales each tenfold from its bottom-left corner and lays them
     * side by side along y = 0 starting at x = 500.
     */
    public void createRelation() {
        ArrayList<SpriteIsRender> melList = new ArrayList<>();
        SpriteIsRender melSprite;
        for (int i = 0; i < 3; i++) {
            melSprite = new SpriteIsRender(manager.get("map/shoal_tiles/s_mel_8x_" + i + ".ktx", Texture.class));
            melSprite.setOrigin(0, 0);
            melSprite.setScale(10);
            melList.add(melSprite);
        }

        melList.get(0).setPosition(500, 0);
        // getWidth is the unscaled width, so it is multiplied by the scale of 10 to find the next
        // start; a 256-wide texture would put the second sprite at 500 + 2560 = 3060.
        melList.get(1).setPosition(melList.get(0).getX() + melList.get(0).getWidth() * 10, 0);
        melList.get(2).setPosition(melList.get(1).getX() + melList.get(1).getWidth() * 10, 0);

        gdxMap.mapRenderer.smallMel8X.addAll(melList);

        // Rebuilds the renderer's cache so the newly added sprites become visible.
        GdxMapRender.updateCache();
    }

    public void createdMel4X() {

        // Checks only the first of the ten 4x textures; when the quality level never queued them,
        // the method leaves without adding anything or setting mel4X.
        if (!manager.isLoaded("map/shoal_tiles/s_mel_4x_" + 0 + ".ktx"))
            return;

        ArrayList<SpriteIsRender> melList = new ArrayList<>();
        SpriteIsRender melSprite;
        for (int i = 0; i < 10; i++) {
            melSprite = new SpriteIsRender(manager.get("map/shoal_tiles/s_mel_4x_" + i + ".ktx", Texture.class));
            melSprite.setOrigin(0, 0);
            melSprite.setScale(5);
            melList.add(melSprite);
        }

        // Arranges two rows of five at scale 5: sprites 0 to 4 sit one scaled tile-height up,
        // using the height of sprite 0, and sprites 5 to 9 sit on y = 0, each row starting at x =
        // 500.
        melList.get(0).setPosition(500, melList.get(0).getHeight() * 5);
        melList.get(1).setPosition(melList.get(0).getX() + melList.get(0).getWidth() * 5, melList.get(0).getHeight() * 5);
        melList.get(2).setPosition(melList.get(1).getX() + melList.get(1).getWidth() * 5, melList.get(0).getHeight() * 5);
        melList.get(3).setPosition(melList.get(2).getX() + melList.get(2).getWidth() * 5, melList.get(0).getHeight() * 5);
        melList.get(4).setPosition(melList.get(3).getX() + melList.get(3).getWidth() * 5, melList.get(0).getHeight() * 5);

        melList.get(5).setPosition(500, 0);
        melList.get(6).setPosition(melList.get(5).getX() + melList.get(5).getWidth() * 5, 0);
        melList.get(7).setPosition(melList.get(6).getX() + melList.get(6).getWidth() * 5, 0);
        melList.get(8).setPosition(melList.get(7).getX() + melList.get(7).getWidth() * 5, 0);
        melList.get(9).setPosition(melList.get(8).getX() + melList.get(8).getWidth() * 5, 0);


        gdxMap.mapRenderer.smallMel4X.addAll(melList);
        // Marks the 4x layer as built before the cache refresh.
        GdxMapRender.mel4X = true;
        GdxMapRender.updateCache();
    }

    /**
     * Uses the same key and manager choice as loadedTextureHigh, so it requires HIGH quality and a
     * finished load.
     */
    public TextureAtlas getSAnta() {
        TextureAtlas sAnta;
        if (GdxMapRender.pathHighAssets == null) {
            sAnta = manager.get("high_assets/map/atlas/s_anta.atlas");
        } else {
            sAnta = managerAbsolute.get(GdxMapRender.pathHighAssets + "/high_assets/map/atlas/s_anta.atlas");
        }
        return sAnta;
    }

    /**
     * Builds the high-detail Antarctica layer: fog strips, a grid of sea tiles, shoal tiles placed
     * from the map and a fog sprite, then sets hdAntarctica and refreshes the cache.
     */
    public void createdHDAntarctica() {
        TextureAtlas sAnta = getSAnta();
        SpriteIsRender tileSprite;
        TextureAtlas.AtlasRegion sAnta01 = sAnta.findRegion("s_anta_01");
        TextureAtlas.AtlasRegion sAnta02 = sAnta.findRegion("s_anta_02");
        TextureAtlas.AtlasRegion sAnta03 = sAnta.findRegion("s_anta_03");
        TextureAtlas.AtlasRegion sAnta04 = sAnta.findRegion("s_anta_04");
        TextureAtlas.AtlasRegion sAnta05 = sAnta.findRegion("s_anta_05");
        TextureAtlas.AtlasRegion sAnta06 = sAnta.findRegion("s_anta_06");
        TextureAtlas.AtlasRegion sAnta07 = sAnta.findRegion("s_anta_07");

        // Places 19 sprites cycling through six regions: i % 6 selects the region and its x
        // offset, and i / 6 shifts by whole 7160-wide repeats. For example, i = 13 gives sAnta02
        // at 1600 + 2 * 7160 = 15920, and i = 18 gives sAnta01 at 20 + 3 * 7160 = 21500.
        for (int i = 0; i < 19; i++) {
            switch (i % 6) {
                case 0:
                // The default label shares case 0 so the compiler sees tileSprite assigned on
                // every path.
                default:
                    tileSprite = new SpriteIsRender(sAnta01);
                    tileSprite.setPosition(20 + 7160 * (i / 6), 0);
                    break;
                case 1:
                    tileSprite = new SpriteIsRender(sAnta02);
                    tileSprite.setPosition(1600 + 7160 * (i / 6), 0);
                    break;
                case 2:
                    tileSprite = new SpriteIsRender(sAnta03);
                    tileSprite.setPosition(2990 + 7160 * (i / 6), 0);
                    break;
                case 3:
                    tileSprite = new SpriteIsRender(sAnta04);
                    tileSprite.setPosition(4295 + 7160 * (i / 6), 0);
                    break;
                case 4:
                    tileSprite = new SpriteIsRender(sAnta05);
                    tileSprite.setPosition(5881 + 7160 * (i / 6), 0);
                    break;
                case 5:
                    tileSprite = new SpriteIsRender(sAnta06);
                    tileSprite.setPosition(1331 + 7160 * (i / 6), 0);
                    break;
            }
            gdxMap.mapRenderer.fogTilesS.add(tileSprite);
        }
        // One extra sAnta07 sprite is added at x 503, outside the repeating pattern.
        tileSprite = new SpriteIsRender(sAnta07);
        tileSprite.setPosition(503, 0);

        gdxMap.mapRenderer.fogTilesS.add(tileSprite);


        TextureAtlas.AtlasRegion sAnta00 = sAnta.findRegion("s_00");
        // x 20 w.r 1091
        // y 8 h.r 1095
        for (int x = 0; x < 20; x++) {
            // Fills a 20 by 8 grid of s_00 tiles stepping 1091 across from x = 500 and 1095 up
            // from y = 0.
            for (int y = 0; y < 8; y++) {
                tileSprite = new SpriteIsRender(sAnta00);
                tileSprite.setPosition(500 + 1091 * x, 1095 * y);
                tileSprite.setScale(1.0015f);
                gdxMap.mapRenderer.seaTileS.add(tileSprite);
            }
        }
        TextureRegion rightTile = new TextureRegion(sAnta00);
        // setRegion with integer arguments takes pixel coordinates in the whole atlas page
        // texture, not relative to s_00, so this picks a 510 by 1090 block starting at page x 580.
        rightTile.setRegion(580, 0, 510, 1090);
        for (int y = 0; y < 8; y++) {
            tileSprite = new SpriteIsRender(rightTile);
            // x 22320 is 500 + 20 * 1091, the column just past the last full grid column.
            tileSprite.setPosition(22320, 10 + 1095 * y);
            tileSprite.setScale(1.001f, 1.018f);
            gdxMap.mapRenderer.seaTileS.add(tileSprite);
        }

        // Two columns of eight s_00c sprites at 80% opacity, at x 385 and x -125, are added to the
        // left of the grid with the same 1095 vertical step.
        for (int x = 0; x < 8; x++) {
            tileSprite = new SpriteIsRender(manager.get("map/shoal_tiles/s_00c.ktx", Texture.class));
            tileSprite.setPosition(385, 1095 * x);
            tileSprite.setAlpha(.8f);
            gdxMap.mapRenderer.seaTileS.add(tileSprite);
        }
        for (int x = 0; x < 8; x++) {
            tileSprite = new SpriteIsRender(manager.get("map/shoal_tiles/s_00c.ktx", Texture.class));
            tileSprite.setPosition(-125, 1095 * x);
            tileSprite.setAlpha(.8f);
            gdxMap.mapRenderer.seaTileS.add(tileSprite);
        }

        // Each shoal object names its own region in the Antarctica atlas and is drawn at double
        // size from its bottom-left corner at the object's map position.
        for (MapObjectPoint mapObject : shoalTiles) {
            tileSprite = new SpriteIsRender(sAnta.findRegion(mapObject.getName()));
            tileSprite.setPosition(mapObject.getX(), mapObject.getY());
            tileSprite.setOrigin(0, 0);
            tileSprite.setScale(2);
            gdxMap.mapRenderer.shoalTilesS.add(tileSprite);
        }

        TextureAtlas.AtlasRegion sAntaFog = gdxMap.getMovementAtlas().findRegion("s_fog");
        // Runs a fog strip of 24 sprites rotated -90 along y = 8085, with x = 974 * i - 60, so it
        // spans from -60 to 22342.
        for (int x = 0; x < 24; x++) {
            tileSprite = new SpriteIsRender(sAntaFog);
            tileSprite.rotate(-90);
            tileSprite.setPosition(974 * x - 60, 8085);
            gdxMap.mapRenderer.fogTilesS.add(tileSprite);

        }

        // A separate single fog sprite at x 100 is kept in smallFog rather than in the fogTilesS
        // list.
        tileSprite = new SpriteIsRender(sAntaFog);
        tileSprite.rotate(-90);
        tileSprite.setPosition(100, 8085);

        gdxMap.mapRenderer.smallFog = tileSprite;

        GdxMapRender.hdAntarctica = true;

        GdxMapRender.updateCache();
    }

    /**
     * Zoom 1 uses the 1x lists and atlases, zoom 2 the 2x ones, and any other value the 4x ones;
     * this needs initTiledMap and the matching atlas load to have completed.
     */
    public void createdCountryZoom(int zoom) {
        ArrayList<MapObjectPoint> countryMap;
        ArrayList<MapObjectPoint> borderMap;
        TextureAtlas countryAtlas;
        TextureAtlas borderAtlas;
        if (zoom == 1) {
            countryMap = AssetsLoading.country1X;
            borderMap = AssetsLoading.border1X;
            if (GdxMapRender.pathHighAssets == null) {
                countryAtlas = manager.get("high_assets/map/atlas/country_1x.atlas");
                borderAtlas = manager.get("high_assets/map/atlas/border_1x.atlas");
            } else {
                countryAtlas = managerAbsolute.get(GdxMapRender.pathHighAssets + "/high_assets/map/atlas/country_1x.atlas");
                borderAtlas = managerAbsolute.get(GdxMapRender.pathHighAssets + "/high_assets/map/atlas/border_1x.atlas");
            }
        } else if (zoom == 2) {
            countryMap = country2X;
            borderMap = border2X;
            if (GdxMapRender.pathAverageAssets == null) {
                countryAtlas = manager.get("average_assets/map/atlas/country_2x.atlas");
                borderAtlas = manager.get("average_assets/map/atlas/border_2x.atlas");
            } else {
                countryAtlas = managerAbsolute.get(GdxMapRender.pathAverageAssets + "/average_assets/map/atlas/country_2x.atlas");
                borderAtlas = managerAbsolute.get(GdxMapRender.pathAverageAssets + "/average_assets/map/atlas/border_2x.atlas");
            }
        } else {
            countryMap = country4X;
            borderMap = border4X;
            countryAtlas = manager.get("map/atlas/country_4x.atlas");
            borderAtlas = manager.get("map/atlas/border_4x.atlas");
        }


        int countryId = -1;
        TextureAtlas.AtlasRegion atlasRegion;
        SpriteIsRender spriteIsRender;
        for (MapObjectPoint mapObject : countryMap) {
            // The first three characters of the object name are the numeric country id, so a name
            // starting "045" gives 45; non-digit characters there make parseInt throw.
            countryId = Integer.parseInt(mapObject.getName().subSequence(0, 3).toString());
            atlasRegion = countryAtlas.findRegion(mapObject.getName());
            // Objects whose name has no region in the atlas are skipped without a sprite.
            if (atlasRegion == null)
                continue;
            spriteIsRender = new SpriteIsRender(atlasRegion);
            spriteIsRender.setPosition(mapObject.getX(), mapObject.getY());

            setCountry(spriteIsRender, countryId, zoom);
            // The sprite is already stored by setCountry, so scaling after that still applies; 2x
            // and 4x art is enlarged by the zoom factor from its bottom-left corner.
            if (zoom > 1) {
                spriteIsRender.setOrigin(0, 0);
                spriteIsRender.setScale(zoom);
            }
        }
        for (MapObjectPoint mapObject : borderMap) {
            // The first seven characters of the name are the key into MapController.bordersOnMap.
            String outTwoBorderIdString = mapObject.getName().subSequence(0, 7).toString();
            atlasRegion = borderAtlas.findRegion(mapObject.getName());
            if (atlasRegion == null)
                continue;
            spriteIsRender = new SpriteIsRender(atlasRegion);
            spriteIsRender.setPosition(mapObject.getX(), mapObject.getY());

            setBorder(spriteIsRender, outTwoBorderIdString, zoom);
            if (zoom > 1) {
                spriteIsRender.setOrigin(0, 0);
                spriteIsRender.setScale(zoom);
            }
        }
        // Only zooms 1 and 2 set a flag; the 4x pass sets none.
        if (zoom == 2) {
            GdxMapRender.country2X = true;
        } else if (zoom == 1) {
            GdxMapRender.country = true;
        }
    }


    /**
     * Each resource object name holds a three-character country id, then one separator, then the
     * type from index 4 on, upper-cased with the root locale for FossilBuildingType. The position
     * is truncated to int and put into that country's resource map, replacing any earlier point of
     * the same type; unknown countries are skipped.
     */
    public void createResourcesAnd8Zoom() {
        for (MapObjectPoint mapObjectResources : resources) {
            CountryOnMap countryOnMap = MapController.getCountryOnMapById(mapObjectResources.getName().substring(0, 3));
            if (countryOnMap == null)
                continue;
            countryOnMap.resource.put(
                    FossilBuildingType.fromString(
                            mapObjectResources.getName().substring(4).toUpperCase(Locale.ROOT)
                    ),
                    new Point((int) mapObjectResources.getX(), (int) mapObjectResources.getY()));
        }
    }


    /**
     * Zoom 1 goes to the 1x list, zoom 2 or anything lower to the 2x list, and larger values to
     * the 4x list.
     */
    public void setCountry(SpriteIsRender spriteIsRender, int id, int zoom) {
        CountryOnMap country = MapController.getCountryOnMapById(Integer.valueOf(id));
        if (zoom == 1) {
            country.country1XS.add(spriteIsRender);
        } else if (zoom <= 2) {
            country.country2XS.add(spriteIsRender);
        } else {
            country.country4XS.add(spriteIsRender);
        }
    }


    /**
     * When the key has no BorderOnMap the sprite is not stored anywhere and so is never drawn.
     */
    public void setBorder(SpriteIsRender spriteIsRender, String outThreeBorderIdString, int zoom) {
        BorderOnMap borderOnMap = MapController.bordersOnMap.get(outThreeBorderIdString);
        if (borderOnMap == null)
            return;
        if (zoom == 1) {
            borderOnMap.border1xS.add(spriteIsRender);
        } else if (zoom <= 2) {
            borderOnMap.border2xS.add(spriteIsRender);
        } else {
            borderOnMap.border4xS.add(spriteIsRender);
        }
    }

    /**
     * Runs once per process: the static tiledMap flag skips reloading on later calls.
     */
    public void initTiledMap() {
        if (!GdxMapRender.tiledMap) {
            TiledMap tiledMap = GdxMap.loadTiledMap(ScreenMap.MAP);

            // Each call copies one named layer; the lists keep wrappers of the map objects after
            // the map is disposed below.
            centerObjects = getMapPoint(tiledMap, "centers");
            country1X = getMapPoint(tiledMap, "country_1X");
            country2X = getMapPoint(tiledMap, "country_2X");
            country4X = getMapPoint(tiledMap, "country_4X");
            border1X = getMapPoint(tiledMap, "border_1X");
            border2X = getMapPoint(tiledMap, "border_2X");
            border4X = getMapPoint(tiledMap, "border_4X");
            shoalTiles = getMapPoint(tiledMap, "shoal_tiles");
            resources = getMapPoint(tiledMap, "resources");
            ArrayList<MapObjectPoint> countryPointOnMap = getMapPoint(tiledMap, "name_points");
            for (MapObjectPoint mapObject : countryPointOnMap) {
                GdxMap.countryPointOnMap.put(mapObject.getName(), new Vector2(mapObject.getX(), mapObject.getY()));
            }
            ArrayList<MapObjectPoint> piratesPointsOnMap = getMapPoint(tiledMap, "pirate_points");
            for (MapObjectPoint mapObject : piratesPointsOnMap) {
                GdxMap.piratesPointsOnMap.put(mapObject.getName(), new Point(mapObject.getName(), (int) mapObject.getX(), (int) mapObject.getY()));
            }
            ArrayList<MapObjectPoint> robbersPointsOnMap = getMapPoint(tiledMap, "robbers_points");
            for (MapObjectPoint mapObject : robbersPointsOnMap) {
                GdxMap.robbersPointsOnMap.put(mapObject.getName(), new Point(mapObject.getName(), (int) mapObject.getX(), (int) mapObject.getY()));
            }
            ArrayList<MapObjectPoint> movementPointsOnMap = getMapPoint(tiledMap, "movement_points");
            for (MapObjectPoint mapObject : movementPointsOnMap) {
                GdxMap.movementPointsOnMap.put(mapObject.getName(), new Point((int) mapObject.getX(), (int) mapObject.getY()));
            }
            // getBorderId looks at countryAllBorders while it is being filled, so the key each
            // entry gets depends on the order of idCountryConnection.
            for (String[] idString : MapConstants.idCountryConnection) {
                GdxMap.countryAllBorders.put(getBorderId(idString), idString);
            }
            for (MapObject polygon : tiledMap.getLayers().get("polygons").getObjects()) {
                // Transformed vertices bake each object's position, rotation and scale into world
                // coordinates; every object in this layer is cast to PolygonMapObject.
                GdxMap.polygons.put(polygon.getName(), new Polygon(((PolygonMapObject) polygon).getPolygon().getTransformedVertices()));
            }

            ArrayList<MapObjectPoint> capitals = getMapPoint(tiledMap, "capitals");
            for (MapObjectPoint mapObject : capitals) {
                // Capital names must be plain integers, which become the country keys.
                GdxMap.countryCapitalPointOnMap.put(Integer.parseInt(mapObject.getName()), new Point((int) mapObject.getX(), (int) mapObject.getY()));
            }
            ArrayList<MapObjectPoint> seasAndOceans = getMapPoint(tiledMap, "seas_and_oceans");
            // Cleared first so a fresh load does not keep seas from an earlier one; type and
            // quality properties are required, while rotation is optional and keeps SeaOnMap's
            // default when absent.
            MapController.seasOnMap.clear();
            for (MapObjectPoint mapObject : seasAndOceans) {
                SeaOnMap seaOnMap = new SeaOnMap();
                seaOnMap.map = mapObject;
                seaOnMap.type = Integer.parseInt(mapObject.getMapObject().getProperties().get("type").toString());
                seaOnMap.quality = Integer.parseInt(mapObject.getMapObject().getProperties().get("quality").toString());
                if (mapObject.getMapObject().getProperties().containsKey("rotation")) {
                    seaOnMap.rotation = Float.parseFloat(mapObject.getMapObject().getProperties().get("rotation").toString());
                }
                MapController.seasOnMap.add(seaOnMap);
            }
            // Disposed once the needed data has been copied out, then the flag is set so the load
            // is not repeated.
            tiledMap.dispose();
            GdxMapRender.tiledMap = true;
        }
    }

    /**
     * idString[0] must have the form "<int>_<int>". For example, "12_34" gives firstId = 12 and
     * secondId = 34. The first id returns while no entry is stored under it, otherwise the second.
     */
    public int getBorderId(String[] idString) {
        int firstId = Integer.parseInt(idString[0].substring(0, idString[0].indexOf("_")));
        int secondId = Integer.parseInt(idString[0].substring(idString[0].indexOf("_") + 1));
        // For entries "3_7" then "3_9", the first is stored under 3 and the second, finding 3
        // taken, under 9.
        if (GdxMap.countryAllBorders.get(firstId) == null) {
            return firstId;
        } else {
            return secondId;
        }
    }

    public ArrayList<MapObjectPoint> getMapPoint(TiledMap tiledMap, String layout) {
        ArrayList<MapObjectPoint> mapPoint = new ArrayList<>();
        // Wraps every object of the named layer in order; an unknown layer name makes get return
        // null, so the loop throws.
        for (MapObject mapObject : tiledMap.getLayers().get(layout).getObjects()) {
            mapPoint.add(new MapObjectPoint(mapObject));
        }
        return mapPoint;
    }
}
