package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.MenuForeignDialogV2;
import com.garvavo.modernage2.dialogs.MissionsDialog;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.models.Mission;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.IntStream;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android",
        qualifiers = "w891dp-h411dp-land-xxhdpi")
public class TutorialTest {

    @Test
    public void eachTutorialPlaysToItsEndByTouchesWhereItsHandPoints() throws Exception {
        MapActivity map = startFirstTutorial();
        play(map);
        BaseDialog missions = UpdatesListener.getDialogByType(MissionsDialog.class);
        assertNotNull(missions);
        // The player drags the missions list up to its last row, whose go button starts its tutorial.
        ViewPager2 pager = missions.getView().findViewById(R.id.pager);
        RecyclerView list = ((RecyclerView) pager.getChildAt(0)).getChildAt(0).findViewById(R.id.ministryRecView);
        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) {
            GameHost.touch(map, rect(list).centerX(), rect(list).bottom - 10, rect(list).top + 10);
            GameHost.run(1);
        }
        Rect go = rect(list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.missionGetReward));
        GameHost.touch(map, go.centerX(), go.centerY(), go.centerY());
        GameHost.run(1);
        assertTrue("the last row's go at " + go, InteractiveController.getStep() > 0);
        play(map);
        // The player closes the menu the trade tutorial left open, and an AI country attacks: the
        // mission that brings starts WE_ARE_UNDER_ATTACK, played to its end: the messages button,
        // Next, the movements button beside the open messages menu, the attacker's row.
        Rect close = rect(UpdatesListener.getBase(BaseDialogType.DIALOG).getView().findViewById(R.id.closeDialog));
        GameHost.touch(map, close.centerX(), close.centerY(), close.centerY());
        assertTrue(ModelController.getCountry().stream().anyMatch(c -> InvasionController.createAttackAgainstPlayer(c.getId(), true, false)));
        GameHost.run(1);
        MissionsController.onGoToClickMission(new Mission(0, MissionType.TUTORIAL_WE_ARE_UNDER_ATTACK, null, 0));
        play(map);

        // Each tutorial that a mission's go button starts.
        for (MissionType type : new MissionType[]{MissionType.TUTORIAL_ADJUST_TAXES, MissionType.TUTORIAL_FOOD_SUPPLY,
                MissionType.TUTORIAL_COST_CONTROL, MissionType.TUTORIAL_ELIMINATE_POWER, MissionType.TUTORIAL_ENTERTAINMENT_TIME,
                MissionType.TUTORIAL_INTERNATIONAL_RELATIONS, MissionType.TUTORIAL_COAT_AND_DAGGER,
                MissionType.TUTORIAL_TUTORIAL_TRADE, MissionType.TUTORIAL_SAVE_GAME, MissionType.TUTORIAL_IMPROVE_RELATION,
                // Again, with the list as the first play left it (sorted by relations).
                MissionType.TUTORIAL_IMPROVE_RELATION}) {
            MissionsController.onGoToClickMission(new Mission(0, type, null, 0));
            GameHost.run(1);
            play(map);
        }
    }

    /** The player takes the country offered and the first tutorial starts on the new map. */
    static MapActivity startFirstTutorial() throws InterruptedException {
        GameHost.start();
        assertTrue("a new game asks for a country", GameHost.pickCountry());
        assertEquals(TutorialType.FIRST_TUTORIAL, InteractiveController.getTutorialType());
        return GameHost.map();
    }

    /**
     * Plays the running tutorial to its end as a player does: at each step a touch at the centre
     * of Next where the adviser shows it, else of the rectangle the hand points at (the shade's
     * hole), else of Close where that is all the adviser offers. Each touch moves the tutorial on
     * by one step, and no step is passed over.
     */
    static void play(MapActivity map) throws InterruptedException {
        TutorialType type = InteractiveController.getTutorialType();
        List<Integer> steps = new ArrayList<>();
        for (int i = 0; i < 40 && InteractiveController.getStep() > 0; i++) {
            int step = InteractiveController.getStep();
            Rect[] pointed = new Rect[1];
            GameHost.runUntil(() -> (pointed[0] = pointed(map)) != null || InteractiveController.getStep() != step, 3);
            if (InteractiveController.getStep() != step) {
                continue;
            }
            Rect rect = pointed[0] != null ? pointed[0] : rect(map.findViewById(R.id.hintCloseButton));
            steps.add(step);
            for (int id : type == TutorialType.FIRST_TUTORIAL ? NAMED.getOrDefault(step, new int[0]) : new int[0]) {
                Rect named = bounds(map.findViewById(id));
                assertTrue("step " + step + ": " + named + " under a hole", holes(map).stream().anyMatch(hole -> hole.contains(named)));
            }
            if (type == TutorialType.IMPROVE_RELATION && step == 2) {
                // The hole over the header's relations text lies on the column's button, which moves the step on.
                Rect votes = bounds(UpdatesListener.getDialogByType(MenuForeignDialogV2.class).getView().findViewById(R.id.viewConst2));
                assertTrue("step 2: the hole " + rect + " within viewConst2 " + votes, votes.contains(rect));
            }
            GameHost.touch(map, rect.centerX(), rect.centerY(), rect.centerY());
            GameHost.runUntil(() -> InteractiveController.getStep() != step, 3);
            GameHost.run(1);
            assertTrue(type + " step " + step + ": the touch at " + rect + " reached " + receiver(map.getWindow().getDecorView(),
                    rect.centerX(), rect.centerY()), InteractiveController.getStep() != step);
        }
        assertEquals(0, InteractiveController.getStep());
        assertEquals(map, GameHost.map());
        List<Integer> all = new ArrayList<>(IntStream.rangeClosed(1, steps.get(steps.size() - 1)).boxed().toList());
        if (type == TutorialType.TUTORIAL_TRADE) {
            // Step 2 (choose the trade tab) passes by itself: the economy menu opens on the trade
            // tab, whose page approves the step, and a tap on the tab shown does nothing.
            all.remove(Integer.valueOf(2));
        }
        assertEquals(type + " steps", all, steps);
    }

    /**
     * What the text of each of the first tutorial's steps 27-32 names: the toolbar, the avatar,
     * the flag, the messages at left and right, the time control, the missions and movements.
     */
    private static final Map<Integer, int[]> NAMED = Map.of(27, new int[]{R.id.placeFlow}, 28, new int[]{R.id.tbIconAvatar},
            29, new int[]{R.id.tbPlayerFlag}, 30, new int[]{R.id.messageRecView, R.id.tbMessage},
            31, new int[]{R.id.tbPause, R.id.tbPlay, R.id.tbAcceleration}, 32, new int[]{R.id.tbMission, R.id.tbMove});

    private static List<Rect> holes(MapActivity map) {
        View shade = map.findViewById(R.id.interShade);
        return Stream.of("clickableSize", "clickableSize2").map(name -> ReflectionHelpers.<Rect>getField(shade, name))
                .filter(Objects::nonNull).toList();
    }

    /**
     * The view's place on the screen, also where it has no height (an empty message list).
     */
    private static Rect bounds(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }

    private static Rect pointed(MapActivity map) {
        View next = map.findViewById(R.id.hintNextButton);
        return next.isShown() ? rect(next) : ReflectionHelpers.getField(map.findViewById(R.id.interShade), "clickableSize");
    }

    private static Rect rect(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    /**
     * The uppermost clickable view at (x, y), for a failure's message.
     */
    private static String receiver(View view, int x, int y) {
        if (!view.isShown() || !rect(view).contains(x, y)) {
            return null;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            String found = receiver(((ViewGroup) view).getChildAt(i), x, y);
            if (found != null) {
                return found;
            }
        }
        return !view.isClickable() ? null : view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId())
                : view.getClass().getSimpleName();
    }
}
