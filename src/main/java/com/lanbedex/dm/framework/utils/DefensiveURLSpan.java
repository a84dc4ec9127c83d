/*
 * A URLSpan whose click hands the link to DeviceUtil.launchURLInBrowser, together with an injected
 * analytics tracker and the user link id from preferences, instead of the default handling. Both
 * fields are filled from the app component whenever a span is constructed. replaceURLSpans swaps
 * the spans already in a TextView's SpannableString for these spans over the same ranges.
 */
package com.lanbedex.dm.framework.utils;

import android.net.Uri;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.InjectionWrapper;

import javax.inject.Inject;

public class DefensiveURLSpan extends URLSpan {

    @Inject
    AnalyticsTracker analyticsTracker;
    @Inject
    LanbedexSharedPreferences lanbedexSharedPreferences;

    public DefensiveURLSpan(String url) {
        super(url);
        // Injection runs in the constructor, so every span built by replaceURLSpans has its fields
        // set before it can be clicked.
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);
    }

    public static void replaceURLSpans(TextView text) {
        // The text must be a SpannableString; any other CharSequence type makes this cast throw
        // ClassCastException.
        SpannableString currentText = ((SpannableString) text.getText());
        URLSpan[] spans = currentText.getSpans(0, currentText.length(), URLSpan.class);
        // getSpans with URLSpan.class also returns subclass spans, so existing DefensiveURLSpans
        // are replaced here too. Each new span keeps the old start, end and URL, with flags 0.
        for (URLSpan span : spans) {
            int start = currentText.getSpanStart(span);
            int end = currentText.getSpanEnd(span);
            currentText.removeSpan(span);
            currentText.setSpan(new DefensiveURLSpan(span.getURL()), start, end, 0);
        }
        //look for defensive spans
        DefensiveURLSpan[] defSpans = currentText.getSpans(0, currentText.length(), DefensiveURLSpan.class);
        for (DefensiveURLSpan span : defSpans) {
            int start = currentText.getSpanStart(span);
            int end = currentText.getSpanEnd(span);
            currentText.removeSpan(span);
            currentText.setSpan(new DefensiveURLSpan(span.getURL()), start, end, 0);
        }

    }

    @Override
    public void onClick(View widget) {
        Uri uri = Uri.parse(getURL());
        DeviceUtil.launchURLInBrowser(widget.getContext(), uri, analyticsTracker, lanbedexSharedPreferences.getUserLinkId());
    }
}
