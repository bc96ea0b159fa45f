/*
 * Shows the authors screen in a scroll view with a fast scroller, and opens a web page in an
 * external viewer when the link text or the logo is tapped.
 */
package com.garvavo.modernage2.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.SoundEffectsUtils;

public class AuthorsDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(.5f, .8f), R.layout.dialog_authors);
        CreateFastScroller.createBuilder((ViewGroup)view.findViewById(R.id.authorsScroll));
        closeDialog.setVisibility(View.VISIBLE);
        // One listener serves both the link text and the logo: it plays a click sound first, then
        // fires an ACTION_VIEW intent for the page.
        OnOneClickListener clickListener = new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                SoundEffectsUtils.clickPlayer();
                // Any failure to start the viewer, such as no installed app being able to handle
                // the link, is logged and printed, so the tap does nothing instead of crashing.
                try {
                    GameEngineController.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://gamestudio.example")));
                } catch (Exception e) {
                    KievanLog.error("AuthorsDialog() " + e.getMessage());
                    e.printStackTrace();
                }
            }
        };
        view.findViewById(R.id.linkText).setOnClickListener(clickListener);
        view.findViewById(R.id.authorsLogo).setOnClickListener(clickListener);
        return view;
    }

}
