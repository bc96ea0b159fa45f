/*
 * Shows each party type as a tile that reflects whether that party is running, is blocked by
 * another running party, or can be started. createModel reads party state from ModelController and
 * PartyController into CultureModel records, one per entry of PartyType.typeList in that order.
 * updateList swaps in a fresh list and dispatches a DiffUtil result on the UI thread. onDayChanged
 * and TabCultureHolder.onTabChanged both rebuild the whole list that way. Tapping a tile opens one
 * of three dialogs, chosen from live model state at click time rather than from the record.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.PartyController;
import com.garvavo.modernage2.databinding.RvItemMinistryPartyBinding;
import com.garvavo.modernage2.dialogs.InstantBuildDialog;
import com.garvavo.modernage2.dialogs.PartyDialog;
import com.garvavo.modernage2.dialogs.PartyInProgressDialog;
import com.garvavo.modernage2.enums.PartyType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.interfaces.DiffUtilComparator;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DiffCallBack;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MinistryCultureAdapterV2 extends BaseMenuAdapter implements OnDayChanged {

    /**
     * Rows are matched by party type alone, so each type keeps one stable row identity across
     * rebuilds.
     */
    public static DiffUtilComparator<CultureModel> areItemsTheSame = (oldItem, newItem)
        -> oldItem.type == newItem.type;

    /**
     * Only type, active flag, progress and blocked flag decide whether a row is rebound; the
     * title, cost text and remaining-time text are not compared.
     */
    public static DiffUtilComparator<CultureModel> areContentsTheSame = (oldItem, newItem)
        -> (oldItem.type == newItem.type
        && oldItem.isActive == newItem.isActive
        && oldItem.progress == newItem.progress
        && oldItem.isBlocked == newItem.isBlocked);

    /**
     * Replaced as a whole by updateList and never changed in place; position i holds the model for
     * the i-th entry of PartyType.typeList.
     */
    private List<CultureModel> cultureModels = new ArrayList<>();

    public MinistryCultureAdapterV2() {
        // Built eagerly so the adapter has rows before the first day change arrives.
        cultureModels = createModel();
    }

    /**
     * Tab page holder that turns off item animations and marks the list as fixed size. It then
     * posts two InteractiveController calls to the UI thread.
     */
    public static class TabCultureHolder extends ViewPagerAdapter.ViewPageEmptyScrollHolder {
        public TabCultureHolder(View view) {
            super(view, true);
            recyclerView.setItemAnimator(null);
            recyclerView.setHasFixedSize(true);
            GameEngineController.runOnUiThread(() -> {
                InteractiveController.approveAction();
                InteractiveController.initStep();
            });
        }

        @Override
        public void onTabChanged() {
            // onDayChanged ignores its date argument, so passing null only forces a rebuild of the
            // list.
            if (adapter instanceof MinistryCultureAdapterV2)
                ((MinistryCultureAdapterV2) adapter).onDayChanged(null);
        }
    }

    public static class PartyHolder extends RecyclerView.ViewHolder {
        public RvItemMinistryPartyBinding binding;

        public PartyHolder(RvItemMinistryPartyBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Three visual states. An active party clears the icon filter and sets the progress bar
         * maximum to the party's total days. A blocked party greys both icon and coin. Otherwise
         * both filters are cleared. The active branch leaves the coin's filter as it was.
         */
        public void bind(CultureModel cultureModel) {
            binding.setCultureModel(cultureModel);
            binding.missionPartyIcon.setImageResource(cultureModel.type.icon);
            if (cultureModel.isActive) {
                binding.missionPartyIcon.clearColorFilter();
                binding.menuProgressBuild.setMax(PartyController.getDays(cultureModel.type));
            } else if (cultureModel.isBlocked) {
                binding.missionPartyIcon.setColorFilter(IconFactory.colorBlackWhiteFilter);
                binding.coin.setColorFilter(IconFactory.colorBlackWhiteFilter);
            } else {
                binding.missionPartyIcon.clearColorFilter();
                binding.coin.clearColorFilter();
            }

            // A new listener is set on every bind so it captures the model now shown in this row.
            itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    InteractiveController.approveAction();
                    // Re-reads days left from the model instead of using cultureModel.isActive, so
                    // a running party opens the instant-build dialog even if the list has not been
                    // rebuilt yet.
                    if (ModelController.getParty(cultureModel.type).getDaysleft() > 0) {
                        GameEngineController.onEvent(
                            new InstantBuildDialog(),
                                new BundleUtil().type(cultureModel.type.name()).get()
                        );
                    } else {
                        // Another party is running, so this one cannot start; the message ends
                        // with that party's remaining days.
                        if (ModelController.getActiveParty() != null) {
                            String denyMes = GameEngineController.getString(R.string.title_need_to_complete_current_event_to_proceed) + "." +
                                "\n" + GameEngineController.getString(R.string.meetings_info_cancel_days_left) + ": " + ModelController.getActiveParty().getDaysleft();
                            GameEngineController.onEvent(
                                new PartyInProgressDialog(),
                                new BundleUtil()
                                    .res(PersonageRacesType.getDiplomat())
                                    .mes(denyMes)
                                    .type(cultureModel.type.name()).get()
                            );
                        } else {
                            GameEngineController.onEvent(
                                new PartyDialog(), new BundleUtil().type(cultureModel.type.name()).get()
                            );
                        }
                    }
                }
            });

            // Applies the binding now rather than on the next frame, so the row shows its new
            // model before it is laid out.
            binding.executePendingBindings();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PartyHolder(
            DataBindingUtil.inflate(mInflater, R.layout.rv_item_ministry_party, parent, false)
        );
    }

    /**
     * The diff is computed on the calling thread against the current list, and only dispatching is
     * posted to the UI thread. The list field is swapped before that dispatch runs.
     */
    public void updateList(List<CultureModel> cultureModelsNew) {
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
            new DiffCallBack<>(
                cultureModels,
                cultureModelsNew,
                areItemsTheSame,
                areContentsTheSame
            )
        );
        cultureModels = cultureModelsNew;
        GameEngineController.runOnUiThread(() -> diffResult.dispatchUpdatesTo(MinistryCultureAdapterV2.this));
    }

    /**
     * For example, if one party has 3 of its 10 days left, it is active with progress 10 − 3 = 7,
     * and every other type is blocked because an active party exists. With no party running, no
     * tile is active or blocked, and each has progress 0 and empty time text.
     */
    public List<CultureModel> createModel() {
        List<CultureModel> cultureModels = new ArrayList<>();
        for (PartyType partyType: PartyType.typeList) {
            int daysLeft = ModelController.getParty(partyType).getDaysleft();
            boolean isActive = daysLeft > 0;
            boolean isBlocked = !isActive && ModelController.getActiveParty() != null;
            cultureModels.add(
                new CultureModel(
                    partyType,
                        partyType.title,
                    isActive,
                    isBlocked,
                    NumberHelp.get(PartyController.getPrice(partyType)),
                    isActive ? CalendarController.getFormatTime(daysLeft) : "",
                    isActive ? (PartyController.getDays(partyType) - daysLeft) : 0
                )
            );
        }
        return cultureModels;
    }

    @Override
    public int getItemCount() {
        // Equals cultureModels.size(), because createModel adds exactly one model per entry of
        // PartyType.typeList.
        return PartyType.typeList.size();
    }

    @Override
    public GridLayoutManager getGrid() {
        // Each call creates a new layout manager from the engine context.
        return new StopScrollGridLayoutManager(GameEngineController.getContext(), 4);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PartyHolder) holder).bind(cultureModels.get(position));
    }

    @Override
    public void onDayChanged(Date currentDate) {
        // The date is unused; a full rebuild plus diff updates only the rows whose compared fields
        // changed.
        updateList(createModel());
    }

    /**
     * Immutable snapshot of one party type's tile: title resource, state flags, formatted price,
     * formatted remaining time, and days elapsed.
     */
    public record CultureModel(PartyType type, int missionPartyTitle, boolean isActive, boolean isBlocked,
                               String costEvent, String menuStorageProgressEnd, int progress) {

        public CultureModel(PartyType type, int missionPartyTitle, boolean isActive, boolean isBlocked, String costEvent, String menuStorageProgressEnd, int progress) {
            this.type = type;
            this.missionPartyTitle = missionPartyTitle;
            this.isActive = isActive;
            this.isBlocked = isBlocked;
            this.costEvent = costEvent;
            this.menuStorageProgressEnd = menuStorageProgressEnd;
            this.progress = progress;
        }

        public PartyType type() {
            return type;
        }

        public int missionPartyTitle() {
            return missionPartyTitle;
        }

        public boolean isActive() {
            return isActive;
        }

        public boolean isBlocked() {
            return isBlocked;
        }

        public String costEvent() {
            return costEvent;
        }

        public String menuStorageProgressEnd() {
            return menuStorageProgressEnd;
        }

        public int progress() {
            return progress;
        }
    }
}
