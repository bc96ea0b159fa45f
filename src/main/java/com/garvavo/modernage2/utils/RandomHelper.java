package com.garvavo.modernage2.utils;

import java.math.BigDecimal;
import java.util.Random;

public class RandomHelper {
    private static final Random random = new Random();

    /**
     * Both ends included: randomBetween(1, 3) gives 1, 2 or 3.
     */
    public static int randomBetween(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    public static long randomBetween(long min, long max) {
        return min + (long) (random.nextDouble() * (max - min + 1));
    }

    public static double randomBetween(double min, double max) {
        return min + (max - min) * random.nextDouble();
    }

    public static BigDecimal randomBetween(BigDecimal min, BigDecimal max) {
        return min.add(max.subtract(min).multiply(BigDecimal.valueOf(random.nextDouble())));
    }

    /**
     * From 0 to bound - 1, so it can index a list of bound items.
     */
    public static int randomInWideRange(int bound) {
        return random.nextInt(bound);
    }
}
