/*
 * Lists either ideologies or religions, chosen once by the constructor flag, as menu rows with the
 * one in force always at row 0 and every other enum value after it in declaration order. Each
 * row's flags come from createIdeologyReligionModel, which compares the row index with
 * positionChangeIdeology, the row of the pending change that getPositionChange finds. Rows are
 * rebuilt from live game state at bind time. A click opens a confirm, liberalism or instant-build
 * dialog, chosen by the row and by the remaining days read when the click happens. Every day
 * change rebuilds the list and diffs it against the one on screen.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adaptersholder.IdeologyReligionHolder;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.databinding.RvItemMenuIdeologyReligionBinding;
import com.garvavo.modernage2.dialogs.IdeologyLiberalismDialog;
import com.garvavo.modernage2.dialogs.IdeologyReligionConfirmDialog;
import com.garvavo.modernage2.dialogs.InstantBuildDialog;
import com.garvavo.modernage2.enums.IdeologyType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.interfaces.DiffUtilComparator;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DiffCallBack;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MenuIdeologyReligionAdapter extends BaseMenuAdapter implements OnDayChanged {

    /**
     * Backing list for getItemCount and onBindViewHolder; after construction it is replaced only
     * inside the UI-thread block of updateIdeologyReligionList.
     */
    private List<IdeologyReligionModel> listIdeologyReligion;
    private final boolean isReligion;
    /**
     * Index in listIdeologyReligion of the pending next ideology or religion, or 0 when nothing is
     * pending; used for both kinds despite its name.
     */
    private int positionChangeIdeology;

    public MenuIdeologyReligionAdapter(boolean isReligion) {
        super();
        this.isReligion = isReligion;
        // Built while positionChangeIdeology still holds its default 0, so the models stored here
        // are flagged against row 0.
        this.listIdeologyReligion = createIdeologyReligionList();
        this.positionChangeIdeology = getPositionChange(isReligion, listIdeologyReligion);
    }

    /**
     * Puts the current value at index 0 and every other enum value after it in declaration order;
     * for example, with values A, B, C and B current, the list is B, A, C.
     */
    public List<IdeologyReligionModel> createIdeologyReligionList() {
        List<IdeologyReligionModel> listIdeologyReligion = new ArrayList<>();
        int position = 1;

        if (!isReligion) {
            IdeologyType currentIdeology = ModelController.getIdeology().getCurrentIdeology();
            listIdeologyReligion.add(createIdeologyReligionModel(currentIdeology.name(), 0));

            for (IdeologyType ideologyType : IdeologyType.values()) {
                if (!ideologyType.equals(currentIdeology)) {
                    listIdeologyReligion.add(createIdeologyReligionModel(ideologyType.name(), position));
                    ++position;
                }
            }
        } else {
            ReligionType currentReligion = ModelController.getReligion().getCurrentReligion();
            listIdeologyReligion.add(createIdeologyReligionModel(currentReligion.name(), 0));

            for (ReligionType religionType : ReligionType.values()) {
                if (!religionType.equals(currentReligion)) {
                    listIdeologyReligion.add(createIdeologyReligionModel(religionType.name(), position));
                    ++position;
                }
            }
        }

        return listIdeologyReligion;
    }

    /**
     * Returns the index whose type name matches the next religion or ideology, so it must search a
     * list with the same ordering that will be shown; 0 is returned when nothing is pending or no
     * row matches, which is also the current row.
     */
    private int getPositionChange(boolean isReligion, List<IdeologyReligionModel> listIdeologyReligion) {
        if (isReligion) {
            ReligionType nextReligion = ModelController.getReligion().getNextReligion();
            if (nextReligion != null) {
                for (int i = 0; i < listIdeologyReligion.size(); i++) {
                    if (listIdeologyReligion.get(i).type.equals(nextReligion.name())) {
                        return i;
                    }
                }
            }
        } else {
            IdeologyType nextIdeology = ModelController.getIdeology().getNextIdeology();
            if (nextIdeology != null) {
                for (int i = 0; i < listIdeologyReligion.size(); i++) {
                    if (listIdeologyReligion.get(i).type.equals(nextIdeology.name())) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * The pending-change row is selected once its countdown reaches 0 and otherwise shows progress
     * as the total days minus those left; any other row is selected only if it is the current one
     * at index 0. Example: a religion change with 65 days left gives progress 365 - 65 = 300.
     */
    public IdeologyReligionModel createIdeologyReligionModel (String type, int position) {
        boolean isSelected = false;
        boolean isInProgress = false;
        int progress = 0;
        int daysToChange = 0;
        boolean isCurrent = position == 0;
        // Both countdowns are read whichever kind the adapter shows; only the one matching
        // isReligion is used below.
        int daysToIdeologyChange = ModelController.getIdeology().getDaysToIdeologyChange();
        int daysToReligionChange = ModelController.getReligion().getDaysToReligionChange();

        if (position == positionChangeIdeology) {
            if (!isReligion) {
                if (daysToIdeologyChange == 0) {
                    isSelected = true;
                } else {
                    isInProgress = true;
                    daysToChange = daysToIdeologyChange;
                    // Progress counts the days already elapsed out of
                    // Constants.IDEOLOGY_TIME_TO_CHANGE.
                    progress = Constants.IDEOLOGY_TIME_TO_CHANGE - daysToChange;
                }
            } else {
                if (daysToReligionChange == 0) {
                    isSelected = true;
                } else {
                    isInProgress = true;
                    daysToChange = daysToReligionChange;
                    progress = 365 - daysToChange;
                }
            }
        } else {
            if (isCurrent) {
                isSelected = true;
            }
        }
        return new IdeologyReligionModel(type, isSelected, isInProgress, progress);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        RvItemMenuIdeologyReligionBinding binding = DataBindingUtil.inflate(mInflater,
                R.layout.rv_item_menu_ideology_religion,
                parent,
                false);

        return new IdeologyReligionHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only creates IdeologyReligionHolder instances.
        final IdeologyReligionHolder ideologyReligionHolder = (IdeologyReligionHolder) holder;

        if (isReligion) {
            // The stored type name is turned back into the enum so its icon and title can be read.
            final ReligionType type = ReligionType.fromString(listIdeologyReligion.get(position).type);

            // position is captured from this bind, so the click uses the index the row had when it
            // was last bound.
            ideologyReligionHolder.itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // The day count is read at click time, so a click acts on the live value.
                    final int daysToReligionChange = ModelController.getReligion().getDaysToReligionChange();
                    // Row 0 and a finished countdown both open the confirm dialog, flagged true
                    // for religion; a running countdown offers instant completion, and a negative
                    // count does nothing.
                    if (position == 0) {
                        GameEngineController.onEvent(new IdeologyReligionConfirmDialog(),
                                new BundleUtil().bool(true).type(type.name()).get());
                    } else if (daysToReligionChange == 0) {
                        GameEngineController.onEvent(new IdeologyReligionConfirmDialog(),
                                new BundleUtil().bool(true).type(type.name()).get());
                    } else if (daysToReligionChange > 0){
                        GameEngineController.onEvent(new InstantBuildDialog(),
                                new BundleUtil().type(MilitaryActionType.RELIGION_ACTIVITY.name())
                                        .confirm(StorageListener.put(SoundEffectsUtils::windowClose)).get());
                    }
                }
            });

            // The model is rebuilt from live game state here rather than taken from
            // listIdeologyReligion, so the shown flags follow the latest countdown even before the
            // next diff.
            ideologyReligionHolder.bind(createIdeologyReligionModel(type.name(), position),
                    type.icon, GameEngineController.getString(type.title), isReligion);

        } else {
            final IdeologyType type = IdeologyType.fromString(listIdeologyReligion.get(position).type);

            ideologyReligionHolder.itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Both are read at click time.
                    IdeologyType nextIdeology = ModelController.getIdeology().getNextIdeology();
                    final int daysToIdeologyChange = ModelController.getIdeology().getDaysToIdeologyChange();
                    // Row 0 is the ideology in force: liberalism gets its own dialog with the row
                    // position, and any other ideology opens the confirm dialog flagged false.
                    if (position == 0) {
                        if (type == IdeologyType.LIBERALISM) {
                            GameEngineController.onEvent(new IdeologyLiberalismDialog(),
                                    new BundleUtil().position(position).get());
                        } else {
                            GameEngineController.onEvent(new IdeologyReligionConfirmDialog(),
                                    new BundleUtil().bool(false).type(type.name()).get());
                        }
                    } else if (type == nextIdeology || daysToIdeologyChange != 0) {
                        // Reached for the pending ideology, or for any row while a countdown is
                        // non-zero; only a positive count offers instant completion, and otherwise
                        // the click does nothing.
                        if (daysToIdeologyChange > 0) {
                            GameEngineController.onEvent(new InstantBuildDialog(),
                                    new BundleUtil().type(MilitaryActionType.IDEOLOGY_ACTIVITY.name())
                                            .confirm(StorageListener.put(SoundEffectsUtils::windowClose)).get());
                        }
                    } else {
                        // Any other row starts a change: liberalism opens its dialog with no
                        // bundle, and other ideologies open the confirm dialog.
                        if (type == IdeologyType.LIBERALISM) {
                            GameEngineController.onEvent(new IdeologyLiberalismDialog(), null);
                        } else {
                            GameEngineController.onEvent(new IdeologyReligionConfirmDialog(),
                                    new BundleUtil().bool(false).type(type.name()).get());
                        }
                    }
                }
            });

            ideologyReligionHolder.bind(createIdeologyReligionModel(type.name(), position),
                    type.icon, GameEngineController.getString(type.title), isReligion);
        }
    }

    @Override
    public void onDayChanged(Date date) {
        // A new day can move a countdown, so the whole list is rebuilt and diffed.
        updateIdeologyReligionList();
    }

    @Override
    public int getItemCount() {
        return listIdeologyReligion.size();
    }

    /**
     * Rows are matched by type name alone, so a row keeps its identity when its flags change or
     * its place in the order moves.
     */
    public static DiffUtilComparator<IdeologyReligionModel> areItemsTheSame = (oldItem, newItem) ->
            oldItem.type.equals(newItem.type);

    /**
     * Every record component is compared, so any change in a flag or in progress rebinds that row.
     */
    public static DiffUtilComparator<IdeologyReligionModel> areContentsTheSame = (oldItem, newItem) ->
            oldItem.type().equals(newItem.type()) && oldItem.isSelected() == newItem.isSelected() &&
                    oldItem.isInProgress() == newItem.isInProgress() &&
                    oldItem.progress() == newItem.progress();

    public void updateIdeologyReligionList() {
        // Recomputed first because createIdeologyReligionList reads it through
        // createIdeologyReligionModel. It is searched in a list with the new ordering.
        positionChangeIdeology = getPositionChange(isReligion, createIdeologyReligionList());

        // Built after positionChangeIdeology is updated, so these stored models carry flags for
        // the new pending row.
        List<IdeologyReligionModel> list = createIdeologyReligionList();
        // The diff, the list swap and its dispatch run on the UI thread, so each diff starts from
        // the list the view last saw.
        GameEngineController.runOnUiThread(() -> {
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallBack(
                    listIdeologyReligion, list, areItemsTheSame, areContentsTheSame)
            );
            listIdeologyReligion = list;
            result.dispatchUpdatesTo(this);
        });
    }

    /**
     * type holds the enum constant's name, and progress is the days elapsed toward the change,
     * which is 0 when no change is counting down.
     */
    public record IdeologyReligionModel(String type, boolean isSelected, boolean isInProgress, int progress) {}
}
