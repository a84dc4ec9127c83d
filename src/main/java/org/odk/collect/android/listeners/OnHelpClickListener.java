package org.odk.collect.android.listeners;

import android.content.Context;

/**
 * Shows the guidance text of a question when its help icon is clicked.
 */
public interface OnHelpClickListener {
    void onHelpClick(Context context, String helpText, String questionLabel);
}
