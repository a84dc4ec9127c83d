package org.odk.collect.android.listeners;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Opens the card capture screen for a credit card question; the JSON holds the card already
 * entered, or is null.
 */
public interface ScanCreditCardListener {
    void onScanButtonClick(Activity activity, JSONObject creditCardInformation);
}
