/*
 * Shows the electricity tab of the production menu: a header with the surplus or deficit, the
 * production and consumption figures, and a list of electricity uses in a nested RecyclerView.
 * TabElectricityHolder rebuilds both view models from ElectricityController and
 * MenuProductionAdapterController on each bind and each day change, and stores them in last and
 * first. It then copies them into the views and installs the model's table adapter and layout
 * manager. On a day change the models are built on the calling thread, and only the view work is
 * posted to the UI thread. A button on the tab opens the build dialog.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.widget.ImageView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.ElectricityController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MenuProductionAdapterController;
import com.garvavo.modernage2.dialogs.MenuBuildDialogV2;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MenuProductionElectricityAdapterV2 extends BaseMenuAdapter {

    public static class TabElectricityHolder extends ViewPagerAdapter.ViewPageEmptyScrollHolder {

        private final OpenSansTextView headerTitle;
        private final OpenSansTextView electricityConsumptionText;
        private final OpenSansTextView electricityProductionText;

        /**
         * last holds the header model and first the table model. updateHolderModel replaces them
         * as a pair, and both are null until the first bind or day change, so updateViews must not
         * run before that.
         */
        private MenuProductionAdapter.MenuProductionHeaderHolderModel last;
        private MenuProductionAdapter.MenuProductionUsingElectricTableHolderModel first;

        public TabElectricityHolder(View itemView) {
            // recyclerView comes from the base holder, so it is usable only after this super call.
            super(itemView, true);
            electricityConsumptionText = itemView.findViewById(R.id.electricityConsumptionText);
            electricityProductionText = itemView.findViewById(R.id.electricityProductionText);
            recyclerView.setHasFixedSize(true);

            headerTitle = itemView.findViewById(R.id.headerTitle);
            // The icon made visible depends on layout direction: the RTL id in right-to-left
            // locales, the default id otherwise.
            ImageView headerIcon = itemView.findViewById(LocaleManager.isRtl() ? R.id.headerIconAr : R.id.headerIcon);
            headerIcon.setVisibility(View.VISIBLE);

            itemView.findViewById(R.id.buttonElectricity).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    GameEngineController.onEvent(new MenuBuildDialogV2());
                }
            });
        }

        @Override
        public void bind(BaseMenuAdapter adapter) {
            // The models are rebuilt before any view is touched, so updateViews and the adapter
            // lines below read fresh values.
            updateHolderModel();
            updateViews();
            recyclerView.setAdapter(first.usingElectricityTableAdapter);
            recyclerView.setLayoutManager(first.usingElectricityTableAdapter.getGrid());
        }

        private void updateViews() {
            // Only the plain-text branch sets a header colour; a spannable header relies on the
            // colour spans built into it.
            if (last.isSpannable) {
                headerTitle.setText(last.headerTitleSpannable);
            } else {
                headerTitle.setText(last.headerTitleText);
                headerTitle.setTextColor(last.headerTitleTextColor);
            }

            // Each figure goes through NumberHelp.setRoundText when the model flag marks its
            // BigDecimal form as current. Otherwise it shows the literal string, such as "0" or
            // "<1".
            if (first.isProductionRoundText) {
                NumberHelp.setRoundText(electricityProductionText, first.electricityProductionRoundText);
            } else {
                electricityProductionText.setText(first.electricityProductionText);
            }

            if (first.isConsumptionRoundText) {
                NumberHelp.setRoundText(electricityConsumptionText, first.electricityConsumptionRoundText);
            } else {
                electricityConsumptionText.setText(first.electricityConsumptionText);
            }

            // Consumption colour is applied in every case, and the model leaves it red in all
            // branches.
            electricityConsumptionText.setTextColor(first.electricityConsumptionTextColor);
        }

        @Override
        public void onDayChanged() {
            updateHolderModel();
            // Only view work goes to the UI thread; the models above were already built on the
            // caller's thread.
            GameEngineController.runOnUiThread(() -> {
                updateViews();
                recyclerView.setAdapter(first.usingElectricityTableAdapter);
                recyclerView.setLayoutManager(first.usingElectricityTableAdapter.getGrid());
            });
        }

        private void updateHolderModel() {
            last = getMenuProductionHeaderHolderModel();
            first = getMenuProductionElectricityTabHolderModel();
        }

        private MenuProductionAdapter.MenuProductionHeaderHolderModel getMenuProductionHeaderHolderModel() {
            MenuProductionAdapter.MenuProductionHeaderHolderModel holderModel = new MenuProductionAdapter.MenuProductionHeaderHolderModel();
            String spannableTitle;

            // The difference is compared at two decimals with HALF_UP, so the cut-offs apply to
            // the rounded value. For example, 0.004 becomes 0.00 and falls through to the "0"
            // title, 0.5 gives a plain "<1", and 0.995 becomes 1.00 and is shown as the whole
            // number 1.
            if (ElectricityController.getElectricityDifference().setScale(2, RoundingMode.HALF_UP).compareTo(BigDecimal.ZERO) > 0) {
                if (ElectricityController.getElectricityDifference().setScale(2, RoundingMode.HALF_UP).compareTo(BigDecimal.ONE) < 0) {
                    holderModel.setHeaderTitleText(GameEngineController.getString(R.string.excess_electricity, "<1"));
                    return holderModel;
                }
                // At or above one, the whole-number value goes into the title (13 from 12.6, for
                // example), coloured dark grey over its full length.
                spannableTitle = GameEngineController.getString(R.string.excess_electricity,
                        NumberHelp.get(ElectricityController.getElectricityDifference().setScale(0, RoundingMode.HALF_UP)));
                holderModel.setHeaderTitleSpannable(StringsFactory.getSpanTextColorizedPartly(spannableTitle, 0, spannableTitle.length(),
                        R.color.color_dark_grey));
                return holderModel;
            }

            if (ElectricityController.getElectricityDifference().setScale(2, RoundingMode.HALF_UP).compareTo(BigDecimal.ZERO) < 0) {
                // A deficit between -1 and 0 after rounding shows "<1" in red. A value of -0.995
                // rounds to -1.00, misses this case and is shown as -1 below.
                if (ElectricityController.getElectricityDifference().setScale(2, RoundingMode.HALF_UP).compareTo(BigDecimal.valueOf(-1L)) > 0) {
                    spannableTitle = GameEngineController.getString(R.string.excess_electricity, "<1");
                    holderModel.setHeaderTitleSpannable(StringsFactory.getSpanTextColorizedPartly(spannableTitle, 0, spannableTitle.length(),
                            R.color.color_text_red));
                    return holderModel;
                }

                // Deficits from -1 down use the same string resource as a surplus, filled with the
                // negative whole number (-3 from -3.4) and coloured red.
                spannableTitle = GameEngineController.getString(R.string.excess_electricity,
                        NumberHelp.get(ElectricityController.getElectricityDifference().setScale(0, RoundingMode.HALF_UP)));
                holderModel.setHeaderTitleSpannable(StringsFactory.getSpanTextColorizedPartly(spannableTitle, 0, spannableTitle.length(),
                        R.color.color_text_red));
                return holderModel;
            }

            // Reached only when the difference rounded to two decimals is exactly zero.
            holderModel.setHeaderTitleText(GameEngineController.getString(R.string.excess_electricity, "0"));
            holderModel.setHeaderTitleTextColor(GameEngineController.getColor(R.color.color_dark_grey));
            return holderModel;
        }

        private MenuProductionAdapter.MenuProductionUsingElectricTableHolderModel getMenuProductionElectricityTabHolderModel() {
            MenuProductionAdapter.MenuProductionUsingElectricTableHolderModel holderModel = new MenuProductionAdapter.MenuProductionUsingElectricTableHolderModel();
            // Zero is tested with compareTo, so 0.00 also yields "0". Values below one show "<1",
            // and larger ones are kept at one decimal; 2.35 becomes 2.4 with HALF_UP.
            if (ElectricityController.getElectricityConsumption().compareTo(BigDecimal.ZERO) == 0) {
                holderModel.setElectricityConsumptionText("0");
            } else if (ElectricityController.getElectricityConsumption().compareTo(BigDecimal.ONE) < 0) {
                holderModel.setElectricityConsumptionText("<1");
                holderModel.setElectricityConsumptionTextColor(GameEngineController.getColor(R.color.color_text_red));
            } else {
                holderModel.setElectricityConsumptionRoundText(ElectricityController.getElectricityConsumption().setScale(1, RoundingMode.HALF_UP));
            }

            // Production follows the same three cases, but no colour is set for it here or in
            // updateViews.
            if (ElectricityController.getElectricityProduction().compareTo(BigDecimal.ZERO) == 0) {
                holderModel.setElectricityProductionText("0");
            } else if (ElectricityController.getElectricityProduction().compareTo(BigDecimal.ONE) < 0) {
                holderModel.setElectricityProductionText("<1");
            } else {
                holderModel.setElectricityProductionRoundText(ElectricityController.getElectricityProduction().setScale(1, RoundingMode.HALF_UP));
            }
            if (holderModel.isAdapterNotSet()) {
                holderModel.setUsingElectricityTableAdapter(new UsingElectricityTableAdapter(MenuProductionAdapterController.getElectricityUseList()));
                return holderModel;
            }
            holderModel.submitList(MenuProductionAdapterController.getElectricityUseList());
            return holderModel;
        }
    }
}
