/*
 * Exercises the country-info and settings dialogs of a started game through clicks and touches. It
 * covers renaming against the gem balance and changing the flag once the avatar allows it. It also
 * covers a new game, a change of country, and language choice, including right-to-left Arabic and
 * Korean number formatting. The open helper clicks a toolbar button and returns the dialog of the
 * type expected; rename, openSettings and pickLanguage build on it. After a new game or a country
 * change, restarted waits for the restart, closes the new game's first tutorial, and returns the
 * new map. The test must use that map from then on.
 */
package com.garvavo.modernage2.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.SpinnerRecyclerPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class SettingsTest {

    @Test
    public void renameFlagNewGameAndChangeCountry() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        PlayerCountry player = ModelController.getPlayer();
        String name = player.getCountryName();

        // Rename from the country's info: an empty name does nothing, too few gems are refused.
        player.decResourcesByType(FossilBuildingType.CRISTAL, player.getResourcesByType(FossilBuildingType.CRISTAL));
        // With an empty name the yes click leaves the rename dialog open, so the same dialog is
        // typed into again.
        BaseDialog rename = rename(map, "");
        assertNotNull(UpdatesListener.getDialogByType(ChangeCountryNameDialog.class));
        ((EditText) rename.getView().findViewById(R.id.quantity)).setText("Newland");
        rename.getView().findViewById(R.id.yesButton).performClick();
        GameHost.run(1);
        // With no gems the click opens the not-enough-gems dialog, and the name stays.
        assertNotNull(GameHost.screen(map), UpdatesListener.getDialogByType(NotGemsDialog.class));
        assertEquals(name, player.getCountryName());
        UpdatesListener.closeAllDialogs();
        player.addResourcesByType(FossilBuildingType.CRISTAL, BigDecimal.valueOf(1000));
        rename(map, "Newland");
        assertEquals("Newland", player.getCountryName());
        // The rename costs 600 gems.
        assertEquals(0, BigDecimal.valueOf(1000 - 600).compareTo(player.getResourcesByType(FossilBuildingType.CRISTAL)));
        UpdatesListener.closeAllDialogs();

        // The flag: refused below avatar level 3, chosen from the list at it.
        CountryFactory flag = CountryFactory.getPlayer();
        BaseDialog info = open(map, R.id.tbPlayerFlag, PlayerCountryInfoDialogV2.class);
        info.getView().findViewById(R.id.countryChangeFlag).performClick();
        GameHost.run(1);
        assertNull(GameHost.screen(map), UpdatesListener.getDialogByType(ChangeFlagDialog.class));
        // Instead of the flag list, a one-button adviser dialog opens; it is dismissed before
        // trying again.
        assertNotNull(UpdatesListener.getDialogByType(BasePersonageDialogOneButton.class));
        UpdatesListener.getDialogByType(BasePersonageDialogOneButton.class).dismiss();
        // The avatar score is raised so that the second click opens the flag list.
        ModelController.getAvatarInfo().setScore(BigDecimal.valueOf(3000));
        info.getView().findViewById(R.id.countryChangeFlag).performClick();
        GameHost.run(2);
        BaseDialog flags = UpdatesListener.getDialogByType(ChangeFlagDialog.class);
        assertNotNull(GameHost.screen(map), flags);
        RecyclerView list = flags.getView().findViewById(R.id.emptyRecView);
        // Rows are tried in order until the player's flag changes; rows without a vipBackground
        // are skipped.
        for (int i = 0; i < list.getChildCount() && CountryFactory.getPlayer() == flag; i++) {
            View background = list.getChildAt(i).findViewById(R.id.vipBackground);
            if (background != null) {
                background.performClick();
                GameHost.run(1);
            }
        }
        assertNotEquals(flag, CountryFactory.getPlayer());
        UpdatesListener.closeAllDialogs();
        GameHost.run(1);

        // A new game, after its confirmation: the rename is gone.
        open(map, R.id.tbMenu, SettingsDialog.class).getView().findViewById(R.id.settingsNewGame).performClick();
        GameHost.run(1);
        // The new game starts only after the yes in the adviser's confirmation.
        UpdatesListener.getDialogByType(BasePersonageDialog.class).getView().findViewById(R.id.yesButton).performClick();
        // The old map is replaced, so the returned map is used from here on.
        map = restarted();
        // The name is back to the one from before the rename.
        assertEquals(GameHost.screen(map), name, ModelController.getPlayer().getCountryName());

        // Another country from the settings, after its confirmation.
        int country = ModelController.getPlayer().getId();
        open(map, R.id.tbMenu, SettingsDialog.class).getView().findViewById(R.id.settingsChangeCountry).performClick();
        GameHost.run(2);
        BaseDialog select = UpdatesListener.getDialogByType(PlayerCountrySelectDialog.class);
        assertNotNull(GameHost.screen(map), select);
        RecyclerView countries = select.getView().findViewById(R.id.countryRecView);
        // Each round reopens the list from its spinner and picks row i. It ends once the chosen id
        // differs from the current country and is a free country.
        for (int i = 0; GameEngineController.playerCountryId == country || !CountryFactory.isFreeCountry(GameEngineController.playerCountryId); i++) {
            // The country list opens from its spinner; a row picks the country.
            select.getView().findViewById(R.id.countriesPsevdoSpinner).performClick();
            GameHost.run(1);
            countries.getChildAt(i).performClick();
            GameHost.run(1);
        }
        // The pick is read before the start, because the restart's player id is checked against
        // it.
        int chosen = GameEngineController.playerCountryId;
        select.getView().findViewById(R.id.countryStartButton).performClick();
        GameHost.run(1);
        UpdatesListener.getDialogByType(BasePersonageDialog.class).getView().findViewById(R.id.yesButton).performClick();
        map = restarted();
        assertEquals(GameHost.screen(map), chosen, ModelController.getPlayer().getId());
    }

    @Test
    public void languagePickedInTheSettingsTakes() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();

        // Arabic: the map screen stays and turns right to left; the settings show Arabic again.
        pickLanguage(map, AppLocale.AR);
        assertEquals(AppLocale.AR, LocaleManager.getAppLocale());
        assertTrue(LocaleManager.isRtl());
        // The activity is not recreated: the same map stays, and its decor view turns right to
        // left.
        assertSame(map, GameHost.map());
        assertEquals(View.LAYOUT_DIRECTION_RTL, map.getWindow().getDecorView().getLayoutDirection());
        Spinner languages = openSettings(map).getView().findViewById(R.id.languageSpinner);
        // The spinner's selection is the language's index in localeListInProject.
        assertEquals(LocaleManager.localeListInProject.indexOf(AppLocale.AR), languages.getSelectedItemPosition());
        UpdatesListener.closeAllDialogs();
        GameHost.run(1);

        // English again: left to right.
        pickLanguage(map, AppLocale.EN);
        assertEquals(AppLocale.EN, LocaleManager.getAppLocale());
        assertEquals(View.LAYOUT_DIRECTION_LTR, map.getWindow().getDecorView().getLayoutDirection());
    }

    private static BaseDialog openSettings(MapActivity map) throws InterruptedException {
        // The touch on the settings option must open the user settings dialog.
        GameHost.touch(open(map, R.id.tbMenu, SettingsDialog.class).getView().findViewById(R.id.settingsOption));
        BaseDialog settings = UpdatesListener.getDialogByType(SettingsUserDialog.class);
        assertNotNull(GameHost.screen(map), settings);
        return settings;
    }

    /**
     * The language spinner's list opens on a touch; a touch on a language's row picks it.
     */
    private static void pickLanguage(MapActivity map, AppLocale language) throws InterruptedException {
        GameHost.touch(openSettings(map).getView().findViewById(R.id.languageSpinner));
        BaseDialog popup = UpdatesListener.getDialogByType(SpinnerRecyclerPopup.class);
        assertNotNull(GameHost.screen(map), popup);
        RecyclerView list = popup.getView().findViewById(R.id.spinnerPopupList);
        int position = LocaleManager.localeListInProject.indexOf(language);
        // The row is scrolled into view first, because findViewHolderForAdapterPosition returns
        // null for a row that is not laid out.
        list.scrollToPosition(position);
        GameHost.run(1);
        GameHost.touch(list.findViewHolderForAdapterPosition(position).itemView);
        // Three runs let the locale change apply before the caller checks it.
        GameHost.run(3);
    }

    /**
     * The game restarts its map as after a country pick (see GameHost.pickCountryIfAsked).
     */
    private static MapActivity restarted() throws InterruptedException {
        // The helper waits, up to 60, for the engine to report the restart done, and then for the
        // map to load.
        GameHost.runUntil(() -> !GameEngineController.isRestartInProcess(), 60);
        GameHost.mapLoaded();
        MapActivity map = GameHost.map();
        // A new game's first tutorial, closed.
        if (InteractiveController.getStep() > 0) {
            // The tutorial's close button asks for confirmation, which the tutorial dialog's yes
            // gives.
            map.findViewById(R.id.hintCloseButton).performClick();
            GameHost.run(1);
            UpdatesListener.getBase(BaseDialogType.TUTORIAL).getView().findViewById(R.id.yesButton).performClick();
            GameHost.run(1);
        }
        return map;
    }

    /**
     * This opens the country info from the flag and then the rename dialog, types the text and
     * clicks yes. It returns the rename dialog, so a caller can type again if the dialog stayed
     * open.
     */
    private static BaseDialog rename(MapActivity map, String text) throws InterruptedException {
        BaseDialog info = open(map, R.id.tbPlayerFlag, PlayerCountryInfoDialogV2.class);
        info.getView().findViewById(R.id.countryChangeName).performClick();
        GameHost.run(2);
        BaseDialog rename = UpdatesListener.getDialogByType(ChangeCountryNameDialog.class);
        assertNotNull(GameHost.screen(map), rename);
        ((EditText) rename.getView().findViewById(R.id.quantity)).setText(text);
        rename.getView().findViewById(R.id.yesButton).performClick();
        GameHost.run(1);
        return rename;
    }

    private static BaseDialog open(MapActivity map, int button, Class<?> type) throws InterruptedException {
        // Two runs follow the click. A missing dialog of the given type fails with a screen dump.
        map.findViewById(button).performClick();
        GameHost.run(2);
        BaseDialog dialog = UpdatesListener.getDialogByType(type);
        assertNotNull(GameHost.screen(map), dialog);
        return dialog;
    }

    @Test
    public void koreanDraftUpkeepKeepsTheDecimalPoint() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        pickLanguage(map, AppLocale.KO);
        assertEquals(AppLocale.KO, LocaleManager.getAppLocale());
        UpdatesListener.closeAllDialogs();
        GameHost.run(1);

        // Five infantrymen cost 0.05 gold a day, written with a point as Korean numbers are.
        GameEngineController.onEvent(new DraftPeasantDialog(), new BundleUtil().type(ArmyUnitType.INFANTRYMAN.name()).get());
        GameHost.run(2);
        BaseDialog draft = UpdatesListener.getDialogByType(DraftPeasantDialog.class);
        assertNotNull(GameHost.screen(map), draft);
        ((EditText) draft.getView().findViewById(R.id.quantity)).setText("5");
        // One run lets the dialog recompute the cost after the quantity changes.
        GameHost.run(1);
        assertEquals("0.05", ((TextView) draft.getView().findViewById(R.id.costCount)).getText().toString());
    }
}
