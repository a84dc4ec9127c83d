/*
 * Inflates the progress_button layout into this vertical layout, finds the ring and the button in
 * it by ID, and passes clicks set on this view on to the inner button. Callers drive the ring
 * through getProgress.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanbedex.dm.framework.R;

/**
 * A button with a {@link CircleProgress} above it, e.g. to download a document and show how far
 * the download is.
 */
public class CircleProgressButton extends LinearLayout {

    private final CircleProgress progress;
    private final Button button;

    public CircleProgressButton(Context context) {
        this(context, null);
    }

    public CircleProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Attaches the inflated views as children of this layout, so the findViewById calls below
        // must come after it.
        LayoutInflater.from(context).inflate(R.layout.progress_button, this, true);
        progress = findViewById(R.id.progress_button_progress);
        button = findViewById(R.id.progress_button_text);
    }

    public CircleProgress getProgress() {
        return progress;
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener is set only on the inner button; this layout itself receives none, so taps
        // on the ring do not trigger it.
        button.setOnClickListener(listener);
    }
}
