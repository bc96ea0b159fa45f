/*
 * Lets the player order a quantity of MBR for the nuclear program. Every edit of the quantity
 * field runs updateViews, which passes the quantity to a ResourceCostAdapter holding gold 2000 and
 * uranium 0.2. It then computes the build days, updates the button texts and enables or disables
 * the buttons. The build button buys the resources through GemsInstantController and queues the
 * captured quantity with NuclearProgramController. The instant button pays gems for the computed
 * days and adds the quantity straight to the player's MBR. Game-day changes also rerun updateViews
 * on the UI thread.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.NuclearProgramController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.NuclearProgram;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoftKeyboardCloser;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

public class NuclearMBRDialog extends BaseDialog implements OnDayChanged {

    /**
     * Written only by updateViews: zero when the quantity is zero, otherwise at least one. It is
     * read by the instant button and by the gem cost label.
     */
    private BigDecimal daysNeeded;
    /**
     * Captured when the build button is pressed and null until then. While the no-resources
     * display is active, updateViews puts this value back into the field.
     */
    private BigInteger quantityValue;

    /**
     * Visible only while the soft keyboard is open, as set by the keyboard listener below.
     */
    private View spoilerClick;

    private OpenSansEditText quantity;

    private ResourceCostAdapter adapter;
    private OpenSansTextView instantTitleText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Chooses the header image size. A resource vector above 1.0 gets 0.5 × 0.5, a non-cube
        // display gets 0.45 × 0.65, and a cube display gets 0.65 × 0.55.
        create(
            inflater,
            GameEngineController.getResourceVector() > 1.0 ?
                DialogImageType.BUILD_CONSTRUCT.get(0.5f, 0.5f) :
                !DisplayMetricsHelper.isCubeDisplay() ?
                DialogImageType.BUILD_CONSTRUCT.get(0.45f, 0.65f) :
                DialogImageType.BUILD_CONSTRUCT.get(0.65f, 0.55f),
            R.layout.dialog_build_mbr
        );
        // Looked up after create, because the view only exists once create has run.
        instantTitleText = view.findViewById(R.id.instantTitleText);
        closeDialog.setVisibility(View.VISIBLE);

        configureResourcesView(view);

        return view;
    }

    private void configureResourcesView(View view) {
        setConstraintLayout(view);

        ImageView typeDraftImage = view.findViewById(R.id.typeDraftImage);
        // Only one name line is used for this item, so the second line is hidden.
        view.findViewById(R.id.typeNameLineTwo).setVisibility(View.GONE);
        typeDraftImage.setImageResource(R.drawable.ic_popup_nuclear);
        // Resizes the nuclear icon to 30 × 30 dp through its existing layout params, then asks for
        // a new layout pass.
        ViewGroup.LayoutParams params = typeDraftImage.getLayoutParams();
        params.width = GameEngineController.getDp(30);
        params.height = GameEngineController.getDp(30);
        typeDraftImage.setLayoutParams(params);
        typeDraftImage.requestLayout();

        OpenSansTextView name = view.findViewById(R.id.typeName);
        name.setText(R.string.nuclear_title_mbr);

        ImageViewTable maxQuantity = view.findViewById(R.id.maxQuantity);
        quantity = view.findViewById(R.id.quantity);
        ImageViewTable numQuantity = view.findViewById(R.id.numQuantity);
        EditTextArabicFix.applyArabicNumeralPaddingFix(quantity);
        // A null transformation method shows the typed digits unchanged.
        quantity.setTransformationMethod(null);

        adapter = new ResourceCostAdapter();
        // These are the base costs. updateViews later passes the entered quantity to the adapter
        // through setCount.
        adapter.addResource(FossilBuildingType.GOLD, 2000L);
        adapter.addResource(FossilBuildingType.URANIUM, 0.2);

        recyclerView = view.findViewById(R.id.resourceRecView);
        recyclerView.setItemAnimator(null);
        adapter.setRecyclerView(recyclerView, 2, ResourceCostAdapter.LayoutMode.HORIZONTAL_GRID_3);
        adapter.setRedText(true);

        instantButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The gem price depends on daysNeeded from the last updateViews. On success the
                // current field value, kept as a decimal, is added to the MBR at once, without
                // going through the queue.
                GemsInstantController.instantOnGems(adapter.getCostGems(daysNeeded), () -> {
                    SoundEffectsUtils.buildingCompleted();

                    NuclearProgram nuclearProgram = ModelController.getPlayer().getNuclearProgram();
                    nuclearProgram.setMbr(nuclearProgram.getMbr().add(quantity.getTextDecimal()));

                    NuclearMBRDialog.this.dismiss();
                });
            }
        });
        buildButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The value is captured before the purchase so that the callback queues the amount
                // shown at the time of the click. toBigInteger drops any fraction, so 2.7 becomes
                // 2.
                quantityValue = quantity.getTextDecimal().toBigInteger();

                GemsInstantController.buyResourceOnGems(adapter, () -> {
                    SoundEffectsUtils.beginBuilding();

                    NuclearProgramController.addToQueue(quantityValue);

                    NuclearMBRDialog.this.dismiss();
                });
            }
        });
        // Every text change recomputes the costs, days and button states.
        quantity.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateViews();
            }
        });
        maxQuantity.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // Fills in the adapter's maximum affordable count. Moving the selection to the end
                // keeps the cursor after the new digits.
                quantity.setText(String.valueOf(adapter.maxAmountCount()));
                quantity.setSelection(quantity.length());
            }
        });
        numQuantity.setVisibility(View.VISIBLE);
        numQuantity.setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // Each press adds ten to the current value, so 5 becomes 15.
                quantity.setText(quantity.getTextDecimal().add(BigDecimal.TEN));
            }
        });
        // This runs after the text watcher is attached, so any text it sets goes through
        // updateViews.
        quantity.setDefaultTextOne();

        spoilerClick = view.findViewById(R.id.spoilerClick);
        // The overlay starts hidden and without a click action. It exists only to catch touches
        // while the keyboard is open.
        spoilerClick.setOnClickListener(null);
        spoilerClick.setVisibility(View.GONE);

        // The listener is scoped to the dialog view's lifecycle owner, so it follows the lifetime
        // of the view.
        KeyboardVisibilityEvent.setEventListener(
            getActivity(), getViewLifecycleOwner(), isOpen -> {
                if (isOpen) {
                    spoilerClick.setVisibility(View.VISIBLE);
                } else {
                    spoilerClick.setVisibility(View.GONE);
                }
            }
        );
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.resourceRecView));
        attachTouchListenerHideKeyBoard(view.findViewById(R.id.spoilerClick));
        hideTextSelectHandle(quantity);

        ConstraintLayout constraintLayout = view.findViewById(R.id.buildConstruction);
        // A tap on the background closes the keyboard, but only when a soft keyboard is reported
        // as showing.
        constraintLayout.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (SoftKeyboardCloser.isSoftKeyboard(GameEngineController.getBase())) {
                    SoftKeyboardCloser.hideKeyboard(GameEngineController.getContext());
                }
            }
        });
    }

    /**
     * Keeps the cost list, the day count, the button states and both labels in step with the
     * quantity field.
     */
    public void updateViews() {
        // While the no-resources display is active, only the field is restored to the captured
        // quantityValue (when they differ), and the method returns early. Costs, days and buttons
        // keep their previous state.
        if (UpdatesListener.isNoResourcesDisplayed()) {
            if (quantityValue != null && !quantityValue.equals(quantity.getTextDecimal().toBigInteger())) {
                quantity.setText(NumberHelp.get(quantityValue));
            }
            return;
        }

        BigDecimal qty = quantity.getTextDecimal();
        adapter.setCount(qty);

        // compareTo treats 0 and 0.00 alike, which equals would not, so any zero value disables
        // both buttons.
        if (qty.compareTo(BigDecimal.ZERO) == 0) {
            daysNeeded = BigDecimal.ZERO;
            buildButton.setEnabled(false);
            instantButton.setEnabled(false);
        } else {
            // The days are computed from the whole-number quantity and raised to at least one. A
            // result of 0.3 days becomes 1, and a quantity of 0.5 is truncated to 0 but still gets
            // 1 day.
            daysNeeded = NuclearProgramController.calculateDays(qty.toBigInteger()).max(BigDecimal.ONE);
            buildButton.setEnabled(true);
            instantButton.setEnabled(true);
            // The white texts are set only in this branch; the zero branch leaves the colours as
            // they were.
            instantText.setTextColor(GameEngineController.getColor(R.color.color_white));
            instantTitleText.setTextColor(GameEngineController.getColor(R.color.color_white));

        }

        // Both labels are refreshed in either branch. With zero quantity the gem cost is asked for
        // zero days.
        NumberHelp.setRoundTextWithDays(buildText, daysNeeded);
        NumberHelp.setWithRightSpace(instantText, adapter.getCostGems(daysNeeded));
    }

    @Override
    public void onDayChanged(Date currentDate) {
        // Day changes are posted to the UI thread. The null check skips them if they arrive before
        // onCreateView has set up the field.
        GameEngineController.runOnUiThread(() -> {
            if (quantity == null) {
                return;
            }
            updateViews();
        });
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before closing. Both purchase callbacks end through this method.
        SoftKeyboardCloser.hideSoftKeyboard(GameEngineController.getBase());
        super.dismiss();
    }

    /**
     * Pins the bottom of the instant-button block to the bottom of the parent with a 10 px margin.
     * It clones the current constraints so that all other constraints are kept.
     */
    private void setConstraintLayout(View view) {
        ConstraintLayout constraintLayout = view.findViewById(R.id.buildConstruction);

        ConstraintSet cs = new ConstraintSet();
        cs.clone(constraintLayout);
        cs.connect(R.id.layoutWithInstant, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 10);
        cs.applyTo(constraintLayout);

        attachTouchListenerHideKeyBoard(constraintLayout);
    }
}
