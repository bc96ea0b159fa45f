/*
 * Shows a developer panel that changes saved settings and the live game state through static
 * controllers. onCreateView inflates the layout with create() and then wires every widget. Each
 * SwitchCompat reads a boolean from Shared under a "DeveloperConsole..." key and writes it back
 * whenever it is toggled. Each OnOneClickListener button acts on the game directly: it grants or
 * clears resources, queues sample messages, annexes countries, finishes research, or opens sales
 * and tutorial dialogs. Two instance counters, countResearch and countSale, keep their values
 * across presses while this dialog instance lives, and each press moves them one step through a
 * cycle. The static clear() resets seven of the switch keys to false without needing a dialog.
 */
package com.garvavo.modernage2.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.widget.SwitchCompat;

import com.garvavo.modernage2.CountryConstants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.adapters.SpinnerIsoCountryCodeAdapter;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.BigResearchController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.DiplomacyController;
import com.garvavo.modernage2.controllers.ElectricityController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InternationalOrganizationController;
import com.garvavo.modernage2.controllers.MessagesController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SellOutInfoController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.controllers.TradeController;
import com.garvavo.modernage2.controllers.TributeController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DecisionType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.EpidemyType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.enums.IdeologyType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.InternationalOrganizationType;
import com.garvavo.modernage2.enums.MapQualityType;
import com.garvavo.modernage2.enums.MeetingsType;
import com.garvavo.modernage2.enums.MessageJsonType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.enums.SpacePartsType;
import com.garvavo.modernage2.enums.SpaceResourcesType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.messages.MessageWithLosses;
import com.garvavo.modernage2.messages.SeparatismMessage;
import com.garvavo.modernage2.messages.WarWinMessage;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.AvatarInfo;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Credit;
import com.garvavo.modernage2.models.DomesticResources;
import com.garvavo.modernage2.models.FossilResources;
import com.garvavo.modernage2.models.Meeting;
import com.garvavo.modernage2.models.MilitaryEquipmentResources;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.SendResource;
import com.garvavo.modernage2.models.SpaceResourcesPlanet;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.services.NotificationScheduler;
import com.garvavo.modernage2.updated.MeetingsUpdated;
import com.garvavo.modernage2.updated.PopulationUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.SpinnerRecycler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;

/**
 * Neither view nor closeDialog is declared in this class, so both come from BaseDialog. view holds
 * the layout only after create() has run, and every findViewById call below depends on that.
 */
public class DeveloperConsoleDialog extends BaseDialog {

    /**
     * Set to true only while the all-annex handler runs its annexation loop and the recalculations
     * that follow, and set back to false before the map redraw and the save. There is no finally
     * block, so it returns to false only when that handler reaches its reset line.
     */
    public static boolean allAnnex;
    /**
     * Counts presses of the research button. countResearch % 5 picks which research column to
     * finish, so it starts at column 1 each time a new dialog instance is created.
     */
    int countResearch = 0;
    /**
     * Counts presses of the sales button. countSale % 16 picks one of sixteen branches, so the
     * seventeenth press shows the same thing as the first.
     */
    int countSale = 0;

    /**
     * Builds the whole console in one pass: sizing first, then the switches, the location spinner
     * and the buttons, and finally the later switches. All handlers are closures over this
     * instance, so countResearch and countSale are shared only by presses within the same dialog.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // create() must run first because it supplies view. The size comes from
        // DialogImageType.MAIN_MENU.get(0.72f, 0.86f), and resetMainMenuDialogSize() is called
        // only after create() has used that size.
        create(inflater, DialogImageType.MAIN_MENU.get(0.72f, 0.86f), R.layout.dialog_developer_console);
        setMaxCountTab(0);
        closeDialog.setVisibility(View.VISIBLE);
        DialogImageType.resetMainMenuDialogSize();

        // Every switch follows the same order: setChecked from Shared comes first and the listener
        // is attached afterwards. Because of that order, the initial setChecked does not fire a
        // listener and does not rewrite the stored value. Toggling only stores the new state;
        // other code is expected to read the key.
        SwitchCompat switchAnnex = view.findViewById(R.id.switchAnnex);
        switchAnnex.setChecked(Shared.getBoolean("DeveloperConsoleAnnex"));
        switchAnnex.setOnCheckedChangeListener((compoundButton, state) -> {
            Shared.putBoolean("DeveloperConsoleAnnex", state);
        });

        SwitchCompat switchReligion = view.findViewById(R.id.switchReligion);
        switchReligion.setChecked(Shared.getBoolean("DeveloperConsoleReligion"));
        switchReligion.setOnCheckedChangeListener((compoundButton, state) -> {
            Shared.putBoolean("DeveloperConsoleReligion", state);
        });

        SwitchCompat switchIdeology = view.findViewById(R.id.switchIdeology);
        switchIdeology.setChecked(Shared.getBoolean("DeveloperConsoleIdeology"));
        switchIdeology.setOnCheckedChangeListener((compoundButton, state) -> {
            Shared.putBoolean("DeveloperConsoleIdeology", state);
        });

        SwitchCompat switchPirate = view.findViewById(R.id.switchPirate);
        switchPirate.setChecked(Shared.getBoolean("DeveloperConsolePirate"));
        switchPirate.setOnCheckedChangeListener((compoundButton, state) -> {
            Shared.putBoolean("DeveloperConsolePirate", state);
        });

        SwitchCompat switchTime = view.findViewById(R.id.switchTime);
        switchTime.setChecked(Shared.getBoolean("DeveloperConsoleTime"));
        switchTime.setOnCheckedChangeListener((compoundButton, state) -> {
            Shared.putBoolean("DeveloperConsoleTime", state);
        });

        SwitchCompat switchPresident = view.findViewById(R.id.switchPresident);
        switchPresident.setChecked(Shared.getBoolean("DeveloperConsolePresident"));
        switchPresident.setOnCheckedChangeListener((compoundButton, state) -> {
            Shared.putBoolean("DeveloperConsolePresident", state);
        });

        SwitchCompat switchDayGift = view.findViewById(R.id.switchDayGift);
        switchDayGift.setChecked(Shared.getBoolean("DeveloperConsoleDayGift"));
        switchDayGift.setOnCheckedChangeListener((compoundButton, state) -> {
            Shared.putBoolean("DeveloperConsoleDayGift", state);
        });

        SwitchCompat switchAllAllied = view.findViewById(R.id.switchAllAllied);
        switchAllAllied.setChecked(Shared.getBoolean("DeveloperConsoleAllAllied"));
        switchAllAllied.setOnCheckedChangeListener((compoundButton, state) -> {
            Shared.putBoolean("DeveloperConsoleAllAllied", state);
        });

        SwitchCompat switchANRwatchdog = view.findViewById(R.id.switchAnrwatchdog);
        // This key defaults to true when it has never been stored, so the switch appears on by
        // default. Most other switches use the one-argument getBoolean.
        switchANRwatchdog.setChecked(Shared.getBoolean("DeveloperConsoleANRWatch", true));
        switchANRwatchdog.setOnCheckedChangeListener((compoundButton, state) -> {
            Shared.putBoolean("DeveloperConsoleANRWatch", state);
        });

        SwitchCompat switchKMG = view.findViewById(R.id.switchKMG);
        // The default false is passed explicitly here and for the Spy switch.
        switchKMG.setChecked(Shared.getBoolean("DeveloperConsoleKMG", false));
        switchKMG.setOnCheckedChangeListener((compoundButton, state) -> {
            Shared.putBoolean("DeveloperConsoleKMG", state);
        });

        SwitchCompat switchSpy = view.findViewById(R.id.switchSpy);
        switchSpy.setChecked(Shared.getBoolean("DeveloperConsoleSpy", false));
        switchSpy.setOnCheckedChangeListener((compoundButton, state) -> {
            Shared.putBoolean("DeveloperConsoleSpy", state);
        });

        SwitchCompat switchShield = view.findViewById(R.id.switchShield);
        // This key defaults to true when unset, the same as the ANR watch switch.
        switchShield.setChecked(Shared.getBoolean("DeveloperConsoleShield", true));
        switchShield.setOnCheckedChangeListener((compoundButton, state) -> {
            Shared.putBoolean("DeveloperConsoleShield", state);
        });

        SwitchCompat switchBonuses = view.findViewById(R.id.switchBonuses);
        // This switch reads and writes the same "DeveloperConsoleShield" key as switchShield, so
        // toggling either one changes the value both display. Its default of false differs from
        // switchShield's default of true, which matters only while the key has never been stored.
        switchBonuses.setChecked(Shared.getBoolean("DeveloperConsoleShield", false));
        switchBonuses.setOnCheckedChangeListener((compoundButton, state) -> {
            Shared.putBoolean("DeveloperConsoleShield", state);
        });

        // The spinner width is 22% of the screen height, and the int cast drops the fraction. For
        // example, a height of 1080 gives 237.6, which becomes 237.
        SpinnerRecycler spinnerRecycler = view.findViewById(R.id.switchUserLocation);
        spinnerRecycler.getLayoutParams().width = (int)(DisplayMetricsHelper.getScreenHeight() * 0.22);
        // Unlike the plain switches, turning this one on also has a side effect on notifications.
        // Turning it off only stores false; nothing here cancels a notification that was already
        // scheduled.
        SwitchCompat switchNotification = view.findViewById(R.id.switchNotification);
        switchNotification.setChecked(Shared.getBoolean("DeveloperConsoleNotification"));
        switchNotification.setOnCheckedChangeListener((compoundButton, state) -> {
            Shared.putBoolean("DeveloperConsoleNotification", state);
            if (state) {
                // The channel is checked or created before the periodic notification is scheduled,
                // so scheduling always has a channel to post to. Both calls use the context from
                // GameEngineController rather than the dialog's own.
                NotificationScheduler.checkOrCreateChannel(GameEngineController.getContext());
                NotificationScheduler.schedulePeriodicNotification(GameEngineController.getContext());
            }
        });

        // This one-element array lets the anonymous listener below reach the adapter. A captured
        // local must be effectively final, but the array slot is assigned only after the list has
        // been checked.
        final SpinnerIsoCountryCodeAdapter[] spinnerIsoCountryCodeAdapter = new SpinnerIsoCountryCodeAdapter[1];
        List<CountryFactory> countryFactories = CountryFactory.getSortedList();

        // checkRegion() runs whether or not the country list is empty.
        CalendarController.checkRegion();
        // With an empty list, no adapter and no listener are attached. The spinner stays blank and
        // CalendarController.userLocation is left unchanged.
        if (!countryFactories.isEmpty()) {
            spinnerIsoCountryCodeAdapter[0] = new SpinnerIsoCountryCodeAdapter(countryFactories, spinnerRecycler, true);
            spinnerRecycler.setAdapter(spinnerIsoCountryCodeAdapter[0]);
            spinnerRecycler.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The handler reads the adapter's current item instead of using position, and
                    // stores that country's ISO code in the static
                    // CalendarController.userLocation. Other code sees the new value at once.
                    CalendarController.userLocation = spinnerIsoCountryCodeAdapter[0].getCurrentItem().isoCountryCode;
                }

                // When nothing is selected, userLocation keeps its previous value.
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        // Uses the same read-then-listen switch pattern for the map-quality flag.
        SwitchCompat switchQualityMap = view.findViewById(R.id.switchQualityMap);
        switchQualityMap.setChecked(Shared.getBoolean("DeveloperConsoleQualityMap"));
        switchQualityMap.setOnCheckedChangeListener((compoundButton, state) -> {
            Shared.putBoolean("DeveloperConsoleQualityMap", state);
        });

        // The view id is switchEvendDialog, but the stored key is "DeveloperConsoleEventDialog".
        SwitchCompat switchEvendDialog = view.findViewById(R.id.switchEvendDialog);
        switchEvendDialog.setChecked(Shared.getBoolean("DeveloperConsoleEventDialog"));
        switchEvendDialog.setOnCheckedChangeListener((compoundButton, state) -> {
            Shared.putBoolean("DeveloperConsoleEventDialog", state);
        });

        // Stores the A/B-testing flag. The developerABTestingShow button further down reads its
        // values from ABTestingController, not from this key.
        SwitchCompat switchABTesting = view.findViewById(R.id.switchABTesting);
        switchABTesting.setChecked(Shared.getBoolean("DeveloperConsoleABTesting"));
        switchABTesting.setOnCheckedChangeListener((compoundButton, state) -> {
            Shared.putBoolean("DeveloperConsoleABTesting", state);
        });

        // Places buy deals with up to ten randomly chosen countries. Collections.shuffle reorders
        // the list that getCountry returns, in place.
        OpenSansTextView developerManyInvasion = view.findViewById(R.id.developerManyInvasion);
        developerManyInvasion.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                List<Country> listCountry = ModelController.getCountry();
                Collections.shuffle(listCountry);
                // k is incremented before the check, so the body runs for k = 1 to 10. That makes
                // at most ten deals, or fewer when there are fewer countries.
                int k = 0;
                for (Country country : listCountry) {
                    k++;
                    if (k > 10) break;
                    // Each deal passes the country id, the QUARRY resource name, 1000,
                    // BigDecimal.ONE and true to makeBuyDeal.
                    TradeController.makeBuyDeal(country.getId(), FossilBuildingType.QUARRY.name(), new BigDecimal(1000), BigDecimal.ONE, true);
                }
            }
        });

        // Queues a long, fixed sequence of sample messages covering many MessageType values,
        // mostly with random amounts and random countries. The whole sequence sits in one try
        // block, so the first exception stops the rest, and any messages added before it stay
        // queued.
        OpenSansTextView developerManyMessage = view.findViewById(R.id.developerManyMessage);
        developerManyMessage.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // One army is built here and reused for every message that needs losses. It is
                // passed only as clones, so no message shares this object.
                ArmyAllUnit army = new ArmyAllUnit();

                // The loop walks ArmyUnitType.list backwards and gives every unit type an amount
                // from randomBetween(1000, 10000000).
                for (int i = ArmyUnitType.list.size() - 1; i >= 0; i--) {
                    army.setAmount(ArmyUnitType.list.get(i), BigDecimal.valueOf(RandomHelper.randomBetween(1000, 10000000)));
                }

                try {
                    // Picks the main country for the separatism, war and plunder messages. It goes
                    // through getCountryExceptPlayer with a random id from randomBetween(2, 179).
                    Country country = ModelController.getCountryExceptPlayer(RandomHelper.randomBetween(2, 179));

                    // countryOld is a snapshot of the player's available fossil resources, taken
                    // before the two separatism messages are built. countryNew is taken after
                    // them, and the difference becomes lostResources.
                    EnumMap<FossilBuildingType, Boolean> countryOld = CountriesController.getAvailableFossilResources(ModelController.getPlayer().getId(), true);

                    // Every hash setter receives its own army.clone() rather than army itself.
                    // message and acceptedMessage differ only in that acceptedMessage carries
                    // setDecisionBoolean(true).
                    MessageWithLosses message = (MessageWithLosses) ((MessageWithLosses) MessageWithLosses.create(MessageType.SEPARATISM, new SeparatismMessage()))
                            .setPHash(army.clone()).setCHash(army.clone())
                            .setCountry(country).setAmount(BigDecimal.valueOf(2));

                    // acceptedMessage is built the same way as message but also carries
                    // setDecisionBoolean(true).
                    MessageWithLosses acceptedMessage = (MessageWithLosses) ((MessageWithLosses) MessageWithLosses.create(MessageType.SEPARATISM, new SeparatismMessage()))
                            .setPHash(army.clone()).setCHash(army.clone())
                            .setDecisionBoolean(true)
                            .setCountry(country).setAmount(BigDecimal.valueOf(2));

                    // Second snapshot. Building the two messages is the only work done between the
                    // two snapshots.
                    EnumMap<FossilBuildingType, Boolean> countryNew = CountriesController.getAvailableFossilResources(ModelController.getPlayer().getId(), true);

                    ((SeparatismMessage) message).lostResources = CountriesController.getLostFossilResources(countryOld, countryNew);

                    // The setters return the same message, so addMessage receives the object built
                    // above, with fresh clones of army and the same country set again.
                    MessagesController.addMessage(message.setPHash(army.clone()).setCHash(army.clone()).setCountry(country));
                    MessagesController.addMessage(acceptedMessage.setPHash(army.clone()).setCHash(army.clone()).setCountry(country));
                    // LOSS_SEA_ACCESS is created with no extra data.
                    MessagesController.addMessage(Message.create(MessageType.LOSS_SEA_ACCESS));

                    // For each unit type other than INFANTRYMAN, three SABOTEUR messages are added
                    // with ids 0, 1 and 2. Each has its own random amount from 100 to 50000 and
                    // its own random target. For n unit types, that makes 3 × (n − 1) messages.
                    for (ArmyUnitType type : ArmyUnitType.list) {
                        if (type != ArmyUnitType.INFANTRYMAN) {
                            MessagesController.addMessage(Message.create(MessageType.SABOTEUR).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))).setId(0).setRes(type.name()).setTarget(ModelController.getCountryExceptPlayer(RandomHelper.randomBetween(2, 179))));
                            MessagesController.addMessage(Message.create(MessageType.SABOTEUR).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))).setId(1).setRes(type.name()).setTarget(ModelController.getCountryExceptPlayer(RandomHelper.randomBetween(2, 179))));
                            MessagesController.addMessage(Message.create(MessageType.SABOTEUR).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))).setId(2).setRes(type.name()).setTarget(ModelController.getCountryExceptPlayer(RandomHelper.randomBetween(2, 179))));
                        }
                    }

                    // Three ATTACK messages come from countries found with getCountryById instead
                    // of getCountryExceptPlayer. The first sets res to "attackUn", and the other
                    // two set ids 1 and 2.
                    MessagesController.addMessage(Message.create(MessageType.ATTACK, ModelController.getCountryById(RandomHelper.randomBetween(2, 179))).setRes("attackUn"));
                    MessagesController.addMessage(Message.create(MessageType.ATTACK, ModelController.getCountryById(RandomHelper.randomBetween(2, 179))).setId(1));
                    MessagesController.addMessage(Message.create(MessageType.ATTACK, ModelController.getCountryById(RandomHelper.randomBetween(2, 179))).setId(2));
                    // Each disaster message gets a random amount and two random save values, all
                    // drawn from 100 to 50000.
                    MessagesController.addMessage(Message.create(MessageType.DISASTER_FLOODS).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))).setSave(new BigDecimal(RandomHelper.randomBetween(100, 50000)), new BigDecimal(RandomHelper.randomBetween(100, 50000))));
                    MessagesController.addMessage(Message.create(MessageType.DISASTER_DROUGHT).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))).setSave(new BigDecimal(RandomHelper.randomBetween(100, 50000)), new BigDecimal(RandomHelper.randomBetween(100, 50000))));
                    MessagesController.addMessage(Message.create(MessageType.DISASTER_EARTHQUAKES).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))).setSave(new BigDecimal(RandomHelper.randomBetween(100, 50000)), new BigDecimal(RandomHelper.randomBetween(100, 50000))));
                    MessagesController.addMessage(Message.create(MessageType.DISASTER_TSUNAMI).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))).setSave(new BigDecimal(RandomHelper.randomBetween(100, 50000)), new BigDecimal(RandomHelper.randomBetween(100, 50000))));
                    MessagesController.addMessage(Message.create(MessageType.DISASTER_VOLCANIC_ERUPTIONS).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))).setSave(new BigDecimal(RandomHelper.randomBetween(100, 50000)), new BigDecimal(RandomHelper.randomBetween(100, 50000))));
                    MessagesController.addMessage(Message.create(MessageType.DISASTER_FOREST_FIRES).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))).setSave(new BigDecimal(RandomHelper.randomBetween(100, 50000)), new BigDecimal(RandomHelper.randomBetween(100, 50000))));
                    MessagesController.addMessage(Message.create(MessageType.DISASTER_RADIOACTIVE_INFECTION).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))).setSave(new BigDecimal(RandomHelper.randomBetween(100, 50000)), new BigDecimal(RandomHelper.randomBetween(100, 50000))));
                    // WE_GOT_HELP carries SHIP as its resource, caravan id 5, and an arrival day
                    // 49 days after the current days-since-start. For example, day 300 gives 349.
                    MessagesController.addMessage(Message.create(MessageType.WE_GOT_HELP, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))).setRes(MilitaryEquipmentType.SHIP.name()).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))).setCaravanId(5).setArrivalDateFromStartGame(ModelController.getTime().getDaysForStart() + 49));

                    // The meeting type is drawn from the whole MeetingsType.list, using an index
                    // between 0 and size − 1.
                    Meeting meeting = new Meeting();
                    meeting.setType(MeetingsType.list.get(RandomHelper.randomBetween(0, MeetingsType.list.size() - 1)));

                    // Two MEETING_RESULT messages share this meeting's id and type and differ only
                    // in their decision: true, then false.
                    MessagesController.addMessage(Message.create(MessageType.MEETING_RESULT).setId(meeting.getIdSave()).setRes(meeting.getType().name()).setDecisionBoolean(true));
                    MessagesController.addMessage(Message.create(MessageType.MEETING_RESULT).setId(meeting.getIdSave()).setRes(meeting.getType().name()).setDecisionBoolean(false));

                    MessagesController.addMessage(Message.create(MessageType.PROPAGANDIST_WORK_FAIL, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))));
                    MessagesController.addMessage(Message.create(MessageType.PROPAGANDIST_WORK_SUCCESS, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))));
                    MessagesController.addMessage(Message.create(MessageType.MISSIONARY_WORK_FAIL, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))));
                    MessagesController.addMessage(Message.create(MessageType.MISSIONARY_WORK_SUCCESS, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))));
                    MessagesController.addMessage(Message.create(MessageType.RESEARCH_CONTRACT_SUCCESS, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))));
                    MessagesController.addMessage(Message.create(MessageType.RESEARCH_CONTRACT_BROKEN, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))));
                    MessagesController.addMessage(Message.create(MessageType.RESEARCH_CONTRACT_FAIL, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))));

                    // The BUDGET message is bound to the player rather than to another country.
                    MessagesController.addMessage(Message.create(MessageType.BUDGET, ModelController.getPlayer()));

                    // Adds a credit dated 2021-1-1. Its third and fifth arguments come from the
                    // player's current gold. For example, with 1000 gold the third argument is
                    // 1000 and the fifth is 1500.
                    ModelController.addCredit(new Credit(2021, 1, 1, ModelController.getPlayer().getResourcesByType(FossilBuildingType.GOLD), new BigDecimal(RandomHelper.randomBetween(100, 100000)), ModelController.getPlayer().getResourcesByType(FossilBuildingType.GOLD).multiply(new BigDecimal("1.5")), new BigDecimal(RandomHelper.randomBetween(100, 100000))));

                    // The four loan messages each target a random country and carry a random
                    // amount from 100 to 100000.
                    MessagesController.addMessage(Message.create(MessageType.BOT_CANT_PAY_LOAN).setTarget(ModelController.getCountryExceptPlayer(RandomHelper.randomBetween(2, 179))).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 100000))));
                    MessagesController.addMessage(Message.create(MessageType.BOT_PAY_LOAN).setTarget(ModelController.getCountryExceptPlayer(RandomHelper.randomBetween(2, 179))).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 100000))));
                    MessagesController.addMessage(Message.create(MessageType.BOT_CANT_PAY_LOAN_BY_ATTACK_PLAYER).setTarget(ModelController.getCountryExceptPlayer(RandomHelper.randomBetween(2, 179))).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 100000))));
                    MessagesController.addMessage(Message.create(MessageType.CHANGED_LOAN_TERM).setTarget(ModelController.getCountryExceptPlayer(RandomHelper.randomBetween(2, 179))).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 100000))));

                    MessagesController.addMessage(Message.create(MessageType.UNITED_NATIONS_PERMANENT_MEMBER));
                    MessagesController.addMessage(Message.create(MessageType.UNITED_NATIONS_NOT_PERMANENT_MEMBER));

                    // unWinMessage is built here but added only after the war-win messages
                    // further down, which sets where it falls in the sequence.
                    Message unWinMessage = MessageWithLosses.createLose(MessageType.INVASION_UN_WIN, ModelController.getPlayer()).setCHash(army.clone()).setPHash(army.clone()).setCountry(country);

                    // Each international organization type sends its message with argument 0.
                    // INTERPOL then sends another message with argument 2.
                    InternationalOrganizationType[] organizationTypes = InternationalOrganizationType.values();

                    for (InternationalOrganizationType type : organizationTypes) {
                        InternationalOrganizationController.sendMessage(type, 0);
                    }

                    InternationalOrganizationController.sendMessage(InternationalOrganizationType.INTERPOL, 2);

                    MessagesController.addMessage(Message.create(MessageType.DEFENSIVE_ALLIANCE_BROKEN, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))));
                    MessagesController.addMessage(Message.create(MessageType.DEFENSIVE_ALLIANCE_FAIL_RELATIONS, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))));
                    MessagesController.addMessage(Message.create(MessageType.DEFENSIVE_ALLIANCE_FAIL_POWER, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))));
                    MessagesController.addMessage(Message.create(MessageType.DEFENSIVE_ALLIANCE_SUCCESS, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))));
                    // Only DEFENSIVE_ALLIANCE_REQUEST_HELP sets a decision flag among these
                    // alliance messages.
                    MessagesController.addMessage(Message.create(MessageType.DEFENSIVE_ALLIANCE_REQUEST_HELP, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))).setDecisionBoolean(true));

                    // The war messages are added in this order: WAR_LOSE_DEFENCE, a WarWinMessage
                    // with its default type, the same kind of message retyped to WAR_WIN_DEFENCE,
                    // and then unWinMessage.
                    MessagesController.addMessage(MessageWithLosses.createLose(MessageType.WAR_LOSE_DEFENCE, country).setPHash(army.clone()).setCHash(army.clone()));
                    MessagesController.addMessage(new WarWinMessage(country.getId(), country.getName(), army.clone(), army.clone()));
                    Message warWinDefenceMessage = new WarWinMessage(country.getId(), country.getName(), army.clone(), army.clone());
                    // type is assigned directly after construction, so this message keeps the
                    // WarWinMessage data but is queued as WAR_WIN_DEFENCE.
                    warWinDefenceMessage.type = MessageType.WAR_WIN_DEFENCE;

                    MessagesController.addMessage(warWinDefenceMessage);
                    MessagesController.addMessage(unWinMessage);
                    MessagesController.addMessage(Message.create(MessageType.NONAGGRESSION_CANCEL_TERM, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))));
                    MessagesController.addMessage(Message.create(MessageType.INTERNAL_RELATIONS, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))));
                    MessagesController.addMessage(Message.create(MessageType.HELP_RESOURCES, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))).setRes(DomesticBuildingType.list.get(RandomHelper.randomBetween(0, DomesticBuildingType.list.size() - 1)).name()).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))));
                    // BUY_WAR has both a source country and a target country. Its amount uses the
                    // smaller range of 10 to 100.
                    MessagesController.addMessage(Message.create(MessageType.BUY_WAR, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))).setTarget(ModelController.getCountryExceptPlayer(RandomHelper.randomBetween(2, 179))).setAmount(new BigDecimal(RandomHelper.randomBetween(10, 100))));

                    // Three EPIDEMY messages differ only in res, which takes the toString() of
                    // UNKNOWN, FLU and URTI.
                    MessagesController.addMessage(Message.create(MessageType.EPIDEMY).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))).setSave(new BigDecimal(RandomHelper.randomBetween(100, 50000)), new BigDecimal(RandomHelper.randomBetween(100, 50000))).setRes(EpidemyType.UNKNOWN.toString()));
                    MessagesController.addMessage(Message.create(MessageType.EPIDEMY).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))).setSave(new BigDecimal(RandomHelper.randomBetween(100, 50000)), new BigDecimal(RandomHelper.randomBetween(100, 50000))).setRes(EpidemyType.FLU.toString()));
                    MessagesController.addMessage(Message.create(MessageType.EPIDEMY).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))).setSave(new BigDecimal(RandomHelper.randomBetween(100, 50000)), new BigDecimal(RandomHelper.randomBetween(100, 50000))).setRes(EpidemyType.URTI.toString()));

                    MessagesController.addMessage(Message.create(MessageType.HELP_GOLD, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))));

                    MessagesController.addMessage(Message.create(MessageType.NONAGGRESSION_APPROVE, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))));
                    MessagesController.addMessage(Message.create(MessageType.NONAGGRESSION_DENY, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))));
                    // NONAGGRESSION_OFFER is the only message in this group with an amount, fixed
                    // at 10.
                    MessagesController.addMessage(Message.create(MessageType.NONAGGRESSION_OFFER, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))).setAmount(BigDecimal.valueOf(10)));

                    MessagesController.addMessage(Message.create(MessageType.TRADE_AGREEMENT_APPROVE, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))));
                    MessagesController.addMessage(Message.create(MessageType.TRADE_AGREEMENT_DENY, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))));
                    MessagesController.addMessage(Message.create(MessageType.TRADE_AGREEMENT, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))));

                    // TRADE_OFFER picks a random fossil resource. Its second save value is fixed
                    // at ZERO, while its first is random.
                    MessagesController.addMessage(Message.create(MessageType.TRADE_OFFER, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))).setRes(FossilBuildingType.list.get(RandomHelper.randomBetween(0, FossilBuildingType.list.size() - 1)).name()).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))).setSave(new BigDecimal(RandomHelper.randomBetween(100, 50000)), BigDecimal.ZERO));

                    // WAR_ALREADY_ANNEXED is built from an AnnexedCountry made with ids 1 and 1
                    // and the name at CountryConstants.names[1], not from a live country.
                    MessagesController.addMessage(Message.create(MessageType.WAR_ALREADY_ANNEXED, new AnnexedCountry(1, 1, CountryConstants.names[1])));

                    MessagesController.addMessage(Message.create(MessageType.WARNING_FOOD).setRes(DomesticBuildingType.list.get(RandomHelper.randomBetween(0, DomesticBuildingType.list.size() - 1)).name()));
                    MessagesController.addMessage(Message.create(MessageType.WARNING_TAXES));
                    MessagesController.addMessage(Message.create(MessageType.WARNING_RATING));

                    // The credit is added before the CREDIT message is built. The message then
                    // takes its caravan id from getCredit().get(0), which is the first credit in
                    // the list. That can be an earlier credit, such as the 2021 one added above,
                    // rather than the one just added.
                    ModelController.addCredit(new Credit(2025, 1, 1, BigDecimal.ONE,BigDecimal.valueOf(15),new BigDecimal(RandomHelper.randomBetween(100, 50000)),new BigDecimal(RandomHelper.randomBetween(100, 50000))));
                    Message agreedCreditMessage = Message.create(MessageType.CREDIT).setAmount(new BigDecimal(RandomHelper.randomBetween(100,50000))).setCaravanId(ModelController.getCredit().get(0).getIdSave());
                    // decision is set to AGREED directly, so this CREDIT message arrives already
                    // agreed.
                    agreedCreditMessage.decision = DecisionType.AGREED;
                    MessagesController.addMessage(agreedCreditMessage);
                    // A second credit is again based on the player's gold and gold × 1.5. The
                    // CREDIT message after it has no decision set and again points at
                    // getCredit().get(0).
                    ModelController.addCredit(new Credit(2025, 1, 1, ModelController.getPlayer().getResourcesByType(FossilBuildingType.GOLD), BigDecimal.valueOf(15), ModelController.getPlayer().getResourcesByType(FossilBuildingType.GOLD).multiply(new BigDecimal("1.5")), new BigDecimal(RandomHelper.randomBetween(100, 50000))));

                    MessagesController.addMessage(Message.create(MessageType.CREDIT).setAmount(ModelController.getPlayer().getResourcesByType(FossilBuildingType.GOLD).multiply(new BigDecimal("1.5"))).setCaravanId(ModelController.getCredit().get(0).getIdSave()));

                    // This meeting has its type fixed to EMBARGO_ARMY_BUILD instead of a random
                    // one, and its result is always true.
                    Meeting embargoMeeting = new Meeting();
                    embargoMeeting.setType(MeetingsType.EMBARGO_ARMY_BUILD);
                    MessagesController.addMessage(Message.create(MessageType.MEETING_RESULT).setId(embargoMeeting.getIdSave()).setRes(embargoMeeting.getType().name()).setDecisionBoolean(true));

                    // This WarWinMessage uses the fixed id 25 but takes the translated name of a
                    // random country, so the id and the name need not belong together.
                    MessagesController.addMessage(new WarWinMessage(25, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179))).getNameTrans(), army.clone(), army.clone()));
                    // WAR_LOSE sets CHash before PHash. Both are separate clones of the same army.
                    MessagesController.addMessage(MessageWithLosses.createLose(MessageType.WAR_LOSE, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))).setCHash(army.clone()).setPHash(army.clone()));

                    // The spy and saboteur results use random countries. The two SUCCEED messages
                    // name SUBMARINE as their resource.
                    MessagesController.addMessage(Message.create(MessageType.SABOTEURS_FAILED, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))).setSave(new BigDecimal(RandomHelper.randomBetween(100, 50000)), new BigDecimal(RandomHelper.randomBetween(100, 50000))));
                    MessagesController.addMessage(Message.create(MessageType.SPIES_SUCCEED, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))).setRes(ArmyUnitType.SUBMARINE.name()));
                    MessagesController.addMessage(Message.create(MessageType.SABOTEURS_SUCCEED, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))).setRes(ArmyUnitType.SUBMARINE.name()));
                    MessagesController.addMessage(Message.create(MessageType.SPIES_FAILED, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))).setSave(new BigDecimal(RandomHelper.randomBetween(100, 50000)), new BigDecimal(RandomHelper.randomBetween(100, 50000))));
                    // The manifestation messages and RALLY all carry the amount 5.
                    MessagesController.addMessage(Message.create(MessageType.MANIFESTATIONS_AGAINST_ANNEXATION).setAmount(BigDecimal.valueOf(5)));
                    MessagesController.addMessage(Message.create(MessageType.MANIFESTATIONS_AGAINST_FINANCI_MINISTRY).setAmount(BigDecimal.valueOf(5)));
                    MessagesController.addMessage(Message.create(MessageType.MANIFESTATIONS_AGAINST_MILITARY).setAmount(BigDecimal.valueOf(5)));
                    MessagesController.addMessage(Message.create(MessageType.MANIFESTATIONS_PROTESTS_ACROSS_COUNTRY).setAmount(BigDecimal.valueOf(5)).setRes(""));
                    MessagesController.addMessage(Message.create(MessageType.RALLY).setAmount(BigDecimal.valueOf(5)));
                    // ECONOMIC_CRISIS and ECONOMIC_PROSPERITY both carry the fixed amount 120.
                    MessagesController.addMessage(Message.create(MessageType.ECONOMIC_CRISIS).setAmount(new BigDecimal(120)));
                    MessagesController.addMessage(Message.create(MessageType.ECONOMIC_PROSPERITY).setAmount(new BigDecimal(120)));
                    MessagesController.addMessage(Message.create(MessageType.PANDEMIC).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))).setSave(new BigDecimal(RandomHelper.randomBetween(100, 50000)), new BigDecimal(RandomHelper.randomBetween(100, 50000))));
                    MessagesController.addMessage(Message.create(MessageType.TERRORISM).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))).setSave(new BigDecimal(RandomHelper.randomBetween(100, 50000)), new BigDecimal(RandomHelper.randomBetween(100, 50000))));
                    MessagesController.addMessage(Message.create(MessageType.LOW_RELATIONSHIP));
                    // MULTI_INTERNAL_RELATIONS stores, in res, three random country ids serialized
                    // as JSON by DiplomacyController.countryInternal. The ids are drawn
                    // independently, so they can repeat.
                    Message relationsMessage = Message.create(MessageType.MULTI_INTERNAL_RELATIONS);
                    ArrayList<Integer> countryIds = new ArrayList<>(Arrays.asList(RandomHelper.randomBetween(2, 179), RandomHelper.randomBetween(2, 179), RandomHelper.randomBetween(2, 179)));
                    relationsMessage.setRes(DiplomacyController.countryInternal.toJson(countryIds));
                    MessagesController.addMessage(relationsMessage);
                    MessagesController.addMessage(Message.create(MessageType.INSURRECTION_SUCCESS, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))));
                    MessagesController.addMessage(Message.create(MessageType.INSURRECTION_FAIL, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179)))));
                    // The two ALLIED_ARMY messages use id 0 and differ in dead ("120" and "150")
                    // and in decision (false and true). Their target is the country whose id is
                    // one more than the player's, fetched through getCountryExceptPlayer.
                    MessagesController.addMessage(MessageWithLosses.createLose(MessageType.ALLIED_ARMY, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179))))
                            .setPHash(army.clone())
                            .setCHash(army.clone())
                            .setAHash(army.clone())
                            .setDead("120").setTarget(ModelController.getCountryExceptPlayer(ModelController.getPlayer().getId() + 1)).setDecisionBoolean(false).setId(0));
                    MessagesController.addMessage(MessageWithLosses.createLose(MessageType.ALLIED_ARMY, ModelController.getCountryExceptPlayer(Integer.valueOf(RandomHelper.randomBetween(2, 179))))
                            .setPHash(army.clone())
                            .setCHash(army.clone())
                            .setAHash(army.clone())
                            .setDead("150").setTarget(ModelController.getCountryExceptPlayer(ModelController.getPlayer().getId() + 1)).setDecisionBoolean(true).setId(0));
                    // This counter-attack message sets only PHash from the army, together with a
                    // random amount.
                    MessagesController.addMessage(MessageWithLosses.createLose(MessageType.NUCLEAR_WARFARE_COUNTER_ATTACK, country).setPHash(army.clone()).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))));
                    MessagesController.addMessage(Message.create(MessageType.VOLUNTEERS).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))));
                    MessagesController.addMessage(Message.create(MessageType.CARAVAN_ATTACK).setAmount(new BigDecimal(RandomHelper.randomBetween(100, 50000))).setRes(DomesticBuildingType.list.get(RandomHelper.randomBetween(0, DomesticBuildingType.list.size() - 1)).name()));

                    MessagesController.addMessage(Message.create(MessageType.BOT_RETURN_ARMY_SCARY_PLAYER).setTarget(ModelController.getCountryExceptPlayer(RandomHelper.randomBetween(2, 179))));

                    // SIGNAL_LOSS carries a planet resource set in which oxygen, helium, iron,
                    // water, aluminum and stone are each set to 10.
                    SpaceResourcesPlanet spaceResourcesPlanet = new SpaceResourcesPlanet();

                    spaceResourcesPlanet.setOxygen(BigDecimal.TEN);
                    spaceResourcesPlanet.setHelium(BigDecimal.TEN);
                    spaceResourcesPlanet.setIron(BigDecimal.TEN);
                    spaceResourcesPlanet.setWater(BigDecimal.TEN);
                    spaceResourcesPlanet.setAluminum(BigDecimal.TEN);
                    spaceResourcesPlanet.setStone(BigDecimal.TEN);

                    MessagesController.addMessage(Message.create(MessageType.SIGNAL_LOSS).setAmount(BigDecimal.ONE).setDead(BigDecimal.TEN.toString()).setSpaceResources(spaceResourcesPlanet));

                    // NAVIGATION_FAILURE points at the first pending SendResource. When the list
                    // is empty, it gets the id −1.
                    List<SendResource> sendResources = ModelController.getSendResources();
                    int idHRSend = -1;
                    if (!sendResources.isEmpty()) {
                        idHRSend = sendResources.get(0).getIdSave();
                    }
                    MessagesController.addMessage(Message.create(MessageType.NAVIGATION_FAILURE).setAmount(new BigDecimal(12)).setId(idHRSend));
                    // The amount is drawn by randomBetween(0, 2). Both save values are 12.
                    Message messageGA = Message.create(MessageType.GEOLOGICAL_ANOMALY)
                            .setAmount(new BigDecimal(RandomHelper.randomBetween(0, 2)))
                            .setSave(new BigDecimal(12), new BigDecimal(12));
                    // The resource and the planet go into the additional data under the
                    // nameIdField keys of MessageJsonType. The planet is stored as String.valueOf
                    // of the enum, which gives its toString().
                    messageGA.putAdditionalData(MessageJsonType.RESOURCE_TYPE.nameIdField, SpaceResourcesType.HELIUM_3.name());
                    messageGA.putAdditionalData(MessageJsonType.PLANET_TYPE.nameIdField, String.valueOf(PlanetType.JUPITER));
                    MessagesController.addMessage(messageGA);
                    MessagesController.addMessage(Message.create(MessageType.SOLAR_SUPERFLARE).setAmount(new BigDecimal(12)));
                    // Each BuildingType and MinistriesBuildType constant name maps to a random
                    // value from 1 to 100. If both enums share a constant name, the second put
                    // overwrites the first.
                    HashMap<String, BigDecimal> data = new HashMap<>();
                    for (BuildingType type : BuildingType.values()) {
                        data.put(type.name(),new BigDecimal(RandomHelper.randomBetween(1, 100)));
                    }
                    for (MinistriesBuildType type : MinistriesBuildType.values()) {
                        data.put(type.name(),new BigDecimal(RandomHelper.randomBetween(1, 100)));
                    }
                    // The same data HashMap instance is passed here and to WAR_LOSE_PLUNDER below.
                    MessagesController.addMessage(Message.create(MessageType.DEVASTATING_EARTHQUAKE).setBuildingHashMap(data));
                    // A second DEVASTATING_EARTHQUAKE is sent with no building map.
                    MessagesController.addMessage(Message.create(MessageType.DEVASTATING_EARTHQUAKE));
                    MessagesController.addMessage(MessageWithLosses.createLose(MessageType.WAR_LOSE_PLUNDER, country)
                            .setPHash(army.clone())
                            .setCHash(army.clone())
                            .setBuildingHashMap(data));
                    // COLLAPSE_INFRASTRUCTURE is queued twice, once with amount ZERO and once with
                    // ONE.
                    MessagesController.addMessage(Message.create(MessageType.COLLAPSE_INFRASTRUCTURE).setAmount(BigDecimal.ZERO));
                    MessagesController.addMessage(Message.create(MessageType.COLLAPSE_INFRASTRUCTURE).setAmount(BigDecimal.ONE));
                } catch (Exception e) {
                    KievanLog.main("one of the countries was annexed" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });

        // Each press adds 1,000,000,000 of every fossil, domestic and military-equipment resource,
        // and of every space part. The amounts are added, so repeated presses keep stacking.
        OpenSansTextView developerResource = view.findViewById(R.id.developerResource);
        developerResource.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                for (FossilBuildingType type : FossilBuildingType.values()) {
                    ModelController.getPlayer().addResourcesByType(type, BigDecimal.valueOf(1000000000));

                }
                for (DomesticBuildingType type : DomesticBuildingType.values()) {
                    ModelController.getPlayer().addResourcesByType(type, BigDecimal.valueOf(1000000000));
                }
                for (MilitaryEquipmentType type : MilitaryEquipmentType.values()) {
                    ModelController.getPlayer().addResourcesByType(type, BigDecimal.valueOf(1000000000));
                }
                for (SpacePartsType type : SpacePartsType.values()) {
                    // Space parts are added through the player's space program, not through
                    // addResourcesByType.
                    ModelController.getPlayer().getSpaceProgram().addSpacePartsByType(type, BigDecimal.valueOf(1000000000));
                }

                // Only fuel and oxygen among the space resources get the grant.
                ModelController.getPlayer().addResourcesByType(SpaceResourcesType.getFuel(), BigDecimal.valueOf(1000000000));
                ModelController.getPlayer().addResourcesByType(SpaceResourcesType.OXYGEN, BigDecimal.valueOf(1000000000));
            }
        });

        // Adds 100,000 each of mission experience, experience, permanent gold and avatar score.
        // updateBudgetGrowth runs last, after all the grants.
        OpenSansTextView developerOtherResource = view.findViewById(R.id.developerOtherResource);
        developerOtherResource.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                ModelController.getPlayer().addResourcesByType(IndustryType.EXPERIENCE_MISSION, BigDecimal.valueOf(100000));
                ModelController.getPlayer().addResourcesByType(IndustryType.EXPERIENCE, BigDecimal.valueOf(100000));
                // The permanent gold is read, increased and written back. For example, 250,000
                // becomes 350,000.
                ModelController.getPlayer().setGoldForever(ModelController.getPlayer().getGoldForever().add(BigDecimal.valueOf(100000)));
                AvatarController.addScore(100000);
                TributeController.updateBudgetGrowth();
            }
        });

        OpenSansTextView developerMission = view.findViewById(R.id.developerMission);
        developerMission.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // A single controller call does all the work of this button.
                MissionsController.addDebagAllMissionAdd();
            }
        });

        // Sets the player's population to 6% of the starting population that CountryFactory stores
        // for the player's id. The population listeners are then notified, and the low-population
        // dialog opens.
        OpenSansTextView developerChangePopulation = view.findViewById(R.id.developerChangePopulation);
        developerChangePopulation.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {

                // The value is a double, so it can have a fraction. For example, 12,345 × 0.06
                // gives 740.7, and new BigDecimal(double) keeps that fractional part in the stored
                // population.
                double result = CountryFactory.get(ModelController.getPlayer().getId()).population * 0.06;
                ModelController.getPlayer().populationModel.setPopulationPeople(new BigDecimal(result));
                UpdatesListener.update(PopulationUpdated.class);
                ShowDialogs.showLowPopulationDialog(ModelController.getPlayer().getId());
            }
        });

        // Resets the avatar score to zero, saves the avatar info, and then refreshes the avatar
        // shown in the base UI.
        view.findViewById(R.id.developerResetVip).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                AvatarInfo avatarInfo = ModelController.getAvatarInfo();
                avatarInfo.setScore(new BigDecimal(0));
                ModelController.saveAvatarInfo(avatarInfo);
                GameEngineController.getBase().updateAvatar();
            }
        });

        // Annexes every country except the player and one randomly spared country. It then
        // recalculates energy, budget and missions, redraws the map and saves the game.
        OpenSansTextView developerAllAnex = view.findViewById(R.id.developerAllAnex);
        developerAllAnex.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // With one country or none there is nothing to annex, so the handler returns
                // before allAnnex is raised.
                if (ModelController.getCountry().size() <= 1) {
                    return;
                }
                allAnnex = true;

                List<Country> list = ModelController.getCountry();
                // Removing one random entry from the list keeps that country out of the loop
                // below, so it stays independent.
                list.remove(RandomHelper.randomBetween(0, list.size() - 1));

                for (Country country : list) {
                    // The player is skipped by id, so the player's own country is never annexed or
                    // deleted.
                    if (ModelController.getPlayer().getId() != country.getId()) {
                        // Each country is annexed first and deleted from the model afterwards. The
                        // annexation call receives −1, −1, false and true.
                        AnnexationController.annexCountry(country, -1, -1, false, true);
                        ModelController.deleteCountry(country.getId());
                    }
                }

                // After the loop, energy consumption, budget growth and the meeting listeners are
                // updated, in that order, before the mission checks.
                ElectricityController.recalculateConsumptionEnergy();
                TributeController.updateBudgetGrowth();
                UpdatesListener.update(MeetingsUpdated.class);

                // The mission checks pass PRODUCE with the hydro power plant and 1, then
                // ANNEX_COUNTRY with 2. TUTORIAL_ELIMINATE_POWER is checked only when there is
                // enough electricity.
                MissionsController.checkMissionForCompletion(MissionType.PRODUCE, BuildingType.HYDRO_POWER_PLANT.toString(), 1);
                if (ElectricityController.isElectricityEnough()) {
                    MissionsController.checkMissionForCompletion(MissionType.TUTORIAL_ELIMINATE_POWER, 2);
                }

                MissionsController.checkMissionForCompletion(MissionType.ANNEX_COUNTRY, MissionType.ANNEX_COUNTRY.toString(), 2);
                ModelController.getPlayer().checkLimitArmy();

                // The flag is cleared before the map redraw, the mission availability update and
                // the save, so those steps all run with allAnnex set to false.
                allAnnex = false;

                UpdatesListener.updateMap(GdxMapType.REDRAW_ANNEX, null, null);
                MissionsController.updateAllMissionsAvailability(null);
                DBSave.saveGame(true);
            }
        });

        // This listener is built with the argument 100, unlike the others. The handler plays the
        // click sound and then raises tensity on every country the player has annexed.
        view.findViewById(R.id.developerAddTensity).setOnClickListener(new OnOneClickListener(100) {
            @Override
            public void onOneClick(View view) {
                SoundEffectsUtils.clickPlayer();
                List<AnnexedCountry> list = AnnexationController.getAnnexedByCountryId(PlayerCountry.getInstance().getId());

                for (AnnexedCountry country : list) {
                    // Each annexed country's tensity goes up by 5, with the sum taken as a
                    // BigDecimal and then converted to a double. For example, 12.5 becomes 17.5.
                    // This code sets no upper limit.
                    country.setTensityLevel(country.getTensityLevel().add(BigDecimal.valueOf(5)).doubleValue());
                }
            }
        });

        // Brings every country except one to the player's religion. The first country whose
        // religion differs is left alone; all other countries go through updateReligion, and the
        // territories they have annexed are set to the player's religion.
        OpenSansTextView changeReligionExceptOneButton = view.findViewById(R.id.changeReligionExceptOneButton);
        changeReligionExceptOneButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                ReligionType currentReligion = ModelController.getReligion().getCurrentReligion();
                List<Country> listCountry = ModelController.getCountry();

                boolean isChanged = false;
                for (Country country : listCountry) {
                    // isChanged flips only once, so only the first differing country is skipped.
                    // For example, with A matching and B and C differing, B is skipped while A and
                    // C are updated.
                    if (!isChanged && country.getReligion() != currentReligion) {
                        isChanged = true;
                        continue;
                    }
                    CountriesController.updateReligion(country.getId());

                    List<AnnexedCountry> listAnnexed = AnnexationController.getAnnexedByCountryId(country.getId());
                    for (AnnexedCountry annexedCountry : listAnnexed) {
                        annexedCountry.setReligionType(currentReligion);
                    }
                }
                // If no country differed, nothing was skipped, so the first country in the list is
                // forced to a different religion. playerNotBuddhist is true when the player's
                // current religion is not BUDDHISM. In that case the country gets BUDDHISM, otherwise
                // CATHOLICS, so the value always differs from the player's.
                if (!isChanged && !listCountry.isEmpty()) {
                    boolean playerNotBuddhist = currentReligion != ReligionType.BUDDHISM;
                    ReligionType changeReligion = playerNotBuddhist ? ReligionType.BUDDHISM : ReligionType.CATHOLICS;
                    listCountry.get(0).setReligion(changeReligion);
                }

                // The game is saved after the religion changes so they persist.
                DBSave.saveGame(true);
            }
        });

        // Works like the religion button, but for ideology. The first country whose ideology
        // differs from the player's keeps it; every other country goes through updateIdeology, and
        // its annexed territories are set to the player's ideology.
        OpenSansTextView changeIdeologyExceptOneButton = view.findViewById(R.id.changeIdeologyExceptOneButton);
        changeIdeologyExceptOneButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                IdeologyType currentIdeology = ModelController.getIdeology().getCurrentIdeology();
                List<Country> listCountry = ModelController.getCountry();

                boolean isChanged = false;
                for (Country country : listCountry) {
                    // As with religion, only the first differing country is left out. A later
                    // differing country is still updated.
                    if (!isChanged && country.getIdeology() != currentIdeology) {
                        isChanged = true;
                        continue;
                    }
                    CountriesController.updateIdeology(country.getId());

                    List<AnnexedCountry> listAnnexed = AnnexationController.getAnnexedByCountryId(country.getId());
                    for (AnnexedCountry annexedCountry : listAnnexed) {
                        annexedCountry.setIdeologyType(currentIdeology);
                    }
                }
                // When every country already matched, the first one is forced off the player's
                // ideology. playerNotAnarchist is true when the current ideology is not ANARCHISM,
                // which picks ANARCHISM. If the player is already ANARCHISM, the country gets
                // CONSERVATISM instead.
                if (!isChanged && !listCountry.isEmpty()) {
                    boolean playerNotAnarchist = currentIdeology != IdeologyType.ANARCHISM;
                    IdeologyType changeIdeology = playerNotAnarchist ? IdeologyType.ANARCHISM : IdeologyType.CONSERVATISM;
                    listCountry.get(0).setIdeology(changeIdeology);
                }

                // The game is saved so the ideology changes persist.
                DBSave.saveGame(true);
            }
        });

        OpenSansTextView skipDateTo2050 = view.findViewById(R.id.skipDateTo2050);
        skipDateTo2050.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // The calendar jump is saved immediately.
                CalendarController.set2050Date();
                DBSave.saveGame(true);
            }
        });

        // Sets every military, fossil, domestic, space-resource and space-part amount of the
        // player to zero, and replaces the resources of each colony planet. It then refreshes the
        // base UI if there is one.
        OpenSansTextView clearResources = view.findViewById(R.id.clearResources);
        clearResources.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {

                for (MilitaryEquipmentType type : MilitaryEquipmentType.values()) {
                    PlayerCountry.getInstance().setResourcesByType(type, BigDecimal.ZERO);
                }
                for (FossilBuildingType type : FossilBuildingType.values()) {
                    PlayerCountry.getInstance().setResourcesByType(type, BigDecimal.ZERO);
                }
                for (DomesticBuildingType type : DomesticBuildingType.values()) {
                    PlayerCountry.getInstance().setResourcesByType(type, BigDecimal.ZERO);
                }
                for (SpaceResourcesType type : SpaceResourcesType.values()) {
                    PlayerCountry.getInstance().setResourcesByType(type, BigDecimal.ZERO);
                }
                for (SpacePartsType type : SpacePartsType.values()) {
                    PlayerCountry.getInstance().setResourcesByType(type, BigDecimal.ZERO);
                }
                for (SpacePartsType type : SpacePartsType.values()) {
                    PlayerCountry.getInstance().setResourcesByType(type, BigDecimal.ZERO);
                }

                // EARTH is skipped. Every other planet that is present in the player's colony map
                // gets a new, empty SpaceResourcesPlanet.
                for (PlanetType planet : PlanetType.values()) {
                    if (planet != PlanetType.EARTH) {
                        SpaceResourcesPlanet spaceResourcesPlanet = new SpaceResourcesPlanet();
                        // The null check skips planets the player has not colonized, so
                        // get(planet) is never dereferenced when it returns null.
                        if (ModelController.getPlayer().getColonyPlanets().get(planet) != null) {
                            ModelController.getPlayer().getColonyPlanets().get(planet).setResourcesPlanet(spaceResourcesPlanet);
                        }
                    }
                }
                // Mission experience is zeroed through the overload that takes the type's string
                // form.
                ModelController.getPlayer().setResourcesByType(IndustryType.EXPERIENCE_MISSION.toString(), BigDecimal.ZERO);

                // The three UI refreshes run only while a base exists, so pressing this with no
                // base still clears the data without failing.
                if (GameEngineController.getBase() != null) {
                    GameEngineController.getBase().updateAdditionalToolbar();
                    GameEngineController.getBase().playerBudgetUpdated();
                    GameEngineController.getBase().updateGemsUI();
                }
            }
        });

        OpenSansTextView chatInit = view.findViewById(R.id.developerChatInit);
        chatInit.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // Opens ChatAuthorizationDialog with a bundle built with noSound() and bool(true).
                GameEngineController.onEvent(new ChatAuthorizationDialog(), new BundleUtil().noSound().bool(true).get());
            }
        });
        OpenSansTextView specialSellDialog = view.findViewById(R.id.specialSellDialog);
        specialSellDialog.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // Each press raises SaleSellOutDialog.ignore by one and schedules its own decrease
                // 1000 ms later. Several quick presses therefore stack and then unwind one by one.
                SaleSellOutDialog.ignore++;
                TimerController.postDelayed(() -> SaleSellOutDialog.ignore--, 1000);
                // countSale % 16 picks the branch. For example, countSale 17 gives 1, which shows
                // GEMS_MADNESS and a SubscriptionDialog with bool(false). Branches 0 to 2 open two
                // dialogs each.
                if (countSale % 16 == 0) {
                    GameEngineController.onEvent(new SaleSellOutDialog(), new BundleUtil().type(InAppPurchaseType.EASY_START.name()).get());
                    GameEngineController.onEvent(new PremiumAccountDialog(), null);
                } else if (countSale % 16 == 1) {
                    GameEngineController.onEvent(new SaleSellOutDialog(), new BundleUtil().type(InAppPurchaseType.GEMS_MADNESS.name()).get());
                    GameEngineController.onEvent(new SubscriptionDialog(), new BundleUtil().bool(false).get());
                } else if (countSale % 16 == 2) {
                    GameEngineController.onEvent(new SaleSellOutDialog(), new BundleUtil().type(InAppPurchaseType.TOP_3_SALES.name()).get());
                    GameEngineController.onEvent(new SubscriptionDialog(), new BundleUtil().bool(true).get());
                } else if (countSale % 16 == 3) {
                    GameEngineController.onEvent(new SaleSellOutDialog(), new BundleUtil().type(InAppPurchaseType.ROYAL_SET.name()).get());
                } else if (countSale % 16 == 4) {
                    GameEngineController.onEvent(new SaleSellOutDialog(), new BundleUtil().type(InAppPurchaseType.WELCOME_PACKAGE.name()).get());
                } else if (countSale % 16 == 5) {
                    GameEngineController.onEvent(new SaleSellOutDialog(), new BundleUtil().type(InAppPurchaseType.IMMORTAL_ARMY.name()).get());
                } else if (countSale % 16 == 6) {
                    // Branches 6 to 9 reset quickRebuildArmyStart to 0, hand in an army and show
                    // the quick-rebuild dialog. Branch 6 uses one of each unit but 7500 cannons.
                    SellOutInfoController.quickRebuildArmyStart = 0;
                    ArmyAllUnit army = new ArmyAllUnit();
                    army.setInfantryman(BigDecimal.valueOf(1));
                    army.setBtr(BigDecimal.valueOf(1));
                    army.setTank(BigDecimal.valueOf(1));
                    army.setCannon(new BigDecimal(7500));
                    army.setHelicopter(BigDecimal.valueOf(1));
                    army.setBomber(BigDecimal.valueOf(1));
                    army.setSubmarine(BigDecimal.valueOf(1));
                    army.setWarship(BigDecimal.valueOf(1));
                    SellOutInfoController.quickRebuildArmy(army);
                    SellOutInfoController.showQuickRebuildDialog();
                } else if (countSale % 16 == 7) {
                    // Branches 7, 8 and 9 set only cannons, at 30,000, 80,000 and 240,000.
                    SellOutInfoController.quickRebuildArmyStart = 0;
                    ArmyAllUnit army = new ArmyAllUnit();
                    army.setCannon(new BigDecimal(30000));
                    SellOutInfoController.quickRebuildArmy(army);
                    SellOutInfoController.showQuickRebuildDialog();
                } else if (countSale % 16 == 8) {
                    SellOutInfoController.quickRebuildArmyStart = 0;
                    ArmyAllUnit army = new ArmyAllUnit();
                    army.setCannon(new BigDecimal(80000));
                    SellOutInfoController.quickRebuildArmy(army);
                    SellOutInfoController.showQuickRebuildDialog();
                } else if (countSale % 16 == 9) {
                    SellOutInfoController.quickRebuildArmyStart = 0;
                    ArmyAllUnit army = new ArmyAllUnit();
                    army.setCannon(new BigDecimal(240000));
                    SellOutInfoController.quickRebuildArmy(army);
                    SellOutInfoController.showQuickRebuildDialog();
                } else if (countSale % 16 == 10) {
                    // Branches 10 to 13 reset quickRebuildResourcesStart to 0 and pass only ships,
                    // at 7,000, 40,000, 90,000 and 250,000, together with empty domestic and
                    // fossil resources.
                    SellOutInfoController.quickRebuildResourcesStart = 0;
                    MilitaryEquipmentResources militaryEquipmentResources = new MilitaryEquipmentResources();
                    militaryEquipmentResources.setShip(new BigDecimal(7000));
                    SellOutInfoController.quickRebuildResources(new DomesticResources(),
                            militaryEquipmentResources,
                            new FossilResources());
                    SellOutInfoController.showQuickRebuildDialog();
                } else if (countSale % 16 == 11) {
                    SellOutInfoController.quickRebuildResourcesStart = 0;
                    MilitaryEquipmentResources militaryEquipmentResources = new MilitaryEquipmentResources();
                    militaryEquipmentResources.setShip(new BigDecimal(40000));
                    SellOutInfoController.quickRebuildResources(new DomesticResources(),
                            militaryEquipmentResources,
                            new FossilResources());
                    SellOutInfoController.showQuickRebuildDialog();
                } else if (countSale % 16 == 12) {
                    SellOutInfoController.quickRebuildResourcesStart = 0;
                    MilitaryEquipmentResources militaryEquipmentResources = new MilitaryEquipmentResources();
                    militaryEquipmentResources.setShip(new BigDecimal(90000));
                    SellOutInfoController.quickRebuildResources(new DomesticResources(),
                            militaryEquipmentResources,
                            new FossilResources());
                    SellOutInfoController.showQuickRebuildDialog();
                } else if (countSale % 16 == 13) {
                    SellOutInfoController.quickRebuildResourcesStart = 0;
                    MilitaryEquipmentResources militaryEquipmentResources = new MilitaryEquipmentResources();
                    militaryEquipmentResources.setShip(new BigDecimal(250000));
                    SellOutInfoController.quickRebuildResources(new DomesticResources(),
                            militaryEquipmentResources,
                            new FossilResources());
                    SellOutInfoController.showQuickRebuildDialog();
                } else if (countSale % 16 == 14) {
                    // Branches 14 and 15 show the BACK_TO_TRONE and PEOPLES_SUPPORT sale dialogs.
                    GameEngineController.onEvent(new SaleSellOutDialog(), new BundleUtil().type(InAppPurchaseType.BACK_TO_TRONE.name()).get());
                } else if (countSale % 16 == 15) {
                    GameEngineController.onEvent(new SaleSellOutDialog(), new BundleUtil().type(InAppPurchaseType.PEOPLES_SUPPORT.name()).get());
                }
                // The counter is incremented after the branch, so the first press runs branch 0.
                countSale++;


            }
        });

        // Each press lowers the map quality by one step: HIGH to AVERAGE, then AVERAGE to LOW. At
        // LOW, a press only sets fixAnimationOff.
        OpenSansTextView developerChangeQuality = view.findViewById(R.id.developerChangeQuality);
        developerChangeQuality.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // fixAnimationOff is set to true on every press, before the quality is checked,
                // including when the quality is already LOW.
                GdxMapRender.fixAnimationOff = true;
                if (GdxMapRender.mapQualityType == MapQualityType.HIGH) {
                    UpdatesListener.updateMap(GdxMapType.DOWN_GRAPHICS, MapQualityType.AVERAGE, null);
                    // The low-RAM warning appears only when dialogs are allowed to start and the
                    // current context is a MapActivity.
                    if (!GameEngineController.isNotAvailableStartAnyDialog()) {
                        Context context = GameEngineController.getContext();
                        if (context instanceof MapActivity) {
                            ((MapActivity) context).showLowRamWarning();
                        }
                    }
                } else if (GdxMapRender.mapQualityType == MapQualityType.AVERAGE) {
                    UpdatesListener.updateMap(GdxMapType.DOWN_GRAPHICS, MapQualityType.LOW, null);
                    if (!GameEngineController.isNotAvailableStartAnyDialog()) {
                        Context context = GameEngineController.getContext();
                        if (context instanceof MapActivity) {
                            ((MapActivity) context).showLowRamWarning();
                        }
                    }
                }
            }
        });

        OpenSansTextView developerResearch = view.findViewById(R.id.developerResearch);
        // The label shows countResearch % 5 + 1, so a new dialog starts by showing column 1.
        developerResearch.setText(GameEngineController.getString(R.string.developer_console_research) + " " + (countResearch % 5 + 1));
        developerResearch.setOnClickListener(new OnOneClickListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onOneClick(View view) {
                // countResearch % 5 selects one of the five research columns, and each press moves
                // to the next one in a cycle. Example: countResearch = 7 finishes column3
                // (7 % 5 = 2), then the label shows 4, from (8 % 5) + 1.
                if (countResearch % 5 == 0) {
                    for (BigResearchType type : BigResearchType.column1) {
                        // The inner loop counts from the type's current level up to 4, calling
                        // endZeroDay once for each missing level. For example, level 2 gives three
                        // calls. A type already at level 5 or above gets none.
                        for (int i = ModelController.getBigResearch(type).getLevelResearch().intValue(); i < 5; i++) {
                            BigResearchController.endZeroDay(type, true);
                        }
                    }
                } else if (countResearch % 5 == 1) {
                    for (BigResearchType type : BigResearchType.column2) {
                        for (int i = ModelController.getBigResearch(type).getLevelResearch().intValue(); i < 5; i++) {
                            BigResearchController.endZeroDay(type, true);
                        }
                    }
                } else if (countResearch % 5 == 2) {
                    for (BigResearchType type : BigResearchType.column3) {
                        for (int i = ModelController.getBigResearch(type).getLevelResearch().intValue(); i < 5; i++) {
                            BigResearchController.endZeroDay(type, true);
                        }
                    }
                } else if (countResearch % 5 == 3) {
                    for (BigResearchType type : BigResearchType.column4) {
                        for (int i = ModelController.getBigResearch(type).getLevelResearch().intValue(); i < 5; i++) {
                            BigResearchController.endZeroDay(type, true);
                        }
                    }
                } else if (countResearch % 5 == 4) {
                    for (BigResearchType type : BigResearchType.column5) {
                        for (int i = ModelController.getBigResearch(type).getLevelResearch().intValue(); i < 5; i++) {
                            BigResearchController.endZeroDay(type, true);
                        }
                    }
                }
                // The counter is incremented before the label is rebuilt, so the label always
                // names the column the next press will finish.
                countResearch++;
                developerResearch.setText(GameEngineController.getString(R.string.developer_console_research) + " " + (countResearch % 5 + 1));
            }
        });

        // Opens a one-button diplomat dialog at 0.5 × 0.7 that lists the current A/B values. The
        // first three use .get(), the rest are static fields, and the Shared lookups show their
        // given default, such as −1 or 0, when the key is unset.
        view.findViewById(R.id.developerABTestingShow).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                GameEngineController.onEvent(new BasePersonageDialogOneButton(),
                        new BundleUtil().width(0.5f).height(0.7f).multiply().mes("ad_gold = " + ABTestingController.REWARDING_ADS_SINGLE_PAYMENT.get() + "\n" +
                                "ad_gold_per_day = " + ABTestingController.REWARDING_ADS_CONSTANT_PAYMENT.get() + "\n" +
                                "ad_gems = " + ABTestingController.REWARDING_ADS_GEMS.get() + "\n" +
                                "gold_subscription = " + ABTestingController.SUBSCRIPTION_GOLD + "\n" +
                                "gems_subscription = " + ABTestingController.SUBSCRIPTION_GEMS + "\n" +
                                "pack_price = " + ABTestingController.PACK_PRICE + "\n" +
                                "pack_price_2 = " + ABTestingController.PACK_PRICE_2 + "\n" +
                                "liberalizm = " + ABTestingController.LIBERALIZM + "\n" +
                                "minister_of_construction = " + ABTestingController.MINISTER_CONSTRUCTION + "\n" +
                                "minister_of_infrastructure = " + ABTestingController.MINISTER_INFRASTRUCTURE + "\n" +
                                "minister_of_commerce = " + ABTestingController.MINISTER_COMMERCE + "\n" +
                                "minister_of_finance = " + ABTestingController.MINISTER_FINANCE + "\n" +
                                "head_of_central_bank = " + ABTestingController.MINISTER_CENTRAL_BANK + "\n" +
                                "minister_of_tourism = " + ABTestingController.MINISTER_TOURISM + "\n" +
                                "minister_of_education = " + ABTestingController.MINISTER_EDUCATION + "\n" +
                                "minister_of_science = " + ABTestingController.MINISTER_SCIENCE + "\n" +
                                "foreign_secretary = " + ABTestingController.MINISTER_FOREIGN_SECRETARY + "\n" +
                                "minister_of_health = " + ABTestingController.MINISTER_HEALTH + "\n" +
                                "minister_of_justice = " + ABTestingController.MINISTER_JUSTICE + "\n" +
                                "defense_minister = " + ABTestingController.MINISTER_DEFENSE + "\n" +
                                "chief_of_general_staff = " + ABTestingController.MINISTER_CHIEF_GENERAL_STAFF + "\n" +
                                "commander_ground_forces = " + ABTestingController.MINISTER_GROUND_FORCES + "\n" +
                                "commander_fleet = " + ABTestingController.MINISTER_COMMANDER_FLERT + "\n" +
                                "commander_of_national_guard = " + ABTestingController.MINISTER_NATIONAL_GUARD + "\n" +
                                "chief_of_police = " + ABTestingController.MINISTER_POLICE + "\n" +
                                "director_of_intelligence = " + ABTestingController.MINISTER_INTELLIGENCE + "\n" +
                                "minister_of_environment = " + ABTestingController.MINISTER_ENVIRONMENT + "\n" +
                                "minister_of_housing = " + ABTestingController.MINISTER_HOUSING + "\n" +
                                "minister_of_culture = " + ABTestingController.MINISTER_CULTURE + "\n" +
                                "minister_of_sports = " + ABTestingController.MINISTER_SPORTS + "\n" +
                                "minister_of_space_logistics = " + ABTestingController.MINISTER_OF_SPACE_LOGISTICS + "\n" +
                                "two_x_bonus_gold = " + ABTestingController.TWO_X_BONUS_GOLD + "\n" +
                                "two_x_bonus_gems = " + ABTestingController.TWO_X_BONUS_GEMS + "\n" +
                                "limitation = " + ABTestingController.LIMITATION + "\n" +
                                "gold_ads_limitation = " + ABTestingController.GOLD_ADS_LIMITATION + "\n" +
                                "gold_per_day_ads_limitation = " + ABTestingController.GOLD_PER_DAY_ADS_LIMITATION + "\n" +
                                "gems_ads_limitation = " + ABTestingController.GEMS_ADS_LIMITATION + "\n" +
                                "ad_frequency = " + ABTestingController.AD_FREQUENCY + "\n" +
                                "ads_Interstitial_start_session = " + ABTestingController.AD_INTERSTITIAL_START_SESSION + "\n" +
                                "ads_Interstitial_start_time = " + ABTestingController.AD_INTERSTITIAL_START_TIME + "\n" +
                                "double_crystals_amount = " + Shared.getInt("ABDoubleCrystalAmount", 0) + "\n" +
                                "is_block_crystals = " + ABTestingController.IS_BLOCK_CRYSTAL + "\n" +
                                "is_block_gold = " + ABTestingController.IS_BLOCK_GOLD + "\n" +
                                "is_block_gold_per_day = " + ABTestingController.IS_BLOCK_GOLD_PER_DAY + "\n" +
                                "vip_block_display = " + ABTestingController.VIP_BLOCK_DISPLAY + "\n" +
                                "offerwall_event = " + ABTestingController.OFFERWALL_EVENT + "\n" +
                                "discount_block = " + ABTestingController.DISCOUNT_BLOCK + "\n" +
                                "localized_currencies = " + ABTestingController.LOCALIZED_CURRENCIES + "\n" +
                                "notification_about_returning = " + ABTestingController.IS_NOTIFICATIONS_ACTIVE + "\n" +
                                "premium_account = " + ABTestingController.PREMIUM_ACCOUNT + "\n" +
                                "limiting_easy_start = " + ABTestingController.LIMITING_EASY_START + "\n" +
                                "limiting_crystal_madness = " + ABTestingController.LIMITING_CRYSTAL_MADNESS + "\n" +
                                "limiting_invincible_army = " + ABTestingController.LIMITING_INVINCIBLE_ARMY + "\n" +
                                "limiting_top_3_sales = " + ABTestingController.LIMITING_TOP_3_SALES + "\n" +
                                "limiting_royal_set = " + ABTestingController.LIMITING_ROYAL_SET + "\n" +
                                "subscription_offers = " + ABTestingController.SUBSCRIPTION_OFFERS + "\n" +
                                "subscription_trial = " + ABTestingController.SUBSCRIPTION_TRIAL + "\n" +
                                "subscription_offers_gold_gems = " + ABTestingController.SUBSCRIPTION_OFFERS_GOLD_GEMS + "\n" +
                                "subscription_benefits_gold = " + ABTestingController.SUBSCRIPTION_BENEFITS_GOLD + "\n" +
                                "subscription_benefits_gems = " + ABTestingController.SUBSCRIPTION_BENEFITS_GEMS + "\n" +
                                "subscription_premium_benefits = " + ABTestingController.SUBSCRIPTION_BENEFITS_PREMIUM + "\n" +
                                "premium_countries = " + ABTestingController.PREMIUM_COUNTRY + "\n" +
                                "premium_nuclear = " + ABTestingController.PREMIUM_NUCLEAR + "\n" +
                                "cost_space_program = " + ABTestingController.COST_SPACE_PROGRAM + "\n" +
                                "premium_space = " + ABTestingController.PREMIUM_SPACE + "\n" +
                                "premium_offline_progress = " + ABTestingController.PREMIUM_OFFLINE_PROGRESS + "\n" +
                                "premium_cloud = " + ABTestingController.PREMIUM_CLOUD + "\n" +
                                "shop_income_per_day_visibility = " + ABTestingController.SHOP_INCOME_PER_DAY_VISIBILITY + "\n" +
                                "tutorial = " + Shared.getBoolean("ABTutorialSkip") + "\n" +
                                "time_change_country = " + Shared.getInt("ABTimeChangeCountry", -1) + "\n" +
                                "cost_hire_army = " + Shared.getFloat("ABCostHireArmy", -1) + "\n" +
                                "cost_hire_staff = " + Shared.getFloat("ABCostHireStaff", -1) + "\n" +
                                "cost_building_army = " + Shared.getFloat("ABCostBuildingArmy", -1) + "\n" +
                                "cost_building_food = " + Shared.getFloat("ABCostBuildingFood", -1) + "\n" +
                                "cost_building_resources = " + Shared.getFloat("ABCostBuildingResources", -1) + "\n" +
                                "cost_building_mil_equipment = " + Shared.getFloat("ABCostBuildingMilEquipment", -1) + "\n" +
                                "cost_building_ministries = " + Shared.getFloat("ABCostBuildingMinistries", -1) + "\n" +
                                "time_building_army = " + Shared.getFloat("ABTimeBuildingArmy", -1) + "\n" +
                                "time_building_food = " + Shared.getFloat("ABTimeBuildingFood", -1) + "\n" +
                                "time_building_resources = " + Shared.getFloat("ABTimeBuildingResources", -1) + "\n" +
                                "time_building_mil_equipment = " + Shared.getFloat("ABTimeBuildingMilEquipment", -1) + "\n" +
                                "time_building_ministries = " + Shared.getFloat("ABTimeBuildingMinistries", -1) + "\n" +
                                "cost_trade_sell = " + Shared.getFloat("ABCostTradeSell", -1) + "\n" +
                                "cost_trade_buy = " + Shared.getFloat("ABCostTradeBuy", -1) + "\n" +
                                "cost_attack_country = " + Shared.getFloat("ABCostAttackCountry", -1) + "\n" +
                                "rating_change = " + Shared.getFloat("ABRatingChange", -1) + "\n" +
                                "bonus_every_day = " + Shared.getFloat("ABBonusEveryDay", -1) + "\n" +
                                "cost_change_laws = " + Shared.getFloat("ABCostChangeLaws", -1) + "\n" +
                                "time_research = " + Shared.getFloat("ABTimeResearch", -1) + "\n" +
                                "cost_change_religion = " + Shared.getFloat("ABCostChangeReligion", -1) + "\n" +
                                "cost_hire_ministers = " + Shared.getFloat("ABCostHireMinisters", -1) + "\n" +
                                "cost_change_ideology = " + Shared.getFloat("ABCostChangeIdeology", -1) + "\n" +
                                "max_credit = " + Shared.getFloat("ABMaxCredit", -1) + "\n" +
                                "cost_army_training = " + Shared.getFloat("ABCostArmyTraining", -1) + "\n" +
                                "cost_building_bunker = " + Shared.getFloat("ABCostBuildingBunker", -1) + "\n" +
                                "time_building_bunker = " + Shared.getFloat("ABTimeBuildingBunker", -1) + "\n" +
                                "cost_bribe_un = " + Shared.getFloat("ABCostBribeUN", -1) + "\n" +
                                "cost_bribe_un_security_council = " + Shared.getFloat("ABCostBribeUNSecurityCouncil", -1) + "\n" +
                                "foreign_relations_change = " + Shared.getFloat("ABForeignRelationsChange", -1) + "\n" +
                                "cost_events = " + Shared.getFloat("ABCostEvents", -1) + "\n" +
                                "start_amount_gold_gems = " + Shared.getInt("ABStartAmountGold", -1) + " " + Shared.getInt("ABStartAmountGems", -1) + "\n" +
                                "start_amount_resources = " + Shared.getInt("ABStartAmountSawmill", -1) + " " + Shared.getInt("ABStartAmountQuarry", -1) + " " + Shared.getInt("ABStartAmountIron", -1) + "\n" +
                                "presidential_set = " + ABTestingController.PRESIDENT_GOLD + " " + ABTestingController.PRESIDENT_GEMS + "\n" +
                                "madness_set = " + ABTestingController.MADNESS_GEMS_FIRST + " " + ABTestingController.MADNESS_GEMS_LAST + "\n" +
                                "easy_start_set = " + ABTestingController.EASY_START_GOLD + " " +
                                ABTestingController.EASY_STAR_GEMS_FIRST + " " + ABTestingController.EASY_STAR_GEMS_LAST + "\n" +
                                "gems_shop = " + ABTestingController.GEMS_SHOP_1 + " " + ABTestingController.GEMS_SHOP_2 + " " +
                                ABTestingController.GEMS_SHOP_3 + " " + ABTestingController.GEMS_SHOP_4 + " " + ABTestingController.GEMS_SHOP_5 + " " +
                                ABTestingController.GEMS_SHOP_6 + "\n" +
                                "gold_shop = " + ABTestingController.GOLD_SHOP_1 + " " + ABTestingController.GOLD_SHOP_2 + " " +
                                ABTestingController.GOLD_SHOP_3 + " " + ABTestingController.GOLD_SHOP_4 + " " + ABTestingController.GOLD_SHOP_5 + " " +
                                ABTestingController.GOLD_SHOP_6 + "\n" +
                                "gold_perday_shop = " + ABTestingController.GOLD_PER_DAY_SHOP_1 + " " + ABTestingController.GOLD_PER_DAY_SHOP_2 + " " +
                                ABTestingController.GOLD_PER_DAY_SHOP_3 + " " + ABTestingController.GOLD_PER_DAY_SHOP_4 + " " + ABTestingController.GOLD_PER_DAY_SHOP_5 + " " +
                                ABTestingController.GOLD_PER_DAY_SHOP_6 + "\n")
                                .yes(R.string.war_end_dialog_btn_title_dismiss).res(PersonageRacesType.getDiplomat()).get());
            }
        });

        // Puts the tutorial back to its start. The 3D tutorial step is set to −1, the end flag is
        // cleared, and each standard tutorial mission's Shared counter is set to 2 for challenge
        // tutorials or 1 otherwise. Then the first-load flag is cleared and the empty-start dialog
        // opens.
        view.findViewById(R.id.specialRestartTutorial).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                UserSettingsController.saveStep3DTutorial(-1);
                UserSettingsController.setSaveTutorialEnd(false);
                for(MissionType missionType : MissionType.standardTutorials) {
                    Shared.putInt(missionType.name(), MissionType.isChallengeTutorial(missionType) ? 2 : 1);
                }
                Shared.putBoolean("FirstLoadGameSelectCountry", false);
                // Every reset value is written before the dialog opens, so the dialog sees the
                // restarted state.
                GameEngineController.onEvent(new PlayerCountryEmptyStartDialog(), null);
            }
        });

        // The switches from here to the end use the same pattern as the first group: the stored
        // value is read, and each toggle writes it back.
        SwitchCompat switchAds2X = view.findViewById(R.id.switchAds2X);
        switchAds2X.setChecked(Shared.getBoolean("DeveloperConsoleAds2X"));
        switchAds2X.setOnCheckedChangeListener((compoundButton, state) -> {
            Shared.putBoolean("DeveloperConsoleAds2X", state);
        });

        SwitchCompat switchCountryInfoFull = view.findViewById(R.id.switchCountryInfoFull);
        switchCountryInfoFull.setChecked(Shared.getBoolean("DeveloperConsoleCountryFullInformation"));
        switchCountryInfoFull.setOnCheckedChangeListener((compoundButton, state) -> {
            Shared.putBoolean("DeveloperConsoleCountryFullInformation", state);
        });

        SwitchCompat switchColonization = view.findViewById(R.id.switchColonization);
        switchColonization.setChecked(Shared.getBoolean("DeveloperConsoleColonization"));
        switchColonization.setOnCheckedChangeListener((compoundButton, state) -> {
            Shared.putBoolean("DeveloperConsoleColonization", state);
        });

        SwitchCompat switchBotColonization = view.findViewById(R.id.switchBotColonization);
        switchBotColonization.setChecked(Shared.getBoolean("DeveloperConsoleBotColonization"));
        switchBotColonization.setOnCheckedChangeListener((compoundButton, state) -> {
            Shared.putBoolean("DeveloperConsoleBotColonization", state);
        });

        // The view id says SaveCount, but the stored key is "DeveloperConsoleSaveSlot".
        SwitchCompat switchSaveCount = view.findViewById(R.id.switchSaveCount);
        switchSaveCount.setChecked(Shared.getBoolean("DeveloperConsoleSaveSlot"));
        switchSaveCount.setOnCheckedChangeListener((compoundButton, state) -> {
            Shared.putBoolean("DeveloperConsoleSaveSlot", state);
        });

        return view;
    }

    /**
     * Resets only the Annex, Religion, Ideology, Pirate, Time, President and DayGift keys. Every
     * other switch key keeps its value. It changes only what is stored, so the switches of a
     * console already open keep showing their old state.
     */
    public static void clear() {
        Shared.putBoolean("DeveloperConsoleAnnex", false);
        Shared.putBoolean("DeveloperConsoleReligion", false);
        Shared.putBoolean("DeveloperConsoleIdeology", false);
        Shared.putBoolean("DeveloperConsolePirate", false);
        Shared.putBoolean("DeveloperConsoleTime", false);
        Shared.putBoolean("DeveloperConsolePresident", false);
        Shared.putBoolean("DeveloperConsoleDayGift", false);
    }

}
