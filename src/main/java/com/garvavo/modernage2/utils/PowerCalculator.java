/*
 * Computes an army's strength as a BigDecimal for a country, optionally leaving out warships and
 * zeroing unit groups for bandit types. The overloads funnel into the four-argument getPower,
 * which edits a clone of the given army and calls getStrength on it. The int overload looks up the
 * army stored for a country and serves as the clone's power source.
 */
package com.garvavo.modernage2.utils;

import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.ArmySideType;
import com.garvavo.modernage2.enums.BanditType;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Invasion;

import java.math.BigDecimal;

public class PowerCalculator {

    public static BigDecimal getPower(ArmyAllUnit currentPower, boolean needWarship){
        int countryId = ModelController.getPlayer().getId();
        return getPower(currentPower, countryId,null, needWarship);
    }

    public static BigDecimal getPower(ArmyAllUnit currentPower,  int countryId, boolean needWarship){
        return getPower(currentPower, countryId, null, needWarship);
    }

    public static BigDecimal getPower(ArmyAllUnit currentPower,  int countryId, BanditType banditType, boolean needWarship){
        ArmyAllUnit inputPower = currentPower.clone();
        // Attaches the country's own army (the player's, a known country's, or an empty one)
        // before strength is computed.
        inputPower.setPower(getPower(countryId));
        inputPower.setIdSave(countryId);
        inputPower.zeroDotsAmount();

        if (!needWarship){
            inputPower.setWarship(BigDecimal.ZERO);
        }
        // ROBBERS zero the naval units (warship, submarine, aircraft carrier); any other bandit
        // type zeros the land and air units instead.
        if (banditType != null) {
            if (banditType.equals(BanditType.ROBBERS)) {
                inputPower.setWarship(BigDecimal.ZERO);
                inputPower.setSubmarine(BigDecimal.ZERO);
                inputPower.setAircraftCarrier(BigDecimal.ZERO);
            } else {
                inputPower.setInfantryman(BigDecimal.ZERO);
                inputPower.setCannon(BigDecimal.ZERO);
                inputPower.setBtr(BigDecimal.ZERO);
                inputPower.setTank(BigDecimal.ZERO);
                inputPower.setHelicopter(BigDecimal.ZERO);
                inputPower.setBomber(BigDecimal.ZERO);
            }
        }
        // The argument is true only when the country is the player.
        return inputPower.getStrength(countryId == ModelController.getPlayer().getId());
    }

    public static BigDecimal getPower(Invasion invasion, boolean needWarship) {
        // The side type is set on the invasion's own army, not on a clone. A player-led invasion
        // always counts warships; other invaders follow needWarship.
        invasion.getAllUnit().setSideType(ArmySideType.ATTACK_POWER);
        if (invasion.getInvaderCountryId() == ModelController.getPlayer().getId()) {
            return getPower(invasion.getAllUnit(), invasion.getInvaderCountryId(), null, true);
        }
        return getPower(invasion.getAllUnit(), invasion.getInvaderCountryId(), null, needWarship);
    }

    public static ArmyAllUnit getPower(int countryId) {
        if (countryId == ModelController.getPlayer().getId()) {
            return ModelController.getPlayer().getAllUnit();
        }
        Country country = ModelController.getCountryNull(countryId);
        if (country != null) {
            return country.getAllUnit();
        }
        // An unknown country id yields a new empty army rather than null.
        return new ArmyAllUnit();
    }
}
