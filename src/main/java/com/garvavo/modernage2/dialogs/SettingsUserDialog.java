/*
 * Settings screen for music and effects volume, graphic quality, interface language and
 * personalised-ads consent, plus links to translation feedback, app rating and legal pages.
 * onCreateView binds the views, then configures each control and its listener; values persist
 * through Shared and take effect through the game's controllers. The fields qualityCallbackCount,
 * isOpenDialog, backToDialog and updateSwitchAdsGDPR filter out selection and check callbacks
 * fired while the dialog fills in its own values. A content observer on system settings resyncs
 * the music bar. onDestroyView unregisters that observer and clears the spinner listeners and
 * adapters.
 */
package com.garvavo.modernage2.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.adapters.GraphicQualitySpinnerAdapter;
import com.garvavo.modernage2.adapters.SpinnerLanguageAdapter;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.MapQualityType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.utils.BackgroundMusicUtils;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.ShowDialogs;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.SpinnerDropdownUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;
import com.garvavo.modernage2.widgets.SpinnerRecycler;
import com.garvavo.modernage2.widgets.SpinnerWithHeader;

import java.util.ArrayList;
import java.util.List;

public class SettingsUserDialog extends ContentHeightDialog {

    /**
     * Shared key set once the quality-change warning has been shown; after that spinnerClickArea
     * is no longer made visible.
     */
    private static final String QUALITY_WARNING_DISPLAYED_KEY = "quality_warning_displayed_key";
    private static final String BROWSER_APP_PACKAGE_ID = "com.android.browser";
    private static final String CHROME_APP_PACKAGE_ID = "com.android.chrome";
    /**
     * Upper bound of both volume bars; progress is treated as a percentage, so 50 means half
     * volume.
     */
    private final int maxVolume = 100;
    private OpenSansTextView volumeTitle;
    private SeekBar musicVolume;
    private OpenSansTextView soundEffectsTitle;
    private SeekBar soundEffectsVolume;
    private OpenSansTextView languageTitle;
    private SpinnerRecycler languageSpinner;
    private SwitchCompat adsSwitch;
    private AudioManager audioManager;
    private View spinnerClickArea;
    private Group adsGroup;
    private SpinnerWithHeader qualitySpinner;
    private Group qualityGroup;
    private ImageView translationFlag;
    private OpenSansTextView versionText;
    private SettingsContentObserver mSettingsContentObserver;
    private View rateTranslate;
    private View rateApp;
    private OpenSansTextView termsOfUse;
    private OpenSansTextView privacyPolicy;

    /**
     * Quality options in spinner order, so a spinner position indexes straight into this list.
     */
    private ArrayList<MapQualityType> qualityList;
    /**
     * Number of quality selection callbacks still to be skipped; see initCallbackCounts and
     * onItemSelected.
     */
    private int qualityCallbackCount;
    private int qualityIndex;
    private int localeIndex;

    /**
     * True while the dialog is opening; a different language picked in that window is reverted
     * instead of applied.
     */
    private boolean isOpenDialog = false;

    /**
     * Raised by onConsentChanged while it sets the switch itself, so the check listener does not
     * report that change back.
     */
    private boolean updateSwitchAdsGDPR;
    /**
     * Stays false until the first posted main-thread task runs, so the setChecked calls made
     * during creation are not treated as user toggles.
     */
    boolean backToDialog = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(420, 0), R.layout.dialog_settings_user);
        closeDialog.setVisibility(View.VISIBLE);
        UserSettingsController.init();

        // Runs before bindViews and setupQualitySpinner, so on a new dialog qualitySpinner is
        // still null and the count starts at 1.
        initCallbackCounts();
        bindViews();
        setupQualitySpinner();
        setupLocaleSpinner();

        if (LocaleManager.getAppLocale() == AppLocale.FR) {
            setupFrench();
        }

        musicVolume.setProgressDrawable(GameEngineController.getDrawable(R.drawable.sb_music_level_progress));
        soundEffectsVolume.setProgressDrawable(GameEngineController.getDrawable(R.drawable.sb_music_level_progress));


        musicVolume.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        audioManager = (AudioManager) GameEngineController.getBase().getSystemService(Context.AUDIO_SERVICE);
        // Both values default to 50 when nothing is stored. The bars get their values before their
        // listeners are attached, so restoring them neither writes back nor changes playback.
        int musicVolumePercent = Shared.getInt("musicVolume", 50);
        int soundEffectsVolumePercent = Shared.getInt("soundEffectsVolume", 50);
        musicVolume.setProgress(musicVolumePercent);
        soundEffectsVolume.setProgress(soundEffectsVolumePercent);

        versionText.setText("1.0.69");
        // new Handler() binds to the calling thread's looper, here the main thread, so onChange
        // may touch the seek bar directly.
        mSettingsContentObserver = new SettingsContentObserver(new Handler());
        Context context = GameEngineController.getContext();
        context.getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true,
                mSettingsContentObserver);

        musicVolume.setMax(maxVolume);
        soundEffectsVolume.setMax(maxVolume);

        musicVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress 0–100 to a 0.0–1.0 music volume, e.g. 35 becomes 0.35f, and stores
                // the raw percentage.
                float volume = progress / 100.0f;
                BackgroundMusicUtils.setVolumeMusic(volume);
                Shared.putInt("musicVolume", progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        soundEffectsVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The effects value is stored first and then read back, so
                // SoundEffectsUtils.volume takes whatever form getSoundEffectsVolume derives from
                // the stored percentage.
                Shared.putInt("soundEffectsVolume", progress);
                SoundEffectsUtils.volume = Shared.getSoundEffectsVolume();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        adsSwitch.setChecked(UserSettingsController.isTurnOffPersonalizedAds());
        backToDialog = false;
        // The posted task re-reads the setting after the current main-thread work and only then
        // sets backToDialog, so this second setChecked also runs before user toggles are honoured.
        TimerController.postMain(() -> {
            adsSwitch.setChecked(UserSettingsController.isTurnOffPersonalizedAds());
            backToDialog = true;
        });

        // A user toggle plays a click, disables the switch until onConsentChanged re-enables it,
        // and asks the hosting activity to handle the change if it is a BaseActivity. A change
        // made while updateSwitchAdsGDPR is set, or before backToDialog is true, does nothing.
        adsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!updateSwitchAdsGDPR) {
                //!updateSwitchAdsGDPR - prevent looping if gdpr consent ads changed
                if (backToDialog) {
                    SoundEffectsUtils.clickPlayer();
                    adsSwitch.setEnabled(false);
                    // send update switch buttons GDPR
                    FragmentActivity fragmentActivity = this.getActivity();
                    if (fragmentActivity instanceof BaseActivity) {
                        ((BaseActivity) fragmentActivity).onSwitchAdsCheckedChange();
                    }
                }

            }
        });

        // The ads row stays visible only when the stored ESGDPR flag is true; onConsentChanged
        // repeats the same check.
        if (!Shared.getBoolean("ESGDPR")) adsGroup.setVisibility(View.GONE);

        rateTranslate.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Opens the translation dialog with no arguments, so it starts with an empty
                // message and the layout's default rating.
                GameEngineController.onEvent(new SettingsTranslationDialog(), null);
            }
        });

        rateApp.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                // The store page opens only when the engine reports a connection; otherwise the
                // no-connection dialog is shown instead.
                if (GameEngineController.isInternetAvailable()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=APP_ID_PLACEHOLDER"));
                    startActivity(intent);
                } else {
                    ShowDialogs.showNoInternetConnectionDialog();
                }
            }
        });

        // Underlines the full label so it reads as a link; the same is done for the terms label
        // below.
        SpannableString spannableString = new SpannableString(privacyPolicy.getText());
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        privacyPolicy.setText(spannableString);

        privacyPolicy.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();

                Context context = GameEngineController.getContext();
                Intent privacyPolicy = new Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/privacy-policy/"));
                // With no activity able to view the page, the click does nothing. Otherwise the
                // intent is pinned to CHROME_APP_PACKAGE_ID when that package is among the
                // handlers, else to BROWSER_APP_PACKAGE_ID, else left unpinned so the system
                // chooses.
                List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(privacyPolicy, 0);
                if (resolveInfoList.isEmpty()) return;

                if (privacyPolicy.getPackage() == null) {
                    for(ResolveInfo resolveInfo : resolveInfoList) {
                        if (resolveInfo.activityInfo == null) continue;
                        if (CHROME_APP_PACKAGE_ID.equals(resolveInfo.activityInfo.packageName)) {
                            privacyPolicy.setPackage(resolveInfo.activityInfo.packageName);
                            break;
                        }
                    }
                }

                if (privacyPolicy.getPackage() == null) {
                    for(ResolveInfo resolveInfo : resolveInfoList) {
                        if (resolveInfo.activityInfo == null) continue;
                        if (BROWSER_APP_PACKAGE_ID.equals(resolveInfo.activityInfo.packageName)) {
                            privacyPolicy.setPackage(resolveInfo.activityInfo.packageName);
                            break;
                        }
                    }
                }
                context.startActivity(privacyPolicy);
            }
        });

        spannableString = new SpannableString(termsOfUse.getText());
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        termsOfUse.setText(spannableString);

        termsOfUse.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();

                Context context = GameEngineController.getContext();
                // Same handler lookup and package preference as the privacy policy link.
                Intent termsOfUse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/license-agreement/"));
                List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(termsOfUse, 0);
                if (resolveInfoList.isEmpty()) return;

                if (termsOfUse.getPackage() == null) {
                    for(ResolveInfo resolveInfo : resolveInfoList) {
                        if (resolveInfo.activityInfo == null) continue;
                        if (CHROME_APP_PACKAGE_ID.equals(resolveInfo.activityInfo.packageName)) {
                            termsOfUse.setPackage(resolveInfo.activityInfo.packageName);
                            break;
                        }
                    }
                }

                if (termsOfUse.getPackage() == null) {
                    for(ResolveInfo resolveInfo : resolveInfoList) {
                        if (resolveInfo.activityInfo == null) continue;
                        if (BROWSER_APP_PACKAGE_ID.equals(resolveInfo.activityInfo.packageName)) {
                            termsOfUse.setPackage(resolveInfo.activityInfo.packageName);
                            break;
                        }
                    }
                }
                context.startActivity(termsOfUse);
            }
        });

        return view;
    }

    private void bindViews() {
        volumeTitle = view.findViewById(R.id.volumeTitle);
        musicVolume = view.findViewById(R.id.musicAmountLevel);
        soundEffectsTitle = view.findViewById(R.id.soundEffectTitle);
        soundEffectsVolume = view.findViewById(R.id.soundEffectsAmountLevel);
        languageTitle = view.findViewById(R.id.languageTitle);
        languageSpinner = view.findViewById(R.id.languageSpinner);
        adsSwitch = view.findViewById(R.id.adsSwitch);
        adsGroup = view.findViewById(R.id.adsGroup);
        spinnerClickArea = view.findViewById(R.id.spinnerClickArea);
        qualitySpinner = view.findViewById(R.id.qualitySpinner);
        qualityGroup = view.findViewById(R.id.qualityGroup);
        translationFlag = view.findViewById(R.id.translationFlag);
        rateTranslate = view.findViewById(R.id.settingsRateTranslate);
        rateApp = view.findViewById(R.id.settingsRateAppButton);
        privacyPolicy = view.findViewById(R.id.privacyPolicy);
        termsOfUse = view.findViewById(R.id.termsOfUse);
        versionText = view.findViewById(R.id.settingsVersionText);
    }

    /**
     * Inserts a space before each colon in the three section titles, e.g. "Volume:" becomes
     * "Volume :". Posting to the title view defers the change to a later main-thread pass.
     */
    private void setupFrench() {
        volumeTitle.post(() -> {
            volumeTitle.setText(volumeTitle.getText().toString().replace(":", " :"));
            soundEffectsTitle.setText(soundEffectsTitle.getText().toString().replace(":", " :"));
            languageTitle.setText(languageTitle.getText().toString().replace(":", " :"));
        });
    }

    /**
     * Sets how many quality selection callbacks to skip before one is applied: 1 when the spinner
     * is null or the index is 0, otherwise 2.
     */
    private void initCallbackCounts() {
        if (qualitySpinner == null || qualityIndex == 0) {
            qualityCallbackCount = 1;
        } else {
            qualityCallbackCount = 2;
        }
    }

    private void setupQualitySpinner() {
        // The quality row is hidden when the stored maximum is LOW or VERY_LOW, when the average
        // assets path is null, when the maximum is HIGH but the high assets path is null, or when
        // isGooglePlayGamesOnPC returns true.
        boolean isQualityChangeDisabled = Shared.getMaxMapQuality() == MapQualityType.LOW || Shared.getMaxMapQuality() == MapQualityType.VERY_LOW;
        boolean noAssets = GdxMapRender.pathAverageAssets == null || (GdxMapRender.pathHighAssets == null && Shared.getMaxMapQuality() == MapQualityType.HIGH);
        boolean isQualityInfoFail = GameEngineController.isGooglePlayGamesOnPC();

        if (isQualityChangeDisabled || noAssets || isQualityInfoFail) {
            qualityGroup.setVisibility(View.GONE);
            return;
        }

        qualityGroup.setVisibility(View.VISIBLE);

        qualityList = new ArrayList<>(MapQualityType.mapQualityTypes);
        // With AVERAGE as the maximum, the first entry of mapQualityTypes is dropped, so spinner
        // positions sit one lower than in the full list.
        if (Shared.getMaxMapQuality() == MapQualityType.AVERAGE) {
            qualityList.remove(0);
        }
        // indexOf gives -1 if the current render quality is not in the offered list.
        qualityIndex = qualityList.indexOf(GdxMapRender.mapQualityType);

        qualitySpinner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                qualitySpinner.getGlobalVisibleRect(rect);
                // The popup's top and bottom are both set to one twentieth of the screen width,
                // e.g. 54 px on a 1080 px wide screen. The listener removes itself, so this runs
                // once, after the first layout.
                rect.top = DisplayMetricsHelper.getScreenWidth() / 20;
                rect.bottom = DisplayMetricsHelper.getScreenWidth() / 20;
                qualitySpinner.setPopupRect(rect);
                qualitySpinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        qualitySpinner.setAdapter(new GraphicQualitySpinnerAdapter(R.layout.spinner_main_item, qualityList));
        qualitySpinner.setSelection(qualityIndex);

        if (!Shared.getBoolean(QUALITY_WARNING_DISPLAYED_KEY)) {
            spinnerClickArea.setVisibility(View.VISIBLE);
        }

        setupQualityListener();
    }

    private void setupQualityListener() {
        // A tap shows BasePersonageDialog with the quality_change_warning message and the diplomat
        // resource, then stores the flag so the area is not shown on later openings.
        spinnerClickArea.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(
                        new BasePersonageDialog(),
                        new BundleUtil().bool(true).res(PersonageRacesType.getDiplomat()).mes(R.string.quality_change_warning).get()
                );
                Shared.putBoolean(QUALITY_WARNING_DISPLAYED_KEY, true);
            }
        });

        qualitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the callback that arrives while the count is exactly 0 applies a change. On
                // a new dialog the count is 1, so the callback from the initial setSelection
                // brings it to 0. The next selection acts and leaves the count at -1, so later
                // selections in this dialog do nothing.
                if (qualityCallbackCount == 0) {
                    // Before the change the game is paused and clicks are blocked. After 300 ms
                    // the quality is applied only when no invasions are pending, and the game
                    // resumes in either case.
                    CalendarController.stopGame();
                    SpinnerWithHeader.noClickable(true);
                    GameEngineController.getBase().disableClicks();
                    OnOneClickListener.globalClick();
                    TimerController.postMainDelayed(() -> {
                        if (ModelController.getInvasionCount().isEmpty()) {
                            ((MapActivity) GameEngineController.getBase()).setMapQuality(qualityList.get(position));
                        }
                        CalendarController.resumeGame();
                    }, 300L);

                }
                qualityCallbackCount--;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupLocaleSpinner() {
        languageSpinner.setAdapter(new SpinnerLanguageAdapter(languageSpinner));

        localeIndex = LocaleManager.localeListInProject.indexOf(LocaleManager.getAppLocale());
        translationFlag.setImageResource(LocaleManager.getAppLocale().iconRes);
        // Raised before the initial setSelection, so the callback that call triggers cannot change
        // the language.
        isOpenDialog = true;
        languageSpinner.setSelection(localeIndex);
        SpinnerDropdownUtils.setupLocaleSpinnerPopup(languageSpinner);

        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppLocale newLocale = LocaleManager.localeListInProject.get(position);
                // A different language picked after the opening window closes every dialog, blocks
                // clicks and switches the locale. For AR the collator is also initialised through
                // TimerController.execute. A locale listed in localesAI additionally sets the
                // warning flag in ShowDialogs.
                if (LocaleManager.getAppLocale() != newLocale && !isOpenDialog) {
                    if (AppLocale.localesAI.contains(newLocale)) {
                        ShowDialogs.showGeminiWarning = true;
                    }
                    UpdatesListener.closeAllDialogs();
                    OnOneClickListener.globalClick();
                    SpinnerWithHeader.noClickable(true);
                    LocaleManager.setSelectedLocale(newLocale.language);

                    if (LocaleManager.getAppLocale() == AppLocale.AR) {
                        TimerController.execute(() -> ResByName.initArabicCollator());
                    }

                } else if (LocaleManager.getAppLocale() != newLocale && isOpenDialog) {
                    // Snaps the spinner back to the current locale; the callback this triggers
                    // matches the locale and changes nothing.
                    languageSpinner.setSelection(localeIndex);
                }

                // The first callback clears isOpenDialog 500 ms later; each later callback only
                // posts the same reset again.
                TimerController.postDelayed(() -> isOpenDialog = false, 500L);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Sets the switch to the given consent under updateSwitchAdsGDPR, so the listener ignores the
     * change. It then re-enables the switch that a user toggle disabled and re-checks ESGDPR for
     * the ads row.
     */
    public void onConsentChanged(boolean ads) {

        //firstly we need ignore update switch ads GDPR
        updateSwitchAdsGDPR = true;
        // sync the switch only when it differs from the consent
        if (adsSwitch.isChecked() != ads) {
            adsSwitch.setChecked(ads);
        }

        updateSwitchAdsGDPR = false;
        adsSwitch.setEnabled(true);

        if (!Shared.getBoolean("ESGDPR")) adsGroup.setVisibility(View.GONE);
    }

    /**
     * Registered with notifyForDescendants on Settings.System.CONTENT_URI, so any system setting
     * change triggers it. Each trigger reloads the stored music percentage into the music bar
     * rather than reading the device volume.
     */
    public class SettingsContentObserver extends ContentObserver {

        public SettingsContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            if (musicVolume != null && audioManager != null) {
                int musicVolumePercent = Shared.getInt("musicVolume", 50);
                musicVolume.setProgress(musicVolumePercent);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The observer was registered on the game's context rather than the view, so it is
        // unregistered here or it would keep firing after the dialog is gone.
        Context context = GameEngineController.getContext();
        context.getContentResolver().unregisterContentObserver(mSettingsContentObserver);

        mSettingsContentObserver = null;

        // Listeners are detached before the adapters are cleared, so clearing cannot reach
        // selection code of a dialog being torn down.
        qualitySpinner.setOnItemSelectedListener(null);
        qualitySpinner.setAdapter(null);

        languageSpinner.setOnItemSelectedListener(null);
        languageSpinner.setAdapter(null);

        super.onDestroyView();
    }
}
