/*
 * Shows the player's VIP level in the shop: a level icon, a shield with the level number, score
 * text and a progress bar toward the next level. updateProgress rebuilds all of these from the
 * avatar's score. prevVipLevel carries the level from one call to the next, so the level-up
 * animation plays only when the level differs from the previous call, and never on the first call.
 */
package com.garvavo.modernage2.adaptersholder;

import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.interfaces.ConfirmPositive;
import com.garvavo.modernage2.models.AvatarInfo;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.widgets.GradientVipShieldOpenSansTextView;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class VipShopProgressHolder extends RecyclerView.ViewHolder {

    private static final int NOT_INITIALIZED = -1;

    public final View vipBackground;
    public final ImageViewTable iconVIPLevel;
    public final GradientVipShieldOpenSansTextView vipLevelShield;
    public final OpenSansTextView numberPoints;
    public final ProgressBar progress;
    private final ImageView vipAnimation;

    public ConfirmPositive open;
    /**
     * Level recorded by the previous updateProgress call, or NOT_INITIALIZED before the first
     * call.
     */
    private int prevVipLevel = NOT_INITIALIZED;

    public VipShopProgressHolder(View itemView) {
        super(itemView);

        vipBackground = itemView.findViewById(R.id.vipBackground);
        iconVIPLevel = itemView.findViewById(R.id.iconVIPLevel);
        vipLevelShield = itemView.findViewById(R.id.vipLevelShield);
        numberPoints = itemView.findViewById(R.id.numberPoints);
        progress = itemView.findViewById(R.id.progress);
        vipAnimation = itemView.findViewById(R.id.vipAnimation);

        updateProgress();
    }

    public void updateProgress() {
        AvatarInfo avatarInfo = ModelController.getAvatarInfo();
        int levelAvatar = AvatarController.getLevelAvatar(avatarInfo.getScore().intValue());

        iconVIPLevel.setImageResource(IconFactory.getLvlVipImage(levelAvatar));
        // The first call only records the level; later calls animate when the level changes in
        // either direction.
        if (prevVipLevel != NOT_INITIALIZED && levelAvatar != prevVipLevel) {
            startVipAnimation();
        }
        prevVipLevel = levelAvatar;

        // Shows the raw level, not the zero-based page index, with a space on each side.
        String vip = " "
                + levelAvatar
                + " ";
        vipLevelShield.setText(vip);
        // Two-digit levels (10 and up) get 15 dp text and lower levels 20 dp.
        // GameEngineController.getDp converts the value, which is then applied as a pixel size.
        int marginSendWidth = levelAvatar >= 10 ? 15 : 20;
        vipLevelShield.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameEngineController.getDp(marginSendWidth));

        if (AvatarController.isNotMaxLevelAvatar()) {
            final int nextLevel = AvatarController.getScoreNextLevel(levelAvatar);
            final int currentProgress = AvatarController.getLevelProgress();
            progress.setProgress(currentProgress);
            String score = " "
                    + NumberHelp.get(avatarInfo.getScore())
                    + " / "
                    + NumberHelp.get(nextLevel) + " ";
            numberPoints.setText(score);
        } else {
            progress.setMax(1);
            progress.setProgress(1);
        }
    }

    /**
     * The cast throws unless the ImageView's drawable is an AnimationDrawable. After 800 ms the
     * overlay is hidden and the animation stopped; each call posts its own hide.
     */
    private void startVipAnimation() {
        vipAnimation.setVisibility(View.VISIBLE);
        AnimationDrawable vipLevelUpAnimation = (AnimationDrawable) vipAnimation.getDrawable();
        vipLevelUpAnimation.start();

        vipAnimation.postDelayed(
                () -> {
                    vipAnimation.setVisibility(View.GONE);
                    vipLevelUpAnimation.stop();
                }, 800);
    }
}
