package com.lanbedex.citizenframeworklib.clientselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil;
import com.lanbedex.dm.framework.avatars.PersonInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The sign-in loads the user's clients and their groups; the filter of the appointments events screen
 * (ClientFilterHelper) opens the client filter screen (ClientSelectActivity), which lists the clients under their
 * group titles; the ticked client is saved as the screen's filter and the list shows only that client's events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone screen, on which the list shows all its rows
public class ClientSelectTest {

    @Test
    public void signedInUsersClientsFilterTheAppointments() {
        Intent toLanding = AppTestSupport.signIn();
        ScreenWait.until("the user's client groups", () -> CSEDataAccessUtil.getInstance().listClientGroups().size() == 2);
        ActivityController<LandingActivity> controller = Robolectric.buildActivity(LandingActivity.class,
                toLanding.putExtra("navigateToScreen", "APPOINTMENTSV2")).setup();
        LandingActivity landing = controller.get();
        ScreenWait.untilShown(landing, "Interview");

        assertTrue(shadowOf(landing).clickMenuItem(R.id.filter_action));
        Intent open = ScreenWait.started(landing, ClientSelectActivity.class);
        Activity select = Robolectric.buildActivity(ClientSelectActivity.class, open).setup().get();
        String shown = ScreenWait.untilShown(select, "Case CS-2019-0417", "Lily Doe", "Sam Doe", "Case CS-2022-1186", "Mia Smith");
        assertTrue(shown, shown.indexOf("Case CS-2019-0417") < shown.indexOf("Sam Doe")
                && shown.indexOf("Sam Doe") < shown.indexOf("Case CS-2022-1186")
                && shown.indexOf("Case CS-2022-1186") < shown.indexOf("Mia Smith"));

        ViewGroup list = select.findViewById(R.id.fragment_item_select_list);
        View mia = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ScreenWait.textOf(list.getChildAt(i)).contains("Mia Smith")) {
                mia = list.getChildAt(i);
            }
        }
        ScreenWait.touch(mia);
        assertTrue(((CheckBox) mia.findViewById(R.id.row_person_select_checkbox)).isChecked());

        Toolbar toolbar = select.findViewById(R.id.activity_dynamic_screen_content).findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.save_action, 0);
        assertTrue(select.isFinishing());
        List<PersonInfo> selected = ClientFilterStore.INSTANCE.getSelectedClients("appointments");
        assertEquals(1, selected.size());
        assertEquals("P21", selected.get(0).getId());

        // back on the appointments: the interview is about Lily and Sam, so Mia's filter hides it
        controller.pause();
        shadowOf(landing).receiveResult(open, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        controller.resume();
        ScreenWait.untilShown(landing, landing.getString(R.string.appointments_v2_upcoming_hidden_by_filter));
        assertFalse(ScreenWait.shows(landing.getWindow().getDecorView(), "Interview"));
    }
}
