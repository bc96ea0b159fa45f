/*
 * Lists countries for one kind of order as data-bound rows, fed through ListAdapter and diffed by
 * id and then by Data.equals. The order image, order type and click callback given to the
 * constructor are passed to every row bind. Tapping a row's order image reports that country's id
 * to the ClickListener. For SABOTAGE orders, the image is dimmed for countries flagged
 * isNoSabotage.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.OrderCountriesController;
import com.garvavo.modernage2.databinding.RvItemMenuCountryBinding;
import com.garvavo.modernage2.enums.OrderCountryType;
import com.garvavo.modernage2.utils.OnOneClickListener;

public class OrderCountriesAdapter extends ListAdapter<OrderCountriesController.Data, OrderCountriesAdapter.OrderHolder> {

    public static final DiffUtil.ItemCallback<OrderCountriesController.Data> DIFF_CALLBACK = new DiffUtil.ItemCallback<OrderCountriesController.Data>() {
        @Override
        public boolean areItemsTheSame(@NonNull OrderCountriesController.Data oldItem, @NonNull OrderCountriesController.Data newItem) {
            // Matching ids keep a country in place across submits, and when equals differs the row
            // is rebound rather than replaced.
            return oldItem.id == newItem.id;
        }

        @Override
        public boolean areContentsTheSame(@NonNull OrderCountriesController.Data oldItem, @NonNull OrderCountriesController.Data newItem) {
            return oldItem.equals(newItem);
        }
    };

    /**
     * These three values are fixed for the adapter's lifetime, so a different order image or type
     * needs a new adapter.
     */
    private final int orderImageRes;
    private final OrderCountryType orderCountryType;
    private final ClickListener clickListener;

    public OrderCountriesAdapter(int orderImageRes, OrderCountryType orderCountryType, ClickListener clickListener) {
        super(DIFF_CALLBACK);
        this.clickListener = clickListener;
        this.orderCountryType = orderCountryType;
        this.orderImageRes = orderImageRes;
    }


    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return OrderHolder.from(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderHolder holder, int position) {
        holder.bind(getItem(position), orderImageRes, orderCountryType, clickListener);
    }



    public static class OrderHolder extends RecyclerView.ViewHolder {

        private final RvItemMenuCountryBinding binding;

        public OrderHolder(@NonNull RvItemMenuCountryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(OrderCountriesController.Data data, int orderImageRes, OrderCountryType orderCountryType, ClickListener clickListener) {
            binding.setData(data);
            binding.executePendingBindings();
            // The order image is set by hand after the pending bindings have run, and this row's
            // alpha is then adjusted on top of it.
            binding.orderImage.setImageResource(orderImageRes);
            // The order type is fixed per adapter, so either every bind sets the alpha or none
            // does, and recycled rows never keep a stale alpha.
            if (orderCountryType.equals(OrderCountryType.SABOTAGE)) {
                // binding.getData() returns the same data that was just set, so this reads the
                // current country's flag.
                if (binding.getData().isNoSabotage) {
                    binding.orderImage.setAlpha(0.5f);
                } else {
                    binding.orderImage.setAlpha(1.0f);
                }
            }

            // The listener is replaced on every bind and captures this row's data, so a recycled
            // holder reports the id it now shows.
            binding.orderImage.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    clickListener.onClick(data.id);
                }
            });
        }

        public static OrderHolder from(@NonNull ViewGroup parent) {
            // The row is inflated through data binding without attaching it, because RecyclerView
            // attaches the root itself.
            RvItemMenuCountryBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.rv_item_menu_country,
                    parent,
                    false
            );
            return new OrderHolder(binding);
        }
    }

    /**
     * The callback receives only the country id (data.id), not the whole Data object.
     */
    public interface ClickListener {

        void onClick(int countryId);

    }

}
