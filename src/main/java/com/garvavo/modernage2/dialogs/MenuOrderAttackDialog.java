/*
 * Lists the countries that one order type can target, and turns a tap on a country into the
 * matching attack, spy, sabotage or nuclear action. The order type is the OrderCountryType name
 * passed in the arguments. Country data comes from the shared OrderCountriesController singleton,
 * whose LiveData feeds an OrderCountriesAdapter for as long as the dialog's view lifecycle lasts.
 * The info button explains the current order type and, for some types, links on to another dialog.
 * On each game day the controller data is refreshed and the empty-state layout is checked again.
 * The sort type kept in myBundle on destroy is reapplied if the same instance creates its view
 * again.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.OrderCountriesAdapter;
import com.garvavo.modernage2.adaptersholder.MenuOrderAttackHolder;
import com.garvavo.modernage2.adaptersholder.MenuSortingTitleHolder;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.OrderCountriesController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.OrderCountryType;
import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StopScrollGridLayoutManager;
import com.garvavo.modernage2.utils.StorageListener;

import java.util.Date;

public class MenuOrderAttackDialog extends BaseDialog implements OnDayChanged {

    /**
     * The sort type and the sort-started flag live in this shared singleton, not in the dialog.
     */
    private OrderCountriesController orderCountriesController;
    /**
     * Carries the last sort type from onDestroy to a later onCreateView of the same instance. It
     * starts null, so the first create skips restoring and makes an empty bundle.
     */
    private BundleUtil myBundle;
    private OrderCountryType orderCountryType;
    private View noCountry, viewTitle;
    private MenuOrderAttackHolder sortingTitleHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the type parses to null, the dialog dismisses itself and returns no view before
        // create() runs.
        orderCountryType = OrderCountryType.fromString(BundleUtil.getType(arguments));
        if (orderCountryType == null) {
            dismiss();
            return null;
        }

        create(inflater, DialogImageType.MAIN_MENU, R.layout.dialog_menu_order_attack);

        ViewGroup interceptorContent = view.findViewById(R.id.interceptorContent);
        int dpToPx = GameEngineController.getDp(6);
        ((ConstraintLayout.LayoutParams) interceptorContent.getLayoutParams()).rightMargin = dpToPx;
        ((ConstraintLayout.LayoutParams) interceptorContent.getLayoutParams()).leftMargin = dpToPx;

        menuBack.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the text's space in the layout.
        view.findViewById(R.id.textOrder).setVisibility(View.INVISIBLE);
        recyclerView = view.findViewById(R.id.rvCountries);

        // The fast scroller is added only when the interactive step is 0.
        if (InteractiveController.getStep() == 0) {
            CreateFastScroller.createBuilder(recyclerView);
        }

        noCountry = view.findViewById(R.id.noCountryLeft);
        viewTitle = view.findViewById(R.id.viewTitle);

        dialogInfo.setVisibility(View.VISIBLE);
        dialogInfo.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Each order type gets its own hint. Attack links to international meetings,
                // espionage and sabotage open the ministry dialog scrolled to the security
                // ministry, and nuclear shows the hint alone.
                if (orderCountryType == OrderCountryType.ATTACK_COUNTRY) {
                    GameEngineController.onEvent(
                            new MenuInfoDialog(),
                            new BundleUtil()
                                    .mes(R.string.menu_info_hint_order_attack)
                                    .confirm(StorageListener.put(() -> GameEngineController.onEvent(new MenuMeetingDialog())))
                                    .yes(R.string.main_menu_title_international_meetings)
                                    .multiply()
                                    .get()
                    );
                } else if (orderCountryType == OrderCountryType.ESPIONAGE) {
                    GameEngineController.onEvent(
                            new MenuInfoDialog(),
                            new BundleUtil()
                                    .mes(R.string.menu_info_hint_order_spy)
                                    .yes(R.string.title_security_service)
                                    .confirm(StorageListener.put(() -> GameEngineController.onEvent(new MenuMinistryDialogV2(), new BundleUtil()
                                            .put("scroll_to_ministry", MinistriesTypeV2.MIN_SECURITY.name()).get())))
                                    .multiply()
                                    .get());
                } else if (orderCountryType == OrderCountryType.SABOTAGE) {
                    GameEngineController.onEvent(
                            new MenuInfoDialog(),
                            new BundleUtil()
                                    .mes(R.string.menu_info_hint_order_diversion)
                                    .yes(R.string.title_security_service)
                                    .confirm(StorageListener.put(() -> GameEngineController.onEvent(new MenuMinistryDialogV2(), new BundleUtil()
                                            .put("scroll_to_ministry", MinistriesTypeV2.MIN_SECURITY.name()).get())))
                                    .multiply()
                                    .get()
                    );
                } else if (orderCountryType == OrderCountryType.NUCLEAR) {
                    GameEngineController.onEvent(
                            new MenuInfoDialog(),
                            new BundleUtil()
                                    .mes(R.string.menu_info_hint_order_nuclear)
                                    .multiply()
                                    .get()
                    );
                }
            }
        });

        // This can run before the controller is fetched, because isEmptyState reads only the type,
        // a saved flag and the model's country list.
        checkEmptyState();

        orderCountriesController = OrderCountriesController.getInstance();

        // Reapplies the sort type saved in onDestroy; a bundle without a type leaves the
        // controller's current sort unchanged.
        if (myBundle != null) {
            String sortType = BundleUtil.getType(myBundle.get());
            if (sortType != null) {
                SortCountryType type = SortCountryType.fromString(sortType);
                orderCountriesController.setCurrentSortType(type);
            }
        } else {
            myBundle = new BundleUtil();
        }

        setupOrderCountries();

        // A one-column grid. The sorting title is wired only after setupOrderCountries has created
        // its holder.
        recyclerView.setLayoutManager(new StopScrollGridLayoutManager(getContext(), 1));
        sortingTitleHolder.setSortTitleAndClickListener(orderCountryType);

        return view;
    }

    private void setupOrderCountries() {
        // The title holder shares the controller, so its sort clicks change the same data the
        // adapter observes.
        sortingTitleHolder = new MenuSortingTitleHolder(viewTitle, orderCountriesController);

        OrderCountriesAdapter adapter = new OrderCountriesAdapter(orderCountryType.smallIcon, orderCountryType, this::onItemClick);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);

        orderCountriesController.updateData();
        orderCountriesController.getCountriesDataObservable()
                .observe(getViewLifecycleOwner(), sortedItems -> adapter.submitList(sortedItems, () -> {
                    if (orderCountriesController.isSortStarted()) {
                        recyclerView.scrollToPosition(0);
                        orderCountriesController.resetSortStarted();
                    }
                }));
    }

    /**
     * Swaps the list and its title for the no-country message when isEmptyState holds, and
     * restores both otherwise; it runs again on each day change.
     */
    private void checkEmptyState() {
        if (isEmptyState()) {
            noCountry.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            viewTitle.setVisibility(View.GONE);
        } else {
            noCountry.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            viewTitle.setVisibility(View.VISIBLE);
        }
    }

    public void onItemClick(int countryId) {
        // ESPIONAGE approves the interactive step, plays the window sound itself and opens the spy
        // dialog with InvasionId 0, marked noSound. ATTACK_COUNTRY and any type without its own
        // case fall to default and ask to attack.
        switch (orderCountryType) {
            case ESPIONAGE:
                InteractiveController.approveAction();
                SoundEffectsUtils.openingWindow();
                GameEngineController.onEvent(new SpyDialog(), new BundleUtil()
                        .id(countryId).put("InvasionId", 0).noSound().get());
                break;
            case SABOTAGE:
                ShowDialogs.sabotageCountry(countryId);
                break;
            case NUCLEAR:
                ShowDialogs.nuclearAttack(countryId);
                break;
            default:
                ShowDialogs.attackCountry(countryId);
                break;
        }
    }

    private boolean isEmptyState() {
        // All three must hold: the attack type, the saved MilitaryVictory flag (false when absent)
        // and an empty country list. An espionage list with no countries therefore still shows the
        // list view.
        return orderCountryType == OrderCountryType.ATTACK_COUNTRY &&
                Shared.getBoolean("MilitaryVictory", false) &&
                ModelController.getCountry().isEmpty();
    }

    @Override
    public void onDestroy() {
        // Runs only when adapter is non-null, and stores the controller's current sort type in
        // myBundle before super.onDestroy. A null type leaves the bundle as it was.
        if (adapter != null) {
            SortCountryType type = getCurrentSortType();
            if (type != null) {
                myBundle.type(type.name());
            }
        }
        super.onDestroy();
    }

    private SortCountryType getCurrentSortType() {
        return OrderCountriesController.getInstance().getCurrentSortType();
    }

    @Override
    public void onDayChanged(Date date) {
        // updateDataMain runs on the calling thread. The empty-state check is posted to the UI
        // thread, and isAdded is tested again there because the dialog may have been detached in
        // between.
        if (isAdded()) {
            orderCountriesController.updateDataMain();
            GameEngineController.runOnUiThread(() -> {
                if (isAdded()) {
                    checkEmptyState();
                }
            });
        }
    }
}
