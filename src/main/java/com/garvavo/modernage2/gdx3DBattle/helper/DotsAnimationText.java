/*
 * RunAnimationDots posts a Runnable on the main looper that rewrites the text and then reposts
 * itself. StopAnimationDots removes it, and each run stops the previous one first, so one loop
 * runs per instance.
 */
package com.garvavo.modernage2.gdx3DBattle.helper;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Counts dots up in a text view, "", ".", "..", "...", and starts over, every half second.
 */
public class DotsAnimationText {

    private static final long STEP_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable step;

    public void RunAnimationDots(TextView textView, int countDots) {
        StopAnimationDots();
        step = new Runnable() {
            private int dots;

            @Override
            public void run() {
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < dots; i++) {
                    text.append('.');
                }
                textView.setText(text);
                // dots reaches countDots before it wraps, so one cycle shows countDots + 1 states;
                // with countDots 0 the text stays empty.
                dots = dots == countDots ? 0 : dots + 1;
                handler.postDelayed(this, STEP_MS);
            }
        };
        handler.post(step);
    }

    public void StopAnimationDots() {
        if (step != null) {
            handler.removeCallbacks(step);
            // Cleared so that a second stop does nothing.
            step = null;
        }
    }
}
