/*
 * Drives a new game through its screens under Robolectric to check that played days bring common
 * messages and a new newspaper edition, and that the messages dialog lists them and opens one. It
 * first cuts the funding of two ministries through the ministry menu's seek bar. It then sets the
 * newspaper cooldown and plays days until a common message exists. After that it opens the
 * newspaper and messages dialogs from the map's toolbar buttons and compares their views with the
 * controllers' lists. Each tap is followed by GameHost.run so the work it posts settles before
 * dialogs are looked up through UpdatesListener.
 */
package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.adapters.MenuMessageAdapter;
import com.garvavo.modernage2.adapters.ViewPagerAdapter;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.ContentHeightBasePersonageDialog;
import com.garvavo.modernage2.dialogs.MenuMessageDialog;
import com.garvavo.modernage2.dialogs.MenuMinistryDialogV2;
import com.garvavo.modernage2.dialogs.NewspaperDialog;
import com.garvavo.modernage2.enums.MessageCategory;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.NewspaperNews;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MessagesTest {

    @Test
    public void daysBringMessagesAndANewspaperAndAMessageOpens() throws Exception {
        // The game starts first; the map it returns is the activity whose buttons and days the
        // rest of the test drives.
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        // Keeps the edition that is current before any play, so that its items can later be
        // compared by identity with the new edition.
        List<NewspaperNews> edition = NewspaperController.getNewspaperActiveNewsList();
        // A new game's economy reports nothing by itself in these days: defence and security
        // financing cut from 6 to 3 segments (the lowest the menu saves) bring nationwide protests.
        for (MinistriesTypeV2 type : new MinistriesTypeV2[]{MinistriesTypeV2.MIN_DEFENCE, MinistriesTypeV2.MIN_SECURITY}) {
            // The list shows a few rows at a time, and after a cut the rows found before are no
            // longer on the screen, so they are looked up again.
            BaseDialog ministries = UpdatesListener.getDialogByType(MenuMinistryDialogV2.class);
            // On the second pass the menu left open by the first cut is reused; a new one is
            // opened only when none is shown.
            if (ministries == null) {
                ministries = GameHost.open(new MenuMinistryDialogV2(), null);
            }
            // The ministry rows live in the RecyclerView of the pager's current page holder, which
            // is reached through the menu's ViewPagerAdapter.
            RecyclerView rows = ((ViewPagerAdapter.ViewPageHolder) ((ViewPagerAdapter) ministries.adapter).getCurrentHolder()).recyclerView;
            // Scrolling first gets the row bound to a view holder, since
            // findViewHolderForAdapterPosition returns null for rows that are not laid out.
            rows.scrollToPosition(MinistriesTypeV2.departments.indexOf(type));
            // One frame lets the scroll lay the row out before the third child (index 2) of its
            // seek bar is clicked; the assertion after the loop expects that click to leave 3
            // segments.
            GameHost.run(1);
            ((ViewGroup) rows.findViewHolderForAdapterPosition(MinistriesTypeV2.departments.indexOf(type))
                    .itemView.findViewById(R.id.ministrySeekBar)).getChildAt(2).performClick();
            GameHost.run(1);
            // If the cut asks for confirmation, its yes button accepts it; if no dialog is shown,
            // the loop goes straight on to the next ministry.
            BaseDialog confirm = UpdatesListener.getDialogByType(ContentHeightBasePersonageDialog.class);
            if (confirm != null) {
                confirm.getView().findViewById(R.id.yesButton).performClick();
                GameHost.run(1);
            }
        }
        // Only the security ministry's segment count is asserted.
        assertEquals(3, PlayerCountry.getMinistrySpendCount(MinistriesTypeV2.MIN_SECURITY).intValue());
        // The sixth day since the last edition.
        ModelController.getEvents().setNewspaperUpdateCooldown(6);
        // Plays at most ten days and stops once a common message exists; every played day must
        // report success.
        for (int day = 0; day < 10 && common() == 0; day++) {
            assertTrue(GameHost.playOneDay(map));
        }
        // GameHost.screen(map) is the failure message, so a failed run reports the map's state.
        assertTrue(GameHost.screen(map), common() > 0);

        // A new edition, and the newspaper shows it.
        List<NewspaperNews> news = NewspaperController.getNewspaperActiveNewsList();
        assertFalse(news.isEmpty());
        // Compares by identity, not equals: no object in the new list may be one that was in the
        // earlier edition.
        assertTrue(news.stream().noneMatch(n -> edition.stream().anyMatch(o -> o == n)));
        map.findViewById(R.id.tbNewspaper).performClick();
        GameHost.run(2);
        BaseDialog paper = UpdatesListener.getDialogByType(NewspaperDialog.class);
        assertNotNull(GameHost.screen(map), paper);
        List<String> titles = new ArrayList<>();
        // Reads the title TextView of each of the nine news slots, three groups of three, into
        // titles.
        for (int slot : new int[]{R.id.titleOne1, R.id.titleOne2, R.id.titleOne3, R.id.titleTwo1, R.id.titleTwo2,
                R.id.titleTwo3, R.id.titleThree1, R.id.titleThree2, R.id.titleThree3}) {
            titles.add(((TextView) paper.getView().findViewById(slot).findViewById(R.id.title)).getText().toString());
        }
        // Each news item's text must be in some slot; a failure prints every slot title.
        for (NewspaperNews n : news) {
            assertTrue(titles.toString(), titles.contains(NewspaperController.getTextNews(n)));
        }
        // The newspaper is closed before the messages button is tapped.
        paper.getView().findViewById(R.id.closeDialog).performClick();
        GameHost.run(1);

        // The messages list holds what the game reported.
        map.findViewById(R.id.tbMessage).performClick();
        GameHost.run(2);
        BaseDialog messages = UpdatesListener.getDialogByType(MenuMessageDialog.class);
        assertNotNull(GameHost.screen(map), messages);
        RecyclerView list = messages.getView().findViewById(R.id.emptyRecView);
        MenuMessageAdapter adapter = (MenuMessageAdapter) list.getAdapter();
        // The adapter's row count must equal the number of COMMON-category messages in the model.
        assertEquals(common(), adapter.getItemCount());
        // The newest message opens with the list; a tap on another row opens that one.
        int row = adapter.getItemCount() > 1 && adapter.selectedPosition == 0 ? 1 : 0;
        // Example: with three rows and row 0 already selected, row 1 is chosen so that the tap
        // really switches messages; with one row, row 0 is used and no tap is made.
        Message message = adapter.getMessage(row);
        // A tap is needed only when the chosen row is not already the opened one.
        if (row != adapter.selectedPosition) {
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
            GameHost.run(1);
        }
        // The open message is checked three ways: its id is the adapter's opened id, its read flag
        // is set, and the message frame holds exactly one view.
        assertEquals(message.getIdSave(), adapter.getMessageIdOpened());
        assertTrue(message.read);
        assertEquals(1, ((ViewGroup) messages.getView().findViewById(R.id.messageFrame)).getChildCount());
    }

    /**
     * Counts the COMMON-category messages in the model's whole list; the count is zero before any
     * are reported.
     */
    private static long common() {
        return ModelController.getMessage().stream().filter(m -> m.getType().category == MessageCategory.COMMON).count();
    }
}
