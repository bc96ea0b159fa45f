/*
 * Draws the game map in two stages. The static picture is rebuilt into a SpriteCache and then into
 * a frame buffer, but only when no frame-buffer sprite exists yet or the shared
 * GdxMapRender.reloadCache flag is set. The moving overlay is drawn through the inherited batch on
 * every frame. reloadCache builds numbered cache blocks for sea, country fills, borders, flags,
 * names, bandits and resources, and keeps each block id in a field. drawCacheForFbo then picks
 * blocks and fill shaders according to static flags in GdxMapRender and BaseActivity. The map
 * wraps horizontally, so each sprite is also tested one map width to the left or right, depending
 * on which half the camera is in. The camera and the public sprite, font and animation fields are
 * not set by the constructor and must be assigned before render uses them.
 */
package com.garvavo.modernage2.libgdx.core;

import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MapController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.BanditType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MapQualityType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.libgdx.MapConstants;
import com.garvavo.modernage2.libgdx.model.BorderOnMap;
import com.garvavo.modernage2.libgdx.model.CountryOnMap;
import com.garvavo.modernage2.libgdx.model.FlagpoleOnMap;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.libgdx.model.MovementOnMap;
import com.garvavo.modernage2.libgdx.model.Point;
import com.garvavo.modernage2.libgdx.model.PointDraw;
import com.garvavo.modernage2.libgdx.model.SeaOnMap;
import com.garvavo.modernage2.libgdx.model.SpriteIsRender;
import com.garvavo.modernage2.models.Bandits;
import com.garvavo.modernage2.utils.KievanLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OrthogonalTiledMapRendererWithSprites extends OrthogonalTiledMapRenderer {

    /**
     * Index of the country whose capital gets the nuclear explosion; -1 means none. render calls
     * drawNuclearBoom only while this is not -1, and drawNuclearBoom sets it back to -1 once its
     * timer passes 5 seconds.
     */
    public static int countryId = -1;
    protected OrthographicCamera camera;
    /**
     * Width of one map copy, in pixels. It is the horizontal offset used for every wrap-around
     * copy in spriteCacheAdd, renderSprite, level8Relation and drawNuclearBoom.
     */
    protected final int mapPixelWidth;
    protected final int mapPixelHeight;

    /**
     * Full-detail sea, shoal and fog tiles. level0Shoal adds these only in its closest-zoom,
     * high-quality branch.
     */
    public final ArrayList<SpriteIsRender> seaTileS = new ArrayList<>();
    public final ArrayList<SpriteIsRender> shoalTilesS = new ArrayList<>();
    public final ArrayList<SpriteIsRender> fogTilesS = new ArrayList<>();
    /**
     * Flags keyed by map ordinal, plus the special keys -3, -2 and -1 used by getWingsSprite and
     * the flagpole loop. get returns null for a missing key; drawCasheFlag tolerates that, but the
     * wings and flagpole code call methods on the result.
     */
    public final ConcurrentHashMap<Integer, SpriteIsRender> countryFlags = new ConcurrentHashMap<>();

    /**
     * Low-detail tile sets: level0Shoal uses the 8X set at the farthest zoom or with mel4X off,
     * and the 4X set at middle zoom or lower quality.
     */
    public final ArrayList<SpriteIsRender> smallMel8X = new ArrayList<>();
    public final ArrayList<SpriteIsRender> smallMel4X = new ArrayList<>();
    /**
     * Transport sprites keyed by a prefix from getTransport plus a direction digit from 1 to 8.
     * The "p" prefix also needs "ps" plus a digit and a single "pp" entry.
     */
    public final HashMap<String, SpriteIsRender> transport = new HashMap<>();

    /**
     * Resource icons picked by getResource. Each is one shared sprite that level6Resources moves
     * to every deposit in turn before adding it to the cache.
     */
    public SpriteIsRender wood;
    public SpriteIsRender gold;
    public SpriteIsRender iron;
    public SpriteIsRender aluminum;
    public SpriteIsRender rubber;
    public SpriteIsRender oil;
    public SpriteIsRender uranium;
    public SpriteIsRender stone;

    /**
     * Dash sprites for movement routes, chosen per action type by getDash.
     */
    public SpriteIsRender dashBlue;
    public SpriteIsRender dashGreen;
    public SpriteIsRender dashRed;
    public SpriteIsRender dashYellow;

    /**
     * Country fill shaders. Each pairs the shared fill_country vertex shader with its own fragment
     * shader, and drawCache applies one to a whole cached block of country sprites.
     */
    private final ShaderProgram fillCountryWhite;
    private final ShaderProgram fillCountryBlue;
    private final ShaderProgram fillCountryHarmony;
    private final ShaderProgram fillCountryFriendship;
    private final ShaderProgram fillCountryNeutral;
    private final ShaderProgram fillCountryDislike;
    private final ShaderProgram fillCountryHate;

    /**
     * Font shader set on the inherited batch by the constructor. drawCacheForFbo later resets the
     * batch to the default shader, and dispose detaches it before disposing.
     */
    private final ShaderProgram shaderProgram;

    /**
     * Relation text fonts: getColorFont uses level1 for the highest relations and level5 for the
     * lowest.
     */
    public BitmapFont fontColorlevel1;
    public BitmapFont fontColorlevel2;
    public BitmapFont fontColorlevel3;
    public BitmapFont fontColorlevel4;
    public BitmapFont fontColorlevel5;

    public SpriteIsRender smallFog;
    public SpriteIsRender flagPlate;
    public SpriteIsRender movePlate;
    public SpriteIsRender relationPlate;
    public SpriteIsRender unitTank;
    public SpriteIsRender endPoint;
    public SpriteIsRender keyFrameAnimSpear;
    /**
     * Looping animation shown at each route's end point, sampled with stateTime.
     */
    public Animation<Sprite> textureRegionAnimation;
    /**
     * Seconds elapsed, summed from frame deltas in render. It drives the end-point animation.
     */
    private float stateTime;

    public SpriteIsRender nuclearSprite;
    public Animation<TextureRegion> nuclearBoomAnimation;
    private TextureRegion currentFrame;
    /**
     * Elapsed time of the explosion animation in seconds; a negative value means it is not
     * playing.
     */
    private float stateTimeNuclearBoom = -1;
    public boolean moveCameraStart;
    /**
     * Set from outside to start the explosion. drawNuclearBoom consumes it by starting the white
     * flash and resetting the timer to 0.
     */
    public boolean moveCameraEnd;
    /**
     * Shift the explosion 50 pixels down (shiftDown) or 40 up (shiftUp); shiftUp wins if both are
     * set.
     */
    public static boolean shiftDown;
    public static boolean shiftUp;
    public boolean isTopEnd;
    public boolean isRightEnd;
    public boolean isBottomEnd;
    public boolean isLeftEnd;
    public double speedCameraX;
    public double speedCameraY;

    /**
     * One cache shared by every block. 3500 is its total sprite capacity and false builds it
     * without an index buffer. clear in reloadCache drops all blocks at once, and the culling in
     * spriteCacheAdd limits how many sprites are added.
     */
    public final SpriteCache spriteCache;
    /**
     * Taken from GdxMap and possibly null. render then skips the frame-buffer pass.
     */
    private final FrameBuffer fbo;
    /**
     * Wraps the frame buffer's color texture. It is flipped vertically because libGDX frame buffer
     * textures are stored upside down relative to sprite coordinates.
     */
    private SpriteIsRender spriteFbo;
    /**
     * Separate batch used only to copy spriteFbo to the screen, so the inherited batch's shader
     * and projection stay untouched.
     */
    private final SpriteBatch spriteBatch;

    /**
     * Shared bandit markers, moved to each active bandit before being added to the cache.
     */
    public SpriteIsRender robbersSprite;
    public SpriteIsRender piratesSprite;

    /**
     * Block ids returned by SpriteCache.endCache, written again on each rebuild. An id only refers
     * to a block created after the latest clear in reloadCache.
     */
    int cacheIdShoalLevel0 = 0;

    int cacheIdCountryFlag = 0;
    int cacheIdCountrySelectFlag = 0;
    int cacheIdTextSprites = 0;
    int cacheIdTextSelectSprites = 0;
    int cacheIdResource = 0;
    int cacheIdBandits = 0;

    int cacheIdCountrySelect = 0;
    int cacheIdCountryPlayerSelect = 0;

    int cacheIdCountry = 0;
    int cacheIdCountryPlayer = 0;

    int cacheIdBorder = 0;
    int cacheIdBorderPlayer = 0;

    int cacheIdCountryHarmony = 0;
    int cacheIdCountryFriendship = 0;
    int cacheIdCountryNeutral = 0;
    int cacheIdCountryDislike = 0;
    int cacheIdCountryHate = 0;

    public OrthogonalTiledMapRendererWithSprites(GdxMap gdxMap) {
        // No tiled map is passed, so nothing comes from map layers. The class uses the parent only
        // for its batch, viewBounds and the begin/end render calls.
        super(null);
        mapPixelWidth = gdxMap.mapPixelWidth;
        mapPixelHeight = gdxMap.mapPixelHeight;

        fillCountryWhite = new ShaderProgram(
                Gdx.files.internal("map/fill_country.vert"),
                Gdx.files.internal("map/fill_country_white.frag"));
        fillCountryBlue = new ShaderProgram(
                Gdx.files.internal("map/fill_country.vert"),
                Gdx.files.internal("map/fill_country_blue.frag"));
        fillCountryHarmony = new ShaderProgram(
                Gdx.files.internal("map/fill_country.vert"),
                Gdx.files.internal("map/fill_country_harmony.frag"));
        fillCountryFriendship = new ShaderProgram(
                Gdx.files.internal("map/fill_country.vert"),
                Gdx.files.internal("map/fill_country_friendship.frag"));
        fillCountryNeutral = new ShaderProgram(
                Gdx.files.internal("map/fill_country.vert"),
                Gdx.files.internal("map/fill_country_neutral.frag"));
        fillCountryDislike = new ShaderProgram(
                Gdx.files.internal("map/fill_country.vert"),
                Gdx.files.internal("map/fill_country_dislike.frag"));
        fillCountryHate = new ShaderProgram(
                Gdx.files.internal("map/fill_country.vert"),
                Gdx.files.internal("map/fill_country_hate.frag"));

        shaderProgram = GdxBase.getShader("font-no-outline.frag");
        getBatch().setShader(shaderProgram);
        // All cache blocks from every rebuild share this capacity of 3500 sprites.
        spriteCache = new SpriteCache(3500, false);
        fbo = gdxMap.frameBuffer;
        spriteBatch = new SpriteBatch();
    }

    private void drawNuclearBoom() {
        // moveCameraEnd starts the sequence: a white flash on the Android UI, then the animation
        // from time 0. The flag is cleared so this happens once.
        if (moveCameraEnd) {
            whiteScreenBeforeBoom();
            moveCameraEnd = false;
            stateTimeNuclearBoom = 0;
        }

        // A negative timer means no explosion is active. render resets the timer to 0 whenever
        // countryId is -1, so once countryId is set the animation also plays from the next frame
        // without moveCameraEnd; the flag only adds the flash and restarts the timer.
        if (stateTimeNuclearBoom < 0) return;

        // The frame is picked from elapsed time and loops, and the timer advances by the frame
        // delta only afterwards.
        currentFrame = nuclearBoomAnimation.getKeyFrame(stateTimeNuclearBoom, true);
        stateTimeNuclearBoom += Gdx.graphics.getDeltaTime();

        Point coord = GdxMap.countryCapitalPointOnMap.get(countryId);
        // Centers the explosion on the capital, then nudges it by (+10, +5). For example, a
        // capital at (1000, 600) with a 200 by 100 explosion gives (910, 555) before any shift.
        float x = coord.x - MapConstants.getBoomWidth() / 2f + 10;
        float y = coord.y - MapConstants.getBoomHeight() / 2f + 5;
        if (shiftUp) {
            y += 40;
        } else if (shiftDown) {
            y -= 50;
        }
        // A new sprite is made every frame from the current frame region, then scaled and placed.
        nuclearSprite = new SpriteIsRender(currentFrame);
        nuclearSprite.setScale(MapConstants.getBoomScale());
        nuclearSprite.setPosition(x, y);
        nuclearSprite.draw(getBatch());
        // Draws a second copy one map width away on the camera's side, so the blast shows across
        // the wrap seam. Unlike renderSprite there is no viewBounds check.
        if (camera.position.x > mapPixelWidth / 2f) {
            nuclearSprite.setPosition(x + mapPixelWidth, y);
        } else {
            nuclearSprite.setPosition(x - mapPixelWidth, y);
        }
        nuclearSprite.draw(getBatch());

        // After 5 seconds both countryId and the timer return to -1, which stops the animation on
        // the next frame.
        if (stateTimeNuclearBoom > 5) {
            countryId = -1;
            stateTimeNuclearBoom = -1;
        }
    }

    private void whiteScreenBeforeBoom() {
        // View work must run on the Android UI thread, so the flash is posted there instead of
        // running inside the GL render call.
        GameEngineController.runOnUiThread(
                () -> {
                    // Turns an ImageView from the base activity fully white, then fades its alpha
                    // from 1 to 0 over 2000 ms.
                    ImageView clone = GameEngineController.getBase().getAnimationFrame();
                    clone.setBackgroundColor(GameEngineController.getColor(R.color.color_white));

                    AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                    fadeOut.setDuration(2000);
                    clone.startAnimation(fadeOut);

                    fadeOut.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(android.view.animation.Animation animation) {
                            //after fading out remove the ImageView from its Parent
                            clone.setBackgroundColor(GameEngineController.getColor(R.color.color_transparent));
                            // When the fade ends the background goes transparent, and the view is
                            // removed 10 ms later through the base activity.
                            TimerController.postMainDelayed(() -> GameEngineController.getBase().deleteCloneView(clone), 10);
                        }

                        @Override
                        public void onAnimationRepeat(android.view.animation.Animation arg0) {
                        }

                        @Override
                        public void onAnimationStart(android.view.animation.Animation animation) {
                        }
                    });
                });
    }

    @Override
    public void render() {
        // Rebuild path, taken on the first frame or when the shared flag is set. The cache is
        // rebuilt, played into the frame buffer, and the buffer texture is wrapped or rebound.
        // Because culling and the projection are fixed at build time, the static layer shows the
        // view as it was when rebuilt.
        if (spriteFbo == null || GdxMapRender.reloadCache) {
            reloadCache();
            if (fbo != null) {
                fbo.begin();
                drawCacheForFbo();
                fbo.end();
                if (spriteFbo == null) {
                    spriteFbo = new SpriteIsRender(fbo.getColorBufferTexture());
                    spriteFbo.flip(false, true);
                } else {
                    spriteFbo.setTexture(fbo.getColorBufferTexture());
                }
            }
            // Cleared only after the frame buffer is drawn, so a true value set during
            // drawCacheForFbo is overwritten here.
            GdxMapRender.reloadCache = false;
        }
        spriteBatch.begin();
        spriteBatch.enableBlending();
        // GL_ONE with GL_ZERO copies the buffer's pixels, alpha included, over what is on screen
        // instead of blending with it.
        spriteBatch.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);
        spriteFbo.draw(spriteBatch);
        spriteBatch.end();

        stateTime += Gdx.graphics.getDeltaTime();
        // Dynamic layer: everything from here to endRender goes through the inherited batch with
        // per-frame viewBounds culling in renderSprite.
        beginRender();
        level7Movement();

        level8Relation();

        // Explosion handling depends on the pirateNuclear flag. With no target country, the timer
        // is parked at 0 so the animation is ready for the next target.
        if (GdxMapRender.pirateNuclear) {
            if (countryId != -1) {
                drawNuclearBoom();
            } else if (stateTimeNuclearBoom < 0) {
                stateTimeNuclearBoom = 0;
            }
        }
        endRender();
    }

    private void level0Shoal() {
        // Everything below lands in one block, cacheIdShoalLevel0, chosen by zoom and quality. For
        // example, with mel4X on, HIGH quality and hdAntarctica on, zoom 25 picks the 8X tiles,
        // zoom 15 picks the 4X tiles, and zoom 8 picks the full sea, shoal and fog tiles.
        beforeDrawCache();
        if (camera.zoom > 20 || !GdxMapRender.mel4X) {
            spriteCacheAddList(smallMel8X);
            // The single smallFog sprite goes with the low-detail tiers only when hdAntarctica is
            // on. The full-detail tier uses fogTilesS instead.
            if (GdxMapRender.hdAntarctica) {
                spriteCacheAdd(smallFog);
            }
        } else if (camera.zoom > 10.4f || GdxMapRender.mapQualityType != MapQualityType.HIGH || !GdxMapRender.hdAntarctica) {
            spriteCacheAddList(smallMel4X);
            if (GdxMapRender.hdAntarctica) {
                spriteCacheAdd(smallFog);
            }
        } else {
            spriteCacheAddList(seaTileS);
            spriteCacheAddList(shoalTilesS);
            spriteCacheAddList(fogTilesS);
        }

        if (GdxMapRender.mapName) {
            for (SeaOnMap seaOnMap : MapController.seasOnMap) {
                // A sea name is kept when the chosen quality's ordinal is at most the sea's
                // quality value, so this relies on the declaration order of MapQualityType.
                if (GdxMapRender.mapQualityType.ordinal() <= seaOnMap.quality) {
                    spriteCacheAdd(seaOnMap.seaSprite);
                }
            }
        }
        cacheIdShoalLevel0 = spriteCache.endCache();
    }

    private void level1CountryLevel2Color(float zoom) {
        // Clears the drawn mark on every border. Within one rebuild, a border shared by two
        // countries is then added only by the first country that draws it.
        for (CountryOnMap country : MapController.countriesOnMap.values()) {
            for (BorderOnMap borderOnMap : country.borderOnMaps) {
                borderOnMap.isBorderAlreadyDraw = false;
            }
        }

        // Select mode builds its own fill and border blocks. It still closes an empty block for
        // every other id, so each id field refers to a block from this rebuild and drawCacheForFbo
        // never draws a stale id.
        if (GdxMapRender.isMapSelectRender) {
            beforeDrawCache();
            for (CountryOnMap countryOnMap : MapController.countriesOnMap.values()) {
                if (countryOnMap.id != GameEngineController.playerCountryId) {
                    drawCountry(countryOnMap.draw(zoom));
                }
            }
            cacheIdCountrySelect = spriteCache.endCache();

            beforeDrawCache();
            // The player's fill goes in a separate block so drawCacheForFbo can tint it blue while
            // the other countries get white.
            drawCountry(MapController.getCountryOnMapById(GameEngineController.playerCountryId).draw(zoom));
            cacheIdCountryPlayerSelect = spriteCache.endCache();

            beforeDrawCache();
            cacheIdCountry = spriteCache.endCache();

            beforeDrawCache();
            cacheIdCountryHarmony = spriteCache.endCache();
            beforeDrawCache();
            cacheIdCountryFriendship = spriteCache.endCache();
            beforeDrawCache();
            cacheIdCountryNeutral = spriteCache.endCache();
            beforeDrawCache();
            cacheIdCountryDislike = spriteCache.endCache();
            beforeDrawCache();
            cacheIdCountryHate = spriteCache.endCache();
            beforeDrawCache();
            cacheIdCountryPlayer = spriteCache.endCache();

            beforeDrawCache();
            // Player borders are built before all others. A border shared with the player is
            // therefore marked as drawn by the player's block and gets the blue shader.
            drawBorderSelect(MapController.getCountryOnMapById(GameEngineController.playerCountryId).borderOnMaps, zoom);
            cacheIdBorderPlayer = spriteCache.endCache();
            beforeDrawCache();
            for (CountryOnMap countryOnMap : MapController.countriesOnMap.values()) {
                if (countryOnMap.id != GameEngineController.playerCountryId) {
                    drawBorderSelect(countryOnMap.borderOnMaps, zoom);
                }
            }
            cacheIdBorder = spriteCache.endCache();
        } else {
            // Normal mode splits on isPlayer, while select mode compares ids with playerCountryId.
            beforeDrawCache();
            for (CountryOnMap countryOnMap : MapController.countriesOnMap.values()) {
                if (!countryOnMap.isPlayer) {
                    drawCountry(countryOnMap.draw(zoom));
                }
            }
            cacheIdCountry = spriteCache.endCache();

            // On the diplomacy tab, outside info render, non-player fills are split into five
            // relation bands. Each band is half-open, so a relation of 60 goes to friendship and
            // not neutral, and any value below 0 or at 101 and above lands in no band.
            if (BaseActivity.isTabDiplomacy && !GdxMapRender.isMapInfoRender) {
                cacheIdCountryHarmony = drawRelationCountry(zoom, 80, 101);
                cacheIdCountryFriendship = drawRelationCountry(zoom, 60, 80);
                cacheIdCountryNeutral = drawRelationCountry(zoom, 40, 60);
                cacheIdCountryDislike = drawRelationCountry(zoom, 20, 40);
                cacheIdCountryHate = drawRelationCountry(zoom, 0, 20);
            } else {
                // Empty blocks keep these ids valid for this rebuild even though they hold
                // nothing.
                beforeDrawCache();
                cacheIdCountryHarmony = spriteCache.endCache();
                beforeDrawCache();
                cacheIdCountryFriendship = spriteCache.endCache();
                beforeDrawCache();
                cacheIdCountryNeutral = spriteCache.endCache();
                beforeDrawCache();
                cacheIdCountryDislike = spriteCache.endCache();
                beforeDrawCache();
                cacheIdCountryHate = spriteCache.endCache();
            }

            beforeDrawCache();
            for (CountryOnMap countryOnMap : MapController.countriesOnMap.values()) {
                if (countryOnMap.isPlayer) {
                    drawCountry(countryOnMap.draw(zoom));
                }
            }
            cacheIdCountryPlayer = spriteCache.endCache();

            beforeDrawCache();
            cacheIdCountrySelect = spriteCache.endCache();
            beforeDrawCache();
            cacheIdCountryPlayerSelect = spriteCache.endCache();

            // рисуем границы
            beforeDrawCache();
            for (CountryOnMap countryOnMap : MapController.countriesOnMap.values()) {
                // As in select mode, the player's borders are added first so shared borders are
                // owned by the player's block.
                if (countryOnMap.isPlayer) {
                    drawBorder(countryOnMap.borderOnMaps, zoom);
                }
            }
            cacheIdBorderPlayer = spriteCache.endCache();

            beforeDrawCache();
            for (CountryOnMap countryOnMap : MapController.countriesOnMap.values()) {
                if (!countryOnMap.isPlayer) {
                    drawBorder(countryOnMap.borderOnMaps, zoom);
                }
            }
            cacheIdBorder = spriteCache.endCache();
        }
    }

    /**
     * Adds non-player countries whose relation lies in [min, max) to a new block and returns its
     * id. If no country matches, the block is empty.
     */
    private int drawRelationCountry(float zoom, int min, int max) {
        beforeDrawCache();
        for (CountryOnMap countryOnMap : MapController.countriesOnMap.values()) {
            if (!countryOnMap.isPlayer) {
                if (countryOnMap.relation >= min && countryOnMap.relation < max) {
                    drawCountry(countryOnMap.draw(zoom));
                }
            }
        }
        return spriteCache.endCache();
    }

    /**
     * Adds every border not yet marked in this rebuild, including borders hidden by annexation,
     * and marks each one so a neighbour does not add it again.
     */
    private void drawBorderSelect(ArrayList<BorderOnMap> borderOnMaps, float zoom) {
        for (BorderOnMap borderOnMap : borderOnMaps) {
            if (!borderOnMap.isBorderAlreadyDraw) {
                for (SpriteIsRender sprite : borderOnMap.draw(zoom)) {
                    spriteCacheAdd(sprite);
                }
                borderOnMap.isBorderAlreadyDraw = true;
            }
        }
    }

    /**
     * Same as drawBorderSelect, but also skips borders flagged isAnnexHide. A hidden border is
     * never marked, so a neighbouring country can still add it.
     */
    private void drawBorder(ArrayList<BorderOnMap> borderOnMaps, float zoom) {
        for (BorderOnMap borderOnMap : borderOnMaps) {
            if (!borderOnMap.isAnnexHide && !borderOnMap.isBorderAlreadyDraw) {
                for (SpriteIsRender sprite : borderOnMap.draw(zoom)) {
                    spriteCacheAdd(sprite);
                }
                borderOnMap.isBorderAlreadyDraw = true;
            }
        }
    }

    private void drawCountry(ArrayList<SpriteIsRender> countryOnMap) {
        for (SpriteIsRender sprite : countryOnMap) {
            spriteCacheAdd(sprite);
        }
    }

    /**
     * Flags are built only while the movement flag is on, and drawCacheForFbo draws flag blocks
     * under the same condition.
     */
    private void level3Flag() {
        if (GdxMapRender.movement) {
            beforeDrawCache();

            // Flag scale follows zoom, clamped to [0.3, 2]. For example, zoom 1 gives 0.2, raised
            // to 0.3; zoom 5 gives 1; zoom 20 gives 4, capped at 2.
            float zoomFlag = MathUtils.clamp(camera.zoom / 5f, 0.3f, 2f);

            if (GdxMapRender.isMapSelectRender) {
                // Select mode walks every CountryFactory constant by ordinal. Other countries go
                // first, so the player's larger flag is added last and drawn on top.
                for (CountryFactory country : CountryFactory.type) {
                    if (country.ordinal() != GameEngineController.playerCountryId) {
                        drawCasheFlag(countryFlags.get(country.ordinal()), false, zoomFlag, country.ordinal());
                    }
                }
                for (CountryFactory country : CountryFactory.type) {
                    if (country.ordinal() == GameEngineController.playerCountryId) {
                        drawCasheFlag(countryFlags.get(country.ordinal()), true, zoomFlag, country.ordinal());
                    }
                }
                cacheIdCountrySelectFlag = spriteCache.endCache();
            } else {
                for (CountryOnMap country : MapController.countriesOnMap.values()) {
                    // An annexed country shows its annexer's flag at its own capital.
                    int id = country.annexedById != -1 ? country.annexedById : country.id;

                    // On the diplomacy tab outside info render, only countries whose owner is the
                    // player keep a flag. That means countries annexed by the player in this loop,
                    // and the player in the next.
                    boolean skipAnnexed = BaseActivity.isTabDiplomacy && !GdxMapRender.isMapInfoRender;
                    if (!(skipAnnexed && id != GameEngineController.playerCountryId) && country.id != GameEngineController.playerCountryId) {
                        drawCasheFlag(countryFlags.get(CountryFactory.get(id).ordinalMap()), false, zoomFlag, country.id);
                    }
                }

                // The player's own flag is added after all others with the larger, selected scale.
                for (CountryOnMap country : MapController.countriesOnMap.values()) {
                    int id = country.annexedById != -1 ? country.annexedById : country.id;

                    boolean skipAnnexed = BaseActivity.isTabDiplomacy && !GdxMapRender.isMapInfoRender;
                    if (!(skipAnnexed && id != GameEngineController.playerCountryId) && country.id == GameEngineController.playerCountryId) {
                        drawCasheFlag(countryFlags.get(CountryFactory.get(id).ordinalMap()), true, zoomFlag, country.id);
                    }
                }

                cacheIdCountryFlag = spriteCache.endCache();
            }
        }
    }

    /**
     * Looks up the capital by country id and draws the flag there. Ids 8, 21, 111 and 115 also
     * have a second point stored at id + 200, so country 21 also gets a flag at key 221.
     */
    private void drawCasheFlag(SpriteIsRender flagSprite, boolean isSelectFlag, float zoomFlag, int countryIdMap) {
        Point countryCapitalPoint = GdxMap.countryCapitalPointOnMap.get(countryIdMap);
        drawCasheFlag(flagSprite, isSelectFlag, zoomFlag, countryCapitalPoint);

        if (countryIdMap == 8 || countryIdMap == 21 || countryIdMap == 111 || countryIdMap == 115){
            Point secondCapitalPoint = GdxMap.countryCapitalPointOnMap.get(countryIdMap + 200);
            drawCasheFlag(flagSprite, isSelectFlag, zoomFlag, secondCapitalPoint);
        } 
    }

    private void drawCasheFlag(SpriteIsRender flagSprite, boolean isSelectFlag, float zoomFlag, Point countryCapitalPoint) {
        // A missing capital point or flag sprite skips the flag quietly.
        if (countryCapitalPoint != null && flagSprite != null) {

            // Unselected flags use half the zoom scale. With zoomFlag 1, a selected flag sits 90
            // pixels above the capital's centre line and an unselected one 45 pixels above.
            float scrollFlag = (isSelectFlag) ? zoomFlag : zoomFlag / 2f;

            // флаг центрируется над столицей, табличка под ним
            flagSprite.setPosition(countryCapitalPoint.x - flagSprite.getRegionWidth() / 2f, countryCapitalPoint.y - flagSprite.getRegionHeight() / 2f + 90 * scrollFlag);
            flagSprite.setScale(scrollFlag);

            // flagPlate is one shared sprite, placed for each flag. The cache records its position
            // as it is added, and adding it after the flag makes it cover the flag where they
            // overlap.
            flagPlate.setPosition(flagSprite.getX() - 5, countryCapitalPoint.y - flagPlate.getRegionHeight() / 2f + 75 * scrollFlag);
            flagPlate.setScale(scrollFlag);

            spriteCacheAdd(flagSprite);
            spriteCacheAdd(flagPlate);
        }
    }

    private void level4Names() {

        // Two name blocks are built. The select block takes every base name; the normal block
        // swaps in player-chosen names and annexation names.
        if (GdxMapRender.mapName) {
            beforeDrawCache();
            for (CountryOnMap countryOnMap : MapController.countriesOnMap.values()) {
                if (countryOnMap.baseName != null) {
                    spriteCacheAdd(countryOnMap.baseName);
                }
            }
            cacheIdTextSelectSprites = spriteCache.endCache();

            beforeDrawCache();
            for (CountryOnMap countryOnMap : MapController.countriesOnMap.values()) {
                // A country that is neither annexed nor annexing shows its player-given name if
                // set, otherwise its base name.
                if (!countryOnMap.isAnnexed() && !countryOnMap.isHasAnnexedCountries()) {
                    if (countryOnMap.playerName != null) {
                        spriteCacheAdd(countryOnMap.playerName);
                    } else if (countryOnMap.baseName != null) {
                        spriteCacheAdd(countryOnMap.baseName);
                    }
                } else if (countryOnMap.annexName.size() > 0) {
                    spriteCacheAddList(countryOnMap.annexName.values());
                }
            }
            cacheIdTextSprites = spriteCache.endCache();
        }
    }

    private void level5Pirate() {
        // Bandits are cached only with pirateNuclear on, and drawCacheForFbo draws them only then
        // and not in select mode.
        if (GdxMapRender.pirateNuclear) {
            beforeDrawCache();
            for (Bandits ban : ModelController.getBanditsActive()) {
                drawBandits(ban);
            }
            cacheIdBandits = spriteCache.endCache();
        }
    }

    private void level6Resources() {
        if (GdxMapRender.pirateNuclear) {
            beforeDrawCache();
            for (CountryOnMap countryOnMap : MapController.countriesOnMap.values()) {
                // Each deposit places its type's shared icon so the sprite's origin lands on the
                // deposit point. Types with no icon set are skipped.
                for (Map.Entry<FossilBuildingType, Point> entry : countryOnMap.resource.entrySet()) {
                    SpriteIsRender sprite = getResource(entry.getKey());
                    if (sprite == null) continue;
                    sprite.setPosition(entry.getValue().x - sprite.getOriginX(), entry.getValue().y - sprite.getOriginY());
                    spriteCacheAdd(sprite);
                }
            }
            cacheIdResource = spriteCache.endCache();
        }
    }

    /**
     * Maps a building type to its icon field. Any type not listed, including STONE-like ones,
     * falls to stone, and a result is null if that field was never set.
     */
    public SpriteIsRender getResource(FossilBuildingType fossilBuildingType) {
        switch (fossilBuildingType) {
            case SAWMILL:
                return wood;
            case GOLD:
                return gold;
            case IRON:
                return iron;
            case ALUMINUM:
                return aluminum;
            case RUBBER:
                return rubber;
            case OIL:
                return oil;
            case URANIUM:
                return uranium;
            default:
                return stone;
        }
    }

    private void level7Movement() {
        // Drawn only in normal mode with movement on. Every movement is read under
        // GdxMap.LOCK_MOVEMENT, since its position fields are shared with whatever moves the
        // transports.
        if (GdxMapRender.movement && !GdxMapRender.isMapSelectRender && !GdxMapRender.isMapInfoRender) {
            for (MovementOnMap movement : MapController.movementsOnMap) {

                synchronized (GdxMap.LOCK_MOVEMENT) {
                    // A negative distance skips the movement in this pass. The second pass below
                    // still draws its transport.
                    if (movement.distance < 0) continue;

                    double dx = movement.endPoint.x - movement.transportX;
                    double dy = movement.endPoint.y - movement.transportY;

                    // Remaining straight-line distance from the transport to the end point.
                    double distance = Math.sqrt(dx * dx + dy * dy);

                    //каждые 25 пройденных единиц обновляем транспорт
                    if (movement.distanceLastUpdate - distance > 25) {
                        // For example, a last update at 300 and a remaining distance of 274 differ
                        // by 26, so the sea flag is refreshed and 274 becomes the new reference.
                        movement.distanceLastUpdate = distance;
                        movement.updateTransportSea();
                    }

                    if (movement.isNoRenderDashes) {
                        continue;
                    }

                    SpriteIsRender dashSprite = getDash(movement);
                    // A null dash sprite returns from the whole method. Later movements,
                    // transports, flagpoles and the game-time step are then skipped for this
                    // frame.
                    if (dashSprite == null) return;

                    dashSprite.setRotation(movement.rotation);


                    for (PointDraw pointDraw : movement.pointDraws) {
                        // A dash is shown while its distance exceeds the ground already covered.
                        // With pointDrawDistance 500 and 300 remaining, dashes at distances above
                        // 200 are drawn and those behind the transport are hidden.
                        pointDraw.drawing = movement.pointDrawDistance - distance < pointDraw.distance;
                        if (pointDraw.drawing) {
                            dashSprite.setPosition(pointDraw.x, pointDraw.y);
                            renderSprite(dashSprite);
                        }
                    }
                }
            }

            for (MovementOnMap movement : MapController.movementsOnMap) {

                synchronized (GdxMap.LOCK_MOVEMENT) {
                    //рисуем точку финиша, спрайт транспорта, крылья
                    drawMovementPointAnimationTransport(movement);
                }
            }

            // Each flagpole gets a tank at its point, the key -3 flag at 0.6 scale stacked on top,
            // and a plate 15 left and 33 below the flag.
            for (FlagpoleOnMap flagpoleOnMap : MapController.flagpolesOnMap) {
                unitTank.setPosition(flagpoleOnMap.point.x, flagpoleOnMap.point.y);
                renderSprite(unitTank);

                SpriteIsRender flagSprite = countryFlags.get(-3);
                flagSprite.setScale(0.6f);
                flagSprite.setPosition(flagpoleOnMap.point.x, flagpoleOnMap.point.y + unitTank.getHeight());
                renderSprite(flagSprite);

                movePlate.setPosition(flagSprite.getX() - 15, flagSprite.getY() - 33);
                movePlate.setScale(0.6f);
                renderSprite(movePlate);
            }

            // Game time advances only from here, so it stops while movement drawing is off or a
            // select or info view is shown.
            sumGameTime();
        }
    }

    private void drawMovementPointAnimationTransport(MovementOnMap movement) {
        // The end marker and its looping animation are skipped for routes that hide their dashes.
        // The transport and wings are always drawn.
        if (!movement.isNoRenderDashes) {
            //рисуем точку финиша
            endPoint.setPosition(movement.endPoint.x - endPoint.getWidth() / 2f, movement.endPoint.y - endPoint.getHeight() / 2f);

            renderSprite(endPoint);

            // Copies the current animation frame into the shared sprite, then halves it and
            // centres it just below the end point.
            keyFrameAnimSpear.set(textureRegionAnimation.getKeyFrame(stateTime, true));
            keyFrameAnimSpear.setScale(0.5f);
            keyFrameAnimSpear.setPosition(movement.endPoint.x - keyFrameAnimSpear.getWidth() / 2f, movement.endPoint.y - 15);
            renderSprite(keyFrameAnimSpear);
        }

        //рисуем спрайт транспорта
        SpriteIsRender transportSprite = getTransport(movement);
        renderSprite(transportSprite);

        SpriteIsRender wingsSprite = getWingsSprite(movement);
        wingsSprite.setScale(0.6f);
        // Wings are this movement's flag at 0.6 scale, placed relative to the transport by the
        // movement, with a plate at 15 left and 33 below.
        movement.getCoordWings90(wingsSprite, transportSprite);

        renderSprite(wingsSprite);
        movePlate.setPosition(wingsSprite.getX() - 15, wingsSprite.getY() - 33);
        movePlate.setScale(0.6f);
        renderSprite(movePlate);

    }

    /**
     * Branches are tested in order and the first match wins. The result is a countryFlags entry
     * and may be null if the key is absent.
     */
    public SpriteIsRender getWingsSprite(MovementOnMap movement) {
        MilitaryActionType actionType = movement.actionType;

        if (actionType.equals(MilitaryActionType.ALLIED_ARMY) ||
                actionType.equals(MilitaryActionType.ALLIED_ARMY_CAME) ||
                actionType.equals(MilitaryActionType.ALLIED_ARMY_RETURN) ||
                actionType.equals(MilitaryActionType.ALLIED_ARMY_BOT) ||
                actionType.equals(MilitaryActionType.ALLIED_ARMY_CAME_BOT)) {
            return countryFlags.get(-3);
        } else if (actionType.equals(MilitaryActionType.INVASION_UN_ARMY)) {
            return countryFlags.get(-1);
        } else if ((movement.actionType.equals(MilitaryActionType.ESPIONAGE_RETURN) ||
                movement.actionType.equals(MilitaryActionType.SABOTEUR_RETURN) ||
                movement.actionType.equals(MilitaryActionType.RETURN)) && movement.toCountryIdFlag != ModelController.getPlayer().getIdDislocation()) {
            return countryFlags.get(CountryFactory.get(movement.toCountryIdFlag).ordinalMap());
        } else if ((movement.actionType.equals(MilitaryActionType.ESPIONAGE_RETURN) ||
                movement.actionType.equals(MilitaryActionType.SABOTEUR_RETURN) ||
                movement.actionType.equals(MilitaryActionType.RETURN)) && movement.toCountryIdFlag == ModelController.getPlayer().getIdDislocation()) {
            return countryFlags.get(CountryFactory.getPlayer().ordinal());
        } else if (movement.fromCountryIdFlag > 200 && actionType == MilitaryActionType.RETURN) {
            // From here, a trip starting at the player's dislocation shows the player's flag, and
            // any other trip shows the origin country's flag.
            return countryFlags.get(-2);
        } else if (movement.fromCountryIdFlag == ModelController.getPlayer().getIdDislocation()) {
            return countryFlags.get(CountryFactory.getPlayer().ordinal());
        } else {
            return countryFlags.get(CountryFactory.get(movement.fromCountryIdFlag).ordinalMap());
        }
    }

    /**
     * Picks a sprite from the action type and heading, places and rotates it, and for "p"
     * transports also draws two extra parts. It therefore has to run between beginRender and
     * endRender.
     */
    public SpriteIsRender getTransport(MovementOnMap movement) {
        String transportKey;
        // Caravans use "tr" or "trw", diplomatic missions "p", and fake diplomacy uses "p" only
        // when its fakeDiplomacy flag is set. Everything else uses "t" or "tw"; the w variants are
        // chosen by transportSea.
        switch (movement.actionType) {
            case CARAVAN:
            case HELP_CARAVAN_FROM_BOT:
            case HELP_CARAVAN_TO_BOT:
            case RETURN_CARAVAN_TO_BOT:
            case ROBBERY_CARAVAN:
                transportKey = movement.transportSea ? "trw" : "tr";
                break;
            case MISSIONARY_WORK:
            case IMPOSE_IDEOLOGY:
            case NONAGGRESSION_PACT:
            case RESEARCH_CONTRACT:
            case DEFENSIVE_ALLIANCE:
            case TRADE_AGREEMENT:
                transportKey = "p";
                break;
            case FAKE_DIPLOMACY:
                if (movement.fakeDiplomacy) {
                    transportKey = "p";
                } else {
                    transportKey = movement.transportSea ? "trw" : "tr";
                }
                break;
            default:
                transportKey = movement.transportSea ? "tw" : "t";
                break;
        }

        // Heading is split into eight 45-degree sectors, each with its own image digit, and only a
        // reduced rotation is applied to the image. For example, rotation 100 falls in [67.5,
        // 112.5), uses key t8, and is rotated by (100 - 90) / 2 = 5 degrees.
        if (movement.rotation >= 112.5 && movement.rotation < 157.5) {
            SpriteIsRender transportSprite = transport.get(transportKey + "1");
            setBaseSpriteTransport(transportSprite, movement);
            transportSprite.setRotation(movement.rotation - 150);

            if (transportKey.equals("p")) {

                // For "p", the sea part and the "pp" part are drawn at offsets specific to this
                // sector. The main sprite is then raised by 94, so it is returned 79 above where
                // it was centred.
                transportSprite.setY(transportSprite.getY() - 15);
                SpriteIsRender transportSpriteSea = transport.get(transportKey + "s" + 1);
                transportSpriteSea.setRotation(transportSprite.getRotation());
                transportSpriteSea.setPosition(transportSprite.getX(), transportSprite.getY());
                renderSprite(transportSpriteSea);

                SpriteIsRender transportSpriteSB = transport.get("pp");
                transportSpriteSB.setPosition(transportSprite.getX() + 45, transportSprite.getY() + 32);
                renderSprite(transportSpriteSB);

                transportSprite.setY(transportSprite.getY() + 94);
            }
            return transportSprite;
        }
        if (movement.rotation >= 67.5 && movement.rotation < 112.5) {
            SpriteIsRender transportSprite = transport.get(transportKey + "8");
            setBaseSpriteTransport(transportSprite, movement);
            transportSprite.setRotation((movement.rotation - 90) / 2);

            if (transportKey.equals("p")) {

                SpriteIsRender transportSpriteSea = transport.get(transportKey + "s" + 8);
                transportSpriteSea.setRotation(transportSprite.getRotation());
                transportSpriteSea.setPosition(transportSprite.getX(), transportSprite.getY());
                renderSprite(transportSpriteSea);

                SpriteIsRender transportSpriteSB = transport.get("pp");
                transportSpriteSB.setPosition(transportSprite.getX() + 50, transportSprite.getY() + 20);
                renderSprite(transportSpriteSB);

                transportSprite.setY(transportSprite.getY() + 94);
            }
            return transportSprite;
        }
        if (movement.rotation >= 22.5 && movement.rotation < 67.5) {
            SpriteIsRender transportSprite = transport.get(transportKey + "7");
            setBaseSpriteTransport(transportSprite, movement);
            transportSprite.setRotation(movement.rotation - 30);

            if (transportKey.equals("p")) {
                transportSprite.setY(transportSprite.getY() - 10);
                SpriteIsRender transportSpriteSea = transport.get(transportKey + "s" + 7);
                transportSpriteSea.setRotation(transportSprite.getRotation());
                transportSpriteSea.setPosition(transportSprite.getX(), transportSprite.getY());
                renderSprite(transportSpriteSea);

                SpriteIsRender transportSpriteSB = transport.get("pp");
                transportSpriteSB.setPosition(transportSprite.getX() + 40, transportSprite.getY() + 33);
                renderSprite(transportSpriteSB);

                transportSprite.setY(transportSprite.getY() + 94);
            }
            return transportSprite;
        }
        // Near-horizontal heading. For "p", the sprite drops 10, the sea part and "pp" are drawn
        // at +35, +37, and the body ends 84 above the centred position.
        if (movement.rotation >= -22.5 && movement.rotation < 22.5) {
            SpriteIsRender transportSprite = transport.get(transportKey + "6");
            setBaseSpriteTransport(transportSprite, movement);
            transportSprite.setRotation(movement.rotation);

            if (transportKey.equals("p")) {
                transportSprite.setY(transportSprite.getY() - 10);
                SpriteIsRender transportSpriteSea = transport.get(transportKey + "s" + 6);
                transportSpriteSea.setRotation(transportSprite.getRotation());
                transportSpriteSea.setPosition(transportSprite.getX(), transportSprite.getY());
                renderSprite(transportSpriteSea);

                SpriteIsRender transportSpriteSB = transport.get("pp");
                transportSpriteSB.setPosition(transportSprite.getX() + 35, transportSprite.getY() + 37);
                renderSprite(transportSpriteSB);

                transportSprite.setY(transportSprite.getY() + 94);
            }
            return transportSprite;
        }
        if (movement.rotation >= -67.5 && movement.rotation < -22.5) {
            SpriteIsRender transportSprite = transport.get(transportKey + "5");
            setBaseSpriteTransport(transportSprite, movement);
            transportSprite.setRotation(movement.rotation + 38);

            if (transportKey.equals("p")) {
                SpriteIsRender transportSpriteSea = transport.get(transportKey + "s" + 5);
                transportSpriteSea.setRotation(transportSprite.getRotation());
                transportSpriteSea.setPosition(transportSprite.getX(), transportSprite.getY());
                renderSprite(transportSpriteSea);

                SpriteIsRender transportSpriteSB = transport.get("pp");
                transportSpriteSB.setPosition(transportSprite.getX() + 23, transportSprite.getY() + 47);
                renderSprite(transportSpriteSB);

                transportSprite.setY(transportSprite.getY() + 94);
            }
            return transportSprite;
        }
        if (movement.rotation >= -112.5 && movement.rotation < -67.5) {
            SpriteIsRender transportSprite = transport.get(transportKey + "4");
            setBaseSpriteTransport(transportSprite, movement);

            transportSprite.setRotation(movement.rotation + 90);
            if (transportKey.equals("p")) {
                SpriteIsRender transportSpriteSea = transport.get(transportKey + "s" + 4);
                transportSpriteSea.setRotation(transportSprite.getRotation());
                transportSpriteSea.setPosition(transportSprite.getX(), transportSprite.getY());
                renderSprite(transportSpriteSea);

                SpriteIsRender transportSpriteSB = transport.get("pp");
                transportSpriteSB.setPosition(transportSprite.getX() + 58, transportSprite.getY() + 63);
                renderSprite(transportSpriteSB);

                transportSprite.setY(transportSprite.getY() + 94);
            }
            return transportSprite;
        }
        if (movement.rotation >= -157.5 && movement.rotation < -112.5) {
            SpriteIsRender transportSprite = transport.get(transportKey + "3");
            setBaseSpriteTransport(transportSprite, movement);
            transportSprite.setRotation(movement.rotation + 145);
            if (transportKey.equals("p")) {
                SpriteIsRender transportSpriteSea = transport.get(transportKey + "s" + 3);
                transportSpriteSea.setRotation(transportSprite.getRotation());
                transportSpriteSea.setPosition(transportSprite.getX(), transportSprite.getY());
                renderSprite(transportSpriteSea);

                SpriteIsRender transportSpriteSB = transport.get("pp");
                transportSpriteSB.setPosition(transportSprite.getX() + 43, transportSprite.getY() + 47);
                renderSprite(transportSpriteSB);

                transportSprite.setY(transportSprite.getY() + 94);
            }
            return transportSprite;
        }

        // Catches headings of 157.5 and above, or below -157.5, and folds them toward 0. For
        // example, 170 becomes -10 and -170 becomes 10.
        float wrappedRotation = movement.rotation >= 157.5f ? movement.rotation - 180 : movement.rotation + 180;
        SpriteIsRender transportSprite = transport.get(transportKey + "2");
        setBaseSpriteTransport(transportSprite, movement);
        transportSprite.setRotation(wrappedRotation);

        if (transportKey.equals("p")) {
            transportSprite.setY(transportSprite.getY() - 10);
            SpriteIsRender transportSpriteSea = transport.get(transportKey + "s" + 2);
            transportSpriteSea.setRotation(transportSprite.getRotation());
            transportSpriteSea.setPosition(transportSprite.getX(), transportSprite.getY());
            renderSprite(transportSpriteSea);

            SpriteIsRender transportSpriteSB = transport.get("pp");
            transportSpriteSB.setPosition(transportSprite.getX() + 55, transportSprite.getY() + 45);
            renderSprite(transportSpriteSB);

            transportSprite.setY(transportSprite.getY() + 94);
        }
        return transportSprite;
    }

    /**
     * Centres the sprite on the transport point and puts its origin at the centre, so the rotation
     * set afterwards turns it in place.
     */
    public void setBaseSpriteTransport(SpriteIsRender transportSprite, MovementOnMap movement) {
        float x = movement.transportX;
        float y = movement.transportY;

        transportSprite.setOriginCenter();
        transportSprite.setPosition(x - transportSprite.getWidth() / 2, y - transportSprite.getHeight() / 2);
    }

    private SpriteIsRender getDash(MovementOnMap movement) {
        switch (movement.actionType) {
            case INVASION_UN_ARMY:
                // A UN invasion is red when it targets the player's id and green otherwise. This
                // compares getId, while getWingsSprite compares getIdDislocation.
                if (movement.toCountryIdFlag == ModelController.getPlayer().getId()) {
                    return dashRed;
                } else {
                    return dashGreen;
                }
            case ALLIED_ARMY_BOT:
            case ALLIED_ARMY_RETURN_BOT:
            case ALLIED_ARMY_CAME_BOT:
                return dashBlue;
            case INVASION_BOT:
            case DEFENCE:
                return dashRed;
            case FAKE_DIPLOMACY:
                return dashYellow;

            default:
                return dashGreen;
        }
    }

    public void level8Relation() {
        // Relation plates are drawn only on the diplomacy tab in normal mode with names on, for
        // non-player countries that are not annexed and have a capital point.
        if (GdxMapRender.mapName && BaseActivity.isTabDiplomacy && !GdxMapRender.isMapSelectRender && !GdxMapRender.isMapInfoRender) {
            for (CountryOnMap countryOnMap : MapController.countriesOnMap.values()) {
                if (!countryOnMap.isPlayer && countryOnMap.annexedById == -1) {
                    Point point = GdxMap.countryCapitalPointOnMap.get(countryOnMap.id);
                    if (point != null) {
                        // The plate sits 48 left and 5 above the capital. Its origin is set to (0,
                        // 0), so the 0.6 scale shrinks it toward its lower-left corner.
                        relationPlate.setPosition(point.x - 48, point.y + 5);
                        relationPlate.setOrigin(0, 0);
                        relationPlate.setScale(0.6f);
                        renderSprite(relationPlate);

                        // Text x depends on string length. For example, "75" has padding 15, so
                        // the text lands at capital.x - 25 and 69 above the capital.
                        Point pointOnRelationPlate = new Point(point.x + getXRelationPadding(countryOnMap.relationStr), point.y + 69);

                        // The text copies follow the same wrap rule as renderSprite. Each shifted
                        // copy is drawn only when the plate at that offset overlaps the view, and
                        // the plate is moved back afterwards.
                        if (camera.position.x <= mapPixelWidth / 2f) {
                            relationPlate.setPosition(relationPlate.getX() - mapPixelWidth, relationPlate.getY());
                            if (viewBounds.overlaps(relationPlate.getBoundingRectangle())) {

                                getColorFont((int) countryOnMap.relation).draw(getBatch(), countryOnMap.relationStr, pointOnRelationPlate.x - mapPixelWidth - 40, pointOnRelationPlate.y);
                            }
                            relationPlate.setPosition(relationPlate.getX() + mapPixelWidth, relationPlate.getY());
                        }
                        if (viewBounds.overlaps(relationPlate.getBoundingRectangle())) {
                            getColorFont((int) countryOnMap.relation).draw(getBatch(), countryOnMap.relationStr, pointOnRelationPlate.x - 40, pointOnRelationPlate.y);
                        }

                        if (camera.position.x > mapPixelWidth / 2f) {
                            relationPlate.setPosition(relationPlate.getX() + mapPixelWidth, relationPlate.getY());
                            if (viewBounds.overlaps(relationPlate.getBoundingRectangle())) {

                                getColorFont((int) countryOnMap.relation).draw(getBatch(), countryOnMap.relationStr, pointOnRelationPlate.x + mapPixelWidth - 40, pointOnRelationPlate.y);
                            }
                            relationPlate.setPosition(relationPlate.getX() - mapPixelWidth, relationPlate.getY());
                        }
                    }
                }
            }
        }
    }

    /**
     * Three characters give 0, two give 15, and any other length, including one or four, gives 30.
     * A null string throws on length.
     */
    public int getXRelationPadding(String relationText) {
        int xRelationPadding = 0;
        switch (relationText.length()) {
            case 3:
                xRelationPadding = 0;
                break;
            case 2:
                xRelationPadding = 15;
                break;
            default:
                xRelationPadding = 30;
                break;
        }
        return xRelationPadding;
    }

    /**
     * Thresholds are tested from the hate constant upward, and the first one the relation does not
     * exceed picks the font. Anything above the harmony constant also uses level1.
     */
    public BitmapFont getColorFont(int relation) {
        BitmapFont colorFont;
        if (relation <= Constants.RELATION_HATE_19) {
            colorFont = fontColorlevel5;
        } else if (relation <= Constants.RELATION_TENSITY) {
            colorFont = fontColorlevel4;
        } else if (relation <= Constants.RELATION_NEUTRAL) {
            colorFont = fontColorlevel3;
        } else if (relation <= Constants.RELATION_FRIENDSHIP) {
            colorFont = fontColorlevel2;
        } else if (relation <= Constants.RELATION_HARMONY) {
            colorFont = fontColorlevel1;
        } else {
            colorFont = fontColorlevel1;
        }
        return colorFont;
    }

    private void reloadCache() {
        if (spriteCache != null) {
            // Clearing drops every old block at once. Each level below must therefore write fresh
            // ids before drawCacheForFbo draws them.
            spriteCache.clear();
        }

        level0Shoal();
        // The zoom is read once here, so fills and borders keep the sprite detail for the zoom at
        // rebuild time.
        level1CountryLevel2Color(camera.zoom);
        level3Flag();
        level4Names();
        level5Pirate();
        level6Resources();
    }

    private void drawCacheForFbo() {
        // SpriteCache does not manage GL blending, so standard alpha blending is set before each
        // pass.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        spriteCache.begin();
        spriteCache.draw(cacheIdShoalLevel0);
        spriteCache.end();

        // With pedantic off, the fill shaders do not throw over attributes or uniforms they lack.
        // It is set back to true once the fills are done.
        ShaderProgram.pedantic = false;
        // Fill tints per mode: select and info views show other countries white and the player
        // blue. Normal mode uses the relation-band shaders on the diplomacy tab, otherwise white,
        // and the player blue.
        if (GdxMapRender.isMapSelectRender) {
            drawCache(cacheIdCountrySelect, fillCountryWhite);
            drawCache(cacheIdCountryPlayerSelect, fillCountryBlue);
        } else if (GdxMapRender.isMapInfoRender) {
            drawCache(cacheIdCountry, fillCountryWhite);
            drawCache(cacheIdCountryPlayer, fillCountryBlue);
        } else {
            if (BaseActivity.isTabDiplomacy) {
                drawCache(cacheIdCountryHarmony, fillCountryHarmony);
                drawCache(cacheIdCountryFriendship, fillCountryFriendship);
                drawCache(cacheIdCountryNeutral, fillCountryNeutral);
                drawCache(cacheIdCountryDislike, fillCountryDislike);
                drawCache(cacheIdCountryHate, fillCountryHate);
            } else {
                drawCache(cacheIdCountry, fillCountryWhite);
            }
            drawCache(cacheIdCountryPlayer, fillCountryBlue);
        }
        // Borders are drawn after all fills so they sit on top: other borders white, then the
        // player's blue.
        drawCache(cacheIdBorder, fillCountryWhite);
        drawCache(cacheIdBorderPlayer, fillCountryBlue);

        // The inherited batch is reset to the default shader here, replacing the font shader set
        // in the constructor.
        batch.setShader(null);
        ShaderProgram.pedantic = true;

        spriteCache.setShader(null);

        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        spriteCache.begin();

        // Flags and names are hidden on the resource tab, except in info or select views where
        // they always show when their flag is on.
        if (GdxMapRender.movement && (!BaseActivity.isTabResource || GdxMapRender.isMapInfoRender || GdxMapRender.isMapSelectRender)) {
            if (GdxMapRender.isMapSelectRender) {
                spriteCache.draw(cacheIdCountrySelectFlag);
            } else {
                spriteCache.draw(cacheIdCountryFlag);
            }
        }

        if (GdxMapRender.mapName && (!BaseActivity.isTabResource || GdxMapRender.isMapInfoRender || GdxMapRender.isMapSelectRender)) {
            if (GdxMapRender.isMapSelectRender) {
                spriteCache.draw(cacheIdTextSelectSprites);
            } else {
                spriteCache.draw(cacheIdTextSprites);
            }
        }
        if (GdxMapRender.pirateNuclear && !GdxMapRender.isMapSelectRender) {
            spriteCache.draw(cacheIdBandits);
        }

        // Resource icons appear only on the resource tab in normal mode, after flags, names and
        // bandits so they are drawn above them.
        if (GdxMapRender.pirateNuclear && BaseActivity.isTabResource && !GdxMapRender.isMapSelectRender && !GdxMapRender.isMapInfoRender) {
            spriteCache.setShader(null);
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            spriteCache.draw(cacheIdResource);
        }
        spriteCache.end();
    }

    /**
     * Wrap-aware add. It tests the sprite at its own x and, depending on the camera's half, at x
     * minus or plus one map width, and adds each copy that overlaps the view. For example, with
     * width 4000 and the camera at x 1000, a sprite at 3900 is tested at -100 and at 3900. The x
     * is restored, so repeated calls leave the sprite unchanged.
     */
    private void spriteCacheAdd(SpriteIsRender sprite) {
        if (!sprite.isNoRender()) {
            // A camera exactly at half the width counts as the left half.
            if (camera.position.x <= mapPixelWidth / 2f) {
                sprite.setPosition(sprite.getX() - mapPixelWidth, sprite.getY());
                if (viewBounds.overlaps(sprite.getBoundingRectangle())) {
                    spriteCache.add(sprite);
                }
                sprite.setPosition(sprite.getX() + mapPixelWidth, sprite.getY());
            }
            if (viewBounds.overlaps(sprite.getBoundingRectangle())) {
                spriteCache.add(sprite);
            }
            if (camera.position.x > mapPixelWidth / 2f) {
                sprite.setPosition(sprite.getX() + mapPixelWidth, sprite.getY());
                if (viewBounds.overlaps(sprite.getBoundingRectangle())) {
                    spriteCache.add(sprite);
                }
                sprite.setPosition(sprite.getX() - mapPixelWidth, sprite.getY());
            }
        }
    }

    private void spriteCacheAddList(Collection<SpriteIsRender> sprites) {
        for (SpriteIsRender sprite : sprites) {
            spriteCacheAdd(sprite);
        }
    }

    private void drawBandits(Bandits bandits) {
        // Only bandits with status 1 and a point are shown. Pirate types use piratesSprite if it
        // is set, and every other case, including pirates with no pirate sprite, uses
        // robbersSprite.
        if (bandits.getStatus() == 1 && bandits.getPoint() != null) {
            if (piratesSprite != null && (bandits.getType().equals(BanditType.PIRATES_NEAR) || bandits.getType().equals(BanditType.PIRATES_FAR))) {
                piratesSprite.setPosition(bandits.getPoint().x, bandits.getPoint().y);
                spriteCacheAdd(piratesSprite);
            } else if (robbersSprite != null) {
                robbersSprite.setPosition(bandits.getPoint().x, bandits.getPoint().y);
                spriteCacheAdd(robbersSprite);
            }
        }
    }

    private void beforeDrawCache() {
        // Every call must be matched by endCache before the next, because SpriteCache does not
        // allow nested caching. The camera's matrix is captured here for the cached block.
        spriteCache.beginCache();
        spriteCache.setProjectionMatrix(camera.combined);
    }

    /**
     * Draws one block with the given shader on both the cache and the batch. A failed draw is
     * logged and sets the shared reload flag instead of throwing, and end still runs after begin.
     */
    private void drawCache(int cacheId, ShaderProgram shaderProgram) {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.setShader(shaderProgram);
        spriteCache.setShader(shaderProgram);
        spriteCache.begin();
        try {
            spriteCache.draw(cacheId);
        } catch (Exception e) {
            KievanLog.error("error cacheId: " + cacheId + ", Message: " + e.getMessage());
            e.printStackTrace();
            GdxMapRender.reloadCache = true;
        }
        spriteCache.end();
    }

    /**
     * Same three-position wrap test as spriteCacheAdd, but draws straight to the batch each frame
     * and also ignores null sprites.
     */
    private void renderSprite(SpriteIsRender sprite) {
        if (sprite != null && !sprite.isNoRender()) {
            if (camera.position.x <= mapPixelWidth / 2f) {
                sprite.setPosition(sprite.getX() - mapPixelWidth, sprite.getY());

                if (viewBounds.overlaps(sprite.getBoundingRectangle())) {
                    sprite.draw(getBatch());
                }
                sprite.setPosition(sprite.getX() + mapPixelWidth, sprite.getY());
            }

            if (viewBounds.overlaps(sprite.getBoundingRectangle())) {
                sprite.draw(getBatch());
            }

            if (camera.position.x > mapPixelWidth / 2f) {
                sprite.setPosition(sprite.getX() + mapPixelWidth, sprite.getY());

                if (viewBounds.overlaps(sprite.getBoundingRectangle())) {
                    sprite.draw(getBatch());
                }
                sprite.setPosition(sprite.getX() - mapPixelWidth, sprite.getY());
            }
        }
    }

    private void sumGameTime() {
        // Time advances unless the pause button is checked. The day length in milliseconds is
        // converted to seconds, with the fast variant chosen when play is not checked. For
        // example, a 2000 ms day and a 0.5 s frame add 0.25, and the total is capped at 0.999.
        if (CalendarController.getCheckedButton() != R.id.tbPause) {
            float daySpeed = Constants.getDaySpeed(CalendarController.getCheckedButton() != R.id.tbPlay) / 1000f;
            GdxMap.time = Math.min(GdxMap.time + Gdx.graphics.getDeltaTime() / daySpeed, 0.999f);
        }
    }

    @Override
    public void dispose() {
        // The shader is detached before the parent disposes the batch, so the batch no longer
        // refers to the font shader disposed below.
        getBatch().setShader(null);
        super.dispose();

        if (fontColorlevel1 != null) {
            fontColorlevel1.dispose();
        }
        if (fontColorlevel2 != null) {
            fontColorlevel2.dispose();
        }
        if (fontColorlevel3 != null) {
            fontColorlevel3.dispose();
        }
        if (fontColorlevel4 != null) {
            fontColorlevel4.dispose();
        }
        if (fontColorlevel5 != null) {
            fontColorlevel5.dispose();
        }

        shaderProgram.dispose();
        fillCountryWhite.dispose();
        fillCountryBlue.dispose();
        fillCountryHarmony.dispose();
        fillCountryFriendship.dispose();
        fillCountryNeutral.dispose();
        fillCountryDislike.dispose();
        fillCountryHate.dispose();

        if (spriteCache != null) {
            // A cache still between begin and end is ended before disposal.
            if (spriteCache.isDrawing()) {
                spriteCache.end();
            }
            spriteCache.dispose();
        }
        fbo.dispose();
        spriteBatch.dispose();

        if (dashBlue != null) {
            dashBlue.getTexture().dispose();
        }
        if (dashGreen != null) {
            dashGreen.getTexture().dispose();
        }
        if (dashRed != null) {
            dashRed.getTexture().dispose();
        }
        if (dashYellow != null) {
            dashYellow.getTexture().dispose();
        }
        if (relationPlate != null) {
            relationPlate.getTexture().dispose();
        }
    }
}
