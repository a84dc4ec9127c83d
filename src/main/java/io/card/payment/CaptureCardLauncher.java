/*
 * Handles the scan button of a card field in one of two ways. With no JSON, it checks whether any
 * saved cards exist and opens the saved-card list if so, else the card scanner, both under request
 * code 234. With JSON, it rebuilds a CreditCard from the given fields and opens the data entry
 * screen for selection.
 */
package io.card.payment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.db.SavedCreditCardDao;
import com.lanbedex.dm.framework.db.Transaction;

import io.card.payment.saved.SavedCardsActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.odk.collect.android.listeners.ScanCreditCardListener;

public class CaptureCardLauncher implements ScanCreditCardListener {
    @Override
    public void onScanButtonClick(Activity activity, JSONObject jsonObject) {
        // Null JSON takes the pick-or-scan branch; non-null JSON carries a card to show.
        if (jsonObject == null) {
            boolean hasSavedCards = Transaction.get(new Transaction.Getter<Boolean>() {
                @Override
                public Boolean get() throws Exception {
                    return !SavedCreditCardDao.getInstance().list().isEmpty();
                }
            });

            Intent intent = new Intent();
            if (hasSavedCards) {
                intent.setComponent(new ComponentName(activity, SavedCardsActivity.class));
            } else {
                intent.setComponent(new ComponentName(activity, CardIOActivity.class));
            }

            ActivityNavigator.INSTANCE.startActivityForResult(activity, intent,
                    234, true);
        } else {
            try {
                int month = -1;
                int year = -1;
                // Expiry is read as month, dash, year, so "07-2027" gives month 7 and year 2027.
                // Each part that is missing or not a number leaves its field at -1, so "07" alone
                // gives month 7 and year -1.
                String expiryDate = jsonObject.optString("expiry", "");
                if (!expiryDate.trim().isEmpty()) {
                    String[] monthYear = expiryDate.split("-");
                    try {
                        month = Integer.parseInt(monthYear[0]);
                        year = Integer.parseInt(monthYear[1]);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException ignored) {
                        // unparsable value stays at -1
                    }
                }
                // getString throws JSONException when cardNumber, cvv or cardHolder is absent, and
                // the outer catch rethrows it unchecked.
                CreditCard creditCard = new CreditCard(
                        jsonObject.getString("cardNumber"),
                        year,
                        month,
                        jsonObject.getString("cvv"),
                        null,
                        jsonObject.getString("cardHolder")
                );
                // cardID is optional; without it persistedID is left untouched.
                if (jsonObject.has("cardID")) {
                    creditCard.persistedID = jsonObject.getLong("cardID");
                }
                DataEntryActivity.launchForSelection(activity, creditCard, false);
            } catch (JSONException e) {
                // wrap as unchecked exception
                throw new RuntimeException(e);
            }

        }
    }
}
