/*
 * The tutorial views are found once in the constructor, and each hint is then shown in them.
 * setHintTextAndPosition sets the text, moves the dialog and makes it visible. Callers attach
 * their own handlers to the buttons returned by the getters. The close button keeps its layout
 * visibility until showCloseButton is called.
 */
package com.garvavo.modernage2.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.gdx3DBattle.enums.Position;
import com.garvavo.modernage2.widgets.OpenSansTextView;

/**
 * The adviser dialog inside baseTutorial: text, personage and the Next and Close buttons.
 * TUTORIAL1 centres the dialog, TUTORIAL2 puts it at the bottom and TUTORIAL3 at the top.
 */
public class TutorialViews {

    private final ConstraintLayout tutorialDialog;
    private final OpenSansTextView textDude;
    private final ImageView basePersonage;
    private final OpenSansTextView nextButton;
    private final OpenSansTextView closeButton;

    /**
     * Every id must exist inside baseTutorial, since the fields are used later without null
     * checks.
     */
    public TutorialViews(ConstraintLayout baseTutorial) {
        tutorialDialog = baseTutorial.findViewById(R.id.tutorialDialog);
        textDude = baseTutorial.findViewById(R.id.textDude);
        basePersonage = baseTutorial.findViewById(R.id.basePersonage);
        nextButton = baseTutorial.findViewById(R.id.hintNextButton);
        closeButton = baseTutorial.findViewById(R.id.hintCloseButton);
    }

    public void setHintTextAndPosition(String textHint, Position position) {
        textDude.setText(textHint);

        // Bias is the dialog's place between its vertical constraints: 0.5 centres it, 1 puts it
        // at the bottom and 0 at the top. Any other Position, null included, leaves it centred.
        float bias = 0.5f;
        if (position == Position.TUTORIAL2) {
            bias = 1f;
        } else if (position == Position.TUTORIAL3) {
            bias = 0f;
        }
        // The params are set back on the view so that the changed bias is applied on the next
        // layout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tutorialDialog.getLayoutParams();
        params.verticalBias = bias;
        tutorialDialog.setLayoutParams(params);
        tutorialDialog.setVisibility(View.VISIBLE);
    }

    public void showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
    }

    public OpenSansTextView getNextButton() {
        return nextButton;
    }

    public OpenSansTextView getCloseButton() {
        return closeButton;
    }

    public void bindTutorialPersonage() {
        basePersonage.setImageResource(PersonageRacesType.getDiplomat());
    }
}
