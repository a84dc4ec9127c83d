/*
 * Shows one record's custom form fields in a view mode and lets the user switch to an edit mode
 * and save them. Before the form loads, one transaction runs the subclass's loadData hook and
 * reads both the view and the edit screen definitions. The current mode then picks which
 * definition supplies the fields, validations and title. Initial values come from matching each
 * field ID against the relatable's stored DynamicData. Saving validates the form, updates or
 * inserts one DynamicData row per submitted value, calls updateDatabase and returns to view mode.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.Validation;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.FormGenerator.FormMode;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseFormDetailsOverlayActivity extends FormOverlayActivity {

    /**
     * Both definitions are null until onPreFormLoad has run, and getCurrentDynamicScreenData and
     * showAvailableMenuItems dereference them without checks.
     */
    private DynamicScreenData viewScreenData;
    private DynamicScreenData editScreenData;

    /**
     * Runs in its own transaction after the custom field values have been written, so the subclass
     * can persist its own record.
     */
    protected abstract void updateDatabase() throws SQLException;

    public abstract DynamicDataRelatable getDynamicDataRelatable();

    protected abstract String getViewScreenTitle();

    protected abstract String getEditScreenTitle();

    protected abstract boolean isEditable();

    protected abstract String getViewFormName();

    protected abstract String getEditFormName();

    /**
     * Runs inside the same transaction as the screen definition reads, before them, so a subclass
     * can load the record that getDynamicDataRelatable later returns.
     */
    protected void loadData() {
        //default implementation is empty
    }

    @Override
    protected void onPreFormLoad() {
        super.onPreFormLoad();
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                loadData();
                viewScreenData = DynamicScreenLoader.read(getViewFormName());
                editScreenData = DynamicScreenLoader.read(getEditFormName());
            }
        });
    }

    @Override
    protected HashMap<String, String> getDefaultValues() {
        // Fields with no stored DynamicData get no entry. If several stored rows share a field ID,
        // the last one wins because put overwrites. Example: fields A and B with one stored row
        // A=null give {A: ""}.
        HashMap<String, String> result = new HashMap<>();
        List<FormField> formFields = getCurrentDynamicScreenData().getFields();
        List<DynamicData> customFields = getDynamicDataRelatable().getDynamicData();
        for (FormField formField : formFields) {
            final String fieldID = formField.getFieldID();
            for (DynamicData customField : customFields) {
                if (customField.getFieldID().equals(fieldID)) {
                    String value = customField.getValue();
                    if (StringUtil.isNullOrEmpty(value)) {
                        value = "";
                    }
                    result.put(fieldID, value);
                }
            }
        }
        return result;
    }

    @Override
    protected String getScreenTitle() {
        if (getCurrentMode() == FormGenerator.FormMode.VIEW) {
            return getViewScreenTitle();
        } else {
            return getEditScreenTitle();
        }
    }

    @Override
    protected List<FormField> listFields() {
        return getCurrentDynamicScreenData().getFields();
    }

    @Override
    protected List<Validation> listValidations() {
        return getCurrentDynamicScreenData().getValidations();
    }

    private DynamicScreenData getCurrentDynamicScreenData() {
        // Every mode other than VIEW uses the edit definition.
        if (getCurrentMode() == FormGenerator.FormMode.VIEW) {
            return viewScreenData;
        } else {
            return editScreenData;
        }
    }

    /**
     * Assigned in onPrepareOptionsMenu. showAvailableMenuItems dereferences them, so it must not
     * run before the menu has been prepared.
     */
    private MenuItem editMenuItem;
    private MenuItem saveMenuItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.assessment_details, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        editMenuItem = menu.findItem(R.id.action_assessment_details_edit);
        saveMenuItem = menu.findItem(R.id.action_assessment_details_save);
        showAvailableMenuItems();
        return true;
    }

    private void showAvailableMenuItems() {
        FormMode currentMode = getCurrentMode();
        // Edit is offered only if the subclass allows editing, the screen is in view mode and the
        // edit definition has at least one field.
        editMenuItem.setVisible(isEditable() && currentMode == FormMode.VIEW && !editScreenData.getFields().isEmpty());
        saveMenuItem.setVisible(currentMode == FormMode.EDIT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem itemId) {

        int i = itemId.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
            return true;

        } else if (i == R.id.action_assessment_details_edit) {
            // The menu items are toggled directly here. The title is recomputed after the mode
            // change so that it reflects EDIT.
            editMenuItem.setVisible(false);
            saveMenuItem.setVisible(true);
            setCurrentMode(FormMode.EDIT);
            setTitle(getScreenTitle());
            return true;

        } else if (i == R.id.action_assessment_details_save) {
            saveItem();
            return true;

        } else {
            return super.onOptionsItemSelected(itemId);
        }
    }

    private void saveItem() {
        // If validation fails, nothing is saved and the mode stays EDIT.
        if (formGenerator.validateForm()) {
            DeviceUtil.toggleKeyboard(false, this);
            HashMap<String, String> results = formGenerator.saveFormHashMap();
            // Copies the form's map entry by entry into a new map, which updateCustomFields then
            // iterates.
            HashMap<String, String> extras = new HashMap<>();
            for (Map.Entry<String, String> result : results.entrySet()) {
                extras.put(result.getKey(), result.getValue());
            }
            // Custom fields are written in one transaction and updateDatabase in a second one. A
            // later failure does not undo values already written.
            updateCustomFields(extras);
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    updateDatabase();
                }
            });
            // Tells the activity that started this one that data was saved.
            setResult(Activity.RESULT_OK);
            setCurrentMode(FormMode.VIEW);
            showAvailableMenuItems();
            setTitle(getScreenTitle());
        }
    }

    private void updateCustomFields(final HashMap<String, String> results) {
        final DynamicDataDAO customFieldDAO = DynamicDataDAO.getInstance();
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                DynamicDataRelatable relatable = getDynamicDataRelatable();
                List<DynamicData> dynamicData = relatable.getDynamicData();
                for (Map.Entry<String, String> result : results.entrySet()) {
                    updateCustomField(relatable, dynamicData, result, customFieldDAO);
                }
            }
        });
    }

    /**
     * For one submitted field, a stored row with the same field ID is updated in place. Otherwise
     * a new row is inserted and linked to the relatable. Subclasses may override this to store a
     * value differently.
     */
    protected void updateCustomField(DynamicDataRelatable relatable, List<DynamicData> dynamicData,
                                   Map.Entry<String, String> result, DynamicDataDAO customFieldDAO) throws SQLException {
        if (!updateExistingData(result, dynamicData, customFieldDAO)) {
            DynamicData newDynamicData = new DynamicData();
            newDynamicData.setRelatable(relatable);
            newDynamicData.setFieldID(result.getKey());
            newDynamicData.setValue(result.getValue());
            customFieldDAO.insert(newDynamicData);
        }
    }

    /**
     * Only the first row with a matching ID is changed. Because the in-memory object is modified
     * too, the relatable's list holds the new value afterwards. Returns false when no row matches.
     */
    private boolean updateExistingData(Map.Entry<String, String> result, List<DynamicData> dynamicData,
                                       DynamicDataDAO customFieldDAO) throws SQLException {
        for (DynamicData customField : dynamicData) {
            String id = customField.getFieldID();
            if (result.getKey().equals(id)) {
                customField.setValue(result.getValue());
                customFieldDAO.update(customField);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden in both cases. In edit mode, back returns to view mode instead of
        // closing the screen.
        DeviceUtil.toggleKeyboard(false, this);
        if (getCurrentMode() == FormMode.EDIT) {
            setCurrentMode(FormMode.VIEW);
            showAvailableMenuItems();
            setTitle(getScreenTitle());
        } else {
            super.onBackPressed();
        }
    }

}
