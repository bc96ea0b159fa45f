package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.dialogs.AttackDialog;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.DiplomacyBribeDialog;
import com.garvavo.modernage2.dialogs.MeetingsAddDialog;
import com.garvavo.modernage2.dialogs.MeetingsInfoDialog;
import com.garvavo.modernage2.dialogs.MeetingsVotesDialog;
import com.garvavo.modernage2.dialogs.MenuMeetingDialog;
import com.garvavo.modernage2.dialogs.NotResourceDialog;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MeetingStateType;
import com.garvavo.modernage2.models.Meeting;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MeetingsTest {

    @Test
    public void proposalsVotesAndBribesAreCountedOnTheVoteDay() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        // From the attack dialog's meetings choice: the menu opens the add dialog over it; the
        // player cancels it and closes the menu, and the attack dialog is back.
        ModelController.getPlayer().setMeetingsCooldown(0);
        GameEngineController.onEvent(new MenuMeetingDialog(), new BundleUtil().setFromAttackDialog(ModelController.getCountry().get(0).getId()).get());
        GameHost.run(2);
        UpdatesListener.getDialogByType(MeetingsAddDialog.class).getView().findViewById(R.id.noButton).performClick();
        GameHost.run(1);
        assertNull(GameHost.screen(map), UpdatesListener.getDialogByType(AttackDialog.class));
        UpdatesListener.getDialogByType(MenuMeetingDialog.class).closeDialog.performClick();
        GameHost.run(2);
        assertNotNull(GameHost.screen(map), UpdatesListener.getDialogByType(AttackDialog.class));
        UpdatesListener.closeAllDialogs();
        // Two proposals of other countries, as the year's meeting event makes them.
        MeetingsController.makeRandomMeeting();
        MeetingsController.makeRandomMeeting();
        List<Meeting> others = new ArrayList<>(ModelController.getMeeting());

        // The diplomacy menu's meetings row; the add row of the meetings tab, then of the UN tab.
        GameEngineController.onEvent(new MenuMeetingDialog());
        GameHost.run(2);
        addProposal(map, 0, 1);
        addProposal(map, 1, 2);
        List<Meeting> meetings = new ArrayList<>(ModelController.getMeeting());
        assertEquals(4, meetings.size());

        // Yes on one proposal, no on the other, then the other's votes and a country's bribe:
        // paid with gold, refused without.
        openInfo(map, others.get(0)).findViewById(R.id.yesButton).performClick();
        View info = openInfo(map, others.get(1));
        info.findViewById(R.id.noButton).performClick();
        info.findViewById(R.id.votes).performClick();
        GameHost.run(2);
        assertEquals(1, others.get(0).getPlayerAgreed());
        assertEquals(0, others.get(1).getPlayerAgreed());
        ModelController.getPlayer().setResourcesByType(FossilBuildingType.GOLD, new BigDecimal(1_000_000_000));
        int bribed = bribe(map, 0);
        // A bought vote's mark: 101 for, -1 against.
        int attitude = others.get(1).getMeetingsHistoryNull(bribed).getAttitude();
        assertTrue(attitude == 101 || attitude == -1);
        assertTrue(ModelController.getPlayer().getResourcesByType(FossilBuildingType.GOLD).compareTo(new BigDecimal(1_000_000_000)) < 0);
        ModelController.getPlayer().setResourcesByType(FossilBuildingType.GOLD, BigDecimal.ZERO);
        bribe(map, 1);
        assertNotNull(GameHost.screen(map), UpdatesListener.getDialogByType(NotResourceDialog.class));

        // The vote day: each is counted; those carried act for their term, the others are history.
        for (Meeting meeting : meetings) {
            meeting.setDaysToVote(1);
        }
        assertTrue(GameHost.playOneDay(map));
        for (Meeting meeting : meetings) {
            assertEquals(-1, meeting.getDaysToVote());
            assertEquals(meeting.getAccepted() == 1 && meeting.getType() != null ? MeetingStateType.ACTIVE : MeetingStateType.HISTORY, meeting.getState());
        }
    }

    /**
     * A tap in the middle of the add row of a tab of the meetings menu, after a swipe up the list
     * (the UN tab's council block fills it), then the add dialog's add.
     */
    private static void addProposal(MapActivity map, int tab, int position) throws InterruptedException {
        ViewPager2 pager = UpdatesListener.getDialogByType(MenuMeetingDialog.class).getView().findViewById(R.id.pager);
        pager.setCurrentItem(tab, false);
        GameHost.run(1);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        RecyclerView list = pages.findViewHolderForAdapterPosition(tab).itemView.findViewById(R.id.meetingsRecView);
        list.scrollBy(0, list.getHeight());
        GameHost.run(1);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, row.getHeight() / 2f, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getWidth() / 2f, row.getHeight() / 2f, 0));
        GameHost.run(2);
        BaseDialog add = UpdatesListener.getDialogByType(MeetingsAddDialog.class);
        assertNotNull(GameHost.screen(map), add);
        add.getView().findViewById(R.id.yesButton).performClick();
        GameHost.run(1);
    }

    /**
     * What a meeting's button in the meetings list opens.
     */
    private static View openInfo(MapActivity map, Meeting meeting) throws InterruptedException {
        GameEngineController.onEvent(new MeetingsInfoDialog(), new BundleUtil().id(meeting.getIdSave()).get());
        GameHost.run(1);
        BaseDialog info = UpdatesListener.getDialogByType(MeetingsInfoDialog.class);
        assertNotNull(GameHost.screen(map), info);
        return info.getView();
    }

    /**
     * Bribes the nth country shown with a bribe button in the open votes list; returns its id.
     */
    private static int bribe(MapActivity map, int nth) throws InterruptedException {
        BaseDialog votes = UpdatesListener.getDialogByType(MeetingsVotesDialog.class);
        assertNotNull(GameHost.screen(map), votes);
        RecyclerView rows = votes.getView().findViewById(R.id.emptyRecView);
        String all = GameEngineController.getString(R.string.all_country);
        List<View> buttons = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.findViewById(R.id.meetingBribeItem).isShown()
                    && !all.contentEquals(((TextView) row.findViewById(R.id.meetingTargetName)).getText())) {
                buttons.add(row.findViewById(R.id.meetingBribeItem));
            }
        }
        buttons.get(nth).performClick();
        GameHost.run(1);
        BaseDialog bribe = UpdatesListener.getDialogByType(DiplomacyBribeDialog.class);
        assertNotNull(GameHost.screen(map), bribe);
        bribe.getView().findViewById(R.id.yesButton).performClick();
        GameHost.run(1);
        return BundleUtil.getCountryId(bribe.getArguments());
    }
}
