/*
 * Runs a staged screen that either creates a PIN after the account password is checked, or changes
 * a PIN after the current one is checked. The stages run in order: initial, enter new PIN, confirm
 * it, complete. Each stage setup method reuses the same heading, label, input field and next
 * button, swaps text watchers and click handlers, and records the stage in currentStage. Server
 * checks run asynchronously through CitizenServerRequestUtil, and their response handlers move to
 * the next stage. The stage, password, old PIN and first-entered PIN are saved in the instance
 * state so onCreate can rebuild the current stage after recreation. Every network step first calls
 * isOffline, which shows a dialog and stops the step when there is no connection.
 */
package com.lanbedex.citizenframeworklib.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class PINActivity extends BaseSelfServiceActivity {

    public static final String SCREEN_NAME = "pin";

    /**
     * Passed in the launch intent under KEY_PIN_ACTION; onCreate throws for any other value.
     */
    public static final int PIN_ACTION_CREATE = 0;
    public static final int PIN_ACTION_CHANGE = 1;

    @IntDef(value = {PIN_ACTION_CREATE, PIN_ACTION_CHANGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PINAction {
    }

    /**
     * The stored int is what onCreate switches on after recreation to rebuild the matching screen.
     */
    private static final int PIN_STAGE_INITIAL = 0;
    private static final int PIN_STAGE_ENTER_PIN = 1;
    private static final int PIN_STAGE_CONFIRM_NEW_PIN = 2;
    private static final int PIN_STAGE_COMPLETE = 3;

    @IntDef(value = {PIN_STAGE_INITIAL, PIN_STAGE_ENTER_PIN, PIN_STAGE_CONFIRM_NEW_PIN,
            PIN_STAGE_COMPLETE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PINStage {
    }

    /**
     * Default for a missing intent extra, which falls through to the exception in onCreate.
     */
    private static final int INVALID_PIN_ACTION = -1;

    private static final String KEY_PIN_ACTION = "pinAction";
    /**
     * Instance-state keys written in onSaveInstanceState and read back in onCreate; NEW_PIN holds
     * the initialPIN field.
     */
    private static final String PIN_STAGE = "pinStage";
    private static final String PASSWORD = "password";
    private static final String NEW_PIN = "newPIN";
    private static final String OLD_PIN = "oldPIN";

    /**
     * Set only in onCreate from the intent; the setup methods and the confirm click handler branch
     * on it.
     */
    @PINAction
    private int pinAction;
    /**
     * Each setup method sets this first, so it names the stage currently shown and is the value
     * saved for recreation.
     */
    @PINStage
    private int currentStage;

    private TextView headerTextView;
    private TextView labelTextView;
    private EditText editText;
    private Button cancelButton;
    private Button nextButton;
    private ProgressBar progressBar;

    /**
     * Read once in onCreate; both PIN watchers and the new-PIN click handler compare trimmed input
     * against it.
     */
    private int pinMinLength;

    /**
     * The first new PIN typed, untrimmed; the confirm step compares the second entry to it with
     * equals.
     */
    private String initialPIN;
    /**
     * Used only in the create flow, where it is sent with the new PIN in the set-PIN request.
     */
    private String password;

    private TextView resultsHeadingTextView;
    private TextView resultsBodyTextView;

    /**
     * Used only in the change flow, where it is sent with the new PIN in the change-PIN request.
     */
    private String oldPIN;

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_pin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);

        pinMinLength = new CitizenSharedPreferences(this).getPinLoginMinLength();

        headerTextView = findViewById(R.id.activity_pin_heading);
        labelTextView = findViewById(R.id.activity_pin_label);
        resultsHeadingTextView = findViewById(R.id.activity_pin_result_heading);
        resultsBodyTextView = findViewById(R.id.activity_pin_result_body);
        editText = findViewById(R.id.activity_pin_edittext);
        cancelButton = findViewById(R.id.activity_pin_cancel);
        nextButton = findViewById(R.id.activity_pin_next);
        progressBar = findViewById(R.id.activity_pin_progress);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationContentDescription(R.string.nav_button_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        cancelButton.setOnClickListener(v -> onBackPressed());
        // Ensure EditText is clear on creation
        editText.setText("");

        // Enter key, the custom action id and IME Done trigger next only while next is enabled.
        // A hardware Enter key triggers it on key down only.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true consumes the action even when next is disabled, so for example Enter
            // on an empty field does nothing further.
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || actionId == R.id.activity_pin_next
                    || (actionId == EditorInfo.IME_ACTION_DONE && nextButton.isEnabled())) {
                if (nextButton.isEnabled()
                        && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    nextButton.performClick();
                }
                return true;
            }
            return false;
        });

        // A missing extra yields INVALID_PIN_ACTION (-1), which reaches the default branch and
        // throws, so the activity must be started with a valid action, as launchActivity does.
        @PINAction
        int action = getIntent().getIntExtra(KEY_PIN_ACTION, INVALID_PIN_ACTION);
        String title;
        switch (action) {
            case PIN_ACTION_CHANGE:
                pinAction = PIN_ACTION_CHANGE;
                title = getString(R.string.activity_pin_change_title);
                break;
            case PIN_ACTION_CREATE:
                pinAction = PIN_ACTION_CREATE;
                title = getString(R.string.activity_pin_create_title);
                break;
            default:
                throw new RuntimeException("Invalid PIN Action: " + action);
        }
        toolbar.setTitle(title);

        // restore the state if needed
        if (savedInstanceState != null) {
            // On recreation the four values come back from the bundle; a fresh start begins at the
            // initial stage with the entered values still null.
            currentStage = savedInstanceState.getInt(PIN_STAGE);
            password = savedInstanceState.getString(PASSWORD);
            oldPIN = savedInstanceState.getString(OLD_PIN);
            initialPIN = savedInstanceState.getString(NEW_PIN);
        } else {
            currentStage = PIN_STAGE_INITIAL;
        }

        // Only the UI of the recorded stage is rebuilt; earlier stages are not replayed, so their
        // values come from the restored fields.
        switch (currentStage) {
            case PIN_STAGE_INITIAL:
                setupInitialStage();
                break;
            case PIN_STAGE_ENTER_PIN:
                setupEnterPINStage();
                break;
            case PIN_STAGE_CONFIRM_NEW_PIN:
                showPINConfirmationScreen();
                break;
            case PIN_STAGE_COMPLETE:
                setupCompleteStage();
                break;
        }
    }

    /**
     * Setup the initial screen for EnterPassword (for PIN_ACTION_CREATE) or EnterPIN (for
     * PIN_ACTION_CHANGE)
     */
    private void setupInitialStage() {
        // Create asks for the account password as text, while change asks for the current PIN as a
        // numeric password. Both enable next through passwordTextWatcher, which only checks that
        // the field is not blank.
        currentStage = PIN_STAGE_INITIAL;
        switch (pinAction) {
            case PIN_ACTION_CREATE:
                headerTextView.setText(R.string.activity_pin_password_heading);
                labelTextView.setText(R.string.activity_pin_password_label);
                editText.setInputType(
                        InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                nextButton.setOnClickListener(v -> verifyPassword(editText.getText().toString()));
                break;
            case PIN_ACTION_CHANGE:
                headerTextView.setVisibility(View.INVISIBLE);
                labelTextView.setText(R.string.activity_pin_change_current_label);
                editText.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD
                        | InputType.TYPE_CLASS_NUMBER);
                nextButton.setOnClickListener(v -> verifyPIN(editText.getText().toString()));
                break;
            default:
                throw new RuntimeException("Invalid PIN Action: " + pinAction);
        }
        editText.addTextChangedListener(passwordTextWatcher);
        // The watcher reacts only to later edits, so an already empty field has to disable next
        // here.
        if (StringUtil.isNullOrEmpty(editText.getText().toString())) {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Setup the Enter PIN Stage; where a new PIN is entered after password/PIN has been verified or
     * the current PIN is verified
     */
    private void setupEnterPINStage() {
        // The two branches below differ only in the label text. The heading has pinMinLength
        // formatted in, and pinTextWatcher shows it while the entry is too short. With a minimum
        // of 4, typing 123 keeps next disabled with the heading shown, and 1234 enables next and
        // hides it.
        currentStage = PIN_STAGE_ENTER_PIN;
        /*
         * Update the state of the view depending on the PIN action
         */
        if (pinAction == PIN_ACTION_CREATE) {
            headerTextView.setText(
                    getString(R.string.activity_pin_invalid_heading, pinMinLength));
            labelTextView.setText(R.string.activity_pin_create_label);
            // The field is cleared while passwordTextWatcher is still attached, and then the
            // watchers are swapped so the length check applies from this stage on.
            editText.setText("");
            editText.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_NUMBER);
            editText.removeTextChangedListener(passwordTextWatcher);
            editText.addTextChangedListener(pinTextWatcher);

            nextButton.setOnClickListener(v -> {
                String pin = editText.getText().toString();
                // The length test is repeated on click, and the untrimmed text is what gets stored
                // and later compared in the confirm step.
                if (pin.trim().length() >= pinMinLength) {
                    initialPIN = pin;
                    showPINConfirmationScreen();
                }
            });
        } else {
            headerTextView.setText(
                    getString(R.string.activity_pin_invalid_heading, pinMinLength));
            labelTextView.setText(R.string.activity_pin_change_label);
            editText.setText("");
            editText.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_NUMBER);
            editText.removeTextChangedListener(passwordTextWatcher);
            editText.addTextChangedListener(pinTextWatcher);

            nextButton.setOnClickListener(v -> {
                String pin = editText.getText().toString();
                if (pin.trim().length() >= pinMinLength) {
                    initialPIN = pin;
                    showPINConfirmationScreen();
                }
            });
        }
        /*
         * Ensure next button is enabled/disabled as appropriate
         */
        if (StringUtil.isNullOrEmpty(editText.getText().toString())) {
            // Makes sure next starts disabled for the empty field, whichever watcher ran during
            // the clear.
            nextButton.setEnabled(false);
        }
    }

    /**
     * Setup the completion view; including text instructions and setting PinAvailable flag to true
     */
    private void setupCompleteStage() {
        // Reached only from a successful set or change response, or on restore. It picks the
        // success strings for the action and hands off to setResults.
        currentStage = PIN_STAGE_COMPLETE;
        if (pinAction == PIN_ACTION_CREATE) {
            setResults(R.string.activity_pin_create_success_heading,
                    R.string.activity_pin_create_success_body);
        } else {
            setResults(R.string.activity_pin_change_success_heading,
                    R.string.activity_pin_change_success_body);
        }
    }

    /**
     * Helper method to check if response is non-null and indicates success
     */
    private boolean isResponseSuccess(JSONObject response) {
        // optBoolean gives false when the key is absent, so a response without a success flag
        // counts as a failure.
        return response != null && response.optBoolean("success");
    }

    /**
     * Setup the result view; showing the result heading, body text, and setting PinAvailable
     */
    private void setResults(@StringRes int headingRes, @StringRes int bodyRes) {
        // The PIN-available flag is written before any view change, on every completion, including
        // one rebuilt after recreation.
        CitizenSharedPreferences preferences = new CitizenSharedPreferences(this);
        preferences.setPinAvailable(true);
        /*
         * Show/hide the elements of the view
         */
        headerTextView.setVisibility(View.GONE);
        labelTextView.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        resultsHeadingTextView.setText(headingRes);
        resultsBodyTextView.setText(bodyRes);

        resultsHeadingTextView.setVisibility(View.VISIBLE);
        resultsBodyTextView.setVisibility(View.VISIBLE);

        DeviceUtil.toggleKeyboard(false, editText);
        nextButton.setText(R.string.activity_pin_done);
        // When the done button is pressed at this stage, close the activity
        nextButton.setOnClickListener(v -> onBackPressed());
    }

    /**
     * Text Watcher which verifies that edit text field has a non-empty value
     */
    private final PINTextWatcher passwordTextWatcher = new PINTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // The text is trimmed, so whitespace alone keeps next disabled.
            nextButton.setEnabled(!s.toString().trim().isEmpty());
        }
    };

    /**
     * Text Watcher which verifies that edit text field has at least length of pinMinLength
     */
    private final PINTextWatcher pinTextWatcher = new PINTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String pin = s.toString().trim();
            // Below the minimum, next is disabled and the heading stating the minimum is shown; at
            // or above it, the reverse.
            if (pin.length() < pinMinLength) {
                nextButton.setEnabled(false);
                headerTextView.setVisibility(View.VISIBLE);
            } else {
                nextButton.setEnabled(true);
                headerTextView.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Text Watcher which verifies that edit text field has at least length of pinMinLength
     */
    private final PINTextWatcher confirmTextWatcher = new PINTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String pin = s.toString().trim();
            // Unlike pinTextWatcher it leaves the heading alone, since the confirm stage keeps the
            // heading hidden.
            nextButton.setEnabled(pin.length() >= pinMinLength);
        }
    };

    /**
     * Dummy implementation class for TextWatchers; avoids having unnecessary overriden methods in
     * each subclass
     */
    private static class PINTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Result handler for the SetPIN request
     */
    private final ServerResponse setPINResponse = (serverResponse) -> {
        // A successful response completes the flow. Otherwise, when offline, isOffline shows a
        // dialog. On failure nothing else is shown and the confirm stage stays.
        if (isResponseSuccess(serverResponse.getJsonResponse())) {
            setupCompleteStage();
            return;
        }
        if (isOffline()) {
            return;
        }
    };

    /**
     * Result handler for the ChangePIN request
     */
    private final ServerResponse changePINResponse = (serverResponse) -> {
        // Handled the same way as setPINResponse: success completes the flow, otherwise isOffline
        // may show a dialog and the confirm stage stays.
        if (isResponseSuccess(serverResponse.getJsonResponse())) {
            setupCompleteStage();
            return;
        }
        if (isOffline()) {
            return;
        }
    };

    /**
     * Result handler for the VerifyPassword request
     */
    private final ServerResponse verifyPasswordResponse = (serverResponse) -> {
        // Connectivity is checked before the result, so when offline the dialog is shown and the
        // stage does not advance even if the response reports success.
        if (isOffline()) {
            return;
        }
        if (isResponseSuccess(serverResponse.getJsonResponse())) {
            setupEnterPINStage();
        } else {
            // On failure the stage stays initial and the entered text is kept, so the user can
            // correct it and press next again.
            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this);
            builder.setMessage(R.string.activity_pin_invalid_password);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                dialog.dismiss();
            });
            builder.show();
        }
    };

    /**
     * Result handler for the VerifyPIN request
     */
    private final ServerResponse verifyPINResponse = (serverResponse) -> {
        // Mirrors verifyPasswordResponse, with the invalid-PIN message instead.
        if (isOffline()) {
            return;
        }
        if (isResponseSuccess(serverResponse.getJsonResponse())) {
            setupEnterPINStage();
        } else {
            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this);
            builder.setMessage(R.string.activity_pin_invalid_pin);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                dialog.dismiss();
            });
            builder.show();
        }
    };

    private void verifyPassword(String pwd) {
        // The password is stored before the offline check, so it is kept and saved across
        // recreation even when no request goes out; setPIN sends it later.
        this.password = pwd;

        if (isOffline()) {
            return;
        }
        new CitizenServerRequestUtil(this, verifyPasswordResponse,
                progressBar, HTTPExecutionMode.ASYNCHRONOUS).sendVerifyPasswordRequest(pwd);
    }

    private void verifyPIN(String oldPIN) {
        // Stored for changePIN, which sends it together with the new PIN.
        this.oldPIN = oldPIN;

        if (isOffline()) {
            return;
        }
        new CitizenServerRequestUtil(this, verifyPINResponse,
                progressBar, HTTPExecutionMode.ASYNCHRONOUS).sendVerifyPINRequest(oldPIN);
    }

    private void setPIN(String password, String newPin) {
        // When isOffline reports no connection the step returns without sending, so no response
        // handler runs and the current stage stays.
        if (isOffline()) {
            return;
        }
        // The request runs asynchronously, and setPINResponse handles the result.
        new CitizenServerRequestUtil(this, setPINResponse, progressBar,
                HTTPExecutionMode.ASYNCHRONOUS).sendSetPINRequest(password, newPin);
    }

    private void changePIN(String oldPin, String newPin) {
        if (isOffline()) {
            return;
        }
        new CitizenServerRequestUtil(this, changePINResponse,
                progressBar, HTTPExecutionMode.ASYNCHRONOUS).sendChangePINRequest(oldPin, newPin);
    }

    /**
     * Show the PIN Confirmation Screen; will compare the value given to the PIN
     */
    private void showPINConfirmationScreen() {
        // The label depends on the action, and the input is switched from pinTextWatcher to
        // confirmTextWatcher.
        currentStage = PIN_STAGE_CONFIRM_NEW_PIN;
        int label = pinAction == PIN_ACTION_CREATE ? R.string.activity_pin_create_confirm_label :
                R.string.activity_pin_change_confirm_label;
        labelTextView.setText(label);
        // Clearing the field runs pinTextWatcher while it is still attached, which can show the
        // heading, so the heading is hidden only after the watcher swap.
        editText.setText("");
        editText.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD
                | InputType.TYPE_CLASS_NUMBER);
        editText.removeTextChangedListener(pinTextWatcher);
        editText.addTextChangedListener(confirmTextWatcher);
        headerTextView.setVisibility(View.INVISIBLE);

        nextButton.setOnClickListener(v -> {
            String confirmPIN = editText.getText().toString();
            // This is an exact match on the untrimmed entries. A first entry of 1234 and a
            // confirmation of 1243 shows the mismatch dialog and stays on this stage.
            if (confirmPIN.equals(initialPIN)) {
                // Create sends the verified password with the new PIN; change sends the verified
                // old PIN.
                if (pinAction == PIN_ACTION_CREATE) {
                    setPIN(password, initialPIN);
                } else {
                    changePIN(oldPIN, initialPIN);
                }
            } else {
                AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this);
                builder.setMessage(getString(R.string.activity_pin_confirm_mismatch));
                builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.show();
            }
        });
    }

    /**
     * Checks and handles potential connectivity issues
     *
     * @return true if issue detected, otherwise false
     */
    private boolean isOffline() {
        // Returns true whenever the caller must stop, after showing one of two dialogs: one when
        // connected but not online, and one when not connected at all.
        ConnectionUtil connectionUtil = ConnectionUtil.getInstance();

        if (connectionUtil.isOnline()) {
            return false;
        }

        // A null listener leaves the OK button to simply close the dialog.
        DialogInterface.OnClickListener onPositive = null;
        if (connectionUtil.isConnected()) {
            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this);
            builder.setPositiveButton(R.string.ok, onPositive);
            builder.setMessage(R.string.error_disconnected_feature);
            builder.show();
        } else {
            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this);
            builder.setPositiveButton(R.string.ok, onPositive);
            builder.setMessage(R.string.error_feature_online);
            builder.show();
        }

        return true;
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return findViewById(R.id.coordinator);
    }

    /**
     * Navigate up the view hierarchy and animate the back action
     */
    @Override
    public void onBackPressed() {
        // The slide animation is applied after the default back handling.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Launch this activity for the given PIN Action
     *
     * @param context   the context to launch from
     * @param pinAction the action for this instance of PINActivity
     */
    public static void launchActivity(Context context, @PINAction int pinAction) {
        // The action goes in the extra that onCreate reads; any int other than the two actions
        // makes onCreate throw.
        Intent activityLaunchIntent = new Intent(context, PINActivity.class);
        activityLaunchIntent.putExtra(KEY_PIN_ACTION, pinAction);
        ActivityNavigator.INSTANCE.startActivity(context, activityLaunchIntent, true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // The values are written before the superclass call, under the same keys that onCreate
        // reads.
        outState.putInt(PIN_STAGE, currentStage);
        outState.putString(NEW_PIN, initialPIN);
        outState.putString(PASSWORD, password);
        outState.putString(OLD_PIN, oldPIN);

        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public Fragment getCurrentFragment() {
        // Returns null because this activity shows its stages directly rather than through a
        // fragment.
        return null;
    }
}
