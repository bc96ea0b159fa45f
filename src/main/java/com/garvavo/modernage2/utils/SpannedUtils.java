/*
 * Builds styled text for game messages and puts it into a TextView: country names with a small
 * flag that can be tapped, resource-loss lists with inline icons, and icon spans scaled to a text
 * size. For country names, a marker string is formatted into a string resource where the name
 * goes, located, and then replaced by a directional isolate that holds the flag, a space and the
 * name. The flag and name are covered by one ClickableSpan that calls onCountryClick. Names are
 * stripped of the marker and isolate characters first, so a name cannot be mistaken for the
 * marker.
 */
package com.garvavo.modernage2.utils;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MapController;
import com.garvavo.modernage2.controllers.SpaceMovementController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.GdxMapType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.factories.StringsFactory;

import java.util.List;

/**
 * Spanned utils
 */
public class SpannedUtils {

    /**
     * Formatted into string resources in place of the country name so its position can be found
     * with indexOf; sanitizeUserName removes these characters from names so only the resource can
     * supply them.
     */
    private static final String TOKEN_COUNTRY = "\uFDD0\uFDD1\uFDD2";
    /**
     * Prefix of a per-resource placeholder in displayLostResources; the placeholder plus its index
     * is later covered by that resource's icon.
     */
    private static final String ICON_PLACE = "\uFFF0ICON_";

    public static final String NO_BREAK_SPACE = "\u00A0";
    public static final String SPACE = " ";

    /**
     * One character reserved in the text for the flag ImageSpan, which is set over exactly this
     * character.
     */
    private static final char OBJ = '\uFFFC'; // "object replacement character" for imageSpan

    private static void setCountryNameWithFlagInternal(
            TextView messageTextView,
            @StringRes int stringRes,
            String playerCountryName,
            int playerCountryId,
            boolean nbsp
    ) {
        // Sanitizing before formatting keeps the marker characters out of the name, so the indexOf
        // below can only find the marker supplied as the format argument.
        playerCountryName = sanitizeUserName(playerCountryName);

        // The resource is formatted with the marker rather than the name, so the name's position
        // in the localized sentence is known whatever word order the language uses.
        String text = GameEngineController.getString(stringRes, TOKEN_COUNTRY);
        int idx = text.indexOf(TOKEN_COUNTRY);

        // A resource without a format argument for the name never contains the marker; it is then
        // shown as plain text with no flag and no click.
        if (idx < 0) {
            messageTextView.setText(GameEngineController.getString(stringRes, playerCountryName));
            return;
        }

        SpannableStringBuilder stringBuilder =
                buildCountrySpan(messageTextView, text, idx, TOKEN_COUNTRY.length(), playerCountryName, playerCountryId, nbsp);
        applySpanText(messageTextView, stringBuilder);
    }

    /**
     * Same as setCountryNameWithFlag, but puts an ordinary space between the flag and the name, so
     * a line may break there.
     */
    public static void setCountryNameWithFlagDefaultSpace(
            TextView messageTextView,
            @StringRes int stringRes,
            String playerCountryName,
            int playerCountryId
    ) {
        setCountryNameWithFlagInternal(messageTextView, stringRes, playerCountryName, playerCountryId, false);
    }

    /**
     * Puts a no-break space between the flag and the name, so a line break cannot separate them.
     */
    public static void setCountryNameWithFlag(
            TextView messageTextView,
            @StringRes int stringRes,
            String playerCountryName,
            int playerCountryId
    ) {
        setCountryNameWithFlagInternal(messageTextView, stringRes, playerCountryName, playerCountryId, true);
    }

    /**
     * Takes already formatted text and decorates the first place where the country name appears in
     * it.
     */
    public static void setCountryNameWithFlag(
            TextView messageTextView,
            String plainText,
            String playerCountryName,
            int playerCountryId
    ) {
        setCountryNameWithFlagFromPlainText(messageTextView, plainText, playerCountryName, playerCountryId, true);
    }

    private static void setCountryNameWithFlagFromPlainText(
            TextView messageTextView,
            String plainText,
            String playerCountryName,
            int playerCountryId,
            boolean nbsp
    ) {
        playerCountryName = sanitizeUserName(playerCountryName);

        // Null text gives -1 here and is set as is; text that does not contain the sanitized name
        // is shown without a flag.
        int nameIdx = plainText == null ? -1 : plainText.indexOf(playerCountryName);
        if (nameIdx < 0) {
            messageTextView.setText(plainText);
            return;
        }

        // replace the first occurrence of the name with the token, then build the span around it
        String text = plainText.substring(0, nameIdx) + TOKEN_COUNTRY
                + plainText.substring(nameIdx + playerCountryName.length());

        // The marker now stands where the name was, so its index is nameIdx unless the text before
        // it already contains the marker characters.
        SpannableStringBuilder stringBuilder =
                buildCountrySpan(messageTextView, text, text.indexOf(TOKEN_COUNTRY), TOKEN_COUNTRY.length(), playerCountryName, playerCountryId, nbsp);
        applySpanText(messageTextView, stringBuilder);
    }

    /**
     * Returns before + isolate start + OBJ + space + name + isolate end + after, with the flag
     * ImageSpan on OBJ and the ClickableSpan from OBJ to the end of the name. Example: text "Hi
     * X!" with the marker at idx 3 and name "Rome" gives "Hi " (0–2), the isolate start at 3, OBJ
     * at 4 (imageStart), the space at 5, "Rome" at 6–9, nameEnd 10, the isolate end at 10 and "!"
     * at 11.
     */
    private static SpannableStringBuilder buildCountrySpan(
            TextView messageTextView,
            String text,
            int idx,
            int tokenLen,
            String playerCountryName,
            int playerCountryId,
            boolean nbsp
    ) {
        String beforeText = text.substring(0, idx);
        String afterText = text.substring(idx + tokenLen);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        stringBuilder.append(beforeText);

        // The isolate takes the direction of the layout, so a name in another script cannot
        // reorder the flag or the surrounding sentence.
        boolean isRtl = messageTextView.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        // U+2067 opens a right-to-left isolate and U+2066 a left-to-right one; U+2069 below closes
        // either.
        stringBuilder.append(isRtl ? '\u2067' : '\u2066');

        // Recorded before appending OBJ, so it is the index of the flag character.
        int imageStart = stringBuilder.length();
        stringBuilder.append(OBJ);

        stringBuilder.append(nbsp ? NO_BREAK_SPACE : SPACE); //No-break space
        stringBuilder.append(playerCountryName);

        int nameEnd = stringBuilder.length();

        // nameEnd is taken before the closing isolate, so the click area ends at the last
        // character of the name.
        stringBuilder.append('\u2069');

        stringBuilder.append(afterText);

        // When no flag drawable is returned, OBJ stays in the text without an image, but the name
        // is still clickable.
        Drawable countryIconDrawable = GameEngineController.getDrawable(CountryFactory.get(playerCountryId).flagSmall);
        if (countryIconDrawable != null) {
            // The flag is fixed at 30×20 dp, whatever the text size.
            int smallFlagW = GameEngineController.getDp(30);
            int smallFlagH = GameEngineController.getDp(20);
            countryIconDrawable.setBounds(0, 0, smallFlagW, smallFlagH);

            stringBuilder.setSpan(
                    new ImageSpan(countryIconDrawable, ImageSpan.ALIGN_BOTTOM),
                    imageStart,
                    imageStart + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        // Captures the TextView and the country id; each call builds its own span.
        ClickableSpan namePart = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                onCountryClick(textView, playerCountryId);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The name looks like bold default-coloured text, not an underlined link, while
                // still taking taps.
                ds.setUnderlineText(false);
                ds.setTypeface(Typeface.create(messageTextView.getTypeface(), Typeface.BOLD));
                ds.setColor(GameEngineController.getColor(R.color.color_text_default));
            }
        };

        // The span starts at imageStart, so a tap on the flag or on the space also opens the
        // country.
        stringBuilder.setSpan(
                namePart,
                imageStart,
                nameEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return stringBuilder;
    }


    /**
     * LinkMovementMethod is what delivers taps to ClickableSpans; the transparent highlight stops
     * the tapped span from being tinted.
     */
    private static void applySpanText(TextView messageTextView, CharSequence messageText) {
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        messageTextView.setHighlightColor(GameEngineController.getColor(R.color.color_transparent));
        messageTextView.setText(messageText);
    }

    /**
     * Null becomes the empty string; every character the span building relies on (the marker, OBJ
     * and the three isolate controls) is removed.
     */
    private static String sanitizeUserName(String name) {
        if (name == null) return "";
        return name
                .replace("\uFDD0", "")
                .replace("\uFDD1", "")
                .replace("\uFDD2", "")
                .replace(String.valueOf(OBJ), "")
                .replace(String.valueOf('\u2066'), "")
                .replace(String.valueOf('\u2067'), "")
                .replace(String.valueOf('\u2069'), "");
    }

    /**
     * The order of steps is: play the click sound, leave the space view if needed, move the map
     * camera to the country, then open its dialog by the map id of the country on the map.
     */
    public static void onCountryClick(View view, int countryId) {
        SoundEffectsUtils.clickPlayer();
        SpaceMovementController.backToEarthChecked(view.getContext());
        UpdatesListener.updateMap(GdxMapType.UPDATE_CAMERA, countryId, true);
        ShowDialogs.openCountryFromMessage(MapController.getCountryOnMapById(countryId).getMapId());
    }


    /**
     * The resource takes the name and then the day count; the clock icon goes after the count in
     * Turkish and at the end of the text otherwise.
     */
    public static void setIconNameDays(TextView tv, @StringRes int res, String name, int days, int idUserCountry) {
        String text = GameEngineController.getString(res, TOKEN_COUNTRY, String.valueOf(days));
        int idx = text.indexOf(TOKEN_COUNTRY);

        // Sanitizing happens after the marker search, which is safe because the marker came from
        // the format argument and not from the name.
        name = sanitizeUserName(name);

        if (idx < 0) {
            tv.setText(GameEngineController.getString(res, name, String.valueOf(days)));
            return;
        }

        SpannableStringBuilder stringBuilder =
                buildCountrySpan(tv, text, idx, TOKEN_COUNTRY.length(), name, idUserCountry, true);

        // The clock icon is fixed at 11 dp square and sits on the baseline.
        Drawable myDrawable = GameEngineController.getDrawable(R.drawable.ic_meeting_clock);
        int size = GameEngineController.getDp(11);
        myDrawable.setBounds(0, 0, size, size);

        ImageSpan iconSpan = new ImageSpan(myDrawable, ImageSpan.ALIGN_BASELINE);

        // In Turkish the icon goes right after the first occurrence of the day number in the built
        // text. Example: days 12 in "… 12 gün" inserts a space after "12" and covers that space
        // with the icon.
        if (LocaleManager.getAppLocale() == AppLocale.TR) {
            String dayStr = String.valueOf(days);
            String currentText = stringBuilder.toString();

            int dayIndex = currentText.indexOf(dayStr);
            if (dayIndex >= 0) {
                int iconPos = dayIndex + dayStr.length();
                stringBuilder.insert(iconPos, " ");
                stringBuilder.setSpan(iconSpan, iconPos, iconPos + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } else {
            // Two spaces are appended and the icon covers only the second, leaving one plain space
            // between the text and the icon.
            String symbol = "  ";
            SpannableString ss = new SpannableString(symbol);
            ss.setSpan(iconSpan, symbol.length() - 1, symbol.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            stringBuilder.append(ss);
        }

        applySpanText(tv, stringBuilder);
    }

    public static void setIconNameSeparatism(TextView tv, String name, int countryId) {
        // This resource takes two arguments: the marker in the first, where the flag and link go,
        // and the plain sanitized name in the second.
        String text = GameEngineController.getString(R.string.war_end_dialog_separatism_lose, TOKEN_COUNTRY, sanitizeUserName(name));
        int idx = text.indexOf(TOKEN_COUNTRY);

        name = sanitizeUserName(name);

        if (idx < 0) {
            // The fallback shows the name in both places without a flag.
            tv.setText(GameEngineController.getString(R.string.war_end_dialog_separatism_lose, name, name));
            return;
        }

        SpannableStringBuilder stringBuilder =
                buildCountrySpan(tv, text, idx, TOKEN_COUNTRY.length(), name, countryId, true);
        applySpanText(tv, stringBuilder);
    }

    public static void displayLostResources(TextView textView, int textRes, List<FossilBuildingType> listResources) {
        displayLostResources(textView, textRes, listResources, false);
    }

    public static void displayRedTextLostResources(TextView textView, int textRes, List<FossilBuildingType> listResources) {
        displayLostResources(textView, textRes, listResources, true);
    }

    /**
     * Builds "heading resource1, resource2" with each resource preceded by its icon; isRed colours
     * the list but not the heading.
     */
    private static void displayLostResources(
            TextView textView,
            int textRes,
            List<FossilBuildingType> listResources,
            boolean isRed
    ) {
        String space = " ";
        StringBuilder builder = new StringBuilder();
        // The resource is formatted with a single space, and the length of the result is the
        // boundary between the bold heading and the list.
        String text_loseResources = GameEngineController.getString(textRes, space);
        builder.append(text_loseResources);
        // Each entry is placeholder+index, no-break space, title, comma, space; the no-break space
        // keeps an icon on the same line as its title.
        for (int i = 0; i < listResources.size(); i++) {
            builder
                    .append(ICON_PLACE)
                    .append(i)
                    .append(NO_BREAK_SPACE)
                    .append(GameEngineController.getString(listResources.get(i).getTitle()))
                    .append(StringsFactory.getComma())
                    .append(space);
        }
        // text_loseResources.length() is passed as lengthEndsWithSpace, the index where the first
        // placeholder begins.
        setSpannableString(textView, builder, listResources, text_loseResources.length(), isRed);
    }

    private static void setSpannableString(
            TextView textView,
            StringBuilder text_loses,
            List<FossilBuildingType> listResources,
            int lengthEndsWithSpace,
            boolean isRed
    ) {
        // Drops the last two characters, which remove the trailing comma and space when getComma()
        // is one character; with an empty list it shortens the heading instead.
        String text_loseResources = text_loses.substring(0, text_loses.length() - 2);

        SpannableString spannableString = new SpannableString(text_loseResources);
        for (int i = 0; i < listResources.size(); i++) {
            Drawable imgIcon = GameEngineController.getDrawable(listResources.get(i).getResourceIcon());
            // Icons are sized to the TextView's current line height, so they follow its text size.
            int lineHeight = textView.getLineHeight();
            imgIcon.setBounds(0, 0, lineHeight, lineHeight);

            ImageSpan imageSpan = new ImageSpan(imgIcon, ImageSpan.ALIGN_BOTTOM);
            // The image span covers the whole placeholder, e.g. the six characters "ICON_0" plus
            // its prefix character, so the placeholder text is drawn as the icon. indexOf finds
            // the first match; "ICON_1" comes before "ICON_10", so with ten or more resources each
            // index still finds its own placeholder.
            int indexStart = text_loseResources.indexOf(ICON_PLACE + i);
            spannableString.setSpan(
                    imageSpan,
                    indexStart,
                    indexStart + (ICON_PLACE + i).length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
            );
        }
        StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
        // Bold covers the heading except its last character.
        spannableString.setSpan(boldStyle, 0, lengthEndsWithSpace - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Red runs from the first placeholder to the end, so it colours the titles and commas but
        // not the heading.
        if (isRed) {
            spannableString.setSpan(
                    new ForegroundColorSpan(GameEngineController.getColor(R.color.color_text_red)),
                    lengthEndsWithSpace,
                    text_loseResources.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
            );
        }

        spannableString.setSpan(
                spannableString,
                lengthEndsWithSpace - 1,
                lengthEndsWithSpace,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        textView.setText(spannableString);
        // The view is made visible here, so callers can keep it hidden until there is text.
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * The "$" added at index 0 is covered by imageSpan, so the result shows the icon, a space and
     * the count.
     */
    public static void setGemsValue(TextView textView, ImageSpan imageSpan, String crystalCount) {
        crystalCount = "$ " + crystalCount;
        SpannableString spannableString = new SpannableString(crystalCount);
        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * The icon height is textSize plus 2 dp and the width keeps the drawable's aspect ratio.
     * Example: a 40×20 drawable with textSize 28 and 2 dp = 2 px gives a height of 30 and a width
     * of 40·30/20 = 60.
     */
    public static ImageSpan getImageSpan(int resId, int textSize) {
        int twoDp = GameEngineController.getDp(2);
        textSize += twoDp;
        Drawable myDrawable = GameEngineController.getDrawable(resId);
        int width = myDrawable.getIntrinsicWidth() * textSize / myDrawable.getIntrinsicHeight();
        Rect bounds = new Rect(0, 0, width, textSize);
        myDrawable.setBounds(bounds);
        return new ImageSpan(myDrawable, ImageSpan.ALIGN_BOTTOM);
    }

    /**
     * Sized with the same aspect-ratio formula as getImageSpan, but without the extra 2 dp; in RTL
     * layouts the image is shifted up by 3 dp on cube displays or by 1 dp otherwise.
     */
    public static ImageSpan getExperienceImageSpan(int resId, int textSize) {
        Drawable myDrawable = GameEngineController.getDrawable(resId);

        int offset = 0;
        if (LocaleManager.isRtl()) {
            if (DisplayMetricsHelper.isCubeDisplay()) {
                offset = GameEngineController.getDp(3);
            } else {
                offset = GameEngineController.getDp(1);
            }
        }

        // A top inset of -offset and a bottom inset of +offset move the drawn image up by offset
        // without changing its size; the offset is 0 outside RTL.
        Drawable myInsetDrawable = new InsetDrawable(myDrawable, 0, -offset, 0, offset);

        int width = myDrawable.getIntrinsicWidth() * textSize / myDrawable.getIntrinsicHeight();
        Rect bounds = new Rect(0, 0, width, textSize);

        myInsetDrawable.setBounds(bounds);
        return new ImageSpan(myInsetDrawable, getAlign());
    }

    /**
     * ImageSpan.ALIGN_CENTER exists only from API 29 (Q); older versions use baseline alignment.
     */
    public static int getAlign() {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ImageSpan.ALIGN_CENTER;
        }
        return ImageSpan.ALIGN_BASELINE;
    }

    public static SpannableString getSpaceProgramOutcomeDescription() {
        String effect = GameEngineController.getString(R.string.title_effect);
        String description = GameEngineController.getString(R.string.space_program_outcome_description);
        String line = effect + ": " + description;
        StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
        SpannableString spannableString = new SpannableString(line);
        // Only the "effect" title is bold; the ": " and the description after it stay regular.
        spannableString.setSpan(boldStyle, 0, effect.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }
}
