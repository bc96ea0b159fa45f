/*
 * Binds one production row of a build menu in one of two layouts: a ground-building row from
 * RvItemMenuProductionBinding or a space-planet row from RvItemSpaceMenuProductionBinding, chosen
 * by the constructor used. Each bind overload first hands the model to its data binding. It then
 * sets icons, counts, a green pending-build count with a progress bar, greyscale state and click
 * listeners by hand. A tap on the row runs onItemClick, which hides the row and then either opens
 * a dialog about why the building is unavailable, or approves the current tutorial action and
 * opens PopupDialogV2 or the construction dialog. On each ground bind, icon and background sizes
 * come from static values held by MenuBuildDialogV2, once all three are set.
 */
package com.garvavo.modernage2.adaptersholder;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.MenuSpacePlanetBuildingAdapter;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.databinding.RvItemMenuProductionBinding;
import com.garvavo.modernage2.databinding.RvItemSpaceMenuProductionBinding;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialogOneButton;
import com.garvavo.modernage2.dialogs.BuildConstructionDialog;
import com.garvavo.modernage2.dialogs.BuildInfoDialog;
import com.garvavo.modernage2.dialogs.MenuBuildDialogV2;
import com.garvavo.modernage2.dialogs.PopupDialogV2;
import com.garvavo.modernage2.dialogs.SpacePlanetBuildInfoDialog;
import com.garvavo.modernage2.dialogs.UnavailableResourceDialog;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.models.MenuProductionModelV2;
import com.garvavo.modernage2.models.MenuSpaceProductionModel;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;

public class MenuProductionHolder extends RecyclerView.ViewHolder {

    /**
     * Only one of binding and spaceBinding is set, depending on the constructor. Each bind
     * overload and its onItemClick use only their own binding, so a holder must be bound with the
     * model type that matches its layout.
     */
    private final RvItemMenuProductionBinding binding;
    private final RvItemSpaceMenuProductionBinding spaceBinding;

    public MenuProductionHolder(@NonNull RvItemMenuProductionBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        spaceBinding = null;
    }

    public MenuProductionHolder(@NonNull RvItemSpaceMenuProductionBinding spaceBinding) {
        super(spaceBinding.getRoot());
        this.spaceBinding = spaceBinding;
        binding = null;
    }

    /**
     * Meaningful only for holders made with the ground-layout constructor, since it reads binding.
     */
    public View getHighlightArea() {
        return binding.highlightAreaProduction;
    }

    public void bind(MenuProductionModelV2 model) {
        binding.setItem(model);
        // Flushes the layout's binding expressions now, before the manual updates below touch the
        // same views.
        binding.executePendingBindings();

        binding.menuIcon.setImageResource(model.type.icon);
        binding.menuTitle.setText(StringsFactory.getProduction(model.type.name()));
        binding.menuProductionInfo.setImageResource(model.menuProductionInfoRes);

        // The stop marker is shown and its frame animation started only when the model asks for
        // it, and only if the drawable really is an AnimationDrawable.
        if (model.animateStopIcon) {
            binding.animateLeft.setVisibility(View.VISIBLE);

            final Drawable animateLeftDrawable = binding.animateLeft.getDrawable();
            if (!(animateLeftDrawable instanceof AnimationDrawable)) {
                return;
            }
            ((AnimationDrawable) animateLeftDrawable).start();
        } else {
            binding.animateLeft.setVisibility(View.GONE);
        }

        // Army buildings show no production icon or count. For other types the icon's start margin
        // follows the length of the count text; for example, a five-character count gets 20 dp
        // from getLeftMargin.
        if (BuildingType.armyBuild.contains(model.type)) {
            binding.menuProductionIcon.setVisibility(View.GONE);
            binding.menuProductionCount.setVisibility(View.GONE);
        } else {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.menuProductionIcon.getLayoutParams();
            params.setMarginStart(getLeftMargin(model.menuProductionCountText.length()));
            binding.menuProductionIcon.setLayoutParams(params);
            binding.menuProductionCount.setText(model.menuProductionCountText);
            // The delayed write captures this model, so 50 ms later it writes this model's text
            // only if the holder is still bound to it.
            TimerController.postMainDelayed(() -> {
                if (binding.getItem() == model) binding.menuProductionCount.setText(model.menuProductionCountText);
            }, 50L);
            binding.menuProductionCount.setVisibility(View.VISIBLE);
        }

        // An alpha of exactly 0.5 greys the icon. Any other value clears the filter, which matters
        // because a recycled view would otherwise keep the previous item's filter.
        if (model.alpha == 0.5) {
            binding.menuIcon.setColorFilter(IconFactory.colorBlackWhiteFilter);
        } else {
            binding.menuIcon.clearColorFilter();
        }

        // Any countBuild other than "+0" means buildings are in progress. For countAmount "3" and
        // countBuild "+2" the text is "3 +2", start is 2 and the end index is 4, so only "+2"
        // turns green; the progress bar and end date are then shown.
        if (!model.countBuild.equals("+0")) {
            String countText = model.countAmount + " " + model.countBuild;
            SpannableString spannable = new SpannableString(countText);
            int start = countText.indexOf(model.countBuild);
            int length = start + model.countBuild.length();
            spannable.setSpan(new ForegroundColorSpan(GameEngineController.getColor(R.color.color_text_green)), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.menuProductionBuild.setText(spannable);
            binding.menuProgressBuild.setVisibility(View.VISIBLE);
            binding.menuProgressEnd.setVisibility(View.VISIBLE);
            binding.menuProgressBuild.setProgress(model.progress);
            binding.menuProgressEnd.setText(model.endDateBuilding);
        } else {
            // With nothing in progress only the amount is shown. The progress views go INVISIBLE
            // rather than GONE, so they keep their space in the layout.
            binding.menuProductionBuild.setText(model.countAmount);
            binding.menuProgressBuild.setVisibility(View.INVISIBLE);
            binding.menuProgressEnd.setVisibility(View.INVISIBLE);
        }

        // -1 means no missing resource; any other value is the icon of the resource the building
        // lacks, shown with the not-working marker.
        if (model.menuNotWorkingResourceRes != -1) {
            binding.menuNotWorking.setVisibility(View.VISIBLE);
            binding.menuNotWorkingResource.setVisibility(View.VISIBLE);
            binding.menuNotWorkingResource.setImageResource(model.menuNotWorkingResourceRes);
        } else {
            binding.menuNotWorking.setVisibility(View.GONE);
            binding.menuNotWorkingResource.setVisibility(View.GONE);
        }

        // -1 also means no influence icon. In that case the listener is cleared so a recycled row
        // does not keep the previous item's handler.
        if (model.menuProductionInfluence != -1) {
            binding.menuProductionInfluence.setVisibility(View.VISIBLE);
            binding.menuProductionInfluence.setImageResource(model.menuProductionInfluence);

            binding.menuProductionInfluence.setOnClickListener(view -> {
                // While a tutorial step is active the icon acts as a tap on the whole row.
                // Otherwise a diplomat dialog opens, and it picks its message by whether the icon
                // is the positive-influence drawable.
                if (InteractiveController.getStep() > 0) {
                    itemView.callOnClick();
                } else {
                    GameEngineController.onEvent(new BasePersonageDialogOneButton(),
                            new BundleUtil()
                                    .bool(false)
                                    .res(PersonageRacesType.getDiplomat())
                                    .width(0.6f)
                                    .height(0.45f)
                                    .mes(GameEngineController.getString(
                                            model.menuProductionInfluence == R.drawable.ic_rating_influence_positive ?
                                                    R.string.production_exceeds_consumption :
                                                    R.string.production_not_covered_demand
                                    ))
                                    .yes(R.string.war_end_dialog_btn_title_dismiss)
                                    .get()
                    );
                }
            });
        } else {
            binding.menuProductionInfluence.setVisibility(View.GONE);
            binding.menuProductionInfluence.setOnClickListener(null);
        }

        // Before the tutorial starts (step below 1), the info button opens a personage dialog with
        // a text message for army buildings and BuildInfoDialog for all others. During a tutorial
        // it reacts only when the tutorial type is the info-button one, and then behaves like a
        // row tap.
        binding.menuProductionInfo.setOnClickListener(view -> {
            if (InteractiveController.getStep() < 1) {
                if (BuildingType.armyBuild.contains(model.type)) {
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                            .mes(StringsFactory.getConstructionInfoMessage(model.type)).bool(true).get());
                    return;
                }
                GameEngineController.onEvent(
                        new BuildInfoDialog(),
                        new BundleUtil()
                                .type(model.type.name())
                                .addDynamicHeight()
                                .get()
                );

            } else if (InteractiveController.getTutorialType().isInfoButtonClickTutorial()) {
                onItemClick(model);
            }
        });

        // Listeners are reassigned on every bind so each one captures the model now shown in this
        // recycled row.
        itemView.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                onItemClick(model);
            }
        });
        applyOrCalculateSizesOnce();

    }
    /**
     * Applies the shared sizes only once MenuBuildDialogV2 has set all three; until then the
     * layout's own sizes stay in effect.
     */
    private void applyOrCalculateSizesOnce() {
        if (MenuBuildDialogV2.sFinalIconW != null &&
                MenuBuildDialogV2.sFinalIconH != null &&
                MenuBuildDialogV2.sFinalBgH != null) {
            applySizesToViews(binding,
                    MenuBuildDialogV2.sFinalIconW,
                    MenuBuildDialogV2.sFinalIconH,
                    MenuBuildDialogV2.sFinalBgH);
        }
    }

    /**
     * Writes layout params only when a size actually differs, then requests layout on both views
     * in every case.
     */
    private static void applySizesToViews(RvItemMenuProductionBinding binding,
                                          int finalIconW, int finalIconH, int finalBgH) {
        View iconView = binding.menuIcon;
        View bgView = binding.menuBackground;

        ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
        if (iconParams.width != finalIconW || iconParams.height != finalIconH) {
            iconParams.width = finalIconW;
            iconParams.height = finalIconH;
            iconView.setLayoutParams(iconParams);
        }
        ViewGroup.LayoutParams bgParams = bgView.getLayoutParams();
        if (bgParams.height != finalBgH) {
            bgParams.height = finalBgH;
            bgView.setLayoutParams(bgParams);
        }
        iconView.requestLayout();
        bgView.requestLayout();
    }

    /**
     * Space-layout counterpart of the ground bind, with the same count, progress and spannable
     * logic. Here an alpha of 0, not 0.5, marks an item as disabled, and taps on a disabled item
     * go to the adapter's listener instead of onItemClick.
     */
    public void bind(MenuSpaceProductionModel model, final MenuSpacePlanetBuildingAdapter.DisabledItemClickListener clickListener) {
        spaceBinding.setItem(model);
        spaceBinding.executePendingBindings();

        spaceBinding.menuIcon.setImageResource(model.type.iconBig);

        if (model.alpha == 0) {
            spaceBinding.menuIcon.setColorFilter(IconFactory.colorBlackWhiteFilter);
        } else {
            spaceBinding.menuIcon.clearColorFilter();
        }

        spaceBinding.menuTitle.setText(model.type.title);
        spaceBinding.menuProductionIcon.setImageResource(model.type.productionIcon);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) spaceBinding.menuProductionIcon.getLayoutParams();
        params.setMarginStart(getLeftMargin(model.menuProductionCountText.length()));
        spaceBinding.menuProductionIcon.setLayoutParams(params);
        spaceBinding.menuProductionCount.setText(model.menuProductionCountText);

        // Same guarded delayed re-write of the count text as in the ground bind, checked against
        // spaceBinding's current item.
        TimerController.postMainDelayed(() -> {
            if (spaceBinding.getItem() == model) spaceBinding.menuProductionCount.setText(model.menuProductionCountText);
        }, 50L);
        spaceBinding.menuProductionCount.setVisibility(View.VISIBLE);

        if (!model.countBuild.equals("+0")) {
            String countText = model.countAmount + " " + model.countBuild;
            SpannableString spannable = new SpannableString(countText);
            int start = countText.indexOf(model.countBuild);
            int length = start + model.countBuild.length();
            spannable.setSpan(new ForegroundColorSpan(GameEngineController.getColor(R.color.color_text_green)), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spaceBinding.menuProductionBuild.setText(spannable);
            spaceBinding.menuProgressBuild.setVisibility(View.VISIBLE);
            spaceBinding.menuProgressEnd.setVisibility(View.VISIBLE);
            spaceBinding.menuProgressBuild.setProgress(model.progress);
            spaceBinding.menuProgressEnd.setText(model.endDateBuilding);
        } else {
            spaceBinding.menuProductionBuild.setText(model.countAmount);
            spaceBinding.menuProgressBuild.setVisibility(View.INVISIBLE);
            spaceBinding.menuProgressEnd.setVisibility(View.INVISIBLE);
        }

        spaceBinding.menuProductionInfo.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                GameEngineController.onEvent(new SpacePlanetBuildInfoDialog(), new BundleUtil()
                        .put("ArgumentPlanetType", model.planetType)
                        .multiply()
                        .put("SpacePlanetBuildType", model.type)
                        .get());
            }
        });

        // Taps are taken on the highlight area rather than the whole row. An alpha of 0 routes the
        // tap to the adapter's disabled-item listener, and any other alpha opens the popup.
        spaceBinding.highlightAreaProduction.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                if (model.alpha == 0.0f) {
                    clickListener.onDisabledItemClick(model);
                } else {
                    onItemClick(model);
                }
            }
        });
    }

    /**
     * Maps the number of characters in the count text to a start margin in dp, with longer counts
     * getting a smaller margin: up to 1 → 30, 2 → 27, 3 → 25, 4–5 → 20, 6–7 → 17, 8–9 → 10, 10 or
     * more → 8.
     */
    private int getLeftMargin(int digits) {
        if (digits <= 1) return GameEngineController.getDp(30);
        if (digits == 2) return GameEngineController.getDp(27);
        if (digits == 3) return GameEngineController.getDp(25);
        if (digits <= 5) return GameEngineController.getDp(20);
        if (digits <= 7) return GameEngineController.getDp(17);
        if (digits <= 9) return GameEngineController.getDp(10);
        return GameEngineController.getDp(8);
    }

    /**
     * Marks the model hidden and the row invisible, approves the current tutorial action, then
     * opens PopupDialogV2 anchored to this row's background with the building type and the planet
     * type.
     */
    private void onItemClick(MenuSpaceProductionModel model) {
        model.isHidden = true;
        itemView.setVisibility(View.INVISIBLE);
        InteractiveController.approveAction();

        GameEngineController.onEvent(new PopupDialogV2().set(spaceBinding.menuBackground, model.type).setPlanetType(model.planetType), null);
    }

    private void onItemClick(MenuProductionModelV2 model) {
        // The row is hidden before any branch runs; only the last branch makes it visible again.
        model.isHidden = true;
        itemView.setVisibility(View.INVISIBLE);

        // Below full alpha, the ship plant, shipyard, hydro plant and crystal mine each get their
        // own unavailability dialog and return without approving a tutorial action.
        if (model.alpha < 1.0) {
            if (model.type == BuildingType.SHIP_PLANT || model.type == BuildingType.SHIPYARD) {
                MeetingsController.configureDialogUnavailableSea();
                return;
            } else if (model.type == BuildingType.HYDRO_POWER_PLANT) {
                GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                        .res(PersonageRacesType.getDiplomat())
                        .mes(R.string.not_enough_water_resources).bool(true).get());
                return;
            } else if (model.type == BuildingType.CRISTAL_MINE) {
                MeetingsController.configureDialogUnavailableCristalMine();
                return;
            }
        }

        // Other types whose resource is unavailable get UnavailableResourceDialog, typed by the
        // name FossilBuildingType.isProduce returns. The crystal mine is never sent to this check.
        if (!model.type.name().equals(BuildingType.CRISTAL_MINE.name()) && CountriesController.isUnavailableResource(model.type.name())) {
            GameEngineController.onEvent(new UnavailableResourceDialog(), new BundleUtil().type(FossilBuildingType.isProduce(model.type).name()).get());
            return;
        }

        // Up to tutorial step 9, unless the tutorial is ELIMINATE_POWER, the row stays hidden and
        // PopupDialogV2 opens anchored to its background. Otherwise the row is shown again and the
        // construction dialog opens instead.
        if (InteractiveController.getStep() <= 9 && InteractiveController.getTutorialType() != TutorialType.ELIMINATE_POWER) {
            InteractiveController.approveAction();
            GameEngineController.onEvent(new PopupDialogV2().set(binding.menuBackground, model.type), null);
        } else {
            itemView.setVisibility(View.VISIBLE);
            InteractiveController.approveAction();
            GameEngineController.onEvent(new BuildConstructionDialog(), new BundleUtil().type(model.type.name()).get());
        }
    }
}
