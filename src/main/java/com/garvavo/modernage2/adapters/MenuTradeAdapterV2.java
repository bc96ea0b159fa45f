/*
 * Shows the player's trade deals as a scrolling list, one row per deal, each paired with how many
 * days its caravan still needs. createModel reads the deals and their caravans from
 * ModelController into TradeSellModel snapshots; the constructor loads the first snapshot, and
 * each onDayChanged builds a new one that updateList diffs against the old one. onBindViewHolder
 * fills a row from the deal and a fresh caravan lookup and routes row clicks to the matching
 * dialog. TabTradeHolder hosts the list on its tab, wires the buy, sell and sell-all buttons, and
 * advances the interactive tutorial when its buttons or tab are highlighted.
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
import com.garvavo.modernage2.controllers.DiplomacyController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.databinding.RvItemTradeBinding;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.InstantBuildDialog;
import com.garvavo.modernage2.enums.MeetingsTypeUN;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.interfaces.DiffUtilComparator;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.Caravan;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.TradeDeal;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DiffCallBack;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ShowDialogs;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MenuTradeAdapterV2 extends BaseMenuAdapter implements OnDayChanged {
    /**
     * Rows are matched by the deal's save id, so a deal keeps its row identity even when its
     * position in the list changes.
     */
    public static DiffUtilComparator<TradeSellModel> areItemsTheSame = (o, o2) ->
            o.deal().getIdSave() == o2.deal.getIdSave();
    /**
     * A row counts as unchanged only while the id and the snapshot's day count both match, so a
     * new days-left value rebinds that row; changes to other deal fields alone do not trigger a
     * rebind.
     */
    public static DiffUtilComparator<TradeSellModel> areContentsTheSame = (o, o2) ->
            o.deal.getIdSave() == o2.deal.getIdSave() &&
                    o.day == o2.day;
    /**
     * Always replaced as a whole by updateTradeDeals or updateList, never edited in place.
     */
    private List<TradeSellModel> tradeSellModels = new ArrayList<>();

    public MenuTradeAdapterV2() {
        updateTradeDeals();
    }

    /**
     * No change notification is sent here, so an already attached RecyclerView is not told about
     * the new list.
     */
    public void updateTradeDeals() {
        tradeSellModels = createModel();
    }

    public void updateList(List<TradeSellModel> list) {
        // The diff is computed on the calling thread against the list still in place; the swap and
        // the dispatch then run together on the UI thread so the item count matches the changes
        // being dispatched.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallBack<>(tradeSellModels, list, areItemsTheSame, areContentsTheSame));
        GameEngineController.runOnUiThread(() -> {
            tradeSellModels = list;
            result.dispatchUpdatesTo(this);
        });
    }

    public List<TradeSellModel> createModel() {
        List<TradeDeal> list;
        List<TradeSellModel> tradeSellModels = new ArrayList<>();
        // Row order follows the order returned by getTradeDealReverse.
        list = ModelController.getTradeDealReverse();
        for (TradeDeal tradeDeal : list) {
            // The caravan's days left is stored in the snapshot so areContentsTheSame can notice
            // the daily countdown.
            Caravan caravan = ModelController.getCaravan(tradeDeal.getCaravanId());
            tradeSellModels.add(new TradeSellModel(caravan.getDaysLeft(), tradeDeal));
        }

        return tradeSellModels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets a TradeSellHolder built from rv_item_trade.
        return new TradeSellHolder(DataBindingUtil.inflate(mInflater, R.layout.rv_item_trade, parent, false));

    }

    @Override
    public void changeTab(int type) {
        this.currentTab = type;
    }

    @Override
    public int getItemCount() {
        return tradeSellModels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound for other view types or for a position beyond the current list size.
        if (holder.getItemViewType() == 0) {
            if (tradeSellModels.size() > position) {
                final TradeDeal deal = tradeSellModels.get(position).deal;
                TradeSellHolder tradeSellHolder = ((TradeSellHolder) holder);
                tradeSellHolder.binding.imageProduct.setImageResource(IconFactory.getResourceTradeBigMissions(deal.getResType()));
                // A buySell of 0 marks a sell, shown with the hostility color; any other value is
                // a buy, shown in green.
                if (deal.getBuySell() == 0) {
                    tradeSellHolder.binding.textTitle.setText(R.string.tabhost_tab_title_sell);
                    tradeSellHolder.binding.textTitle.setTextColor(GameEngineController.getColor(R.color.diplomacy_relation_hostility));
                } else {
                    tradeSellHolder.binding.textTitle.setText(R.string.tabhost_tab_title_buy);
                    tradeSellHolder.binding.textTitle.setTextColor(GameEngineController.getColor(R.color.color_text_green));
                }

                // The caravan is looked up again at bind time, so the row shows its current days
                // left rather than the snapshot's value.
                final Caravan caravan = ModelController.getCaravan(deal.getCaravanId());

                // Recycled holders may carry the other branch's visibility, so these shared views
                // are reset before branching.
                tradeSellHolder.binding.tradeBackgroundProgress.setVisibility(View.INVISIBLE);
                tradeSellHolder.binding.tradeDaiImage.setVisibility(View.VISIBLE);
                tradeSellHolder.binding.tradeInstant.setVisibility(View.VISIBLE);
                // Days left above zero means the caravan is still travelling; zero or less means
                // the deal is finished.
                if (caravan.getDaysLeft() > 0) {
                    tradeSellHolder.binding.textDate.setVisibility(View.INVISIBLE);
                    tradeSellHolder.binding.tradeDayProgress.setVisibility(View.VISIBLE);
                    NumberHelp.set(tradeSellHolder.binding.tradeDayProgress, caravan.getDaysLeft());
                    tradeSellHolder.binding.tradeProgress.setVisibility(View.VISIBLE);
                    tradeSellHolder.binding.tradeProgress.setProgress(0);
                    // With 5 total days and 2 left, max is 4 and progress is 3; with 1 day left
                    // progress reaches 4, a full bar.
                    tradeSellHolder.binding.tradeProgress.setMax(caravan.getTotalDays() - 1);
                    tradeSellHolder.binding.tradeProgress.setProgress(caravan.getTotalDays() - caravan.getDaysLeft());
                    tradeSellHolder.binding.tradeBackgroundAll.setBackgroundResource(R.drawable.bg_color_beige_all_corners);
                    // The instant button opens InstantBuildDialog for this caravan under the
                    // TRADE_ACTIVITY type.
                    tradeSellHolder.binding.tradeInstant.setOnClickListener(new OnOneClickListener() {
                        @Override
                        public void onOneClick(View view) {
                            GameEngineController.onEvent(new InstantBuildDialog(),
                                    new BundleUtil().type(MilitaryActionType.TRADE_ACTIVITY.name()).id(deal.getCaravanId()).get()
                            );
                        }
                    });
                } else {
                    // A finished deal shows its transaction date in place of the progress, the day
                    // counter and the instant button, on a darker background.
                    tradeSellHolder.binding.textDate.setVisibility(View.VISIBLE);
                    tradeSellHolder.binding.tradeProgress.setVisibility(View.INVISIBLE);
                    tradeSellHolder.binding.tradeDaiImage.setVisibility(View.INVISIBLE);
                    tradeSellHolder.binding.tradeInstant.setVisibility(View.INVISIBLE);
                    tradeSellHolder.binding.textDate.setText(deal.getDateOfTransaction());
                    tradeSellHolder.binding.tradeDayProgress.setVisibility(View.INVISIBLE);
                    tradeSellHolder.binding.tradeBackgroundAll.setBackgroundResource(R.drawable.bg_color_dark_beige_all_corners);
                }

                tradeSellHolder.binding.textCount.setText(NumberHelp.getKmg(deal.getAmount()));
                BigDecimal price = deal.getPrice();
                // Prices below one, such as 0.4, show as "<1"; one and above use getKmg
                // formatting.
                if (price.compareTo(BigDecimal.ONE) < 0) {
                    tradeSellHolder.binding.textCost.setText("<1");
                } else {
                    tradeSellHolder.binding.textCost.setText(NumberHelp.getKmg(price));
                }
                // A deal with every country shows a generic flag instead of a country flag.
                if (deal.getCountryId() != Constants.ALL_COUNTRIES) {
                    CountryFactory.get(deal.getCountryId()).setSmall(tradeSellHolder.binding.imageCountry);
                } else {
                    tradeSellHolder.binding.imageCountry.setImageResource(R.drawable.ic_flag_other_all_country);
                }
                // Clicks are checked in order: embargo, complete blockade, caravan still
                // travelling, existing country, all countries, and finally the annexed-country
                // message; each handled case returns early.
                tradeSellHolder.itemView.setOnClickListener(new OnOneClickListener() {
                    @Override
                    public void onOneClick(View view) {
                        // A true result means the embargo case was handled, so the click stops
                        // here.
                        if (ShowDialogs.showEmbargoMunitionTrade(deal.getCountryId(), deal.getResType())) {
                            return;
                        }
                        if (MeetingsController.isUnderBlockade(deal.getCountryId(), MeetingsTypeUN.COMPLETE_BLOCKADE)) {
                            MeetingsController.showDialogBotUnderCompleteBlockade(deal.getCountryId());
                            return;
                        }

                        // Uses the caravan fetched at bind time, so the check reflects the row's
                        // last bind.
                        if (caravan.getDaysLeft() > 0) {
                            GameEngineController.onEvent(new InstantBuildDialog(),
                                    new BundleUtil().type(MilitaryActionType.TRADE_ACTIVITY.name()).id(deal.getCaravanId()).get()
                            );
                            return;
                        }

                        Country country = ModelController.getCountryNull(deal.getCountryId());
                        if (country != null) {
                            // Trading with a living country needs an active trade agreement;
                            // otherwise the agreement prompt is shown.
                            if (!DiplomacyController.countryHasActiveTradeAgreement(deal.getCountryId())) {
                                ShowDialogs.needTradeAgreement(deal.getCountryId());
                                return;
                            }
                            // The second argument is true when the deal is a sell.
                            ShowDialogs.tradeDialog(deal, deal.getBuySell() == 0, false);
                            return;
                        }
                        if (deal.getCountryId() == Constants.ALL_COUNTRIES) {
                            ShowDialogs.tradeAllDialog();
                            return;
                        }
                        // Country no longer exists (annexed)
                        GameEngineController.onEvent(new BasePersonageDialog(),
                                new BundleUtil().res(PersonageRacesType.getTrade()).bool(true).mes(R.string.trade_annexed_country_name).get()
                        );
                    }
                });
            }
        }
    }

    @Override
    public void onDayChanged(Date date) {
        // Rebuilds the snapshot and diffs it, so rows whose days left changed are rebound.
        updateList(createModel());
    }

    /**
     * day holds the caravan's days left when the snapshot was taken.
     */
    public record TradeSellModel(int day, TradeDeal deal) {
    }

    /**
     * Page holder for the trade tab that owns the list and its three action buttons.
     */
    public static class TabTradeHolder extends ViewPagerAdapter.ViewPageEmptyScrollHolder {
        private final View sellButton;
        private final View buyButton;

        public TabTradeHolder(View view) {
            super(view, true);
            // Sell-all is refused while the player is under complete blockade; otherwise it
            // confirms the tutorial step before opening the dialog.
            view.findViewById(R.id.tradeSellAllButton).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    if (MeetingsController.isCountryUnderCompleteBlockade(ModelController.getPlayer().getId())) {
                        MeetingsController.showDialogPlayerUnderCompleteBlockade();
                        return;
                    }
                    InteractiveController.approveAction();
                    ShowDialogs.tradeAllDialog();
                }
            });
            buyButton = view.findViewById(R.id.tradeBuyButton);

            buyButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    ShowDialogs.tradeBuyButtonDialog();
                }
            });
            sellButton = view.findViewById(R.id.tradeSellButton);
            sellButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View view) {
                    ShowDialogs.tradeSellButtonDialog();
                }
            });

            // Removing the item animator stops change animations when rows rebind after each day.
            recyclerView.setItemAnimator(null);
        }

        @Override
        public void bind(BaseMenuAdapter adapter) {
            super.bind(adapter);
            // When the tutorial points at the trade tab, binding the page confirms that step and
            // starts the next one.
            if (InteractiveController.isTradeTabHighlighted()) {
                InteractiveController.approveAction();
                InteractiveController.initStep();
            }
            highlightView();
        }

        /**
         * The sell button takes priority; the buy button is highlighted only when sell is not.
         */
        private void highlightView() {
            if (InteractiveController.isSellButtonHighlighted()) {
                InteractiveController.highlightView(sellButton);
                return;
            }
            if (InteractiveController.isBuyButtonHighlighted()) {
                InteractiveController.highlightView(buyButton);
            }
        }
    }

    /**
     * Keeps the row binding so onBindViewHolder can reach its views directly.
     */
    public static class TradeSellHolder extends RecyclerView.ViewHolder {

        public RvItemTradeBinding binding;

        public TradeSellHolder(RvItemTradeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
