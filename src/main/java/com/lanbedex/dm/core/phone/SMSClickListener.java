package com.lanbedex.dm.core.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lanbedex.dm.core.R;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.core.text.TextValidator;

/**
 * Provides SMS click listener to launch sms app.
 */
public class SMSClickListener implements View.OnClickListener {
    private final String phoneNumber;
    private final String message;

    /**
     * Initializes a new instance of the SMSClickListener class with the specified phone number.
     *
     * @param phoneNumber the phone number as a string to use when opening up a text message
     */
    public SMSClickListener(String phoneNumber) {
        // A null message means no body is prefilled.
        this(phoneNumber, null);
    }

    /**
     * Initializes a new instance of the SMSClickListener class with the specified phone number and message.
     *
     * @param phoneNumber the phone number as a string to use when opening up a text message
     * @param message the message text to use when launching the SMS app.
     */
    public SMSClickListener(String phoneNumber, String message) {
        this.phoneNumber = phoneNumber;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The number is concatenated as given, without encoding.
        intent.setData(Uri.parse("sms:" + phoneNumber));

        // The body extra is added only for non-empty text; otherwise the SMS app opens with an
        // empty draft.
        if(TextValidator.isNotNullOrEmpty(message)){
            intent.putExtra("sms_body", message);
        }

        try {
            ActivityNavigator.INSTANCE.startActivity(context, intent, true);
        } catch(Exception e) {
            // Failures show the same no-dialer message used for phone calls.
            Toast.makeText(context, R.string.error_no_dialer, Toast.LENGTH_LONG).show();
        }
    }
}
