/*
 * Draws a bottom bar of six menu buttons plus a smaller row of toggle buttons centred above them,
 * painting both rows as drawables on one canvas instead of using child views. init builds both
 * item lists, onMeasure sizes the view from the scaled icon sizes, onLayout stores each item's
 * rectangles, and onDraw paints icons, progress bars and dots from those stored rectangles.
 * Touches are hit-tested against the same rectangles and passed by id to the listener that
 * initListener installs, which opens dialogs or changes map state kept in static fields elsewhere.
 * Callers push state in through updateProgressbar, updatePirate and updateDots, which repaint the
 * view.
 */
package com.garvavo.modernage2.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MenuProgressController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.dialogs.MenuArmyDialogV2;
import com.garvavo.modernage2.dialogs.MenuBuildDialogV2;
import com.garvavo.modernage2.dialogs.MenuDiplomacyDialogV2;
import com.garvavo.modernage2.dialogs.MenuEconomyProductionDialogV2;
import com.garvavo.modernage2.dialogs.MenuMinistryDialogV2;
import com.garvavo.modernage2.dialogs.MenuRatingDialogV2;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuView extends View {

    /**
     * Ids of the six main buttons; these are the values passed to OnMenuClickListener and matched
     * in initListener and updateProgressbar.
     */
    public static final int ID_RATING = 0;
    public static final int ID_ECONOMY = 1;
    public static final int ID_MINISTRY = 2;
    public static final int ID_BUILD = 3;
    public static final int ID_ARMY = 4;
    public static final int ID_DIPLOMACY = 5;

    /**
     * Shared zoom step, static so TopItem.getIcon can read it without a reference to the view; the
     * zoom handlers stop lowering it at 1 and stop raising it at 5.
     */
    public static int zoomStage;

    /**
     * Ids of the upper row, kept in a separate range from the main ids so one listener can handle
     * both rows.
     */
    public static final int ID_TAB_RESOURCE = 10;
    public static final int ID_TAB_DIPLOMACY = 11;
    public static final int ID_TAB_HOME = 12;
    public static final int ID_TAB_PIRATE = 13;
    public static final int ID_TAB_ZOOM_IN = 14;
    public static final int ID_TAB_ZOOM_OUT = 15;

    private final List<BottomItem> mainItems = new ArrayList<>();
    private final List<TopItem> topItems = new ArrayList<>();
    private OnMenuClickListener listener;

    /**
     * Pixel sizes from GameEngineController.getDp, computed once in init and reused by layout and
     * drawing.
     */
    private int margin6dp, margin2dp, margin8dp;
    /**
     * Multiplier applied to every drawable's intrinsic size in measuring, layout and drawing.
     */
    private double scale;
    /**
     * Last visibility given to updatePirate; the pirate button is drawn and handled only while
     * this equals View.VISIBLE, which is 0, so it starts out visible.
     */
    private int tbPirateVisible;
    /**
     * How many dots onDraw paints above each visible progress bar, cycled 0 to 3 by updateDots.
     */
    private int dotsCount;

    /**
     * False while a click is being debounced; delayedReset sets it back to true after a delay.
     */
    public boolean clickable = true;

    public BottomMenuView(Context context) {
        super(context);
        init();
    }

    public BottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        scale = GameEngineController.getResourceImage();
        margin6dp = GameEngineController.getDp(6);
        margin2dp = GameEngineController.getDp(2);
        margin8dp = GameEngineController.getDp(8);

        // marginZoomDisable is the wider gap after the zoom-out button, setting the zoom pair
        // apart from the tab buttons.
        int marginZoom = GameEngineController.getDp(5);
        int marginZoomDisable = GameEngineController.getDp(50);

        // The dot and progress foreground drawables are shared by all six items, while addMainItem
        // loads its own background for each; onDraw sets the bounds of the shared ones right
        // before each draw.
        Drawable ic_menu_dot = GameEngineController.getDrawable(R.drawable.ic_menu_dot);
        Drawable ic_tb_research_progress_view_foreground = GameEngineController.getDrawable(R.drawable.ic_tb_research_progress_view_foreground);
        addMainItem(ID_RATING, R.drawable.ic_tb_menu_rating, ic_menu_dot, ic_tb_research_progress_view_foreground);
        addMainItem(ID_ECONOMY, R.drawable.ic_tb_menu_economy, ic_menu_dot, ic_tb_research_progress_view_foreground);
        addMainItem(ID_MINISTRY, R.drawable.ic_tb_menu_ministry, ic_menu_dot, ic_tb_research_progress_view_foreground);
        addMainItem(ID_BUILD, R.drawable.ic_tb_menu_build, ic_menu_dot, ic_tb_research_progress_view_foreground);
        addMainItem(ID_ARMY, R.drawable.ic_tb_menu_army, ic_menu_dot, ic_tb_research_progress_view_foreground);
        addMainItem(ID_DIPLOMACY, R.drawable.ic_tb_menu_diplomacy, ic_menu_dot, ic_tb_research_progress_view_foreground);

        // The zoom buttons are added only when isGooglePlayGamesOnPC() is true, and first, so they
        // sit at the left end of the upper row.
        if (GameEngineController.isGooglePlayGamesOnPC()) {
            addTopItem(ID_TAB_ZOOM_IN, R.drawable.ic_map_zoom_in, R.drawable.ic_map_zoom_in_disable, marginZoom);
            addTopItem(ID_TAB_ZOOM_OUT, R.drawable.ic_map_zoom_out, R.drawable.ic_map_zoom_out_disable, marginZoomDisable);
        }

        addTopItem(ID_TAB_RESOURCE, R.drawable.ic_tb_resource_tab_off, R.drawable.ic_tb_resource_tab_on, marginZoom);
        addTopItem(ID_TAB_DIPLOMACY, R.drawable.ic_tb_diplomacy_tab_off, R.drawable.ic_tb_diplomacy_tab_on, marginZoom);
        // -1 means the item has no second icon, so addTopItem stores null for it.
        addTopItem(ID_TAB_HOME, R.drawable.ic_tb_go_home, -1, marginZoom);
        // The last item takes no end margin, so the centred row has no trailing gap.
        addTopItem(ID_TAB_PIRATE, R.drawable.ic_tb_pirate, -1, 0);
    }

    /**
     * Installs the listener that turns each id into an action; with no base activity it returns
     * before setting one, and taps are then hit-tested but do nothing.
     */
    public void initListener() {
        BaseActivity baseActivity = GameEngineController.getBase();
        if (baseActivity == null)
            return;

        setListener(id -> {
            if (id == ID_RATING) {
                // Each menu button opens its dialog through onEventAds only when the current
                // dialog is not already of that class, so repeated taps do not stack copies.
                if (!(UpdatesListener.getBase(BaseDialogType.DIALOG) instanceof MenuRatingDialogV2)) {
                    baseActivity.onEventAds(new MenuRatingDialogV2(),null);
                }
            } else if (id == ID_ECONOMY) {
                if (!(UpdatesListener.getBase(BaseDialogType.DIALOG) instanceof MenuEconomyProductionDialogV2)) {
                    baseActivity.onEventAds(new MenuEconomyProductionDialogV2(),null);
                }
            } else if (id == ID_MINISTRY) {
                if (!(UpdatesListener.getBase(BaseDialogType.DIALOG) instanceof MenuMinistryDialogV2)) {
                    baseActivity.onEventAds(new MenuMinistryDialogV2(),null);
                }
            } else if (id == ID_BUILD) {
                if (!(UpdatesListener.getBase(BaseDialogType.DIALOG) instanceof MenuBuildDialogV2)) {
                    baseActivity.onEventAds(new MenuBuildDialogV2(),null);
                }
            } else if (id == ID_ARMY) {
                if (!(UpdatesListener.getBase(BaseDialogType.DIALOG) instanceof MenuArmyDialogV2)) {
                    baseActivity.onEventAds(new MenuArmyDialogV2(),null);
                }
            } else if (id == ID_DIPLOMACY) {
                if (!(UpdatesListener.getBase(BaseDialogType.DIALOG) instanceof MenuDiplomacyDialogV2)) {
                    baseActivity.onEventAds(new MenuDiplomacyDialogV2(),null);
                }
            } else if (id == ID_TAB_RESOURCE) {
                // Flips a static map overlay flag, then refreshes the map cache and repaints this
                // view so TopItem.getIcon shows the on icon.
                BaseActivity.isTabResource = !BaseActivity.isTabResource;
                GdxMapRender.updateCache();
                SoundEffectsUtils.clickPlayer();
                invalidate();
            } else if (id == ID_TAB_DIPLOMACY) {
                BaseActivity.isTabDiplomacy = !BaseActivity.isTabDiplomacy;
                GdxMapRender.updateCache();
                SoundEffectsUtils.clickPlayer();
                invalidate();
            } else if (id == ID_TAB_HOME) {
                // Centring the camera on the player is skipped on the research and space screens.
                if (GdxMapRender.screenMap != ScreenMap.RESEARCH && GdxMapRender.screenMap != ScreenMap.SPACE) {
                    SoundEffectsUtils.clickPlayer();
                    UpdatesListener.updateMap(GdxMapType.UPDATE_CAMERA, ModelController.getPlayer().getId(), true);
                }
            } else if (id == ID_TAB_PIRATE) {
                // Ignored while the pirate button is hidden, because onLayout gave it bounds that
                // still catch touches.
                if (tbPirateVisible != View.VISIBLE)
                    return;

                baseActivity.findPirate(true);
            } else if (id == ID_TAB_ZOOM_IN) {
                // Zooming in lowers zoomStage down to 1 and zooming out raises it up to 5; e.g.
                // from 2 one zoom-in gives 1, and the next tap returns early with no sound or map
                // update.
                if (zoomStage == 1)
                    return;

                zoomStage--;
                UpdatesListener.updateMap(GdxMapType.UPDATE_ZOOM, zoomStage, true);
                GdxMapRender.updateCache();
                SoundEffectsUtils.clickPlayer();
                invalidate();
            } else if (id == ID_TAB_ZOOM_OUT) {
                if (zoomStage == 5)
                    return;

                zoomStage++;
                UpdatesListener.updateMap(GdxMapType.UPDATE_ZOOM, zoomStage, false);
                GdxMapRender.updateCache();
                SoundEffectsUtils.clickPlayer();
                invalidate();
            }
        });
    }

    /**
     * Each main item gets its own progress background but the shared dot and foreground drawables
     * passed in.
     */
    private void addMainItem(int id, int iconRes, Drawable dotDrawable, Drawable progressFgDrawable) {
        Drawable icon = GameEngineController.getDrawable(iconRes);
        Drawable progressBg = GameEngineController.getDrawable(R.drawable.ic_tb_research_progress_view_background);
        mainItems.add(new BottomItem(id, icon, progressBg, progressFgDrawable, dotDrawable));
    }

    /**
     * Loads the normal icon and, unless iconRes2 is -1, the alternate icon that getIcon can swap
     * in.
     */
    private void addTopItem(int id, int iconRes, int iconRes2, int endMargin) {
        Drawable icon = GameEngineController.getDrawable(iconRes);
        Drawable icon2 = iconRes2 == -1 ? null : GameEngineController.getDrawable(iconRes2);
        topItems.add(new TopItem(id, icon, icon2, endMargin));
    }

    public void setListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width sums the scaled main icon widths plus a 6dp gap between neighbours, e.g. six 60px
        // icons give 360 plus five gaps; height stacks the tallest main icon, a 2dp gap and the
        // tallest upper icon.
        int desiredWidth = 0;
        int mainHeight = 0;
        int topHeight = 0;

        for (int i = 0; i < mainItems.size(); i++) {
            BottomItem it = mainItems.get(i);
            int w = (int) (it.icon.getIntrinsicWidth() * scale);
            desiredWidth += w;
            if (i < mainItems.size() - 1) desiredWidth += margin6dp;
            mainHeight = Math.max(mainHeight, (int) (it.icon.getIntrinsicHeight() * scale));
        }
        for (TopItem ti : topItems) {
            int th = (int) (ti.icon.getIntrinsicHeight() * scale);
            topHeight = Math.max(topHeight, th);
        }

        int desiredHeight = mainHeight + margin2dp + topHeight + getPaddingBottom() + getPaddingTop();
        // resolveSize lets an exact or at-most parent spec override the desired size.
        int measuredWidth = resolveSize(desiredWidth + (getPaddingLeft() + getPaddingRight()), widthMeasureSpec);
        int measuredHeight = resolveSize(desiredHeight, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        int totalMainWidth = 0;
        for (int i = 0; i < mainItems.size(); i++) {
            totalMainWidth += (int) (mainItems.get(i).icon.getIntrinsicWidth() * scale);
            if (i < mainItems.size() - 1) totalMainWidth += margin6dp;
        }
        // Centres the main row; e.g. a 500px view and a 440px row give startX 30.
        int startX = (w - totalMainWidth) / 2;
        // Icons are aligned to the bottom padding edge, so shorter icons leave space above them.
        int bottomY = h - getPaddingBottom();
        for (BottomItem it : mainItems) {
            int iw = (int) (it.icon.getIntrinsicWidth() * scale);
            int ih = (int) (it.icon.getIntrinsicHeight() * scale);
            it.bounds.set(startX, bottomY - ih, startX + iw, bottomY);
            it.icon.setBounds(it.bounds);

            // The bar is 38dp wide, centred under the icon and aligned to its bottom; a zero
            // intrinsic height falls back to 8dp.
            int pbH = (int) (it.progressBg.getIntrinsicHeight() * scale);
            if (pbH <= 0) pbH = margin8dp;
            int pbW = GameEngineController.getDp(38);
            int pbX = startX + ((iw - pbW) / 2);
            it.progressBg.setBounds(pbX, bottomY - pbH, pbX + pbW, bottomY);
            // maxProgressBounds keeps the full bar rectangle so onDraw can clip the foreground to
            // a fraction of it.
            it.maxProgressBounds.set(pbX, bottomY - pbH, pbX + pbW, bottomY);

            // Dots sit 2dp above the bar; their height is taken from the drawable's width,
            // treating the dot as square.
            int dotH = (int) (it.dotDrawable.getIntrinsicWidth() * scale);
            it.dotY = bottomY - pbH - margin2dp - dotH;
            it.centerX = startX + (iw / 2);

            startX += iw + margin6dp;
        }

        int topWidth = 0;
        for (TopItem ti : topItems)
            topWidth += (int) (ti.icon.getIntrinsicWidth() * scale) + ti.endMargin;

        // The upper row is centred by its total width including every endMargin and sits 2dp above
        // the first main icon's top edge.
        int topX = (w - topWidth) / 2;
        int topY = bottomY - (!mainItems.isEmpty()
                ? (int) (mainItems.get(0).icon.getIntrinsicHeight() * scale) : 0) - margin2dp;
        for (TopItem ti : topItems) {
            int iw = (int) (ti.icon.getIntrinsicWidth() * scale);
            int ih = (int) (ti.icon.getIntrinsicHeight() * scale);
            ti.bounds.set(topX, topY - ih, topX + iw, topY);
            ti.icon.setBounds(ti.bounds);
            // Both icons share the same rectangle so getIcon can swap them without a new layout.
            if (ti.iconTwo != null) ti.iconTwo.setBounds(ti.bounds);
            topX += iw + ti.endMargin;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (BottomItem it : mainItems) {
            it.icon.draw(canvas);

            if (!it.showProgress)
                continue;

            it.progressBg.draw(canvas);
            // progressValue is a percentage; e.g. 40 on a 100px bar clips to the left 40px, and
            // the foreground is drawn at full size so it is cropped, not squeezed.
            if (it.progressValue > 0) {
                float fraction = it.progressValue / 100f;
                int fillWidth = (int) (it.maxProgressBounds.width() * fraction);
                canvas.save();
                canvas.clipRect(it.maxProgressBounds.left, it.maxProgressBounds.top,
                        it.maxProgressBounds.left + fillWidth, it.maxProgressBounds.bottom);
                it.progressFg.setBounds(it.maxProgressBounds);
                it.progressFg.draw(canvas);
                canvas.restore();
            }

            // Dots are placed as if there were always three, so one or two dots start where a full
            // row would and fill left to right.
            if (dotsCount > 0) {
                int dotSize = (int) (it.dotDrawable.getIntrinsicWidth() * scale);
                int totalDotsWidth = dotSize * 3 + margin2dp * 2;
                int startDotX = it.centerX - (totalDotsWidth / 2);

                for (int i = 0; i < dotsCount; i++) {
                    it.dotDrawable.setBounds(startDotX, it.dotY, startDotX + dotSize, it.dotY + dotSize);
                    it.dotDrawable.draw(canvas);
                    startDotX += dotSize + margin2dp;
                }
            }
        }

        // A hidden item ends the loop; the pirate button is added last, so its check hides only
        // itself.
        for (TopItem ti : topItems) {
            if (ti.id == ID_TAB_PIRATE && tbPirateVisible != View.VISIBLE) {
                break;
            }

            if (ti.id == ID_TAB_ZOOM_IN && !GameEngineController.isGooglePlayGamesOnPC()) {
                break;
            }

            if (ti.id == ID_TAB_ZOOM_OUT && !GameEngineController.isGooglePlayGamesOnPC()) {
                break;
            }

            // getIcon picks the on or at-limit variant from the shared static state.
            ti.getIcon().draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a debounce is pending, every touch is consumed and ignored.
        if (!clickable)
            return true;

        if (event.getAction() != MotionEvent.ACTION_DOWN || !clickable)
            return super.onTouchEvent(event);

        // A global click guard above zero also blocks menu clicks and leaves the event to default
        // handling.
        if (OnOneClickListener.clickableGlobal > 0)
            return super.onTouchEvent(event);

        // Main items are tested before upper ones; a hit blocks further clicks for 800ms, or 200ms
        // for upper items, before the listener runs.
        int x = (int) event.getX(), y = (int) event.getY();
        for (BottomItem it : mainItems) {
            if (it.bounds.contains(x, y)) {
                clickable = false;
                delayedReset(false);
                if (listener != null) listener.onMenuItemClick(it.id);
                return true;
            }
        }
        for (TopItem ti : topItems) {
            if (ti.bounds.contains(x, y)) {
                clickable = false;
                delayedReset(true);
                if (listener != null) listener.onMenuItemClick(ti.id);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Refreshes all six bars and repaints once, only if at least one value changed.
     */
    public void updateProgressbar() {
        boolean updatedAny = false;

        if (updateProgressbar(MenuProgressType.MAP_RATING, ID_RATING)) {
            updatedAny = true;
        }

        if (updateProgressbar(MenuProgressType.MAP_ECONOMY, ID_ECONOMY)) {
            updatedAny = true;
        }

        if (updateProgressbar(MenuProgressType.MAP_MINISTRY, ID_MINISTRY)) {
            updatedAny = true;
        }

        if (updateProgressbar(MenuProgressType.MAP_BUILD, ID_BUILD)) {
            updatedAny = true;
        }

        if (updateProgressbar(MenuProgressType.MAP_ARMY, ID_ARMY)) {
            updatedAny = true;
        }

        if (updateProgressbar(MenuProgressType.MAP_DIPLOMACY, ID_DIPLOMACY)) {
            updatedAny = true;
        }

        if (!updatedAny)
            return;

        invalidate();
    }

    /**
     * A negative progress hides the item's bar while 0 shows an empty one; returns true only when
     * the stored value changed, e.g. -1 to 0 reports a change, -1 to -1 does not.
     */
    public boolean updateProgressbar(MenuProgressType type, int id) {
        int valueProgress = MenuProgressController.getProgress(type);

        for (BottomItem it : mainItems) {
            if (it.id == id) {
                int progressValueBeforeChanges = it.progressValue;

                it.showProgress = valueProgress >= 0;
                it.progressValue = valueProgress;

                if (progressValueBeforeChanges != valueProgress) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Repaints only when the visibility actually changes.
     */
    public void updatePirate(int visibility) {
        if (visibility == this.tbPirateVisible)
            return;

        this.tbPirateVisible = visibility;
        invalidate();
    }

    /**
     * Advances the count 0, 1, 2, 3, 0 and posts a repaint through runOnUiThread, only when at
     * least one item is showing its bar.
     */
    public void updateDots() {
        if (dotsCount < 3) {
            dotsCount++;
        } else {
            dotsCount = 0;
        }

        for (BottomItem it : mainItems) {
            if (it.showProgress) {
                GameEngineController.runOnUiThread(this::invalidate);
                break;
            }
        }
    }

    /**
     * Clicks come back 200ms later for upper items and 800ms later for main items.
     */
    private void delayedReset(boolean isTopItems) {
        TimerController.postDelayed(() -> clickable = true, isTopItems ? 200L : 800L);
    }

    /**
     * Per-button state for the main row: drawables, rectangles filled by onLayout, and progress
     * fields written by updateProgressbar.
     */
    private static class BottomItem {
        private final int id;
        private final Drawable icon;
        private final Drawable progressBg;
        private final Drawable progressFg;
        private final Drawable dotDrawable;
        private final Rect bounds = new Rect();
        private final Rect maxProgressBounds = new Rect();
        private boolean showProgress = false;
        private int progressValue = 0;
        private int centerX;
        private int dotY;

        public BottomItem(int id, Drawable icon, Drawable progressBg, Drawable progressFg, Drawable dotDrawable) {
            this.id = id;
            this.icon = icon;
            this.progressBg = progressBg;
            this.progressFg = progressFg;
            this.dotDrawable = dotDrawable;
        }
    }

    /**
     * An upper-row button with an optional alternate icon, its gap to the next button and its hit
     * rectangle.
     */
    private static class TopItem {
        private final int id;
        private final Drawable icon;
        private final Drawable iconTwo;
        private final int endMargin;
        private final Rect bounds = new Rect();

        public TopItem(int id, Drawable icon, Drawable icon2, int endMargin) {
            this.id = id;
            this.icon = icon;
            this.iconTwo = icon2;
            this.endMargin = endMargin;
        }

        /**
         * Returns iconTwo when the resource or diplomacy overlay is on or the zoom button is at
         * its limit, 1 for in and 5 for out; otherwise returns icon.
         */
        public Drawable getIcon() {
            boolean isResource = id == ID_TAB_RESOURCE && BaseActivity.isTabResource;
            boolean isDiplomacy = id == ID_TAB_DIPLOMACY && BaseActivity.isTabDiplomacy;
            boolean isZoomInLimit = id == ID_TAB_ZOOM_IN && zoomStage == 1;
            boolean isZoomOutLimit = id == ID_TAB_ZOOM_OUT && zoomStage == 5;

            if (isResource || isDiplomacy || isZoomInLimit || (isZoomOutLimit && iconTwo != null)) return iconTwo;

            return icon;
        }
    }

    /**
     * Receives the id of the tapped item, one of the ID_ constants.
     */
    public interface OnMenuClickListener {
        void onMenuItemClick(int id);
    }
}
