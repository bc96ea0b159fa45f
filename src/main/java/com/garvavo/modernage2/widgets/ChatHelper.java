/*
 * Static helpers: one loads the current app locale's flag into an ImageView with Glide, the other
 * translates text with the Cloud Translation client, using an API key read from string resources.
 */
package com.garvavo.modernage2.widgets;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.cloud.translate.Translate;
import com.google.cloud.translate.TranslateOptions;
import com.google.cloud.translate.Translation;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.utils.LocaleManager;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ChatHelper {
    /**
     * Loads the flag drawable from LocaleManager's app locale, then enables the view.
     */
    public static void setFlagCountryInImageView(ImageView imageView) {
        Glide.with(GameEngineController.getContext()).load(Integer.valueOf(LocaleManager.getAppLocale().iconRes)).into(imageView);
        imageView.setEnabled(true);
    }

    /**
     * The translation runs on a new single-thread executor, but future.get() blocks, so the caller
     * still waits for the network call; any failure returns an empty string instead of throwing.
     * myLanguage is the target language and languageTranslate the source.
     */
    public static String getTranslate(String question, String myLanguage, String languageTranslate) throws IOException {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<String> future = executor.submit(() -> {
            TranslateOptions translateOptions = getTranslateOptions();
            Translate translate = translateOptions.getService();

            Translation translation = translate.translate(
                    question,
                    Translate.TranslateOption.targetLanguage(myLanguage),
                    Translate.TranslateOption.sourceLanguage(languageTranslate)
            );
            return translation.getTranslatedText();
        });
        // shutdown lets the submitted translation finish and then ends the thread.
        executor.shutdown();
        String translateText;
        try {
            translateText = future.get();
        } catch (Exception e) {
            return "";
        }
        return translateText;
    }

    /**
     * Builds fresh client options on each call, reading the API key from string resources.
     */
    private static TranslateOptions getTranslateOptions() {
        return TranslateOptions.newBuilder().
                setApiKey(GameEngineController.getString(R.string.google_translation_key))
                .build();
    }
}
