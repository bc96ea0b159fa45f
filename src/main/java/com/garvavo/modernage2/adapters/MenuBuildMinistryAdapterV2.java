/*
 * Builds the ministry page of the build menu as a four-column RecyclerView grid. createMinistry
 * fills a position-keyed map with an electricity row, each ministry group's building models
 * separated by plain UpdateUIModel spacer rows, and a final EmptyElement row. getItemViewType maps
 * each model's class to a view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder hands the model to its holder. Each MenuBuildMinistryModelV2 computes display
 * strings, progress and warnings from the player's queue and buildings in calculate(), and
 * MenuBuildMinistryHolder turns those fields into views and click handlers. The model map is the
 * static map shared through CalculateAdapterModelController, so filling it here fills it for every
 * reader of that reference.
 */
package com.garvavo.modernage2.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.EmptyBuildingHolder;
import com.garvavo.modernage2.adaptersholder.EmptyHolder;
import com.garvavo.modernage2.controllers.CalculateAdapterModelController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.ElectricityController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MinistryProductionController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.ContentHeightBasePersonageDialog;
import com.garvavo.modernage2.dialogs.MenuBuildDialogV2;
import com.garvavo.modernage2.dialogs.PopupDialogV2;
import com.garvavo.modernage2.enums.BonusProductionType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PopupType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.MinistryBuildingFactory;
import com.garvavo.modernage2.factories.MinistryResourcesFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.MinistryBuildingQueueItem;
import com.garvavo.modernage2.utils.BuildScrollbarFixingCalculator;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.ScrollbarFixingLayoutManager;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public class MenuBuildMinistryAdapterV2 extends BaseMenuAdapter
        implements OnDayChanged {

    /**
     * View type ids returned by getItemViewType; any model that matches none of these gets 0,
     * which onCreateViewHolder serves with the ministry empty layout.
     */
    private static final int VIEW_TYPE_PRODUCTION_ITEM = 1230;
    private static final int VIEW_TYPE_ELECTRICITY_ITEM = 1240;
    private static final int EMPTY_PRODUCTION_ITEM = 1111;
    private int argBuildPosition;

    /**
     * Takes the shared static map by reference rather than copying it, so an adapter created
     * before the map is filled sees the entries once ensureData or another caller fills it.
     */
    public MenuBuildMinistryAdapterV2() {
        this.models = CalculateAdapterModelController.menuBuildMinistry;
    }

    public void setArgBuildPosition(int argBuildPosition) {
        this.argBuildPosition = argBuildPosition;
    }

    public int getArgBuildPosition() {
        return argBuildPosition;
    }

    // Ministry groups are separated by plain UpdateUIModel entries rendered as empty rows
    public static void createMinistry(
            ConcurrentHashMap<Integer, UpdateUIModel> models
    ) {
        // Every put uses the current size as its key, so if the map starts empty the keys run 0,
        // 1, 2 and so on with no gaps, matching adapter positions. For example, the electricity
        // row gets key 0; if infrastructure held three types they would get keys 1 to 3 and the
        // spacer after them key 4.
        models.put(
                models.size(),
                new MenuBuildProductionAdapterV2.MenuElectricityModel()
        );
        // The groups are added in a fixed order (infrastructure, education, science, health,
        // sport, justice, police, house communal), and that order is the on-screen order of the
        // grid.
        for (MinistriesBuildType ministry : MinistriesBuildType.infrastructure) {
            models.put(
                    models.size(),
                    new MenuBuildMinistryModelV2().set(ministry)
            );
        }
        // A bare UpdateUIModel has view type 0, so it becomes a full-width empty row between two
        // groups.
        models.put(
                models.size(),
                new UpdateUIModel()
        );
        for (MinistriesBuildType ministry : MinistriesBuildType.education) {
            models.put(
                    models.size(),
                    new MenuBuildMinistryModelV2().set(ministry)
            );
        }
        models.put(
                models.size(),
                new UpdateUIModel()
        );
        for (MinistriesBuildType ministry : MinistriesBuildType.science) {
            models.put(
                    models.size(),
                    new MenuBuildMinistryModelV2().set(ministry)
            );
        }
        models.put(
                models.size(),
                new UpdateUIModel()
        );
        for (MinistriesBuildType ministry : MinistriesBuildType.health) {
            models.put(
                    models.size(),
                    new MenuBuildMinistryModelV2().set(ministry)
            );
        }
        models.put(
                models.size(),
                new UpdateUIModel()
        );
        for (MinistriesBuildType ministry : MinistriesBuildType.sport) {
            models.put(
                    models.size(),
                    new MenuBuildMinistryModelV2().set(ministry)
            );
        }
        models.put(
                models.size(),
                new UpdateUIModel()
        );
        for (MinistriesBuildType ministry : MinistriesBuildType.justice) {
            models.put(
                    models.size(),
                    new MenuBuildMinistryModelV2().set(ministry)
            );
        }
        models.put(
                models.size(),
                new UpdateUIModel()
        );
        for (MinistriesBuildType ministry : MinistriesBuildType.police) {
            models.put(
                    models.size(),
                    new MenuBuildMinistryModelV2().set(ministry)
            );
        }
        models.put(
                models.size(),
                new UpdateUIModel()
        );
        for (MinistriesBuildType ministry : MinistriesBuildType.houseCommunal) {
            models.put(
                    models.size(),
                    new MenuBuildMinistryModelV2().set(ministry)
            );
        }
        // Trailing row whose view type is EMPTY_PRODUCTION_ITEM; onBindViewHolder decides whether
        // its content is shown.
        models.put(
            models.size(),
            new EmptyElement()
        );
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType
    ) {
        // Chooses the layout purely by view type; the electricity row reuses the holder class and
        // layout of the production menu adapter.
        if (viewType == VIEW_TYPE_PRODUCTION_ITEM) {
            return new MenuBuildMinistryHolder(
                    mInflater.inflate(
                            R.layout.rv_item_menu_ministry,
                            parent,
                            false
                    )
            );
        } else if (viewType == VIEW_TYPE_ELECTRICITY_ITEM) {
            return new MenuBuildProductionAdapterV2.MenuElectricityHolder(
                    mInflater.inflate(
                            R.layout.rv_item_electricity_deficit_for_menu_production,
                            parent,
                            false
                    )
            );
        } else if (viewType == EMPTY_PRODUCTION_ITEM) {
            return new EmptyBuildingHolder(
                    mInflater.inflate(
                            R.layout.rv_item_empty,
                            parent,
                            false
                    )
            );
        }
        // Fallback for view type 0, which in this adapter means the spacer rows between ministry
        // groups.
        return new EmptyHolder(
                mInflater.inflate(
                        R.layout.rv_item_ministry_empty_v2,
                        parent,
                        false
                )
        );
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder,
            int i
    ) {
        // Records the holder under its adapter position in the inherited holders map, replacing
        // whatever holder was stored for that position before.
        holders.put(
                i,
                holder
        );
        UpdateUIModel model = models.get(i);
        // Checks both the view type and the runtime classes before casting, so a holder and model
        // that do not match are left unbound instead of throwing a ClassCastException.
        if (holder.getItemViewType() == VIEW_TYPE_PRODUCTION_ITEM
                && holder instanceof MenuBuildMinistryHolder
                && model instanceof MenuBuildMinistryModelV2) {
            MenuBuildMinistryHolder ministryHolder =
                    (MenuBuildMinistryHolder) holder;
            ministryHolder.bind((MenuBuildMinistryModelV2) model);
        } else if (holder instanceof MenuBuildProductionAdapterV2.MenuElectricityHolder
                && model instanceof MenuBuildProductionAdapterV2.MenuElectricityModel) {
            MenuBuildProductionAdapterV2.MenuElectricityHolder electricityHolder =
                    (MenuBuildProductionAdapterV2.MenuElectricityHolder) holder;
            electricityHolder.bind((MenuBuildProductionAdapterV2.MenuElectricityModel) model);
        } else if (holder.getItemViewType() == EMPTY_PRODUCTION_ITEM) {
            if (holder instanceof EmptyBuildingHolder) {
                boolean show = false;
                for (BonusProductionType bonusType : BonusProductionType.ministry) {
                    if (bonusType.isEnable()) {
                        show = true;
                        break;
                    }
                }
                ((EmptyBuildingHolder) holder).bind(show);
            }
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int i) {
        // The view type depends only on the model's class at that position, so it stays stable as
        // long as the map is not rebuilt.
        UpdateUIModel model = models.get(i);
        if (model instanceof MenuBuildMinistryModelV2) {
            return VIEW_TYPE_PRODUCTION_ITEM;
        } else if (model instanceof MenuBuildProductionAdapterV2.MenuElectricityModel) {
            return VIEW_TYPE_ELECTRICITY_ITEM;
        } else if (model instanceof EmptyElement) {
            return EMPTY_PRODUCTION_ITEM;
        }
        // Plain spacer rows and any unrecognised model fall through to 0.
        return 0;
    }

    public GridLayoutManager getGrid(
            Context context,
            BuildScrollbarFixingCalculator calculator
    ) {
        // The calculator receives the current model map before the layout manager that uses it is
        // constructed, so the map should already be filled when getGrid is called.
        calculator.mapModelsToIncluded(models);
        GridLayoutManager lm = new ScrollbarFixingLayoutManager(context, 4, calculator);
        // Ministry cells take one of the four columns; every other row (electricity, spacers,
        // trailer) takes all four, so each group starts on a new line. For example, a group of six
        // ministries fills one full line of four and a second line of two, and the spacer then
        // forces a new line.
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (models.get(position) instanceof MenuBuildMinistryModelV2) {
                    return 1;
                } else {
                    return 4;
                }
            }
        });
        return lm;
    }

    @Override
    public void onDayChanged(final Date currentData) {
        // Runs on every game day change and delegates to the inherited methods, calling
        // updateCalculateResources before updateHolders.
        updateCalculateResources();
        updateHolders();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Fills the data lazily when the adapter is attached, which covers an empty shared map at
        // construction time.
        ensureData();
    }

    /**
     * Returns early if the map already has entries, so attaching again never adds the rows twice.
     * If the shared static map is also null, a new private map is created, and that map is not
     * shared with CalculateAdapterModelController. Otherwise an empty shared map is filled in
     * place, and notifyDataSetChanged makes the grid redraw with the new rows.
     */
    private void ensureData() {
        if (models == null) {
            models = CalculateAdapterModelController.menuBuildMinistry;
        }
        if (models != null && !models.isEmpty()) {
            return;
        }
        if (models == null) {
            models = new ConcurrentHashMap<>();
        }
        createMinistry(models);
        notifyDataSetChanged();
    }

    /**
     * Display state for one ministry cell; calculate() writes these fields and
     * MenuBuildMinistryHolder.bind reads them.
     */
    public static class MenuBuildMinistryModelV2 extends UpdateUIModel {

        public MinistriesBuildType ministryType;
        /**
         * "+0" and "-0" are the defaults before calculate() runs, and the holder treats a
         * countBuild of "+0" as nothing under construction.
         */
        public String countBuild = "+0";
        public String countBuildCommunal = "-0";
        public String endDateBuilding = "";
        public int progress;
        public Spanned countAmount;
        /**
         * -1 means no missing-resource warning; any other value is a drawable resource id to show.
         */
        public int menuNotWorkingResourceRes = -1;
        /**
         * 0.5 marks a sea port the player cannot build because there is no sea access; the holder
         * compares against this exact value.
         */
        public float alpha = 1f;

        public MenuBuildMinistryModelV2 set(MinistriesBuildType ministryType) {
            this.ministryType = ministryType;
            return this;
        }

        /**
         * Communal ministry types show the queued amount with a minus sign and all others with a
         * plus sign. For example, a queued amount of 3 gives "-3" for a communal type and "+3" for
         * any other.
         */
        public String getCountBuild() {
            return this.ministryType.isCommunal()
            ? this.countBuildCommunal
            : this.countBuild;
        }

        @Override
        public void calculate() {
            MinistryBuildingQueueItem item = ModelController.getMinistryBuildingQueue(
                    ministryType
            );
            // Both signed strings are built from the same queue amount on every calculation, and
            // getCountBuild picks the one to show.
            countBuild = "+" + NumberHelp.get(item.getAmount());
            countBuildCommunal = "-" + NumberHelp.get(item.getAmount());
            if (ministryType == MinistriesBuildType.SEA_PORT
                    && !ModelController.getPlayer().isSeaAccess()) {
                alpha = 0.5f;
            } else {
                alpha = 1f;
            }
            // Progress and end date are recomputed only while countBuild is not "+0"; when nothing
            // is queued they keep their previous values, which the holder then hides.
            if (!countBuild.equals("+0")) {
                // Progress is the elapsed percentage in integer arithmetic, with the divisor held
                // to at least 1 so a zero total cannot divide by zero. For example, 3 days left of
                // 10 gives 100 - 300/10 = 70, and 1 day left of 3 gives 100 - 100/3 = 100 - 33 =
                // 67.
                progress = 100 - item.getDaysLeft().multiply(
                        new BigInteger("100")
                ).divide(
                        item.getAllDays().max(BigInteger.ONE)
                ).intValue();
                endDateBuilding = CalendarController.getFormatTime(
                        item.getDaysLeft()
                );
            }
            // For communal types the number shown is the computed communal requirement minus the
            // buildings the player already owns of this type. For example, 12 required and 9 owned
            // gives 3, shown in red, while 15 owned gives -3, shown as 0 in grey.
            if (ministryType.isCommunal()) {
                countAmount = buildCountAmountWithIcon(
                        MinistryProductionController.calculateCountCommunalBuildings(
                                ministryType
                        ).subtract(
                                new BigInteger(String.valueOf(
                                        ModelController.getPlayer()
                                                .getMinistryBuildingByType(ministryType)
                                                .getAmount()
                                ))
                        )
                );
            } else {
                // Non-communal types show only the owned amount of this building type, formatted
                // by NumberHelp and wrapped as Spanned so both branches fill the same field.
                countAmount = Html.fromHtml(
                        NumberHelp.get(
                                ModelController.getPlayer()
                                        .getMinistryBuildingByType(ministryType)
                                        .getAmount()
                        )
                        );
            }
            // The warning appears only when electricity production is strictly below consumption;
            // equal values count as enough.
            if (ElectricityController.getElectricityProduction().compareTo(
                    ElectricityController.getElectricityConsumption()
            ) < 0
            ) {
                menuNotWorkingResourceRes = R.drawable.ic_big_resources_electricity;
            } else {
                menuNotWorkingResourceRes = -1;
            }
        }
    }

    /**
     * Returns the adapter itself without keeping the given RecyclerView.
     */
    @Override
    public BaseMenuAdapter setBaseRecycler(RecyclerView recyclerView) {
        return this;
    }

    /**
     * Looks up every child view once in the constructor; bind reuses these references each time
     * the holder is recycled.
     */
    public static class MenuBuildMinistryHolder
            extends RecyclerView.ViewHolder {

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

        public MenuBuildMinistryHolder(@NonNull View itemView) {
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
        }

        public void bind(MenuBuildMinistryModelV2 model) {
            menuIcon.setImageResource(model.ministryType.icon);
            // The float field is compared with the double literal 0.5, which is exact in both
            // types, so the grey filter matches the sea port case set in calculate().
            if (model.alpha == 0.5) {
                menuIcon.setColorFilter(IconFactory.colorBlackWhiteFilter);
            } else {
                menuIcon.clearColorFilter();
            }
            menuTitle.setText(model.ministryType.title);
            menuProductionBuild.setText(model.countAmount);
            // These two production views are hidden on every bind because the ministry cell does
            // not use them.
            itemView.findViewById(R.id.menuProductionIcon).setVisibility(View.GONE);
            itemView.findViewById(R.id.menuProductionCount).setVisibility(View.GONE);
            // The branch is chosen by countBuild even for communal types, whose visible text comes
            // from getCountBuild. For example, an amount text of "5" and countBuild "+2" produce
            // "5 +2" with only "+2" in green, together with a visible progress bar and end date.
            if (!model.countBuild.equals("+0")) {
                String countBuildText = model.getCountBuild();
                SpannableString spannableString = new SpannableString(
                        countBuildText
                );
                spannableString.setSpan(
                        new ForegroundColorSpan(
                                GameEngineController.getColor(
                                        R.color.color_text_green
                                )
                        ),
                        0,
                        spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                CharSequence result = TextUtils.concat(
                        model.countAmount,
                        " ",
                        spannableString
                );
                menuProductionBuild.setText(
                        result,
                        TextView.BufferType.SPANNABLE
                );
                menuProgressBuild.setVisibility(View.VISIBLE);
                menuProgressEnd.setVisibility(View.VISIBLE);
                menuProgressBuild.setProgress(model.progress);
                menuProgressEnd.setText(model.endDateBuilding);
            } else {
                menuProductionBuild.setText(model.countAmount);
                // INVISIBLE instead of GONE keeps the space of the progress views, so cells with
                // and without construction keep the same height.
                menuProgressBuild.setVisibility(View.INVISIBLE);
                menuProgressEnd.setVisibility(View.INVISIBLE);
            }
            // A missing-resource warning shows both the not-working overlay and the resource icon;
            // without one, both are removed from layout.
            if (model.menuNotWorkingResourceRes != -1) {
                menuNotWorking.setVisibility(View.VISIBLE);
                menuNotWorkingResource.setVisibility(View.VISIBLE);
                menuNotWorkingResource.setImageResource(model.menuNotWorkingResourceRes);
            } else {
                menuNotWorking.setVisibility(View.GONE);
                menuNotWorkingResource.setVisibility(View.GONE);
            }
            // For a sea port without sea access a diplomat dialog with the sea access message
            // opens instead of the build popup. Otherwise the cell hides itself and the popup is
            // opened anchored on its background view for this ministry type.
            itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (model.ministryType == MinistriesBuildType.SEA_PORT
                            && !ModelController.getPlayer().isSeaAccess()) {
                        GameEngineController.onEvent(
                                new BasePersonageDialog(),
                                new BundleUtil().bool(true).res(PersonageRacesType.getDiplomat()).
                                        mes(R.string.countries_sea_access).get()
                        );
                    } else {
                        itemView.setVisibility(View.INVISIBLE);
                        GameEngineController.onEvent(
                                new PopupDialogV2().set(
                                        menuBackground,
                                        model.ministryType
                                ),
                                null
                        );
                    }
                }
            });
            // The info button shows the building's per-day value rounded half up to four decimals
            // and inserted into the ministry's info string. For example, 0.123456 per day becomes
            // 0.1235 before NumberHelp.getRound formats it.
            menuProductionInfo.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (model.ministryType == MinistriesBuildType.SEA_PORT
                            && !ModelController.getPlayer().isSeaAccess()) {
                        GameEngineController.onEvent(
                                new BasePersonageDialog(),
                                new BundleUtil().bool(true).res(PersonageRacesType.getDiplomat()).
                                        mes(R.string.countries_sea_access).get()
                        );
                    } else {
                        GameEngineController.onEvent(
                                new ContentHeightBasePersonageDialog(),
                                new BundleUtil().bool(true).mes(
                                        GameEngineController.getString(
                                                MinistryResourcesFactory.getBuildInfo(
                                                        model.ministryType
                                                )
                                                , NumberHelp.getRound(
                                                        BigDecimal.valueOf(
                                                                MinistryBuildingFactory.getBuild(
                                                                        model.ministryType
                                                                ).getPerDay()
                                                        ).setScale(
                                                                4,
                                                                RoundingMode.HALF_UP
                                                        ),
                                                        false
                                                )
                                        )
                                ).get()
                        );
                    }
                }
            });
            // An unbuildable sea port shows the no-build icon in place of the count, whose space
            // is kept.
            if (model.alpha == 0.5f) {
                noBuildIcon.setVisibility(View.VISIBLE);
                menuProductionBuild.setVisibility(View.INVISIBLE);
            } else {
                noBuildIcon.setVisibility(View.GONE);
                menuProductionBuild.setVisibility(View.VISIBLE);
            }

            // Applies the menu's shared sizes only once all three static values are set; before
            // that the cell keeps the sizes from its layout file.
            applyOrCalculateSizesOnceForMinistry();

            PopupDialogV2 dialogByType =
                    (PopupDialogV2) UpdatesListener.getDialogByType(
                            PopupDialogV2.class
                    );
            // Keeps the cell hidden while a ministry popup for this same ministry type is
            // registered, so a rebind during the popup does not show the cell that the click hid;
            // in every other case the cell is visible.
            itemView.setVisibility(
                    dialogByType == null
                    || dialogByType.popupType != PopupType.MINISTRY
                    || dialogByType.ministriesBuildType != model.ministryType
                    ? View.VISIBLE
                            : View.INVISIBLE
            );
        }

        private void applyOrCalculateSizesOnceForMinistry() {
            if (MenuBuildDialogV2.sFinalIconW != null
                    && MenuBuildDialogV2.sFinalIconH != null
                    && MenuBuildDialogV2.sFinalBgH != null) {
                applySizesToViews(
                        menuIcon,
                        menuBackground,
                        MenuBuildDialogV2.sFinalIconW,
                        MenuBuildDialogV2.sFinalIconH,
                        MenuBuildDialogV2.sFinalBgH
                );
            }
        }

        /**
         * Layout params are rewritten only when they differ from the target values, and only the
         * background's height is changed, not its width. The two requestLayout calls run in either
         * case.
         */
        private static void applySizesToViews(
                View menuIcon,
                View menuBackground,
                int iconW,
                int iconH,
                int bgH
        ) {
            ViewGroup.LayoutParams paramsIcon = menuIcon.getLayoutParams();
            if (paramsIcon.width != iconW || paramsIcon.height != iconH) {
                paramsIcon.width = iconW;
                paramsIcon.height = iconH;
                menuIcon.setLayoutParams(paramsIcon);
            }
            ViewGroup.LayoutParams paramsBg = menuBackground.getLayoutParams();
            if (paramsBg.height != bgH) {
                paramsBg.height = bgH;
                menuBackground.setLayoutParams(paramsBg);
            }
            menuIcon.requestLayout();
            menuBackground.requestLayout();
        }
    }

    /**
     * Builds the communal count text: a 16 dp house icon placed as an ImageSpan on a single space,
     * followed by the coloured number. If the drawable cannot be loaded, only the number is
     * returned.
     */
    private static Spanned buildCountAmountWithIcon(BigInteger number) {
        Drawable houseIcon = GameEngineController.getDrawable(R.drawable.ic_ministry_house);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (houseIcon != null) {
            int size = GameEngineController.getDp(16);
            houseIcon.setBounds(0, 0, size, size);
            SpannableString space = new SpannableString(" ");
            ImageSpan imageSpan = new ImageSpan(houseIcon, ImageSpan.ALIGN_BOTTOM);
            space.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(space);
            builder.append("");
        }
        // Only a positive number is shown in red; zero and negative numbers are shown in grey and
        // clamped to 0. For example, -4 becomes "0" in grey.
        boolean positive = number.compareTo(BigInteger.ZERO) > 0;
        int colorRes = positive
                ? R.color.color_text_red_communal
                : R.color.color_dark_grey;
        int color = GameEngineController.getColor(colorRes);
        BigInteger toShow = positive ? number : number.max(BigInteger.ZERO);
        String numStr = NumberHelp.get(toShow);
        // The colour span starts after the icon, so it covers only the digits.
        int start = builder.length();
        builder.append(numStr);
        builder.setSpan(
                new ForegroundColorSpan(color),
                start,
                builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return builder;
    }

    /**
     * Marker model with no fields; its class alone selects the trailing EMPTY_PRODUCTION_ITEM row.
     */
    public static class EmptyElement extends UpdateUIModel {
    }

}
