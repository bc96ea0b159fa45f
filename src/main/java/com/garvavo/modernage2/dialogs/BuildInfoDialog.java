/*
 * Builds an information dialog for one production building type, whose enum name arrives as a
 * string in the dialog arguments. onCreateView first works out whether output is reduced, either
 * because electricity is short or because a meeting restricts the product. It uses that to pick
 * the dialog size, creates the layout and then calls configureViewsWithType. That method fills the
 * daily output, daily input and energy rows for the type's IndustryType, using building counts
 * from PlayerCountry, cost data from the factories and bonuses from the controllers. Shortage and
 * restriction warnings are made clickable so the player can open the meetings or build menus.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.DomesticResourcesController;
import com.garvavo.modernage2.controllers.ElectricityController;
import com.garvavo.modernage2.controllers.FossilResourcesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.MilitaryEquipmentController;
import com.garvavo.modernage2.controllers.SpaceBuildingController;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.SpaceBuildingType;
import com.garvavo.modernage2.enums.SpacePartsType;
import com.garvavo.modernage2.factories.BuildingFactory;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.SpaceBuildingFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.models.CostBuild;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Dialog that shows the production, consumption and energy figures of one building type and links
 * its warnings to the screens where the player can act on them.
 */
public class BuildInfoDialog extends BaseDialog {

    /**
     * Enum name of the building, for example a BuildingType or SpaceBuildingType name, compared
     * against enum names throughout. It must be set before configureViewsWithType runs.
     */
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The type is read before create because prodName and isLowProd depend on it, and the
        // result of that test chooses the dialog size passed to create.
        type = BundleUtil.getType(arguments);
        // Uses a strict comparison, so production equal to consumption (for example 500 against
        // 500) counts as not enough electricity.
        boolean isEnoughElectricity = ElectricityController.getElectricityProduction().compareTo(ElectricityController.getElectricityConsumption()) > 0;
        // prodName is the product key used for meeting restrictions. The three *_BUILD food types
        // only lose the suffix (FAST_FOOD_BUILD becomes FAST_FOOD), while every other type is cut
        // at its first underscore (URANIUM_MINE becomes URANIUM).
        String prodName = "";
        if (type.equals(BuildingType.FAST_FOOD_BUILD.name()) || type.equals(BuildingType.NUTRITIONAL_SUPPLEMENTS_BUILD.name()) || type.equals(BuildingType.PREMIUM_PRODUCTS_BUILD.name())) {
            prodName = type.replace("_BUILD", "");
        } else {
            // The type must contain an underscore here; without one, indexOf returns -1 and
            // substring(0, -1) throws.
            prodName = type.substring(0, type.indexOf("_"));
        }
        // Output counts as low on an electricity shortage, except for the uranium mine and for
        // buildings of the ELECTRIC_BUILD industry. The same exemption reappears in the power
        // warning at the end of configureViewsWithType.
        boolean isLowProd = !isEnoughElectricity
                && (!type.equals(BuildingType.URANIUM_MINE.name())
                && !IndustryType.getInd(type).equals(IndustryType.ELECTRIC_BUILD));
        // A meeting restriction on the product marks output as low even when electricity is
        // sufficient.
        if (MeetingsController.getProductionRestricted(prodName)) {
            isLowProd = true;
        }
        // When output is low, 0.68f is passed as the first size value instead of 0.55f. The second
        // value stays at .5f.
        create(inflater,
                DialogImageType.BUILD_CONSTRUCT.get(isLowProd ? 0.68f : 0.55f, .5f),
                R.layout.dialog_build_info);

        type = BundleUtil.getType(arguments);
        closeDialog.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams closeParams = (ConstraintLayout.LayoutParams) closeDialog.getLayoutParams();
        // Sets the close button's top and right margins to 10 dp each, converted through
        // GameEngineController.getDp.
        closeParams.setMargins(0, GameEngineController.getDp(10), GameEngineController.getDp(10), 0);
        // configureViewsWithType looks up its widgets in view, so it is called only after create
        // has inflated dialog_build_info.
        configureViewsWithType();
        // These ids, the 0.95 screen fraction and the padding of 30 are handed as they stand to
        // attachViewTreeObserverToDialog, which is inherited from BaseDialog.
        int[] goneViews = {R.id.messageInfo, R.id.electricityNotification, R.id.electricityNotification, R.id.messageInfoTwo, R.id.llContainer, R.id.typeName, R.id.typeDraftImage};
        double screenSegment = 0.95d;
        int paddings = 30;
        attachViewTreeObserverToDialog(paddings, screenSegment, goneViews);
        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        // The opening sound plays only on a fresh open, not when isComingBack is set.
        if (!isComingBack){
            SoundEffectsUtils.openingWindow();
        }
    }

    /**
     * Fills every row of the dialog for the current type. Shared defaults come first: icons,
     * colours, the name and a placeholder image. A switch on IndustryType then sets the per-day
     * output, the daily input ("minus day") and the energy rows, and may show or hide whole rows.
     * Last comes the low-electricity warning on the power row. Many later steps overwrite the
     * defaults, so reordering them changes what is shown.
     */
    public void configureViewsWithType() {
        IndustryType industryType = IndustryType.getInd(type);
        // The power row is made visible up front because the ELECTRIC_BUILD branch may hide it
        // again for non-nuclear plants.
        view.findViewById(R.id.layoutPower).setVisibility(View.VISIBLE);
        ImageView perDayInfoIcon = view.findViewById(R.id.stringPerDayInfoIcon);
        ImageView energyInfoIcon = view.findViewById(R.id.stringEnergyInfoIcon);

        ImageView stringPerDayIcon = view.findViewById(R.id.stringPerDayIcon);
        // Both resource icons start from the type's trade icon. Most switch branches replace them
        // with the icon of the produced or consumed resource.
        stringPerDayIcon.setImageResource(IconFactory.getResourceTrade(type));

        ImageView stringMinusDayIcon = view.findViewById(R.id.stringMinusDayIcon);
        stringMinusDayIcon.setImageResource(IconFactory.getResourceTrade(type));

        OpenSansTextView typeName = view.findViewById(R.id.typeName);

        typeName.setText(StringsFactory.getProduction(type));

        OpenSansTextView stringMinusDayCount = view.findViewById(R.id.stringMinusDayCount);
        // Default colours are red for the consumption and energy counts and green for the output
        // count. A production restriction turns the output count red below.
        stringMinusDayCount.setTextColor(GameEngineController.getColor(R.color.color_text_red));

        OpenSansTextView stringEnergyCount = view.findViewById(R.id.stringEnergyCount);
        stringEnergyCount.setTextColor(GameEngineController.getColor(R.color.color_text_red));

        OpenSansTextView stringPerDayCount = view.findViewById(R.id.stringPerDayCount);
        stringPerDayCount.setTextColor(GameEngineController.getColor(R.color.color_text_green));

        ImageView typeDraftImage = view.findViewById(R.id.typeDraftImage);
        // For space buildings this sets only a placeholder drawing. The SPACE_BUILDINGS branch
        // replaces it with the actual building's large icon.
        if (industryType == IndustryType.SPACE_BUILDINGS) {
            typeDraftImage.setImageResource(SpaceBuildingType.ROCKET_FUEL_PLANT.iconBig);
        } else {
            typeDraftImage.setImageResource(IndustryType.getBuild(type).bigIcon);
        }

        ((ConstraintLayout.LayoutParams) typeDraftImage.getLayoutParams()).setMargins(0, 0, 0, 0);

        OpenSansTextView stringEnergyText = view.findViewById(R.id.stringEnergyText);

        // The product key is derived the same way as in onCreateView, so both places agree on
        // whether production is restricted.
        String prodName = "";
        if (type.equals(BuildingType.FAST_FOOD_BUILD.name()) || type.equals(BuildingType.NUTRITIONAL_SUPPLEMENTS_BUILD.name()) || type.equals(BuildingType.PREMIUM_PRODUCTS_BUILD.name())) {
            prodName = type.replace("_BUILD", "");
        } else {
            prodName = type.substring(0, type.indexOf("_"));
        }

        // On a restriction, the output row gets an info icon and a click handler. The handler
        // opens a diplomat dialog that offers to go to the meetings screen.
        if (MeetingsController.getProductionRestricted(prodName)){
            perDayInfoIcon.setVisibility(View.VISIBLE);
            view.findViewById(R.id.productionPerDay).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                            .res(PersonageRacesType.getDiplomat())
                            .multiply()
                            .width(0.69f)
                            .height(0.49f)
                            .mes(GameEngineController.getString(R.string.meeting_prod_restricted_cancel))
                            .no(R.string.war_end_dialog_btn_title_dismiss)
                            .yes(R.string.countries_go)
                            .confirm(StorageListener.put(() -> {
                                // The highlight resource and mission type are stored before
                                // MenuMeetingDialog opens on tab 0. After that, this dialog
                                // dismisses itself.
                                HighlightController.setResource(type);
                                HighlightController.setHighlightType(MissionType.PRODUCTION_RESTRICTED);
                                GameEngineController.onEvent(new MenuMeetingDialog(), new BundleUtil().tab(0).get());
                                dismiss();
                            }))
                            .get());
                }
            });
            // A restricted output is coloured red in both its text and its count, overriding the
            // green default set above.
            int red = GameEngineController.getColor(R.color.color_text_red);
            stringPerDayCount.setTextColor(red);
            OpenSansTextView stringPerDayText = view.findViewById(R.id.stringPerDayText);
            stringPerDayText.setTextColor(red);
        }

        // Each case fills the output, input and energy rows from its own data source. FOOD,
        // ELECTRIC and MILITARY map the type through IndustryType.getBuild, SPACE_BUILDINGS
        // through getSpaceBuild, and every other industry falls into default, which handles fossil
        // mines.
        switch (industryType) {
            case FOOD_BUILD: {
                BuildingType buildingType = IndustryType.getBuild(type);
                BigDecimal details = PlayerCountry.getBuilding(buildingType);

                // The restriction is checked against the domestic resource the building produces,
                // and a restricted building shows zero output.
                if (MeetingsController.getProductionRestricted(DomesticBuildingType.isProduce(buildingType).name())) {
                    NumberHelp.setRoundText(stringPerDayCount, BigDecimal.ZERO);
                } else {
                    // Output is perDay × domestic bonus × building count. For example, perDay 10,
                    // bonus 1.2 and 3 buildings show 36.
                    NumberHelp.setRoundText(
                            stringPerDayCount,
                            BigDecimal.valueOf(BuildingFactory.costBuild(buildingType).getPerDay())
                                    .multiply(DomesticResourcesController.bonus)
                                    .multiply(details));
                }

                BigDecimal consumptionPerDay = DomesticResourcesController.getDomesticResourceDailyConsumption(
                        DomesticBuildingType.isProduce(buildingType));
                // Consumption strictly between 0 and 1, such as 0.4, is shown as "<1". Zero and
                // values of 1 or more are shown rounded.
                if (consumptionPerDay.compareTo(BigDecimal.ZERO) > 0 && consumptionPerDay.compareTo(BigDecimal.ONE) < 0) {
                    stringMinusDayCount.setText("<1");
                } else {
                    NumberHelp.setRoundText(stringMinusDayCount, consumptionPerDay);
                }

                double energyBuild = BuildingFactory.costBuild(buildingType).getEnergy();
                // The energy figure is energy per building × count. The count goes through
                // longValue, so any fraction is dropped: 2.5 × 4 buildings shows 10.
                NumberHelp.setRoundText(stringEnergyCount, new BigDecimal(energyBuild * details.longValue()));

                // The food branch replaces both default icons with the icon of the resource
                // returned by BuildingType.isProduce.
                stringMinusDayIcon.setImageResource(IconFactory.getResourceTrade(BuildingType.isProduce(type)));

                OpenSansTextView messageInfo = view.findViewById(R.id.messageInfo);
                messageInfo.setText(R.string.production_military_food_info);
                view.findViewById(R.id.messageInfo).setVisibility(View.VISIBLE);

                stringPerDayIcon.setImageResource(IconFactory.getResourceTrade(BuildingType.isProduce(type)));
                break;
            }
            case ELECTRIC_BUILD: {
                BuildingType buildingType = IndustryType.getBuild(type);
                // Electric plants show their own electricity output as the daily output.
                NumberHelp.setRoundText(stringPerDayCount, ElectricityController.getElectricityProductionByType(buildingType));
                // For the nuclear plant, the energy row is relabelled as uranium consumption. The
                // cost entry's energy value serves as uranium per plant, so 4 plants at 2.0 show
                // 8.
                if (BuildingType.NUCLEAR_POWER_PLANT == buildingType) {
                    stringEnergyText.setText(GameEngineController.getString(R.string.title_uran_consumption));
                    ImageView stringEnergyIcon = view.findViewById(R.id.stringEnergyIcon);
                    stringEnergyIcon.setImageResource(R.drawable.ic_resources_uran);

                    double uraniumPerPlant = BuildingFactory.costBuild(buildingType).getEnergy();
                    BigDecimal plantCount = PlayerCountry.getBuilding(IndustryType.getBuild(type));
                    NumberHelp.setRoundText(stringEnergyCount, new BigDecimal(uraniumPerPlant * plantCount.longValue()));
                    // The uranium shortage warning appears only when at least one plant exists. It
                    // shows the percentage drop reported by ElectricityController, left-aligned
                    // and in red.
                    if (plantCount.longValue() > 0 && !FossilResourcesController.isEnoughResource(FossilBuildingType.URANIUM)) {
                        long procent = ElectricityController.getProcentLowProduction(FossilBuildingType.URANIUM);
                        OpenSansTextView messageInfo = view.findViewById(R.id.messageInfo);
                        view.findViewById(R.id.messageInfo).setVisibility(View.VISIBLE);
                        messageInfo.setGravity(Gravity.START);
                        messageInfo.setText(GameEngineController.getString(R.string.production_low_resource_warning, procent));
                        messageInfo.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                        messageInfo.setTypeface(null, Typeface.NORMAL);
                    }
                } else {
                    // Non-nuclear plants have no input to show, so the whole power row is hidden.
                    view.findViewById(R.id.layoutPower).setVisibility(View.GONE);
                }

                typeDraftImage.setImageResource(buildingType.bigIcon);
                // The input row is hidden for every electric plant. Its count is still filled with
                // total electricity consumption, but the row is not visible.
                view.findViewById(R.id.layoutWithMinusDay).setVisibility(View.GONE);
                NumberHelp.setRoundText(stringMinusDayCount, ElectricityController.getElectricityConsumption());
                break;
            }
            case MILITARY_EQUIPMENT_BUILD: {
                BuildingType buildingType = IndustryType.getBuild(type);
                // Energy per plant and the plant count give the energy row, with the count
                // truncated as in the food branch.
                double energyPerBuilding = BuildingFactory.costBuild(buildingType).getEnergy();
                BigDecimal buildingCount = PlayerCountry.getBuilding(IndustryType.getBuild(type));

                // The daily output row shows the equipment creation bonus, formatted with
                // NumberHelp.get and 5 as its argument, instead of a quantity.
                stringPerDayCount.setText(NumberHelp.get(
                        MilitaryEquipmentController.getCreateBonus(MilitaryEquipmentType.isProduce(buildingType)),
                        5));
                NumberHelp.setRoundText(stringEnergyCount, new BigDecimal(energyPerBuilding * buildingCount.longValue()));

                OpenSansTextView infoNote = view.findViewById(R.id.messageInfo);
                infoNote.setText(R.string.production_info_note);
                view.findViewById(R.id.messageInfo).setVisibility(View.VISIBLE);

                stringPerDayIcon.setImageResource(IconFactory.getResourceTrade(BuildingType.isProduce(type)));

                BigDecimal fossilPerBuilding = MilitaryEquipmentController.getFossilResourcesConsumptionPerDay(MilitaryEquipmentType.isProduce(buildingType));
                long plantCount = PlayerCountry.getBuilding(buildingType).longValue();
                // Inside this case block, type names the fossil resource the equipment uses and
                // hides the String field. The icon and the shortage check below therefore refer to
                // that resource.
                FossilBuildingType type = MilitaryEquipmentType.isFossil(MilitaryEquipmentType.isProduce(buildingType));
                stringMinusDayIcon.setImageResource(IconFactory.getResourceTrade(type.name()));
                // Daily fossil input is per-plant consumption × plant count, rounded to 2 places
                // half-even. So 0.125 × 3 = 0.375 shows 0.38, while 0.125 × 1 shows 0.12.
                NumberHelp.setRoundText(stringMinusDayCount, fossilPerBuilding.multiply(new BigDecimal(plantCount)).setScale(2, RoundingMode.HALF_EVEN));

                boolean militaryActive;
                // Only the ship, steel, motor and machine-building plants can be switched
                // inactive. Any other military building counts as always active.
                if (buildingType == BuildingType.SHIP_PLANT) {
                    militaryActive = MilitaryEquipmentController.isFactoryActive(MilitaryEquipmentType.SHIP);
                } else if (buildingType == BuildingType.STEEL_PLANT) {
                    militaryActive = MilitaryEquipmentController.isFactoryActive(MilitaryEquipmentType.STEEL);
                } else if (buildingType == BuildingType.MOTOR_PLANT) {
                    militaryActive = MilitaryEquipmentController.isFactoryActive(MilitaryEquipmentType.MOTOR);
                } else if (buildingType == BuildingType.MACHINE_BUILDING_PLANT) {
                    militaryActive = MilitaryEquipmentController.isFactoryActive(MilitaryEquipmentType.MACHINE_BUILDING);
                } else {
                    militaryActive = true;
                }
                // The shortage warning needs an active factory, at least one building and too
                // little of its fossil resource.
                if (militaryActive && buildingCount.longValue() > 0 && !FossilResourcesController.isEnoughResource(type)) {
                    OpenSansTextView messageInfo = view.findViewById(R.id.messageInfo);
                    messageInfo.setText(ElectricityController.getSpanMilitaryNotification(buildingType));
                    messageInfo.setGravity(Gravity.START);
                    view.findViewById(R.id.messageInfo).setVisibility(View.VISIBLE);
                    messageInfo.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                    messageInfo.setOnClickListener(new OnOneClickListener() {
                        @Override
                        public void onOneClick(View v) {
                            // The click closes every open dialog before opening the build menu
                            // with build(1), so this dialog does not stay underneath it.
                            UpdatesListener.closeAllDialogs();
                            GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil()
                                    .build(1)
                                    .get());
                        }
                    });
                }
                break;
            }
            case SPACE_BUILDINGS:
                // This case has no braces, so its locals live in the switch's scope. The large
                // icon and the title are replaced with the actual space building's own.
                SpaceBuildingType spaceBuildingType = IndustryType.getSpaceBuild(type);
                typeDraftImage.setImageResource(spaceBuildingType.iconBig);
                typeName.setText(spaceBuildingType.title);
                double energySpaceBuild = SpaceBuildingFactory.spaceBuilding.get(spaceBuildingType).getEnergy();
                BigDecimal spaceBuildingCount = PlayerCountry.getAmountSpaceBuildingByType(spaceBuildingType);

                // prodPerDay is building count × space bonuses. amountProduction also
                // multiplies in the base per-day.
                BigDecimal prodPerDay = spaceBuildingCount.multiply(SpaceBuildingController.calcBonuses());
                // For example, 2 buildings with bonuses 1.5 give prodPerDay 3, and a base per-day
                // of 4 makes amountProduction 12.
                BigDecimal amountProduction = prodPerDay.multiply(BigDecimal.valueOf(SpaceBuildingFactory.spaceBuilding.get(spaceBuildingType).getPerDay()));
                if (!SpaceBuildingController.isEnoughOil()){
                    // Under an oil shortage the coefficient is clamped into 0..1 before it scales
                    // amountProduction, then scaled to 5 places half-up.
                    BigDecimal newCoef = SpaceBuildingController.getCoeffLowProduction();
                    // With amountProduction 12, a coefficient of 1.3 clamps to 1 and leaves 12,
                    // while 0.25 gives 3.00000.
                    if(newCoef.compareTo(BigDecimal.ZERO) < 0){
                        newCoef = BigDecimal.ZERO;
                    }
                    if(newCoef.compareTo(BigDecimal.ONE) > 0){
                        newCoef = BigDecimal.ONE;
                    }
                    amountProduction = amountProduction.multiply(newCoef).setScale(5, RoundingMode.HALF_UP);
                }
                stringPerDayCount.setText(NumberHelp.get(amountProduction, 2));
                // Energy here multiplies the truncated building count by the energy per building.
                NumberHelp.setRoundText(stringEnergyCount, new BigDecimal(spaceBuildingCount.longValue() * energySpaceBuild));

                OpenSansTextView descriptMessage = view.findViewById(R.id.messageInfo);
                descriptMessage.setText(spaceBuildingType.descript);
                view.findViewById(R.id.messageInfo).setVisibility(View.VISIBLE);

                stringPerDayIcon.setImageResource(spaceBuildingType.resourceIcon);

                //oil fuel
                BigDecimal oilFuelMinusDay = SpaceBuildingController.getOilConsumedFuel()
                        .multiply(spaceBuildingCount);
                // Only the rocket fuel plant has a visible input row: oil, shown as oil per plant
                // × plant count. Every other space building hides the row.
                if (spaceBuildingType.equals(SpaceBuildingType.ROCKET_FUEL_PLANT)) {
                    stringMinusDayIcon.setImageResource(IconFactory.getResourceTrade(FossilBuildingType.OIL.name()));
                    NumberHelp.setRoundText(stringMinusDayCount, oilFuelMinusDay);
                    ((TextView) view.findViewById(R.id.stringMinusDayText)).setText(GameEngineController.getString(R.string.daily_oil_consumption));
                } else {
                    view.findViewById(R.id.layoutWithMinusDay).setVisibility(View.GONE);
                }

                // The oil shortage warning requires a rocket fuel plant with at least one building
                // while oil is short. Its click closes all dialogs and opens the build menu.
                if (spaceBuildingType.equals(SpaceBuildingType.ROCKET_FUEL_PLANT)
                        && spaceBuildingCount.longValue() > 0 && !SpaceBuildingController.isEnoughOil()) {
                    OpenSansTextView messageTwo = view.findViewById(R.id.messageInfo);
                    messageTwo.setText(ElectricityController.getSpanOilNotification());
                    messageTwo.setGravity(Gravity.START);
                    view.findViewById(R.id.messageInfo).setVisibility(View.VISIBLE);
                    messageTwo.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                    messageTwo.setOnClickListener(new OnOneClickListener() {
                        @Override
                        public void onOneClick(View v) {
                            UpdatesListener.closeAllDialogs();
                            GameEngineController.onEvent(new MenuBuildDialogV2(), new BundleUtil()
                                    .build(1)
                                    .get());
                        }
                    });
                }
                break;
            default:
                // Fossil mines and any other remaining industry. Output and energy work as in the
                // food branch, but the bonus comes from FossilResourcesController.bonusResearch
                // for the produced resource.
                BuildingType buildingType = IndustryType.getBuild(type);
                double energyBuild = BuildingFactory.costBuild(buildingType).getEnergy();
                BigDecimal details = PlayerCountry.getBuilding(buildingType);
                // The restriction key is the name of the fossil resource the building produces,
                // and a restricted building shows zero.
                if (MeetingsController.getProductionRestricted(FossilBuildingType.isProduce(buildingType).name())) {
                    NumberHelp.setRoundText(stringPerDayCount, BigDecimal.ZERO);
                } else {
                    NumberHelp.setRoundText(
                            stringPerDayCount,
                            BigDecimal.valueOf(BuildingFactory.costBuild(buildingType).getPerDay())
                                    .multiply(FossilResourcesController.bonusResearch(FossilBuildingType.isProduce(buildingType)))
                                    .multiply(details));
                }
                NumberHelp.setRoundText(stringEnergyCount, new BigDecimal(details.longValue() * energyBuild));

                // Each mine's daily input is the total its consumers draw, summed from the plants
                // that use the resource plus the space parts under construction.
                if (buildingType == BuildingType.ALUMINUM_MINE) {
                    // ship
                    BigDecimal aluminiumDetail = BuildingFactory.costBuild(BuildingType.SHIP_PLANT)
                            .getResConsumption().get(FossilBuildingType.ALUMINUM);
                    // The ship plant's consumption map must contain ALUMINUM, otherwise multiply
                    // is called on null. The amount counts only while the ship factory is active.
                    BigDecimal shipPlantsAluminium = aluminiumDetail.multiply(PlayerCountry.getBuilding(BuildingType.SHIP_PLANT));

                    BigDecimal shipMod = MilitaryEquipmentController.isFactoryActive(MilitaryEquipmentType.SHIP)
                            ?  shipPlantsAluminium : BigDecimal.ZERO;

                    BigDecimal aluminiumSpaceParts = getSpacePartsConsumptionWhileBuilding(FossilBuildingType.ALUMINUM);

                    NumberHelp.setRoundText(stringMinusDayCount, (shipMod.add(aluminiumSpaceParts)));
                } else if (buildingType == BuildingType.IRON_MINE) {
                    BigDecimal detailMotor = BuildingFactory.costBuild(BuildingType.MOTOR_PLANT)
                            .getResConsumption().get(FossilBuildingType.IRON);
                    BigDecimal motorPlantsIron = detailMotor.multiply(PlayerCountry.getBuilding(BuildingType.MOTOR_PLANT));
                    BigDecimal motorMod =  MilitaryEquipmentController.isFactoryActive(MilitaryEquipmentType.MOTOR)
                            ?  motorPlantsIron : BigDecimal.ZERO;

                    BigDecimal detailMake = BuildingFactory.costBuild(BuildingType.MACHINE_BUILDING_PLANT)
                            .getResConsumption().get(FossilBuildingType.IRON);
                    BigDecimal machinePlantsIron = detailMake.multiply(PlayerCountry.getBuilding(BuildingType.MACHINE_BUILDING_PLANT));
                    BigDecimal makeMod =  MilitaryEquipmentController.isFactoryActive(MilitaryEquipmentType.MACHINE_BUILDING)
                            ?  machinePlantsIron : BigDecimal.ZERO;

                    BigDecimal detailSteel = BuildingFactory.costBuild(BuildingType.STEEL_PLANT)
                            .getResConsumption().get(FossilBuildingType.IRON);
                    BigDecimal steelPlantsIron = detailSteel.multiply(PlayerCountry.getBuilding(BuildingType.STEEL_PLANT));
                    BigDecimal steelMod =  MilitaryEquipmentController.isFactoryActive(MilitaryEquipmentType.STEEL)
                            ?  steelPlantsIron : BigDecimal.ZERO;

                    BigDecimal ironSpaceParts = getSpacePartsConsumptionWhileBuilding(FossilBuildingType.IRON);

                    NumberHelp.setRoundText(stringMinusDayCount, (motorMod.add(makeMod).add(steelMod).add(ironSpaceParts)));
                } else if (buildingType == BuildingType.URANIUM_MINE) {
                    double energy = BuildingFactory.costBuild(BuildingType.NUCLEAR_POWER_PLANT).getEnergy();
                    BigDecimal nuclearPlantCount = PlayerCountry.getBuilding(BuildingType.NUCLEAR_POWER_PLANT);
                    BigDecimal uraniumSpaceParts = getSpacePartsConsumptionWhileBuilding(FossilBuildingType.URANIUM);
                    NumberHelp.setRoundText(stringMinusDayCount, BigDecimal.valueOf(energy).multiply(nuclearPlantCount).add(uraniumSpaceParts));
                } else if (buildingType == BuildingType.OIL_MINE && SpaceBuildingController.isRocketFuel()) {
                    BigDecimal oilConsumption = PlayerCountry.getInstance().getSpaceProgram()
                            .getSpaceBuilding(SpaceBuildingType.ROCKET_FUEL_PLANT)
                            .multiply(SpaceBuildingController.getOilConsumedFuel());
                    NumberHelp.setRoundText(stringMinusDayCount, oilConsumption);
                } else {
                    // Only the sawmill shows an input, and only when space parts need a positive
                    // amount of wood. All other mines here hide the row.
                    BigDecimal woodSpareParts = getSpacePartsConsumptionWhileBuilding(FossilBuildingType.SAWMILL);
                    if (woodSpareParts.compareTo(BigDecimal.ZERO) > 0 && buildingType == BuildingType.SAWMILL_BUILD) {
                        NumberHelp.setRoundText(stringMinusDayCount, woodSpareParts);
                    } else {
                        view.findViewById(R.id.layoutWithMinusDay).setVisibility(View.GONE);
                    }
                }
                // The default branch sets both icons to the resource returned by
                // BuildingType.isProduce.
                stringMinusDayIcon.setImageResource(IconFactory.getResourceTrade(BuildingType.isProduce(type)));
                // The crystal mine hides the info message. All other buildings here show the
                // infoSubscribe text of their produced resource.
                if (buildingType != BuildingType.CRISTAL_MINE) {
                    view.findViewById(R.id.messageInfo).setVisibility(View.VISIBLE);
                    OpenSansTextView info = view.findViewById(R.id.messageInfo);
                    info.setText(FossilBuildingType.isProduce(buildingType).infoSubscribe);
                } else {
                    view.findViewById(R.id.messageInfo).setVisibility(View.GONE);
                }
                stringPerDayIcon.setImageResource(IconFactory.getResourceTrade(BuildingType.isProduce(type)));
        }


        // This check is recomputed with the same strict comparison as in onCreateView, and applies
        // to every industry after the switch.
        boolean isEnoughElectricity = ElectricityController.getElectricityProduction().compareTo(ElectricityController.getElectricityConsumption()) > 0;

        // With enough electricity, or for the uranium mine and electric buildings, the info icon
        // is hidden and any click handler on the power row is cleared.
        if (isEnoughElectricity || type.equals(BuildingType.URANIUM_MINE.name())
                || IndustryType.getInd(type).equals(IndustryType.ELECTRIC_BUILD)) {
            energyInfoIcon.setVisibility(View.GONE);
            view.findViewById(R.id.layoutPower).setOnClickListener(null);
        } else {
            energyInfoIcon.setVisibility(View.VISIBLE);

            // The warning text captures the shortfall percentage once, when the dialog is
            // configured, and not when the row is clicked.
            String message = GameEngineController.getString(R.string.production_low_electricity_warning_little, ElectricityController.getElectricityPercentLess());
            view.findViewById(R.id.layoutPower).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                            .res(PersonageRacesType.getDiplomat())
                            .multiply()
                            .width(0.69f)
                            .height(0.49f)
                            .mes(message)
                            .no(R.string.war_end_dialog_btn_title_dismiss)
                            .yes(R.string.countries_go)
                            .confirm(StorageListener.put(() -> GameEngineController.onEvent(new MenuBuildDialogV2(), null)))
                            .get());
                }
            });

            // Under a shortage, the energy label and count turn red.
            int red = GameEngineController.getColor(R.color.color_text_red);
            stringEnergyText.setTextColor(red);
            stringEnergyCount.setTextColor(red);
        }
    }

    /**
     * Daily use of one fossil resource by every space part currently in production. Each part
     * contributes needed amount × cost coefficient ÷ build time, truncated to a whole number
     * before the parts are summed. Parts that have no cost entry, or do not need the resource,
     * contribute zero, and with no parts in production the result is zero.
     */
    private BigDecimal getSpacePartsConsumptionWhileBuilding(FossilBuildingType type){

        BigDecimal consumption = BigDecimal.ZERO;
        for (SpacePartsType spacePartsType : SpacePartsType.values()) {
            if (SpaceBuildingController.isProduce(spacePartsType)){

                BigDecimal buildTimePrice = SpaceBuildingController.getBuildTime(spacePartsType);
                CostBuild costBuild = SpaceBuildingFactory.getSpacePartsCost().get(spacePartsType);
                if (costBuild != null){
                    BigDecimal neededRes = costBuild.getCostBuild().get(type);
                    if (neededRes != null){
                        BigDecimal spacePartCoeff = costBuild.getCostCoef();
                        // The division keeps scale 0 and rounds down. For example, 100 needed ×
                        // 1.5 coefficient = 150, divided over a build time of 20 gives 7.5, so the
                        // part adds 7. Build time must be nonzero, or divide throws
                        // ArithmeticException.
                        BigDecimal consumptionPerDay = neededRes.multiply(spacePartCoeff)
                                .divide(buildTimePrice, 0, RoundingMode.DOWN);
                        consumption = consumption.add(consumptionPerDay);
                    }
                }
            }
        }

        return consumption;
    }

}
