/*
 * Shows one country's summary in a dialog as a single RecyclerView row: a horizontal strip of its
 * available fossil resources, votes, religion, ideology, the player's and the country's flags, a
 * military power balance bar, attraction income with a button that opens AttractionsDialog, and a
 * strip of countries from its war history. The adapter reports one item and binds it to the
 * country given at construction. Binding starts a Handler loop that slowly scrolls the resource
 * strip. The holder keeps that loop in fields, so a rebind or a detach from the window can cancel
 * it and a reattach can restart it.
 */
package com.garvavo.modernage2.adapters;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.AttractionController;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.WarHistoryController;
import com.garvavo.modernage2.dialogs.AttractionsDialog;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.models.Attraction;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Set;

public class CountryDialogInfoAdapter extends BaseMenuAdapter {

    /**
     * The only country shown; every bind of the single row reads from it.
     */
    private final Country country;

    public CountryDialogInfoAdapter(Country country) {
        this.country = country;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // mInflater comes from BaseMenuAdapter; attachToRoot is false because RecyclerView adds
        // the row itself.
        return new CountryInfoHolder(mInflater.inflate(R.layout.rv_item_country_info_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CountryInfoHolder) holder).bind(country);
    }

    @Override
    public int getItemCount() {
        // A single row holds the whole summary, which is why onBindViewHolder ignores the
        // position.
        return 1;
    }


    public static class CountryInfoHolder extends RecyclerView.ViewHolder {

        private final OpenSansTextView votesValue, religionValue, ideologyValue, attractionsValue;
        private final ImageView religionIcon, ideologyIcon, playerCountryFlag, countryFlag;
        private final ProgressBar powerBalanceProgress;
        private final View attractionsButton;
        private final RecyclerView rvResources, warsRecycler;
        private final Group warsGroup;
        /**
         * stopScroll ends the auto-scroll loop once set. firstRun marks the first tick after a
         * bind, when the loop checks whether scrolling is needed at all. betweenLastAndFirst is
         * set while the strip scrolls past the last resource, until a position that is a multiple
         * of the resource count comes first.
         */
        private boolean stopScroll, firstRun, betweenLastAndFirst;
        /**
         * Handler and Runnable of the current scroll loop, shared with the attach listener so it
         * can pause and resume this same loop.
         */
        private Handler scrollHandler;
        private Runnable scrollRunnable;
        /**
         * Kept so the next bind can remove it before adding a new one; otherwise blockers would
         * pile up on the reused RecyclerView.
         */
        private RecyclerView.OnItemTouchListener touchBlocker;

        private CountryInfoHolder(@NonNull View view) {
            super(view);
            rvResources = view.findViewById(R.id.resourcesRecycler);
            votesValue = view.findViewById(R.id.votesValue);
            religionValue = view.findViewById(R.id.religionValue);
            religionIcon = view.findViewById(R.id.religionIcon);
            ideologyValue = view.findViewById(R.id.ideologyValue);
            ideologyIcon = view.findViewById(R.id.ideologyIcon);
            attractionsButton = view.findViewById(R.id.attractionsButton);
            attractionsValue = view.findViewById(R.id.attractionsValue);
            playerCountryFlag = view.findViewById(R.id.playerCountryFlag);
            countryFlag = view.findViewById(R.id.countryFlag);
            powerBalanceProgress = view.findViewById(R.id.powerBalanceProgress);
            warsRecycler = view.findViewById(R.id.warsRecycler);
            warsGroup = view.findViewById(R.id.warsGroup);
            rvResources.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Any pending post is dropped first so the loop never runs twice at once, then
                    // it resumes after the same one second delay used at start.
                    if (scrollHandler != null && scrollRunnable != null) {
                        scrollHandler.removeCallbacks(scrollRunnable);
                        scrollHandler.postDelayed(scrollRunnable, 1000L);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Stops the loop while the strip is off screen; nothing is posted again until
                    // it is attached.
                    if (scrollHandler != null && scrollRunnable != null) {
                        scrollHandler.removeCallbacks(scrollRunnable);
                    }
                }
            });
        }

        /**
         * configureResources replaces the layout manager, adapter and scroll loop on every bind;
         * the remaining steps only fill views from the country and the player.
         */
        private void bind(Country country) {
            configureResources(country);
            votesValue.setText(NumberHelp.get(country.getVotesNoDB()));
            religionValue.setText(country.getReligion().title);
            religionIcon.setImageResource(country.getReligion().icon);
            ideologyValue.setText(country.getIdeology().title);
            ideologyIcon.setImageResource(country.getIdeology().icon);
            // playerCountryFlag always shows the player's country from ModelController, whatever
            // country is bound.
            CountryFactory.get(ModelController.getPlayer().getId()).setSmall(playerCountryFlag);
            CountryFactory.get(country.getId()).setSmall(countryFlag);
            bindPowerBalance(country);
            configureAttractionsButton(country);
            configureWars(country);
        }

        /**
         * Sets the bar to the player's share of combined strength, 0 to 100. Equal strengths give
         * 50, and a zero on one side gives 100 or 0 without dividing. Otherwise player * 100 /
         * (player + rival) is cut down to whole units; for example, player 300 and rival 100 give
         * 30000 / 400 = 75.
         */
        private void bindPowerBalance(Country country) {
            BigDecimal player = ModelController.getPlayer().getAllUnit().getStrength(true);
            BigDecimal rival = country.getMilitaryPower();
            // compareTo ignores scale, so 5 and 5.00 count as equal here. equals in the next two
            // branches does not ignore scale, but a zero with another scale then reaches the
            // division, which yields the same 100 or 0.
            if (rival.compareTo(player) == 0) {
                powerBalanceProgress.setProgress(50);
            } else if (rival.equals(BigDecimal.ZERO)) {
                powerBalanceProgress.setProgress(100);
            } else if (player.equals(BigDecimal.ZERO)) {
                powerBalanceProgress.setProgress(0);
            } else {
                BigDecimal sum = player.add(rival);
                BigDecimal percent = player.multiply(new BigDecimal("100")).divide(sum, 0, RoundingMode.DOWN);
                powerBalanceProgress.setProgress(percent.intValue());
            }
        }

        /**
         * Sums each attraction's income from AttractionController for this country and shows it
         * with a sign. A null list shows "0", while an empty list or a total below one shows "<1".
         */
        private void configureAttractionsButton(Country country) {
            BigDecimal income = BigDecimal.ZERO;
            List<Attraction> attractions = country.getAttractions();
            if (attractions != null) {
                for (Attraction item : attractions) {
                    income = income.add(AttractionController.getIncomeAttractionByType(item.getType(), country.getId()));
                }
                if (income.compareTo(BigDecimal.ONE) < 0) {
                    attractionsValue.setText("<1");
                } else {
                    String incomeValue;
                    // In right-to-left layouts the plus sign goes after the number, so a formatted
                    // 12 reads "12+" instead of "+12".
                    if (LocaleManager.isRtl()) {
                        incomeValue = NumberHelp.get(income) + "+";
                    } else {
                        incomeValue = "+" + NumberHelp.get(income);
                    }
                    attractionsValue.setText(incomeValue);
                }
            } else {
                attractionsValue.setText("0");
            }
            // The click listener is set whatever the list holds; the dialog receives the country
            // id in a Bundle built by BundleUtil.
            attractionsButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    GameEngineController.onEvent(new AttractionsDialog(), new BundleUtil().id(country.getId()).get());
                }
            });
        }

        /**
         * Rebuilds the resource strip on each bind: a new horizontal layout manager, a touch
         * blocker, the filtered resource list and a fresh scroll loop.
         */
        private void configureResources(Country country) {
            LinearLayoutManager manager = new LinearLayoutManager(rvResources.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            manager.setStackFromEnd(!LocaleManager.isRtl());
            rvResources.setLayoutManager(manager);
            if (touchBlocker != null) {
                rvResources.removeOnItemTouchListener(touchBlocker);
            }
            // Intercepting every touch event and then ignoring it stops the user from dragging or
            // tapping items, so only the auto-scroll moves the strip.
            rvResources.addOnItemTouchListener(touchBlocker = new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    return true;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                    //do nothing
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                    //do nothing
                }
            });

            EnumMap<FossilBuildingType, Boolean> map = CountriesController.getAvailableFossilResources(country.getId(), AnnexationController.getAnnexedByCountryId(country.getId()), false);
            List<FossilBuildingType> availableResources = new ArrayList<>();
            // Only keys mapped to Boolean.TRUE are kept; FALSE or null values are skipped. EnumMap
            // iterates in the enum's declaration order, so the strip follows that order.
            for (FossilBuildingType key : map.keySet()) {
                if (Boolean.TRUE.equals(map.get(key))) {
                    availableResources.add(key);
                }
            }
            CountryResourcesAdapter adapter = new CountryResourcesAdapter(availableResources, true);
            adapter.setAllItemVisible(true); // all items are shown until the first auto-scroll check
            rvResources.setAdapter(adapter);
            // Set before the loop starts so its first tick measures the fully shown list and
            // decides whether scrolling is needed.
            firstRun = true;
            autoScrollResources(rvResources, adapter, manager);
        }

        /**
         * Cancels any previous loop, then posts a new one. The new loop first checks once whether
         * the whole list already fits and stops if so; otherwise it takes the adapter out of
         * all-visible mode and moves the strip 10 pixels every 100 ms. new Handler() binds to the
         * calling thread's Looper, which is the main thread during binding.
         */
        private void autoScrollResources(RecyclerView recyclerView, CountryResourcesAdapter adapter, LinearLayoutManager layoutManager) {
            if (scrollHandler != null && scrollRunnable != null) {
                scrollHandler.removeCallbacks(scrollRunnable);
            }
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Once stopScroll is set, every later tick returns without scrolling or
                    // posting again, which ends the loop.
                    if (stopScroll) return;

                    if (firstRun) {
                        firstRun = false;
                        // All items fit when the last completely visible position is the last
                        // index. With an empty list both sides are -1 (RecyclerView.NO_POSITION
                        // and 0 - 1), so the loop also stops before any modulo by zero below.
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == (adapter.getResources().size() - 1)) {
                            stopScroll = true;
                            return;
                        }
                        // Leaving all-visible mode changes what the adapter shows, so the whole
                        // list is refreshed before scrolling starts.
                        adapter.setAllItemVisible(false);
                        adapter.notifyDataSetChanged();
                    }

                    if (betweenLastAndFirst) {
                        // Positions are taken modulo the resource count. With 4 resources, once a
                        // first visible position of 3 sets the flag, scrolling goes on until
                        // position 4 (4 % 4 == 0) comes first; the strip then jumps back to 0 and
                        // pauses 3 seconds.
                        if (layoutManager.findFirstVisibleItemPosition() % adapter.getResources().size() == 0) {
                            recyclerView.scrollToPosition(0);
                            betweenLastAndFirst = false;
                            handler.postDelayed(this, 3000L);
                        } else {
                            recyclerView.smoothScrollBy(10, 0);
                            handler.postDelayed(this, 100L);
                        }
                    } else {
                        // The flag is set when the last resource becomes the first visible item;
                        // this tick still scrolls.
                        if (layoutManager.findFirstVisibleItemPosition() % adapter.getResources().size() == adapter.getResources().size() - 1) {
                            betweenLastAndFirst = true;
                        }
                        recyclerView.smoothScrollBy(10, 0);
                        handler.postDelayed(this, 100L); // scroll step interval
                    }
                }
            };
            // Stored so the next call and the attach listener can cancel or restart this exact
            // runnable.
            scrollHandler = handler;
            scrollRunnable = runnable;
            handler.postDelayed(runnable, 1000L); // initial delay before scrolling starts
        }

        /**
         * Shows the war strip only when WarHistoryController returns country ids for this country;
         * an empty set hides the whole group.
         */
        private void configureWars(Country country) {
            Set<Integer> countries = WarHistoryController.getWarsByCountry(country.getId());
            if (countries.isEmpty()) {
                warsGroup.setVisibility(View.GONE);
                return;
            }
            // Visibility is set explicitly because an earlier bind may have hidden the group.
            warsGroup.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(warsRecycler.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            manager.setStackFromEnd(!LocaleManager.isRtl());
            warsRecycler.setLayoutManager(manager);

            warsRecycler.setAdapter(new CountryEmblemsAdapter(countries));

        }

    }
}
