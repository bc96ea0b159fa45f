/*
 * Keeps dialog callbacks in a static map under random integer ids from 1 to 1000. get hands out a
 * callback only once, removing it, and returns a no-op when the id is not present.
 */
package com.garvavo.modernage2.utils;

import android.os.Bundle;
import android.util.SparseArray;

import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.interfaces.ConfirmPositive;

/**
 * Store ids for events in dialogs
 */
public class StorageListener {

    private static final SparseArray<ConfirmPositive> storageListener = new SparseArray<>();

    /**
     * @param confirmPositive callback
     * @return generated unique id
     */
    public static int put(ConfirmPositive confirmPositive) {
        int id = generateUniqueKey();
        storageListener.put(id, confirmPositive);
        return id;
    }

    public static void clearKeysForDialog(BaseDialog dialog) {
        final Bundle arguments = dialog.getArguments();

        if (arguments == null) return;

        // A missing id reads as 0; put never returns 0, because ids start at 1.
        int idConfirm = arguments.getInt("idConfirm", 0);
        int idNegative = arguments.getInt("idNegative", 0);
        int idNoDecision = arguments.getInt("idNoDecision", 0);

        // If both the confirm and the negative callbacks are still stored, neither was taken, and
        // the no-decision callback runs; get also removes it.
        if (idConfirm != 0 && storageListener.get(idConfirm) != null && idNegative != 0 && storageListener.get(idNegative) != null) {
            ConfirmPositive confirmPositive = StorageListener.get(idNoDecision);
            confirmPositive.onPositive();
        }

        StorageListener.remove(idConfirm);
        StorageListener.remove(idNegative);
        StorageListener.remove(idNoDecision);
    }

    public static void clearAllKeys() {
        storageListener.clear();
    }

    public static void remove(int id) {
        storageListener.remove(id);
    }

    /**
     * The callback is removed on read, so a second get with the same id returns the no-op.
     */
    public static ConfirmPositive get(int id) {
        ConfirmPositive confirmPositive = storageListener.get(id);

        storageListener.remove(id);

        if (confirmPositive == null) {
            return () -> {};
        }

        return confirmPositive;
    }

    private static int generateUniqueKey() {
        int id = 0;
        // Draws ids until one is not yet a key.
        do {
            id = RandomHelper.randomBetween(1, 1000);
        } while (idNotUnique(id));

        return id;
    }

    private static boolean idNotUnique(int id) {
        for (int i = storageListener.size() - 1; i >= 0; i--) {
            if (id == storageListener.keyAt(i)) {
                return true;
            }
        }
        return false;
    }
}
