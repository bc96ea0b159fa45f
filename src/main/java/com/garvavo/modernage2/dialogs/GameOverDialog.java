/*
 * Shows the end-of-game screen, after a defeat by population or by rating as the bool argument
 * says. onCreateView pauses game time, stops a running tutorial and picks a price for continuing.
 * The price is 300 crystal if affordable, else 250,000 gold, else nothing.
 * setupButtonTitlesAndListeners then decides which button continues and which restarts. Continuing
 * pays the price, or drops every resource group when there is none, clears the defeat flag and
 * restores population or rating. Restarting goes through a confirmation dialog, and onDestroyView
 * resumes game time.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.updated.PopulationUpdated;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;

public class GameOverDialog extends BaseDialog {

    /**
     * Amount charged for continuing; set by setTextResources and deducted in
     * updateResourcesAfterDefeated. It stays zero when the price is NOTHING.
     */
    private BigDecimal resourceCount = BigDecimal.ZERO;
    /**
     * Resource charged for continuing: CRISTAL, GOLD, or IndustryType.NOTHING when neither can be
     * paid. The wildcard Enum type lets values from two different enums share the field.
     */
    private Enum<?> price;
    private ImageView continueIcon;
    private OpenSansTextView title;
    private OpenSansTextView continueTitle;
    /**
     * True for a population defeat, false for a rating defeat. It is unboxed in both branches, so
     * it must be set before setTextResources and before any button can run continueGame.
     */
    private Boolean defeatedPopulation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The victory image gets a smaller scale factor on wide screens than on others.
        float scaleCoeff;
        if (DisplayMetricsHelper.isWideScreen()) {
            scaleCoeff = .35f;
        } else {
            scaleCoeff = .5f;
        }
        create(inflater, DialogImageType.VICTORY.get(scaleCoeff, .6f), R.layout.dialog_game_over_large);

        // A tutorial still in progress (step above zero) is stopped when the game ends.
        if (InteractiveController.getStep() > 0) {
            InteractiveController.stopTutorial();
        }

        ((ImageView) dialogInfo).setImageResource(R.drawable.ic_background_lose);
        view.findViewById(R.id.emblemDialog).setVisibility(View.GONE);
        title = view.findViewById(R.id.victoryTitle);
        continueTitle = view.findViewById(R.id.continueTitle);
        title.setText(R.string.game_over_title);

        // Removes the click handler on the dialog root, so tapping the dialog body outside the
        // buttons runs nothing.
        baseDialog.setOnClickListener(null);

        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameEngineController.getDp(10));

        instantText = view.findViewById(R.id.continueValue);
        instantButton = view.findViewById(R.id.continueButton);

        OpenSansTextView gameOverDescription = view.findViewById(R.id.gameOverDescription);
        OpenSansTextView gameOverTitle = view.findViewById(R.id.gameOverTitle);
        continueIcon = view.findViewById(R.id.continueIcon);

        // Pauses game time while the dialog is open; it is paired with resumeGame in
        // onDestroyView.
        CalendarController.stopGame();

        defeatedPopulation = BundleUtil.isBool(arguments);

        // Must run before setupButtonTitlesAndListeners, which branches on the price chosen here.
        setTextResources();

        if (defeatedPopulation) {
            gameOverTitle.setText(R.string.game_over_dialog_defeat_population);
            // The figure put into the message is 5% of the CountryFactory population for the
            // player's id; for example, 20,000,000 gives 1,000,000.
            String population = NumberHelp.get(BigDecimal.valueOf(CountryFactory.get(ModelController.getPlayer().getId()).population * 0.05));
            String message = GameEngineController.getString(R.string.game_over_dialog_message_population, population);
            gameOverDescription.setText(message);
        } else {
            gameOverDescription.setText(R.string.game_over_dialog_message_rating);
        }

        setupButtonTitlesAndListeners();

        attachViewTreeObserverToDialog(30, 0.66, R.id.gameOverTitle, R.id.gameOverBackground, R.id.tipButton,
                R.id.yesButton);

        return view;
    }

    /**
     * Crystal is checked first, so a player able to pay both is charged 300 crystal. 250,000 gold
     * is offered only without enough crystal, and the icon then switches to money. With neither,
     * the cost views are hidden and the title switches to the plunder text; continuing then costs
     * every resource instead (see updateResourcesAfterDefeated).
     */
    private void setTextResources() {
        BigDecimal gold = new BigDecimal(250000);
        BigDecimal cristal = new BigDecimal(300);

        if (ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.CRISTAL, cristal)) {
            price = FossilBuildingType.CRISTAL;
            resourceCount = cristal;
            NumberHelp.setWithRightSpace(instantText, resourceCount);
        } else if (ModelController.getPlayer().getHaveResourcesByType(FossilBuildingType.GOLD, gold)) {
            price = FossilBuildingType.GOLD;
            resourceCount = gold;

            NumberHelp.setWithRightSpace(instantText, resourceCount);
            continueIcon.setImageResource(R.drawable.ic_tb_money);
        } else {
            price = IndustryType.NOTHING;
            continueIcon.setVisibility(View.GONE);
            instantText.setVisibility(View.GONE);
            title.setText(R.string.war_against_player_end_plunder);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameEngineController.getDp(13));
        }
    }

    /**
     * The buttons swap roles. With no price, yesButton continues for free and instantButton,
     * labelled new game, restarts. Otherwise yesButton restarts and the paid instantButton
     * continues. Each label is also set again from a posted runnable, which runs after the current
     * UI work and overrides any label set in between.
     */
    private void setupButtonTitlesAndListeners() {
        if (price == IndustryType.NOTHING) {
            yesButton.setText(R.string.research_continue);
            yesButton.post(() -> yesButton.setText(R.string.research_continue));
            continueTitle.setText(R.string.settings_dialog_options_btn_title_new_game);

            yesButton.setOnClickListener(view -> {
                continueGame();
                dismissWithCloseWindowSound();
            });
            instantButton.setOnClickListener(view -> restartGame());
        } else {
            yesButton.setText(R.string.settings_dialog_options_btn_title_new_game);
            yesButton.post(() -> yesButton.setText(R.string.settings_dialog_options_btn_title_new_game));
            continueTitle.setText(R.string.research_continue);

            yesButton.setOnClickListener(view -> restartGame());
            instantButton.setOnClickListener(view -> {
                continueGame();
                dismissWithCloseWindowSound();
            });
        }
    }

    /**
     * Order: enable clicks, clear the defeat flag, then pay before restoring anything. For a
     * population defeat, people are set (not added) to 10% of the CountryFactory population; for
     * example, 20,000,000 gives 2,000,000. Otherwise the rating is set to 10.0. When the network
     * is available, a sale dialog of type BACK_TO_TRONE is opened afterwards.
     */
    private void continueGame() {
        GameEngineController.enableClicks();
        ModelController.getTime().setIsDefeated(0);
        updateResourcesAfterDefeated();
        PlayerCountry player = ModelController.getPlayer();

        if (defeatedPopulation) {
            BigDecimal restoredPopulation = BigDecimal.valueOf(CountryFactory.get(player.getId()).population * 0.1);
            player.setResourcesByType(PopulationType.PEOPLE, restoredPopulation);
            UpdatesListener.update(PopulationUpdated.class);
        } else {
            player.setRating(10.0);
            GameEngineController.getBase().updateRatingUI();
        }

        if (GameEngineController.getBase() != null) {
            GameEngineController.getBase().updateGemsUI();
            GameEngineController.getBase().playerBudgetUpdated();
        }

        if (GameEngineController.isNetworkAvailable()) {
            GameEngineController.onEvent(new SaleSellOutDialog(), new BundleUtil().type(InAppPurchaseType.BACK_TO_TRONE.name()).get());
        }
    }

    /**
     * The restart steps are stored through StorageListener.put and passed as the confirm action,
     * so nothing is reset unless the player confirms. On confirmation, invasion counts are cleared
     * and the invasion set is refreshed. The high score is then submitted before the map and base
     * restart.
     */
    private void restartGame() {
        GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil().res(PersonageRacesType.getMilitary())
                .mes(R.string.description_progress_will_be_deleted_with_gold_and_gems)
                .width(0.65f)
                .height(0.45f)
                .multiply()
                .confirm(StorageListener.put(() -> {
                    ModelController.getInvasionCount().clear();
                    InvasionController.updateHashSet();
                    GameEngineController.getBase().submitHighScore();
                    GdxMapRender.startRestartGame(false);
                    GameEngineController.getBase().restartGame(true);
                    dismissWithCloseWindowSound();
                })).get());
    }

    /**
     * With no price, military, domestic and fossil resources are all dropped. Otherwise only the
     * price is deducted, for example 300 crystal.
     */
    private void updateResourcesAfterDefeated() {
        PlayerCountry player = ModelController.getPlayer();
        if (price.equals(IndustryType.NOTHING)) {
            player.getMilitaryResources().dropResources();
            player.getDomesticResources().dropResources();
            player.getFossilResources().dropResources();
        } else {
            player.decResourcesByType(price, resourceCount);
        }
    }

    /**
     * Resumes the game time paused in onCreateView, whichever button closed the dialog.
     */
    @Override
    public void onDestroyView() {
        CalendarController.resumeGame();
        super.onDestroyView();
    }
}
