/*
 * Builds the list of mission rows for a missions screen and publishes it through LiveData.
 * updateData puts a synthetic MAECENAS mission first, then the complete, challenge and shown
 * standard missions from MissionsController, wraps each in a Model and posts the list;
 * updateDataAsync runs the same work through TimerController. Each Model computes everything a row
 * binds when it is constructed: icon, title, backgrounds, button text, up to four reward slots
 * and, for build, produce and warship missions, a progress fraction. Nothing in a Model changes
 * after its constructor returns.
 */
package com.garvavo.modernage2.utils;

import android.text.Html;
import android.text.Spanned;
import android.util.Pair;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.ElectricityController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.MissionsFactory;
import com.garvavo.modernage2.models.Mission;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MissionsDataSource {

    /**
     * Observers get the whole list again on every update; there is no per-item change
     * notification.
     */
    @NonNull
    private final MutableLiveData<List<Model>> missionsObservable = new MutableLiveData<>();

    @NonNull
    public LiveData<List<Model>> getMissionsObservable() {
        return missionsObservable;
    }

    /**
     * Because updateData uses postValue, the list reaches observers through the main thread
     * whichever thread TimerController runs it on.
     */
    public void updateDataAsync() {
        TimerController.execute(this::updateData);
    }

    /**
     * Order is fixed: the MAECENAS row, then complete, then challenge, then standard missions. The
     * same list is returned, so callers can use it at once without waiting for the posted value.
     */
    public List<Model> updateData() {
        List<Model> missions = new ArrayList<>();

        // The MAECENAS row is not taken from MissionsController; it is created on each call and
        // its status comes from the player's experience-mission amount, truncated to int.
        Mission mission = new Mission();
        mission.setMissionType(MissionType.MAECENAS);
        mission.setStatus(ModelController.getPlayer().getExperienceMission().intValue());
        missions.add(new Model(mission));

        for (Mission item : MissionsController.getCompleteMissions()) {
            missions.add(new Model(item));
        }
        for (Mission item : MissionsController.getChallengeMissions()) {
            missions.add(new Model(item));
        }
        // Iterates over a copy of the shown standard missions, so the loop does not run over the
        // controller's own list.
        for (Mission item : new ArrayList<>(MissionsController.getStandardMissionsShown())) {
            missions.add(new Model(item));
        }
        missionsObservable.postValue(missions);
        return missions;
    }

    /**
     * One row's display data, derived from a Mission in the private constructor, so only
     * updateData creates instances.
     */
    public static class Model {

        @NonNull
        public final Mission mission;
        public final int id;
        public final int status;
        public final int icon;
        @DrawableRes
        public final int titleBackground;
        @DrawableRes
        public final int buttonBackground;
        @StringRes
        public final int buttonText;
        public final boolean isAcceptedIconVisible;
        @Nullable
        public final Spanned diff;
        private final String title;
        private int rewardIcon1;
        private int rewardIcon2;
        private int rewardIcon3;
        private int rewardIcon4;
        private String rewardValue1;
        private String rewardValue2;
        private String rewardValue3;
        private String rewardValue4;
        private boolean isRewardValue1Visible;
        private boolean isRewardValue2Visible;
        private boolean isRewardValue3Visible;
        private boolean isRewardValue4Visible;

        /**
         * mission must be assigned before setupRewards runs, because setupRewards reads
         * mission.getRewards() through this field.
         */
        private Model(@NonNull Mission mission) {
            this.mission = mission;
            this.id = mission.getMissionId();
            // Research missions take their icon from the BigResearchType that matches the object
            // type; all other types ask MissionsFactory.
            if (mission.getMissionType() == MissionType.RESEARCH) {
                this.icon = BigResearchType.fromString(mission.getObjectType()).icon;
            } else {
                this.icon = MissionsFactory.getMissionIcon(mission);
            }
            this.title = MissionsFactory.getMissionTitle(mission.getMissionType(), mission.getObjectType());
            setupRewards();
            status = mission.getStatus();
            // Status 0 gives the accepted icon, the light button and the pick-up text; status 1
            // gives the available title background. Every other value falls through to the default
            // title background, the dark button and the start text.
            isAcceptedIconVisible = status == 0;
            titleBackground = status == 1 ?
                    R.drawable.ic_available_missions_title_background :
                    R.drawable.ic_missions_title_background;
            buttonBackground = status == 0 ?
                    R.drawable.ic_missions_button_light_background :
                    R.drawable.ic_missions_button_dark_background;
            buttonText = status == 0 ?
                    R.string.missions_title_pick_up :
                    R.string.party_start;

            // Only BUILD, PRODUCE and GET_WARSHIPS missions get a progress fraction; for the rest
            // diff stays null and the title is shown alone.
            if (isDiff(mission)) {
                diff = getDiff(mission);
            } else {
                diff = null;
            }
        }

        /**
         * String concatenation turns diff into plain text, so the colour markup does not appear in
         * this title, e.g. "Title (3/10)".
         */
        public String getTitle() {
            if (diff != null) {
                return title + " (" + diff + ")";
            }
            return title;
        }

        private boolean isDiff(@NonNull Mission item) {
            return item.getMissionType() == MissionType.BUILD
                    || item.getMissionType() == MissionType.PRODUCE
                    || item.getMissionType() == MissionType.GET_WARSHIPS;
        }

        /**
         * Returns "progress/target" as HTML. Status 0 shows the target on both sides; any other
         * status shows current progress against the target, and the progress part is coloured only
         * when it is above zero.
         */
        @NonNull
        private Spanned getDiff(Mission mission) {
            if (mission.getStatus() != 0) {
                // A hydro power plant production mission measures progress as the current
                // electricity production, rounded half-up to a whole number. Its target is
                // objectsAmount truncated plus taskAmount: objectsAmount 500.7 and taskAmount 200
                // give a target of 700.
                if (mission.getMissionType() == MissionType.PRODUCE && mission.getObjectType().
                        equals(BuildingType.HYDRO_POWER_PLANT.name())) {
                    if (BigDecimal.valueOf(mission.getObjectsAmount()).compareTo(BigDecimal.ZERO) > 0) {
                        return Html.fromHtml("<font color='#20C27E'>" +
                                NumberHelp.getKmg(
                                        ElectricityController.getElectricityProduction()
                                                .setScale(0, RoundingMode.HALF_UP)) +
                                "</font>" + "/" + NumberHelp.getKmg(
                                BigDecimal.valueOf(mission.getObjectsAmount()).setScale(0,
                                        RoundingMode.DOWN).add(new BigDecimal(mission.getTaskAmount()))));
                    } else {
                        // With no progress the production figure is printed through
                        // BigDecimal.toString rather than getKmg, so it gets no k/M/G suffix and
                        // no locale grouping.
                        return Html.fromHtml(ElectricityController.getElectricityProduction().setScale(0,
                                RoundingMode.HALF_UP) + "/" + NumberHelp.getKmg(
                                BigDecimal.valueOf(mission.getObjectsAmount()).setScale(0,
                                        RoundingMode.DOWN).add(new BigDecimal(mission.getTaskAmount()))));
                    }
                } else {
                    // Other missions show objectsAmount against taskAmount: 3 and 10 give "3/10"
                    // with the 3 coloured; 0 and 10 give an uncoloured "0/10".
                    if (BigDecimal.valueOf(mission.getObjectsAmount())
                            .compareTo(BigDecimal.ZERO) > 0) {
                        return Html.fromHtml("<font color='#20C27E'>" +
                                NumberHelp.getKmg(BigDecimal.valueOf(mission.getObjectsAmount())) + "</font>" +
                                "/" + NumberHelp.getKmg(mission.getTaskAmount()));
                    } else {
                        return Html.fromHtml(NumberHelp.getKmg(BigDecimal.valueOf(mission.getObjectsAmount())) +
                                "/" + NumberHelp.getKmg(mission.getTaskAmount()));
                    }
                }
            } else {
                // Status 0 shows the target twice, both coloured: taskAmount 10 gives "10/10", and
                // the hydro plant case above gives "700/700".
                double objectsAmount;
                if (mission.getMissionType() == MissionType.PRODUCE &&
                        mission.getObjectType().equals(BuildingType.HYDRO_POWER_PLANT.name())) {

                    objectsAmount = BigDecimal.valueOf(mission.getObjectsAmount()).setScale(0,
                            RoundingMode.DOWN).add(new BigDecimal(mission.getTaskAmount())).doubleValue();
                } else {
                    objectsAmount = mission.getTaskAmount();
                }
                return Html.fromHtml("<font color='#20C27E'>" +
                        NumberHelp.getKmg(objectsAmount) +
                        "</font>" + "/" + NumberHelp.getKmg(objectsAmount));
            }
        }

        public int getRewardIcon1() {
            return rewardIcon1;
        }

        public int getRewardIcon2() {
            return rewardIcon2;
        }

        public int getRewardIcon3() {
            return rewardIcon3;
        }

        public int getRewardIcon4() {
            return rewardIcon4;
        }

        public String getRewardValue1() {
            return rewardValue1;
        }

        public String getRewardValue2() {
            return rewardValue2;
        }

        public String getRewardValue3() {
            return rewardValue3;
        }

        public String getRewardValue4() {
            return rewardValue4;
        }

        public boolean isRewardValue2Visible() {
            return isRewardValue2Visible;
        }

        public boolean isRewardValue3Visible() {
            return isRewardValue3Visible;
        }

        public boolean isRewardValue4Visible() {
            return isRewardValue4Visible;
        }

        public boolean isRewardValue1Visible() {
            return isRewardValue1Visible;
        }

        /**
         * Fills up to four reward slots in the iteration order of the mission's reward map. Slots
         * left unfilled keep a null value, icon 0 and visibility false, and any rewards beyond the
         * fourth are dropped.
         */
        private void setupRewards() {
            int i = 0;
            // The LinkedHashMap copy keeps whatever iteration order the source map gives.
            Map<String, BigDecimal> map = new LinkedHashMap<>(mission.getRewards());
            List<Pair<String, BigDecimal>> rewardsList = new ArrayList<>();

            for (Map.Entry<String, BigDecimal> current : map.entrySet()) {
                // intValue truncates, so a reward of 0.5 counts as 0 and is skipped, as is any
                // zero or negative reward.
                if (current.getValue().intValue() > 0) {
                    rewardsList.add(new Pair<>(current.getKey(), current.getValue()));
                }
            }

            if (!rewardsList.isEmpty()) {
                rewardValue1 = NumberHelp.getKmg(rewardsList.get(i).second);
                rewardIcon1 = getResourceImage(rewardsList.get(i).first);
                isRewardValue1Visible = true;
            }

            if (rewardsList.size() > 1) {
                rewardValue2 = NumberHelp.getKmg(rewardsList.get(1).second);
                rewardIcon2 = getResourceImage(rewardsList.get(1).first);
                isRewardValue2Visible = true;
            }
            if (rewardsList.size() > 2) {
                rewardValue3 = NumberHelp.getKmg(rewardsList.get(2).second);
                rewardIcon3 = getResourceImage(rewardsList.get(2).first);
                isRewardValue3Visible = true;
            }
            if (rewardsList.size() > 3) {
                rewardValue4 = NumberHelp.getKmg(rewardsList.get(3).second);
                rewardIcon4 = getResourceImage(rewardsList.get(3).first);
                isRewardValue4Visible = true;
            }
        }

        /**
         * Crystal, experience-mission and gold rewards use fixed drawables; every other resource
         * name is resolved by IconFactory.
         */
        private int getResourceImage(@NonNull String resourceName) {
            if (resourceName.equals(FossilBuildingType.CRISTAL.name())) {
                return R.drawable.ic_gems;
            } else if (resourceName.equals(IndustryType.EXPERIENCE_MISSION.name())) {
                return R.drawable.ic_resources_experience_missions;
            } else if (resourceName.equals(FossilBuildingType.GOLD.name())) {
                return R.drawable.ic_tb_money;
            } else {
                return IconFactory.getResourceTradeBig(resourceName);
            }
        }

        /**
         * Two models are equal when their status matches and either this diff is null or the diffs
         * are equal; id, title and rewards are not compared. With a null diff on this side, any
         * model with the same status compares equal.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Model model = (Model) o;
            return status == model.status &&
                    (diff == null || diff.equals(model.diff));
        }
    }
}
