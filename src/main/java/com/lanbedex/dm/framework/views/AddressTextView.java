package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.lanbedex.dm.framework.adapters.AddressPredictionAdapter;

/**
 * A text field for a postal address that suggests addresses matching what has been typed (looked
 * up through AddressPredictionAdapter) once a few characters are in.
 */
public class AddressTextView extends AppCompatAutoCompleteTextView {

    /**
     * The number of characters typed before addresses are suggested.
     */
    private static final int SUGGESTION_THRESHOLD = 3;

    public AddressTextView(Context context) {
        super(context);
        init(context);
    }

    public AddressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setThreshold(SUGGESTION_THRESHOLD);
        setAdapter(new AddressPredictionAdapter(context));
    }
}
