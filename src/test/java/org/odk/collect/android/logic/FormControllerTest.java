/*
 * Loads three inline XForms into a FormController and drives them through the views that show
 * them: an ODKView over a field-list screen, a FormTableRepeatGroupView over a repeat, and time
 * widgets. setUp initialises a Collect instance and loads FORM. load writes the form text to a
 * file, parses it into a FormDef, wraps it in a FormEntryController, initialises it as a new
 * instance, and registers the new FormController with Collect. A test that needs another form
 * calls load again, which replaces formController. The controller must first be stepped to a
 * screen event before prompts are read and widgets are built from them.
 */
package org.odk.collect.android.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.lanbedex.citizenframeworklib.ScreenWait;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;

import org.apache.commons.io.IOUtils;
import org.javarosa.core.model.FormDef;
import org.javarosa.core.model.FormIndex;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.instance.InstanceInitializationFactory;
import org.javarosa.form.api.FormEntryController;
import org.javarosa.form.api.FormEntryModel;
import org.javarosa.form.api.FormEntryPrompt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.odk.collect.android.application.Collect;
import org.odk.collect.android.tasks.FormLoaderTask;
import org.odk.collect.android.views.ODKView;
import org.odk.collect.android.views.repeats.FormTableRepeatGroupView;
import org.odk.collect.android.widgets.IntegerWidget;
import org.odk.collect.android.widgets.QuestionWidget;
import org.odk.collect.android.widgets.SelectOneWidget;
import org.odk.collect.android.widgets.StringWidget;
import org.odk.collect.android.widgets.TimeWidget;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A form is loaded, its field-list screen is answered through the widgets of an ODKView, a
 * required question left empty is refused, and the filled-in instance holds the answers. A table
 * repeat lists its items, and a picked time can be cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormControllerTest {

    /**
     * A single field-list group holds three questions: a required string name, an int children
     * with the constraint ". < 20", and a select1 kind with two choices. The group is one screen
     * event that yields three prompts.
     */
    private static final String FORM = "<h:html xmlns=\"http://www.w3.org/2002/xforms\" xmlns:h=\"http://www.w3.org/1999/xhtml\" xmlns:jr=\"http://openrosa.org/javarosa\">"
            + "<h:head><h:title>Request</h:title><model>"
            + "<instance><data id=\"request\"><page><name/><children/><kind/></page></data></instance>"
            + "<bind nodeset=\"/data/page/name\" type=\"string\" required=\"true()\"/>"
            + "<bind nodeset=\"/data/page/children\" type=\"int\" constraint=\". &lt; 20\"/>"
            + "<bind nodeset=\"/data/page/kind\" type=\"select1\"/>"
            + "</model></h:head><h:body>"
            + "<group ref=\"/data/page\" appearance=\"field-list\"><label>Applicant</label>"
            + "<input ref=\"/data/page/name\"><label>Name</label></input>"
            + "<input ref=\"/data/page/children\"><label>Children</label></input>"
            + "<select1 ref=\"/data/page/kind\"><label>Kind</label>"
            + "<item><label>Support</label><value>support</value></item>"
            + "<item><label>Review</label><value>review</value></item></select1>"
            + "</group></h:body></h:html>";

    /**
     * The repeat sits between start and end marker questions. It has a jr:template plus one
     * existing member named Ada, and its body has no label of its own.
     */
    private static final String TABLE_FORM = "<h:html xmlns=\"http://www.w3.org/2002/xforms\" xmlns:h=\"http://www.w3.org/1999/xhtml\" xmlns:jr=\"http://openrosa.org/javarosa\">"
            + "<h:head><h:title>Household</h:title><model>"
            + "<instance><data id=\"household\"><start/>"
            + "<member jr:template=\"\"><name/><repeatListItemTitle/></member>"
            + "<member><name>Ada</name><repeatListItemTitle>Ada</repeatListItemTitle></member><end/></data></instance>"
            + "</model></h:head><h:body>"
            + "<input ref=\"/data/start\" appearance=\"table-repeat-start\"><label>Start</label></input>"
            + "<repeat nodeset=\"/data/member\" appearance=\"table-repeat\"><input ref=\"/data/member/name\"><label>Name</label></input></repeat>"
            + "<input ref=\"/data/end\" appearance=\"table-repeat-end\"><label>End</label></input>"
            + "</h:body></h:html>";

    /**
     * Holds a time question and a dateTime question on one field-list screen, so both widgets
     * exist side by side.
     */
    private static final String TIME_FORM = "<h:html xmlns=\"http://www.w3.org/2002/xforms\" xmlns:h=\"http://www.w3.org/1999/xhtml\">"
            + "<h:head><h:title>Visit</h:title><model>"
            + "<instance><data id=\"visit\"><page><at/><starts/></page></data></instance>"
            + "<bind nodeset=\"/data/page/at\" type=\"time\"/>"
            + "<bind nodeset=\"/data/page/starts\" type=\"dateTime\"/>"
            + "</model></h:head><h:body>"
            + "<group ref=\"/data/page\" appearance=\"field-list\">"
            + "<input ref=\"/data/page/at\"><label>At</label></input>"
            + "<input ref=\"/data/page/starts\"><label>Starts</label></input>"
            + "</group></h:body></h:html>";

    private Context context;
    private Collect collect;
    private FormController formController;

    @Before
    public void setUp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Wrapping the application in AppTheme lets the first test build ODKView widgets without
        // an activity.
        context = new ContextThemeWrapper(application, org.odk.collect.android.R.style.AppTheme);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        collect = new Collect();
        collect.init(application);
        // The first test relies on FORM being loaded here; the other tests call load again with
        // their own forms.
        load(FORM, "request.xml");
    }

    private void load(String form, String name) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The same name is reused for the instance file under "instance/", so each form gets its
        // own instance path.
        File formFile = new File(application.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(formFile)) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }

        FormDef formDef = FormLoaderTask.getFormDef(formFile.getPath(), formFile);
        FormEntryController fec = new FormEntryController(new FormEntryModel(formDef));
        // initialize(true, ...) sets the form up as a new, empty instance. It runs after the
        // controller is built and before any stepping.
        formDef.initialize(true, new InstanceInitializationFactory());
        formController = new FormController(null, fec, new File(application.getFilesDir(), "instance/" + name));
        collect.setFormController(formController);
    }

    /**
     * Gives views a real window and a support fragment manager, which the table view and the time
     * picker fragments need.
     */
    private static FragmentActivity newActivity() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(org.odk.collect.android.R.style.AppTheme);
        return activity;
    }

    @Test
    public void answersAFieldListScreenThroughItsWidgetsAndRefusesAnEmptyRequiredName() throws Exception {
        // The first screen event is the whole field-list group, so getQuestionPrompts returns all
        // three questions at once.
        assertEquals(FormEntryController.EVENT_GROUP, formController.stepToNextScreenEvent());
        FormEntryPrompt[] prompts = formController.getQuestionPrompts();
        assertEquals(3, prompts.length);

        // The widgets follow the order of the body: name, then children, then kind.
        ODKView view = new ODKView(context, prompts, formController.getGroupsForCurrentIndex(), false, null, null, "");
        List<QuestionWidget> widgets = view.getWidgets();
        assertTrue(widgets.get(0) instanceof StringWidget);
        assertTrue(widgets.get(1) instanceof IntegerWidget);
        assertTrue(widgets.get(2) instanceof SelectOneWidget);

        // the name is left empty
        findEditText(widgets.get(1)).setText("3");
        // Only "3" is entered, which passes the "< 20" constraint, so the one refusal comes from
        // the empty required name at prompts[0].
        FormController.FailedConstraint failed = formController.saveAllScreenAnswers(view.getAnswers(), true);
        assertNotNull(failed);
        assertEquals(prompts[0].getIndex(), failed.index);
        assertEquals(FormEntryController.ANSWER_REQUIRED_BUT_EMPTY, failed.status);

        findEditText(widgets.get(0)).setText("Ada");
        LinkedHashMap<FormIndex, IAnswerData> answers = view.getAnswers();
        // Null means every answer on the screen was accepted and stored.
        assertNull(formController.saveAllScreenAnswers(answers, true));

        // The filled-in XML holds the stored answers; kind was never answered.
        InputStream xml = formController.getFilledInFormXml().getPayloadStream();
        String data = IOUtils.toString(xml, StandardCharsets.UTF_8);
        assertTrue(data, data.contains("<name>Ada</name>"));
        assertTrue(data, data.contains("<children>3</children>"));
        assertEquals(FormEntryController.ANSWER_OK, formController.validateAnswers(true));
    }

    @Test
    public void aReadOnlyTableRepeatWithoutHeadingShowsItsItemsAndLeavesTheControllerAtItsNewItemPrompt() throws Exception {
        load(TABLE_FORM, "household.xml");
        // The first screen event is the start-marker question. Stepping once more lands on the
        // repeat, which is where the table is set up.
        assertEquals(FormEntryController.EVENT_QUESTION, formController.stepToNextScreenEvent());
        // the form screen steps past the start marker onto the repeat, as it does before it opens the table
        assertEquals(FormEntryController.EVENT_REPEAT, formController.stepToNextEvent(true));
        FragmentActivity activity = newActivity();
        FormTableRepeatGroupView table = new FormTableRepeatGroupView(activity);
        activity.setContentView(table);
        // A one-element array lets the lambda record the call, since a local boolean could not be
        // assigned from inside it.
        boolean[] shown = new boolean[1];
        // The callbacks are Kotlin function types, so each one returns Unit.INSTANCE. Only the
        // last callback records anything: its call marks the table as shown.
        table.setup(formController.getCaptionPrompt(), formController, true, () -> Unit.INSTANCE,
                (index, name) -> Unit.INSTANCE, (item, name) -> Unit.INSTANCE,
                enable -> {
                    shown[0] = true;
                    return Unit.INSTANCE;
                });
        ScreenWait.until("the table", () -> shown[0]);

        // "Ada" comes from the member already present in the instance.
        assertTrue(ScreenWait.textOf(table), ScreenWait.textOf(table).contains("Ada"));
        // After setup the controller sits on the prompt that offers to add a new member.
        assertEquals(FormEntryController.EVENT_PROMPT_NEW_REPEAT, formController.getEvent());
    }

    @Test
    public void aPickedTimeCanBeClearedWithTheFieldsClearIcon() throws Exception {
        load(TIME_FORM, "visit.xml");
        assertEquals(FormEntryController.EVENT_GROUP, formController.stepToNextScreenEvent());
        FragmentActivity activity = newActivity();
        // The activity is used instead of context because pickTime looks up the picker fragment
        // through the activity's fragment manager.
        ODKView view = new ODKView(activity, formController.getQuestionPrompts(), formController.getGroupsForCurrentIndex(), false, null, null, "");
        activity.setContentView(view);
        QuestionWidget time = view.getWidgets().get(0);
        QuestionWidget dateTime = view.getWidgets().get(1);
        assertTrue(time instanceof TimeWidget);

        // The picker's tag is "time_" followed by the question's path.
        pickTime(activity, findEditText(time), "time_/data/page/at");
        TextInputLayout timeLayout = layoutOf(findEditText(time));
        assertTrue(timeLayout.isEndIconVisible());
        timeLayout.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        // Clicking the end icon removes the picked time, so the widget no longer has an answer.
        assertNull(time.getAnswer());

        // the time field of a date and time question
        EditText dateTimeTime = dateTime.findViewById(org.odk.collect.android.R.id.time_picker_field);
        pickTime(activity, dateTimeTime, "time_/data/page/starts");
        assertTrue(layoutOf(dateTimeTime).isEndIconVisible());
    }

    /**
     * Touching the field opens a MaterialTimePicker under the given tag. OK accepts the time it
     * shows, and idling the main looper runs the posted work before the caller reads the field.
     */
    private static void pickTime(FragmentActivity activity, EditText field, String tag) {
        ScreenWait.touch(field);
        MaterialTimePicker picker = (MaterialTimePicker) activity.getSupportFragmentManager().findFragmentByTag(tag);
        picker.requireView().findViewById(com.google.android.material.R.id.material_timepicker_ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Climbs the parents from the field until it meets the enclosing TextInputLayout.
     */
    private static TextInputLayout layoutOf(View field) {
        View view = field;
        while (!(view instanceof TextInputLayout)) {
            view = (View) view.getParent();
        }
        return (TextInputLayout) view;
    }

    /**
     * Searches depth first in child order and returns the first EditText it finds, or null if the
     * view has none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
