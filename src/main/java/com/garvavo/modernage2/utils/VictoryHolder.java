/*
 * Binds the victory and country-ratings panel. It looks up its views once, wires three click areas
 * to open game dialogs, and on each bind fills three victory counters and thirteen rating titles
 * from a VictoryAndCountryRatingsController.Data snapshot. The religion and ideology icons are set
 * from ModelController's current religion and ideology only in the constructor, so a later change
 * appears only in a new holder. The space-victory grid gets its own SpaceVictoryAdapter, whose
 * getGrid supplies the layout manager.
 */
package com.garvavo.modernage2.utils;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.SpaceVictoryAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.VictoryAndCountryRatingsController;
import com.garvavo.modernage2.dialogs.MenuIdeologyReligionDialog;
import com.garvavo.modernage2.dialogs.MenuOrderAttackDialog;
import com.garvavo.modernage2.enums.HighscoreType;
import com.garvavo.modernage2.enums.OrderCountryType;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class VictoryHolder {

    /**
     * Counters and win icons are paired by suffix: One is war, Two is religion and Three is
     * ideology, as bind fills them.
     */
    private final OpenSansTextView statisticWarCountOne;
    private final OpenSansTextView statisticWarCountTwo;
    private final OpenSansTextView statisticWarCountThree;
    private final ImageView statisticWarIconWinOne;
    private final ImageView statisticWarIconWinTwo;
    private final ImageView statisticWarIconWinThree;
    /**
     * Tapping these areas opens the attack order dialog or the ideology/religion dialog.
     */
    private final View militaryClickArea;
    private final View religionClickArea;
    private final View ideologyClickArea;
    /**
     * Each title shows an HTML-formatted rating line from Data.getRatingTitle.
     */
    private final OpenSansTextView incomeTitle;
    private final OpenSansTextView armyTitle;
    private final OpenSansTextView populationTitle;
    private final OpenSansTextView industryTitle;
    private final OpenSansTextView infrastructureTitle;
    private final OpenSansTextView educationTitle;
    private final OpenSansTextView innovationsTitle;
    private final OpenSansTextView healthTitle;
    private final OpenSansTextView securityTitle;
    private final OpenSansTextView rightsTitle;
    private final OpenSansTextView tourismTitle;
    private final OpenSansTextView sportTitle;
    private final OpenSansTextView housingTitle;
    private final RecyclerView spaceRecycler;

    public VictoryHolder(View view) {
        // Icons Two and Three stay local because they are set once here and bind never touches
        // them.
        ImageView statisticWarIconTwo = view.findViewById(R.id.statisticWarIconTwo);
        ImageView statisticWarIconThree = view.findViewById(R.id.statisticWarIconThree);
        statisticWarCountOne = view.findViewById(R.id.statisticWarCountOne);
        statisticWarCountTwo = view.findViewById(R.id.statisticWarCountTwo);
        statisticWarCountThree = view.findViewById(R.id.statisticWarCountThree);
        statisticWarIconWinOne = view.findViewById(R.id.statisticWarIconWinOne);
        statisticWarIconWinTwo = view.findViewById(R.id.statisticWarIconWinTwo);
        statisticWarIconWinThree = view.findViewById(R.id.statisticWarIconWinThree);
        militaryClickArea = view.findViewById(R.id.militaryClickArea);
        religionClickArea = view.findViewById(R.id.religionClickArea);
        ideologyClickArea = view.findViewById(R.id.ideologyClickArea);
        incomeTitle = view.findViewById(R.id.incomeTitle);
        armyTitle = view.findViewById(R.id.armyTitle);
        populationTitle = view.findViewById(R.id.populationTitle);
        industryTitle = view.findViewById(R.id.industryTitle);
        infrastructureTitle = view.findViewById(R.id.infrastructureTitle);
        educationTitle = view.findViewById(R.id.educationTitle);
        innovationsTitle = view.findViewById(R.id.innovationsTitle);
        healthTitle = view.findViewById(R.id.healthTitle);
        securityTitle = view.findViewById(R.id.securityTitle);
        rightsTitle = view.findViewById(R.id.rightsTitle);
        tourismTitle = view.findViewById(R.id.tourismTitle);
        sportTitle = view.findViewById(R.id.sportTitle);
        housingTitle = view.findViewById(R.id.housingTitle);
        statisticWarIconTwo.setImageResource(ModelController.getReligion().getCurrentReligion().icon);
        statisticWarIconThree.setImageResource(ModelController.getIdeology().getCurrentIdeology().icon);
        setupListeners();
        // The adapter is created here and not kept in a field; the recycler holds it.
        spaceRecycler = view.findViewById(R.id.spaceRecycler);
        SpaceVictoryAdapter spaceVictoryAdapter = new SpaceVictoryAdapter();
        spaceRecycler.setAdapter(spaceVictoryAdapter);
        spaceRecycler.setLayoutManager(spaceVictoryAdapter.getGrid());
    }

    /**
     * Each listener builds a fresh bundle, passes it through
     * UpdatesListener.addMultiplyInPlayerCountryInfo, and hands a new dialog plus the bundle to
     * GameEngineController.onEvent. The religion and ideology areas open the same dialog on tab 1
     * and differ only in the boolean flag: true for religion, false for ideology.
     */
    private void setupListeners() {
        militaryClickArea.setOnClickListener(v -> {
            BundleUtil bundleUtil = new BundleUtil()
                    .type(OrderCountryType.ATTACK_COUNTRY.name());
            UpdatesListener.addMultiplyInPlayerCountryInfo(bundleUtil);
            GameEngineController.onEvent(new MenuOrderAttackDialog(), bundleUtil.get());
        });
        religionClickArea.setOnClickListener(v -> {
            BundleUtil bundleUtil = new BundleUtil()
                    .bool(true)
                    .tab(1);
            UpdatesListener.addMultiplyInPlayerCountryInfo(bundleUtil);
            GameEngineController.onEvent(new MenuIdeologyReligionDialog(), bundleUtil.get());
        });
        ideologyClickArea.setOnClickListener(v -> {
            BundleUtil bundleUtil = new BundleUtil()
                    .bool(false)
                    .tab(1);
            UpdatesListener.addMultiplyInPlayerCountryInfo(bundleUtil);
            GameEngineController.onEvent(new MenuIdeologyReligionDialog(), bundleUtil.get());
        });
    }

    /**
     * Counters read as wins out of 180 for war and 181 for religion and ideology. For example,
     * warWin 57 shows "57/180" in the default colour with the win icon gone, while exactly 180
     * shows it in green with the icon visible. Each branch sets both colour and visibility, so a
     * rebind clears the previous state.
     */
    public void bind(VictoryAndCountryRatingsController.Data data) {
        statisticWarCountOne.setText(String.valueOf(data.warWin).concat("/180"));
        statisticWarCountTwo.setText(String.valueOf(data.religionWin).concat("/181"));
        statisticWarCountThree.setText(String.valueOf(data.ideologyWin).concat("/181"));
        if (data.warWin == 180) {
            statisticWarCountOne.setTextColor(Color.parseColor("#729A49"));
            statisticWarIconWinOne.setVisibility(View.VISIBLE);
        } else {
            statisticWarCountOne.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            statisticWarIconWinOne.setVisibility(View.GONE);
        }
        if (data.religionWin == 181) {
            statisticWarCountTwo.setTextColor(Color.parseColor("#729A49"));
            statisticWarIconWinTwo.setVisibility(View.VISIBLE);
        } else {
            statisticWarCountTwo.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            statisticWarIconWinTwo.setVisibility(View.GONE);
        }
        if (data.ideologyWin == 181) {
            statisticWarCountThree.setTextColor(Color.parseColor("#729A49"));
            statisticWarIconWinThree.setVisibility(View.VISIBLE);
        } else {
            statisticWarCountThree.setTextColor(GameEngineController.getColor(R.color.color_text_default));
            statisticWarIconWinThree.setVisibility(View.GONE);
        }
        // stats
        incomeTitle.setText(Html.fromHtml(data.getRatingTitle(HighscoreType.INCOME)));
        armyTitle.setText(Html.fromHtml(data.getRatingTitle(HighscoreType.ARMY)));
        populationTitle.setText(Html.fromHtml(data.getRatingTitle(HighscoreType.POPULATION)));
        // The industry label shows the PRODUCTION rating, and the infrastructure label shows the
        // INDUSTRY rating.
        industryTitle.setText(Html.fromHtml(data.getRatingTitle(HighscoreType.PRODUCTION)));
        infrastructureTitle.setText(Html.fromHtml(data.getRatingTitle(HighscoreType.INDUSTRY)));
        educationTitle.setText(Html.fromHtml(data.getRatingTitle(HighscoreType.EDUCATION)));
        innovationsTitle.setText(Html.fromHtml(data.getRatingTitle(HighscoreType.INNOVATION)));
        healthTitle.setText(Html.fromHtml(data.getRatingTitle(HighscoreType.HEALTHCARE)));
        securityTitle.setText(Html.fromHtml(data.getRatingTitle(HighscoreType.SAFETY)));
        rightsTitle.setText(Html.fromHtml(data.getRatingTitle(HighscoreType.CIVIL_RIGHTS)));
        tourismTitle.setText(Html.fromHtml(data.getRatingTitle(HighscoreType.TOURISM)));
        sportTitle.setText(Html.fromHtml(data.getRatingTitle(HighscoreType.SPORT)));
        housingTitle.setText(Html.fromHtml(data.getRatingTitle(HighscoreType.HOUSING_STOCK)));
    }
}
