/*
 * Shows each space transport type as a tile in a four-column grid, followed by one full-width
 * closing row. Each tile's model computes its state in calculate(): how many of that type are
 * queued, how far the queued build has progressed, the count not yet sent, and whether the tile is
 * locked because transport capacity is zero. The holder turns that model into views, and a day
 * change runs the inherited recalculation and holder update. Tapping a locked tile opens a dialog
 * pointing to construction; tapping any other tile hides it and opens a popup anchored to its
 * background, and the tile stays hidden on rebind while that popup is open.
 */
package com.garvavo.modernage2.adapters;

import android.text.Html;
import android.text.Spannable;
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
import com.garvavo.modernage2.adaptersholder.EmptyBuildingHolder;
import com.garvavo.modernage2.adaptersholder.EmptyHolder;
import com.garvavo.modernage2.controllers.CalculateAdapterModelController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SpaceBuildingController;
import com.garvavo.modernage2.dialogs.AssemblySpacecraftConstructionDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.PopupDialogV2;
import com.garvavo.modernage2.dialogs.SpaceConstructionDialog;
import com.garvavo.modernage2.enums.BonusProductionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PopupType;
import com.garvavo.modernage2.enums.SpaceBuildingType;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.SpaceTransportQueueItem;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigInteger;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public class MenuSpaceTransportAdapter extends BaseMenuAdapter implements OnDayChanged {

    /**
     * View type of a transport tile. Any model that is neither a tile nor the closing element gets
     * type 0, which creates an EmptyHolder.
     */
    private static final int VIEW_TYPE_PRODUCTION_ITEM = 1230;
    private static final int EMPTY_PRODUCTION_ITEM = 1111;

    public MenuSpaceTransportAdapter() {
        CalculateAdapterModelController.updateSpaceTransport();
        models = CalculateAdapterModelController.menuSpaceTransport;
    }

    /**
     * Keys are taken from the map's current size, so entries keep contiguous integer keys that
     * match adapter positions. Starting from an empty map with three transport types gives keys 0,
     * 1 and 2 for the tiles and key 3 for the closing element.
     */
    public static void createSpaceTransport(ConcurrentHashMap<Integer, UpdateUIModel> models) {
        for (SpaceTransportType buildingType : SpaceTransportType.list) {
            models.put(models.size(), new MenuSpaceTransportModel().set(buildingType));
        }
        models.put(models.size(), new EmptyElement());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_PRODUCTION_ITEM) {
            return new MenuSpaceTransportsHolder(mInflater.inflate(R.layout.rv_item_menu_space_building, parent, false));
        } else if (viewType == EMPTY_PRODUCTION_ITEM) {
            return new EmptyBuildingHolder(mInflater.inflate(R.layout.rv_item_empty, parent, false));
        } else {
            return new EmptyHolder(mInflater.inflate(R.layout.rv_item_ministry_empty_v2, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Records this holder under its position in the inherited map, replacing whatever was
        // stored there before.
        holders.put(position, holder);

        UpdateUIModel model = models.get(position);
        // The view type and both instance types are all checked, so a model that does not match
        // its holder binds nothing instead of failing on a cast.
        if (holder.getItemViewType() == VIEW_TYPE_PRODUCTION_ITEM && holder instanceof MenuSpaceTransportsHolder && model instanceof MenuSpaceTransportModel) {
            ((MenuSpaceTransportsHolder) holder).bind((MenuSpaceTransportModel) model);
        } else if (holder.getItemViewType() == EMPTY_PRODUCTION_ITEM && holder instanceof EmptyBuildingHolder) {
            // the empty element shows whether any ministry bonus is enabled
            boolean ministryIsOpen = false;
            // The loop stops at the first enabled ministry bonus. An empty list leaves the flag
            // false.
            for (BonusProductionType bonusType : BonusProductionType.ministry) {
                if (bonusType.isEnable()) {
                    ministryIsOpen = true;
                    break;
                }
            }
            ((EmptyBuildingHolder) holder).bind(ministryIsOpen);
        }
    }

    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position with no entry gives a null model, which falls through to type 0.
        UpdateUIModel model = models.get(position);
        if (model instanceof MenuSpaceTransportModel) {
            return VIEW_TYPE_PRODUCTION_ITEM;
        } else if (model instanceof EmptyElement) {
            return EMPTY_PRODUCTION_ITEM;
        }
        return 0;
    }

    @Override
    public GridLayoutManager getGrid() {
        // Four spans per row. A tile takes one span, so four tiles fit in a row, while the closing
        // element or any other model fills the whole row.
        StopScrollGridLayoutManager gridLayoutManager = new StopScrollGridLayoutManager(GameEngineController.getContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                UpdateUIModel adapterModel = models.get(position);
                if (adapterModel instanceof MenuSpaceTransportModel) {
                    return 1;
                } else {
                    return 4;
                }
            }
        });
        return gridLayoutManager;
    }

    @Override
    public void onDayChanged(Date currentDate) {
        // Called once for each in-game day change. The inherited recalculation runs before the
        // holder update.
        updateCalculateResources();
        updateHolders();
    }

    public static class EmptyElement extends UpdateUIModel {
    }

    public static class MenuSpaceTransportModel extends UpdateUIModel {

        /**
         * Percentage of the queued build that is done, from 0 to 100. It is set only while
         * something is queued.
         */
        public int progress;
        public boolean lockBuild;
        /**
         * The queued amount as "+N". The exact text "+0" means nothing is queued, and both
         * calculate and bind use it as that test.
         */
        public String countBuild = "+0";
        public String endDateBuilding = "";
        public Spanned countAmount;

        public SpaceTransportType spaceTransportType;
        public boolean isResourceProduction = false;
        public String resourceAmount;
        public int resourceIcon;
        /**
         * -1 means no not-working marker. bind shows the marker for any other value.
         */
        public int menuNotWorkingResourceRes = -1;
        /**
         * bind treats exactly 0.5f as "cannot build". calculate never changes this value, so it
         * stays 1 unless set elsewhere.
         */
        public float alpha = 1;

        public MenuSpaceTransportModel set(SpaceTransportType buildingType) {
            this.spaceTransportType = buildingType;
            return this;
        }

        @Override
        public void calculate() {
            SpaceTransportQueueItem queueItem = ModelController.getSpaceTransportQueue(spaceTransportType);
            countBuild = "+" + NumberHelp.get(queueItem.getAmount());
            // The tile is locked when no transport capacity remains. If a build is already queued,
            // the lock is cleared a few lines below, so a tile with an active build is never shown
            // as locked.
            lockBuild = SpaceBuildingController.getTransportRemainingCapacity().longValue() == 0;
            // The test is on the formatted text, so it relies on a zero amount formatting as "0".
            if (!countBuild.equals("+0")) {
                // Progress is the share of days already spent, using integer division. With 3 days
                // left of 10, 3*100/10 = 30, so progress is 70. With 1 left of 3, 100/3 = 33, so
                // progress is 67. The max with ONE prevents division by zero when the total is 0:
                // 0 days left then gives progress 100.
                progress = 100 - queueItem.getDaysLeft().multiply(new BigInteger("100")).divide(queueItem.getAllDays().max(BigInteger.ONE)).intValue();
                endDateBuilding = CalendarController.getFormatTime(queueItem.getDaysLeft());
                this.lockBuild = false;
            }

            // The count shown is of transports of this type that have not been sent, formatted and
            // then parsed as HTML.
            countAmount = Html.fromHtml(NumberHelp.get(PlayerCountry.getAmountSpaceTransportWithoutSendByType(spaceTransportType)));

            // calculate always resets both resource fields, so after it runs the not-working
            // marker and the production container stay hidden.
            this.menuNotWorkingResourceRes = -1;
            this.isResourceProduction = false;
        }
    }

    /**
     * Holds the views of one transport tile. bind rewrites every view it touches, and listeners
     * are replaced on each bind, so nothing from the previous model carries over.
     */
    public static class MenuSpaceTransportsHolder extends RecyclerView.ViewHolder {
        final ImageView menuIcon;
        final ImageView menuBackground;
        final ImageView lockTransport;
        final ProgressBar menuProgressBuild;
        final ImageView menuNotWorking;
        final ImageView menuNotWorkingResource;
        final ImageView menuProductionInfo;
        final OpenSansTextView menuProgressEnd;
        final OpenSansTextView menuProductionBuild;

        public final OpenSansTextView menuTitle;
        private final ImageView menuProductionIcon;
        private final OpenSansTextView menuProductionCount;

        private final ImageView noBuildIcon;
        private final View containerForProduction;

        public MenuSpaceTransportsHolder(@NonNull View itemView) {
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
            lockTransport = itemView.findViewById(R.id.lockTransport);
        }

        public void bind(MenuSpaceTransportModel model) {
            menuIcon.setImageResource(model.spaceTransportType.icon);
            menuTitle.setText(model.spaceTransportType.title);

            menuProductionBuild.setText(model.countAmount);

            menuProductionIcon.setVisibility(View.GONE);
            menuProductionCount.setVisibility(View.GONE);
            // The lock icon follows the model's lock flag directly.
            lockTransport.setVisibility(model.lockBuild ? View.VISIBLE : View.GONE);

            if (!model.countBuild.equals("+0")) {
                // Builds "amount +N" and colours only the "+N" part green. With amount "5" and
                // queue "+2", the text is "5 +2" and the span covers characters 2 to 4.
                String countText = model.countAmount + " " + model.countBuild;
                SpannableString countSpannable = new SpannableString(countText);
                int start = countText.indexOf(model.countBuild);
                int end = start + model.countBuild.length();
                countSpannable.setSpan(new ForegroundColorSpan(GameEngineController.getColor(R.color.color_text_green)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                menuProductionBuild.setText(countSpannable);
                menuProgressBuild.setVisibility(View.VISIBLE);
                menuProgressBuild.setProgress(model.progress);
                menuProgressEnd.setText(model.endDateBuilding);
                menuProgressEnd.setVisibility(View.VISIBLE);
            } else {
                menuProductionBuild.setText(model.countAmount);
                // INVISIBLE rather than GONE keeps the progress bar's space, so tiles with and
                // without a build keep the same layout.
                menuProgressBuild.setVisibility(View.INVISIBLE);
                menuProgressEnd.setVisibility(View.INVISIBLE);
            }
            if (model.menuNotWorkingResourceRes != -1) {
                menuNotWorking.setVisibility(View.VISIBLE);
                menuNotWorkingResource.setVisibility(View.VISIBLE);
                menuNotWorkingResource.setImageResource(model.menuNotWorkingResourceRes);
            } else {
                menuNotWorking.setVisibility(View.GONE);
                menuNotWorkingResource.setVisibility(View.GONE);
            }

            // The listener captures the model from this bind, so a click acts on the data as it
            // was last bound.
            itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // On a locked tile, an astronaut dialog explains that construction cannot
                    // start. Its confirm action, registered through StorageListener, highlights
                    // the vertical assembly plant and opens the space construction dialog on tab
                    // 0.
                    if(model.lockBuild) {
                        BundleUtil bundleUtil = new BundleUtil()
                                .bool(false)
                                .multiply()
                                .mes(GameEngineController.getString(R.string.cannot_start_new_construction))
                                .res(PersonageRacesType.getAstronaut())
                                .yes(R.string.countries_go)
                                .width(0.6f)
                                .height(0.5f)
                                .no(R.string.war_end_dialog_btn_title_dismiss)
                                .confirm(StorageListener.put(() -> {
                                    HighlightController.setHighlightType(SpaceBuildingType.VERTICAL_ASSEMBLY_PLANT);
                                    GameEngineController.onEvent(new SpaceConstructionDialog(), new BundleUtil().tab(0).get());
                                }));
                        GameEngineController.onEvent(new BasePersonageDialog(), bundleUtil.get());
                        // Returning here means a locked tile never opens the transport popup.
                        return;
                    }

                    // The tile is hidden before the popup opens. The popup is given this tile's
                    // background view and transport type.
                    itemView.setVisibility(View.INVISIBLE);
                    GameEngineController.onEvent(new PopupDialogV2()
                            .set(menuBackground, model.spaceTransportType), null
                    );
                }
            });
            menuProductionInfo.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // The info button always opens the astronaut dialog showing this transport
                    // type's description.
                    BundleUtil bundleUtil = new BundleUtil()
                            .bool(true)
                            .res(PersonageRacesType.getAstronaut())
                            .multiply()
                            .mes(GameEngineController.getString(model.spaceTransportType.descript));
                    GameEngineController.onEvent(new BasePersonageDialog(), bundleUtil.get());
                }
            });

            itemView.setAlpha(model.alpha);
            // Only an alpha of exactly 0.5f swaps the count text for the no-build icon. Any other
            // alpha shows the count.
            if (model.alpha == 0.5f) {
                noBuildIcon.setVisibility(View.VISIBLE);
                menuProductionBuild.setVisibility(View.INVISIBLE);
            } else {
                noBuildIcon.setVisibility(View.GONE);
                menuProductionBuild.setVisibility(View.VISIBLE);
            }
            // Resource production fields are shown only when the flag is set. Otherwise the
            // container and its views stay INVISIBLE, keeping their space.
            if (model.isResourceProduction) {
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

            // Runs on every bind. It has an effect only once the sizes below are known.
            applyOrCalculateSizesOnce();
            
            PopupDialogV2 dialog = (PopupDialogV2) UpdatesListener.getDialogByType(PopupDialogV2.class);
            // The tile is hidden when the open PopupDialogV2 is showing this same transport type,
            // matching the hide done on click. This keeps a rebind from revealing the tile under
            // its popup. If no such dialog exists, the tile is visible.
            itemView.setVisibility(dialog != null && dialog.popupType == PopupType.SPACE_TRANSPORT && dialog.spaceTransportType == model.spaceTransportType ? View.INVISIBLE : View.VISIBLE);
        }

        /**
         * Sizes are applied only when all three static values from
         * AssemblySpacecraftConstructionDialog are set. Until then the icon and background keep
         * their inflated layout sizes.
         */
        private void applyOrCalculateSizesOnce() {
            if (AssemblySpacecraftConstructionDialog.sFinalIconW != null
                    && AssemblySpacecraftConstructionDialog.sFinalIconH != null
                    && AssemblySpacecraftConstructionDialog.sFinalBgH != null) {
                applySizesToViews(menuIcon, menuBackground,
                        AssemblySpacecraftConstructionDialog.sFinalIconW,
                        AssemblySpacecraftConstructionDialog.sFinalIconH,
                        AssemblySpacecraftConstructionDialog.sFinalBgH
                );
            }
        }
        /**
         * Layout params are written only when a value differs, but a new layout is requested for
         * both views on every call. The boxed sizes are unboxed when passed in.
         */
        private static void applySizesToViews(View icon, View bg, int w, int h, int bgH) {
            ViewGroup.LayoutParams iconParams = icon.getLayoutParams();
            if (iconParams.width != w || iconParams.height != h) {
                iconParams.width = w; iconParams.height = h;
                icon.setLayoutParams(iconParams);
            }
            ViewGroup.LayoutParams bgParams = bg.getLayoutParams();
            if (bgParams.height != bgH) {
                bgParams.height = bgH;
                bg.setLayoutParams(bgParams);
            }
            icon.requestLayout();
            bg.requestLayout();
        }
    }
}
