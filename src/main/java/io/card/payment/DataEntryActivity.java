/*
 * Collects a card from the form and hands it back to the caller. launch puts the starting card
 * under EXTRA_CREDIT_CARD; onCreate reads it into capture and fills the fields from it. Done runs
 * completed, which asks readForm for a checked CreditCard, writes a SavedCreditCard inside a
 * Transaction and finishes with the record as JSON and the card itself in the result. capture
 * gives the new card only its persistedID, so the form's text always wins over the card it was
 * opened with.
 */
package io.card.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.os.BundleCompat;
import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.citizenframeworklib.databinding.ActivityManualAddCardBinding;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.data.SupportedCardsPreference;
import com.lanbedex.dm.framework.db.SavedCreditCard;
import com.lanbedex.dm.framework.db.SavedCreditCardDao;
import com.lanbedex.dm.framework.db.Transaction;

import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

/**
 * The card form: number, expiry, CVV and card holder. Done checks the card (number checksum and
 * length, a supported card type, a date not yet past, the CVV length of the card type, a name),
 * saves it when asked to, and returns it to the caller as JSON under "creditCard". A card opened
 * from a saved card (persistedID set) updates that saved card, or deletes it with the delete
 * button. The fields are built into the form view of activity_manual_add_card.
 */
public class DataEntryActivity extends BaseSelfServiceActivity {
    /**
     * Key of the CreditCard extra, used both for the card passed in and for the card put in the
     * result.
     */
    public static final String EXTRA_CREDIT_CARD = "io.card.payment.creditCard";
    /**
     * Result key of the saved record's JSON text.
     */
    private static final String KEY_CREDIT_CARD = "creditCard";
    /** Same request codes as CreditCardView: a card for the form, and an edited saved card. */
    private static final int REQUEST_CREDIT_CARD = 234;
    private static final int REQUEST_EDIT_CREDIT_CARD = 235;

    @Inject
    SupportedCardsPreference supportedCardsPreference;

    private ActivityManualAddCardBinding binding;
    private EditText numberEdit;
    private EditText expiryEdit;
    private EditText cvvEdit;
    private EditText cardholderNameEdit;
    private CheckBox saveCardCheckBox;

    /**
     * The card the form was opened with, or an empty CreditCard when none was passed; not null
     * once onCreate has run.
     */
    private CreditCard capture;

    /** Opens the form for a card that goes back to the form that asked for it (request 234). */
    public static void launchForSelection(Activity activity, CreditCard creditCard, boolean animateEntrance) {
        launch(activity, creditCard, REQUEST_CREDIT_CARD, animateEntrance);
    }

    /** Opens the form to change a saved card (request 235). */
    public static void launchForEdit(Activity activity, CreditCard creditCard, boolean animateEntrance) {
        launch(activity, creditCard, REQUEST_EDIT_CREDIT_CARD, animateEntrance);
    }

    private static void launch(Activity activity, CreditCard creditCard, int requestCode, boolean animateEntrance) {
        Intent intent = new Intent(activity, DataEntryActivity.class);
        if (creditCard != null) {
            intent.putExtra(EXTRA_CREDIT_CARD, creditCard);
        }
        // A null card is left out of the intent, which onCreate turns into an empty form.
        ActivityNavigator.INSTANCE.startActivityForResult(activity, intent, requestCode, animateEntrance);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);

        // binding is set only in addContentView, so these lines depend on super.onCreate having
        // run it.
        setSupportActionBar(binding.appBarLayout.toolbar);
        setToolbarActionClose();

        LinearLayout formView = binding.formView;
        formView.setOrientation(LinearLayout.VERTICAL);
        // Fields go into formView in this order: number, expiry, CVV, name, then the save box and
        // the done button.
        numberEdit = addField(formView, R.string.card_entry_number_hint, InputType.TYPE_CLASS_NUMBER);
        expiryEdit = addField(formView, R.string.card_entry_expiry_hint, InputType.TYPE_CLASS_DATETIME);
        cvvEdit = addField(formView, R.string.card_entry_cvv_hint,
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        cardholderNameEdit = addField(formView, R.string.card_entry_name_hint,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        saveCardCheckBox = new CheckBox(this);
        saveCardCheckBox.setText(R.string.card_entry_save);
        formView.addView(saveCardCheckBox);
        Button doneButton = new Button(this);
        doneButton.setText(R.string.card_entry_done);
        formView.addView(doneButton);

        // card.io's validators format the number in groups and the expiry as MM/YY while typing.
        CardNumberValidator numberValidator = new CardNumberValidator();
        numberEdit.addTextChangedListener(numberValidator);
        // setFilters replaces any filters already on the field, so each validator is its field's
        // only input filter.
        numberEdit.setFilters(new InputFilter[] { numberValidator });
        ExpiryValidator expiryValidator = new ExpiryValidator();
        expiryEdit.addTextChangedListener(expiryValidator);
        expiryEdit.setFilters(new InputFilter[] { expiryValidator });

        // A missing extras bundle and a missing card both end in an empty CreditCard, whose expiry
        // parts are -1 and ID is null.
        capture = getIntent().getExtras() == null ? null
                : BundleCompat.getParcelable(getIntent().getExtras(), EXTRA_CREDIT_CARD, CreditCard.class);
        if (capture == null) {
            capture = new CreditCard();
        }
        if (capture.cardNumber != null) {
            numberEdit.setText(capture.cardNumber);
        }
        if (capture.expiryMonth > 0 && capture.expiryYear > 0) {
            // Example: month 7 and year 2027 are shown as "07/27", the MM/YY form the expiry
            // validator formats; the unknown -1 values skip this.
            expiryEdit.setText(String.format(Locale.US, "%02d/%02d", capture.expiryMonth, capture.expiryYear % 100));
        }
        if (capture.cvv != null) {
            cvvEdit.setText(capture.cvv);
        }
        if (capture.cardholderName != null) {
            cardholderNameEdit.setText(capture.cardholderName);
        }
        // A saved card is always saved again; the box only matters for a new card. Only a saved
        // card can be deleted.
        if (capture.persistedID != null) {
            saveCardCheckBox.setChecked(true);
            saveCardCheckBox.setVisibility(View.GONE);
            binding.deleteCardButton.setVisibility(View.VISIBLE);
        } else {
            binding.deleteCardButton.setVisibility(View.GONE);
        }

        doneButton.setOnClickListener(v -> completed());
        binding.deleteCardButton.setOnClickListener(v -> deleteSavedCard());
    }

    private EditText addField(LinearLayout formView, int hint, int inputType) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        editText.setInputType(inputType);
        formView.addView(editText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return editText;
    }

    /** Deletes the saved card being edited; the caller refreshes its list on RESULT_OK. */
    private void deleteSavedCard() {
        Long persistedID = capture.persistedID;
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                SavedCreditCardDao dao = SavedCreditCardDao.getInstance();
                dao.delete(dao.read(persistedID));
            }
        });
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void completed() {
        CreditCard card = readForm();
        if (card == null) {
            return;
        }
        // A saved card is always written back; a new one only when the box is ticked.
        boolean save = card.persistedID != null || saveCardCheckBox.isChecked();
        SavedCreditCard savedCard = Transaction.get(new Transaction.Getter<SavedCreditCard>() {
            @Override
            public SavedCreditCard get() throws Exception {
                SavedCreditCardDao dao = SavedCreditCardDao.getInstance();
                SavedCreditCard record = card.persistedID != null
                        ? dao.read(card.persistedID) : new SavedCreditCard();
                record.setCardNumber(card.cardNumber);
                record.setExpiryMonth(card.expiryMonth);
                record.setExpiryYear(card.expiryYear);
                record.setSecret(card.cvv);
                record.setCardHolderName(card.cardholderName);
                record.setCardType(card.getCardType().toString());
                // A new card with the box unticked is filled in but never stored, and still serves
                // for the JSON below.
                if (card.persistedID != null) {
                    dao.update(record);
                } else if (save) {
                    dao.insert(record);
                }
                return record;
            }
        });

        // The result carries the card twice: the record's JSON under KEY_CREDIT_CARD and the
        // Parcelable card under EXTRA_CREDIT_CARD.
        Intent result = new Intent();
        result.putExtra(KEY_CREDIT_CARD, savedCard.toJSONObject().toString());
        result.putExtra(EXTRA_CREDIT_CARD, card);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * The card from the form, or null after showing the error of the first field that is wrong.
     */
    private CreditCard readForm() {
        // Everything but digits is dropped, so the spaces the number formatting adds do not count,
        // e.g. "4111 1111 1111 1111" becomes 16 digits.
        String number = numberEdit.getText().toString().replaceAll("[^0-9]", "");
        CardType cardType = CardType.fromCardNumber(number);
        // The number must be non-empty, pass the Luhn check, belong to a known type and have
        // exactly that type's length; INSUFFICIENT_DIGITS is rejected too.
        if (number.isEmpty() || !CreditCardNumber.passesLuhnChecksum(number)
                || cardType == CardType.UNKNOWN || cardType == CardType.INSUFFICIENT_DIGITS
                || number.length() != cardType.numberLength()) {
            numberEdit.setError(getString(R.string.card_entry_invalid_number));
            numberEdit.requestFocus();
            return null;
        }
        // A well-formed number of a type outside the supported set gets its own message.
        if (!isSupported(cardType)) {
            numberEdit.setError(getString(R.string.card_entry_unsupported_card));
            numberEdit.requestFocus();
            return null;
        }

        // A fresh validator is handed the field's text as after a change, which parses it; its
        // month and year then become the card's expiry.
        ExpiryValidator expiryValidator = new ExpiryValidator();
        expiryValidator.afterTextChanged(expiryEdit.getText());
        if (!expiryValidator.isValid()) {
            expiryEdit.setError(getString(R.string.card_entry_invalid_expiry));
            expiryEdit.requestFocus();
            return null;
        }

        String cvv = cvvEdit.getText().toString().trim();
        // The CVV length comes from the card type found above, so a wrong number is reported
        // before any CVV error.
        if (cvv.length() != cardType.cvvLength() || !cvv.matches("[0-9]+")) {
            cvvEdit.setError(getString(R.string.card_entry_invalid_cvv));
            cvvEdit.requestFocus();
            return null;
        }

        String name = cardholderNameEdit.getText().toString().trim();
        if (name.isEmpty()) {
            cardholderNameEdit.setError(getString(R.string.card_entry_invalid_name));
            cardholderNameEdit.requestFocus();
            return null;
        }

        // The postal code is not asked for and stays null; this constructor takes the year before
        // the month.
        CreditCard card = new CreditCard(number, expiryValidator.year, expiryValidator.month, cvv, null, name);
        card.persistedID = capture.persistedID;
        return card;
    }

    /**
     * With no supported card types stored, every card type is accepted. Types are matched by
     * card.io name or enum name, ignoring case, e.g. "visa", "Visa" or "VISA".
     */
    private boolean isSupported(CardType cardType) {
        Set<String> supported = supportedCardsPreference.get();
        if (supported == null || supported.isEmpty()) {
            return true;
        }
        // The first matching name returns true; an empty set was already accepted above.
        for (String type : supported) {
            if (type.equalsIgnoreCase(cardType.toString()) || type.equalsIgnoreCase(cardType.name())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void addContentView() {
        // binding is created here and is what onCreate and getToolbar read.
        binding = ActivityManualAddCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_manual_add_card;
    }

    @Nullable
    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return null;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Nullable
    @Override
    public Fragment getCurrentFragment() {
        return null;
    }

    @Override
    protected Toolbar getToolbar() {
        // The same toolbar onCreate made the support action bar.
        return binding.appBarLayout.toolbar;
    }

    @Override
    public void finish() {
        // Every finish, including those of completed and deleteSavedCard, runs ActivityNavigator's
        // slide-out step after the base finish.
        super.finish();
        ActivityNavigator.INSTANCE.slideOutActivity(this);
    }
}
