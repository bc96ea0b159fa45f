/*
 * Shows a newspaper page with nine news slots, each made of a title, an icon and a block of filler
 * description text. onCreateView inflates the layout and caches the slot views into arrays in a
 * fixed order, the One, Two, then Three id groups. When the arguments carry impossible=yes, it
 * hides the columns and shows a notice instead of news. Otherwise it loads the active news list
 * from NewspaperController and fills the slots. onNewspaperUpdated reloads the list on the UI
 * thread, and dismiss removes the dialog from UpdatesListener.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.NewspaperController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.NewspaperNewsType;
import com.garvavo.modernage2.models.NewspaperNews;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.ImageViewTable;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.Collections;
import java.util.List;

import kotlin.random.Random;

public class NewspaperDialog extends BaseDialog {

    /**
     * Arguments kept in a field so that isImpossible can read them again on every update, not only
     * at creation.
     */
    private Bundle bundle;

    /**
     * The slot arrays below share one index order, so index i in titleNews, titleIcons and
     * describeNews refers to the same news slot.
     */
    private TextView[] titleNews;
    private ImageViewTable[] titleIcons;
    private OpenSansTextView[] describeNews;
    private LinearLayout[] columns;
    private List<NewspaperNews> list;

    /**
     * Number of copies of the description string concatenated for every locale except ZH.
     */
    private final int DESCRIPTION_TEXT_MULTIPLIER = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // create must run first because it sets the view that every findViewById call below
        // depends on.
        create(inflater, DialogImageType.MAX_NOTHING, R.layout.dialog_newspaper);

        bundle = getArguments();

        // initViews must come before handleBundle, because showImpossible and showNews both read
        // the cached arrays.
        initViews();
        handleBundle();
        setDescription();
        setListeners(view);

        return view;
    }

    public void initViews(){
        // Each pair is a container id followed by a child id. Every title container reuses the
        // same child id R.id.title, so the child has to be looked up inside its own container
        // rather than in the whole view.
        int[][] titleIds = {
                {R.id.titleOne1, R.id.title}, {R.id.titleOne2, R.id.title}, {R.id.titleOne3, R.id.title},
                {R.id.titleTwo1, R.id.title}, {R.id.titleTwo2, R.id.title}, {R.id.titleTwo3, R.id.title},
                {R.id.titleThree1, R.id.title}, {R.id.titleThree2, R.id.title}, {R.id.titleThree3, R.id.title}
        };
        titleNews = initTextViews(titleIds);

        int[][] iconIds = {
                {R.id.titleOne1, R.id.icon}, {R.id.titleOne2, R.id.icon}, {R.id.titleOne3, R.id.icon},
                {R.id.titleTwo1, R.id.icon}, {R.id.titleTwo2, R.id.icon}, {R.id.titleTwo3, R.id.icon},
                {R.id.titleThree1, R.id.icon}, {R.id.titleThree2, R.id.icon}, {R.id.titleThree3, R.id.icon}
        };
        titleIcons = initImageViews(iconIds);

        int[] describeNewsIds = {
                R.id.describeNewsOne1, R.id.describeNewsOne2, R.id.describeNewsOne3,
                R.id.describeNewsTwo1, R.id.describeNewsTwo2, R.id.describeNewsTwo3,
                R.id.describeNewsThree1, R.id.describeNewsThree2, R.id.describeNewsThree3
        };
        describeNews = initCustomTextViews(describeNewsIds);

        int[] columnIds = {
                R.id.columnOne, R.id.columnTwo, R.id.columnThree
        };
        columns = initLayouts(columnIds);
    }

    /**
     * Resolves each container in the dialog view, then the child inside that container. Each
     * container id must exist in the layout, or the second lookup fails on a null container.
     */
    private TextView[] initTextViews(int[][] params) {
        TextView[] views = new TextView[params.length];
        for (int i = 0; i < params.length; i++) {
            int[] param = params[i];
            View container = view.findViewById(param[0]);
            views[i] = container.findViewById(param[1]);
        }
        return views;
    }

    private ImageViewTable[] initImageViews(int[][] params) {
        ImageViewTable[] views = new ImageViewTable[params.length];
        for (int i = 0; i < params.length; i++) {
            int[] param = params[i];
            View container = view.findViewById(param[0]);
            views[i] = container.findViewById(param[1]);
        }
        return views;
    }

    /**
     * Plain ids are looked up directly in the dialog view, because each description id is unique.
     */
    private OpenSansTextView[] initCustomTextViews(int[] params) {
        OpenSansTextView[] views = new OpenSansTextView[params.length];
        for (int i = 0; i < params.length; i++) {
            int param = params[i];
            views[i] = view.findViewById(param);
        }
        return views;
    }

    private LinearLayout[] initLayouts(int[] params) {
        LinearLayout[] layouts = new LinearLayout[params.length];
        for (int i = 0; i < params.length; i++) {
            int param = params[i];
            layouts[i] = view.findViewById(param);
        }
        return layouts;
    }

    /**
     * In impossible mode, list is never loaded and stays null. onNewspaperUpdated relies on the
     * same check so that it never touches that null list.
     */
    private void handleBundle() {
        if(isImpossible()) {
            showImpossible();
            return;
        }
        list = NewspaperController.getNewspaperActiveNewsList();
        showNews();
    }

    /**
     * For ZH, the text is built from 15 substrings, each starting at index i. For a 20-character
     * string: i=0 gives end 20-20=0, which is at most i, so the end becomes 10 and the piece is
     * [0,10). i=1 gives [1,10), and i=2 gives [2,14). At i=5 the end is forced to 20/3=6, giving
     * [5,6). At i=8 the end is forced to 20, giving [8,20).
     */
    private void setDescription(){
        String string = GameEngineController.getString(R.string.newspaper_description);
        StringBuilder builder = new StringBuilder();
        if (LocaleManager.getAppLocale() == AppLocale.ZH) {
            for (int i = 0; i < 15; i++) {
                int start = string.length() - string.length() / (i + 1);
                if (start <= i) {
                    start = string.length() / 2;
                }
                if (i == 5) {
                    start = string.length() / 3;
                }
                if (i == 8) {
                    start = string.length();
                }
                builder.append(string.substring(i, start));
            }
        } else {
            for (int i = 0; i < DESCRIPTION_TEXT_MULTIPLIER; i++) {
                builder.append(string);
            }
        }
        // All slots receive the same built text.
        for (OpenSansTextView describe : describeNews) {
            describe.setText(builder);
        }
    }

    private void setListeners(View view) {
        // A null listener still makes the background clickable, so taps on it are taken and do
        // nothing, instead of reaching the views behind it.
        view.findViewById(R.id.dialogBackground).setOnClickListener(null);
        // One listener is shared by all four close targets, and each of them closes the dialog
        // with the close sound.
        OnOneClickListener listener = new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                dismissWithCloseWindowSound();
            }
        };
        view.findViewById(R.id.closeDialog).setOnClickListener(listener);
        view.findViewById(R.id.topCloseBackground).setOnClickListener(listener);
        view.findViewById(R.id.startCloseBackground).setOnClickListener(listener);
        view.findViewById(R.id.endCloseBackground).setOnClickListener(listener);
    }

    /**
     * Returns true only when the "impossible" argument equals exactly "yes". A missing bundle or a
     * missing key counts as false.
     */
    private boolean isImpossible(){
        if(bundle == null){
            return false;
        }

        String string = bundle.getString("impossible");
        if(string == null){
            return false;
        }

        return string.equals("yes");
    }

    /**
     * Hides all three columns and reveals the impossible message in their place.
     */
    private void showImpossible(){
        for(LinearLayout column : columns){
            column.setVisibility(View.GONE);
        }
        view.findViewById(R.id.describe_impossible).setVisibility(View.VISIBLE);
    }

    @Override
    protected void playSoundOnCreate() {
        SoundEffectsUtils.openingWindow();
    }

    /**
     * Moves the last EFFECTIVE_MATCH item into slot 0 by swapping it in place. For example, the
     * types [A, EM, B, EM] give effectiveMatch=3, and swapping slots 0 and 3 gives [EM, EM, B, A].
     */
    private void showNews() {
        int effectiveMatch = -1;
        for (int i = 0; i < list.size(); i++) {
            NewspaperNewsType type = list.get(i).getType();
            if (type.equals(NewspaperNewsType.EFFECTIVE_MATCH)) {
                effectiveMatch = i;
            }
        }
        if (effectiveMatch != -1 && effectiveMatch != 0) {
            Collections.swap(list, 0, effectiveMatch);
        }
        // Slot i shows item i. The icon depends only on whether the news type is military.
        for (int i = 0; i < list.size(); i++) {
            NewspaperNews news = list.get(i);
            titleNews[i].setText(NewspaperController.getTextNews(news));
            boolean isMilitary = news.getType().isMilitary;
            int image = NewspaperController.getImage(isMilitary);
            titleIcons[i].setImageResource(image);
            titleIcons[i].setImageResource(image);
        }

        Random random = Random.Default;

        // After 50 ms on the main thread, each group of three descriptions gets random layout
        // weights from 0.5 (inclusive) to 1.0 (exclusive). The loop index takes the values 0, 3
        // and 6. Its bound of length-2 (here 7) keeps i+2 inside the array.
        TimerController.postMainDelayed(() -> {
            for (int i = 0; i < describeNews.length - 2; i = i + 3) {
                float firstWeight = (float) random.nextDouble(0.5D, 1.0D);
                float secondWeight = (float) random.nextDouble(0.5D, 1.0D);
                float thirdWeight = (float) random.nextDouble(0.5D, 1.0D);
                ((LinearLayout.LayoutParams) describeNews[i].getLayoutParams()).weight = firstWeight;
                ((LinearLayout.LayoutParams) describeNews[i + 1].getLayoutParams()).weight = secondWeight;
                ((LinearLayout.LayoutParams) describeNews[i + 2].getLayoutParams()).weight = thirdWeight;
            }
        }, 50L);
    }

    /**
     * Does nothing in impossible mode, because the list was never loaded there. Otherwise it
     * empties the old list object, fetches a fresh list, plays the tab-change sound and redraws
     * the slots on the UI thread.
     */
    public void onNewspaperUpdated() {
        if (isImpossible())
            return;
        GameEngineController.runOnUiThread(() -> {
            list.clear();
            list = NewspaperController.getNewspaperActiveNewsList();
            SoundEffectsUtils.windowChangeTab();
            showNews();
        });
    }

    /**
     * After the base dismissal, removes this dialog from UpdatesListener.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        UpdatesListener.removeDialog(this);
    }
}
