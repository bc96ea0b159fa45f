/*
 * Reuses the event info dialog with a layout holding a fast-scroll container, which onViewCreated
 * hands to CreateFastScroller, so that layout must include the emptyFastScroll id.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.utils.CreateFastScroller;

public class EventInfoDialogWithScrollbar extends EventInfoDialog {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup emptyScrollView = view.findViewById(R.id.emptyFastScroll);
        CreateFastScroller.createBuilder(emptyScrollView);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_info_event_with_scrollbar;
    }
}
