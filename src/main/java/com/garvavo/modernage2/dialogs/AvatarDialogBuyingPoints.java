/*
 * A dialog where the player types a number of crystals to buy, with the cost shown equal to that
 * number and a gem icon beside it. A plus button adds 100 to the amount, and a max button fills in
 * the crystals the player holds when the dialog is created. The buy button checks the amount
 * against those holdings. It then either sends a one-resource purchase to GemsInstantController,
 * which adds the amount to the avatar score on completion, or opens NotGemsDialog. Cancel only
 * closes the dialog.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;

public class AvatarDialogBuyingPoints extends BaseDialog {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DialogImageType image = DialogImageType.BUILD_CONSTRUCT.get(0.4f, 0.4f);
        // On this device check the first fraction passed to get is raised from 0.4 to 0.45; the
        // second stays 0.4.
        if (GameEngineController.isSMGalaxyJ6InNonFullScreen()) {
            image =  DialogImageType.BUILD_CONSTRUCT.get(0.45f, 0.4f);
        }

        create(inflater, image,  R.layout.dialog_avatar_buying_points_for_crystals);

        // The close icon and centre button are hidden, so the dialog can only be left through the
        // cancel and buy buttons.
        closeDialog.setVisibility(View.GONE);
        view.findViewById(R.id.centerButton).setVisibility(View.GONE);

        setTextYesNoButton(R.string.cancel, R.string.dialog_trade_deal_btn_title_buy);


        OpenSansTextView constructionAmount = view.findViewById(R.id.constructionAmount);
        OpenSansEditText editQuantity = view.findViewById(R.id.quantity);
        ImageView maxQuantity = view.findViewById(R.id.maxQuantity);
        OpenSansTextView costTitle = view.findViewById(R.id.costTitle);
        OpenSansTextView costCount = view.findViewById(R.id.costCount);
        ImageView costIcon = view.findViewById(R.id.costIcon);
        final ImageButton numQuantity = view.findViewById(R.id.numQuantity);


        constructionAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameEngineController.getDp(13));

        ConstraintLayout.LayoutParams quantityParams = (ConstraintLayout.LayoutParams) editQuantity.getLayoutParams();
        quantityParams.width = GameEngineController.getDp(100);
        quantityParams.height = GameEngineController.getDp(15);
        editQuantity.setPadding(4, 0, 0, 0);
        
        // A null transformation method shows the typed characters as they are, with no masking.
        editQuantity.setTransformationMethod(null);
        editQuantity.setText(BigDecimal.ZERO);
        // Puts the cursor after the one character of the initial text; setSelection throws if the
        // index is past the text's end.
        editQuantity.setSelection(1);
        editQuantity.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // The cost mirrors the amount one to one: typing 250 shows 250 next to the gem
                // icon.
                NumberHelp.setRoundText(costCount, editQuantity.getTextDecimal());

                // Keeps the cursor at the end after every change, so further digits are appended
                // rather than inserted mid-number.
                editQuantity.setSelection(editQuantity.length());
            }
        });

        numQuantity.setImageResource(R.drawable.ic_dialog_plus_hundred);
        numQuantity.setVisibility(View.VISIBLE);
        numQuantity.setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // Each press adds 100 to the current amount, e.g. 0 becomes 100, then 200.
                editQuantity.setText(editQuantity.getTextDecimal().add(BigDecimal.valueOf(100)));
            }
        });

        // Read once when the view is built and captured by the max button and the buy check, so
        // both use the holdings from that moment.
        BigDecimal maxGems = ModelController.getPlayer().getResourcesByType(FossilBuildingType.CRISTAL);

        ConstraintLayout.LayoutParams maxQuantityParams = (ConstraintLayout.LayoutParams) maxQuantity.getLayoutParams();
        maxQuantityParams.leftMargin = GameEngineController.getDp(4);
        maxQuantity.setScaleX(1f);
        maxQuantity.setScaleY(1f);
        maxQuantity.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                SoundEffectsUtils.clickPlayer();
                NumberHelp.setRoundText(editQuantity, maxGems);
                editQuantity.setSelection(editQuantity.length());
            }
        });

        costTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameEngineController.getDp(13));
        costCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameEngineController.getDp(13));

        costCount.setText(String.valueOf(0));
        costIcon.setImageResource(R.drawable.ic_gems);

        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // An amount of zero or less does nothing and leaves the dialog open.
                BigDecimal amount = editQuantity.getTextDecimal();
                if (amount.compareTo(BigDecimal.ZERO) > 0) {
                    // With 500 crystals held, 500 goes on to the purchase while 600 opens
                    // NotGemsDialog instead.
                    if (amount.compareTo(maxGems) <= 0) {
                        ResourceCostAdapter resources = new ResourceCostAdapter(1);
                        resources.addResource(FossilBuildingType.CRISTAL, amount);
                        GemsInstantController.buyResourceOnGems(resources, () -> {
                            // intValue drops any fractional part of the amount before it is added
                            // to the score.
                            AvatarController.addScore(amount.intValue());
                            dismiss();
                        });
                        // The dialog closes right after the request is made; the callback also
                        // calls dismiss.
                        dismiss();
                    } else {
                        GameEngineController.onEvent(new NotGemsDialog(), null);
                    }
                }
            }
        });

        noButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                dismissWithCloseWindowSound();
            }
        });

        editQuantity.setDefaultTextOne();

        return view;
    }

}
