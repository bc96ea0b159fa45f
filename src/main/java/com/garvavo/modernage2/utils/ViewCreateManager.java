/*
 * Static factories for containers built on GameEngineController's context: a vertical
 * LinearLayout, and scroll views that wrap a given child and get a fast-scroll setup from
 * CreateFastScroller.
 */
package com.garvavo.modernage2.utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garvavo.modernage2.controllers.GameEngineController;

import me.zhanghai.android.fastscroll.FastScrollNestedScrollView;
import me.zhanghai.android.fastscroll.FastScrollScrollView;

public class ViewCreateManager {

    /**
     * Fills the parent's width, grows with its content and stacks its children vertically.
     */
    public static LinearLayout getLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(GameEngineController.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return linearLayout;
    }

    public static FastScrollScrollView getScrollView(View view) {
        return getScrollView(view, false);
    }
    /**
     * With topPadding false the scroll view gets 7dp of right padding; with true it gets none. The
     * flag is forwarded to CreateFastScroller either way.
     */
    public static FastScrollScrollView getScrollView(View view, boolean topPadding) {
        FastScrollScrollView scrollView = new FastScrollScrollView(GameEngineController.getContext());
        if (!topPadding) {
            scrollView.setPadding(0, 0, GameEngineController.getDp(7), 0);
        }
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // A scroll view holds one child, and a view that already has a parent cannot be added
        // here.
        scrollView.addView(view);
        CreateFastScroller.createBuilderCloseButton(scrollView, topPadding);
        return scrollView;
    }

    /**
     * Same as getScrollView, except that CreateFastScroller receives 0 instead of the flag.
     */
    public static FastScrollScrollView getScrollViewWithCustomTopPadding(View view, boolean topPadding) {
        FastScrollScrollView scrollView = new FastScrollScrollView(GameEngineController.getContext());
        if (!topPadding) {
            scrollView.setPadding(0, 0, GameEngineController.getDp(7), 0);
        }
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        scrollView.addView(view);
        CreateFastScroller.createBuilderCloseButton(scrollView, 0);
        return scrollView;
    }

    /**
     * Nested-scrolling variant that always applies the 7dp right padding.
     */
    public static FastScrollNestedScrollView getNestedScrollView(View view){
        FastScrollNestedScrollView scrollView = new FastScrollNestedScrollView(GameEngineController.getContext());
        scrollView.setPadding(0, 0, GameEngineController.getDp(7), 0);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        scrollView.addView(view);
        CreateFastScroller.createBuilderCloseButton(scrollView);
        return scrollView;
    }
}
