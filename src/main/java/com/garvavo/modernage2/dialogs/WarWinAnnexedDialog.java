/*
 * Shows the result of a won war in one of two modes picked by the "annexation" argument: a grid of
 * resources carried off in a caravan, or three lists of buildings, attractions and ministry
 * buildings gained by annexation, along with the captured population. The annexation lists add up
 * counts over the annexed country and any ids in "annexByCountry", and each group is sorted by
 * descending count. Building the view also checks whether the player now holds every annexed
 * country while no country is left. If so, it records a military victory in shared preferences and
 * saves the game. When the dialog is destroyed, it schedules an InvasionController step and, if a
 * victory was recorded here, the victory dialog.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.WarWinAnnexedAdapter;
import com.garvavo.modernage2.adapters.WarWinRobAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.MinistriesType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.VictoryType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.MinistryBuildingFactory;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.Attraction;
import com.garvavo.modernage2.models.Building;
import com.garvavo.modernage2.models.Caravan;
import com.garvavo.modernage2.models.DomesticResources;
import com.garvavo.modernage2.models.MinistryBuilding;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarWinAnnexedDialog extends PlayerCountryNameAfterWarDialog {

    /**
     * Read from the "itWarAnnex" argument in onCreateView; when true, onDestroy posts the
     * InvasionController call.
     */
    private boolean itWarAnnex = true;
    /**
     * Overwritten by the "annexation" argument before any view is built; it picks the layout and
     * is passed to InvasionController in onDestroy.
     */
    private boolean annexation = true;
    /**
     * Set only by checkOnMilitaryVictory on this instance, and read after destruction by the
     * delayed displayVictoryDialog.
     */
    private boolean isDisplayVictoryDialog;
    /**
     * Country id whose flag and name fill the enemy side; stays 0 unless set is called.
     */
    private int idEnemy = 0;

    /**
     * Must be called before the dialog's view is created, since onCreateView reads idEnemy;
     * returns this for chaining.
     */
    public WarWinAnnexedDialog set(int idKey) {
        this.idEnemy = idKey;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A missing argument means robbery mode, so the field's initial true survives only if this
        // method never runs.
        annexation = arguments.getBoolean("annexation", false);
        if (!annexation) {
            create(inflater, DialogImageType.MAX_NOTHING, R.layout.dialog_war_win_rob);
        } else {
            create(inflater, DialogImageType.MAX_NOTHING, R.layout.dialog_war_win_annexed);
        }
        // Setting a null listener still leaves the root view clickable in Android, so taps on it
        // are consumed without any action.
        view.findViewById(R.id.baseDialog).setOnClickListener(null);

        ((ImageView) view.findViewById(R.id.infoPlayerEmblem)).setImageResource(CountryFactory.get(ModelController.getPlayer().getId()).getFlagSmall());
        ((ImageView) view.findViewById(R.id.infoEnemyEmblem)).setImageResource(CountryFactory.get(idEnemy).getFlagSmall());

        bindCountryNames(CountryFactory.get(idEnemy).countryName);

        // Only the robbery branch uses the caravan, and getListForAdapterRob reads from it
        // directly, so rob mode needs a caravan id that resolves.
        Caravan caravan = ModelController.getCaravan(arguments.getInt("caravanId", -1));
        itWarAnnex = arguments.getBoolean("itWarAnnex", true);
        if (!annexation) {
            RecyclerView warDomesticRec = view.findViewById(R.id.warRobRecView);
            // Robbery results share one four-column grid holding domestic, fossil and military
            // items in that order.
            warDomesticRec.setLayoutManager(new GridLayoutManager(getContext(), 4));
            ArrayList<Pair<Enum<?>, Integer>> listRob = getListForAdapterRob(caravan);
            WarWinRobAdapter warWinRobAdapter = new WarWinRobAdapter(listRob);
            warDomesticRec.setAdapter(warWinRobAdapter);
            CreateFastScroller.createBuilder(warDomesticRec);
            // The population title is used only in annexation mode.
            view.findViewById(R.id.dialogWarTitleExp).setVisibility(View.GONE);
            if (listRob.isEmpty()) {
                view.findViewById(R.id.warNoneTitle).setVisibility(View.VISIBLE);
            }

        } else {

            RecyclerView warDomesticRec = view.findViewById(R.id.warMilitaryBuildingsRecView);
            RecyclerView warFossilRec = view.findViewById(R.id.warFactoriesRecView);
            RecyclerView warAnotherRec = view.findViewById(R.id.warMinistryRecView);
            CreateFastScroller.createBuilder(warDomesticRec);
            CreateFastScroller.createBuilder(warFossilRec);
            CreateFastScroller.createBuilder(warAnotherRec);
            // getListForAdapter appends this country's id to the "annexByCountry" ids, so this
            // lookup must resolve.
            int annexedId = getArguments().getInt("countryId");
            AnnexedCountry annexedCountry = ModelController.getAnnexedNull(annexedId);

            warDomesticRec.setLayoutManager(new GridLayoutManager(getContext(), 1));
            // Type 1 gives army buildings; the empty label appears when no listed country has any.
            ArrayList<Pair<Enum<?>, Integer>> domesticBuild = getListForAdapter(annexedCountry, 1);
            WarWinAnnexedAdapter warWinAnnexedDomesticAdapter = new WarWinAnnexedAdapter(domesticBuild);
            warDomesticRec.setAdapter(warWinAnnexedDomesticAdapter);
            if (domesticBuild.isEmpty()) {
                view.findViewById(R.id.warNoneTitleMilitary).setVisibility(View.VISIBLE);
            }

            warFossilRec.setLayoutManager(new GridLayoutManager(getContext(), 1));
            // Type 2 gives domestic buildings followed by fossil and electric ones, each block
            // sorted on its own.
            ArrayList<Pair<Enum<?>, Integer>> factoryBuild = getListForAdapter(annexedCountry, 2);
            WarWinAnnexedAdapter warWinAnnexedFossilAdapter = new WarWinAnnexedAdapter(factoryBuild);
            warFossilRec.setAdapter(warWinAnnexedFossilAdapter);
            if (factoryBuild.isEmpty()) {
                view.findViewById(R.id.warNoneTitleFactories).setVisibility(View.VISIBLE);
            }

            warAnotherRec.setLayoutManager(new GridLayoutManager(getContext(), 1));
            // Any other type gives attractions and then ministry buildings.
            ArrayList<Pair<Enum<?>, Integer>> otherBuild = getListForAdapter(annexedCountry, 3);
            WarWinAnnexedAdapter warWinAnnexedAnotherAdapter = new WarWinAnnexedAdapter(otherBuild);
            warAnotherRec.setAdapter(warWinAnnexedAnotherAdapter);
            if (otherBuild.isEmpty()) {
                view.findViewById(R.id.warNoneTitleMinistry).setVisibility(View.VISIBLE);
            }
            AppLocale language = LocaleManager.getAppLocale();


            String title;
            // For AR and HE_AI the "$" marker follows the colon on the same line; every other
            // locale puts it after a line break.
            if (language == AppLocale.AR || language == AppLocale.HE_AI) {
                title = GameEngineController.getString(R.string.title_annex_people) + ":$" + NumberHelp.getKmg(arguments.getLong("capturedPopulation",
                        0));
            } else {
                title = GameEngineController.getString(R.string.title_annex_people) + ":\n$" + NumberHelp.getKmg(arguments.getLong("capturedPopulation",
                        0));
            }


            SpannableString spannableString = new SpannableString(title);
            Drawable img = GameEngineController.getDrawable(R.drawable.ic_country_info_population);
            // An ImageSpan draws its drawable within the drawable's bounds, so without these 20 dp
            // bounds the icon would have no size.
            img.setBounds(0, 0, GameEngineController.getDp(20), GameEngineController.getDp(20));

            // The span replaces only the single "$" character with the population icon and leaves
            // the number after it as text; indexOf finds the first "$", so the localized title
            // string must not contain one itself.
            spannableString.setSpan(new ImageSpan(img, DynamicDrawableSpan.ALIGN_BOTTOM), title.indexOf("$") + 0, title.indexOf("$") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            ((OpenSansTextView) view.findViewById(R.id.dialogWarTitleExp)).setText(spannableString);
            // Tapping the population line opens a one-button personage dialog explaining the
            // figure, sent through GameEngineController.onEvent rather than shown directly.
            view.findViewById(R.id.dialogWarTitleExp).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    BasePersonageDialogOneButton dialog = new BasePersonageDialogOneButton();
                    final BundleUtil bundle = new BundleUtil().bool(false).width(0.5f).height(0.45f).res(PersonageRacesType.getMilitary())
                            .mes(GameEngineController.getString(R.string.this_field_displays_the_population_that_joined_our)).yes(R.string.war_end_dialog_btn_title_dismiss).multiply();
                    GameEngineController.onEvent(dialog, bundle.get());
                }
            });
        }
        view.findViewById(R.id.warButtonClose).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                dismissWithCloseWindowSound();
            }
        });
        // Runs on every view creation after the lists are filled, so a victory found here is shown
        // once this dialog is destroyed.
        checkOnMilitaryVictory();
        return view;
    }

    /**
     * Records a military victory at most once. It stops if the flag is already stored, a restart
     * is underway, or any country is still listed by ModelController.getCountry(). It also stops
     * if any annexed country was annexed by someone other than the player; an empty annexed list
     * passes. The victory then becomes the active victory dialog, and a dialog already active
     * moves to "SecondActiveVictoryDialog": an active value V becomes the second while the
     * military name takes its place. Both branches save the game.
     */
    private void checkOnMilitaryVictory() {
        if (Shared.getBoolean("MilitaryVictory") || GameEngineController.isRestartInProcess() || !ModelController.getCountry().isEmpty()) {
            return;
        }
        for (AnnexedCountry country : ModelController.getAnnexed()) {
            if (country.getAnnexedById() != ModelController.getPlayer().getId()) {
                return;
            }
        }
        isDisplayVictoryDialog = true;
        Shared.putBoolean("MilitaryVictory", true);
        if (Shared.getString("ActiveVictoryDialog", "NoVictoryDialog").equals("NoVictoryDialog")) {
            Shared.putString("ActiveVictoryDialog", VictoryType.MILITARY_VICTORY.sharedPrefName);
            DBSave.saveGame(true);
        } else {
            Shared.putString("SecondActiveVictoryDialog", Shared.getString("ActiveVictoryDialog", "NoVictoryDialog"));
            Shared.putString("ActiveVictoryDialog", VictoryType.MILITARY_VICTORY.sharedPrefName);
            DBSave.saveGame(true);
        }
    }

    /**
     * Totals each given building type across the listed annexed countries, skipping ids with no
     * annexed record and amounts that are not positive. For example, 3 of a type in one country
     * and 2 in another yield one pair with 5. BigDecimal.intValue cuts the totals to int and drops
     * any fraction. The list is sorted by descending count, and ties follow the HashMap's
     * unspecified iteration order.
     */
    @NonNull
    public ArrayList<Pair<Enum<?>, Integer>> getFossil(ArrayList<Integer> annexedCountries, ArrayList<BuildingType> buildingTypes) {
        Map<BuildingType, BigDecimal> fossilMap = new HashMap<>();
        for (int annexedCountryId : annexedCountries) {
            AnnexedCountry annexedCountry = ModelController.getAnnexedNull(annexedCountryId);
            if (annexedCountry == null) {
                continue;
            }
            Building buildings = annexedCountry.getBuilding();
            for (BuildingType buildingEnum : buildingTypes) {
                BigDecimal value = buildings.getBuilding(buildingEnum);
                if (value.compareTo(BigDecimal.ZERO) > 0) {
                    BigDecimal curAmount = fossilMap.get(buildingEnum);
                    if (curAmount == null) {
                        curAmount = BigDecimal.ZERO;
                    }
                    fossilMap.put(buildingEnum, curAmount.add(value));
                }
            }
        }

        ArrayList<Pair<Enum<?>, Integer>> fossilList = new ArrayList<>();
        for (Map.Entry<BuildingType, BigDecimal> buildingBigDecimalEntry : fossilMap.entrySet()) {
            fossilList.add(new Pair<Enum<?>, Integer>(buildingBigDecimalEntry.getKey(), buildingBigDecimalEntry.getValue().intValue()));
        }

        Collections.sort(fossilList, (o1, o2) -> o2.second.compareTo(o1.second));
        return fossilList;
    }

    /**
     * Builds the default buildings of one ministry for each listed annexed country from that
     * country's own id. Each amount is scaled by the country's coefficient and rounded: a product
     * of 3.5 gives 4, while one of 0.4 gives 0 and is skipped. Amounts of the same type from
     * different countries are added, and the pairs are sorted by descending count.
     */
    @NonNull
    public ArrayList<Pair<Enum<?>, Integer>> getMinistry(ArrayList<Integer> annexedCountries, MinistriesTypeV2 ministryType) {
        Map<Enum<?>, Integer> fossilMap = new HashMap<>();
        for (int annexedCountryId : annexedCountries) {
            AnnexedCountry annexedCountry = ModelController.getAnnexedNull(annexedCountryId);
            if (annexedCountry == null) {
                continue;
            }
            List<MinistryBuilding> buildings = MinistryBuildingFactory.createDefaultByType(annexedCountry.getId(), ministryType);
            for (MinistryBuilding buildingEnum : buildings) {
                // The amount is cut to int before scaling, so any fraction in it is lost before
                // rounding.
                long value = (int) Math.round(buildingEnum.getAmount().intValue() * annexedCountry.getCoeff());
                if (value > 0) {
                    Integer curAmount = fossilMap.get((Enum<?>) buildingEnum.getType());
                    if (curAmount == null) {
                        curAmount = 0;
                    }
                    fossilMap.put((Enum<?>) buildingEnum.getType(), (int) (curAmount + value));
                }
            }
        }
        ArrayList<Pair<Enum<?>, Integer>> fossilList = new ArrayList<>();
        for (Map.Entry<Enum<?>, Integer> buildingBigDecimalEntry : fossilMap.entrySet()) {
            fossilList.add(new Pair<Enum<?>, Integer>(buildingBigDecimalEntry.getKey(), buildingBigDecimalEntry.getValue()));
        }

        Collections.sort(fossilList, (o1, o2) -> o2.second.compareTo(o1.second));
        return fossilList;
    }

    /**
     * Chooses the building group for one RecyclerView by type. The ids come from a copy of the
     * "annexByCountry" argument list, so appending the annexed country's id does not change the
     * bundle. Without arguments, the list holds only that id.
     */
    @NonNull
    public ArrayList<Pair<Enum<?>, Integer>> getListForAdapter(AnnexedCountry annexedCountry, int type) {
        ArrayList<Integer> subList = new ArrayList<>(getArguments() != null ? getArguments().getIntegerArrayList("annexByCountry") : new ArrayList<>());
        subList.add(annexedCountry.getCountryId());
        ArrayList<Pair<Enum<?>, Integer>> list = new ArrayList<>();
        if (type == 1) {
            list.addAll(getFossil(subList, new ArrayList<>(BuildingType.armyBuild)));
            return list;
        }
        if (type == 2) {
            ArrayList<BuildingType> buildingEnums = new ArrayList<>(BuildingType.fossilBuild);
            buildingEnums.addAll(BuildingType.electricBuild);
            list.addAll(getFossil(subList, new ArrayList<>(BuildingType.domesticBuild)));
            list.addAll(getFossil(subList, buildingEnums));
            return list;
        } else {

            // Each attraction is added as its own pair with count 1 and is not merged, so the same
            // attraction type from two countries appears twice; internal tourism is left out.
            for (int annexedCountryId : subList) {
                List<Attraction> buildings = MinistryBuildingFactory.createDefaultAttraction(annexedCountryId);
                for (int i = 0; i < buildings.size(); i++) {
                    if (!buildings.get(i).getType().equals(MinistriesType.Tourism.Build.INTERNAL_TOURISM)) {
                        list.add(new Pair(buildings.get(i).getType(), 1));
                    }
                }
            }

            // Ministry blocks follow this fixed order, and each is sorted by descending count
            // within itself.
            list.addAll(getMinistry(subList, MinistriesTypeV2.MIN_EDUCATION));
            list.addAll(getMinistry(subList, MinistriesTypeV2.MIN_INFRASTRUCTURE));
            list.addAll(getMinistry(subList, MinistriesTypeV2.MIN_HEALTH));
            list.addAll(getMinistry(subList, MinistriesTypeV2.MIN_SCIENCE));
            list.addAll(getMinistry(subList, MinistriesTypeV2.MIN_SPORT));
            list.addAll(getMinistry(subList, MinistriesTypeV2.MIN_JUSTICE));
            list.addAll(getMinistry(subList, MinistriesTypeV2.MIN_POLICE));
            return list;
        }

    }

    /**
     * Lists what the caravan carries: positive domestic, fossil and military amounts, in that
     * group order, with each group sorted by descending amount. A missing group is skipped, but
     * the caravan itself must be non-null. Collections.sort is stable, so equal amounts keep the
     * enum declaration order.
     */
    @NonNull
    public ArrayList<Pair<Enum<?>, Integer>> getListForAdapterRob(Caravan caravan) {
        ArrayList<Pair<Enum<?>, Integer>> list = new ArrayList<>();
        ArrayList<Pair<Enum<?>, Integer>> domestic = new ArrayList<>();
        ArrayList<Pair<Enum<?>, Integer>> fossil = new ArrayList<>();
        ArrayList<Pair<Enum<?>, Integer>> military = new ArrayList<>();
        DomesticResources domesticResources = caravan.getDomesticResources();
        if (domesticResources != null) {
            for (DomesticBuildingType builds : DomesticBuildingType.values()) {
                if (caravan.getDomesticResources().getAmountByType(builds).intValue() > 0) {
                    domestic.add(new Pair<Enum<?>, Integer>(builds, caravan.getDomesticResources().getAmountByType(builds).intValue()));
                }
            }
            Collections.sort(domestic, (o1, o2) -> o2.second.compareTo(o1.second));
            list.addAll(domestic);
        }

        if (caravan.getFossilResources() != null) {
            for (FossilBuildingType fossilType : FossilBuildingType.values()) {
                if (caravan.getFossilResources().getAmountByType(fossilType).intValue() > 0) {
                    fossil.add(new Pair<Enum<?>, Integer>(fossilType, caravan.getFossilResources().getAmountByType(fossilType).intValue()));
                }
            }
            Collections.sort(fossil, (o1, o2) -> o2.second.compareTo(o1.second));
            list.addAll(fossil);
        }

        if (caravan.getMilitaryResources() != null) {
            for (MilitaryEquipmentType militaryType : MilitaryEquipmentType.values()) {
                if (caravan.getMilitaryResources().getAmountByType(militaryType).intValue() > 0) {
                    military.add(new Pair<Enum<?>, Integer>(militaryType, caravan.getMilitaryResources().getAmountByType(militaryType).intValue()));
                }
            }
            Collections.sort(military, (o1, o2) -> o2.second.compareTo(o1.second));
            list.addAll(military);
        }
        return list;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared while this dialog is on screen, and onStop sets it again only if
        // invasions remain.
        Shared.putBoolean("isStartUnitWar3dDialogVisible", false);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!ModelController.getInvasionCount().isEmpty()) {
            Shared.putBoolean("isStartUnitWar3dDialogVisible", true);
        }
        // onStop runs on every stop of the fragment, so the war-end item is marked closed and
        // saved each time, not only on dismissal.
        ModelController.getWarEndDialogItem().setClose(true);
        ModelController.getWarEndDialogItem().save();
    }

    @Override
    public void onDestroy() {
        // Closes other open dialogs before the next steps are scheduled.
        UpdatesListener.closeAllDialogs();

        if (itWarAnnex) {
            // Posted 300 ms ahead; it receives whether this war ended in annexation.
            TimerController.postDelayed(() -> InvasionController.getNextSaveDialogTimeWar(annexation), 300);
        }
        // Posted 10 ms after the InvasionController call so that call runs first. The method
        // reference keeps this instance, so the flag set in checkOnMilitaryVictory can still be
        // read.
        TimerController.postDelayed(this::displayVictoryDialog, 310);
        super.onDestroy();
    }

    /**
     * Shows the victory dialog only when this instance recorded the military victory, passing the
     * victory type name through the bundle.
     */
    private void displayVictoryDialog() {
        if (isDisplayVictoryDialog) {
            final BundleUtil bundle = new BundleUtil().type(VictoryType.MILITARY_VICTORY.name());
            GameEngineController.onEvent(new VictoryDialog(), bundle.get());
        }
    }
}
