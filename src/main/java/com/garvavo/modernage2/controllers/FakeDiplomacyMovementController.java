/*
 * Runs the daily background traffic of diplomats between computer-controlled countries and shows
 * what each one carries. Each day, dayChangedEvent counts down the shared cool-down and every
 * diplomat's remaining days, and removes finished ones from both the model and the map. It may
 * then start one new diplomat, if the cool-down, map quality and a movement cap allow it. Each
 * diplomat is stored in ModelController and mirrored on the map as a MilitaryAction of type
 * FAKE_DIPLOMACY, built by createMilitaryAction and keyed by the diplomat's save id. openDiplomat
 * turns a tapped diplomat into a dialog.
 */
package com.garvavo.modernage2.controllers;

import android.os.Build;
import android.os.Bundle;

import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.ContentHeightBasePersonageDialog;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.MapQualityType;
import com.garvavo.modernage2.enums.MeetingsTypeUN;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.BuildingFactory;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Events;
import com.garvavo.modernage2.models.FakeDiplomacyMovement;
import com.garvavo.modernage2.models.Meeting;
import com.garvavo.modernage2.models.MilitaryAction;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.ResByName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FakeDiplomacyMovementController {

    public static void dayChangedEvent () {
        Events events = ModelController.getEvents();
        if (events.getFakeDiplomacyCoolDown() > 0) {
            events.setFakeDiplomacyCoolDown(events.getFakeDiplomacyCoolDown() - 1);
        }

        // Entries whose days run out are dropped from the model and the map in the same step, so
        // the two stay in step. The rest only get their map counter refreshed.
        for (FakeDiplomacyMovement fakeMovement : ModelController.getFakeDiplomacy()) {
            fakeMovement.setDaysLeft(fakeMovement.getDaysLeft() - 1);
            if (fakeMovement.getDaysLeft() <= 0) {
                ModelController.removeFakeDiplomacy(fakeMovement.getIdSave());
                MapController.deleteMovement(fakeMovement.getIdSave(), MilitaryActionType.FAKE_DIPLOMACY, true);
            } else {
                MapController.updateMovement(fakeMovement.getIdSave(), MilitaryActionType.FAKE_DIPLOMACY, fakeMovement.getDaysLeft());
            }
        }

        int countryMovement = ModelController.getFakeDiplomacy().size();
        int size = ModelController.getCountry().size();

        // Caps the number of live diplomats by map quality. With 45 countries, AVERAGE stops at
        // max(45/10, 1) = 4 and HIGH at max(45/20, 1) = 2; lower quality maps never start any.
        // Math.max keeps the cap at 1 or more for small maps.
        if (events.getFakeDiplomacyCoolDown() > 0 || GdxMapRender.lowerQualityMap() ||
                ((countryMovement >= Math.max((size / 10), 1)) && GdxMapRender.mapQualityType == MapQualityType.AVERAGE) ||
                ((countryMovement >= Math.max((size / 20), 1)) && GdxMapRender.mapQualityType == MapQualityType.HIGH)) {
            return;
        }
        // The cool-down is set before the candidate checks below, so a day with fewer than two
        // eligible countries still waits out the new cool-down.
        events.setFakeDiplomacyCoolDown(RandomHelper.randomBetween(1, GdxMapRender.mapQualityType == MapQualityType.HIGH ? 2 : 3));
        HashMap<Integer, Country> allCountry = new HashMap<Integer, Country>();
        for (Country country: ModelController.getCountry()) {
            allCountry.put(country.getId(), country);
        }
        // Countries in any military action, on either side, and targets of a complete UN blockade
        // are left out as initiator or target.
        for (MilitaryAction militaryAction: MapController.getAllMilitaryActions()) {
            allCountry.remove(militaryAction.getCountryId());
            allCountry.remove(militaryAction.getTargetCountryId());
        }

        for (Meeting meeting: ModelController.getMeeting()) {
            if (meeting.getTypeUN() == MeetingsTypeUN.COMPLETE_BLOCKADE) {
                allCountry.remove(meeting.getTargetCountryId());
            }
        }
        List<Country> allCountryCash = new ArrayList<>(allCountry.values());
        if (allCountryCash.size() < 2) {
            return;
        }

        Collections.shuffle(allCountryCash);
        Country firstCountry = allCountryCash.get(0);
        allCountryCash.remove(firstCountry);

        FakeDiplomacyMovement movement = new FakeDiplomacyMovement();
        movement.setInitiatorCountryId(firstCountry.getId());

        // Candidates are ordered by distance from the initiator and cut to the 10 nearest, then
        // shuffled, so the target is a random near neighbour rather than always the closest.
        Collections.sort(allCountryCash,
                (o1, o2) -> Integer.compare(CountryDistances.getDistance(o1.getId(), movement.getInitiatorCountryId()),
                        CountryDistances.getDistance(o2.getId(), movement.getInitiatorCountryId())));

        if (allCountryCash.size() > 10) {
            allCountryCash.subList(10, allCountryCash.size()).clear();
        }

        Collections.shuffle(allCountryCash);

        movement.setTargetCountryId(allCountryCash.get(0).getId());
        // Travel time equals the country distance, and createMilitaryAction uses the same distance
        // as the total, so the map progress starts at zero.
        movement.setDaysLeft(CountryDistances.getDistance(movement.getInitiatorCountryId(), movement.getTargetCountryId()));

        // When the roll is 1 the diplomat carries no trade type, only a count of 1 to 4.
        // openDiplomat uses that count to pick one of four fixed messages.
        if (RandomHelper.randomBetween(1, 5) == 1) {
            movement.setCountTrade(RandomHelper.randomBetween(1, 4));
        } else {
            // Otherwise the first building type in a shuffled fossil and domestic list (gold and
            // crystal mines removed) that the initiator owns sets the trade. The amount is a year
            // of that building's output: a per-day value of 2 with 3 buildings gives 2 * 365 * 3 =
            // 2190.
            ArrayList<BuildingType> buildingTypes = new ArrayList<>(BuildingType.fossilBuild);
            buildingTypes.addAll(BuildingType.domesticBuild);
            buildingTypes.remove(BuildingType.GOLD_MINE);
            buildingTypes.remove(BuildingType.CRISTAL_MINE);
            Collections.shuffle(buildingTypes);
            for(BuildingType buildingType : buildingTypes) {
                BigDecimal build = firstCountry.getBuilding(buildingType);
                if (build.compareTo(BigDecimal.ZERO) != 0) {
                    movement.setTypeTrade(BuildingType.isProduce(buildingType.name()));
                    movement.setCountTrade((int) (BuildingFactory.costBuild(buildingType).getPerDay() * 365 * build.intValue()));
                    break;
                }
            }
        }
        ModelController.addFakeDiplomacy(movement);
        MapController.addMovement(createMilitaryAction(movement), true);
    }

    /**
     * Builds map actions for every stored diplomat, from the same conversion used when one is
     * created.
     */
    public static List<MilitaryAction> getActions() {
        List<MilitaryAction> militaryActions = new ArrayList<>();
        for (FakeDiplomacyMovement fakeMovement : ModelController.getFakeDiplomacy()) {
            militaryActions.add(createMilitaryAction(fakeMovement));
        }
        return militaryActions;
    }

    private static MilitaryAction createMilitaryAction (FakeDiplomacyMovement fakeMovement) {
        MilitaryAction militaryAction = new MilitaryAction();
        militaryAction.setType(MilitaryActionType.FAKE_DIPLOMACY);
        militaryAction.setCountryId(fakeMovement.getInitiatorCountryId());
        militaryAction.setTargetCountryId(fakeMovement.getTargetCountryId());
        militaryAction.setDaysLeft(fakeMovement.getDaysLeft());
        // A diplomat with a blank or "null" trade type is marked with invasion id 999 on its map
        // action. This is the same test openDiplomat uses to choose the fixed message.
        if (fakeMovement.getTypeTrade().equals("") || fakeMovement.getTypeTrade().equals("null")) {
            militaryAction.setInvasionId(999);
        }
        militaryAction.setTotalDays(CountryDistances.getDistance(fakeMovement.getInitiatorCountryId(), fakeMovement.getTargetCountryId()));
        militaryAction.setUniqueId(fakeMovement.getIdSave());
        return militaryAction;
    }

    public static void openDiplomat(int uniqueId) {
        FakeDiplomacyMovement fakeDiplomacyMovement = ModelController.getFakeDiplomacyNull(uniqueId);
        if (fakeDiplomacyMovement == null) {
            return;
        }
        // The nested ternary maps counts 1, 2 and 3 to their own messages and any other count to
        // the fourth. A diplomat that has a trade type gets null here and falls through to the
        // sale message below.
        String message = fakeDiplomacyMovement.getTypeTrade().equals("") || fakeDiplomacyMovement.getTypeTrade().equals("null") ?
                fakeDiplomacyMovement.getCountTrade() == 1 ? GameEngineController.getString(R.string.fake_diplomacy_message_1) :
                        fakeDiplomacyMovement.getCountTrade() == 2 ? GameEngineController.getString(R.string.fake_diplomacy_message_2) :
                                fakeDiplomacyMovement.getCountTrade() == 3 ? GameEngineController.getString(R.string.fake_diplomacy_message_3) :
                                        GameEngineController.getString(R.string.fake_diplomacy_message_4) : null;
        if (message != null) {
            ContentHeightBasePersonageDialog contentHeightBasePersonageDialog = new ContentHeightBasePersonageDialog();
            Bundle bundle = new BundleUtil().bool(true).res(PersonageRacesType.getDiplomat()).mes(message).get();
            GameEngineController.onEvent(contentHeightBasePersonageDialog, bundle);
            return;
        }

        // The sale text puts a "$" before the production name. mesSpanned uses that "$" together
        // with the resource id from IconFactory, with a last argument of 1 below Android Q and 2
        // from Q on.
        int productions = IconFactory.getResourceTrade(fakeDiplomacyMovement.getTypeTrade());
        boolean isSymbol = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
        message = String.format(GameEngineController.getString(R.string.newspaper_publication_trade_sell),
                ResByName.stringById(fakeDiplomacyMovement.getInitiatorCountryId()),
                NumberHelp.get(fakeDiplomacyMovement.getCountTrade()),
                "$\u00A0" + GameEngineController.getString(StringsFactory.getProduction(fakeDiplomacyMovement.getTypeTrade())));

        BasePersonageDialog basePersonageDialog = new BasePersonageDialog();
        Bundle bundle1 = new BundleUtil().bool(true).res(PersonageRacesType.getDiplomat())
                .mesSpanned(message, productions, "$", isSymbol ? 1 : 2).get();
        GameEngineController.onEvent(basePersonageDialog, bundle1);
    }

    /**
     * Clears diplomats from the model only, without touching their map movements.
     */
    public static void removeAllMovement() {
        for (FakeDiplomacyMovement fakeMovement : ModelController.getFakeDiplomacy()) {
            ModelController.removeFakeDiplomacy(fakeMovement.getIdSave());
        }
    }

    /**
     * Matches a diplomat going either way between the two countries, so one call ends traffic in
     * both directions.
     */
    public static void removeExistMovement(int initiatorCountryId, int targetCountryId) {
        for (FakeDiplomacyMovement fakeMovement : ModelController.getFakeDiplomacy()) {
            if ((fakeMovement.getTargetCountryId() == initiatorCountryId && fakeMovement.getInitiatorCountryId() == targetCountryId) ||
                    (fakeMovement.getTargetCountryId() == targetCountryId && fakeMovement.getInitiatorCountryId() == initiatorCountryId)) {
                ModelController.removeFakeDiplomacy(fakeMovement.getIdSave());
                MapController.deleteMovement(fakeMovement.getIdSave(), MilitaryActionType.FAKE_DIPLOMACY, true);
            }
        }
    }
}
