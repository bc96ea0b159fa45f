/*
 * Shows four rank rows for one officer, from rank 4 at the top down to rank 1. Each row has a rank
 * image, a portrait, bonus text, a price line and a hire or dismiss button. Rank 4 shows an in-app
 * purchase price unless the officer is already purchased, and lower ranks show a daily upkeep
 * cost, with a different word order for Turkish. The button checks live officer state in
 * ModelController: a rank change goes through when no rank is currently held or at least 90 days
 * have passed since hiring, and otherwise a dismiss dialog shows the days left.
 */
package com.garvavo.modernage2.adapters;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.OfficersController;
import com.garvavo.modernage2.dialogs.OfficerDismissDialog;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.OfficerType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.InAppShopFactory;
import com.garvavo.modernage2.factories.OfficersFactory;
import com.garvavo.modernage2.models.Officer;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.NewsTextView;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class OfficersRanksAdapter extends RecyclerView.Adapter<OfficersRanksAdapter.OfficersHolder> {

    private final Officer officer;

    public OfficersRanksAdapter(Officer officer) {
        this.officer = officer;
    }

    @NonNull
    @Override
    public OfficersHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new OfficersHolder(inflater.inflate(R.layout.rv_item_officer_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OfficersHolder holder, int position) {
         // Position 0 maps to rank 4 and position 3 to rank 1, which relies on getItemCount being
         // 4.
         holder.bind(officer, 4 - position);
    }

    @Override
    public int getItemCount() {
        return 4;
    }

    public static class OfficersHolder extends RecyclerView.ViewHolder {

        final FrameLayout officersButtonLayout;
        final ImageView officersPersonage;
        final ImageView officerRank;
        final OpenSansTextView officersBonus;
        final View officersBackground;
        final OpenSansTextView officersButton;
        final NewsTextView officersPrice;
        final OpenSansTextView vipOfficerBonusText;

        private final Group vipGroup;


        public OfficersHolder(View view) {
            super(view);
            officersPersonage = (ImageView) view.findViewById(R.id.officersPersonage);
            officerRank = (ImageView) view.findViewById(R.id.officerRank);
            officersBonus = (OpenSansTextView) view.findViewById(R.id.officersBonus);
            officersPrice = (NewsTextView) view.findViewById(R.id.officersPrice);
            officersButton = (OpenSansTextView) view.findViewById(R.id.officersButton);
            officersBackground = view.findViewById(R.id.officersBackground);
            vipGroup = view.findViewById(R.id.vipGroup);
            vipOfficerBonusText = (OpenSansTextView) view.findViewById(R.id.vipBonusText);
            officersButtonLayout = (FrameLayout) view.findViewById(R.id.officersButtonLayout);
        }

        private void bind(Officer officer, final int rank) {
            // The value is stored in a final local so the click handler can use it.
            final boolean isCommander = officer.getOfficerType().isCommander();
            officerRank.setImageResource(OfficerType.getOfficersRank(rank));
            officersPersonage.setImageResource(officer.getOfficerType().getIconByRank(rank));
            if (rank == 4) {
                if (OfficersController.isPurchased(officer)) {
                    officersPrice.setVisibility(View.GONE);
                    vipOfficerBonusText.setVisibility(View.GONE);
                } else {
                    officersPrice.setVisibility(View.VISIBLE);
                    String price = ABTestingController.getPriceMinister(officer.getOfficerType());
                    // valueOf needs an InAppPurchaseType constant whose name equals the officer
                    // type's string, or it throws IllegalArgumentException.
                    price = InAppShopFactory.getLocalePrice(InAppPurchaseType.valueOf(officer.getOfficerType().toString()), price);
                    String vip = " (" + GameEngineController.getString(R.string.officer_hint) + ")";
                    // The price is shown in bold, followed by the hint in parentheses, for example
                    // bold "4.99" then " (hint)".
                    Spanned priceText = Html.fromHtml("<b>" + price + "</b>" + vip);
                    officersPrice.setText(priceText);
                    InAppShopFactory.bindOfficerVip(vipGroup, vipOfficerBonusText, InAppPurchaseType.valueOf(officer.getOfficerType().name()));
                }
            } else if (LocaleManager.getAppLocale() == AppLocale.TR) {
                officersPrice.setVisibility(View.VISIBLE);
                officersPrice.setText(GameEngineController.getString(R.string.law_dialog_title_price).concat(" ").concat(GameEngineController.getString(R.string.officer_dialog_title_per_day).concat(" ").concat(NumberHelp.get(Integer.valueOf(OfficersFactory.getOfficerMaintainCost(officer.getOfficerType(), rank))).concat(" [img src=ic_tb_money/] "))));
                // The VIP group belongs only to rank 4, so ranks 1 to 3 always hide it.
                vipGroup.setVisibility(View.GONE);
            } else {
                officersPrice.setVisibility(View.VISIBLE);
                officersPrice.setText(GameEngineController.getString(R.string.law_dialog_title_price).concat(" ").concat(NumberHelp.get(Integer.valueOf(OfficersFactory.getOfficerMaintainCost(officer.getOfficerType(), rank))).concat(" [img src=ic_tb_money/] ").concat(GameEngineController.getString(R.string.officer_dialog_title_per_day))));
                vipGroup.setVisibility(View.GONE);
            }
            if (LocaleManager.getAppLocale() == AppLocale.IN) {
                // Only the IN locale widens the button container, to 85dp.
                officersButtonLayout.getLayoutParams().width = GameEngineController.getDp(85);
            }
            officersButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    // The officer is looked up again when the button is tapped, so the check uses
                    // the current rank and hire day rather than the state at bind time.
                    Officer mOfficer = ModelController.getOfficer(officer.getOfficerType());
                    // The change is allowed when the tapped rank differs from the current one and
                    // the current rank is 0, or when at least 90 days have passed since hiring.
                    // For a hire on day 100, viewed on day 150 with rank 2 held, 50 is less than
                    // 90, so the dialog opens.
                    if ((rank != mOfficer.getOfficerRankInt() && ModelController.getOfficer(mOfficer.getOfficerType()).getOfficerRankInt() == 0) || ModelController.getTime().getDaysForStart() - mOfficer.getDayHire() >= 90) {
                        OfficersController.chooseOfficerRankClicked(officer.getOfficerType(), rank, isCommander, true);
                    } else {
                        // This gives the days left until 90 have passed; for the example above,
                        // 190 - 150 = 40.
                        int days = (mOfficer.getDayHire() + 90) - ModelController.getTime().getDaysForStart();
                        // Commanders get the officer message and everyone else the minister
                        // message, each filled in with the day count.
                        String message = isCommander ? GameEngineController.getString(R.string.cant_fire_officer, NumberHelp.get(Integer.valueOf(days))) : GameEngineController.getString(R.string.cant_fire_minister, NumberHelp.get(Integer.valueOf(days)));
                        GameEngineController.onEvent(new OfficerDismissDialog(), new BundleUtil()
                                .res(PersonageRacesType.getDiplomat())
                                .type(mOfficer.getOfficerType().name())
                                .tab(days)
                                .bool(isCommander)
                                .mes(message)
                                .get()
                        );
                    }
                }
            });

            // The row for the officer's current rank gets the selected background and a dismiss
            // label; the other rows offer hiring.
            if (rank == officer.getOfficerRankInt()) {
                officersBackground.setBackground(GameEngineController.getDrawable(R.drawable.ic_officer_selected_item_background));
                officersButton.setText(R.string.dismiss_officer);
            } else {
                officersBackground.setBackground(GameEngineController.getDrawable(R.drawable.ic_officer_item_background));
                officersButton.setText(R.string.hire);
            }
            officersBonus.setText(OfficersController.getBonusStringForType(officer.getOfficerType(), rank));
            // After layout, the posted runnable pins the width in the layout params to the
            // measured width and then sets the same bonus text again.
            officersBonus.post(() -> {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) officersBonus.getLayoutParams();
                params.width = officersBonus.getWidth();
                officersBonus.setText(OfficersController.getBonusStringForType(officer.getOfficerType(), rank));
            });
        }
    }
}
