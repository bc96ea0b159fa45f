/*
 * Shows a horizontal bar of 20 equal-width image segments that display a committed level and a
 * pending preview level. A tap maps a segment to a level and repaints the committed state. If the
 * level differs, it notifies the listener and overlays the preview by filling or emptying the
 * segments between the two levels. applySegments commits the preview, cancelChanges redraws only
 * the committed level, and getDifference reports the gap between them.
 */
package com.garvavo.modernage2.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.interfaces.SeekbarMinistriesListener;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;

public class CustomSeekBarView extends LinearLayout {

    /**
     * currentLevel is drawn as full segments and newLevel is the preview. Both must stay within 0
     * to segmentsMax, since getChildAt returns null past the last segment.
     */
    public int currentLevel;
    public int newLevel;
    private SeekbarMinistriesListener listener;
    private static final int segmentsMax = 20;

    public CustomSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init children of custom progress bar
        setOrientation(HORIZONTAL);
        createImageViews();
    }

    private void createImageViews() {
        int height = GameEngineController.getDp(18);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (0, height, 1);

        for (int i = 0; i < segmentsMax; i++) {
            ImageView imageView = new ImageView(getContext());
            int samplingMultiplier = DisplayMetricsHelper.dpToPx(1);
            imageView.setPadding(samplingMultiplier, samplingMultiplier, samplingMultiplier, 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.ic_bg_progress_bar_ministry_empty);
            imageView.setOnClickListener(clickListener);
            addView(imageView, i);
        }
    }

    private final View.OnClickListener clickListener = v -> {
        ViewGroup parent = (ViewGroup) v.getParent();
        // The level is the tapped segment's position plus one, so tapping the third segment
        // selects level 3.
        int index = parent.indexOfChild(v) + 1;
        setClickLevel(index);
    };

    public void setClickLevel(int index) {
        newLevel = index;

        configureImageViews();

        // Tapping the committed level only clears a shown preview and does not notify the listener.
        if (newLevel == currentLevel)
            return;

        // The listener is used without a null check, so setEventListener must run before any tap
        // that changes the level.
        listener.onChanged(newLevel);
        applyDifference();
    }

    public int getDifference() {
        return newLevel - currentLevel;
    }

    public void setSegments(int segments, int defSegments) {
        currentLevel = segments;

        // A defSegments of 0 shows only the committed level and leaves newLevel as it was; any
        // other value is shown as a preview.
        if (defSegments == 0) {
            configureImageViews();
        }
        else {
            newLevel = defSegments;
            applyDifference();
        }
    }

    public void applySegments() {
        currentLevel = newLevel;

        configureImageViews();
    }

    /**
     * Only the images are reset; newLevel keeps the preview, so getDifference still reports it
     * until the level next changes.
     */
    public void cancelChanges() {
        configureImageViews();
    }

    private void configureImageViews() {
        for (int i = 0; i < currentLevel; i++) {
            ImageView image = (ImageView) getChildAt(i);
            image.setImageResource(R.drawable.ic_bg_progress_bar_ministry_full);
        }

        for (int i = currentLevel; i < segmentsMax; i++) {
            ImageView image = (ImageView) getChildAt(i);
            image.setImageResource(R.drawable.ic_bg_progress_bar_ministry_empty);
        }
    }

    private void applyDifference() {
        configureImageViews();

        // Example: with currentLevel 5, a newLevel of 8 fills child indices 5 to 7, while a
        // newLevel of 3 empties indices 3 and 4.
        if (newLevel > currentLevel) {
            for (int i = currentLevel; i < newLevel; i++) {
                ImageView image = (ImageView) getChildAt(i);
                image.setImageResource(R.drawable.ic_bg_progress_bar_ministry_full);
            }
        } else if (newLevel < currentLevel) {
            for (int i = newLevel; i < currentLevel; i++) {
                ImageView image = (ImageView) getChildAt(i);
                image.setImageResource(R.drawable.ic_bg_progress_bar_ministry_empty);
            }
        }
    }

    public void setEventListener(SeekbarMinistriesListener listener) {
        this.listener = listener;
    }

    public static int getSegmentsMax() {
        return segmentsMax;
    }
}
