package com.lanbedex.citizenframeworklib.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.applications.SubmittedFormDetailsActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.dm.documentupload.crop.PhotoCropFragment;
import com.lanbedex.dm.documentupload.detection.DocumentScannerFragment;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.odk.collect.android.views.uploads.UploadActionBottomSheet;
import org.odk.collect.android.views.uploads.UploadOption;

/** The forms screen, a new form of the server's form types filled in on the collect form player, saved, submitted, and its details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone screen: fragment_dm_list stacks FAB and progress above the list
public class FormsTest {

    @Before
    public void signIn() {
        AppTestSupport.signIn();
    }

    /** The landing screen on its forms screen (signed in). */
    public static ActivityController<LandingActivity> formsScreen() {
        Intent toForms = new Intent(RuntimeEnvironment.getApplication(), LandingActivity.class).putExtra("navigateToScreen", "FORMS");
        return Robolectric.buildActivity(LandingActivity.class, toForms).setup();
    }

    /** A new form of the server's form type, opened from the forms screen on the form player at its first question. */
    public static ActivityController<CitizenFormInstanceActivity> openNewForm(Activity landing, String formType, String firstQuestion) {
        ScreenWait.until("forms screen loaded", () -> landing.findViewById(R.id.fragment_fab) != null
                && landing.findViewById(R.id.fragment_fab).isShown());
        ScreenWait.touch(landing.findViewById(R.id.fragment_fab));
        Intent types = ScreenWait.started(landing, CitizenFormTypesActivity.class);

        Activity typesScreen = Robolectric.buildActivity(CitizenFormTypesActivity.class, types).setup().get();
        ScreenWait.untilShown(typesScreen, formType);
        RecyclerView list = typesScreen.findViewById(R.id.fragment_assessment_grid);
        assertNotNull(list);

        // the form type opens a new form on the form player, at its first question
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ScreenWait.textOf(list.getChildAt(i)).contains(formType)) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull(row);
        ScreenWait.touch(row);
        Intent form = ScreenWait.started(typesScreen, CitizenFormInstanceActivity.class);
        ActivityController<CitizenFormInstanceActivity> formScreen = Robolectric.buildActivity(CitizenFormInstanceActivity.class, form).setup();
        ScreenWait.untilShown(formScreen.get(), firstQuestion);
        // the app bar names the form as the form types list does
        assertEquals(formType, ((Toolbar) formScreen.get().findViewById(R.id.toolbar)).getTitle().toString());
        return formScreen;
    }

    @Test
    public void answeredFormIsRefusedWhileARequiredAnswerIsMissingThenSubmittedToTheServerAndAnotherOpens() {
        ActivityController<LandingActivity> forms = formsScreen();
        Activity form = openNewForm(forms.get(), "Report a change of address", "Street address").get();
        // the empty answer field shows where to type: its line, the field's background
        assertNotNull(ScreenWait.firstShown(form.findViewById(R.id.fragment_form_instance_question_holder), EditText.class).getBackground());
        answer(form, "12 Elm Street");
        next(form, "City");

        // the city is required: left empty, the form stays on it and says so
        ScreenWait.touch(form.findViewById(R.id.fragment_form_instance_form_forward_button));
        ScreenWait.until("the required message", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(ScreenWait.textOf(refused.getWindow().getDecorView()).contains(form.getString(R.string.required_answer_error)));
        refused.dismiss();
        ScreenWait.untilShown(form, "City");

        answer(form, "Springfield");
        next(form, "ZIP code");
        answer(form, "62704");
        next(form, "Date you moved");
        pickDay(form, "15");
        next(form, "Is this also your mailing address?");
        RadioButton yes = ScreenWait.firstShown(form.findViewById(R.id.fragment_form_instance_question_holder), RadioButton.class);
        assertEquals("Yes", yes.getText().toString());
        ScreenWait.touch(yes);

        // back offers save, submit and discard; submit sends the answers to the server
        leave(form, R.string.form_exit_submit);
        ScreenWait.until("the form submitted and closed", form::isFinishing);

        // back on the forms screen, the list comes again from the server, which holds the submitted form
        forms.pause().resume();
        Activity landing = forms.get();
        ScreenWait.untilShown(landing, "Report a change of address", "REF-S");

        // its row opens the submitted form's details
        Intent details = ScreenWait.tap(landing, "REF-S");
        assertEquals(SubmittedFormDetailsActivity.class.getName(), details.getComponent().getClassName());
        Activity detailsScreen = Robolectric.buildActivity(SubmittedFormDetailsActivity.class, details).setup().get();
        ScreenWait.untilShown(detailsScreen, "Report a change of address", "Reference", "REF-S");

        // a second new form of the session opens too
        openNewForm(landing, "Report a change of address", "Street address");
    }

    @Test
    public void savedFormIsListedAndOpensAgainWithItsAnswers() {
        ActivityController<LandingActivity> forms = formsScreen();
        Activity form = openNewForm(forms.get(), "Report a change of address", "Street address").get();
        answer(form, "12 Elm Street");
        leave(form, R.string.form_exit_save);
        ScreenWait.until("the form saved and closed", form::isFinishing);

        // back on the forms screen, the saved form is listed; it opens again with its answer
        forms.pause().resume();
        ScreenWait.untilShown(forms.get(), "Report a change of address");
        Intent again = ScreenWait.tap(forms.get(), "Report a change of address");
        assertEquals(CitizenFormInstanceActivity.class.getName(), again.getComponent().getClassName());
        Activity resumed = Robolectric.buildActivity(CitizenFormInstanceActivity.class, again).setup().get();
        ScreenWait.untilShown(resumed, "Street address");
        EditText street = ScreenWait.firstShown(resumed.findViewById(R.id.fragment_form_instance_question_holder), EditText.class);
        assertEquals("12 Elm Street", street.getText().toString());
    }

    @Test
    public void theCalloutFillsInTheCaseAndThePickedFileIsSubmittedWithTheForm() throws Exception {
        ActivityController<LandingActivity> forms = formsScreen();
        CitizenFormInstanceActivity form = openNewForm(forms.get(), "Send proof of income", "Case reference").get();
        answer(form, "CS-2022-1186");

        // the callout question asks the server for the case; the form goes on with the case's other party
        next(form, "Other party on the case");
        ScreenWait.untilShown(form, "Robert Smith");

        // the upload question: "Take a photo" opens the camera over the form, back closes it
        next(form, "Proof of income");
        chooseUpload(form, "camera");
        ScreenWait.untilShown(form, "Flash off");
        form.onBackPressed();
        ScreenWait.until("the camera closed", () -> !ScreenWait.shows(form.getWindow().getDecorView(), "Flash off"));

        // "Choose a file": the picked file is shown on the upload screen; closing it answers the question
        chooseUpload(form, "file");
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        File payslip = new File(form.getCacheDir(), "payslip.png");
        try (FileOutputStream out = new FileOutputStream(payslip)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = FileProvider.getUriForFile(form, "com.lanbedex.cseselfservicelib.fileprovider", payslip);
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // submitted, the server holds the answers and the file the upload answer names
        JsonObject held = submitWithTheUpload(form);
        assertNotNull(held);
        String answers = held.get("_answers").getAsString();
        assertTrue(answers, answers.contains("<caseID>C1002</caseID>"));
        Matcher file = Pattern.compile("file(?:\"|&quot;):(?:\"|&quot;)([^\"&]+)").matcher(answers);
        assertTrue(answers, file.find());
        assertTrue(held.get("_files").toString(), held.get("_files").toString().contains("\"" + file.group(1) + "\""));
    }

    /**
     * "Take a photo" on the upload question: the camera's picture opens on the crop screen, its frame on the whole
     * picture; used as it opens, the picture goes with the form as taken, at its size and up to its edges.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoTakenOnTheUploadQuestionIsSubmittedAsTaken() {
        CitizenFormInstanceActivity form = openNewForm(formsScreen().get(), "Send proof of income", "Case reference").get();
        answer(form, "CS-2022-1186");
        next(form, "Other party on the case");
        next(form, "Proof of income");
        chooseUpload(form, "camera");
        ScreenWait.untilShown(form, "Flash off");

        // the camera hands its picture to the scanner (Robolectric's camera takes empty pictures); the crop screen
        // shows 820 x 600 at a quarter, so the frame's corners are whole pixels of the picture
        Bitmap picture = Bitmap.createBitmap(820, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.LTGRAY);
        FragmentManager camera = form.getSupportFragmentManager().findFragmentById(R.id.form_instance_upload_management).getChildFragmentManager();
        ((DocumentScannerFragment) camera.findFragmentById(R.id.activity_fragment_content)).onPictureClicked(picture, false);
        View[] crop = new View[1];
        ScreenWait.until("the picture with its crop frame", () -> camera.findFragmentById(R.id.activity_fragment_content) instanceof PhotoCropFragment
                && (crop[0] = camera.findFragmentById(R.id.activity_fragment_content).getView()) != null
                && crop[0].findViewById(R.id.polygon_view).getVisibility() == View.VISIBLE && crop[0].findViewById(R.id.action_use_photo) != null);
        ScreenWait.touch(crop[0].findViewById(R.id.action_use_photo));
        JsonObject held = submitWithTheUpload(form);
        byte[] photo = AppTestSupport.startServer().file(held.getAsJsonArray("_files").get(0).getAsJsonObject().get("binaryID").getAsString());
        Bitmap sent = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        assertEquals(820, sent.getWidth());
        assertEquals(600, sent.getHeight());
        for (int[] at : new int[][] {{0, 0}, {819, 0}, {0, 599}, {819, 599}}) {
            assertTrue("the picture at " + at[0] + "," + at[1], Color.red(sent.getPixel(at[0], at[1])) > 150);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCaseReferenceTheServerDoesNotKnowShowsItsMessageAndTheFormStaysOnIt() throws Exception {
        ActivityController<LandingActivity> forms = formsScreen();
        CitizenFormInstanceActivity form = openNewForm(forms.get(), "Send proof of income", "Case reference").get();
        answer(form, "CS-1999-0001");
        next(form, "Finding your case");

        // the server refuses the callout: its message shows over the form (drawn to target/form-callout-refused.png)
        ScreenWait.until("the refusal", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        View message = refused.getWindow().getDecorView();
        assertTrue(ScreenWait.textOf(message), ScreenWait.shows(message, "None of your cases has the reference 'CS-1999-0001'."));
        View formView = form.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(formView.getWidth(), formView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        formView.draw(canvas);
        canvas.translate((formView.getWidth() - message.getWidth()) / 2f, (formView.getHeight() - message.getHeight()) / 2f);
        message.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/form-callout-refused.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // closed, the form stays on the lookup: Next does not go on without the case, Cancel goes back to the reference
        ScreenWait.touch(refused.getButton(DialogInterface.BUTTON_POSITIVE));
        ScreenWait.touch(form.findViewById(R.id.fragment_form_instance_form_forward_button));
        ScreenWait.untilShown(form, "Finding your case");
        assertFalse(ScreenWait.shows(form.getWindow().getDecorView(), "Other party on the case"));
        ScreenWait.tap(form, "Cancel");
        ScreenWait.untilShown(form, "Case reference");

        // offline, the lookup can't be made: the form says so
        shadowOf(form.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        next(form, "Finding your case");
        ScreenWait.until("the offline message", () -> ShadowDialog.getLatestDialog() != refused && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ScreenWait.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), form.getString(R.string.form_callout_error)));
    }

    /** The upload screen showing its one file closed, the form submitted; the proof of income the server holds. */
    private static JsonObject submitWithTheUpload(Activity form) {
        ScreenWait.untilShown(form, "1 of 1");
        form.onBackPressed();
        ScreenWait.untilShown(form, "1 item added");
        leave(form, R.string.form_exit_submit);
        ScreenWait.until("the form submitted and closed", form::isFinishing);
        return AppTestSupport.startServer().submittedForm(AppTestSupport.USER, "IncomeProof");
    }

    /** Taps the upload question's button and chooses the option (camera, image, file) of its sheet. */
    private static void chooseUpload(FragmentActivity form, String option) {
        ScreenWait.tap(form, form.getString(R.string.upload_field_button_default));
        UploadActionBottomSheet[] sheet = new UploadActionBottomSheet[1];
        ScreenWait.until("the upload options", () -> {
            for (Fragment f : form.getSupportFragmentManager().getFragments()) {
                if (f instanceof UploadActionBottomSheet && f.getView() != null) {
                    sheet[0] = (UploadActionBottomSheet) f;
                }
            }
            return sheet[0] != null;
        });
        for (UploadOption choice : sheet[0].listItems()) {
            if (choice.getKey().equals(option)) {
                sheet[0].onItemSelected(choice);
                sheet[0].dismiss();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The toolbar's back on the form, then the action of the exit dialog (save, submit, discard) with the given label. */
    private static void leave(Activity form, int action) {
        Toolbar toolbar = form.findViewById(R.id.toolbar);
        ArrayList<View> back = new ArrayList<>();
        toolbar.findViewsWithText(back, form.getString(R.string.nav_button_back), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ScreenWait.touch(back.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.ListView actions = exit.getListView();
        for (int i = 0; i < actions.getChildCount(); i++) {
            if (ScreenWait.textOf(actions.getChildAt(i)).contains(form.getString(action))) {
                actions.performItemClick(actions.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("the exit dialog offers no " + form.getString(action));
    }

    private static void answer(Activity form, String text) {
        EditText field = ScreenWait.firstShown(form.findViewById(R.id.fragment_form_instance_question_holder), EditText.class);
        assertNotNull(field);
        field.setText(text);
    }

    /** Taps the date field, then the day of the shown month in the date picker, then its OK. */
    private static void pickDay(Activity form, String day) {
        EditText field = ScreenWait.firstShown(form.findViewById(R.id.fragment_form_instance_question_holder), EditText.class);
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ScreenWait.until("the date picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View confirm = picker.findViewById(com.google.android.material.R.id.confirm_button);
        assertTrue(tapDay(picker, day));
        assertTrue(confirm.isEnabled());
        ScreenWait.touch(confirm);
        ScreenWait.until("the date answered", () -> field.getText().length() > 0);
    }

    /** Taps the day in the month grid of the picker (not the week days' header). */
    private static boolean tapDay(View view, String day) {
        if (view instanceof GridView) {
            GridView month = (GridView) view;
            for (int i = 0; i < month.getChildCount(); i++) {
                if (ScreenWait.textOf(month.getChildAt(i)).trim().equals(day)) {
                    return month.performItemClick(month.getChildAt(i), month.getFirstVisiblePosition() + i, 0);
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapDay(((ViewGroup) view).getChildAt(i), day)) {
                return true;
            }
        }
        return false;
    }

    private static void next(Activity form, String question) {
        ScreenWait.touch(form.findViewById(R.id.fragment_form_instance_form_forward_button));
        ScreenWait.untilShown(form, question);
    }

    @Test
    public void applicationsScreenListsTheApplicationForms() {
        Intent toApplications = new Intent(RuntimeEnvironment.getApplication(), LandingActivity.class)
                .putExtra("navigateToScreen", "APPLICATIONS");
        Activity landing = Robolectric.buildActivity(LandingActivity.class, toApplications).setup().get();
        // the app's APPLICATIONS screen (CSDataProvider) lists application forms; the user has none
        ScreenWait.untilShown(landing, landing.getString(R.string.application_forms_empty));
    }
}
