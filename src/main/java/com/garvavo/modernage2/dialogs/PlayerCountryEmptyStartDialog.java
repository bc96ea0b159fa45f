/*
 * Welcome screen shown before the player has chosen a country. It shows a diplomat image scaled to
 * the screen with a speech-cloud title. Tapping the start button or anywhere on the background
 * opens PlayerCountrySelectDialog and closes this one. It stores the player's race in Shared
 * before choosing the diplomat image. The game interface is hidden from onStart to onStop, and
 * each resume records a start timestamp and switches the map into selection rendering.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.Locale;

public class PlayerCountryEmptyStartDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.MAX_NOTHING, R.layout.dialog_player_country_empty_start);

        ImageView countryDiplomat = view.findViewById(R.id.countryDiplomat);
        OpenSansTextView countryCloudTitle = view.findViewById(R.id.countryCloudTitle);

        // Target image height in pixels is 80% of screen width.
        double maxImageWidth = DisplayMetricsHelper.getScreenWidth() * 0.8;

        // Intrinsic size of the drawable currently in the view, which is used for the scale
        // factor.
        int imageWidth = countryDiplomat.getDrawable().getIntrinsicWidth();
        int imageHeight = countryDiplomat.getDrawable().getIntrinsicHeight();
        // The ratio scales the height to maxImageWidth. For a 1000 px wide screen and a 300×600
        // image: max = 800, ratio = 0.75, newHeight = 800 and newWidth = 400, so the aspect ratio
        // is kept.
        double scaleRatio = imageHeight / maxImageWidth;

        // Hindi locale always stores EUROPEANS. Other locales store the race of the player's
        // country.
        if (LocaleManager.getAppLocale() == AppLocale.HI) {
            Shared.putInt("Race", PersonageRacesType.EUROPEANS.ordinal());
        } else {
            Shared.putInt("Race", CountryFactory.getRaceById(GameEngineController.playerCountryId));
        }

        countryDiplomat.setImageResource(PersonageRacesType.getStartDiplomatPersonage());

        double newHeight = imageHeight / scaleRatio;
        int newWidth = (int) (imageWidth / scaleRatio);

        countryDiplomat.getLayoutParams().height = (int) newHeight;
        countryDiplomat.getLayoutParams().width = newWidth;

        view.findViewById(R.id.countryStartButton).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Both the button and the background run the same action, so a tap anywhere moves
                // on to country selection.
                GameEngineController.onEvent(new PlayerCountrySelectDialog(), null);
                dismiss();
            }
        });

        ConstraintLayout emptyStart = view.findViewById(R.id.emptyStart);
        emptyStart.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                GameEngineController.onEvent(new PlayerCountrySelectDialog(), null);
                dismiss();
            }
        });

        // Rough width in pixels of the title line plus the image: 7 dp per character plus 15 dp,
        // plus the image width, plus 80 dp. For 40 characters at 1 px per dp and a 300 px image,
        // that is 280 + 15 + 300 + 80 = 675. It is compared with the screen height below.
        float length = GameEngineController.getString(R.string.countries_choose, "").length()
                * GameEngineController.getDp(7) + GameEngineController.getDp(15)
                + imageWidth + GameEngineController.getDp(80);

        String title = String.format(Locale.ENGLISH, "%s\n%s",
                GameEngineController.getString(R.string.countries_hello),
                GameEngineController.getString(R.string.countries_choose));

        float biasVertical = 0.16f;
        if (length > DisplayMetricsHelper.getScreenHeight() && !LocaleManager.getAppLocale().isCJK()) {
            // The last space becomes a line break. For example, "Hello\nChoose your country"
            // becomes "Hello\nChoose your\ncountry". The cloud is also moved higher with a 0.1
            // bias. CJK locales skip this, since their text has no spaces between words.
            title = title.substring(0, title.lastIndexOf(" "))
                    .concat("\n")
                    .concat(title.substring(title.lastIndexOf(" ") + 1));

            biasVertical = 0.1f;
        }

        countryCloudTitle.setText(title);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(emptyStart);
        // The title's top is offset from the diplomat's top by a fraction of the scaled height:
        // 800 px × 0.16 = 128 px, or 80 px after the wrap.
        constraintSet.connect(R.id.countryCloudTitle, ConstraintSet.TOP, R.id.countryDiplomat, ConstraintSet.TOP, (int) (newHeight * biasVertical));
        // A start margin equal to the scaled image width places the cloud just right of the
        // diplomat.
        constraintSet.connect(R.id.countryCloudTitle, ConstraintSet.START, R.id.countryDiplomat, ConstraintSet.START, newWidth);
        constraintSet.applyTo(emptyStart);

        ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) countryCloudTitle.getLayoutParams();
        titleLayoutParams.leftMargin = countryDiplomat.getLayoutParams().width - GameEngineController.getDp(50);
        titleLayoutParams.topMargin = GameEngineController.getDp(40);

        return view;
    }

    @Override
    public void onStart() {
        // The game interface is hidden for as long as the dialog is started; onStop shows it
        // again.
        GameEngineController.getBase().setInterfaceVisibility(View.GONE);

        super.onStart();
    }

    @Override
    public void onResume() {
        // The timestamp is overwritten on every resume, so it reflects the latest time the screen
        // became active.
        Shared.putLong("FirstHoursStart", System.currentTimeMillis());

        GdxMapRender.isMapSelectRender = true;

        super.onResume();
    }

    @Override
    public void onStop() {
        GameEngineController.getBase().setInterfaceVisibility(View.VISIBLE);

        super.onStop();
    }

    @Override
    protected void playSoundOnDestroy(BaseActivity baseActivity) {
        // Plays the tab-change sound in place of the parent's close sound.
        SoundEffectsUtils.windowChangeTab();
    }

}
