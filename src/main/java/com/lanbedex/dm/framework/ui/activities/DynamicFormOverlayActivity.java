/*
 * Builds a form screen inside the overlay from field, default-value, validation, client and
 * participant lists supplied by subclasses. super.onCreate runs attachContentView first, which
 * creates the view model and inflates the layout holding the form container; injection, the
 * pre-load hook, the form generator, the mode and the client list follow before loadForm builds
 * the form. The mode picks a read-only form with a back icon for VIEW, or an editable form with a
 * close icon otherwise. Across recreation the mode, entered content and invalid-field markers go
 * through the saved-state bundle and are restored only in editable mode.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.databinding.ActivityDynamicFormOverlayBinding;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.Validation;
import com.lanbedex.dm.framework.ui.viewmodels.DynamicFormViewModel;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An overlay activity that loads form information from a
 * {@link DynamicFormViewModel}
 */
public abstract class DynamicFormOverlayActivity<FORM_VIEW_MODEL extends DynamicFormViewModel>
        extends DMOverlayActivity {
    /**
     * Public so callers can set the starting mode as an intent extra; also reused as the
     * saved-state key.
     */
    public static final String FORM_MODE = "screenMode";

    private static final String FORM_CONTENT = "formContent";
    private static final String FORM_ERRORS = "formErrors";

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    protected FormGenerator formGenerator;
    protected FORM_VIEW_MODEL viewModel;

    private FormGenerator.FormMode currentMode;

    /**
     * Read once in onCreate and reused by every later loadForm, so mode changes do not query
     * listClients again.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private List<Client> clients;
    private ActivityDynamicFormOverlayBinding binding;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so fileCacheUtil is still unset while attachContentView
        // executes.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        onPreFormLoad();
        formGenerator = new FormGenerator();
        // Must precede loadForm, which branches on currentMode.
        currentMode = getInitialFormMode(savedInstanceState);
        clients = listClients();
        loadForm(savedInstanceState);
    }

    /**
     * Intent extra on a fresh start, saved bundle on recreation; returns null when neither holds
     * the key.
     */
    protected FormGenerator.FormMode getInitialFormMode(final Bundle savedInstanceState) {
        Intent intent = getIntent();
        FormGenerator.FormMode mode;

        if (savedInstanceState == null) {
            mode = (FormGenerator.FormMode) intent.getSerializableExtra(FORM_MODE);
        } else {
            mode = (FormGenerator.FormMode) savedInstanceState.getSerializable(FORM_MODE);
        }

        return mode;
    }

    @Override
    protected void attachContentView(ViewGroup parent) {
        // Runs inside the base onCreate, before this class's onCreate body, so viewModel exists
        // before onPreFormLoad and loadForm.
        viewModel = createViewModel();
        LayoutInflater inflater = getLayoutInflater();
        // attachToRoot is false so the root can be added explicitly on the next line.
        binding = ActivityDynamicFormOverlayBinding.inflate(inflater, parent, false);
        parent.addView(binding.getRoot());

        // Show the progress indicator while an operation is in progress.
        viewModel.operationInProgress.observe(this, inProgress -> {
            if (inProgress) {
                binding.formProgress.setVisibility(View.VISIBLE);
            } else {
                binding.formProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Allow subclasses to execute extra setup steps before the form is loaded.
     */
    protected void onPreFormLoad() {
    }

    /**
     * Rebuilds the form from scratch each call by clearing the container before generating.
     */
    private void loadForm(final Bundle savedInstanceState) {
        String screenTitle = getScreenTitle();
        if (!StringUtil.isNullOrEmpty(screenTitle)) {
            setTitle(screenTitle);
        }

        HashMap<String, String> defaultValues = getDefaultValues();

        LinearLayout formContainer = findViewById(R.id.form_container);
        formContainer.removeAllViews();

        // Placeholder view handed to the form generator; it is not important for accessibility.
        TextView accessibilityCrutch = new TextView(this);
        accessibilityCrutch.setText(" ");
        accessibilityCrutch.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // Any other mode, including null, takes the editable branch.
        if (currentMode == FormGenerator.FormMode.VIEW) {
            setBackIcon();
            formGenerator.generateReadOnlyForm(listFields(), defaultValues, formContainer, this, accessibilityCrutch);
        } else {
            setCloseIcon();
            formGenerator.generateForm("form", listFields(), defaultValues, formContainer, this,
                    accessibilityCrutch, listValidations(), clients, listParticipants(), currentMode);

            // Only recreation passes a bundle; setCurrentMode passes null, so a mode switch starts
            // from defaults rather than restoring entered content.
            if (savedInstanceState != null) {
                String formContentJson = savedInstanceState.getString(FORM_CONTENT);

                if (!StringUtil.isNullOrEmpty(formContentJson)) {
                    formGenerator.populateForm(formContentJson);
                }

                String formErrors = savedInstanceState.getString(FORM_ERRORS);

                if (!StringUtil.isNullOrEmpty(formErrors)) {
                    try {
                        // Malformed saved errors are logged and skipped, leaving the form without
                        // highlighted fields.
                        JSONObject errors = new JSONObject(formErrors);
                        formGenerator.showInvalidFields(errors);
                    } catch (JSONException e) {
                        LogUtil.error(getClass().getSimpleName(), "Failed to highlight "
                                + "invalid fields following screen rotation.");
                    }
                }
            }
        }
    }

    /**
     * Gets this screen's title.
     */
    protected abstract String getScreenTitle();

    /**
     * Create an instance of the ViewModel for this activity.
     */
    protected abstract FORM_VIEW_MODEL createViewModel();

    /**
     * Lists the {@link FormField}s used on this screen.
     */
    protected abstract List<FormField> listFields();

    /**
     * Gets a list of default values for any of this screen's fields
     *
     * @return a map containing a fieldID and value for each default value
     */
    protected abstract HashMap<String, String> getDefaultValues();

    /**
     * Lists the {@link Client}s available to load data from
     * by default.
     */
    protected abstract List<Client> listClients();

    /**
     * Lists the {@link Validation}s used on this screen.
     */
    protected abstract List<Validation> listValidations();

    /**
     * Lists the {@link Participant}s linked to this record
     */
    protected abstract List<Participant> listParticipants();

    public FormGenerator.FormMode getCurrentMode() {
        return currentMode;
    }

    /**
     * Changing the mode immediately regenerates the form, discarding unsaved field values.
     */
    protected void setCurrentMode(FormGenerator.FormMode mode) {
        currentMode = mode;
        loadForm(null);
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(FORM_MODE, currentMode);
        // Content and invalid fields are stored as JSON strings, matching what loadForm parses
        // back.
        String formContent = formGenerator.onSaveInstanceState().toString();
        outState.putString(FORM_CONTENT, formContent);
        String invalidFields = formGenerator.getInvalidFields().toString();
        outState.putString(FORM_ERRORS, invalidFields);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed to the form generator only; the superclass handler is not called.
        formGenerator.onActivityResult(requestCode, resultCode, data);
    }
}
