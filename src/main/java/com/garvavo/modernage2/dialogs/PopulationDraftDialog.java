/*
 * Dialog for hiring a number of one population type and paying its gold cost. The type and an
 * optional preset count come from the arguments. configureViewsWithType ties the quantity field to
 * a ResourceCostAdapter, which holds the cost and the current count. The hire button hands that
 * adapter to GemsInstantController.buyResourceOnGems, whose callback credits the player's country.
 * During the COAT_AND_DAGGER tutorial the purchase is skipped and the units are granted directly,
 * and day changes are forwarded to the adapter.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SellOutInfoController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.repository.PlayerCountryRepository;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.Date;

public class PopulationDraftDialog extends BaseDialog implements OnDayChanged {

    TextView typeName;

    /**
     * Quantity input; every change to its text is copied into the adapter's count by the watcher
     * set up in configureViewsWithType.
     */
    private OpenSansEditText quantity;
    /**
     * Holds the gold cost line and the current count; the hire, max and day-change paths all read
     * it.
     */
    private ResourceCostAdapter adapter;
    /**
     * Preset quantity, read through the position argument; only values above zero prefill the
     * field, and only outside the tutorial.
     */
    private int needPeople;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.48f, 0.5f), R.layout.dialog_build_population);

        needPeople = BundleUtil.getPosition(arguments);
        PopulationType type = PopulationType.fromString(BundleUtil.getType(arguments));

        // An unknown type string gives null; the dialog then closes before any field or listener
        // below is set up.
        if (type == null) {
            dismiss();
            return view;
        }
        setTextYesNoButton(R.string.hire);
        // The hire label is applied again on a later main-thread post, so it ends up as the button
        // text even if the label is set again after this method returns.
        TimerController.postMain(() -> setTextYesNoButton(R.string.hire));

        configureViewsWithType(type, view);

        // Must follow configureViewsWithType, because quantity is only assigned inside it.
        hideTextSelectHandle(quantity);

        attachViewTreeObserverToDialog(22, 0.98, R.id.viewConst1, R.id.resourceRecView,
                R.id.viewConst2, R.id.layoutWithInstant);

        return view;
    }

    private void configureViewsWithType(PopulationType type, View view) {
        ImageView image = view.findViewById(R.id.typeDraftImage);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) image.getLayoutParams();
        params.topMargin = GameEngineController.getDp(4);
        image.setLayoutParams(params);

        // Only spies and saboteurs get a bold amount label with an extra left margin.
        if (type == PopulationType.SPIES || type == PopulationType.SABOTEURS) {
            OpenSansTextView text = view.findViewById(R.id.constructionAmount);
            ((ConstraintLayout.LayoutParams) text.getLayoutParams()).leftMargin = 8;
            text.setTypeface(text.getTypeface(), Typeface.BOLD);
        }

        // The plus button steps by 1000 for warriors and by 10 for every other type. For example,
        // 250 becomes 1250 for warriors or 260 otherwise, and setText then updates the adapter
        // through the watcher.
        if (type == PopulationType.WARRIORS) {
            ((ImageView) view.findViewById(R.id.numQuantity)).setImageResource(R.drawable.ic_dialog_plus_thousand);
            view.findViewById(R.id.numQuantity).setOnClickListener(new OnOneClickListener(200) {
                @Override
                public void onOneClick(View v) {
                    SoundEffectsUtils.clickPlayer();
                    quantity.setText(quantity.getTextDecimal().add(BigDecimal.valueOf(1000)));
                }
            });
        } else {
            view.findViewById(R.id.numQuantity).setOnClickListener(new OnOneClickListener(200) {
                @Override
                public void onOneClick(View v) {
                    SoundEffectsUtils.clickPlayer();
                    quantity.setText(quantity.getTextDecimal().add(BigDecimal.valueOf(10)));
                }
            });
        }
        view.findViewById(R.id.numQuantity).setVisibility(View.VISIBLE);

        typeName = view.findViewById(R.id.typeName);

        image.setImageResource(type.icon);
        typeName.setText(type.title);
        ImageViewTable maxQuantity = view.findViewById(R.id.maxQuantity);
        quantity = view.findViewById(R.id.quantity);

        adapter = new ResourceCostAdapter();
        // A single cost line, gold at the type's goldCost; setRedText presumably marks amounts the
        // player cannot afford.
        adapter.addResource(FossilBuildingType.GOLD, type.goldCost);
        adapter.setRedText(true);
        recyclerView = view.findViewById(R.id.resourceRecView);
        // Warriors, spies and saboteurs use the false element style, and all other types use the
        // true style.
        if (PopulationType.WARRIORS == type || PopulationType.SPIES == type || PopulationType.SABOTEURS == type) {
            adapter.setElementsUIType(false);
        } else {
            adapter.setElementsUIType(true);
        }

        adapter.setRecyclerView(recyclerView, 1, ResourceCostAdapter.LayoutMode.HORIZONTAL_GRID_3);
        // With no item animator, rows refreshed by count changes redraw without animating.
        recyclerView.setItemAnimator(null);

        // Fetched once; both the tutorial path and the purchase callback add units to this same
        // object.
        PlayerCountry playerCountry = ModelController.getPlayer();

        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // A zero or negative quantity, or the COAT_AND_DAGGER tutorial, skips the gem
                // purchase. In the tutorial the adapter's count is added for free, saved through
                // the repository and DBSave, and the tutorial step is approved; otherwise the
                // dialog just closes.
                if (quantity.getTextDecimal().compareTo(BigDecimal.ZERO) <= 0 ||
                        InteractiveController.getTutorialType() == TutorialType.COAT_AND_DAGGER) {
                    SoundEffectsUtils.windowClose();
                    if (InteractiveController.getTutorialType() == TutorialType.COAT_AND_DAGGER) {
                        playerCountry.addResourcesByType(type, adapter.getCount());
                        PlayerCountryRepository.update(playerCountry);
                        DBSave.execute();
                        InteractiveController.approveAction();
                    }
                    dismiss();
                    return;
                }
                // The adapter carries the cost and count into the purchase; the dialog closes only
                // inside the lambda, so it stays open unless buyResourceOnGems calls it.
                GemsInstantController.buyResourceOnGems(adapter, () -> {
                    // Types in PopulationType.space play the spaceman sound, and all others play
                    // the hire sound.
                    if (PopulationType.space.contains(type)) {
                        SoundEffectsUtils.spaceman();
                    } else {
                        SoundEffectsUtils.unitHire();
                    }
                    playerCountry.addResourcesByType(type, adapter.getCount());
                    InteractiveController.approveAction();
                    // The gold-subscription offer is shown only after hiring warriors.
                    if (type == PopulationType.WARRIORS) {
                        SellOutInfoController.showSubscriptionGoldDialogLoosinAllMoney();
                    }
                    dismiss();
                });
            }
        });

        noButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.windowClose();
                dismiss();
            }
        });

        noButton.setTextColor(GameEngineController.getColor(R.color.color_text_button));
        noButton.setFocusableInTouchMode(false);

        EditTextArabicFix.applyArabicNumeralPaddingFix(quantity);

        // Every edit, including setText from the plus button, the max button and the prefill
        // below, pushes the parsed decimal into the adapter.
        quantity.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                adapter.setCount(quantity.getTextDecimal());
            }
        });

        maxQuantity.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // Fills in the adapter's maximum count and moves the cursor to the end of the
                // text.
                quantity.setText(String.valueOf(adapter.maxAmountCount()));
                quantity.setSelection(quantity.length());
            }
        });
        // Runs after the watcher is attached, so the adapter's count matches the first text. A
        // preset of 0, or the tutorial, falls back to setDefaultTextOne.
        if (needPeople > 0 && InteractiveController.getTutorialType() != TutorialType.COAT_AND_DAGGER) {
            quantity.setText(String.valueOf(needPeople));
        } else {
            quantity.setDefaultTextOne();
        }

        attachTouchListenerHideKeyBoard(view.findViewById(R.id.resourceRecView));
    }

    @Override
    public void onDayChanged(Date date) {
        // The adapter is refreshed on a day change; the date itself is not passed on.
        adapter.onDayChanged(null);
    }
}
