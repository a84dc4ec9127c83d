package com.lanbedex.dm.framework.forms.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.forms.CitizenFormInstanceActivity;
import com.lanbedex.citizenframeworklib.forms.FormsTest;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.dm.framework.ui.activities.TextOverlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A form with index fields opens its form index on load; an entry takes the form to that question.
 * A question's help (its guidance hint) opens the form help overlay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FormIndexTest {

    @Test
    public void indexEntryTakesTheFormToItsQuestion() {
        AppTestSupport.signIn();
        ActivityController<CitizenFormInstanceActivity> form = FormsTest.openNewForm(FormsTest.formsScreen().get(), "Update your contact details", "Phone number");

        Intent open = ScreenWait.started(form.get(), FormIndexActivity.class);
        Activity index = Robolectric.buildActivity(FormIndexActivity.class, open).setup().get();
        ScreenWait.untilShown(index, "Phone number", "E-mail address");

        ScreenWait.tap(index, "E-mail address");
        ScreenWait.until("the index closed", index::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(index).getResultCode());

        // back on the form, it shows the chosen question
        form.pause().resume();
        ScreenWait.untilShown(form.get(), "E-mail address");
    }

    @Test
    public void questionHelpOpensTheFormHelpOverlay() {
        AppTestSupport.signIn();
        Activity form = FormsTest.openNewForm(FormsTest.formsScreen().get(), "Update your contact details", "Phone number").get();
        ScreenWait.touch(form.findViewById(R.id.fragment_form_instance_form_forward_button));
        ScreenWait.untilShown(form, "E-mail address");

        // the e-mail question has a guidance hint: its help icon opens the overlay with it (CitizenApplication.onHelpClick)
        ScreenWait.touch(ScreenWait.firstShown(form.findViewById(R.id.fragment_form_instance_question_holder), android.widget.ImageView.class));
        Intent help = ScreenWait.started(form, TextOverlayActivity.class);
        Activity overlay = Robolectric.buildActivity(TextOverlayActivity.class, help).setup().get();
        ScreenWait.untilShown(overlay, "E-mail address", "Give the address you read most often; we send reminders there.");
    }
}
