/*
 * Maps CARAVAN table rows to Caravan objects and back; each Caravan carries military, fossil and
 * domestic resource groups. load reads every row through the inherited cursor helpers, fills one
 * object per group, attaches them to the Caravan, and keys the result by CARAVAN_ID. save and
 * update share addCaravan, so both write the same columns. save returns its INSERT text, while
 * update and delete pass their statements to DBSave. addCaravan reaches the three groups through
 * getters, so any Caravan given to save or update needs all three set.
 */
package com.garvavo.modernage2.repository;

import android.database.Cursor;

import com.garvavo.modernage2.models.Caravan;
import com.garvavo.modernage2.models.DomesticResources;
import com.garvavo.modernage2.models.FossilResources;
import com.garvavo.modernage2.models.MilitaryEquipmentResources;
import com.garvavo.modernage2.utils.SaveStringDB;
import com.garvavo.modernage2.utils.StringDB;
import com.garvavo.modernage2.utils.UpdateStringDB;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Inherits getCursor and closeCursor from DatabaseRepositoryImpl; only load needs an instance.
 */
public class CaravanRepository extends DatabaseRepositoryImpl {

    public HashMap<Integer, Caravan> load() {
        HashMap<Integer, Caravan> caravans = new HashMap<>();
        Cursor caravansCursor = getCursor("SELECT * FROM CARAVAN", null);
        // A null cursor returns a new empty map rather than the one built above; either way the
        // caller receives an empty map.
        if (caravansCursor == null) {
            return new HashMap<>();
        }
        // Indexes are resolved once by name before the loop; a name missing from the result gives
        // -1, which is not a usable index for the reads below.
        int caravanIdColumn = caravansCursor.getColumnIndex("CARAVAN_ID");
        int isTradeColumn = caravansCursor.getColumnIndex("IS_TRADE");
        int countryIdColumn = caravansCursor.getColumnIndex("COUNTRY_ID");
        int invasionIdColumn = caravansCursor.getColumnIndex("INVASION_ID");
        int daysLeftColumn = caravansCursor.getColumnIndex("DAYS_LEFT");
        int daysLeftToCheckColumn = caravansCursor.getColumnIndex("DAYS_LEFT_TO_CHECK");
        int totalDaysColumn = caravansCursor.getColumnIndex("TOTAL_DAYS");
        int attackTypeColumn = caravansCursor.getColumnIndex("ATTACK_TYPE");
        int priceForTypeColumn = caravansCursor.getColumnIndex("PRICE_FOR_TYPE");
        int goldColumn = caravansCursor.getColumnIndex("GOLD");
        int gemsColumn = caravansCursor.getColumnIndex("GEMS");
        int shipColumn = caravansCursor.getColumnIndex("SHIP");
        int motorColumn = caravansCursor.getColumnIndex("MOTOR");
        int bowColumn = caravansCursor.getColumnIndex("BOW");
        int shieldColumn = caravansCursor.getColumnIndex("SHIELD");
        int ironColumn = caravansCursor.getColumnIndex("IRON");
        int woodColumn = caravansCursor.getColumnIndex("WOOD");
        int stoneColumn = caravansCursor.getColumnIndex("STONE");
        int oilColumn = caravansCursor.getColumnIndex("OIL");
        int aluminumColumn = caravansCursor.getColumnIndex("ALUMINUM");
        int rubberColumn = caravansCursor.getColumnIndex("RUBBER");
        int uraniumColumn = caravansCursor.getColumnIndex("URANIUM");
        int saltColumn = caravansCursor.getColumnIndex("SALT");
        int sweetsColumn = caravansCursor.getColumnIndex("SWEETS");
        int waterColumn = caravansCursor.getColumnIndex("WATER");
        int nutritionalSupplementsColumn = caravansCursor.getColumnIndex("NUTRITIONAL_SUPPLEMENTS");
        int breadColumn = caravansCursor.getColumnIndex("BREAD");
        int meatColumn = caravansCursor.getColumnIndex("MEAT");
        int cerealsColumn = caravansCursor.getColumnIndex("CEREALS");
        int fruitColumn = caravansCursor.getColumnIndex("FRUIT");
        int vegetablesColumn = caravansCursor.getColumnIndex("VEGETABLES");
        int fastFoodColumn = caravansCursor.getColumnIndex("FAST_FOOD");
        int premiumProductsColumn = caravansCursor.getColumnIndex("PREMIUM_PRODUCTS");
        int sugarColumn = caravansCursor.getColumnIndex("SUGAR");
        int bindToMessageColumn = caravansCursor.getColumnIndex("BIND_TO_MESSAGE");

        // moveToNext starts before the first row, so an empty table skips the loop and yields an
        // empty map.
        while (caravansCursor.moveToNext()) {
            Caravan caravan = new Caravan();
            // CARAVAN_ID becomes the id and map key; a later row with the same id replaces the
            // earlier one.
            caravan.setIdSave(caravansCursor.getInt(caravanIdColumn));
            // IS_TRADE and ATTACK_TYPE stay plain ints with no conversion, unlike BIND_TO_MESSAGE
            // further down, which becomes a boolean.
            caravan.setIsTrade(caravansCursor.getInt(isTradeColumn));
            caravan.setCountryId(caravansCursor.getInt(countryIdColumn));
            caravan.setInvasionId(caravansCursor.getInt(invasionIdColumn));
            caravan.setDaysLeft(caravansCursor.getInt(daysLeftColumn));
            caravan.setDaysLeftToCheck(caravansCursor.getInt(daysLeftToCheckColumn));
            caravan.setTotalDays(caravansCursor.getInt(totalDaysColumn));
            caravan.setAttackType(caravansCursor.getInt(attackTypeColumn));
            // PRICE_FOR_TYPE is parsed as BigDecimal and narrowed with doubleValue, so the text
            // "12.50" becomes 12.5, and digits beyond double precision are dropped.
            caravan.setPriceForType(new BigDecimal(caravansCursor.getString(priceForTypeColumn)).doubleValue());

            // Each row gets its own resource objects, so the caravans built by load share none of
            // them.
            MilitaryEquipmentResources militaryEquipmentResources = new MilitaryEquipmentResources();
            // These military columns are parsed directly, so each must hold a numeric string or
            // new BigDecimal throws NumberFormatException.
            militaryEquipmentResources.setBow(new BigDecimal(caravansCursor.getString(bowColumn)));
            militaryEquipmentResources.setMotor(new BigDecimal(caravansCursor.getString(motorColumn)));
            militaryEquipmentResources.setShield(new BigDecimal(caravansCursor.getString(shieldColumn)));
            militaryEquipmentResources.setShip(new BigDecimal(caravansCursor.getString(shipColumn)));
            caravan.setMilitaryResources(militaryEquipmentResources);

            FossilResources fossilResources = new FossilResources();
            // Only these nine fossil columns turn an empty string into "0" before parsing: ""
            // gives zero, and "40" stays 40. The military and domestic columns have no such
            // fallback. Each line reads the cell twice, once for the test and once for the value.
            fossilResources.setIron(new BigDecimal(caravansCursor.getString(ironColumn).equals("") ? "0" : caravansCursor.getString(ironColumn)));
            fossilResources.setWood(new BigDecimal(caravansCursor.getString(woodColumn).equals("") ? "0" : caravansCursor.getString(woodColumn)));
            fossilResources.setStone(new BigDecimal(caravansCursor.getString(stoneColumn).equals("") ? "0" : caravansCursor.getString(stoneColumn)));
            fossilResources.setOil(new BigDecimal(caravansCursor.getString(oilColumn).equals("") ? "0" : caravansCursor.getString(oilColumn)));
            fossilResources.setAluminum(new BigDecimal(caravansCursor.getString(aluminumColumn).equals("") ? "0" : caravansCursor.getString(aluminumColumn)));
            fossilResources.setRubber(new BigDecimal(caravansCursor.getString(rubberColumn).equals("") ? "0" : caravansCursor.getString(rubberColumn)));
            fossilResources.setUranium(new BigDecimal(caravansCursor.getString(uraniumColumn).equals("") ? "0" : caravansCursor.getString(uraniumColumn)));
            // GOLD and GEMS are stored as separate columns but belong to the fossil group here;
            // GEMS feeds setCristal, and addCaravan writes getCristal back to GEMS.
            fossilResources.setGold(new BigDecimal(caravansCursor.getString(goldColumn).equals("") ? "0" : caravansCursor.getString(goldColumn)));
            fossilResources.setCristal(new BigDecimal(caravansCursor.getString(gemsColumn).equals("") ? "0" : caravansCursor.getString(gemsColumn)));
            caravan.setFossilResources(fossilResources);

            DomesticResources domesticResources = new DomesticResources();
            // Domestic columns are parsed directly, with the same numeric-string requirement as
            // the military ones.
            domesticResources.setSalt(new BigDecimal(caravansCursor.getString(saltColumn)));
            domesticResources.setSweets(new BigDecimal(caravansCursor.getString(sweetsColumn)));
            domesticResources.setWater(new BigDecimal(caravansCursor.getString(waterColumn)));
            domesticResources.setNutritionalSupplements(new BigDecimal(caravansCursor.getString(nutritionalSupplementsColumn)));
            domesticResources.setBread(new BigDecimal(caravansCursor.getString(breadColumn)));
            domesticResources.setMeat(new BigDecimal(caravansCursor.getString(meatColumn)));
            domesticResources.setCereals(new BigDecimal(caravansCursor.getString(cerealsColumn)));
            domesticResources.setFruit(new BigDecimal(caravansCursor.getString(fruitColumn)));
            domesticResources.setVegetables(new BigDecimal(caravansCursor.getString(vegetablesColumn)));
            domesticResources.setFastFood(new BigDecimal(caravansCursor.getString(fastFoodColumn)));
            domesticResources.setPremiumProducts(new BigDecimal(caravansCursor.getString(premiumProductsColumn)));
            domesticResources.setSugar(new BigDecimal(caravansCursor.getString(sugarColumn)));
            caravan.setDomesticResources(domesticResources);
            // Only a stored 1 reads as true; 0, 2 or any other value reads as false, and
            // addCaravan writes back 1 or 0.
            caravan.setBindToMessage(caravansCursor.getInt(bindToMessageColumn) == 1);
            caravans.put(caravan.getIdSave(), caravan);
        }
        // Closed after every row has been read.
        closeCursor(caravansCursor);
        return caravans;
    }

    /**
     * Returned rather than run, with no WHERE clause, so executing it removes every caravan.
     */
    public static String drop() {
        return "DELETE FROM CARAVAN";
    }

    /**
     * The id is joined into the text, so id 7 gives DELETE FROM CARAVAN WHERE CARAVAN_ID = 7, and
     * it runs at once through DBSave.
     */
    public static void delete(int id) {
        String query = "DELETE FROM CARAVAN WHERE CARAVAN_ID = " + id;
        DBSave.delete(query);
    }

    public static String save(Caravan caravan) {
        // Plain INSERT with no OR REPLACE clause, unlike the building table, so a caravan whose id
        // already has a row is not replaced by this statement.
        SaveStringDB saveStringDB = new SaveStringDB("INSERT INTO CARAVAN");
        // CARAVAN_ID is added first so the key is part of the inserted columns; update keeps it
        // out of SET instead.
        saveStringDB.add("CARAVAN_ID", caravan.getIdSave());
        addCaravan(saveStringDB, caravan);
        return saveStringDB.get();
    }

    public static void update(Caravan caravan) {
        // The id sits only in the WHERE suffix, so update rewrites every other column of that one
        // caravan and never changes its key.
        UpdateStringDB updateStringDB = new UpdateStringDB("UPDATE CARAVAN SET", " WHERE CARAVAN_ID = " + caravan.getIdSave());
        addCaravan(updateStringDB, caravan);
        DBSave.update(updateStringDB.get());
    }

    /**
     * The order here differs from load's read order; load finds columns by name, so the two orders
     * do not have to match. Each name must match a column load reads.
     */
    private static void addCaravan(StringDB stringDB, Caravan caravan) {
        stringDB.add("DAYS_LEFT", caravan.getDaysLeft());
        stringDB.add("DAYS_LEFT_TO_CHECK", caravan.getDaysLeftToCheck());
        stringDB.add("TOTAL_DAYS", caravan.getTotalDays());
        stringDB.add("ATTACK_TYPE", caravan.getAttackType());
        stringDB.add("IS_TRADE", caravan.getIsTrade());
        stringDB.add("COUNTRY_ID", caravan.getCountryId());
        stringDB.add("INVASION_ID", caravan.getInvasionId());
        // Written from the double getter, while load reads the text back through BigDecimal before
        // narrowing it again.
        stringDB.add("PRICE_FOR_TYPE", caravan.getPriceForType());
        // GOLD and GEMS come from the fossil group, mirroring how load fills gold and cristal.
        stringDB.add("GOLD", caravan.getFossilResources().getGold());
        stringDB.add("GEMS", caravan.getFossilResources().getCristal());
        stringDB.add("BOW", caravan.getMilitaryResources().getBow());
        stringDB.add("MOTOR", caravan.getMilitaryResources().getMotor());
        stringDB.add("SHIELD", caravan.getMilitaryResources().getShield());
        stringDB.add("SHIP", caravan.getMilitaryResources().getShip());
        stringDB.add("IRON", caravan.getFossilResources().getIron());
        stringDB.add("STONE", caravan.getFossilResources().getStone());
        stringDB.add("WOOD", caravan.getFossilResources().getWood());
        stringDB.add("OIL", caravan.getFossilResources().getOil());
        stringDB.add("ALUMINUM", caravan.getFossilResources().getAluminum());
        stringDB.add("RUBBER", caravan.getFossilResources().getRubber());
        stringDB.add("URANIUM", caravan.getFossilResources().getUranium());
        stringDB.add("SALT", caravan.getDomesticResources().getSalt());
        stringDB.add("SWEETS", caravan.getDomesticResources().getSweets());
        stringDB.add("WATER", caravan.getDomesticResources().getWater());
        stringDB.add("NUTRITIONAL_SUPPLEMENTS", caravan.getDomesticResources().getNutritionalSupplements());
        stringDB.add("BREAD", caravan.getDomesticResources().getBread());
        stringDB.add("MEAT", caravan.getDomesticResources().getMeat());
        stringDB.add("CEREALS", caravan.getDomesticResources().getCereals());
        stringDB.add("FRUIT", caravan.getDomesticResources().getFruit());
        stringDB.add("VEGETABLES", caravan.getDomesticResources().getVegetables());
        stringDB.add("FAST_FOOD", caravan.getDomesticResources().getFastFood());
        stringDB.add("PREMIUM_PRODUCTS", caravan.getDomesticResources().getPremiumProducts());
        stringDB.add("SUGAR", caravan.getDomesticResources().getSugar());
        // The boolean is stored as 1 or 0, which load turns back into true only for 1.
        stringDB.add("BIND_TO_MESSAGE", caravan.isBindToMessage() ? 1 : 0);
    }
}
