/*
 * Builds the Android view shown for a single campaign (a MilitaryAction) and gathers the campaign
 * lists those views come from. getLayout picks a builder from the action's type. Each builder
 * inflates XML layouts into one vertical LinearLayout and fills it from game state held by
 * ModelController, the per-feature controllers and MessagesController. The army and defence
 * builders reuse spy-report message layouts: getArmyView fills a synthetic SpiesSucceedMessage,
 * and getDefenceView looks up the strongest real one. getActionList and getActionListForButtonMove
 * merge the pending actions of every campaign-producing controller.
 */
package com.garvavo.modernage2.controllers;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.CampaignRewardAdapter;
import com.garvavo.modernage2.adapters.TrophyAdapter;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.DecisionType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.SpaceResourcesType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.factories.StringsFactory;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.messages.SpiesSucceedMessage;
import com.garvavo.modernage2.models.AlliedArmy;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.Caravan;
import com.garvavo.modernage2.models.Division;
import com.garvavo.modernage2.models.Invasion;
import com.garvavo.modernage2.models.MilitaryAction;
import com.garvavo.modernage2.models.SpaceResourcesPlanet;
import com.garvavo.modernage2.models.SpyDivision;
import com.garvavo.modernage2.models.SpyReportItem;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Stateless helper whose methods are all static; every builder creates fresh views, so nothing is
 * cached between calls.
 */
public class CampaignsViewController {
    /**
     * Pixel sizes for 4, 8 and 10 dp, computed once when the class is initialised, so
     * GameEngineController must be able to answer getDp by the time this class is first touched.
     */
    private static final int dim4dp = GameEngineController.getDp(4);
    private static final int dim8dp = GameEngineController.getDp(8);
    private static final int dim10dp = GameEngineController.getDp(10);

    /**
     * Returns a new view for the campaign. A few types can yield null (caravan without domestic
     * and fossil cargo, space transfer without resources), and unknown types yield an empty View,
     * so callers should accept both.
     */
    public static View getLayout(MilitaryAction campaign) {
        LayoutInflater inflater = LayoutInflater.from(GameEngineController.getContext());
        LinearLayout layout = new LinearLayout(GameEngineController.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Every builder receives the same fresh vertical container, and several builders inflate
        // into it with attachToRoot true, so one container must never be shared between two
        // builders.
        switch (campaign.getType()) {
            case RETURN:
            case INVASION_PIRATES:
            case INVASION_TERRORIST:
            case INVASION_UN_ARMY:
            case INVASION:
                // The same invasion-like types read differently by side: when the action belongs
                // to the player's own country, it is shown as a threat to defend against, with 8
                // dp bottom padding; otherwise it is the player's own army on the move.
                if (campaign.getCountryId() == ModelController.getPlayer().getId()) {
                    layout.setPadding(0, 0, 0, dim8dp);
                    return getDefenceView(layout, inflater, campaign);
                } else {
                    return getArmyView(layout, inflater, campaign);
                }
            case DEFENCE:
                return getDefenceView(layout, inflater, campaign);
            case CARAVAN:
            case HELP_CARAVAN_TO_BOT:
            case HELP_CARAVAN_FROM_BOT:
            case ROBBERY_CARAVAN:
                return getCaravanView(layout, inflater, campaign);
            case SABOTEUR:
            case SABOTEUR_RETURN:
                return getSaboteurView(layout, inflater, campaign);
            case ESPIONAGE:
            case ESPIONAGE_RETURN:
                return getEspionageView(layout, inflater, campaign);
            case DEFENSIVE_ALLIANCE:
            case TRADE_AGREEMENT:
            case NONAGGRESSION_PACT:
            case RESEARCH_CONTRACT:
                return getDiplomacyCampaignView(layout, inflater, campaign);
            case MERCENARIES:
                // The four text-only campaign types get 8 dp side padding here because their
                // builders only set a single message line.
                layout.setPadding(dim8dp, 0, dim8dp, 0);
                return getMercenariesView(layout, inflater);
            case MISSIONARY_WORK:
                layout.setPadding(dim8dp, 0, dim8dp, 0);
                return getMissionaryView(layout, inflater);
            case IMPOSE_IDEOLOGY:
                layout.setPadding(dim8dp, 0, dim8dp, 0);
                return getPropagandistView(layout, inflater);
            case INSURRECTION:
                layout.setPadding(dim8dp, 0, dim8dp, 0);
                return getInsurrectionView(layout, inflater);
            case SPACE_GET_RESOURCES_FROM_PLANET:
            case SPACE_GET_RESOURCES_FROM_EARTH:
                return getSpaceResourcesView(layout, inflater, campaign);
            case SPACE_PLAYER_COLONIZATION:
                return getColonizationView(layout, inflater, campaign);
            case SPACE_EMPTY_TRANSPORT_TO_PLANET:
                // Both empty-transport directions share one builder and differ only in the string
                // resource passed in.
                return getEmptyTransportView(layout, inflater, R.string.collect_resources_and_deliver_to_earth);
            case SPACE_EMPTY_TRANSPORT_TO_EARTH:
                return getEmptyTransportView(layout, inflater, R.string.transport_ships_returning);
            case ALLIED_ARMY:
            case ALLIED_ARMY_CAME:
            case ALLIED_ARMY_RETURN:
                // Allied-army types split on the isBot flag, which decides whether a description
                // line is added above the unit table.
                return getAlliedArmyView(layout, inflater, campaign, false);
            case ALLIED_ARMY_BOT:
            case ALLIED_ARMY_CAME_BOT:
            case ALLIED_ARMY_RETURN_BOT:
                return getAlliedArmyView(layout, inflater, campaign, true);
            // Any type not listed above gets an empty placeholder view instead of null.
            default:
                return new View(GameEngineController.getContext());
        }
    }

    /**
     * Shows an outgoing invasion as a spy-report-style unit table. When no Invasion is found for
     * the campaign, the container comes back empty.
     */
    private static View getArmyView(LinearLayout layout, LayoutInflater inflater,
                                    MilitaryAction campaign) {
        Invasion invasion = InvasionController.getInvasion(campaign);
        if (invasion != null) {
            Caravan playerCaravan = null;
            // No break is used, so if several robbery caravans point at this invasion, the last
            // one in the list is the one whose rewards are shown.
            for (Caravan caravan: ModelController.getCaravan()) {
                if (caravan.getIsTrade() == Constants.CARAVAN_ROBBERY && caravan.getInvasionId() == invasion.getIdSave()) {
                    playerCaravan = caravan;
                }
            }

            View header = inflater.inflate(R.layout.army_view_header, layout, false);
            // The extra info line is only made visible for UN-army invasions; for every other type
            // it keeps the visibility set by the header layout.
            if (campaign.getType().equals(MilitaryActionType.INVASION_UN_ARMY)) {
                OpenSansTextView infoText = header.findViewById(R.id.infoText);
                infoText.setVisibility(View.VISIBLE);
                infoText.setText(R.string.description_campaign_military_invasion);
            }
            layout.addView(header);

            // Spacer frame with a 20-pixel (not dp) bottom padding that separates the header from
            // the report.
            FrameLayout space = new FrameLayout(GameEngineController.getContext());
            FrameLayout.LayoutParams layoutParams  = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            space.setLayoutParams(layoutParams);
            space.setPadding(0, 0, 0, 20);
            layout.addView(space);

            // A synthetic spy report used only as a layout template; isEmptyForLayout marks it as
            // such, and the blank country name and DISAGREED decision are placeholders required by
            // the message fields.
            SpiesSucceedMessage message = new SpiesSucceedMessage();
            message.isEmptyForLayout = true;
            message.type = MessageType.SPIES_SUCCEED;
            // The country id is -1 for UN-army invasions and 0 otherwise, and Message.getLayout
            // presumably reads it to choose which side it draws.
            if (invasion.getMilitaryAction() == MilitaryActionType.INVASION_UN_ARMY) {
                message.countryId = -1;
            } else {
                message.countryId = 0;
            }
            message.countryName = "";
            message.decision = DecisionType.DISAGREED;
            // One report row per unit type the invasion carries, keyed by the enum name, so each
            // type appears at most once.
            for (ArmyUnitType unit: invasion.getAllUnit().getListType()) {
                SpyReportItem reportItem = new SpyReportItem();
                // Power source: a UN-army invasion with attack state 2 shows the unit type's raw
                // strength field. Every other case uses getPower, whose attack flag is true unless
                // the campaign's own type is INVASION_UN_ARMY.
                if (invasion.getIsAttack() == 2) {
                    if (invasion.getMilitaryAction() == MilitaryActionType.INVASION_UN_ARMY) {
                        reportItem.power = unit.strength;
                    } else {
                        reportItem.power = getPower(unit, invasion.getAllUnit(), campaign.getType() != MilitaryActionType.INVASION_UN_ARMY);
                    }
                } else {
                    reportItem.power = getPower(unit, invasion.getAllUnit(), campaign.getType() != MilitaryActionType.INVASION_UN_ARMY);
                }
                reportItem.amount = invasion.getAllUnit().getAmount(unit);
                message.reports.put(unit.name(), reportItem);
            }

            // The message builds its layout from the reports map, so every report must be added
            // before this call.
            View messageView = message.getLayout();
            layout.addView(messageView);
            // Height is forced after addView because addView supplies default layout params when
            // the view has none; setting it earlier could hit a null.
            messageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            FrameLayout space2 = new FrameLayout(GameEngineController.getContext());
            FrameLayout.LayoutParams layoutParams2  = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            space2.setLayoutParams(layoutParams2);
            space2.setPadding(0, 0, 0, 20);
            layout.addView(space2);

            // Robbery loot is listed only when a matching player caravan was found above.
            if (playerCaravan != null) {
                // Inflated with a null parent, so the root's XML layout params are dropped, and
                // LinearLayout defaults apply when the view is added.
                ConstraintLayout rewardsLayout = (ConstraintLayout) inflater.inflate(R.layout.campaign_reward_list, null, false);
                ArrayList<TrophyAdapter.TrophyItem> rewards = TrophyAdapter.getCaravan(playerCaravan, false);
                RecyclerView rewardRecycler = rewardsLayout.findViewById(R.id.rewardRecycler);
                CampaignRewardAdapter adapter = new CampaignRewardAdapter(rewards);
                // A span count of 1 makes the grid a single column of reward rows.
                rewardRecycler.setLayoutManager(new GridLayoutManager(rewardRecycler.getContext(), 1));
                rewardRecycler.setAdapter(adapter);
                layout.addView(rewardsLayout);
            }
        }
        return layout;
    }

    /**
     * Per-unit strength rounded half-up to a whole number, e.g. 12.5 becomes 13.0 and 12.49
     * becomes 12.0, then returned as a double for SpyReportItem.power.
     */
    private static double getPower(ArmyUnitType unitType, ArmyAllUnit unit, boolean isAttack) {
        return unit.getStrengthOne(unitType, isAttack).setScale(0, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Configures the shared three-column header of the allied-army table: unit, power and amount
     * titles, outer margins, and padding that mirrors for right-to-left locales.
     */
    private static void setupHeader(View inflate) {
        ConstraintLayout root = inflate.findViewById(R.id.root);

        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The 8 dp side margins line the header up with the 8 dp padding of the unit rows added
        // below it.
        rootLayoutParams.setMargins(dim8dp, 0, dim8dp, 0);
        root.setLayoutParams(rootLayoutParams);

        OpenSansTextView messageTitleCount = inflate.findViewById(R.id.messageTitleCount);
        messageTitleCount.setText(R.string.spy_report_army_title_unit);
        messageTitleCount.setVisibility(View.VISIBLE);
        // dp6 is used only by the amount column's padding, on the side that faces the row edge in
        // the current direction.
        int dp6 = GameEngineController.getDp(6);
        messageTitleCount.setPadding(dim4dp, dim4dp, 0, dim4dp);

        OpenSansTextView messageTitleCountAllied = inflate.findViewById(R.id.messageTitleCountAllied);
        messageTitleCountAllied.setText(R.string.spy_report_army_title_power);
        messageTitleCountAllied.setVisibility(View.VISIBLE);

        OpenSansTextView messageTitleCountHostile = inflate.findViewById(R.id.messageTitleCountHostile);
        messageTitleCountHostile.setText(R.string.dialog_construction_amount);

        // Both branches set the same gravity; they differ in which side gets the 6 dp padding, and
        // only left-to-right makes the unit title wrap its content.
        if (LocaleManager.isRtl()) {
            messageTitleCountHostile.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            messageTitleCountHostile.setPadding(dp6, 0, 0, 0);
        } else {
            messageTitleCountHostile.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            messageTitleCountHostile.setPadding(0, 0, dp6, 0);
            messageTitleCount.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Shows an incoming invasion from the defender's side: either the best spy report gathered on
     * it or a hint line about espionage.
     */
    private static View getDefenceView(LinearLayout layout, LayoutInflater inflater,
                                       MilitaryAction campaign) {
        // The report is looked up before inflating, because its presence decides which branch
        // fills the tips view.
        Message spyDefenceMessage = getEspionageResultMessage(campaign);
        // Attached to the container so that the findViewById calls on layout below can reach
        // sendMoreSpiesTips and marginBottom.
        inflater.inflate(R.layout.campaigns_defence_item, layout, true);

        // The invasion can be absent, so every later use is null-checked.
        Invasion invasion = ModelController.getInvasionNull(campaign.getInvasionId());
        OpenSansTextView tips = layout.findViewById(R.id.sendMoreSpiesTips);
        View marginBottom = layout.findViewById(R.id.marginBottom);

        // With a report, a 20-pixel spacer and the report follow the inflated item. The tip is
        // shown only when the invasion's attack state is 2, and it is hidden in every other case,
        // including a missing invasion.
        if (spyDefenceMessage != null) {
            FrameLayout space = new FrameLayout(GameEngineController.getContext());
            FrameLayout.LayoutParams layoutParams  = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            space.setLayoutParams(layoutParams);
            space.setPadding(0, 0, 0, 20);
            layout.addView(space);

            View messageView = spyDefenceMessage.getLayout();
            layout.addView(messageView);
            messageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            if (invasion != null && invasion.getIsAttack() == 2) {
                tips.setVisibility(View.VISIBLE);
                tips.setText(GameEngineController.getString(R.string.description_campaign_military_invasion));
            } else {
                tips.setVisibility(View.GONE);
            }
        } else {
            // Without a report, the tip is chosen in priority order: active spies first, then
            // invasion timing, then a caught-spies notice.
            Division spies = SpiesController.getDivision(campaign);
            if (spies != null && spies.getIsActive() != 0) {
                tips.setText(GameEngineController.getString(R.string.campaign_spies_sent));
            } else if (invasion != null) {
                String text;
                // Espionage is suggested only when at least 10 days remain and the attack state is
                // non-zero; for example, 9 days left, or state 0, falls through to the
                // not-enough-days text and reveals the bottom margin.
                if (invasion.getDaysLeft() >= 10 && invasion.getIsAttack() != 0) {
                    if (invasion.getIsAttack() == 2) {
                        text = GameEngineController.getString(R.string.description_campaign_military_invasion) + "\n" + GameEngineController.getString(R.string.campaign_spies_tip);
                    } else {
                        text = GameEngineController.getString(R.string.campaign_spies_tip);
                    }
                } else {
                    // The bottom margin is shown only in this branch, so the text does not sit
                    // flush against the next item.
                    text = GameEngineController.getString(R.string.espionage_not_enough_days_left);
                    marginBottom.setVisibility(View.VISIBLE);
                }
                tips.setText(text);
            } else {
                // Reached only when neither a report, nor active spies, nor an invasion exists. If
                // no failed-spies message matches both invasion and country, tips keeps whatever
                // text the layout gave it.
                List<Message> spyAlarm = MessagesController.getMessagesSpiesFailed();
                for (Message message: spyAlarm) {
                    if (message.getInvasionId() == campaign.getInvasionId() && message.countryId == campaign.getCountryId()) {
                        tips.setText(GameEngineController.getString(R.string.campaign_spies_caught));
                        break;
                    }
                }
            }
        }
        return layout;
    }

    /**
     * Returns the matching spy-success message with the largest amount, or null when none matches
     * or every match has an amount of zero or less.
     */
    private static Message getEspionageResultMessage(MilitaryAction campaign) {
        List<Message> messages = MessagesController.getMessagesSpiesSucceed();
        BigDecimal biggestResult = BigDecimal.ZERO;
        Message defenceMessage = null;
        for (Message message: messages) {
            // A message matches on invasion id and on country id, except for UN-army campaigns,
            // where any country's report for that invasion counts.
            if (message.getInvasionId() == campaign.getInvasionId() && (message.countryId == campaign.getCountryId() || campaign.getType() == MilitaryActionType.INVASION_UN_ARMY)) {
                BigDecimal army = message.getAmount();
                // A strict comparison keeps the earliest of equal amounts: amounts 0, 5, 5, 3
                // select the first 5, while all zeros leave the result null.
                if (army.compareTo(biggestResult) > 0) {
                    biggestResult = army;
                    defenceMessage = message;
                }
            }
        }
        return defenceMessage;
    }

    /**
     * Lists a caravan's cargo as rows. Plain trade caravans get icon, name, quantity and cost
     * columns; help and robbery caravans get the narrower help rows.
     */
    private static View getCaravanView(LinearLayout layout, LayoutInflater inflater,
                                       MilitaryAction campaign) {
        Caravan caravan = ModelController.getCaravan(campaign.getUniqueId());
        // A caravan with neither domestic nor fossil cargo produces null rather than an empty
        // layout.
        if (caravan.getDomesticResources() == null && caravan.getFossilResources() == null) {
            return null;
        }

        // The header is chosen by the campaign type: only CARAVAN uses the trade header, and the
        // three other caravan types share the help header.
        if (campaign.getType() == MilitaryActionType.CARAVAN) {
            inflater.inflate(R.layout.campaign_trade_header, layout, true);
        } else {
            inflater.inflate(R.layout.campaign_help_header, layout, true);
        }

        List<CampaignProduct> resources = new ArrayList<>();
        // The filter tests only the caravan and the campaign, not the loop's type, so it is either
        // true for all types or false for all. It requires the same country or the same days left.
        for (MilitaryEquipmentType type: MilitaryEquipmentType.values()) {
            if (caravan.getCountryId() == campaign.getCountryId()
                    || caravan.getDaysLeft() == campaign.getDaysLeft()) {
                BigDecimal amount = caravan.getMilitaryResources().getAmountByType(type);
                if (amount.compareTo(BigDecimal.ZERO) > 0) {
                    resources.add(new CampaignProduct(type.name(), amount, caravan));
                }
            }
        }

        // Fossil cargo may be missing and per-type amounts may be null, so both are checked; only
        // positive amounts become rows.
        for (FossilBuildingType resource: FossilBuildingType.values()) {
            if (caravan.getFossilResources() != null && (caravan.getCountryId() == campaign.getCountryId()
                    || caravan.getDaysLeft() == campaign.getDaysLeft())) {
                BigDecimal amount = caravan.getFossilResources().getAmountByType(resource);
                if (amount != null && amount.compareTo(BigDecimal.ZERO) > 0) {
                    resources.add(new CampaignProduct(resource.name(), amount, caravan));
                }
            }
        }

        // Domestic cargo is null-checked as a whole, but each amount is compared directly, so
        // getAmountByType must return a non-null value here.
        for (DomesticBuildingType resource: DomesticBuildingType.values()) {
            if (caravan.getDomesticResources() != null && (caravan.getCountryId() == campaign.getCountryId()
                    || caravan.getDaysLeft() == campaign.getDaysLeft())) {
                BigDecimal amount = caravan.getDomesticResources().getAmountByType(resource);
                if (amount.compareTo(BigDecimal.ZERO) > 0) {
                    resources.add(new CampaignProduct(resource.name(), amount, caravan));
                }
            }
        }

        // Rows follow the collection order above: military equipment first, then fossil, then
        // domestic resources, each in enum order.
        for (CampaignProduct resource: resources) {
            View inflate;
            if (campaign.getType() != MilitaryActionType.CARAVAN) {
                inflate = inflater.inflate(R.layout.campaign_help_item, null, true);
                ImageView productIcon = inflate.findViewById(R.id.productIcon);
                OpenSansTextView productName = inflate.findViewById(R.id.productName);
                TextView quantityValue = inflate.findViewById(R.id.quantityValue);

                productIcon.setImageResource(resource.icon);
                // For help rows, trade states 2 and 3 hide the name. Help to or from a bot shows
                // the name and quantity; any other state puts the quantity in the name field and
                // the cost in the quantity field.
                if (caravan.getIsTrade() == 2 || caravan.getIsTrade() == 3) {
                    productName.setVisibility(View.GONE);
                } else if (caravan.getIsTrade() == Constants.CARAVAN_HELP_TO_BOT || caravan.getIsTrade() == Constants.CARAVAN_HELP_FROM_BOT) {
                    productName.setText(resource.name);
                    quantityValue.setText(resource.quantity);
                } else {
                    productName.setText(resource.quantity);
                    quantityValue.setText(resource.cost);
                }
            } else {
                // Trade rows show all four values: icon, localized name, formatted quantity and
                // formatted cost.
                inflate = inflater.inflate(R.layout.campaign_trade_item, null, true);
                ImageView productIcon = inflate.findViewById(R.id.productIcon);
                TextView productName = inflate.findViewById(R.id.productName);
                TextView quantityValue = inflate.findViewById(R.id.quantityValue);
                TextView costValue = inflate.findViewById(R.id.costValue);

                productIcon.setImageResource(resource.icon);
                productName.setText(resource.name);
                quantityValue.setText(resource.quantity);
                costValue.setText(resource.cost);
            }
            layout.addView(inflate);
        }
        return layout;
    }

    /**
     * Shows how many saboteurs are in the field; a missing division is shown as zero.
     */
    private static View getSaboteurView(LinearLayout layout, LayoutInflater inflater,
                                        MilitaryAction campaign) {
        inflater.inflate(R.layout.campaigns_saboteur_item, layout, true);
        OpenSansTextView count = layout.findViewById(R.id.count);
        BigDecimal troops = BigDecimal.ZERO;
        // The amount is read from the saboteur division linked to the campaign, if one exists.
        Division division = SaboteurController.getDivision(campaign);
        if (division != null) {
            troops = division.getAmount();
        }
        // NumberHelp formats the BigDecimal into the count view, so zero still renders a value
        // rather than blank text.
        NumberHelp.set(count, troops);
        return layout;
    }

    /**
     * Shows the spy count and, when the division names an operation type, that operation's title
     * as the purpose. A missing division shows zero and leaves the purpose as inflated.
     */
    private static View getEspionageView(LinearLayout layout, LayoutInflater inflater,
                                         MilitaryAction campaign) {
        inflater.inflate(R.layout.campaigns_spy_item, layout, true);
        OpenSansTextView count = layout.findViewById(R.id.count);
        OpenSansTextView purposeValue = layout.findViewById(R.id.purposeValue);
        BigDecimal troops = BigDecimal.ZERO;
        SpyDivision division = SpiesController.getDivision(campaign);
        if (division != null) {
            troops = division.getAmount();
            if (division.getSpyOperationType() != null) {
                purposeValue.setText(division.getSpyOperationType().title);
            }
        }
        NumberHelp.set(count, troops);
        return layout;
    }

    /**
     * Shows a diplomacy campaign as its pact name and icon plus the partner country's flag and
     * translated name.
     */
    private static View getDiplomacyCampaignView(LinearLayout layout, LayoutInflater inflater,
                                                 MilitaryAction militaryAction) {
        inflater.inflate(R.layout.campaigns_pact_item, layout, true);

        OpenSansTextView pactName = layout.findViewById(R.id.pactName);
        ImageView pactIcon = layout.findViewById(R.id.pactIcon);
        // Unmatched types fall to the last branch, so DEFENSIVE_ALLIANCE, and any other type
        // routed here, shows the defensive-alliance label and icon.
        if (militaryAction.getType() == MilitaryActionType.NONAGGRESSION_PACT) {
            pactName.setText(R.string.diplomacy_options_dialog_btn_treaty);
            pactIcon.setImageResource(R.drawable.ic_campaign_pact);
        } else if (militaryAction.getType() == MilitaryActionType.TRADE_AGREEMENT) {
            pactName.setText(R.string.diplomacy_options_dialog_btn_trade);
            pactIcon.setImageResource(R.drawable.ic_campaign_trade_agreement);
        } else if (militaryAction.getType() == MilitaryActionType.RESEARCH_CONTRACT) {
            pactName.setText(R.string.title_research_contract);
            pactIcon.setImageResource(R.drawable.ic_campaign_research_contract);
        } else {
            pactName.setText(R.string.title_defensive_alliance);
            pactIcon.setImageResource(R.drawable.ic_campaign_defensive_alliance);
        }

        ImageView countryFlag = layout.findViewById(R.id.countryFlag);
        // The flag comes from the country factory by id, independent of whether ModelController
        // still holds that country.
        CountryFactory.get(militaryAction.getCountryId()).setSmall(countryFlag);

        OpenSansTextView countryName = layout.findViewById(R.id.countryName);
        // getCountryNull can return null, so this line relies on the partner country still
        // existing in the model.
        countryName.setText(ModelController.getCountryNull(militaryAction.getCountryId()).getNameTrans());
        return layout;
    }

    /**
     * The four text-only builders, and the transport variants further down, all reuse the spies
     * item layout and only change its single text line.
     */
    private static View getMercenariesView(LinearLayout layout, LayoutInflater inflater) {
        inflater.inflate(R.layout.campaigns_spies_item, layout, true);
        String text = GameEngineController.getString(R.string.campaign_description_mercenaries);
        OpenSansTextView populationType = layout.findViewById(R.id.tvPopulationType);
        populationType.setText(text);
        return layout;
    }

    private static View getMissionaryView(LinearLayout layout, LayoutInflater inflater) {
        inflater.inflate(R.layout.campaigns_spies_item, layout, true);
        String text = GameEngineController.getString(R.string.missionaries_spread_religion);
        OpenSansTextView populationType = layout.findViewById(R.id.tvPopulationType);
        populationType.setText(text);
        return layout;
    }

    private static View getPropagandistView(LinearLayout layout, LayoutInflater inflater) {
        inflater.inflate(R.layout.campaigns_spies_item, layout, true);
        String text = GameEngineController.getString(R.string.propagandists_spread_ideology);
        OpenSansTextView populationType = layout.findViewById(R.id.tvPopulationType);
        populationType.setText(text);
        return layout;
    }

    private static View getInsurrectionView(LinearLayout layout, LayoutInflater inflater) {
        inflater.inflate(R.layout.campaigns_spies_item, layout, true);
        String text = GameEngineController.getString(R.string.insurrection_is_being_deployed);
        OpenSansTextView populationType = layout.findViewById(R.id.tvPopulationType);
        populationType.setText(text);
        return layout;
    }

    private static View getColonizationView(LinearLayout layout, LayoutInflater inflater,
                                         MilitaryAction campaign) {
        inflater.inflate(R.layout.campaigns_colonization_item, layout, true);
        TextView tvMessage = layout.findViewById(R.id.tvMessage);
        // The ark count comes from the colonization record for the campaign's planet type and
        // fills the placeholder of the formatted movement string.
        int ark = ModelController.getColonization(campaign.getPlanetType()).getArksNumber();
        String text = GameEngineController.getString(R.string.colonization_movement_text,
                ark);
        tvMessage.setText(text);
        return layout;
    }

    /**
     * Lists the resources a space transfer carries; returns null when no transfer record belongs
     * to the campaign.
     */
    private static View getSpaceResourcesView(LinearLayout layout, LayoutInflater inflater,
                                              MilitaryAction campaign) {
        SpaceResourcesPlanet sendResources = SpaceMovementController.getSendResources(campaign);
        // Unlike the text-only types, a missing record yields null rather than an empty container.
        if (sendResources == null) {
            return null;
        }
        inflater.inflate(R.layout.campaign_help_header, layout, true);

        for (SpaceResourcesType resource: SpaceResourcesType.values()) {
            BigDecimal amount = sendResources.getResource(resource);
            // Each resource family is scanned in enum order, and amounts equal to BigDecimal.ZERO
            // are skipped, so only carried resources produce rows.
            if (!amount.equals(BigDecimal.ZERO)) {
                addResourceToLayout(inflater, layout, resource.icon, resource.title, amount);
            }
        }
        // Space resources come first, then fossil, then domestic, each using its own enum's icon
        // and title fields.
        for (FossilBuildingType resourceType: FossilBuildingType.values()) {
            BigDecimal amount = sendResources.getResource(resourceType);
            if (!amount.equals(BigDecimal.ZERO)) {
                addResourceToLayout(inflater, layout, resourceType.resourceIcon, resourceType.getTitle(), amount);
            }
        }
        for (DomesticBuildingType resourceType: DomesticBuildingType.values()) {
            BigDecimal amount = sendResources.getResource(resourceType);
            if (!amount.equals(BigDecimal.ZERO)) {
                addResourceToLayout(inflater, layout, resourceType.icon, resourceType.nameProduct, amount);
            }
        }

        return layout;
    }

    /**
     * Appends one help-style row with an icon, a title from a string resource id and the formatted
     * amount.
     */
    private static void addResourceToLayout(LayoutInflater inflater,
                                            LinearLayout layout, int icon, int production, BigDecimal amount) {
        // A null parent means the row's XML root params are ignored, and addView gives it default
        // LinearLayout params.
        View inflate = inflater.inflate(R.layout.campaign_help_item, null, true);
        ImageView productIcon = inflate.findViewById(R.id.productIcon);
        OpenSansTextView productName = inflate.findViewById(R.id.productName);
        TextView quantityValue = inflate.findViewById(R.id.quantityValue);

        productIcon.setImageResource(icon);
        productName.setText(production);
        quantityValue.setText(NumberHelp.get(amount));
        layout.addView(inflate);
    }

    /**
     * Fixed-text variant using the transport-ship-return string; getEmptyTransportView produces
     * the same layout from any string id.
     */
    private static View getTransportReturnToEarthView(LinearLayout layout, LayoutInflater inflater) {
        inflater.inflate(R.layout.campaigns_spies_item, layout, true);
        String text = GameEngineController.getString(R.string.transport_ship_return);
        OpenSansTextView populationType = layout.findViewById(R.id.tvPopulationType);
        populationType.setText(text);
        return layout;
    }

    /**
     * Fixed-text variant for the collect-and-deliver message, matching what getLayout passes to
     * getEmptyTransportView for the to-planet direction.
     */
    private static View getEmptyTransportToPlanetView(LinearLayout layout, LayoutInflater inflater) {
        inflater.inflate(R.layout.campaigns_spies_item, layout, true);
        String text = GameEngineController.getString(R.string.collect_resources_and_deliver_to_earth);
        OpenSansTextView populationType = layout.findViewById(R.id.tvPopulationType);
        populationType.setText(text);
        return layout;
    }

    /**
     * Generic text-only builder: the message argument is a string resource id that is resolved and
     * placed in the single text line.
     */
    private static View getEmptyTransportView(LinearLayout layout, LayoutInflater inflater, int message) {
        inflater.inflate(R.layout.campaigns_spies_item, layout, true);
        String text = GameEngineController.getString(message);
        OpenSansTextView populationType = layout.findViewById(R.id.tvPopulationType);
        populationType.setText(text);
        return layout;
    }

    /**
     * Shows a unit table for an allied army, headed by a status line when a bot country is
     * involved; without an AlliedArmy for the campaign's id, the container stays empty.
     */
    private static View getAlliedArmyView(LinearLayout layout, LayoutInflater inflater,
                                          MilitaryAction campaign, boolean isBot) {
        AlliedArmy alliedArmy = ModelController.getAlliedArmyNull(campaign.getUniqueId());
        if (alliedArmy != null) {
            // The status line defaults to the departing text, and only ALLIED_ARMY_CAME_BOT
            // switches it to the arrived-to-defend text.
            if (isBot) {
                inflater.inflate(R.layout.campaigns_spies_item, layout, true);
                String message = GameEngineController.getString(R.string.description_expeditionary_army_sets_off);
                if (campaign.getType().equals(MilitaryActionType.ALLIED_ARMY_CAME_BOT)) {
                    message = GameEngineController.getString(R.string.diplomacy_allied_army_arrived_to_defend);
                }
                OpenSansTextView populationType = layout.findViewById(R.id.tvPopulationType);
                populationType.setText(message);
                // The cast assumes the text view's parent in the spies item layout is a
                // LinearLayout; the 10 dp bottom margin separates it from the table header.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) populationType.getLayoutParams();
                layoutParams.bottomMargin = dim10dp;
            }

            View inflate = inflater.inflate(R.layout.allied_army_header, layout, false);
            // setupHeader runs first, and the padding below then overrides the unit title padding
            // it set.
            setupHeader(inflate);

            OpenSansTextView messageTitleCount = inflate.findViewById(R.id.messageTitleCount);
            // The 12 dp inset sits on the start side for each direction: left for left-to-right,
            // right for right-to-left.
            if (LocaleManager.isRtl()) {
                messageTitleCount.setPadding(0, GameEngineController.getDp(2), GameEngineController.getDp(12), GameEngineController.getDp(2));
            } else {
                messageTitleCount.setPadding(GameEngineController.getDp(12), GameEngineController.getDp(2), 0, GameEngineController.getDp(2));
            }

            View messageTitleCountPlayer = inflate.findViewById(R.id.messageTitleCountPlayer);
            OpenSansTextView messageTitleCountAllied = inflate.findViewById(R.id.messageTitleCountAllied);
            OpenSansTextView messageTitleCountHostile = inflate.findViewById(R.id.messageTitleCountHostile);
            // The player column is kept INVISIBLE, not GONE, so with weights 0.7, 1 and 1 it still
            // takes space and the remaining columns keep their positions.
            messageTitleCountPlayer.setVisibility(View.INVISIBLE);
            ((ConstraintLayout.LayoutParams) messageTitleCountPlayer.getLayoutParams()).horizontalWeight = 0.7f;
            ((ConstraintLayout.LayoutParams) messageTitleCountAllied.getLayoutParams()).horizontalWeight = 1f;
            ((ConstraintLayout.LayoutParams) messageTitleCountHostile.getLayoutParams()).horizontalWeight = 1f;

            if (LocaleManager.isRtl()) {
                messageTitleCountHostile.setPadding(GameEngineController.getDp(34), GameEngineController.getDp(2), 0, GameEngineController.getDp(2));
                messageTitleCountAllied.setPadding(0, GameEngineController.getDp(2), GameEngineController.getDp(8), GameEngineController.getDp(2));
            }  else {
                messageTitleCountHostile.setPadding(0, GameEngineController.getDp(2), GameEngineController.getDp(24), GameEngineController.getDp(2));
            }
            layout.addView(inflate);

            // Rows follow ArmyUnitType.list order, and units with zero or negative amounts are
            // skipped.
            for (ArmyUnitType unit: ArmyUnitType.list) {
                BigDecimal amount = alliedArmy.getAllUnit().getAmount(unit);
                // Amount and power are read per unit type, so each row shows one type with its
                // count.
                if (amount.compareTo(BigDecimal.ZERO) > 0) {

                    ConstraintLayout item = (ConstraintLayout) inflater.inflate(R.layout.campaigns_invasion_unit_item, null, false);
                    item.setPadding(dim8dp, dim4dp, dim8dp, GameEngineController.getDp(2));

                    ImageView unitIcon = item.findViewById(R.id.unitIcon);
                    OpenSansTextView unitTitle = item.findViewById(R.id.unitTitle);
                    OpenSansTextView amountTextView = item.findViewById(R.id.amount);
                    OpenSansTextView powerTextView = item.findViewById(R.id.power);

                    unitIcon.setImageResource(unit.smallIcon);
                    unitTitle.setText(unit.title);

                    NumberHelp.set(amountTextView, alliedArmy.getAllUnit().getAmount(unit));
                    // The power column uses the player's own army strength for this unit type,
                    // with the attack flag set, not a value stored on the allied army.
                    powerTextView.setText(NumberHelp.get(ModelController.getPlayer().getAllUnit().getStrengthOne(unit, true)));

                    layout.addView(item);
                }
            }
        }

        return layout;
    }

    /**
     * Concatenates the pending actions of every campaign controller in fixed order: spies,
     * saboteurs, invasions, diplomacy, caravans, mercenaries, religion, ideology, allied armies,
     * space movement. Nothing is sorted or de-duplicated.
     */
    public static List<MilitaryAction> getActionList() {
        List<MilitaryAction> list = new ArrayList<>(
                SpiesController.getActions());
        list.addAll(SaboteurController.getActions());
        list.addAll(InvasionController.getActions());
        list.addAll(DiplomacyController.getActions());
        list.addAll(CaravanController.getActions());
        list.addAll(MercenariesController.getActions());
        list.addAll(ReligionController.getActions());
        list.addAll(IdeologyController.getActions());
        list.addAll(AlliedArmyController.getActions());
        list.addAll(SpaceMovementController.getActions());
        return list;
    }

    /**
     * Same list with one exclusion: UN-army invasions belonging to another country are dropped
     * while the player's UN membership flag is 0, and the player's own UN invasions always stay.
     */
    public static List<MilitaryAction> getActionListForButtonMove() {
        List<MilitaryAction> list = new ArrayList<>();
        for (MilitaryAction action: getActionList()) {
            if (action.getType() == MilitaryActionType.INVASION_UN_ARMY
                    && action.getCountryId() != ModelController.getPlayer().getId()) {
                if (ModelController.getPlayer().getMemberUN() == 0) {
                    continue;
                }
            }
            list.add(action);
        }
        return list;
    }

    /**
     * Key built from the unique id and the type name; for example, id 42 with type INVASION gives
     * "42_INVASION", so the same id under two types yields two keys.
     */
    public static String getUniqueIdAndType(MilitaryAction campaign) {
        return campaign.getUniqueId() + "_" + campaign.getType();
    }

    /**
     * Display values for one caravan row, resolved once from the resource type name: icon and name
     * as resource ids, and quantity and cost as formatted text.
     */
    private static class CampaignProduct {
        public final int icon;
        public final int name;
        public final String quantity;
        public final String cost;

        /**
         * The type argument is an enum constant's name, which the icon and string factories map to
         * resources.
         */
        CampaignProduct(String type, BigDecimal amount, Caravan caravan) {
            icon = IconFactory.getResourceTrade(type);
            name = StringsFactory.getProduction(type);
            quantity = NumberHelp.get(amount);
            // Cost is the amount times the caravan's price for its type; for example, 40 units at
            // 0.5 give 20, shown formatted.
            BigDecimal costValue = amount.multiply(BigDecimal.valueOf(caravan.getPriceForType()));
            // Only a cost strictly above 1 is formatted; 1 or less, such as 3 units at 0.2 giving
            // 0.6, is shown as "<1".
            if (costValue.compareTo(BigDecimal.ONE) > 0) {
                cost = NumberHelp.get(costValue);
            } else {
                cost = "<1";
            }
        }
    }
}
