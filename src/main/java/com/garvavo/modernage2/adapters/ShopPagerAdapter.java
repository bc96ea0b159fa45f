package com.garvavo.modernage2.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.dialogs.MenuShopDialog;

/**
 * Pager of the shop tabs. Every tab adapter is a MenuShopBaseAdapter.
 */
public class ShopPagerAdapter extends ViewPagerAdapter {

    /**
     * Rebinds every tab once the shop is laid out, since the cards pick their text and element
     * sizes while binding.
     */
    public void fixFontAndElementsSize() {
        for (BaseMenuAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Null while the tab has not bound its social lists.
     */
    public SocialAdapter getSocialAdapterForAnimation(int tab) {
        return ((MenuShopBaseAdapter) adapters.get(tab)).getSocialAdapterForAnimation();
    }

    /**
     * Called every second by the shop dialog; the visible tab refreshes its timers.
     */
    public void onTimeUpdated() {
        RecyclerView.ViewHolder holder = getCurrentHolder();
        BaseMenuAdapter adapter = getCurrentTabAdapter();
        if (holder instanceof MenuShopDialog.ScrollViewTabHolder && adapter instanceof MenuShopAdapter) {
            ((MenuShopDialog.ScrollViewTabHolder) holder).onTimeUpdated((MenuShopAdapter) adapter);
        }
    }

    public void removeAdapters() {
        for (BaseMenuAdapter adapter : adapters) {
            ((MenuShopBaseAdapter) adapter).removeAdapters();
        }
    }
}
