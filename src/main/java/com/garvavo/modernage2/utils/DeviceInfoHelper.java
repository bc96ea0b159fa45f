/*
 * Builds an upper-case device label from the Android Build manufacturer, model and product,
 * leaving the manufacturer out when the model already begins with it, compared case-insensitively.
 */
package com.garvavo.modernage2.utils;

import android.os.Build;

public class DeviceInfoHelper {

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model.toUpperCase() + " " + product.toUpperCase();
        } else {
            return manufacturer.toUpperCase() + " " + model.toUpperCase() + " " + product.toUpperCase();
        }
    }

}
