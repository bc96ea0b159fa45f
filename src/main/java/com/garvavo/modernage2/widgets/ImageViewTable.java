package com.garvavo.modernage2.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Image view whose width follows the drawable's aspect ratio at the height it is given, so icons
 * of different proportions line up in tables. A platform ImageView: a resource id that is not
 * found (the bindings pass -1 for none) shows no image.
 */
public class ImageViewTable extends ImageView {

    public ImageViewTable(Context context) {
        super(context);
    }

    public ImageViewTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void setImageResource(ImageViewTable view, int resId) {
        view.setImageResource(resId);
        view.updateLayoutParams();
    }

    /**
     * Needs a fixed height in the layout params and a drawable with an intrinsic size; otherwise
     * the params are left as they are.
     */
    public void updateLayoutParams() {
        Drawable drawable = getDrawable();
        ViewGroup.LayoutParams params = getLayoutParams();
        if (drawable == null || params == null || params.height <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        params.width = params.height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
        setLayoutParams(params);
    }
}
