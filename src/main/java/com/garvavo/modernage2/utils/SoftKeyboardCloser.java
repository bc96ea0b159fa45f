/*
 * Static helpers that hide the Android soft keyboard and then, if a navigation-bar resource is
 * found, ask the game's base object to hide the system UI. Each hide takes an InputMethodManager
 * from a context and passes it the window token of a given view or of the activity's focused view.
 * hideSoftKeyboard also works with whichever dialog UpdatesListener returns. It clears a help
 * dialog's search focus before hiding the keyboard and moves focus to an attack dialog's no button
 * afterwards.
 */
package com.garvavo.modernage2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.dialogs.AskAttackDialog;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.SettingsHelpDialog;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.widgets.OpenSansEditText;

public class SoftKeyboardCloser {

    /**
     * getIdentifier returns 0 when no resource of that name exists. This checks only that the
     * resource is defined, not whether its boolean value is true.
     */
    public static boolean isNavigationBarActive() {
        Resources resources = GameEngineController.getContext().getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0;
    }

    public static void closeNavigationBar() {
        if (isNavigationBarActive()) {
            GameEngineController.getBase().hideSystemUI();
        }
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            Context context = GameEngineController.getContext();
            final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            // Nothing happens unless the input method reports itself active.
            if (imm.isActive()) {
                // The view loses focus before the keyboard is hidden.
                view.clearFocus();
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                closeNavigationBar();
            }
        }
    }

    /**
     * Unlike the single-argument version, this one never touches the navigation bar, and it clears
     * the edit text's focus after hiding rather than the view's.
     */
    public static void hideKeyboard(View view, OpenSansEditText editText) {
        if (view != null && editText != null) {
            Context context = GameEngineController.getContext();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                editText.clearFocus();
            }
        }
    }

    public static void hideKeyboard(Context context) {
        // Contexts that are not an Activity, or an activity with no focused view, make this call
        // do nothing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            View view = activity.getCurrentFocus();

            if (view != null) {
                view.clearFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                closeNavigationBar();
            }
        }
    }

    /**
     * This hides the keyboard as a side effect. The result is whatever hideSoftInputFromWindow
     * returns, and it stays false when there is no manager or no focused view.
     */
    public static boolean isSoftKeyboard(AppCompatActivity activity) {
        boolean visible = false;

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                visible = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        return visible;
    }

    public static void hideSoftKeyboard(AppCompatActivity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The dialog is read once, so the search-view check and the attack-dialog check use the
        // same instance.
        BaseDialog baseDialog = UpdatesListener.getBase(BaseDialogType.DIALOG);
        if (baseDialog instanceof SettingsHelpDialog) {
            SettingsHelpDialog settingsHelpDialog = (SettingsHelpDialog) baseDialog;
            if (settingsHelpDialog.getSearchView() != null) {
                settingsHelpDialog.getSearchView().clearFocus();
            }
        }
        if (activity.getCurrentFocus() != null) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // The navigation bar is hidden through GameEngineController.runOnUiThread rather
                // than by a direct call.
                GameEngineController.runOnUiThread(SoftKeyboardCloser::closeNavigationBar);
            }
        }
        // This runs last, so the no button takes focus after the search view has lost it and the
        // keyboard has been asked to hide.
        if (baseDialog instanceof AskAttackDialog) {
            AskAttackDialog askAttackDialog = (AskAttackDialog) baseDialog;
            if (askAttackDialog.noButton != null) {
                askAttackDialog.noButton.requestFocus();
            }
        }
    }
}
