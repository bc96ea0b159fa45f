/*
 * Lists gold expense items from TributeController.getGoldDown() and shows their total in a
 * separate header view. Each row is either an IncomeGoldType or a MinistriesTypeV2 entry. It is
 * bound to a StatisticUpHolder with a title, an icon, a formatted value and a click action that
 * opens the matching menu or map view. On each day change, the old and new item lists are diffed
 * on the UI thread, and then the header total is recomputed.
 */
package com.garvavo.modernage2.adapters;

import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.StatisticUpHolder;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.SpaceMovementController;
import com.garvavo.modernage2.controllers.SpaceProgramProgress;
import com.garvavo.modernage2.controllers.TributeController;
import com.garvavo.modernage2.databinding.RvItemIncomeGoldBinding;
import com.garvavo.modernage2.dialogs.AssemblySpacecraftConstructionDialog;
import com.garvavo.modernage2.dialogs.MenuArmyDialogV2;
import com.garvavo.modernage2.dialogs.MenuForeignDialogV2;
import com.garvavo.modernage2.dialogs.MenuMinistryDialogV2;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.enums.IncomeGoldType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.SpaceTransportType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.StatisticItem;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DiffCallBack;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class MenuStatisticRightAdapter extends BaseMenuAdapter implements OnDayChanged {

    /**
     * Kept so onDayChanged can redraw the header. It must be set through setHeaderRight before the
     * first day change, because configureTitle looks up views in it.
     */
    private View headerRight;
    /**
     * Filled at construction, so the row count and header total are available before any update.
     * updateList replaces it only inside its UI-thread block.
     */
    private List<StatisticItem> statisticItemList = TributeController.getGoldDown();

    public MenuStatisticRightAdapter() {
        super();
    }

    public void updateList() {
        // The new list is fetched on the calling thread; only the comparison, swap and dispatch
        // are posted.
        List<StatisticItem> items = TributeController.getGoldDown();
        // The diff, the swap to the new list and the dispatch all run on the UI thread, so each
        // diff starts from the list the view last saw.
        GameEngineController.runOnUiThread(() -> {
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallBack(
                    statisticItemList, items,
                    StatisticUpHolder.areItemsTheSame,
                    StatisticUpHolder.areContentsTheSame
            ));
            statisticItemList = items;
            result.dispatchUpdatesTo(this);
        });
    }

    public void setHeaderRight(View headerRight) {
        this.headerRight = headerRight;
        // Fills the header at once from the current list; onDayChanged refreshes it on every later
        // day.
        configureTitle(headerRight);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RvItemIncomeGoldBinding binding = DataBindingUtil.inflate(
                mInflater, R.layout.rv_item_income_gold, parent, false);
        // Every row uses the same gold-income layout, and onBindViewHolder picks the content by
        // item type.
        return new StatisticUpHolder(binding, true);
    }

    private void configureTitle(View view) {
        // Sums every item value starting from zero, so an empty list gives a total of 0. For items
        // of -120 and -30, the header shows the expenses title followed by NumberHelp's rendering
        // of -150 inside the coloured span.
        BigDecimal totalIncome = BigDecimal.ZERO;
        for (StatisticItem model : statisticItemList) {
            totalIncome = totalIncome.add(model.getValue());
        }
        OpenSansTextView title = view.findViewById(R.id.titleHolder);
        title.setText(Html.fromHtml(String.format(
                "%s<font color='#FF9595'> %s</font>",
                GameEngineController.getString(R.string.statistics_money_expenses_title),
                NumberHelp.get(totalIncome))
        ));
        ((ImageView) view.findViewById(R.id.titleImage)).setImageResource(R.drawable.ic_tb_money);
        // The header icon gets 3dp of top and bottom padding, converted to pixels through getDp.
        view.findViewById(R.id.titleImage).setPadding(0, GameEngineController.getDp(3), 0, GameEngineController.getDp(3));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A position at or past the list size returns without binding, so the holder keeps
        // whatever it showed before.
        if (statisticItemList.size() <= position) {
            return;
        }
        StatisticUpHolder holder = (StatisticUpHolder) viewHolder;

        OnOneClickListener onClickListener;
        SpannableString title;
        int image;
        Enum type = statisticItemList.get(position).getType();
        // Income types take their title and icon from IncomeGoldType, and their click action
        // depends on the constant.
        if (type instanceof IncomeGoldType) {
            IncomeGoldType incomeType = (IncomeGoldType) type;
            title = new SpannableString(GameEngineController.getString(incomeType.title));
            image = incomeType.icon;
            onClickListener = new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Any IncomeGoldType not listed here gets a click listener that does nothing.
                    switch (incomeType) {
                        case OFFICER:
                            GameEngineController.onEvent(new MenuMinistryDialogV2(), null);
                            break;
                        case DIPLOMACY:
                            GameEngineController.onEvent(new MenuForeignDialogV2(), null);
                            break;
                        case SPACE_TRANSPORT_LIGHT:
                            // The assembly dialog opens on tab 1 with the matching transport
                            // highlighted only once the space program is completed; otherwise the
                            // no-space-program dialog is shown instead.
                            if (SpaceProgramProgress.getInstance().isCompleted()) {
                                HighlightController.setHighlightType(SpaceTransportType.LIGHT);
                                GameEngineController.onEvent(new AssemblySpacecraftConstructionDialog(), new BundleUtil().tab(1).get());
                            } else {
                                SpaceMovementController.showNoSpaceProgramDialog();
                            }
                            break;
                        case SPACE_TRANSPORT_HEAVY:
                            if (SpaceProgramProgress.getInstance().isCompleted()) {
                                HighlightController.setHighlightType(SpaceTransportType.HEAVY);
                                GameEngineController.onEvent(new AssemblySpacecraftConstructionDialog(), new BundleUtil().tab(1).get());
                            } else {
                                SpaceMovementController.showNoSpaceProgramDialog();
                            }
                            break;
                        case BANDITS:
                            // Bandit expenses open the map in the FIND_PIRATE mode instead of a
                            // dialog.
                            UpdatesListener.updateMap(GdxMapType.FIND_PIRATE, false, false);
                            break;
                        case MAINTENANCE_ARMY:
                            GameEngineController.onEvent(new MenuArmyDialogV2(), new BundleUtil().tab(1).get());
                            break;
                    }
                }
            };
        } else {
            // Any type that is not an IncomeGoldType is treated as a ministry, so an enum of any
            // other kind would fail this cast.
            MinistriesTypeV2 ministryType = (MinistriesTypeV2) statisticItemList.get(position).getType();
            title = new SpannableString(GameEngineController.getString(ministryType.department));
            image = ministryType.incomeGoldIcon;
            onClickListener = new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Each listed ministry sets the highlight for its matching INCREASE mission.
                    // Ministries not listed set no highlight but still open the ministry dialog
                    // below.
                    if (ministryType == MinistriesTypeV2.MIN_SECURITY) {
                        HighlightController.setHighlightType(MissionType.INCREASE_SECURITY_SERVICE);
                    } else if (ministryType == MinistriesTypeV2.MIN_DEFENCE) {
                        HighlightController.setHighlightType(MissionType.INCREASE_MINISTRY_DEFENCE);
                    } else if (ministryType == MinistriesTypeV2.MIN_POLICE) {
                        HighlightController.setHighlightType(MissionType.INCREASE_POLICE);
                    } else if (ministryType == MinistriesTypeV2.MIN_NATIONAL_GUARD) {
                        HighlightController.setHighlightType(MissionType.INCREASE_NATIONAL_GUARD);
                    } else if (ministryType == MinistriesTypeV2.MIN_CULTURE) {
                        HighlightController.setHighlightType(MissionType.INCREASE_MINISTRY_CULTURE);
                    } else if (ministryType == MinistriesTypeV2.MIN_HEALTH) {
                        HighlightController.setHighlightType(MissionType.INCREASE_MINISTRY_HEALTH);
                    } else if (ministryType == MinistriesTypeV2.MIN_SPORT) {
                        HighlightController.setHighlightType(MissionType.INCREASE_MINISTRY_SPORT);
                    } else if (ministryType == MinistriesTypeV2.MIN_ENVIRONMENT) {
                        HighlightController.setHighlightType(MissionType.INCREASE_MINISTRY_ENVIRONMENT);
                    } else if (ministryType == MinistriesTypeV2.MIN_HOUSE_COMMUNAL) {
                        HighlightController.setHighlightType(MissionType.INCREASE_MINISTRY_INFRASTRUCTURE_HOUSING);
                    } else if (ministryType == MinistriesTypeV2.MIN_FOREIGN) {
                        HighlightController.setHighlightType(MissionType.INCREASE_MINISTRY_FOREIGN);
                    } else if (ministryType == MinistriesTypeV2.MIN_INFRASTRUCTURE) {
                        HighlightController.setHighlightType(MissionType.INCREASE_MINISTRY_INFRASTRUCTURE);
                    } else if (ministryType == MinistriesTypeV2.MIN_SCIENCE) {
                        HighlightController.setHighlightType(MissionType.INCREASE_MINISTRY_SCIENCE);
                    } else if (ministryType == MinistriesTypeV2.MIN_EDUCATION) {
                        HighlightController.setHighlightType(MissionType.INCREASE_MINISTRY_EDUCATION);
                    } else if (ministryType == MinistriesTypeV2.MIN_JUSTICE) {
                        HighlightController.setHighlightType(MissionType.INCREASE_MINISTRY_JUSTICE);
                    } else if (ministryType == MinistriesTypeV2.MIN_TOURISM) {
                        HighlightController.setHighlightType(MissionType.INCREASE_MINISTRY_TOURISM);
                    }
                    // Runs for every ministry row, whether or not a highlight was set.
                    GameEngineController.onEvent(new MenuMinistryDialogV2(), null);
                }
            };
        }
        BigDecimal value = statisticItemList.get(position).getValue();
        String text;
        int color;
        // Negative values above -1 collapse to ">-1", and anything at -1 or lower is formatted by
        // NumberHelp, all in red. For example, -0.4 shows ">-1", while -1 fails the strict
        // comparison and shows NumberHelp's form of -1.
        if (value.compareTo(BigDecimal.ZERO) < 0) {
            text = value.compareTo(BigDecimal.ONE.negate()) > 0 ? ">-1" : NumberHelp.get(value);
            color = GameEngineController.getColor(R.color.color_text_red);
        } else {
            color = GameEngineController.getColor(R.color.color_black);
            text = "0";
        }
        holder.bind(new StatisticUpHolder.IncomeGoldModel(
                title, text, color, onClickListener),
                image);
    }

    @Override
    public void onDayChanged(Date calendar) {
        updateList();
        // Queued after updateList's swap, so the header total is summed over the new list, not the
        // old one.
        GameEngineController.runOnUiThread(() -> configureTitle(headerRight));
    }

    @Override
    public int getItemCount() {
        // Counts the list the last diff was dispatched for, which keeps it in step with the
        // notifications the view received.
        return statisticItemList.size();
    }
}
