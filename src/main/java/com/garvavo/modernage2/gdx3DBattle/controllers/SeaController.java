/*
 * Draws two flat sea decals, one for the player side and one for the bot side, through a
 * camera-sorted DecalBatch. At HIGH or AVERAGE map quality the sea is an animated atlas sequence.
 * At other quality levels it is a single static KTX texture. initSea must be called before
 * renderSea or dispose, because both use the batch it creates.
 */
package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.garvavo.modernage2.enums.MapQualityType;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;

public class SeaController implements Disposable {
    private DecalBatch decalBatch;
    private Decal playerSea, botSea;
    private float stateTime = 0;
    private final float animationSpeed = 1;
    private Animation<TextureRegion> animation;
    private boolean isLow = false;
    private TextureAtlas atlas;
    private Texture texture;

    public SeaController() {
    }

    public void initSea() {
        // CameraGroupStrategy uses the game camera to sort and render the decals in 3D space.
        decalBatch = new DecalBatch(new CameraGroupStrategy(GameController.ourInstance().camera));

        TextureRegion region;
        if(GdxMapRender.mapQualityType == MapQualityType.HIGH || GdxMapRender.mapQualityType == MapQualityType.AVERAGE) {
            isLow = false;
            // With no external asset path the atlas is read from internal assets; otherwise it is
            // read from the absolute path with the same relative suffix.
            atlas = GdxMapRender.pathAverageAssets == null ?
                    new TextureAtlas(Gdx.files.internal("average_assets/3dBattle/sprites/sea_animation.atlas")) :
                    new TextureAtlas(Gdx.files.absolute(GdxMapRender.pathAverageAssets + "/average_assets/3dBattle/sprites/sea_animation.atlas"));

            Array<TextureAtlas.AtlasRegion> regions = atlas.findRegions("sea");
            // Each frame lasts 0.05 seconds and LOOP wraps the sequence, so the animation repeats
            // with no end.
            animation = new Animation<TextureRegion>(0.05f, regions, Animation.PlayMode.LOOP);
            region = regions.first();
        } else {
            isLow = true;
            texture = new Texture(Gdx.files.internal("3dBattle/sprites/sea_00.ktx"));
            region = new TextureRegion(texture);
        }

        playerSea = Decal.newDecal(region, true);
        playerSea.setPosition(0,0,0);
        // Rotating -90 degrees about X lays the decal flat on the XZ plane, so the sea faces up.
        playerSea.rotateX(-90);
        playerSea.setPosition(new Vector3(-2970, 3, 1350));
        playerSea.setScale(2.5f, 2.5f);

        botSea = Decal.newDecal(region, true);
        botSea.setPosition(500,0,0);
        botSea.rotateX(-90);
        // The extra 180 degree turn about Z, together with the mirrored position (2970, -1350)
        // against the player's (-2970, 1350), makes the bot sea a point-mirrored copy on the other
        // side.
        botSea.rotateZ(180);
        botSea.setPosition(new Vector3(2970, 3,-1350));
        botSea.setScale(2.5f, 2.5f);
    }

    public void renderSea() {
        if(!isLow) {
            // With animationSpeed 1, stateTime tracks real seconds. At 0.12 s the frame index is
            // 0.12 / 0.05 = 2.4, which gives frame 2.
            stateTime += Gdx.graphics.getDeltaTime() * animationSpeed;

            TextureRegion region = animation.getKeyFrame(stateTime);
            // Both decals get the same frame, so the two seas animate in step.
            botSea.setTextureRegion(region);
            playerSea.setTextureRegion(region);
        }
        decalBatch.add(playerSea);
        decalBatch.add(botSea);
        // Decals are added again every frame because flush draws the queued decals and empties the
        // queue.
        decalBatch.flush();
    }

    @Override
    public void dispose(){
        decalBatch.dispose();
        // Only one of atlas or texture is created, depending on quality, hence the separate null
        // checks.
        if (atlas != null) atlas.dispose();
        if (texture != null) texture.dispose();
    }
}
