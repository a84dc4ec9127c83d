package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.lanbedex.dm.framework.R;

/**
 * The small label shown above a drop-down field once it has a value.
 */
public class FormSpinnerLabel extends AppCompatTextView {

    public FormSpinnerLabel(Context context) {
        super(context);
    }

    public FormSpinnerLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the label in the large text the form uses for large labels.
     */
    public void useLargeText() {
        TextViewCompat.setTextAppearance(this, R.style.text_field_large_hint);
    }
}
