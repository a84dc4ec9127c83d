package org.odk.collect.android.utilities;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

/**
 * Formats a phone number while it is typed, following the numbering plan of the device's country
 * (for example "2025550123" becomes "(202) 555-0123" in the US).
 */
public class DMPhoneTextWatcher implements TextWatcher {

    private final AsYouTypeFormatter formatter;
    private boolean formatting;

    public DMPhoneTextWatcher() {
        formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(Locale.getDefault().getCountry());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Replacing the text calls this method again; the flag ends those nested calls.
        if (formatting) {
            return;
        }
        formatting = true;

        // The number is formatted again from its dialable characters on every change, so
        // deletions in the middle are handled as well as typing at the end.
        formatter.clear();
        String formatted = null;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c) || c == '+') {
                formatted = formatter.inputDigit(c);
            }
        }

        if (formatted == null) {
            formatted = "";
        }
        if (!formatted.equals(s.toString())) {
            s.replace(0, s.length(), formatted, 0, formatted.length());
        }

        formatting = false;
    }
}
