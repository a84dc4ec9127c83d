/*
 * Base screen that builds a form with FormGenerator inside activity_form_overlay, either read-only
 * in VIEW mode or editable in any other mode. onCreate creates the generator, calls the
 * onPreFormLoad hook, picks the mode, fetches clients once, sets the title and calls loadForm.
 * loadForm gathers default values, fields and validations from overridable hooks and passes them
 * to showForm. onSaveInstanceState stores the mode, entered content and invalid fields so showForm
 * can restore them after recreation, and setCurrentMode rebuilds the form in a new mode.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.Validation;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renders the app dm_forms based on the given fields supplied to
 * {@code FormGenerator}.
 */
public abstract class FormOverlayActivity extends DMOverlayActivity {

	/**
	 * A new generator is created in each onCreate, so it lives as long as this activity instance.
	 */
	protected FormGenerator formGenerator;

	/**
	 * Fetched once in onCreate and reused by every later showForm call, including those from
	 * setCurrentMode.
	 */
	private List<Client> clients;

	private ProgressBar progressBar;

	private static final String FORM_CONTENT = "formContent";
	private static final String FORM_ERRORS = "formErrors";
	/**
	 * Used both as the launch intent extra key and as the saved-state key for the mode.
	 */
	public static final String FORM_MODE = "screenMode";

	@Inject BaseFileCacheUtil fileCacheUtil;

	/**
	 * If neither the intent nor the saved state supplies a mode this stays null, and showForm then
	 * takes the editable branch, because null is not VIEW.
	 */
	private FormGenerator.FormMode currentMode;

	@Override
	protected void attachContentView(ViewGroup container) {

		getLayoutInflater().inflate(R.layout.activity_form_overlay, container, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Called only to find and cache the progress bar; the return value is ignored.
		getProgressBar();

		formGenerator = new FormGenerator();
		// Runs before the mode, clients and title are read, so subclasses can prepare data those
		// hooks need.
		onPreFormLoad();

		currentMode = getInitialFormMode(savedInstanceState);

		clients = listClients();

		String screenTitle = getScreenTitle();
		// A null or empty title leaves the current title unchanged.
		if (!StringUtil.isNullOrEmpty(screenTitle)) {
			setTitle(screenTitle);
		}

		loadForm(savedInstanceState);
	}

	protected ProgressBar getProgressBar() {

		// If the layout has no form_progress view, findViewById returns null and the lookup is
		// tried again on the next call.
		if (progressBar == null) {
			progressBar = findViewById(R.id.form_progress);
		}

		return progressBar;
	}

	protected FormGenerator.FormMode getInitialFormMode(Bundle savedInstanceState) {

		Intent intent = getIntent();
		// A fresh launch takes the mode from the intent; a recreation takes the mode saved by
		// onSaveInstanceState.
		if (savedInstanceState == null) {
			return (FormGenerator.FormMode) intent.getSerializableExtra(FORM_MODE);
		} else {
			return (FormGenerator.FormMode) savedInstanceState.getSerializable(FORM_MODE);
		}
	}

	protected void onPreFormLoad() {

	}

	protected void loadForm(Bundle savedInstanceState) {

		HashMap<String, String> defaultValues = getDefaultValues();
		List<FormField> fields = listFields();
		List<Validation> validations = listValidations();
		// The saved state is passed through only so showForm can restore content and errors;
		// setCurrentMode passes null to skip that.
		showForm(savedInstanceState, defaultValues, fields, validations);
	}

	protected void showForm(Bundle savedInstanceState, HashMap<String, String> defaultValues,
							List<FormField> fields, List<Validation> validations) {

		// get a handle of the root element that the fields will be added to
		LinearLayout formLayout = findViewById(R.id.form_container);
		// Clearing old views keeps a rebuild, such as a mode switch, from stacking a second form
		// under the first.
		if (formLayout.getChildCount() > 0) {
			formLayout.removeAllViews();
		}

		if (currentMode == FormGenerator.FormMode.VIEW) {

			setBackIcon();
			// The read-only form gets no validations, clients or participants, and saved content
			// is not restored in this branch.
			formGenerator.generateReadOnlyForm(fields, defaultValues, formLayout, this, null, getScreenMetaData());

		} else {

			setCloseIcon();
			List<Participant> participants = listParticipants();
			formGenerator.generateForm("form", fields, defaultValues, formLayout, this, null, validations, clients, participants, currentMode);
			// Restoring happens only on recreation, after the editable fields exist for the saved
			// values to fill.
			if (savedInstanceState != null) {

				String formContent = savedInstanceState.getString(FORM_CONTENT);
				if (!StringUtil.isNullOrEmpty(formContent)) {
					formGenerator.populateForm(formContent);
				}

				String formErrors = savedInstanceState.getString(FORM_ERRORS);
				if (!StringUtil.isNullOrEmpty(formErrors)) {
					// A malformed error string is logged and skipped, leaving the form usable
					// without error highlights.
					try {
						formGenerator.showInvalidFields(new JSONObject(formErrors));
					} catch (JSONException e) {
						LogUtil.error(getClass().getSimpleName(), "Failed to highlight invalid fields following screen rotation.");
					}
				}
			}
		}
	}

	/**
	 * Default is no participants; subclasses override to supply them for editable forms.
	 */
	protected List<Participant> listParticipants() {

		return new ArrayList<>();
	}

	protected abstract List<Client> listClients();

	protected Map<String, Object> getScreenMetaData() {

		return new HashMap<>();
	}

	/**
	 * Returns the current mode of the screen {@see {@link FormGenerator.FormMode}}.
	 *
	 * @return mode of the screen
	 */
	public FormGenerator.FormMode getCurrentMode() {

		return currentMode;
	}

	/**
	 * Sets the new mode of the screen {@see {@link FormGenerator.FormMode}} and forces a UI
	 * refresh.
	 *
	 * @param newMode new mode to set
	 */
	protected void setCurrentMode(FormGenerator.FormMode newMode) {

		currentMode = newMode;
		// Rebuilds from getDefaultValues and listFields with no saved state, so this method itself
		// does not carry entered values into the new mode.
		loadForm(null);
	}

	/** Title to display on the screen. */
	protected abstract String getScreenTitle();

	/** Returns the default values for the fields. */
	protected HashMap<String, String> getDefaultValues() {

		return new HashMap<>();
	}

	/** Creates a list of fields that need to be rendered for this screen. */
	protected List<FormField> listFields() {

		return new ArrayList<>();
	}

	/** Create a list with validation for each field. */
	protected List<Validation> listValidations() {

		return new ArrayList<>();
	}

	@Override
	public BaseFileCacheUtil getBaseFileCacheUtil() {

		return fileCacheUtil;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// Mode, content and errors are stored under fixed keys that showForm and
		// getInitialFormMode read back on recreation.
		outState.putSerializable(FORM_MODE, currentMode);

		String formContent = formGenerator.onSaveInstanceState().toString();
		outState.putString(FORM_CONTENT, formContent);

		String formErrors = formGenerator.getInvalidFields().toString();
		outState.putString(FORM_ERRORS, formErrors);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

		// Every result, whatever its request code, is handed to the form generator.
		formGenerator.onActivityResult(requestCode, resultCode, data);
	}
}
