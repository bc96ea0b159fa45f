/*
 * Turns the missions MissionsController reports as achievements into display rows and publishes
 * them. updateData builds a fresh list on each call, posts it through LiveData's postValue, which
 * may be called from any thread, and also returns it; updateDataAsync only hands updateData to
 * TimerController.execute. Each Model copies what its row shows from the Mission when built, so a
 * row keeps those values until the list is rebuilt. Model.equals compares just the shown status,
 * button visibility, title and reward texts.
 */
package com.garvavo.modernage2.utils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.factories.MissionsFactory;
import com.garvavo.modernage2.models.Mission;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Builds the rows of the achievements screen: a placeholder for the experience header, then the
 * unlocked achievements whose reward waits, the ones still in progress and the ones already
 * received.
 */
public class AchievementsDataSource {

    @NonNull
    private final MutableLiveData<List<Model>> achievementsObservable = new MutableLiveData<>();

    @NonNull
    public LiveData<List<Model>> getAchievementsObservable() {
        return achievementsObservable;
    }

    public void updateDataAsync() {
        TimerController.execute(this::updateData);
    }

    public List<Model> updateData() {
        List<Model> achievements = new ArrayList<>();
        // The header placeholder goes first, so achievement rows start at index 1.
        achievements.add(new Model());
        // The done list is walked twice, active ones here and inactive ones at the end, so each
        // done mission appears once as long as both calls return the same missions.
        for (Mission mission : MissionsController.getAchievementsDone()) {
            if (mission.isActive()) {
                achievements.add(new Model(mission));
            }
        }
        for (Mission mission : MissionsController.getAchievementsActive()) {
            achievements.add(new Model(mission));
        }
        for (Mission mission : MissionsController.getAchievementsDone()) {
            if (!mission.isActive()) {
                achievements.add(new Model(mission));
            }
        }
        // postValue lets this run off the main thread; if several posts land before the main
        // thread dispatches, observers see only the last list.
        achievementsObservable.postValue(achievements);
        return achievements;
    }

    /**
     * status is ACHIEVEMENTS_ACTIVE (3) while the achievement is in progress, with a button that
     * leads to it, and ACHIEVEMENTS_DONE (4) once unlocked: the button picks up the reward until it
     * is received, then only the accepted icon stays.
     */
    public static class Model {

        @Nullable
        public final Mission mission;
        public final int id;
        public final int status;
        public final int icon;
        @NonNull
        public final String description;
        @DrawableRes
        public final int buttonBackground;
        @StringRes
        public final int buttonTitle;
        public final boolean isButtonVisible;
        public final boolean isAcceptedIconVisible;
        private final String title;
        /**
         * Both reward texts stay null on the header row and when too few positive rewards exist;
         * setupRewards assigns them after the final fields.
         */
        private String rewardValue1;
        private String rewardValue2;

        /**
         * The experience header row; the adapter never binds it as an achievement.
         */
        private Model() {
            this.mission = null;
            this.id = -1;
            this.status = -1;
            this.icon = 0;
            this.description = "";
            this.buttonBackground = 0;
            this.buttonTitle = 0;
            this.isButtonVisible = false;
            this.isAcceptedIconVisible = false;
            this.title = "";
        }

        private Model(@NonNull Mission mission) {
            this.mission = mission;
            this.id = mission.getMissionId();
            this.status = mission.getStatus();
            this.icon = MissionsFactory.getMissionIcon(mission);
            this.description = MissionsFactory.getAchievementDescription(mission.getMissionType());
            // Any status other than ACHIEVEMENTS_DONE is treated as in progress.
            boolean isDone = status == MissionsController.ACHIEVEMENTS_DONE;
            this.isAcceptedIconVisible = isDone;
            // The button is hidden only for a done mission that is no longer active; in progress,
            // or done and still active, keeps it shown.
            this.isButtonVisible = !isDone || mission.isActive();
            this.buttonBackground = isDone ?
                    R.drawable.ic_missions_button_light_background :
                    R.drawable.ic_missions_button_dark_background;
            this.buttonTitle = isDone ?
                    R.string.missions_title_pick_up :
                    R.string.party_start;
            // Done achievements get no count text, so their title is the bare achievement title.
            String countText = isDone ? "" : MissionsFactory.getCountText(mission.getMissionType());
            String achievementTitle = MissionsFactory.getAchievementTitle(mission.getMissionType());
            // For example, title "Builder" with count "2/5" gives "Builder (2/5)", while an empty
            // count leaves "Builder".
            this.title = countText.isEmpty() ? achievementTitle : achievementTitle + " (" + countText + ")";
            setupRewards(mission);
        }

        /**
         * The first two positive rewards fill the two reward slots.
         */
        private void setupRewards(Mission mission) {
            List<BigDecimal> values = new ArrayList<>();
            for (Map.Entry<String, BigDecimal> reward : mission.getRewards().entrySet()) {
                // intValue truncates, so a reward of 0.5 counts as 0 and is skipped; slot order
                // follows the iteration order of the map getRewards returns.
                if (reward.getValue().intValue() > 0) {
                    values.add(reward.getValue());
                }
            }
            // With no positive reward both slots stay null, and with exactly one only rewardValue1
            // is set.
            if (!values.isEmpty()) {
                rewardValue1 = NumberHelp.getKmg(values.get(0));
            }
            if (values.size() > 1) {
                rewardValue2 = NumberHelp.getKmg(values.get(1));
            }
        }

        public String getTitle() {
            return title;
        }

        public String getRewardValue1() {
            return rewardValue1;
        }

        public String getRewardValue2() {
            return rewardValue2;
        }

        public void onGoToAchievementClick() {
            // The header row has no mission, so a click on it does nothing.
            if (mission != null) {
                MissionsController.onGoToClickAchievements(mission);
            }
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            // getClass comparison keeps subclasses from ever matching a Model.
            if (o == null || getClass() != o.getClass()) return false;
            Model model = (Model) o;
            // id, icon, description and mission are not compared; title is never null in either
            // constructor, while reward texts may be null and go through Objects.equals.
            return status == model.status
                    && isButtonVisible == model.isButtonVisible
                    && title.equals(model.title)
                    && Objects.equals(rewardValue1, model.rewardValue1)
                    && Objects.equals(rewardValue2, model.rewardValue2);
        }
    }
}
