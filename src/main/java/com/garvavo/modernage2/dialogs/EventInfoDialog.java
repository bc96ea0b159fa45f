/*
 * Shows an information dialog whose title, message, optional second line and optional icon all
 * come from the fragment arguments. The frame size also comes from the arguments, unless the
 * custom-frame flag forces 0.6 by 0.7. The layout comes from getLayoutRes, so a subclass can swap
 * it. With the "urlLink" flag, web addresses in the message become links handled by the nested
 * movement method, which plays a click sound before following one. Without the flag, the message
 * only scrolls.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class EventInfoDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean customFrame = BundleUtil.isBool(arguments);
        float width = BundleUtil.getWidth(arguments);
        float height = BundleUtil.getHeight(arguments);
        boolean isLinkMovementMethod = arguments.getBoolean("urlLink");
        DialogImageType dialogType = DialogImageType.BUILD_CONSTRUCT;
        // The custom frame flag replaces whatever width and height the arguments carried.
        if (customFrame) {
            width = 0.6f;
            height = 0.7f;
            dialogType = DialogImageType.BUILD_CONSTRUCT;
        }
        create(inflater, dialogType.get(width, height), getLayoutRes());
        closeDialog.setVisibility(View.VISIBLE);

        OpenSansTextView message = view.findViewById(R.id.messageInfo);
        BundleUtil.setTitle((AppCompatTextView) view.findViewById(R.id.infoTitle), arguments);
        BundleUtil.setMessage(message, arguments);

        // Link mode left-aligns the message and registers the dialog's view tree observer for the
        // message view.
        if (isLinkMovementMethod) {
            Linkify.addLinks(message, Linkify.WEB_URLS);
            message.setMovementMethod(new SoundLinkMovementMethod());
            message.setGravity(Gravity.START);
            attachViewTreeObserverToDialog(22, 0.7, R.id.messageInfo);
        } else {
            message = view.findViewById(R.id.messageInfo);
            message.setMovementMethod(new ScrollingMovementMethod());
        }

        if(arguments.containsKey("messageTwoInt")) {
            OpenSansTextView messageTwo = view.findViewById(R.id.infoCurrentLimit);
            messageTwo.setVisibility(View.VISIBLE);
            // setText with an int treats messageTwoInt as a string resource id. The view becomes
            // visible only when the key is present.
            messageTwo.setText(arguments.getInt("messageTwoInt"));
        }

        if(arguments.containsKey("imageInt")) {
            ImageView img = view.findViewById(R.id.infoTitleIcon);
            img.setVisibility(View.VISIBLE);
            // imageInt is used as a drawable resource id, and the icon is shown only when the key
            // exists.
            img.setImageResource(arguments.getInt("imageInt"));
        }

        return view;
    }


    /**
     * Any layout returned here must contain the messageInfo, infoTitle, infoCurrentLimit and
     * infoTitleIcon ids that onCreateView looks up.
     */
    protected int getLayoutRes() {
        return R.layout.dialog_info_event;
    }

    /**
     * Acts like LinkMovementMethod, but plays a click sound when a link is released.
     */
    public static class SoundLinkMovementMethod extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // The touch point is converted to text coordinates by removing padding and adding
                // scroll. For example, x 100 with left padding 16 and scrollX 0 gives 84.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // The spans returned are the clickable spans that cover the character offset under
                // the finger.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                // A press over a link is consumed so the release is delivered too. Only the
                // release plays the sound and fires the first span found.
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        SoundEffectsUtils.clickPlayer();
                        link[0].onClick(widget);
                    }
                    return true;
                }

            }
            // Other actions, and touches away from any link, fall through to LinkMovementMethod.
            return super.onTouchEvent(widget, buffer, event);
        }
    }

}
