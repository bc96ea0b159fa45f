/*
 * Full-window dialog that shows a popup panel placed next to an anchor view. setView records the
 * anchor's window coordinates and must be called before onCreateView, because showPopupMenu reads
 * them. A tap on the backdrop closes the dialog.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.utils.OnOneClickListener;

public class PopupListDialog extends BaseDialog {
    RelativeLayout relativeLayout;
    /**
     * Anchor's window x and y; both stay 0 if setView is never called.
     */
    protected final int[] location = new int[2];

    /**
     * Returns this so the call can be chained before showing the dialog.
     */
    public BaseDialog setView(View v) {
        v.getLocationInWindow(location);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAX_NOTHING, R.layout.layout_popup_info);

        relativeLayout = view.findViewById(R.id.container);

        view.findViewById(R.id.baseDialog).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                dismiss();
            }
        });

        // Hidden until the posted block moves it, so the panel never appears at its unshifted
        // spot.
        relativeLayout.setVisibility(View.INVISIBLE);

        showPopupMenu();

        return view;
    }

    private void showPopupMenu() {
        // Posted so the move runs after the current pass. The panel sits 208dp left of the anchor,
        // or 205dp when the resource vector is not 1.0, and 15dp below it. For example, an anchor
        // at x=600px with 2px per dp gives translationX 600−416=184.
        relativeLayout.post(() -> {
            int x = location[0];
            int y = location[1];
            if (GameEngineController.getResourceVector() == 1.0) {
                relativeLayout.setTranslationX(x - GameEngineController.getDp(208));
            } else {
                relativeLayout.setTranslationX(x - GameEngineController.getDp(205));
            }
            relativeLayout.setTranslationY(y + GameEngineController.getDp(15));
            relativeLayout.setVisibility(View.VISIBLE);
        });
    }
}
