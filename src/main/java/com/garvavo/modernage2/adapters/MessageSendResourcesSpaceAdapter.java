/*
 * Lists the resources a planet report delivers, in the fixed order quarry, aluminum, iron, water,
 * helium-3, keeping only those whose amount is above zero. The list is built once in the
 * constructor, so later changes to the report are not reflected. Each row reuses the spies_item
 * layout with its title hidden, showing the resource name, a signed amount and an icon. Margins,
 * padding, gravity and the sign position are set according to whether the locale is right-to-left.
 */
package com.garvavo.modernage2.adapters;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.SpaceResourcesType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.models.SpaceResourcesPlanet;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class MessageSendResourcesSpaceAdapter extends BaseMenuAdapter {

    /**
     * Filled only in the constructor. If every amount is zero or below it stays empty, and
     * getItemCount returns 0.
     */
    private final ArrayList<Enum<?>> list = new ArrayList<>();

    final SpaceResourcesPlanet reports;

    public MessageSendResourcesSpaceAdapter(SpaceResourcesPlanet reports) {
        this.reports = reports;

        if (reports.getResource(FossilBuildingType.QUARRY).compareTo(BigDecimal.ZERO) > 0) {
            list.add(FossilBuildingType.QUARRY);
        }

        if (reports.getResource(FossilBuildingType.ALUMINUM).compareTo(BigDecimal.ZERO) > 0) {
            list.add(FossilBuildingType.ALUMINUM);
        }

        if (reports.getResource(FossilBuildingType.IRON).compareTo(BigDecimal.ZERO) > 0) {
            list.add(FossilBuildingType.IRON);
        }

        if (reports.getResource(DomesticBuildingType.WATER).compareTo(BigDecimal.ZERO) > 0) {
            list.add(DomesticBuildingType.WATER);
        }

        if (reports.getResource(SpaceResourcesType.HELIUM_3).compareTo(BigDecimal.ZERO) > 0) {
            list.add(SpaceResourcesType.HELIUM_3);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.spies_item, parent, false);
        return new MessageSendResourcesSpaceAdapter.SendResourcesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MessageSendResourcesSpaceAdapter.SendResourcesViewHolder) holder).bindForMessage(list.get(position), reports);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class SendResourcesViewHolder extends RecyclerView.ViewHolder {

        final OpenSansTextView amount;
        final OpenSansTextView power;
        final ImageView unitIcon;
        final OpenSansTextView unitTitle;

        public SendResourcesViewHolder(View view) {
            super(view);
            amount = view.findViewById(R.id.amount);
            power = view.findViewById(R.id.power);
            unitIcon = view.findViewById(R.id.unitIcon);
            unitTitle = view.findViewById(R.id.unitTitle);
            unitTitle.setVisibility(View.GONE);
        }

        /**
         * Every property used is set explicitly on each bind instead of relying on the shared
         * layout's defaults. The cast assumes the recycler uses a grid layout manager.
         */
        private void bindForMessage(Enum<?> type, SpaceResourcesPlanet reports) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.setMargins(0, GameEngineController.getDp(2), 0, 0);

            amount.setVisibility(View.VISIBLE);
            amount.setTextColor(GameEngineController.getColor(R.color.color_text_green));
            power.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            power.setPadding(0, 0, 0, 0);
            amount.setPadding(0, 0, 0, 0);

            power.setVisibility(View.VISIBLE);
            power.setGravity(Gravity.START);
            // The name is set by string resource id, the same id that StringsFactory supplies
            // elsewhere for production names.
            power.setText(StringsFactory.getProduction(type.name()));
            ConstraintLayout.LayoutParams powerParams = (ConstraintLayout.LayoutParams) power.getLayoutParams();
            // This margin is a raw 6 pixels, not converted through getDp like the other sizes.
            if (LocaleManager.isRtl()) {
                powerParams.rightMargin = 6;
            } else {
                powerParams.leftMargin = 6;
            }
            // The name and amount share the row width at weights 3 to 2.
            powerParams.horizontalWeight = 3f;

            amount.setGravity(LocaleManager.isRtl() ? Gravity.START : Gravity.END);
            // Right-to-left locales put the sign after the number, giving "amount+", and
            // left-to-right ones before it, giving "+amount". Padding goes on the side facing away
            // from the name.
            if (LocaleManager.isRtl()) {
                amount.setPadding(GameEngineController.getDp(12), 0, 0, 0);
                amount.setText(NumberHelp.get(reports.getResource(type)) + "+");
            } else {
                amount.setPadding(0, 0, GameEngineController.getDp(12), 0);
                amount.setText("+" + NumberHelp.get(reports.getResource(type)));
            }

            ((ConstraintLayout.LayoutParams) amount.getLayoutParams()).horizontalWeight = 2f;
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) unitIcon.getLayoutParams();
            params.rightMargin = 0;
            // The icon is twice this width, and its right margin is 0.4 of it. For example, if
            // getDp(10) gives 30 px, the icon is 60 px wide with a 12 px margin.
            int width = GameEngineController.getDp(10);
            unitIcon.getLayoutParams().width = width * 2;
            unitIcon.setImageResource(IconFactory.getResourceTrade(type.name()));
            params = (ConstraintLayout.LayoutParams) unitIcon.getLayoutParams();
            params.rightMargin = (int) (width * 0.4);
        }
    }
}
