/*
 * Shows a confirmation dialog that lets the player tear down a chosen number of one kind of
 * building, space station or ship. onCreateView reads the type string and an optional planet from
 * the arguments, then takes the icon, name and per-unit energy from the matching enum and factory.
 * It then wires the quantity field, the +10 and max buttons and the destroy button. Each edit of
 * the quantity is clamped to getMax, which reads how many of that type the player owns, and
 * updateCountArmy then redraws the title, the energy total and the button state; onDayChanged
 * repeats that redraw each game day. Confirming sends the quantity to the category's controller,
 * then recomputes population, electricity, bonuses and tribute before closing.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.MenuSpacePlanetBuildingAdapter;
import com.garvavo.modernage2.controllers.BuildingController;
import com.garvavo.modernage2.controllers.DomesticResourcesController;
import com.garvavo.modernage2.controllers.ElectricityController;
import com.garvavo.modernage2.controllers.FossilResourcesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MilitaryEquipmentController;
import com.garvavo.modernage2.controllers.MinistryProductionController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.PopulationController;
import com.garvavo.modernage2.controllers.SpaceBuildingController;
import com.garvavo.modernage2.controllers.TributeController;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PlanetBuildingType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.SpaceBuildingType;
import com.garvavo.modernage2.enums.SpaceStationType;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.factories.BuildingFactory;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.MinistryBuildingFactory;
import com.garvavo.modernage2.factories.SpaceBuildingFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.EditTextArabicFix;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.TextChangedListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansEditText;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Locale;

public class DestroyBuildDialog extends BaseDialog implements OnDayChanged {

    private OpenSansTextView tvTitle, stringEnergyCount;
    private OpenSansEditText quantity;
    private IndustryType industryType;
    /**
     * Defaults to EARTH and is replaced only when the arguments carry a planet; it selects which
     * planet's buildings are counted and destroyed, and whether dismiss notifies the planet
     * building adapter.
     */
    PlanetType planetType = PlanetType.EARTH;
    /**
     * Raw type string from the arguments; each branch below parses it again into the enum of its
     * own category.
     */
    private String type;
    /**
     * count holds the last clamped quantity from the field; energy is a per-unit figure, shown
     * multiplied by count, and it stays zero for stations and transport because their branches
     * never set it.
     */
    private BigDecimal count = BigDecimal.ZERO, energy = BigDecimal.ZERO;
    private String nameBuilding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.48f, 0.6f), R.layout.dialog_destroy_build);
        tvTitle = view.findViewById(R.id.tvTitle);
        Group energyGroup = view.findViewById(R.id.energyGroup);
        stringEnergyCount = view.findViewById(R.id.stringEnergyCount);
        OpenSansTextView stringEnergyText = view.findViewById(R.id.stringEnergyText);
        ImageView stringEnergyIcon = view.findViewById(R.id.stringEnergyIcon);

        type = BundleUtil.getType(arguments);

        String planetTypeString = arguments.getString("ArgumentPlanetType");
        if (planetTypeString != null) {
            planetType = PlanetType.fromString(planetTypeString);
        }

        // industryType picks the category used by onCreateView, getMax and updateCountArmy alike;
        // for a type that matches no branch, nameBuilding stays null, energy stays zero and getMax
        // returns zero.
        industryType = IndustryType.getInd(type);

        closeDialog.setVisibility(View.VISIBLE);
        dialogInfo.setVisibility(View.GONE);
        stringEnergyText.setText(R.string.economy_energy);
        // The first five categories all take their icon, title and energy from
        // IndustryType.getBuild(type) and BuildingFactory.costBuild in the same way.
        if (industryType == IndustryType.FOOD_BUILD) {
            ((ImageView) view.findViewById(R.id.typeDraftImage)).setImageResource(IndustryType.getBuild(type).bigIcon);
            nameBuilding = GameEngineController.getString(IndustryType.getBuild(type).title);
            energy = BigDecimal.valueOf(BuildingFactory.costBuild(IndustryType.getBuild(type)).getEnergy());
        } else if (industryType == IndustryType.FOSSIL_BUILD) {
            ((ImageView) view.findViewById(R.id.typeDraftImage)).setImageResource(IndustryType.getBuild(type).bigIcon);
            nameBuilding = GameEngineController.getString(IndustryType.getBuild(type).title);
            energy = BigDecimal.valueOf(BuildingFactory.costBuild(IndustryType.getBuild(type)).getEnergy());
        } else if (industryType == IndustryType.ELECTRIC_BUILD) {
            ((ImageView) view.findViewById(R.id.typeDraftImage)).setImageResource(IndustryType.getBuild(type).bigIcon);
            nameBuilding = GameEngineController.getString(IndustryType.getBuild(type).title);
            energy = BigDecimal.valueOf(BuildingFactory.costBuild(IndustryType.getBuild(type)).getEnergy());
            // A nuclear plant keeps the energy row but relabels it with the uranium icon and text,
            // so the value shown is its cost figure times the count; every other electric building
            // hides the row.
            if (type.equals(BuildingType.NUCLEAR_POWER_PLANT.name())) {
                stringEnergyIcon.setImageResource(IconFactory.getResourceTrade(FossilBuildingType.URANIUM.name()));
                stringEnergyText.setText(R.string.economy_uranium);
            } else {
                energyGroup.setVisibility(View.GONE);
            }
        } else if (industryType == IndustryType.MILITARY_EQUIPMENT_BUILD) {
            ((ImageView) view.findViewById(R.id.typeDraftImage)).setImageResource(IndustryType.getBuild(type).bigIcon);
            nameBuilding = GameEngineController.getString(IndustryType.getBuild(type).title);
            energy = BigDecimal.valueOf(BuildingFactory.costBuild(IndustryType.getBuild(type)).getEnergy());
        } else if (industryType == IndustryType.ARMY_BUILD) {
            ((ImageView) view.findViewById(R.id.typeDraftImage)).setImageResource(IndustryType.getBuild(type).bigIcon);
            nameBuilding = GameEngineController.getString(IndustryType.getBuild(type).title);
            energy = BigDecimal.valueOf(BuildingFactory.costBuild(IndustryType.getBuild(type)).getEnergy());
        } else if (industryType == IndustryType.MINISTRY_PRODUCTION) {
            MinistriesBuildType property = MinistriesBuildType.fromString(type);
            ((ImageView) view.findViewById(R.id.typeDraftImage)).setImageResource(property.bigIcon);
            nameBuilding = GameEngineController.getString(property.title);
            energy = BigDecimal.valueOf(MinistryBuildingFactory.getBuild(MinistriesBuildType.fromString(type)).getEnergy());

            // Road-like ministry types are counted in kilometres, so the quantity label changes to
            // match.
            if (property == MinistriesBuildType.BIKE_ROAD || property == MinistriesBuildType.UNDERGROUND || property == MinistriesBuildType.RAILWAY_ROAD || property == MinistriesBuildType.CAR_ROAD) {
                ((OpenSansTextView) view.findViewById(R.id.constructionAmount)).setText(R.string.quantity_km);
                ((OpenSansTextView) view.findViewById(R.id.constructionAmount)).setColon();
            }

        } else if (industryType == IndustryType.PLANET_BUILD) {
            PlanetBuildingType property = PlanetBuildingType.fromString(type);
            ((ImageView) view.findViewById(R.id.typeDraftImage)).setImageResource(property.iconBig);
            nameBuilding = GameEngineController.getString(property.title);
            energy = BigDecimal.valueOf(SpaceBuildingFactory.planetBuilding.get(property).getEnergy());
            // Solar panels and thermonuclear reactors hide the energy row, although energy is
            // still read for them.
            if (property == PlanetBuildingType.PLANET_SOLAR_PANEL || property == PlanetBuildingType.THERMONUCLEAR_REACTOR) {
                energyGroup.setVisibility(View.GONE);
            }
        } else if (industryType == IndustryType.SPACE_BUILDINGS) {
            SpaceBuildingType property = SpaceBuildingType.fromString(type);
            ((ImageView) view.findViewById(R.id.typeDraftImage)).setImageResource(property.iconBig);
            nameBuilding = GameEngineController.getString(property.title);
            energy = BigDecimal.valueOf(SpaceBuildingFactory.spaceBuilding.get(property).getEnergy());
        } else if (industryType == IndustryType.SPACE_STATION) {
            // Stations and ships have no energy figure here, so the row is hidden before the type
            // is parsed.
            energyGroup.setVisibility(View.GONE);
            SpaceStationType property = SpaceStationType.fromString(type);
            ((ImageView) view.findViewById(R.id.typeDraftImage)).setImageResource(property.iconBig);
            nameBuilding = GameEngineController.getString(property.title);
        } else if (industryType == IndustryType.SPACE_TRANSPORT) {
            energyGroup.setVisibility(View.GONE);
            SpaceTransportType property = SpaceTransportType.fromString(type);
            ((ImageView) view.findViewById(R.id.typeDraftImage)).setImageResource(property.iconBig);
            nameBuilding = GameEngineController.getString(property.title);
        }

        setTextYesNoButton(R.string.cancel, R.string.destroy);

        ImageViewTable maxQuantity = view.findViewById(R.id.maxQuantity);
        quantity = view.findViewById(R.id.quantity);
        EditTextArabicFix.applyArabicNumeralPaddingFix(quantity);
        // Clearing the transformation method shows the digits exactly as they are typed.
        quantity.setTransformationMethod(null);
        ImageViewTable numQuantity = view.findViewById(R.id.numQuantity);
        numQuantity.setVisibility(View.VISIBLE);
        // Adds ten to the current value; the text listener below then clamps the result, e.g. 5
        // with 12 owned becomes 15 and is cut back to 12.
        numQuantity.setOnClickListener(new OnOneClickListener(200) {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                quantity.setText(quantity.getTextDecimal().add(BigDecimal.TEN));
            }
        });

        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                BigDecimal quantityIn = quantity.getTextDecimal();
                // A quantity of zero or less does nothing and leaves the dialog open.
                if (quantityIn.compareTo(BigDecimal.ZERO) > 0) {
                    SoundEffectsUtils.buildingDestruction();
                    if (IndustryType.getInd(type) == IndustryType.MINISTRY_PRODUCTION) {
                        // Ministry buildings take an int, so any fraction is truncated; the
                        // generic building path below uses longValue instead.
                        MinistryProductionController.destroyBuildings(MinistriesBuildType.fromString(type), quantityIn.intValue());
                    } else if (IndustryType.getInd(type) == IndustryType.SPACE_BUILDINGS) {
                        SpaceBuildingController.destroyBuildings(SpaceBuildingType.fromString(type), quantityIn);
                    } else if (IndustryType.getInd(type) == IndustryType.PLANET_BUILD) {
                        SpaceBuildingController.destroyBuildings(PlanetBuildingType.fromString(type), planetType, quantityIn);
                    } else if (IndustryType.getInd(type) == IndustryType.SPACE_STATION) {
                        ModelController.getPlayer().decSpaceBuildingByType(SpaceStationType.fromString(type), quantityIn);
                    } else if (IndustryType.getInd(type) == IndustryType.SPACE_TRANSPORT) {
                        ModelController.getPlayer().decSpaceTransportByType(SpaceTransportType.fromString(type), quantityIn);
                    } else {
                        // Food, fossil, electric, military equipment and army buildings all end up
                        // in this branch.
                        BuildingController.destroyBuildings(IndustryType.getBuild(type), quantityIn.longValue());
                        if (IndustryType.getInd(type) == IndustryType.ARMY_BUILD) {
                            // After army buildings are destroyed, the player's army limit is
                            // checked again against the new count.
                            ModelController.getPlayer().checkLimitArmy();
                        }
                    }

                    // The counts have changed, so population growth and both electricity figures
                    // are recomputed before the toolbar, rating and population views are
                    // refreshed.
                    PopulationController.calculateDailyPopulationGrowth();
                    ElectricityController.getElectricityDifference(true);
                    ElectricityController.getElectricityDifference(false);
                    // The UI refresh runs only when the host is a BaseActivity; the bonus and
                    // tribute recalculations below run either way.
                    FragmentActivity activity = getActivity();
                    if (activity instanceof BaseActivity) {
                        BaseActivity baseActivity = ((BaseActivity) activity);
                        baseActivity.updateSelectedAdditionalToolbar();
                        baseActivity.updateRatingUI();
                        baseActivity.populationAndPowerChanged();
                    }
                    recalculateResourcesBonuses();
                    //update tribute
                    TributeController.updateBudgetGrowth();

                    // The tutorial mission step is reported only once the destruction has left
                    // electricity sufficient.
                    if (ElectricityController.isElectricityEnough()) {
                        MissionsController.checkMissionForCompletion(MissionType.TUTORIAL_ELIMINATE_POWER, 2);
                    }

                    dismiss();
                }
            }
        });
        noButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                dismiss();
                SoundEffectsUtils.windowClose();
            }
        });
        // Stops the cancel button from taking focus in touch mode.
        noButton.setFocusableInTouchMode(false);

        // Fills the field with the formatted maximum, which the text listener then accepts
        // unchanged.
        maxQuantity.setOnClickListener(v -> {
            SoundEffectsUtils.clickPlayer();
            quantity.setText(NumberHelp.get(getMax()));
        });

        quantity.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // If the fragment is no longer attached, it closes before getMax or the views are
                // touched.
                if (!isAdded()) {
                    dismiss();
                    return;
                }

                count = quantity.getTextDecimal();
                // Clamps to what is owned: typing 50 with 20 owned sets the field to 20, and the
                // listener fires again on that change but passes, since the value now equals the
                // maximum.
                if (count.compareTo(getMax()) > 0) {
                    count = getMax();
                    quantity.setText(count);
                }

                updateCountArmy();
            }
        });
        // Setting the default value fires the listener, which draws the title for the first time;
        // with none owned, the 1 is clamped to 0 and the destroy button stays disabled.
        quantity.setDefaultTextOne();

        // The text selection handle is hidden only when the dialog is for Earth.
        if (planetType == PlanetType.EARTH) {
            hideTextSelectHandle(quantity);
        }

        attachViewTreeObserverToDialog(30, 0.9, R.id.tvTitle, R.id.typeDraftImage, R.id.contentLayout, R.id.buttonsLayout);

        return view;
    }

    /**
     * Resource and equipment bonuses depend on building counts, so all three are recomputed after
     * a destruction.
     */
    private void recalculateResourcesBonuses() {
        FossilResourcesController.recalculateBonus();
        DomesticResourcesController.recalculateBonus();
        MilitaryEquipmentController.recalculateBonus();
    }

    @Override
    protected void playSoundOnCreate() {
        // The opening sound plays only on a fresh open, not when the dialog comes back.
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

    /**
     * Rebuilds the title as a bold action followed by the name and maximum in normal style, then
     * updates the energy total and the destroy button.
     */
    public void updateCountArmy() {
        // For example, a building named Farm with 12 owned gives ": Farm (12)", with a
        // non-breaking space before the bracket so the count stays next to the name.
        String nameAndMax = String.format(Locale.US, ": %s\u00a0(%s)", nameBuilding, NumberHelp.get(getMax()));
        String titleActionDestroy = GameEngineController.getString(R.string.title_destroy_buildings);
        // Ships use their own action text in place of the generic destroy-buildings title.
        if (industryType == IndustryType.SPACE_TRANSPORT) {
            titleActionDestroy = GameEngineController.getString(R.string.destroy_ship);
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(titleActionDestroy);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, titleActionDestroy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int actionLength = spannable.length();
        spannable.append(nameAndMax);
        spannable.setSpan(new StyleSpan(Typeface.NORMAL), actionLength, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Comparing the plain strings skips setText when nothing changed, so the daily refresh
        // does not reset the title each time.
        if (!tvTitle.getText().toString().equals(spannable.toString())) {
            tvTitle.setText(spannable, TextView.BufferType.SPANNABLE);
        }

        // Shows the energy figure for the chosen amount, e.g. 3 units at 40 each show 120, rounded
        // for display.
        NumberHelp.setRoundText(stringEnergyCount, energy.multiply(count));
        // Destroy is enabled only when the count is nonzero and does not exceed what is owned.
        yesButton.setEnabled(count.compareTo(getMax()) <= 0 && count.compareTo(BigDecimal.ZERO) != 0);
    }

    /**
     * Returns how many of the current type the player owns, read from the store for that category;
     * for planet buildings it counts only those on planetType.
     */
    public BigDecimal getMax() {
        if (industryType == IndustryType.FOOD_BUILD) {
            return PlayerCountry.getBuilding(IndustryType.getBuild(type));
        } else if (industryType == IndustryType.FOSSIL_BUILD) {
            return PlayerCountry.getBuilding(IndustryType.getBuild(type));
        } else if (industryType == IndustryType.ELECTRIC_BUILD) {
            return PlayerCountry.getBuilding(IndustryType.getBuild(type));
        } else if (industryType == IndustryType.MILITARY_EQUIPMENT_BUILD) {
            return PlayerCountry.getBuilding(IndustryType.getBuild(type));
        } else if (industryType == IndustryType.ARMY_BUILD) {
            return PlayerCountry.getBuilding(IndustryType.getBuild(type));
        } else if (industryType == IndustryType.MINISTRY_PRODUCTION) {
            return ModelController.getPlayer().getMinistryBuildingByType(MinistriesBuildType.fromString(type)).getAmount();
        } else if (industryType == IndustryType.SPACE_BUILDINGS) {
            return PlayerCountry.getAmountSpaceBuildingByType(SpaceBuildingType.fromString(type));
        } else if (industryType == IndustryType.SPACE_STATION) {
            return ModelController.getPlayer().getSpaceProgram().getSpaceStation(SpaceStationType.fromString(type));
        } else if (industryType == IndustryType.SPACE_TRANSPORT) {
            return ModelController.getPlayer().getSpaceProgram().getSpaceTransportWithoutSend(SpaceTransportType.fromString(type));
        } else if (industryType == IndustryType.PLANET_BUILD) {
            return PlayerCountry.getBuilding(planetType, PlanetBuildingType.fromString(type));
        }
        // A category with no branch reports zero, which keeps the quantity clamped to 0.
        return BigDecimal.ZERO;
    }

    @Override
    public void onDayChanged(Date currentDay) {
        // Day ticks can arrive while the dialog is not attached, so it redraws only if the
        // fragment is added, and it posts the redraw to the UI thread.
        if (getActivity() != null && isAdded()) {
            GameEngineController.runOnUiThread(this::updateCountArmy);
        }
    }

    @Override
    public void dismiss() {
        // Off Earth, the planet building list is told to refresh before closing, whether the
        // player destroyed something or cancelled.
        if (planetType != PlanetType.EARTH) {
            UpdatesListener.update(MenuSpacePlanetBuildingAdapter.class);
        }
        super.dismiss();
    }

}
