/*
 * Holds the 2D map, research and space screens in one libGDX Game and routes both drawing and
 * gestures by the static GdxMapRender.screenMap. create() builds the three screens, registers them
 * with UpdatesListener and installs a GestureDetector that calls back into this class. Every
 * gesture is forwarded to the screen matching screenMap, and its result is returned. Input follows
 * screenMap at once, but the visible screen changes only when setScreenMap() is called, so callers
 * set screenMap and then call it. dispose() unregisters each screen before disposing it.
 */
package com.garvavo.modernage2.libgdx.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.UpdatesListener;

public class GdxGameScreen extends Game implements GestureDetector.GestureListener {

    /**
     * Public and set only in create(); each can be null before that, or if a constructor throws,
     * which is why every callback checks for null.
     */
    public GdxMap gdxMap;
    public GdxResearch gdxResearch;
    public GdxSpace gdxSpace;

    public void create() {
        // If any constructor throws, the error is logged and the map activity is started again.
        // Screens built before the failure stay assigned but are neither shown nor registered.
        try {
            gdxMap = new GdxMap();
            gdxResearch = new GdxResearch();
            gdxSpace = new GdxSpace();
            // Reset to MAP so that drawing and gestures both target the map screen shown next.
            GdxMapRender.screenMap = ScreenMap.MAP;
            setScreen(gdxMap);
            UpdatesListener.add(gdxMap);
            UpdatesListener.add(gdxResearch);
            UpdatesListener.add(gdxSpace);
        } catch (Exception e) {
            KievanLog.error("GdxGameScreen " + e.getMessage());
            e.printStackTrace();
            GameEngineController.getBase().startMapActivity();
        }
        // Outside the try, so gesture input is installed even after a failed setup; it replaces
        // any earlier input processor.
        Gdx.input.setInputProcessor(new GestureDetector(this));
    }

    /**
     * screenMap NOTHING matches no branch and leaves the current screen in place. The research
     * screen refreshes only while loadGdxResearch is set.
     */
    public void setScreenMap() {
        if (GdxMapRender.screenMap == ScreenMap.MAP) {
            setScreen(gdxMap);
        } else  if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
            setScreen(gdxResearch);
            if (GdxMapRender.loadGdxResearch) {
                gdxResearch.gdxResearchUpdated();
            }
        } else  if (GdxMapRender.screenMap == ScreenMap.SPACE) {
            setScreen(gdxSpace);
        }
    }

    /**
     * While screenMap is NOTHING, the active screen gets no render calls at all.
     */
    public void render() {
        if (GdxMapRender.screenMap != ScreenMap.NOTHING) {
            super.render();
        }
    }

    /**
     * super.dispose() runs first so the current screen is hidden before the screens are disposed,
     * and removal from UpdatesListener comes before each dispose().
     */
    public void dispose() {
        super.dispose();
        if (gdxMap != null) {
            UpdatesListener.remove(gdxMap);
            gdxMap.dispose();
        }
        if (gdxResearch != null) {
            UpdatesListener.remove(gdxResearch);
            gdxResearch.dispose();
        }
        if (gdxSpace != null) {
            UpdatesListener.remove(gdxSpace);
            gdxSpace.dispose();
        }
    }

    /**
     * For example, with screenMap RESEARCH and gdxResearch set, gdxResearch.touchDown decides the
     * result. If gdxResearch is null, the SPACE check fails as well and false is returned, as it
     * is for NOTHING.
     */
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        if (GdxMapRender.screenMap == ScreenMap.MAP) {
            if (gdxMap != null) {
                return gdxMap.touchDown(x, y, pointer, button);
            }
        }
        if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
            if (gdxResearch != null) {
                return gdxResearch.touchDown(x, y, pointer, button);
            }
        }
        if (GdxMapRender.screenMap == ScreenMap.SPACE) {
            if (gdxSpace != null) {
                return gdxSpace.touchDown(x, y, pointer, button);
            }
        }
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        if (GdxMapRender.screenMap == ScreenMap.MAP) {
            if (gdxMap != null) {
                return gdxMap.tap(x, y, count, button);
            }
        }
        if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
            if (gdxResearch != null) {
                return gdxResearch.tap(x, y, count, button);
            }
        }
        if (GdxMapRender.screenMap == ScreenMap.SPACE) {
            if (gdxSpace != null) {
                return gdxSpace.tap(x, y, count, button);
            }
        }
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        if (GdxMapRender.screenMap == ScreenMap.MAP) {
            if (gdxMap != null) {
                return gdxMap.longPress(x, y);
            }
        }
        if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
            if (gdxResearch != null) {
                return gdxResearch.longPress(x, y);
            }
        }
        if (GdxMapRender.screenMap == ScreenMap.SPACE) {
            if (gdxSpace != null) {
                return gdxSpace.longPress(x, y);
            }
        }
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        if (GdxMapRender.screenMap == ScreenMap.MAP) {
            if (gdxMap != null) {
                return gdxMap.fling(velocityX, velocityY, button);
            }
        }
        if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
            if (gdxResearch != null) {
                return gdxResearch.fling(velocityX, velocityY, button);
            }
        }
        if (GdxMapRender.screenMap == ScreenMap.SPACE) {
            if (gdxSpace != null) {
                return gdxSpace.fling(velocityX, velocityY, button);
            }
        }
        return false;
    }

    /**
     * Pan deltas are passed through unscaled; any conversion to world units is left to the screen.
     */
    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        if (GdxMapRender.screenMap == ScreenMap.MAP) {
            if (gdxMap != null) {
                return gdxMap.pan(x, y, deltaX, deltaY);
            }
        }
        if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
            if (gdxResearch != null) {
                return gdxResearch.pan(x, y, deltaX, deltaY);
            }
        }
        if (GdxMapRender.screenMap == ScreenMap.SPACE) {
            if (gdxSpace != null) {
                return gdxSpace.pan(x, y, deltaX, deltaY);
            }
        }
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        if (GdxMapRender.screenMap == ScreenMap.MAP) {
            if (gdxMap != null) {
                return gdxMap.panStop(x, y, pointer, button);
            }
        }
        if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
            if (gdxResearch != null) {
                return gdxResearch.panStop(x, y, pointer, button);
            }
        }
        if (GdxMapRender.screenMap == ScreenMap.SPACE) {
            if (gdxSpace != null) {
                return gdxSpace.panStop(x, y, pointer, button);
            }
        }
        return false;
    }

    /**
     * Both distances go through raw, leaving the zoom factor to each screen.
     */
    @Override
    public boolean zoom(float initialDistance, float distance) {
        if (GdxMapRender.screenMap == ScreenMap.MAP) {
            if (gdxMap != null) {
                return gdxMap.zoom(initialDistance, distance);
            }
        }
        if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
            if (gdxResearch != null) {
                return gdxResearch.zoom(initialDistance, distance);
            }
        }
        if (GdxMapRender.screenMap == ScreenMap.SPACE) {
            if (gdxSpace != null) {
                return gdxSpace.zoom(initialDistance, distance);
            }
        }
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        if (GdxMapRender.screenMap == ScreenMap.MAP) {
            if (gdxMap != null) {
                return gdxMap.pinch(initialPointer1, initialPointer2, pointer1, pointer2);
            }
        }
        if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
            if (gdxResearch != null) {
                return gdxResearch.pinch(initialPointer1, initialPointer2, pointer1, pointer2);
            }
        }
        if (GdxMapRender.screenMap == ScreenMap.SPACE) {
            if (gdxSpace != null) {
                return gdxSpace.pinch(initialPointer1, initialPointer2, pointer1, pointer2);
            }
        }
        return false;
    }

    /**
     * No result to return, so each branch returns right after forwarding and at most one screen is
     * notified.
     */
    @Override
    public void pinchStop() {
        if (GdxMapRender.screenMap == ScreenMap.MAP) {
            if (gdxMap != null) {
                gdxMap.pinchStop();
                return;
            }
        }
        if (GdxMapRender.screenMap == ScreenMap.RESEARCH) {
            if (gdxResearch != null) {
                gdxResearch.pinchStop();
                return;
            }
        }
        if (GdxMapRender.screenMap == ScreenMap.SPACE) {
            if (gdxSpace != null) {
                gdxSpace.pinchStop();
                return;
            }
        }
    }
}
