package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.FormGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down of the entries of a code table; the field value is the selected entry's code.
 */
public class FormCodeLookupSpinner extends FormSpinner {

    private final String codeTableName;

    public FormCodeLookupSpinner(Context context, String key, String codeTableName, SpannableStringBuilder title,
                                 boolean mandatory, FormGenerator.FormFilter filter, int order, String value) {
        super(context, key, title, mandatory, filter, order, value);
        this.codeTableName = codeTableName;
        // The options are read from the code table, so the adapter is built once its name is set.
        initAdapter(context, null);
    }

    @Override
    protected List<SpinnerListItem> loadOptions() {
        List<SpinnerListItem> options = new ArrayList<>();
        for (CodeLookupEntry entry : CodeLookupCollection.getInstance().getTable(codeTableName)) {
            options.add(new SpinnerListItem(entry.getCode(), entry.getValue(), entry.isReadOnly()));
        }
        return options;
    }
}
