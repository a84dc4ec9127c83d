package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbedex.dm.core.text.TextFormatter;
import com.lanbedex.dm.core.text.TextGenerator;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.DynamicData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class contains methods related to working with strings
 */
public final class StringUtil {
    /**
     * The reluctant match makes "{a}{b}" yield two placeholders, a and b, instead of one spanning
     * "a}{b".
     */
    private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\{(.*?)\\}");

    private StringUtil() {
    }

    /**
     * This method truncates a string if its longer tha maxlength
     *
     * @param string    The string in question
     * @param maxlength Maxmimum length of the string
     */
    public static String truncateString(String string, int maxlength) {
        return TextFormatter.INSTANCE.truncateString(string, maxlength);
    }

    public static String getFormattedNumber(long number) {
        return String.format(Locale.getDefault(), "%d", number);
    }

    /**
     * This method checks whether a string is null or empty.
     *
     * @param string   The string in question
     * @return true if null or empty else false
     */
    public static boolean isNullOrEmpty(String string) {
        return TextValidator.isNullOrEmpty(string);
    }

    /**
     * This method checks whether a string is neither null nor empty.
     *
     * @param string The string in question
     * @return true if not null and not empty else false
     */
    public static boolean isNotNullOrEmpty(String string) {
        return TextValidator.isNotNullOrEmpty(string);
    }

    public static boolean isNotNullOrEmpty(CharSequence sequence) {
        return sequence != null && sequence.length() > 0;
    }

    public static String getSelectedText(EditText field, boolean markAsInput) {
        int startSelection = field.getSelectionStart();
        int endSelection = field.getSelectionEnd();
        // The selection may run backwards, or be -1 when there is none. Clamping gives an ordered
        // range of at least 0.
        int start = Math.max(0, Math.min(startSelection, endSelection));
        int end = Math.max(0, Math.max(startSelection, endSelection));
        String text = field.getText().subSequence(start, end).toString();
        // When markAsInput is set, the returned text is cut out of the field.
        if (markAsInput) {
            field.getText().replace(start, end, "");
        }
        return text;
    }

    public static String getInitials(Context context, String firstName, String lastName) {

        return getInitials(firstName, lastName, context.getString(R.string.initials_not_available));

    }

    public static String getInitials(String firstName, String lastName, String unknownValue) {
        String initials = "";

        // Check that firstname and lastname is not missing.
        boolean firstNameAvailable = isNotNullOrEmpty(firstName);
        boolean lastNameAvailable = isNotNullOrEmpty(lastName);
        if (firstNameAvailable && lastNameAvailable) {
            // The first character is taken as given, with no change of case.
            initials += firstName.charAt(0) + "" + lastName.charAt(0); //if both are available
        } else if (firstNameAvailable) {
            initials = firstName.substring(0, 1); //if only firstname is available
        } else if (lastNameAvailable) {
            initials = lastName.substring(0, 1); //if only lastname is available
        } else {
            initials = unknownValue;
        }

        return initials;
    }

    public static String getTrimmedText(TextView textView) {
        return textView == null ? "" : textView.getText().toString().trim();
    }

    public static String randomString() {
        return TextGenerator.INSTANCE.randomString();
    }

    public static SpannableString addBoldToText(SpannableString actionText,
                                                List<String> textToBeBold) {
        String plainActionText = actionText.toString();
        int start, end;

        // Each substring must occur in the text. Only its first occurrence is styled.
        for (String subString : textToBeBold) {
            start = plainActionText.indexOf(subString);
            end = start + subString.length();
            actionText.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
        }

        return actionText;
    }

    public static SpannableString addStyleToText(Context context, SpannableString actionText, List<String> textToBeBold, int textAppearance) {
        String plainActionText = actionText.toString();
        int start, end;

        // As in addBoldToText, only the first occurrence of each substring is styled, and it must
        // be present.
        for (String subString : textToBeBold) {
            start = plainActionText.indexOf(subString);
            end = start + subString.length();
            actionText.setSpan(new TextAppearanceSpan(context, textAppearance), start, end, 0);
        }

        return actionText;
    }

    public static boolean isNullOrEmpty(CharSequence charSequence) {
        if (charSequence == null)
            return true;
        else if (charSequence instanceof SpannableStringBuilder) {
            return isNullOrEmpty((SpannableStringBuilder) charSequence);
        } else {
            return isNullOrEmpty(charSequence.toString());
        }
    }

    public static boolean isNullOrEmpty(SpannableStringBuilder spannableStringBuilder) {
        return spannableStringBuilder == null || isNullOrEmpty(spannableStringBuilder.toString());
    }

    public static void setHTML(String html, TextView target) {
        if (StringUtil.isNullOrEmpty(html)) {
            target.setText("");
            return;
        }

        String fixedHtml = html;

        Spanned spanned = Html.fromHtml(fixedHtml);
        target.setText(spanned);
        target.setMovementMethod(LinkMovementMethod.getInstance());
        // Runs after setText and setMovementMethod so it works on the spans the text view now
        // holds.
        DefensiveURLSpan.replaceURLSpans(target);
    }

    public static String replacePlaceholders(String text, HashMap<String, String> values) {
        // The matcher scans the original text, so replacements are never rescanned. Every
        // placeholder is replaced, and a missing key becomes "". For example,
        // "Hi {name}" with name=Ann becomes "Hi Ann".
        Matcher matcher = PLACEHOLDER_PATTERN.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String value = values.get(matcher.group(1));
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? "" : value));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    public static String replacePlaceholders(String text, List<DynamicData> fields) {
        HashMap<String, String> placeholders = new HashMap<>();
        // A null list blanks every placeholder. For a duplicate field ID, the later value wins.
        if (fields != null) {
            for (DynamicData dynamicData : fields) {
                placeholders.put(dynamicData.getFieldID(), dynamicData.getValue());
            }
        }
        return StringUtil.replacePlaceholders(text, placeholders);
    }

    /**
     * @deprecated Use {@link TextFormatter#formatHTML(CharSequence)} instead.
     */
    @Deprecated
    public static CharSequence formatHTML(CharSequence charSequence) {
        return TextFormatter.INSTANCE.formatHTML(charSequence);
    }


    public static String textOrEmpty(String text) {
        return text == null ? "" : text;
    }

    public static boolean contains(String text, String[] contents) {
        if (text == null) {
            return false;
        }
        for (String content : contents) {
            if (text.contains(content)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Concatenates the lines. The given CharSequences that are not null or empty will be joined by putting a newline <br>
     * character (<i>\n</i>) between them. Empty or null sequences are ignored.
     *
     * @param context         Either the application context or some activity context; not used.
     * @param charSequences   The CharSequences.
     * @return The concatenated CharSequence.
     */
    public static CharSequence combineLines(Context context, CharSequence[] charSequences) {
        List<CharSequence> charSequenceList = new ArrayList<>();
        for (CharSequence charSequence : charSequences) {
            if (isNullOrEmpty(charSequence)) {
                continue;
            }
            charSequenceList.add(charSequence);
            charSequenceList.add(new SpannableString("\n"));
        }
        // An empty or all-null/empty input gives an empty SpannableString.
        if (charSequenceList.isEmpty()) {
            return new SpannableString("");
        }
        int lastIndex = charSequenceList.size() - 1;
        // The last element is always the separator just added, so it is dropped. For example ["a",
        // null, "b"] becomes "a\nb".
        if (charSequenceList.get(lastIndex).toString().equals("\n")) {
            charSequenceList.remove(lastIndex);
        }
        return TextUtils.concat(charSequenceList.toArray(new CharSequence[0]));
    }
}
