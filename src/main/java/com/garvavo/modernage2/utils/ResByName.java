package com.garvavo.modernage2.utils;

import android.content.Context;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.MeetingsBribeAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.factories.CountryFactory;

import java.text.Collator;

public class ResByName {

    /**
     * The country's name in the current language; the meetings' "all countries" rows (ids -200 and
     * -300) are named as the bribe dialog names them.
     */
    public static String stringById(int countryId) {
        if (countryId == MeetingsBribeAdapter.ALL_COUNTRIES_AGREE_ID || countryId == MeetingsBribeAdapter.ALL_COUNTRIES_DISAGREE_ID) {
            return GameEngineController.getString(R.string.all_country);
        }
        return GameEngineController.getString(CountryFactory.get(countryId).countryName);
    }

    /**
     * The string resource of that name in the current language; a name that is no resource (a
     * name the player typed) comes back as it is.
     */
    public static String stringByName(String name) {
        Context context = GameEngineController.getContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }

    /**
     * Builds the Arabic collation rules ahead of the first sort of country names, which would
     * otherwise pay for it on the main thread.
     */
    public static void initArabicCollator() {
        Collator collator = Collator.getInstance(LocaleManager.getAppLocale().locale);
        for (CountryFactory country : CountryFactory.type) {
            collator.getCollationKey(stringById(country.ordinal()));
        }
    }
}
