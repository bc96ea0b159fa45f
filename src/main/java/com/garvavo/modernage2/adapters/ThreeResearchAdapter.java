/*
 * Builds four research-tree cards from three parallel static tables indexed by adapter position:
 * TREES picks the tree, TITLES its title and ICONS its icon. Each bind rebuilds a ThreeResearch
 * model from BigResearchController and hands it to the data-bound item layout, whose lifecycle
 * owner is set when the holder is created. As an OnDayChanged, the adapter redraws every card when
 * a day passes, posting the refresh to the UI thread because days left and progress both change
 * daily.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.BigResearchController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.databinding.RvItemBigResearchBinding;
import com.garvavo.modernage2.enums.BigResearchGdxType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;

import java.util.Date;
import java.util.Locale;

/**
 * One card per research tree: researched count, the research under way with its days left and
 * progress, and a tap that opens the tree.
 */
public class ThreeResearchAdapter extends BaseMenuAdapter implements OnDayChanged {

    /**
     * Position i of TREES, TITLES and ICONS describes the same card, and getItemCount returns
     * TREES.length, so the three arrays must keep the same length and order or binding throws
     * ArrayIndexOutOfBoundsException or mixes cards.
     */
    private static final BigResearchGdxType[] TREES = {
            BigResearchGdxType.ECONOMY_GDX,
            BigResearchGdxType.MILITARY_GDX,
            BigResearchGdxType.DIPLOMACY_GDX,
            BigResearchGdxType.SPACE_GDX
    };
    private static final int[] TITLES = {
            R.string.research_tree_economy,
            R.string.research_tree_military,
            R.string.research_tree_diplomacy,
            R.string.research_tree_space
    };
    private static final int[] ICONS = {
            R.drawable.ic_research_tree_economy,
            R.drawable.ic_research_tree_military,
            R.drawable.ic_research_tree_diplomacy,
            R.drawable.ic_research_tree_space
    };

    /**
     * Given to every binding so LiveData expressions in the item layout follow this owner's
     * lifecycle.
     */
    private final LifecycleOwner lifecycleOwner;

    public ThreeResearchAdapter(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Model read by the item layout; when isInProgress is false, the current research title and
     * days are null and the icon and progress are 0.
     */
    public record ThreeResearch(String bigResearchTitle, String bigResearchTextCount, boolean isInProgress,
                                String currentResearchTitle, String currentResearchDays, int currentResearchIcon,
                                int progress, View.OnClickListener openResearchListener) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RvItemBigResearchBinding binding = DataBindingUtil.inflate(mInflater, R.layout.rv_item_big_research, parent, false);
        binding.setLifecycleOwner(lifecycleOwner);
        return new ResearchHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ResearchHolder researchHolder = (ResearchHolder) holder;
        // The tree icon is set on the view directly because the model has no field for it.
        researchHolder.binding.bigResearchIcon.setImageResource(ICONS[position]);
        researchHolder.binding.setModel(createModel(position));
        // Applies the new model at once, so a recycled row does not briefly show the previous
        // card's values.
        researchHolder.binding.executePendingBindings();
    }

    private ThreeResearch createModel(int position) {
        BigResearchGdxType tree = TREES[position];
        int total = 0;
        // The denominator counts every research type whose category is this tree.
        for (BigResearchType type : BigResearchType.allItems) {
            if (type.getCategory() == tree) {
                total++;
            }
        }
        // Example: 5 finished researches in a tree of 12 give "5/12".
        String count = BigResearchController.getCountFinish(tree) + "/" + total;
        // The listener captures this call's tree, so each card opens its own tree; null is passed
        // as the second argument.
        View.OnClickListener listener = new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.getBase().openBigResearch(tree, null);
            }
        };

        BigResearchType current = BigResearchController.getCurrentResearchByType(tree);
        // No research under way, either null or the RESEARCH_NOTHING marker, gives a card with
        // only title, count and listener.
        if (current == null || current == BigResearchType.RESEARCH_NOTHING) {
            return new ThreeResearch(GameEngineController.getString(TITLES[position]), count, false,
                    null, null, 0, 0, listener);
        }
        // RTL locales write the day count with English digits, as the research dialog does.
        Locale locale = LocaleManager.isRtl() ? Locale.ENGLISH : LocaleManager.getLocale();
        // Example: 3 days left gives "3 " followed by the localized unit text.
        String days = String.format(locale, "%d %s", BigResearchController.getLeftDays(current),
                GameEngineController.getString(R.string.dialog_construction_time_value));
        return new ThreeResearch(GameEngineController.getString(TITLES[position]), count, true,
                current.getTitle(), days, current.icon, BigResearchController.getPercentProgress(current), listener);
    }

    @Override
    public void onDayChanged(Date date) {
        // Each card is rebuilt by createModel on rebind; the change notice is posted through
        // runOnUiThread because RecyclerView updates belong on the UI thread.
        GameEngineController.runOnUiThread(this::notifyDataSetChanged);
    }

    @Override
    public int getItemCount() {
        return TREES.length;
    }

    static class ResearchHolder extends RecyclerView.ViewHolder {
        final RvItemBigResearchBinding binding;

        ResearchHolder(RvItemBigResearchBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
