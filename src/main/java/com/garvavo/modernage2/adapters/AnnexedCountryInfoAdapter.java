/*
 * Shows one info card for a single annexed country: its religion, ideology, tensity, riot total,
 * available fossil resources and a help button. The resources strip is a horizontal RecyclerView
 * that ignores touches and auto-scrolls through a Handler runnable once its items overflow the
 * strip. The holder's flags drive that scroll loop, and attach and detach callbacks pause and
 * resume it with the view. The help button offers to buy the requested domestic product with gems
 * and then help the country.
 */
package com.garvavo.modernage2.adapters;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.AnnexationController;
import com.garvavo.modernage2.controllers.CountriesController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.IdeologyType;
import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.models.AnnexedCountry;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

public class AnnexedCountryInfoAdapter extends BaseMenuAdapter {
    private final AnnexedCountry annexedCountry;

    public AnnexedCountryInfoAdapter(AnnexedCountry annexedCountry) {
        this.annexedCountry = annexedCountry;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AnnexedCountryInfoHolder(mInflater.inflate(R.layout.layout_annexed_country_info, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnnexedCountryInfoHolder annexedCountryInfoHolder = (AnnexedCountryInfoHolder) holder;
        annexedCountryInfoHolder.bind(annexedCountry);
    }

    /**
     * The adapter always has exactly one row, bound to the country given to the constructor.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    public static class AnnexedCountryInfoHolder extends RecyclerView.ViewHolder {
        private final RecyclerView rvResources;

        public final ImageView tensityIcon;
        public final OpenSansTextView tensityValue;
        public final ImageView ideologyIcon;
        public final OpenSansTextView ideologyValue;
        public final ImageView religionIcon;
        public final OpenSansTextView religionValue;
        public final OpenSansTextView uprisingsValue;

        private final View layoutHelpButton;
        private final ImageView helpButton;
        private final ImageView helpResources;
        private final OpenSansTextView helpText;
        private final OpenSansTextView helpTitleText;
        /**
         * True once the last resource has become the first visible item, until the next wrap back
         * to position 0.
         */
        private boolean betweenLastAndFirst;
        /**
         * Set by each configureResources call, so the first run of the scroll runnable checks
         * whether the strip needs scrolling at all.
         */
        private boolean firstRun;
        /**
         * Once true, the runnable returns at once and reattaching does not restart it; nothing in
         * this holder sets it back to false.
         */
        private boolean stopScroll;
        /**
         * Built with the no-argument Handler constructor, so it posts to the looper of the thread
         * that creates the holder.
         */
        private final Handler scrollHandler = new Handler();
        private Runnable scrollRunnable;
        /**
         * Kept so that a rebind can remove the previous blocker before adding a new one.
         */
        private RecyclerView.OnItemTouchListener touchBlocker;

        public AnnexedCountryInfoHolder(View itemView) {
            super(itemView);
            rvResources = itemView.findViewById(R.id.resourcesRecycler);

            uprisingsValue = itemView.findViewById(R.id.uprisingsValue);
            religionValue = itemView.findViewById(R.id.religionValue);
            tensityIcon = itemView.findViewById(R.id.tensityIcon);
            ideologyValue = itemView.findViewById(R.id.ideologyValue);
            religionIcon = itemView.findViewById(R.id.religionIcon);
            tensityValue = itemView.findViewById(R.id.tensityValue);
            ideologyIcon = itemView.findViewById(R.id.ideologyIcon);

            layoutHelpButton = itemView.findViewById(R.id.layoutHelpButton);
            helpResources = itemView.findViewById(R.id.helpResources);
            helpText = itemView.findViewById(R.id.helpText);
            helpTitleText = itemView.findViewById(R.id.helpTitleText);
            helpButton = itemView.findViewById(R.id.helpButton);

            // Detaching drops every pending post so the loop does not run while off screen;
            // attaching reposts the saved runnable after one second unless scrolling was stopped.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (scrollRunnable != null && !stopScroll) {
                        scrollHandler.removeCallbacks(scrollRunnable);
                        scrollHandler.postDelayed(scrollRunnable, 1000);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    scrollHandler.removeCallbacksAndMessages(null);
                }
            });
        }

        private void bind(final AnnexedCountry annexedCountry) {
            ReligionType religionType = annexedCountry.getReligionType();
            religionValue.setText(religionType.title);
            religionIcon.setImageResource(religionType.icon);

            IdeologyType ideologyType = annexedCountry.getIdeologyType();
            ideologyValue.setText(ideologyType.title);
            ideologyIcon.setImageResource(ideologyType.icon);

            int tensity = annexedCountry.getRoundedTensityLevel();
            tensityValue.setText(NumberHelp.get(tensity));
            tensityIcon.setImageResource(IconFactory.getTensityIcon(tensity));

            uprisingsValue.setText(NumberHelp.get(annexedCountry.getTotalRiots()));

            configureResources(annexedCountry);
            setupHelpButton(annexedCountry);
        }

        private void configureResources(@NonNull AnnexedCountry annexedCountry) {
            LinearLayoutManager llmManager = new LinearLayoutManager(itemView.getContext());
            llmManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Items stack from the end in left-to-right locales and from the start in
            // right-to-left ones.
            llmManager.setStackFromEnd(!LocaleManager.isRtl());
            rvResources.setLayoutManager(llmManager);
            if (touchBlocker != null) {
                rvResources.removeOnItemTouchListener(touchBlocker);
            }
            // Intercepting every touch event and then ignoring it keeps the user from scrolling or
            // tapping the strip, leaving all movement to the auto-scroll.
            rvResources.addOnItemTouchListener(touchBlocker = new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    return true;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            });

            //store all available resources
            EnumMap<FossilBuildingType, Boolean> avFossilResources = CountriesController.getAvailableFossilResources(annexedCountry.getId(), new ArrayList<>(), false);
            // Only resource types whose map value is exactly TRUE are kept, so false or null
            // entries are skipped, and the order follows the EnumMap's enum key order.
            List<FossilBuildingType> resources = new ArrayList<>();
            for (FossilBuildingType fossilBuildingType : avFossilResources.keySet()) {
                if (Boolean.TRUE.equals(avFossilResources.get(fossilBuildingType))) {
                    resources.add(fossilBuildingType);
                }
            }
            CountryResourcesAdapter resourcesAdapter = new CountryResourcesAdapter(resources, true);
            // The first run of the scroll loop measures the strip in this mode before turning it
            // off.
            resourcesAdapter.setAllItemVisible(true);
            rvResources.setAdapter(resourcesAdapter);

            firstRun = true;
            autoScrollResources(rvResources, resourcesAdapter, llmManager);
        }

        /**
         * Posts a runnable one second later that scrolls the strip left by 10 px every 100 ms,
         * after clearing any earlier posts on the shared handler. Positions map onto resources by
         * modulo, so with four resources the last one is reached at first visible positions 3, 7
         * and so on.
         */
        private void autoScrollResources(RecyclerView rvResources, CountryResourcesAdapter resourcesAdapter, LinearLayoutManager llmManager) {
            Handler mHandler = scrollHandler;
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(scrollRunnable = new Runnable() {
                @Override
                public void run() {
                    if (stopScroll) {
                        return;
                    }

                    if (firstRun) {
                        firstRun = false;
                        // If the last resource is already fully visible, everything fits and
                        // scrolling stops for good; with no resources both sides are -1
                        // (NO_POSITION), so an empty strip stops here too.
                        if (llmManager.findLastCompletelyVisibleItemPosition() == resourcesAdapter.getResources().size() - 1) {
                            stopScroll = true;
                            return;
                        } else {
                            // Otherwise the adapter leaves all-visible mode and redraws before the
                            // loop starts moving.
                            resourcesAdapter.setAllItemVisible(false);
                            resourcesAdapter.notifyDataSetChanged();
                        }
                    }

                    // In the wrap phase, scrolling goes on until the first visible position is a
                    // multiple of the resource count, then the strip jumps back to position 0 and
                    // pauses for three seconds; with four resources, first visible position 4
                    // gives modulo 0 and triggers the jump.
                    if(betweenLastAndFirst) {
                        int firstVisiblePosition = llmManager.findFirstVisibleItemPosition();
                        int itemModulo = firstVisiblePosition % resourcesAdapter.getResources().size();
                        if(itemModulo == 0) {
                            rvResources.scrollToPosition(0);
                            betweenLastAndFirst = false;
                            mHandler.postDelayed(this, 3000);
                        } else {
                            rvResources.smoothScrollBy(10, 0);
                            mHandler.postDelayed(this, 100);
                        }
                    } else {
                        int firstVisiblePosition = llmManager.findFirstVisibleItemPosition();
                        int itemModulo = firstVisiblePosition % resourcesAdapter.getResources().size();
                        // Once the last resource is the first visible item, later ticks enter the
                        // wrap phase; this tick scrolls either way.
                        if(itemModulo == resourcesAdapter.getResources().size() - 1) {
                            betweenLastAndFirst = true;
                        }
                        rvResources.smoothScrollBy(10, 0);
                        mHandler.postDelayed(this, 100);
                    }
                }
            }, 1000);
        }

        private void setupHelpButton(AnnexedCountry annexedCountry) {
            // The help row shows only when a product is requested, its amount is nonzero and the
            // days-to-help count is zero; otherwise it is hidden.
            if (annexedCountry.getRequestedDomesticProductForAnnex() != null
                    && annexedCountry.getRequestedDomesticProductAmount() != 0
                    && annexedCountry.getDaysToHelp() == 0) {
                helpResources.setImageResource(IconFactory.getResourceTradeBigMissions(annexedCountry.getRequestedDomesticProductForAnnex().toString()));
                // The resource icon is sized to 15 dp square on each bind.
                helpResources.getLayoutParams().width = GameEngineController.getDp(15);
                helpResources.getLayoutParams().height = GameEngineController.getDp(15);
                helpText.setText(NumberHelp.get(annexedCountry.getRequestedDomesticProductAmount()));
                helpTitleText.setText(GameEngineController.getString(R.string.diplomacy_title_btn_help));
                layoutHelpButton.setVisibility(View.VISIBLE);
            } else {
                layoutHelpButton.setVisibility(View.GONE);
            }

            // The click repeats the visibility check against the country's state at tap time, so a
            // stale card does nothing once help is no longer due.
            helpButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (annexedCountry.getRequestedDomesticProductForAnnex() != null
                            && annexedCountry.getRequestedDomesticProductAmount() != 0
                            && annexedCountry.getDaysToHelp() == 0) {
                        // The product's enum name is converted to a DomesticBuildingType and added
                        // as the only entry in the cost adapter, and the same name and amount go
                        // to AnnexationController.help through the callback given to the gems
                        // purchase.
                        String resourceToHelp = annexedCountry.getRequestedDomesticProductForAnnex().name();
                        ResourceCostAdapter adapter = new ResourceCostAdapter(1);
                        BigDecimal amount = BigDecimal.valueOf(annexedCountry.getRequestedDomesticProductAmount());
                        adapter.addResource(DomesticBuildingType.fromString(resourceToHelp), amount);

                        GemsInstantController.buyResourceOnGems(adapter, () -> AnnexationController.help(annexedCountry, resourceToHelp, amount));
                    }
                }
            });
        }
    }
}
