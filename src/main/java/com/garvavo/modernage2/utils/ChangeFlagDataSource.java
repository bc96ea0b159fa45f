package com.garvavo.modernage2.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.models.AnnexedCountry;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

/**
 * The flags the player can take as emblem, in two sections: the player's own country with the
 * countries it has annexed, then every other country by name.
 */
public class ChangeFlagDataSource {

    private final MutableLiveData<List<Model>> flags = new MutableLiveData<>();

    public LiveData<List<Model>> getFlagsObservable() {
        return flags;
    }

    public void updateDataAsync() {
        TimerController.post(this::updateData);
    }

    /**
     * The list is posted and also returned for synchronous callers.
     */
    public List<Model> updateData() {
        int playerId = GameEngineController.playerCountryId;
        CountryFactory player = CountryFactory.get(playerId);
        List<Model> own = new ArrayList<>();
        own.add(new Model(player));
        for (AnnexedCountry annexedCountry : AnnexationController.getAnnexedByCountryId(playerId)) {
            own.add(new Model(CountryFactory.get(annexedCountry.getCountryId())));
        }
        List<Model> others = new ArrayList<>();
        for (CountryFactory factory : CountryFactory.type) {
            boolean isOwn = false;
            for (Model model : own) {
                if (model.type == factory) {
                    isOwn = true;
                    break;
                }
            }
            if (!isOwn) {
                others.add(new Model(factory));
            }
        }
        Collator collator = Collator.getInstance(LocaleManager.getAppLocale().locale);
        own.subList(1, own.size()).sort((left, right) -> collator.compare(left.name, right.name));
        others.sort((left, right) -> collator.compare(left.name, right.name));

        List<Model> models = new ArrayList<>();
        models.add(new Model(-1, R.string.all_annexed_states, player));
        models.addAll(own);
        models.add(new Model(-2, R.string.all_country, player));
        models.addAll(others);
        flags.postValue(models);
        return models;
    }

    /**
     * A header has an empty name, a negative id and its title in titleRes; a flag has the country
     * id and name.
     */
    public static class Model {
        public final int id;
        public final CountryFactory type;
        public final String name;
        public final int titleRes;

        private Model(CountryFactory type) {
            this.id = type.ordinal();
            this.type = type;
            this.name = GameEngineController.getString(type.countryName);
            this.titleRes = 0;
        }

        private Model(int id, int titleRes, CountryFactory type) {
            this.id = id;
            this.type = type;
            this.name = "";
            this.titleRes = titleRes;
        }
    }
}
