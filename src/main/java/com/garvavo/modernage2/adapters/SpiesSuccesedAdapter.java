/*
 * Renders a spy report as one row per key in items, each looked up in the reports map, with an
 * optional action row at the end. Key rows use either message form, where currentTab picks how the
 * name and numbers are laid out, or military-action form. A key missing from reports becomes a
 * no-information row. The action row offers an attack on countryId, or shows annexation news if
 * that country is gone, and shows a tip about sending more spies based on report count, tab and
 * decision.
 */
package com.garvavo.modernage2.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.CountryConstants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DecisionType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.NuclearDialogType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.SpyReportItem;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.HashMap;
import java.util.List;

public class SpiesSuccesedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater mInflater;
    private final List<String> items;
    /**
     * Read by message-mode binding and showHelp: 1 expects keys with a dash whose prefix names a
     * building, other non-zero values pass the whole key to StringsFactory.getProduction, and 0
     * uses the centered power and amount layout.
     */
    private final int currentTab;
    final int countryId;
    /**
     * Keyed by the same strings as items; a key with no entry is drawn as a no-information row
     * rather than skipped.
     */
    final HashMap<String, SpyReportItem> reports;
    private final boolean isMessage;
    /**
     * When true, the trailing action row is left out, so getItemCount equals items.size().
     */
    private boolean isEmptyForLayout;
    private final DecisionType decisionType;


    public SpiesSuccesedAdapter(Context context, HashMap<String, SpyReportItem> reports, int countryId,
                                List<String> items, boolean isMessage, DecisionType decisionType,
                                int currentTab, boolean isEmptyForLayout) {
        this.mInflater = LayoutInflater.from(context);
        this.currentTab = currentTab;
        this.items = items;
        this.reports = reports;
        this.countryId = countryId;
        this.isMessage = isMessage;
        this.decisionType = decisionType;
        this.isEmptyForLayout = isEmptyForLayout;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 is a report row whose layout depends on isMessage; any other type gets the
        // action-row layout.
        if (viewType == 1) {
            View view;
            if (isMessage) {
                view = mInflater.inflate(R.layout.spies_item, parent, false);
            } else {
                view = mInflater.inflate(R.layout.campaigns_invasion_unit_item, parent, false);
            }
            return new ViewHolder(view);
        } else {
            return new ButtonHolder(mInflater.inflate(R.layout.message_spies_button, parent, false));
        }
    }

    /**
     * Needed because items and reports are held by reference: after the caller changes them, this
     * rebinds every row, including the action row.
     */
    public void updateData() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 1) {
            ViewHolder viewHolder = (ViewHolder) holder;
            String key = items.get(position);
            SpyReportItem item = reports.get(key);
            if (isMessage) {
                viewHolder.bindForMessage(key, item, this);
            } else {
                viewHolder.bindForMilitaryAction(key, item);
            }
        } else {
            ButtonHolder buttonHolder = (ButtonHolder) holder;
            // The button starts hidden when no live country exists for countryId, but the listener
            // below is still attached.
            if (ModelController.getCountryNull(countryId) == null) {
                buttonHolder.attackButton.setVisibility(View.GONE);
            }
            buttonHolder.attackButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Checks again at tap time because the country may have been annexed after
                    // binding; in that case the button hides and the player sees the annexation
                    // news with the annexed country's translated name.
                    if (ModelController.getCountryNull(countryId) == null) {
                        buttonHolder.attackButton.setVisibility(View.GONE);
                        AnnexedCountry country = ModelController.getAnnexedNull(countryId);
                        GameEngineController.onEvent(
                                new BasePersonageDialog(),
                                new BundleUtil()
                                        .bool(true)
                                        .mes(GameEngineController.getString(R.string.news_annexation,
                                                country.getNameTrans()))
                                        .get());
                    } else {
                        ShowDialogs.attackCountry(countryId);
                    }
                }
            });

            // DISAGREED hides both the help tip and the attack button.
            if (decisionType == DecisionType.DISAGREED) {
                buttonHolder.help.setVisibility(View.GONE);
                buttonHolder.attackButton.setVisibility(View.GONE);
            } else {
                showHelp(buttonHolder.help);
            }
        }
    }

    private void showHelp(OpenSansTextView help) {
        help.setText(R.string.send_more_spies_tip);
        // The -1 check keeps an unset country out of the nuclear table lookup; only a first value
        // of 10 in that country's row counts.
        boolean isNuclearCountry = countryId != -1 && CountryConstants.nuclear[countryId][0] == 10;
        // The base limit of 8 reports rises to 9 only for an AGREED decision about such a country.
        // For example, on tab 0 with 8 reports, the tip shows in that case but hides otherwise.
        if (reports.size() < (8 + ((decisionType == DecisionType.AGREED && isNuclearCountry) ? 1 : 0))) {
            help.setVisibility(View.VISIBLE);
        } else if (reports.size() < 24 && currentTab == 1) {
            help.setVisibility(View.VISIBLE);
        } else if (reports.size() < 24 && currentTab == 2) {
            help.setVisibility(View.VISIBLE);
        } else {
            help.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one position for the action row unless isEmptyForLayout is set; for example, 5 keys
        // give 6 rows, and the last one is the action row.
        return items.size() + (isEmptyForLayout?0:1);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the keys map to type 2, which given getItemCount can only be the final
        // extra row.
        if (position < items.size()) {
            return 1;
        } else {
            return 2;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        final OpenSansTextView amount;
        final OpenSansTextView power;
        final OpenSansTextView noInfo;
        final ImageView unitIcon;
        final OpenSansTextView unitTitle;
        final ConstraintLayout constraintLayout;

        /**
         * Holds the views of both report layouts; bindForMessage or bindForMilitaryAction uses
         * them depending on isMessage.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            amount = itemView.findViewById(R.id.amount);
            power = itemView.findViewById(R.id.power);
            noInfo = itemView.findViewById(R.id.noInfo);
            unitIcon = itemView.findViewById(R.id.unitIcon);
            unitTitle = itemView.findViewById(R.id.unitTitle);
            constraintLayout = itemView.findViewById(R.id.unitIconContainer);
        }

        private void bindForMessage(String key, SpyReportItem item, SpiesSuccesedAdapter adapter) {
            if (item == null) {

                // Without a report, non-zero tabs still name the building or resource in power and
                // put red no-info text in amount; tab 0 hides amount and shows the no-info text in
                // power.
                if (adapter.currentTab != 0) {
                    amount.setVisibility(View.VISIBLE);
                    power.setVisibility(View.VISIBLE);
                    power.setTextColor(GameEngineController.getColor(R.color.color_text_default));
                    power.setGravity(Gravity.START);
                    if (adapter.currentTab == 1) {
                        power.setText(StringsFactory
                                .getProduction(BuildingType.isBuild(key.substring(0, key.indexOf("-"))).name()));
                    } else {
                        power.setText(StringsFactory.getProduction(key));
                    }
                    amount.setGravity(Gravity.CENTER_HORIZONTAL);
                    amount.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                    amount.setText(R.string.spy_report_no_info);
                    setWrapContentLayout();
                } else {
                    amount.setVisibility(View.GONE);
                    setWrapContentLayout();
                    power.setGravity(Gravity.CENTER_HORIZONTAL);
                    power.setTextColor(GameEngineController.getColor(R.color.color_text_red));
                    power.setText(R.string.spy_report_no_info);
                }
                unitTitle.setVisibility(View.GONE);
            } else {

                amount.setVisibility(View.VISIBLE);
                amount.setTextColor(GameEngineController.getColor(R.color.color_text_default));
                power.setTextColor(GameEngineController.getColor(R.color.color_text_default));

                // For non-zero tabs the name moves into unitTitle and power is hidden. Amount gets
                // a horizontal weight of 0.37 in right-to-left layouts or 0.30 otherwise, with its
                // padding cleared.
                if (adapter.currentTab != 0) {
                    setWrapContentLayout();
                    power.setVisibility(View.GONE);
                    unitTitle.setVisibility(View.VISIBLE);
                    unitTitle.setGravity(Gravity.START);
                    if (adapter.currentTab == 1) {
                        unitTitle.setText(StringsFactory
                                .getProduction(BuildingType.isBuild(key.substring(0, key.indexOf("-"))).name()));
                    } else {
                        unitTitle.setText(StringsFactory.getProduction(key));
                    }
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) amount.getLayoutParams();
                    params.horizontalWeight = LocaleManager.isRtl()?0.37f:0.30f;
                    amount.setLayoutParams(params);
                    amount.setPadding(0, 0, 0, 0);
                } else {
                    // Zero or negative power hides the power text entirely in message form,
                    // whereas military form keeps its space.
                    if (item.power <= 0.0) {
                        power.setVisibility(View.GONE);
                    } else {
                        power.setVisibility(View.VISIBLE);
                        power.setText(NumberHelp.get(item.power));
                    }
                    power.setGravity(Gravity.CENTER_HORIZONTAL);
                    amount.setGravity(Gravity.CENTER);
                }

                amount.setText(NumberHelp.get(item.amount.toBigInteger()));
            }
            // The icon comes from the first matching kind: army unit, then any trade resource
            // category, then the MBR nuclear entry, then factory keys. A key matching none keeps
            // whatever icon the view already held.
            if (IndustryType.getArmyUnit(key) != null) {
                unitIcon.setImageResource(IndustryType.getArmyUnit(key).smallIcon);
            } else if ((IndustryType.getFood(key) != null)
                    || (IndustryType.getFossil(key) != null)
                    || (IndustryType.getMilitaryEquipment(key) != null)
                    || (IndustryType.getOther(key) != null)) {
                unitIcon.setImageResource(IconFactory.getResourceTrade(key));
            } else if (key.equals(NuclearDialogType.MBR.name())) {
                unitIcon.setImageResource(R.drawable.ic_order_small_nuclear);
            } else if (key.contains("-FACTORY")) {
                String newKey = key.substring(0, key.indexOf("-"));
                // Factory prefixes that parse to an electric building use that building's own
                // small icon; others use IconFactory's icon for the resource name.
                if (BuildingType.electricBuild.contains(BuildingType.fromString(newKey))) {
                    unitIcon.setImageResource(BuildingType.fromString(newKey).smallIcon);
                } else {
                    unitIcon.setImageResource(IconFactory.getBuildSmallByResource(newKey));
                }
            }
        }

        /**
         * Makes the icon container wrap its content and drops its chain weight, so it takes only
         * the width of its content instead of a share of the row.
         */
        private void setWrapContentLayout() {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) constraintLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.horizontalWeight = 0f;
            constraintLayout.setLayoutParams(layoutParams);
        }

        private void bindForMilitaryAction(String key, SpyReportItem item) {
            ArmyUnitType type = ArmyUnitType.fromString(key);
            // A missing report hides amount and power and shows the separate noInfo view;
            // unitTitle and the icon still come from the key below.
            if (item == null) {
                amount.setVisibility(View.GONE);
                power.setVisibility(View.GONE);
                noInfo.setVisibility(View.VISIBLE);
            } else {
                if (type != null) {
                    unitTitle.setVisibility(View.VISIBLE);
                    unitTitle.setText(type.title);
                }
                if (item.power <= 0.0) {
                    // INVISIBLE rather than GONE keeps the power view's space in the row.
                    power.setVisibility(View.INVISIBLE);
                } else {
                    power.setVisibility(View.VISIBLE);
                    power.setText(NumberHelp.get(item.power));
                }
                amount.setVisibility(View.VISIBLE);
                amount.setText(NumberHelp.get(item.amount.toBigInteger()));
                noInfo.setVisibility(View.GONE);
            }

            // The MBR key, and keys that don't parse to an ArmyUnitType, keep their current icon
            // and title.
            if (!key.equals(NuclearDialogType.MBR.name()) && type != null) {
                unitIcon.setImageResource(type.smallIcon);
                unitTitle.setText(type.title);
            }
        }
    }

    /**
     * Inner rather than static so its constructor can read the adapter's isMessage; outside
     * message mode, help, the attack button and the main image start hidden.
     */
    public class ButtonHolder extends RecyclerView.ViewHolder {

        final OpenSansTextView help;
        final OpenSansTextView attackButton;

        public ButtonHolder(@NonNull View itemView) {
            super(itemView);
            help = itemView.findViewById(R.id.help);
            attackButton = itemView.findViewById(R.id.actionButton);

            ImageView mainImage = itemView.findViewById(R.id.mainImage);
            if (!isMessage) {
                help.setVisibility(View.GONE);
                attackButton.setVisibility(View.GONE);
                mainImage.setVisibility(View.GONE);
            }
        }
    }
}
