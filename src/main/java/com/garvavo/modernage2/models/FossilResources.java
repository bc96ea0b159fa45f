/*
 * Holds one country's stock of nine fossil resources as BigDecimal fields and maps each
 * FossilBuildingType to one of them, so callers can read, set, add or subtract by type instead of
 * by field. The typed writers round to four decimal places with HALF_EVEN, while the plain setters
 * and dropResources store values as given. Subtraction clamps at zero, and addResources merges
 * another stock type by type through the same add path.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.enums.FossilBuildingType;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Per-country stock of the fossil resources: wood (SAWMILL), stone (QUARRY), gold, gems (CRISTAL) and the rest.
 */
public class FossilResources {

    protected int countryId;

    /**
     * Each stock starts at BigDecimal.ZERO, so a fresh object can be read, added to or subtracted
     * from by type without null checks.
     */
    protected BigDecimal wood = BigDecimal.ZERO;
    protected BigDecimal stone = BigDecimal.ZERO;
    protected BigDecimal gold = BigDecimal.ZERO;
    protected BigDecimal oil = BigDecimal.ZERO;
    protected BigDecimal iron = BigDecimal.ZERO;
    protected BigDecimal aluminum = BigDecimal.ZERO;
    protected BigDecimal rubber = BigDecimal.ZERO;
    protected BigDecimal uranium = BigDecimal.ZERO;
    protected BigDecimal cristal = BigDecimal.ZERO;

    public FossilResources() {
    }

    public FossilResources(int countryId) {
        this.countryId = countryId;
    }

    /**
     * Copies the country id and all nine amounts; BigDecimal is immutable, so sharing the
     * references leaves the copy unaffected by later changes to the source.
     */
    public FossilResources(FossilResources newResources) {
        this.countryId = newResources.countryId;
        this.wood = newResources.wood;
        this.stone = newResources.stone;
        this.gold = newResources.gold;
        this.oil = newResources.oil;
        this.iron = newResources.iron;
        this.aluminum = newResources.aluminum;
        this.rubber = newResources.rubber;
        this.uranium = newResources.uranium;
        this.cristal = newResources.cristal;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public BigDecimal getWood() {
        return wood;
    }

    public void setWood(BigDecimal wood) {
        this.wood = wood;
    }

    public BigDecimal getStone() {
        return stone;
    }

    public void setStone(BigDecimal stone) {
        this.stone = stone;
    }

    public BigDecimal getGold() {
        return gold;
    }

    public void setGold(BigDecimal gold) {
        this.gold = gold;
    }

    public BigDecimal getOil() {
        return oil;
    }

    public void setOil(BigDecimal oil) {
        this.oil = oil;
    }

    public BigDecimal getIron() {
        return iron;
    }

    public void setIron(BigDecimal iron) {
        this.iron = iron;
    }

    public BigDecimal getAluminum() {
        return aluminum;
    }

    public void setAluminum(BigDecimal aluminum) {
        this.aluminum = aluminum;
    }

    public BigDecimal getRubber() {
        return rubber;
    }

    public void setRubber(BigDecimal rubber) {
        this.rubber = rubber;
    }

    public BigDecimal getUranium() {
        return uranium;
    }

    public void setUranium(BigDecimal uranium) {
        this.uranium = uranium;
    }

    public BigDecimal getCristal() {
        return cristal;
    }

    public void setCristal(BigDecimal cristal) {
        this.cristal = cristal;
    }

    public BigDecimal getAmountByType(FossilBuildingType type) {
        // Any type without a case here falls to default and reads as zero rather than failing.
        switch (type) {
            case SAWMILL:
                return wood;
            case QUARRY:
                return stone;
            case GOLD:
                return gold;
            case OIL:
                return oil;
            case IRON:
                return iron;
            case ALUMINUM:
                return aluminum;
            case RUBBER:
                return rubber;
            case URANIUM:
                return uranium;
            case CRISTAL:
                return cristal;
            default:
                return BigDecimal.ZERO;
        }
    }

    /**
     * Rounds to four places, like DomesticResources.
     */
    public void setAmountByType(FossilBuildingType type, BigDecimal newValue) {
        // newValue must not be null, since setScale is called on it before the switch. Example:
        // 2.50005 becomes 2.5000 and 2.50015 becomes 2.5002, ties going to the even last digit.
        BigDecimal newAmount = newValue.setScale(4, RoundingMode.HALF_EVEN);
        // A type without a case here stores nothing, so the write is silently dropped.
        switch (type) {
            case SAWMILL:
                wood = newAmount;
                break;
            case QUARRY:
                stone = newAmount;
                break;
            case GOLD:
                gold = newAmount;
                break;
            case OIL:
                oil = newAmount;
                break;
            case IRON:
                iron = newAmount;
                break;
            case ALUMINUM:
                aluminum = newAmount;
                break;
            case RUBBER:
                rubber = newAmount;
                break;
            case URANIUM:
                uranium = newAmount;
                break;
            case CRISTAL:
                cristal = newAmount;
                break;
        }
    }

    public void addAmountByType(FossilBuildingType type, BigDecimal newValue) {
        // compareTo rather than equals, so zero at any scale, such as 0.0000, counts as zero; the
        // early return also leaves the stored value and its scale untouched.
        if (BigDecimal.ZERO.compareTo(newValue) == 0) {
            return;
        }
        // Reads the current amount, adds, and writes back through setAmountByType, so the sum is
        // rounded to four places.
        setAmountByType(type, getAmountByType(type).add(newValue));
    }

    /**
     * A stock runs out at zero: the consumers read stock plus output as what is available
     * (ElectricityController.getCoeffLowProduction), so a stock below zero would eat the day's
     * output.
     */
    public void subtractAmountByType(FossilBuildingType type, BigDecimal newValue) {
        if (BigDecimal.ZERO.compareTo(newValue) == 0) {
            return;
        }
        // Example: stock 3 minus 5 gives -2, which max turns into 0, stored as 0.0000; stock 5
        // minus 3 stores 2.0000.
        setAmountByType(type, getAmountByType(type).subtract(newValue).max(BigDecimal.ZERO));
    }

    /**
     * Merges another stock into this one; a null argument is ignored and this object's countryId
     * is kept.
     */
    public void addResources(FossilResources resources) {
        if (resources == null) {
            return;
        }
        // Only types in FossilBuildingType.list are merged, each through addAmountByType, so zero
        // amounts are skipped and the sums rounded.
        for (FossilBuildingType type : FossilBuildingType.list) {
            addAmountByType(type, resources.getAmountByType(type));
        }
    }

    /**
     * Uses the plain setters, so every stock becomes BigDecimal.ZERO at scale zero rather than the
     * four-place scale the typed writers produce; countryId is not touched.
     */
    public void dropResources() {
        setWood(BigDecimal.ZERO);
        setStone(BigDecimal.ZERO);
        setGold(BigDecimal.ZERO);
        setOil(BigDecimal.ZERO);
        setIron(BigDecimal.ZERO);
        setAluminum(BigDecimal.ZERO);
        setRubber(BigDecimal.ZERO);
        setUranium(BigDecimal.ZERO);
        setCristal(BigDecimal.ZERO);
    }
}
