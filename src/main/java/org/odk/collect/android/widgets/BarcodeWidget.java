/*
 * Starts an external barcode scanner and shows the scanned text, which becomes the answer. Before
 * launching, the scan button records this question's index as the form controller's waiting index.
 * isWaitingForBinaryData compares the prompt index with that shared index, and the result reaches
 * setBinaryData through that check. Both setBinaryData and cancelWaitingForBinaryData clear the
 * shared index.
 */
package org.odk.collect.android.widgets;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.StringData;
import org.javarosa.form.api.FormEntryPrompt;
import org.odk.collect.android.R;
import org.odk.collect.android.activities.FormIntentRequestCodes;
import org.odk.collect.android.application.Collect;
import org.odk.collect.android.views.ButtonBuilder;

/**
 * A barcode read by a scanner app through the ZXing scan intent; the text it reads is the answer.
 */
public class BarcodeWidget extends QuestionWidget implements IBinaryWidget {

    /**
     * Intent action answered by scanner apps that support the ZXing scan intent.
     */
    private static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";

    private final TextView barcodeView;

    public BarcodeWidget(Context context, FormEntryPrompt prompt) {
        super(context, prompt);

        barcodeView = new AppCompatTextView(context);
        barcodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, answerFontSize);
        String answer = prompt.getAnswerText();
        if (answer != null) {
            barcodeView.setText(answer);
        }

        Button scanButton = new ButtonBuilder(context)
                .withTextResource(R.string.scan_barcode)
                .withParent(this)
                .readOnly(prompt.isReadOnly())
                .build();
        scanButton.setOnClickListener(v -> launchScanner());

        addView(scanButton);
        addView(barcodeView);
    }

    private void launchScanner() {
        Context context = getContext();
        // The question is marked as waiting before launch, so that isWaitingForBinaryData finds
        // this widget when the result comes back.
        Collect.getInstance().getFormController().setIndexWaitingForData(prompt.getIndex());
        // The context is cast to an Activity. If no app handles the action, a toast is shown and
        // the waiting index is cleared so that no question stays waiting.
        try {
            ((Activity) context).startActivityForResult(new Intent(SCAN_ACTION), FormIntentRequestCodes.BARCODE_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.activity_not_found, "barcode scanner"), Toast.LENGTH_SHORT).show();
            Collect.getInstance().getFormController().setIndexWaitingForData(null);
        }
    }

    @Override
    public void setBinaryData(Object answer) {
        // A null result clears the shown text; any other object is shown through its toString.
        barcodeView.setText(answer == null ? null : answer.toString());
        Collect.getInstance().getFormController().setIndexWaitingForData(null);
    }

    @Override
    public boolean isWaitingForBinaryData() {
        // The prompt index is on the left, so a null waiting index simply gives false.
        return prompt.getIndex().equals(Collect.getInstance().getFormController().getIndexWaitingForData());
    }

    @Override
    public void cancelWaitingForBinaryData() {
        Collect.getInstance().getFormController().setIndexWaitingForData(null);
    }

    @Override
    public IAnswerData getAnswer() {
        String barcode = barcodeView.getText().toString();
        // Empty text means no answer and gives null.
        return barcode.isEmpty() ? null : new StringData(barcode);
    }

    @Override
    public void setFocus(Context context) {
        // There is nothing to type, so focusing only hides the keyboard.
        hideKeyboard(context);
    }
}
