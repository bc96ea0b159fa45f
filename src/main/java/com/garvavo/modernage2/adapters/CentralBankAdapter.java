/*
 * Shows the player's credits in the central bank tab and refreshes them on day changes. The
 * adapter keeps field-by-field snapshots of the Credit objects, so each diff compares copies
 * rather than the live objects. A change with a date computes its diff in the background through
 * TimerController and applies it on the main thread. A change without a date diffs synchronously.
 * A generation counter drops background results that a newer update has overtaken. SecondTabHolder
 * hosts the list, works out the remaining credit limit for the getCredit button, and shows or
 * hides the overdue warning.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.ABTestingController;
import com.garvavo.modernage2.controllers.CreditController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.databinding.RvItemCreditBinding;
import com.garvavo.modernage2.dialogs.BasePersonageDialogOneButton;
import com.garvavo.modernage2.dialogs.GetCreditDialog;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.CreditModelFactory;
import com.garvavo.modernage2.interfaces.DiffUtilComparator;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.Credit;
import com.garvavo.modernage2.models.CreditModel;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DiffCallBack;
import com.garvavo.modernage2.utils.OnOneClickListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CentralBankAdapter extends BaseMenuAdapter implements OnDayChanged {

    /**
     * Always holds a snapshot list built by snapshotList. Updates replace the whole list rather
     * than editing it.
     */
    private List<Credit> creditList;

    /**
     * Every update increments this counter. A background diff applies its result only if no newer
     * update has started since it was requested.
     */
    private final AtomicInteger updateGeneration = new AtomicInteger();

    /**
     * Rows are treated as the same credit when their getIdSave values match.
     */
    public static DiffUtilComparator<Credit> areItemsTheSame = (p1, p2) -> {
        if (p1 == p2) {
            return true;
        }
        //noinspection RedundantIfStatement
        if (p1 == null || p2 == null) {
            return false;
        }
        return p1.getIdSave() == p2.getIdSave();
    };

    /**
     * BigDecimal fields are compared with compareTo, so 1.0 and 1.00 count as equal. The return
     * date is compared by year, month and day. isMessagePerYear is not compared, so a change to
     * that field alone does not rebind a row.
     */
    public static DiffUtilComparator<Credit> areContentsTheSame = (c1, c2) -> {
        if (c1 == c2) {
            return true;
        }
        if (c1 == null || c2 == null) {
            return false;
        }
        boolean loanDebt = c1.getLoanDebt().compareTo(c2.getLoanDebt()) == 0;
        boolean creditSum = c1.getCreditSum().compareTo(c2.getCreditSum()) == 0;
        boolean returnDate = c1.getYear() == c2.getYear() && c1.getMonth() == c2.getMonth() && c1.getDay() == c2.getDay();
        boolean writeOffDebt = c1.getWriteOffDebt().compareTo(c2.getWriteOffDebt()) == 0;
        boolean loanRate = c1.getLoanRate().compareTo(c2.getLoanRate()) == 0;
        //noinspection RedundantIfStatement
        if (loanDebt && creditSum && returnDate && writeOffDebt && loanRate) {
            return true;
        }
        return false;
    };

    public CentralBankAdapter(List<Credit> creditList) {
        this.creditList = snapshotList(creditList);
    }

    /**
     * Both snapshots are taken on the calling thread before the background work starts, and
     * baseList records which list the diff was computed from. The diff runs without move
     * detection. On the main thread, a result from an older generation is dropped. If the list was
     * replaced after the diff began, the diff is recomputed against the current list using the
     * same new list.
     */
    public void updateCreditListDayChanged(List<Credit> creditList) {
        int generation = updateGeneration.incrementAndGet();
        List<Credit> baseList = this.creditList;
        List<Credit> oldList = snapshotList(baseList);
        List<Credit> newList = snapshotList(creditList);
        TimerController.execute(() -> {
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(
                    new DiffCallBack(oldList, newList, areItemsTheSame, areContentsTheSame),
                    false
            );
            TimerController.postMain(() -> {
                if (generation != updateGeneration.get()) {
                    return;
                }
                if (this.creditList != baseList) {
                    updateCreditListDayChanged(newList);
                    return;
                }
                this.creditList = newList;
                result.dispatchUpdatesTo(this);
            });
        });
    }

    /**
     * Diffs and applies the change immediately on the caller's thread. Incrementing the generation
     * makes any pending background result discard itself instead of overwriting this newer list.
     */
    public void updateCreditList(List<Credit> creditList) {
        updateGeneration.incrementAndGet();
        List<Credit> oldList = snapshotList(this.creditList);
        List<Credit> newList = snapshotList(creditList);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(
                new DiffCallBack(oldList, newList, areItemsTheSame, areContentsTheSame));

        this.creditList = newList;
        result.dispatchUpdatesTo(this);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CentralBankHolder(DataBindingUtil.inflate(mInflater, R.layout.rv_item_credit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Builds a CreditModel for every bind from the snapshot entry and the whole snapshot list,
        // passing updateCreditList as the callback.
        CreditModel creditModel = CreditModelFactory.create(creditList.get(position), creditList, this::updateCreditList);
        ((CentralBankHolder) holder).bind(creditModel);
    }

    @Override
    public int getItemCount() {
        return creditList.size();
    }

    /**
     * CreditController.setCreditsToShow runs first so that getCreditsToShow returns fresh data. A
     * null day takes the synchronous path, which SecondTabHolder.bind uses. A real day takes the
     * background path.
     */
    @Override
    public void onDayChanged(Date day) {
        CreditController.setCreditsToShow();
        if (day != null) {
            List<Credit> creditsToShow = CreditController.getCreditsToShow();
            updateCreditListDayChanged(creditsToShow);
        } else {
            updateCreditList(CreditController.getCreditsToShow());
        }
    }

    /**
     * A null source gives an empty list. Null entries are kept in place as null through snapshot.
     */
    private static List<Credit> snapshotList(List<Credit> source) {
        List<Credit> copy = new ArrayList<>(source == null ? 0 : source.size());
        if (source == null) {
            return copy;
        }
        for (Credit credit : source) {
            copy.add(snapshot(credit));
        }
        return copy;
    }

    /**
     * Copies only the listed fields into a new Credit, so later changes to the live object do not
     * alter what the adapter already holds.
     */
    private static Credit snapshot(Credit source) {
        if (source == null) {
            return null;
        }
        Credit copy = new Credit();
        copy.setIdSave(source.getIdSave());
        copy.setCreditSum(source.getCreditSum());
        copy.setLoanDebt(source.getLoanDebt());
        copy.setLoanRate(source.getLoanRate());
        copy.setWriteOffDebt(source.getWriteOffDebt());
        copy.setYear(source.getYear());
        copy.setMonth(source.getMonth());
        copy.setDay(source.getDay());
        copy.setIsMessagePerYear(source.getIsMessagePerYear());
        return copy;
    }

    public static class CentralBankHolder extends RecyclerView.ViewHolder {

        private final RvItemCreditBinding binding;

        public CentralBankHolder(RvItemCreditBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(CreditModel creditModel) {
            binding.setCredit(creditModel);
            binding.executePendingBindings();
        }
    }

    /**
     * The page that hosts the credit list. It also owns the getCredit button logic and the overdue
     * warning.
     */
    public static class SecondTabHolder extends ViewPagerAdapter.ViewPageEmptyScrollHolder {

        /**
         * Calculated by setVisibilityButtonGetCredit from bind and onTabChanged, then read by the
         * getCredit click handler.
         */
        private BigDecimal maxCredit;
        private final View warningTitle;
        private CentralBankAdapter centralBankAdapter;

        public SecondTabHolder(View view) {
            super(view, true);

            warningTitle = view.findViewById(R.id.warningCreditTitle);
            checkWarningAndSet();

            // With the item animator removed, changes dispatched from the diffs are shown without
            // item animations.
            recyclerView.setItemAnimator(null);

            view.findViewById(R.id.getCredit).setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // When no credit room is left, a diplomat dialog explains why. A negative
                    // daily income gives the bad-economy message, and any other income gives the
                    // maximum-limit message. With room left, GetCreditDialog opens.
                    if (maxCredit.compareTo(BigDecimal.ZERO) <= 0) {
                        if (PlayerCountry.getIncomePerDay().compareTo(BigDecimal.ZERO) < 0) {
                            GameEngineController.onEvent(
                                    new BasePersonageDialogOneButton(),
                                    new BundleUtil()
                                            .bool(false)
                                            .res(PersonageRacesType.getDiplomat())
                                            .mes(GameEngineController.getString(R.string.bad_economic))
                                            .width(0.6F)
                                            .height(0.46F)
                                            .yes(R.string.war_end_dialog_btn_title_dismiss)
                                            .get()
                            );
                        } else if (PlayerCountry.getIncomePerDay().compareTo(BigDecimal.ZERO) >= 0) {
                            GameEngineController.onEvent(
                                    new BasePersonageDialogOneButton(),
                                    new BundleUtil()
                                            .bool(false)
                                            .res(PersonageRacesType.getDiplomat())
                                            .mes(GameEngineController.getString(R.string.max_credit_limit))
                                            .width(0.6F)
                                            .height(0.46F)
                                            .yes(R.string.war_end_dialog_btn_title_dismiss)
                                            .get());
                        }
                    } else {
                        GameEngineController.onEvent(new GetCreditDialog(), null);
                    }
                }
            });
        }

        @Override
        public void bind(BaseMenuAdapter adapter) {
            super.bind(adapter);

            // Keeps the adapter for later warning refreshes and calls onDayChanged(null) so the
            // list is reloaded synchronously when the page binds.
            if (adapter instanceof CentralBankAdapter) {
                centralBankAdapter = (CentralBankAdapter) adapter;
                centralBankAdapter.onDayChanged(null);
            }

            setVisibilityButtonGetCredit();
            checkWarningAndSet();
        }

        @Override
        public void onDayChanged() {
            checkWarningAndSet();
        }

        @Override
        public void onTabChanged() {
            setVisibilityButtonGetCredit();
            // Scrolls back to the top on the UI thread whenever the tab changes.
            GameEngineController.runOnUiThread(() -> recyclerView.scrollToPosition(0));
            checkWarningAndSet();
        }

        /**
         * Runs on the UI thread. onceMore records that the warning was visible before this check.
         * If the overdue credits are then gone, every row is rebound with notifyDataSetChanged
         * before the warning is hidden.
         */
        private void checkWarningAndSet() {
            GameEngineController.runOnUiThread(() -> {
                boolean onceMore = false;
                if (warningTitle.getVisibility() == View.VISIBLE) {
                    onceMore = true;
                }
                if (CreditController.hasOverdueCredits()) {
                    warningTitle.setVisibility(View.VISIBLE);
                } else {
                    if (centralBankAdapter != null && onceMore) {
                        centralBankAdapter.notifyDataSetChanged();
                    }
                    warningTitle.setVisibility(View.GONE);
                }
            });
        }

        /**
         * The limit is the daily income rounded half-up to a whole number, times MAX_CREDIT × 365,
         * minus the debt of all active credits, and never below zero. For example, with MAX_CREDIT
         * at 0.5, an income of 100.4 becomes 100, times 182.5 gives 18250, and 5000 of debt leaves
         * 13250. Any negative income gives 0.
         */
        private void setVisibilityButtonGetCredit() {
            BigDecimal sumCredit = BigDecimal.ZERO;
            for (Credit listSum : (List<Credit>) CreditController.getActiveCredits()) {
                sumCredit = sumCredit.add(listSum.getLoanDebt());
            }
            maxCredit = PlayerCountry.getIncomePerDay()
                    .setScale(0, RoundingMode.HALF_UP)
                    .multiply(new BigDecimal(ABTestingController.MAX_CREDIT * 365.0))
                    .subtract(sumCredit)
                    .max(BigDecimal.ZERO);
        }
    }
}
