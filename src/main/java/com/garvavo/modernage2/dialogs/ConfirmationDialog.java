/*
 * Shows a yes/no question whose message comes from the arguments, and runs a stored callback for
 * each answer. Two integer ids in the arguments pick the listeners from StorageListener: idConfirm
 * for yes and idNegative for no.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.StorageListener;

public class ConfirmationDialog extends BaseDialog {

    /**
     * Neither id has a check when read; a missing "idConfirm" reads as 0.
     */
    private int idConfirm;
    private int idNegative;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.4f, 0.4f), R.layout.dialog_confirmation);
        BundleUtil.setMessage((AppCompatTextView) view.findViewById(R.id.messageInfo), arguments);
        idConfirm = arguments.getInt("idConfirm");
        // Without "idNegative", the no button uses the listener stored under 0.
        idNegative = arguments.getInt("idNegative", 0);

        setTextYesNoButton(R.string.confirmation_dialog_btn_title_no, R.string.confirmation_dialog_btn_title_yes);

        // The no button also calls onPositive, on the listener stored under idNegative. In both
        // handlers the callback runs before dismiss.
        noButton.setOnClickListener(view -> {
            StorageListener.get(idNegative).onPositive();
            dismiss();
        });
        yesButton.setOnClickListener(view -> {
            StorageListener.get(idConfirm).onPositive();
            dismiss();
        });

        return view;
    }
}
