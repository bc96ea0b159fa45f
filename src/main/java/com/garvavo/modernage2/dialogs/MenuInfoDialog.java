/*
 * Shows an info message from the arguments with a close button and, when a positive confirm id is
 * given, a yes button that runs the callback stored under that id.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class MenuInfoDialog extends BaseDialog {
    private int idConfirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.63f, 0.45f), R.layout.dialog_menu_info);

        closeDialog.setVisibility(View.VISIBLE);

        BundleUtil.setMessage((OpenSansTextView) view.findViewById(R.id.messageInfo), arguments);

        // idConfirm is a StorageListener key; when it is missing it becomes -1, and only values
        // above 0 show the yes button, so 0 also hides it.
        idConfirm = arguments.getInt("idConfirm", -1);

        if (idConfirm > 0) {
            BundleUtil.setYes(yesButton, arguments);
            yesButton.setVisibility(View.VISIBLE);
            yesButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // The stored positive callback runs before the dialog is dismissed.
                    StorageListener.get(idConfirm).onPositive();
                    MenuInfoDialog.this.dismiss();
                }
            });
        } else {
            yesButton.setVisibility(View.GONE);
        }

        return view;
    }
}
