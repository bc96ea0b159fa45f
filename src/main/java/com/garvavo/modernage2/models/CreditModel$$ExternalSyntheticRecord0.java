package com.garvavo.modernage2.models;

import java.util.Arrays;

/**
 * equals/hashCode/toString help for the records written as plain classes
 * (ResourceCostAdapter.ResourceCostModel), in the form records give them.
 */
public final class CreditModel$$ExternalSyntheticRecord0 {

    private CreditModel$$ExternalSyntheticRecord0() {
    }

    public static int m(boolean z, int i, int j, Object a, Object b, Object c) {
        return Arrays.hashCode(new Object[]{z, i, j, a, b, c});
    }

    /**
     * "Name[field1=value1, field2=value2]", the names given as "field1;field2".
     */
    public static String m(Object[] values, Class<?> recordClass, String names) {
        StringBuilder result = new StringBuilder(recordClass.getSimpleName()).append('[');
        String[] fields = names.isEmpty() ? new String[0] : names.split(";");
        for (int k = 0; k < fields.length; k++) {
            if (k > 0) {
                result.append(", ");
            }
            result.append(fields[k]).append('=').append(values[k]);
        }
        return result.append(']').toString();
    }
}
