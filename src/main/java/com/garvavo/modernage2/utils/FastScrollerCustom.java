/*
 * Lays out and drives the scrollbar from three callbacks registered on the view helper. On each
 * pre-draw and scroll change, updateScrollbarState maps the helper's scroll offset to a thumb
 * offset, and onPreDraw places the track, thumb and popup in the overlay. Touch events that grab
 * the thumb or track map finger movement back to a scroll position through scrollToThumbOffset.
 * The thumb offset and drag state carry over between these callbacks, and auto-hide is a delayed
 * runnable that is reposted after each scroll and each drag end and cancelled when a drag starts.
 */
package com.garvavo.modernage2.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.math.MathUtils;
import androidx.core.util.Consumer;

import me.zhanghai.android.fastscroll.FastScroller;
import me.zhanghai.android.fastscroll.R;

/**
 * The fast scroller of the game's lists: a track, a draggable thumb and an optional popup, drawn
 * in the overlay of the scrolled view. Unlike the library's scroller, the side is chosen by the
 * caller (isLayoutRtl puts it on the left whatever the locale), and with
 * isSwitchPaddingRightForScroll the view's padding on the scrollbar side is left to the scrollbar,
 * which then runs along the very edge of the view.
 */
public class FastScrollerCustom {

    /**
     * Smallest touch target in pixels, taken from the library's dimension; the thin track and
     * thumb are widened to it for hit tests.
     */
    private final int mMinTouchTargetSize;
    /**
     * Vertical distance in pixels a move that began on the track must pass before it starts a
     * drag.
     */
    private final int mTouchSlop;
    @NonNull
    private final ViewGroup mView;
    @NonNull
    private final FastScroller.ViewHelper mViewHelper;
    /**
     * When set, replaces the view's own padding as the area the scrollbar runs in.
     */
    @Nullable
    private final Rect mUserPadding;
    @NonNull
    private final FastScroller.AnimationHelper mAnimationHelper;
    private final boolean isSwitchPaddingRightForScroll;
    private final boolean isLayoutRtl;

    private final int mTrackWidth;
    private final int mThumbWidth;
    private final int mThumbHeight;
    @NonNull
    private final View mTrackView;
    @NonNull
    private final View mThumbView;
    @NonNull
    private final TextView mPopupView;

    private boolean mScrollbarEnabled;
    /**
     * Pixels of thumb below padding.top, from 0 to getThumbOffsetRange(); recomputed on every
     * pre-draw and scroll change.
     */
    private int mThumbOffset;
    /**
     * Where the current gesture went down; a later move tests this point against the track.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Finger Y and thumb offset at the drag start; the thumb then follows the finger by the
     * difference.
     */
    private float mDragStartY;
    private int mDragStartThumbOffset;
    private boolean mDragging;
    @NonNull
    private final Runnable mAutoHideScrollbarRunnable = this::autoHideScrollbar;
    /**
     * Reused by getPadding so no Rect is allocated per frame; each call overwrites the rect the
     * previous call returned.
     */
    @NonNull
    private final Rect mTempRect = new Rect();

    public FastScrollerCustom(@NonNull ViewGroup view, @NonNull FastScroller.ViewHelper viewHelper,
                              @Nullable Rect padding, @Nullable Drawable trackDrawable,
                              @Nullable Drawable thumbDrawable, @NonNull Consumer<TextView> popupStyle,
                              @NonNull FastScroller.AnimationHelper animationHelper,
                              boolean switchPaddingRightForScroll, boolean layoutRtl) {
        Context context = view.getContext();
        mMinTouchTargetSize = view.getResources().getDimensionPixelSize(R.dimen.afs_min_touch_target_size);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mView = view;
        mViewHelper = viewHelper;
        mUserPadding = padding;
        mAnimationHelper = animationHelper;
        isSwitchPaddingRightForScroll = switchPaddingRightForScroll;
        isLayoutRtl = layoutRtl;

        // Without drawables of its own the scroller takes the library's track and thumb.
        if (trackDrawable == null) {
            trackDrawable = context.getDrawable(R.drawable.afs_track);
        }
        if (thumbDrawable == null) {
            thumbDrawable = context.getDrawable(R.drawable.afs_thumb);
        }
        // A drawable without an intrinsic size reports -1, which is clamped to 0 here.
        mTrackWidth = Math.max(0, trackDrawable.getIntrinsicWidth());
        mThumbWidth = Math.max(0, thumbDrawable.getIntrinsicWidth());
        mThumbHeight = Math.max(0, thumbDrawable.getIntrinsicHeight());

        mTrackView = new View(context);
        mTrackView.setBackground(trackDrawable);
        mThumbView = new View(context);
        mThumbView.setBackground(thumbDrawable);
        mPopupView = new AppCompatTextView(context);
        mPopupView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        popupStyle.accept(mPopupView);

        // The overlay draws the three views over the content without making them children, so they
        // take no part in layout and are placed by hand in layoutView.
        ViewGroupOverlay overlay = mView.getOverlay();
        overlay.add(mTrackView);
        overlay.add(mThumbView);
        overlay.add(mPopupView);

        // Auto-hide is scheduled from the start, and the popup stays fully transparent until a
        // drag shows it.
        postAutoHideScrollbar();
        mPopupView.setAlpha(0);

        // From here on the helper calls back before each draw, on scroll and on touch;
        // onTouchEvent returns true only while dragging.
        mViewHelper.addOnPreDrawListener(this::onPreDraw);
        mViewHelper.addOnScrollChangedListener(this::onScrollChanged);
        mViewHelper.addOnTouchEventListener(this::onTouchEvent);
    }

    private boolean isRtl() {
        // isLayoutRtl forces the left side; otherwise the view's own layout direction decides.
        return isLayoutRtl || mView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @NonNull
    private Rect getPadding() {
        if (mUserPadding != null) {
            mTempRect.set(mUserPadding);
        } else {
            mTempRect.set(mView.getPaddingLeft(), mView.getPaddingTop(), mView.getPaddingRight(),
                    mView.getPaddingBottom());
        }
        // Only the padding on the scrollbar side is zeroed, so the track sits at the view's edge;
        // for example a right padding of 16 becomes 0 in LTR while the left stays as it is.
        if (isSwitchPaddingRightForScroll) {
            if (isRtl()) {
                mTempRect.left = 0;
            } else {
                mTempRect.right = 0;
            }
        }
        return mTempRect;
    }

    private void onPreDraw() {
        updateScrollbarState();
        mTrackView.setVisibility(mScrollbarEnabled ? View.VISIBLE : View.INVISIBLE);
        mThumbView.setVisibility(mScrollbarEnabled ? View.VISIBLE : View.INVISIBLE);
        if (!mScrollbarEnabled) {
            mPopupView.setVisibility(View.INVISIBLE);
            return;
        }

        boolean isRtl = isRtl();
        int viewWidth = mView.getWidth();
        int viewHeight = mView.getHeight();
        Rect padding = getPadding();

        // In LTR the track's right edge sits at viewWidth - padding.right, in RTL its left edge at
        // padding.left. The bottom is kept no higher than padding.top, so a view shorter than its
        // padding gets a zero-height track rather than a negative one.
        int trackLeft = isRtl ? padding.left : viewWidth - padding.right - mTrackWidth;
        layoutView(mTrackView, trackLeft, padding.top, trackLeft + mTrackWidth,
                Math.max(viewHeight - padding.bottom, padding.top));
        int thumbLeft = isRtl ? padding.left : viewWidth - padding.right - mThumbWidth;
        int thumbTop = padding.top + mThumbOffset;
        layoutView(mThumbView, thumbLeft, thumbTop, thumbLeft + mThumbWidth, thumbTop + mThumbHeight);

        CharSequence popupText = mViewHelper.getPopupText();
        boolean hasPopup = !TextUtils.isEmpty(popupText);
        mPopupView.setVisibility(hasPopup ? View.VISIBLE : View.INVISIBLE);
        if (hasPopup) {
            // The popup is re-measured only when its text changes, since its size follows the
            // text.
            if (!TextUtils.equals(mPopupView.getText(), popupText)) {
                mPopupView.setText(popupText);
                mPopupView.measure(
                        View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.AT_MOST));
            }
            int popupWidth = mPopupView.getMeasuredWidth();
            int popupHeight = mPopupView.getMeasuredHeight();
            // Beside the thumb, centred on it and kept inside the padded area.
            int popupLeft = isRtl ? thumbLeft + mThumbWidth : thumbLeft - popupWidth;
            // For example thumbTop 100, thumb height 40 and popup height 60 give 100 + (40 - 60) /
            // 2 = 90 before the clamp.
            int popupTop = MathUtils.clamp(thumbTop + (mThumbHeight - popupHeight) / 2, padding.top,
                    viewHeight - padding.bottom - popupHeight);
            layoutView(mPopupView, popupLeft, popupTop, popupLeft + popupWidth, popupTop + popupHeight);
        }
    }

    private void updateScrollbarState() {
        int scrollOffsetRange = getScrollOffsetRange();
        // The scrollbar exists only when the content is taller than the view. For example, a
        // scroll range of 3000 in a 1000 px view gives a scroll offset range of 2000; with a thumb
        // offset range of 800 and a scroll offset of 500, the thumb offset is 800 * 500 / 2000 =
        // 200. The long cast keeps the product from overflowing an int.
        mScrollbarEnabled = scrollOffsetRange > 0;
        mThumbOffset = mScrollbarEnabled ?
                (int) ((long) getThumbOffsetRange() * mViewHelper.getScrollOffset() / scrollOffsetRange) : 0;
    }

    /**
     * Overlay views are placed in the view's own coordinates, which move with its scroll.
     */
    private void layoutView(@NonNull View view, int left, int top, int right, int bottom) {
        int scrollX = mView.getScrollX();
        int scrollY = mView.getScrollY();
        // With scrollY 50, a thumb top of 10 is laid out at 60.
        view.layout(scrollX + left, scrollY + top, scrollX + right, scrollY + bottom);
    }

    private void onScrollChanged() {
        updateScrollbarState();
        if (!mScrollbarEnabled) {
            return;
        }
        // Every scroll shows the bar again and restarts the hide delay.
        mAnimationHelper.showScrollbar(mTrackView, mThumbView);
        postAutoHideScrollbar();
    }

    /**
     * A touch on the thumb starts a drag at once; a vertical move past the touch slop that began on
     * the track first jumps the thumb under the finger.
     */
    private boolean onTouchEvent(@NonNull MotionEvent event) {
        if (!mScrollbarEnabled) {
            return false;
        }
        float eventX = event.getX();
        float eventY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = eventX;
                mDownY = eventY;
                // A fully transparent thumb cannot be grabbed.
                if (mThumbView.getAlpha() > 0 && isInViewTouchTarget(mThumbView, eventX, eventY)) {
                    mDragStartY = eventY;
                    mDragStartThumbOffset = mThumbOffset;
                    setDragging(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && isInViewTouchTarget(mTrackView, mDownX, mDownY)
                        && Math.abs(eventY - mDownY) > mTouchSlop) {
                    mDragStartY = eventY;
                    // The thumb is centred under the finger; for example eventY 300, top padding
                    // 30 and thumb height 40 give an offset of 250.
                    mDragStartThumbOffset = (int) (eventY - getPadding().top - mThumbHeight / 2f);
                    scrollToThumbOffset(mDragStartThumbOffset);
                    setDragging(true);
                }
                if (mDragging) {
                    // The thumb moves by the finger's travel since the drag start; clamping
                    // happens in scrollToThumbOffset.
                    scrollToThumbOffset(mDragStartThumbOffset + (int) (eventY - mDragStartY));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setDragging(false);
                break;
        }
        // Plain taps and ordinary scrolls return false, so they reach the view itself.
        return mDragging;
    }

    private boolean isInViewTouchTarget(@NonNull View view, float x, float y) {
        int scrollX = mView.getScrollX();
        int scrollY = mView.getScrollY();
        // Child bounds are in scrolled overlay coordinates while touch points are not, so the
        // scroll is taken off before the test.
        return isInTouchTarget(x, view.getLeft() - scrollX, view.getRight() - scrollX, mView.getWidth())
                && isInTouchTarget(y, view.getTop() - scrollY, view.getBottom() - scrollY, mView.getHeight());
    }

    /**
     * A target smaller than the minimum touch size is widened around its centre, within the view.
     */
    private boolean isInTouchTarget(float position, int viewStart, int viewEnd, int parentEnd) {
        int viewSize = viewEnd - viewStart;
        if (viewSize >= mMinTouchTargetSize) {
            return position >= viewStart && position < viewEnd;
        }
        // For example, a minimum of 48 and an 8 px thumb spanning 100 to 108 give a target of 80
        // to 128; a target past the parent's end is pulled back inside it.
        int touchTargetStart = Math.max(0, viewStart - (mMinTouchTargetSize - viewSize) / 2);
        int touchTargetEnd = touchTargetStart + mMinTouchTargetSize;
        if (touchTargetEnd > parentEnd) {
            touchTargetEnd = parentEnd;
            touchTargetStart = Math.max(0, touchTargetEnd - mMinTouchTargetSize);
        }
        return position >= touchTargetStart && position < touchTargetEnd;
    }

    private void scrollToThumbOffset(int thumbOffset) {
        int thumbOffsetRange = getThumbOffsetRange();
        thumbOffset = MathUtils.clamp(thumbOffset, 0, thumbOffsetRange);
        // This reverses the mapping in updateScrollbarState: a thumb offset of 200 of 800 over a
        // scroll range of 2000 gives scroll position 500.
        mViewHelper.scrollTo((int) ((long) getScrollOffsetRange() * thumbOffset / thumbOffsetRange));
    }

    private int getScrollOffsetRange() {
        // Total content height minus the visible height; 0 or less means there is nothing to
        // scroll.
        return mViewHelper.getScrollRange() - mView.getHeight();
    }

    private int getThumbOffsetRange() {
        Rect padding = getPadding();
        // The distance the thumb's top can travel within the padded track.
        return mView.getHeight() - padding.top - padding.bottom - mThumbHeight;
    }

    private void setDragging(boolean dragging) {
        if (mDragging == dragging) {
            return;
        }
        mDragging = dragging;
        if (mDragging) {
            // Stops parent scrolling views from taking over the gesture while the thumb is
            // dragged.
            mView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        mTrackView.setPressed(mDragging);
        mThumbView.setPressed(mDragging);
        if (mDragging) {
            cancelAutoHideScrollbar();
            mAnimationHelper.showScrollbar(mTrackView, mThumbView);
            mAnimationHelper.showPopup(mPopupView);
        } else {
            postAutoHideScrollbar();
            mAnimationHelper.hidePopup(mPopupView);
        }
    }

    private void postAutoHideScrollbar() {
        // Cancelling first leaves at most one pending hide, timed from the latest call.
        cancelAutoHideScrollbar();
        if (mAnimationHelper.isScrollbarAutoHideEnabled()) {
            mView.postDelayed(mAutoHideScrollbarRunnable, mAnimationHelper.getScrollbarAutoHideDelayMillis());
        }
    }

    private void autoHideScrollbar() {
        // A drag in progress keeps the bar shown; ending the drag posts a new hide.
        if (mDragging) {
            return;
        }
        mAnimationHelper.hideScrollbar(mTrackView, mThumbView);
    }

    private void cancelAutoHideScrollbar() {
        mView.removeCallbacks(mAutoHideScrollbarRunnable);
    }
}
