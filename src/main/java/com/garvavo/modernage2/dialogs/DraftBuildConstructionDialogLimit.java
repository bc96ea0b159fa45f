/*
 * Shows a limit notice with an icon, a title and a message, all taken from the dialog arguments.
 * The type string may name either a building or a space station.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.SpaceStationType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class DraftBuildConstructionDialogLimit extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.5F, 0.6F), R.layout.dialog_draft_build_construction_limit);
        closeDialog.setVisibility(View.VISIBLE);

        BuildingType type = BuildingType.fromString(BundleUtil.getType(arguments));

        int image;
        int title;

        // The same type string is tried as a BuildingType first. When that yields null, it is read
        // as a SpaceStationType, whose icon is used instead of bigIcon.
        if(type == null) {
            SpaceStationType spaceStationType = SpaceStationType.fromString(BundleUtil.getType(arguments));
            image = spaceStationType.icon;
            title = spaceStationType.title;
        } else {
            image = type.bigIcon;
            title = type.title;
        }

        ImageView buildingImage = view.findViewById(R.id.typeDraftImage);
        buildingImage.setImageResource(image);
        ((ConstraintLayout.LayoutParams)view.findViewById(R.id.typeDraftImage).getLayoutParams()).setMargins(0, 0, 0, 0);
        OpenSansTextView titleBuilding = view.findViewById(R.id.typeName);
        titleBuilding.setText(title);

        // The body text comes straight from the arguments rather than from the type.
        BundleUtil.setMessage((AppCompatTextView) view.findViewById(R.id.effectText), arguments);

        attachViewTreeObserverToDialog(30, 0.8, R.id.typeName, R.id.typeDraftImage, R.id.effectText, R.id.limitHint);

        return view;
    }

}
