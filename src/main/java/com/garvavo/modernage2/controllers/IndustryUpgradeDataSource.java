/*
 * Builds the rows of the industry upgrade list: an experience row followed by one row per research
 * industry. updateData both returns the new list and posts it to the LiveData asynchronously, so
 * observers see it later, on the main thread. Each Model reads game state once in its constructor,
 * and onItemClick uses its snapshot of daysLeft to pick between finishing an upgrade instantly and
 * starting a new one.
 */
package com.garvavo.modernage2.controllers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvavo.modernage2.dialogs.InstantBuildDialog;
import com.garvavo.modernage2.dialogs.ResearchUpgradeDialog;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.LocaleManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class IndustryUpgradeDataSource {

    private final MutableLiveData<List<Model>> industryUpgradeItems = new MutableLiveData<>();

    public LiveData<List<Model>> getIndustryUpgradeItems() {
        return industryUpgradeItems;
    }

    public List<Model> updateData() {
        List<Model> list = new ArrayList<>();

        // The order here fixes the display order, with the experience row first.
        List<IndustryType> items = List.of(
                IndustryType.EXPERIENCE,
                IndustryType.MILITARY_EQUIPMENT_BUILD,
                IndustryType.FOSSIL_BUILD,
                IndustryType.FOOD_BUILD
        );

        for (IndustryType item : items) {
            list.add(new IndustryUpgradeDataSource.Model(item));
        }

        industryUpgradeItems.postValue(list);
        return list;
    }

    /**
     * Immutable snapshot of one row; all values are computed once in the constructor and are not
     * refreshed.
     */
    public static class Model {

        public final IndustryType type;

        public final BigDecimal experience;

        public final int icon;
        public final int title;

        private final int levelValue;
        public final String level;
        public final String count;

        private final int daysLeft;
        public final boolean isProgressVisible;
        public final boolean isDateVisible;
        public final String date;
        public final int progressMax;
        public final int progress;

        private Model(IndustryType type) {
            this.type = type;

            // The experience row only carries the mission experience value; icon, title and
            // levelValue are set to -1 and the progress fields stay empty.
            if (type == IndustryType.EXPERIENCE) {
                experience = ModelController.getPlayer().getExperienceMission();
                icon = -1;
                title = -1;
                levelValue = -1;
                level = "";
                count = "";
                daysLeft = 0;
                isProgressVisible = false;
                isDateVisible = false;
                date = "";
                progressMax = 0;
                progress = 0;
            } else {
                experience = BigDecimal.ZERO;

                icon = IconFactory.getResearch(type);
                title = StringsFactory.getResearch(type);

                levelValue = ResearchController.getLevelForType(type);
                level = String.valueOf(levelValue);
                // The bonus is five percent per level. In Turkish locale the percent sign comes
                // before the number, so level 3 shows "+%15" instead of "+15%"; "%%" is the
                // escaped percent sign in String.format.
                BigDecimal val = BigDecimal.valueOf(levelValue).multiply(new BigDecimal(5));
                if (LocaleManager.getAppLocale() == AppLocale.TR) {
                    count = String.format(Locale.US, "+%%%d", val.intValue());
                } else {
                    count = String.format(Locale.US, "+%d%%", val.intValue());
                }

                daysLeft = ModelController.getResearchQueue(type).getDaysLeft().intValue();
                if (daysLeft > 0) {
                    isProgressVisible = true;
                    isDateVisible = true;
                    date = CalendarController.getFormatTime(daysLeft);
                    // The progress bar's maximum is (level + 1) * 15 days and progress is the
                    // number of days already done: at level 2 with 10 days left, the maximum is 45
                    // and progress is 35.
                    progressMax = (levelValue + 1) * 15;
                    progress = progressMax - daysLeft;
                } else {
                    isProgressVisible = false;
                    isDateVisible = false;
                    date = "";
                    progressMax = 0;
                    progress = 0;
                }
            }
        }

        /**
         * An upgrade in progress opens the instant-build dialog with its boolean flag set to true;
         * otherwise the research upgrade dialog opens for this type.
         */
        public void onItemClick() {
            if (daysLeft > 0) {
                GameEngineController.onEvent(new InstantBuildDialog(), new BundleUtil()
                        .type(type.name())
                        .bool(true)
                        .get()
                );
            } else {
                GameEngineController.onEvent(new ResearchUpgradeDialog(), new BundleUtil().type(type.name()).get());
            }
        }

        /**
         * Equality compares only the level, the remaining days and the experience, so two rows
         * with these values equal count as equal whatever their type or display text.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Model model = (Model) o;
            return levelValue == model.levelValue && daysLeft == model.daysLeft && Objects.equals(experience, model.experience);
        }
    }
}
