/*
 * Tells the player that a resource building cannot be placed, shown with the diplomat personage
 * and a single dismiss button. The type argument becomes a FossilBuildingType. That type picks a
 * general message naming the kind of building, and a detail line naming the missing resource with
 * its icon drawn inline.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class UnavailableResourceDialog extends BaseDialog{

    private OpenSansTextView detailMessageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.PERSONAGE.get(0.65f, 0.5f),
                R.layout.dialog_unavailable_resource_info);
        // Dismissing is the only action; the no button and its background are hidden below.
        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.windowClose();
                dismiss();
            }
        });
        yesButton.setText(R.string.war_end_dialog_btn_title_dismiss);
        noButton.setVisibility(View.GONE);
        view.findViewById(R.id.backgroundNoButton).setVisibility(View.GONE);
        setBasePersonage(PersonageRacesType.getDiplomat());
        OpenSansTextView infoMessage = view.findViewById(R.id.messageInfo);
        detailMessageView = view.findViewById(R.id.infoDetailMessage);

        String type = BundleUtil.getType(arguments);
        FossilBuildingType fossilBuildingType = FossilBuildingType.fromString(type);
        infoMessage.setText(getInfoMessage(fossilBuildingType));
        detailMessageView.setText(getDetailInfoMessage(fossilBuildingType));
        return view;
    }

    /**
     * Groups the types by building kind: four mine types, sawmill, oil derrick and three plant
     * types. Any other type returns null.
     */
    private String getInfoMessage(FossilBuildingType ftype) {
        switch (ftype) {
            case GOLD:
            case IRON:
            case URANIUM:
            case CRISTAL:
                return GameEngineController.getString(R.string.resources_mine_building_is_impossible);
            case SAWMILL:
                return GameEngineController.getString(R.string.resources_sawmill_building_is_impossible);
            case OIL:
                return GameEngineController.getString(R.string.resources_oil_derrick_building_is_impossible);
            case QUARRY:
            case ALUMINUM:
            case RUBBER:
                return GameEngineController.getString(R.string.resources_plant_building_is_impossible);
            default:
                return null;
        }
    }

    /**
     * Formats the production name, with a trailing space, into the template, then draws the
     * resource icon over that space.
     */
    private Spannable getDetailInfoMessage(FossilBuildingType ftype) {
        final String production = GameEngineController.getString(StringsFactory.getProduction(ftype.name())) + " ";
        Spannable drawableSpannable = new SpannableString(GameEngineController.getString(R.string.resources_there_is_no_required_resource, production));
        // Gives the index just past the production name. For a name "Oil " found at 10, this is
        // 14, and the span below covers position 13, the trailing space. The formatted text must
        // contain the name.
        int indexOfReplaced = drawableSpannable.toString().indexOf(production) + production.length();
        Drawable drawable = GameEngineController.getDrawable(IconFactory.getResourceTrade(ftype.name()));
        final float DESIRED_DP = 15f;
        // Scale factor that makes the icon 15 dp tall while keeping its aspect ratio. For example,
        // an intrinsic 60 by 90 icon, with 15 dp at 45 px, gives a divider of 2 and bounds of 30
        // by 45.
        final double widthAndHeightDivider = drawable.getIntrinsicHeight() / (float) GameEngineController.getDp((int) DESIRED_DP);
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() / widthAndHeightDivider), (int) (drawable.getIntrinsicHeight() / widthAndHeightDivider));
        // ALIGN_BOTTOM lines up the icon's bottom with the bottom of the text line.
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        drawableSpannable.setSpan(imageSpan, indexOfReplaced - 1, indexOfReplaced, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return drawableSpannable;
    }

}
