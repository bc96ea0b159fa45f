/*
 * Shows a small action menu over a tapped game element: a building, a ministry building, a space
 * building, station or transport, a planet building, an army unit, or the nuclear project. A
 * caller first uses one of the set methods to record the anchor view's window position and size
 * and the target type, then shows the dialog. onCreateView picks a layout from popupType, and
 * showPopupMenu wires the buttons; each button opens a follow-up dialog through
 * GameEngineController.onEvent or posts an UpdatesListener event, and then the menu centres itself
 * over the anchor once laid out. As an OnDayChanged listener it re-checks queues and owned amounts
 * to update which actions are offered. Pauseable military factories also get an on/off toggle.
 */
package com.garvavo.modernage2.dialogs;

import android.content.Context;
import android.graphics.Insets;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.controllers.BuildingController;
import com.garvavo.modernage2.controllers.ElectricityController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SpaceBuildingController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.enums.PlanetBuildingType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.PopupType;
import com.garvavo.modernage2.enums.SpaceBuildingType;
import com.garvavo.modernage2.enums.SpaceStationType;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.MinistryBuildingQueueItem;
import com.garvavo.modernage2.models.PlanetBuildingQueueItem;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.models.QueueItem;
import com.garvavo.modernage2.models.SpaceBuildingsQueueItem;
import com.garvavo.modernage2.models.SpaceStationsQueueItem;
import com.garvavo.modernage2.models.SpaceTransportQueueItem;
import com.garvavo.modernage2.repository.PlayerCountryRepository;
import com.garvavo.modernage2.updated.BuildCancelClicked;
import com.garvavo.modernage2.updated.BuildClicked;
import com.garvavo.modernage2.updated.BuildInstantClicked;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * Dialog that acts as the per-element action menu; popupType decides the layout, the listeners and
 * the day-change refresh rules.
 */
public class PopupDialogV2 extends BaseDialog implements OnDayChanged {
    /**
     * Width and height of the anchor view in pixels, taken at set time and used only to find the
     * anchor's centre when positioning.
     */
    private int anchorW, anchorH;
    private View blurHolder;
    /**
     * Selects the layout, the button handlers and the refresh branch in onDayChanged. dismiss puts
     * it back to NONE_POPUP_V2, which matches no branch there, so day changes after closing do
     * nothing.
     */
    public PopupType popupType = PopupType.NONE_POPUP_V2;
    /**
     * Defaults for each target type; only the field that matches popupType is read by the handlers
     * and checks for that kind of popup.
     */
    public ArmyUnitType armyUnitType = ArmyUnitType.INFANTRYMAN;
    public BuildingType buildingType = BuildingType.SAWMILL_BUILD;
    public PlanetBuildingType planetBuildingType = PlanetBuildingType.NANOCONCRETE_SYNTHESISER;
    /**
     * Read by the SPACE_PLANET_BUILD code to find the colony and its queue, so it must be set with
     * setPlanetType before the dialog is shown.
     */
    public PlanetType planetType = PlanetType.MERCURY;
    public MinistriesBuildType ministriesBuildType = MinistriesBuildType.BIKE_ROAD;
    public SpaceBuildingType spaceBuildingType = SpaceBuildingType.SPACE_TECHNOLOGY_ACADEMY;
    public SpaceTransportType spaceTransportType = SpaceTransportType.LIGHT;
    public SpaceStationType spaceStationType = SpaceStationType.SCIENCE_STATION;

    /**
     * When true, dismiss posts a delayed OnDayChanged broadcast. Most button handlers clear it
     * before opening the next dialog; the planet-building handler sets it to true instead, so that
     * path still broadcasts.
     */
    public boolean updateClose = true;
    /**
     * Anchor top-left in window coordinates, filled by getLocationInWindow and, in most setters,
     * shifted by the cutout correction; index 0 is x and index 1 is y.
     */
    protected final int[] location = new int[2];

    @Override
    public BaseDialogType getType() {
        return BaseDialogType.MULTIPLY;
    }

    /**
     * Records the anchor geometry and lets the caller pick popupType directly. This is how DRAFT
     * and DRILL menus are set up, which both read armyUnitType. The x is stored exactly as
     * getLocationInWindow reports it.
     */
    public PopupDialogV2 set(View view, PopupType popupType, ArmyUnitType armyUnitType) {
        view.getLocationInWindow(location);
        anchorW = view.getWidth();
        anchorH = view.getHeight();
        this.popupType = popupType;
        this.armyUnitType = armyUnitType;
        return this;
    }

    /**
     * Has to be called before the dialog is shown for planet-building menus, because showPopupMenu
     * and isBuildInProcess look up the colony and its queue by this value.
     */
    public PopupDialogV2 setPlanetType(PlanetType planetType) {
        this.planetType = planetType;
        return this;
    }

    /**
     * Sets up a BUILD menu for a regular building; the cutout correction must follow
     * getLocationInWindow because it edits location in place.
     */
    public PopupDialogV2 set(View view, BuildingType buildingType) {
        view.getLocationInWindow(location);
        fixLocationAfterCameraCutoutFixApplied(view);
        anchorW = view.getWidth();
        anchorH = view.getHeight();
        this.popupType = PopupType.BUILD;
        this.buildingType = buildingType;
        return this;
    }
    /**
     * Subtracts the left display-cutout inset from the stored x. It only runs when the view
     * belongs to a BaseActivity, the decor view has root insets, and the device is on API 30 or
     * higher. Otherwise location is left as it is. For example, an anchor reported at x=200 with
     * an 80 px left cutout is stored as x=120.
     */
    private void fixLocationAfterCameraCutoutFixApplied(View view) {
        Context context = view.getContext();
        if (context instanceof BaseActivity) {
            WindowInsets rootInsets = ((BaseActivity) context)
                    .getWindow().getDecorView().getRootWindowInsets();
            // WindowInsets.Type and getInsets(int) only exist from API 30, which is why the
            // version check sits alongside the null check.
            if (rootInsets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Insets insets = rootInsets
                        .getInsets(WindowInsets.Type.displayCutout());
                // Only the horizontal coordinate is corrected; location[1] keeps the raw window y.
                location[0] -= insets.left;
            }
        }
    }
    /**
     * Ministry variant: same geometry capture, with popupType fixed to MINISTRY.
     */
    public PopupDialogV2 set(View view, MinistriesBuildType ministriesBuildType) {
        view.getLocationInWindow(location);
        fixLocationAfterCameraCutoutFixApplied(view);
        anchorW = view.getWidth();
        anchorH = view.getHeight();
        this.popupType = PopupType.MINISTRY;
        this.ministriesBuildType = ministriesBuildType;
        return this;
    }

    /**
     * Planet-building variant; the planet itself comes from setPlanetType, not from this call.
     */
    public PopupDialogV2 set(View view, PlanetBuildingType planetBuildingType) {
        view.getLocationInWindow(location);
        fixLocationAfterCameraCutoutFixApplied(view);
        anchorW = view.getWidth();
        anchorH = view.getHeight();
        this.popupType = PopupType.SPACE_PLANET_BUILD;
        this.planetBuildingType = planetBuildingType;
        return this;
    }

    /**
     * Space-building variant, with popupType fixed to SPACE_BUILD.
     */
    public PopupDialogV2 set(View view, SpaceBuildingType spaceBuildingType) {
        view.getLocationInWindow(location);
        fixLocationAfterCameraCutoutFixApplied(view);
        anchorW = view.getWidth();
        anchorH = view.getHeight();
        this.popupType = PopupType.SPACE_BUILD;
        this.spaceBuildingType = spaceBuildingType;
        return this;
    }

    /**
     * Space-transport variant, with popupType fixed to SPACE_TRANSPORT.
     */
    public PopupDialogV2 set(View view, SpaceTransportType spaceTransportType) {
        view.getLocationInWindow(location);
        fixLocationAfterCameraCutoutFixApplied(view);
        anchorW = view.getWidth();
        anchorH = view.getHeight();
        this.popupType = PopupType.SPACE_TRANSPORT;
        this.spaceTransportType = spaceTransportType;
        return this;
    }

    /**
     * Space-station variant, with popupType fixed to SPACE_STATION.
     */
    public PopupDialogV2 set(View view, SpaceStationType spaceStationType) {
        view.getLocationInWindow(location);
        fixLocationAfterCameraCutoutFixApplied(view);
        anchorW = view.getWidth();
        anchorH = view.getHeight();
        this.popupType = PopupType.SPACE_STATION;
        this.spaceStationType = spaceStationType;
        return this;
    }

    /**
     * Nuclear variant; it stores no target type because the nuclear state is read from
     * ModelController.getNuclear when needed.
     */
    public PopupDialogV2 setNuclear(View view) {
        view.getLocationInWindow(location);
        fixLocationAfterCameraCutoutFixApplied(view);
        anchorW = view.getWidth();
        anchorH = view.getHeight();
        this.popupType = PopupType.NUCLEAR;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        if(popupType == PopupType.DRAFT) {
            create(layoutInflater, DialogImageType.MAX_NOTHING, R.layout.layout_blur_all_army_v2);
        } else if(popupType == PopupType.DRILL) {
            create(layoutInflater, DialogImageType.MAX_NOTHING, R.layout.layout_blur_upgrade_army_v2);
        } else if(popupType == PopupType.NUCLEAR) {
            create(layoutInflater, DialogImageType.MAX_NOTHING, R.layout.layout_blur_nuclear);
        }
        else {
            create(layoutInflater, DialogImageType.MAX_NOTHING, R.layout.layout_blur);
        }
        // A tap on the dim background closes the menu with the close sound, but only while
        // InteractiveController.getStep() is 0; at any other step the tap is ignored.
        view.findViewById(R.id.baseDialog).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View clickedView) {
                if (InteractiveController.getStep() == 0) {
                    dismissWithCloseWindowSound();
                }
            }
        });
        blurHolder = view.findViewById(R.id.blurHolder);
        // Kept in the field so showPopupMenu can hide it and positionPopupCentered can reveal it
        // again.
        baseDialog = view.findViewById(R.id.baseDialog);
        showPopupMenu();
        return view;
    }

    @Override
    protected void playSoundOnCreateNotComingBack() {
        SoundEffectsUtils.clickPlayer();
    }

    /**
     * Builds the buttons for the current popupType and then defers the final placement until after
     * layout. x and y are copied into final locals so the posted lambda can use them.
     */
    private void showPopupMenu() {
        final int x = location[0];
        final int y = location[1];
        // Скрываем popup пока не измерим его размеры
        baseDialog.setVisibility(View.INVISIBLE);
        // A measure spec of 0 means UNSPECIFIED with size 0, so the holder is measured at its
        // natural size before any margins are set.
        blurHolder.measure(0, 0);
        // Army unit menu with four actions. The margins set here are only provisional;
        // positionPopupCentered overwrites them after layout.
        if (popupType == PopupType.DRAFT) {
            ((ConstraintLayout.LayoutParams) blurHolder.getLayoutParams()).setMargins(x, y - GameEngineController.getDp(0), 0, 0);
            final View blurButton1 = view.findViewById(R.id.blurButton1);
            final View blurButton2 = view.findViewById(R.id.blurButton2);
            final View blurButton3 = view.findViewById(R.id.blurButton3);
            final View blurButton4 = view.findViewById(R.id.blurButton4);
            ((ImageView) view.findViewById(R.id.iconBuild)).setImageResource(armyUnitType.icon);
            // With no units of this type on hand, the dismiss-units button is removed and its icon
            // dimmed, so that action cannot be chosen.
            if (ModelController.getPlayer().getArmyByTypeWithoutInv(armyUnitType).intValue() == 0) {
                blurButton1.setVisibility(View.GONE);
                view.findViewById(R.id.blurImage4).setAlpha(0.5f);
            }
            // One listener serves all four buttons and tells them apart by identity. updateClose
            // is cleared first so the dismiss below does not broadcast a refresh while the next
            // dialog opens.
            OnOneClickListener oneClickListener = new OnOneClickListener() {
                @Override
                public void onOneClick(View clickedView) {
                    updateClose = false;
                    if (blurButton4.equals(clickedView)) {
                        // Button 4 and button 3 both open DraftPeasantDialog; button 3 adds a true
                        // flag to the bundle.
                        GameEngineController.onEvent(new DraftPeasantDialog(), new BundleUtil().type(armyUnitType.name()).get());
                    } else if (blurButton3.equals(clickedView)) {
                        GameEngineController.onEvent(new DraftPeasantDialog(), new BundleUtil().type(armyUnitType.name()).bool(true).get());
                    } else if (blurButton2.equals(clickedView)) {
                        // When a drill is already queued for this unit type (amount > 0), the
                        // button offers the instant-finish dialog; with nothing queued it opens
                        // the drill-level dialog.
                        if (ModelController.getDrillLevelQueue(armyUnitType).getAmount().compareTo(BigInteger.ZERO) > 0) {
                            GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil().type(armyUnitType.name()).bool(true).get());
                        } else {
                            GameEngineController.onEvent(new DrillLevelDialog(), new BundleUtil().type(armyUnitType.name()).get());
                        }
                    } else if (blurButton1.equals(clickedView)) {
                        GameEngineController.onEvent(new DismissArmyDialog(), new BundleUtil().type(armyUnitType.name()).get());
                    }
                    // Runs after every branch, so a click always closes this menu even if it
                    // matched none of the buttons.
                    dismiss();
                }
            };
            blurButton4.setOnClickListener(oneClickListener);
            blurButton3.setOnClickListener(oneClickListener);
            blurButton2.setOnClickListener(oneClickListener);
            blurButton1.setOnClickListener(oneClickListener);
        } else if(popupType == PopupType.DRILL) {
            ((ConstraintLayout.LayoutParams) blurHolder.getLayoutParams()).setMargins(x - GameEngineController.getDp(5), y - GameEngineController.getDp(5), 0, 0);
            final ImageView blurImage1 = (ImageView) view.findViewById(R.id.blurImage1);
            final ImageView blurImage4 = (ImageView) view.findViewById(R.id.blurImage4);
            OnOneClickListener oneClickListener = new OnOneClickListener() {
                @Override
                public void onOneClick(View clickedView) {
                    if (blurImage4.equals(clickedView)) {
                        GameEngineController.onEvent(new BuildCancelDialog(), new BundleUtil().type(armyUnitType.name()).bool(true).get());
                    } else if (blurImage1.equals(clickedView)) {
                        GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil().type(armyUnitType.name()).bool(false).get());
                    }
                    dismiss();
                }
            };
            blurImage1.setOnClickListener(oneClickListener);
            blurImage4.setOnClickListener(oneClickListener);
        } else if(popupType == PopupType.NUCLEAR) {
            final View blurButton1 = view.findViewById(R.id.blurButton1);
            final View blurButton2 = view.findViewById(R.id.blurButton2);
            final View blurButton3 = view.findViewById(R.id.blurButton3);
            final View image2 = view.findViewById(R.id.blurImage2);
            final View image3 = view.findViewById(R.id.blurImage3);

            blurHolder = view.findViewById(R.id.blurHolder);
            blurButton3.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View clickedView) {
                    // The menu is dismissed before BuildClicked is posted, so any listener that
                    // reacts to the event runs after this menu has closed.
                    dismiss();
                    UpdatesListener.update(BuildClicked.class, 0);
                }
            });
            blurButton2.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View clickedView) {
                    if(isBuildInProcess())
                        UpdatesListener.update(BuildInstantClicked.class, 0);
                    dismiss();
                }
            });
            blurButton1.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View clickedView) {
                    if(isBuildInProcess())
                        UpdatesListener.update(BuildCancelClicked.class, 0);
                    dismiss();
                }
            });
            // When nothing is in progress, buttons 1 and 2 are only marked not activated and their
            // images dimmed; they stay clickable. The isBuildInProcess guard inside their
            // listeners is what stops the events from being sent.
            if(!isBuildInProcess()) {
                blurButton2.setActivated(false);
                blurButton1.setActivated(false);
                image2.setAlpha(0.5f);
                image3.setAlpha(0.5f);
            }
            ((ConstraintLayout.LayoutParams) blurHolder.getLayoutParams()).setMargins(
                    GameEngineController.getDp(30) + x,
                    GameEngineController.getDp(50) + y,
                    0,
                    0);
        }
        else if(popupType == PopupType.MINISTRY || popupType == PopupType.BUILD ||
                popupType == PopupType.SPACE_BUILD || popupType == PopupType.SPACE_STATION ||
                popupType == PopupType.SPACE_TRANSPORT || popupType == PopupType.SPACE_PLANET_BUILD) {
            ((ConstraintLayout.LayoutParams) blurHolder.getLayoutParams()).setMargins(
                    x,
                    GameEngineController.getDp(10) + y,
                    0,
                    0);
            // Shared four-button layout for every building-like type: button 4 builds, button 3
            // finishes instantly, button 2 cancels and button 1 destroys. Only the icon, the
            // owned-amount check and the follow-up dialogs differ between types.
            final View blurButton1 = view.findViewById(R.id.blurButton1);
            final View blurButton2 = view.findViewById(R.id.blurButton2);
            final View blurButton3 = view.findViewById(R.id.blurButton3);
            final View blurButton4 = view.findViewById(R.id.blurButton4);

            final ImageView iconBuild = (ImageView)view.findViewById(R.id.iconBuild);
            // Only BUILD menus for buildings that BuildingType marks as pauseable military
            // factories show the extra on/off toggle.
            if (popupType == PopupType.BUILD && BuildingType.isPauseableMilitaryFactory(buildingType)) {
                setupMilitaryFactoryToggle();
            }
            // With an empty queue for this target, the instant-finish and cancel buttons are
            // removed and their images dimmed. onDayChanged hides them again in the same way if
            // the queue empties while the menu is open.
            if(!isBuildInProcess()) {
                blurButton2.setVisibility(View.GONE);
                view.findViewById(R.id.blurImage2).setAlpha(0.5f);
                blurButton3.setVisibility(View.GONE);
                view.findViewById(R.id.blurImage3).setAlpha(0.5f);
            }
            OnOneClickListener oneClickListener;
            if(popupType == PopupType.MINISTRY){
                 iconBuild.setImageResource(ministriesBuildType.bigIcon);
                final BigDecimal amount = ModelController.getPlayer().getMinistryBuildingByType(ministriesBuildType).getAmount();
                // Buildings in houseCommunal can never be destroyed from here: the button is
                // hidden and the icon greyed whatever the amount is. Other ministry buildings lose
                // the button only when none are owned.
                if (MinistriesBuildType.houseCommunal.contains(ministriesBuildType)) {
                    blurButton1.setVisibility(View.GONE);
                    ((ImageView) view.findViewById(R.id.blurImage4)).setColorFilter(IconFactory.colorBlackWhiteFilter);
                } else if (amount.compareTo(BigDecimal.ZERO) == 0) {
                    blurButton1.setVisibility(View.GONE);
                    view.findViewById(R.id.blurImage4).setAlpha(0.5f);
                }
                // Ministry actions. The build dialog gets the enum itself under MinistryBuildType,
                // while the other dialogs get its name through type().
                oneClickListener = new OnOneClickListener() {
                    @Override
                    public void onOneClick(View clickedView) {
                        updateClose = false;
                        if (blurButton4.equals(clickedView)) {
                            GameEngineController.onEvent(new BuildMinistryConstructionDialog(), new BundleUtil()
                                    .put("MinistryBuildType", ministriesBuildType).get());
                        } else if (blurButton3.equals(clickedView)) {
                            GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil().type(ministriesBuildType.name()).get());
                        } else if (blurButton2.equals(clickedView)) {
                            GameEngineController.onEvent(new BuildCancelDialog(), new BundleUtil().type(ministriesBuildType.name()).get());
                        } else if (blurButton1.equals(clickedView)) {
                            GameEngineController.onEvent(new DestroyBuildDialog(), new BundleUtil().type(ministriesBuildType.name()).get());
                        }
                        dismiss();
                    }
                };
            }
            else if(popupType == PopupType.SPACE_BUILD){
                iconBuild.setImageResource(spaceBuildingType.iconBig);
                if (PlayerCountry.getInstance().getSpaceProgram().getSpaceBuilding(spaceBuildingType).compareTo(BigDecimal.ZERO) == 0) {
                    blurButton1.setVisibility(View.GONE);
                    view.findViewById(R.id.blurImage4).setAlpha(0.5f);
                }
                // Space-building actions; the build dialog receives the enum under SpaceBuildType.
                oneClickListener = new OnOneClickListener() {
                    @Override
                    public void onOneClick(View clickedView) {
                        updateClose = false;
                        if (blurButton4.equals(clickedView)) {
                            GameEngineController.onEvent(new SpaceBuildConstructionDialog(), new BundleUtil()
                                    .put("SpaceBuildType", spaceBuildingType).get());
                        } else if (blurButton3.equals(clickedView)) {
                            GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil().type(spaceBuildingType.name()).get());
                        } else if (blurButton2.equals(clickedView)) {
                            GameEngineController.onEvent(new BuildCancelDialog(), new BundleUtil().type(spaceBuildingType.name()).get());
                        } else if (blurButton1.equals(clickedView)) {
                            GameEngineController.onEvent(new DestroyBuildDialog(), new BundleUtil().type(spaceBuildingType.name()).get());
                        }
                        dismiss();
                    }
                };
            }
            else if(popupType == PopupType.SPACE_TRANSPORT){
                iconBuild.setImageResource(spaceTransportType.iconBig);
                ((ImageView)view.findViewById(R.id.blurImage1)).setImageResource(R.drawable.ic_popup_build_transport);
                if (PlayerCountry.getInstance().getSpaceProgram().getSpaceTransport(spaceTransportType).compareTo(BigDecimal.ZERO) == 0) {
                    blurButton1.setVisibility(View.GONE);
                    view.findViewById(R.id.blurImage4).setAlpha(0.5f);
                }
                // Space-transport actions; the build dialog receives the enum under
                // SpaceTransportType.
                oneClickListener = new OnOneClickListener() {
                    @Override
                    public void onOneClick(View clickedView) {
                        updateClose = false;
                        if (blurButton4.equals(clickedView)) {
                            GameEngineController.onEvent(new SpaceTransportConstructionDialog(), new BundleUtil()
                                    .put("SpaceTransportType", spaceTransportType).get());
                        } else if (blurButton3.equals(clickedView)) {
                            GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil().type(spaceTransportType.name()).get());
                        } else if (blurButton2.equals(clickedView)) {
                            GameEngineController.onEvent(new BuildCancelDialog(), new BundleUtil().type(spaceTransportType.name()).get());
                        } else if (blurButton1.equals(clickedView)) {
                            GameEngineController.onEvent(new DestroyBuildDialog(), new BundleUtil().type(spaceTransportType.name()).get());
                        }
                        dismiss();
                    }
                };
            }
            else if(popupType == PopupType.SPACE_STATION){
                iconBuild.setImageResource(spaceStationType.iconBig);
                if (PlayerCountry.getInstance().getSpaceProgram().getSpaceStation(spaceStationType).compareTo(BigDecimal.ZERO) == 0) {
                    blurButton1.setVisibility(View.GONE);
                    view.findViewById(R.id.blurImage4).setAlpha(0.5f);
                }
                oneClickListener = new OnOneClickListener() {
                    @Override
                    public void onOneClick(View clickedView) {
                        updateClose = false;
                        if (blurButton4.equals(clickedView)) {
                            // Science, research and supply stations are subject to a limit. When
                            // SpaceBuildingController reports 0 available for the type, the limit
                            // dialog opens with the station's descript text in place of the
                            // construction dialog.
                            if((spaceStationType == SpaceStationType.SCIENCE_STATION || spaceStationType == SpaceStationType.RESEARCH_STATION || spaceStationType == SpaceStationType.SUPPLY_STATION) && SpaceBuildingController.getAvailableSpaceStationByType(spaceStationType.name()) == 0){
                                GameEngineController.onEvent(new DraftBuildConstructionDialogLimit(), new BundleUtil().type(spaceStationType.name()).mes(spaceStationType.descript).get());
                            }
                            else {
                                GameEngineController.onEvent(new SpaceStationConstructionDialog(), new BundleUtil().put("SpaceStationType", spaceStationType).get());
                            }
                        } else if (blurButton3.equals(clickedView)) {
                            GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil().type(spaceStationType.name()).get());
                        } else if (blurButton2.equals(clickedView)) {
                            GameEngineController.onEvent(new BuildCancelDialog(), new BundleUtil().type(spaceStationType.name()).get());
                        } else if (blurButton1.equals(clickedView)) {
                            GameEngineController.onEvent(new DestroyBuildDialog(), new BundleUtil().type(spaceStationType.name()).get());
                        }
                        dismiss();
                    }
                };
            }
            else if(popupType == PopupType.SPACE_PLANET_BUILD){
                iconBuild.setImageResource(planetBuildingType.iconBig);
                // Owned count for the building on the chosen colony planet, reached through
                // getColonyPlanets keyed by planetType.
                if (ModelController.getPlayer().getColonyPlanets()
                        .get(planetType).getBuilding(planetBuildingType)
                        .compareTo(BigDecimal.ZERO) == 0) {
                    blurButton1.setVisibility(View.GONE);
                    view.findViewById(R.id.blurImage4).setAlpha(0.5f);
                }
                oneClickListener = new OnOneClickListener() {
                    @Override
                    public void onOneClick(View clickedView) {
                        // Unlike the other branches this sets updateClose to true, so dismiss will
                        // still schedule the OnDayChanged broadcast after the next dialog opens.
                        updateClose = true;
                        if (blurButton4.equals(clickedView)) {
                            // Every planet dialog gets the planet type and the multiply flag. The
                            // build dialog receives the enums themselves, while the rest receive
                            // names through put and type.
                            GameEngineController.onEvent(new SpacePlanetBuildConstructionDialog(), new BundleUtil()
                                    .put("SpacePlanetBuildType", planetBuildingType).put("ArgumentPlanetType", planetType).multiply().get());
                        } else if (blurButton3.equals(clickedView)) {
                            GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil()
                                    .put("ArgumentPlanetType", planetType.name()).type(planetBuildingType.name()).multiply().get());
                        } else if (blurButton2.equals(clickedView)) {
                            GameEngineController.onEvent(new BuildCancelDialog(), new BundleUtil()
                                    .put("ArgumentPlanetType", planetType.name()) .type(planetBuildingType.name()).multiply().get());
                        } else if (blurButton1.equals(clickedView)) {
                            GameEngineController.onEvent(new DestroyBuildDialog(), new BundleUtil()
                                    .put("ArgumentPlanetType", planetType.name()).type(planetBuildingType.name()).multiply().get());
                        }
                        dismiss();
                    }
                };
            }
            else {
                // Fallback branch, reached only for BUILD: regular buildings, whose owned count
                // comes from PlayerCountry.getBuilding.
                iconBuild.setImageResource(buildingType.bigIcon);
                if (PlayerCountry.getBuilding(buildingType).compareTo(BigDecimal.ZERO) == 0) {
                    blurButton1.setVisibility(View.GONE);
                    view.findViewById(R.id.blurImage4).setAlpha(0.5f);
                }
                oneClickListener = new OnOneClickListener() {
                    @Override
                    public void onOneClick(View clickedView) {
                        // Each click is first reported to InteractiveController before the dialog
                        // for the chosen action is picked.
                        InteractiveController.approveAction();
                        updateClose = false;
                        if (blurButton4.equals(clickedView)) {
                            // Army buildings go through the draft construction dialogs. Forge,
                            // training complex and supply warehouse switch to the limit dialog
                            // once BuildingController reports 0 available for that type.
                            if (BuildingType.armyBuild.contains(buildingType)) {
                                if((buildingType == BuildingType.FORGE || buildingType == BuildingType.TRAINING_COMPLEX || buildingType == BuildingType.SUPPLY_WAREHOUSE) && BuildingController.getAvailableBuildingByType(buildingType.name()) == 0){
                                    // The forge message is the default and is replaced for the
                                    // other two limited types; for example, TRAINING_COMPLEX ends
                                    // up with the training-complex message.
                                    int typeInfo = R.string.army_construction_info_message_forge;
                                    if(buildingType == BuildingType.TRAINING_COMPLEX) {
                                        typeInfo = R.string.army_construction_info_message_training_complex;
                                    } else if (buildingType == BuildingType.SUPPLY_WAREHOUSE) {
                                        typeInfo = R.string.army_construction_info_message_supply_warehouse;
                                    }
                                    GameEngineController.onEvent(new DraftBuildConstructionDialogLimit(), new BundleUtil().type(buildingType.name()).mes(typeInfo).get());
                                }
                                else {
                                    GameEngineController.onEvent(new DraftBuildConstructionDialog(), new BundleUtil().type(buildingType.name()).get());
                                }
                            } else {
                                // The crystal mine is blocked from building only when exactly 5
                                // are owned; with 4, the normal path below is taken.
                                if (buildingType.equals(BuildingType.CRISTAL_MINE) && PlayerCountry.getBuilding(BuildingType.CRISTAL_MINE).longValue() == 5) {
                                    GameEngineController.onEvent(new CrystalMineLimitDialog());
                                } else if (InteractiveController.isFirstTutorialInstantBuildStep()) {
                                    GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil().type(buildingType.name()).get());
                                } else {
                                    GameEngineController.onEvent(new BuildConstructionDialog(), new BundleUtil().type(buildingType.name()).get());
                                }
                            }
                        } else if (blurButton3.equals(clickedView)) {
                            GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil().type(buildingType.name()).get());
                        } else if (blurButton2.equals(clickedView)) {
                            GameEngineController.onEvent(new BuildCancelDialog(), new BundleUtil().type(buildingType.name()).get());
                        } else if (blurButton1.equals(clickedView)) {
                            GameEngineController.onEvent(new DestroyBuildDialog(), new BundleUtil().type(buildingType.name()).get());
                        }
                        dismiss();
                    }
                };
            }
            // The same listener goes on all four buttons, including ones hidden above; a GONE view
            // cannot receive clicks.
            blurButton4.setOnClickListener(oneClickListener);
            blurButton3.setOnClickListener(oneClickListener);
            blurButton2.setOnClickListener(oneClickListener);
            blurButton1.setOnClickListener(oneClickListener);
        }

        // Posting to the holder delays placement until after the next layout pass, when getWidth
        // and getHeight on both the holder and the root report real sizes.
        blurHolder.post(() -> {
            positionPopupCentered(x, y);
        });

    }

    /**
     * Centres the menu on the anchor and then clamps it inside the root. For example, an anchor at
     * x=100 with width 80 has its centre at 140; a popup 300 wide would start at -10, which is
     * clamped to 0. An anchor at x=1000 in a 1080-wide root gives a start of 890, which is clamped
     * to 780 so the right edge stays visible.
     */
    private void positionPopupCentered(int anchorX, int anchorY) {
        int popupW = blurHolder.getWidth();
        int popupH = blurHolder.getHeight();

        int anchorCenterX = anchorX + anchorW / 2;
        int anchorCenterY = anchorY + anchorH / 2;

        int marginX = anchorCenterX - popupW / 2;
        int marginY = anchorCenterY - popupH / 2;

        View root = view.findViewById(R.id.baseDialog);
        int rootW = root.getWidth();
        int rootH = root.getHeight();

        // If the popup is larger than the root, rootW - popupW is negative and the outer max pins
        // the margin to 0, so the popup sits at the top-left edge.
        marginX = Math.max(0, Math.min(marginX, rootW - popupW));
        marginY = Math.max(0, Math.min(marginY, rootH - popupH));

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) blurHolder.getLayoutParams();
        params.setMargins(marginX, marginY, 0, 0);
        // setLayoutParams requests a new layout, so the new margins take effect before the view is
        // made visible again.
        blurHolder.setLayoutParams(params);

        baseDialog.setVisibility(View.VISIBLE);
    }


    /**
     * Refreshes an open menu as days pass. DRILL closes itself once the unit's queue amount is 0.
     * NUCLEAR only dims its images and never brightens them again. The building-like types hide
     * finish and cancel when the queue empties, and reveal the destroy button as soon as the owned
     * amount rises above zero; it is never hidden again here.
     */
    public void onDayChanged(Date dayDate) {
        if(popupType == PopupType.DRILL) {
            if(ModelController.getArmyUnitQueue(armyUnitType).getAmount().compareTo(BigInteger.ZERO) == 0) {
                // This dismiss can post another OnDayChanged broadcast, but popupType is already
                // NONE_POPUP_V2 by then, so this dialog ignores the repeat.
                dismiss();
            }
        } else if(popupType == PopupType.NUCLEAR) {
            // The view changes are sent to the UI thread through
            // GameEngineController.runOnUiThread.
            GameEngineController.runOnUiThread(() -> {
                if(!isBuildInProcess()) {
                    view.findViewById(R.id.blurImage2).setAlpha(0.5f);
                    view.findViewById(R.id.blurImage3).setAlpha(0.5f);
                }
            });
        } else if(popupType == PopupType.BUILD || popupType == PopupType.MINISTRY || popupType == PopupType.SPACE_TRANSPORT || popupType == PopupType.SPACE_STATION || popupType == PopupType.SPACE_BUILD || popupType == PopupType.SPACE_PLANET_BUILD) {
            GameEngineController.runOnUiThread(() -> {
                if(!isBuildInProcess()) {
                    view.findViewById(R.id.blurButton2).setVisibility(View.GONE);
                    view.findViewById(R.id.blurImage2).setAlpha(0.5f);
                    view.findViewById(R.id.blurButton3).setVisibility(View.GONE);
                    view.findViewById(R.id.blurImage3).setAlpha(0.5f);
                }
                // houseCommunal ministry buildings are left out so their destroy button stays
                // hidden, matching the rule in showPopupMenu.
                if (!MinistriesBuildType.houseCommunal.contains(ministriesBuildType) && popupType == PopupType.MINISTRY) {
                    if (ModelController.getPlayer().getMinistryBuildingByType(ministriesBuildType).getAmount().compareTo(BigDecimal.ZERO) > 0) {
                        view.findViewById(R.id.blurButton1).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.blurImage4).setAlpha(1f);
                    }
                } else if(popupType == PopupType.SPACE_PLANET_BUILD) {
                    if (PlayerCountry.getAmountPlanetBuildingByType(planetBuildingType, planetType).compareTo(BigDecimal.ZERO) > 0) {
                        view.findViewById(R.id.blurButton1).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.blurImage4).setAlpha(1f);
                    }
                } else if(popupType == PopupType.SPACE_BUILD) {
                    if (PlayerCountry.getAmountSpaceBuildingByType(spaceBuildingType).compareTo(BigDecimal.ZERO) > 0) {
                        view.findViewById(R.id.blurButton1).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.blurImage4).setAlpha(1f);
                    }
                } else if(popupType == PopupType.SPACE_STATION) {
                    if (PlayerCountry.getAmountStationByType(spaceStationType).compareTo(BigDecimal.ZERO) > 0) {
                        view.findViewById(R.id.blurButton1).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.blurImage4).setAlpha(1f);
                    }
                } else if(popupType == PopupType.SPACE_TRANSPORT) {
                    if (PlayerCountry.getAmountSpaceTransportByType(spaceTransportType).compareTo(BigDecimal.ZERO) > 0) {
                        view.findViewById(R.id.blurButton1).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.blurImage4).setAlpha(1f);
                    }
                } else if (popupType == PopupType.BUILD && PlayerCountry.getBuilding(buildingType).compareTo(BigDecimal.ZERO) > 0) {
                    view.findViewById(R.id.blurButton1).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.blurImage4).setAlpha(1f);
                }
            });
        }
    }

    /**
     * True only while the queue for the current target holds an amount above zero. The amount is
     * wrapped in a BigDecimal for comparison, while the nuclear amount is compared as a
     * BigInteger. DRAFT, DRILL and NONE_POPUP_V2 always return false.
     */
    private boolean isBuildInProcess() {
        if(popupType == PopupType.MINISTRY) {
            MinistryBuildingQueueItem queueMinistryItem = ModelController.getMinistryBuildingQueue(ministriesBuildType);
            return new BigDecimal(queueMinistryItem.getAmount()).compareTo(BigDecimal.ZERO) > 0;
        } else if(popupType == PopupType.SPACE_PLANET_BUILD) {
            PlanetBuildingQueueItem queuePlanetItem = ModelController.getPlanetBuildingQueue(planetBuildingType, planetType);
            return new BigDecimal(queuePlanetItem.getAmount()).compareTo(BigDecimal.ZERO) > 0;
        } else if(popupType == PopupType.SPACE_BUILD) {
            SpaceBuildingsQueueItem queueSpaceBuildingItem = ModelController.getSpaceBuildingQueue(spaceBuildingType);
            return new BigDecimal(queueSpaceBuildingItem.getAmount()).compareTo(BigDecimal.ZERO) > 0;
        } else if(popupType == PopupType.SPACE_STATION) {
            SpaceStationsQueueItem queueSpaceStationItem = ModelController.getSpaceStationQueue(spaceStationType);
            return new BigDecimal(queueSpaceStationItem.getAmount()).compareTo(BigDecimal.ZERO) > 0;
        } else if(popupType == PopupType.SPACE_TRANSPORT) {
            SpaceTransportQueueItem queueSpaceTransportItem = ModelController.getSpaceTransportQueue(spaceTransportType);
            return new BigDecimal(queueSpaceTransportItem.getAmount()).compareTo(BigDecimal.ZERO) > 0;
        } else if(popupType == PopupType.BUILD) {
            QueueItem queueItem = ModelController.getBuildingQueue(buildingType);
            return new BigDecimal(queueItem.getAmount()).compareTo(BigDecimal.ZERO) > 0;
        } else if(popupType == PopupType.NUCLEAR) {
            return ModelController.getNuclear().getAmount().compareTo(BigInteger.ZERO) > 0;
        }
        return false;
    }

    /**
     * After closing, popupType is reset so onDayChanged and isBuildInProcess stop matching any
     * branch. When updateClose allows it, an OnDayChanged broadcast is posted 50 ms later on the
     * main thread through TimerController.
     */
    public void dismiss() {
        super.dismiss();
        popupType = PopupType.NONE_POPUP_V2;
        if (updateClose) {
            TimerController.postMainDelayed(() -> UpdatesListener.update(OnDayChanged.class, null), 50);
        }
    }

    /**
     * Shows the toggle views, sets both resource icons from the building type, and draws the
     * current state. Button 5 requests inactive (false) and button 6 requests active (true); both
     * go through setMilitaryFactoryState.
     */
    private void setupMilitaryFactoryToggle() {
        ImageView resourceLeftIcon = (ImageView) view.findViewById(R.id.resourceLeftIcon);
        ImageView resourceRightIcon = (ImageView) view.findViewById(R.id.resourceRightIcon);
        ImageView blurImage5 = (ImageView) view.findViewById(R.id.blurImage5);
        ImageView blurImage6 = (ImageView) view.findViewById(R.id.blurImage6);
        ImageView animateLeft = (ImageView) view.findViewById(R.id.animateLeft);
        ImageView animateRight = (ImageView) view.findViewById(R.id.animateRight);
        View blurButton5 = view.findViewById(R.id.blurButton5);
        View blurButton6 = view.findViewById(R.id.blurButton6);

        resourceLeftIcon.setVisibility(View.VISIBLE);
        resourceRightIcon.setVisibility(View.VISIBLE);
        blurImage5.setVisibility(View.VISIBLE);
        blurImage6.setVisibility(View.VISIBLE);
        animateLeft.setVisibility(View.VISIBLE);
        animateRight.setVisibility(View.VISIBLE);
        resourceLeftIcon.setImageResource(buildingType.resourceIcon);
        resourceRightIcon.setImageResource(buildingType.resourceIcon);

        refreshMilitaryFactoryToggleUi(blurImage5, blurImage6, animateLeft, animateRight);

        blurButton5.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View clickedView) {
                setMilitaryFactoryState(false, blurImage5, blurImage6, animateLeft, animateRight);
            }
        });
        blurButton6.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View clickedView) {
                setMilitaryFactoryState(true, blurImage5, blurImage6, animateLeft, animateRight);
            }
        });
    }

    /**
     * Redraws the toggle from the player's stored factory state. When active, the left background
     * is the active one and the left animation plays; when inactive, the right side gets the
     * active background and the right animation plays.
     */
    private void refreshMilitaryFactoryToggleUi(ImageView blurImage5, ImageView blurImage6,
                                                ImageView animateLeft, ImageView animateRight) {
        boolean isActive = ModelController.getPlayer().isMilitaryFactoryActive(buildingType);
        if (isActive) {
            blurImage5.setImageResource(R.drawable.bg_active_popup_left);
            blurImage6.setImageResource(R.drawable.bg_unactive_popup_rignt);
            setAnimatedImageState(animateLeft, true);
            setAnimatedImageState(animateRight, false);
        } else {
            blurImage5.setImageResource(R.drawable.bg_unactive_popup_left);
            blurImage6.setImageResource(R.drawable.bg_active_popup_rignt);
            setAnimatedImageState(animateLeft, false);
            setAnimatedImageState(animateRight, true);
        }
    }

    /**
     * Does nothing unless the view's drawable is an AnimationDrawable. Active restarts the
     * animation from frame 0 in full colour; inactive stops on frame 0 and applies the
     * black-and-white filter.
     */
    private void setAnimatedImageState(ImageView imageView, boolean isActive) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (isActive) {
                imageView.setAlpha(1f);
                imageView.clearColorFilter();
                // Stopping first matters because AnimationDrawable.start has no effect while the
                // animation is already running, so this guarantees a restart from frame 0.
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
                animationDrawable.start();
            } else {
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
                imageView.setAlpha(1f);
                imageView.setColorFilter(IconFactory.colorBlackWhiteFilter);
            }
        }
    }

    /**
     * Returns at once when the requested state equals the stored one, so repeated taps on the same
     * side do no work.
     */
    private void setMilitaryFactoryState(boolean isActive, ImageView blurImage5, ImageView blurImage6,
                                         ImageView animateLeft, ImageView animateRight) {
        if (ModelController.getPlayer().isMilitaryFactoryActive(buildingType) == isActive) {
            return;
        }

        ModelController.getPlayer().setMilitaryFactoryActive(buildingType, isActive);
        // Energy consumption is recalculated after the state change and before the player is saved
        // and the UI redrawn.
        ElectricityController.recalculateConsumptionEnergy();
        PlayerCountryRepository.update(ModelController.getPlayer());
        refreshMilitaryFactoryToggleUi(blurImage5, blurImage6, animateLeft, animateRight);
        // This broadcast is sent immediately rather than delayed, which also runs this dialog's
        // onDayChanged while the menu stays open.
        UpdatesListener.update(OnDayChanged.class, null);
    }

}
