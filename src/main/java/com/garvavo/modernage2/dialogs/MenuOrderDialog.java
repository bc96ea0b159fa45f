/*
 * Builds the orders menu, whose five cards open the target lists for attack, espionage and
 * sabotage, the annexed-countries list and the nuclear menu. Order-country data is fetched each
 * time the view is created, before any card can be tapped. The three target cards share a guard
 * that shows a no-country notice when the model's country list is empty. The annex card checks the
 * player's annexations first. The final steps set side margins and, on low-density right-to-left
 * screens, shrink the card labels.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.OrderCountriesController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.OrderCountryType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class MenuOrderDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAIN_MENU, R.layout.dialog_menu_order);

        menuBack.setVisibility(View.VISIBLE);

        // Fetches the shared order-country data each time this menu is created, ahead of the
        // target dialogs that read it.
        OrderCountriesController.getInstance().fetchData();

        view.findViewById(R.id.menuOrderAttack).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Each target card checks for an empty country list first and shows the notice
                // instead of opening a list with nothing to pick.
                if (ModelController.getCountry().isEmpty()) {
                    ShowDialogs.noCountryLeftInWorld();
                    return;
                }
                GameEngineController.onEvent(new MenuOrderAttackDialog(), new BundleUtil()
                        .type(OrderCountryType.ATTACK_COUNTRY.name()).get());
            }
        });

        view.findViewById(R.id.menuOrderSpie).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (ModelController.getCountry().isEmpty()) {
                    ShowDialogs.noCountryLeftInWorld();
                    return;
                }
                // Among the three target cards, only espionage approves the interactive step
                // before opening its list.
                InteractiveController.approveAction();
                GameEngineController.onEvent(new MenuOrderAttackDialog(), new BundleUtil()
                        .type(OrderCountryType.ESPIONAGE.name()).get());
            }
        });

        view.findViewById(R.id.menuOrderDiversion).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (ModelController.getCountry().isEmpty()) {
                    ShowDialogs.noCountryLeftInWorld();
                    return;
                }
                GameEngineController.onEvent(new MenuOrderAttackDialog(), new BundleUtil()
                        .type(OrderCountryType.SABOTAGE.name()).get());
            }
        });

        view.findViewById(R.id.menuOrderAnnex).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Looks up the countries annexed by the player's id. With none, a one-button
                // message from the military personage is shown; otherwise the step is approved and
                // the annexed list opens.
                if (AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId()).isEmpty()) {
                    GameEngineController.onEvent(new BasePersonageDialogOneButton(), new BundleUtil()
                            .bool(false)
                            .mes(GameEngineController.getString(R.string.staff_orders_no_annexed_countries))
                            .res(PersonageRacesType.getMilitary())
                            .yes(R.string.war_end_dialog_btn_title_dismiss)
                            .get());
                } else {
                    InteractiveController.approveAction();
                    GameEngineController.onEvent(new AnnexedCountriesDialog());
                }
            }
        });

        view.findViewById(R.id.menuOrderNuclear).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The nuclear card does no country check here; MenuNuclearDialog checks the list
                // itself before opening its attack target screen.
                GameEngineController.onEvent(new MenuNuclearDialog(), null);
            }
        });

        ViewGroup interceptorContent = view.findViewById(R.id.interceptorContent);
        // Left and right margins of 6 dp in pixels, with zero top and bottom.
        int dpToPx = GameEngineController.getDp(6);
        ((ConstraintLayout.LayoutParams) interceptorContent.getLayoutParams()).setMargins(dpToPx, 0, dpToPx, 0);

        // Passes the activity's content view to the highlight controller, rather than the dialog's
        // container.
        HighlightController.uiLoaded((ViewGroup) GameEngineController.getBase().findViewById(android.R.id.content));

        // On screens with a density of 2 or less in a right-to-left locale, the five card labels
        // are set to 13 converted by getDp. The size is applied as pixels, so it is not scaled a
        // second time.
        if (DisplayMetricsHelper.getScreenDensity() <= 2 && LocaleManager.isRtl()) {
            int spToPx = GameEngineController.getDp(13);
            ((OpenSansTextView) view.findViewById(R.id.attackCountryText)).setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx);
            ((OpenSansTextView) view.findViewById(R.id.espionageText)).setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx);
            ((OpenSansTextView) view.findViewById(R.id.saboteurText)).setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx);
            ((OpenSansTextView) view.findViewById(R.id.annexedCountryText)).setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx);
            ((OpenSansTextView) view.findViewById(R.id.nuclearText)).setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx);
        }

        return view;
    }

}
