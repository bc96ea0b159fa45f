/*
 * Keeps a static registry of live UI objects and sends them notifications, and keeps the stack of
 * dialog fragments shown on screen. Objects join the shared list through add and leave through
 * remove. Each broadcast method (close, update, updateFrag, updateMap and the activity helpers)
 * walks that list and calls the matching method on every entry whose runtime type fits the
 * requested class, so one call can reach several objects. The nested DialogVisibly keeps three
 * stacked dialog levels; addDialog, removeDialog, removeDialogBack and closeAllDialogs edit them
 * while holding a lock on dialogVisibly. The first two then post updateFragmentsBackgrounds, which
 * puts the top dialog of the highest non-empty level into its container. setFragmentManager must
 * run first: while the manager is null, addDialog and updateFragmentsBackgrounds return without
 * doing anything.
 */
package com.garvavo.modernage2.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.badlogic.gdx.Gdx;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.MenuIdeologyReligionAdapter;
import com.garvavo.modernage2.adapters.MenuMessageAdapter;
import com.garvavo.modernage2.adapters.MenuMinistryAdapterV2;
import com.garvavo.modernage2.adapters.MenuSpacePlanetBuildingAdapter;
import com.garvavo.modernage2.adapters.MenuSpaceStatisticsAdapter;
import com.garvavo.modernage2.adapters.MenuSpaceTerraformingAdapter;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SellOutInfoController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.dialogs.AllAnnexedCountriesDialog;
import com.garvavo.modernage2.dialogs.AnnexedCountryInfoDialog;
import com.garvavo.modernage2.dialogs.AttackBanditsDialog;
import com.garvavo.modernage2.dialogs.AttackDialog;
import com.garvavo.modernage2.dialogs.AttackSendDialog;
import com.garvavo.modernage2.dialogs.AvatarGalleryDialog;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.ChangeCountryNameDialog;
import com.garvavo.modernage2.dialogs.ChangeFlagDialog;
import com.garvavo.modernage2.dialogs.CountryInfoAllDialog;
import com.garvavo.modernage2.dialogs.GameOverDialog;
import com.garvavo.modernage2.dialogs.InstantBuildDialog;
import com.garvavo.modernage2.dialogs.InternationalOrganizationDialog;
import com.garvavo.modernage2.dialogs.LoadingMapDialog;
import com.garvavo.modernage2.dialogs.MenuEconomyProductionDialogV2;
import com.garvavo.modernage2.dialogs.MenuIdeologyReligionDialog;
import com.garvavo.modernage2.dialogs.MenuMessageDialog;
import com.garvavo.modernage2.dialogs.MenuMilitaryCampaignsDialog;
import com.garvavo.modernage2.dialogs.NewspaperDialog;
import com.garvavo.modernage2.dialogs.NotResourceDialog;
import com.garvavo.modernage2.dialogs.OfficersSelectionDialog;
import com.garvavo.modernage2.dialogs.PlayerCountryInfoDialogV2;
import com.garvavo.modernage2.dialogs.PlayerCountrySelectDialog;
import com.garvavo.modernage2.dialogs.RevolutionDialog;
import com.garvavo.modernage2.dialogs.Sale2XCrystalDialog;
import com.garvavo.modernage2.dialogs.SendResourcesDialog;
import com.garvavo.modernage2.dialogs.SettingsUserDialog;
import com.garvavo.modernage2.dialogs.SpaceColonyDialog;
import com.garvavo.modernage2.dialogs.StartUnitWar3dDialog;
import com.garvavo.modernage2.dialogs.SubscriptionDialog;
import com.garvavo.modernage2.dialogs.TradeDealDialog;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.enums.MapQualityType;
import com.garvavo.modernage2.enums.MessageCategory;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.fragments.MapFragment;
import com.garvavo.modernage2.interfaces.AvatarListener;
import com.garvavo.modernage2.interfaces.ChooseImageListener;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.interfaces.RestartLoadingListener;
import com.garvavo.modernage2.libgdx.core.GdxGameScreen;
import com.garvavo.modernage2.libgdx.core.GdxMap;
import com.garvavo.modernage2.libgdx.core.GdxResearch;
import com.garvavo.modernage2.libgdx.core.GdxSpace;
import com.garvavo.modernage2.libgdx.core.OrthogonalTiledSpace;
import com.garvavo.modernage2.updated.AttackDialogUpdated;
import com.garvavo.modernage2.updated.BigResearchUpdated;
import com.garvavo.modernage2.updated.BuildCancelClicked;
import com.garvavo.modernage2.updated.BuildClicked;
import com.garvavo.modernage2.updated.BuildDismissClicked;
import com.garvavo.modernage2.updated.BuildEnd;
import com.garvavo.modernage2.updated.BuildInstantClicked;
import com.garvavo.modernage2.updated.ChangeLocalizationRestart;
import com.garvavo.modernage2.updated.CountryDeleted;
import com.garvavo.modernage2.updated.CountryHighScore;
import com.garvavo.modernage2.updated.DotsProgressBarUpdated;
import com.garvavo.modernage2.updated.HighscoreDisconnect;
import com.garvavo.modernage2.updated.MeetingsUpdated;
import com.garvavo.modernage2.updated.MessagesUpdated;
import com.garvavo.modernage2.updated.MilitaryActionsUpdated;
import com.garvavo.modernage2.updated.MissionsUpdateAnimation;
import com.garvavo.modernage2.updated.PlayerCountryNameUpdated;
import com.garvavo.modernage2.updated.PopulationUpdated;
import com.garvavo.modernage2.updated.SignInUpdated;
import com.garvavo.modernage2.updated.SortCountriesUpdated;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every member is static, so the app shares one registry and one dialog stack, and any class can
 * call these methods without holding a reference.
 */
public class UpdatesListener {

    /**
     * Tag given to the fragment that initMap places in R.id.mapContainer.
     */
    protected static final String MAP_FRAGMENT_TAG = "mapFragment";
    /**
     * Holds entries of any type, and dispatch relies on instanceof checks. The copy-on-write list
     * lets a listener call add, remove or dismiss during a broadcast without a
     * ConcurrentModificationException. Each loop walks a snapshot, so an object added
     * mid-broadcast is not reached by that broadcast.
     */
    private static final CopyOnWriteArrayList<Object> interfaceUpdated = new CopyOnWriteArrayList<>();
    /**
     * Null until setFragmentManager is called. addDialog and updateFragmentsBackgrounds test it,
     * and initMap uses it directly.
     */
    private static FragmentManager fragmentManager;
    /**
     * Also serves as the monitor that guards every change to the dialog stacks and every dialog
     * fragment transaction.
     */
    public static final DialogVisibly dialogVisibly = new DialogVisibly();
    /**
     * Set by initMap whenever the fragment it places is a MapFragment; any other fragment type
     * leaves the old value in place.
     */
    public static MapFragment mapFragmentForDeepLink;
    /**
     * Written only by updateFragmentsBackgrounds. It is true when the last refresh was skipped
     * because the FragmentManager had already saved its state; that method does not retry by
     * itself.
     */
    public static boolean isStateSaved = false;

    /**
     * Appends without a duplicate check. An object added twice gets every broadcast twice until it
     * is removed twice.
     */
    public static void add(Object editor) {
        interfaceUpdated.add(editor);
    }

    /**
     * Removes the first equal entry only; if the object is not registered, nothing happens.
     */
    public static void remove(Object editor) {
        interfaceUpdated.remove(editor);
    }

    /**
     * Dismisses registered dialogs of the requested kind. The match uses instanceof, so subclasses
     * of the requested class are closed too. clazz is compared by identity against the listed
     * classes, so any other class makes the loop do nothing.
     */
    public static void close(Class<?> clazz) {
        for (Object editor : interfaceUpdated) {
            if (clazz == OfficersSelectionDialog.class) {
                if (editor instanceof OfficersSelectionDialog) {
                    ((OfficersSelectionDialog) editor).dismiss();
                }
            } else if (clazz == InstantBuildDialog.class) {
                if (editor instanceof InstantBuildDialog) {
                    ((InstantBuildDialog) editor).dismiss();
                }
            } else if (clazz == NotResourceDialog.class) {
                if (editor instanceof NotResourceDialog) {
                    ((NotResourceDialog) editor).dismiss();
                }
            } else if (clazz == BaseDialog.class) {
                // The BaseDialog branch closes every registered dialog with the closing sound,
                // except a GameOverDialog, which stays open.
                if (editor instanceof BaseDialog && !(editor instanceof GameOverDialog)) {
                    ((BaseDialog) editor).dismissWithCloseWindowSound();
                }
            } else if (clazz == MenuMilitaryCampaignsDialog.class) {
                if (editor instanceof MenuMilitaryCampaignsDialog) {
                    ((MenuMilitaryCampaignsDialog) editor).dismiss();
                }
            } else if (clazz == MenuMessageDialog.class) {
                if (editor instanceof MenuMessageDialog) {
                    ((MenuMessageDialog) editor).dismiss();
                }
            } else if (clazz == HighscoreDisconnect.class) {
                // This branch does not dismiss anything: it tells each HighscoreDisconnect
                // listener to disconnect.
                if (editor instanceof HighscoreDisconnect) {
                    ((HighscoreDisconnect) editor).highscoreDisconnect();
                }
            } else if (clazz == AvatarGalleryDialog.class) {
                if (editor instanceof AvatarGalleryDialog) {
                    ((AvatarGalleryDialog) editor).dismiss();
                }
            } else if (clazz == BasePersonageDialog.class) {
                if (editor instanceof BasePersonageDialog) {
                    ((BasePersonageDialog) editor).dismiss();
                }
            } else if (clazz == ChangeCountryNameDialog.class) {
                if (editor instanceof ChangeCountryNameDialog) {
                    ((ChangeCountryNameDialog) editor).dismiss();
                }
            } else if (clazz == SubscriptionDialog.class) {
                if (editor instanceof SubscriptionDialog) {
                    ((SubscriptionDialog) editor).dismiss();
                }
            } else if (clazz == Sale2XCrystalDialog.class) {
                if (editor instanceof Sale2XCrystalDialog) {
                    ((Sale2XCrystalDialog) editor).dismiss();
                }
            } else if (clazz == LoadingMapDialog.class) {
                if (editor instanceof LoadingMapDialog) {
                    ((LoadingMapDialog) editor).dismiss();
                }
            } else if (clazz == ChangeFlagDialog.class) {
                if (editor instanceof ChangeFlagDialog) {
                    ((ChangeFlagDialog) editor).dismiss();
                }
            } else if (clazz == AttackDialog.class) {
                if (editor instanceof AttackDialog) {
                    ((AttackDialog) editor).dismiss();
                }
            }
        }
    }

    /**
     * Goes through the current activity rather than the registry. If
     * GameEngineController.getBase() returns null, this does nothing.
     */
    public static void updateMessageSize() {
        BaseActivity base = GameEngineController.getBase();
        if (base != null) {
            base.setWidthMessageRecView();
        }
    }

    /**
     * Tears down game UI state in a fixed order: dialogs first, then sell-out animations, stored
     * keys and the activity. The registry is emptied last, so broadcasts after this reach nobody
     * until objects register again.
     */
    public static void allClearGame() {
        closeAllDialogs();
        SellOutInfoController.animationClear();
        StorageListener.clearAllKeys();
        BaseActivity base = GameEngineController.getBase();
        if (base != null) {
            base.enableDestroyAndClearActivity();
        }
        interfaceUpdated.clear();
    }

    /**
     * Swaps the map fragment into R.id.mapContainer and can show a loading dialog first. cloudSave
     * is only passed to a new LoadingMapDialog through its bundle.
     */
    public static void initMap(Fragment fragment, boolean showLoading, boolean cloudSave) {
        if (showLoading) {
            // If a LoadingMapDialog is already on top of the multiply level, no second one is
            // opened. Instead, registered RestartLoadingListener objects get a progress value
            // drawn from 20 to 40; for example, a draw of 30 calls changeLoadingProgress(30) on
            // each of them.
            if (getBase(BaseDialogType.MULTIPLY) instanceof LoadingMapDialog) {
                UpdatesListener.update(RestartLoadingListener.class, RandomHelper.randomBetween(20, 40));
            } else {
                GameEngineController.onEvent(
                        new LoadingMapDialog(),
                        new BundleUtil().bool(cloudSave).get()
                );
            }
        }

        // Holds the dialog lock so the map swap does not interleave with dialog transactions on
        // the same FragmentManager.
        synchronized (dialogVisibly) {
            try {
                // commitAllowingStateLoss does not throw after the activity has saved its state;
                // the replacement may instead be lost if that state is later restored.
                fragmentManager.beginTransaction().replace(R.id.mapContainer, fragment, MAP_FRAGMENT_TAG).commitAllowingStateLoss();

                // Keeps a direct reference only for MapFragment instances.
                if (fragment instanceof MapFragment) {
                    mapFragmentForDeepLink = (MapFragment) fragment;
                }
            } catch (Exception e) {
                // Any failure here, including a FragmentManager that was never set, is logged and
                // answered by asking the activity to start the map activity again.
                KievanLog.error("initMap() " + e.getMessage());
                e.printStackTrace();

                GameEngineController.getBase().startMapActivity();
            }
        }
    }

    /**
     * Refresh calls that carry no value. Each branch reaches only entries of that exact class or
     * its subclasses. An unlisted class does nothing.
     */
    public static void updateFrag(Class<?> clazz) {
        for (Object editor : interfaceUpdated) {
            if (clazz == SpaceColonyDialog.class) {
                if (editor instanceof SpaceColonyDialog) {
                    ((SpaceColonyDialog) editor).updateHighLight();
                }
            } else if (clazz == MenuIdeologyReligionDialog.class) {
                // A null date is passed, so the ideology/religion dialog runs its day-change
                // refresh without a new date.
                if (editor instanceof MenuIdeologyReligionDialog) {
                    ((MenuIdeologyReligionDialog) editor).onDayChanged(null);
                }
            } else if (clazz == SendResourcesDialog.class) {
                if (editor instanceof SendResourcesDialog) {
                    ((SendResourcesDialog) editor).updateViews();
                }
            } else if (clazz == TradeDealDialog.class) {
                if (editor instanceof TradeDealDialog) {
                    ((TradeDealDialog) editor).updateViews();
                }
            } else if (clazz == GdxResearch.class) {
                if (editor instanceof GdxResearch) {
                    ((GdxResearch) editor).gdxResearchUpdated();
                }
            } else if (clazz == MenuMessageAdapter.class) {
                if (editor instanceof MenuMessageAdapter) {
                    ((MenuMessageAdapter) editor).updateFrameLayout();
                }
            } else if (clazz == MenuMilitaryCampaignsDialog.class) {
                if (editor instanceof MenuMilitaryCampaignsDialog) {
                    ((MenuMilitaryCampaignsDialog) editor).updateActions();
                }
            } else if (clazz == NewspaperDialog.class) {
                if (editor instanceof NewspaperDialog) {
                    ((NewspaperDialog) editor).onNewspaperUpdated();
                }
            } else if (clazz == InternationalOrganizationDialog.class) {
                if (editor instanceof InternationalOrganizationDialog) {
                    ((InternationalOrganizationDialog) editor).setupRequirements();
                }
            } else if (clazz == AddMovementAnimation.class) {
                // AddMovementAnimation is matched here by the same instanceof test, although it is
                // not a dialog.
                if (editor instanceof AddMovementAnimation) {
                    ((AddMovementAnimation) editor).militaryActionUpdated();
                }
            } else if (clazz == GdxGameScreen.class) {
                // Tells every registered GdxGameScreen to switch back to its map screen.
                if (editor instanceof GdxGameScreen) {
                    ((GdxGameScreen) editor).setScreenMap();
                }
            }else if (clazz == MenuEconomyProductionDialogV2.class) {
                if (editor instanceof MenuEconomyProductionDialogV2) {
                      ((MenuEconomyProductionDialogV2) editor).updateTaxesWarning();
                }
            }
        }
    }

    /**
     * Refresh calls that carry one value, cast to the type each branch expects.
     * PlayerCountrySelectDialog and StartUnitWar3dDialog need an Integer; the other branches need
     * a Boolean. The cast runs only when a matching entry exists. A wrong type throws
     * ClassCastException and stops the loop, so entries after that point are not reached.
     */
    public static void updateFrag(Class<?> clazz, Object value) {
        for (Object editor : interfaceUpdated) {
            if (clazz == PlayerCountrySelectDialog.class) {
                if (editor instanceof PlayerCountrySelectDialog) {
                    ((PlayerCountrySelectDialog) editor).updateSelectedCountry((Integer) value, true);
                }
            } else if (clazz == SettingsUserDialog.class) {
                if (editor instanceof SettingsUserDialog) {
                    ((SettingsUserDialog) editor).onConsentChanged((Boolean) value);
                }
            } else if (clazz == AttackDialog.class) {
                if (editor instanceof AttackDialog) {
                    ((AttackDialog) editor).setAttackButtonActive((Boolean) value);
                }
            } else if (clazz == AttackSendDialog.class) {
                if (editor instanceof AttackSendDialog) {
                    ((AttackSendDialog) editor).setAttackButtonActive((Boolean) value);
                }
            } else if (clazz == AttackBanditsDialog.class) {
                if (editor instanceof AttackBanditsDialog) {
                    ((AttackBanditsDialog) editor).setAttackButtonActive((Boolean) value);
                }
            } else if (clazz == LoadingMapDialog.class) {
                // The Boolean is passed on as the cloud-save choice for the loading dialog.
                if (editor instanceof LoadingMapDialog) {
                    ((LoadingMapDialog) editor).saveGameCloud((Boolean) value);
                }
            } else if (clazz == StartUnitWar3dDialog.class) {
                if (editor instanceof StartUnitWar3dDialog) {
                    ((StartUnitWar3dDialog) editor).setupButtonChecked((Integer) value);
                }
            }
        }
    }

    /**
     * Broadcasts with no payload, mostly to callback interfaces. Each branch calls the one method
     * named for that interface on every implementer.
     */
    public static void update(Class<?> clazz) {
        for (Object editor : interfaceUpdated) {
            if (clazz == SignInUpdated.class) {
                if (editor instanceof SignInUpdated) {
                    ((SignInUpdated) editor).signInUpdated();
                }
            } else if (clazz == MilitaryActionsUpdated.class) {
                if (editor instanceof MilitaryActionsUpdated) {
                    ((MilitaryActionsUpdated) editor).militaryActionsUpdated();
                }
            } else if (clazz == PopulationUpdated.class) {
                if (editor instanceof PopulationUpdated) {
                    ((PopulationUpdated) editor).populationAndPowerChanged();
                }
            } else if (clazz == AttackDialogUpdated.class) {
                if (editor instanceof AttackDialogUpdated) {
                    ((AttackDialogUpdated) editor).infoPowerUpdated();
                }
            } else if (clazz == MeetingsUpdated.class) {
                if (editor instanceof MeetingsUpdated) {
                    ((MeetingsUpdated) editor).onMeetingsUpdated();
                }
            } else if (clazz == BuildEnd.class) {
                if (editor instanceof BuildEnd) {
                    ((BuildEnd) editor).updateInterface();
                }
            } else if (clazz == CountryHighScore.class) {
                if (editor instanceof CountryHighScore) {
                    ((CountryHighScore) editor).updateHighScore();
                }
            } else if (clazz == RestartLoadingListener.class) {
                // The one-argument form signals that loading has finished. The two-argument form
                // with the same class reports progress.
                if (editor instanceof RestartLoadingListener) {
                    ((RestartLoadingListener) editor).gameLoaded();
                }
            } else if (clazz == ChooseImageListener.class) {
                if (editor instanceof ChooseImageListener) {
                    ((ChooseImageListener) editor).chooseImage();
                }
            } else if (clazz == AvatarListener.class) {
                if (editor instanceof AvatarListener) {
                    ((AvatarListener) editor).updateAvatarInfo();
                }
            } else if (clazz == PlayerCountryNameUpdated.class) {
                if (editor instanceof PlayerCountryNameUpdated) {
                    ((PlayerCountryNameUpdated) editor).playerCountryNameUpdated();
                }
            } else if (clazz == MenuIdeologyReligionAdapter.class) {
                if (editor instanceof MenuIdeologyReligionAdapter) {
                    ((MenuIdeologyReligionAdapter) editor).updateIdeologyReligionList();
                }
            } else if (clazz == MenuSpacePlanetBuildingAdapter.class) {
                // The space adapters, like the ideology dialog above, are refreshed through
                // onDayChanged with a null date.
                if (editor instanceof MenuSpacePlanetBuildingAdapter) {
                    ((MenuSpacePlanetBuildingAdapter) editor).onDayChanged(null);
                }
            } else if (clazz == MenuSpaceTerraformingAdapter.class) {
                if (editor instanceof MenuSpaceTerraformingAdapter) {
                    ((MenuSpaceTerraformingAdapter) editor).onDayChanged(null);
                }
            } else if (clazz == MenuSpaceStatisticsAdapter.class) {
                if (editor instanceof MenuSpaceStatisticsAdapter) {
                    ((MenuSpaceStatisticsAdapter) editor).onDayChanged(null);
                }
            } else if (clazz == MenuMinistryAdapterV2.class) {
                if (editor instanceof MenuMinistryAdapterV2) {
                    // Only this branch posts its work to the UI thread, because
                    // notifyDataSetChanged must run there. Every other branch runs on the caller's
                    // thread.
                    GameEngineController.runOnUiThread(() -> ((MenuMinistryAdapterV2) editor).notifyDataSetChanged());
                }
            } else if (clazz == DotsProgressBarUpdated.class) {
                if (editor instanceof DotsProgressBarUpdated) {
                    ((DotsProgressBarUpdated) editor).updateDots();
                }
            }
        }
    }

    /**
     * Broadcasts with a payload. The caller chooses the value type to fit the class: Date for
     * OnDayChanged, Integer ids for the build and delete callbacks, enums for sorting and
     * research, and Boolean for the two toggles.
     */
    public static void update(Class<?> clazz, Object value) {
        for (Object editor : interfaceUpdated) {
            if (clazz == OnDayChanged.class) {
                if (editor instanceof OnDayChanged) {
                    ((OnDayChanged) editor).onDayChanged((Date) value);
                }
            } else if (clazz == BuildCancelClicked.class) {
                if (editor instanceof BuildCancelClicked) {
                    ((BuildCancelClicked) editor).onBuildCancelClicked((Integer) value);
                }
            } else if (clazz == BuildClicked.class) {
                if (editor instanceof BuildClicked) {
                    ((BuildClicked) editor).onBuildClicked((Integer) value);
                }
            } else if (clazz == BuildDismissClicked.class) {
                if (editor instanceof BuildDismissClicked) {
                    ((BuildDismissClicked) editor).onBuildDismissClicked((Integer) value);
                }
            } else if (clazz == BuildInstantClicked.class) {
                if (editor instanceof BuildInstantClicked) {
                    ((BuildInstantClicked) editor).onBuildInstantClicked((Integer) value);
                }
            } else if (clazz == SortCountriesUpdated.class) {
                if (editor instanceof SortCountriesUpdated) {
                    ((SortCountriesUpdated) editor).sortCountriesUpdated((SortCountryType) value);
                }
            } else if (clazz == BigResearchUpdated.class) {
                if (editor instanceof BigResearchUpdated) {
                    ((BigResearchUpdated) editor).bigResearchUpdated((BigResearchType) value);
                }
            } else if (clazz == CountryDeleted.class) {
                if (editor instanceof CountryDeleted) {
                    ((CountryDeleted) editor).countryDeleted((Integer) value);
                }
            } else if (clazz == MissionsUpdateAnimation.class) {
                if (editor instanceof MissionsUpdateAnimation) {
                    // Unboxes the Boolean, so a null value throws here. true closes the missions
                    // animation; false starts the success animation.
                    Boolean isMissionDone = (Boolean) value;
                    if (isMissionDone) {
                        ((MissionsUpdateAnimation) editor).closeMissionsAnimation();
                    } else {
                        ((MissionsUpdateAnimation) editor).startAnimationSuccessMission();
                    }
                }
            } else if (clazz == RestartLoadingListener.class) {
                if (editor instanceof RestartLoadingListener) {
                    ((RestartLoadingListener) editor).changeLoadingProgress((Integer) value);
                }
            } else if (clazz == MessagesUpdated.class) {
                if (editor instanceof MessagesUpdated) {
                    // Chooses the callback by the runtime type of value. Integer 5 calls
                    // messageDeleted(5), a MessageCategory calls messageUpdated, and anything
                    // else, null included, is cast unchecked to List<Integer> and passed to
                    // messageDeleteAll.
                    if (value instanceof Integer) {
                        ((MessagesUpdated) editor).messageDeleted((Integer) value);
                    } else if (value instanceof MessageCategory) {
                        ((MessagesUpdated) editor).messageUpdated((MessageCategory) value);
                    } else {
                        ((MessagesUpdated) editor).messageDeleteAll((List<Integer>) value);
                    }
                }
            } else if (clazz == ChangeLocalizationRestart.class) {
                if (editor instanceof ChangeLocalizationRestart) {
                    // Unboxes the Object as a boolean, so a null value throws. true means the
                    // language changed; false means a plain restart.
                    boolean changeLocale = (boolean) value;
                    if (changeLocale) {
                        ((ChangeLocalizationRestart) editor).changeLocalization();
                    } else {
                        ((ChangeLocalizationRestart) editor).changeRestart();
                    }
                }
            }
        }
    }


    /**
     * Moves every registered map camera to the player's country using the three-argument
     * updateCamera, with both flags true.
     */
    public static void updatePlayerCountryMapWithShiftToLeft() {
        for (Object editor : interfaceUpdated) {
            if (editor instanceof GdxMap) {
                ((GdxMap)editor).updateCamera(ModelController.getPlayer().getId(), true, true);
            }
        }
    }

    /**
     * Sends one camera or map command, chosen by the enum, to every registered GdxMap. SCROLL_ZOOM
     * also goes to research and space views. The meaning of value and value2 depends on the case.
     * For example, updateMap(SCROLL_ZOOM, true, null) calls updateScrollZoom(true) on each map,
     * research and space view, and value2 is never read. A type constant with no case here is
     * ignored.
     */
    public static void updateMap(GdxMapType clazz, Object value, Object value2) {
        for (Object editor : interfaceUpdated) {
            if (editor instanceof GdxMap) {
                switch (clazz) {
                    case UPDATE_CAMERA:
                        // value2 is unboxed for UPDATE_CAMERA, FIND_PIRATE and UPDATE_ZOOM, so
                        // those cases need a non-null Boolean there. Here value is the country id.
                        boolean animate = (boolean) value2;
                        ((GdxMap) editor).updateCamera((int) value, animate);
                        break;
                    case COME_BACK_CAMERA:
                        ((GdxMap) editor).comeBackCamera();
                        break;
                    case MAX_ZOOM:
                        ((GdxMap) editor).setMaxZoom();
                        break;
                    case NUCLEAR_MOVE:
                        ((GdxMap) editor).moveCameraToNuclearBoom((int) value);
                        break;
                    case START_UNIT_3D_ZOOM:
                        ((GdxMap) editor).startUnit3DZoom((boolean) value);
                        break;
                    case TIME_UPDATE:
                        ((GdxMap) editor).timeUpdated();
                        break;
                    case REDRAW_ANNEX:
                        ((GdxMap) editor).redrawAnnex();
                        break;
                    case FIND_PIRATE:
                        ((GdxMap) editor).findPirates((boolean) value, (boolean) value2);
                        break;
                    case PLAYER_COUNTRY_NAME_UPDATED:
                        // This case is posted to the libGDX render thread with
                        // Gdx.app.postRunnable. Every other case runs at once on the caller's
                        // thread.
                        Gdx.app.postRunnable(() -> ((GdxMap) editor).playerCountryNameUpdated());
                        break;
                    case FOCUS_ON_NEAREST_MILITARY_ACTION:
                        ((GdxMap) editor).focusCameraOnNearestMilitaryAction((int) value);
                        break;
                    case DOWN_GRAPHICS:
                        ((GdxMap) editor).downGraphics((MapQualityType) value);
                        break;
                    case UPDATE_ZOOM:
                        ((GdxMap) editor).updateZoom((int)value, (boolean)value2);
                        break;
                    case SCROLL_ZOOM:
                        ((GdxMap) editor).updateScrollZoom((boolean)value);
                        break;
                    case CAMERA_MOVE_UP:
                        ((GdxMap) editor).updateCameraMoveUp((boolean)value);
                        break;
                    case CAMERA_MOVE_DOWN:
                        ((GdxMap) editor).updateCameraMoveDown((boolean)value);
                        break;
                    case CAMERA_MOVE_LEFT:
                        ((GdxMap) editor).updateCameraMoveLeft((boolean)value);
                        break;
                    case CAMERA_MOVE_RIGHT:
                        ((GdxMap) editor).updateCameraMoveRight((boolean)value);
                        break;
                }
            }

            // Research and space views react only to SCROLL_ZOOM and ignore every other map
            // command.
            if (editor instanceof GdxResearch) {
                switch (clazz) {
                    case SCROLL_ZOOM:
                        ((GdxResearch) editor).updateScrollZoom((boolean)value);
                        break;
                }
            }

            if (editor instanceof GdxSpace) {
                switch (clazz) {
                    case SCROLL_ZOOM:
                        ((GdxSpace) editor).updateScrollZoom((boolean)value);
                        break;
                }
            }
        }
    }

    /**
     * Sent to every registered BaseActivity, not only the current one.
     */
    public static void open3DMap() {
        for (Object editor : interfaceUpdated) {
            if (editor instanceof BaseActivity) {
                ((BaseActivity) editor).open3DMap();
            }
        }
    }

    /**
     * Tells every registered activity that the tutorial has been closed.
     */
    public static void tutorialClosed() {
        for (Object editor : interfaceUpdated) {
            if (editor instanceof BaseActivity) {
                ((BaseActivity) editor).tutorialClosed();
            }
        }
    }

    /**
     * Asks every registered activity to cancel its notification.
     */
    public static void cancelNotification() {
        for (Object editor : interfaceUpdated) {
            if (editor instanceof BaseActivity) {
                ((BaseActivity) editor).cancelNotification();
            }
        }
    }

    /**
     * Uses the engine's current context instead of the registry. If that context is not a
     * BaseActivity, nothing happens.
     */
    public static void recyclerViewClicked(Enum<?> item) {
        Context context = GameEngineController.getContext();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).recyclerViewClicked(item);
        }
    }

    /**
     * Stops after the first registered BaseActivity, so only one activity gets the calendar text,
     * unlike the broadcasts around it.
     */
    public static void updateCalendarView(String calendarViewText) {
        for (Object editor : interfaceUpdated) {
            if (editor instanceof BaseActivity) {
                ((BaseActivity) editor).updateCalendarView(calendarViewText);
                break;
            }
        }
    }

    /**
     * Reads the checked speed button from CalendarController and passes it to every registered
     * activity.
     */
    public static void updateGameSpeedSwitch() {
        for (Object editor : interfaceUpdated) {
            if (editor instanceof BaseActivity) {
                ((BaseActivity) editor).updateGameSpeed(CalendarController.getCheckedButton());
            }
        }
    }

    /**
     * Returns true as soon as a registered RevolutionDialog or CountryInfoAllDialog is tied to the
     * given country id. Being registered is enough, even if the dialog is not on top of a stack.
     * An empty registry returns false.
     */
    public static boolean getShowDialog(int selectedCountryId) {
        for (Object editor : interfaceUpdated) {
            if (editor instanceof RevolutionDialog) {
                if (((RevolutionDialog) editor).getCountryId() == selectedCountryId) {
                    return true;
                }
            }
            if (editor instanceof CountryInfoAllDialog) {
                if (((CountryInfoAllDialog) editor).getCountryId() == selectedCountryId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts registered MapFragment and GdxMap entries and returns true only when it finds a
     * second one. For example, [MapFragment, GdxMap] gives true, while a single GdxMap gives
     * false.
     */
    public static boolean haveMapFragment() {
        boolean have = false;
        for (Object editor : interfaceUpdated) {
            if (editor instanceof MapFragment || editor instanceof GdxMap) {
                if (have) {
                    return true;
                } else {
                    have = true;
                }
            }
        }
        return false;
    }

    /**
     * Looks only at the top of the dialog level. The instanceof test also accepts AttackDialog
     * subclasses.
     */
    public static boolean isDisplayedOnTop() {
        BaseDialog base = dialogVisibly.getBase(BaseDialogType.DIALOG);
        return base instanceof AttackDialog;
    }

    /**
     * Acts only when the top of the dialog level is resumed and is an AnnexedCountryInfoDialog. A
     * paused or covered dialog is left as it is.
     */
    public static void updateAnnexedCountryName() {
        BaseDialog basePersonageDialog = dialogVisibly.getBaseResume(BaseDialogType.DIALOG);
        if (basePersonageDialog instanceof AnnexedCountryInfoDialog) {
            ((AnnexedCountryInfoDialog) basePersonageDialog).updateName();
        }
    }

    public static void updateAnnexedCountryInfoAndMenuItems() {
        BaseDialog basePersonageDialog = dialogVisibly.getBaseResume(BaseDialogType.DIALOG);
        if (basePersonageDialog instanceof AnnexedCountryInfoDialog) {
            ((AnnexedCountryInfoDialog) basePersonageDialog).updateInfoAndMenuItems();
        }
    }

    /**
     * Rebinds the list dialog only when it is the resumed top of the dialog level.
     */
    public static void updateAllAnnexedDialogInfoAndButtons() {
        BaseDialog basePersonageDialog = dialogVisibly.getBaseResume(BaseDialogType.DIALOG);
        if (basePersonageDialog instanceof AllAnnexedCountriesDialog) {
            ((AllAnnexedCountriesDialog) basePersonageDialog).bindData();
        }
    }

    /**
     * Same resumed-top rule as above, for the general country info dialog.
     */
    public static void updateCountryInfoAndMenuItems() {
        BaseDialog basePersonageDialog = dialogVisibly.getBaseResume(BaseDialogType.DIALOG);
        if (basePersonageDialog instanceof CountryInfoAllDialog) {
            ((CountryInfoAllDialog) basePersonageDialog).updateInfoAndMenuItems();
        }
    }

    /**
     * Checks only the top of the multiply level.
     */
    public static boolean isNoResourcesDisplayed() {
        BaseDialog base = dialogVisibly.getBase(BaseDialogType.MULTIPLY);
        return base instanceof NotResourceDialog;
    }

    /**
     * getType compares exact classes on the top of each level, so the instanceof test only screens
     * out null. When that dialog is on top, the bundle is marked for the multiply level.
     */
    public static void addMultiplyInPlayerCountryInfo(BundleUtil bundleUtil) {
        BaseDialog dialogByType = getType(PlayerCountryInfoDialogV2.class);
        if (dialogByType instanceof PlayerCountryInfoDialogV2) {
            bundleUtil.multiply();
        }
    }

    /**
     * Same top-of-level lookup as above; on a match, the bundle is marked for the tutorial level.
     */
    public static void addTutorialInPlayerCountryInfo(BundleUtil bundleUtil) {
        BaseDialog dialogByType = getType(PlayerCountryInfoDialogV2.class);
        if (dialogByType instanceof PlayerCountryInfoDialogV2) {
            bundleUtil.tutorial();
        }
    }

    /**
     * Returns true unless a PlayerCountryInfoDialogV2 is the exact top of some level. A copy lower
     * in a stack counts as not displayed.
     */
    public static boolean isPlayerCountryInfoNotDisplayed() {
        BaseDialog dialogByType = getType(PlayerCountryInfoDialogV2.class);
        return dialogByType == null;
    }
    /**
     * Turns off planet-movement drawing in OrthogonalTiledSpace; both this method and showPlanets
     * set isNeedDraw to false.
     */
    public static void hidePlanets(){
        OrthogonalTiledSpace.isDrawPlanetMovement = false;
        OrthogonalTiledSpace.isNeedDraw = false;
    }
    public static void showPlanets(){
        OrthogonalTiledSpace.isDrawPlanetMovement = true;
        OrthogonalTiledSpace.isNeedDraw = false;
    }

    /**
     * Planet movement is turned off while each registered GdxSpace jumps to the planet without
     * animation and selects it, then turned back on. If no GdxSpace is registered, only the flags
     * change.
     */
    public static void openPlanet(PlanetType planet) {
        hidePlanets();
        for (Object editor : interfaceUpdated) {
            if (editor instanceof GdxSpace) {
                ((GdxSpace) editor).centerOnPlanet(planet, false);
                ((GdxSpace) editor).clickPlanet(planet);
            }
        }
        showPlanets();
    }

    /**
     * Same hide, act and show sequence as openPlanet, but it keeps the caller's animate flag and
     * does not select the planet.
     */
    public static void centerOnPlanet(PlanetType planet, boolean animate) {
        hidePlanets();
        for (Object editor : interfaceUpdated) {
            if (editor instanceof GdxSpace) {
                ((GdxSpace) editor).centerOnPlanet(planet, animate);
            }
        }
        showPlanets();
    }

    /**
     * Same lookup as getType: an exact class match on the top of each level only.
     */
    public static BaseDialog getDialogByType(Class<?> type) {
        return dialogVisibly.getType(type);
    }

    /**
     * Every later dialog and map transaction goes through this manager. Passing null switches
     * addDialog and background refreshes off again.
     */
    public static void setFragmentManager(FragmentManager supportFragmentManager) {
        fragmentManager = supportFragmentManager;
    }

    /**
     * Three lists used as stacks, where the last element is the visible top. The levels stack as
     * DIALOG at the bottom, MULTIPLY above it and TUTORIAL on top, as the order in
     * removeDialogBack and removeLevel shows. The lists are public and copy-on-write, so readers
     * outside the lock see a consistent snapshot.
     */
    public static class DialogVisibly {
        public final CopyOnWriteArrayList<BaseDialog> dialogs = new CopyOnWriteArrayList<>();
        public final CopyOnWriteArrayList<BaseDialog> multiplyDialogs = new CopyOnWriteArrayList<>();
        public final CopyOnWriteArrayList<BaseDialog> tutorial = new CopyOnWriteArrayList<>();

        /**
         * Any type other than DIALOG or MULTIPLY, null included, maps to the tutorial list.
         */
        public CopyOnWriteArrayList<BaseDialog> getList(BaseDialogType type) {
            if (type == BaseDialogType.DIALOG) {
                return dialogs;
            } else if (type == BaseDialogType.MULTIPLY) {
                return multiplyDialogs;
            } else {
                return tutorial;
            }
        }

        /**
         * Checks only the top of each level, in BaseDialogType.values() order, and requires the
         * exact class, so subclasses and dialogs lower in a stack are not found. Returns null when
         * nothing matches.
         */
        public BaseDialog getType(Class<?> type) {
            for (BaseDialogType baseDialogType : BaseDialogType.values()) {
                BaseDialog base = getBase(baseDialogType);
                if (base != null && base.getClass().equals(type)) {
                    return base;
                }
            }
            return null;
        }

        /**
         * Returns the last element of the chosen list, or null when the list is empty. The list is
         * looked up three times. Any exception on the way is logged and also gives null.
         */
        public BaseDialog getBase(BaseDialogType searchType) {
            try {
                if (!getList(searchType).isEmpty()) {
                    return getList(searchType).get(getList(searchType).size() - 1);
                }
            } catch (Exception e) {
                KievanLog.error("UpdateListener getBase() " + e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Returns the top only while its fragment is resumed; otherwise it returns null, just as
         * for an empty level.
         */
        public BaseDialog getBaseResume(BaseDialogType searchType) {
            BaseDialog base = getBase(searchType);
            if (base != null) {
                if (base.isResumed()) {
                    return base;
                }
            }
            return null;
        }

        /**
         * Empties every level above the given one, so a new dialog drops whatever was stacked over
         * it. TUTORIAL has no case and clears nothing.
         */
        public void removeLevel(BaseDialogType type) {
            switch (type) {
                case DIALOG:
                    clear(BaseDialogType.MULTIPLY);
                    // falls through: a dialog level also clears the tutorial level
                case MULTIPLY:
                    clear(BaseDialogType.TUTORIAL);
                    break;
            }
        }

        /**
         * The top is read before the list is emptied, so it can still be given dismissNewDialog
         * afterwards. Entries below the top are dropped without any call.
         */
        public void clear(BaseDialogType type) {
            BaseDialog base = getBase(type);
            getList(type).clear();
            if (base != null) {
                base.dismissNewDialog();
            }
        }

        /**
         * Applies the single-list removal to all three levels, so at most one entry is removed
         * from each.
         */
        public void removeIsExist(BaseDialog base, boolean isInstanceOfClass) {
            removeIsExist(dialogs, base, isInstanceOfClass);
            removeIsExist(multiplyDialogs, base, isInstanceOfClass);
            removeIsExist(tutorial, base, isInstanceOfClass);
        }

        /**
         * Scans from the top down and removes one entry. With false it removes the nearest entry
         * of the same exact class; with true it removes that very instance. For example, with
         * false and a new A3, a list [A1, B, A2] loses A2 and keeps A1.
         */
        public void removeIsExist(CopyOnWriteArrayList<BaseDialog> baseArray, BaseDialog base, boolean isInstanceOfClass) {
            for (int i = baseArray.size() - 1; i >= 0; i--) {
                if (!isInstanceOfClass && baseArray.get(i).getClass().equals(base.getClass())
                ||  isInstanceOfClass && baseArray.get(i) == base) {
                    baseArray.remove(baseArray.get(i));
                    return;
                }
            }
        }
    }

    /**
     * Pushes a dialog onto its level while holding the lock. For example, with DIALOG [X] and
     * MULTIPLY [M], adding DIALOG Y gives X dismissNewDialog if it is attached. An older Y-class
     * entry is then removed from each level, MULTIPLY is cleared with dismissNewDialog on M, and
     * DIALOG becomes [X, Y], with X still kept below.
     */
    public static void addDialog(BaseDialog dialog) {
        synchronized (dialogVisibly) {
            // Before setFragmentManager runs, the dialog is dropped without being recorded.
            if (fragmentManager == null) {
                return;
            }

            BaseDialog base = dialogVisibly.getBase(dialog.getType());
            if (base != null) {
                if (base.isAdded()) {
                    base.dismissNewDialog();
                }
            }

            dialogVisibly.removeIsExist(dialog, false);
            dialogVisibly.removeLevel(dialog.getType());
            dialogVisibly.getList(dialog.getType()).add(dialog);

            // The container swap is posted rather than run here. updateFragmentsBackgrounds takes
            // the same lock again when it runs.
            TimerController.post(UpdatesListener::updateFragmentsBackgrounds);
        }
    }

    public static BaseDialog getType(Class<?> type) {
        return dialogVisibly.getType(type);
    }

    public static BaseDialog getBase(BaseDialogType type) {
        return dialogVisibly.getBase(type);
    }

    public static BaseDialog getBaseResume(BaseDialogType type) {
        return dialogVisibly.getBaseResume(type);
    }

    /**
     * Removes this exact instance from each level, without dismissing it, and posts a refresh that
     * shows the new top. If every level is now empty, that refresh returns early and leaves the
     * containers as they are.
     */
    public static void removeDialog(BaseDialog dialog) {
        synchronized (dialogVisibly) {
            dialogVisibly.removeIsExist(dialog, true);

            TimerController.post(UpdatesListener::updateFragmentsBackgrounds);
        }
    }

    /**
     * Back navigation dismisses only the top of the highest non-empty level: TUTORIAL first, then
     * MULTIPLY, then DIALOG. It returns true when it dismissed something and false when all levels
     * are empty. The stacks themselves are not edited here.
     */
    public static boolean removeDialogBack(boolean sound) {
        synchronized (dialogVisibly) {
            if (!dialogVisibly.getList(BaseDialogType.TUTORIAL).isEmpty()) {
                dialogVisibly.getBase(BaseDialogType.TUTORIAL).dismiss();
                if (sound) {
                    SoundEffectsUtils.windowClose();
                }

                return true;
            }

            if (!dialogVisibly.getList(BaseDialogType.MULTIPLY).isEmpty()) {
                dialogVisibly.getBase(BaseDialogType.MULTIPLY).dismiss();
                if (sound) {
                    SoundEffectsUtils.windowClose();
                }

                return true;
            }

            if (!dialogVisibly.getList(BaseDialogType.DIALOG).isEmpty()) {
                dialogVisibly.getBase(BaseDialogType.DIALOG).dismiss();
                if (sound) {
                    SoundEffectsUtils.windowClose();
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Reads the three lists without taking the lock, so the answer reflects each list at the
     * moment it is read.
     */
    public static boolean isEmptyDialog() {
        return dialogVisibly.getList(BaseDialogType.TUTORIAL).isEmpty() &&
                dialogVisibly.getList(BaseDialogType.MULTIPLY).isEmpty() &&
                dialogVisibly.getList(BaseDialogType.DIALOG).isEmpty();
    }

    /**
     * Clearing the upper levels first, then the dialog level, gives dismissNewDialog only to the
     * top of each level before the stacks are emptied. Lower entries are simply dropped, and no
     * background refresh is posted.
     */
    public static void closeAllDialogs() {
        synchronized (dialogVisibly) {
            dialogVisibly.removeLevel(BaseDialogType.DIALOG);
            dialogVisibly.clear(BaseDialogType.DIALOG);
            updateMessageSize();
        }
    }

    /**
     * The local variable refers to the same object as the static field.
     */
    public static void updateFragmentsBackgrounds() {
        DialogVisibly dialogVisibly = UpdatesListener.dialogVisibly;

        synchronized (dialogVisibly) {
            if (fragmentManager == null) {
                return;
            }

            // With no dialog on any level, the current containers are left as they are.
            if (dialogVisibly.dialogs.isEmpty() && dialogVisibly.multiplyDialogs.isEmpty() && dialogVisibly.tutorial.isEmpty()) {
                return;
            }

            // A transaction after the state is saved could be lost, so the refresh is skipped and
            // the flag records it.
            if (fragmentManager.isStateSaved()) {
                isStateSaved = true;
                return;
            } else {
                isStateSaved = false;
            }

            // Only one container changes per call: the top of the highest non-empty level goes
            // into its own place. For example, with the tutorial level empty and MULTIPLY [N], N
            // fills R.id.dialogMultiplyPlace and R.id.dialogPlace is left untouched.
            try {
                if (!dialogVisibly.tutorial.isEmpty()) {
                    fragmentManager.beginTransaction()
                            .replace(R.id.dialogTutorial, dialogVisibly.getBase(BaseDialogType.TUTORIAL))
                            .commitAllowingStateLoss();

                } else if (!dialogVisibly.multiplyDialogs.isEmpty()) {
                    fragmentManager.beginTransaction()
                            .replace(R.id.dialogMultiplyPlace, dialogVisibly.getBase(BaseDialogType.MULTIPLY))
                            .commitAllowingStateLoss();

                } else {
                    fragmentManager.beginTransaction()
                            .replace(R.id.dialogPlace, dialogVisibly.getBase(BaseDialogType.DIALOG))
                            .commitAllowingStateLoss();
                }
            } catch (Exception e) {
                // A failed transaction is logged and swallowed, so callers are never told that the
                // swap failed.
                KievanLog.error("updateFragmentsBackgrounds() " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
