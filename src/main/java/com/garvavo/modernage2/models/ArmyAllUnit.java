/*
 * Holds one army's count and upgrade level for each of nine unit types and turns them into combat
 * strength and gold cost. Counts and levels are changed through type-keyed setters, which never
 * store a negative value, while the bulk helpers merge, subtract, clear or truncate a whole army.
 * getStrength combines a unit's base strength from ArmyUnitType with a bonus coefficient; for the
 * player it draws on research, officers, avatar, ministry and religion controllers, and for
 * another country on that country's defence finance and religion, looked up by the inherited
 * idSave. The side set with setSideType selects the defence or attack bonus, so set it before
 * reading strength. Some helpers read the current player's army through ModelController rather
 * than this object's fields.
 */
package com.garvavo.modernage2.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.BigResearchController;
import com.garvavo.modernage2.controllers.MinistryProductionController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.OfficersController;
import com.garvavo.modernage2.controllers.ReligionController;
import com.garvavo.modernage2.enums.ArmySideType;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.interfaces.IdSave;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static com.garvavo.modernage2.enums.ArmySideType.ATTACK_POWER;
import static com.garvavo.modernage2.enums.ArmySideType.DEFAULT_POWER;
import static com.garvavo.modernage2.enums.ArmySideType.DEFENSE_POWER;
import static com.garvavo.modernage2.enums.ArmyUnitType.list;
import static com.garvavo.modernage2.enums.BigResearchType.MILITARY_FIVE_UNITY_NATION;
import static com.garvavo.modernage2.enums.BigResearchType.MILITARY_ONE_INFANTRY_OFFICER_SCHOOL;
import static com.garvavo.modernage2.enums.BigResearchType.MILITARY_ONE_TUNGSTEN_CARBIDE_ARMOR;
import static com.garvavo.modernage2.enums.BigResearchType.MILITARY_ONE_USE_152_CANNONS;
import static com.garvavo.modernage2.enums.BigResearchType.MILITARY_ONE_USE_23_CANNONS;
import static com.garvavo.modernage2.enums.BigResearchType.MILITARY_THREE_BALLISTIC_MISSILES;
import static com.garvavo.modernage2.enums.BigResearchType.MILITARY_THREE_GUIDED_TORPEDO_TUBES;
import static com.garvavo.modernage2.enums.BigResearchType.MILITARY_THREE_INCREASED_BOMBING_ACCURACY;
import static com.garvavo.modernage2.enums.BigResearchType.MILITARY_THREE_LASER_AIMING_SYSTEM;
import static java.math.BigDecimal.ONE;
import static java.math.BigDecimal.ZERO;

public class ArmyAllUnit extends IdSave {

    /**
     * Each unit type has a pair of fields: a count, which is a BigDecimal and may hold fractions
     * until zeroDotsAmount truncates it, and a power level, where each point adds 0.05 to the
     * bonus coefficient in getStrength.
     */
    private BigDecimal infantryman = ZERO;
    private BigDecimal infantrymanPower = ZERO;
    private BigDecimal cannon = ZERO;
    private BigDecimal cannonPower = ZERO;
    private BigDecimal btr = ZERO;
    private BigDecimal btrPower = ZERO;
    private BigDecimal tank = ZERO;
    private BigDecimal tankPower = ZERO;
    private BigDecimal helicopter = ZERO;
    private BigDecimal helicopterPower = ZERO;
    private BigDecimal bomber = ZERO;
    private BigDecimal bomberPower = ZERO;
    private BigDecimal submarine = ZERO;
    private BigDecimal submarinePower = ZERO;
    private BigDecimal warship = ZERO;
    private BigDecimal warshipPower = ZERO;
    private BigDecimal aircraftCarrier = ZERO;
    private BigDecimal aircraftCarrierPower = ZERO;
    /**
     * Chooses the side bonus used by getStrength: DEFENSE_POWER adds defence bonuses, ATTACK_POWER
     * adds attack bonuses, and the default adds neither.
     */
    private ArmySideType sideType = DEFAULT_POWER;

    public BigDecimal getInfantryman() {
        return infantryman;
    }

    public void setInfantryman(BigDecimal infantryman) {
        this.infantryman = infantryman;
    }

    public BigDecimal getInfantrymanPower() {
        return infantrymanPower;
    }

    public void setInfantrymanPower(BigDecimal infantrymanPower) {
        this.infantrymanPower = infantrymanPower;
    }

    public BigDecimal getCannon() {
        return cannon;
    }

    public void setCannon(BigDecimal cannon) {
        this.cannon = cannon;
    }

    public BigDecimal getCannonPower() {
        return cannonPower;
    }

    public void setCannonPower(BigDecimal cannonPower) {
        this.cannonPower = cannonPower;
    }

    public BigDecimal getBtr() {
        return btr;
    }

    public void setBtr(BigDecimal btr) {
        this.btr = btr;
    }

    public BigDecimal getBtrPower() {
        return btrPower;
    }

    public void setBtrPower(BigDecimal btrPower) {
        this.btrPower = btrPower;
    }

    public BigDecimal getTank() {
        return tank;
    }

    public void setTank(BigDecimal tank) {
        this.tank = tank;
    }

    public BigDecimal getTankPower() {
        return tankPower;
    }

    public void setTankPower(BigDecimal tankPower) {
        this.tankPower = tankPower;
    }

    public BigDecimal getHelicopter() {
        return helicopter;
    }

    public void setHelicopter(BigDecimal helicopter) {
        this.helicopter = helicopter;
    }

    public BigDecimal getHelicopterPower() {
        return helicopterPower;
    }

    public void setHelicopterPower(BigDecimal helicopterPower) {
        this.helicopterPower = helicopterPower;
    }

    public BigDecimal getBomber() {
        return bomber;
    }

    public void setBomber(BigDecimal bomber) {
        this.bomber = bomber;
    }

    public BigDecimal getBomberPower() {
        return bomberPower;
    }

    public void setBomberPower(BigDecimal bomberPower) {
        this.bomberPower = bomberPower;
    }

    public BigDecimal getSubmarine() {
        return submarine;
    }

    public void setSubmarine(BigDecimal submarine) {
        this.submarine = submarine;
    }

    public BigDecimal getSubmarinePower() {
        return submarinePower;
    }

    public void setSubmarinePower(BigDecimal submarinePower) {
        this.submarinePower = submarinePower;
    }

    public BigDecimal getWarship() {
        return warship;
    }

    public void setWarship(BigDecimal warship) {
        this.warship = warship;
    }

    public BigDecimal getWarshipPower() {
        return warshipPower;
    }

    public void setWarshipPower(BigDecimal warshipPower) {
        this.warshipPower = warshipPower;
    }

    public BigDecimal getAircraftCarrier() {
        return aircraftCarrier;
    }

    public void setAircraftCarrier(BigDecimal aircraftCarrier) {
        this.aircraftCarrier = aircraftCarrier;
    }

    public BigDecimal getAircraftCarrierPower() {
        return aircraftCarrierPower;
    }

    public void setAircraftCarrierPower(BigDecimal aircraftCarrierPower) {
        this.aircraftCarrierPower = aircraftCarrierPower;
    }

    @JsonIgnore
    public BigDecimal getAmount(ArmyUnitType type) {
        switch (type) {
            case CANNON:
                return cannon;
            case BTR:
                return btr;
            case TANK:
                return tank;
            case BOMBER:
                return bomber;
            case SUBMARINE:
                return submarine;
            case WARSHIP:
                return warship;
            case HELICOPTER:
                return helicopter;
            case AIRCRAFT_CARRIER:
                return aircraftCarrier;
            default:
                return infantryman;
        }
    }

    /**
     * Each branch stores max(count, 0), so a negative result from any arithmetic helper is stored
     * as zero; a null count throws NullPointerException. Types without their own case write
     * infantryman, which mirrors getAmount.
     */
    @JsonIgnore
    public void setAmount(ArmyUnitType type, BigDecimal count) {
        switch (type) {
            case CANNON:
                cannon = count.max(BigDecimal.ZERO);
                break;
            case BTR:
                btr = count.max(ZERO);
                break;
            case TANK:
                tank = count.max(ZERO);
                break;
            case BOMBER:
                bomber = count.max(ZERO);
                break;
            case SUBMARINE:
                submarine = count.max(ZERO);
                break;
            case WARSHIP:
                warship = count.max(ZERO);
                break;
            case HELICOPTER:
                helicopter = count.max(ZERO);
                break;
            case AIRCRAFT_CARRIER:
                aircraftCarrier = count.max(ZERO);
                break;
            default:
                infantryman = count.max(ZERO);
                break;
        }
    }

    /**
     * Because setAmount clamps, adding a negative count can lower the stored value but never below
     * zero: 3 plus -5 stores 0.
     */
    public void addAmount(ArmyUnitType type, BigDecimal count) {
        setAmount(type, getAmount(type).add(count));
    }

    /**
     * Same update as addAmount, but also reports progress to missions. For warships the added
     * count goes in as a long, so a fractional part is dropped (2.9 reports 2). The army-mission
     * completion check runs after every call, whatever the type.
     */
    public void addPlayerAmount(ArmyUnitType type, BigDecimal count) {
        setAmount(type, getAmount(type).add(count));
        if (type == ArmyUnitType.WARSHIP) {
            MissionsController.updateMission(
                    MissionType.GET_WARSHIPS,
                    ArmyUnitType.WARSHIP.name(),
                    count.longValue()
            );
        }
        MissionsController.checkArmyMissionForCompletion();
    }

    /**
     * Merges another army's counts into this one, one type at a time over ArmyUnitType.list; power
     * levels and side are left unchanged.
     */
    public void addAmount(ArmyAllUnit army) {
        for (ArmyUnitType armyUnitType : list) {
            addAmount(armyUnitType, army.getAmount(armyUnitType));
        }
    }

    /**
     * Sets each count in ArmyUnitType.list to zero; power levels are kept.
     */
    public void cleanAmount() {
        for (ArmyUnitType armyUnitType : list) {
            setAmount(armyUnitType, ZERO);
        }
    }

    /**
     * Subtraction is clamped by setAmount, so removing more units than exist leaves zero rather
     * than a negative count: 4 minus 7 stores 0.
     */
    public void decAmount(ArmyUnitType type, BigDecimal count) {
        setAmount(type, getAmount(type).subtract(count));
    }

    /**
     * Subtracts another army type by type; each type is clamped at zero on its own, so an
     * overdrawn type does not affect the others.
     */
    public void decAmount(ArmyAllUnit army) {
        for (ArmyUnitType armyUnitType : list) {
            decAmount(armyUnitType, army.getAmount(armyUnitType));
        }
    }

    /**
     * Cuts the fractional part of each count toward zero with scale 0 and ROUND_DOWN, so 3.7
     * becomes 3 and 0.9 becomes 0.
     */
    public void zeroDotsAmount() {
        for (ArmyUnitType armyUnitType : list) {
            setAmount(armyUnitType, getAmount(armyUnitType).setScale(0, BigDecimal.ROUND_DOWN));
        }
    }

    /**
     * Mirrors getAmount: a type without its own case reads infantrymanPower.
     */
    @JsonIgnore
    public BigDecimal getPower(ArmyUnitType type) {
        switch (type) {
            case CANNON:
                return cannonPower;
            case BTR:
                return btrPower;
            case TANK:
                return tankPower;
            case BOMBER:
                return bomberPower;
            case SUBMARINE:
                return submarinePower;
            case WARSHIP:
                return warshipPower;
            case HELICOPTER:
                return helicopterPower;
            case AIRCRAFT_CARRIER:
                return aircraftCarrierPower;
            default:
                return infantrymanPower;

        }
    }

    /**
     * Stores max(power, 0), so power levels are never negative; types without their own case write
     * infantrymanPower.
     */
    @JsonIgnore
    public void setPower(ArmyUnitType type, BigDecimal power) {
        switch (type) {
            case CANNON:
                cannonPower = power.max(BigDecimal.ZERO);
                break;
            case BTR:
                btrPower = power.max(BigDecimal.ZERO);
                break;
            case TANK:
                tankPower = power.max(BigDecimal.ZERO);
                break;
            case BOMBER:
                bomberPower = power.max(BigDecimal.ZERO);
                break;
            case SUBMARINE:
                submarinePower = power.max(BigDecimal.ZERO);
                break;
            case WARSHIP:
                warshipPower = power.max(BigDecimal.ZERO);
                break;
            case HELICOPTER:
                helicopterPower = power.max(BigDecimal.ZERO);
                break;
            case AIRCRAFT_CARRIER:
                aircraftCarrierPower = power.max(BigDecimal.ZERO);
                break;
            default:
                infantrymanPower = power.max(BigDecimal.ZERO);
                break;
        }
    }

    /**
     * Copies every power level from another army, type by type over ArmyUnitType.list, replacing
     * the current levels rather than adding to them.
     */
    @JsonIgnore
    public void setPower(ArmyAllUnit army) {
        for (ArmyUnitType armyUnitType : list) {
            setPower(armyUnitType, army.getPower(armyUnitType));
        }
    }

    /**
     * Raises a type's level by exactly one; each call adds 0.05 to that type's bonus coefficient
     * in getStrength.
     */
    public void upPower(ArmyUnitType type) {
        setPower(type, getPower(type).add(BigDecimal.ONE));
    }

    /**
     * Sum of all nine counts, fractions included; land and sea totals are also available from
     * getLandCount and getCountSea.
     */
    @JsonIgnore
    public BigDecimal getCount() {
        return infantryman.add(cannon)
                .add(btr).add(tank)
                .add(helicopter).add(bomber)
                .add(submarine).add(warship)
                .add(aircraftCarrier);
    }

    /**
     * Sea total covers submarines, warships and aircraft carriers only.
     */
    @JsonIgnore
    public BigDecimal getCountSea(){
        return submarine.add(warship).add(aircraftCarrier);
    }

    /**
     * Counts how many of this army's nine types hold a positive amount; a type with 0.5 units
     * counts, a type at zero does not.
     */
    @JsonIgnore
    public int getTypesCount() {
        int count = 0;
        if (infantryman.compareTo(BigDecimal.ZERO) > 0) count++;
        if (cannon.compareTo(BigDecimal.ZERO) > 0) count++;
        if (btr.compareTo(BigDecimal.ZERO) > 0) count++;
        if (tank.compareTo(BigDecimal.ZERO) > 0) count++;
        if (helicopter.compareTo(BigDecimal.ZERO) > 0) count++;
        if (bomber.compareTo(BigDecimal.ZERO) > 0) count++;
        if (submarine.compareTo(BigDecimal.ZERO) > 0) count++;
        if (warship.compareTo(BigDecimal.ZERO) > 0) count++;
        if (aircraftCarrier.compareTo(BigDecimal.ZERO) > 0) count++;
        return count;
    }

    /**
     * Despite being an instance method, this ignores this army's fields and counts the positive
     * types returned by the current player's getArmyByTypeWithoutInv.
     */
    @JsonIgnore
    public int getTypesCountWithInv() {
        int count = 0;
        if (ModelController.getPlayer().getArmyByTypeWithoutInv(ArmyUnitType.INFANTRYMAN).compareTo(BigDecimal.ZERO) > 0) count++;
        if (ModelController.getPlayer().getArmyByTypeWithoutInv(ArmyUnitType.CANNON).compareTo(BigDecimal.ZERO) > 0) count++;
        if (ModelController.getPlayer().getArmyByTypeWithoutInv(ArmyUnitType.BTR).compareTo(BigDecimal.ZERO) > 0) count++;
        if (ModelController.getPlayer().getArmyByTypeWithoutInv(ArmyUnitType.TANK).compareTo(BigDecimal.ZERO) > 0) count++;
        if (ModelController.getPlayer().getArmyByTypeWithoutInv(ArmyUnitType.HELICOPTER).compareTo(BigDecimal.ZERO) > 0) count++;
        if (ModelController.getPlayer().getArmyByTypeWithoutInv(ArmyUnitType.BOMBER).compareTo(BigDecimal.ZERO) > 0) count++;
        if (ModelController.getPlayer().getArmyByTypeWithoutInv(ArmyUnitType.SUBMARINE).compareTo(BigDecimal.ZERO) > 0) count++;
        if (ModelController.getPlayer().getArmyByTypeWithoutInv(ArmyUnitType.WARSHIP).compareTo(BigDecimal.ZERO) > 0) count++;
        if (ModelController.getPlayer().getArmyByTypeWithoutInv(ArmyUnitType.AIRCRAFT_CARRIER).compareTo(BigDecimal.ZERO) > 0) count++;
        return count;
    }

    /**
     * Builds the list from the current player's army, not this object, in a fixed order that puts
     * BOMBER before HELICOPTER, then rearranges it for a two-column grid. With five types
     * INFANTRYMAN, CANNON, BTR, TANK, BOMBER there are three rows, and the result is INFANTRYMAN,
     * TANK, CANNON, BOMBER, BTR.
     */
    @JsonIgnore
    public List<ArmyUnitType> getOrderedSendUnitList() {
        List<ArmyUnitType> result = new ArrayList<>();
        if (ModelController.getPlayer().getArmyByTypeWithoutInv(ArmyUnitType.INFANTRYMAN).compareTo(BigDecimal.ZERO) > 0) {
            result.add(ArmyUnitType.INFANTRYMAN);
        }
        if (ModelController.getPlayer().getArmyByTypeWithoutInv(ArmyUnitType.CANNON).compareTo(BigDecimal.ZERO) > 0) {
            result.add(ArmyUnitType.CANNON);
        }
        if (ModelController.getPlayer().getArmyByTypeWithoutInv(ArmyUnitType.BTR).compareTo(BigDecimal.ZERO) > 0) {
            result.add(ArmyUnitType.BTR);
        }
        if (ModelController.getPlayer().getArmyByTypeWithoutInv(ArmyUnitType.TANK).compareTo(BigDecimal.ZERO) > 0) {
            result.add(ArmyUnitType.TANK);
        }
        if (ModelController.getPlayer().getArmyByTypeWithoutInv(ArmyUnitType.BOMBER).compareTo(BigDecimal.ZERO) > 0) {
            result.add(ArmyUnitType.BOMBER);
        }
        if (ModelController.getPlayer().getArmyByTypeWithoutInv(ArmyUnitType.HELICOPTER).compareTo(BigDecimal.ZERO) > 0) {
            result.add(ArmyUnitType.HELICOPTER);
        }
        if (ModelController.getPlayer().getArmyByTypeWithoutInv(ArmyUnitType.SUBMARINE).compareTo(BigDecimal.ZERO) > 0) {
            result.add(ArmyUnitType.SUBMARINE);
        }
        if (ModelController.getPlayer().getArmyByTypeWithoutInv(ArmyUnitType.WARSHIP).compareTo(BigDecimal.ZERO) > 0) {
            result.add(ArmyUnitType.WARSHIP);
        }
        if (ModelController.getPlayer().getArmyByTypeWithoutInv(ArmyUnitType.AIRCRAFT_CARRIER).compareTo(BigDecimal.ZERO) > 0) {
            result.add(ArmyUnitType.AIRCRAFT_CARRIER);
        }

        return reorderForGrid(result, 2);
    }

    /**
     * Преобразует список элементов, чтобы они отображались в гриде,
     * заполняя сначала первый столбец, затем второй и т.д.
     * Если columns = 2 и list = [A, B, C, D, E],
     * результат: [A, D, B, E, C].
     *
     * @param list     исходный список
     * @param columns  требуемое количество столбцов
     * @param <T>      тип элементов списка
     * @return список, переставленный для отображения в гриде
     */
    public static <T> List<T> reorderForGrid(List<T> list, int columns) {
        // Element (row, col) in the output is taken from index col * rows + row in the input;
        // indexes past the end are skipped, so a short last column leaves gaps. With four items
        // and three columns, rows is 2, row 0 picks indexes 0 and 2, row 1 picks 1 and 3, and the
        // result is A, C, B, D. An empty list gives zero rows and an empty result.
        int total = list.size();
        // Rows is the item count divided by columns, rounded up, so each column except possibly
        // the last is full.
        int rows = (int) Math.ceil((float) total / columns);
        List<T> reordered = new ArrayList<>(total);

        // Проходим по строкам, внутри каждой берём элемент из соответствующего столбца.
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                int sourceIndex = col * rows + row;
                if (sourceIndex < total) {
                    reordered.add(list.get(sourceIndex));
                }
            }
        }
        return reordered;
    }


    /**
     * Land total covers infantry, cannons, BTRs, tanks, helicopters and bombers; it is getCount
     * minus getCountSea.
     */
    @JsonIgnore
    public BigDecimal getLandCount() {
        return infantryman.add(cannon)
                .add(btr).add(tank)
                .add(helicopter)
                .add(bomber);
    }

    /**
     * compareTo ignores scale, so a total of 0.00 still counts as empty.
     */
    @JsonIgnore
    public boolean isEmptyArmy() {
        return getCount().compareTo(BigDecimal.ZERO) == 0;
    }

    /**
     * Strength of this army's full stock of one type, using its stored amount.
     */
    public BigDecimal getStrength(ArmyUnitType type, boolean isPlayer) {
        return getStrength(type, isPlayer, getAmount(type));
    }

    /**
     * Returns type.strength × (bonus + side + 0.05 × power) × value, rounded to two decimals. The
     * value parameter lets callers price any unit count, such as one unit in getStrengthOne,
     * without changing this army.
     */
    @JsonIgnore
    public BigDecimal getStrength(ArmyUnitType type, boolean isPlayer, BigDecimal value) {
        // sideCoef collects the defence or attack bonus; bonusCoef starts at 1 so a type with no
        // bonus keeps its base strength.
        double sideCoef = 0;
        double bonusCoef = 1;
        if (isPlayer) {
            switch (type) {
                case TANK:
                    bonusCoef = 1 + BigResearchController.getCoefEffect(MILITARY_ONE_TUNGSTEN_CARBIDE_ARMOR);
                    break;
                case HELICOPTER:
                    bonusCoef = 1 + BigResearchController.getCoefEffect(MILITARY_THREE_LASER_AIMING_SYSTEM);
                    break;
                case BTR:
                    bonusCoef = 1 + BigResearchController.getCoefEffect(MILITARY_ONE_USE_23_CANNONS);
                    break;
                case CANNON:
                    bonusCoef = 1 + BigResearchController.getCoefEffect(MILITARY_ONE_USE_152_CANNONS);
                    break;
                case WARSHIP:
                    bonusCoef = 1 + BigResearchController.getCoefEffect(MILITARY_THREE_BALLISTIC_MISSILES);
                    break;
                case SUBMARINE:
                    bonusCoef = 1 + BigResearchController.getCoefEffect(MILITARY_THREE_GUIDED_TORPEDO_TUBES);
                    break;
                case INFANTRYMAN:
                    bonusCoef = 1 + BigResearchController.getCoefEffect(MILITARY_ONE_INFANTRY_OFFICER_SCHOOL);
                    break;
                case BOMBER:
                    bonusCoef = 1 + BigResearchController.getCoefEffect(MILITARY_THREE_INCREASED_BOMBING_ACCURACY);
                    break;
            }
            // For the eight types with a research case this removes the 1 added above, leaving
            // only the research coefficient, so all other bonuses add to it. AIRCRAFT_CARRIER has
            // no case and keeps the starting 1.
            if (type != ArmyUnitType.AIRCRAFT_CARRIER) {
                bonusCoef -= 1;
            }
            // Every player unit also gets the officer, avatar and defence-ministry coefficients,
            // plus the fleet officer coefficient for types in ArmyUnitType.sea or the military
            // officer coefficient for the rest.
            bonusCoef += OfficersController.getArmyAttackDefenseCoeff()
                    + AvatarController.getAttackDefenseArmy()
                    + AvatarController.getFleetGroundForces()
                    + MinistryProductionController
                    .getCoefForMinistry(MinistriesTypeV2.MIN_DEFENCE)
                    + (ArmyUnitType.sea.contains(type)
                    ? OfficersController.getFleetAttackDefenseCoeff() :
                    OfficersController.getMilitaryAttackDefenseCoeff()
            );

            // On defence a fixed 0.1 is added before the religion defence bonus; on attack the sum
            // is reset to the religion attack bonus and then the research effect is added.
            if (sideType == DEFENSE_POWER) {
                sideCoef += 0.1;
                sideCoef += ReligionController.getArmyDefense();
            } else if (sideType == ATTACK_POWER) {
                sideCoef = ReligionController.getAttackArmy();
                sideCoef += BigResearchController.getCoefEffect(MILITARY_FIVE_UNITY_NATION);
            }
        } else {
            // For non-player armies idSave is the country id; the country may be null, and the
            // religion checks below allow for that.
            Country country = ModelController.getCountryNull(idSave);
            // Only ids from 0 to 180 get a finance bonus from CountryFactory's defence value: a
            // finance level of 50 gives 1 + 50 / 200 / 100 = 1.0025. Other ids keep bonusCoef at
            // 1.
            if (idSave >= 0 && idSave <= 180) {
                bonusCoef = 1 + (MinistriesTypeV2.MIN_DEFENCE.getLevelFinance(new BigDecimal(CountryFactory.get(idSave).defence)) / 200.0 / 100.0);
            }
            // Defence always gives 0.1, plus another 0.1 when the country's religion is ORTHODOXY.
            if (sideType == DEFENSE_POWER) {
                sideCoef += 0.1;
                if (country != null && country.getReligion() == ReligionType.ORTHODOXY) {
                    sideCoef += 0.1;
                }
            } else if (sideType == ATTACK_POWER) {
                // Attack gives 0.1 to Catholic countries; when no country is found, the
                // annexed-country record for the same id is checked for the same religion instead.
                if (country != null && country.getReligion() == ReligionType.CATHOLICS) {
                    sideCoef += 0.1;
                } else if (country == null) {
                    AnnexedCountry annexedCountry = ModelController.getAnnexedNull(idSave);
                    if (annexedCountry != null && annexedCountry.getReligionType() == ReligionType.CATHOLICS) {
                        sideCoef += 0.1;
                    }
                }
            }
        }
        // Each power level is worth 0.05, so level 4 adds 0.2 to the coefficient.
        double powerStrength = getPower(type).doubleValue() * 0.05;
        bonusCoef += sideCoef;
        bonusCoef += powerStrength;
        // The product is built from a double, so it carries the exact binary expansion; the later
        // two-place HALF_EVEN rounding trims it. Example: base strength 10, bonus 1, defence 0.1,
        // power 2 gives 10 × 1.2 = 12 per unit, and 5 units give 60.00.
        BigDecimal strength = new BigDecimal(type.strength * bonusCoef);
        strength = strength.multiply(value);
        strength = strength.setScale(2, BigDecimal.ROUND_HALF_EVEN);

        // stripTrailingZeros removes trailing zeros from the scale, so 60.00 comes back as 6E+1
        // and 12.50 as 12.5; compare results with compareTo, not equals.
        return strength.stripTrailingZeros();
    }

    /**
     * Total strength of the army, summed type by type over ArmyUnitType.list, each type's result
     * already rounded to two places.
     */
    @JsonIgnore
    public BigDecimal getStrength(boolean isPlayer) {
        BigDecimal strength = ZERO;
        for (ArmyUnitType armyUnitType : list) {
            strength = strength.add(getStrength(armyUnitType, isPlayer, getAmount(armyUnitType)));
        }
        return strength;
    }

    /**
     * Strength of a single unit of this type, always computed as a non-player army, rounded to one
     * decimal with HALF_UP, so 12.45 becomes 12.5.
     */
    @JsonIgnore
    public double getReportPower(ArmyUnitType type) {
        return getStrengthOne(type, false).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @JsonIgnore
    public BigDecimal getStrengthOne(ArmyUnitType type, boolean isPlayer) {
        return getStrength(type, isPlayer, ONE);
    }

    /**
     * Gold value of the whole army: the sum over ArmyUnitType.list of each type's count multiplied
     * by its goldCost.
     */
    @JsonIgnore
    public BigDecimal getCost() {
        BigDecimal cost = ZERO;
        for (ArmyUnitType armyUnitType : list) {
            cost = cost.add(getAmount(armyUnitType).multiply(new BigDecimal(armyUnitType.goldCost)));
        }
        return cost;
    }

    /**
     * Replaces every count with the starting army CountryFactory gives for this country id. The
     * fields are assigned directly, so setAmount's zero clamp is bypassed, and power levels and
     * side are left as they were.
     */
    @JsonIgnore
    public void createDefault(int countryId) {
        infantryman = BigDecimal.valueOf(CountryFactory.get(countryId).getArmy(ArmyUnitType.INFANTRYMAN));
        tank = BigDecimal.valueOf(CountryFactory.get(countryId).getArmy(ArmyUnitType.TANK));
        cannon = BigDecimal.valueOf(CountryFactory.get(countryId).getArmy(ArmyUnitType.CANNON));
        bomber = BigDecimal.valueOf(CountryFactory.get(countryId).getArmy(ArmyUnitType.BOMBER));
        submarine = BigDecimal.valueOf(CountryFactory.get(countryId).getArmy(ArmyUnitType.SUBMARINE));
        warship = BigDecimal.valueOf(CountryFactory.get(countryId).getArmy(ArmyUnitType.WARSHIP));
        helicopter = BigDecimal.valueOf(CountryFactory.get(countryId).getArmy(ArmyUnitType.HELICOPTER));
        btr = BigDecimal.valueOf(CountryFactory.get(countryId).getArmy(ArmyUnitType.BTR));
        aircraftCarrier = BigDecimal.valueOf(CountryFactory.get(countryId).getArmy(ArmyUnitType.AIRCRAFT_CARRIER));
    }

    /**
     * Positive-count types of this army in field order, with HELICOPTER before BOMBER; a new list
     * is returned on every call.
     */
    public ArrayList<ArmyUnitType> getListType() {
        ArrayList<ArmyUnitType> result = new ArrayList<>();

        if (infantryman.compareTo(BigDecimal.ZERO) > 0)
            result.add(ArmyUnitType.INFANTRYMAN);
        if (cannon.compareTo(BigDecimal.ZERO) > 0)
            result.add(ArmyUnitType.CANNON);
        if (btr.compareTo(BigDecimal.ZERO) > 0)
            result.add(ArmyUnitType.BTR);
        if (tank.compareTo(BigDecimal.ZERO) > 0)
            result.add(ArmyUnitType.TANK);
        if (helicopter.compareTo(BigDecimal.ZERO) > 0)
            result.add(ArmyUnitType.HELICOPTER);
        if (bomber.compareTo(BigDecimal.ZERO) > 0)
            result.add(ArmyUnitType.BOMBER);
        if (submarine.compareTo(BigDecimal.ZERO) > 0)
            result.add(ArmyUnitType.SUBMARINE);
        if (warship.compareTo(BigDecimal.ZERO) > 0)
            result.add(ArmyUnitType.WARSHIP);
        if (aircraftCarrier.compareTo(BigDecimal.ZERO) > 0)
            result.add(ArmyUnitType.AIRCRAFT_CARRIER);
        return result;
    }

    /**
     * Must be set before getStrength is called for the side bonus to apply; the value stays until
     * changed again.
     */
    @JsonIgnore
    public void setSideType(ArmySideType sideType) {
        this.sideType = sideType;
    }

    /**
     * Copies counts and power levels through the setters, so the copy gets the same values clamped
     * at zero, along with the same side and idSave. BigDecimal is immutable, so the two armies
     * sharing values cannot affect each other through them.
     */
    @Override
    @JsonIgnore
    public ArmyAllUnit clone() {
        ArmyAllUnit clone = new ArmyAllUnit();
        for (ArmyUnitType armyUnitType : list) {
            clone.setAmount(armyUnitType, getAmount(armyUnitType));
            clone.setPower(armyUnitType, getPower(armyUnitType));
        }
        clone.sideType = this.sideType;
        clone.idSave = this.idSave;
        return clone;
    }
}
