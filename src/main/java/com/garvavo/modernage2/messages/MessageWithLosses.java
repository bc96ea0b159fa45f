/*
 * Builds the scrollable Android view for a game message that reports army casualties, choosing its
 * content by the inherited message type. Nuclear strikes list the player's losses per unit type
 * and end with a nuclear image. UN invasions and war defeats show an explanation text and, when
 * getBuildingHasMap is not empty, a list of destroyed infrastructure. They then add a two-column
 * casualties table from configureLosses, or a three-column one from configureLossesWithAlly when
 * allied casualties total above zero. Allied-army messages always use the three-column table. The
 * three ArmyAllUnit fields hold the casualties per unit type; they are set through chained setters
 * after one of the createLose factories. Each table row is inflated separately and appended to the
 * linear layout below the header.
 */
package com.garvavo.modernage2.messages;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.DevastatingEarthquakeAdapter;
import com.garvavo.modernage2.adapters.TrophyAdapter;
import com.garvavo.modernage2.controllers.BanditsController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DecisionType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MinistriesBuildType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.models.BaseCountry;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.SpannedUtils;
import com.garvavo.modernage2.utils.ViewCreateManager;
import com.garvavo.modernage2.widgets.NewsTextView;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.fastscroll.FastScrollNestedScrollView;

/**
 * Besides its own three casualty containers, the class reads the inherited fields type, countryId,
 * decision and countryName and inherited getters such as getAmount, getTargetCountryId and
 * getUnArmy.
 */
public class MessageWithLosses extends Message {
    /**
     * Casualties of the player's side, keyed by unit type. Each of the three containers starts as
     * a fresh instance, so the null checks below only fail when a setter was given null.
     */
    public ArmyAllUnit playerCasualties = new ArmyAllUnit();
    /**
     * Casualties of the opposing country. The table builders put these in the hostile column, or
     * the player column when their sides are swapped.
     */
    public ArmyAllUnit countryCasualties = new ArmyAllUnit();
    /**
     * Casualties of an allied army. Whether their total count is above zero decides between the
     * two-column and the three-column table.
     */
    public ArmyAllUnit alliedArmyCasualties = new ArmyAllUnit();

    /**
     * Stores the given container by reference and returns this, so the call can be chained after
     * createLose; the same holds for the two setters below.
     */
    public MessageWithLosses setPHash(final ArmyAllUnit pHash) {
        this.playerCasualties = pHash;
        return this;
    }

    public MessageWithLosses setCHash(final ArmyAllUnit cHash) {
        this.countryCasualties = cHash;
        return this;
    }

    public MessageWithLosses setAHash(final ArmyAllUnit Ahash) {
        this.alliedArmyCasualties = Ahash;
        return this;
    }

    /**
     * The Jackson annotation keeps this getter from being serialized as a "layout" property. The
     * method returns the scroll view, not the inner layout, so everything added to layout below
     * appears inside it.
     */
    @Override
    @JsonIgnore
    public View getLayout() {
        ViewGroup layout = ViewCreateManager.getLinearLayout();
        FastScrollNestedScrollView scrollView = ViewCreateManager.getNestedScrollView(layout);

        LayoutInflater inflater = LayoutInflater.from(GameEngineController.getContext());

        // Message types without a case here reach default, and the caller gets an empty scroll
        // view.
        switch (type) {
            case NUCLEAR_WARFARE_ATTACK:
            case NUCLEAR_WARFARE_COUNTER_ATTACK:

                // The header is inflated with attachToRoot true, so the findViewById calls on
                // layout can reach its children. Rows are inflated with false and added
                // explicitly, which places them after the header.
                inflater.inflate(R.layout.message_losses_header_large, layout, true);
                OpenSansTextView infoNuclear = (OpenSansTextView) layout.findViewById(R.id.infoText);
                OpenSansTextView title = (OpenSansTextView) layout.findViewById(R.id.tvTitle);
                ImageView mbr = (ImageView) layout.findViewById(R.id.mbrIcon);
                OpenSansTextView countNuclear = (OpenSansTextView) layout.findViewById(R.id.countMBR);

                // The flag group is hidden because a nuclear report shows only one side's losses.
                layout.findViewById(R.id.messageGroupTop).setVisibility(View.GONE);

                OpenSansTextView messageTitleCount = layout.findViewById(R.id.messageTitleCount);
                OpenSansTextView messageTitleCountHostile = layout.findViewById(R.id.messageTitleCountHostile);

                messageTitleCount.setVisibility(View.VISIBLE);
                messageTitleCountHostile.setVisibility(View.VISIBLE);

                messageTitleCount.setText(GameEngineController.getString(R.string.spy_report_army_title_unit));
                messageTitleCountHostile.setPadding(0,0, GameEngineController.getDp(2), 0);
                messageTitleCountHostile.setText(GameEngineController.getString(R.string.dialog_construction_amount));

                // Only the Arabic locale swaps these two alignments; the row numbers below use the
                // general isRtl check instead.
                if (LocaleManager.getAppLocale() == AppLocale.AR) {
                    messageTitleCountHostile.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    messageTitleCount.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }

                // The title, MBR icon and MBR count are only set up when the info text exists in
                // the inflated header.
                if (infoNuclear != null) {

                    // A counter-attack names the message's own countryId. The lookup tries live
                    // countries first and then annexed ones.
                    if (this.type.equals(MessageType.NUCLEAR_WARFARE_COUNTER_ATTACK)) {
                        SpannedUtils.setCountryNameWithFlag(
                                infoNuclear,
                                R.string.nuclear_dialog_attack_player_result,
                                ModelController.getCountryNull(countryId) != null ? ModelController.getCountryNull(countryId).getNameTrans()
                                        : ModelController.getAnnexedNull(countryId).getNameTrans(),
                                countryId
                        );
                    } else {
                        // A direct strike names the target country instead. Its translated name is
                        // stored in the inherited countryName field before it is passed on.
                        int selectedCountry = getTargetCountryId();
                        if (ModelController.getCountryNull(selectedCountry) != null) {
                            countryName = ModelController.getCountryNull(selectedCountry).getNameTrans();
                        } else {
                            countryName = ModelController.getAnnexedNull(selectedCountry).getNameTrans();
                        }

                        SpannedUtils.setCountryNameWithFlag(
                                infoNuclear,
                                R.string.army_dealt_nuclear_strike_title,
                                countryName,
                                selectedCountry
                        );
                    }

                    infoNuclear.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    mbr.setVisibility(View.VISIBLE);

                    title.setText(R.string.nuclear_dialog_title_amount_of_mbr);
                    title.setTypeface(null, Typeface.BOLD);
                    title.setColon();

                    countNuclear.setVisibility(View.VISIBLE);
                    // The number of missiles shown comes from the inherited getAmount value.
                    NumberHelp.set(countNuclear, getAmount());
                }

                // INVISIBLE, unlike GONE, keeps the column's space, so the remaining columns stay
                // aligned with the header.
                layout.findViewById(R.id.messageTitleCountPlayer).setVisibility(View.INVISIBLE);

                if (playerCasualties != null) {
                    BigDecimal health;


                    // Every unit type in ArmyUnitType.list gets a row, including ones with zero
                    // losses; nothing is filtered here.
                    for (ArmyUnitType unit : ArmyUnitType.list) {
                        View view = inflater.inflate(R.layout.message_losses_row_large, layout, false);

                        // In this layout the player count column holds the unit's title,
                        // left-aligned in the default text colour, rather than a number.
                        OpenSansTextView messageCountPlayer = (OpenSansTextView) view.findViewById(R.id.messageCountPlayer);
                        messageCountPlayer.setVisibility(View.VISIBLE);
                        messageCountPlayer.setTextColor(GameEngineController.getColor(R.color.color_text_default));
                        messageCountPlayer.setGravity(Gravity.START);
                        messageCountPlayer.setText(unit.title);

                        view.findViewById(R.id.messageCountAllied).setVisibility(View.GONE);

                        ImageView icon = (ImageView) view.findViewById(R.id.icon);
                        icon.setImageResource(unit.smallIcon);
                        // The icon width is fixed at 38dp so that the title column starts at the
                        // same place in every row.
                        icon.getLayoutParams().width = GameEngineController.getDp(38);


                        // The loss is shown as NumberHelp.getRound formats it, with no minus sign
                        // or red colour, unlike the other tables.
                        health = playerCasualties.getAmount(unit);

                        String countLoss = NumberHelp.getRound(health, false);

                        NewsTextView loss = (NewsTextView) view.findViewById(R.id.messageCountHostile);

                        loss.setText(countLoss);
                        loss.getLayoutParams().width = ConstraintLayout.LayoutParams.WRAP_CONTENT;

                        // Only the gravity differs between the two branches. START in
                        // right-to-left and END in left-to-right both resolve to the right edge,
                        // so the number stays on the right in either direction.
                        if (LocaleManager.isRtl()) {
                            loss.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                            loss.setPadding(GameEngineController.getDp(4), 0, GameEngineController.getDp(4), 0);
                        } else {
                            loss.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                            loss.setPadding(GameEngineController.getDp(4), 0, GameEngineController.getDp(4), 0);
                        }
                        layout.addView(view);
                    }

                    // The nuclear image is appended after all unit rows, so it ends the list.
                    View view = inflater.inflate(R.layout.layout_message_nuclear_image, layout, false);
                    layout.addView(view);
                }
                break;

            case INVASION_UN_WIN_FREE_ANNEX:
            case INVASION_UN_WIN:
            case INVASION_UN_LOSE:

                inflater.inflate(R.layout.message_losses_header_large, layout, true);
                OpenSansTextView infoUN = (OpenSansTextView) layout.findViewById(R.id.infoText);
                infoUN.setVisibility(View.VISIBLE);
                // Each of the three UN types gets its own text. Only the free-annex case needs a
                // country name.
                if (this.type == MessageType.INVASION_UN_LOSE) {
                    infoUN.setText(R.string.mes_un_army_destroyed);
                } else if (this.type == MessageType.INVASION_UN_WIN) {
                    infoUN.setText(R.string.mes_un_forces_completed_military_operation);
                } else if (this.type == MessageType.INVASION_UN_WIN_FREE_ANNEX) {
                    String freeCountryName;
                    // For the free-annex message, getAmount is reused as a country id. An amount
                    // of 42 becomes id 42, which is resolved as an annexed country when no live
                    // country has that id.
                    if (ModelController.getCountryNull(getAmount().intValue()) == null) {
                        freeCountryName = ModelController.getAnnexedNull(getAmount().intValue()).getNameTrans();
                    } else {
                        freeCountryName = ModelController.getCountryNull(getAmount().intValue()).getNameTrans();
                    }
                    // The text has two paragraphs, the completion sentence and the
                    // returned-independence sentence with the name inserted. The id is passed
                    // along with the name.
                    SpannedUtils.setCountryNameWithFlag(
                            infoUN,
                            String.format("%s. \n\n%s", GameEngineController.getString(R.string.mes_un_forces_completed_military_operation), GameEngineController.getString(R.string.mes_un_forces_returned_independence_state, freeCountryName)),
                            freeCountryName,
                            getAmount().intValue()
                    );
                }

                // The choice of table depends on the allied total. A null container or a count of
                // 0 gives the two-column table, while a count of 3.5 gives the table with an
                // allied column.
                if (alliedArmyCasualties == null || alliedArmyCasualties.getCount().compareTo(BigDecimal.ZERO) <= 0) {
                    configureLosses(layout);
                } else {
                    configureLossesWithAlly(layout);
                }

                // Destroyed infrastructure is keyed by name. The section stays hidden when the map
                // is empty.
                HashMap<String, BigDecimal> infrastructureDeath = getBuildingHasMap();
                if (!infrastructureDeath.isEmpty()) {
                    ((TextView) layout.findViewById(R.id.productTitle)).setText(R.string.spy_report_army_title_unit);
                    layout.findViewById(R.id.infoInfrastructureDestroy).setVisibility(View.VISIBLE);

                    List<TrophyAdapter.TrophyItem> items = new ArrayList<>();
                    for (Map.Entry<String, BigDecimal> entry : infrastructureDeath.entrySet()) {
                        // Each key is resolved first as a BuildingType and then as a
                        // MinistriesBuildType. Keys that match neither are dropped without a row.
                        Enum infrastructure = BuildingType.fromString(entry.getKey());
                        if (infrastructure == null) {
                            infrastructure = MinistriesBuildType.fromString(entry.getKey());
                        }

                        if (infrastructure != null) {
                            items.add(new TrophyAdapter.TrophyItem(infrastructure, entry.getValue(), true));
                        }
                    }

                    // Items are sorted by value in descending order, so values 5, 12 and 1 are
                    // listed as 12, 5, 1.
                    items.sort((item1, item2) -> item2.value.compareTo(item1.value));

                    // The background margins are cleared in place, before the view has ever been
                    // laid out, so the next layout pass picks them up.
                    ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) layout.findViewById(R.id.background).getLayoutParams();
                    constraintParams.setMargins(0, 0,0, 0);

                    DevastatingEarthquakeAdapter adapter = new DevastatingEarthquakeAdapter(items, true, false);
                    RecyclerView recyclerView = layout.findViewById(R.id.rewardRecycler);

                    layout.findViewById(R.id.rewardList).setVisibility(View.VISIBLE);

                    // A grid with span count 1 lays the items out in a single column.
                    recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 1));
                    recyclerView.setAdapter(adapter);
                }
                break;

            case WAR_LOSE:
            case WAR_LOSE_DEFENCE:
            case WAR_LOSE_PLUNDER:

                // The infrastructure section is filled before the casualty table. Its views live
                // in the header, so the table rows appended later still end up below it.
                inflater.inflate(R.layout.message_losses_header_large, layout, true);
                OpenSansTextView infoLose = (OpenSansTextView) layout.findViewById(R.id.infoText);

                // The unit title column is shifted by 3dp, and the parameters are reassigned so
                // the change is applied.
                ConstraintLayout.LayoutParams attackTitle = (ConstraintLayout.LayoutParams) layout.findViewById(R.id.titleUnit).getLayoutParams();
                attackTitle.setMarginStart(GameEngineController.getDp(3));
                layout.findViewById(R.id.titleUnit).setLayoutParams(attackTitle);

                HashMap<String, BigDecimal> attackerDeath = getBuildingHasMap();
                if (!attackerDeath.isEmpty()) {
                    ((TextView) layout.findViewById(R.id.productTitle)).setText(R.string.spy_report_army_title_unit);
                    layout.findViewById(R.id.infoInfrastructureDestroy).setVisibility(View.VISIBLE);

                    List<TrophyAdapter.TrophyItem> items = new ArrayList<>();
                    for (Map.Entry<String, BigDecimal> entry : attackerDeath.entrySet()) {
                        Enum infrastructure = BuildingType.fromString(entry.getKey());
                        if (infrastructure == null) {
                            infrastructure = MinistriesBuildType.fromString(entry.getKey());
                        }

                        if (infrastructure != null) {
                            items.add(new TrophyAdapter.TrophyItem(infrastructure, entry.getValue(), true));
                        }
                    }

                    items.sort((item1, item2) -> item2.value.compareTo(item1.value));

                    ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) layout.findViewById(R.id.background).getLayoutParams();
                    constraintParams.setMargins(0, 0,0, 0);

                    DevastatingEarthquakeAdapter adapter = new DevastatingEarthquakeAdapter(items, true, false);
                    RecyclerView recyclerView = layout.findViewById(R.id.rewardRecycler);

                    layout.findViewById(R.id.rewardList).setVisibility(View.VISIBLE);

                    recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 1));
                    recyclerView.setAdapter(adapter);
                }

                // Each defeat type sets its own text; the plunder case may also name a lost
                // country.
                if (this.type.equals(MessageType.WAR_LOSE)) {
                    infoLose.setVisibility(View.VISIBLE);
                    infoLose.setText(R.string.war_against_ai_defeat);
                } else if (this.type.equals(MessageType.WAR_LOSE_DEFENCE)) {
                    infoLose.setVisibility(View.VISIBLE);
                    infoLose.setText(R.string.war_against_player_end_defeated);
                } else if (this.type.equals(MessageType.WAR_LOSE_PLUNDER)) {
                    infoLose.setVisibility(View.VISIBLE);
                    // This local countryId shadows the inherited field. A value of -1 means no
                    // country was annexed, and the generic plunder text is shown instead.
                    int countryId = getAnnexedId();
                    if (countryId != -1) {
                        SpannedUtils.setCountryNameWithFlag(
                                infoLose,
                                R.string.war_against_player_end_and_lose_country,
                                ResByName.stringById(countryId),
                                countryId
                        );
                    } else {
                        infoLose.setText(R.string.war_against_player_end_plunder);
                    }
                }

                // The same choice of table as for UN invasions, by the allied total.
                if (alliedArmyCasualties == null || alliedArmyCasualties.getCount().compareTo(BigDecimal.ZERO) <= 0) {
                    configureLosses(layout);
                } else {
                    configureLossesWithAlly(layout);
                }
                break;

            case ALLIED_ARMY:

                inflater.inflate(R.layout.message_losses_header_large, layout, true);
                OpenSansTextView infoALLyLose = (OpenSansTextView) layout.findViewById(R.id.infoText);
                infoALLyLose.setVisibility(View.VISIBLE);
                // Only DISAGREED picks the "attacked" text. Any other decision, null included,
                // shows the "destroyed" text, because the enum is compared with ==.
                if (decision == DecisionType.DISAGREED) {
                    infoALLyLose.setText(R.string.our_army_attacked);
                } else {
                    infoALLyLose.setText(R.string.our_army_destroyed);
                }

                // Allied-army messages always use the three-column table, whatever the allied
                // total is.
                if (playerCasualties != null) {
                    configureLossesWithAlly(layout);
                }
                break;

            default:
                break;
        }

        return scrollView;
    }

    /**
     * The two-argument overloads build the message through the single-argument form and then
     * attach a live or annexed country. The casts succeed only if setCountry returns a
     * MessageWithLosses.
     */
    public static MessageWithLosses createLose(MessageType type, BaseCountry story) {
        return (MessageWithLosses) createLose(type).setCountry(story);
    }

    public static MessageWithLosses createLose(MessageType type, AnnexedCountry annexed) {
        return (MessageWithLosses) createLose(type).setCountry(annexed);
    }

    /**
     * The fresh instance is handed to the inherited create for the common setup. The cast requires
     * create to return a MessageWithLosses.
     */
    public static MessageWithLosses createLose(MessageType type) {
        MessageWithLosses info = new MessageWithLosses();
        return (MessageWithLosses) create(type, info);
    }

    @JsonIgnore
    void configureLosses(ViewGroup layout) {

        OpenSansTextView title = (OpenSansTextView) layout.findViewById(R.id.tvTitle);
        title.setText(R.string.war_end_dialog_btn_title_casualties);
        title.setColon();
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        title.setVisibility(View.VISIBLE);
        // The flag group hidden by the nuclear case is shown again, because this table compares
        // two sides.
        layout.findViewById(R.id.messageGroupTop).setVisibility(View.VISIBLE);

        // isBandits records which branch below was taken, since it later decides which unit rows
        // are dropped.
        ImageView hostile = (ImageView) layout.findViewById(R.id.messageTitleHostile);
        boolean isBandits = false;

        // ids from 1000 upwards belong to bandits
        if (countryId < BanditsController.BANDITS_ID_INDICATOR) {
            CountryFactory.get(countryId).setSmall(hostile);
        } else {
            hostile.setImageResource(BanditsController.getFlag());
            isBandits = true;
        }

        // UN types replace the hostile flag with the UN flag. The first two branches together
        // cover every id, so the player column always shows the flag of countryId, which is the
        // player's own flag when countryId is the player's id.
        if (this.type == MessageType.INVASION_UN_WIN || this.type == MessageType.INVASION_UN_LOSE || this.type == MessageType.INVASION_UN_WIN_FREE_ANNEX) {
            hostile.setImageResource(R.drawable.ic_flag_small_un);
            if (countryId == ModelController.getPlayer().getId()) {
                CountryFactory.get(ModelController.getPlayer().getId()).setSmall((ImageView) layout.findViewById(R.id.messageTitlePlayer));
            } else if (countryId != ModelController.getPlayer().getId()) {
                CountryFactory.get(countryId).setSmall((ImageView) layout.findViewById(R.id.messageTitlePlayer));
            } else {
                CountryFactory.get(ModelController.getPlayer().getId()).setSmall((ImageView) layout.findViewById(R.id.messageTitlePlayer));
            }
        } else {
            // Outside UN messages the player column always shows the player's flag.
            CountryFactory.get(ModelController.getPlayer().getId()).setSmall((ImageView) layout.findViewById(R.id.messageTitlePlayer));
        }

        if (playerCasualties != null) {

            BigDecimal health;
            LayoutInflater inflater = LayoutInflater.from(GameEngineController.getContext());
            // isUnAttack is true for a UN message about another country. In that case the two
            // columns swap sources and the experience line stays hidden.
            boolean isUnAttack = (this.type == MessageType.INVASION_UN_WIN ||
                                  this.type == MessageType.INVASION_UN_LOSE ||
                                  this.type == MessageType.INVASION_UN_WIN_FREE_ANNEX) &&
                                this.countryId != ModelController.getPlayer().getId();

            if (!isUnAttack) {
                // The experience value is converted through double and formatted by NumberHelp.get
                // with scale 0 and RoundingMode.DOWN.
                double experience = getExperienceAfterBattle().doubleValue();
                layout.findViewById(R.id.experienceLayout).setVisibility(View.VISIBLE);

                ((TextView) layout.findViewById(R.id.experienceValue)).setText(NumberHelp.get(BigDecimal.valueOf(experience), 0, RoundingMode.DOWN));
            }

            // a bandit battle with warship losses shows only sea units, otherwise only land units
            boolean haveShips = isBandits
                    && (playerCasualties.getAmount(ArmyUnitType.WARSHIP).setScale(0, RoundingMode.HALF_UP).compareTo(BigDecimal.ZERO) > 0
                    || countryCasualties.getAmount(ArmyUnitType.WARSHIP).compareTo(BigDecimal.ZERO) > 0);

            // A unit whose player amount is null gets no row at all.
            for (ArmyUnitType unit : ArmyUnitType.list) {

                health = playerCasualties.getAmount(unit);
                if (health == null) {
                    continue;
                }

                View view = inflater.inflate(R.layout.message_losses_row_large, layout, false);

                ImageView icon = (ImageView) view.findViewById(R.id.icon);
                icon.setImageResource(unit.smallIcon);

                // Rounding HALF_UP to whole units turns 2.5 into 3, 2.49 into 2 and 0.4 into 0.
                health = health.setScale(0, RoundingMode.HALF_UP);

                // When isUnAttack is true, the player's losses go to the hostile column and the
                // country's losses go to the player column.
                if (isUnAttack) {
                    // A zero count shows as plain black. Any other count gets a "-" prefix and red
                    // text, so 7.6 becomes a red "-8".
                    if (health.compareTo(BigDecimal.ZERO) == 0) {
                        ((TextView) view.findViewById(R.id.messageCountHostile)).setText(NumberHelp.get(health));
                        ((TextView) view.findViewById(R.id.messageCountHostile)).setTextColor(GameEngineController.getColor(R.color.color_black));
                    } else {
                        ((TextView) view.findViewById(R.id.messageCountHostile)).setText("-".concat(NumberHelp.get(health)));
                        ((TextView) view.findViewById(R.id.messageCountHostile)).setTextColor(GameEngineController.getColor(R.color.color_text_red));
                    }

                    BigDecimal enemyHealth;
                    // A missing amount for the country is treated as zero losses.
                    if (countryCasualties.getAmount(unit) == null) {
                        enemyHealth = BigDecimal.ZERO;
                    } else {
                        enemyHealth = countryCasualties.getAmount(unit).setScale(0, RoundingMode.HALF_UP);
                    }

                    if (enemyHealth.compareTo(BigDecimal.ZERO) == 0) {
                        ((TextView) view.findViewById(R.id.messageCountPlayer)).setText(NumberHelp.get(enemyHealth));
                        ((TextView) view.findViewById(R.id.messageCountPlayer)).setTextColor(GameEngineController.getColor(R.color.color_black));
                    } else {
                        ((TextView) view.findViewById(R.id.messageCountPlayer)).setText("-".concat(NumberHelp.get(enemyHealth)));
                        ((TextView) view.findViewById(R.id.messageCountPlayer)).setTextColor(GameEngineController.getColor(R.color.color_text_red));
                    }
                } else {
                    // In the normal layout the player's losses fill the player column with the
                    // same zero-or-red rule.
                    if (health.compareTo(BigDecimal.ZERO) == 0) {
                        ((TextView) view.findViewById(R.id.messageCountPlayer)).setText(NumberHelp.get(health));
                        ((TextView) view.findViewById(R.id.messageCountPlayer)).setTextColor(GameEngineController.getColor(R.color.color_black));
                    } else {
                        ((TextView) view.findViewById(R.id.messageCountPlayer)).setText("-".concat(NumberHelp.get(health)));
                        ((TextView) view.findViewById(R.id.messageCountPlayer)).setTextColor(GameEngineController.getColor(R.color.color_text_red));
                    }

                    BigDecimal enemyHealth;
                    if (countryCasualties.getAmount(unit) == null) {
                        enemyHealth = BigDecimal.ZERO;
                    } else {
                        enemyHealth = countryCasualties.getAmount(unit).setScale(0, RoundingMode.HALF_UP);
                    }

                    if (enemyHealth.compareTo(BigDecimal.ZERO) == 0) {
                        ((TextView) view.findViewById(R.id.messageCountHostile)).setText(NumberHelp.get(enemyHealth));
                        ((TextView) view.findViewById(R.id.messageCountHostile)).setTextColor(GameEngineController.getColor(R.color.color_black));
                    } else {
                        ((TextView) view.findViewById(R.id.messageCountHostile)).setText("-".concat(NumberHelp.get(enemyHealth)));
                        ((TextView) view.findViewById(R.id.messageCountHostile)).setTextColor(GameEngineController.getColor(R.color.color_text_red));
                    }
                }

                ((TextView) view.findViewById(R.id.messageCountPlayer)).setGravity(Gravity.CENTER);

                // Rows are filtered only after they are built. Bandit battles with ships drop land
                // rows, and bandit battles without ships drop sea rows. Non-bandit battles keep
                // every row, and a unit in neither ArmyUnitType.land nor ArmyUnitType.sea is never
                // dropped.
                if (haveShips && ArmyUnitType.land.contains(unit)) {
                    continue;
                }
                if (isBandits && !haveShips && ArmyUnitType.sea.contains(unit)) {
                    continue;
                }
                layout.addView(view);
            }
        }
    }

    @JsonIgnore
    void configureLossesWithAlly(ViewGroup layout) {
        OpenSansTextView title = (OpenSansTextView) layout.findViewById(R.id.tvTitle);
        title.setText(R.string.war_end_dialog_btn_title_casualties);
        title.setColon();
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        title.setVisibility(View.VISIBLE);
        layout.findViewById(R.id.messageGroupTop).setVisibility(View.VISIBLE);

        // For a UN army the hostile flag is the UN flag. Otherwise it is the target country's
        // flag.
        if (getUnArmy()) {
            CountryFactory.get(ModelController.getPlayer().getId()).setSmall((ImageView) layout.findViewById(R.id.messageTitlePlayer));
            ((ImageView) layout.findViewById(R.id.messageTitleHostile)).setImageResource(R.drawable.ic_flag_small_un);
        } else {
            CountryFactory.get(getTargetCountryId()).setSmall((ImageView) layout.findViewById(R.id.messageTitleHostile));
            CountryFactory.get(ModelController.getPlayer().getId()).setSmall((ImageView) layout.findViewById(R.id.messageTitlePlayer));
        }

        // The allied column shows the flag of countryId for allied-army messages. It shows a
        // generic all-countries flag for a UN message about the player and for the
        // WAR_WIN_DEFENCE, WAR_LOSE_DEFENCE and WAR_LOSE_PLUNDER types. Any other type gets the
        // flag of countryId.
        ImageView ally = (ImageView) layout.findViewById(R.id.messageTitleAllied);
        if (this.type.equals(MessageType.ALLIED_ARMY)) {
            CountryFactory.get(countryId).setSmall(ally);
        } else if ((getUnArmy() && countryId == ModelController.getPlayer().getId()) || this.type.equals(MessageType.WAR_WIN_DEFENCE) || this.type.equals(MessageType.WAR_LOSE_DEFENCE) || this.type.equals(MessageType.WAR_LOSE_PLUNDER)) {
            ally.setImageResource(R.drawable.ic_flag_other_all_country);
        } else {
            CountryFactory.get(countryId).setSmall(ally);
        }
        ally.setVisibility(View.VISIBLE);

        // Unlike configureLosses, the experience line is shown whenever player casualties exist,
        // with no UN exception.
        if (playerCasualties != null) {
            double experience = getExperienceAfterBattle().doubleValue();
            layout.findViewById(R.id.experienceLayout).setVisibility(View.VISIBLE);

            ((TextView) layout.findViewById(R.id.experienceValue)).setText(NumberHelp.get(BigDecimal.valueOf(experience), 0, RoundingMode.DOWN));

            LayoutInflater inflater = LayoutInflater.from(GameEngineController.getContext());
            // Every unit gets a row, with no null check. All three containers must return a
            // non-null amount for each unit here, or setScale throws.
            for (ArmyUnitType unit : ArmyUnitType.list) {
                View view = inflater.inflate(R.layout.message_losses_row_large, layout, false);

                ImageView icon = (ImageView) view.findViewById(R.id.icon);
                icon.setImageResource(unit.smallIcon);

                // Column mapping for a UN army. If countryId is the player's id, the player column
                // takes countryCasualties and the allied column takes alliedArmyCasualties.
                // Otherwise the player column takes alliedArmyCasualties and the allied column
                // takes countryCasualties.
                if (getUnArmy()) {
                    if (countryId == ModelController.getPlayer().getId()) {
                        // Each amount is rounded HALF_UP to whole units. Zero shows as a black
                        // literal "0", and 0.3 also rounds to it; anything else gets a red "-"
                        // prefix.
                        if (countryCasualties.getAmount(unit).setScale(0, RoundingMode.HALF_UP).compareTo(BigDecimal.ZERO) == 0) {
                            ((TextView) view.findViewById(R.id.messageCountPlayer)).setText("0");
                            ((TextView) view.findViewById(R.id.messageCountPlayer)).setTextColor(GameEngineController.getColor(R.color.color_black));
                        } else {
                            ((TextView) view.findViewById(R.id.messageCountPlayer)).setText("-".concat(NumberHelp.get(countryCasualties.getAmount(unit).setScale(0, RoundingMode.HALF_UP))));
                            ((TextView) view.findViewById(R.id.messageCountPlayer)).setTextColor(GameEngineController.getColor(R.color.color_text_red));
                        }

                        if (alliedArmyCasualties.getAmount(unit).setScale(0, RoundingMode.HALF_UP).compareTo(BigDecimal.ZERO) == 0) {
                            ((TextView) view.findViewById(R.id.messageCountAllied)).setText("0");
                            ((TextView) view.findViewById(R.id.messageCountAllied)).setTextColor(GameEngineController.getColor(R.color.color_black));
                        } else {
                            ((TextView) view.findViewById(R.id.messageCountAllied)).setText("-".concat(NumberHelp.get(alliedArmyCasualties.getAmount(unit).setScale(0, RoundingMode.HALF_UP))));
                            ((TextView) view.findViewById(R.id.messageCountAllied)).setTextColor(GameEngineController.getColor(R.color.color_text_red));
                        }
                    } else {
                        if (alliedArmyCasualties.getAmount(unit).setScale(0, RoundingMode.HALF_UP).compareTo(BigDecimal.ZERO) == 0) {
                            ((TextView) view.findViewById(R.id.messageCountPlayer)).setText("0");
                            ((TextView) view.findViewById(R.id.messageCountPlayer)).setTextColor(GameEngineController.getColor(R.color.color_black));
                        } else {
                            ((TextView) view.findViewById(R.id.messageCountPlayer)).setText("-".concat(NumberHelp.get(alliedArmyCasualties.getAmount(unit).setScale(0, RoundingMode.HALF_UP))));
                            ((TextView) view.findViewById(R.id.messageCountPlayer)).setTextColor(GameEngineController.getColor(R.color.color_text_red));
                        }

                        if (countryCasualties.getAmount(unit).setScale(0, RoundingMode.HALF_UP).compareTo(BigDecimal.ZERO) == 0) {
                            ((TextView) view.findViewById(R.id.messageCountAllied)).setText("0");
                            ((TextView) view.findViewById(R.id.messageCountAllied)).setTextColor(GameEngineController.getColor(R.color.color_black));
                        } else {
                            ((TextView) view.findViewById(R.id.messageCountAllied)).setText("-".concat(NumberHelp.get(countryCasualties.getAmount(unit).setScale(0, RoundingMode.HALF_UP))));
                            ((TextView) view.findViewById(R.id.messageCountAllied)).setTextColor(GameEngineController.getColor(R.color.color_text_red));
                        }
                    }

                    // In both UN cases the hostile column shows playerCasualties.
                    if (playerCasualties.getAmount(unit).setScale(0, RoundingMode.HALF_UP).compareTo(BigDecimal.ZERO) == 0) {
                        ((TextView) view.findViewById(R.id.messageCountHostile)).setText("0");
                        ((TextView) view.findViewById(R.id.messageCountHostile)).setTextColor(GameEngineController.getColor(R.color.color_black));
                    } else {
                        ((TextView) view.findViewById(R.id.messageCountHostile)).setText("-".concat(NumberHelp.get(playerCasualties.getAmount(unit).setScale(0, RoundingMode.HALF_UP))));
                        ((TextView) view.findViewById(R.id.messageCountHostile)).setTextColor(GameEngineController.getColor(R.color.color_text_red));
                    }
                } else {
                    // The normal mapping: player losses, then allied losses, then the hostile
                    // country's losses, each in its own column.
                    if (playerCasualties.getAmount(unit).setScale(0, RoundingMode.HALF_UP).compareTo(BigDecimal.ZERO) == 0) {
                        ((TextView) view.findViewById(R.id.messageCountPlayer)).setText("0");
                        ((TextView) view.findViewById(R.id.messageCountPlayer)).setTextColor(GameEngineController.getColor(R.color.color_black));
                    } else {
                        ((TextView) view.findViewById(R.id.messageCountPlayer)).setText("-".concat(NumberHelp.get(playerCasualties.getAmount(unit).setScale(0, RoundingMode.HALF_UP))));
                        ((TextView) view.findViewById(R.id.messageCountPlayer)).setTextColor(GameEngineController.getColor(R.color.color_text_red));
                    }

                    if (alliedArmyCasualties.getAmount(unit).setScale(0, RoundingMode.HALF_UP).compareTo(BigDecimal.ZERO) == 0) {
                        ((TextView) view.findViewById(R.id.messageCountAllied)).setText("0");
                        ((TextView) view.findViewById(R.id.messageCountAllied)).setTextColor(GameEngineController.getColor(R.color.color_black));
                    } else {
                        ((TextView) view.findViewById(R.id.messageCountAllied)).setText("-".concat(NumberHelp.get(alliedArmyCasualties.getAmount(unit).setScale(0, RoundingMode.HALF_UP))));
                        ((TextView) view.findViewById(R.id.messageCountAllied)).setTextColor(GameEngineController.getColor(R.color.color_text_red));
                    }


                    if (countryCasualties.getAmount(unit).setScale(0, RoundingMode.HALF_UP).compareTo(BigDecimal.ZERO) == 0) {
                        ((TextView) view.findViewById(R.id.messageCountHostile)).setText("0");
                        ((TextView) view.findViewById(R.id.messageCountHostile)).setTextColor(GameEngineController.getColor(R.color.color_black));
                    } else {
                        ((TextView) view.findViewById(R.id.messageCountHostile)).setText("-".concat(NumberHelp.get(countryCasualties.getAmount(unit).setScale(0, RoundingMode.HALF_UP))));
                        ((TextView) view.findViewById(R.id.messageCountHostile)).setTextColor(GameEngineController.getColor(R.color.color_text_red));
                    }
                }

                ((TextView) view.findViewById(R.id.messageCountPlayer)).setGravity(Gravity.CENTER);

                // The allied column is made visible and centred for every row so that it lines up
                // with the allied flag in the header.
                view.findViewById(R.id.messageCountAllied).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.messageCountAllied)).setGravity(Gravity.CENTER);

                // Rows are appended after the header in ArmyUnitType.list order.
                layout.addView(view);
            }
        }
    }
}
