/*
 * Backs a six-row statistics list showing the player's rating, the daily population growth on a
 * seek bar that touch cannot move, and how people feel about five tax types. getItemViewType maps
 * each fixed position to a view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it from ModelController and PopulationController. Rating and population
 * growth are cached as display strings, and updateRating and updatePopulation raise a per-row flag
 * only when that string changes. The bind clears the flag, so those rows are redrawn only on
 * change. onDayChanged refreshes both caches before calling updateHolders.
 */
package com.garvavo.modernage2.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.EmptyHolder;
import com.garvavo.modernage2.adaptersholder.TitleHolder;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.HighlightController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.PopulationController;
import com.garvavo.modernage2.dialogs.MenuEconomyProductionDialogV2;
import com.garvavo.modernage2.enums.TaxesType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements OnDayChanged so that each new in-game day can refresh the cached rating and growth
 * strings.
 */
public class MenuStatisticTaxesAdapter extends BaseMenuAdapter implements OnDayChanged {

    /**
     * Tax types for the row at position 4, read by index 0, 1 and 2 into the first, second and
     * third slots, so their order sets the slot order.
     */
    private final ArrayList<TaxesType> taxesTypesFirs = new ArrayList<>();
    /**
     * Tax types for the row at position 5, whose middle slot is hidden, so index 0 fills the first
     * slot and index 1 fills the third.
     */
    private final ArrayList<TaxesType> taxesTypesSec = new ArrayList<>();
    /**
     * Both cached strings start as null, so the first update always counts as a change and raises
     * its flag.
     */
    private String rating;
    private String population;
    /**
     * The flags start true so the first bind of each row draws it even before any update has run.
     */
    private boolean ratingUpdate = true;
    private boolean populationUpdate = true;
    private boolean taxesUpdate = true;

    public MenuStatisticTaxesAdapter() {

        // Insertion order matters because the bind reads these lists by fixed index.
        taxesTypesFirs.add(TaxesType.VALUE_ADDED);
        taxesTypesFirs.add(TaxesType.CORPORATE);
        taxesTypesFirs.add(TaxesType.INCOME);

        taxesTypesSec.add(TaxesType.EXCISE);
        taxesTypesSec.add(TaxesType.ECO);
    }

    private void updateRating() {
        // The rating is rounded to a whole number before comparing, for example 12.5 becomes "13",
        // so fractional drift alone does not trigger a redraw.
        String globalValue = String.valueOf(Math.round(ModelController.getPlayer().getRating().doubleValue()));
        // The flag is raised only on a real change and is left as it is otherwise, so a pending
        // redraw is not lost.
        if (rating == null || !rating.equals(globalValue)) {
            rating = globalValue;
            ratingUpdate = true;
        }
    }

    private void updatePopulation() {
        BigDecimal populationValue = PopulationController.getDailyPopulationGrowth();
        String globalValue;

        // Positive growth gets an explicit "+", negative growth keeps the sign from getKmg, and
        // exact zero shows "0".
        if (populationValue.compareTo(BigDecimal.ZERO) > 0) {
            globalValue = "+" + NumberHelp.getKmg(populationValue);
        } else if (populationValue.compareTo(BigDecimal.ZERO) < 0) {
            globalValue = NumberHelp.getKmg(populationValue);
        } else {
            globalValue = "0";
        }

        if (population == null || !population.equals(globalValue)) {
            population = globalValue;
            populationUpdate = true;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 is a section title, 1 the growth bar, 3 the rating row, and every other type
        // falls through to the tax row layout.
        if (viewType == 0) {
            View view = mInflater.inflate(R.layout.rv_header_statistics_main, parent, false);
            return new TitleHolder(view);
        } else if (viewType == 1) {
            View view = mInflater.inflate(R.layout.rv_item_statistics_population_growth, parent, false);
            return new PopulationGrowthHolder(view);
        } else if (viewType == 3) {
            View view = mInflater.inflate(R.layout.rv_item_statistics_rating, parent, false);
            return new EmptyHolder(view);
        }  else {
            View view = mInflater.inflate(R.layout.rv_item_statistics_tax, parent, false);
            return new TaxesHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holderItem,
            int position
    ) {
        // Stores the holder under its position in the inherited holders map before filling it.
        holders.put(position, holderItem);
        if (holderItem.getItemViewType() == 0) {
            if (taxesUpdate) {
                TitleHolder holder = (TitleHolder) holderItem;
                // The two title rows share one holder type and are told apart only by position: 1
                // heads the growth bar and 3 heads the tax rows.
                if (position == 1) {
                    holder.titleHolder.setText(R.string.statistics_population_title_growth_minus);
                } else {
                    holder.titleHolder.setText(R.string.statistics_population_title_tribute_attitude);
                }
                holder.titleHolder.setColon();
            }
        } else if (holderItem.getItemViewType() == 1) {
            // The cache is recomputed inside the bind so that a bind which follows a value change
            // still sees the new string and redraws.
            updatePopulation();
            if (populationUpdate) {
                // Cleared before drawing so that the rebind triggered by the layout listener below
                // does not redraw or add another listener unless the growth string changes again.
                populationUpdate = false;
                PopulationGrowthHolder holder = (PopulationGrowthHolder) holderItem;

                BigDecimal populationValue = PopulationController.getDailyPopulationGrowth();
                BigDecimal borderValue = PopulationController.getBorderPopulationGrowth();

                int progressPosition;
                // Maps growth onto 0 to 100 with 50 at zero, clamped at plus or minus the border:
                // with border 1000, growth 300 gives 300*50/1000 = 15, so 65; growth -300 gives
                // 35; growth -1500 gives 0.
                if (populationValue.compareTo(borderValue.negate()) <= 0) {
                    progressPosition = 0;
                } else if (populationValue.compareTo(borderValue) < 0) {
                    BigDecimal scaledValue = populationValue.multiply(new BigDecimal(50))
                            .divide(borderValue, 0, RoundingMode.HALF_UP);
                    // Exact zero is pinned to the midpoint without using the scaled value.
                    progressPosition = populationValue.compareTo(BigDecimal.ZERO) == 0
                            ? 50 : new BigDecimal(50).add(scaledValue).intValue();
                } else {
                    progressPosition = 100;
                }
                holder.populationGrowth.setProgress(progressPosition);

                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) holder.populationGrowthValue.getLayoutParams();
                // The value label slides along with the thumb: progress 65 sets a horizontal bias
                // of 0.65 in the constraint layout.
                params.horizontalBias = holder.populationGrowth.getProgress() / 100f;
                holder.populationGrowthValue.setLayoutParams(params);
                // The color is reset to white on every bind because a reused holder could still
                // carry the red color set for a negative value.
                holder.populationGrowthValue.setTextColor(GameEngineController.getColor(R.color.color_white));

                if (populationValue.compareTo(BigDecimal.ZERO) > 0) {
                    String text = "+" + NumberHelp.getKmg(populationValue);
                    holder.populationGrowthValue.setText(text);
                } else if (populationValue.compareTo(BigDecimal.ZERO) < 0) {
                    String text = NumberHelp.getKmg(populationValue);
                    holder.populationGrowthValue.setText(text);
                    holder.populationGrowthValue.setTextColor(Color.parseColor("#FF6161"));
                } else {
                    holder.populationGrowthValue.setText(String.valueOf(0));
                }
                // The listener waits for the next layout pass and removes itself after its first
                // call, so it runs once per redraw of this row.
                ViewTreeObserver observer = holder.itemView.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Rebinds every row once this row has been laid out. The row does not
                        // loop, because populationUpdate stays false until the growth string
                        // changes.
                        notifyDataSetChanged();
                        holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        } else if (holderItem.getItemViewType() == 2) {
            if (taxesUpdate) {
                TaxesHolder holder = (TaxesHolder) holderItem;
                // Position 4 shows three tax types in all three slots. Position 5, in the else
                // branch, shows two.
                if (position == 4) {
                    TaxesType typeF = taxesTypesFirs.get(0);
                    TaxesType typeS = taxesTypesFirs.get(1);
                    TaxesType typeTh = taxesTypesFirs.get(2);

                    holder.parentS.setVisibility(View.VISIBLE);

                    holder.taxesIconTypeF.setImageResource(typeF.icon);
                    // Attitude is 100 minus the tax as a share of its maximum, in integer
                    // arithmetic: tax 15 of max 40 gives 1500/40 = 37, so 63. A lower tax gives a
                    // higher attitude.
                    int taxesPercentF = 100 - ModelController.getPlayer().getTaxes().getTaxByType(typeF) * 100 /
                            ModelController.getPlayer().getTaxes().getMaxTaxByType(typeF);
                    holder.taxesProcentF.setTextWithPercentSymbol(String.valueOf(taxesPercentF));
                    holder.taxesSmileF.setImageResource(IconFactory.getTaxAttitudeSmileIcon(taxesPercentF));
                    // Each slot's click first stores its tax type in HighlightController and then
                    // opens the economy dialog on its taxes tab, so the order of these two calls
                    // matters.
                    holder.parentF.setOnClickListener(new OnOneClickListener() {
                        @Override
                        public void onOneClick(View v) {
                            HighlightController.setHighlightType(typeF);
                            GameEngineController.onEvent(new MenuEconomyProductionDialogV2(),
                                    new BundleUtil().tab(ViewPagerAdapterEconomyV2.TAXES).get());
                        }
                    });

                    holder.taxesIconTypeS.setImageResource(typeS.icon);
                    int taxesPercentS = 100 - ModelController.getPlayer().getTaxes().getTaxByType(typeS) * 100 /
                            ModelController.getPlayer().getTaxes().getMaxTaxByType(typeS);
                    holder.taxesProcentS.setTextWithPercentSymbol(String.valueOf(taxesPercentS));
                    holder.taxesSmileS.setImageResource(IconFactory.getTaxAttitudeSmileIcon(taxesPercentS));
                    holder.parentS.setOnClickListener(new OnOneClickListener() {
                        @Override
                        public void onOneClick(View v) {
                            HighlightController.setHighlightType(typeS);
                            GameEngineController.onEvent(new MenuEconomyProductionDialogV2(),
                                    new BundleUtil().tab(ViewPagerAdapterEconomyV2.TAXES).get());
                        }
                    });

                    holder.taxesIconTypeTh.setImageResource(typeTh.icon);
                    int taxesPercentTh = 100 - ModelController.getPlayer().getTaxes().getTaxByType(typeTh) * 100 /
                            ModelController.getPlayer().getTaxes().getMaxTaxByType(typeTh);
                    holder.taxesProcentTh.setTextWithPercentSymbol(String.valueOf(taxesPercentTh));
                    holder.taxesSmileTh.setImageResource(IconFactory.getTaxAttitudeSmileIcon(taxesPercentTh));
                    holder.parentTh.setOnClickListener(new OnOneClickListener() {
                        @Override
                        public void onOneClick(View v) {
                            HighlightController.setHighlightType(typeTh);
                            GameEngineController.onEvent(new MenuEconomyProductionDialogV2(),
                                    new BundleUtil().tab(ViewPagerAdapterEconomyV2.TAXES).get());
                        }
                    });
                } else {
                    // Row 5 has only two types, so the middle slot is hidden and the second type
                    // goes into the third slot.
                    TaxesType typeF = taxesTypesSec.get(0);
                    TaxesType typeS = taxesTypesSec.get(1);

                    // Set on every bind because the same holder may earlier have shown row 4,
                    // which makes the middle slot visible.
                    holder.parentS.setVisibility(View.GONE);

                    holder.taxesIconTypeF.setImageResource(typeF.icon);
                    int taxesPercentF = 100 - ModelController.getPlayer().getTaxes().getTaxByType(typeF) * 100 /
                            ModelController.getPlayer().getTaxes().getMaxTaxByType(typeF);
                    holder.taxesProcentF.setTextWithPercentSymbol(String.valueOf(taxesPercentF));
                    holder.taxesSmileF.setImageResource(IconFactory.getTaxAttitudeSmileIcon(taxesPercentF));
                    holder.parentF.setOnClickListener(new OnOneClickListener() {
                        @Override
                        public void onOneClick(View v) {
                            HighlightController.setHighlightType(typeF);
                            GameEngineController.onEvent(new MenuEconomyProductionDialogV2(),
                                    new BundleUtil().tab(ViewPagerAdapterEconomyV2.TAXES).get());
                        }
                    });

                    // The second type fills the third slot's views, so the two visible slots sit
                    // at the outer edges.
                    holder.taxesIconTypeTh.setImageResource(typeS.icon);
                    int taxesPercentTh = 100 - ModelController.getPlayer().getTaxes().getTaxByType(typeS) * 100 /
                            ModelController.getPlayer().getTaxes().getMaxTaxByType(typeS);
                    holder.taxesProcentTh.setTextWithPercentSymbol(String.valueOf(taxesPercentTh));
                    holder.taxesSmileTh.setImageResource(IconFactory.getTaxAttitudeSmileIcon(taxesPercentTh));
                    holder.parentTh.setOnClickListener(new OnOneClickListener() {
                        @Override
                        public void onOneClick(View v) {
                            HighlightController.setHighlightType(typeS);
                            GameEngineController.onEvent(new MenuEconomyProductionDialogV2(),
                                    new BundleUtil().tab(ViewPagerAdapterEconomyV2.TAXES).get());
                        }
                    });
                }
            }
        } else if (holderItem.getItemViewType() == 3) {
            // Same compare-and-flag pattern as the growth row: the text is written only when the
            // rounded rating string has changed.
            updateRating();
            if (ratingUpdate) {
                // The rating row is looked up by id on the item view at each bind rather than
                // through fields of a holder.
                OpenSansTextView textHolderRating =
                        holderItem.itemView.findViewById(R.id.ratingCount);
                textHolderRating.setText(rating);
                ratingUpdate = false;
            }
        }

        // Title and tax rows are filled on every bind, since holders can move between positions
        // and tax rates can change between binds.
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed layout: 0 rating, 1 growth title, 2 growth bar, 3 tax title, 4 and 5 tax rows.
        // This must stay in step with getItemCount and the position checks in the bind.
        if (position == 1 || position == 3) {
            return 0;
        } else if (position == 2) {
            return 1;
        } else if (position == 0) {
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    public GridLayoutManager getGrid() {
        // A 12-column grid in which every item spans all 12 columns, so each row takes the full
        // width.
        GridLayoutManager manager = new GridLayoutManager(GameEngineController.getContext(), 12);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 12;
            }
        });
        return manager;
    }

    @Override
    public void onDayChanged(Date date) {
        // Both caches are refreshed before updateHolders, so the change flags are already set when
        // the rows are redrawn.
        updatePopulation();
        updateRating();
        updateHolders();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Only delegates to the base adapter and adds nothing of its own.
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // Fixed at six, matching the positions handled in getItemViewType.
        return 6;
    }

    /**
     * Holds the growth seek bar and the label that moves along it.
     */
    private static class PopulationGrowthHolder extends RecyclerView.ViewHolder {
        final SeekBar populationGrowth;
        final OpenSansTextView populationGrowthValue;

        public PopulationGrowthHolder(@NonNull View itemView) {
            super(itemView);
            populationGrowth = itemView.findViewById(R.id.populationGrowth);
            populationGrowthValue = itemView.findViewById(R.id.populationGrowthValue);

            // Makes the bar ignore dragging while still allowing setProgress from code.
            populationGrowth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                int originalProgress;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        // Any change made by the user is reverted to the value saved when the
                        // touch began. Changes made from code pass through because fromUser is
                        // false.
                        seekBar.setProgress(originalProgress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Saves the current progress as the touch starts, so it can be restored while
                    // the user drags.
                    originalProgress = seekBar.getProgress();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    /**
     * Holds three identical tax slots, each with an icon, an attitude percentage and a smiley
     * face.
     */
    private static class TaxesHolder extends RecyclerView.ViewHolder {
        final ConstraintLayout parentF;
        final ImageView taxesIconTypeF;
        final ImageView taxesSmileF;
        final OpenSansTextView taxesProcentF;

        final ConstraintLayout parentS;
        final ImageView taxesIconTypeS;
        final ImageView taxesSmileS;
        final OpenSansTextView taxesProcentS;

        final ConstraintLayout parentTh;
        final ImageView taxesIconTypeTh;
        final ImageView taxesSmileTh;
        final OpenSansTextView taxesProcentTh;

        public TaxesHolder(@NonNull View itemView) {
            super(itemView);
            // Each slot's inner views share the same ids, so they are looked up inside their own
            // container to get separate views for each slot.
            parentF = itemView.findViewById(R.id.first);
            taxesIconTypeF = parentF.findViewById(R.id.taxesIconType);
            taxesSmileF = parentF.findViewById(R.id.taxesSmile);
            taxesProcentF = parentF.findViewById(R.id.taxesProcent);

            parentS = itemView.findViewById(R.id.second);
            taxesIconTypeS = parentS.findViewById(R.id.taxesIconType);
            taxesSmileS = parentS.findViewById(R.id.taxesSmile);
            taxesProcentS = parentS.findViewById(R.id.taxesProcent);

            parentTh = itemView.findViewById(R.id.third);
            taxesIconTypeTh = parentTh.findViewById(R.id.taxesIconType);
            taxesSmileTh = parentTh.findViewById(R.id.taxesSmile);
            taxesProcentTh = parentTh.findViewById(R.id.taxesProcent);
        }
    }
}
