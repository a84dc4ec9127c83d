package com.lanbedex.dm.core.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lanbedex.dm.core.R;

import java.util.Date;

/**
 * Provides phone number click listener to launch phone app.
 */
public class PhoneNumberClickListener implements View.OnClickListener {
    private final String phoneNumber;
    private long lastClickTime;

    private static final long CLICK_DELAY = 500;

    /**
     * Initializes a new instance of the PhoneNumberClickListener class with the specified phone number.
     *
     * @param phoneNumber the phone number as a string to use when launching the phone app.
     */
    public PhoneNumberClickListener(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        this.lastClickTime = 0;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();

        long now = new Date().getTime();

        // Taps within 500 ms of the last accepted tap are ignored; the first tap always passes
        // since lastClickTime starts at 0.
        if (now - lastClickTime > CLICK_DELAY) {
            // Set before launching, so a failed launch still blocks repeats for 500 ms.
            lastClickTime = now;

            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));

            try {
                context.startActivity(intent);
            } catch (Exception e) {
                // Any launch failure, such as no dialer app, ends in a toast.
                Toast.makeText(context, R.string.error_no_dialer, Toast.LENGTH_LONG).show();
            }
        }
    }
}
