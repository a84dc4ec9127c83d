package org.odk.collect.android.utilities;

import android.widget.TextView;

/**
 * Renders HTML question text into a TextView; the application provides the implementation.
 */
public interface HTMLUtil {
    void applyHTML(TextView textView, String text);
}
