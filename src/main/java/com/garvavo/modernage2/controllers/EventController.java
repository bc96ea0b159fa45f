/*
 * Runs the player's daily random events: disasters, epidemics and pandemics, protests and rallies,
 * economic swings, separatist riots, attacks, diplomatic and trade offers, bandits, sabotage, loan
 * collection and space-travel mishaps. dayChangedEvent is the single daily entry point. It counts
 * cooldowns down, clears yearly counters on the first day of the year, and then calls each private
 * handler in a fixed order. Each handler checks a random roll against cooldowns and per-year
 * counters kept in the shared Events model. It then changes the player's state through
 * ModelController and PlayerCountry and posts a Message. The cooldowns a handler sets are counted
 * down on later days, so the limits assume one call per game day.
 */
package com.garvavo.modernage2.controllers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.MenuForeignDialogV2;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BanditType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DecisionType;
import com.garvavo.modernage2.enums.EpidemyType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IdeologyType;
import com.garvavo.modernage2.enums.MessageJsonType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.MinistriesType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.OfficerType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.enums.SpaceResourcesType;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.MinistryBuildingFactory;
import com.garvavo.modernage2.factories.SpaceBuildingFactory;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Building;
import com.garvavo.modernage2.models.Colonization;
import com.garvavo.modernage2.models.ColonyPlanet;
import com.garvavo.modernage2.models.CostBuild;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Credit;
import com.garvavo.modernage2.models.DiplomacyAssets;
import com.garvavo.modernage2.models.Events;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.MinistryBuilding;
import com.garvavo.modernage2.models.PlanetTerraformingQueueItem;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.SendResource;
import com.garvavo.modernage2.models.SpaceProgram;
import com.garvavo.modernage2.models.SpaceResourcesPlanet;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.ObjectWithWeight;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.StorageListener;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Every member is static and the class keeps no fields of its own; all cooldowns and counters live
 * in the Events object from ModelController.getEvents(), which is what carries the limits from one
 * day to the next.
 */
public class EventController {

    /**
     * Stores the moment of the last nuclear attack as epoch milliseconds; wrapping it in a
     * Timestamp yields the same millisecond value. A non-zero stored value is what turns
     * eventNuclearAttack on for the following 365 days.
     */
    public static void setNuclearAttackLastTime(Date date) {
        Timestamp timestamp = new Timestamp(date.getTime());
        ModelController.getEvents().setNuclearAttackLast(timestamp.getTime());
    }

    /**
     * Proposes at most two meetings a year, since dayChangedEvent zeroes meetingOffers each first
     * of January and also counts the cooldown down before this call. The roll passes only when
     * randomBetween(1, 60) lands on 3.
     */
    private static void eventMeeting() {
        if (ModelController.getEvents().getMeetingOffersCooldown() <= 0
                && ModelController.getEvents().getMeetingOffers() < 2 && RandomHelper.randomBetween(1, 60) == 3) {
            KievanLog.main("EventController -> triggered Meeting proposal");
            MeetingsController.makeRandomMeeting();
            // (int) (65 / 2f) truncates 32.5, so the next proposal waits 32 days.
            ModelController.getEvents().setMeetingOffersCooldown((int) ((float) 65 / 2f));
            ModelController.getEvents().setMeetingOffers(ModelController.getEvents().getMeetingOffers() + 1);
        }
    }

    /**
     * Here meetingUNOffersCooldown works as a yearly counter rather than a countdown: it grows by
     * one per successful proposal and dayChangedEvent zeroes it each first of January, so at most
     * two UN meetings succeed per year. The roll passes when the draw from 0..365 is below 3, and
     * the counter grows only when makeRandomMeetingUN reports success.
     */
    private static void eventMeetingUN() {
        if (ModelController.getEvents().getMeetingUNOffersCooldown() < 2 && RandomHelper.randomBetween(0, 365) < 3) {
            KievanLog.main("EventController -> triggered Meeting_UN proposal");
            if (MeetingsController.makeRandomMeetingUN()) {
                ModelController.getEvents().setMeetingUNOffersCooldown(ModelController.getEvents().getMeetingUNOffersCooldown() + 1);
            }
        }
    }

    //Кулдаун событий "Disaster"
    private static void eventDisaster(Events model) {
        // In years divisible by 5, on the first day of the year, every per-type disaster counter
        // and cooldown goes back to 0, so the per-type limits enforced in generateDisaster apply
        // over five-year windows such as 2030 to 2034.
        if (ModelController.getTime().getMonth() == 0 && ModelController.getTime().getDay() == 1
                && ModelController.getTime().getYear() % 5 == 0) {
            model.setDisasterFloodsCooldown(0);
            model.setDisasterFloods(0);
            model.setDisasterVolcanicEruptionCooldown(0);
            model.setDisasterVolcanicEruption(0);
            model.setDisasterTsunami(0);
            model.setDisasterTsunamiCooldown(0);
            model.setDisasterForestFiresCooldown(0);
            model.setDisasterForestFires(0);
            model.setDisasterRadioactiveInfectionCooldown(0);
            model.setDisasterRadioactiveInfection(0);
            model.setDisasterDroughtCooldown(0);
            model.setDisasterDrought(0);
            model.setDisasterEarthquakeCooldown(0);
            model.setDisasterEarthquake(0);
        }

        // The 365-day global cooldown set by generateDisaster counts down here; each per-type
        // cooldown below counts down the same way and is set by generateDisaster to 1825 / days.
        if (model.getDisasterCooldown() > 0) {
            model.setDisasterCooldown(model.getDisasterCooldown() - 1);
        }

        if (model.getDisasterFloodsCooldown() > 0) {
            model.setDisasterFloodsCooldown(model.getDisasterFloodsCooldown() - 1);
        }

        if (model.getDisasterDroughtCooldown() > 0) {
            model.setDisasterDroughtCooldown(model.getDisasterDroughtCooldown() - 1);
        }

        if (model.getDisasterEarthquakeCooldown() > 0) {
            model.setDisasterEarthquakeCooldown(model.getDisasterEarthquakeCooldown() - 1);
        }

        if (model.getDisasterTsunamiCooldown() > 0) {
            model.setDisasterTsunamiCooldown(model.getDisasterTsunamiCooldown() - 1);
        }

        if (model.getDisasterVolcanicEruptionCooldown() > 0) {
            model.setDisasterVolcanicEruptionCooldown(model.getDisasterVolcanicEruptionCooldown() - 1);
        }

        if (model.getDisasterRadioactiveInfectionCooldown() > 0) {
            model.setDisasterRadioactiveInfectionCooldown(model.getDisasterRadioactiveInfectionCooldown() - 1);
        }

        if (model.getDisasterForestFiresCooldown() > 0) {
            model.setDisasterForestFiresCooldown(model.getDisasterForestFiresCooldown() - 1);
        }

        // Bound for the daily roll: (environment coefficient + 1 + communal disaster mortality) ×
        // 180, which is 180 when both coefficients are 0. The drawn value must equal 10 to start a
        // disaster.
        double colorIndicator = (OfficersController.getEnvironmentCoeff() + 1.0 + AvatarController.getCommunalDisastersMortality()) * 180.0;
        int randomValue = RandomHelper.randomInWideRange((int) colorIndicator);
        // Besides the roll, the global cooldown must have run out and no disaster may have been
        // counted this year: eventEpidemy resets the disaster count to 0 each first of January and
        // generateDisaster raises it to 1.
        if (model.getDisasterCooldown() == 0 && randomValue == 10 && model.getDisaster() < 1) {
            // Picks one of the seven departments handled below by index 0 to 6.
            MinistriesType.Disasters.Departments department = MinistriesType.Disasters.Departments.values()[RandomHelper.randomBetween(0, 6)];
            // The disaster ministry's spending sets the per-type limit passed as days. Floods,
            // drought and forest fires use round(6 / (spend / 20 + 1.9)): spend 0 gives 3, spend
            // 20 gives 2, spend 100 gives 1. The other types use round(1 / (spend / 20 + 1.6)):
            // spend 0 to 8 gives 1, and from 9 up it rounds to 0, so generateDisaster returns
            // early while that type's counter is 0 or more.
            Short spendMoney = PlayerCountry.getMinistrySpendCount(MinistriesTypeV2.MIN_DISASTERS).shortValue();
            BigDecimal population = PlayerCountry.getPopulation();

            if (spendMoney != null) {
                switch (department) {
                    case DROUGHT:
                    case FLOODS:
                        // Affected people are the population divided by a random 3000..6000,
                        // rounded down, with a floor of 10: 30,000,000 people divided by 5000
                        // gives 6000.
                        generateDisaster(
                                population.divide(
                                        new BigDecimal(
                                                RandomHelper.randomBetween(3000, 6000)
                                        ),
                                        0,
                                        RoundingMode.DOWN
                                ).max(BigDecimal.TEN),
                                department,
                                (int) Math.round(6.0 / ((spendMoney / 20.0) + 1.9))
                        );
                        break;
                    case FOREST_FIRES:
                        // A forest fire needs SAWMILL marked true among the player's available
                        // fossil resources; otherwise the day passes with no disaster.
                        if (CountriesController.getAvailableFossilResources(
                                ModelController.getPlayer().getId(),
                                true
                        ).get(
                                FossilBuildingType.SAWMILL
                        )) {
                            generateDisaster(
                                    population.divide(
                                            new BigDecimal(
                                                    RandomHelper.randomBetween(3000, 6000)
                                            ),
                                            0,
                                            RoundingMode.DOWN
                                    ).max(BigDecimal.TEN),
                                    department,
                                    (int) Math.round(6.0 / ((spendMoney / 20.0) + 1.9))
                            );
                        }
                        break;
                    case EARTHQUAKES:
                        generateDisaster(
                                population.divide(
                                        new BigDecimal(
                                                RandomHelper.randomBetween(3000, 6000)
                                        ),
                                        0,
                                        RoundingMode.DOWN
                                ).max(BigDecimal.TEN),
                                department,
                                (int) Math.round(1.0 / ((spendMoney / 20.0) + 1.6))
                        );
                        break;
                    case TSUNAMI:
                        // A tsunami needs the tsunami flag in the starting values of the player's
                        // country or of any country it has annexed; the loop stops at the first
                        // annexed match. The affected share is larger here, because the population
                        // is divided by only 1000..2000.
                        boolean isTsunami = CountryFactory.get(ModelController.getPlayer().getId()).startingValues.tsunami;
                        if (!isTsunami) {
                            List<AnnexedCountry> annexedCountries =
                                    AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId());
                            for (AnnexedCountry annexed : annexedCountries) {
                                if (CountryFactory.get(annexed.getCountryId()).startingValues.tsunami) {
                                    isTsunami = true;
                                    break;
                                }
                            }
                        }
                        if (isTsunami) {
                            generateDisaster(
                                    population.divide(
                                            new BigDecimal(
                                                    RandomHelper.randomBetween(1000, 2000)
                                            ),
                                            0,
                                            RoundingMode.DOWN
                                    ).max(BigDecimal.TEN),
                                    department,
                                    (int) Math.round(1.0 / ((spendMoney / 20.0) + 1.6))
                            );
                        }
                        break;
                    case VOLCANIC_ERUPTIONS:
                        // Same check as for tsunamis, using the volcanic eruption flag, with the
                        // usual 3000..6000 divisor.
                        boolean isVolcano = CountryFactory.get(ModelController.getPlayer().getId()).startingValues.volcanoEruptions;
                        if (!isVolcano) {
                            List<AnnexedCountry> annexedCountries =
                                    AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId());
                            for (AnnexedCountry annexed : annexedCountries) {
                                if (CountryFactory.get(annexed.getCountryId()).startingValues.volcanoEruptions) {
                                    isVolcano = true;
                                    break;
                                }
                            }
                        }
                        if (isVolcano) {
                            generateDisaster(
                                    population.divide(
                                            new BigDecimal(
                                                    RandomHelper.randomBetween(3000, 6000)
                                            ),
                                            0,
                                            RoundingMode.DOWN
                                    ).max(BigDecimal.TEN),
                                    department,
                                    (int) Math.round(1.0 / ((spendMoney / 20.0) + 1.6))
                            );
                        }
                        break;
                    case RADIOACTIVE_INFECTION:
                        // Same check using the radioactive contamination flag, with the larger
                        // 1000..2000 share as for tsunamis.
                        boolean isRadioactive = CountryFactory.get(ModelController.getPlayer().getId()).startingValues.radioactiveContamination;
                        if (!isRadioactive) {
                            List<AnnexedCountry> annexedCountries =
                                    AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId());
                            for (AnnexedCountry annexed : annexedCountries) {
                                if (CountryFactory.get(annexed.getCountryId()).startingValues.radioactiveContamination) {
                                    isRadioactive = true;
                                    break;
                                }
                            }
                        }
                        if (isRadioactive) {
                            generateDisaster(
                                    population.divide(
                                            new BigDecimal(
                                                    RandomHelper.randomBetween(1000, 2000)
                                            ),
                                            0,
                                            RoundingMode.DOWN
                                    ).max(BigDecimal.TEN),
                                    department,
                                    (int) Math.round(1.0 / ((spendMoney / 20.0) + 1.6))
                            );
                        }
                        break;
                }
            }
        }
    }

    /**
     * Applies one disaster of the given department to the player. It is public and skips
     * eventDisaster's yearly and roll checks, but it still enforces the per-type limit: the type's
     * cooldown must be 0 and its counter must be below days. On success the counter rises by one
     * and the cooldown grows by 1825 / days, for example 608 days when days is 3, so at most three
     * floods fit in one five-year window.
     */
    public static void generateDisaster(BigDecimal population, MinistriesType.Disasters.Departments department, int days) {

        Events events = ModelController.getEvents();

        // Nothing happens when the purchase that disables epidemics is owned; the same flag also
        // blocks pandemics and epidemics below.
        if (ModelController.getPurchases().getEpidemiesDisabled()) return;

        Message message;
        // When days rounds to 0, the counter check already fails for any counter of 0 or more, so
        // each branch returns before 1825 / days is evaluated.
        switch (department) {
            case FOREST_FIRES:
                if (events.getDisasterForestFiresCooldown() == 0 && !(events.getDisasterForestFires() >= (float) days)) {
                    events.setDisasterForestFires(events.getDisasterForestFires() + 1);
                    events.setDisasterForestFiresCooldown(events.getDisasterForestFiresCooldown() + 1825 / days);
                    message = Message.create(MessageType.DISASTER_FOREST_FIRES);
                } else {
                    return;
                }
                break;
            case EARTHQUAKES:
                if (events.getDisasterEarthquakeCooldown() == 0 && !(events.getDisasterEarthquake() >= (float) days)) {
                    events.setDisasterEarthquake(events.getDisasterEarthquake() + 1);
                    events.setDisasterEarthquakeCooldown(events.getDisasterEarthquakeCooldown() + 1825 / days);
                    message = Message.create(MessageType.DISASTER_EARTHQUAKES);
                } else {
                    return;
                }
                break;
            case TSUNAMI:
                if (events.getDisasterTsunamiCooldown() == 0 && !(events.getDisasterTsunami() >= (float) days)) {
                    events.setDisasterTsunami(events.getDisasterTsunami() + 1);
                    events.setDisasterTsunamiCooldown(events.getDisasterTsunamiCooldown() + 1825 / days);
                    message = Message.create(MessageType.DISASTER_TSUNAMI);
                } else {
                    return;
                }
                break;
            case DROUGHT:
                if (events.getDisasterDroughtCooldown() == 0 && !(events.getDisasterDrought() >= (float) days)) {
                    events.setDisasterDrought(events.getDisasterDrought() + 1);
                    events.setDisasterDroughtCooldown(events.getDisasterDroughtCooldown() + 1825 / days);
                    message = Message.create(MessageType.DISASTER_DROUGHT);
                } else {
                    return;
                }
                break;
            case VOLCANIC_ERUPTIONS:
                if (events.getDisasterVolcanicEruptionCooldown() == 0 && !(events.getDisasterVolcanicEruption() >= (float) days)) {
                    events.setDisasterVolcanicEruption(events.getDisasterVolcanicEruption() + 1);
                    events.setDisasterVolcanicEruptionCooldown(events.getDisasterVolcanicEruptionCooldown() + 1825 / days);
                    message = Message.create(MessageType.DISASTER_VOLCANIC_ERUPTIONS);
                } else {
                    return;
                }
                break;
            case RADIOACTIVE_INFECTION:
                if (events.getDisasterRadioactiveInfectionCooldown() == 0 && !(events.getDisasterRadioactiveInfection() >= (float) days)) {
                    events.setDisasterRadioactiveInfection(events.getDisasterRadioactiveInfection() + 1);
                    events.setDisasterRadioactiveInfectionCooldown(events.getDisasterRadioactiveInfectionCooldown() + 1825 / days);
                    message = Message.create(MessageType.DISASTER_RADIOACTIVE_INFECTION);
                } else {
                    return;
                }
                break;
            // FLOODS, and any department without its own case, is handled by this default branch.
            default:
                if (events.getDisasterFloodsCooldown() == 0 && !(events.getDisasterFloods() >= (float) days)) {
                    events.setDisasterFloods(events.getDisasterFloods() + 1);
                    events.setDisasterFloodsCooldown(events.getDisasterFloodsCooldown() + 1825 / days);
                    message = Message.create(MessageType.DISASTER_FLOODS);
                } else {
                    return;
                }
                break;
        }

        // The academy research coefficient scales the death toll linearly; a coefficient of 1
        // leaves it unchanged.
        double effect = BigResearchController.getCoefEffect(
                BigResearchType.DIPLOMACY_THREE_NATIONAL_SCIENCE_ACADEMY
        );

        // The amount is half the affected figure with a floor of 1000. The save pair holds the
        // affected figure and the dead, which is affected × a random 0.05..3.0 percent × the
        // research effect, truncated. For 6000 affected, 1 percent and effect 1, 60 die and the
        // amount is 3000.
        message.setAmount(BigDecimal.valueOf((long) (population.longValue() * .5)).max(BigDecimal.valueOf(1000)))
                .setSave(
                population,
                BigDecimal.valueOf((long) (population.longValue() * RandomHelper.randomBetween(.05, 3.0) / (100) * effect))
        );

        // Counts a disaster for the year and starts the 365-day global cooldown that eventDisaster
        // checks.
        events.setDisaster(events.getDisaster() + 1);
        events.setDisasterCooldown(365);
        KievanLog.main("EventController -> triggered DISASTER.FLOOD");
        MessagesController.addMessage(message);
        // The people removed are the dead count read back from the message, so setSave must
        // already have run on it.
        ModelController.getPlayer().decResourcesByType(PopulationType.PEOPLE, message.getDead());
    }

    //Кулдаун событий "Manifestation"
    private static void eventManifestation(Events model) {
        // On the first day of the year the military, annexation and financing protest cooldowns
        // reset and the HiredArmy preference is cleared. The military cooldown is never counted
        // down here, so this reset is what allows one military protest per year.
        if (ModelController.getTime().getMonth() == 0 && ModelController.getTime().getDay() == 1) {
            model.setManifestationMilitaryCoolDown(0);
            model.setManifestationAnnexationCoolDown(0);
            model.setManifestationFinanciMinistryCoolDown(0);
            Shared.putBoolean("HiredArmy", false);
        }

        // Counts down the 365-day cooldown that eventAnnexationManifestation sets; the yearly
        // reset above can clear it earlier.
        if (model.getManifestationAnnexationCoolDown() > 0) {
            model.setManifestationAnnexationCoolDown(model.getManifestationAnnexationCoolDown() - 1);
        }
        // Military protests need the HiredArmy flag and a roll equal to 5; each cuts the rating by
        // a random 1 to 3 points and reports that amount.
        if (Shared.getBoolean("HiredArmy"))
            if (5 == RandomHelper.randomInWideRange(600)) {
                if (model.getManifestationMilitaryCoolDown() == 0) {
                    Message tempMessage = Message.create(MessageType.MANIFESTATIONS_AGAINST_MILITARY);
                    double rand = RandomHelper.randomBetween(1.0, 3.0);
                    PlayerCountry.addRating(-rand);
                    tempMessage.setAmount(BigDecimal.valueOf(rand));
                    model.setManifestationMilitaryCoolDown(365);
                    MessagesController.addMessage(tempMessage);
                }
            }

        // Sums the finance level of every ministry that has finance, based on the gap between the
        // country's expected finance and the current spending. Ministries with a positive level
        // are collected as a comma-separated list, for example "Health, Police, ", for the
        // nationwide protest below.
        StringBuilder ministriesNames = new StringBuilder();
        boolean hasMinistryNames = false;
        double stat = 0;
        for (MinistriesTypeV2 type : MinistriesTypeV2.haveFinance) {
            BigDecimal diff = new BigDecimal(
                    CountryFactory.get(ModelController.getPlayer().getId()).getFinance(type)
                            - PlayerCountry.getMinistrySpendCount(type).intValue());
            double tempStat = type.getLevelFinance(diff);
            stat += tempStat;
            if (tempStat > 0) {
                ministriesNames.append(GameEngineController.getString(type.department)).append(", ");
                hasMinistryNames = true;
            }

        }

        // Financing protests need a roll equal to 5, fewer than 4 earlier ones this year (the
        // counter resets each first of January) and at least one ministry with a positive level.
        // Each cuts the rating by 2 to 5 points and marks a protest period ending 180 days from
        // now.
        if (5 == RandomHelper.randomInWideRange(65)) {
            if (model.getManifestationFinanciMinistryCoolDown() < 4) {
                if (hasMinistryNames) {
                    Message tempMessage = Message.create(MessageType.MANIFESTATIONS_AGAINST_FINANCI_MINISTRY);
                    double rand = RandomHelper.randomBetween(2.0, 5.0);
                    PlayerCountry.addRating(-rand);
                    tempMessage.setAmount(BigDecimal.valueOf(rand));
                    model.setManifestationFinanciMinistryCoolDown(
                            model.getManifestationFinanciMinistryCoolDown() + 1);
                    model.setManifestationFinancingMinistriesPeriodEnd(ModelController.getTime().getDaysForStart() + 180);
                    MessagesController.addMessage(tempMessage);
                }
            }
        }

        // manifestationProtestsAcrossCountryCoolDown acts as an on/off flag: 0 means no nationwide
        // protest is running and 1 means one is. A summed level of 1000 or more starts one. While
        // the level stays at or above 1000, only the stored news title is refreshed, and falling
        // below 1000 clears the flag so that a later rise can start a new protest.
        if (stat >= 1000 && model.getManifestationProtestsAcrossCountryCoolDown() == 0) {
            // Cuts the trailing ", " from the ministry list, so "Health, Police, " becomes
            // "Health, Police". A sum of 1000 or more needs at least one positive level, so the
            // list always contains a comma here.
            String result = ministriesNames.substring(0, ministriesNames.lastIndexOf(","));
            Message tempMessage = Message.create(MessageType.MANIFESTATIONS_PROTESTS_ACROSS_COUNTRY);

            // Protesters are 10 to 50 percent of the population, rounded up to a whole number.
            BigDecimal percent = PlayerCountry.getPopulation()
                    .multiply(BigDecimal.valueOf(RandomHelper.randomBetween(0.1, 0.5)))
                    .setScale(0, RoundingMode.UP);

            tempMessage.setAmount(percent)
                    .setRes(result);
            model.setManifestationProtestsAcrossCountryCoolDown(1);
            MessagesController.addMessage(tempMessage);

            // Adds a news entry with the protest headline and the current financing gap text,
            // passing 180 as its duration argument.
            ModelController.addNews(GameEngineController.getString(R.string.message_title_protest_across_country)
                            + ". "
                            + GameEngineController.getString(R.string.message_text_protest_across_country
                            , MinistriesController.getDiffFinancing())
                    , 180
            );
        } else if (stat >= 1000 && model.getManifestationProtestsAcrossCountryCoolDown() == 1) {
            // Rewrites the stored news title only when it currently shows the protest headline,
            // which keeps the financing gap figures current without replacing other news.
            if (Shared.getString("NewsControllerTitle", "").contains(GameEngineController.getString(R.string.message_title_protest_across_country))) {
                Shared.putString("NewsControllerTitle", GameEngineController.getString(R.string.message_title_protest_across_country)
                        + ". "
                        + GameEngineController.getString(R.string.message_text_protest_across_country
                        , MinistriesController.getDiffFinancing()));
            }
        } else if (stat < 1000 && model.getManifestationProtestsAcrossCountryCoolDown() == 1) {
            model.setManifestationProtestsAcrossCountryCoolDown(0);
        }
    }

    /**
     * Public trigger for a protest against annexation, which passes when randomInWideRange(8)
     * equals 5 and lowers the rating by 0.5 to 2. It shares manifestationAnnexationCoolDown with
     * eventManifestation, which counts it down daily and zeroes it each first of January, so after
     * one protest the next waits up to 365 days or until the new year.
     */
    public static void eventAnnexationManifestation() {
        Events events = ModelController.getEvents();

        if (5 == RandomHelper.randomInWideRange(8)) {
            if (events.getManifestationAnnexationCoolDown() == 0) {
                Message message = Message.create(MessageType.MANIFESTATIONS_AGAINST_ANNEXATION);
                double rand = RandomHelper.randomBetween(0.5, 2.0);
                PlayerCountry.addRating(-rand);
                events.setManifestationAnnexationCoolDown(365);
                MessagesController.addMessage(message.setAmount(BigDecimal.valueOf(rand)));
            }
        }
    }

    //Кулдаун событий "Rally"
    private static void eventRally(Events model) {
        // The cooldown counts down before the roll, so a cooldown of 1 allows a rally on the same
        // day it reaches 0.
        if (model.getRallyCoolDown() > 0) {
            model.setRallyCoolDown(model.getRallyCoolDown() - 1);
        }

        if (model.getRallyCoolDown() == 0 && 5 == RandomHelper.randomInWideRange(50)) {
            int stat = 0;

            // Counts ministries with a negative finance level, and a single positive level ends
            // the method. A rally therefore needs no positive levels and at least three negative
            // ones; it raises the rating by 0.5 to 1.5 and blocks rallies for 365 days.
            for (MinistriesTypeV2 type : MinistriesTypeV2.haveFinance) {
                BigDecimal diff = new BigDecimal(
                        CountryFactory.get(ModelController.getPlayer().getId()).getFinance(type)
                                - PlayerCountry.getMinistrySpendCount(type).intValue());
                double tempStat = type.getLevelFinance(diff);
                if (tempStat < 0) {
                    stat++;
                } else if (tempStat > 0) {
                    return;
                }
            }

            if (stat >= 3) {
                double rand = RandomHelper.randomBetween(0.5, 1.5);
                PlayerCountry.addRating(rand);
                Message message = Message.create(MessageType.RALLY);
                model.setRallyCoolDown(365);
                MessagesController.addMessage(message.setAmount(BigDecimal.valueOf(rand)));
            }
        }
    }

    //Кулдаун событий "EconomicCrisis"
    private static void eventEconomicCrisis() {
        // A crisis needs its cooldown at 0, no prosperity period running and a roll of 5. Index 0
        // gives 120 days, 1 gives 180 and any other value 360. dayChangedEvent counts the crisis
        // length down daily, and the 1825-day cooldown keeps crises apart.
        Events events = ModelController.getEvents();

        int days;
        if (events.getEconomicCrisisCoolDown() == 0 && events.getEconomicProsperity() == 0 && 5 == RandomHelper.randomInWideRange(800)) {
            int index = RandomHelper.randomInWideRange(2);
            if (index == 0) days = 120;
            else if (index == 1) days = 180;
            else days = 360;
            Message message = Message.create(MessageType.ECONOMIC_CRISIS);
            events.setEconomicCrisisCoolDown(1825);
            events.setEconomicCrisis(days);
            MessagesController.addMessage(message.setAmount(BigDecimal.valueOf(days)));
        }
    }

    /**
     * Mirrors eventEconomicCrisis. Prosperity requires that neither a crisis nor a prosperity
     * period is running, its own cooldown has ended and MinistriesController allows it, so the two
     * states never start while the other is active.
     */
    private static void eventEconomicProsperity() {
        Events events = ModelController.getEvents();

        int days;
        if (events.getEconomicCrisis() == 0 && events.getEconomicProsperity() == 0 && events.getEconomicProsperityCoolDown() <= 0
                && MinistriesController.isAvailableEconomicProsperity() && 5 == RandomHelper.randomInWideRange(800)) {
            int index = RandomHelper.randomInWideRange(2);
            if (index == 0) days = 120;
            else if (index == 1) days = 180;
            else days = 360;
            Message message = Message.create(MessageType.ECONOMIC_PROSPERITY);
            events.setEconomicProsperityCoolDown(1825);
            events.setEconomicProsperity(days);
            MessagesController.addMessage(message.setAmount(BigDecimal.valueOf(days)));
        }
    }

    //Кулдаун событий "Pandemic"
    private static void eventPandemic() {
        Events events = ModelController.getEvents();
        if (ModelController.getPurchases().getEpidemiesDisabled()) return;
        // A pandemic needs the cooldown at 0 and a roll of 3 out of 1..900. Earlier pandemic
        // messages are all marked AGREED first, so none of them is left undecided when the new one
        // arrives.
        if (events.getPandemicCoolDown() == 0 && RandomHelper.randomBetween(1, 900) == 3) {
            List<Message> pandemicMessages = MessagesController.getMessagesPandemic();
            for (Message pandemicMessage : pandemicMessages) {
                if (pandemicMessage.decision != DecisionType.AGREED) {
                    pandemicMessage.decision = DecisionType.AGREED;
                }
            }
            BigDecimal playerPopulation = PlayerCountry.getPopulation();
            // saveCoef lowers deaths by the summed protection coefficients, capped at 0.99 so that
            // at least 1 percent of the toll remains: a sum of 0.3 gives 0.7 and a sum of 1.5
            // gives 0.01.
            double saveCoef = 1 - Math.min(
                    BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_TWO_FREE_MEDICINES)
                            + OfficersController.getHealthCoeff()
                            + InternationalOrganizationController.getHeal()
                            + AvatarController.getCommunalDisastersMortality()
                    , 0.99
            );

            // Affected people are a random 20 to 60 percent of the population, divided by the
            // health ministry coefficient. With 10,000,000 people, 30 percent and a coefficient of
            // 2, result is 1,500,000.
            BigDecimal dagMinPopulation = RandomHelper.randomBetween(
                    playerPopulation.multiply(
                            new BigDecimal("0.2")
                    ),
                    playerPopulation.multiply(
                            new BigDecimal("0.6")
                    )
            );

            BigDecimal result = dagMinPopulation.divide(
                    BigDecimal.valueOf(
                            MinistryProductionController.getCoefForMinistry(MinistriesTypeV2.MIN_HEALTH)
                    ),
                    2,
                    RoundingMode.HALF_UP
            );

            // Deaths = result × a random 1 to 5 percent × (1 − health coefficient / 100 − communal
            // mortality / 100) × saveCoef. Continuing the example with 3 percent and both
            // coefficients at 0, 1,500,000 × 0.03 gives 45,000.
            BigDecimal deadPeople = result
                    .multiply(
                            BigDecimal.valueOf(
                                    RandomHelper.randomBetween(1, 5)
                            ).divide(
                                    new BigDecimal("100"),
                                    4,
                                    RoundingMode.HALF_EVEN
                            )
                    )
                    .multiply(
                            BigDecimal.ONE.subtract(
                                    BigDecimal.valueOf(
                                            OfficersController.getHealthCoeff()
                                    ).divide(
                                            new BigDecimal(
                                                    "100"
                                            ),
                                            4,
                                            RoundingMode.HALF_EVEN
                                    )
                            ).subtract(
                                    BigDecimal.valueOf(
                                            AvatarController.getCommunalDisastersMortality()
                                    ).divide(
                                            new BigDecimal("100"),
                                            4,
                                            RoundingMode.HALF_EVEN
                                    )
                            )
                    )
                    .multiply(
                            BigDecimal.valueOf(saveCoef)
                    );

            // The gold figure is 1 percent of the affected people, 15,000 in the example, and the
            // message raises it to at least 1000.
            BigDecimal goldAmount = result.multiply(
                    new BigDecimal(
                            "0.01"
                    )
            );

            BigInteger gold = goldAmount.toBigInteger();

            ModelController.getPlayer().decResourcesByType(PopulationType.PEOPLE, deadPeople);
            MessagesController.addMessage(
                    Message.create(MessageType.PANDEMIC)
                            .setAmount(
                                    new BigDecimal(
                                            gold
                                    ).max(
                                            new BigDecimal(
                                                    "1000"
                                            )
                                    )
                            ).setSave(
                            result.max(BigDecimal.TEN),
                            deadPeople
                    )
            );
            // pandemic = 1 flags an active pandemic; dayChangedEvent clears it once the 1825-day
            // cooldown falls below 1645, about 180 days later.
            events.setPandemic(1);
            events.setPandemicCoolDown(1825);
        }
    }

    //Кулдаун событий "Epidemy"
    private static void eventEpidemy(Events model) {
        // The per-type epidemic cooldowns count down before the yearly reset and the roll below.
        if (model.getEpidemiesFLUCooldown() > 0) {
            model.setEpidemiesFLUCooldown(model.getEpidemiesFLUCooldown() - 1);
        }
        if (model.getEpidemiesURTICooldown() > 0) {
            model.setEpidemiesURTICooldown(model.getEpidemiesURTICooldown() - 1);
        }
        if (model.getEpidemiesUnknownCooldown() > 0) {
            model.setEpidemiesUnknownCooldown(model.getEpidemiesUnknownCooldown() - 1);
        }
        // The first of January also clears the yearly disaster count used by eventDisaster and the
        // player's rating, food and tax warnings. Because this reset comes before the purchase
        // check, it also runs when epidemics are disabled.
        if (ModelController.getTime().getMonth() == 0 && ModelController.getTime().getDay() == 1) {
            model.setEpidemiesUnknown(0);
            model.setEpidemiesURTI(0);
            model.setEpidemiesFLU(0);
            model.setDisaster(0);
            ModelController.getPlayer().setWarnedRating(0);
            ModelController.getPlayer().setWarnedFood(0);
            ModelController.getPlayer().setWarnedTaxes(0);
        }

        if (ModelController.getPurchases().getEpidemiesDisabled()) return;
        // Epidemics roll only when InteractiveController's step is 0, and then pass on a 1-in-150
        // draw.
        if (InteractiveController.getStep() == 0) {
            if (RandomHelper.randomBetween(1, 150) == 3) {
                List<EpidemyType> epidemics = new ArrayList<>();

                // Candidates are the types whose cooldown has ended and whose yearly count is
                // under its cap: one UNKNOWN, one FLU and two URTI. The combined check below also
                // limits the year to two epidemics of any mix.
                if (model.getEpidemiesUnknownCooldown() == 0 && model.getEpidemiesUnknown() < 1) {
                    epidemics.add(EpidemyType.UNKNOWN);
                }
                if (model.getEpidemiesFLUCooldown() == 0 && model.getEpidemiesFLU() < 1) {
                    epidemics.add(EpidemyType.FLU);
                }
                if (model.getEpidemiesURTICooldown() == 0 && model.getEpidemiesURTI() < 2) {
                    epidemics.add(EpidemyType.URTI);
                }


                if (!epidemics.isEmpty() && model.getEpidemiesUnknown()
                        + model.getEpidemiesFLU()
                        + model.getEpidemiesURTI() < 2) {
                    BigDecimal populationPeople = PlayerCountry.getPopulation();

                    EpidemyType epidemyType = epidemics.get(RandomHelper.randomInWideRange(epidemics.size()));
                    BigDecimal dagMinPopulation = BigDecimal.ZERO;

                    // Same protection factor as for pandemics: 1 minus the summed coefficients,
                    // capped so at least 0.01 remains.
                    double saveCoef = 1 - Math.min(
                            BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_TWO_FREE_MEDICINES)
                                    + OfficersController.getHealthCoeff()
                                    + InternationalOrganizationController.getHeal()
                                    + AvatarController.getCommunalDisastersMortality()
                            , 0.99
                    );

                    // FLU and URTI affect population / 4000 to population / 1000, and UNKNOWN
                    // affects population / 40000 to population / 2000; each figure is then divided
                    // by the health ministry coefficient. With 10,000,000 people, FLU affects 2500
                    // to 10,000 before that division. FLU and UNKNOWN block their type for 65 days
                    // and URTI for 32.
                    switch (epidemyType) {
                        case FLU:
                            model.setEpidemiesFLUCooldown(65);
                            model.setEpidemiesFLU(model.getEpidemiesFLU() + 1);
                            dagMinPopulation = RandomHelper.randomBetween(
                                    populationPeople.divide(
                                            new BigDecimal("4000"), 2, RoundingMode.HALF_UP),
                                    populationPeople.divide(
                                            new BigDecimal("1000"), 2, RoundingMode.HALF_UP)
                            );
                            dagMinPopulation = dagMinPopulation.divide(BigDecimal.valueOf(
                                    MinistryProductionController.getCoefForMinistry(MinistriesTypeV2.MIN_HEALTH)), 2, RoundingMode.HALF_UP);
                            break;
                        case URTI:
                            model.setEpidemiesURTICooldown(32);
                            model.setEpidemiesURTI(model.getEpidemiesURTI() + 1);
                            dagMinPopulation = RandomHelper.randomBetween(
                                    populationPeople.divide(
                                            new BigDecimal("4000"), 2, RoundingMode.HALF_UP),
                                    populationPeople.divide(
                                            new BigDecimal("1000"), 2, RoundingMode.HALF_UP)
                            );
                            dagMinPopulation = dagMinPopulation.divide(BigDecimal.valueOf(
                                    MinistryProductionController.getCoefForMinistry(MinistriesTypeV2.MIN_HEALTH)), 2, RoundingMode.HALF_UP);
                            break;
                        case UNKNOWN:
                            model.setEpidemiesUnknownCooldown(65);
                            model.setEpidemiesUnknown(model.getEpidemiesUnknown() + 1);
                            dagMinPopulation = RandomHelper.randomBetween(
                                    populationPeople.divide(
                                            new BigDecimal("40000"), 2, RoundingMode.HALF_UP),
                                    populationPeople.divide(
                                            new BigDecimal("2000"), 2, RoundingMode.HALF_UP)
                            );
                            dagMinPopulation = dagMinPopulation.divide(BigDecimal.valueOf(
                                    MinistryProductionController.getCoefForMinistry(MinistriesTypeV2.MIN_HEALTH)), 2, RoundingMode.HALF_UP);
                            break;
                    }
                    // Deaths are the affected count × a random 0.1 to 2.0 percent, multiplied by
                    // saveCoef when applied: 5000 affected at 1 percent gives 50 before saveCoef.
                    BigDecimal result = dagMinPopulation.multiply(
                            BigDecimal.valueOf(
                                    RandomHelper.randomBetween(0.1, 2.0))
                                    .divide(
                                            new BigDecimal("100"),
                                            4,
                                            RoundingMode.HALF_EVEN
                                    )
                    );
                    // The gold figure is 30 percent of the affected count with a floor of 500,
                    // truncated to an integer: 5000 affected gives 1500.
                    BigInteger gold = dagMinPopulation.multiply(new BigDecimal("0.3")
                                    )
                            .max(BigDecimal.valueOf(500)).toBigInteger();

                    ModelController.getPlayer().decResourcesByType(PopulationType.PEOPLE, result.multiply(BigDecimal.valueOf(saveCoef)));
                    MessagesController.addMessage(Message.create(MessageType.EPIDEMY)
                                    .setAmount(new BigDecimal(gold))
                                    .setSave(dagMinPopulation.max(BigDecimal.TEN), result.multiply(BigDecimal.valueOf(saveCoef)))
                                    .setRes(epidemyType.name())
                    );
                }
            }
        }
    }

    //Обработчик событий "Separatism"
    private static void eventSeparatism() {

        // Riots are skipped entirely when AvatarController.getSeparatism() is true or the national
        // guard officer's rank is 4.
        int rank = ModelController.getOfficer(OfficerType.NATIONAL_GUARD_OFFICER).getOfficerRankInt();

        if (AvatarController.getSeparatism()) {
            return;
        }

        if (rank == 4) {
            return;
        }
        //Уменьшаем кулдаун
        for (AnnexedCountry model : AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId())) {
            int cooldown = model.getRiotsCooldown();
            if (cooldown > 0) {
                cooldown--;
                model.setRiotsCooldown(cooldown);
            }
        }
        // Riot cooldowns of annexed countries keep counting down even when riots are disabled by
        // purchase, because this check comes after the loop.
        if (ModelController.getPurchases().getRiotsDisabled()) return;

        List<AnnexedCountry> tenseCountries = AnnexationController.getTenseCountries();

        //Удаляем страны, которые исчерпали лимит восстаний в год или у которых ещё идёт кулдаун
        Iterator<AnnexedCountry> iterator = tenseCountries.iterator();
        // A tense country stays a candidate only while its riots this year are below getMaximum
        // and its riot cooldown has ended; all other countries are removed through the iterator.
        while (iterator.hasNext()) {
            final AnnexedCountry model = iterator.next();
            int maximum = getMaximum(model);
            if (model.getRiotsPerYear() < maximum && model.getRiotsCooldown() <= 0) {
                continue;
            }
            iterator.remove();
        }
        if (!tenseCountries.isEmpty()) {
            AnnexedCountry annexedModel = tenseCountries.get(RandomHelper.randomBetween(0, tenseCountries.size() - 1));
            // TENSITY shrinks as tension rises: 2000 − tension × 20, which is 800 at tension 60.
            // The draw from 0..TENSITY, scaled by the welcome research coefficient, must fall
            // below (1 − guard coefficient) × 90 − guard spending / 35. With a coefficient of 0
            // and spending of 350 that limit is 80, so the draw must land in the lowest 80 of 800.
            // Countries at rounded tension 20 or less never riot.
            double TENSITY = 2000.0 - (annexedModel.getTensityLevel().doubleValue() * 20);
            double MIN_GUAR = PlayerCountry.getMinistrySpend(MinistriesTypeV2.MIN_NATIONAL_GUARD).doubleValue();
            double RESEARCH = BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_ONE_OPEN_WELCOME);
            double first = RandomHelper.randomBetween(0.0, TENSITY) * RESEARCH;
            boolean lockSepar = annexedModel.getRoundedTensityLevel() <= 20;
            double guardThreshold = (1 - OfficersController.getNationalGuardCoeff()) * 90.0;
            lockSepar = (lockSepar || !(first < (guardThreshold - MIN_GUAR / 35)));

            if (!lockSepar) {
                KievanLog.main("EventController -> triggered Separatism");

                //Страна должна:
                //1. отделиться
                Country security = ModelController.loadCountry(annexedModel.getCountryId());
                // The separatist country is loaded from its id, takes the annexed country's name,
                // and has each unit type cut to a third, rounded up.
                security.setName(annexedModel.getCountryName());
                for (ArmyUnitType military : ArmyUnitType.list) {
                    security.getAllUnit().setAmount(military, security.getUnitByType(military).divide(new BigDecimal(3), RoundingMode.UP));
                }
                // The invasion is an attack on the player with the country's land and air units;
                // warships, submarines and carriers are set to 0.
                Invasion separatistInvasion = new Invasion();
                separatistInvasion.allUnit.setIdSave(annexedModel.getCountryId());
                separatistInvasion.setIsAttack(1);
                separatistInvasion.setInvaderCountryId(security.getId());
                separatistInvasion.setTargetCountryId(ModelController.getPlayer().getId());
                separatistInvasion.allUnit.setCannon(security.getUnitByType(ArmyUnitType.CANNON));
                separatistInvasion.allUnit.setBomber(security.getUnitByType(ArmyUnitType.BOMBER));
                separatistInvasion.allUnit.setTank(security.getUnitByType(ArmyUnitType.TANK));
                separatistInvasion.allUnit.setInfantryman(security.getUnitByType(ArmyUnitType.INFANTRYMAN));
                separatistInvasion.allUnit.setBtr(security.getUnitByType(ArmyUnitType.BTR));
                separatistInvasion.allUnit.setHelicopter(security.getUnitByType(ArmyUnitType.HELICOPTER));
                separatistInvasion.allUnit.setWarship(new BigDecimal("0"));
                separatistInvasion.allUnit.setSubmarine(new BigDecimal("0"));
                separatistInvasion.allUnit.setAircraftCarrier(new BigDecimal("0"));

                //2. Увеличиваем счетчик восстаний в год
                int riotsPerYear = annexedModel.getRiotsPerYear();
                // Bookkeeping before the battle: one more riot this year (reset each first of
                // January in dayChangedEvent), one more in total, and a 30-day riot cooldown.
                annexedModel.setRiotsPerYear(riotsPerYear + 1);
                //3. Общее кол-во восстаний ++
                annexedModel.incrementTotalRiots();
                //4. Кулдаун на 30 дней
                annexedModel.setRiotsCooldown(30);

                InvasionController.resolveSeparatism(separatistInvasion, security);
            }
        }
    }

    /**
     * Yearly riot cap: one riot while tension is below 51, and two from 51 upward.
     */
    private static int getMaximum(AnnexedCountry model) {
        if (model.getTensityLevel().doubleValue() < 51) {
            return 1;
        } else {
            return 2;
        }
    }

    //Кулдаун событий "TradeOffer"
    private static void eventTradeOffer(Events model) {
        // The cooldown counts down daily and the yearly count resets on the first of January. An
        // offer needs the cooldown ended, no offer yet this year and a roll of 3 out of 1..100.
        // Only a successful offer starts the 65-day cooldown and counts toward the one-per-year
        // cap.
        if (model.getTradeOffersCooldown() > 0) {
            model.setTradeOffersCooldown(model.getTradeOffersCooldown() - 1);
        }

        if (ModelController.getTime().getMonth() == 0 && ModelController.getTime().getDay() == 1) {
            model.setTradeOffers(0);
        }

        if (model.getTradeOffersCooldown() <= 0 && model.getTradeOffers() < 1 && RandomHelper.randomBetween(1, 100) == 3) {
            KievanLog.main("EventController -> triggered TradeOffer");
            if (TradeController.makeRandomTradeOffer()) {
                model.setTradeOffersCooldown(65);
                model.setTradeOffers(model.getTradeOffers() + 1);
            }
        }
    }

    //Кулдаун событий "TradeAgreementOffer"
    private static void eventTradeAgreementOffer() {
        // dayChangedEvent runs the cooldown countdown and the yearly reset just before this call.
        // The rule here is at most one successful offer a year, 65 days apart, on a 1-in-150 roll.
        Events events = ModelController.getEvents();
        if (events.getTradeAgreementOffersCooldown() <= 0 && events.getTradeAgreementOffers() < 1 && RandomHelper.randomBetween(1, 150) == 3) {
            KievanLog.main("EventController -> triggered TradeAgreement proposal");
            if (DiplomacyController.makeTradeAgreementOffer()) {
                events.setTradeAgreementOffersCooldown(65);
                events.setTradeAgreementOffers(events.getTradeAgreementOffers() + 1);
            }
        }
    }

    //Кулдаун событий "ForeignWar"
    private static void eventForeignWar() {
        Events events = ModelController.getEvents();
        // Foreign wars need wars allowed by MeetingsController, fewer than two this year (reset in
        // dayChangedEvent) and a 1-in-75 roll; only a war that is actually created counts.
        if (!MeetingsController.isNoWars() && events.getForeignWars() < 2 && RandomHelper.randomBetween(1, 75) == 3) {
            KievanLog.main("EventController -> triggered ForeignWar");
            if (InvasionController.makeRandomForeignWar()) {
                events.setForeignWars(events.getForeignWars() + 1);
            }
        }
    }

    //Кулдаун событий "AttackOnPlayer"
    private static void eventAttack() {
        Events events = ModelController.getEvents();

        // The yearly attack cap grows with the number of countries the player has annexed: 1 to 5
        // allows 1, 6 to 10 allows 2, 11 to 20 allows 3, 21 to 50 allows 4, 51 to 100 allows 5,
        // and over 100 allows 8. With nothing annexed, no attack is rolled.
        int maxAttacks = 0;
        int annexed = AnnexationController.getAnnexedByPlayerAmount();
        if (annexed > 100) {
            maxAttacks = 8;
        } else if (annexed > 50) {
            maxAttacks = 5;
        } else if (annexed > 20) {
            maxAttacks = 4;
        } else if (annexed > 10) {
            maxAttacks = 3;
        } else if (annexed > 5) {
            maxAttacks = 2;
        } else if (annexed > 0) {
            maxAttacks = 1;
        }

        // The roll range is 40 × the trusting-relationship research coefficient, rounded, and the
        // draw must be 1, so a larger coefficient makes attacks rarer. The attack count resets
        // each first of January in dayChangedEvent.
        if (maxAttacks != 0  && events.getAttacks() < maxAttacks
                && RandomHelper.randomBetween(0, (int) Math.round(40.0 * BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_FOUR_TRUSTING_RELATIONSHIP)))  == 1) {
            KievanLog.main("EventController -> triggered AttackOnPlayer");
            if (InvasionController.makeRandomAttack(false)) {
                events.setAttacks(events.getAttacks() + 1);
            }
        }
    }

    /**
     * Rare attacks start in game year 2035 and only against a player with no annexed countries.
     * They come at most once per 1825 days after the last successful one.
     */
    private static void eventRandomRareAttack() {
        if (ModelController.getTime().getYear() >= 2035) {
            Events events = ModelController.getEvents();
            if (events.getRandomRareAttackTime() + 1825 <= ModelController.getTime()
                    .getDaysForStart() && !AnnexationController.ifHasAnnexedCountries(PlayerCountry.getPlayerCountryId())) {
                List<Country> forAI = new ArrayList<>();
                boolean ready = false;
                // Attacker candidates exclude countries with a running peace treaty and no pending
                // request, a defensive alliance, or a relationship of 80 or more; ready is true
                // exactly when at least one candidate was added.
                for (Country country : ModelController.getCountry()) {
                    DiplomacyAssets assets = country.getAssets();
                    if ((assets.getPeaceTreatyTerm() > 0 && assets.getPeaceTreatyRequestDays() == 0)
                            || assets.getHasDefensiveAlliance() == 1
                            || country.getRelationship() >= 80) continue;
                    forAI.add(country);
                    ready = true;
                }
                // The roll range is 365 × the trusting-relationship coefficient. The time is
                // stored only when createAttackCountry succeeds, so a failed attempt may retry the
                // next day.
                if (ready && RandomHelper.randomBetween(0, (int) Math.round(365.0 * BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_FOUR_TRUSTING_RELATIONSHIP)))  == 1) {
                    KievanLog.main("EventController -> triggered eventRandomRareAttack ");
                    if (InvasionController.createAttackCountry(forAI, false)) {
                        ModelController.getEvents().setRandomRareAttackTime(ModelController.getTime().getDaysForStart());
                    }
                }
            }
        }
    }

    //вероятность, вопреки дикой трудности отношений
    private static void eventRelationAttack() {
        // This attack needs none of its kind yet this year (the counter resets each first of
        // January), at least one country with a relationship of 1 or lower, and a draw of 1 from a
        // range of 90 × the trusting-relationship coefficient.
        Events events = ModelController.getEvents();
        if (events.getMinRelationAttacks() < 1 && isMinRelation() && RandomHelper.randomBetween(0, (int) Math.round(90.0 * BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_FOUR_TRUSTING_RELATIONSHIP)))  == 1) {
            if (InvasionController.makeRandomAttack(true)) {
                events.setMinRelationAttacks(events.getAttacks() + 1);
            }
        }
    }

    //Кулдаун событий "eventNuclearAttack"
    private static void eventNuclearAttack() {
        // Nuclear attacks roll only while a previous attack time is stored (0 means none) and at
        // most 365 whole days have passed since then by the game calendar. The draw from 0..10000
        // must be below 10.
        Events events = ModelController.getEvents();
        if (events.getNuclearAttackLast() != 0) {
            long currentTime = new Timestamp(ModelController.getCurrentDate().getTime().getTime()).getTime();
            long diffTime = currentTime - events.getNuclearAttackLast();
            if (TimeUnit.DAYS.convert(diffTime, TimeUnit.MILLISECONDS) <= 365) {
                if (RandomHelper.randomBetween(0, 10000) < 10) {
                    KievanLog.main("EventController -> triggered eventNuclearAttack");
                    NuclearProgramController.makeRandomNuclearAttack();
                }
            }
        }
    }

    /**
     * Makes help offers only while helpOffers is 0; dayChangedEvent sets it back to 0 on day 1 of
     * every month, so the daily loop makes at most one round of offers per month.
     */
    public static void eventDiplomacyHelpOffers() {
        Events events = ModelController.getEvents();
        if (events.getHelpOffers() == 0) {
            DiplomacyController.makeHelpOffers();
            events.setHelpOffers(1);
        }
    }

    /**
     * Zeroes the yearly counters for resource, financial, attack-reward, attack and received-help
     * offers on the first of January, then asks DiplomacyController to try each kind every day.
     */
    private static void eventDiplomacyOffer(Events events) {
        if (ModelController.getTime().getMonth() == 0 && ModelController.getTime().getDay() == 1) {
            events.setEventResourcesOffers(0);
            events.setEventFinancialOffers(0);
            events.setEventAttackRewardOffers(0);
            events.setEventAttackOffers(0);
            events.setEventWeGotHelp(0);
        }

        DiplomacyController.makeEventResourcesOffer();
        DiplomacyController.makeEventFinancialOffer();
        DiplomacyController.makeEventAttackOffer(true);
        DiplomacyController.makeEventWeGotHelp();
    }

    /**
     * Peace treaty offers follow the trade offer pattern: a roll of 3 out of 1..200, one per year,
     * 65 days apart, and counted only when the offer is made.
     */
    private static void eventPeaceTreatyOffer(Events events) {
        if (events.getPeaceTreatyOffersCooldown() > 0) {
            events.setPeaceTreatyOffersCooldown(events.getPeaceTreatyOffersCooldown() - 1);
        }

        if (ModelController.getTime().getMonth() == 0 && ModelController.getTime().getDay() == 1) {
            events.setPeaceTreatyOffers(0);
        }

        if (events.getPeaceTreatyOffersCooldown() <= 0 && events.getPeaceTreatyOffers() < 1 && RandomHelper.randomBetween(1, 200) == 3) {
            KievanLog.main("EventController -> triggered PeaceTreaty offer");
            if (DiplomacyController.makePeaceTreatyOffer()) {
                events.setPeaceTreatyOffersCooldown(65);
                events.setPeaceTreatyOffers(events.getPeaceTreatyOffers() + 1);
            }
        }
    }

    /**
     * The bandit cooldowns count down first, so a cooldown of 1 creates bandits in the same call.
     * After creation, near pirates and robbers get −1, which fails both the countdown check and
     * the creation check, so nothing more happens until a cooldown of 0 or more is set, for
     * example through the public setters below.
     */
    private static void eventBandits(Events model) {
        if (model.getPiratesNearPlayerCoolDown() > 0) {
            model.decreasePiratesNearCoolDown();
        }

        if (model.getPiratesFarFromPlayerCoolDown() > 0) {
            model.decreasePiratesFarCoolDown();
        }

        if (model.getRobbersCoolDown() > 0) {
            model.decreaseRobbersNearCoolDown();
        }

        if (model.getPiratesNearPlayerCoolDown() == 0) {
            BanditsController.createBandits(BanditType.PIRATES_NEAR);

            setPiratesNearPlayerCoolDown(-1);
        }

        if (model.getPiratesFarFromPlayerCoolDown() == 0) {
            BanditsController.createBandits(BanditType.PIRATES_FAR);

            // Far pirates keep respawning on BanditsController's cooldown while fewer than two
            // exist; at two or more their cooldown is parked at −1.
            int count = BanditsController.getBanditsAmountByType(BanditType.PIRATES_FAR);
            if (count < 2) {
                setPiratesFarFromPlayerCoolDown(BanditsController.getCoolDown(BanditType.PIRATES_FAR));
            } else {
                setPiratesFarFromPlayerCoolDown(-1);
            }
        }

        if (model.getRobbersCoolDown() == 0) {
            BanditsController.createBandits(BanditType.ROBBERS);

            setRobbersCoolDown(-1);
        }
    }

    /**
     * Terror attacks need bandits in the player's country (an id other than −1), fewer than two
     * attacks this year and a 1-in-300 roll.
     */
    private static void eventTerrorism(Events events) {
        if (ModelController.getTime().getMonth() == 0 && ModelController.getTime().getDay() == 1) {
            events.setTerrorism(0);
        }
        if (events.getTerrorism() < 2 && BanditsController.getBanditsIdInCountry() != -1) {
            if (3 == RandomHelper.randomBetween(1, 300)) {
                BigDecimal populationPeople = PlayerCountry.getPopulation();
                // Victims are 0.00006 to 0.001 percent of the population with a floor of 5, so
                // 10,000,000 people give 6 to 100. Deaths are 5 to 15 percent of the victims,
                // rounded half-up at the victims' scale, and are subtracted directly from the
                // population model.
                BigDecimal dagMinPopulation = RandomHelper.randomBetween(populationPeople.multiply(new BigDecimal("0.0000006")),
                        populationPeople.multiply(new BigDecimal("0.00001"))).max(new BigDecimal("5"));
                BigDecimal result = dagMinPopulation.multiply(
                        new BigDecimal(String.valueOf(
                                RandomHelper.randomBetween(5, 15))
                        )).divide(new BigDecimal("100"), RoundingMode.HALF_UP);
                ModelController.getPlayer().populationModel.setPopulationPeople(ModelController.getPlayer().populationModel.getPopulationPeople().subtract(result));
                // The reported amount is victims × 6 + deaths × 60 with a floor of 500: 100
                // victims and 10 deaths give 1200.
                BigDecimal amount = new BigDecimal(String.valueOf(dagMinPopulation.multiply(new BigDecimal("6")).add(result.multiply(new BigDecimal("60")))))
                        .max(new BigDecimal("500"));
                MessagesController.addMessage(Message.create(MessageType.TERRORISM)
                        .setAmount(amount)
                        .setSave(dagMinPopulation, result));
                events.setTerrorism(events.getTerrorism() + 1);
            }
        }
    }

    //Кулдаун событий "Саботаж"
    private static void eventSaboteur(Events events) {
        if (ModelController.getTime().getMonth() == 0 && ModelController.getTime().getDay() == 1) {
            events.setSaboteur(0);
        }
        // At most one sabotage per year: the counter resets on the first of January, and while it
        // is not 1 the 1-in-300 roll is tried.
        if (events.getSaboteur() != 1 && RandomHelper.randomBetween(1, 300) == 3) {
            List<ObjectWithWeight> weights = new ArrayList<>();

            ReligionType religionPlayer = ModelController.getReligion().getCurrentReligion();
            IdeologyType ideologyPlayer = ModelController.getIdeology().getCurrentIdeology();

            boolean ready = false;
            // Only countries with a relationship of 10 or lower are possible culprits. Each gets
            // weight religion × ideology × relationship, where a shared religion or ideology
            // counts 10 and a different one counts 1, so relationship 5 with both shared gives
            // 500.
            for (Country country : ModelController.getCountry()) {
                if (country.getRelationship() <= 10) {
                    int religion = (country.getReligion() == religionPlayer) ? 10 : 1;
                    int ideology = (country.getIdeology() == ideologyPlayer) ? 10 : 1;
                    ObjectWithWeight weight = new ObjectWithWeight(country, (int) (religion * ideology * country.getRelationship()));
                    weights.add(weight);
                    ready = true;
                }
            }
            if (!ready) return;

            // Infantry is never hit by sabotage; if the defending army has no other unit types,
            // nothing happens.
            List<ArmyUnitType> availableTypes = InvasionController.getDefendingArmyForPlayerCountry(false).getListType();
            availableTypes.remove(ArmyUnitType.INFANTRYMAN);
            if (availableTypes.isEmpty()) return;

            // A player with no annexed countries is spared for the first 1825 days counted from
            // the start of 2025.
            boolean noAnnexed = AnnexationController.getAnnexedByPlayerAmount() < 1;
            boolean lessFiveYears = CalendarController.getDaysPassedFromDate(2025, 0, 0) < 1825;
            if (noAnnexed && lessFiveYears) return;

            ArmyUnitType type = availableTypes.get(RandomHelper.randomBetween(0, availableTypes.size() - 1));

            // Records the chosen unit type and its mercenary gold cost as a crash report key,
            // before the division by that cost below.
            FirebaseCrashlytics.getInstance().setCustomKey(
                    "События",
                    type + " (+" + BigDecimal.valueOf(type.getMercenaryGoldCost())  + ")"
            );

            // The lost units are worth a fixed 2000 × 30 gold at mercenary prices. A unit type
            // costing 100 gives a maximum of 600 and a minimum of half that, 300, rounded up. The
            // random pick is rounded up and then capped at the player's units of that type that
            // are not in invasions.
            BigDecimal goldSpend = new BigDecimal("2000");

            BigDecimal result = goldSpend
                    .multiply(new BigDecimal("30")).divide(
                            BigDecimal.valueOf(type.getMercenaryGoldCost()),
                            5,
                            RoundingMode.UP
                    );

            BigDecimal minNumberOfUnits = result.divide(
                    new BigDecimal("2"),
                    0,
                    RoundingMode.UP
            );

            BigDecimal maxNumberOfUnits = result;

            BigDecimal loseArmy = RandomHelper
                    .randomBetween(minNumberOfUnits, maxNumberOfUnits)
                    .setScale(0, RoundingMode.UP);

            if (loseArmy.compareTo(ModelController.getPlayer().getArmyByTypeWithoutInv(type)) > 0) {
                loseArmy = ModelController.getPlayer().getArmyByTypeWithoutInv(type);
            }

            ModelController.getPlayer().getAllUnit().decAmount(type, loseArmy);

            Message message;

            // The message id stores the outcome. With police and security spending both above 10,
            // a 1-in-4 draw gives 0 and names the culprit, and any other draw gives 1; without
            // that funding the id is 2. In every case the units are already lost.
            if (PlayerCountry.getMinistrySpendCount(MinistriesTypeV2.MIN_POLICE).intValue() > 10
                    && PlayerCountry.getMinistrySpendCount(MinistriesTypeV2.MIN_SECURITY).intValue() > 10) {

                boolean defeatSaboteurs = RandomHelper.randomBetween(0, 3) == 1;

                if (defeatSaboteurs) {
                    // Sorting by ascending weight puts the lowest-weight candidate first, and that
                    // country becomes the message target.
                    if (weights.size() > 1) {
                        Collections.sort(weights, (o1, o2) -> o1.weight - o2.weight);
                    }
                    message = Message.create(MessageType.SABOTEUR)
                            .setAmount(loseArmy)
                            .setRes(type.name())
                            .setTarget(weights.get(0).country)
                            .setId(0);

                } else {
                    message = Message.create(MessageType.SABOTEUR)
                            .setAmount(loseArmy)
                            .setRes(type.name())
                            .setId(1);
                }
            } else {
                message = Message.create(MessageType.SABOTEUR)
                        .setAmount(loseArmy)
                        .setRes(type.name())
                        .setId(2);
            }
            MessagesController.addMessage(message);
            events.setSaboteur(events.getSaboteur() + 1);
        }
    }

    //Кулдаун событий "CreditPerYear"
    private static void eventCredit() {
        // Each first of January re-enables the yearly collection message for every active credit.
        if (ModelController.getTime().getMonth() == 0 && ModelController.getTime().getDay() == 1) {
            for (Credit creditModel : CreditController.getActiveCredits()) {
                creditModel.setIsMessagePerYear(0);
            }
        }

        final BigDecimal minus = new BigDecimal("-1");
        for (Credit creditModel : CreditController.getActiveCredits()) {
            // A credit is collected at most once a year, and only when more than 730 days have
            // passed since one year before its date, that is, more than about a year after it was
            // taken. A 1-in-150 roll then picks the day.
            boolean noCredit = creditModel.getIsMessagePerYear() != 1;
            boolean passed = CalendarController.getDaysPassedFromDate(
                    creditModel.getYear() - 1,
                    creditModel.getMonth(),
                    creditModel.getDay()
            ) > 730;
            if (!noCredit || !passed) continue;
            boolean ready = RandomHelper.randomBetween(1, 150) == 3;
            if (!ready) continue;


            creditModel.setIsMessagePerYear(1);
            BigDecimal loanDebt = creditModel.getLoanDebt();
            Message message;

            int goldComparedToDebt = ModelController.getPlayer().getResourcesByType(FossilBuildingType.GOLD).compareTo(loanDebt);

            // With enough gold the whole debt is paid: loanDebt becomes −1, writeOffDebt records
            // the payment, and the message is AGREED. Otherwise all gold is taken: with 5000 owed
            // and 2000 gold, gold drops to 0, 3000 stays owed, 2000 is written off, and the
            // message reports 3000 as DISAGREED.
            if (goldComparedToDebt >= 0) {
                ModelController.getPlayer().decResourcesByType(FossilBuildingType.GOLD, loanDebt);
                creditModel.setLoanDebt(minus);
                creditModel.setWriteOffDebt(loanDebt);
                message = Message.create(MessageType.CREDIT)
                        .setAmount(loanDebt)
                        .setCaravanId(creditModel.getIdSave());
                message.decision = DecisionType.AGREED;
            } else {
                BigDecimal writeOffDebt = ModelController.getPlayer().getResourcesByType(FossilBuildingType.GOLD);
                loanDebt = loanDebt.subtract(writeOffDebt);

                ModelController.getPlayer().setResourcesByType(FossilBuildingType.GOLD, BigDecimal.ZERO);

                creditModel.setLoanDebt(loanDebt);
                creditModel.setWriteOffDebt(writeOffDebt);
                message = Message.create(MessageType.CREDIT)
                        .setAmount(loanDebt)
                        .setCaravanId(creditModel.getIdSave());
                message.decision = DecisionType.DISAGREED;
            }
            MessagesController.addMessage(message);
        }
    }

    /**
     * Posts one low-relationship message when the cooldown is 0 and any country's relationship is
     * below 10, then sets a 365-day cooldown; this method never counts that cooldown down itself.
     */
    private static void eventLawRelationship(Events model) {
        if (model.getLawRelationCoolDown() == 0) {
            for (Country country : ModelController.getCountry()) {
                if (country.getRelationship() < 10) {
                    if (model.getLawRelationCoolDown() == 0) {
                        Message tempMessage = Message.create(MessageType.LOW_RELATIONSHIP);
                        MessagesController.addMessage(tempMessage);
                        model.setLawRelationCoolDown(365);
                        return;
                    }
                }
            }

        }

    }

    /**
     * Daily driver, declared synchronized so that concurrent calls run one after another on the
     * class lock. Order matters: each countdown or yearly reset that a handler reads is done just
     * before that handler, so on the first of January every handler already sees cleared counters.
     */
    public static synchronized void dayChangedEvent() {
        /* Обработчик событий "Meeting"*/
        Events events = ModelController.getEvents();

        if (events.getMeetingOffersCooldown() > 0) {
            events.setMeetingOffersCooldown(events.getMeetingOffersCooldown() - 1);
        }

        // The first of January is month 0, day 1; the same date check repeats below for each
        // handler's yearly counters.
        if (ModelController.getTime().getMonth() == 0 && ModelController.getTime().getDay() == 1) {
            events.setMeetingOffers(0);
            events.setMeetingUNOffersCooldown(0);
        }

        eventMeeting();

        eventMeetingUN();

        /* Обработчик событий "Epidemy"*/
        eventEpidemy(events);

        // The yearly riot counts of all annexed countries are cleared before eventSeparatism reads
        // them.
        if (ModelController.getTime().getMonth() == 0 && ModelController.getTime().getDay() == 1) {
            for (AnnexedCountry address : ModelController.getAnnexed()) {
                address.setRiotsPerYear(0);
            }
        }
        /* Обработчик событий "Separatism"*/

        eventSeparatism();

        if (ModelController.getTime().getMonth() == 0 && ModelController.getTime().getDay() == 1) {
            // Вступление и выход 10 государств в непостоянные члены ООН.
            DiplomacyController.votingTenNewNotPermanentMemberUN();
        }
        /* Обработчик событий "TradeOffer"*/
        eventTradeOffer(events);

        if (events.getTradeAgreementOffersCooldown() > 0) {
            events.setTradeAgreementOffersCooldown(events.getTradeAgreementOffersCooldown() - 1);
        }

        if (ModelController.getTime().getMonth() == 0 && ModelController.getTime().getDay() == 1) {
            events.setTradeAgreementOffers(0);
        }

        /* Обработчик событий "TradeAgreementOffer"*/
        eventTradeAgreementOffer();

        if (ModelController.getTime().getMonth() == 0 && ModelController.getTime().getDay() == 1) {
            events.setForeignWars(0);
        }

        /* Обработчик событий "ForeignWar"*/
        eventForeignWar();

        if (ModelController.getTime().getMonth() == 0 && ModelController.getTime().getDay() == 1) {
            events.setAttacks(0);
            events.setMinRelationAttacks(0);
        }

        /* Обработчик событий "AttackOnPlayer"*/
        if (!ModelController.getPurchases().getAttacksDisabled()
                && !ModelController.getCountry().isEmpty()
                && !MeetingsController.isNoWars()
                && !isShieldSafe()
        ) {
            // All four attack handlers are skipped while attacks are disabled by purchase, no
            // countries exist, MeetingsController forbids wars, or the post-defeat shield from
            // isShieldSafe is active.
            eventAttack();
            eventRelationAttack();
            eventNuclearAttack();
            eventRandomRareAttack();
        }

        /* Обработчик событий "Offers for Help"*/
        if (ModelController.getTime().getDay() == 1) {
            events.setHelpOffers(0);
        }

        eventDiplomacyHelpOffers();

        /*Обработчик событий "Diplomacy offer"*/
        eventDiplomacyOffer(events);

        /* Обработчик событий "Peace Treaty offer"*/
        eventPeaceTreatyOffer(events);

        /* Обработчик событий "Disaster"*/
        eventDisaster(events);
        /* Обработчик событий "Manifestation"*/
        eventManifestation(events);
        /* Обработчик событий "Rally"*/
        eventRally(events);


        int cooldown = events.getEconomicCrisisCoolDown();
        if (cooldown > 0) {
            events.setEconomicCrisisCoolDown(cooldown - 1);
        }
        int crisis = events.getEconomicCrisis();
        if (crisis > 0) {
            events.setEconomicCrisis(crisis - 1);
        }
        // Economic crises, prosperity and pandemics only roll after the first 549 days of the
        // game, but their running lengths and cooldowns count down from the start.
        if (ModelController.getTime().getDaysForStart() > 549) {
            eventEconomicCrisis();
        }

        int cooldownEco = events.getEconomicProsperityCoolDown();
        if (cooldownEco > 0) {
            events.setEconomicProsperityCoolDown(cooldownEco - 1);
        }
        int crisisEco = events.getEconomicProsperity();
        if (crisisEco > 0) {
            events.setEconomicProsperity(crisisEco - 1);
        }
        if (ModelController.getTime().getDaysForStart() > 549) {
            eventEconomicProsperity();
        }

        int cooldownPan = events.getPandemicCoolDown();
        if (cooldownPan > 0) {
            events.setPandemicCoolDown(cooldownPan - 1);
            // The active-pandemic flag is cleared once the cooldown drops below 1645, about 180
            // days after it was set to 1825.
            if (events.getPandemicCoolDown() < 1645) {
                ModelController.getEvents().setPandemic(0);
            }
        }
        if (ModelController.getTime().getDaysForStart() > 549) {
            eventPandemic();
        }

        eventTerrorism(events);


        eventSaboteur(events);


        eventCredit();

        eventLawRelationship(events);

        // The newspaper counter climbs to 7 and stops there. On the day it reaches 7, if any
        // country exists, a new edition appears and the counter restarts from 0, giving one
        // edition every seventh day; with no countries it waits at 7.
        if (events.getNewspaperUpdateCooldown() < 7) {
            events.setNewspaperUpdateCooldown(events.getNewspaperUpdateCooldown() + 1);
        }
        if (events.getNewspaperUpdateCooldown() >= 7 && !ModelController.getCountry().isEmpty()) {
            NewspaperController.makeNewNewspaperEdition();
            events.setNewspaperUpdateCooldown(0);
        }

        if (ModelController.getTime().getMonth() == 0 && ModelController.getTime().getDay() == 1) {
            events.setFreeCountryWithPlayerLose(0);
        }

        eventBandits(events);

        // In each of the space and infrastructure handlers that follow, a day spent counting the
        // cooldown down returns early, so their rolls only happen once the cooldown is 0.
        events.decrementLowRelationsCoolDown();
        eventSignalLossCooldown(events);
        eventNavigationFailureCooldown(events);
        eventGeologicalAnomalyCooldown(events);
        eventSolarSuperflareCooldown(events);
        eventDevastatingEarthquakeCooldown(events);
        eventCollapseInfrastructureCooldown(events);

        // Shows a one-time warning dialog exactly on day 2922 counted from the start, and the flag
        // prevents a repeat. The dialog blocks the UI, cannot be cancelled, and on confirm opens
        // MenuForeignDialogV2.
        if (!events.isWarningPlayerTime2033() && ModelController.getTime().getDaysForStart() == 2922) {
            events.setWarningPlayerTime2033(true);
            GameEngineController.onEvent(new BasePersonageDialog(),
                    new BundleUtil()
                            .res(PersonageRacesType.getMilitary())
                            .mes(R.string.warning_message_dialog_time)
                            .width(.7f)
                            .height(.6f)
                            .no(R.string.war_end_dialog_btn_title_dismiss)
                            .isCancelable(false)
                            .yes(R.string.relationship_level)
                            .put("blockUI", 1)
                            .confirm(StorageListener.put(() ->
                                    GameEngineController.onEvent(new MenuForeignDialogV2())))
                            .get());
        }

    }

    /**
     * After its 365-day cooldown, a 1-in-550 roll hits one random cargo flight; empty transports
     * heading to a planet or to Earth are left out of the choice.
     */
    private static void eventSignalLossCooldown(Events model) {
        if (model.getSignalLossCooldown() > 0) {
            model.setSignalLossCooldown(model.getSignalLossCooldown() - 1);
            return;
        }
        if (RandomHelper.randomBetween(1, 550) == 3) {
            List<SendResource> sendResources = ModelController.getSendResources();
            Iterator<SendResource> iteratorGo = sendResources.iterator();
            while (iteratorGo.hasNext()) {
                SendResource sendResource = iteratorGo.next();
                MilitaryActionType typeGo = SpaceMovementController.getMilitaryActionType(sendResource);

                boolean safeRules = (typeGo == MilitaryActionType.SPACE_EMPTY_TRANSPORT_TO_PLANET)
                        || (typeGo == MilitaryActionType.SPACE_EMPTY_TRANSPORT_TO_EARTH);

                if (safeRules) {
                    iteratorGo.remove();
                }
            }
            if (!sendResources.isEmpty()) {
                SendResource sendResource = sendResources.get(RandomHelper.randomBetween(0, sendResources.size() - 1));

                BigDecimal transportMax = sendResource.getLightTransport().multiply(SpaceTransportType.LIGHT.getCapacity())
                        .add(sendResource.getHeavyTransport().multiply(SpaceTransportType.HEAVY.getCapacity()));

                BigDecimal transportLost;
                BigDecimal heroLost = BigDecimal.ZERO;

                // Light transports are hit when there are any and either a coin flip picks them or
                // there are no heavy ones. Otherwise heavy transports are hit and heroLost becomes
                // 1. Between 1 and all ships of that kind are lost and are also removed from the
                // player's space program.
                if (sendResource.getLightTransport().compareTo(BigDecimal.ZERO) > 0
                        && (RandomHelper.randomBetween(1, 2) == 1
                        || sendResource.getHeavyTransport().compareTo(BigDecimal.ZERO) == 0)) {
                    transportLost = BigDecimal.valueOf(
                            RandomHelper.randomBetween(1, sendResource.getLightTransport().intValue()));
                    sendResource.setLightTransport(sendResource.getLightTransport().subtract(transportLost));
                    ModelController.getPlayer().getSpaceProgram().decSpaceTransport(SpaceTransportType.LIGHT, transportLost);
                } else {
                    heroLost = BigDecimal.ONE;
                    transportLost = BigDecimal.valueOf(
                            RandomHelper.randomBetween(1, sendResource.getHeavyTransport().intValue()));
                    sendResource.setHeavyTransport(sendResource.getHeavyTransport().subtract(transportLost));
                    ModelController.getPlayer().getSpaceProgram().decSpaceTransport(SpaceTransportType.HEAVY, transportLost);
                }

                BigDecimal transportRemaining = sendResource.getLightTransport().multiply(SpaceTransportType.LIGHT.getCapacity())
                        .add(sendResource.getHeavyTransport().multiply(SpaceTransportType.HEAVY.getCapacity()));

                SpaceResourcesPlanet resourcesReturn = new SpaceResourcesPlanet();
                MilitaryActionType typeReturn = SpaceMovementController.getMilitaryActionType(sendResource);

                // With no capacity left, the whole cargo goes into resourcesReturn for the message
                // and the flight is removed. Otherwise part = remaining / original capacity, to 3
                // places. The value named lost, each resource × part rounded up, stays on the
                // flight and the rest goes into resourcesReturn: if capacity drops from 100 to 60,
                // part is 0.600 and 50 units split into 30 kept and 20 returned.
                if (transportRemaining.compareTo(BigDecimal.ZERO) == 0) {
                    resourcesReturn = sendResource.getResourcesPlanet();
                    ModelController.removeSendResources(sendResource);
                    SpaceMovementController.deleteMovement(sendResource.getIdSave(), typeReturn);
                } else {
                    BigDecimal part = transportRemaining.divide(transportMax, 3, RoundingMode.HALF_UP);
                    resourcesReturn = new SpaceResourcesPlanet();

                    for (Enum spaceResources : SpaceResourcesType.spaceSend) {
                        BigDecimal resource = sendResource.getResourcesPlanet().getResource(spaceResources);
                        if (resource.compareTo(BigDecimal.ZERO) != 0) {
                            BigDecimal lost = resource.multiply(part).setScale(0, RoundingMode.UP);
                            resourcesReturn.setResource(spaceResources, resource.subtract(lost));
                            sendResource.getResourcesPlanet().setResource(spaceResources, lost);
                        }
                    }
                }

                KievanLog.main("EventController -> triggered eventSignalLossCooldown");

                MessagesController.addMessage(
                        Message.create(MessageType.SIGNAL_LOSS)
                                .setDead(transportLost.toString())
                                .setAmount(heroLost)
                                .setSpaceResources(resourcesReturn)
                );

                model.setSignalLossCooldown(365);
            }
        }
    }

    /**
     * After its 365-day cooldown, a 1-in-550 roll delays one flight or colonization that has not
     * had a navigation failure yet, chosen from both lists by one combined index.
     */
    private static void eventNavigationFailureCooldown(Events model) {
        if (model.getNavigationFailureCooldown() > 0) {
            model.setNavigationFailureCooldown(model.getNavigationFailureCooldown() - 1);
            return;
        }

        if (RandomHelper.randomBetween(1, 550) == 3) {
            List<SendResource> sendResources = ModelController.getSendResources();
            Iterator<SendResource> iteratorGo = sendResources.iterator();
            while (iteratorGo.hasNext()) {
                SendResource sendResource = iteratorGo.next();
                if (sendResource.isNavigationFailure()) {
                    iteratorGo.remove();
                }
            }

            List<Colonization> colonizations = ModelController.getColonizations();
            Iterator<Colonization> iterator = colonizations.iterator();
            while (iterator.hasNext()) {
                Colonization colonization = iterator.next();
                if (colonization.isNavigationFailure()) {
                    iterator.remove();
                }
            }

            if (!sendResources.isEmpty() || !colonizations.isEmpty()) {
                int id;

                int index = RandomHelper.randomBetween(0, sendResources.size() + colonizations.size() - 1);

                BigDecimal additionalDays;

                if (index < sendResources.size()) {
                    SendResource sendResource = sendResources.get(index);
                    id = sendResource.getIdSave();
                    // The delay is allDays × 5..15 / 100 in integer arithmetic, so 200 days at 10
                    // gives 20 extra days and 30 days at 5 gives 1. Both the total and the
                    // remaining days grow by that amount.
                    additionalDays = new BigDecimal(sendResource.getAllDays() * RandomHelper.randomBetween(5, 15) / 100);
                    sendResource.setAllDays(sendResource.getAllDays() + additionalDays.intValue());
                    sendResource.setDaysLeft(sendResource.getDaysLeft() + additionalDays.intValue());
                    sendResource.setNavigationFailure(true);
                } else {
                    Colonization colonization = colonizations.get(index - sendResources.size());
                    id = colonization.getIdSave();
                    additionalDays = new BigDecimal(colonization.getAllDays() * RandomHelper.randomBetween(5, 15) / 100);
                    colonization.setAllDays(colonization.getAllDays() + additionalDays.intValue());
                    colonization.setDaysLeft(colonization.getDaysLeft() + additionalDays.intValue());
                    colonization.setNavigationFailure(true);
                }

                MessagesController.addMessage(
                        Message.create(MessageType.NAVIGATION_FAILURE)
                                .setAmount(additionalDays)
                                .setCaravanId(id)
                );

                KievanLog.main("EventController -> triggered eventNavigationFailureCooldown");

                model.setNavigationFailureCooldown(365);
            }
        }
    }

    /**
     * A geological anomaly needs a 1-in-365 roll after its 1825-day cooldown and at least one
     * terraforming queue entry with a non-zero amount on one of the player's colonies.
     */
    private static void eventGeologicalAnomalyCooldown(Events model) {
        if (model.getGeologicalAnomalyCooldown() > 0) {
            model.setGeologicalAnomalyCooldown(model.getGeologicalAnomalyCooldown() - 1);
            return;
        }

        if (RandomHelper.randomBetween(1, 365) == 3) {
            List<PlanetTerraformingQueueItem> planets = new ArrayList<>();

            for (ColonyPlanet colonyPlanet : ModelController.getPlayer().getColonyPlanets().values()) {
                if (colonyPlanet.isPlayerColony()) {
                    List<PlanetTerraformingQueueItem> queueItems =
                            ModelController.getPlanetTerraformingQueue(colonyPlanet.getPlanetType());
                    for (PlanetTerraformingQueueItem queueItem : queueItems) {
                        if (queueItem.getAllAmount().compareTo(BigInteger.ZERO) != 0) {
                            planets.add(queueItem);
                        }
                    }
                }
            }

            if (!planets.isEmpty()) {
                PlanetTerraformingQueueItem planet = planets.get(RandomHelper.randomBetween(0, planets.size() - 1));
                CostBuild costBuild = SpaceBuildingFactory.planetTerraforming.get(planet.getType());

                BigDecimal gold = BigDecimal.ZERO;
                BigDecimal resource = BigDecimal.ZERO;

                String resourceName = "";

                // Bonus gold is 5 to 15 percent of the terraforming gold cost, and the bonus
                // resource is 5 to 15 percent of a non-gold cost. When the cost has several
                // non-gold entries, the last one iterated sets both the amount and the name.
                for (Map.Entry<Enum<?>, BigDecimal> entry : costBuild.getCostBuild().entrySet()) {
                    if (entry.getKey() == FossilBuildingType.GOLD) {
                        gold = entry.getValue()
                                .multiply(BigDecimal.valueOf(RandomHelper.randomBetween(5, 15)))
                                .divide(BigDecimal.valueOf(100), 0, RoundingMode.HALF_UP);
                    } else {
                        resource = entry.getValue()
                                .multiply(BigDecimal.valueOf(RandomHelper.randomBetween(5, 15)))
                                .divide(BigDecimal.valueOf(100), 0, RoundingMode.HALF_UP);
                        resourceName = entry.getKey().name();
                    }
                }

                // Gold goes to the player and the resource goes to the colony planet of the chosen
                // queue entry. The message amount is a random 0 to 2, and the resource and planet
                // names travel with it as extra data.
                ModelController.getPlayer().addResourcesByType(FossilBuildingType.GOLD, gold);
                ModelController.getPlayer().getColonyPlanets().get(planet.planetType).addResources(resourceName, resource);

                KievanLog.main("EventController -> triggered eventGeologicalAnomalyCooldown");

                Message message = Message.create(MessageType.GEOLOGICAL_ANOMALY)
                        .setAmount(new BigDecimal(RandomHelper.randomBetween(0, 2)))
                        .setSave(gold, resource);
                message.putAdditionalData(MessageJsonType.RESOURCE_TYPE.nameIdField, resourceName);
                message.putAdditionalData(MessageJsonType.PLANET_TYPE.nameIdField, String.valueOf(planet.planetType));
                MessagesController.addMessage(message);
                model.setGeologicalAnomalyCooldown(1825);
            }
        }
    }

    private static void eventSolarSuperflareCooldown(Events model) {

        // The superflare effect counts down every day, even while the cooldown below is still
        // running.
        if (model.getSolarSuperflareEffect() > 0) {
            model.setSolarSuperflareEffect(model.getSolarSuperflareEffect() - 1);
        }

        if (model.getSolarSuperflareCooldown() > 0) {
            model.setSolarSuperflareCooldown(model.getSolarSuperflareCooldown() - 1);
            return;
        }

        if (RandomHelper.randomBetween(1, 365) == 3) {
            SpaceProgram program = ModelController.getPlayer().getSpaceProgram();
            // A superflare needs at least one science station, research station, supply station or
            // transport terminal. Its effect lasts 5 to 90 days and the next one waits 365 days.
            if ((program.getScienceStation().intValue()
                    + program.getResearchStation().intValue()
                    + program.getSupplyStation().intValue()
                    + program.getTransportTerminal().intValue()) != 0) {

                KievanLog.main("EventController -> triggered eventSolarSuperflareCooldown");

                model.setSolarSuperflareEffect(RandomHelper.randomBetween(5, 90));
                MessagesController.addMessage(
                        Message.create(MessageType.SOLAR_SUPERFLARE)
                                .setAmount(BigDecimal.valueOf(model.getSolarSuperflareEffect()))
                );
                model.setSolarSuperflareCooldown(365);
            }
        }
    }

    /**
     * On a 1-in-1000 roll after its 1825-day cooldown, destroys 5 to 15 percent of the buildings
     * above the starting set. The message lists what was lost, which may be nothing.
     */
    private static void eventDevastatingEarthquakeCooldown(Events model) {
        if (model.getDevastatingEarthquakeCooldown() > 0) {
            model.setDevastatingEarthquakeCooldown(model.getDevastatingEarthquakeCooldown() - 1);
            return;
        }

        if (RandomHelper.randomBetween(1, 1000) == 3) {

            HashMap<String, BigDecimal> big = getDestroyBuilding(BigDecimal.ONE,5, 15);

            MessagesController.addMessage(
                    Message.create(MessageType.DEVASTATING_EARTHQUAKE).setBuildingHashMap(
                            big
                    )
            );

            KievanLog.main("EventController -> triggered eventDevastatingEarthquakeCooldown");

            model.setDevastatingEarthquakeCooldown(1825);
        }
    }

    /**
     * Lists each building type with a count above 0 under its enum name; a null building or null
     * counts are skipped, and a null building gives an empty map.
     */
    public static HashMap<String, BigDecimal> toDestroyBuildingMap(Building model) {
        HashMap<String, BigDecimal> buildingsMap = new HashMap<>();
        if (model != null) {
            for (BuildingType key: BuildingType.values()) {
                BigDecimal value = model.getBuilding(key);
                if (value != null && value.compareTo(BigDecimal.ZERO) > 0) {
                    String fieldName = key.name();
                    buildingsMap.put(fieldName, value);
                }
            }
        }
        return buildingsMap;
    }

    /**
     * Removes part of the player's buildings above a baseline and returns the amounts removed, by
     * name. The baseline is the starting buildings × current, so current 1 spares the starting
     * set. For each non-electric type the loss is min..max percent of the surplus, rounded down,
     * and a negative surplus removes nothing. If loss × build days per unit exceeds 1000, the loss
     * becomes 800..1000 / days instead: with 500 built, 100 base and 10 percent, the loss is 40;
     * at 30 days per unit that is 1200, so it becomes, for example, 900 / 30 = 30.
     */
    public static HashMap<String, BigDecimal> getDestroyBuilding(
            BigDecimal current,
            int min,
            int max
    ) {
        HashMap<String, BigDecimal> buildingsMap = new HashMap<>();

        Building base = new Building();
        base.setBase(PlayerCountry.getPlayerCountryId(), true);

        Building now = ModelController.getPlayer().getBuilding();

        for (BuildingType type : BuildingType.values()) {

            if (BuildingType.electricBuild.contains(type)) continue;

            BigDecimal nowTypeAmount = now.getBuilding(type);
            BigDecimal baseTypeAmount = base.getBuilding(type);
            baseTypeAmount = baseTypeAmount.multiply(current);
            BigDecimal diff = nowTypeAmount.subtract(baseTypeAmount)
                    .multiply(
                            BigDecimal.valueOf(
                                    RandomHelper.randomBetween(min, max))
                    )
                    .divide(BigDecimal.valueOf(100), 0, RoundingMode.DOWN);
            double days = BuildingController.calculateDays(type, BigDecimal.ONE).doubleValue();
            if (diff.intValue() * days > 1000) {
                diff = BigDecimal.valueOf(RandomHelper.randomBetween(800, 1000) / days).setScale(0, RoundingMode.DOWN);
            }
            if (diff.compareTo(BigDecimal.ZERO) > 0) {
                buildingsMap.put(type.name(), diff);
                now.decBuilding(type, diff);
            }
        }


        // Ministry buildings follow the same rule, measured against the default buildings of seven
        // ministries; their enum names share the returned map with the building type names.
        List<MinistryBuilding> ministryBuildings = new ArrayList<>(
                MinistryBuildingFactory.createDefaultByType(
                        PlayerCountry.getPlayerCountryId(),
                        MinistriesTypeV2.MIN_EDUCATION

                )
        );

        ministryBuildings.addAll(MinistryBuildingFactory.createDefaultByType(
                PlayerCountry.getPlayerCountryId(),
                MinistriesTypeV2.MIN_INFRASTRUCTURE

        ));

        ministryBuildings.addAll(MinistryBuildingFactory.createDefaultByType(
                PlayerCountry.getPlayerCountryId(),
                MinistriesTypeV2.MIN_HEALTH

        ));


        ministryBuildings.addAll(MinistryBuildingFactory.createDefaultByType(
                PlayerCountry.getPlayerCountryId(),
                MinistriesTypeV2.MIN_SCIENCE

        ));

        ministryBuildings.addAll(MinistryBuildingFactory.createDefaultByType(
                PlayerCountry.getPlayerCountryId(),
                MinistriesTypeV2.MIN_SPORT

        ));

        ministryBuildings.addAll(MinistryBuildingFactory.createDefaultByType(
                PlayerCountry.getPlayerCountryId(),
                MinistriesTypeV2.MIN_JUSTICE

        ));

        ministryBuildings.addAll(MinistryBuildingFactory.createDefaultByType(
                PlayerCountry.getPlayerCountryId(),
                MinistriesTypeV2.MIN_POLICE

        ));

        for (MinistryBuilding defaultBuilding : ministryBuildings) {
            MinistriesBuildType key = defaultBuilding.getType();
            MinistryBuilding playerBuilding = ModelController.getPlayer().getMinistryBuildingByType(key);
            BigDecimal diff = playerBuilding.getAmount().subtract(
                    defaultBuilding.getAmount().multiply(current))
                    .multiply(
                            BigDecimal.valueOf(
                                    RandomHelper.randomBetween(min, max)
                            )
                    )
                    .divide(BigDecimal.valueOf(100), 0, RoundingMode.DOWN);
            double daysPerBuilding = MinistryProductionController.calculateDays(key, BigDecimal.ONE).doubleValue();
            if (diff.intValue() * daysPerBuilding > 1000) {
                diff = BigDecimal.valueOf(RandomHelper.randomBetween(800, 1000) / daysPerBuilding).setScale(0, RoundingMode.DOWN);
            }
            if (diff.compareTo(BigDecimal.ZERO) > 0) {
                buildingsMap.put(key.name(), diff);
                playerBuilding.setAmount(playerBuilding.getAmount().subtract(diff));
            }

        }

        return buildingsMap;
    }

    private static void eventCollapseInfrastructureCooldown(Events model) {

        // An infrastructure collapse can only start after the first 730 days; before that, the
        // cooldown does not count down either.
        if (ModelController.getTime().getDaysForStart() < 730) {
            return;
        }

        if (model.getCollapseInfrastructureCooldown() > 0) {
            model.setCollapseInfrastructureCooldown(model.getCollapseInfrastructureCooldown() - 1);
            return;
        }

        if (RandomHelper.randomBetween(1, 180) == 3) {
            boolean existThermal = ModelController.getPlayer().getBuilding().getBuilding(
                    BuildingType.THERMAL_POWER_PLANT
            ).compareTo(BigDecimal.ONE) >= 0;
            boolean existHydro = ModelController.getPlayer().getBuilding().getBuilding(
                    BuildingType.HYDRO_POWER_PLANT
            ).compareTo(BigDecimal.ONE) >= 0;

            // Needs at least one thermal or hydro power plant and infrastructure spending below
            // 20. Thermal is chosen on a coin flip or when no hydro plant exists. The message
            // amount tells which plant was lost: 1 for thermal, 0 for hydro.
            if ((existHydro || existThermal)
                    && ModelController.getPlayer().getMinistrySpend().get(MinistriesTypeV2.MIN_INFRASTRUCTURE)
                    .intValue() < 20) {

                BigDecimal nor = BigDecimal.ZERO;

                if (existThermal && (RandomHelper.randomBetween(1, 2) == 1 || !existHydro)) {
                    nor = BigDecimal.ONE;
                    ModelController.getPlayer().getBuilding().decBuilding(BuildingType.THERMAL_POWER_PLANT,
                            BigDecimal.ONE);
                } else {
                    ModelController.getPlayer().getBuilding().decBuilding(BuildingType.HYDRO_POWER_PLANT,
                            BigDecimal.ONE);
                }

                KievanLog.main("EventController -> triggered eventCollapseInfrastructureCooldown");

                MessagesController.addMessage(
                        Message.create(MessageType.COLLAPSE_INFRASTRUCTURE)
                                .setAmount(nor)
                );
                model.setCollapseInfrastructureCooldown(365);
            }
        }
    }

    /**
     * Post-defeat shield: true for 365 days after the player's last loss, where −1 means no loss
     * yet. The DeveloperConsoleShield preference, true by default, turns it off when set to false.
     */
    public static boolean isShieldSafe() {
        return ModelController.getPlayer().getDateLastPlayerLose() != -1
                && Shared.getBoolean("DeveloperConsoleShield", true)
                && ModelController.getPlayer().getDateLastPlayerLose() + 365 > ModelController.getTime().getDaysForStart();
    }

    /**
     * Passing −1 parks the cooldown: eventBandits neither counts it down nor spawns bandits until
     * a value of 0 or more is set.
     */
    public static void setPiratesNearPlayerCoolDown(int cooldown) {
        ModelController.getEvents().setPiratesNearPlayerCoolDown(cooldown);
    }

    public static void setPiratesFarFromPlayerCoolDown(int cooldown) {
        ModelController.getEvents().setPiratesFarFromPlayerCoolDown(cooldown);
    }

    public static void setRobbersCoolDown(int cooldown) {
        ModelController.getEvents().setRobbersCoolDown(cooldown);
    }

    /**
     * True when any country has a relationship of 1 or lower; an empty country list gives false.
     */
    private static boolean isMinRelation() {
        List<Country> countries = ModelController.getCountry();
        int countriesSize = countries.size();
        for (int i = 0; i < countriesSize; i++) {
            if (countries.get(i).getRelationship() <= 1) {
                return true;
            }
        }
        return false;
    }

}
