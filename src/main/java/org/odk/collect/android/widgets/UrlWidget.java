/*
 * Shows a button that opens the question's saved text as a link in a browser. The answer is that
 * text, unchanged, and there is no answer when the text is null or empty.
 */
package org.odk.collect.android.widgets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.Toast;

import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.StringData;
import org.javarosa.form.api.FormEntryPrompt;
import org.odk.collect.android.R;
import org.odk.collect.android.views.ButtonBuilder;

/**
 * Shows the link the question holds as a button that opens it in the browser. The answer is the
 * link itself and cannot be changed here.
 */
public class UrlWidget extends QuestionWidget {

    private final String url;

    public UrlWidget(Context context, FormEntryPrompt prompt) {
        super(context, prompt);

        url = prompt.getAnswerText();

        // A null or whitespace-only text makes the button read-only.
        Button openUrlButton = new ButtonBuilder(context)
                .withText(context.getString(R.string.open_url))
                .withParent(this)
                .readOnly(url == null || url.trim().isEmpty())
                .build();
        openUrlButton.setOnClickListener(v -> openUrl());
        addView(openUrlButton);
    }

    private void openUrl() {
        Context context = getContext();
        try {
            // Surrounding whitespace is trimmed only for parsing; the stored answer keeps it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can view the link, a short toast says so instead of the exception
            // escaping.
            Toast.makeText(context, context.getString(R.string.activity_not_found, "browser"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public IAnswerData getAnswer() {
        return url == null || url.isEmpty() ? null : new StringData(url);
    }

    @Override
    public void setFocus(Context context) {
        hideKeyboard(context);
    }
}
