/*
 * Form picker for one or more codes from a named lookup table. The value is the selected codes
 * joined by spaces, and the display text is their lookup values joined by commas. showPickerDialog
 * opens SpinnerMultiSelectFragment as an overlay with a code-to-checked map, and onActivityResult
 * rebuilds selectedItems from the returned map and redraws through setValue(getValue()).
 */
package com.lanbedex.dm.framework.views.dynamicforms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.navigation.FragmentNavigator;
import com.lanbedex.dm.framework.navigation.NavigationEvent;
import com.lanbedex.dm.framework.ui.fragments.SpinnerMultiSelectFragment;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormMultiSelectSpinner extends FormPicker implements FormWidget.FormScreenGenerator {
    private final Context context;
    private String[] selectedItems;
    private List<CodeLookupEntry> codeTable;
    private final SpannableStringBuilder label;
    private boolean pauseTimer;
    private final String rawLabel;
    private boolean isMultiSelect;
    private boolean isSearchFilterEnabled;


    public FormMultiSelectSpinner(Context context, String id, String entityName, String tableName, boolean multiSelect, boolean searchFilterEnabled, SpannableStringBuilder label, boolean mandatory, int position, String rawLabel, String resultIndexKey) {
        super(context, id, entityName, label, mandatory, position, resultIndexKey);

        this.rawLabel = rawLabel;
        // Starts with nothing selected.
        this.selectedItems = new String[0];
        this.context = context;
        this.label = label;
        // The table is fetched once by name; showPickerDialog and setValue both read it.
        codeTable = CodeLookupCollection.getInstance().getTable(tableName);
        isSearchFilterEnabled = searchFilterEnabled;
        isMultiSelect = multiSelect;
        TextView editText = getEditText();

        editText.setMaxLines(Integer.MAX_VALUE);
        editText.setSingleLine(false);

    }

    @Override
    protected void showPickerDialog() {
        HashMap<String, Boolean> displayItemsMap = new HashMap<String, Boolean>();
        // Each code in the table is marked true when it appears in the current selection.
        for (int i = 0; i < codeTable.size(); i++) {
            String currentCode = codeTable.get(i).getCode();

            boolean currentItemSelected = false;
            for (String selected : selectedItems) {
                if (currentCode.equals(selected)) {
                    currentItemSelected = true;
                    break;
                }
            }
            displayItemsMap.put(currentCode, currentItemSelected);
        }

        SpinnerMultiSelectFragment multiSelectFrag = SpinnerMultiSelectFragment.Companion.newInstance(this.rawLabel, codeTable, this.isMultiSelect,
                this.isSearchFilterEnabled, displayItemsMap, getPosition(), getResultsKey(), false);
        FragmentNavigator.Companion.getInstance().showOverlay(new NavigationEvent(multiSelectFrag, null, true));
    }

    @Override
    protected boolean validateValue(ErrorCallback callback) {
        hideError();
        return true;
    }

    @Override
    public void setValue(String value) {
        if (value == null) {
            this.selectedItems = new String[0];
        }
        else {
            // Splits on runs of whitespace. Example: "A  B" becomes {"A","B"}; an empty string
            // becomes one empty element, which matches an entry only if that entry's code is
            // empty.
            this.selectedItems = value.split("\\s+");
        }

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < this.selectedItems.length; i++) {
            String currCode = this.selectedItems[i];
            // Codes with no table entry stay selected but add nothing to the text; shown values
            // follow the order of the value, not the table.
            for (CodeLookupEntry entry : codeTable) {
                if (entry.getCode().equals(currCode)) {
                    if (builder.length() > 0) {
                        // The comma goes before every value except the first.
                        builder.append(", ");
                    }
                    builder.append(entry.getValue());
                }
            }
        }

        getEditText().setText(builder);
    }

    @Override
    public String getValue() {
        StringBuilder builder = new StringBuilder();
        // Joins with single spaces, so {"A","B"} gives "A B", and setValue reads that back to the
        // same codes.
        for (int i=0; i<selectedItems.length; i++) {
            builder.append(selectedItems[i]);
            if (i < selectedItems.length-1) {
                builder.append(" ");
            }
        }

        return builder.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Acts only on a successful result whose request code equals this widget's position.
        if (resultCode == Activity.RESULT_OK && requestCode == getPosition()) {
            List<String> selected = new ArrayList();
            HashMap<String, Boolean> checkedMap = (HashMap<String, Boolean>) intent.getSerializableExtra("checkedMap");

            Set<Map.Entry<String, Boolean>> keySet = checkedMap.entrySet();
            for (Map.Entry<String,Boolean> entry: keySet) {
                if (entry.getValue()) {
                    // Collects the codes checked in the returned map, in HashMap iteration order.
                    selected.add(entry.getKey());
                }
            }

            int numSelected = selected.size();
            selectedItems = new String[numSelected];
            for (int i=0; i<numSelected; i++) {
                selectedItems[i] = selected.get(i);
            }

            // Redraws the display text from the new codes, then validates with errors shown.
            setValue(getValue());
            isFieldValid(true);


        }
    }

    @Override
    public void setPauseTimer(boolean pauseTimer) {
        // Only stored.
        this.pauseTimer = pauseTimer;
    }
}
