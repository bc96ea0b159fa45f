/*
 * Collects settings for a fast scroller on a ViewGroup through chained setters and turns them into
 * a FastScrollerCustom in build. Unset pieces are filled at build time: the view helper comes from
 * the explicit setter, from the view itself, or from a new RecyclerView helper, and the animation
 * helper defaults to a fresh DefaultAnimationHelper. Setters only store values, so they may be
 * called in any order before build, except that the two animation setters overwrite each other and
 * the last one wins.
 */
package com.garvavo.modernage2.utils;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import me.zhanghai.android.fastscroll.DefaultAnimationHelper;
import me.zhanghai.android.fastscroll.FastScrollNestedScrollView;
import me.zhanghai.android.fastscroll.FastScrollScrollView;
import me.zhanghai.android.fastscroll.FastScrollWebView;
import me.zhanghai.android.fastscroll.FastScroller;
import me.zhanghai.android.fastscroll.FastScroller.ViewHelper;
import me.zhanghai.android.fastscroll.PopupStyles;
import me.zhanghai.android.fastscroll.PopupTextProvider;
import me.zhanghai.android.fastscroll.ViewHelperProvider;

public class FastScrollerBuilderCustom  {
    /**
     * Only forwarded to the RecyclerView helper that getOrCreateViewHelper creates; it has no
     * effect once setViewHelper supplies a helper.
     */
    private boolean isTabletMessage = false;
    @NonNull
    private final ViewGroup mView;

    /**
     * When null at build time, a helper is derived from mView.
     */
    private ViewHelper mViewHelper;
    @Nullable
    private PopupTextProvider mPopupTextProvider;
    /**
     * Null means no padding was set; both setPadding overloads write into this one Rect rather
     * than replacing it.
     */
    @Nullable
    private Rect mPadding;
    private boolean isLayoutRtl;
    @Nullable
    private Drawable mTrackDrawable;
    @Nullable
    private Drawable mThumbDrawable;
    @NonNull
    private Consumer<TextView> mPopupStyle;
    @Nullable
    private FastScroller.AnimationHelper mAnimationHelper;

    private boolean isSwitchPaddingRightForScroll;

    public FastScrollerBuilderCustom(@NonNull ViewGroup view) {
        mView = view;
        mPopupStyle = PopupStyles.DEFAULT;
    }

    public FastScrollerBuilderCustom setTabletMessage(boolean tabletMessage) {
        isTabletMessage = tabletMessage;
        return this;
    }

    @NonNull
    public FastScrollerBuilderCustom setViewHelper(@NonNull ViewHelper viewHelper) {
        mViewHelper = viewHelper;
        return this;
    }

    @NonNull
    public FastScrollerBuilderCustom setPopupTextProvider(@Nullable PopupTextProvider popupTextProvider) {
        mPopupTextProvider = popupTextProvider;
        return this;
    }

    @NonNull
    public FastScrollerBuilderCustom setPadding(int paddingLeft, int paddingTop, int paddingRight,
                                                int paddingBottom) {
        if (mPadding == null) {
            mPadding = new Rect();
        }
        mPadding.set(paddingLeft, paddingTop, paddingRight, paddingBottom);
        return this;
    }

    /**
     * Copies the values of the given Rect into the builder's own Rect, so later changes to the
     * caller's Rect are not seen; null clears any padding set before.
     */
    @NonNull
    public FastScrollerBuilderCustom setPadding(@Nullable Rect padding) {
        if (padding != null) {
            if (mPadding == null) {
                mPadding = new Rect();
            }
            mPadding.set(padding);
        } else {
            mPadding = null;
        }
        return this;
    }

    @NonNull
    public FastScrollerBuilderCustom setLayoutRtl(boolean layoutRtl) {
        isLayoutRtl = layoutRtl;
        return this;
    }

    @NonNull
    public FastScrollerBuilderCustom setTrackDrawable(@Nullable Drawable trackDrawable) {
        mTrackDrawable = trackDrawable;
        return this;
    }

    @NonNull
    public FastScrollerBuilderCustom setThumbDrawable(@Nullable Drawable thumbDrawable) {
        this.mThumbDrawable = thumbDrawable;
        return this;
    }

    @NonNull
    public FastScrollerBuilderCustom setPopupStyle(@NonNull Consumer<TextView> popupStyle) {
        this.mPopupStyle = popupStyle;
        return this;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot be chained; it replaces any
     * helper from disableScrollbarAutoHide.
     */
    public void setAnimationHelper(@NonNull FastScroller.AnimationHelper animationHelper) {
        mAnimationHelper = animationHelper;
    }

    /**
     * Installs a DefaultAnimationHelper with auto-hide turned off, replacing any helper given to
     * setAnimationHelper earlier.
     */
    @NonNull
    public FastScrollerBuilderCustom disableScrollbarAutoHide() {
        DefaultAnimationHelper defaultAnimationHelper = new DefaultAnimationHelper(mView);
        defaultAnimationHelper.setScrollbarAutoHideEnabled(false);
        mAnimationHelper = defaultAnimationHelper;
        return this;
    }

    @NonNull
    public FastScrollerCustom build() {
        // Each build resolves missing helpers anew, so building twice without explicit helpers
        // gives each scroller its own new helpers.
        return new FastScrollerCustom(mView, getOrCreateViewHelper(), mPadding, mTrackDrawable,
                mThumbDrawable, mPopupStyle, getOrCreateAnimationHelper(), isSwitchPaddingRightForScroll, isLayoutRtl);
    }

    @NonNull
    private ViewHelper getOrCreateViewHelper() {
        // An explicit helper takes priority; otherwise a view implementing ViewHelperProvider is
        // asked first, so it is accepted even if it also extends one of the classes rejected
        // below.
        if (mViewHelper != null) {
            return mViewHelper;
        }
        if (mView instanceof ViewHelperProvider) {
            return ((ViewHelperProvider) mView).getViewHelper();
        } else if (mView instanceof RecyclerView) {
            return new FastScrollerRecyclerViewHelper((RecyclerView) mView, mPopupTextProvider).setTabletMessage(isTabletMessage);
        } else if (mView instanceof NestedScrollView) {
            // NestedScrollView, ScrollView and WebView throw with a hint naming the matching
            // fast-scroll subclass; any other view type throws a generic message.
            throw new UnsupportedOperationException("Please use " + FastScrollNestedScrollView.class
                    .getSimpleName() + " instead of " + NestedScrollView.class.getSimpleName()
                    + "for fast scroll");
        } else if (mView instanceof ScrollView) {
            throw new UnsupportedOperationException("Please use " + FastScrollScrollView.class
                    .getSimpleName() + " instead of " + ScrollView.class.getSimpleName()
                    + "for fast scroll");
        } else if (mView instanceof WebView ) {
            throw new UnsupportedOperationException("Please use " + FastScrollWebView.class
                    .getSimpleName() + " instead of " + WebView.class.getSimpleName()
                    + "for fast scroll");
        } else {
            throw new UnsupportedOperationException(mView.getClass().getSimpleName()
                    + " is not supported for fast scroll");
        }
    }

    @NonNull
    private FastScroller.AnimationHelper getOrCreateAnimationHelper() {
        if (mAnimationHelper != null) {
            return mAnimationHelper;
        }
        return new DefaultAnimationHelper(mView);
    }

    /**
     * Stores the flag that build passes to FastScrollerCustom as isSwitchPaddingRightForScroll.
     */
    public FastScrollerBuilderCustom setConfirmPositive(boolean switchPaddingRightForScroll) {
        isSwitchPaddingRightForScroll = switchPaddingRightForScroll;
        return this;
    }
}
