/*
 * Shows an info dialog for one storage type named in the dialog arguments: its icon, title,
 * displayed level, and a description holding the maximum resources that type of storage can hold.
 * The displayed level leaves out an upgrade still in progress. The sound hook of the base dialog
 * is overridden to play the window-opening sound.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.StorageController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.StorageType;
import com.garvavo.modernage2.models.Storage;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class StorageInfoDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.52f, 0.4f), R.layout.dialog_storage_info);

        closeDialog.setVisibility(View.VISIBLE);
        // The type name comes from the arguments bundle and is converted with
        // StorageType.fromString.
        StorageType storageType = StorageType.fromString(BundleUtil.getType(arguments));

        ImageView storageIcon = view.findViewById(R.id.storageTypeImage);
        storageIcon.setImageResource(storageType.icon);
        OpenSansTextView storageName = view.findViewById(R.id.storageTypeName);
        storageName.setText(storageType.title);
        Storage storage = ModelController.getStorage(storageType);
        int days = storage.getDaysToUpgrade();
        int level = storage.getStorageLevel().intValue();
        // While an upgrade has days left, the shown level is one below the stored level. Example:
        // stored level 4 with 3 days to upgrade shows 3, and 0 days left shows 4.
        if (days > 0) {
            level = level - 1;
        }
        OpenSansTextView levelView = view.findViewById(R.id.level);
        NumberHelp.set(levelView, level);
        OpenSansTextView storageTypeDescription = view.findViewById(R.id.storageTypeDescription);
        setStorageDescription(storageTypeDescription, storageType);
        return view;
    }

    @Override
    protected void playSoundOnCreateNotComingBack() {
        SoundEffectsUtils.openingWindow();
    }

    private void setStorageDescription(OpenSansTextView view, StorageType storageType) {
        String text;
        // Each of the four storage types pairs its own description string with the maximum
        // resources for that same type.
        switch (storageType) {
            case DOMESTIC_STORAGE:
                text = GameEngineController.getString(R.string.storage_info_food,
                        NumberHelp.get(StorageController.getMaxResourcesInStorages(StorageType.DOMESTIC_STORAGE)));
                break;
            case MILITARY_STORAGE:
                text = GameEngineController.getString(R.string.storage_info_military,
                        NumberHelp.get(StorageController.getMaxResourcesInStorages(StorageType.MILITARY_STORAGE)));
                break;
            case FOSSIL_STORAGE:
                text = GameEngineController.getString(R.string.storage_info_resources,
                        NumberHelp.get(StorageController.getMaxResourcesInStorages(StorageType.FOSSIL_STORAGE)));
                break;
            case GOLD_STORAGE:
                text = GameEngineController.getString(R.string.storage_info_gold,
                        NumberHelp.get(StorageController.getMaxResourcesInStorages(StorageType.GOLD_STORAGE)));
                break;
            default:
                // Any other StorageType constant throws IncompatibleClassChangeError, so a new
                // constant needs its own case here.
                throw new IncompatibleClassChangeError();
        }
        view.setText(text);
    }
}
