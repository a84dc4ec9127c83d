package com.lanbedex.dm.core.email;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanbedex.dm.core.R;
import com.lanbedex.dm.core.text.TextValidator;

/**
 * Provides email click listener to launch email app.
 */
public class EmailClickListener implements View.OnClickListener {
    private final String email;
    private String subject;

    /**
     * Initializes a new instance of the EmailClickListener class with the specified email.
     *
     * @param email the email to attach to the click listener.
     */
    public EmailClickListener(String email) {
        // A null address becomes "" so the mailto URI and the chooser title below never receive
        // null.
        this.email = email == null ? "" : email;
    }

    /**
     * Initializes a new instance of the EmailClickListener class with the specified email and subject.
     *
     * @param email the email to attach to the click listener.
     * @param subject the subject of the email.
     */
    public EmailClickListener(String email, String subject) {
        this.email = email == null ? "" : email;
        this.subject = subject;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        Uri uri = Uri.fromParts("mailto", email, null);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

        // Null or empty subjects add no subject extra.
        if (TextValidator.isNotNullOrEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }

        // The chooser title is the email_chooser string with its ((NAME)) placeholder replaced by
        // the address.
        intent = Intent.createChooser(intent, context.getString(R.string.email_chooser).replace("((NAME))", email));
        // Needed because the view's context need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
