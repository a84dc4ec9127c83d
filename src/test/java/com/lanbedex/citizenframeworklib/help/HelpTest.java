/*
 * Robolectric tests that open the signed-in landing activity on its help screen and follow the
 * help flow one screen at a time. A tap on one screen only records the intent it starts, read back
 * through shadowOf, and the test then builds the next activity from that intent itself. The topic
 * test goes from the topics list to a topic's questions to a question's answer, then pages between
 * answers. The feedback test opens the feedback form from the help menu, fills its two fields,
 * saves, and waits for the server's reply dialog. clickRow and collectEditTexts find rows and
 * fields by their shown text and visibility, and ScreenWait polls until the expected views appear.
 */
package com.lanbedex.citizenframeworklib.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Help topics and top questions from the server, a topic's questions, a question's answer; feedback. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /** The landing screen the sign-in starts, opened on the drawer screen as the app does ("navigateToScreen"). */
    private static Activity open(String screenID) {
        // signIn gives back the intent that starts the landing activity; the extra picks the
        // drawer screen it opens on, such as "HELP".
        Intent landing = AppTestSupport.signIn().putExtra("navigateToScreen", screenID);
        return Robolectric.buildActivity(LandingActivity.class, landing).setup().get();
    }

    @Test
    public void topicsQuestionsAndAnswers() {
        Activity landing = open("HELP");
        com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess dataAccess =
                com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.getCitizenDataAccess();
        // Waits until the stored help topics number two, so the checks below run against the
        // server's topics once they are saved.
        AppTestSupport.idleUntil(() -> dataAccess.listHelpTopics().size() == 2, "the server's help topics saved");
        // untilShown returns the screen's shown text; the order checks below compare positions in
        // that text.
        String shown = ScreenWait.untilShown(landing, "When will I receive my payment?", "Payments", "Your account");
        // topics highest order first, after the top questions
        assertTrue(shown, shown.indexOf("When will I receive") < shown.indexOf("Your account"));
        assertTrue(shown, shown.indexOf("Your account") < shown.lastIndexOf("Payments"));
        // A question that belongs only to a topic is not listed at the top level; it appears once
        // the topic opens.
        assertFalse(shown, shown.contains("How do I make a payment?"));

        // a topic opens its questions
        clickRow(landing.findViewById(R.id.fragment_list), "Payments");
        // The tap starts nothing by itself; the recorded intent must name the details activity
        // before it is built.
        Intent topic = shadowOf(landing).getNextStartedActivity();
        assertEquals(HelpTopicDetailsActivity.class.getName(), topic.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(HelpTopicDetailsActivity.class, topic).setup().get();
        ScreenWait.untilShown(details, "Payments", "When will I receive my payment?", "How do I make a payment?");

        // a question opens its answer; Previous/Next page through the topic's questions
        clickRow(details.findViewById(R.id.topic_questions_list), "How do I make a payment?");
        Intent question = shadowOf(details).getNextStartedActivity();
        assertEquals(HelpQuestionsActivity.class.getName(), question.getComponent().getClassName());
        Activity answers = Robolectric.buildActivity(HelpQuestionsActivity.class, question).setup().get();
        ScreenWait.untilShown(answers, "Open Payments and choose Make a payment");
        Toolbar toolbar = answers.findViewById(R.id.toolbar);
        // The answer opens on the topic's second and last question, so Previous is enabled and
        // Next is not; after Previous shows the first question, the two states swap.
        assertTrue(toolbar.getMenu().findItem(R.id.previous_item).isEnabled());
        assertFalse(toolbar.getMenu().findItem(R.id.next_item).isEnabled());
        toolbar.getMenu().performIdentifierAction(R.id.previous_item, 0);
        ScreenWait.untilShown(answers, "Payments are sent within two business days");
        assertFalse(toolbar.getMenu().findItem(R.id.previous_item).isEnabled());
        assertTrue(toolbar.getMenu().findItem(R.id.next_item).isEnabled());
    }

    @Test
    public void feedbackIsSentFromTheHelpMenu() {
        Activity landing = open("HELP");
        ScreenWait.untilShown(landing, "Your account");
        // the FEEDBACK dynamic screen of the sign-in's configuration adds the menu item, labelled by its custom text
        Toolbar toolbar = landing.findViewById(R.id.toolbar);
        // Rebuilding the options menu lets the configuration's feedback screen add its item; the
        // wait then polls until item id 111 exists.
        landing.invalidateOptionsMenu();
        ScreenWait.until("feedback menu", () -> toolbar.getMenu().findItem(111) != null);
        assertEquals("Send feedback", toolbar.getMenu().findItem(111).getTitle().toString());
        shadowOf(landing).clickMenuItem(111);
        Intent open = shadowOf(landing).getNextStartedActivity();
        assertEquals(FeedbackFormActivity.class.getName(), open.getComponent().getClassName());

        Activity feedback = Robolectric.buildActivity(FeedbackFormActivity.class, open).setup().get();
        ScreenWait.untilShown(feedback, "Send feedback");
        // the screen's two fields (subject, comments), labelled inside their text boxes
        ViewGroup form = feedback.findViewById(R.id.fragment_dynamic_overlay_content);
        java.util.List<EditText> fields = new java.util.ArrayList<>();
        // The list is cleared on each poll because collectEditTexts only appends, so without
        // clearing the count would grow past two across retries.
        ScreenWait.until("the feedback fields", () -> {
            fields.clear();
            collectEditTexts(form, fields);
            return fields.size() == 2;
        });
        // Fields are in depth-first view order, so the first one is the subject and the second one
        // holds the comments.
        fields.get(0).setText("Payments screen");
        fields.get(1).setText("Please show the next payment date.");
        Toolbar formToolbar = feedback.findViewById(R.id.toolbar);
        // Saving sends the form, and the server's answer appears as a dialog whose message is
        // checked below.
        formToolbar.getMenu().performIdentifierAction(R.id.save_action, 0);

        ScreenWait.until("the server's thank-you", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().startsWith("Thank you, Jane. Your feedback has been received."));
    }

    private static void collectEditTexts(View view, java.util.List<EditText> into) {
        // Hidden EditTexts are skipped, so only the fields the user can see are counted.
        if (view instanceof EditText && view.isShown()) {
            into.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectEditTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Taps the list row that shows the text. */
    static void clickRow(ViewGroup list, String text) {
        // Rows may be bound after the screen opens, so this waits for a matching row and then
        // looks it up again for the touch.
        ScreenWait.until("row " + text, () -> find(list, text) != null);
        ScreenWait.touch(find(list, text));
    }

    private static View find(ViewGroup list, String text) {
        // Only the list's direct children, its bound rows, are searched; the first whose text
        // contains the given text wins, and null means no row matches yet.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (ScreenWait.textOf(row).contains(text)) {
                return row;
            }
        }
        return null;
    }
}
