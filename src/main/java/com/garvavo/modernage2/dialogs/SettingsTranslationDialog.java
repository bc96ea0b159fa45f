/*
 * Collects a star rating and a free-text message about translation quality and hands them to an
 * email app. onCreateView builds the dialog and restores any earlier rating and message from the
 * fragment arguments. It then wires the send button, which composes the mail, stores the rating
 * locally and closes the dialog.
 */
package com.garvavo.modernage2.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RatingBar;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.OpenSansEditText;

import java.util.Locale;

public class SettingsTranslationDialog extends BaseDialog {
    private OpenSansEditText translationMessageView;
    private RatingBar translationRatingBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.55f, 0.67f), R.layout.dialog_translation);
        setTextYesNoButton(R.string.espionage_btn_title_send);

        translationMessageView = view.findViewById(R.id.translationMessageView);

        // Gives the keyboard's action key a fixed custom label in place of the default one.
        translationMessageView.setImeActionLabel("\u041e\u041a", EditorInfo.IME_ACTION_GO);
        translationMessageView.removeWatcherCount();
        translationMessageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SoundEffectsUtils.clickPlayer();
                }
                // Returning false leaves the touch unconsumed, so the text field still takes focus
                // and places the cursor as usual; the listener only adds a click sound on the
                // initial press.
                return false;
            }
        });

        translationRatingBar = view.findViewById(R.id.translationRatingBar);
        Bundle bundle = getArguments();
        // Arguments are optional; without them the rating bar and text field keep their layout
        // defaults.
        if (bundle != null) {
            translationRatingBar.setRating(bundle.getFloat("ratingBarValue"));
            translationMessageView.setText(bundle.getString("mess"));
        }
        translationMessageView.setGravity(Gravity.TOP);
        translationRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> SoundEffectsUtils.clickPlayer());
        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                SoundEffectsUtils.clickPlayer();
                Context context = GameEngineController.getContext();
                float ratingBarOk = translationRatingBar.getRating();
                // The body is the typed message, a newline, the localized rating label, a colon
                // and the float rating, e.g. "Good" plus four stars gives "Good\n<label>: 4.0".
                String emailBody = translationMessageView.getText().toString() + "\n" + GameEngineController.getString(R.string.setting_assess_translation_quality);
                emailBody += ": " + ratingBarOk;
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                // A bare mailto: URI with ACTION_SENDTO limits the handlers to apps that send
                // email.
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{"feedback@studio.example"});
                emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
                // The subject is the app name resolved under an English locale, so it reads the
                // same whatever language the game is running in.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, LocaleManager.getLocaleStringResource(new Locale("en"), R.string.app_name, context));

                try {
                    // The rating is stored before the launch, so it is kept even if no app accepts
                    // the intent; a launch failure is only logged, and the dialog closes below in
                    // both cases.
                    Shared.putFloat("AssessTranslation", ratingBarOk);
                    startActivity(emailIntent);
                } catch (Exception e) {
                    KievanLog.error("SettingsTranslationDialog " + e.getMessage());
                    e.printStackTrace();
                }
                dismiss();
            }
        });

        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        SoundEffectsUtils.clickPlayer();
    }
}
