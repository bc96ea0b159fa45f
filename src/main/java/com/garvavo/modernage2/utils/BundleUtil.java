/*
 * Collects dialog arguments in one Bundle through chained setters, each writing a single key and
 * returning the same builder. get hands out that Bundle itself, so setter calls made after get
 * still change it. The static readers take that Bundle back, accept null and fall back to a
 * per-field default such as -1, false, null or a fixed size. The TextView helpers fill a view from
 * the Bundle, preferring literal text over a string resource id when both keys are present.
 */
package com.garvavo.modernage2.utils;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.garvavo.modernage2.controllers.GameEngineController;

import java.io.Serializable;

/**
 * Builder of the arguments every dialog reads; the static getters read them back.
 */
public class BundleUtil {
    /**
     * Each setter and its reader must use the same constant here; renaming a key string makes the
     * reader fall back to its default.
     */
    private static final String TAB = "tab";
    private static final String TYPE = "type";
    private static final String BOOL = "isBoolean";
    private static final String COUNTRY_ID = "countryId";
    private static final String MESSAGE = "message";
    private static final String MESSAGE_INT = "messageInt";
    private static final String MESSAGE_TWO = "messageTwo";
    private static final String MESSAGE_TWO_INT = "messageTwoInt";
    private static final String YES = "yesButtonInt";
    private static final String NO = "noButtonInt";
    private static final String TITLE = "titleInt";
    private static final String IMAGE = "imageInt";
    private static final String RES = "resId";
    private static final String CONFIRM = "idConfirm";
    private static final String NEGATIVE = "idNegative";
    private static final String NO_DECISION = "idNoDecision";
    private static final String MULTIPLY = "multiply";
    private static final String NO_MUSIC = "noMusic";
    private static final String TUTORIAL = "tutorial";
    private static final String DYNAMIC_HEIGHT = "dynamicHeight";
    private static final String CANCELABLE = "isCancelable";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String POSITION = "position";
    private static final String BUILD = "buildCategory";
    private static final String MESSAGE_ID = "messageId";
    private static final String FROM_ATTACK_DIALOG = "fromAttackDialog";

    private final Bundle bundle = new Bundle();

    /**
     * Returns the builder's own Bundle, not a copy.
     */
    public Bundle get() {
        return bundle;
    }

    public BundleUtil tab(int tab) {
        bundle.putInt(TAB, tab);
        return this;
    }

    public BundleUtil type(String type) {
        bundle.putString(TYPE, type);
        return this;
    }

    public BundleUtil bool(boolean value) {
        bundle.putBoolean(BOOL, value);
        return this;
    }

    /**
     * Stored under COUNTRY_ID and read back by getCountryId.
     */
    public BundleUtil id(int id) {
        bundle.putInt(COUNTRY_ID, id);
        return this;
    }

    /**
     * The resource id and the literal text use separate keys; setMessage shows the literal text
     * when both are set.
     */
    public BundleUtil mes(int resId) {
        bundle.putInt(MESSAGE_INT, resId);
        return this;
    }

    public BundleUtil mes(CharSequence message) {
        bundle.putCharSequence(MESSAGE, message);
        return this;
    }

    /**
     * The parsed HTML is stored as a CharSequence under the literal message key, so it wins over
     * mes(int).
     */
    public BundleUtil mesWithHtml(String html) {
        return mes(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Puts the icon iconRes in place of the first marker in the message.
     */
    public BundleUtil mesSpanned(String message, int iconRes, String marker, int align) {
        SpannableString spannable = new SpannableString(message);
        // Only the first occurrence is replaced; a message "Gain # gold" with marker "#" puts the
        // icon over index 5 to 6, and a missing marker leaves plain text.
        int index = message.indexOf(marker);
        if (index >= 0) {
            Drawable drawable = GameEngineController.getDrawable(iconRes);
            int size = GameEngineController.getDp(16);
            // The icon is drawn as a square of GameEngineController.getDp(16) on each side.
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, align), index, index + marker.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return mes(spannable);
    }

    public BundleUtil mesTwo(int resId) {
        bundle.putInt(MESSAGE_TWO_INT, resId);
        return this;
    }

    /**
     * Stored with putString but read through getCharSequence in setText, which returns the same
     * String.
     */
    public BundleUtil mesTwo(String message) {
        bundle.putString(MESSAGE_TWO, message);
        return this;
    }

    public BundleUtil yes(int resId) {
        bundle.putInt(YES, resId);
        return this;
    }

    public BundleUtil no(int resId) {
        bundle.putInt(NO, resId);
        return this;
    }

    public BundleUtil title(int resId) {
        bundle.putInt(TITLE, resId);
        return this;
    }

    public BundleUtil img(int resId) {
        bundle.putInt(IMAGE, resId);
        return this;
    }

    public BundleUtil res(int resId) {
        bundle.putInt(RES, resId);
        return this;
    }

    public BundleUtil confirm(int id) {
        bundle.putInt(CONFIRM, id);
        return this;
    }

    public BundleUtil negate(int id) {
        bundle.putInt(NEGATIVE, id);
        return this;
    }

    public BundleUtil noDecision(int id) {
        bundle.putInt(NO_DECISION, id);
        return this;
    }

    /**
     * multiply, noSound, tutorial and addDynamicHeight only ever write true; a missing key reads
     * as false.
     */
    public BundleUtil multiply() {
        bundle.putBoolean(MULTIPLY, true);
        return this;
    }

    public BundleUtil noSound() {
        bundle.putBoolean(NO_MUSIC, true);
        return this;
    }

    public BundleUtil tutorial() {
        bundle.putBoolean(TUTORIAL, true);
        return this;
    }

    public BundleUtil addDynamicHeight() {
        bundle.putBoolean(DYNAMIC_HEIGHT, true);
        return this;
    }

    public BundleUtil isCancelable(boolean cancelable) {
        bundle.putBoolean(CANCELABLE, cancelable);
        return this;
    }

    public BundleUtil width(float width) {
        bundle.putFloat(WIDTH, width);
        return this;
    }

    public BundleUtil height(float height) {
        bundle.putFloat(HEIGHT, height);
        return this;
    }

    public BundleUtil position(int position) {
        bundle.putInt(POSITION, position);
        return this;
    }

    public BundleUtil build(int build) {
        bundle.putInt(BUILD, build);
        return this;
    }

    public BundleUtil messageId(int messageId) {
        bundle.putInt(MESSAGE_ID, messageId);
        return this;
    }

    public BundleUtil setFromAttackDialog(int countryId) {
        bundle.putInt(FROM_ATTACK_DIALOG, countryId);
        return this;
    }

    /**
     * Integer, Long, Boolean and CharSequence get typed entries; anything else goes through
     * putSerializable, so a Float put here must be read with getSerializable, not getFloat.
     */
    public BundleUtil put(String key, Object value) {
        if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof CharSequence) {
            bundle.putCharSequence(key, (CharSequence) value);
        } else {
            // A value that is neither of the types above nor Serializable throws
            // ClassCastException here; null passes the cast and is stored as null.
            bundle.putSerializable(key, (Serializable) value);
        }
        return this;
    }

    public static int getTab(Bundle bundle) {
        return bundle == null ? -1 : bundle.getInt(TAB, -1);
    }

    public static String getType(Bundle bundle) {
        return bundle == null ? null : bundle.getString(TYPE);
    }

    public static boolean isBool(Bundle bundle) {
        return bundle != null && bundle.getBoolean(BOOL);
    }

    public static int getCountryId(Bundle bundle) {
        return bundle == null ? -1 : bundle.getInt(COUNTRY_ID, -1);
    }

    /**
     * isYes and isNo test only that a button resource was set, not its value.
     */
    public static boolean isYes(Bundle bundle) {
        return bundle != null && bundle.containsKey(YES);
    }

    public static boolean isNo(Bundle bundle) {
        return bundle != null && bundle.containsKey(NO);
    }

    public static boolean isMultiply(Bundle bundle) {
        return bundle != null && bundle.getBoolean(MULTIPLY);
    }

    public static boolean isNoMusic(Bundle bundle) {
        return bundle != null && bundle.getBoolean(NO_MUSIC);
    }

    public static boolean isTutorial(Bundle bundle) {
        return bundle != null && bundle.getBoolean(TUTORIAL);
    }

    public static boolean isDynamicHeight(Bundle bundle) {
        return bundle != null && bundle.getBoolean(DYNAMIC_HEIGHT);
    }

    public static boolean getCancelable(Bundle bundle) {
        // A null Bundle or a missing key means the dialog is cancelable.
        return bundle == null || bundle.getBoolean(CANCELABLE, true);
    }

    public static float getWidth(Bundle bundle) {
        // getWidth and getWidth45 read the same WIDTH key and differ only in their defaults, 0.55
        // and 0.45.
        return bundle == null ? 0.55f : bundle.getFloat(WIDTH, 0.55f);
    }

    public static float getWidth45(Bundle bundle) {
        return bundle == null ? 0.45f : bundle.getFloat(WIDTH, 0.45f);
    }

    public static float getHeight(Bundle bundle) {
        return bundle == null ? 0.4f : bundle.getFloat(HEIGHT, 0.4f);
    }

    public static int getPosition(Bundle bundle) {
        // Unlike the id readers, a missing position reads as 0.
        return bundle == null ? 0 : bundle.getInt(POSITION);
    }

    public static int getBuild(Bundle bundle) {
        return bundle == null ? -1 : bundle.getInt(BUILD, -1);
    }

    public static int getMessageId(Bundle bundle) {
        return bundle == null ? -1 : bundle.getInt(MESSAGE_ID, -1);
    }

    public static int getReturnMessageIdSave(Bundle bundle) {
        // Gives exactly what getMessageId gives.
        return getMessageId(bundle);
    }

    public static int getFromAttackDialog(Bundle bundle) {
        return bundle == null ? -1 : bundle.getInt(FROM_ATTACK_DIALOG, -1);
    }

    public static void setMessage(TextView textView, Bundle bundle) {
        setText(textView, bundle, MESSAGE, MESSAGE_INT);
    }

    public static void setMessageTwo(TextView textView, Bundle bundle) {
        setText(textView, bundle, MESSAGE_TWO, MESSAGE_TWO_INT);
    }

    public static void setTitle(TextView textView, Bundle bundle) {
        // Title, yes and no have no literal-text key, so only resource ids reach the view.
        setText(textView, bundle, null, TITLE);
    }

    public static void setYes(TextView textView, Bundle bundle) {
        setText(textView, bundle, null, YES);
    }

    public static void setNo(TextView textView, Bundle bundle) {
        setText(textView, bundle, null, NO);
    }

    private static void setText(TextView textView, Bundle bundle, String textKey, String resKey) {
        // A null Bundle, or one holding neither key, leaves the TextView's current text untouched.
        if (bundle == null) {
            return;
        }
        if (textKey != null && bundle.containsKey(textKey)) {
            textView.setText(bundle.getCharSequence(textKey));
        } else if (bundle.containsKey(resKey)) {
            // The stored int is passed to setText as a string resource id.
            textView.setText(bundle.getInt(resKey));
        }
    }
}
