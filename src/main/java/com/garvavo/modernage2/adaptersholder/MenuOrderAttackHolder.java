/*
 * Configures the header row of a sortable country list, with a country column and a second value
 * column whose label and sort key depend on the list. Clicks on both column backgrounds are wired
 * through setOnClickSort, and the spinner title fields assigned in the constructor are declared in
 * BaseSortingHolder. setSortTitleAndClickListener sets the header up for order lists sorted by
 * name or power. bind sets it up for diplomacy or resource lists sorted by name or relation, and
 * also resizes the row.
 */
package com.garvavo.modernage2.adaptersholder;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.OrderCountryType;
import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class MenuOrderAttackHolder extends BaseSortingHolder {

    public final View countryBack;
    public final View votesBack;
    public final OpenSansTextView textVotes;
    public final OpenSansTextView textOrder;
    public final ImageView imagePower;

    public MenuOrderAttackHolder(View view) {
        super(view);

        // These base-class fields are assigned before updateArrow is called, so that call runs
        // with them set.
        spinnerTitleOne = view.findViewById(R.id.spinnerCountry);
        spinnerTitleTwo = view.findViewById(R.id.spinnerVotes);
        countryBack = view.findViewById(R.id.viewConst1);
        votesBack = view.findViewById(R.id.viewConst2);
        textVotes = view.findViewById(R.id.textVotes);
        textOrder = view.findViewById(R.id.textOrder);
        imagePower = view.findViewById(R.id.imagePower);

        updateArrow();
    }

    public void setSortTitleAndClickListener(OrderCountryType orderCountryType) {
        // Each column switches between a down and an up sort order; in order lists the second
        // column sorts by power.
        setOnClickSort(countryBack, SortCountryType.NAME_DOWN, SortCountryType.NAME_UP);
        setOnClickSort(votesBack, SortCountryType.POWER_DOWN, SortCountryType.POWER_UP);

        // Only the free-country list hides the power icon; the other cases leave its visibility as
        // it was.
        if (orderCountryType == OrderCountryType.FREE_COUNTRY){
            imagePower.setVisibility(View.GONE);
        }

        switch (orderCountryType){
            case ATTACK_COUNTRY:
                textVotes.setText(R.string.military_power);
                textOrder.setText(R.string.attack_dialog_btn_title_attack);
                break;
            case NUCLEAR:
                textVotes.setText(R.string.military_power);
                textOrder.setText(R.string.nuclear_title_nuclear_warfare);
                break;
            case SABOTAGE:
            case ESPIONAGE:
                textVotes.setText(R.string.military_power);
                // Sabotage and espionage lists leave the order column without a label.
                textOrder.setText("");
                break;
            case FREE_COUNTRY:

                // Clones the row's current constraints, sets the second column's horizontal weight
                // to 3 and applies them back, widening it against its chain partners; the cast
                // means the row root has to be a ConstraintLayout.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone((ConstraintLayout) itemView);

                constraintSet.setHorizontalWeight(R.id.viewConst2, 3);
                constraintSet.applyTo((ConstraintLayout) itemView);

                textVotes.setText(R.string.title_tension_level);
                textOrder.setText(R.string.information_game);
                break;
        }
    }

    /**
     * Diplomacy or resource header: sorts by relation and hides the power icon. The order label is
     * INVISIBLE rather than GONE, so it still takes up its space in the layout.
     */
    public void bind(boolean isSpinnerMenu) {
        setOnClickSort(countryBack, SortCountryType.NAME_DOWN, SortCountryType.NAME_UP);
        setOnClickSort(votesBack, SortCountryType.RELATION_DOWN, SortCountryType.RELATION_UP);
        imagePower.setVisibility(View.GONE);
        textOrder.setVisibility(View.INVISIBLE);

        if (isSpinnerMenu) {
            textVotes.setText(R.string.main_menu_title_diplomacy);
        } else {
            textVotes.setText(R.string.meetings_info_title_resource);
        }

        // Sizes are converted with getDp: 23 dp tall, 4 dp side margins and a 10 dp top margin;
        // setLayoutParams is what applies the edited params to the view.
        ConstraintLayout.LayoutParams itemParams = (ConstraintLayout.LayoutParams) itemView.getLayoutParams();
        itemParams.height = GameEngineController.getDp(23);
        itemParams.setMargins(GameEngineController.getDp(4), GameEngineController.getDp(10), GameEngineController.getDp(4), 0);
        itemView.setLayoutParams(itemParams);

        // Same weight of 3 as in the free-country case, but set directly on the view's params
        // instead of through a ConstraintSet.
        ConstraintLayout.LayoutParams votesBackParams = (ConstraintLayout.LayoutParams) votesBack.getLayoutParams();
        votesBackParams.horizontalWeight = 3;
        votesBack.setLayoutParams(votesBackParams);
    }
}
