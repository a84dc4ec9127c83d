/*
 * Edit screen for one profile item whose form is built at runtime from the item's field
 * definitions. newInstance packs the ProfileData into the arguments and records the
 * ProfileFragment as target. onCreateView injects dependencies, builds the form through
 * FormGenerator, and fills it from saved form JSON when present or from the profile's stored
 * values otherwise. onSaveInstanceState writes the current values and invalid-field markers back
 * as JSON so that a recreated view restores both. Saving happens from the options menu, and only a
 * form that passes validation is handed to saveData.
 */
package com.lanbedex.citizenframeworklib.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.models.ProfileData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.navigation.FragmentNavigator;
import com.lanbedex.dm.framework.networking.AnalyticsScreen;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileDynamicScreenFragment extends BaseEditProfileFragment implements AnalyticsScreen {

    public static final String BROADCAST_ACTIVITY_RESULT = "profileActivityResult";

    public static final String ACTIVITY_REQUEST_CODE = "profileActivityRequestCode";
    public static final String ACTIVITY_RESULT_CODE = "profileActivityResultCode";

    public static final String UPDATE_SUCCESS = "updateSuccess";
    public static final String UPDATE_MESSAGE = "updateMessage";


    /**
     * Bundle key for the JSON snapshot of entered values, written in onSaveInstanceState and
     * parsed in onCreateView.
     */
    private static final String KEY_FORM_DATA = "formData";
    private static final String KEY_PROFILE_DATA = "profileData";
    /**
     * Bundle key for the JSON of fields that failed validation, replayed through showInvalidFields
     * after the form is rebuilt.
     */
    private static final String INVALID_FIELDS = "invalidFields";


    /**
     * The profile data travels in the argument bundle so it survives recreation, and
     * ProfileFragment is set as target fragment with request code 0.
     */
    public static EditProfileDynamicScreenFragment newInstance(ProfileData profileData, ProfileFragment profileFragment) {
        EditProfileDynamicScreenFragment screen = new EditProfileDynamicScreenFragment();

        Bundle bundle = new Bundle();
        Companion.addProfileData(profileData, bundle);
        screen.setArguments(bundle);
        screen.setTargetFragment(profileFragment, 0);
        return screen;
    }

    /**
     * Created anew in every onCreateView; onSaveInstanceState, onActivityResult and the menu
     * handler all use it, so they assume the view has already been created.
     */
    private FormGenerator formGenerator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the save item never appears.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);

        View view = inflater.inflate(R.layout.edit_profile_dialog, container, false);
        LinearLayout editProfileContainer = view.findViewById(R.id.edit_profile_container);

        formGenerator = new FormGenerator();
        // The results key and the navigator listener key must match; a result posted under
        // editProfileFragment is routed to the form field whose index is in fieldPosition.
        formGenerator.setResultsKey("editProfileFragment");
        FragmentNavigator.Companion.getInstance().listenForResult("editProfileFragment", this, (key, result) -> {
            formGenerator.onResult(result.getInt("fieldPosition"), result);
        });
        ProfileData profileData = getProfileData();

        View footer = inflater.inflate(R.layout.dynamic_form_footer, editProfileContainer, false);
        TextView text = footer.findViewById(R.id.dynamic_form_footer_text);

        String updateInstructions = profileData.getUpdateInstructions();
        // Instructions are rendered as HTML; a null or empty value clears the footer text instead.
        if(StringUtil.isNullOrEmpty(updateInstructions)) {
            text.setText("");
        } else {
            text.setText(Html.fromHtml(updateInstructions));
        }

        HashMap<String, String> values;
        // A null saved state means the screen is being created for the first time, so there is no
        // snapshot to restore.
        boolean firstRun = savedInstanceState == null;

        String formData = firstRun ? null :savedInstanceState.getString(KEY_FORM_DATA);

        // A saved snapshot wins over stored values; for example, a snapshot {"city":"Oslo"} yields
        // a map holding only city, replacing the profile's values entirely.
        if(StringUtil.isNullOrEmpty(formData)) {
            values = profileData.getValues();
        } else {
            try {
                values = new HashMap<>();

                JSONObject obj = new JSONObject(formData);
                JSONArray names = obj.names();
                // names() is null for an empty JSON object; substituting an empty array makes the
                // loop a no-op and leaves an empty value map.
                if(names == null) {
                    names = new JSONArray();
                }

                for (int i = 0; i < names.length(); i++) {
                    String fieldName = names.getString(i);
                    values.put(fieldName, obj.getString(fieldName));
                }
            } catch (JSONException exception) {
                values = profileData.getValues();
            }
        }

        formGenerator.setUseLargeLabels(true);
        formGenerator.generateForm(profileData.getProfileItemID(), profileData.getFields(), values, editProfileContainer, getActivity(), footer, profileData.getScreenValidations());

        String invalidFields = firstRun ? null :savedInstanceState.getString(INVALID_FIELDS);

        if(!StringUtil.isNullOrEmpty(invalidFields)) {
            try {
                JSONObject obj = new JSONObject(invalidFields);
                formGenerator.showInvalidFields(obj);
            } catch (JSONException ignore) {

            }
        }

        return view;
    }

    @NotNull
    @Override
    public String getName() {
        // The analytics name is made distinct per profile item by its id.
        return "Edit Profile: " + getProfileData().getProfileItemID();
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Both snapshots are stored as JSON strings, matching what onCreateView parses back.
        outState.putString(KEY_FORM_DATA, formGenerator.onSaveInstanceState().toString());
        outState.putString(INVALID_FIELDS, formGenerator.getInvalidFields().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded without filtering by request code; the form decides
        // which results apply to it.
        formGenerator.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.profile_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Because of the short-circuit, saveForm runs only after validateForm succeeds; saveData
        // gets the form output and null as its second argument.
        if (item.getItemId() == R.id.profile_save && formGenerator.validateForm()) {
            saveData(formGenerator.saveForm(), null);
        }
        // Returning false lets normal menu processing continue even after the save item is
        // handled.
        return false;
    }
}
