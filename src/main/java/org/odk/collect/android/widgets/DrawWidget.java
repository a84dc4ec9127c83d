/*
 * Gives BaseDrawWidget the drawing settings: the draw option, the DRAW_IMAGE request code, the
 * full tool set and a draw-image button label.
 */
package org.odk.collect.android.widgets;

import android.content.Context;

import org.javarosa.form.api.FormEntryPrompt;
import org.odk.collect.android.R;
import org.odk.collect.android.activities.DrawActivity;
import org.odk.collect.android.activities.FormIntentRequestCodes;

/**
 * A sketch made with the drawing screen's tools.
 */
public class DrawWidget extends BaseDrawWidget {

    public DrawWidget(Context context, FormEntryPrompt prompt) {
        super(context, prompt, R.string.draw_image);
    }

    @Override
    protected String getDrawOption() {
        return DrawActivity.OPTION_DRAW;
    }

    @Override
    protected int getRequestCode() {
        return FormIntentRequestCodes.DRAW_IMAGE;
    }

    @Override
    protected boolean showControls() {
        // True makes the drawing screen offer its tools.
        return true;
    }
}
