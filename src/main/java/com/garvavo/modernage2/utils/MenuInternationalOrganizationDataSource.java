/*
 * Builds one menu row per international organization, with its icon, title and membership request
 * state read from ModelController, and posts the list to a LiveData as well as returning it.
 */
package com.garvavo.modernage2.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.InternationalOrganizationType;
import com.garvavo.modernage2.models.InternationalOrganization;

import java.util.ArrayList;
import java.util.List;

public class MenuInternationalOrganizationDataSource {

    private final MutableLiveData<List<Model>> items = new MutableLiveData<>();

    public LiveData<List<Model>> getItems() {
        return items;
    }

    public List<Model>  updateData() {
        List<Model> result = new ArrayList<>();
        for (InternationalOrganizationType type : InternationalOrganizationType.internationalOrganizations) {
            result.add(new Model(type));
        }
        items.postValue(result);
        return result;
    }

    public static class Model {
        public final InternationalOrganizationType type;
        public final int icon;
        public final int title;
        public final boolean accepted;
        public final boolean inProgress;
        public final int progress30;

        public Model(InternationalOrganizationType type) {
            this.type = type;
            icon = type.icon;
            title = type.title;

            InternationalOrganization organization = ModelController.getInternationalOrganization(type);

            accepted = organization.getRequestAccepted();
            int days = organization.getDaysLeft();

            // A request is in progress when it is not accepted and days remain. progress30 then
            // counts days elapsed out of 30, with daysLeft clamped to 0..30: 12 days left gives
            // 18, and 45 left gives 0. Accepted requests, and those with no days left, get -1.
            inProgress = !accepted && days > 0;
            if (inProgress) {
                progress30 = 30 - Math.max(0, Math.min(30, days));
            } else {
                progress30 = -1;
            }
        }
    }
}
