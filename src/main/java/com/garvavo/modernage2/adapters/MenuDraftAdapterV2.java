/*
 * Shows one RecyclerView row per entry of ArmyUnitType.list, with the player's unit count, any
 * training queue, and drill-level upgrade progress for that type. The constructor builds one
 * MenuDraftHolderModelV2 per type, keyed by ordinal. Each model's calculate() turns player and
 * queue state into display strings and percentages. onBindViewHolder copies those values into the
 * cached views of MenuDraftHolderV2 and wires clicks that open dialogs through
 * GameEngineController.onEvent. Row and button visibility also depends on whichever PopupDialogV2
 * UpdatesListener reports as open. onDayChanged recomputes and refreshes the rows each game day.
 */
package com.garvavo.modernage2.adapters;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.DraftInfoDialog;
import com.garvavo.modernage2.dialogs.InstantBuildDialog;
import com.garvavo.modernage2.dialogs.MenuArmyDialogV2;
import com.garvavo.modernage2.dialogs.PopupDialogV2;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.PopupType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.ArmyUnitQueueItem;
import com.garvavo.modernage2.models.DrillLevelQueueItem;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Date;

public class MenuDraftAdapterV2 extends BaseMenuAdapter implements OnDayChanged {

    /**
     * Holds a row position waiting to be scrolled to; -1 means no target is pending.
     */
    private int pendingScrollTargetItem = -1;

    public void setPendingScrollTargetItem(int position) {
        this.pendingScrollTargetItem = position;
    }

    /**
     * Returns the pending target and resets it to -1, so a caller acts on each requested scroll
     * only once.
     */
    public int consumeScrollTargetItem() {
        int targetItem = pendingScrollTargetItem;
        pendingScrollTargetItem = -1;
        return targetItem;
    }

    /**
     * Models are keyed by the type's ordinal, and onBindViewHolder looks them up by adapter
     * position.
     */
    public MenuDraftAdapterV2() {
        for (ArmyUnitType type: ArmyUnitType.list) {
            models.put(type.ordinal(), new MenuDraftHolderModelV2().set(type));
        }
        updateCalculateResources();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuDraftHolderV2(mInflater.inflate(R.layout.rv_item_menu_draft_v2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Records which holder is bound at this position in the holders map.
        holders.put(position, viewHolder);

        final MenuDraftHolderV2 holder = (MenuDraftHolderV2) viewHolder;

        final MenuDraftHolderModelV2 model = (MenuDraftHolderModelV2) models.get(position);
        // With no model for this position, the row keeps whatever its views showed before.
        if (model == null) return;

        // A recycled holder may have been hidden by the draft click below, so it is made visible
        // first; the popup check further down can hide it again.
        holder.itemView.setVisibility(View.VISIBLE);

        holder.menuIcon.setImageResource(model.type.icon);
        holder.menuIcon.updateLayoutParams();

        holder.menuTitle.setText(model.type.title);

        holder.menuDraftBuild.setText(model.menuDraftBuild);
        holder.menuUpgradeLevel.setText(model.menuUpgradeLevel);
        holder.menuPowerCount.setText(model.menuPowerCount);

        // The embargo flag is looked up by the current player's id, and both not-working markers
        // are shown or hidden together.
        if (MeetingsController.getEmbargoArmyBuild(ModelController.getPlayer().getId())) {
            holder.menuNotWorking.setVisibility(View.VISIBLE);
            holder.menuNotWorkingOON.setVisibility(View.VISIBLE);
        } else {
            holder.menuNotWorking.setVisibility(View.GONE);
            holder.menuNotWorkingOON.setVisibility(View.GONE);
        }

        // While a DRAFT popup for this same unit type is open, the row stays invisible, matching
        // what the menuBackground click does, so a rebind during the popup does not reveal the
        // row.
        PopupDialogV2 popupDialog = (PopupDialogV2) UpdatesListener.getDialogByType(PopupDialogV2.class);
        holder.itemView.setVisibility(
                popupDialog != null && popupDialog.popupType == PopupType.DRAFT && popupDialog.armyUnitType == model.type
                        ? View.INVISIBLE : View.VISIBLE
        );

        // calculate() sets this string to empty exactly when the training queue amount is not
        // positive, so empty means no training is running. The query text uses INVISIBLE rather
        // than GONE, so it still takes up its space.
        if (model.menuDraftInstantProgressEnd.isEmpty()) {
            holder.menuDraftInstantProgressEnd.setVisibility(View.GONE);
            holder.menuDraftInstantProgressBuild.setVisibility(View.GONE);

            holder.menuDraftInstantBackground.setVisibility(View.GONE);
            holder.menuDraftInstantButton.setVisibility(View.GONE);

            holder.menuDraftQuery.setVisibility(View.INVISIBLE);
        } else {
            holder.menuDraftInstantProgressEnd.setVisibility(View.VISIBLE);
            holder.menuDraftInstantProgressBuild.setVisibility(View.VISIBLE);

            // The instant button and its background are hidden while a DRILL popup for this type
            // is open, matching what their click handlers do.
            holder.menuDraftInstantButton.setVisibility(
                    popupDialog != null && popupDialog.popupType == PopupType.DRILL && popupDialog.armyUnitType == model.type
                            ? View.GONE : View.VISIBLE
            );

            holder.menuDraftInstantBackground.setVisibility(
                    popupDialog != null && popupDialog.popupType == PopupType.DRILL && popupDialog.armyUnitType == model.type
                            ? View.GONE : View.VISIBLE
            );

            holder.menuDraftQuery.setVisibility(View.VISIBLE);

            holder.menuDraftInstantProgressEnd.setText(model.menuDraftInstantProgressEnd);
            holder.menuDraftInstantProgressBuild.setProgress(model.progressDraft);

            holder.menuDraftQuery.setText(model.menuDraftQuery);
        }

        // An empty end-time string means no drill-level queue, so all upgrade progress views and
        // the +level/+power texts are hidden.
        if (model.menuUpgradeInstantProgressEnd.isEmpty()) {
            holder.menuUpgradeInstantProgressEnd.setVisibility(View.GONE);
            holder.menuUpgradeInstantProgressBuild.setVisibility(View.GONE);

            holder.menuUpgradeInstantBackground.setVisibility(View.GONE);
            holder.menuUpgradeInstantButton.setVisibility(View.GONE);

            holder.menuUpgradeLevelProgress.setVisibility(View.GONE);
            holder.menuPowerCountProgress.setVisibility(View.GONE);
        } else {
            holder.menuUpgradeInstantProgressEnd.setVisibility(View.VISIBLE);
            holder.menuUpgradeInstantProgressBuild.setVisibility(View.VISIBLE);

            holder.menuUpgradeInstantBackground.setVisibility(View.VISIBLE);
            holder.menuUpgradeInstantButton.setVisibility(View.VISIBLE);

            holder.menuUpgradeLevelProgress.setVisibility(View.VISIBLE);
            holder.menuPowerCountProgress.setVisibility(View.VISIBLE);

            holder.menuUpgradeInstantProgressEnd.setText(model.menuUpgradeInstantProgressEnd);
            holder.menuUpgradeInstantProgressBuild.setProgress(model.progressUpgrade);

            holder.menuUpgradeLevelProgress.setText(model.menuUpgradeLevelProgress);
            holder.menuPowerCountProgress.setText(model.menuPowerCountProgress);
        }

        // Opens DraftInfoDialog with the unit type's enum name in the bundle.
        holder.menuDraftInfo.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new DraftInfoDialog(), new BundleUtil().type(model.type.name()).get());
            }
        });

        // Sea units are locked for players without sea access
        if (ArmyUnitType.sea.contains(model.type) && !ModelController.getPlayer().isSeaAccess()) {
            // Grays the whole row through a hardware layer, hides the unit count and shortens the
            // background to 100dp. Tapping either the row or the background then shows the
            // sea-access message instead of opening the draft popup.
            applyGrayscaleToView(holder.itemView);

            holder.menuDraftBuild.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = holder.menuBackground.getLayoutParams();
            params.height = GameEngineController.getDp(100);
            holder.menuBackground.setLayoutParams(params);
            View.OnClickListener seaAccessListener = view ->
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().bool(true).mes(R.string.countries_sea_access).get());
            holder.itemView.setOnClickListener(seaAccessListener);
            holder.menuBackground.setOnClickListener(seaAccessListener);
            // Returning here skips the normal listeners and applyOrCalculateSizesOnceForDraft, so
            // a locked row keeps its 100dp background height.
            return;
        }

        // The holder may be recycled from a locked sea row, so the grayscale layer and the
        // row-level sea-access listener are removed before the normal setup.
        clearGrayscale(holder.itemView);
        holder.itemView.setOnClickListener(null);

        holder.menuDraftBuild.setVisibility(View.VISIBLE);
        // Opens the DRAFT popup anchored to the background view, after calling
        // InteractiveController's approveAction and initStep in that order. It then hides the row
        // straight away, as the bind-time popup check would.
        holder.menuBackground.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                InteractiveController.approveAction();
                InteractiveController.initStep();

                GameEngineController.onEvent(new PopupDialogV2().set(holder.menuBackground, PopupType.DRAFT, model.type), null);

                holder.itemView.setVisibility(View.INVISIBLE);
            }
        });

        holder.menuDraftInstantButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Opens the DRILL popup anchored to the instant button and hides the button and
                // its background, which the bind-time check keeps hidden while that popup stays
                // open.
                GameEngineController.onEvent(new PopupDialogV2().set(holder.menuDraftInstantButton, PopupType.DRILL, model.type), null);

                holder.menuDraftInstantButton.setVisibility(View.GONE);
                holder.menuDraftInstantBackground.setVisibility(View.GONE);
            }
        });

        // Does the same as the instant button: the popup is anchored to the button even when the
        // background is tapped.
        holder.menuDraftInstantBackground.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new PopupDialogV2().set(holder.menuDraftInstantButton, PopupType.DRILL, model.type), null);

                holder.menuDraftInstantButton.setVisibility(View.GONE);
                holder.menuDraftInstantBackground.setVisibility(View.GONE);
            }
        });

        // Opens InstantBuildDialog with the type name and a true flag; the background below does
        // the same.
        holder.menuUpgradeInstantButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil().type(model.type.name()).bool(true).get());
            }
        });

        holder.menuUpgradeInstantBackground.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil().type(model.type.name()).bool(true).get());
            }
        });

        // Runs last, so shared icon and background sizes override the layout defaults, including
        // the 100dp height left by a locked sea row.
        holder.applyOrCalculateSizesOnceForDraft();
    }

    /**
     * Setting saturation 0 removes all color. Because the paint goes on the view's hardware layer,
     * the filter also covers every child drawn in that layer.
     */
    public void applyGrayscaleToView(View view) {
        ColorMatrix grayscaleMatrix = new ColorMatrix();
        grayscaleMatrix.setSaturation(0f);

        Paint grayPaint = new Paint();
        grayPaint.setColorFilter(new ColorMatrixColorFilter(grayscaleMatrix));

        view.setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint);
    }

    public void clearGrayscale(View view) {
        // Dropping the layer also drops the grayscale paint set by applyGrayscaleToView.
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    public int getItemCount() {
        // The row count equals the number of unit types, and it matches the number of models built
        // in the constructor.
        return ArmyUnitType.list.size();
    }

    @Override
    public BaseMenuAdapter setBaseRecycler(RecyclerView baseRecycler) {
        // Ignores the recycler argument and only returns this adapter for chaining.
        return this;
    }

    @Override
    public void onDayChanged(Date dateToShow) {
        updateCalculateResources();
        updateHolders();
    }

    /**
     * Caches every view of one row, looked up once when the holder is created.
     */
    public static class MenuDraftHolderV2 extends RecyclerView.ViewHolder {

        final ImageView menuBackground;

        final ImageView menuDraftInstantButton;
        final ImageView menuDraftInstantBackground;

        final ProgressBar menuDraftInstantProgressBuild;
        final OpenSansTextView menuDraftInstantProgressEnd;

        final ImageView menuUpgradeInstantButton;
        final ImageView menuUpgradeInstantBackground;

        final ProgressBar menuUpgradeInstantProgressBuild;
        final OpenSansTextView menuUpgradeInstantProgressEnd;

        final OpenSansTextView menuDraftBuild;
        final OpenSansTextView menuDraftQuery;

        final ImageViewTable menuIcon;

        final OpenSansTextView menuUpgradeLevel;
        final OpenSansTextView menuUpgradeLevelProgress;

        final OpenSansTextView menuPowerCount;
        final OpenSansTextView menuPowerCountProgress;

        final ImageView menuNotWorking;
        final ImageView menuNotWorkingOON;

        final ImageView menuDraftInfo;

        final OpenSansTextView menuTitle;

        public MenuDraftHolderV2(@NonNull View itemView) {
            super(itemView);

            menuBackground = itemView.findViewById(R.id.menuBackground);

            menuDraftInstantButton = itemView.findViewById(R.id.menuDraftInstantButton);
            menuDraftInstantBackground = itemView.findViewById(R.id.menuDraftInstantBackground);

            menuDraftInstantProgressBuild = itemView.findViewById(R.id.menuDraftInstantProgressBuild);
            menuDraftInstantProgressEnd = itemView.findViewById(R.id.menuDraftInstantProgressEnd);

            menuUpgradeInstantButton = itemView.findViewById(R.id.menuUpgradeInstantButton);
            menuUpgradeInstantBackground = itemView.findViewById(R.id.menuUpgradeInstantBackground);

            menuUpgradeInstantProgressBuild = itemView.findViewById(R.id.menuUpgradeInstantProgressBuild);
            menuUpgradeInstantProgressEnd = itemView.findViewById(R.id.menuUpgradeInstantProgressEnd);

            menuDraftBuild = itemView.findViewById(R.id.menuDraftBuild);
            menuDraftQuery = itemView.findViewById(R.id.menuDraftQuery);

            menuIcon = itemView.findViewById(R.id.menuIcon);

            menuUpgradeLevel = itemView.findViewById(R.id.menuUpgradeLevel);
            menuUpgradeLevelProgress = itemView.findViewById(R.id.menuUpgradeLevelProgress);

            menuPowerCount = itemView.findViewById(R.id.menuPowerCount);
            menuPowerCountProgress = itemView.findViewById(R.id.menuPowerCountProgress);

            menuNotWorking = itemView.findViewById(R.id.menuNotWorking);
            menuNotWorkingOON = itemView.findViewById(R.id.menuNotWorkingOON);

            menuDraftInfo = itemView.findViewById(R.id.menuDraftInfo);

            menuTitle = itemView.findViewById(R.id.menuTitle);
        }

        /**
         * Sizes come from static fields on MenuArmyDialogV2. If any of the three is still null,
         * the layout sizes are left as they are.
         */
        public void applyOrCalculateSizesOnceForDraft() {
            final Integer w = MenuArmyDialogV2.sFinalIconW;
            final Integer h = MenuArmyDialogV2.sFinalIconH;
            final Integer bgH = MenuArmyDialogV2.sFinalBgH;

            if (w == null || h == null || bgH == null) return;

            applySizesToViews(menuIcon, menuBackground, w, h, bgH);
        }

        /**
         * Layout params are only written when they differ from the target, yet a new layout is
         * requested on both views every time.
         */
        private static void applySizesToViews(View iconView, View bgView, int w, int h, int bgH) {
            ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
            if (iconParams.width != w || iconParams.height != h) {
                iconParams.width = w;
                iconParams.height = h;
                iconView.setLayoutParams(iconParams);
            }

            ViewGroup.LayoutParams bgParams = bgView.getLayoutParams();
            if (bgParams.height != bgH) {
                bgParams.height = bgH;
                bgView.setLayoutParams(bgParams);
            }

            iconView.requestLayout();
            bgView.requestLayout();
        }

    }

    /**
     * Holds one unit type's preformatted texts and progress values. Empty strings mean "nothing to
     * show", and the adapter hides the related views for them.
     */
    public static class MenuDraftHolderModelV2 extends BaseMenuAdapter.UpdateUIModel {

        public ArmyUnitType type;

        public String menuDraftBuild;
        public String menuDraftQuery;

        public String menuPowerCount;
        public String menuPowerCountProgress;
        public String menuUpgradeLevel;
        public String menuUpgradeLevelProgress;

        public String menuDraftInstantProgressEnd;

        public String menuUpgradeInstantProgressEnd;

        public int progressDraft;
        public int progressUpgrade;

        /**
         * Defaults to INFANTRYMAN with empty strings, so a model that is bound before calculate()
         * runs shows no queue or upgrade views.
         */
        public MenuDraftHolderModelV2() {
            type = ArmyUnitType.INFANTRYMAN;

            menuDraftBuild = "";
            menuDraftQuery = "";

            menuPowerCount = "";
            menuPowerCountProgress = "";
            menuUpgradeLevel = "";
            menuUpgradeLevelProgress = "";

            menuDraftInstantProgressEnd = "";

            menuUpgradeInstantProgressEnd = "";
        }

        /**
         * Returns this so it can be chained right after the constructor.
         */
        public MenuDraftHolderModelV2 set(ArmyUnitType type) {
            this.type = type;

            return this;
        }

        @Override
        public void calculate() {
            // Unit count from getArmyByTypeWithoutInv, formatted by NumberHelp.
            menuDraftBuild = NumberHelp.get(ModelController.getPlayer().getArmyByTypeWithoutInv(type));

            ArmyUnitQueueItem queue = ModelController.getArmyUnitQueue(type);
            // A positive queued amount means training is in progress. Zero or less resets the
            // texts to empty and the progress to 0.
            if (queue.getAmount().compareTo(BigInteger.ZERO) > 0) {
                menuDraftQuery = "+".concat(NumberHelp.get(queue.getAmount()));

                menuDraftInstantProgressEnd = CalendarController.getFormatTime(queue.getDaysLeft());
                // Percent done is 100 minus days left as a share of all days, using truncating
                // integer division. For example, with 3 of 10 days left, 300/10=30 gives 70; with
                // 1 of 3 left, 100/3=33 gives 67. max(ONE) avoids a division by zero when allDays
                // is 0.
                progressDraft = 100 - queue.getDaysLeft().multiply(new BigInteger("100")).divide(queue.getAllDays().max(BigInteger.ONE)).intValue();
            } else {
                menuDraftQuery = "";

                menuDraftInstantProgressEnd = "";
                progressDraft = 0;
            }

            // Shows the current level from getPower and the per-unit strength from getStrengthOne,
            // both formatted by NumberHelp.
            menuUpgradeLevel = NumberHelp.get(ModelController.getPlayer().getAllUnit().getPower(type));
            menuPowerCount = NumberHelp.get(ModelController.getPlayer().getAllUnit().getStrengthOne(type, true));

            DrillLevelQueueItem queueLevelUp = ModelController.getDrillLevelQueue(type);
            if (queueLevelUp.getAmount().compareTo(BigInteger.ZERO) > 0) {
                // While a drill level-up is queued, the power gain shown is 5% of type.strength,
                // rounded half-up to 2 decimals. For example, a strength of 30 gives 1.5, shown
                // with a leading "+". The level gain shown is always +1.
                menuPowerCountProgress = "+".concat(NumberHelp.get(BigDecimal.valueOf(type.strength * 0.05), 2, RoundingMode.HALF_UP));
                menuUpgradeLevelProgress = "+1";

                // Uses the same percent-done formula as the training queue, applied to the drill
                // queue's days.
                progressUpgrade = 100 - queueLevelUp.getDaysLeft().multiply(new BigInteger("100")).divide(queueLevelUp.getAllDays().max(BigInteger.ONE)).intValue();
                menuUpgradeInstantProgressEnd = CalendarController.getFormatTime(queueLevelUp.getDaysLeft());
            } else {
                menuPowerCountProgress = "";
                menuUpgradeLevelProgress = "";

                progressUpgrade = 0;
                menuUpgradeInstantProgressEnd = "";
            }
        }

    }

}
