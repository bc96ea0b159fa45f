/*
 * Works out, for each product, whether the player can trade it with at least one country and, if
 * not, why. The constructor fixes the country list once. calculateAsync runs calculate through
 * TimerController, which checks every country against every product for embargo, production and
 * trade limit. calculate then posts a map keyed by product name to the LiveData that observers
 * read through getProductsStates.
 */
package com.garvavo.modernage2.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.controllers.TradeController;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.OtherResourceType;
import com.garvavo.modernage2.interfaces.Territory;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.PlayerCountry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeAllCountriesProductsCalculator {

    private final MutableLiveData<Map<String, Model>> productsStates = new MutableLiveData<>();

    private final List<Enum<?>> products;
    /**
     * Countries returned by MeetingsController for the player's country at construction; later
     * calculations do not refresh this list.
     */
    private final List<Country> countries;

    public TradeAllCountriesProductsCalculator(List<Enum<?>> products) {
        this.products = products;
        countries = MeetingsController
                .filterNoTradeAgreementsOrUnderBlockade(ModelController.getCountry());
    }

    public LiveData<Map<String, Model>> getProductsStates() {
        return productsStates;
    }

    public void calculateAsync() {
        // calculate delivers its result with postValue, which hands it to observers on the main
        // thread whichever thread runs it.
        TimerController.execute(this::calculate);
    }

    private void calculate() {
        Map<String, Model> productsCalculationData = new HashMap<>();

        // The player's own embargo flag is read once; when set, it blocks military equipment with
        // every country.
        boolean globalEmbargoTrade = MeetingsController
                .getEmbargoMunitionTrade(PlayerCountry.getPlayerCountryId());
        for (Territory territory : countries) {
            for (Enum<?> product : products) {
                // Experience is skipped, so it never gets an entry in the result map.
                if (product == OtherResourceType.EXPERIENCE) {
                    continue;
                }
                boolean isEmbargo = false;
                // Only military equipment can be embargoed, either by the player's flag or by this
                // country's.
                if (product instanceof MilitaryEquipmentType) {
                    isEmbargo = globalEmbargoTrade ||
                            MeetingsController.getEmbargoMunitionTrade(territory.getId());
                }
                boolean isNotProduced = !TradeController.isPlant(product.name(), territory.getId());
                boolean isOutOfLimit = !TradeController
                        .isLimit(product.name(), territory.getId(), false);

                // An open country stores an all-false model, and later blocked countries never
                // replace it, because only an embargo model is replaced; one tradable country is
                // enough to leave the product all-false.
                if (isEmbargo || isNotProduced || isOutOfLimit) {
                    Model productTabModel = productsCalculationData.get(product.name());
                    if (productTabModel == null) {
                        productsCalculationData.put(
                                product.name(),
                                new Model(isEmbargo, isNotProduced, isOutOfLimit)
                        );
                    } else {
                        // A stored embargo is replaced by this country's flags when this country
                        // does not produce the product; for example, an embargoed first country
                        // followed by a non-embargoed country that does not produce gives false,
                        // true.
                        if (productTabModel.isEmbargo() && isNotProduced) {
                            productsCalculationData.put(
                                    product.name(),
                                    new Model(isEmbargo, true, isOutOfLimit)
                            );
                        }
                    }
                } else {
                    productsCalculationData.put(product.name(), new Model(false, false, false));
                }
            }
        }
        // Products left with no entry, such as experience or any product when the country list is
        // empty, are absent from the posted map.
        productsStates.postValue(productsCalculationData);
    }

    public record Model(
            boolean isEmbargo,
            boolean isNotProduced,
            boolean isOutOfLimit
    ) {
    }
}
