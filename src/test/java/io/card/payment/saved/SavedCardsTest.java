package io.card.payment.saved;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.payments.MakePaymentActivity;
import com.lanbedex.cseselfservicelib.payments.PaymentCompleteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import io.card.payment.CardIOActivity;
import io.card.payment.DataEntryActivity;

/** Saved cards: a card saved with a payment is offered by the next payment's "Add a card" (SavedCardsActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SavedCardsTest {

    /** The card saved with the first payment is picked from the list and pays the second. */
    @Test
    public void aCardSavedWithAPaymentPaysTheNextOne() {
        LandingActivity landing = ScreenWait.openScreen("PAYMENTS");
        ScreenWait.untilShown(landing, "CS-2019-0417");

        // first payment: the card is typed in and kept ("Save this card")
        MakePaymentActivity pay = newPayment(landing, "20.00");
        Intent capture = ScreenWait.tap(pay, "Add a card");
        Activity cardIO = Robolectric.buildActivity(CardIOActivity.class, capture).setup().get();
        Intent entry = ScreenWait.started(cardIO, DataEntryActivity.class);
        Activity cardForm = saveCard(Robolectric.buildActivity(DataEntryActivity.class, entry).setup().get());
        shadowOf(cardIO).receiveResult(entry, Activity.RESULT_OK, shadowOf(cardForm).getResultIntent());
        shadowOf(pay).receiveResult(capture, Activity.RESULT_OK, shadowOf(cardIO).getResultIntent());
        payAndSee(pay, "Your payment of $20.00");

        // next payment: "Add a card" now offers the saved card, which is picked and pays
        MakePaymentActivity next = newPayment(landing, "31.50");
        Intent offer = ScreenWait.tap(next, "Add a card");
        SavedCardsActivity saved = Robolectric.buildActivity(SavedCardsActivity.class, offer).setup().get();
        ScreenWait.untilShown(saved, "MasterCard ending in", "4444");
        ScreenWait.tap(saved, "4444");
        shadowOf(next).receiveResult(offer, Activity.RESULT_OK, shadowOf(saved).getResultIntent());
        ScreenWait.untilShown(next, "4444");
        payAndSee(next, "Your payment of $31.50");
    }

    /** Deleting the only saved card from the list closes it; the next "Add a card" goes to the card screens again. */
    @Test
    public void deletingTheLastSavedCardClosesTheList() {
        LandingActivity landing = ScreenWait.openScreen("PAYMENTS");
        saveCard(Robolectric.buildActivity(DataEntryActivity.class).setup().get());
        MakePaymentActivity pay = newPayment(landing, "5.00");
        SavedCardsActivity saved = Robolectric.buildActivity(SavedCardsActivity.class, ScreenWait.tap(pay, "Add a card")).setup().get();
        ScreenWait.untilShown(saved, "4444");

        rowMenu(saved, R.id.credit_card_delete);
        ScreenWait.until("the emptied list closed", saved::isFinishing);
        assertEquals(CardIOActivity.class.getName(), ScreenWait.tap(pay, "Add a card").getComponent().getClassName());
    }

    /** Editing a saved card from the list's row menu changes that card: the list shows the new number in its place. */
    @Test
    public void anEditedSavedCardReplacesTheOldOne() {
        AppTestSupport.signIn();
        saveCard(Robolectric.buildActivity(DataEntryActivity.class).setup().get());
        // opened as CaptureCardLauncher opens it: an intent naming the screen only
        SavedCardsActivity saved = Robolectric.buildActivity(SavedCardsActivity.class).setup().get();
        ScreenWait.untilShown(saved, "4444");
        RecyclerView list = saved.findViewById(R.id.saved_cards_list);
        int cards = list.getAdapter().getItemCount();

        rowMenu(saved, R.id.credit_card_edit);
        Intent edit = ScreenWait.started(saved, DataEntryActivity.class);
        Activity cardForm = Robolectric.buildActivity(DataEntryActivity.class, edit).setup().get();
        ((EditText) ((ViewGroup) cardForm.findViewById(R.id.form_view)).getChildAt(0)).setText("4111111111111111");
        ScreenWait.tap(cardForm, "Done");
        shadowOf(saved).receiveResult(edit, Activity.RESULT_OK, shadowOf(cardForm).getResultIntent());
        ScreenWait.untilShown(saved, "Visa ending in", "1111");
        // no card added (the old row may linger in the list's change animation, which the host does not run)
        assertEquals(cards, list.getAdapter().getItemCount());
    }

    private static void rowMenu(SavedCardsActivity saved, int action) {
        ScreenWait.touch(saved.findViewById(R.id.card_overflow_button));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(action));
    }

    /** Types a card into the card form, ticks "Save this card" and taps Done. */
    private static Activity saveCard(Activity cardForm) {
        ViewGroup fields = cardForm.findViewById(R.id.form_view);
        String[] card = {"5555555555554444", "11/31", "321", "Jane Doe"};
        for (int i = 0; i < card.length; i++) {
            ((EditText) fields.getChildAt(i)).setText(card[i]);
        }
        ScreenWait.touch(fields.getChildAt(card.length));
        ScreenWait.tap(cardForm, "Done");
        return cardForm;
    }

    private static MakePaymentActivity newPayment(LandingActivity landing, String amount) {
        ScreenWait.until("the make-payment button", () -> landing.findViewById(R.id.fragment_fab).isShown());
        ScreenWait.touch(landing.findViewById(R.id.fragment_fab));
        Intent toPay = ScreenWait.started(landing, MakePaymentActivity.class);
        MakePaymentActivity pay = Robolectric.buildActivity(MakePaymentActivity.class, toPay).setup().get();
        ScreenWait.untilShown(pay, "Amount to pay", "Add a card");
        ScreenWait.firstShown(pay.getWindow().getDecorView(), EditText.class).setText(amount);
        return pay;
    }

    private static void payAndSee(MakePaymentActivity pay, String text) {
        Intent complete = ScreenWait.tapUntilStarted(pay, "Pay now", PaymentCompleteActivity.class);
        ScreenWait.untilShown(Robolectric.buildActivity(PaymentCompleteActivity.class, complete).setup().get(), text);
    }
}
