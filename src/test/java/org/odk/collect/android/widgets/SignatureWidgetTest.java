/*
 * Robolectric test of the signature widget, built on a one-question form loaded through
 * FormLoaderTask and a FormController set on Collect. setUp writes the form XML to the app's files
 * folder, loads and initialises it, and steps to its question. It also installs a drawing delegate
 * that records the controls flag it is given and returns an intent with the action "draw". The
 * test clicks the widget's first button, checks the activity-for-result it starts, and then hands
 * image files to setBinaryData in place of the drawing screen's result.
 */
package org.odk.collect.android.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.instance.InstanceInitializationFactory;
import org.javarosa.form.api.FormEntryController;
import org.javarosa.form.api.FormEntryModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.odk.collect.android.activities.DrawActivity;
import org.odk.collect.android.activities.FormIntentRequestCodes;
import org.odk.collect.android.application.Collect;
import org.odk.collect.android.logic.FormController;
import org.odk.collect.android.tasks.FormLoaderTask;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * A signature question opens the drawing screen the application's delegate builds, with a plain
 * pen, and takes the saved drawing as its answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignatureWidgetTest {

    /**
     * A minimal XForm with one instance node bound as binary and shown as an image upload with the
     * signature appearance, so the form's first screen event is that question.
     */
    private static final String FORM = "<h:html xmlns=\"http://www.w3.org/2002/xforms\" xmlns:h=\"http://www.w3.org/1999/xhtml\">"
            + "<h:head><h:title>Consent</h:title><model>"
            + "<instance><data id=\"consent\"><signature/></data></instance>"
            + "<bind nodeset=\"/data/signature\" type=\"binary\"/>"
            + "</model></h:head><h:body>"
            + "<upload ref=\"/data/signature\" mediatype=\"image/*\" appearance=\"signature\"><label>Sign</label></upload>"
            + "</h:body></h:html>";

    private FragmentActivity activity;
    private FormController formController;
    /**
     * Starts true so that the later assertFalse can only pass if the delegate ran and was handed
     * false; if the delegate is never called, the value stays true.
     */
    private boolean showControls = true;

    @Before
    public void setUp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Collect collect = new Collect();
        collect.init(application);
        // Only the controls argument is kept; the context, session-timer flag and dimensions are
        // ignored.
        collect.setDrawActivityDelegate((context, controls, ignoreSessionTimer, dimensions) -> {
            showControls = controls;
            return new Intent("draw");
        });

        // FormLoaderTask.getFormDef reads a path, so the form has to exist as a file first.
        File formFile = new File(application.getFilesDir(), "consent.xml");
        try (FileOutputStream out = new FileOutputStream(formFile)) {
            out.write(FORM.getBytes(StandardCharsets.UTF_8));
        }
        FormDef formDef = FormLoaderTask.getFormDef(formFile.getPath(), formFile);
        FormEntryController fec = new FormEntryController(new FormEntryModel(formDef));
        // The true flag asks JavaRosa for a new, empty instance, so the signature node starts
        // without a value.
        formDef.initialize(true, new InstanceInitializationFactory());
        File instanceFolder = new File(application.getFilesDir(), "instance");
        // The answer files at 106 and 114 are created next to the instance file, and createNewFile
        // throws if this folder is missing.
        instanceFolder.mkdirs();
        formController = new FormController(null, fec, new File(instanceFolder, "consent.xml"));
        collect.setFormController(formController);
        // Moves from the start of the form onto the signature question, so getQuestionPrompt below
        // returns it.
        formController.stepToNextScreenEvent();

        // setup() takes the activity through create, start and resume, so it can start activities
        // for result when the button is clicked.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(org.odk.collect.android.R.style.AppTheme);
    }

    @Test
    public void opensTheDrawingScreenForASignatureAndTakesTheDrawingAsAnswer() throws Exception {
        SignatureWidget widget = new SignatureWidget(activity, formController.getQuestionPrompt());
        assertNull(widget.getAnswer());

        // Takes the first Button found depth-first in the widget's views; if the widget had none,
        // findButton would return null and this line would throw.
        findButton(widget).performClick();

        // Robolectric's shadow records each startActivityForResult call, and this takes the next
        // recorded one.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FormIntentRequestCodes.SIGNATURE_CAPTURE, started.requestCode);
        assertEquals(DrawActivity.OPTION_SIGNATURE, started.intent.getStringExtra(DrawActivity.OPTION));
        assertEquals(Uri.fromFile(new File(Collect.TMPFILE_PATH)), started.intent.getParcelableExtra(DrawActivity.EXTRA_OUTPUT));
        assertFalse(showControls);
        assertTrue(widget.isWaitingForBinaryData());

        File first = new File(formController.getInstancePath().getParentFile(), "1.png");
        first.createNewFile();
        widget.setBinaryData(first);
        // The answer shows the file name only, not its folder.
        assertEquals("1.png", widget.getAnswer().getDisplayText());
        assertFalse(widget.isWaitingForBinaryData());

        // signing again replaces the earlier drawing
        File second = new File(formController.getInstancePath().getParentFile(), "2.png");
        second.createNewFile();
        widget.setBinaryData(second);
        assertEquals("2.png", widget.getAnswer().getDisplayText());
        // Giving a second file removes the first one from disk.
        assertFalse(first.exists());
    }

    /**
     * Depth-first search over the view tree; it returns null when no Button is found.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = findButton(((ViewGroup) view).getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }
}
