/*
 * Loads and keeps the GPU textures for the 3D battle scene, and renders a banner texture for each
 * side and each step frame. One shared instance is reached through ourInstance(). downloadTexture
 * queues the loading on the application thread; that task loads the unit, terrain and sprite
 * textures and the two atlases, picks the player and enemy flag regions, fills the step-name table
 * in cutAtlas, then calls createBaseTexture for each side. Until that task has run, every texture
 * field and getter result is null. dispose frees every loaded and rendered texture and resets the
 * shared instance.
 */
package com.garvavo.modernage2.gdx3DBattle.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.gdx3DBattle.controllers.GameController;
import com.garvavo.modernage2.gdx3DBattle.controllers.ModelsCreatorByTypeController;
import com.garvavo.modernage2.gdx3DBattle.enums.Effect;
import com.garvavo.modernage2.gdx3DBattle.enums.Side;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.models.Invasion;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class TextureFactory implements Disposable {

    /**
     * Shared instance, created lazily by ourInstance() and set back to null at the end of
     * dispose().
     */
    private static TextureFactory textureFactory;
    private Texture lakeNormal;
    private Texture lakeRoughness;
    private Texture riverNormal;
    private Texture riverRoughness;
    private Texture hillNormal;
    private Texture border;
    private Texture boat;
    private Texture boatNormal;
    private Texture panzer;
    private Texture submarine;
    private Texture submarineNormal;
    private Texture panzerNormal;
    private Texture infantryman;
    private Texture chopper;
    private Texture chopperNormal;
    private Texture chopperRoughness;
    private Texture btr;
    private Texture btrNormal;
    private Texture bangSprites;
    private Texture woundSprites;
    private Texture tank;
    private Texture tankNormal;
    private Texture aircraft;
    private Texture rocket;
    private Texture sword;
    private Texture rectanglePlayer;
    private Texture rectangleBot;
    private Texture aerodrome;
    private Texture bomber;
    /**
     * These regions each wrap a whole texture made in downloadTexture, so dispose frees them
     * through getTexture().
     */
    private TextureRegion effectAttack;
    private TextureRegion effectPower;
    private TextureRegion effectSpy;
    private TextureAtlas stepAtlas;
    private final EnumMap<Effect, TextureRegion> batchEffects = new EnumMap<>(Effect.class);
    /**
     * Outer key is a step count n from 1 to 5; inner key is a frame index 0..n; the value is a
     * region name in stepAtlas. Filled by cutAtlas and read only by createBaseTexture.
     */
    private final HashMap<Integer, HashMap<Integer, String>> batchSteps = new HashMap<>();
    /**
     * Rendered banners for the bot side, keyed the same way as batchSteps; one texture per entry,
     * owned and freed by this factory.
     */
    public final HashMap<Integer, HashMap<Integer, TextureRegion>> batchStepsBots = new HashMap<>();
    public final HashMap<Integer, HashMap<Integer, TextureRegion>> batchStepsPlayer = new HashMap<>();
    private TextureAtlas countriesAtlas;
    /**
     * Region names in countriesAtlas, set inside the downloadTexture task before the banners are
     * rendered.
     */
    private String playerRegion;
    private String enemyRegion;

    public EnumMap<Effect, TextureRegion> getBatchEffects() {
        return batchEffects;
    }

    public TextureRegion getEffectPower() {
        return effectPower;
    }

    /**
     * Any side other than PLAYER, including null, gets the bot map.
     */
    public HashMap<Integer, HashMap<Integer, TextureRegion>> getBatchSteps(Side side) {
        if (side == Side.PLAYER) {
            return batchStepsPlayer;
        } else {
            return batchStepsBots;
        }
    }

    public Texture getBtrNormal() {
        return btrNormal;
    }

    public Texture getRectanglePlayer() {
        return rectanglePlayer;
    }

    public Texture getRectangleBot() {
        return rectangleBot;
    }

    public Texture getBang() {
        return bangSprites;
    }

    public Texture getTank() {
        return tank;
    }

    public TextureRegion getEffectAttack() {
        return effectAttack;
    }

    public TextureRegion getEffectSpy() {
        return effectSpy;
    }

    /**
     * Throws NullPointerException if called before downloadTexture's task has loaded
     * countriesAtlas; findRegion gives null when the name is not in the atlas.
     */
    public TextureAtlas.AtlasRegion getCountries(boolean isPlayer) {
        if (isPlayer) {
            return countriesAtlas.findRegion(playerRegion);
        } else {
            return countriesAtlas.findRegion(enemyRegion);
        }
    }

    public Texture getSubmarine() {
        return submarine;
    }

    /**
     * After dispose() clears the field, the next call builds a fresh instance whose fields stay
     * null until downloadTexture runs again.
     */
    public static TextureFactory ourInstance() {
        if (textureFactory == null) {
            textureFactory = new TextureFactory();
        }
        return textureFactory;
    }

    /**
     * Returns at once; postRunnable runs the lambda later on the rendering thread, where GL calls
     * are allowed, so nothing is loaded yet when this method returns. enemyCountryId is only used
     * when the player is not the invasion's target.
     */
    public void downloadTexture(int enemyCountryId) {
        Gdx.app.postRunnable(() -> {
            ModelsCreatorByTypeController.ourInstance().loadingModels();
            lakeNormal = createTexture(TypeObjects.LAKE_3D.pathNormal);
            lakeRoughness = createTexture(TypeObjects.LAKE_3D.pathRoughness);
            hillNormal = createTexture(TypeObjects.HILL_3D.pathNormal);

            infantryman = createTexture(TypeObjects.INFANTRYMAN_3D.pathTexture);
            btr = createTexture(TypeObjects.BTR_3D.pathTexture);
            btrNormal = createTexture(TypeObjects.BTR_3D.pathNormal);
            chopper = createTexture(TypeObjects.HELICOPTER_3D.pathTexture);
            chopperNormal = createTexture(TypeObjects.HELICOPTER_3D.pathNormal);
            chopperRoughness = createTexture(TypeObjects.HELICOPTER_3D.pathRoughness);
            panzer = createTexture(TypeObjects.CANNON_3D.pathTexture);
            panzerNormal = createTexture(TypeObjects.CANNON_3D.pathNormal);
            tank = createTexture(TypeObjects.TANK_3D.pathTexture);
            tankNormal = createTexture(TypeObjects.TANK_3D.pathNormal);

            // These three textures have no fields of their own; the regions are the only handle to
            // them.
            effectAttack = new TextureRegion(createTexture("3dBattle/sprites/attack.png"));
            effectSpy = new TextureRegion(createTexture("3dBattle/sprites/spy.png"));
            effectPower = new TextureRegion(createTexture("3dBattle/sprites/power.png"));
            // stepAtlas has to be loaded before createBaseTexture, which looks up step frames in
            // it by name.
            stepAtlas = new TextureAtlas(Gdx.files.internal("3dBattle/sprites/step_atlas.atlas"));

            rocket = createTexture(TypeObjects.ROCKET_3D.pathTexture);

            boat = createTexture(TypeObjects.WARSHIP_3D.pathTexture);
            boatNormal = createTexture(TypeObjects.WARSHIP_3D.pathNormal);
            submarine = createTexture(TypeObjects.SUBMARINE_3D.pathTexture);
            submarineNormal = createTexture(TypeObjects.SUBMARINE_3D.pathNormal);

            sword = createTexture("3dBattle/sprites/sword.ktx");

            bomber = createTexture(TypeObjects.BOMBER_3D.pathTexture);
            aerodrome = createTexture(TypeObjects.PLANE_3D.pathTexture);
            aircraft = createTexture(TypeObjects.AIRCRAFT_3D.pathTexture);
            rectanglePlayer = createTexture("3dBattle/sprites/rectanglePlayer.ktx");
            rectangleBot = createTexture("3dBattle/sprites/rectangleBot.ktx");

            bangSprites = createTexture("3dBattle/sprites/atrilersSprites.ktx");
            woundSprites = createTexture("3dBattle/sprites/woundSprites.ktx");


            // The atlas and both region names must be set before createBaseTexture draws the
            // flags.
            countriesAtlas = new TextureAtlas(Gdx.files.internal("map/atlas/flags.atlas"));
            playerRegion = CountryFactory.getPlayer().flagMap;
            Invasion invasion = ModelController.getInvasionNull(GameController.ourInstance().invasionId);

            // When the player is the target, the enemy flag comes from the invasion: the "un"
            // region for a UN-army action, otherwise the invader's flag. When the player is the
            // attacker, the flag of enemyCountryId is used.
            if (invasion.getTargetCountryId() == ModelController.getPlayer().getId()) {
                if (invasion.getMilitaryAction() == MilitaryActionType.INVASION_UN_ARMY) {
                    enemyRegion = "un";
                } else {
                    enemyRegion = CountryFactory.get(invasion.getInvaderCountryId()).flagMap;
                }
            } else {
                enemyRegion = CountryFactory.get(enemyCountryId).flagMap;
            }

            riverNormal = createTexture(TypeObjects.RIVER_3D.pathNormal);
            riverRoughness = createTexture(TypeObjects.RIVER_3D.pathRoughness);
            border = createTexture(TypeObjects.BORDER_3D.pathTexture);
            // Repeat wrap makes texture coordinates outside 0..1 tile the border image rather than
            // clamp to its edge.
            border.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);

            // Order matters: createBaseTexture calls batchSteps.get(i) for i 1..5, so without
            // cutAtlas first that lookup returns null and the loop throws.
            cutAtlas();
            createBaseTexture(Side.PLAYER);
            createBaseTexture(Side.BOT);
        });
    }

    /**
     * Must run on the rendering thread. The true argument asks for mipmaps; both min and mag
     * filters are then set to Linear.
     */
    public Texture createTexture(String path) {
        Texture texture = new Texture(Gdx.files.internal(path), true);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }

    public Texture getPanzer() {
        return panzer;
    }

    public Texture getInfantryman() {
        return infantryman;
    }

    public Texture getBomber() {
        return bomber;
    }

    public Texture getWound() {
        return woundSprites;
    }

    public Texture getSword() {
        return sword;
    }

    /**
     * Types with no diffuse texture here, such as LAKE_3D, HILL_3D or RIVER_3D, return null.
     * PLANE_3D gives the aerodrome texture.
     */
    public Texture getTextureByType(TypeObjects typeObject) {
        switch (typeObject) {
            case WARSHIP_3D:
                return boat;
            case BOMBER_3D:
                return bomber;
            case SUBMARINE_3D:
                return submarine;
            case TANK_3D:
                return tank;
            case INFANTRYMAN_3D:
                return infantryman;
            case CANNON_3D:
                return panzer;
            case BTR_3D:
                return btr;
            case PLANE_3D:
                return aerodrome;
            case HELICOPTER_3D:
                return chopper;
            case ROCKET_3D:
                return rocket;
            case BORDER_3D:
                return border;
            case AIRCRAFT_3D:
                return aircraft;
            default:
                return null;
        }
    }

    /**
     * Only six types have a normal map returned here; every other type, BOMBER_3D among them,
     * gives null.
     */
    public Texture getTextureNormalByType(TypeObjects typeObject) {
        switch (typeObject) {
            case WARSHIP_3D:
                return boatNormal;
            case SUBMARINE_3D:
                return submarineNormal;
            case TANK_3D:
                return tankNormal;
            case CANNON_3D:
                return panzerNormal;
            case BTR_3D:
                return btrNormal;
            case HELICOPTER_3D:
                return chopperNormal;
            default:
                return null;
        }
    }

    /**
     * Only HELICOPTER_3D has a roughness map here; every other type gives null.
     */
    public Texture getTextureRoughnessByType(TypeObjects typeObject) {
        switch (typeObject) {
            case HELICOPTER_3D:
                return chopperRoughness;
            default:
                return null;
        }
    }

    /**
     * Switching on a null effect throws NullPointerException rather than reaching the default
     * branch.
     */
    public TextureRegion getEffectByType(Effect effect) {
        switch (effect) {
            case SPY:
                return getEffectSpy();
            case POWER:
                return getEffectPower();
            case ATTACK:
                return getEffectAttack();
            default:
                return null;
        }
    }

    /**
     * Step count n gets n+1 frames, indices 0..n, named gdx_step_n_k; for example count 3 gets
     * four names, gdx_step_3_0 to gdx_step_3_3. Calling it again only overwrites the same keys.
     */
    private void cutAtlas() {

        batchSteps.put(1, new HashMap<Integer, String>() {{
            put(0, "gdx_step_1_0");
            put(1, "gdx_step_1_1");
        }});

        batchSteps.put(2, new HashMap<Integer, String>() {{
            put(0, "gdx_step_2_0");
            put(1, "gdx_step_2_1");
            put(2, "gdx_step_2_2");
        }});

        batchSteps.put(3, new HashMap<Integer, String>() {{
            put(0, "gdx_step_3_0");
            put(1, "gdx_step_3_1");
            put(2, "gdx_step_3_2");
            put(3, "gdx_step_3_3");
        }});

        batchSteps.put(4, new HashMap<Integer, String>() {{
            put(0, "gdx_step_4_0");
            put(1, "gdx_step_4_1");
            put(2, "gdx_step_4_2");
            put(3, "gdx_step_4_3");
            put(4, "gdx_step_4_4");
        }});

        batchSteps.put(5, new HashMap<Integer, String>() {{
            put(0, "gdx_step_5_0");
            put(1, "gdx_step_5_1");
            put(2, "gdx_step_5_2");
            put(3, "gdx_step_5_3");
            put(4, "gdx_step_5_4");
            put(5, "gdx_step_5_5");
        }});

    }

    /**
     * For each count 1..5 and each frame, draws the side's rectangle, flag and step frame into a
     * 400x140 offscreen buffer and copies the pixels into a new texture. That is 2+3+4+5+6 = 20
     * textures per side. Needs the rendering thread plus stepAtlas, countriesAtlas and the filled
     * batchSteps; a second call replaces the map for each count without freeing the older
     * textures.
     */
    public void createBaseTexture(Side side) {

        for (int i = 1; i < 6; i++) {
            HashMap<Integer, TextureRegion> batchSteps = new HashMap<>();

            for (Map.Entry<Integer, String> entry : this.batchSteps.get(i).entrySet()) {
                // A new buffer and batch are made for each frame and disposed at the end of the
                // iteration.
                FrameBuffer fbo = new FrameBuffer(Pixmap.Format.RGBA8888, 400, 140, false);
                SpriteBatch batchSprite = new SpriteBatch();
                Matrix4 matrix = new Matrix4();
                // An ortho projection the size of the buffer makes draw coordinates plain pixels,
                // with the origin at the bottom left.
                matrix.setToOrtho2D(0, 0, fbo.getWidth(), fbo.getHeight());
                batchSprite.setProjectionMatrix(matrix);
                batchSprite.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

                fbo.begin();
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
                batchSprite.begin();

                Texture rectangle = side == Side.PLAYER ? TextureFactory.ourInstance().getRectanglePlayer() : TextureFactory.ourInstance().getRectangleBot();
                // The rectangle sits at x 8, y 30 and is 400-18 = 382 wide and 140-60 = 80 high,
                // so it spans y 30..110.
                batchSprite.draw(rectangle, 8, 30, fbo.getWidth() - 18, fbo.getHeight() - 60);

                // The flag, 105x57 at (22, 43), lies inside the rectangle on its left.
                batchSprite.draw(TextureFactory.ourInstance().getCountries(side == Side.PLAYER), 22, 43, 105, 57);
                // The step strip spans x 145..376 and y 15..28.8, just below the rectangle's
                // bottom edge at y 30.
                batchSprite.draw(this.stepAtlas.findRegion(entry.getValue()), 145, 15, 231, 13.8f);
                batchSprite.end();

                // The read happens while the buffer is still bound, so it copies the offscreen
                // image; after fbo.end() it would read the default framebuffer.
                Pixmap fboPixmap = Pixmap.createFromFrameBuffer(0, 0, fbo.getWidth(), fbo.getHeight());
                // The texture takes the pixel data when it is built, so the pixmap is released
                // straight after; true requests the mipmaps used by the filter below.
                TextureRegion fboRegion = new TextureRegion(new Texture(fboPixmap, true));
                fboPixmap.dispose();
                fboRegion.getTexture().setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
                fbo.end();
                fbo.dispose();
                batchSprite.dispose();

                batchSteps.put(entry.getKey(), fboRegion);
            }

            // Any side other than PLAYER is stored in the bot map.
            if (side == Side.PLAYER) {
                this.batchStepsPlayer.put(i, batchSteps);
            } else {
                this.batchStepsBots.put(i, batchSteps);
            }
        }
    }


    /**
     * Must only run after downloadTexture's task has finished, because each field is dereferenced
     * without a null check.
     */
    @Override
    public void dispose() {
        countriesAtlas.dispose();
        submarine.dispose();
        submarineNormal.dispose();
        panzer.dispose();
        panzerNormal.dispose();
        infantryman.dispose();
        lakeNormal.dispose();
        lakeRoughness.dispose();
        hillNormal.dispose();
        riverNormal.dispose();
        riverRoughness.dispose();
        border.dispose();
        chopper.dispose();
        chopperNormal.dispose();
        chopperRoughness.dispose();
        btr.dispose();
        btrNormal.dispose();
        boat.dispose();
        boatNormal.dispose();
        rocket.dispose();
        bomber.dispose();
        aircraft.dispose();
        aerodrome.dispose();
        woundSprites.dispose();
        bangSprites.dispose();
        sword.dispose();
        effectAttack.getTexture().dispose();
        effectSpy.getTexture().dispose();
        effectPower.getTexture().dispose();
        tank.dispose();
        tankNormal.dispose();
        stepAtlas.dispose();
        rectanglePlayer.dispose();
        rectangleBot.dispose();

        // Frees the textures of every region stored in batchEffects.
        for (Map.Entry<Effect, TextureRegion> entry : batchEffects.entrySet()) {
            entry.getValue().getTexture().dispose();
        }
        // Frees every rendered banner for both sides; these textures are made only in
        // createBaseTexture and belong to this factory.
        for (Map.Entry<Integer, HashMap<Integer, TextureRegion>> entry : batchStepsPlayer.entrySet()) {
            for (Map.Entry<Integer, TextureRegion> entry1 : entry.getValue().entrySet()) {
                entry1.getValue().getTexture().dispose();
            }
        }
        for (Map.Entry<Integer, HashMap<Integer, TextureRegion>> entry : batchStepsBots.entrySet()) {
            for (Map.Entry<Integer, TextureRegion> entry1 : entry.getValue().entrySet()) {
                entry1.getValue().getTexture().dispose();
            }
        }
        batchEffects.clear();
        batchSteps.clear();
        batchStepsPlayer.clear();
        batchStepsBots.clear();
        // Clearing the shared instance makes the next ourInstance() call build a new, empty
        // factory.
        textureFactory = null;
    }

}
