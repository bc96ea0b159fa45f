package com.garvavo.modernage2.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.MenuBuildDialogV2;
import com.garvavo.modernage2.dialogs.MenuDiplomacyDialogV2;
import com.garvavo.modernage2.dialogs.MenuEconomyProductionDialogV2;
import com.garvavo.modernage2.dialogs.MissionsDialog;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.CustomTabsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class TutorialTest {

    @Test
    public void firstTutorialTheTaxesAndTheImproveRelationsTutorialsRunToTheirEnd() throws Exception {
        GameHost.start();
        // The player takes the country offered and the first tutorial starts on the new map.
        for (int i = 0; i < 2; i++) {
            BaseDialog offer = UpdatesListener.getBase(BaseDialogType.DIALOG);
            View start = offer == null || offer.getView() == null ? null : offer.getView().findViewById(R.id.countryStartButton);
            if (start != null) {
                start.performClick();
                GameHost.run(3);
            }
        }
        for (int i = 0; i < 3; i++) {
            GdxMapRender.endIterationChangeLocale();
        }
        GameHost.mapLoaded();
        assertEquals(TutorialType.FIRST_TUTORIAL, InteractiveController.getTutorialType());

        MapActivity first = GameHost.map();
        for (int i = 0; i < 40 && InteractiveController.getStep() > 0; i++) {
            tapFirstTutorialStep(GameHost.map(), InteractiveController.getStep());
            GameHost.run(1);
        }
        assertEquals(0, InteractiveController.getStep());
        assertEquals(first, GameHost.map());
        assertNotNull(UpdatesListener.getDialogByType(MissionsDialog.class));

        // The taxes row of the missions list starts its tutorial: the economy menu, the taxes tab,
        // the first tax.
        MissionsController.onGoToClickMission(MissionsController.getStandardMissionsShown().stream()
                .filter(m -> m.getMissionType() == MissionType.TUTORIAL_ADJUST_TAXES).findFirst().get());
        GameHost.run(1);
        first.onEventAds(new MenuEconomyProductionDialogV2(), null);
        GameHost.run(1);
        ((CustomTabsView) top(first, R.id.customTabs)).setSelectedTab(1);
        GameHost.run(1);
        tap(row(first, 0, R.id.baseTaxes));
        GameHost.run(1);
        assertEquals(0, InteractiveController.getStep());
        assertEquals(first, GameHost.map());
        // The tutorial's mission is done.
        assertEquals(0, Shared.getInt(MissionType.TUTORIAL_ADJUST_TAXES.name(), -1));

        // Improve relations: foreign affairs in the diplomacy menu, the relations column (the list
        // sorts lowest relations first), the first row, its first action, yes, then Next.
        MissionsController.onGoToClickMission(MissionsController.getChallengeMissions().stream()
                .filter(m -> m.getMissionType() == MissionType.TUTORIAL_IMPROVE_RELATION).findFirst().get());
        GameHost.run(1);
        tap(row(first, 2, R.id.menuBackground));
        GameHost.run(1);
        top(first, R.id.viewConst2).performClick();
        GameHost.run(1);
        assertEquals(SortCountryType.RELATION_UP, ForeignMinistryCountriesController.getInstance().getCurrentSortType());
        tap(row(first, 0, R.id.countryButton));
        GameHost.run(1);
        tap(row(first, 1, R.id.icon));
        GameHost.run(1);
        top(first, R.id.yesButton).performClick();
        GameHost.run(1);
        first.findViewById(R.id.hintNextButton).performClick();
        GameHost.run(1);
        assertEquals(0, InteractiveController.getStep());
        assertEquals(first, GameHost.map());
        assertEquals(0, Shared.getInt(MissionType.TUTORIAL_IMPROVE_RELATION.name(), -1));
    }

    private static final int[] POINTED_AT = {R.id.blurButton4, R.id.buildButton, 0, R.id.blurButton3, R.id.yesButton,
            R.id.buildTabClickArea1, 0, R.id.buildButton, 0, 0, R.id.dialogInfo, 0, R.id.menuBack, 0, 0, 0, 0,
            R.id.instantButton, 0, R.id.yesButton, R.id.yesButton, 0, R.id.topTutorialHighlightArea,
            R.id.avatarHighlightArea, R.id.flagHighlightArea, R.id.leftTutorialHighlightArea,
            R.id.timeControlTutorialHighlightArea, R.id.missionsMovementsTutorialHighlightArea, R.id.tbMission};

    /**
     * Taps what the first tutorial's step points at: Next, the bottom menu's button, a list row or
     * the view it highlights (steps 5-33 by id, on the uppermost dialog).
     */
    private static void tapFirstTutorialStep(MapActivity map, int step) {
        View dialog = map.findViewById(R.id.dialogPlace);
        if (map.findViewById(R.id.hintNextButton).isShown()) {
            map.findViewById(R.id.hintNextButton).performClick();
        } else if (step == 3 || step == 13) {
            map.onEventAds(step == 3 ? new MenuBuildDialogV2() : new MenuDiplomacyDialogV2(), null);
        } else if (step == 4 || step == 7) {
            tap(text(dialog, StringsFactory.getProduction(BuildingType.QUARRY_BUILD.name())));
        } else if (step == 18 || step == 23) {
            tap(text(dialog, step == 18 ? R.string.title_ministry_of_foreign_affairs : R.string.diplomacy_event_dialog_trade_agreement));
        } else if (step == 11 || step == 14 || step == 16 || step == 21) {
            tap(row(map, step == 11 ? 1 : step == 14 ? 3 : step == 16 ? 2 : 0, step == 11 ? R.id.highlightAreaProduction
                    : step == 14 ? R.id.highlightArea : step == 16 ? R.id.helpButton : R.id.countryHighlightArea));
        } else if (step == 19) {
            // The first country by name without an embassy and with relations above 45.
            List<Country> countries = ModelController.getCountry();
            int n = 0;
            while (countries.get(n).getAssets().getHasEmbassy() != 0 || countries.get(n).getRelationship() <= 45) {
                n++;
            }
            tap(row(map, n, R.id.countryButton));
        } else {
            tap(top(map, POINTED_AT[step - 5]));
        }
    }

    private static View top(MapActivity map, int id) {
        View view = map.findViewById(R.id.dialogMultiplyPlace).findViewById(id);
        view = view != null ? view : map.findViewById(R.id.dialogPlace).findViewById(id);
        return view != null ? view : map.findViewById(id);
    }

    /**
     * The target in a row of the list the steps look in: the screen's first emptyRecView.
     */
    private static View row(MapActivity map, int position, int target) {
        RecyclerView list = map.findViewById(R.id.emptyRecView);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(target);
    }

    private static View text(View view, int res) {
        if (view instanceof TextView && GameEngineController.getString(res).contentEquals(((TextView) view).getText())) {
            return view;
        }
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = text(((ViewGroup) view).getChildAt(i), res);
        }
        return found;
    }

    /**
     * A tap on a view lands on it or on the row or button that holds it.
     */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
