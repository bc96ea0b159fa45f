package com.garvavo.modernage2.res;

import static org.junit.Assert.assertEquals;

import android.view.InflateException;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflatesInTheRunningGame() throws Exception {
        MapActivity map = GameHost.start();
        LayoutInflater inflater = LayoutInflater.from(map);
        List<String> failed = new ArrayList<>();
        for (Field field : R.layout.class.getFields()) {
            int id = field.getInt(null);
            try {
                inflater.inflate(id, new FrameLayout(map), false);
            } catch (InflateException e) {
                try {
                    // a <merge> layout only inflates into a parent
                    inflater.inflate(id, new FrameLayout(map), true);
                } catch (RuntimeException again) {
                    failed.add(field.getName() + ": " + e.getMessage());
                }
            }
        }
        assertEquals(String.join("\n", failed), 0, failed.size());
    }
}
