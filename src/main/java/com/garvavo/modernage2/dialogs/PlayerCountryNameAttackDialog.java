/*
 * Base for attack dialogs that show the player's and the enemy's country names. Each name gets a
 * multiline view and a marquee fallback. The name is first laid out in the multiline view. If it
 * needs three or more lines, it is moved to the marquee view and the multiline view is hidden.
 * Subclasses pass the enemy as a string resource id or as text.
 */
package com.garvavo.modernage2.dialogs;

import android.view.View;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class PlayerCountryNameAttackDialog extends BaseDialog {

    /**
     * The int is resolved as a string resource through GameEngineController.getString.
     */
    protected void bindCountryNames(int enemyCountryIdOrName) {
        String enemy = GameEngineController.getString(enemyCountryIdOrName);

        bindCountryNames(enemy);
    }

    protected void bindCountryNames(String enemy) {
        OpenSansTextView multilinePlayerTitle = view.findViewById(R.id.multilinePlayerTitle);
        OpenSansTextView marqueePlayerTitle = view.findViewById(R.id.marqueePlayerTitle);

        OpenSansTextView multilineEnemyTitle = view.findViewById(R.id.multilineEnemyTitle);
        OpenSansTextView marqueeEnemyTitle = view.findViewById(R.id.marqueeEnemyTitle);

        bindCountryName(multilinePlayerTitle, marqueePlayerTitle, ModelController.getPlayer().getNameTrans());
        bindCountryName(multilineEnemyTitle, marqueeEnemyTitle, enemy);
    }

    private void bindCountryName(OpenSansTextView multiline, OpenSansTextView marquee, String countryName) {
        // The multiline view always receives the name, so comparing its text detects a repeat bind
        // even when the marquee is the one shown.
        if (multiline.getText().equals(countryName)) {
            return;
        }

        multiline.setText(countryName);

        // Posted so getLineCount reflects the finished layout. One or two lines keep the multiline
        // view, and three or more switch to the marquee.
        multiline.post(() -> {
            if (multiline.getLineCount() < 3) {
                multiline.setVisibility(View.VISIBLE);

            } else {
                marquee.setText(countryName);

                marquee.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the multiline view's space in the layout.
                multiline.setVisibility(View.INVISIBLE);
            }
        });
    }

}
