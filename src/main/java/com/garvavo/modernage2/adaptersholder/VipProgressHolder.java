/*
 * Lets the player browse VIP level pages in a ViewPager2, stepping with arrow icons, under a
 * header with the player's VIP icon, score and progress toward the next level. The constructor
 * picks the starting page from the avatar level, sets the adapter and a page-change callback, then
 * jumps to that page. Swipes, arrow clicks and jumps all end in onPageSelected, which refreshes
 * the adapter, the arrows and the label. lastSelectedPage is shared by that callback and
 * setVipDescriptionPosition, which resets it before each jump.
 */
package com.garvavo.modernage2.adaptersholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.VipBonusAdapter;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.interfaces.ConfirmPositive;
import com.garvavo.modernage2.models.AvatarInfo;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class VipProgressHolder extends RecyclerView.ViewHolder {

    private final ViewPager2 pager;
    public final OpenSansTextView gradientLevel;
    public final ImageView iconLeft;
    public final ImageView iconRight;
    public final ImageView iconLevel;
    public final OpenSansTextView numberPoints;
    public final ProgressBar progress;
    /**
     * Zero-based page of the player's own VIP level, fixed at construction and reused by
     * setVipDescriptionPosition.
     */
    private final int vipDescriptionPosition;

    public ConfirmPositive open;
    public boolean animateExpand = false;
    private int lastSelectedPage = -1;

    public VipProgressHolder(View itemView) {
        super(itemView);

        pager = itemView.findViewById(R.id.recyclerBonus);
        gradientLevel = itemView.findViewById(R.id.gradientLevel);
        iconLeft = itemView.findViewById(R.id.iconLeft);
        iconRight = itemView.findViewById(R.id.iconRight);
        iconLevel = itemView.findViewById(R.id.iconVIPLevel);
        numberPoints = itemView.findViewById(R.id.numberPoints);
        progress = itemView.findViewById(R.id.progress);

        // Maps the avatar level onto pages 0 to 17: level 18 and above becomes 17, levels 1 to 17
        // shift down by one, and zero or below becomes 0. For example, level 5 opens page 4,
        // labelled VIP 5.
        int levelAvatar = AvatarController.getLevelAvatar();
        if (levelAvatar >= 18) {
            levelAvatar = 17;
        } else if (levelAvatar > 0) {
            levelAvatar--;
        } else {
            levelAvatar = 0;
        }
        vipDescriptionPosition = levelAvatar;

        updateProgress();

        VipBonusAdapter adapter = new VipBonusAdapter();
        pager.setAdapter(adapter);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Rebinds every page of the adapter on each selection, not only the newly shown
                // one.
                adapter.notifyDataSetChanged();
                leftRightArrowVisibility(position);
                // The tab sound plays on any change to a different page. On the first selection
                // after a reset (lastSelectedPage == -1), it plays only when that page is 1.
                if (lastSelectedPage != -1 && lastSelectedPage != position
                        || lastSelectedPage == -1 && position ==1) {
                    SoundEffectsUtils.windowChangeTab();
                }
                lastSelectedPage = position;
            }
        });

        setVipDescriptionPosition();

        // Both arrows start hidden; leftRightArrowVisibility below then shows them for the
        // starting page.
        iconLeft.setVisibility(View.GONE);
        iconRight.setVisibility(View.GONE);
        iconRight.setOnClickListener(view -> {
            // Steps one page to the right without animation, never past index 17; the move also
            // fires onPageSelected.
            int current = pager.getCurrentItem() + 1;
            if (current < 18) {
                pager.setCurrentItem(current, false);
            }

            leftRightArrowVisibility(current);
        });
        iconLeft.setOnClickListener(view -> {
            // Steps one page to the left without animation, never below index 0.
            int current = pager.getCurrentItem() - 1;
            if (current >= 0) {
                pager.setCurrentItem(current, false);
            }

            leftRightArrowVisibility(current);
        });
        leftRightArrowVisibility(vipDescriptionPosition);
        if (pager.getCurrentItem() - 1 == -1) {
            iconRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the pager to the player's own page and label. lastSelectedPage is cleared first, so
     * the selection this jump causes plays the tab sound only under the first-selection rule.
     */
    public void setVipDescriptionPosition() {
        lastSelectedPage = -1;
        pager.setCurrentItem(vipDescriptionPosition, false);
        String vip = "VIP " + (vipDescriptionPosition + 1);
        gradientLevel.setText(vip);
    }

    /**
     * Refreshes the level icon on every call. The bar and the "score / next threshold" text change
     * only below the maximum level, so at max level they keep their last values.
     */
    public void updateProgress() {
        AvatarInfo avatarInfo = ModelController.getAvatarInfo();
        int levelAvatar = AvatarController.getLevelAvatar(avatarInfo.getScore().intValue());
        if (AvatarController.isNotMaxLevelAvatar()) {
            final int nextLevel = AvatarController.getScoreNextLevel(levelAvatar);
            final int currentProgress = AvatarController.getLevelProgress();
            progress.setProgress(currentProgress);
            // Applies the same progress again in a task passed to TimerController.post, after the
            // direct set above.
            TimerController.post(() -> progress.setProgress(currentProgress));
            String score = NumberHelp.get(avatarInfo.getScore())
                    + " / "
                    + NumberHelp.get(nextLevel);
            numberPoints.setText(score);
        }
        iconLevel.setImageResource(IconFactory.getLvlVipImage(levelAvatar));
    }

    /**
     * Sets the arrows and label for a zero-based page: the left arrow hides on page 0, the right
     * arrow hides on page 17, and page 3 reads VIP 4.
     */
    private void leftRightArrowVisibility(int current) {
        if (current == 0) {
            iconLeft.setVisibility(View.GONE);
        } else {
            iconLeft.setVisibility(View.VISIBLE);
        }
        if (current == 17) {
            iconRight.setVisibility(View.GONE);
        } else {
            iconRight.setVisibility(View.VISIBLE);
        }

        String vip = "VIP " + (current + 1);
        gradientLevel.setText(vip);
    }
}
