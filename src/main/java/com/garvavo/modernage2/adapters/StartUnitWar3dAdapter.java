/*
 * Builds one row for each unit type whose amount is above zero, and lets the player split that
 * type's units into 1, 2 or 3 groups, showing the count for each group. The chosen split for each
 * row lives in armyUnitsCount, whose order matches the row positions. Binding reads that list,
 * click handlers write to it and then rebind their own row, and armyChangeCount sets many rows at
 * once. Indivisible types show only their total, with no selectors. Some clicks also pass the
 * split number to UpdatesListener.updateFrag, keyed by StartUnitWar3dDialog, but only when the
 * other rows agree with it.
 */
package com.garvavo.modernage2.adapters;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.dialogs.StartUnitWar3dDialog;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.models.ArmyAllUnit;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class StartUnitWar3dAdapter extends BaseMenuAdapter {

    /**
     * Unit amounts come from this object on every bind, not from a copy taken at construction.
     */
    public final ArmyAllUnit armyUnits;

    /**
     * Holds one entry per row, in row order: the unit type and its chosen split (1, 2 or 3).
     * RecyclerView positions index straight into this list.
     */
    private final ArrayList<Pair<ArmyUnitType, Integer>> armyUnitsCount;

    /**
     * Returns the list itself, not a copy, so the caller sees later selections and any change it
     * makes alters the rows.
     */
    public ArrayList<Pair<ArmyUnitType, Integer>> getArmyUnitsCount() {
        return armyUnitsCount;
    }

    public StartUnitWar3dAdapter(final ArmyAllUnit units) {
        armyUnits = units;
        armyUnitsCount = new ArrayList<>();

        // Only types with an amount above zero get a row, and each starts at a split of 1. Row
        // order follows ArmyUnitType.list.
        for (ArmyUnitType type : ArmyUnitType.list) {
            if (units.getAmount(type).compareTo(BigDecimal.ZERO) > 0) {
                armyUnitsCount.add(new Pair<>(type, 1));
            }
        }
    }

    public void armyChangeCount(int param) {
        // Values outside 0 to 3 are ignored and cause no refresh. A row only takes the new value
        // if its type is not indivisible and holds at least that many units; with param 3, for
        // example, a type holding 2 units keeps its current split.
        if (param >= 0 && param < 4) {
            for (int i = 0; i < armyUnitsCount.size(); i++) {
                if (!ArmyUnitType.indivisible.contains(armyUnitsCount.get(i).first)) {
                    if (armyUnits.getAmount(armyUnitsCount.get(i).first).compareTo(BigDecimal.valueOf(param)) >= 0) {
                        armyUnitsCount.set(i, new Pair<>(armyUnitsCount.get(i).first, param));
                    }
                }
            }
            // Refreshes every row, because any number of them may have changed.
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StartUnitWar3dHolder(mInflater.inflate(R.layout.rv_item_start_unit_war3d, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        configureVHItem((StartUnitWar3dHolder) holder, position);
    }

    private void configureVHItem(StartUnitWar3dHolder holder, int position) {
        final ArmyUnitType type = armyUnitsCount.get(position).first;
        BigDecimal count = armyUnits.getAmount(type);

        holder.unitTypeIcon.setImageResource(type.icon);

        holder.unitTypeAllCount.setText(NumberHelp.getKmg(count));

        if (!ArmyUnitType.indivisible.contains(type)) {
            // The test is on the formatted text, so it matches whenever getKmg renders the amount
            // as "0". It then dims the row, turns all three selectors off and hides the group
            // counts.
            if (holder.unitTypeAllCount.getText().toString().equals("0")) {
                holder.unitTypeIcon.setAlpha(0.5f);
                holder.unitTypeAllCount.setAlpha(0.5f);
                holder.unitOne.setAlpha(0.5f);
                holder.unitCountOne.setVisibility(View.INVISIBLE);
                holder.unitTwo.setAlpha(0.5f);
                holder.unitCountTwo.setVisibility(View.INVISIBLE);
                holder.unitThree.setAlpha(0.5f);
                holder.unitCountThree.setVisibility(View.INVISIBLE);

                holder.unitOne.setImageResource(R.drawable.ic_radiobutton_filtr_off);
                holder.unitTwo.setImageResource(R.drawable.ic_radiobutton_filtr_off);
                holder.unitThree.setImageResource(R.drawable.ic_radiobutton_filtr_off);
            } else {
                holder.unitOne.setImageResource(R.drawable.ic_radiobutton_filtr_one);
                holder.unitTypeIcon.setAlpha(1f);
                holder.unitTypeAllCount.setAlpha(1f);
                holder.unitCountOne.setVisibility(View.VISIBLE);
                holder.unitCountTwo.setVisibility(View.VISIBLE);
                holder.unitCountThree.setVisibility(View.VISIBLE);

                int countSelect = armyUnitsCount.get(position).second;

                if (countSelect == 1) {
                    holder.unitTwo.setImageResource(R.drawable.ic_radiobutton_filtr_off);
                    holder.unitThree.setImageResource(R.drawable.ic_radiobutton_filtr_off);

                    holder.unitCountOne.setText(NumberHelp.getKmg(count));
                    holder.unitThree.setImageResource(R.drawable.ic_radiobutton_filtr_off);
                    holder.unitCountThree.setVisibility(View.VISIBLE);
                    holder.unitTwo.setImageResource(R.drawable.ic_radiobutton_filtr_off);
                    holder.unitCountTwo.setVisibility(View.VISIBLE);
                    holder.unitCountTwo.setText("0");
                    holder.unitCountThree.setText("0");

                } else if (countSelect == 2) {
                    holder.unitTwo.setImageResource(R.drawable.ic_radiobutton_filtr_two);
                    holder.unitThree.setImageResource(R.drawable.ic_radiobutton_filtr_off);

                    // In a split of two, the first group rounds up and the second rounds down, so
                    // 7 units show as 4 and 3.
                    holder.unitCountOne.setText(NumberHelp.getKmg(count.divide(BigDecimal.valueOf(2), 0, RoundingMode.UP)));
                    holder.unitCountTwo.setText(NumberHelp.getKmg(count.divide(BigDecimal.valueOf(2), 0, RoundingMode.DOWN)));
                    holder.unitCountThree.setText("0");
                    holder.unitThree.setImageResource(R.drawable.ic_radiobutton_filtr_off);
                    holder.unitCountThree.setVisibility(View.VISIBLE);

                } else {
                    holder.unitTwo.setImageResource(R.drawable.ic_radiobutton_filtr_two);
                    holder.unitThree.setImageResource(R.drawable.ic_radiobutton_filtr_three);

                    // One or two units cannot fill three groups, so fixed counts are shown
                    // instead. longValue drops any fraction before these comparisons.
                    if (count.longValue() == 1) {
                        holder.unitCountOne.setText("1");
                        holder.unitCountTwo.setText("0");
                        holder.unitCountThree.setText("0");

                    } else if (count.longValue() == 2) {
                        holder.unitCountOne.setText("1");
                        holder.unitCountTwo.setText("1");
                        holder.unitCountThree.setText("0");

                    } else {
                        // The first group rounds up, the second rounds down and the third takes
                        // the rest: 10 units show 4, 3, 3 and 11 units show 4, 3, 4.
                        holder.unitCountOne.setText(NumberHelp.getKmg(count.divide(BigDecimal.valueOf(3), 0, RoundingMode.UP)));
                        holder.unitCountTwo.setText(NumberHelp.getKmg(count.divide(BigDecimal.valueOf(3), 0, RoundingMode.DOWN)));
                        holder.unitCountThree.setText(NumberHelp.getKmg(count
                                .subtract(count.divide(BigDecimal.valueOf(3), 0, RoundingMode.UP))
                                .subtract(count.divide(BigDecimal.valueOf(3), 0, RoundingMode.DOWN))));
                    }
                }

                holder.unitOne.setAlpha(1f);
                // Selectors the amount cannot fill are dimmed and forced off. The handlers below
                // test this alpha, so a dimmed selector ignores clicks.
                if (count.longValue() == 1) {
                    holder.unitTwo.setAlpha(.5f);
                    holder.unitThree.setAlpha(.5f);
                    holder.unitTwo.setImageResource(R.drawable.ic_radiobutton_filtr_off);
                    holder.unitThree.setImageResource(R.drawable.ic_radiobutton_filtr_off);
                } else if (count.longValue() == 2) {
                    holder.unitTwo.setAlpha(1f);
                    holder.unitThree.setAlpha(.5f);
                    holder.unitThree.setImageResource(R.drawable.ic_radiobutton_filtr_off);
                } else {
                    holder.unitTwo.setAlpha(1f);
                    holder.unitThree.setAlpha(1f);
                }

                // Going back to a split of 1 reports 1 at once, with no check of the other rows.
                // Each handler updates the shared list and rebinds only its own row.
                holder.unitOne.setOnClickListener(v -> {
                    SoundEffectsUtils.clickPlayer();
                    UpdatesListener.updateFrag(StartUnitWar3dDialog.class, 1);
                    armyUnitsCount.set(position, new Pair<>(armyUnitsCount.get(position).first, 1));

                    notifyItemChanged(position);
                });

                // The listener is attached only when the amount can fill two groups. A recycled
                // holder can still carry a listener from an earlier row, which is why the handler
                // checks the alpha before acting.
                if (count.longValue() > 1) {
                    holder.unitTwo.setOnClickListener(v -> {
                        SoundEffectsUtils.clickPlayer();

                        if (holder.unitTwo.getAlpha() == 1f) {
                            // A split of 2 is reported only when every other row already has a
                            // split of at least 2.
                            if (allUnitChecked(2, type)) {
                                UpdatesListener.updateFrag(StartUnitWar3dDialog.class, 2);
                            }

                            armyUnitsCount.set(position, new Pair<>(armyUnitsCount.get(position).first, 2));

                            notifyItemChanged(position);
                        }
                    });
                }

                if (count.longValue() > 2) {
                    holder.unitThree.setOnClickListener(v -> {
                        SoundEffectsUtils.clickPlayer();

                        if (holder.unitThree.getAlpha() == 1f) {
                            // Reports 3 when every other row is at 3. Otherwise it reports 2 if
                            // all other rows are at 2 or more; for example, other rows at 2 and 3
                            // give 2.
                            if (allUnitChecked(3, type)) {
                                UpdatesListener.updateFrag(StartUnitWar3dDialog.class, 3);
                            } else {
                                if (allUnitChecked(2, type)) {
                                    UpdatesListener.updateFrag(StartUnitWar3dDialog.class, 2);
                                }
                            }

                            armyUnitsCount.set(position, new Pair<>(armyUnitsCount.get(position).first, 3));

                            notifyItemChanged(position);
                        }
                    });
                }
            }

            holder.unitTwo.setVisibility(View.VISIBLE);
            holder.unitThree.setVisibility(View.VISIBLE);
        } else {
            // setOnClickListener above makes a view clickable again, so a recycled holder regains
            // clicks once it is bound to a divisible row.
            holder.unitOne.setClickable(false);
            holder.unitTwo.setVisibility(View.INVISIBLE);
            holder.unitThree.setVisibility(View.INVISIBLE);
            holder.unitCountOne.setText(NumberHelp.getKmg(count));
            holder.unitCountTwo.setText("");
            holder.unitCountThree.setText("");
        }

        // The divider separates rows, so the last row hides it. Both branches set visibility
        // because holders are recycled between positions.
        if (position == getItemCount() - 1) {
            holder.unitDivider.setVisibility(View.GONE);
        } else {
            holder.unitDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return armyUnitsCount.size();
    }

    // Checks whether every other unit type already has the given split selected
    // (for a split of 2, at least 2 is enough)
    private boolean allUnitChecked(int count, ArmyUnitType clickedType) {
        for (int i = 0; i < armyUnitsCount.size(); i++) {
            if (armyUnitsCount.get(i).first != clickedType) {
                // For a split of 3, every other row must equal 3. For a split of 2 the first test
                // is skipped and the second lets 2 or 3 pass. For example, count 3 with other rows
                // at 3 and 2 gives false, while count 2 with other rows at 3 and 2 gives true.
                // When no other row exists, the result is true.
                if (count != 2 && armyUnitsCount.get(i).second != count) {
                    return false;
                }
                if (armyUnitsCount.get(i).second < count) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Keeps a row's views, each looked up once when the holder is created.
     */
    public static class StartUnitWar3dHolder extends RecyclerView.ViewHolder {

        final ImageView unitTypeIcon;
        final OpenSansTextView unitTypeAllCount;
        final ImageView unitOne;
        final ImageView unitTwo;
        final ImageView unitThree;
        final OpenSansTextView unitCountOne;
        final OpenSansTextView unitCountTwo;
        final OpenSansTextView unitCountThree;
        final View unitDivider;


        public StartUnitWar3dHolder(@NonNull View itemView) {
            super(itemView);

            unitTypeIcon = itemView.findViewById(R.id.unitTypeIcon);
            unitTypeAllCount = itemView.findViewById(R.id.unitTypeAllCount);
            unitOne = itemView.findViewById(R.id.unitOne);
            unitTwo = itemView.findViewById(R.id.unitTwo);
            unitThree = itemView.findViewById(R.id.unitThree);

            unitCountOne = itemView.findViewById(R.id.unitCountOne);
            unitCountTwo = itemView.findViewById(R.id.unitCountTwo);
            unitCountThree = itemView.findViewById(R.id.unitCountThree);
            unitDivider = itemView.findViewById(R.id.unitDivider);
        }
    }

    @Nullable
    @Override
    public GridLayoutManager getGrid() {
        // One column per listed type. GridLayoutManager rejects a span count below 1, so an empty
        // list still gets one column.
        return new GridLayoutManager(GameEngineController.getContext(), Math.max(1, getItemCount()));
    }

}
