/*
 * Builds a two-field password form, with a password and a confirmation, using FormGenerator, and
 * prefills both fields with the password passed to newInstance. The result goes back to the
 * hosting activity through setResult and finish. The save menu item validates the form and checks
 * that the two values match before returning the password. The delete button, shown only when a
 * password was passed in, returns an empty string instead. A change listener on the confirmation
 * widget reports a mismatch error, and the password widget can optionally show a strength
 * indicator.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.dynamicforms.FormPassword;
import com.lanbedex.dm.framework.views.dynamicforms.FormWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PasswordConfirmationFragment extends Fragment {
    /**
     * Shared by onViewCreated, which builds the widgets, and onOptionsItemSelected, which
     * validates the form and reads the values back.
     */
    private final FormGenerator formGenerator = new FormGenerator();
    private static final String CONFIRM_PASSWORD_FIELD = "confirmPassword";
    private static final String PASSWORD_FIELD = "password";
    private static final String SHOW_STRENGTH_INDICATOR = "showStrengthIndicator";

    /**
     * A null or empty password means no password exists yet. onViewCreated then hides the delete
     * button.
     */
    public static Fragment newInstance(String password, boolean showStrengthIndicator) {
        PasswordConfirmationFragment fragment = new PasswordConfirmationFragment();

        Bundle arguments = new Bundle();
        arguments.putString(PASSWORD_FIELD, password);
        arguments.putBoolean(SHOW_STRENGTH_INDICATOR, showStrengthIndicator);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never called, and the save item that drives
        // onOptionsItemSelected never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password_confirmation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        List<FormField> formFields = new ArrayList<>();

        //create a field for the user to enter their password
        FormField passwordField = createField(R.string.form_password_field, PASSWORD_FIELD);
        formFields.add(passwordField);

        //create a field for the user to confirm their password
        FormField passwordConfirmationField = createField(R.string.form_password_confirm_field, CONFIRM_PASSWORD_FIELD);
        formFields.add(passwordConfirmationField);

        //the form generator takes a heading view; a blank one is passed
        TextView heading = new TextView(requireContext());
        heading.setText(" ");

        //populate the fields with values
        HashMap<String, String> formValues = new HashMap<>();
        Bundle arguments = getArguments();
        // Both fields get the same existing value, so saving without edits passes the match check.
        String existingPassword = arguments.getString(PASSWORD_FIELD);
        formValues.put(PASSWORD_FIELD, existingPassword);
        formValues.put(CONFIRM_PASSWORD_FIELD, existingPassword);

        LinearLayout fieldLayout = view.findViewById(R.id.fields_layout);

        //use the generator to create the fields layout
        formGenerator.generateForm("confirm_password", formFields, formValues, fieldLayout,
                requireContext(), heading, new ArrayList<>());

        //register validation listener
        FormWidget confirmationWidget = formGenerator.getWidget(CONFIRM_PASSWORD_FIELD);
        // The listener is attached only when the generator produced a FormPassword. Any other
        // widget type gets no live mismatch check, but the save handler still compares the values.
        if (confirmationWidget instanceof FormPassword) {
            ((FormPassword)confirmationWidget).setPasswordChangeListener((fieldName, newValue) -> {
               // Returning null means no error, and returning a string shows it as the error. Only
               // the confirmation field is compared, against the password widget's current value.
               if (fieldName.equals(CONFIRM_PASSWORD_FIELD)) {
                    //make sure password and confirmation match
                    if (newValue.equals(formGenerator.getWidget(PASSWORD_FIELD).getValue())) {
                        //if so, no error
                        return null;
                    } else {
                        //if not, error
                        return getString(R.string.form_password_save_error);
                    }
                }

                //if it's not the confirmation field we don't care
                return null;
            });
        }

        // The flag defaults to false when absent, and the indicator is turned on only for a
        // FormPassword widget.
        Boolean showStrengthIndicator = arguments.getBoolean(SHOW_STRENGTH_INDICATOR, false);
        if (showStrengthIndicator) {
            FormWidget passwordWidget = formGenerator.getWidget(PASSWORD_FIELD);
            if (passwordWidget instanceof FormPassword) {
                ((FormPassword) passwordWidget).showStrengthIndicator(true);
            }
        }

        //set up the delete button and handler
        Button deleteButton = view.findViewById(R.id.password_confirmation_delete);

        //only show the delete button if we already have a password
        //otherwise there's nothing to delete
        if (StringUtil.isNullOrEmpty(existingPassword)) {
            // With no existing password the button stays hidden and gets no click listener.
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setOnClickListener(v -> {
                Activity activity = requireActivity();
                Intent returnIntent = new Intent();
                returnIntent.putExtra(PASSWORD_FIELD, "" /*empty implies we want to delete*/);
                // The caller receives RESULT_OK in both the save and delete cases, so it must
                // treat an empty password extra as a delete.
                activity.setResult(Activity.RESULT_OK, returnIntent);
                activity.finish();
            });
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both fields are built the same way, as mandatory password fields, so validateForm applies
     * the same required check to each.
     */
    private FormField createField(int textId, String fieldId) {
        return FormField.builder()
                .withLabel(getString(textId))
                .withFieldID(fieldId)
                .withFieldType("password")
                .withMandatory(true)
                .build();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.password_confirm, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item is handled here. Every other item returns false and falls through to
        // default handling.
        if (item.getItemId() == R.id.password_confirm_save) {
            //validate
            if (formGenerator.validateForm()) {
                // Values are read only after validateForm passes. If the values differ, the screen
                // error is shown and the activity stays open.
                HashMap<String, String> values = formGenerator.saveFormHashMap();
                String password = values.get(PASSWORD_FIELD);
                String confirmation = values.get(CONFIRM_PASSWORD_FIELD);

                //check passwords match
                if (password.equals(confirmation)) {
                    //if so, return the password
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(PASSWORD_FIELD, password);
                    Activity activity = requireActivity();
                    activity.setResult(Activity.RESULT_OK, returnIntent);
                    activity.finish();
                } else {
                    //if not, show error
                    formGenerator.showScreenError(getString(R.string.form_password_save_error));
                }
            }
            //return true no matter what because we handled it, even if
            //we stayed on the fragment
            return true;
        } else {
            // Returning false lets the activity or other fragments handle the item.
            return false;
        }
    }
}
