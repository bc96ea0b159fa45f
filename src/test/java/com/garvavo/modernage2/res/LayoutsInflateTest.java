/*
 * Inflates every layout resource of the app inside the running map screen and lists all that fail.
 * It then lays the map screen out at the configured phone size and walks its view tree. Each
 * visible view with a click listener must have a nonzero size and lie inside the screen's content.
 * Two further tests drive dialogs by touch: the build menu must close from its close control at
 * once, and the rating warning in the messages dialog must hide the frame controls it leaves
 * unused while its up-rating control opens the rating menu.
 */
package com.garvavo.modernage2.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.controllers.MessagesController;
import com.garvavo.modernage2.dialogs.MenuBuildDialogV2;
import com.garvavo.modernage2.dialogs.MenuMessageDialog;
import com.garvavo.modernage2.dialogs.MenuRatingDialogV2;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android",
        qualifiers = "w891dp-h411dp-land-420dpi")
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflatesInTheRunningGame() throws Exception {
        MapActivity map = GameHost.start();
        LayoutInflater inflater = LayoutInflater.from(map);
        List<String> failed = new ArrayList<>();
        // Each public static field of R.layout holds one layout id, so this loop covers every
        // layout without naming them.
        for (Field field : R.layout.class.getFields()) {
            // The field is static, so no instance is passed.
            int id = field.getInt(null);
            try {
                // A parent is given only so layout params resolve, and the view is not attached;
                // exceptions other than InflateException are not caught and fail the test at once.
                inflater.inflate(id, new FrameLayout(map), false);
            } catch (InflateException e) {
                try {
                    // a <merge> layout only inflates into a parent
                    inflater.inflate(id, new FrameLayout(map), true);
                } catch (RuntimeException again) {
                    // The first failure's message is kept, not the retry's.
                    failed.add(field.getName() + ": " + e.getMessage());
                }
            }
        }
        // Joining every failure into the message lets one run report all broken layouts.
        assertEquals(String.join("\n", failed), 0, failed.size());

        // Laid out at a phone's size, each view of the map screen the player taps has a size and
        // lies on the screen's (scrolling) content.
        View screen = ((ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
        // At 420 dpi (2.625 px per dp), 891 by 411 dp is about 2339 by 1079 px, so an exact 2340
        // by 1080 matches the configured screen.
        screen.measure(MeasureSpec.makeMeasureSpec(2340, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY));
        screen.layout(0, 0, 2340, 1080);
        // A ScrollView's single child is its scrolling content, so views below the fold are
        // measured against the full content height rather than the viewport.
        View content = screen instanceof ScrollView ? ((ScrollView) screen).getChildAt(0) : screen;
        tapped(content, content, 0, 0, failed);
        assertEquals(String.join("\n", failed), 0, failed.size());
    }

    @Test
    public void buildMenuClosesByATouchAtItsCloseRightAfterItOpens() throws Exception {
        GameHost.start();
        GameHost.pickCountryIfAsked();
        View close = GameHost.open(new MenuBuildDialogV2(), null).getView().findViewById(R.id.closeDialog);
        // The touch comes straight after opening, with no GameHost.run in between.
        GameHost.touch(close);
        assertNull(UpdatesListener.getDialogByType(MenuBuildDialogV2.class));
    }

    @Test
    public void theRatingWarningShowsNoFrameButtonItLeavesDeadAndItsUpRatingWorksByTouch() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        MessagesController.addMessage(Message.create(MessageType.WARNING_RATING));
        GameHost.touch(map.findViewById(R.id.tbMessage));
        View messages = UpdatesListener.getDialogByType(MenuMessageDialog.class).getView();
        // The frame's views that the messages dialog neither fills nor wires are not seen (or not there).
        for (int id : new int[]{R.id.dialogInfo, R.id.baseDialog, R.id.noButton, R.id.yesButton, R.id.buildButton, R.id.instantButton}) {
            View frameView = messages.findViewById(id);
            // The failure names the view by its resource entry name.
            assertFalse(messages.getResources().getResourceEntryName(id), frameView != null && frameView.isShown());
        }
        View upRating = messages.findViewById(R.id.upRating);
        assertTrue(upRating.isShown());
        GameHost.touch(upRating);
        assertNotNull(GameHost.screen(map), UpdatesListener.getDialogByType(MenuRatingDialogV2.class));
    }

    /**
     * Recurses over the tree, with x and y as v's offset from content, summed from each ancestor's
     * left and top; scroll offsets are not included. Parents are checked before their children.
     */
    private static void tapped(View content, View v, int x, int y, List<String> failed) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with a click listener are checked. A child 100 px wide whose summed left is
        // 2300 ends at 2400, past a 2340 px content width, and is reported.
        if (v.hasOnClickListeners() && (v.getWidth() == 0 || v.getHeight() == 0 || x < 0 || y < 0
                || x + v.getWidth() > content.getWidth() || y + v.getHeight() > content.getHeight())) {
            failed.add(v + " at " + x + "," + y + " " + v.getWidth() + "x" + v.getHeight());
        }
        // A view that is not a ViewGroup ends the loop at its first check.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            tapped(content, child, x + child.getLeft(), y + child.getTop(), failed);
        }
    }
}
