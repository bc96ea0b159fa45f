/*
 * Builds one menu row per international-relations menu type, with its icon, title and progress,
 * and posts the list to a LiveData while also returning it. Each Model reads its data at
 * construction, so a fresh updateData call is needed to reflect new progress.
 */
package com.garvavo.modernage2.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.controllers.MenuProgressController;
import com.garvavo.modernage2.enums.MainMenuItemType;
import com.garvavo.modernage2.enums.MenuProgressType;

import java.util.ArrayList;
import java.util.List;

public class MenuDiplomacyDataSource {

    private final MutableLiveData<List<Model>> items = new MutableLiveData<>();

    public LiveData<List<Model>> getItems() {
        return items;
    }

    public List<Model>  updateData() {
        List<Model> result = new ArrayList<>();
        for (MainMenuItemType type : MainMenuItemType.internationalRelations) {
            result.add(new Model(type));
        }
        items.postValue(result);
        return result;
    }

    public static class Model {
        public MainMenuItemType type;
        public int icon;
        public int title;
        public int progress;

        private Model(MainMenuItemType type) {
            this.type = type;
            icon = type.icon;
            title = type.title;
            // The setupProgress result is shifted by one, so a type without a progress counter
            // (-1) ends up at 0, and a stored progress of 2 becomes 3.
            progress = setupProgress() + 1;
        }

        private int setupProgress() {
            // FOREIGN reads the MENU_OON counter. Only these four types have a counter; any other
            // type gets -1.
            switch (type) {
                case FOREIGN:
                    return MenuProgressController.getProgress(MenuProgressType.MENU_OON);
                case INTERNATIONAL_ORGANIZATION:
                    return MenuProgressController.getProgress(MenuProgressType.MENU_INTERNATIONAL_ORGANISATIONS);
                case RELIGION:
                    return MenuProgressController.getProgress(MenuProgressType.MENU_RELIGION);
                case IDEOLOGY:
                    return MenuProgressController.getProgress(MenuProgressType.MENU_IDEOLOGY);
                default:
                    return -1;
            }
        }
    }
}
