/*
 * Lists annexed countries with DiffUtil-driven updates and opens dialogs or moves the map camera
 * when a country's order image is tapped. The diff callback turns a change in only tensity or only
 * name into a typed payload, which the three-argument onBindViewHolder applies to that one view
 * instead of rebinding the whole row. The adapter also keeps the highlight area view of the row at
 * position 1 for callers to fetch through getHighlightArea.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.databinding.RvItemAnnexedCountryBinding;
import com.garvavo.modernage2.dialogs.AllAnnexedCountriesDialog;
import com.garvavo.modernage2.dialogs.AnnexedCountryInfoDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialogOneButton;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.utils.AnnexedCountriesDataSource;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.util.List;

public class AnnexedCountriesListAdapter extends ListAdapter<AnnexedCountriesDataSource.Model, AnnexedCountriesListAdapter.AnnexedCountryHolder> {

    public static final DiffUtil.ItemCallback<AnnexedCountriesDataSource.Model> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<AnnexedCountriesDataSource.Model>() {
                @Override
                public boolean areItemsTheSame(@NonNull AnnexedCountriesDataSource.Model oldItem,
                                               @NonNull AnnexedCountriesDataSource.Model newItem) {
                    // Identity is the countryId, so a renamed or re-tensioned country updates in
                    // place instead of being removed and reinserted.
                    return oldItem.countryId == newItem.countryId;
                }

                @Override
                public boolean areContentsTheSame(@NonNull AnnexedCountriesDataSource.Model oldItem,
                                                  @NonNull AnnexedCountriesDataSource.Model newItem) {
                    return oldItem.equals(newItem);
                }

                // Returns an Integer when only tensity differs and a String when only the name
                // differs; tensity 3 becoming 5 with the same name yields 5. If both changed, or
                // only other fields did, the base method's null result is used, which leads to a
                // full rebind.
                @Nullable
                @Override
                public Object getChangePayload(@NonNull AnnexedCountriesDataSource.Model oldItem,
                                              @NonNull AnnexedCountriesDataSource.Model newItem) {
                    if (oldItem.countryName.equals(newItem.countryName) &&
                            oldItem.tensity != newItem.tensity) {
                        return newItem.tensity;
                    }
                    if (oldItem.tensity ==  newItem.tensity &&
                            !oldItem.countryName.equals(newItem.countryName)) {
                        return newItem.countryName;
                    }
                    return super.getChangePayload(oldItem, newItem);
                }
            };

    /**
     * Null until a holder is bound at position 1; it then holds that row's highlight view,
     * replaced on each later bind of that position.
     */
    private View highlightArea = null;

    public AnnexedCountriesListAdapter() {
        super(DIFF_CALLBACK);
    }

    @Override
    public AnnexedCountryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return AnnexedCountryHolder.from(parent);
    }

    @Override
    public void onBindViewHolder(AnnexedCountryHolder holder, int position) {
        holder.bind(getItem(position));
        if (position == 1) {
            this.highlightArea = holder.binding.highlightArea;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AnnexedCountryHolder holder, int position, @NonNull List<Object> payloads) {
        // Each payload's type picks its partial bind, so no queued change is lost.
        if (!payloads.isEmpty()) {
            for (Object payload : payloads) {
                // Integers and Strings match the two payload kinds produced by getChangePayload.
                if (payload instanceof Integer) {
                    holder.bindTensity((Integer) payload);
                } else if (payload instanceof String) {
                    holder.bindCountryName((String) payload);
                } else {
                    // Any other payload sends the row down the base path, which performs a full
                    // bind, so the loop stops because nothing more is needed.
                    super.onBindViewHolder(holder, position, payloads);
                    return;
                }
            }
        } else {
            // An empty payload list means a full change, which the base implementation routes to
            // the two-argument onBindViewHolder.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public View getHighlightArea() {
        return this.highlightArea;
    }

    public static class AnnexedCountryHolder extends RecyclerView.ViewHolder {
        private final RvItemAnnexedCountryBinding binding;

        private AnnexedCountryHolder(RvItemAnnexedCountryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void bind(final AnnexedCountriesDataSource.Model model) {
            binding.setModel(model);
            binding.executePendingBindings();

            binding.orderImage.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // A countryId of -1 marks the summary row: it opens the all-annexed dialog, or
                    // a diplomat tip when the player has annexed nothing yet.
                    if (model.countryId == -1) {
                        if (AnnexationController.getAnnexedByCountryId(ModelController.getPlayer().getId()).isEmpty()) {
                            BundleUtil mBundle = new BundleUtil()
                                    .bool(false)
                                    .mes(GameEngineController.getString(R.string.tip_no_annex_territory))
                                    .res(PersonageRacesType.getDiplomat())
                                    .yes(R.string.war_end_dialog_btn_title_dismiss);
                            GameEngineController.onEvent(new BasePersonageDialogOneButton(), mBundle.get());
                        } else {
                            GameEngineController.onEvent(new AllAnnexedCountriesDialog());
                        }
                    } else {
                        // For a real country the action is approved, the map camera moves to that
                        // country, and the info dialog opens with its id in the bundle.
                        InteractiveController.approveAction();

                        UpdatesListener.updateMap(GdxMapType.UPDATE_CAMERA, model.countryId, false);

                        BundleUtil mBundle = new BundleUtil().id(model.countryId);
                        GameEngineController.onEvent(new AnnexedCountryInfoDialog(), mBundle.get());
                    }
                }
            });
        }

        /**
         * Partial binds touch only the power text and icon, or only the name text, leaving the
         * click listener from the last full bind in place.
         */
        private void bindTensity(Integer tensity) {
            binding.orderPower.setText(NumberHelp.get(tensity));
            binding.orderPowerImage.setImageResource(IconFactory.getTensityIcon(tensity));
        }

        private void bindCountryName(String countryName) {
            binding.orderCountryName.setText(countryName);
        }

        public static AnnexedCountryHolder from(ViewGroup parent) {
            RvItemAnnexedCountryBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.rv_item_annexed_country,
                    parent,
                    false);

            return new AnnexedCountryHolder(binding);
        }
    }
}
