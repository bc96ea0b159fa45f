/*
 * Lets the player disband a chosen number of army units of the type named in the arguments, for a
 * price in gold. The quantity field drives everything: its change listener clamps the value to the
 * units available, stores it in count and calls updateCountArmy. That method recomputes the gold
 * price into the ResourceCostAdapter, refreshes the labels and enables or disables the yes button.
 * Yes hands that adapter to GemsInstantController.buyResourceOnGems together with an action that
 * removes the units, returns their warrior cost to the player, and updates budget and military
 * power. Each game day re-runs updateCountArmy, so the price and counts follow the game state.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TributeController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.factories.ArmyUnitFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.Locale;

public class DismissArmyDialog extends BaseDialog implements OnDayChanged {
    private OpenSansTextView typeName;
    private OpenSansEditText quantity;
    private OpenSansTextView measureDismissCost;
    /**
     * Parsed from the arguments before any listener is attached, because every price and limit
     * below reads it.
     */
    private ArmyUnitType type;
    /**
     * Same object as the base-class adapter, kept with its concrete type so resources can be added
     * and removed.
     */
    private ResourceCostAdapter adapter;
    /**
     * Quantity currently chosen. It starts at zero, is re-read from the field on each text change,
     * and after clamping never exceeds getMax.
     */
    private BigDecimal count;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.48f, 0.77f), R.layout.dialog_dissmis_army);
        setTextYesNoButton(R.string.war_end_dialog_btn_title_dismiss, R.string.gems_dismiss);

        type = ArmyUnitType.fromString(BundleUtil.getType(arguments));

        ImageViewTable maxQuantity = view.findViewById(R.id.maxQuantity);
        ImageViewTable numQuantity = view.findViewById(R.id.numQuantity);

        quantity = view.findViewById(R.id.quantity);
        EditTextArabicFix.applyArabicNumeralPaddingFix(quantity);
        // With no transformation method, the field shows its digits exactly as stored.
        quantity.setTransformationMethod(null);

        count = BigDecimal.ZERO;

        // The adapter is created with 1 and stored in the base-class field as well as in the typed
        // field on the next line.
        super.adapter = new ResourceCostAdapter(1);
        adapter = (ResourceCostAdapter) super.adapter;
        measureDismissCost = view.findViewById(R.id.costCount);
        ((ImageView) view.findViewById(R.id.typeDraftImage)).setImageResource(type.icon);
        typeName = view.findViewById(R.id.typeName);
        typeName.setAllCaps(false);

        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The action removes count units of this type and adds back the per-unit WARRIORS
                // build cost times count. For example, 50 units with a warrior cost of 3 return
                // 150 warriors.
                GemsInstantController.buyResourceOnGems(adapter, () -> {
                    ModelController.getPlayer().getAllUnit().decAmount(type, count);
                    ModelController.getPlayer().addResourcesByType(
                            PopulationType.WARRIORS,
                            ArmyUnitFactory.costBuild(type).getCost(PopulationType.WARRIORS).multiply(count));
                    TributeController.updateBudgetGrowth();

                    updateMilitaryPower();
                    SoundEffectsUtils.disbandUnit();
                    dismiss();
                });
            }
        });

        maxQuantity.setOnClickListener(v -> {
            SoundEffectsUtils.clickPlayer();
            // Fills the field with every unit of this type from getArmyByTypeWithoutInv; the text
            // listener then recalculates the price.
            quantity.setText(ModelController.getPlayer().getArmyByTypeWithoutInv(type));
        });

        numQuantity.setVisibility(View.VISIBLE);
        numQuantity.setImageResource(R.drawable.ic_dialog_plus_hundred);
        numQuantity.setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();

                // Adds 100 to the current value. If that passes the units available, the text
                // listener cuts it back: for example, 200 with 250 available becomes 300 and then
                // 250.
                quantity.setText(quantity.getTextDecimal().add(BigDecimal.valueOf(100)));
            }
        });

        noButton.setFocusableInTouchMode(false);

        quantity.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Text events can arrive after the fragment is detached; the dialog then closes
                // instead of reading player state.
                if (!DismissArmyDialog.this.isAdded()) {
                    dismiss();
                    return;
                }

                count = quantity.getTextDecimal();

                // Setting the clamped text fires this listener again. Count then equals the
                // maximum, so the second pass does not clamp and the chain stops.
                if (count.compareTo(getMax()) > 0) {
                    count = getMax();
                    quantity.setText(count);
                }

                updateCountArmy();
            }
        });

        // The explicit updateCountArmy call fills the labels even if setDefaultTextOne raises no
        // change event.
        quantity.setDefaultTextOne();
        updateCountArmy();
        hideTextSelectHandle(quantity);

        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        SoundEffectsUtils.openingWindow();
    }

    /**
     * Military power is refreshed only when the host activity is a BaseActivity; any other host,
     * or none, is skipped.
     */
    private void updateMilitaryPower() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.updateMilitaryPower();
        }
    }

    /**
     * The upper bound for the quantity is read fresh from the player each time, so units lost in
     * the meantime lower it.
     */
    public BigDecimal getMax() {
        return ModelController.getPlayer().getArmyByTypeWithoutInv(type);
    }

    public void updateCountArmy() {
        // The price is the whole-unit count times the unit's mercenary gold cost times 0.2,
        // rounded half up to a whole number; intValue drops any fraction. For example, 150 units
        // at cost 10 give 1500 × 0.2 = 300 gold. The float 0.2 widens to slightly more than 0.2,
        // and the rounding removes the excess.
        BigDecimal sum = BigDecimal.valueOf(count.intValue() * type.getMercenaryGoldCost() * (double) 0.2f);
        sum = sum.setScale(0, RoundingMode.HALF_UP);

        // The adapter holds just this one gold entry, the cost list later given to
        // buyResourceOnGems.
        adapter.removeAllResources();
        adapter.addResource(FossilBuildingType.GOLD, sum);
        String currentPrice = NumberHelp.get(sum);

        // The title shows the unit name followed by the current available count in parentheses.
        String typeNameString = String.format(Locale.US, "%s (%s)", GameEngineController.getString(type.title),
                NumberHelp.get(ModelController.getPlayer().getArmyByTypeWithoutInv(type)));

        // Texts are replaced only when they changed, since this runs on every edit and every game
        // day.
        if (!typeName.getText().toString().equals(typeNameString)) {
            typeName.setText(typeNameString);
        }

        if (!measureDismissCost.getText().toString().equals(currentPrice)) {
            measureDismissCost.setText(currentPrice);
        }

        BigDecimal playerGold = ModelController.getPlayer().getResourcesByType(FossilBuildingType.GOLD);

        // The cost is grey only when the player's gold strictly exceeds the price; exactly enough
        // gold already shows red.
        if (playerGold.compareTo(sum) > 0) {
            measureDismissCost.setTextColor(GameEngineController.getColor(R.color.color_dark_grey));
        } else {
            measureDismissCost.setTextColor(GameEngineController.getColor(R.color.color_text_red));
        }

        // Yes is enabled only for a non-zero count no larger than the units currently available,
        // which a day change may have lowered.
        yesButton.setEnabled(
                count.compareTo(ModelController.getPlayer().getArmyByTypeWithoutInv(type)) <= 0
                        && count.compareTo(BigDecimal.ZERO) != 0);
    }

    @Override
    public void onDayChanged(Date newTime) {
        // The refresh is moved onto the UI thread with runOnUiThread, and only while the dialog is
        // attached to an activity.
        if (getActivity() != null && isAdded()) {
            GameEngineController.runOnUiThread(this::updateCountArmy);
        }
    }
}
