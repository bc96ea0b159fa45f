/*
 * Shows one grid tile per space building type, four to a row, from models that hold display values
 * computed ahead of binding. createSpaceBuildings fills a shared model map keyed by insertion
 * order. The constructor takes that map from CalculateAdapterModelController and calls
 * updateCalculateResources, and each day change calls it again before updateHolders. calculate
 * reads the build queue, electricity balance, fuel mode and owned amount into a model, and bind
 * turns those fields into text, icons, visibility and click actions. Tapping a locked tile offers
 * a jump to research, while tapping an available tile hides it and opens a popup anchored on its
 * background.
 */
package com.garvavo.modernage2.adapters;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.CalculateAdapterModelController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.ElectricityController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SpaceBuildingController;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.BuildInfoDialog;
import com.garvavo.modernage2.dialogs.PopupDialogV2;
import com.garvavo.modernage2.dialogs.SpaceConstructionDialog;
import com.garvavo.modernage2.enums.BigResearchGdxType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PopupType;
import com.garvavo.modernage2.enums.SpaceBuildingType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.SpaceBuildingsQueueItem;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public class MenuSpaceBuildingsAdapter extends BaseMenuAdapter implements OnDayChanged {

    /**
     * The only view type, returned for every position; any fixed int works because every row uses
     * the same layout.
     */
    private static final int VIEW_TYPE_PRODUCTION_ITEM = 1230;

    public MenuSpaceBuildingsAdapter() {
        models = CalculateAdapterModelController.menuSpaceBuild;
        updateCalculateResources();
}

    /**
     * Keys are models.size() at each insertion, so an empty map gets keys 0..n-1 in the order of
     * SpaceBuildingType.getBuild(). Those keys match adapter positions, and onBindViewHolder looks
     * models up by position.
     */
    public static void createSpaceBuildings(ConcurrentHashMap<Integer, UpdateUIModel> models) {
        for (SpaceBuildingType spaceBuildingType : SpaceBuildingType.getBuild()) {
            models.put(models.size(), new MenuSpaceBuildingModel().set(spaceBuildingType));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuSpaceBuildingsAdapter.MenuSpaceBuildingsHolder(mInflater.inflate(R.layout.rv_item_menu_space_building, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Records the holder under its position, replacing whatever holder was stored there
        // before.
        holders.put(position, holder);

        // The key is boxed to match the map's Integer keys. A missing key yields null, which fails
        // the instanceof check below, so the holder is left as it was.
        UpdateUIModel model = models.get(Integer.valueOf(position));

        if (holder instanceof MenuSpaceBuildingsHolder) {

            if (model instanceof MenuSpaceBuildingModel) {
                ((MenuSpaceBuildingsHolder)holder).bind((MenuSpaceBuildingModel) model);
            }
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public GridLayoutManager getGrid() {
        // Four columns per row.
        return new StopScrollGridLayoutManager(GameEngineController.getContext(), 4);
    }

    @Override
    public void onDayChanged(Date date) {
        // The models are recalculated before the holders are refreshed, so the refresh sees the
        // new day's values.
        updateCalculateResources();
        updateHolders();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_PRODUCTION_ITEM;
    }

    /**
     * Holds per-building values prepared by calculate, so bind only copies fields into views. The
     * two Res fields use -1 for "no drawable", and alpha is checked for exact equality with 0.5f
     * to mean locked.
     */
    public static class MenuSpaceBuildingModel extends UpdateUIModel {

        public SpaceBuildingType spaceBuildingType;
        /**
         * "+0" marks an empty build queue; calculate and bind both compare against this exact
         * string.
         */
        public String countBuild = "+0";
        public String endDateBuilding = "";
        public Spanned countAmount;
        public int progress;
        public boolean isResourceProduction = false;
        public String resourceAmount;
        public int resourceIcon;
        public int menuNotWorkingResourceRes = -1;
        public int menuProductionInfoRes = -1;
        public float alpha = 1f;

        /**
         * Returns this so createSpaceBuildings can create and fill a model in one expression.
         */
        public MenuSpaceBuildingModel set(SpaceBuildingType spaceBuildingType) {
            this.spaceBuildingType = spaceBuildingType;

            return this;
        }

        @Override
        public void calculate() {
            // When nothing is queued, progress and endDateBuilding keep their previous values;
            // bind reads them only when countBuild differs from "+0".
            SpaceBuildingsQueueItem queueItem = ModelController.getSpaceBuildingQueue(spaceBuildingType);
            countBuild = "+".concat(NumberHelp.get(queueItem.getAmount()));
            if (!countBuild.equals("+0")) {
                // Percent done = 100 minus the share of days left, using integer division.
                // Example: allDays 10 and daysLeft 3 give 300/10 = 30, so progress is 70. allDays
                // 3 and daysLeft 1 give 100/3 = 33, so progress is 67. max(ONE) keeps the divisor
                // at least 1 when allDays is zero.
                progress = 100 - queueItem.getDaysLeft().multiply(new BigInteger("100"))
                        .divide(queueItem.getAllDays().max(BigInteger.ONE)).intValue();
                endDateBuilding = CalendarController.getFormatTime(queueItem.getDaysLeft());
            }

            // Синтезатор гелия недоступен, пока используется ракетное топливо
            if (SpaceBuildingController.isRocketFuel() && spaceBuildingType == SpaceBuildingType.HELIUM_SYNTHESIZER) alpha = 0.5f;
            else alpha = 1f;

            ModelController.getPlayer();
            // The owned count is shown on the tile and also gates the oil warning below, which
            // needs at least one plant.
            BigDecimal amount = PlayerCountry.getAmountSpaceBuildingByType(spaceBuildingType);
            countAmount = Html.fromHtml(NumberHelp.get(amount));

            BigDecimal electricityProduction = ElectricityController.getElectricityProduction();
            BigDecimal electricityConsumption = ElectricityController.getElectricityConsumption();
            // An electricity deficit takes precedence and marks every building type. Example:
            // production 80 against consumption 100 shows the electricity icon. The oil icon
            // appears only on the fuel plant in rocket-fuel mode without enough oil, and only when
            // at least one plant is owned.
            if (electricityProduction.compareTo(electricityConsumption) < 0) {
                menuNotWorkingResourceRes = R.drawable.ic_big_resources_electricity;
            } else if (spaceBuildingType == SpaceBuildingType.ROCKET_FUEL_PLANT
                    && SpaceBuildingController.isRocketFuel()
                    && !SpaceBuildingController.isEnoughOil()
                    && amount.compareTo(BigDecimal.ONE) >= 0) {
                menuNotWorkingResourceRes = R.drawable.ic_big_missions_resources_oil;
            } else menuNotWorkingResourceRes = -1;

            // Both production building types show the same stored resource amount; only the icon
            // comes from the type.
            if (spaceBuildingType == SpaceBuildingType.ROCKET_FUEL_PLANT || spaceBuildingType == SpaceBuildingType.HELIUM_SYNTHESIZER) {
                isResourceProduction = true;
                resourceIcon = spaceBuildingType.resourceIcon;
                resourceAmount = NumberHelp.get(PlayerCountry.getInstance().getSpaceProgram().getRocketHeliumResource());
            } else isResourceProduction = false;

            // The red info icon follows the oil shortage alone, whatever the fuel mode or the
            // number of plants owned.
            if (spaceBuildingType == SpaceBuildingType.ROCKET_FUEL_PLANT && !SpaceBuildingController.isEnoughOil()) {
                menuProductionInfoRes = R.drawable.ic_button_info_red;
            } else {
                menuProductionInfoRes = R.drawable.ic_button_info;
            }
        }
    }

    /**
     * Caches the tile's views. bind sets every visibility, text and listener again on each call,
     * because a recycled holder still carries the previous tile's state.
     */
    public static class MenuSpaceBuildingsHolder extends RecyclerView.ViewHolder {

        public final OpenSansTextView menuTitle;
        final ImageView menuIcon;
        final ImageView menuProductionInfo;
        final ProgressBar menuProgressBuild;
        final ImageView menuBackground;
        final ImageView menuNotWorking;
        final ImageView menuNotWorkingResource;
        final OpenSansTextView menuProgressEnd;
        final OpenSansTextView menuProductionBuild;

        private final ImageView noBuildIcon;
        private final View containerForProduction;
        private final ImageView menuProductionIcon;
        private final OpenSansTextView menuProductionCount;

        public MenuSpaceBuildingsHolder(View itemView) {
            super(itemView);

            menuTitle = itemView.findViewById(R.id.menuTitle);
            menuIcon = itemView.findViewById(R.id.menuIcon);
            menuProductionInfo = itemView.findViewById(R.id.menuProductionInfo);
            menuProgressBuild = itemView.findViewById(R.id.menuProgressBuild);
            menuBackground = itemView.findViewById(R.id.menuBackground);
            menuNotWorking = itemView.findViewById(R.id.menuNotWorking);
            menuNotWorkingResource = itemView.findViewById(R.id.menuNotWorkingResource);
            menuProgressEnd = itemView.findViewById(R.id.menuProgressEnd);
            menuProductionBuild = itemView.findViewById(R.id.menuProductionBuild);

            noBuildIcon = itemView.findViewById(R.id.noBuildIcon);
            containerForProduction = itemView.findViewById(R.id.containerForProduction);
            menuProductionIcon = itemView.findViewById(R.id.menuProductionIcon);
            menuProductionCount = itemView.findViewById(R.id.menuProductionCount);
        }

        public void bind(final MenuSpaceBuildingModel model) {
            menuIcon.setImageResource(model.spaceBuildingType.iconBig);
            menuTitle.setText(model.spaceBuildingType.title);
            menuProductionBuild.setText(model.countAmount);
            // These are the same views as menuProductionIcon and menuProductionCount. Their final
            // visibility is decided by the locked and production branches further down.
            itemView.findViewById(R.id.menuProductionIcon).setVisibility(View.GONE);
            itemView.findViewById(R.id.menuProductionCount).setVisibility(View.GONE);
            menuProductionInfo.setImageResource(model.menuProductionInfoRes);


            // For a queued build, shows the owned amount followed by the queued count, with the
            // count coloured green. Example: "5" and "+2" give "5 +2", and indexOf places the span
            // over indexes 2 to 4.
            if (!model.countBuild.equals("+0")) {
                String countText = model.countAmount + " " + model.countBuild;
                SpannableString spannableString = new SpannableString(countText);
                int start = countText.indexOf(model.countBuild);
                int end = start + model.countBuild.length();
                int color = GameEngineController.getColor(R.color.color_text_green);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                menuProductionBuild.setText(spannableString);
                menuProgressBuild.setVisibility(View.VISIBLE);
                menuProgressBuild.setProgress(model.progress);
                menuProgressEnd.setText(model.endDateBuilding);
                menuProgressEnd.setVisibility(View.VISIBLE);
            } else {
                menuProductionBuild.setText(model.countAmount);
                menuProgressBuild.setVisibility(View.INVISIBLE);
                menuProgressEnd.setVisibility(View.INVISIBLE);
            }

            // A warning drawable shows both warning icons. The locked branch below hides them
            // again regardless.
            if (model.menuNotWorkingResourceRes != -1) {
                menuNotWorking.setVisibility(View.VISIBLE);
                menuNotWorkingResource.setVisibility(View.VISIBLE);
                menuNotWorkingResource.setImageResource(model.menuNotWorkingResourceRes);
            } else {
                menuNotWorking.setVisibility(View.GONE);
                menuNotWorkingResource.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind so that it uses the model currently shown in
            // this holder.
            itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {

                    // A locked tile opens an astronaut dialog naming the research it needs.
                    // Confirming leaves the space view and opens the space big-research screen,
                    // and does nothing when getBase() returns null.
                    if (model.alpha == 0.5f) {

                        GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                                .bool(false)
                                .multiply()
                                .mes(GameEngineController.getString(
                                        R.string.to_construct_the_facility_you_must_research_the_s_,
                                        GameEngineController.getString(R.string.research_space_five_helium_3_engines_title)))
                                .res(PersonageRacesType.getAstronaut())
                                .yes(R.string.countries_go)
                                .width(.6f)
                                .height(.5f)
                                .no(R.string.war_end_dialog_btn_title_dismiss)
                                .confirm(StorageListener.put(() -> {
                                    if (GameEngineController.getBase() != null) {
                                        GameEngineController.getBase().spaceBack();
                                        GameEngineController.getBase().openBigResearch(BigResearchGdxType.SPACE_GDX, null);
                                    }
                                })).get()
                        );

                    } else {
                        // The tile is hidden while its popup is open, with the background view
                        // passed as the popup's anchor. On the next bind, the visibility check in
                        // the unlocked branch keeps it hidden as long as that popup is still the
                        // open one.
                        itemView.setVisibility(View.INVISIBLE);

                        PopupDialogV2 popupDialog = new PopupDialogV2();

                        popupDialog.set(menuBackground, model.spaceBuildingType);

                        GameEngineController.onEvent(popupDialog, null);
                    }
                }
            });

            menuProductionInfo.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {

                    // The fuel type opens a build-info dialog keyed by the enum name; every other
                    // type shows its description through the astronaut dialog.
                    if (model.spaceBuildingType == SpaceBuildingType.getFuel()) {
                        BundleUtil bundle = new BundleUtil().type(model.spaceBuildingType.name()).addDynamicHeight();
                        GameEngineController.onEvent(new BuildInfoDialog(),
                                bundle.get()
                        );
                    } else {
                        GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                                .bool(true)
                                .res(PersonageRacesType.getAstronaut())
                                .multiply()
                                .mes(GameEngineController.getString(model.spaceBuildingType.descript))
                                .get()
                        );
                    }
                }
            });

            // Locked tiles show the no-build icon, a black-and-white filter on the icon, and no
            // counts or warnings. Unlocked tiles clear the filter, because a recycled holder may
            // still have it.
            if (model.alpha == 0.5f) {
                noBuildIcon.setVisibility(View.VISIBLE);
                menuProductionBuild.setVisibility(View.INVISIBLE);
                menuIcon.setColorFilter(IconFactory.colorBlackWhiteFilter);
                menuProductionIcon.setVisibility(View.INVISIBLE);
                menuProductionCount.setVisibility(View.INVISIBLE);
                menuNotWorking.setVisibility(View.GONE);
                menuNotWorkingResource.setVisibility(View.GONE);
            } else {
                noBuildIcon.setVisibility(View.GONE);
                menuProductionBuild.setVisibility(View.VISIBLE);
                menuIcon.clearColorFilter();
                menuProductionIcon.setVisibility(View.VISIBLE);
                menuProductionCount.setVisibility(View.VISIBLE);

                // Скрываем элемент, если для этого здания уже открыт попап
                PopupDialogV2 dialog = (PopupDialogV2) UpdatesListener.getDialogByType(PopupDialogV2.class);
                // The tile's visibility is restored only in this branch, so a locked tile keeps
                // whatever visibility it had before.
                itemView.setVisibility(dialog != null && dialog.popupType == PopupType.SPACE_BUILD && dialog.spaceBuildingType == model.spaceBuildingType ? View.INVISIBLE : View.VISIBLE);
            }

            // The production row appears only for resource buildings that are not locked; this
            // overrides the visibilities set in the branch above.
            if (model.isResourceProduction && model.alpha == 1f) {
                containerForProduction.setVisibility(View.VISIBLE);
                menuProductionIcon.setVisibility(View.VISIBLE);
                menuProductionCount.setVisibility(View.VISIBLE);

                menuProductionIcon.setImageResource(model.resourceIcon);
                menuProductionCount.setText(model.resourceAmount);
            } else {
                containerForProduction.setVisibility(View.INVISIBLE);
                menuProductionIcon.setVisibility(View.INVISIBLE);
                menuProductionCount.setVisibility(View.INVISIBLE);
            }

            applyOrCalculateSizesOnce();
        }

        /**
         * The sizes are static values from SpaceConstructionDialog. Until all three are set, the
         * layout's own dimensions remain.
         */
        private void applyOrCalculateSizesOnce() {
            if (SpaceConstructionDialog.sFinalIconW != null
                    && SpaceConstructionDialog.sFinalIconH != null
                    && SpaceConstructionDialog.sFinalBgH != null) {
                applySizesToViews(menuIcon, menuBackground,
                        SpaceConstructionDialog.sFinalIconW,
                        SpaceConstructionDialog.sFinalIconH,
                        SpaceConstructionDialog.sFinalBgH);
            }
        }

        /**
         * The icon gets exactly iconW by iconH, and the background view passed as textView gets
         * bgH plus 10dp in height. Layout params are replaced only when they differ.
         */
        private static void applySizesToViews(View iconView, View textView,
                                              int iconW, int iconH, int bgH) {
            ViewGroup.LayoutParams lp = iconView.getLayoutParams();
            if (lp.width != iconW || lp.height != iconH) {
                lp.width = iconW;
                lp.height = iconH;
                iconView.setLayoutParams(lp);
            }

            ViewGroup.LayoutParams lpt = textView.getLayoutParams();
            if (lpt.height != bgH) {
                lpt.height = bgH + GameEngineController.getDp(10);
                textView.setLayoutParams(lpt);
            }

            iconView.requestLayout();
            textView.requestLayout();
        }
    }


    /**
     * A model with no fields of its own. onBindViewHolder leaves its holder unbound because it is
     * not a MenuSpaceBuildingModel.
     */
    public static class EmptyElement extends UpdateUIModel { }
}
