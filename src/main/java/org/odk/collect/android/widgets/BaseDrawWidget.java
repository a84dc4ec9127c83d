package org.odk.collect.android.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;

import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.StringData;
import org.javarosa.form.api.FormEntryPrompt;
import org.odk.collect.android.activities.DrawActivity;
import org.odk.collect.android.application.Collect;
import org.odk.collect.android.utilities.FileUtils;
import org.odk.collect.android.views.ButtonBuilder;

/**
 * An image drawn on the drawing screen that Collect's DrawActivityDelegate opens. The answer is
 * the name of the image file in the instance folder; the current image is shown under the button
 * and is handed to the drawing screen to continue from.
 */
public abstract class BaseDrawWidget extends QuestionWidget implements IBinaryWidget {

    private final String instanceFolder;
    private final ImageView imageView;
    private String binaryName;

    protected BaseDrawWidget(Context context, FormEntryPrompt prompt, int buttonText) {
        super(context, prompt);

        instanceFolder = Collect.getInstance().getFormController().getInstancePath().getParent();
        binaryName = prompt.getAnswerText();

        Button button = new ButtonBuilder(context)
                .withTextResource(buttonText)
                .withParent(this)
                .readOnly(prompt.isReadOnly())
                .build();
        button.setOnClickListener(v -> launchDrawActivity());
        addView(button);

        imageView = new ImageView(context);
        imageView.setId(QuestionWidget.newUniqueId());
        imageView.setAdjustViewBounds(true);
        imageView.setPadding(10, 10, 10, 10);
        if (!prompt.isReadOnly()) {
            imageView.setOnClickListener(v -> launchDrawActivity());
        }
        addView(imageView);
        showImage();
    }

    /**
     * "signature" or "draw", the option the drawing screen opens with.
     */
    protected abstract String getDrawOption();

    /**
     * Request code under which the drawing's result returns to the form screen.
     */
    protected abstract int getRequestCode();

    /**
     * Whether the drawing screen offers its tools (colors, shapes); a signature only gets a pen.
     */
    protected abstract boolean showControls();

    private File getAnswerFile() {
        return binaryName == null ? null : new File(instanceFolder, binaryName);
    }

    private void showImage() {
        File answerFile = getAnswerFile();
        Bitmap bitmap = answerFile != null && answerFile.exists()
                ? FileUtils.getBitmapScaledToDisplay(getContext(), answerFile)
                : null;
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(bitmap == null ? GONE : VISIBLE);
    }

    private void launchDrawActivity() {
        Context context = getContext();
        DrawActivity.DrawActivityDelegate delegate = Collect.getInstance().getDrawActivityDelegate();
        if (delegate == null || !(context instanceof Activity)) {
            return;
        }

        boolean ignoreSessionTimer = context instanceof DrawActivity.DrawActivityLauncher
                && ((DrawActivity.DrawActivityLauncher) context).ignoreSessionTimer();
        Intent intent = delegate.getDrawActivityIntent(context, showControls(), ignoreSessionTimer, null);
        intent.putExtra(DrawActivity.OPTION, getDrawOption());

        File answerFile = getAnswerFile();
        if (answerFile != null && answerFile.exists()) {
            intent.putExtra(DrawActivity.REF_IMAGE, Uri.fromFile(answerFile));
        }
        // The drawing is written to the shared temporary file; the form screen moves it into
        // the instance folder when the result comes back.
        intent.putExtra(DrawActivity.EXTRA_OUTPUT, Uri.fromFile(new File(Collect.TMPFILE_PATH)));

        Collect.getInstance().getFormController().setIndexWaitingForData(prompt.getIndex());
        ((Activity) context).startActivityForResult(intent, getRequestCode());
    }

    /**
     * Takes the saved drawing (a File in the instance folder, or its name); anything else clears
     * the answer. A replaced drawing is deleted.
     */
    @Override
    public void setBinaryData(Object answer) {
        File oldFile = getAnswerFile();

        if (answer instanceof File && ((File) answer).exists()) {
            binaryName = ((File) answer).getName();
        } else if (answer instanceof String) {
            binaryName = (String) answer;
        } else {
            binaryName = null;
        }

        File newFile = getAnswerFile();
        if (oldFile != null && !oldFile.equals(newFile)) {
            oldFile.delete();
        }

        showImage();
        Collect.getInstance().getFormController().setIndexWaitingForData(null);
    }

    @Override
    public boolean isWaitingForBinaryData() {
        return prompt.getIndex().equals(Collect.getInstance().getFormController().getIndexWaitingForData());
    }

    @Override
    public void cancelWaitingForBinaryData() {
        Collect.getInstance().getFormController().setIndexWaitingForData(null);
    }

    @Override
    public IAnswerData getAnswer() {
        return binaryName == null ? null : new StringData(binaryName);
    }

    @Override
    public void setFocus(Context context) {
        hideKeyboard(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imageView.setImageDrawable(null);
    }
}
