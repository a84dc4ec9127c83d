/*
 * Abstract drop-down form field: a Spinner inside a DMTextInputLayout, with a small title label
 * above it that starts invisible. Subclasses supply rows through loadOptions, and initAdapter
 * fills the adapter in order: a hint row, each option, then a trailing clear row, so option i sits
 * at adapter position i+1. getValue reports the selected position, while getSelectedCode maps it
 * back to an option id, which is what gets persisted. setValue, getSelectedCode and the adapter
 * views read options and adapter, which exist only after initAdapter has run. The settingValue
 * flag lets the selection listener skip validation for selections made from code.
 */
package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.FormGenerator;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.SelectionHandler;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Date;
import java.util.List;

import org.odk.collect.android.views.DMTextInputLayout;

public abstract class FormSpinner extends FormWidget {
    /**
     * Touch events closer together than 800 ms are treated as repeats by the touch listener in
     * initAdapter.
     */
    private static final int MILLIS_CLICK_DELAY = 800;
    public static final String EMPTY_ID = "dummy";

    /**
     * Text colour for the trailing clear row in the drop-down.
     */
    public static final int REMOVE_TEXT_COLOR = -7116495;

    private final Context context;
    private final Spinner spinner;
    private final TextInputLayout textInputLayout;
    /**
     * Taken from a throwaway EditText, so the label and the hint row use the theme's default hint
     * colour.
     */
    private final ColorStateList hintTextColour;
    private final FormGenerator.FormFilter filter;
    private ArrayAdapter<SpinnerListItem> adapter;
    private List<SpinnerListItem> options;
    private boolean errorShowing;
    /**
     * Set just before a selection is made from code. The selection listener reads it to skip
     * validation once, then resets it to false.
     */
    private boolean settingValue;
    private View.OnClickListener spinnerClickListener;
    private long lastClickStamp;

    private final TextView labelView;

    public FormSpinner(Context context, String key, SpannableStringBuilder title, boolean mandatory,
                       FormGenerator.FormFilter filter, int order, String value) {
        super(context, key, title, mandatory, order, value);

        lastClickStamp = 0L;
        hintTextColour = new EditText(context).getHintTextColors();
        this.filter = filter;
        this.context = context;
        spinner = (Spinner) LayoutInflater.from(context).inflate(R.layout.dynamic_form_spinner, layout, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        spinner.setLayoutParams(layoutParams);

        textInputLayout = new DMTextInputLayout(context);
        textInputLayout.setLayoutParams(layoutParams);
        TextView editText = new TextInputEditText(textInputLayout.getContext());
        editText.setAccessibilityDelegate(new View.AccessibilityDelegate());
        editText.setInputType(InputType.TYPE_NULL);
        editText.setKeyListener(null);
        editText.setCursorVisible(false);
        editText.setClickable(false);
        final int horizontalPadding = (int) ViewUtil.dpToPixels(context.getResources(), 4);

        textInputLayout.addView(spinner);

        textInputLayout.setClickable(false);
        textInputLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        labelView = new FormSpinnerLabel(context);
        labelView.setText(title);
        labelView.setPadding(horizontalPadding, 0, 0, 0);
        labelView.setTextSize(12);
        labelView.setTextColor(hintTextColour);
        labelView.setVisibility(View.INVISIBLE);

        layout.addView(labelView);
        layout.addView(textInputLayout);
    }

    /**
     * Deliberately ignored; the hint row text comes from emptyTitle in initAdapter.
     */
    @Override
    public void setHint(String hint) {
        // do nothing
    }

    protected abstract List<SpinnerListItem> loadOptions();

    /**
     * Loads options, builds the adapter and attaches it, then selects position 0 with settingValue
     * set. It installs the selection and touch listeners and adds the rows last. Call it after the
     * subclass can answer loadOptions.
     */
    protected void initAdapter(Context context, String emptyTitle) {
        options = loadOptions();

        final int padding = context.getResources()
                .getDimensionPixelSize(R.dimen.dynamic_layout_spinner_padding);
        final int primaryTextColour = ContextCompat.getColor(context, R.color.primary_text);

        adapter = new ArrayAdapter<>(context, R.layout.dynamic_spinner_item) {

            @Override
            public boolean isEnabled(int position) {
                // Disable the first item (hint text)
                return (position != 0) && super.isEnabled(position);
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // Reuses the recycled row when one is given and inflates a new one otherwise.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_spinner_item, parent, false);
                }

                TextView view = (TextView) convertView;
                view.setPadding(0, 0, 0, 0);
                view.setGravity(Gravity.BOTTOM);

                // In the collapsed view, position 0 is drawn in the hint colour so the empty state
                // reads as a prompt; every other position uses the primary colour.
                if (position == 0) {
                    view.setTextColor(hintTextColour);
                } else {
                    view.setTextColor(primaryTextColour);
                }

                view.setText(getItem(position).label);

                return convertView;
            }

            // Rows that should not be offered come back as 1-pixel GONE text views. These are the
            // clear row while the hint is selected, and any read-only option or option the filter
            // rejects. All other rows are freshly inflated and padded.
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                SpinnerListItem spinnerListItem = getItem(position);

                boolean isHint = (position == 0);
                // For example, with 3 options the hint is at 0, the options at 1 to 3, and the
                // clear row at 4.
                boolean isClearItem = (position == options.size() + 1);
                boolean isReadOnly = spinnerListItem.isReadOnly();
                boolean isValidOption = !isReadOnly
                        && (filter == null || filter.isValid(FormSpinner.this, spinnerListItem.getId()));

                if ((isClearItem && spinner.getSelectedItemPosition() == 0) || !isValidOption) {
                    TextView textView = new TextView(getContext());
                    textView.setHeight(1);
                    textView.setVisibility(View.GONE);
                    return textView;
                }

                // A new row is inflated on every call instead of reusing convertView, so a hidden
                // placeholder view is never shown as a real row.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.dynamic_spinner_item, parent, false);

                TextView view = (TextView) convertView;
                view.setPaddingRelative(padding, padding, padding, padding);
                view.setText(spinnerListItem.getLabel());

                if (isHint) {
                    view.setTextColor(hintTextColour);
                } else if (isClearItem) {
                    // The clear row's own empty label is replaced by the clear_answer string.
                    view.setText(parent.getContext().getString(R.string.clear_answer));
                    view.setTextColor(REMOVE_TEXT_COLOR);
                } else {
                    view.setTextColor(primaryTextColour);
                }

                return convertView;
            }
        };
        spinner.setAdapter(adapter);
        // Setting the flag first makes the listener's first callback skip validation and reset the
        // flag.
        settingValue = true;
        spinner.setSelection(0);
        // User selections run validation with errors shown. Each callback resets the flag, so a
        // selection from code skips exactly one validation.
        SelectionHandler.OnSelectionListener selectionListener = () -> {
            if (!settingValue) {
                isFieldValid(true);
            }
            settingValue = false;
        };
        spinner.setOnItemSelectedListener(new SelectionHandler(textInputLayout, adapter, null, selectionListener,
                labelView));

        // The listener consumes only ACTION_DOWN events that arrive within 800 ms of the previous
        // touch event. For example, a tap landing 300 ms after the previous tap's ACTION_UP is
        // swallowed, and the spinner does not open.
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (spinnerClickListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    spinnerClickListener.onClick(v);
                }
                // Every touch event updates the stamp, not just ACTION_DOWN. It also hides the
                // keyboard; spinnerClickListener runs on ACTION_DOWN only.
                long clickStamp = new Date().getTime();
                boolean skip = clickStamp - lastClickStamp < MILLIS_CLICK_DELAY;
                lastClickStamp = clickStamp;

                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(spinner.getWindowToken(), 0);
                return (event.getAction() == MotionEvent.ACTION_DOWN) && skip;
            }
        });

        // The hint row is added just before the first option, so it exists only when loadOptions
        // returns at least one item. An empty or null emptyTitle falls back to the default prompt,
        // which then serves as both the row's id and its label.
        int optionsSize = options.size();
        for (int i = 0; i < optionsSize; i++) {
            if (i == 0) {
                String message = StringUtil.isNullOrEmpty(emptyTitle) ? context.getString(R.string.dynamic_spinner_empty_select) : emptyTitle;
                adapter.add(new SpinnerListItem(message, message, false));
            }
            adapter.add(options.get(i));
        }
        // "void" option.
        adapter.add(new SpinnerListItem("REMOVE", "", false));
    }

    /**
     * Returns the adapter position, not an option id. For example, the second option gives "2" and
     * the hint row gives "0".
     */
    @Override
    public String getValue() {
        return String.valueOf(spinner.getSelectedItemPosition());
    }

    /**
     * Each option whose id equals the argument triggers a scan of the whole adapter, and the last
     * adapter row with that id is selected. A null id matches no option.
     */
    @Override
    public void setValue(String id) {
        // If the id matches no option, nothing is selected. The flag is set only when the
        // selection actually changes, so the next selection callback skips validation.
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getId().equals(id)) {
                String code = options.get(i).getId();
                int position = -1;
                int size = adapter.getCount();
                for (int pos = 0; pos < size; ++pos) {
                    SpinnerListItem item = adapter.getItem(pos);
                    if (item != null && item.getId().equals(code)) {
                        position = pos;
                    }
                }
                if (position != spinner.getSelectedItemPosition()) {
                    settingValue = true;
                    spinner.setSelection(position);
                }
            }
        }
    }

    @Override
    public boolean isErrorShowing() {
        return errorShowing;
    }

    /**
     * Any position after the hint row passes. At the hint row, an optional field passes, and a
     * mandatory one fails. It shows the first validation message if that is present and not blank,
     * and otherwise the generic mandatory text.
     */
    @Override
    public boolean isFieldValid(boolean showErrors, ErrorCallback callback) {
        if (spinner.getSelectedItemPosition() > 0) {
            hideError();
            return true;
        } else {
            if (!isMandatoryField()) {
                hideError();
                return true;
            } else {
                List<String> warnings = getValidationMessage();
                String message;
                if (warnings == null || warnings.isEmpty() || warnings.get(0).trim().isEmpty()) {
                    message = context.getString(R.string.dynamic_form_mandatory_error);
                } else {
                    message = warnings.get(0);
                }

                spinner.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

                textInputLayout.setErrorEnabled(true);

                // The hint row's label names the field in the spoken error text, which is handed
                // to the callback when one is given and announced otherwise.
                String hint = adapter.getItem(0).getLabel();

                if (hint == null) {
                    hint = "";
                }
                String fullErrorText = context.getString(R.string.form_error_content_description, hint, message);
                if (callback != null) {
                    callback.addErrorText(fullErrorText);
                } else {
                    if (!StringUtil.isNullOrEmpty(fullErrorText)) {
                        spinner.announceForAccessibility(fullErrorText);
                    }
                }
                textInputLayout.setError(message);
                errorShowing = true;
                return false;
            }
        }
    }

    /**
     * Undoes everything the failing branch of isFieldValid set: the error text, the error area and
     * the red tint.
     */
    private void hideError() {
        textInputLayout.setError(null);
        textInputLayout.setErrorEnabled(false);
        spinner.getBackground().clearColorFilter();
        errorShowing = false;
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);

        // Only the true case changes styling; passing false leaves the background as it is.
        if (readOnly) {
            // remove background
            spinner.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Immutable drop-down row. The id is what setValue matches and getSelectedCode returns, the
     * label is what the row shows, and readOnly hides the row from the drop-down.
     */
    public static class SpinnerListItem {
        private final String id;
        private final String label;
        private final boolean readOnly;

        public SpinnerListItem(String id, String label, boolean readOnly) {
            this.id = id;
            this.label = label;
            this.readOnly = readOnly;
        }

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public boolean isReadOnly() {
            return readOnly;
        }
    }

    /**
     * Subtracts one to undo the hint row offset. For example, position 2 reads options.get(1), and
     * position 0 gives null.
     */
    public String getSelectedCode() {
        String selection = getValue();
        int position = Integer.parseInt(selection);
        String selectedCode = null;
        if (position > 0) {
            --position;
            SpinnerListItem item = options.get(position);
            selectedCode = item.getId();
        }
        return selectedCode;
    }

    /**
     * The persisted form is the option id from getSelectedCode, not the position that getValue
     * reports.
     */
    @Override
    public String getPersistedValue() {
        return getSelectedCode();
    }

    /**
     * The listener runs on every ACTION_DOWN, including touches that are then swallowed as
     * repeats.
     */
    public void setSpinnerClickListener(View.OnClickListener listener) {
        spinnerClickListener = listener;
    }

    protected FormGenerator.FormFilter getFilter() {
        return filter;
    }
}
