/*
 * Shows the ministry financing information dialog, building its view the same way as the event
 * info dialog but from its own layout. The arguments supply the title, message, optional second
 * line, optional icon and frame size, and the custom-frame flag forces 0.6 by 0.7. With "urlLink"
 * set, web links in the message go through the nested movement method, which plays a click sound
 * on release. Otherwise the message scrolls.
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

public class EventInfoMinistryFinancingDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean customFrame = BundleUtil.isBool(arguments);
        float width = BundleUtil.getWidth(arguments);
        float height = BundleUtil.getHeight(arguments);
        boolean isLinkMovementMethod = arguments.getBoolean("urlLink");
        DialogImageType dialogType = DialogImageType.BUILD_CONSTRUCT;
        // When the flag is set, these fixed fractions override the width and height read from the
        // arguments.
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

        // Link mode turns web addresses into clickable spans, aligns the text to the start and
        // registers the view tree observer for the message.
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
            // messageTwoInt is read as a string resource id and shown only when the key was
            // supplied.
            messageTwo.setText(arguments.getInt("messageTwoInt"));
        }

        if(arguments.containsKey("imageInt")) {
            ImageView img = view.findViewById(R.id.infoTitleIcon);
            img.setVisibility(View.VISIBLE);
            // imageInt is read as a drawable resource id for the title icon.
            img.setImageResource(arguments.getInt("imageInt"));
        }

        return view;
    }


    /**
     * An overriding layout must still provide every view id looked up in onCreateView.
     */
    protected int getLayoutRes() {
        return R.layout.dialog_info_ministry_financing_event;
    }

    /**
     * A separate nested movement method that adds a click sound to link taps.
     */
    public static class SoundLinkMovementMethod extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Subtracting padding and adding scroll maps the raw touch to the text layout. For
                // example, y 60 with top padding 10 and scrollY 30 gives 80.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                // The line is found from y, then the character offset on that line from x.
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                // Consuming the press over a link keeps the release coming here, and the span
                // fires only on release.
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        SoundEffectsUtils.clickPlayer();
                        link[0].onClick(widget);
                    }
                    return true;
                }

            }
            // Touches that miss a link, and other actions, get the default link handling.
            return super.onTouchEvent(widget, buffer, event);
        }
    }

}
