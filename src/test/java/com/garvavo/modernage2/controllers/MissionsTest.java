/*
 * Checks that completed missions and a locally unlocked achievement pay their gold and gem rewards
 * through the missions dialog. Two shown missions are completed directly through
 * MissionsController. Gold is then added past the achievement threshold while Play Games is signed
 * out. Expected balances are the current ones plus the rewards that reward() sums. The dialog's
 * reward buttons, found by walking each pager page with buttons(), are tapped to claim them. After
 * each claim the balances must match exactly: the missions leave the complete list and the
 * achievement moves to RECEIVED.
 */
package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.MissionsDialog;
import com.garvavo.modernage2.enums.AchievementState;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.models.Mission;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MissionsTest {

    @Test
    public void doneMissionsAndALocalAchievementPayTheirRewardsOnce() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        PlayerCountry player = ModelController.getPlayer();

        // Two of the shown missions done, as their jobs report it.
        for (Mission m : new ArrayList<>(MissionsController.getStandardMissionsShown()).subList(0, 2)) {
            // The first two shown missions come from a copy of the list. A tutorial mission is
            // completed by its type; any other gets its object count raised to its task amount and
            // is then checked as a standard mission.
            if (m.isTutorial()) {
                MissionsController.completionMissionTutorial(m.getMissionType());
            } else {
                m.setObjectsAmount(m.getTaskAmount());
                MissionsController.checkMissionForCompletion(m.getMissionType(), m.getObjectType(), MissionsController.MISSION_STANDARD);
            }
        }
        // A copy of the completed missions, kept so their rewards can be summed after the claims.
        List<Mission> done = new ArrayList<>(MissionsController.getCompleteMissions());
        // Exactly the two completed missions are waiting for their rewards.
        assertEquals(2, done.size());
        // Gold over 15 million unlocks an achievement here while Play Games is not signed in.
        assertFalse(map.authController.checkIfSignedIn());
        player.addResourcesByType(FossilBuildingType.GOLD, BigDecimal.valueOf(16000000));
        // Adding 16,000,000 gold crosses the 15 million mark, so CAPITALIST is unlocked locally by
        // the resource change alone, with no played day.
        assertEquals(AchievementState.LOCAL_UNLOCKED, ModelController.getLocalAchievements().getAchievementState(MissionType.CAPITALIST));
        // The done entry for CAPITALIST is kept so its rewards can be added to the expected totals
        // later.
        Mission capitalist = MissionsController.getAchievementsDone().stream()
                .filter(m -> m.getMissionType() == MissionType.CAPITALIST).findFirst().get();

        // Expected totals are taken before the dialog opens: the present balance plus both
        // missions' rewards under the GOLD and CRISTAL keys.
        BigDecimal gold = player.getResourcesByType(FossilBuildingType.GOLD).add(reward(done, "GOLD"));
        BigDecimal gems = player.getResourcesByType(FossilBuildingType.CRISTAL).add(reward(done, "CRISTAL"));
        map.findViewById(R.id.tbMission).performClick();
        GameHost.run(2);
        BaseDialog dialog = UpdatesListener.getDialogByType(MissionsDialog.class);
        assertNotNull(GameHost.screen(map), dialog);
        // Both taps use the first visible reward button on the missions page; afterwards no
        // complete mission remains.
        for (int i = 0; i < 2; i++) {
            buttons(page(dialog, 0), R.id.missionGetReward).get(0).performClick();
            GameHost.run(2);
        }
        assertTrue(MissionsController.getCompleteMissions().isEmpty());
        // compareTo is used rather than equals, so a scale difference such as 10 against 10.0 does
        // not fail the check.
        assertEquals(0, gold.compareTo(player.getResourcesByType(FossilBuildingType.GOLD)));
        assertEquals(0, gems.compareTo(player.getResourcesByType(FossilBuildingType.CRISTAL)));

        // The achievements tab lists the unlocked ones first, in this order (a new game may
        // already have unlocked another, e.g. WELL_FED_SOCIETY): tap CAPITALIST's row.
        gold = gold.add(reward(List.of(capitalist), "GOLD"));
        // The achievement's gem reward joins the expected total before the claim, as its gold
        // reward did on the line above.
        gems = gems.add(reward(List.of(capitalist), "CRISTAL"));
        ((ViewPager2) dialog.getView().findViewById(R.id.pager)).setCurrentItem(1, false);
        // The pager moves to page 1 without animation, and two frames let that page lay out.
        GameHost.run(2);
        // CAPITALIST's index in getAchievementsDone picks its button among the tab's visible
        // reward buttons; for example, with WELL_FED_SOCIETY unlocked first, row is 1.
        int row = MissionsController.getAchievementsDone().stream().map(Mission::getMissionType)
                .collect(Collectors.toList()).indexOf(MissionType.CAPITALIST);
        buttons(page(dialog, 1), R.id.achievementGetReward).get(row).performClick();
        GameHost.run(2);
        // Claiming moves the achievement from LOCAL_UNLOCKED to RECEIVED.
        assertEquals(AchievementState.RECEIVED, ModelController.getLocalAchievements().getAchievementState(MissionType.CAPITALIST));
        assertEquals(0, gold.compareTo(player.getResourcesByType(FossilBuildingType.GOLD)));
        assertEquals(0, gems.compareTo(player.getResourcesByType(FossilBuildingType.CRISTAL)));
    }

    /**
     * ViewPager2 holds its pages in an inner RecyclerView at child 0; the page for the given tab
     * must already be laid out for its view holder to be found.
     */
    private static View page(BaseDialog dialog, int tab) {
        ViewPager2 pager = dialog.getView().findViewById(R.id.pager);
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(tab).itemView;
    }

    /**
     * Sums one reward key over the missions; a mission without that key adds zero, and an empty
     * list gives zero.
     */
    private static BigDecimal reward(List<Mission> missions, String key) {
        return missions.stream().map(m -> m.getRewards().getOrDefault(key, BigDecimal.ZERO)).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    /**
     * Depth-first search, in layout order, for shown views with the given id. A match is not
     * searched further, and a hidden match is skipped but its children are still searched.
     */
    private static List<View> buttons(View view, int id) {
        List<View> found = new ArrayList<>();
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(buttons(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }
}
