/*
 * Sets up the shared drawing flow for signatures: the signature draw option, the signature request
 * code and no controls.
 */
package org.odk.collect.android.widgets;

import android.content.Context;

import org.javarosa.form.api.FormEntryPrompt;
import org.odk.collect.android.R;
import org.odk.collect.android.activities.DrawActivity;
import org.odk.collect.android.activities.FormIntentRequestCodes;

/**
 * A signature, drawn with a plain pen.
 */
public class SignatureWidget extends BaseDrawWidget {

    public SignatureWidget(Context context, FormEntryPrompt prompt) {
        super(context, prompt, R.string.capture_signature);
    }

    @Override
    protected String getDrawOption() {
        return DrawActivity.OPTION_SIGNATURE;
    }

    @Override
    protected int getRequestCode() {
        // The request code tells the result of this capture apart from the results of the form's
        // other intents.
        return FormIntentRequestCodes.SIGNATURE_CAPTURE;
    }

    @Override
    protected boolean showControls() {
        return false;
    }
}
