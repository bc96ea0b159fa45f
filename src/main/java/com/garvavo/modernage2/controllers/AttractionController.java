/*
 * Computes tourism figures for attractions and moves attractions between owners when countries are
 * annexed or freed. Attendance starts from a fixed base per attraction type in
 * baseAttendancePerYear, scaled by attendanceCoeff, which rises with the game year after 2025 and
 * halves while the player is at war. calculatePlayerRating adds up yearly attendance over the
 * player's attractions, while getIncomeAttractionByType gives a smaller daily figure that
 * sortAttractionsByIncome sorts by. Ownership changes edit the live lists held by the player and
 * country models and write each moved attraction through AttractionRepository.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.MinistriesType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.factories.MinistryBuildingFactory;
import com.garvavo.modernage2.factories.MinistryResourcesFactory;
import com.garvavo.modernage2.models.Attraction;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.repository.AttractionRepository;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class AttractionController {

    /**
     * Adds a rounded, non-negative attendance per player attraction, then multiplies the total by
     * the tourism ministry spend count, cut to an integer. A null or empty list, or a zero spend
     * count, gives zero. INTERNAL_TOURISM uses coefficient times population divided by 2.9,
     * rounded to whole units. It skips the ministry, media, research and avatar multipliers and
     * the floor of 100 that attendancePerYear applies. Example: coefficient 1.0 and population
     * 29,000 add 10,000.
     */
    public static BigInteger calculatePlayerRating() {
        PlayerCountry player = ModelController.getPlayer();

        BigInteger rating = BigInteger.ZERO;
        List<Attraction> attractionSet = player.getAttractions();

        if (attractionSet != null && !attractionSet.isEmpty()) {
            for (int i = 0; i < attractionSet.size(); i++) {
                if (attractionSet.get(i).getType().equals(MinistriesType.Tourism.Build.INTERNAL_TOURISM)) {
                    rating = rating.add(attendanceCoeff().multiply(PlayerCountry.getPopulation())
                            .divide(BigDecimal.valueOf(2.9), 0, RoundingMode.HALF_UP).abs().toBigInteger());
                } else {
                    rating = rating.add(attendancePerYear(attractionSet.get(i).getType()).setScale(0, RoundingMode.HALF_UP).abs().toBigInteger());
                }
            }
        }

        // toBigInteger drops any fractional part of the spend count, so a count of 2.7 multiplies
        // by 2.
        return rating.multiply(PlayerCountry.getMinistrySpendCount(MinistriesTypeV2.MIN_TOURISM).toBigInteger());
    }

    /**
     * Moves each non-INTERNAL_TOURISM attraction of the annexed country to idNewAttractions,
     * appends it to that owner's live list and persists it. With playerAnn the source is a freshly
     * built default set for idAnnexation rather than a stored list. For each of its attractions,
     * one player attraction whose default country is idAnnexation is dropped, so the player's old
     * copy gives way to the new object. idNewAttractions and idAnnexation are expected to differ,
     * since adding to the list being iterated would fail.
     */
    static public void changeOwnerAttractionsAnnexationCountry(int idNewAttractions, int idAnnexation, boolean playerAnn) {

        List<Attraction> attractionList;

        if (playerAnn) {
            attractionList = MinistryBuildingFactory.createDefaultAttraction(idAnnexation);
        } else {
            Country countryAnnex = ModelController.getCountryNull(idAnnexation);
            attractionList = countryAnnex.getAttractions();
        }

        for (Attraction attraction : attractionList) {

            if (attraction.getType() != MinistriesType.Tourism.Build.INTERNAL_TOURISM) {

                if (playerAnn) {
                    attraction.setCountryId(ModelController.getPlayer().getId());
                    List<Attraction> attractionListPlayer = ModelController.getPlayer().getAttractions();

                    // Walks backwards and stops at the first match, so at most one player
                    // attraction goes per annexed attraction. Removing by object is fine because
                    // the loop breaks at once.
                    for (int i = attractionListPlayer.size() - 1; i >= 0; i--) {
                        Attraction attractionPlayer = attractionListPlayer.get(i);

                        if (attractionPlayer.getDefaultCountryId() == idAnnexation) {
                            ModelController.getPlayer().getAttractions().remove(attractionPlayer);
                            break;
                        }
                    }
                }
                attraction.setCountryId(idNewAttractions);

                // getAttractionsByCountryId returns the owner's own list, so this add changes the
                // owner directly.
                getAttractionsByCountryId(idNewAttractions).add(attraction);

                AttractionRepository.update(attraction);
            }
        }
    }


    /**
     * Builds a new list for the freed country that starts with a fresh INTERNAL_TOURISM
     * attraction. It then moves every attraction whose default country is defaultCountryId out of
     * the current owner's list (the player's when ownerCountry is null), resets its country id and
     * persists it. The freed country's list is replaced, not merged, so anything it held before is
     * no longer in it.
     */
    static public void freeCountryAttraction(int defaultCountryId, Country ownerCountry) {
        PlayerCountry player = ModelController.getPlayer();
        List<Attraction> newAttractions = new ArrayList<>();

        newAttractions.add(new Attraction(defaultCountryId, defaultCountryId, MinistriesType.Tourism.Build.INTERNAL_TOURISM));

        Country freeCountry = ModelController.getCountryNull(defaultCountryId);
        List<Attraction> list = player.getAttractions();

        if (ownerCountry != null) {
            list = ownerCountry.getAttractions();
        }

        // Backwards iteration lets list.remove(i) run without skipping the element that would
        // shift into index i.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getDefaultCountryId() == defaultCountryId) {
                list.get(i).setCountryId(defaultCountryId);
                newAttractions.add(list.get(i));
                AttractionRepository.update(list.get(i));
                list.remove(i);
            }
        }

        // Hands the edited list back to whichever owner it came from.
        if (ownerCountry != null) {
            ownerCountry.setAttractions(list);
        } else {
            player.setAttractions(list);
        }
        // freeCountry is looked up by defaultCountryId and must exist here.
        freeCountry.setAttractions(newAttractions);
    }


    public static List<Attraction> getPlayerAttraction() {
        return ModelController.getPlayer().getAttractions();
    }

    public static int getPlayerAttractionsCount() {
        return getPlayerAttraction().size();
    }

    /**
     * Sorts the given list in place and returns it, highest daily income first. Equal incomes are
     * ordered by the localized production name, ignoring case. Each comparison recomputes both
     * incomes.
     */
    public static List<Attraction> sortAttractionsByIncome(List<Attraction> attractions, int countryId) {
        Collections.sort(attractions, (lhs, rhs) -> {
            // Comparing rhs to lhs gives descending order.
            int incomeComparator = getIncomeAttractionByType(rhs.getType(), countryId)
                    .compareTo(getIncomeAttractionByType(lhs.getType(), countryId));
            if (incomeComparator != 0) {
                return incomeComparator;
            }

            String lhsString = GameEngineController.getString(
                    MinistryResourcesFactory.getProductionMinistry(lhs.getType(), false, false));
            String rhsString = GameEngineController.getString(
                    MinistryResourcesFactory.getProductionMinistry(rhs.getType(), false, false));

            return lhsString.compareToIgnoreCase(rhsString);
        });

        return attractions;
    }

    /**
     * Returns the player's list when the id is the player's, otherwise that country's stored list.
     * The country must exist for a non-player id.
     */
    public static List<Attraction> getAttractionsByCountryId(int id) {
        PlayerCountry player = ModelController.getPlayer();

        if (id == player.getId()) {
            return player.getAttractions();
        } else {
            return ModelController.getCountryNull(id).getAttractions();
        }
    }

    /**
     * Daily income per attraction type for a country. INTERNAL_TOURISM uses coefficient ×
     * population × 0.00000008, capped at 100. Other types use the yearly base divided by 100,000.
     * Only the player's figure is multiplied by 1 + the ECONOMY_FIVE_FAVORABLE_CONDITIONS research
     * effect and rounded. Any type other than INTERNAL_TOURISM must be a
     * MinistriesType.Tourism.Build, or the cast fails. Example: LOUVRE with coefficient 1.0 for
     * another country gives 10,200,000 / 100,000 = 102.00.
     */
    public static BigDecimal getIncomeAttractionByType(Enum<?> type, int country) {
        PlayerCountry player = ModelController.getPlayer();
        // stateCountry is only read in the non-player INTERNAL_TOURISM branch.
        Country stateCountry = ModelController.getCountryNull(country);

        BigDecimal avgDailyAmountOfAttendance = player.getId() == country
                ? (MinistriesType.Tourism.Build.INTERNAL_TOURISM.equals(type)
                ? attendanceCoeff().multiply(PlayerCountry.getPopulation()).multiply(new BigDecimal(Double.toString(0.00000008))).min(new BigDecimal("100"))
                : baseAttendance((MinistriesType.Tourism.Build) type, false))
                .multiply(BigDecimal.valueOf(1 + BigResearchController.getCoefEffect(BigResearchType.ECONOMY_FIVE_FAVORABLE_CONDITIONS))).setScale(2, RoundingMode.HALF_UP)
                : MinistriesType.Tourism.Build.INTERNAL_TOURISM.equals(type)
                ? attendanceCoeff().multiply(stateCountry.getPopulation()).multiply(new BigDecimal(Double.toString(0.00000008))).min(new BigDecimal("100"))
                : baseAttendance((MinistriesType.Tourism.Build) type, false);


        // The result never goes below 1.00, so a type with a zero base still shows 1.00. It is
        // rounded half-even to two decimals.
        return avgDailyAmountOfAttendance
                .max(BigDecimal.ONE)
                .setScale(2, RoundingMode.HALF_EVEN);
    }

    /**
     * Yearly attendance for one of the player's attractions, times four factors. The ministry
     * factor is 1 + spend/1250, so a spend of 1250 gives 2.0. The media factor is 1 + the
     * officers' tourism coefficient. The DIPLOMACY_FIVE_TOURIST_CENTRE research effect is used as
     * is, not as 1 + effect, so an effect of zero gives zero attendance. The last factor is the
     * avatar's attraction multiplier.
     */
    public static BigDecimal attendancePerYear(Enum<?> type) {
        double ministrySpent = PlayerCountry.getMinistrySpend(MinistriesTypeV2.MIN_TOURISM).doubleValue();
        // INTERNAL_TOURISM is coefficient × player population / 2.9, rounded to whole units and
        // raised to at least 100. Example: 1.0 × 1,000 / 2.9 rounds to 345.
        BigDecimal attendance = MinistriesType.Tourism.Build.INTERNAL_TOURISM.equals(type)
                ? attendanceCoeff().multiply(PlayerCountry.getPopulation()).divide(BigDecimal.valueOf(2.9), 0, RoundingMode.HALF_UP).max(new BigDecimal("100"))
                : baseAttendancePerYear((MinistriesType.Tourism.Build) type);
        double ministryEffect = 1 + ministrySpent / 1250;
        double mediaEffect = 1 + OfficersController.getTourismCoeff();
        double researchEffect = BigResearchController.getCoefEffect(BigResearchType.DIPLOMACY_FIVE_TOURIST_CENTRE);

        // new BigDecimal(double) keeps the exact binary value of the product, so the result
        // carries many digits until a caller rounds it.
        return attendance.multiply(new BigDecimal(ministryEffect * mediaEffect * researchEffect * AvatarController.getAttendanceTouristAttractions()));
    }

    /**
     * With yearly false, the yearly base is divided by 100,000 and rounded to two decimals.
     * Example: REICHSTAG at coefficient 1.0 gives 2,400,000 → 24.00. With yearly true, the yearly
     * value comes back unchanged.
     */
    private static BigDecimal baseAttendance(MinistriesType.Tourism.Build type, boolean yearly) {
        BigDecimal result = baseAttendancePerYear(type);

        if (yearly) {
            return result;
        }

        return result.divide(BigDecimal.valueOf(100000), 2, RoundingMode.HALF_UP);

    }

    /**
     * Maps each attraction type to a fixed yearly visitor count times attendanceCoeff. Any type
     * with no case, such as INTERNAL_TOURISM, keeps the initial zero. A null type fails at the
     * switch.
     */
    private static BigDecimal baseAttendancePerYear(MinistriesType.Tourism.Build type) {
        BigDecimal result = BigDecimal.ZERO;

        switch (type) {
            case LOUVRE:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(10200000));
                break;

            case TAJ_MAHAL:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(6500000));
                break;

            case GREAT_CHINE_WALL:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(9900000));
                break;

            case DISNEYLAND:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(12500000));
                break;

            case REICHSTAG:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(2400000));
                break;
            // Stacked cases share one base count.
            case EGYPT_PYRAMIDS:
            case GRAND_PLACE:
            case SPHINX:
            case SAINT_SOPHIE_CATHEDRAL:
            case OLD_TOWN_SQUARE:
            case PANTHEON:
            case LONDON_TOWER:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(3000000));
                break;
            case SAINT_PAULS_CATHEDRAL:
            case EIFFEL_TOWER:
            case COLISEUM:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(7000000));
                break;
            case MOSCOW_KREMLIN:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(2900000));
                break;
            case SAGRADA_FAMILIG:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(4560000));
                break;
            case PALACE_PARK_PETERHOF:
            case GRAND_CANYON:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(5000000));
                break;
            case NOTRE_DAME_CATHEDRAL:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(15000000));
                break;
            case STATUE_LIBERTY:
            case BIG_BEN:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(4500000));
                break;
            case VIRGIN_MARY_CATHEDRAL:
            case CHRIST_SAVIOR_CATHEDRAL:
            case SCHONBRUNN_PALACE:
            case PAGAN_TEMPLES:
            case ST_BASILS_CHURCH:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(500000));
                break;
            case ALHAMRA_TOWER:
            case INTERNATIONAL_TRADE_CENTER:
            case MARINA_101:
            case WEST_57TH_STREET:
            case FEDERATION_TOWER_EAST:
            case PIF_TOWER:
            case LCT_SHARP_LANDMAR_TOWER:
            case BURJ_MOHAMMED_BIN_RASHID:
            case HONG_KONG_INTERNATIONAL_FINANCIAL_CENTER:
            case EXCHANGE_106:
            case LAKHTA_CENTER:
            case TOWER_CENTRAL_PARK:
            case TAIPEI:
            case BEIJING_CITIC_TOWER:
            case PANAMA_CANAL:
            case LAKE_FLATHEAD:
            case MORAINE_LAKE:
            case PENA_PALACE:
            case BURJ_AL_ARAB:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(100000));
                break;
            case PISA_TOWER:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(1400000));
                break;
            case HUNGARIAN_PARLIAMENT_BUILDING:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(550000));
                break;
            case WORLD_TRADE_CENTER:
            case BURJ_KHALIFA:
            case SHANGHAI_TOWER:
            case ROYAL_CLOCK_TOWER:
            case MSU:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(100000));
                break;
            case NIAGARA:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(14000000));
                break;
            case MOTHERLAND:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(800000));
                break;
            case KIEV_PECHERSK_LAVRA:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(800000));
                break;
            case PALMYRA:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(10000));
                break;
            case FORT_BOYARD:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(100000));
                break;
            case METEORA_MONASTERIES:
            case DEAD_SEA:
            case STATUE_CHRIST_REDEEMER:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(1500000));
                break;
            case PETRA:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(670000));
                break;
            case EVEREST:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(100000));
                break;
            case ELBRUS:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(63000));
                break;
            case EASTER_ISLAND:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(70000));
                break;
            case BUCKINGHAM_PALACE:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(30000));
                break;
            case SYDNEY_OPERA:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(7400000));
                break;
            case ANGKOR_WAT:
            case MAIDAN_NEZALEZHNOSTI:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(2000000));
                break;
            case ALCATRAZ:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(1000000));
                break;
            case SULTANAHMENT_MOSQUE:
            case TEARS_WALL:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(2000000));
                break;
            case GREAT_BARRIER_REEF:
            case HAINAN:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(1000000));
                break;
            case MACHU_PICCHU:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(1400000));
                break;
            case STONEHENGE:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(2800000));
                break;
            case LONGSHENG_RICE_TERRACES:
            case PETRONAS_TOWER_1:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(200000));
                break;
            case NEUSCHWANSTEIN_CASTLE:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(1300000));
                break;
            case IMPERIAL_PALACE:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(1000000));
                break;
            case CHERNOBYL_NPP:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(75000));
                break;
            case CHARLES_BRIDGE:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(4000000));
                break;
            case ATHENS_ACROPOLIS:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(3150000));
                break;
            case HOOVER_DAM:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(9000000));
                break;
            case WHITE_HOUSE:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(100000));
                break;
            case DEVILS_TOWER:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(380000));
                break;
            case GOLDEN_GATE_BRIDGE:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(10000000));
                break;
            case CENTRAL_PARK:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(25000000));
                break;
            case KHOTYN_FORTRESS:
                result = attendanceCoeff().multiply(BigDecimal.valueOf(150000));
                break;
        }

        return result;
    }

    /**
     * The year factor is 1 + (year − 2025)/100, halved while the player is at war. Example: year
     * 2035 gives 1.10, or 0.55 at war. Years before 2025 give less than 1. The war check runs
     * again on every call.
     */
    private static BigDecimal attendanceCoeff() {
        return BigDecimal.valueOf(
                (1.0 + ((ModelController.getCurrentDate().get(Calendar.YEAR) - 2025) / 100d)) / (isPlayerInWar() ? 2 : 1)
        );
    }

    /**
     * True when any attack by the player targets a country id below 190. Otherwise it falls back
     * to whether the player is under attack.
     */
    private static boolean isPlayerInWar() {
        List<Invasion> invasionSet = InvasionController.getAttacksCountryById(ModelController.getPlayer().getId());

        for (Invasion invasion : invasionSet) {
            if (invasion.getTargetCountryId() < 190) {
                return true;
            }
        }

        return InvasionController.getPlayerUnderAttack();
    }

}
