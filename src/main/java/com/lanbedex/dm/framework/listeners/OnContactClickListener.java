/*
 * Turns a tap on a contact view into a bottom sheet that offers call, text and email actions for
 * whichever of the three contact values are non-empty, then passes the chosen row to the matching
 * core click listener. onClick checks each value through the private show helpers. It builds one
 * sheet row with a tinted icon for each value present, and routes the selection by comparing the
 * returned id with ids made for that click. hasValidContacts applies the same checks, so a caller
 * can test ahead of time whether a tap would show anything.
 */
package com.lanbedex.dm.framework.listeners;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lanbedex.dm.core.email.EmailClickListener;
import com.lanbedex.dm.core.phone.PhoneNumberClickListener;
import com.lanbedex.dm.core.phone.SMSClickListener;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.BottomSheet;

public class OnContactClickListener implements View.OnClickListener {
    private final Activity activity;
    private final String callNumber;
    private final String smsNumber;
    private final String email;
    private final String name;

    public OnContactClickListener(Activity activity, String name, String email, String callNumber, String smsNumber) {
        this.activity = activity;
        this.name = name;
        this.email = email;
        this.callNumber = callNumber;
        this.smsNumber = smsNumber;
    }

    @Override
    public void onClick(final View v) {
        final boolean showPhone = showPhone(callNumber);
        final boolean showEmail = showEmail(email);
        final boolean showSMS = showSMS(smsNumber);

        // When all three values are null or empty, the tap does nothing and no sheet is built.
        if (!showPhone && !showEmail && !showSMS) {
            return;
        }

        // All three ids are drawn fresh on each click, even for rows that are skipped, so the
        // listener below can tell rows apart by id; an id with no row never matches a selection.
        final int phoneViewId = ViewUtil.generateViewId();
        final int smsViewId = ViewUtil.generateViewId();
        final int emailViewId = ViewUtil.generateViewId();

        BottomSheet.Builder sheetBuilder = new BottomSheet.Builder(activity);
        sheetBuilder.title(name);
        if (showPhone) {
            Drawable callIcon = ContextCompat.getDrawable(activity, R.drawable.ic_call);
            // SRC_IN keeps the icon's shape but replaces its colour with the call colour; the SMS
            // and email icons below are tinted the same way.
            callIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.call_icon), PorterDuff.Mode.SRC_IN));
            // Rows are added in a fixed order: call, then SMS, then email.
            sheetBuilder.sheet(phoneViewId, callIcon, callNumber);
        }
        if (showSMS) {
            Drawable smsIcon = ContextCompat.getDrawable(activity, R.drawable.ic_sms);
            smsIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.sms_icon), PorterDuff.Mode.SRC_IN));
            sheetBuilder.sheet(smsViewId, smsIcon, smsNumber);
        }
        if (showEmail) {
            Drawable emailIcon = ContextCompat.getDrawable(activity, R.drawable.ic_email);
            emailIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.email_icon), PorterDuff.Mode.SRC_IN));
            sheetBuilder.sheet(emailViewId, emailIcon, email);
        }
        // The tapped view v is handed on, so each core listener runs as though it had been clicked
        // directly; a selection that matches none of the three ids is ignored.
        sheetBuilder.listener((dialog, which) -> {
            if (which == phoneViewId) {
                new PhoneNumberClickListener(callNumber).onClick(v);
            } else if (which == emailViewId) {
                new EmailClickListener(email).onClick(v);
            } else if (which == smsViewId) {
                new SMSClickListener(smsNumber).onClick(v);
            }
        });
        sheetBuilder.show();
    }

    private static boolean showPhone(String callNumber) {
        return !StringUtil.isNullOrEmpty(callNumber);
    }

    private static boolean showSMS(String smsNumber) {
        return !StringUtil.isNullOrEmpty(smsNumber);
    }

    private static boolean showEmail(String email) {
        return !StringUtil.isNullOrEmpty(email);
    }

    /**
     * True under the same condition that makes onClick show a sheet, for example a null call
     * number, an empty SMS number and a non-empty email; the name is not checked.
     */
    public static boolean hasValidContacts(String callNumber, String smsNumber, String email) {
        return showPhone(callNumber) || showSMS(smsNumber) || showEmail(email);
    }
}
