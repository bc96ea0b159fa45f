/*
 * Base for after-war dialogs that show the player's and the enemy's country names in single-line
 * marquee views. Subclasses pass the enemy as a string resource id or as text. A name view is
 * updated and made visible only when its text actually changes, so binding the same names again
 * leaves the views untouched.
 */
package com.garvavo.modernage2.dialogs;

import android.view.View;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class PlayerCountryNameAfterWarDialog extends BaseDialog {

    /**
     * The int is resolved as a string resource through GameEngineController.getString.
     */
    protected void bindCountryNames(int enemyCountryIdOrName) {
        String enemy = GameEngineController.getString(enemyCountryIdOrName);

        bindCountryNames(enemy);
    }

    protected void bindCountryNames(String enemy) {
        OpenSansTextView marqueePlayerTitle = view.findViewById(R.id.marqueePlayerTitle);
        OpenSansTextView marqueeEnemyTitle = view.findViewById(R.id.marqueeEnemyTitle);

        bindCountryName(marqueePlayerTitle, ModelController.getPlayer().getNameTrans());
        bindCountryName(marqueeEnemyTitle, enemy);
    }

    private void bindCountryName(OpenSansTextView nameView, String countryName) {
        // Skipping equal text avoids resetting a running marquee when the same name is bound
        // again.
        if (nameView.getText().equals(countryName)) {
            return;
        }

        nameView.setText(countryName);
        nameView.setVisibility(View.VISIBLE);
    }

}
