/*
 * Offers to finish a running task at once for crystals: an Earth industry or military action, a
 * planet building or a terraforming step. onCreateView reads the task from the arguments, and
 * updateDays works out the days left. The price is half of those days, rounded HALF_UP, or a UN
 * resolution's cancel cost. onDayChanged recomputes both every day and closes the dialog at zero.
 * The yes button fires the stored confirm callback, routes to the matching
 * GemsInstantController.instantBuild overload and refreshes queues and progress, and onDestroy
 * tells the space adapters to redraw for non-Earth tasks.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.adapters.MenuSpacePlanetBuildingAdapter;
import com.garvavo.modernage2.adapters.MenuSpaceStatisticsAdapter;
import com.garvavo.modernage2.adapters.MenuSpaceTerraformingAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.MenuProgressController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.PlanetBuildingType;
import com.garvavo.modernage2.enums.PlanetTerraformingType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.TutorialType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.Bandits;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.NewsTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

public class InstantBuildDialog extends BaseDialog implements OnDayChanged {

    /**
     * EARTH means an industry or military task; any other planet switches to the space overloads.
     */
    private PlanetType planetType = PlanetType.EARTH;
    /**
     * Null on a non-Earth planet means the task is a planet building rather than terraforming.
     */
    private PlanetTerraformingType planetTerraformingType;
    private String buildInstantInfo = "";
    /**
     * Both are recomputed each game day in onDayChanged, and the displayed cost is refreshed from
     * price.
     */
    private BigDecimal days, price;
    private String resourceType;
    private boolean training;
    /**
     * Set when an INVASION is bought so dismissWithCloseWindowSound stays silent.
     */
    private boolean isNotPlayCloseSound = false;

    private NewsTextView costView;
    /**
     * idType is the country id used for Earth tasks and invasion lookup; idConfirm keys the
     * StorageListener callback fired on yes.
     */
    private int idType, idConfirm;
    private IndustryType type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.45f, 0.45f), R.layout.dialog_instant_build);

        setTextYesNoButton(R.string.confirmation_dialog_btn_title_no, R.string.confirmation_dialog_btn_title_yes);
        buildInstantInfo = GameEngineController.getString(R.string.gems_want_complete);

        resourceType = BundleUtil.getType(arguments);
        training = BundleUtil.isBool(arguments);
        idType = BundleUtil.getCountryId(arguments);
        // The resource string must map to an IndustryType, because type.equals is called on the
        // result below.
        type = IndustryType.getInd(resourceType);

        final String planetTypeName = arguments.getString("ArgumentPlanetType");
        final String terraformingType = arguments.getString("SpacePlanetTerraformingType");
        if (planetTypeName != null) {
            planetType = PlanetType.fromString(planetTypeName);
        }
        if (terraformingType != null) {
            planetTerraformingType = PlanetTerraformingType.fromString(terraformingType);
        }
        // Must run after planetType and planetTerraformingType are read, since updateDays branches
        // on them.
        updateDays();

        idConfirm = arguments.getInt("idConfirm");
        // UN meetings price by cancel cost; everything else costs half the days, rounded HALF_UP,
        // for example 7 days giving 3.5 and then 4 crystals.
        if (type.equals(IndustryType.MEETING_UN)) {
            price = MeetingsController.getCostCancelResolution(resourceType, days);
        } else {
            price = days.multiply(new BigDecimal("0.5")).setScale(0, RoundingMode.HALF_UP);
        }
        // With no days left the dialog closes unless a tutorial is running, where it stays open
        // even at zero days; configureViews still runs after the dismiss call.
        if (days.compareTo(BigDecimal.ZERO) <= 0 && InteractiveController.getTutorialType() == TutorialType.NONE_TUTORIAL) {
            dismiss();
        }
        configureViews();
        highlightView();
        return view;
    }

    /**
     * Planet and terraforming day counts are wrapped in BigDecimal, while Earth tasks get a
     * BigDecimal directly from getDaysLeft.
     */
    private void updateDays() {
        if (planetType != PlanetType.EARTH) {
            if (planetTerraformingType == null) {
                days = new BigDecimal(GemsInstantController.getPlanetDaysLeft(planetType, PlanetBuildingType.fromString(resourceType)));
            } else {
                days = new BigDecimal(GemsInstantController.getTerraformingDaysLeft(planetType, planetTerraformingType));
            }
        } else {
            days = GemsInstantController.getDaysLeft(type, resourceType, idType, training);
        }
    }

    private void highlightView() {
        if (InteractiveController.isYesButtonHighlighted()) {
            // Posted so the button has been laid out before its on-screen rectangle is read for
            // the tutorial highlight.
            yesButton.post(() -> {
                final Rect rect = new Rect();
                yesButton.getGlobalVisibleRect(rect);
                InteractiveController.highlightRect(rect);
            });
        }
    }

    @Override
    protected void playSoundOnCreate() {
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

    public void configureViews() {
        ((ConstraintLayout.LayoutParams) content.getLayoutParams()).setMargins(0, 0, 0, 0);

        costView = view.findViewById(R.id.instantBuildCost);
        // Only the integer part of price is formatted into the message.
        costView.setText(String.format(buildInstantInfo, NumberHelp.get(price.toBigInteger())));

        yesButton.setOnClickListener(view -> {
            // The confirm callback and the positive sound run before the crystal check, whatever
            // its outcome.
            StorageListener.get(idConfirm).onPositive();
            playPositiveSound(type);

            // Approval and dismissal happen only when the player holds the crystal price, while
            // the instantBuild routing below runs in either case.
            if (ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.CRISTAL, price)) {

                if (resourceType != null && resourceType.equals(MilitaryActionType.DIPLOMACY_ACTIVITY.name())) {
                    SoundEffectsUtils.buildingCompleted();
                }
                InteractiveController.approveAction();
                dismiss();
            }
            Invasion invasion = ModelController.getInvasionNull(idType);
            // Military actions with an invasion for this country are routed by action type; pirate
            // and terrorist invasions are bought only when bandits exist for the target and their
            // status is not 2.
            if (type == IndustryType.MILITARY_ACTION && invasion != null) {
                MilitaryActionType actionType = IndustryType.getAction(resourceType);
                Bandits bandits = ModelController.getBanditsNull(invasion.getTargetCountryId());
                if (actionType != MilitaryActionType.INVASION_PIRATES && actionType != MilitaryActionType.INVASION_TERRORIST) {
                    if (actionType == MilitaryActionType.INVASION) {
                        isNotPlayCloseSound = true;
                    }
                    if (resourceType.equals(MilitaryActionType.RETURN.name())) {
                        SoundEffectsUtils.windowClose();
                    }
                    GemsInstantController.instantBuild(type, resourceType, idType, training, price);
                } else if (bandits != null && bandits.getStatus() != 2) {
                    GemsInstantController.instantBuild(type, resourceType, idType, training, price);
                }
            } else if (planetType != PlanetType.EARTH) {
                if (planetTerraformingType == null) {
                    GemsInstantController.instantBuild(planetType, PlanetBuildingType.fromString(resourceType), price);
                } else {
                    GemsInstantController.instantBuild(planetType, planetTerraformingType, price);
                }
            } else {
                GemsInstantController.instantBuild(type, resourceType, idType, training, price);
            }
            // Clears finished queues, broadcasts an OnDayChanged update and refreshes the map
            // progress bar when the current activity is a MapActivity.
            MenuProgressController.removeFinishedQueues();
            UpdatesListener.update(OnDayChanged.class, null);
            final BaseActivity baseActivity = GameEngineController.getBase();
            if (baseActivity instanceof MapActivity) {
                ((MapActivity) baseActivity).updateProgressbar();
            }
        });
    }

    /**
     * ARMY_UNIT hires play unitHire. Types outside the listed group, or the listed ally, trade,
     * caravan and contract actions, play clickPlayer. Espionage and saboteur actions and their
     * returns play windowClose, and any other case plays nothing. resourceType is read only when
     * type is in the listed group, so it must be non-null there.
     */
    private void playPositiveSound(IndustryType type) {
        if (type == IndustryType.ARMY_UNIT) {
            SoundEffectsUtils.unitHire();
        } else if (!(type == IndustryType.MILITARY_ACTION
                || type == IndustryType.NUCLEAR_MBR
                || type == IndustryType.NUCLEAR_PROGRAM
                || type == IndustryType.FOSSIL_BUILD
                || type == IndustryType.FOOD_BUILD
                || type == IndustryType.ELECTRIC_BUILD
                || type == IndustryType.MILITARY_EQUIPMENT_BUILD
                || type == IndustryType.STORAGE
                || type == IndustryType.ARMY_BUILD
                || type == IndustryType.SPACE_TRANSPORT
                || type == IndustryType.MINISTRY_PRODUCTION
                || type == IndustryType.SPACE_BUILDINGS
                || type == IndustryType.PLANET_BUILD
                || type == IndustryType.SPACE_STATION
                || type == IndustryType.TERRAFORMING
        ) || (resourceType.equals(MilitaryActionType.ALLIED_ARMY_RETURN.name())
                || resourceType.equals(MilitaryActionType.ALLIED_ARMY.name())
                || resourceType.equals(MilitaryActionType.ALLIED_ARMY_BOT.name())
                || resourceType.equals(MilitaryActionType.TRADE_AGREEMENT.name())
                || resourceType.equals(MilitaryActionType.NONAGGRESSION_PACT.name())
                || resourceType.equals(MilitaryActionType.CARAVAN.name())
                || resourceType.equals(MilitaryActionType.HELP_CARAVAN_FROM_BOT.name())
                || resourceType.equals(MilitaryActionType.DEFENSIVE_ALLIANCE.name())
                || resourceType.equals(MilitaryActionType.RESEARCH_CONTRACT.name()))
        ) {
            SoundEffectsUtils.clickPlayer();
        } else if (type == IndustryType.MILITARY_ACTION &&
                (resourceType.equals(MilitaryActionType.ESPIONAGE.name())
                        || resourceType.equals(MilitaryActionType.SABOTEUR.name())
                        || resourceType.equals(MilitaryActionType.SABOTEUR_RETURN.name())
                        || resourceType.equals(MilitaryActionType.ESPIONAGE_RETURN.name()))) {
            SoundEffectsUtils.windowClose();
        }
    }

    @Override
    public void dismissWithCloseWindowSound() {
        // An invasion purchase suppresses the close sound, though the dialog still closes.
        if (!isNotPlayCloseSound) {
            SoundEffectsUtils.windowClose();
        }
        dismiss();
    }

    @Override
    public void onDayChanged(Date date) {
        // Updates only while the fragment is attached to an activity.
        if (getActivity() != null && isAdded()) {
            GameEngineController.runOnUiThread(() -> {
                updateDays();
                // Closes as soon as the task finishes on its own, before the price is recomputed.
                if (days.compareTo(BigDecimal.ZERO) <= 0) {
                    dismiss();
                    return;
                }
                if (type.equals(IndustryType.MEETING_UN)) {
                    price = MeetingsController.getCostCancelResolution(resourceType, days);
                } else {
                    price = days.multiply(new BigDecimal("0.5")).setScale(0, RoundingMode.HALF_UP);
                }
                costView.setText(String.format(buildInstantInfo, NumberHelp.get(price.toBigInteger())));
                yesButton.setEnabled(days.compareTo(BigDecimal.ZERO) > 0);
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only space tasks notify adapters: terraforming refreshes the terraforming and statistics
        // lists, planet buildings refresh the building list.
        if (planetType != PlanetType.EARTH) {
            if (planetTerraformingType != null) {
                UpdatesListener.update(MenuSpaceTerraformingAdapter.class);
                UpdatesListener.update(MenuSpaceStatisticsAdapter.class);
            } else {
                UpdatesListener.update(MenuSpacePlanetBuildingAdapter.class);
            }
        }
    }
}
