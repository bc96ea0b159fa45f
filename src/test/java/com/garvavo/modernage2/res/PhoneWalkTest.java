/*
 * Plays a first start on a phone-sized screen and opens each toolbar dialog and each bottom-menu
 * dialog in turn, touching every tab and then its close control. Every touch goes through touch or
 * touchAt, which check that the target is shown, has a size and lies inside the window before
 * GameHost delivers the touch. Bottom-menu items and tab strips are not separate views, so their
 * bounds and selection are read from private fields by reflection. The map field is set once the
 * map has loaded, and every instance helper reads it, so these helpers can run only after that
 * point.
 */
package com.garvavo.modernage2.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.MenuArmyDialogV2;
import com.garvavo.modernage2.dialogs.MenuBuildDialogV2;
import com.garvavo.modernage2.dialogs.MenuDiplomacyDialogV2;
import com.garvavo.modernage2.dialogs.MenuEconomyProductionDialogV2;
import com.garvavo.modernage2.dialogs.MenuMessageDialog;
import com.garvavo.modernage2.dialogs.MenuMinistryDialogV2;
import com.garvavo.modernage2.dialogs.MenuRatingDialogV2;
import com.garvavo.modernage2.dialogs.MenuShopDialog;
import com.garvavo.modernage2.dialogs.MissionsDialog;
import com.garvavo.modernage2.dialogs.NewspaperDialog;
import com.garvavo.modernage2.dialogs.PlayerCountryInfoDialogV2;
import com.garvavo.modernage2.dialogs.SettingsDialog;
import com.garvavo.modernage2.dialogs.SettingsUserDialog;
import com.garvavo.modernage2.dialogs.SpaceProgramMenuDialog;
import com.garvavo.modernage2.dialogs.ThreeResearchDialog;
import com.garvavo.modernage2.dialogs.ToolbarIncomeStatisticDialog;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.BottomMenuView;
import com.garvavo.modernage2.widgets.CustomTabsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * A player's walk from the first screen on a phone of 360 by 740 dp, drawn with the native
 * graphics: each control on the way is seen, has a size, lies in the window (scrolled to where
 * its page scrolls) and takes a touch
 * at its centre (dispatched through the window, so whatever lies on top there gets it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android",
        qualifiers = "w740dp-h360dp-land-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneWalkTest {

    /**
     * Null until the test has waited for the map to load; walk, walkBottomMenu, close and opened
     * all read it.
     */
    private MapActivity map;

    @Test
    public void everyWayInFromTheStartTakesATouchOnAPhone() throws Exception {
        GameHost.start();
        // A first start asks for a country; the player takes the one offered.
        for (int i = 0; i < 2 && startButton() != null; i++) {
            touch(startButton());
            GameHost.run(1);
        }
        GameHost.mapLoaded();
        map = GameHost.map();
        // A player must exist once the map is loaded; on failure the message is the screen dump.
        assertNotNull(GameHost.screen(map), ModelController.getPlayer());
        touch(map.findViewById(R.id.hintCloseButton));
        touch(UpdatesListener.getBase(BaseDialogType.TUTORIAL).getView().findViewById(R.id.yesButton));
        // The tutorial's yes button must dismiss it.
        assertNull(UpdatesListener.getBase(BaseDialogType.TUTORIAL));

        walk(R.id.tbMenu, SettingsDialog.class);
        touch(map.findViewById(R.id.tbMenu));
        // The settings dialog's option opens the user settings dialog, which is then closed by its
        // own close control.
        touch(opened(SettingsDialog.class).getView().findViewById(R.id.settingsOption));
        close(opened(SettingsUserDialog.class));
        walk(R.id.tbScience, ThreeResearchDialog.class);
        walk(R.id.tbSpace, SpaceProgramMenuDialog.class);
        walk(R.id.tbMission, MissionsDialog.class);
        // The player's country closes by its own back button, at the foot of its page.
        touch(map.findViewById(R.id.tbPlayerFlag));
        touch(opened(PlayerCountryInfoDialogV2.class).getView().findViewById(R.id.countryBackButton));
        assertNull(UpdatesListener.getDialogByType(PlayerCountryInfoDialogV2.class));
        walk(R.id.tapZoneGold, ToolbarIncomeStatisticDialog.class);
        walk(R.id.tbMessage, MenuMessageDialog.class);
        walk(R.id.tbNewspaper, NewspaperDialog.class);
        // The shop's first opening puts an offer on top of it.
        touch(map.findViewById(R.id.tbShop));
        // The dialog now on top is either the shop or the offer; only an offer is closed here, and
        // walk then touches the shop button again.
        BaseDialog offer = UpdatesListener.getBase(BaseDialogType.DIALOG);
        if (!(offer instanceof MenuShopDialog)) {
            close(offer);
        }
        walk(R.id.tbShop, MenuShopDialog.class);

        // At 3 px per dp (xxhdpi), the 740 by 360 dp window is 2220 by 1080 px, the limit inWindow
        // checks against.
        walkBottomMenu(BottomMenuView.ID_RATING, MenuRatingDialogV2.class);
        walkBottomMenu(BottomMenuView.ID_ECONOMY, MenuEconomyProductionDialogV2.class);
        walkBottomMenu(BottomMenuView.ID_MINISTRY, MenuMinistryDialogV2.class);
        walkBottomMenu(BottomMenuView.ID_BUILD, MenuBuildDialogV2.class);
        walkBottomMenu(BottomMenuView.ID_ARMY, MenuArmyDialogV2.class);
        walkBottomMenu(BottomMenuView.ID_DIPLOMACY, MenuDiplomacyDialogV2.class);
    }

    /**
     * Returns null when no DIALOG-type dialog is open or it has no view yet; findViewById can
     * still return null if that dialog has no start button.
     */
    private View startButton() {
        BaseDialog start = UpdatesListener.getBase(BaseDialogType.DIALOG);
        return start == null || start.getView() == null ? null : start.getView().findViewById(R.id.countryStartButton);
    }

    /**
     * Touches the control with this id on the map screen, expects a dialog of the given type to
     * open, then covers its tabs and closes it.
     */
    private void walk(int id, Class<? extends BaseDialog> type) throws Exception {
        touch(map.findViewById(id));
        tabsAndClose(opened(type));
    }

    /**
     * The bottom menu draws its items and acts on a touch inside an item's bounds.
     */
    private void walkBottomMenu(int id, Class<? extends BaseDialog> type) throws Exception {
        View menu = map.findViewById(R.id.bottomMenuView);
        // Reads the private fields mainItems, id and bounds; ReflectionHelpers throws if any of
        // these names no longer exists.
        for (Object item : ReflectionHelpers.<List<?>>getField(menu, "mainItems")) {
            if (ReflectionHelpers.<Integer>getField(item, "id") == id) {
                // Copied so the offset below leaves the item's own bounds untouched.
                Rect bounds = new Rect(ReflectionHelpers.<Rect>getField(item, "bounds"));
                int[] at = new int[2];
                menu.getLocationInWindow(at);
                // Item bounds are relative to the menu, so they are moved into window coordinates:
                // bounds (0,0,100,50) in a menu at (200,900) become (200,900,300,950).
                bounds.offset(at[0], at[1]);
                // If no item has this id, nothing is touched and opened fails below.
                touchAt(menu.getRootView(), "bottom menu item " + id, bounds);
            }
        }
        tabsAndClose(opened(type));
    }

    /**
     * Each tab of the dialog's tab strip takes a touch, then its Close closes it.
     */
    private void tabsAndClose(BaseDialog dialog) throws Exception {
        CustomTabsView tabs = dialog.getView().findViewById(R.id.customTabs);
        // No tab strip, or a hidden one, gives a count of 0, so the loop is skipped and the dialog
        // is only closed.
        int count = tabs == null || !tabs.isShown() ? 0 : ReflectionHelpers.<List<?>>getField(tabs, "tabs").size();
        // Goes from the last tab to the first, so the dialog is left with tab 0 selected before it
        // closes.
        for (int i = count - 1; i >= 0; i--) {
            Rect bounds = new Rect();
            tabs.getTabGlobalRect(bounds, i);
            touchAt(tabs.getRootView(), dialog.getClass().getSimpleName() + " tab " + i, bounds);
            // After each touch, the strip's private selectedIndex must equal the tab just touched.
            assertEquals(dialog.getClass().getSimpleName(), i, (int) ReflectionHelpers.<Integer>getField(tabs, "selectedIndex"));
        }
        close(dialog);
    }

    private void close(BaseDialog dialog) throws Exception {
        touch(dialog.getView().findViewById(R.id.closeDialog));
        // The dialog's type must no longer be open after its close is touched.
        assertNull(GameHost.screen(map), UpdatesListener.getDialogByType(dialog.getClass()));
    }

    private BaseDialog opened(Class<? extends BaseDialog> type) {
        BaseDialog dialog = UpdatesListener.getDialogByType(type);
        // Fails with the type's name and the screen dump when no dialog of that type is open.
        assertNotNull(type.getSimpleName() + " not opened: " + GameHost.screen(map), dialog);
        return dialog;
    }

    private static void touch(View view) throws Exception {
        assertNotNull(view);
        // getResourceEntryName throws for a view without a resource id, so each view touched here
        // needs an id.
        String name = view.getResources().getResourceEntryName(view.getId());
        // isShown also requires every ancestor to be visible.
        assertTrue(name + " not shown", view.isShown());
        // Scrolled to, as a player's swipe brings it into the window.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        // One run lets the requested scroll take effect before positions are read.
        GameHost.run(1);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Rect bounds = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        Rect seen = new Rect();
        // getGlobalVisibleRect is false when the view is fully clipped, and the centre, where the
        // touch lands, must fall inside the part that is seen.
        assertTrue(name + " hidden at " + bounds, view.getGlobalVisibleRect(seen) && seen.contains(bounds.centerX(), bounds.centerY()));
        // The whole view, not only its centre, must lie inside the window.
        inWindow(view.getRootView(), name, bounds);
        GameHost.touch(view);
    }

    /**
     * Takes bounds already in window coordinates and touches their centre; two runs follow so the
     * touch's effect settles.
     */
    private static void touchAt(View decor, String name, Rect bounds) throws Exception {
        inWindow(decor, name, bounds);
        GameHost.touch(GameHost.map(), bounds.centerX(), bounds.centerY(), bounds.centerY());
        GameHost.run(2);
    }

    private static void inWindow(View decor, String name, Rect bounds) {
        assertTrue(name + " is 0 px: " + bounds, bounds.width() > 0 && bounds.height() > 0);
        // For example, bounds (2200,1000,2300,1100) fail in a 2220 by 1080 window because they run
        // past both its right and bottom edges.
        assertTrue(name + " off the window: " + bounds, new Rect(0, 0, decor.getWidth(), decor.getHeight()).contains(bounds));
    }
}
