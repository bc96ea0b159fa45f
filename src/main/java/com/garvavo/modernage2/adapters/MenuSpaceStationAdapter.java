/*
 * Fills a four-column grid of space station cards, one model per entry of SpaceStationType.build,
 * using the model map shared with CalculateAdapterModelController.menuSpaceStation. Each model's
 * calculate() reads the station's build queue and owned amount into display strings, a progress
 * percent and a resource-shortage icon. The holder's bind() turns those fields into text, a
 * progress bar, warning icons and click handlers. On each day change the adapter calls
 * updateCalculateResources and then updateHolders. A solar superflare event, read from
 * ModelController, drives a looping blink on every card's not-working icon.
 */
package com.garvavo.modernage2.adapters;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.CalculateAdapterModelController;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SpaceBuildingController;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.PopupDialogV2;
import com.garvavo.modernage2.dialogs.SpaceConstructionDialog;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PopupType;
import com.garvavo.modernage2.enums.SpaceStationType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.SpaceStationsQueueItem;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public class MenuSpaceStationAdapter extends BaseMenuAdapter implements OnDayChanged {

    /**
     * getItemViewType returns this one value for every position, so every card uses the same
     * layout and holder class.
     */
    private static final int VIEW_TYPE_PRODUCTION_ITEM = 1230;
    /**
     * Passed to every bind; it is true only while requestRestartSolarAnimation is running.
     */
    private boolean forceRestartSolarAnimation = false;

    public MenuSpaceStationAdapter() {
        super();
        // The map is shared, not copied, and its integer keys are the adapter positions read in
        // onBindViewHolder and getItemCount.
        models = CalculateAdapterModelController.menuSpaceStation;
        updateCalculateResources();
    }

    /**
     * Each new model is keyed by the map size at the moment it is added, so an empty map gets keys
     * 0..n-1 in the order of SpaceStationType.build.
     */
    public static void createSpaceStation(ConcurrentHashMap<Integer, UpdateUIModel> models) {
        for (SpaceStationType type : SpaceStationType.build) {
            models.put(models.size(), new MenuSpaceStationModel().set(type));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.rv_item_menu_space_building, parent, false);
        return new MenuSpaceStationHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Remembers the holder under its position before binding.
        holders.put(position, holder);
        UpdateUIModel updateUIModel = models.get(position);
        // A position with no model, or with a model of another class, leaves the holder as it was.
        if (holder instanceof MenuSpaceStationHolder && updateUIModel instanceof MenuSpaceStationModel) {
            ((MenuSpaceStationHolder) holder).bind((MenuSpaceStationModel) updateUIModel, forceRestartSolarAnimation);
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public GridLayoutManager getGrid() {
        return new StopScrollGridLayoutManager(GameEngineController.getContext(), 4);
    }

    @Override
    public void onDayChanged(Date today) {
        // Models are recalculated first so the holders refreshed next bind the new day's values.
        updateCalculateResources();
        updateHolders();
    }

    /**
     * Sets the flag, refreshes, then clears it, so binds made later by day changes see false and
     * leave a running blink alone.
     */
    public void requestRestartSolarAnimation() {
        forceRestartSolarAnimation = true;
        updateHolders();
        forceRestartSolarAnimation = false;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_PRODUCTION_ITEM;
    }

    public static class MenuSpaceStationHolder extends RecyclerView.ViewHolder {

        public final OpenSansTextView menuTitle;
        final ImageView menuIcon;
        final ImageView menuProductionInfo;
        final ProgressBar menuProgressBuild;
        final ImageView menuBackground;
        final OpenSansTextView menuProgressEnd;
        final OpenSansTextView menuProductionBuild;
        final ImageView menuNotWorking;
        final ImageView menuNotWorkingResource;
        private final ImageView noBuildIcon;
        private final View containerForProduction;
        private final ImageView menuProductionIcon;
        private final OpenSansTextView menuProductionCount;

        /**
         * Holds the superflare effect value seen by the latest bind.
         */
        private int solarSuperflare = 0;

        public MenuSpaceStationHolder(View itemView) {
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

        /**
         * Reads only the model's precomputed fields plus live superflare and popup state; nothing
         * here changes the model.
         */
        public void bind(MenuSpaceStationModel model, boolean forceRestartAnimation) {
            menuIcon.setImageResource(model.spaceStationType.icon);
            menuTitle.setText(model.spaceStationType.title);
            menuProductionBuild.setText(model.countAmount);

            menuProductionIcon.setVisibility(View.GONE);
            menuProductionCount.setVisibility(View.GONE);

            // "+0" is the value calculate() leaves when nothing is queued. Example: countAmount
            // "3" and countBuild "+2" give "3 +2"; indexOf returns 2, so characters 2 to 4 turn
            // green.
            if (!model.countBuild.equals("+0")) {
                String text = model.countAmount + " " + model.countBuild;
                SpannableString spannable = new SpannableString(text);
                int startIndex = text.indexOf(model.countBuild);
                int endIndex = startIndex + model.countBuild.length();
                spannable.setSpan(new ForegroundColorSpan(GameEngineController.getColor(R.color.color_text_green)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                menuProductionBuild.setText(spannable);

                menuProgressBuild.setVisibility(View.VISIBLE);
                menuProgressBuild.setProgress(model.progress);
                menuProgressEnd.setText(model.endDateBuilding);
                menuProgressEnd.setVisibility(View.VISIBLE);
            } else {
                menuProductionBuild.setText(model.countAmount);
                menuProgressBuild.setVisibility(View.INVISIBLE);
                menuProgressEnd.setVisibility(View.INVISIBLE);
            }

            // A positive effect means the superflare is active and stations are shown as not
            // working.
            int superFlareEffect = ModelController.getEvents().getSolarSuperflareEffect();
            final int currentSolarSuperflare = superFlareEffect;
            final boolean animationNotRunning = menuNotWorking.getAnimation() == null;
            // The animation starts only when none is attached or a restart is forced, so the daily
            // rebind does not cut a blink short.
            if (superFlareEffect > 0 && (forceRestartAnimation || animationNotRunning)) {
                menuNotWorking.clearAnimation();
                final Animation animation = AnimationUtils.loadAnimation(GameEngineController.getContext(), R.anim.invisible_solar_effect);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Restarting from the end callback makes a loop that stops by itself once
                        // the effect drops to zero.
                        if (ModelController.getEvents().getSolarSuperflareEffect() > 0) {
                            menuNotWorking.startAnimation(animation);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                menuNotWorking.startAnimation(animation);
            }
            solarSuperflare = currentSolarSuperflare;

            // The superflare icon takes priority; the resource-shortage icon shows only when there
            // is no flare and calculate() found a shortage.
            if (superFlareEffect > 0) {
                menuNotWorking.setImageResource(R.drawable.ic_not_working_station);
                menuNotWorking.setVisibility(View.VISIBLE);
                menuNotWorkingResource.setVisibility(View.GONE);
            } else if (model.menuNotWorkingResourceRes != -1) {
                menuNotWorking.setImageResource(R.drawable.ic_not_working_resources);
                menuNotWorking.setVisibility(View.VISIBLE);
                menuNotWorkingResource.setVisibility(View.VISIBLE);
                menuNotWorkingResource.setImageResource(model.menuNotWorkingResourceRes);
            } else {
                menuNotWorking.setVisibility(View.GONE);
                menuNotWorkingResource.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // The card hides while its popup is open; the check near the end of bind keeps
                    // it hidden on later rebinds.
                    itemView.setVisibility(View.INVISIBLE);
                    GameEngineController.onEvent(new PopupDialogV2().set(menuBackground, model.spaceStationType), null);
                }
            });

            menuProductionInfo.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    String baseDescription = GameEngineController.getString(model.spaceStationType.getDescript());
                    AppLocale lang = LocaleManager.getAppLocale();
                    // For these locales the speech gets a colon before each " -" separator.
                    boolean colonAfterSpeaker = lang == AppLocale.EN || lang == AppLocale.AR || lang == AppLocale.DE
                            || lang == AppLocale.HI || lang == AppLocale.IN
                            || lang == AppLocale.JA || lang == AppLocale.KO || lang == AppLocale.TH
                            || lang == AppLocale.TR || lang == AppLocale.VI;
                    // The supply station text also gets the colon in RU, UK, ZH and FR, but only
                    // while the Helium-3 engines research level is below one, for example at level
                    // 0.
                    baseDescription = (SpaceStationType.SUPPLY_STATION == model.spaceStationType
                            && ModelController.getBigResearch(BigResearchType.SPACE_FIVE_HELIUM_3_ENGINES)
                            .getLevelResearch().compareTo(BigDecimal.ONE) < 0
                            && (lang == AppLocale.RU || lang == AppLocale.UK || lang == AppLocale.ZH
                            || lang == AppLocale.FR))
                            ? baseDescription.replace(" -", ": -") : baseDescription;
                    // When both rules apply, the second replace finds no " -" left without a colon
                    // in front of it, so the colon is not doubled.
                    String finalSpeech = colonAfterSpeaker
                            ? baseDescription.replace(" -", ": -") : baseDescription;

                    // Shows the speech in a personage dialog with an astronaut portrait, tagged
                    // with the space station industry type.
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                            .bool(true)
                            .width(0.6f)
                            .addDynamicHeight()
                            .res(PersonageRacesType.getAstronaut())
                            .multiply()
                            .mes(finalSpeech)
                            .type(IndustryType.SPACE_STATION.name())
                            .get()
                    );
                }
            });
            itemView.setAlpha(model.alpha);
            // An alpha of exactly 0.5 is the only value that swaps the count for the no-build
            // icon; any other alpha shows the count.
            if (model.alpha == 0.5f) {
                noBuildIcon.setVisibility(View.VISIBLE);
                menuProductionBuild.setVisibility(View.INVISIBLE);
            } else {
                noBuildIcon.setVisibility(View.GONE);
                menuProductionBuild.setVisibility(View.VISIBLE);
            }

            // calculate() sets this flag to false on every run.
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

            // Looks up any open PopupDialogV2 and hides this card only if that popup shows this
            // same station type.
            PopupDialogV2 dialog = (PopupDialogV2) UpdatesListener.getDialogByType(PopupDialogV2.class);
            boolean needHide = dialog != null
                    && dialog.popupType == PopupType.SPACE_STATION
                    && dialog.spaceStationType == model.spaceStationType;
            itemView.setVisibility(needHide ? View.INVISIBLE : View.VISIBLE);

            // Runs on every bind, so views get the shared sizes as soon as they exist.
            applyOrCalculateSizesOnce();
        }

        private void applyOrCalculateSizesOnce() {
            // All three sizes are static fields on SpaceConstructionDialog; until each is set, the
            // views keep their layout sizes.
            if (SpaceConstructionDialog.sFinalIconW != null && SpaceConstructionDialog.sFinalIconH != null && SpaceConstructionDialog.sFinalBgH != null) {
                applySizesToViews(menuIcon, menuBackground, SpaceConstructionDialog.sFinalIconW, SpaceConstructionDialog.sFinalIconH, SpaceConstructionDialog.sFinalBgH);
            }
        }

        private static void applySizesToViews(View menuIcon, View menuBg, int iconW, int iconH, int bgH) {
            ViewGroup.LayoutParams iconParams = menuIcon.getLayoutParams();
            // Layout params are only replaced when a value differs.
            if (iconParams.width != iconW || iconParams.height != iconH) {
                iconParams.width = iconW;
                iconParams.height = iconH;
                menuIcon.setLayoutParams(iconParams);
            }

            ViewGroup.LayoutParams bgParams = menuBg.getLayoutParams();
            if (bgParams.height != bgH) {
                // The background is set 10 dp taller than bgH.
                bgParams.height = bgH + GameEngineController.getDp(10);
                menuBg.setLayoutParams(bgParams);
            }
            menuIcon.requestLayout();
            menuBg.requestLayout();
        }
    }

    /**
     * Holds display-ready values for one station type; calculate() refreshes them from game state
     * before holders bind them.
     */
    public static class MenuSpaceStationModel extends UpdateUIModel {

        /**
         * Percent of build time used, 0 to 100, derived in calculate().
         */
        public int progress;
        /**
         * "+0" means nothing is queued; bind and calculate both test for this exact string.
         */
        public String countBuild = "+0";
        public String endDateBuilding = "";
        /**
         * Spanned, so markup in the formatted number shows as styling.
         */
        public Spanned countAmount;
        public SpaceStationType spaceStationType;

        public boolean isResourceProduction = false;
        public String resourceAmount;
        public int resourceIcon;
        /**
         * -1 means no resource-shortage icon; any other value is a drawable id.
         */
        public int menuNotWorkingResourceRes = -1;

        public float alpha = 1f;


        public MenuSpaceStationModel set(SpaceStationType spaceStationType) {
            this.spaceStationType = spaceStationType;
            return this;
        }

        @Override
        public void calculate() {
            // Uses the station's queue entry for both the queued amount and the days left.
            SpaceStationsQueueItem spaceStationQueue = ModelController.getSpaceStationQueue(spaceStationType);
            countBuild = "+" + NumberHelp.get(spaceStationQueue.getAmount());
            if (!countBuild.equals("+0")) {
                // Integer math: allDays 10 and daysLeft 4 give 4*100/10 = 40, so progress is 60;
                // daysLeft 1 of 3 gives 100/3 = 33, so 67. max(ONE) turns a zero allDays into 1,
                // so the division never divides by zero.
                progress = 100 - spaceStationQueue.getDaysLeft()
                        .multiply(new BigInteger("100"))
                        .divide(spaceStationQueue.getAllDays().max(BigInteger.ONE))
                        .intValue();
                // When nothing is queued, progress and endDateBuilding keep their previous values,
                // but bind hides both in that case.
                endDateBuilding = CalendarController.getFormatTime(spaceStationQueue.getDaysLeft());
            }

            BigDecimal amountStationByType = PlayerCountry.getAmountStationByType(spaceStationType);
            countAmount = Html.fromHtml(NumberHelp.get(amountStationByType));

            // Only a supply station with at least one built is checked for shortages: none gives
            // -1, one gives that building's icon, two or more give the storage box.
            if (spaceStationType == SpaceStationType.SUPPLY_STATION && amountStationByType.compareTo(BigDecimal.ONE) >= 0) {
                ArrayList<DomesticBuildingType> notEnoughResources = SpaceBuildingController.isNotEnoughResourcesForSupplyStationArray(amountStationByType);
                if (notEnoughResources.isEmpty()) {
                    menuNotWorkingResourceRes = -1;
                } else if (notEnoughResources.size() == 1) {
                    menuNotWorkingResourceRes = notEnoughResources.get(0).icon;
                } else {
                    menuNotWorkingResourceRes = R.drawable.ic_storage_box;
                }
            } else {
                menuNotWorkingResourceRes = -1;
            }
            isResourceProduction = false;
        }
    }
}
