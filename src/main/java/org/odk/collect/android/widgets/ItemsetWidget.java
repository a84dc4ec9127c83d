/*
 * Builds one radio button for each row of an external data set that passes the question's query
 * conditions, and answers with the value of the checked row. The constructor calls queryRows. It
 * splits the query, looks up the data set through the application's ExternalDataManager, evaluates
 * each condition's XPath for this question and filters the rows with matches. Buttons and values
 * are parallel lists filled together, so button i stands for values.get(i). onCheckedChanged
 * unchecks the other buttons whenever one is checked, and getAnswer reads the first checked one.
 */
package org.odk.collect.android.widgets;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.lanbedex.dm.core.logging.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.condition.EvaluationContext;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.StringData;
import org.javarosa.form.api.FormEntryPrompt;
import org.javarosa.xpath.XPathParseTool;
import org.javarosa.xpath.expr.XPathFuncExpr;
import org.javarosa.xpath.parser.XPathSyntaxException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.odk.collect.android.application.Collect;
import org.odk.collect.android.external.ExternalDataManager;
import org.odk.collect.android.views.DMRadioButtonGroup;

/**
 * A text question answered by picking one row of an external data set. Its "query" attribute
 * names the data set, optionally followed by conditions:
 * {@code query="cities and state=/data/state"}. A condition keeps the rows whose column equals the
 * value of the XPath. Each row gives its "name" column as the value and its "label" column as
 * the text.
 */
public class ItemsetWidget extends QuestionWidget implements CompoundButton.OnCheckedChangeListener {

    /**
     * String.split reads the separator as a regex with a space on each side, so an "and" without
     * surrounding spaces does not split the query.
     */
    private static final String QUERY_ATTRIBUTE = "query";
    private static final String CONDITION_SEPARATOR = " and ";
    private static final String VALUE_COLUMN = "name";
    private static final String LABEL_COLUMN = "label";

    /**
     * Parallel to values: index i of both lists belongs to the same row.
     */
    private final List<RadioButton> buttons = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    public ItemsetWidget(Context context, FormEntryPrompt prompt, boolean readOnlyOverride) {
        super(context, prompt);

        boolean readOnly = prompt.isReadOnly() || readOnlyOverride;
        String answer = prompt.getAnswerText();

        DMRadioButtonGroup group = new DMRadioButtonGroup(context);
        for (JSONObject row : queryRows(prompt)) {
            String value = row.optString(VALUE_COLUMN);
            // values.size() before the add is this row's index, and a row with no label column is
            // shown by its value. A saved answer checks every row whose value equals it.
            RadioButton button = group.addButton(row.optString(LABEL_COLUMN, value), readOnly, values.size(),
                    value.equals(answer), this, true);
            buttons.add(button);
            values.add(value);
        }
        addView(group);
    }

    private static List<JSONObject> queryRows(FormEntryPrompt prompt) {
        List<JSONObject> rows = new ArrayList<>();
        String query = prompt.getQuestion().getAdditionalAttribute(null, QUERY_ATTRIBUTE);
        ExternalDataManager externalDataManager = Collect.getInstance().getExternalDataManager();
        // With no query attribute or no external data manager the list stays empty, so the widget
        // shows no buttons and getAnswer returns null.
        if (query == null || externalDataManager == null) {
            return rows;
        }

        // For "cities and state=/data/state" this gives ["cities", "state=/data/state"]: the first
        // part names the data set and the rest are conditions.
        String[] parts = query.split(CONDITION_SEPARATOR);
        JSONArray dataSet = externalDataManager.getDataSet(parts[0].trim());
        if (dataSet == null) {
            LogUtil.warn("ItemsetWidget", "No external data set named " + parts[0]);
            return rows;
        }

        // Each condition is "column=xpath", evaluated for this question.
        FormDef formDef = Collect.getInstance().getFormController().getFormDef();
        // Conditions are evaluated against this question's reference, so relative paths resolve
        // from the question.
        EvaluationContext context = new EvaluationContext(formDef.getEvaluationContext(), prompt.getIndex().getReference());
        List<String[]> conditions = new ArrayList<>();
        for (int i = 1; i < parts.length; i++) {
            int equals = parts[i].indexOf('=');
            // A part without '=' is skipped, and the rest of the query still applies.
            if (equals < 0) {
                continue;
            }
            String column = parts[i].substring(0, equals).trim();
            String expression = parts[i].substring(equals + 1).trim();
            try {
                // If /data/state holds NY, the condition becomes {"state", "NY"}. The value is
                // turned into text so it can be compared with the row's column as a string.
                Object value = XPathParseTool.parseXPath(expression).eval(formDef.getMainInstance(), context);
                conditions.add(new String[]{column, XPathFuncExpr.toString(value)});
            } catch (XPathSyntaxException e) {
                LogUtil.error("ItemsetWidget", "Invalid condition in query: " + parts[i], e);
                // A condition that does not parse empties the whole result, not just that one
                // condition.
                return rows;
            }
        }

        for (int i = 0; i < dataSet.length(); i++) {
            JSONObject row = dataSet.optJSONObject(i);
            // Entries of the data set that are not JSON objects are skipped.
            if (row != null && matches(row, conditions)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static boolean matches(JSONObject row, List<String[]> conditions) {
        for (String[] condition : conditions) {
            // Every condition must hold. A row without the column reads as the empty string, so it
            // passes only a condition whose value is empty.
            if (!condition[1].equals(row.optString(condition[0]))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps a single row checked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other buttons calls back here with isChecked false, which does nothing.
        if (isChecked) {
            for (RadioButton button : buttons) {
                if (button != buttonView && button.isChecked()) {
                    button.setChecked(false);
                }
            }
        }
    }

    @Override
    public IAnswerData getAnswer() {
        // Returns the value of the first checked row, or null when no row is checked.
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).isChecked()) {
                return new StringData(values.get(i));
            }
        }
        return null;
    }

    @Override
    public void setFocus(Context context) {
        hideKeyboard(context);
    }
}
