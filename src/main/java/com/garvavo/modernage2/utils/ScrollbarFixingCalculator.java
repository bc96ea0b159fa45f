/*
 * Estimates scrollbar range, offset and extent for a vertical list whose items can differ in
 * height, by caching per-position heights reported by the layout manager and using a fake height
 * for positions not yet measured. getRange sums all item heights, recomputing only while the list
 * is flagged as changed or optimization is disabled. getOffset and getExtent sum the heights above
 * and inside the viewport, plus the partly shown edges. getFirstItemPositionAndInvisiblePart maps
 * a scrollbar offset back to a position. onItemsAdded and onItemsRemoved reindex the cache and set
 * the changed flag, and every result is zero or -1 until setLayoutManager has been called.
 */
package com.garvavo.modernage2.utils;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.widgets.ScrollbarFixingLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScrollbarFixingCalculator {
    /**
     * Keyed by adapter position; the reindexing methods read keys 0 to size-1 with get(i), so keys
     * are expected to stay contiguous from 0.
     */
    protected final Map<Integer, Integer> itemsHeights = new HashMap<>();

    protected boolean isDifferentHeightItems;
    /**
     * Starts true so the first getRange computes; it is cleared only once every position has a
     * cached height.
     */
    private boolean isListChanged = true;
    private boolean noOptimization;
    protected int fakeItemHeight;
    protected int totalHeight;
    private ScrollbarFixingLayoutManager layoutManager;

    public void setLayoutManager(ScrollbarFixingLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public boolean isDifferentHeightItems() {
        return isDifferentHeightItems;
    }

    public void setDifferentHeightItems(boolean differentHeightItems) {
        isDifferentHeightItems = differentHeightItems;
        isListChanged = true;
    }

    /**
     * Pre-fills positions 0 to itemsCount-1 with the fake height; getTotalHeight later overwrites
     * each entry for which the layout manager reports a real height.
     */
    protected void initFakeItemsHeights(int fakeItemHeight, int itemsCount) {
        this.fakeItemHeight = fakeItemHeight;
        for (int i = 0; i < itemsCount; i++) {
            itemsHeights.put(i, fakeItemHeight);
        }
    }

    /**
     * While the flag is clear, the cached total is returned unchanged even if itemsCount differs,
     * until setListChanged(true) or an add or remove callback sets it again.
     */
    public int getRange(int itemsCount) {
        if (isListChanged || noOptimization) {
            totalHeight = getTotalHeight(itemsCount);
        }
        return totalHeight;
    }

    private int getTotalHeight(int itemsCount) {
        if (layoutManager == null) {
            return 0;
        }

        // Positions for which the layout manager returns null keep whatever height was cached
        // before, measured or fake.
        for (int i = 0; i < itemsCount; i++) {
            Integer itemHeight = layoutManager.getItemHeight(i);
            if (itemHeight != null) {
                itemsHeights.put(i, itemHeight);
            }
        }

        if (itemsHeights.isEmpty()) {
            // With no height known at all, the range is 1 rather than 0.
            return 1;
        } else if (itemsHeights.size() == 1) {
            // With a single cached entry, the fake height becomes a quarter of position 0's
            // height, e.g. 400 gives 100; if that entry is not at position 0, the fake height is
            // left as it was.
            Integer measuredHeight = itemsHeights.get(0);
            if(measuredHeight != null) {
                fakeItemHeight = measuredHeight / 4;
            }
        } else if (itemsHeights.size() < itemsCount) {
            // Only some positions are known, so the unknown ones are counted at the smallest
            // measured height.
            setupFakeItemHeight();
        } else {
            // Every position is cached, so later getRange calls reuse totalHeight without asking
            // the layout manager again.
            isListChanged = false;
        }

        return getTotalHeightForPosition(itemsCount);
    }

    protected void setupFakeItemHeight() {
        fakeItemHeight = getMinHeight();
    }

    /**
     * Zero doubles as "nothing found yet", so a cached height of 0 is replaced by the next value
     * seen; the result is 0 only when the cache is empty or holds only zeros.
     */
    private int getMinHeight() {
        int minHeight = 0;
        for (Integer height : itemsHeights.values()) {
            if (height != null) {
                if (minHeight == 0) {
                    minHeight = height;
                } else if (height < minHeight) {
                    minHeight = height;
                }
            }
        }
        return minHeight;
    }

    /**
     * Largest cached height, or 0 when the cache is empty.
     */
    protected int getMaxHeight() {
        int maxHeight = 0;
        for (Integer height : itemsHeights.values()) {
            if (height != null && height > maxHeight) {
                maxHeight = height;
            }
        }
        return maxHeight;
    }

    private int getTotalHeightForPosition(int position) {
        return getTotalHeightForPosition(0, position);
    }

    /**
     * Sums the half-open range [top, bottom), using the fake height for uncached positions; e.g.
     * cached {0:50, 1:80} with fake 40 gives 50+80+40 = 170 for (0, 3). It returns 0 when top is
     * not below bottom.
     */
    int getTotalHeightForPosition(int topItemPosition, int bottomItemPosition) {
        int totalHeight = 0;

        for (int i = topItemPosition; i < bottomItemPosition; i++) {
            if (isIncludedInHeight(i)) {

                Integer measuredHeight = itemsHeights.get(i);
                int height = measuredHeight != null ? measuredHeight : getFakeItemHeight(i);
                totalHeight += height;
            }
        }
        return totalHeight;
    }

    /**
     * Hook that lets subclasses leave positions out of every sum; here every position counts.
     */
    protected boolean isIncludedInHeight(int position) {
        return true;
    }

    protected int getFakeItemHeight(int position) {
        return fakeItemHeight;
    }


    /**
     * Offset equals the heights of all items above the first visible one plus the hidden top slice
     * of that item; when the first visible position is -1, the sum is 0.
     */
    public int getOffset() {
        if (layoutManager == null) {
            return -1;
        }
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int heightForPosition = getTotalHeightForPosition(firstItemPosition);

        int topInvisiblePart = layoutManager.getTopInvisiblePart(firstItemPosition);
        return topInvisiblePart > 0 ? heightForPosition + topInvisiblePart : heightForPosition;
    }

    public int getExtent() {
        if (layoutManager == null) {
            return 0;
        }

        int bottomVisiblePart;
        int extent;

        int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        int topVisiblePart = 0;
        // The top slice is measured only when the first visible item is cut off.
        if (firstCompletelyVisibleItemPosition != firstVisibleItemPosition) {
            topVisiblePart = layoutManager.getTopVisiblePart(firstVisibleItemPosition);
        }

        int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // When there is no completely visible item on either side, the full-item part is 0; only
        // the partly visible slices are then added.
        extent = (firstCompletelyVisibleItemPosition != -1 || lastCompletelyVisibleItemPosition != -1) ?
                getTotalHeightForPosition(firstCompletelyVisibleItemPosition, lastCompletelyVisibleItemPosition + 1) :
                0;
        extent += topVisiblePart;

        bottomVisiblePart = 0;
        if (lastVisibleItemPosition != lastCompletelyVisibleItemPosition) {
            bottomVisiblePart = layoutManager.getBottomVisiblePart(lastVisibleItemPosition);
            if (bottomVisiblePart > 0) {
                extent += bottomVisiblePart;
            }
        }

        // A single item is cut off at both ends, so the result is rebuilt from its cached height;
        // e.g. height 1000, top part 600, bottom part 700 gives 1000-400-300 = 300.
        if (firstVisibleItemPosition == lastVisibleItemPosition && firstCompletelyVisibleItemPosition == -1) {
            Integer firstVisibleHeight = itemsHeights.get(firstVisibleItemPosition);
            if (firstVisibleHeight != null) {
                int hiddenTop = firstVisibleHeight - topVisiblePart;
                int hiddenBottom = firstVisibleHeight - bottomVisiblePart;
                return firstVisibleHeight - hiddenTop - hiddenBottom;
            }
        }
        return extent;
    }

    public void onItemsRemoved(@NonNull Set<Integer> removedItems) {
        if (!removedItems.isEmpty()) {
            fixItemHeightIndices(removedItems);
        }
    }

    /**
     * Copies the surviving heights in order and rewrites them from 0, shifting later positions
     * down; e.g. {0:a, 1:b, 2:c} minus {1} becomes {0:a, 1:c}.
     */
    private void fixItemHeightIndices(@NonNull Set<Integer> removedItems) {
        List<Integer> heights = new ArrayList<>();
        for(int i = 0; i < itemsHeights.size(); i++) {
            if (removedItems.contains(i)) {
                continue;
            }
            heights.add(itemsHeights.get(i));
        }

        isListChanged = true;

        itemsHeights.clear();
        for (int i = 0; i < heights.size(); i++) {
            itemsHeights.put(i, heights.get(i));
        }
    }

    /**
     * Each index is inserted into the growing list in the given order, so later indices refer to
     * the list after earlier inserts; e.g. [a, b] plus [1] becomes [a, fake, b]. An index past the
     * end makes ArrayList.add throw IndexOutOfBoundsException.
     */
    public void onItemsAdded(@NonNull List<Integer> newItems) {
        List<Integer> heights = new ArrayList<>();
        for(int i = 0; i < itemsHeights.size(); i++) {
            heights.add(itemsHeights.get(i));
        }

        setListChanged(true);
        itemsHeights.clear();

        for (Integer index: newItems) {
            heights.add(index, getFakeAddedItemHeight());
        }

        for (int i = 0; i < heights.size(); i++) {
            itemsHeights.put(i, heights.get(i));
        }
    }

    /**
     * A null stored here is read back as the fake height by getTotalHeightForPosition.
     */
    @Nullable
    protected Integer getFakeAddedItemHeight() {
        return fakeItemHeight;
    }

    public void setListChanged(boolean listChanged) {
        isListChanged = listChanged;
    }

    public void setNoOptimization(boolean noOptimization) {
        this.noOptimization = noOptimization;
    }

    /**
     * Walks the cumulative heights until they pass offset; the second value is minus the distance
     * from that item's top to offset. For example, heights 100, 100, 100 and offset 150 stop at
     * position 1, giving 200-150-100 = -50.
     */
    @NonNull
    public Pair<Integer, Integer> getFirstItemPositionAndInvisiblePart(int offset) {
        int height = 0;
        int lastIncludedPosition = 0;
        int lastPositionHeight = 0;
        int position;

        for (position = 0; position < itemsHeights.size(); position++) {
            if (isIncludedInHeight(position)) {
                lastIncludedPosition = position;
                Integer measuredHeight = itemsHeights.get(position);
                lastPositionHeight = measuredHeight != null ? measuredHeight : getFakeItemHeight(position);
                height += lastPositionHeight;

                if (height > offset) {
                    break;
                }
            }
        }

        // Case of itemsHeights not received or offset = range
        position = lastIncludedPosition;
        // When the loop runs out without passing offset, this uses the last counted item, so the
        // value is the last item's start minus offset.
        int invisiblePart = height - offset - lastPositionHeight;

        return Pair.create(position, invisiblePart);
    }
}
