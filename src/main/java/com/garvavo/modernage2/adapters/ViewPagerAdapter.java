/*
 * Shows a ViewPager2 in which each page wraps its own BaseMenuAdapter, one page per addAdapter
 * call. Page view types equal positions, so the holdersList entry at a position picks that page's
 * layout and holder factory. While isInit is set, only the current tab's adapter is registered
 * with UpdatesListener. Selecting a page moves that registration, notifies the TabChangeListener
 * and the page holder, and plays a tab sound on a real change. removeListener saves the current
 * page's scroll state, and the next bind after reCreate is set restores it. setupPager must run
 * before changeTab, disableSwipe or removeListener, which use pager without a null check.
 */
package com.garvavo.modernage2.adapters;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.enums.ViewPageHolderType;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

import me.zhanghai.android.fastscroll.FastScrollNestedScrollView;

public class ViewPagerAdapter extends BaseMenuAdapter implements OnDayChanged {
    protected TabChangeListener tabChangeListener;
    protected boolean isInit = false;
    protected ViewPager2 pager;
    /**
     * Saved scroll offset of the current page. -1 is also what holders without a scroll view
     * report.
     */
    protected int scrollY = -1;
    /**
     * Layout manager state saved from the current page; stays null for holders that do not
     * override getParcelableState.
     */
    protected Parcelable parcelableState = null;
    /**
     * When set, the next page to be bound gets the saved state once, and the flag is then cleared.
     */
    protected boolean reCreate = false;
    /**
     * -1 means no page has been selected yet, so the first selection after setup or
     * resetPlayTabSound plays no sound.
     */
    private int lastSelectedPage = -1;
    /**
     * adapters and holdersList are parallel lists: index i gives page i's content adapter and
     * holder type. addAdapter keeps them the same length.
     */
    public final CopyOnWriteArrayList<BaseMenuAdapter> adapters = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<ViewPageHolderType> holdersList = new CopyOnWriteArrayList<>();

    /**
     * Base page holder. Its state hooks are no-ops, so the save and restore calls are harmless for
     * pages that keep no scroll state.
     */
    public static class ViewPageHolder extends RecyclerView.ViewHolder {
        public BaseMenuAdapter adapter;
        public RecyclerView recyclerView;

        public ViewPageHolder(View v) {
            super(v);
        }

        /**
         * The recycler is handed to the adapter only when a subclass has found one. The base
         * holder leaves recyclerView null.
         */
        public void bind(BaseMenuAdapter adapter) {
            this.adapter = adapter;
            if (recyclerView != null) {
                adapter.setBaseRecycler(recyclerView);
            }
        }

        public Parcelable getParcelableState() {
            return null;
        }

        public void updateParcelableState(Parcelable parcelable) {
        }

        public int getScrollY() {
            return -1;
        }

        public void updateScrollY(int scrollPosition) {
        }

        public void onDayChanged() {
        }

        public void onTabChanged() {
        }

        /**
         * Hides the base dialog's view now and posts a zero-delay task to show it again.
         */
        public void loadScrollDialog() {
            BaseDialog dialog = UpdatesListener.getBase(BaseDialogType.DIALOG);
            if (dialog != null && dialog.view != null) {
                dialog.view.setVisibility(View.GONE);
                TimerController.postMainDelayed(() -> {
                    dialog.view.setVisibility(View.VISIBLE);
                }, 0);
            }
        }
    }

    public static class ViewPageEmptyScrollHolder extends ViewPageHolder {
        /**
         * The fast scroller is attached to the recycler only when initFastScroll is true.
         */
        public ViewPageEmptyScrollHolder(View v, boolean initFastScroll) {
            super(v);
            recyclerView = v.findViewById(R.id.emptyRecView);
            if (initFastScroll) {
                CreateFastScroller.createBuilder(recyclerView);
            }
        }

        @Override
        public Parcelable getParcelableState() {
            // Relies on the recycler already having a layout manager; otherwise getLayoutManager
            // returns null.
            return recyclerView.getLayoutManager().onSaveInstanceState();
        }

        @Override
        public void updateParcelableState(Parcelable parcelable) {
            recyclerView.getLayoutManager().onRestoreInstanceState(parcelable);
        }
    }

    /**
     * Keeps its scroll state as the vertical offset of a FastScrollNestedScrollView, not as layout
     * manager state.
     */
    public static class ViewPageFastScrollHolder extends ViewPageHolder {
        public FastScrollNestedScrollView emptyFastScroll;

        public ViewPageFastScrollHolder(View v) {
            super(v);
            recyclerView = v.findViewById(R.id.emptyRecView);
            emptyFastScroll = v.findViewById(R.id.emptyFastScroll);
            CreateFastScroller.createBuilder(emptyFastScroll);
        }

        @Override
        public int getScrollY() {
            return emptyFastScroll.getScrollY();
        }

        @Override
        public void updateScrollY(int scrollPosition) {
            // The scroll is posted to the main thread rather than applied during bind.
            TimerController.postMainDelayed( () -> emptyFastScroll.scrollTo(0, scrollPosition), 0);
            loadScrollDialog();
        }
    }

    @NonNull
    @Override
    public ViewPageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType equals the position (see getItemViewType), so holdersList.get(viewType) is that
        // page's holder type. Its res layout is inflated and passed to its get factory.
        return holdersList.get(viewType).get(mInflater.inflate(holdersList.get(viewType).res, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Records the holder by position so getCurrentHolder, removeListener and onDayChanged can
        // reach bound pages.
        this.holders.put(position, holder);
        ViewPageHolder pageHolder = (ViewPageHolder) holder;
        pageHolder.bind(adapters.get(position));
        // recreate save state position
        if (reCreate) {
            restoreScrollState(pageHolder);
            reCreate = false;
        }
    }

    public RecyclerView.ViewHolder getCurrentHolder(){
        return holders.get(currentTab);
    }

    protected void restoreScrollState(ViewPageHolder pageHolder) {
        pageHolder.updateParcelableState(parcelableState);
        pageHolder.updateScrollY(scrollY);
    }

    public void addAdapter(BaseMenuAdapter adapter, ViewPageHolderType viewPageHolderType) {
        adapters.add(adapter);
        holdersList.add(viewPageHolderType);
        // Tells each adapter its own page index. For example, the third adapter added gets
        // changeTab(2).
        adapter.changeTab(adapters.size() - 1);
    }

    public void addListener() {
        // With isInit set, page selection moves the UpdatesListener registration to the new tab.
        isInit = true;
        UpdatesListener.add(getCurrentTabAdapter());
    }

    public void removeListener() {
        isInit = false;
        UpdatesListener.remove(getCurrentTabAdapter());
        // Looks up the holder by the pager's current item rather than by currentTab, so setupPager
        // must have run first.
        RecyclerView.ViewHolder holder = holders.get(pager.getCurrentItem());
        if (holder instanceof ViewPageHolder) {
            saveScrollState((ViewPageHolder) holder);
        }
    }

    protected void saveScrollState(ViewPageHolder pageHolder) {
        scrollY = pageHolder.getScrollY();
        parcelableState = pageHolder.getParcelableState();
    }

    public void setupPager(final View view) {
        final ViewPager2 pager = view.findViewById(R.id.pager);
        this.pager = pager;

        // Swiping is disabled before the adapter is attached whenever a tutorial step is active.
        if (InteractiveController.getStep() > 0) {
            disableSwipe();
        }

        pager.setAdapter(this);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The old tab's adapter is removed before currentTab changes and the new one is
                // added afterwards. Reversing this order would leave the old adapter registered.
                if (isInit) {
                    UpdatesListener.remove(getCurrentTabAdapter());
                }
                currentTab = position;
                if (isInit) {
                    UpdatesListener.add(getCurrentTabAdapter());
                }

                if (tabChangeListener != null) {
                    tabChangeListener.onTabChanged(position);
                }
                RecyclerView.ViewHolder holder = holders.get(position);
                if (holder instanceof ViewPageHolder) {
                    ((ViewPageHolder) holder).onTabChanged();
                }
                // The sound plays only when the page differs from the last selected one.
                // Reselecting the same page or making the first selection is silent.
                if (lastSelectedPage != -1 && lastSelectedPage != position) {
                    TimerController.postMain(SoundEffectsUtils::windowChangeTab);
                }
                lastSelectedPage = position;
            }
        });

        // Jumps to the saved currentTab without animation. This also triggers onPageSelected.
        pager.setCurrentItem(currentTab, false);
    }

    public ViewPager2 getPager() {
        return pager;
    }

    public void disableSwipe() {
        pager.setUserInputEnabled(false);
    }

    public BaseMenuAdapter getTabAdapter(int tab) {
        return adapters.get(tab);
    }

    public BaseMenuAdapter getCurrentTabAdapter() {
        return adapters.get(currentTab);
    }

    /**
     * The date is ignored. Every bound page holder receives onDayChanged.
     */
    @Override
    public void onDayChanged(Date date) {
        for (RecyclerView.ViewHolder base : holders.values()) {
            if (base instanceof ViewPageHolder) {
                ((ViewPageHolder) base).onDayChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        return adapters.size();
    }

    /**
     * Each position has its own view type, so a holder is never reused for a page with a different
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Moves the pager without animation, then on the UI thread refreshes the target tab when it is
     * a MenuStorageAdapter.
     */
    @Override
    public void changeTab(final int tab) {
        pager.setCurrentItem(tab, false);
        GameEngineController.runOnUiThread(() -> {
            BaseMenuAdapter tabAdapter = adapters.get(tab);
            if (tabAdapter instanceof MenuStorageAdapter) {
                ((MenuStorageAdapter)tabAdapter).onDayChanged(null);
            }
        });
    }

    public void setTabChangeListener(final TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    public void enableSwipe() {
        if (pager != null) {
            pager.setUserInputEnabled(true);
        }
    }

    /**
     * Calls onDayChanged(null) on every adapter that implements OnDayChanged, then sets reCreate
     * so that the next bind restores the saved scroll state.
     */
    public void updateAllTabs() {
        for (BaseMenuAdapter adapter : adapters) {
            if (adapter instanceof OnDayChanged) {
                ((OnDayChanged) adapter).onDayChanged(null);
            }
        }
        reCreate = true;
    }

    public void enableRecreate() {
        reCreate = true;
    }

    public void resetPlayTabSound() {
        // Makes the next page selection silent.
        this.lastSelectedPage = -1;
    }

    public interface TabChangeListener {
        void onTabChanged(int tab);
    }
}
