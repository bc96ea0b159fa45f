/*
 * An ImageView that resizes itself by a global vector scale each time its layout params are set.
 * Before passing them on, setLayoutParams rewrites a wrap_content width and height to the current
 * drawable's intrinsic size times GameEngineController.getResourceVector(). Fixed sizes,
 * match_parent, a scale of 1, a missing drawable and the layout editor are all left unchanged.
 */
package com.garvavo.modernage2.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.garvavo.modernage2.controllers.GameEngineController;

public class VectorView extends AppCompatImageView {

    public VectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The params are changed in place before the base call, so the caller's object ends up
        // holding the scaled size.
        updateSizeImg(params);
        super.setLayoutParams(params);
    }

    public void updateSizeImg(ViewGroup.LayoutParams params) {
        double scale = GameEngineController.getResourceVector();

        if (isInEditMode()) {
            return;
        }
        Drawable drawable = getDrawable();
        if (scale != 1 && drawable != null) {
            // Only wrap_content sizes are scaled to the drawable's intrinsic size
            if (params.width < ViewGroup.LayoutParams.MATCH_PARENT && params.height < ViewGroup.LayoutParams.MATCH_PARENT) {
                int imgWidth = drawable.getIntrinsicWidth();
                int imgHeight = drawable.getIntrinsicHeight();
                // The product is truncated: a 31 px wide drawable at scale 1.5 gives 46, not 47.
                params.width = (int) (imgWidth * GameEngineController.getResourceVector());
                params.height = (int) (imgHeight * GameEngineController.getResourceVector());
            }
        }
    }
}
