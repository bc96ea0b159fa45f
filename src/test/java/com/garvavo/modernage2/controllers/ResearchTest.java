/*
 * Plays a started game through its real dialogs to check research end to end. A locked research
 * must hide its instant button, and the build button must start the sawmill economy research. Each
 * played day must add to the research's days, which the science tree card shows, and the level's
 * last day must raise it to 1 and make sawmill building faster. A further level is then finished
 * to check the news ticker's text and its one image span. The screen the dialogs act on goes
 * through the static GdxMapRender.screenMap: RESEARCH while the research dialogs are used, then
 * back to MAP for the played days.
 */
package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BigResearchDialog;
import com.garvavo.modernage2.dialogs.ThreeResearchDialog;
import com.garvavo.modernage2.enums.BigResearchGdxType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ResearchTest {

    @Test
    public void startedResearchAdvancesDailyAndItsLevelSpeedsUpBuilding() throws Exception {
        GameHost.start();
        // The map activity returned here is the one every later screen dump, toolbar click and
        // played day works on.
        MapActivity map = GameHost.pickCountryIfAsked();
        BigResearchType type = BigResearchType.ECONOMY_ONE_SAWMILL;
        // The sawmill build time for 100 is taken before any research level exists, as the
        // baseline that the finished level must beat.
        BigDecimal buildDays = BuildingController.calculateDays(BuildingType.SAWMILL_BUILD, BigDecimal.valueOf(100));

        // A tap on a node of the research tree (a libGDX screen, not drawn here) opens this dialog.
        GdxMapRender.screenMap = ScreenMap.RESEARCH;
        // A locked research (its requirement, the sawmill, is at level 0) offers no instant button.
        GameEngineController.onEvent(new BigResearchDialog(), new BundleUtil().type(BigResearchType.ECONOMY_TWO_WOOD.name()).get());
        // Two steps let the posted dialog event show before it is looked up by class; the screen
        // dump is the assertion message, so a missing dialog reports what was showing instead.
        GameHost.run(2);
        BaseDialog locked = UpdatesListener.getDialogByType(BigResearchDialog.class);
        assertNotNull(GameHost.screen(map), locked);
        assertFalse(locked.getView().findViewById(R.id.instantButton).isShown());
        // The locked dialog is dismissed and a step run, so the next lookup by class finds the
        // second dialog rather than this one.
        locked.dismiss();
        GameHost.run(1);
        GameEngineController.onEvent(new BigResearchDialog(), new BundleUtil().type(type.name()).get());
        GameHost.run(2);
        BaseDialog dialog = UpdatesListener.getDialogByType(BigResearchDialog.class);
        assertNotNull(GameHost.screen(map), dialog);
        String button = ((TextView) dialog.getView().findViewById(R.id.buildTitleText)).getText().toString();
        // The build button's title must be filled in: an empty text or a leftover '%' means a
        // format placeholder was not replaced.
        assertFalse(button, button.isEmpty() || button.contains("%"));
        dialog.getView().findViewById(R.id.buildButton).performClick();
        GameHost.run(1);
        // Back to the map screen once the dialog has acted, so the following days are played from
        // the map.
        GdxMapRender.screenMap = ScreenMap.MAP;
        assertEquals(type, BigResearchController.getCurrentResearchByType(BigResearchGdxType.ECONOMY_GDX));

        // playOneDay must report a passed day; after it the started research has counted exactly
        // one day.
        assertTrue(GameHost.playOneDay(map));
        assertEquals(1, BigResearchController.getDays(type));
        map.findViewById(R.id.tbScience).performClick();
        GameHost.run(2);
        BaseDialog trees = UpdatesListener.getDialogByType(ThreeResearchDialog.class);
        assertNotNull(GameHost.screen(map), trees);
        RecyclerView cards = trees.getView().findViewById(R.id.emptyRecView);
        assertEquals(type.getTitle(), ((TextView) cards.getChildAt(0).findViewById(R.id.currentResearchTitle)).getText().toString());
        String left = ((TextView) cards.getChildAt(0).findViewById(R.id.currentResearchDays)).getText().toString();
        // The first card shows the days left as the total minus the one day played; with a total
        // of 10 the text must begin with "9 ".
        assertTrue(left, left.startsWith((type.getTotalDays() - 1) + " "));
        trees.dismiss();

        // The last day of the level.
        ModelController.getBigResearch(type).setDaysResearch(BigDecimal.valueOf(type.getTotalDays() - 1));
        // With the days one short of the total, this day completes the level.
        assertTrue(GameHost.playOneDay(map));
        assertEquals(1, ModelController.getBigResearch(type).getLevelResearch().intValue());
        assertEquals(0, BigResearchController.getDays(type));
        assertEquals(BigResearchType.RESEARCH_NOTHING, BigResearchController.getCurrentResearchByType(BigResearchGdxType.ECONOMY_GDX));
        // Completion raises the level to 1, resets the count to 0, leaves the economy branch on
        // RESEARCH_NOTHING and cuts the sawmill build days below the baseline.
        assertTrue(BuildingController.calculateDays(BuildingType.SAWMILL_BUILD, BigDecimal.valueOf(100)).compareTo(buildDays) < 0);

        // The next level's news shows in the ticker (a new game's first news is dropped when the
        // ticker first stores the language) with its icon drawn over the icon markup.
        BigResearchController.setCurrentResearch(type);
        // The same research is started again one day short of its next level, so the coming day
        // finishes that level and posts its news.
        ModelController.getBigResearch(type).setDaysResearch(BigDecimal.valueOf(type.getTotalDays() - 1));
        assertTrue(GameHost.playOneDay(map));
        CharSequence ticker = ((TextView) map.findViewById(R.id.textNews)).getText();
        String markup = "[img src=ic_news_research/]";
        // The markup text stays in the ticker's characters, followed by a space and the research
        // title, and the text must be a Spanned so it can carry the icon.
        assertTrue(ticker.toString(), ticker.toString().startsWith(markup + " " + type.getTitle()) && ticker instanceof Spanned);
        Spanned news = (Spanned) ticker;
        ImageSpan[] icons = news.getSpans(0, news.length(), ImageSpan.class);
        assertEquals(1, icons.length);
        assertEquals(0, news.getSpanStart(icons[0]));
        // Exactly one ImageSpan covers the markup from 0 to its length, so the icon is drawn over
        // the markup while the title after it stays as text.
        assertEquals(markup.length(), news.getSpanEnd(icons[0]));
    }
}
