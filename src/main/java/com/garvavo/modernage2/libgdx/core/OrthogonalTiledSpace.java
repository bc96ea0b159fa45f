/*
 * Draws the space view in two layers. The static layer holds the star background, the planets with
 * their captions, and the colonization locks and flags. It is baked into a SpriteCache, drawn each
 * frame into a frame buffer, and copied to the screen. The moving layer is drawn on top each frame
 * through the renderer's batch: transports, their dash routes, endpoints and country flags. The
 * constructor loads every sprite from GdxSpace's asset manager, and cameraSpace must be assigned
 * before the first render, because render reads it. The movement pass reads
 * SpaceMovementController's shared data under GdxMap.LOCK_MOVEMENT and advances GdxMap.time.
 */
package com.garvavo.modernage2.libgdx.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.SpaceMovementController;
import com.garvavo.modernage2.controllers.SpaceProgramProgress;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.libgdx.model.MovementOnSpace;
import com.garvavo.modernage2.libgdx.model.PlanetOnSpace;
import com.garvavo.modernage2.libgdx.model.Point;
import com.garvavo.modernage2.libgdx.model.PointDraw;
import com.garvavo.modernage2.libgdx.model.SpriteIsRender;
import com.garvavo.modernage2.libgdx.model.TextSpace;
import com.garvavo.modernage2.models.PlayerCountry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OrthogonalTiledSpace extends OrthogonalTiledMapRenderer {
    /**
     * Static flag, shared by every instance, that turns on both the planet content of the cache
     * and the whole moving layer; the star tile is always drawn.
     */
    public static boolean isDrawPlanetMovement = true;
    /**
     * False means the cached static layer is stale, so the next render rebuilds it and sets the
     * flag true; the constructor clears it so the first render always builds the cache.
     */
    public static boolean isNeedDraw;
    /**
     * Round country flags keyed by CountryFactory ordinal, used for the colonist markers baked
     * into the cache.
     */
    public final Map<Integer, SpriteIsRender> countryRoundFlags = new ConcurrentHashMap<>();
    /**
     * Map flags shown above moving transports, keyed by CountryFactory ordinal.
     */
    public final Map<Integer, SpriteIsRender> transportFlags = new ConcurrentHashMap<>();
    public final ArrayList<SpriteIsRender> planet = new ArrayList<>();
    public final ArrayList<TextSpace> textPlanets = new ArrayList<>();
    public final HashMap<String, SpriteIsRender> transport = new HashMap<>();
    /**
     * Sentinel -1 until initScaleTileSprite computes the background scale once from the viewport.
     */
    float scaleTiled = -1f;
    protected OrthographicCamera cameraSpace;
    /**
     * Id returned by endCache; the same id is drawn every frame until the next rebuild replaces
     * it.
     */
    int cacheId;
    /**
     * May be null, in which case spriteFbo is never created and the static layer is not shown.
     */
    private final FrameBuffer fbo;
    private final SpriteBatch spriteBatch;
    private final SpriteIsRender movePlate;
    /**
     * Holds up to 2000 sprites; every sprite added during one rebuild counts toward this capacity.
     */
    public final SpriteCache spriteCacheSpace = new SpriteCache(2000, false);
    private SpriteIsRender spriteFbo;
    public SpriteIsRender dashPlayer;
    public SpriteIsRender dashBot;
    public SpriteIsRender flagPlayer;
    public SpriteIsRender flagBot;
    public SpriteIsRender tileSprite;
    public SpriteIsRender lockColonization;
    public SpriteIsRender endpointBot;
    public SpriteIsRender endpointPlayer;

    /**
     * Passes a null map to the parent, since this renderer draws sprites rather than tile layers.
     */
    public OrthogonalTiledSpace(GdxSpace gdxSpace) {
        super(null);
        this.fbo = gdxSpace.frameBuffer;
        spriteBatch = new SpriteBatch();

        isNeedDraw = false;
        TextureAtlas atlas = (TextureAtlas) gdxSpace.manager.get("space/space_planet.atlas");
        // Linear filtering keeps the planet sprites smooth when the camera zoom scales them.
        for (Texture texture : atlas.getTextures()) {
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        for (MapObject object : gdxSpace.planetCamera) {
            SpriteIsRender spriteFull;
            // The sun and the asteroid belt use their own large textures and get no caption; every
            // other object name must match a region in the planet atlas.
            if (object.getName().equals("sunshine") || object.getName().equals("asteroids")) {
                Texture big = (Texture) gdxSpace.manager.get("space/" + object.getName() + ".ktx");
                spriteFull = new SpriteIsRender(big);
            } else {
                spriteFull = new SpriteIsRender(atlas.findRegion(object.getName()));
            }
            // Positions come from the map object's properties as text, so a missing x or y
            // property makes toString fail on null.
            spriteFull.setX(Float.parseFloat(object.getProperties().get("x").toString()));
            spriteFull.setY(Float.parseFloat(object.getProperties().get("y").toString()));
            if (!object.getName().equals("sunshine") && !object.getName().equals("asteroids")) {
                // planet caption centered under the planet sprite
                TextSpace textPlanet = new TextSpace(spriteFull.getX(),
                        spriteFull.getY() - 35, spriteFull.getWidth(),
                        PlanetType.fromString(object.getName().toUpperCase(Locale.ROOT)));
                textPlanet.sprite = gdxSpace.getTextSprite(GameEngineController.getString(textPlanet.planetType.title));
                textPlanet.sprite.setY(textPlanet.y - textPlanet.sprite.getHeight() / 2f);
                // Centres the caption horizontally on the planet: a planet at x=100 with width 80
                // and a caption of width 60 gives 100-30+40=110, so the caption spans 110..170,
                // centred on 140.
                textPlanet.sprite.setX(textPlanet.x - textPlanet.sprite.getWidth() / 2f + textPlanet.width / 2f);
                textPlanets.add(textPlanet);
            }
            planet.add(spriteFull);
        }

        TextureAtlas atlasMove = (TextureAtlas) gdxSpace.manager.get("map/atlas/movements.atlas");
        for (Texture texture : atlasMove.getTextures()) {
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        movePlate = new SpriteIsRender(atlasMove.findRegion("flag_move_plate"));

        final TextureAtlas atlasFlags = (TextureAtlas) gdxSpace.manager.get("map/atlas/flags.atlas");
        for (Texture texture : atlasFlags.getTextures()) {
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        CountryFactory[] list = CountryFactory.values();
        for (CountryFactory cf : list) {
            // Round flags come from the planet atlas and transport flags from the flags atlas,
            // both under the same ordinal key.
            countryRoundFlags.put(cf.ordinal(), new SpriteIsRender(atlas.findRegion(cf.flagSpace)));
            transportFlags.put(cf.ordinal(), new SpriteIsRender(atlasFlags.findRegion(cf.flagMap)));
        }
        dashPlayer = new SpriteIsRender(atlas.findRegion("dash_player"));
        dashBot = new SpriteIsRender(atlas.findRegion("dash_bot"));
        flagPlayer = new SpriteIsRender(atlas.findRegion("flag_player"));
        flagBot = new SpriteIsRender(atlas.findRegion("flag_bot"));
        transport.put("st_ark", new SpriteIsRender(atlas.findRegion("st_ark")));
        transport.put("st_heavy", new SpriteIsRender(atlas.findRegion("st_heavy")));
        transport.put("st_light", new SpriteIsRender(atlas.findRegion("st_light")));
        tileSprite = new SpriteIsRender((Texture) gdxSpace.manager.get("space/space_star.ktx"));
        lockColonization = new SpriteIsRender(atlas.findRegion("lock_colonization"));
        // The lock and both endpoint markers are drawn at half size.
        lockColonization.setScale(0.5F);
        endpointBot = new SpriteIsRender(atlas.findRegion("endpoint_bot"));
        endpointBot.setScale(0.5F);
        endpointPlayer = new SpriteIsRender(atlas.findRegion("endpoint_player"));
        endpointPlayer.setScale(0.5F);
    }

    @Override
    public void render() {
        if (!isNeedDraw) {
            isNeedDraw = true;
            // Clears the previous cache before a new one is begun, so sprites from the old layout
            // are not kept.
            spriteCacheSpace.clear();
            beginDrawCache();

            // The scale must exist before the tile sprite is sized; it is computed only on the
            // first rebuild.
            initScaleTileSprite();
            // Multiplying by the zoom keeps the background covering the view as the camera zooms,
            // and the sprite is centred on the camera position at the time of rebuild.
            tileSprite.setScale(cameraSpace.zoom * scaleTiled);
            tileSprite.setPosition(cameraSpace.position.x - tileSprite.getRegionWidth() / 2f,
                    cameraSpace.position.y - tileSprite.getRegionHeight() / 2f);
            renderSprites(tileSprite);
            if (isDrawPlanetMovement) {
                for (SpriteIsRender planetSprite : planet) {
                    renderSprites(planetSprite);
                }
                for (TextSpace textPlanet : textPlanets) {
                    renderSprites(textPlanet.sprite);
                }
                Iterator<Map.Entry<PlanetType, PlanetOnSpace>> it =
                        SpaceMovementController.spaceHashMap.entrySet().iterator();
                while (it.hasNext()) {
                    PlanetOnSpace planetOnSpace = it.next().getValue();
                    // While the space program is incomplete every planet shows a lock at the
                    // player's point; once it is complete, the player's flag appears only on
                    // planets with playerFlagID set.
                    if (!SpaceProgramProgress.getInstance().isCompleted()) {
                        lockColonization.setPosition(planetOnSpace.playerPoint.x - lockColonization.getWidth() / 4f,
                                planetOnSpace.playerPoint.y - lockColonization.getHeight() / 4f);
                        renderSprites(lockColonization);
                    } else if (planetOnSpace.playerFlagID) {
                        drawFlag(planetOnSpace.playerPoint, countryRoundFlags.get(CountryFactory.get(GameEngineController
                                .playerCountryId).ordinalMap()), true);
                    }
                    // Each planet has three colonist slots, and -1 marks an empty one.
                    if (planetOnSpace.countryColonistId1 != -1) {
                        drawFlag(planetOnSpace.countryColonistPoint1, countryRoundFlags.get(planetOnSpace.countryColonistId1), false);
                    }
                    if (planetOnSpace.countryColonistId2 != -1) {
                        drawFlag(planetOnSpace.countryColonistPoint2, countryRoundFlags.get(planetOnSpace.countryColonistId2), false);
                    }
                    if (planetOnSpace.countryColonistId3 != -1) {
                        drawFlag(planetOnSpace.countryColonistPoint3, countryRoundFlags.get(planetOnSpace.countryColonistId3), false);
                    }
                }
            }
            cacheId = spriteCacheSpace.endCache();
        }
        // The cache is replayed into the frame buffer every frame, even when it was not rebuilt,
        // so camera changes still reach the projection set in drawCache.
        if (fbo != null) {
            fbo.begin();
            drawCache(cacheId);
            fbo.end();
            // Built once and flipped vertically because frame buffer textures are stored upside
            // down; later frames only rebind the current color texture.
            if (spriteFbo == null) {
                spriteFbo = new SpriteIsRender(fbo.getColorBufferTexture());
                spriteFbo.flip(false, true);
            } else {
                spriteFbo.setTexture(fbo.getColorBufferTexture());
            }
        }

        spriteBatch.begin();
        spriteBatch.enableBlending();
        // GL_ONE with GL_ZERO writes the frame buffer pixels as they are, replacing what is below
        // instead of blending with it.
        spriteBatch.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);
        if (spriteFbo != null) {
            spriteFbo.draw(spriteBatch);
        }
        spriteBatch.end();

        // The moving layer goes through the renderer's own batch after the static copy, so it
        // always appears on top.
        beginRender();
        if (isDrawPlanetMovement) {
            levelMovement();
        }
        endRender();
    }

    /**
     * Sets the projection and blending that the sprites added to the cache are built with.
     */
    private void beginDrawCache() {
        spriteCacheSpace.beginCache();
        spriteCacheSpace.setProjectionMatrix(cameraSpace.combined);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    private void drawCache(int cache) {
        // The projection is taken from the current camera on each draw, so panning and zooming
        // move the cached layer without rebuilding it.
        spriteCacheSpace.setProjectionMatrix(cameraSpace.combined);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        spriteCacheSpace.begin();
        spriteCacheSpace.draw(cache);
        spriteCacheSpace.end();
    }

    private void initScaleTileSprite() {
        if (scaleTiled != -1) {
            return;
        }

        // Viewports narrower than 16:9 scale to a height of 1440 and wider ones to a width of
        // 2560: 1920x1080 gives 1920/2560=0.75, while 1024x768 (ratio 1.33) gives 768/1440≈0.53.
        if (cameraSpace.viewportWidth / cameraSpace.viewportHeight < 1.77777f) {
            scaleTiled = cameraSpace.viewportHeight / 1440f;
        } else {
            scaleTiled = cameraSpace.viewportWidth / 2560f;
        }

    }

    /**
     * Adds to the sprite cache, so it must only be called while a cache is being built, as it is
     * inside render; a null flag, for a country id with no entry, draws nothing.
     */
    public void drawFlag(Point start, SpriteIsRender flag, boolean player) {
        if (flag == null) {
            return;
        }
        flag.setPosition(start.x, start.y);
        renderSprites(flag);

        if (player) {
            // The player overlay and the bot overlay use different offsets from the flag's corner.
            flagPlayer.setPosition(start.x - 13, start.y - 11);
            renderSprites(flagPlayer);
        } else {
            flagBot.setPosition(start.x - 3, start.y - 3);
            renderSprites(flagBot);
        }
    }

    private void renderSprites(SpriteIsRender sprite) {
        // The cache copies the sprite's current vertices, so one sprite such as flagBot can be
        // repositioned and added several times in a single rebuild.
        spriteCacheSpace.add(sprite);
    }

    private void levelMovement() {
        // Moving objects are hidden while movement is off or while the map select or map info
        // views are shown.
        if (!GdxMapRender.movement || GdxMapRender.isMapSelectRender || GdxMapRender.isMapInfoRender) {
            return;
        }

        for (MovementOnSpace movement : SpaceMovementController.movementsOnSpace) {
            // Each movement is read under the shared lock, so its fields are not observed
            // half-updated by code that holds the same lock.
            synchronized (GdxMap.LOCK_MOVEMENT) {
                // A negative distance skips only the dashes; the second loop still draws that
                // movement's transport.
                if (movement.distance < 0) {
                    continue;
                }
                double x2 = movement.endPoint.x - movement.transportX;
                double y2 = movement.endPoint.y - movement.transportY;
                // Remaining straight-line distance to the endpoint, less 50: a transport at (0,0)
                // heading for (300,400) gives 500-50=450.
                double distToFinish = Math.sqrt(x2 * x2 + y2 * y2) - 50d;
                if (!movement.isNoRenderDashes) {
                    SpriteIsRender ofPlayer;
                    if (movement.actionType == MilitaryActionType.SPACE_BOT_COLONIZATION) {
                        ofPlayer = dashBot;
                    } else {
                        ofPlayer = dashPlayer;
                    }
                    if (ofPlayer == null) {
                        return;
                    }
                    ofPlayer.setRotation(movement.rotation);
                    for (PointDraw pointDraw : movement.pointDraws) {
                        // A dash is drawn when its distance exceeds the part of the route already
                        // covered: with pointDrawDistance 600 and distToFinish 450, 150 is
                        // covered, so a dash at 100 is hidden and one at 200 is drawn.
                        pointDraw.drawing = (movement.pointDrawDistance - distToFinish) < pointDraw.distance;
                        if (pointDraw.drawing) {
                            ofPlayer.setPosition(pointDraw.x, pointDraw.y);
                            ofPlayer.draw(getBatch());
                        }
                    }
                }
            }
        }
        // A separate pass is used so that every transport, endpoint and flag is drawn above all
        // dash routes.
        for (MovementOnSpace movement : SpaceMovementController.movementsOnSpace) {
            synchronized (GdxMap.LOCK_MOVEMENT) {
                drawMovementPointAnimationTransport(movement);
            }
        }
        // Game time advances only on frames where the moving layer is drawn.
        sumGameTime();
    }

    private void drawMovementPointAnimationTransport(MovementOnSpace movement) {
        if (!movement.isNoRenderDashes) {
            SpriteIsRender endPoint;
            if (movement.actionType == MilitaryActionType.SPACE_BOT_COLONIZATION) {
                endPoint = endpointBot;
            } else {
                endPoint = endpointPlayer;
            }
            // Offsets the half-scale endpoint marker by a third of its width and three fifths of
            // its height from the route's end point.
            endPoint.setPosition(movement.endPoint.x - endPoint.getWidth() / 3f,
                    movement.endPoint.y - endPoint.getHeight() / 5f * 3f);
            endPoint.draw(getBatch());
        }
        // The transport is drawn before its flag so that the flag appears on top.
        getTransport(movement).draw(getBatch());
        drawTransportFlag(movement);
    }

    public SpriteIsRender getTransport(MovementOnSpace movement) {
        String name;
        // Cargo movements pick the heavy or light ship from isHeavy, and every other action type
        // uses the ark.
        switch (movement.actionType) {
            case SPACE_GET_RESOURCES_FROM_PLANET:
            case SPACE_EMPTY_TRANSPORT_TO_PLANET:
            case SPACE_EMPTY_TRANSPORT_TO_EARTH:
            case SPACE_GET_RESOURCES_FROM_EARTH:
                if (movement.isHeavy) {
                    name = "st_heavy";
                } else {
                    name = "st_light";
                }
                break;
            default:
                name = "st_ark";
                break;
        }
        // The rotation is split into 45-degree sectors; each one sets a mirror and a tilt on the
        // shared sprite for that ship type, so the returned sprite must be drawn before the next
        // call changes it.
        if (movement.rotation >= 112.5 && movement.rotation < 157.5) {
            SpriteIsRender sprite = this.transport.get(name);
            setBaseSpriteTransport(sprite, movement);
            sprite.setScale(1F, 1F);
            sprite.setRotation(movement.rotation);
            return sprite;
        } else if (movement.rotation >= 67.5 && movement.rotation < 112.5) {
            SpriteIsRender sprite = this.transport.get(name);
            setBaseSpriteTransport(sprite, movement);
            sprite.setScale(1F, 1F);
            // Near-vertical headings are tilted only half as much from 90, so 100 degrees gives a
            // rotation of 5.
            sprite.setRotation((movement.rotation - 90f) / 2f);
            return sprite;
        } else if (movement.rotation >= 22.5 && movement.rotation < 67.5) {
            SpriteIsRender sprite = this.transport.get(name);
            setBaseSpriteTransport(sprite, movement);
            sprite.setScale(1F, 1F);
            sprite.setRotation(movement.rotation - 30f);
            return sprite;
        } else if (movement.rotation >= -22.5 && movement.rotation < 22.5) {
            SpriteIsRender sprite = this.transport.get(name);
            setBaseSpriteTransport(sprite, movement);
            sprite.setScale(1F, 1F);
            sprite.setRotation(movement.rotation);
            return sprite;
        } else if (movement.rotation >= -67.5 && movement.rotation < -22.5) {
            SpriteIsRender sprite = this.transport.get(name);
            setBaseSpriteTransport(sprite, movement);
            sprite.setScale(1F, 1F);
            sprite.setRotation(movement.rotation);
            return sprite;
        } else if (movement.rotation >= -112.5 && movement.rotation < -67.5) {
            SpriteIsRender sprite = this.transport.get(name);
            setBaseSpriteTransport(sprite, movement);
            // Headings pointing left mirror the sprite with an x scale of -1 and offset the angle
            // instead of rotating it upside down.
            sprite.setScale(-1F, 1F);
            sprite.setRotation(movement.rotation + 90f);
            return sprite;
        } else if (movement.rotation >= -157.5 && movement.rotation < -112.5) {
            SpriteIsRender sprite = this.transport.get(name);
            setBaseSpriteTransport(sprite, movement);
            sprite.setScale(-1F, 1F);
            sprite.setRotation(movement.rotation + 145f);
            return sprite;
        } else {
            float rotation;
            // This covers headings at or above 157.5 and below -157.5: 170 becomes -10 and -170
            // becomes 10, both mirrored.
            if (movement.rotation >= 157.5) {
                rotation = movement.rotation - 180f;
            } else {
                rotation = movement.rotation + 180f;
            }
            SpriteIsRender sprite = this.transport.get(name);
            setBaseSpriteTransport(sprite, movement);
            sprite.setScale(-1F, 1F);
            sprite.setRotation(rotation);
            return sprite;
        }
    }

    public void setBaseSpriteTransport(SpriteIsRender transport, MovementOnSpace movement) {
        float x = movement.transportX;
        float y = movement.transportY;
        // A centred origin makes mirroring and rotation act about the sprite's middle, and the
        // position puts that middle at the transport's coordinates.
        transport.setOriginCenter();
        transport.setPosition(x - transport.getWidth() / 2f, y - transport.getHeight() / 2f);
    }

    private void drawTransportFlag(MovementOnSpace movement) {
        SpriteIsRender flag = getTransportFlag(movement);
        if (flag != null) {
            // The flag is drawn at 0.7 scale just above the transport, and the plate is placed
            // relative to the flag's position.
            flag.setScale(0.7F);
            flag.setOriginCenter();
            flag.setPosition(movement.transportX - flag.getWidth() / 2f,
                    movement.transportY + flag.getHeight() / 2f);
            flag.draw(getBatch());
            movePlate.setScale(0.7F);
            movePlate.setPosition(flag.getX() - 15, flag.getY() - 33);
            movePlate.draw(getBatch());
        }
    }

    private SpriteIsRender getTransportFlag(MovementOnSpace movement) {
        // The player's own country id is mapped to the player's CountryFactory ordinal, while
        // other ids are used directly as keys; a missing entry returns null and no flag is drawn.
        int playerCID = (movement.countryId == PlayerCountry.getPlayerCountryId())
                ? CountryFactory.getPlayer().ordinal() : movement.countryId;
        return transportFlags.get(playerCID);
    }

    public boolean isClickOnTransportFlag(MovementOnSpace movement, float x, float y) {
        SpriteIsRender flag = getTransportFlag(movement);
        if (flag != null) {
            // Uses the same anchor as drawTransportFlag but the sprite's unscaled width and
            // height; the tested rectangle extends upward from top by the flag's height.
            float left = movement.transportX - flag.getWidth() / 2f;
            float top = movement.transportY + flag.getHeight() / 2f;
            return new Rectangle(left, top, flag.getWidth(), flag.getHeight()).contains(x, y);
        }
        return false;
    }

    private void sumGameTime() {
        // Time does not advance while paused; otherwise the day length depends on whether the play
        // button is the checked one.
        if (CalendarController.getCheckedButton() != R.id.tbPause) {
            boolean isPlay = CalendarController.getCheckedButton() != R.id.tbPlay;
            float timePeriod = Constants.getDaySpeed(isPlay) / 1000f;

            float delta = Gdx.graphics.getDeltaTime();
            // Adds the frame time as a fraction of a day and clamps below 1: with a 2000 ms day
            // and a 0.016 s frame, time grows by 0.008 per frame and stops at 0.999.
            GdxMap.time = Math.min(GdxMap.time + delta / timePeriod, 0.999f);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the cache, the frame buffer passed in from GdxSpace, the batch and the caption
        // textures; atlas and manager textures are not disposed here.
        spriteCacheSpace.dispose();
        if (fbo != null) {
            fbo.dispose();
        }
        spriteBatch.dispose();
        if (spriteFbo != null) {
            spriteFbo.getTexture().dispose();
            spriteFbo = null;
        }
        for (TextSpace textPlanet : textPlanets) {
            textPlanet.sprite.getTexture().dispose();
        }
    }
}
