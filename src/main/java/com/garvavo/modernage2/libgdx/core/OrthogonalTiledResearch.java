/*
 * Renders the big-research tree of a tiled map by baking its tiles, connecting lines and research
 * cards into one SpriteCache, drawing that cache into a frame buffer, and then drawing the frame
 * buffer's texture every frame. Callers fill the three sprite lists through the add methods.
 * Render rebuilds the cache only while the static isNeedDraw flag is false and then sets it to
 * true, so later frames just redraw the stored texture. Shared icon and progress-bar sprites are
 * repositioned and re-tinted for each card before being added, which works because the cache
 * copies a sprite's vertices at the moment it is added. Card state comes from the player model and
 * BigResearchController.
 */
package com.garvavo.modernage2.libgdx.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.garvavo.modernage2.controllers.BigResearchController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.libgdx.model.LineResearchOnMap;
import com.garvavo.modernage2.libgdx.model.ResearchOnMap;
import com.garvavo.modernage2.libgdx.model.SpriteIsRender;

import java.util.ArrayList;
import java.util.List;

public class OrthogonalTiledResearch extends OrthogonalTiledMapRenderer {

    /**
     * While false, the next render rebuilds the cache and frame buffer and then sets it to true.
     * It is static, so one flag is shared by every instance, and the constructor resets it.
     */
    public static boolean isNeedDraw;
    /**
     * Projection used to build and draw the cache, so it must be set before the first render.
     */
    protected OrthographicCamera cameraResearch;
    /**
     * Sprite over the frame buffer's color texture. It is created on the first rebuild and drawn
     * every frame.
     */
    private SpriteIsRender spriteFbo;
    /**
     * Horizontal offset added to the icon positions on every card.
     */
    private final int researchItemHorizontalShift;
    private final List<ResearchOnMap> researchSprites;
    private final List<LineResearchOnMap> lineSprites;
    private final List<SpriteIsRender> tileSprites;
    /**
     * Shared sprites from the research atlas, reused for every card. Render sets their position
     * and alpha before each add.
     */
    private final SpriteIsRender activeProgressBar;
    private final SpriteIsRender pausedProgressBar;
    private final SpriteIsRender playIcon;
    private final SpriteIsRender pauseIcon;
    private final SpriteIsRender clockIcon;
    public final SpriteCache spriteCacheResearch;
    /**
     * Disposed here even though it is passed in. When it is null, nothing is baked into a texture
     * and nothing is drawn.
     */
    private final FrameBuffer fbo;
    private final SpriteBatch spriteBatch;

    public OrthogonalTiledResearch(TiledMap map, GdxResearch gdxResearch) {
        super(map);

        this.researchItemHorizontalShift = gdxResearch.getResearchItemHorizontalShift();

        this.researchSprites = new ArrayList<>();
        this.lineSprites = new ArrayList<>();
        this.tileSprites = new ArrayList<>();

        TextureAtlas researchAtlas;
        // Lower quality takes the 2x atlas from the regular manager. Otherwise the average-quality
        // atlas comes from the asset manager, or from the absolute-path manager when a base path
        // is set.
        if (GdxMapRender.lowerQualityResearch()) {
            researchAtlas = gdxResearch.manager.get("research/line_background_4x/research_base_2x.atlas");
        } else {
            if (GdxMapRender.pathAverageAssets == null) {
                researchAtlas = gdxResearch.manager.get("average_assets/research/line_background/research_base.atlas");
            } else {
                researchAtlas = gdxResearch.managerAbsolute.get(GdxMapRender.pathAverageAssets + "/average_assets/research/line_background/research_base.atlas");
            }
        }

        this.activeProgressBar = getTexture(researchAtlas, "active_progress_bar");
        this.pausedProgressBar = getTexture(researchAtlas, "paused_progress_bar");
        this.playIcon = getTexture(researchAtlas, "play_icon");
        this.pauseIcon = getTexture(researchAtlas, "pause_icon");
        this.clockIcon = getTexture(researchAtlas, "icon_clock");

        // Holds at most 2000 sprites, without index buffers. Adding more during a rebuild throws.
        this.spriteCacheResearch = new SpriteCache(2000, false);
        this.fbo = gdxResearch.frameBuffer;
        spriteBatch = new SpriteBatch();

        isNeedDraw = false;
    }

    /**
     * In lower quality, regions are drawn at twice their size, scaled from the bottom-left corner
     * rather than the centre.
     */
    private SpriteIsRender getTexture(TextureAtlas researchAtlas, String path) {
        SpriteIsRender sprite;
        if (GdxMapRender.lowerQualityResearch()) {
            sprite = new SpriteIsRender(researchAtlas.findRegion(path));
            sprite.setOrigin(0, 0);
            sprite.setScale(2f);
        } else {
            sprite = new SpriteIsRender(researchAtlas.findRegion(path));
        }
        return sprite;
    }

    public List<ResearchOnMap> getResearchSprites() {
        return researchSprites;
    }

    public void addResearchSprites(ResearchOnMap sprites) {
        researchSprites.add(sprites);
    }

    public void addLineSprites(LineResearchOnMap sprites) {
        lineSprites.add(sprites);
    }
    public void addTileSprites(SpriteIsRender sprites) {
        tileSprites.add(sprites);
    }

    /**
     * Opens a cache that collects sprites through add. The matching endCache in render returns its
     * id.
     */
    private void beginDrawCache() {
        spriteCacheResearch.beginCache();
        spriteCacheResearch.setProjectionMatrix(cameraResearch.combined);
        Gdx.gl.glEnable(GL20.GL_BLEND); // Включаем режим прозрачности блендинга
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);// Позволяет точнее настроить движок блендинга
    }

    /**
     * Projection and alpha blending are set before begin, so the cached sprites blend by their
     * alpha over what the target already holds.
     */
    private void drawCache(int cacheId) {
        spriteCacheResearch.setProjectionMatrix(cameraResearch.combined);
        Gdx.gl.glEnable(GL20.GL_BLEND); // Включаем режим прозрачности блендинга
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);// Позволяет точнее настроить движок блендинга
        spriteCacheResearch.begin();
        spriteCacheResearch.draw(cacheId);
        spriteCacheResearch.end();
    }

    @Override
    public void render() {
        beginRender();
        if (!isNeedDraw) {
            isNeedDraw = true;
            spriteCacheResearch.clear();
            beginDrawCache();

            renderSprites(tileSprites);

            // Only lines and cards of the big-research category are baked. Each line is moved to
            // its stored coordinates before it is added, because the cache copies its vertices at
            // that moment.
            for (LineResearchOnMap line : lineSprites) {
                if (line.type.getCategory() == GdxMapRender.bigResearchGdxType) {
                    line.line.setPosition(line.x, line.y);
                    renderSprites(line.line);
                }
            }

            for (ResearchOnMap research : researchSprites) {
                if (research.type.getCategory() != GdxMapRender.bigResearchGdxType) {
                    continue;
                }
                // The order of adds is the draw order: background, progress background, level and
                // bar frames, the empty bar, then clock and texts, the status icon and bar, and
                // finally number, icon and title on top.
                renderSprites(research.background);
                renderProgressBackground(research);
                renderSprites(research.levelBackground);
                renderSprites(research.progressBarBackground);
                renderSprites(research.emptyProgressBar);

                renderClockIconDaysLevel(research);

                // The current research gets the play icon and the active bar. Research with days
                // left in the controller gets the pause icon and the paused bar. Any other
                // research gets the active bar, which renderProgressBar draws only for finished or
                // started research.
                if (ModelController.getPlayer().isCurrentResearchByType(research.type)) {
                    playIcon.setPosition(research.getX() + 800f + researchItemHorizontalShift, research.getY() + 130f);
                    setGrey(playIcon, research);
                    renderSprites(playIcon);

                    renderProgressBar(research, activeProgressBar);
                } else {
                    if (BigResearchController.getDays(research.type) > 0) {
                        pauseIcon.setPosition(research.getX() + 806f + researchItemHorizontalShift, research.getY() + 120f);
                        setGrey(pauseIcon, research);
                        renderSprites(pauseIcon);

                        renderProgressBar(research, pausedProgressBar);
                    } else {
                        renderProgressBar(research, activeProgressBar);
                    }
                }
                renderSprites(research.columnNumber);
                renderSprites(research.icon);

                renderSprites(research.titleText);
            }

            int cacheId = spriteCacheResearch.endCache();

            // The frame buffer is cleared to transparent black, so areas without sprites stay
            // see-through.
            if (fbo != null) {
                fbo.begin();
                Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                drawCache(cacheId);
                fbo.end();
                // Frame-buffer textures are stored bottom-up, so the sprite is flipped vertically
                // once. Later rebuilds only swap the texture and keep the flip.
                if (spriteFbo == null) {
                    this.spriteFbo = new SpriteIsRender(fbo.getColorBufferTexture());
                    spriteFbo.flip(false, true);
                } else {
                    spriteFbo.setTexture(fbo.getColorBufferTexture());
                }
            }
        }

        spriteBatch.begin();
        spriteBatch.enableBlending();
        // GL_ONE, GL_ZERO writes the frame buffer's pixels, alpha included, unchanged over the
        // target. This avoids blending them a second time, since they were already blended when
        // baked.
        spriteBatch.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);
        if (spriteFbo != null) {
            spriteFbo.draw(spriteBatch);
        }
        spriteBatch.end();

        endRender();
    }

    private void renderProgressBar(ResearchOnMap research, SpriteIsRender progressBar) {
        SpriteIsRender emptyProgressBar = research.emptyProgressBar;
        float endWidth = emptyProgressBar.getWidth();
        // Nothing is drawn for research that has no days and is not finished.
        if (research.days > 0 || BigResearchController.isFinish(research.type)) {
            if (viewBounds.overlaps(emptyProgressBar.getBoundingRectangle())) {
                int width;
                // Partial width is days * endWidth / maxDays, truncated. With endWidth 400, days
                // 30 and maxDays 120, the width is 100 and the scale is 0.25. Days at or above
                // maxDays, or finished research with no days, give the full width.
                if (research.days > 0 && research.maxDays > research.days) {
                    width = (int) ((double) (research.days * endWidth) / research.maxDays);
                } else {
                    width = (int) endWidth;
                }
                float scaleFactor = width / endWidth;
                if (GdxMapRender.lowerQualityResearch()) {
                    progressBar.setScale(2 * scaleFactor, 2);
                } else {
                    progressBar.setScale(scaleFactor, 1);
                }
                // The region is cut to the same width, so the bar texture is cropped rather than
                // squeezed.
                progressBar.setRegion(progressBar.getRegionX(), progressBar.getRegionY(), width, progressBar.getRegionHeight());
                // In lower quality the origin is the bottom-left corner, so scaling keeps the left
                // edge in place. Otherwise the sprite scales about its centre origin. Shifting it
                // left by (endWidth - width) / 2, which is 150 in the example above, keeps its
                // left edge on the empty bar's when both sprites are the same width.
                if (GdxMapRender.lowerQualityResearch()) {
                    progressBar.setPosition(emptyProgressBar.getX(), emptyProgressBar.getY());
                } else {
                    progressBar.setPosition(emptyProgressBar.getX() - (endWidth - width) / 2, emptyProgressBar.getY());
                }
                renderSprites(progressBar);
            }
        }
    }

    private void renderProgressBackground(ResearchOnMap research) {
        if (BigResearchController.isFinish(research.type)) {
            renderSprites(research.completedProgressBackground);
        } else {
            renderSprites(research.progressBackground);
        }
    }

    private void renderSprites(SpriteIsRender sprite) {
        spriteCacheResearch.add(sprite);
    }

    /**
     * Adds each sprite in list order. An empty list adds nothing.
     */
    private void renderSprites(List<SpriteIsRender> sprites) {
        if(!sprites.isEmpty()) {
            for (int x = 0; x < sprites.size(); x++) {
                renderSprites(sprites.get(x));
            }
        }
    }

    /**
     * Half transparency marks research whose requirements are disabled and that is not finished.
     * Alpha is reset to 1 otherwise, because the icon sprites are shared between cards.
     */
    private void setGrey(SpriteIsRender sprite, ResearchOnMap research) {
        if (research.type.isRequirementsDisabled() && !BigResearchController.isFinish(research.type)) {
            sprite.setAlpha(0.5f);
        } else {
            sprite.setAlpha(1f);
        }
    }

    private void renderClockIconDaysLevel(ResearchOnMap research) {
        // The clock and remaining-days text appear only while the research is unfinished. The
        // level text is always added.
        if (!BigResearchController.isFinish(research.type)) {
            clockIcon.setPosition(research.getX() + 20f + researchItemHorizontalShift, research.getY() - 30f);
            setGrey(clockIcon, research);
            renderSprites(clockIcon);
            renderSprites(research.daysText);
        }
        renderSprites(research.levelText);
    }

    /**
     * Releases the textures of line and tile sprites, each research card, the cache, the frame
     * buffer, the batch and the frame-buffer sprite's texture. Render must not be called
     * afterwards.
     */
    @Override
    public void dispose() {
        super.dispose();
        for (ResearchOnMap research : researchSprites) {
            research.dispose();
        }
        for (LineResearchOnMap line : lineSprites) {
            line.line.getTexture().dispose();
        }
        for (SpriteIsRender sprite : tileSprites) {
            sprite.getTexture().dispose();
        }
        spriteCacheResearch.dispose();
        if (fbo != null) {
            fbo.dispose();
        }
        spriteBatch.dispose();
        if (spriteFbo != null) {
            spriteFbo.getTexture().dispose();
            spriteFbo = null;
        }
    }
}
