package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanbedex.dm.core.resources.ResourceLoader;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

/**
 * Row showing a label and a value
 */
public class DynamicDataRow extends LinearLayout {

    /**
     * labelView and valueView stay null until onFinishInflate runs, so these rows must be inflated
     * from a layout that contains both ids before any setter is called.
     */
    private TextView labelView;
    protected TextView valueView;
    private int clickableColor;
    private int selectableBackground;

    public DynamicDataRow(Context context) {
        super(context);
        init(context);
    }

    public DynamicDataRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicDataRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs only when the row is inflated from XML. A row built in code and never inflated
        // keeps null views, and setValue, setTextColor and the other setters would then throw.
        labelView = findViewById(R.id.row_dynamic_details_form_label);
        valueView = findViewById(R.id.row_dynamic_details_form_value);
    }

    private void init(Context context) {
        boolean useMaterial3 = context.getResources().getBoolean(R.bool.useMaterial3);
        if (useMaterial3) {
            clickableColor = ResourceLoader.INSTANCE.loadThemeColor(context, R.attr.colorPrimary);
        } else {
            clickableColor = ContextCompat.getColor(context, R.color.accent);
        }
        // Resolve the theme's selectable background, used as click feedback for the row
        TypedValue outValue = new TypedValue();
        // The resolved resourceId is what setOnRowClickListener passes to setBackgroundResource.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        selectableBackground = outValue.resourceId;
    }

    /**
     * Sets the displayed data
     *
     * @param value The value
     */
    public void setValue(String value) {
        valueView.setText(value);
    }

    /**
     * Sets the text color of the value
     *
     * @param color the color
     */
    public void setTextColor(int color) {
        valueView.setTextColor(color);
    }

    /**
     * Displays the attributions in the value view
     *
     * @param attributions list of people who should be attributed
     */
    public void setAttributions(List<String> attributions) {
        // A null list leaves the value untouched. An empty list still rewrites the value, with an
        // empty attribution part.
        if (attributions != null) {
            StringBuilder fullAttributionString = new StringBuilder();
            for (int i = 0; i < attributions.size(); i++) {
                fullAttributionString.append(attributions.get(i));
                if (i < attributions.size() - 1) {
                    fullAttributionString.append(", ");
                }
            }

            // The current text is read back and wrapped. setValue must come first, and a second
            // call wraps the already formatted text again. For example, value "X" and ["A", "B"]
            // give the format with "X" and "A, B".
            String value = valueView.getText().toString();
            String descriptionString = getContext().getString(R.string.dynamic_field_attribution, value, fullAttributionString);
            valueView.setText(descriptionString);

            // The check uses the value from before formatting, so a row with no value is hidden
            // even though it now holds attribution text.
            if (StringUtil.isNullOrEmpty(value)){
                valueView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Show/hide the label
     *
     * @param visible whether the label should be shown
     */
    public void setLabelVisibility(Boolean visible) {
        // A null argument hides the label, the same as false.
        if (visible != null && visible) {
            labelView.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.GONE);
        }
    }

    public void setOnRowClickListener(OnClickListener listener) {
        // When the value/row is clicked, perform the given method
        // For certain field types we want the whole row to launch an action so we
        // set the click listener for the root layout
        setOnClickListener(listener);
        // A null listener only clears the click listener. The colour, clickable state and
        // background from an earlier non-null call are kept.
        if (listener != null) {
            // For visual feedback the value gets the clickable color and the row
            // gets the selectable background
            // If no listener has been given, we don't do this
            valueView.setTextColor(clickableColor);
            setClickable(true);
            setBackgroundResource(selectableBackground);
        }
    }

    public TextView getValueView() {
        return valueView;
    }
}
