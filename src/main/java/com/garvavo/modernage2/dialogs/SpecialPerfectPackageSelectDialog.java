/*
 * Lets the player choose one of three perfect-package variants (gold, gems or resources) for the
 * shop position passed in the arguments. Each choice stores the selection through
 * SellOutInfoController.setSelectPerfect. If the current base dialog is a MenuShopDialog, the
 * choice then asks its current tab adapter to refresh the perfect package. The dialog closes with
 * a sound after any choice. The descriptions show fixed per-pack amounts taken from Constants.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.SellOutInfoController;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.PerfectPackageType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class SpecialPerfectPackageSelectDialog extends BaseDialog {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAIN_MENU.get(0.5f, 0.7f), R.layout.dialog_perfect_package_select);

        DialogImageType.resetMainMenuDialogSize();

        // The tab position is captured once and used by all three click handlers.
        final int position = BundleUtil.getTab(arguments);
        closeDialog.setVisibility(View.VISIBLE);

        ((OpenSansTextView) view.findViewById(R.id.saleGemsDescription))
                .setText(NumberHelp.get(Constants.GEMS_AMOUNT_PER_PACK_PERFECT_PACKAGE));
        ((OpenSansTextView) view.findViewById(R.id.saleGoldDescription))
                .setText(NumberHelp.get(Constants.GOLD_AMOUNT_PER_PACK_PERFECT_PACKAGE));

        view.findViewById(R.id.saleClickableGold).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SellOutInfoController.setSelectPerfect(PerfectPackageType.PACKAGE_GOLD, position);
                // Only an open MenuShopDialog is refreshed; otherwise the selection is stored but
                // nothing is redrawn.
                BaseDialog dialog = UpdatesListener.getBase(BaseDialogType.DIALOG);
                if (dialog instanceof MenuShopDialog) {
                    ((MenuShopDialog) dialog).getCurrentTabAdapter().refreshPerfectPackage();
                }

                dismissWithCloseWindowSound();
            }
        });

        view.findViewById(R.id.saleClickableGems).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SellOutInfoController.setSelectPerfect(PerfectPackageType.PACKAGE_GEMS, position);
                BaseDialog dialog = UpdatesListener.getBase(BaseDialogType.DIALOG);
                if (dialog instanceof MenuShopDialog) {
                    ((MenuShopDialog) dialog).getCurrentTabAdapter().refreshPerfectPackage();
                }

                dismissWithCloseWindowSound();
            }
        });

        view.findViewById(R.id.saleClickableResources).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SellOutInfoController.setSelectPerfect(PerfectPackageType.PACKAGE_RESOURCES, position);
                BaseDialog dialog = UpdatesListener.getBase(BaseDialogType.DIALOG);
                if (dialog instanceof MenuShopDialog) {
                    ((MenuShopDialog) dialog).getCurrentTabAdapter().refreshPerfectPackage();
                }

                dismissWithCloseWindowSound();
            }
        });

        ((OpenSansTextView) view.findViewById(R.id.saleResourcesDescription)).setText(
                GameEngineController.getString(R.string.gems_perfect_set_description_fossil,
                        NumberHelp.get(Constants.FOSSIL_AMOUNT_PER_PACK_PERFECT_PACKAGE)).concat(" ")
                        .concat(GameEngineController.getString(R.string.gems_perfect_set_description_military,
                                NumberHelp.get(Constants.MILITARY_AMOUNT_PER_PACK_PERFECT_PACKAGE))));

        return view;
    }
}
