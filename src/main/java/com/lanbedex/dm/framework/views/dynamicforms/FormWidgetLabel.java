/*
 * Wraps a single TextView used as a form field label. The constructor builds and styles it once,
 * and callers either append it to a LinearLayout with addLabelToField or take the view itself from
 * getView.
 */
package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbedex.dm.framework.R;

public class FormWidgetLabel {

    private final TextView label;

    public FormWidgetLabel(Context context, SpannableStringBuilder spannableStringBuilder) {
        // The label is styled with the hint text colour of an edit text
        label = new TextView(new ContextThemeWrapper(context, R.style.dynamic_layout_label));
        label.setTextColor(new EditText(context).getHintTextColors());
        label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        label.setText(spannableStringBuilder);
    }

    /**
     * The same TextView is added on each call, and because a view can have only one parent, a
     * second call without removing it first makes Android throw IllegalStateException.
     */
    public void addLabelToField(LinearLayout parent) {
        parent.addView(label);
    }

    public View getView() {
        return label;
    }
}
