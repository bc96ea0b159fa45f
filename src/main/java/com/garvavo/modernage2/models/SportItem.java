/*
 * Immutable display row for one statistic, which fixes its image, type code and rate when it is
 * constructed.
 */
package com.garvavo.modernage2.models;

import com.garvavo.modernage2.controllers.MinistriesController;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.factories.MinistryResourcesFactory;

import java.math.BigInteger;

public class SportItem {
    private final int image;
    private final int type;
    private final BigInteger value;
    private final Enum<?> statisticType;

    /**
     * Calls getStatisticType twice, with true for the image int and false for the type int. The
     * value is read once from MinistriesController.getRate, so later rate changes do not show in
     * this object.
     */
    public SportItem(Enum<?> statisticType, MinistriesTypeV2 ministriesType) {
        this.statisticType = statisticType;
        image = MinistryResourcesFactory.getStatisticType(statisticType, true);
        type = MinistryResourcesFactory.getStatisticType(statisticType, false);
        value = MinistriesController.getRate(ministriesType, statisticType);
    }

    public int getImage() {
        return image;
    }

    public BigInteger getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public Enum<?> getStatisticType() {
        return statisticType;
    }
}
