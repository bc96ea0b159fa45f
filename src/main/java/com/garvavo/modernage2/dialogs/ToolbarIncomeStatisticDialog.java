/*
 * Shows the info popup for a toolbar counter. The content is picked by a tip index taken from the
 * arguments: 0 gold, 1 gems, 2 population and 3 rating, as the case labels say. onCreateView fills
 * the header icon and amount. For indices 0 and 1 it also wires two buttons that open the shop
 * dialog, and index 3 instead shows a button that opens the rating dialog. The index and the
 * headerQuantity view are kept in fields so that onDayChanged can later refresh the amount for the
 * same counter.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ToolbarTextUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.Date;

public class ToolbarIncomeStatisticDialog extends BaseDialog implements OnDayChanged {

    /**
     * Stays null until onCreateView runs, which onDayChanged checks before writing to it.
     */
    private OpenSansTextView headerQuantity;
    /**
     * Read once in onCreateView and reused by onDayChanged to choose which amount to fetch.
     */
    private int tipNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogImageType dialogImageType = DialogImageType.BUILD_CONSTRUCT;
        float trX, trY;
        // The tip index arrives under the same bundle key that getCountryId reads.
        tipNum = BundleUtil.getCountryId(arguments);
        // Indices above 3 pass 0.55 and 0.45 to dialogImageType.get, and indices up to 3 pass
        // 0.575 and 0.5; for example, index 2 gets 0.575 and 0.5.
        if (tipNum > 3) {
            trX = 0.55f;
            trY = 0.45f;
        } else {
            trX = 0.575f;
            trY = 0.5f;
        }
        create(inflater, dialogImageType.get(trX, trY), R.layout.dialog_income_population);
        closeDialog.setVisibility(View.VISIBLE);
        makeLowerCloseButton();
        Group headerGroup = view.findViewById(R.id.headerGroup);
        ImageView headerIcon = view.findViewById(R.id.headerIcon);
        headerQuantity = view.findViewById(R.id.headerQuantity);
        OpenSansTextView firstTip = view.findViewById(R.id.firstTip);
        OpenSansTextView thirdTip = view.findViewById(R.id.tipButton);
        OpenSansTextView freeButton = view.findViewById(R.id.freeButton);
        OpenSansTextView storeButton = view.findViewById(R.id.storeButton);
        Group storeButtons = view.findViewById(R.id.storeButtons);
        // Only gold and gems hide the third tip and show the store buttons; for other indices the
        // store group keeps its inflated visibility.
        if (tipNum < 2) {
            thirdTip.setVisibility(View.INVISIBLE);
            storeButtons.setVisibility(View.VISIBLE);
            freeButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Opens the shop on tab 4 whichever counter was tapped, then closes this
                    // dialog.
                    GameEngineController.onEvent(
                            new MenuShopDialog(),
                            new BundleUtil().put("openFromShopBtn", true).tab(4).bool(true).get()
                    );
                    dismiss();
                }
            });
            storeButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Gold (0) opens shop tab 1 and gems (1) opens tab 0.
                    int default_tab = tipNum == 0 ? 1 : 0;
                    GameEngineController.onEvent(
                            new MenuShopDialog(),
                            new BundleUtil().put("openFromShopBtn", true).tab(default_tab).bool(true).get()
                    );
                    dismiss();
                }
            });
        }
        firstTip.setMovementMethod(new ScrollingMovementMethod());
        // An index outside 0 to 3 matches no case, so the tip text and the header keep their
        // inflated state.
        switch (tipNum) {
            case 0: // GOLD
                firstTip.setText(GameEngineController.getString(R.string.new_help_description_gold));
                headerGroup.setVisibility(View.VISIBLE);
                headerIcon.setImageResource(R.drawable.ic_big_tb_money);
                headerQuantity.setText(ToolbarTextUtils.getBudgetTextForInfoDialog());
                break;
            case 1: // GEMS
                firstTip.setText(R.string.new_help_description_gems);
                headerGroup.setVisibility(View.VISIBLE);
                headerIcon.setImageResource(R.drawable.ic_gems);
                headerQuantity.setText(ToolbarTextUtils.getGemsTextForInfoDialog());
                break;
            case 2: // POPULATION
                firstTip.setText(R.string.population_info_warning);
                headerGroup.setVisibility(View.VISIBLE);
                headerIcon.setImageResource(R.drawable.ic_tb_population);
                headerQuantity.setText(ToolbarTextUtils.getPopulationTextForInfoDialog());
                break;
            case 3: // RATING
                // Rating shows no header group; the tip's margins are changed in place on its
                // existing layout params to 8, 15, 8 and 0 dp.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) firstTip.getLayoutParams();
                params.setMargins(GameEngineController.getDp(8), GameEngineController.getDp(15), GameEngineController.getDp(8), 0);
                thirdTip.setVisibility(View.VISIBLE);
                thirdTip.setOnClickListener(new OnOneClickListener() {
                    @Override
                    public void onOneClick(View v) {
                        // Opens the rating dialog on tab 1 and leaves this dialog open.
                        GameEngineController.onEvent(
                                new MenuRatingDialogV2(),
                                new BundleUtil().tab(1).get()
                        );
                    }
                });
                firstTip.setText(R.string.new_help_description_rating);
                break;
        }
        final int MAX_CONTENT_PERCENT = 35;

        final int tipGroup = R.id.headerGradient;
        final int firstTipId = R.id.firstTip;
        final int thirdTipId = R.id.tipButton;

        final int[] idsArr = {
                tipGroup,
                firstTipId,
                thirdTipId,
        };

        final double RECOUNT_WIDTH_MULTIPLIER = 0.95D;

        // The 35 percent limit and the 0.95 multiplier are passed to the base class together with
        // the header gradient, first tip and third tip ids.
        attachViewTreeObserverToDialog(MAX_CONTENT_PERCENT, RECOUNT_WIDTH_MULTIPLIER, idsArr);
        return view;
    }

    @Override
    public void onDayChanged(Date d) {
        // Fetches the amount for the stored tip index and skips the update when nothing comes back
        // or the view is not built yet. post queues the change on the view's message queue, so the
        // text is set on the UI thread whichever thread calls this.
        final Spanned quantity = ToolbarTextUtils.getHeaderQuantityText(tipNum);
        if (quantity != null) {
            if (headerQuantity != null) {
                headerQuantity.post(() -> headerQuantity.setText(quantity));
            }
        }
    }

}
