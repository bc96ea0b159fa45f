/*
 * Shows the avatar gallery as a four-column grid with a fast scroller, in a dialog sized from
 * screen checks. The adapter is built from AvatarController's current avatar and its saved bitmap.
 * When the dialog is destroyed, it posts an update to the AvatarListener listeners.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.AvatarGalleryAdapter;
import com.garvavo.modernage2.controllers.AvatarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.interfaces.AvatarListener;
import com.garvavo.modernage2.utils.CreateFastScroller;
import com.garvavo.modernage2.utils.DisplayMetricsHelper;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.UpdatesListener;

public class AvatarGalleryDialog extends BaseDialog {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        DialogImageType image = DialogImageType.BUILD_CONSTRUCT.get(0.55f, 0.85f);
        // Cube displays and a resource vector above 1 get larger fractions, 0.65 and 0.72 instead
        // of 0.55 and 0.85.
        if (DisplayMetricsHelper.isCubeDisplay() || GameEngineController.getResourceVector() > 1) {
            image =  DialogImageType.BUILD_CONSTRUCT.get(0.65f, 0.72f);
        }

        create(inflater, image, R.layout.fragment_empty_fast_scroll);

        // INVISIBLE hides the close icon but keeps its space in the layout, unlike GONE.
        closeDialog.setVisibility(View.INVISIBLE);

        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);

        recyclerView = view.findViewById(R.id.emptyRecView);
        // Top and bottom padding of 12 dp plus 7 dp on the right.
        recyclerView.setPadding(0, GameEngineController.getDp(12), GameEngineController.getDp(7), GameEngineController.getDp(12));
        CreateFastScroller.createBuilderPaddingTopButton(view.findViewById(R.id.emptyFastScroll), 4, 4);
        recyclerView.setLayoutManager(manager);

        // The back control is shown instead of the close icon.
        menuBack.setVisibility(View.VISIBLE);
        adapter = new AvatarGalleryAdapter(AvatarController.getPersonageAvatar(), AvatarController.getSavedBitmap());
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    protected void playSoundOnCreate() {
        // No opening sound when returning to this dialog, only on a fresh open.
        if (!isComingBack) {
            SoundEffectsUtils.openingWindow();
        }
    }

    @Override
    public void onDestroy() {
        // The update is posted to run on the main thread 10 ms later, after super.onDestroy has
        // run, so AvatarListener listeners refresh once the gallery is being torn down.
        TimerController.postMainDelayed(() -> UpdatesListener.update(AvatarListener.class), 10);
        super.onDestroy();
    }

}
