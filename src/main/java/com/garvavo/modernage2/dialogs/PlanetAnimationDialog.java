/*
 * Planet details dialog that opens and closes with the planet icon animating between its map
 * position and the dialog. bindViews finds the views and hides the map's side buttons. bindData
 * resolves the planet type from the arguments and builds the PlanetAnimation. onViewCreated starts
 * the opening animation, which calls back onOpenAnimationStart and onOpenAnimationEnd; closing
 * with sound runs the reverse and ends in dismiss. Map planets are hidden while the dialog opens
 * and shown again on dismiss, and side buttons return in onDestroy. bindData must have run before
 * onViewCreated, or planetAnimation is still null there.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.models.ColonyPlanet;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.PlanetAnimation;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.util.Objects;

public class PlanetAnimationDialog extends BaseDialog {

    /**
     * Argument key for the Point at which the planet sits on the map; it is the animation's start
     * and end position.
     */
    public static final String ARG_PLANET_POSITION = "planet_position";

    protected PlanetType planetType;
    /**
     * Player's colony entry for planetType, looked up in bindData.
     */
    protected ColonyPlanet planet;
    private PlanetAnimation planetAnimation;

    private ImageView planetIcon;
    /**
     * Icon that travels during the animations, and is shown only while an animation runs.
     */
    protected ImageView movingPlanetIcon;
    private TextView bigPlanetTitle;
    /**
     * All static dialog content, hidden as a group while the icon moves.
     */
    protected Group dialogGroup;

    protected void bindViews() {
        planetIcon = view.findViewById(R.id.planetIcon);
        movingPlanetIcon = view.findViewById(R.id.movingPlanetIcon);
        bigPlanetTitle = view.findViewById(R.id.bigPlanetTitle);
        dialogGroup = view.findViewById(R.id.dialogGroup);

        FragmentActivity activity = getActivity();
        if (activity instanceof MapActivity) {
            MapActivity mapActivity = (MapActivity) activity;
            // The side buttons hidden here are shown again in onDestroy.
            mapActivity.hideSideButtons();

            mapActivity.cancelMessagesAnimation();
        }

        // tablet
        if (DisplayMetricsHelper.isCubeDisplay()) {
            View dialogBlueBackground = view.findViewById(R.id.dialogBlueBackground);

            ConstraintLayout.LayoutParams dialogBlueBackgroundParams = (ConstraintLayout.LayoutParams) dialogBlueBackground.getLayoutParams();
            dialogBlueBackgroundParams.matchConstraintPercentWidth = 0.65f;
            dialogBlueBackground.setLayoutParams(dialogBlueBackgroundParams);

            ConstraintLayout.LayoutParams planetIconParams = (ConstraintLayout.LayoutParams) planetIcon.getLayoutParams();
            planetIconParams.setMargins(0, 0, GameEngineController.getDp(25), GameEngineController.getDp(8));
        }
    }

    protected void bindData() {
        String type = BundleUtil.getType(arguments);

        // May be null when the caller supplied no position; PlanetAnimation receives it as is.
        Point planetPosition = arguments.getParcelable(ARG_PLANET_POSITION);

        // An unknown or missing type falls back to MERCURY.
        planetType = Objects.requireNonNullElse(PlanetType.fromString(type), PlanetType.MERCURY);
        planet = ModelController.getPlayer().getColonyPlanets().get(planetType);

        planetIcon.setImageResource(planetType.icon);
        movingPlanetIcon.setImageResource(planetType.icon);
        bigPlanetTitle.setText(planetType.title);

        // The static icon and the moving icon share the same image, so the hand-off between them
        // at the end of the animation does not change the picture.
        planetAnimation = new PlanetAnimation(planetType, movingPlanetIcon, planetIcon, planetPosition);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // super runs first so the views are attached before the animation measures or moves them.
        planetAnimation.startOpenAnimation(this);
    }

    public void onOpenAnimationStart() {
        movingPlanetIcon.setVisibility(View.VISIBLE);
        dialogGroup.setVisibility(View.INVISIBLE);

        // The planets are hidden only while the fragment is added, because this callback can
        // arrive after it has been detached.
        if (isAdded()) {
            UpdatesListener.hidePlanets();
        }
    }

    public void onOpenAnimationEnd() {
        movingPlanetIcon.setVisibility(View.INVISIBLE);
        dialogGroup.setVisibility(View.VISIBLE);

        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            // The highlight controller is told the UI is ready only after the content is visible.
            HighlightController.uiLoaded(((BaseActivity) activity).getAndroidContent());
        }
    }

    public void onCloseAnimationStart() {
        movingPlanetIcon.setVisibility(View.VISIBLE);
        dialogGroup.setVisibility(View.INVISIBLE);
    }

    public void onCloseAnimationEnd() {
        movingPlanetIcon.setVisibility(View.INVISIBLE);

        // Goes through the override below, so the planets reappear.
        dismiss();
    }

    @Override
    public void dismiss() {
        // This undoes hidePlanets from the opening animation on every dismiss path, whether direct
        // or after the closing animation.
        UpdatesListener.showPlanets();

        super.dismiss();
    }

    @Override
    public void dismissWithCloseWindowSound() {
        SoundEffectsUtils.windowClose();

        // Closing is deferred: the dialog is only dismissed from onCloseAnimationEnd once the icon
        // has flown back.
        planetAnimation.startCloseAnimation(this);
    }

    @Override
    public void onDestroy() {
        // Restores the side buttons hidden in bindViews and refreshes the message icons whose
        // animation was cancelled there.
        FragmentActivity activity = getActivity();
        if (activity instanceof MapActivity) {
            MapActivity mapActivity = (MapActivity) activity;
            mapActivity.showSideButtons();

            mapActivity.updateIconMessages();
        }

        super.onDestroy();
    }

}
