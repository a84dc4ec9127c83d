/*
 * Overlay whose content is a fixed layout inflated straight into the overlay container, plus a
 * helper that builds FormField definitions. Subclasses fill the layout with generated views using
 * fields made by getFormField.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.models.FormField;
import com.lanbedex.dm.framework.models.Validation;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

/**
 * An {@link DMOverlayActivity} with a content container that can be populated using dynamically
 * generated views.
 */
public abstract class DynamicScreenOverlay extends DMOverlayActivity {
    @Override
    protected void attachContentView(ViewGroup parent) {
        LayoutInflater inflater = getLayoutInflater();
        // attachToRoot = true adds the inflated layout to parent directly, so no addView call is
        // needed.
        inflater.inflate(R.layout.activity_dynamic_overlay, parent, true);
    }

    /**
     * Every field built here is active, mandatory and shown on both create and edit screens; code
     * table and validations are set only when given.
     */
    protected FormField getFormField(String fieldID, String fieldType, String codeTableName,
                                     String label, List<Validation> validations) {
        FormField.Builder builder = FormField.builder();
        builder.withFieldID(fieldID);
        builder.withFieldType(fieldType);
        builder.withLabel(label);
        builder.withActive(true);
        builder.withCreateScreenInd(true);
        builder.withEditScreenInd(true);
        builder.withMandatory(true);

        if (!StringUtil.isNullOrEmpty(codeTableName)) {
            builder.withCodeTableName(codeTableName);
        }

        if (validations != null) {
            builder.withValidations(validations);
        }

        return builder.build();
    }

}
