/*
 * Shows the outcome of a finished war or invasion and lets the player settle it. onCreateView
 * reads the persisted WarEndDialogItem and dismisses at once if it is marked closed, if its
 * message is gone, or if a non-UN enemy country is gone; otherwise it fills both casualty grids,
 * the headers and the experience line. A loss, or a win whose message type is a defence or
 * UN-invasion type, gets only a close button; other wins offer retreat, plunder, annex and, when
 * the enemy holds annexed lands, freeing territory. The close button, retreat and the early exits
 * call updateDialogFromDB, which marks the model's stored item closed so a later view creation
 * dismisses immediately. The static plunderAfterWin moves the loser's resources into a caravan and
 * ties it to the win message.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.adapters.WarCasualtiesAdapter;
import com.garvavo.modernage2.controllers.AchievementController;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.CaravanController;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.CountryRelationshipStatisticController;
import com.garvavo.modernage2.controllers.DiplomacyController;
import com.garvavo.modernage2.controllers.EventController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.MessagesController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.SellOutInfoController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.CountryMenuItemType;
import com.garvavo.modernage2.enums.CountryRelationModifierChangeType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.LoadingMapGdxType;
import com.garvavo.modernage2.enums.MessageJsonType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.interfaces.RestartLoadingListener;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.messages.MessageWithLosses;
import com.garvavo.modernage2.messages.WarWinMessage;
import com.garvavo.modernage2.models.Caravan;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.DiplomacyAssets;
import com.garvavo.modernage2.models.DomesticResources;
import com.garvavo.modernage2.models.FossilResources;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.MilitaryEquipmentResources;
import com.garvavo.modernage2.models.WarEndDialogItem;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.repository.MessagesRepository;
import com.garvavo.modernage2.updated.PopulationUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;

public class WarEndDialog extends PlayerCountryNameAfterWarDialog {
    private Country country;
    private int countryId;
    /**
     * Travel time for the plunder caravan; a value of zero or less is replaced by a computed
     * distance when plunder is clicked.
     */
    private int daysReturn;
    private int invasionId;
    /**
     * Passed to plunderAfterWin, where -1 means there is no linked message to update.
     */
    private int messageId;
    private WarEndDialogItem warEndDialog;
    public OpenSansTextView warButtonClose;

    /**
     * Set while the close-only layout is in use and reset by the close button before dismissing.
     */
    public boolean isVisibleClose = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAX_NOTHING, R.layout.dialog_base_war_win);

        // Setting a listener, even null, makes the root clickable, so it consumes taps instead of
        // passing them to views beneath it.
        view.findViewById(R.id.baseDialog).setOnClickListener(null);

        OpenSansTextView retreat = view.findViewById(R.id.warButtonRetreat);
        OpenSansTextView plunder = view.findViewById(R.id.warButtonPlunder);
        OpenSansTextView free = view.findViewById(R.id.warButtonFree);
        OpenSansTextView annexed = view.findViewById(R.id.warButtonAnnex);
        ImageView enemyEmblem = view.findViewById(R.id.infoEnemyEmblem);
        ImageView playerEmblem = view.findViewById(R.id.infoPlayerEmblem);

        view.findViewById(R.id.dialogInfo).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new MenuInfoDialog(),
                        new BundleUtil().mes(R.string.menu_info_hint_win).multiply().get());
            }
        });

        // Works on a WarEndDialogItem built from the model's stored item, while updateDialogFromDB
        // writes the close flag to the model's instance itself.
        warEndDialog = new WarEndDialogItem(ModelController.getWarEndDialogItem());
        // An item already closed is closed and saved again, then the dialog dismisses before any
        // view setup.
        if (warEndDialog.isClose()) {
            updateDialogFromDB();
            dismiss();
            return view;
        } else {
            messageId = warEndDialog.getMessageId();
            daysReturn = warEndDialog.getDaysReturn();
            countryId = warEndDialog.getCountryId();
            invasionId = warEndDialog.getInvasionId();
            // Drops this invasion from the invasion count map, keyed by the id as a string, then
            // refreshes the invasion set and saves so the removal persists.
            ModelController.getInvasionCount().remove(String.valueOf(invasionId));
            InvasionController.updateHashSet();
            // May be null; this is accepted further down only for UN wars.
            country = ModelController.getCountryNull(countryId);
            DBSave.saveGame(true);
        }

        //--------------------------player casualties-----------------------------------------------
        RecyclerView playerRec = view.findViewById(R.id.playerRecView);
        // Each grid gets the side's casualties plus its pre-war counts and lays them out two per
        // row.
        playerRec.setAdapter(new WarCasualtiesAdapter(
                warEndDialog.getCasualtiesPlayer(),
                warEndDialog.getBeforePlayer())
        );
        playerRec.setLayoutManager(new GridLayoutManager(getContext(), 2));
        CreateFastScroller.createBuilder(playerRec);

        //--------------------------enemy casualties------------------------------------------------
        RecyclerView enemyRec = view.findViewById(R.id.enemyRecView);
        enemyRec.setAdapter(new WarCasualtiesAdapter(
                warEndDialog.getCasualtiesEnemy(),
                warEndDialog.getBeforeEnemy())
        );
        enemyRec.setLayoutManager(new GridLayoutManager(getContext(), 2));
        CreateFastScroller.createBuilder(enemyRec);

        // Can be null; every later use checks for that.
        Invasion invasion = ModelController.getInvasionNull(invasionId);
        Message msg = ModelController.getMessageNull(warEndDialog.messageId);
        if (msg == null) {
            updateDialogFromDB();
            dismiss();
            return view;
        }

        MessageType msgType = msg.type;
        // UN wars have no enemy country, so they use the UN flag and a fixed title instead of
        // CountryFactory data.
        boolean isWarUN = msgType.equals(MessageType.INVASION_UN_WIN)
                || msgType.equals(MessageType.INVASION_UN_LOSE)
                || msgType.equals(MessageType.INVASION_UN_WIN_FREE_ANNEX);
        if (country == null && !isWarUN) {
            updateDialogFromDB();
            dismiss();
            return view;
        }

        String playerName = ModelController.getPlayer().getNameTrans();
        playerEmblem.setImageResource(CountryFactory.get(ModelController.getPlayer().getId()).getFlagSmall());
        setCasualties(view.findViewById(R.id.warPlayerUnitAllText), CountryFactory.get(ModelController.getPlayer().getId()).getFlagBig(), playerName);

        ImageSpan experience = new ImageSpan(view.getContext(), R.drawable.ic_war_result_experience, 0);
        SpannableString spExperience = new SpannableString(GameEngineController.getString(R.string.missions_title_experience,
                " $ " + NumberHelp.getKmg(BigDecimal.valueOf((int) warEndDialog.expGained))));
        // The icon covers the first '$' in the formatted text; expGained is cast to int first, so
        // 1500.7 is formatted as 1500.
        spExperience.setSpan(experience, spExperience.toString().indexOf("$"), spExperience.toString().indexOf("$") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        OpenSansTextView warEndDialogTitle = view.findViewById(R.id.dialogWarTitleExp);
        warEndDialogTitle.setText(spExperience);
        warEndDialogTitle.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new BasePersonageDialogOneButton(),
                        new BundleUtil().bool(false).width(0.5f).height(0.45f)
                                .res(PersonageRacesType.getMilitary())
                                .mes(GameEngineController.getString(R.string.this_field_displays_your_troops_experience_which_c))
                                .yes(R.string.war_end_dialog_btn_title_dismiss)
                                .multiply()
                                .get());
            }
        });

        // Holds a string resource id, not text, for both branches.
        int enemyName;
        if (isWarUN) {
            enemyEmblem.setImageResource(R.drawable.ic_flag_un);
            OpenSansTextView enemyUnitText = view.findViewById(R.id.warEnemyUnitAllText);
            enemyName = R.string.title_campaign_military_invasion;
            setCasualties(enemyUnitText, R.drawable.ic_flag_un, GameEngineController.getString(R.string.title_campaign_military_invasion));
        } else {
            enemyName = CountryFactory.get(countryId).countryName;
            enemyEmblem.setImageResource(CountryFactory.get(countryId).getFlagSmall());
            setCasualties(view.findViewById(R.id.warEnemyUnitAllText), CountryFactory.get(countryId).getFlagBig(), GameEngineController.getString(CountryFactory.get(countryId).countryName));
        }
        bindCountryNames(enemyName);

        // Close-only layout for a loss (0), or for a win (1) whose message type is WAR_WIN_DEFENCE
        // or any UN type; a win with any other type, such as WAR_WIN, gets the action buttons.
        if (warEndDialog.getIsPlayerWin() == 0 || (warEndDialog.getIsPlayerWin() == 1
                && ModelController.getMessageNull(warEndDialog.messageId) != null
                && (msgType.equals(MessageType.WAR_WIN_DEFENCE) || msgType.equals(MessageType.INVASION_UN_WIN)
                    || msgType.equals(MessageType.INVASION_UN_LOSE) || msgType.equals(MessageType.INVASION_UN_WIN_FREE_ANNEX)))) {
            isVisibleClose = true;
            // The camera centres on the player when the player was the invasion target or won,
            // otherwise on the enemy country.
            if ((invasion != null && invasion.getTargetCountryId() == ModelController.getPlayer().getId())
                    || warEndDialog.getIsPlayerWin() == 1) {
                UpdatesListener.updateMap(GdxMapType.UPDATE_CAMERA, ModelController.getPlayer().getId(), true);
            } else {
                UpdatesListener.updateMap(GdxMapType.UPDATE_CAMERA, warEndDialog.getCountryId(), true);
            }
            if (warEndDialog.getIsPlayerWin() == 0) {
                ((ImageView) view.findViewById(R.id.bgDialog)).setImageResource(R.drawable.bg_dialog_war_lose);
                view.findViewById(R.id.enemyBlood).setVisibility(View.GONE);
                view.findViewById(R.id.dialogWarTitleLoseName).setVisibility(View.VISIBLE);
                view.findViewById(R.id.dialogWarTitleWinName).setVisibility(View.GONE);

                // Losses are rebuilt from the message's own casualty record when it carries one,
                // else from the stored item's.
                if (msg instanceof MessageWithLosses) {
                    SellOutInfoController.quickRebuildArmy(((MessageWithLosses) msg).playerCasualties);
                } else {
                    SellOutInfoController.quickRebuildArmy(warEndDialog.getCasualtiesPlayer());
                }
            } else {
                view.findViewById(R.id.playerBlood).setVisibility(View.GONE);
            }
            // The close-only layout hides all four action buttons.
            retreat.setVisibility(View.GONE);
            plunder.setVisibility(View.GONE);
            free.setVisibility(View.GONE);
            annexed.setVisibility(View.GONE);
            warButtonClose = view.findViewById(R.id.warButtonClose);
            warButtonClose.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    isVisibleClose = false;
                    updateDialogFromDB();
                    SoundEffectsUtils.clickPlayer();
                    dismiss();
                }
            });
            warButtonClose.setVisibility(View.VISIBLE);
            view.findViewById(R.id.dialogInfo).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.playerBlood).setVisibility(View.GONE);
            // Free territory is offered only when the enemy country has annexed lands.
            if (!AnnexationController.getAnnexedByCountryId(countryId).isEmpty()) {
                free.setVisibility(View.VISIBLE);
                free.setOnClickListener(new OnOneClickListener() {
                    @Override
                    public void onOneClick(View v) {
                        GameEngineController.onEvent(new FreeTerritoryAfterWarDialog(),
                                new BundleUtil().id(countryId).type(CountryMenuItemType.FREE_TERRITORY_AFTER_WAR.name()).get());
                        KievanLog.user("WarEndDialog -> clicked FreeTerritory");
                    }
                });
            }
            // Action layout: the camera centres on the enemy country.
            UpdatesListener.updateMap(GdxMapType.UPDATE_CAMERA, warEndDialog.getCountryId(), true);
        }

        // Counted on the first view creation whose stored result is a win, not when the view is
        // shown again after a dialog opened over it, nor on a restored one.
        if (warEndDialog.getIsPlayerWin() == 1 && !isComingBack && savedInstanceState == null) {
            AchievementController.countPlayerBattleWin();
        }

        // Retreat is reachable only in the action layout, since the close-only layout hides its
        // button.
        retreat.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                KievanLog.user("WarEndDialog -> clicked Retreat");
                // An invasion with sea units, by a player without sea access, has its warships
                // zeroed before the dialog closes.
                if (invasion != null && invasion.getAllUnit().getCountSea().compareTo(BigDecimal.ZERO) > 0
                        && !ModelController.getPlayer().isSeaAccess()) {
                    InvasionController.setZeroWarship(invasion);
                }
                updateDialogFromDB();
                SoundEffectsUtils.clickPlayer();
                dismiss();
            }
        });

        annexed.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                KievanLog.user("WarEndDialog -> clicked Annex");
                // Other dialogs are closed first so none stays above the annexation result.
                UpdatesListener.removeDialogBack(false);
                UpdatesListener.closeAllDialogs();
                UpdatesListener.close(BaseDialog.class);
                // The country may have left the model since the view was built; then only missions
                // are refreshed and the game saved.
                if (ModelController.getCountryNull(countryId) != null) {
                    // The flag is raised around annexCountry and cleared by a 200 ms timer, not
                    // right after the call.
                    AttackDialog.ignoreDialogRelationship = true;
                    AnnexationController.annexCountry(country, invasionId, messageId, true, false);
                    TimerController.postDelayed(() -> AttackDialog.ignoreDialogRelationship = false, 200);
                    EventController.eventAnnexationManifestation();
                    // The country is deleted from the model only after annexCountry has received
                    // it.
                    ModelController.deleteCountry(countryId);
                }
                MissionsController.updateAllMissionsAvailability(null);
                DBSave.saveGame(true);
                dismiss();
            }
        });

        plunder.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                KievanLog.user("WarEndDialog -> clicked Plunder");

                // Example: a stored daysReturn of 0 falls back to the player's distance to this
                // country with a factor of 1.0.
                if (daysReturn <= 0) {
                    daysReturn = CountryDistances.getDistancePlayer(1.0, false, countryId);
                }
                CountryRelationModifierChangeType changeType = CountryRelationModifierChangeType.ROBBERY_ANOTHER_COUNTRY;
                AttackDialog.ignoreDialogRelationship = true;
                for (Country otherCountry : ModelController.getCountry()) {
                    // Each other country not already in bad relations over this target, with no
                    // defensive alliance and no peace treaty term, loses relation by a random
                    // value between 1 and 3, negated, and the change is logged in its relationship
                    // archive.
                    if (!DiplomacyController.isBadRelationsWithAttackTarget(otherCountry, countryId, changeType)) {
                        DiplomacyAssets assets = otherCountry.getAssets();
                        if (assets.getHasDefensiveAlliance() == 0 && assets.getPeaceTreatyTerm() == 0) {
                            double decreaseBy = RandomHelper.randomBetween(1, 3) * (-1d);
                            CountriesController.decRelationCountry(otherCountry.getId(), decreaseBy);
                            CountryRelationshipStatisticController.addRelationshipArchiveItem(otherCountry.getId(), decreaseBy, changeType, countryId);
                        }
                    }
                }
                // Lowered once the relation loop ends, before the caravan is built.
                AttackDialog.ignoreDialogRelationship = false;
                //Caravan
                Caravan caravan = plunderAfterWin(country, daysReturn, invasionId, messageId);
                //Dialog
                Bundle bundle = new Bundle();
                // When the loser had no resources the caravan is never sent, so this id is
                // whatever a new Caravan holds.
                bundle.putInt("caravanId", caravan.getIdSave());
                bundle.putInt("daysReturn", daysReturn);
                // Same warship rule as retreat: sea units without sea access are zeroed.
                if (invasion != null && invasion.getAllUnit().getCountSea().compareTo(BigDecimal.ZERO) > 0
                        && !ModelController.getPlayer().isSeaAccess()) {
                    InvasionController.setZeroWarship(invasion);
                }
                GameEngineController.onEvent(new WarWinAnnexedDialog().set(countryId), bundle);
                dismiss();
            }
        });

        // When no defence invasion against the player remains, the attack tutorial mission is
        // deleted and the defend mission updated.
        UpdatesListener.update(PopulationUpdated.class);
        if (InvasionController.getInvasionDefencePlayer().isEmpty()) {
            MissionsController.deleteMissionIfUnavailable(MissionType.TUTORIAL_WE_ARE_UNDER_ATTACK);
            MissionsController.updateMissionIfUnavailable(MissionType.DEFEND_COUNTRY);
        }
        return this.view;
    }

    /**
     * Refreshes the country's resources, then stops at the first type in IndustryType.allResource
     * that getHaveResourcesByType accepts with BigDecimal.ONE. If one is found, a caravan to the
     * player carries the three resource groups and is sent; the message update runs either way,
     * and the caravan is returned even when unsent.
     */
    public static Caravan plunderAfterWin(Country country, int daysReturn, int invasionId, int messageId) {
        CountriesController.updateCountryResources(country);
        boolean hasRes = false;
        for (Enum type : IndustryType.allResource) {
            if (country.getHaveResourcesByType(type, BigDecimal.ONE)) {
                hasRes = true;
                break;
            }
        }
        Caravan caravan = new Caravan();
        if (hasRes) {
            // Days left equals total days, so the caravan starts at the beginning of its trip.
            caravan.setDaysLeft(daysReturn);
            caravan.setTotalDays(daysReturn);
            caravan.setIsTrade(0);
            caravan.setInvasionId(invasionId);
            caravan.setCountryId(ModelController.getPlayer().getId());
            // The caravan's resource objects are built from the country's before dropResources is
            // called on those same objects below.
            caravan.setDomesticResources(new DomesticResources(country.getDomesticResources()));
            caravan.setFossilResources(new FossilResources(country.getFossilResources()));
            caravan.setMilitaryResources(new MilitaryEquipmentResources(country.getMilitaryResources()));
            caravan.setBindToMessage(true);
            caravan.setAttackType(-1);
            country.getDomesticResources().dropResources();
            country.getFossilResources().dropResources();
            country.getMilitaryResources().dropResources();
            // Marks the country so its resource date is updated after the drop.
            country.setUpdateLastDateResources(true);
            CaravanController.sendCaravan(caravan);
        }
        // A messageId of -1 skips the message update.
        if (messageId != -1) {
            Message linkedMessage = MessagesController.getMessageById(messageId);
            // Only a WarWinMessage is changed; it gets the caravan id, loses its annexation flag
            // and becomes WAR_WIN before being saved.
            if (linkedMessage instanceof WarWinMessage) {
                WarWinMessage message = (WarWinMessage) linkedMessage;
                message.putAdditionalData(MessageJsonType.CARAVAN_ID.nameIdField, String.valueOf(caravan.getIdSave()));
                message.isAnnexation = false;
                message.type = MessageType.WAR_WIN;
                MessagesRepository.update(linkedMessage);
                MessagesRepository.update(message);
            }
        }
        return caravan;
    }

    @Override
    public void dismissWithCloseWindowSound() {
        dismiss();
    }

    @Override
    protected void playSoundOnCreate() {
        // A stored result of 1 plays the success sound; any other value plays the failure sound.
        if (warEndDialog.getIsPlayerWin() == 1) {
            SoundEffectsUtils.successfulCoup();
        } else {
            SoundEffectsUtils.failureCoup();
        }
    }

    /**
     * Marks the model's stored item closed and saves it, so the next onCreateView dismisses at
     * once, then calls InvasionController.getNextSaveDialogTimeWar(false).
     */
    private void updateDialogFromDB() {
        ModelController.getWarEndDialogItem().setClose(true);
        ModelController.getWarEndDialogItem().save();
        InvasionController.getNextSaveDialogTimeWar(false);
    }

    /**
     * Builds "$ name • CASUALTIES" with the casualties title uppercased, and an ImageSpan over the
     * first character puts the flag there.
     */
    private void setCasualties(OpenSansTextView textView, int flag, String name) {
        Drawable flagDrawable = AppCompatResources.getDrawable(GameEngineController.getContext(), flag);
        // The drawable gets explicit 32 by 23 dp bounds, since an ImageSpan draws a drawable at
        // its bounds.
        flagDrawable.setBounds(0, 0, GameEngineController.getDp(32), GameEngineController.getDp(23));
        ImageSpan flagSpan = new ImageSpan(flagDrawable, DynamicDrawableSpan.ALIGN_BOTTOM);
        SpannableString spString = new SpannableString("$ " + name + " • " +
                GameEngineController.getString(R.string.war_end_dialog_btn_title_casualties).toUpperCase());
        spString.setSpan(flagSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spString);
    }

    @Override
    public void onDestroyView() {
        // Drops the country reference and shows the activity's interface again before the view is
        // torn down.
        country = null;
        ((BaseActivity) requireActivity()).setInterfaceVisibility(View.VISIBLE);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Calls InvasionController.getNextSaveWar each time the dialog pauses.
        InvasionController.getNextSaveWar();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the map has not fully loaded, RestartLoadingListener receivers are notified.
        if (GdxMapRender.getType() != LoadingMapGdxType.ALL_LOADED) {
            UpdatesListener.update(RestartLoadingListener.class);
        }
        // The war-dialog loading flag clears after 100 ms and clicks are enabled after 500 ms,
        // both after resuming.
        TimerController.postMainDelayed(() -> GdxMapRender.openWarDialogWhenLoading = false, 100);
        TimerController.postDelayed(GameEngineController::enableClicks, 500);
    }
}
