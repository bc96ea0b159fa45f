/*
 * Asks the player to confirm making the big research type passed in the arguments the current one
 * in its category. The dialog shows the research that is running now in that category: its title,
 * icons, days left, percent progress and level out of 5. It does not show the one being chosen.
 * Confirming sets the passed type through BigResearchController, asks the GdxResearch screen to
 * refresh and closes the dialog.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.BigResearchController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.BigResearchType;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.libgdx.core.GdxResearch;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class ConfirmationBigResearchDialog extends BaseDialog {
    /**
     * The research that the yes button makes current, parsed from the type string in the
     * arguments.
     */
    private BigResearchType confirmType;

    private OpenSansTextView researchTitle;
    private ImageView researchIcon;

    private ImageView columnIcon;
    private TextView daysText;
    private ProgressBar researchProgress;
    private TextView levelText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.getInDp(380, 220), R.layout.dialog_confirmation_big_research);

        // The no text goes in the first argument and the yes text in the second.
        setTextYesNoButton(R.string.confirmation_dialog_btn_title_no, R.string.confirmation_dialog_btn_title_yes);

        String confirmTypeString = BundleUtil.getType(arguments);
        confirmType = BigResearchType.fromString(confirmTypeString);

        // Looks up what is running now in the chosen type's category; bindData displays that
        // research, not confirmType.
        BigResearchType research = BigResearchController.getCurrentResearchByType(confirmType.getCategory());

        bindViews();
        bindData(research);

        yesButton.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                BigResearchController.setCurrentResearch(confirmType);
                // Refreshes the GdxResearch view so it shows the new current research.
                UpdatesListener.updateFrag(GdxResearch.class);
                dismiss();
            }
        });

        return view;
    }

    private void bindViews() {
        researchIcon = view.findViewById(R.id.researchIcon);
        researchTitle = view.findViewById(R.id.researchTitle);
        columnIcon = view.findViewById(R.id.columnIcon);
        daysText = view.findViewById(R.id.daysText);
        researchProgress = view.findViewById(R.id.researchProgress);
        levelText = view.findViewById(R.id.levelText);
    }

    /**
     * Fills every view from the given research only; the days, progress and level all come from
     * the controllers for that research.
     */
    private void bindData ( BigResearchType research) {
        researchTitle.setText(research.getTitle());
        researchIcon.setImageResource(research.icon);
        columnIcon.setImageResource(research.getColumnIcon());
        daysText.setText(NumberHelp.get(BigResearchController.getLeftDays(research)));
        // The controller's percentage is passed straight to the progress bar.
        int percentProgress = BigResearchController.getPercentProgress(research);
        researchProgress.setProgress(percentProgress);
        // The level is shown against a fixed maximum of 5, so level 3 gives "3/5"; intValue drops
        // any fractional part.
        String level = ModelController.getBigResearch(research).getLevelResearch().intValue() + "/5";
        levelText.setText(level);
    }
}
