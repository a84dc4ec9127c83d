/*
 * Shows a search form built from the "placement_record_client_search" dynamic screen definition.
 * When the user taps the search action while online and the form validates, the entered values go
 * to the hosting FormClientSearchActivity, which shows the results. onViewCreated creates the
 * FormGenerator, and the menu handler, result handler and state saving all use that same instance
 * afterwards. Form values and field errors are saved as JSON strings and applied again after the
 * form is rebuilt. A REQUEST_SELECT_CLIENT result passes the chosen client up to the activity and
 * finishes it; other OK results go to the form generator.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.Validation;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.ui.activities.FormClientSearchActivity;
import com.lanbedex.dm.framework.utils.FormGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link Fragment} for letting the user search for a Client before displaying remote results.
 */
public class FormClientSearchRemoteFragment extends Fragment {
    /**
     * Identifier passed to DynamicScreenLoader.read to get the fields and validations of the
     * search form.
     */
    private static final String DYNAMIC_SCREEN_ID = "placement_record_client_search";
    /**
     * Bundle key under which newInstance stores the multi-select flag.
     */
    private static final String KEY_MULTI_SELECT = "multiSelect";

    // Request codes for activities that can be spawned by this fragment
    private static final int REQUEST_SELECT_CLIENT = 888;

    // Instance keys
    private static final String FORM_DATA = "formData";
    /**
     * Saved-state key for the JSON of invalid fields; it is paired with FORM_DATA for form values.
     */
    private static final String FORM_ERRORS = "formErrors";

    /**
     * Stays null until onViewCreated runs. onSaveInstanceState checks for null, but the menu and
     * result handlers expect it to be set.
     */
    private FormGenerator formGenerator;

    /**
     * Returns a new instance of {@link FormClientSearchRemoteFragment}.
     *
     * @param multiSelect Signifies if the fragment results should support multi-selection.
     *
     * @return The new instance of {@link FormClientSearchRemoteFragment}.
     */
    public static FormClientSearchRemoteFragment newInstance(boolean multiSelect) {
        FormClientSearchRemoteFragment f = new FormClientSearchRemoteFragment();

        Bundle args = new Bundle();
        args.putBoolean(KEY_MULTI_SELECT, multiSelect);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_form_client_search_remote, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // used, and the search action never appears.
        setHasOptionsMenu(true);

        DynamicScreenData dynamicScreenData = DynamicScreenLoader.read(DYNAMIC_SCREEN_ID);

        // Generate the form
        formGenerator = new FormGenerator();
        LinearLayout layout = view.findViewById(R.id.fragment_form_client_search_remote_form);

        Context context = getContext();
        TextView tv = new TextView(context);
        tv.setText(" ");

        ArrayList<Client> formClients = new ArrayList<>();
        // Clears the container before generation so that a recreated view does not end up with two
        // copies of the fields.
        layout.removeAllViews();
        List<FormField> fields = dynamicScreenData.getFields();
        // The form starts with an empty value map; saved values, if any, are applied afterwards
        // through populateForm.
        HashMap<String,String> cacheData = new HashMap<>();
        List<Validation> validations = dynamicScreenData.getValidations();
        formGenerator.generateForm("search", fields, cacheData, layout, context, tv,
                validations, formClients, new ArrayList<>(), null);

        // Populate the form with instance data
        if (savedInstanceState != null) {
            // Must follow generateForm, because the saved values can only be written into fields
            // that already exist.
            formGenerator.populateForm(savedInstanceState.getString(FORM_DATA));

            // Set the field errors on the form
            try {
                // If the saved error string cannot be parsed, the JSONException is logged and the
                // form is shown with its values but without error markers.
                formGenerator.showInvalidFields(new JSONObject(savedInstanceState.getString(FORM_ERRORS)));

            } catch (JSONException e) {
                LogUtil.error(getTag(), "Failed to show invalid field.", e);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.form_client_search_remote, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_form_client_search) {
            FragmentActivity parent = getActivity();
            // Connectivity is checked before validation, so an offline user gets the toast even
            // when the form is invalid.
            boolean isOnline = ConnectionUtil.getInstance().isOnline();

            if (isOnline) {
                // If validation fails, nothing else happens here and the click is still consumed
                // below.
                if (formGenerator.validateForm()) {
                    HashMap<String, String> searchData = formGenerator.saveFormHashMap();

                    // Only a FormClientSearchActivity host receives the search values; under any
                    // other host the action does nothing.
                    if ((parent != null) && (parent instanceof FormClientSearchActivity)) {
                        FormClientSearchActivity activity = (FormClientSearchActivity) parent;
                        activity.showSearchResults(searchData);
                    }
                }

            } else {
                Toast.makeText(parent, R.string.form_client_search_remote_offline, Toast.LENGTH_LONG)
                        .show();
            }

            // Returns true for the search action on every path (searched, invalid or offline), so
            // the item is never passed on.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored, including those meant for form fields.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_CLIENT) {
                // Return the selected Client back to the parent Activity
                getActivity().setResult(resultCode, data);
                // Finishing through finishAfterTransition lets the activity's exit transition play
                // before it closes.
                ActivityCompat.finishAfterTransition(getActivity());
            } else {
                // Any other request code is assumed to come from an activity started by a form
                // field, so FormGenerator handles it.
                formGenerator.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // If state is saved before onViewCreated has created the generator, nothing is written,
        // and on restore the form is built empty.
        if (formGenerator != null) {
            savedInstanceState.putString(FORM_DATA, formGenerator.onSaveInstanceState().toString());
            savedInstanceState.putString(FORM_ERRORS, formGenerator.getInvalidFields().toString());
        }
        super.onSaveInstanceState(savedInstanceState);
    }
}
