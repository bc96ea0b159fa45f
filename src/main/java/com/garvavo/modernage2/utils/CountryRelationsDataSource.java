/*
 * Turns the relationship change list of one country into display rows. updateData fetches the
 * entries from the statistics controller, builds one Model per entry in the same order, posts the
 * list to the LiveData and returns it. Each Model fixes its id, title, date text and styled value
 * when it is built, and a click opens the dialog of its change type for the stored country.
 */
package com.garvavo.modernage2.utils;

import android.text.Spanned;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.CountryRelationshipStatisticController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.models.RelationshipArchiveItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The relations tab of a country: the daily changes under their header, then the one-time
 * changes from the archive, or a single info row when there is neither.
 */
public class CountryRelationsDataSource {

    private final MutableLiveData<List<Model>> relations = new MutableLiveData<>();
    private final int countryId;

    public CountryRelationsDataSource(int countryId) {
        this.countryId = countryId;
    }

    public LiveData<List<Model>> getRelations() {
        return relations;
    }

    public List<Model> updateData() {
        List<Model> models = new ArrayList<>();
        for (RelationshipArchiveItem item : CountryRelationshipStatisticController.getRelationshipChangeStatisticList(countryId)) {
            models.add(new Model(item, countryId));
        }
        // postValue delivers later on the main thread, so observers get the list after this method
        // has returned it.
        relations.postValue(models);
        return models;
    }

    public static class Model {
        public final int id;
        public final CountryRelationModifierChangeType type;
        public final String title;
        public final String date;
        public final Spanned value;
        private final int countryId;

        /**
         * Daily rows, headers and the info row carry date -1 and are told apart by type; archived
         * rows keep their saved id and show the day they happened.
         */
        private Model(RelationshipArchiveItem item, int countryId) {
            this.type = item.getType();
            this.countryId = countryId;
            this.title = GameEngineController.getString(type.titleResources);
            if (item.getDate() == -1) {
                // Undated rows get a negative id from their type, so undated rows of different
                // types differ; for example ordinal 0 gives -1 and ordinal 2 gives -3, while two
                // undated rows of one type share an id.
                this.id = -(type.ordinal() + 1);
                this.date = "";
            } else {
                this.id = item.getIdSave();
                this.date = CalendarController.getAfterStartDate(item.getDate());
            }
            // The value text and its styling are built from both the modifier and the type.
            this.value = CountryRelationshipStatisticController.getValueRelationship(item.getMod(), type);
        }

        public void onItemClick() {
            type.openDialog(countryId);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Model model = (Model) o;
            // value is a Spanned compared by its text only, so a change of styling alone still
            // counts as equal.
            return id == model.id
                    && type == model.type
                    && title.equals(model.title)
                    && date.equals(model.date)
                    && Objects.equals(value.toString(), model.value.toString());
        }
    }
}
