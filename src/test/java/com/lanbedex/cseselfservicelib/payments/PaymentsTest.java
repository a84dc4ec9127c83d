package com.lanbedex.cseselfservicelib.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.cseselfservicelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import io.card.payment.CardIOActivity;
import io.card.payment.DataEntryActivity;

/** The drawer's Payments screen lists the server's payments; a payment opens its details; a card payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone screen, on which the list shows all its rows
public class PaymentsTest {

    @Test
    public void paymentsAreListedAndOpenTheirDetails() {
        LandingActivity landing = ScreenWait.openScreen("PAYMENTS");
        // the status as the code table's text
        ScreenWait.untilShown(landing, "CS-2019-0417", "Robert Smith", "Scheduled");

        Intent open = ScreenWait.tap(landing, "Robert Smith");
        Activity details = Robolectric.buildActivity(PaymentDetailsActivity.class, open).setup().get();
        // the status and method as the code tables' texts, the date as a date
        String shown = ScreenWait.untilShown(details, "Paid to", "State Disbursement Unit", "CS-2022-1186", "Paid", "Card");
        assertFalse(shown, shown.contains("PAID") || shown.contains("CARD") || shown.contains("T00:00"));
    }

    @Test
    public void aCardPaymentReachesTheServerAndIsListed() {
        LandingActivity landing = ScreenWait.openScreen("PAYMENTS");
        ScreenWait.untilShown(landing, "CS-2019-0417");
        ScreenWait.until("the make-payment button", () -> landing.findViewById(R.id.fragment_fab).isShown());
        ScreenWait.touch(landing.findViewById(R.id.fragment_fab));
        Intent toPay = ScreenWait.started(landing, MakePaymentActivity.class);

        // the payment type's form: an amount and a card entered through the card screens
        MakePaymentActivity pay = Robolectric.buildActivity(MakePaymentActivity.class, toPay).setup().get();
        payByCard(pay, "57.25");

        // back on the payments screen, which reloads: the server recorded the payment
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        shadowOf(landing).receiveResult(toPay, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        ScreenWait.untilShown(landing, "$57.25", "Pending");
    }

    @Test
    public void aPaymentIsMadeAfterTheScreenIsRecreated() {
        LandingActivity landing = ScreenWait.openScreen("PAYMENTS");
        ScreenWait.untilShown(landing, "CS-2019-0417");
        // the screen turned while its form shows
        ActivityController<MakePaymentActivity> turned = openPayment(landing);
        turned.recreate();
        payByCard(turned.get(), "12.25");
        // the screen built again from its saved state, as after the process had ended
        ActivityController<MakePaymentActivity> left = openPayment(landing);
        Bundle saved = new Bundle();
        left.saveInstanceState(saved).pause().stop().destroy();
        payByCard(Robolectric.buildActivity(MakePaymentActivity.class, left.getIntent()).setup(saved).get(), "8.75");
    }

    @Test
    public void anEmptyAmountIsRefusedWithTheFormsMessage() {
        LandingActivity landing = ScreenWait.openScreen("PAYMENTS");
        ScreenWait.untilShown(landing, "CS-2019-0417");
        ScreenWait.until("the make-payment button", () -> landing.findViewById(R.id.fragment_fab).isShown());
        ScreenWait.touch(landing.findViewById(R.id.fragment_fab));
        MakePaymentActivity pay = Robolectric.buildActivity(MakePaymentActivity.class, ScreenWait.started(landing, MakePaymentActivity.class)).setup().get();
        ScreenWait.untilShown(pay, "Amount to pay", "Pay now");

        // no amount: the form's required amount is refused as unanswered, and no payment is made
        ScreenWait.tap(pay, "Pay now");
        ScreenWait.until("the form's message", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String message = ScreenWait.textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(message, message.contains("This question needs an answer."));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void theCardFormRefusesANumberFailingItsChecksum() {
        AppTestSupport.signIn();
        Activity cardForm = Robolectric.buildActivity(DataEntryActivity.class).setup().get();
        enterCard(cardForm, "4111111111111112");
        EditText number = (EditText) ((ViewGroup) cardForm.findViewById(R.id.form_view)).getChildAt(0);
        assertEquals(cardForm.getString(R.string.card_entry_invalid_number), String.valueOf(number.getError()));
        assertFalse(cardForm.isFinishing());
    }

    /** Taps the make-payment button and opens the payment form it starts. */
    private static ActivityController<MakePaymentActivity> openPayment(LandingActivity landing) {
        ScreenWait.until("the make-payment button", () -> landing.findViewById(R.id.fragment_fab).isShown());
        ScreenWait.touch(landing.findViewById(R.id.fragment_fab));
        ActivityController<MakePaymentActivity> pay = Robolectric.buildActivity(MakePaymentActivity.class, ScreenWait.started(landing, MakePaymentActivity.class)).setup();
        ScreenWait.untilShown(pay.get(), "Amount to pay", "Pay now");
        return pay;
    }

    /** Enters the amount and a card on the payment form, taps Pay now and waits for the payment's confirmation. */
    private static void payByCard(MakePaymentActivity pay, String amount) {
        ScreenWait.untilShown(pay, "Amount to pay", "Add a card", "Pay now");
        ScreenWait.firstShown(pay.getWindow().getDecorView(), EditText.class).setText(amount);
        Intent capture = ScreenWait.tap(pay, "Add a card");
        Activity cardIO = Robolectric.buildActivity(CardIOActivity.class, capture).setup().get();
        Intent entry = ScreenWait.started(cardIO, DataEntryActivity.class);
        Activity cardForm = Robolectric.buildActivity(DataEntryActivity.class, entry).setup().get();
        enterCard(cardForm, "4111111111111111");
        assertEquals(Activity.RESULT_OK, shadowOf(cardForm).getResultCode());
        shadowOf(cardIO).receiveResult(entry, Activity.RESULT_OK, shadowOf(cardForm).getResultIntent());
        shadowOf(pay).receiveResult(capture, Activity.RESULT_OK, shadowOf(cardIO).getResultIntent());
        ScreenWait.untilShown(pay, "1111");

        Intent complete = ScreenWait.tapUntilStarted(pay, "Pay now", PaymentCompleteActivity.class);
        Activity done = Robolectric.buildActivity(PaymentCompleteActivity.class, complete).setup().get();
        ScreenWait.untilShown(done, "Your payment of $" + amount + " for case CS-2022-1186 has been received.");
    }

    /** Types the card (number, expiry, CVV, holder) into the card form and taps Done. */
    private static void enterCard(Activity cardForm, String number) {
        ViewGroup fields = cardForm.findViewById(R.id.form_view);
        String[] card = {number, "12/30", "123", "Jane Doe"};
        for (int i = 0; i < card.length; i++) {
            ((EditText) fields.getChildAt(i)).setText(card[i]);
        }
        ScreenWait.tap(cardForm, "Done");
    }
}
