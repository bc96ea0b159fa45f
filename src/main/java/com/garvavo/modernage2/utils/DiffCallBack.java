/*
 * Adapts two lists and two comparison functions to DiffUtil: the sizes come from the lists, and
 * each position pair is looked up in its list and handed to the matching comparator. The lists are
 * held by reference, so they must not change while the diff runs.
 */
package com.garvavo.modernage2.utils;

import androidx.recyclerview.widget.DiffUtil;

import com.garvavo.modernage2.interfaces.DiffUtilComparator;

import java.util.List;

/**
 * Compares two lists for DiffUtil with the adapter's own item and content comparators.
 */
public class DiffCallBack<T> extends DiffUtil.Callback {

    private final List<T> oldList;
    private final List<T> newList;
    private final DiffUtilComparator<T> areItemsTheSame;
    private final DiffUtilComparator<T> areContentsTheSame;

    public DiffCallBack(List<T> oldList, List<T> newList, DiffUtilComparator<T> areItemsTheSame,
                        DiffUtilComparator<T> areContentsTheSame) {
        this.oldList = oldList;
        this.newList = newList;
        this.areItemsTheSame = areItemsTheSame;
        this.areContentsTheSame = areContentsTheSame;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil asks this first; only pairs that match here are then checked by
        // areContentsTheSame.
        return areItemsTheSame.compare(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return areContentsTheSame.compare(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }
}
