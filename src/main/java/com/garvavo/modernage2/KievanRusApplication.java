/*
 * Sets startup preferences in the private SharedPrefs2 file before the application context is
 * attached: ShowSellAll is forced true and a RatingGameStatus of 3 is reset to 1. A
 * locale-adjusted context is attached only if a Locale key is stored, and multidex is installed
 * afterward.
 */
package com.garvavo.modernage2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.garvavo.modernage2.utils.LocaleManager;

public class KievanRusApplication extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        SharedPreferences sharedPref;
        sharedPref = base.getSharedPreferences("SharedPrefs2", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit;
        edit = sharedPref.edit();
        edit.putBoolean("ShowSellAll", true);
        edit.apply();
        sharedPref = base.getSharedPreferences("SharedPrefs2", Context.MODE_PRIVATE);
        // A stored 3 becomes 1 on every launch; any other value, including the default 0 when
        // unset, stays unchanged.
        if (sharedPref.getInt("RatingGameStatus", 0) == 3) {
            sharedPref = base.getSharedPreferences("SharedPrefs2", Context.MODE_PRIVATE);
            edit = sharedPref.edit();
            edit.putInt("RatingGameStatus", 1);
            edit.apply();
        }

        // Without a saved Locale key, the system context is attached as is.
        if (base.getSharedPreferences("SharedPrefs2", Context.MODE_PRIVATE).contains("Locale"))
            super.attachBaseContext(LocaleManager.updateContextLocale(base));
        else
            super.attachBaseContext(base);

        MultiDex.install(this);
    }
}
