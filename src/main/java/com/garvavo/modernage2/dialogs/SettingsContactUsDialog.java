/*
 * A contact form with subject and message fields. The confirm button hands both to an email app
 * through a compose intent. In right-to-left locales, the layout constraints of the header element
 * and the subject field are mirrored after inflation. The dialog closes only if no app can take
 * the intent.
 */
package com.garvavo.modernage2.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.OpenSansEditText;

public class SettingsContactUsDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.55f, 0.67f),
                R.layout.dialog_contact_us);

        menuBack.setVisibility(View.VISIBLE);
        setTextYesNoButton(R.string.send_contact_us_message);

        OpenSansEditText subjectView = view.findViewById(R.id.subjectView);
        // Sets custom keyboard action labels: Done on the subject field, Go on the message field.
        subjectView.setImeActionLabel("ОК", EditorInfo.IME_ACTION_DONE);
        subjectView.removeWatcherCount();
        OpenSansEditText messageView = view.findViewById(R.id.messageView);
        messageView.setImeActionLabel("ОК", EditorInfo.IME_ACTION_GO);
        messageView.removeWatcherCount();

        hideTextSelectHandle(subjectView, messageView);
        changeTextFocusHandle(subjectView, messageView);

        // Reads both fields at click time, so whatever is typed is sent as-is, empty text
        // included.
        yesButton.setOnClickListener(v -> {
            SoundEffectsUtils.clickPlayer();
            KievanLog.user("ContactUsActivity -> Send");
            String subject = subjectView.getText().toString();
            String message = messageView.getText().toString();

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:")); // only email apps should handle this
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@contact.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, message);

            // If no app handles the intent, startActivity throws. The dialog then closes and the
            // error is logged.
            try {
                startActivity(intent);
            } catch (Exception e) {
                dismiss();
                KievanLog.error("SettingsContactUsDialog " + e.getMessage());
                e.printStackTrace();
            }
        });

        // Moves the viewConst1 element to the parent's end with an 8dp right margin.
        if (LocaleManager.isRtl()) {
            ConstraintLayout.LayoutParams layoutParams = ((ConstraintLayout.LayoutParams) view.findViewById(R.id.viewConst1).getLayoutParams());
            layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightMargin = GameEngineController.getDp(8);
            layoutParams = ((ConstraintLayout.LayoutParams) subjectView.getLayoutParams());
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            // Must read startToEnd before the next line clears it. The subject field's end then
            // attaches to what its start was attached to, and its start is pinned to the parent.
            layoutParams.endToStart = layoutParams.startToEnd;
            layoutParams.startToEnd = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        }

        return view;
    }

}
