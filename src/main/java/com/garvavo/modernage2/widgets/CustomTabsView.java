/*
 * Draws a row of game menu tabs on a single View. Each tab has a background, an icon, an optional
 * progress bar with animated dots and an optional corner animation. setTabs builds TabItem records
 * from TabDescriptor entries, and onMeasure sizes the row from the unselected background's
 * intrinsic size times scale. onLayout computes each tab's rectangles, which onDraw and
 * onTouchEvent then read. A press inside a tab's enlarged touch area selects it, locks taps for
 * 250 ms and notifies the OnTabClickListener. updateProgressbar pulls progress values from
 * MenuProgressController, and updateDots advances a dot counter shared by all tabs.
 */
package com.garvavo.modernage2.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MenuProgressController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.MenuProgressType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.utils.OnOneClickListener;

import java.util.ArrayList;
import java.util.List;

public class CustomTabsView extends View {
    private final List<TabItem> tabs = new ArrayList<>();
    private OnTabClickListener listener;
    /**
     * -1 means no tab is selected; otherwise it is the index of the one TabItem whose isSelected
     * is true, and setTabs and selectTab keep the two in step.
     */
    private int selectedIndex = -1;

    private Drawable bgUnselected;
    /**
     * Loaded on the first setRedTab call, which is also the only place isRed is set, so it is
     * loaded before any tab can be drawn red.
     */
    private Drawable bgUnselectedRed;
    private Drawable bgSelected;
    private Drawable progressBg;
    private Drawable progressFg;
    private Drawable dotDrawable;

    /**
     * Public tap lock: onTouchEvent clears it on a hit and delayedReset sets it back after 250 ms;
     * while false, presses fall through to super.onTouchEvent.
     */
    public boolean clickable = true;
    /**
     * Multiplier applied to the intrinsic sizes of the tab background and the dot drawable.
     */
    private double scale;
    /**
     * Number of dots drawn under every visible progress bar, cycled 0 to 3 by updateDots.
     */
    private int dotsCount;

    public CustomTabsView(Context context) {
        super(context);
        init();
    }

    public CustomTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        scale = GameEngineController.getResourceImage();
        bgUnselected = GameEngineController.getDrawable(R.drawable.ic_tab_base_unselect);
        bgSelected = GameEngineController.getDrawable(R.drawable.ic_tab_base_select);
        progressBg = GameEngineController.getDrawable(R.drawable.ic_tb_research_progress_view_background);
        progressFg = GameEngineController.getDrawable(R.drawable.ic_tb_research_progress_view_foreground);
        dotDrawable = GameEngineController.getDrawable(R.drawable.ic_menu_dot);
    }

    public void setTabs(List<TabDescriptor> tabList, int defaultSelectedIndex) {
        // Old animations are stopped and detached before the list is cleared so their frame
        // callbacks no longer reach this view.
        for (TabItem tab : tabs) {
            if (tab.animation != null) {
                tab.animation.stop();
                tab.animation.setCallback(null);
            }
        }
        tabs.clear();
        for (TabDescriptor t : tabList) {
            Drawable icon = GameEngineController.getDrawable(t.iconResId);
            tabs.add(new TabItem(icon, t.progressType));
        }
        // An out-of-range default such as -1 or tabs.size() leaves every tab unselected.
        if (defaultSelectedIndex >= 0 && defaultSelectedIndex < tabs.size()) {
            selectedIndex = defaultSelectedIndex;
            tabs.get(defaultSelectedIndex).isSelected = true;
        } else {
            selectedIndex = -1;
        }
        // requestLayout is needed because the tab count changes the measured width and the
        // rectangles onLayout computes.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no tabs the view takes no space, and onLayout and onDraw have nothing to process.
        if (tabs.isEmpty() || bgUnselected == null) {
            setMeasuredDimension(0, 0);
            return;
        }

        int count = tabs.size();
        int itemWidth = (int) (bgUnselected.getIntrinsicWidth() * scale);
        int itemHeight = (int) (bgUnselected.getIntrinsicHeight() * scale);

        int spacing = GameEngineController.getDp(17);
        // Example: three tabs 100 px wide with a spacing of 34 px give 3 * 100 + 2 * 34 = 368.
        int totalWidth = itemWidth * count + spacing * (count - 1);

        // The extra 12 dp covers the 10 dp that onLayout shifts every background down from the top
        // padding, with 2 dp to spare.
        int totalHeight = itemHeight + getPaddingTop() + getPaddingBottom() + GameEngineController.getDp(12);

        int width = resolveSize(totalWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (tabs.isEmpty()) return;

        int gap = GameEngineController.getDp(17);
        int borderShift = GameEngineController.getDp(4);
        int progressHeight = GameEngineController.getDp(8);
        int iconSize = GameEngineController.getDp(30);
        int progressBarWidth = GameEngineController.getDp(38);
        int progressBarHeight = GameEngineController.getDp(8);
        int animSize = GameEngineController.getDp(15);

        int parentWidth = getWidth();

        int itemWidth = (int) (bgUnselected.getIntrinsicWidth() * scale);
        int itemHeight = (int) (bgUnselected.getIntrinsicHeight() * scale);
        int totalWidth = itemWidth * tabs.size() + gap * (tabs.size() - 1);

        // Centers the row within getWidth without using the left or right padding; if the view is
        // narrower than the row, startX is negative.
        int startX = (parentWidth - totalWidth) / 2;
        int startY = getPaddingTop() + GameEngineController.getDp(10);

        for (TabItem tab : tabs) {
            tab.bgBounds.set(startX, startY, startX + itemWidth, startY + itemHeight);
            // The selected overlay starts 10 dp above the background, at the top padding, and is
            // inset by borderShift on the left, right and bottom.
            tab.bgSelectBounds.set(startX + borderShift, startY - GameEngineController.getDp(10), startX + itemWidth - borderShift, startY + itemHeight - borderShift);
            int iconCenterX = startX + itemWidth / 2;
            // The icon is centered horizontally and raised by borderShift from the background's
            // vertical center.
            int iconTop = startY + (itemHeight - iconSize) / 2 - borderShift;
            tab.icon.setBounds(iconCenterX - iconSize / 2, iconTop, iconCenterX + iconSize / 2, iconTop + iconSize);

            // Puts the bar one progressHeight above the background's bottom edge: with a bottom at
            // 200 and a height of 16, the bar spans 168 to 184.
            int progressTop = tab.bgBounds.bottom - progressHeight - progressHeight;
            tab.maxProgressBounds.set(
                    iconCenterX - progressBarWidth / 2,
                    progressTop,
                    iconCenterX + progressBarWidth / 2,
                    progressTop + progressBarHeight
            );

            // The animation sits in the background's bottom-right corner, inset by borderShift.
            int animRight = tab.bgBounds.right - borderShift;
            int animBottom = tab.bgBounds.bottom - borderShift;
            tab.animBounds.set(
                    animRight - animSize,
                    animBottom - animSize,
                    animRight,
                    animBottom
            );

            // The touch area grows by 20% of the tab size on each side, so a 100 by 120 background
            // gets a 140 by 168 target. Neighbouring targets overlap when the gap is under 40% of
            // the width, and onTouchEvent then takes the lower index.
            int touchPaddingX = (int) (tab.bgBounds.width() * 0.2f);
            int touchPaddingY = (int) (tab.bgBounds.height() * 0.2f);
            tab.touchBounds.set(
                    tab.bgBounds.left - touchPaddingX,
                    tab.bgBounds.top - touchPaddingY,
                    tab.bgBounds.right + touchPaddingX,
                    tab.bgBounds.bottom + touchPaddingY
            );
            if(dotDrawable != null) {
                // dotY is the top of the dot row, placed so the dots' bottom edge sits borderShift
                // above the progress bar.
                tab.dotY = tab.maxProgressBounds.top - borderShift - (int) (dotDrawable.getIntrinsicHeight() * scale);
            }

            startX += itemWidth + gap;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (TabItem tab : tabs) {
            // A red background replaces the normal one, and the selected overlay is drawn on top
            // of either.
            if (tab.isRed) {
                bgUnselectedRed.setBounds(tab.bgBounds);
                bgUnselectedRed.draw(canvas);
            } else {
                bgUnselected.setBounds(tab.bgBounds);
                bgUnselected.draw(canvas);
            }

            if (tab.isSelected) {
                bgSelected.setBounds(tab.bgSelectBounds);
                bgSelected.draw(canvas);
                // The icon's color filter is set on every draw, so a selection change needs only
                // an invalidate.
                tab.icon.clearColorFilter();
            } else {
                tab.icon.setColorFilter(IconFactory.colorBlackWhiteFilter);
            }
            tab.icon.draw(canvas);


            int progress = tab.progress;
            int dotsPadding = GameEngineController.getDp(2);
            // A progress below 0, as with the TabItem default of -1, hides both the bar and the
            // dots.
            if (tab.progress >= 0 && progressBg != null && progressFg != null) {
                progressBg.setBounds(tab.maxProgressBounds);
                progressBg.draw(canvas);

                // Example: progress 40 on a 76 px bar fills (int) (76 * 0.4) = 30 px. The
                // foreground is drawn at full bounds, and the clip keeps only its left part.
                float percent = progress / 100f;
                int filledWidth = (int) (tab.maxProgressBounds.width() * percent);

                Rect clip = new Rect(
                        tab.maxProgressBounds.left,
                        tab.maxProgressBounds.top,
                        tab.maxProgressBounds.left + filledWidth,
                        tab.maxProgressBounds.bottom
                );
                canvas.save();
                canvas.clipRect(clip);
                progressFg.setBounds(tab.maxProgressBounds);
                progressFg.draw(canvas);
                canvas.restore();

                // dotsCount is shared, so every tab with a bar shows the same number of dots. The
                // row width is always reserved for three dots and centered on the tab, so fewer
                // dots start from the same left edge.
                if(dotsCount > 0 && dotDrawable != null) {
                    int dotSize = (int) (dotDrawable.getIntrinsicWidth() * scale);

                    int dotsWidth = dotSize * 3 + dotsPadding * 2;
                    int startY = tab.dotY;
                    int startX = tab.bgBounds.centerX() - dotsWidth / 2;

                    for(int i = 0; i < dotsCount; i++) {
                        dotDrawable.setBounds(startX, startY, startX + dotSize, startY + dotSize);
                        dotDrawable.draw(canvas);
                        startX += dotSize + dotsPadding;
                    }
                }

            }

            if (tab.animation != null) {
                tab.animation.setBounds(tab.animBounds);
                tab.animation.draw(canvas);
            }
        }

    }

    /**
     * Returning true for tab animations lets the invalidate and schedule callbacks they send
     * through setCallback(this) redraw and advance this view.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        for (TabItem tab : tabs) {
            if (who == tab.animation) {
                return true;
            }
        }
        return super.verifyDrawable(who);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN selects, so a tab switches on press rather than on release.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if(!clickable) {
                return super.onTouchEvent(event);
            }
            // A positive OnOneClickListener.clickableGlobal blocks all tab presses.
            if(OnOneClickListener.clickableGlobal > 0) {
                return super.onTouchEvent(event);
            }
            int x = (int) event.getX();
            int y = (int) event.getY();
            for(int i = 0; i < tabs.size(); i++) {
                TabItem tabItem = tabs.get(i);
                if (tabItem.touchBounds.contains(x, y)) {
                    // The lock is set before selectTab, so another press within 250 ms falls
                    // through to super.onTouchEvent; only a hit returns true.
                    clickable = false;
                    delayedReset();
                    selectTab(i);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private void selectTab(int index) {
        if (index < 0 || index >= tabs.size()) return;

        // Pressing the tab that is already selected changes nothing and does not call the
        // listener.
        if (selectedIndex != index) {
            if (selectedIndex >= 0 && selectedIndex < tabs.size()) {
                tabs.get(selectedIndex).isSelected = false;
            }
            selectedIndex = index;
            tabs.get(selectedIndex).isSelected = true;
            invalidate();

            // The listener runs after the state change, so it sees the new selection;
            // setSelectedTab reaches this path as well.
            if (listener != null) listener.onTabClick(index);
        }
    }

    public void setRedTab(int index, boolean isRed) {
        if (index < 0 || index >= tabs.size()) return;
        if(bgUnselectedRed == null) {
            bgUnselectedRed = GameEngineController.getDrawable(R.drawable.ic_tab_base_red);
        }
        tabs.get(index).isRed = isRed;
        invalidate();
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        listener = tabClickListener;
    }

    /**
     * Every tab is refreshed first, then the view is invalidated at most once.
     */
    public void updateProgressbar() {
        boolean needUpdate = false;
        for (TabItem tab : tabs) {
            boolean update = updateProgressbar(tab);
            if(update && !needUpdate) {
                needUpdate = true;
            }
        }
        if(needUpdate) {
            invalidate();
        }
    }

    /**
     * A tab without a progressType keeps progress at -1 and so never shows a bar. Returns whether
     * the stored value changed.
     */
    public boolean updateProgressbar(TabItem tab) {
        if(tab.progressType == null) {
            return false;
        }
        int data = MenuProgressController.getProgress(tab.progressType);
        int old = tab.progress;
        tab.progress = data;
        return old != data;
    }

    /**
     * Cycles 0, 1, 2, 3, 0. The redraw is posted through GameEngineController.runOnUiThread only
     * when some tab shows a bar, and break limits it to one post.
     */
    public void updateDots() {
        if(dotsCount < 3) {
            dotsCount++;
        } else {
            dotsCount = 0;
        }
        for (TabItem tab : tabs) {
            if (tab.progress >= 0) {
                GameEngineController.runOnUiThread(() -> {
                    invalidate();
                });
                break;
            }
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    /**
     * Each hit schedules its own reset through TimerController.
     */
    private void delayedReset() {
        TimerController.postDelayed(() -> {
            clickable = true;
        }, 250L);
    }

    /**
     * Per-tab state. onLayout fills the Rect fields, and onDraw, onTouchEvent and getTabGlobalRect
     * read them.
     */
    public static class TabItem {
        private final Drawable icon;
        private final MenuProgressType progressType;
        private boolean isSelected = false;
        private boolean isRed;
        /**
         * Stays -1 until updateProgressbar stores a value from MenuProgressController.
         */
        private int progress = -1;
        private AnimationDrawable animation;
        private int dotY;

        private final Rect bgBounds = new Rect();
        private final Rect bgSelectBounds = new Rect();
        private final Rect touchBounds = new Rect();
        private final Rect maxProgressBounds = new Rect();
        private final Rect animBounds = new Rect();

        public TabItem(Drawable icon, MenuProgressType progressType) {
            this.icon = icon;
            this.progressType = progressType;
        }
    }

    /**
     * Input for setTabs; the icon resource is resolved through GameEngineController.getDrawable
     * when setTabs runs.
     */
    public static class TabDescriptor {
        private final int iconResId;
        private final MenuProgressType progressType;

        public TabDescriptor(int iconResId, MenuProgressType progressType) {
            this.iconResId = iconResId;
            this.progressType = progressType;
        }
    }

    public void setTabAnimation(int index, boolean isVisible, int res) {
        if(!checkIndex(index)) {
            return;
        }
        TabItem tab = tabs.get(index);
        if(isVisible) {
            // An animation that is already running is kept, even if res names a different one.
            if(tab.animation == null) {
                Drawable drawable = GameEngineController.getDrawable(res);
                // A resource that is not an AnimationDrawable is ignored and nothing changes.
                if(drawable instanceof AnimationDrawable) {
                    tab.animation = (AnimationDrawable) drawable;
                    tab.animation.setCallback(this);
                    // setVisible(true, true) restarts the animation from its first frame before
                    // start().
                    tab.animation.setVisible(true, true);
                    tab.animation.start();
                    invalidate();
                }
            }
        } else {
            if(tab.animation != null) {
                tab.animation.stop();
                tab.animation.setCallback(null);
                tab.animation = null;
                invalidate();
            }
        }
    }

    public void setSelectedTab(int index) {
        selectTab(index);
    }

    private boolean checkIndex(int index) {
        if (index < 0 || index >= tabs.size()) {
            return false;
        }
        return true;
    }

    /**
     * Fills rect with the tab background's position on screen: the view's global visible rect
     * shifted by the tab's offset inside the view, sized to the background. For a bad index it
     * returns false and leaves rect untouched.
     */
    public boolean getTabGlobalRect(Rect rect, int index) {
        if (!checkIndex(index)) {
            return false;
        }
        TabItem tab = tabs.get(index);
        getGlobalVisibleRect(rect);
        rect.left += tab.bgBounds.left;
        rect.top += tab.bgBounds.top;
        rect.right = rect.left + tab.bgBounds.width();
        rect.bottom = rect.top + tab.bgBounds.height();
        return true;
    }
}
