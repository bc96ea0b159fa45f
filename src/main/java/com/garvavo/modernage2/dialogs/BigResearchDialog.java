/*
 * Shows one big research with its level, its next-level description and its remaining days, and
 * lets the player start, pause or finish it at once for gems. Opening is refused unless the map
 * shows the research screen. onCreateView reads the research type from the bundle and works out
 * the next level, capped at 5. It then checks the research state in a fixed order and picks one of
 * five view setups, each wiring buildButton differently. Every action changes
 * BigResearchController, refreshes GdxResearch through UpdatesListener and dismisses. Day changes
 * rewrite the remaining-days text.
 */
package com.garvavo.modernage2.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.BigResearchController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.BigResearchGdxType;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.libgdx.core.GdxResearch;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Locale;

/**
 * type and levelResearchNext are set in onCreateView, and the configure methods and click handlers
 * read them later.
 */
public class BigResearchDialog extends BaseDialog implements OnDayChanged {

    private BigResearchType type;
    private int levelResearchNext;

    private ImageView researchIcon;
    private OpenSansTextView researchTitle;
    private OpenSansTextView researchDescription;
    private OpenSansTextView requirementsTitle;
    private View buttonsLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Outside the research screen the dialog dismisses itself and returns no view.
        if (GdxMapRender.screenMap != ScreenMap.RESEARCH) {
            dismiss();
            return null;
        }
        type = BigResearchType.fromString(BundleUtil.getType(arguments));
        int levelResearch = ModelController.getBigResearch(type).getLevelResearch().intValue();

        // The next level is one above the current level but never above 5: level 2 gives 3, level
        // 4 gives 5, and level 5 stays 5.
        levelResearchNext = levelResearch;
        if (levelResearchNext < 5) {
            levelResearchNext++;
        } else {
            levelResearchNext = 5;
        }

        // The taller 270 dp height leaves room for the warning view that the configure methods
        // show for helium-3 engines at level 0.
        int height = 220;
        if (type == BigResearchType.SPACE_FIVE_HELIUM_3_ENGINES && levelResearch == 0) {
            height = 270;
        }

        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(380, height), R.layout.dialog_big_research);

        bindViews();

        // The first matching state wins: a finished research hides the buttons even if its
        // requirements are disabled, and requirements are checked before the running state.
        if (BigResearchController.isFinish(type)) {
            // Research fully researched, nothing to do on button click
            configureViewsAlreadyResearchCurrent();
        } else if (type.isRequirementsDisabled()) {
            // Research blocked due to unmet requirements
            configureViewsDisableForResearch();
        } else if (BigResearchController.isCurrentResearch(type)) {
            // Research is the currently running task
            configureViewsCurrentResearchContinue(levelResearch);
        } else if (BigResearchController.getDays(type) == 0) {
            // No time allocated yet, so it's the first research step
            configureViewsFirstResearch(levelResearch);
        } else {
            // The research has an allocated time but is not running
            configureViewsCurrentResearchPause(levelResearch);
        }

        closeDialog.setVisibility(View.VISIBLE);

        // The title shows the current level while the description shows the next one: at level 2
        // the title ends "(2/5)" and the description is for level 3.
        String levelResearchText = levelResearch + "/5";
        researchTitle.setText(type.getTitle() + " (" + levelResearchText + ")");
        researchDescription.setText(type.getDescription(levelResearchNext));
        researchIcon.setImageResource(type.icon);

        // The gem price shown here is computed once from the remaining days, while the click
        // handler recomputes it, so the charge reflects days that passed while the dialog was
        // open.
        NumberHelp.setWithRightSpace(instantText, new ResourceCostAdapter().getCostGems(new BigDecimal(BigResearchController.getLeftDays(type))));

        instantButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // In the completion action, endZeroDay with true ends the research, then the
                // research view is refreshed and the dialog closes.
                GemsInstantController.instantOnGems(new ResourceCostAdapter().getCostGems(new BigDecimal(BigResearchController.getLeftDays(type))), () -> {
                    BigResearchController.endZeroDay(type, true);
                    UpdatesListener.updateFrag(GdxResearch.class);
                    dismiss();
                });
            }
        });

        return view;
    }

    private void bindViews() {

        researchIcon = view.findViewById(R.id.researchIcon);
        researchTitle = view.findViewById(R.id.researchTitle);
        researchDescription = view.findViewById(R.id.researchDescription);
        requirementsTitle = view.findViewById(R.id.requirementsTitle);
        buttonsLayout = view.findViewById(R.id.buttonsLayout);

    }

    @Override
    public void onDayChanged(Date gameDate) {
        if (isAdded()) {
            // Day changes may arrive off the UI thread, so the text update is posted there, and
            // only while the dialog is attached.
            GameEngineController.runOnUiThread( this::updateDays);
        }
    }

    public void configureViewsAlreadyResearchCurrent() {
        buttonsLayout.setVisibility(View.GONE);
    }

    /**
     * Reached when the research's requirements are disabled: the buttons are hidden and the red,
     * bold "required" prefix is followed by the requirement's title.
     */
    public void configureViewsDisableForResearch() {
        buttonsLayout.setVisibility(View.GONE);
        requirementsTitle.setVisibility(View.VISIBLE);

        BigResearchType requirement = type.getRequirement();
        // A requirement in the tehnical set is shown as plain text, and any other requirement gets
        // its icon inline.
        if (BigResearchType.tehnical.contains(requirement)) {
            requirementsTitle.setText(getAllRequirementsText());
        } else {
            requirementsTitle.setText(getRequirementsText());
        }
    }

    private SpannableString getAllRequirementsText() {
        String required = GameEngineController.getString(R.string.research_required_s);
        String requirementsText = required + " " + type.getRequirement().getTitle();

        // The text starts with the prefix, so indexOf returns 0 and the span covers only the
        // prefix.
        int startTitle = requirementsText.indexOf(required);
        int endTitle = startTitle + required.length();

        ForegroundColorSpan titleColorSpan = new ForegroundColorSpan(GameEngineController.getColor(R.color.color_text_red));
        StyleSpan titleBoldSpan = new StyleSpan(Typeface.BOLD);

        SpannableString spannableString = new SpannableString(requirementsText);
        spannableString.setSpan(titleColorSpan, startTitle, endTitle, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(titleBoldSpan, startTitle, endTitle, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Builds the same text as above with the requirement's icon before its title, or an empty
     * string when the fragment has no context.
     */
    private SpannableString getRequirementsText() {
        Context context = getContext();
        if (context == null) {
            return new SpannableString("");
        }

        String required = GameEngineController.getString(R.string.research_required_s);
        // The placeholder word exists only so an ImageSpan can cover it, and the non-breaking
        // space keeps the icon on the same line as the title.
        String iconPlaceholder = "ICON_PLACE";
        String requirementsText = required + " " + iconPlaceholder + "\u00A0" + type.getRequirement().getTitle();

        int startIcon = requirementsText.indexOf(iconPlaceholder);
        int endIcon = startIcon + iconPlaceholder.length();

        int startTitle = requirementsText.indexOf(required);
        int endTitle = startTitle + required.length();

        // The requirement icon is decoded and scaled to a 16 dp square without filtering, so the
        // span matches the text size.
        int iconSize = GameEngineController.getDp(16);
        Bitmap scaledBitmap = BitmapFactory.decodeResource(context.getResources(), type.getRequirement().icon);

        scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, iconSize, iconSize, false);
        ImageSpan imageSpan = new ImageSpan(requireContext(), scaledBitmap);

        ForegroundColorSpan titleColorSpan = new ForegroundColorSpan(GameEngineController.getColor(R.color.color_text_red));
        StyleSpan titleBoldSpan = new StyleSpan(Typeface.BOLD);

        SpannableString spannableString = new SpannableString(requirementsText);
        spannableString.setSpan(titleColorSpan, startTitle, endTitle, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(titleBoldSpan, startTitle, endTitle, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(imageSpan, startIcon, endIcon, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * For the running research the button becomes "pause", and a tap sets RESEARCH_NOTHING for the
     * research's category, which stops it.
     */
    public void configureViewsCurrentResearchContinue(int levelResearch) {
        buildTitleText.setText(R.string.pause);
        buildTitleText.setMinEms(5);

        updateDays();

        researchDescription.setVisibility(View.VISIBLE);
        // The next-level description goes into requirementsTitle, and this method does not change
        // that view's visibility.
        requirementsTitle.setText(type.getDescription(levelResearchNext));
        if (type == BigResearchType.SPACE_FIVE_HELIUM_3_ENGINES && levelResearch == 0) {
            view.findViewById(R.id.warning).setVisibility(View.VISIBLE);
        }

        buildButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                SoundEffectsUtils.clickPlayer();
                BigResearchGdxType category = type.getCategory();
                BigResearchController.setCurrentResearch(BigResearchType.RESEARCH_NOTHING, category);
                UpdatesListener.updateFrag(GdxResearch.class);
                dismiss();
            }
        });
    }

    /**
     * RTL locales format the day count with the English locale, so digits are Western, while other
     * locales use LocaleManager's locale.
     */
    private void updateDays() {
        if (LocaleManager.isRtl()) {
            buildText.setText(String.format(Locale.ENGLISH,"%d %s", BigResearchController.getLeftDays(type), GameEngineController.getString(R.string.dialog_construction_time_value)));
        } else {
            buildText.setText(String.format(LocaleManager.getLocale(),"%d %s", BigResearchController.getLeftDays(type), GameEngineController.getString(R.string.dialog_construction_time_value)));
        }
    }

    /**
     * Starting a research that has no days allocated.
     */
    public void configureViewsFirstResearch(int levelResearch) {
        updateDays();
        buildTitleText.setText(R.string.research_research);

        if (type == BigResearchType.SPACE_FIVE_HELIUM_3_ENGINES && levelResearch == 0) {
            view.findViewById(R.id.warning).setVisibility(View.VISIBLE);
        }

        buildButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                BigResearchType currentResearch = BigResearchController.getCurrentResearchByType(type.getCategory());
                // When a different research of the same category is running, a confirmation dialog
                // receives this type's name instead of the running research being replaced here.
                if (!BigResearchController.isCurrentResearch(type) && currentResearch != BigResearchType.RESEARCH_NOTHING) {
                    GameEngineController.onEvent(new ConfirmationBigResearchDialog(), new BundleUtil()
                            .type(type.name())
                            .get());
                } else {
                    BigResearchController.setCurrentResearch(type);
                }
                UpdatesListener.updateFrag(GdxResearch.class);
                dismiss();

                // Only the first-research path approves and advances the interactive step, after
                // the dialog is dismissed.
                InteractiveController.approveAction();
                InteractiveController.initStep();
            }
        });
    }

    /**
     * A paused research with days already allocated uses the same start logic as the first
     * research but does not touch InteractiveController.
     */
    public void configureViewsCurrentResearchPause(int levelResearch) {
        buildTitleText.setText(R.string.research_research);

        updateDays();

        researchDescription.setText(type.getDescription(levelResearchNext));
        if (type == BigResearchType.SPACE_FIVE_HELIUM_3_ENGINES && levelResearch == 0) {
            view.findViewById(R.id.warning).setVisibility(View.VISIBLE);
        }

        buildButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                BigResearchType currentResearch = BigResearchController.getCurrentResearchByType(type.getCategory());
                if (!BigResearchController.isCurrentResearch(type) && currentResearch != BigResearchType.RESEARCH_NOTHING) {
                    GameEngineController.onEvent(new ConfirmationBigResearchDialog(), new BundleUtil()
                            .type(type.name())
                            .get());
                } else {
                    BigResearchController.setCurrentResearch(type);
                }
                UpdatesListener.updateFrag(GdxResearch.class);
                dismiss();
            }
        });
    }

}
