/*
 * Fluent builder for a borderless Button: each setter stores one value and returns this so calls
 * chain, and build inflates the layout and applies the stored text, a fresh unique ID and enabled
 * = not readOnly.
 */
package org.odk.collect.android.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import org.odk.collect.android.R;
import org.odk.collect.android.widgets.QuestionWidget;

public class ButtonBuilder {

    private final Context context;

    private boolean readOnly;
    private ViewGroup parent;
    private String text;

    public ButtonBuilder(Context context) {
        this.context = context;
    }

    public ButtonBuilder readOnly(boolean readOnly) {
        this.readOnly = readOnly;
        return this;
    }

    public ButtonBuilder withParent(ViewGroup parent) {
        this.parent = parent;
        return this;
    }

    public ButtonBuilder withText(String text) {
        this.text = text;
        return this;
    }
    public ButtonBuilder withTextResource(int textResource) {
        // Resolved at once against the context; a later withText or withTextResource replaces it,
        // so the last call wins.
        this.text = context.getString(textResource);
        return this;
    }

    public Button build() {
        // The parent only supplies layout params because attachToRoot is false; the caller must
        // add the button itself.
        Button button = (Button) LayoutInflater.from(context).inflate(R.layout.borderless_button, parent, false);
        // Each build gets a new ID, so several built buttons never share one.
        button.setId(QuestionWidget.newUniqueId());
        button.setText(text);
        button.setEnabled(!readOnly);

        return button;
    }
}
