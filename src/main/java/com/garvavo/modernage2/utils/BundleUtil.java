package com.garvavo.modernage2.utils;

import android.os.Bundle;

public class BundleUtil {
    private final Bundle bundle = new Bundle();

    public Bundle get() {
        return bundle;
    }
}
