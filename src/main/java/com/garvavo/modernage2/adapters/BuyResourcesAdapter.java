/*
 * Lists the resource packs that can be bought with crystals on one shop tab, with two offers per
 * pack. The constructor picks the pack list once from the tab index and the planet. Each row is
 * filled by BuyResourcesHolder.bind. If the pack is not available on the planet, bind greys the
 * row out and every click opens the not-available dialog. Otherwise each offer button goes to
 * handleBuyButton. That method checks the crystal balance and passes a crystal cost to
 * GemsInstantController.buyResourceOnGems, whose callback credits the bought amount, records
 * mission progress and refreshes the screen.
 */
package com.garvavo.modernage2.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.MissionsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.dialogs.NotGemsDialog;
import com.garvavo.modernage2.enums.BuyResourceType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.MissionType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.factories.IconFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.ColonyPlanet;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.List;

public class BuyResourcesAdapter extends BaseMenuAdapter {

    /**
     * Set once in the constructor and never replaced, so getItemCount and every bind read the same
     * list.
     */
    private final List<BuyResourceType> resources;
    private final PlanetType planetType;

    /**
     * currentTab is inherited from BaseMenuAdapter. Only tab 0 depends on the planet (its fossil
     * list). Any index other than 0, 1 or 2 falls to the space list, so tab 7 shows the same packs
     * as tab 3.
     */
    public BuyResourcesAdapter(int tab, PlanetType planetType) {
        this.currentTab = tab;
        this.planetType = planetType;

        switch (currentTab) {
            case 0:
                this.resources = BuyResourceType.getFossil(planetType);
                break;
            case 1:
                this.resources = BuyResourceType.food;
                break;
            case 2:
                this.resources = BuyResourceType.military;
                break;
            default:
                this.resources = BuyResourceType.space;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // mInflater comes from BaseMenuAdapter. This is the only holder type created, which is why
        // onBindViewHolder can cast without checking.
        return new BuyResourcesHolder(mInflater.inflate(R.layout.rv_item_buy_resources, parent, false));
    }

    /**
     * The tab is passed through so that the not-available dialog opened from a row receives the
     * same tab index.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BuyResourcesHolder) holder).bind(resources, position, planetType, currentTab);
    }

    @Override
    public int getItemCount() {
        return resources.size();
    }

    public static class BuyResourcesHolder extends RecyclerView.ViewHolder {
        private final OpenSansTextView title;
        private final OpenSansTextView count1;
        private final OpenSansTextView count2;
        private final OpenSansTextView buyResourcesButton1;
        private final OpenSansTextView buyResourcesButton2;
        private final ImageView buyResourcesButton1Background;
        private final ImageView buyResourcesButton2Background;
        private final ImageView buyResourceItem1;
        private final ImageView buyResourceItem2;
        private final ImageView buyResourceMainBackground;
        private final ImageView buyResourceTitleBackground;
        private final ImageView buyResourceBackgroundItem1;
        private final ImageView buyResourceBackgroundItem2;
        private final ImageView buyResourceBackgroundItem1Cristal;
        private final ImageView buyResourceBackgroundItem2Cristal;

        public BuyResourcesHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.buyResourceTitle);
            count1 = itemView.findViewById(R.id.buyResourcesCount1);
            count2 = itemView.findViewById(R.id.buyResourcesCount2);
            buyResourcesButton1 = itemView.findViewById(R.id.buyResourcesButton1);
            buyResourcesButton2 = itemView.findViewById(R.id.buyResourcesButton2);
            buyResourcesButton1Background = itemView.findViewById(R.id.buyResourcesButton1Background);
            buyResourcesButton2Background = itemView.findViewById(R.id.buyResourcesButton2Background);
            buyResourceItem1 = itemView.findViewById(R.id.buyResourceItem1);
            buyResourceItem2 = itemView.findViewById(R.id.buyResourceItem2);
            buyResourceMainBackground = itemView.findViewById(R.id.buyResourceMainBackground);
            buyResourceTitleBackground = itemView.findViewById(R.id.buyResourceTitleBackground);
            buyResourceBackgroundItem1 = itemView.findViewById(R.id.buyResourceBackgroundItem1);
            buyResourceBackgroundItem2 = itemView.findViewById(R.id.buyResourceBackgroundItem2);
            buyResourceBackgroundItem1Cristal = itemView.findViewById(R.id.buyResourceBackgroundItem1Cristal);
            buyResourceBackgroundItem2Cristal = itemView.findViewById(R.id.buyResourceBackgroundItem2Cristal);
        }

        public void bind(List<BuyResourceType> resources, int position, PlanetType planetType, int tab) {
            BuyResourceType type = resources.get(position);

            // The title is reset only when its shown text differs from the resolved title string.
            // A recycled row showing the same pack therefore keeps its current autoscroll state
            // instead of being recalculated.
            if (!title.getText().toString().equals(GameEngineController.getString(type.getTitle()))) {
                title.setText(type.getTitle());
                // Autoscroll is added only when the title does not fit the view, and it is removed
                // again when a shorter title is bound into a reused row.
                if (OpenSansTextView.isTextFitInView(title)) {
                    title.removeAutoscrollFromView(1);
                } else {
                    title.addAutoscrollToView();
                }
            }

            // Counts are formatted through NumberHelp.getKmg, while prices are shown as plain
            // integers.
            count1.setText(NumberHelp.getKmg(type.getCount1()));
            count2.setText(NumberHelp.getKmg(type.getCount2()));
            buyResourcesButton1.setText(String.valueOf(type.getPrice1()));
            buyResourcesButton2.setText(String.valueOf(type.getPrice2()));

            // Gold packs show the shop gold icon in both offer slots instead of the type's own
            // icon.
            if (type.getType().equals(FossilBuildingType.GOLD)) {
                buyResourceItem1.setImageResource(R.drawable.ic_tab_shop_gold);
                buyResourceItem2.setImageResource(R.drawable.ic_tab_shop_gold);
            } else {
                buyResourceItem1.setImageResource(type.getIcon());
                buyResourceItem2.setImageResource(type.getIcon());
            }
            buyResourceMainBackground.setImageResource(BuyResourceType.getBackground(type));

            // Computed once per bind and captured by both button listeners, so the click behaviour
            // always matches the colouring applied just below.
            final boolean isAvailableResource = type.isAvailable(planetType);

            // Holders are recycled, so the filter has to be set or cleared on every bind. A row
            // greyed out for an unavailable pack would otherwise stay grey when reused for an
            // available one.
            if (isAvailableResource) {
                makeImagesColored();
            } else {
                makeImagesBlackAndWhite();
            }

            // Offer 1 uses price1 and count1, and its purchase animation starts from
            // buyResourceItem1. The listener is replaced on every bind, so it always refers to the
            // pack currently bound.
            buyResourcesButton1Background.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {

                    if (isAvailableResource) {
                        handleBuyButton(
                                buyResourceItem1,
                                type.getPrice1(), type.getCount1(),
                                type,
                                planetType
                        );
                    } else {
                        ShowDialogs.showNotAvailableResourceDialog(tab);
                    }
                }
            });

            // Offer 2 mirrors offer 1 with price2 and count2, and its animation starts from
            // buyResourceItem2.
            buyResourcesButton2Background.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {

                    if (isAvailableResource) {
                        handleBuyButton(
                                buyResourceItem2,
                                type.getPrice2(), type.getCount2(),
                                type,
                                planetType
                        );
                    } else {
                        ShowDialogs.showNotAvailableResourceDialog(tab);
                    }
                }
            });

            // The row-wide listener exists only for unavailable packs. It is cleared for available
            // ones because a recycled holder may still carry the listener from an earlier
            // unavailable bind.
            if (isAvailableResource) {
                itemView.setOnClickListener(null);
            } else {
                itemView.setOnClickListener(new OnOneClickListener() {
                    @Override
                    public void onOneClick(View v) {
                        ShowDialogs.showNotAvailableResourceDialog(tab);
                    }
                });
            }
        }

        /**
         * Greys out the same ten image views that makeImagesColored restores, so a view added to
         * one method must be added to the other.
         */
        private void makeImagesBlackAndWhite() {
            buyResourceItem1.setColorFilter(IconFactory.colorBlackWhiteFilter);
            buyResourceItem2.setColorFilter(IconFactory.colorBlackWhiteFilter);
            buyResourceMainBackground.setColorFilter(IconFactory.colorBlackWhiteFilter);
            buyResourcesButton1Background.setColorFilter(IconFactory.colorBlackWhiteFilter);
            buyResourcesButton2Background.setColorFilter(IconFactory.colorBlackWhiteFilter);
            buyResourceTitleBackground.setColorFilter(IconFactory.colorBlackWhiteFilter);
            buyResourceBackgroundItem1.setColorFilter(IconFactory.colorBlackWhiteFilter);
            buyResourceBackgroundItem2.setColorFilter(IconFactory.colorBlackWhiteFilter);
            buyResourceBackgroundItem1Cristal.setColorFilter(IconFactory.colorBlackWhiteFilter);
            buyResourceBackgroundItem2Cristal.setColorFilter(IconFactory.colorBlackWhiteFilter);
        }

        /**
         * Undoes makeImagesBlackAndWhite by clearing the filter on each of the same ten views.
         */
        private void makeImagesColored() {
            buyResourceItem1.clearColorFilter();
            buyResourceItem2.clearColorFilter();
            buyResourceMainBackground.clearColorFilter();
            buyResourcesButton1Background.clearColorFilter();
            buyResourcesButton2Background.clearColorFilter();
            buyResourceTitleBackground.clearColorFilter();
            buyResourceBackgroundItem1.clearColorFilter();
            buyResourceBackgroundItem2.clearColorFilter();
            buyResourceBackgroundItem1Cristal.clearColorFilter();
            buyResourceBackgroundItem2Cristal.clearColorFilter();
        }

        /**
         * price1 and count1 hold whichever offer was clicked, not only the first one. The crystal
         * balance is truncated to a long before the comparison, so a balance of 49.9 becomes 49,
         * and a price of 50 then opens NotGemsDialog.
         */
        private void handleBuyButton(ImageView view, int price1, int count1, BuyResourceType type, PlanetType planetType) {
            final long playersGems = ModelController.getPlayer().getResourcesByType(FossilBuildingType.CRISTAL).longValue();

            if (playersGems < price1) {
                GameEngineController.onEvent(new NotGemsDialog(), null);
            } else {
                // The cost is a single crystal entry equal to the offer price, with a count of
                // one.
                final ResourceCostAdapter resource = new ResourceCostAdapter();
                resource.addResource(FossilBuildingType.CRISTAL, (long) price1);
                resource.setCount(BigDecimal.ONE);

                // The resource is credited only inside this callback, so whether and when it runs
                // depends on GemsInstantController.buyResourceOnGems.
                GemsInstantController.buyResourceOnGems(resource, () -> {
                    // Space-colony resources bought for a planet other than EARTH go to that
                    // colony's own stock. Everything else goes to the player's stock.
                    if (BuyResourceType.spaceColony.contains(type) && planetType != PlanetType.EARTH) {
                        // Looks up the colony for the selected planet in the player's colony map
                        // and adds the pack amount to it, keyed by the resource name.
                        ColonyPlanet planet = ModelController.getPlayer().getColonyPlanets().get(planetType);
                        planet.addResources(type.getType().name(), new BigDecimal(count1));
                    } else {
                        ModelController.getPlayer().addResourcesByType(type.getType(), new BigDecimal(count1));
                    }

                    // Mission progress is recorded as production of the bought amount under the
                    // resource's name.
                    MissionsController.updateMission(MissionType.PRODUCE, type.getType().name(), count1);
                    SoundEffectsUtils.successfulBuy();
                    // Broadcasts an OnDayChanged update with a null argument so that listening
                    // views refresh their figures.
                    UpdatesListener.update(OnDayChanged.class, null);
                    BaseActivity base = GameEngineController.getBase();
                    if (base != null) {
                        // The animation runs from the clicked icon to the resources toolbar only
                        // when a base activity is present.
                        base.showAnimation(view, base.tbResources, 400, 25);
                    }
                });
            }
        }
    }
}
