/*
 * Shows the rows of LostStepBackAdapter, which receives no input here, in a single column with a
 * close button and two column headers whose titles are set in code.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.LostStepBackAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class LostStepBackDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.55f, 0.67f), R.layout.dialog_lost_step_back);

        closeDialog.setVisibility(View.VISIBLE);

        // messageTitleCount is made visible before its text is set. The hostile header only gets
        // new text, and its visibility stays as the layout defines it.
        view.findViewById(R.id.messageTitleCount).setVisibility(View.VISIBLE);
        ((OpenSansTextView)view.findViewById(R.id.messageTitleCount)).setText(R.string.spy_report_army_title_unit);
        ((OpenSansTextView)view.findViewById(R.id.messageTitleCountHostile)).setText(R.string.war_end_dialog_btn_title_casualties);

        recyclerView = view.findViewById(R.id.emptyRecView);
        adapter = new LostStepBackAdapter();
        recyclerView.setAdapter(adapter);
        // A span count of 1 makes the grid a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(GameEngineController.getContext(), 1));

        return view;
    }
}
