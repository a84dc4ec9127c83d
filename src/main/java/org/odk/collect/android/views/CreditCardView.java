/*
 * A vertical widget that shows stored card information as a display-only text line above a capture
 * button. The information is held as a JSONObject: it is set from a base-64 JSON string or
 * directly as JSON, and read back as a base-64 JSON string. Clicking the button hands the current
 * JSON to the app's ScanCreditCardListener and then tells an optional ScanActivityListener. With
 * no app listener the view stays read-only for its lifetime, and static helpers mask card numbers
 * and format expiry dates.
 */
package org.odk.collect.android.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.odk.collect.android.R;
import org.odk.collect.android.application.Collect;
import org.odk.collect.android.listeners.ScanCreditCardListener;

public class CreditCardView extends LinearLayout {
    /**
     * Called after onScanButtonClick has been invoked for a click.
     */
    public interface ScanActivityListener{
        void launched();
    }

    /**
     * JSON keys of the stored object; this view itself reads only number, type and icon.
     */
    public static final String KEY_CREDIT_CARD = "creditCard";
    public static final String KEY_CARD_HOLDER = "cardHolder";
    public static final String KEY_CARD_NUMBER = "cardNumber";
    public static final String KEY_CARD_EXPIRY = "expiry";
    public static final String KEY_CARD_CVV = "cvv";
    public static final String KEY_CARD_ID = "cardID";
    public static final String KEY_CARD_TYPE = "cardType";
    public static final String KEY_CARD_ICON = "cardIcon";

    public static final int REQUEST_CREDIT_CARD = 234;
    public static final int REQUEST_EDIT_CREDIT_CARD = 235;

    private final TextView creditCardInformationView;
    private final Button captureButton;
    /**
     * Fixed at construction to true when no ScanCreditCardListener is registered, and then
     * setReadOnly can never show the button.
     */
    private final boolean forceReadOnly;
    private ScanActivityListener scanActivityListener;

    /**
     * Null whenever there is no information; empty objects are normalized to null.
     */
    private JSONObject informationJSON;

    public CreditCardView(Context context) {
        this(context, null);
    }

    public CreditCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        // An EditText made unfocusable, unclickable and hidden from accessibility, so it only
        // displays; it stays GONE until information is loaded.
        creditCardInformationView = new AppCompatEditText(context);
        creditCardInformationView.setBackground(null);
        creditCardInformationView.setFocusable(false);
        creditCardInformationView.setClickable(false);
        creditCardInformationView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        creditCardInformationView.setVisibility(GONE);

        ScanCreditCardListener listener = Collect.getInstance().getScanCreditCardListener();
        // The parent is passed only for layout params; the button is attached by addView below.
        captureButton = new ButtonBuilder(context)
                .withParent(this)
                .withTextResource(R.string.credit_card_button_empty).build();

        forceReadOnly = listener == null;

        if (forceReadOnly) {
            captureButton.setVisibility(GONE);
        } else {
            captureButton.setOnClickListener(v -> {
                // A click does nothing unless the view's context is an Activity.
                if (context instanceof Activity) {
                    listener.onScanButtonClick((Activity) context, informationJSON);
                    if (scanActivityListener != null) { // 当告诉调用者界面已经被拉起时
                        scanActivityListener.launched();
                    }
                }
            });
        }

        // Order of addView puts the information line above the button.
        addView(creditCardInformationView);
        addView(captureButton);
    }

    public void setReadOnly(boolean isReadOnly) {
        // E.g. isReadOnly false with forceReadOnly true still keeps the button GONE.
        if (isReadOnly || forceReadOnly) {
            captureButton.setVisibility(GONE);
        } else {
            captureButton.setVisibility(VISIBLE);
        }
    }
    /**
     * Load the credit card information.
     * @param ccInformationString Credit card information base-64 encoded json string.
     */
    public void setCreditCardInformation(String ccInformationString) {
        // Malformed base 64 throws from Base64.decode, and malformed JSON is rethrown as
        // RuntimeException, so bad input always fails the call.
        byte[] data = Base64.decode(ccInformationString, Base64.DEFAULT);
        String jsonString = new String(data, StandardCharsets.UTF_8);
        JSONObject json;
        try {
            json = new JSONObject(jsonString);
            setCreditCardInformationJSON(json);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void setCreditCardInformationJSON(JSONObject informationJSON) {
        // Null and {} both clear the state.
        if (informationJSON != null && informationJSON.length() != 0) {
            this.informationJSON = informationJSON;
        } else {
            this.informationJSON = null;
        }
        // The empty state resets text, icon and button label together, so nothing from an earlier
        // card stays visible.
        if (this.informationJSON == null) {
            creditCardInformationView.setText("");
            creditCardInformationView.setVisibility(GONE);
            creditCardInformationView.setCompoundDrawables(null, null, null, null);
            captureButton.setText(R.string.credit_card_button_empty);
        } else {
            // optString yields "" for missing keys, so a card without a number shows an empty
            // masked part.
            String cardNumber = informationJSON.optString(KEY_CARD_NUMBER);
            String cardType = informationJSON.optString(KEY_CARD_TYPE);
            creditCardInformationView.setText(getShortDisplay(getContext(), cardNumber, cardType));
            creditCardInformationView.setVisibility(VISIBLE);
            captureButton.setText(R.string.credit_card_button_value);
            // The icon is a drawable resource ID; 0, also the default when the key is missing,
            // means no icon.
            int icon = informationJSON.optInt(KEY_CARD_ICON, 0);
            if (icon == 0) {
                creditCardInformationView.setCompoundDrawables(null, null, null, null);
            } else {
                creditCardInformationView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.credit_card_icon_padding));
                // Relative placement puts the icon at the start side, left in LTR and right in RTL
                // layouts.
                creditCardInformationView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
            }
        }
    }

    public static String getShortDisplay(Context context, String cardNumber, String cardType) {
        String formattedCardNumber = getMaskedCardNumber(context, cardNumber);
        return context.getString(R.string.credit_card_info, cardType, formattedCardNumber);
    }

    public static String getMaskedCardNumber(Context context, String cardNumber) {
        StringBuilder formattedCardNumber = new StringBuilder();
        if (cardNumber != null && cardNumber.trim().length() > 0) {
            String creditCardMaskSymbol = context.getString(R.string.credit_card_mask_symbol);
            char[] numbers = cardNumber.toCharArray();
            for (int i = 0; i < numbers.length; i++) {
                // Every character but the last four becomes the mask symbol, e.g. "123456789"
                // gives five symbols then "6789"; trim only decides emptiness, so inner spaces are
                // masked too.
                if (numbers.length - i > 4) {
                    formattedCardNumber.append(creditCardMaskSymbol);
                } else {
                    formattedCardNumber.append(numbers[i]);
                }
            }
        }
        return formattedCardNumber.toString();
    }

    public TextView getCreditCardInformationView() {
        return creditCardInformationView;
    }

    public void setTextSize(int unit, float size) {
        creditCardInformationView.setTextSize(unit, size);
    }

    /**
     * Get the credit card information.
     * @return Credit card information in base-64 encoded json string format.
     */
    public String getCreditCardInformation() {
        // Returns "" when no information is set; otherwise its output round-trips through
        // setCreditCardInformation.
        String informationString = "";
        if (informationJSON != null) {
            byte[] data = informationJSON.toString().getBytes(StandardCharsets.UTF_8);
            informationString = Base64.encodeToString(data, Base64.DEFAULT);
        }
        return informationString;
    }

    public static String formatExpireDate(Context context, int month, int year) {
        String result;
        // A negative month or year means nothing was set.
        if (month < 0 || year < 0) {
            result = context.getString(R.string.month_year_none_set);
        } else {
            Calendar c = Calendar.getInstance();
            // Day 1 is set first so a short month cannot roll over into the next one; MONTH is
            // zero-based, so month 0 formats as "01".
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.YEAR, year);
            Date date = c.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("MM/yy", Locale.getDefault());
            result = sdf.format(date);
        }
        return result;
    }

    /**
     * May be null; the click handler checks before calling it.
     */
    public void setScanActivityListener(ScanActivityListener scanActivityListener) {
        this.scanActivityListener = scanActivityListener;
    }
}
