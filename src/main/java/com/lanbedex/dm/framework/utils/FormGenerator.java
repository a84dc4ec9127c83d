/*
 * Builds Android form screens from a list of FormField schema entries. generateForm hides
 * separators with nothing visible after them. It turns each remaining field into a FormWidget
 * through getWidget, seeds it with a saved or default value, and stacks the widget views in a
 * vertical LinearLayout inside a ScrollView. It adds a focus spacer, a hidden error card and a
 * required-fields note. generateReadOnlyForm builds a view-only variant from formatted rows and
 * divider lines, without creating widgets. Validation first evaluates screen-level XPath rules
 * against an XML snapshot of the widget values, then checks each widget. persistValues and the
 * error-state methods export and restore what the user entered. widgets, widgetMap and fieldViews
 * are rebuilt by each generateForm call, and most other public methods depend on that call having
 * run first.
 */
package com.lanbedex.dm.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.core.text.spans.SuperscriptSpanAdjuster;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.clients.SelectablePerson;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.CaseWorker;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.Participant;
import com.lanbedex.dm.framework.dynamic.DynamicTextFieldWatcher;
import com.lanbedex.dm.framework.dynamic.media.DynamicScreenImageParent;
import com.lanbedex.dm.framework.dynamic.media.DynamicScreenImageReceiver;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.FormIdentityField;
import com.lanbedex.dm.framework.models.Validation;
import com.lanbedex.dm.framework.views.dynamicforms.FormAddress;
import com.lanbedex.dm.framework.views.dynamicforms.FormCaseSelect;
import com.lanbedex.dm.framework.views.dynamicforms.FormCheckBox;
import com.lanbedex.dm.framework.views.dynamicforms.FormClientSearch;
import com.lanbedex.dm.framework.views.dynamicforms.FormClientSelect;
import com.lanbedex.dm.framework.views.dynamicforms.FormCodeLookupSpinner;
import com.lanbedex.dm.framework.views.dynamicforms.FormCodeTableChoiceList;
import com.lanbedex.dm.framework.views.dynamicforms.FormCreditCardNumber;
import com.lanbedex.dm.framework.views.dynamicforms.FormDatePicker;
import com.lanbedex.dm.framework.views.dynamicforms.FormDateTimePicker;
import com.lanbedex.dm.framework.views.dynamicforms.FormDivider;
import com.lanbedex.dm.framework.views.dynamicforms.FormEditText;
import com.lanbedex.dm.framework.views.dynamicforms.FormEmail;
import com.lanbedex.dm.framework.views.dynamicforms.FormIdentity;
import com.lanbedex.dm.framework.views.dynamicforms.FormIdentityValue;
import com.lanbedex.dm.framework.views.dynamicforms.FormMoney;
import com.lanbedex.dm.framework.views.dynamicforms.FormMonthYearPicker;
import com.lanbedex.dm.framework.views.dynamicforms.FormMultiClientSelect;
import com.lanbedex.dm.framework.views.dynamicforms.FormMultiSelectSpinner;
import com.lanbedex.dm.framework.views.dynamicforms.FormMultilineEditText;
import com.lanbedex.dm.framework.views.dynamicforms.FormNumberEditText;
import com.lanbedex.dm.framework.views.dynamicforms.FormPassword;
import com.lanbedex.dm.framework.views.dynamicforms.FormPersonSelect;
import com.lanbedex.dm.framework.views.dynamicforms.FormPhoneNumber;
import com.lanbedex.dm.framework.views.dynamicforms.FormSSN;
import com.lanbedex.dm.framework.views.dynamicforms.FormSpinnerLabel;
import com.lanbedex.dm.framework.views.dynamicforms.FormSwitch;
import com.lanbedex.dm.framework.views.dynamicforms.FormTimePicker;
import com.lanbedex.dm.framework.views.dynamicforms.FormWidget;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.joda.time.LocalTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

public class FormGenerator {

    /**
     * Default for resultsKey; the current resultsKey is handed to every widget constructor and
     * resolver.
     */
    public static final String KEY_FORM_RESULTS = "formResults";
    public static final String KEY_FIELD_POSITION = "fieldPosition";

    /**
     * Schema type names compared with FormField.getFieldType() using case-sensitive equals, both
     * in getWidget and in the separator passes.
     */
    public static final String SCHEMA_KEY_ADDRESS = "address";
    public static final String SCHEMA_KEY_CHECKBOX = "checkbox";
    public static final String SCHEMA_KEY_CLIENT_MULTISELECT = "clientmultiselect";
    public static final String SCHEMA_KEY_DATEPICKER = "datepicker";
    public static final String SCHEMA_KEY_EDITTEXT = "edittext";
    public static final String SCHEMA_KEY_IDENTITY = "identity";
    public static final String SCHEMA_KEY_CLIENT_SELECT = "clientselect";
    public static final String SCHEMA_KEY_MULTILINE_EDITTEXT = "multiline";
    public static final String SCHEMA_KEY_EMAIL = "email";
    public static final String SCHEMA_KEY_NOTE_ABOUT = "noteAbout";
    public static final String SCHEMA_KEY_NOTE_WITH = "noteWith";
    public static final String SCHEMA_KEY_NUMBER_EDIT_TEXT = "numberedittext";
    public static final String SCHEMA_KEY_SPINNER = "spinner";
    public static final String SCHEMA_KEY_DATE_TIME_PICKER = "datetime";
    public static final String SCHEMA_KEY_TIME_PICKER = "time";
    public static final String SCHEMA_KEY_PHONE_NUMBER = "phonenumber";
    public static final String SCHEMA_KEY_SWITCH = "switch";
    public static final String SCHEMA_MONEY = "money";
    public static final String SCHEMA_MONTH_YEAR = "monthYear";
    public static final String SCHEMA_PASSWORD = "password";
    public static final String SCHEMA_URL = "url";
    public static final String SCHEMA_CLIENT_SEARCH = "clientSearch";
    public static final String SCHEMA_SSN = "ssn";
    public static final String SCHEMA_CREDIT_CARD_NUMBER = "creditCardNumber";
    /**
     * Fields of this type become FormDivider widgets or divider rows, and are hidden when no
     * visible content follows them before the next separator.
     */
    public static final String SCHEMA_DIVIDER = "separator";
    public static final String SCHEMA_CASE_SELECT = "caseSelect";
    public static final String SCHEMA_CASE_WORKER = "caseworker";
    public static final String SCHEMA_PLACEMENT_WORKER = "placementWorkers";

    /**
     * Keys of the JSON built by getInvalidFields and read back by showInvalidFields; both sides
     * must use the same names for restoring to work.
     */
    private static final String SCREEN_ERRORS = "screenErrors";
    private static final String FIELD_ERRORS = "fieldErrors";
    private static final String ERROR_TEXT = "errorText";

    /**
     * Passed to ViewUtil when the screen error card is expanded or collapsed.
     */
    private static final int ERROR_CARD_ANIMATION_DURATION = 300;
    private static final String TAG = "FormGenerator";
    /**
     * Declared as the encoding of the XML document that screen validations are evaluated against.
     */
    private static final String XML_ENCODING = "UTF-8";

    /**
     * Operator values a clientselect field may carry; each is compared against client ages in
     * generateForm.
     */
    public static final String VALIDATION_GREATER_THAN = "GREATER_THAN";
    public static final String VALIDATION_LESS_THAN = "LESS_THAN";

    /**
     * Widgets in display order. fieldViews gets exactly one view per widget, so the two lists
     * share indices, and scrolling to an invalid widget relies on that.
     */
    private ArrayList<FormWidget> widgets;
    private List<View> fieldViews;
    /**
     * Keyed by field ID. If two fields share an ID, the later widget replaces the earlier one
     * here, while both stay in widgets.
     */
    private Map<String, FormWidget> widgetMap;
    /**
     * Filled only by generateReadOnlyForm; it stays null after a plain generateForm.
     */
    private Map<String, View> readOnlyFieldMap;
    private ScrollView viewport;
    private LinearLayout layout;
    private ViewGroup errorCardView;
    private TextView errorTextView;
    private View footerView;
    private FormFilter filter;
    private List<CaseWorker> caseWorkers;
    private List<CaseWorker> placementWorkers;
    /**
     * Final and only added to, through addDataProviders; it is used by read-only fields in both
     * generators.
     */
    private final Map<String, DynamicScreenLoader.DataProvider> dataProviderMap = new HashMap<>();

    private String formName;
    private List<Validation> screenValidations;
    private FormListener formListener;
    private SelectablePersonFilter selectablePersonFilter;
    private List<Participant> participants;
    private View headerView;
    /**
     * Consulted in getWidget before any built-in type, so it can override every schema type.
     */
    private FormWidgetResolver customFormWidgetResolver;
    private FormTimePicker.FormTimePickerListener timePickerListener;

    private String resultsKey = KEY_FORM_RESULTS;
    private boolean useLargeLabels = false;
    private boolean shouldDimScreen = false;

    /**
     * The seven-argument generateForm passes null. That is neither VIEW nor EDIT, so widgets stay
     * editable and hidden fields are not set to GONE.
     */
    private FormMode currentMode;

    private List<DynamicTextFieldWatcher> textFieldWatchers;

    private DynamicScreenImageParent dynamicScreenImageParent;

    /**
     * The injected fields are filled by the constructor through the application component.
     */
    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * Last resort in getWidget for field types the built-in chain does not recognize.
     */
    @Inject
    FormWidgetResolver appFormWidgetResolver;

    /**
     * Read only while widgets are created, so changing it after generateForm does not reach
     * existing widgets.
     */
    private boolean pauseTimer;

    public enum FormMode {
        VIEW,
        EDIT,
        CREATE
    }

    /**
     * Requires the application and its injection component to be set up before any FormGenerator
     * is created.
     */
    public FormGenerator() {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * Convenience overload with no clients or participants and a null mode; see currentMode for
     * what null implies.
     */
    public void generateForm(final String formName, final List<FormField> fields,
                             final HashMap<String, String> values, final ViewGroup parentContainer,
                             final Context context, View headerView, List<Validation> screenValidations) {
        this.generateForm(formName, fields, values, parentContainer, context, headerView, screenValidations, new ArrayList<>(), new ArrayList<>(), null);
    }

    /**
     * Rebuilds all widget state and appends a new ScrollView to parentContainer. Configuration
     * setters such as the resolver, filter, watchers, large labels and pause timer must be called
     * before this.
     */
    public void generateForm(final String formName, final List<FormField> originalFields, final HashMap<String, String> originalValues,
                             final ViewGroup parentContainer, final Context context, View headerView, List<Validation> screenValidations,
                             List<Client> clients, List<Participant> participants, FormMode currentMode) {
        this.formName = formName;
        this.screenValidations = screenValidations;
        this.currentMode = currentMode;
        this.headerView = headerView;
        this.participants = participants;
        this.widgets = new ArrayList<>();
        this.widgetMap = new HashMap<>();
        this.fieldViews = new ArrayList<>();
        // Reused across loop iterations; each iteration overwrites it before reading it.
        FormWidget formWidget = null;

        List<FormField> sourceFields;
        // A null field list gives an empty form. With no fields, neither the header, the spacer
        // nor the error card is added, because they are attached alongside the first field.
        if (originalFields == null) {
            sourceFields = new ArrayList<>();
        } else {
            sourceFields = originalFields;
        }

        int numFields = sourceFields.size();

        // First pass: decide which separators to hide. A separator stays visible only if some
        // later field before the next separator is neither hidden nor hidden-when-empty with an
        // empty value. Example: [separator A, hidden X, separator B, text Y with a value] hides A
        // and keeps B. This mutates the caller's FormField objects through setHidden.
        for (int index = 0; index < numFields; index++) {
            FormField field = sourceFields.get(index);
            if (field.getFieldType().equals(SCHEMA_DIVIDER)) {
                boolean markAsHidden = true;
                //Set all separators that have no field after it to hidden
                for (int j = index + 1; j < numFields; j++) {
                    FormField nextField = sourceFields.get(j);
                    if (nextField.getFieldType().equals(SCHEMA_DIVIDER)) {
                        break;
                    }
                    boolean isHidden = nextField.isHidden();
                    // A null value map treats every field as empty, so hidden-when-empty fields
                    // never keep a separator visible.
                    boolean valueIsEmpty = originalValues == null || StringUtil.isNullOrEmpty(originalValues.get(nextField.getFieldID()));
                    if (isHidden || (nextField.isHiddenWhenEmpty() && valueIsEmpty)) {
                        continue; // Keep looking
                    } else {
                        markAsHidden = false;
                        break; // Looks like there's content after it
                    }
                }
                if (markAsHidden) {
                    field.setHidden(true);
                }
            }
        }

        // Second pass: create widgets. The schema index, not the position in widgets, is passed
        // along as the widget's order, so the two differ once a field is skipped.
        for (int index = 0; index < numFields; index++) {
            FormField field = sourceFields.get(index);
            if (!field.isVisibleInCurrentMode(this.currentMode)) {
                continue;
            }
            String propertyName = field.getFieldID();
            String schemaType = field.getFieldType();

            // Regexes and messages are kept as parallel lists, so each message lines up with its
            // regex by index.
            List<String> validationRegex = new ArrayList<>();
            List<String> validationMessage = new ArrayList<>();
            List<Validation> validations = field.getValidations();

            if (validations != null && !validations.isEmpty()) {
                for (Validation validation : validations) {
                    validationRegex.add(validation.getValidation());
                    validationMessage.add(validation.getValidationMessage());
                }
            }

            // Age filter for single client selects. Example with an age of 18: GREATER_THAN keeps
            // clients aged 19 and up. LESS_THAN keeps clients aged 0 to 17 and drops any age of -1
            // or below. The clients list must be non-null on this path.
            if (schemaType.equals(SCHEMA_KEY_CLIENT_SELECT) && field.getOperator() != null) {
                List<Client> filteredClients = new ArrayList<>();
                String fieldOperator = field.getOperator();

                switch (fieldOperator) {
                    case VALIDATION_GREATER_THAN:

                        //If client age is greater than specified age from schema, add client to list to show
                        for (Client client : clients) {
                            if (field.getAge() < client.getAge()) {
                                filteredClients.add(client);
                            }
                        }
                        break;


                    case VALIDATION_LESS_THAN:

                        //If client age is less than specified age from schema, add client to list to show
                        for (Client client : clients) {
                            if (field.getAge() > client.getAge() && client.getAge() > -1) {
                                filteredClients.add(client);
                            }
                        }
                        break;
                    default:
                        // An unrecognized operator keeps every client, as a copy.
                        filteredClients = new ArrayList<>(clients);
                        break;
                }
                formWidget = getWidget(propertyName, field, context, filteredClients, index);

            } else {
                formWidget = getWidget(propertyName, field, context, clients, index);
            }

            if (formWidget != null) {
                // Every watcher whose fieldID equals this widget's property name is handed to the
                // widget, in list order.
                if (formWidget instanceof FormEditText && textFieldWatchers != null) {
                    for (DynamicTextFieldWatcher textFieldWatcher : textFieldWatchers) {
                        if (textFieldWatcher.fieldID().equals(formWidget.getPropertyName())) {
                            ((FormEditText) formWidget).setTextFieldWatcher(textFieldWatcher);
                        }
                    }
                }

                if (formWidget instanceof FormWidget.FormScreenGenerator) {
                    ((FormWidget.FormScreenGenerator) formWidget).setPauseTimer(pauseTimer);
                }

                // Multiline inputs get a touch listener that keeps the ScrollView from taking the
                // gesture when the text has more lines than fit.
                if (formWidget instanceof FormMultilineEditText) {
                    ((FormMultilineEditText) formWidget).getInput().setOnTouchListener((v, event) -> {
                        if (v instanceof EditText) {
                            EditText editText = (EditText) v;
                            if (editText.getLineCount() > editText.getMaxLines()) {
                                // Let the text field scroll its own content instead of the parent
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        // Returning false lets the EditText still handle the touch itself, for
                        // cursor placement and scrolling.
                        return false;
                    });
                }

                formWidget.setReadOnly(currentMode == FormMode.VIEW);
                String fieldValueFromMap;
                // Identity widgets store two values under two keys, the type under the field ID
                // and the number under the identity field's ID. They are packed into one JSON
                // string for setValue.
                if (schemaType.equals(SCHEMA_KEY_IDENTITY)) {
                    String identityTypeValue = originalValues.get(propertyName);
                    String identityValue = originalValues.get(((FormIdentity) formWidget).getFormIdentityField().getFieldID());
                    FormIdentityValue formIdentityValue = new FormIdentityValue(identityTypeValue, identityValue);
                    Gson gson = new Gson();
                    fieldValueFromMap = gson.toJson(formIdentityValue);
                } else if (originalValues == null) {
                    fieldValueFromMap = null;
                } else {
                    fieldValueFromMap = originalValues.get(propertyName);
                }

                // Empty saved values fall back to a default. When the default indicator is set,
                // date, time and date-time fields get the current moment and other types stay
                // empty; otherwise the schema's default value is used.
                if (StringUtil.isNullOrEmpty(fieldValueFromMap)) {
                    if (field.isDefaultInd()) {
                        switch (schemaType) {
                            case SCHEMA_KEY_DATEPICKER:
                                fieldValueFromMap = DateUtil.getISODateString(new Date());
                                break;
                            case SCHEMA_KEY_TIME_PICKER:
                                // Seconds are zeroed, so the preset time is whole minutes.
                                fieldValueFromMap = DateUtil.parseTimeAsString(LocalTime.now().withSecondOfMinute(0));
                                break;
                            case SCHEMA_KEY_DATE_TIME_PICKER:
                                fieldValueFromMap = DateUtil.getUTCDateTimeString(new Date());
                                break;
                        }
                    } else {
                        fieldValueFromMap = field.getDefaultValue();
                    }
                }


                int priority = field.getOrder();

                formWidget.setFormField(field);
                formWidget.setPriority(priority);
                formWidget.setValue(fieldValueFromMap);
                formWidget.setValidationMessage(validationMessage);
                formWidget.setValidationRegex(validationRegex);
                formWidget.setHint(field.getHint());

                // Only non-null widgets are recorded, so a field type nothing can resolve is
                // silently left out of the form.
                widgets.add(formWidget);
                widgetMap.put(propertyName, formWidget);
            }
        }

        // New viewport and layout objects replace the previous ones, so later scrolling and errors
        // target the most recent form.
        viewport = new ScrollView(context);
        viewport.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        // Stops a touch from being split across two child views at once.
        layout.setMotionEventSplittingEnabled(false);
        Resources resources = context.getResources();
        layout.setPaddingRelative(0, 0, 0, (int) resources.getDimension(R.dimen.dynamic_layout_margin_bottom));

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated hidden; it is expanded by showScreenError and collapsed at the start of
        // field-level validation.
        errorCardView = (ViewGroup) inflater.inflate(R.layout.dynamic_screen_error_head, layout, false);
        errorCardView.setVisibility(View.GONE);

        errorTextView = errorCardView.findViewById(R.id.dynamic_screen_error_head_text);

        int count = widgets.size();
        boolean hasMandatory = false;

        // Third pass builds the layout in this order: optional header, focusable spacer, error
        // card, first field, then a spacer before each later visible field, and the required note
        // after the last field.
        for (int i = 0; i < count; i++) {
            FormWidget widget = widgets.get(i);
            if (widget.isMandatoryField()) {
                hasMandatory = true;
            }
            boolean isHidden = widget.getFormField().isHidden();
            FormField formField = widget.getFormField();
            View fieldView;
            // Read-only fields show a formatted row from DynamicScreenLoader instead of the
            // widget's own input view, but the widget still takes part in validation and saving.
            if (formField.isReadOnly()) {
                fieldView = DynamicScreenLoader.formatFieldView(
                        originalValues,
                        context,
                        inflater,
                        formField,
                        layout,
                        widget.getPosition(),
                        caseWorkers,
                        placementWorkers,
                        sharedPreferences,
                        dataProviderMap,
                        fileCacheUtil);
            } else {
                fieldView = widget.getView();

                // Large labels are applied only to editable field views, through a recursive walk
                // of the view tree.
                if (useLargeLabels) {
                    updateTextInputLayoutSize(fieldView);
                }
            }
            if (widget.addExtraPadding()) {
                ViewUtil.addDynamicScreenItemPadding(fieldView);
            }
            fieldViews.add(fieldView);

            boolean isFirstField = i == 0;

            // Hidden fields are collapsed only in EDIT mode; in CREATE or a null mode they stay
            // visible.
            if (isHidden && currentMode == FormMode.EDIT) {
                fieldView.setVisibility(View.GONE);
            }
            // The first widget always gets the header and error card, even if that widget is
            // itself hidden.
            if (isFirstField) {
                // If dynamic fields are embedded in a larger form, add that header
                if (headerView != null) {
                    ViewUtil.addDynamicScreenItemPadding(headerView);
                    layout.addView(headerView);
                    // And use this first view to steal our focus
                    View spacerView = createSpacer(context);
                    spacerView.setFocusableInTouchMode(true);
                    layout.addView(spacerView);
                } else {
                    // And use this first view to steal our focus
                    View spacerView = createSpacer(context);
                    spacerView.setFocusableInTouchMode(true);
                    layout.addView(spacerView);
                }
                layout.addView(errorCardView);
            } else if (!(isHidden && currentMode == FormMode.EDIT)) {
                layout.addView(createSpacer(context));
            }

            // Don't include dividers for hidden fields
            if (!isHidden || !(widget instanceof FormDivider)) {
                // A hidden divider's view is kept in fieldViews but never attached; every other
                // view is attached.
                layout.addView(fieldView);
            }

            // The required note appears once, after the last widget, when at least one widget is
            // mandatory and the form is not in VIEW mode.
            if ((i == count - 1) && hasMandatory && this.currentMode != FormMode.VIEW) {
                footerView = inflater.inflate(R.layout.dynamic_form_footer, layout, false);
                TextView textView = footerView.findViewById(R.id.dynamic_form_footer_text);
                textView.setText(R.string.dynamic_form_required_message);
                ViewUtil.addDynamicScreenItemPadding(textView);
                layout.addView(textView);
            }
        }

        // Fourth pass, run after all widgets exist so each field can look at the one after it.
        for (int i = 0; i < count; i++) {
            FormWidget widget = widgets.get(i);
            // Call this after generating the entire layout because we need to know about future fields for IME options
            addTextListeners(widget, count, i);

            // Opening a code lookup spinner clears focus from every text input, so the keyboard
            // target does not stay on a field behind the picker.
            if (widget instanceof FormCodeLookupSpinner) {
                FormCodeLookupSpinner spinner = (FormCodeLookupSpinner) widget;
                spinner.setSpinnerClickListener(view -> {
                    for (FormWidget widget1 : widgets) {
                        if (widget1 instanceof FormWidget.EditTextField) {
                            ((FormWidget.EditTextField) widget1).getInput().clearFocus();
                        }
                    }
                });
            }
        }

        viewport.addView(layout);
        parentContainer.addView(viewport);
    }

    /**
     * Walks the whole view tree. TextInputLayouts get the large hint style and their children are
     * still visited; FormSpinnerLabel is checked only for views that are not ViewGroups.
     */
    private void updateTextInputLayoutSize(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (view instanceof TextInputLayout) {
                ((TextInputLayout) view).setHintTextAppearance(R.style.text_field_large_hint);
            }
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                updateTextInputLayoutSize(group.getChildAt(i));
            }
        } else if (view instanceof FormSpinnerLabel) {
            ((FormSpinnerLabel) view).useLargeText();
        }
    }

    /**
     * A single space gives the spacer one line of height, and it is kept out of accessibility so
     * screen readers skip it.
     */
    private View createSpacer(Context context) {
        TextView spacerView = new TextView(context);
        spacerView.setText(" ");
        spacerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        return spacerView;
    }

    // Allow developers to get the actual widgets for the generated form
    public FormWidget getWidget(String fieldID) {
        FormWidget widget = null;
        if (widgetMap != null && widgetMap.containsKey(fieldID)) {
            widget = widgetMap.get(fieldID);
        }
        return widget;
    }

    // Get View for readonly FormField type
    public View getReadOnlyField(String fieldID) {
        // Returns null unless generateReadOnlyForm has created a row for this field ID.
        View readOnlyField = null;
        if (readOnlyFieldMap != null && readOnlyFieldMap.containsKey(fieldID)) {
            readOnlyField = readOnlyFieldMap.get(fieldID);
        }
        return readOnlyField;
    }

    /**
     * Each widget is updated on its own, so an exception from one is logged and the rest still
     * receive the clients.
     */
    public void updateClients(List<Client> clients) {
        if (widgets != null) {
            for (FormWidget widget : widgets) {
                try {
                    widget.updateClients(clients);

                } catch (Exception e) {
                    LogUtil.error(TAG, e);
                }
            }
        }
    }

    /**
     * The last entry in widgets gets a Done handler that hides the keyboard, clears focus and
     * notifies formListener. Any other text field gets a Next action that jumps to the following
     * widget, but only when that widget is a FormEditText. Both handlers return false, so default
     * IME handling still runs.
     */
    private void addTextListeners(final FormWidget widget, int size, final int position) {
        if (widget instanceof FormWidget.EditTextField) {
            if (position + 1 >= size) {
                ((FormWidget.EditTextField) widget).getInput().setOnEditorActionListener((v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        v.clearFocus();
                        if (formListener != null) {
                            formListener.onLastFieldDone();
                        }
                    }
                    return false;
                });
            } else {
                final FormWidget nextWidget = widgets.get(position + 1);

                EditText input = ((FormWidget.EditTextField) widget).getInput();

                if (nextWidget instanceof FormEditText) {
                    input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    input.setOnEditorActionListener((v, actionId, event) -> {
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            FormEditText nextFormEditText = (FormEditText) nextWidget;
                            EditText nextInput = nextFormEditText.getInput();
                            nextInput.requestFocus();
                        }
                        return false;
                    });
                }
            }
        }
    }

    /**
     * position indexes the widgets list, not the schema order; an out-of-range position throws.
     */
    public void setValue(int position, String value) {
        FormWidget widget = widgets.get(position);
        widget.setValue(value);
    }

    // JSONObject input -> Form results json saved by saveForm()
    public void populateForm(String formResultsAsJson) {
        if (!StringUtil.isNullOrEmpty(formResultsAsJson)) {
            try {
                JSONObject valueObject = new JSONObject(formResultsAsJson);
                JSONArray keys = valueObject.names();
                if (keys != null) {
                    int numKeys = keys.length();
                    String keyString;
                    for (int i = 0; i < numKeys; i++) {
                        keyString = keys.getString(i);
                        if (widgetMap != null && widgetMap.containsKey(keyString)) {
                            FormWidget widget = widgetMap.get(keyString);
                            widget.setValue(valueObject.getString(keyString));
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtil.error(TAG, "Error populating the form.", e);
            }
        }
    }

    /**
     * Shows the first problem found and returns true only when no screen or field error exists.
     */
    public boolean validateForm() {
        List<String> validationErrors = listValidationErrors(true);
        return validationErrors.isEmpty();
    }

    /**
     * Screen rules are evaluated first, then field checks. With showFirst, the first matching
     * screen rule is shown in the card and returned alone, and field checks are skipped. Without
     * showFirst, all errors are collected and nothing is scrolled or focused.
     */
    public List<String> listValidationErrors(boolean showFirst) {

        List<String> errorList = new ArrayList<>();

        if (screenValidations != null && !screenValidations.isEmpty()) {
            // The snapshot looks like <formName><fieldA>valueA</fieldA>...</formName>, one element
            // per widget, with missing values written as empty text.
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            try {
                xmlSerializer.setOutput(writer);
                xmlSerializer.startDocument(XML_ENCODING, true);
                xmlSerializer.startTag("", formName);

                for (FormWidget widget : widgets) {
                    xmlSerializer.startTag("", widget.getPropertyName());
                    String value;
                    // Code lookup spinners contribute the result of getSelectedCode to the
                    // snapshot rather than getValue.
                    if (widget instanceof FormCodeLookupSpinner) {
                        value = ((FormCodeLookupSpinner) widget).getSelectedCode();
                    } else {
                        value = widget.getValue();
                    }
                    if (value == null) {
                        value = "";
                    }
                    xmlSerializer.text(value);
                    xmlSerializer.endTag("", widget.getPropertyName());
                }

                xmlSerializer.endTag("", formName);
                xmlSerializer.endDocument();

                XPath xpath = XPathFactory.newInstance().newXPath();

                // Each rule is a boolean XPath expression, and true means the rule is broken and
                // its message becomes an error.
                for (Validation validation : screenValidations) {
                    // A new InputSource is needed per rule because the reader is used up by one
                    // evaluation.
                    InputSource source = new InputSource(new StringReader(writer.toString()));
                    boolean result;
                    String localValidationError = validation.getValidation();
                    String localErrorMessage = validation.getValidationMessage();

                    try {
                        result = (Boolean) xpath.evaluate(localValidationError, source, XPathConstants.BOOLEAN);
                    } catch (Exception e) {
                        localErrorMessage = layout.getContext().getString(R.string.dynamic_form_validation_exception);
                        result = true;
                    }

                    if (result) {
                        errorList.add(localErrorMessage);
                        if (showFirst) {
                            showScreenError(localErrorMessage);
                            return errorList;
                        }
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException("Error validating XML", e);
            }
        }

        // Reached when no screen rule was shown and returned early, so any earlier screen error is
        // collapsed before field checks run.
        if (errorCardView.getVisibility() == View.VISIBLE) {
            ViewUtil.collapseView(errorCardView, ERROR_CARD_ANIMATION_DURATION, null);
        }

        int widgetsToFocusPos = -1;

        // Collects the accessibility announcement for all field errors
        StringBuilder builder = new StringBuilder();

        // Collects each field message into the result and adds its spoken form to a single
        // accessibility announcement.
        FormWidget.ErrorCallback errorCallback = errorMessage -> {
            errorList.add(errorMessage);
            builder.append(layout.getContext().getString(R.string.dynamic_form_accessibility_error, errorMessage));
        };

        // A mandatory widget that passes the first check is checked again by the regex branch when
        // it has a regex list. widgetsToFocusPos records only the first failing widget.
        for (FormWidget widget : widgets) {
            // Check mandatory fields before regex below
            if (widget.isMandatoryField() && !widget.isFieldValid(true, errorCallback)) {
                if (widgetsToFocusPos == -1) {
                    widgetsToFocusPos = widgets.indexOf(widget);
                }
            } else if (widget.getValidationRegex() != null && !widget.isFieldValid(true, errorCallback)) {
                if (widgetsToFocusPos == -1) {
                    widgetsToFocusPos = widgets.indexOf(widget);
                }
            }
        }

        // fieldViews shares indices with widgets, so the same position gives the view to scroll
        // to.
        if (widgetsToFocusPos != -1 && showFirst) {
            viewport.smoothScrollTo(0, fieldViews.get(widgetsToFocusPos).getTop());
            widgets.get(widgetsToFocusPos).forceFocus();
            layout.announceForAccessibility(builder.toString());
        }

        return errorList;
    }

    /**
     * Requires generateForm to have run, since the error card and viewport are created there.
     */
    public void showScreenError(String message) {
        errorTextView.setText(message);

        if (errorCardView.getVisibility() == View.GONE) {
            ViewUtil.expandView(errorCardView, ERROR_CARD_ANIMATION_DURATION);
        }

        viewport.smoothScrollTo(0, 0);
    }

    /**
     * Empty identity pairs are left out; every other non-divider field is present, with "" when
     * empty.
     */
    public JSONObject saveForm() {
        return persistValues(false);
    }

    /**
     * Every key of the saved JSON is copied as a string value.
     */
    public HashMap<String, String> saveFormHashMap() {
        JSONObject jsonObject = saveForm();
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                hashMap.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            LogUtil.error(getClass().getSimpleName(), e);
        }
        return hashMap;
    }

    /**
     * Unlike saveForm, this keeps identity keys even when empty, so restored state has the same
     * keys.
     */
    public JSONObject onSaveInstanceState() {
        return persistValues(true);
    }

    /**
     * Dividers are skipped. Identity widgets write their type and number under two separate keys,
     * and other widgets write getPersistedValue, with null turned into "". A JSONException returns
     * null.
     */
    private JSONObject persistValues(boolean saveEmpty) {
        JSONObject jsonObject = new JSONObject();
        String formKey;
        try {
            int size = widgets == null ? 0 : widgets.size();
            FormWidget widget;
            for (int i = 0; i < size; i++) {
                widget = widgets.get(i);
                if (!(widget instanceof FormDivider)) {
                    formKey = widget.getFormField().getFieldID();
                    if (widget instanceof FormIdentity) {
                        FormIdentity formIdentity = (FormIdentity) widget;
                        String identityTypeValue = formIdentity.getIdentityTypeValue();
                        String identityValue = formIdentity.getIdentityValue();
                        // Without saveEmpty, both parts must be filled; a type with an empty
                        // number writes neither key.
                        if (saveEmpty || (TextValidator.isNotNullOrEmpty(identityTypeValue) && TextValidator.isNotNullOrEmpty(identityValue))) {
                            jsonObject.put(formKey, identityTypeValue);
                            jsonObject.put(formIdentity.getFormIdentityField().getFieldID(), identityValue);
                        }
                    } else {
                        String value = widget.getPersistedValue();
                        if (StringUtil.isNullOrEmpty(value)) {
                            value = "";
                        }
                        jsonObject.put(formKey, value);
                    }
                }
            }
            return jsonObject;
        } catch (JSONException e) {
            LogUtil.error(TAG, "Save error - " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the value of the first widget that is an instance of cl; identity widgets give their
     * type value. Returns null when there is no match.
     */
    public String getValueForWidget(Class cl) {
        for (FormWidget formWidget : widgets) {
            if (cl.isInstance(formWidget)) {
                if (formWidget instanceof FormIdentity) {
                    return ((FormIdentity) formWidget).getIdentityTypeValue();
                } else {
                    return formWidget.getValue();
                }
            }
        }
        return null;
    }

    /**
     * A code lookup spinner counts as empty when its value parses to 0. An identity counts as
     * empty when both of its parts are empty, and any other widget when its value is "". The first
     * non-empty widget returns false.
     */
    public boolean isEmpty() {
        for (FormWidget formWidget : widgets) {
            if (formWidget instanceof FormCodeLookupSpinner) {
                if (Integer.parseInt(formWidget.getValue()) != 0) {
                    return false;
                }
            } else if (formWidget instanceof FormIdentity) {
                FormIdentity widget = (FormIdentity) formWidget;
                String identityType = widget.getIdentityTypeValue();
                String identityValue = widget.getIdentityValue();
                if (!StringUtil.isNullOrEmpty(identityType) || !StringUtil.isNullOrEmpty(identityValue)) {
                    return false;
                }
            } else if (!formWidget.getValue().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Overload with empty metadata.
     */
    public void generateReadOnlyForm(List<FormField> formFields, HashMap<String, String> savedValues,
                                     LinearLayout parentContainer, Context context, View headerView) {
        generateReadOnlyForm(formFields, savedValues, parentContainer, context, headerView, new HashMap<>());
    }

    /**
     * Overload with no row listener that uses the providers collected by addDataProviders.
     */
    public void generateReadOnlyForm(List<FormField> formFields, HashMap<String, String> savedValues,
                                     ViewGroup parentContainer, Context context, View headerView,
                                     Map<String, Object> metaData) {
        generateReadOnlyForm(formFields, savedValues, parentContainer, context, headerView, null, metaData, dataProviderMap);
    }

    /**
     * Builds only views: widgets, widgetMap and fieldViews are untouched, so validation and saving
     * still refer to any earlier generateForm.
     */
    public void generateReadOnlyForm(List<FormField> formFields, HashMap<String, String> savedValues,
                                     ViewGroup parentContainer, Context context, View headerView,
                                     OnRowAddListener rowAddListener, Map<String, Object> metaData, Map<String, DynamicScreenLoader.DataProvider> dataProviders) {

        this.headerView = headerView;
        readOnlyFieldMap = new HashMap<>();

        viewport = new ScrollView(context);
        layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setMotionEventSplittingEnabled(false);
        Resources resources = context.getResources();
        layout.setPaddingRelative(0, 0, 0, (int) resources.getDimension(R.dimen.dynamic_layout_margin_bottom));

        LayoutInflater inflater = LayoutInflater.from(context);

        if (headerView != null) {
            layout.addView(headerView);
        }

        View readOnlyView;
        boolean showDivider;
        int numFields = formFields.size();

        for (int i = 0; i < numFields; i++) {
            FormField field = formFields.get(i);
            // Visibility is always judged for VIEW mode here, whatever currentMode holds.
            if (!field.isVisibleInCurrentMode(FormMode.VIEW)) {
                continue;
            }
            // A row add listener may supply its own view for the field.
            readOnlyView = (rowAddListener == null) ? null : rowAddListener.onPreAdd(field, layout);

            // This will happen if there is no row add listener, or if it returned null.
            if (readOnlyView == null) {
                readOnlyView = DynamicScreenLoader.formatFieldView(savedValues, context, inflater, field, layout,
                        i, metaData, caseWorkers, placementWorkers, sharedPreferences, dataProviders, fileCacheUtil,
                        dynamicScreenImageParent);
            }

            // The row is recorded before any divider line is added, so getReadOnlyField returns
            // the row itself.
            readOnlyFieldMap.put(field.getFieldID(), readOnlyView);
            // Separator rows get padded labels and are collapsed by the same look-ahead rule as
            // the first pass of generateForm. Here the view is hidden rather than the FormField,
            // and savedValues must be non-null.
            if (field.getFieldType().equals(SCHEMA_DIVIDER)) {
                View label = readOnlyView.findViewById(R.id.divider_label);
                if (label != null) {
                    ViewUtil.addDynamicScreenItemPadding(label);
                }
                // Figure out if this divider is required by looking for stuff below it
                boolean markAsHidden = true;
                for (int j = i + 1; j < numFields; j++) {
                    FormField nextField = formFields.get(j);
                    if (nextField.getFieldType().equals(SCHEMA_DIVIDER)) {
                        break;
                    }
                    boolean isHidden = nextField.isHidden();
                    boolean valueIsEmpty = TextValidator.isNullOrEmpty(savedValues.get(nextField.getFieldID()));
                    if (isHidden || (nextField.isHiddenWhenEmpty() && valueIsEmpty)) {
                        continue; // Keep looking
                    } else {
                        markAsHidden = false;
                        break; // Looks like there's content after it
                    }
                }
                if (markAsHidden) {
                    readOnlyView.setVisibility(View.GONE);
                }
            } else {
                ViewUtil.addDynamicScreenItemPadding(readOnlyView);
            }

            // Non-separator rows get a divider line unless the next visible field before a
            // separator is itself a separator. Example: [text A, hidden B, separator C] gives A no
            // line, and [text A, text B] gives A a line. The last row always gets one because the
            // loop has nothing to scan.
            showDivider = !field.getFieldType().equals(SCHEMA_DIVIDER);
            // Don't add dividers adjacent to other dividers in the first place
            if (!field.getFieldType().equals(SCHEMA_DIVIDER)) {
                for (int j = i + 1; j < numFields; j++) {
                    FormField nextField = formFields.get(j);
                    if (nextField.getFieldType().equals(SCHEMA_DIVIDER)) {
                        showDivider = false;
                        break;
                    }
                    boolean valueIsEmpty = TextValidator.isNullOrEmpty(savedValues.get(nextField.getFieldID()));
                    if (nextField.isHidden() || (nextField.isHiddenWhenEmpty() && valueIsEmpty)) {
                        continue;
                    } else {
                        break; // Found a non divider, so we want to show it
                    }
                }
            }

            layout.addView(readOnlyView);
            // Only visible rows get a line, so a collapsed separator adds nothing.
            if ((readOnlyView.getVisibility() == View.VISIBLE) && (showDivider)) {
                readOnlyView = inflater.inflate(R.layout.dynamic_screen_read_only_divider, layout, false);
                layout.addView(readOnlyView);
            }
        }

        viewport.addView(layout);
        parentContainer.addView(viewport);
    }

    /**
     * Builds the label from the field's label, falling back to its hint. It then tries the custom
     * resolver, the built-in schema types in order and finally the app resolver, and returns null
     * when none applies. Every resolver is called with canEdit set to true.
     */
    private FormWidget getWidget(String propertyName, FormField field, Context context, List<Client> clients, int order) {
        FormWidget output = null;
        boolean isReadOnly = (currentMode == FormMode.VIEW);
        String fieldType = field.getFieldType();

        boolean isMandatory = field.isMandatory();
        boolean isMultiSelectInd = field.isMultiSelectInd();
        boolean isFilterInd = field.isFilterEnabled();

        // The asterisk is shown only for mandatory fields outside VIEW mode.
        String mandatoryIndicator = isMandatory && !isReadOnly ? "*" : "";

        boolean isNullOrEmptyLabel = StringUtil.isNullOrEmpty(field.getLabel());
        boolean isNullOrEmptyHint = StringUtil.isNullOrEmpty(field.getHint());
        String labelText = "";

        if (!isNullOrEmptyLabel) {
            labelText = field.getLabel();
        } else if (!isNullOrEmptyHint) {
            labelText = field.getHint();
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(context.getString(R.string.question_mandatory_label, labelText, mandatoryIndicator));

        // The first occurrence of the indicator in the formatted label gets the superscript span;
        // when the indicator is empty, the span has zero length.
        int index = spannableStringBuilder.toString().indexOf(mandatoryIndicator);
        spannableStringBuilder.setSpan(new SuperscriptSpanAdjuster(), index, index + mandatoryIndicator.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (customFormWidgetResolver != null) {
            output = customFormWidgetResolver.resolve(context, spannableStringBuilder, order, field, true, resultsKey, clients, participants, shouldDimScreen, dynamicScreenImageParent, filter);
            if (output != null) {
                return output;
            }
        }

        // url fields force the URI input variation; plain edittext fields use the schema's input
        // type unless it is -1.
        if (fieldType.equals(SCHEMA_KEY_EDITTEXT) || fieldType.equals(SCHEMA_URL)) {
            FormEditText formEditText = new FormEditText(context, propertyName, field.getHint(), spannableStringBuilder, isMandatory, true, order, resultsKey);
            if (fieldType.equals(SCHEMA_URL)) {
                formEditText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
            } else if (field.getInputType() != -1) {
                formEditText.setInputType(field.getInputType());
            }
            return formEditText;
        } else if (fieldType.equals(SCHEMA_KEY_NUMBER_EDIT_TEXT)) {
            return new FormNumberEditText(context, propertyName, field.getHint(), spannableStringBuilder, isMandatory, true, order, resultsKey);
        } else if (fieldType.equals(SCHEMA_KEY_MULTILINE_EDITTEXT)) {

            return new FormMultilineEditText(context, propertyName, field.getHint(), spannableStringBuilder, isMandatory, true, order, resultsKey);

        } else if (fieldType.equals(SCHEMA_KEY_SWITCH)) {
            return new FormSwitch(context, propertyName, spannableStringBuilder, isMandatory, order, resultsKey);

        } else if (fieldType.equals(SCHEMA_KEY_CHECKBOX)) {
            return new FormCheckBox(context, propertyName, spannableStringBuilder, isMandatory, order, resultsKey);

        } else if (fieldType.equals(SCHEMA_KEY_DATEPICKER)) {
            return new FormDatePicker(context, propertyName, field.getHint(), spannableStringBuilder, isMandatory, order, resultsKey);

        } else if (fieldType.equals(SCHEMA_KEY_SPINNER)) {
            // Multi-select or filtered spinners use FormMultiSelectSpinner. Otherwise the
            // useMaterial3 resource flag chooses between a chip list and the classic lookup
            // spinner, and only the latter receives the form filter.
            if (isMultiSelectInd || isFilterInd) {
                return new FormMultiSelectSpinner(
                        context,
                        propertyName,
                        field.getHint(),
                        field.getCodeTableName(),
                        isMultiSelectInd,
                        isFilterInd,
                        spannableStringBuilder,
                        isMandatory,
                        order,
                        labelText,
                        resultsKey);
            } else {
                boolean showAsChips = context.getResources().getBoolean(R.bool.useMaterial3);
                if (showAsChips) {
                    return new FormCodeTableChoiceList(context, propertyName, spannableStringBuilder, isMandatory, field.getCodeTableName(), order, resultsKey);
                } else {
                    return new FormCodeLookupSpinner(context, propertyName, field.getCodeTableName(), spannableStringBuilder, isMandatory, filter, order, resultsKey);
                }
            }
        } else if (fieldType.equals(SCHEMA_KEY_IDENTITY)) {
            return new FormIdentity(context, propertyName, spannableStringBuilder, isMandatory, order, resultsKey, field.getIdentityTypes(), field.getIdNumberField());
        } else if (fieldType.equals(SCHEMA_KEY_CLIENT_SELECT)) {
            // Multi-select or filtered client selects start with an empty participant list, unlike
            // the note and multiselect types below.
            if (isMultiSelectInd || isFilterInd) {
                return new FormMultiClientSelect(context, propertyName, field.getHint(), spannableStringBuilder, isMandatory, clients, selectablePersonFilter, new ArrayList<>(), order, labelText, true, resultsKey, shouldDimScreen);
            } else {
                return new FormClientSelect(context, propertyName, spannableStringBuilder, isMandatory, clients, order, resultsKey);
            }
        } else if (fieldType.equals(SCHEMA_KEY_DATE_TIME_PICKER)) {
            return new FormDateTimePicker(context, propertyName, field.getHint(), spannableStringBuilder, isMandatory, order, resultsKey);

        } else if (fieldType.equals(SCHEMA_KEY_TIME_PICKER)) {
            FormTimePicker timePicker = new FormTimePicker(context, propertyName, field.getHint(), spannableStringBuilder, isMandatory, order, resultsKey);
            timePicker.setFormTimePickerListener(timePickerListener);
            return timePicker;
        } else if (fieldType.equals(SCHEMA_KEY_PHONE_NUMBER)) {
            return new FormPhoneNumber(context, propertyName, field.getHint(), spannableStringBuilder, isMandatory, true, order, resultsKey);

        } else if (fieldType.equals(SCHEMA_KEY_EMAIL)) {
            return new FormEmail(context, propertyName, field.getHint(), spannableStringBuilder, isMandatory, true, order, resultsKey);

        } else if (fieldType.equals(SCHEMA_KEY_ADDRESS)) {
            // Without the maps preference, address fields become plain text inputs.
            if (sharedPreferences.isUseMapsEnabled()) {
                return new FormAddress(context, propertyName, spannableStringBuilder, isMandatory, order, resultsKey);
            } else {
                return new FormEditText(context, propertyName, field.getHint(), spannableStringBuilder, isMandatory, true, order, resultsKey);
            }

        } else if (fieldType.equals(SCHEMA_KEY_CLIENT_MULTISELECT) || fieldType.equals(SCHEMA_KEY_NOTE_WITH) || fieldType.equals(SCHEMA_KEY_NOTE_ABOUT)) {
            // Participants may not have been set
            if (participants == null) {
                // Replaces a null participants field for good, so later calls see the empty list.
                participants = new ArrayList<>();
            }
            return new FormMultiClientSelect(context, propertyName, field.getHint(), spannableStringBuilder, isMandatory, clients, selectablePersonFilter, participants, order, labelText, true, resultsKey, shouldDimScreen);
        } else if (fieldType.equals(SCHEMA_CLIENT_SEARCH)) {
            return new FormClientSearch(context, propertyName, spannableStringBuilder, isMandatory, order, labelText, clients, field.isMultiSelectInd(), field.isListEnabled(), field.isSearchEnabled(), resultsKey);
        } else if (fieldType.equals(SCHEMA_MONEY)) {
            return new FormMoney(context, propertyName, field.getHint(), spannableStringBuilder, isMandatory, true, order, resultsKey);
        } else if (fieldType.equals(SCHEMA_MONTH_YEAR)) {
            return new FormMonthYearPicker(context, propertyName, field.getHint(), spannableStringBuilder, isMandatory, order, resultsKey);
        } else if (fieldType.equals(SCHEMA_CREDIT_CARD_NUMBER)) {
            return new FormCreditCardNumber(context, propertyName, field.getHint(), spannableStringBuilder, isMandatory, true, order, resultsKey);
        } else if (fieldType.equals(SCHEMA_DIVIDER)) {
            return new FormDivider(context, propertyName, spannableStringBuilder, order, labelText, resultsKey);
        } else if (fieldType.equals(SCHEMA_PASSWORD)) {
            return new FormPassword(context, propertyName, field.getHint(), spannableStringBuilder, isMandatory, true, order, resultsKey);
        } else if (fieldType.equals(SCHEMA_SSN)) {
            return new FormSSN(context, propertyName, field.getHint(), spannableStringBuilder, isMandatory, true, field.isMask(), order, resultsKey);
        } else if (fieldType.equals(SCHEMA_CASE_SELECT)) {
            return new FormCaseSelect(context, propertyName, field.getHint(), spannableStringBuilder, field.getLabel(), isMandatory, order, resultsKey);

        } else if (fieldType.equals("personselect")) {
            return new FormPersonSelect(context, propertyName, spannableStringBuilder, isMandatory, order, resultsKey, fileCacheUtil, field.getPersonType());
        } else if (appFormWidgetResolver != null) {
            return appFormWidgetResolver.resolve(context, spannableStringBuilder, order, field, true, resultsKey, clients, participants, shouldDimScreen, dynamicScreenImageParent, filter);
        } else {
            return null;
        }
    }

    /**
     * Only widgets whose current value differs from the saved one get new metadata. Example: saved
     * "A" and now "B" passes the old entry to widget.updateMetaData and stores the result. The
     * passed map, or a new one when null, is changed and returned.
     */
    public HashMap<String, Object> updateMetaData(HashMap<String, String> savedValues, HashMap<String, Object> metaData) {
        String propertyName;
        String oldValue;
        Object fieldMetaData;
        if (metaData == null) {
            metaData = new HashMap<>();
        }
        if (widgets != null) {
            for (FormWidget widget : widgets) {
                propertyName = widget.getPropertyName();
                if (savedValues == null) {
                    oldValue = null;
                } else {
                    oldValue = savedValues.get(propertyName);
                }
                String newVal = widget.getValue();
                // Check for difference first, since we don't need to update metadata for unchanged fields
                if (!newVal.equals(oldValue)) {
                    fieldMetaData = metaData.get(propertyName);
                    fieldMetaData = widget.updateMetaData(fieldMetaData);
                    metaData.put(propertyName, fieldMetaData);
                }
            }
        }
        return metaData;
    }

    /**
     * Produces {fieldErrors: {fieldID: errorShowing}, screenErrors: {errorText: text}}.
     * screenErrors is an empty object when the card is not visible, and a JSONException returns
     * null.
     */
    public JSONObject getInvalidFields() {
        FormWidget widget;
        JSONObject inputJsonObj = new JSONObject();
        JSONObject fieldErrors = new JSONObject();
        JSONObject errorCardContents = new JSONObject();
        try {
            int size = widgets == null ? 0 : widgets.size();
            for (int i = 0; i < size; i++) {
                widget = widgets.get(i);
                fieldErrors.put(widget.getPropertyName(), widget.isErrorShowing());
            }
            if (errorCardView != null && errorCardView.getVisibility() == View.VISIBLE) {
                errorCardContents.put(ERROR_TEXT, errorTextView.getText().toString());
            }
            inputJsonObj.put(FIELD_ERRORS, fieldErrors);
            inputJsonObj.put(SCREEN_ERRORS, errorCardContents);
        } catch (JSONException e) {
            LogUtil.error(TAG, "Save error - " + e.getMessage());
            return null;
        }
        return inputJsonObj;
    }

    /**
     * Re-runs validation with display on for each flagged widget, so errors reappear. It scrolls
     * to and focuses the first one, and shows the card text without animation. Field IDs must
     * match the widgets built by generateForm.
     */
    public void showInvalidFields(JSONObject invalidFields) {
        if (invalidFields == null) {
            return;
        }
        JSONObject fieldErrors = invalidFields.optJSONObject(FIELD_ERRORS);
        if (fieldErrors != null) {
            int firstInvalid = -1;
            if (widgets != null) {
                int size = widgets.size();
                FormWidget widget;
                for (int i = 0; i < size; i++) {
                    widget = widgets.get(i);
                    if (fieldErrors.optBoolean(widget.getPropertyName(), false)) {
                        widget.isFieldValid(true, null);
                        if (firstInvalid == -1) {
                            firstInvalid = i;
                        }
                    }
                }
                if (firstInvalid != -1) {
                    View invalidFieldView = fieldViews.get(firstInvalid);
                    FormWidget invalidFormField = widgets.get(firstInvalid);
                    viewport.smoothScrollTo(0, invalidFieldView.getTop());
                    invalidFormField.forceFocus();
                }
            }
        }
        JSONObject errors = invalidFields.optJSONObject(SCREEN_ERRORS);
        if (errors != null) {
            String errorMessage = errors.optString(ERROR_TEXT);
            if (!StringUtil.isNullOrEmpty(errorMessage)) {
                errorTextView.setText(errorMessage);
                errorCardView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Empty values are left out, but an identity number field is always included, as "" when it is
     * missing.
     */
    public HashMap<String,String> getResultMap(List<FormField> formFields) {
        JSONObject results = saveForm();
        HashMap<String, String> resultsMap = new HashMap<>();
        for (FormField field : formFields) {
            String fieldID = field.getFieldID();
            String value = results.optString(fieldID);
            if (!StringUtil.isNullOrEmpty(value)) {
                resultsMap.put(fieldID, value);
            }
            FormIdentityField idNumberField = field.getIdNumberField();
            if (idNumberField != null) {
                String idNumberFieldID = idNumberField.getFieldID();
                resultsMap.put(idNumberFieldID, results.optString(idNumberFieldID));
            }
        }
        return resultsMap;
    }

    public void setFormListener(FormListener formListener) {
        this.formListener = formListener;
    }

    public void setParticipants(List<Participant> participants) {
        this.participants = participants;
    }

    public void setFilter(FormFilter filter) {
        this.filter = filter;
    }

    public JSONObject getFieldsJSON() {
        JSONObject jsonObject = new JSONObject();

        try {
            for (int i = 0; i < widgets.size(); i++) {
                FormWidget widget = widgets.get(i);
                String fieldId = widget.getPropertyName();
                jsonObject.put(fieldId, widget.getValue());
            }

        } catch (JSONException e) {
            LogUtil.error(TAG, "Save error - " + e.getMessage());
            return null;
        }

        return jsonObject;
    }

    /**
     * Switching to VIEW hides the required note, and switching back does not show it again.
     * Labels, asterisks and hidden fields keep the state they were built with.
     */
    public void setCurrentMode(FormMode mode) {
        this.currentMode = mode;
        boolean isReadOnly = (mode == FormMode.VIEW);

        if (isReadOnly && footerView != null) {
            footerView.setVisibility(View.GONE);
        }

        if (widgets != null) {
            for (FormWidget widget : widgets) {
                widget.setReadOnly(isReadOnly);
            }
        }
    }

    /**
     * requestCode is used as an index into widgets, and any exception from the lookup or the
     * widget is logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            FormWidget widget = widgets.get(requestCode);
            widget.onActivityResult(requestCode, resultCode, data);

        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
    }

    /**
     * Wraps the bundle in an Intent and forwards it as a successful result to the widget at
     * requestCode.
     */
    public void onResult(int requestCode, Bundle data) {
        Intent intent = new Intent();
        intent.putExtras(data);
        onActivityResult(requestCode, Activity.RESULT_OK, intent);
    }

    public void setSelectablePersonFilter(SelectablePersonFilter personFilter) {
        this.selectablePersonFilter = personFilter;
    }

    public View getLayout() {
        return layout;
    }

    public void setPauseTimer(boolean pauseTimer) {
        this.pauseTimer = pauseTimer;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setCaseWorkers(List<CaseWorker> caseWorkers) {
        this.caseWorkers = caseWorkers;
    }

    public void setPlacementWorkers(List<CaseWorker> placementWorkers) {
        this.placementWorkers = placementWorkers;
    }

    /**
     * Later providers replace earlier ones with the same key; a null map is ignored.
     */
    public void addDataProviders(Map<String, DynamicScreenLoader.DataProvider> providers) {
        if (providers != null) {
            dataProviderMap.putAll(providers);
        }
    }

    /**
     * Takes effect only for forms generated after it is set.
     */
    public void setCustomFormWidgetResolver(FormWidgetResolver resolver) {
        this.customFormWidgetResolver = resolver;
    }

    public void setTimePickerListener(FormTimePicker.FormTimePickerListener listener) {
        this.timePickerListener = listener;
    }

    public void setResultsKey(String resultsKey) {
        this.resultsKey = resultsKey;
    }

    public String getResultsKey() {
        return resultsKey;
    }

    public void setShouldDimScreen(boolean shouldDimScreen) {
        this.shouldDimScreen = shouldDimScreen;
    }

    public void setUseLargeLabels(boolean useLabels) {
        useLargeLabels = useLabels;
    }

    public void setTextFieldWatchers(List<DynamicTextFieldWatcher> textFieldWatchers) {
        this.textFieldWatchers = textFieldWatchers;
    }

    public void setDynamicScreenImageParent(DynamicScreenImageParent imageParent){
        this.dynamicScreenImageParent = imageParent;
    }

    /**
     * Positions outside the widgets list and widgets that cannot receive images are ignored.
     */
    public void onImageAdded(int position, String id){
        if(position >= 0 && position < widgets.size()) {
            FormWidget widget = widgets.get(position);
            if (widget instanceof DynamicScreenImageReceiver) {
                ((DynamicScreenImageReceiver) widget).onImageReceived(id);
            }
        }
    }

    /**
     * Notified when Done is pressed on the last widget's text input.
     */
    public interface FormListener {
        void onLastFieldDone();
    }

    /**
     * Returning null from onPreAdd makes the default formatted row be used.
     */
    public interface OnRowAddListener {
        View onPreAdd(FormField formField, ViewGroup parentContainer);
    }

    /**
     * Passed to code lookup spinners and to both widget resolvers.
     */
    public interface FormFilter {
        boolean isVisible(FormWidget widget, String value);

        boolean isValid(FormWidget widget, String value);
    }

    public interface SelectablePersonFilter {
        boolean include(SelectablePerson selectablePerson, String fieldId);
    }

    /**
     * Returning null lets getWidget carry on to its next option.
     */
    public interface FormWidgetResolver {
        FormWidget resolve(Context context, SpannableStringBuilder label, int order, FormField field, boolean canEdit,
                           String resultsKey, List<Client> clients, List<Participant> participants, boolean shouldDimScreen, DynamicScreenImageParent screenImageParent, FormFilter filter);
    }
}
