package org.odk.collect.android.external;

import com.lanbedex.dm.core.logging.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.SelectChoice;
import org.javarosa.core.model.condition.EvaluationContext;
import org.javarosa.form.api.FormEntryPrompt;
import org.javarosa.xpath.XPathParseTool;
import org.javarosa.xpath.expr.XPathExpression;
import org.javarosa.xpath.expr.XPathFuncExpr;
import org.javarosa.xpath.parser.XPathSyntaxException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.odk.collect.android.application.Collect;

/**
 * Reads the functions a question's appearance may hold: search(...), which fills a select with
 * rows of an external data set, and callout(...), which asks the server for the answer.
 */
public final class ExternalDataUtil {

    private static final String TAG = "ExternalDataUtil";

    private static final Pattern SEARCH_FUNCTION_REGEX = Pattern.compile("search\\(.+\\)");
    private static final Pattern CALLOUT_FUNCTION_REGEX = Pattern.compile("callout\\(.+\\)");

    private static final String COLUMN_SEPARATOR = ",";

    private ExternalDataUtil() {
    }

    /**
     * The search(...) function of the appearance, e.g. "minimal search('clients')", or null.
     */
    public static XPathFuncExpr getSearchXPathExpression(String appearance) {
        return getFunctionExpression(appearance, SEARCH_FUNCTION_REGEX, "search");
    }

    /**
     * The callout(...) function of the appearance, e.g. "callout('lookupCase', /data/id)", or
     * null.
     */
    public static XPathFuncExpr getCalloutXPathExpression(String appearance) {
        return getFunctionExpression(appearance, CALLOUT_FUNCTION_REGEX, "callout");
    }

    private static XPathFuncExpr getFunctionExpression(String appearance, Pattern pattern, String functionName) {
        if (appearance == null) {
            return null;
        }

        Matcher matcher = pattern.matcher(appearance.trim());
        if (matcher.find()) {
            String function = matcher.group(0);
            try {
                XPathExpression expression = XPathParseTool.parseXPath(function);
                if (expression instanceof XPathFuncExpr) {
                    XPathFuncExpr funcExpr = (XPathFuncExpr) expression;
                    if (functionName.equalsIgnoreCase(funcExpr.id.name)) {
                        return funcExpr;
                    }
                }
            } catch (XPathSyntaxException e) {
                LogUtil.error(TAG, "Invalid function in appearance: " + function, e);
            }
        }
        return null;
    }

    /**
     * Builds the choices of a search(dataSet[, queryType, columns, value[, filterColumn,
     * filterValue]]) appearance. The choices the form defines are templates: the value of a
     * template names the column holding the choice value, its label names the column(s) shown
     * (comma separated, joined by a space) and its image text the column with the image. Each row
     * of the data set that passes the query and the filter gives one choice per template.
     * queryType is one of contains, matches, startswith and endswith.
     */
    public static ArrayList<SelectChoice> populateExternalChoices(FormEntryPrompt prompt, XPathFuncExpr xpathfuncexpr) {
        ArrayList<SelectChoice> choices = new ArrayList<>();

        Collect collect = Collect.getInstance();
        ExternalDataManager externalDataManager = collect.getExternalDataManager();
        if (externalDataManager == null || xpathfuncexpr.args.length == 0) {
            return choices;
        }

        FormDef formDef = collect.getFormController().getFormDef();
        EvaluationContext context = new EvaluationContext(formDef.getEvaluationContext(), prompt.getIndex().getReference());
        String[] args = new String[xpathfuncexpr.args.length];
        for (int i = 0; i < args.length; i++) {
            Object value = xpathfuncexpr.args[i].eval(formDef.getMainInstance(), context);
            args[i] = XPathFuncExpr.toString(value);
        }

        JSONArray rows = externalDataManager.getDataSet(args[0]);
        if (rows == null) {
            LogUtil.warn(TAG, "No external data set named " + args[0]);
            return choices;
        }

        String queryType = args.length > 3 ? args[1] : null;
        String[] queryColumns = args.length > 3 ? args[2].split(COLUMN_SEPARATOR) : new String[0];
        String queryValue = args.length > 3 ? args[3] : null;
        String filterColumn = args.length > 5 ? args[4] : null;
        String filterValue = args.length > 5 ? args[5] : null;

        List<SelectChoice> templates = prompt.getSelectChoices();
        int index = 0;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row == null) {
                continue;
            }
            if (queryType != null && !matchesQuery(row, queryType, queryColumns, queryValue)) {
                continue;
            }
            if (filterColumn != null && !filterValue.equals(row.optString(filterColumn.trim()))) {
                continue;
            }

            for (SelectChoice template : templates) {
                String value = row.optString(template.getValue());

                StringBuilder label = new StringBuilder();
                for (String column : prompt.getSelectChoiceText(template).split(COLUMN_SEPARATOR)) {
                    String text = row.optString(column.trim());
                    if (!text.isEmpty()) {
                        if (label.length() > 0) {
                            label.append(' ');
                        }
                        label.append(text);
                    }
                }

                String imageColumn = prompt.getSpecialFormSelectChoiceText(template, "image");
                String image = imageColumn == null ? null : row.optString(imageColumn.trim(), null);

                ExternalSelectChoice choice = new ExternalSelectChoice(label.toString(), value, image);
                choice.setIndex(index++);
                choices.add(choice);
            }
        }

        return choices;
    }

    /**
     * True when any of the columns matches the value in the way queryType names; comparisons
     * ignore case.
     */
    private static boolean matchesQuery(JSONObject row, String queryType, String[] columns, String value) {
        String needle = value.toLowerCase(Locale.ROOT);
        for (String column : columns) {
            String text = row.optString(column.trim()).toLowerCase(Locale.ROOT);
            switch (queryType.trim().toLowerCase(Locale.ROOT)) {
                case "contains":
                    if (text.contains(needle)) {
                        return true;
                    }
                    break;
                case "matches":
                    if (text.equals(needle)) {
                        return true;
                    }
                    break;
                case "startswith":
                    if (text.startsWith(needle)) {
                        return true;
                    }
                    break;
                case "endswith":
                    if (text.endsWith(needle)) {
                        return true;
                    }
                    break;
                default:
                    LogUtil.warn(TAG, "Unknown search query type " + queryType);
                    return false;
            }
        }
        return false;
    }
}
