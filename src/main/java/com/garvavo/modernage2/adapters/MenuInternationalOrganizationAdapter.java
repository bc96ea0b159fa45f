/*
 * Shows international organizations as rows of MenuInternationalOrganizationDataSource models,
 * through a ListAdapter whose DIFF_CALLBACK matches rows by type and compares acceptance and
 * progress. When those values change, a ProgressPayload carries the new values to the payload
 * bind, which updates the progress bar and the acceptance mark. Each Holder owns a
 * ResearchDotsAnimation tied to the lifecycle owner given to the adapter, and while its row is in
 * progress it shows the animation step as zero to three dots. Clicking a bound row opens the
 * organization dialog for its type.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.databinding.RvItemMenuInternationalOrganizationBinding;
import com.garvavo.modernage2.dialogs.InternationalOrganizationDialog;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.MenuInternationalOrganizationDataSource;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ResearchDotsAnimation;

import java.util.List;

public class MenuInternationalOrganizationAdapter
        extends ListAdapter<MenuInternationalOrganizationDataSource.Model, MenuInternationalOrganizationAdapter.Holder> {

    /**
     * Handed to every Holder, so each row's dot animation and the observer of its step follow this
     * owner's lifecycle.
     */
    private final LifecycleOwner viewLifecycleOwner;

    public static final DiffUtil.ItemCallback<MenuInternationalOrganizationDataSource.Model> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<MenuInternationalOrganizationDataSource.Model>() {
                @Override
                public boolean areItemsTheSame(
                        @NonNull MenuInternationalOrganizationDataSource.Model oldItem,
                        @NonNull MenuInternationalOrganizationDataSource.Model newItem) {
                    // Compared by identity, so two models count as the same row only when they
                    // hold the same type object.
                    return oldItem.type == newItem.type;
                }

                @Override
                public boolean areContentsTheSame(
                        @NonNull MenuInternationalOrganizationDataSource.Model oldItem,
                        @NonNull MenuInternationalOrganizationDataSource.Model newItem) {
                    // Only the three displayed state values are compared; a change in other model
                    // fields alone does not rebind the row.
                    return oldItem.accepted == newItem.accepted
                            && oldItem.inProgress == newItem.inProgress
                            && oldItem.progress30 == newItem.progress30;
                }

                @Nullable
                @Override
                public Object getChangePayload(
                        @NonNull MenuInternationalOrganizationDataSource.Model oldItem,
                        @NonNull MenuInternationalOrganizationDataSource.Model newItem) {
                    // inProgress is grouped with progress30 because both feed bindProgress.
                    boolean progressChanged = oldItem.progress30 != newItem.progress30
                            || oldItem.inProgress != newItem.inProgress;
                    boolean acceptChanged = oldItem.accepted != newItem.accepted;

                    // A null payload makes RecyclerView rebind the row without a payload.
                    if (!progressChanged && !acceptChanged) return null;

                    // Carries the new values of all three fields even if only one changed, so the
                    // payload bind can apply them without reading the model.
                    return new ProgressPayload(newItem.progress30, newItem.inProgress, newItem.accepted);
                }
            };

    /**
     * Immutable snapshot of the values the payload bind needs.
     */
    private static final class ProgressPayload {
        final int progress30;
        final boolean inProgress;
        final boolean accepted;
        ProgressPayload(int progress30, boolean inProgress, boolean accepted) {
            this.progress30 = progress30;
            this.inProgress = inProgress;
            this.accepted = accepted;
        }
    }

    public MenuInternationalOrganizationAdapter(LifecycleOwner viewLifecycleOwner) {
        super(DIFF_CALLBACK);
        this.viewLifecycleOwner = viewLifecycleOwner;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return Holder.from(parent, viewLifecycleOwner);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position,
                                 @NonNull List<Object> payloads) {
        // Only the first payload is inspected; when several updates are merged, later ones are not
        // applied here.
        if (!payloads.isEmpty() && payloads.get(0) instanceof ProgressPayload) {
            ProgressPayload payload = (ProgressPayload) payloads.get(0);
            holder.bindProgress(payload.progress30, payload.inProgress);
            holder.bindAccept(payload.accepted);
        }
        // The base implementation calls the two-argument onBindViewHolder, so the full bind also
        // runs after the payload values are applied.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onViewRecycled(@NonNull Holder holder) {
        // Stops the dots so a row that leaves the screen does not keep animating before it is
        // reused.
        holder.stopDots();
        super.onViewRecycled(holder);
    }

    public static class Holder extends RecyclerView.ViewHolder {

        private final RvItemMenuInternationalOrganizationBinding binding;
        /**
         * Per-row animation whose step drives the three dot views.
         */
        private final ResearchDotsAnimation dotsAnimation;
        /**
         * Last bound model, read by the click listener; null until the first bind.
         */
        private MenuInternationalOrganizationDataSource.Model current;

        private Holder(RvItemMenuInternationalOrganizationBinding binding,
                       LifecycleOwner owner) {
            super(binding.getRoot());
            this.binding = binding;
            this.dotsAnimation = new ResearchDotsAnimation(4);
            // Registered as an observer of the owner's lifecycle, so the animation receives that
            // owner's lifecycle events.
            owner.getLifecycle().addObserver(dotsAnimation);
            setupDotsAnimation(owner);

            itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Ignores clicks that arrive before bind has set a model.
                    if (current == null) return;
                    GameEngineController.onEvent(
                            new InternationalOrganizationDialog(),
                            new BundleUtil().type(current.type.name()).get());
                }
            });
        }

        private void setupDotsAnimation(LifecycleOwner owner) {
            // Step 0 hides every dot, 1 shows dot1, 2 shows dot1 and dot2, and any other value
            // shows all three.
            dotsAnimation.getPositionObservable().observe(owner, position -> {
                if (position == 0) {
                    binding.dot1.setVisibility(View.INVISIBLE);
                    binding.dot2.setVisibility(View.INVISIBLE);
                    binding.dot3.setVisibility(View.INVISIBLE);
                } else if (position == 1) {
                    binding.dot1.setVisibility(View.VISIBLE);
                    binding.dot2.setVisibility(View.INVISIBLE);
                    binding.dot3.setVisibility(View.INVISIBLE);
                } else if (position == 2) {
                    binding.dot1.setVisibility(View.VISIBLE);
                    binding.dot2.setVisibility(View.VISIBLE);
                    binding.dot3.setVisibility(View.INVISIBLE);
                } else {
                    binding.dot1.setVisibility(View.VISIBLE);
                    binding.dot2.setVisibility(View.VISIBLE);
                    binding.dot3.setVisibility(View.VISIBLE);
                }
            });
        }

        void bind(MenuInternationalOrganizationDataSource.Model organization) {
            this.current = organization;
            binding.setModel(organization);
            // Applies the data binding to the views at once, before bindAccept and bindProgress
            // set the visibility of individual views.
            binding.executePendingBindings();
            bindAccept(organization.accepted);
            bindProgress(organization.progress30, organization.inProgress);
        }

        /**
         * Shows the bar only while in progress with a value from 0 to 30, on a scale of 30, so 12
         * fills 12 of 30. Any other case stops the animation and hides the bar and every dot,
         * since the last animation step may have left some dots visible.
         */
        void bindProgress(int progress, boolean inProgress) {
            if (inProgress && progress >= 0 && progress <= 30) {
                binding.progress.setVisibility(View.VISIBLE);
                binding.progress.setMax(30);
                binding.progress.setProgress(progress);
                startDots();
            } else {
                stopDots();
                binding.progress.setVisibility(View.GONE);
                binding.dot1.setVisibility(View.INVISIBLE);
                binding.dot2.setVisibility(View.INVISIBLE);
                binding.dot3.setVisibility(View.INVISIBLE);
            }
        }

        void bindAccept(boolean accepted) {
            binding.accept.setVisibility(accepted ? View.VISIBLE : View.INVISIBLE);
        }

        void startDots() {
            dotsAnimation.startAnimation();
        }

        void stopDots() {
            dotsAnimation.stopAnimation();
        }

        /**
         * Inflates without attaching to the parent, as RecyclerView requires, and ties the new
         * holder to the given lifecycle owner.
         */
        static Holder from(ViewGroup parent, LifecycleOwner owner) {
            RvItemMenuInternationalOrganizationBinding binding =
                    RvItemMenuInternationalOrganizationBinding.inflate(
                            LayoutInflater.from(parent.getContext()), parent, false);
            return new Holder(binding, owner);
        }
    }
}
