/*
 * Offers to buy the missing resources for gems, using the adapter stored in
 * GemsInstantController.currentAdapter. If there is no adapter or it is empty, the dialog closes
 * at once. Callers configure the confirm listener, the country ids and the country type through
 * the setters. Tapping the gem count calls the listener when the player has enough crystals, and
 * otherwise routes to a not-enough message or to NotGemsDialog. resumeLogic decides whether the
 * target is no longer valid, in which case the dialog closes on resume or on tap. onDestroyView
 * resets the controller state, and day changes refresh the costs.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.Map3DActivity;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.interfaces.ConfirmPositive;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoftKeyboardCloser;
import com.garvavo.modernage2.utils.SpannedUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.Date;

public class NotResourceDialog extends BaseDialog implements OnDayChanged {

    private ResourceCostAdapter adapter;
    /**
     * A countryId of -1 turns off every target check in resumeLogic. countryType defaults to
     * ANNEXED_COUNTRY.
     */
    private int countryId = -1, targetCountryId = -1, countryType = ANNEXED_COUNTRY;
    private OpenSansTextView countGems;
    private ConfirmPositive listener;
    private ImageSpan imageSpan;

    /**
     * Codes for countryType that select the branch used in resumeLogic. COUNTRY, and any code not
     * listed here, falls through to the final else branch.
     */
    public static final int COUNTRY = 0;
    public static final int ANNEXED_COUNTRY = 1;
    public static final int BANDIT = 2;
    public static final int COUNTRY_STATE_OF_WAR_IDEOLOGY = 3;
    public static final int COUNTRY_STATE_OF_WAR_RELIGION = 4;
    public static final int ESPIONAGE_UN_ARMY = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = GemsInstantController.currentAdapter;
        // Dismisses the dialog and returns no view when there are no costs to show.
        if (adapter == null || adapter.getItemCount() == 0) {
            dismiss();
            return null;
        } else {
            // Hides the soft keyboard now, and again after 600 ms. Nothing happens if there is no
            // base activity.
            GameEngineController.runOnUiThread(() -> {
                if (GameEngineController.getBase() == null) {
                    return;
                }
                SoftKeyboardCloser.hideSoftKeyboard(GameEngineController.getBase());
                TimerController.postDelayed(() -> SoftKeyboardCloser.hideSoftKeyboard(GameEngineController.getBase()), 600);
            });

            // In Map3DActivity, crystals are checked before any layout is built. If there are not
            // enough, the dialog closes and a one-button not-enough-gold message opens instead.
            if (GameEngineController.getContext() instanceof Map3DActivity) {
                if (!ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.CRISTAL, adapter.getCostGems())) {
                    dismiss();
                    BundleUtil bundle = new BundleUtil().yes(R.string.war_end_dialog_btn_title_dismiss).noSound().mes(R.string.not_enough_gold);
                    GameEngineController.onEvent(new BasePersonageDialogOneButton(), bundle.get());
                    return null;
                }
            }
            // Picks the dialog size from the item count: more than 9 items gives 0.55×0.65, 7 to 9
            // gives 0.5×0.5, 4 to 6 gives 0.45×0.45, and up to 3 gives a fixed 400×180 dp. For
            // example, 5 items gives 0.45×0.45.
            if (adapter.getItemCount() > 9) {
                create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.55f, 0.65f), R.layout.dialog_not_resource);
            } else if (adapter.getItemCount() > 6) {
                create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.5f, 0.5f), R.layout.dialog_not_resource);
            } else if (adapter.getItemCount() > 3) {
                create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.45f, 0.45f), R.layout.dialog_not_resource);
            } else {
                create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(400, 180), R.layout.dialog_not_resource);
            }

            countGems = view.findViewById(R.id.countGems);
            // The gem icon span is sized to the line height of the count text and kept in a field,
            // so that onDayChanged can reuse it.
            imageSpan = SpannedUtils.getImageSpan(R.drawable.ic_gems, countGems.getLineHeight());
            SpannedUtils.setGemsValue(countGems, imageSpan, NumberHelp.get(adapter.getCostGems()));
            countGems.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Checks the target again first. If the target is no longer valid, the dialog
                    // just closes without buying anything.
                    if (resumeLogic()) {
                        dismiss();
                    } else {
                        // With enough crystals, calls the confirm listener, which must already be
                        // set through setListener. It then notifies OnDayChanged listeners with a
                        // null argument and closes with the close sound.
                        if (ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.CRISTAL, adapter.getCostGems())) {
                            listener.onPositive();
                            UpdatesListener.update(OnDayChanged.class, null);
                            dismissWithCloseWindowSound();
                        } else {
                            // Without enough crystals, Map3DActivity shows a message dialog, and
                            // other screens open NotGemsDialog.
                            if (GameEngineController.getContext() instanceof Map3DActivity) {
                                GameEngineController.onEvent(new BasePersonageDialogOneButton(), new BundleUtil().yes(R.string.war_end_dialog_btn_title_dismiss).mes(R.string.not_enough_gold).get());
                            } else {
                                GameEngineController.onEvent(new NotGemsDialog(), null);
                            }
                        }
                    }
                }
            });

            recyclerView = view.findViewById(R.id.resourceRecView);
            recyclerView.setItemAnimator(null);
            // Uses at most 3 columns. For example, 2 items give 2 columns and 7 items give 3.
            int spanCount = adapter.getItemCount() < 3 ? adapter.getItemCount() : 3;
            adapter.setRecyclerView(recyclerView, spanCount, ResourceCostAdapter.LayoutMode.HORIZONTAL_GRID_3);
            adapter.setGreenText(true);
            adapter.setNotResourceDialog(true);

            return view;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the dialog closes it if its target has become invalid in the meantime.
        if (resumeLogic()) {
            dismiss();
        }
    }

    /**
     * Returns true when the dialog should close. An annexed country closes when its record is
     * gone. A bandit closes when its record is gone or its status is 2. For the ESPIONAGE_UN_ARMY
     * type, it closes only when the country is gone and the target is not under a UN-army
     * invasion. For any other type, when a target id is set and the country exists, only the
     * target's record matters. For example, country 5 present and target 7 missing gives true.
     */
    private boolean resumeLogic() {
        if (countryId != -1) {
            if (countryType == ANNEXED_COUNTRY) {
                if (ModelController.getAnnexedNull(countryId) == null) {
                    return true;
                }
            } else if (countryType == BANDIT) {
                if (ModelController.getBanditsNull(countryId) == null ||
                        ModelController.getBanditsNull(countryId).getStatus() == 2) {
                    return true;
                }
            } else if (countryType == COUNTRY_STATE_OF_WAR_IDEOLOGY || countryType == COUNTRY_STATE_OF_WAR_RELIGION) {
                // Besides returning the result, this can open a state-of-war dialog, and it does
                // so on every resume or tap that reaches it.
                return isCountryNullOrInWar();
            } else if (countryType == ESPIONAGE_UN_ARMY) {
                return ModelController.getCountryNull(countryId) == null && isNotUnArmy();
            } else {
                Country country = ModelController.getCountryNull(countryId);
                if (country != null && targetCountryId != -1) {
                    return ModelController.getCountryNull(targetCountryId) == null;
                }
                return country == null;
            }
        }
        return false;
    }

    private boolean isCountryNullOrInWar() {
        if (ModelController.getCountryNull(countryId) == null) {
            return true;
        }
        // When the player is at war with the country, the dialog that opens matches the type,
        // ideology or religion, and the result is true.
        if (InvasionController.isPlayerInWarWithCountry(countryId)) {
            if (countryType == COUNTRY_STATE_OF_WAR_IDEOLOGY) {
                ShowDialogs.showIdeologyStateOfWarDialog();
            } else {
                ShowDialogs.showReligionStateOfWarDialog();
            }
            return true;
        }
        return false;
    }

    /**
     * A target id of 0, or no invasion for the target, counts as not a UN-army invasion.
     */
    private boolean isNotUnArmy() {
        if (targetCountryId == 0) {
            return true;
        }
        Invasion invasion = ModelController.getInvasionNull(targetCountryId);
        if (invasion == null) {
            return true;
        }
        return invasion.getMilitaryAction() != MilitaryActionType.INVASION_UN_ARMY;
    }

    /**
     * Left empty, so this dialog plays no opening sound.
     */
    @Override
    protected void playSoundOnCreate() {
    }

    @Override
    public void onDestroyView() {
        // Resets the shared controller state, so the next dialog does not pick up this adapter.
        super.onDestroyView();
        GemsInstantController.isDecResources = true;
        GemsInstantController.currentAdapter = null;
    }

    @Override
    public void onDayChanged(Date date) {
        // After 100 ms on the main thread, the adapter recalculates its costs for the new date and
        // the gem label is redrawn. This is skipped when there is no adapter.
        TimerController.postMainDelayed(() -> {
            if (adapter != null) {
                adapter.onDayChanged(date);
                SpannedUtils.setGemsValue(countGems, imageSpan, NumberHelp.get(adapter.getCostGems()));
            }
        }, 100);

    }

    @Override
    public BaseDialogType getType() {
        return type;
    }

    /**
     * The setters are meant to be called before the dialog is shown, because onCreateView,
     * onResume and the tap handler all read these fields.
     */
    public void setListener(ConfirmPositive listener) {
        this.listener = listener;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setTargetCountryId(int targetCountryId) {
        this.targetCountryId = targetCountryId;
    }

    public void setCountryType(int countryType) {
        this.countryType = countryType;
    }
}
