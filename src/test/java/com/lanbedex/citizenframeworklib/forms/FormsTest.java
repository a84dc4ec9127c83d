package com.lanbedex.citizenframeworklib.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Job 12: the forms screen, a new form of the server's form types, filled in on the collect form player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone screen: fragment_dm_list stacks FAB, progress and blocker above the list
public class FormsTest {

    @Before
    public void signIn() {
        AppTestSupport.signIn();
    }

    @Test
    public void newFormOpensOnTheFormPlayer() {
        Intent toForms = new Intent(RuntimeEnvironment.getApplication(), LandingActivity.class).putExtra("navigateToScreen", "FORMS");
        Activity landing = Robolectric.buildActivity(LandingActivity.class, toForms).setup().get();
        ScreenWait.until("forms screen loaded", () -> landing.findViewById(R.id.fragment_fab) != null
                && landing.findViewById(R.id.fragment_fab).isShown());
        landing.findViewById(R.id.fragment_fab).performClick();
        Intent types = ScreenWait.started(landing, CitizenFormTypesActivity.class);

        Activity typesScreen = Robolectric.buildActivity(CitizenFormTypesActivity.class, types).setup().get();
        ScreenWait.untilShown(typesScreen, "Report a change of address");
        RecyclerView list = typesScreen.findViewById(R.id.fragment_assessment_grid);
        assertNotNull(list);

        // the form type opens a new form on the form player, at its first question
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ScreenWait.textOf(list.getChildAt(i)).contains("Report a change of address")) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull(row);
        row.performClick();
        Intent form = ScreenWait.started(typesScreen, CitizenFormInstanceActivity.class);
        Activity formScreen = Robolectric.buildActivity(CitizenFormInstanceActivity.class, form).setup().get();
        ScreenWait.untilShown(formScreen, "Street address");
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
